package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;

/**
 * A new player with a second general in his fief opens its garrison list (Military -> Garrison), its
 * expel button (the list of the armies in the fief, BuildPage.countFormations' hudState 4), and taps
 * the second row: its popup acts on the second general. The list's pickers read the chosen row as
 * BuildPage.countH2, which nothing set: the popup acted on the first row whatever was tapped.
 */
class FiefExpelListRowJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void theRowTappedInTheExpelListIsTheOneActedOn() throws ReflectiveOperationException {
        JobHarness.newPlayer("fiefexpel1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("fiefexpel1");
        synchronized (JobHarness.server) {
            Object world = JobHarness.field(JobHarness.server, "world");
            java.lang.reflect.Method newId = world.getClass().getDeclaredMethod("newId");
            newId.setAccessible(true);
            Object first = ((List<?>) JobHarness.field(role, "generals")).get(0);
            Object g = JobHarness.make("server.World$General");
            JobHarness.setField(g, "id", (Long) newId.invoke(world));
            JobHarness.setField(g, "name", "Second");
            JobHarness.setField(g, "fiefId", JobHarness.field(first, "fiefId"));
            ((List<Object>) JobHarness.field(role, "generals")).add(g);
        }
        JobHarness.runFor(500);
        JobHarness.openGarrisonTab();
        JobHarness.until("the garrison list", 5000, () -> BuildPage.pendingAction == 0 && BuildPage.pageIndex == 5
                && GameUtil.listSize("garrison") == 2);
        JobHarness.runFor(500);
        JobHarness.tap(BuildPage.buildingCounts[0] + 5, BuildPage.buildingCounts[1] + 5);
        JobHarness.until("the expel list", 3000, () -> BuildPage.hudState == 4 && GameUtil.getListSize("itemlist") == 2);
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.getTabIndexArray("itemlist");
        JobHarness.tap(list[0] + 30, list[1] + GameUtil.itemY("itemlist", 1) - list[4] + 10);
        JobHarness.until("the row's popup", 3000, () -> BuildPage.hudState == 10);
        assertEquals(BuildPage.expelIds[1], BuildPage.lastTime);
    }
}
