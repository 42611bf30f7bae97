package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.BuildPage;
import valneRen.game.GameDialogUi;

/**
 * A new player opens an empty place of his city: the house chooser's tab bar shows the seven kinds of
 * building by name, and a tap on the third tab chooses that kind (its figures below), as the keys do.
 */
class BuildChooserTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aTapOnAKindsTabChoosesIt() {
        JobHarness.newPlayer("choosertab1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        BuildNewJobTest.chooseRowByKeys(BuildJobTest.slotOfType(-1));
        JobHarness.runFor(300);
        int w = GameDialogUi.panelRect[2] / BuildPage.iconPairsAlt.length;
        int x = GameDialogUi.panelRect[0] - 20 + 2 * w, y = GameDialogUi.panelRect[1];
        int bar = scriptAPI.baseAPI.BaseRes.getResHeight(40, 0);
        String name = CityBattleScreen.getStringAt(BuildPage.cancelCosts[2]);
        assertTrue(BasePaint.getStringWidth(name) <= w, name + " fits its tab");
        assertTrue(JobHarness.textPixels(0xFFFFFF, x, y, w, bar) > 20, "the third tab's name");
        JobHarness.tap(x + w / 2, y + bar / 2);
        JobHarness.runFor(300);
        assertEquals(2, BuildPage.fiefIndex);
        assertTrue(JobHarness.textPixels(0xFFFF00, x, y, w, bar) > 20, "the chosen tab's name lit");
    }
}
