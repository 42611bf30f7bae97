package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.FiefMapPage;

/**
 * A long session: a new player opens and closes the menus and the pages behind them many times
 * (the role's state, the wounded tab, the country's overview, the cities' and fiefs'
 * lists), then a barracks' soldier page: back on the fief page each time, no page keeps a command
 * group of its own (CityBattleScreen has 30 slots for them), and the soldier page has its Recruit,
 * Hurry and return buttons.
 */
class LongSessionButtonsJobTest {

    /** The menu entries opened, as {root, entry} of the main menu (JobHarness.menu). */
    static final int[][] PAGES = {{1, 1}, {2, 2}, {6, 0}, {3, 0}, {3, 1}, {0, 0}, {7, 0}};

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
    void pagesLeaveNoCommandGroupsAndTheSoldierPageKeepsItsButtons() {
        JobHarness.newPlayer("longplay1", "secret123");
        JobHarness.skipGuide();
        for (int round = 0; round < 3; round++) {
            for (int[] page : PAGES) {
                JobHarness.menu(page[0], page[1]);
                JobHarness.runFor(1500);
                // the back key closes the page, then the menus level by level
                for (int i = 0; i < 8 && !(PageMain.getStatus() == 9 && FiefMapPage.state == 0); i++) {
                    JobHarness.key(MainMenuTapTest.KEY_BACK);
                    JobHarness.runFor(300);
                }
                assertEquals(List.of(), held(), "groups held after menu entry " + page[0] + "/" + page[1] + " status " + PageMain.getStatus() + " " + FiefMapPage.state);
            }
        }
        TrainJobTest.openRow(TrainJobTest.buildBarracks());
        TrainJobTest.tapSoldierRow(0);
        assertTrue(CityBattleScreen.getItemCount("kingIntro") >= 3, "the soldier page's buttons: " + held());
    }

    /** The command groups held (CityBattleScreen.addCommand's slots). */
    static List<String> held() {
        List<String> keys = new ArrayList<>();
        for (String key : CityBattleScreen.commandBuffer) {
            if (key != null) {
                keys.add(key);
            }
        }
        return keys;
    }
}
