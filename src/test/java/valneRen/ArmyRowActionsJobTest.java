package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.ArmyData;
import valneRen.game.ArmyListPage;

/**
 * A new player sends his general against a bandit camp (ArmyRecallJobTest's steps) and, back on his
 * fief page, opens Military -> Military intel with the march under way. Each row action from the
 * list's own buttons: the march's row, "speed up" (the march arrives in less than 20 minutes: refused
 * with a tip, back on the list) and the popup's return (back on the list); the warn tab's panel
 * buttons "opponents" (no march on him: empty) and "followed" (his march) ask for their lists (5634)
 * and show the rows the server gives, whose row opens its popup; the garrison tab's row (his fief,
 * its general away), "call back", confirmed (5414): the server has the march over and the general home.
 */
class ArmyRowActionsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps an item of the row's popup (GameDialogUi.showStatePop: items one under another), where its input looks. */
    static void tapPopupItem(String item) {
        ArmyRecallJobTest.tapMenuItem("statecompop", item);
    }

    /** Taps the first row of the open tab, where the list's input looks (the warn tab's rows lie lower). */
    static void tapFirstRow() {
        short[] rows = ArmyListPage.listRect;
        int top = rows[1] + (ArmyListPage.curTab == 2 ? ArmyListPage.warnListOffset : 0);
        JobHarness.tap(rows[0] + 20, top + ArmyListPage.rowGap + ArmyListPage.rowHeight / 2);
        JobHarness.runFor(300);
    }

    @Test
    void playerUsesTheRowActionsOfHisArmyList() {
        JobHarness.newPlayer("armyrow1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        Object role = JobHarness.serverRole("armyrow1");
        List<?> marches = (List<?>) JobHarness.field(role, "marches");
        long march = (Long) JobHarness.field(marches.get(0), "id");
        long general = (Long) ((List<?>) JobHarness.field(marches.get(0), "generals")).get(0);
        ArmyRecallJobTest.backToFief();
        ArmyRecallJobTest.openArmyList();

        // the march's row: speed up is refused, it arrives in less than 20 minutes; back on the list
        tapFirstRow();
        assertEquals(5, ArmyListPage.state);
        tapPopupItem("actionpop_speedup");
        assertEquals(CityBattleScreen.localize(16, "di_\u63d0\u793a\u4e0d\u80fd\u52a0\u901f1", null), UsePropJobTest.tip());
        assertEquals(0, ArmyListPage.state);
        // its popup again, closed by its return: back on the list (the list's input runs)
        tapFirstRow();
        assertEquals(5, ArmyListPage.state);
        tapPopupItem("actionpop_return");
        assertEquals(0, ArmyListPage.state);

        // the warn tab: its panel buttons ask for their lists (5634); a row opens its popup
        RankingsKindsJobTest.tapTab("menu", 2);
        JobHarness.until("the warn tab", 3000, () -> ArmyListPage.curTab == 2);
        JobHarness.runFor(300);
        ArmyWarnPanelsJobTest.tapPanel("warnInsideDuishou", 1);
        assertEquals(0, ArmyListPage.itemCount);
        ArmyWarnPanelsJobTest.tapPanel("warnInsideGuanzhu", 2);
        assertArrayEquals(new short[][] {{0}}, ArmyData.groupSlots[5]);
        assertEquals(march, ArmyData.getFieldKey(2, 0));
        tapFirstRow();
        assertEquals(5, ArmyListPage.state);
        assertEquals(march, ArmyListPage.armyKey);
        tapPopupItem("actionpop_return");
        assertEquals(0, ArmyListPage.state);

        // the garrison tab: his fief, its general away; call back the whole army, confirmed (5414)
        RankingsKindsJobTest.tapTab("menu", 3);
        JobHarness.until("the garrison tab", 3000, () -> ArmyListPage.curTab == 3);
        JobHarness.runFor(300);
        tapFirstRow();
        assertEquals(5, ArmyListPage.state);
        tapPopupItem("actionpop_callback");
        assertEquals(4, ArmyListPage.state);
        assertTrue(((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
        JobHarness.closeMessage();
        JobHarness.until("the recall's answer", 5000, () -> ((List<?>) JobHarness.field(role, "marches")).isEmpty());
        JobHarness.runFor(500);
        assertFalse(((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
        assertEquals(0, ArmyListPage.state);
        assertEquals(32, PageMain.getStatus());
    }
}
