package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;

/**
 * A player with a speed-up order upgrades his copper mine (four minutes here), opens it again and
 * takes its speed-up: the building's speed-up props (BuildPage.beginSelection(0, 4616)) list the
 * order; he taps it, its popup shows over the list, and he uses it (4616): the server takes it and its hour ends the upgrade, and the fief's
 * buildings pushed after the reply (4614) show the mine at level 2, nothing built, no order left.
 */
class BuildSpeedUpJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "60000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void playerEndsAnUpgradeWithASpeedUpOrder() {
        JobHarness.newPlayer("buildspeed1", "secret123");
        JobHarness.skipGuide();
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(JobHarness.serverRole("buildspeed1"), "items");
        synchronized (JobHarness.server) {
            items.put((long) ResearchSpeedUpJobTest.SPEED_ORDER, 1);
        }
        AwardPanel.setValueByKey(ResearchSpeedUpJobTest.SPEED_ORDER, 1);
        int slot = BuildJobTest.openUpgrade();
        BuildJobTest.confirmUpgrade();
        JobHarness.runFor(500);
        // the building again: its menu while it is built (speed up, cancel, return): the speed-up
        BuildJobTest.tapBuildingRow(slot);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the speed-up props", 3000, () -> BuildPage.propIds != null && BuildPage.actionId == 4616);
        assertArrayEquals(new short[] {ResearchSpeedUpJobTest.SPEED_ORDER}, BuildPage.propIds);
        // the row's first line with its count, "(1)个", fits the row beside the icon; its second the name
        int[] list = CityBattleScreen.getTabIndexArray("chooseprop");
        int icon = scriptAPI.baseAPI.BaseRes.getResWidth(valneRen.game.DrawHelper.resolveIcon(BuildPage.propIcons[0], 0), 0);
        assertTrue(scriptAPI.baseAPI.BasePaint.getStringWidth(BuildPage.propKeys[0] + "(1)个") <= list[2] - 20 - icon, BuildPage.propKeys[0]);
        assertEquals("Speed-up order", BuildPage.itemNames[0]);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        // the order's popup (use, use several, buy, return) is drawn over the list: its use button, 2943
        JobHarness.until("the order's popup", 3000, () -> BuildPage.buildCost == BuildPage.buttonCodeB);
        JobHarness.runFor(300);
        short[] menu = CityBattleScreen.getKeyRect("statecompop");
        assertTrue(JobHarness.textPixels(0x2E8B3A, menu[0], menu[1], menu[2], menu[3]) > 36 * 36 / 2, "the popup's use button");
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
        JobHarness.until("the mine at level 2", 5000, () -> CityBattleScreen.counters[0][slot] == 2);
        assertEquals(0, CityBattleScreen.countActiveLevels(0));
        assertEquals(0, AwardPanel.sumWeightByKey(ResearchSpeedUpJobTest.SPEED_ORDER));
        assertEquals(null, items.get((long) ResearchSpeedUpJobTest.SPEED_ORDER));
    }
}
