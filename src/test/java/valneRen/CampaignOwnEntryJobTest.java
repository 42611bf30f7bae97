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
import valneRen.data.RoleData;
import valneRen.game.CityMap;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SocialPage;
import valneRen.game.SupportPanel;

/**
 * A player signs up for the lord of a city of his country (the applicants' list's sign-up button),
 * and another role backs him. The city's campaign opened again shows the applicants' page of a
 * candidate: his own entry above the list, in which he stands. His entry opens his page (4930,
 * handleTaxResult): it lists his backer, and his backer's row looks that backer up.
 */
class CampaignOwnEntryJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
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
        long target = signUp("candidate2");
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
        // his backer's row (the tap moves the focus to it), the OK key looks him up: read from the slot the
        // page is drawn from
        int[] list = CityBattleScreen.getTabIndexArray("ComperDeatilList");
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset("ComperDeatilList", 0) + 10);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the look-up", 5000, () -> SocialPage.lookupName != null);
        assertEquals("Backer", SocialPage.lookupName);
    }

    /** The player signs up for the lord of his inner city (the applicants' list's sign-up button): the answer's page. */
    static long signUpAnswered(String player) {
        long target = JobHarness.innerCity(player);
        JobHarness.toWorldMap();
        JobHarness.scrollToCity(target);
        CampaignBackerJobTest.openEntry(target);
        JobHarness.until("the applicants' list", 5000, () -> SupportPanel.menuState == 4);
        JobHarness.tap(SupportPanel.signUpRect[0] + 4, SupportPanel.signUpRect[1] + 4);
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.menuState == 54);
        return target;
    }

    /** {@link #signUpAnswered}, the answer's page closed: back on the world map. */
    static long signUp(String player) {
        long target = signUpAnswered(player);
        JobHarness.tap(SupportPanel.accessSupport[0] + 4, SupportPanel.accessSupport[1] + 4);
        JobHarness.until("the world map", 5000, () -> CityMap.gameMode == 0);
        return target;
    }
}
