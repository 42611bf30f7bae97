package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map (System -> World map), brings a city of
 * his country that is no gate of its capital into view and taps it: its panel. Its campaign button
 * (城主竞选) asks the server for the cities next to the capital (4891: the client knows the capital
 * from the login's city table) and, the city not among them, for the campaign (4928) and its
 * applicants (4932): the campaign page shows the sign-up running with no applicant. Its sign-up
 * entry opens the applicants' list, whose sign-up button signs him up (4934): the server counts
 * him among the city's applicants.
 */
class CampaignJobTest {

    @BeforeAll
    static void start() throws Exception {
        startAtNoon();
    }

    /** Starts the client and the server, whose clock stands at noon: the city-lord campaign's sign-up (it ends 20 minutes before midnight). */
    static void startAtNoon() throws Exception {
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The applicants the server keeps, by city. */
    private static Map<?, ?> applicants() {
        try {
            Field f = Class.forName("server.Campaign").getDeclaredField("APPLICANTS");
            f.setAccessible(true);
            return (Map<?, ?>) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void playerSignsUpForTheCityLord() {
        JobHarness.newPlayer("campaign1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        assertEquals(CityData.getName(CityData.cities[0]), CountryData.homeCityName);
        long target = JobHarness.innerCity("campaign1");
        JobHarness.scrollToCity(target);
        JobHarness.tapCity(target);
        JobHarness.runFor(300);
        assertEquals(target, SupportPanel.cityId);
        JobHarness.tapPanelButton("cityelection");
        // the campaign page: the sign-up runs, no applicant yet, the player not among them
        JobHarness.until("the campaign page", 5000, () -> SupportPanel.pageIndex == 12);
        JobHarness.runFor(300);
        assertEquals(0, SupportPanel.menuState);
        assertEquals(0, SupportPanel.signupState);
        assertEquals(0, SupportPanel.applicantTotal);
        assertTrue(SupportPanel.getCampaignRemainTime() > 0, "the sign-up is over");
        // its sign-up entry: the applicants' list
        int[] entry = SupportPanel.supportEntryRect;
        JobHarness.tap(entry[0] + 4, entry[1] + 4);
        JobHarness.until("the applicants' list", 5000, () -> SupportPanel.menuState == 4);
        assertEquals(0, SupportPanel.roleCount);
        // its sign-up button: the server's answer, one applicant, the player
        int[] signUp = SupportPanel.signUpRect;
        JobHarness.tap(signUp[0] + 4, signUp[1] + 4);
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.menuState == 54);
        assertEquals(1, SupportPanel.applicantTotal);
        Object role = JobHarness.serverRole("campaign1");
        assertEquals(List.of(JobHarness.field(role, "id")), applicants().get(target));
    }
}
