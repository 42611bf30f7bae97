package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;

/**
 * A purchase the server refuses still tells the client its gold: the mall shows the 50 gold of the
 * game login, though 10 of it went meanwhile; the player asks for a rename card of 50, the server
 * refuses (not enough gold) and the gold query's answer that follows shows the 40 he has.
 *
 * Gaps: as in MallGoldJobTest, the server's role is given its gold (billing stays unpaid); the 10
 * gold go on the server, as a second client of the account would spend them.
 */
class MallGoldRefusedTest {

    private static final long RENAME_CARD = 31;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aRefusedPurchaseShowsTheGoldLeft() {
        JobHarness.newPlayer("mallgold2", "secret123");
        JobHarness.skipGuide();
        MallGoldJobTest.goldAndMall("mallgold2", "secret123", 50);
        JobHarness.setField(JobHarness.serverRole("mallgold2"), "gold", 40L);

        assertEquals("not enough gold", MallGoldJobTest.buyOne(RENAME_CARD));
        assertEquals(40, CityBattleScreen.gold);
        assertEquals(0, AwardPanel.sumWeightByKey(RENAME_CARD));
        assertEquals(28, PageMain.getStatus());
    }
}
