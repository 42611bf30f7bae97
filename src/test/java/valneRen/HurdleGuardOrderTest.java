package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.DrawHelper;

/**
 * The guard list fights only the hurdle's next guard: a new player who taps the third guard of
 * his first hurdle is told he cannot challenge it, and nothing is fought; once he has beaten the
 * first, tapping it again tells him it is beaten, and nothing is fought either.
 */
class HurdleGuardOrderTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    private static Object tip() {
        return JobHarness.field(DrawHelper.class, "tipText");
    }

    @Test
    void onlyTheNextGuardIsFought() {
        JobHarness.newPlayer("hurdleorder1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        HurdleFightJobTest.openGuardList();
        Object role = JobHarness.serverRole("hurdleorder1");
        // a guard past the next one: refused on the page
        HurdleFightJobTest.tapGuard(2);
        assertEquals("\u4e0d\u80fd\u6311\u6218", tip());
        assertNull(JobHarness.field(role, "hurdleReport"));
        // the next one: fought and beaten
        HurdleFightJobTest.tapGuard(0);
        JobHarness.until("the fight's result (6410)", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the next guard (6404)", 5000, () -> BattleInfoPage.findPosition(BattleInfoPage.listIndexShort)[1] == 1);
        String report = (String) JobHarness.field(role, "hurdleReport");
        // a guard beaten already: refused on the page, the server's report unchanged
        HurdleFightJobTest.tapGuard(0);
        assertEquals("\u63d0\u793a\u5b88\u536b\u6d88\u706d", tip());
        JobHarness.runFor(300);
        assertEquals(report, JobHarness.field(role, "hurdleReport"));
        assertEquals(1, BattleInfoPage.findPosition(BattleInfoPage.listIndexShort)[1]);
    }
}
