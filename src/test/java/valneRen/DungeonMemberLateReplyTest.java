package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BattlePage;

/**
 * Two team details (6454) in flight: the first reply clears the flag its request raised and shows
 * the team page; the second comes in while the player looks at a member's page (copyMode 4),
 * unflagged (loadPageData's member-list branch, initMemberList). A member of Liu Bei's team (his
 * generals sent, DungeonTeamJobTest's setup) opens the member page; Cao Cao joins the team on the
 * server; the late reply (the request sent as the refresh sends it, the flag already cleared)
 * keeps the member page, now with three member tabs.
 */
class DungeonMemberLateReplyTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lateDetailKeepsTheMemberPage() throws Exception {
        Object teamId = JobHarness.field(DungeonTeamJobTest.memberOnTeamPage("late1")[1], "id");
        JobHarness.runFor(300);
        JobHarness.tapRect(BattlePage.barRect);
        JobHarness.until("the member page", 3000, () -> BattlePage.copyMode == 4);

        Object third = DungeonTeamJobTest.otherLord("Cao Cao", 100, 100);
        JobHarness.setField(third, "id", (1L << 40) + 1);
        assertNull(DungeonTeamJobTest.dungeon("join", third, (short) 201, teamId));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.writeShort(201);
        out.writeInt((Integer) teamId);
        out.writeBoolean(false);
        CityBattleScreen.registerPending((short) 6454, body.toByteArray());
        JobHarness.until("the late detail", 5000, () -> BattlePage.memberNames.length == 3);
        JobHarness.runFor(300);
        assertEquals(4, BattlePage.copyMode);
        assertArrayEquals(new String[] {"Liu Bei", RoleData.name, "Cao Cao"}, BattlePage.memberNames);
        assertTrue(CityBattleScreen.findIdByPair(BattlePage.detailCom, BattlePage.detailCom + "2") > 0);
    }
}
