package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.CityHudScreen;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;

/**
 * A new player sends his general with militia against a bandit camp (ArmyRecallJobTest's steps): the battle
 * fought on setting off costs him soldiers, half of them wounded, home in his fief. Back on his fief page
 * (his city's panel on the world map, into its fief) he opens Military -> Wounded: the list has a row for the
 * militia; its heal-all button asks the price (4657): a second and 2 copper for each wounded soldier.
 */
class HealJobTest {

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

    private static void tapRect(short[] r) {
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    private static void tapButton(String group, String name) {
        JobHarness.tap(ButtonDrawer.getButtonX(group, name) + 4, ButtonDrawer.getButtonY(group, name) + 4);
    }

    /** From the fief page: gives the general militia and sends him against the nearest bandit camp. */
    private static void sendMarch(int soldiers) {
        AssignSoldiersJobTest.recruitMilitia();
        AssignSoldiersJobTest.toFiefPage();
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        tapButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        tapButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_2");
        tapButton("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME",
                ButtonDrawer.getItemName("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", 0));
        JobHarness.text("generalCount", "" + soldiers);
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        tapButton("CM_RecruitingGenerals_CmdListName", "CM_RETURN_CmdName");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(1000);
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.until("the main menu closed", 3000, () -> valneRen.game.FiefMapPage.state == 0);
        JobHarness.toWorldMap();
        tapRect(CityHudScreen.attackRect);
        JobHarness.until("the expedition page", 5000, () -> PageMain.getStatus() == 15);
        JobHarness.runFor(500);
        tapRect(AttackPanel.buttonRects2[0]);
        JobHarness.runFor(1500);
        JobHarness.tap(CityBattleScreen.lookupValue("point", "NewExpeditionjiaomie") + 5,
                CityBattleScreen.findIdByPair("point", "NewExpeditionjiaomie") + 5);
        JobHarness.runFor(1500);
        int[] gl = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        JobHarness.tap(gl[0] + 30, gl[1] + 30);
        JobHarness.runFor(800);
        tapButton("NewExpedionCmd", ButtonDrawer.getItemName("NewExpedionCmd", 0));
        JobHarness.runFor(1500);
        JobHarness.tap(CityBattleScreen.lookupValue("expedinfo", "exped_sure") + 5,
                CityBattleScreen.findIdByPair("expedinfo", "exped_sure") + 5);
        JobHarness.runFor(1500);
    }

    /** From the expedition's answer: its message, the march's menu and the page's return; his city's panel, into its fief. */
    private static void backToFief() {
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        tapRect(AttackPanel.expedMenuSizes);
        JobHarness.runFor(500);
        for (int i = 0; i < 3 && PageMain.getStatus() != 6; i++) {
            tapRect(AttackPanel.bottomRect);
        }
        JobHarness.until("the world map", 3000, () -> PageMain.getStatus() == 6 && valneRen.game.CityMap.gameMode == 0);
        JobHarness.runFor(1000);
        JobHarness.tapCity(CityData.cities[0]);
        JobHarness.runFor(300);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "intocityfief") + 4,
                GameUtil.getButtonY("cityinfo", "intocityfief") + 4);
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(500);
    }

    @Test
    void playerAsksTheCostOfHealingHisWounded() {
        JobHarness.newPlayer("heal1", "secret123");
        JobHarness.skipGuide();
        sendMarch(11);
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("heal1"), "fiefs")).get(0);
        Map<?, ?> wounded = (Map<?, ?>) JobHarness.field(fief, "wounded");
        // the battle left wounded militia in his fief
        assertEquals(1, wounded.size());
        int n = (Integer) wounded.values().iterator().next();
        assertTrue(n > 0);
        backToFief();
        // Military -> Wounded: the fief page's wounded tab, one row, the militia
        JobHarness.menu(2, 1);
        JobHarness.until("the wounded tab", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 3);
        JobHarness.runFor(500);
        assertArrayEquals(new byte[] {((Short) wounded.keySet().iterator().next()).byteValue()}, BuildPage.queueStates);
        // the list's heal-all button: the price of healing them all (4657), a second and 2 copper each
        JobHarness.tapGroupButton("woundlist", "woundlist_healall");
        JobHarness.until("the price", 5000, () -> BuildPage.healCost >= 0);
        assertEquals(2L * n, BuildPage.healCost);
        assertEquals(1000L * n, BuildPage.emptyTime);
    }
}
