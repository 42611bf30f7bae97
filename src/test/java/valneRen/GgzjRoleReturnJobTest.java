package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The role page's return after the stages map: a new player who skipped the guide opens the
 * commander mansion from the fief page (Role, Info, its tab), its stages map, leaves the map by its
 * badge and taps the role page's return: he is back on the fief page, the page the role page was
 * opened from (the map gives back the role page's own return when it closes).
 */
class GgzjRoleReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void rolePageReturnsToTheFiefPageAfterTheMap() {
        JobHarness.newPlayer("ggzjret", "secret123");
        JobHarness.skipGuide();
        GgzjLeaveJobTest.openStagesMap();
        GgzjLeaveJobTest.tapBadge();
        JobHarness.until("back on the mansion", 5000, () -> PageMain.getStatus() == 75);
        JobHarness.runFor(500);
        int[] beside = leftStrip();
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(300);
        // the strip left of the role panel showed the fief page under it, not the map's edge
        int[] fief = leftStrip();
        int differ = 0;
        for (int i = 0; i < fief.length; i++) {
            differ += fief[i] != beside[i] ? 1 : 0;
        }
        assertTrue(differ < fief.length / 20, differ + " of " + fief.length + " pixels beside the panel differ from the fief page");
    }

    /** The pixels of the screen's left 45 columns (the role panel starts at 50). */
    static int[] leftStrip() {
        java.awt.image.BufferedImage screen = scriptAPI.baseAPI.BasePaint.getScreen();
        return screen.getRGB(0, 0, 45, screen.getHeight(), null, 0, 45);
    }
}
