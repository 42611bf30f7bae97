package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;

/**
 * The office page draws only its frame over the role page: once the hire's message box over it
 * closes, the role page under it is drawn again under the half-tone mask, so nothing of the box
 * stays beside the office's frame.
 */
class RoleOfficeBoxGoneJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void closedMessageLeavesNothingBesideTheOffice() {
        JobHarness.newPlayer("officebox1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeHireJobTest.hireFirstCandidate();
        // where the closed message's button stood, left of the office's frame: a masked pixel (black)
        int[] r = DrawHelper.buttonRect(0, 1);
        int y = r[1] + r[3] / 2;
        int x = r[0] + 4 + (r[0] + y) % 2;
        JobHarness.until("the message's button gone", 3000, () -> (BasePaint.getScreen().getRGB(x, y) & 0xFFFFFF) == 0);
    }
}
