package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

// 登录流程 - 游戏设置、账号绑定、区服列表、激活码等界面
public class LoginFlow {

    public static int connMode;
    public static String accPanelId;
    public static String bindPanelKey;
    public static int bindingStep;
    public static byte gameSetPhase;
    public static byte modeFlag;
    public static int[] colorTable;
    public static final byte[] byteFlags;
    public static boolean bindingPending;
    public static String accountName;
    public static String accountPassword;
    public static boolean areaLoaded;
    public static int currentPartitions;
    public static int panelWidth;
    public static int panelHeight;
    public static String[] partitionNames;
    public static String[][] serverNames;
    public static byte partitionSelection;
    public static byte partitionFocus;
    public static int accountFieldIndex;
    public static int pageIndex;
    public static int pageCount;
    public static int itemCount;
    public static byte loginStep;
    public static String noticeText;
    public static short serverIndex;
    public static boolean partitionLoaded;
    public static final short[][] iconPairs;

    public static void showGameSettings() {
        currentPartitions = 36;
        // Rows share the list height (panelRect[5] - 10) over 18 rows, less 3, but are never below
        // 30. Example: panelRect[5] 550 gives 540/18 - 3 = 27, which is raised to 30.
        int h = (GameDialogUi.panelRect[5] - 10) / 18 - 3;
        if (h < 30) {
            h = 30;
        }
        GameData.GameUtil.clearPanel("gameset");
        short[] gameRect = new short[4];
        gameRect[0] = (short) (GameDialogUi.panelRect[0] + 5);
        gameRect[1] = (short) (GameDialogUi.panelRect[4] + 5);
        gameRect[2] = (short) (GameDialogUi.panelRect[2] - 30);
        gameRect[3] = (short) (GameDialogUi.panelRect[5] - 10);
        // 列表新建时加入 18 行设置项
        if (GameData.GameUtil.setListRect("gameset", gameRect) == 0) {
            for (int i = 0; i < 18; ++i) {
                GameData.GameUtil.addListRow("gameset", h + 0);
            }
        }
        // The selection returns to the first row each time the screen opens.
        GameData.GameUtil.setListSelection("gameset", 0);
        int availH = DrawHelper.getButtonWidth(40);
        GameData.GameUtil.setPanelActive("gameset", true);
        ButtonUi.CacheManager.addButton("gameset_sure", 40, 2570, 2570, "", availH);
        ButtonUi.CacheManager.addButton("gameset_huifu", 40, 3775, 3775, "\u6062\u590d", availH);
        ButtonUi.CacheManager.addButton("gameset_return", 40, 2547, 2547, "", availH);
        if (GameData.GameUtil.initPanel("gameset") == 0) {
            int bottomY = GameDialogUi.bottomY;
            GameData.GameUtil.placeChild("gameset", "gameset_sure", GameDialogUi.panelRect[0], bottomY);
            // The restore button is centred. Example: width 240 and availH 60 put it at
            // panelRect[0] + 90.
            GameData.GameUtil.placeChild("gameset", "gameset_huifu", (GameDialogUi.panelRect[0] + (GameDialogUi.panelRect[2] - availH) / 2), bottomY);
            TextUtil2.placeRightButton(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], availH, "gameset", "gameset_return", bottomY);
        }
        // Every time the screen is shown, the 18 working values are reset to the defaults. Both
        // arrays need at least 18 entries.
        for (int i = 0; i < 18; ++i) {
            colorTable[i] = valneRen.data.GameConfig.defaultSettings[i];
        }
        gameSetPhase = 0;
    }

    public static void updateBinding() {
        int phase;
        // While a confirm is open, each call only polls its result. Any result other than 0 or 1
        // keeps bindingPending set, so the next call polls again.
        if (bindingPending) {
            phase = DrawHelper.getConfirmResult();
            if (phase == 0) {
                // Results passed to showOptionList: 3 when the account or password is empty, 5
                // when the password has fewer than 6 characters, 12 otherwise.
                if (accountText.equals("") || passwordText.equals("")) {
                    phase = 3;
                } else if (passwordText.length() < 6) {
                    phase = 5;
                } else {
                    phase = 12;
                }
                showOptionList(phase);
                bindingPending = false;
            } else if (phase == 1) {
                bindingPending = false;
            }
        } else {
            // phase stays 0 on this path and is the value passed to showConfirm for row 3.
            phase = 0;
            String str = BaseInput.getText("bindingAccount");
            // A non-empty entry replaces the stored text. An empty one leaves it unchanged, so a
            // field cannot be cleared this way.
            if (!str.equals("")) {
                accountText = str;
            }
            str = BaseInput.getText("bindingPassWord");
            if (!str.equals("")) {
                passwordText = str;
            }
            str = BaseInput.getText("bindingTelNum");
            if (!str.equals("")) {
                phoneText = str;
            }
            if (BaseExt.getCurPatForm() == 3) {
                accountText = BaseInput.getText("bindingAccount", accountText);
                passwordText = BaseInput.getText("bindingPassWord", passwordText);
                phoneText = BaseInput.getText("bindingTelNum", phoneText);
                if (bindingStep == 0) {
                    // Length limits passed here are 16 for the account, 10 for the password and 11
                    // for the phone number, the same as in the editors opened below.
                    BaseInput.showText(1, "bindingAccount", GameData.GameUtil.getLangText(1366, "di_\u8d26\u53f7", null), accountText, 0, 3, 16, 0, false);
                } else if (bindingStep == 1) {
                    BaseInput.showText(1, "bindingPassWord", GameData.GameUtil.getLangText(1367, "di_\u5bc6\u7801", null), passwordText, 0, 3, 10, 0, true);
                } else if (bindingStep == 2) {
                    BaseInput.showText(1, "bindingTelNum", GameData.GameUtil.getLangText(1536, "di_\u6807\u9898\u624b\u673a\u53f7\u7801", null), phoneText, 0, 3, 11, 0, true);
                }
            }
            // bindingStep is refreshed only here, after the platform 3 block above, so that block
            // always reopens the editor for the row selected on the previous call.
            bindingStep = GameData.GameUtil.getSelectedIndex(bindPanelKey);
            // An event state ending in "2" acts on the selected row: 0 to 2 open editors, 3 asks
            // for confirmation, 4 calls layoutButtons.
            if (GameData.GameUtil.getEventState(bindPanelKey, 3).endsWith("2")) {
                if (bindingStep == 0) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "bindingAccount", GameData.GameUtil.getLangText(1366, "di_\u8d26\u53f7", null), accountText, 0, 3, 16, 0, false);
                } else if (bindingStep == 1) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "bindingPassWord", GameData.GameUtil.getLangText(1367, "di_\u5bc6\u7801", null), passwordText, 0, 3, 10, 0, true);
                } else if (bindingStep == 2) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "bindingTelNum", GameData.GameUtil.getLangText(1536, "di_\u6807\u9898\u624b\u673a\u53f7\u7801", null), phoneText, 0, 3, 11, 0, true);
                } else if (bindingStep == 3) {
                    DrawHelper.showConfirm(GameData.GameUtil.getLangText(1478, "di_\u63d0\u793a\u786e\u5b9a\u7ed1\u4fe1", null), phase);
                    // Once set, the next call takes the confirm branch instead of reading input
                    // fields.
                    bindingPending = true;
                } else if (bindingStep == 4) {
                    layoutButtons();
                }
            }
        }
    }

    public static int contentCount;
    public static byte activityOption;
    public static String activationCode;
    public static short[][] buttonRects;
    public static String chooseCountryKey;
    public static String[] menuLabels;
    public static final short[] boxRect;
    public static final short[] btnRightX;
    public static String statusText;
    public static int accountSelectedRow;
    public static short[] accountIconCodes;
    public static String accountTitle;
    public static String accountNameValue;
    public static String accountPasswordValue;
    public static String accountExtraValue;
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static int headerHeight;
    public static int detailOffset;
    public static int lineHeight;
    public static int buttonWidth;
    public static int columnWidth;
    public static int baseX;
    public static int baseY;
    public static int loadStep;
    public static final int buttonWidth2;

    public static void showLoginPartition() {
        PageMain.setStatus(4);
        layoutPanel2();
        currentPartitions = 28;
        headerHeight = 28;
        int toolH = BaseRes.getResHeight(1876, 0);
        int panelH = viewHeight;
        int partitionPanelW = DrawHelper.dialogWidth;
        // Pairs are picked by the position of the matching name test below. Pair 15 is shared by
        // "其他" and by any name not listed, and pair 14 is never used.
        final short[][] serverIconIds = new short[][]{
            {3464, 3463},
            {3450, 3449},
            {3460, 3459},
            {3470, 3469},
            {3436, 3435},
            {3454, 3453},
            {3422, 3421},
            {3414, 3413},
            {3442, 3441},
            {3466, 3465},
            {3420, 3419},
            {3486, 3485},
            {3404, 3487},
            {3482, 3481},
            {3484, 3483},
            {3448, 3447},
            {3408, 3407},
            {3444, 3443},
            {3412, 3411},
            {3476, 3475},
            {3446, 3445},
            {3410, 3409},
            {3406, 3405},
            {3426, 3425},
            {3428, 3427},
            {3452, 3451},
            {3438, 3437},
            {3474, 3473},
            {3430, 3429},
            {3432, 3431},
            {3480, 3479},
            {3462, 3461},
            {3424, 3423},
            {3416, 3415},
            {3478, 3477},
            {3440, 3439},
            {3458, 3457},
            {3418, 3417},
            {3456, 3455}
        };
        String[] serverZoneKeys = new String[]{"PartitionAccount", "PartitionReturn"};
        short[] serverZoneCodes = new short[]{-1, 2547};
        // The panel is centred horizontally. panelH equals viewHeight, so its y is always 0.
        // Example: viewWidth 480 and dialogWidth 400 give x 40.
        final short[] partitionPanelRect = new short[]{(short) ((viewWidth - partitionPanelW) / 2), (short) ((viewHeight - panelH) / 2), (short) partitionPanelW, (short) panelH};
        partitionRect = partitionPanelRect;
        // Content is inset 10 on each side, and its top is 35 plus headerHeight down. Example:
        // panel height 320 and header 28 give a top of y + 63 and a height of 222.
        final short[] partitionContentRect = new short[]{(short) (partitionPanelRect[0] + 10), (short) (partitionPanelRect[1] + 35 + headerHeight), (short) (partitionPanelRect[2] - 20), (short) (partitionPanelRect[3] - 70 - headerHeight)};
        GameData.GameUtil.setPanelActive("LoginPartition", true);
        GameData.GameUtil.clearChildren("LoginPartition");
        ButtonUi.CacheManager.addButton(serverZoneKeys[0], 8, serverZoneCodes[0], serverZoneCodes[0], "", mapLeft);
        ButtonUi.CacheManager.addButton(serverZoneKeys[1], 8, serverZoneCodes[1], serverZoneCodes[1], "", buttonWidth);
        if (GameData.GameUtil.initPanel("LoginPartition") == 0) {
            // Both buttons sit 3 below the content area. The return button is right-aligned with a
            // 10 margin.
            GameData.GameUtil.placeChild("LoginPartition", serverZoneKeys[0], (short) (DrawHelper.dialogX + 10), (short) (partitionContentRect[1] + partitionContentRect[3] + 3));
            GameData.GameUtil.placeChild("LoginPartition", serverZoneKeys[1], (short) (DrawHelper.dialogX + DrawHelper.dialogWidth - buttonWidth - 10), (short) (partitionContentRect[1] + partitionContentRect[3] + 3));
        }
        GameData.GameUtil.setContentRect("LoginPartition", partitionContentRect);
        int i = 0;
        // 首组服务器为空时跳过第一个分区名
        for (int serverOffset = serverNames[0].length > 0 ? 0 : 1; i < partitionNames.length - serverOffset; ++i) {
            int serverIdx = i + serverOffset;
            String server = partitionNames[serverIdx];
            // Only the first two names are compared with language text; all later names are
            // compared with fixed strings.
            if (server.equals(GameData.GameUtil.getLangText(1410, "di_\u63a8\u8350", null))) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[0], null);
            } else if (server.equals(GameData.GameUtil.getLangText(1395, "di_\u5168\u90e8", null))) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[1], null);
            } else if (server.equals("双线")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[2], null);
            } else if (server.equals("移动")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[3], null);
            } else if (server.equals("联通")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[4], null);
            } else if (server.equals("三线")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[5], null);
            } else if (server.equals("多线")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[6], null);
            } else if (server.equals("北方")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[7], null);
            } else if (server.equals("南方")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[8], null);
            } else if (server.equals("网通")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[9], null);
            } else if (server.equals("电信")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[10], null);
            } else if (server.equals("最热")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[11], null);
            } else if (server.equals("最新")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[12], null);
            } else if (server.equals("最火")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[13], null);
            } else if (server.equals("最近")) {
                // “最近”分区不加入图标行
            } else if (server.equals("其他")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[15], null);
            } else if (server.equals("IOS")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[16], null);
            } else if (server.equals("诺基亚")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[17], null);
            } else if (server.equals("安卓")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[18], null);
            } else if (server.equals("智能")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[19], null);
            } else if (server.equals("普通")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[20], null);
            } else if (server.equals("IPHONE")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[21], null);
            } else if (server.equals("ANDROID")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[22], null);
            } else if (server.equals("海外")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[23], null);
            } else if (server.equals("韩国")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[24], null);
            } else if (server.equals("日本")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[25], null);
            } else if (server.equals("美国")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[26], null);
            } else if (server.equals("越南")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[27], null);
            } else if (server.equals("合区")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[28], null);
            } else if (server.equals("混区")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[29], null);
            } else if (server.equals("综合")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[30], null);
            } else if (server.equals("挑战")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[31], null);
            } else if (server.equals("高级")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[32], null);
            } else if (server.equals("初级")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[33], null);
            } else if (server.equals("中级")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[34], null);
            } else if (server.equals("免费")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[35], null);
            } else if (server.equals("收费")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[36], null);
            } else if (server.equals("道具")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[37], null);
            } else if (server.equals("时间")) {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[38], null);
            } else {
                GameData.GameUtil.addIconRow("LoginPartition", serverIconIds[15], null);
            }
        }
        // The icon list starts toolH + 5 below the content top.
        int paneliconY = partitionContentRect[1] + toolH + 5;
        final short[] partitionButtonRect = new short[]{(short) (partitionContentRect[0] + 5), (short) paneliconY, (short) (partitionContentRect[2] - 10), (short) (valneRen.data.LayoutMath.remainingHeight(partitionContentRect[1], partitionContentRect[3], paneliconY, 5))};
        buttonRect = partitionButtonRect;
        // The list is inset 3 at the top and 6 in total height from buttonRect.
        final short[] partitionContentButtonRect = new short[]{partitionButtonRect[0], (short) (partitionButtonRect[1] + 3), partitionButtonRect[2], (short) (partitionButtonRect[3] - 6)};
        GameData.GameUtil.setListRect("LoginPartition", partitionContentButtonRect);
        // -1 leaves no partition selected when the list opens.
        partitionSelection = -1;
        partitionFocus = 2;
    }

    public static short[] buttonRect;
    public static String accountPanelKey;
    public static String passwordInfoPage;
    public static String accountText;
    public static String passwordText;
    public static String phoneText;
    public static String bindInfoPage;
    public static int fieldIndex;
    public static int btnHeight;
    public static int btnWidth;
    public static final String[] settingLabels;
    public static final String[][] settingOptions;
    public static String[] hostNames;
    public static int bindingFlag;
    public static short[] buttonSizes;
    public static byte currentTab;
    public static short[] partitionRect;
    public static final int gapSmall = DrawHelper.getSpacing(1);
    public static final int gapLarge = DrawHelper.getSpacing(2);
    public static int mapLeft;
    public static int viewWidth = BaseUtil.getScreenW();
    public static int viewHeight = BaseUtil.getScreenH();
    public static int buttonX;
    public static int xOffset;
    public static final short[] buttonIds;
    public static String accountRowPrefix;

    public static void handleAccountMenu() {
        // This key also cancels in handleActivityInput. Here it leaves the menu and closes the
        // account panel.
        if (BaseInput.isSingleKeyPressed(262144)) {
            DrawHelper.onBack();
            valneRen.data.LayoutMath.closePanel(accPanelId, 1, accPanelId);
        }
        if (GameData.GameUtil.getEventState(accPanelId, 3).endsWith("2")) {
            int selected = GameData.GameUtil.getSelectedIndex(accPanelId);
            if (selected == 0) {
                // On the YueNan channel, binding and password reset only show the not-open
                // message.
                if (valneRen.data.GameConfig.getChannelName().equals("YueNan")) {
                    DrawHelper.showMessage(GameData.GameUtil.getLangText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                } else if (bindInfoPage.equals("")) {
                    requestBind();
                    DrawHelper.showNotice(GameData.GameUtil.getLangText(1453, "di_\u8054\u7f51\u7ed1\u5b9a\u4fe1\u606f", null));
                } else {
                    currentPartitions = 59;
                    GameDialogUi.showIllu(bindInfoPage, (short) -1, "", 0);
                }
            } else if (selected == 1) {
                currentPartitions = 10;
                accountFieldIndex = 0;
                lineHeight = BasePaint.getFontHeight() + 6;
                int valueWidth = BaseRes.getResWidth(1744, 0);
                int childX = baseX + 15;
                int firstY = panelHeight / 10 + baseY;
                GameData.GameUtil.setPanelActive(accountPanelKey, true);
                GameData.GameUtil.initPanel(accountPanelKey);
                int j = 0;
                // Four text boxes are keyed accountRowPrefix plus 0 to 3 and spaced detailOffset +
                // lineHeight apart.
                while (j < 4) {
                    String accountLabel = TextUtil.indexedKey(new StringBuilder(), accountRowPrefix, j);
                    ButtonUi.CacheManager.addTextBox(accountLabel, panelWidth - 30 - valueWidth, lineHeight);
                    GameData.GameUtil.placeChild(accountPanelKey, accountLabel, childX + valueWidth, firstY + (detailOffset + lineHeight) * j);
                    j++;
                }
                // Two buttons, keys 4 and 5, are stacked upward from 5 above the screen bottom, so
                // accountIconCodes needs at least 6 entries. Example: screenHeight 320 and tabW 20
                // place them at 275 and 295.
                int tabW = DrawHelper.getSpacing(1) + 10;
                int bottomY = screenHeight - 5;
                bottomY -= tabW * 2;
                int rowLoop = 0;
                while (rowLoop < 2) {
                    String accountTabLabel = TextUtil.indexedKey(new StringBuilder(), accountRowPrefix, rowLoop + 4);
                    ButtonUi.CacheManager.addButton(accountTabLabel, 1, accountIconCodes[rowLoop + 4], accountIconCodes[rowLoop + 4], null, buttonX);
                    GameData.GameUtil.placeChild(accountPanelKey, accountTabLabel, (screenWidth - buttonX) / 2, bottomY + rowLoop * tabW);
                    ++rowLoop;
                }
                // Stored values and pending input text are cleared so an earlier entry does not
                // reappear in the new form.
                accountNameValue = accountPasswordValue = accountExtraValue = accountTitle = "";
                BaseInput.clearText();
            } else if (selected == 2) {
                if (valneRen.data.GameConfig.getChannelName().equals("YueNan")) {
                    DrawHelper.showMessage(GameData.GameUtil.getLangText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                } else if (passwordInfoPage.equals("")) {
                    // With no password page loaded, the reset page is opened with the channel id
                    // as a query parameter.
                    GameData.GameUtil.openPage(6, new StringBuilder().append("system/user/reset-password.action?channelId=").append(valneRen.data.GameConfig.getChannelId()).toString());
                    DrawHelper.showNotice(GameData.GameUtil.getLangText(1454, "di_\u8054\u7f51\u5bc6\u7801\u4fe1\u606f", null));
                } else {
                    currentPartitions = 60;
                    GameDialogUi.showIllu(passwordInfoPage, (short) 5977, null, 0);
                }
            } else if (selected == 3) {
                // Row 3 returns to the state held in connMode.
                currentPartitions = connMode;
            }
        }
    }

    public static final String[] btnLabels;

    public static void enterGameSettings() {
        currentPartitions = 0;
        // Settings must be loaded before the saved account, password and remember flag are read.
        GameData.GameUtil.loadSettings();
        accountName = GameData.GameUtil.savedAccount;
        accountPassword = GameData.GameUtil.savedPassword;
        areaLoaded = GameData.GameUtil.savedRemember;
        layoutPartitionList();
        // The back buffer is created after the layout above is built.
        GameDialogUi.createBakBuffer(true);
    }

    /**
     * Returns -1 while the screen stays open, 0 on cancel, or the result of activate().
     */
    public static int handleActivityInput() {
        String acti = BaseInput.getText("activityAcc");
        // activationCode changes only when the input holds new, non-empty text, so an empty or
        // null read keeps the last code.
        if (acti != null && !acti.equals("") && !acti.equals(activationCode)) {
            activationCode = acti;
        }
        // buttonRects must hold three rects of x, y, width and height. Rects 1 and 2 match
        // activityOption 1 and 2.
        if (BaseInput.isPointerAction(1, buttonRects[0][0], buttonRects[0][1], buttonRects[0][2], buttonRects[0][3])) {
            BaseInput.showText("activityAcc", GameData.GameUtil.getLangText(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null), activationCode, 0, 0, 32, 0, false);
        } else if (BaseInput.isPointerAction(1, buttonRects[1][0], buttonRects[1][1], buttonRects[1][2], buttonRects[1][3])) {
            activityOption = 1;
            BaseInput.clearState();
            return activate();
        } else if (BaseInput.isPointerAction(1, buttonRects[2][0], buttonRects[2][1], buttonRects[2][2], buttonRects[2][3])) {
            activityOption = 2;
            BaseInput.clearState();
            return 0;
        } else if (BaseInput.isSingleKeyPressed(65536)) {
            BaseInput.clearState();
            if (activityOption == 0) {
                BaseInput.showText("activityAcc", GameData.GameUtil.getLangText(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null), activationCode, 0, 0, 32, 0, false);
            } else if (activityOption == 1) {
                return activate();
            } else if (activityOption == 2) {
                return 0;
            }
        } else if (BaseInput.isSingleKeyPressed(1)) {
            // activityOption wraps within 0 to 2: moving up from 0 gives 2, and moving down from 2
            // gives 0.
            activityOption = (byte) (activityOption == 0 ? 2 : (activityOption - 1));
        } else if (BaseInput.isSingleKeyPressed(2)) {
            activityOption = (byte) (activityOption == 2 ? 0 : (activityOption + 1));
        } else if (BaseInput.isSingleKeyPressed(131072)) {
            BaseInput.clearState();
            return activate();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 0;
        }
        // Input state is cleared on every call, so a key or tap is handled at most once.
        BaseInput.clearState();
        return -1;
    }

    public static void layoutPartitionList() {
        currentPartitions = 0;
        fieldIndex = 0;
        lineHeight = BasePaint.getFontHeight() + 6;
        btnWidth = BaseRes.getResWidth(1740, 0);
        btnHeight = BaseRes.getResHeight(1740, 0);
        BaseRes.getResWidth(1745, 0);
        contentCount = BaseRes.getResHeight(1745, 0);
        // detailOffset splits the leftover panel height into the nine detailOffset gaps added to
        // my and my2 below. Example: panelHeight 300, btnHeight 40, lineHeight 22, gapSmall 10,
        // gapLarge 20 gives (300-40-44-20-40-30)/9 = 14.
        detailOffset = (panelHeight - btnHeight - (lineHeight * 2) - (gapSmall * 2) - (gapLarge * 2) - 30) / 9;
        xOffset = panelWidth - 30 - (BaseRes.getResWidth(1751, 0) + 4);
        int mx = baseX + 15;
        int my = baseY + detailOffset;
        GameData.GameUtil.setPanelActive(chooseCountryKey, true);
        GameData.GameUtil.initPanel(chooseCountryKey);
        // Top-down layout: two text rows, one box, two buttons, then two rows of three options.
        // menuLabels needs at least 11 keys.
        int my2 = my + 15;
        ButtonUi.CacheManager.addTextBox(menuLabels[0], xOffset, lineHeight);
        GameData.GameUtil.placeChild(chooseCountryKey, menuLabels[0], mx, my2);
        my2 = my2 + lineHeight + detailOffset;
        ButtonUi.CacheManager.addTextBox(menuLabels[1], xOffset, lineHeight);
        GameData.GameUtil.placeChild(chooseCountryKey, menuLabels[1], mx, my2);
        my2 += lineHeight + detailOffset;
        ButtonUi.CacheManager.addTextBox(menuLabels[2], 30 + btnWidth, contentCount);
        GameData.GameUtil.placeChild(chooseCountryKey, menuLabels[2], mx + (panelWidth - 30 - (btnWidth * 2)) / 2, my2);
        int bor = 10 + BaseRes.getResWidth(1760, 0);
        my2 += btnHeight + detailOffset;
        int i = 3;
        for (int j = 0; j < 2; j++) {
            // boxRect supplies two codes, one per button. btnRightX and btnLabels each need six
            // entries for the option grid.
            ButtonUi.CacheManager.addButton(menuLabels[i], 1, boxRect[j], boxRect[j], null, bor);
            GameData.GameUtil.placeChild(chooseCountryKey, menuLabels[i], mx + (panelWidth - 30 - bor) / 2, my2);
            my2 += gapSmall + detailOffset;
            ++i;
        }
        my2 += 7 + detailOffset;
        // Each option column is a third of the panel width less 18. Example: panelWidth 300 gives
        // 94, so columns start at mx - 6, mx + 88 and mx + 182.
        int ow = (panelWidth - 18) / 3;
        // 两行三列的选项按钮
        for (int k = 0; k < 2; k++) {
            int j = 0;
            while (j < 3) {
                ButtonUi.CacheManager.addButton(menuLabels[i], 2, btnRightX[k * 3 + j], btnRightX[k * 3 + j], btnLabels[k * 3 + j], ow);
                GameData.GameUtil.placeChild(chooseCountryKey, menuLabels[i], (mx - 6) + ow * j, my2);
                ++i;
                ++j;
            }
            my2 += gapLarge + detailOffset;
        }
    }
}
