package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.DepotManagePage;

/**
 * A player with more weapons than a page of the depot holds (fifty free, one worn by his general)
 * opens Role, Equipment: the weapons take two pages; he turns to the second, picks the worn one
 * (its menu: take off, strengthen, refine), and turns back: the piece now picked, a free one, offers
 * the free piece's menu (put on, strengthen, refine, drop), not the worn one's.
 */
class DepotEquipPagesJobTest {

    private static final String BACKGROUND = "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME";
    private static final String GRID = "HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME";

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerTurnsThePagesOfHisWeapons() throws Exception {
        JobHarness.newPlayer("depotpages1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("depotpages1");
        Method give = Class.forName("server.Equipment").getDeclaredMethod("give", role.getClass(), int.class);
        give.setAccessible(true);
        for (int i = 0; i < 50; i++) {
            give.invoke(null, role, 1);
        }
        Object worn = give.invoke(null, role, 1);
        JobHarness.setField(worn, "wearer", JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id"));
        // the game login sends the pieces
        JobHarness.logInAgain("depotpages1", "secret123");
        JobHarness.intoOwnFief();
        JobHarness.menu(1, 2);
        JobHarness.until("the depot's weapons", 3000, () -> PageMain.getStatus() == 76 && DepotManagePage.tabIndex == 1);
        assertEquals(51, DepotManagePage.depotItems.length);
        assertEquals(2, DepotManagePage.pageCount);

        JobHarness.tapGroupButton(BACKGROUND, BACKGROUND + "ARROR_RIGHT");
        assertEquals(1, DepotManagePage.pageIndex);
        // the worn piece, last of the list
        int slot = 50 - DepotManagePage.gridCols * DepotManagePage.gridRows;
        JobHarness.tapGroupButton(GRID, GRID + "_INDEX_" + slot % DepotManagePage.gridCols + "_" + slot / DepotManagePage.gridCols);
        assertEquals(slot, DepotManagePage.selectedIndex);
        assertEquals(3, ButtonDrawer.getStatus("RIGHTRECTCMD"), "the worn piece's menu");

        JobHarness.tapGroupButton(BACKGROUND, BACKGROUND + "ARROR_LEFT");
        assertEquals(0, DepotManagePage.pageIndex);
        assertEquals(4, ButtonDrawer.getStatus("RIGHTRECTCMD"), "the free piece's menu");
    }
}
