package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.BuildPage;
import valneRen.game.SupportPanel;

/**
 * A new player's city holds ten more fiefs (CityPlayersJobTest's other roles); on the world map its
 * panel's fief view (封地 查看) lists them on two pages: the list's Next button (image 2617) shows the
 * second page, its Prev button (2612) the first again.
 */
class CityFiefPagesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerPagesThroughTheFiefsOfHisCity() throws Exception {
        JobHarness.newPlayer("fiefpages1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("fiefpages1");
        short city = (Short) JobHarness.field(((java.util.List<?>) JobHarness.field(me, "fiefs")).get(0), "cityId");
        CityPlayersJobTest.otherRoles(10, city, (Long) JobHarness.field(me, "countryId"));
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.tapPanelButton("kinginfofiefcheck");
        JobHarness.until("the city's fiefs", 5000, () -> SupportPanel.pageIndex == 7 && BuildPage.itemIds.length == 10);
        assertEquals(2, BuildPage.maxPage);
        JobHarness.runFor(300);
        // Next: drawn at cancelRect (drawBuildList's 2617)
        JobHarness.tapRect(BuildPage.cancelRect);
        JobHarness.until("the second page", 5000, () -> BuildPage.buttonHeight == 2 && BuildPage.itemIds.length == 1);
        JobHarness.runFor(300);
        // Prev: drawn at arrowUpRect (2612)
        JobHarness.tapRect(BuildPage.arrowUpRect);
        JobHarness.until("the first page again", 5000, () -> BuildPage.buttonHeight == 1 && BuildPage.itemIds.length == 10);
    }
}
