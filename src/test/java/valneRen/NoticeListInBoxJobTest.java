package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;

/**
 * The notice list opened from the server page (as NoticesJobTest) stands in its box: the first
 * notice's name is drawn inside the box's inner frame, above its bottom buttons.
 */
class NoticeListInBoxJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Whether text of the notice names' colour (LoginFlow.drawActivityList) is drawn inside the box, above its buttons. */
    static boolean nameInBox() {
        BufferedImage screen = BasePaint.getScreen();
        for (int x = DrawHelper.originX; x < DrawHelper.originX + 200; x++) {
            for (int y = DrawHelper.originY; y < LoginFlow.buttonRectB[1]; y++) {
                if (JobHarness.textColour(screen.getRGB(x, y), 3381657)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void noticeListIsDrawnInItsBox() {
        JobHarness.newPlayer("notebox1", "secret123");
        JobHarness.skipGuide();
        NoticesJobTest.openNoticeList();
        JobHarness.runFor(300);
        assertTrue(nameInBox());
    }
}
