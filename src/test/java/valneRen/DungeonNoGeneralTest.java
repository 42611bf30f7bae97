package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;

/**
 * The stage panel's rule before a dungeon expedition: attacking with no general marked on its
 * expedition form only tells the player to choose generals; the panel stays and no team is
 * opened on the server.
 */
class DungeonNoGeneralTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void attackWithoutAGeneralIsRefused() throws Exception {
        JobHarness.newPlayer("create2", "secret123");
        JobHarness.skipGuide();
        DungeonCreateJobTest.toStagePanel();
        assertEquals(0, AttackPanel.countActive());
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "attaclk");
        JobHarness.runFor(500);
        assertTrue(DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), DrawHelper.message);
        assertEquals(3, BattlePage.afterAction);
        assertNull(DungeonTeamJobTest.dungeon("teamOf", JobHarness.serverRole("create2")));
    }
}
