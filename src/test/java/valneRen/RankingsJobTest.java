package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TopListPage;

/**
 * Eleven other lords play on the server; a new player who skipped the guide opens the rankings
 * from the fief page's main menu (System, Rankings): the role list shows its first page of ten,
 * next page brings the other two, and between them stand every lord and the player, at the rank
 * the header gives. Back returns to the fief page.
 */
class RankingsJobTest {

    /** The left soft key as the launcher hands it. */

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Another player with a role of side 0, head 0 (JobHarness.otherRole). */
    static void otherLord(String account) throws IOException, InterruptedException {
        ByteArrayOutputStream create = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(create);
        c.writeUTF("Lord " + account);
        c.writeByte(0);
        c.writeByte(0);
        JobHarness.otherRole(account, "secret123", 4102, create.toByteArray());
    }

    /** Taps a button of the page's bottom row near its top edge (the page box below overlaps its middle). */
    private static void tapButton(int[] r) {
        JobHarness.tap(r[0] + r[2] / 2, r[1] + 4);
    }

    @Test
    void playerPagesThroughTheRoleRankingAndFindsHimself() throws Exception {
        for (int i = 1; i <= 11; i++) {
            otherLord("lord" + i);
        }
        JobHarness.newPlayer("rank1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        assertEquals(34, PageMain.getStatus());
        JobHarness.until("the first page of the role ranking", 5000, () -> TopListPage.roleNames != null
                && TopListPage.roleNames[0] != null);
        assertEquals(0, TopListPage.currentTab);
        assertEquals("[2, 1]", Arrays.toString(TopListPage.rolePageInfo[0]));
        List<String> names = new ArrayList<>(Arrays.asList(TopListPage.roleNames[0]));
        assertEquals(10, names.size());
        assertEquals(10, GameUtil.getItemCount(TopListPage.roleListName));

        tapButton(TopListPage.nextPageRect);
        JobHarness.until("the second page", 5000, () -> TopListPage.rolePageInfo[0][1] == 2
                && !TopListPage.roleLoading[0]);
        assertEquals(2, TopListPage.roleNames[0].length);
        assertEquals(2, GameUtil.getItemCount(TopListPage.roleListName));
        names.addAll(Arrays.asList(TopListPage.roleNames[0]));
        for (int i = 1; i <= 11; i++) {
            assertTrue(names.contains("Lord lord" + i), names.toString());
        }
        assertEquals(names.indexOf(RoleData.name) + 1, TopListPage.myRanks[0], names + " " + RoleData.name);

        tapButton(TopListPage.backRect);
        JobHarness.until("back on the fief page", 5000, () -> PageMain.getStatus() == 9);
    }
}
