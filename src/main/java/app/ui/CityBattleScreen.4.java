package app.ui;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.game.RechargePage;
import valneRen.game.GameDialogUi;
import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;
import valneRen.gameHD.AutoSettingsStore;

public class CityBattleScreen {
    public static short[][] initRects;
    /**
     * Four request slots. passportKinds, passportRequests and passportBusy are parallel arrays
     * indexed by the same slot number.
     */
    public static final String[] passportHosts;
    /**
     * This is the base address for kinds without their own address. Timeout failover replaces it
     * with the next remaining entry.
     */
    public static String activeUrl;
    public static String baseUrl;
    public static boolean boxInfoVisible;
    /**
     * The working copy of argNames used during failover. Entries that timed out are set to null. A
     * null list means no failover is in progress.
     */
    public static String[] cityNames;
    public static byte[] flagBytes;
    public static short[][] cityRects;

    static {
        short[][] sArr = new short[4][];
        sArr[0] = new short[]{4, 1876, 4};
        sArr[1] = new short[]{40, 7792, 4};
        sArr[2] = new short[]{43, -1, 4};
        sArr[3] = new short[]{44, -1, 4};
        initRects = sArr;
        passportHosts = new String[]{"passport1", "passport2", "passport3", "passport4"};
        passportKinds = new byte[]{-1, -1, -1, -1};
        passportRequests = new String[4];
        passportBusy = new boolean[]{false, false, false, false};
    }

    public static int busyCount;
    public static int frameCounter;
    /**
     * One timestamp shared by all four slots. Each send restarts the 30000 ms window for every
     * busy slot.
     */
    public static long requestStartTime;
    public static String[] passportRequests;
    public static boolean[] passportBusy;
    public static byte[] passportKinds;
    public static String altUrlA;
    public static String altUrlB;
    public static String fallbackUrl;
    public static int colCount;
    public static short[] iconRect;
    public static int boxLevel;
    public static boolean active;
    public static int[] badgeRect;
    public static int[] buttonRect;
    public static int[] closeButtonRect;
    public static int[] extraRect;
    public static int[] cityInfoRect;
    public static String[] itemNames;
    public static int[] confirmButtonRect;
    public static int tempValue;
    public static long lastSyncTime;
    public static long lastRefreshTime;
    public static String cityInfo;
    public static short[] cellBounds;
    public static int soundFlag;

    public static String userName = "";
    public static String userId = "";
    public static String lastBalance;
    public static String referrerCode = "";
    public static String[] argNames;
    /**
     * The index into argNames of the address currently in use. It is persisted after a reply that
     * follows a failover.
     */
    public static int pendingUrlIndex;

    public static int[][] cityPositions;
    public static int selectedIndex = -1;
    public static int focusIndex = -1;
    public static int dataValue;
    public static int stateFlag;
    public static int modeIndex;
    public static int[][] routeTable;
    public static short[] frameRect;
    public static int scrollOffset;
    public static int[][] gridCells;
    public static boolean[] cityVisible;
    public static int listCount;
    public static int listStart;
    public static byte[] cityFlags;
    public static int listEnd;
    public static int pageCount;
    public static short[] panelRect;
    public static int rowHeight;
    public static String[] menuItems;
    public static int rowCount;
    public static short[] titleBounds;
    public static String titleText;
    public static int[] cancelButtonRect;
    public static String tipText;
    public static int tabIndex;
    public static String ownerName;
    public static byte currentTab;
    public static byte[] buttonStates;
    public static String[] rankNames;
    public static String[] rewardNames;
    public static String leaderName;
    public static short[] labelBounds;
    public static short[] imageIds;
    public static int itemCount;
    public static short[] effectIds;
    public static long startTime;
    public static int step;
    public static int scrollY;
    public static int fontHeight;
    public static short[] textIds;
    public static int[] tabRect;
    public static int pressedIndex = -1;
    public static String rewardText;
    public static String statusText;
    public static String messageText;
    public static int cursor;
    public static int hoverIndex = -1;
    public static String[] buttonLabels;
    public static long endTime;
    public static short[] soundIds;
    public static long battleTime;
    public static int animFrame;
    public static int animTick;
    public static int columnWidth;
    public static String cityName;
    public static int columnCount;
    public static int[] listRect;
    public static boolean dirty;
    public static int[] scrollBarRect;
    public static byte[] itemTypes;
    public static int[] titleRect;
    public static String[] tabNames;
    public static int[] iconOffsets;
    public static String[][] detailLines;
    public static int[] cityIds;
    public static short[] menuIds;
    public static String inputText;
    public static boolean loading;
    public static byte[] tileTypes;
    public static int[] cityLevels;
    public static int viewX;
    public static int[] cityOwners;
    public static short[][] pathPoints;
    public static int viewY;
    public static int viewWidth;
    public static short[][] animFrames;
    public static long countdownTime;
    public static long lastTickTime;
    public static int viewHeight;
    public static int selectedCity;
    public static short[] tipIds;
    public static int[] cityStates;


