package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.CountryPage;
import valneRen.game.GameDialogUi;
import valneRen.game.TopListPage;

/**
 * In the rankings' country list (RankingsOwnCountryTest's way), the row of another country asks
 * the server for that country's details (4106, CountryPage.confirmState3 2): they open in the
 * detail popup over the list (TopListPage state 5), whose return button, as its title's red Return,
 * goes back to the list.
 */
class RankingsOtherCountryJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A new player, Rankings in the main menu, the country tab of its tab bar: the country list. */
    static void toCountryList(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        RankingsKindsJobTest.tapTab("toplist", 2);
        JobHarness.until("the country list", 5000, () -> TopListPage.cardIds != null && TopListPage.cardIds[0] != null);
    }

    /** Taps row of the country list. */
    static void tapCountryRow(int row) {
        int[] list = CityBattleScreen.getTabIndexArray(TopListPage.countryListKey);
        JobHarness.tap(list[0] + list[2] / 2, list[1] + TopListPage.rowHeight * row + TopListPage.rowHeight / 2);
    }

    @Test
    void anotherCountrysRowShowsItsDetail() {
        toCountryList("othercountry1");
        long own = (Long) JobHarness.field(JobHarness.serverRole("othercountry1"), "countryId");
        int row = 0;
        while (TopListPage.cardIds[0][row] == own) {
            row++;
        }
        Object other = country(TopListPage.cardIds[0][row]);
        // another country's row: picked, then confirmed
        tapCountryRow(row);
        if (TopListPage.state == 1) {
            JobHarness.key(JobHarness.KEY_OK);
        }
        JobHarness.until("the country's detail", 5000, () -> TopListPage.state == 5);
        assertEquals(34, PageMain.getStatus());
        assertEquals(JobHarness.field(other, "name"), CountryPage.countryName);
        // the new player is the only role: the other country has no members and no king
        assertEquals(0, CountryPage.cityLevel);
        assertEquals("", CountryPage.cityOwnerName);
        JobHarness.runFor(300);
        // members, merit, world and country rank: each label (3381657) on its own line
        short[] r = CacheManager.getRect("countrydetail");
        // the first line (members) starts below the separator under the title box (its bar lay across it)
        int separator = GameDialogUi.panelRect[4] + 10 + BasePaint.getFontHeight() * 2 + 3;
        assertTrue(r[1] - r[5] >= separator + scriptAPI.baseAPI.BaseRes.getResHeight(10, 0), "the separator over the first line");
        java.awt.image.BufferedImage screen = BasePaint.getScreen();
        for (int line = 0; line < 4; line++) {
            int n = 0;
            int top = r[1] - r[5] + line * GameDialogUi.fontHeight;
            for (int y = top; y < top + GameDialogUi.fontHeight; y++) {
                for (int x = r[0]; x < r[0] + r[2]; x++) {
                    n += JobHarness.textColour(screen.getRGB(x, y), 3381657) ? 1 : 0;
                }
            }
            assertTrue(n > 0, "no label on line " + line);
        }
        JobHarness.tapGroupButton("countrydetail", "countrydetail_return");
        JobHarness.until("back on the list", 3000, () -> TopListPage.state == 1);
        // the detail again (the row is still picked), closed by its title's red Return: the list
        // again, the rankings stay open
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the country's detail again", 5000, () -> TopListPage.state == 5);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("back on the list", 3000, () -> TopListPage.state == 1);
        JobHarness.runFor(300);
        assertEquals(34, PageMain.getStatus());
    }

    /** The server stand-in's country of this id. */
    private static Object country(long id) {
        for (Object c : (java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            if ((Long) JobHarness.field(c, "id") == id) {
                return c;
            }
        }
        throw new AssertionError("no country " + id);
    }
}
