package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.GameDialogUi;
import valneRen.game.LoginScreen;

/**
 * The role form's country page: its values stand beside their names (drawn in the text colour), the
 * countries are a row of tabs drawn over the info area, and a tap on another country's tab picks it
 * and shows its data.
 */
class CountryPageTabsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Pixels of the text colour in the rectangle. */
    private static int textPixels(int x, int y, int w, int h) {
        int n = 0;
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                n += (BasePaint.getScreen().getRGB(i, j) & 0xFFFFFF) == GameDialogUi.colors[0] ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void theCountryTabsShowAndATapPicksOne() throws Exception {
        JobHarness.toLoginPage();
        JobHarness.register("ctytabs1", "secret123");
        JobHarness.pickServer();
        JobHarness.openRoleForm();
        JobHarness.choose(LoginScreen.comListCreateRole, 4);
        JobHarness.until("the first country shown", 10000, () -> LoginScreen.state == 6 && LoginScreen.countryIds != null
                && LoginScreen.countryIds[0] != null);
        JobHarness.runFor(300);
        short[] info = LoginScreen.countryInfoRect;
        // the rows under the name: the names of king, scale, efficiency, rank and of tech, cities, members, merit
        int names = textPixels(info[0], info[1] + 80, info[2], 110);
        assertTrue(names > 20, "the rows' names: " + names);
        int tabs = CityBattleScreen.indexOfName(LoginScreen.countryLabelId);
        int x = CityBattleScreen.offsets[tabs][1];
        int y = CityBattleScreen.slotCoords[tabs][1];
        int flag = CityBattleScreen.slotGrid[tabs][1][0];
        // the country's picture centred on its tab
        int at = x + (CityBattleScreen.getTabItemWidth(tabs, 1) - BaseRes.getResWidth(flag, 0)) / 2;
        assertTrue(EnemyListTabsJobTest.shows(flag, at, y, 8), "the second country's tab");
        JobHarness.tap(x + 5, y + 5);
        JobHarness.until("the second country shown", 10000, () -> LoginScreen.selectedCountry == 1
                && LoginScreen.countryIds[1] != null);
    }
}
