package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.GeneralManagerPage;

/**
 * A new player who skipped the guide opens Military, Generals from the fief page's main menu: the
 * generals page (status 78) lists his general, the one the server gave him; he taps it and sees
 * its attribute tab, goes to the soldiers tab and back, and the page's return button takes him
 * back to the fief page.
 */
class GeneralsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps tab index of the general's detail (0 attributes, 1 equipment, 2 soldiers, 3 grow up). */
    private static void tab(int index) {
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_" + index);
    }

    @Test
    void playerLooksAtHisGeneral() throws Exception {
        JobHarness.newPlayer("gen1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        assertEquals(78, PageMain.getStatus());
        JobHarness.runFor(300);

        List<Long> generals = serverGenerals("gen1");
        assertEquals(1, generals.size());
        assertEquals(1, GeneralManagerPage.getItemCount());
        assertEquals((long) generals.get(0), GeneralManagerPage.cmdValues[0]);

        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        assertEquals(0, GeneralManagerPage.selectedIndex);
        assertEquals(0, GeneralManagerPage.detailY);
        // the attribute tab has counted the general's points
        assertEquals(0, GeneralManagerPage.pointBaseIndex);
        assertNotNull(GeneralManagerPage.cmdIconXs);

        tab(2);
        assertEquals(2, GeneralManagerPage.detailY);
        tab(0);
        assertEquals(0, GeneralManagerPage.detailY);

        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_RETURN_CmdName");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }

    /** Ids of the generals the server stand-in keeps for the account's role. */
    private static List<Long> serverGenerals(String account) {
        List<Long> ids = new java.util.ArrayList<>();
        for (Object g : (List<?>) JobHarness.field(JobHarness.serverRole(account), "generals")) {
            ids.add((Long) JobHarness.field(g, "id"));
        }
        return ids;
    }
}
