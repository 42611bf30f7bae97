package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.BattleData;
import valneRen.game.ArmyListPage;
import valneRen.game.FiefMapPage;
import valneRen.game.MailPage;
import valneRen.game.SupportPanel;

/**
 * A new player scouts the city east of his (ScoutEndJobTest's steps). The party arrives: its report
 * comes as unread mail (the fief page's mail badge), and the army list's scouting result (侦查结果)
 * opens the reports tab (战报) on it; tapped, the report's text shows and the badge goes. He sends his
 * general against a bandit camp (ArmyRecallJobTest's steps), which fights on its arrival: Military -> Battle reports lists the
 * fight's report above the scouting one. Logged in again, both are there, the scouting one still read.
 */
class MailReportsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the mail page's list: taps row k of the tab shown. */
    static void tapRow(int k) {
        int h = BasePaint.getFontHeight() + 10;
        JobHarness.tap(MailPage.listRect[0] + 20, MailPage.listRect[1] + k * h + h / 2);
    }

    /** Row k of the tab shown is the mail of this title, and it was read (1) or not (0). */
    static void row(int k, String title, int read) {
        int n = -1;
        for (int i = 0; i < MailPage.ids.length; i++) {
            if (MailPage.itemTypes[i] == MailPage.activeTab && ++n == k) {
                assertEquals(title, MailPage.pageTitles[i]);
                assertEquals(read, MailPage.itemFlags[i]);
                return;
            }
        }
        throw new AssertionError("no row " + k + " on tab " + MailPage.activeTab);
    }

    /** From the fief page: opens the main menu's entry (root, entry), the mail page on its list. */
    static void openMail(int root, int entry) {
        JobHarness.menu(root, entry);
        JobHarness.until("the mail page", 3000, () -> PageMain.getStatus() == 24);
        JobHarness.runFor(500);
    }

    /** Taps row k, the one unread mail: it opens, read (the badge goes). */
    static void readRow(int k) {
        tapRow(k);
        JobHarness.until("the mail read", 3000, () -> MailPage.countUnread(0, false) == 0);
        assertFalse(MailPage.hasNewMail);
    }

    /** Closes the mail open and the page (back key): the fief page, whose main menu two returns close. */
    static void leaveToFief() {
        JobHarness.key(0x40000);
        JobHarness.key(0x40000);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(1000);
        JobHarness.key(0x40000);
        JobHarness.key(0x40000);
        JobHarness.until("the main menu closed", 3000, () -> FiefMapPage.state == 0);
    }

    @Test
    void battleAndScoutingReportsAreReadUnderBattleReports() {
        JobHarness.newPlayer("mailrep1", "secret123");
        JobHarness.skipGuide();
        assertEquals(0, MailPage.countUnread(0, false));
        ArmyRecallJobTest.sendMarch(5);
        // it arrives and fights (its way home keeps it among the marches): the fight's report comes as unread mail (the fief page's badge)
        MarchEndJobTest.battleFought("mailrep1");
        JobHarness.until("the fight's report", 5000, () -> MailPage.countUnread(0, false) == 1);
        assertTrue(MailPage.hasNewMail);
        ArmyRecallJobTest.backToFief();
        openMail(2, 5);
        assertEquals(1, MailPage.activeTab);
        row(0, "Battle report", 0);
        readRow(0);
        assertTrue(MailPage.detailTexts[MailPage.currentIndex].contains(" attacked "));
        leaveToFief();

        // the scouting party's report: the army list's scouting result (侦查结果) opens the reports on it
        JobHarness.toWorldMap();
        JobHarness.tapCityEast();
        JobHarness.runFor(500);
        String city = SupportPanel.city;
        ScoutJobTest.scout();
        JobHarness.until("the marches", 5000, () -> BattleData.getOwnArmyIds().length == 2);
        ScoutEndJobTest.homeToFief();
        ArmyRecallJobTest.openArmyList();
        Object role = JobHarness.serverRole("mailrep1");
        for (Object m : (List<?>) JobHarness.field(role, "marches")) {
            if ((Byte) JobHarness.field(m, "type") == 7) {
                JobHarness.setField(m, "arrive", JobHarness.serverNow());
            }
        }
        JobHarness.until("the report's mail", 5000, () -> MailPage.countUnread(0, false) == 1);
        int k = BattleData.types[0] == 7 ? 0 : 1;
        JobHarness.until("the arrival", 5000, () -> BattleData.getState(k) == 1);
        JobHarness.runFor(500);
        short[] rows = ArmyListPage.listRect;
        JobHarness.tap(rows[0] + 20, rows[1] + ArmyListPage.rowGap + k * ArmyListPage.rowHeight + ArmyListPage.rowHeight / 2);
        assertEquals(5, ArmyListPage.actionType);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the mail page", 3000, () -> PageMain.getStatus() == 24);
        JobHarness.runFor(500);
        assertEquals(1, MailPage.activeTab);
        row(0, "Scouting report", 0);
        row(1, "Battle report", 1);
        readRow(0);
        assertTrue(MailPage.detailTexts[MailPage.currentIndex].startsWith(city + ": level "));

        // kept: logged in again, both are there as they were
        JobHarness.key(0x40000);
        JobHarness.key(0x40000);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.logInAgain("mailrep1", "secret123");
        JobHarness.intoOwnFief();
        JobHarness.until("the mail after the login", 3000, () -> MailPage.ids != null && MailPage.ids.length == 2);
        openMail(2, 5);
        row(0, "Scouting report", 1);
        row(1, "Battle report", 1);
        assertEquals(0, MailPage.countUnread(0, false));
    }
}
