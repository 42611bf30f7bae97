package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;

/**
 * A new player who skipped the guide builds a barracks, opens it (its soldier list comes from the
 * table of the login reply: militia and spearmen), taps the militia, the recruit button, raises
 * the count to 11 and confirms: they train in the barracks' queue, and once their time has passed
 * the server stand-in holds 11 militia in the fief.
 */
class TrainJobTest {

    /** The barracks (building type 4) and the soldier types it lists: militia 0, spearmen 2. */
    static final int BARRACKS = 4, MILITIA = 0, KEY_UP = 1;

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
    void newPlayerTrainsMilitia() {
        JobHarness.newPlayer("train1", "secret123");
        JobHarness.skipGuide();
        openRow(buildBarracks());
        assertArrayEquals(new byte[]{MILITIA, 2}, BuildPage.buildBytes);
        tapSoldierRow(0);
        assertEquals(MILITIA, BuildPage.cmdByte);
        // the soldier's page reads its title tab
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the soldier page's title word");
        // the box's first button (recruit)
        recruitEleven(0);
        JobHarness.until("the recruit done", 5000, () -> BuildPage.resultState == 9);
        // they train in the barracks' queue: the client and the server count them in as it runs
        JobHarness.until("11 militia trained", 5000, () -> GameUtil.getStageCount(0, MILITIA) == 11);
        JobHarness.until("11 militia on the server", 5000, () -> serverSoldiers("train1", MILITIA) == 11);
    }

    /** On a soldier's row: its recruit button, the count raised to 11 (it starts at 1; up adds ten), OK, then button b of the box. */
    static void recruitEleven(int b) {
        BuildJobTest.tapCommand("kingIntro", "kingIntro_recruit");
        JobHarness.until("the count box", 5000, () -> BuildPage.militaryState == 6);
        JobHarness.key(KEY_UP);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the recruit choice", 5000, () -> DrawHelper.dialogShowing);
        short[] r = DrawHelper.buildSelectRect(b);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    /** On the city page's building tab: builds a barracks on the first empty place; returns its slot. */
    static int buildBarracks() {
        BuildJobTest.openBuildingTab();
        int slot = BuildJobTest.slotOfType(-1);
        BuildNewJobTest.chooseRowByKeys(slot);
        for (int i = 0; i < 3; i++) {
            JobHarness.key(JobHarness.KEY_DOWN);
        }
        BuildJobTest.tapCommand("buildHouse", "buildHouse_create");
        JobHarness.until("the barracks at level 1", 10000,
                () -> CityBattleScreen.byteTables[0][slot] == BARRACKS && CityBattleScreen.counters[0][slot] == 1);
        JobHarness.runFor(500);
        return slot;
    }

    /** Moves the building list's focus to a slot's row with the arrow keys and opens it with OK. */
    static void openRow(int slot) {
        for (int i = 0; i < 40 && CityBattleScreen.getDataIndex("buildTabName") != slot; i++) {
            JobHarness.key(CityBattleScreen.getDataIndex("buildTabName") < slot ? JobHarness.KEY_DOWN : KEY_UP);
        }
        assertEquals(slot, CityBattleScreen.getDataIndex("buildTabName"));
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the building's page", 5000, () -> BuildPage.pendingAction == 3);
    }

    /** Taps a row of the barracks' soldier list (a second time where the first only gave the list focus). */
    static void tapSoldierRow(int row) {
        int[] area = CityBattleScreen.getTabIndexArray("militay");
        for (int i = 0; i < 2 && BuildPage.militaryState != 7; i++) {
            JobHarness.tap(area[0] + 20, area[1] + 55 * row + 27);
        }
        assertEquals(7, BuildPage.militaryState);
    }

    /** The soldiers of a type the server stand-in keeps in the account's first fief. */
    static int serverSoldiers(String account, int type) {
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole(account), "fiefs")).get(0);
        Integer n = (Integer) ((Map<?, ?>) JobHarness.field(fief, "soldiers")).get((short) type);
        return n == null ? 0 : n;
    }

}
