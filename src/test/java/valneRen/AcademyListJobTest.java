package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.FiefMapPage;
import valneRen.game.GameData.GameUtil;

/**
 * A new player who skipped the guide opens Cities, Technology from the fief page's main menu: the
 * academies page (status 40) lists none and its return button takes him back. He builds an
 * academy and opens the page again: it lists that academy, and OK on its row opens the academy's
 * study panel in the city page.
 */
class AcademyListJobTest {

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
    void playerOpensHisAcademyFromTheList() {
        JobHarness.newPlayer("academy1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        openList();
        assertEquals(0, GameUtil.listCount("owntech"));
        short[] back = BuildPage.buildIcons;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        // the main menu stays open under the page: the right soft key closes it, a level at a time
        for (int k = 0; k < 3 && FiefMapPage.state == 3; k++) {
            JobHarness.key(0x40000);
        }

        int slot = ResearchJobTest.buildAcademy();
        // the city page's return button
        JobHarness.tapRect(BuildPage.btn5Rect);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        openList();
        assertArrayEquals(new long[] { CityBattleScreen.idTable[0][slot] }, BuildPage.ownedTechIds);
        assertEquals(1, GameUtil.listCount("owntech"));

        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the academy's study panel", 5000, () -> PageMain.getStatus() == 12
                && BuildPage.buildTab == ResearchJobTest.ACADEMY && BuildPage.buildCursor == slot
                && CityBattleScreen.getTabIndexArray("itemlist_study") != null);
        assertEquals(9, PageMain.getTempStatus());
    }

    /** Main menu, Cities, Technology; the page stays up. */
    private static void openList() {
        JobHarness.menu(3, 2);
        JobHarness.until("the academies page", 3000, () -> PageMain.getStatus() == 40);
        JobHarness.runFor(300);
        assertEquals(40, PageMain.getStatus());
    }
}
