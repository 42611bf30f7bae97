package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.ButtonUi;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;

/**
 * A new player opens the expedition page from the world map; his general has no soldiers, so its
 * first command opens the adjust menu, whose "adjust generals" (调整将领, the page's result 1) opens
 * the generals page of the page's fief; its return icon takes him back to the world map. Its word reads once.
 */
class AdjustGeneralsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void adjustGeneralsOpensTheGeneralsPage() throws Exception {
        JobHarness.newPlayer("adjustgene1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openExpeditionPage();
        JobHarness.tapRect(AttackPanel.buttonRects2[0]);
        JobHarness.until("the adjust menu", 3000, () -> AttackPanel.menuMode == 12);
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 0, "the hint's title tab carries its word");
        // 调整将领 over its image (2680, drawn alone on the expedition page) reads one word
        short[] b = ButtonUi.CacheManager.find("adjustgene").rect;
        MallRechargeWordJobTest.assertOneWord(CityBattleScreen.handleLocalKey("adjust", "adjustgene"),
                GameUtil.getButtonY("adjust", "adjustgene"), b[2], b[3], 2680);
        BuildJobTest.tapCommand("adjust", "adjustgene");
        JobHarness.until("the generals page", 3000, () -> PageMain.getStatus() == 78);
        assertEquals(GameUtil.getCityId(0), BuildPage.selectedId);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the world map", 3000, () -> PageMain.getStatus() == 6);
    }
}
