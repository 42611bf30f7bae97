package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.ArmyData;
import valneRen.game.ArmyListPage;

/**
 * A new player sends his general against a bandit camp (ArmyRecallJobTest's steps) and, back on his
 * fief page, opens Military -> Military intel and its warn tab: the tab opens on its panel "all"
 * (ArmyListPage group 2, the list 0 that comes with the army list, 5632 then 5634), which holds the
 * march; its row opens the warn popup on it.
 */
class ArmyWarnAllJobTest {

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
    void playerSeesHisMarchOnTheWarnTabsAllPanel() {
        JobHarness.newPlayer("warnall1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        List<?> marches = (List<?>) JobHarness.field(JobHarness.serverRole("warnall1"), "marches");
        long march = (Long) JobHarness.field(marches.get(0), "id");
        ArmyRecallJobTest.backToFief();
        ArmyRecallJobTest.openArmyList();

        RankingsKindsJobTest.tapTab("menu", 2);
        JobHarness.until("the warn tab", 3000, () -> ArmyListPage.curTab == 2);
        JobHarness.runFor(300);
        assertEquals(0, ArmyListPage.selectedIndex2);
        assertArrayEquals(new short[][] {{0}}, ArmyData.groupSlots[2]);
        assertEquals(1, ArmyListPage.itemCount);
        assertEquals(march, ArmyData.getFieldKey(0, 0));
        // its row: the warn popup on the march
        ArmyRowActionsJobTest.tapFirstRow();
        assertEquals(5, ArmyListPage.state);
        assertEquals(march, ArmyListPage.armyKey);
    }
}
