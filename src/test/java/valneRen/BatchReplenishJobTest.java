package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * The expedition page's batch replenish (批量补兵, 4649): a general leading 5 of his fief's 11
 * militia, chosen on the page, leads all 11 after the button, on the client (the reply read by
 * BuildPage.readGeneralUpdates) and on the server, whose fief holds none.
 */
class BatchReplenishJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theBatchButtonRefillsTheChosenGeneral() {
        JobHarness.newPlayer("batchfill1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia(5);
        Object role = JobHarness.serverRole("batchfill1");
        Object general = ((List<?>) JobHarness.field(role, "generals")).get(0);
        Object fief = ((List<?>) JobHarness.field(role, "fiefs")).get(0);
        short type = (Short) JobHarness.field(general, "soldierType");
        long id = (Long) JobHarness.field(general, "id");
        JobHarness.openExpeditionPage();
        ArmyRecallJobTest.campWithFirstGeneral();
        assertEquals(1, AttackPanel.countActive());
        assertEquals(5, AwardPanel.getValueByKey(id));
        // the button stands on the page's panel (panelRect2), not under it
        short[] panel = AttackPanel.panelRect2;
        int y = ButtonDrawer.getButtonY("NewExpedionLableCmd", "NewExpedionLableCmdpiliang");
        assertTrue(y > panel[1] && y + ButtonDrawer.getHeight("NewExpedionLableCmdpiliang") <= panel[1] + panel[3], "y " + y);
        // the generals list ends above the button's row, so no row lies under it
        int[] list = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        assertTrue(list[1] + list[3] < y, "the list ends at " + (list[1] + list[3]) + ", the button at " + y);
        JobHarness.tapGroupButton("NewExpedionLableCmd", "NewExpedionLableCmdpiliang");
        JobHarness.until("his ranks refilled", 5000, () -> AwardPanel.getValueByKey(id) == 11);
        assertEquals(11, JobHarness.field(general, "soldiers"));
        assertEquals(0, ((Map<?, ?>) JobHarness.field(fief, "soldiers")).get(type));
    }
}
