package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;

/**
 * A new player who skipped the guide opens an empty place of the main fief's building list,
 * picks the barracks in the house chooser (arrow keys: the fourth of its building types) and
 * builds it: level 1 on the client and on the server once its build time has passed.
 */
class BuildNewJobTest {

    /** The barracks: building type 4, the fourth entry of the chooser (BuildPage.cancelCosts). */
    static final int BARRACKS = 4;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerBuildsABarracks() {
        JobHarness.newPlayer("build2", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        int slot = BuildJobTest.slotOfType(-1);
        int place = CityBattleScreen.blobTable[0][slot];
        chooseRowByKeys(slot);
        for (int i = 0; i < 3; i++) {
            JobHarness.key(JobHarness.KEY_DOWN);
        }
        assertEquals(BARRACKS, BuildPage.cancelCosts[BuildPage.fiefIndex]);
        BuildJobTest.tapCommand("buildHouse", "buildHouse_create");
        JobHarness.until("the barracks at level 1", 10000,
                () -> CityBattleScreen.byteTables[0][slot] == BARRACKS && CityBattleScreen.counters[0][slot] == 1);
        JobHarness.until("level 1 on the server", 5000, () -> BuildJobTest.serverLevel("build2", place) == 1);
    }

    /**
     * The empty places lie below the list's fold: the arrow keys move the focus into the list and
     * down to the place's row (scrolling it into view), OK opens it.
     */
    static void chooseRowByKeys(int slot) {
        JobHarness.key(JobHarness.KEY_DOWN);
        for (int i = 0; i < 30 && CityBattleScreen.getDataIndex("buildTabName") != slot; i++) {
            JobHarness.key(JobHarness.KEY_DOWN);
        }
        assertEquals(slot, CityBattleScreen.getDataIndex("buildTabName"));
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the house chooser", 5000, () -> BuildPage.pendingAction == 3);
    }
}
