package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * At personnel level 6 the ministry of justice (刑部, the office tab's sixth ministry) opens: its page
 * asks for the officers (25346) under a loading box that their answer closes, and its back bar
 * returns to the ministries. As RoleOfficeRitesJobTest, the office's level is set on the server.
 */
class RoleOfficeJusticeJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensJustice() {
        JobHarness.newPlayer("justice1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeRitesJobTest.unlockMinistries("justice1");
        assertNull(AwardPanel.officerKeys, "no officers asked yet");

        JobHarness.tapRect(RolePanel.rect5);
        JobHarness.until("the justice page", 5000, () -> RolePanel.pageState == 7 && RolePanel.requestState == 5
                && AwardPanel.officerKeys != null && !DrawHelper.isWaiting());
        assertEquals(0, AwardPanel.officerKeys.length);
        assertFalse(DrawHelper.waiting);

        JobHarness.tapRect(AwardPanel.wordStates);
        JobHarness.until("back on the ministries", 3000, () -> RolePanel.pageState == 1);
        assertEquals(5, RolePanel.activeTab);
    }
}
