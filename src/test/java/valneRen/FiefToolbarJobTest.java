package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.CityMap;

/**
 * A new player who skipped the guide is on his fief page: its bottom toolbar lays its five icons
 * in slots as wide as its first icon, a gap apart; each icon (the fief page's own second icon
 * among them) fits its slot, so none runs into the next.
 */
class FiefToolbarJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theToolbarsIconsFitTheirSlots() {
        JobHarness.newPlayer("toolbar1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        assertEquals(9, PageMain.getStatus());
        assertEquals(5, CityMap.menuIcons.length);
        for (short icon : CityMap.menuIcons) {
            assertTrue(BaseRes.getResWidth(icon, 0) <= CityMap.toolbarIconW
                    && BaseRes.getResHeight(icon, 0) <= CityMap.toolbarIconH, "icon " + icon + " in its slot");
        }
    }
}
