package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 1 opens the mall from the fief page's main menu and its VIP button: the VIP
 * page (status 83) shows the VIP functions in its grid (25120). He taps auto donate: its page opens
 * with the switch off (25121). He switches it on (25122), looks at the switch's record (25123) and
 * leaves the page and the VIP page (back to the fief page the mall was opened from). Opened again
 * from the mall, the auto donate page shows the switch on.
 * Nothing is ever charged on the server stand-in (payment answers unpaid), so the test gives the
 * server's role the VIP level a paying account would have.
 */
class VipConfigJobTest {

    /** The auto donate function. */
    private static final short DONATE = 18;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Sets the VIP level the server stand-in keeps for the account's role. */
    static void serverVipLevel(String account, int level) throws ReflectiveOperationException {
        Object role = JobHarness.serverRole(account);
        java.lang.reflect.Field f = role.getClass().getDeclaredField("vip");
        f.setAccessible(true);
        f.setByte(role, (byte) level);
    }

    /** In the mall: its VIP button, the VIP page, then the auto donate cell of its grid: its page. */
    private static void openDonatePage() {
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        int cell = AutoConfigPage.indexOf(DONATE, AutoConfigPage.funcIds);
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + cell);
        JobHarness.until("the auto donate page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 11);
        JobHarness.runFor(300);
    }

    /** Whether the auto donate page shows its switch on. */
    private static boolean donateOn() {
        return AutoConfigPage.toggleStates[AutoConfigPage.indexOf(DONATE, AutoConfigPage.levelIndexes)] == 1;
    }

    private static void closeTip() {
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
    }

    /**
     * On the VIP page opened from the mall: its return button leads back to the page the mall was
     * opened from (the fief page, its main menu still open where it was left: the back key closes
     * it level by level), then the main menu's mall again.
     */
    static void backToMall() {
        int[] back = AutoConfigPage.returnButtonRect;
        JobHarness.tap(back[0] + 4, back[1] + 4);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 3 && valneRen.game.FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
    }

    @Test
    void vipPlayerSwitchesAutoDonateOnAndFindsItOnAgain() throws Exception {
        JobHarness.newPlayer("vip1", "secret123");
        JobHarness.skipGuide();
        serverVipLevel("vip1", 1);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        openDonatePage();
        assertEquals(2, CityBattleScreen.getTabItemCount("VIP_Lable_Menu"));
        assertEquals(false, donateOn());

        JobHarness.tapGroupButton("autoDonate", "autoDonate_open");
        // the answer's box, then its on-state (a loaded machine may show the box a frame before it)
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing && donateOn());
        assertEquals((byte) 1, ((Map<?, ?>) JobHarness.field(JobHarness.serverRole("vip1"), "vipSwitches")).get(DONATE));
        closeTip();

        JobHarness.tapGroupButton("autoDonate", "autoDonate_record");
        JobHarness.until("the switch's record", 5000, () -> AutoConfigPage.subState == 2);
        assertEquals(1, AutoConfigPage.labels.length);
        assertTrue(AutoConfigPage.labels[0].endsWith(" on"), AutoConfigPage.labels[0]);
        JobHarness.tapGroupButton("autoaddpower_record", "autoaddpower_record0");
        JobHarness.until("the record closed on the donate page", 3000, () -> AutoConfigPage.subState == 0);
        JobHarness.tapGroupButton("autoDonate", "autoDonate_return");
        JobHarness.until("back on the VIP page", 3000, () -> AutoConfigPage.menuState == 0);
        // the wait box of the record's request stays up under the record: the player closes it
        if (DrawHelper.dialogShowing) {
            closeTip();
        }

        backToMall();
        openDonatePage();
        assertTrue(donateOn());
    }
}
