package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.CityPageFlow;

/**
 * The depot still lists a rename card that the server no longer holds (another client of the
 * player used it: the test takes it off the server): the typed name is refused (4424 answers 3),
 * the name stays on both sides and the player stays on the depot.
 */
class RenameRefusedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void renameWithoutTheCardIsRefused() {
        RenameFromMallJobTest.toRenameDialog("rename1");
        Object role = JobHarness.serverRole("rename1");
        ((Map<?, ?>) JobHarness.field(role, "items")).remove(31L);
        String name = RoleData.name;
        JobHarness.text("generalRename", "Lord Again");
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the refusal", 5000, () -> CityPageFlow.nameResult == 3);
        assertEquals(name, RoleData.name);
        assertEquals(name, JobHarness.field(role, "name"));
        assertEquals(76, PageMain.getStatus());
    }
}
