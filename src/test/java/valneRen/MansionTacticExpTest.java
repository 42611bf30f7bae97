package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

/**
 * A player who holds tactic experience raises the strategy value's limit on the mansion's strategy
 * page (25608): the strategy state the answer carries also feeds the exchange page's tactic
 * experience view, which must show the experience held and no room above the bound the server sent.
 */
class MansionTacticExpTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theExchangePageReadsTheTacticExperienceTheServerSent() throws Exception {
        JobHarness.newPlayer("tactic1", "secret123");
        JobHarness.skipGuide();
        MansionPointsJobTest.setServerLong("tactic1", "gold", 500);
        MansionPointsJobTest.setServerLong("tactic1", "tacticExp", 70);
        MansionPointsJobTest.toStrategyPage();

        JobHarness.tapRect(CityBattleScreen.limitAddRect);
        MansionPointsJobTest.confirm();
        JobHarness.until("the limit raised", 5000, () -> CityBattleScreen.strategyLimit == 400
                && CityBattleScreen.lastIndex == 1);
        // the experience line (drawExchangePage) and its room below the bound (here none)
        assertEquals(70L, CityBattleScreen.battleRound2);
        assertEquals(0L, CityBattleScreen.battleRoundMax - CityBattleScreen.battleRound2);
        assertEquals(0, CityBattleScreen.battleRoundLeft);
    }
}
