package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;

/**
 * The pending page switch of the map screens, and the loading bar shown while a scene loads.
 * start(i) marks switch i as running, with its target in the pending fields (CityMap.enterMode
 * starts 0 for the city pendingId, ArmyListPage.openTimerPage 1 for pendingKey and pendingType, the
 * battle page, BattlePage.enterPage 3 for pendingType, the dungeon page);
 * the map drops it (activeIndex = -1) when it is shown again.
 */
public class GameTimer {

    /** Running switch, -1 when none. */
    public static int activeIndex = -1;
    public static long startTime;

    public static long pendingId = -1L;
    public static long pendingKey = -1L;
    public static int pendingType;
    /** Button rect the switch was started from. */
    public static short[] currentCommand;

    public static void start(int index) {
        activeIndex = index;
        startTime = BaseUtil.getCurTime();
        switchPending = true;
    }

    /** True from start(i) until run() has carried the switch out. */
    static boolean switchPending;

    /**
     * Per frame: carries out switch 0, started in the frame before. The fief pendingId is shown
     * on the city page (status 9 in the HD ui, the fief map 13 otherwise); activeIndex stays 0 while
     * it is shown, so CityMap.enterMode goes on into the city from there.
     */
    public static void run() {
        if (switchPending && activeIndex == 0) {
            switchPending = false;
            valneRen.data.GameData.enterCity(pendingId);
            PageMain.setStatus(valneRen.data.GameData.uiMode == 1 ? 9 : 13);
            // the fief page takes the screen: the back buffer goes, as at the login's end (LoginScreen.enterGame), else
            // the world map drawn into it (CityMap.render, useBakBuffer) stands beside the pages over the fief page,
            // which draw the buffer first (GameDialogUi.drawTransparentImage)
            GameDialogUi.clearTransparentImage();
        }
        // Switch 1 (ArmyListPage.openTimerPage): the battle pendingKey of kind pendingType (0 a
        // march, 1 a report of the battle info page, 2 a dungeon match, 3 a city's battle, 4 a record's replay) is
        // asked for as the course of its combat, whose reply opens the battle page (status 14;
        // BattleInfoPage.readCourseOfCombat). Inferred: reqCheckCourseOfCombat is the one request
        // of the tree that asks for a battle by id and kind; the battle info page sends it with kind 1.
        if (switchPending && activeIndex == 1) {
            switchPending = false;
            BattleInfoPage.reqCheckCourseOfCombat(pendingKey, pendingType);
            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1459, "di_\u8054\u7f51\u4fe1\u606f\u52a0\u8f7d", null));
        }
        // Switch 3 (BattlePage.enterPage in the web form while the battle scene's pack is still loading, which
        // its first call starts): the dungeon page is entered with pendingType once the pack has loaded
        if (switchPending && activeIndex == 3 && scriptAPI.baseAPI.BaseExt.getResLoadState("sc/battleScene.sc") == null) {
            switchPending = false;
            BattlePage.enterPage(pendingType);
        }
    }

    public static boolean isActive(int index) {
        return activeIndex == index;
    }

    /**
     * Loading screen of a scene: the scene name above a bar for done of total parts, in box style
     * style, across the lower part of the screen.
     */
    public static void drawProgress(String name, int done, int total, int style) {
        int screenW = BaseUtil.getScreenW();
        int screenH = BaseUtil.getScreenH();
        int barW = screenW * 2 / 3;
        int x = (screenW - barW) / 2;
        int y = screenH * 3 / 4;
        int percent = total > 0 ? done * 100 / total : 0;
        BasePaint.setColor(0xFFFFFF);
        BasePaint.drawString(name + " " + percent + "%", x, y - BasePaint.getFontHeight() - 2, 0);
        DrawHelper.drawProgressBar(x, y, barW, percent, style);
    }

    /** Wait hint with a bar for done of total; lit brightens the bar. */
    public static void showProgress(int done, int total, String hint, boolean lit) {
        int screenW = BaseUtil.getScreenW();
        int screenH = BaseUtil.getScreenH();
        int barW = screenW / 2;
        int x = (screenW - barW) / 2;
        int y = screenH / 2;
        BasePaint.setColor(0xFFFFFF);
        BasePaint.drawString(hint, x, y - BasePaint.getFontHeight() - 2, 0);
        DrawHelper.drawProgressBar(x, y, barW, total > 0 ? done * 100 / total : 0, lit);
    }
}
