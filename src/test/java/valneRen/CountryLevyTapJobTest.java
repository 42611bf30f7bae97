package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import valneRen.data.CountryData;
import valneRen.game.CityMap;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * As CountryLevyJobTest, a new player opens a fief in a city of his country that is no gate of its
 * capital and, from the city's panel, its country levy page; but he plays by touch only: a tap on
 * the levy button both takes it and, once the press counts, confirms it (4916): the levy goes to
 * the country's funds; a tap on the close button goes back to the map.
 */
class CountryLevyTapJobTest {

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

    /** The server's country of this id. */
    private static Object country(long id) {
        for (Object c : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            if ((Long) JobHarness.field(c, "id") == id) {
                return c;
            }
        }
        throw new AssertionError("no country " + id);
    }

    /** On the city panel: taps its button named name. */
    private static void tapButton(String name) {
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", name) + 4, GameUtil.getButtonY("cityinfo", name) + 4);
    }

    @Test
    void governorLeviesByTouch() {
        JobHarness.newPlayer("countrylevy2", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        long target = innerCity("countrylevy2");
        scrollTo(target);
        JobHarness.tapCity(target);
        JobHarness.runFor(300);
        tapButton("kinginfoopen");
        JobHarness.until("the apply page", 3000, () -> SupportPanel.pageIndex == 6);
        short[] apply = SupportPanel.applyButton;
        JobHarness.tap(apply[0] + 4, apply[1] + 4);
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.actionState != -1);
        // the new fief's question: its second button closes the panel; the city tapped again
        int[] no = valneRen.game.DrawHelper.buttonRect(1, 2);
        JobHarness.tap(no[0] + no[2] / 2, no[1] + no[3] / 2);
        JobHarness.until("back on the map", 3000, () -> CityMap.gameMode == 0);
        JobHarness.tapCity(target);
        JobHarness.runFor(300);
        tapButton("country_levy");
        // the levy page: the city (no gate of the capital) holds a levy; its levy button, confirmed
        JobHarness.until("the levy page", 5000, () -> SupportPanel.pageIndex == 10 && SupportPanel.cityTimeA != 0);
        assertEquals(0, SupportPanel.collectMode);
        long held = SupportPanel.cityKeyB;
        assertTrue(held > 0, "nothing to levy");
        Object country = country((Long) JobHarness.field(JobHarness.serverRole("countrylevy2"), "countryId"));
        long funds = (Long) JobHarness.field(country, "fundsCopper");
        int[] levy = SupportPanel.accessList;
        // a tap, no key: the press counts and confirms
        JobHarness.tap(levy[0] + 4, levy[1] + 4);
        // the server's answer: the levy went to the country's funds
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.pageIndex == 11 && !SupportPanel.stateLabel.isEmpty());
        assertEquals(held + " copper and " + held + " food to the country", SupportPanel.stateLabel);
        assertEquals(funds + held, JobHarness.field(country, "fundsCopper"));
        assertEquals(funds + held, CountryData.levyValueA);
        // its close button: back on the map
        int[] close = SupportPanel.accessSupport;
        JobHarness.tap(close[0] + close[2] / 2, close[1] + close[3] / 2);
        JobHarness.until("back on the map", 3000, () -> CityMap.gameMode == 0);
    }
}