    /**
     * Called once per frame. For each slot it sends a queued request, then handles a reply if one
     * arrived, then checks for a timeout. A reply is routed by the slot's kind byte, which is set
     * when the request is queued.
     */
    public static void pollPassportResponses() {
        long curTime = BaseUtil.getCurTime();
        for (int i2 = 0; i2 < passportHosts.length; i2++) {
            if (!passportBusy[i2]) {
                if (passportRequests[i2] != null) {
                    String sUrl = activeUrl;
                    // The base address depends on the kind. 110 and up uses baseUrl, 101 to 109
                    // use altUrlB, and 92 uses altUrlA. Every other kind from 91 to 100 uses
                    // fallbackUrl. Kind 12 on channels starting with "02003" uses the channel
                    // prefix, and everything else uses activeUrl.
                    if (passportKinds[i2] >= 110) {
                        sUrl = baseUrl;
                    } else if (passportKinds[i2] > 100) {
                        sUrl = altUrlB;
                    } else if (passportKinds[i2] > 90) {
                        sUrl = passportKinds[i2] == 92 ? altUrlA : fallbackUrl;
                    } else if (passportKinds[i2] == 12 && valneRen.data.GameData.getChannelId().startsWith("02003")) {
                        sUrl = ChannelUrls.urlPrefix;
                    }
                    // The queued request text is a path that gets appended to the chosen base
                    // address.
                    BaseIO.openHttp(passportHosts[i2], (sUrl + passportRequests[i2]), null, buildPasswordUrl());
                    requestStartTime = curTime;
                    passportBusy[i2] = true;
                }
            }
            // The slot is freed before its reply is parsed, so a handler may queue a new request
            // on the same slot.
            if (BaseIO.checkRespData(passportHosts[i2])) {
                passportBusy[i2] = false;
                passportRequests[i2] = null;
                String replyStr = BaseUtil.toString(BaseIO.pollRespData(passportHosts[i2]));
                byte kind = passportKinds[i2];
                if (kind == 0) {
                    int page = LoginFlow.nextPage;
                    String[] parts = ExtAPI.split(replyStr, "`");
                    // A failure reply has a negative number as its first field and, optionally, a
                    // message as its second field. Without a message, the localized default is
                    // shown.
                    if (parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
                        if (parts.length >= 2) {
                            DrawHelper.showTip(parts[1]);
                        } else {
                            DrawHelper.showTip(localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
                        }
                    } else {
                        DrawHelper.modalShown = false;
                        String[] aRowsType = ExtAPI.split(replyStr, "\n", false);
                        // The first line holds backtick-separated fields: name, id, balance, and
                        // so on. The second-to-last field is an optional prompt, and the last
                        // field is a number.
                        String[] temparr1 = ExtAPI.split(aRowsType[0], "`");
                        userName = temparr1[0];
                        userId = temparr1[1];
                        lastBalance = temparr1[2];
                        // A balance of all zeros counts as unbound, just like an empty one.
                        if (lastBalance.equals("00000000000")) {
                            lastBalance = "";
                        }
                        // The bind prompt appears only while configFlags[13] is 0.
                        if (lastBalance.equals("") && valneRen.data.GameData.configFlags[13] == 0) {
                            DrawHelper.modalShown = true;
                            LoginFlow.bindPromptShown = true;
                            DrawHelper.showPrompt(localize(1523, "di_\u63d0\u793a\u672a\u7ed1\u5b9a", null), 0);
                        }
                        if (!temparr1[temparr1.length - 2].equals("") && temparr1.length > 4) {
                            DrawHelper.modalShown = true;
                            DrawHelper.showPrompt(temparr1[temparr1.length - 2], 1);
                        }
                        BaseUtil.intValue(temparr1[temparr1.length - 1]);
                        String[] bRowsType = new String[0];
                        // The second line lists extra areas as "id:title" entries separated by
                        // backticks. If it is empty, only the three fixed areas exist.
                        if (!aRowsType[1].equals("")) {
                            bRowsType = ExtAPI.split(aRowsType[1], "`", false);
                        }
                        String[] commonRowsName = {"\u6700\u8fd1", "\u63a8\u8350", "\u5168\u90e8"};
                        int n = commonRowsName.length;
                        if (bRowsType != null) {
                            n = commonRowsName.length + bRowsType.length;
                            LoginFlow.areaIds = new String[n];
                            LoginFlow.areaTitles = new String[n];
                            LoginFlow.areaFlags = new byte[n];
                            for (int i3 = 0; i3 < n; i3++) {
                                // The three fixed areas get ids "1", "2" and "3" and flag 0. Extra
                                // areas from the reply get flag -100.
                                if (i3 < commonRowsName.length) {
                                    LoginFlow.areaIds[i3] = "" + (i3 + 1);
                                    LoginFlow.areaTitles[i3] = commonRowsName[i3];
                                    LoginFlow.areaFlags[i3] = 0;
                                } else {
                                    String[] bInfo = ExtAPI.split(bRowsType[i3 - commonRowsName.length], ":");
                                    LoginFlow.areaIds[i3] = bInfo[0];
                                    LoginFlow.areaTitles[i3] = bInfo[1];
                                    LoginFlow.areaFlags[i3] = -100;
                                }
                            }
                        }
                        boolean onAreaListState = valneRen.data.GameData.getLoginMode() == 1;
                        String[] aGameRowsType = null;
                        if (onAreaListState) {
                            int n1 = 0;
                            // Game rows are every line from index 2 up to, but not including, the
                            // last line. With 6 lines, that means indices 2, 3 and 4. In login
                            // mode 1, only rows containing the marker string are kept. This takes
                            // two passes: one to size the array and one to fill it.
                            for (int i4 = 0; i4 < aRowsType.length - 3; i4++) {
                                if (aRowsType[i4 + 2].indexOf("\u4f53\u9a8c") >= 0) {
                                    n1++;
                                }
                            }
                            aGameRowsType = new String[n1];
                            int index2 = 0;
                            for (int i5 = 0; i5 < aRowsType.length - 3; i5++) {
                                if (aRowsType[i5 + 2].indexOf("\u4f53\u9a8c") >= 0) {
                                    aGameRowsType[index2] = aRowsType[i5 + 2];
                                    index2++;
                                }
                            }
                        } else {
                            // The reply needs at least three lines here. With fewer, the size is
                            // negative and the allocation throws.
                            aGameRowsType = new String[aRowsType.length - 3];
                            for (int i6 = 0; i6 < aGameRowsType.length; i6++) {
                                aGameRowsType[i6] = aRowsType[i6 + 2];
                            }
                        }
                        String[] areaIdNames = new String[aGameRowsType.length];
                        String[] areaNames = new String[aGameRowsType.length];
                        String[] areaUrls = new String[aGameRowsType.length];
                        String[] zoneNames = new String[aGameRowsType.length];
                        String[] zoneUrls = new String[aGameRowsType.length];
                        String[] zoneStatus = new String[aGameRowsType.length];
                        String[] dates = new String[aGameRowsType.length];
                        int[] nums = new int[aGameRowsType.length];
                        int[] flags = new int[aGameRowsType.length];
                        int[] flagOrder = new int[aGameRowsType.length];
                        byte[] playTimes = new byte[aGameRowsType.length];
                        byte[] areaFlags = new byte[aGameRowsType.length];
                        int[] aInfoIds = new int[n];
                        for (int i7 = 0; i7 < aGameRowsType.length; i7++) {
                            // Each game row needs at least 12 backtick fields, indexed 0 to 11.
                            String[] row = ExtAPI.split(aGameRowsType[i7], "`");
                            areaIdNames[i7] = row[0];
                            areaNames[i7] = row[1];
                            // A row whose area id matches no known area is counted under index 2.
                            int aIdIndex = 2;
                            int i8 = 0;
                            while (true) {
                                if (i8 >= LoginFlow.areaIds.length) {
                                    break;
                                } else if (LoginFlow.areaIds[i8].equals(areaIdNames[i7])) {
                                    aIdIndex = i8;
                                    break;
                                } else {
                                    i8++;
                                }
                            }
                            aInfoIds[aIdIndex] = aInfoIds[aIdIndex] + 1;
                            zoneNames[i7] = row[2];
                            zoneUrls[i7] = row[3];
                            zoneStatus[i7] = row[4];
                            nums[i7] = BaseUtil.intValue(row[5]);
                            flags[i7] = BaseUtil.intValue(row[6]);
                            areaFlags[i7] = (byte) BaseUtil.intValue(row[7]);
                            dates[i7] = row[8];
                            playTimes[i7] = (byte) BaseUtil.intValue(row[9]);
                            flagOrder[i7] = BaseUtil.intValue(row[10]);
                            areaUrls[i7] = row[11];
                        }
                        // One row per area. The second dimension is sized by the per-area counts
                        // gathered above.
                        LoginFlow.serverNames = new String[aInfoIds.length][];
                        LoginFlow.optionKeys = new String[aInfoIds.length][];
                        LoginFlow.optionDescs = new String[aInfoIds.length][];
                        LoginFlow.optionUnits = new String[aInfoIds.length][];
                        LoginFlow.serverFlags = new byte[aInfoIds.length][];
                        LoginFlow.serverIds = new int[aInfoIds.length][];
                        LoginFlow.serverOrders = new int[aInfoIds.length][];
                        LoginFlow.optionSubTexts = new String[aInfoIds.length][];
                        LoginFlow.serverStates = new byte[aInfoIds.length][];
                        LoginFlow.optionIcons = new String[aInfoIds.length][];
                        LoginFlow.optionSplits = new String[aInfoIds.length][][];
                        LoginFlow.serverNums = new int[aInfoIds.length][];
                        String gPath = "/game/" + valneRen.data.GameData.getChannelId();
                        for (int i9 = 0; i9 < aInfoIds.length; i9++) {
                            LoginFlow.serverNames[i9] = new String[aInfoIds[i9]];
                            LoginFlow.optionKeys[i9] = new String[aInfoIds[i9]];
                            LoginFlow.optionDescs[i9] = new String[aInfoIds[i9]];
                            LoginFlow.optionUnits[i9] = new String[aInfoIds[i9]];
                            LoginFlow.serverFlags[i9] = new byte[aInfoIds[i9]];
                            LoginFlow.serverIds[i9] = new int[aInfoIds[i9]];
                            LoginFlow.serverOrders[i9] = new int[aInfoIds[i9]];
                            LoginFlow.optionSubTexts[i9] = new String[aInfoIds[i9]];
                            LoginFlow.serverStates[i9] = new byte[aInfoIds[i9]];
                            LoginFlow.optionIcons[i9] = new String[aInfoIds[i9]];
                            LoginFlow.optionSplits[i9] = new String[aInfoIds[i9]][];
                            LoginFlow.serverNums[i9] = new int[aInfoIds[i9]];
                            // Rows are placed into their area in reply order.
                            int aIndex2 = 0;
                            for (int i10 = 0; i10 < aGameRowsType.length; i10++) {
                                if (areaIdNames[i10].equals(LoginFlow.areaIds[i9])) {
                                    LoginFlow.serverNames[i9][aIndex2] = areaNames[i10];
                                    LoginFlow.optionDescs[i9][aIndex2] = zoneNames[i10];
                                    LoginFlow.optionUnits[i9][aIndex2] = zoneUrls[i10];
                                    LoginFlow.serverFlags[i9][aIndex2] = playTimes[i10];
                                    LoginFlow.serverIds[i9][aIndex2] = flags[i10];
                                    LoginFlow.serverOrders[i9][aIndex2] = flagOrder[i10];
                                    LoginFlow.optionSubTexts[i9][aIndex2] = dates[i10];
                                    LoginFlow.serverStates[i9][aIndex2] = areaFlags[i10];
                                    // The status field is split on "Y". The first part is the
                                    // icon, and the rest are resource paths. For example, "aYbYc"
                                    // gives icon "a" and paths {"b", "c"}. With no "Y", the paths
                                    // default to the channel's res and other folders.
                                    String[] areaUrlsTemp = ExtAPI.split(zoneStatus[i10], "Y");
                                    LoginFlow.optionIcons[i9][aIndex2] = areaUrlsTemp[0];
                                    if (areaUrlsTemp.length > 1) {
                                        LoginFlow.optionSplits[i9][aIndex2] = new String[areaUrlsTemp.length - 1];
                                        int m3 = 0;
                                        while (m3 < areaUrlsTemp.length - 1) {
                                            LoginFlow.optionSplits[i9][aIndex2][m3] = areaUrlsTemp[m3 + 1];
                                            m3++;
                                        }
                                    } else {
                                        LoginFlow.optionSplits[i9][aIndex2] = new String[]{gPath + "/res/", gPath + "/other/"};
                                    }
                                    LoginFlow.serverNums[i9][aIndex2] = nums[i10];
                                    LoginFlow.optionKeys[i9][aIndex2] = areaUrls[i10];
                                    aIndex2++;
                                }
                            }
                        }
                        // If the last line is purely digits, it is the server list total.
                        String s7 = aRowsType[aRowsType.length - 1];
                        if (s7 != null && !s7.equals("") && BaseUtil.isDigital(s7)) {
                            LoginFlow.serverListTotal = BaseUtil.intValue(s7);
                        }
                        LoginFlow.showLoginPartition();
                        LoginFlow.runLogin();
                        saveAccount(LoginFlow.accountName, LoginFlow.accountPassword, "", LoginFlow.areaLoaded);
                        LoginFlow.validateSession(userName);
                    }
                } else if (kind == 1) {
                    int page = LoginFlow.nextPage;
                    // The prefix checks run in order, so "-10" with no message matches the "-1"
                    // branch.
                    if (replyStr.startsWith("-")) {
                        String[] temparr1 = ExtAPI.split(replyStr, "`");
                        if ((temparr1 == null ? 0 : temparr1.length) >= 2) {
                            String bInfo = temparr1[1];
                            BaseUtil.println(bInfo);
                            DrawHelper.showTip(bInfo);
                        } else if (replyStr.startsWith("-1")) {
                            BaseUtil.println("\u6ce8\u518c\u5931\u8d25\uff0c\u7528\u6237\u540d\u5df2\u5b58\u5728\u3002");
                            DrawHelper.showTip(localize(1490, "di_\u63d0\u793a\u6ce8\u8d25\u540d\u5728", null));
                        } else if (replyStr.startsWith("-8")) {
                            BaseUtil.println("\u6ce8\u518c\u5931\u8d25\uff0c\u6ce8\u518c\u5df2\u5173\u95ed\u3002");
                            DrawHelper.showTip(localize(1521, "di_\u63d0\u793a\u6ce8\u518c\u5173\u95ed", null));
                        } else if (replyStr.startsWith("-9")) {
                            BaseUtil.println("\u6ce8\u518c\u5931\u8d25\uff0c\u5176\u5b83\u9519\u8bef\u3002");
                            DrawHelper.showTip(localize(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", null));
                        }
                    } else {
                        BaseUtil.println("\u6ce8\u518c\u6210\u529f" + replyStr);
                        String[] temparr1 = ExtAPI.split(replyStr, "`");
                        userName = temparr1[0];
                        LoginFlow.pendingText = temparr1[1];
                        // The reply carries the account name and password. If the password field
                        // is missing, the one entered in the form is used.
                        if (temparr1.length >= 3) {
                            LoginFlow.activeLabel = temparr1[2];
                        } else {
                            LoginFlow.activeLabel = LoginFlow.regFields[1];
                        }
                        String sHint = localize(1447, "di_\u6ce8\u518c\u6210\u529f", null) + "\n" + localize(1366, "di_\u8d26\u53f7", null) + ":" + LoginFlow.pendingText + "\n" + localize(1367, "di_\u5bc6\u7801", null) + ":" + LoginFlow.activeLabel;
                        // Page 46 is set before the dialog buttons are built.
                        LoginFlow.nextPage = 46;
                        LoginFlow.accountName = LoginFlow.pendingText;
                        LoginFlow.accountPassword = LoginFlow.activeLabel;
                        LoginFlow.hintText = sHint;
                        BaseInput.clearText();
                        String[] successButtons = {"registsuc_login", "registsuc_return"};
                        LoginFlow.contentWidth = (short) (DrawHelper.dialogW - 10);
                        LoginFlow.detailMaxY = (short) ((DrawHelper.contentH - 15) - LoginFlow.fontSizeLarge);
                        // The button width grows with screen width. For example, 240 px gives 40 +
                        // 10 = 50, and 480 px gives 60.
                        int btnFPadding = 40 + ((BaseUtil.getScreenW() * 10) / 240);
                        removeEntry("registsuc", true);
                        AutoSettingsStore.ButtonDrawer.addButton(successButtons[0], 8, 1736, 1736, "", btnFPadding);
                        AutoSettingsStore.ButtonDrawer.addButton(successButtons[1], 8, 1724, 1724, "", btnFPadding);
                        // The button positions are added only when addCommand returns 0.
                        if (addCommand("registsuc") == 0) {
                            // Both buttons sit 5 px above the dialog's bottom edge. The first is 5
                            // px from the left edge, and the second is right-aligned 5 px from the
                            // right edge.
                            int btnY = ((DrawHelper.dialogY + DrawHelper.dialogH) - 5) - DrawHelper.buttonHeight(8);
                            addEntryWithValues("registsuc", successButtons[0], DrawHelper.dialogX + 5, btnY);
                            addEntryWithValues("registsuc", successButtons[1], ((DrawHelper.dialogX + DrawHelper.dialogW) - 5) - btnFPadding, btnY);
                        }
                        LoginFlow.hintText = LoginFlow.hintText;
                        AutoSettingsStore.ButtonDrawer.refresh("registsuc");
                        // The text area is inset 10 px from the content origin and shrunk by 10 px
                        // in each dimension.
                        short[] dialogRect = {(short) (DrawHelper.dialogX + 10), (short) (DrawHelper.contentY + 10), (short) (LoginFlow.contentWidth - 10), (short) (LoginFlow.detailMaxY - 10)};
                        AutoSettingsStore.ButtonDrawer.setTextRect("registsuc", dialogRect);
                        int btnHPadding = DrawHelper.textHeight(LoginFlow.hintText, LoginFlow.contentWidth - 15);
                        AutoSettingsStore.ButtonDrawer.setTextSize("registsuc", LoginFlow.contentWidth - 15, btnHPadding);
                        LoginFlow.registerStep = 1;
                        DrawHelper.modalShown = false;
                    }
                } else if (kind == 2) {
                    int page = LoginFlow.nextPage;
                    if (replyStr.equals("1")) {
                        BaseUtil.println("\u4fee\u6539\u5bc6\u7801\u6210\u529f");
                        DrawHelper.showTip(localize(1524, "di_\u63d0\u793a\u4fee\u5bc6\u6210\u529f", null));
                    } else {
                        BaseUtil.println("\u4fee\u6539\u5bc6\u7801\u5931\u8d25");
                        DrawHelper.showTip(localize(1525, "di_\u63d0\u793a\u4fee\u5bc6\u5931\u8d25", null));
                    }
                } else if (kind == 4) {
                    int page = LoginFlow.nextPage;
                    boolean bSucc = replyStr.equals("1");
                } else if (kind == 25) {
                    int page = LoginFlow.nextPage;
                    // indexOf must be greater than 0, so "10000" at the very start of the reply
                    // does not count.
                    if ((replyStr.indexOf("10000") > 0 ? (char) 1 : (char) 0) != 0) {
                        BaseIO.openRms("activite_msg");
                        // Record 1 is set to the single byte 0.
                        BaseIO.setRecord("activite_msg", 1, new byte[]{(byte) (1 - 1)});
                        BaseIO.closeRms("activite_msg");
                    }
                } else if (kind == 3) {
                    int page = LoginFlow.nextPage;
                    boolean bSucc1 = replyStr.equals("1");
                } else if (kind == 5) {
                    int page = LoginFlow.nextPage;
                    if (replyStr.equals("-1")) {
                        DrawHelper.showTip(localize(1526, "di_\u63d0\u793a\u83b7\u53d6\u5931\u8d25", null));
                    } else {
                        LoginFlow.noticeText = replyStr;
                        DrawHelper.modalShown = false;
                        // The page is switched after the notice text is stored and the modal is
                        // cleared.
                        LoginFlow.nextPage = 59;
                        GameDialogUi.showIllu(LoginFlow.noticeText, (short) -1, "", 0);
                    }
                } else if (kind == 6) {
                    int page = LoginFlow.nextPage;
                    if (replyStr.equals("-1")) {
                        DrawHelper.showTip(localize(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null));
                    } else {
                        LoginFlow.messageText = replyStr;
                        GameDialogUi.showIllu(replyStr, (short) 5977, null, 0);
                        LoginFlow.nextPage = 60;
                        DrawHelper.modalShown = false;
                    }
                } else if (kind == 7) {
                    int page = LoginFlow.nextPage;
                    String[] temparr1 = ExtAPI.split(replyStr, "`");
                    // The same failure convention as kind 0 applies, but the second field is read
                    // without a length check.
                    if (temparr1[0].startsWith("-") && BaseUtil.intValue(temparr1[0]) < 0) {
                        DrawHelper.showTip(temparr1[1]);
                    } else {
                        String[] commonRowsName = ExtAPI.split(replyStr, "\n");
                        // The last line is a paging footer, not a game. Its fields are: unused,
                        // total, page, page size.
                        int count = commonRowsName.length - 1;
                        LoginFlow.gameCount = count;
                        LoginFlow.gameNames = new String[count];
                        LoginFlow.gameIds = new int[count];
                        LoginFlow.startTimes = new String[count];
                        LoginFlow.endTimes = new String[count];
                        LoginFlow.cachedNames = new String[count];
                        LoginFlow.serverUrlList = new String[count];
                        LoginFlow.gameStates = new byte[count];
                        for (int i11 = 0; i11 < count; i11++) {
                            String[] fRowType = ExtAPI.split(commonRowsName[i11], "`");
                            if (fRowType.length > 0) {
                                LoginFlow.gameNames[i11] = fRowType[0];
                                // Non-numeric id or state fields leave the value at 0.
                                if (BaseUtil.isDigital(fRowType[1])) {
                                    LoginFlow.gameIds[i11] = BaseUtil.intValue(fRowType[1]);
                                }
                                LoginFlow.startTimes[i11] = fRowType[2];
                                LoginFlow.endTimes[i11] = fRowType[3];
                                LoginFlow.cachedNames[i11] = fRowType[4];
                                if (BaseUtil.isDigital(fRowType[5])) {
                                    LoginFlow.gameStates[i11] = (byte) BaseUtil.intValue(fRowType[5]);
                                }
                            } else {
                                LoginFlow.gameNames[i11] = "";
                                LoginFlow.gameIds[i11] = 0;
                                LoginFlow.startTimes[i11] = "";
                                LoginFlow.endTimes[i11] = "";
                                LoginFlow.cachedNames[i11] = "";
                                LoginFlow.gameStates[i11] = (byte) 0;
                            }
                        }
                        String[] dRowType = ExtAPI.split(commonRowsName[count], "`");
                        if (BaseUtil.isDigital(dRowType[0])) {
                            BaseUtil.intValue(dRowType[0]);
                        }
                        if (BaseUtil.isDigital(dRowType[1])) {
                            LoginFlow.gameListTotal = BaseUtil.intValue(dRowType[1]);
                        }
                        if (BaseUtil.isDigital(dRowType[2])) {
                            LoginFlow.gameListPage = BaseUtil.intValue(dRowType[2]);
                        }
                        if (BaseUtil.isDigital(dRowType[3])) {
                            LoginFlow.gameListSize = BaseUtil.intValue(dRowType[3]);
                        }
                        LoginFlow.showGameList();
                    }
                } else if (kind == 8) {
                    int page = LoginFlow.nextPage;
                    String[] temparr1 = ExtAPI.split(replyStr, "`");
                    if (temparr1[0].startsWith("-") && BaseUtil.intValue(temparr1[0]) < 0) {
                        DrawHelper.showTip(temparr1[1]);
                    } else {
                        String[] fRowType = ExtAPI.split(replyStr, "`");
                        // The game is looked up by the name in the first field, and its detail
                        // text is stored against that entry.
                        int gId = LoginFlow.findIndex(LoginFlow.gameNames, fRowType[0]);
                        LoginFlow.serverUrlList[gId] = fRowType[1];
                        LoginFlow.detailText = LoginFlow.serverUrlList[gId];
                        LoginFlow.nextPage = 52;
                        LoginFlow.showGameInfo(LoginFlow.detailText);
                        DrawHelper.modalShown = false;
                    }
                } else if (kind == 10) {
                    LoginFlow.parseNoticeList(replyStr);
                } else if (kind == 9) {
                    LoginFlow.parseActivityList(replyStr);
                } else if (kind == 18) {
                    int page = LoginFlow.nextPage;
                    if (!replyStr.equals("-1")) {
                        String[] aParas = ExtAPI.split(replyStr, "`");
                        if (aParas.length >= 2) {
                            referrerCode = aParas[1];
                        }
                        // The pending action is dispatched only once activation is set. The
                        // referrer code is stored either way.
                        if (LoginFlow.activated) {
                            LoginFlow.dispatchPending();
                        }
                    }
                } else if (kind == 19) {
                    int page = LoginFlow.nextPage;
                    if (replyStr.startsWith("http")) {
                        // A trailing slash is added so that request paths can be appended
                        // directly. The value is accepted only if it starts with "http".
                        if (!replyStr.endsWith("/")) {
                            replyStr = replyStr + "/";
                        }
                        baseUrl = replyStr;
                    }
                } else if (kind == 30) {
                    int page = LoginFlow.nextPage;
                    String[] temparr1 = ExtAPI.split(replyStr, "`");
                    // With a single field, the whole reply fills all three invite values.
                    if (temparr1.length == 1) {
                        LoginFlow.inviteCode = replyStr;
                        LoginFlow.inviteLink = replyStr;
                        LoginFlow.inviteReward = replyStr;
                    }
                    // Empty code, link or reward fields become "-1". The reward is read from the
                    // fourth field only, and the third field is skipped.
                    if (temparr1.length >= 2) {
                        LoginFlow.inviteCode = temparr1[0];
                        LoginFlow.inviteLink = temparr1[1];
                        if (LoginFlow.inviteCode.equals("")) {
                            LoginFlow.inviteCode = "-1";
                        }
                        if (LoginFlow.inviteLink.equals("")) {
                            LoginFlow.inviteLink = "-1";
                        }
                        // The reward is updated only when at least four fields arrived. Otherwise
                        // the previous value is kept.
                        if (temparr1.length >= 4) {
                            LoginFlow.inviteReward = temparr1[3];
                            if (LoginFlow.inviteReward.equals("")) {
                                LoginFlow.inviteReward = "-1";
                            }
                        }
                    }
                } else if (kind == 29) {
                    valneRen.data.GameData.handleConfigReply(replyStr);
                } else if (kind == 31) {
                    BaseUtil.getCurTime();
                    valneRen.data.GameData.activityInfo = replyStr;
                } else if (kind == 32) {
                    BaseUtil.getCurTime();
                    valneRen.data.GameData.eventInfo = replyStr;
                } else if (kind != 35 && kind != 36 && kind != 38) {
                    if (kind == 50) {
                        LoginScreen.handleLoginResponse(replyStr);
                    } else if (kind == 61) {
                        LoginScreen.handleListResponse(replyStr);
                    } else if (kind == 51) {
                        LoginScreen.handleRegisterResult(replyStr);
                    } else if (kind == 52) {
                        LoginScreen.onChangePasswordResult(replyStr);
                    } else if (kind == 54) {
                        byte state = LoginScreen.state;
                    } else if (kind == 53) {
                        byte state = LoginScreen.state;
                    } else if (kind == 55) {
                        LoginScreen.onRegisterResult(replyStr);
                    } else if (kind == 56) {
                        LoginScreen.onContentLoaded(replyStr);
                    } else if (kind == 57) {
                        LoginScreen.parseAnnouncements(replyStr);
                    } else if (kind == 58) {
                        LoginScreen.handleServerReply(replyStr);
                    } else if (kind == 59) {
                        LoginScreen.loadServiceList(replyStr);
                    } else if (kind == 60) {
                        byte state = LoginScreen.state;
                    } else if (kind == 11) {
                        RechargePage.handleChannelList(replyStr);
                    } else if (kind == 12) {
                        RechargePage.handleOrderResult(replyStr);
                    } else if (kind == 13) {
                        RechargePage.handleOrderResponse(replyStr);
                    } else if (kind == 16) {
                        AutoSettingsStore.ButtonDrawer.handleReply(replyStr);
                    } else if (kind == 20) {
                        ChatPanelState.handleReply(replyStr);
                    } else if (kind != 14) {
                        if (kind == 15) {
                            PageMain.reqSaveDeciveTokenResult(replyStr);
                        } else if (kind == 21) {
                            PageMain.wpReqSaveDeciveTokenResult(replyStr);
                        } else if (kind == 17) {
                            RechargePage.handleGatewayUrl(replyStr);
                        } else if (kind == 91) {
                            valneRen.data.GameData.handleNoticeReply(replyStr);
                        } else if (kind == 92) {
                            LoginFlow.handleUpdateUrl(replyStr);
                        } else if (kind == 101) {
                            // Kind 101 goes to a different parser depending on roleListMode.
                            if (valneRen.data.GameData.roleListMode == 1) {
                                LoginScreen.parseRoleListPacket(replyStr);
                            } else {
                                LoginFlow.parseTransferData(replyStr);
                            }
                        } else if (kind == 102) {
                            LoginFlow.onTransferResponse(replyStr);
                        } else if (kind == 103) {
                            LoginFlow.onTransferResult(replyStr);
                        } else if (kind == 110) {
                            LoginFlow.checkCountryView();
                        } else if (kind == 111) {
                            LoginFlow.pendingCommand = null;
                        } else if (kind == 112) {
                            LoginFlow.dispatchPending();
                        } else if (kind == 113) {
                            int page = LoginFlow.nextPage;
                        } else if (kind == 114) {
                            LoginFlow.dispatchPending();
                        } else if (kind == 115) {
                            LoginFlow.handleArrivalResponse(replyStr);
                        } else if (kind == 116) {
                            int page = LoginFlow.nextPage;
                        } else if (kind == 39) {
                            valneRen.data.GameData.handleGiftReply(replyStr);
                        } else if (kind == 40) {
                            valneRen.data.GameData.handleShopReply(replyStr);
                        } else if (kind == 41) {
                            valneRen.data.GameData.handleListReply(kind, replyStr);
                        } else if (kind == 42) {
                            valneRen.data.GameData.handleListReply(kind, replyStr);
                        } else if (kind == 43) {
                            valneRen.data.GameData.handleListReply(kind, replyStr);
                        } else if (kind == 44) {
                            valneRen.data.GameData.handleMailReply(replyStr);
                        }
                    }
                } else {
                    valneRen.game.UserAgreement.parseRecord(kind, replyStr);
                }
                // A non-null cityNames means a failover happened. On any reply, the channel id and
                // the index of the address that worked are stored in record 1 of
                // "tempPassportUrl". The list is then cleared, so a later timeout starts again
                // from the full argNames list.
                if (CityBattleScreen.cityNames != null) {
                    BaseIO.openDos("tempPassportUrl");
                    BaseIO.writeUTF("tempPassportUrl", valneRen.data.GameData.getChannelId());
                    BaseIO.writeByte("tempPassportUrl", (byte) pendingUrlIndex);
                    byte[] aPassport = BaseIO.dos2DataArray("tempPassportUrl");
                    BaseIO.closeDos("tempPassportUrl");
                    BaseIO.openRms("tempPassportUrl");
                    BaseIO.setRecord("tempPassportUrl", 1, aPassport);
                    BaseIO.closeRms("tempPassportUrl");
                }
                CityBattleScreen.cityNames = null;
            }
            // request timed out: login and registration fail over to the next passport address
            if (passportBusy[i2] && BaseUtil.getCurTime() - requestStartTime >= 30000L) {
                BaseIO.closeHttp(passportHosts[i2]);
                if (passportKinds[i2] == 0 || passportKinds[i2] == 50 || passportKinds[i2] == 1 || passportKinds[i2] == 51) {
                    // The list is copied from argNames only when no failover is in progress, so
                    // repeated timeouts keep removing entries instead of starting over. argNames
                    // must be non-null, and pendingUrlIndex must be a valid index into it.
                    if (CityBattleScreen.cityNames == null) {
                        CityBattleScreen.cityNames = new String[argNames.length];
                        for (int i12 = 0; i12 < argNames.length; i12++) {
                            CityBattleScreen.cityNames[i12] = argNames[i12];
                        }
                    }
                    CityBattleScreen.cityNames[pendingUrlIndex] = null;
                    boolean isEnd = true;
                    // This picks the first address still present: the loop breaks on the first
                    // non-null entry it finds.
                    for (int i13 = 0; i13 < CityBattleScreen.cityNames.length; i13++) {
                        if (CityBattleScreen.cityNames[i13] != null) {
                            pendingUrlIndex = i13;
                            activeUrl = CityBattleScreen.cityNames[i13];
                            isEnd = false;
                        }
                        if (!isEnd) {
                            break;
                        }
                    }
                    if (isEnd) {
                        CityBattleScreen.cityNames = null;
                        passportBusy[i2] = false;
                        passportRequests[i2] = null;
                    } else {
                        passportBusy[i2] = false;
                    }
                } else {
                    passportBusy[i2] = false;
                    passportRequests[i2] = null;
                }
            }
        }
    }
}
