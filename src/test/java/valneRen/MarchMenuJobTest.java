package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;

/**
 * The march's menu the expedition's answer opens (AttackPanel.drawArmyDetail): under the answer's
 * box it shows the march's details already; once the box is closed its five rows (purpose, state,
 * target, arrival, time left) stand one under another, not on one line; its second tab lists the
 * march's general, whose row's popup recalls him (its confirm over the menu, 5414): the server has
 * him home.
 */
class MarchMenuJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The march menu's second tab: the march's generals. */
    static void openGeneralsTab() {
        int i = CityBattleScreen.indexOfName("expedmenu");
        JobHarness.tap(CityBattleScreen.offsets[i][1] - CityBattleScreen.tabScrollX[i] + CityBattleScreen.getTabItemWidth(i, 1) / 2,
                CityBattleScreen.slotCoords[i][1] + CityBattleScreen.getTabItemHeight(i, 1) / 2);
        JobHarness.until("the generals' tab", 3000, () -> AttackPanel.cityType == 1);
        JobHarness.runFor(300);
    }

    @Test
    void theMarchsMenuShowsItsRowsAndRecallsItsGeneral() {
        JobHarness.newPlayer("marchmenu1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        // the fief page's army-list icon counts the march out (its badge, FiefMapPage's side icons)
        assertEquals(1, valneRen.data.Notices.records.length);
        // under the answer's box: the details' tab, not an empty menu
        assertEquals(0, AttackPanel.cityType);
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the box closed", 3000, () -> !DrawHelper.dialogShowing);
        JobHarness.runFor(300);
        // the rows' labels (colour 3381657) span the five rows, not one line's height
        short[] r = AttackPanel.expedMenuRect;
        BufferedImage screen = BasePaint.getScreen();
        int top = -1;
        int bottom = -1;
        for (int y = r[1]; y < r[1] + r[3]; y++) {
            for (int x = r[0]; x < r[0] + r[2] / 2; x++) {
                if (JobHarness.textColour(screen.getRGB(x, y), 3381657)) {
                    top = top < 0 ? y : top;
                    bottom = y;
                }
            }
        }
        assertTrue(top >= 0 && bottom - top > 4 * BasePaint.getFontHeight(), "rows from " + top + " to " + bottom);
        // the second tab: the march's general in its list
        openGeneralsTab();
        assertEquals(1, valneRen.game.GameData.GameUtil.getItemCount("adjust"));
        // his row's troop line (colour 3381657) reads 民兵：5, wider than 无配兵 (no soldiers)
        int[] rows = CityBattleScreen.getTabIndexArray("adjust");
        screen = BasePaint.getScreen();
        int left = -1;
        int right = -1;
        for (int y = rows[1]; y < rows[1] + rows[3]; y++) {
            for (int x = rows[0]; x < rows[0] + rows[2]; x++) {
                if (JobHarness.textColour(screen.getRGB(x, y), 3381657)) {
                    left = left < 0 || x < left ? x : left;
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue(right - left > BasePaint.getStringWidth("\u65e0\u914d\u5175"), "troop line from " + left + " to " + right);
        // his row, its popup's recall, confirmed
        int[] list = CityBattleScreen.getTabIndexArray("adjust");
        JobHarness.tap(list[0] + 20, list[1] + 10);
        JobHarness.until("the row's popup", 3000, () -> AttackPanel.pageState == 12);
        ArmyRecallJobTest.tapMenuItem("statecompop", "solecallback");
        JobHarness.until("the recall's confirm", 3000, () -> AttackPanel.pageState == 7);
        Object role = JobHarness.serverRole("marchmenu1");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        assertTrue(((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
        JobHarness.closeMessage();
        JobHarness.until("him home", 5000, () -> !((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
        JobHarness.until("the badge back to 0", 5000, () -> valneRen.data.Notices.records.length == 0);
    }
}
