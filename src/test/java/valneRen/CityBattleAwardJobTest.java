package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.ui.CityBattleScreen;

/**
 * The city battle screen: its probability award panel keeps its item types, its expedition step lays out the
 * buttons its draw and press read, and the drum credits the awards that leave it and lists them in their own cells.
 */
class CityBattleAwardJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void awardPanelKeepsItemTypes() {
        valneRen.game.GameDialogUi.computeLayout();
        int[] types = {5, 6};
        CityBattleScreen.setAwardPanel("t", "", types, new int[]{1, 1}, new int[]{1000, 2000}, new int[]{0, 0}, new String[]{"a", "b"});
        assertArrayEquals(types, CityBattleScreen.awardItemTypes);
    }

    @Test
    void expeditionStepLaysOutItsButtons() {
        CityBattleScreen.dispatchStep(6);
        assertSame(CityBattleScreen.confirmRect, CityBattleScreen.kShorts);
        assertSame(CityBattleScreen.dialogRect, CityBattleScreen.dShorts);
    }

    @Test
    void drumCreditsTheAwardThatLeft() {
        CityBattleScreen.activeTabCount = 2;
        CityBattleScreen.choiceMode = 0;
        CityBattleScreen.boundsShorts = new short[]{0, 0, 400, 300};
        CityBattleScreen.iconPlacement = new int[]{0, 0, 0, 0, 10454};
        CityBattleScreen.drumOpen = true;
        CityBattleScreen.flyLimitX = 100;
        CityBattleScreen.cellBounds = new short[]{1, 2};
        CityBattleScreen.slotCounts2 = new int[]{10, 20};
        CityBattleScreen.labels2 = new String[]{"a", "b"};
        CityBattleScreen.detailRect = new short[]{0, 200};
        CityBattleScreen.rewardY = new short[]{0, 0};
        CityBattleScreen.gainedIds = null;
        CityBattleScreen.slotTimes = new long[0];
        CityBattleScreen.drawDrumPage();
        assertArrayEquals(new short[]{2}, CityBattleScreen.gainedIds);
    }

    @Test
    void drumAwardListShowsItsCells() {
        CityBattleScreen.activeTabCount = 2;
        CityBattleScreen.choiceMode = 3;
        short[] r = {0, 0, 400, 300};
        CityBattleScreen.battleSlots = r;
        CityBattleScreen.infoPaneRect = r;
        CityBattleScreen.gainPanelRect = r;
        CityBattleScreen.closeButtonRect = r;
        valneRen.gameHD.AutoSettingsStore.ButtonDrawer.create("GAINAWARDINFOPANE");
        valneRen.gameHD.AutoSettingsStore.ButtonDrawer.setRect("GAINAWARDINFOPANE", r);
        CityBattleScreen.gainRects = new short[][]{{0, 0, 80, 80}};
        CityBattleScreen.gainedIds = new short[]{2};
        CityBattleScreen.commandTargets = new int[]{20};
        CityBattleScreen.gainLabels = new String[]{"b"};
        // the city layout table, which holds two rows here, has nothing to do with the one award
        CityBattleScreen.clipOffsets = new short[][]{{0, 0}, {0, 0}};
        CityBattleScreen.drawDrumPage();
    }
}
