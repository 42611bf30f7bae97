package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;

/**
 * A new player recruits 11 militia (RecruitCancelJobTest's steps); on the recruit panel he taps its
 * recruit button: the barracks' soldier list comes back with its rows (militia and spearmen). He
 * recruits one more militia: the count box asks again (the last box's 11 were sent again without
 * it), the server queues the one behind the eleven and the panel lists it as waiting.
 */
class RecruitButtonListJobTest {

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

    @Test
    void recruitButtonListsTheSoldiers() {
        JobHarness.newPlayer("recruitbtn1", "secret123");
        JobHarness.skipGuide();
        RecruitRunningRowJobTest.militiaOrdered();
        JobHarness.closeMessage();
        BuildJobTest.tapCommand("recruiting", "recruiting_recruit");
        JobHarness.until("the soldier list", 3000, () -> BuildPage.militaryState == 0);
        assertEquals(2, CityBattleScreen.countSlots("militay"));
        TrainJobTest.tapSoldierRow(0);
        BuildJobTest.tapCommand("kingIntro", "kingIntro_recruit");
        JobHarness.until("the count box", 5000, () -> (Boolean) JobHarness.field(CountryPage.class, "adjustOpen"));
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the recruit choice", 5000, () -> DrawHelper.dialogShowing);
        short[] ok = DrawHelper.buildSelectRect(0);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the second order queued", 5000, () -> RecruitCancelJobTest.queue("recruitbtn1").size() == 2);
        assertEquals(1, JobHarness.field(RecruitCancelJobTest.queue("recruitbtn1").get(1), "ordered"));
        JobHarness.until("the recruit done", 5000, () -> BuildPage.militaryState == 5 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the panel lists it waiting", 5000, () -> BuildPage.militaryState == 5
                && CityBattleScreen.countSlots("soldierque") == 1 && BuildPage.cachedBytes != null && BuildPage.cachedBytes.length == 2);
    }
}
