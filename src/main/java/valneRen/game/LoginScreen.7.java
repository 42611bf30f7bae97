package valneRen.game;

import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.GameData;
import layout.LayoutUtil;

public class LoginScreen {
    public static boolean actionPending;
    public static boolean accountLinked;
    public static int fadeAlpha;
    public static String cachedText;
    public static String pageCommand;
    public static String queuedCommand;
    public static boolean headerReady;
    public static String[] categoryKeys;
    public static String[] categoryNames;
    public static byte[] categoryFlags;
    public static String[][] itemNames;
    public static String[][] itemDescs;
    public static String[][] itemAuthors;
    public static String[][] hostNames;
    public static byte[][] itemFlags;
    public static int[][] itemCosts;
    public static int anchorPos;
    public static int[][] itemCosts2;
    public static String[][] itemTags;
    public static byte[][] itemTypes;
    public static int[][] categoryRanges;
    public static String[][] itemPaths;
    public static String[][][] serverExtras;
    public static int[][] itemValues;
    public static boolean bindMissing;
    public static long lastTime = -1L;
    public static boolean bakMode;
    public static int retryCount;
    public static boolean firstEnter = true;
    public static boolean inited;
    public static int selectedIndex;
    public static int scrollOffset;
    public static short[] iconIds;
    public static int focusIndex;
    public static String[] itemDetails;
    public static byte loginMode;
    public static String[] extraTexts;
    public static short[] frameIds;
    public static int stepCount;
    public static long startTime;
    public static int currentPage;
    public static int lastPage;
    public static int pageButtonState;
    public static int listWidth;
    public static int totalPages;
    public static int listTop;
    public static int rowHeight;
    public static String accountName = "";
    public static boolean dirty = false;
    public static int defaultPageId = 1;
    public static final int[] resourceIds = {10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418, 10413, 10412, 10420,
            10410, 10414, 10417, 10416, 12159, 12899};
    public static boolean debugMode = false;
    public static int pageRows = 3;
    public static int maxRetries = 2;
    public static String passwordText = "";
    public static boolean commandQueued = false;
    public static boolean backgroundReload;

