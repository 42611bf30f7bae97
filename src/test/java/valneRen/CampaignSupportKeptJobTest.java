package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void mySupportKeptAfterACandidatesPage() throws Exception {
        JobHarness.newPlayer("supkept1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("supkept1");
        CityTransferJobTest.countryRole("candidate7", "secret123", "Candidate", (Byte) JobHarness.field(me, "side"),
                (Long) JobHarness.field(me, "countryId"));
        long candidate = (Long) JobHarness.field(JobHarness.serverRole("candidate7"), "id");
        long target = JobHarness.innerCity("supkept1");
        CampaignBackerJobTest.<List<Long>>served("APPLICANTS").computeIfAbsent(target, k -> new ArrayList<>()).add(candidate);
        CampaignBackerJobTest.<Map<Long, List<Long>>>served("SUPPORTERS").computeIfAbsent(target, k -> new HashMap<>())
                .put(candidate, new ArrayList<>(List.of((Long) JobHarness.field(me, "id"))));
        JobHarness.toWorldMap();
        JobHarness.scrollToCity(target);
        CampaignBackerJobTest.openEntry(target);
        JobHarness.until("the candidates tab", 5000, () -> GameUtil.getItemCount("OtherCompList") == 1);
        JobHarness.runFor(300);
        // his row (the tap moves the focus to the list), the OK key opens his page
        int[] list = CityBattleScreen.getTabIndexArray("OtherCompList");
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset("OtherCompList", 0) + 10);
        JobHarness.key(JobHarness.KEY_OK);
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
