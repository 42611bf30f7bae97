package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.NewHandGuide;

/**
 * A new player follows the guide: the tap on the reward box's button (its first stage's "新手领取奖励",
 * then the cavalry camp's "建筑骑兵营奖励") moves the guide on and closes the box (it stayed open over
 * every later step, and the guide, which clears the input it takes, let nothing close it).
 */
class GuideRewardBoxJobTest {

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
    void theRewardBoxesClose() {
        JobHarness.newPlayer("guidebox1", "secret123");
        JobHarness.until("the guide's first page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 1 && NewHandGuide.tutorialStep == 15);
        JobHarness.runFor(300);
        assertFalse(DrawHelper.hasDialog(), "the first reward box closed");
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 3);
        JobHarness.runFor(300);
        assertFalse(DrawHelper.hasDialog(), "the cavalry camp's reward box closed");
    }
}
