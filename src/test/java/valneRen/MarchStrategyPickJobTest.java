package valneRen;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.GameDialogUi;

/**
 * The march's general's row popup, its Adjust, then the strategy list (button layout 2): its
 * buttons carry their words in their pictures (their labels are ""), and Wipe Out (jiaomie) sets
 * the march's strategy 2 on the server (5416).
 */
class MarchStrategyPickJobTest {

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
    void playerPicksWipeOutForHisMarch() {
        JobHarness.newPlayer("stratpick1", "secret123");
        JobHarness.skipGuide();
        MarchWholeRecallJobTest.openMarchGeneralsTab();
        int[] list = app.ui.CityBattleScreen.getTabIndexArray("adjust");
        JobHarness.tap(list[0] + 20, list[1] + 10);
        JobHarness.until("the row's popup", 3000, () -> AttackPanel.pageState == 12);
        ArmyRecallJobTest.tapMenuItem("statecompop", "adjust");
        JobHarness.until("the strategy list", 3000, () -> AttackPanel.alignMode == 2);
        for (short id : GameDialogUi.buttonIcons) {
            assertNotNull(JobHarness.class.getResource("/res/" + id + ".png"), "picture " + id);
        }
        ArmyRecallJobTest.tapMenuItem("statecompop", "jiaomie");
        Object march = ((List<?>) JobHarness.field(JobHarness.serverRole("stratpick1"), "marches")).get(0);
        JobHarness.until("the march's strategy", 5000, () -> (Byte) JobHarness.field(march, "strategy") == 2);
    }
}
