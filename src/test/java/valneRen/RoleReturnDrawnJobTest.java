package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * The role page (Role, Info) draws its return button (image 2547) where it is read, and a tap on
 * it takes the player back to the fief page.
 */
class RoleReturnDrawnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Whether button image res stands centred on the button rect (x, y, w, h). */
    static boolean labelShown(int res, int x, int y, int w, int h) {
        try {
            return EnemyListTabsJobTest.shows(res, x + (w - BaseRes.getResWidth(res, 0)) / 2,
                    y + (h - BaseRes.getResHeight(res, 0)) / 2, 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void returnDrawnAndAnswers() {
        JobHarness.newPlayer("rolereturn1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the return drawn", 5000, () -> PageMain.getStatus() == 75
                && labelShown(2547, ButtonDrawer.getButtonX("Role_Base_Cmd", "Role_Base_Cmdreturn"),
                        ButtonDrawer.getButtonY("Role_Base_Cmd", "Role_Base_Cmdreturn"),
                        ButtonDrawer.getWidth("Role_Base_Cmdreturn"), ButtonDrawer.getHeight("Role_Base_Cmdreturn")));
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
