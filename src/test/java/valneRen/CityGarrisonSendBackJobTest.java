package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.CityPageFlow;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities), its manage tab and
 * Guard: the city's garrison page. Its Send opens the list of his generals to station there; the
 * list's return takes him back to the garrison page, with no focus frame of that return left on
 * it, and the page's own return then leaves for the tabs.
 */
class CityGarrisonSendBackJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerLeavesTheGeneralsListOfHisGarrisonPage() {
        JobHarness.newPlayer("garrisonsend1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(4);
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage3") + 4, ui.UiManager.getChildY("manage", "manage3") + 4);
        JobHarness.until("the garrison page", 5000, () -> SupportPanel.state == SupportPanel.stateManage
                && CityPageFlow.cooldown == 60 && CityPageFlow.cityRectCount > 0);
        JobHarness.runFor(300);
        JobHarness.tapRect(CityPageFlow.garrisonRect4);
        JobHarness.until("the generals' list", 3000, () -> CityPageFlow.cooldown == 2 && AttackPanel.pageState == 9);
        JobHarness.runFor(300);
        JobHarness.tapItem("adjust", "return");
        JobHarness.until("the garrison page again", 3000, () -> CityPageFlow.cooldown == 60);
        JobHarness.runFor(300);
        assertEquals(SupportPanel.stateManage, SupportPanel.state);
        // the list's tapped return left no focus frame on the garrison page
        assertFalse(valneRen.game.DrawHelper.focused);
        short[] back = CityPageFlow.contentRect;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertEquals(10, PageMain.getStatus());
    }
}
