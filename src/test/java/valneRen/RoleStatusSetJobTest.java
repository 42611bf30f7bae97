package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * A new player who holds a truce token opens Role, Status: the truce is listed, not running, with
 * its open button. He opens it with his token (the prop list of the token's row, use, confirm:
 * 4418), the server runs an eight-hour truce and takes the token, and the row shows its time with
 * the cancel button; he cancels it (12593) and the list shows it stopped again.
 */
class RoleStatusSetJobTest {

    private static final long TRUCE_TOKEN = 103;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * The player comes to hold a truce token. The game-login reply carries no bag (nothing fills
     * the client's props store at login), so the token is put on the server and in the client's
     * store as a reply carrying the bag would put it.
     */
    @SuppressWarnings("unchecked")
    private static void holdTruceToken(String account) {
        ((Map<Long, Integer>) JobHarness.field(JobHarness.serverRole(account), "items")).put(TRUCE_TOKEN, 1);
        AwardPanel.setValueByKey(TRUCE_TOKEN, 1);
    }

    /** Taps the first button of the message box shown, which has the given number of buttons. */
    private static void tapFirstButton(int buttons) {
        int[] r = DrawHelper.buttonRect(0, buttons);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    void playerOpensATruceWithHisTokenAndCancelsIt() {
        JobHarness.newPlayer("truce1", "secret123");
        JobHarness.skipGuide();
        holdTruceToken("truce1");
        JobHarness.runFor(500);
        JobHarness.menu(1, 1);
        JobHarness.until("the status list", 5000, () -> CityBattleScreen.countFilledSlots("roleStatusList") == 2);
        assertArrayEquals(new long[] {-1}, RolePanel.commandTimes, "the truce is listed, not running");
        assertEquals("rolestatelal1weidakai", RolePanel.roleKeys[1]);

        // Open: the props of the truce's row, the token chosen, use, confirm.
        JobHarness.tapGroupButton("rolestatecomm", "rolestatelal1weidakai");
        JobHarness.until("the prop list", 3000, () -> RolePanel.pageState == 3 && BuildPage.propIds != null);
        assertArrayEquals(new short[] {(short) TRUCE_TOKEN}, BuildPage.propIds);
        assertEquals(1, BuildPage.propCounts[0]);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
        JobHarness.until("the truce running", 5000, () -> RolePanel.getLeftTime(1) > 0);
        tapFirstButton(1);
        long left = RolePanel.getLeftTime(1);
        assertTrue(left > 8 * 3600000L - 60000 && left <= 8 * 3600000L, String.valueOf(left));
        assertEquals(0, AwardPanel.sumWeightByKey(TRUCE_TOKEN), "the token is used up");
        Object role = JobHarness.serverRole("truce1");
        assertEquals(1, ((List<?>) JobHarness.field(role, "statuses")).size());
        assertEquals("rolestatelal1kaiqi2", RolePanel.roleKeys[2]);

        // Cancel: its button, then OK in the confirm.
        JobHarness.tapGroupButton("rolestatecomm", "rolestatelal1kaiqi2");
        assertEquals(4, RolePanel.pageState);
        tapFirstButton(2);
        JobHarness.until("the truce stopped", 5000, () -> RolePanel.commandTimes != null
                && RolePanel.commandTimes.length == 1 && RolePanel.commandTimes[0] == -1);
        assertEquals(0, ((List<?>) JobHarness.field(role, "statuses")).size());
        assertEquals("rolestatelal1weidakai", RolePanel.roleKeys[1]);
        assertEquals(75, PageMain.getStatus());
    }
}
