/*
 * Puts 20 militia straight into the server's record of a new player's first fief, logs in again
 * and opens the fief's idle soldier list. It then counts the screen pixels whose colour equals a
 * sample pixel of the militia icon's image, and needs more than 100 of them.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;

/**
 * A player with idle militia (DisbandIdleJobTest's way) opens the fief's idle soldier list: the
 * militia's row shows the militia's own icon (scriptSoldier.sc's icon of type 0, res 9101).
 */
class IdleSoldierIconJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void idleMilitiaRowShowsTheMilitiaIcon() throws Exception {
        JobHarness.newPlayer("soldiericon1", "secret123");
        JobHarness.skipGuide();
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("soldiericon1"), "fiefs")).get(0);
        // The put runs while holding the server object's lock, so other code synchronized on that
        // object cannot run in the middle of it.
        synchronized (JobHarness.server) {
            ((Map<Short, Integer>) JobHarness.field(fief, "soldiers")).put((short) TrainJobTest.MILITIA, 20);
        }
        // The client reads its state from the server again at this login, which comes after the
        // change.
        JobHarness.logInAgain("soldiericon1", "secret123");
        JobHarness.intoOwnFief();
        BuildJobTest.openBuildingTab();
        JobHarness.key(BuildJobTest.KEY_RIGHT);
        JobHarness.until("the idle soldier list", 5000, () -> BuildPage.pageIndex == 2
                && GameUtil.getRowCount("idlesoldier") > 0);
        JobHarness.runFor(300);
        // The reference colour is the icon's pixel (1, 1), with alpha masked off as it is for the
        // screen pixels below.
        int rgb = ImageIO.read(IdleSoldierIconJobTest.class.getResource("/res/9101.png")).getRGB(1, 1) & 0xFFFFFF;
        BufferedImage screen = BasePaint.getScreen();
        int seen = 0;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                seen += (screen.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        // The count spans the whole screen and needs exact colour matches, so a few stray matching
        // pixels elsewhere stay below 100.
        assertTrue(seen > 100, "the militia icon's pixels on screen: " + seen);
    }
}
