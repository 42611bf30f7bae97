package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.gameHD.RolePanel;

/**
 * On the office tab a player taps the first ministry (户部, revenue, RolePanel.ministryNames[0]),
 * which opens at every level: its page shows with the six ministries' levels asked again (25350;
 * personnel's level is the office's, 1 for a new player), and its back bar returns to the ministries.
 */
class RoleOfficePersonnelJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerViewsPersonnel() {
        JobHarness.newPlayer("personnel1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeJobTest.openMinistries();

        JobHarness.tapRect(RolePanel.tabRectB);
        JobHarness.until("the personnel page", 5000, () -> RolePanel.pageState == 7 && RolePanel.requestState == 1
                && RolePanel.subPage == 1 && AwardPanel.lastRequestTime > 0);
        assertEquals(1, AwardPanel.getLevel(AwardPanel.typeOne));
        assertTrue(AwardPanel.getUnlockLevel(AwardPanel.typeThree) > 1, "rites opens at a higher personnel level");

        JobHarness.tapRect(AwardPanel.wordStates);
        JobHarness.until("back on the ministries", 3000, () -> RolePanel.pageState == 1);
        assertEquals(5, RolePanel.activeTab);
        assertEquals(75, PageMain.getStatus());
    }
}
