package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;

/**
 * The sweep page's batch replenish (saohuang_piliang, 4649) waits for its reply (a wait box): the
 * reply (BuildPage.readGeneralUpdates) closes it, with the picked general's ranks refilled (5 of
 * his fief's 11 militia: all 11).
 */
class SweepBatchReplenishJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theReplyClosesTheWaitBox() throws Exception {
        JobHarness.newPlayer("sweepfill1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        VipConfigJobTest.serverVipLevel("sweepfill1", 3);
        SweepJobTest.openSweepPage();
        Object role = JobHarness.serverRole("sweepfill1");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        SweepJobTest.tapGeneral();
        JobHarness.tapItem(AttackPanel.defaultKey, "saohuang_piliang");
        JobHarness.until("the wait box closed", 5000, () -> !DrawHelper.isWaiting());
        assertEquals(11, AwardPanel.getValueByKey(general));
    }
}
