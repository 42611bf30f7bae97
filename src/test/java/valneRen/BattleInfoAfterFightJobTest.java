package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.CityMap;
import valneRen.game.GameData.GameUtil;

/**
 * A new player beats the first guard of his hurdle (HurdleFightJobTest's steps), leaves the guard
 * list by its return icon and opens the battle menu's hurdles again: the battle info page lists its four
 * kinds, the hurdles' row with the state of the fight's 6404 (the hurdle open, one chosen); a tap
 * on that row opens the challenge page on the hurdle chosen, its hint naming the next guard.
 */
class BattleInfoAfterFightJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theHurdlesRowOpensTheChallengeAfterAFight() {
        JobHarness.newPlayer("battleafter1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        HurdleFightJobTest.openGuardList();
        HurdleFightJobTest.tapGuard(0);
        JobHarness.until("the fight's result (6410)", 5000, () -> valneRen.game.DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the next guard (6404)", 5000, () -> BattleInfoPage.findPosition(BattleInfoPage.listIndexShort)[1] == 1);
        HurdleReturnIconJobTest.tapReturnIcon();
        JobHarness.until("the battle menu", 3000, () -> PageMain.getStatus() == 9);
        // the battle menu is still open where he left it: its hurdles entry
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 1);
        assertEquals(60, PageMain.getStatus());
        assertEquals(4, GameUtil.countItems(BattleInfoPage.mainListKey));
        // the hurdles' row: open (bottomMode), the first hurdle chosen
        assertEquals(BattleInfoPage.bottomMode, BattleInfoPage.battleState2);
        assertEquals(1L, BattleInfoPage.currentId);
        JobHarness.tap(230, 160);
        JobHarness.until("the challenge page", 3000, () -> BattleInfoPage.pageMode == 3);
        assertEquals(BattleInfoPage.stateEntry, BattleInfoPage.challengeState);
        JobHarness.until("the hint naming the second guard", 3000,
                () -> BattleInfoPage.headerText.startsWith(BattleInfoPage.cityParams[0][1]));
        assertTrue(BattleInfoPage.headerText.startsWith("Guard 120"), BattleInfoPage.headerText);
        assertEquals(60, PageMain.getStatus());
    }
}
