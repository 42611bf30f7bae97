package valneRen;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CityData;
import valneRen.game.SupportPanel;

/**
 * The city repair page's bottom row after a switch from a repair tab to a ranking tab: the wall
 * tab's quick repair button is not left on the page (nothing draws the page under it again).
 */
class RepairRankRowJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theRankTabsRowIsItsOwn() {
        openRepairPage("rankrow1");
        int x = ui.UiManager.getChildX("fixwall", "fixwall_quick") + 4, y = ui.UiManager.getChildY("fixwall", "fixwall_quick") + 4;
        JobHarness.frame();
        int quick = BasePaint.getScreen().getRGB(x, y);
        // the wall's ranking, the fifth tab
        RepairRankPagesJobTest.tapRepairTab(4);
        JobHarness.until("the ranking tab", 5000, () -> SupportPanel.buildType == 4);
        JobHarness.frame();
        assertNotEquals(quick, BasePaint.getScreen().getRGB(x, y), "the quick repair button at " + x + "," + y);
    }

    /** A new player whose capital's wall is worn opens the city's repair page, on its wall tab. */
    static void openRepairPage(String user) {
        JobHarness.newPlayer(user, "secret123");
        JobHarness.skipGuide();
        CityRepairJobTest.wearWall(CityData.cities[0], 1000, 2000);
        JobHarness.openOwnCityPage();
        JobHarness.tapRect(SupportPanel.infoFourthRect);
        JobHarness.until("the repair page's wall tab", 5000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.defensePage && SupportPanel.buildType == 1);
    }
}
