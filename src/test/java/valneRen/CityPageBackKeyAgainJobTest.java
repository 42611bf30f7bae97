package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;

/**
 * A new player leaves the buildings tab of his city page by the back key (which focuses and presses
 * the page's return button), opens the page and its buildings tab again, goes down to an empty place
 * with the keys and presses OK: the place's building panel opens, the page stays.
 */
class CityPageBackKeyAgainJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: the city page's buildings tab, left by the back key: the fief page. */
    static void leaveBuildingTabByBackKey() {
        BuildJobTest.openBuildingTab();
        JobHarness.key(0x40000);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }

    @Test
    void okOnAnEmptyPlaceAfterLeavingByTheBackKey() {
        JobHarness.newPlayer("cityback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        leaveBuildingTabByBackKey();

        BuildJobTest.openBuildingTab();
        int slot = BuildJobTest.slotOfType(-1);
        for (int i = 0; i < 30 && CityBattleScreen.getDataIndex("buildTabName") != slot; i++) {
            JobHarness.key(JobHarness.KEY_DOWN);
        }
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the place's panel", 3000, () -> BuildPage.pendingAction == 3);
        assertEquals(12, PageMain.getStatus());
    }
}
