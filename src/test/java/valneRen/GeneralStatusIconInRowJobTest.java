package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.gameHD.GeneralManagerPage;

/**
 * The generals page's list: the first row's status icon (8219, an idle general) stands whole at the row's
 * right end, inside the list, not past it under the detail panel's picture.
 */
class GeneralStatusIconInRowJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void statusIconInsideTheRow() {
        JobHarness.newPlayer("genicon1", "secret123");
        JobHarness.skipGuide();
        JobHarness.menu(2, 0);
        JobHarness.until("the generals page", 3000, () -> PageMain.getStatus() == 78);
        int x = GeneralManagerPage.cellX + GeneralManagerPage.cellWidth - 4 - BaseRes.getResWidth(8219, 0);
        JobHarness.until("the icon at the row's right end", 3000, () -> {
            try {
                return EnemyListTabsJobTest.shows(8219, x, GeneralManagerPage.cellY, GeneralManagerPage.cellHeight);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
