package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

/**
 * Status 2: the opening cut-scene that CartonPlayer plays after loading, and the cover page that
 * follows it, whose enter button hands over to the login page (status 4, or 71 for loginMode 1).
 * state: 0 cover page, 1 cut-scene playing, 2 the first part of the cut-scene has ended and the
 * next part follows. CartonPlayer sets 2 and calls finish() when the cut-scene ends or is skipped.
 */
public class ChannelState {
    static final int EFFECT_MS = 1000;

    public static int state;
    /** True while the cut-scene plays, so CartonPlayer shows and polls its skip button. */
    public static boolean showSkip;
    public static String bgImageName = "cover.png";
    public static long effectStartTime;

    /** Called once loading is done: plays the opening cut-scene with the skip button. */
    public static void show() {
        BasePaint.newImage(bgImageName);
        CartonPlayer.startPart(0);
        CartonPlayer.setNextState(0);
        showSkip = true;
        state = 1;
    }

    /** The cut-scene is over or skipped: the cover page shows. */
    public static void finish() {
        showSkip = false;
        state = 0;
        BasePaint.newImage(bgImageName);
    }

    /** Back to the cover page from the login page, without the cut-scene. */
    public static void reset() {
        showSkip = false;
        state = 0;
        BasePaint.newImage(bgImageName);
    }

    public static void run() {
        if (state == 1) {
            CartonPlayer.update();
        } else if (state == 2) {
            CartonPlayer.startPart(1);
            state = 1;
        } else {
            int buttonH = DrawHelper.getButtonHeight(12);
            if (BaseInput.isSingleKeyPressed(131072) || BaseInput.isSingleKeyPressed(65536)
                    || BaseInput.isPointerAction(1, 0, BaseUtil.getScreenH() - buttonH, 70, buttonH)) {
                BaseInput.clearState();
                enterLogin();
            }
        }
    }

    public static void draw() {
        if (state == 1) {
            CartonPlayer.render();
            return;
        }
        int screenW = BaseUtil.getScreenW();
        int screenH = BaseUtil.getScreenH();
        BasePaint.setColor(GameDialogUi.colors[1]);
        BasePaint.fillRect(0, 0, screenW, screenH);
        BasePaint.drawImage(bgImageName, (screenW - BasePaint.getImageWidth(bgImageName)) / 2,
                (screenH - BasePaint.getImageHeight(bgImageName)) / 2, 0, 0);
        int buttonH = DrawHelper.getButtonHeight(12);
        DrawHelper.drawButton(0, screenH - buttonH, 8, 70, app.ui.CityBattleScreen.localize(2113, "di_进入", null), false);
    }

    /** The cut-scene picture 1844 was added: its fade-in starts now. */
    public static void startEffect() {
        effectStartTime = PageMain.getCurTime();
    }

    /** Draws picture 1844 in the middle of the screen, fading in from black. */
    public static void drawEffect() {
        int w = BaseRes.getResWidth(1844, 0);
        int h = BaseRes.getResHeight(1844, 0);
        int x = (BaseUtil.getScreenW() - w) / 2;
        int y = (BaseUtil.getScreenH() - h) / 2;
        BaseRes.drawPng(1844, x, y, 0);
        long passed = PageMain.getCurTime() - effectStartTime;
        if (passed < EFFECT_MS) {
            BasePaint.fillAlphaRect(0, (int) (100 - passed * 100 / EFFECT_MS), x, y, w, h);
        }
    }

    // The same hand-over as after loading when the cover is not shown.
    static void enterLogin() {
        if (valneRen.data.GameData.loginMode == 1) {
            PageMain.setStatus(0);
            LoginScreen.enterGame();
            PageMain.setStatus(71);
        } else {
            PageMain.setStatus(4);
            LoginFlow.refreshLayout();
        }
    }
}
