package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.GameData;
import valneRen.game.CityMap;

/**
 * The web form (platform form 3): on the world map the host page's Country map (step 3) opens the
 * force map; its My city shows the role's own country, again on a second tap and after Switch
 * (the country whose group the force map's reply, 4498, marks his own: relation 0).
 */
class ForceMapMyCityWebFormJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("platform.form", "3");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void myCityShowsTheOwnCountry() {
        JobHarness.newPlayer("webforce1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        GameData.pushStep(3, null);
        JobHarness.until("the force map", 5000, () -> CityMap.gameMode == 6 && CityMap.loadState == 1);
        JobHarness.runFor(300);
        Object own = JobHarness.field(JobHarness.serverRole("webforce1"), "countryId");
        for (String b : new String[] {"forceMapselfcity", "forceMapselfcity", "forceMapswitch", "forceMapselfcity"}) {
            ForceMapJobTest.tapBar(b);
            JobHarness.runFor(200);
            if (b.endsWith("selfcity")) {
                assertEquals(own, CityMap.forceCountryIds[CityMap.selectedCountry], "after " + b);
            }
        }
    }
}
