package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.ArmyListPage;

/**
 * A new player's march row in his army list opens its action popup; the right soft key there moves
 * the popup's choice to its last entry, the return (GameDialogUi.pollStatePop: GameUtil.getCount
 * counts the popup's entries), and the list runs on; the return's tap closes the popup, back on the list.
 */
class ArmyRowPopupBackKeyJobTest {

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
    void theBackKeyChoosesThePopupsReturn() {
        ArmyRowPopupDrawnJobTest.openMarchPopup("armyback1");
        JobHarness.key(ArmyRecallJobTest.KEY_RIGHT_SOFT);
        JobHarness.runFor(300);
        int idx = CityBattleScreen.findKeyIndex("statecompop");
        assertEquals("actionpop_return", CityBattleScreen.commandItems[idx][CityBattleScreen.selectedIndices[idx]]);
        ArmyRowActionsJobTest.tapPopupItem("actionpop_return");
        assertEquals(0, ArmyListPage.state);
    }
}
