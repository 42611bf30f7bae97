package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.gameHD.GeneralManagerPage;

/**
 * The generals page's fief switch: its icon (873) stands left of the fief label, where a tap on it
 * is read, not over the label; the tap opens the fief list.
 */
class GeneralFiefSwitchIconJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void iconLeftOfTheLabelOpensTheFiefList() {
        JobHarness.newPlayer("genfief1", "secret123");
        JobHarness.skipGuide();
        JobHarness.menu(2, 0);
        JobHarness.until("the generals page", 3000, () -> PageMain.getStatus() == 78);
        short[] label = GeneralManagerPage.backButtonRect;
        int x = label[0] - BaseRes.getResWidth(873, 0) - 10;
        int y = label[1] - (BaseRes.getResHeight(873, 0) - BasePaint.getFontHeight()) / 2;
        JobHarness.until("the icon left of the label", 3000, () -> RoleReturnDrawnJobTest.labelShown(873, x, y,
                BaseRes.getResWidth(873, 0), BaseRes.getResHeight(873, 0)));
        JobHarness.tap(x + 5, label[1] + label[3] / 2);
        JobHarness.until("the fief list", 3000, () -> GeneralManagerPage.confirmPending);
    }
}
