package valneRen.game;

import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

// Activity list panel: parsing of the list response, panel layout and the list request.
public class LocaleFlags
{
    public static boolean accountLinked;
    public static String infoText;
    public static String cachedText;                 // header prefix the next list response has to start with
    public static String pageCommand;                // "pre", "post", "digpage_<n>" or "bakload"
    public static String pendingPageCommand;
    public static int selectedRow;
    public static boolean headerReady;
    public static String[] categoryKeys;
    public static String[] categoryNames;
    public static byte[] categoryFlags;
    public static String[][] itemNames;
    public static String[][] itemDescs;
    public static String[][] itemAuthors;
    public static String[][] hostNames;
    public static byte panelType;
    public static byte[][] itemFlags;
    public static int[][] itemCosts;
    public static int scrollY;
    public static int[][] itemCosts2;
    public static String[][] itemTags;
    public static byte[][] itemTypes;
    public static int[][] categoryRanges;            // per category: [0] page, [1] page size, [2], [3] item count
    public static String[][] itemPaths;
    public static String[][][] serverExtras;
    public static byte state;
    public static int[][] itemValues;
    public static int selectedIndex = -1;
    public static long lastTime = -1L;
    public static boolean bakMode;
    public static int animationStep;
    public static byte listMode;
    public static int listIndex;
    public static boolean firstShow = true;
    public static boolean visible2;
    public static int selectedColumn;
    public static int focusIndex;
    public static short[] scrollRect;
    public static int scrollOffset;
    public static String[] tabLabels;
    public static boolean agreed;
    public static short[] listRect;
    public static short[] buttonBounds;
    public static short[] titleRect;
    public static int buttonGroupWidth;
    public static int pageIndex;
    public static int arrowHeight;
    public static short[] pageInputRect;
    public static short[] buttonIds3;
    public static short[] buttonStates;
    public static short[] closeRect;
    public static long lastRequestTime;
    public static int panelWidth;
    public static int currentPage4;
    public static int panelHeight;
    public static int lastPage;
    public static int panelX2;
    public static int pageButtonState;
    public static int contentWidth;
    public static int panelY2;
    public static int totalPages2;
    public static int contentHeight;
    public static int baseHeight = 240;
    public static int selectedItem;
    public static int panelX = (BaseUtil.getScreenW() - LocaleFlags.panelWidth2) / 2;
    public static String infoPanelKey = "infopanelbegin";
    public static String accountName = "";
    public static String accountText = "";
    public static String passwordText = "";
    public static String appKey = "";
    public static boolean needRefresh = true;
    public static short[] frameResIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static String statusText = "";
    public static boolean listShown = false;
    public static String activityListKey = "activitylist";
    public static String activityButtonKey = "activitypagebtn";
    public static int currentTab = 1;
    public static final int[] iconResIds = {10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418, 10413, 10412, 10420,
            10410, 10414, 10417, 10416, 12159, 12899};
    public static String inputText = "";
    public static boolean debugMode = false;
    public static int pageRows = 3;
    public static int maxRetries = 2;
    public static String realNameListKey = "comlistpasswordrealname";
    public static boolean actionPending = false;

