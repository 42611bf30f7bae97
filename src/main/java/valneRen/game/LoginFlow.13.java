package valneRen.game;

import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.game.ButtonUi.CacheManager;

public class LoginFlow {
    public static int step;
    public static byte[] charLevelBytes;
    public static String[] charUnionNames;
    public static int counter;
    public static String[] charUnionTitles;
    public static int offset;
    public static String transferNotice;
    public static long returnTime;
    public static boolean validationEnabled;
    public static int accButtonWidth;
    public static String challengeServer;
    public static String validatedEmail;
    public static String challengeText;
    public static int[] serverIndexes;
    public static short[] activitySlots;
    public static short[][] buttonRects;
    public static byte activityOption;
    public static short contentWidth;
    public static String activationCode;
    public static String[] categoryKeys;
    public static boolean ready;
    public static int lastPage;
    public static String[][] entryNames;
    public static short[] buttonRectA;
    public static String[][] entryKeys;
    public static int[] buttonRectB;
    public static String[][] entryTitles;
    public static int[] buttonRectC;
    public static String[][] entryDescriptions;
    public static int[] buttonRectD;
    public static byte[][] entryTypes;
    public static short[] closeRect;
    public static int[][] entryValues;
    public static int screenState;
    public static int[][] entryCodes;
    public static int selectedRow;
    public static int selectedIndex;
    public static String[][] entryLinks;
    public static byte[][] entryFlags;
    public static String[][] entryPaths;
    public static String[][][] entryPathLists;
    public static int detailScroll;
    public static int[][] entryIds;
    public static int contentHeight;
    public static int rowCount;
    public static int column;
    public static String[] cachedNames;
    public static int spacing;
    public static int mode;
    public static int tick;
    public static int compageValue;
    public static byte tab;
    public static int posX;
    public static String[] options;
    public static long[] charatorList;
    public static int posY;
    public static String[] charNames;
    public static int depth;
    public static int total;
    public static byte level;
    public static int[] charIcons;
    /**
     * These are captured once when the class loads; only viewWidth and viewHeight follow later
     * size changes.
     */
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int gapLarge = DrawHelper.getMetric(2);
    public static int viewWidth = BaseUtil.getScreenW();
    public static int viewHeight = BaseUtil.getScreenH();
    public static int buttonWidth;
    public static int buttonHeight;
    public static final int headerHeight;
    public static final short[] iconIds;
    public static final short[] frameIds;
    public static final String[] labels;
    public static String title;
    public static String hint;
    public static String tipText;
    public static boolean visible;
    public static byte status;
    public static final short[] resIds;
    public static String caption;
    public static byte kind;
    public static String note;
    public static final String[] tips;
    public static byte phase;
    public static short[] accButtonIds;
    public static final String[] accButtonLabels;
    public static String accPanelId;
    public static String message;
    public static String account;
    public static String activityKey;
    public static String activityDetailName;
    public static String detailText;
    public static boolean loaded;
    public static int activeIndex;
    public static int transferState;
    public static byte dialogMode;
    public static String[] lines;
    public static boolean exitOnFail;

