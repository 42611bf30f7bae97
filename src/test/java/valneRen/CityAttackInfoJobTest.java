package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import valneRen.data.CityData;
import valneRen.game.AttackPanel;
import valneRen.game.CityMap;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide takes his subsidy (his country), goes to the world map
 * (System -> World map), scrolls to the city east of his, of another country, and taps it: on its
 * panel he taps the attack button: the server's attack info of the city (4892) comes and the
 * panel's attack page (page 19) shows the city and the award of taking it: the levy it holds in
 * copper and in food for the taker's country and the honour of its level; no fief of any role
 * lies in it, so no general comes to its defence. Its general list refuses his general (no soldiers) as an
 * attack's, though he opened his own city's garrison (驻防) before.
 */
class CityAttackInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensTheAttackInfoOfAForeignCity() {
        JobHarness.newPlayer("cityatt1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.toWorldMap();
        // his own city's 驻防 first (a garrison expedition, type 5), left at its fief chooser by the frame's Return
        JobHarness.tapCity(CityData.cities[0]);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("cityinfogarrison");
        JobHarness.until("the garrison's fief chooser", 3000, () -> SupportPanel.pageIndex == 2);
        JobHarness.runFor(300);
        JobHarness.tap(valneRen.game.GameDialogUi.iconRect[0] + 10, valneRen.game.GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the panel again", 3000, () -> SupportPanel.pageIndex == 0);
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("the map again", 3000, () -> CityMap.gameMode == 0);
        JobHarness.runFor(300);
        // the city east of his, on the next column of the server's city grid
        long foreign = JobHarness.tapCityEast();
        // its attack button: the attack info from the server on the panel's page 19, the panel laid
        // out again (as the city's record does) while the press is lit, before it counts
        int x = CityBattleScreen.handleLocalKey("cityinfo", "attackenemy") + 4;
        int y = GameUtil.getButtonY("cityinfo", "attackenemy") + 4;
        BaseInput.pointerPressed(x, y);
        JobHarness.frame();
        BaseInput.pointerReleased(x, y);
        JobHarness.frame();
        SupportPanel.refreshCityInfo();
        JobHarness.runFor(250);
        JobHarness.until("the attack info", 5000, () -> SupportPanel.pageIndex == 19 && AttackPanel.costs != null);
        JobHarness.runFor(500);
        assertEquals(19, SupportPanel.pageIndex);
        assertEquals(4, CityMap.gameMode);
        assertEquals(SupportPanel.cityName2, AttackPanel.cityName);
        assertEquals(CityData.getX(foreign), AttackPanel.coordX);
        // the header's scale and fiefs are the panel's (its title's scale, its 封地 count of its limit)
        assertEquals(SupportPanel.countryIndex, AttackPanel.cityIndex);
        assertEquals(SupportPanel.cityHpA + "/ " + SupportPanel.cityHpB, AttackPanel.pageIndex + "/ " + AttackPanel.detailCount);
        assertTrue(SupportPanel.cityHpB > 0 && SupportPanel.countryIndex > 0);
        // the award: the levy the city holds (its tax on each level for an hour: never levied) in
        // copper and food, and ten honour a level
        int level = (Short) JobHarness.field(JobHarness.serverCity(foreign), "level");
        assertArrayEquals(new long[] {10 * level * 10, 10 * level * 10, level * 10}, AttackPanel.costs);
        assertEquals(0, AttackPanel.generalChance);
        // the city's panel and the general chooser beside it read their title tabs (dark ink)
        short[] r = AttackPanel.panelRect2;
        assertTrue(JobHarness.textPixels(0x3A2A08, r[0], r[1] + 2, AttackPanel.panelWidth, 22) > 20);
        assertTrue(JobHarness.textPixels(0x3A2A08, r[0] + r[2] - AttackPanel.panelWidth, r[1] + 2, AttackPanel.panelWidth, 22) > 20);
        assertArrayEquals(new short[] {0, 0}, AttackPanel.cornerRect);
        // his general's row (no soldiers) is refused as an attack's: no soldiers, not the garrison's 驻防城池需要15级
        int[] rows = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        JobHarness.tap(rows[0] + 40, rows[1] + CityBattleScreen.getEntryOffset("NewExpedionGeneralLable", 0) + 20);
        JobHarness.until("the refusal", 3000, () -> valneRen.game.DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(627, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), valneRen.game.DrawHelper.messageText);
    }
}
