package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * Two roles of the player's country stand for the lord of a city and the player backs the first.
 * His competitor menu (slot state 2) asks for the city's role list (4932) as it opens; its
 * candidates tab lists both candidates (name, level, office: drawListItem), each head inside its row.
 */
class CampaignCandidatesTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void candidatesTabListsTheCitysCandidates() throws Exception {
        openTab("candtab1");
        assertEquals(List.of("Alpha", "Bravo"), List.of(SupportPanel.itemNames2));
        // the rows' frames hold the candidates' heads (80 px), 2 px clear at each edge
        int head = scriptAPI.baseAPI.BaseRes.getResHeight(valneRen.game.DrawHelper.resolveIcon(SupportPanel.generalIcons[0], 0), 0);
        assertTrue(SupportPanel.rowHeight >= head + 4, "row " + SupportPanel.rowHeight + ", head " + head);
    }

    /**
     * A new player of the account backs Alpha, who stands for the lord of his country's inner city
     * beside Bravo: his competitor menu's candidates tab, its two rows.
     */
    static void openTab(String account) throws Exception {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole(account);
        List<Long> applicants = new ArrayList<>();
        for (String name : new String[] {"Alpha", "Bravo"}) {
            CityTransferJobTest.countryRole("cand" + name, "secret123", name, (Byte) JobHarness.field(me, "side"),
                    (Long) JobHarness.field(me, "countryId"));
            applicants.add((Long) JobHarness.field(JobHarness.serverRole("cand" + name), "id"));
        }
        long target = JobHarness.innerCity(account);
        CampaignBackerJobTest.<List<Long>>served("APPLICANTS").put(target, applicants);
        CampaignBackerJobTest.<Map<Long, List<Long>>>served("SUPPORTERS").computeIfAbsent(target, k -> new HashMap<>())
                .put(applicants.get(0), new ArrayList<>(List.of((Long) JobHarness.field(me, "id"))));
        JobHarness.toWorldMap();
        JobHarness.scrollToCity(target);
        CampaignBackerJobTest.openEntry(target);
        JobHarness.until("the candidates tab's rows", 5000,
                () -> SupportPanel.menuState == 2 && GameUtil.getItemCount("OtherCompList") == 2);
        JobHarness.runFor(300);
    }
}
