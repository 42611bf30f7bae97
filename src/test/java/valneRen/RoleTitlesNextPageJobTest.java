package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.gameHD.RolePanel;

/**
 * A player turns the pages of his titles: the right arrow under the grid shows the next page with
 * the titles left for it, the left arrow the one before (the page buttons' list, callcomlist, is
 * begun anew each frame).
 */
class RoleTitlesNextPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps a page button where it stands (its own rectangle: reading it through its list puts it back there). */
    private static void tapPageButton(String key) {
        JobHarness.tapRect(CacheManager.find(key).rect);
    }

    @Test
    void playerTurnsToTheNextPageOfTitlesAndBack() {
        JobHarness.newPlayer("titlepage1", "secret123");
        JobHarness.skipGuide();
        RoleTitlesJobTest.openTitles();
        assertTrue(RolePanel.maxCount >= 2, "the 23 titles take more than one page");
        assertEquals(1, RolePanel.currentPage);

        tapPageButton("callpagedown");
        JobHarness.until("the second page", 3000, () -> RolePanel.currentPage == 2);
        assertEquals(Math.min(RolePanel.pageSize, 23 - RolePanel.pageSize), RolePanel.itemCount, "the titles on it");
        tapPageButton("callpageUp");
        JobHarness.until("the first page again", 3000, () -> RolePanel.currentPage == 1);
    }
}
