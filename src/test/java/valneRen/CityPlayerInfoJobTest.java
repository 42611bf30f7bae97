package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SocialPage;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities and his city: the city page (status
 * 10). Another role of his country holds a fief in the city, so the players tab (玩家) lists him
 * below the player; his row opens that player's lord info page over the tabs (his name, city,
 * power); its return button closes it, back on the players tab.
 */
class CityPlayerInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A role of the server stand-in with one fief (no buildings) in city city: another player there. */
    @SuppressWarnings("unchecked")
    private static void townsman(short city, long country) throws ReflectiveOperationException {
        synchronized (JobHarness.server) {
            Object world = JobHarness.field(JobHarness.server, "world");
            java.lang.reflect.Method newId = world.getClass().getDeclaredMethod("newId");
            newId.setAccessible(true);
            Object role = JobHarness.make("server.World$Role");
            Object fief = JobHarness.make("server.World$Fief");
            long id = (Long) newId.invoke(world);
            JobHarness.setField(role, "id", id);
            JobHarness.setField(role, "account", "townsman");
            JobHarness.setField(role, "name", "Townsman");
            JobHarness.setField(role, "countryId", country);
            JobHarness.setField(fief, "id", (Long) newId.invoke(world));
            JobHarness.setField(fief, "name", "Townsman");
            JobHarness.setField(fief, "cityId", city);
            ((List<Object>) JobHarness.field(role, "fiefs")).add(fief);
            ((Map<Long, Object>) JobHarness.field(world, "roles")).put(id, role);
        }
    }

    @Test
    void playerViewsAnotherPlayerOfHisCity() throws Exception {
        JobHarness.newPlayer("playerinfo1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("playerinfo1");
        townsman((Short) JobHarness.field(((List<?>) JobHarness.field(me, "fiefs")).get(0), "cityId"),
                (Long) JobHarness.field(me, "countryId"));
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(2);
        JobHarness.until("the city's players", 5000, () -> SupportPanel.playerIds != null);
        JobHarness.runFor(300);
        assertEquals("Townsman", SupportPanel.itemNames[1]);
        int[] list = CityBattleScreen.getTabIndexArray("player");
        JobHarness.tap(list[0] + 20, list[1] - list[4] + GameUtil.getItemY("player", 1) + 20);
        JobHarness.until("his lord info page", 3000, () -> SocialPage.kingOpen);
        assertEquals("Townsman", SocialPage.lordName);
        JobHarness.runFor(300);
        // its return button, at the bottom right of the screen
        JobHarness.tap(BaseUtil.getScreenW() - 10 - BaseRes.getResWidth(2547, 0) / 2,
                BaseUtil.getScreenH() - 10 - BaseRes.getResHeight(2547, 0) / 2);
        JobHarness.until("back on the players tab", 3000, () -> !SocialPage.kingOpen);
        assertEquals(10, PageMain.getStatus());
        assertEquals(2, SupportPanel.currentTab);
    }
}
