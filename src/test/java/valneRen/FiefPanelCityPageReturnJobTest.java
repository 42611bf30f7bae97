package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.FiefMapPage;

/**
 * A new player taps his copper mine on the fief page and its panel's 管理封地: the city page of the
 * fief. Its return brings the fief page back with no panel left open (before, the mine's panel
 * stood without its buttons and took no tap nor key), and the mine's panel opens again with its
 * buttons, its own return closing it.
 */
class FiefPanelCityPageReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void cityPageOpenedFromAFiefPagePanelReturnsToTheFiefPage() {
        JobHarness.newPlayer("fiefpanel1", "secret123");
        JobHarness.skipGuide();
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9 && FiefMapPage.state == 0);
        JobHarness.runFor(500);
        tapCell(BuildJobTest.slotOfType(0));
        BuildJobTest.tapCommand("checkhouse", "checkhouse_intoFiefinfo");
        JobHarness.until("the city page", 3000, () -> PageMain.getStatus() == 12);
        JobHarness.runFor(300);
        JobHarness.tap(BuildPage.returnRect[0] + 4, BuildPage.returnRect[1] + 4);
        // the fief page (9 after the login, 13 as the return's page: both run FiefMapPage)
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9 || PageMain.getStatus() == 13);
        JobHarness.runFor(300);
        assertEquals(0, FiefMapPage.state);
        tapCell(BuildJobTest.slotOfType(0));
        BuildJobTest.tapCommand("checkhouse", "checkhouse_return");
        JobHarness.until("the panel closed", 3000, () -> FiefMapPage.state == 0);
    }

    /** Taps the fief page's cell of a building place, until its panel is open. */
    static void tapCell(int slot) {
        for (int r = 0; r < FiefMapPage.cellIds.length; r++) {
            for (int c = 0; c < FiefMapPage.cellIds[r].length; c++) {
                if (CityBattleScreen.findBlobIndex(FiefMapPage.playerId, FiefMapPage.cellIds[r][c]) == slot) {
                    JobHarness.tap(FiefMapPage.getScreenX(r, c), FiefMapPage.getScreenY(r, c) + FiefMapPage.cellH / 4 + 2);
                }
            }
        }
        JobHarness.until("the building's panel", 3000, () -> FiefMapPage.state == 4);
    }
}
