package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/** The achievements tab shows its group tabs, not only the lit band of the chosen one. */
class RoleAchievementTabsDrawnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void groupTabsDrawn() {
        RoleAchievementPagerInFrameJobTest.openAchievements("achtabs1");
        // the second group's tab (not the chosen one, which the lit band covers)
        int x = ButtonDrawer.getPageX("roleachievecommand", "mathHome");
        int y = ButtonDrawer.getPageY("roleachievecommand", "mathHome");
        BufferedImage screen = scriptAPI.baseAPI.BasePaint.getScreen();
        Set<Integer> colours = new HashSet<>();
        for (int dx = 0; dx < ButtonDrawer.getPageFlags("mathHome", true); dx++) {
            colours.add(screen.getRGB(x + dx, y + 8));
        }
        assertTrue(colours.size() > 1, "nothing drawn at the tab (" + x + ", " + y + ")");
    }
}
