package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.DrawMath;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.game.GameData.GameUtil;

/**
 * A new player with a second fief (FiefAbandonJobTest's steps) taps his fief page toolbar's second
 * icon: the list of his fiefs (FiefMapPage's lastAction 22, BuildPage.setMode(0, 0)). The row he
 * taps is the fief entered: his first, then from there his second (the page read the chosen row
 * from BuildPage.cityIndex, which nothing set: always the first fief).
 */
class FiefSwitchToolbarJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theFiefTappedInTheToolbarsListIsEntered() {
        JobHarness.newPlayer("fiefswitch1", "secret123");
        JobHarness.skipGuide();
        FiefAbandonJobTest.openSecondFief();
        List<?> fiefs = (List<?>) JobHarness.field(JobHarness.serverRole("fiefswitch1"), "fiefs");
        for (int row : new int[] {0, 1}) {
            int w = CityMap.toolbarIconW;
            JobHarness.tap(DrawMath.stride(CityMap.toolbarGap, w, 1, CityMap.toolbarX) + w / 2, CityMap.toolbarY + CityMap.toolbarIconH / 2);
            JobHarness.until("the list of his fiefs", 3000, () -> FiefMapPage.state == 4 && FiefMapPage.lastAction == 22
                    && GameUtil.getListSize("itemlist") == 2);
            JobHarness.runFor(300);
            int[] list = CityBattleScreen.getTabIndexArray("itemlist");
            JobHarness.tap(list[0] + 30, list[1] + GameUtil.itemY("itemlist", row) - list[4] + 10);
            Object id = JobHarness.field(fiefs.get(row), "id");
            JobHarness.until("the fief of row " + row, 5000, () -> FiefMapPage.state == 0 && id.equals(FiefMapPage.mapId));
            JobHarness.runFor(500);
        }
        assertEquals(9, PageMain.getStatus());
    }
}
