package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.PageMain;
import valneRen.data.CountryData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.AchieveConfig;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import valneRen.game.TaskPage;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;

/**
 * All panel state is static and shared. The reply handlers read fields in a fixed order, so every
 * read must match the reply layout, including fields that are read and discarded.
 */
public class RolePanel {
    public static int scrollY;
    public static short[][] slotRects;
    public static boolean[] titleShownFlags;
    public static int scrollMax;
    public static short[] titleFrame;
    public static long[] itemLinkIds;
    public static boolean listDragging;
    public static boolean[] titleOwnedFlags;
    public static int dragStartY;
    public static byte[] titleStates;
    public static int dragLastY;
    public static int titleCount;
    public static int touchX;
    public static short[] titleIcons;
    public static int touchY;
    public static int listScroll;
    public static String[] titleNames;
    public static int hoverIndex;
    public static int listScrollMax;
    public static int titleSelected;
    public static int achieveGroup;
    public static long[] commandTimes;
    public static byte viewState;
    public static String[] achievePageNames;
    public static short[] achieveIds;
    public static long totalSubsidy;
    public static byte[] flagBytes;
    public static long[] savedIds;
    public static String[] groupTitles;
    public static int lastRoleIndex;
    public static long[] labelValues;
    public static boolean[] enabledFlags;
    public static long activationStart;
    public static byte achieveMode;
    public static String[] awardNames;
    public static long activationEnd;
    public static short[] tabRect;
    public static String[] claimableNames;
    public static short[] listRect;
    public static String[] claimableIcons;
    public static int rowHeight;
    public static int rowGap;
    public static short achievementCountA;
    public static byte tabState;
    public static short achievementCountB;
    public static byte subTab;
    public static long[][] achieveRewards;
    public static String[][] achieveNames;
    public static int pageSize;
    public static byte[][] achieveStates;
    public static int itemCount;
    public static long[][] achievementValues;
    public static int columnCount;
    public static long[][] achievementExpires;
    public static int rowCount;
    public static String[][] achievementTitles;
    public static byte focusState;
    public static int offsetX;
    public static String[][] achievementSubtitles;
    public static short[] panelRect2;
    public static int offsetY;
    public static String[][] achievementDescriptions;
    public static int activeTab;
    public static int contentWidth;
    public static String[][] achievementIcons;
    public static int panelX;
    public static int selectedSlot;
    public static short[][] buttonRects;
    public static int panelWidth = 400;
    public static String[][] entryTexts;
    public static int panelHeight = 480;
    public static int contentHeight;
    public static long[][] entryValues;
    public static boolean dirty;
    public static String[] tabLabels;
    public static String[][] groupNames;
    public static int panelY;
    public static int[] columnWidths;
    public static byte[][] headerFlags;
    public static byte pressedButton;
    public static boolean guideNeeded;
    public static long[][] comTimes;
    public static short[][] buttonAreas;
    public static int pageCount;
    public static long[][] commandTimeLists;
    public static short[] closeRect;
    public static byte popupType;
    public static String[][] tipTexts;
    public static byte[] buttonStates;
    public static int detailScroll;
    public static String[][] cellTable;
    public static int listX;
    public static int detailScrollMax;
    public static String[][] subLabels;
    public static int listY;
    public static int detailHeight;
    public static String[][] detailTexts;
    public static int listWidth;
    public static int frameTick;
    public static short[][] shortTable;
    public static int listHeight;
    public static int animFrame;
    public static String[][] commandLabels;
    public static short[] detailRect;
    public static int itemWidth;
    public static int tipTimer;
    public static int itemHeight;
    public static int commandLevels;
    public static int itemSpacing;
    public static int[] tipColors;
    public static short[] titleRect;
    public static short[] infoRect;
    public static long[] titleIds;
    public static short[] headerRect;
    public static short[] awardRect;
    public static byte[] titleTypes;
    public static boolean guideShown;
    public static short[] claimRect;
    public static String[] groupTitles2;
    public static boolean active2;
    public static short[] hideRect;
    public static String[] titleDescriptions;
    public static int dragOffset;
    public static short[] showRect;
    public static String[] titleConditions;
    public static int dragVelocity;
    public static short[] activateRect;
    public static String[] titleRewards;
    public static boolean[] defaultFlags = new boolean[] { true, true };
    public static boolean active = false;
    public static int[] COLOR_MAP = { 28864, 45136, 16760832, 10486015, 14408667 };
    public static boolean debugFlag = false;
    public static byte currentPage = 1;
    public static String statusText = "";
    /**
     * The value is copied from GameDialogUi.row3Y when this class initializes and does not follow
     * later changes.
     */
    public static int defaultPage = GameDialogUi.row3Y;
    public static int selectedIndex = -1;
    public static String[] ministryNames = new String[] { "户部", "吏部", "礼部", "兵部", "工部", "刑部" };
    public static boolean netLoading = false;
    public static int awardStatus = 0;
    public static boolean awardPending = false;
    public static short groupId = 0;
    public static short dragX = 0;
    public static String currentTitle = "";
    public static long selectedId = -1L;
    public static byte activationState = 0;
    public static byte awardResult = -1;
    public static long lastReplyTime = -1L;

