package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;

/**
 * A player on the expedition page opens the target lists (its fourth command), taps the rival's
 * country, his city and his fief's row: the fief's panel; there he taps capture with no general
 * chosen (the lists choose none): the panel tells him to choose generals and sends nothing.
 */
class RivalFiefCaptureJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
        EnemyRolesJobTest.rivalRole("capriv", "secret123", "Rival");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps the row of the target list that shows this text. */
    private static void tapRow(String[] rows, String text) {
        int i = Arrays.asList(rows).indexOf(text);
        assertTrue(i >= 0, text);
        int[] r = CityBattleScreen.findEntryByName("capturecountry");
        JobHarness.tap(r[0] + 40, r[1] + CityBattleScreen.getEntryOffset("capturecountry", i) + 20);
    }

    @Test
    void captureOnTheListsFiefAsksForGenerals() {
        Object rival = JobHarness.serverRole("capriv");
        Object fief = ((List<?>) JobHarness.field(rival, "fiefs")).get(0);
        Object world = JobHarness.field(JobHarness.server, "world");
        String country = null;
        for (Object c : (List<?>) JobHarness.field(world, "countries")) {
            if (JobHarness.field(c, "id").equals(JobHarness.field(rival, "countryId"))) {
                country = (String) JobHarness.field(c, "name");
            }
        }
        String city = (String) JobHarness.field(JobHarness.serverCity(((Short) JobHarness.field(fief, "cityId")).longValue()), "name");
        ResourceOccupyJobTest.toExpeditionPage("capture1");
        JobHarness.tap(AttackPanel.buttonRects2[3][0] + 5, AttackPanel.buttonRects2[3][1] + 5);
        JobHarness.until("the enemy countries", 5000, () -> AttackPanel.menuMode == 2 && AttackPanel.captureLimit > 0);
        tapRow(AttackPanel.cityNames2, country);
        JobHarness.until("its cities", 5000, () -> AttackPanel.cachedHeight == 1 && AttackPanel.expedCardTitles != null);
        JobHarness.runFor(300);
        tapRow(AttackPanel.expedCardTitles, city);
        JobHarness.until("the city's fiefs", 5000, () -> AttackPanel.cachedHeight == 2 && AttackPanel.fiefNames != null);
        JobHarness.runFor(300);
        tapRow(AttackPanel.fiefNames, (String) JobHarness.field(fief, "name"));
        JobHarness.until("the fief's panel", 3000, () -> AttackPanel.expedStage == 2);
        JobHarness.runFor(300);
        JobHarness.tapItem("comfief", "comfief_capture");
        JobHarness.until("the message", 3000, () -> DrawHelper.dialogShowing);
        assertEquals(0, AttackPanel.countActive());
        assertEquals(2, AttackPanel.expedStage);
    }
}
