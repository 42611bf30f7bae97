package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.GameDialogUi;

/**
 * A new player on his fief's officers tab (Military -> Garrison, BuildPage.drawTroopPanel): his
 * general's row reads his name, then "(等级 1)" after it, not over it. The first line of the
 * row reaches as far right as the name and the level text take side by side.
 */
class GarrisonRowNameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theLevelFollowsTheGeneralsName() {
        JobHarness.newPlayer("garrisonname1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.openGarrisonTab();
        JobHarness.until("the garrison list", 5000, () -> BuildPage.pendingAction == 0 && BuildPage.pageIndex == 5
                && GameUtil.listSize("garrison") > 0 && BuildPage.labels != null);
        JobHarness.runFor(500);
        int[] list = CityBattleScreen.getTabIndexArray("garrison");
        int iconW = BaseRes.getResWidth(DrawHelper.getIconRes(BuildPage.offsetList[0], 0), 0);
        int nameX = BuildPage.gapSmall + list[0] + 5 + iconW;
        String line = BuildPage.labels[0] + "(" + CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                new String[][]{{"\u7b49\u7ea7", "" + BuildPage.prisonerTypes[0]}}) + ")";
        int end = nameX + BasePaint.getStringWidth(line);
        // the row's first line, from the name to the owner column (half the panel on)
        int top = list[1] + GameUtil.getItemY("garrison", 0) - list[4];
        int right = BuildPage.btn3Rect[2] / 2 + list[0];
        int last = -1;
        for (int x = nameX; x < right; x++) {
            if (JobHarness.textPixels(GameDialogUi.colors[2], x, top, 1, BuildPage.buildIconId / 2) > 0) {
                last = x;
            }
        }
        assertTrue(last > end - 5 && last <= end, "the line ends at " + last + ", name and level side by side end at " + end);
    }
}
