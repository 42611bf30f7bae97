package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

public class LoginFlow {

    public static byte[] charLevelBytes;

    public static int stateCounter;

    public static String[] charUnionNames;

    public static byte gameSetFocus;

    public static String[] charUnionTitles;

    public static int displayMode;

    public static boolean bindingPending;

    public static String findAccount;

    public static short[] activitySlots;

    public static short[][] buttonMap;

    public static byte activityOption;

    public static short contentWidth;

    public static String activationCode;

    public static short detailMaxY;

    public static int bindingStep;

    public static byte countryAct;

    public static int activityFocus;

    public static short[] buttonRectA;

    public static int[] buttonRectB;

    public static int[] buttonRectC;

    public static int scrollValue;

    public static int[] buttonRectD;

    public static short[] activityListRect;

    public static int frameCounter;

    public static int tickCount;

    public static int detailIndex;

    public static int frameIndex;

    public static int detailFlag;

    public static int pageOffset;

    public static boolean needsRefresh;

    public static byte charatorState;

    public static int bottomY;

    public static String[] startTimes;

    public static int mapLeft;

    public static String[] endTimes;

    public static int baseY;

    public static String[] cachedNames;

    public static int panelWidth;

    public static int scrollStep;

    public static int panelHeight;

    public static int pageCount;

    public static int currentPage;

    public static String[] charNames;

    public static int listCursor;

    public static byte loadFlag;

    public static int[] charIcons;

    /**
     * These values are read once when the class loads and keep those values afterward. The
     * non-final copies further down can be changed at run time.
     */
    public static final int screenWidth = BaseUtil.getScreenW();

    public static final int screenHeight = BaseUtil.getScreenH();

    public static final int gapSmall = DrawHelper.getStyleHeight(1);

    public static final int gapLarge = DrawHelper.getStyleHeight(2);

    public static final int fontHeight = BasePaint.getFontHeight();

    public static int viewWidth = BaseUtil.getScreenW();

    public static int viewHeight = BaseUtil.getScreenH();

    public static int fontHeight2 = BasePaint.getFontHeight();

    public static int itemSpacing;

    public static int bottomMargin;

    public static final int buttonWidth2;

    public static final short[] layoutSizes;

    public static final String[] labels;

    public static String currentText;

    public static byte commandCode;

    public static String inputText;

    public static String inputHint;

    public static String[] regFields;

    public static byte gameSetPhase;

    public static int[] colorTable;

    public static final String[] settingLabels;

    public static final String[][] settingOptions;

    public static String cachedCountryDetail;

    public static String bindPanelKey;

    public static String[] bindInputNames;

    public static String bannerText;

    public static short scrollOffset;

    public static String hintText;

    public static String activityKey;

    public static String activityDetailName;

    public static String detailText;

    public static boolean bindRequested;

    public static final byte[] byteFlags;

    public static final short[][] layoutRects;

    public static String[] hostNames;

    public static String realNameInput;

    public static String idCardInput;

    public static String realNameResult;

    public static boolean activated;

    public static boolean activateReady;

