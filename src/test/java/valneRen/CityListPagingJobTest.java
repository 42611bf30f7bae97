package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.CityPageFlow;

/**
 * A player whose own cities fill more than one page of the city list (ten rows a page; his client's
 * record marks every city his): its next page button shows page 2, previous page 1, and a page
 * number typed into its page input shows that page.
 */
class CityListPagingJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void nextPageAndTypedPageTurnTheCityList() {
        JobHarness.newPlayer("citypages1", "secret123");
        JobHarness.skipGuide();
        Arrays.fill(CityData.cityMine, 1);
        CityListHeldAndFiefCityJobTest.openOwnCities();
        assertEquals(6, CityPageFlow.cooldown);
        assertEquals((CityData.count + 9) / 10, CityPageFlow.pageCount2);
        JobHarness.tapRect(CityPageFlow.nextPageRect);
        JobHarness.until("page 2", 3000, () -> CityPageFlow.pageIndex3 == 1);
        JobHarness.tapRect(CityPageFlow.prevPageRect);
        JobHarness.until("page 1", 3000, () -> CityPageFlow.pageIndex3 == 0);
        JobHarness.text("compage", "2");
        JobHarness.until("the typed page", 3000, () -> CityPageFlow.pageIndex3 == 1);
    }
}
