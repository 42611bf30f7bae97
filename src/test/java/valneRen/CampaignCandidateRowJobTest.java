package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.CityPageFlow;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LayoutHelper;
import valneRen.game.SupportPanel;

/**
 * A player, his country's only member (its king), signs up for the lord of a city and opens its
 * campaign again: the applicants' page of a candidate (state 6). His own entry and the list's one row
 * are drawn a row high each, the name and the office (官职) on two lines, and both name his office,
 * the king's, by the office titles (as the backers' rows do).
 */
class CampaignCandidateRowJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void candidateRowReadsHisOffice() {
        JobHarness.newPlayer("candrow1", "secret123");
        JobHarness.skipGuide();
        long target = CampaignOwnEntryJobTest.signUp("candrow1");
        CampaignBackerJobTest.openEntry(target);
        JobHarness.until("the applicants' page", 5000, () -> SupportPanel.menuState == 6);
        JobHarness.runFor(300);
        assertEquals(1, GameUtil.getItemCount("SupportSB"));
        // the draw frames each row rowHeight high and puts the office line lineOffset under the name
        assertEquals(SupportPanel.supportRowHeight, SupportPanel.rowHeight);
        assertEquals(BasePaint.getFontHeight(), SupportPanel.lineOffset);
        String king = CityPageFlow.rankTitles[8];
        assertEquals(king, LayoutHelper.appendJobName(SupportPanel.jobIds[0], new StringBuilder()));
        assertEquals(king, LayoutHelper.appendJobName(SupportPanel.candidateJobs[0], new StringBuilder()));
    }
}
