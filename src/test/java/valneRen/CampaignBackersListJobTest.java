package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SocialPage;
import valneRen.game.SupportPanel;

/**
 * The player backs Alpha; Bravo, the other candidate, has two backers. On his competitor menu's
 * candidates tab the player taps the second row, Bravo's: Bravo's page opens (4930), listing
 * Bravo's backers, not Alpha's. The page lists five backers at most; its backers button opens the
 * list of them all (state 68, SupportList): Bravo's two rows (not the one row of the player's own
 * support), and a row's tap looks its backer up.
 */
class CampaignBackersListJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backersListLooksUpARow() throws Exception {
        CampaignCandidatesTabJobTest.openTab("backers68");
        Object me = JobHarness.serverRole("backers68");
        List<Long> backers = new ArrayList<>();
        for (String name : new String[] {"Charlie", "Delta"}) {
            CityTransferJobTest.countryRole("back" + name, "secret123", name, (Byte) JobHarness.field(me, "side"),
                    (Long) JobHarness.field(me, "countryId"));
            backers.add((Long) JobHarness.field(JobHarness.serverRole("back" + name), "id"));
        }
        CampaignBackerJobTest.<Map<Long, List<Long>>>served("SUPPORTERS").get(JobHarness.innerCity("backers68"))
                .put((Long) JobHarness.field(JobHarness.serverRole("candBravo"), "id"), backers);
        int[] list = CityBattleScreen.getTabIndexArray("OtherCompList");
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset("OtherCompList", 1) + 10);
        JobHarness.until("Bravo's page", 5000, () -> SupportPanel.menuState == 52);
        JobHarness.runFor(300);
        // the tapped row's candidate (4930): Bravo's backers, not Alpha's (the player)
        assertEquals("Bravo", SupportPanel.itemNames2[SupportPanel.listSelectedItem]);
        assertEquals(List.of("Charlie", "Delta"), List.of(SupportPanel.contactTable[1]));
        JobHarness.tapRect(SupportPanel.timeList);
        JobHarness.until("the backers list", 5000, () -> SupportPanel.menuState == 68);
        JobHarness.runFor(300);
        assertEquals(2, GameUtil.countItems("SupportList"));
        // its rows' frames hold the backers' heads (80 px), 2 px clear at each edge
        int head = scriptAPI.baseAPI.BaseRes.getResHeight(valneRen.game.DrawHelper.resolveIcon(SupportPanel.accessTable[1][0], 0), 0);
        assertTrue(SupportPanel.rowHeight >= head + 4, "row " + SupportPanel.rowHeight + ", head " + head);
        int[] rows = CityBattleScreen.getTabIndexArray("SupportList");
        JobHarness.tap(rows[0] + 20, rows[1] + CityBattleScreen.getSlotOffset("SupportList", 1) + 10);
        JobHarness.until("the look-up", 5000, () -> SocialPage.lookupName != null);
        assertEquals("Delta", SocialPage.lookupName);
    }
}