    public static void requestAchievementContent(byte index, long item, short amount) {
        byte[] dos;
        String key = "reqAchievementCont";
        BaseIO.openDos(key);
        BaseIO.writeByte(key, index);
        BaseIO.writeLong(key, item);
        BaseIO.writeShort(key, amount);
        dos = BaseIO.dos2DataArray(key);
        BaseIO.closeDos(key);
        // The byte, long, short order is the request layout for code 0x3182. Reordering the writes
        // changes what the server reads.
        CityBattleScreen.registerPending((short) 0x3182, dos);
        return;
    }

    public static void requestAchievementList(byte group, long role, String token) {
        byte[] dos;
        String key = "reqAchievementList";
        BaseIO.openDos(key);
        // Field order is group, a zero byte, role, then an empty string.
        BaseIO.writeByte(key, group);
        BaseIO.writeByte(key, (byte) 0);
        BaseIO.writeLong(key, role);
        BaseIO.writeUTF(key, "");
        dos = BaseIO.dos2DataArray(key);
        BaseIO.closeDos(key);
        CityBattleScreen.registerPending((short) 0x3180, dos);
        return;
    }

    public static void requestActivationNickname(long player) {
        LayoutMath.sendLongRequest("activationNickname", "activationNickname", player,
                "activationNickname", "activationNickname", (short) 0x3184);
        return;
    }

    public static void handleActivationReply(String response) {
        boolean open;
        String message;
        // mode 0 carries the activation status, any other mode the subsidy result
        if (lastRoleIndex == 0) {
            open = BaseIO.readBoolean(response);
            BaseIO.readByte(response);
            activationStart = BaseIO.readLong(response);
            activationEnd = BaseIO.readLong(response);
            if (open) {
                activationState = 1;
            } else {
                activationState = 2;
            }
            // active2 is set only when the activation is not open and findCityIndex() is below 4.
            // Otherwise both timestamps are zeroed, and that cleared state is what gets recorded
            // and shown.
            if (RoleData.findCityIndex() < 4 && activationState == 2) {
                active2 = true;
            } else {
                activationStart = 0L;
                activationEnd = 0L;
                active2 = false;
            }
            GameData.recordActivation(
                    RoleData.roleId,
                    BaseUtil.getCurTime(),
                    active2,
                    active2);
            GameDialogUi.activationShown = GameDialogUi.activationOpen = active2;
        } else {
            activationState = 1;
            activationStart = 0L;
            activationEnd = 0L;
            BaseIO.readByte(response);
            BaseIO.readByte(response);
            message = BaseIO.readUTF(response);
            RoleData.accumA = BaseIO.readLong(response);
            RoleData.accumB = BaseIO.readLong(response);
            HdRenderer.showMessage(message, 1);
            CountryData.readCountry(response);
        }
        // guideShown is cleared on both paths.
        guideShown = false;
        return;
    }

    public static void requestCountrySubsidy(int rewardIndex) {
        String key;
        // This is stored first so handleActivationReply can tell which reply layout to expect.
        lastRoleIndex = rewardIndex;
        key = "reqCountryGetSubsidy";
        BaseIO.openDos(key);
        LayoutMath.sendByteRequest("reqCountryGetSubsidy", (byte) rewardIndex, "reqCountryGetSubsidy", "reqCountryGetSubsidy",
                (short) 0x314b);
        return;
    }

    public static void requestGainAward(long entityId, String name) {
        String key = "reqGainAward";
        BaseIO.openDos(key);
        // The id goes into the stream opened under this key before sendByteRequest is called with
        // the same key.
        BaseIO.writeLong(key, entityId);
        LayoutMath.sendByteRequest("reqGainAward", (byte) 0, "reqGainAward", "reqGainAward", (short) 0x3187);
        return;
    }

