package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A player sends a march and quits; the program starts again (its stand-in reads the state it saved,
 * as README's -Dserver.data) before the march arrives, and he logs in: the march is there, its
 * general away, and on arrival it fights its battle (the stand-in makes it from the saved march;
 * a battle kept apart from the saved state once let a march read again come home without a fight).
 */
class MarchOverRestartJobTest {

    static File state;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        state = new File(Files.createTempDirectory("data").toFile(), "server-state.bin");
        JobHarness.start();
        JobHarness.server.stop();
        JobHarness.server = new server.GameServer(JobHarness.port, state);
        JobHarness.server.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aMarchSentBeforeARestartIsKeptAndFights() throws Exception {
        JobHarness.newPlayer("restart1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        ArmyRecallJobTest.backToFief();
        // the program ends and starts again: its stand-in reads the saved state
        JobHarness.server.stop();
        JobHarness.server = new server.GameServer(JobHarness.port, state);
        JobHarness.server.start();
        JobHarness.logInAgain("restart1", "secret123");
        Object role = JobHarness.serverRole("restart1");
        List<?> marches = (List<?>) JobHarness.field(role, "marches");
        assertEquals(1, marches.size());
        long general = (Long) ((List<?>) JobHarness.field(marches.get(0), "generals")).get(0);
        assertTrue(((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
        List<?> battles = (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "battles");
        assertEquals(0, battles.size());
        JobHarness.passTime((Long) JobHarness.field(marches.get(0), "arrive") - JobHarness.serverNow() + 1000);
        JobHarness.runFor(3000);
        assertEquals(1, battles.size(), "the march's battle fought on its arrival");
    }
}
