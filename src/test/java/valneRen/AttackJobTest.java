package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;

/**
 * A new player who skipped the guide goes to the world map and taps its attack button: the
 * expedition page (status 15) on his fief. His one general has no soldiers, so the first command
 * (attack the targets near the fief) opens the adjust menu instead; its return and the page's own
 * return take him back to the world map.
 */
class AttackJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensTheExpeditionPageFromTheWorldMap() {
        JobHarness.newPlayer("attack1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openExpeditionPage();
        assertEquals(10, AttackPanel.menuMode);
        assertEquals(valneRen.game.GameData.GameUtil.getCityId(0), AttackPanel.lastTick);
        // no general with soldiers (countReadyItems -3): the adjust menu
        assertEquals(-3, AttackPanel.countReadyItems(AttackPanel.lastTick, 0));
        JobHarness.tapRect(AttackPanel.buttonRects2[0]);
        JobHarness.runFor(300);
        assertEquals(12, AttackPanel.menuMode);
        // its buttons stand where a player taps them (switch fief, adjust generals, return)
        int x = CityBattleScreen.lookupValue("adjust", "return");
        int y = CityBattleScreen.findIdByPair("adjust", "return");
        assertTrue(x > 0 && y > 0, "the adjust menu's return button is not placed");
        JobHarness.tap(x + 5, y + 5);
        assertEquals(10, AttackPanel.menuMode);
        // the page's return button: back on the world map
        JobHarness.tapRect(AttackPanel.bottomRect);
        JobHarness.until("the world map", 3000, () -> PageMain.getStatus() == 6);
    }
}
