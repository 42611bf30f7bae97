package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * Role, Status: the truce's row draws its open button where it is read, and a tap on it opens the
 * row's prop list (RoleStatusSetJobTest goes on from there with a token).
 */
class RoleStatusButtonDrawnJobTest {

    private static final String OPEN = "rolestatelal1weidakai";

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void openButtonDrawnAndAnswers() {
        JobHarness.newPlayer("statusbtn1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 1);
        JobHarness.until("the status list", 5000, () -> CityBattleScreen.countFilledSlots("roleStatusList") == 2);
        JobHarness.until("the open button drawn", 3000, () -> CityManageTabDrawnJobTest.drawnIn(
                ButtonDrawer.getButtonX("rolestatecomm", OPEN), ButtonDrawer.getButtonY("rolestatecomm", OPEN),
                ButtonDrawer.getWidth(OPEN), ButtonDrawer.getHeight(OPEN)));
        JobHarness.tapGroupButton("rolestatecomm", OPEN);
        JobHarness.until("the prop list", 3000, () -> RolePanel.pageState == 3);
    }
}
