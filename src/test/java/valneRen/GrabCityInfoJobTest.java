package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BattleInfoPage;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

/**
 * The server's day ends 10 min after it starts, brought to 3 s away once the city's page is open. A new
 * player opens Battle -> grab city and taps his capital's row: its pages (6416). When the city's time runs out on them (the day's end), the page
 * asks for the city's info (6418, onGrabCityDetail): its battle's dispatch time has begun (state 2,
 * ten minutes), so the info view shows its numbers (no troops joined yet, the wall of a level-1
 * city) with its join buttons; the right soft key (the view's leave command) brings the city list
 * back.
 */
class GrabCityInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.shiftClockTo(-600000);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the city: Battle -> grab city, OK on its row: the grab-city page's city list (6414). */
    static void openCityList() {
        JobHarness.runFor(500);
        JobHarness.menu(5, 2);
        // and the first hurdle chosen: the state's answer asks for the hurdle table (6402), whose answer chooses it
        // (6408); that answer lays the main list out again (drawButtons: phase 1), over the grab-city page if open
        JobHarness.until("the hurdles' state (6404), a hurdle chosen (6408)", 5000, () -> BattleInfoPage.attemptCount != -1
                && BattleInfoPage.currentId != -1);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the grab-city list (6414)", 5000, () -> BattleInfoPage.pageMode == 5 && BattleInfoPage.cityNames != null);
        JobHarness.runFor(300);
    }

    /** The colour at the centre of a picture's file. */
    static int pictureColour(short id) throws java.io.IOException {
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(GrabCityInfoJobTest.class.getResource("/res/" + id + ".png"));
        return image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    void cityInfoShownWhenItsTimeRunsOut() throws Exception {
        JobHarness.newPlayer("grab2", "secret123");
        JobHarness.skipGuide();
        openCityList();
        int[] list = CityBattleScreen.getTabIndexArray(BattleInfoPage.indianaListId);
        JobHarness.tap(list[0] + list[2] / 2, list[1] + 20);
        JobHarness.until("the first city's page (6416)", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.levelH);
        // the day's end brought to 3 s away: the lead set at the start is what a loaded machine's set-up may take
        JobHarness.passTime(86400000L - Math.floorMod(JobHarness.serverNow(), 86400000L) - 3000);
        JobHarness.until("the city's info (6418)", 120000, () -> BattleInfoPage.nextButton == BattleInfoPage.infoStage
                && CityBattleScreen.findKeyIndex(BattleInfoPage.startInfoKey) >= 0);
        assertEquals(2, BattleInfoPage.cityStatus[0]);
        assertTrue(BattleInfoPage.cityTimestamps[0] > 500000L && BattleInfoPage.cityTimestamps[0] <= 600000L);
        assertEquals(0, BattleInfoPage.attackDefendRemaining + BattleInfoPage.defendRemaining);
        assertEquals(1000, BattleInfoPage.cityFlags);
        // the city's picture stands in the header row alone: the join button (drawn in the button row under the
        // body) shows none of it, and the 派兵时间 line (green) stands under the name's, not on it
        JobHarness.runFor(300);
        short picture = (short) CityBattleScreen.mapResId(BattleInfoPage.buttonCodes[BattleInfoPage.cityType[0]]);
        int pictureRgb = pictureColour(picture);
        String key = BattleInfoPage.startInfoKey;
        assertEquals(0, JobHarness.textPixels(pictureRgb, ButtonUi.CacheManager.getLeft(key, "joinBattle"),
                ButtonUi.CacheManager.getTop(key, "joinBattle"), DrawHelper.resWidth(40), 32));
        int nameY = GameDialogUi.panelRect[4] + 5 + (60 - BattleInfoPage.fontHeight * 2) / 2;
        int textX = GameDialogUi.panelRect[0] + 5 + BaseRes.getResWidth(picture, 0) + 10;
        assertEquals(0, JobHarness.textPixels(0x00FF00, textX, nameY, 200, BattleInfoPage.fontHeight - 2));
        assertTrue(JobHarness.textPixels(0x00FF00, textX, nameY + BattleInfoPage.fontHeight, 200, BattleInfoPage.fontHeight) > 0);
        JobHarness.key(MarchJobTest.KEY_RIGHT_SOFT);
        JobHarness.until("the city list", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.defaultPhase);
    }
}
