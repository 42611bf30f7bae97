package valneRen;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player's general is taken prisoner while he plays (his city falls to another role's attack:
 * Play's city attack has the server's Generals.taken tell his sessions). Without a new login his
 * generals page lists the general captured (state 3, the captive's button whose page rescues him).
 *
 * Gap: no new player can win such an attack, so the general is moved among the other role's
 * prisoners on the server and Generals.taken, which the attack calls, is called here.
 */
class GeneralTakenJobTest {

    static final long GENERAL = 779001L;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void takenGeneralShowsCapturedWithoutNewLogin() throws Exception {
        JobHarness.newPlayer("taken1", "secret123");
        JobHarness.skipGuide();
        SwitchAccountGeneralsJobTest.otherRole("taken2");
        Object role = JobHarness.serverRole("taken1");
        Object captor = JobHarness.serverRole("taken2");
        Object g = GeneralRescueJobTest.general(GENERAL, "Soon taken");
        JobHarness.setField(g, "fiefId", JobHarness.field(((List<?>) JobHarness.field(role, "fiefs")).get(0), "id"));
        ((List<Object>) JobHarness.field(role, "generals")).add(g);
        JobHarness.logInAgain("taken1", "secret123");
        JobHarness.intoOwnFief();
        JobHarness.until("his general, free", 3000, () -> AwardPanel.findBitIndex(0, GENERAL) >= 0
                && AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, GENERAL)) == 0);

        // the attack takes him: held by the other role, his own role told
        ((List<?>) JobHarness.field(role, "generals")).remove(g);
        GeneralRescueJobTest.holdCaptive(role, captor, g);
        Object generals = JobHarness.field(JobHarness.field(JobHarness.server, "game"), "generals");
        java.lang.reflect.Method taken = generals.getClass().getDeclaredMethod("taken", role.getClass(), g.getClass());
        taken.setAccessible(true);
        taken.invoke(generals, role, g);

        // Military -> Generals: his row, the captive's
        GeneralRescueJobTest.tapGeneralRow(GENERAL);
        JobHarness.until("his row, captured", 3000, () -> GeneralManagerPage.dataKey == AwardPanel.findBitIndex(0, GENERAL)
                && GeneralManagerPage.busyState == 3);
    }
}
