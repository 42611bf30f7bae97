package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.game.CityMap;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;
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

    static final int KEY_RIGHT = 8;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The server's city of this id. */
    private static Object city(long id) {
        for (Object m : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")) {
            if ((Long) JobHarness.field(m, "id") == id) {
                return m;
            }
        }
        throw new AssertionError("no city " + id);
    }

    /** A city of the role's country more than 600 from its capital (no gate of it), the nearest such. */
    private static long innerCity(String account) {
        long country = (Long) JobHarness.field(JobHarness.serverRole(account), "countryId");
        Object capital = null;
        for (Object c : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            if ((Long) JobHarness.field(c, "id") == country) {
                capital = city((Short) JobHarness.field(c, "capital"));
            }
        }
        short cx = (Short) JobHarness.field(capital, "x");
        short cy = (Short) JobHarness.field(capital, "y");
        long best = -1;
        double bestD = 1e9;
        for (Object m : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")) {
            double d = Math.hypot((Short) JobHarness.field(m, "x") - cx, (Short) JobHarness.field(m, "y") - cy);
            if ((Long) JobHarness.field(m, "countryId") == country && d > 600 && d < bestD) {
                bestD = d;
                best = (Long) JobHarness.field(m, "id");
            }
        }
        return best;
    }

    /** On the world map: holds the arrow keys until the city with this id is in the middle of the screen. */
    private static void scrollTo(long id) {
        short tx = (short) ((Short) JobHarness.field(city(id), "x") / 10);
        short ty = (short) ((Short) JobHarness.field(city(id), "y") / 10);
        int targetX = tx * 64 - GameDialogUi.screenWidth / 2;
        int targetY = ty * 64 - GameDialogUi.screenHeight / 2;
        if (CityMap.offsetX < targetX) {
            BaseInput.keyPressed(KEY_RIGHT);
            JobHarness.until("the city in view", 20000, () -> CityMap.offsetX >= targetX);
            BaseInput.keyReleased(KEY_RIGHT);
        }
        if (CityMap.offsetY < targetY) {
            BaseInput.keyPressed(JobHarness.KEY_DOWN);
            JobHarness.until("the city in view", 20000, () -> CityMap.offsetY >= targetY);
            BaseInput.keyReleased(JobHarness.KEY_DOWN);
        }
        JobHarness.runFor(500);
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

    /** On the city panel: taps its button named name. */
    private static void tapButton(String name) {
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", name) + 4, GameUtil.getButtonY("cityinfo", name) + 4);
    }

    @Test
    void playerSignsUpForTheCityLord() {
        JobHarness.newPlayer("campaign1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        assertEquals(CityData.getName(CityData.cities[0]), CountryData.homeCityName);
        long target = innerCity("campaign1");
        scrollTo(target);
        JobHarness.tapCity(target);
        JobHarness.runFor(300);
        assertEquals(target, SupportPanel.cityId);
        tapButton("cityelection");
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
