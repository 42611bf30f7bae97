package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.DrawMath;
import valneRen.data.RoleData;
import valneRen.game.AppCore;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LayoutHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map (System -> World map) and taps his own
 * city, whose lord he is (the map's record of it names him): its panel. Its totem page (图腾) lists
 * the totems; the button of the first, no totem running, asks whether to activate it, and yes
 * (4917) has the server activate it: it runs in the city now, paid in copper (the HUD's copper
 * lowered at once), and the page says the request was done.
 */
class CityTotemJobTest {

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

    /** On the totem page: taps the button of totem row i, as updateTotemMenu lays it out. */
    private static void tapTotem(int i) {
        int[] list = CityBattleScreen.getTabIndexArray("ITEMLIST_CITY_TOTEM");
        int w = DrawHelper.buttonWidth(8);
        int h = DrawHelper.buttonHeight(8);
        int x = DrawMath.offsetY(list[0], SupportPanel.fiefLocked ? list[2] : list[2] + 20, w, -15);
        int y = AppCore.TextMetrics.alignX(SupportPanel.rowHeight2, h, 2,
                LayoutHelper.measureTextOffset("ITEMLIST_CITY_TOTEM", i, list[1], list[4]));
        JobHarness.tap(x + w / 2, y + h / 2);
    }

    @Test
    void lordActivatesATotem() {
        JobHarness.newPlayer("totem1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.toWorldMap();
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "cityTotemCheck") + 4, GameUtil.getButtonY("cityinfo", "cityTotemCheck") + 4);
        JobHarness.until("the totem page", 5000, () -> SupportPanel.pageIndex == 23 && SupportPanel.itemNames != null);
        JobHarness.runFor(500);
        // the player is the city's lord, and no totem runs: a totem's button offers to activate it
        assertEquals(RoleData.name, SupportPanel.activeCityName);
        // (0 or below: none, updateTotemMenu; the city's record says -1)
        assertTrue(SupportPanel.pendingState <= 0, "a totem runs: " + SupportPanel.pendingState);
        assertTrue(GameUtil.getItemCount("ITEMLIST_CITY_TOTEM") > 0, "no totems listed");
        short type = CityData.totemAt(0);
        Object role = JobHarness.serverRole("totem1");
        long copper = (Long) JobHarness.field(role, "copper");
        tapTotem(0);
        JobHarness.until("the activation question", 3000, () -> SupportPanel.panelMode == 1 && DrawHelper.dialogShowing);
        // yes: the server's answer, done; the totem runs in the city, its copper paid
        JobHarness.closeMessage();
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.panelMode == 0 && DrawHelper.dialogShowing
                && DrawHelper.messageText.equals(CityBattleScreen.localize(317, "di_\u63d0\u793a\u8bf7\u6c42\u6210\u529f", null)));
        Object city = city(home);
        assertEquals(type, JobHarness.field(city, "totem"));
        assertTrue((Long) JobHarness.field(city, "totemEnd") > JobHarness.serverNow());
        assertTrue((Long) JobHarness.field(role, "copper") < copper, "no copper paid");
        // the HUD's copper is lowered by it at once (the fiefs' flow aside), not at the next login
        JobHarness.until("the copper paid on the HUD", 3000, () -> RoleData.accumA < copper - 500);
    }
}
