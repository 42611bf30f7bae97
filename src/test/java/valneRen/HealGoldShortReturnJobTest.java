package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * The heal cost box's gold heal with no gold (a new player's 0): the box 黄金不足 (购买 / 返回); its 返回 brings
 * him back on the wounded tab's cost box he opened it from, which takes the input again: its return closes it.
 */
class HealGoldShortReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void returnOfTheGoldShortBoxLandsOnTheHealPanel() {
        JobHarness.newPlayer("healshortgold1", "secret123");
        JobHarness.skipGuide();
        HealJobTest.marchHomeWounded("healshortgold1");
        ArmyRecallJobTest.backToFief();
        HealJobTest.openWoundedTab();
        HealJobTest.askHealAll();

        BuildJobTest.tapCommand("healSoldier", "healSoldier_gold");
        JobHarness.until("the 黄金不足 box", 3000, () -> PageMain.getStatus() == 56 && DrawHelper.dialogShowing);
        int[] back = DrawHelper.buttonRect(1, 2);
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        JobHarness.until("the box closed", 3000, () -> !DrawHelper.dialogShowing);
        JobHarness.runFor(500);
        assertEquals(12, PageMain.getStatus());
        assertEquals(3, BuildPage.pageIndex);
        BuildJobTest.tapCommand("healSoldier", "healSoldier_return");
        JobHarness.until("the cost box closed", 3000, () -> CityBattleScreen.findKeyIndex("healSoldier") == -1);
        assertEquals(12, PageMain.getStatus());
    }
}
