package valneRen;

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
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
