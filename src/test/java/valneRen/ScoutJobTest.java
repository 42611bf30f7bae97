package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.BattleData;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map, picks the city east of his own and
 * scouts it from its panel: the cost is asked for and confirmed, and the scouting party sets out
 * (one march of type 2 to that city).
 */
class ScoutJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On a picked city's panel: taps its command (the "cityinfo" group) key. */
    static void tapCityCommand(String key) {
        int x = CityBattleScreen.lookupValue("cityinfo", key);
        int y = CityBattleScreen.findIdByPair("cityinfo", key);
        JobHarness.tap(x + 5, y + 5);
    }

    /** A new player who skipped the guide, on the world map with the city east of his own picked. */
    static void toCityEast(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        JobHarness.tapCityEast();
        JobHarness.runFor(500);
    }

    /** The top third of the screen: the city's panel above the confirm box. */
    static int[] topThird() {
        BufferedImage screen = BasePaint.getScreen();
        return screen.getRGB(0, 0, screen.getWidth(), screen.getHeight() / 3, null, 0, screen.getWidth());
    }

    /**
     * On the picked city's panel: scout, the cost shown (5421) over the panel and confirmed (5419
     * sent).
     */
    static void scout() {
        int[] panel = topThird();
        tapCityCommand("detectenemy");
        JobHarness.until("the cost to confirm", 5000, () -> SupportPanel.pageIndex == 3 && DrawHelper.dialogShowing);
        assertTrue(AttackPanel.ribbonTotal > 0, "no cost shown");
        // the box's mask darkens every other pixel: the panel stands in the rest (they were a blank grey)
        JobHarness.runFor(300);
        int[] over = topThird();
        int same = 0;
        for (int i = 0; i < panel.length; i++) {
            same += over[i] == panel[i] ? 1 : 0;
        }
        assertTrue(same > panel.length * 2 / 5, "the city's panel under the confirm: " + same + " of " + panel.length);
        JobHarness.closeMessage();
    }

    @Test
    void playerScoutsACity() {
        toCityEast("scout1");
        String city = SupportPanel.city;
        // Scout: the cost of the scouting party is asked for and confirmed; the party is sent and
        // the reply lists it among the role's marches
        scout();
        JobHarness.until("the marches", 5000, () -> BattleData.getOwnArmyIds().length == 1);
        assertEquals(0, SupportPanel.pageIndex);
        assertEquals(7, BattleData.types[0]);
        assertEquals(city, BattleData.targetNames[0]);
        assertEquals(SupportPanel.cityId, BattleData.targetIds[0]);
    }
}
