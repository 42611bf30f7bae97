package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * A new player's city page: the info tab's notice button (SupportPanel.cityPositions) stands in
 * the tabs' panel (areaRect), and the player-list tab's page box ("1/1", a wide spinner centred on
 * buttonLayouts) starts no further left than the panel.
 */
class CityPanelButtonsInsideJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void noticeButtonAndPageBoxInsideThePanel() {
        JobHarness.newPlayer("cityinside1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        short[] panel = SupportPanel.areaRect;
        int[] notice = SupportPanel.cityPositions;
        assertTrue(notice[0] >= panel[0] && notice[0] + notice[2] <= panel[0] + panel[2], "notice button at x " + notice[0]);
        JobHarness.tapCityTab(2);
        JobHarness.until("the page box laid out", 3000, () -> SupportPanel.currentTab == 2 && SupportPanel.buttonLayouts != null);
        int[] box = SupportPanel.buttonLayouts;
        int left = box[0] + box[2] / 2 - GameDialogUi.getWideSpinnerWidth() / 2;
        assertTrue(left >= panel[0], "page box from x " + left + ", panel from " + panel[0]);
    }
}
