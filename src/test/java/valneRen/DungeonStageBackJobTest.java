package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * On the stage panel of the dungeon (a stage entered: its goals and the generals to send) the left
 * panel's header bar (10454, two halves) spans the panel, its plate (10481) reads its word, the
 * page's title bar its chapter's badge (the 6448 reply's, Chapter 1); a row's Troops opens the generals page over
 * it, whose back key brings the panel back; its Switch opens the adjust panel, whose red Return closes it alone; and the right soft key (Escape) takes its return (initBattleInfo's last command) as its tap does: back to
 * the fief page.
 */
class DungeonStageBackJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theRightSoftKeyLeavesTheStagePanel() {
        JobHarness.newPlayer("stageback1", "secret123");
        JobHarness.skipGuide();
        DungeonCreateJobTest.toStagePanel();
        short[] r = valneRen.game.BattlePage.buttonRect;
        int span = valneRen.game.BattlePage.columnWidth + 5;
        int y = r[1] + 2 + scriptAPI.baseAPI.BaseRes.getResHeight(10454, 0) / 2;
        java.awt.image.BufferedImage shown = scriptAPI.baseAPI.BasePaint.getScreen();
        org.junit.jupiter.api.Assertions.assertEquals(shown.getRGB(r[0] + span / 4, y), shown.getRGB(r[0] + span * 3 / 4, y), "the bar's right half");
        int ink = 0;
        for (int j = y - 18; j < y + 18; j++) {
            for (int i = r[0] + span / 2 - 18; i < r[0] + span / 2 + 18; i++) {
                ink += (shown.getRGB(i, j) & 0xFFFFFF) == 0x3A2A08 ? 1 : 0;
            }
        }
        org.junit.jupiter.api.Assertions.assertTrue(ink > 0, "the plate's word");
        short[] t = valneRen.game.BattlePage.titleRect;
        int white = 0;
        for (int j = t[1]; j < t[1] + 30; j++) {
            for (int i = t[0]; i < t[0] + t[2]; i++) {
                white += (shown.getRGB(i, j) & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
            }
        }
        org.junit.jupiter.api.Assertions.assertTrue(white > 0, "the badge's word");
        // a row's Troops: the generals page over the stage panel, which its back key closes, back on the panel
        JobHarness.tapRect(valneRen.game.ButtonUi.CacheManager.getRect("setSoliderCmd_0"));
        JobHarness.until("the generals page", 3000, () -> valneRen.game.AttackPanel.commandSent);
        JobHarness.key(0x40000);
        JobHarness.until("the stage panel again", 3000, () -> !valneRen.game.AttackPanel.commandSent && PageMain.getStatus() == 69);
        // Switch: the adjust panel, whose red Return closes it alone, back on the stage panel
        JobHarness.tapGroupButton("NewExpedionLableCmd", "NewExpedionLableCmdqiehuan");
        JobHarness.until("the adjust panel", 3000, () -> valneRen.game.AttackPanel.ready);
        JobHarness.tap(valneRen.game.GameDialogUi.iconRect[0] + 10, valneRen.game.GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the stage panel without it", 3000, () -> !valneRen.game.AttackPanel.ready && PageMain.getStatus() == 69);
        JobHarness.key(0x40000);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
