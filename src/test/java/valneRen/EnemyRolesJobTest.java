package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;

/**
 * Another player ("Rival", of the other side) has made his role on the server. A new player whose
 * general leads militia opens the expedition page from the world map and its target lists: on
 * the roles tab (5472) Rival is listed, and tapping him lists his fiefs (4880); the enemy fiefs
 * tab (5474) lists Rival's fief with him as its lord, its city at the same map tile.
 */
class EnemyRolesJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
        rivalRole("rival1", "secret123", "Rival");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * Another player makes his role as his client does: his account on the passport service, then
     * on the game endpoint his login (4096) and his new role (4102: name, side 1, head 0).
     */
    static void rivalRole(String account, String password, String name) throws Exception {
        ByteArrayOutputStream create = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(create);
        c.writeUTF(name);
        c.writeByte(1);
        c.writeByte(0);
        JobHarness.otherRole(account, password, 4102, create.toByteArray());
    }

    /** Taps tab k of the target lists' tab bar. */
    static void tapTab(int k) {
        int i = CityBattleScreen.indexOfName("capture");
        int x = CityBattleScreen.offsets[i][k] - CityBattleScreen.tabScrollX[i];
        JobHarness.tap(x + CityBattleScreen.getTabItemWidth(i, k) / 2,
                AttackPanel.panelRect2[1] + CityBattleScreen.getTabItemHeight(i, k) / 2);
    }

    /** Taps row i of the target list. */
    static void tapRow(int i) {
        int[] r = CityBattleScreen.findEntryByName("capturecountry");
        JobHarness.tap(r[0] + 40, r[1] + CityBattleScreen.getEntryOffset("capturecountry", i) + 20);
    }

    @Test
    void playerFindsAnEnemyRoleAndHisFiefs() {
        ResourceOccupyJobTest.toExpeditionPage("enemy2");
        JobHarness.tap(AttackPanel.buttonRects2[3][0] + 5, AttackPanel.buttonRects2[3][1] + 5);
        JobHarness.until("the enemy countries", 5000, () -> AttackPanel.menuMode == 2 && AttackPanel.captureLimit > 0);
        Object rival = JobHarness.serverRole("rival1");
        List<?> fiefs = (List<?>) JobHarness.field(rival, "fiefs");
        String fief = (String) JobHarness.field(fiefs.get(0), "name");
        // the roles of the other countries: Rival
        tapTab(1);
        JobHarness.until("the enemy roles", 5000, () -> AttackPanel.scrollOffset2 == 1 && AttackPanel.captureLimit >= 0);
        assertArrayEquals(new String[] {"Rival"}, AttackPanel.expedIconList);
        // his fiefs
        tapRow(0);
        JobHarness.until("his fiefs", 5000, () -> AttackPanel.cachedHeight == 4 && AttackPanel.captureLimit >= 0);
        assertArrayEquals(new String[] {fief}, AttackPanel.bagNames);
        assertEquals(1, AttackPanel.captureLimit);
        // the enemy fiefs: Rival's, Rival its lord
        tapTab(2);
        JobHarness.until("the enemy fiefs", 5000, () -> AttackPanel.scrollOffset2 == 2 && AttackPanel.captureLimit >= 0);
        assertArrayEquals(new String[] {fief}, AttackPanel.tags);
        assertArrayEquals(new String[] {"Rival"}, AttackPanel.expedSubNames);
        // both lists place the fief's city in map tiles, as the fief panel shows them
        assertArrayEquals(new short[] {AttackPanel.expedDefShort[0], AttackPanel.auxRect[0]},
                new short[] {AttackPanel.effectIds[0], AttackPanel.expedDefenseList[0]});
    }
}