    public static void showRecoverPage() {
        drawBindScreen();
        GameData.GameUtil.drawText(LoginFlow.bindPanelKey, true, false);
        int i = GameData.GameUtil.lookupValue(LoginFlow.bindPanelKey, LoginFlow.bindInputNames[0]);
        int j = GameData.GameUtil.findIdByPair(LoginFlow.bindPanelKey, LoginFlow.bindInputNames[0]);
        int k = ButtonUi.CacheManager.getInputWidth(LoginFlow.bindInputNames[0]);
        // The icon is centred vertically within the input height. For example, an input 30 high
        // and an icon 20 high put the icon 5 pixels below j.
        BaseRes.drawPng(1751, i, (ButtonUi.CacheManager.getInputHeight(LoginFlow.bindInputNames[0]) - BaseRes.getResHeight(1751, 0)) / 2 + j,
                0);
        // The account field starts 4 pixels to the right of the icon and is active only while
        // bindingStep is 0.
        DrawHelper.drawInputField(BaseRes.getResWidth(1751, 0) + i + 4, j, k, LoginFlow.findAccount, LoginFlow.bindingStep == 0);
        i = GameData.GameUtil.lookupValue(LoginFlow.bindPanelKey, LoginFlow.bindInputNames[0]);
        j = BaseUtil.getScreenH() / 2;
        DrawHelper.drawTextBox(android.support.v13.app.a_2.p("\n").append(LoginFlow.cachedCountryDetail).toString(), i, j + 20,
                i, j + 20, LoginFlow.panelWidth - 30, j, 8708054, 19736);
        DrawHelper.drawOutlinedText(GameData.GameUtil.localize(1403, "di_找回密码说明", null), i, j + 20, 16737288,
                4851720, 0);
        // The dimming overlay and message box are drawn last, so they cover the whole recover page
        // while a binding request is pending.
        if (LoginFlow.bindingPending) {
            BasePaint.fillAlphaRect(1714690, 80, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            DrawHelper.drawMessageBox(8321219);
        }
    }

    public static void sendFcmVerify(String s, String s1, String s2, String s3, String s4, String s5) {
        String s6 = GameData.GameUtil.referrerCode;
        // The UTF strings and the closing byte are written in a fixed order. The receiver of
        // message 4132 reads the fields in this order, so the sequence must not change. The stream
        // is opened and closed under the same name key.
        BaseIO.openDos("reqFCMVerify");
        BaseIO.writeUTF("reqFCMVerify", s5);
        BaseIO.writeUTF("reqFCMVerify", s6);
        BaseIO.writeUTF("reqFCMVerify", s1);
        BaseIO.writeUTF("reqFCMVerify", s2);
        BaseIO.writeByte("reqFCMVerify", (byte) 0x01);
        byte abyte0[] = BaseIO.dos2DataArray("reqFCMVerify");
        BaseIO.closeDos("reqFCMVerify");
        GameData.GameUtil.sendRaw((short) 4132, abyte0);
    }

    public static void drawActivateCode() {
        DrawHelper.drawButton(LoginFlow.activitySlots[0], LoginFlow.activitySlots[1], 0x09, LoginFlow.activitySlots[2],
                3817, false);
        short word0 = LoginFlow.activitySlots[0];
        short word1 = LoginFlow.activitySlots[1];
        int i = DrawHelper.getStyleHeight(0x09) + word1;
        DrawHelper.drawFrame(4, word0, i,
                LoginFlow.activitySlots[2], LoginFlow.activitySlots[3] - DrawHelper.getStyleHeight(0x09));
        int j = i + 5;
        DrawHelper.drawTextBox(GameData.GameUtil.localize(1444, "di_您的激活码", null), LoginFlow.activitySlots[0] + 5,
                j, LoginFlow.activitySlots[0] + 5, j, LoginFlow.activitySlots[2],
                LoginFlow.activitySlots[3], UiFrame.textColors[0], 0);
        DrawHelper.drawButton(LoginFlow.buttonMap[1][0], LoginFlow.buttonMap[1][1], 8, LoginFlow.buttonMap[1][2],
                3818, LoginFlow.activityOption == 1);
        DrawHelper.drawButton(LoginFlow.buttonMap[2][0], LoginFlow.buttonMap[2][1], 8, LoginFlow.buttonMap[2][2],
                2547, LoginFlow.activityOption == 2);
        DrawHelper.drawFrame(5, LoginFlow.buttonMap[0][0], LoginFlow.buttonMap[0][1],
                LoginFlow.buttonMap[0][2], LoginFlow.buttonMap[0][3]);
        String s = LoginFlow.activationCode;
        int k = LoginFlow.buttonMap[0][0] + 5;
        short word2 = LoginFlow.buttonMap[0][1];
        // The activation code scrolls only when its width reaches the field width minus 10.
        ButtonUi.CacheManager
                .drawCachedText("activityAcc", s, k, AppCore.TextMetrics.alignCenter(LoginFlow.buttonMap[0][3], UiFrame.lineHeight, 2, word2),
                LoginFlow.buttonMap[0][2],
                BasePaint.getStringWidth(LoginFlow.activationCode) >= LoginFlow.buttonMap[0][2] - 10,
                UiFrame.textColors[0]);
        // activityOption indexes a row of buttonMap. Row 0 is the code field and rows 1 and 2 are
        // the two buttons. The highlight extends 2 pixels beyond the chosen rectangle on every
        // side.
        DrawHelper.drawFrame(3, LoginFlow.buttonMap[LoginFlow.activityOption][0] - 2,
                LoginFlow.buttonMap[LoginFlow.activityOption][1] - 2, LoginFlow.buttonMap[LoginFlow.activityOption][2] + 4,
                LoginFlow.buttonMap[LoginFlow.activityOption][3] + 4);
    }

    public static void checkFcmState(String s) {
        // One byte is read from stream s. A value of 0 means the check passed and sets status 4.
        // Any other value opens the two-button dialog and sets status 3.
        if (BaseIO.readByte(s) == 0) {
            DrawHelper.showToast(GameData.GameUtil.localize(2140, "di_通过防沉迷", null));
            PageMain.FCMMainstatus = 4;
        } else {
            // Each dialog button id pairs with the label at the same index in the array below.
            short aword0[] = {
                8847, 8846
            };
            String as[] = {
                    "认证", "关闭"
            };
            DrawHelper.showDialog(
                    GameData.GameUtil.localize(1535, "di_提示迷未认证", null),
                    aword0, as);
            PageMain.FCMMainstatus = 3;
        }
    }

    public static void drawDetailPanel() {
        UiFrame.drawTitleFrame((short) 3259);
        int word = DrawHelper.frameX + 5;
        int word2 = DrawHelper.frameTop + 5;
        StringBuilder stringbuilder = ResLayout.drawTitleBar(LoginFlow.buttonWidth2, 6, 5, word, word2, LoginFlow.contentWidth);
        AppCore.TextMetrics.appendLocalized(1661, "di_标题", null, stringbuilder, "\uFF1A");
        String s = stringbuilder.append(LoginFlow.cachedNames[LoginFlow.detailIndex]).toString();
        BasePaint.setColor(UiFrame.textColors[0]);
        BasePaint.drawString(s, word + 5, word2 + 3, 0);
        // The content area starts buttonWidth2 + 11 below the title bar. Its height is bottomY
        // minus that same amount, so the frame ends at bottomY.
        DrawHelper.drawFrame(5, word, word2 + LoginFlow.buttonWidth2 + 11, LoginFlow.contentWidth,
                LoginFlow.bottomY - (LoginFlow.buttonWidth2 + 11));
        ButtonUi.CacheManager
                .drawCacheLine(LoginFlow.activityDetailName, (word + LoginFlow.contentWidth) - 7,
                        word2 + LoginFlow.buttonWidth2 + 11 + 5,
                        LoginFlow.bottomY - (LoginFlow.buttonWidth2 + 11) - 10);
        String s1 = GameData.GameUtil.localize(1406, "di_内容取失败", null);
        short word1 = ButtonUi.CacheManager.getCacheRects(LoginFlow.activityDetailName)[5];
        // The localized "content fetch failed" text is shown whenever detailText is null.
        if (LoginFlow.detailText != null) {
            s1 = LoginFlow.detailText;
        }
        // Text is drawn shifted up by the cached scroll offset and clipped to the content
        // rectangle, inset by 5 pixels.
        BasePaint.drawStringRect(s1, word + 5,
                (word2 + LoginFlow.buttonWidth2 + 11 + 5) - word1,
                word + 5, word2 + LoginFlow.buttonWidth2 + 11 + 5, LoginFlow.contentWidth - 10,
                LoginFlow.bottomY - (LoginFlow.buttonWidth2 + 11) - 10);
        GameData.GameUtil.drawText("sysDetail", LoginFlow.detailFlag == 1, true);
    }

    public static void requestRealNameSwitch(String s, String s1) {
        GameData.GameUtil.sendRequest(30,
                android.support.v13.app.a_2.k(android.support.v13.app.a_2.i("common/realname/switch.action?channelCode=",
                        s), "&clientType=", s1) + "&target=1,2,3");
        // The real-name inputs and result are cleared once the switch request is queued.
        realNameInput = "";
        idCardInput = "";
        realNameResult = "";
    }

    public static void drawActivityList() {
        // The names array stays null until the list data has been filled. A null array shows the
        // "requesting" text, while a loaded but empty list shows the "list empty" text.
        boolean flag = LoginFlow.cachedNames == null;
        UiFrame.drawTitleFrame((short) 8290);
        short aword0[] = LoginFlow.activityListRect;
        int i = aword0[0];
        int j = aword0[1];
        int k = aword0[2];
        int l = aword0[3];
        if (GameData.GameUtil.countItems(LoginFlow.activityKey) <= 0) {
            DrawHelper.drawFrame(5, i, j, k, l);
            if (flag) {
                DrawHelper.drawOutlinedText(GameData.GameUtil.localize(219, "di_请求中", null), i + 5, j + 10,
                        8321219, 0, 0);
            } else {
                DrawHelper
                        .drawOutlinedText(GameData.GameUtil.localize(5, "di_列表为空", null), i + 5, j + 10,
                                8321219, 0, 0);
            }
        } else {
            int i1 = BaseUtil.getScreenW();
            int j1 = android.support.v13.app.a_2.a(DrawHelper.frameX, 2, i1, -20);
            int k1 = (DrawHelper.frameY + DrawHelper.frameHeight) - 2;
            DrawHelper.drawTextButton(i, k1 - LoginFlow.bottomMargin - (LoginFlow.bottomMargin / 2), 0x0a, j1, "", false);
            GameData.GameUtil.setViewport(LoginFlow.activityKey, i + k, j, l);
            int l1 = GameData.GameUtil.getRectArray(LoginFlow.activityKey)[5];
            l1 = AppCore.TextMetrics.itemHeight(LoginFlow.activityKey, l1, 3);
            int i2 = GameData.GameUtil.getRectArray(LoginFlow.activityKey)[4];
            // The caller's clip is saved here and restored after the loop. Everything drawn
            // between the two calls is cut to the list rectangle.
            int j2[] = BasePaint.getClip();
            BasePaint.setClip(i, j - 3, k, l);
            for (int k2 = 0; k2 < GameData.GameUtil.countItems(LoginFlow.activityKey); k2++) {
                StringBuilder stringbuilder = android.support.v13.app.a_2.p("(");
                stringbuilder.append(GameData.GameUtil.localize(121, "di_开始时间", null));
                stringbuilder.append(LoginFlow.startTimes[k2]);
                TextUtil2.appendPair(stringbuilder, "    ", 1405, "di_结束时间", null);
                String s = android.support.v13.app.a_2.o(stringbuilder, LoginFlow.endTimes[k2], ")");
                int i3 = GameData.GameUtil.getItemOffset(LoginFlow.activityKey, k2);
                // Rows lying wholly above the viewport (bottom at or above 0) or starting below
                // its height l are skipped. Only rows that are at least partly visible are drawn
                // inside the clip.
                if (i3 + l1 - i2 <= 0 || i3 - i2 > l) {
                    continue;
                }
                boolean flag2 = false;
                if (GameData.GameUtil.getSelectedIndex(LoginFlow.activityKey) == k2
                        && LoginFlow.activityFocus == 0) {
                    flag2 = true;
                }
                DrawHelper.drawFrame(5, i, j + i3 - i2, k, l1);
                StringBuilder stringbuilder1 = new StringBuilder();
                TextUtil2.appendIndexed(k2, 1, stringbuilder1, "\u3001");
                stringbuilder1.append(LoginFlow.cachedNames[k2]);
                String s1 = stringbuilder1.toString();
                int l2 = i + 5;
                // Two text lines of fontHeight2 are centred vertically in a row of height l1 and
                // then shifted by the item offset minus the scroll offset. For example, with l1 =
                // 40 and fontHeight2 = 12 the first line starts 8 pixels below the row top.
                int i4 = ((j + j + l1) - LoginFlow.fontHeight2 * 2) / 2 + i3 - i2;
                BasePaint.setColor(3381657);
                BasePaint.drawString(s1, l2, i4, 0);
                String s2 = "ActivityTime" + k2;
                i4 = ((j + j + l1) - LoginFlow.fontHeight2 * 2) / 2 + i3 - i2 + LoginFlow.fontHeight2;
                boolean flag1;
                // The time text scrolls only on the selected row, and only when it is wider than
                // the row's text area of k - 10.
                if (flag2 && k - 10 < BasePaint.getStringWidth(s)) {
                    flag1 = true;
                } else {
                    flag1 = false;
                }
                ButtonUi.CacheManager.drawCachedText(s2, s, l2, i4, k - 10, flag1, 3328089);
                if (flag2) {
                    DrawHelper.drawFrame(3, i - 2, (j + i3 - 3) - i2, k + 4, l1 + 6);
                }
            }

            BasePaint.setClip(j2[0], j2[1], j2[2], j2[3]);
        }
        // These buttons are drawn after the clip is restored, so they are never cut by the list
        // area. activityFocus 0 marks the list; 4, 1, 3 and 2 mark these four buttons.
        DrawHelper.drawButton(LoginFlow.buttonRectA[0], LoginFlow.buttonRectA[1], 8, LoginFlow.buttonRectA[2],
                2547, LoginFlow.activityFocus == 4);
        DrawHelper.drawButton(LoginFlow.buttonRectB[0], LoginFlow.buttonRectB[1], 8, LoginFlow.buttonRectB[2],
                2612, LoginFlow.activityFocus == 1);
        DrawHelper.drawButton(LoginFlow.buttonRectC[0], LoginFlow.buttonRectC[1], 8, LoginFlow.buttonRectC[2],
                2617, LoginFlow.activityFocus == 3);
        // The page button shows its label as "current/total", for example "2/5".
        DrawHelper.drawTextButton(LoginFlow.buttonRectD[0], LoginFlow.buttonRectD[1], 8, LoginFlow.buttonRectD[2],
                LoginFlow.currentPage + "/" + LoginFlow.pageCount, LoginFlow.activityFocus == 2);
    }

    public static void requestBulletinList(int i) {
        GameData.GameUtil.sendRequest(7,
                android.support.v13.app.a_2.p("common/bulletin/list.action?session=").append(GameData.GameUtil.userName)
                        .append("&currentPage=").append(i).append("&target=1,2,3,4,5,7,8,9,10,11,91").toString());
    }

    public static void drawCharacterList() {
        int i = AppCore.TextMetrics.centerPngX(1622, 0, screenWidth, 2);
        BaseRes.drawPng(1622, i,
                (screenHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
        DrawHelper.drawFrame(1, mapLeft, baseY, panelWidth, panelHeight);
        DrawHelper.drawButton(DrawHelper.frameX, DrawHelper.frameY, 0x09, DrawHelper.frameWidth, 3299, false);
        int i1 = DrawHelper.frameX;
        int j1 = DrawHelper.frameY;
        DrawHelper.drawFrame(4, i1, DrawHelper.getStyleHeight(0x09) + j1, DrawHelper.frameWidth,
                DrawHelper.frameHeight - DrawHelper.getStyleHeight(0x09));
        GameData.GameUtil.drawText("charators", LoginFlow.charatorState == 1, true);
        int j = GameData.GameUtil.getRectArray("charators")[0];
        int k = GameData.GameUtil.getRectArray("charators")[1];
        int l = GameData.GameUtil.getRectArray("charators")[2];
        int i2 = GameData.GameUtil.getRectArray("charators")[3];
        if (GameData.GameUtil.countItems("charators") <= 0) {
            DrawHelper.drawFrame(5, j, k, l, i2);
            DrawHelper
                    .drawOutlinedText(GameData.GameUtil.localize(5, "di_列表为空", null), j + 5, k + 10,
                            8321219, 0, 0);
        } else {
            int aword0[] = LayoutHelper.layoutList(j, l, "charators", k, i2, "charators");
            int j2 = AppCore.TextMetrics.itemHeight("charators", aword0[5], 3);
            int k2 = GameData.GameUtil.getRectArray("charators")[4];
            int l2[] = BasePaint.getClip();
            BasePaint.setClip(j, k - 3, l, i2);
            for (int l3 = 0; l3 < GameData.GameUtil.countItems("charators"); l3++) {
                int j3 = GameData.GameUtil.getItemOffset("charators", l3);
                // This uses the same visibility test as the activity list, so rows outside the
                // list rectangle are skipped.
                if (j3 + j2 - k2 <= 0 || j3 - k2 > i2) {
                    continue;
                }
                boolean flag = false;
                // A row is highlighted only when it is selected and the focus is on the list
                // (charatorState 0).
                if (GameData.GameUtil.getSelectedIndex("charators") == l3
                        && LoginFlow.charatorState == 0) {
                    flag = true;
                }
                int k3 = k + j3;
                int l4 = LayoutHelper.drawRowFrame(k3, k2, 5, j, l, j2, k, k2, j3);
                short s = DrawHelper.getIconRes(LoginFlow.charIcons[l3], 0);
                int k4 = BaseRes.getResWidth(s, 0);
                valneRen.data.DrawUtil
                        .drawIconCentered(j2, BaseRes.getResHeight(s, 0), 2, l4, s, j + 5,
                                0);
                // A character in a union gets two lines: name with level, then union with title
                // half a row lower. A character without a union gets one line centred in the row.
                if (LoginFlow.charUnionNames[l3] != null) {
                    String s2 = TextUtil2.appendLevel(
                            new StringBuilder().append(LoginFlow.charNames[l3])
                                    .append("("),
                            LoginFlow.charLevelBytes[l3], 1586, "di_级",
                            null, ")");
                    int sub = k4 + j + 15;
                    DrawHelper.drawOutlinedText(s2, sub, l4, 8321219, 0, 0);
                    String s3 = android.support.v13.app.a_2.o(
                            new StringBuilder().append(LoginFlow.charUnionNames[l3])
                                    .append("("),
                            LoginFlow.charUnionTitles[l3], ")");
                    DrawHelper.drawOutlinedText(s3, sub, j2 / 2 + l4, 3381657, 0, 0);
                } else {
                    String s1 = TextUtil2.appendLevel(
                            new StringBuilder().append(LoginFlow.charNames[l3])
                                    .append("("),
                            LoginFlow.charLevelBytes[l3], 1586, "di_级",
                            null, ")");
                    TextUtil.drawCenteredText(j2, buttonWidth2, 2, l4, s1, k4 + j + 15,
                            8321219, 0, 0);
                }
                if (flag) {
                    DrawHelper.drawFrame(3, j - 2, (k3 - 3) - k2, l + 4,
                            j2 + 6);
                }
            }

            // The clip is restored before the separator is drawn below the list.
            BasePaint.setClip(l2[0], l2[1], l2[2], l2[3]);
            DrawHelper.drawTextButton(j, k + i2, 0x0a, l, "", false);
        }
    }

    public static void resetAndExit() {
        // Input state is cleared before the page switch and session reset, and enterPage runs only
        // after the reset.
        BaseInput.clearState();
        switchPage(36);
        valneRen.data.SessionData.reset();
        enterPage();
    }

    public static void drawCountryDetail() {
        UiFrame.drawPageFrame((short) 8894);
        GameData.GameUtil.drawText("countrydetail", LoginFlow.countryAct == 1, false);
        short rect[] = UiFrame.contentRect;
        int i = rect[0] + 5;
        int j = rect[4] + 5;
        DrawHelper.drawFrame(5, i, j, LoginFlow.contentWidth, LoginFlow.detailMaxY);
        int iconX = i + 5;
        short short0 = DrawHelper.getIconRes(CityMap.getFlagIcon(CountryPage.countryLeader), 0);
        int h = BaseRes.getResHeight(short0, 0);
        int x = BaseRes.getResWidth(short0, 0);
        BaseRes.drawPng(short0, iconX, j, 0);
        String s1 = android.support.v13.app.a_2.o(
                new StringBuilder().append(CountryPage.countryName)
                        .append("("),
                CountryPage.countryLeader, ")");
        int textX = x + iconX + 5;
        StringBuilder stringbuilder = TextUtil.drawAndBuild(j, 3, 16383799, s1, textX, 0);
        AppCore.TextMetrics.appendLocalized(330, "di_国王", null, stringbuilder, ":");
        String s2 = stringbuilder.append(CountryPage.countryNotice).toString();
        BasePaint.setColor(13421772);
        BasePaint.drawString(s2, textX, h / 2 + j, 0);
        DrawHelper.drawTextButton(iconX, h + 5 + j - 2, 0x0a, LoginFlow.contentWidth - 10, "", false);
        short aword0[] = ButtonUi.CacheManager.getCacheRects("countrydetail");
        int k = aword0[0];
        int l = aword0[1];
        int i1 = aword0[2];
        // widen the clip by 20 when drawCacheLine returns false
        if (!ButtonUi.CacheManager.drawCacheLine("countrydetail", aword0[0] + i1, aword0[1] + 5, aword0[3] - 10)) {
            i1 += 20;
        }
        int ai[] = BasePaint.getClip();
        BasePaint.setClip(k, l, i1, aword0[3]);
        // The seven labels pair by index with the seven values in the next array. The loop below
        // relies on both arrays holding exactly seven entries.
        String as[] = {
                GameData.GameUtil.localize(190, "di_规模", null), GameData.GameUtil
                .localize(331, "di_效率", null), GameData.GameUtil.localize(332,
                "di_排名", null), AppCore.TextMetrics
                .localizedLabel(1892, "di_标题科技", null, new StringBuilder(), ":"),
                AppCore.TextMetrics.localizedLabel(1891, "di_标题城池数",
                        null, new StringBuilder(), ":"), AppCore.TextMetrics
                .localizedLabel(1895, "di_标题成员", null,
                        new StringBuilder(), ":"), AppCore.TextMetrics
                .localizedLabel(1896, "di_标题战功", null,
                        new StringBuilder(), ":")
        };

        String as1[] = {
                CountryPage.countryBadge, android.support.v13.app.a_2.m(android.support.v13.app.a_2.p(""),
                CountryPage.countryLevel, "%"), android.support.v13.app.a_2.p("")
                .append(CountryPage.countryScore).toString(), AppCore.TextMetrics
                .appendWithLocalized(android.support.v13.app.a_2.p(""), CountryPage.countryRank,
                        1586, "di_级", null), android.support.v13.app.a_2.p("")
                .append(CountryPage.countryRegion).toString(), android.support.v13.app.a_2.p("")
                .append(CountryPage.aCount).toString(), android.support.v13.app.a_2.p("")
                .append(CountryPage.bTime).toString()
        };
        for (int i2 = 0; i2 < 7; i2++) {
            // Each label row sits one fontHeight below the previous row, shifted up by the cached
            // scroll offset in aword0[5].
            TextUtil.drawRowLabel(i2, LoginFlow.fontHeight, l - aword0[5], 3381657, as[i2], k + 5,
                    0);
            String s3 = as1[i2];
            int j1 = valneRen.data.DrawUtil.textEndX(as[i2], k, 5);
            BasePaint.setColor(8321219);
            BasePaint.drawString(s3, j1, LoginFlow.fontHeight * i2 + (l - aword0[5]), 0);
        }

        // The motto begins right below the seven stat rows.
        l += LoginFlow.fontHeight * 7;
        BasePaint.setColor(3328089);
        BasePaint.drawStringRect(CountryPage.countryMotto, k + 5, (l + 5) - aword0[5], k + 5, l + 5, i1 - 10,
                aword0[3] - 10);
        BasePaint.setClip(ai[0], ai[1], ai[2], ai[3]);
    }

    public static void sendActivation() {
        // The activation request goes out only when both flags are set. Otherwise nothing is sent.
        if (LoginFlow.activated && LoginFlow.activateReady) {
            GameData.GameUtil.sendRequest(113,
                    android.support.v13.app.a_2.p("data/game/activate.action?channel=")
                            .append(valneRen.data.SessionData.getChannel()).append("&time=")
                            .append(DrawHelper.formatTime(BaseUtil.getCurTime())).toString());
        }
    }

    public static void drawGameSettings() {
        byte phase = gameSetPhase;
        if (phase == 0) {
            UiFrame.drawPageFrame((short) 8320);
            GameData.GameUtil.drawText("gameset", gameSetFocus == 1, true);
            int rect[] = GameData.GameUtil.getRectArray("gameset");
            int j = rect[0];
            int k = rect[1];
            int i1 = rect[2];
            int k1 = rect[3];
            // As with the country detail, the row width grows by 20 when setViewport returns
            // false.
            if (!GameData.GameUtil.setViewport("gameset", j + i1, k + 5, k1 - 10)) {
                i1 += 20;
            }
            int l = rect[4];
            int ai[] = BasePaint.getClip();
            BasePaint.setClip(j, k, i1, k1);
            for (int j2 = 0; j2 < GameData.GameUtil.countItems("gameset"); j2++) {
                int k2 = GameData.GameUtil.getItemOffset("gameset", j2);
                // Setting rows are a fixed 30 pixels high. That height is used both for this
                // visibility test and for centring the text.
                if (k2 + 30 - l <= 0 || k2 - l > k1) {
                    continue;
                }
                boolean flag = GameData.GameUtil.getSelectedIndex("gameset") == j2;
                int l2 = k + k2;
                int i3 = LayoutHelper.drawRowFrame(l2, l, 5, j, i1, 30, k, l, k2);
                String s = settingLabels[j2];
                int b1 = AppCore.TextMetrics.alignCenter(30, fontHeight, 2, i3);
                StringBuilder builder = TextUtil.drawAndStart(flag ?
                                8321219 : UiFrame.textColors[2],
                        s, j + 5, b1, 0,
                        "[");
                String s1 = android.support.v13.app.a_2.o(builder,
                        settingOptions[j2][colorTable[j2]], "]");
                int k3 = BasePaint.getStringWidth(
                        android.support.v13.app.a_2.p("[")
                                .append(settingOptions[j2][colorTable[j2]])
                                .append("]")
                                .toString());
                // The bracketed option is right-aligned 10 pixels inside the row's right edge.
                k3 = (j + i1) - k3 - 10;
                BasePaint.setColor(flag ? 16383799
                        : UiFrame.textColors[2]);
                BasePaint.drawString(s1, k3, b1, 0);
                if (flag) {
                    // A highlight height of 36 is the 30-pixel row plus 3 pixels above and below.
                    DrawHelper.drawFrame(3, j - 2, (l2 - 3) - l, i1 + 4, 36);
                }
            }

            BasePaint.setClip(ai[0], ai[1], ai[2], ai[3]);
        } else if (phase == 1) {
            UiFrame.drawSubPage();
        }
    }
}
