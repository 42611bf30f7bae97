package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * The ministry of war opens at personnel level 4 (the server's 25350); a new player's office is at
 * level 1: his tap on it on the office tab is told so and opens nothing (no 25424 asked).
 */
class RoleOfficeLockedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lockedMinistryOnlyWarns() {
        JobHarness.newPlayer("locked1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeJobTest.openMinistries();
        assertEquals(0, AwardPanel.getLevel(AwardPanel.typeFour));
        assertEquals(4, AwardPanel.getUnlockLevel(AwardPanel.typeFour));

        JobHarness.tapRect(RolePanel.rect3);
        JobHarness.until("the unlock warning", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.runFor(500);
        assertEquals(1, RolePanel.pageState);
        assertEquals(5, RolePanel.activeTab);
        assertEquals(-1, RolePanel.selectedIndex);
    }
}
