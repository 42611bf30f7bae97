package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

/**
 * Shared state of the startup screens, all static, so there is only one set of it. drawScreen
 * first picks a page by state. Within some states a second field then picks the sub-page:
 * loginMode for 1, bodyState for 2, loadState2 for 3, fallbackMode for 5 and closeFlag for 11.
 */
public class LoginScreen {
    public static int pageIndex2;
    public static int buttonWidth;
    public static boolean fadeOutPending;
    public static int buttonGap;
    public static int bottomMargin;
    public static boolean changed;
    public static byte bodyState;
    public static byte networkMode;
    public static byte fallbackMode;
    public static byte state;
    public static short topRowOffset;
    /**
     * The bottom loading hint shows when selectedIndex >= 0 or lastTime2 == 0. The -1 starting
     * values keep it hidden.
     */
    public static int selectedIndex = -1;
    public static short bottomRowOffset;
    public static long lastTime2 = -1L;
    public static String noticeTitle;
    public static boolean busy;
    public static String noticeBody;
    public static int countryIndex4;
    public static boolean ready;
    public static int[] noticeFrameRect;
    public static short[] barOffsets;
    public static boolean exitPending;
    public static int[] noticeTitleRect;
    public static int scrollOffset2;
    public static int[] noticeCloseRect;
    public static boolean debugMode;
    public static int frameCount;
    public static short[] arrowRect;
    public static int bottomMargin2;
    public static String[] roleNames;
    public static int[] itemOffsets;
    public static boolean agreed;
    public static boolean active;
    public static byte loginMode;
    public static byte appstoreLoginDone;
    public static byte loadState2;
    public static boolean active2 = true;
    public static short[] bgRect;
    public static int rowHeight;
    public static int[] touchRect;
    public static String[] accountNames;
    public static short[] bgPositions;
    public static short[] bgRect2;
    public static short[] altCodeTable;
    public static long lastTickTime2;
    public static String currentTitle;
    public static int optionStartX;
    public static int boxWidth;
    public static int contentX;
    public static int cachedIndex;
    public static short[] activationBounds;
    public static int contentY3;
    public static short[][] activationButtons;
    public static int boxWidth0;
    public static int anchorPos;
    public static byte activationState;
    public static int retryCount;
    public static String activationCode;
    public static int panelWidth2 = 360;
    public static byte closeFlag;
    public static int panelHeight2 = 240;
    public static int panelCenterY;
    /**
     * This depends on field order, because static initializers run top to bottom. panelWidth2 and
     * panelHeight2 are declared above, so they already hold 360 and 240 here. For example, an
     * 800x480 screen gives panelX = 220 and panelY = 120. Both values are worked out again while
     * loginMode 6 is drawn.
     */
    public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
    public static String loginListKey = "comlistbeginnewlogin";
    public static String infoPanelKey = "infopanelbegin";
    public static String accountText = "";
    public static String passwordText = "";
    public static String statusText = "";
    public static String activityButtonKey = "activitypagebtn";
    public static int gridCols = 5;
    public static int currentPage = 1;
    public static int defaultPageId = 1;
    public static String channelCode = "";
    public static String registerListKey = "comlistregedit";
    public static String hintText = "";
    public static boolean[] toggleFlags = {true, false};
    public static boolean visible2 = false;
    /**
     * The notice close button uses the pressed image only when this is 0, so -1 means not pressed.
     */
    public static int noticeCloseIndex = -1;
    public static int maxRetries = 2;
    public static String passwordText3 = "";
    public static final String[] backgroundSprites;
    public static final short[] bottomBarOffsets;
    public static final short[] topRowImages;
    public static final String[] bakSoldierNames;
    public static String bakHorse1Key;
    public static String bakHorse2Key;
    public static final String[] bakFireNames;
    public static String[] bakFireballNames;

