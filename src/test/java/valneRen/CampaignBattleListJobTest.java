package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BattleScreen;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * Nine minutes before the server's day ends (23:51: the city-lord campaign's battle, state 2), the
 * player, whose fief stands in his country's inner city, is its one candidate, his general's 5
 * soldiers joined on his side. The city's campaign page shows the battle; its tab 1 lists the sides
 * (4932's list type 2): his row, its troops, not yet done. The row's tap shows his side's fight
 * (6422 of kind 2, the row's key: the battle page, status 14): his general's soldiers.
 */
class CampaignBattleListJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.shiftClockTo(-9 * 60000);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void battleTabListsTheSides() throws Exception {
        long home = CampaignMusterJobTest.candidate("battle1", 5);
        Object me = JobHarness.serverRole("battle1");
        Map<Long, List<?>> joined = new HashMap<>();
        joined.put((Long) JobHarness.field(me, "id"), new ArrayList<>(List.of(((List<?>) JobHarness.field(me, "generals")).get(0))));
        CampaignBackerJobTest.<Map<Long, List<?>>>served("JOINED").put(home, joined);
        CampaignMusterJobTest.openCampaign(home, 22);
        RankingsKindsJobTest.tapTab("battle_lablname", 1);
        JobHarness.until("his side's row", 5000, () -> GameUtil.getCount("battleinfolist") == 1);
        JobHarness.runFor(300);
        assertEquals(RoleData.name, SupportPanel.cityNames[0]);
        assertEquals(5, SupportPanel.cityAttack[0]);
        assertFalse(SupportPanel.cityDone[0]);
        // the row is drawn (drawBattlePanel draws as many rows as this counts)
        assertEquals(1, CityBattleScreen.getItemCount("battleinfolist"));
        // its tap: the course of his side's fight (6422 kind 2), his general's soldiers
        int[] list = CityBattleScreen.getListRect("battleinfolist");
        JobHarness.tap(list[0] + 20, list[1] + 20);
        JobHarness.until("the battle page (6422)", 5000, () -> PageMain.getStatus() == 14);
        assertEquals(5, ((int[]) JobHarness.field(BattleScreen.class, "counts"))[0]);
    }
}
