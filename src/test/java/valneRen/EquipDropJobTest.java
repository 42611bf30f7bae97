package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.DepotManagePage;

/**
 * A player holding a weapon (the first equipment category) opens the depot's equipment tab: the
 * weapon is listed; he drops it and confirms: the list is empty (the drop's reply carries the
 * equipment tables) and the server holds the piece no more.
 *
 * Gaps: as in EquipWearJobTest, the piece is handed out by the test.
 */
class EquipDropJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerDropsAPieceOfEquipment() throws Exception {
        JobHarness.newPlayer("dropeq1", "secret123");
        JobHarness.skipGuide();
        long piece = EquipWearJobTest.givePiece("dropeq1", 1);
        JobHarness.logInAgain("dropeq1", "secret123");
        JobHarness.intoOwnFief();
        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        int[] tab = CityBattleScreen.skillIconRect("HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME", 1);
        JobHarness.tap(tab[0] + tab[2] / 2, tab[1] + tab[3] / 2);
        JobHarness.until("the equipment tab", 3000, () -> DepotManagePage.tabIndex == 1);
        JobHarness.runFor(300);
        assertArrayEquals(new long[] {piece}, DepotManagePage.depotItems);

        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u4e22\u5f03");
        JobHarness.until("the drop's confirm", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the tab emptied", 5000, () -> DepotManagePage.depotItems.length == 0);
        Object role = JobHarness.serverRole("dropeq1");
        java.lang.reflect.Method pieces = Class.forName("server.Equipment").getDeclaredMethod("pieces", role.getClass());
        pieces.setAccessible(true);
        assertEquals(0, ((java.util.List<?>) pieces.invoke(null, role)).size(), "the server holds none");
    }
}
