package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;

/**
 * A new player who skipped the guide builds an academy and opens it: its study panel lists the
 * technologies the server sent at the game login. He taps the first (weapons) where it is drawn, its level panel's
 * study button and confirms paying copper: the study runs on the client and the server, and once
 * its time has passed the client asks for the research (4677) and both have weapons at level 1.
 */
class ResearchJobTest {

    /** The academy: building type 3, the third entry of the house chooser; weapons: tech 1. */
    static final int ACADEMY = 3, WEAPONS = 1;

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
    void newPlayerStudiesWeapons() {
        JobHarness.newPlayer("study1", "secret123");
        JobHarness.skipGuide();
        int slot = buildAcademy();
        TrainJobTest.openRow(slot);
        startStudy(0);
        assertEquals(WEAPONS, BuildPage.activeTech);
        JobHarness.until("weapons at level 1", 10000, () -> GameUtil.getTechLevel(WEAPONS) == 1
                && GameUtil.getTechState(WEAPONS) == 2);
        JobHarness.until("level 1 on the server", 5000,
                () -> ((java.util.Map<?, ?>) serverFief("study1", "techs")).get((short) WEAPONS) != null);
        assertEquals(1, ((java.util.Map<?, ?>) serverFief("study1", "techs")).get((short) WEAPONS));
        assertEquals(-1, BuildPage.activeTech);
        // weapons 2 needs an academy of level 2: the server's refusal stands over the panel (opened from the
        // fief page) and a tap on the panel's Remove behind it opens nothing
        JobHarness.tap(BuildPage.buttonIds[0] + 5, BuildPage.buttonIds[1] + 5);
        AcademyCellHeaderJobTest.openFromFiefPage(slot);
        JobHarness.runFor(300);
        tapStudy(0);
        JobHarness.until("the refusal", 5000, () -> DrawHelper.dialogShowing && DrawHelper.messageText.contains("level 2"));
        JobHarness.tap(BuildPage.archerRect[0] + BuildPage.archerRect[2] / 2, BuildPage.archerRect[1] + BuildPage.archerRect[3] / 2);
        JobHarness.runFor(500);
        assertEquals(0, BuildPage.dataFlag);
    }

    /** On the city page's building tab: builds an academy on the first empty place; returns its slot. */
    static int buildAcademy() {
        BuildJobTest.openBuildingTab();
        int slot = BuildJobTest.slotOfType(-1);
        BuildNewJobTest.chooseRowByKeys(slot);
        for (int i = 0; i < 2; i++) {
            JobHarness.key(JobHarness.KEY_DOWN);
        }
        assertEquals(ACADEMY, BuildPage.cancelCosts[BuildPage.fiefIndex]);
        BuildJobTest.tapCommand("buildHouse", "buildHouse_create");
        JobHarness.until("the academy at level 1", 10000,
                () -> CityBattleScreen.byteTables[0][slot] == ACADEMY && CityBattleScreen.counters[0][slot] == 1);
        JobHarness.runFor(500);
        return slot;
    }

    /** On the academy's study panel: taps a tech's row, its level panel's study button, and OK on the copper it costs. */
    static void startStudy(int row) {
        tapStudy(row);
        JobHarness.until("the study under way", 5000, () -> BuildPage.activeTech >= 0);
    }

    /** The same taps up to OK on the cost. */
    static void tapStudy(int row) {
        JobHarness.until("the study list", 5000, () -> BuildPage.buildTab == ACADEMY && BuildPage.techIds.length > row
                && CityBattleScreen.getTabIndexArray("itemlist_study") != null);
        JobHarness.runFor(300);
        int[] area = CityBattleScreen.getTabIndexArray("itemlist_study");
        // where BuildPage.drawStudyPanel draws the row: the list starts below the header bar and its
        // image (2538) and a gap of 10 (the list took taps from 102 px higher, a row for another)
        int top = valneRen.game.GameDialogUi.panelRect[4] + 5 + BuildPage.barHeight
                + scriptAPI.baseAPI.BaseRes.getResHeight(2538, 0) + 10;
        JobHarness.tap(area[0] + 20, top + GameUtil.getItemY("itemlist_study", row) - area[4] + BuildPage.rowHeight / 2);
        JobHarness.until("the level panel", 3000, () -> BuildPage.dataFlag == 5);
        // the tech panel's title tab (875) carries its word, in dark ink
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the tech panel's title word");
        BuildJobTest.tapCommand("schoollevel", "schoollevel_level");
        JobHarness.until("the cost to confirm", 3000, () -> BuildPage.dataFlag == 8 && DrawHelper.dialogShowing);
        int[] ok = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
    }

    /** A field of the account's first fief on the server stand-in. */
    static Object serverFief(String account, String name) {
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole(account), "fiefs")).get(0);
        return JobHarness.field(fief, name);
    }
}
