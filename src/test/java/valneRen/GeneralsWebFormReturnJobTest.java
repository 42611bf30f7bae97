package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameDialogUi;

/**
 * The web form (platform form 3): the fief page's main menu, Military -> Generals, opens the large
 * generals page (GeneralManagerPanel: the count, the tabs 将领 / 将领配兵); its Return brings the fief page
 * back, and so does the back key.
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
