package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A new player opens the generals page's extend (its 4th command): the page shows the cap, the two
 * ways (a recruit order, 20 gold) with their costs (6660). With no recruit order the extend is
 * refused; given one, it raises the cap by one and uses the order up: the generals page counts
 * against the new cap, the bag holds the order no more. The page's ? shows the extend's rule, and
 * the red return leaves the help for the page, the page for the generals' list.
 */
class GeneralExtendJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    private static void extend() {
        JobHarness.tapGroupButton("generalExtend", "generalExtend_ok");
        JobHarness.until("the extend's answer", 5000, () -> DrawHelper.dialogShowing && !DrawHelper.isWaiting());
    }

    @SuppressWarnings("unchecked")
    @Test
    void extendPageShowsItsCostAndRaisesTheCap() {
        JobHarness.newPlayer("extend1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        assertEquals(78, PageMain.getStatus());
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName");
        JobHarness.until("the extend page", 5000, () -> GameData.extendStep == 1);
        assertEquals(19, GeneralManagerPage.pageState);
        int cap = GameData.currentLimit;
        assertEquals(6, cap);
        assertEquals(1, GameData.costCount);
        assertEquals(20, GameData.costGold);
        assertEquals(2, GameData.optionRects.length);
        // the page reads its title tab
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the extend page's title word");
        // its ? shows the extend's rule (the page's help, 6660's text) over the page; the red return
        // leaves the help for the extend page
        JobHarness.tapGroupButton("generalExtend", "generalExtend_help");
        JobHarness.runFor(300);
        assertEquals(2, GameData.promptState);
        assertTrue(GameDialogUi.illuMessage.contains("extended 5 times"), GameDialogUi.illuMessage);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.runFor(300);
        assertEquals(0, GameData.extendSubStep);
        assertEquals(19, GeneralManagerPage.pageState);
        assertEquals(78, PageMain.getStatus());

        // the recruit order's way, none held: refused
        extend();
        assertEquals("no recruit order held", DrawHelper.message);
        assertEquals(cap, GameData.currentLimit);
        JobHarness.closeMessage();

        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(JobHarness.serverRole("extend1"), "items");
        items.put(27L, 1);
        AwardPanel.setValueByKey(27L, 1);
        extend();
        assertTrue(DrawHelper.message.contains("cap is 7"), DrawHelper.message);
        assertEquals(cap + 1, GameData.currentLimit);
        assertEquals(1, GameData.usedCount);
        assertEquals(null, items.get(27L));
        // the generals page counts against the new cap, and the order is gone from the client's bag
        assertEquals(cap + 1, RoleData.mode);
        JobHarness.until("the bag without the order", 3000, () -> AwardPanel.sumWeightByKey(27L) == 0);
        // the page's red return goes back to the generals' list, the generals page open
        JobHarness.closeMessage();
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.runFor(300);
        assertEquals(0, GeneralManagerPage.pageState);
        assertEquals(78, PageMain.getStatus());
    }
}
