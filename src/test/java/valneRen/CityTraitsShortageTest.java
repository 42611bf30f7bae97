package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * The city's trait page (CityTraitsJobTest's way) of a new lord, whose copper is short of what the
 * next level costs: the upgrade button shows the shortage notice and asks nothing of the server
 * (no upgrade runs there); once the notice is closed the page is the trait page again.
 */
class CityTraitsShortageTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: Affairs -> Cities, his first city, the manage tab, its trait button. */
    static void openTraitPage() {
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(4);
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage1") + 4, ui.UiManager.getChildY("manage", "manage1") + 4);
        JobHarness.until("the trait page", 3000, () -> CityPageFlow.cooldown == 40);
    }

    @Test
    void tooLittleCopperShowsTheShortageAndAsksNothing() {
        JobHarness.newPlayer("traits2", "secret123");
        JobHarness.skipGuide();
        openTraitPage();
        long home = CityData.cities[0];
        int row = CityData.indexOf(home);
        JobHarness.until("the server's answer", 5000, () -> CityData.upgradeCosts[row] > 0);
        JobHarness.runFor(300);
        assertTrue(RoleData.accumA < CityData.upgradeCosts[row], "copper " + RoleData.accumA);
        int[] r = CityPageFlow.alternateRect;
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the shortage notice", 3000, () -> CityPageFlow.infoPending && DrawHelper.dialogShowing);
        JobHarness.runFor(1000);
        // nothing asked: no upgrade runs, on the server or on the page
        long[] talent = (long[]) ((Map<?, ?>) JobHarness.field(JobHarness.serverRole("traits2"), "talents")).get(home);
        assertEquals(0L, talent[1]);
        assertEquals(0L, CityData.talentTimeLeft(home));
        JobHarness.closeMessage();
        JobHarness.until("the trait page again", 3000, () -> !CityPageFlow.infoPending);
        assertEquals(40, CityPageFlow.cooldown);
        assertEquals(SupportPanel.stateManage, SupportPanel.state);
    }
}
