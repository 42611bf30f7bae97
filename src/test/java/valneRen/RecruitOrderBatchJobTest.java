package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;

/**
 * A player with five recruit orders in his bag recruits 11 militia (RecruitCancelJobTest's steps;
 * about three hours of training here), taps the queue's speed-up: the recruit speed-up props
 * (BuildPage.beginSelection(6, 4672)); his recruit order's batch use offers as many orders as the
 * time left takes at the prop table's hours a prop (11000 s / 1 h + 1 = 4; a table without the
 * prop's time divided by zero); he uses two (4672): the server takes two orders and two hours off
 * the recruit, the count box closes on the prop list (for more uses), which counts three orders, and
 * the queue's time left is two hours less.
 */
class RecruitOrderBatchJobTest {

    static final long RECRUIT_ORDER = 27;
    static final long HOUR = 3600000L;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        // a militia trains in 1000 s: 11 take about three hours
        System.setProperty("server.recruitMs", "1000000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void playerBatchUsesRecruitOrders() {
        JobHarness.newPlayer("recruitorder1", "secret123");
        JobHarness.skipGuide();
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(JobHarness.serverRole("recruitorder1"), "items");
        synchronized (JobHarness.server) {
            items.put(RECRUIT_ORDER, 5);
        }
        AwardPanel.setValueByKey(RECRUIT_ORDER, 5);
        RecruitCancelJobTest.orderMilitia();
        JobHarness.until("the barracks' queue", 5000, () -> BuildPage.militaryState == 5
                && CityBattleScreen.getQueueStates(BuildPage.pageOffset2, BuildPage.buildCursor) != null);
        JobHarness.closeMessage();
        Object order = RecruitCancelJobTest.queue("recruitorder1").get(0);
        long end = (Long) JobHarness.field(order, "start") + 11 * 1000000L;

        BuildJobTest.tapCommand("recruiting", "recruiting_speed");
        JobHarness.until("the recruit speed-up props", 3000, () -> BuildPage.propIds != null && BuildPage.militaryState == 4);
        assertEquals(5, BuildPage.propCounts[0]);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 1);
        JobHarness.until("the count box", 5000, () -> (Boolean) JobHarness.field(CountryPage.class, "adjustOpen"));
        assertEquals(4L, JobHarness.field(CountryPage.class, "adjustMax"));
        int[][] r = (int[][]) JobHarness.field(CountryPage.class, "adjustRects");
        JobHarness.tap(r[1][0] + 2, r[1][1] + 2);
        JobHarness.tap(r[2][0] + 2, r[2][1] + 2);
        JobHarness.until("two orders used", 5000, () -> items.get(RECRUIT_ORDER) == 3);
        // two hours off: 7 of the 11 trained, the rest ends two hours sooner
        assertEquals(4, JobHarness.field(order, "left"));
        long start = (Long) JobHarness.field(order, "start");
        assertEquals(end - 2 * HOUR, start + 4 * 1000000L);
        JobHarness.until("the box closed on the prop list, the time left shown", 5000, () -> BuildPage.militaryState == 4
                && BuildPage.buildCost == 0 && !(Boolean) JobHarness.field(CountryPage.class, "adjustOpen")
                && CityBattleScreen.getSlotCounts(BuildPage.pageOffset2, BuildPage.buildCursor)[0] < 4 * 1000000);
        assertTrue(CityBattleScreen.getSlotCounts(BuildPage.pageOffset2, BuildPage.buildCursor)[0] > 3 * 1000000);
        // the list counts the orders left (the reply carries no bag)
        assertEquals(3, BuildPage.propCounts[0]);
        // the use's box over the list closed, the list's return: back on the barracks' page
        assertTrue(DrawHelper.dialogShowing);
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        short[] list = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(list[0] + list[2] - 20, list[1] + list[3] - 15 - DrawHelper.getButtonHeight(40) / 2);
        JobHarness.until("the barracks' page", 3000, () -> BuildPage.militaryState == 0);
    }
}
