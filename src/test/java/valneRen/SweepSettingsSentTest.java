package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;

/**
 * Starting the sweep (SweepJobTest's way: his general, level 3) sends the choice with the switch:
 * 25122 carries the fief, the level and the generals chosen before the flag (AttackPanel.writeState),
 * and the server stand-in keeps them for the role's sweep.
 */
class SweepSettingsSentTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void switchCarriesFiefLevelAndGenerals() throws Exception {
        Object role = SweepJobTest.startSweep("settings1");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        long fief = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "fiefs")).get(0), "id");
        java.lang.reflect.Field f = Class.forName("server.Sweep").getDeclaredField("KEPT");
        f.setAccessible(true);
        long[] kept = (long[]) ((Map<?, ?>) f.get(null)).get(JobHarness.field(role, "id") + "/8");
        assertNotNull(kept, "no settings kept for the sweep");
        assertArrayEquals(new long[]{fief, 3, AttackPanel.cachedHeight, general}, kept);
    }
}
