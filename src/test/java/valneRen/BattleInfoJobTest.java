package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattleInfoPage;
import valneRen.game.CityMap;
import valneRen.game.GameData.GameUtil;

/**
 * A new player who skipped the guide opens the battle info page from the main menu (Battle ->
 * campaign): its list of the four battle kinds, with the hurdles' state the server sends (6404),
 * under its title tab's word, and leaves it with its return button: back on the fief page.
 */
class BattleInfoJobTest {

    /** The soft keys as the launcher hands them. */
    static final int KEY_LEFT_SOFT = 0x20000, KEY_RIGHT_SOFT = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensBattleInfoAndGoesBack() {
        JobHarness.newPlayer("battle1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(5, 0);
        assertEquals(60, PageMain.getStatus());
        JobHarness.until("the hurdles' state (6404)", 5000, () -> BattleInfoPage.attemptCount != -1);
        assertEquals(4, GameUtil.countItems(BattleInfoPage.mainListKey));
        // the list's panel has its title tab's word (10390), in dark ink, at the middle of its title bar
        JobHarness.runFor(300);
        int ink = 0;
        java.awt.image.BufferedImage shown = scriptAPI.baseAPI.BasePaint.getScreen();
        int middle = BattleInfoPage.panelBounds[0] + (BattleInfoPage.panelWidth + 5) / 2;
        for (int y = BattleInfoPage.panelBounds[1]; y < BattleInfoPage.panelBounds[1] + 30; y++) {
            for (int x = middle - 48; x < middle + 48; x++) {
                ink += (shown.getRGB(x, y) & 0xFFFFFF) == 0x3A2A08 ? 1 : 0;
            }
        }
        assertTrue(ink > 20, ink + " pixels of the title word");
        // The right soft key moves the focus to the buttons: deranation (0), return (1).
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.choose(BattleInfoPage.mainListKey, 1);
        JobHarness.runFor(500);
        assertEquals(9, PageMain.getStatus());
        // The battle menu is still open where the player left it; its second entry (the hurdles)
        // opens the page on the hurdles' row.
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 1);
        assertEquals(60, PageMain.getStatus());
        assertEquals(1, CityBattleScreen.getDataIndex(BattleInfoPage.mainListKey));
    }
}
