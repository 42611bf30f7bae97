package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.TopListPage;

/**
 * Two other lords play on the server: one has the most prestige (the experience his role page
 * shows as prestige), the other the most power. A new player who skipped the guide opens the
 * rankings (System, Rankings): the role ranking's first tab, prestige, puts the lord with the
 * most prestige first, with his prestige as the value, however strong the other is.
 */
class RankingsPrestigeJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void thePrestigeTabIsOrderedByPrestige() throws Exception {
        RankingsJobTest.otherLord("famed1");
        RankingsJobTest.otherLord("strong1");
        JobHarness.setField(JobHarness.serverRole("famed1"), "exp", 5000);
        Object general = ((List<?>) JobHarness.field(JobHarness.serverRole("strong1"), "generals")).get(0);
        JobHarness.setField(general, "soldiers", 100000);
        JobHarness.newPlayer("prestige1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the prestige ranking", 5000, () -> PageMain.getStatus() == 34 && TopListPage.roleCategory == 0
                && TopListPage.roleNames != null && TopListPage.roleNames[0] != null);
        assertEquals("Lord famed1", TopListPage.roleNames[0][0]);
        assertEquals(5000L, TopListPage.roleValues[0][0]);
    }
}
