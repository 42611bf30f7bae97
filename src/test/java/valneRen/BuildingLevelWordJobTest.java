package valneRen;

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
 * A new player opens his cavalry camp's row on the city page's building tab: its panel's title reads the
 * camp's name and its level, "骑兵营(等级 1)" (locale 32, res_将领等级: the level word the first commit puts
 * after a general's, a building's or a technology's name), not a general's level ("将领等级 1"), and 造兵工厂
 * under it in the header, clear of the bar below.
 */
class BuildingLevelWordJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theCampsTitleReadsItsLevel() {
        JobHarness.newPlayer("levelword1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        int slot = -1;
        byte[] types = CityBattleScreen.byteTables[0];
        for (int i = 0; i < types.length && slot < 0; i++) {
            slot = types[i] >= 4 ? i : -1;
        }
        BuildJobTest.tapBuildingRow(slot);
        JobHarness.until("the camp's panel", 3000, () -> BuildPage.bannerY == 3 && BuildPage.buildTab >= 4
                && BuildPage.militaryState == 0);
        JobHarness.runFor(300);
        byte level = CityBattleScreen.flagAt(BuildPage.pageOffset2, BuildPage.cellIndex);
        String title = CityBattleScreen.getStringAt(BuildPage.buildTab) + "(\u7b49\u7ea7 " + level + ")";
        int x = GameDialogUi.panelRect[0] + 5;
        int y = GameDialogUi.panelRect[4] + 5;
        short icon = PaintUtil.iconRes(GameData.GameUtil.getBuildingIcon(CityBattleScreen.getByte(BuildPage.pageOffset2,
                BuildPage.cellIndex), level), 0);
        int textX = BaseRes.getResWidth(icon, 0) + x + 10;
        int top = (BuildPage.panelHeight - GameDialogUi.fontHeight * 2) / 2 + y;
        int end = textX + BasePaint.getStringWidth(title);
        int last = -1;
        for (int i = textX; i < GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2]; i++) {
            if (JobHarness.textPixels(0xF9FF37, i, top, 1, GameDialogUi.fontHeight) > 0) {
                last = i;
            }
        }
        assertTrue(last > end - 5 && last <= end, "the title ends at " + last + ", " + title + " at " + end);
        // its header (as high as the camp's icon and 10) holds the title and 造兵工厂 under it, above the bar 2477
        assertTrue(BuildPage.panelHeight >= GameDialogUi.fontHeight * 2, "header " + BuildPage.panelHeight);
    }
}
