package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;

/**
 * Tearing a building down whole takes a powder keg (BuildPage.updateRemoveConfirm): a player who
 * holds none is taken to the prop page for it (use kind 1, request 4621 once one is used), and
 * the building stays.
 */
class DemolishAllTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void withoutAPowderKegTheBuildingStays() {
        JobHarness.newPlayer("demolish2", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        int slot = BuildJobTest.slotOfType(2);
        int place = CityBattleScreen.blobTable[0][slot];
        BuildJobTest.tapBuildingRow(slot);
        BuildJobTest.tapCommand("checkhouse", "checkhouse_remove");
        BuildJobTest.tapCommand("removetype", "removetype_all");
        BuildJobTest.tapCommand("removesure", "removesure_sure");
        // the prop page of the building menu (its sub-state 4) lists the props of use kind 1
        JobHarness.until("the prop page", 5000, () -> BuildPage.buildSubTab == 4);
        assertEquals(1, BuildPage.noIndex);
        assertEquals(4621, BuildPage.actionId);
        JobHarness.runFor(1000);
        assertEquals(2, CityBattleScreen.byteTables[0][slot]);
        assertEquals(1, BuildJobTest.serverLevel("demolish2", place));
    }
}
