package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.DrawHelper;

/**
 * The battle page (the HUD's Battle): its Info shows the hurdles' help box (说明无损闯关), whose OK
 * closes the box onto the battle page; it closed the battle page too, to the fief page.
 */
class BattlePageHelpJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void helpBoxOkStaysOnTheBattlePage() {
        JobHarness.newPlayer("bhelp1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(5, 1);
        JobHarness.until("the battle page", 5000, () -> PageMain.getStatus() == 60 && BattleInfoPage.pageMode == 1);
        JobHarness.runFor(300);
        // the page's Info, at its bottom left
        JobHarness.tap(95, 443);
        JobHarness.until("the help box", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.runFor(500);
        assertEquals(60, PageMain.getStatus());
        assertEquals(1, BattleInfoPage.pageMode);
        // Info's focus frame went with its press: none is left to stand over the hurdles opened next
        assertFalse(DrawHelper.focused);
        // the page still answers: a tap on its hurdles row opens the hurdles
        JobHarness.tap(230, 160);
        JobHarness.until("the hurdles", 3000, () -> BattleInfoPage.pageMode == 3);
    }
}
