package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.gameHD.CityHudScreen;

/**
 * A new player who skipped the guide goes to the world map and taps its attack button: the
 * expedition page (status 15) on his city.
 */
class AttackJobTest {

    static final int KEY_LEFT_SOFT = 0x20000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page, System -> World map in the main menu (left soft key): the world map. */
    private static void toWorldMap() {
        JobHarness.key(KEY_LEFT_SOFT);
        JobHarness.until("the main menu", 3000, () -> FiefMapPage.state == 3 && CityMap.currentIndex == 0);
        JobHarness.choose(CityMap.itemKeys[0], 9);
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 0);
        JobHarness.until("the world map", 5000, () -> PageMain.getStatus() == 6 && CityMap.gameMode == 0);
    }

    static void shot(String n) {
        try {
            javax.imageio.ImageIO.write(scriptAPI.baseAPI.BasePaint.getScreen(), "png", new java.io.File("/tmp/attsrc/" + n + ".png"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    void playerSendsAMarchAndRecallsIt() {
        JobHarness.newPlayer("attack1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        toWorldMap();
        JobHarness.runFor(1000);
        short[] r = CityHudScreen.attackRect;
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the expedition page", 5000, () -> PageMain.getStatus() == 15);
        JobHarness.runFor(2000);
        shot("page");
        System.out.println("menuMode " + AttackPanel.menuMode + " ready " + AttackPanel.countReadyItems(AttackPanel.lastTick, 0));
        short[] row = AttackPanel.buttonRects2[0];
        JobHarness.tap(row[0] + row[2] / 2, row[1] + row[3] / 2);
        JobHarness.runFor(2000);
        shot("row1");
        System.out.println("menuMode " + AttackPanel.menuMode + " count " + AttackPanel.count + " waiting " + valneRen.game.DrawHelper.waiting);
    }
}
