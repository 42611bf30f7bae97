package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.ArmyData;
import valneRen.data.BattleData;
import valneRen.game.ArmyListPage;
import valneRen.game.BuildPage;

/**
 * After a march's speed-up the army list shows the march's new time: the player holds a march
 * order, his march to a bandit camp has hours to go; Military -> Military intel, the march's row,
 * "speed up", the march order used (5412, whose answer carries no marches' table): the server halves
 * the time left and tells the marches again (5419, AttackPanel.handleDetectResult), so the row counts
 * down from the new time; the row, still selected, shows its text (the selection frame is drawn
 * around it, not over it).
 *
 * Set up on the server (named): the march order and the march's length (as ArmySpeedUpJobTest).
 */
class ArmySpeedUpTimesJobTest {

    /** The colour of the army list rows' text (ArmyListPage.drawList). */
    static final int ROW_TEXT = 8321219;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Whether the list's first row shows text of the rows' colour. */
    private static boolean firstRowHasText() {
        BufferedImage screen = BasePaint.getScreen();
        short[] rows = ArmyListPage.listRect;
        int top = rows[1] + ArmyListPage.rowGap;
        for (int x = rows[0]; x < rows[0] + rows[2] - 10; x++) {
            for (int y = top; y < top + ArmyListPage.rowHeight; y++) {
                if (JobHarness.textColour(screen.getRGB(x, y), ROW_TEXT)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void theListShowsTheSpedUpMarchsTime() {
        Object march = ArmySpeedUpJobTest.sendLongMarch("speedtime1");
        Object role = JobHarness.serverRole("speedtime1");
        // the client need not know the longer march before the speed-up: its answer's push of the
        // marches (5419) carries the new time, checked below

        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32 && ArmyData.entries.length == 1);
        JobHarness.runFor(500);
        ArmyRowActionsJobTest.tapFirstRow();
        ArmyRowActionsJobTest.tapPopupItem("actionpop_speedup");
        JobHarness.until("the march speed-up props", 3000, () -> BuildPage.propIds != null);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
        JobHarness.until("the order used", 5000, () -> !((Map<?, ?>) JobHarness.field(role, "items")).containsKey(ArmySpeedUpJobTest.MARCH_ORDER));
        long arrive = (Long) JobHarness.field(march, "arrive");
        JobHarness.until("the new time on the client", 5000,
                () -> Math.abs(BattleData.getRemainingTime(0) - (arrive - JobHarness.serverNow())) < 5000);
        JobHarness.until("back on the list", 3000, () -> ArmyListPage.state == 0 && ArmyData.entries.length == 1);
        JobHarness.runFor(500);
        assertEquals(32, PageMain.getStatus());
        assertEquals(0, ArmyListPage.cursor);
        assertTrue(firstRowHasText(), "the selected row's text shows");
    }
}
