package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;

/** The corvée order (徭役) of a full build queue: BuildQueueTest's box, answered with one held. */
class BuildCorveeJobTest {

    @BeforeAll
    static void start() throws Exception {
        // long enough for three upgrades to be asked for while the first two still run
        System.setProperty("server.buildMs", "10000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * With both build queues busy and a corvée order held (the mall sells it: put in the server's bag, and a new login for the
     * client to hold it), the box's OK lists the corvée props (the prop table comes with this first
     * list) and the order is used from the list (4614): the fief has a third build queue for the
     * order's hour, and the third upgrade goes.
     */
    @SuppressWarnings("unchecked")
    @Test
    void aCorveeOrderGivesAThirdQueue() {
        JobHarness.newPlayer("queue2", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("queue2");
        ((java.util.Map<Long, Integer>) JobHarness.field(role, "items")).put(109L, 1);
        JobHarness.logInAgain("queue2", "secret123");
        JobHarness.intoOwnFief();
        BuildJobTest.openBuildingTab();
        BuildQueueTest.upgrade(BuildJobTest.slotOfType(0));
        JobHarness.until("one upgrade under way", 5000, () -> CityBattleScreen.countActiveLevels(0) == 1);
        BuildQueueTest.upgrade(BuildJobTest.slotOfType(2));
        JobHarness.until("two upgrades under way", 5000, () -> CityBattleScreen.countActiveLevels(0) == 2);
        BuildQueueTest.upgrade(BuildJobTest.slotOfType(1));
        JobHarness.until("the corvée offer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.runFor(300);
        int[] ok = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        // the prop table (4422) comes with this first list of its props: the order is listed, and used from it
        JobHarness.until("the corvée props", 3000, () -> valneRen.game.BuildPage.bannerY == 5
                && valneRen.game.BuildPage.propIds != null && valneRen.game.BuildPage.propIds.length == 1);
        JobHarness.runFor(300);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
        JobHarness.until("three queues", 5000, () -> CityBattleScreen.getRemainingCount(0) == 3);
        Object fief = ((java.util.List<?>) JobHarness.field(role, "fiefs")).get(0);
        assertTrue((Long) JobHarness.field(fief, "corveeEnd") > JobHarness.serverNow(), "the corvée runs");
        assertTrue(!((java.util.Map<?, ?>) JobHarness.field(role, "items")).containsKey(109L), "the order used");
        // the level panel's 升级 again: the third upgrade goes
        JobHarness.closeMessage();
        BuildJobTest.tapCommand("buildlevel", "buildlevel_level");
        JobHarness.until("three upgrades under way", 5000, () -> CityBattleScreen.countActiveLevels(0) == 3);
    }

}