    public static void requestNicknameList(long command, String request) {
        byte[] dos;
        String key = "reqNicknameList";
        BaseIO.openDos(key);
        // Field order is a zero byte, the command long, then an empty string.
        BaseIO.writeByte(key, (byte) 0);
        BaseIO.writeLong(key, command);
        BaseIO.writeUTF(key, "");
        dos = BaseIO.dos2DataArray(key);
        BaseIO.closeDos(key);
        CityBattleScreen.registerPending((short) 0x3183, dos);
        return;
    }

    public static void handleAwardReply(String response) {
        byte result;
        lastReplyTime = BaseUtil.getCurTime();
        DrawHelper.waitingAward = false;
        // The extra fields follow only when the result is 0, and they come after the message.
        result = awardResult = BaseIO.readByte(response);
        String message = BaseIO.readUTF(response);
        if (result == 0) {
            BaseIO.readByte(response);
            RoleData.awardValue = BaseIO.readShort(response);
        }
        DrawHelper.showTip(message, 1);
        return;
    }

    public static void refreshMainPanel() {
        CityBattleScreen.skillState = 1;
        CityBattleScreen.resetSkillState();
        return;
    }

    public static void handleTitleListReply(String response) {
        String[] titles;
        byte count;
        // The reply is parsed only while page status 75 is up, the panel is on tab 3 and dirty is
        // set. Otherwise nothing is read from it, but guideNeeded is still cleared.
        if (PageMain.getStatus() == 75
                && CityBattleScreen.getByteValueByName("roleMainlablepanel") == 3 && dirty) {
            long now = PageMain.getCurTime();
            count = BaseIO.readByte(response);
            commandTimes = new long[count];
            achieveIds = new short[count];
            groupTitles = new String[count];
            labelValues = new long[count];
            flagBytes = new byte[count];
            int i = 0;
            while (i < count) {
                achieveIds[i] = BaseIO.readShort(response);
                flagBytes[i] = BaseIO.readByte(response);
                groupTitles[i] = BaseIO.readUTF(response);
                commandTimes[i] = BaseIO.readLong(response);
                // A time of -1 means no remaining-time field follows, and labelValues stays 0 for
                // that entry. Otherwise the relative value becomes absolute: a remaining 60000
                // read at now 1000 is stored as 61000.
                if (commandTimes[i] != -1L) {
                    labelValues[i] = BaseIO.readLong(response) + now;
                }
                i++;
            }
            count = BaseIO.readByte(response);
            enabledFlags = new boolean[count];
            awardNames = new String[count];
            // Only three icon names exist, indexed by award position. Any enabled award must
            // therefore sit at index 0, 1 or 2.
            titles = new String[] {
                CityBattleScreen.localize(245, "di_新手保护", null),
                CityBattleScreen.localize(1816, "di_标题王者之师", null),
                CityBattleScreen.localize(1807, "di_标题师徒加成", null)
            };
            int j = 0;
            while (j < count) {
                enabledFlags[j] = BaseIO.readBoolean(response);
                awardNames[j] = BaseIO.readUTF(response);
                j++;
            }
            // Two passes size the claimable arrays exactly. Flags {true, false, true} give two
            // entries, named from awards 0 and 2 with icons titles[0] and titles[2].
            int totalCount = 0;
            int k = 0;
            while (k < enabledFlags.length) {
                if (enabledFlags[k]) {
                    totalCount++;
                }
                k++;
            }
            claimableNames = new String[totalCount];
            claimableIcons = new String[totalCount];
            int flagIndex = 0;
            int claimIndex = 0;
            while (flagIndex < enabledFlags.length) {
                if (enabledFlags[flagIndex]) {
                    claimableNames[claimIndex] = awardNames[flagIndex];
                    claimableIcons[claimIndex] = titles[flagIndex];
                    claimIndex++;
                }
                flagIndex++;
            }
            drawRoleStatus();
        }
        guideNeeded = false;
        return;
    }

    public static void handleAchievementDisplayReply(String response) {
        byte result;
        HdRenderer.requestPending = false;
        result = BaseIO.readByte(response);
        String message = BaseIO.readUTF(response);
        // True means the achievement is now shown (viewState 2). False means it is hidden
        // (viewState 1).
        if (BaseIO.readBoolean(response)) {
            viewState = 2;
        } else {
            viewState = 1;
        }
        // On result 1 the server text is replaced by a localized message that matches the new view
        // state.
        if (result == 1) {
            message = viewState == 1 ? CityBattleScreen.localize(2454, "di_隐藏成功", null)
                    : CityBattleScreen.localize(2455, "di_展示成功", null);
        }
        DrawHelper.showTip(message, 1);
        return;
    }

