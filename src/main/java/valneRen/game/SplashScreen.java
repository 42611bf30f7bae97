/*
 * Drives the game's opening screens as a state machine held in static fields. State 0 shows a
 * logo, or on platform 3 a network login followed by resource loading and an illustrated intro;
 * state 1 shows a logo with a loading animation; state 2 is an exit prompt with two buttons.
 * update() advances timers, network and load checks, and renderState() draws whatever the shared
 * statics describe. On platform 3 both also read and write GameCore.LoadState: render moves some
 * intro steps forward and raises flags that update then consumes. initPlatform() picks the entry
 * point (resetLoad(), startLoadingScreen() or checkExitOrStart()), and updateLoadingAnim() steps
 * the spinner and the six PageMain loading calls that drawLoadingBar() reports.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.BaiduAPI;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.FlashNormalAPI;
import scriptAPI.extAPI.XUCZBAPI;

import valneRen.PageMain;
import valneRen.conn.ConnUpdater;
import valneRen.gameHD.NewHandGuide;
import engine.GameCore;

public class SplashScreen {
    /**
     * Milliseconds the state-0 logo stays up on builds other than platform 3 before update()
     * switches to the loading screen. The wait is counted from splashStartTime, which the first
     * state-0 render records, so the logo time never starts before a frame has been drawn.
     */
    static final int LOGO_DURATION_MS = 3000;
    /**
     * Interval between loading stages in updateLoadingAnim(). Six stages at 428 ms each take the
     * bar from 0/6 to 6/6 in about 6 × 428 = 2568 ms, after which loadDone is set.
     */
    static final int LOAD_BAR_TICK_MS = 428;
    /**
     * Spinner frame interval. With 14 frames (0..13), one full turn of the spinner takes 14 × 40 =
     * 560 ms.
     */
    static final int LOAD_FRAME_TICK_MS = 40;

    /**
     * Clock value of the last spinner frame change. A value of 0 or less means the spinner has not
     * started, so updateLoadingAnim() stamps it on its first call instead of measuring a gap from
     * zero.
     */
    public static long frameTime;
    /**
     * Clock value of the last loading-stage advance. Because it starts at 0, the first
     * updateLoadingAnim() call whose clock reads 428 or more advances a stage straight away.
     */
    public static long blinkTime;
    /**
     * Current screen: 0 is the logo or the platform-3 login and intro, 1 is the logo with the
     * loading animation, 2 is the exit prompt. In this file it is assigned by resetLoad(),
     * startLoadingScreen() and checkExitOrStart().
     */
    public static int state;
    /**
     * Layout values rewritten by drawLoginScene() on every call. barHeight is the strip kept free
     * at the bottom of the screen: the background image height plus 50.
     */
    public static int barHeight;
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Size of the main frame image panelImages[0]; the frame is centred horizontally using this
     * width.
     */
    public static int frameWidth;
    public static int frameHeight;
    /**
     * Corner sizes used to inset the talk border and the right-hand corner: the height comes from
     * cornerImages[1] and the width from cornerImages[2].
     */
    public static int cornerHeight;
    public static int cornerWidth;
    /**
     * Twice the size of panelImages[8], because drawTalkBorder() tiles that image in a 2 × 2
     * block; these values centre the whole block.
     */
    public static int buttonWidth;
    public static int buttonHeight;
    /**
     * Top-left corner of the main frame. originY can be negative on tall screens when bar and
     * frame together exceed the screen height, which is why the top corner is clamped to 0 there.
     */
    public static int originX;
    public static int originY;
    /**
     * Both flags must be true, together with a 3-second wait, before state 1 leaves the loading
     * screen. loadDone is set by updateLoadingAnim() after the sixth stage, or immediately by
     * startLoadingScreen() when startMode is -100.
     */
    public static boolean resReady;
    public static boolean loadDone;
    /**
     * Screen size captured when the class loads. drawLoadingBar() refreshes both values on every
     * draw; initPlatform() and checkExitOrStart() refresh only the height.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    /**
     * The value -100 makes startLoadingScreen() skip both the loading animation and the 3-second
     * idle wait; any other value runs them normally.
     */
    public static byte startMode = -1;
    /**
     * -1 means the logo timer has not started. resetLoad() puts it back to -1, and the next
     * state-0 render on builds other than platform 3 records the current clock here.
     */
    public static long splashStartTime = -1L;
    /**
     * -1 while GameCore.LoadState.stage drives platform-3 loading. It becomes 1 once loading.sc
     * has finished after a login result of 1; from then on update() only waits for login.sc and
     * fiefScene.sc, and render shows the login scene.
     */
    public static int loadStage = -1;
    /**
     * Resource ids for the frame corners in drawLoginScene(): index 0 goes at the top, 3 just
     * below it, 1 at the bottom and 2 on the right edge. Indexes 1 and 2 also supply cornerHeight
     * and cornerWidth.
     */
    public static final short[] cornerImages = { 8574, 8575, 8576, 8889 };
    /**
     * Resource ids used by drawLoginScene(): index 0 is the main frame, 1..4 are the overlays for
     * scenes 0..3, 5..7 are the pictures for scenes 1..3, and 8 is the tile repeated by
     * drawTalkBorder(). update() releases all nine when loading ends.
     */
    public static final short[] panelImages = { 8884, 8887, 8885, 8886, 8888, 8664, 8686, 8433, 8573 };
    /**
     * Nine names, the same count as panelImages. In this file only its length is read, as the
     * bound of the loop that releases the panel images in update().
     */
    public static final String[] loadImageNames = { "background", "dialogue1", "dialogue2", "dialogue3", "dialogue4", "ZhouYu", "GuanZhang", "ZhuGong",
            "talkBorder" };
    /**
     * Image whose height, plus 50, gives barHeight in drawLoginScene().
     */
    public static String backgroundImage = "loading1/back";
    /**
     * When state 1 began its wait. -1 makes update() stamp the current time on its next state-1
     * tick; 0 (set for startMode -100) makes the 3-second wait count as already over.
     */
    public static long idleStartTime = -1L;
    /**
     * Spinner frame index, 0..13; drawLoadingBar() multiplies it by 30 to pick the 30 × 30 frame.
     */
    public static byte loadingFrame = 0;
    /**
     * Loading stage counter for updateLoadingAnim(). It is positive only inside the call that
     * reaches a stage and is stored negated between ticks, so each stage's PageMain call runs
     * once. It is fixed at 6 when complete, and drawLoadingBar() shows its absolute value out of
     * 6.
     */
    public static byte dotPhase = 0;

    // 游戏开场逻辑的开始
    public static void renderState() {
        int state = SplashScreen.state;
        // Default picture index for drawLoginScene(): the last scene. It is kept when login.sc
        // reports type "1" or when only fiefScene.sc is still loading.
        int scene = 3;
        if (state == 0) {
            // Platform 3 draws the login, resource loading and intro sequence; every other
            // platform shows the channel-coloured logo with the loading bar.
            if (BaseExt.getCurPatForm() == 3) {
                int loadStage = SplashScreen.loadStage;
                int fullPercent = 100;
                // fiefState starts non-null, so the progress branch below runs whenever login.sc
                // is still loading even though fiefScene.sc is not queried in that case.
                String fiefState = ",0,100,";
                // With loadStage -1 the drawing follows GameCore.LoadState.stage in the order
                // update() moves it: 0 login, 1 illustration pack, 2 illustrated intro, 3 login
                // pack. A login result of 1 instead jumps from 0 straight to 4, the display-data
                // pack.
                if (loadStage == -1) {
                    int stage = GameCore.LoadState.stage;
                    if (stage == 0) {
                        FlashNormalAPI.drawLoading("登录中...", ",0,100,");
                    } else if (stage == 1) {
                        // A null load state means the pack has finished (update() moves on exactly
                        // then), so the bar shows 100. Otherwise the second comma field is the
                        // percent: a state whose second field is 42 draws ",0,42,".
                        String resource = BaseExt.getResLoadState("sc/chahua.sc");
                        FlashNormalAPI.drawLoading("首次插画数据载入中...",
                                ",0," + (resource != null ? BaseUtil.intValue(ExtAPI.split(resource, ",")[1]) : fullPercent) + ",");
                    } else if (stage == 2) {
                        // 颜色
                        BasePaint.setColor(0);
                        // Every intro frame starts from a black screen, so any part of the screen
                        // not covered by the centred artwork stays black.
                        BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());

                        // Each step below draws one intro frame. update() handles the timed
                        // advances. Steps 7, 10, 12, 16 and 18 change the step here once
                        // isAnimDone() returns false; steps 11, 13, 17, 19 and 27 only raise a
                        // flag that update() consumes after its minimum delay.
                        int step = GameCore.LoadState.step;
                        int ints;
                        if (step == 1) { // loadstep 1
                            ints = GameCore.LoadState.bgRes;
                            // Plain background step: the image is clipped to the screen width,
                            // then the area outside it is filled. Text steps repeat this, draw the
                            // text panel at screenW / 2 - textW and centre the caption
                            // pngTextIds[n] 30 px below textY, with n rising from 0 to 10 across
                            // the intro.
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                        } else if (step == 2) { // loadstep 2
                            ints = GameCore.LoadState.bgRes;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[0], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[0], ints, GameCore.LoadState.textY + 30, 0);
                        } else if (step == 3) { // loadstep 3
                            // Sprite steps draw the background at its centred x (bgX) and add bgX
                            // to each stored sprite position, so the sprites stay aligned with the
                            // artwork on any screen width.
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteA, GameCore.LoadState.sprite1Pos[0] + bgX,
                                    GameCore.LoadState.sprite1Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteA, 0, 0);
                            BaseRes.drawSprite(GameCore.LoadState.spriteA, 0);
                        } else if (step == 4) { // loadstep 4
                            ints = GameCore.LoadState.bgRes;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[1], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[1], ints, GameCore.LoadState.textY + 30, 0);
                        } else if (step == 5) { // loadstep 5
                            ints = GameCore.LoadState.bgRes;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[2], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[2], ints, GameCore.LoadState.textY + 30, 0);
                        } else if (step == 6) { // loadstep 6
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteB, GameCore.LoadState.sprite2Pos[0] + bgX,
                                    GameCore.LoadState.sprite2Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteB, 1, 0);
                            BaseRes.drawSprite(GameCore.LoadState.spriteB, 0);
                        } else if (step == 7) { // loadstep 7
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteA, GameCore.LoadState.sprite6Pos[0] + bgX,
                                    GameCore.LoadState.sprite6Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteA, 3, 0);
                            BaseRes.drawSprite(GameCore.LoadState.spriteA, 0);
                            // When isAnimDone() returns false, the step jumps to 8 here, because
                            // update() only calls setStage for step 7. Sprites A and B are cleared
                            // and created again, so later steps get fresh instances.
                            if (!GameCore.LoadState.isAnimDone()) {
                                GameCore.LoadState.step = 8;
                                GameCore.LoadState.stageTime = PageMain.getCurTime();
                                BaseRes.clearSprite(GameCore.LoadState.spriteA, false);
                                BaseRes.clearSprite(GameCore.LoadState.spriteB, false);
                                BaseRes.newSprite(GameCore.LoadState.spriteA, GameCore.LoadState.spriteAId, 0, 0);
                                BaseRes.newSprite(GameCore.LoadState.spriteB, GameCore.LoadState.spriteBId, 0, 0);
                                GameCore.LoadState.setStage((byte) 0, false);
                            }
                        } else if (step == 8) {
                            ints = GameCore.LoadState.bgX2;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            // Step 8 can move on only after 4000 ms and then only when
                            // isAnimDone() returns false. Before that, isAnimDone() is still
                            // called on every frame of this step.
                            if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 4000L) {
                                if (!GameCore.LoadState.isAnimDone()) {
                                    GameCore.LoadState.step = 9;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                    GameCore.LoadState.setStage((byte) 0, false);
                                }
                            } else {
                                GameCore.LoadState.isAnimDone();
                            }
                        } else if (step == 9) {
                            ints = GameCore.LoadState.bgRes;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[3], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[3], ints, GameCore.LoadState.textY + 30, 0);
                            // Unlike its neighbours, step 9 does not use the result of
                            // isAnimDone(); update() moves it to step 10 purely on its 4000 ms
                            // timer.
                            GameCore.LoadState.isAnimDone();
                        } else if (step == 10) {
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteA, GameCore.LoadState.sprite6Pos[0] + bgX,
                                    GameCore.LoadState.sprite6Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteA, 3, 0);
                            BaseRes.drawSprite(GameCore.LoadState.spriteA, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteB, GameCore.LoadState.sprite5Pos[0] + bgX,
                                    GameCore.LoadState.sprite5Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteB, 1, 0);
                            BaseRes.drawSprite(GameCore.LoadState.spriteB, 0);
                            if (!GameCore.LoadState.isAnimDone()) {
                                GameCore.LoadState.step = 11;
                                GameCore.LoadState.stageTime = PageMain.getCurTime();
                                BaseRes.clearSprite(GameCore.LoadState.spriteA, false);
                                BaseRes.clearSprite(GameCore.LoadState.spriteB, false);
                                BaseRes.newSprite(GameCore.LoadState.spriteA, GameCore.LoadState.spriteAId, 0, 0);
                                BaseRes.newSprite(GameCore.LoadState.spriteB, GameCore.LoadState.spriteBId, 0, 0);
                                GameCore.LoadState.setStage((byte) 0, false);
                            }
                        } else if (step == 11) {
                            // Transition steps 11, 17 and 19 draw an image clipped to the screen
                            // and place the LoadState overlay at the centred background x. When
                            // isAnimDone() returns false they raise bgDone, flagG or flagH for
                            // update().
                            ints = GameCore.LoadState.bgRes2;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            // Centring example: with screenW 800 and a background 640 wide, the
                            // overlay goes to x = (800 - 640) / 2 = 80.
                            ints = (GameCore.LoadState.screenW - BaseRes.getResWidth(GameCore.LoadState.bgRes, 0)) / 2;
                            GameCore.LoadState.setPosition(ints, 0);
                            if (!GameCore.LoadState.isAnimDone()) {
                                GameCore.LoadState.bgDone = true;
                            }
                        } else if (step == 12) {
                            ints = GameCore.LoadState.bgRes2;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[4], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[4], ints, GameCore.LoadState.textY + 30, 0);
                            if (!GameCore.LoadState.isAnimDone()) {
                                GameCore.LoadState.step = 13;
                                GameCore.LoadState.stageTime = PageMain.getCurTime();
                                GameCore.LoadState.setStage((byte) 0, false);
                            }
                        } else if (step == 13) {
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteA, GameCore.LoadState.sprite3Pos[0] + bgX,
                                    GameCore.LoadState.sprite3Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteA, 2, 0);
                            BaseRes.drawSprite(GameCore.LoadState.spriteA, 0);
                            if (!GameCore.LoadState.isAnimDone()) {
                                GameCore.LoadState.flagE = true;
                            }
                        } else if (step == 14) {
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteB, GameCore.LoadState.sprite3Pos[0] + bgX,
                                    GameCore.LoadState.sprite3Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteB, 0, 0);
                            BaseRes.drawSprite(GameCore.LoadState.spriteB, 0);
                        } else if (step == 15) {
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteA, GameCore.LoadState.sprite4Pos[0] + bgX,
                                    GameCore.LoadState.sprite4Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteA, 3, 0);
                            BaseRes.drawSprite(GameCore.LoadState.spriteA, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteB, GameCore.LoadState.sprite3Pos[0] + bgX,
                                    GameCore.LoadState.sprite3Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteB, 0, 0);
                            BaseRes.drawSprite(GameCore.LoadState.spriteB, 0);
                        } else if (step == 16) {
                            ints = GameCore.LoadState.bgRes;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[5], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[5], ints, GameCore.LoadState.textY + 30, 0);
                            if (!GameCore.LoadState.isAnimDone()) {
                                GameCore.LoadState.step = 17;
                                GameCore.LoadState.stageTime = PageMain.getCurTime();
                                GameCore.LoadState.setStage((byte) 0, false);
                            }
                        } else if (step == 17) {
                            ints = GameCore.LoadState.bgRes3;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = (GameCore.LoadState.screenW - BaseRes.getResWidth(GameCore.LoadState.bgRes, 0)) / 2;
                            GameCore.LoadState.setPosition(ints, 0);
                            if (!GameCore.LoadState.isAnimDone()) {
                                GameCore.LoadState.flagG = true;
                            }
                        } else if (step == 18) {
                            ints = GameCore.LoadState.bgRes3;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[6], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[6], ints, GameCore.LoadState.textY + 30, 0);
                            if (!GameCore.LoadState.isAnimDone()) {
                                GameCore.LoadState.step = 19;
                                GameCore.LoadState.setStage((byte) 0, false);
                                GameCore.LoadState.stageTime = PageMain.getCurTime();
                            }
                        } else if (step == 19) {
                            ints = GameCore.LoadState.bgRes;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = (GameCore.LoadState.screenW - BaseRes.getResWidth(GameCore.LoadState.bgRes, 0)) / 2;
                            GameCore.LoadState.setPosition(ints, 0);
                            if (!GameCore.LoadState.isAnimDone()) {
                                GameCore.LoadState.flagH = true;
                            }
                        } else if (step == 20) {
                            // bgPos is computed only once and then reused by steps 21 and 22. Its
                            // x puts bgImage2's right edge on the background's right edge; its y
                            // comes from alignBelow with the image's negative height and an offset
                            // of -20.
                            if (GameCore.LoadState.bgPos == null) {
                                int[] pos = new int[2];
                                ints = GameCore.LoadState.screenW;
                                ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, ints, 2);
                                pos[0] = BaseRes.getResWidth(GameCore.LoadState.bgRes, 0) + ints
                                        - BaseRes.getResWidth(GameCore.LoadState.bgImage2, 0);
                                int top = 0 - BaseRes.getResHeight(GameCore.LoadState.bgImage2, 0);
                                pos[1] = AppCore.TextMetrics.alignBelow(GameCore.LoadState.bgRes, 0, top, -20);
                                GameCore.LoadState.bgPos = pos;
                            }
                            // scrollProgress grows by 10 per frame up to 100, and the image is
                            // drawn at pos[0] - progress + 100, so it slides 100 px to the left
                            // over ten frames. Progress 10 draws it at pos[0] + 90; progress 100
                            // holds it at pos[0].
                            int progress = GameCore.LoadState.scrollProgress;
                            if (progress < 100) {
                                GameCore.LoadState.scrollProgress = progress + 10;
                            }
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, ints, 2);
                            // ints now holds the background's right edge. The black rectangle from
                            // there to the screen edge, drawn last, hides any part of the sliding
                            // image that lies past the artwork.
                            ints = BaseRes.getResWidth(GameCore.LoadState.bgRes, 0) + ints;
                            ButtonUi.drawImageClipped(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2, GameCore.LoadState.bgRes,
                                    0, 0);
                            int image = GameCore.LoadState.bgImage2;
                            int[] pos = GameCore.LoadState.bgPos;
                            BaseRes.drawPng(image, pos[0] - GameCore.LoadState.scrollProgress + 100, pos[1], 0);
                            GameCore.LoadState.setPosition(
                                    (GameCore.LoadState.screenW - BaseRes.getResWidth(GameCore.LoadState.bgRes, 0)) / 2, 0);
                            BasePaint.setColor(0);
                            BasePaint.fillRect(ints, 0, GameCore.LoadState.screenW - ints, GameCore.LoadState.screenH);
                        } else if (step == 21) {
                            ints = GameCore.LoadState.bgRes;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.bgImage2;
                            // Steps 21 and 22 redraw bgImage2 at its final bgPos under the text
                            // panel, keeping the position where the slide in step 20 ended.
                            BaseRes.drawPng(ints, GameCore.LoadState.bgPos[0], GameCore.LoadState.bgPos[1], 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[7], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[7], ints, GameCore.LoadState.textY + 30, 0);
                        } else if (step == 22) {
                            ints = GameCore.LoadState.bgRes;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.bgImage2;
                            BaseRes.drawPng(ints, GameCore.LoadState.bgPos[0], GameCore.LoadState.bgPos[1], 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[8], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[8], ints, GameCore.LoadState.textY + 30, 0);
                        } else if (step == 23) {
                            ints = GameCore.LoadState.bgRes;
                            ButtonUi.drawImageClipped(ints, 0, GameCore.LoadState.screenW, 2, ints, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                        } else if (step == 24) {
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            // lineIndex picks which of sprites C and D plays: C first, then D once
                            // C shows its last frame (frame count - 1). update() sets lineIndex
                            // back to 0 when step 25 begins.
                            int loadI = GameCore.LoadState.lineIndex;
                            if (loadI == 0) {
                                BaseRes.moveSprite(GameCore.LoadState.spriteC, GameCore.LoadState.sprite7Pos[0] + bgX,
                                        GameCore.LoadState.sprite7Pos[1] + 0);
                                BaseRes.playSprite(GameCore.LoadState.spriteC, 0, 1);
                                BaseRes.drawSprite(GameCore.LoadState.spriteC, 0);
                            } else if (loadI == 1) {
                                BaseRes.moveSprite(GameCore.LoadState.spriteD, GameCore.LoadState.sprite8Pos[0] + bgX,
                                        GameCore.LoadState.sprite8Pos[1] + 0);
                                BaseRes.playSprite(GameCore.LoadState.spriteD, 1, -1);
                                BaseRes.drawSprite(GameCore.LoadState.spriteD, 0);
                            }

                            if (BaseRes.getSpriteFrame(GameCore.LoadState.spriteC) == BaseRes.getSpriteFrameNum(GameCore.LoadState.spriteC) - 1) {
                                GameCore.LoadState.lineIndex = 1;
                            }
                            // Writes C's current frame and frame count to the log on every frame
                            // of step 24.
                            BaseUtil.println(BaseRes.getSpriteFrame(GameCore.LoadState.spriteC) + ","
                                    + BaseRes.getSpriteFrameNum(GameCore.LoadState.spriteC));
                        } else if (step == 25) {
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            // Steps 25 to 27 keep sprite C at sprite8Pos with animation 1, the
                            // position and animation sprite D had in step 24.
                            BaseRes.moveSprite(GameCore.LoadState.spriteC, GameCore.LoadState.sprite8Pos[0] + bgX,
                                    GameCore.LoadState.sprite8Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteC, 1, -1);
                            BaseRes.drawSprite(GameCore.LoadState.spriteC, 0);
                        } else if (step == 26) {
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[9], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[9], ints, GameCore.LoadState.textY + 30, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteC, GameCore.LoadState.sprite8Pos[0] + bgX,
                                    GameCore.LoadState.sprite8Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteC, 1, -1);
                            BaseRes.drawSprite(GameCore.LoadState.spriteC, 0);
                        } else if (step == 27) {
                            int bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, GameCore.LoadState.screenW, 2);
                            BaseRes.drawPng(GameCore.LoadState.bgRes, bgX, 0, 0);
                            ints = GameCore.LoadState.screenW;
                            ButtonUi.fillOutside(GameCore.LoadState.bgRes, 0, ints, 2, 0);
                            GameCore.LoadState.drawTextPanel(GameCore.LoadState.screenW / 2 - GameCore.LoadState.textW,
                                    GameCore.LoadState.textY);
                            ints = GameCore.LoadState.screenW;
                            ints = AppCore.TextMetrics.alignResX(GameCore.LoadState.pngTextIds[10], 0, ints, 2);
                            BaseRes.drawPng(GameCore.LoadState.pngTextIds[10], ints, GameCore.LoadState.textY + 30, 0);
                            BaseRes.moveSprite(GameCore.LoadState.spriteC, GameCore.LoadState.sprite8Pos[0] + bgX,
                                    GameCore.LoadState.sprite8Pos[1] + 0);
                            BaseRes.playSprite(GameCore.LoadState.spriteC, 1, -1);
                            BaseRes.drawSprite(GameCore.LoadState.spriteC, 0);
                            // Raising doneFlag lets update() finish the intro on its next tick: it
                            // clears the sprites and all images and moves LoadState to stage 3.
                            if (!GameCore.LoadState.isAnimDone()) {
                                GameCore.LoadState.doneFlag = true;
                            }
                        }
                    } else if (stage == 3) {
                        String resource = BaseExt.getResLoadState("sc/login.sc");
                        FlashNormalAPI.drawLoading("登录资源载入中...",
                                ",0," + (resource != null ? BaseUtil.intValue(ExtAPI.split(resource, ",")[1]) : fullPercent) + ",");
                    } else if (stage == 4) {
                        String resource = BaseExt.getResLoadState("sc/loading.sc");
                        FlashNormalAPI.drawLoading("加载显示数据载入中...",
                                ",0," + (resource != null ? BaseUtil.intValue(ExtAPI.split(resource, ",")[1]) : fullPercent) + ",");
                    }
                } else {
                    // loadStage 1 shows the login scene while login.sc, or once that has finished
                    // fiefScene.sc, is still loading. fiefScene.sc is queried only when login.sc
                    // returns null.
                    String resource = BaseExt.getResLoadState("sc/login.sc");
                    if (resource == null) {
                        fiefState = BaseExt.getResLoadState("sc/fiefScene.sc");
                    }

                    if (resource != null || fiefState != null) {
                        String[] resParts;
                        if (resource != null) {
                            resParts = ExtAPI.split(resource, ",");
                            int value = BaseUtil.intValue(resParts[1]);
                            int loadValue;
                            // The percent selects one of four pictures: 0–24 gives 0, 25–49 gives
                            // 1, 50–74 gives 2, 75–100 gives 3, and anything else gives 0. For
                            // example, a login.sc state of "0,60" selects scene 2.
                            if (value >= 25) {
                                if (value >= 25 && value < 50) {
                                    loadValue = 1;
                                } else if (value >= 50 && value < 75) {
                                    loadValue = 2;
                                } else if (value >= 75 && value <= 100) {
                                    loadValue = 3;
                                } else {
                                    loadValue = 0;
                                }
                            } else {
                                loadValue = 0;
                            }

                            // When the first field is "1" the mapping is ignored and scene stays
                            // 3.
                            if (!resParts[0].equals("1")) {
                                scene = loadValue;
                            }
                        } else {
                            resParts = ExtAPI.split(fiefState, ",");
                        }

                        drawLoginScene(scene);
                        // The progress bar uses fields 0 and 1 of whichever state string was split
                        // above, with the shared progressStyle.
                        GameTimer.drawProgress("fiefScene", BaseUtil.intValue(resParts[0]), BaseUtil.intValue(resParts[1]),
                                DrawHelper.progressStyle);
                    }
                }
            } else {
                // Logo screen for builds other than platform 3: the background colour depends on
                // the channel, and cLogo.png is centred using its own size.
                if (valneRen.data.GameData.getChannel().equals("jiugame")) {
                    BasePaint.setColor(16155960);
                } else {
                    BasePaint.setColor(GameDialogUi.colors[1]);
                }

                BasePaint.fillRect(0, 0, screenWidth, screenHeight);
                BasePaint.drawImage("cLogo.png", (screenWidth - BasePaint.getImageWidth("cLogo.png")) / 2,
                        (screenHeight - BasePaint.getImageHeight("cLogo.png")) / 2, 0, 0);

                // The first render starts the logo timer. update() switches to state 1 once
                // LOGO_DURATION_MS has passed from this moment, so the timer never runs before a
                // frame has been drawn.
                if (splashStartTime == -1L) {
                    splashStartTime = PageMain.getCurTime();
                }
                drawLoadingBar();
            }
        } else if (state == 1) {
            // State 1 draws gLogo.png over the dialog colour, whatever the channel, with the same
            // loading bar as state 0.
            BasePaint.setColor(GameDialogUi.colors[1]);
            BasePaint.fillRect(0, 0, screenWidth, screenHeight);
            BasePaint.drawImage("gLogo.png", (screenWidth - BasePaint.getImageWidth("gLogo.png")) / 2,
                    (screenHeight - BasePaint.getImageHeight("gLogo.png")) / 2, 0, 0);
            drawLoadingBar();
        } else if (state == 2) {
            // State 2 is the exit prompt. One channel gets a three-line white text box, centred
            // vertically on three font lines plus 10 px and using rowsHeight(3, 10) as its line
            // gap; every other channel gets the centred logo.
            BasePaint.getFontHeight();
            if (valneRen.data.GameData.getChannel().equals("jiugame")) {
                BasePaint.setColor(16155960);
            } else {
                BasePaint.setColor(GameDialogUi.colors[1]);
            }

            BasePaint.fillRect(0, 0, screenWidth, screenHeight);
            if (valneRen.data.GameData.getChannel().equals("bdch")) {
                int length = BasePaint.getStringWidth("更多精彩游戏");
                int lineGap = valneRen.data.LayoutMath.rowsHeight(3, 10);
                int textX = AppCore.TextMetrics.centerText("更多精彩游戏", screenWidth, 2);
                int textY = (screenHeight - BasePaint.getFontHeight() * 3 - 10) / 2;
                DrawHelper.drawTextBox("更多精彩游戏\n尽在游戏频道\ng.10086.cn\n", textX, textY, textX, textY, length * 2, lineGap,
                        16777215, 0);
            } else {
                BasePaint.drawImage("cLogo.png", (screenWidth - BasePaint.getImageWidth("cLogo.png")) / 2,
                        (screenHeight - BasePaint.getImageHeight("cLogo.png")) / 2, 0, 0);
            }

            // Both buttons are 70 px wide and sit at the bottom corners, localized enter on the
            // left and exit on the right. update() tests 50 × 50 squares at those same corners.
            int buttonH = DrawHelper.getButtonHeight(12);
            DrawHelper.drawButton(0, screenHeight - buttonH, 8, 70, app.ui.CityBattleScreen.localize(2113, "di_进入", null), false);
            String exitText = app.ui.CityBattleScreen.localize(166, "di_按钮退出", null);
            DrawHelper.drawButton(screenWidth - 70, screenHeight - buttonH, 8, 70, exitText, false);
        }
    }

    public static void drawLoginScene(int scene) {
        // All layout fields are recomputed on every call, so a change in screen size takes effect
        // on the next frame. drawTalkBorder() and the corner drawing depend on these values being
        // set first.
        SplashScreen.barHeight = BasePaint.getImageHeight(backgroundImage) + 50;
        SplashScreen.viewWidth = BaseUtil.getScreenW();
        SplashScreen.viewHeight = BaseUtil.getScreenH();
        short[] panelNormalIndex = panelImages;
        SplashScreen.frameWidth = BaseRes.getResWidth(panelNormalIndex[0], 0);
        SplashScreen.frameHeight = BaseRes.getResHeight(panelNormalIndex[0], 0);
        short[] cornerIndex = cornerImages;
        SplashScreen.cornerHeight = BaseRes.getResHeight(cornerIndex[1], 0);
        SplashScreen.cornerWidth = BaseRes.getResWidth(cornerIndex[2], 0);
        SplashScreen.buttonWidth = BaseRes.getResWidth(panelNormalIndex[8], 0) * 2;
        SplashScreen.buttonHeight = BaseRes.getResHeight(panelNormalIndex[8], 0) * 2;
        SplashScreen.originX = (SplashScreen.viewWidth - SplashScreen.frameWidth) / 2;
        SplashScreen.originY = (SplashScreen.viewHeight - SplashScreen.barHeight - SplashScreen.frameHeight) / 2;
        // Resets the clip to the full screen and clears it to black before drawing, so nothing
        // from earlier frames shows through.
        BasePaint.setClip(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        BasePaint.setColor(0);
        BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        // Tall screens (over 550 px) centre the frame in the space above the bottom bar; shorter
        // ones push it down so its bottom reaches 20 px into that bar. With a bar of 150 and a
        // frame of 300: height 800 gives (800 - 450) / 2 = 175, and height 480 gives 480 - 450 +
        // 20 = 50.
        if (SplashScreen.viewHeight > 550) {
            SplashScreen.originY = (SplashScreen.viewHeight - SplashScreen.barHeight - SplashScreen.frameHeight) / 2;
            BaseRes.drawPng(panelNormalIndex[0], SplashScreen.originX, SplashScreen.originY, 0);
        } else {
            SplashScreen.originY = SplashScreen.viewHeight - SplashScreen.barHeight - SplashScreen.frameHeight + 20;
            BaseRes.drawPng(panelNormalIndex[0], SplashScreen.originX, SplashScreen.originY, 0);
        }

        if (SplashScreen.viewHeight > 550) {
            // Scene 0 has no picture; scenes 1–3 draw panelImages[5..7] with their bottom on the
            // frame's bottom edge. Every scene then draws the talk border above the bottom corner
            // and its own overlay, panelImages[1..4], placed by alignX with an offset of 200, 170,
            // 170 or 160.
            if (scene == 0) {
                drawTalkBorder((SplashScreen.viewWidth - SplashScreen.buttonWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 10);
                BaseRes.drawPng(panelNormalIndex[1], AppCore.TextMetrics.alignX(SplashScreen.viewWidth, SplashScreen.buttonWidth, 2, 200),
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 20 + 40, 0);
            } else if (scene == 1) {
                int resWidth = BaseRes.getResWidth(panelNormalIndex[5], 0);
                int resHeight = BaseRes.getResHeight(panelNormalIndex[5], 0);
                BaseRes.drawPng(panelNormalIndex[5], (SplashScreen.viewWidth - resWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - resHeight, 0);
                drawTalkBorder((SplashScreen.viewWidth - SplashScreen.buttonWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 10);
                BaseRes.drawPng(panelNormalIndex[2], AppCore.TextMetrics.alignX(SplashScreen.viewWidth, SplashScreen.buttonWidth, 2, 170),
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 20 + 25, 0);
            } else if (scene == 2) {
                int resWidth = BaseRes.getResWidth(panelNormalIndex[6], 0);
                int resHeight = BaseRes.getResHeight(panelNormalIndex[6], 0);
                BaseRes.drawPng(panelNormalIndex[6], (SplashScreen.viewWidth - resWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - resHeight, 0);
                drawTalkBorder((SplashScreen.viewWidth - SplashScreen.buttonWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 10);
                BaseRes.drawPng(panelNormalIndex[3], AppCore.TextMetrics.alignX(SplashScreen.viewWidth, SplashScreen.buttonWidth, 2, 170),
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 20 + 25, 0);
            } else if (scene == 3) {
                int resWidth = BaseRes.getResWidth(panelNormalIndex[7], 0);
                int resHeight = BaseRes.getResHeight(panelNormalIndex[7], 0);
                BaseRes.drawPng(panelNormalIndex[7], (SplashScreen.viewWidth - resWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - resHeight, 0);
                drawTalkBorder((SplashScreen.viewWidth - SplashScreen.buttonWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 10);
                BaseRes.drawPng(panelNormalIndex[4], AppCore.TextMetrics.alignX(SplashScreen.viewWidth, SplashScreen.buttonWidth, 2, 160),
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 20 + 40, 0);
            }

            // Corners are drawn after the scene so they overlap its edges. The top corner is
            // clamped to y 0 when originY is negative.
            BaseRes.drawPng(cornerIndex[0], SplashScreen.originX,
                    SplashScreen.originY < 0 ? 0 : SplashScreen.originY, 0);
            BaseRes.drawPng(cornerIndex[3], SplashScreen.originX, SplashScreen.originY + SplashScreen.cornerHeight, 0);
            BaseRes.drawPng(cornerIndex[1], SplashScreen.originX, SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight,
                    0);
            BaseRes.drawPng(cornerIndex[2], SplashScreen.originX + SplashScreen.frameWidth - SplashScreen.cornerWidth,
                    SplashScreen.originY + SplashScreen.cornerHeight, 0);
        } else {
            // Short screens draw the same pieces 30 px higher, place the scene picture at y 30
            // instead of on the frame bottom, and for scenes 1–3 repaint the bottom bar over it.
            if (scene == 0) {
                drawTalkBorder((SplashScreen.viewWidth - SplashScreen.buttonWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 10 - 30);
                BaseRes.drawPng(panelNormalIndex[1], AppCore.TextMetrics.alignX(SplashScreen.viewWidth, SplashScreen.buttonWidth, 2, 200),
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 20 + 40 - 30,
                        0);
            } else if (scene == 1) {
                int resWidth = BaseRes.getResWidth(panelNormalIndex[5], 0);
                BaseRes.getResHeight(panelNormalIndex[5], 0);
                BaseRes.drawPng(panelNormalIndex[5], (SplashScreen.viewWidth - resWidth) / 2, 30, 0);
                BasePaint.setColor(0);
                BasePaint.fillRect(0, SplashScreen.viewHeight - SplashScreen.barHeight, SplashScreen.viewWidth,
                        SplashScreen.barHeight);
                drawTalkBorder((SplashScreen.viewWidth - SplashScreen.buttonWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 10 - 30);
                BaseRes.drawPng(panelNormalIndex[2], AppCore.TextMetrics.alignX(SplashScreen.viewWidth, SplashScreen.buttonWidth, 2, 170),
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 20 + 25 - 30,
                        0);
            } else if (scene == 2) {
                int resWidth = BaseRes.getResWidth(panelNormalIndex[6], 0);
                BaseRes.getResHeight(panelNormalIndex[6], 0);
                BaseRes.drawPng(panelNormalIndex[6], (SplashScreen.viewWidth - resWidth) / 2, 30, 0);
                BasePaint.setColor(0);
                BasePaint.fillRect(0, SplashScreen.viewHeight - SplashScreen.barHeight, SplashScreen.viewWidth,
                        SplashScreen.barHeight);
                drawTalkBorder((SplashScreen.viewWidth - SplashScreen.buttonWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 10 - 30);
                BaseRes.drawPng(panelNormalIndex[3], AppCore.TextMetrics.alignX(SplashScreen.viewWidth, SplashScreen.buttonWidth, 2, 170),
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 20 + 25 - 30,
                        0);
            } else if (scene == 3) {
                int resWidth = BaseRes.getResWidth(panelNormalIndex[7], 0);
                BaseRes.getResHeight(panelNormalIndex[7], 0);
                BaseRes.drawPng(panelNormalIndex[7], (SplashScreen.viewWidth - resWidth) / 2, 30, 0);
                BasePaint.fillRect(0, SplashScreen.viewHeight - SplashScreen.barHeight, SplashScreen.viewWidth,
                        SplashScreen.barHeight);
                drawTalkBorder((SplashScreen.viewWidth - SplashScreen.buttonWidth) / 2,
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 10 - 30);
                BaseRes.drawPng(panelNormalIndex[4], AppCore.TextMetrics.alignX(SplashScreen.viewWidth, SplashScreen.buttonWidth, 2, 160),
                        SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight - SplashScreen.buttonHeight - 20 + 40 - 30,
                        0);
            }

            // On short screens the top corner always sits at y 0, whatever originY is.
            BaseRes.drawPng(cornerIndex[0], SplashScreen.originX, 0, 0);
            BaseRes.drawPng(cornerIndex[3], SplashScreen.originX, SplashScreen.originY + SplashScreen.cornerHeight, 0);
            BaseRes.drawPng(cornerIndex[1], SplashScreen.originX, SplashScreen.originY + SplashScreen.frameHeight - SplashScreen.cornerHeight,
                    0);
            BaseRes.drawPng(cornerIndex[2], SplashScreen.originX + SplashScreen.frameWidth - SplashScreen.cornerWidth,
                    SplashScreen.originY + SplashScreen.cornerHeight, 0);
        }
    }

    // Draws the talk border from one corner image, mirrored into the four quadrants.
    public static void drawTalkBorder(int x, int y) {
        short[] imgIndex = panelImages;
        // The tile is placed at offsets of one tile width and one tile height with transforms 0,
        // 2, 1 and 3. A 20 × 15 tile at (100, 50) therefore fills the block from (100, 50) to
        // (140, 80), the size drawLoginScene() stores as buttonWidth × buttonHeight.
        int width = BaseRes.getResWidth(imgIndex[8], 0);
        int height = BaseRes.getResHeight(imgIndex[8], 0);
        BaseRes.drawPng(imgIndex[8], x, y, 0);
        BaseRes.drawPng(imgIndex[8], x + width, y, 2);
        BaseRes.drawPng(imgIndex[8], x, y + height, 1);
        BaseRes.drawPng(imgIndex[8], x + width, y + height, 3);
    }

    public static void drawLoadingBar() {
        // The screen size is re-read on every draw, so the spinner and its label follow size
        // changes.
        screenWidth = BaseUtil.getScreenW();
        int height = screenHeight = BaseUtil.getScreenH();
        // loadingFrame * 30 gives the source offset of the 30 × 30 spinner frame; frame 5, for
        // example, uses offset 150. The frame is drawn centred horizontally.
        BasePaint.drawImage("load.png", loadingFrame * 30, 0, 30, 30, 0, (screenWidth - 30) / 2,
                android.support.v13.app.a_2.A(height, -30, 2, 25), 0);

        // The label is the localized loading word followed by |dotPhase|/6. abs is needed because
        // dotPhase is stored negative between ticks: -3 shows 3/6, and the final value 6 shows
        // 6/6.
        String text = android.support.v13.app.a_2.p("").append(app.ui.CityBattleScreen.localize(2290, "di_载入", null))
                .append(BaseMath.abs(dotPhase)).append("/").append(6).toString();
        BasePaint.drawString(text, AppCore.TextMetrics.centerText(text, screenWidth, 2),
                screenHeight - BasePaint.getFontHeight() - 10, 0);
    }

    public static String getPlatformCode() {
        return valneRen.data.GameData.getClientCode();
    }

    public static void initPlatform(int prevState) {
        // 平台适配
        if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
            // Dialog margins differ by platform: 18 for both outside platform 3, and 12 and 14 on
            // platform 3.
            GameDialogUi.marginSmall = 18;
            GameDialogUi.marginLarge = 18;
        } else {
            GameDialogUi.marginSmall = 12;
            GameDialogUi.marginLarge = 14;
        }
        screenHeight = BaseUtil.getScreenH();
        // Any prevState other than 0 skips environment setup and goes straight to the exit or
        // exit-screen handling in checkExitOrStart().
        if (prevState != 0) {
            checkExitOrStart();
            return;
        }

        // 环境初始化
        valneRen.data.GameData.initEnvironment();
        // Platform 3 reads its start parameters from the page's query string; an absent or empty
        // string skips parsing but still starts the login below.
        if (BaseExt.getCurPatForm() == 3) {
            String params = FlashNormalAPI.getQuerySring();
            if (params != null && !params.equals("")) {
                // Pairs are separated by "Y,Y" and split at the first '=', so a value may itself
                // contain '='. Pairs without '=' are skipped, unknown keys fall through to the
                // last branch, and a repeated key keeps its last value.
                String[] pairs = ExtAPI.split(params, "Y,Y");
                final int arr = pairs.length;

                String gbSession = "";
                String gbUserId = "";
                String gbServerId = "";
                String gbServerName = "";
                String gbServerUrl = "";
                String gbResUrl = "";
                String gbServerVer = "";
                String gbLowestVer = "";
                String gbServerStatus = "";
                String gbChannel = "";
                String gbPassport = "";

                for (int i = 0; i < arr; i++) {
                    int j = pairs[i].indexOf("=");
                    if (j < 0) {
                        continue;
                    }
                    String key = pairs[i].substring(0, j);
                    String value = pairs[i].substring(j + 1);
                    if (key.equals("gbSession")) {
                        gbSession = value;
                    } else if (key.equals("gbUserId")) {
                        gbUserId = value;
                    } else if (key.equals("gbServerId")) {
                        gbServerId = value;
                    } else if (key.equals("gbServerName")) {
                        gbServerName = value;
                    } else if (key.equals("gbServerUrl")) {
                        gbServerUrl = value;
                    } else if (key.equals("gbResUrl")) {
                        gbResUrl = value;
                    } else if (key.equals("gbServerVer")) {
                        gbServerVer = value;
                    } else if (key.equals("gbLowestVer")) {
                        gbLowestVer = value;
                    } else if (key.equals("gbServerStatus")) {
                        gbServerStatus = value;
                    } else if (key.equals("gbChannel")) {
                        gbChannel = value;
                    } else if (key.equals("gbPassportUrl")) {
                        gbPassport = value;
                    } else if (key.equals("gbChargeUrl")) {
                        // The charge URL is stored directly in ButtonUi.CacheManager as soon as it
                        // is parsed, while the other values stay in locals until after the loop.
                        ButtonUi.CacheManager.chargeUrl = value;
                    } else {
                        // the signature is not checked
                        key.equals("gbSign");
                    }
                }
                BaseUtil.println("flash get param=====>");
                BaseUtil.println("channel=" + gbChannel);
                // The session value is logged only as a mask, or as an empty string when none was
                // given.
                BaseUtil.println("session=" + (gbSession.length() > 0 ? "****" : ""));
                BaseUtil.println("userId=" + gbUserId);
                BaseUtil.println("serverId=" + gbServerId);
                BaseUtil.println("serverName=" + gbServerName);
                BaseUtil.println("serverUrl=" + gbServerUrl);
                BaseUtil.println("resUrl=" + gbResUrl);
                BaseUtil.println("serverVer=" + gbServerVer);
                BaseUtil.println("lowestVer=" + gbLowestVer);
                BaseUtil.println("serverStatus=" + gbServerStatus);
                BaseUtil.println("passsport=" + gbPassport);

                // A passport value without a trailing slash goes through a_2.i with "/". The
                // result becomes the argument list for CityBattleScreen and the channel.passport
                // property, and the channel number is stored as channel.num.
                if (!gbPassport.endsWith("/")) {
                    gbPassport = android.support.v13.app.a_2.i(gbPassport, "/");
                }
                app.ui.CityBattleScreen.setArgNames(new String[] { gbPassport });
                valneRen.data.GameData.setProperty("channel.passport", gbPassport);
                valneRen.data.GameData.setProperty("channel.num", gbChannel);
            }
            // After parsing, loading0() runs once and resetLoad() puts the screen in state 0 and
            // starts the platform-3 login.
            PageMain.loading0();
            int nextPage = LoginFlow.nextPage;
            resetLoad();
        } else if (valneRen.data.GameData.getChannel().equals("dangle") || valneRen.data.GameData.getChannel().equals("jiugame") || valneRen.data.GameData.getChannel().equals("UC") || valneRen.data.GameData.getChannel().equals("feiliu") || valneRen.data.GameData.getChannel().equals("anzhi") || valneRen.data.GameData.getChannel().equals("appstoreUCZB") || valneRen.data.GameData.getChannel().equals("appstoreTX") || valneRen.data.GameData.getChannel().equals("tiantian") || valneRen.data.GameData.getChannel().equals("bdch") || valneRen.data.GameData.getChannel().equals("ydjd") || (valneRen.data.GameData.getChannel().equals("gamebox") && valneRen.data.GameData.getSubChannel().equals("wjtx")) || valneRen.data.GameData.getChannel().equals("aigame") || valneRen.data.GameData.getChannel().equals("tianyi") || valneRen.data.GameData.getChannel().startsWith("XUC") && valneRen.data.GameData.getSubChannel().endsWith("IOS")) {
            // The channels listed in the condition show the state-0 logo first; every other
            // channel goes straight to the state-1 loading screen.
            resetLoad();
        } else {
            startLoadingScreen();
        }

    }

    public static void resetLoad() {
        // splashStartTime is cleared so the logo timer restarts from the next render.
        state = 0;
        splashStartTime = -1L;
        // Platform 3 starts at LoadState stage 0 and triggers the login; other platforms preload
        // the logo and spinner images that state 0 draws.
        if (BaseExt.getCurPatForm() == 3) {
            GameCore.LoadState.stage = 0;
            LoginScreen.startLogin();
        } else {
            BasePaint.newImage("cLogo.png");
            BasePaint.newImage("load.png");
        }
    }

    public static void checkExitOrStart() {
        // The channels in the first test, and some matched by prefix below, show the state-2 exit
        // prompt after setStatus(0). Other prefixes or sub-channels exit at once, and a
        // sub-channel matching the last prefix does nothing here.
        screenHeight = BaseUtil.getScreenH();
        // Tests run in order, so a channel that matches the first group never reaches the prefix
        // tests below. The XUCZB prefix counts only once XUCZBAPI.isInit is true; otherwise that
        // channel falls through to the later tests.
        if (valneRen.data.GameData.getChannel().startsWith("paopao") || valneRen.data.GameData.getChannel().startsWith("XUCZB") && XUCZBAPI.isInit || valneRen.data.GameData.getChannel().equals("jiugame") || valneRen.data.GameData.getChannel().equals("dangle") || valneRen.data.GameData.getChannel().equals("UC") || valneRen.data.GameData.getChannel().equals("feiliu") || valneRen.data.GameData.getChannel().equals("bdch") || valneRen.data.GameData.getChannel().equals("YueNan")) {
            PageMain.setStatus(0);
            state = 2;
            BasePaint.newImage("cLogo.png");
        } else if (valneRen.data.GameData.getChannel().startsWith("UCZB")) {
            // Two channel-code prefixes quit immediately; any other code shows the exit prompt.
            if (valneRen.data.GameData.getChannelCode().startsWith("000036") || valneRen.data.GameData.getChannelCode().startsWith("000041")) {
                BaseUtil.exit();
            } else {
                PageMain.setStatus(0);
                state = 2;
                BasePaint.newImage("cLogo.png");
            }
        } else if (valneRen.data.GameData.getChannel().startsWith("dangleY")) {
            if (valneRen.data.GameData.getChannelCode().equals("0000430000")) {
                PageMain.setStatus(0);
                state = 2;
                BasePaint.newImage("cLogo.png");
            } else {
                PageMain.setStatus(0);
                state = 2;
                BasePaint.newImage("cLogo.png");
            }
        } else if (valneRen.data.GameData.getChannel().startsWith("Nine1") || valneRen.data.GameData.getChannel().startsWith("duoku")) {
            // These two prefixes hand exit over to the external API's gameExit() instead of
            // showing the prompt.
            BaiduAPI.gameExit();
        } else if (valneRen.data.GameData.getSubChannel().startsWith("bdch")) {
            BaseUtil.exit();
        } else if (!valneRen.data.GameData.getSubChannel().startsWith("honor")) {
            BaseUtil.exit();
        }

    }

    public static void startLoadingScreen() {
        // With startMode -100, loading is marked done and the idle start is set to 0. update()
        // then leaves state 1 on its next tick once resReady is true and the clock reads 3000 ms
        // or more.
        state = 1;
        if (startMode == -100) {
            idleStartTime = 0L;
            loadDone = true;
        } else {
            // Otherwise -1 lets update() stamp the start of the wait on its first state-1 tick.
            idleStartTime = -1L;
        }

        // Preloads the images that state 1 draws; update() releases them when it leaves state 1.
        BasePaint.newImage("gLogo.png");
        BasePaint.newImage("load.png");
    }

    public static void update() {
        int state = SplashScreen.state;
        // result 0 means platform-3 loading has finished, or in state 2 that the left action was
        // chosen; in state 2, 1 means exit. -1 means nothing happened this tick.
        int result = -1;
        if (state == 0) {
            if (BaseExt.getCurPatForm() == 3) {
                int loadStage = SplashScreen.loadStage;
                if (loadStage == -1) {
                    int stage = GameCore.LoadState.stage;
                    int stageResult;
                    if (stage == 0) {
                        // Stage 0 runs network and connection updates every tick. If still
                        // unconnected (connectState 0) 10 s after LoginScreen.lastTickTime, the
                        // login is started again.
                        GameData.GameUtil.processNetwork();
                        ConnUpdater.update();
                        if (LoginScreen.connectState == 0 && BaseUtil.getCurTime() - LoginScreen.lastTickTime >= 10000L) {
                            LoginScreen.startLogin();
                        }

                        int connectState = LoginScreen.connectState;
                        // connectState 1 or 2 is consumed here by setting it to -1, so each result
                        // acts only once. 1 jumps to stage 4 (display data); 2 goes to stage 1,
                        // the illustration pack and then the intro.
                        if (connectState == 1 || connectState == 2) {
                            LoginScreen.connectState = -1;
                        }

                        int loginResult;
                        if (connectState == 1) {
                            loginResult = 1;
                        } else if (connectState == 2) {
                            loginResult = 2;
                        } else {
                            loginResult = -1;
                        }

                        if (loginResult == 1) {
                            GameCore.LoadState.stage = 4;
                        } else if (loginResult == 2) {
                            GameCore.LoadState.stage = 1;
                        }
                        stageResult = -1;
                    } else if (stage == 1) {
                        // This is a null check: the intro starts only when chahua.sc reports no
                        // load state, i.e. it has finished. Its layout is set up here: bgX from
                        // the centred background, the text panel size from resource 338, and textY
                        // from the background height.
                        if ((BaseExt.getResLoadState("sc/chahua.sc") == null ? 0 : -1) == 0) {
                            GameCore.LoadState.stage = 2;
                            int screenW = GameCore.LoadState.screenW;
                            GameCore.LoadState.bgX = AppCore.TextMetrics.alignResX(GameCore.LoadState.bgRes, 0, screenW, 2);
                            int currentStage = GameCore.LoadState.stage;
                            GameCore.LoadState.textW = BaseRes.getResWidth(338, 0);
                            GameCore.LoadState.textH = BaseRes.getResHeight(338, 0);
                            int bgHeight = BaseRes.getResHeight(GameCore.LoadState.bgRes, 0) + 0;
                            GameCore.LoadState.textY = android.support.v13.app.a_2.a(GameCore.LoadState.textH, 2, bgHeight, -30);
                            // stageTime is set only if still 0, so an earlier timestamp is kept.
                            if (GameCore.LoadState.stageTime == 0L) {
                                GameCore.LoadState.stageTime = PageMain.getCurTime();
                            }

                            // The four intro sprites are created only while step is still 0;
                            // sprites C and D share spriteInitId.
                            if (GameCore.LoadState.step == 0) {
                                GameCore.LoadState.step = 1;
                                BaseRes.newSprite(GameCore.LoadState.spriteA, GameCore.LoadState.spriteAId, 0, 0);
                                BaseRes.newSprite(GameCore.LoadState.spriteB, GameCore.LoadState.spriteBId, 0, 0);
                                BaseRes.newSprite(GameCore.LoadState.spriteC, GameCore.LoadState.spriteInitId, 0, 0);
                                BaseRes.newSprite(GameCore.LoadState.spriteD, GameCore.LoadState.spriteInitId, 0, 0);
                            }
                        }
                        stageResult = -1;
                    } else if (stage == 2) {
                        if (BaseExt.getResLoadState("sc/login.sc") == null) {
                            BaseExt.getResLoadState("sc/fiefScene.sc");
                        }

                        // Each intro step waits until nowTime - stageTime passes its delay, then
                        // moves on and restarts stageTime; step 2, for example, lasts just over
                        // 4000 ms. nowTime is kept in LoadState because renderState() reads it for
                        // step 8.
                        int step = GameCore.LoadState.step;
                        int introResult;
                        introSteps: {
                            if (step == 1) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 1000L) {
                                    GameCore.LoadState.step = 2;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 2) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 4000L) {
                                    GameCore.LoadState.step = 3;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 3) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                // Sprite steps also run their sprites' animations on every tick,
                                // so frames advance in update() while render only draws them.
                                BaseRes.runSprite(GameCore.LoadState.spriteA);
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 2000L) {
                                    GameCore.LoadState.step = 4;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 4) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 4000L) {
                                    GameCore.LoadState.step = 5;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 5) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 4000L) {
                                    GameCore.LoadState.step = 6;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 6) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                BaseRes.runSprite(GameCore.LoadState.spriteB);
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 2000L) {
                                    GameCore.LoadState.step = 7;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 7) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                BaseRes.runSprite(GameCore.LoadState.spriteA);
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 2000L) {
                                    // For steps 7, 8, 10, 12, 16 and 18, update() only calls
                                    // setStage once the delay passes. The step number itself
                                    // changes in renderState() when isAnimDone() returns false.
                                    GameCore.LoadState.setStage((byte) 1, true);
                                }
                            } else if (step == 8) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 4000L) {
                                    GameCore.LoadState.setStage((byte) 1, true);
                                }
                            } else if (step == 9) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 4000L) {
                                    GameCore.LoadState.step = 10;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 10) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                BaseRes.runSprite(GameCore.LoadState.spriteA);
                                BaseRes.runSprite(GameCore.LoadState.spriteB);
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 2000L) {
                                    GameCore.LoadState.setStage((byte) 2, true);
                                }
                            } else if (step == 11) {
                                // Step 11 needs both the 1000 ms delay and bgDone from render. The
                                // transition image is then freed and the flag cleared for later
                                // use.
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 1000L
                                        && GameCore.LoadState.bgDone) {
                                    BaseRes.clearImg(GameCore.LoadState.bgRes2);
                                    GameCore.LoadState.bgDone = false;
                                    GameCore.LoadState.step = 12;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 12) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 5000L) {
                                    GameCore.LoadState.setStage((byte) 1, true);
                                }
                            } else if (step == 13) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                BaseRes.runSprite(GameCore.LoadState.spriteA);
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 1000L && GameCore.LoadState.flagE) {
                                    GameCore.LoadState.flagE = false;
                                    GameCore.LoadState.step = 14;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 14) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                BaseRes.runSprite(GameCore.LoadState.spriteB);
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 1000L) {
                                    GameCore.LoadState.step = 15;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                    BaseRes.clearSprite(GameCore.LoadState.spriteA, false);
                                    BaseRes.clearSprite(GameCore.LoadState.spriteB, false);
                                    BaseRes.newSprite(GameCore.LoadState.spriteA, GameCore.LoadState.spriteAId, 0, 0);
                                    BaseRes.newSprite(GameCore.LoadState.spriteB, GameCore.LoadState.spriteBId, 0, 0);
                                }
                            } else if (step == 15) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                BaseRes.runSprite(GameCore.LoadState.spriteA);
                                BaseRes.runSprite(GameCore.LoadState.spriteB);
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 2000L) {
                                    GameCore.LoadState.step = 16;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 16) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 4000L) {
                                    GameCore.LoadState.setStage((byte) 2, true);
                                }
                            } else if (step == 17) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 1000L
                                        && GameCore.LoadState.flagG) {
                                    BaseRes.clearImg(GameCore.LoadState.bgRes3);
                                    GameCore.LoadState.flagG = false;
                                    GameCore.LoadState.step = 18;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 18) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                // Text steps 18, 21 and 26 also advance NewHandGuide's typing on
                                // every tick.
                                NewHandGuide.advanceTyping();
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 5000L) {
                                    GameCore.LoadState.setStage((byte) 2, true);
                                }
                            } else if (step == 19) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 1000L
                                        && GameCore.LoadState.flagH) {
                                    GameCore.LoadState.flagH = false;
                                    GameCore.LoadState.step = 20;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 20) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 1000L) {
                                    GameCore.LoadState.step = 21;
                                    // scrollProgress is reset to 0 when step 20 ends.
                                    GameCore.LoadState.scrollProgress = 0;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 21) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                NewHandGuide.advanceTyping();
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 3000L) {
                                    GameCore.LoadState.step = 22;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 22) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 4000L) {
                                    GameCore.LoadState.step = 23;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 23) {
                                if ((GameCore.LoadState.nowTime = PageMain.getCurTime()) - GameCore.LoadState.stageTime > 1000L) {
                                    GameCore.LoadState.step = 24;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 24) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                BaseRes.runSprite(GameCore.LoadState.spriteC);
                                BaseRes.runSprite(GameCore.LoadState.spriteD);
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 3000L) {
                                    GameCore.LoadState.step = 25;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                    // Entering step 25 resets lineIndex, so sprite C drives steps
                                    // 25 to 27.
                                    GameCore.LoadState.lineIndex = 0;
                                }
                            } else if (step == 25) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                BaseRes.runSprite(GameCore.LoadState.spriteC);
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 1000L) {
                                    GameCore.LoadState.step = 26;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 26) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                BaseRes.runSprite(GameCore.LoadState.spriteC);
                                NewHandGuide.advanceTyping();
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 4000L) {
                                    GameCore.LoadState.step = 27;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                }
                            } else if (step == 27) {
                                GameCore.LoadState.nowTime = PageMain.getCurTime();
                                BaseRes.runSprite(GameCore.LoadState.spriteC);
                                if (GameCore.LoadState.nowTime - GameCore.LoadState.stageTime > 4000L) {
                                    // setStage is called once 4000 ms have passed, but the
                                    // doneFlag check below runs on every tick of step 27. The
                                    // intro therefore ends as soon as render raises the flag, with
                                    // or without that delay.
                                    GameCore.LoadState.setStage((byte) 0, true);
                                }

                                int finishResult;
                                if (GameCore.LoadState.doneFlag) {
                                    GameCore.LoadState.doneFlag = false;
                                    // step -1 matches no branch in either method, so no intro step
                                    // runs again. The sprites and all images are released, and
                                    // LoadState moves to stage 3.
                                    GameCore.LoadState.step = -1;
                                    GameCore.LoadState.stageTime = PageMain.getCurTime();
                                    BaseRes.clearSprite(GameCore.LoadState.spriteA, true);
                                    BaseRes.clearSprite(GameCore.LoadState.spriteB, true);
                                    BaseRes.clearAllImg();
                                    finishResult = 0;
                                } else {
                                    finishResult = -1;
                                }
                                if (finishResult == 0) {
                                    introResult = 0;
                                    break introSteps;
                                }
                            }
                            introResult = -1;
                        }
                        if (introResult == 0) {
                            GameCore.LoadState.stage = 3;
                        }
                        stageResult = -1;
                    } else if (stage == 3) {
                        // Stage 3 finishes loading once login.sc reports null. Stage 4 waits for
                        // loading.sc and then switches to loadStage 1, which waits for both
                        // login.sc and fiefScene.sc.
                        if ((BaseExt.getResLoadState("sc/login.sc") == null ? 0 : -1) == 0) {
                            stageResult = 0;
                        } else {
                            stageResult = -1;
                        }
                    } else if (stage == 4 && (BaseExt.getResLoadState("sc/loading.sc") == null ? 0 : -1) == 0) {
                        stageResult = 1;
                    } else {
                        stageResult = -1;
                    }

                    if (stageResult != 0) {
                        if (stageResult == 1) {
                            SplashScreen.loadStage = 1;
                        }
                    } else {
                        result = 0;
                    }
                } else if (loadStage == 1 && BaseExt.getResLoadState("sc/login.sc") == null
                        && BaseExt.getResLoadState("sc/fiefScene.sc") == null) {
                    result = 0;
                }

                // Once loading has finished, the nine panel images are released. One channel and
                // sub-channel pair then clears all stored data and enters the game directly; every
                // other pair shows the state-1 loading screen.
                if (result == 0) {
                    for (int index = 0; index < loadImageNames.length; index++) {
                        short[] panels = panelImages;
                        BaseRes.clearImg(panels[index]);
                        BaseRes.clearRes(panels[index]);
                    }

                    if (valneRen.data.GameData.getChannel().equals("gamebox") && valneRen.data.GameData.getSubChannel().equals("FCM")) {
                        valneRen.data.GameData.clearAccountData();
                        valneRen.data.GameData.clearLoginData();
                        valneRen.data.GameData.clearServerData();
                        valneRen.data.GameData.clearRoleData();
                        valneRen.data.GameData.clearCacheData();
                        short[][] images = DrawHelper.imageTable;
                        // Status 0, then enterGame(), then status 71: the same order state 1 uses
                        // for loginMode 1.
                        PageMain.setStatus(0);
                        LoginScreen.enterGame();
                        PageMain.setStatus(71);
                    } else {
                        startLoadingScreen();
                    }
                }
            } else {
                // Logo wait for builds other than platform 3: state 1 follows LOGO_DURATION_MS
                // after the first render. updateLoadingAnim() already runs here, so the PageMain
                // loading stages progress during the logo as well.
                if (splashStartTime != -1L && PageMain.getCurTime() - splashStartTime >= LOGO_DURATION_MS) {
                    startLoadingScreen();
                }
                updateLoadingAnim();
            }
        } else if (state == 1) {
            if (idleStartTime < 0L) {
                idleStartTime = PageMain.getCurTime();
            }

            // State 1 ends only after at least 3000 ms on this screen, with resReady and loadDone
            // both true. The logo and spinner images are freed first.
            if (PageMain.getCurTime() - idleStartTime >= 3000L && resReady && loadDone) {
                BasePaint.clearImage("cLogo.png");
                BasePaint.clearImage("gLogo.png");
                BasePaint.clearImage("load.png");
                short[][] images = DrawHelper.imageTable;
                // j2me builds with loginMode 0 pick a dialog background, checking client code
                // first, then exact screen sizes, then size ranges. A 400 × 300 screen (width ×
                // height) matches no exact size and falls into the 240–320 height, width ≤ 480
                // range, giving combak_480.png.
                if (valneRen.data.GameData.loginMode == 0 && valneRen.data.GameData.getPlatformName().equals("j2me")) {
                    GameDialogUi.drawMode = 1;
                    if (valneRen.data.GameData.getClientCode().equals("1109")) {
                        GameDialogUi.bgImageName = "combak_320.png";
                    } else if (valneRen.data.GameData.getClientCode().equals("1001")) {
                        GameDialogUi.bgImageName = "combak_240.png";
                    } else if (valneRen.data.GameData.getClientCode().equals("1002")) {
                        GameDialogUi.bgImageName = "combak_640.png";
                    } else if (BaseUtil.getScreenH() == 320 && BaseUtil.getScreenW() == 480) {
                        GameDialogUi.bgImageName = "combak_480.png";
                    } else if (BaseUtil.getScreenH() == 360 && BaseUtil.getScreenW() == 640) {
                        GameDialogUi.bgImageName = "combak_640.png";
                    } else if (BaseUtil.getScreenH() == 320 && BaseUtil.getScreenW() == 240) {
                        GameDialogUi.bgImageName = "combak_240.png";
                    } else if (BaseUtil.getScreenH() == 240 && BaseUtil.getScreenW() == 320) {
                        GameDialogUi.bgImageName = "combak_320.png";
                    } else if (BaseUtil.getScreenH() == 480 && (BaseUtil.getScreenW() == 800 || BaseUtil.getScreenW() == 854)) {
                        GameDialogUi.bgImageName = "combak_800.png";
                    } else if (BaseUtil.getScreenH() == 600 && BaseUtil.getScreenW() == 800) {
                        GameDialogUi.bgImageName = "combak_800.png";
                    } else if (BaseUtil.getScreenH() == 768 && BaseUtil.getScreenW() == 1024) {
                        GameDialogUi.bgImageName = "combak_800.png";
                    } else if (BaseUtil.getScreenH() <= 320 && BaseUtil.getScreenW() <= 240) {
                        GameDialogUi.bgImageName = "combak_240.png";
                    } else if (BaseUtil.getScreenH() >= 240 && BaseUtil.getScreenH() <= 320 && BaseUtil.getScreenW() <= 480) {
                        GameDialogUi.bgImageName = "combak_480.png";
                    } else if (BaseUtil.getScreenH() >= 320 && BaseUtil.getScreenH() <= 360 && BaseUtil.getScreenW() <= 640) {
                        GameDialogUi.bgImageName = "combak_640.png";
                    } else if (BaseUtil.getScreenH() >= 360 && BaseUtil.getScreenH() <= 480 && (BaseUtil.getScreenW() <= 800 || BaseUtil.getScreenW() <= 854)) {
                        GameDialogUi.bgImageName = "combak_800.png";
                    } else if (BaseUtil.getScreenH() >= 480 && BaseUtil.getScreenH() <= 600 && (BaseUtil.getScreenW() <= 800 || BaseUtil.getScreenW() <= 854)) {
                        GameDialogUi.bgImageName = "combak_800.png";
                    } else if (BaseUtil.getScreenH() >= 600) {
                        GameDialogUi.bgImageName = "combak_800.png";
                    } else {
                        GameDialogUi.bgImageName = "combak_800.png";
                    }

                    BasePaint.newImage(GameDialogUi.bgImageName);
                }

                // Settings load before the next page is chosen: loginMode 1 enters the game at
                // once; otherwise status 2 is set and the channel screen shown.
                valneRen.data.GameData.loadSettings();
                if (valneRen.data.GameData.loginMode == 1) {
                    PageMain.setStatus(0);
                    LoginScreen.enterGame();
                    PageMain.setStatus(71);
                } else {
                    PageMain.setStatus(2);
                    ChannelState.show();
                }

                if (BaseExt.getCurPatForm() != 3) {
                    int nextPage = LoginFlow.nextPage;
                }

                // When the activite_msg record is missing, request 25 is sent with the channel
                // code, client type, game key and client version in its query string.
                if (!BaseIO.isRmsExist("activite_msg")) {
                    int nextPage = LoginFlow.nextPage;
                    GameData.GameUtil.sendRequest(25,
                            android.support.v13.app.a_2.p("operation/activity/save.action?channelCode=")
                            .append(valneRen.data.GameData.getChannelCode()).append("&clientType=").append(valneRen.data.GameData.getClientCode())
                            .append("&gameCode=").append(app.ui.CityBattleScreen.getGameKey()).append("&clientVersion=")
                            .append(app.ui.CityBattleScreen.getVersionNum()).toString());
                }
            }

            // The spinner advances on every state-1 tick, including the tick that leaves the
            // state.
            updateLoadingAnim();
        } else if (state == 2) {
            // A touch in the 50 × 50 square at the bottom-left, or key 131072, gives result 0:
            // open the channel.channelExitNet URL, then quit. The bottom-right square, or key
            // 262144, gives 1: quit. Touches are checked before keys.
            if (!BaseInput.isPointerAction(1, 0, screenHeight - 50, 50, 50)) {
                if (!BaseInput.isPointerAction(1, screenWidth - 50, screenHeight - 50, 50, 50)) {
                    if (BaseInput.isSingleKeyPressed(131072)) {
                        result = 0;
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        result = 1;
                    }
                } else {
                    result = 1;
                }
            } else {
                result = 0;
            }

            if (result == 0) {
                BaseUtil.browseURL(valneRen.data.GameData.getProperty("channel.channelExitNet"));
                BaseUtil.exit();
            } else if (result == 1) {
                BaseUtil.exit();
            }
        }

    }

    public static void updateLoadingAnim() {
        // Once loading is done, the spinner and the stage calls stop; startMode -100 sets this
        // from the start.
        if (loadDone) {
            return;
        }

        long time = BaseUtil.getCurTime();
        // The first call stamps frameTime, so the first frame is not measured against zero.
        if (frameTime <= 0L) {
            frameTime = BaseUtil.getCurTime();
        }

        // 帧动画
        if (time - frameTime >= LOAD_FRAME_TICK_MS) {
            // At most one frame advances per call, even after a long gap, because frameTime jumps
            // to the current time.
            frameTime = time;
            loadingFrame++;

            // 14 frames, 0..13; frame 14 wraps to 0.
            if (loadingFrame == 14) {
                loadingFrame = 0;
            }
        }

        if (time - blinkTime >= LOAD_BAR_TICK_MS) {
            // Every 428 ms the stored negative value -k becomes k + 1, switching the next stage on
            // for this call only: 0 → 1, -1 → 2, …, -5 → 6.
            dotPhase = (byte) (-dotPhase + 1);
            blinkTime = time;
        }

        // 状态
        if (dotPhase == 1) {
            // Stages 1–4 each call one PageMain loading method; stage 5 calls loading4() and
            // loading5() together; stage 6 calls none.
            PageMain.loading0();
        } else if (dotPhase == 2) {
            PageMain.loading1();
        } else if (dotPhase == 3) {
            PageMain.loading2();
        } else if (dotPhase == 4) {
            PageMain.loading3();
        } else if (dotPhase == 5) {
            PageMain.loading4();
            PageMain.loading5();
        }

        if (dotPhase > 0) {
            // Negation marks the stage as done, so calls before the next tick skip it. After stage
            // 3 runs, dotPhase is -3 and the bar shows 3/6.
            dotPhase = (byte) -dotPhase;
        }
        // On the sixth tick, 6 becomes -6 and ends the sequence: dotPhase is fixed at 6 for the
        // label, the spinner frame resets and loadDone is set, about 6 × 428 = 2568 ms after the
        // first stage began.
        if (dotPhase >= 6 || dotPhase <= -6) {
            dotPhase = 6;
            loadingFrame = 0;
            loadDone = true;
        }

    }

}
