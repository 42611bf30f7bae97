package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.TopListPage;

/**
 * The rankings' country list (RankingsOtherCountryJobTest's way) has sub-tabs down its side: the
 * second, 科技, shows each country's technology (the levels its members reached), the third, 成员,
 * its members, each the value its label names.
 */
class RankingsCountrySubTabsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps sub-tab k of the country list and waits for its rows. */
    private static void showSubTab(int k) {
        RankingsKindsJobTest.tapTab("TopList_CountryInfo_Horizol", k);
        JobHarness.until("the rows of sub-tab " + k, 5000, () -> TopListPage.countryTab == k
                && TopListPage.cardIds[k] != null);
    }

    @SuppressWarnings("unchecked")
    @Test
    void techAndMembersEachShowTheirValue() throws Exception {
        for (int i = 1; i <= 3; i++) {
            RankingsJobTest.otherLord("subtab" + i);
        }
        // a lord's fief reached Weapons 3 and Armour 2
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("subtab1"), "fiefs")).get(0);
        Map<Short, Integer> techs = (Map<Short, Integer>) JobHarness.field(fief, "techs");
        techs.put((short) 1, 3);
        techs.put((short) 2, 2);
        RankingsOtherCountryJobTest.toCountryList("subtabs1");
        Map<?, ?> roles = (Map<?, ?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "roles");

        showSubTab(1);
        for (int i = 0; i < TopListPage.cardIds[1].length; i++) {
            int levels = 0;
            for (Object r : roles.values()) {
                if ((Long) JobHarness.field(r, "countryId") == TopListPage.cardIds[1][i]) {
                    for (Object f : (List<?>) JobHarness.field(r, "fiefs")) {
                        for (int level : ((Map<Short, Integer>) JobHarness.field(f, "techs")).values()) {
                            levels += level;
                        }
                    }
                }
            }
            assertEquals(levels, TopListPage.cardSlots[i], "the tech of " + TopListPage.cardTitles[1][i]);
        }

        showSubTab(2);
        for (int i = 0; i < TopListPage.cardIds[2].length; i++) {
            int members = 0;
            for (Object r : roles.values()) {
                members += (Long) JobHarness.field(r, "countryId") == TopListPage.cardIds[2][i] ? 1 : 0;
            }
            assertEquals(members, TopListPage.cardCounts[i], "the members of " + TopListPage.cardTitles[2][i]);
        }
    }
}
