package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.GameData;
import valneRen.game.SoldierData;

/**
 * A new player takes the nearest resource point with his general (ResourceGiveUpJobTest's way) and
 * opens Affairs -> Resource points: the page asks for his sites itself (requestCountryInfo, 5492)
 * and lists his site, with no message box over it.
 */
class ResourcePointsListedJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A new player holding the nearest site, on the resource points page with his site listed. Gives its id. */
    static long openHisSites(String account) {
        ResourceOccupyJobTest.toExpeditionPage(account);
        long site = ResourceGiveUpJobTest.occupyNearestSite();
        // the march takes the site on its arrival
        MarchEndJobTest.battleFought(account);
        ArmyRecallJobTest.backToFief();
        JobHarness.runFor(500);
        JobHarness.menu(3, 3);
        JobHarness.until("the resource points", 5000, () -> PageMain.getStatus() == 36);
        JobHarness.until("his site listed", 5000, () -> GameData.GameUtil.listCount("resourcelist") == 1);
        return site;
    }

    @Test
    void resourcePointsPageListsHisSiteOnOpening() {
        long site = openHisSites("sitelist1");
        JobHarness.runFor(300);
        assertArrayEquals(new long[] {site}, SoldierData.BagConfig.resourceIds);
        assertFalse(DrawHelper.dialogShowing, "no message box over the list");
    }
}
