package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.SoldierData;
import valneRen.game.GameData.GameUtil;

/**
 * A new player recruits 11 militia (RecruitCancelJobTest's steps), the only order of the barracks,
 * so it runs (queue state 0; 1 is an order waiting behind it): the building list's row says it is
 * recruiting militia (getRecruitInfo: the running type, soldiers left and ordered), the fief map
 * plays the recruit marker on it, the fief's facts count one recruit queue in use, and the recruit
 * panel, laid out again by the recruit's reply, draws the running order's count and time left
 * (clearTroops' fiefStatus) in rows sized by the militia's icon.
 */
class RecruitRunningRowJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        System.setProperty("server.recruitMs", "1000000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Eleven militia ordered in the barracks: its recruit panel with the barracks' queue. */
    static void militiaOrdered() {
        RecruitCancelJobTest.orderMilitia();
        JobHarness.until("the barracks' queue", 5000, () -> BuildPage.militaryState == 5
                && CityBattleScreen.getQueueStates(BuildPage.pageOffset2, BuildPage.buildCursor) != null);
    }

    @Test
    void runningRecruitIsShown() {
        JobHarness.newPlayer("recruitrow1", "secret123");
        JobHarness.skipGuide();
        militiaOrdered();
        assertArrayEquals(new byte[] {0}, CityBattleScreen.getQueueStates(BuildPage.pageOffset2, BuildPage.buildCursor));
        assertArrayEquals(new int[] {TrainJobTest.MILITIA, 11, 11}, GameUtil.getRecruitInfo(BuildPage.pageOffset2, BuildPage.buildCursor));
        assertEquals(1, GameUtil.getRecruitQueueCount(BuildPage.pageOffset2));
        JobHarness.closeMessage();
        JobHarness.until("the panel's running order", 3000, () -> BuildPage.fiefStatus == 0);
        short icon = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(TrainJobTest.MILITIA), 0);
        assertEquals(BaseRes.getResHeight(icon, 0) + 15, BuildPage.panelHeight);
    }
}
