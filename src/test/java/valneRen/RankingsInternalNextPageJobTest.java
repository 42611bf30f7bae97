package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SocialPage;
import valneRen.game.TopListPage;

/**
 * Eleven other lords play on the server; the player opens the rankings' internal affairs tab (4471):
 * ten rows on page 1 of 2, the next page button shows the other two (page 2 of 2), and a tap on a
 * row of page 2 looks that lord up. The tab's request flag (internalLoaded) was cleared by no reply,
 * so the next page asked nothing.
 */
class RankingsInternalNextPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void nextPageShowsTheOtherLordsAndItsRowsLookThemUp() throws Exception {
        for (int i = 1; i <= 11; i++) {
            RankingsJobTest.otherLord("inner" + i);
        }
        JobHarness.newPlayer("innerpage1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        RankingsKindsJobTest.tapTab("toplist", 4);
        JobHarness.until("page 1 of the internal affairs", 5000, () -> TopListPage.currentTab == 4
                && GameUtil.countItems(TopListPage.internalKey) == 10);
        assertEquals("[2, 1]", Arrays.toString(TopListPage.horizontalRange));
        List<String> names = new ArrayList<>(Arrays.asList(TopListPage.ownerNames));

        JobHarness.tapRect(TopListPage.armyTopCountList);
        JobHarness.until("page 2", 5000, () -> TopListPage.horizontalRange[1] == 2
                && GameUtil.countItems(TopListPage.internalKey) == 2);
        assertEquals("[2, 2]", Arrays.toString(TopListPage.horizontalRange));
        names.addAll(Arrays.asList(TopListPage.ownerNames));
        for (int i = 1; i <= 11; i++) {
            assertTrue(names.contains("Lord inner" + i), names.toString());
        }
        assertTrue(names.contains(RoleData.name), names.toString());

        int row = TopListPage.ownerNames[0].equals(RoleData.name) ? 1 : 0;
        String lord = TopListPage.ownerNames[row];
        int[] list = CityBattleScreen.getTabIndexArray(TopListPage.internalKey);
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset(TopListPage.internalKey, row) + 10);
        JobHarness.until("the lord looked up", 3000, () -> lord.equals(SocialPage.lookupName));
    }
}
