package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.FiefMapPage;
import valneRen.game.SupportPanel;

/**
 * A player's city page (Affairs -> Cities, his first city) names him the city's lord, so the city
 * is his (CityData.isOwnCity, which the own-cities list and the coordinates box read). Once his fief
 * has left the city (the stand-in moves it, as a move order does) the city's next record names no
 * lord of his: the city is no longer his (SupportPanel.handleCityInfoReply unmarks it).
 */
class OwnCityLostJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void cityNoLongerHeldIsNoLongerHis() {
        JobHarness.newPlayer("citylost30", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        long home = SupportPanel.cityId;
        assertTrue(CityData.isOwnCity(home));
        JobHarness.key(262144);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(262144);
        }

        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("citylost30"), "fiefs")).get(0);
        // to the next city of the stand-in's 16
        JobHarness.setField(fief, "cityId", (short) (home % 16 + 1));
        JobHarness.openOwnCityPage();
        assertEquals(home, SupportPanel.cityId);
        assertFalse(CityData.isOwnCity(home));
    }
}
