package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CityData;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city's page (Affairs -> Cities) and, on its manage
 * tab, taps Detail (its right part): the city's detail page (manage popup 101) shows four lines,
 * the city with its place, its level, its lord and its state, each with its word; a tap closes it
 * onto the tabs.
 */
class CityManageDetailJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lordReadsTheDetailOfHisCity() {
        JobHarness.newPlayer("managedetail1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        long home = CityData.cities[0];
        JobHarness.tapCityTab(4);
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage6") + 120, ui.UiManager.getChildY("manage", "manage6") + 4);
        JobHarness.until("the detail page", 3000, () -> SupportPanel.state == SupportPanel.stateManage && SupportPanel.manageAction == 101);
        JobHarness.runFor(500);
        assertEquals(home, SupportPanel.detailCityId);
        // four lines of white text, each beginning at the panel's left; none under them (the map's pixel
        // place as a bare "280/280" line pushed the state to a fifth)
        short[] panel = GameDialogUi.panelRect;
        int line = BasePaint.getFontHeight() + 6;
        for (int i = 0; i < 4; i++) {
            assertTrue(JobHarness.textPixels(0xFFFFFF, panel[0] + 10, panel[4] + 10 + i * line, 200, line - 6) > 20, "line " + (i + 1));
        }
        assertEquals(0, JobHarness.textPixels(0xFFFFFF, panel[0] + 10, panel[4] + 10 + 4 * line, 200, line - 6), "a fifth line");
        // a tap closes it onto the tabs
        JobHarness.tap(400, 300);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertEquals(4, SupportPanel.currentTab);
    }
}
