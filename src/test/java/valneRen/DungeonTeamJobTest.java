package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BattlePage;
import valneRen.game.BattleScreen;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GameTimer;

/**
 * A player in another lord's team of a team copy (stage 201: two or three members), his generals
 * sent: opening the dungeon the player's way, the round state (6456, state 11) asks for
 * the team's detail (6454) and the team page (phase 1) shows both members with a sent member's buttons. The leader starts the
 * fight (6459's work, with both members' generals); the player refreshes the team page, the
 * round state (1) asks for the fight (6461) once, not each frame of the team page, and the dungeon
 * shows it (phase 5: the fight, won
 * with the generals' 260 attack), then asks for its replay (6422), which the battle page (status
 * 14) plays; its return leaves as the dungeon page does.
 * Set up on the server: Liu Bei's team (no client plays him), the player's place in it and the
 * player's generals sent. A player joins a team from the team list of a copy (BattlePage
 * afterAction 4, run by updateBattlePage state 4: a row's detail, then the join button's dungeon
 * expedition, or state 14's join request 6452), which only a team copy's stage panel opens: the
 * copy table (/script/scriptCopy.sc, RecordTable.rarities) makes the second chapter's stages team
 * copies, open once the first chapter is won (DungeonJoinTeamJobTest). A member sends his
 * generals with the team page's expedition button (setupExped(null, 14, ..):
 * DungeonMemberSendJobTest).
 */
class DungeonTeamJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void memberSeesTheTeamFightResult() throws Exception {
        Object[] leaderAndTeam = memberOnTeamPage("team1");
        Object me = JobHarness.serverRole("team1");
        Object leader = leaderAndTeam[0];
        Object team = leaderAndTeam[1];
        assertEquals(201, BattlePage.challengeId);
        assertArrayEquals(new String[] {"Liu Bei", RoleData.name}, BattlePage.memberNames);
        // a member who sent his generals: refresh, quit, return
        assertEquals(4, BattlePage.localRole);

        assertNull(dungeon("start", leader, team));
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.choose(BattlePage.createGroupCom, 0);
        JobHarness.until("the fight's result", 5000, () -> BattlePage.phase == 5);
        assertEquals(201, BattlePage.targetId);
        assertEquals(1, BattlePage.matchResult);
        // Guan Yu's 150 attack and 100 soldiers, the player's general's 10 attack
        assertEquals(260, BattlePage.attackCount);
        // its requests answered, the round is still the fight's: a second 6461's answer (no fight, 0)
        // would end it under the "fight over" box
        JobHarness.until("the requests answered", 5000, () -> CityBattleScreen.registeredCount == 0);
        assertEquals(1, BattlePage.battleOutcome);
        JobHarness.until("the replay asked for", 5000, () -> BattlePage.bannerState == 2);
        assertEquals(BattlePage.matchId, GameTimer.pendingKey);
        // the replay (6422): the battle page plays the match, won; its return icon once it is over
        // leaves as the dungeon page would (its temp status: the fief page)
        JobHarness.until("the replay", 5000, () -> PageMain.getStatus() == 14);
        JobHarness.until("the replay's end", 20000, () -> BattleScreen.battlePhase == 1);
        assertEquals(0, BattleScreen.battleSide);
        JobHarness.runFor(300);
        int[] icon = GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 10, icon[1] + 10);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        // watched (6461): the won fight's chests (round state 4) wait for his next visit
        assertArrayEquals(new byte[] {4}, (byte[]) dungeon("state", me));
    }

    /**
     * A new player in Liu Bei's team of stage 201, both members' generals sent, on the dungeon's
     * team page. Returns the leader and the team (the server's).
     */
    static Object[] memberOnTeamPage(String account) throws Exception {
        Object[] leaderAndTeam = memberOnTeamPageUnderBox(account);
        closeRefreshBox();
        return leaderAndTeam;
    }

    /** The dungeon's refresh box over the team page (BattlePage.enterPage), closed by its OK as a player does. */
    static void closeRefreshBox() {
        JobHarness.until("the refresh box", 5000, () -> DrawHelper.dialogShowing && !DrawHelper.isWaiting());
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the box closed", 3000, () -> !DrawHelper.dialogShowing);
    }

    /** As memberOnTeamPage, the dungeon's refresh box still open over the team page. */
    static Object[] memberOnTeamPageUnderBox(String account) throws Exception {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        Object me = JobHarness.serverRole(account);
        Object leader = otherLord("Liu Bei", 150, 100);
        Object team = dungeon("open", leader, (short) 201);
        assertNull(dungeon("join", me, (short) 201, JobHarness.field(team, "id")));
        send(team, leader);
        send(team, me);
        openDungeon();
        JobHarness.until("the team page", 5000, () -> BattlePage.phase == 1 && BattlePage.copyMode == 1);
        return new Object[] {leader, team};
    }

    /** Main menu, Battle -> campaign dungeon, then the campaign row of battle info. */
    static void openDungeon() {
        JobHarness.menu(5, 0);
        JobHarness.key(JobHarness.KEY_OK);
    }

    /** A lord of the server's world that no client plays, with one general. */
    static Object otherLord(String name, int attack, int soldiers) throws Exception {
        Object r = JobHarness.make("server.World$Role");
        set(r, "id", 1L << 40);
        set(r, "name", name);
        Object g = JobHarness.make("server.World$General");
        set(g, "name", "Guan Yu");
        set(g, "attack", attack);
        set(g, "soldiers", soldiers);
        @SuppressWarnings("unchecked")
        List<Object> generals = (List<Object>) JobHarness.field(r, "generals");
        generals.add(g);
        return r;
    }

    /** The member sends all his generals to the team. */
    @SuppressWarnings("unchecked")
    static void send(Object team, Object member) {
        ((Map<Long, Object>) JobHarness.field(team, "sent")).put((Long) JobHarness.field(member, "id"),
                new ArrayList<>((List<Object>) JobHarness.field(member, "generals")));
    }

    static Object dungeon(String method, Object... args) throws Exception {
        for (Method m : Class.forName("server.Dungeon").getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new AssertionError("no Dungeon." + method);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
