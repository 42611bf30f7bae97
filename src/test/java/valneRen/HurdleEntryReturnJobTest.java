package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.GameDialogUi;

/**
 * The hurdles' entry page (Enter, Info, Challenge): its title's Return leaves the hurdle page, as
 * the guard list's does; it entered the records' empty page (返回, Enter, Info).
 */
class HurdleEntryReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void titleReturnLeavesTheHurdlePage() {
        JobHarness.newPlayer("hentry1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(5, 1);
        JobHarness.until("the first hurdle chosen (6408)", 5000, () -> BattleInfoPage.currentId == 1L);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the entry page", 3000,
                () -> BattleInfoPage.pageMode == 3 && BattleInfoPage.challengeState == BattleInfoPage.stateEntry);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the battle menu", 3000, () -> PageMain.getStatus() == 9);
        assertEquals(BattleInfoPage.stateEntry, BattleInfoPage.challengeState);
    }
}
