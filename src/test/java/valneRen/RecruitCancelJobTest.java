package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * A new player recruits 11 militia in a new barracks (AssignSoldiersJobTest's steps); they train
 * in the barracks' queue, which the page shows. He taps its cancel button and agrees: the server
 * drops the order and gives back its copper, and the barracks' queue is empty on both sides.
 */
class RecruitCancelJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        // a militia trains in ten seconds: the order is still running when it is cancelled
        System.setProperty("server.recruitMs", "10000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerCancelsARecruit() {
        JobHarness.newPlayer("cancel1", "secret123");
        JobHarness.skipGuide();
        orderMilitia();
        JobHarness.until("the barracks' queue", 5000, () -> BuildPage.militaryState == 5
                && CityBattleScreen.getQueueStates(BuildPage.pageOffset2, BuildPage.buildCursor) != null);
        assertEquals(1, queue("cancel1").size());
        long copper = (Long) JobHarness.field(JobHarness.serverRole("cancel1"), "copper");
        JobHarness.closeMessage();
        BuildJobTest.tapCommand("recruiting", "recruiting_cancel");
        JobHarness.until("the question", 3000, () -> BuildPage.militaryState == 8 && DrawHelper.dialogShowing);
        int[] ok = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the order gone on the server", 5000, () -> queue("cancel1").isEmpty());
        // the barracks' row comes back empty and the queue timer frees it
        JobHarness.until("the queue gone on the client", 5000,
                () -> CityBattleScreen.getQueueStates(BuildPage.pageOffset2, BuildPage.buildCursor) == null);
        assertEquals(true, (Long) JobHarness.field(JobHarness.serverRole("cancel1"), "copper") > copper);
    }

    /** TrainJobTest's steps: a barracks built, 11 militia ordered in it. */
    static void orderMilitia() {
        TrainJobTest.openRow(TrainJobTest.buildBarracks());
        TrainJobTest.tapSoldierRow(0);
        BuildJobTest.tapCommand("kingIntro", "kingIntro_recruit");
        JobHarness.until("the count box", 5000, () -> BuildPage.militaryState == 6);
        JobHarness.key(TrainJobTest.KEY_UP);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the recruit choice", 5000, () -> DrawHelper.dialogShowing);
        short[] ok = DrawHelper.buildSelectRect(0);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the recruit done", 5000, () -> BuildPage.resultState == 9);
    }

    /** The recruit orders the server stand-in keeps for the account's first fief. */
    static List<?> queue(String account) {
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole(account), "fiefs")).get(0);
        return (List<?>) JobHarness.field(fief, "recruits");
    }
}
