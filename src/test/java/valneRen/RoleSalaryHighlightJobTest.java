package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * A new player opens his role page while today's subsidy is not taken: the salary button is lit by
 * its highlight (1152, drawn over it every frame), a ring round the button, so the button's face
 * (8107, its word) shows whole through the ring's middle.
 */
class RoleSalaryHighlightJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void salaryButtonShowsThroughItsHighlight() throws Exception {
        JobHarness.newPlayer("salaryring1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("today's subsidy not taken yet", 5000, () -> PageMain.getStatus() == 75 && RolePanel.active2);
        JobHarness.runFor(300);
        BufferedImage face = ImageIO.read(getClass().getResource("/res/8107.png"));
        int x = ButtonDrawer.getButtonX("roleInfoPanelCommandList", "receiveSalary")
                + (ButtonDrawer.getWidth("receiveSalary") - face.getWidth()) / 2;
        int y = ButtonDrawer.getButtonY("roleInfoPanelCommandList", "receiveSalary")
                + (ButtonDrawer.getHeight("receiveSalary") - face.getHeight()) / 2;
        BufferedImage screen = BasePaint.getScreen();
        int row = face.getHeight() / 2;
        for (int i = 0; i < face.getWidth(); i++) {
            int rgb = face.getRGB(i, row);
            if (rgb >>> 24 == 255) {
                assertEquals(rgb & 0xFFFFFF, screen.getRGB(x + i, y + row) & 0xFFFFFF, "button pixel " + i);
            }
        }
    }
}
