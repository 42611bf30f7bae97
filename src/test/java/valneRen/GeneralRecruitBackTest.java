package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.FiefMapPage;
import valneRen.game.GeneralPanel;

/**
 * The recruit list the generals page's recruit button brings over the fief page is closed with the
 * back key: no general is recruited, and the fief page draws and runs without it again.
 */
class GeneralRecruitBackTest {

    /** The right soft key, the back of GeneralPanel's screens. */
    static final int KEY_RIGHT_SOFT = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyClosesTheRecruitList() {
        JobHarness.newPlayer("recruit2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_RecruitingGenerals_CmdName");
        JobHarness.until("the recruit list over the fief page", 5000, () -> shown());

        JobHarness.key(KEY_RIGHT_SOFT);
        assertEquals(false, shown());
        assertEquals(0, JobHarness.field(GeneralPanel.class, "screen"));
        assertEquals(0, GeneralPanel.addPointPending);
        assertEquals(9, PageMain.getStatus());
        JobHarness.runFor(500);
        assertEquals(1, ((List<?>) JobHarness.field(JobHarness.serverRole("recruit2"), "generals")).size());
    }

    /** FiefMapPage.recruitShown: the page runs and draws the list. */
    private static boolean shown() {
        return (Boolean) JobHarness.field(FiefMapPage.class, "recruitShown");
    }
}
