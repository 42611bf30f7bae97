/*
 * Drives a running client and server through the harness to show that checking another role's
 * garrison row opens that role's lord page and that its return comes back to the fief. The other
 * role is made first, then the player; on the server, the other role's first general is moved into
 * the player's first fief so the player's garrison list holds two rows.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.SocialPage;
import valneRen.game.GameData.GameUtil;

/**
 * Another role's general stands in the player's fief; its garrison row's popup "check"
 * (BuildPage.countFormations) looks its lord up (6146): the lord info page shows him, and its
 * return goes back to the fief's garrison list.
 */
class FiefGarrisonOtherLordCheckJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void checkShowsAnotherLord() throws Exception {
        SwitchAccountGeneralsJobTest.otherRole("fiefcheck3");
        JobHarness.newPlayer("fiefcheck2", "secret123");
        JobHarness.skipGuide();
        Object other = JobHarness.serverRole("fiefcheck3");
        // The general's fief is changed under the server's lock; the client sees the change only
        // when the garrison list is fetched afterwards.
        synchronized (JobHarness.server) {
            JobHarness.setField(((List<?>) JobHarness.field(other, "generals")).get(0), "fiefId", JobHarness.field(
                    ((List<?>) JobHarness.field(JobHarness.serverRole("fiefcheck2"), "fiefs")).get(0), "id"));
        }
        JobHarness.runFor(500);
        JobHarness.openGarrisonTab();
        // Two rows: the player's own general and the other role's, which the tap below expects at
        // row 1.
        JobHarness.until("the garrison list", 5000, () -> BuildPage.pendingAction == 0 && BuildPage.pageIndex == 5
                && GameUtil.listSize("garrison") == 2);
        JobHarness.runFor(500);
        int[] list = CityBattleScreen.getTabIndexArray("garrison");
        JobHarness.tap(list[0] + 40, list[1] + GameUtil.itemY("garrison", 1) - list[4] + 10);
        JobHarness.until("the row's popup", 3000, () -> BuildPage.pendingAction == 6 && BuildPage.hudState == 10);
        JobHarness.runFor(300);
        ArmyRecallJobTest.tapMenuItem("statecompop", "check");
        JobHarness.until("his lord info page", 3000, () -> SocialPage.kingOpen && "Other".equals(SocialPage.lordName));
        // The looked-up id must be the other role's, not the player's.
        assertEquals(JobHarness.field(other, "id"), SocialPage.lookupId);
        JobHarness.key(0x40000);
        // Back on the list, nothing is pending and the lord page must be closed.
        JobHarness.until("back on the garrison list", 3000, () -> BuildPage.pendingAction == 0);
        assertFalse(SocialPage.kingOpen);
    }
}
