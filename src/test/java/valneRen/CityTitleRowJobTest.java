package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * A new player opens his city's page: its title line (icon 873 centred on the text line, 10 below
 * the title bar) stands above the tab row ('citymenu', laid out from GameDialogUi.buttonY: the
 * title bar, 6, and the height of button style 40), and the info tab's buttons stand under the tab
 * row, each label image inside its button (style 8), as SupportPanel.drawCityPage draws them.
 */
class CityTitleRowJobTest {

    /** The info tab's buttons (SupportPanel.layoutRects) and the label image drawCityPage draws on each. */
    static final String[] BUTTONS = {"cityIds2", "cityStates", "hitBounds", "cellHeights", "cityGarrisons",
            "defenseBtnRect"};
    static final int[] LABELS = {2618, 2545, 2545, 2619, 2545, 2619};

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void titleClearsTheTabsAndTheButtonsHoldTheirLabels() {
        JobHarness.newPlayer("citytitle1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();

        int tab = CityBattleScreen.indexOfName("citymenu");
        int tabTop = CityBattleScreen.slotCoords[tab][1];
        int tabBottom = tabTop + CityBattleScreen.getTabItemHeight(tab, 0);
        short[] title = SupportPanel.buttonBounds;
        assertTrue(title[1] + title[3] <= tabTop, "the title icon (to " + (title[1] + title[3])
                + ") above the tab row (from " + tabTop + ")");
        int textTop = GameDialogUi.computeLayout()[1] + GameDialogUi.topOffset + 10;
        assertTrue(textTop + BasePaint.getFontHeight() <= tabTop, "the title text above the tab row");
        for (int i = 0; i < BUTTONS.length; i++) {
            int[] r = (int[]) JobHarness.field(SupportPanel.class, BUTTONS[i]);
            assertTrue(r[1] >= tabBottom, BUTTONS[i] + " under the tab row");
            assertTrue(BaseRes.getResWidth(LABELS[i], 0) <= r[2]
                    && BaseRes.getResHeight(LABELS[i], 0) <= DrawHelper.getButtonHeight(8),
                    "label " + LABELS[i] + " inside " + BUTTONS[i]);
        }
    }
}
