package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.ArmyData;
import valneRen.data.BattleData;
import valneRen.game.ArmyListPage;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player sends his general against a bandit camp (ArmyRecallJobTest's steps) and watches the
 * march in the army list (Military -> Military intel). It arrives: the row turns to its battle
 * (state 1, no time left; tapped, it offers the battle's info); it comes home: the row goes (an open row tells
 * the army is gone), the server has the general home, and the general can set out again (the
 * expedition's tip, 5408, counts him). The battle itself is fought on the arrival (the server
 * keeps its report as mail: MailReportsJobTest).
 * The march's times are brought forward on the server (a real march to the camp takes ~24 s
 * each way); the client learns each change from the server's own push.
 */
class MarchEndJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Brings the role's one march's arrival (or return) to now on the server: its time has come. */
    @SuppressWarnings("unchecked")
    static void timeComes(String account, String field) {
        Object role = JobHarness.serverRole(account);
        Object march = ((List<?>) JobHarness.field(role, "marches")).get(0);
        long now = JobHarness.serverNow();
        if (field.equals("back")) {
            Map<Long, Long> away = (Map<Long, Long>) JobHarness.field(role, "away");
            for (Long g : (List<Long>) JobHarness.field(march, "generals")) {
                away.put(g, now);
            }
        }
        JobHarness.setField(march, field, now);
    }

    /** Brings the role's one march's arrival to now, until the server has fought its battle there (Arrivals, at a request of the client's). */
    static void battleFought(String account) {
        timeComes(account, "arrive");
        Object march = ((List<?>) JobHarness.field(JobHarness.serverRole(account), "marches")).get(0);
        JobHarness.until("the march's battle", 5000, () -> Boolean.FALSE.equals(JobHarness.field(march, "due")));
    }

    @Test
    void playersMarchArrivesAndComesHome() {
        JobHarness.newPlayer("marchend1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        Object role = JobHarness.serverRole("marchend1");
        long general = (Long) ((List<?>) JobHarness.field(((List<?>) JobHarness.field(role, "marches")).get(0), "generals")).get(0);
        ArmyRecallJobTest.backToFief();
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32 && ArmyData.entries.length > 0);
        assertEquals(0, BattleData.getState(0));
        // it arrives: the row is its battle (state 1)
        timeComes("marchend1", "arrive");
        JobHarness.until("the arrival", 5000, () -> BattleData.getState(0) == 1 && ArmyData.entries.length == 1);
        // with no time left: the march's details show its battle with no arrival time (the table's
        // time is the arrival's; it was the return's, ~24 s more)
        assertTrue(BattleData.getRemainingTime(0) <= 0, "an arrived march has no time left");
        JobHarness.runFor(500);
        short[] rows = ArmyListPage.listRect;
        JobHarness.tap(rows[0] + 20, rows[1] + ArmyListPage.rowGap + ArmyListPage.rowHeight / 2);
        assertEquals(5, ArmyListPage.state);
        // an arrived attack's popup offers the battle's info (actionpop_infoBattle)
        assertEquals(4, ArmyListPage.actionType);
        // it comes home: the marches' table has no row, the open row tells the army is gone
        timeComes("marchend1", "back");
        JobHarness.until("the return", 5000, () -> BattleData.getOwnArmyIds().length == 0);
        JobHarness.runFor(1000);
        // the list's "fetching military intel" boxes (5632, on opening and on the new marches) closed by their replies
        assertFalse(DrawHelper.dialogShowing || DrawHelper.waiting);
        assertEquals(0, ArmyData.entries.length);
        assertEquals(32, PageMain.getStatus());
        assertTrue(((List<?>) JobHarness.field(role, "marches")).isEmpty());
        assertFalse(((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
        // free again: the page's return, the expedition page against the camp once more: the
        // expedition's tip (5408) counts him (with no general home it tells no arrival time)
        short[] back = ArmyListPage.exitRect;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.openExpeditionPage();
        ArmyRecallJobTest.campWithFirstGeneral();
        assertEquals(general, AttackPanel.expedIds[0]);
        long first = AttackPanel.arrivalTime;
        JobHarness.tapGroupButton("NewExpedionCmd", ButtonDrawer.getItemName("NewExpedionCmd", 0));
        JobHarness.until("the expedition's tip", 5000, () -> AttackPanel.state == 4 && AttackPanel.arrivalTime != first);
        assertTrue(AttackPanel.arrivalTime > JobHarness.serverNow());
    }
}
