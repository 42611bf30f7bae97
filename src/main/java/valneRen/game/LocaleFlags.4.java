package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

public class LocaleFlags {
    public static int anchorPos;
    public static String noticeText;
    public static byte countryCode;
    public static int gameSetLeftOffset;
    public static int blinkTick;
    public static int loadState;
    public static int gameSetWidth;
    public static int rowIndex;
    public static int flowState;
    public static long[][] serverRoleIds;
    public static long lastTick;
    public static byte gameSetStage;
    public static String pendingAccount;
    public static String[][] serverRoleNames;
    public static boolean loginFromCache;
    public static String[][] serverRoleTitles;
    public static String[][] serverRoleExtras;
    public static int retryCount;
    public static byte fallbackMode;
    public static byte[][] serverRoleLevels;
    public static int[][] serverRoleScores;
    public static byte lastSceneId;
    public static byte loginMode;
    public static long startTime;
    public static byte state;
    public static int focusIndex = -1;
    public static long lastTime2 = -1L;
    public static int[] layoutValues;
    public static boolean awaitingNotice;
    public static short[] bgRects;
    public static int counterX;
    public static short[] fcmFieldBounds;
    public static boolean busy;
    public static int alignMode;
    public static short[] arrowRect;
    public static int rowOffset;
    public static String[] optionTexts;
    public static boolean visible;
    public static short[] accountInputRect;
    public static String[] itemTexts;
    public static short[] rowXValues;
    public static short[] buttonIds;
    public static short[] accountNameRects;
    public static int boxWidth;
    public static int cellWidth;
    public static int rowHeight;
    public static int originX;
    public static int startX;
    public static int endX;
    public static int panelWidth2 = 360;
    public static int startY;
    public static byte closeFlag;
    public static int panelHeight2 = 240;
    public static int bottomGap;
    public static int bottomMargin;
    /**
     * Centres the 360x240 panel; on an 800x480 screen panelX is 220 and panelY is 120. The screen
     * size is read once, when the class is initialised.
     */
    public static int panelX = (BaseUtil.getScreenW() - LocaleFlags.panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - LocaleFlags.panelHeight2) / 2;
    public static String accountText = "";
    public static String passwordText = "";
    public static boolean autoLogin = true;
    public static String statusText = "";
    /**
     * One count per game-setting row; initGameSetScreen fills all 18.
     */
    public static int[] actionCounts = new int[18];
    public static String fcmMainListKey = "commonlistFCMMain";
    public static String fcmNoticeText = "";
    /**
     * Index 0 holds the name entry and index 1 the ID entry.
     */
    public static String[] fcmInputValues = {"", ""};
    public static short[] buttonSpriteIds = {7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847, 12996, 12997, 12998,
            12999, 12992, 12993, 12994, 12995};
    /**
     * Every entry also appears in buttonSpriteIds, at the positions listed in
     * compactSpriteIndexes, so the three arrays must change together.
     */
    public static short[] compactSpriteIds = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
    // Positions of compactSpriteIds inside buttonSpriteIds
    public static byte[] compactSpriteIndexes = {0, 1, 2, 3, 12, 13, 14, 15};
    public static byte loginMode2 = 0;
    public static int currentPage2 = 1;
    public static String comListPasswordChange = "comlistpasswordchange";
    /**
     * Same order as the titles built in getCurrentPage: account, password, new password, repeated
     * password. passwordInputValues is indexed the same way.
     */
    public static String[] passwordInputKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass",
            "passwordupdateinputnew", "passwordupdateinputrepain"};
    public static String[] passwordInputValues = {"", "", "", ""};
    public static boolean realNameSubmitted = false;
    public static String realNameListKey = "comlistpasswordrealname";
    public static String[] passwordFieldKeys = {"passwordrealnameinput", "passwordrealnameidnum"};
    public static String[] realNameValues = {"", ""};
    public static int selectedServerIndex = 0;
    public static String accountTokenText = "";
    public static boolean agreed;
    // Result codes of the account login response
    public static byte resultIpLimit;
    public static byte resultExit;
    public static byte loginFlowCode;
    public static byte resultCountryData;
    public static byte resultMessage8;
    public static byte resultMessage9;
    public static byte resultServerMessage;
    public static byte resultSilent;
    public static byte resultBanned;

    public static void drawPngRowClipped(int x, int y, short[] resIds) {
        int drawX = x;

        int width;
        int index;
        // Both passes share this loop. The first half walks resIds backwards and lays one copy
        // leftward so it ends exactly at x; the second half lays a copy forward from x. Example
        // with widths {10, 20} and x = 100: the left pass draws at 80 and 70, the right pass at
        // 100 and 110, leaving drawX at 130.
        for (index = 0; index < resIds.length * 2; ++index) {
            if (index < resIds.length) {
                width = BaseRes.getResWidth(resIds[resIds.length - 1 - index], 0);
                // drawX is the right edge here, so the image spans drawX - width to drawX; images
                // wholly off screen are skipped.
                if (drawX >= 0 && drawX - width < GameDialogUi.screenWidth) {
                    BaseRes.drawPng(resIds[resIds.length - 1 - index], drawX - width, y, 0);
                }

                drawX -= width;
            } else {
                // Reset once when switching to the rightward pass, so the two copies meet at x.
                if (index == resIds.length) {
                    drawX = x;
                }

                width = BaseRes.getResWidth(resIds[index - resIds.length], 0);
                if (drawX < GameDialogUi.screenWidth && drawX + width >= 0) {
                    BaseRes.drawPng(resIds[index - resIds.length], drawX, y, 0);
                }

                drawX += width;
            }
        }

        // Adds at most one more copy after the right pass, stopping at the first image that would
        // start at or past the screen width. An empty resIds draws nothing in any loop.
        for (index = 0; index < resIds.length && drawX < GameDialogUi.screenWidth; drawX += width) {
            width = BaseRes.getResWidth(resIds[index], 0);
            if (drawX < GameDialogUi.screenWidth && drawX + width >= 0) {
                BaseRes.drawPng(resIds[index], drawX, y, 0);
            }

            ++index;
        }

    }

    public static void enterGameSetup() {
        if (GameDialogUi.screenHeight <= 320) {
            resetPanelSize();
        } else {
            resetPanelSize();
        }

        fallbackMode = 1;
        layoutServicePanel();
        // Loading is requested only when no dialog is waiting.
        if (!DrawHelper.waiting) {
            requestLoad("bakload", 0, 0);
        }

        currentPage2 = 1;
    }

    /**
     * Returns 0 for a confirm tag (ending in "2") on the last list item, and -1 when the tag does
     * not end in "2".
     */
    public static int checkSuffixList() {
        if (GameData.GameUtil.commandTag("suffixlist", 3).endsWith("2")) {
            if (GameData.GameUtil.selectedIndex("suffixlist") != GameData.GameUtil.itemCount("suffixlist") - 1) {
                throw null;
            }
            return 0;
        } else {
            return -1;
        }
    }

    public static void drawFcmInputForm() {
        String nameText = BaseInput.getText("FCMNameinput");
        // A non-empty entry overrides the stored value. An empty one leaves the previous value in
        // place, so a field cannot be cleared this way.
        if (!nameText.equals("")) {
            LocaleFlags.fcmInputValues[0] = nameText;
        }

        String idText = BaseInput.getText("FCMIdinput");
        if (!idText.equals("")) {
            LocaleFlags.fcmInputValues[1] = idText;
        }

        // In form 3 the stored value is passed as the default and the input box for the selected
        // row is opened on every call.
        if (BaseExt.getCurPatForm() == 3) {
            LocaleFlags.fcmInputValues[0] = BaseInput.getText("FCMNameinput", LocaleFlags.fcmInputValues[0]);
            LocaleFlags.fcmInputValues[1] = BaseInput.getText("FCMIdinput", LocaleFlags.fcmInputValues[1]);
            byte selected = GameData.GameUtil.selectedIndex(LocaleFlags.fcmMainListKey);
            if (selected == 0) {
                BaseInput.showText(1, "FCMNameinput", GameData.GameUtil.text(1575, "di_\u59d3\u540d", null), LocaleFlags.fcmInputValues[0], 0, 1, 20, 0, false);
            } else if (selected == 1) {
                BaseInput.showText(1, "FCMIdinput", GameData.GameUtil.text(1578, "di_\u8eab\u4efd\u8bc1", null), LocaleFlags.fcmInputValues[1], 0, 18, 18, 3, false);
            }
        }

        String[] itemKeys = new String[]{"FCMName", "FCMId", "sureFCM", "returnFCM"};
        DrawHelper.drawFrame(4, LocaleFlags.fcmFieldBounds[0], LocaleFlags.fcmFieldBounds[1], LocaleFlags.fcmFieldBounds[2], LocaleFlags.fcmFieldBounds[3]);
        TextUtil2.drawBackground(LocaleFlags.fcmFieldBounds[3] - 8, GameDialogUi.pad, -8, 5, LocaleFlags.fcmFieldBounds[0] + 2, LocaleFlags.fcmFieldBounds[1] + 2, LocaleFlags.fcmFieldBounds[2] - 4);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawStringRect(LocaleFlags.fcmNoticeText, LocaleFlags.fcmFieldBounds[0] + 10, LocaleFlags.fcmFieldBounds[1] + GameDialogUi.fontHeight, LocaleFlags.fcmFieldBounds[0] + 10, LocaleFlags.fcmFieldBounds[1] + GameDialogUi.fontHeight, LocaleFlags.fcmFieldBounds[2] - 10, LocaleFlags.fcmFieldBounds[3]);
        GameData.GameUtil.drawList(LocaleFlags.fcmMainListKey, true, false);
        String label = GameData.GameUtil.text(1574, "di_\u59d3", null);
        label = AppCore.TextMetrics.joinText(1584, "di_\u540d", null, TextUtil.drawText(GameDialogUi.colors[0], label, LocaleFlags.fcmFieldBounds[0] + 10, GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[0]), 0), "\uff1a");
        label = AppCore.TextMetrics.joinText(1578, "di_\u8eab\u4efd\u8bc1", null, TextUtil.drawText(GameDialogUi.colors[0], label, ResLayout.localizedWidth(1575, "di_\u59d3\u540d", null, LocaleFlags.fcmFieldBounds[0] + 10), GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[0]), 0), "\uff1a");
        int labelX = LocaleFlags.fcmFieldBounds[0] + 10;
        int labelY = GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[1]);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(label, labelX, labelY, 0);
        BasePaint.drawLine(GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[0]), GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[0]) + GameDialogUi.fontHeight - 2, GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[0]) + LocaleFlags.alignMode, GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[0]) + GameDialogUi.fontHeight - 2);
        BasePaint.drawLine(GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[1]), GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[1]) + GameDialogUi.fontHeight - 2, GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[1]) + LocaleFlags.alignMode, GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[1]) + GameDialogUi.fontHeight - 2);
        ++LocaleFlags.blinkTick;
        String value;
        int fieldX;
        // Blinking caret behind the focused input field
        if (GameData.GameUtil.selectedIndex(LocaleFlags.fcmMainListKey) == 0 || GameData.GameUtil.selectedIndex(LocaleFlags.fcmMainListKey) == 1) {
            int tick = LocaleFlags.blinkTick;
            // The caret shows for 20 frames of every 40. The counter is only reset while visible
            // and above 300, so the first reset falls at 320, which keeps the blink phase intact.
            if (tick % 40 < 20) {
                if (tick > 300) {
                    LocaleFlags.blinkTick = 0;
                }

                byte selected = GameData.GameUtil.selectedIndex(LocaleFlags.fcmMainListKey);
                fieldX = GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[selected]);
                value = "|";
                // Caret x is the field x plus the pixel width of the current text, so it sits
                // after the last character.
                BasePaint.drawString(value, BasePaint.getStringWidth(LocaleFlags.fcmInputValues[selected]) + fieldX, GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[selected]), 0);
            }
        }

        value = LocaleFlags.fcmInputValues[0];
        fieldX = GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[0]);
        int fieldY = GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[0]);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(value, fieldX, fieldY, 0);
        value = LocaleFlags.fcmInputValues[1];
        fieldX = GameData.GameUtil.itemX(LocaleFlags.fcmMainListKey, itemKeys[1]);
        fieldY = GameData.GameUtil.itemY(LocaleFlags.fcmMainListKey, itemKeys[1]);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(value, fieldX, fieldY, 0);
    }

    public static void initGameSetScreen() {
        resetPanelSize();
        gameSetWidth = BaseRes.getResWidth(10407, 0);
        rowIndex = BaseRes.getResHeight(10407, 0);
        int bottomInset = DrawHelper.scaledSize(8);
        String[] buttonKeys = new String[]{"gameset_sure", "gameset_huifu", "gameset_return"};
        GameData.GameUtil.removeList("gameset");
        int top = LocaleFlags.panelY + 10;
        int height = LocaleFlags.panelHeight2 - 20;
        GameData.GameUtil.createList("gameset", true);
        ButtonUi.CacheManager.addButton(buttonKeys[0], 28, 10543, 10543, "", gameSetLeftOffset);
        ButtonUi.CacheManager.addButton(buttonKeys[1], 28, 10544, 10544, "恢复", gameSetLeftOffset);
        ButtonUi.CacheManager.addHotspot(buttonKeys[2], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
        // Centres resource 10407 on screen; gameSetWidth and rowIndex hold its width and height.
        short[] bounds = new short[]{(short)((BaseUtil.getScreenW() - gameSetWidth) / 2), (short)((BaseUtil.getScreenH() - rowIndex) / 2), (short)BaseRes.getResWidth(10407, 0), (short)BaseRes.getResHeight(10407, 0)};
        GameData.GameUtil.removeList("gameset");
        GameData.GameUtil.setListBounds("gameset", bounds);
        int slot = GameData.GameUtil.listSlot("gameset");
        GameData.GameUtil.listFlags[slot] = 1;

        int index;
        // 18 rows and 18 settings, so actionCounts and DataStore.gameSettings must each hold at
        // least 18 entries.
        for(index = 0; index < 18; ++index) {
            GameData.GameUtil.addRow("gameset", BaseRes.getResHeight(10444, 0) + 10);
        }

        for(index = 0; index < 18; ++index) {
            actionCounts[index] = valneRen.data.DataStore.gameSettings[index];
            ButtonUi.CacheManager.addHotspot(android.support.v13.app.a_2.e("gameset_", index), gameSetWidth / 2, rowIndex / 7);
        }

        // Buttons are placed only when the list reports no components.
        if (GameData.GameUtil.componentCount("gameset") == 0) {
            // With top = panelY + 10 and height = panelHeight2 - 20, this is 10 + bottomInset
            // above the panel bottom. On a 480-high screen panelY is 120, so buttonY is 350 -
            // bottomInset.
            int buttonY = top + height - bottomInset;
            GameData.GameUtil.placeItem("gameset", buttonKeys[0], LocaleFlags.panelX + gameSetLeftOffset / 2, buttonY);
            GameData.GameUtil.placeItem("gameset", buttonKeys[1], LocaleFlags.panelX + LocaleFlags.panelWidth2 - gameSetLeftOffset * 3 / 2, buttonY);
            // The return hotspot sits in the panel's top-right corner, its right edge on the panel
            // edge.
            GameData.GameUtil.placeItem("gameset", buttonKeys[2], LocaleFlags.panelX + LocaleFlags.panelWidth2 - BaseRes.getResWidth(10352, 0), LocaleFlags.panelY);
        }

        gameSetStage = 0;
    }

    /**
     * Returns 4 when list entry 4 is chosen, 3 for entry 5, and -1 otherwise, including while one
     * of the input fields (entries 0-3) is chosen.
     */
    public static int getCurrentPage() {
        for(int index = 0; index < 4; ++index) {
            String text = BaseInput.getText(passwordInputKeys[index]);
            if (!text.equals("")) {
                passwordInputValues[index] = text;
            }

            if (BaseExt.getCurPatForm() == 3) {
                passwordInputValues[index] = BaseInput.getText(passwordInputKeys[index], passwordInputValues[index]);
                if (GameData.GameUtil.selectedIndex(comListPasswordChange) == index) {
                    String[] titles = new String[]{GameData.GameUtil.text(1366, "di_\u8d26\u53f7", null), GameData.GameUtil.text(1367, "di_\u5bc6\u7801", null), GameData.GameUtil.text(2183, "di_\u65b0\u5bc6\u7801", null), GameData.GameUtil.text(2190, "di_\u518d\u8f93\u5bc6\u7801", null)};
                    BaseInput.showText(1, passwordInputKeys[index], titles[index], passwordInputValues[index], 0, 6, 12, 3, false);
                }
            }
        }

        int inputState = DrawHelper.pollInput();
        int keyHandled;
        if (inputState == 0) {
            // These keys jump straight to the two action entries and act as a confirm without a
            // command tag.
            if (BaseInput.isSingleKeyPressed(131072)) {
                GameData.GameUtil.setSelected(comListPasswordChange, 4);
                BaseInput.clearState();
                keyHandled = 1;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                GameData.GameUtil.setSelected(comListPasswordChange, 5);
                BaseInput.clearState();
                keyHandled = 1;
            } else {
                keyHandled = 0;
            }

            String tag = GameData.GameUtil.commandTag(comListPasswordChange, 3);
            // A command tag ending in "2" is treated as a confirm.
            if (tag.endsWith("2")) {
                inputState = 2;
            } else if (tag.endsWith("1")) {
            }
        } else {
            keyHandled = 0;
        }

        if (inputState == 2 || keyHandled != 0) {
            if (GameData.GameUtil.selectedIndex(comListPasswordChange) >= 0 && GameData.GameUtil.selectedIndex(comListPasswordChange) < 4) {
                String[] titles = new String[]{GameData.GameUtil.text(1366, "di_\u8d26\u53f7", null), GameData.GameUtil.text(1367, "di_\u5bc6\u7801", null), GameData.GameUtil.text(2183, "di_\u65b0\u5bc6\u7801", null), GameData.GameUtil.text(2190, "di_\u518d\u8f93\u5bc6\u7801", null)};
                BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, passwordInputKeys[GameData.GameUtil.selectedIndex(comListPasswordChange)], titles[GameData.GameUtil.selectedIndex(comListPasswordChange)], passwordInputValues[GameData.GameUtil.selectedIndex(comListPasswordChange)], 0, 6, GameData.GameUtil.selectedIndex(comListPasswordChange) == 0 ? 16 : 12, 3, false);
            } else {
                if (GameData.GameUtil.selectedIndex(comListPasswordChange) == 4) {
                    return 4;
                }

                if (GameData.GameUtil.selectedIndex(comListPasswordChange) == 5) {
                    return 3;
                }
            }
        }

        return -1;
    }

    public static void handleMenuAction() {
        // Only load states 0-2 do anything.
        if (loadState == 0) {
            DrawHelper.runAction(8321219);
        } else if (loadState == 1) {
            valneRen.data.DataStore.refresh();
        } else if (loadState == 2) {
            handleState();
        }
    }

    public static void onLoginRequested(String message, boolean fromCache) {
        pendingAccount = message;
        String cancelPeriodText = GameData.GameUtil.text(3148, "di_\u6ce8\u9500\u72b9\u8c6b\u671f", null);
        // When the message contains the text under key 3148, a confirm dialog is shown instead of
        // connecting, and flowState becomes 3. The message must not be null.
        if (pendingAccount.indexOf(cancelPeriodText) >= 0) {
            flowState = 3;
            DrawHelper.showConfirm(pendingAccount, 3);
        } else {
            loginFromCache = fromCache;
            LoginFlow.connect(valneRen.data.DataStore.serverName(), GameData.GameUtil.loginSession());
            DrawHelper.showLoading(GameData.GameUtil.text(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.waiting = false;
            flowState = 0;
        }
    }

    /**
     * Entries 0-1 are input fields. Entry 2 sets realNameSubmitted and returns 4, entry 3 returns
     * 3, and any other entry gives -1.
     */
    public static int handleRealNameInput() {
        for(int index = 0; index < 2; ++index) {
            String text = BaseInput.getText(passwordFieldKeys[index]);
            if (!text.equals("")) {
                realNameValues[index] = text;
            }

            if (BaseExt.getCurPatForm() == 3) {
                realNameValues[index] = BaseInput.getText(passwordFieldKeys[index], realNameValues[index]);
                if (GameData.GameUtil.selectedIndex(realNameListKey) == index) {
                    String[] titles = new String[]{GameData.GameUtil.text(2562, "di_\u771f\u5b9e\u7684\u59d3\u540d", null), GameData.GameUtil.text(2563, "di_\u8eab\u4efd\u8bc1\u53f7", null)};
                    BaseInput.showText(1, passwordFieldKeys[index], titles[index], realNameValues[index], 0, 6, 12, 3, false);
                }
            }
        }

        int inputState = DrawHelper.pollInput();
        int keyHandled;
        if (inputState == 0) {
            if (BaseInput.isSingleKeyPressed(131072)) {
                GameData.GameUtil.setSelected(realNameListKey, 3);
                BaseInput.clearState();
                keyHandled = 1;
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                GameData.GameUtil.setSelected(realNameListKey, 4);
                BaseInput.clearState();
                keyHandled = 1;
            } else {
                keyHandled = 0;
            }

            String tag = GameData.GameUtil.commandTag(realNameListKey, 3);
            if (tag.endsWith("2")) {
                inputState = 2;
            } else if (tag.endsWith("1")) {
            }
        } else {
            keyHandled = 0;
        }

        if (inputState == 2 || keyHandled != 0) {
            byte selected = GameData.GameUtil.selectedIndex(realNameListKey);
            if (selected >= 0 && selected < 2) {
                String[] titles = new String[]{GameData.GameUtil.text(2562, "di_\u771f\u5b9e\u7684\u59d3\u540d", null), GameData.GameUtil.text(2563, "di_\u8eab\u4efd\u8bc1\u53f7", null)};
                BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, passwordFieldKeys[selected], titles[selected], realNameValues[selected], 0, 6, selected == 0 ? 80 : 25, selected == 0 ? 0 : 3, false);
            } else {
                if (selected == 2) {
                    realNameSubmitted = true;
                    return 4;
                }

                if (selected == 3) {
                    return 3;
                }
            }
        }

        return -1;
    }

    public static void drawVersionText() {
        String version = valneRen.data.DataStore.property("version.fullnum");
        BasePaint.setFont(0, GameDialogUi.marginSmall);
        // 12829635 is 0xC3C3C3, a light grey.
        BasePaint.setColor(12829635);
        // Right-aligned with a 50-pixel margin from the screen's right edge, 5 pixels from the
        // top.
        BasePaint.drawString(version, GameDialogUi.screenWidth - BasePaint.getStringWidth(version) - 50, 5, 0);
    }

    public static void parseLoginResponse(byte[] data) {
        BaseIO.openDis(data, "accountLogin");
        // The result byte and the long id are read before branching, so every response must carry
        // both, error responses included.
        byte result = BaseIO.readByte("accountLogin");
        long loginId = BaseIO.readLong("accountLogin");
        DrawHelper.waiting = false;
        // Branches are tested in this order and the first match wins, so if two result codes hold
        // the same value the earlier branch takes it. Result 0 is only reached when resultExit
        // does not match.
        if (result == resultExit) {
            PageMain.initExit(-2);
            GameData.GameUtil.accountId = loginId;
        } else if (result == 0) {
            GameData.GameUtil.sendPacket((short)4100, buildLoginPacket());
            // The password is stored only when autoLogin is set; otherwise an empty string is
            // saved in its place.
            GameData.GameUtil.saveAccount(LocaleFlags.accountText, autoLogin ? passwordText : "", accountTokenText, autoLogin);
        } else if (result == loginFlowCode) {
            GameData.GameUtil.saveAccount(LocaleFlags.accountText, autoLogin ? passwordText : "", accountTokenText, autoLogin);
            GameData.GameUtil.accountId = loginId;
            // Two groups are always allocated, replacing any role lists from an earlier response.
            serverRoleIds = new long[2][];
            serverRoleTitles = new String[2][];
            serverRoleNames = new String[2][];
            serverRoleExtras = new String[2][];
            serverRoleLevels = new byte[2][];
            serverRoleScores = new int[2][];

            for(int group = 0; group < 2; ++group) {
                // Count is a signed byte, so a group holds at most 127 roles. A value above 127
                // reads as negative, and the array allocation throws NegativeArraySizeException.
                byte count = BaseIO.readByte("accountLogin");
                serverRoleIds[group] = new long[count];
                serverRoleTitles[group] = new String[count];
                serverRoleNames[group] = new String[count];
                serverRoleExtras[group] = new String[count];
                serverRoleLevels[group] = new byte[count];
                serverRoleScores[group] = new int[count];

                // Per-role field order must match the sender: long id, then name, title and extra
                // as UTF, then a byte level and a short score. Name is read before title.
                for(int index = 0; index < count; ++index) {
                    serverRoleIds[group][index] = BaseIO.readLong("accountLogin");
                    serverRoleNames[group][index] = BaseIO.readUTF("accountLogin");
                    serverRoleTitles[group][index] = BaseIO.readUTF("accountLogin");
                    serverRoleExtras[group][index] = BaseIO.readUTF("accountLogin");
                    serverRoleLevels[group][index] = BaseIO.readByte("accountLogin");
                    // Score arrives as a short and is widened, so it stays within -32768..32767.
                    serverRoleScores[group][index] = BaseIO.readShort("accountLogin");
                }
            }
        } else if (result == resultCountryData) {
            countryCode = 1;
            DrawHelper.showLoading(GameData.GameUtil.text(1594, "di_\u56fd\u5bb6\u6570\u636e", null));
            sendCountryRequest(1, 3);
        } else if (result == resultMessage8) {
            DrawHelper.showError(LoginFlow.httpStatusText[8]);
        } else if (result == resultMessage9) {
            DrawHelper.showError(LoginFlow.httpStatusText[9]);
        } else if (result == resultServerMessage) {
            // Only this branch reads a further UTF string after the id.
            DrawHelper.showError(BaseIO.readUTF("accountLogin"));
        } else if (result == resultSilent) {
        } else if (result == resultBanned) {
            DrawHelper.showMessage(GameData.GameUtil.text(2876, "di_\u767b\u5f55\u5c01\u53f7\u63d0\u793a", null), 1);
        } else if (result == resultIpLimit) {
            DrawHelper.showMessage("IP达到最大登录数，登录失败！", 1);
        } else {
            DrawHelper.showError(LoginFlow.httpStatusText[10]);
        }

        // Runs for every result code, the silent one included, so the reader is always closed.
        GameData.GameUtil.closeReader("accountLogin");
        BaseIO.closeDis("accountLogin");
    }

    /**
     * Dispatches on closeFlag for the dialog now shown. Dialog results other than 0 and 1 leave
     * all state unchanged, and the method always returns -1.
     */
    public static int updateConnectionStage() {
        // While waiting, any non-negative dialog result starts the second login and moves to state
        // 4.
        if (DrawHelper.waiting) {
            if (DrawHelper.dialogResult() >= 0) {
                DrawHelper.waiting = false;
                startLogin2();
                state = 4;
            }
        } else {
            int choice;
            if (closeFlag == 1) {
                choice = DrawHelper.dialogResult();
                if (choice == 0) {
                    DrawHelper.showConfirm(GameData.GameUtil.text(1747, "di_\u63d0\u793a\u786e\u5b9a\u8981\u53d6\u6d88\u8f6c\u670d", null), 0);
                    // Preselects the second option of the cancel-transfer confirm.
                    GameData.GameUtil.setSelected(DrawHelper.confirmListKey, 1);
                    closeFlag = 2;
                } else if (choice == 1) {
                    state = 5;
                    layoutServicePanel();
                }
            } else if (closeFlag == 2) {
                choice = DrawHelper.dialogResult();
                if (choice == 0) {
                    valneRen.data.DataStore.transferRequest(0);
                    DrawHelper.showLoading(GameData.GameUtil.text(1613, "di_\u8054\u7f51\u53d6\u6d88\u8f6c\u670d", null));
                } else if (choice == 1) {
                    handleAction(valneRen.data.DataStore.transferTarget, selectedServerIndex, 0);
                    // Choosing the second option returns to stage 1, so the first dialog's result
                    // is handled again.
                    closeFlag = 1;
                }
            } else if (closeFlag == 3) {
                choice = DrawHelper.dialogResult();
                if (choice == 0) {
                    loginMode = 0;
                    DrawHelper.showLoading(GameData.GameUtil.text(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", null));
                    sendLoginInfo(GameData.GameUtil.lastAccount, GameData.GameUtil.lastPassword, valneRen.data.DataStore.serverName());
                } else if (choice == 1) {
                    // Only return modes 0 and 1 are acted on; other values leave state unchanged.
                    int returnMode = valneRen.data.DataStore.returnMode;
                    if (returnMode == 0) {
                        state = 4;
                        startLogin2();
                    } else if (returnMode == 1) {
                        state = 1;
                        initLoginState();
                    }
                }
            } else if (closeFlag == 4 && DrawHelper.dialogResult() == 0) {
                valneRen.data.DataStore.requestTransferInfo();
                DrawHelper.showLoading(GameData.GameUtil.text(1750, "di_\u63d0\u793a\u8bf7\u6c42\u8f6c\u670d\u4fe1", null));
            }
        }

        return -1;
    }

}
