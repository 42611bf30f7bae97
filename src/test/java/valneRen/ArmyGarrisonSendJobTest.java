package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.ArmyData;
import valneRen.data.BattleData;
import valneRen.game.ArmyListPage;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;

/**
 * A new player with a second fief (FiefAbandonJobTest's steps), his general at home in his first,
 * opens his first fief's row on the garrison tab of the army list (ArmyGarrisonHomeJobTest) and
 * its check: the garrison page lists the fief's generals (BattleData.detectMembers by the garrison
 * row, from 5632's garrison rows) below its info rows, each with its label, and tells his general's
 * soldiers (none); his general's row offers "send" (a garrison at home), which draws the places to
 * send him to (BuildPage.drawBuildList: his fiefs, each tagged by its type). He taps his second
 * fief and confirms: the march is sent (5410 type 8), the waiting box tells where he goes while the
 * request is out and closes with the reply, the server has him on his way there, and the army
 * list's march tab shows the march (its rows asked for again).
 */
class ArmyGarrisonSendJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Whether text of the info rows' colour (ArmyListPage.drawGarrisonPanel) is drawn in the 30x10 box at x, y. */
    static boolean drawn(int x, int y) {
        BufferedImage screen = BasePaint.getScreen();
        for (int i = x; i < x + 30; i++) {
            for (int j = y; j < y + 10; j++) {
                int p = screen.getRGB(i, j);
                if (Math.abs((p >> 16 & 255) - 204) + Math.abs((p >> 8 & 255) - 204) + Math.abs((p & 255) - 204) < 40) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From the fief page: the army list's garrison tab, his first fief's row, its check: the garrison page. */
    static void openGarrisonPage() {
        ArmyGarrisonHomeJobTest.openHomeGarrison();
        ArmyRecallJobTest.tapMenuItem("statecompop", "actionpop_garcheck");
        JobHarness.until("the garrison page", 3000, () -> ArmyListPage.state == 4);
    }

    @Test
    void playerSendsAGeneralFromHisFiefsGarrison() {
        JobHarness.newPlayer("armysend1", "secret123");
        JobHarness.skipGuide();
        FiefAbandonJobTest.openSecondFief();
        Object role = JobHarness.serverRole("armysend1");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        long second = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "fiefs")).get(1), "id");
        openGarrisonPage();
        assertArrayEquals(new long[] {general}, ArmyListPage.armyIds);
        // the page: each info row starts with its label, the list lies below the picture under them,
        // and his general, who leads no soldiers, reads "di_未配兵"
        JobHarness.runFor(300);
        int rowsTop = GameDialogUi.panelRect[4] + 5 + BaseRes.getResHeight(2526, 0) + 3;
        for (int row = 0; row < 3; row++) {
            assertTrue(drawn(GameDialogUi.panelRect[0] + 10, rowsTop + row * ArmyListPage.dialogX + 4), "label of row " + row);
        }
        assertTrue(CityBattleScreen.getTabIndexArray("army")[1] >= rowsTop - 3 + ArmyListPage.menuTop + BaseRes.getResHeight(2501, 0));
        assertEquals(CityBattleScreen.localize(30, "di_\u672a\u914d\u5175", null),
                ArmyListPage.troopsText(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, general))));
        // his general's row: its popup offers "send", the places to send him to are drawn
        int[] list = CityBattleScreen.getTabIndexArray("army");
        JobHarness.tap(list[0] + 30, list[1] + CityBattleScreen.getSlotOffset("army", 0) + 10);
        ArmyRecallJobTest.tapMenuItem("statecompop", "actionpop_send");
        assertEquals(4, ArmyListPage.commandStep);
        JobHarness.runFor(300);
        assertEquals(2, GameUtil.getListSize("itemlist"));
        assertEquals(second, BuildPage.itemIds[1]);
        // his second fief, confirmed: the march, and the list's march tab shows it
        int[] places = CityBattleScreen.getTabIndexArray("itemlist");
        JobHarness.tap(places[0] + 30, places[1] + GameUtil.itemY("itemlist", 1) - places[4] + 10);
        JobHarness.until("the confirm", 3000, () -> ArmyListPage.commandStep == 5 && DrawHelper.dialogShowing);
        // the request out (the server held), the waiting box tells where he goes; the reply closes it
        synchronized (JobHarness.server) {
            JobHarness.key(JobHarness.KEY_OK);
            JobHarness.until("the waiting box", 3000, () -> DrawHelper.waiting);
            assertEquals(CityBattleScreen.localize(47, "di_\u8054\u7f51\u6d3e\u9063\u5230", null)
                    + JobHarness.field(((List<?>) JobHarness.field(role, "fiefs")).get(1), "name"), DrawHelper.waitingText);
        }
        List<?> marches = (List<?>) JobHarness.field(role, "marches");
        JobHarness.until("the march", 5000, () -> marches.size() == 1 && ArmyData.entries.length == 1 && !DrawHelper.waiting);
        assertEquals(second, JobHarness.field(marches.get(0), "targetId"));
        RankingsKindsJobTest.tapTab("menu", 0);
        JobHarness.until("the march tab", 3000, () -> ArmyListPage.curTab == 0);
        assertEquals(1, ArmyListPage.guanzhuCount);
        assertArrayEquals(new long[] {(Long) JobHarness.field(marches.get(0), "id")}, BattleData.getOwnArmyIds());
    }
}
