package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoConfigPage;

/**
 * A player of VIP level 2 opens the VIP page's auto stamina: the page is drawn (its sentence
 * "when a general's stamina is below [50] points ..." on its row), the value the server starts
 * with in its box. He types 10, which the page holds to its lowest, 20, and switches the function
 * on: the server keeps 20 with the switch (25122), and the page opened again shows it (25121).
 */
class VipStaminaJobTest {

    /** The auto stamina function. */
    private static final short STAMINA = 5;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void staminaValueIsKeptWithTheSwitch() throws Exception {
        VipHelpArmyJobTest.vipPlayerInMall("stamina1", 2);
        VipHelpArmyJobTest.openPage(STAMINA, 2);
        short[] panel = GameDialogUi.panelRect;
        assertTrue(VipHelpArmyJobTest.pageTextIn(panel[0] + 10, panel[4] + 20, panel[2] - 20, BasePaint.getFontHeight()),
                "the page's sentence drawn");
        assertEquals(50, AutoConfigPage.autoPowerValue);

        JobHarness.tapRect(AutoConfigPage.powerInputRect);
        JobHarness.text("autoaddpower_inputtext", "10");
        JobHarness.runFor(300);
        assertEquals(20, AutoConfigPage.autoPowerValue);
        JobHarness.tapGroupButton("autoaddpower", "auto_open");
        // the answer switches the page on and pops its tip up
        JobHarness.until("the server's answer", 5000, () -> VipHelpArmyJobTest.on(STAMINA) && DrawHelper.dialogShowing);
        Object role = JobHarness.serverRole("stamina1");
        assertArrayEquals(new int[] {20}, (int[]) ((Map<?, ?>) JobHarness.field(role, "vipOptions")).get(STAMINA));
        SweepStopTest.closeTip();

        VipConfigJobTest.backToMall();
        VipHelpArmyJobTest.openPage(STAMINA, 2);
        assertEquals(20, AutoConfigPage.autoPowerValue);
        assertTrue(VipHelpArmyJobTest.on(STAMINA));
    }
}
