package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;
import valneRen.game.MarketPage;
import valneRen.game.TaskPage;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player earns silver: he raises his town hall to level 2, which finishes the town hall
 * task, whose award the task page shows as 2000 silver (reward id -1); he claims it, and the
 * server gives him that silver, and the role's state it pushes (4426) shows it; the market's exchange
 * reply (4434) keeps it: after an exchange of copper for grain the market knows his 2000 silver.
 */
class TaskSilverJobTest {

    private static final int KEY_UP = 1, KEY_RIGHT_SOFT = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The city page's building tab: the town hall (type 1) raised one level; back on the fief page. */
    static void raiseTownHall() {
        BuildJobTest.openBuildingTab();
        int slot = BuildJobTest.slotOfType(1);
        int level = CityBattleScreen.counters[0][slot];
        BuildJobTest.tapBuildingRow(slot);
        BuildJobTest.tapCommand("checkhouse", "checkhouse_level");
        BuildJobTest.tapCommand("buildlevel", "buildlevel_level");
        JobHarness.until("the town hall's next level", 15000, () -> CityBattleScreen.counters[0][slot] == level + 1);
        for (int i = 0; i < 5 && PageMain.getStatus() != 9; i++) {
            JobHarness.key(KEY_RIGHT_SOFT);
        }
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9 && FiefMapPage.state != 3);
    }

    @Test
    void playerEarnsSilverWithATask() {
        JobHarness.newPlayer("silver1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        Object role = JobHarness.serverRole("silver1");
        assertEquals(0L, JobHarness.field(role, "silver"), "a new role has no silver");
        raiseTownHall();

        // Tasks: the town hall task, done, comes first; its detail names the award: 2000 silver
        JobHarness.menu(8, 0);
        JobHarness.until("the task list", 5000, () -> TaskPage.taskIds != null && TaskPage.taskListCount > 0);
        assertEquals(1001L, TaskPage.taskIds[0][0]);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the task's detail", 5000, () -> TaskPage.stage == 1 && TaskPage.taskDesc[0][0] != null);
        int x = ButtonDrawer.getButtonX("task", "task_aword"), y = ButtonDrawer.getButtonY("task", "task_aword");
        JobHarness.tap(x + 4, y + ButtonDrawer.getButtonHeight("task_aword") / 2);
        JobHarness.until("the award", 5000, () -> (Long) JobHarness.field(role, "silver") > 0);
        assertEquals(2000L, JobHarness.field(role, "silver"));
        JobHarness.until("the shown silver", 3000, () -> CityBattleScreen.silver == 2000L);
        JobHarness.until("back on the list", 5000, () -> TaskPage.stage == 0);
        // the server's message, then the return button (right soft key, then OK): the fief page
        JobHarness.until("the server's message", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the fief page", 10000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(KEY_RIGHT_SOFT);
        }

        // the market: an exchange of copper for grain; its reply tells the client its silver
        JobHarness.menu(4, 1);
        JobHarness.until("the market rates", 10000, () -> MarketPage.copperRate != 0 && MarketPage.tradeMode == 1);
        long copper = RoleData.accumA;
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(KEY_UP);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the exchange reply", 10000, () -> RoleData.accumA != copper);
        assertEquals(2000, CityBattleScreen.silver);
        assertEquals(26, PageMain.getStatus());
    }
}
