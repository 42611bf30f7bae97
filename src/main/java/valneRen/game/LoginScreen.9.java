package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.TencentAPI;

import valneRen.PageMain;
import valneRen.data.GameData;

public class LoginScreen {
    // alternate layout icon rectangles (x, y, w, h per row)
    public static short[][] iconTableA;
    public static int buttonGap;
    public static boolean accountLinked;
    public static int frameCount;
    public static String infoText;
    public static int bottomGap;
    public static String cachedText;
    public static int bottomMargin;
    public static String heroName;
    public static int buttonWidth;
    public static String itemLabel;
    public static int bakCount;
    public static int gameSetLeftOffset;
    public static int[] valueTable;
    public static boolean headerReady;
    public static int margin;
    public static byte dialogType;
    public static String[] labelTable;
    public static byte loginFlag;
    public static long lastTime;
    public static int pageOffset;
    public static byte lastSceneId;
    public static long lastTick;
    public static short[] iconPos;
    public static byte loginStage;
    public static int selectedIndex = -1;
    public static long lastTime2 = -1L;
    public static int[] accountInputRect;
    public static boolean dirty;
    public static short[] barOffsets;
    public static String[] menuLabels;
    public static boolean inputActive;
    public static int scrollOffset;
    public static short[] iconIds;
    public static int focusIndex;
    public static String[] hintTexts;
    public static int[] layoutValues;
    public static boolean visible;
    public static boolean active;
    public static byte loginMode;
    public static byte appstoreLoginDone;
    public static int tickCount;
    public static String[] optionTexts;
    public static short[] frameIds;
    public static short[] buttonIds;
    public static short[] tabIds;
    public static long startTime;
    public static String titleText;
    public static int boxHeight;
    public static int boxWidth;
    public static int listY;
    public static int panelWidth2 = 360;
    public static int panelHeight2 = 240;
    public static int listX;

    // panel position (centered)
    public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;

    // list keys used by this login ui
    public static String loginListKey = "comlistbeginnewlogin";
    public static String infoPanelKey = "infopanelbegin";

