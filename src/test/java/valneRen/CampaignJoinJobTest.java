package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.SupportPanel;

/**
 * In the city-lord campaign's muster (the server's 23:41), the one candidate for the lord of his
 * country's inner city, where his fief stands, taps the muster page's join button: the expedition
 * of kind 13 (AttackPanel). He sends his fief's general (5408, the tip; 5410): the server
 * keeps his march to the city and counts his general on his side of the campaign's battle.
 */
class CampaignJoinJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignMusterJobTest.startAtMuster();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void candidateJoinsTheBattle() throws Exception {
        long home = CampaignMusterJobTest.candidate("join1", 5);
        CampaignMusterJobTest.openCampaign(home, 12);
        JobHarness.tap(SupportPanel.altButtonRect[0] + 4, SupportPanel.altButtonRect[1] + 4);
        DungeonJoinTeamJobTest.sendFirstGeneral();
        Object me = JobHarness.serverRole("join1");
        Object general = ((List<?>) JobHarness.field(me, "generals")).get(0);
        JobHarness.until("his march on the server", 5000, () -> ((List<?>) JobHarness.field(me, "marches")).size() == 1);
        assertEquals(home, JobHarness.field(((List<?>) JobHarness.field(me, "marches")).get(0), "targetId"));
        assertEquals(List.of(general), CampaignBackerJobTest.<Map<Long, List<?>>>served("JOINED").get(home).get(JobHarness.field(me, "id")));
    }
}
