package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;

/**
 * A player of VIP level 1 with an officer of loyalty 40 taps the one-click loyalty page's copper
 * button: the server raises the officer to the cap for the 3000 copper the page asked (6656), the
 * answer replaces the loading box and the HUD's copper drops by it. With none left to raise, a
 * second tap is refused and nothing is paid. With too little copper the page says so in a box.
 */
class VipLoyaltyRaiseJobTest {

    private static final short LOYALTY = 1;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The copper button of the one-click loyalty page, then its answer's box. */
    private static void payCopper() {
        JobHarness.tapGroupButton("oneaddhonest", "oneadd_coin");
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing && !DrawHelper.isWaiting());
    }

    @SuppressWarnings("unchecked")
    @Test
    void copperButtonRaisesTheOfficersLoyalty() throws Exception {
        VipHelpArmyJobTest.vipPlayerInMall("vloyal2", 1);
        Object role = JobHarness.serverRole("vloyal2");
        Object officer = JobHarness.make("server.World$Officer");
        JobHarness.setField(officer, "loyalty", (short) 40);
        Method office = role.getClass().getDeclaredMethod("office");
        office.setAccessible(true);
        ((List<Object>) JobHarness.field(office.invoke(role), "officers")).add(officer);
        long copper = (Long) JobHarness.field(role, "copper");
        VipHelpArmyJobTest.openPage(LOYALTY, 0);
        assertEquals(3000, AutoConfigPage.loyaltyCopperCost);

        // with too little copper the page tells so in a box whose OK gives the page back; nothing is sent
        // (a few under the price: the HUD counts the fief's copper on, a unit each 10 s)
        RoleData.accumA = 2990;
        payCopper();
        assertTrue(DrawHelper.message.contains("\u94dc\u94b1\u4e0d\u8db3"), DrawHelper.message);
        JobHarness.closeMessage();
        JobHarness.until("the page's buttons again", 3000, () -> !AutoConfigPage.subPanelOpen);
        // nothing paid (the fief's copper, which the server counts at each request, may come in: a few units at most)
        BuildCostJobTest.assertNear(copper, (Long) JobHarness.field(role, "copper"));
        RoleData.accumA = copper;

        payCopper();
        assertTrue(DrawHelper.message.contains("3000 copper"), DrawHelper.message);
        assertEquals((short) 100, JobHarness.field(officer, "loyalty"));
        BuildCostJobTest.assertNear(copper - 3000, (Long) JobHarness.field(role, "copper"));
        JobHarness.until("the copper paid", 3000, () -> Math.abs(RoleData.accumA - (copper - 3000)) <= 5);
        JobHarness.closeMessage();

        // nothing left to raise: the server refuses
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + AutoConfigPage.indexOf(LOYALTY, AutoConfigPage.funcIds));
        JobHarness.until("the page again", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 0);
        JobHarness.runFor(300);
        payCopper();
        assertTrue(DrawHelper.message.contains("at 100"), DrawHelper.message);
        BuildCostJobTest.assertNear(copper - 3000, (Long) JobHarness.field(role, "copper"));
    }
}
