package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.HelpPage;
import valneRen.data.LinkPage;
import valneRen.game.AttackPanel;
import valneRen.game.GameDialogUi;

/**
 * A new player whose general leads militia opens the thief camps from the expedition page, their
 * second tab, and its commander notes button: the notes of the thief camps (topic 30, the text the
 * server keeps: 4120) lie over the list; their return button closes them, back on the camps.
 */
class ExpeditionRulesHelpJobTest {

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
    void playerReadsTheCommanderNotes() {
        ResourceOccupyJobTest.toExpeditionPage("rules1");
        // the first command: the thief camps around the fief
        JobHarness.tapRect(AttackPanel.buttonRects2[0]);
        JobHarness.until("the thief camps", 5000, () -> AttackPanel.menuMode == 0 && AttackPanel.bonusCount == 1
                && AttackPanel.count > 0);
        JobHarness.runFor(300);
        RankingsKindsJobTest.tapTab("thiefLable", 1);
        JobHarness.until("the second tab's camps", 5000, () -> AttackPanel.thiefTab == 1 && AttackPanel.count > 0);
        JobHarness.runFor(300);
        JobHarness.tapItem("point", "zhushuaiguize");
        JobHarness.until("the notes", 5000, () -> LinkPage.shown);
        assertEquals(30, HelpPage.helpId);
        assertTrue(GameDialogUi.illuMessage.startsWith("Two thief camps"), GameDialogUi.illuMessage);
        JobHarness.runFor(300);
        JobHarness.tapItem("illu", "illureturn");
        JobHarness.until("back on the camps", 3000, () -> !AttackPanel.rulesOpen);
        assertEquals(15, PageMain.getStatus());
        assertEquals(1, AttackPanel.thiefTab);
    }
}
