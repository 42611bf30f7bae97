package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * Achievements tab, third group: "Copper hoard" reads the player's copper over its target of 100000 shortened by ten
 * thousand, "5012/10" and the unit image 8384 after it. Each digit (number style 5, cells of strip 284), the slash and
 * the unit stand whole on the screen, one after the other: the grid spaces them by the cell of the strip they are drawn from.
 */
class RoleAchievementValueJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void copperHoardValueStandsWhole() throws Exception {
        JobHarness.newPlayer("achval1", "secret123");
        JobHarness.skipGuide();
        RoleAchievementDetailJobTest.openAchievements();
        JobHarness.tapGroupButton("roleachievecommand", "manageCountry");
        JobHarness.until("the third group", 5000, () -> RolePanel.achieveNames[2] != null);
        JobHarness.runFor(500);
        int k = java.util.Arrays.asList(RolePanel.achieveNames[2]).indexOf("Copper hoard");
        assertTrue(k >= 0 && k < RolePanel.itemCount, "Copper hoard on the first page");
        long value = RolePanel.achievementValues_long[2][k];
        assertTrue(value > 0 && value < 10000, "a new player's copper " + value);
        assertEquals(100000, RolePanel.achievementExpires[2][k]);

        BufferedImage strip = ImageIO.read(RoleAchievementValueJobTest.class.getResource("/res/284.png"));
        int cw = strip.getWidth() / 19;
        StringBuilder cells = new StringBuilder();
        for (char c : (value + "/10").toCharArray()) {
            cells.append(c == '/' ? (char) ('0' + 11) : c);
        }
        String name = RolePanel.achievePageNames[2] + "name" + k;
        int x = ButtonDrawer.getPageX(RolePanel.achievePageNames[2], name);
        int y = ButtonDrawer.getPageY(RolePanel.achievePageNames[2], name);
        int end = x;
        for (char c : cells.toString().toCharArray()) {
            int at = find(strip.getSubimage((c - '0') * cw, 0, cw, strip.getHeight()), end, y, x + 130, y + 64);
            assertTrue(at >= 0, "cell " + (c - '0') + " whole after x " + end + " in the cell at " + x + "," + y);
            end = at + cw;
        }
        BufferedImage unit = ImageIO.read(RoleAchievementValueJobTest.class.getResource("/res/8384.png"));
        assertTrue(find(unit, end, y, x + 130, y + 64) >= 0, "the unit 8384 whole after the value");
    }

    /** The left x of the first place at or right of x0 (rows y0..y1, up to x1) where the screen shows image im exactly, or -1. */
    static int find(BufferedImage im, int x0, int y0, int x1, int y1) {
        BufferedImage screen = BasePaint.getScreen();
        for (int x = x0; x + im.getWidth() <= x1; x++) {
            for (int y = y0; y + im.getHeight() <= y1; y++) {
                if (same(screen, im, x, y)) {
                    return x;
                }
            }
        }
        return -1;
    }

    static boolean same(BufferedImage screen, BufferedImage im, int x, int y) {
        for (int j = 0; j < im.getHeight(); j++) {
            for (int i = 0; i < im.getWidth(); i++) {
                if ((screen.getRGB(x + i, y + j) & 0xFFFFFF) != (im.getRGB(i, j) & 0xFFFFFF)) {
                    return false;
                }
            }
        }
        return true;
    }
}
