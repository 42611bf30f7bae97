package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.MarketPage;

/**
 * A player with silver buys copper in the market's gold tab, paid in silver (4434 type 3); then the
 * role page's Info tab: its silver box reads the silver held now, as after a new game login.
 */
class MarketSilverRoleInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void infoShowsTheSilverLeftAfterTheMarket() {
        JobHarness.newPlayer("msilver1", "secret123");
        JobHarness.skipGuide();
        JobHarness.setField(JobHarness.serverRole("msilver1"), "silver", 2000L);
        JobHarness.logInAgain("msilver1", "secret123");
        JobHarness.intoOwnFief();
        // the gold tab's copper row, the count 1, Silver, the confirm's OK
        JobHarness.menu(4, 0);
        JobHarness.until("the market rates", 10000, () -> MarketPage.copperRate != 0 && MarketPage.tradeMode == 0);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the silver left", 5000, () -> CityBattleScreen.silver == 1990L && MarketPage.state == 0);
        // its 返回: the fief page, whose menu left open closes as after the mall
        JobHarness.key(262144);
        JobHarness.key(JobHarness.KEY_OK);
        MallGoldJobTest.leaveMall();

        // the Info tab; then the same tab after a new login, whose silver is the server's
        RoleInfoJobTest.openRoleInfo();
        JobHarness.runFor(300);
        int[] after = MansionGoldAddJobTest.infoBlock();
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        MallGoldJobTest.leaveMall();
        JobHarness.logInAgain("msilver1", "secret123");
        JobHarness.intoOwnFief();
        RoleInfoJobTest.openRoleInfo();
        JobHarness.runFor(300);
        assertArrayEquals(MansionGoldAddJobTest.infoBlock(), after, "the Info tab after the market as after a new login");
    }
}
