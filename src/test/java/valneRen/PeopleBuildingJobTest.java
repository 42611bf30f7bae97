package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityInfo;
import valneRen.data.RoleData;

/**
 * A new player opens his people building (人口建筑) on the city page's building tab: its 人口占用
 * reads the room his soldiers take and the room there is for them, as the HUD's soldiers figures
 * (the role's state, RoleData.capA / capB), not 0/0. He upgrades it: the room for his soldiers
 * (the HUD's and the recruit boxes' capB) rises by its 人口上限 of the new level less the old's, as
 * the building's data (CityBattleScreen.getSlotValue) says on its page, and his power (the role page's
 * 名) as the server counts it with the new level.
 */
class PeopleBuildingJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void peopleBuildingShowsTheFiefsPopulation() throws ReflectiveOperationException {
        JobHarness.newPlayer("people1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        BuildJobTest.tapBuildingRow(BuildJobTest.slotOfType(1));
        assertTrue(RoleData.capB > 0, "the room the fief gives");
        assertEquals(RoleData.capA, CityInfo.usedPopulation);
        assertEquals(RoleData.capB, CityInfo.populationLimit);
        long cap = RoleData.capB;
        BuildJobTest.tapCommand("checkhouse", "checkhouse_level");
        BuildJobTest.confirmUpgrade();
        long rise = CityBattleScreen.getSlotValue(1, 2) - CityBattleScreen.getSlotValue(1, 1);
        assertTrue(rise > 0, "the data's 人口上限 rises");
        JobHarness.until("the cap of level 2", 15000, () -> RoleData.capB == cap + rise);
        // the role page's 名: the power the server counts (World.Role.power, its building levels among it)
        Object role = JobHarness.serverRole("people1");
        java.lang.reflect.Method power = role.getClass().getDeclaredMethod("power");
        power.setAccessible(true);
        assertEquals(power.invoke(role), RoleData.getPower());
    }
}
