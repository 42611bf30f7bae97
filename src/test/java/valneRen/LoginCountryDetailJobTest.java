package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.ButtonUi;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginFlow;

/**
 * On the old login's country page (GuestCreatesRoleJobTest's way) each country's row names its
 * king and his level, and the detail page of the first country shows its name, king and members
 * as the server has them (4106): the first player, who made his role on the HD pages, is the king
 * of his country. The page's bottom buttons stand under the list, 选国说明 one word; a row's king
 * stands under its country's name.
 */
class LoginCountryDetailJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void countryPageShowsKingsAndTheDetail() throws Exception {
        JobHarness.newPlayer("kd0", "secret123");
        JobHarness.skipGuide();
        Object king = JobHarness.serverRole("kd0");
        long kingdom = (Long) JobHarness.field(king, "countryId");
        GuestCreatesRoleJobTest.toCountryChooser();
        // its bottom buttons are placed: 选国说明 (image 3139, the title of the page it opens) reads one word
        JobHarness.runFor(300);
        short[] b = ButtonUi.CacheManager.find("countrylist_illu").rect;
        MallRechargeWordJobTest.assertOneWord(CityBattleScreen.handleLocalKey("chooseCountry", "countrylist_illu"),
                GameUtil.getButtonY("chooseCountry", "countrylist_illu"), b[2], b[3], 3139);
        int g = LoginFlow.countryGroup;
        // the first row's lines stand one under another, its cities' line a third of the row below the name
        int[] list = CityBattleScreen.getTabIndexArray("chooseCountry");
        int infoX = list[0] + 15 + BaseRes.getResWidth(DrawHelper.flagIcon(LoginFlow.countryFlags[g][0], 0), 0);
        int textY = list[1] + GameUtil.itemY("chooseCountry", 0) - list[4];
        // (drawn over the name, the king's and cities' lines end 32 px below its top)
        assertTrue(JobHarness.textPixels(3381657, infoX, textY + 34, list[0] + list[2] - infoX, 16) > 20,
                "the cities' line under the king's, under the name");
        // the row of the king's country names him and his level
        int row = 0;
        while (LoginFlow.countryData[g][row] != kingdom) {
            row++;
        }
        assertEquals(JobHarness.field(king, "name"), LoginFlow.countryCities[g][row]);
        assertEquals(((Number) JobHarness.field(king, "grade")).byteValue(), LoginFlow.kingLevels[g][row]);
        // the first country's detail page
        long first = LoginFlow.countryData[g][0];
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the country's detail", 10000, () -> LoginFlow.chooseState == 2);
        JobHarness.runFor(300);
        assertEquals(LoginFlow.countryNames[g][0], CountryPage.countryName);
        assertEquals(first == kingdom ? JobHarness.field(king, "name") : "", CountryPage.countryNotice);
        assertEquals(first == kingdom ? 1 : 0, CountryPage.aCount);
    }
}
