package valneRen;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A candidate for the lord of a city, with another candidate beside him, opens the campaign again
 * (the applicants' page of a candidate) and its other candidates' button: the list (state 8) has
 * a row for each candidate of the role list (4932).
 */
class CampaignOtherListJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void otherCandidatesListed() throws Exception {
        JobHarness.newPlayer("candidate6", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("candidate6");
        CityTransferJobTest.countryRole("candidate8", "secret123", "Other", (Byte) JobHarness.field(me, "side"),
                (Long) JobHarness.field(me, "countryId"));
        long target = CampaignOwnEntryJobTest.signUp("candidate6");
        CampaignBackerJobTest.<java.util.List<Long>>served("APPLICANTS").computeIfAbsent(target, k -> new ArrayList<>())
                .add((Long) JobHarness.field(JobHarness.serverRole("candidate8"), "id"));
        CampaignBackerJobTest.openEntry(target);
        JobHarness.until("the applicants' page", 5000, () -> SupportPanel.menuState == 6);
        JobHarness.runFor(300);
        JobHarness.tap(SupportPanel.otherButtonRect[0] + 4, SupportPanel.otherButtonRect[1] + 4);
        JobHarness.until("the other candidates", 5000, () -> SupportPanel.menuState == 8);
        JobHarness.until("their rows", 5000, () -> GameUtil.getItemCount("OtherCompList") == 2);
    }
}
