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
 * Then the tab's own list on him, the lord's own general: each command answers from the role's state, his skill
 * being the tactic of his mansion seat (Add 4, Skill 7: none before he is seated, 火攻 once it is his seat's), the
 * leadership bonus the record's none (Bonus 6), and Dismiss (8) refused.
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

    /** From the fief page: the generals page, the first general's attributes, the button of row {@code row} of its top commands. */
    static void tapAttributeRow(int row) {
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME", "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME_INDEX" + row);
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
        tapAttributeRow(0);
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
        JobHarness.closeMessage();
        String name = (String) JobHarness.field(general, "name");
        String rule = "未上阵帅; a general's skill is the 战法 of his mansion seat";
        String raise = answer(0), skill = answer(1);
        org.junit.jupiter.api.Assertions.assertTrue(raise.startsWith(name + " has no skill to raise: " + rule), raise);
        org.junit.jupiter.api.Assertions.assertTrue(skill.startsWith(name + " has no skill: " + rule), skill);
        assertEquals("no 统兵加成 runs on " + name + " (统兵加成剩余时间 none): he leads 11 of at most 100 soldiers, 100 a level of his (1)",
                answer(2));
        assertEquals("the lord's own general cannot be dismissed", answer(3));
        // the mansion's 挂帅 and 配置战法 (25605) seat him with 火攻
        JobHarness.setField(role, "mansionSeats", new long[] {(Long) JobHarness.field(general, "id"), -1, -1, -1, -1});
        JobHarness.setField(role, "mansionTactics", new short[] {1, 0, 0, 0, 0});
        assertEquals(name + "'s skill: 火攻, level 1 (战法已配置, mansion seat 1)", answer(1));
        assertEquals(name + "'s skill 火攻 is at level 1, the level it is learned at: 战法经验用于升级 (战法经验 0 held)", answer(0));
    }

    /** The own list's command index on the general: its card's OK, then the answer shown, closed. */
    static String answer(int index) {
        JobHarness.tapGroupButton("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_" + index);
        JobHarness.runFor(300);
        JobHarness.tapRect((int[]) JobHarness.field(GeneralPanel.class, "okRect"));
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        String message = DrawHelper.messageText;
        JobHarness.closeMessage();
        JobHarness.until("the answer closed", 3000, () -> !DrawHelper.dialogShowing);
        return message;
    }
}
