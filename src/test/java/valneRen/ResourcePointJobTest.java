package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.CityPageFlow;
import valneRen.game.GameData;

/**
 * A new player who skipped the guide opens Affairs -> Resource points in the main menu: the page
 * of his resource points (status 36) lists none (he holds none) and its return button takes him
 * back to the fief page.
 */
class ResourcePointJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensHisResourcePointsAndGoesBack() {
        JobHarness.newPlayer("site1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(3, 3);
        JobHarness.until("the resource points", 5000, () -> PageMain.getStatus() == 36);
        JobHarness.runFor(1000);
        // the list screen, with the role's sites come in (none: the "no resource point held" hint)
        assertEquals(36, PageMain.getStatus());
        assertEquals(0, AttackPanel.lastCount);
        assertEquals(0, AttackPanel.pageType);
        assertFalse(CityPageFlow.dirty2);
        assertEquals(0, GameData.GameUtil.listCount("resourcelist"));
        // the return button
        int[] r = CityPageFlow.pointRect;
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