    public static String accountName = "";
    public static String account = "";
    public static String passwordText = "";
    public static String appKey = "";
    public static short[] bannerIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static short[] backRect = null;
    // logo image file name
    public static String statusText = "";
    public static boolean bootDone = false;
    public static int currentPage = 1;
    public static String channelCode = "";
    public static String registerListKey = "comlistregedit";
    public static String registerText = "";
    public static short[] bgRects = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
    public static byte[] buttonFlags = {0, 1, 2, 3, 12, 13, 14, 15};
    public static String chargeListKey = "comlistcountrychoose";
    public static String[] passwordInputKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew",
            "passwordupdateinputrepain"};
    public static String[] passwordInputValues = {"", "", "", ""};
    public static String realNameListKey = "comlistpasswordrealname";
    public static String passwordText3 = "";
    public static String accountTokenText = "";
    public static String extraText;
    public static boolean awaitingNotice;
    public static boolean linkSuppressed;

    public static void requestPage(int value, int select) {
        String sVer;
        switch (select) {
            case 31:
                infoText += "_" + select + "`" + value;
                sVer = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,41,61,91";
                break;
            case 32:
                infoText += "_" + select + "`" + value;
                sVer = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,32,41,61,91";
                break;
            case 33:
                infoText += "_" + select + "`" + value;
                sVer = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,33,41,61,91";
                break;
            default:
                return;
        }
        cachedText = (select - 30) + "`" + value + "`36";
        String clientInfo = "cType=" + valneRen.game.GameData.GameUtil.getClientType() + "&cVersion=" + valneRen.game.GameData.GameUtil.getClientVersion();
        if (valneRen.game.GameData.GameUtil.sendRequest(61, buildLoginRequest(accountName, "", appKey, "", GameData.getChannelParam(),
                valneRen.game.GameData.GameUtil.getGameKey(), clientInfo, valneRen.game.GameData.GameUtil.getGameKey(), 36, value, select, sVer)) && !linkSuppressed) {
            accountLinked = true;
        }
        headerReady = true;
    }

    public static void loadLogo() {
        if (GameData.getPlatform().equals("TTsgfy")) {
            statusText = "LOGO_TTSGFY.png";
        } else if (GameData.getPlatform().equals("appstoreAppFame")) {
            statusText = "LOGO_YUDING.png";
        } else if (GameData.getPlatform().equals("appstoreFeiliu")) {
            statusText = "logo_Common.png";
        } else if (!GameData.getPlatform().equals("ucsgzb")
                && (!GameData.getChannel().equals("txdt") || GameData.getPlatform().equals("txdtSG"))
                && !GameData.getPlatform().equals("appstoreUCZBIOS") && !GameData.getPlatform().equals("UCZBIOS")) {
            statusText = "logo_into.png";
        }
        BaseRes.newSprite("beginInto_logo", 6795, 0, 0);
        BaseRes.getSpriteW("beginInto_logo");
        int height = BaseRes.getSpriteH("beginInto_logo");
        int _width = BaseRes.getResWidth(6783, 0);
        int _height = BaseRes.getResHeight(6783, 0);
        int screenW = GameDialogUi.screenWidth / 2;
        int screenH = GameDialogUi.screenHeight / 2;
        int baseX = (GameDialogUi.screenWidth - _width) / 2;
        int baseY = (GameDialogUi.screenHeight + height) / 2;
        int frameIndex = 0;
        if (GameData.getChannel().equals("XUCZB") && GameData.getPlatform().equals("ucsgzb")) {
            frameIndex = 1;
            baseY -= _height * 2;
        } else if (GameData.getChannel().equals("tencentOpenPf")) {
            frameIndex = 0;
            baseY -= _height * 2;
        } else if ((GameData.getChannel().equals("XUCZB") && GameData.getPlatform().equals("UCZBIOS")) || GameData.getPlatform().equals("appstoreUCZBIOS")) {
            frameIndex = 1;
            baseY -= _height * 2;
        } else if (GameData.getChannel().equals("appstoreTX") || GameData.getPlatform().equals("TXPS") || GameData.getChannel().equals("appstoreAppFame") || GameData.getPlatform().equals("appstoreFeiliu")) {
            frameIndex = 0;
            baseY -= _height * 2;
        } else {
            frameIndex = 2;
        }
        BaseRes.playSprite("beginInto_logo", frameIndex, -1);
        BaseRes.moveSprite("beginInto_logo", screenW, screenH);
        bannerIds = new short[]{7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

        backRect = new short[]{0, 0, (short) GameDialogUi.screenWidth, (short) GameDialogUi.screenHeight};

        iconPos = new short[]{(short) baseX, (short) baseY};

        lastSceneId = -1;

        lastTick = PageMain.getCurTime() - 2000L;

        if (!GameData.getPlatform().equals("ucsgzb") && (!GameData.getChannel().equals("txdt") || GameData.getPlatform().equals("txdtSG"))) {
            BasePaint.newImage(statusText);
        }
        accountInputRect = new int[]{10, 10, BaseRes.getResWidth(12547, 0), BaseRes.getResHeight(12547, 0)};
        bootDone = false;
    }

    public static void layoutLogin() {
        showHelp();
        panelWidth2 = BaseRes.getResWidth(8649, 0);
        panelHeight2 = BaseRes.getResHeight(8649, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
        panelY = AppCore.TextMetrics.centerOffset(BaseUtil.getScreenH(), panelHeight2, 2, -20);
        int accountButtonHeight = BaseRes.getResHeight(8551, 0);
        int accountButtonWidth = BaseRes.getResWidth(8551, 0);
        BaseRes.getResHeight(4464, 0);
        int separatorWidth = BaseRes.getResWidth(4420, 0);
        String findPasswordText = valneRen.game.GameData.GameUtil.localize(1554, "di_\u627e\u56de\u5bc6\u7801", null);  // "找回密码"
        String agreementText = valneRen.game.GameData.GameUtil.localize(1374, "di_\u7528\u6237\u534f\u8bae", null); // "用户协议"
        String conjunctionText = AppCore.TextMetrics.localizeWrapped(3055, "di_\u53ca", null, android.support.v13.app.a_2.p(" "), " ");  // "及"
        String privacyText = valneRen.game.GameData.GameUtil.localize(3051, "di_\u9690\u79c1\u653f\u7b56", null);  // "隐私政策"
        int agreementTextWidth = BasePaint.getStringWidth(agreementText);
        int conjunctionWidth = BasePaint.getStringWidth(conjunctionText);
        int privacyTextWidth = BasePaint.getStringWidth(privacyText);
        int totalTextWidth = agreementTextWidth + conjunctionWidth + privacyTextWidth;
        int textHeight = BasePaint.getFontHeight();

        boxWidth = BaseRes.getResWidth(8550, 0);
        boxHeight = BaseRes.getResHeight(8550, 0);
        buttonGap = 12;

        String[] buttonKeys = new String[] {
                "beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin", "beginRegedit", "beginGuest",
                "beginSetting", "beginFindPassword", "beginQuitGame", "beginAgreement", "beginPrivacy", "beginCADPA", "otherLogin"
        };
        String[] buttonText = new String[] {"", "", "记住密码", "登陆", "注册", "游客登录",
                "游戏设置", "找回密码", "退出游戏", "用户协议", "隐私政策", "适龄提示", "其他登录" };
        // button image ids, -1 means no image
        short[] btnImgNormal = new short[] { -1, -1, -1, 8493, 8500, 8499, 6077, 6079, 6078, -1, -1, -1, 13142};
        short[] btnImgHover = btnImgNormal;
        valneRen.game.GameData.GameUtil.removeEntry(loginListKey, true);
        valneRen.game.GameData.GameUtil.addCommand(loginListKey);
        // positions: start y
        int y = panelY + 50;
        for (int n = 0; n < 13; n++) {
            if (n < 2) {
                // input boxes
                ButtonUi.CacheManager.setSize(buttonKeys[n], boxWidth, boxHeight);
                valneRen.game.GameData.GameUtil.addEntryWithValues(loginListKey, buttonKeys[n], (panelWidth2 - boxWidth - separatorWidth - 5) / 2 + panelX + separatorWidth, y);
                y += buttonGap + boxHeight;
            } else if (n == 2) {
                ButtonUi.CacheManager.setSize(buttonKeys[n], BasePaint.getStringWidth(findPasswordText) + accountButtonWidth, accountButtonHeight);
                valneRen.game.GameData.GameUtil.addEntryWithValues(loginListKey, buttonKeys[n], valneRen.data.LayoutMath.centeredStart(panelWidth2, bakCount, 2, panelX, 40), y + 15);
                y += buttonGap + accountButtonHeight;
            } else if (n == 3) {
                ButtonUi.CacheManager.createButton(buttonKeys[n], 28, btnImgNormal[n], btnImgHover[n], buttonText[n], buttonWidth);
                valneRen.game.GameData.GameUtil.addEntryWithValues(loginListKey, buttonKeys[n], panelX + panelWidth2 - 157 - buttonWidth, y);
            } else if (n == 4) {
                ButtonUi.CacheManager.createButton(buttonKeys[n], 28, btnImgNormal[n], btnImgHover[n], buttonText[n], buttonWidth);
                valneRen.game.GameData.GameUtil.addEntryWithValues(loginListKey, buttonKeys[n], panelX + 130, y);
            } else if (n == 5) {
                ButtonUi.CacheManager.createButton(buttonKeys[n], 29, btnImgNormal[n], btnImgHover[n], buttonText[n], bakCount);
                // guest button is kept off screen
                valneRen.game.GameData.GameUtil.addEntryWithValues(loginListKey, buttonKeys[n], -500, -500);
                y = BaseUtil.getScreenH() - 10 - (BaseRes.getResHeight(6077, 0) + 6) * 3;
            } else if (n == 6 || n == 7 || n == 8) {
                if (n == 8 && isWindowsPhoneChannel()) {
                    // move the remember-password box aside to make room for the age icon
                    int tempX = valneRen.game.GameData.GameUtil.lookupValue(loginListKey, buttonKeys[2]);
                    int tempY = valneRen.game.GameData.GameUtil.findIdByPair(loginListKey, buttonKeys[2]);
                    int tY = BaseRes.getResWidth(8530, 0) + accountButtonWidth;
                    BasePaint.newImage("13old.png");
                    int w13 = BasePaint.getImageWidth("13old.png");
                    int x = tempX - (w13 + 10 + accountButtonWidth) / 2;
                    valneRen.game.GameData.GameUtil.setSlotPosition(loginListKey, buttonKeys[2], x, tempY);
                    ButtonUi.CacheManager.setSize("13yearsold", w13 + 40, accountButtonHeight);
                    TextUtil2.placeBeside(x, tY, 10, loginListKey, "13yearsold", tempY);
                } else {
                    ButtonUi.CacheManager.setSize(buttonKeys[n], BaseRes.getResWidth(btnImgNormal[n], 0), BaseRes.getResHeight(btnImgNormal[n], 0));
                    valneRen.game.GameData.GameUtil.addEntryWithValues(loginListKey, buttonKeys[n], ResLayout.resWidthOffset(btnImgNormal[n], 0, BaseUtil.getScreenW(), -20), y - (GameDialogUi.screenHeight - barOffsets[1]) - 30);
                    if (n == 6) {
                        BaseUtil.getScreenW();
                        BaseRes.getResWidth(btnImgNormal[n], 0);
                        int screenHeight = GameDialogUi.screenHeight;
                        short barOffset = barOffsets[1];
                        BaseRes.getResWidth(btnImgNormal[n], 0);
                    }

                    y = AppCore.TextMetrics.addResHeight(btnImgNormal[n], 0, 16, y);
                }
            } else if (n == 9) {
                ButtonUi.CacheManager.setSize(buttonKeys[n], agreementTextWidth, textHeight);
                int tempX = ResLayout.diffOffset(panelWidth2, totalTextWidth, 2, panelX, 10);
                int tempY = valneRen.data.LayoutMath.bottomAligned(panelY, panelHeight2, textHeight, 10);
                valneRen.game.GameData.GameUtil.addEntryWithValues(loginListKey, buttonKeys[n], tempX, tempY);
            } else if (n == 10) {
                ButtonUi.CacheManager.setSize(buttonKeys[n], agreementTextWidth, textHeight);
                int tempX = (((panelWidth2 - totalTextWidth) / 2 + panelX) - 10) + agreementTextWidth + conjunctionWidth;
                int tempY = valneRen.data.LayoutMath.bottomAligned(panelY, panelHeight2, textHeight, 10);
                valneRen.game.GameData.GameUtil.addEntryWithValues(loginListKey, buttonKeys[n], tempX, tempY);
            } else if (n == 11) {
                // age rating tip
                int sW = BaseRes.getResWidth(12547, 0);
                int sH = BaseRes.getResHeight(12547, 0);
                ButtonUi.CacheManager.setSize(buttonKeys[n], sW, sH);
                valneRen.game.GameData.GameUtil.addEntryWithValues(loginListKey, buttonKeys[n], 10, 10);
            }
        }

        // initial focus depends on which credentials are already known
        int accPass = account.equals("") ? 0 : (passwordText.equals("") ? 1 : 3);
        valneRen.game.GameData.GameUtil.setByteValue(loginListKey, accPass);

        BaseInput.clearText("beginAccountInput");
        BaseInput.clearText("beginpasswordInput");

        if (BaseExt.getCurPatForm() != 3 || GameData.getChannel().equals("gamebox")) {
            if (LoginFlow.activated && LoginFlow.activateReady) {
                LoginFlow.pendingFlags &= ~2;
                valneRen.game.GameData.GameUtil.sendRequest(114, "data/game/activate-twice.action?channel=" + GameData.getChannelParam() + "&time=" + DrawHelper.formatTime(BaseUtil.getCurTime()));
                LoginFlow.activateReady = false;
            }
        }

    }

    public static void changePassword(String username, String oldPassword, String newPassword, String repeatPassword) {
        String command = "system/user/password.action?username=" + username + "@" + GameData.getAccountDomain() + "&oldPassword=" + oldPassword + "&newPassword=" + newPassword + "&repeatPassword=" + repeatPassword;
        valneRen.game.GameData.GameUtil.sendRequest(52, command);
    }

    public static void onChangePasswordResult(String result) {
        if (result.equals("1")) {
            dialogType = 8;
            for (int i = 0; i < 3; i++) {
                BaseInput.clearText(passwordInputKeys[i]);
            }
            passwordText = passwordInputValues[1];
            passwordInputValues = new String[]{"", "", ""};
            DrawHelper.showTip(valneRen.game.GameData.GameUtil.localize(1524, "di_\u63d0\u793a\u4fee\u5bc6\u6210\u529f", null));
            DrawHelper.tipShowing = false;
        } else {
            DrawHelper.showTip(valneRen.game.GameData.GameUtil.localize(1525, "di_\u63d0\u793a\u4fee\u5bc6\u5931\u8d25", null));
        }
    }

    public static void initLoginState() {
        loadDialogSize();
        margin = 10;

        frameCount = DrawHelper.buttonOffset(28);
        bottomMargin = DrawHelper.buttonOffset(28);
        bottomGap = DrawHelper.buttonOffset(29);
        buttonWidth = DrawHelper.buttonSize(28);
        bakCount = DrawHelper.buttonSize(29);

        gameSetLeftOffset = DrawHelper.buttonSize(28);
        int fontHeight = GameDialogUi.fontHeight;
        boxHeight = BaseRes.getResHeight(8550, 0);

        // channels in this list use the platform login page instead of the account form
        if (!GameData.getChannel().startsWith("tencent") &&
                !GameData.getChannel().startsWith("XUCZB") &&
                !GameData.getChannel().startsWith("Nine1") &&
                !GameData.getChannel().startsWith("duoku") &&
                !GameData.getChannel().startsWith("appstoreTX") &&
                !GameData.getChannel().startsWith("nine1IOS") &&
                !GameData.getPlatform().startsWith("appstoreUCZBIOS") &&
                !GameData.getChannel().startsWith("tiantian") &&
                !GameData.getPlatform().startsWith("appstoreAppFame") &&
                !GameData.getChannel().startsWith("txdt") &&
                !GameData.getPlatform().startsWith("msdk") &&
                !GameData.getChannel().startsWith("Qzone") &&
                !GameData.getChannel().startsWith("m360") &&
                !GameData.getChannel().startsWith("rx360") &&
                !GameData.getChannel().startsWith("sogou") &&
                !GameData.getChannel().startsWith("lenovo") &&
                !GameData.getChannel().startsWith("djgame") &&
                !(GameData.getPlatform().startsWith("facebookios")) &&
                !GameData.getPlatform().startsWith("TongbutuiIOS") &&
                !GameData.getPlatform().startsWith("PPzhushouIOS") &&
                !GameData.getChannel().startsWith("pps") &&
                !GameData.getChannel().startsWith("rxbaoruan") &&
                !(GameData.getPlatform().startsWith("facebookFlash") && GameData.getChannel().equals("g139")) &&
                !(GameData.getChannel().startsWith("chinashouyou")) &&
                !("zhihuiyun".equals(GameData.getChannel())) &&
                !((GameData.getChannel().startsWith("xiaomi"))) &&
                !(GameData.getChannel().startsWith("youxitang")) &&
                !(GameData.getChannel().startsWith("honor")) &&
                !(GameData.getChannel().startsWith("harmony")) &&
                !(GameData.getChannel().startsWith("dangleY"))) {
            if (GameData.getChannel().startsWith("jifengy")) {
                accountTokenText = "\u5e1d\u738b\u53f7";
                appKey = "jifengy";
            } else if (GameData.getChannel().startsWith("ydjd")) {
                accountTokenText = "\u5e1d\u738b\u53f7";
                appKey = "gbyd";
            }
            loadLogo();
            if (PageMain.getStatus() == 0) {
                loginMode = 9;
            } else {
                layoutLogin();
                loginMode = 1;
            }
        } else {
            appstoreLoginDone = -1;
            loadLogo();
            bannerIds = new short[]{7143, 7144, 7147, 7148, 7149, 7150};

            short[] backRect2 = new short[]{
                    iconPos[0], (short) (iconPos[1] - BaseRes.getResHeight(6783, 0)),
                    (short) BaseRes.getResWidth(6783, 0),
                    (short) (BaseRes.getResHeight(6783, 0) * 3)
            };
            backRect = backRect2;
            iconTableA = new short[4][4];
            int fl = BaseRes.getResWidth(6302, 0);
            int dw = BaseRes.getResHeight(6302, 0);
            int sw = BaseRes.getResWidth(6077, 0);
            int sh = BaseRes.getResHeight(6077, 0);
            iconTableA[0][0] = (short) ((GameDialogUi.screenWidth - fl - 35) / 2);
            iconTableA[0][1] = (short) ((GameDialogUi.screenHeight - dw) / 2);
            iconTableA[0][2] = (short) fl;
            iconTableA[0][3] = (short) dw;
            // rows 3, 2 and 1 are stacked upwards from the bottom bar
            iconTableA[3][0] = (short) (GameDialogUi.screenWidth - sw - 35);
            iconTableA[3][1] = (short) (barOffsets[1] - sh - 5 - 45);
            iconTableA[3][2] = (short) (sw);
            iconTableA[3][3] = (short) (sh);

            iconTableA[2][0] = iconTableA[3][0];
            iconTableA[2][1] = (short) (barOffsets[1] - sh * 2 - 10 - 45);
            iconTableA[2][2] = (short) (sw);
            iconTableA[2][3] = (short) (sh);
            iconTableA[1][0] = iconTableA[3][0];
            iconTableA[1][1] = (short) (barOffsets[1] - sh * 3 - 5 * 3 - 45);
            iconTableA[1][2] = (short) (sw);
            iconTableA[1][3] = (short) (sh);

            loginMode = 1;
            if (GameData.getChannel().startsWith("tencent")) {
                account = TencentAPI.getUID();
                passwordText = TencentAPI.getSID();
            }

        }

        if (accountLinked) {
            accountName = "";
        }

        active = false;
        lastTime = PageMain.getCurTime();
        accountLinked = false;
        heroName = "";
        itemLabel = "";
        infoText = "";
        headerReady = false;
        cachedText = "";
        loginFlag = 0;
        linkSuppressed = false;
    }
}
