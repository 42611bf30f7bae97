package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.ButtonUi;

/**
 * A new player opens the expedition menu of the nearest resource point (ResourceOccupyJobTest's
 * way) and leaves it by its return button: the menu closes, the point list is back.
 */
class PointExpedReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        ResourceOccupyJobTest.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void expeditionMenuLeftByItsReturn() {
        ResourceOccupyJobTest.toExpeditionPage("pointback1");
        JobHarness.tapRect(AttackPanel.buttonRects2[1]);
        JobHarness.until("the resource points", 5000, () -> AttackPanel.menuMode == 1 && AttackPanel.count > 0);
        JobHarness.tapItem("point", "NewExpeditionjiaomie");
        JobHarness.until("the expedition menu", 3000, () -> AttackPanel.busy);
        JobHarness.tapRect(ButtonUi.CacheManager.getBounds("NewExpedionCmdfanhui"));
        JobHarness.until("the point list again", 3000, () -> !AttackPanel.busy);
    }
}
