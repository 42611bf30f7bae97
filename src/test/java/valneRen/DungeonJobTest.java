package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattleInfoPage;
import valneRen.game.BattlePage;
import valneRen.game.ButtonUi;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;

/**
 * A new player who skipped the guide opens the online dungeon from the fief page: main menu,
 * Battle -> campaign dungeon opens battle info on its campaign row; confirming that row goes back
 * to the fief page and into the dungeon: it leaves any team and asks for the round state (6456), which
 * asks for the dungeon (6448), and the dungeon page (status 69) shows the server's
 * chapters, the first chosen, with its stage row; its Info shows the campaign's text (topic 10),
 * which its Back or Return closes.
 */
class DungeonJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensTheDungeonOnItsChapterList() {
        JobHarness.newPlayer("dungeon1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(5, 0);
        assertEquals(60, PageMain.getStatus());
        assertEquals(0, CityBattleScreen.getDataIndex(BattleInfoPage.mainListKey));
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the dungeon page", 5000, () -> PageMain.getStatus() == 69 && BattlePage.itemNames2 != null);
        JobHarness.runFor(500);
        assertEquals(69, PageMain.getStatus());
        assertEquals(2, GameUtil.countItems(BattlePage.title));
        assertEquals(0, BattlePage.selectedIndex);
        assertEquals(10, BattlePage.cellRects[0].length);
        assertEquals(0, BattlePage.phase);
        assertEquals(1, BattlePage.afterAction);

        // its Info: the campaign's text the server keeps (4120, topic 10)
        JobHarness.tapRect(ButtonUi.CacheManager.getBounds("maincopy_deranation"));
        JobHarness.until("the campaign's text", 5000, () -> GameDialogUi.illuMessage != null
                && GameDialogUi.illuMessage.startsWith("The campaign holds"));
        // its Back closes the text, back on the chapter list
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("illu", "illureturn");
        JobHarness.until("the text closed", 3000, () -> GameDialogUi.illuMessage == null && !BattlePage.isRefreshing);
        assertEquals(69, PageMain.getStatus());
        // opened again, its Return (the shared return icon) closes it too
        JobHarness.tapRect(ButtonUi.CacheManager.getBounds("maincopy_deranation"));
        JobHarness.until("the campaign's text again", 3000, () -> GameDialogUi.illuMessage != null);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the text closed again", 3000, () -> GameDialogUi.illuMessage == null && !BattlePage.isRefreshing);
        JobHarness.runFor(300);
        assertEquals(69, PageMain.getStatus());
    }
}
