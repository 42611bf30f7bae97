package valneRen.game;

import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.HuaweiAPI;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

public class LoginScreen {
    public static String accountTag;
    public static int accountInputRect;
    public static int backRect;
    public static int listOffsetX;
    public static int listOffsetY;
    public static int listRowCount;
    public static boolean listLoaded;
    public static int selectedIndex;
    public static String gameKey;
    public static int serverStatus;
    public static byte loginAttemptCount;
    public static int blinkTick;
    public static String[][] itemNames;
    public static String[][] itemDescs;
    public static int flowState;
    public static String[][] itemAuthors;
    public static String pendingAccount;
    public static String[][] hostNames;
    public static boolean loginFromCache;
    public static byte[][] itemFlags;
    public static int dialogState;
    public static int[][] itemCosts;
    public static int serverPage;
    public static String activeAccount;
    public static byte fallbackMode;
    public static int passwordFieldY;
    public static int[][] itemCosts2;
    public static boolean activeRemember;
    public static byte flowStep;
    public static String[][] itemTags;
    public static int dialogButton;
    public static byte loginMode;
    public static short[] passwordLayoutRect;
    public static long lastTickTime2;
    public static int[] dialogRect;
    public static String[][] itemPaths;
    public static int[] buttonRect;
    public static String[][][] serverExtras;
    public static byte loginState;
    public static int[] closeButtonRect;
    public static int selectedServer = -1;
    public static int[] confirmButtonRect;
    public static long requestTime = -1L;
    public static int[] fieldPositions;
    public static int realNameTipY;
    public static short[] buttonRowXs;
    public static byte tabIndex;
    public static boolean directEnter;
    public static int serverCount;
    public static int zoneCount;
    public static short[] passwordRowXs;
    public static int zoneIndex;
    public static String[] zoneNames;
    public static int[] zoneIds;
    public static boolean awaitingLogin;
    public static boolean active2 = true;
    public static short[] passwordRowYs;
    public static int[] serverIds;
    public static String[] serverLabels;
    public static short[] realNameRowXs;
    public static long lastLoginTime2;
    public static short[] realNameRowYs;
    public static short[] listRowXs;
    public static long lastTime2;
    public static short[] listRowYs;
    public static int retryCount;
    public static int scrollX;
    public static int cursorX;
    public static int panelWidth2 = 360;
    public static int panelHeight2 = 240;
    public static int cursorY;
    /**
     * Computed once from the default 360x240 size; both draw methods recompute it from the image
     * size.
     */
    public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;
    public static String infoPanelKey = "infopanelbegin";
    public static String accountText = "";
    public static String passwordText = "";
    public static boolean autoLogin = true;
    public static short[] iconIds = null;
    public static String passwordText3 = "";
    public static boolean agreementChecked = false;
    public static int[] slotValues = new int[18];
    public static String noticeText = "";
    public static boolean noticeShown = false;
    public static boolean[] optionFlags = {true, false};
    public static boolean optionsOpen = false;
    public static short[] tabIconIds = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
    public static byte[] leftTabIds = {0, 1, 2, 3, 12, 13, 14, 15};
    public static byte[] rightTabIds = {4, 5, 6, 7, 8, 9, 10, 11};
    public static String countryLabel = GameUtil.localize(1958, "di_\u56fd\u6c49", null);
    public static long countryId = 1L;
    public static String loginListKey = "comlistLogin";
    public static String currentServer = "";
    public static byte loginFocus = 0;
    public static int inputMode = 2;
    public static String comListPasswordChange = "comlistpasswordchange";
    public static String[] passwordInputValues = {"", "", "", ""};
    public static String realNameListKey = "comlistpasswordrealname";
    public static String[] realNameValues = {"", ""};
    public static String tipText = "";
    public static String accountTokenText = "";
    public static boolean switchingServer;
    public static String serverName;

