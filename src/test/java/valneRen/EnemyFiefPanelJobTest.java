package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.SupportPanel;

/**
 * Another player, Rival, has his role (EnemyRolesJobTest.rivalRole). On the expedition page's
 * target lists a new player taps Rival on the roles tab, then Rival's fief: its fief panel opens
 * (with its scouting and capture commands); its return button gives the list back, and the
 * fief's row on the enemy fiefs tab opens the same panel.
 */
class EnemyFiefPanelJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
        EnemyRolesJobTest.rivalRole("rival3", "secret123", "Rival");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void enemyFiefRowsOpenTheFiefPanel() {
        ResourceOccupyJobTest.toExpeditionPage("enemy3");
        JobHarness.tap(AttackPanel.buttonRects2[3][0] + 5, AttackPanel.buttonRects2[3][1] + 5);
        JobHarness.until("the enemy countries", 5000, () -> AttackPanel.menuMode == 2 && AttackPanel.captureLimit > 0);
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("rival3"), "fiefs")).get(0);
        // the roles tab: Rival, his fiefs, his fief's panel
        EnemyRolesJobTest.tapTab(1);
        JobHarness.until("the enemy roles", 5000, () -> AttackPanel.scrollOffset2 == 1 && AttackPanel.captureLimit > 0);
        EnemyRolesJobTest.tapRow(0);
        JobHarness.until("his fiefs", 5000, () -> AttackPanel.cachedHeight == 4 && AttackPanel.captureLimit > 0);
        EnemyRolesJobTest.tapRow(0);
        JobHarness.until("the fief's panel", 3000, () -> AttackPanel.expedStage == 2);
        assertEquals(JobHarness.field(fief, "id"), SupportPanel.cityKey2);
        assertEquals("Rival", SupportPanel.cityLabelText);
        // back to the list; the enemy fiefs tab: the same fief's panel
        JobHarness.tapItem("comfief", "comfief_return");
        JobHarness.until("the list again", 3000, () -> AttackPanel.expedStage == 0);
        EnemyRolesJobTest.tapTab(2);
        JobHarness.until("the enemy fiefs", 5000, () -> AttackPanel.scrollOffset2 == 2 && AttackPanel.captureLimit > 0);
        SupportPanel.cityKey2 = 0;
        EnemyRolesJobTest.tapRow(0);
        JobHarness.until("the fief's panel again", 3000, () -> AttackPanel.expedStage == 2);
        assertEquals(JobHarness.field(fief, "id"), SupportPanel.cityKey2);
        assertEquals(JobHarness.field(fief, "name"), SupportPanel.cityTitle2);
        assertEquals("Rival", SupportPanel.cityLabelText);
    }
}
