package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.RoleData;
import valneRen.game.AttackPanel;
import valneRen.game.BattlePage;
import valneRen.game.ButtonUi;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player who has won the first chapter and holds the item the team copies ask for (the copy
 * table's War manual, 104) opens a team of the second chapter's first stage: the stage panel's
 * team button shows the copy's teams (none), their create button the create-team page (the chapter
 * list's mode 1, BattlePage.switchState(1): one row a copy of the chapters he may open a team for,
 * with its cost; its Info, which reads Info, shows the teams' text, topic 11, over the list until its Back closes it), a row its options (afterAction 6: the five ticks and the create button,
 * handleCopyerMenu), the first tick (own country only), framed by the focus outline, packs
 * restriction level 3 into the request; the create button opens the expedition's fief chooser,
 * whose fief's generals come under a plain title, a row's Troops mark opening his Troops tab on the
 * generals page, and whose general is sent (5410, team -1): the server opens his team of the copy, taking the War
 * manual the copy costs, and his team page lists him as its member. The player's set-up and the
 * sending are DungeonJoinTeamJobTest's.
 */
class DungeonCreateTeamJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void playerCreatesATeamAndSeesItsMembers() throws Exception {
        Object me = DungeonJoinTeamJobTest.pastFirstChapter("teamer1");
        ((Map<Long, Integer>) JobHarness.field(me, "items")).put(104L, 1);
        AwardPanel.setValueByKey(104, 1);

