package valneRen;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.NewHandGuide;

/**
 * A player whose guide is done comes back (the client starts again: the guide's record is read anew,
 * its steps at their start) and sends a march: its info page shows the march's own rows. At the first
 * stage's step 0 AttackPanel draws the guide's fixed rows (消灭, 状态战斗, 2级黄巾, 已到达) instead,
 * and a finished guide's record left the step there.
 */
class MarchInfoReturningPlayerJobTest {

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
    void aReturningPlayersMarchInfoIsHisMarchs() {
        JobHarness.newPlayer("backmarch1", "secret123");
        JobHarness.skipGuide();
        // as a new start of the client: the guide's state as loaded, its record read again
        NewHandGuide.recordKey = "";
        NewHandGuide.tutorialStep = 0;
        NewHandGuide.checkGuideRecord();
        ArmyRecallJobTest.sendMarch(5);
        assertNotEquals(0, NewHandGuide.tutorialStep, "the march info draws the guide's fixed rows");
    }
}
