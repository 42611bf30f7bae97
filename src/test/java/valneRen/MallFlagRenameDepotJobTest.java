package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.CityMap;

/**
 * A player with a second fief buys a rename flag in the mall, renames that fief with it from its
 * city page (4623), and his bag, the depot's count, holds no flag after: the server's bag follows
 * the rename (4448, as after the game login), the rename's answer carries none.
 *
 * Gap: the billing stand-in stays unpaid, so the server's role is given the gold (MallGoldJobTest.goldAndMall).
 */
class MallFlagRenameDepotJobTest {

    private static final long FLAG = 107;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theUsedFlagLeavesTheBag() {
        JobHarness.newPlayer("mallflag1", "secret123");
        JobHarness.skipGuide();
        FiefAbandonJobTest.openSecondFief();
        MallGoldJobTest.goldAndMall("mallflag1", "secret123", 10);
        assertEquals("1 x Rename flag bought for 10 gold", MallGoldJobTest.buyOne(FLAG));
        MallGoldJobTest.leaveMall();
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("mallflag1"), "fiefs")).get(1);

        // Affairs -> Fiefs, the second: its city page's first tab, rename with the flag counted
        JobHarness.menu(3, 1);
        JobHarness.choose(CityMap.itemKeys[5], 1);
        JobHarness.until("the city page", 10000, () -> PageMain.getStatus() == 12);
        JobHarness.key(4);
        JobHarness.until("the first tab", 3000, () -> BuildPage.pageIndex == 0);
        FiefAbandonJobTest.tapInfoButton(BuildPage.bottomThirdButton);
        JobHarness.until("the rename panel, the flag counted", 3000, () -> BuildPage.pendingAction == 2
                && BuildPage.panelState == 0 && BuildPage.ownedCount == 1);
        JobHarness.text("changename", "Bought");
        JobHarness.runFor(300);
        JobHarness.tap(BuildPage.buttonRects2[1][0][0] + 10, BuildPage.buttonRects2[1][0][1] + 10);
        JobHarness.until("renamed", 5000, () -> "Bought".equals(CityBattleScreen.itemNames[BuildPage.pageOffset2]));
        assertEquals("Bought", JobHarness.field(fief, "name"));
        JobHarness.until("no flag in the bag", 5000, () -> AwardPanel.sumWeightByKey((int) FLAG) == 0);
    }
}
