package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.BattleScreen;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

/**
 * A new player sends his general against a bandit camp (ArmyRecallJobTest's steps), opens Battle ->
 * hurdles, the challenge page (OK on the hurdles' row) and its enter button: the record menu. Its
 * action button asks for his battle records (6412): one group, his battle in it; the group, the
 * battle, its detail box; OK on the box asks for the battle's course (6422) and the battle page
 * (status 14) plays it; its return icon brings him back to the record's detail box on the challenge
 * page, whose own return still leads to the fief page.
 */
class ChallengeRecordsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps the first row of the record list. */
    private static void tapFirstRecordRow() {
        short[] r = CacheManager.getRect(BattleInfoPage.recordListKey);
        JobHarness.tap(r[0] + 20, r[1] + 10);
        JobHarness.runFor(300);
    }

    @Test
    void playerWatchesABattleOfHisRecords() {
        JobHarness.newPlayer("records1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        // a march of two minutes (battleFought brings its arrival to now): its record reads the time it was fought, its arrival
        Object march = ((List<?>) JobHarness.field(JobHarness.serverRole("records1"), "marches")).get(0);
        JobHarness.setField(march, "start", JobHarness.serverNow() - 120000L);
        MarchEndJobTest.battleFought("records1");
        String fought = new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date((Long) JobHarness.field(march, "arrive")));
        List<?> battles = (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "battles");
        long battle = (Long) JobHarness.field(battles.get(battles.size() - 1), "id");
        ArmyRecallJobTest.backToFief();
        JobHarness.menu(5, 1);
        JobHarness.until("the hurdles' state (6404)", 5000, () -> BattleInfoPage.attemptCount != -1);
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(3, BattleInfoPage.pageMode);
        JobHarness.tapRect(BattleInfoPage.enterRect);
        assertEquals(BattleInfoPage.recordStateMain, BattleInfoPage.recordState);
        JobHarness.tapRect(BattleInfoPage.actionRect);
        JobHarness.until("the records (6412)", 5000, () -> BattleInfoPage.recordState == BattleInfoPage.recordStateFirstPage);
        assertEquals(1, BattleInfoPage.recordGroupCount);
        assertEquals(battle, BattleInfoPage.recordIds[0][0]);
        assertEquals(fought, BattleInfoPage.recordTimes[0][0]);
        tapFirstRecordRow();
        assertEquals(BattleInfoPage.recordStateSecondPage, BattleInfoPage.recordState);
        tapFirstRecordRow();
        assertEquals(BattleInfoPage.recordStateDetail, BattleInfoPage.recordState);
        int[] ok = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the battle page (6422)", 5000, () -> PageMain.getStatus() == 14);
        assertEquals(battle, BattleScreen.battleKey);
        JobHarness.until("the battle's end", 20000, () -> BattleScreen.battlePhase == 1);
        JobHarness.runFor(300);
        int[] icon = GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 10, icon[1] + 10);
        JobHarness.until("the challenge page again", 3000, () -> PageMain.getStatus() == 60);
        JobHarness.runFor(300);
        assertEquals(3, BattleInfoPage.pageMode);
        // the page's own return still goes where it came from: the fief page
        assertEquals(9, PageMain.getTempStatus());
        // back on the record's detail box; cancelled: the records again
        assertEquals(BattleInfoPage.recordStateDetail, BattleInfoPage.recordState);
        int[] cancel = DrawHelper.buttonRect(1, 2);
        JobHarness.tap(cancel[0] + cancel[2] / 2, cancel[1] + cancel[3] / 2);
        JobHarness.runFor(300);
        assertEquals(BattleInfoPage.recordStateSecondPage, BattleInfoPage.recordState);
        assertEquals(60, PageMain.getStatus());
    }
}
