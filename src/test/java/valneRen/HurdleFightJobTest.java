package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;

/**
 * A new player who skipped the guide opens Battle -> hurdles, goes to the challenge page (OK on the
 * hurdles' row) and taps its challenge button: the hurdle chosen for him (6406) opens its guard
 * list, the hurdles with the chosen one's five guards (6402), the first to fight framed (6404). He
 * taps that guard: the fight (6410) of his generals against it, won, in a message; the server
 * counts the guard beaten and the page frames the next one, its hint naming it (6406).
 */
class HurdleFightJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page to the guard list of the hurdle chosen for the player. */
    static void openGuardList() {
        JobHarness.menu(5, 1);
        JobHarness.until("the first hurdle chosen (6408)", 5000, () -> BattleInfoPage.currentId == 1L);
        JobHarness.key(JobHarness.KEY_OK);
        int[] challenge = BattleInfoPage.challengeRect;
        JobHarness.tap(challenge[0] + challenge[2] / 2, challenge[1] + challenge[3] / 2);
        JobHarness.until("the guard list (6406, 6402)", 5000,
                () -> BattleInfoPage.challengeState == BattleInfoPage.stateGuardList
                        && BattleInfoPage.battleState == BattleInfoPage.btnMode && !DrawHelper.isWaiting());
    }

    /** Taps guard box g of the guard list, where the page lays it out. */
    static void tapGuard(int g) {
        BattleInfoPage.refreshLayout();
        short[] r = ButtonUi.CacheManager.find(BattleInfoPage.challengeListId + g).rect;
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    void playerBeatsTheFirstGuard() {
        JobHarness.newPlayer("hurdlefight1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        openGuardList();
        assertEquals(60, PageMain.getStatus());
        // the first guard of the first hurdle is the one to fight
        assertEquals(0, BattleInfoPage.findPosition(BattleInfoPage.listIndexShort)[1]);
        long copper = valneRen.data.RoleData.accumA;
        tapGuard(0);
        JobHarness.until("the fight's result (6410)", 5000, () -> DrawHelper.dialogShowing);
        // the guard's reward, copper x2000 in the hint, reaches the player's copper
        assertTrue(valneRen.data.RoleData.accumA >= copper + 2000, copper + " -> " + valneRen.data.RoleData.accumA);
        assertTrue(BattleInfoPage.finishText.startsWith("Hurdle 1, guard 1:") && BattleInfoPage.finishText.endsWith("won."),
                BattleInfoPage.finishText);
        // the reply's long is the role's gold, kept as the gold the market reads
        assertEquals(JobHarness.field(JobHarness.serverRole("hurdlefight1"), "gold"), app.ui.CityBattleScreen.available);
        JobHarness.closeMessage();
        // the next guard is framed now, on the server and on the page
        JobHarness.until("the next guard (6404)", 5000, () -> BattleInfoPage.findPosition(BattleInfoPage.listIndexShort)[1] == 1);
        JobHarness.until("the hint naming it (6406)", 5000, () -> BattleInfoPage.headerText.startsWith(BattleInfoPage.cityParams[0][1] + "\n"));
        assertEquals(60, PageMain.getStatus());
        assertEquals(BattleInfoPage.stateGuardList, BattleInfoPage.challengeState);
    }
}
