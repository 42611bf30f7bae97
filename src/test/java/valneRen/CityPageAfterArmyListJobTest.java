package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ArmyListPage;

/**
 * A new player looks at the buildings tab of his city page, goes back to the fief page with the back
 * key, opens Military -> Military intel (the army list, whose leaving clears the shared lists) and
 * leaves it, then opens the city page again: it opens on its first tab and draws.
 */
class CityPageAfterArmyListJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void cityPageOpensAgainAfterTheArmyList() {
        JobHarness.newPlayer("cityarmy1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        CityPageBackKeyAgainJobTest.leaveBuildingTabByBackKey();
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32);
        JobHarness.runFor(300);
        short[] back = ArmyListPage.exitRect;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);

        // the city page opens on its first tab, and its buildings tab lists the buildings again
        BuildJobTest.openBuildingTab();
        JobHarness.runFor(300);
        assertEquals(12, PageMain.getStatus());
    }
}