    // Draws the startup screen background and the page of the current state on top of it.
    public static void drawScreen() {
        // The whole screen is cleared first. Everything after is painted back to front, so each
        // draw covers the ones before it and the call order decides the layering.
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.fillRect(0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);

        // The top row goes down before the sprites so the sprites overlap it.
        drawPngRowClipped(topRowOffset, barOffsets[0], topRowImages);
        BaseRes.drawSprite(backgroundSprites[0], 0);
        BaseRes.drawSprite(backgroundSprites[1], 0);

        BaseRes.drawSprite(bakFireNames[4], 0);
        BaseRes.drawSprite(bakFireNames[5], 0);
        for (int i = 0; i < bakFireballNames.length; i++) {
            BaseRes.drawSprite(bakFireballNames[i], 0);
        }
        BaseRes.drawSprite(bakHorse1Key, 0);
        BaseRes.drawSprite(bakHorse2Key, 0);

        for (int i = 0; i < bakSoldierNames.length; i++) {
            BaseRes.drawSprite(bakSoldierNames[i], 0);
        }

        // The bottom row is raised by the height of image 5524, so that it ends at barOffsets[1].
        drawPngRowClipped(bottomRowOffset, barOffsets[1] - BaseRes.getResHeight(5524, 0), bottomBarOffsets);

        int x1;
        int y = 0;
        // Tiles fill the area above the top bar edge, one tile height tall, stepping by the tile
        // width. For example, 100 px tiles on a 480 px screen are drawn at x = 0, 100, 200, 300
        // and 400. This runs only when the edge is below y = 0.
        if (barOffsets[0] > 0) {
            for (x1 = 0; x1 < GameDialogUi.screenWidth; x1 += BaseRes.getResWidth(2975, 0)) {
                BaseRes.drawPng(2975, x1, barOffsets[0] - BaseRes.getResHeight(2975, 0), 1);
            }
        }

        // The same strip is drawn under the bottom bar edge, and only when that edge is above the
        // screen bottom. y is still 0 here, so tiling starts at x = 0.
        if (barOffsets[1] < GameDialogUi.screenHeight) {
            for (x1 = y; x1 < GameDialogUi.screenWidth; x1 += BaseRes.getResWidth(2975, 0)) {
                BaseRes.drawPng(2975, x1, barOffsets[1], 0);
            }
        }

        // Fire sprites 0..3 come after the bars and lie on top of them. Sprites 4 and 5 were drawn
        // earlier, behind the horses.
        BaseRes.drawSprite(bakFireNames[0], 0);
        BaseRes.drawSprite(bakFireNames[1], 0);
        BaseRes.drawSprite(bakFireNames[2], 0);
        BaseRes.drawSprite(bakFireNames[3], 0);

        if (!valneRen.data.GameData.getPlatform().equals("FCM")) {
            drawVersionText();
        }

        // The image is centred horizontally with its bottom 15 px above the screen edge, or 105 px
        // above it on msdk platforms. For example, a 480 px screen and a 40 px image give y = 425,
        // or 335 on msdk.
        if (!isSpecialChannel() && !valneRen.data.GameData.getChannel().startsWith("FanTi") && !valneRen.data.GameData.getPlatform().startsWith("foreign") && !valneRen.data.GameData.getPlatform().startsWith("windowsPhone") && state == 1) {
            x1 = BaseUtil.getScreenW();
            y = BaseUtil.getScreenH() - 15 - BaseRes.getResHeight(13043, 0);
            if (valneRen.data.GameData.getPlatform().startsWith("msdk")) {
                y = BaseUtil.getScreenH() - 105 - BaseRes.getResHeight(13043, 0);
            }
            int x = (x1 - BaseRes.getResWidth(13043, 0)) / 2;

            BaseRes.drawPng(13043, x, y, 0);
        }


        if (state == 1) {
            // Start modes 0 and -100 show only the progress display instead of any login page.
            if (SplashScreen.startMode != 0 && SplashScreen.startMode != -100) {
                // When a sub-page other than loginMode 1 is open, the login form is drawn
                // underneath it and dimmed. The listed channels get only the dim layer, and
                // harmony channels draw the form only once login is ready.
                if (active && loginMode != 1) {
                    if (!valneRen.data.GameData.getChannel().equals("nine1IOS") && !valneRen.data.GameData.getChannel().equals("appstore") && !valneRen.data.GameData.getChannel().equals("m360") && !valneRen.data.GameData.getChannel().equals("rx360") && !valneRen.data.GameData.getChannel().equals("sogou")
                            && !valneRen.data.GameData.getChannel().equals("lenovo") && !valneRen.data.GameData.getChannel().equals("xiaomi") && !valneRen.data.GameData.getChannel().equals("djgame") && !valneRen.data.GameData.getChannel().startsWith("pps")
                            && !valneRen.data.GameData.getChannel().startsWith("rxbaoruan") && !valneRen.data.GameData.getChannel().startsWith("chinashouyou") && !valneRen.data.GameData.getChannel().startsWith("youxitang") && !valneRen.data.GameData.getChannel().startsWith("honor") && (!valneRen.data.GameData.getChannel().startsWith("harmony") || ButtonUi.CacheManager.isLoginReady())) {
                        drawLoginScreen();
                    }
                    BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }

                if (loginMode == 9) {
                    drawLogo();
                } else if (loginMode == 1) {
                    // In loginMode 1, the channels and platforms in this list show logos instead
                    // of the login form.
                    if (!valneRen.data.GameData.getChannel().startsWith("tencent") && !valneRen.data.GameData.getChannel().startsWith("XUCZB") && !valneRen.data.GameData.getChannel().startsWith("Nine1") && !valneRen.data.GameData.getChannel().equals("duoku") && !valneRen.data.GameData.getChannel().startsWith("nine1IOS")
                            && !valneRen.data.GameData.getPlatform().startsWith("appstoreUCZBIOS") && !valneRen.data.GameData.getPlatform().startsWith("TongbutuiIOS") && !valneRen.data.GameData.getPlatform().startsWith("PPzhushouIOS")
                            && !valneRen.data.GameData.getPlatform().startsWith("appstoreAppFame") && !valneRen.data.GameData.getChannel().equals("m360") && !valneRen.data.GameData.getChannel().equals("rx360") && !valneRen.data.GameData.getChannel().equals("sogou") && !valneRen.data.GameData.getChannel().equals("djgame")
                            && !valneRen.data.GameData.getChannel().equals("lenovo") && !valneRen.data.GameData.getPlatform().startsWith("facebookios") && !valneRen.data.GameData.getChannel().startsWith("pps") && !valneRen.data.GameData.getChannel().startsWith("rxbaoruan")
                            && (!valneRen.data.GameData.getPlatform().startsWith("facebookFlash") || !valneRen.data.GameData.getChannel().equals("g139")) && !valneRen.data.GameData.getChannel().startsWith("chinashouyou") && !valneRen.data.GameData.getChannel().startsWith("zhihuiyun")
                            && !valneRen.data.GameData.getChannel().startsWith("xiaomi") && !valneRen.data.GameData.getChannel().startsWith("youxitang") && !valneRen.data.GameData.getChannel().startsWith("dangleY") && !valneRen.data.GameData.getChannel().startsWith("honor") && (!valneRen.data.GameData.getChannel().startsWith("harmony") || ButtonUi.CacheManager.isLoginReady())) {
                        drawLoginScreen();
                    } else {
                        drawLogos();
                    }
                } else if (loginMode == 2) {
                    GameDialogUi.drawIlluContents();
                } else if (loginMode == 3) {
                    GameDialogUi.drawIlluContents();
                } else if (loginMode == 4) {
                    drawAnnounceList();
                } else if (loginMode == 5) {
                    DrawHelper.drawMessageBox(8321219);
                } else if (loginMode == 6) {
                    // Panel size and position come from the image each frame, so the close button
                    // follows the image size. The background itself is drawn at bgRect, not at
                    // panelX/panelY.
                    panelWidth2 = BaseRes.getResWidth(8505, 0);
                    panelHeight2 = BaseRes.getResHeight(8505, 0);
                    panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
                    panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
                    BaseRes.drawPng(8505, bgRect[0], bgRect[1], 0);
                    // The close button is aligned to the top-right corner of the panel.
                    int x = panelX + panelWidth2 - BaseRes.getResWidth(10352, 0);
                    y = panelY;
                    int flag_HelpCloseState = getTouchedButton() >= 0 ? 10352 : 10266; //关闭帮助
                    BaseRes.drawPng(flag_HelpCloseState, x, y, 0); //关闭按钮

                    int w = BaseRes.getResWidth(10174, 0);
                    int h = BaseRes.getResHeight(10174, 0);

                    // Options are spread evenly. The gap is (width - n*w)/(n+1), it is stored in
                    // contentY3, and option i starts at optionStartX + i*(w + gap). For example, a
                    // 400 px rect with 3 options of 100 px gives a gap of 25, so the options start
                    // 25, 150 and 275 px from bgRect[0].
                    optionStartX = bgRect[0] + (contentY3 = ((bgRect[2] - accountNames.length * w) / (accountNames.length + 1)));
                    // This centres the option row vertically inside bgRect.
                    contentX = bgRect[1] + (bgRect[3] - h) / 2;

                    int rh = BaseRes.getResHeight(bgRect2[0], 0);
                    int ch = AppCore.TextMetrics.centerOffset(10173, 0, BaseRes.getResWidth(10174, 0), 2);
                    int cy = BaseRes.getResHeight(10174, 0) - rh - ch;
                    int d = TextUtil2.resAlignY(bgPositions[0], 0, cy, 2);

                    // The focus frame is shown only when the last command was "NewHelpCmd". With
                    // any other command, focus becomes -1 and no frame matches.
                    int focus = ButtonUi.CacheManager.helpFocus;
                    if (ButtonUi.CacheManager.lastCommand == null || !ButtonUi.CacheManager.lastCommand.equals("NewHelpCmd")) {
                        focus = -1;
                    }
                    for (int i = 0; i < accountNames.length; i++) {
                        BaseRes.drawPng(10174, optionStartX + i * w + contentY3 * i, contentX, 0);

                        TextUtil.drawResAligned(contentX, ch, 0, bgRect2[i], AppCore.TextMetrics.columnX(contentY3, i, optionStartX + i * w, ch), 0);

                        BaseRes.drawPng(bgPositions[i], valneRen.data.LayoutMath.resAlignX(bgPositions[i], 0, w, 2, optionStartX + i * w + contentY3 * i), contentX + ch + rh + d + 0 - 10, 0);

                        if (focus == i) {
                            // The frame is 3 px larger than the option on every side.
                            DrawHelper.drawFrame(3, optionStartX + focus * (w + contentY3) - 3, contentX - 3, w + 6, h + 6);
                        }
                    }
                } else if (loginMode == 8) {
                    DrawHelper.drawMessageBox(8321219);
                } else if (loginMode == 7) {
                    clearCache();
                    throw null;
                } else if (loginMode == 10) {
                    drawPasswordUpdate();
                } else if (loginMode == 11) {
                    drawPasswordUpdate();
                    DrawHelper.drawMessageBox(8321219);
                } else if (loginMode == 13) {
                    // SMS verification login form
                    BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    // The SMS form takes every rect from GameData, so this code draws the form but
                    // does not lay it out.
                    int formX = valneRen.data.GameData.smsPanelRect[0];
                    int formY = valneRen.data.GameData.smsPanelRect[1];
                    int formW = valneRen.data.GameData.smsPanelRect[2];
                    BaseRes.drawPng(8505, formX, formY, 0);
                    DrawHelper.drawFrame(5, valneRen.data.GameData.smsTitleRect[0], valneRen.data.GameData.smsTitleRect[1], valneRen.data.GameData.smsTitleRect[2], valneRen.data.GameData.smsTitleRect[3]);
                    int fontH = BasePaint.getFontHeight();
                    String str = GameData.GameUtil.localize(2851, "di_\u70b9\u51fb\u83b7\u53d6\u9a8c\u8bc1\u7801\u63d0\u793a", null);
                    BasePaint.drawString(str, valneRen.data.LayoutMath.colorAlignX(14596231, str, formW, 2, formX), formY + (valneRen.data.GameData.smsTitleRect[1] - formY - fontH) / 2, 0);

                    int fieldX = valneRen.data.GameData.smsAccountRect[0];
                    int fieldY = valneRen.data.GameData.smsAccountRect[1];
                    int fieldH = valneRen.data.GameData.smsAccountRect[3];
                    BaseRes.drawPng(8550, fieldX, fieldY, 0);
                    str = valneRen.data.GameData.smsAccount;
                    int color = GameDialogUi.colors[0];
                    // An empty field shows a localized placeholder in a separate color instead of
                    // its value. The same rule applies to the phone and code fields below.
                    if (valneRen.data.GameData.smsAccount.equals("")) {
                        str = GameData.GameUtil.localize(1537, "di_\u6807\u9898\u8f93\u5165\u8d26\u53f7", null);
                        color = 3158064;
                    }
                    BasePaint.setColor(color);
                    BasePaint.drawString(str, fieldX + 10, fieldY + (fieldH - fontH) / 2, 0);
                    int dis = BaseRes.getResWidth(8655, 0) + 5;
                    valneRen.data.LayoutMath.drawPngAligned(fieldH, BaseRes.getResHeight(8655, 0), 2, fieldY, 8655, fieldX - dis, 0);

                    fieldX = valneRen.data.GameData.smsPhoneRect[0];
                    fieldY = valneRen.data.GameData.smsPhoneRect[1];
                    fieldH = valneRen.data.GameData.smsPhoneRect[3];
                    BaseRes.drawPng(8550, fieldX, fieldY, 0);
                    str = valneRen.data.GameData.smsPhone;
                    color = GameDialogUi.colors[0];
                    if (valneRen.data.GameData.smsPhone.equals("")) {
                        str = GameData.GameUtil.localize(2844, "di_\u8f93\u5165\u624b\u673a\u53f7\u7801", null);
                        color = 3158064;
                    }
                    BasePaint.setColor(color);
                    AppCore.TextMetrics.drawStringAligned(fieldH, fontH, 2, fieldY, str, fieldX + 10, 0);

                    fieldX = valneRen.data.GameData.smsCaptchaRect[0];
                    fieldY = valneRen.data.GameData.smsCaptchaRect[1];
                    int fieldW = valneRen.data.GameData.smsCaptchaRect[2];
                    fieldH = valneRen.data.GameData.smsCaptchaRect[3];
                    DrawHelper.drawFrame(31, fieldX, fieldY, fieldW, fieldH);

                    // smsFocus picks which control is highlighted: 6 is the captcha field, and 3,
                    // 4 and 5 are the resend, OK and back buttons.
                    if (valneRen.data.GameData.smsFocus == 6) {
                        DrawHelper.drawFrame(5, fieldX, fieldY, fieldW, fieldH);
                    }

                    str = valneRen.data.GameData.smsCaptcha;
                    int rowH = DrawHelper.digitHeight(5);
                    int gap = DrawHelper.digitWidth(5);
                    // Room for length + 1 digits is reserved and the block is centred in the
                    // field. For example, a 200 px field, 4 digits and a 20 px digit width give an
                    // offset of 50.
                    int numX = (fieldW - (str.length() + 1) * gap) / 2 + fieldX;
                    int numY = AppCore.TextMetrics.alignY(fieldH, rowH, 2, fieldY);
                    numX += DrawHelper.numberOffsetX(17, 5, numX, numY);
                    DrawHelper.drawNumber(5, BaseUtil.intValue(str), str.length(), numX, numY, true);

                    fieldX = valneRen.data.GameData.smsCodeRect[0];
                    fieldY = valneRen.data.GameData.smsCodeRect[1];
                    fieldH = valneRen.data.GameData.smsCodeRect[3];
                    BaseRes.drawPng(8550, fieldX, fieldY, 0);
                    str = valneRen.data.GameData.smsCode;
                    color = GameDialogUi.colors[0];
                    if (valneRen.data.GameData.smsCode.equals("")) {
                        str = GameData.GameUtil.localize(2845, "di_\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801", null);
                        color = 3158064;
                    }
                    BasePaint.setColor(color);
                    BasePaint.drawString(str, fieldX + 10, fieldY + (fieldH - fontH) / 2, 0);
                    long curtime = BaseUtil.getCurTime();

                    // resend button shows a countdown until the resend time has passed
                    if (valneRen.data.GameData.smsResendTime - curtime < 0) {
                        DrawHelper.drawImageButton(valneRen.data.GameData.smsResendRect[0], valneRen.data.GameData.smsResendRect[1], valneRen.data.GameData.smsResendRect[4], valneRen.data.GameData.smsResendRect[2], 12075, valneRen.data.GameData.smsFocus == 3);
                    } else {
                        DrawHelper.drawTextButton(valneRen.data.GameData.smsResendRect[0], valneRen.data.GameData.smsResendRect[1], valneRen.data.GameData.smsResendRect[4], valneRen.data.GameData.smsResendRect[2], "", true);
                        str = "" + (valneRen.data.GameData.smsResendTime - curtime) / 1000 + GameData.GameUtil.localize(2846, "di_\u91cd\u53d1", null);
                        BasePaint.setColor(14596231);
                        AppCore.TextMetrics.drawStringAligned(valneRen.data.GameData.smsResendRect[3], fontH, 2, valneRen.data.GameData.smsResendRect[1], str, AppCore.TextMetrics.alignX(str, valneRen.data.GameData.smsResendRect[2], 2, valneRen.data.GameData.smsResendRect[0]), 0);
                    }

                    DrawHelper.drawImageButton(valneRen.data.GameData.smsOkRect[0], valneRen.data.GameData.smsOkRect[1], valneRen.data.GameData.smsOkRect[4], valneRen.data.GameData.smsOkRect[2], 12076, valneRen.data.GameData.smsFocus == 4);
                    DrawHelper.drawImageButton(valneRen.data.GameData.smsBackRect[0], valneRen.data.GameData.smsBackRect[1], valneRen.data.GameData.smsBackRect[4], valneRen.data.GameData.smsBackRect[2], 10461, valneRen.data.GameData.smsFocus == 5);

                    // The pending SMS action is run from the draw pass, once on each frame that
                    // smsAction holds it.
                    if (valneRen.data.GameData.smsAction == 1) {
                        valneRen.data.GameData.requestSmsCode();
                    } else if (valneRen.data.GameData.smsAction == 2) {
                        valneRen.data.GameData.confirmSmsLogin();
                    } else if (valneRen.data.GameData.smsAction == 3) {
                        valneRen.data.GameData.closeSmsLogin();
                    }
                } else if (loginMode == 14) {
                    UserAgreement.drawPage();
                } else if (loginMode == 15) {
                    drawDialogState();
                } else if (loginMode == 16) {
                    handleMenuAction();
                } else if (loginMode == 17) {
                    UserAgreement.drawPage();
                } else if (loginMode == 18) {
                    UserAgreement.drawPage();
                } else if (loginMode == 19) {
                    valneRen.data.GameData.drawOverlayPage();
                }

                // This test compares the shown text with the localized timeout string, so it only
                // matches when that text is unchanged. When not agreed, timeoutNotice decides
                // whether the timeout text stays or is replaced by the retry hint.
                if (DrawHelper.messageVisible) {
                    BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    if (!agreed && DrawHelper.messageText.equals(GameData.GameUtil.localize(1129, "di_\u8054\u7f51\u8d85\u65f6", null))) {
                        if (ButtonUi.CacheManager.timeoutNotice) {
                            DrawHelper.messageText = GameData.GameUtil.localize(1129, "di_\u8054\u7f51\u8d85\u65f6", null);
                        } else {
                            DrawHelper.messageText = GameData.GameUtil.localize(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null);
                        }
                    }
                    DrawHelper.drawMessageBox(8321219);
                }
            } else {
                GameTimer.showProgress(2, 100, DrawHelper.waitHint, false);
            }
        } else if (state == 2) {
            // bodyState 8 shows only the message box, with no register form behind it.
            if (bodyState == 8) {
                DrawHelper.drawMessageBox(8321219);
            } else {
                if (active && bodyState != 1) {
                    drawRegisterScreen();
                    BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }

                if (bodyState == 1) {
                    drawRegisterScreen();
                } else if (bodyState == 2) {
                    GameDialogUi.drawIlluContents();
                } else if (bodyState == 4) {
                    GameDialogUi.drawIlluContents();
                } else if (bodyState == 5) {
                    UserAgreement.drawPage();
                } else if (bodyState == 6) {
                    clearCache();
                    throw null;
                } else if (bodyState == 7) {
                    drawFcmInputForm();
                } else if (bodyState == 9) {
                    UserAgreement.drawPage();
                } else if (bodyState == 10) {
                    valneRen.data.GameData.drawOverlayPage();
                }

                if (DrawHelper.messageVisible) {
                    BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    DrawHelper.drawMessageBox(8321219);
                }
            }
        } else if (state == 3) {
            if (loadState2 == 7) {
                UserAgreement.drawPage();
            } else {
                if (active && loadState2 != 1) {
                    drawCreateRole();
                    BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }

                if (loadState2 == 1) {
                    drawCreateRole();
                } else if (loadState2 == 5) {
                    DrawHelper.drawMessageBox(8321219);
                } else if (loadState2 == 6) {
                    drawCreateRole();
                    // Load progress is the second comma-separated field of the load state. When
                    // there is no state yet, it counts as 100. For example, "a,45" shows 45%.
                    String str = BaseExt.getResLoadState("sc/fiefScene.sc");
                    String pc = "100";

                    if (str != null) {
                        pc = ExtAPI.split(str, ",")[1];
                    }
                    DrawHelper.messageText = GameData.GameUtil.localize(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null) + "     " + BaseUtil.intValue(pc) + "%";
                    DrawHelper.drawMessageBox(8321219);
                }

                if (DrawHelper.messageVisible) {
                    BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    DrawHelper.drawMessageBox(8321219);
                }
            }
        } else if (state == 4) {
            drawPage();
        } else if (state == 5) {
            if (fallbackMode == 1) {
                drawServiceList();
            } else if (fallbackMode == 2) {
                drawServiceList();
            } else {
                // fadeOutPending is cleared on the first frame that draws fallbackMode 3.
                if (fallbackMode == 3) {
                    if (fadeOutPending) {
                        fadeOutPending = false;
                    }
                    DrawHelper.drawMessageBox(8321219);
                } else {
                    drawServiceList();
                }
            }

            if (DrawHelper.messageVisible) {
                BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                DrawHelper.drawMessageBox(8321219);
            }
        } else if (state == 6) {
            drawCountryPanel();
        } else if (state == 7) {
            if (networkMode == 1) {
                drawPasswordUpdate();
            }
        } else if (state == 8) {
            // The frame body starts below the header height of frame 9 and is shortened by the
            // same amount.
            DrawHelper.drawFrame(14, activationBounds[0], activationBounds[1] + DrawHelper.frameHeaderHeight(9), activationBounds[2], activationBounds[3] - DrawHelper.frameHeaderHeight(9));
            y = activationBounds[1] + DrawHelper.frameHeaderHeight(9) + 5;
            DrawHelper.drawTextBox(GameData.GameUtil.localize(1444, "di_\u60a8\u7684\u6fc0\u6d3b\u7801", null), activationBounds[0] + 5, y, activationBounds[0] + 5, y, activationBounds[2], activationBounds[3], GameDialogUi.colors[0], 0);
            DrawHelper.drawImageButton(activationButtons[1][0], activationButtons[1][1], 28, activationButtons[1][2], 3818, activationState == 1);
            DrawHelper.drawImageButton(activationButtons[2][0], activationButtons[2][1], 28, activationButtons[2][2], 2547, activationState == 2);
            DrawHelper.drawTextButton(activationButtons[0][0], activationButtons[0][1], 31, activationButtons[0][2], "", activationState == 0);
            DrawHelper.drawFrame(5, activationButtons[0][0], activationButtons[0][1], activationButtons[0][2], activationButtons[0][3]);
            // Input text is drawn in its overflow form once its width reaches the field width
            // minus the 5 px padding on each side.
            ButtonUi.CacheManager.drawInputText("activityAcc", activationCode, activationButtons[0][0] + 5, AppCore.TextMetrics.alignY(activationButtons[0][3], GameDialogUi.fontHeight, 2, activationButtons[0][1]), activationButtons[0][2], BasePaint.getStringWidth(activationCode) >= activationButtons[0][2] - 10, GameDialogUi.colors[0]);
            // activationState indexes activationButtons, so it must stay in 0..2. Index 0 is the
            // code field, and 1 and 2 are the two image buttons.
            DrawHelper.drawFrame(3, activationButtons[activationState][0] - 2, activationButtons[activationState][1] - 2, activationButtons[activationState][2] + 4, activationButtons[activationState][3] + 4);
        } else if (state == 9) {
            drawScreen2();
        } else if (state == 10) {
            clearLoadState();
        } else if (state == 11) {
            if (changed) {
                BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }

            if (closeFlag == 1) {
                DrawHelper.drawMessageBox(8321219);
            } else if (closeFlag == 2) {
                DrawHelper.drawMessageBox(8321219);
            } else if (closeFlag == 3) {
                DrawHelper.drawMessageBox(8321219);
            } else if (closeFlag == 4) {
                DrawHelper.drawMessageBox(8321219);
            }

            if (DrawHelper.messageVisible) {
                BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                DrawHelper.drawMessageBox(8321219);
            }
        } else if (state == 14) {
            valneRen.data.GameData.drawStatePage();
            throw null;
        } else if (state == 15) {
            UserAgreement.drawPage();
        } else if (state == 16) {
            UserAgreement.drawPage();
        }

        // This loading hint strip is drawn after every state page, so it shows over any of them.
        // The strip is one font height plus 8 px tall and sits on the bottom screen edge. For
        // example, with a 20 px font and a 480 px screen it covers y 452 to 480, and the text is
        // centred in it.
        if (selectedIndex >= 0 || lastTime2 == 0L) {
            int fontH = BasePaint.getFontHeight();
            int w = BaseUtil.getScreenW();
            int h = fontH + 8;
            y = BaseUtil.getScreenH() - h;
            BasePaint.fillAlphaRect(0, 70, 0, y, w, h);
            String str = GameData.GameUtil.localize(2993, "di_\u6570\u636e\u52a0\u8f7d\u8010\u5fc3\u7b49\u5f85\u63cf\u8ff0", null);
            AppCore.TextMetrics.drawStringAligned(h, fontH, 2, y, str, valneRen.data.LayoutMath.colorAlignX(13421772, str, w, 2, 0), 0);
        }

        // The notice is drawn after the state pages and the loading strip, so it covers them. Its
        // text starts at ry - scrollY and is clipped to the layout rect, which gives the
        // scrolling.
        if (busy) {
            BasePaint.fillAlphaRect(0, 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            DrawHelper.drawFrame(27, noticeFrameRect[0], noticeFrameRect[1], noticeFrameRect[2], noticeFrameRect[3]);
            BaseRes.drawPng(noticeCloseIndex == 0 ? 10352 : 10266, noticeCloseRect[0], noticeCloseRect[1], 0);
            BasePaint.setColor(13434624);

            String str = noticeTitle;

            BasePaint.drawString(str, AppCore.TextMetrics.alignX(str, noticeTitleRect[2], 2, noticeTitleRect[0]), noticeTitleRect[1] + (noticeTitleRect[3] - BasePaint.getFontHeight()) / 2, 0);

            short[] rt = ButtonUi.CacheManager.getLayout("importantNotice");
            short rx = rt[0];
            short ry = rt[1];
            short rw = rt[2];
            short rh1 = rt[3];
            // Layout indices read here: 0..3 are the text rect x, y, w and h, and 5 is the current
            // scroll offset.
            short scrollY = rt[5];
            AppCore.TextMetrics.drawPanel(rh1, 20, 5, rx - 10, ry - 10, rw + 20, 13421772);

            str = noticeBody;
            int top = ry - scrollY;
            // drawStringRect returns the bottom y of the drawn text, so subtracting top gives the
            // text height.
            y = BasePaint.drawStringRect(str, rx, top, rx, ry, rw, rh1) - top;

            // remember the text height so the notice can be scrolled
            if (y < rt[7]) {
                ButtonUi.CacheManager.setContentSize("importantNotice", rw, y);
            }
        }

        // These overlays come last, so they sit on top of everything else drawn this frame,
        // notices included.
        if (ready) {
            UserAgreement.drawPage();
        }

        if (exitPending) {
            UserAgreement.drawPage();
        }

        if (scrollOffset2 == 1) {
            DrawHelper.drawMessageBox(8321219);
        }
    }

}
