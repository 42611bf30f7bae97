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
import valneRen.data.BattleData;
import valneRen.game.ArmyListPage;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.CityHudScreen;

/**
 * A new player sends his general against a bandit camp (MarchJobTest's steps): the expedition's
 * answer (5410) carries the role's marches, the new one with them. Back on his fief page (his
 * city's panel on the world map, into its fief) he opens Military -> Military intel: the army list
 * (5632) has the march as its one row; he opens it (its popup, then its details) and recalls it
 * with the details' recall button (5414): the server has the general home and the march over (it
 * fought no battle), and the page says that the army turns home.
 */
class ArmyRecallJobTest {

    static final int KEY_RIGHT_SOFT = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps an item of a menu whose items stand one under another (CityBattleScreen.addMenuCommand), where its input looks. */
    static void tapMenuItem(String menu, String item) {
        int idx = CityBattleScreen.findKeyIndex(menu);
        short[] r = CityBattleScreen.menuRects[idx];
        String[] items = CityBattleScreen.commandItems[idx];
        int n = 0;
        int total = 0;
        while (n < items.length && items[n] != null) {
            total += ButtonDrawer.getHeight(items[n]);
            n++;
        }
        int gap = Math.max(0, (r[3] - total) / (n + 1));
        int y = r[1] + gap;
        for (int k = 0; k < n; k++) {
            if (items[k].equals(item)) {
                JobHarness.tap(r[0] + r[2] / 2, y + ButtonDrawer.getHeight(item) / 2);
                return;
            }
            y += gap + ButtonDrawer.getHeight(items[k]);
        }
        throw new AssertionError(item + " not in " + menu);
    }

    /** From the fief page: gives the general this many militia and sends him against the nearest bandit camp (MarchJobTest). */
    static void sendMarch(int soldiers) {
        AssignSoldiersJobTest.giveGeneralMilitia(soldiers);
        sendMarch();
    }

    /** From the fief page, its main menu closed: sends the general (with the soldiers he leads) against the nearest bandit camp. */
    static void sendMarch() {
        openExpedition();
        campWithFirstGeneral();
        confirmMarch();
    }

    /** From the fief page, its main menu closed: the world map's attack button, the expedition page's menu. */
    static void openExpedition() {
        JobHarness.toWorldMap();
        JobHarness.tapRect(CityHudScreen.attackRect);
        JobHarness.until("the expedition page", 5000, () -> PageMain.getStatus() == 15 && AttackPanel.menuMode == 10);
    }

    /** On the expedition page, its target and generals chosen: sends the march, until its answer. */
    static void confirmMarch() {
        JobHarness.tapGroupButton("NewExpedionCmd", ButtonDrawer.getItemName("NewExpedionCmd", 0));
        // the pre-tip's answer (5408) moves the page on to the info (state 4; a page seen before keeps its buttons)
        JobHarness.until("the expedition info", 5000, () -> AttackPanel.state == 4 && CityBattleScreen.registeredCount == 0
                && CityBattleScreen.findIdByPair("expedinfo", "exped_sure") > 0);
        JobHarness.tap(CityBattleScreen.lookupValue("expedinfo", "exped_sure") + 5,
                CityBattleScreen.findIdByPair("expedinfo", "exped_sure") + 5);
        JobHarness.until("the expedition's answer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.runFor(500);
    }

    /** On the expedition page: the nearest bandit camp as the target, the first general of the list chosen. */
    static void campWithFirstGeneral() {
        JobHarness.tapRect(AttackPanel.buttonRects2[0]);
        // the camps and every other answer the page asked for (a later one lays the list out again)
        JobHarness.until("the bandit camps", 5000, () -> AttackPanel.menuMode == 0 && AttackPanel.count > 0
                && CityBattleScreen.registeredCount == 0);
        chosenCampWithFirstGeneral();
    }

    /** On the bandit list: the chosen camp's 剿灭, the first general of the list chosen. */
    static void chosenCampWithFirstGeneral() {
        JobHarness.tap(CityBattleScreen.lookupValue("point", "NewExpeditionjiaomie") + 5,
                CityBattleScreen.findIdByPair("point", "NewExpeditionjiaomie") + 5);
        // the tap counted (a page seen before keeps its generals' list) and the generals' rows, which the
        // list's input counts, laid out (a frame or more after their label)
        JobHarness.until("the expedition's generals", 5000, () -> noPressLit() && CityBattleScreen.findEntryByName("NewExpedionGeneralLable") != null
                && CityBattleScreen.countFilledSlots("NewExpedionGeneralLable") > 0);
        int[] gl = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        JobHarness.tap(gl[0] + 30, gl[1] + 30);
        JobHarness.until("the general chosen", 3000, () -> AttackPanel.expedIds[0] != 0);
    }

    /** From the expedition's answer: its message, the march's menu, the list's and the page's return; his city's panel, into its fief. */
    static void backToFief() {
        // each tap waits for the page it aims at: a loaded machine's lit press counts frames later,
        // and a tap more on the world map opens its generals page (status 78)
        JobHarness.until("the expedition's answer", 5000, () -> DrawHelper.dialogShowing);
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the march's menu", 3000, () -> !DrawHelper.dialogShowing && AttackPanel.pageState == 11);
        JobHarness.tapRect(AttackPanel.expedMenuSizes);
        // the targets come in (each answer the list asked for lays its buttons out again)
        JobHarness.until("the list of targets", 3000, () -> AttackPanel.state == 0 && AttackPanel.count > 0
                && CityBattleScreen.registeredCount == 0);
        JobHarness.tapRect(AttackPanel.bottomRect);
        // the page's menu reads a tap only when no press is lit (pollSelection)
        JobHarness.until("the expedition page's menu", 3000, () -> AttackPanel.menuMode == 10 && noPressLit());
        JobHarness.tapRect(AttackPanel.bottomRect);
        JobHarness.until("the world map", 3000, () -> PageMain.getStatus() == 6 && valneRen.game.CityMap.gameMode == 0);
        JobHarness.runFor(1000);
        JobHarness.intoOwnFief();
    }

    /** Whether no press is lit (DrawHelper.pressState 0): a page that polls the press reads a new tap. */
    static boolean noPressLit() {
        return (Integer) JobHarness.field(DrawHelper.class, "pressState") == 0;
    }

    /** From the fief page: Military -> Military intel, until the army list (5632) holds a row. */
    static void openArmyList() {
        JobHarness.menu(2, 4);
        // its rows laid out (allCount), which a tap on a row finds
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32 && ArmyData.entries.length > 0
                && ArmyListPage.allCount > 0);
    }

