package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;

/**
 * A player whose militia came home wounded (HealJobTest's steps) opens Military -> Wounded and heals them all:
 * the cost box's copper heal (4656) takes 2 copper a soldier, off the HUD too; the wounded join the fief's
 * soldiers, the list empties, the box closes and the wounded page is his again.
 */
class HealAllJobTest {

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
    void playerHealsAllHisWoundedForCopper() {
        JobHarness.newPlayer("healall1", "secret123");
        JobHarness.skipGuide();
        Object fief = HealJobTest.marchHomeWounded("healall1");
        Object role = JobHarness.serverRole("healall1");
        Map<?, ?> wounded = (Map<?, ?>) JobHarness.field(fief, "wounded");
        Map<?, ?> soldiers = (Map<?, ?>) JobHarness.field(fief, "soldiers");
        Object type = wounded.keySet().iterator().next();
        int n = (Integer) wounded.get(type);
        int home = soldiers.containsKey(type) ? (Integer) soldiers.get(type) : 0;
        ArmyRecallJobTest.backToFief();
        HealJobTest.openWoundedTab();
        HealJobTest.askHealAll();
        long copper = (Long) JobHarness.field(role, "copper");

        // the cost box's two heal buttons hold their words (铜钱治疗, 黄金治疗 stood out of them)
        JobHarness.until("the cost box", 5000, () -> CityBattleScreen.getItemCount("healSoldier") > 0);
        for (String button : new String[] {"healSoldier_heal", "healSoldier_gold"}) {
            assertTrue(valneRen.game.ButtonUi.CacheManager.getWidth(button) > scriptAPI.baseAPI.BasePaint.getStringWidth("\u94dc\u94b1\u6cbb\u7597"), button);
        }
        // the cost box's copper heal
        BuildJobTest.tapCommand("healSoldier", "healSoldier_heal");
        JobHarness.until("the heal's answer", 5000, () -> wounded.isEmpty());
        assertEquals(home + n, soldiers.get(type));
        long paid = copper - (Long) JobHarness.field(role, "copper");
        // the copper production of a few seconds may come in between
        assertTrue(paid > 2L * n - 5 && paid <= 2L * n, "paid " + paid + " for " + n);
        // the HUD shows the copper left (the box's price taken off; a few seconds' yield apart at most)
        JobHarness.until("the HUD's copper", 5000,
                () -> Math.abs((Long) JobHarness.field(role, "copper") - RoleData.accumA) <= 5);
        JobHarness.runFor(500);
        // the box is gone: the wounded page takes the input again
        assertEquals(-1, CityBattleScreen.findKeyIndex("healSoldier"));
        assertEquals(0, BuildPage.pendingAction);
        assertEquals(12, PageMain.getStatus());
        assertTrue(BuildPage.queueStates == null || BuildPage.queueStates.length == 0, "the wounded list is empty");
    }
}
