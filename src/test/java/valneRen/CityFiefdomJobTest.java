package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.HelpPage;
import valneRen.game.SupportPanel;

/**
 * A new player opens his own city's panel on the world map and its "fiefdom" button: the help page
 * of fiefdoms (topic 37, the text the server keeps: 4120) opens over the panel with its text; its
 * return button closes it, back on the panel.
 */
class CityFiefdomJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerReadsTheFiefdomHelpOfHisCity() {
        JobHarness.newPlayer("fiefdom1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.tapPanelButton("cityFiefdom");
        JobHarness.until("the fiefdom help", 3000, () -> SupportPanel.fiefdomFlag && valneRen.data.LinkPage.shown);
        JobHarness.runFor(300);
        assertTrue(HelpPage.opened, "no help page");
        assertEquals(37, HelpPage.helpId);
        assertTrue(valneRen.game.GameDialogUi.illuMessage.startsWith("A city holds"), valneRen.game.GameDialogUi.illuMessage);
        JobHarness.tapItem("illu", "illureturn");
        JobHarness.until("back on the panel", 3000, () -> !SupportPanel.fiefdomFlag);
        assertEquals(0, SupportPanel.pageIndex);
        assertEquals(6, PageMain.getStatus());
    }
}