    // Parses the login reply: header line, category line, item lines and a trailing number line.
    public static void handleLoginResult(String response) {
        DrawHelper.waiting = false;
        String[] fields = ExtAPI.split(response, "`");
        boolean negative = fields[0].startsWith("-");
        String linkInfo = null;
        if (negative && BaseUtil.intValue(fields[0]) < 0) {
            // Negative code: login failed
            if (fields.length < 2) {
                DrawHelper.showMessage(valneRen.game.GameData.GameUtil.localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
            } else if (isSpecialChannel()) {
                DrawHelper.showMessage(valneRen.game.GameData.GameUtil.localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
            } else {
                DrawHelper.showMessage(fields[1]);
            }
        } else {
            String[] lines = ExtAPI.split(response, "\n", false);
            if (cachedText.equals("")) {
                return;
            }
            if ((lines.length < 1 || !lines[1].startsWith(cachedText)) && !lines[1].startsWith("1`1`6")
                    && !lines[1].startsWith("1`1`120") && !lines[1].startsWith("1`1`230")) {
                return;
            }
            headerReady = false;
            String[] header = ExtAPI.split(lines[0], "`", false);
            accountName = header[0];
            valneRen.game.GameData.GameUtil.userName = header[0];
            if (header.length > 5) {
                String extra = header[5];
                if (!extra.equals("")) {
                    valneRen.game.GameData.GameUtil.applyExtra(extra);
                }
                if (header.length > 7 && header[7] != null && BaseUtil.isDigital(header[7])) {
                    BaseUtil.longValue(header[7]);
                    BaseUtil.getCurTime();
                }
            }
            valneRen.game.GameData.GameUtil.userId = header[1];
            String bindInfo = header[2];
            if (bindInfo.equals("00000000000")) {
                bindInfo = "";
            }
            valneRen.game.GameData.GameUtil.lastBalance = bindInfo;
            if (bindInfo.equals("") && GameData.optionFlags[13] == 0 && !accountLinked) {
                DrawHelper.waiting = true;
                bindMissing = true;
            } else {
                bindMissing = false;
            }
            if (!accountLinked && header.length > 4) {
                linkInfo = header[3];
                if (!linkInfo.equals("")) {
                    debugMode = true;
                    valneRen.game.GameData.GameUtil.hasLinkFlag = true;
                } else {
                    debugMode = false;
                    valneRen.game.GameData.GameUtil.hasLinkFlag = false;
                }
            }
            if (header.length > 6 && !header[6].equals("")) {
                valneRen.game.GameData.GameUtil.channelCode = header[6];
            }
            String[] categoryParts = new String[0];
            if (!lines[1].equals("")) {
                categoryParts = ExtAPI.split(lines[1], "`", false);
                if (categoryParts[0].length() == 1) {
                    categoryParts = new String[0];
                }
            }
            String[] defaultNames = {"\u6700\u8fd1", "\u63a8\u8350", "\u5168\u90e8"};
            int categoryCount = categoryParts.length + 3;
            categoryKeys = new String[categoryCount];
            categoryNames = new String[categoryCount];
            categoryFlags = new byte[categoryCount];
            for (int category = 0; category < categoryCount; category++) {
                if (category < 3) {
                    categoryKeys[category] = LayoutUtil.formatIndex(category, 1, new StringBuilder(), "");
                    categoryNames[category] = defaultNames[category];
                    categoryFlags[category] = 0;
                } else {
                    String[] keyAndName = ExtAPI.split(categoryParts[category - 3], ":");
                    categoryKeys[category] = keyAndName[0];
                    categoryNames[category] = keyAndName[1];
                    categoryFlags[category] = -100;
                }
            }
            int[] trialCounts = new int[categoryCount];
            int[] oldLengths = new int[categoryCount];
            String[] itemLines;
            if (bakMode) {
                int count = 0;
                for (int n = 1; n < lines.length - 1; n++) {
                    if (lines[n].indexOf("\u4f53\u9a8c") >= 0 || ExtAPI.split(lines[n], "`").length == 5) {
                        count++;
                    }
                }
                itemLines = new String[count];
                int next = 0;
                for (int n = 1; n < lines.length - 1; n++) {
                    if (lines[n].indexOf("\u4f53\u9a8c") >= 0) {
                        itemLines[next] = lines[n];
                        if (itemLines[next].startsWith("1")) {
                            trialCounts[0]++;
                        } else if (itemLines[next].startsWith("2")) {
                            trialCounts[1]++;
                        } else if (itemLines[next].startsWith("3")) {
                            trialCounts[2]++;
                        }
                    } else {
                        if (ExtAPI.split(lines[n], "`").length != 5) {
                            continue;
                        }
                        itemLines[next] = lines[n];
                    }
                    next++;
                }
            } else if (categoryParts.length == 0 && !lines[1].equals("")) {
                int count = lines.length - 2;
                itemLines = new String[count];
                for (int n = 0; n < count; n++) {
                    itemLines[n] = lines[n + 1];
                }
            } else {
                int count = lines.length - 3;
                itemLines = new String[count];
                for (int n = 0; n < count; n++) {
                    itemLines[n] = lines[n + 2];
                }
            }
            int length = itemLines.length;
            String[] lineCategory = new String[length];
            String[] lineName = new String[length];
            String[] lineDesc = new String[length];
            String[] lineAuthor = new String[length];
            String[] lineHost = new String[length];
            String[] linePath = new String[length];
            int[] lineValue = new int[length];
            int[] lineCost = new int[length];
            int[] lineCost2 = new int[length];
            byte[] lineType = new byte[length];
            String[] lineTag = new String[length];
            byte[] lineFlag = new byte[length];
            int[] categoryItemCounts = new int[categoryCount];
            if (itemLines[0].startsWith("1")) {
                itemNames = null;
                categoryRanges = (int[][]) Array.newInstance(int.class, 3, 4);
            } else if (itemLines[0].startsWith("2") || itemLines[0].startsWith("3")) {
                accountLinked = true;
            }
            for (int n = 0; n < length; n++) {
                String[] parts = ExtAPI.split(itemLines[n], "`");
                if (parts.length != 5) {
                    if (parts.length < 12) {
                        continue;
                    }
                    lineCategory[n] = parts[0];
                    lineName[n] = parts[1];
                    int category = 0;
                    while (true) {
                        String[] keys = categoryKeys;
                        if (category >= keys.length) {
                            category = 2;
                            break;
                        }
                        if (keys[category].equals(lineCategory[n])) {
                            break;
                        }
                        category++;
                    }
                    categoryItemCounts[category]++;
                    lineAuthor[n] = parts[2];
                    lineHost[n] = parts[3];
                    linePath[n] = parts[4];
                    lineValue[n] = BaseUtil.intValue(parts[5]);
                    lineCost[n] = BaseUtil.intValue(parts[6]);
                    lineType[n] = (byte) BaseUtil.intValue(parts[7]);
                    lineTag[n] = parts[8];
                    lineFlag[n] = (byte) BaseUtil.intValue(parts[9]);
                    lineCost2[n] = BaseUtil.intValue(parts[10]);
                    lineDesc[n] = parts[11];
                } else {
                    // Five fields: a page range row for one category
                    int row = BaseUtil.intValue(parts[0]) - 1;
                    if (categoryRanges == null || row < 0 || row >= categoryRanges.length) {
                        continue;
                    }
                    for (int col = 0; col < 4; col++) {
                        categoryRanges[row][col] = BaseUtil.intValue(parts[col + 1]);
                    }
                }
            }
            if (itemNames == null) {
                itemNames = new String[categoryCount][];
                itemDescs = new String[categoryCount][];
                itemAuthors = new String[categoryCount][];
                hostNames = new String[categoryCount][];
                itemFlags = new byte[categoryCount][];
                itemCosts = new int[categoryCount][];
                itemCosts2 = new int[categoryCount][];
                itemTags = new String[categoryCount][];
                itemTypes = new byte[categoryCount][];
                itemPaths = new String[categoryCount][];
                serverExtras = new String[categoryCount][][];
                itemValues = new int[categoryCount][];
            }
            String gameDir = android.support.v13.app.a_2.p("/game/").append(GameData.gameDirName()).toString();
            for (int category = 0; category < categoryCount; category++) {
                if (bakMode) {
                    if (itemNames[category] == null) {
                        itemNames[category] = new String[trialCounts[category]];
                        itemDescs[category] = new String[trialCounts[category]];
                        itemAuthors[category] = new String[trialCounts[category]];
                        hostNames[category] = new String[trialCounts[category]];
                        itemFlags[category] = new byte[trialCounts[category]];
                        itemCosts[category] = new int[trialCounts[category]];
                        itemCosts2[category] = new int[trialCounts[category]];
                        itemTags[category] = new String[trialCounts[category]];
                        itemTypes[category] = new byte[trialCounts[category]];
                        itemPaths[category] = new String[trialCounts[category]];
                        serverExtras[category] = new String[trialCounts[category]][];
                        itemValues[category] = new int[trialCounts[category]];
                    } else if (trialCounts[category] > 0) {
                        int newLength = (oldLengths[category] = itemNames[category].length) + trialCounts[category];
                        String[] oldNames = itemNames[category];
                        String[] oldDescs = itemDescs[category];
                        String[] oldAuthors = itemAuthors[category];
                        String[] oldHosts = hostNames[category];
                        byte[] oldFlags = itemFlags[category];
                        int[] oldCosts = itemCosts[category];
                        int[] oldCosts2 = itemCosts2[category];
                        String[] oldTags = itemTags[category];
                        byte[] oldTypes = itemTypes[category];
                        String[] oldPaths = itemPaths[category];
                        String[][] oldExtras = serverExtras[category];
                        int[] oldValues = itemValues[category];
                        itemNames[category] = new String[newLength];
                        itemDescs[category] = new String[newLength];
                        itemAuthors[category] = new String[newLength];
                        hostNames[category] = new String[newLength];
                        itemFlags[category] = new byte[newLength];
                        itemCosts[category] = new int[newLength];
                        itemCosts2[category] = new int[newLength];
                        itemTags[category] = new String[newLength];
                        itemTypes[category] = new byte[newLength];
                        itemPaths[category] = new String[newLength];
                        serverExtras[category] = new String[newLength][];
                        itemValues[category] = new int[newLength];
                        int oldLength = oldNames.length;
                        // Keep the entries already loaded in front of the new ones
                        for (int n = 0; n < oldLength; n++) {
                            itemNames[category][n] = oldNames[n];
                            itemDescs[category][n] = oldDescs[n];
                            itemAuthors[category][n] = oldAuthors[n];
                            hostNames[category][n] = oldHosts[n];
                            itemFlags[category][n] = oldFlags[n];
                            itemCosts[category][n] = oldCosts[n];
                            itemCosts2[category][n] = oldCosts2[n];
                            itemTags[category][n] = oldTags[n];
                            itemTypes[category][n] = oldTypes[n];
                            itemPaths[category][n] = oldPaths[n];
                            serverExtras[category][n] = oldExtras[n];
                            itemValues[category][n] = oldValues[n];
                        }
                    }
                } else {
                    if (itemNames[category] == null) {
                        int size = Math.max(0, categoryRanges[category][3]);
                        itemNames[category] = new String[size];
                        itemDescs[category] = new String[size];
                        itemAuthors[category] = new String[size];
                        hostNames[category] = new String[size];
                        itemFlags[category] = new byte[size];
                        itemCosts[category] = new int[size];
                        itemCosts2[category] = new int[size];
                        itemTags[category] = new String[size];
                        itemTypes[category] = new byte[size];
                        itemPaths[category] = new String[size];
                        serverExtras[category] = new String[size][];
                        itemValues[category] = new int[size];
                    }
                }
                int slot;
                if (bakMode) {
                    if (trialCounts[category] <= 0) {
                        continue;
                    }
                    slot = oldLengths[category];
                } else {
                    int pageIndex = categoryRanges[category][0] - 1;
                    slot = categoryRanges[category][1] * pageIndex;
                }
                for (int n = 0; n < length; n++) {
                    if (lineCategory[n] != null && lineCategory[n].equals(categoryKeys[category])) {
                        if (slot < 0 || slot >= itemNames[category].length) {
                            break;
                        }
                        itemNames[category][slot] = lineName[n];
                        itemAuthors[category][slot] = lineAuthor[n];
                        hostNames[category][slot] = lineHost[n];
                        itemFlags[category][slot] = lineFlag[n];
                        itemCosts[category][slot] = lineCost[n];
                        itemCosts2[category][slot] = lineCost2[n];
                        itemTags[category][slot] = lineTag[n];
                        itemTypes[category][slot] = lineType[n];
                        String[] pathParts = ExtAPI.split(linePath[n], "Y");
                        itemPaths[category][slot] = pathParts[0];
                        if (pathParts.length > 1) {
                            serverExtras[category][slot] = new String[pathParts.length - 1];
                            for (int m = 0; m < pathParts.length - 1; m++) {
                                serverExtras[category][slot][m] = pathParts[m + 1];
                            }
                            if (pathParts.length >= 6) {
                                String hdDir = GameData.rootPath() + "/HD/";
                                serverExtras[category][slot][0] = android.support.v13.app.a_2.o(new StringBuilder(), serverExtras[category][slot][3], hdDir);
                                serverExtras[category][slot][1] = android.support.v13.app.a_2.o(new StringBuilder(), serverExtras[category][slot][4], hdDir);
                            }
                        } else {
                            serverExtras[category][slot] = new String[]{android.support.v13.app.a_2.i(gameDir, "/res/"),
                                    android.support.v13.app.a_2.i(gameDir, "/other/")};
                        }
                        itemValues[category][slot] = lineValue[n];
                        itemDescs[category][slot] = lineDesc[n];
                        slot++;
                    }
                }
            }
            GameData.onListLoaded();
            if (accountLinked) {
                if (!queuedCommand.equals("") && commandQueued) {
                    DrawHelper.waiting = false;
                    String[] command = ExtAPI.split(queuedCommand, "_");
                    if (command[0].startsWith("pre")) {
                        currentPage--;
                        pageButtonState = pageRows * maxRetries;
                    } else if (command[0].startsWith("post")) {
                        if (++currentPage == totalPages) {
                            pageButtonState = lastPage;
                        }
                    } else if (command[0].startsWith("digpage")) {
                        if ((currentPage = BaseUtil.intValue(command[1])) == totalPages) {
                            pageButtonState = lastPage;
                        } else {
                            pageButtonState = pageRows * maxRetries;
                        }
                    }
                    queuedCommand = "";
                    pageCommand = "";
                    commandQueued = false;
                } else if (!pageCommand.startsWith("bakload")) {
                    if (pageCommand.startsWith("pre")) {
                        currentPage--;
                        pageButtonState = pageRows * maxRetries;
                        DrawHelper.waiting = false;
                    } else if (pageCommand.startsWith("post")) {
                        if (++currentPage == totalPages) {
                            pageButtonState = lastPage;
                        }
                        DrawHelper.waiting = false;
                    } else if (pageCommand.startsWith("digpage")) {
                        if ((currentPage = BaseUtil.intValue(ExtAPI.split(pageCommand, "_")[1])) == totalPages) {
                            pageButtonState = lastPage;
                        } else {
                            pageButtonState = pageRows * maxRetries;
                        }
                        DrawHelper.waiting = false;
                    } else {
                        DrawHelper.waiting = false;
                    }
                }
                String[][] names = itemNames;
                if (names != null || names[0] != null && names[0].length > 0 && names[0][0] != null) {
                    requestLoad("bakload", 0, 0);
                }
            } else if (backgroundReload) {
                String[][] names = itemNames;
                if (names != null || names[0] != null && names[0].length > 0 && names[0][0] != null) {
                    requestLoad("bakload", 0, 0);
                }
            } else {
                String lastLine = lines[lines.length - 1];
                if (lastLine != null && !lastLine.equals("") && BaseUtil.isDigital(lastLine)) {
                    BaseUtil.intValue(lastLine);
                }
                if (!debugMode) {
                    if (getConnectionState() == 0) {
                        enterGame(0);
                    } else {
                        loadOnlineData(false);
                        loginMode = 16;
                    }
                } else {
                    DrawHelper.waiting = false;
                    onLoginRequested(linkInfo, false);
                    loginMode = 15;
                }
                LoginFlow.validateSession(accountName);
            }
        }
    }
}
