package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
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
 * Another role of the player's country stands for the lord of a city, and a third backs him. The
 * player opens the city's campaign (城主竞选), its applicants' list, and taps the candidate: his page
 * (4930, handleTaxResult) lists his backer. Its support button backs him too (4934 mode 1): the
 * server keeps the player among his backers.
 */
class CampaignBackerJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A map the server's campaign keeps (APPLICANTS, SUPPORTERS), by city. */
    @SuppressWarnings("unchecked")
    static <T> Map<Long, T> served(String name) {
        try {
            Field f = Class.forName("server.Campaign").getDeclaredField(name);
            f.setAccessible(true);
            return (Map<Long, T>) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** On the world map: the city's panel, its campaign page and the page's sign-up entry. */
    static void openEntry(long city) {
        JobHarness.tapCity(city);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("cityelection");
        JobHarness.until("the campaign page", 5000, () -> SupportPanel.pageIndex == 12 && SupportPanel.menuState == 0);
        JobHarness.runFor(300);
        JobHarness.tap(SupportPanel.supportEntryRect[0] + 4, SupportPanel.supportEntryRect[1] + 4);
    }

    /** On the world map: the city's campaign, the applicants' list and its first row: his page. */
    private static void openFirstCandidate(long city) {
        openEntry(city);
        JobHarness.until("the applicants' list", 5000, () -> SupportPanel.menuState == 4);
        // its draw frames the rows as high as they are laid out (at least 60)
        assertTrue(SupportPanel.rowHeight >= 60);
        int[] list = CityBattleScreen.getTabIndexArray("ReportCompList");
        // the row where it is drawn: its head icon, near its top left
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset("ReportCompList", 0) + 10);
        JobHarness.until("the candidate's page", 5000, () -> SupportPanel.menuState == 52);
        JobHarness.runFor(300);
    }

    @Test
    void candidatePageListsHisBackers() throws Exception {
        JobHarness.newPlayer("backer1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("backer1");
        byte side = (Byte) JobHarness.field(me, "side");
        long country = (Long) JobHarness.field(me, "countryId");
        CityTransferJobTest.countryRole("candidate1", "secret123", "Candidate", side, country);
        CityTransferJobTest.countryRole("backer2", "secret123", "Backer", side, country);
        long candidate = (Long) JobHarness.field(JobHarness.serverRole("candidate1"), "id");
        long target = JobHarness.innerCity("backer1");
        // the candidate signed up for the city's lord, the other role backs him
        CampaignBackerJobTest.<List<Long>>served("APPLICANTS").computeIfAbsent(target, k -> new ArrayList<>()).add(candidate);
        long backer = (Long) JobHarness.field(JobHarness.serverRole("backer2"), "id");
        List<Long> backers = CampaignBackerJobTest.<Map<Long, List<Long>>>served("SUPPORTERS")
                .computeIfAbsent(target, k -> new HashMap<>()).computeIfAbsent(candidate, k -> new ArrayList<>());
        backers.add(backer);
        JobHarness.toWorldMap();
        JobHarness.scrollToCity(target);
        openFirstCandidate(target);
        assertEquals("Candidate", SupportPanel.itemNames2[SupportPanel.listSelectedItem]);
        assertEquals(1, GameUtil.getItemCount("ComperDeatilList"));
        // another candidate's backers: slot 1 (the player's own slot 0 kept)
        assertEquals("Backer", SupportPanel.contactTable[1][0]);
        int[] support = SupportPanel.headerBarBounds;
        JobHarness.tap(support[0] + 4, support[1] + 4);
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.menuState == 54);
        assertEquals(List.of(backer, (Long) JobHarness.field(me, "id")), backers);
    }
}