        DungeonCreateJobTest.toStagePanel();
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "createGounpAttack");
        JobHarness.until("the copy's team page", 5000, () -> BattlePage.afterAction == 4
                && CityBattleScreen.findIdByPair(BattlePage.bottomButtonsName, "copyteamcreate") > 0);
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title word");
        // none yet: the list's box says so (列表为空) inside it, not at the screen's corner
        short[] panel = GameDialogUi.panelRect;
        assertEquals(0, JobHarness.textPixels(0x7EF8C3, 0, 0, 100, 30), "the empty list's word at the corner");
        assertTrue(JobHarness.textPixels(0x7EF8C3, panel[0], panel[4], panel[2], panel[5]) > 20, "the empty list's word");
        // the list's title image (3743, its gold plate) under the copy's name, and no number strip (5, purple) over the screen's top
        int titleY = panel[4] + 10 + BattlePage.offsetY;
        assertTrue(JobHarness.textPixels(0xD8B050, panel[0], titleY, panel[2], BaseRes.getResHeight(3743, 0)) > 1000, "the list's title");
        assertEquals(0, JobHarness.textPixels(0x4F31A5, 0, 0, 800, panel[4]), "a number strip over the top");
        // its Info and Create buttons carry their words (white on them)
        for (String button : new String[] {"copyteamsearch", "copyteamcreate"}) {
            short[] r = ButtonUi.CacheManager.getBounds(button);
            assertTrue(JobHarness.textPixels(0xFFFFFF, r[0], r[1], r[2], r[3]) > 20, button);
        }
        JobHarness.tapItem(BattlePage.bottomButtonsName, "copyteamcreate");
        JobHarness.until("the create-team page", 3000, () -> BattlePage.afterAction == 5);
        assertEquals(1, BattlePage.mode);
        assertEquals(1, GameUtil.countItems(BattlePage.title));
        assertEquals(201, BattlePage.attackOrder[0]);
        // its Info button carries its word (white on it), as the chapter list's Info (3706) does
        JobHarness.runFor(300);
        short[] info = ButtonUi.CacheManager.getBounds("maincopy_deranation");
        assertTrue(JobHarness.textPixels(0xFFFFFF, info[0], info[1], info[2], info[3]) > 20, "the Info button's word");
        // its Info: the teams' text the server keeps (4120, topic 11)
        JobHarness.tapRect(ButtonUi.CacheManager.getBounds("maincopy_deranation"));
        JobHarness.until("the teams' text", 5000, () -> GameDialogUi.responseTextList != null
                && GameDialogUi.responseTextList[11] != null && GameDialogUi.responseTextList[11].startsWith("The stages of chapter"));
        // drawn over the page's list (its colour, 0x5FD6D6), it takes the taps until its Back closes it
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.getTabIndexArray(BattlePage.title);
        assertTrue(JobHarness.textPixels(0x5FD6D6, list[0], list[1], list[2], list[3]) > 100, "the teams' text drawn");
        JobHarness.tap(list[0] + 20, list[1] + 20);
        JobHarness.runFor(300);
        assertEquals(5, BattlePage.afterAction);
        JobHarness.tapGroupButton("illu", "illureturn");
        JobHarness.until("the text closed", 3000, () -> !BattlePage.dirty4 && GameDialogUi.illuMessage == null);
        JobHarness.runFor(300);
        assertEquals(5, BattlePage.afterAction);
        assertEquals(0, JobHarness.textPixels(0x5FD6D6, list[0], list[1], list[2], list[3]), "the teams' text closed");

        JobHarness.tap(list[0] + 20, list[1] + 20);
        JobHarness.until("the team's options", 3000, () -> BattlePage.afterAction == 6);
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the options' title tab's word");
        JobHarness.tapItem(BattlePage.createGroupSetCom, "selfCountry");
        JobHarness.until("own country only ticked", 3000, () -> BattlePage.checkStates[0]);
        // the focused tick framed by an outline: it shows as the fifth (ticked too, not focused)
        BufferedImage screen = BasePaint.getScreen();
        assertEquals(centre(screen, "startFlight"), centre(screen, "selfCountry"), "the focused tick");
        JobHarness.tapItem(BattlePage.createGroupSetCom, "createGroupSet");
        JobHarness.until("the fief chooser", 5000, () -> AttackPanel.pageState == 9);
        assertEquals(BattlePage.packCreateParams((short) 201, (byte) 3, 1, -1L), AttackPanel.expedTargetId);
        // the fief's generals: the title row plain (no strip of image 440, the panel's height read as its
        // style) and no pink label (image 24, the frame's style read as an image) under it
        DungeonJoinTeamJobTest.openFirstFief();
        short[] page = GameDialogUi.panelRect;
        assertEquals(0, JobHarness.textPixels(0x695627, page[0] - 10, page[1], 180, 20), "a strip of icons in the title");
        assertEquals(0, JobHarness.textPixels(0xBF56BF, page[0] - 20, page[1], page[2] + 40, 100), "a pink block under the title");
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title tab's word");
        // a row's Troops mark: the generals page on his Troops tab, whose 返回 leads back to the fief's generals
        JobHarness.tapRect(ButtonUi.CacheManager.getRect("setSoliderCmd_ExpedChooseGene_0"));
        JobHarness.until("his Troops tab", 3000, () -> AttackPanel.commandSent && GeneralManagerPage.detailY == 2);
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_RETURN_CmdName");
        JobHarness.until("the fief's generals again", 3000, () -> !AttackPanel.commandSent && AttackPanel.pageState == 8);
        DungeonJoinTeamJobTest.sendFromFief();
        JobHarness.until("the leader's team page", 5000, () -> BattlePage.phase == 1 && BattlePage.copyMode == 1);
        assertEquals(201, BattlePage.challengeId);
        assertArrayEquals(new String[] {RoleData.name}, BattlePage.memberNames);
        Object team = DungeonTeamJobTest.dungeon("teamOf", me);
        assertEquals((short) 201, JobHarness.field(team, "copy"));
        assertEquals(List.of(me), JobHarness.field(team, "members"));
        // the copy's War manual used up (the create page's "(消耗 War manual x1)")
        assertNull(((Map<Long, Integer>) JobHarness.field(me, "items")).get(104L));
        // and gone from the client's bag too (the server's bag push, 4448), which the create page counts
        JobHarness.until("no War manual in the bag", 3000, () -> AwardPanel.sumWeightByKey(104) == 0);
    }

    /** The screen's colour at the middle of a tick of the team's options. */
    static int centre(BufferedImage screen, String tick) {
        int half = BaseRes.getResWidth(1656, 0) / 2;
        return screen.getRGB(CityBattleScreen.lookupValue(BattlePage.createGroupSetCom, tick) + half,
                CityBattleScreen.findIdByPair(BattlePage.createGroupSetCom, tick) + half);
    }
}
