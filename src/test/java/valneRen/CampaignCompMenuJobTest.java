package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A player backs a candidate for the lord of a city of his country. The city's campaign (4928)
 * sends his slot in state 2, so the page's sign-up entry opens the competitor menu (the candidates
 * to back, his support), whose tabs show their images. His support lists the candidate, and its
 * quit button (4934 mode 2) drops his backing on the server.
 */
class CampaignCompMenuJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backerReachesTheCompetitorMenu() throws Exception {
        List<Long> backers = backCandidate("compmenu1", "candidate3");
        JobHarness.until("the competitor menu", 5000, () -> SupportPanel.menuState == 2);
        JobHarness.runFor(300);
        SiteTabImagesJobTest.tabImagesShown("compmenu");
        // his support: the candidate he backs; its quit button drops his backing
        RankingsKindsJobTest.tapTab("compmenu", 1);
        JobHarness.until("his support", 5000, () -> GameUtil.getItemCount("MySupport") == 1);
        assertEquals("Candidate", SupportPanel.supportNames[0][0]);
        // a tap on it counts (runMenuTick), as the return button's
        JobHarness.tap(SupportPanel.mySupportTabRect[0] + 4, SupportPanel.mySupportTabRect[1] + 4);
        JobHarness.until("his backing dropped", 5000, backers::isEmpty);
    }

    /**
     * A new player backs another role's candidacy (named Candidate) for his country's inner city and opens the
     * city's campaign entry; returns the candidate's backers at the server.
     */
    static List<Long> backCandidate(String user, String candidateUser) throws Exception {
        JobHarness.newPlayer(user, "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole(user);
        CityTransferJobTest.countryRole(candidateUser, "secret123", "Candidate", (Byte) JobHarness.field(me, "side"),
                (Long) JobHarness.field(me, "countryId"));
        long candidate = (Long) JobHarness.field(JobHarness.serverRole(candidateUser), "id");
        long target = JobHarness.innerCity(user);
        CampaignBackerJobTest.<List<Long>>served("APPLICANTS").computeIfAbsent(target, k -> new ArrayList<>()).add(candidate);
        List<Long> backers = CampaignBackerJobTest.<Map<Long, List<Long>>>served("SUPPORTERS")
                .computeIfAbsent(target, k -> new HashMap<>()).computeIfAbsent(candidate, k -> new ArrayList<>());
        backers.add((Long) JobHarness.field(me, "id"));
        JobHarness.toWorldMap();
        JobHarness.scrollToCity(target);
        CampaignBackerJobTest.openEntry(target);
        return backers;
    }
}
