package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.ButtonUi;

/**
 * The expedition page after 剿灭 on a bandit camp: the camp's panel lists its troops from the
 * strength label's line down (敌军兵力 弓兵 100, then 枪兵 200), in the message area
 * (NewExpeditionMsg) whose clip cut the first line away when the area was laid out from another
 * rectangle's top than the panel's the lines are drawn in.
 */
class ExpeditionTargetTroopsJobTest {

    static final int LABEL = 0xCCCCCC;
    static final int TROOPS = 0x32C859;

    @BeforeAll
    static void start() throws Exception {
        // AssignSoldiersJobTest's barracks and militia in its build step (the default's take 60 s and 33 s of game time)
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theFirstTroopLineStandsBesideTheStrengthLabel() {
        JobHarness.newPlayer("targettroops1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia(5);
        ArmyRecallJobTest.openExpedition();
        ArmyRecallJobTest.campWithFirstGeneral();
        JobHarness.runFor(300);
        short[] panel = AttackPanel.panelRect2;
        short[] area = ButtonUi.CacheManager.getPanelRect("NewExpeditionMsg");
        // the labels' column, left of the area: its last line of text is the strength label's
        // (a band of rows with text, a line high: not a button's edge)
        int labelTop = -1;
        int labelBottom = -1;
        int top = -1;
        for (int y = panel[1]; y <= panel[1] + panel[3]; y++) {
            boolean text = y < panel[1] + panel[3] && JobHarness.textPixels(LABEL, panel[0], y, area[0] - panel[0], 1) > 0;
            if (text && top < 0) {
                top = y;
            } else if (!text && top >= 0) {
                if (y - top >= 8) {
                    labelTop = top;
                    labelBottom = y - 1;
                }
                top = -1;
            }
        }
        assertTrue(labelTop > 0, "the strength label");
        assertTrue(JobHarness.textPixels(TROOPS, area[0], labelTop, area[2], labelBottom - labelTop + 1) > 0,
                "the first troop line beside the strength label");
    }
}
