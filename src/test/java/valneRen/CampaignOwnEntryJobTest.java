package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.CityMap;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A player signs up for the lord of a city of his country (the applicants' list's sign-up button),
 * and another role backs him. The city's campaign opened again shows the applicants' page of a
 * candidate: his own entry above the list, in which he stands. His entry opens his page (4930,
 * handleTaxResult): it lists his backer.
 */
class CampaignOwnEntryJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void candidateSeesHisEntryAndHisBackers() throws Exception {
        JobHarness.newPlayer("candidate2", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("candidate2");
        CityTransferJobTest.countryRole("backer3", "secret123", "Backer", (Byte) JobHarness.field(me, "side"),
                (Long) JobHarness.field(me, "countryId"));
        long target = JobHarness.innerCity("candidate2");
        JobHarness.toWorldMap();
        JobHarness.scrollToCity(target);
        CampaignBackerJobTest.openEntry(target);
        JobHarness.until("the applicants' list", 5000, () -> SupportPanel.menuState == 4);
        JobHarness.tap(SupportPanel.signUpRect[0] + 4, SupportPanel.signUpRect[1] + 4);
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.menuState == 54);
        JobHarness.tap(SupportPanel.accessSupport[0] + 4, SupportPanel.accessSupport[1] + 4);
        JobHarness.until("the world map", 5000, () -> CityMap.gameMode == 0);
        CampaignBackerJobTest.<Map<Long, List<Long>>>served("SUPPORTERS").computeIfAbsent(target, k -> new HashMap<>())
                .computeIfAbsent((Long) JobHarness.field(me, "id"), k -> new ArrayList<>())
                .add((Long) JobHarness.field(JobHarness.serverRole("backer3"), "id"));
        // the campaign again: the applicants' page of a candidate
        CampaignBackerJobTest.openEntry(target);
        JobHarness.until("the applicants' page", 5000, () -> SupportPanel.menuState == 6);
        JobHarness.runFor(300);
        assertEquals(RoleData.name, SupportPanel.candidateNames[0]);
        assertEquals(RoleData.name, SupportPanel.itemNames2[0]);
        // his entry: his page
        JobHarness.tap(SupportPanel.labelButtonRect[0] + 4, SupportPanel.labelButtonRect[1] + 4);
        JobHarness.until("his page", 5000, () -> SupportPanel.menuState == 52);
        JobHarness.runFor(300);
        assertEquals(1, GameUtil.getItemCount("ComperDeatilList"));
        assertEquals("Backer", SupportPanel.contactTable[0][0]);
    }
}
