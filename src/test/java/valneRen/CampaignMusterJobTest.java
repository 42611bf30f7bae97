package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * Nine minutes before the battle (the server's 23:41: the city-lord campaign's muster, state 1),
 * the player, whose fief stands in his country's inner city, is its one candidate. The city's
 * campaign page shows the muster (page 12, state 12): him a candidate, the time to the battle, the
 * defenders' troops (his general's soldiers: his fief is in the city) and the wall the server
 * counts; its tab 1 lists the sides (4932's list type 1): his, no backer, no troops joined yet.
 */
class CampaignMusterJobTest {

    @BeforeAll
    static void start() throws Exception {
        startAtMuster();
    }

    /** Starts the client and the server, whose clock stands at 23:41: the muster runs from 23:40 to 23:50. */
    static void startAtMuster() throws Exception {
        JobHarness.shiftClockTo(-19 * 60000);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * A new player whose fief stands in his country's inner city, its one candidate, his general
     * leading soldiers: after a new login, the world map with the city in view. Gives the city.
     */
    static long candidate(String account, int soldiers) throws Exception {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole(account);
        long home = JobHarness.innerCity(account);
        JobHarness.setField(((List<?>) JobHarness.field(me, "fiefs")).get(0), "cityId", (short) home);
        JobHarness.setField(((List<?>) JobHarness.field(me, "generals")).get(0), "soldiers", soldiers);
        CampaignBackerJobTest.<List<Long>>served("APPLICANTS").put(home, new ArrayList<>(List.of((Long) JobHarness.field(me, "id"))));
        JobHarness.logInAgain(account, "secret123");
        JobHarness.scrollToCity(home);
        return home;
    }

    /** On the world map: the city's panel and its campaign button: the campaign page in state (12 muster, 22 battle). */
    static void openCampaign(long city, int state) {
        JobHarness.tapCity(city);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("cityelection");
        JobHarness.until("the campaign's page", 5000, () -> SupportPanel.pageIndex == 12 && SupportPanel.menuState == state);
        JobHarness.runFor(300);
    }

    @Test
    void musterShowsTheDefenceAndTheSides() throws Exception {
        long home = candidate("muster1", 5);
        openCampaign(home, 12);
        assertEquals(1, SupportPanel.joinStage);
        long left = SupportPanel.getCampaignRemainTime();
        assertTrue(left > 0 && left <= 9 * 60000, "time to the battle " + left);
        assertEquals(5, SupportPanel.garrisonCount);
        assertEquals(1000 * (Short) JobHarness.field(JobHarness.serverCity(home), "level"), SupportPanel.garrisonTotal);
        RankingsKindsJobTest.tapTab("Access_LabelName", 1);
        JobHarness.until("his side's row", 5000, () -> GameUtil.getCount("JoinBallteList") == 1);
        JobHarness.runFor(300);
        // drawn (drawSignupPanel draws as many rows as this counts)
        assertEquals(1, CityBattleScreen.getItemCount("JoinBallteList"));
        assertEquals(RoleData.name, SupportPanel.listNames[0]);
        assertEquals(0, SupportPanel.supportCounts[0]);
        assertEquals(0, SupportPanel.troopCounts[0]);
    }
}
