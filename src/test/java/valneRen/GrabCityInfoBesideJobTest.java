package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.BattleInfoPage;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

/**
 * The server's day started a second ago (the grab-city battles' dispatch time). A new player opens
 * the grab-city list from his fief page's menu (Battle -> grab city) and taps the first city's row:
 * the info view's request shows its sign (联网数据请求) over the page, and the screen beside the
 * page's panel (the fief page and the battle page under it, which the page does not draw again)
 * keeps nothing of it. Its Info (the page's help) and the help's 返回: the page's edge takes no
 * focus frame while the tapped Info is lit, and the screen beside the view keeps nothing of the
 * help's request box.
 */
class GrabCityInfoBesideJobTest {

    @BeforeAll
    static void start() throws Exception {
        GrabCityJoinJobTest.startAtDayStart();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theInfoViewsRequestLeavesNothingBesideIt() {
        JobHarness.newPlayer("grabbeside1", "secret123");
        JobHarness.skipGuide();
        GrabCityInfoJobTest.openCityList();
        // beside the page's panel (its frame from panelRect's x - 20), across the middle
        int besideW = GameDialogUi.panelRect[0] - 25;
        int middle = BaseUtil.getScreenH() / 2 - 30;
        int[] beside = BasePaint.getScreen().getRGB(0, middle, besideW, 60, null, 0, besideW);
        GrabCityJoinJobTest.openFirstCity();
        assertTrue(java.util.Arrays.equals(beside, BasePaint.getScreen().getRGB(0, middle, besideW, 60, null, 0, besideW)),
                "a band left beside the info view");
        // Info tapped: while its press is lit (its focus up), the page's edge takes no focus frame
        int infoX = CacheManager.getLeft(BattleInfoPage.startInfoKey, "drenation") + 5;
        int infoY = CacheManager.getTop(BattleInfoPage.startInfoKey, "drenation") + 5;
        scriptAPI.baseAPI.BaseInput.pointerPressed(infoX, infoY);
        JobHarness.frame();
        scriptAPI.baseAPI.BaseInput.pointerReleased(infoX, infoY);
        JobHarness.frame();
        assertTrue(DrawHelper.outlineOn);
        assertEquals(0, JobHarness.textPixels(0x7EF8C3, DrawHelper.panelX, DrawHelper.panelY, DrawHelper.panelWidth, 1));
        JobHarness.runFor(250);
        JobHarness.until("the help (6424)", 5000, () -> BattleInfoPage.bannerState == BattleInfoPage.attackOptionType
                && !DrawHelper.isWaiting());
        JobHarness.tapRect(CacheManager.getRect("DrenaTionCmd0"));
        JobHarness.until("the info view again", 5000, () -> BattleInfoPage.bannerState == BattleInfoPage.stateA0);
        JobHarness.runFor(300);
        // the help's request box (联网获取信息) closed: nothing of it or its shade beside the view
        assertTrue(java.util.Arrays.equals(beside, BasePaint.getScreen().getRGB(0, middle, besideW, 60, null, 0, besideW)),
                "the help's box left beside the info view");
    }
}
