package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityListPage;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities) and taps the View beside
 * the info tab's 封地 row: the list of the city's fiefs stands under its title (Fiefs, image 8284) in
 * the page's title band.
 */
class CityFiefListTitleJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void fiefListHasItsTitle() {
        JobHarness.newPlayer("fieftitle1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        JobHarness.tapRect(SupportPanel.infoSecondRect);
        JobHarness.until("the fief list", 5000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.fiefListPage && CityListPage.cityIds.length > 0);
        JobHarness.runFor(300);
        // the title's gold (8284's fill) in the band above the panel's line
        int gold = JobHarness.textPixels(0xD8B050, DrawHelper.panelX, DrawHelper.panelY, DrawHelper.panelWidth,
                DrawHelper.contentY - DrawHelper.panelY);
        assertTrue(gold > 200, "the title in the band: " + gold);
    }
}
