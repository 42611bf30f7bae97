package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.GeneralPanel;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player who skipped the guide opens Military, Generals from the fief page's main menu, taps his
 * general and, on its attribute tab, the rename button: the rename dialog. He types a name and
 * confirms: the server renames the general (4653, action 16) and sends his record back, which the
 * page lists under the new name.
 */
class GeneralRenameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerRenamesHisGeneral() {
        JobHarness.newPlayer("rename1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_4");
        assertEquals(1, GeneralManagerPage.pageState, "the rename dialog");
        assertEquals(AwardPanel.getStringAt(0, GeneralManagerPage.dataKey), GeneralPanel.currentName, "its title names him");

        JobHarness.text("generalRename", "Guan Yu");
        JobHarness.runFor(200);
        JobHarness.key(JobHarness.KEY_OK);
        Object general = ((List<?>) JobHarness.field(JobHarness.serverRole("rename1"), "generals")).get(0);
        JobHarness.until("the renamed general", 5000, () -> "Guan Yu".equals(AwardPanel.getStringAt(0, GeneralManagerPage.dataKey)));
        assertEquals("Guan Yu", JobHarness.field(general, "name"));
        assertEquals(0, GeneralManagerPage.pageState);
        assertEquals(0, GeneralPanel.mode);
        assertEquals(78, PageMain.getStatus());
    }
}
