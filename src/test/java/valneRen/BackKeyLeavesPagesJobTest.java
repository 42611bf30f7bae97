package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.ShopScreen;

/**
 * The back key leaves the pages a player could leave only by a tap, as their return does: the day's
 * check-in page (status 82, its return drawn where its tap is read), the country page (8), the
 * generals page (78: from its team editor first back to its list) and the VIP page (83).
 */
class BackKeyLeavesPagesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The back key, then the fief page; its main menu, left open under the page, closed by back keys. */
    static void backToFiefPage() {
        JobHarness.key(0x40000);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }
    }

    @Test
    void backKeyLeavesEachPage() throws Exception {
        JobHarness.newPlayer("backkeys1", "secret123");
        JobHarness.skipGuideToCheckIn();
        JobHarness.until("the check-in page", 10000, () -> PageMain.getStatus() == 82
                && CheckInPage.CheckInPageStatus == 0 && !CheckInPage.loading);
        JobHarness.until("its return drawn", 3000, () -> {
            int[] r = CheckInPage.returnRect;
            try {
                return r != null && EnemyListTabsJobTest.shows(10541, r[0], r[1], 0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        backToFiefPage();

        JobHarness.menu(6, 0);
        JobHarness.until("the country page", 5000, () -> PageMain.getStatus() == 8);
        JobHarness.runFor(300);
        backToFiefPage();

        JobHarness.menu(2, 0);
        JobHarness.until("the generals page", 5000, () -> PageMain.getStatus() == 78);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_BIANDUI_CmdName");
        JobHarness.until("the team editor", 3000, () -> GeneralManagerPage.saveTeamPending);
        JobHarness.key(0x40000);
        JobHarness.until("the generals list", 3000, () -> !GeneralManagerPage.saveTeamPending);
        assertEquals(78, PageMain.getStatus());
        backToFiefPage();

        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        backToFiefPage();
        assertFalse(PageMain.getStatus() == 82, "the check-in page not opened again");
    }
}
