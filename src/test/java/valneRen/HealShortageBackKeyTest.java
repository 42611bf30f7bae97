package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * The heal cost box's copper heal with too little copper (HealGoldTest's way, his copper taken): the shortage
 * notice, closed by the back key (its cancel): the cost box takes the input again, and its return closes it.
 */
class HealShortageBackKeyTest {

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
    void backKeyClosesTheShortageNotice() {
        JobHarness.newPlayer("healshort1", "secret123");
        JobHarness.skipGuide();
        HealJobTest.marchHomeWounded("healshort1");
        ArmyRecallJobTest.backToFief();
        JobHarness.setField(JobHarness.serverRole("healshort1"), "copper", 0L);
        JobHarness.logInAgain("healshort1", "secret123");
        JobHarness.intoOwnFief();
        HealJobTest.openWoundedTab();
        HealJobTest.askHealAll();

        BuildJobTest.tapCommand("healSoldier", "healSoldier_heal");
        JobHarness.until("the shortage notice", 3000, () -> BuildPage.shortagePopup && DrawHelper.dialogShowing);
        JobHarness.key(0x40000);
        JobHarness.until("the notice closed", 3000, () -> !BuildPage.shortagePopup);
        BuildJobTest.tapCommand("healSoldier", "healSoldier_return");
        JobHarness.until("the cost box closed", 3000, () -> CityBattleScreen.findKeyIndex("healSoldier") == -1);
        assertEquals(12, PageMain.getStatus());
    }
}
