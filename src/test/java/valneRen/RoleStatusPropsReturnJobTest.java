package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.RolePanel;

/**
 * A new player opens Role, Status, taps the truce row's open button and leaves the props popup by
 * its 返回 without using a token: the status tab lists his two rows again (it asked for them anew,
 * 4416) and does not stay on its request text.
 */
class RoleStatusPropsReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerLeavesTheTruceProps() {
        JobHarness.newPlayer("statret1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 1);
        JobHarness.until("the status list", 5000, () -> CityBattleScreen.countFilledSlots("roleStatusList") == 2);
        JobHarness.tapGroupButton("rolestatecomm", "rolestatelal1weidakai");
        JobHarness.until("the prop list", 3000, () -> RolePanel.pageState == 3 && BuildPage.propIds != null);
        JobHarness.runFor(300);
        // the popup's 返回, at its right edge 15 px above its bottom (BuildPage.runPropAction)
        short[] panel = GameDialogUi.panelRect;
        int w = DrawHelper.getButtonWidth(40);
        int h = DrawHelper.getButtonHeight(40);
        JobHarness.tap(panel[0] + panel[2] - w / 2, panel[1] + panel[3] - 15 - h / 2);
        JobHarness.until("the popup left", 3000, () -> RolePanel.pageState == 1);
        JobHarness.until("the status list again", 5000, () -> RolePanel.commandTimes != null);
        JobHarness.runFor(300);
        assertEquals(1, RolePanel.commandTimes.length);
        assertEquals(2, CityBattleScreen.countFilledSlots("roleStatusList"));
        assertEquals(75, PageMain.getStatus());
        // the popup again, left by its red Return at the top: the popup closes, the role page stays
        JobHarness.tapGroupButton("rolestatecomm", "rolestatelal1weidakai");
        JobHarness.until("the prop list", 3000, () -> RolePanel.pageState == 3);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the popup left", 3000, () -> RolePanel.pageState == 1);
        JobHarness.runFor(300);
        assertEquals(75, PageMain.getStatus());
    }
}
