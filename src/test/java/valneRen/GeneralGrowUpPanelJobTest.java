package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player holding a general soul opens his general's grow-up tab: the panel's buttons lie in the
 * page's detail area beside the general list (not over the list), and its start button, tapped where
 * it lies, grows the general a level. Its help button opens the general soul's explanation under a titled tab.
 */
class GeneralGrowUpPanelJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void growUpPanelSitsBesideTheList() {
        JobHarness.newPlayer("growpanel1", "secret123");
        JobHarness.skipGuide();
        ((Map<Long, Integer>) JobHarness.field(JobHarness.serverRole("growpanel1"), "items")).put(286L, 1);
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_3");
        JobHarness.runFor(300);
        for (int i = 1; i <= 5; i++) {
            String name = "GrowUp_Cmd_Btnname" + i;
            int x = ButtonDrawer.getButtonX("GrowUp_Cmd_Btn", name);
            assertTrue(x >= GeneralManagerPage.innerX && x < GeneralManagerPage.innerX + GeneralManagerPage.innerWidth, name + " at " + x);
        }

        // its help button (Btnname5) opens the general soul's explanation, whose title tab carries its word
        JobHarness.tapGroupButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname5");
        JobHarness.until("the soul's explanation", 3000, () -> GeneralManagerPage.cancelPending);
        JobHarness.runFor(500);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 0, "the explanation's title tab has no word");
        JobHarness.tapGroupButton("illu", "illureturn");
        JobHarness.until("the explanation closed", 3000, () -> !GeneralManagerPage.cancelPending);

        Object general = ((List<?>) JobHarness.field(JobHarness.serverRole("growpanel1"), "generals")).get(0);
        int level = (Integer) JobHarness.field(general, "level");
        JobHarness.tapGroupButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname3");
        JobHarness.until("the general a level up", 5000,
                () -> AwardPanel.getGeneralLevel(0, GeneralManagerPage.dataKey) == level + 1);
    }
}
