package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;

/**
 * A new player recruits 11 militia (RecruitCancelJobTest's steps), leaves the recruit panel by its
 * return button and opens the barracks again: its page starts on the soldier list (militaryState
 * 0, with its rows), not on the recruit panel left before.
 */
class RecruitPanelReopenJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        System.setProperty("server.recruitMs", "1000000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void barracksReopensOnItsSoldierList() {
        JobHarness.newPlayer("recruitback1", "secret123");
        JobHarness.skipGuide();
        RecruitRunningRowJobTest.militiaOrdered();
        int slot = BuildPage.buildCursor;
        JobHarness.closeMessage();
        BuildJobTest.tapCommand("recruiting", "recruiting_return");
        JobHarness.until("the building list", 3000, () -> BuildPage.pendingAction != 3);
        TrainJobTest.openRow(slot);
        JobHarness.runFor(300);
        assertEquals(0, BuildPage.militaryState);
        assertEquals(2, CityBattleScreen.countSlots("militay"));
        TrainJobTest.tapSoldierRow(0);
    }
}
