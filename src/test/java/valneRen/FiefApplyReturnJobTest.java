package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player opens his own city's panel on the world map, goes to the fief apply page
 * (开辟封地), reads its Rules (the fiefdom's help) and leaves it by the title bar's return icon:
 * the panel's first page shows again, and no fief was applied for.
 */
class FiefApplyReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void titleIconLeavesTheApplyPage() {
        JobHarness.newPlayer("fiefret1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "kinginfoopen") + 4,
                GameUtil.getButtonY("cityinfo", "kinginfoopen") + 4);
        JobHarness.until("the apply page", 3000, () -> SupportPanel.pageIndex == 6);
        JobHarness.runFor(300);
        // Rules (the shop button) starts after the 开辟封邑 box as drawn: 20 wider than its bounds
        int[] fee = SupportPanel.firstButtonBounds;
        assertTrue(SupportPanel.cityIconIds[0] >= fee[0] + fee[2] + 20,
                "Rules at " + SupportPanel.cityIconIds[0] + " covers the box ending at " + (fee[0] + fee[2] + 20));

        // Rules shows the fiefdom's help (topic 37, as the panel's 封邑 box); the title bar's return icon closes the
        // help alone, and the page answers again
        JobHarness.tapRect(SupportPanel.shopButton);
        JobHarness.until("the fiefdom help", 3000, () -> valneRen.data.LinkPage.shown);
        assertEquals(37, valneRen.data.HelpPage.helpId);
        assertTrue(GameDialogUi.illuMessage.startsWith("A city holds"), GameDialogUi.illuMessage);
        int[] icon = GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 10, icon[1] + 10);
        JobHarness.until("back on the apply page", 3000, () -> !SupportPanel.waitingShop);
        JobHarness.runFor(300);
        assertEquals(6, SupportPanel.pageIndex);

        JobHarness.tap(icon[0] + 10, icon[1] + 10);
        JobHarness.until("the panel's first page", 3000, () -> SupportPanel.pageIndex == 0);
        assertEquals(6, PageMain.getStatus());
        assertEquals(1, CityBattleScreen.getActiveTimes().length);
    }
}
