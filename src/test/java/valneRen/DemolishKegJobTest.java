package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;

/**
 * Tearing a building down whole (拆除全部, 4621) with the powder keg DemolishAllTest's player lacks: the gunpowder
 * barrel, put in the server's bag (the mall sells it for gold or silver a new player has not), is used from the
 * prop page: the building is gone, level and all, and so is the barrel. Once the row's props are known, a
 * second Remove All with a barrel held uses it at once; the fief's grain an hour (its Info tab's 产粮) follows.
 */
class DemolishKegJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    void aPowderKegTakesTheWholeBuilding() {
        JobHarness.newPlayer("demolish3", "secret123");
        JobHarness.skipGuide();
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(JobHarness.serverRole("demolish3"), "items");
        items.put(110L, 2);
        JobHarness.logInAgain("demolish3", "secret123");
        JobHarness.intoOwnFief();
        BuildJobTest.openBuildingTab();
        int fields = DemolishJobTest.countOfType(2);
        int slot = BuildJobTest.slotOfType(2);
        int place = CityBattleScreen.blobTable[0][slot];
        DemolishJobTest.remove(slot, "removetype_all");
        JobHarness.until("the barrels", 5000, () -> BuildPage.buildSubTab == 4 && BuildPage.propIds != null);
        assertArrayEquals(new short[] {110}, BuildPage.propIds);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
        JobHarness.until("the building gone", 5000, () -> DemolishJobTest.countOfType(2) == fields - 1);
        assertEquals(-1, BuildJobTest.serverLevel("demolish3", place));
        assertEquals(1, items.get(110L), "a barrel used");
        // with the row's props known now and a barrel held, the other field's Remove All uses it at once
        JobHarness.closeMessage();
        int second = CityBattleScreen.blobTable[0][BuildJobTest.slotOfType(2)];
        DemolishJobTest.remove(BuildJobTest.slotOfType(2), "removetype_all");
        JobHarness.until("the other field gone", 5000, () -> DemolishJobTest.countOfType(2) == fields - 2);
        assertEquals(-1, BuildJobTest.serverLevel("demolish3", second));
        assertNull(items.get(110L), "the other barrel used");
        JobHarness.until("the Info tab's 产粮 without the fields", 3000, () -> CityBattleScreen.itemPrices[0] == 0);
    }
}
