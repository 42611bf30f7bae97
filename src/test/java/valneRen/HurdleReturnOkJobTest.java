package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.CityMap;

/**
 * A new player opens the hurdles' guard list (HurdleFightJobTest's steps) and leaves it by its
 * return icon; from the battle menu still open he opens the hurdles again and presses OK on their
 * row: the challenge page opens (the icon's press, taken, no longer holds the OK key's focus).
 */
class HurdleReturnOkJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void okOnTheHurdlesRowAfterTheGuardListsReturn() {
        JobHarness.newPlayer("hurdleok1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        HurdleFightJobTest.openGuardList();
        HurdleReturnIconJobTest.tapReturnIcon();
        JobHarness.until("the battle menu", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 1);
        assertEquals(60, PageMain.getStatus());
        assertEquals(1, BattleInfoPage.pageMode);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.runFor(300);
        assertEquals(60, PageMain.getStatus());
        assertEquals(3, BattleInfoPage.pageMode);
        assertEquals(BattleInfoPage.stateEntry, BattleInfoPage.challengeState);
    }
}
