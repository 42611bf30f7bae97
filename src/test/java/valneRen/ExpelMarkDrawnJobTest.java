package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;

/**
 * On the expel list of his city (ExpelListJobTest's way) the lord taps his fief's row: its box shows
 * the mark (picture 1657, BuildPage.drawEntry) that it did not show before the tap.
 */
class ExpelMarkDrawnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void tappedRowShowsItsMark() throws Exception {
        ExpelSelectAllTest.openExpelList("expelmark1");
        // the first row's box: drawEntry's x, centred in the row
        int[] list = CityBattleScreen.getTabIndexArray("itemlist");
        int top = list[1] + GameUtil.itemY("itemlist", 0) - list[4];
        int boxY = top + (BuildPage.rowH - BaseRes.getResHeight(1656, 0)) / 2;
        assertFalse(EnemyListTabsJobTest.shows(1657, list[0] + 5, boxY, 0), "marked before the tap");
        JobHarness.tap(list[0] + 40, top + 20);
        JobHarness.until("the row marked", 3000, () -> BuildPage.countSelected() == 1);
        JobHarness.frame();
        assertTrue(EnemyListTabsJobTest.shows(1657, list[0] + 5, boxY, 0), "the row's mark is not drawn");
    }
}
