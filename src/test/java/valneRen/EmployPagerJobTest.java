/*
 * Opens the employ page as a new player, then checks pixel by pixel that the pager's number is
 * drawn between its arrows. numberBetween builds the number's expected middle pixel row from the
 * digit strip image and slides it across one screen row between two x bounds taken from the pager
 * buttons' cached positions.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.ButtonUi.CacheManager;

/**
 * The employ (mercenary) page's pager: its page number ("1/2", digit strip 284) stands whole
 * between its two arrows, in the page box, not over the right arrow.
 */
class EmployPagerJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Whether the middle row of the strip's cells for text (digits and '/') stands on row y at some x in [from, to]. */
    static boolean numberBetween(String text, int y, int from, int to) throws Exception {
        BufferedImage strip = javax.imageio.ImageIO.read(EmployPagerJobTest.class.getResource("/res/284.png"));
        // The strip is split into 19 equal cells; for a 190-pixel-wide strip, cw is 10.
        int cw = strip.getWidth() / 19;
        int[] row = new int[text.length() * cw];
        for (int i = 0; i < text.length(); i++) {
            // A digit picks the cell of its own value and '/' picks cell 11, so "1/2" reads cells
            // 1, 11 and 2.
            int cell = text.charAt(i) == '/' ? 11 : text.charAt(i) - '0';
            strip.getRGB(cell * cw, strip.getHeight() / 2, cw, 1, row, i * cw, cw);
        }
        // Only offsets where the whole row still ends at or before `to` are tried.
        for (int x = from; x + row.length <= to; x++) {
            int[] shown = BasePaint.getScreen().getRGB(x, y + strip.getHeight() / 2, row.length, 1, null, 0, row.length);
            boolean same = true;
            for (int i = 0; i < row.length && same; i++) {
                // Only fully opaque strip pixels must match, compared without alpha, so the
                // strip's transparent background never fails a match.
                same = row[i] >>> 24 != 255 || (row[i] & 0xFFFFFF) == (shown[i] & 0xFFFFFF);
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    @Test
    void thePageNumberStandsBetweenTheArrows() throws Exception {
        JobHarness.newPlayer("employpager1", "secret123");
        JobHarness.skipGuide();
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9 && RoleData.accumA > 0);
        EmployJobTest.openEmployPage();
        // The left bound lies past the first arrow button: its x plus the width of image 10250.
        int left = CacheManager.cacheX("E_Right_Refresh_CMD", "E_Right_Refresh_CMD1")
                + javax.imageio.ImageIO.read(EmployPagerJobTest.class.getResource("/res/10250.png")).getWidth();
        int right = CacheManager.cacheX("E_Right_Refresh_CMD", "E_Right_Refresh_CMD3");
        int y = CacheManager.cacheY("E_Right_Refresh_CMD", "E_Right_Refresh_CMD1");
        String page = BuildPage.buildProgress + "/" + BuildPage.buildTotal;
        assertTrue(numberBetween(page, y, left, right), page + " between x " + left + " and " + right);
    }
}
