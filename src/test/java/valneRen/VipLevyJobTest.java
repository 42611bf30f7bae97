package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.RoleData;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 1 opens the VIP page from the mall and taps its one-click levy: its confirm
 * panel, its "sure" button drawn where it is tapped; he taps it. The client asks the city levy (4912) with no city and command 1: the
 * server levies every city he governs (his fief's city) and pops its answer up, which takes the
 * page's wait box down; the copper and food levied are his on both sides.
 */
class VipLevyJobTest {

    /** The one-click levy function. */
    private static final short LEVY = 2;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The tip the client shows now (null when none). */
    private static Object tip() {
        return JobHarness.field(DrawHelper.class, "tipText");
    }

    @Test
    void oneClickLevyLeviesHisCityAndTheWaitEnds() throws Exception {
        JobHarness.newPlayer("vlevy1", "secret123");
        JobHarness.skipGuide();
        VipConfigJobTest.serverVipLevel("vlevy1", 1);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + AutoConfigPage.indexOf(LEVY, AutoConfigPage.funcIds));
        JobHarness.until("the levy's confirm panel", 3000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 1);
        long copper = RoleData.accumA;
        JobHarness.runFor(300);
        // the sure button's picture (2570) stands at its place on the screen
        BufferedImage img = ImageIO.read(getClass().getResource("/res/2570.png"));
        short[] r = ButtonUi.CacheManager.find("oneaddcollect_sure").rect;
        int x = r[0] + (r[2] - img.getWidth()) / 2;
        int y = r[1] + (r[3] - img.getHeight()) / 2 + img.getHeight() / 2;
        for (int i = 0; i < img.getWidth(); i++) {
            int rgb = img.getRGB(i, img.getHeight() / 2);
            if (rgb >>> 24 == 255) {
                assertEquals(rgb & 0xFFFFFF, BasePaint.getScreen().getRGB(x + i, y) & 0xFFFFFF, "sure pixel " + i);
            }
        }

        JobHarness.tapGroupButton("oneaddcollect", "oneaddcollect_sure");
        // the answer is up as a tip and the wait box is down: the VIP page answers taps again
        JobHarness.until("the server's answer", 5000, () -> String.valueOf(tip()).endsWith("from 1 city"));
        assertFalse(DrawHelper.isWaiting());
        assertEquals(0, AutoConfigPage.menuState);
        assertEquals(83, PageMain.getStatus());
        Object role = JobHarness.serverRole("vlevy1");
        assertTrue(Math.abs((Long) JobHarness.field(role, "copper") - RoleData.accumA) < 20);
        assertTrue(RoleData.accumA > copper);
        // his fief's city has had one levy today
        Object fief = ((List<?>) JobHarness.field(role, "fiefs")).get(0);
        Object city = JobHarness.serverCity(((Number) JobHarness.field(fief, "cityId")).longValue());
        assertEquals(1, JobHarness.field(city, "levies"));
    }
}
