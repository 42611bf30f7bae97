package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BattlePage;
import valneRen.game.BattleScreen;
import valneRen.game.CityMap;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * Liu Bei (a lord no client plays) won the dungeon's first stage with his team (on the server).
 * A new player opens that stage's panel and presses its guide (攻略): the records page
 * (afterAction 9) stays up and asks for the stage's records (6460), whose answer (readGroupList)
 * lists the win: a row with Liu Bei's name and the attack. The page left, the player's own team
 * wins the stage: the page opened again lists his win too (its list made anew, not the rows of
 * the first opening), and a row's menu plays the fight (6422 kind 4); after its return the dungeon
 * opens again on its page.
 */
class DungeonRecordsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void guideListsTheStagesRecords() throws Exception {
        JobHarness.newPlayer("records1", "secret123");
        JobHarness.skipGuide();
        Object lord = DungeonTeamJobTest.otherLord("Liu Bei", 150, 100);
        Object team = DungeonTeamJobTest.dungeon("open", lord, (short) 101);
        DungeonTeamJobTest.send(team, lord);
        DungeonTeamJobTest.dungeon("start", lord, team);

        DungeonCreateJobTest.toStagePanel();
        JobHarness.runFor(300);
        // the guide's button (1023) carries its word
        int bx = ButtonDrawer.getButtonX(BattlePage.battleButtonsKey, "gonglei");
        int by = ButtonDrawer.getButtonY(BattlePage.battleButtonsKey, "gonglei");
        assertTrue(JobHarness.textPixels(0xFFFFFF, bx, by, 60, 40) > 10, "the guide button's word");
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "gonglei");
        JobHarness.until("the stage's records", 5000, () -> GameUtil.countItems(BattlePage.cmdKey2) == 1);
        assertEquals(9, BattlePage.afterAction);
        assertArrayEquals(new String[] {"Liu Bei"}, BattlePage.recordNames);
        assertArrayEquals(new String[] {"Attack 250"}, BattlePage.recordDetails);
        JobHarness.runFor(300);
        // the page left on the back key, the player's own team wins the stage, and the page opened
        // again lists his win under Liu Bei's
        JobHarness.key(ArmyRecallJobTest.KEY_RIGHT_SOFT);
        JobHarness.until("the stage panel", 5000, () -> BattlePage.afterAction == 3);
        Object me = JobHarness.serverRole("records1");
        JobHarness.setField(((List<?>) JobHarness.field(me, "generals")).get(0), "attack", 200);
        Object own = DungeonTeamJobTest.dungeon("open", me, (short) 101);
        DungeonTeamJobTest.send(own, me);
        DungeonTeamJobTest.dungeon("start", me, own);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "gonglei");
        JobHarness.until("the stage's records with the own win", 5000, () -> GameUtil.countItems(BattlePage.cmdKey2) == 2);
        assertArrayEquals(new String[] {"Liu Bei", RoleData.name}, BattlePage.recordNames);
        assertArrayEquals(new String[] {"Attack 250", "Attack 200"}, BattlePage.recordDetails);
        JobHarness.runFor(300);
        // the records page's title tab (8869) carries its word
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title word");
        int[] list = CityBattleScreen.getListRect(BattlePage.cmdKey2);
        JobHarness.tap(list[0] + 20, list[1] + 20);
        JobHarness.until("the row's menu", 3000, () -> BattlePage.afterAction == 10);
        ArmyRecallJobTest.tapMenuItem("statecompop", "statebattleback");
        JobHarness.until("the fight's replay", 5000, () -> PageMain.getStatus() == 14);
        // the replay to its end, left by its return (to the fief page, the dungeon's temp status): the
        // dungeon entered again opens on its page, not on the records page it was left from
        JobHarness.until("the replay's end", 20000, () -> BattleScreen.battlePhase == 1);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        // his own fight watched and its chests taken, as a player's by then (round state 0, no team)
        ((List<?>) JobHarness.field(own, "unseen")).clear();
        // the battle menu is still open where he left it: its Battle entry, the dungeon's row
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 0);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the dungeon page again", 5000, () -> PageMain.getStatus() == 69 && BattlePage.afterAction == 1);
    }
}
