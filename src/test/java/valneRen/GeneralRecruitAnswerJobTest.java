package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;

/**
 * After recruiting a general from the generals page (GeneralRecruitJobTest), the server's answer
 * "... joins you" shows in a box over the fief page; its OK button closes it, and the fief page is
 * as it was behind it.
 */
class GeneralRecruitAnswerJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void recruitAnswerClosesByItsOk() {
        JobHarness.newPlayer("recruit2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        GeneralRecruitJobTest.recruitFirst();
        JobHarness.until("the answer's box", 5000, () -> DrawHelper.dialogShowing && !DrawHelper.isWaiting());
        assertTrue(DrawHelper.messageText.endsWith("joins you"), DrawHelper.messageText);
        int state = FiefMapPage.state;
        JobHarness.runFor(300);

        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.runFor(300);
        assertFalse(DrawHelper.dialogShowing, "the box closed by its OK");
        assertEquals(9, PageMain.getStatus());
        assertEquals(state, FiefMapPage.state, "the fief page as it was");
        assertEquals(2, GeneralRecruitJobTest.generals("recruit2").size());
        // its menus answer taps again: the open submenu's Generals entry opens the generals page
        short[] sub = CityMap.itemRects[CityMap.currentIndex];
        JobHarness.tap(sub[0] + sub[2] / 2, sub[1] + CityMap.rowHeight / 2);
        assertEquals(3, FiefMapPage.state, "the menu still open after the tap");
        JobHarness.until("the generals page", 3000, () -> PageMain.getStatus() == 78);
    }
}
