package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;

/**
 * A player goes back to the login page from the game (System -> Help -> Log in) and logs in with
 * another account of his: the client's generals are that role's own, none of the first role's
 * stays in the table.
 */
class SwitchAccountGeneralsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theOtherAccountSeesOnlyItsOwnGenerals() throws Exception {
        otherRole("swgen2");
        JobHarness.newPlayer("swgen1", "secret123");
        JobHarness.skipGuide();
        JobHarness.logInAgain("swgen2", "secret123");
        assertArrayEquals(generalIds("swgen2"), AwardPanel.bitTable[0]);
    }

    /** The ids of the generals the server keeps for an account's role, in its order. */
    private static long[] generalIds(String account) {
        List<?> generals = (List<?>) JobHarness.field(JobHarness.serverRole(account), "generals");
        long[] ids = new long[generals.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = (Long) JobHarness.field(generals.get(i), "id");
        }
        return ids;
    }

    /** Another account with a role in the first country (4103: name, mode 0, side, country id). */
    static void otherRole(String account) throws Exception {
        Object country = ((List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")).get(0);
        ByteArrayOutputStream create = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(create);
        c.writeUTF("Other");
        c.writeByte(0);
        c.writeByte((Byte) JobHarness.field(country, "side"));
        c.writeLong((Long) JobHarness.field(country, "id"));
        JobHarness.otherRole(account, "secret123", 4103, create.toByteArray());
    }
}
