package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * The ministry of works (工部, the office tab's fifth ministry) opens as the ministry of war does:
 * its page asks for the ministry (6661, GameData.requestRankInfo) under a loading box that the
 * answer closes, and shows the ministry's level as the server counts it now (one officer serving
 * in it); its back bar returns to the ministries.
 *
 * Set-up on the server as RoleOfficeWarJobTest's, the officer serving in the ministry of works.
 */
class RoleOfficeWorksJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensTheMinistryOfWorks() {
        JobHarness.newPlayer("works1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeRitesJobTest.unlockMinistries("works1");
        assertEquals(0, AwardPanel.getLevel(AwardPanel.typeFive));
        Object officer = JobHarness.make("server.World$Officer");
        JobHarness.setField(officer, "name", "Zhao Yun");
        JobHarness.setField(officer, "jobs", new short[] {AwardPanel.typeFive});
        JobHarness.setField(officer, "skills", new short[0]);
        officers("works1").add(officer);

        JobHarness.tapRect(RolePanel.rect4);
        JobHarness.until("the ministry of works", 5000, () -> RolePanel.pageState == 7 && RolePanel.requestState == 4
                && valneRen.data.GameData.bingbuTime > 0 && !DrawHelper.isWaiting());
        assertEquals(1, AwardPanel.getLevel(AwardPanel.typeFive));

        JobHarness.tapRect(AwardPanel.wordStates);
        JobHarness.until("back on the ministries", 3000, () -> RolePanel.pageState == 1);
        assertEquals(5, RolePanel.activeTab);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> officers(String account) {
        return (List<Object>) JobHarness.field(JobHarness.field(JobHarness.serverRole(account), "office"), "officers");
    }
}
