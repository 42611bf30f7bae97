package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.ButtonUi;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;

/**
 * A new player whose general leads soldiers (AssignSoldiersJobTest's steps) opens the expedition
 * page from his fief page's toolbar (troops) and taps its Attack command: the attack list (menu mode 3) is drawn as a page, its frame and
 * its buttons with it (the return button, Back in white), not its list alone over the fief page;
 * the return takes him back to the expedition page's commands.
 */
class ExpeditionAttackPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        // AssignSoldiersJobTest's barracks and militia in its build step (the default's take 60 s and 33 s of game time)
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void attackCommandShowsItsPageWithItsReturn() {
        JobHarness.newPlayer("expatk1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia(5);
        JobHarness.runFor(500);
        JobHarness.tap(CityMap.toolbarX + CityMap.toolbarIconW / 2, CityMap.toolbarY + CityMap.toolbarIconH / 2);
        JobHarness.until("the expedition page", 3000, () -> FiefMapPage.state == 4 && AttackPanel.menuMode == 10);
        JobHarness.runFor(500);
        JobHarness.tapRect(AttackPanel.buttonRects2[4]);
        JobHarness.until("the attack list", 3000, () -> AttackPanel.menuMode == 3);
        JobHarness.runFor(800);
        int x = ButtonUi.CacheManager.elementX("attack", "attackreturn");
        int y = ButtonUi.CacheManager.elementY("attack", "attackreturn");
        int w = DrawHelper.scaleWidth(40);
        int h = DrawHelper.scaleHeight(40);
        assertTrue(JobHarness.textPixels(0xFFFFFF, x, y, w, h) > 0, "the return button drawn");
        // Attack, Fav and Scout inside the details panel, whose right edge the return button's meets
        for (String button : new String[] {"attackgongzhang", "attackzhecha"}) {
            short[] r = ButtonUi.CacheManager.getBounds(button);
            assertTrue(r[0] + r[2] <= x + w, button + " out: " + (r[0] + r[2]));
        }
        // Fav is drawn at attackshowchang's place, as wide as Scout
        int favRight = ButtonUi.CacheManager.elementX("attack", "attackshowchang") + ButtonUi.CacheManager.getBounds("attackzhecha")[2];
        assertTrue(favRight <= x + w, "Fav out: " + favRight);
        // its button is Fav's bar (style 2's frame, 2) where Fav is drawn, not a bar half left of it
        short[] fav = ButtonUi.CacheManager.getBounds("attackshowchang");
        assertTrue(fav[2] == ButtonUi.CacheManager.getBounds("attackzhecha")[2] && fav[3] > 0, "Fav's button " + fav[2] + "x" + fav[3]);
        assertTrue(JobHarness.textPixels(0x3DB22A, fav[0] - 30, fav[1] - 10, 30, 30) == 0, "a green bar left of Fav");
        JobHarness.tap(x + w / 2, y + h / 2);
        JobHarness.until("the expedition page's commands", 3000, () -> AttackPanel.menuMode == 10);
    }
}