    public static void handleListResponse(String response) {
        DrawHelper.waiting = false;
        String[] fields = ExtAPI.split(response, "`");
        if (fields[0].startsWith("-") && BaseUtil.intValue(fields[0]) < 0) {
            if (fields.length < 2) {
                DrawHelper.showMessage(GameUtil.localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
            } else if (LocaleFlags.isSpecialChannel()) {
                DrawHelper.showMessage(GameUtil.localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
            } else {
                DrawHelper.showMessage(fields[1]);
            }
            return;
        }
        String[] lines = ExtAPI.split(response, "\n", false);
        if (LocaleFlags.cachedText.equals("")) {
            return;
        }
        if ((lines.length < 1 || !lines[1].startsWith(LocaleFlags.cachedText)) && !lines[1].startsWith("1`1`6") && !lines[1].startsWith("1`1`120") && !lines[1].startsWith("1`1`230")) {
            return;
        }
        LocaleFlags.headerReady = false;
        String[] header = new String[0];
        if (!lines[1].equals("")) {
            header = ExtAPI.split(lines[1], "`", false);
            if (header[0].length() == 1) {
                header = new String[0];
            }
        }
        String[] fixedNames = new String[]{"\u6700\u8fd1", "\u63a8\u8350", "\u5168\u90e8"};
        int categoryCount = header.length + 3;
        LocaleFlags.categoryKeys = new String[categoryCount];
        LocaleFlags.categoryNames = new String[categoryCount];
        LocaleFlags.categoryFlags = new byte[categoryCount];
        for (int index = 0; index < categoryCount; index++) {
            if (index < 3) {
                LocaleFlags.categoryKeys[index] = TextMetrics.appendNumber(index, 1, new StringBuilder(), "");
                LocaleFlags.categoryNames[index] = fixedNames[index];
                LocaleFlags.categoryFlags[index] = 0;
            } else {
                String[] pair = ExtAPI.split(header[index - 3], ":");
                LocaleFlags.categoryKeys[index] = pair[0];
                LocaleFlags.categoryNames[index] = pair[1];
                LocaleFlags.categoryFlags[index] = -100;
            }
        }
        int[] newCounts = new int[categoryCount];
        int[] oldCounts = new int[categoryCount];
        String[] entries;
        if (LocaleFlags.bakMode) {
            int count = 0;
            for (int line = 1; line < lines.length - 1; line++) {
                if (lines[line].indexOf("\u4f53\u9a8c") >= 0 || ExtAPI.split(lines[line], "`").length == 5) {
                    count++;
                }
            }
            entries = new String[count];
            int entry = 0;
            for (int line = 1; line < lines.length - 1; line++) {
                if (lines[line].indexOf("\u4f53\u9a8c") >= 0) {
                    entries[entry] = lines[line];
                    if (entries[entry].startsWith("1")) {
                        newCounts[0]++;
                    } else if (entries[entry].startsWith("2")) {
                        newCounts[1]++;
                    } else if (entries[entry].startsWith("3")) {
                        newCounts[2]++;
                    }
                } else {
                    if (ExtAPI.split(lines[line], "`").length != 5) continue;
                    entries[entry] = lines[line];
                }
                entry++;
            }
        } else if (header.length == 0 && !lines[1].equals("")) {
            entries = new String[lines.length - 2];
            for (int entry = 0; entry < entries.length; entry++) {
                entries[entry] = lines[entry + 1];
            }
        } else {
            entries = new String[lines.length - 3];
            for (int entry = 0; entry < entries.length; entry++) {
                entries[entry] = lines[entry + 2];
            }
        }
        int length = entries.length;
        String[] entryKeys = new String[length];
        String[] entryNames = new String[length];
        String[] entryDescs = new String[length];
        String[] entryAuthors = new String[length];
        String[] entryHosts = new String[length];
        String[] entryPaths = new String[length];
        int[] entryValues = new int[length];
        int[] entryCosts = new int[length];
        int[] entryCosts2 = new int[length];
        byte[] entryTypes = new byte[length];
        String[] entryTags = new String[length];
        byte[] entryFlags = new byte[length];
        int[] categoryHits = new int[categoryCount];
        if (entries[0].startsWith("1")) {
            LocaleFlags.itemNames = null;
            LocaleFlags.categoryRanges = (int[][])Array.newInstance(Integer.TYPE, new int[]{3, 4});
        } else if (entries[0].startsWith("2") || entries[0].startsWith("3")) {
            LocaleFlags.accountLinked = true;
        }
        for (int entry = 0; entry < length; entry++) {
            String[] parts = ExtAPI.split(entries[entry], "`");
            if (parts.length >= 12) {
                entryKeys[entry] = parts[0];
                entryNames[entry] = parts[1];
                // unknown category keys are counted under the third fixed category
                int category = 0;
                while (true) {
                    if (category >= LocaleFlags.categoryKeys.length) {
                        category = 2;
                        break;
                    }
                    if (LocaleFlags.categoryKeys[category].equals(entryKeys[entry])) {
                        break;
                    }
                    category++;
                }
                categoryHits[category]++;
                entryAuthors[entry] = parts[2];
                entryHosts[entry] = parts[3];
                entryPaths[entry] = parts[4];
                entryValues[entry] = BaseUtil.intValue(parts[5]);
                entryCosts[entry] = BaseUtil.intValue(parts[6]);
                entryTypes[entry] = (byte)BaseUtil.intValue(parts[7]);
                entryTags[entry] = parts[8];
                entryFlags[entry] = (byte)BaseUtil.intValue(parts[9]);
                entryCosts2[entry] = BaseUtil.intValue(parts[10]);
                entryDescs[entry] = parts[11];
            } else if (parts.length == 5) {
                // range line: category number followed by its four range values
                int range = BaseUtil.intValue(parts[0]) - 1;
                if (range >= 0 && range < LocaleFlags.categoryRanges.length) {
                    for (int column = 0; column < 4; column++) {
                        LocaleFlags.categoryRanges[range][column] = BaseUtil.intValue(parts[column + 1]);
                    }
                }
            }
        }
        if (LocaleFlags.itemNames == null) {
            LocaleFlags.itemNames = new String[categoryCount][];
            LocaleFlags.itemDescs = new String[categoryCount][];
            LocaleFlags.itemAuthors = new String[categoryCount][];
            LocaleFlags.hostNames = new String[categoryCount][];
            LocaleFlags.itemFlags = new byte[categoryCount][];
            LocaleFlags.itemCosts = new int[categoryCount][];
            LocaleFlags.itemCosts2 = new int[categoryCount][];
            LocaleFlags.itemTags = new String[categoryCount][];
            LocaleFlags.itemTypes = new byte[categoryCount][];
            LocaleFlags.itemPaths = new String[categoryCount][];
            LocaleFlags.serverExtras = new String[categoryCount][][];
            LocaleFlags.itemValues = new int[categoryCount][];
        }
        String gameRoot = android.support.v13.app.a_2.p("/game/").append(GameData.getGameId()).toString();
        for (int category = 0; category < categoryCount; category++) {
            if (LocaleFlags.bakMode) {
                if (LocaleFlags.itemNames[category] == null) {
                    LocaleFlags.itemNames[category] = new String[newCounts[category]];
                    LocaleFlags.itemDescs[category] = new String[newCounts[category]];
                    LocaleFlags.itemAuthors[category] = new String[newCounts[category]];
                    LocaleFlags.hostNames[category] = new String[newCounts[category]];
                    LocaleFlags.itemFlags[category] = new byte[newCounts[category]];
                    LocaleFlags.itemCosts[category] = new int[newCounts[category]];
                    LocaleFlags.itemCosts2[category] = new int[newCounts[category]];
                    LocaleFlags.itemTags[category] = new String[newCounts[category]];
                    LocaleFlags.itemTypes[category] = new byte[newCounts[category]];
                    LocaleFlags.itemPaths[category] = new String[newCounts[category]];
                    LocaleFlags.serverExtras[category] = new String[newCounts[category]][];
                    LocaleFlags.itemValues[category] = new int[newCounts[category]];
                } else if (newCounts[category] > 0) {
                    // grow the category and keep the entries already loaded in front
                    int total = (oldCounts[category] = LocaleFlags.itemNames[category].length) + newCounts[category];
                    String[] oldNames = LocaleFlags.itemNames[category];
                    String[] oldDescs = LocaleFlags.itemDescs[category];
                    String[] oldAuthors = LocaleFlags.itemAuthors[category];
                    String[] oldHosts = LocaleFlags.hostNames[category];
                    byte[] oldFlags = LocaleFlags.itemFlags[category];
                    int[] oldCosts = LocaleFlags.itemCosts[category];
                    int[] oldCosts2 = LocaleFlags.itemCosts2[category];
                    String[] oldTags = LocaleFlags.itemTags[category];
                    byte[] oldTypes = LocaleFlags.itemTypes[category];
                    String[] oldPaths = LocaleFlags.itemPaths[category];
                    String[][] oldExtras = LocaleFlags.serverExtras[category];
                    int[] oldValues = LocaleFlags.itemValues[category];
                    LocaleFlags.itemNames[category] = new String[total];
                    LocaleFlags.itemDescs[category] = new String[total];
                    LocaleFlags.itemAuthors[category] = new String[total];
                    LocaleFlags.hostNames[category] = new String[total];
                    LocaleFlags.itemFlags[category] = new byte[total];
                    LocaleFlags.itemCosts[category] = new int[total];
                    LocaleFlags.itemCosts2[category] = new int[total];
                    LocaleFlags.itemTags[category] = new String[total];
                    LocaleFlags.itemTypes[category] = new byte[total];
                    LocaleFlags.itemPaths[category] = new String[total];
                    LocaleFlags.serverExtras[category] = new String[total][];
                    LocaleFlags.itemValues[category] = new int[total];
                    int oldLength = oldNames.length;
                    for (int item = 0; item < oldLength; item++) {
                        LocaleFlags.itemNames[category][item] = oldNames[item];
                        LocaleFlags.itemDescs[category][item] = oldDescs[item];
                        LocaleFlags.itemAuthors[category][item] = oldAuthors[item];
                        LocaleFlags.hostNames[category][item] = oldHosts[item];
                        LocaleFlags.itemFlags[category][item] = oldFlags[item];
                        LocaleFlags.itemCosts[category][item] = oldCosts[item];
                        LocaleFlags.itemCosts2[category][item] = oldCosts2[item];
                        LocaleFlags.itemTags[category][item] = oldTags[item];
                        LocaleFlags.itemTypes[category][item] = oldTypes[item];
                        LocaleFlags.itemPaths[category][item] = oldPaths[item];
                        LocaleFlags.serverExtras[category][item] = oldExtras[item];
                        LocaleFlags.itemValues[category][item] = oldValues[item];
                    }
                }
            } else if (LocaleFlags.itemNames[category] == null) {
                int itemCount = Math.max(0, LocaleFlags.categoryRanges[category][3]);
                LocaleFlags.itemNames[category] = new String[itemCount];
                LocaleFlags.itemDescs[category] = new String[itemCount];
                LocaleFlags.itemAuthors[category] = new String[itemCount];
                LocaleFlags.hostNames[category] = new String[itemCount];
                LocaleFlags.itemFlags[category] = new byte[itemCount];
                LocaleFlags.itemCosts[category] = new int[itemCount];
                LocaleFlags.itemCosts2[category] = new int[itemCount];
                LocaleFlags.itemTags[category] = new String[itemCount];
                LocaleFlags.itemTypes[category] = new byte[itemCount];
                LocaleFlags.itemPaths[category] = new String[itemCount];
                LocaleFlags.serverExtras[category] = new String[itemCount][];
                LocaleFlags.itemValues[category] = new int[itemCount];
            }
            int slot;
            if (LocaleFlags.bakMode) {
                if (newCounts[category] <= 0) {
                    continue;
                }
                slot = oldCounts[category];
            } else {
                slot = LocaleFlags.categoryRanges[category][1] * (LocaleFlags.categoryRanges[category][0] - 1);
            }
            for (int entry = 0; entry < length; entry++) {
                if (entryKeys[entry] != null && entryKeys[entry].equals(LocaleFlags.categoryKeys[category])
                        && slot >= 0 && slot < LocaleFlags.itemNames[category].length) {
                    LocaleFlags.itemNames[category][slot] = entryNames[entry];
                    LocaleFlags.itemAuthors[category][slot] = entryAuthors[entry];
                    LocaleFlags.hostNames[category][slot] = entryHosts[entry];
                    LocaleFlags.itemFlags[category][slot] = entryFlags[entry];
                    LocaleFlags.itemCosts[category][slot] = entryCosts[entry];
                    LocaleFlags.itemCosts2[category][slot] = entryCosts2[entry];
                    LocaleFlags.itemTags[category][slot] = entryTags[entry];
                    LocaleFlags.itemTypes[category][slot] = entryTypes[entry];
                    String[] pathParts = ExtAPI.split(entryPaths[entry], "Y");
                    LocaleFlags.itemPaths[category][slot] = pathParts[0];
                    if (pathParts.length > 1) {
                        LocaleFlags.serverExtras[category][slot] = new String[pathParts.length - 1];
                        for (int part = 0; part < pathParts.length - 1; part++) {
                            LocaleFlags.serverExtras[category][slot][part] = pathParts[part + 1];
                        }
                        if (pathParts.length >= 6) {
                            String hdRoot = GameData.getResRoot() + "/HD/";
                            LocaleFlags.serverExtras[category][slot][0] = android.support.v13.app.a_2.o(new StringBuilder(), LocaleFlags.serverExtras[category][slot][3], hdRoot);
                            LocaleFlags.serverExtras[category][slot][1] = android.support.v13.app.a_2.o(new StringBuilder(), LocaleFlags.serverExtras[category][slot][4], hdRoot);
                        }
                    } else {
                        LocaleFlags.serverExtras[category][slot] = new String[]{android.support.v13.app.a_2.i(gameRoot, "/res/"), android.support.v13.app.a_2.i(gameRoot, "/other/")};
                    }
                    LocaleFlags.itemValues[category][slot] = entryValues[entry];
                    LocaleFlags.itemDescs[category][slot] = entryDescs[entry];
                    slot++;
                }
            }
        }
        if (!LocaleFlags.pendingPageCommand.equals("") && LocaleFlags.actionPending) {
            DrawHelper.waiting = false;
            String[] command = ExtAPI.split(LocaleFlags.pendingPageCommand, "_");
            if (command[0].startsWith("pre")) {
                LocaleFlags.currentPage4--;
                LocaleFlags.pageButtonState = LocaleFlags.pageRows * LocaleFlags.maxRetries;
            } else if (command[0].startsWith("post")) {
                ++LocaleFlags.currentPage4;
                if (LocaleFlags.currentPage4 == LocaleFlags.totalPages2) {
                    LocaleFlags.pageButtonState = LocaleFlags.lastPage;
                }
            } else if (command[0].startsWith("digpage")) {
                LocaleFlags.currentPage4 = BaseUtil.intValue(command[1]);
                if (LocaleFlags.currentPage4 == LocaleFlags.totalPages2) {
                    LocaleFlags.pageButtonState = LocaleFlags.lastPage;
                } else {
                    LocaleFlags.pageButtonState = LocaleFlags.pageRows * LocaleFlags.maxRetries;
                }
            }
            LocaleFlags.pendingPageCommand = "";
            LocaleFlags.pageCommand = "";
            LocaleFlags.actionPending = false;
        } else if (!LocaleFlags.pageCommand.startsWith("bakload")) {
            if (LocaleFlags.pageCommand.startsWith("pre")) {
                LocaleFlags.currentPage4--;
                LocaleFlags.pageButtonState = LocaleFlags.pageRows * LocaleFlags.maxRetries;
                DrawHelper.waiting = false;
            } else if (LocaleFlags.pageCommand.startsWith("post")) {
                ++LocaleFlags.currentPage4;
                if (LocaleFlags.currentPage4 == LocaleFlags.totalPages2) {
                    LocaleFlags.pageButtonState = LocaleFlags.lastPage;
                }
                DrawHelper.waiting = false;
            } else if (LocaleFlags.pageCommand.startsWith("digpage")) {
                LocaleFlags.currentPage4 = BaseUtil.intValue(ExtAPI.split(LocaleFlags.pageCommand, "_")[1]);
                if (LocaleFlags.currentPage4 == LocaleFlags.totalPages2) {
                    LocaleFlags.pageButtonState = LocaleFlags.lastPage;
                } else {
                    LocaleFlags.pageButtonState = LocaleFlags.pageRows * LocaleFlags.maxRetries;
                }
                DrawHelper.waiting = false;
            } else {
                DrawHelper.waiting = false;
            }
        }
        if (LocaleFlags.itemNames != null || LocaleFlags.itemNames[0] != null && LocaleFlags.itemNames[0].length > 0 && LocaleFlags.itemNames[0][0] != null) {
            requestLoad("bakload", 0, 0);
        }
    }

    public static void layoutPanels() {
        LocaleFlags.panelWidth = 800;
        LocaleFlags.panelHeight = 480;
        LocaleFlags.panelX2 = (BaseUtil.getScreenW() - LocaleFlags.panelWidth) / 2;
        LocaleFlags.panelY2 = (BaseUtil.getScreenH() - LocaleFlags.panelHeight) / 2;
        LocaleFlags.resetPanelSize();
        LocaleFlags.buttonGroupWidth = BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0) * 2;
        LocaleFlags.arrowHeight = BaseRes.getResHeight(10288, 0);
        LocaleFlags.listRect = new short[]{(short)((BaseUtil.getScreenW() - LocaleFlags.panelWidth) / 2), (short)TextMetrics.centerOffset(BaseUtil.getScreenH(), LocaleFlags.panelHeight, 2, 50), (short)LocaleFlags.panelWidth, (short)(LocaleFlags.panelHeight - 100)};
        int resHeight = BaseRes.getResHeight(10251, 0);
        int resWidth = BaseRes.getResWidth(10251, 0);
        String[] buttonKeys = new String[]{"activity_leftbutton", "activity_pageinput", "activity_rightbutton", "activity_closebtn"};
        LocaleFlags.pageInputRect = new short[]{0, (short)LayoutMath.alignBottom(LocaleFlags.panelY2, LocaleFlags.panelHeight, resHeight, -5), (short)(BaseUtil.getScreenW() / 2 - 15 - LocaleFlags.buttonGroupWidth / 2), (short)(BaseUtil.getScreenH() - (LocaleFlags.panelY2 + LocaleFlags.panelHeight - resHeight - 5))};
        LocaleFlags.buttonIds3 = new short[]{(short)TextUtil.offsetFromCenter(LocaleFlags.buttonGroupWidth, 2, BaseUtil.getScreenW() / 2, 15), LocaleFlags.pageInputRect[1], (short)(BaseUtil.getScreenW() / 2 - 15 - LocaleFlags.buttonGroupWidth / 2), LocaleFlags.pageInputRect[3]};
        int inputY = LayoutMath.alignBottom(LocaleFlags.panelY2, LocaleFlags.panelHeight, resHeight, -5);
        int inputX = (BaseUtil.getScreenW() - LocaleFlags.buttonGroupWidth) / 2 - resWidth;
        GameUtil.removeEntry(LocaleFlags.activityButtonKey, true);
        GameUtil.addCommand(LocaleFlags.activityButtonKey);
        CacheManager.setSize(buttonKeys[0], LocaleFlags.pageInputRect[2], LocaleFlags.pageInputRect[3]);
        GameUtil.addEntryWithValues(LocaleFlags.activityButtonKey, buttonKeys[0], LocaleFlags.pageInputRect[0], LocaleFlags.pageInputRect[1]);
        int inputTop = LayoutMath.centerIn(resHeight, LocaleFlags.arrowHeight, 2, 1, inputY);
        CacheManager.setSize(buttonKeys[1], LocaleFlags.buttonGroupWidth, LocaleFlags.arrowHeight);
        GameUtil.addEntryWithValues(LocaleFlags.activityButtonKey, buttonKeys[1], inputX + resWidth, inputTop);
        CacheManager.setSize(buttonKeys[2], LocaleFlags.buttonIds3[2], LocaleFlags.buttonIds3[3]);
        GameUtil.addEntryWithValues(LocaleFlags.activityButtonKey, buttonKeys[2], LocaleFlags.buttonIds3[0], LocaleFlags.buttonIds3[1]);
        int closeX = LocaleFlags.panelX2 + LocaleFlags.panelWidth - BaseRes.getResWidth(10352, 0);
        int panelTop = LocaleFlags.panelY2;
        LocaleFlags.buttonStates = new short[]{(short)(closeX - 40), 0, (short)(BaseUtil.getScreenW() - closeX + 40), (short)(BaseRes.getResHeight(10352, 0) + (panelTop + 20))};
        CacheManager.setSize(buttonKeys[3], LocaleFlags.buttonStates[2], LocaleFlags.buttonStates[3]);
        GameUtil.addEntryWithValues(LocaleFlags.activityButtonKey, buttonKeys[3], LocaleFlags.buttonStates[0], LocaleFlags.buttonStates[1]);
        LocaleFlags.buttonBounds = new short[]{LocaleFlags.listRect[0], LocaleFlags.listRect[1], LocaleFlags.listRect[2], LocaleFlags.listRect[3]};
        LocaleFlags.layoutRolePage(activityListKey, listIndex, buttonBounds);
        LocaleFlags.animationStep = 0;
    }

    public static void requestActivityList() {
        LocaleFlags.state = 1;
        LocaleFlags.visible2 = false;
        LocaleFlags.agreed = true;
        LocaleFlags.bakMode = GameData.getListType() == 1;
        String query = android.support.v13.app.a_2.q(android.support.v13.app.a_2.p("cType=").append(GameUtil.buildTitle()).append("&cVersion=").append(GameUtil.getVersionNum()).toString(), "&playerLevel=").append(GameUtil.commandLabel).append("&gameAuthSign=").append(BaseUtil.urlEncode(GameUtil.authSign)).append(GameUtil.indulgeText == null ? "" : android.support.v13.app.a_2.p("&indulge=").append(GameUtil.indulgeText).toString()).append("&openId=").append(GameUtil.openId).append("&openIdSign=").append(BaseUtil.urlEncode(GameUtil.openIdSign)).toString();
        if (LocaleFlags.bakMode) {
            GameUtil.sendRequest(50, LocaleFlags.buildQueryParams(LocaleFlags.accountName, LocaleFlags.accountText, LocaleFlags.appKey, LocaleFlags.passwordText, GameData.getGameId(), GameUtil.getGameKey(), query, GameUtil.getGameKey(), 80, 1, -1, "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
            LocaleFlags.cachedText = "1`1`80";
            LocaleFlags.listMode = 0;
        } else {
            GameUtil.sendRequest(50, LocaleFlags.buildQueryParams(LocaleFlags.accountName, LocaleFlags.accountText, LocaleFlags.appKey, LocaleFlags.passwordText, GameData.getGameId(), GameUtil.getGameKey(), query, GameUtil.getGameKey(), 6, 1, -1, "1,2,3,5,6,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91,71"));
            LocaleFlags.cachedText = "1`1`6";
        }
        LocaleFlags.infoText = "";
        LocaleFlags.headerReady = true;
        LocaleFlags.categoryRanges = (int[][])Array.newInstance(Integer.TYPE, new int[]{3, 4});
        LocaleFlags.itemNames = null;
        LocaleFlags.accountLinked = false;
        LocaleFlags.debugMode = false;
    }
}
