package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * The role info page lays its change-head button over the head's lower part (20 in from the
 * head's left) and the info rows, with the titles and office links, right of the head
 * (RolePanel.layoutInfoPage): with the head as wide as the button, a tap on either link reaches
 * that link, not the change-head button. (The fief page's 22 x 22 head slot cuts the head to
 * its box instead of a smaller head.)
 */
class RoleHeadCommandsTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void changeHeadButtonLeavesTheLinksFree() {
        JobHarness.newPlayer("headcmd1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1
                && ButtonDrawer.getButtonX("roleInfoPanelCommandList", "changehead") > 0);
        JobHarness.runFor(300);

        short[] head = ButtonDrawer.getRect("changehead");
        for (String link : new String[]{"infocall", "infooffice"}) {
            short[] r = ButtonDrawer.getRect(link);
            assertFalse(head[0] < r[0] + r[2] && r[0] < head[0] + head[2] && head[1] < r[1] + r[3]
                    && r[1] < head[1] + head[3], "the change-head button over " + link);
        }
    }
}
