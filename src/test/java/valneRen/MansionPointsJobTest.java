package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;

/**
 * A player with gold opens the commander mansion (Role, Info, the mansion's tab) and the page of
 * its strategy value (the add button beside it). He raises the value's limit (the centre button,
 * confirmed: 25608), then opens the exchange page (the left button), picks gold and confirms the
 * amount offered: the server adds the points (25607) and the page shows the new value; the mansion
 * shown again as after a new start shows the points the server holds (25600). (A new
 * player has no gold: the test gives the server's role some, as the mall would.)
 */
class MansionPointsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Confirms the open confirm box with its first button. */
    static void confirm() {
        JobHarness.until("the confirm box", 3000, () -> DrawHelper.dialogShowing);
        int[] r = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    /** Sets a long field of the role the server stand-in keeps for the account. */
    static void setServerLong(String account, String name, long value) throws ReflectiveOperationException {
        Object role = JobHarness.serverRole(account);
        Field f = role.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setLong(role, value);
    }

    /** From the fief page: the mansion, its info, its strategy points page. */
    static void toStrategyPage() {
        MansionJobTest.openMansion();
        strategyPageFromMansion();
    }

    /** From the role page's mansion tab: its info, its strategy points page. */
    static void strategyPageFromMansion() {
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2
                && CityBattleScreen.detailButton != null);
        JobHarness.runFor(500);
        JobHarness.tapRect(CityBattleScreen.detailButton);
        JobHarness.until("the strategy page", 3000, () -> CityBattleScreen.layoutMode == 3
                && CityBattleScreen.lastIndex == 1);
    }

    @Test
    void playerRaisesTheLimitAndBuysStrategyPointsWithGold() throws Exception {
        JobHarness.newPlayer("points1", "secret123");
        JobHarness.skipGuide();
        setServerLong("points1", "gold", 500);
        toStrategyPage();

        // the limit: +100 for the server's price in gold, as the login and the mansion's answer give it
        JobHarness.tapRect(CityBattleScreen.limitAddRect);
        JobHarness.until("the raise's confirm", 3000, () -> DrawHelper.dialogShowing && CityBattleScreen.lastIndex == 3);
        assertEquals(CityBattleScreen.localize(3213, "re_\u786e\u5b9a\u4f7f\u7528\u9ec4\u91d1\u589e\u52a0\u8c0b\u7565\u503c\u4e0a\u9650",
                new String[][]{{"\u9ec4\u91d1\u6570", "100"}, {"\u8c0b\u7565\u503c", "100"}}), DrawHelper.messageText);
        confirm();
        JobHarness.until("the limit raised", 5000, () -> CityBattleScreen.strategyLimit == 400
                && CityBattleScreen.lastIndex == 1);
        assertEquals(400L, CityBattleScreen.available);

        // the exchange page, paid in gold, the amount it offers confirmed
        JobHarness.tapRect(CityBattleScreen.modeButtonRect);
        JobHarness.until("the exchange page", 3000, () -> CityBattleScreen.lastIndex == 5
                && CityBattleScreen.state == 1);
        JobHarness.tapRect(CityBattleScreen.buttonRects4);
        int points = CityBattleScreen.amount;
        JobHarness.tapRect(CityBattleScreen.labelRects);
        confirm();
        JobHarness.until("the points added", 5000, () -> CityBattleScreen.strategyValue == points
                && CityBattleScreen.state == 1);
        assertEquals(points, JobHarness.field(JobHarness.serverRole("points1"), "mansionSp"));
        assertEquals(400L - points, CityBattleScreen.available);

        // the back key, as their returns: the page closes onto the strategy page, and that onto the mansion
        JobHarness.key(0x40000);
        JobHarness.until("back to the strategy page", 3000, () -> CityBattleScreen.lastIndex == 1);
        JobHarness.key(0x40000);
        JobHarness.until("back to the seats", 3000, () -> CityBattleScreen.layoutMode == 0);

        // as after the game is started again (no strategy state held), the Info tab, then the mansion's: its answer
        // brings the points and the limit the server holds
        CityBattleScreen.strategyValue = CityBattleScreen.battleLevel = 0;
        CityBattleScreen.strategyLimit = CityBattleScreen.battleTotalTime = 300;
        for (int t : new int[] {0, 6}) {
            int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", t);
            JobHarness.tap(tab[0] + 4, tab[1] + 4);
            JobHarness.runFor(500);
        }
        JobHarness.until("the server's points on the mansion", 5000, () -> CityBattleScreen.strategyValue == points
                && CityBattleScreen.strategyLimit == 400 && CityBattleScreen.battleLevel == points);
    }
}