    public static void handleAchievementUpdateReply(String response) {
        long expireTs;
        long accumVal;
        byte pageA;
        String extraStr;
        HdRenderer.requestPending = false;
        pageA = BaseIO.readByte(response);
        long achieveId = BaseIO.readLong(response);
        // The server sends 1-based page numbers, so page 1 maps to table index 0. The page must
        // already have been filled by handleAchievementDataReply, because
        // achieveRewards[pageIndex] is read directly.
        byte pageIndex = (byte) (BaseIO.readByte(response) - 1);
        // Only a zero first byte is followed by the entry fields. Any other value returns with the
        // rest of the reply unread.
        if (pageA == 0) {
            byte state = BaseIO.readByte(response);
            accumVal = BaseIO.readLong(response);
            expireTs = BaseIO.readLong(response);
            String title = BaseIO.readUTF(response);
            String desc = BaseIO.readUTF(response);
            // This long is part of the reply layout and is read only to reach the next string.
            BaseIO.readLong(response);
            String desc2 = BaseIO.readUTF(response);
            extraStr = BaseIO.readUTF(response);
            int i = 0;
            while (i < achieveRewards[pageIndex].length) {
                // Only non-negative stored ids can match. Every matching slot is updated, not just
                // the first one.
                if (achieveRewards[pageIndex][i] >= 0L && achieveRewards[pageIndex][i] == achieveId) {
                    achieveStates[pageIndex][i] = state;
                    achievementValues[pageIndex][i] = accumVal;
                    achievementExpires[pageIndex][i] = expireTs;
                    achievementTitles[pageIndex][i] = title;
                    achievementSubtitles[pageIndex][i] = desc;
                    // join multi-line descriptions with an ideographic comma
                    String[] parts = ExtAPI.split(extraStr, "<br/>");
                    // With "a<br/>b<br/>c" the result is "a、b、c". A string without the marker is
                    // kept unchanged.
                    if (parts.length > 1) {
                        extraStr = "";
                        int j = 0;
                        while (j < parts.length) {
                            extraStr = android.support.v13.app.a_2.p(extraStr).append(parts[j]).toString();
                            if (j < parts.length - 1) {
                                extraStr = android.support.v13.app.a_2.i(extraStr, "\u3001");
                            }
                            j++;
                        }
                    }
                    achievementDescriptions[pageIndex][i] = extraStr;
                    achievementIcons[pageIndex][i] = desc2;
                }
                i++;
            }
            // When getCurPatForm() returns 3, the detail view is not redrawn here.
            if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                showAchievementDetail(selectedSlot);
            }
            return;
        }
        return;
    }

    /**
     * The first boolean picks which table set the reply fills: true fills the achieve* and
     * achievement* tables, false the entryValues group. The second boolean sets viewState only in
     * the first case. All records are read into temporaries first, so the whole reply is consumed
     * before either table set is touched.
     */
    public static void handleAchievementDataReply(String response) {
        short[] entry;
        boolean modeFull = BaseIO.readBoolean(response);
        boolean modeB = BaseIO.readBoolean(response);
        if (modeFull) {
            if (modeB) {
                viewState = 2;
            } else {
                viewState = 1;
            }
        }
        short summaryA = BaseIO.readShort(response);
        short summaryB = BaseIO.readShort(response);
        byte pageB = BaseIO.readByte(response);
        int pageIndex = pageB - 1;
        short count = BaseIO.readShort(response);
        long[] rIds = new long[count];
        byte[] rStates = new byte[count];
        String[] rNames = new String[count];
        long[] rValues = new long[count];
        long[] rExpires = new long[count];
        short[] rParams = new short[count];
        String[] rTexts = new String[count];
        int i = 0;
        while (i < count) {
            rIds[i] = BaseIO.readLong(response);
            rStates[i] = BaseIO.readByte(response);
            rNames[i] = BaseIO.readUTF(response);
            rValues[i] = BaseIO.readLong(response);
            rExpires[i] = BaseIO.readLong(response);
            rParams[i] = BaseIO.readShort(response);
            rTexts[i] = BaseIO.readUTF(response);
            i++;
        }
        if (modeFull) {
            if (achieveRewards == null) {
                achieveRewards = new long[4][];
                achieveNames = new String[4][];
                achieveStates = new byte[4][];
                achievementValues = new long[4][];
                achievementExpires = new long[4][];
                achievementTitles = new String[4][];
                achievementSubtitles = new String[4][];
                achievementDescriptions = new String[4][];
                achievementIcons = new String[4][];
                buttonRects = new short[4][];
                entryTexts = new String[4][];
            }
            achievementCountA = summaryA;
            achievementCountB = summaryB;
            boolean listA = false;
            // reallocate when the page is new or its size changed, otherwise update entries by id
            if (achieveRewards[pageIndex] == null || count != achieveRewards[pageIndex].length) {
                achieveRewards[pageIndex] = new long[count];
                achieveNames[pageIndex] = new String[count];
                achieveStates[pageIndex] = new byte[count];
                achievementValues[pageIndex] = new long[count];
                achievementExpires[pageIndex] = new long[count];
                achievementTitles[pageIndex] = new String[count];
                achievementSubtitles[pageIndex] = new String[count];
                achievementDescriptions[pageIndex] = new String[count];
                achievementIcons[pageIndex] = new String[count];
                buttonRects[pageIndex] = new short[count];
                entryTexts[pageIndex] = new String[count];
                listA = true;
            }
            int k = 0;
            while (k < count) {
                if (listA) {
                    achieveRewards[pageIndex][k] = rIds[k];
                    achieveStates[pageIndex][k] = rStates[k];
                    achieveNames[pageIndex][k] = rNames[k];
                    achievementValues[pageIndex][k] = rValues[k];
                    achievementExpires[pageIndex][k] = rExpires[k];
                    buttonRects[pageIndex][k] = rParams[k];
                    entryTexts[pageIndex][k] = rTexts[k];
                } else {
                    int j = 0;
                    while (j < achieveRewards[pageIndex].length) {
                        if (rIds[k] == achieveRewards[pageIndex][j]) {
                            achieveNames[pageIndex][j] = rNames[k];
                            achieveStates[pageIndex][j] = rStates[k];
                            achievementValues[pageIndex][j] = rValues[k];
                            achievementExpires[pageIndex][j] = rExpires[k];
                            buttonRects[pageIndex][j] = rParams[k];
                            entryTexts[pageIndex][j] = rTexts[k];
                            break;
                        }
                        j++;
                    }
                }
                k++;
            }
        } else {
            if (entryValues == null) {
                entryValues = new long[4][];
                groupNames = new String[4][];
                headerFlags = new byte[4][];
                comTimes = new long[4][];
                commandTimeLists = new long[4][];
                tipTexts = new String[4][];
                cellTable = new String[4][];
                subLabels = new String[4][];
                detailTexts = new String[4][];
                shortTable = new short[4][];
                commandLabels = new String[4][];
            }
            boolean listB = false;
            if (entryValues[pageIndex] == null || count != entryValues[pageIndex].length) {
                entryValues[pageIndex] = new long[count];
                groupNames[pageIndex] = new String[count];
                headerFlags[pageIndex] = new byte[count];
                comTimes[pageIndex] = new long[count];
                commandTimeLists[pageIndex] = new long[count];
                tipTexts[pageIndex] = new String[count];
                cellTable[pageIndex] = new String[count];
                subLabels[pageIndex] = new String[count];
                detailTexts[pageIndex] = new String[count];
                shortTable[pageIndex] = new short[count];
                commandLabels[pageIndex] = new String[count];
                listB = true;
            }
            int k = 0;
            while (k < count) {
                if (listB) {
                    entryValues[pageIndex][k] = rIds[k];
                    headerFlags[pageIndex][k] = rStates[k];
                    groupNames[pageIndex][k] = rNames[k];
                    comTimes[pageIndex][k] = rValues[k];
                    commandTimeLists[pageIndex][k] = rExpires[k];
                    shortTable[pageIndex][k] = rParams[k];
                    commandLabels[pageIndex][k] = rTexts[k];
                } else {
                    int j = 0;
                    while (j < entryValues[pageIndex].length) {
                        if (rIds[k] == entryValues[pageIndex][j]) {
                            groupNames[pageIndex][j] = rNames[k];
                            headerFlags[pageIndex][j] = rStates[k];
                            comTimes[pageIndex][j] = rValues[k];
                            commandTimeLists[pageIndex][j] = rExpires[k];
                            shortTable[pageIndex][j] = rParams[k];
                            commandLabels[pageIndex][j] = rTexts[k];
                            break;
                        }
                        j++;
                    }
                }
                k++;
            }
        }
        // The grid is laid out again only when tab 3 is showing and the reply is for the group
        // currently on screen.
        if (activeTab == 3 && pageIndex == achieveGroup) {
            entry = panelRect2;
            layoutGrid(achievePageNames[pageIndex], entry[0],
                    entry[1], entry[2], entry[3], (short) 8087, achieveRewards[pageIndex].length);
            // jump to the page holding the requested target entry
            if (debugFlag) {
                // The flag is cleared before the lookup, so the jump is tried at most once even if
                // the target is not found.
                debugFlag = false;
                long[] targetIds = AchieveConfig.targetIds;
                if (targetIds != null) {
                    int found = DrawHelper.indexOf(targetIds[0], rIds);
                    if (found != -1) {
                        // Pages are 1-based. With itemCount 6, a target at position 13 lands on
                        // page 13 / 6 + 1 = 3. The position is taken from rIds, which is reply
                        // order.
                        int page = found / itemCount + 1;
                        currentPage = (byte) page;
                        placeRoleEntries(page, achievePageNames[pageIndex]);
                    }
                }
            }
        }
        return;
    }

    public static void handleTitleActivationReply(String response) {
        String message;
        long now;
        byte pageB;
        long[] listA;
        long[] listB;
        // The total is reset before parsing, so each reply replaces the sum instead of adding to
        // it.
        totalSubsidy = 0L;
        int i = 0;
        HdRenderer.requestPending = false;
        byte pageA = BaseIO.readByte(response);
        message = BaseIO.readUTF(response);
        // -2 carries a list of entries. 0 means activation succeeded. Any other value only shows
        // the server message.
        if (pageA == -2) {
            now = PageMain.getCurTime();
            pageB = BaseIO.readByte(response);
            listB = new long[pageB];
            long[] expireB = new long[pageB];
            listA = new long[pageB];
            String[] nameB = new String[pageB];
            savedIds = new long[pageB];
            long[] idB = new long[pageB];
            while (i < pageB) {
                listB[i] = BaseIO.readLong(response);
                nameB[i] = BaseIO.readUTF(response);
                expireB[i] = BaseIO.readLong(response);
                // Expiry arrives relative and is made absolute with the time captured before the
                // loop.
                expireB[i] += now;
                savedIds[i] = BaseIO.readLong(response);
                totalSubsidy += savedIds[i];
                i++;
            }
        } else if (pageA == 0) {
            // The index is (currentPage - 1) * pageSize + selectedSlot. For example, page 2 with
            // pageSize 8 and slot 3 gives 11. Other platforms index by commandLevels instead.
            if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                currentTitle = groupTitles2[((currentPage - 1) * pageSize) + selectedSlot];
                selectedId = itemLinkIds[ResLayout.itemIndex(currentPage, 1, pageSize, selectedSlot)];
            } else {
                currentTitle = groupTitles2[commandLevels];
                selectedId = itemLinkIds[commandLevels];
            }
            DrawHelper.showTip(CityBattleScreen.localize(2433, "di_称号激活成功", null), 1);
        } else {
            DrawHelper.showTip(message, 1);
        }
        // The sprite is cleared whatever the result was.
        BaseRes.clearSprite("chenhaozhuanhuan", true);
        return;
    }

    public static void handleAwardClaimReply(String response) {
        String message;
        byte signByte = BaseIO.readByte(response);
        // Task data sits between the sign byte and the rest, so it must be read here on every
        // reply, successful or not.
        TaskPage.readTaskData(response);
        if (signByte == 0) {
            // These fields exist only on success and come before the message, so they must be read
            // before it.
            RoleData.setGrade(BaseIO.readByte(response));
            RoleData.expireTime = BaseIO.readLong(response);
            RoleData.accumA = BaseIO.readLong(response);
            RoleData.accumB = BaseIO.readLong(response);
            AwardPanel.loadData(response);
        }
        message = BaseIO.readUTF(response);
        if (signByte == 0) {
            // The claimed entry is marked state 3 using the same page and slot index formula as
            // the title list.
            achieveStates[achieveGroup][((currentPage - 1) * pageSize) + selectedSlot] = 3;
            message = CityBattleScreen.localize(1930, "di_标题领取成功", null) + "!\n" + message;
        }
        HdRenderer.showMessage(message, 1);
        achieveMode = 1;
        return;
    }

}
