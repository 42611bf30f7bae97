package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TopListPage;

/**
 * Three other lords play on the server, and two lords have cleared a GGZJ run, the player the
 * faster. A new player who skipped the guide opens the rankings (System, Rankings) and taps the
 * other kinds in the page's tab bar (RankingsJobTest has the role ranking): the generals (4466),
 * the countries (4468), the country corps (4470), the internal affairs (4471) and the GGZJ clear
 * times (4472) each show the server's rows; the clear times, fastest first, with his own rank.
 */
class RankingsKindsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps tab k of a tab bar: a row of tabs, or a column (its tabs 3 apart), as updateTabs hit-tests them. */
    static void tapTab(String bar, int k) {
        int i = CityBattleScreen.indexOfName(bar);
        int h = CityBattleScreen.getTabItemHeight(i, k);
        boolean column = CityBattleScreen.enabled[i];
        int x = CityBattleScreen.offsets[i][k] - (column ? 0 : CityBattleScreen.tabScrollX[i]);
        int y = CityBattleScreen.slotCoords[i][1] + (column ? 5 + k * (h + 3) : 0);
        JobHarness.tap(x + CityBattleScreen.getTabItemWidth(i, k) / 2, y + h / 2);
    }

    /** Taps top tab k of the rankings and waits until its list holds n rows. */
    private static void showKind(int k, String list, int n) {
        tapTab("toplist", k);
        JobHarness.until("rows of ranking " + k, 5000, () -> TopListPage.currentTab == k
                && GameUtil.getItemCount(list) == n);
    }

    private static List<Object> world(String name) {
        return new ArrayList<>((java.util.Collection<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), name));
    }

    @Test
    void eachKindShowsTheServersRows() throws Exception {
        for (int i = 1; i <= 3; i++) {
            RankingsJobTest.otherLord("kind" + i);
        }
        JobHarness.newPlayer("kinds1", "secret123");
        JobHarness.skipGuide();
        // cleared runs: the player's in a minute, a lord's in a minute and a half
        Object lord = JobHarness.serverRole("kind2");
        JobHarness.setField(lord, "ggzjBest", 90000L);
        JobHarness.setField(JobHarness.serverRole("kinds1"), "ggzjBest", 60000L);
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        Map<?, ?> roles = (Map<?, ?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "roles");

        TreeSet<String> generals = new TreeSet<>();
        for (Object r : roles.values()) {
            for (Object g : (List<?>) JobHarness.field(r, "generals")) {
                generals.add((String) JobHarness.field(g, "name"));
            }
        }
        showKind(1, TopListPage.generalListKey, generals.size());
        assertEquals(generals, new TreeSet<>(Arrays.asList(TopListPage.armyTopNames[0])));

        TreeSet<String> countries = new TreeSet<>();
        for (Object c : world("countries")) {
            countries.add((String) JobHarness.field(c, "name"));
        }
        showKind(2, TopListPage.countryListKey, countries.size());
        assertEquals(countries, new TreeSet<>(Arrays.asList(TopListPage.cardTitles[0])));
        showKind(3, TopListPage.tab3ListKey, countries.size());
        assertEquals(countries, new TreeSet<>(Arrays.asList(TopListPage.cardLabels[0])));

        TreeSet<String> names = new TreeSet<>();
        for (Object r : roles.values()) {
            names.add((String) JobHarness.field(r, "name"));
        }
        showKind(4, TopListPage.internalKey, roles.size());
        assertEquals(names, new TreeSet<>(Arrays.asList(TopListPage.ownerNames)));

        showKind(5, TopListPage.armyKey, 2);
        assertEquals(Arrays.asList(RoleData.name, (String) JobHarness.field(lord, "name")),
                Arrays.asList(TopListPage.internalTopNames));
        assertEquals("[60000, 90000]", Arrays.toString(TopListPage.cardSeeds));
        assertEquals(1L, TopListPage.internalTopTotal);
    }

}
