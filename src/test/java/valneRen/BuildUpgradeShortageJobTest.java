package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * An upgrade short of copper (BuildJobTest's way to the copper mine's upgrade panel) offers the
 * shortage notice (showResourceShortage: buy copper?), not a bare tip, and sends no upgrade.
 */
class BuildUpgradeShortageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void upgradeShortOfCopperOffersToBuy() {
        JobHarness.newPlayer("upshort1", "secret123");
        JobHarness.skipGuide();
        // no copper, on the server and in the client's count, as the next login would tell him
        JobHarness.setField(JobHarness.serverRole("upshort1"), "copper", 0L);
        RoleData.accumA = 0;
        BuildJobTest.openUpgrade();
        BuildJobTest.tapCommand("buildlevel", "buildlevel_level");
        JobHarness.until("the shortage notice", 3000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(3375, "re_\u5efa\u9020\u8d44\u6e90\u4e0d\u8db3\u63d0\u793a",
                new String[][] {{"ziyuan", CityBattleScreen.localize(2347, "di_\u94dc\u94b1", null)}}), DrawHelper.messageText);
        assertEquals(1, BuildPage.dialogState);
        assertEquals(0, CityBattleScreen.countActiveLevels(0));
    }
}
