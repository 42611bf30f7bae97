package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.BattleData;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

/**
 * A new player sends his general against the city east of his (CityAttackSendJobTest's way), but
 * from the expedition's info he takes 军队到达 (the timed send): on its page he ticks tomorrow, types
 * the hour, minute and second in its fields and sends: the march the server holds arrives at that
 * time of tomorrow, and the march's details under the answer's box read it on its way, arriving then.
 */
class CityAttackTimedSendJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void marchArrivesAtTheTimeSet() {
        CityAttackSendJobTest.toExpeditionInfo("citytime1");
        JobHarness.tapItem("expedinfo", "exped_arrive");
        JobHarness.until("the time page", 3000, () -> AttackPanel.pageState == 1);
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the page's title word");
        // its cost: the march's seconds the info showed (行军)
        assertTrue(AttackPanel.marchCost > 0);
        assertEquals(AttackPanel.armyTitleIndex, AttackPanel.marchCost);
        // its sections one under another: the time title (gold) right above the box of the day's
        // choice and the fields, the army title under it, and no title on those two rows
        short[][] r = AttackPanel.layoutRects;
        int x = r[0][0] + 10;
        assertTrue(JobHarness.textColour(BasePaint.getScreen().getRGB(x, r[0][1] - 6), 0xD8B050));
        assertEquals(0, JobHarness.textPixels(0xD8B050, x, r[0][1], 1, r[0][3] + r[2][3]));
        assertTrue(JobHarness.textPixels(0xD8B050, x, r[2][1] + r[2][3], 1, 40) > 0);
        // tomorrow, 12:30:15 typed in its fields, then send
        JobHarness.tapRect(r[1]);
        JobHarness.tapRect(r[2]);
        JobHarness.text("hour", "12");
        JobHarness.tapRect(r[3]);
        JobHarness.text("minute", "30");
        JobHarness.tapRect(r[4]);
        JobHarness.text("second", "15");
        JobHarness.runFor(300);
        long day = 24L * 3600 * 1000;
        long tomorrow = (JobHarness.serverNow() / day + 1) * day;
        // his clock a little behind the server's (as the login's reply left it), the march's menu last on a march that
        // had arrived (战斗)
        PageMain.setCurTime(PageMain.getCurTime() - 300);
        AttackPanel.armyType = 1;
        JobHarness.tapRect(r[5]);
        Object role = JobHarness.serverRole("citytime1");
        JobHarness.until("the march on the server", 5000, () -> ((List<?>) JobHarness.field(role, "marches")).size() == 1);
        assertEquals(tomorrow + (12 * 3600 + 30 * 60 + 15) * 1000L,
                JobHarness.field(((List<?>) JobHarness.field(role, "marches")).get(0), "arrive"));
        // under the answer's box (出征成功), the march's details: on its way (行军), arriving at the time set
        JobHarness.until("the expedition's answer", 5000, () -> DrawHelper.dialogShowing && AttackPanel.pageState == 11);
        assertEquals(0, AttackPanel.armyType);
        assertEquals(DrawHelper.formatDateTime(tomorrow + (12 * 3600 + 30 * 60 + 15) * 1000L),
                DrawHelper.formatDateTime(BattleData.arrivalTimes[BattleData.indexOf(AttackPanel.currentId)]));
    }
}
