package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide takes his daily subsidy, goes to the world map and taps his
 * own city: its panel. There he hunts for treasure (the panel's "treasure" event): the panel asks
 * the server (25214) and, on its answer, shows what the hunt found in the city, the city's lord
 * (himself) named; the server has paid him the copper and the items, which his copper and depot
 * then show. A tap closes the view onto the
 * panel. A second hunt the same day is refused: the server's message, then the panel again.
 */
class XunbaoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The count of an item in the role's bag on the server. */
    private static int itemsOnServer(Object role, long item) {
        Object n = ((Map<?, ?>) JobHarness.field(role, "items")).get(item);
        return n == null ? 0 : (Integer) n;
    }

    @Test
    void playerHuntsTreasureInHisCity() {
        JobHarness.newPlayer("xunbao1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        Object role = JobHarness.serverRole("xunbao1");
        long copper = (Long) JobHarness.field(role, "copper");
        JobHarness.tapPanelButton("treasure");
        // the server's answer: the treasure view of the city, its lord named
        JobHarness.until("the treasure found", 5000, () -> SupportPanel.pageIndex == 24 && GameData.treasureState == 2);
        assertEquals(home, GameData.treasureId);
        assertEquals(RoleData.name, GameData.treasureOwnerName);
        assertEquals(CityData.getLevel(home), GameData.treasureLevel);
        assertEquals(0, GameData.treasureKind);
        assertTrue(GameData.treasureReward > 0, "no copper found");
        // paid on the server: the copper with its bonus (and what the fief made meanwhile), the items
        BuildCostJobTest.assertNear(copper + GameData.treasureReward + GameData.treasureBonus + GameData.treasureExtra,
                (Long) JobHarness.field(role, "copper"));
        assertEquals(GameData.treasureItemCount, itemsOnServer(role, GameData.treasureItem));
        // and the client shows them: the copper held, the item in the depot
        long paid = copper + GameData.treasureReward + GameData.treasureBonus + GameData.treasureExtra;
        JobHarness.until("the copper and the item shown", 3000, () -> RoleData.accumA >= paid
                && AwardPanel.sumWeightByKey(GameData.treasureItem) == GameData.treasureItemCount);
        // a tap closes the view: the panel again
        JobHarness.tap(10, 10);
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
        // a second hunt the same day: refused with the server's message, then the panel again
        long copper2 = (Long) JobHarness.field(role, "copper");
        JobHarness.tapPanelButton("treasure");
        JobHarness.until("the refusal", 5000, () -> GameData.treasureState == 1 && DrawHelper.dialogShowing);
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
        BuildCostJobTest.assertNear(copper2, (Long) JobHarness.field(role, "copper"));
    }
}