    /**
     * Returns -1 while nothing has finished. Otherwise it returns a result code; a paging result
     * of 1 or 2 is mapped from flowStep, giving 2 for step 2 and 3 for steps 0, 1, 3 and 4.
     */
    public static int checkLoginStatus() {
        int j = -1;
        if (DrawHelper.waiting) {
            int i = DrawHelper.pollDialogResult();
            // Once the waiting dialog returns any answer, the wait flag is cleared first, so the
            // load is requested only once.
            if (i >= 0) {
                DrawHelper.waiting = false;
                requestLoad("bakload", 0, 0);
            }
        } else if (fallbackMode == (byte) 1) {
            // This branch matches the default branch below, except that a paging result of 0 is
            // passed through here instead of becoming 9.
            int touchResult = handleServicePaging();
            if (touchResult == 2 || touchResult == 1) {
                if (flowStep == (byte) 0) {
                    j = 3;
                } else if (flowStep == (byte) 1) {
                    j = 3;
                } else if (flowStep == (byte) 2) {
                    j = 2;
                } else if (flowStep == (byte) 3 || flowStep == (byte) 4) {
                    j = 3;
                }
            } else {
                j = touchResult;
            }
        } else if (fallbackMode == (byte) 2) {
            int i = DrawHelper.pollDialogResult();
            if (i == 0) {
                startLogin2();
            }
        } else if (fallbackMode == (byte) 3) {
            checkUpdateResources();
        } else {
            int touchResult = handleServicePaging();
            if (touchResult == 2 || touchResult == 1) {
                if (flowStep == (byte) 0) {
                    j = 3;
                } else if (flowStep == (byte) 1) {
                    j = 3;
                } else if (flowStep == (byte) 2) {
                    j = 2;
                } else if (flowStep == (byte) 3 || flowStep == (byte) 4) {
                    j = 3;
                }
            } else {
                // 0 means the paging finished without a choice
                j = touchResult == 0 ? 9 : touchResult;
            }
        }
        return j;
    }

