package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * A player whose militia came home wounded (HealJobTest's steps) builds an academy, dismisses his wounded on the
 * city page's wounded tab (its dismiss-all, OK), then goes back to the building list and opens the academy: its
 * study panel answers his tap on a tech. The dismissal's wait is the last box on the way, closed by its reply.
 */
class DismissThenAcademyJobTest {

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
    void academyAnswersAfterTheWoundedDismissed() {
        JobHarness.newPlayer("disacad1", "secret123");
        JobHarness.skipGuide();
        Object fief = HealJobTest.marchHomeWounded("disacad1");
        java.util.Map<?, ?> wounded = (java.util.Map<?, ?>) JobHarness.field(fief, "wounded");
        ArmyRecallJobTest.backToFief();
        // the academy, on the place left empty (the chooser's row found upwards: the barracks stands)
        BuildJobTest.openBuildingTab();
        int slot = BuildJobTest.slotOfType(-1);
        BuildNewJobTest.chooseRowByKeys(slot);
        for (int i = 0; i < 8 && BuildPage.cancelCosts[BuildPage.fiefIndex] != ResearchJobTest.ACADEMY; i++) {
            JobHarness.key(TrainJobTest.KEY_UP);
        }
        BuildJobTest.tapCommand("buildHouse", "buildHouse_create");
        JobHarness.until("the academy", 10000, () -> CityBattleScreen.byteTables[0][slot] == ResearchJobTest.ACADEMY
                && CityBattleScreen.counters[0][slot] == 1);
        int place = CityBattleScreen.blobTable[0][slot];
        // the wounded tab, its dismiss-all, OK
        for (int i = 0; i < 4 && BuildPage.pageIndex != 3; i++) {
            JobHarness.key(JobHarness.KEY_RIGHT);
            JobHarness.runFor(200);
        }
        JobHarness.runFor(500);
        JobHarness.tapGroupButton("woundlist", "woundlist_dismissall");
        JobHarness.until("the dismiss question", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the wounded gone", 5000, () -> wounded.isEmpty());
        JobHarness.runFor(500);
        // back to the building list, the academy
        for (int i = 0; i < 4 && BuildPage.pageIndex != 1; i++) {
            JobHarness.key(ArmyListScoutJobTest.KEY_LEFT);
            JobHarness.runFor(200);
        }
        TrainJobTest.openRow(DemolishJobTest.slotAt(place));
        ResearchJobTest.startStudy(0);
    }
}
