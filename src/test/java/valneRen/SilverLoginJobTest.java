package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

/**
 * A player with silver logs in and opens the mall: the game login tells the client his silver (the
 * role block's long after his gold, RoleData.bonusB), so the mall's silver box (CityBattleScreen.silver,
 * which the depot, market and research pages read too) shows it before any market or research reply.
 *
 * Gap: as in MallGoldJobTest, the server's role is given the silver (earning it takes a task:
 * TaskSilverJobTest), which the player learns at his next game login.
 */
class SilverLoginJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void mallShowsHisSilverRightAfterLogin() {
        JobHarness.newPlayer("silverlogin1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        assertEquals(0L, CityBattleScreen.silver, "a new role has no silver");
        JobHarness.setField(JobHarness.serverRole("silverlogin1"), "silver", 2500L);
        MallGoldJobTest.goldAndMall("silverlogin1", "secret123", 300);
        assertEquals(2500L, CityBattleScreen.silver, "the silver, from the game login");
    }
}
