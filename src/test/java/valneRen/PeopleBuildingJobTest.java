package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityInfo;
import valneRen.data.RoleData;

/**
 * A new player opens his people building (人口建筑) on the city page's building tab: its 人口占用
 * reads the room his soldiers take and the room there is for them, as the HUD's soldiers figures
 * (the role's state, RoleData.capA / capB), not 0/0.
 */
class PeopleBuildingJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void peopleBuildingShowsTheFiefsPopulation() {
        JobHarness.newPlayer("people1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        BuildJobTest.tapBuildingRow(BuildJobTest.slotOfType(1));
        assertTrue(RoleData.capB > 0, "the room the fief gives");
        assertEquals(RoleData.capA, CityInfo.usedPopulation);
        assertEquals(RoleData.capB, CityInfo.populationLimit);
    }
}
