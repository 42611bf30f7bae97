package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;

/**
 * A new player on the expedition page (ResourceOccupyJobTest's way) lists the resource points
 * around his fief, steps the list's area right (a new 5442 for the point 6 tiles on) and back
 * left: the second step is taken once the first area's list has come (loadExpedData ends the
 * wait), and the list holds the first area's sites again.
 */
class ResourceAreaMoveJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerStepsTheResourceListsArea() {
        ResourceOccupyJobTest.toExpeditionPage("area1");
        JobHarness.tapRect(AttackPanel.buttonRects2[1]);
        JobHarness.until("the resource points", 5000, () -> AttackPanel.menuMode == 1 && AttackPanel.count > 0);
        long first = AttackPanel.armyPowers[0];
        int x = AttackPanel.cursorX;
        JobHarness.tapItem("point", "moveright");
        JobHarness.until("the area right", 5000, () -> AttackPanel.cursorX == x + 6 && AttackPanel.armyPowers[0] != first);
        JobHarness.runFor(500);
        JobHarness.tapItem("point", "moveleft");
        JobHarness.until("the first area again", 5000, () -> AttackPanel.cursorX == x && AttackPanel.count > 0
                && AttackPanel.armyPowers[0] == first);
        assertEquals(1, AttackPanel.menuMode);
    }
}
