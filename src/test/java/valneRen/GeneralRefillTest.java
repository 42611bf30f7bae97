package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.game.SoldierData;
import valneRen.gameHD.GeneralManagerPage;

/**
 * The attribute tab's arrow beside the general's troop bar (action 0) refills his ranks from his
 * fief's soldiers of his kind, for the copper the row shows (100 a level): a general leading 5 of
 * the fief's 11 militia leads all 11 after it, and the fief holds none. The confirm's card reads his loyalty.
 */
class GeneralRefillTest {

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
    void theArrowRefillsTheRanksForCopper() {
        JobHarness.newPlayer("refill1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia(5);
        Object role = JobHarness.serverRole("refill1");
        Object general = ((List<?>) JobHarness.field(role, "generals")).get(0);
        Object fief = ((List<?>) JobHarness.field(role, "fiefs")).get(0);
        short type = (Short) JobHarness.field(general, "soldierType");
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX0");
        assertEquals(3, GeneralManagerPage.pageState);
        // the general's card over the confirm reads his loyalty (his own role's general: 100), not his growth (0)
        assertEquals(100, SoldierData.BagConfig.getLoyalty(0, GeneralManagerPage.dataKey));
        long copper = (Long) JobHarness.field(role, "copper");
        JobHarness.tapRect((int[]) JobHarness.field(GeneralPanel.class, "okRect"));
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        assertEquals(11, JobHarness.field(general, "soldiers"));
        assertEquals(0, ((Map<?, ?>) JobHarness.field(fief, "soldiers")).get(type));
        long paid = copper - (Long) JobHarness.field(role, "copper");
        // the copper production of a few seconds may come in between
        org.junit.jupiter.api.Assertions.assertTrue(paid > 90 && paid <= 100, "paid " + paid);
    }
}
