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
 * At personnel level 4 or more the ministry of war (兵部, the office tab's fourth ministry) opens:
 * its page asks for the ministry (25424, REQ_BINGBU_INFO) under a loading box that the answer
 * closes, and shows the ministry's level as the server counts it now (one officer serving in it);
 * its back bar returns to the ministries.
 *
 * Set-up on the server: the office at level 6 (as RoleOfficeRitesJobTest: a new player has not
 * the gold for the raises) and an officer serving in the ministry of war (hired candidates'
 * jobs are drawn at random).
 */
class RoleOfficeWarJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensTheMinistryOfWar() {
        JobHarness.newPlayer("war1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeRitesJobTest.unlockMinistries("war1");
        assertEquals(0, AwardPanel.getLevel(AwardPanel.typeFour));
        Object officer = JobHarness.make("server.World$Officer");
        JobHarness.setField(officer, "name", "Zhao Yun");
        JobHarness.setField(officer, "jobs", new short[] {AwardPanel.typeFour});
        JobHarness.setField(officer, "skills", new short[0]);
        officers("war1").add(officer);

        JobHarness.tapRect(RolePanel.rect3);
        JobHarness.until("the ministry of war", 5000, () -> RolePanel.pageState == 7 && RolePanel.requestState == 3
                && valneRen.data.GameData.bingbuTime > 0 && !DrawHelper.isWaiting());
        assertEquals(1, AwardPanel.getLevel(AwardPanel.typeFour));

        JobHarness.tapRect(AwardPanel.wordStates);
        JobHarness.until("back on the ministries", 3000, () -> RolePanel.pageState == 1);
        assertEquals(5, RolePanel.activeTab);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> officers(String account) {
        return (List<Object>) JobHarness.field(JobHarness.field(JobHarness.serverRole(account), "office"), "officers");
    }
}
