package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.BattleData;
import valneRen.game.ArmyListPage;

/**
 * A player with eight marches out opens the army list's marches tab (tab 1): it draws their rows,
 * a page of them, as the first tab does (it drew its empty box, "列表为空", whatever it held), and its
 * next page button turns to the second page; a tap on that page's first row opens the seventh march.
 */
class ArmyListMarchesTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Marches of the role on the server stand-in, its first general in each, arriving in three seconds: "Camp 1" to "Camp n". */
    @SuppressWarnings("unchecked")
    static void marches(String account, int n) throws ReflectiveOperationException {
        synchronized (JobHarness.server) {
            Object world = JobHarness.field(JobHarness.server, "world");
            java.lang.reflect.Method newId = world.getClass().getDeclaredMethod("newId");
            newId.setAccessible(true);
            Object role = JobHarness.serverRole(account);
            List<Object> marches = (List<Object>) JobHarness.field(role, "marches");
            Object general = ((List<?>) JobHarness.field(role, "generals")).get(0);
            long now = JobHarness.serverNow();
            // away with the marches (a march whose generals are all home is over)
            ((java.util.Map<Long, Long>) JobHarness.field(role, "away")).put((Long) JobHarness.field(general, "id"), now + 7200000L);
            for (int k = 1; k <= n; k++) {
                Object m = JobHarness.make("server.World$March");
                JobHarness.setField(m, "id", (Long) newId.invoke(world));
                JobHarness.setField(m, "type", (byte) 1);
                JobHarness.setField(m, "targetName", "Camp " + k);
                JobHarness.setField(m, "start", now);
                JobHarness.setField(m, "arrive", now + 3000L);
                JobHarness.setField(m, "back", now + 7200000L);
                ((List<Long>) JobHarness.field(m, "generals")).add((Long) JobHarness.field(general, "id"));
                marches.add(m);
            }
        }
    }

    /** The screen's pixel in the gap between the first two rows of the list, at its middle. */
    private static int gapPixel() {
        short[] list = ArmyListPage.listRect;
        return BasePaint.getScreen().getRGB(list[0] + list[2] / 2, list[1] + ArmyListPage.rowGap + ArmyListPage.rowHeight + ArmyListPage.rowGap / 2);
    }

    @Test
    void playerPagesHisMarchesOnTheMarchesTab() throws Exception {
        JobHarness.newPlayer("armytab1", "secret123");
        JobHarness.skipGuide();
        marches("armytab1", 8);
        // their arrival is told to the client (Arrivals: the role's marches, 5419)
        JobHarness.until("the marches told", 10000, () -> BattleData.getOwnArmyIds().length == 8);
        ArmyRecallJobTest.openArmyList();
        int rowsGap = gapPixel();
        RankingsKindsJobTest.tapTab("menu", 1);
        JobHarness.until("the marches tab", 3000, () -> ArmyListPage.curTab == 1);
        JobHarness.frame();
        assertEquals(rowsGap, gapPixel(), "a gap between rows, not the empty box");
        // its page number: 1 of 2
        assertEquals(2, ArmyListPage.counter);
        JobHarness.tapRect(ArmyListPage.nextPageRect);
        JobHarness.until("page 2", 3000, () -> ArmyListPage.pageIndex2 == 1);
        short[] list = ArmyListPage.listRect;
        JobHarness.tap(list[0] + 20, list[1] + ArmyListPage.rowGap + ArmyListPage.rowHeight / 2);
        JobHarness.until("the march's popup", 3000, () -> ArmyListPage.state == 5);
        assertEquals(BattleData.getOwnArmyIds()[ArmyListPage.pageSize], ArmyListPage.armyKey);
    }
}