    public static void drawPasswordUpdate() {// 密码页面绘制
        // The panel is re-centred from the image size on every frame. This replaces the 360x240
        // defaults computed when the class loads.
        panelWidth2 = BaseRes.getResWidth(10455, 0);
        panelHeight2 = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
        BaseRes.drawPng(10455, panelX, panelY, 0);
        GameUtil.drawText(comListPasswordChange, true, false);
        BaseRes.drawPng(10456, passwordLayoutRect[0] + 10, passwordLayoutRect[1] + passwordFieldY, 0);
        String[] passwordRowLabelKeys = {"passwordUpdateInput1", "passwordUpdateInput2", "passwordUpdateInput3", "passwordUpdateInput4", "passwordUpdateSure", "passwordUpdateRetrun"};
        short[] iArr = new short[]{(short) 10457, (short) 10458, (short) 10459, (short) 10460};
        BaseRes.drawPng(10463, GameUtil.lookupValue(comListPasswordChange, passwordRowLabelKeys[0]) - 10, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[0]), 0);
        BaseRes.drawPng(10463, GameUtil.lookupValue(comListPasswordChange, passwordRowLabelKeys[1]) - 10, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[1]), 0);
        BaseRes.drawPng(10463, GameUtil.lookupValue(comListPasswordChange, passwordRowLabelKeys[2]) - 10, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[2]), 0);
        BaseRes.drawPng(10463, GameUtil.lookupValue(comListPasswordChange, passwordRowLabelKeys[3]) - 10, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[3]), 0);
        // The close image is swapped while any button is being touched. Both images are placed
        // using the 10352 width, so they should share one size.
        BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266, (panelX + panelWidth2) - BaseRes.getResWidth(10352, 0), panelY, 0);
        for (int i = 0; i < 4; i++) {
            // Each label is centred vertically in a row of height retryCount. Example: retryCount
            // 40 with a 20 px label puts it 10 px below the row top.
            BaseRes.drawPng(iArr[i], passwordLayoutRect[0], GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[i]) + ((retryCount - BaseRes.getResHeight(iArr[i], 0)) / 2), 0);
        }
        blinkTick++;
        // The caret appears only when focus is on one of the four input rows. Indices 4 and 5 in
        // the key list are the confirm and return buttons, which take no caret.
        if (GameUtil.getByteAttr(comListPasswordChange) >= 0 && GameUtil.getByteAttr(comListPasswordChange) < 4 && blinkTick % 40 < 20) {
            // The reset only runs during a visible phase, so it first fires at 320. Since 320 is a
            // multiple of 40, going from 319 to 0 keeps the 20-frames-on, 20-frames-off blink in
            // step while the counter stays small.
            if (blinkTick > 300) {
                blinkTick = 0;
            }
            String passWord;
            byte element = GameUtil.getByteAttr(comListPasswordChange);
            if (!passwordInputValues[element].equals("")) {
                passWord = "******";
            } else {
                passWord = passwordInputValues[element];
            }

            // On platform 3, each typed character becomes one '*', so the caret offset follows the
            // real length. Elsewhere, any non-empty entry shows a fixed six-star mask whatever its
            // length.
            if (BaseExt.getCurPatForm() == 3) {
                passWord = "";
                for (int j = 0; j < passwordInputValues[element].length(); j++) {
                    passWord = android.support.v13.app.a_2.i(passWord, "*");
                }
            }
            int textWidth;
            // Row 0 is drawn in clear text (see the drawing loop below), so its caret is placed
            // from the raw value's width. The other rows use the masked string's width.
            if (element == 0) {
                int i2 = GameUtil.lookupValue(comListPasswordChange, passwordRowLabelKeys[GameUtil.getByteAttr(comListPasswordChange)]) - 5;
                // The text width is capped at the field image width minus 15, so the caret never
                // runs past the field's right edge, even when the value is wider than the box.
                if (BasePaint.getStringWidth(passwordInputValues[0]) <= BaseRes.getResWidth(10463, 0) - 15) {
                    textWidth = BasePaint.getStringWidth(passwordInputValues[0]);
                } else {
                    textWidth = BaseRes.getResWidth(10463, 0) - 15;
                }
                BasePaint.drawString("|", i2 + textWidth, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[GameUtil.getByteAttr(comListPasswordChange)]) + ((BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2) + 3, 0);
            } else {
                int i2 = GameUtil.lookupValue(comListPasswordChange, passwordRowLabelKeys[GameUtil.getByteAttr(comListPasswordChange)]) - 5;
                if (BasePaint.getStringWidth(passWord) <= BaseRes.getResWidth(10463, 0) - 15) {
                    textWidth = BasePaint.getStringWidth(passWord);
                } else {
                    textWidth = BaseRes.getResWidth(10463, 0) - 15;
                }
                BasePaint.drawString("|", i2 + textWidth, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[GameUtil.getByteAttr(comListPasswordChange)]) + ((BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2) + 3, 0);
            }
        }
        for (int z2 = 0; z2 < 4; z2++) {
            String passWord;
            if (z2 == 0) {
                // Row 0 is never masked on non-3 platforms. Rows 1 to 3 are masked only when they
                // hold text.
                passWord = passwordInputValues[z2];
            } else if (!passwordInputValues[z2].equals("")) {
                passWord = "******";
            } else {
                passWord = passwordInputValues[z2];
            }

            if (BaseExt.getCurPatForm() == 3) {
                passWord = "";
                for (int j = 0; j < passwordInputValues[z2].length(); j++) {
                    passWord = android.support.v13.app.a_2.i(passWord, "*");
                }
            }
            int gx = GameUtil.lookupValue(comListPasswordChange, passwordRowLabelKeys[z2]) - 5;
            int rowY = GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[z2]);
            DrawHelper.drawClippedText(passWord, gx, LayoutMath.centerY(BaseRes.getResHeight(4434, 0), 2, rowY, 5),
                    BaseRes.getResWidth(10463, 0) - 15, GameDialogUi.textColors[0]);
        }
    }

    public static void onLoginTick() {
        // The counter is raised before the empty-field check, so rejected attempts count too. From
        // the second attempt on, the HTTP passports are closed after the login is sent.
        LoginScreen.loginAttemptCount++;
        // Empty account or password is rejected only while active2 is set. When it is not set, the
        // login is sent even with empty fields.
        if (active2 && (accountText.equals("") || passwordText.equals(""))) {
            DrawHelper.showMessage(LoginFlow.httpStatusText[3]);
        } else {
            DrawHelper.showLoading(LoginFlow.httpStatusText[1]);
            LoginFlow.sendLogin(lastLoginTime2);
            if (LoginScreen.loginAttemptCount >= 2) {
                GameUtil.closeHttpPassports();
            }
            HuaweiAPI.CheckQuerypurchases();
        }
    }

    public static int stepLoginFlow() {
        if (flowState == 0) {
            if (DrawHelper.pollDialogResult() >= 0) {
                return 0;
            }
            // An empty response code means the reply has not arrived yet, so this state is
            // re-checked on the next call. "-1" shows pendingAccount as the message and then waits
            // for it to be dismissed.
            String response = LoginFlow.responseCode;
            if (!response.equals("")) {
                if (response.equals("-1")) {
                    DrawHelper.showMessage(pendingAccount);
                    DrawHelper.waiting = false;
                    flowState = 1;
                } else {
                    activeAccount = pendingAccount;
                    activeRemember = loginFromCache;
                    dialogState = 0;
                    dialogButton = -1;
                    int screenW = BaseUtil.getScreenW();
                    int screenH = BaseUtil.getScreenH();
                    int resWidth = BaseRes.getResWidth(8505, 0);
                    int resHeight = BaseRes.getResHeight(8505, 0);
                    // The content box is 50 px narrower than the dialog image. Example: a 400 px
                    // image gives a 350 px box starting 45 px below the dialog top.
                    int contentW = resWidth - 50;
                    int dialogX = (screenW - resWidth) / 2;
                    int dialogY = (screenH - resHeight) / 2;
                    int contentX = TextMetrics.centerIn(resWidth, contentW, 2, dialogX);
                    int contentY = dialogY + 45;
                    dialogRect = new int[]{dialogX, dialogY, resWidth, resHeight};
                    buttonRect = new int[]{contentX, contentY, contentW, 110};
                    int closeW = BaseRes.getResWidth(10266, 0);
                    int closeH = BaseRes.getResHeight(10266, 0);
                    closeButtonRect = new int[]{LayoutMath.alignX(dialogX, resWidth, closeW, 1), dialogY + 1, closeW, closeH, 10266};
                    int confirmW = DrawHelper.getButtonWidth(28);
                    int confirmH = DrawHelper.getButtonHeight(28);
                    // The confirm button sits 22 px below the 110 px content box. The fifth slot
                    // in this array and in the close rect holds the id passed when the button was
                    // built.
                    confirmButtonRect = new int[]{TextMetrics.centerIn(contentW, confirmW, 2, contentX), contentY + 110 + 22, confirmW, confirmH, 28};
                    flowState = 2;
                }
            }
        } else if (flowState == 1) {
            if (DrawHelper.pollDialogResult() >= 0) {
                return 0;
            }
        } else if (flowState == 2) {
            int touchResult;
            if (dialogState == 0) {
                // A press (0) only records which button is under the pointer. The release (2) acts
                // on that recorded button, so dialogButton must survive from press to release.
                int l = DrawHelper.pollTouch();
                if (l == 0) {
                    if (BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3])) {
                        DrawHelper.drawPressed(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                        dialogButton = 0;
                    } else if (BaseInput.isPointerAction(1, confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2], confirmButtonRect[3])) {
                        DrawHelper.drawPressed(confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2], confirmButtonRect[3]);
                        dialogButton = 1;
                    } else {
                        dialogButton = -1;
                    }
                    touchResult = -1;
                } else if (l == 2) {
                    // Releasing on close ends the flow with 0. Releasing on confirm loads online
                    // data and switches the dialog to panel mode. Any other release just clears
                    // the highlight.
                    if (dialogButton == 0) {
                        BaseInput.clearState();
                        touchResult = 0;
                    } else {
                        if (dialogButton == 1) {
                            loadOnlineData(activeRemember);
                            dialogState = 1;
                        }
                        dialogButton = -1;
                        BaseInput.clearState();
                        touchResult = -1;
                    }
                } else {
                    touchResult = -1;
                }
            } else if (dialogState == 1) {
                // In panel mode, only a panel result of 0 or 1 ends the flow; every other value is
                // folded to -1 so the dialog stays open.
                touchResult = getPanelState();
                if (touchResult != 0) {
                    if (touchResult == 1) {
                        touchResult = 1;
                    } else {
                        touchResult = -1;
                    }
                }
            } else {
                touchResult = -1;
            }
            if (touchResult == 0) {
                return 0;
            } else if (touchResult == 1) {
                return 0;
            }
        } else if (flowState == 3) {
            int k = DrawHelper.pollDialogResult();
            if (k == 0) {
                String confirmText = GameUtil.localize(3149, "di_\u786e\u5b9a\u6ce8\u9500\u8d26\u53f7", null);
                flowState = 5;
                DrawHelper.showConfirm(confirmText, 0);
            } else if (k == 1) {
                return 2;
            }
        } else if (flowState == 4) {
            if (DrawHelper.pollDialogResult() >= 0) {
                return 2;
            }
            // This state always returns on its first call. It returns 1 only if logoffPending has
            // been set again after state 5 cleared it; otherwise it returns 2.
            if (GameData.logoffPending) {
                return 1;
            }
            return 2;
        } else if (flowState == 5) {
            int k = DrawHelper.pollDialogResult();
            if (k == 0) {
                // Only the confirmed answer (0) sends the request and goes to state 4. Answer 1
                // returns 2, and no answer yet keeps state 5.
                GameUtil.sendRequest(40,
                        android.support.v13.app.a_2.q("/system/user/cancellogoff.action?", "session=")
                                .append(GameUtil.userName).toString());
                GameData.logoffPending = false;
                DrawHelper.showLoading(GameUtil.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                flowState = 4;
            } else if (k == 1) {
                return 2;
            }
        }
        return -1;
    }

    public static void drawRealnameAuth() {
        panelWidth2 = BaseRes.getResWidth(10455, 0);
        panelHeight2 = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
        BaseRes.drawPng(10455, panelX, panelY, 0);
        GameUtil.drawText(realNameListKey, true, false);
        String str2 = GameUtil.localize(3075, "di_\u56fd\u5bb6\u5b9e\u540d\u8ba4\u8bc1\u63d0\u793a", null);
        // The tip width is the panel width minus the left margin on both sides. Example: panel 500
        // wide at x 150 with rows at x 190 gives 500 - 2*40 = 420.
        int resW = panelWidth2 - (2 * (buttonRowXs[0] - panelX));
        int line_h_ = TextMetrics.lineHeight(2, 2);
        DrawHelper.drawWrappedText(str2, buttonRowXs[0], panelY + realNameTipY, buttonRowXs[0], panelY + realNameTipY, resW, line_h_, 8708054, 19736);
        String[] passwordRowLabelKeys = {"passwordRealnameInput1", "passwordRealnameInput2", "passwordRealnameSure", "passwordRealnameRetrun"};
        short[] iArr = new short[]{(short) 10632, (short) 10633};
        BaseRes.drawPng(10654, GameUtil.lookupValue(realNameListKey, passwordRowLabelKeys[0]) - 10, GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[0]), 0);
        BaseRes.drawPng(10654, GameUtil.lookupValue(realNameListKey, passwordRowLabelKeys[1]) - 10, GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[1]), 0);
        BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266, (panelX + panelWidth2) - BaseRes.getResWidth(10352, 0), panelY, 0);
        for (int i = 0; i < 2; i++) {
            BaseRes.drawPng(iArr[i], buttonRowXs[0], GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[i]) + ((retryCount - BaseRes.getResHeight(iArr[i], 0)) / 2), 0);
        }
        blinkTick++;
        byte focus = GameUtil.getByteAttr(realNameListKey);
        if (focus == 0) {
            if (blinkTick % 40 < 20) {
                int textWidth;
                if (blinkTick > 300) {
                    blinkTick = 0;
                }
                int i2 = GameUtil.lookupValue(realNameListKey, passwordRowLabelKeys[focus]) - 5;
                if (BasePaint.getStringWidth(realNameValues[0]) <= BaseRes.getResWidth(10654, 0) - 15) {
                    textWidth = BasePaint.getStringWidth(realNameValues[0]);
                } else {
                    textWidth = BaseRes.getResWidth(10654, 0) - 15;
                }
                BasePaint.drawString("|", i2 + textWidth, GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[focus]) + ((BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2) + 3, 0);
            }
        } else if (focus == 1 && blinkTick % 40 < 20) {
            int textWidth;
            if (blinkTick > 300) {
                blinkTick = 0;
            }
            int i2 = GameUtil.lookupValue(realNameListKey, passwordRowLabelKeys[focus]) - 5;
            if (BasePaint.getStringWidth(realNameValues[1]) <= BaseRes.getResWidth(10654, 0) - 15) {
                textWidth = BasePaint.getStringWidth(realNameValues[1]);
            } else {
                textWidth = BaseRes.getResWidth(10654, 0) - 15;
            }
            BasePaint.drawString("|", i2 + textWidth, GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[focus]) + ((BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2) + 3, 0);
        }
        int resW_ = BaseRes.getResWidth(10654,  0);
        for (int k3 = 0; k3 < 2; k3++) {
            int gx = GameUtil.lookupValue(realNameListKey, passwordRowLabelKeys[k3]) - 5;
            int rowY = GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[k3]);
            int gy = LayoutMath.centerY(BaseRes.getResHeight(4434, 0), 2, rowY, 5);
            // An empty field shows a placeholder hint in its own colour instead of the value. A
            // filled field is clipped 15 px short of the field image.
            if (realNameValues[k3].equals("")) {
                BasePaint.setColor(3158064);
                if (k3 == 0) {
                    str2 = GameUtil.localize(3077, "di_\u8bf7\u586b\u5199\u771f\u5b9e\u59d3\u540d", null);
                } else {
                    str2 = GameUtil.localize(3078, "di_\u8bf7\u586b\u5199\u771f\u5b9e\u6709\u6548\u7684\u8eab\u4efd\u8bc1\u53f7", null);
                }
                LayoutMath.drawHint(str2, resW_, 2, gx, str2, gy, 0);
            } else {
                DrawHelper.drawClippedText(realNameValues[k3], gx, gy, resW_ - 15, GameDialogUi.textColors[0]);
            }
        }
    }

    public static void handleLoginResult(int result) {
        String name = "";
        if (result == 0) {
            awaitingLogin = false;
            // directEnter skips server selection and goes straight to setup with flowStep 2.
            if (LoginScreen.directEnter) {
                loginState = 5;
                flowStep = 2;
                enterGameSetup();
            } else {
                int state;
                if (itemNames != null) {
                    // Group 0 is used only when its first entry exists. If that entry exists but
                    // its flag is below 2, groups 1 and 2 are not searched and the result falls
                    // back to setup.
                    if (itemNames[0] == null || itemNames[0].length <= 0 || itemNames[0][0] == null) {
                        state = -1;
                        if (itemNames[1] != null) {
                            for (int i2 = 0; i2 < itemNames[1].length; i2++) {
                                // The first entry in group 1 with flag 3 or 4 wins. Group 2 is
                                // searched only if group 1 gave nothing. All item arrays are read
                                // at the same [group][index], so they must stay parallel.
                                if (itemNames[1][i2] != null && (itemFlags[1][i2] == (byte) 3 || itemFlags[1][i2] == (byte) 4)) {
                                    setPageParams(itemDescs[1][i2], itemNames[1][i2], itemAuthors[1][i2], i2, 1, 0, itemCosts[1][i2], itemCosts2[1][i2], hostNames[1][i2], itemPaths[1][i2], serverExtras[1][i2], itemFlags[1][i2], itemTags[1][i2]);
                                    state = 0;
                                    break;
                                }
                            }
                        }
                        if (state == -1 && itemNames[2] != null) {
                            for (int i3 = 0; i3 < itemNames[2].length; i3++) {
                                if (itemNames[2][i3] != null && (itemFlags[2][i3] == (byte) 3 || itemFlags[2][i3] == (byte) 4)) {
                                    setPageParams(itemDescs[2][i3], itemNames[2][i3], itemAuthors[2][i3], i3, 2, 0, itemCosts[2][i3], itemCosts2[2][i3], hostNames[2][i3], itemPaths[2][i3], serverExtras[2][i3], itemFlags[2][i3], itemTags[2][i3]);
                                    state = 0;
                                    break;
                                }
                            }
                        }
                    } else if (itemFlags[0][0] >= (byte) 2) {
                        setPageParams(itemDescs[0][0], itemNames[0][0], itemAuthors[0][0], 0, 0, 2, itemCosts[0][0], itemCosts2[0][0], hostNames[0][0], itemPaths[0][0], serverExtras[0][0], itemFlags[0][0], itemTags[0][0]);
                        currentServer = serverName;
                        state = 0;
                    } else {
                        state = -1;
                    }
                } else {
                    state = -1;
                }
                if (state == -1) {
                    loginState = 5;
                    flowStep = 0;
                    enterGameSetup();
                } else {
                    // An empty server label is replaced with a localized default before it is
                    // shown.
                    if (currentServer.equals("")) {
                        currentServer = GameUtil.localize(2043, "di_\u6807\u9898\u65e0", null);
                    }
                    GameUtil.setServerUrl(gameKey);
                    // Status 0 enters the server directly. Statuses 1 and 2 show a message and
                    // return to setup with flowStep 3. Any other status sends login info and
                    // waits.
                    if (serverStatus == 0) {
                        GameUtil.selectedGameKey = gameKey;
                        DrawHelper.showLoading(GameUtil.localize(1465, "di_\u8054\u7f51\u8f6c\u670d\u89d2\u8272", null));
                        enterGame(accountTag);
                        LoginScreen.switchingServer = true;
                        requestLoad("bakload", 0, 0);
                    } else if (serverStatus == 1) {
                        name = "服务名";
                        DrawHelper.showMessage(GameUtil.localize(1635, "re_\u63d0\u793a\u6b63\u7ef4\u62a4", new String[][]{new String[]{name, serverName}}));
                        enterGameSetup();
                        flowStep = 3;
                        loginState = 5;
                    } else if (serverStatus == 2) {
                        name = "服务名";
                        DrawHelper.showMessage(GameUtil.localize(1636, "re_\u63d0\u793a\u5df2\u4eba\u6ee1", new String[][]{new String[]{name, serverName}}));
                        enterGameSetup();
                        flowStep = 3;
                        loginState = 5;
                    } else {
                        loginMode = (byte) 0;
                        sendLoginInfo(GameUtil.userId, GameUtil.userName, GameData.getClientInfo());
                        DrawHelper.showLoading(GameUtil.localize(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", null));
                    }
                    // The password is stored only when auto-login is on; otherwise an empty string
                    // is saved in its place. This runs for every server status once a server entry
                    // was chosen.
                    GameUtil.saveAccount(accountText, autoLogin ? passwordText : "", accountTokenText, autoLogin);
                }
            }
        } else {
            DrawHelper.showMessage(GameUtil.localize(1506, "di_\u63d0\u793a\u8d26\u5bc6\u9519\u8bef", null));
        }
    }
}
