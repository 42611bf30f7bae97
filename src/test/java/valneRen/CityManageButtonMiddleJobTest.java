package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities) and its manage tab, and
 * taps the middle of its tax button, as drawn (a quarter of the tab's width): the tax form opens.
 */
class CityManageButtonMiddleJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aTapInTheMiddleOfAManageButtonTakes() {
        JobHarness.newPlayer("managemiddle1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(4);
        int x = ui.UiManager.getChildX("manage", "manage2");
        int y = ui.UiManager.getChildY("manage", "manage2");
        JobHarness.tap(x + SupportPanel.altIcons[2] / 8, y + BaseRes.getResHeight(49, 0) / 2);
        JobHarness.until("the tax form", 3000, () -> SupportPanel.state == SupportPanel.stateManage);
        assertEquals(97, SupportPanel.manageAction);
    }
}
