package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.RoleData;
import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A player who won the dungeon's first stage and watched the fight (on the server: his team of
 * one, his general of 200 attack sent, the fight started and its replay taken) opens the dungeon:
 * the round state (4, won) shows the three chests (phase 4) under the box the page opens with (刷新副本),
 * whose OK closes it alone and leaves nothing of it drawn; he taps the middle chest, whose answer
 * (6462, the fight's result and its chests block) opens it and pays its copper, which the HUD shows; the chest window
 * lists the chests' awards, and its continue button shows the result panel (battleType 2): the
 * stage's title, the result's text, the defenders' losses (the stage's 200) and his first win;
 * its return brings the chest window back with its awards, and the result's "again" opens the
 * dungeon on the next stage; back on the fief page, the garrison lists list his fief.
 */
class DungeonCopyDataJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void chestThenResultPanel() throws Exception {
        Object me = watchedFight("copydata1", 200);
        // a general with soldiers, free for the garrison lists
        AssignSoldiersJobTest.giveGeneralMilitia();
        long copper = (Long) JobHarness.field(me, "copper");

        DungeonTeamJobTest.openDungeon();
        JobHarness.until("the chests", 5000, () -> BattlePage.phase == 4 && BattlePage.battleState == 2);
        JobHarness.runFor(300);
        // the box over them (刷新副本): its OK, which lies over the middle chest, closes it alone
        assertTrue(DrawHelper.isConfirmShowing(), "the box over the chests");
        int[] ok = DrawHelper.buttonRect(0, 1);
        int okInk = BasePaint.getScreen().getRGB(ok[0] + 5, ok[1] + ok[3] / 2);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.runFor(300);
        assertTrue(BattlePage.battleState == 2 && BattlePage.boxKind == 0, "a chest chosen by the box's OK");
        // the fief's copper, which the server counts at each request, may come in between: a few units at most
        BuildCostJobTest.assertNear(copper, (Long) JobHarness.field(me, "copper"));
        long hud = RoleData.accumA;
        JobHarness.tapRect(BattlePage.boxRects[1]);
        JobHarness.until("the chest window", 10000, () -> BattlePage.battleState == 3);
        JobHarness.runFor(300);
        assertNotEquals(okInk, BasePaint.getScreen().getRGB(ok[0] + 5, ok[1] + ok[3] / 2), "the box's OK drawn beside the window");
        BuildCostJobTest.assertNear(copper + 200, (Long) JobHarness.field(me, "copper"));
        JobHarness.until("the chest's copper on the HUD", 3000, () -> RoleData.accumA - hud >= 200);
        assertTrue(BattlePage.awardGranted[1]);
        assertArrayEquals(new String[] {"Copper 100", "Copper 200", "Copper 300"}, BattlePage.awardTexts);
        // the window draws a row an award (not its wait text)
        assertEquals(3, widget.Widgets.countItems(BattlePage.awardListKey));
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the chest window's title tab's word");
        // its continue button (3523) carries its word
        assertTrue(JobHarness.textPixels(0xFFFFFF, app.ui.CityBattleScreen.lookupValue(BattlePage.boxListKey, "winopencontinu"),
                app.ui.CityBattleScreen.findIdByPair(BattlePage.boxListKey, "winopencontinu"), 40, 32) > 10, "the continue button's word");
        JobHarness.tapItem(BattlePage.boxListKey, "winopencontinu");
        JobHarness.until("the result panel", 5000, () -> BattlePage.battleType == 2 && BattlePage.battleState == 4);
        assertEquals(200, BattlePage.enemyLoss);
        assertTrue(BattlePage.dirty3);
        assertEquals("Yellow Turbans 1", BattlePage.description);
        assertEquals(101, BattlePage.lastItemKey);
        // its return: the chest window again, its awards listed again
        JobHarness.runFor(300);
        int[] icon = valneRen.game.GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 10, icon[1] + 10);
        JobHarness.until("the chest window again", 5000, () -> BattlePage.battleState == 3);
        assertEquals(3, widget.Widgets.countItems(BattlePage.awardListKey));
        JobHarness.runFor(300);
        JobHarness.tapItem(BattlePage.boxListKey, "winopencontinu");
        JobHarness.until("the result panel again", 5000, () -> BattlePage.battleState == 4);
        // again (Next, drawn): the dungeon opens on the next stage
        JobHarness.runFor(300);
        assertTrue(JobHarness.textPixels(0xFFFFFF, ButtonDrawer.getButtonX(BattlePage.battleButtonsKey, "againChange"),
                ButtonDrawer.getButtonY(BattlePage.battleButtonsKey, "againChange"), 40, 32) > 10, "the again button's word");
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "againChange");
        JobHarness.until("the next stage", 5000, () -> BattlePage.phase == 0 && BattlePage.afterAction == 1 && BattlePage.subIndex == 1);
        // back on the fief page (the menu the dungeon was opened from closed), the troops icon's garrison lists answer: his fief listed
        JobHarness.until("the dungeon page", 5000, () -> PageMain.getStatus() == 69);
        JobHarness.runFor(500);
        JobHarness.key(0x40000);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.key(0x40000);
        JobHarness.runFor(800);
        JobHarness.key(0x40000);
        JobHarness.until("the fief page without its menu", 3000, () -> valneRen.game.FiefMapPage.state == 0);
        JobHarness.tap(valneRen.game.CityMap.toolbarX + valneRen.game.CityMap.toolbarIconW / 2, valneRen.game.CityMap.toolbarY + valneRen.game.CityMap.toolbarIconH / 2);
        JobHarness.until("the expedition page", 3000, () -> valneRen.game.AttackPanel.menuMode == 10);
        JobHarness.tapRect(valneRen.game.AttackPanel.buttonRects2[6]);
        JobHarness.until("the garrison lists", 5000, () -> valneRen.game.AttackPanel.menuMode == 5 && valneRen.game.AttackPanel.listCount > 0);
    }

    /**
     * A new player whose team of one fought the first stage with his general of this attack (the
     * stage's defenders hold 200) and who watched the fight: its result waits. Returns his role (the server's).
     */
    @SuppressWarnings("unchecked")
    static Object watchedFight(String account, int attack) throws Exception {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole(account);
        JobHarness.setField(((List<?>) JobHarness.field(me, "generals")).get(0), "attack", attack);
        Object team = DungeonTeamJobTest.dungeon("open", me, (short) 101);
        DungeonTeamJobTest.send(team, me);
        DungeonTeamJobTest.dungeon("start", me, team);
        ((List<Object>) JobHarness.field(team, "unseen")).clear();
        ((List<Object>) JobHarness.field(team, "untaken")).add(me);
        return me;
    }
}
