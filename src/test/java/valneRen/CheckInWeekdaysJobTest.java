package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.gameHD.CheckInPage;

/**
 * A new player gets the day's check-in page: the calendar's head reads each weekday (星期日 … 星期六) in
 * its own cell, none running over into the next (the player's font drew 星期X wider than a cell), and
 * the days' counts read 累计签到0次 and 5次 (not 单字次).
 */
class CheckInWeekdaysJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void eachWeekdayStaysInItsCell() {
        JobHarness.newPlayer("weekdays1", "secret123");
        JobHarness.skipGuideToCheckIn();
        JobHarness.runFor(300);
        int cellWidth = BaseRes.getResWidth(850, 0), cellHeight = BaseRes.getResHeight(850, 0);
        for (int i = 0; i < 6; i++) {
            // the edge between cell i and cell i + 1
            int edge = CheckInPage.dayRect[0] + i * (CheckInPage.dayWidth + 1) + cellWidth - 1;
            int ink = 0;
            for (int colour : new int[] {CheckInPage.weekNameColor[1], CheckInPage.weekNameColor[2]}) {
                ink += JobHarness.textPixels(colour, edge, CheckInPage.dayRect[1], 3, cellHeight);
            }
            assertEquals(0, ink, "weekday ink on the edge after cell " + i);
        }
        // the count of days (locale 2462, di_单字次: the category 单字, one character, and 次)
        assertEquals("\u7d2f\u8ba1\u7b7e\u52300\u6b21", CheckInPage.context.replaceAll("<[^>]*>", ""));
        assertEquals(CheckInPage.checkAwardDays[0] + "\u6b21", CheckInPage.cumulativeLabels[0].replaceAll("<[^>]*>", ""));
    }
}
