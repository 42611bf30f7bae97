package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;

/**
 * The web form (platform form 3): the fief page's main menu, Military -> Generals, opens the large
 * generals page (GeneralManagerPanel: the count, the tabs 将领 / 将领配兵); its Return brings the fief page
 * back, and so does the back key; the HUD's 将领 row opens the same page, whose Return goes back to the fief
 * page too.
 */
class GeneralsWebFormReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("platform.form", "3");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theLargeGeneralsPageLeavesByItsReturnAndTheBackKey() {
        JobHarness.newPlayer("webgen1", "secret123");
        JobHarness.skipGuide();
        // the general under the HUD's 将领 header (a tap on the header shows the row again once folded)
        if (FiefMapPage.listState != -1) {
            JobHarness.tap(FiefMapPage.listX + 5, FiefMapPage.listY + 5);
        }
        JobHarness.tap(FiefMapPage.screenW - FiefMapPage.itemW / 2,
                FiefMapPage.listY + FiefMapPage.listH + FiefMapPage.itemH / 2);
        JobHarness.until("the generals page from the HUD", 3000, () -> PageMain.getStatus() == 78);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the fief page from the HUD's generals page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.menu(2, 0);
        JobHarness.until("the generals page", 3000, () -> PageMain.getStatus() == 78);
        JobHarness.runFor(300);
        assertEquals(true, GameDialogUi.returnDrawn, "its return drawn");
        int[] r = GameDialogUi.iconRect;
        JobHarness.tap(r[0] + 10, r[1] + 10);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        // the menu stays open on Military, as it was left
        JobHarness.runFor(300);
        JobHarness.choose(valneRen.game.CityMap.itemKeys[valneRen.game.CityMap.currentIndex], 0);
        JobHarness.until("the generals page again", 3000, () -> PageMain.getStatus() == 78);
        JobHarness.runFor(300);
        JobHarness.key(0x40000);
        JobHarness.until("the fief page again", 3000, () -> PageMain.getStatus() == 9);
    }
}