    // Each line: category`name`title`description`paths`id`value`flag`link`type`code`key
    public static void loadOptions(String text) {
        if (text.equals("-1")) {
            setStatusCode(-1);
        } else if (text.equals("-2")) {
            setStatusCode(-2);
        } else if (text.equals("-3")) {
            setStatusCode(-3);
        } else {
            setStatusCode(0);
            String[] rows = ExtAPI.split(text, "\n");
            int count;
            if (rows != null) {
                count = rows.length;
            } else {
                count = 0;
            }
            String[] categories = new String[count];
            String[] names = new String[count];
            String[] keys = new String[count];
            String[] titles = new String[count];
            String[] descriptions = new String[count];
            String[] paths = new String[count];
            int[] ids = new int[count];
            int[] values = new int[count];
            int[] codes = new int[count];
            byte[] flags = new byte[count];
            String[] links = new String[count];
            byte[] types = new byte[count];
            // Unknown categories are counted at index 2, so categoryKeys must hold at least three
            // keys.
            int[] categoryCounts = new int[categoryKeys.length];
            for (int i = 0; i < count; i++) {
                // Every row must carry at least twelve backtick fields, or the indexing below
                // throws.
                String[] fields = ExtAPI.split(rows[i], "`");
                categories[i] = fields[0];
                names[i] = fields[1];
                // unknown categories are counted as category 2
                int category = 0;
                while (true) {
                    if (category >= categoryKeys.length) {
                        category = 2;
                        break;
                    }
                    if (categoryKeys[category].equals(categories[i])) {
                        break;
                    }
                    category++;
                }
                categoryCounts[category]++;
                titles[i] = fields[2];
                descriptions[i] = fields[3];
                paths[i] = fields[4];
                ids[i] = BaseUtil.intValue(fields[5]);
                values[i] = BaseUtil.intValue(fields[6]);
                // The casts to byte keep only the low eight bits, so 200 is stored as -56; the
                // same holds for the type below.
                flags[i] = (byte) BaseUtil.intValue(fields[7]);
                links[i] = fields[8];
                types[i] = (byte) BaseUtil.intValue(fields[9]);
                codes[i] = BaseUtil.intValue(fields[10]);
                keys[i] = fields[11];
            }
            String gamePath = android.support.v13.app.a_2.p("/game/").append(valneRen.data.GameData.getChannel()).toString();
            for (int category = 0; category < categoryKeys.length; category++) {
                int slot = 0;
                for (int i = 0; i < count; i++) {
                    // This pass places only rows whose category matches exactly. An unknown row
                    // adds to category 2's size but takes no slot there, so those trailing slots
                    // keep their default values.
                    if (categories[i].equals(categoryKeys[category])) {
                        // A category's arrays are created only while it has none yet. A later call
                        // reuses them, so it must not bring more rows for that category than the
                        // arrays already hold.
                        if (entryNames[category] == null || entryNames[category].length <= 0) {
                            entryNames[category] = new String[categoryCounts[category]];
                            entryKeys[category] = new String[categoryCounts[category]];
                            entryTitles[category] = new String[categoryCounts[category]];
                            entryDescriptions[category] = new String[categoryCounts[category]];
                            entryTypes[category] = new byte[categoryCounts[category]];
                            entryValues[category] = new int[categoryCounts[category]];
                            entryCodes[category] = new int[categoryCounts[category]];
                            entryLinks[category] = new String[categoryCounts[category]];
                            entryFlags[category] = new byte[categoryCounts[category]];
                            entryPaths[category] = new String[categoryCounts[category]];
                            entryPathLists[category] = new String[categoryCounts[category]][];
                            entryIds[category] = new int[categoryCounts[category]];
                        }
                        entryNames[category][slot] = names[i];
                        entryTitles[category][slot] = titles[i];
                        entryDescriptions[category][slot] = descriptions[i];
                        entryTypes[category][slot] = types[i];
                        entryValues[category][slot] = values[i];
                        entryCodes[category][slot] = codes[i];
                        entryLinks[category][slot] = links[i];
                        entryFlags[category][slot] = flags[i];
                        // The paths field splits on "Y". The first part is the entry's main path
                        // and the rest become its path list, e.g. "aYbYc" gives path "a" and list
                        // {"b", "c"}.
                        String[] pathParts = ExtAPI.split(paths[i], "Y");
                        entryPaths[category][slot] = pathParts[0];
                        if (pathParts.length > 1) {
                            entryPathLists[category][slot] = new String[pathParts.length - 1];
                            for (int part = 0; part < pathParts.length - 1; part++) {
                                entryPathLists[category][slot][part] = pathParts[part + 1];
                            }
                        } else {
                            // With no "Y", the list falls back to two folders built from gamePath
                            // with "/res/" and "/other/".
                            entryPathLists[category][slot] = new String[]{android.support.v13.app.a_2.i(gamePath, "/res/"),
                                    android.support.v13.app.a_2.i(gamePath, "/other/")};
                        }
                        entryIds[category][slot] = ids[i];
                        entryKeys[category][slot] = keys[i];
                        slot++;
                    }
                }
            }
            // Login continues only after a successful parse; the three status replies never reach
            // this call.
            startLogin2();
        }
    }

