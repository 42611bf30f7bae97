package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu and
 * picks his city: the city page (status 10). Ten other roles hold a fief in his city, so its players
 * tab (玩家) asks the server for the first page of the city's role list (4877): ten rows, he the
 * strongest on top, page 1 of 2. The tab's next page button brings page 2 (one row), its previous
 * page button page 1 again, its page box page 2 by its number; his own row opens his role page
 * (status 75).
 */
class CityPlayersJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * Other roles of the server stand-in, each with one fief (no buildings) in city city: the
     * players a city has beside a new player (one client a test).
     */
    @SuppressWarnings("unchecked")
    static void otherRoles(int n, short city, long country) throws ReflectiveOperationException {
        synchronized (JobHarness.server) {
            Object world = JobHarness.field(JobHarness.server, "world");
            java.lang.reflect.Method newId = world.getClass().getDeclaredMethod("newId");
            newId.setAccessible(true);
            for (int k = 1; k <= n; k++) {
                Object role = JobHarness.make("server.World$Role");
                Object fief = JobHarness.make("server.World$Fief");
                long id = (Long) newId.invoke(world);
                JobHarness.setField(role, "id", id);
                JobHarness.setField(role, "account", "townsman" + k);
                JobHarness.setField(role, "name", "Townsman" + k);
                JobHarness.setField(role, "countryId", country);
                JobHarness.setField(fief, "id", (Long) newId.invoke(world));
                JobHarness.setField(fief, "name", "Townsman" + k);
                JobHarness.setField(fief, "cityId", city);
                ((List<Object>) JobHarness.field(role, "fiefs")).add(fief);
                ((Map<Long, Object>) JobHarness.field(world, "roles")).put(id, role);
            }
        }
    }

    @Test
    void playerPagesThroughThePlayersOfHisCity() throws Exception {
        JobHarness.newPlayer("cityplayers1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("cityplayers1");
        short city = (Short) JobHarness.field(((List<?>) JobHarness.field(me, "fiefs")).get(0), "cityId");
        otherRoles(10, city, (Long) JobHarness.field(me, "countryId"));
        JobHarness.openOwnCityPage();
        assertEquals(CityData.cities[0], SupportPanel.cityId);
        JobHarness.tapCityTab(2);
        JobHarness.until("the city's players", 5000, () -> SupportPanel.playerIds != null);
        JobHarness.runFor(300);
        // page 1 of 2: ten rows, he (the only one with buildings) the strongest on top
        assertEquals(2, SupportPanel.playerPageCount);
        assertEquals(1, SupportPanel.playerPage);
        assertEquals(10, GameUtil.getItemCount("player"));
        assertEquals((Long) JobHarness.field(me, "id"), SupportPanel.playerIds[0]);
        assertEquals(RoleData.name, SupportPanel.itemNames[0]);
        // the next page button: page 2, its one row
        JobHarness.tap(SupportPanel.playerBottomRect[0] + 5, SupportPanel.playerBottomRect[1] + 5);
        JobHarness.until("page 2", 5000, () -> SupportPanel.playerPage == 2 && SupportPanel.playerIds.length == 1);
        assertEquals(1, GameUtil.getItemCount("player"));
        assertEquals(2, SupportPanel.playerPageCount);
        // the previous page button: page 1 again
        JobHarness.tap(SupportPanel.playerMiddleRect[0] + 5, SupportPanel.playerMiddleRect[1] + 5);
        JobHarness.until("page 1", 5000, () -> SupportPanel.playerPage == 1 && SupportPanel.playerIds.length == 10);
        assertEquals(RoleData.name, SupportPanel.itemNames[0]);
        // the page box: page 2 typed in, page 2; the previous page button: page 1
        JobHarness.tap(SupportPanel.playerTopRect[0] + 5, SupportPanel.playerTopRect[1] + 5);
        JobHarness.text("compage", "2");
        JobHarness.until("page 2 by its number", 5000, () -> SupportPanel.playerPage == 2 && SupportPanel.playerIds.length == 1);
        JobHarness.tap(SupportPanel.playerMiddleRect[0] + 5, SupportPanel.playerMiddleRect[1] + 5);
        JobHarness.until("page 1 again", 5000, () -> SupportPanel.playerPage == 1 && SupportPanel.playerIds.length == 10);
        JobHarness.runFor(300);
        // his row: his role page
        int[] list = CityBattleScreen.getTabIndexArray("player");
        JobHarness.tap(list[0] + 20, list[1] - list[4] + GameUtil.getItemY("player", 0) + 20);
        JobHarness.until("his role page", 3000, () -> PageMain.getStatus() == 75);
    }
}