    /** On the army list: its first row's popup (state 5), then its details (state 2). */
    static void openDetails() {
        short[] rows = ArmyListPage.listRect;
        JobHarness.tap(rows[0] + 20, rows[1] + ArmyListPage.rowGap + ArmyListPage.rowHeight / 2);
        JobHarness.until("the march's popup", 3000, () -> ArmyListPage.state == 5);
        tapMenuItem("statecompop", "actionpop_expcheck");
        JobHarness.until("the march's details", 3000, () -> ArmyListPage.state == 2);
    }

    /** On the march's details: its recall button, until the page asks to confirm (action mode 3). */
    static void tapRecall() {
        JobHarness.tap(GameDialogUi.panelRect[0] + 10, GameDialogUi.bottomY + 10);
        JobHarness.until("the recall's confirm", 3000, () -> ArmyListPage.actionMode == 3);
    }

    @Test
    void playerSeesHisMarchInTheArmyListAndRecallsIt() {
        JobHarness.newPlayer("recall1", "secret123");
        JobHarness.skipGuide();
        sendMarch(5);
        Object role = JobHarness.serverRole("recall1");
        List<?> marches = (List<?>) JobHarness.field(role, "marches");
        assertEquals(1, marches.size());
        long march = (Long) JobHarness.field(marches.get(0), "id");
        long general = (Long) ((List<?>) JobHarness.field(marches.get(0), "generals")).get(0);
        // the answer (5410) told "expedition sent" and brought the role's marches: this one
        assertArrayEquals(new long[] {march}, BattleData.getOwnArmyIds());
        assertTrue(DrawHelper.dialogShowing);
        // its message, the march's menu and the page's return; his city's panel, into its fief
        backToFief();
        // Military, Military intel: the army list (5632) holds the march, the role's march row 0
        openArmyList();
        assertArrayEquals(new short[][] {{1, 0}}, ArmyData.entries);
        assertEquals(1, ArmyListPage.allCount);
        // its row: the march's popup (marching: speed up, jump to, details, return), then its details
        openDetails();
        assertEquals(march, ArmyListPage.armyKey);
        assertArrayEquals(new long[] {general}, ArmyListPage.armyIds2);
        // its purpose, as the expedition called it: 攻击
        assertEquals("\u653b\u51fb", BattleData.getStageTitle(BattleData.stageIds[0]));
        // its arrival (军队到达), the time the server has the march arrive, as a date
        assertEquals(DrawHelper.formatStatus((Long) JobHarness.field(marches.get(0), "arrive")),
                DrawHelper.formatStatus(BattleData.statusCodes[0]));
        // the details' recall button, confirmed: the whole march is called back (5414): the server
        // has the general home and the march over; the page is back on its list
        assertTrue(((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
        tapRecall();
        JobHarness.closeMessage();
        JobHarness.until("the general home, the list again", 5000, () -> !((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general)
                && ArmyListPage.state == 0);
        assertEquals(0, ((List<?>) JobHarness.field(role, "marches")).size());
        // the page tells him so: the army turns home
        JobHarness.until("the word on screen", 3000, () -> DrawHelper.tipShowing);
        assertEquals("\u63d0\u793a\u519b\u961f\u8fd4\u56de", JobHarness.field(DrawHelper.class, "tipText"));
        // Recall's focus frame went with its press: none is left to stand over the list
        assertFalse(DrawHelper.focused);
        // called back before its arrival, the march fought no battle
        List<?> battles = (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "battles");
        assertTrue(battles.stream().noneMatch(b -> JobHarness.field(b, "attacker").equals(JobHarness.field(role, "id"))));
    }
}