    public static int getTransferState() {
        return transferState;
    }

    public static void requestMoveData(String serverKey, long characterId, String destServerKey) {
        GameUtil.sendRequest(102,
                android.support.v13.app.a_2.p("/moveData?session=").append(GameUtil.session).append("&channel=")
                .append(valneRen.data.GameData.getChannel()).append("&serverKey=").append(serverKey)
                .append("&characterID=").append(characterId).append("&destServerKey=").append(destServerKey)
                .toString());
    }

    public static void refreshLayout() {
        // The screen size is read again before relayout, because screenWidth and screenHeight were
        // fixed at class load.
        viewWidth = BaseUtil.getScreenW();
        viewHeight = BaseUtil.getScreenH();
        layoutPanel2();
        enterGameSettings();
        // -1 leaves no entry active after relayout.
        activeIndex = -1;
        GameDialogUi.setSmallScreenFlag(false);
    }

    public static void onTransferResult(String serverData) {
        if (valneRen.data.GameData.channelType == 1) {
            if (serverData != null) {
                transferNotice = serverData;
                LoginScreen.noticeText = serverData;
                // The notice panel is removed and rebuilt each time, so repeated results do not
                // stack entries.
                GameUtil.removeEntry(LoginScreen.noticePanelKey, true);
                GameUtil.addCommand(LoginScreen.noticePanelKey);
                // The close button sits flush with the panel's top-right corner: panel right edge
                // minus the button image width.
                int closeX = LoginScreen.panelX + LoginScreen.panelWidth2 - BaseRes.getResWidth(10352, 0);
                int closeY = LoginScreen.panelY;
                CacheManager.setSize("acnoice_closebtn", BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
                GameUtil.addEntryWithValues(LoginScreen.noticePanelKey, "acnoice_closebtn", closeX, closeY);
                CacheManager.showButton("transferredinstr");
                // The text rectangle is the resource image inset by 15 on each side, centred on
                // the screen.
                short[] rect = {(short) valneRen.data.LayoutMath.computeX(10468, 0, BaseUtil.getScreenW(), 2, 15),
                        (short) ((BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2 + 15),
                        (short) ResLayout.resWidthSum(10468, 0, -30, -20), (short) (BaseRes.getResHeight(10468, 0) - 30)};
                CacheManager.setRect("transferredinstr", rect);
                // The text height gets 10 extra pixels of room before it is set on the scroll
                // area.
                int textHeight = DrawHelper.measureTextHeight(LoginScreen.noticeText, rect[2]) + 10;
                CacheManager.setTextPos("transferredinstr", rect[2], textHeight);
                LoginScreen.dataType = 4;
            }
        } else if (serverData != null) {
            transferNotice = serverData;
            dialogMode = 2;
            NoticePage.showNotice(serverData);
        }
        // Busy is cleared on every path, even when serverData is null and nothing is shown.
        DrawHelper.busy = false;
    }

    public static void layoutButtons() {
        screenState = 8;
        // Buttons are half the screen wide and centred horizontally.
        accButtonWidth = (short) (screenWidth / 2);
        int bottomGap = DrawHelper.getMetric(0);
        int rowHeight = DrawHelper.getMetric(1);
        int rowStep = rowHeight + 10;
        // This centres the first n-1 rows. With screen height 480, a row height of 40 (step 50)
        // and four buttons, top = (480-150)/2 = 165.
        int top = (screenHeight - (accButtonIds.length - 1) * rowStep) / 2;
        GameUtil.removeEntry(accPanelId, true);
        GameUtil.addCommand(accPanelId);
        for (int i = 0; i < accButtonIds.length; i++) {
            String key = android.support.v13.app.a_2.e("accCmd", i);
            // Button 3 uses the blue style and is pinned near the bottom, at screenHeight - 20 -
            // bottomGap, instead of joining the column.
            int blueBtn = i == 3 ? 1 : 0;
            CacheManager.addButton(key, blueBtn, accButtonIds[i], accButtonIds[i], accButtonLabels[i], accButtonWidth);
            GameUtil.addEntryWithValues(accPanelId, key, (screenWidth - accButtonWidth) / 2,
                    i == 3 ? screenHeight - 20 - bottomGap : i * rowStep + top);
        }
    }

    public static void onTransferResponse(String serverData) {
        if (valneRen.data.GameData.channelType == 1) {
            String[] result = ExtAPI.split(serverData, "`");
            if (result != null && result.length > 0) {
                // A lone "1" shows the built-in success text. With two or more fields, the trimmed
                // second field is the message, unless the special channel swaps in its own text.
                if (result.length == 1) {
                    if (result[0].equals("1")) {
                        DrawHelper.showMessage(GameUtil.localize(1531, "di_\u63d0\u793a\u8f6c\u670d\u6210\u529f", null), 0);
                        // Only success on channel type 1 clears busy here and switches the screen
                        // to data type 6.
                        DrawHelper.busy = false;
                        LoginScreen.dataType = 6;
                    } else {
                        DrawHelper.showError(GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
                    }
                } else {
                    String msg = result[1].trim();
                    if (result[0].equals("1")) {
                        DrawHelper.showMessage(android.support.v13.app.a_2.q(LoginScreen.isSpecialChannel()
                                ? GameUtil.localize(2802, "di_\u8f6c\u670d\u6210\u529f", null) : msg, "\n")
                                .append(GameUtil.localize(1452, "di_\u76f4\u63a5\u767b\u5f55", null)).toString(), 0);
                        DrawHelper.busy = false;
                        LoginScreen.dataType = 6;
                    } else {
                        DrawHelper.showError(LoginScreen.isSpecialChannel()
                                ? GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null) : msg);
                    }
                }
            } else {
                DrawHelper.showError(GameUtil.localize(2197, "di_\u8f6c\u670d\u8bf7\u6c42\u5931\u8d25", null));
            }
        } else {
            String[] result = ExtAPI.split(serverData, "`");
            if (result != null && result.length > 0) {
                if (result.length == 1) {
                    if (result[0].equals("1")) {
                        // Other channel types route success through enterPage and do not touch
                        // busy or dataType.
                        enterPage(GameUtil.localize(1531, "di_\u63d0\u793a\u8f6c\u670d\u6210\u529f", null));
                    } else {
                        DrawHelper.showError(GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
                    }
                } else {
                    String msg = result[1].trim();
                    if (result[0].equals("1")) {
                        if (LoginScreen.isSpecialChannel()) {
                            enterPage(GameUtil.localize(1531, "di_\u63d0\u793a\u8f6c\u670d\u6210\u529f", null));
                        } else {
                            enterPage(android.support.v13.app.a_2.q(msg, "\n")
                                    .append(GameUtil.localize(1452, "di_\u76f4\u63a5\u767b\u5f55", null)).toString());
                        }
                    } else {
                        DrawHelper.showError(msg);
                    }
                }
            } else {
                DrawHelper.showError(GameUtil.localize(2197, "di_\u8f6c\u670d\u8bf7\u6c42\u5931\u8d25", null));
            }
        }
    }

    public static void layoutActivationDialog() {
        // The dialog is 220 wide and centred, e.g. x = (480-220)/2 = 130 on a 480-wide screen.
        activitySlots = new short[4]; activitySlots[2] = 220; activitySlots[0] = (short)((BaseUtil.getScreenW() - activitySlots[2]) / 2);
        int h1 = DrawHelper.measureTextHeight(GameUtil.localize(1444,"di_\u60a8\u7684\u6fc0\u6d3b\u7801",null), activitySlots[2]);
        // Height = two metrics + text height + 30 for the input row + 20 for the buttons. The box
        // is then centred vertically.
        activitySlots[3] = (short)(DrawHelper.getMetric(9) + DrawHelper.getMetric(8) + h1 + 30 + 20); activitySlots[1] = (short)((BaseUtil.getScreenH() - activitySlots[3]) / 2);
        // Slots 1 and 2 are the bottom-left and bottom-right buttons, each inset 5 from the sides.
        // Slot 0 is the 30-high input row under the text.
        buttonRects = new short[3][]; buttonRects[1] = new short[]{ (short)(activitySlots[0]+5), (short)(activitySlots[1]+activitySlots[3]-GameDialogUi.pad-2), (short)GameDialogUi.row1Y, (short)GameDialogUi.pad };
        buttonRects[2] = new short[]{ (short)(activitySlots[0]+activitySlots[2]-GameDialogUi.row1Y-5), (short)(activitySlots[1]+activitySlots[3]-GameDialogUi.pad-2), (short)GameDialogUi.row1Y, (short)GameDialogUi.pad };
        buttonRects[0] = new short[]{ (short)(activitySlots[0]+5), (short)(activitySlots[1]+DrawHelper.getMetric(9)+h1+10), (short)(activitySlots[2]-10), 30 };
        // Each layout clears the typed code and the option.
        activationCode = ""; activityOption = 0;
    }

    // Character records of four fields each, then the server keys, then the challenge text
    public static void parseTransferData(String serverData) {
        String[] transferParts = ExtAPI.split(serverData, "`");
        if (transferParts != null && transferParts.length > 0) {
            if (transferParts[0].equals("1")) {
                // This guard must run before any indexing, because the character count and server
                // count come from the reply itself.
                if (!isTransferDataComplete(transferParts)) {
                    DrawHelper.showError(GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
                    return;
                }
                int count = BaseUtil.intValue(transferParts[1]);
                charatorList = new long[count];
                charNames = new String[count];
                charIcons = new int[count];
                charLevelBytes = new byte[count];
                charUnionNames = new String[count];
                charUnionTitles = new String[count];
                int index = 2;
                for (int i = 0; i < count; i++) {
                    // Each character takes four fields in order: id, name, level, icon. The level
                    // wraps above 127 like any byte cast.
                    charatorList[i] = BaseUtil.longValue(transferParts[index++]);
                    charNames[i] = transferParts[index++];
                    charLevelBytes[i] = (byte) BaseUtil.intValue(transferParts[index++]);
                    charIcons[i] = BaseUtil.intValue(transferParts[index++]);
                    charUnionNames[i] = null;
                    charUnionTitles[i] = null;
                }
                int serverCount = BaseUtil.intValue(transferParts[index++]);
                String[] localKeys = new String[serverCount];
                int validCount = 0;
                for (int i = 0; i < serverCount; i++) {
                    // Only keys that match a category 2 entry key are kept; others are dropped.
                    // This needs loadOptions to have filled entryKeys[2] first.
                    String key = localKeys[i] = transferParts[index++];
                    for (int j = 0; j < entryKeys[2].length; j++) {
                        if (key.equals(entryKeys[2][j])) {
                            validCount++;
                            break;
                        }
                    }
                }
                // The first pass only counts matches, so serverIndexes is sized exactly. The
                // second pass stores the category 2 positions in the reply's order.
                serverIndexes = new int[validCount];
                int found = 0;
                for (int i = 0; i < serverCount; i++) {
                    for (int j = 0; j < entryKeys[2].length; j++) {
                        if (localKeys[i].equals(entryKeys[2][j])) {
                            serverIndexes[found++] = j;
                            break;
                        }
                    }
                }
                // The challenge text is the field right after the last server key; the
                // completeness check keeps this index inside the array.
                challengeText = transferParts[index];
                screenState = 58;
                dialogMode = 1;
                refreshCharators();
                // The return time and chosen server are reset so that no earlier transfer attempt
                // carries over.
                returnTime = -1L;
                challengeServer = null;
                DrawHelper.busy = false;
            } else if (transferParts[0].equals("2")) {
                if (!isTransferDataComplete(transferParts)) {
                    DrawHelper.showError(GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
                    return;
                }
                int count = BaseUtil.intValue(transferParts[1]);
                charatorList = new long[count];
                charNames = new String[count];
                charIcons = new int[count];
                charLevelBytes = new byte[count];
                charUnionNames = new String[count];
                charUnionTitles = new String[count];
                int index = 2;
                for (int i = 0; i < count; i++) {
                    charatorList[i] = BaseUtil.longValue(transferParts[index++]);
                    charNames[i] = transferParts[index++];
                    charLevelBytes[i] = (byte) BaseUtil.intValue(transferParts[index++]);
                    charIcons[i] = BaseUtil.intValue(transferParts[index++]);
                    charUnionNames[i] = null;
                    charUnionTitles[i] = null;
                }
                int serverCount = BaseUtil.intValue(transferParts[index++]);
                String[] localKeys = new String[serverCount];
                int validCount = 0;
                for (int i = 0; i < serverCount; i++) {
                    String key = localKeys[i] = transferParts[index++];
                    for (int j = 0; j < entryKeys[2].length; j++) {
                        if (key.equals(entryKeys[2][j])) {
                            validCount++;
                            break;
                        }
                    }
                }
                serverIndexes = new int[validCount];
                int found = 0;
                for (int i = 0; i < serverCount; i++) {
                    for (int j = 0; j < entryKeys[2].length; j++) {
                        if (localKeys[i].equals(entryKeys[2][j])) {
                            serverIndexes[found++] = j;
                            break;
                        }
                    }
                }
                challengeText = transferParts[index];
                screenState = 58;
                dialogMode = 1;
                refreshCharators();
                returnTime = -1L;
                challengeServer = null;
                DrawHelper.busy = false;
            } else if (transferParts.length == 1) {
                DrawHelper.showError(GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
            } else {
                DrawHelper.showError(transferParts[1]);
            }
        } else {
            DrawHelper.showError(GameUtil.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
        }
    }

    /**
     * Example: "1`2`a`n`l`i`b`n`l`i`1`k`t" has 13 parts. Count 2 passes because 2 <= (13-4)/4 = 2,
     * and the server count sits at index 10. That count of 1 passes because 1 <= 13-10-2 = 1,
     * which leaves index 12 for the challenge text.
     */
    private static boolean isTransferDataComplete(String[] parts) {
        if (parts.length < 4) {
            return false;
        }
        int count = BaseUtil.intValue(parts[1]);
        // The count bound keeps parts[2 + count*4] in range, so the server count can be read.
        if (count < 0 || count > (parts.length - 4) / 4) {
            return false;
        }
        int index = 2 + count * 4;
        int serverCount = BaseUtil.intValue(parts[index]);
        // The server count bound leaves at least one field after the keys for the challenge text.
        return serverCount >= 0 && serverCount <= parts.length - index - 2;
    }

    public static void showSysDetail(String text) {
        int returnY = DrawHelper.boxY + DrawHelper.boxHeight - 5 - buttonHeight;
        contentWidth = (short) (DrawHelper.boxWidth - 15);
        contentHeight = DrawHelper.innerHeight - 15 - buttonHeight;
        String[] buttons = {"sysDetail_return"};
        GameUtil.removeEntry("sysDetail", true);
        CacheManager.addButton(buttons[0], 8, 2547, 2547, "\u8fd4\u56de", buttonWidth);
        // The return button is placed only when addCommand returns 0.
        if (GameUtil.addCommand("sysDetail") == 0) {
            GameUtil.addEntryWithValues("sysDetail", buttons[0], DrawHelper.boxX + DrawHelper.boxWidth - 5 - buttonWidth, returnY);
        }
        GameUtil.setByteValue("sysDetail", 1);
        CacheManager.showButton(activityDetailName);
        short[] rect = new short[4];
        rect[0] = (short) (DrawHelper.boxX + 5);
        rect[1] = (short) (headerHeight + 6 + (DrawHelper.innerTop + 10));
        rect[2] = contentWidth;
        rect[3] = (short) (contentHeight - (headerHeight + 11) - 10);
        CacheManager.setRect(activityDetailName, rect);
        if (text != null) {
            // Text height is measured at contentWidth - 30, while the area is set at contentWidth
            // - 10.
            int textHeight = DrawHelper.measureTextHeight(text, contentWidth - 30);
            detailText = text;
            CacheManager.setTextPos(activityDetailName, contentWidth - 10, textHeight);
        }
        // Scroll resets to the top for each new detail.
        detailScroll = 0;
    }

    public static void requestRealNameValidation(String email, String password, String realName, String idCard, int isRealName, boolean validate, boolean exitOnFailure) {
        GameUtil.sendRequest(10,
                android.support.v13.app.a_2.i(android.support.v13.app.a_2.i(
                android.support.v13.app.a_2.q(android.support.v13.app.a_2.q(
                android.support.v13.app.a_2.q(android.support.v13.app.a_2.q(
                android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(
                android.support.v13.app.a_2.q(android.support.v13.app.a_2.i(
                "/system/user/indulge-in-validate.action?email=", email), "&realName=")
                .append(BaseUtil.urlEncode(realName)).toString(), "&IdCard=", idCard), "&password=", password),
                "&channelCode=").append(valneRen.data.GameData.getChannel()).toString(), "&gameCode=")
                .append(GameUtil.getGameKey()).toString(), "&clientCode=").append(GameUtil.getClientCode())
                .toString(), "&clientVersion=").append(GameUtil.getVersionNum()).toString(), "&ip="),
                "&target=91") + "&isRealName=" + isRealName);
        // These flags are recorded after the request is queued.
        validationEnabled = validate;
        validatedEmail = email;
        exitOnFail = exitOnFailure;
    }

    public static void layoutPanel() {
        DrawHelper.getMetric(9);
        int width = DrawHelper.boxWidth;
        int gap = valneRen.data.LayoutMath.computeSpan(buttonWidth, 4, width - 10, 3);
        contentWidth = (short) (width - 15);
        contentHeight = DrawHelper.innerHeight - 15 - buttonHeight;
        // Button A is anchored bottom-right with a 5 margin. B, D and C run left to right along
        // the bottom at 2 above the box edge.
        buttonRectA = new short[]{(short) (DrawHelper.boxX + DrawHelper.boxWidth - 5 - buttonWidth),
                (short) (DrawHelper.boxY + DrawHelper.boxHeight - 5 - buttonHeight), (short) buttonWidth, (short) buttonHeight};
        closeRect = new short[]{(short) (DrawHelper.boxX + 5), (short) (DrawHelper.innerTop + 5), contentWidth, (short) (contentHeight - 5)};
        buttonRectB = new int[]{DrawHelper.boxX + 5, DrawHelper.boxY + DrawHelper.boxHeight - 2 - buttonHeight, buttonWidth, buttonHeight};
        // C is two buttons and two gaps right of B: boxX + 5 + 2*(buttonWidth + gap).
        buttonRectC = new int[]{gap * 2 + (buttonWidth * 2 + (DrawHelper.boxX + 5)),
                DrawHelper.boxY + DrawHelper.boxHeight - 2 - buttonHeight, buttonWidth, buttonHeight};
        buttonRectD = new int[]{DrawHelper.boxX + 5 + buttonWidth + gap,
                DrawHelper.boxY + DrawHelper.boxHeight - 2 - buttonHeight, buttonWidth, buttonHeight};
        GameUtil.selectActivity(activityKey);
        // A list already cached is reapplied instead of being requested again. Otherwise page
        // compageValue is fetched, or page 1 when it is 0.
        if (cachedNames == null) {
            selectedIndex = 0;
            if (compageValue == 0) requestBulletinList(1);
            else requestBulletinList(compageValue);
        }
        else { applyCachedNames(); }
        // The page marker resets on every layout.
        lastPage = 0;
    }
}
