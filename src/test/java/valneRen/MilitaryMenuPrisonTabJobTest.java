package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;

/**
 * Main menu, Military: its entry 俘虏 (prisoners) opens the city page on its prison tab, lit in the tab bar (it opened
 * the garrison tab, and 伤兵 the prison tab: the menu numbers the page's sections from 1).
 */
class MilitaryMenuPrisonTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void prisonersEntryOpensThePrisonTab() {
        JobHarness.newPlayer("milprison1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 3);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pendingAction == 0);
        JobHarness.runFor(500);
        assertEquals(4, BuildPage.pageIndex, "the prison tab");
        assertEquals(4, GameUtil.getSelectedTab("fTab"), "the tab lit");
    }
}
