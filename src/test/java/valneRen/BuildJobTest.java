package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.LayoutHelper;

/**
 * A new player who skipped the guide opens the city page of the main fief (status 12) from the
 * fief page, goes to its building tab, taps the copper mine, upgrades it, and sees its level rise
 * once the build time has passed (the server stand-in's build step is shortened to one second).
 */
class BuildJobTest {

    /** The fief page's key for the city page of the main fief (FiefMapPage: 0x8000). */
    static final int KEY_CITY = 0x8000, KEY_RIGHT = 8;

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
    void newPlayerUpgradesTheCopperMine() {
        JobHarness.newPlayer("build1", "secret123");
        JobHarness.skipGuide();
        int slot = openUpgrade();
        assertEquals(1, CityBattleScreen.counters[0][slot]);
        // the upgrade runs: the queue holds it and the server counts its time
        confirmUpgrade();
        assertEquals(0, BuildPage.pendingAction);
        JobHarness.until("level 2", 15000, () -> CityBattleScreen.counters[0][slot] == 2);
        assertEquals(0, CityBattleScreen.countActiveLevels(0));
        // the client asks for the fief again (4678) once its timer ends; the server has it at 2 too
        int place = CityBattleScreen.blobTable[0][slot];
        JobHarness.until("level 2 on the server", 5000, () -> serverLevel("build1", place) == 2);
    }

    /** From the fief page: the copper mine's upgrade panel on the building tab; returns the mine's slot. */
    static int openUpgrade() {
        openBuildingTab();
        int slot = slotOfType(0);
        tapBuildingRow(slot);
        tapCommand("checkhouse", "checkhouse_level");
        return slot;
    }

    /** The upgrade panel's confirm, until the queue holds the upgrade. */
    static void confirmUpgrade() {
        tapCommand("buildlevel", "buildlevel_level");
        JobHarness.until("the upgrade under way", 5000, () -> CityBattleScreen.countActiveLevels(0) == 1);
    }

    /** From the fief page: the city page of the main fief, then its second tab, the buildings. */
    static void openBuildingTab() {
        JobHarness.key(KEY_CITY);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12);
        JobHarness.key(KEY_RIGHT);
        JobHarness.until("the building tab", 5000, () -> BuildPage.pageIndex == 1);
    }

    /** The building slot of the main fief that holds a building of the given type. */
    static int slotOfType(int type) {
        byte[] types = CityBattleScreen.byteTables[0];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type) {
                return i;
            }
        }
        throw new AssertionError("no building of type " + type);
    }

    /** Taps the row of a building slot in the building list, as BuildPage.draw lays it out. */
    static void tapBuildingRow(int slot) {
        JobHarness.until("the city page's tabs", 5000, () -> BuildPage.pendingAction == 0);
        JobHarness.runFor(300);
        int[] area = CityBattleScreen.getTabIndexArray("buildTabName");
        // the middle of the row (its top reaches under the page's title icon)
        int y = (LayoutHelper.measureTextOffset("buildTabName", slot, area[1], area[4])
                + LayoutHelper.measureTextOffset("buildTabName", slot + 1, area[1], area[4])) / 2;
        JobHarness.tap(area[0] + 20, y);
        JobHarness.until("the building's menu", 5000, () -> BuildPage.pendingAction == 3);
    }

    /** Taps a button of a command group where it is placed. */
    static void tapCommand(String group, String button) {
        JobHarness.until(group, 5000, () -> CityBattleScreen.getItemCount(group) > 0);
        JobHarness.tap(CityBattleScreen.lookupValue(group, button) + 10, CityBattleScreen.findIdByPair(group, button) + 10);
    }

    /** The level the server stand-in keeps for the building at a place of the account's first fief, -1 for none. */
    static int serverLevel(String account, int place) {
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole(account), "fiefs")).get(0);
        for (Object b : (List<?>) JobHarness.field(fief, "buildings")) {
            if ((Byte) JobHarness.field(b, "slot") == place) {
                return (Byte) JobHarness.field(b, "level");
            }
        }
        return -1;
    }

}
