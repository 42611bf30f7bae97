package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.CityPageFlow;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LayoutHelper;
import valneRen.game.SupportPanel;

/**
 * A player, his country's only member (its king), signs up for the lord of a city and opens its
 * campaign again: the applicants' page of a candidate (state 6). His own entry and the list's one row
 * are drawn a row high each, the name and the office (官职) on two lines, and both name his office,
 * the king's, by the office titles (as the backers' rows do). The entry and the row hold his head
 * (80 px), the list starts under the strip drawn below the entry, and his page's frame holds his
 * head too; the request's text (a tip) goes when its answer comes.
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
        long target = CampaignOwnEntryJobTest.signUpAnswered("candrow1");
        JobHarness.runFor(100);
        assertFalse(DrawHelper.tipShowing, "the sign-up's text over its answer");
        JobHarness.tap(SupportPanel.accessSupport[0] + 4, SupportPanel.accessSupport[1] + 4);
        JobHarness.until("the world map", 5000, () -> valneRen.game.CityMap.gameMode == 0);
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
        int head = BaseRes.getResHeight(DrawHelper.resolveIcon(SupportPanel.rankIds[0], 0), 0);
        assertTrue(SupportPanel.rowHeight >= head + 4, "row " + SupportPanel.rowHeight + ", head " + head);
        // the strip under the own entry (drawPanel2: stripHeight high, from 15 + the title under the panel's top)
        int strip = GameDialogUi.panelRect[4] + 15 + BaseRes.getResHeight(2468, 0) + SupportPanel.infoBounds[3] + DrawHelper.getStripHeight(8);
        int[] list = app.ui.CityBattleScreen.getTabIndexArray("SupportSB");
        assertTrue(list[1] >= strip, "list at " + list[1] + ", strip to " + strip);
        // his page (52): its frame holds his head; the request's text goes with the answer
        JobHarness.tap(list[0] + 20, list[1] + 10);
        JobHarness.until("his page", 5000, () -> SupportPanel.menuState == 52);
        JobHarness.runFor(100);
        assertFalse(DrawHelper.tipShowing, "the request's text over his page");
        assertTrue(SupportPanel.buttonHeightList[3] >= head + 4, "frame " + SupportPanel.buttonHeightList[3]);
    }
}
