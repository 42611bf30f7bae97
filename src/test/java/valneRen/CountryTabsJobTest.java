package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.RoleData;
import valneRen.game.CountryPage;
import valneRen.game.DonateScreen;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;

/**
 * The main menu's Country entries open each its own tab of the country page, not the overview:
 * Corps the country's member ranking (5126 type 1, the player in it), News the country's notice
 * and declaration, without the overview's members and funds buttons; each closes by its return icon.
 */
class CountryTabsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void corpsAndNewsShowTheirOwnPages() {
        JobHarness.newPlayer("tabs1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(6, 2);
        JobHarness.until("the corps' member ranking", 10000, () -> PageMain.getStatus() == 8
                && DonateScreen.groupNames != null && DonateScreen.groupNames[1] != null);
        assertEquals(1, DonateScreen.groupType);
        assertTrue(Arrays.asList(DonateScreen.groupNames[1]).contains(RoleData.name),
                RoleData.name + " in " + Arrays.toString(DonateScreen.groupNames[1]));
        JobHarness.runFor(300);
        int[] funds = DonateScreen.firstRect;
        int[] withButton = pixels(funds);
        close();

        JobHarness.menu(6, 1);
        JobHarness.until("the news tab", 5000, () -> PageMain.getStatus() == 8 && CountryPage.pageIndex == 2);
        JobHarness.runFor(300);
        // the overview's funds button is not drawn where it stands on the other tabs
        int[] news = pixels(funds);
        int differ = 0;
        for (int i = 0; i < news.length; i++) {
            differ += news[i] != withButton[i] ? 1 : 0;
        }
        assertTrue(differ > news.length / 4, differ + " of " + news.length + " pixels differ");
        close();
    }

    /** The screen's pixels in a rectangle (x, y, w, h). */
    private static int[] pixels(int[] r) {
        return BasePaint.getScreen().getRGB(r[0], r[1], r[2], r[3], null, 0, r[2]);
    }

    /** Taps the page's return icon, back to the fief page, and closes the main menu left open. */
    private static void close() {
        int[] r = GameDialogUi.iconRect;
        JobHarness.tap(r[0] + 10, r[1] + 10);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
            JobHarness.runFor(300);
        }
    }
}
