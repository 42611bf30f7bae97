package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.DrawMath;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.game.GameData.GameUtil;

/**
 * A new player who skipped the guide taps his fief page toolbar's second icon before any other page:
 * the list of his fiefs opens (BuildPage.setMode read the dialog area, GameDialogUi.panelRect, which
 * only a page opened before had laid out: it threw).
 */
class FiefListToolbarFirstJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theFiefListOpensFirstThing() {
        JobHarness.newPlayer("fieflist1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        int w = CityMap.toolbarIconW;
        JobHarness.tap(DrawMath.stride(CityMap.toolbarGap, w, 1, CityMap.toolbarX) + w / 2, CityMap.toolbarY + CityMap.toolbarIconH / 2);
        JobHarness.until("the list of his fiefs", 3000, () -> FiefMapPage.state == 4 && FiefMapPage.lastAction == 22
                && GameUtil.getListSize("itemlist") == 1);
        assertEquals(9, PageMain.getStatus());
    }
}
