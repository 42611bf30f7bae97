package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.ArmyListPage;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.game.ButtonUi.CacheManager;

/**
 * A new player's march row in his army list opens its action popup (GameDialogUi.showStatePop):
 * each button's image is drawn inside the popup, one under another, where the popup's input
 * looks for it (ArmyRecallJobTest.tapMenuItem).
 */
class ArmyRowPopupDrawnJobTest {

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
    void thePopupsButtonsAreDrawnWhereTheyAreTapped() throws Exception {
        openMarchPopup("armypop1");
        JobHarness.runFor(300);
        int idx = CityBattleScreen.findKeyIndex("statecompop");
        short[] r = CityBattleScreen.menuRects[idx];
        String[] items = CityBattleScreen.commandItems[idx];
        int n = 0;
        int total = 0;
        while (items[n] != null) {
            total += ButtonDrawer.getHeight(items[n++]);
        }
        int gap = Math.max(0, (r[3] - total) / (n + 1));
        int y = r[1] + gap;
        for (int k = 0; k < n; k++) {
            CacheManager.Widget w = CacheManager.find(items[k]);
            int iconW = scriptAPI.baseAPI.BaseRes.getResWidth(w.res, 0);
            int iconH = scriptAPI.baseAPI.BaseRes.getResHeight(w.res, 0);
            assertTrue(EnemyListTabsJobTest.shows(w.res, r[0] + (r[2] - iconW) / 2, y + (w.rect[3] - iconH) / 2, 1), items[k]);
            y += gap + w.rect[3];
        }
    }

    /** A new player's march sent, the army list opened and its row tapped: the row's popup (state 5). */
    static void openMarchPopup(String user) {
        JobHarness.newPlayer(user, "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        ArmyRecallJobTest.backToFief();
        ArmyRecallJobTest.openArmyList();
        ArmyRowActionsJobTest.tapFirstRow();
        assertEquals(5, ArmyListPage.state);
    }
}
