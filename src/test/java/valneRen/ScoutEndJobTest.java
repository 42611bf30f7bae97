package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseInput;
import valneRen.data.ArmyData;
import valneRen.data.BattleData;
import valneRen.data.CityData;
import valneRen.game.ArmyListPage;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.MailPage;

/**
 * A new player who skipped the guide scouts the city east of his (ScoutJobTest's steps), goes back
 * to his fief (the panel closed, his own city's panel, into fief) and opens the army list (Military
 * -> Military intel): the scouting party (kind 7) is on its way. It arrives: the row turns to
 * "scouting over" (state 1), the server has mailed its report, and the row offers the report
 * (actionpop_detectcheck), which opens the mail page; his generals stay listed. The party's arrival is brought forward on
 * the server (MarchEndJobTest.timeComes); the client learns it from the server's own push.
 */
class ScoutEndJobTest {

    static final int KEY_LEFT = 4;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From a city's panel east of his: the panel closed, the map scrolled back, his city's panel, into fief. */
    static void homeToFief() {
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("back on the map", 3000, () -> CityMap.gameMode == 0);
        int x = CityData.getX(CityData.cities[0]) * 64 - 300;
        BaseInput.keyPressed(KEY_LEFT);
        JobHarness.until("his city in view", 15000, () -> CityMap.offsetX <= x);
        BaseInput.keyReleased(KEY_LEFT);
        JobHarness.runFor(500);
        JobHarness.intoOwnFief();
    }

    @Test
    void playersScoutingPartyArrivesWithItsReport() {
        ScoutJobTest.toCityEast("scoutend1");
        ScoutJobTest.scout();
        JobHarness.until("the marches", 5000, () -> BattleData.getOwnArmyIds().length == 1);
        assertEquals(7, BattleData.types[0]);
        homeToFief();
        ArmyRecallJobTest.openArmyList();
        // the list's "fetching military intel" box closed by its reply (5632)
        assertFalse(DrawHelper.dialogShowing || DrawHelper.waiting);
        assertEquals(0, BattleData.getState(0));
        // it arrives: scouting over, its report mailed
        MarchEndJobTest.timeComes("scoutend1", "arrive");
        JobHarness.until("the arrival", 5000, () -> BattleData.getState(0) == 1 && ArmyData.entries.length == 1);
        JobHarness.runFor(500);
        Object role = JobHarness.serverRole("scoutend1");
        int generals = AwardPanel.bitTable[0].length;
        assertTrue(generals > 0);
        assertTrue(((List<?>) JobHarness.field(role, "mail")).stream()
                .anyMatch(m -> "Scouting report".equals(JobHarness.field(m, "title"))));
        // its row offers the report (the popup of a kind-7 army in state 1); taken, the mail page
        short[] rows = ArmyListPage.listRect;
        JobHarness.tap(rows[0] + 20, rows[1] + ArmyListPage.rowGap + ArmyListPage.rowHeight / 2);
        assertEquals(5, ArmyListPage.state);
        assertEquals(5, ArmyListPage.actionType);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the mail page", 3000, () -> PageMain.getStatus() == 24);
        // on its reports tab (MailReportsJobTest reads the report there)
        assertEquals(1, MailPage.activeTab);
        // his generals are still his (the generals page, the fief's info and the dungeon list them)
        assertEquals(generals, AwardPanel.bitTable[0].length);
    }
}
