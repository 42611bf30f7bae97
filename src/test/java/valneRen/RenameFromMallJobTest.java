package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.data.RoleData;
import valneRen.gameHD.DepotManagePage;

/**
 * A player buys a rename card (item 31) in the mall with gold, opens Role -> Treasury, picks the
 * card and taps its use button: the rename dialog opens (DepotManagePage action mode 3), he types
 * the new name and confirms; the server takes the card and renames the role (4424), and the client
 * shows the role under the new name.
 *
 * Gaps: the billing stand-in stays unpaid, so the server's role is given the card's price in gold
 * (MallGoldJobTest.goldAndMall).
 */
class RenameFromMallJobTest {

    private static final long RENAME_CARD = 31;
    private static final String PROPS = "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME";

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * A new player buys a rename card in the mall, goes back to the fief page, opens Role -> Treasury,
     * picks the card and taps its use button: the rename dialog.
     */
    static void toRenameDialog(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        MallGoldJobTest.goldAndMall(account, "secret123", 50);
        assertEquals("1 x Rename card bought for 50 gold", MallGoldJobTest.buyOne(RENAME_CARD));
        assertEquals(1, AwardPanel.sumWeightByKey(RENAME_CARD));
        MallGoldJobTest.leaveMall();

        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton(PROPS, PROPS + "_TREASURES");
        assertArrayEquals(new short[] {(short) RENAME_CARD}, DepotManagePage.itemIds);
        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u4f7f\u7528");
        assertEquals(3, DepotManagePage.actionMode, "the rename dialog");
    }

    @Test
    void playerBuysARenameCardAndRenamesHisLord() {
        toRenameDialog("mallname1");
        JobHarness.text("generalRename", "Lord Bought");
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the new name", 5000, () -> "Lord Bought".equals(RoleData.name));
        Object role = JobHarness.serverRole("mallname1");
        assertEquals("Lord Bought", JobHarness.field(role, "name"));
        assertEquals(null, ((Map<?, ?>) JobHarness.field(role, "items")).get(RENAME_CARD), "the card is used");
        assertEquals(0L, JobHarness.field(role, "gold"));
        assertEquals(76, PageMain.getStatus());
    }
}
