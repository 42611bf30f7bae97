package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.GameData;
import valneRen.game.GameDialogUi;
import valneRen.game.PaintUtil;

/**
 * A new player opens the farm's row on the city page's building tab: its panel's icon, name and
 * description are the farm's (BuildPage.drawBuildPage reads the building at cellIndex, which only
 * the prison list set: the first row's, the population building, above the farm's figures), and the bar
 * under its icon leaves the description's first line clear. The copper building's header holds its two
 * lines (name and level, 增铜量 under it) apart as the farm's: the second line ends at its icon's bottom; its title tab reads its word.
 */
class BuildPanelHeaderJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theFarmsPanelShowsTheFarm() {
        JobHarness.newPlayer("panelhead1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        // the copper building's header: drawBuildPage draws the name at its icon's top and 增铜量 a line
        // above the icon's bottom
        BuildJobTest.tapBuildingRow(BuildJobTest.slotOfType(0));
        JobHarness.until("the copper building's panel", 3000, () -> BuildPage.bannerY == 3 && BuildPage.buildTab == 0);
        short copper = PaintUtil.iconRes(GameData.GameUtil.getBuildingIcon(0, CityBattleScreen.flagAt(BuildPage.pageOffset2, BuildPage.cellIndex)), 0);
        short farm = PaintUtil.iconRes(GameData.GameUtil.getBuildingIcon(2, 1), 0);
        assertTrue(BaseRes.getResHeight(copper, 0) >= BaseRes.getResHeight(farm, 0),
                BaseRes.getResHeight(copper, 0) + " px between the lines' tops and a line, the farm's " + BaseRes.getResHeight(farm, 0));
        // the title tab at the top middle (8283) carries its word, in dark ink
        JobHarness.runFor(300);
        java.awt.image.BufferedImage shown = BasePaint.getScreen();
        short[] rect = GameDialogUi.panelRect;
        int middle = rect[0] + rect[2] / 2, ink = 0;
        for (int y = rect[1]; y < rect[1] + 30; y++) {
            for (int x = middle - 28; x < middle + 28; x++) {
                ink += (shown.getRGB(x, y) & 0xFFFFFF) == 0x3A2A08 ? 1 : 0;
            }
        }
        assertTrue(ink > 20, ink + " pixels of the title tab's word");
        JobHarness.tapItem("checkhouse", "checkhouse_return");
        int slot = BuildJobTest.slotOfType(2);
        BuildJobTest.tapBuildingRow(slot);
        JobHarness.until("the farm's panel", 3000, () -> BuildPage.bannerY == 3 && BuildPage.buildTab == 2);
        JobHarness.runFor(300);
        assertEquals(2, CityBattleScreen.getByte(BuildPage.pageOffset2, BuildPage.cellIndex));
        assertEquals(CityBattleScreen.flagAt(BuildPage.pageOffset2, slot), CityBattleScreen.flagAt(BuildPage.pageOffset2, BuildPage.cellIndex));
        // the separator bar (style 10) under the icon stays above the description's first line
        short[] panel = GameDialogUi.panelRect;
        short icon = PaintUtil.iconRes(GameData.GameUtil.getBuildingIcon(2, CityBattleScreen.flagAt(BuildPage.pageOffset2, slot)), 0);
        int line = panel[4] + 15 + BaseRes.getResHeight(icon, 0) + 5;
        java.awt.image.BufferedImage screen = BasePaint.getScreen();
        int bar = 0;
        for (int y = line; y < line + BasePaint.getFontHeight(); y++) {
            for (int x = panel[0] + 5; x < panel[0] + panel[2] - 15; x++) {
                bar += (screen.getRGB(x, y) & 0xFFFFFF) == 0x388C68 ? 1 : 0;
            }
        }
        assertTrue(bar < 20, bar + " pixels of the bar on the description's line");
    }
}
