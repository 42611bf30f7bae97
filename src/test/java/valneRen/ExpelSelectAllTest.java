package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * On the expel list of his city (ExpelListJobTest's way), a lord below VIP 3 taps its select-all box: the
 * tip says that marking many fiefs at once is for VIP players, and no row is marked.
 */
class ExpelSelectAllTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void selectAllNeedsVipThree() {
        openExpelList("expelall1");
        assertTrue(RoleData.vipLevel < 3);
        int[] box = BuildPage.downRect;
        JobHarness.tap(box[0] + box[2] / 2, box[1] + box[3] / 2);
        JobHarness.until("the tip", 3000, () -> DrawHelper.dialogShowing);
        assertFalse(BuildPage.allSelected);
        assertEquals(0, BuildPage.countSelected());
    }

    /** A new player's city panel (world map, his city) -> expel fiefs: the expel list with its rows. */
    static void openExpelList(String user) {
        JobHarness.newPlayer(user, "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        JobHarness.tapCity(CityData.cities[0]);
        JobHarness.runFor(300);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "evictionFief") + 4,
                GameUtil.getButtonY("cityinfo", "evictionFief") + 4);
        JobHarness.until("the expel list", 5000, () -> SupportPanel.pageIndex == 25 && BuildPage.itemIds.length > 0);
        JobHarness.runFor(300);
    }
}
