package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.gameHD.RolePanel;

/**
 * At personnel level 3 or more the ministry of rites (礼部, the office tab's third ministry) opens:
 * its page asks what it hands out (25352; nothing while no officer serves in it) and its back bar
 * returns to the ministries.
 *
 * The office is raised from its command menu (RoleOfficeCommandsJobTest), but a new player's gold
 * pays the first raise at most: the test raises the server's office to level 6, and the revenue
 * page (户部, which asks the ministries' levels again) brings the new level to the client.
 */
class RoleOfficeRitesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The ministries at personnel level 6 (set on the server), shown after a visit to the revenue page (户部). */
    static void unlockMinistries(String account) {
        RoleOfficeJobTest.openMinistries();
        JobHarness.setField(JobHarness.field(JobHarness.serverRole(account), "office"), "level", (short) 6);
        JobHarness.tapRect(RolePanel.tabRectB);
        JobHarness.until("the personnel page", 5000, () -> RolePanel.requestState == 1 && RolePanel.pageState == 7
                && AwardPanel.lastRequestTime > 0);
        JobHarness.tapRect(AwardPanel.wordStates);
        JobHarness.until("back on the ministries", 3000, () -> RolePanel.pageState == 1);
        assertEquals(6, AwardPanel.getLevel(AwardPanel.typeOne));
    }

    @Test
    void playerOpensRites() {
        JobHarness.newPlayer("rites1", "secret123");
        JobHarness.skipGuide();
        unlockMinistries("rites1");

        JobHarness.tapRect(RolePanel.ministryRect);
        JobHarness.until("the rites page", 5000, () -> RolePanel.pageState == 7 && RolePanel.requestState == 2
                && AwardPanel.dropTypes != null);
        assertEquals(0, AwardPanel.dropTypes.length);
        assertNotNull(AwardPanel.wordStates);

        JobHarness.tapRect(AwardPanel.wordStates);
        JobHarness.until("back on the ministries", 3000, () -> RolePanel.pageState == 1);
        assertEquals(5, RolePanel.activeTab);
    }
}
