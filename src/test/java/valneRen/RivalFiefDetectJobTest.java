package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A player looks at a rival's fief from the world map (the rival's city panel, its fief list 4864,
 * the rival's row: the fief's panel) and scouts it (comfief_detect): the fief list's rows carry the
 * lord's state, and the rival, a new player, is not under a truce, so the scouting party goes out
 * (5419 on the fief) for the copper its confirm shows (5421, with the time to the fief's city: it showed
 * 0:00:00, the stand-in looked the fief's id up as a city), which leaves the HUD as the server takes it.
 */
class RivalFiefDetectJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        EnemyRolesJobTest.rivalRole("detectriv", "secret123", "Rival");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: the world map, the rival's city, its fief list and the rival's fief row. */
    static void openRivalsFief() {
        Object fief = rivalsFief();
        long city = ((Short) JobHarness.field(fief, "cityId")).longValue();
        JobHarness.toWorldMap();
        JobHarness.scrollToCity(city);
        JobHarness.tapCity(city);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("kinginfofiefcheck");
        JobHarness.until("the city's fiefs", 5000, () -> SupportPanel.pageIndex == 7 && BuildPage.itemIds.length > 0);
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.getTabIndexArray("itemlist");
        JobHarness.tap(list[0] + 20, list[1] - list[4] + GameUtil.getItemY("itemlist", 0) + 20);
        JobHarness.until("the fief's panel", 3000, () -> SupportPanel.pageIndex == 8);
        JobHarness.runFor(300);
        assertEquals(JobHarness.field(fief, "id"), SupportPanel.cityKey2);
    }

    static Object rivalsFief() {
        return ((List<?>) JobHarness.field(JobHarness.serverRole("detectriv"), "fiefs")).get(0);
    }

    @Test
    void playerScoutsARivalsFief() {
        Object fief = rivalsFief();
        JobHarness.newPlayer("detect1", "secret123");
        JobHarness.skipGuide();
        openRivalsFief();
        assertNotEquals(1, SupportPanel.cityState);
        JobHarness.tapItem("comfief", "comfief_detect");
        JobHarness.until("the scouting's confirm", 5000, () -> DrawHelper.dialogShowing);
        // the confirm shows the party's copper and its time to the fief's city (5421)
        assertEquals(100, AttackPanel.ribbonTotal);
        assertTrue(AttackPanel.maxQueue > 0, "the party's time");
        Object role = JobHarness.serverRole("detect1");
        long copper = (Long) JobHarness.field(role, "copper");
        long hud = RoleData.accumA;
        JobHarness.closeMessage();
        // the fief's copper, which the server counts at each request, may come in between: a few units at most
        JobHarness.until("the scouting party sent", 5000,
                () -> Math.abs((Long) JobHarness.field(role, "copper") - (copper - 100)) <= 5);
        // once the party is out (5419) its copper is off the HUD too (the fief grows a little meanwhile)
        JobHarness.until("the copper off the HUD", 3000, () -> RoleData.accumA < hud);
        assertTrue(hud - RoleData.accumA > 80 && hud - RoleData.accumA <= 100, hud - RoleData.accumA + " copper off");
        Object march = ((List<?>) JobHarness.field(role, "marches")).get(0);
        assertEquals(7, ((Number) JobHarness.field(march, "type")).intValue());
        assertEquals(JobHarness.field(fief, "id"), JobHarness.field(march, "targetId"));
    }
}
