package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * Another player ("Rival", of the other side) holds a fief in his home city. A new player whose
 * general leads militia goes down the attack page's target lists: Rival's country, its cities
 * (5458), Rival's city and its fiefs (4864); on Rival's fief panel he keeps the fief among his
 * favourites (5394), and the favourites tab of the lists (5392) shows it; its row there opens the fief's panel.
 */
class FavouriteFiefJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
        EnemyRolesJobTest.rivalRole("rival2", "secret123", "Rival");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps the row of the target list that shows this name. */
    private static void tapRow(String[] rows, String name) {
        int i = Arrays.asList(rows).indexOf(name);
        int[] r = CityBattleScreen.findEntryByName("capturecountry");
        JobHarness.tap(r[0] + 40, r[1] + CityBattleScreen.getEntryOffset("capturecountry", i) + 20);
    }

    @Test
    void playerKeepsAnEnemyFiefAmongHisFavourites() {
        Object world = JobHarness.field(JobHarness.server, "world");
        Object rival = JobHarness.serverRole("rival2");
        Object fief = ((List<?>) JobHarness.field(rival, "fiefs")).get(0);
        String country = null;
        for (Object c : (List<?>) JobHarness.field(world, "countries")) {
            if (JobHarness.field(c, "id").equals(JobHarness.field(rival, "countryId"))) {
                country = (String) JobHarness.field(c, "name");
            }
        }
        String city = null;
        for (Object m : (List<?>) JobHarness.field(world, "cities")) {
            if ((Long) JobHarness.field(m, "id") == ((Short) JobHarness.field(fief, "cityId")).longValue()) {
                city = (String) JobHarness.field(m, "name");
            }
        }
        ResourceOccupyJobTest.toExpeditionPage("favfief1");
        JobHarness.tap(AttackPanel.buttonRects2[3][0] + 5, AttackPanel.buttonRects2[3][1] + 5);
        JobHarness.until("the enemy countries", 5000, () -> AttackPanel.menuMode == 2 && AttackPanel.captureLimit > 0);
        tapRow(AttackPanel.cityNames2, country);
        JobHarness.until("its cities", 5000, () -> AttackPanel.cachedHeight == 1 && AttackPanel.captureLimit > 0);
        tapRow(AttackPanel.expedCardTitles, city);
        JobHarness.until("the city's fiefs", 5000, () -> AttackPanel.cachedHeight == 2 && AttackPanel.captureLimit > 0);
        assertArrayEquals(new String[] {"Rival"}, AttackPanel.fiefLabels);
        tapRow(AttackPanel.fiefNames, (String) JobHarness.field(fief, "name"));
        // the fief panel: collect
        JobHarness.until("the fief panel", 3000, () -> AttackPanel.expedStage == 2);
        JobHarness.tapItem("comfief", "comfief_collect");
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        List<?> places = (List<?>) JobHarness.field(JobHarness.serverRole("favfief1"), "favouritePlaces");
        assertArrayEquals(new long[] {2, (Long) JobHarness.field(fief, "id")}, (long[]) places.get(0));
        JobHarness.closeMessage();
        JobHarness.tapItem("comfief", "comfief_return");
        JobHarness.until("the fief list", 3000, () -> AttackPanel.expedStage == 0);
        // the favourites tab: the fief kept
        int i = CityBattleScreen.indexOfName("capture");
        JobHarness.tap(CityBattleScreen.offsets[i][3] - CityBattleScreen.tabScrollX[i] + CityBattleScreen.getTabItemWidth(i, 3) / 2,
                AttackPanel.panelRect2[1] + CityBattleScreen.getTabItemHeight(i, 3) / 2);
        JobHarness.until("the favourite fiefs", 5000, () -> AttackPanel.scrollOffset2 == 3 && AttackPanel.captureLimit >= 0);
        assertEquals(1, AttackPanel.captureLimit);
        assertArrayEquals(new String[] {(String) JobHarness.field(fief, "name")}, AttackPanel.armyTitles);
        // its row opens the fief's panel, as the enemy fiefs tab's rows do
        int[] r = CityBattleScreen.findEntryByName("capturecountry");
        JobHarness.tap(r[0] + 40, r[1] + CityBattleScreen.getEntryOffset("capturecountry", 0) + 20);
        JobHarness.until("the fief panel again", 3000, () -> AttackPanel.expedStage == 2);
        assertEquals(JobHarness.field(fief, "id"), SupportPanel.cityKey2);
        assertEquals(JobHarness.field(fief, "name"), SupportPanel.cityTitle2);
        assertEquals("Rival", SupportPanel.cityLabelText);
    }
}
