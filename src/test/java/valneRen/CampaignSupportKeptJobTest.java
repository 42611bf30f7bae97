package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A backer visits, from his competitor menu's candidates tab, the page of the candidate he backs
 * (4930: the candidate's backers, himself among them) and comes back: "my support" still lists the
 * candidate, as the candidate's backers go to the slot of another candidate (1), not to his own.
 */
class CampaignSupportKeptJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void mySupportKeptAfterACandidatesPage() throws Exception {
        CampaignCompMenuJobTest.backCandidate("supkept1", "candidate7");
        JobHarness.until("the candidates tab", 5000, () -> GameUtil.getItemCount("OtherCompList") == 1);
        JobHarness.runFor(300);
        // a tap on his row opens his page
        int[] list = CityBattleScreen.getTabIndexArray("OtherCompList");
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset("OtherCompList", 0) + 10);
        JobHarness.until("the candidate's page", 5000, () -> SupportPanel.menuState == 52);
        JobHarness.runFor(300);
        JobHarness.tap(SupportPanel.hintBounds[0] + 4, SupportPanel.hintBounds[1] + 4);
        JobHarness.until("the competitor menu again", 5000, () -> SupportPanel.menuState == 2);
        JobHarness.runFor(300);
        RankingsKindsJobTest.tapTab("compmenu", 1);
        JobHarness.until("his support", 5000, () -> GameUtil.getItemCount("MySupport") == 1);
        assertEquals("Candidate", SupportPanel.supportNames[0][0]);
    }
}
