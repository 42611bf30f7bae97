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
import city.CityView;
import drawing.ShopTextDrawer;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import ui.UiManager;
import valneRen.data.ArmyData;
import valneRen.data.CityData;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.ChatPanel;
import valneRen.game.CityPageFlow;
import valneRen.game.CountryPage;
import valneRen.game.DrawActions;
import valneRen.game.LayoutHelper;
import valneRen.game.Platform;
import valneRen.game.RowLayout;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import valneRen.game.TopListPage;
import valneRen.game.UiKit;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import widget.Components;
import android.support.v13.app.a_2;
import draw.DrawCalls;
import kit.PaintOps;
import layout.Align;
import layout.AlignUtil;
import valneRen.data.ColorText;
import valneRen.data.DrawMath;
import valneRen.data.NetRequest;
import valneRen.data.NetSender;
import valneRen.data.NetUtil;

/**
 * All panel state is static and shared. The reply handlers read fields in a fixed order, so every
 * read must match the reply layout, including fields that are read and discarded.
 */
public class RolePanel {

    /*
     * This is the per-frame input and state driver for the role dialog. dialogState 0 runs the office
     * view's state machine, keyed by AwardPanel.officeState. States 1 to 7 delegate to AwardPanel
     * panels.
     */

    /*
     * Static state and per-frame logic for the role screen. The label panel "roleMainlablepanel" picks
     * the tab (0 to 6), and each tab has its own sub-mode field: displayMode, achieveMode, callMode or
     * commandsDirty.
     */

    /*
     * Static state and per-frame handlers for the role panel. It covers the status list with its
     * per-row buttons, the entry grid and the achievement detail text.
     */

    /*
     * 按当前页面状态绘制界面。
     */

    // Role panel state and the drawing of the achievement / title info panel.

    /** 角色面板 */

    /*
     * Static state and drawing for the role panel. Which tab's content is drawn follows activeTab, and
     * the sub-mode fields (achieveMode, callMode) choose the overlays inside a tab.
     */

    /*
     * Shared static state for the role information panel. Every field is static, so all callers see
     * one copy; layout values such as panelRect2, buttonRect2, cellR and tabIndex must be set before
     * drawRoleInfoPanel runs.
     */

    /*
     * Static state for the role panel. The page layouts read panelRect2, so initPanel must set it
     * before calling them.
     */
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
	// 2 表示可领取奖励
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
   /**
    * Tooltips use this as the horizontal extent: it is centred against screenWidth, so a 480 value
    * leaves (screenWidth - 480) / 2 on each side.
    */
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
    // ── 其他状态 ──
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
    /**
     * Pages start at 1; all offsets use (currentPage - 1) * pageSize.
     */
  /**
   * 1-based page number; entry indexes subtract one from it.
   */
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
    /** Id of the worn title (loadData's header key); 0 before the first reply. */
    public static long currentTitleId;
    /** Tab whose layout runRoleCommand built last; -1 makes it build the selected tab again. */
    public static int lastIndex = -1;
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
        NetRequest.sendIdRequest("activationNickname", "activationNickname", player,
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
            DrawHelper.showMessage(message, 1);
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
        subsidyDay = PageMain.getCurTime() / 86400000L;
        key = "reqCountryGetSubsidy";
        BaseIO.openDos(key);
        NetSender.send("reqCountryGetSubsidy", (byte) rewardIndex, "reqCountryGetSubsidy", "reqCountryGetSubsidy",
                (short) 0x314b);
        return;
    }

    public static void requestGainAward(long entityId, String name) {
        String key = "reqGainAward";
        BaseIO.openDos(key);
        // The id goes into the stream opened under this key before sendByteRequest is called with
        // the same key.
        BaseIO.writeLong(key, entityId);
        NetSender.send("reqGainAward", (byte) 0, "reqGainAward", "reqGainAward", (short) 0x3187);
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
            // the new head's id: the info page draws the role's head from flagBits
            RoleData.flagBits = RoleData.awardValue;
            // and the head the cut-scenes and the fief page's head slot draw
            valneRen.data.GameData.playerIconId = RoleData.flagBits;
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
        DrawHelper.waiting = false;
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
        DrawHelper.waiting = false;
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
                // drawAchieve reads the achievements' values under this name
                achievementValues_long = achievementValues;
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
        DrawHelper.waiting = false;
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
        DrawHelper.showMessage(message, 1);
        achieveMode = 1;
        // the detail closes here, not by its own poll (updateAchieveDisplay), which spends the mark of its drawn red Return:
        // spent here, or runRoleCommand gives it back each frame and the return's wide area takes the sixth tab's taps
        GameDialogUi.returnDrawn = false;
        return;
    }


    public static int listStart;

    public static boolean[] comGroupEnabled;

    public static int listEnd;

    public static short[] commandPanelRect;

    public static long[] titleIdList;

    public static boolean commandsDirty;

    public static int bufferCount;
    /**
     * The role page's own return (temp status) while a fief's page opened from its trends list is
     * shown; BuildPage gives it back when that page returns here. Integer.MIN_VALUE when none is kept.
     */
    public static int trendsReturnStatus = Integer.MIN_VALUE;

    /**
     * A fief's page opened from the trends list has gone back (BuildPage, which released all
     * widgets): when it went back here, the role page is built again on the tab it showed, and its
     * own return leads again where it led before that page opened.
     */
    public static void backFromTrendsPage() {
        if (PageMain.getStatus() == 75 && trendsReturnStatus != Integer.MIN_VALUE) {
            PageMain.setTempStatus(trendsReturnStatus);
            trendsReturnStatus = Integer.MIN_VALUE;
            reset();
            // the trends tab, which the reset's new tab bar does not keep
            CityBattleScreen.setScrollPos("roleMainlablepanel", 1);
            lastIndex = -1;
        }
    }

    // ── 趋势与事件 ──
    public static int listTotalCount;

    public static int scrollIndex;

    public static int scrollOffset;

    public static int popupX;

    public static int comRectY;

    public static byte callMode;

    public static byte maxCount = 1;                // 总数量（用于分页）

    public static byte pageState;

    public static short[] buttonRect;

    public static String[][] rewardNames;

    public static String[][] rewardDescs;

    public static short[][] iconRects;

   /**
    * Tooltips use this as the vertical extent: it is centred against screenHeight, and 8 is taken
    * off it as the tooltip height limit.
    */
    public static int panelWidth2 = 400;

    public static boolean needsRedraw;

    public static int[] valueList;

    // ── 布局与初始化 ──
    public static byte displayMode;               // 当前页面模式

    public static long[][] rewardIds;

    public static short[][] itemRects;

    public static long[][] rewardValues;

    public static short[] buttonIds;

    public static byte[] levelCodes;

    public static int drawX;

    public static int focusIndex;

    public static int colSpacing;

    public static String[][] groupDescs;

    public static int viewMode;

	/** 当前页面标识 */
    public static byte pageIndex2;

    public static int pendingIndex;

    public static short[] iconRect;

    public static int requestState;

    public static int rankValue;

    public static int selectedRow;

    public static int[] valueTable;

    public static short[] borderRect;

    public static long[] comValues;

    public static short[] tabRectB;

    public static short[] ministryRect;

    public static short[] rect3;

    public static int baseX;

    public static short[] rect4;

    // ── 数据与缓存 ──
    public static String[] achieveDescs;

    public static int baseY;

    public static short[] rect5;

    public static String[] achieveDescs2;

    // --- 颜色表 ---
    public static int[] colorPalette = {28864, 0xB050, 16760832, 10486015, 14408667};

    public static String emptyText = "";

    public static short iconId;

    public static int requestType;

    /** The server's day (its clock, PageMain.getCurTime, in whole days) the subsidy was last asked or taken on. */
    public static long subsidyDay;

    /**
     * 角色界面入口。
     */
    public static int runRoleCommand() {
        int tab = activeTab;
        int index = 0;
        // the server's day turned while the page is open: today's subsidy is asked again (as on opening),
        // so the salary button is lit once the server would pay it
        if (PageMain.getCurTime() / 86400000L != subsidyDay && !guideShown) {
            guideShown = true;
            requestCountrySubsidy(0);
        }
        // the back key presses the drawn return button (Role_Base_Cmd's 0), as the task page's back key
        // takes its return command (task_return): each view's reading of Role_Base_Cmd then leaves; the
        // mansion's strategy page and the exchange page it opens (layoutMode 3) take the key as their Return
        if (BaseInput.isSingleKeyPressed(262144) && CityBattleScreen.layoutMode != 3) {
            BaseInput.clearState();
            valneRen.game.ButtonUi.CacheManager.pressButton("Role_Base_Cmd", 0, "Role_Base_Cmd");
        }
        // the shared return's tap area (GameDialogUi.iconRect, 242's 40x32 where no page drew its
        // picture: this page's return is Role_Base_Cmd's) lies over part of the sixth tab: a tap on the
        // drawn tab is the tab's, so the area is out of the check below for that tap
        valneRen.game.ButtonUi.CacheManager.Widget returnArea = valneRen.game.ButtonUi.CacheManager.find("NEWSUIRETURN");
        boolean returnDrawn = GameDialogUi.returnDrawn;
        int[] sixthTab = CityBattleScreen.skillIconRect("roleMainlablepanel", 5);
        if (returnArea != null && sixthTab != null && !GameDialogUi.returnDrawn) {
            returnArea.visible = !BaseInput.isPointerAction(1, sixthTab[0], sixthTab[1], sixthTab[2], sixthTab[3]);
        }
        // When net state is 0 and the current tab is on its base view (tab 0 in display mode 1,
        // tab 3 in achieve mode 1, tab 4 in call mode 0, or tab 2), the frame ends here with 0 and
        // clears active. Tab 0 in display mode 4 skips this check, so the city page flow keeps
        // running.
        if ((tab != 0 || displayMode != 4) && GameDialogUi.checkNewsReturnState(false) == 0) {
            int curTab = activeTab;
            if (curTab == 0 && displayMode == 1 || curTab == 4 && callMode == 0 || curTab == 3 && achieveMode == 1
                    || curTab == 2) {
                if (active) {
                    active = false;
                }
                return 0;
            }
        }
        if (returnArea != null) {
            returnArea.visible = true;
        }
        // the poll above spent the frame's mark of the drawn return (GameDialogUi.returnDrawn): given back, a view's
        // own poll below (a detail's red Return) answers over the whole picture drawn, not over 242's 40x32 at its left
        GameDialogUi.returnDrawn = returnDrawn;

        // 检测标签切换
        int labelIndex = CityBattleScreen.getByteValueByName("roleMainlablepanel");
        activeTab = labelIndex;
        if (labelIndex == 0) {
            if (displayMode == 1) {
                CityBattleScreen.restoreSelection("roleMainlablepanel");
            }
        } else if (labelIndex == 3) {
            if (achieveMode == 1) {
                CityBattleScreen.restoreSelection("roleMainlablepanel");
            }
        } else if (labelIndex == 4) {
            if (callMode == 0) {
                CityBattleScreen.restoreSelection("roleMainlablepanel");
            }
        } else if (labelIndex == 6) {
            if (CityBattleScreen.isLocked()) {
                CityBattleScreen.restoreSelection("roleMainlablepanel");
            }
        } else if (labelIndex == 1 && commandsDirty) {
            // the trends list open (off tab 1's base view): as off 0, 3 and 4's, the tabs take no tap; its red Return lies over two of them
        } else {
            CityBattleScreen.restoreSelection("roleMainlablepanel");
        }
        int newTab = CityBattleScreen.getByteValueByName("roleMainlablepanel");
        int oldTab = activeTab;
        // The layout is built when restoreSelection changed the label value between the two reads
        // or the tab differs from the one laid out last (lastIndex). Otherwise the current tab's
        // own logic below handles the frame.
        if (oldTab != newTab || lastIndex != newTab) {
            activeTab = newTab;
            lastIndex = newTab;
            // 根据新标签初始化布局
            // The tab bar's tabs are numbered as initPanel's pages, the draw and the input below
            // number them: 1 trends, 3 achievements, 4 titles, 5 office, 6 commander mansion; each
            // gets the layout initPanel builds for it (the chain after this one lays out another
            // tab's page for these numbers).
            if (newTab == 3 || newTab == 4) {
                DrawHelper.closePopup();
                AutoSettingsStore.ButtonDrawer.clearCache();
                if (newTab == 3) {
                    initAchievePage();
                } else {
                    initCallPage();
                }
                needsRedraw = true;
            } else if (newTab == 1 || newTab == 5 || newTab == 6) {
                if (newTab == 1) {
                    layoutTrendsPage();
                } else if (newTab == 5) {
                    layoutOfficeMenu();
                } else {
                    showNetLoading();
                }
                needsRedraw = true;
            } else
            if (newTab == 0) {
                // Only tabs 0, 3 and 4 close the open popup and clear the button cache before
                // their layout is built.
                DrawHelper.closePopup();
                AutoSettingsStore.ButtonDrawer.clearCache();
                layoutInfoPage();
                needsRedraw = true;
            } else if (newTab == 3) {
                DrawHelper.closePopup();
                AutoSettingsStore.ButtonDrawer.clearCache();
                layoutOfficeMenu();
                needsRedraw = true;
            } else if (newTab == 4) {
                DrawHelper.closePopup();
                AutoSettingsStore.ButtonDrawer.clearCache();
                layoutTrendsPage();
                needsRedraw = true;
            } else if (newTab == 2) {
                openListPage();
                needsRedraw = true;
            } else if (newTab == 1) {
                layoutBaseCommands();
                needsRedraw = true;
            } else if (newTab == 5) {
                showNetLoading();
                needsRedraw = true;
            } else if (newTab == 6) {
                initCallPage();
                needsRedraw = true;
            }
            // Switching to any tab other than 4 clears active.
            if (active && newTab != 4) {
                active = false;
            }
        } else if (oldTab == 0) {
            // 个人信息标签
            byte mode = displayMode;
            int res;
            if (mode == 1) {
                int idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");
                // Role_Base_Cmd is handled the same way on every base view: 0 returns to the
                // previous level, and 1 opens the top list in status 34.
                if (idx == 0) {
                    PageMain.invokeReturn();          // 返回上一级
                } else if (idx == 1) {
                    PageMain.setStatus(34);
                    TopListPage.initLayout();
                } else {
                    int infoCmd = AutoSettingsStore.ButtonDrawer.findCommandIndex("roleInfoPanelCommandList");
                    if (infoCmd == 0) {
                        // An empty currentTitle means no title is worn, so nothing is shown.
                        if (!currentTitle.equals("")) {
                            int titleIndex = 0;
                            // The loop is bounded by achieveDescs.length but reads titleNames, so
                            // titleNames needs at least that many entries when it is non-null. The
                            // last match wins, and with no match titleIndex stays 0.
                            for (; index < achieveDescs.length; index++) {
                                String[] names = titleNames;
                                if (names != null && currentTitle.equals(names[index])) {
                                    titleIndex = index;
                                }
                            }
                            if (titleNames == null) {
                                DrawHelper.showTip(CityBattleScreen.localize(1646, "di_更新中", null), 1);
                            } else {
                                DrawHelper.showNotice(achieveDescs2[titleIndex] + "\n" + achieveDescs[titleIndex], 1);
                            }
                        }
                    } else if (infoCmd == 1) {
                        // This city-index test must agree with the one in mode 3 below, so that
                        // the flow polled there is the one opened here.
                        if (RoleData.findCityIndex() >= 4) {
                            DrawHelper.showWaiting(CityBattleScreen.localize(2283, "di_官职说明", null));
                            GameDialogUi.openDialog((byte) 5);
                            CountryPage.entryMode = 1;
                        } else {
                            displayMode = 3;
                            CountryPage.initLayout();
                            CountryPage.selectTab(0);
                            // the page's header (the country's name, leader, members, ranks) is the own country's
                            // detail, asked as the country page asks it (CountryPage.refresh; readCountryInfo fills it)
                            CountryPage.confirmState3 = 1;
                            CountryPage.requestCountry(RoleData.sessionId, null, 1);
                        }
                        UiKit.TextInput.setText("");
                    } else if (infoCmd == 2) {
                        // Clearing the render buffer, the input state and the touch timestamp
                        // means the new sub-page starts with no input left over from the tap that
                        // opened it.
                        displayMode = 4;
                        UiKit.TextInput.setText("");
                        CityPageFlow.loadCities();               // 加载城市数据
                        HdRenderer.reset();
                        BaseInput.clearState();
                        DrawHelper.lastTouchTime = 0L;
                    } else if (infoCmd == 3) {
                        displayMode = 2;
                        UiKit.TextInput.setText("");
                        AttackPanel.resetState();
                        HdRenderer.reset();
                        BaseInput.clearState();
                        DrawHelper.lastTouchTime = 0L;
                    } else if (infoCmd == 4) {
                        // 领取俸禄
                        if (active2) {
                            if (guideShown) {
                                DrawHelper.showWaiting(CityBattleScreen.localize(55, "di_联网获取信息", null));
                            } else {
                                requestCountrySubsidy(1);
                                DrawHelper.showWaiting(CityBattleScreen.localize(2417, "di_领取俸禄中", null));
                            }
                        } else {
                            DrawHelper.showTip(CityBattleScreen.localize(2611, "di_当前不能领取俸禄", null), 1);
                        }
                        if (active2) {
                            GameData.requestSync(RoleData.roleId, BaseUtil.getCurTime(), GameData.ackToken, false);
                        }
                    } else if (infoCmd == 5) {
                        displayMode = 5;       // 切换到修改头像页
                        int vipLv = RoleData.vipLevel;

                        // buttonIds and levelCodes are parallel arrays of 8 entries. levelCodes[k]
                        // is the value sent when head k is chosen, and the VIP level 1 set
                        // replaces both arrays together.
                        buttonIds = new short[]{7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};
                        levelCodes = new byte[]{4, 5, 6, 7, 8, 9, 10, 11};
                        if (vipLv == 1) {
                            buttonIds = new short[]{7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
                            levelCodes = new byte[]{0, 1, 2, 3, 12, 13, 14, 15};
                        }

                        short[] panel = GameDialogUi.panelRect;      // 面板矩形：[x, y, width, height, ...]
                        drawX = 90;
                        colSpacing = 90;

                        // There are four heads of width drawX (90) per row, which take up the 360,
                        // and five equal gaps share what is left. Example: a panel width of 560
                        // gives a gap of 40, so the heads start at x offsets 40, 170, 300 and 430,
                        // and the last one ends 40 short of the right edge. This only holds while
                        // drawX stays 90.
                        int headSpacing = (panel[2] - 360) / 5; // 每行 4 个头像，5 个间隔
                        int headX = panel[0] + headSpacing;

                        int totalHeads = buttonIds.length;
                        itemRects = new short[totalHeads][];

                        // The close icon cell is 40 by 40 in scaled units, placed by layoutPos
                        // with offsets -20 and -15.
                        int headCellW = DrawHelper.scaleWidth(40);
                        int headCellH = DrawHelper.scaleHeight(40);

                        iconRect = new short[]{
                                (short) DrawMath.offsetY(panel[0], panel[2], headCellW, -20),
                                (short) DrawMath.offsetY(panel[1], panel[3], headCellH, -15),
                                (short) headCellW,
                                (short) headCellH
                        };


                        // The first row starts colSpacing below panel[4]. Each later row is
                        // colSpacing + 15 lower, so with 8 heads the two rows are at panel[4] + 90
                        // and panel[4] + 195.
                        int rowY = panel[4] + colSpacing;
                        int colX = headX;
                        for (int k = 0; k < totalHeads; k++) {
                            if (k > 0 && k % 4 == 0) {
                                rowY = colSpacing + 15 + rowY;    // 每满4个换行
                                colX = headX;
                            }
                            itemRects[k] = new short[]{(short) colX, (short) rowY, (short) drawX, (short) colSpacing};
                            colX += drawX + headSpacing;
                        }

                        // 初始选中项设为“未选任何头像”
                        offsetY = -1;
                        pageIndex2 = -1;
                    }
                    needsRedraw = true;
                }
                res = -1;
            } else if (mode == 2) {
                needsRedraw = false;
                res = AttackPanel.getActiveSlot();
            } else if (mode == 3) {
                needsRedraw = false;
                if (RoleData.findCityIndex() >= 4) {
                    res = GameDialogUi.pollIlluChoice();
                } else {
                    res = CountryPage.runAbdicateFlow();
                }
                // the back key (made Role_Base_Cmd's 0 above, which spends it for CountryPage.update's own check) and the 返回 under the view leave it
                if (AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd") == 0) {
                    res = 0;
                }
            } else if (mode == 4) {
                needsRedraw = false;
                res = CityPageFlow.updateScreen();
            } else if (mode == 5) {
                needsRedraw = false;
                int event;
                // When checkNewsReturn reports 0, event becomes 0 and mode 5 ends with res 0,
                // which takes the panel back to the info page.
                if (GameDialogUi.checkNewsReturn() != 0) {
                    event = -1;
                    int evt = DrawHelper.getPointerState();
                    if (evt == 0) {
                        // 按下：检测头像区域与图标区域
                        offsetY = -1;
                        pageIndex2 = -1;

                        int numHeads = itemRects == null ? 0 : itemRects.length;
                        boolean hit = false;
                        for (int k = 0; k < numHeads; k++) {
                            short ax = itemRects[k][0];
                            short ay = itemRects[k][1];
                            short aw = itemRects[k][2];
                            short ah = itemRects[k][3];

                            if (BaseInput.isPointAction(1, ax, ay, aw, ah)) {
                                DrawHelper.setPointerArea(ax, ay, aw, ah);
                                offsetY = k;
                                hit = true;
                                break;
                            }
                        }

                        if (!hit && BaseInput.isPointAction(1, iconRect[0], iconRect[1], iconRect[2], iconRect[3])) {
                            DrawHelper.setPointerArea(iconRect[0], iconRect[1], iconRect[2], iconRect[3]);
                            pageIndex2 = 0;
                        }
                    } else if (evt == 2) {
                        // 释放
                        if (offsetY >= 0) {
                            // A head release is reported as index + 100 so that it never equals 0
                            // (icon or leave) or -1 (nothing). Example: a release on head k = 5
                            // gives 105, which sends levelCodes[5].
                            event = offsetY + 100;
                        } else if (pageIndex2 == 0) {
                            event = 0;
                        }
                    }
                } else {
                    event = 0;
                }

                if (event == 0) {
                    res = 0;
                } else {
                    // 发送头像修改消息
                    if (event >= 100) {
                        byte holdId = levelCodes[event - 100];
                        BaseUtil.getCurTime();

                        // lastReplyTime is reset to -1 before the request is sent. Touch is
                        // disabled while the sync hint is shown.
                        lastReplyTime = -1L;
                        NetUtil.sendRequest(
                                "REQ_ROLE_MODIFY_HEAD",
                                "REQ_ROLE_MODIFY_HEAD",
                                holdId,
                                "REQ_ROLE_MODIFY_HEAD",
                                "REQ_ROLE_MODIFY_HEAD",
                                (short) 0x1149
                        );

                        DrawHelper.touchActive = false;
                        DrawHelper.showHint(CityBattleScreen.localize(2, "di_联网同步中", null));
                    }
                    res = -1;
                }
            } else {
                res = -1;
            }
            // A result of 0 from any tab-0 sub-mode returns the panel to the base info layout with
            // pageState 1.
            if (res == 0) {
                pageState = 1;
                layoutInfoPage();
            }
        } else if (oldTab == 3) {
            // 成就页逻辑
            if (achieveMode == 1) {
                int idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");

                if (idx == 0) {
                    PageMain.invokeReturn();          // 返回上一级
                } else if (idx == 1) {
                    PageMain.setStatus(34);
                    TopListPage.initLayout();
                } else {
                    int newGroup = AutoSettingsStore.ButtonDrawer.findCommandIndex("roleachievecommand");
                    // achieveGroup changes only on a real group press, so later indexing keeps the
                    // last group chosen. achieveRewards, achieveNames, achieveStates and
                    // achievePageNames therefore need an entry for each of groups 0 to 3.
                    if (newGroup >= 0) achieveGroup = newGroup;
                    // Its own grid is shown again: another group's press hid it, and laying it out
                    // (createGroup) leaves it hidden, so its cells would answer no tap.
                    if (newGroup >= 0) AutoSettingsStore.ButtonDrawer.setHidden(achievePageNames[newGroup], false);
                    if (newGroup == 0) {
                        selectedSlot = 0;
                        // Each group hides the other three grids. It lays its own grid out from
                        // cached rewards, or requests the list when nothing is cached yet. The
                        // request uses the 1-based group number, so group 0 is requested as 1.
                        AutoSettingsStore.ButtonDrawer.setHidden("achievefamily", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecountry", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievegroupbody", true);
                        if (achieveRewards != null && achieveRewards[achieveGroup] != null) {
                            short[] buttonRect = RolePanel.buttonRect;
                            layoutGrid("achievecomgroup", buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], (short) 0x1F97, achieveRewards[achieveGroup].length);
                        } else {
                            requestAchievementList((byte) (achieveGroup + 1), -100L, null);
                        }
                    } else if (newGroup == 1) {
                        selectedSlot = 0;
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecomgroup", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecountry", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievegroupbody", true);
                        if (achieveRewards != null && achieveRewards[achieveGroup] != null) {
                            short[] buttonRect = RolePanel.buttonRect;
                            layoutGrid("achievefamily", buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], (short) 0x1F97, achieveRewards[achieveGroup].length);
                        } else {
                            requestAchievementList((byte) (achieveGroup + 1), -100L, null);
                        }
                    } else if (newGroup == 2) {
                        selectedSlot = 0;
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecomgroup", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievefamily", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievegroupbody", true);
                        if (achieveRewards != null && achieveRewards[achieveGroup] != null) {
                            short[] buttonRect = RolePanel.buttonRect;
                            layoutGrid("achievecountry", buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], (short) 0x1F97, achieveRewards[achieveGroup].length);
                        } else {
                            requestAchievementList((byte) (achieveGroup + 1), -100L, null);
                        }
                    } else if (newGroup == 3) {
                        selectedSlot = 0;
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecomgroup", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecountry", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievefamily", true);
                        if (achieveRewards != null && achieveRewards[achieveGroup] != null) {
                            short[] buttonRect = RolePanel.buttonRect;
                            layoutGrid("achievegroupbody", buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], (short) 0x1F97, achieveRewards[achieveGroup].length);
                        } else {
                            requestAchievementList((byte) (achieveGroup + 1), -100L, null);
                        }
                    }
                    int pageBtn = AutoSettingsStore.ButtonDrawer.findCommandIndex("roleachievepage");
                    if (pageBtn == 0) { // 上一页
                        // Paging moves first and clamps afterwards. currentPage is 1-based and
                        // stays within 1 to maxCount, and the entries are placed again only when
                        // the new page is in range.
                        currentPage--;
                        if (currentPage >= 1) {
                            selectedSlot = 0;
                            placeRoleEntries(currentPage, achievePageNames[achieveGroup]);
                        } else {
                            currentPage = 1;
                        }
                    } else if (pageBtn == 2) { // 下一页
                        currentPage++;
                        if (currentPage <= maxCount) {
                            selectedSlot = 0;
                            placeRoleEntries(currentPage, achievePageNames[achieveGroup]);
                        } else {
                            currentPage = maxCount;
                        }
                    } else if (pageBtn == 3) {
                        // Button 3 registers request 12678 with an empty payload and shows the
                        // fetching message.
                        byte[] data = {};
                        CityBattleScreen.registerPending((short) 12678, data);
                        DrawHelper.showWaiting(CityBattleScreen.localize(0x693, "di_联网请求内容", null));
                    }
                    // 成就列表项点击
                    int listIdx = AutoSettingsStore.ButtonDrawer.findCommandIndex(achievePageNames[achieveGroup]);
                    if (listIdx >= 0) {
                        if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                            // The absolute entry index is (currentPage - 1) * pageSize +
                            // selectedSlot. Example: page 2, pageSize 6, slot 1 gives entry 7.
                            selectedSlot = listIdx;
                            if (GameData.pendingCheck) {
                                // Only the first entry with a matching name that has not yet been
                                // viewed is marked as viewed.
                                for (int i = 0; i < AchieveConfig.entryCount; i++) {
                                    if (achieveNames[achieveGroup][(currentPage - 1) * pageSize + selectedSlot].equals(AchieveConfig.entryNames[i])
                                            && !AchieveConfig.viewed[i]) {
                                        AchieveConfig.viewed[i] = true;
                                        break;
                                    }
                                }
                                if (!DrawHelper.isAllChecked(false, AchieveConfig.viewed)) {
                                    GameData.pendingCheck = false;
                                }
                            }
                            // State 2 entries open a one-item popup to claim the reward. The popup
                            // is anchored at the pressed button's x plus half the width and y plus
                            // a quarter of the height of resource 0x1F97, the same resource the
                            // grid cells use.
                            if (achieveStates[achieveGroup][(currentPage - 1) * pageSize + selectedSlot] == 2) {
                                pageState = 2;
                                String[] buttonNames2 = new String[itemCount];
                                for (int i = 0; i < itemCount; i++) {
                                    buttonNames2[i] = achievePageNames[achieveGroup] + "name" + i;
                                }
                                String[] rightMenuItems = {CityBattleScreen.localize(2421, "di_领取奖励", null)};
                                HdRenderer.closeMenu("comlistpopmenu");
                                AutoSettingsStore.ButtonDrawer.setHidden("comlistpopmenu", true);
                                int popX = AutoSettingsStore.ButtonDrawer.getButtonX(achievePageNames[achieveGroup], buttonNames2[selectedSlot]) + BaseRes.getResWidth(0x1F97, 0) / 2;
                                int popY = AutoSettingsStore.ButtonDrawer.getButtonY(achievePageNames[achieveGroup], buttonNames2[selectedSlot]) + BaseRes.getResHeight(0x1F97, 0) / 4;
                                HdRenderer.showPopupMenu("comlistpopmenu", 0, popX, popY, 5, rightMenuItems);
                            }
                        } else {
                            showAchievementDetail(listIdx);
                        }
                    }
                }
            } else if (achieveMode == 2) {
                // State 1 returns to the achievement list and state 0 sends the activation again.
                // Any other state keeps waiting in mode 2.
                int state = updateAchieveDisplay();
                if (state == 1) {
                    achieveMode = 1;
                    needsRedraw = true;
                } else if (state == 0 && !reliveFlags[commandLevels]) {
                    // a title not held has no activation button (drawAchieveInfo): its 返回 is button 0, back to the list as on tab 4
                    achieveMode = 1;
                    needsRedraw = true;
                } else if (state == 0) {
                    DrawHelper.showWaiting(CityBattleScreen.localize(2034, "di_提示激活称号中", null));
                    requestActivationNickname(comValues[commandLevels]);
                }
            }
        } else if (oldTab == 4) {
            // 称号页逻辑
            if (callMode == 0) {
                int idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");
                if (idx == 0) {
                    PageMain.invokeReturn();          // 返回上一级
                } else if (idx == 1) {
                    PageMain.setStatus(34);
                    TopListPage.initLayout();
                } else {
                    int comItemIdx = AutoSettingsStore.ButtonDrawer.findCommandIndex("callcomlist");
                    String buttonName4 = "chenhaozhuanhuan";
                    // Input on the title list is taken only while isPlaying for "chenhaozhuanhuan"
                    // reports neither 1 nor 0.
                    if (BaseRes.isPlaying(buttonName4) != 1 && BaseRes.isPlaying(buttonName4) != 0) {
                        if (comItemIdx == 0) { // 上一页
                            if (comGroupEnabled != null) {
                                currentPage--;
                                if (currentPage >= 1) {
                                    placeRoleEntries(currentPage, "callcomgroup");
                                } else {
                                    currentPage = 1;
                                }
                            }
                        } else if (comItemIdx == 2) { // 下一页
                            if (comGroupEnabled != null) {
                                currentPage++;
                                if (currentPage <= maxCount) {
                                    placeRoleEntries(currentPage, "callcomgroup");
                                } else {
                                    currentPage = maxCount;
                                }
                            }
                        } else if (comItemIdx == 3) {
                            // Mode 2 waits until GameData reports no pending requests, then
                            // returns to the list.
                            GameData.requestRole(31, 0);
                            callMode = 2;
                        }
                    }
                    int modifyIdx = AutoSettingsStore.ButtonDrawer.findCommandIndex("callcomgroup");
                    if (modifyIdx >= 0 && BaseRes.isPlaying(buttonName4) != 1
                            && BaseRes.isPlaying(buttonName4) != 0) {
                        if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                            selectedSlot = modifyIdx;
                            // comGroupEnabled is indexed by the absolute entry index, so a
                            // selectable title needs a true entry at (currentPage - 1) * pageSize
                            // + selectedSlot.
                            if (comGroupEnabled != null && comGroupEnabled[(currentPage - 1) * pageSize + selectedSlot]) {
                                pageState = 2;
                                String[] buttonNames2 = new String[itemCount];
                                for (int i = 0; i < itemCount; i++) {
                                    buttonNames2[i] = LayoutMath.joinKey("callcomgroup", "name", i);
                                    for (int k = 0; k < AchieveConfig.entryCount; k++) {
                                        if (AchieveConfig.newFlags[k] && AchieveConfig.titleIds[k] == comValues[i]) {
                                            AchieveConfig.newFlags[k] = false;
                                            break;
                                        }
                                    }
                                }
                                String[] rightMenuItems = {CityBattleScreen.localize(2428, "di_激活称号", null)};
                                HdRenderer.closeMenu("comlistpopmenu");
                                AutoSettingsStore.ButtonDrawer.setHidden("comlistpopmenu", true);
                                int popX = AutoSettingsStore.ButtonDrawer.getButtonX("callcomgroup", buttonNames2[selectedSlot]) + BaseRes.getResWidth(0x1F97, 0) / 2;
                                int popY = AutoSettingsStore.ButtonDrawer.getButtonY("callcomgroup", buttonNames2[selectedSlot]) + BaseRes.getResHeight(0x1F97, 0) / 4;
                                HdRenderer.showPopupMenu("comlistpopmenu", 0, popX, popY, 5, rightMenuItems);
                                // The pressed button's position is kept in popupX and comRectY
                                // after the popup opens.
                                popupX = AutoSettingsStore.ButtonDrawer.getButtonX("callcomgroup", buttonNames2[selectedSlot]);
                                comRectY = AutoSettingsStore.ButtonDrawer.getButtonY("callcomgroup", buttonNames2[selectedSlot]);
                                // the activation's sprite (updateState, pageState 2) starts from comRectX and comRectY
                                comRectX = popupX;
                            }
                        } else {
                            selectedSlot = modifyIdx;
                            // commandLevels holds the absolute entry index. Call mode 1 later uses
                            // it to index comGroupEnabled and comValues.
                            commandLevels = (currentPage - 1) * pageSize + modifyIdx;
                            viewMode = 2;
                            drawAchieveInfo(achieveDescs2[commandLevels] + "\n \n " + achieveDescs[commandLevels], 0);
                            callMode = 1;
                        }
                    }
                    String str3 = "chenhaozhuanhuan";
                    // When the sprite reports 1, it is restarted and the activation request is
                    // sent for the title selected on the current page. runSprite then advances the
                    // sprite once per frame.
                    if (BaseRes.isPlaying(str3) == 1) {
                        BaseRes.playSprite(str3, 0, -1);
                        requestActivationNickname(comValues[(currentPage - 1) * pageSize + selectedSlot]);
                    }
                    BaseRes.runSprite(str3);
                }
            } else if (callMode == 1) {
                int state = updateAchieveDisplay();
                if (state == 0) {
                    // When an activation is still pending (state 0), it is sent again only if the
                    // title is enabled. Otherwise the panel falls back to the list.
                    if (comGroupEnabled[commandLevels]) {
                        DrawHelper.showWaiting(CityBattleScreen.localize(2034, "di_提示激活称号中", null));
                        requestActivationNickname(comValues[commandLevels]);
                    } else {
                        callMode = 0;
                    }
                    needsRedraw = true;
                } else if (state == 1) {
                    callMode = 0;
                    needsRedraw = true;
                }
            } else if (callMode == 2) {
                if (GameData.getPendingCount() == 0) {
                    callMode = 0;
                    needsRedraw = true;
                }
            }
        } else if (oldTab == 2) {
            updateRoleStatus();
        } else if (oldTab == 1) {
            // 动态标签
            int idx;
            if (commandsDirty) {
                // commandsDirty is true while a trends item list is open. Either checkNewsReturn
                // reporting 0 or NewTrendsCMD index 0 closes that list.
                if (GameDialogUi.checkNewsReturn() == 0) {
                    commandsDirty = false;
                } else {
                    // 检查是否关闭命令列表
                    idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("NewTrendsCMD");
                    // 根据选中项跳转到具体内容
                    if (idx == 0) {
                        commandsDirty = false;
                    } else {
                        listTotalCount = CityBattleScreen.handleItemListInput("NewTrendsItemlist");
                        if (CityBattleScreen.countFilledSlots("NewTrendsItemlist") > 0) {
                            // The selected index is encoded. Values of 10000 and above mean item
                            // (value - 10000) was picked, so 10250 is item 250. Values of -100 and
                            // below map to (-value) - 100, so -103 becomes 3. A value equal to the
                            // filled-slot count is stepped back by one.
                            if (listTotalCount >= 10000) {
                                listTotalCount -= 10000; // 计算点击的列表项序号
                                // bufferCount is the trends category picked earlier. Categories 0
                                // to 2 open BuildPage in display mode 1, 4 opens mode 4, 5 opens
                                // mode 2, 6 opens mode 3, and 3 opens the general manager layout
                                // instead. The current status is saved as the temp status before
                                // switching to status 12.
                                // the fief's page (status 12) replaces the role page's own return by the role page
                                trendsReturnStatus = PageMain.getTempStatus();
                                if (bufferCount == 0) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(1);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                } else if (bufferCount == 1) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(1);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                } else if (bufferCount == 2) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(1);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                } else if (bufferCount == 3) {
                                    GeneralManagerPanel.layoutUi();
                                } else if (bufferCount == 4) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(4);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                } else if (bufferCount == 5) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(2);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                } else if (bufferCount == 6) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(3);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                }
                                commandsDirty = false;
                            } else if (listTotalCount == CityBattleScreen.countFilledSlots("NewTrendsItemlist")) {
                                listTotalCount--;
                            } else if (listTotalCount <= -100) {
                                listTotalCount = (-listTotalCount) - 100;
                            }
                        }
                    }
                }
            } else {
                idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");
                if (idx == 0) {
                    PageMain.invokeReturn();          // 返回上一级
                } else if (idx == 1) {
                    PageMain.setStatus(34);
                    TopListPage.initLayout();
                } else {
                    if (GameDialogUi.checkNewsReturnState(false) == 0) {
                        // index is still 0 at this point, so net state 0 ends the frame with 0
                        // before the trends commands are read.
                        return index;
                    }
                    idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("CmdList_Trends");
                    if (idx >= 0) {
                        bufferCount = idx;
                        commandsDirty = true;
                        AutoSettingsStore.ButtonDrawer.setHidden("NewTrendsCMD", true);
                        // The close button is created and added only while getButtonState reports
                        // 0 for "NewTrendsCMD".
                        if (AutoSettingsStore.ButtonDrawer.getButtonState("NewTrendsCMD") == 0) {
                            AutoSettingsStore.ButtonDrawer.createButton("NewTrendsCMD0", 17, 2547, 2547);
                            short[] c = GameDialogUi.panelRect;
                            AutoSettingsStore.ButtonDrawer.addButton("NewTrendsCMD", "NewTrendsCMD0",
                                    c[0] + c[2] - DrawHelper.getButtonWidth(17),
                                    GameDialogUi.panelTop);
                        }
                        int len = CityBattleScreen.getActiveTimes().length;
                        short[] c = GameDialogUi.panelRect;
                        // The list area is inset 5 from the left and top of the panel's content
                        // area. It is 30 narrower than panel[2] and 10 shorter than panel[5].
                        short[] listArea = new short[]{
                                (short) (c[0] + 5), (short) (c[4] + 5),
                                (short) (c[2] - 30), (short) (c[5] - 10)};
                        CityBattleScreen.clearEntry("NewTrendsItemlist");
                        // One list entry is added for each active time, and only when
                        // addCacheEntry returns 0.
                        if (CityBattleScreen.addCacheEntry("NewTrendsItemlist", listArea) == 0) {
                            for (int i = 0; i < len; i++) {
                                CityBattleScreen.addDelay("NewTrendsItemlist", 0x3C);
                            }
                        }
                        listTotalCount = 0;
                    }
                }
            }
        } else if (oldTab == 5) {
            int idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");
            boolean switched = false;

            if (idx == 0) {
                PageMain.invokeReturn();
            } else if (idx == 1) {
                PageMain.setStatus(34);
                TopListPage.initLayout();
            } else if (DrawHelper.isPanelBusy()) {
                if (DrawHelper.getScrollDelta() >= 0) {
                    DrawHelper.touchActive = false;
                }
            } else if (netLoading) {
                // The loading flag clears 20 s (20000 ms) after lastLoadTime, or as soon as a
                // request time has been recorded.
                if (BaseUtil.getCurTime() - AwardPanel.lastLoadTime > 20000L) {
                    netLoading = false;
                }
                if (AwardPanel.lastRequestTime > 0L) {
                    netLoading = false;
                }
            } else {
                int touchEvent = DrawHelper.getPointerState();
                if (touchEvent == 0) {
                    // The seven areas are tested in order and the first hit wins. The selection
                    // changes only while nothing is loading and dataType is 0, but onPress runs on
                    // every press.
                    if (!netLoading && AwardPanel.dataType == 0) {
                        if (BaseInput.isPointerAction(1, borderRect[0], borderRect[1], borderRect[2], borderRect[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 0;
                        } else if (BaseInput.isPointerAction(1, tabRectB[0], tabRectB[1], tabRectB[2], tabRectB[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 1;
                        } else if (BaseInput.isPointerAction(1, ministryRect[0], ministryRect[1], ministryRect[2], ministryRect[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 2;
                        } else if (BaseInput.isPointerAction(1, rect3[0], rect3[1], rect3[2], rect3[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 3;
                        } else if (BaseInput.isPointerAction(1, rect4[0], rect4[1], rect4[2], rect4[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 4;
                        } else if (BaseInput.isPointerAction(1, rect5[0], rect5[1], rect5[2], rect5[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 5;
                        } else if (BaseInput.isPointerAction(1, commandPanelRect[0], commandPanelRect[1], commandPanelRect[2], commandPanelRect[3])) {
                            DrawHelper.setPointerArea(commandPanelRect[0], commandPanelRect[1], commandPanelRect[2], commandPanelRect[3]);
                            selectedIndex = 6;
                        } else {
                            selectedIndex = -1;
                        }
                    }
                    AwardPanel.onPress();
                } else if (touchEvent == 2) {
                    if (selectedIndex == 0) {
                        setMainTab(0);
                        switched = true;
                    } else if (selectedIndex == 1) {
                        setMainTab(1);
                        switched = true;
                    } else {
                        if (selectedIndex == 2) { // 升级礼部
                            // A ministry opens when it already has a level, or when its unlock
                            // level is no higher than the typeOne level. Otherwise a warning is
                            // shown and nothing switches.
                            if (AwardPanel.getLevel(AwardPanel.typeThree) != 0) {
                                setMainTab(2);
                                switched = true;
                            } else {
                                if (AwardPanel.getUnlockLevel(AwardPanel.typeThree) <= AwardPanel.getLevel(AwardPanel.typeOne)) {
                                    setMainTab(2);
                                    switched = true;
                                } else {
                                    DrawHelper.showWarning(CityBattleScreen.localize(2995, "di_解锁升级礼部提示", null));
                                }
                            }
                        } else if (selectedIndex == 3) { // 升级兵部
                            if (AwardPanel.getLevel(AwardPanel.typeFour) != 0) {
                                setMainTab(3);
                                switched = true;
                            } else {
                                if (AwardPanel.getUnlockLevel(AwardPanel.typeFour) <= AwardPanel.getLevel(AwardPanel.typeOne)) {
                                    setMainTab(3);
                                    switched = true;
                                } else {
                                    DrawHelper.showWarning(CityBattleScreen.localize(2996, "di_解锁升级兵部提示", null));
                                }
                            }
                        } else if (selectedIndex == 4) { // 升级工部
                            if (AwardPanel.getLevel(AwardPanel.typeFive) != 0) {
                                setMainTab(4);
                                switched = true;
                            } else {
                                if (AwardPanel.getUnlockLevel(AwardPanel.typeFive) <= AwardPanel.getLevel(AwardPanel.typeOne)) {
                                    setMainTab(4);
                                    switched = true;
                                } else {
                                    DrawHelper.showWarning(CityBattleScreen.localize(2997, "di_解锁升级工部提示", null));
                                }
                            }
                        } else if (selectedIndex == 5) { // 升级刑部
                            if (AwardPanel.getLevel(AwardPanel.typeSix) != 0) {
                                setMainTab(5);
                                switched = true;
                            } else {
                                if (AwardPanel.getUnlockLevel(AwardPanel.typeSix) <= AwardPanel.getLevel(AwardPanel.typeOne)) {
                                    setMainTab(5);
                                    switched = true;
                                } else {
                                    DrawHelper.showWarning(CityBattleScreen.localize(2998, "di_解锁升级刑部提示", null));
                                }
                            }
                        } else if (selectedIndex == 6) {
                            // The command panel area maps to main tab 7, not 6.
                            setMainTab(7);
                            switched = true;
                        }
                        // A release that did not switch tabs drops the selection and clears the
                        // input state, so the next press starts fresh.
                        if (!switched) {
                            selectedIndex = -1;
                            BaseInput.clearState();
                        }
                    }
                }
            }

            if (switched) {
                return 10;
            }
        } else if (oldTab == 6) {
            // The commander mansion this tab draws (its info in, CityBattleScreen.accountName2 2) runs its
            // own page (inferred: nothing else runs it). Its main page takes the press phase from here; its
            // other pages poll the press themselves, and a press counts for one poll only.
            // Role_Base_Cmd (the return and the rankings, drawn on every tab) as on the other tabs:
            // handleRoleInput reads it only under a popup, which never reaches this page
            int idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");
            if (idx == 0) {
                PageMain.invokeReturn();
                return -1;
            } else if (idx == 1) {
                PageMain.setStatus(34);
                TopListPage.initLayout();
                return -1;
            }
            if (CityBattleScreen.accountName2 == 2) {
                CityBattleScreen.update(CityBattleScreen.layoutMode == 0 ? DrawHelper.getPointerState() : -1);
            }
            // handleRoleInput returning 1 maps to 10 and returning 0 maps to 0. Any other value
            // falls through to -1.
            int res = handleRoleInput();
            if (res == 1) {
                return 10;
            }
            if (res == 0) {
                return 0;
            }
        }
        return -1;
    }

   public static boolean[] reliveFlags;

   public static int spacing;

   public static int pageIndex;

   public static String[] conditionTexts;

   public static int hintCount;

   public static int groupCount;

   public static short[] panelRect;

   public static short[] buttonBounds;

   public static int gridRows;

   public static int itemCount2;

   public static int cellWidth;

   public static int cellHeight;

   public static int dialogState;

   public static int totalCount;

   public static int cellH;

   public static int cellX;

   public static int commandIcons;

   public static int cellY;

   public static int gridIndex;

   public static int tabIndex;

   public static short[] buttonRect2;

   public static short[] iconRect2;

   public static short lastDragX;

   // Remaining time of the command with the given id; an expired entry is cleared and gives 0.
   public static long getLeftTime(long id) {
      long left = 0L;

      // achieveIds, commandTimes and labelValues must be set and must line up index by index. Only
      // the first entry with a matching id counts.
      for(int index = 0; index < achieveIds.length; ++index) {
         // An entry whose commandTimes is -1 has expired. It is skipped, so later lookups of that
         // id give 0.
         if(id == (long)achieveIds[index] && commandTimes[index] != -1L) {
            long remaining = labelValues[index] - PageMain.getCurTime();
            // The first lookup past the deadline marks the entry expired, zeroes its value and
            // raises awardPending. This happens once per entry.
            if(remaining < 0L) {
               commandTimes[index] = -1L;
               labelValues[index] = 0L;
               awardPending = true;
               remaining = 0L;
            }

            return remaining;
         }
      }

      return left;
   }

   public static void reset() {
      ButtonDrawer.removeAll();
      ButtonDrawer.clearFocus();
      ChatPanel.closeChat();
      // Nulling the cached lists makes the next initAchievePage or initCallPage request them from
      // the server again instead of laying out a grid.
      comValues = null;
      groupTitles2 = null;
      achieveRewards = null;
      achieveNames = null;
      commandTimes = null;
      achieveIds = null;
      flagBytes = null;
      groupTitles = null;
      labelValues = null;
      pageState = 1;
      initPanel();
      // every widget was released: the tab the bar shows is laid out again (the mansion asks anew)
      lastIndex = -1;
      HdRenderer.panelOpen = false;
      GameData.roleRefresh = true;
   }

   public static void drawAchieveInfo(String name, int mode) {
      // This is the header row height: one font line plus 10 pixels.
      commandIcons = BasePaint.getFontHeight() + 10;
      String[] buttons = new String[]{"RecieveName", "MineCall", "RescieveReturn", "relive"};
      short[] icons = new short[]{(short)2545, (short)2639, (short)2547, (short)3553};
      ButtonDrawer.createGroup("achirecivereturn", true);
      ButtonDrawer.createGroup("AchireceiveCom", true);
      ButtonDrawer.removeButton("RecieveName");
      ButtonDrawer.removeButton("MineCall");
      ButtonDrawer.removeButton("RescieveReturn");
      ButtonDrawer.removeButton("relive");
      // Buttons are removed and added again each call, so only the ones for the current viewMode
      // exist. Return is always added.
      if(viewMode == 1) {
         ButtonDrawer.addButton(buttons[0], 17, icons[0], icons[0]);
         ButtonDrawer.addButton(buttons[1], 18, icons[1], icons[1]);
      } else if(viewMode == 2) {
         if(reliveFlags[commandLevels] == true) {
            ButtonDrawer.addButton(buttons[3], 18, icons[3], icons[3]);
         }
      } else if(viewMode == 3) {
         ButtonDrawer.addButton(buttons[0], 22, icons[0], icons[0]);
      }

      ButtonDrawer.addButton(buttons[2], 17, icons[2], icons[2]);
      if(ButtonDrawer.getGroupState("AchireceiveCom") == 0) {
         int textTop = GameDialogUi.panelRect[4] + 10 + commandIcons + 10;
         int textWidth = GameDialogUi.panelRect[2] - 10;
         if(viewMode == 1) {
            int textBottom = DrawHelper.wrapHeight(achievementTitles[achieveGroup][gridIndex], textWidth - 10);
            // If the bracketed subtitle is wider than the text area, its wrapped height is added
            // below the title.
            if(textWidth - BasePaint.getStringWidth("\n(" + achievementSubtitles[achieveGroup][gridIndex] + ")") <= 0) {
               textBottom = TextUtil.addTextHeight(textWidth, -15, "(" + achievementSubtitles[achieveGroup][gridIndex] + ")", textBottom) - GameDialogUi.lineOffset;
            }

            // A bare "<br/>" description is treated as empty, so no call button is placed for it.
            if(achievementDescriptions[achieveGroup][gridIndex].equals("<br/>")) {
               achievementDescriptions[achieveGroup][gridIndex] = "";
            }

            // The receive button is placed only when the entry has a non-empty icon string.
            if(!achievementIcons[achieveGroup][gridIndex].equals("")) {
               ButtonDrawer.placeButton("AchireceiveCom", buttons[0], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.buttonWidth(22) - 10, (short)LayoutHelper.alignPosition(2, textTop + 5, textBottom));
            }

            if(!achievementDescriptions[achieveGroup][gridIndex].equals("") && mode == 2) {
               ButtonDrawer.placeButton("AchireceiveCom", buttons[1], GameDialogUi.panelRect[0], GameDialogUi.panelRect[1] + GameDialogUi.panelRect[3] - 15 - DrawHelper.buttonHeight(17));
            }
         }
      }

      if(ButtonDrawer.getGroupState("achirecivereturn") == 0) {
         if(viewMode == 2 && reliveFlags[commandLevels] == true) {
            TextUtil2.placeCommand(17, GameDialogUi.panelRect[1] + GameDialogUi.panelRect[3] - 15, "achirecivereturn", buttons[3], GameDialogUi.panelRect[0]);
         }

         TextUtil2.placeCommand(17, GameDialogUi.panelRect[1] + GameDialogUi.panelRect[3] - 15, "achirecivereturn", buttons[2], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.buttonWidth(17));
      }

      int infoTop = GameDialogUi.panelRect[4] + 10 + commandIcons;
      short rectTop = GameDialogUi.panelRect[4];
      short rectBottom = GameDialogUi.panelRect[5];
      if(viewMode == 2) {
         if(reliveFlags[commandLevels] == true) {
            ButtonDrawer.addButton(buttons[3], 18, icons[3], icons[3]);
         }

         int left = GameDialogUi.panelRect[0] + 5;
         int top = GameDialogUi.panelRect[4] + 10 + commandIcons + 10;
         int width = GameDialogUi.panelRect[2] - 10;
         int span = DrawMath.offsetY(GameDialogUi.panelRect[4], GameDialogUi.panelRect[5], infoTop, 5);
         int textWidth = width - 15;
         int descHeight = DrawHelper.wrapHeight(achieveDescs2[commandLevels], textWidth);
         int titleHeight = 2 * BasePaint.getFontHeight();
         // The scrolling info panel starts below two title lines and the wrapped short
         // description.
         int infoY = top + 5 + titleHeight + descHeight;
         int bottom = top + span;
         // A fixed 90-pixel band at the bottom holds the call conditions, and the info panel fills
         // the space above it. For example, top 100, span 400 and font height 20 give conditionTop
         // 405, conditionY 435 and a condition panel 60 high.
         int conditionTop = bottom - 90 - 5;
         int conditionY = BasePaint.getFontHeight() + conditionTop + 10;
         // columnWidths keeps the condition band's rectangle as {x, y, width, height}.
         columnWidths = new int[]{left, conditionTop, width, 90};
         ButtonDrawer.createPanel("achieveInfoPanel");
         ButtonDrawer.setPanelRect("achieveInfoPanel", new short[]{(short)left, (short)infoY, (short)width, (short)(bottom - infoY - 90 - 5)});
         ButtonDrawer.setPanelContentSize("achieveInfoPanel", textWidth, DrawHelper.textHeight(achieveDescs[commandLevels], textWidth) + titleHeight);
         ButtonDrawer.createPanel("CallConditionInfoPanel");
         ButtonDrawer.setPanelRect("CallConditionInfoPanel", new short[]{(short)left, (short)conditionY, (short)width, (short)(conditionTop + 90 - conditionY)});
         ButtonDrawer.setPanelContentSize("CallConditionInfoPanel", textWidth, DrawHelper.textHeight(conditionTexts[commandLevels], textWidth));
      }

   }

   public static void initAchievePage() {
      achieveMode = 1;
      if(GameData.achieveGuide == true && defaultFlags[0] == true) {
         // The achievement guide flag is cleared on first entry, so it applies once.
         defaultFlags[0] = false;
      }

      achievePageNames = new String[]{"achievecomgroup", "achievefamily", "achievecountry", "achievegroupbody"};
      int resHeight = BaseRes.getResHeight(10250, 0);
      int resWidth = BaseRes.getResWidth(10250, 0);
      if(ButtonDrawer.getGroupState("roleachievecommand") != 2) {
         ButtonDrawer.getGroupState("roleachievepage");
         String[] buttons = new String[]{"repairBody", "mathHome", "manageCountry", "battleworld", "achieveleftbutton", "achieveinput", "ahieverightbutton", "showAchieve"};
         short[] pressedIcons = new short[]{10242, 10243, 10244, 10245, -1, -1, -1, 8104};
         short[] normalIcons = new short[]{10242, 10243, 10244, 10245, -1, -1, -1, 8104};
         int x = panelRect2[0] + pageIndex;
         short top = panelRect2[1];

         for(int index = 0; index < 8; ++index) {
            if(index < 4) {
               ButtonDrawer.addButton(buttons[index], 4, normalIcons[index], pressedIcons[index]);
               // The four category tabs start off screen at (-100,-100). layoutGrid moves them to
               // their real row once the grid size is known.
               ButtonDrawer.placeButton("roleachievecommand", buttons[index], -100, -100);
            } else {
               int y = panelRect2[1] + panelRect2[3] - 5 - GameDialogUi.getArrowHeight() - 5;
               if(index == 4) {
                  // The left arrow starts so that arrow, gap, spinner, gap and right arrow are
                  // centred on the screen. For example, width 800, spinner 120 and arrow 30 put
                  // the arrows at 300 and 470 and the spinner at 340.
                  x = GameDialogUi.screenWidth / 2 - GameDialogUi.getWideSpinnerWidth() / 2 - 10 - resWidth;
               }

               if(index == 7) {
                  ButtonDrawer.addButton(buttons[index], 22, -1, -1);
                  --y;
                  x -= 80;
               } else if(index != 4 && index != 6) {
                  ButtonDrawer.addSizedButton(buttons[index], GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight());
               } else {
                  ButtonDrawer.addSizedButton(buttons[index], resWidth, resHeight);
               }

               ButtonDrawer.placeButton("roleachievepage", buttons[index], x, y);
               if(index != 4 && index != 5) {
                  if(index == 6) {
                     // After the right arrow, x jumps to the page bar slot at the right edge.
                     // showAchieve is then shifted 80 left and 1 up from there.
                     x = panelRect2[0] + panelRect2[2] - pageIndex - GameDialogUi.getWideSpinnerWidth();
                  }
               } else {
                  if(index == 4) {
                     x += resWidth + 10;
                  } else {
                     x += GameDialogUi.getWideSpinnerWidth() + 10;
                  }

               }
            }
         }
      }

      // Unless debugFlag is set, the page always opens on the first group.
      if(!debugFlag) {
         achieveGroup = 0;
      }

      if(achieveRewards != null && achieveRewards[achieveGroup] != null) {
         layoutGrid("achievecomgroup", panelRect2[0], panelRect2[1], panelRect2[2], panelRect2[3], (short)8087, achieveRewards[achieveGroup].length);
      } else {
         // With no cached rewards for the group, the list is requested with the group number
         // counted from 1. Until it arrives, the pager shows a single page.
         requestAchievementList((byte)(achieveGroup + 1), -100L, (String)null);
         maxCount = 1;
         currentPage = 1;
      }

      BaseRes.clearSprite("chenhaozhuanhuan", true);
      BaseRes.clearSprite("achieveshow", true);
      if(GameData.spriteReload) {
         GameData.spriteReload = false;
      }

      layoutBaseCommands();
   }

   // Lays the cells of a group out in a grid of columnCount x gridRows and places the page commands.
   public static void layoutGrid(String group, int x, int y, int width, int height, short resId, int count) {
      lastDragX = dragX;
      // drawAchieve lays its grid out again after any other layout (a group tab lays its own out in
      // buttonRect, the info tab's rect); it keeps the count after its own (scrollOffset)
      scrollOffset = -1;
      totalCount = count;
      cellWidth = BaseRes.getResWidth(resId, 0);
      cellHeight = BaseRes.getResHeight(resId, 0);
      // The grid is inset by pageIndex on each side. Its height excludes the header row above and
      // the page bar below.
      panelRect = new short[]{(short)(x + pageIndex), (short)DrawActions.sumFour(y + 5 + cellH + 10, GameDialogUi.row5Y, 10, 5), (short)(width - pageIndex * 2), (short)(height - 10 - (cellH + 10 + GameDialogUi.pad + 10) - (GameDialogUi.getArrowHeight() + 20) + 5)};
      // the height gives up the header row as pad high, the top as row5Y (92 on 800x480): without the difference
      // the grid ran past the inner area and the page bar, centred below it, sat on its bottom edge (one row kept)
      panelRect[3] = (short)Math.max(cellHeight + 5, panelRect[3] - GameDialogUi.row5Y + GameDialogUi.pad);
      ButtonDrawer.createGroup(group, true);
      ButtonDrawer.getGroupState(group);
      currentPage = 1;
      // Each column needs its cell width plus 20 pixels. The panel must fit at least one cell
      // across and one down, because columnCount and gridRows divide the gaps below.
      columnCount = panelRect[2] / (cellWidth + 20);
      int colGap = (panelRect[2] - cellWidth * columnCount) / (columnCount + 1);
      // Rows need the cell height plus 5 pixels. For example, height 300 and cell 80 give 3 rows
      // with a gap of (300-240)/4 = 15.
      gridRows = panelRect[3] / (cellHeight + 5);
      int rowGap = (panelRect[3] - cellHeight * gridRows) / (gridRows + 1);
      // buttonBounds[0..1] split the pixels left after whole gaps evenly on both sides, so the
      // grid sits centred. For example, width 600 and cell 100 give 5 columns, colGap (600-500)/6
      // = 16 and 4 pixels left over, so offset 2.
      buttonBounds = new short[]{(short)((panelRect[2] - cellWidth * columnCount - (columnCount + 1) * colGap) / 2), (short)((panelRect[3] - cellHeight * gridRows - (gridRows + 1) * rowGap) / 2), (short)colGap, (short)rowGap};
      int cellLeft = panelRect[0] + colGap + buttonBounds[0];
      int cellTop = panelRect[1] + rowGap + buttonBounds[1];
      // itemCount2 is the number of cells on the last page. For example, with 15 per page, 32
      // items give 2, and 30 items give 0, which is then raised to a full page further down.
      itemCount2 = totalCount % (columnCount * gridRows);
      // maxCount is the page count, rounded up. For example, 32 items at 15 per page give 3 pages.
      if(totalCount % (columnCount * gridRows) == 0) {
         maxCount = (byte)(totalCount / (columnCount * gridRows));
      } else {
         maxCount = (byte)(totalCount / (columnCount * gridRows) + 1);
      }

      // With zero items the pager still shows one page.
      if(maxCount == 0) {
         maxCount = 1;
      }

      if(totalCount < columnCount * gridRows) {
         itemCount = totalCount;
      } else {
         itemCount = columnCount * gridRows;
      }

      if(itemCount2 == 0) {
         itemCount2 = itemCount;
      }

      pageSize = totalCount >= columnCount * gridRows?columnCount * gridRows:totalCount;

      // Only the first page's cell buttons are created. A new row starts every columnCount cells,
      // at the left edge again.
      for(int index = 0; index < (totalCount < columnCount * gridRows?totalCount:columnCount * gridRows); ++index) {
         String[] names = new String[totalCount < columnCount * gridRows?totalCount:columnCount * gridRows];
         names[index] = LayoutMath.joinKey(group, "name", index);
         ButtonDrawer.addSizedButton(names[index], cellWidth, cellHeight);
         if(index < gridRows * columnCount) {
            if(index != 0 && index % columnCount == 0) {
               int rowLeft = panelRect[0] + colGap + buttonBounds[0];
               cellTop += cellHeight + rowGap;
               ButtonDrawer.placeButton(group, names[index], rowLeft, cellTop);
               cellLeft = rowLeft + cellWidth + colGap;
            } else {
               ButtonDrawer.placeButton(group, names[index], cellLeft, cellTop);
               cellLeft += cellWidth + colGap;
            }
         }
      }

      if(group.equals("achievecomgroup") || group.equals("achievegroupbody") || group.equals("achievefamily") || group.equals("achievecountry")) {
         // The four category tabs are centred vertically in the band between the dialog header and
         // the grid top. They are spaced buttonWidth(4)+10 apart from the grid's left cell edge.
         int buttonY = (panelRect[1] - panelRect2[1] - dialogState - BaseRes.getResHeight(10254, 0)) / 2 + (panelRect2[1] + dialogState - 3) + 10;
         String[] buttons = new String[]{"repairBody", "mathHome", "manageCountry", "battleworld", "achieveleftbutton", "achieveinput", "ahieverightbutton", "showAchieve"};

         for(int index = 0; index < 8; ++index) {
            if(index < 4) {
               ButtonDrawer.moveButton("roleachievecommand", buttons[index], ButtonDrawer.getButtonX("roleachievecommand", buttons[index]), buttonY);
               int rowLeft = panelRect[0] + buttonBounds[0] + buttonBounds[2];
               ButtonDrawer.moveButton("roleachievecommand", buttons[index], (DrawHelper.buttonWidth(4) + 10) * index + rowLeft, buttonY);
            } else if(index == 4) {
               // The page arrows and index box are recentred in the strip below the grid.
               // showAchieve keeps the y it was given at creation.
               buttonY = valneRen.game.AppCore.TextMetrics.alignX(panelRect2[1] + panelRect2[3] - (panelRect[1] + panelRect[3]), hintCount, 2, panelRect[1] + panelRect[3]);
               ButtonDrawer.moveButton("roleachievepage", buttons[index], ButtonDrawer.getButtonX("roleachievepage", buttons[index]), buttonY);
            } else if(index == 7) {
               ButtonDrawer.moveButton("roleachievepage", buttons[index], ButtonDrawer.getButtonX("roleachievepage", buttons[index]), ButtonDrawer.getButtonY("roleachievepage", buttons[index]));
            } else {
               ButtonDrawer.moveButton("roleachievepage", buttons[index], ButtonDrawer.getButtonX("roleachievepage", buttons[index]), buttonY);
            }
         }
      } else if(group.equals("callcomgroup")) {
         int pageY = valneRen.game.AppCore.TextMetrics.alignX(panelRect2[1] + panelRect2[3] - (panelRect[1] + panelRect[3]), hintCount, 2, panelRect[1] + panelRect[3]);
         String[] pageButtons = new String[]{"callpageUp", "callpageidx", "callpagedown"};

         for(int index = 0; index < pageButtons.length; ++index) {
            ButtonDrawer.moveButton("callcomlist", pageButtons[index], ButtonDrawer.getButtonX("callcomlist", pageButtons[index]), pageY);
         }
      }

   }

   public static void initCallPage() {
      callMode = 0;
      // The guide opens the call page in active mode only the first time. defaultFlags[1] then
      // stays false.
      if(GameData.callGuide == true && defaultFlags[1] == true) {
         active = true;
         defaultFlags[1] = false;
      }

      int resWidth = BaseRes.getResWidth(10250, 0);
      int resHeight = BaseRes.getResHeight(10250, 0);
      int barY = panelRect2[1] + panelRect2[3] - 3 - GameDialogUi.getArrowHeight();
      int x = GameDialogUi.screenWidth / 2 - GameDialogUi.getWideSpinnerWidth() / 2 - 10 - resWidth;
      String[] buttons = new String[]{"callpageUp", "callpageidx", "callpagedown", "callRule"};
      short[] normalIcons = new short[]{-1, -1, -1, 3671};
      short[] pressedIcons = new short[]{-1, -1, -1, 3671};
      ButtonDrawer.createGroup("callcomlist", true);
      // Buttons are built only when the group state is not 2. The arrows are resWidth x resHeight,
      // and the index box is panelWidth x hintCount, centred on the arrow height.
      if(ButtonDrawer.getGroupState("callcomlist") != 2) {
         for(int index = 0; index < 4; ++index) {
            if(index != 0 && index != 2) {
               if(index == 1) {
                  ButtonDrawer.addSizedButton(buttons[index], panelWidth, hintCount);
                  ButtonDrawer.placeButton("callcomlist", buttons[index], x, (resHeight - hintCount) / 2 + barY);
               } else if(index == 3) {
                  ButtonDrawer.addButton(buttons[index], 3, normalIcons[index], pressedIcons[index]);
                  int ruleHeight = ButtonDrawer.getButtonHeight(buttons[index]);
                  // The rule button sits 15 pixels in from the panel's left edge, centred on the
                  // page bar.
                  ButtonDrawer.placeButton("callcomlist", buttons[index], panelRect2[0] + 15, (resHeight - ruleHeight) / 2 + barY);
               }
            } else {
               ButtonDrawer.addSizedButton(buttons[index], resWidth, resHeight);
               ButtonDrawer.placeButton("callcomlist", buttons[index], x, barY);
            }

            if(index == 0) {
               x += resWidth + 10;
            } else if(index == 1) {
               x += GameDialogUi.getWideSpinnerWidth() + 10;
            }
         }
      }

      itemCount = 0;
      // With no list cached, the list is requested and the page waits on a single empty page.
      // Otherwise the grid is laid out for the cached entries.
      if(comValues == null) {
         groupCount = 0;
         requestNicknameList(-100L, (String)null);
         maxCount = 1;
         currentPage = 1;
      } else {
         layoutGrid("callcomgroup", panelRect2[0], panelRect2[1], panelRect2[2], panelRect2[3], (short)8087, comValues.length);
      }

      BaseRes.clearSprite("chenhaozhuanhuan", true);
      if(GameData.spriteReload) {
         GameData.spriteReload = false;
      }

      layoutBaseCommands();
   }

   public static void requestInfo(int type) {
      requestType = type;
      // the wait for the script (page 6) asks again with this type once it is in (update)
      dialogParam = type;
      // Until the award id list is loaded, the internal script is fetched first. requestState
      // becomes 6 while requestType keeps the type asked for.
      if(AwardPanel.idList == null) {
         DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
         DrawHelper.canCancel = false;
         DrawHelper.finished = false;
         AwardPanel.requestInternalScript();
         requestState = 6;
         // page 7 (paint) draws the page of the request out
         subPage = requestState;
      } else {
         if(type == 0) {
            // Types 0, 3, 4 and 5 show a loading screen that cannot be cancelled. Type 0 clears
            // its cached list and timer before sending.
            AwardPanel.idList4 = null;
            DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.canCancel = false;
            DrawHelper.finished = false;
            BaseUtil.getCurTime();
            AwardPanel.timeC = 0L;
            NetRequest.sendRequest("ReqOfficeBaseInfo", "ReqOfficeBaseInfo", "ReqOfficeBaseInfo", (short)25345);
            AwardPanel.rank = 10;
         } else if(type == 1) {
            AwardPanel.startLoading(0);
         } else if(type == 2) {
            AwardPanel.resetPlantState();
         } else if(type == 3) {
            DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.canCancel = false;
            DrawHelper.finished = false;
            BaseUtil.getCurTime();
            GameData.bingbuTime = 0L;
            NetRequest.sendRequest("REQ_BINGBU_INFO", "REQ_BINGBU_INFO", "REQ_BINGBU_INFO", (short)25424);
            AwardPanel.displayMode = 1;
         } else if(type == 4) {
            DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.canCancel = false;
            DrawHelper.finished = false;
            GameData.requestRankInfo();
            AwardPanel.panelState = 1;
         } else if(type == 5) {
            DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
            DrawHelper.canCancel = false;
            DrawHelper.finished = false;
            // The officer list is fetched on first use and refreshed afterwards. stage3 records
            // which of the two was done.
            if(AwardPanel.officerList == null) {
               AwardPanel.sendOfficerList();
               AwardPanel.stage3 = 0;
            } else {
               AwardPanel.sendOfficerList();
               AwardPanel.stage3 = 1;
            }

            AwardPanel.mode2 = 1;
         } else if(type == 7) {
            CityView.loadCityDetails(28);
         }

         // requestState records which request is outstanding, and only for the branches above.
         requestState = type;
         subPage = requestState;
      }

   }

    public static boolean needTopDraw;

    public static String[] roleKeys;

    public static int highlightIndex;

    public static byte pendingAction;

    public static int updateRoleStatus() {
        // The flag is cleared before the rebuild so that one request causes exactly one rebuild.
        boolean redraw = needTopDraw;
        if (redraw) {
            needTopDraw = false;
        }
        if (redraw) {
            drawRoleStatus();
        }
        UiManager.updateList("roleStatusList");
        int command = Components.getPressedIndex("Role_Base_Cmd");
        if (command == 0) {
            PageMain.invokeReturn();
        } else if (command == 1) {
            PageMain.setStatus(34);
            // laid out first, as by the other tabs' Ranking: not laid out (state 0), the rankings'
            // update and draw do nothing, and no tap or key left status 34
            TopListPage.initLayout();
            TopListPage.enterDefaultPage();
        } else {
            int roleStatIndex = Components.getPressedIndex("rolestatecomm");
            if (roleStatIndex >= 0) {
                // headerSizes turns the pressed button index into the list row. That row, not the
                // button index, then picks the entries used below.
                highlightIndex = headerSizes[roleStatIndex];
                UiManager.setListSelection("roleStatusList", highlightIndex);
                if (roleKeys != null && roleStatIndex < roleKeys.length) {
                    String key = roleKeys[roleStatIndex];
                    if (key.endsWith("drenation")) {
                        // If the row's title matches none of the three texts, the last icon id in
                        // the chain is used.
                        GameDialogUi.pageOpen = true;
                        // icon id depends on which status title is shown
                        short v = (short) (claimableIcons[RolePanel.highlightIndex].equals(CityBattleScreen.localize(1807, "di_标题师徒加成", null)) ? 231 : claimableIcons[RolePanel.highlightIndex].equals(CityBattleScreen.localize(245, "di_新手保护", null)) ? 8911 : claimableIcons[RolePanel.highlightIndex].equals(CityBattleScreen.localize(1816, "di_标题王者之师", null)) ? 281 : 8313);
                        pageState = 5;
                        GameDialogUi.showIllu(claimableNames[RolePanel.highlightIndex], v, null, 0);
                    } else if (key.endsWith("weidakai")) {
                        // Only rows past the claimable entries have a flagBytes entry, at the row
                        // minus claimableIcons.length.
                        if (RolePanel.highlightIndex >= claimableIcons.length) {
                            pendingAction = 0;
                            BuildPage.beginSelection(flagBytes[RolePanel.highlightIndex - claimableIcons.length], 4418);
                            pageState = 3;
                        }
                    } else if (key.endsWith("kaiqi1")) {
                        if (RolePanel.highlightIndex >= claimableIcons.length) {
                            pendingAction = 0;
                            BuildPage.beginSelection(flagBytes[RolePanel.highlightIndex - claimableIcons.length], 4418);
                            pageState = 3;
                        }
                    } else if (key.endsWith("kaiqi2")) {
                        int index = RolePanel.highlightIndex - claimableIcons.length;
                        if (index >= 0) {
                            pageState = 4;
                            // getLeftTime is divided by 1000 before formatting, so its
                            // milliseconds are shown as whole seconds.
                            DrawHelper.showConfirm(CityBattleScreen.localize(1826, "re_提示取消状态", new String[][]{{"时间", DrawHelper.formatTime(getLeftTime(achieveIds[RolePanel.highlightIndex - claimableIcons.length]) / 1000)}, {"状态名", groupTitles[RolePanel.highlightIndex - claimableIcons.length]}}), 0);
                            DrawHelper.confirmFlag = false;
                        }
                    }
                }


            }

            if (UiManager.getListState("roleStatusList") != null) {
                // The fifth entry of the list state is subtracted from every row y, so the button
                // positions follow the list rows.
                int i = UiManager.getListState("roleStatusList")[4];
                short[] clipRect = new short[4];
                // The clip area sits inside panelRect2. It is inset 10 on the left and shifted
                // down by dialogState + 15. It is narrowed by 50 plus one icon width to leave room
                // for the button column, and shortened by 30 + dialogState.
                clipRect[0] = (short) (panelRect2[0] + 10);
                clipRect[1] = (short) (panelRect2[1] + dialogState + 15);
                clipRect[2] = (short) (panelRect2[2] - 40 - 10 - DrawHelper.widthOf(2));
                clipRect[3] = (short) (panelRect2[3] - 30 - dialogState);
                if (commandTimes != null) {
                    activeRoleCount = 0;
                    int count = commandTimes.length;
                    if (enabledFlags != null) {
                        for (int k = 0; k < enabledFlags.length; k++) {
                            if (enabledFlags[k]) {
                                count++;
                            }
                        }
                    } else {
                        count = commandTimes.length;
                    }
                    for (int j2 = 0; j2 < count; j2++) {
                        // Row height is the font height, raised to iconHeight(8) + 10 with the
                        // large font, plus 10, and the icon is centred in it. Example: font 20, no
                        // large font and icon height 20 give h = 30 and an offset of 5.
                        int h = BasePaint.getFontHeight();
                        int heightLimit = h;
                        if (GameDialogUi.largeFont && h <= DrawHelper.heightOf(8) + 10) {
                            heightLimit = DrawHelper.heightOf(8) + 10;
                        }
                        int stateIdx;
                        int extraOffset;
                        String op;
                        // The first count - commandTimes.length rows are the enabled entries
                        // counted above and each gets one "drenation" button. Every later row j2
                        // maps to achieveIds[j2 - (count - commandTimes.length)].
                        if (j2 < count - commandTimes.length) {
                            h = heightLimit + 10;
                            stateIdx = j2;
                            extraOffset = (clipRect[1] - i) + UiManager.getItemY("roleStatusList", j2) + (h - DrawHelper.heightOf(2)) / 2;
                            op = "drenation";
                        } else {
                            int newidx = j2 - (count - commandTimes.length);
                            // A row with time left gets two buttons, with kaiqi1 one icon width
                            // left of kaiqi2; a row without time left gets one "weidakai" button.
                            // activeRoleCount counts the first kind and is reset on every pass.
                            if (getLeftTime(achieveIds[newidx]) > 0) {
                                h = heightLimit + 10;
                                activeRoleCount++;

                                int firstY = (clipRect[1] - i) + UiManager.getItemY("roleStatusList", j2) + (h - DrawHelper.heightOf(2)) / 2;
                                // A button whose y is above the clip top by more than one icon
                                // height, or below the clip bottom, is moved to y = -100 so it is
                                // not drawn outside the list.
                                if (firstY < clipRect[1] - DrawHelper.heightOf(2) || firstY > clipRect[1] + clipRect[3]) {
                                    firstY = -100;
                                }
                                Components.setPosition("rolestatecomm", "rolestatelal" + j2 + "kaiqi1", clipRect[0] + clipRect[2] + 5 - DrawHelper.widthOf(2) - 5, firstY);

                                int secondY = (clipRect[1] - i) + UiManager.getItemY("roleStatusList", j2) + (h - DrawHelper.heightOf(2)) / 2;
                                if (secondY < clipRect[1] - DrawHelper.heightOf(2) || secondY > clipRect[1] + clipRect[3]) {
                                    secondY = -100;
                                }
                                Components.setPosition("rolestatecomm", "rolestatelal" + j2 + "kaiqi2", clipRect[0] + clipRect[2] + 5, secondY);
                                continue;
                            } else {
                                h = heightLimit + 10;
                                stateIdx = j2;
                                extraOffset = (clipRect[1] - i) + UiManager.getItemY("roleStatusList", j2) + (h - DrawHelper.heightOf(2)) / 2;
                                op = "weidakai";
                            }
                        }
                        Components.setPosition("rolestatecomm", android.support.v13.app.a_2.g("rolestatelal", stateIdx, op), clipRect[0] + clipRect[2] + 5, extraOffset < clipRect[1] - DrawHelper.heightOf(2) || extraOffset > clipRect[1] + clipRect[3] ? -100 : extraOffset);

                    }
                }

            }

        }

        return -1;
    }

    /**
     * Handles touches on buttonRect while a popup is shown and drives the popup states. It returns
     * 0 only when a popup result is ready, otherwise -1.
     */
    public static int handleRoleInput() {
        int index;
        if (DrawHelper.isPopupShown()) {
            index = DrawHelper.getTouchPhase();
            int selection = Components.getPressedIndex("Role_Base_Cmd");
            if (selection == 0) {
                PageMain.invokeReturn();
                return -1;
            }

            if (selection == 1) {
                PageMain.setStatus(34);
                TopListPage.enterDefaultPage();
                return -1;
            }

            // awardStatus is reset on phase 0 and set only if the pointer is inside buttonRect.
            // Phase 2 therefore loads the city details only for a touch that began on the button.
            if (index == 0) {
                awardStatus = 0;
                if (BaseInput.isPointerAction(1, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3])) {
                    DrawHelper.markPressed(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]);
                    awardStatus = 1;
                }
            }

            if (index == 2 && awardStatus == 1) {
                CityView.loadCityDetails(32);
                pageState = 8;
                return -1;
            }
        } else {
            index = -1;
        }

        // In popup state 1 a ready result returns 0. Otherwise, once the popup is no longer busy,
        // it is reset and moved to state 2. State 2 receives the touch phase, or -1 when no popup
        // is shown.
        if (UiManager.popupState == 1) {
            index = -1;
            if (DrawHelper.getPopupResult() >= 0) {
                index = 0;
            } else if (!UiManager.popupBusy) {
                index = 10;
            }

            if (index == 10) {
                UiManager.popupTimer = 0;
                UiManager.resetPopup();
                UiManager.popupState = 2;
                return -1;
            } else if (index == 0) {
                return 0;
            }
        } else if (UiManager.popupState == 2) {
            UiManager.handlePopupInput(index);
            return -1;
        }

        return -1;
    }

    /**
     * Only tabs 0, 3 and 4 clear and rebuild their buttons and panels; other tabs are only
     * selected.
     */
    public static void setMainTab(int tabIndex) {
        // On the office tab (5) its ministries (0 to 5) and its command bar (7) name this to open
        // their page: its request, then page 7 runs it (update) by the request out (inferred: a
        // ministry is no tab of the role page).
        if (activeTab == 5) {
            // the page draws only its frame over the role panel: the panel drawn dimmed under it, as
            // after a box (redrawUnderPopup), also when it opens with none (户部, 礼部); the shade covers the
            // strips beside the panel too: the fief page drawn again once back on the panel
            boxOverPopup = true;
            boxOverPanel = true;
            requestInfo(tabIndex);
            return;
        }
        // This bound check reads activeTab before it is replaced by tabIndex.
        if (activeTab < 0 || activeTab >= 6) {
            return;
        }
        activeTab = tabIndex;
        UiManager.selectTab("roleMainlablepanel", tabIndex);

        int idx = activeTab;
        if (idx == 0) {
            Components.clearButtons();
            Components.clearPanels();
            layoutBaseCommands();
        } else if (idx == 3) {
            Components.clearButtons();
            Components.clearPanels();
            initAchievePage();
        } else if (idx == 4) {
            Components.clearButtons();
            Components.clearPanels();
            initCallPage();
        }
    }

    /**
     * Lays cells out row by row, columnCount per row, starting at panelRect plus the buttonBounds
     * inset. A count from 1 to maxCount - 1 creates pageSize cells and exactly maxCount creates
     * itemCount cells. A count of 0 or less, or above maxCount, leaves the group empty.
     */
    public static void placeRoleEntries(int nameCount, String root) {
        int count = nameCount;
        // the cells of the page shown, which the pages draw and read: a full page, or on the last
        // page the cells left (layoutGrid's itemCount2; a full page drawn there read past the entries)
        itemCount = count == maxCount ? itemCount2 : pageSize;
        int x = panelRect[0] + buttonBounds[2] + buttonBounds[0];
        int y = panelRect[1] + buttonBounds[3] + buttonBounds[1];

        // The group is cleared right after creation so repeated calls start from no cells.
        Components.createGroup(root, true);
        Components.clearGroup(root);
        String[] names;
        int j;
        if (count > 0 && count < maxCount) {
            shownCount = pageSize;
            names = new String[pageSize];
            for (j = 0; j < pageSize; j++) {
                names[j] = valneRen.data.LayoutMath.joinKey(root, "name", j);
                Components.setSize(names[j], cellWidth, cellHeight);
                if (j < pageSize) {
                    // Each cell moves x right by cellWidth + buttonBounds[2]. Every columnCount-th
                    // cell returns x to the left edge and moves y down by cellHeight +
                    // buttonBounds[3]. Example: with 3 columns, width 60 and gap 10, cells 0 to 2
                    // sit at x0, x0 + 70 and x0 + 140, and cell 3 starts the next row at x0.
                    if (j == 0 || j % columnCount != 0) {
                        Components.addChild(root, names[j], x, y);
                        x += cellWidth + buttonBounds[2];
                    } else {
                        x = panelRect[0] + buttonBounds[2] + buttonBounds[0];
                        y += cellHeight + buttonBounds[3];
                        Components.addChild(root, names[j], x, y);
                        x += cellWidth + buttonBounds[2];
                    }


                }


            }

        }

        if (count == maxCount) {
            shownCount = itemCount;
            names = new String[itemCount];
            for (j = 0; j < itemCount; j++) {
                names[j] = valneRen.data.LayoutMath.joinKey(root, "name", j);
                Components.setSize(names[j], cellWidth, cellHeight);
                if (j < shownCount) {
                    if (j == 0 || j % columnCount != 0) {
                        Components.addChild(root, names[j], x, y);
                        x += cellWidth + buttonBounds[2];
                    } else {
                        x = panelRect[0] + buttonBounds[2] + buttonBounds[0];
                        y += cellHeight + buttonBounds[3];
                        Components.addChild(root, names[j], x, y);
                        x += cellWidth + buttonBounds[2];
                    }


                }

            }

        }

    }

    public static void showAchievementDetail(int index) {
        // The guide marks done the first unfinished task named like the entry at selectedSlot.
        // selectedSlot still holds the previous selection here because it is only updated below.
        if (GameData.guideActive) {
            int j = 0;
            while (j < AchieveConfig.taskCount) {
                if (achieveNames[achieveGroup][(currentPage - 1) * pageSize + selectedSlot].equals(AchieveConfig.taskNames[j]) && !AchieveConfig.taskDone[j]) {
                    AchieveConfig.taskDone[j] = true;
                    break;
                }

                j++;
            }

            // The guide ends once no task is left unfinished.
            if (!DrawHelper.hasUnfinished(false, AchieveConfig.taskDone)) {
                GameData.guideActive = false;
            }
        }

        RolePanel.selectedSlot = index;
        // currentPage is 1-based. Page 2 with pageSize 6 and index 1 gives gridIndex 7.
        gridIndex = (currentPage - 1) * pageSize + index;
        // the detail (drawInfoPanel) reads the group of the achievement it shows under this name
        achieveUi = achieveGroup;
        // A null title means the entry's content is not loaded yet. In that case it is requested
        // with a 1-based group number instead of being shown.
        if (achievementTitles[achieveGroup][valneRen.data.DrawMath.stride(currentPage, -1, pageSize, index)] == null) {
            DrawHelper.showWaiting(CityBattleScreen.localize(2420, "di_成就详情", null));
            requestAchievementContent((byte) (achieveGroup + 1), achieveRewards[achieveGroup][(currentPage - 1) * pageSize + selectedSlot], (short) valneRen.game.ResLayout.cellIndex(currentPage, 1, pageSize, selectedSlot));
        } else {
            String text;
            // State 0 shows progress as value/expires. State 3 adds the title label, and state 2
            // also adds the reward text. Any other state shows empty text and keeps the previous
            // viewMode.
            if (achieveStates[achieveGroup][valneRen.game.ResLayout.cellIndex(currentPage, 1, pageSize, index)] == 0) {
                text = android.support.v13.app.a_2.n(new StringBuilder().append(achievementTitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot])
                        .append("\n(").append(achievementSubtitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]).append(")\n(")
                        .append(achievementValues[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]).append("/"), achievementExpires[achieveGroup][(currentPage - 1) * pageSize + selectedSlot], ")");
                viewMode = 0;
            } else if (achieveStates[achieveGroup][valneRen.game.ResLayout.cellIndex(currentPage, 1, pageSize, index)] == 3) {
                StringBuilder builder = new StringBuilder();
                builder.append(achievementTitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append("\n(");
                builder.append(achievementSubtitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append(")\n(");
                builder.append(achievementValues[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append("/");
                builder.append(achievementExpires[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                PaintOps.appendSeparated(builder, ")", 1780, "di_标题称号", null, ":");
                text = builder.append(achievementIcons[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]).toString();
                viewMode = 1;
            } else if (achieveStates[achieveGroup][valneRen.game.ResLayout.cellIndex(currentPage, 1, pageSize, index)] == 2) {
                StringBuilder builder = new StringBuilder();
                builder.append(achievementTitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append("\n(");
                builder.append(achievementSubtitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append(")\n(");
                builder.append(achievementValues[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append("/");
                builder.append(achievementExpires[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                PaintOps.appendSeparated(builder, ")", 1780, "di_标题称号", null, ":");
                builder.append(achievementIcons[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                valneRen.game.AppCore.TextMetrics.appendLocalized(builder, "\n", 2035, "di_标题奖励", null);
                text = builder.append(achievementDescriptions[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]).toString();
                viewMode = 1;
            } else {
                text = "";
            }

            drawAchieveInfo(text, achieveStates[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
            achieveMode = 2;
        }

    }

    public static int shownCount;

    public static short[][] rectGroups;

    public static int cellR;

    // ── 角色动作 ──
    public static int activeRoleCount;

    public static int achieveCount;

    public static int itemFlags;

    public static int[] headerSizes;

    public static int viewMode2;

    public static short[][] achievementLevels;

    public static boolean trendsReady;

    public static int trendSelection;

    public static int frameMargin;

    public static int bannerWidth;

    public static int bannerHeight;

    public static int titlePage;

    public static String[][] mailDescs;

    public static int pageType;

    public static short[][] cellRects;

    public static boolean initialized;

    public static int commandHeight;

    public static boolean needsReload;

    public static int widthSmall;

    public static byte[] byteBuffer;

    public static short[] ministryRect3;

    public static short[] ministryRect4;

    public static short[] ministryRect5;

    public static boolean[] tabsEnabled = {true, true};

    public static void initPanel() {
        IndexMath.buttonHeight = DrawHelper.heightOf(2);
        IndexMath.buttonWidth = DrawHelper.widthOf(2);
        if (GameDialogUi.screenHeight < 400) {
            panelWidth2 = 320;
        }
        short[] layout = GameDialogUi.computeLayout();
        int x = layout[0];
        short y = layout[1];
        int width = layout[2];
        short height = layout[3];
        panelHeight = width;
        panelWidth2 = height;
        bannerWidth = BaseRes.getResWidth(7997, 0);
        bannerHeight = BaseRes.getResHeight(7997, 0);
        frameMargin = 10;
        commandHeight = DrawHelper.heightOf(0);
        dialogState = BaseRes.getResHeight(7970, 0);
        short[][] tabRes = {{8115, 8115}, {8008, 8008}, {8467, 8467}, {8103, 8103}, {8102, 8102}, {12302, 12302}};
        // The extra tab makes seven tabs instead of six. Each pair uses the same resource for both
        // tab states.
        if (RoleData.hasExtraTab) {
            tabRes = new short[][]{{8115, 8115}, {8008, 8008}, {8467, 8467}, {8103, 8103}, {8102, 8102}, {12302, 12302},
                    {12673, 12673}};
        }
        short[] rect = new short[4];
        x += 25;
        rect[0] = (short) x;
        int titleBar = GameDialogUi.topOffset;
        rect[1] = (short) (y + titleBar);
        // Trims 25 from each side, matching x += 25 above.
        width -= 50;
        rect[2] = (short) width;
        // leave room below the panel for the bottom command bar
        rect[3] = (short) (height - titleBar - (DrawHelper.heightOf(17) + 15 + 10 - 2));
        panelRect2 = rect;
        // the tab bar is made anew, as the depot's (DepotManagePage.init): a bar kept from the last opening
        // kept the tab last used (createPanel keeps a known name's entry) and took the tabs below once more
        CityBattleScreen.clearPanel("roleMainlablepanel");
        CityBattleScreen.createPanel("roleMainlablepanel");
        CityBattleScreen.setPanelRect("roleMainlablepanel", panelRect2);
        CityBattleScreen.setPanelStyle("roleMainlablepanel", 2, 10);
        for (int i = 0; i < tabRes.length; i++) {
            CityBattleScreen.registerPageTarget("roleMainlablepanel", tabRes[i], null);
        }
        AutoSettingsStore.ButtonDrawer.resetAll();
        // Page 2 and any unlisted value add no page layout here. The page layouts run after
        // resetAll and before the base commands, and initialized is set only after all of them.
        int page = RolePanel.pageType;
        if (page == 0) {
            layoutInfoPage();
        } else if (page == 3) {
            initAchievePage();
        } else if (page == 4) {
            initCallPage();
        } else if (page != 2) {
            if (page == 1) {
                layoutTrendsPage();
            } else if (page == 5) {
                layoutOfficeMenu();
            } else if (page == 6) {
                showNetLoading();
            }
        }
        // For page 0 this runs a second time, because layoutInfoPage also calls it.
        layoutBaseCommands();
        DrawHelper.markDirty();
        initialized = true;
    }

	public static void layoutBaseCommands() {
		short[] rect = GameDialogUi.computeLayout();
		AutoSettingsStore.ButtonDrawer.createList("Role_Base_Cmd", true);
		AutoSettingsStore.ButtonDrawer.listState("Role_Base_Cmd");
		AutoSettingsStore.ButtonDrawer.addIconButton("Role_Base_Cmdreturn", 17, 2547,
				2547);
		AutoSettingsStore.ButtonDrawer.addIconButton("Role_Base_Cmdpaihang", 18, 10360,
				10360);
		// The return button is right-aligned 25 in from the layout edge and the ranking button
		// sits 25 in from the left. Both are placed 15 above the layout bottom.
		int x = rect[0] + rect[2] - DrawHelper.widthOf(17) - 25;
		TextUtil2.placeCommand(17, rect[1] + rect[3] - 15, "Role_Base_Cmd",
				"Role_Base_Cmdreturn", x);
		int x2 = rect[0] + 25;
		TextUtil2.placeCommand(17, rect[1] + rect[3] - 15, "Role_Base_Cmd",
				"Role_Base_Cmdpaihang", x2);
	}

    public static void layoutInfoPage() {
		displayMode = 1;
		if (panelWidth2 == 320) {
			widthSmall = 1;
		} else {
			widthSmall = 5;
		}
		spacing = 10;
		// drawRoleInfoPanel spaces the page with this margin under the name cellR.
		cellR = widthSmall;
		int rect1 = RolePanel.panelRect2[3]-widthSmall*6;
		int c = (BaseRes.getResHeight(9213, 0)
				+ 2) + widthSmall+5;
		// With a 20-pixel icon and widthSmall 5: c = 32 and tabIndex = 70. A 300-tall panel then
		// leaves buttonRect a height of 300-30-140 = 130.
		tabIndex = c*2+6;
		buttonRect = new short[] {
	            (short)(panelRect2[0] + 5), (short)(panelRect2[1] + widthSmall),
	            (short)(panelRect2[2]-10), (short)( rect1 - tabIndex*2) };
		buttonRect2 = new short[] {(short)(panelRect2[0] + 5), (short)(panelRect2[1] + dialogState+widthSmall + panelRect2[3] - dialogState -widthSmall*7- tabIndex-(BaseRes.getResHeight(9213, 0)
				+ 2)*2-6),
	                (short)DrawMath.spacing(spacing,
							4, panelRect2[2], 3),
	               (short) ( LayoutUtil.stackHeight(9213, 0, 4, 4))};

		String[] cmds = new String[] { "infocall", "infooffice",
				"selfcity", "inforesource", "receiveSalary","changehead" };

		AutoSettingsStore.ButtonDrawer.createList("roleInfoPanelCommandList",
				true);
		// When the list reports state 2, everything in this block is skipped, including the avatar
		// frame and name drawing as well as button placement.
		if (AutoSettingsStore.ButtonDrawer.listState(
				"roleInfoPanelCommandList") != 2) {
			String[] cmdStr = new String[] {
			"称号", "官职", "自有城池", "资源点", "领取俸禄", "更换头像" };
			short[] cmdRes = new short[] { -1, -1, -1,
					-1, 8107, 13020};
			short[] cmdRes2 = new short[] { -1, -1, -1,
					-1, 8107, 13020 };
		
			int cmdX = panelRect2[0] + 5;
			int cmdY = panelRect2[1] + dialogState + widthSmall;
			int infoW = panelRect2[2]-10;
			// Reads buttonRect2[3], so buttonRect2 must be built before this point.
			int infoH = panelRect2[3] - dialogState
					- widthSmall * 7 - tabIndex - buttonRect2[3]*2;
			int avatarRes = CityBattleScreen.headResId(RoleData.flagBits);

			// some heads are drawn with a replacement image
			for (int i = 0; i < CityBattleScreen.headIds.length; i++) {
				// The first matching head wins.
				if (RoleData.flagBits == CityBattleScreen.headIds[i]) {
					avatarRes = CityBattleScreen.headIconIds[i];
					break;
				}
			}

			int avatarH = BaseRes.getResHeight(avatarRes,
					0);
			int avatarW = BaseRes.getResWidth(avatarRes, 0);
			// Spreads the leftover height over six gaps. With infoH 200, nameplate 30 and font 16:
			// (200-30-96)/6 = 12. The result is clamped to at least 8, but on screens under 400
			// tall it is forced to 1, overriding the clamp.
			int lineGap = (infoH
					- BaseRes.getResHeight(8094, 0)
					- (GameDialogUi.fontHeight + 8) * 4) / 6;
			if (lineGap < 8) {
				lineGap = 8;
			}
			if (GameDialogUi.screenHeight < 400) {
				lineGap = 1;
			}
			cmdX+=5;
			// Centres the avatar box vertically within infoH. The offset goes negative if the
			// avatar is taller than infoH.
			int avatarOffset = (infoH - (avatarH + 4)) / 2;
			int avatarBoxW = avatarW + 10;
			DrawHelper.drawFrame(0, cmdX, cmdY + avatarOffset, avatarBoxW,
					avatarH + 10);
			int avatarX = cmdX + 5;
			int avatarY = cmdY + 5 + avatarOffset;
			BaseRes.drawPng(avatarRes, avatarX,
					avatarY, 0);

			int[] infoStrRes = { 9210, 9209, 9214, 9212, 9211, 9216, 9215 };
			byte grade = RoleData.grade;
			String addInfo = CityBattleScreen
					.localize(1586, "di_级",
							null);
			// currentTitle must not be null here, because equals is called on it.
			if (RolePanel.currentTitle.equals("")) {
				CityBattleScreen
						.localize(2274, "di_无", null);
			}
			int power = RoleData.power;
			String nicknameStr = CityBattleScreen
			.localize(1584, "di_名",						null);
			long fief = RoleData.bonusB;

			CountryData.getCountryName(RoleData.cityId);
			long credit = RoleData.limitA;
			long startTime = RoleData.expireTime;

			int infoX = avatarBoxW + avatarX + 10;
			// BaseMath.abs turns a negative slack into a downward offset, so the info block never
			// starts above cmdY even when the rows overflow infoH.
			int infoStartY = BaseMath.abs((infoH - BaseRes.getResHeight(8094, 0)
					- (BaseRes.getResHeight(9213, 0) + 2 + lineGap) * 4) / 2) + cmdY;
			BaseRes.drawPng(8094, infoX +10, infoStartY, 0);
			String nameStr = RoleData.name;
			BasePaint.drawString(
					nameStr,
					  AlignUtil.alignString(RoleData.name,BaseRes.getResWidth(8094,0),2,infoX),
					(BaseRes.getResHeight(8094, 0) - GameDialogUi.fontHeight) / 2 + infoStartY , 0);

			int setAxJ = BaseRes.getResHeight(
					8094, 0) + infoStartY + 5;
			int infoBtnW = BaseRes.getResWidth(infoStrRes[0], 0);
			int infoBtnH = BaseRes.getResHeight(infoStrRes[0], 0);
		
			int setAxI = infoX;
			// info rows are laid out two per line
			for (int i4 = 0; i4 < 7; i4++) {
				// Slot 1 is the second column of the first row and slot 4 is the first column of
				// the third row. The button width is three info icons plus the label width plus 5.
				if (i4 == 1) {
					AutoSettingsStore.ButtonDrawer.setButtonSize(cmds[0], infoBtnW
							* 3 + (BasePaint.getStringWidth(cmdStr[0]) + 5),RolePanel.buttonRect2[3]-4);
					AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[0], setAxI,
							setAxJ - 4);

				} else if (i4 == 4) {
					AutoSettingsStore.ButtonDrawer.setButtonSize(cmds[1], infoBtnW
							* 3 + (BasePaint.getStringWidth(cmdStr[1]) + 5),RolePanel.buttonRect2[3]-4);
					AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[1], setAxI,
							setAxJ + lineGap);

				}
				// An odd slot ends a row: y moves down by one icon height plus lineGap and x
				// returns to infoX. An even slot moves x right by a third of infoW. The seven
				// slots fill rows (0,1), (2,3), (4,5), (6).
				if (i4 % 2 == 1) {
					setAxJ = infoBtnH + lineGap + setAxJ;
					setAxI = infoX;
				} else {
					setAxI = infoW/3 + setAxI;
				}
			}

			int setAxI3 = DrawMath.stride(buttonRect2[2], spacing, 2, buttonRect2[0]);
			int setAxJ2 = buttonRect2[3] + widthSmall + buttonRect2[1];

			AutoSettingsStore.ButtonDrawer.setButtonSize(cmds[2],
					buttonRect2[2], buttonRect2[3]);
			// The owned-cities button sits one row above the resource button: setAxJ2 minus (h +
			// widthSmall) equals buttonRect2[1].
			AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[2], setAxI3,
					setAxJ2-(buttonRect2[3]+widthSmall));
			AutoSettingsStore.ButtonDrawer.setButtonSize(cmds[3],
					buttonRect2[2], buttonRect2[3]);
			AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[3], setAxI3,
					setAxJ2 );
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[4],
			22, cmdRes[4], cmdRes2[4]);
			// Right-aligns the salary button one and a half button widths in from buttonRect's
			// right edge.
			int salaryX = buttonRect[0] + buttonRect[2] - DrawHelper.widthOf(22) * 3 / 2;
			int panelBottom = panelRect2[1] + panelRect2[3] - widthSmall;
			AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[4], salaryX,
			(tabIndex - IndexMath.buttonHeight) / 2 + (panelBottom - tabIndex) - 10);

			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[5],
					22, cmdRes[5], cmdRes2[5]);
			AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[5], avatarX+20, avatarY+avatarH-15);
		}

		// guideShown is set before showGuide, so the guide opens only while guideShown is still
		// false.
		if (GameDialogUi.flagQ
				&& guideShown == false) {
			guideShown = true;
			RolePanel.requestCountrySubsidy(0);
		
		}

		titlePage = 0;
		RolePanel.requestNicknameList(-100L, null);
		// 加载按钮条
		layoutBaseCommands();
		BaseRes.clearSprite("chenhaozhuanhuan",
		true);
	
		if (GameData.titleChanged
				) {
			GameData.titleChanged = false;
		}
		// The label is shown only from grade 99 upward.
		if (RoleData.grade >= 99) {
			int labelState = ArmyData.ButtonPanel.state;
			ArmyData.ButtonPanel.setTitle("等级");
		} else {
			ArmyData.ButtonPanel.setTitle("");
		}
	}

	public static void openListPage() {
		// The status list is commandTimes (reset() and a status action clear it); itemLinkIds below,
		// the titles list's, is set once the info or titles tab was shown: ask again for a list not held.
		if (commandTimes == null && itemLinkIds != null) {
			RolePanel.loadListData();
			RolePanel.needsReload = true;
		}
		// The list loads only the first time; needsReload is raised after the load call.
		if (itemLinkIds == null) {
			RolePanel.loadListData();
			
			RolePanel.needsReload = true;
		}
		RolePanel.drawRoleStatus();
		BaseRes.clearSprite("chenhaozhuanhuan", true);
	}

	public static void showNetLoading() {
		// Clip area inset 10 on the sides, 45 at the top and 10 at the bottom.
		int cx = panelRect2[0] + 10;
		int cy = panelRect2[1] + 45;
		int cw = panelRect2[2] - 20;
		int ch = panelRect2[3] - 45 - 10;
		short[] layout = GameDialogUi.computeLayout();
		int barW = DrawHelper.frameWidth(41);
		int barH = DrawHelper.frameHeight(41);
		int barX = Align.center(layout[2], barW, 2, layout[0]);
		int barY = LayoutMath.alignEnd(layout[1], layout[3], -15, barH);
		// The fifth element keeps the frame resource id beside the rectangle.
		commandPanelRect = new short[]{(short)barX, (short)barY, (short)barW, (short)barH, (short)41};
		CityBattleScreen.clipX = cx;
		CityBattleScreen.clipY = cy;
		CityBattleScreen.clipWidth = cw;
		CityBattleScreen.clipHeight = ch;
		CityBattleScreen.requestShuaifuInfo();
		// the tab opens on the seats: a page of the mansion left open with the role page is not shown again
		CityBattleScreen.layoutMode = 0;
		DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_联网数据载入中", null));
		DrawHelper.readyFlag = false;
		DrawHelper.waitFlag = false;
		CityBattleScreen.accountName2 = 1;
	}

	public static void layoutOfficeMenu() {
		String s = CityBattleScreen.localize(2985, "di_吏部", null);
		// The array order sets each ministry's index; the 2985 string is placed second even though
		// it is fetched first.
		ministryNames = new String[]{
				CityBattleScreen.localize(2986, "di_户部", null),
				s,
				CityBattleScreen.localize(2987, "di_礼部", null),
				CityBattleScreen.localize(2988, "di_兵部", null),
				CityBattleScreen.localize(2989, "di_工部", null),
				CityBattleScreen.localize(2990, "di_刑部", null),
		};
		short resId = 12337;
		int imgW = BaseRes.getResWidth(resId, 0);
		int imgH = BaseRes.getResHeight(resId, 0);
		int gap = 30;
		int startX = panelRect2[0];
		int startY = panelRect2[1];
		int panelW = panelRect2[2];
		int panelH = panelRect2[3];
		// Centres a three-wide grid. With imgW 100 and gap 30, totalW is 360, so a 400-wide panel
		// gives ox = 20. The two rows are 40 apart.
		int totalW = imgW * 3 + gap * 2;
		int ox = (panelW - totalW) / 2;
		int totalH = imgH * 2 + 40;
		int oy = (panelH - totalH) / 2;
		int itemX = startX + ox;
		int itemY = startY + oy;
		int thirdX = DrawMath.stride(imgW, gap, 2, itemX);
		// two rows of three ministry buttons
		achievementLevels = new short[][]{
			tabRectB = new short[]{(short)itemX, (short)itemY, (short)imgW, (short)imgH},
			borderRect = new short[]{(short)(itemX + imgW + gap), (short)itemY, (short)imgW, (short)imgH},
			ministryRect = new short[]{(short)thirdX, (short)itemY, (short)imgW, (short)imgH},
			ministryRect3 = new short[]{(short)itemX, (short)(itemY + imgH + 40), (short)imgW, (short)imgH},
			ministryRect4 = new short[]{(short)(itemX + imgW + gap), (short)(itemY + imgH + 40), (short)imgW, (short)imgH},
			ministryRect5 = new short[]{(short)thirdX, (short)(itemY + imgH + 40), (short)imgW, (short)imgH},};
		// the office tab's input tests the second row's buttons under these names
		rect3 = ministryRect3;
		rect4 = ministryRect4;
		rect5 = ministryRect5;
		int commandBarResId = 41;
		short[] layout = GameDialogUi.computeLayout();
		int barW = DrawHelper.frameWidth(commandBarResId);
		int barH = DrawHelper.frameHeight(commandBarResId);
		int barX = Align.center(layout[2], barW, 2, layout[0]);
		int barY = LayoutMath.alignEnd(layout[1], layout[3], -15, barH);
		commandPanelRect = new short[]{(short)barX, (short)barY, (short)barW, (short)barH, (short)commandBarResId};
		// -1 means no ministry is selected.
		selectedIndex = -1;
		// Root data is requested only when no pending ids are held yet.
		if (AwardPanel.ministryIds == null) {
			netLoading = true;
			AwardPanel.requestInternalInfo();
		}
	}

	public static void layoutTrendsPage() {
		// Built only if the info page has not already made it, using the same formula.
		if (buttonRect == null) {
			if (panelWidth2 == 320) {
				widthSmall = 1;
			} else {
				widthSmall = 5;
			}
			spacing = 10;
			cellR = widthSmall;
			int rect1 = RolePanel.panelRect2[3] - widthSmall * 6;
			int c = (BaseRes.getResHeight(9213, 0) + 2) + widthSmall + 5;
			tabIndex = c * 2 + 6;
			buttonRect = new short[] {
					(short)(panelRect2[0] + 5), (short)(panelRect2[1] + widthSmall),
					(short)(panelRect2[2] - 10), (short)(rect1 - tabIndex * 2) };
		}
		trendsReady = false;
		String[] cmds = { "check_duilie", "check_zhengbing", "check_yanjie", "check_jiangling", "check_rulu",
				"check_bingli", "check_shangbing" };
		int btnH = DrawHelper.heightOf(2);
		int btnW = DrawHelper.widthOf(2);
		// Four rows share five gaps, less 5. With panel height 400, header 40 and btnH 60:
		// (400-10-40-240)/5-5 = 17. Each row is rowGap + btnH below the previous one.
		int rowGap = (panelRect2[3] - 10 - GameDialogUi.innerHeight - btnH * 4) / 5 - 5;
		AutoSettingsStore.ButtonDrawer.createList("CmdList_Trends", true);
		// Buttons are created and placed only while the list state is 0. trendSelection is still
		// reset on every call.
		if (AutoSettingsStore.ButtonDrawer.listState("CmdList_Trends") == 0) {
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[0], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[1], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[2], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[3], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[4], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[5], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[6], 2, 2545, 2545);
			int row1Y = DrawActions.sumFour(buttonRect[1], GameDialogUi.innerHeight, 5, rowGap);
			int row2Y = row1Y + rowGap + btnH;
			int row3Y = btnH * 2 + (rowGap * 2 + row1Y);
			int row4Y = btnH * 3 + (rowGap * 3 + row1Y);
			// left column holds three buttons, right column four
			if (Platform.isWideScreen()) {
				// Wide screens shift both columns 75 to the right.
				int leftX = panelRect2[2] / 2 + panelRect2[0] - btnW - 90 + 75;
				int rightX = panelRect2[0] + panelRect2[2] - btnW - 90 + 75;
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[0], leftX, row1Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[1], leftX, row2Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[2], leftX, row3Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[3], rightX, row1Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[4], rightX, row2Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[5], rightX, row3Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[6], rightX, row4Y);
			} else {
				int leftX = panelRect2[2] / 2 + panelRect2[0] - btnW - 90;
				int rightX = panelRect2[0] + panelRect2[2] - btnW - 90;
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[0], leftX, row1Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[1], leftX, row2Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[2], leftX, row3Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[3], rightX, row1Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[4], rightX, row2Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[5], rightX, row3Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[6],
						DrawMath.offsetY(panelRect2[0], panelRect2[2], btnW, -90), row4Y);
			}
		}
		trendSelection = -1;
	}

    public static short[] frameRect;

    public static short[][] rectTable;

    public static int countJ0;

    public static byte[] itemTypes;

    public static int cellZ;

    public static boolean visible;

    public static boolean[] sectionFlags = {true, true};

    public static String[][] extraTexts;

    public static int scrollPos;

    public static void drawHint(String elementName, String text) {
        // The tip is drawn only when tips are on, the hovered group matches this element, the
        // pointer is inside panelRect and pageState is 1.
        if (ButtonDrawer.tipState == 1) {
            String currentHover = ButtonDrawer.hoverGroup;
            boolean isHovering = currentHover != null && elementName != null && currentHover.equals(elementName);
            if (isHovering && IndexMath.inRect(panelRect[0], panelRect[1], panelRect[2], panelRect[3])) {
                if (RolePanel.pageState == 1) {
                    int itemIndex = ButtonDrawer.hoverIndex;
                    // hoverIndex is used to index this array, so it must be below itemCount.
                    String[] contentLinks = new String[itemCount];
                    for (int i = 0; i < itemCount; i++) {
                        contentLinks[i] = LayoutMath.joinKey(elementName, "name", i);
                    }
                    DrawHelper.drawFrame(3, ButtonDrawer.getButtonX(elementName, contentLinks[itemIndex]) - 1,
                            ButtonDrawer.getButtonY(elementName, contentLinks[itemIndex]) - 1,
                            cellWidth + 2, cellHeight + 2);
                    BaseRes.getResHeight(8195, 0);
                    int dialogWidth = BaseRes.getResWidth(8195, 0);
                    // The width read here is not kept, so tips for the last column of a row are
                    // laid out like any other.
                    if (itemIndex != 0 && (itemIndex + 1) % columnCount == 0) {
                        BaseRes.getResWidth(8087, 0);
                    }
                    int tipWidth = DrawHelper.measureText(text, BaseRes.getResWidth(8087, 0) * 2);
                    int horizontalSpacing = dialogWidth + 20;
                    // On tab 3 the tip is 50 narrower. If it would pass the right edge it moves
                    // left by twice the widened dialog width. Example: a dialog width of 100
                    // becomes 115 and the offset becomes -230.
                    if (activeTab == 3) {
                        tipWidth -= 50;
                        if ((ButtonDrawer.getButtonX(elementName, contentLinks[itemIndex]) + horizontalSpacing + 210)
                                > Align.center(GameDialogUi.screenWidth, panelHeight, 2, panelHeight)) {
                            dialogWidth += 15;
                            horizontalSpacing = dialogWidth * -4 / 2;
                        }
                    } else if (activeTab == 4) {
                        if ((ButtonDrawer.getButtonX(elementName, contentLinks[itemIndex]) + horizontalSpacing + BaseRes.getResWidth(8087, 0) * 2)
                                > Align.center(GameDialogUi.screenWidth, panelHeight, 2, panelHeight)) {
                            dialogWidth += 15;
                            horizontalSpacing = dialogWidth * -4 / 2;
                        }
                    }

                    int rectX = ButtonDrawer.getButtonX(elementName, contentLinks[itemIndex]) + horizontalSpacing;
                    int rectY = ButtonDrawer.getButtonY(elementName, contentLinks[itemIndex]) + 5;
                    int rectWidth = BaseRes.getResWidth(8087, 0) * 2;
                    // The tip area is centred horizontally on a span of panelHeight.
                    int areaX = (GameDialogUi.screenWidth - panelHeight) / 2;

                    int maxWidth = panelWidth2 - 8;
                    HdRenderer.drawFramedText(text, 0, rectX, rectY, rectWidth, tipWidth, areaX,
                            Align.center(GameDialogUi.screenHeight, panelWidth2, 2, 8), panelHeight, maxWidth, 3, 16777215);
                }
            }
        }
    }

    public static void drawTrends() {
        // achieveCount and baseY are reset first because the loop below only adds to baseY and
        // overwrites achieveCount.
        RolePanel.achieveCount = 0;
        RolePanel.baseY = 0;
        int[] trendData;
        long[] trendIds = CityBattleScreen.getValidTimes();
        int totalQueue = 0, totalLabor = 0, totalResearch = 0, totalMaxResearch = 0, totalCapacity1 = 0;

        for (int i = 0; i < trendIds.length; i++) {
            // Negative ids are skipped, so they add nothing to any total.
            if (trendIds[i] >= 0) {
                int index = CityBattleScreen.indexOfSlot(trendIds[i]);
                totalQueue += CityBattleScreen.countValidSlots(index);
                totalLabor += CityBattleScreen.getRemainingCount(index);
                totalResearch += CityBattleScreen.countAvailableItems(index);
                totalMaxResearch += valneRen.game.GameData.GameUtil.getRecruitQueueLimit(index);
                // These are overwritten on every valid id with the global research count and
                // capacity rather than summed, so they end up the same no matter how many ids
                // exist.
                RolePanel.cellZ = CityBattleScreen.researchCount();
                RolePanel.achieveCount = CityBattleScreen.researchCapacity();
                trendData = CityBattleScreen.dropCountsAlt[index];
                // totalCapacity1 and baseY both add up the same per-slot drop counts. baseY is
                // later shown together with cellY as one figure.
                for (int count : trendData) totalCapacity1 += count;
                trendData = CityBattleScreen.dropCountsAlt[index];
                for (int count : trendData) RolePanel.baseY += count;
            }
        }

        int selectedIndex = 0;
        // cellY is the sum of the values of all valid entries under key 0. The total strength
        // shown is baseY + cellY.
        for (int i = 0; i < AwardPanel.getValidEntries(0).length; i++) {
            selectedIndex += AwardPanel.getValueByKey(AwardPanel.getValidEntries(0)[i]);
        }
        RolePanel.cellY = selectedIndex;

        String[] trendTitles = {
                DrawCalls.buildText(712, "di_建筑队列", null, new StringBuilder(), ": "), // 建筑队列
                DrawCalls.buildText(1804, "di_标题征兵队列", null, new StringBuilder(), ": "), // 征兵队列
                DrawCalls.buildText(1799, "di_标题研究队列", null, new StringBuilder(), ": "), // 研究队列
                DrawCalls.buildText(710, "di_将领", null, new StringBuilder(), ": "), // 将领
                DrawCalls.buildText(1982, "di_标题俘虏", null, new StringBuilder(), ": "), // 俘虏
                DrawCalls.buildText(1981, "di_标题兵力", null, new StringBuilder(), ": "), // 兵力
                DrawCalls.buildText(945, "di_伤兵", null, new StringBuilder(), ": ") // 伤兵
        };

        String[] trendValues = {
                TextUtil.join(totalQueue, "/", totalLabor),
                TextUtil.join(totalResearch, "/", totalMaxResearch),
                RolePanel.cellZ + "/" + RolePanel.achieveCount,
                AwardPanel.getValidEntries(0).length + "/" + RoleData.mode,
                AwardPanel.getValidEntries(1).length + "/" + RoleData.mode,
                android.support.v13.app.a_2.p("").append(RolePanel.baseY + RolePanel.cellY).toString(),
                android.support.v13.app.a_2.e("", totalCapacity1)
        };

        int fontHeight = DrawHelper.heightOf(2);
        int trendHeight = panelRect2[3] - 10;
        int titleHeight = GameDialogUi.topOffset;
        // The panel height less the title and four font heights is split into five gaps, minus 5.
        // Example: panelRect2[3] = 310, title 40, font 20 gives (300 - 40 - 80) / 5 - 5 = 31.
        int trendItemHeight = (trendHeight - titleHeight - fontHeight * 4) / 5 - 5;
        int rowY = LayoutMath.centerTextY(fontHeight, 2, DrawActions.sumFour(panelRect2[1], titleHeight, 5, trendItemHeight));
        int col1X = panelRect2[0] + 10;
        // The second column starts at the horizontal middle of the panel, using the same 10-pixel
        // inset as the first.
        int col2X = panelRect2[2] / 2 + panelRect2[0] + 10;
        BasePaint.setColor(3381657);

        BasePaint.drawString(trendTitles[0], col1X, rowY, 0);
        int row1Y = TextUtil.drawLine(rowY, trendItemHeight, fontHeight, trendTitles[1], col1X, 0);
        // The left column has three rows and the right column four, spaced rowStep = gap + font
        // height apart. This row sits two steps below rowY.
        int row2Y = fontHeight * 2 + (trendItemHeight * 2 + rowY);
        BasePaint.drawString(trendTitles[2], col1X, row2Y, 0);
        BasePaint.drawString(trendTitles[3], col2X, rowY, 0);
        int rowStep = trendItemHeight + fontHeight;
        int rightRow1Y = rowY + rowStep;
        BasePaint.drawString(trendTitles[4], col2X, rightRow1Y, 0);
        int rightRow2Y = rowStep * 2 + rowY;
        BasePaint.drawString(trendTitles[5], col2X, rightRow2Y, 0);
        int rightRow3Y = rowStep * 3 + rowY;
        BasePaint.drawString(trendTitles[6], col2X, rightRow3Y, 0);

        BasePaint.setColor(15204202);

        // 绘制数值
        BasePaint.drawString(trendValues[0], BasePaint.getStringWidth(trendTitles[0]) + col1X, rowY, 0);
        BasePaint.drawString(trendValues[1], BasePaint.getStringWidth(trendTitles[1]) + col1X, row1Y, 0);
        BasePaint.drawString(trendValues[2], BasePaint.getStringWidth(trendTitles[2]) + col1X, row2Y, 0);
        BasePaint.drawString(trendValues[3], BasePaint.getStringWidth(trendTitles[3]) + col2X, rowY, 0);
        BasePaint.drawString(trendValues[4], BasePaint.getStringWidth(trendTitles[4]) + col2X, rightRow1Y, 0);
        BasePaint.drawString(trendValues[5], BasePaint.getStringWidth(trendTitles[5]) + col2X, rightRow2Y, 0);
        BasePaint.drawString(trendValues[6], BasePaint.getStringWidth(trendTitles[6]) + col2X, rightRow3Y, 0);

        ButtonDrawer.drawGroup("CmdList_Trends");
        if (commandsDirty) {
            // bufferCount picks one of seven icons here and also selects the switch case and the
            // buildQueue label below, so it must stay within 0..6.
            GameDialogUi.drawMessageFrameIcon((new short[]{10486, 10487, 10488, 10489, 10490, 10491, 10492})[bufferCount]);
            ButtonDrawer.drawGroup("NewTrendsCMD");
            int listCount = CityBattleScreen.countFilledSlots("NewTrendsItemlist");
            if (listCount == 0) {
                String trendEmownText = CityBattleScreen.localize(5, "di_列表为空", null);
                DrawHelper.drawText(trendEmownText, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 0xCCCCCC, 0, 0);
            } else {
                // This local array shadows the static panelRect2 field. It holds the list's own
                // rectangle, and index 4 is the amount subtracted from the top edge to give the
                // row start.
                int[] panelRect2 = CityBattleScreen.findEntryByName("NewTrendsItemlist");
                int roleRectX = panelRect2[0];
                int roleRectY = panelRect2[1];
                int roleRectWidth = panelRect2[2];
                int roleRectHeight = panelRect2[3];
                // The list is widened by 20 when drawRowRect returns false, letting rows use the
                // space that drawRowRect would otherwise occupy.
                roleRectWidth += CityBattleScreen.drawRowRect("NewTrendsItemlist", roleRectX + roleRectWidth, roleRectY + 5, roleRectHeight - 10) ? 0 : 20;
                // The clip is saved so rows scrolled outside the list rectangle are cut off. It is
                // restored after the loop.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(roleRectX, roleRectY, roleRectWidth, roleRectHeight);
                long[] buildId = CityBattleScreen.getActiveTimes();
                String[] buildQueue = {DrawCalls.buildText(712, "di_建筑队列", null, new StringBuilder(), ": "), // 建筑队列
                        DrawCalls.buildText(1804, "di_标题征兵队列", null, new StringBuilder(), ": "), // 征兵队列
                        DrawCalls.buildText(1799, "di_标题研究队列", null, new StringBuilder(), ": "), // 研究队列
                        DrawCalls.buildText(710, "di_将领", null, new StringBuilder(), ": "), // 将领
                        DrawCalls.buildText(1982, "di_标题俘虏", null, new StringBuilder(), ": "), // 俘虏
                        DrawCalls.buildText(1981, "di_标题兵力", null, new StringBuilder(), ": "), // 兵力
                        DrawCalls.buildText(945, "di_伤兵", null, new StringBuilder(), ": ")};
                int typeCount = 0;
                int drawY;
                int listItemHeight = 60;

                int startY = roleRectY - panelRect2[4];
                for (int i = 0; i < listCount; i++) {
                    drawY = CityBattleScreen.getEntryOffset("NewTrendsItemlist", i) + startY;
                    DrawHelper.drawBox(5, roleRectX, drawY, roleRectWidth, listItemHeight);
                    // The row whose index equals listTotalCount is drawn with a frame 3 pixels
                    // larger on every side.
                    if (listTotalCount == i) {
                        DrawHelper.drawFrame(3, roleRectX - 3, drawY - 3, roleRectWidth + 6, listItemHeight + 6);
                    }

                    // buildId must have at least listCount entries. Each row's slot index comes
                    // from the active time at the same position.
                    typeCount = CityBattleScreen.indexOfSlot(buildId[i]);

                    short imageId = DrawHelper.getIconId(CityBattleScreen.getSlotCost(0, CityBattleScreen.buttonIds[typeCount]), 0);

                    int Width = BaseRes.getResWidth(imageId, 0);
                    int Height = BaseRes.getResHeight(imageId, 0);
                    BaseRes.drawPng(imageId, roleRectX + 5, drawY + (listItemHeight - Height) / 2, 0);
                    BasePaint.setColor(0xcccccc);
                    StringBuilder builder = new StringBuilder().append(CityBattleScreen.netStage[typeCount]).append("(");
                    String levelName = CityBattleScreen.localize(2267, "re_等级", new String[][]{{"等级",
                            android.support.v13.app.a_2.p("").append(CityBattleScreen.buttonIds[typeCount]).toString()}});
                    String buttonTitle = android.support.v13.app.a_2.o(builder, levelName, ")");
                    int textX = roleRectX + 10 + Width;
                    BasePaint.drawString(buttonTitle, textX, drawY, 0);
                    BasePaint.setColor(0x32C859);

                    // 绘制队列信息
                    int activeCount = 0;
                    String trendContent;
                    String trendContent2;
                    String trendContent3;
                    switch (bufferCount) {
                        case 0: { // 建筑队列
                            activeCount = CityBattleScreen.countActiveLevels(i);
                            trendContent = activeCount + "/" + CityBattleScreen.getRemainingCount(i);
                            trendContent2 = android.support.v13.app.a_2.o(new StringBuilder(), buildQueue[bufferCount], trendContent);
                            BasePaint.drawString(trendContent2, textX, drawY + 20, 0);
                            break;
                        }
                        case 1: { // 征兵队列
                            activeCount = CityBattleScreen.countAvailableItems(i);
                            trendContent = activeCount + "/" + (int) valneRen.game.GameData.GameUtil.getRecruitQueueLimit(i);
                            trendContent2 = android.support.v13.app.a_2.o(new StringBuilder(), buildQueue[bufferCount], trendContent);
                            BasePaint.drawString(trendContent2, textX, drawY + 20, 0);
                            break;
                        }
                        case 2: { // 研究队列
                            // A value of -1L for this slot selects the "di_标题无书院" text. Otherwise
                            // the text is chosen from the research match, or from status 2, which
                            // shows the upgrading message.
                            if (CityBattleScreen.getValueLongByType(typeCount) != -1L) {
                                byte techIndex = 0;
                                boolean isSearch = false;
                                int researchCount2 = CityBattleScreen.researchCount();
                                int[] researchList2 = new int[researchCount2];
                                // This collects the indices of techs whose researchState is 0. The
                                // array is sized by researchCount(), so that count must match how
                                // many techs are in state 0.
                                for (int k = 0, temp = 0; k < GameData.techIds.length; ++k) {
                                    if (CityBattleScreen.researchState(GameData.techIds[k]) == 0) {
                                        researchList2[temp++] = k;
                                    }
                                }
                                // 检查是否有正在研究的科技
                                for (int i2 = 0; i2 < researchCount2; ++i2) {
                                    techIndex = GameData.techIds[researchList2[i2]];
                                    // The first collected tech whose research target equals this
                                    // row's id is taken as the one being researched. If none
                                    // match, techIndex is left at the last tech checked, but it is
                                    // only read when a match was found.
                                    if (CityBattleScreen.researchTarget(techIndex) == buildId[i]) {
                                        isSearch = true;
                                        break;
                                    }
                                }
                                if (isSearch) {
                                    String descriptionTemplate = CityBattleScreen.localize(1827, "re_提示研究科技",
                                            new String[][]{{"科技", CityBattleScreen.getStringById(techIndex)},
                                                    {"时间", DrawHelper.formatTime(CityBattleScreen.remainingSeconds(techIndex))}});
                                    trendContent = descriptionTemplate;
                                } else { // 没有可研究的科技
                                    if (CityBattleScreen.getStatus(typeCount, CityBattleScreen.findIdIndex(CityBattleScreen.getValueLongByType(typeCount))) == 2) {
                                        String descriptionTemplate2 = CityBattleScreen.localize(1802, "di_标题书院正在升级中", null);
                                        trendContent = descriptionTemplate2;
                                    } else {
                                        String descriptionTemplate3 = CityBattleScreen.localize(1803, "di_标题无研究队列", null);
                                        trendContent = descriptionTemplate3;
                                    }
                                }
                            } else {
                                trendContent = CityBattleScreen.localize(1801, "di_标题无书院", null);
                            }
                            BasePaint.drawString(trendContent, textX, drawY + 20, 0);
                            break;
                        }
                        case 3: { // 将领
                            activeCount = AwardPanel.findValuesById(buildId[i], 0).length;
                            trendContent = android.support.v13.app.a_2.m(new StringBuilder(), activeCount, "");
                            trendContent2 = android.support.v13.app.a_2.o(new StringBuilder(), buildQueue[bufferCount], trendContent);
                            BasePaint.drawString(trendContent2, textX, drawY + 20, 0);
                            break;
                        }
                        case 4: { // 俘虏
                            activeCount = AwardPanel.findValuesById(buildId[i], 1).length;
                            trendContent = android.support.v13.app.a_2.m(new StringBuilder(), activeCount, "");
                            trendContent2 = android.support.v13.app.a_2.o(new StringBuilder(), buildQueue[bufferCount], trendContent);
                            BasePaint.drawString(trendContent2, textX, drawY + 20, 0);
                            break;
                        }
                        case 5: { // 兵力
                            for (int k = 0; k < AwardPanel.findValuesById(buildId[i], 0).length; ++k) {
                                activeCount = (int) (AwardPanel.getTroops(AwardPanel.valueForKey(AwardPanel.findValuesById(buildId[i], 0)[k])) + activeCount);
                            }
                            BasePaint.drawString(TextUtil.concat(new StringBuilder(), buildQueue[bufferCount], activeCount), textX, drawY + 20, 0);
                            trendContent3 = android.support.v13.app.a_2.p(DrawCalls.buildText(1800, "di_标题预备兵", null, new StringBuilder(), ": "))
                                    .append(CityBattleScreen.reserveTroops(typeCount)).toString();
                            BasePaint.drawString(trendContent3, textX, drawY + 20 + 20, 0);
                            break;
                        }
                        case 6: { // 伤兵
                            int[] Hurt20 = CityBattleScreen.dropCountsAlt[typeCount];
                            for (int val : Hurt20) activeCount += val;
                            trendContent3 = TextUtil.concat(new StringBuilder(), buildQueue[bufferCount], activeCount);
                            BasePaint.drawString(trendContent3, textX, drawY + 20, 0);
                            break;
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        }
    }

    public static void drawRoleStatus() {
        // The list entry is cleared and rebuilt on every call, so row heights and the scroll
        // position reflect the current commands.
        CityBattleScreen.clearEntry("roleStatusList");
        // The layout rectangles are built on first use, since the code below reads panelRect2.
        if (RolePanel.panelRect2 == null) {
            initPanel();
        }
        short[] rectFrames = new short[4];
        rectFrames[0] = (short) (panelRect2[0] + 10);
        // The list sits 10 pixels in from the left and dialogState + 15 below the panel top.
        // Example: with dialogState 0 and a panel 300 high, the list height is 270.
        rectFrames[1] = (short) (panelRect2[1] + dialogState + 15);
        rectFrames[2] = (short) (panelRect2[2] - 40);
        rectFrames[3] = (short) (panelRect2[3] - 30 - dialogState);
        CityBattleScreen.addCacheEntry("roleStatusList", rectFrames);
        if (commandTimes != null) {
            activeRoleCount = 0;
            int roleItemCount = commandTimes.length;
            // The row count is the number of commandTimes plus one header row for each set flag.
            // With no flag array there are no header rows.
            if (enabledFlags != null) {
                for (int i = 0; i < enabledFlags.length; i++) {
                    if (enabledFlags[i]) {
                        roleItemCount++;
                    }
                }
            } else {
                roleItemCount = commandTimes.length;
            }
            itemFlags = roleItemCount;
            for (int i = 0; i < roleItemCount; i++) {
                int itemHeight = BasePaint.getFontHeight();
                // The first (roleItemCount - commandTimes.length) rows come from the enabledFlags
                // entries that are set. Only the rows after them map onto achieveIds, shifted by
                // that header count. Example: 3 commands and 2 set flags give rows 0-1 as headers
                // and rows 2-4 as achieveIds[0..2].
                if (i < roleItemCount - commandTimes.length) {
                    itemHeight += 9;
                } else {
                    int roleIndex = i - (roleItemCount - commandTimes.length);
                    if (getLeftTime(achieveIds[roleIndex]) > 0L) {
                        itemHeight += GameDialogUi.fontHeight + 6;
                        activeRoleCount++;
                    } else {
                        itemHeight += 6;
                    }
                }
                if (GameDialogUi.needsRefresh && itemHeight <= DrawHelper.heightOf(8) + 10) {
                    DrawHelper.heightOf(8);
                } else if (itemHeight <= DrawHelper.heightOf(8) + 8) {
                    DrawHelper.heightOf(8);
                }
                // Every row is added with the same height, itemHeight(8) + 20, whatever itemHeight
                // worked out to above.
                CityBattleScreen.addDelay("roleStatusList", DrawHelper.heightOf(8) + 20);
            }
            // A stored scroll position is reapplied only when it is non-negative.
            int scrollIndex = CityBattleScreen.getIntValue("roleStatusList");
            if (scrollIndex >= 0) {
                CityBattleScreen.updateScrollOffset("roleStatusList", scrollIndex);
            }
            // The button group is reset and started again before the buttons are recreated, so
            // names kept from an earlier layout do not pile up.
            ButtonDrawer.resetGroup("rolestatecomm", true);
            ButtonDrawer.beginGroup("rolestatecomm");
            short[] rectFrames2 = new short[4];
            rectFrames2[0] = (short) (panelRect2[0] + 10);
            rectFrames2[1] = (short) (panelRect2[1] + dialogState + 15);
            // The button rectangle is narrower than the list by 10 plus one button width. The
            // buttons are placed just to the right of this width.
            rectFrames2[2] = (short) (panelRect2[2] - 40 - 10 - DrawHelper.widthOf(2));
            rectFrames2[3] = (short) (panelRect2[3] - 30 - dialogState);

            if (commandTimes != null) {
                activeRoleCount = 0;
                int roleItemCount2 = commandTimes.length;
                if (enabledFlags != null) {
                    for (int i = 0; i < enabledFlags.length; i++) {
                        if (enabledFlags[i]) {
                            roleItemCount2++;
                        }
                    }
                } else {
                    roleItemCount2 = commandTimes.length;
                }
                // Both arrays hold one slot per button, not per row, and are fixed at 23. A row
                // with time left adds two buttons, so the header rows plus twice the timed rows
                // plus the other rows must stay within 23.
                String[] arrComIndex = new String[23];
                int[] intsIndex = new int[23];
                int i = 0;
                for (int roleIndex = 0; roleIndex < roleItemCount2; roleIndex++) {
                    int itemHeight = BasePaint.getFontHeight();
                    if (roleIndex < roleItemCount2 - commandTimes.length) {
                        itemHeight += 10;
                        ButtonDrawer.createButton(android.support.v13.app.a_2.g("rolestatelal", roleIndex, "drenation"), 2, 3316, 3316);
                        String buttonName = "rolestatelal" + roleIndex + "drenation";
                        int buttonX = rectFrames2[0] + rectFrames2[2] + 5;
                        int entryY = CityBattleScreen.getEntryOffset("roleStatusList", roleIndex);
                        // Header-row buttons use the list offset alone, while the timed and
                        // untimed rows below also add rectFrames2[1].
                        ButtonDrawer.placeButton("rolestatecomm", buttonName, buttonX, (itemHeight - DrawHelper.heightOf(2)) / 2 + entryY);
                        arrComIndex[i] = "rolestatelal" + roleIndex + "drenation";
                        intsIndex[i] = roleIndex;
                    } else {
                        int roleIndex2 = roleIndex - (roleItemCount2 - commandTimes.length);
                        if (getLeftTime(achieveIds[roleIndex2]) > 0L) {
                            itemHeight += 10;
                            activeRoleCount++;
                            ButtonDrawer.createButton("rolestatelal" + roleIndex + "kaiqi1", 2, 2959, 2959);
                            String buttonName = "rolestatelal" + roleIndex + "kaiqi1";
                            // The first of the two buttons on a timed row sits one button width
                            // plus 5 pixels to the left of the usual button position.
                            int buttonX = rectFrames2[0] + rectFrames2[2] + 5 - DrawHelper.widthOf(2) - 5;
                            int entryY = CityBattleScreen.getEntryOffset("roleStatusList", roleIndex) + rectFrames2[1];
                            ButtonDrawer.placeButton("rolestatecomm", buttonName, buttonX, (itemHeight - DrawHelper.heightOf(2)) / 2 + entryY);
                            arrComIndex[i] = "rolestatelal" + roleIndex + "kaiqi1";
                            intsIndex[i] = roleIndex;
                            // A timed row takes two slots: the left button is stored here and the
                            // right one in the next slot. The shared increment at the bottom of
                            // the loop then moves past both, so roleKeys and headerSizes stay
                            // parallel.
                            i++;
                            ButtonDrawer.createButton("rolestatelal" + roleIndex + "kaiqi2", 2, 2937, 2937);
                            String buttonName2 = "rolestatelal" + roleIndex + "kaiqi2";
                            int buttonX2 = rectFrames2[0] + rectFrames2[2] + 5;
                            int entryY2 = CityBattleScreen.getEntryOffset("roleStatusList", roleIndex) + rectFrames2[1];
                            ButtonDrawer.placeButton("rolestatecomm", buttonName2, buttonX2, (itemHeight - DrawHelper.heightOf(2)) / 2 + entryY2);
                            arrComIndex[i] = "rolestatelal" + roleIndex + "kaiqi2";
                            intsIndex[i] = roleIndex;
                        } else {
                            itemHeight += 10;
                            ButtonDrawer.createButton(android.support.v13.app.a_2.g("rolestatelal", roleIndex, "weidakai"), 2, 2957, 2957);
                            String buttonName = "rolestatelal" + roleIndex + "weidakai";
                            int buttonX = rectFrames2[0] + rectFrames2[2] + 5;
                            int entryY = CityBattleScreen.getEntryOffset("roleStatusList", roleIndex) + rectFrames2[1];
                            ButtonDrawer.placeButton("rolestatecomm", buttonName, buttonX, (itemHeight - DrawHelper.heightOf(2)) / 2 + entryY);
                            arrComIndex[i] = "rolestatelal" + roleIndex + "weidakai";
                            intsIndex[i] = roleIndex;
                        }
                    }
                    i++;
                }
                roleKeys = arrComIndex;
                headerSizes = intsIndex;
            }
        } else {
            // With no command times, all button groups are cleared and no rows are added.
            // layoutBaseCommands still runs in both cases.
            ButtonDrawer.clearGroups();
            ButtonDrawer.resetGroup("rolestatecomm", true);
        }
        layoutBaseCommands();
    }

	public static int comRectX;

	public static long[][] achieveValues;

	public static int completedCount;

	public static boolean[] activated;

	public static short[] frameSprites;

	public static String[] descriptions;

    public static int rowStart;

	// 数据加载函数
	public static void loadData(String data){
		DrawHelper.waiting = false;
		// 读取基础数据（短整型、长整型、字符串等）
		completedCount = 0;
		boolean isFlag = BaseIO.readBoolean(data);
		short value1 = BaseIO.readShort(data);
		long longValue = BaseIO.readLong(data);
		String existingItems = BaseIO.readUTF(data);

		// 读取数组长度
		short arrayLength = BaseIO.readShort(data);

		// 初始化所有数组
		long[] longArray1 = new long[arrayLength];
		String[] stringArray1 = new String[arrayLength];
		byte[] byteArray1 = new byte[arrayLength];
		String[] stringArray2 = new String[arrayLength];
		String[] stringArray3 = new String[arrayLength];
		String[] stringArray4 = new String[arrayLength];
		boolean[] booleanArray1 = new boolean[arrayLength];
		long[] longArray2 = new long[arrayLength];
		short[] shortArray1 = new short[arrayLength];
		boolean[] booleanArray2 = new boolean[arrayLength];
		byte[] byteArray2 = new byte[arrayLength];
		String[] stringArray5 = new String[arrayLength];

		// 循环读取数组元素数据
		for (int i = 0; i < arrayLength; i++) {
			longArray1[i] = BaseIO.readLong(data);
			byteArray1[i] = BaseIO.readByte(data);
			stringArray1[i] = BaseIO.readUTF(data);
			stringArray2[i] = BaseIO.readUTF(data);
			stringArray3[i] = BaseIO.readUTF(data);
			stringArray4[i] = BaseIO.readUTF(data);
			booleanArray1[i] = BaseIO.readBoolean(data);
			shortArray1[i] = BaseIO.readShort(data);
			longArray2[i] = BaseIO.readLong(data);

			// If no entry's first long equals the header key, selectedId keeps its earlier value;
			// if several match, the last one wins.
			if (longValue == longArray1[i]) {
				selectedId = longArray2[i];
			}

			// 额外读取字节和UTF字符串
			byte tempByte = BaseIO.readByte(data);
			String tempString = BaseIO.readUTF(data);
			byteArray2[i] = tempByte;

			// 条件判断赋值
			if (tempByte == 1) {
				booleanArray2[i] = false;
			} else {
				booleanArray2[i] = true;
			}
			stringArray5[i] = tempString;

			// 统计布尔数组中true的数量
			if (booleanArray1[i]) {
				completedCount++;
			}
		}

		// 根据初始标志赋值给对应数组
		if (isFlag) {
			RolePanel.groupId = value1;
			RolePanel.currentTitle = existingItems;
			RolePanel.currentTitleId = longValue;
			RolePanel.comValues = longArray1;
			RolePanel.groupTitles2 = stringArray1;
			RolePanel.byteBuffer = byteArray1;
			RolePanel.descriptions = stringArray2;
			RolePanel.achieveDescs2 = stringArray3;
			RolePanel.achieveDescs = stringArray4;
			RolePanel.comGroupEnabled = booleanArray1;
			RolePanel.frameSprites = shortArray1;
			RolePanel.itemLinkIds = longArray2;
			RolePanel.activated = booleanArray2;
			RolePanel.itemTypes = byteArray2;
			RolePanel.conditionTexts = stringArray5;
			// the titles page counts the titles held against this total (drawPage: "称号总数")
			RolePanel.dragX = arrayLength;
			// a held title's view offers its activation (drawAchieveInfo's relive button; inferred: the
			// view's poll sends the activation on button 0 only for a held title, else it goes back)
			RolePanel.reliveFlags = booleanArray1;
			// the info page's title button finds the worn title's descriptions by its name in this list
			RolePanel.titleNames = stringArray1;
		}

		// 根据groupCount判断
		if (groupCount == 1) {
			commandLevels = DrawHelper.indexOf(
					RolePanel.achievementIcons[RolePanel.achieveGroup][RolePanel.gridIndex],
					RolePanel.groupTitles2);
			RolePanel.viewMode = 2;
			// If the title is missing from groupTitles2, the index from indexOf is used unchecked
			// in achieveDescs2 and achieveDescs.
			RolePanel.drawAchieveInfo(RolePanel.achieveDescs2[commandLevels]
					+ "\n \n " + RolePanel.achieveDescs[commandLevels], 0);
			RolePanel.achieveMode = 2;
		} else if (groupCount == 0) {
			RolePanel.layoutGrid("callcomgroup", RolePanel.buttonRect[0],
					RolePanel.buttonRect[1], RolePanel.buttonRect[2],
					RolePanel.buttonRect[3], (short) 8087, comValues.length);
		}
	}

	/**
	 * Returns -1 while the panel stays open; any other value is passed back from a child page. A
	 * waiting dialog or popup takes every frame until it closes, so page states are not advanced
	 * meanwhile.
	 */
	public static int updateState() {
		if (DrawHelper.waiting) {
			if (DrawHelper.pollConfirm() >= 0)
				DrawHelper.waiting = false;
			return -1;
		}
		if (DrawHelper.isPopupShown()) {
			if (DrawHelper.updatePopup() == 0)
				DrawHelper.waiting = false;
			return -1;
		}
		if (RolePanel.pageState == (byte) 1) {
			int ret = runRoleCommand();
			if (ret == 0)
				return ret;
			else if (ret == 10)
				RolePanel.pageState = (byte) 7;
		} else if (RolePanel.pageState == (byte) 2) {
			int ret = IndexMath.pollPopMenu("comlistpopmenu");
			if (ret == -2)
				RolePanel.pageState = (byte) 1;
			else if (ret == 0) {
				RolePanel.pageState = (byte) 1;
				if (RolePanel.activeTab == 4) {
					BaseRes.clearSprite("chenhaozhuanhuan", true);
					int startX = RolePanel.comRectX + BaseRes.getResWidth(8791, 0) / 5;
					int startY = RolePanel.comRectY + (BaseRes.getResHeight(8791, 0) * 5 / 6);
					BaseRes.newSprite("chenhaozhuanhuan", 8791, startX,	startY);
					BaseRes.playSprite("chenhaozhuanhuan", 0, 1);
				}
				// 成就-领取奖励
				else if (RolePanel.activeTab == 3) {
					// currentPage is 1-based, so with currentPage 2, pageSize 6 and selectedSlot 1
					// the reward index is 7.
					int rewardIndex = ((RolePanel.currentPage - 1) * RolePanel.pageSize)
							+ RolePanel.selectedSlot;
					requestGainAward(
							RolePanel.achieveRewards[RolePanel.achieveGroup][rewardIndex],
							null);
					DrawHelper.showWaiting(
							CityBattleScreen.localize(
									2416, "di_\u9886\u53d6\u5956\u52b1\u4e2d", null));
				}
				else if (RolePanel.activeTab == 2) {
					// List rows start with the claimable icons, so later rows are offset by their
					// count to index flagBytes. With 3 icons, row 5 maps to entry 2.
					int selected = RolePanel.highlightIndex
							- RolePanel.claimableIcons.length;
					RolePanel.pendingAction = (byte) 0;
					BuildPage.beginSelection(
							RolePanel.flagBytes[selected], 
							4418);
					RolePanel.pageState = (byte) 3;
				}
			} else if (ret == 1) {
				if (RolePanel.activeTab == 2)
					RolePanel.pageState = (byte) 1;
			} else if (ret == 2) {
				RolePanel.pageState = (byte) 1;
			} else
				return -1;
		} else if (RolePanel.pageState == (byte) 3) {
			int ret = BuildPage.runPropAction();
			if (ret != 0)
				return ret;
			RolePanel.pageState = (byte) 1;

			// commandTimes and the status list are cleared before refreshMainPanel, so the list is
			// built again from fresh data.
			commandTimes = null;

			CityBattleScreen.removeList("roleStatusList");
			AutoSettingsStore.ButtonDrawer.setButtonState("rolestatecomm", true);
			refreshMainPanel();
			// the list is asked for again (4416), as after a cancel: a popup left without a use
			// brings no reply that fills it
			loadListData();
		} else if (RolePanel.pageState == (byte) 4) {
			int ret = DrawHelper.pollConfirm();
			if (ret != 0) {
				if (ret == 1)
					RolePanel.pageState = (byte) 1;
				else
					return ret;
			} else {
				RolePanel.pendingAction = (byte) 1;
				DrawHelper.showWaiting(
						CityBattleScreen.localize(
								1806, "di_\u6807\u9898\u53d6\u6d88\u72b6\u6001", null));
				// The selected row is offset by the icon count here too, so that commandTimes and
				// flagBytes refer to the same entry.
				CityBattleScreen.sendRoleStatus(
						(int) commandTimes[CityBattleScreen.handleItemListInput("roleStatusList")
								- RolePanel.claimableIcons.length],
						RolePanel.flagBytes[CityBattleScreen.handleItemListInput("roleStatusList")
								- RolePanel.claimableIcons.length],
						RolePanel.pendingAction, 0);
				refreshMainPanel();
				// the cancel's reply (CityBattleScreen.handleResponse) carries no status list: the
				// list is asked for again (4416), as the status tab does when it opens
				loadListData();
				RolePanel.pageState = (byte) 1;
			}
		} else if (RolePanel.pageState == (byte) 5) {
			int ret = GameDialogUi.pollIlluChoice();
			if (ret != 0)
				return ret;
			RolePanel.pageState = (byte) 1;
		} else if (RolePanel.pageState == (byte) 7) {
			int ret = update();
			if (ret == 0)
				RolePanel.pageState = (byte) 1;
		} else if (RolePanel.pageState == (byte) 8){
			if(AwardPanel.updateAwardState() == 0) {
				RolePanel.pageState = (byte) 1;
			}
		}

		return -1;
	}

	public static int updateAchieveDisplay() {
		if (GameDialogUi.checkNewsReturn() == 0)
			return 1;
		if (RolePanel.viewMode == 2) {
			int result = AutoSettingsStore.ButtonDrawer.updateScroll("achieveInfoPanel", 3);
			// The condition holds only when result is 2, so input is cleared only for that result.
			if ((result == 2 || AutoSettingsStore.ButtonDrawer
					.getPanelData("achieveInfoPanel")[3] >= AutoSettingsStore.ButtonDrawer
					.getPanelData("achieveInfoPanel")[7])
					&& result == 2)
				BaseInput.clearState();
			result = AutoSettingsStore.ButtonDrawer.updateScroll("CallConditionInfoPanel", 3);
			if ((result == 2 || AutoSettingsStore.ButtonDrawer
					.getPanelData("CallConditionInfoPanel")[3] >= AutoSettingsStore.ButtonDrawer
					.getPanelData("CallConditionInfoPanel")[7])
					&& result == 2)
				BaseInput.clearState();
		}
		// The info text is wrapped 25 pixels inside the panel's right edge: 10 here plus 15 below.
		int rightBound = GameDialogUi.panelRect[2] - 10;
		int result = AutoSettingsStore.ButtonDrawer.pollButton("achirecivereturn");
		if (result >= 0) {
			if (RolePanel.viewMode == 2)
				return result;
			else
				return 1;
		} else {
			result = AutoSettingsStore.ButtonDrawer.pollButton("AchireceiveCom");
			// Claiming needs a non-empty description and state 2. With an icon too, button 0 shows
			// the title and button 1 claims; without an icon the button claims directly. An icon
			// with no claimable reward only shows the title.
			if (result >= 0) {
				if (RolePanel.achievementIcons[RolePanel.achieveGroup][RolePanel.gridIndex]
						.equals("")
						|| RolePanel.achievementDescriptions[RolePanel.achieveGroup][RolePanel.gridIndex]
								.equals("")
						|| RolePanel.achieveStates[RolePanel.achieveGroup][RolePanel.gridIndex] != (byte) 2) {
					if (!RolePanel.achievementDescriptions[RolePanel.achieveGroup][RolePanel.gridIndex]
							.equals("")
							&& RolePanel.achieveStates[RolePanel.achieveGroup][RolePanel.gridIndex] == (byte) 2) {
						int rewardIndex = ((RolePanel.currentPage - 1) * RolePanel.pageSize)
								+ RolePanel.selectedSlot;
						requestGainAward(
								RolePanel.achieveRewards[RolePanel.achieveGroup][rewardIndex],
								null);
						DrawHelper.showWaiting(
								CityBattleScreen.localize(
										2416, "di_\u9886\u53d6\u5956\u52b1\u4e2d", null));
					} else if (!RolePanel.achievementIcons[RolePanel.achieveGroup][RolePanel.gridIndex]
							.equals("")) {
						if (RolePanel.achieveDescs == null
								|| RolePanel.groupTitles2 == null) {
							// Title data is not loaded yet. groupCount 1 makes loadData open the
							// info view once the list arrives.
							RolePanel.groupCount = 1;
							RolePanel.requestNicknameList(-100L, null);
							DrawHelper.showWaiting(
									CityBattleScreen.localize(
											2431, "di_\u8bf7\u6c42\u79f0\u53f7\u6570\u636e", null));
						} else {
							commandLevels = DrawHelper.indexOf(
									RolePanel.achievementIcons[RolePanel.achieveGroup][RolePanel.gridIndex],
									RolePanel.groupTitles2);
							RolePanel.viewMode = 2;
							RolePanel.drawAchieveInfo(
									RolePanel.achieveDescs2[commandLevels]
											+ "\n \n "
											+ RolePanel.achieveDescs[commandLevels],
									0);
							RolePanel.achieveMode = 2;
						}
					}
				} else if (result == 0) {
					if (RolePanel.groupTitles2 != null
							&& RolePanel.achieveDescs != null) {
						commandLevels = DrawHelper
								.indexOf(RolePanel.achievementIcons[RolePanel.achieveGroup][RolePanel.gridIndex],
										RolePanel.groupTitles2);
						RolePanel.viewMode = 2;
						RolePanel
								.drawAchieveInfo(RolePanel.achieveDescs2[commandLevels]
										+ "\n \n "
										+ RolePanel.achieveDescs[commandLevels],
										0);
						RolePanel.achieveMode = 2;
					} else {
						RolePanel.groupCount = 1;
						RolePanel.requestNicknameList(-100L, null);
						DrawHelper.showWaiting(
								CityBattleScreen.localize(
										2431, "di_\u8bf7\u6c42\u79f0\u53f7\u6570\u636e", null));
					}
				} else if (result == 1) {
					int rewardIndex = ((RolePanel.currentPage - 1) * RolePanel.pageSize)
							+ RolePanel.selectedSlot;
					requestGainAward(
							RolePanel.achieveRewards[RolePanel.achieveGroup][rewardIndex],
							null);
					DrawHelper.showWaiting(
							CityBattleScreen.localize(
									2416, "di_\u9886\u53d6\u5956\u52b1\u4e2d", null));
				}
			}
			if (RolePanel.viewMode == 0) {
				String world = RolePanel.achievementTitles[RolePanel.achieveGroup][RolePanel.gridIndex];
				DrawHelper.setInfoText(world, rightBound - 15);
			} else if (RolePanel.viewMode == 1) {
				DrawHelper.setInfoText(
						RolePanel.achievementTitles[RolePanel.achieveGroup][RolePanel.gridIndex],
						rightBound - 15);
				// The subtitle is shown only when its bracketed width reaches rightBound;
				// otherwise the title alone is shown.
				if (rightBound
						- BasePaint
								.getStringWidth("\n("
										+ RolePanel.achievementSubtitles[RolePanel.achieveGroup][RolePanel.gridIndex]
										+ ")") <= 0) {
					DrawHelper
							.setInfoText(android.support.v13.app.a_2.p("(")
									.append(RolePanel.achievementSubtitles[RolePanel.achieveGroup][RolePanel.gridIndex])
									.append(")").toString(), rightBound - 15);
					int temp = GameDialogUi.fontHeight;
				}
			} else if (RolePanel.viewMode == 2)
				DrawHelper.setInfoText(RolePanel.achieveDescs2[commandLevels],
						rightBound - 15);
			return -1;
		}
	}

 public static int achieveIndex;

 public static int currentMinistry;

 public static byte curMinistry;

 public static int orderType;

 public static long[][] commandTimeLists2;

 public static long[][] commandTimeLists3;

 public static int countPage;

 public static int listRowH;

 public static int listTop;

 public static int[] colors;

 public static boolean touchMode;

 public static boolean focusActive;

 public static String messageText;

 /**
  * Draws one frame of the role panel: the backdrop, the tab strip, the hint sprites on the tabs,
  * then the content of the active tab (0 to 6). Any other tab value draws only the shared chrome.
  */
 public static void drawRolePanel() {
  GameDialogUi.drawTransparentImage();
  // The frame is centred on the screen. With the defaults, x is (screenWidth - 480) / 2, so on an
  // 800-wide screen it starts at 160.
  IndexMath.drawPanel((GameDialogUi.screenWidth - panelHeight) / 2, (GameDialogUi.screenHeight - panelWidth2) / 2, panelHeight, panelWidth2, 8099);
  CityBattleScreen.drawPanel("roleMainlablepanel");
  // hint sprites on the achievement tab (slot 3) and the title tab (slot 4)
  if (GameData.achieveTabHint && RolePanel.defaultFlags[0] && dirty) {
   int achieveTabX = CityBattleScreen.skillIconRect("roleMainlablepanel", 3)[0];
   int achieveIconX = BaseRes.getResWidth(10254, 0) / 2 + achieveTabX;
   int achieveTabY = CityBattleScreen.skillIconRect("roleMainlablepanel", 3)[1];
   BaseRes.newSprite("chengjiutab", 1151, achieveIconX, BaseRes.getResHeight(10254, 0) / 2 + achieveTabY - 5);
   BaseRes.playSprite("chengjiutab", 0, -1);
   BaseRes.runSprite("chengjiutab");
   BaseRes.drawSprite("chengjiutab", 0);
  }
  if (GameData.titleTabHint && RolePanel.defaultFlags[1] && dirty) {
   int titleTabX = CityBattleScreen.skillIconRect("roleMainlablepanel", 4)[0];
   int titleIconX = BaseRes.getResWidth(10254, 0) / 2 + titleTabX;
   int titleTabY = CityBattleScreen.skillIconRect("roleMainlablepanel", 4)[1];
   BaseRes.newSprite("chenhaotab", 1151, titleIconX, BaseRes.getResHeight(10254, 0) / 2 + titleTabY - 5);
   BaseRes.playSprite("chenhaotab", 0, -1);
   BaseRes.runSprite("chenhaotab");
   BaseRes.drawSprite("chenhaotab", 0);
  }
  ButtonDrawer.runCommand("Role_Base_Cmd");
  // the return and ranking buttons under the tab's content and its popups
  ButtonDrawer.drawGroup("Role_Base_Cmd");
  switch (activeTab) {
   case 0:
    drawRoleInfoPanel();
    break;
   case 3:
    switch (achieveMode) {
     case 1:
      drawAchieve();
      break;
     case 2:
      // Clearing dirty here stops both tab hint sprites from being drawn on later frames while the
      // achievement detail is open.
      dirty = false;
      drawAchieve();
      drawInfoPanel();
      break;
     default:
      break;
    }
    break;
   case 4:
    switch (callMode) {
     case 0:
      drawPage();
      break;
     case 1:
      // Same rule as the achievement tab: the detail and overlay modes switch off the tab hints.
      dirty = false;
      drawPage();
      drawInfoPanel();
      break;
     case 2:
      dirty = false;
      drawPage();
      GameData.drawOverlay();
      break;
     default:
      break;
    }
    break;
   case 2: {
    // A null commandTimes means the data has not arrived yet. The empty-list branch then shows the
    // requesting text instead of the empty-list text.
    needsReload = commandTimes == null;
    int[] listRect = CityBattleScreen.findEntryByName("roleStatusList");
    if (listRect != null) {
     int x = listRect[0];
     int y = listRect[1];
     int w = listRect[2];
     int h = listRect[3];
     BasePaint.setFont(0, GameDialogUi.marginSmall);
     // All three checks are needed, because the row loop reads commandTimes.length and
     // groupTitles.
     if (CityBattleScreen.countFilledSlots("roleStatusList") <= 0 || commandTimes == null || groupTitles == null) {
      DrawHelper.drawFrame(5, x, y, w, h);
      DrawHelper.drawText(needsReload ? CityBattleScreen.localize(219, "di_请求中", null) : CityBattleScreen.localize(5, "di_列表为空", null), x + 5, y + 10, 8321219, 0, 0);
     } else {
      CityBattleScreen.drawRowRect("roleStatusList", x + w + 5, y, h);
      int textX = x + 5;
      RolePanel.rowHeight = GameDialogUi.fontHeight + 6;
      int scroll = listRect[4];
      // The caller's clip is saved and is restored after the rows. The list clip reaches 5 px
      // above and below the list so highlights on the edge rows are not cut off.
      int[] clip = BasePaint.getClip();
      BasePaint.setClip(x, y - 5, w, h + 10);
      w = listRect[2];
      DrawHelper.widthOf(2);
      int borderHeight = DrawHelper.getLineHeight(8);
      // The row height is rebuilt for every row. It starts at fontHeight + 3, may be raised to a
      // floor based on the border line height, then gets 5 added. With fontHeight 20 and
      // borderHeight 10, 23 is above 18, so no floor applies and the row ends at 28.
      for (int i = 0; i < CityBattleScreen.countFilledSlots("roleStatusList"); i++) {
       RolePanel.rowHeight = GameDialogUi.fontHeight + 3;
       if (GameDialogUi.needsRefresh && RolePanel.rowHeight <= 8 + borderHeight) RolePanel.rowHeight = 8 + borderHeight;
       else if (RolePanel.rowHeight <= 8 + borderHeight) RolePanel.rowHeight = 2 + borderHeight;
       RolePanel.rowHeight += 2 + 3;
       int ciry = CityBattleScreen.getEntryOffset("roleStatusList", i) - 2;
       boolean isCursor = (CityBattleScreen.getIntValue("roleStatusList") == i);
       // skip rows outside the visible scroll window
       if (RolePanel.rowHeight * 2 + ciry - scroll <= 0 || ciry - scroll > h) continue;
       int y1 = ciry + y;
       int y3 = y1 - scroll;
       // The first itemFlags - commandTimes.length rows are plain entries taken from
       // claimableIcons. Later rows map to idx from 0 up, so achieveIds and groupTitles must cover
       // every idx that can occur.
       if (i < itemFlags - commandTimes.length) {
        int cutW = w - (DrawHelper.widthOf(2) + 10);
        StringBuilder lft = RowLayout.layResMax(RolePanel.rowHeight, 4, 5, x, y3, cutW);
        TextUtil2.appendIndex(i, 1, lft, "、");
        String title = lft.append(claimableIcons[i]).toString();
        int textY = LayoutMath.centerTextY(RolePanel.rowHeight + 3, 2, y3);
        BasePaint.setColor(isCursor ? 8321219 : GameDialogUi.colors[2]);
        BasePaint.drawString(title, textX, textY, 0);
        if (isCursor)
         DrawHelper.drawFrame(3, x - 2, y1 - 3 - scroll, cutW + 4, RolePanel.rowHeight + 3 * 3);
       } else {
        int idx = i - (itemFlags - commandTimes.length);
        int cutW;
        // Rows with time left give up two margins of width to make room for the countdown. The
        // time value is divided by 1000 before formatting.
        if (getLeftTime(achieveIds[idx]) > 0L) {
         cutW = w - (DrawHelper.widthOf(2) + 10) * 2;
         String title1 = android.support.v13.app.a_2.o(RowLayout.layResMax(RolePanel.rowHeight, 3, 5, x, y3, cutW), groupTitles[idx], "    ");
         StringBuilder timeLeft = new StringBuilder();
         DrawCalls.buildText(1805, "di_标题剩余时间", null, timeLeft, "：");
         String timeS = timeLeft.append(DrawHelper.formatDuration(getLeftTime(achieveIds[idx]) / 1000L)).toString();

         // The prefix width is measured from a one-digit sample, so the title after it starts at a
         // fixed x whatever the row number.
         int mWidth = BasePaint.getStringWidth("8、");
         String numName = LayoutUtil.formatIndex(i, 1, ColorText.colorTag(isCursor ? 8321219 : GameDialogUi.colors[2]), "、");
         int textY = (RolePanel.rowHeight + 3 - BasePaint.getFontHeight()) / 2 + y3;

         BasePaint.drawString(numName, textX, textY, 0);
         int sWidth = BasePaint.getStringWidth(title1 + timeS);

         int pWidth = cutW - 5;
         // Text that fits is drawn plainly. Wider text goes through drawButtonLabel only on the
         // cursor row, and other rows draw it with the same width limit.
         if (sWidth < pWidth)
          DrawHelper.drawText(android.support.v13.app.a_2.i(title1, timeS), textX + mWidth, LayoutMath.centerTextY(RolePanel.rowHeight + 3, 2, y3), pWidth - mWidth, isCursor ? 8321219 : GameDialogUi.colors[2]);
         else {
          if (isCursor) {
           String numName2 = ColorText.colorTag(8321219).append(achieveIds[idx]).append(groupTitles[idx]).toString();
           ButtonDrawer.drawButtonLabel(numName2, android.support.v13.app.a_2.i(title1, timeS), textX + mWidth, LayoutMath.centerTextY(RolePanel.rowHeight + 3, 2, y3), cutW - 10 - mWidth, true, 8321219);
          } else
           DrawHelper.drawText(android.support.v13.app.a_2.i(title1, timeS), textX + mWidth, LayoutMath.centerTextY(RolePanel.rowHeight + 3, 2, y3), pWidth - mWidth, isCursor ? 8321219 : GameDialogUi.colors[2]);
         }
        } else {
         cutW = w - (DrawHelper.widthOf(2) + 10);
         StringBuilder timeLeft = RowLayout.layResMax(RolePanel.rowHeight, 3, 5, x, y3, cutW);
         // The displayed number is one-based: row 0 shows as 1.
         int number = i + 1;
         String title0 = timeLeft.append(number).append("、")
           .append(groupTitles[idx]).append("(")
           .append(CityBattleScreen.localize(1924, "di_标题未开启", null))
           .append(")").toString();
         int mWidth = BasePaint.getStringWidth(title0);
         int pWidth = cutW - 10;

         if (mWidth < pWidth)
          DrawHelper.drawText(title0, textX, LayoutMath.centerTextY(RolePanel.rowHeight + 3, 2, y3), cutW - 5, isCursor ? 8321219 : GameDialogUi.colors[2]);
         else {
          if (isCursor) {
           String numName2 = "" + number + (int) achieveIds[idx] + groupTitles[idx];
           ButtonDrawer.drawButtonLabel(numName2, title0, textX, LayoutMath.centerTextY(RolePanel.rowHeight + 3, 2, y3), pWidth, true, isCursor ? 8321219 : GameDialogUi.colors[2]);
          } else
           DrawHelper.drawText(title0, textX, LayoutMath.centerTextY(RolePanel.rowHeight + 3, 2, y3), cutW - 5, isCursor ? 8321219 : GameDialogUi.colors[2]);
         }
        }

        if (isCursor) {
         getLeftTime(achieveIds[idx]);
         DrawHelper.drawFrame(3, x - 2, y1 - 3 - scroll, cutW + 4, RolePanel.rowHeight + 3 * 3);
        }
       }
      }
      ButtonDrawer.runCommand("rolestatecomm");
      ButtonDrawer.drawGroup("rolestatecomm");
      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
     }
     BasePaint.resetDefaultFont();
    }
   }
   break;
   case 1:
    drawTrends();
    break;
   case 5: {
    int j = BasePaint.getFontHeight();
    if (netLoading) {
      String l = CityBattleScreen.localize(2808, "di_联网数据载入中", null);
      int x = valneRen.game.AppCore.TextMetrics.alignX(l, panelRect2[2], 2, panelRect2[0]);
      int y = panelRect2[1] + panelRect2[3] / 2;
      DrawHelper.drawText(l, x, y, 0xCCCCCC, 0, 0);
    } else if (AwardPanel.dataType < 0) {
      String l = AwardPanel.dataTitle;
      int x = valneRen.game.AppCore.TextMetrics.alignX(l, panelRect2[2], 2, panelRect2[0]);
      int y = panelRect2[1] + panelRect2[3] / 2;
      DrawHelper.drawText(l, x, y, 0xCCCCCC, 0, 0);
    } else {
     int width = BaseRes.getResWidth(12337, 0);
     int height = BaseRes.getResHeight(12337, 0);
     // A null achievementLevels draws no cells. Only the first six entries are drawn, because
     // iconIds and ids each hold six values.
     int num = achievementLevels == null ? 0 : achievementLevels.length;
     int[] iconIds = new int[] { 12339, 12341, 12340, 12337, 12338, 12342 };
     // Index i pairs iconIds[i], ids[i] and ministryNames[i]. The order is not the type numbering,
     // for example index 0 is typeTwo.
     short[] ids = { AwardPanel.typeTwo, AwardPanel.typeOne, AwardPanel.typeThree, AwardPanel.typeFour, AwardPanel.typeFive, AwardPanel.typeSix };
     int labelHeight = j + 4;
     String jiStr = CityBattleScreen.localize(1586, "di_级", null);
     String unlockStr = CityBattleScreen.localize(2903, "di_级解锁", null);
     for (int i = 0; i < num; i++) {
      short[] r = achievementLevels[i];
      if (i < 6) {
       DrawHelper.drawFrame(4, r[0] - 2, r[1] - 2, r[2] + 4, r[3] + 4);
       BaseRes.drawPng(iconIds[i], r[0], r[1], 0);
       short curLevel = AwardPanel.getLevel(ids[i]);
       String levelStr = android.support.v13.app.a_2.d(curLevel, jiStr);
       // A zero level whose required item level is above the current typeOne level shows an unlock
       // requirement. That requirement is named with ministryNames[1], the name paired with
       // typeOne.
       if (curLevel == 0 && AwardPanel.getUnlockLevel(ids[i]) > AwardPanel.getLevel(AwardPanel.typeOne))
        levelStr = ministryNames[1] + (int) AwardPanel.getUnlockLevel(ids[i]) + unlockStr;
       int titleY = r[1] + r[3] - labelHeight;
       DrawHelper.drawFrame(19, r[0], titleY, r[2], labelHeight);
       BasePaint.setColor(0xCCCCCC);
       int textX = valneRen.game.AppCore.TextMetrics.alignX(levelStr, r[2], 2, r[0]);
       a_2.b(labelHeight, j, 2, titleY, levelStr, textX, 0);

       String lStr = ministryNames[i];
       int textX2 = valneRen.game.AppCore.TextMetrics.alignX(lStr, width, 2, r[0]);
       DrawHelper.drawText(lStr, textX2, r[1] + height + 5, 0xCCCCCC, 0, 0);
       int idx = AwardPanel.indexOfId(ids[i]);
       // An id not found in AwardPanel gets state 0, so no corner badge is drawn. State 1 puts the
       // badge in the cell's top-right corner.
       int state = idx >= 0 ? AwardPanel.enabledFlags[idx] : (byte) 0;
       if (state == 1) {
        int iconW = BaseRes.getResWidth(10691, 0);
        BaseRes.getResHeight(10691, 0);
        BaseRes.drawPng(10691, r[0] + r[2] - iconW, r[1], 0);
       }
      }
     }
    }

    short[] rect = commandPanelRect;
    // Tabs 5 and 6 both draw this spinner row from commandPanelRect. It uses elements 0, 1, 4 and
    // 2 in that order.
    DrawHelper.drawSpinnerRow(rect[0], rect[1], rect[4], rect[2], 2659, selectedIndex == 6);
   }
   break;
   case 6: {
    short[] rect = commandPanelRect;
    DrawHelper.drawSpinnerRow(rect[0], rect[1], rect[4], rect[2], 2659, selectedIndex == 6);
    switch (CityBattleScreen.accountName2) {
     case 1:
      DrawHelper.drawHighlightBar(8321219);
      break;
     case 2:
      switch (CityBattleScreen.layoutMode) {
       case 0:
        CityBattleScreen.drawPanel();
        break;
       case 1: {
        CityBattleScreen.drawPanel();
        int j = GameDialogUi.fontHeight;
        GameDialogUi.drawMessageFrameIcon((short) 12676);
        DrawHelper.drawSpinnerRow(CityBattleScreen.closeButtonRect[0], CityBattleScreen.closeButtonRect[1], CityBattleScreen.closeButtonRect[4], CityBattleScreen.closeButtonRect[2], 2547, CityBattleScreen.pressedCommandButton == 1);
        DrawHelper.drawSpinnerRow(CityBattleScreen.confirmButtonRect[0], CityBattleScreen.confirmButtonRect[1], CityBattleScreen.confirmButtonRect[4], CityBattleScreen.confirmButtonRect[2], 2570, CityBattleScreen.pressedCommandButton == 2);
        int num = CityBattleScreen.findFreeSlot("COMMANDER_COMMAND");
        DrawHelper.setFontSize(8);
        int gapY = ButtonDrawer.getButtonRects("COMMANDER_INFOPANEL")[5];
        DrawHelper.drawFrame(5, CityBattleScreen.commandTitleRect[0], CityBattleScreen.commandTitleRect[1], CityBattleScreen.commandTitleRect[2], CityBattleScreen.commandTitleRect[3]);
        // grid title
        String sName = CityBattleScreen.localize(3173, "di_选择将领任命为帅", null);
        BasePaint.setColor(13879753);
        int tx = valneRen.game.AppCore.TextMetrics.alignX(sName, CityBattleScreen.commandTitleRect[2], 2, CityBattleScreen.commandTitleRect[0]);
        a_2.b(CityBattleScreen.commandTitleRect[3], j, 2, CityBattleScreen.commandTitleRect[1], sName, tx, 0);
        // close and confirm stand at the title strip's ends (GameDialogUi.buttonY): drawn again over it
        DrawHelper.drawSpinnerRow(CityBattleScreen.closeButtonRect[0], CityBattleScreen.closeButtonRect[1], CityBattleScreen.closeButtonRect[4], CityBattleScreen.closeButtonRect[2], 2547, CityBattleScreen.pressedCommandButton == 1);
        DrawHelper.drawSpinnerRow(CityBattleScreen.confirmButtonRect[0], CityBattleScreen.confirmButtonRect[1], CityBattleScreen.confirmButtonRect[4], CityBattleScreen.confirmButtonRect[2], 2570, CityBattleScreen.pressedCommandButton == 2);
        DrawHelper.drawFrame(5, CityBattleScreen.commandListRect[0], CityBattleScreen.commandListRect[1], CityBattleScreen.commandListRect[2], CityBattleScreen.commandListRect[3]);
        int[] qualityColors = new int[] {13879753, 12765440, 13244697, 10692264, 16737792};
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(CityBattleScreen.commandListRect[0], CityBattleScreen.commandListRect[1], CityBattleScreen.commandListRect[2], CityBattleScreen.commandListRect[3]);
        int rowIndex = 0;
        // rowIndex always equals i / columns. With 4 columns, slots 0 to 3 are row 0 and slots 4
        // to 7 are row 1.
        for (int i = 0; i < num; i++) {
         if (i > 0) {
          int columns = CityBattleScreen.columns;
          if (i % columns == 0)
           rowIndex = i / columns;
         }
         BasePaint.setColor(13879753);
         String slotName = "commander_command" + i;
         int cellX = CityBattleScreen.lookupValue("COMMANDER_COMMAND", slotName);
         // Cells are 100 high with a 10 px gap, so each row steps 110 px. gapY is taken from the
         // info panel's button rects and shifts the whole grid up.
         int cellY = CityBattleScreen.commandListRect[1] + 10 + rowIndex * (100 + 10) - gapY;
         CityBattleScreen.setSlotPosition("COMMANDER_COMMAND", slotName, cellX, cellY);
         DrawHelper.drawFrame(31, cellX, cellY, 90, 100);
         // A negative key marks an empty slot, which is drawn with the do-not-appoint label and a
         // placeholder icon.
         if (CityBattleScreen.candidateIds[i] < 0L) {
          // empty slot
          String s5 = CityBattleScreen.localize(3243, "di_不任命", null);
          int sx5 = valneRen.game.AppCore.TextMetrics.alignX(s5, 90, 2, cellX);
          BasePaint.drawString(s5, sx5, cellY + 100 - j - 10, 0);
          int iconW = BaseRes.getResWidth(8577, 0);
          int iconH = BaseRes.getResHeight(8577, 0);
          int drawx2 = Align.center(90, iconW, 2, cellX);
          int drawy2 = Align.center(100, iconH, 2, cellY);
          TextUtil2.drawPngAt(j, 2, drawy2, 8577, drawx2, 0);
          if (i == CityBattleScreen.chosenIndex) {
           // The highlight reaches 3 px past each side of the 90x100 cell, which gives 96x106.
           DrawHelper.drawFrame(11, cellX - 3, cellY - 3, 96, 106);
          }
         } else {
          int w = BaseRes.getResWidth(CityBattleScreen.candidateIcons[i], 0);
          int h = BaseRes.getResHeight(CityBattleScreen.candidateIcons[i], 0);
          int drawx0 = Align.center(90, w, 2, cellX);
          int drawy0 = cellY + 15;
          BaseRes.drawPng(CityBattleScreen.candidateIcons[i], drawx0, drawy0, 0);
          // The first call's return value is used as the width, so the second call can right-align
          // the value to the portrait's right edge.
          int powerW = DrawHelper.drawClippedAt(6, CityBattleScreen.candidatePowers[i], -1, 0, 0, false);
          int drawx1 = w + drawx0;
          int drawy1 = h + drawy0 - DrawHelper.getLineSpacing(6);
          DrawHelper.drawClippedAt(6, CityBattleScreen.candidatePowers[i], -1, drawx1 - powerW, drawy1, true);
          int sx2 = valneRen.game.AppCore.TextMetrics.alignX(CityBattleScreen.candidateNames[i], 90, 2, cellX);
          int sy2 = DrawMath.offsetY(cellY, 100, j, -10);
          // qualityLevels must stay in 0 to 4, the range of qualityColors.
          BasePaint.setColor(qualityColors[CityBattleScreen.candidateRanks[i]]);
          BasePaint.drawString(CityBattleScreen.candidateNames[i], sx2, sy2, 0);
          if (CityBattleScreen.candidateFree[i] == 0) {
           TextUtil2.drawPngAt(BaseRes.getResHeight(12653, 0), 2, drawy0, 12653, LayoutMath.alignEnd(12653, 0, 2, drawx1), 0);
          }
          if (CityBattleScreen.candidateStates[i] == 6) {
           TextUtil2.drawPngAt(BaseRes.getResHeight(8220, 0), 2, drawy0, 8220, LayoutMath.alignEnd(8220, 0, 2, drawx0), 0);
          }
          if (i == CityBattleScreen.chosenIndex) {
           DrawHelper.drawFrame(11, cellX - 3, cellY - 3, 96, 106);
          }
         }
        }
        // The caller's clip is restored so later drawing is not confined to the grid area.
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
       } break;
       case 2:
        CityBattleScreen.drawPanel();
        CityBattleScreen.drawSkillPanel();
        break;
       case 3:
        CityBattleScreen.drawPanel();
        switch (CityBattleScreen.lastIndex2) {
         case 1:
          CityBattleScreen.drawProgressPanel();
          break;
         case 2:
          CityBattleScreen.drawProgressPanel();
          DrawHelper.drawHighlightBar(8321219);
          break;
         case 3:
          CityBattleScreen.drawProgressPanel();
          DrawHelper.drawHighlightBar(8321219);
          break;
         case 4:
          CityBattleScreen.dispatchPage();
          DrawHelper.drawHighlightBar(8321219);
          break;
         case 5:
          CityBattleScreen.dispatchPage();
          break;
        }
        break;
       case 4:
        CityBattleScreen.drawPanel();
        DrawHelper.drawHighlightBar(8321219);
        break;
       case 5:
        CityBattleScreen.drawPanel();
        DrawHelper.drawHighlightBar(8321219);
        break;
       case 6:
        CityBattleScreen.drawPanel();
        ButtonDrawer.closeRole();
        break;
       case 7:
        ButtonDrawer.openRole();
        break;
      }
      break;
     default:
      break;
    }
   }
   break;
  }
 }

  public static int gridX;

  public static int gridY;

  public static long achievementValues_long[][];

  public static long achieveTimes[][];

  public static short iconGroups[][];

  public static int columnWidth;

  public static int drawY;

  public static boolean hintShown;

  /** 成就 */
  public static void drawAchieve() {
    // Entries 0 to 3 are group tabs indexed by achieveGroup, 4 and 6 the left and right arrows,
    // and 7 the show toggle.
    String achievepagenames[] = {
        "repairBody", "mathHome", "manageCountry", "battleworld", "achieveleftbutton",
        "achieveinput", "ahieverightbutton", "showAchieve"};

    AutoSettingsStore.ButtonDrawer.activatePage("roleachievecommand");
    int buttonW = BaseRes.getResWidth(10248, 0);
    int buttonH = BaseRes.getResHeight(10248, 0);
    int arrowY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[4]);
    // The hover image 10251 is used only while a pointer position exists and lies on the button.
    BaseRes.drawPng(BaseInput.getPointX() != -1 && IndexMath.inRect(
        AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[4]), arrowY, buttonW, buttonH)
        ? 10251 : 10250,
        AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[4]), arrowY, 2);
    BaseRes.drawPng(BaseInput.getPointX() != -1 && IndexMath.inRect(
        AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[6]),
        AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[6]), buttonW, buttonH)
        ? 10251 : 10250,
        AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[6]), arrowY, 0);
    // The command page is active while the arrows are drawn, and the achievement page is active
    // afterwards.
    AutoSettingsStore.ButtonDrawer.activatePage("roleachievepage");

    // the group tabs (their words 10242-10245), which answer taps (runRoleCommand), drawn under the lit band
    AutoSettingsStore.ButtonDrawer.drawGroup("roleachievecommand");
    // Highlights the tab of the selected group.
    DrawHelper.drawButton(AutoSettingsStore.ButtonDrawer.getPageX("roleachievecommand", achievepagenames[achieveGroup]), AutoSettingsStore.ButtonDrawer.getPageY("roleachievecommand", achievepagenames[achieveGroup]), 4, AutoSettingsStore.ButtonDrawer.getPageFlags(achievepagenames[achieveGroup], true), 0, 2 == 2);
    BasePaint.setFont(0, GameDialogUi.marginSmall);
    BasePaint.setColor(0xfcc052);

    // Reserves the width of nine wide characters at the right edge of the inner area for the label
    // and count.
    int labelX = panelRect2[0] + panelRect2[2] -
        BasePaint.getStringWidth("\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00");
    String achieveLabel = valneRen.game.AppCore.TextMetrics.appendLocalized(2422,
        "di_\u6210\u5c31\u8fbe\u6210", null, new StringBuilder(), ": ");
    int labelY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievecommand", achievepagenames[0]);
    BasePaint.drawString(achieveLabel, labelX, (DrawHelper.getButtonWidth(4) -
        GameDialogUi.fontHeight) / 2 + labelY, 0);

    // Achieved count over total count.
    String countText = (int)achievementCountB + "/" + (int)achievementCountA;

    int countX = valneRen.game.LayoutHelper.appendLocalizedWidth(2422,
        "di_\u6210\u5c31\u8fbe\u6210", null, new StringBuilder(), ": ", labelX);
    int countY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievecommand", achievepagenames[0]);
    a_2.b(DrawHelper.getButtonWidth(4),
        GameDialogUi.fontHeight, 2, countY, countText, countX, 0);

    // viewState 0 shows the requesting text. 1 and 2 show icons 3779 and 3778.
    byte state = viewState;
    if (state == 0) {
      String requesting = CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null);
      int showX = AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[7]);
      int textX = (DrawHelper.getButtonHeight(2) - BasePaint.getStringWidth(
          CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null))) / 2 + showX;
      int showY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[7]);
      a_2.b(DrawHelper.getButtonWidth(2),
          GameDialogUi.fontHeight, 2, showY, requesting, textX, 0);
    } else if (state == 1) {
      int showX = AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[7]);
      int iconX = valneRen.data.DrawMath.alignRes(3779,
          0, DrawHelper.getButtonHeight(22), 2, showX);
      int showY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[7]);
      valneRen.game.AppCore.TextMetrics.drawCentered(3779, 0,
          DrawHelper.getButtonWidth(2), 2, showY, 3779, iconX, 0);
    } else if (state == 2) {
      int showX = AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[7]);
      int iconX = valneRen.data.DrawMath.alignRes(3778, 0,
          DrawHelper.getButtonHeight(22), 2, showX);
      int showY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[7]);
      valneRen.game.AppCore.TextMetrics.drawCentered(3778, 0,
          DrawHelper.getButtonWidth(2), 2, showY, 3778, iconX, 0);
    }

    // Until this group's data has arrived, only a frame and the loading text are drawn. panelRect
    // is built once from the dialog layout, and the return keeps the code below from indexing
    // arrays that are still null.
    if (achieveGroup < 0 || achieveRewards == null || achieveRewards[achieveGroup] == null) {
      if (panelRect == null) {
        short rect[] = GameDialogUi.computeLayout();
        short left = rect[0];
        short top = rect[1];
        short width = rect[2];
        short height = rect[3];
        short rect1[] = new short[4];
        // Inner area: 25 px in from the left, 50 px narrower in total, starting below the dialog
        // title.
        rect1[0] = (short)(left + 25);
        int titleY = GameDialogUi.titleY;
        rect1[1] = (short)(top + titleY);
        rect1[2] = (short)(width - 50);
        rect1[3] = (short)(height - titleY -
            (DrawHelper.getButtonWidth(17) + 15 + 10 - 2));
        panelRect2 = rect1;
        short rect2[] = new short[4];
        rect2[0] = (short)(rect1[0] + pageIndex);
        rect2[1] = (short)(rect1[1] + dialogState +
            GameDialogUi.fontHeight + 30);
        rect2[2] = (short)android.support.v13.app.a_2.a(pageIndex, 2, panelHeight, -55);
        rect2[3] = (short)(panelWidth2 - (cellH + 10 + GameDialogUi.pad + 10) -
            (GameDialogUi.getArrowHeight() + 20) - 90);
        panelRect = rect2;
      }
      DrawHelper.drawFrame(2, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
      String loading = CityBattleScreen.localize(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null);
      BasePaint.drawString(loading, panelRect[0] + 20, panelRect[1] + 10, 0);
      return;
    }

    short frame[] = panelRect;
    DrawHelper.drawFrame(2, frame[0], frame[1], frame[2], frame[3]);
    BasePaint.setColor(0xffffff);
    // The page spinner is centred on the screen at the arrow row and shows currentPage out of
    // maxCount.
    GameDialogUi.drawCountSpinnerWide(BaseUtil.getScreenW() / 2, arrowY, currentPage, maxCount);

    // a group tab lays its grid out in buttonRect, one row high: another group's grid is laid out
    // here too, as the first group's below (its cells past that row were drawn at 0, 0)
    if (scrollOffset != achieveRewards[achieveGroup].length && achieveGroup != 0)
      layoutGrid(achievePageNames[achieveGroup], panelRect2[0], panelRect2[1],
          panelRect2[2], panelRect2[3], (short)8087, achieveRewards[achieveGroup].length);
    // The grid layout is run whenever scrollOffset differs from this group's entry count.
    if (scrollOffset != achieveRewards[achieveGroup].length)
      layoutGrid("achievecomgroup", panelRect2[0], panelRect2[1],
          panelRect2[2], panelRect2[3], (short)8087,
          achieveRewards[achieveGroup].length);
    // kept for the guard above: laid out once, not each frame (layoutGrid turns back to page 1)
    scrollOffset = achieveRewards[achieveGroup].length;

    // Cell names are the group page name + "name" + cell index.
    String achievecomrows[] = new String[itemCount];
    for (int cell = 0; cell < itemCount; cell++) {
      achievecomrows[cell] = achievePageNames[achieveGroup] + "name" + cell;

      BasePaint.setColor(colorPalette[achieveGroup]);
      BaseRes.drawPng(8087,
          AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]),
          AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]), 0);
      // currentPage is 1-based, so the entry index is (currentPage - 1) * pageSize + cell.
      // Example: page 2, pageSize 8, cell 3 gives 11. An icon id of 0 or less, or one whose
      // resource is absent, falls back to image 8195.
      if (buttonRects[achieveGroup][(currentPage - 1) * pageSize + cell] > 0) {
        if (BaseRes.isResExist(buttonRects[achieveGroup][valneRen.data.DrawMath.stride(currentPage, -1, pageSize, cell)])) {
          BaseRes.drawPng(buttonRects[achieveGroup][(currentPage - 1) * pageSize + cell],
              AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]) + 5,
              AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]) + 5, 0);
        } else {
          BaseRes.drawPng(8195,
              AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]) + 5,
              AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]) + 5, 0);
        }
      } else {
        BaseRes.drawPng(8195,
            AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]) + 5,
            AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]) + 5, 0);
      }
      int textOffset = valneRen.game.ResLayout.resHeightOffset(8195, 0, cellHeight, 5);
      // Entries in state 0 get the dimmed palette colour and a 60-alpha dark overlay over the cell
      // frame.
      if (achieveStates[achieveGroup][(currentPage - 1) * pageSize + cell] == 0)
        BasePaint.setColor(colorPalette[4]);
      BasePaint.drawString(
          achieveNames[achieveGroup][(currentPage - 1) * pageSize + cell],
          valneRen.game.AppCore.TextMetrics.alignX(
              achieveNames[achieveGroup][(currentPage - 1) * pageSize + cell],
              cellWidth, 2,
              AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell])),
          (AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup],
              achievecomrows[cell]) + cellHeight) - textOffset, 0);
      if (achieveStates[achieveGroup][(currentPage - 1) * pageSize + cell] == 0) {
        BasePaint.fillAlphaRect(0, 60,
            AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]),
            AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]),
            BaseRes.getResWidth(8087, 0),
            BaseRes.getResHeight(8087, 0));
      }

      int valueDigits = DrawHelper.digitCount(achievementValues_long[achieveGroup][(currentPage - 1) * pageSize + cell]);
      int targetDigits = DrawHelper.digitCount(achievementExpires[achieveGroup][(currentPage - 1) * pageSize + cell]);
      int valueDigitsAll = DrawHelper.digitCount(achievementValues_long[achieveGroup][(currentPage - 1) * pageSize + cell]);
      int totalDigits = DrawHelper.digitCount(achievementExpires[achieveGroup][(currentPage - 1) * pageSize + cell]) + valueDigitsAll + 2;

      long value = achievementValues_long[achieveGroup][(currentPage - 1) * pageSize + cell];
      long target = achievementExpires[achieveGroup][valneRen.data.DrawMath.stride(currentPage, -1, pageSize, cell)];
      long targetShown;
      int unitLevel;
      int unitRes;
      long valueShown;
      // large numbers are shortened by 10^4, 10^7 or 10^8 and drawn with a unit image
      if (targetDigits > 4 && targetDigits <= 8) {
        if (targetDigits == 8) {
          valueShown = value / 10000000L;
          if (valueShown > 0L) {
            if (valueDigits > 7) {
              valueDigits = targetDigits - 7;
            } else {
              valueDigits = 1;
            }
          } else {
            // When the value is below the target's scale, it falls back to 10^4, then to its raw
            // value. Example: value 800 stays 800 and keeps its 3 digits, and no unit image is
            // drawn after it.
            valueShown = value / 10000L;
            if (valueShown <= 0L) {
              valueShown = value;
            } else if (valueDigits > 4) {
              valueDigits -= 4;
            } else {
              valueDigits = 1;
            }
          }
          targetDigits -= 7;
          totalDigits = valueDigits + targetDigits + 4;
          targetShown = target / 10000000L;
          unitLevel = 2;
        } else {
          valueShown = value / 10000L;
          if (valueShown > 0L) {
            if (valueDigits > 4) {
              valueDigits -= 4;
            } else {
              valueDigits = 1;
            }
          } else {
            valueShown = value;
          }
          targetDigits -= 4;
          totalDigits = valueDigits + targetDigits + 4;
          targetShown = target / 10000L;
          unitLevel = 1;
        }
        unitRes = 8384;
      } else if (targetDigits > 8) {
        valueShown = value / 100000000L;
        if (valueShown > 0L) {
          if (valueDigits > 8) {
            valueDigits = targetDigits - 8;
          } else {
            valueDigits = 1;
          }
        } else if ((valueShown = value / 10000000L) > 0L) {
          if (valueDigits > 7) {
            valueDigits -= 7;
          } else {
            valueDigits = 1;
          }
        } else {
          if ((valueShown = value / 10000L) <= 0L) {
            valueShown = value;
          } else if (valueDigits > 4) {
            valueDigits -= 4;
          } else {
            valueDigits = 1;
          }
        }
        targetDigits -= 8;
        totalDigits = valueDigits + targetDigits + 4;
        targetShown = target / 100000000L;
        unitLevel = 3;
        unitRes = 8385;
      } else {
        valueShown = achievementValues_long[achieveGroup][valneRen.data.DrawMath.stride(currentPage, -1, pageSize, cell)];
        targetShown = achievementExpires[achieveGroup][valneRen.data.DrawMath.stride(currentPage, -1, pageSize, cell)];
        unitRes = -1;
        unitLevel = 0;
      }
      int unitW = BaseRes.getResWidth(8384, 0);
      BaseRes.getResHeight(8384, 0);
      int iconW = BaseRes.getResWidth(8195, 0);
      int iconH = BaseRes.getResHeight(8195, 0);
      short digitRes[] = HdRenderer.resIds;
      // The digit sheet is 30 cells wide and 4 rows high. One cell is digitW by digitH.
      int digitH = BaseRes.getResHeight(digitRes[5], 0) / 4;
      int digitW = BaseRes.getResWidth(digitRes[5], 0) / 30;
      // DrawHelper draws number style 5 from strip 284, not from this sheet (image 5 is measured
      // as a one-row strip by the other pages): the slots take the cell it draws
      digitH = DrawHelper.digitHeight(5);
      digitW = DrawHelper.digitWidth(5);
      // The number is right-aligned inside the icon, each of totalDigits slots taking digitW + 1,
      // and sits two digit rows above the icon's bottom.
      int numX = AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]) + iconW - totalDigits * (digitW + 1);
      int numY = AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]) + iconH - digitH * 2;
      // numX is moved left by the width of the unit images that will follow the value. A 10^7
      // value is drawn as 8663 followed by 8384, so it takes two unit widths.
      if (unitRes != -1) {
        // targetDigits has been reduced by the scaling above, so the digit count of the target is
        // taken again here; an 8-digit target needs the extra 8663 image in front of the unit
        // image.
        int targetLength = DrawHelper.digitCount(achievementExpires[achieveGroup][(currentPage - 1) * pageSize + cell]);
        if (targetLength == 8) {
          if (value / 10000000L > 0L) {
            numX -= (unitW - 5) * 2;
          } else {
            numX -= unitW - 4;
          }
        }
        if (unitLevel == 1) {
          if (value / 10000L > 0L) {
            numX -= unitW;
          }
        } else if (unitLevel == 2) {
          if (value / 10000000L > 0L) {
            numX -= (unitW - 4) * 2;
          } else if (value / 10000L > 0L) {
            numX -= unitW - 4;
          }
        } else if (unitLevel == 3) {
          if (value / 100000000L > 0L) {
            numX -= unitW;
          } else if (value / 10000000L > 0L) {
            numX -= (unitW - 4) * 2;
          } else if (value / 10000L > 0L) {
            numX -= unitW;
          }
        } else {
          numX -= unitW;
        }
        // Shown values from 1000 to 9999 start one pixel further left.
        int shift = (valueShown < 1000L || valueShown >= 10000L) ? 0 : 1;
        DrawHelper.drawNumber(5, (int) valueShown, -1, numX - shift, numY, true);
        int x = valneRen.game.ResLayout.scaledSum(digitW, 2, valueDigits, 1, numX);
        // Unit images after the value are drawn only when the value itself reached that scale.
        // This matches the left shifts applied to numX above.
        if (targetLength == 8) {
          if (value / 10000000L > 0L) {
            BaseRes.drawPng(8663, x, numY, 0);
            x += unitW;
          }
        }
        if (unitLevel == 1) {
          if (value / 10000L > 0L) {
            BaseRes.drawPng(unitRes, x, numY, 0);
            x += unitW - 1;
          }
        } else if (unitLevel == 2) {
          if (value / 10000L > 0L) {
            BaseRes.drawPng(unitRes, x, numY, 0);
            x += unitW - 1;
          }
        } else if (unitLevel == 3) {
          if (value / 100000000L > 0L) {
            BaseRes.drawPng(unitRes, x, numY, 0);
            x += unitW - 1;
          } else if (value / 10000000L > 0L) {
            BaseRes.drawPng(8663, x, numY, 0);
            x += unitW;
            BaseRes.drawPng(8384, x, numY, 0);
            x += unitW - 1;
          } else if (value / 10000L > 0L) {
            BaseRes.drawPng(8384, x, numY, 0);
            x += unitW - 1;
          }
        } else {
          BaseRes.drawPng(unitRes, x, numY, 0);
          x += unitW - 1;
        }

        DrawHelper.drawSeparator(11, 5, x, numY);
        x += digitW + 1;
        DrawHelper.drawNumber(5, (int) targetShown, -1, x, numY, true);

        // For 8-digit targets the 8663 image goes before unitRes, the same pairing used for values
        // of 10^7 and up.
        x = valneRen.data.DrawMath.stride(digitW, 3, targetDigits, x);
        if (targetLength == 8) {
          BaseRes.drawPng(8663, x, numY, 0);
          x += unitW;
        }
        BaseRes.drawPng(unitRes, x, numY, 0);
      } else {
        // Without a unit, values 100 to 999 are nudged one pixel left and 1000 to 10000 two
        // pixels. The separator sits after valueDigits cells of digitW + 2.
        int shift = (valueShown >= 100L && valueShown < 1000L) ? 1 : ((valueShown >= 1000L && valueShown <= 10000L) ? 2 : 0);
        DrawHelper.drawNumber(5, (int) valueShown, -1, numX - shift, numY, true);
        int sepX = numX + valueDigits * (digitW + 2);
        DrawHelper.drawSeparator(11, 5, sepX, numY);
        sepX += digitW + 2;
        DrawHelper.drawNumber(5, (int) targetShown, -1, sepX, numY, true);
      }
      // Each config entry whose key equals this achievement's name and whose flag is false gets
      // the "achieveshow" + entry sprite, centred on the cell.
      if (valneRen.data.GameData.hasAchieveReward()) {
        for (int entry = 0; entry < AchieveConfig.entryCount; entry++)
          if (achieveNames[achieveGroup][(currentPage - 1) * pageSize + cell].equals(AchieveConfig.entryKeys[entry])
              && !AchieveConfig.entryFlags[entry]) {
            String spriteName = android.support.v13.app.a_2.e("achieveshow", entry);
            int spriteX = BaseRes.getResWidth(8710, 0) / 2 +
                AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]) - 8;
            int cellY = AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]);
            BaseRes.newSprite(spriteName, 8710, spriteX, BaseRes.getResHeight(8710, 0) / 2 + cellY - 12);
            BaseRes.playSprite("achieveshow" + entry, 0, -1);
            BaseRes.runSprite("achieveshow" + entry);
            BaseRes.drawSprite("achieveshow" + entry, 0);
          }
      }
    }

    // A click inside the panel while pageState is 1 first sets the loading text. If the entry's
    // title is still null, its content is requested with a 1-based group number. Otherwise the
    // detail text is built from title, goal, progress and reward.
    if (AutoSettingsStore.ButtonDrawer.getHitState() == 1 &&
        IndexMath.inRect(panelRect[0], panelRect[1], panelRect[2], panelRect[3]) &&
        pageState == 1) {
      int hitIndex = AutoSettingsStore.ButtonDrawer.getHitIndex();
      statusText = CityBattleScreen.localize(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null);

      // hitIndex counts cells on the current page, so the page offset is added to reach the entry.
      if (achievementTitles[achieveGroup][(currentPage - 1) * pageSize + hitIndex] == null) {
        requestAchievementContent((byte)(achieveGroup + 1),
            achieveRewards[achieveGroup][valneRen.data.DrawMath.stride(currentPage, -1, pageSize, hitIndex)],
            (short)valneRen.game.ResLayout.scaledDiff(currentPage, 1, pageSize, hitIndex));
      } else {
        boolean lineBreakOnly = achievementDescriptions[achieveGroup][valneRen.game.ResLayout.scaledDiff(currentPage, 1, pageSize, hitIndex)].equals("<br/>");
        // The title prefix is empty when the entry text equals the localized "none" word.
        // Otherwise it is the entry text plus the title label and a newline.
        String titlePrefix = entryTexts[achieveGroup][(currentPage - 1) * pageSize + hitIndex].equals(
            CityBattleScreen.localize(2274, "di_\u65e0", null)) ? ""
            : entryTexts[achieveGroup][(currentPage - 1) * pageSize + hitIndex] +
            CityBattleScreen.localize(1780, "di_\u6807\u9898\u79f0\u53f7", null) + "\n";
        StringBuilder progressBuilder = android.support.v13.app.a_2.p("\n");
        valneRen.game.AppCore.TextMetrics.appendLocalized(2423, "di_\u8fbe\u6210\u60c5\u51b5", null, progressBuilder, "\uff1a(");
        String progress = android.support.v13.app.a_2.n(
            progressBuilder.append(achievementValues_long[achieveGroup][(currentPage - 1) * pageSize + hitIndex]).append("/"),
            achievementExpires[achieveGroup][(currentPage - 1) * pageSize + hitIndex], ")");
        StringBuilder textBuilder = new StringBuilder()
            .append(achievementTitles[achieveGroup][(currentPage - 1) * pageSize + hitIndex]).append("\n");
        StringBuilder goalBuilder = new StringBuilder();
        valneRen.game.AppCore.TextMetrics.appendLocalized(2424, "di_\u5b9e\u73b0\u76ee\u6807", null, goalBuilder, "\uff1a");
        String goal = goalBuilder.append(achievementSubtitles[achieveGroup][(currentPage - 1) * pageSize + hitIndex]).toString();
        BaseUtil.println(goal);
        textBuilder.append(goal);
        BaseUtil.println(progress);
        textBuilder.append(progress);
        StringBuilder rewardBuilder = new StringBuilder();
        rewardBuilder.append("\n");
        valneRen.game.AppCore.TextMetrics.appendLocalized(2425, "di_\u5956\u52b1", null, rewardBuilder, "\uff1a");
        StringBuilder rewardTextBuilder;
        String rewardSuffix;
        // An empty description or one that is only "<br/>" is replaced by the entry text followed
        // by the title label.
        if (!achievementDescriptions[achieveGroup][(currentPage - 1) * pageSize + hitIndex].equals("") && !lineBreakOnly) {
          rewardTextBuilder = android.support.v13.app.a_2.p(titlePrefix);
          rewardSuffix = achievementDescriptions[achieveGroup][(currentPage - 1) * pageSize + hitIndex];
        } else {
          rewardTextBuilder = new StringBuilder();
          rewardTextBuilder.append(entryTexts[achieveGroup][(currentPage - 1) * pageSize + hitIndex]);
          rewardSuffix = CityBattleScreen.localize(1780, "di_\u6807\u9898\u79f0\u53f7", null);
        }
        String reward = rewardBuilder.append(rewardTextBuilder.append(rewardSuffix).toString()).toString();
        BaseUtil.println(reward);
        statusText = textBuilder.append(reward).toString();
      }
    }
    // statusText is drawn every frame, so the last detail text stays visible until another click.
    drawHint(achievePageNames[achieveGroup], statusText);
    if (IndexMath.inRect(AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[7]),
        AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[7]),
        GameDialogUi.row3Y, GameDialogUi.row5Y)) {
      byte shownState = viewState;
      // The tooltip follows viewState: 0 loading, 1 and 2 the two view labels, and any other value
      // an empty string.
      String tip = shownState == 0 ?
          CityBattleScreen.localize(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null) : shownState == 1 ?
              CityBattleScreen.localize(2426, "di_\u67e5\u770b\u9690\u85cf", null) : shownState == 2 ?
                  CityBattleScreen.localize(2427, "di_\u67e5\u770b\u5c55\u793a", null) : "";
      int tipX = AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[7]);
      int tipY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[7]);
      // Here panelHeight serves as the box width and panelWidth2 as its height. The box is centred
      // horizontally on the screen.
      int boxX = (GameDialogUi.screenWidth - panelHeight) / 2;
      int screenH = GameDialogUi.screenHeight;
      int boxH = panelWidth2;
      HdRenderer.drawFramedText(tip, 0, tipX, tipY, 50, 50, boxX,
          valneRen.game.AppCore.TextMetrics.alignX(screenH, boxH, 2, 8),
          panelHeight, boxH - 8, 3, 0xffffff);
    }
    // Undoes the setFont made before the labels.
    BasePaint.resetDefaultFont();
  }

	public static int rowTotal;

	public static int extraCount;

	public static int activeState;

	public static short[] checkScreen;

	public static short[] showBox;

	public static short[] iconIds;

	public static int[] titleColors = { 28864, 45136, 16760832, 10486015, 14408667 };

	public static void drawPage() {
		String[] arrImgName = new String[]{"callpageUp", "callpageidx", "callpagedown"};
		ButtonDrawer.beginList("callcomlist");
		// beginList empties the list each frame: its buttons go back in it where they stand, in
		// initCallPage's order (the input reads 0 page up, 2 page down, 3 the rule), so a tap counts
		String[] callButtons = new String[]{"callpageUp", "callpageidx", "callpagedown", "callRule"};
		for (int i = 0; i < callButtons.length; i++)
			ButtonDrawer.moveButton("callcomlist", callButtons[i], ButtonDrawer.getButtonX("callcomlist", callButtons[i]), ButtonDrawer.getButtonY("callcomlist", callButtons[i]));
		BasePaint.setFont(0, GameDialogUi.marginSmall);
		// The layout is built only on the first draw while panelRect is null. Later changes to
		// pageIndex, dialogState or the panel sizes do not move it until panelRect is set back to
		// null.
		if (panelRect == null) {
			short[] _mPara = GameDialogUi.computeLayout();
			short ms_mcell_id = _mPara[0];
			short ms_mcell_type = _mPara[1];
			short ms_mcell_time = _mPara[2];
			short ms_mcell_state = _mPara[3];
			panelRect2 = new short[4];
			panelRect2[0] = (short) (ms_mcell_id + 25);
			panelRect2[1] = (short) (ms_mcell_type + GameDialogUi.titleY);
			panelRect2[2] = (short) (ms_mcell_time - 50);
			panelRect2[3] = (short) (ms_mcell_state - GameDialogUi.titleY - (DrawHelper.scaleSize(17) + 15 + 10 - 2));
			// the list rectangle is published only once it is complete
			short[] rect = new short[4];
			rect[0] = (short) (panelRect2[0] + pageIndex);
			rect[1] = (short) (panelRect2[1] + dialogState + GameDialogUi.fontHeight + 30);
			rect[2] = (short) android.support.v13.app.a_2.a(pageIndex, 2, panelHeight, -55);
			rect[3] = (short) (panelWidth2 - (cellH + 10 + GameDialogUi.pad + 10) - (GameDialogUi.gapSize + 20) - 90);
			panelRect = rect;
		}
		DrawHelper.drawFrame(2, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
		if (comValues == null) {
			String savingText = CityBattleScreen.localize(253, "di_联网载入中", null);
			BasePaint.drawString(savingText, panelRect[0] + 20, panelRect[1] + 10, 0);
		}
		// Nothing below is drawn until comGroupEnabled has been filled.
		if (comGroupEnabled == null)
			return;
		// This is set on every draw once the count is reached and is never cleared here.
		if (completedCount >= dragX - 1)
			comGroupEnabled[22] = true;
		int TitlePageUp_w = BaseRes.getResWidth(8087, 0);
		int TitlePageUp_W = BaseRes.getResWidth(12603, 0);
		BaseRes.getResHeight(12603, 0);
		int b = 0;
		while (b < itemCount) {
			String[] TitlePageUp_X = new String[itemCount];
			TitlePageUp_X[b] = LayoutMath.joinKey("callcomgroup", "name", b);
			int TitlePageUp_x = ButtonDrawer.getGroupX("callcomgroup", TitlePageUp_X[b]);
			int TitlePageUp_y = ButtonDrawer.getGroupY("callcomgroup", TitlePageUp_X[b]);
			BaseRes.drawPng(8087, TitlePageUp_x, ButtonDrawer.getGroupY("callcomgroup", TitlePageUp_X[b]), 0);
			// currentPage starts at 1, so page 2 with pageSize 8 and b = 3 reads index 11.
			int index = (currentPage - 1) * pageSize + b;
			if (frameSprites != null && frameSprites[index] > 0) {
				if (BaseRes.isResExist(frameSprites[index]))
					BaseRes.drawPng(frameSprites[index], TitlePageUp_x + 5, TitlePageUp_y + 5, 0);
				else
					BaseRes.drawPng(8195, TitlePageUp_x + 5, TitlePageUp_y + 5, 0);
				if (itemTypes[index] == 1) {
					BaseRes.drawPng(12603, Align.center(TitlePageUp_x, TitlePageUp_w, TitlePageUp_W, 4), TitlePageUp_y + 4, 0);
				}
			} else {
				BaseRes.drawPng(8195, TitlePageUp_x + 5, TitlePageUp_y + 5, 0);
			}
			int TitlePageUp_HEIGHT = ResLayout.resHeightOffset(8195, 0, cellHeight, 5);

			// The entry at dragX - 1 is coloured by the completed count rather than by
			// comGroupEnabled. It only gets its rank colour once completedCount reaches dragX.
			if ((currentPage - 1) * pageSize + b == dragX - 1) {
				if (completedCount >= dragX) {
					BasePaint.setColor(titleColors[byteBuffer[dragX - 1] - 1 >= 0
							? byteBuffer[DrawMath.stride(currentPage, -1, pageSize, b)] - 1 : 0]);
				} else {
					BasePaint.setColor(titleColors[4]);
				}
			} else if (comGroupEnabled[DrawMath.stride(currentPage, -1, pageSize, b)]) {
				// A rank value v in byteBuffer picks titleColors[v - 1], and a value of 0 or less
				// falls back to titleColors[0]. Values must stay at 5 or below to index the five
				// colours. titleColors[4] marks entries not reached.
				BasePaint.setColor(titleColors[byteBuffer[DrawMath.stride(currentPage, -1, pageSize, b)] - 1 >= 0
						? byteBuffer[DrawMath.stride(currentPage, -1, pageSize, b)] - 1 : 0]);
			} else {
				BasePaint.setColor(titleColors[4]);
			}
			if (groupTitles2 != null) {
				int title_index = (currentPage - 1) * pageSize + b;
				if (title_index >= 0 && title_index < groupTitles2.length) {
					String title = groupTitles2[title_index];
					BasePaint.drawString(title, AlignUtil.alignString(title, cellWidth, 2, TitlePageUp_x), cellHeight + TitlePageUp_y - TitlePageUp_HEIGHT, 0);
				}
				if (!comGroupEnabled[(currentPage - 1) * pageSize + b]) {
					// Locked entries get a dark translucent cover the size of frame 8087.
					BasePaint.fillAlphaRect(0, 60, TitlePageUp_x, TitlePageUp_y, BaseRes.getResWidth(8087, 0), BaseRes.getResHeight(8087, 0));
				}
				if (GameData.effectsEnabled && active) {
					int i = 0;
					while (i < AchieveConfig.configCount) {
						if (AchieveConfig.configEnabled[i] && AchieveConfig.configIds[i] == comValues[(currentPage - 1) * pageSize + b]) {
							int xx = BaseRes.getResWidth(8710, 0) / 2 + TitlePageUp_x - 8;
							int yy = BaseRes.getResHeight(8710, 0) / 2 + TitlePageUp_y - 12;
							String callshow = "callshow" + i;
							BaseRes.newSprite(callshow, 8710, xx, yy);
							BaseRes.playSprite(callshow, 0, -1);
							BaseRes.runSprite(callshow);
							BaseRes.drawSprite(callshow, 0);
						}
						++i;
					}
				}
			}
			++b;
		}
		// 绘制左右箭头
		int arrowWidth = BaseRes.getResWidth(10250, 0);
		int arrowHeight = BaseRes.getResHeight(10250, 0);
		int leftStartY = ButtonDrawer.getGroupY("callcomlist", arrImgName[0]);
		boolean isLeftHover = false;// 判断是否悬停在左箭头
		if (BaseInput.getPointX() != -1) {// 有触摸点
			int leftStartX = ButtonDrawer.getGroupX("callcomlist", arrImgName[0]);
			if (HdRenderer.isHovered(leftStartX, leftStartY, arrowWidth, arrowHeight)) {
				isLeftHover = true;
			}
		}
		boolean isRightHover = false;// 判断是否悬停在右箭头
		if (BaseInput.getPointX() != -1) {// 有触摸点
			int rightStartX = ButtonDrawer.getGroupX("callcomlist", arrImgName[2]);
			// Both arrows sit on one row, so the right arrow reuses the left arrow's y.
			if (HdRenderer.isHovered(rightStartX, leftStartY, arrowWidth, arrowHeight)) {
				isRightHover = true;
			}
		}
		// Both arrows use the same two images. The left one differs only by draw flag 2.
		int id = isLeftHover ? 10251 : 10250;
		BaseRes.drawPng(id, ButtonDrawer.getGroupX("callcomlist", arrImgName[0]),
				leftStartY, 2);
		id = isRightHover ? 10251 : 10250;
		BaseRes.drawPng(id, ButtonDrawer.getGroupX("callcomlist", arrImgName[2]),
				leftStartY, 0);
		// the rule button (initCallPage places it at the bar's left: its image, as the arrows are drawn)
		BaseRes.drawPng(3671, ButtonDrawer.getGroupX("callcomlist", "callRule"), ButtonDrawer.getGroupY("callcomlist", "callRule"), 0);
		int halfScreenWidth = BaseUtil.getScreenW() / 2;
		GameDialogUi.drawCountSpinnerWide(halfScreenWidth, leftStartY, currentPage, maxCount);
		BasePaint.setColor(13468991);
		if (panelRect != null) {
			int y = LayoutMath.shiftedOffset(panelRect[1] - (panelRect2[1] + dialogState), GameDialogUi.fontHeight, 2, panelRect2[1] + dialogState, 4);
			// The count is placed so the text leaves room for nine wide characters before the
			// right edge of the panel.
			int endX = panelRect2[0] + panelRect2[2] - BasePaint.getStringWidth("一一一一一一一一一");
			BasePaint.setColor(16564306);
			// 称号显示
			BasePaint.drawString(CityBattleScreen.localize(2031, "di_标题当前称号", null), panelRect[0] + buttonRect[0] + buttonRect[2], y, 0);
			String currentTitleStr;
			// currentTitle must not be null. An empty title shows the localized "none" text.
			if (currentTitle.equals("")) {
				currentTitleStr = DrawCalls.buildText(2274, "di_无", null,
						android.support.v13.app.a_2.p(" <"), ">");
			} else {
				currentTitleStr = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p(" <"), currentTitle, ">");
				// selectedId is compared with PageMain.getCurTime() as an expiry time.
				// Long.MAX_VALUE or a value of 0 or less shows no countdown, and a time already
				// past shows none either. The remaining time goes from milliseconds to whole
				// seconds, so 90500 ms left shows as 90 s.
				if (selectedId != Long.MAX_VALUE && selectedId > 0) {
					if (selectedId > PageMain.getCurTime()) {
						long time = (selectedId - PageMain.getCurTime()) / 1000;
						currentTitleStr = android.support.v13.app.a_2.q(currentTitleStr, " ")
								.append(DrawHelper.formatDuration(time)).toString();
					}
				}
				if (groupTitles2 != null) {
					int i = 0;
					while (i < groupTitles2.length) {
						// The colour comes from the first entry whose name matches. If none
						// matches, the colour set at 199 stays.
						if (groupTitles2[i].equals(currentTitle)) {
							BasePaint.setColor(titleColors[byteBuffer[i] - 1 >= 0 ? byteBuffer[i] - 1 : 0]);
							break;
						}
						++i;
					}
				}
			}
			BasePaint.drawString(currentTitleStr, panelRect[0] + buttonRect[0] + buttonRect[2] + BasePaint.getStringWidth(CityBattleScreen.localize(2031, "di_标题当前称号", null)), y, 0);
			BasePaint.setColor(16564306);
			BasePaint.drawString(CityBattleScreen.localize(2429, "di_称号达成", null) + ": ", endX, y, 0);
			if (comValues != null) {
				// Once the completed count reaches the total, the total is shown on both sides, so
				// 25 done of 24 reads "24/24".
				if (completedCount >= dragX) {
					int title_amount = dragX;
					BasePaint.drawString(title_amount + "/" + title_amount,
							endX + BasePaint.getStringWidth(CityBattleScreen.localize(2429, "di_称号达成", null) + ": "), y, 0);
				} else {
					int title_amount = completedCount;//称号达成的数量
					int name_amount = dragX;//称号总数
					BasePaint.drawString(title_amount + "/" + name_amount,
							endX + BasePaint.getStringWidth(CityBattleScreen.localize(2429, "di_称号达成", null) + ": "), y, 0);
				}
			}
			// The hover hint is drawn only in tab mode 1 with pageState 1 and the pointer inside
			// the list panel.
			if (achieveDescs != null && ButtonDrawer.tabMode == 1) {
				if (HdRenderer.isHovered(panelRect[0], panelRect[1], panelRect[2], panelRect[3]) && pageState == 1) {
					int title_index = ButtonDrawer.selectedIndex;
					if (byteBuffer != null) {
						// The rank colour is applied only for values from 0 to 4. Otherwise the
						// colour set earlier stays.
						if (byteBuffer[(currentPage - 1) * pageSize + title_index] >= 0
								&& byteBuffer[DrawMath.stride(currentPage, -1, pageSize, title_index)] < 5) {
							BasePaint.setColor(titleColors[byteBuffer[ResLayout.pageOffsetIndex(currentPage, 1, pageSize, title_index)]]);
						}
					}
					StringBuilder hint = new StringBuilder();
					hint.append(achieveDescs[(currentPage - 1) * pageSize + title_index]);//成就描述
					hint.append("\n");
					hint.append(achieveDescs2[(currentPage - 1) * pageSize + title_index]);
					PaintOps.appendSeparated(hint, "\n", 2430, "di_成就名", null, "：");
					int desc_amount = (currentPage - 1) * pageSize + title_index;
					drawHint("callcomgroup",
							hint.append(descriptions[desc_amount].equals("")
									? DrawCalls.buildText(2274, "di_无", null, android.support.v13.app.a_2.p("<"), ">")
									: descriptions[desc_amount]).toString());
				}
			}
		}
		BasePaint.resetDefaultFont();
		BaseRes.drawSprite("chenhaozhuanhuan", 0);
	}

	public static void drawTiledPanel(int x, int y, int width, int height, short topRes, short midRes) {
		int topHeight = BaseRes.getResHeight(topRes, 0) * 2;
		int midHeight = BaseRes.getResHeight(midRes, 0);
		// The cap image is counted twice because it is drawn at both the top and the bottom. For a
		// height of 100, a cap of 10 and a middle of 15, (100 - 20) / 15 gives 5 full rows and a
		// remainder of 5. midHeight must not be zero. A height below twice the cap gives no rows
		// and a negative remainder.
		int rowCount = (height - topHeight) / midHeight;
		int remainder = (height - topHeight) % midHeight;// 余数高度
		BaseRes.drawPng(topRes, x, y, 0);
		int drawY = y + BaseRes.getResHeight(topRes, 0);
		int rows = 0;
		while (rows < rowCount) {
			BaseRes.drawPng(midRes, x, drawY, 0);
			drawY = drawY + BaseRes.getResHeight(midRes, 0);
			rows++;
		}
		int clipY = drawY;
		int[] clip = BasePaint.getClip();
		// The clip lets only the remainder of one more middle tile show, so the tiles fill the
		// height exactly. The old clip is restored at once so later drawing is not cut.
		BasePaint.setClip(x, clipY, width, remainder);
		BaseRes.drawPng(midRes, x, clipY, 0);
		BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
		// 绘制底部
		drawY += remainder;
		BaseRes.drawPng(topRes, x, drawY, 1);
	}

   public static long activationTime;

   public static long activationExtra;

   public static int gridColumns;

    /**
     * Draws one frame of the role panel in order: the bottom tab, the six-cell info grid, the role
     * details with the timer bar, the command list and its hint, then the overlay chosen by
     * displayMode and the back button. Later draws cover earlier ones.
     */
    public static void drawRoleInfoPanel() {
        // This panel reads today's subsidy as the 12619 reply leaves it (handleActivationReply):
        // the copper and food it gives, and its state (2: not taken yet), not the page's own pageState.
        long activationTime = activationStart, activationExtra = activationEnd;
        byte pageState = activationState;

        // 命令列表中的按钮名称
        String[] commandNamesList = {"infocall", "infooffice", "inforesource", "receiveSalary", "changehead"};

        // Computed only once from panelRect2 and cellR. Later changes to those fields do not move
        // it until it is set back to null.
        if (buttonRect == null) {
            int space = cellR;
            buttonRect = new short[] {
                (short) (panelRect2[0] + 5),
                (short) (panelRect2[1] + space),
                (short) (panelRect2[2] - 10),
                (short) (panelRect2[3] - space * 4 - tabIndex * 2)
            };

        }

        //=========================tab==========================
        int tabHeight = tabIndex;
        int y = panelRect2[1] + panelRect2[3] - cellR - tabHeight - 10;
        int tabWidth = buttonRect[2] - 30;
        DrawHelper.drawBox(6, buttonRect[0] + 10, y, tabWidth, tabHeight);
        int quarterWidth = panelRect2[2] / 4;
        int sx = panelRect2[0] + 20 + 30;
        int sy = (tabHeight - BaseRes.getResHeight(9217, 0) * 2) / 2 + y;

        BaseRes.drawPng(9217, sx, sy, 0);
        BasePaint.setFont(0, GameDialogUi.marginSmall);
        BasePaint.setColor(11908533);
        int x = valneRen.game.ResLayout.resWidthSum(9217, 0, sx, 10);
        int w = quarterWidth;
        int h = BaseRes.getResHeight(9217, 0) + 6;
        DrawHelper.drawBox(2, x, sy - 3, w, h);
        x = BaseRes.getResWidth(9217, 0) + panelRect2[0] + 30 + 10 + 20 + 10;
        BaseRes.drawPng(8238, x, sy, 0);
        BasePaint.drawString(activationTime + "", valneRen.game.ResLayout.resWidthSum(8238, 0, x, 5), sy - 1, 0);

        DrawHelper.drawBox(2, BaseRes.getResWidth(9217, 0) + sx + 10 + 20 + quarterWidth, sy - 3, quarterWidth, h);
        x = x + 20 + quarterWidth;
        BaseRes.drawPng(8237, x, sy, 0);
        BasePaint.drawString(activationExtra + "", valneRen.game.ResLayout.resWidthSum(8237, 0, x, 5), sy - 1, 0);

        BasePaint.setColor(11908533);

        BaseRes.drawPng(9213, sx, BaseRes.getResHeight(9217, 0) + sy + 8, 0);
        // the row names the role's country (the first commit formatted its id for it), as the game login and
        // the subsidy's reply (CountryData.readCountry) give it
        String s = CountryData.ownCountryName;
        x = valneRen.game.ResLayout.resWidthSum(9213, 0, panelRect2[0] + 20 + 30, 10);
        BasePaint.drawString(s, x, BaseRes.getResHeight(9217, 0) + sy + 6, 0);


        // The salary state only applies when findCityIndex() is below 4 and pageState is 2.
        // Otherwise the receiveSalary button is shaded.
        if (RoleData.findCityIndex() < 4 && pageState == 2) {

            active2 = true;
            // guideShown is never cleared here, so the subsidy request goes out at most once while
            // activationTime is still 0.
            if (activationTime == 0L && !guideShown) {
                guideShown = true;
                requestCountrySubsidy(0);
            }

        } else {
            active2 = false;
            //收俸禄的黑色阴影
            BasePaint.fillAlphaRect(0, 35, ButtonDrawer.getLeft("roleInfoPanelCommandList", commandNamesList[3]),
                    ButtonDrawer.getTop("roleInfoPanelCommandList", commandNamesList[3]),
                    DrawHelper.buttonWidth(22), DrawHelper.buttonHeight(22));
        }


        //按钮列表
        x = panelRect2[0] + 5 + 10;
        y = panelRect2[1] + dialogState + cellR + 5;
        w = panelRect2[2] - 10 - 10;
        h = panelRect2[3] - dialogState - cellR * 7 - tabHeight - buttonRect2[3] * 2 - 20;
        drawTiledPanel(x, y, w, h, (short) 8131, (short) 8132);

        x = buttonRect2[0];
        y = buttonRect2[1] + cellR;

        byte moveTop = 5;
        // On screens shorter than 400 the grid moves up 5 px to fit.
        if (GameDialogUi.screenHeight < 400) {
            y -= moveTop;
        }
//========================= 逐行绘制6个信息框 ==========================
        short[] iconIds = {8183, 8186, 8184, 8182, 8185, 8187};        // 按钮前面的图片
        String[] infoValues = {
            RoleData.getRateA() + "/1" + CityBattleScreen.localize(614, "di_小时", null),
            AwardPanel.getValidEntries(0).length + "/" + RoleData.getMode(),
            CityData.getEntries().length + "",
            RoleData.getRateB() + "/1" + CityBattleScreen.localize(614, "di_小时", null),
            CityBattleScreen.getActiveTimes().length + "/" + RoleData.getStage(),
            RoleData.getRank() + "/" + RoleData.getTier(),
        };
        // the resource points held / those he may hold, as the resource points page's header and the role
        // status row show them (RoleData.tier/rank)
        infoValues[5] = RoleData.getTier() + "/" + RoleData.getRank();
        String[] labels = {"产钱", "将领", "城池", "产粮", "封地", "资源点"};

        y -= 15;
        x += 20;
        int tipHeight = 25;
        // Six cells, three per row. After cell 2 the loop goes back to the left edge and moves
        // down one row.
        for (byte temp = 0; temp < 6; temp++) {

            int halfWidth;
            // Cells 0 and 3 start each row and are 32 px wider than buttonRect2[2]; the other
            // cells are 36 px narrower.
            if (temp == 0 || temp == 3) halfWidth = 32;
            else halfWidth = -36;


            DrawHelper.drawBox(2, x + BaseRes.getResWidth(iconIds[temp], 0) + 20 + 5, y,
                buttonRect2[2] + halfWidth - (BaseRes.getResWidth(iconIds[temp], 0) + 20) - 5,
                buttonRect2[3]);

            // 绘制图标
            BasePaint.setColor(11908533);
            int iconX = x + 5;
            valneRen.game.AppCore.TextMetrics.drawCentered(iconIds[temp], 0, buttonRect2[3], 2,
                y, iconIds[temp], iconX, 0);
            // 绘制数值文字
            s = infoValues[temp];

            int textX = BaseRes.getResWidth(iconIds[temp], 0) + iconX;
            sx = valneRen.game.ResLayout.resWidthOffset(iconIds[temp], 0,
                buttonRect2[2] + halfWidth, 20);
            sx = valneRen.game.AppCore.TextMetrics.alignX(infoValues[temp], sx, 2, textX);

            a_2.b(buttonRect2[3], GameDialogUi.fontHeight,
                2, y, s, sx, 0);

            int tipWidth = 30;
            // Cells 2 and 5 get a wider tooltip box, 40 px instead of 30.
            if ((temp == 5) || (temp == 2)) {
                tipWidth = 40;
            }
            // 悬浮提示框
            int pw = buttonRect2[2] + 5;

            // A hovered cell sets tipHeight to 20. That value is then used by the coin and grain
            // tooltips below, so this loop must run before them.
            if (HdRenderer.isHovered(iconX, y, BaseRes.getResWidth(iconIds[temp], 0) + pw - 20 - 20, buttonRect2[3])) {
                String rentedHouseHint = labels[temp];

                // 计算提示框坐标和大小
                int ix = (GameDialogUi.screenWidth - panelHeight) / 2;
                int iy = valneRen.game.AppCore.TextMetrics.alignX(GameDialogUi.screenHeight, panelWidth2, 2, 8);

                HdRenderer.drawFramedText(rentedHouseHint, 0, x - tipWidth, y - 15, tipWidth,
                    20, ix, iy, panelHeight, panelWidth2 - 8,
                    3, 11908533);
                // 恢复默认字体和颜色
                BasePaint.setFont(0, GameDialogUi.marginSmall);
                BasePaint.setColor(11908533);
                tipHeight = 20;
            }
            x = buttonRect2[2] + halfWidth + spacing + x;
            if (temp == 2) { //跳到下一行
                x = buttonRect2[0] + 20;
                y = DrawActions.advance(buttonRect2[3], cellR, 3, y);
            }
        }

        // y is set back to the tab row so the coin and grain hover areas can be tested after the
        // grid has moved y.
        y = panelRect2[1] + panelRect2[3] - cellR - tabHeight;
        sy = (tabHeight - BaseRes.getResHeight(9217, 0) * 2) / 2 + y - 3;
        h = BaseRes.getResHeight(9217, 0) + 6;

        if (HdRenderer.isHovered(valneRen.game.ResLayout.resWidthSum(9217, 0, panelRect2[0] + 30, 10), sy, quarterWidth, h)) {
            s = CityBattleScreen.localize(2347, "di_铜钱", null);
            int pw = panelRect2[0] + 30;
            int h2 = (tabHeight - BaseRes.getResHeight(9217, 0) * 2) / 2 + y - 25;
            int ix = (GameDialogUi.screenWidth - panelHeight) / 2;
            int iy = valneRen.game.AppCore.TextMetrics.alignX(GameDialogUi.screenHeight, panelWidth2, 2, 8);
            HdRenderer.drawFramedText(s, 0, pw, h2, 30, tipHeight, ix, iy, panelHeight, panelWidth2 - 8, 3, 11908533);
            BasePaint.setFont(0, GameDialogUi.marginSmall);

        }

        x = panelRect2[0] + 30;
        if (HdRenderer.isHovered(BaseRes.getResWidth(9217, 0) + x + 10 + 20 + quarterWidth, sy, quarterWidth, h)) {
            s = CityBattleScreen.localize(2434, "di_粮食", null);
            int pw = DrawActions.advance(panelRect2[0], 30, 20, quarterWidth);
            int h2 = (tabHeight - BaseRes.getResHeight(9217, 0) * 2) / 2 + y - 25;
            int ix = (GameDialogUi.screenWidth - panelHeight) / 2;
            int iy = valneRen.game.AppCore.TextMetrics.alignX(GameDialogUi.screenHeight, panelWidth2, 2, 8);
            HdRenderer.drawFramedText(s, 0, pw, h2, 30, tipHeight, ix, iy, panelHeight, panelWidth2 - 8, 3, 11908533);
            BasePaint.setFont(0, GameDialogUi.marginSmall);
        }


//========================= 角色信息 ==========================
        x = panelRect2[0] + 5;
        y = panelRect2[1] + dialogState + cellR;
        w = panelRect2[2] - 10;
        h = panelRect2[3] - dialogState - cellR * 7 - tabHeight - buttonRect2[3] * 2;

        // 绘制角色头像
        short infoBackIconId = CityBattleScreen.mapResId(RoleData.getHeadIcon());
        // A head icon listed in healthItemNames uses the matching healthItemValues resource
        // instead of the mapResId result. The first match wins.
        for (int temp_i = 0; temp_i < CityBattleScreen.headIds.length; temp_i++) {
            if (RoleData.getHeadIcon() == CityBattleScreen.headIds[temp_i]) {
                infoBackIconId = CityBattleScreen.headIconIds[temp_i];
                break;
            }
        }

        int infoBackIconHeight = BaseRes.getResHeight(infoBackIconId, 0);
        int infoBackIconWidth = BaseRes.getResWidth(infoBackIconId, 0);
        // The gap splits the height left over after the title image and four text rows into six
        // parts. It is at least 8 px, and always 1 px on screens shorter than 400.
        int rowGap = (h - BaseRes.getResHeight(8094, 0) - (GameDialogUi.fontHeight + 8) * 4) / 6;
        if (rowGap < 8) rowGap = 8;

        if (GameDialogUi.screenHeight < 400) rowGap = 1;

        x += 20;
        int frameX = x + 5;
        int headX = frameX + 5;
        infoBackIconHeight += 4;
        int headOffsetY = (h - infoBackIconHeight) / 2;
        short titleIconId = 8228;

        BaseRes.drawPng(titleIconId, headX, y + headOffsetY - 10, 0);
        valneRen.game.ResLayout.drawPngAtSum(y, -5, headOffsetY, -10, infoBackIconId, frameX + 8 + 5, 0);

        short[] roleInfoIconValues = new short[]{9210, 9209, 9214, 9212, 9211, 9216, 9215};

        String gradeText = RoleData.getGrade() + " " + CityBattleScreen.localize(1586, "di_级", null);
        // An empty tag is shown as the localized "none" text wrapped in angle brackets. The loop
        // below compares against that same string.
        String officeText = RoleData.getTag().equals("")
                ? valneRen.game.AppCore.TextMetrics.appendLocalized(2274, "di_无", null, android.support.v13.app.a_2.p("<"), ">")
                : RoleData.getTag();
        String forceText = RoleData.getPower() + " " + CityBattleScreen.localize(1584, "di_名", null);
        String moneyText = "" + RoleData.getBonusB();
        String cityText = CountryData.getCountryName(RoleData.getCityId());
        String countryText = "" + RoleData.getLimitA();
        // the gold held now: the gold answers (the mansion's, the mall's, the market's: CityBattleScreen.readSaveState ...)
        // keep it as CityBattleScreen.gold, RoleData's is the login's
        countryText = "" + CityBattleScreen.gold;
        // the silver held now, the same way: the market's and the research's answers keep it as CityBattleScreen.silver alone
        moneyText = "" + CityBattleScreen.silver;
        String listPayText = RoleData.getExpireTime() + "/";
        String[] infoBackTexts = {
            gradeText,
            officeText,
            forceText,
            moneyText,
            cityText,
            countryText,
            listPayText
        };

        int infoBackK = DrawActions.advance(infoBackIconWidth, 10, headX, 10);
        // abs keeps the block start at or below y when the content is taller than h.
        int infoBackStartY = BaseMath.abs((h - BaseRes.getResHeight(8094, 0)
                - (BaseRes.getResHeight(9213, 0) + 2 + rowGap) * 4) / 2) + y;

        if (GameDialogUi.screenHeight < 400) {
            infoBackStartY -= 5;
        }

        // 绘制官职信息框
        BaseRes.drawPng(8094, infoBackK + 10, infoBackStartY - 13, 0);

        // 绘制姓名
        BasePaint.setColor(16564306);
        BasePaint.drawString(RoleData.getName(), infoBackK + 25,
                (BaseRes.getResHeight(8094, 0) - GameDialogUi.fontHeight) / 2 + infoBackStartY - 13, 0);

        infoBackK += 30;
        int curY = BaseRes.getResHeight(8094, 0) + infoBackStartY;
        int iconWidth = BaseRes.getResWidth(roleInfoIconValues[0], 0);
        int iconHeight = BaseRes.getResHeight(roleInfoIconValues[0], 0);
        int curX = infoBackK;
        // Seven entries, two per row. Odd indices end a row, so entry 6 sits alone on the fourth
        // row.
        for (byte temp = 0; temp < 7; temp++) {

            if (temp == 6) {

                long tick = RoleData.getLastTime();
                long remainTime = RoleData.getExpireTime() - tick;
                // Remaining time is clamped at zero so an expired timer shows 0%.
                if (remainTime < 0L) {
                    remainTime = 0L;
                }

                long needTime = RoleData.getPrevValue() - tick;
                // When the tick equals the previous value, the full previous value is used as the
                // divisor so the division below is not by zero.
                if (needTime == 0L) {
                    needTime = RoleData.getPrevValue();
                }

                // Percentage of time left. Example: remainTime 30 and needTime 120 give 25. Only
                // the upper bound is clamped here.
                int progress = (int) (remainTime * 100L / needTime);
                if (progress > 100) progress = 100;

                BaseRes.drawPng(roleInfoIconValues[temp], curX, curY, 0);  //绘制图标

                //绘制时间条
                int barWidth = iconWidth * 3 + w / 3;
                int barLeft = infoBackK + iconWidth + 20;

                int capWidth = BaseRes.getResWidth(10190, 0);
                int tileWidth = BaseRes.getResWidth(10191, 0);
                int barHeight = BaseRes.getResHeight(10190, 0);
                int barX = barLeft - 1;
                int barEndX = barLeft + barWidth - capWidth + 1;

                BaseRes.drawPng(10190, barX, curY, 2);

                // Middle tiles fill the space between the caps. The right cap is drawn afterwards
                // and covers any tile that runs past barEndX.
                for (int tx = barX + capWidth; tx < barEndX; tx += tileWidth) {
                    BaseRes.drawPng(10191, tx, curY, 0);
                }

                BaseRes.drawPng(10190, barEndX, curY, 0);

                // Example: barWidth 200, progress 50, barLeft 100 and capWidth 10 give 190. At 0%
                // the end falls one cap width left of barLeft.
                int progressEndX = barWidth * progress / 100 + barLeft - capWidth;
                int progressStartX = barLeft + capWidth;

                // When the fill is shorter than the left cap, only a clipped slice is drawn. When
                // it also ends left of barLeft, nothing is drawn.
                if (progressEndX < progressStartX) {
                    // 进度太短，只绘制一个裁剪的部分
                    if (progressEndX >= barLeft) {
                        BaseRes.drawPng(10192, barLeft, curY, 0, 0, progressEndX - barLeft, barHeight, 0, true);
                    }
                } else {
                    BaseRes.drawPng(10192, barLeft, curY, 2);

                    for (; progressStartX < progressEndX; progressStartX += tileWidth) {
                        BaseRes.drawPng(10192, progressStartX, curY, 0);
                    }

                    BaseRes.drawPng(10192, progressEndX, curY, 0);
                }

                // 绘制进度文本
                curY = valneRen.game.AppCore.TextMetrics.alignX(iconHeight, GameDialogUi.fontHeight, 2, curY);

                // When the expire time is past the previous value, the numerator shows the
                // previous value instead, so the text reads as full.
                if (RoleData.getExpireTime() > RoleData.getPrevValue()) {
                    infoBackTexts[temp] = RoleData.getPrevValue() + "/";
                }
                s = infoBackTexts[temp] + RoleData.getPrevValue() + "（" + progress + "%）";

                LayoutMath.drawStringCentered(s, barWidth, 2, barLeft, s, curY, 0);

            } else {

                BasePaint.setColor(11908533);
                BaseRes.drawPng(roleInfoIconValues[temp], curX, curY, 0);  // 绘制图标
                // 绘制文本
                int textX = curX + 15 + iconWidth;

                DrawHelper.drawBox(2, textX + 5, curY - 2, iconWidth * 3, iconHeight + 4);

                if (!infoBackTexts[temp].equals(android.support.v13.app.a_2.p("<")
                        .append(CityBattleScreen.localize(2274, "di_无", null)).append(">").toString()) && (temp == 1)) {
                    s = infoBackTexts[temp];
                    a_2.b(iconHeight, GameDialogUi.fontHeight, 2, curY,
                    s, textX + 20, 0);
                } else if (RoleData.findCityIndex() < 4 && (temp == 4)) {
                    s = infoBackTexts[temp];
                    a_2.b(iconHeight, GameDialogUi.fontHeight, 2, curY,
                    s, textX + 20, 0);
                } else {
                    s = infoBackTexts[temp];
                    a_2.b(iconHeight, GameDialogUi.fontHeight, 2, curY,
                    s, textX + 20, 0);
                }
            }
            // 2个一行
            if (temp % 2 == 1) {
                // Moves to the next row and resets to the first column. Otherwise the next entry
                // is placed one third of w to the right.
                curY = DrawActions.advance(iconHeight, 4, rowGap, curY);

                curX = infoBackK;
            } else {
                curX = w / 3 + curX;
            }
        }

        ButtonDrawer.drawCommandList("roleInfoPanelCommandList");
        // Hint for command index 4. It is placed left of the receiveSalary button, one image width
        // to the left and 50 px above it.
        if (ButtonDrawer.getState() == 1 && ButtonDrawer.getIndex() == 4) {
            // 计算提示框高度
            h = DrawHelper.measureCenter(CityBattleScreen.localize(2418, "di_官员俸禄", null), BaseRes.getResWidth(8087, 0)) + 15;
            s = CityBattleScreen.localize(2418, "di_官员俸禄", null);

            x = ButtonDrawer.getLeft("roleInfoPanelCommandList", commandNamesList[3]) - BaseRes.getResWidth(8087, 0);
            y = ButtonDrawer.getTop("roleInfoPanelCommandList", commandNamesList[3]) - 50;

            int swidth = BaseRes.getResWidth(8087, 0) - 8;

            // 绘制动态提示框
            HdRenderer.drawFramedText(s, 0, x, y, swidth, h,
                (GameDialogUi.screenWidth - panelHeight) / 2,
                valneRen.game.AppCore.TextMetrics.alignX(GameDialogUi.screenHeight, panelWidth2, 2, 8),
                panelHeight, panelWidth2 - 8, 3, 11908533
            );

        }

        if (active2) {

            // The highlight sprite is centred on the receiveSalary button every frame while the
            // salary is claimable.
            BaseRes.newSprite("lingqufenglu", 1152, 0, 0);
            x = ButtonDrawer.getLeft("roleInfoPanelCommandList", commandNamesList[3]);
            x = ButtonDrawer.getWidth(commandNamesList[3]) / 2 + x - 5;
            y = ButtonDrawer.getTop("roleInfoPanelCommandList", commandNamesList[3]);

            BaseRes.moveSprite("lingqufenglu", x, ButtonDrawer.getHeight(commandNamesList[3]) / 2 + y - 2);

            BaseRes.playSprite("lingqufenglu", 0, -1);
            BaseRes.runSprite("lingqufenglu");
            BaseRes.drawSprite("lingqufenglu", 0);

        }

        //根据displayMode绘制不同的界面
        BasePaint.resetDefaultFont();
        // Sub-panels are drawn after the role info so they cover it. Mode 1 and unknown modes draw
        // nothing extra.
        switch (displayMode) {
            case 1:
                break;

            case 2:
                AttackPanel.drawPanel();
                break;
            case 3:
                // The same city-index rule as the salary check chooses the country page or the
                // officer panel.
                if (RoleData.findCityIndex() < 4) {
                    CountryPage.openPage();
                } else {
                    GameDialogUi.drawOfficerPanel();
                }
                break;

            case 4:
                CityPageFlow.drawCityScreen();
                break;

            case 5:
                //修改头像
                // The head picker lays its cells out drawX by colSpacing and its close icon at
                // iconRect (mode 5 of runRoleCommand); cellWidth/cellHeight and frameSprites are
                // the achievement grid's and the title icons', so these names stand for its own here.
                int cellWidth = drawX, cellHeight = colSpacing;
                short[] frameSprites = iconRect;
                GameDialogUi.drawMessageFrameIcon((short) 13025);

                s = CityBattleScreen.localize(3315, "di_选择要更换的头像", null);
                short[] titleRect = GameDialogUi.panelRect;
                int stringX = valneRen.game.AppCore.TextMetrics.alignX(s, titleRect[2], 2, titleRect[0]);
                valneRen.game.AppCore.TextMetrics.drawStringCenteredY(cellHeight, 2, GameDialogUi.panelRect[4], s, stringX, 0);
                // 显示所有选项
                int itemCount = itemRects == null ? 0 : itemRects.length;
                for (int temp = 0; temp < itemCount; temp++) {
                    short icx = itemRects[temp][0];
                    short icy = itemRects[temp][1];
                    DrawHelper.drawCursor(23, icx, icy, cellWidth, cellHeight);
                    int iconW = BaseRes.getResWidth(buttonIds[temp], 0);
                    int iconH = BaseRes.getResHeight(buttonIds[temp], 0);
                    // Each icon is centred in its cell horizontally. It is also centred
                    // vertically, then shifted 5 px up.
                    int iconX = valneRen.game.AppCore.TextMetrics.alignX(cellWidth, iconW, 2, icx);
                    int iconY = LayoutMath.shiftedOffset(cellHeight, iconH, 2, icy, -5);

                    BaseRes.drawPng(buttonIds[temp], iconX, iconY, 0);
                }

                DrawHelper.drawFrame(frameSprites[0], frameSprites[1], 40, frameSprites[2], 2547, pageIndex2 == 0);
                break;

            default:
                break;
        }
        // Drawn last so the back button stays above any overlay, anchored to the title rectangle's
        // right edge.
        ArmyData.ButtonPanel.drawHint(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2], GameDialogUi.panelRect[4] - 36, true);
    }

    public static int achieveUi;

    public static boolean active1;

    public static int itemRows;

    public static int dialogState2;

    public static boolean dirty2;

    /**
     * Draws the info panel for the selected entry. View modes 0 and 1 read the per-group tables at
     * [achieveUi][gridIndex], and mode 2 reads the flat tables at commandLevels. Any other mode
     * draws only the frame, the header bar and the two components at the end.
     */
    public static void drawInfoPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 237);
        short[] panelRect = GameDialogUi.panelRect;
        int left = panelRect[0] + 5;
        // The body starts below the heading row and the command icons. For example, panelRect[4] =
        // 100 and commandIcons = 30 give top = 150, while the heading is drawn at 110.
        int top = panelRect[4] + 10 + RolePanel.commandIcons + 10;
        int width = panelRect[2] - 10;
        int height = valneRen.data.DrawMath.offsetY(panelRect[4], panelRect[5], top, -5);
        DrawHelper.drawHeaderBar(left, top - 10, 10, width, "", false);
        if ((RolePanel.viewMode == 1) || (RolePanel.viewMode == 0)) {
            // achieveUi indexes both colorPalette and the first dimension of the achievement
            // tables, so it must stay within 0 to 4.
            BasePaint.setColor(RolePanel.colorPalette[RolePanel.achieveUi]);
            String name = RolePanel.achieveNames[RolePanel.achieveUi][RolePanel.gridIndex];
            BasePaint.drawString(name, valneRen.game.AppCore.TextMetrics.alignX(name, width, 2, left), GameDialogUi.panelRect[4] + 10, 0);
        }
        else if (RolePanel.viewMode == 2) {
            // byteBuffer holds 1-based colour levels, so each entry must be 1 to 5. A 0 would
            // index colorPalette at -1 and throw.
            BasePaint.setColor(RolePanel.colorPalette[RolePanel.byteBuffer[RolePanel.commandLevels] - 1]);
            String name = RolePanel.groupTitles2[RolePanel.commandLevels];
            BasePaint.drawString(name, valneRen.game.AppCore.TextMetrics.alignX(name, width, 2, left), GameDialogUi.panelRect[4] + 10, 0);
        }

        // The size of resource 3551 centres the icon in both modes, even though mode 1 draws
        // resource 3552.
        int resHeight = BaseRes.getResHeight(3551, 0);
        int resWidth = BaseRes.getResWidth(3551, 0);
        if (RolePanel.viewMode == 0) {
            String title = RolePanel.achievementTitles[RolePanel.achieveUi][RolePanel.gridIndex];
            String subtitle = RolePanel.achievementSubtitles[RolePanel.achieveUi][RolePanel.gridIndex];
            int textWidth = width - 15;
            int titleHeight = DrawHelper.wrappedHeight(title, textWidth);
            int subtitleHeight = DrawHelper.wrappedHeight(android.support.v13.app.a_2.p("(").append(subtitle).append(")").toString(), textWidth);
            // Text narrower than the panel is drawn centred on one line. Anything wider is wrapped
            // inside width - 15.
            if (width - BasePaint.getStringWidth(title) > 0) {
                int titleX = valneRen.game.TextUtil2.centerStringX(title, 2, width / 2 + left);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(title, titleX, top + 5, 0);
            }
            else {
                DrawHelper.drawWrapped(title, left + 5, top + 5, left + 5, top + 5, textWidth, height - 15, GameDialogUi.colors[0], 0);
            }

            if (width - BasePaint.getStringWidth(android.support.v13.app.a_2.p("(").append(subtitle).append(")").toString()) > 0) {
                String subtitleText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), subtitle, ")");
                int subtitleX = (width - BasePaint.getStringWidth(android.support.v13.app.a_2.p("\n(").append(subtitle).append(")").toString())) / 2 + left;
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(subtitleText, subtitleX, top + 5 + titleHeight, 0);
            }
            else {
                DrawHelper.drawWrapped(subtitle, left + 5, top + 5 + titleHeight, left + 5, top + 5 + titleHeight, textWidth, height - 15, GameDialogUi.colors[0], 0);
            }

            long current = RolePanel.achievementValues[RolePanel.achieveUi][RolePanel.gridIndex];
            long target = RolePanel.achievementExpires[RolePanel.achieveUi][RolePanel.gridIndex];
            String progressText = android.support.v13.app.a_2.n(android.support.v13.app.a_2.p("(").append(current).append("/"), target, ")");
            int progressX = (width - BasePaint.getStringWidth(android.support.v13.app.a_2.p("\n(").append(current).append("/").append(target).append(")").toString())) / 2 + left;
            int textTop = top + 5;
            int progressY = DrawActions.sumFour(textTop, GameDialogUi.fontHeight, subtitleHeight, titleHeight);
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString(progressText, progressX, progressY, 0);
            String noneText = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
            CityBattleScreen.localize(2032, "di_\u6807\u9898\u83b7\u5f97\u79f0\u53f7", null);
            // An empty description falls back to the localized none text, so the reward line
            // always has a second row.
            String reward = !RolePanel.achievementDescriptions[RolePanel.achieveUi][RolePanel.gridIndex].equals("") ? RolePanel.achievementDescriptions[RolePanel.achieveUi][RolePanel.gridIndex] : noneText;
            String rewardText = CityBattleScreen.localize(2035, "di_\u6807\u9898\u5956\u52b1", null) + "\n" + reward;
            int textLeft = left + 5;
            BasePaint.drawStringRect(rewardText, textLeft, valneRen.game.AppCore.TextMetrics.slotX(GameDialogUi.fontHeight, 4, textTop, titleHeight), textLeft, textTop, width - 10, height - 10);
            int iconX = valneRen.game.AppCore.TextMetrics.alignX(width, resWidth, 2, left);
            int iconY = DrawActions.sumFour(top, subtitleHeight, titleHeight, 5);
            valneRen.data.DrawMath.drawCentered(GameDialogUi.fontHeight, resHeight, 2, iconY, 3551, iconX, 0);
        }
        else if (RolePanel.viewMode == 1) {
            String title = RolePanel.achievementTitles[RolePanel.achieveUi][RolePanel.gridIndex];
            String subtitle = RolePanel.achievementSubtitles[RolePanel.achieveUi][RolePanel.gridIndex];
            int textWidth = width - 15;
            int titleHeight = DrawHelper.wrappedHeight(title, textWidth);
            if (width - BasePaint.getStringWidth(title) > 0) {
                int titleX = valneRen.game.TextUtil2.centerStringX(title, 2, width / 2 + left);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(title, titleX, top + 5, 0);
            }
            else {
                DrawHelper.drawWrapped(title, left + 5, top + 5, left + 5, top + 5, textWidth, height - 15, GameDialogUi.colors[0], 0);
            }

            if (width - BasePaint.getStringWidth(android.support.v13.app.a_2.p("(").append(subtitle).append(")").toString()) > 0) {
                String subtitleText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), subtitle, ")");
                int subtitleX = (width - BasePaint.getStringWidth(android.support.v13.app.a_2.p("\n(").append(subtitle).append(")").toString())) / 2 + left;
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(subtitleText, subtitleX, top + 5 + titleHeight, 0);
            }
            else {
                String subtitleText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), subtitle, ")");
                int textLeft = left + 5;
                int textTop = top + 5;
                DrawHelper.drawWrapped(subtitleText, textLeft, textTop + titleHeight, textLeft, textTop, textWidth, height - 15, GameDialogUi.colors[0], 0);
                // the wrapped subtitle pushes the following rows down
                titleHeight = DrawHelper.wrappedHeight(android.support.v13.app.a_2.p("(").append(subtitle).append(")").toString(), textWidth) + titleHeight - GameDialogUi.fontHeight;
            }

            String noneText = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
            String obtainedText = CityBattleScreen.localize(2032, "di_\u6807\u9898\u83b7\u5f97\u79f0\u53f7", null);
            String titleName;
            if (RolePanel.achievementIcons[RolePanel.achieveUi][RolePanel.gridIndex].equals("")) {
                titleName = noneText;
            }
            else {
                titleName = RolePanel.achievementIcons[RolePanel.achieveUi][RolePanel.gridIndex];
            }

            // titleName equals noneText only when the icon string is empty, so the obtained-title
            // line appears only when a title exists.
            if (!titleName.equals(noneText)) {
                // The label and the title are centred together as one string, within the width
                // reduced by defaultPage. The title then starts right after the label's width.
                int labelX = (width - RolePanel.defaultPage - BasePaint.getStringWidth(android.support.v13.app.a_2.p(obtainedText).append(RolePanel.achievementIcons[RolePanel.achieveUi][RolePanel.gridIndex]).toString())) / 2 + left;
                int textTop = top + 5;
                int labelY = valneRen.game.AppCore.TextMetrics.slotX(GameDialogUi.fontHeight, 2, textTop, titleHeight);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(obtainedText, labelX, labelY, 0);
                // Inside this branch titleName is never noneText, so the bracketed form is always
                // drawn.
                String titleText = titleName.equals(noneText) ? titleName : android.support.v13.app.a_2.k("<", titleName, ">");
                int titleStartX = (width - RolePanel.defaultPage - BasePaint.getStringWidth(android.support.v13.app.a_2.p(obtainedText).append(RolePanel.achievementIcons[RolePanel.achieveUi][RolePanel.gridIndex]).toString())) / 2 + left;
                int titleX = BasePaint.getStringWidth(obtainedText) + titleStartX;
                int titleY = valneRen.game.AppCore.TextMetrics.slotX(GameDialogUi.fontHeight, 2, textTop, titleHeight);
                // Colour 0 is used when titleName equals this literal, and the group colour is
                // used otherwise.
                BasePaint.setColor(RolePanel.colorPalette[titleName.equals("\u65e0") ? 0 : RolePanel.achieveUi]);
                BasePaint.drawString(titleText, titleX, titleY, 0);
            }

            // An empty description shows the localized none text instead.
            String reward = !RolePanel.achievementDescriptions[RolePanel.achieveUi][RolePanel.gridIndex].equals("") ? RolePanel.achievementDescriptions[RolePanel.achieveUi][RolePanel.gridIndex] : noneText;
            String rewardText = valneRen.data.ColorText.colorTag(GameDialogUi.colors[0]).append(CityBattleScreen.localize(2035, "di_\u6807\u9898\u5956\u52b1", null)).append("\n").append(reward).toString();
            int textLeft = left + 5;
            int textTop = top + 5;
            BasePaint.drawStringRect(rewardText, textLeft, valneRen.game.AppCore.TextMetrics.slotX(GameDialogUi.fontHeight, 4, textTop, titleHeight), textLeft, textTop, width - 10, height - 10);
            int iconX = valneRen.game.AppCore.TextMetrics.alignX(width, resWidth, 2, left);
            int fontHeight = GameDialogUi.fontHeight;
            valneRen.data.DrawMath.drawCentered(fontHeight, resHeight, 2, DrawActions.sumFour(top, fontHeight, titleHeight, 5), 3552, iconX, 0);
        }
        else if (RolePanel.viewMode == 2) {
            // columnWidths is read here as the condition box rectangle: x, y, width, height.
            int[] box = RolePanel.columnWidths;
            int boxX = box[0];
            int boxY = box[1];
            int boxWidth = box[2];
            int boxHeight = box[3];
            DrawHelper.drawBox(7, boxX, boxY, boxWidth, boxHeight);
            String header = android.support.v13.app.a_2.k("=", CityBattleScreen.localize(3299, "di_\u83b7\u5f97\u9014\u5f84", null), "=");
            int headerBottom = valneRen.game.AppCore.TextMetrics.drawLabel(boxY, 5, 16776960, header, valneRen.game.AppCore.TextMetrics.alignX(header, boxWidth, 2, boxX), 0);
            // Entry 5 of the layout is how far the condition text is pulled up from its top edge.
            short lineOffset = ButtonDrawer.getScrollState("CallConditionInfoPanel")[5];
            int conditionTop = BasePaint.getFontHeight() + headerBottom;
            BasePaint.setColor(GameDialogUi.colors[0]);
            String condition = RolePanel.conditionTexts[RolePanel.commandLevels];
            int conditionLeft = boxX + 5;
            BasePaint.drawStringRect(condition, conditionLeft, conditionTop - lineOffset, conditionLeft, conditionTop, boxWidth - 15, boxHeight - BasePaint.getFontHeight() - 10);
            // the condition box takes the lower part of the panel
            int upperHeight = height - boxHeight;
            String name = RolePanel.achieveDescs2[RolePanel.commandLevels];
            int textWidth = width - 15;
            int nameHeight = DrawHelper.wrappedHeight(name, textWidth);
            if (width - BasePaint.getStringWidth(RolePanel.achieveDescs2[RolePanel.commandLevels]) > 0) {
                String nameText = RolePanel.achieveDescs2[RolePanel.commandLevels];
                int nameX = valneRen.game.TextUtil2.centerStringX(nameText, 2, width / 2 + left);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(nameText, nameX, top + 5, 0);
            }
            else {
                BasePaint.setColor(GameDialogUi.colors[0]);
                String nameText = RolePanel.achieveDescs2[RolePanel.commandLevels];
                int nameLeft = left + 5;
                int nameTop = top + 5;
                BasePaint.drawStringRect(nameText, nameLeft, nameTop, nameLeft, nameTop, textWidth, upperHeight - 15);
            }

            String rewardLabel = CityBattleScreen.localize(2027, "di_\u6807\u9898\u79f0\u53f7\u5956\u52b1", null);
            int labelX = valneRen.game.AppCore.TextMetrics.alignX(rewardLabel, width, 2, left);
            int textTop = top + 5;
            int labelY = textTop + nameHeight + GameDialogUi.fontHeight;
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString(rewardLabel, labelX, labelY, 0);
            if (width - BasePaint.getStringWidth(RolePanel.achieveDescs[RolePanel.commandLevels]) > 0) {
                String rewardText = RolePanel.achieveDescs[RolePanel.commandLevels];
                int rewardX = valneRen.game.AppCore.TextMetrics.alignX(rewardText, width, 2, left);
                int rewardY = valneRen.game.AppCore.TextMetrics.slotX(GameDialogUi.fontHeight, 2, textTop, nameHeight);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(rewardText, rewardX, rewardY, 0);
            }
            else {
                // The clip is saved and then narrowed to half of the upper area, so a long reward
                // cannot run into the duration row or the condition box. It must be restored
                // afterwards, or the components drawn at the end would be clipped too.
                int[] clip = BasePaint.getClip();
                int rewardTop = valneRen.game.AppCore.TextMetrics.slotX(GameDialogUi.fontHeight, 2, textTop, nameHeight);
                BasePaint.setClip(left, rewardTop, width, upperHeight / 2);
                short rewardOffset = ButtonDrawer.getScrollState("achieveInfoPanel")[5];
                BasePaint.setColor(GameDialogUi.colors[0]);
                // Two font lines below the name, shifted up by entry 5 of the achieveInfoPanel
                // layout.
                int rewardY = GameDialogUi.fontHeight * 2 + textTop + nameHeight - rewardOffset;
                String rewardText = RolePanel.achieveDescs[RolePanel.commandLevels];
                int rewardLeft = left + 5;
                BasePaint.drawStringRect(rewardText, rewardLeft, rewardY, rewardLeft, rewardTop, textWidth, top + upperHeight - rewardTop);
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }

            long[] endTimes = RolePanel.itemLinkIds;
            int index = RolePanel.commandLevels;
            // A remaining time appears only for a real future end time. Long.MAX_VALUE and values
            // of 0 or below mean no expiry.
            if ((endTimes[index] != Long.MAX_VALUE) && (endTimes[index] > 0L) && (endTimes[index] > PageMain.getCurTime())) {
                // The difference is divided by 1000 before formatting. For example, an end time
                // 90,000 ahead of the current time gives 90.
                String remaining = DrawHelper.formatDuration((RolePanel.itemLinkIds[RolePanel.commandLevels] - PageMain.getCurTime()) / 1000L);
                String durationText = valneRen.game.AppCore.TextMetrics.appendLocalized(12, "di_\u6301\u7eed\u65f6\u95f4", null, new StringBuilder(), remaining);
                int durationX = valneRen.game.AppCore.TextMetrics.alignX(durationText, width, 2, left);
                int durationY = valneRen.game.AppCore.TextMetrics.slotX(GameDialogUi.fontHeight, 4, textTop, nameHeight);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(durationText, durationX, durationY, 0);
            }

            // When the entry is not activated, the hint is drawn 20 pixels plus one font line
            // above the bottom of the upper area.
            if (!RolePanel.activated[RolePanel.commandLevels]) {
                String hint = CityBattleScreen.localize(3095, "di_\u65e0\u9700\u6fc0\u6d3b\u79f0\u53f7\u63d0\u793a", null);
                BasePaint.drawString(hint, valneRen.data.LayoutMath.colorAlignX(16776960, hint, width, 2, left), top + upperHeight - 20 - GameDialogUi.fontHeight, 0);
            }
        }

        // Both components are drawn in every view mode, after all text, so they sit on top.
        ButtonDrawer.drawGroup("AchireceiveCom");
        ButtonDrawer.drawGroup("achirecivereturn");
    }

	public static int listCount;

	public static boolean[] selectedFlags;

	public static int listOffset;

	public static boolean needRefresh;

	public static int scrollX;

	/** 页面 7 的子页面标识 */
	public static int subPage;

	public static int itemTotal;

	public static String[] itemNames;

	public static long[] itemIds;

	public static String[] itemDescs;

	public static String[] ownerNames;

	public static long[][] groupIds;

	public static short[] levelValues;

	public static int timerTicks;

	public static int cursorIndex;

	public static long[][] detailIds;

	public static boolean loading;

	public static int pageNumber;

	public static int[] rowOffsets;

	public static short[][] rects;

	public static int maxPage;

	public static int popupIndex;

	public static int resultCode;

	public static int step;

	public static int lastTick;

	public static String[] commandNames;

	public static String message;

	/** Whether a message box stood over a page drawn over the role panel (pages 3 and up). */
	static boolean boxOverPopup;

	/** The office's page (AwardPanel.rank) last drawn over the role panel, 0 while none is. */
	static int officeRank;

	/**
	 * Pages 3 and up draw only their own frame over the last one; once a message box over them
	 * closes, the role panel under them is drawn again, dimmed, so the box leaves nothing at their sides.
	 */
	static void redrawUnderPopup() {
		// the office (AwardPanel.rank 1, 4) draws its frame inside the card's and the lists' (ranks 5, 6,
		// 8): the panel drawn again dimmed under it as it comes back from another page, a box over it or not
		int rank = pageState == 7 && subPage == 0 ? AwardPanel.rank : 0;
		if (rank != officeRank && (rank == 1 || rank == 4)) {
			drawRolePanel();
			GameDialogUi.dimBackground();
			boxOverPanel = true;
		}
		officeRank = rank;
		if (DrawHelper.hasDialog()) {
			boxOverPopup = true;
			// its shade covers the strips beside the role panel too: the fief page is drawn again once back on the panel
			boxOverPanel = true;
		} else if (boxOverPopup) {
			boxOverPopup = false;
			drawRolePanel();
			GameDialogUi.dimBackground();
		}
	}

	/** Whether a box (a message, the wait box) stood over the role panel (pages 1 and 2). */
	static boolean boxOverPanel;

	/** The page the role page was last come back from (PageMain.preMainStatus) when the fief page was drawn under it. */
	static int cameFrom;

	/**
	 * The role panel draws only its own frame over the fief page it was opened from; once a box over
	 * it closes (its shade covers the whole screen), or it is back from a page of its own (the
	 * mansion's stages map, status 90, drawn over the whole screen), the fief page is drawn again
	 * under the panel, so neither stays beside it (as SupportPanel.redrawUnderBox).
	 */
	static void redrawUnderPanel() {
		if (DrawHelper.hasDialog()) {
			boxOverPanel = true;
		} else if (boxOverPanel || cameFrom != PageMain.preMainStatus) {
			boxOverPanel = false;
			cameFrom = PageMain.preMainStatus;
			// on its own status only: another page may draw the panel under its own
			if (PageMain.getStatus() == 75 && PageMain.getTempStatus() == 9) {
				GameData.drawCity();
			}
		}
	}

	/**
	 * paint() 主路由入口 — 根据当前状态选择渲染路径
	 */
	public static void paint() {
		byte page = pageIndex2;
		// the page state is what updateState sets (pageIndex2 is the head picker's pressed icon)
		page = pageState;
		if (page > 2) {
			redrawUnderPopup();
		} else {
			redrawUnderPanel();
		}
		// Page 2 draws the same role panel as page 1 and then the popup menu over it, so this
		// drawing order must stay.
		if (page == 1) {
			drawRolePanel();
		} else if (page == 2) {
			drawRolePanel();
			HdRenderer.showPopup("comlistpopmenu", 0xFFFFFF);
		} else if (page == 3) {
			BuildPage.handlePhase();
		} else if (page == 4) {
			HdRenderer.commitFrame();
		} else if (page == 5) {
			GameDialogUi.drawIllu();
		} else if (page == 7) {
			int sub = subPage;
			if (sub == 0) {
				int rank = AwardPanel.rank;
				if (rank == 1) {
					AwardPanel.drawOfficePanel();
				} else if (rank == 2) {
					DrawHelper.fillBackground(0x7EF8C3);
				} else if (rank == 3) {
					AwardPanel.drawLevelUpPanel();
				} else if (rank == 4) {
					AwardPanel.drawOfficePanel();
					AwardPanel.drawOfficerPanel();
				} else if (rank == 5) {
					GameDialogUi.drawMessageFrameIcon((short) 0x308C);
					short[] rectF = AwardPanel.layoutRectF;
					// drawSlotFrame takes rect[0], rect[1], rect[4], rect[2] in that order. This
					// frame is highlighted when selectedMode is 1, and the next one when it is 6.
					DrawHelper.drawSlotFrame(rectF[0], rectF[1], rectF[4], rectF[2], 2547, AwardPanel.selectedMode == 1);
					short gridY = AwardPanel.gridY;
					// When gridY is 0, the second frame uses resource 12359 and also gets the
					// 10691 mark. Otherwise it uses 12290 with no mark.
					int frameRes = gridY == 0 ? 12359 : 12290;
					short[] rectE = AwardPanel.layoutRectE;
					DrawHelper.drawSlotFrame(rectE[0], rectE[1], rectE[4], rectE[2], frameRes, AwardPanel.selectedMode == 6);
					if (gridY == 0) {
						int markWidth = BaseRes.getResWidth(10691, 0);
						BaseRes.getResHeight(10691, 0);
						short[] markRect = AwardPanel.layoutRectE;
						// The mark is right-aligned in rectE: its X is the rect's right edge minus
						// the mark width.
						BaseRes.drawPng(10691, markRect[0] + markRect[2] - markWidth, markRect[1], 0);
					}
					int fontHeight = GameDialogUi.fontHeight;
					short[] rectD = AwardPanel.layoutRectD;
					short footX = rectD[0];
					short footY = rectD[1];
					short footW = rectD[2];
					short footH = rectD[3];
					int textColor = GameDialogUi.colors[2];
					// Exactly three slots are drawn, so names after the third are never shown.
					short[][] slots = {AwardPanel.layoutRectA, AwardPanel.layoutRectB, AwardPanel.layoutRectC};
					String[] names = AwardPanel.names;
					int nameCount;
					if (names == null) {
						nameCount = 0;
					} else {
						nameCount = names.length;
					}

					for (int slot = 0; slot < 3; slot++) {
						short[] slotRect = slots[slot];
						short x = slotRect[0];
						short y = slotRect[1];
						short w = slotRect[2];
						short h = slotRect[3];
						// With no names at all, none of the three slots draws anything, not even
						// placeholders.
						if (nameCount != 0) {
							short[] skills = new short[0];
							short[] jobs = new short[0];
							String name = CityBattleScreen.localize(2930, "di_未刷新", (String[][]) null);
							short iconRes;
							short specialty;
							short recruited;
							// Slots past the name list draw as placeholders: the localized 2930
							// name, icon 2126, specialty -1, not recruited, and empty job and
							// skill arrays.
							if (slot < nameCount) {
								name = AwardPanel.names[slot];
								jobs = AwardPanel.itemEffects[slot];
								skills = AwardPanel.itemRequirementsList[slot];
								specialty = AwardPanel.itemSpeeds[slot];
								recruited = AwardPanel.foundFlags[slot];
								iconRes = DrawHelper.toResId(AwardPanel.itemCategories[slot], 0);
							} else {
								iconRes = 2126;
								recruited = 0;
								specialty = -1;
							}

							int boxX = x + 2;
							int boxY = y + 2;
							int boxW = w - 4;
							DrawHelper.drawBox(16, boxX, boxY, boxW, h);
							if (AwardPanel.selectedMode == slot + 1) {
								DrawHelper.drawBox(5, x + 4, y + 4, w - 8, h - 4);
							}

							int iconWidth = BaseRes.getResWidth(iconRes, 0);
							BaseRes.getResHeight(iconRes, 0);
							int iconX = x + 10;
							DrawHelper.drawBox(5, x + 4, y + 4, iconWidth + 14, h - 4);
							BaseRes.drawPng(iconRes, iconX, y + 10, 0);
							int iconRight = iconX + iconWidth;
							BasePaint.drawString(name, iconRight + 14, y + 7, 0);
							String jobLabel = CityBattleScreen.localize(1220, "di_职业", (String[][]) null);
							String specialtyLabel = CityBattleScreen.localize(2931, "di_特长", (String[][]) null);
							String skillLabel = CityBattleScreen.localize(2932, "di_技能", (String[][]) null);
							int jobLabelWidth = BasePaint.getStringWidth(jobLabel) + 4;
							int labelX = iconRight + 10 + 5;
							int rowY = y + 30 + 2;
							int jobCount;
							if (jobs == null) {
								jobCount = 0;
							} else {
								jobCount = jobs.length;
							}
							BasePaint.setColor(13408512);
							int labelY = rowY + 1;
							BasePaint.drawString(jobLabel, labelX, labelY, 0);
							String jobText = "";
							// The "|"-joined job text goes to drawCell. Its return value is the X
							// where the loop below draws each job name again in that job's own
							// state color.
							for (int k = 0; k < jobCount; k++) {
								if (k > 0) {
									jobText = android.support.v13.app.a_2.i(jobText, "|");
								}
								jobText = android.support.v13.app.a_2.p(jobText).append(AwardPanel.getItemName(jobs[k])).toString();
							}

							int lineHeight = AwardPanel.lineHeight;
							int cellX = jobLabelWidth + labelX;
							int textX = ShopTextDrawer.drawCell(lineHeight, cellX, rowY, 80, 25, jobText, 80, 2, cellX);
							int textY = valneRen.game.AppCore.TextMetrics.alignX(25, GameDialogUi.fontHeight, 2, rowY);
							for (int k = 0; k < jobCount; k++) {
								if (k > 0) {
									textX = TextUtil2.joinText(textColor, "|", textX, textY, 0, "|", textX);
								}
								String jobName = AwardPanel.getItemName(jobs[k]);
								BasePaint.setColor(AwardPanel.colorForState(jobs[k]));
								BasePaint.drawString(jobName, textX, textY, 0);
								textX = BasePaint.getStringWidth(jobName) + textX;
							}

							// With no jobs, the localized 2274 text is centered in the 80-wide
							// cell. A 20-pixel string starts 30 pixels in.
							if (jobCount <= 0) {
								String none = CityBattleScreen.localize(2274, "di_无", (String[][]) null);
								int noneX = (80 - BasePaint.getStringWidth(none)) / 2 + cellX;
								BasePaint.setColor(textColor);
								BasePaint.drawString(none, noneX, textY, 0);
							}

							String specialtyName = AwardPanel.getItemName(specialty);
							BasePaint.setColor(13408512);
							BasePaint.drawString(specialtyLabel, labelX + 150, labelY, 0);
							int specialtyLineHeight = AwardPanel.lineHeight;
							int specialtyX = cellX + 150;
							DrawHelper.drawBox(specialtyLineHeight, specialtyX, rowY, 80, 25);
							BasePaint.setColor(textColor);
							BasePaint.drawString(specialtyName, valneRen.game.AppCore.TextMetrics.alignX(specialtyName, 80, 2, specialtyX), (25 - GameDialogUi.fontHeight) / 2 + rowY, 0);
							// The skill row sits 27 pixels lower: a 25-pixel cell plus a 2-pixel
							// gap.
							rowY += 27;
							BasePaint.setColor(13408512);
							BasePaint.drawString(skillLabel, labelX, rowY + 1, 0);
							int skillCount = skills == null ? 0 : skills.length;
							BasePaint.setColor(textColor);
							String skillName;
							int skillTextX;
							// The loop update calls TextUtil.drawTextStep with the skillName and
							// skillTextX set in the body, and its result becomes the next k. The
							// body always runs before the update, so both locals are assigned when
							// it is called.
							for (int k = 0; k < skillCount; k = TextUtil.drawTextStep(25, GameDialogUi.fontHeight, 2, rowY, skillName, skillTextX, 0, k, 1)) {
								skillName = AwardPanel.getItemName(skills[k]);
								int skillLineHeight = AwardPanel.lineHeight;
								// Skill cells are 80 wide at an 85-pixel pitch, which leaves 5
								// pixels between them.
								int skillX = k * 85 + cellX;
								skillTextX = ShopTextDrawer.drawCell(skillLineHeight, skillX, rowY, 80, 25, skillName, 80, 2, skillX);
							}

							// A recruited slot gets box 22 over its whole area. Its label is
							// placed through TextUtil.alignRight against the slot's right edge x +
							// w with offset -8.
							if (recruited == 1) {
								DrawHelper.drawBox(22, boxX, boxY, boxW, h);
								String recruitedText = CityBattleScreen.localize(2933, "di_已招募", (String[][]) null);
								DrawHelper.drawTextLine(recruitedText, TextUtil.alignRight(recruitedText, x + w, -8), y + 8, 16711680, 0, 0);
								BasePaint.setColor(textColor);
							}
						}
					}

					// The "时间" placeholder in the refresh text is filled with defaultSize as a
					// string.
					String refreshText = CityBattleScreen.localize(2934, "re_每日文官刷新时间点", new String[][] {{"时间",
							android.support.v13.app.a_2.m(new StringBuilder(), AwardPanel.defaultSize, "")}});
					// Each footer line is fontHeight + 8 tall, and the text is centered across
					// footW.
					// computeOffset clips to the footer line: the clip is given back after it (the next
					// frame draws the whole page)
					int[] footClip = BasePaint.getClip();
					int footLineHeight = GameDialogUi.fontHeight + 8;
					a_2.b(footLineHeight, fontHeight, 2,
							ShopTextDrawer.computeOffset(footY, footH, footLineHeight, 5, footX, footW, footLineHeight),
							refreshText, valneRen.game.AppCore.TextMetrics.alignX(refreshText, footW, 2, footX), 0);
					BasePaint.setClip(footClip[0], footClip[1], footClip[2], footClip[3]);
				} else if (rank == 7) {
					AwardPanel.drawOfficePanel();
					AwardPanel.drawDetailPage();
				} else if (rank == 6) {
					int valueCount = AwardPanel.valueCount;
					if (valueCount == 1) {
						int fontHeight = GameDialogUi.fontHeight;
						GameDialogUi.drawMessageFrameIcon((short) 0x2FF6);
						short[] wordRect = AwardPanel.wordStates;
						DrawHelper.drawSlotFrame(wordRect[0], wordRect[1], wordRect[4], wordRect[2], 2547, AwardPanel.detailMode == 1);
						short[] levelRect = AwardPanel.itemLevels2;
						DrawHelper.drawSlotFrame(levelRect[0], levelRect[1], levelRect[4], levelRect[2], 2589, AwardPanel.detailMode == 2);
						short[] panel = GameDialogUi.panelRect;
						int areaX = panel[0] + 10;
						int areaY = panel[4] + 10;
						int areaW = panel[2] - 20;
						int areaH = panel[5] - 20;
						int boxX = areaX + 3;
						int boxY = areaY + 5;
						int boxH = areaH - 10;
						DrawHelper.drawBox(5, boxX, boxY, 80, boxH);
						// The second box fills what remains after the 80-wide first box, a 2-pixel
						// gap and 3-pixel margins on each side. An areaW of 380 gives 292.
						DrawHelper.drawBox(5, boxX + 80 + 2, boxY, areaW - 3 - 80 - 2 - 3, boxH);
						int textColor = GameDialogUi.colors[2];
						BasePaint.setColor(textColor);
						short iconRes = DrawHelper.toResId(AwardPanel.iconName, 0);
						int iconWidth = BaseRes.getResWidth(iconRes, 0);
						int iconHeight = BaseRes.getResHeight(iconRes, 0);
						int iconX = valneRen.game.AppCore.TextMetrics.alignX(80, iconWidth, 2, areaX + 5);
						int iconY = GameDialogUi.panelRect[4] + 40;
						BaseRes.drawPng(iconRes, iconX, iconY, 0);
						int labelX = valneRen.game.AppCore.TextMetrics.alignX(AwardPanel.label, iconWidth, 2, iconX);
						BasePaint.drawString(AwardPanel.label, labelX, iconY + 8 + iconHeight, 0);
						short[] infoPanel = GameDialogUi.panelRect;
						int infoX = infoPanel[0] + 120;
						int infoY = infoPanel[4] + 40;
						int titleX = infoX + 5;
						String levelUnit = CityBattleScreen.localize(1586, "di_级", (String[][]) null);
						String levelLabel = CityBattleScreen.localize(223, "di_等级", (String[][]) null);
						String jobLabel = CityBattleScreen.localize(1220, "di_职业", (String[][]) null);
						String salaryLabel = CityBattleScreen.localize(2891, "di_六部俸禄", (String[][]) null);
						String levelText = ResLayout.joinWithColor(new StringBuilder(), AwardPanel.prefix, levelUnit, 13408512);
						// This offset centers text in a 25-pixel cell. A fontHeight of 15 gives an
						// offset of 5.
						int textOffset = (25 - fontHeight) / 2;
						int levelY = infoY + textOffset;
						BasePaint.drawString(levelLabel, titleX, levelY, 0);
						int lineHeight = AwardPanel.lineHeight;
						int valueX = titleX + 40;
						DrawHelper.drawBox(lineHeight, valueX, infoY, 75, 25);
						BasePaint.setColor(textColor);
						int rowY = ResLayout.drawCenteredString(levelText, 75, 2, valueX, levelText, levelY, 0, infoY, 35);
						short[] owned = AwardPanel.ownedIcons;
						int ownedCount;
						if (owned == null) {
							ownedCount = 0;
						} else {
							ownedCount = owned.length;
						}
						BasePaint.setColor(13408512);
						int jobY = rowY + textOffset;
						BasePaint.drawString(jobLabel, titleX, jobY, 0);
						// The job hit rectangles are created only while the array is null, and
						// each entry is filled only while it is null. They therefore keep the
						// positions and the ownedCount length from the first paint that sets them.
						if (AwardPanel.ownedRects == null) {
							AwardPanel.ownedRects = new short[ownedCount][];
						}

						for (int k = 0; k < ownedCount; k++) {
							String jobName = AwardPanel.getItemName(AwardPanel.ownedIcons[k]);
							// Job cells are 75 wide at an 80-pixel pitch.
							int cellX = k * 80 + valueX;
							short[][] ownedRects = AwardPanel.ownedRects;
							if (ownedRects[k] == null) {
								ownedRects[k] = new short[] {(short) cellX, (short) rowY, (short) 75, (short) 25};
							}
							DrawHelper.drawBox(AwardPanel.lineHeight, cellX, rowY, 75, 25);
							BasePaint.setColor(AwardPanel.colorForState(AwardPanel.ownedIcons[k]));
							int nameX = (75 - BasePaint.getStringWidth(jobName)) / 2 + cellX;
							BasePaint.drawString(jobName, nameX, jobY, 0);
							int underlineY = jobY + fontHeight;
							BasePaint.drawLine(nameX, underlineY, BasePaint.getStringWidth(jobName) + nameX, underlineY);
						}

						// Rows in this panel are 35 apart: a 25-pixel cell and a 10-pixel gap.
						rowY += 35;
						String specialtyName = AwardPanel.getItemName(AwardPanel.specialName);
						BasePaint.setColor(13408512);
						String specialtyLabel = CityBattleScreen.localize(2931, "di_特长", (String[][]) null);
						int specialtyY = rowY + textOffset;
						BasePaint.drawString(specialtyLabel, titleX, specialtyY, 0);
						DrawHelper.drawBox(AwardPanel.lineHeight, valueX, rowY, 75, 25);
						// Like the job rectangles, cellRect is set once and keeps the position
						// from its first paint.
						if (AwardPanel.cellRect == null) {
							AwardPanel.cellRect = new short[] {(short) valueX, (short) rowY, (short) 75, (short) 25};
						}

						BasePaint.setColor(textColor);
						int specialtyX = (75 - BasePaint.getStringWidth(specialtyName)) / 2 + valueX;
						BasePaint.drawString(specialtyName, specialtyX, specialtyY, 0);
						int specialtyLineY = specialtyY + fontHeight;
						BasePaint.drawLine(specialtyX, specialtyLineY, BasePaint.getStringWidth(specialtyName) + specialtyX, specialtyLineY);
						rowY += 35;
						BasePaint.setColor(13408512);
						String skillLabel = CityBattleScreen.localize(2932, "di_技能", (String[][]) null);
						int skillY = rowY + textOffset;
						BasePaint.drawString(skillLabel, titleX, skillY, 0);
						short[] skills = AwardPanel.skillIcons;
						int skillCount;
						if (skills == null) {
							skillCount = 0;
						} else {
							skillCount = skills.length;
						}
						BasePaint.setColor(textColor);
						// The skill hit rectangles follow the same rule: the array length and each
						// entry are fixed at first paint.
						if (AwardPanel.skillRects == null) {
							AwardPanel.skillRects = new short[skillCount][];
						}

						for (int k = 0; k < skillCount; k++) {
							String skillName = AwardPanel.getItemName(AwardPanel.skillIcons[k]);
							int cellX = k * 80 + valueX;
							short[][] skillRects = AwardPanel.skillRects;
							if (skillRects[k] == null) {
								skillRects[k] = new short[] {(short) cellX, (short) rowY, (short) 75, (short) 25};
							}
							DrawHelper.drawBox(AwardPanel.lineHeight, cellX, rowY, 75, 25);
							int nameX = (75 - BasePaint.getStringWidth(skillName)) / 2 + cellX;
							BasePaint.drawString(skillName, nameX, skillY, 0);
							int underlineY = skillY + fontHeight;
							BasePaint.drawLine(nameX, underlineY, BasePaint.getStringWidth(skillName) + nameX, underlineY);
						}

						rowY += 35;
						String salaryText = AwardPanel.footerPrefix + AwardPanel.salaryUnit;
						BasePaint.setColor(13408512);
						int salaryY = rowY + textOffset;
						BasePaint.drawString(salaryLabel, titleX, salaryY, 0);
						BasePaint.setColor(textColor);
						// The salary's label has four characters, wider than the 40 pixels the
						// two-character labels above take, so the value stands 3 pixels after the
						// label, as the office's officer rows draw it.
						valueX = BasePaint.getStringWidth(salaryLabel) + titleX + 3;
						BasePaint.drawString(salaryText, valueX, salaryY, 0);
						// The tip is drawn last so it covers the panel beneath it. It appears only
						// while tipText is non-null.
						if (AwardPanel.tipText != null) {
							DrawHelper.drawBox(30, AwardPanel.tipLeft, AwardPanel.tipTop, AwardPanel.tipWidth, AwardPanel.tipHeight);
							int titleW = AwardPanel.tipWidth - 4;
							int titleH = fontHeight + 10;
							int titleBoxX = AwardPanel.tipLeft + 2;
							int titleBoxY = AwardPanel.tipTop + 2;
							DrawHelper.drawBox(5, titleBoxX, titleBoxY, titleW, titleH);
							BasePaint.setColor(AwardPanel.tipAnchorX);
							String tipTitle = AwardPanel.tipTitle;
							int tipTextX = titleBoxX + 5;
							int rectW = TextUtil.drawTextStep(titleH, fontHeight, 2, titleBoxY, tipTitle, tipTextX, 0, titleW, -10);
							// The tip body height is what remains after the title strip and 8
							// pixels of padding.
							int rectH = AwardPanel.tipHeight - titleH - 8;
							int tipTextY = android.support.v13.app.a_2.D(titleBoxY, titleH, 4, textColor);
							BasePaint.drawStrRect(AwardPanel.tipText, tipTextX, tipTextY, tipTextX, tipTextY, rectW, rectH, 2);
						}
					} else if (valueCount == 2) {
						DrawHelper.fillBackground(0x7EF8C3);
					}
				} else if (rank == 10) {
					DrawHelper.fillBackground(0x7EF8C3);
				} else if (rank == 11) {
					AwardPanel.drawStagePanel();
				} else if (rank == 8) {
					int mode = AwardPanel.mode;
					if (mode == 1) {
						GameDialogUi.drawMessageFrameIcon((short) 0x2FF5);
						short[] tabA = AwardPanel.rectA;
						DrawHelper.drawSlotFrame(tabA[0], tabA[1], tabA[4], tabA[2], 2547, AwardPanel.salaryMode == 1);
						short[] tabB = AwardPanel.rectB2;
						DrawHelper.drawSlotFrame(tabB[0], tabB[1], tabB[4], tabB[2], 12292, AwardPanel.salaryMode == 2);
						short[] headRect = AwardPanel.rectC;
						int headX = headRect[0];
						short headY = headRect[1];
						short headW = headRect[2];
						short headH = headRect[3];
						int textColor = GameDialogUi.colors[2];
						BasePaint.setColor(textColor);
						int fontHeight = GameDialogUi.fontHeight;
						BasePaint.setColor(13408512);
						String needLabel = CityBattleScreen.localize(2994, "di_需要俸禄", (String[][]) null);
						long[] ids = AwardPanel.idList3;
						int idCount = ids == null ? 0 : ids.length;
						short[] flags = AwardPanel.checkFlags;
						int flagCount;
						if (flags == null) {
							flagCount = 0;
						} else {
							flagCount = flags.length;
						}
						// needTotal adds up the salaries of checked rows only, each after the cap
						// below has been applied.
						int needTotal = 0;
						for (int k = 0; k < flagCount; k++) {
							// A flag counts only when idList3 has an entry at the same index.
							// Extra flags beyond the id count are ignored.
							if (AwardPanel.checkFlags[k] == 1 && k < idCount) {
								int salary = AwardPanel.getOjByKey(AwardPanel.idList3[k]);
								short loyalty = AwardPanel.getLoyalty(AwardPanel.idList3[k]);
								int limitG = AwardPanel.limitG;
								int limitF = AwardPanel.limitF;
								// 超出上限时按剩余额度折算俸禄
								if (loyalty + limitG > limitF) {
									// This divides only when remain is positive. Because loyalty +
									// limitG > limitF, limitG is then larger than remain and above
									// zero, so the divisor is never zero. For example, limitF 100,
									// loyalty 90, limitG 20 and salary 60 give remain 10 and 10 *
									// 60 / 20 = 30. Multiplying first leaves the integer
									// truncation to the last step.
									int remain = limitF - loyalty;
									if (remain > 0) {
										salary = remain * salary / limitG;
									}
								}
								needTotal += salary;
							}
						}

						headX += 10;
						int needY = headY + headH + 10;
						BasePaint.setColor(13408512);
						BasePaint.drawString(needLabel, headX, needY, 0);
						// When awardCount2 covers the need, "need/have" is one string. Otherwise
						// the need is drawn alone in 16711680, and "/have" is placed after the
						// measured width of the need text.
						if (AwardPanel.awardCount2 >= needTotal) {
							BasePaint.setColor(textColor);
							BasePaint.drawString(needTotal + "/" + AwardPanel.awardCount2, BasePaint.getStringWidth(needLabel) + headX + 5, needY, 0);
						} else {
							BasePaint.setColor(16711680);
							BasePaint.drawString("" + needTotal, BasePaint.getStringWidth(needLabel) + headX + 5, needY, 0);
							BasePaint.setColor(textColor);
							String haveText = "/" + AwardPanel.awardCount2;
							int afterLabelX = BasePaint.getStringWidth(needLabel) + headX;
							BasePaint.drawString(haveText, BasePaint.getStringWidth("" + needTotal) + afterLabelX + 5, needY, 0);
						}

						int itemCount = valneRen.game.GameData.GameUtil.countItems("salaryProvie_ITEMLIST");
						if (itemCount == 0) {
							String empty = CityBattleScreen.localize(5, "di_列表为空", (String[][]) null);
							short[] panel = GameDialogUi.panelRect;
							DrawHelper.drawTextLine(empty, panel[0] + 10, panel[4] + 10, 13421772, 0, 0);
						} else {
							BasePaint.setColor(textColor);
							int[] list = CityBattleScreen.getTabIndexArray("salaryProvie_ITEMLIST");
							int listX = list[0];
							int listY = list[1];
							int listW = list[2];
							int listH = list[3];
							// When drawItemRect returns false, the rows widen by 20 pixels. When
							// it returns true, they keep listW.
							int rowW = listW + (CityBattleScreen.drawItemRect("salaryProvie_ITEMLIST", listX + listW, listY + 5, listH - 10) ? 0 : 20);
							// The current clip is saved before the list rows are clipped to listX,
							// listY, rowW, listH. Without the restore after the loop, the
							// select-all box and everything drawn later in this frame would stay
							// clipped to the list.
							int[] clip = BasePaint.getClip();
							BasePaint.setClip(listX, listY, rowW, listH);
							long[] rowIds = AwardPanel.idList3;
							int rowIdCount;
							if (rowIds == null) {
								rowIdCount = 0;
							} else {
								rowIdCount = rowIds.length;
							}
							// A row's Y is its slot offset plus listY minus list[4]. For example,
							// listY 100, list[4] 40 and slot offset 120 put the row at 180.
							int scrollTop = listY - list[4];
							// Rows are drawn only while both the list count and idList3 still have
							// an entry.
							for (int k = 0; k < itemCount && k < rowIdCount; k++) {
								long id = AwardPanel.idList3[k];
								int rowY = CityBattleScreen.getSlotOffset("salaryProvie_ITEMLIST", k) + scrollTop;
								DrawHelper.drawBox(5, listX, rowY, rowW, 60);
								short iconRes = DrawHelper.toResId(AwardPanel.getIconId(id), 0);
								int iconWidth = BaseRes.getResWidth(iconRes, 0);
								BaseRes.drawPng(iconRes, listX + 5, (60 - BaseRes.getResHeight(iconRes, 0)) / 2 + rowY, 0);
								short level = AwardPanel.getLevelById(id);
								String title = AwardPanel.getOfficerName(id) + "(" + (int) level + ")";
								short[] jobs = AwardPanel.getPlayerSlots(id);
								int jobCount;
								if (jobs == null) {
									jobCount = 0;
								} else {
									jobCount = jobs.length;
								}
								short loyalty = AwardPanel.getLoyalty(id);
								int textX = iconWidth + listX + 15;
								int titleY = rowY + 8;
								BasePaint.drawString(title, textX, titleY, 0);
								int jobY = android.support.v13.app.a_2.D(GameDialogUi.fontHeight, titleY, 5, 13408512);
								String jobLabel = CityBattleScreen.localize(1220, "di_职业", (String[][]) null);
								BasePaint.drawString(jobLabel, textX, jobY, 0);
								BasePaint.setColor(10040013);
								int jobX = BasePaint.getStringWidth(jobLabel) + textX + 3;
								for (int j = 0; j < jobCount; j++) {
									if (j > 0) {
										jobX = TextUtil2.joinText(textColor, "|", jobX, jobY, 0, "|", jobX);
									}
									String jobName = AwardPanel.getItemName(jobs[j]);
									BasePaint.setColor(AwardPanel.colorForState(jobs[j]));
									BasePaint.drawString(jobName, jobX, jobY, 0);
									jobX = BasePaint.getStringWidth(jobName) + jobX;
								}

								int rightX = textX + 128;
								String loyaltyLabel = CityBattleScreen.localize(2965, "di_六部忠诚", (String[][]) null);
								BasePaint.setColor(13408512);
								BasePaint.drawString(loyaltyLabel, rightX, titleY, 0);
								BasePaint.setColor(AwardPanel.scoreColor(loyalty));
								BasePaint.drawString("" + (int) loyalty, BasePaint.getStringWidth(loyaltyLabel) + rightX + 3, titleY, 0);
								BasePaint.setColor(textColor);
								int salaryY = titleY + GameDialogUi.fontHeight + 5;
								int salary = AwardPanel.getOjByKey(id);
								short paid = AwardPanel.getOfficerState(id);
								BasePaint.setColor(13408512);
								String salaryLabel = CityBattleScreen.localize(2891, "di_六部俸禄", (String[][]) null);
								String salaryText = ResLayout.newBuilderWith(salary).append(AwardPanel.salaryUnit).toString();
								BasePaint.drawString(salaryLabel, rightX, salaryY, 0);
								if (paid == 1) {
									String paidText = CityBattleScreen.localize(2944, "di_已发放", (String[][]) null);
									BasePaint.setColor(65407);
									valneRen.game.AppCore.TextMetrics.drawStringCenteredY(60, 2, rowY, paidText, listX + rowW - 35 - BasePaint.getStringWidth(paidText), 0);
								}

								BasePaint.setColor(textColor);
								BasePaint.drawString(salaryText, BasePaint.getStringWidth(salaryLabel) + rightX + 3, salaryY, 0);
								BasePaint.setColor(textColor);
								String checkName = "salaryProvie_check" + k;
								int listTop = list[1];
								// The check Y is the same scrolled row position plus 8, and
								// setSlotPosition adds 5 more, so the command slot moves with its
								// row.
								int checkY = CityBattleScreen.getSlotOffset("salaryProvie_ITEMLIST", k) + listTop
										- CityBattleScreen.getTabIndexArray("salaryProvie_ITEMLIST")[4] + 8;
								int checkX = CityBattleScreen.lookupValue("salaryProvie_COMMANDLIST", checkName);
								CityBattleScreen.setSlotPosition("salaryProvie_COMMANDLIST", checkName, checkX, checkY + 5);
								int checkBoxY = CityBattleScreen.findIdByPair("salaryProvie_COMMANDLIST", checkName);
								// Paid rows get no check box. The checked mark is drawn only when
								// a flag exists for this row and equals 1.
								if (paid != 1) {
									BaseRes.drawPng(8551, checkX, checkBoxY, 0);
									if (k < flagCount && AwardPanel.checkFlags[k] == 1) {
										BaseRes.drawPng(8552, checkX, checkBoxY, 0);
									}
								}
							}

							BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
							short[] allRect = AwardPanel.rectD;
							if (allRect != null) {
								short allX = allRect[0];
								short allY = allRect[1];
								BaseRes.drawPng(8551, allX, allY, 0);
								if (AwardPanel.dirty2) {
									BaseRes.drawPng(8552, allX, allY, 0);
								}

								String allLabel = CityBattleScreen.localize(3038, "di_全选", (String[][]) null);
								int allLabelX = allX - BasePaint.getStringWidth(allLabel) - 5;
								valneRen.game.AppCore.TextMetrics.drawStringCenteredY(AwardPanel.rectD[3], 2, allY, allLabel, allLabelX, 0);
							}
						}
					} else if (mode == 2) {
						DrawHelper.fillBackground(0x7EF8C3);
					} else if (mode == 3) {
						DrawHelper.fillBackground(0x7EF8C3);
					}
				}
			} else if (sub == 1) {
				AwardPanel.drawPage();
			} else if (sub == 2) {
				AwardPanel.drawPage4();
			} else if (sub == 3) {
				AwardPanel.drawPanel4();
			} else if (sub == 4) {
				AwardPanel.drawHousePanel();
			} else if (sub == 5) {
				AwardPanel.drawPanel3();
			} else if (sub == 6) {
				DrawHelper.fillBackground(0x7EF8C3);
			} else if (sub == 7) {
				AwardPanel.drawStagePanel();
			}
		} else if (page == 8) {
			AwardPanel.drawStagePanel();
		}

		// These checks run after every page, including page values with no branch above. The
		// background fill therefore always comes after the page content.
		if (DrawHelper.isDirty()) {
			DrawHelper.fillBackground(0x7EF8C3);
		}

		// This also runs for every page, so page 4 reaches commitFrame both in its own branch and
		// here when pendingFlush is set.
		if (HdRenderer.pendingFlush) {
			HdRenderer.commitFrame();
		}
	}

    public static int dialogParam;

    /**
     * This runs once per frame for the role dialog. It returns 0 when the active panel asks to
     * close and -1 otherwise. Every early return 0 skips updateAnimation for that frame.
     */
    public static int update() {
        switch (requestState) {
            case 0:
                // sub page of the office view
                switch (AwardPanel.officeState) {
                    case 1: {
                        // When checkBack reports 0 a return is invoked, but nothing here returns
                        // early. The rest of this state still runs in the same frame.
                        if (valneRen.game.GameDialogUi.checkNewsReturnState(false) == 0) {
                            PageMain.invokeReturn();
                        }
                        // Action codes are 0 close, 2 sub panel, 3 recruit list and 5 salary page.
                        // Codes 11 to 14 are command entries (commandAction + 10), and 100 or more
                        // is an officer index. -1 does nothing.
                        int action;
                        mainInput: {
                            // While a dialog is open it takes all input, so no button or list is
                            // handled this frame.
                            if (DrawHelper.hasDialog()) {
                                DrawHelper.updateDialog();
                                action = -1;
                            } else {
                                // Pointer state 0 records which button lies under the press. State
                                // 2 acts on the recorded button, so an action needs both a press
                                // and a release on the same control.
                                int pointerState = DrawHelper.getPointerState();
                                if (pointerState == 0) {
                                    // This is reset on every press so that a release only acts on
                                    // a button hit by this press.
                                    AwardPanel.officePressedButton = 0;
                                    if (BaseInput.isPointerAction(1, AwardPanel.salaryButtonRect[0], AwardPanel.salaryButtonRect[1], AwardPanel.salaryButtonRect[2], AwardPanel.salaryButtonRect[3])) {
                                        short[] rect = AwardPanel.salaryButtonRect;
                                        DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                        AwardPanel.officePressedButton = 1;
                                        action = -1;
                                        break mainInput;
                                    }
                                    if (BaseInput.isPointerAction(1, AwardPanel.closeButtonRect[0], AwardPanel.closeButtonRect[1], AwardPanel.closeButtonRect[2], AwardPanel.closeButtonRect[3])) {
                                        short[] rect = AwardPanel.closeButtonRect;
                                        DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                        AwardPanel.officePressedButton = 2;
                                        action = -1;
                                        break mainInput;
                                    }
                                    if (BaseInput.isPointerAction(1, AwardPanel.subPanelButtonRect[0], AwardPanel.subPanelButtonRect[1], AwardPanel.subPanelButtonRect[2], AwardPanel.subPanelButtonRect[3])) {
                                        short[] rect = AwardPanel.subPanelButtonRect;
                                        DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                        AwardPanel.officePressedButton = 3;
                                        action = -1;
                                        break mainInput;
                                    }
                                    // Unlike the other buttons, the recruit press does not break
                                    // out. The command list and officer list below still run in
                                    // the same frame.
                                    if (BaseInput.isPointerAction(1, AwardPanel.recruitButtonRect[0], AwardPanel.recruitButtonRect[1], AwardPanel.recruitButtonRect[2], AwardPanel.recruitButtonRect[3])) {
                                        short[] rect = AwardPanel.recruitButtonRect;
                                        DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                        AwardPanel.officePressedButton = 4;
                                    }
                                } else if (pointerState == 2) {
                                    int pressed = AwardPanel.officePressedButton;
                                    // Close and salary reset the pressed button to -1 and clear
                                    // input before acting. Sub panel and recruit keep the recorded
                                    // value.
                                    if (pressed == 2) {
                                        AwardPanel.officePressedButton = -1;
                                        BaseInput.clearState();
                                        action = 0;
                                        break mainInput;
                                    }
                                    if (pressed == 1) {
                                        AwardPanel.officePressedButton = -1;
                                        BaseInput.clearState();
                                        action = 5;
                                        break mainInput;
                                    }
                                    if (pressed == 3) {
                                        action = 2;
                                        break mainInput;
                                    }
                                    if (pressed == 4) {
                                        action = 3;
                                        break mainInput;
                                    }
                                }
                                // commandAction 1 to 3 stand for command entries 0 to 2. A value
                                // of 4 means a base info refresh was just requested.
                                int commandAction;
                                if (pointerState == 0) {
                                    AwardPanel.commandMenuOpen = 0;
                                    String commandResult = CityBattleScreen.handleSlotInput("officeBase_CommandName", 2);
                                    // A result ending in "1" marks the command menu as open and
                                    // stops further handling. A result ending in "2" clears input
                                    // but still lets the refresh check run.
                                    if (commandResult.endsWith("1")) {
                                        AwardPanel.commandMenuOpen = 1;
                                        commandAction = -1;
                                    } else {
                                        if (commandResult.endsWith("2")) {
                                            BaseInput.clearState();
                                        }
                                        // Times are compared in whole seconds. With
                                        // nextRefreshTime 1000, a clock of 1 000 500 ms gives 1000
                                        // - 1000 = 0 and no request, while 1 001 000 ms gives 1
                                        // and a request. A nextRefreshTime of 0 or less never
                                        // triggers one.
                                        if (AwardPanel.nextRefreshTime > 0 && PageMain.getCurTime() / 1000L - AwardPanel.nextRefreshTime > 0L) {
                                            AwardPanel.requestBaseInfo(AwardPanel.officeBaseId);
                                            commandAction = 4;
                                        } else {
                                            commandAction = -1;
                                        }
                                    }
                                } else if (pointerState == 2 && AwardPanel.commandMenuOpen == 1) {
                                    byte selected = (byte) CityBattleScreen.handleItemListInput("officeBase_CommandName");
                                    if (selected == 0) {
                                        commandAction = 1;
                                    } else if (selected == 1) {
                                        commandAction = 2;
                                    } else if (selected == 2) {
                                        commandAction = 3;
                                    } else {
                                        commandAction = -1;
                                    }
                                } else {
                                    commandAction = -1;
                                }
                                // Offsetting by 10 keeps command actions apart from the button
                                // codes 0 to 5.
                                if (commandAction > 0) {
                                    action = commandAction + 10;
                                } else {
                                    officerList: {
                                        if (pointerState == 0) {
                                            AwardPanel.officerMenuOpen = -1;
                                            String commandResult = CityBattleScreen.handleSlotInput("OFFICER_COMMANDLIST", 2);
                                            if (commandResult.endsWith("2")) {
                                                BaseInput.clearState();
                                            } else if (commandResult.endsWith("1")) {
                                                AwardPanel.officerMenuOpen = 1;
                                                action = -1;
                                                break officerList;
                                            }
                                            // The officer item list only runs when it holds at
                                            // least one entry.
                                            if (CityBattleScreen.getItemCount("OFFICER_ITEMLIST") > 0) {
                                                CityBattleScreen.handleListInput("OFFICER_ITEMLIST", 2);
                                                // the rows' tap areas follow the list's scroll
                                                AwardPanel.placeOfficerRows();
                                            }
                                        }
                                        if (pointerState == 2 && AwardPanel.officerMenuOpen == 1) {
                                            // The chosen entry's index plus 100 becomes the
                                            // officer action, so entry 0 gives 100 and entry 3
                                            // gives 103. A selected index of -1 gives 99, which is
                                            // positive but below 100, so it matches no branch
                                            // below.
                                            action = CityBattleScreen.handleItemListInput("OFFICER_COMMANDLIST") + 100;
                                        } else {
                                            action = -1;
                                        }
                                    }
                                    if (action <= 0) {
                                        action = -1;
                                    }
                                }
                            }
                        }
                        // Closing returns at once, skipping the state changes below and the
                        // animation step.
                        if (action == 0) {
                            return 0;
                        }
                        if (action == 2) {
                            AwardPanel.openSubPanel(22);
                            AwardPanel.officeState = 11;
                        } else if (action == 3) {
                            AwardPanel.officeState = 5;
                            AwardPanel.openRecruitList();
                        } else if (action == 5) {
                            AwardPanel.officeState = 8;
                            AwardPanel.salaryState = 1;
                            AwardPanel.openSalaryPage();
                        } else if (action == 11) {
                            AwardPanel.officeState = 3;
                            AwardPanel.showBaseDetail(AwardPanel.officeBaseId);
                        } else if (action == 12) {
                            AwardPanel.officeState = 4;
                            AwardPanel.showBaseManage(AwardPanel.officeBaseId);
                        } else if (action != 13) {
                            if (action == 14) {
                                AwardPanel.resetBaseInfo();
                            } else if (action >= 100) {
                                // A null officerIds counts as empty, so no officer can be opened
                                // then.
                                long[] officerIds = AwardPanel.officerIds;
                                int length = officerIds == null ? 0 : officerIds.length;
                                int index = action - 100;
                                if (index < length) {
                                    AwardPanel.showOfficer(officerIds[index]);
                                    AwardPanel.officeState = 7;
                                }
                            }
                        }
                        break;
                    }
                    // refreshDialogState is 2 while the cost confirm is shown, 1 while waiting for
                    // the refresh reply, and 0 while the plain question is shown.
                    case 2: {
                        int dialogResult = DrawHelper.updateDialog();
                        int refreshState = AwardPanel.refreshDialogState;
                        int action;
                        refreshDialog: {
                            // On the cost dialog, buttons 0 and 1 pick refreshMode 0 or 1 before
                            // sending. Button 2 returns to the recruit list without reloading it.
                            if (refreshState == 2) {
                                if (dialogResult != 0 && dialogResult != 1) {
                                    if (dialogResult == 2) {
                                        action = 0;
                                        break refreshDialog;
                                    }
                                } else {
                                    if (dialogResult == 0) {
                                        AwardPanel.refreshMode = 0;
                                    } else {
                                        AwardPanel.refreshMode = 1;
                                    }
                                    DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_联网数据载入中", null));
                                    DrawHelper.loadingCancelable = false;
                                    DrawHelper.loadingClosable = false;
                                    AwardPanel.requestRefreshList(AwardPanel.refreshMode);
                                    AwardPanel.refreshDialogState = 1;
                                }
                            } else if (refreshState == 1) {
                                // While waiting, a dialog result of 0 leaves without reopening the
                                // list.
                                if (dialogResult == 0) {
                                    action = 0;
                                    break refreshDialog;
                                }
                                // A reply has arrived once refreshReplyTime is positive. Result 0
                                // reopens the recruit list (action 1), and any other result only
                                // returns to it. The message is shown in both cases.
                                if (AwardPanel.refreshReplyTime > 0L) {
                                    if (AwardPanel.refreshResult == 0) {
                                        DrawHelper.showMessage(AwardPanel.refreshMessage, 1);
                                        action = 1;
                                        break refreshDialog;
                                    }
                                    DrawHelper.showMessage(AwardPanel.refreshMessage, 1);
                                    action = 0;
                                    break refreshDialog;
                                }
                            }
                            // This block also runs right after state 2 sends its request. The
                            // state is 1 by then, so action stays -1 and the loading dialog
                            // remains up.
                            if (AwardPanel.refreshDialogState == 0) {
                                // On the plain question, button 0 sends the request with the
                                // refreshMode already stored. Button 1 returns to the recruit
                                // list.
                                if (dialogResult == 0) {
                                    DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_联网数据载入中", null));
                                    DrawHelper.loadingCancelable = false;
                                    DrawHelper.loadingClosable = false;
                                    AwardPanel.requestRefreshList(AwardPanel.refreshMode);
                                    AwardPanel.refreshDialogState = 1;
                                    action = -1;
                                } else if (dialogResult == 1) {
                                    action = 0;
                                } else {
                                    action = -1;
                                }
                            } else {
                                action = -1;
                            }
                        }
                        // Any action of 0 or more goes back to the recruit list, but only action 1
                        // rebuilds it.
                        if (action >= 0) {
                            AwardPanel.officeState = 5;
                            if (action == 1) {
                                AwardPanel.openRecruitList();
                            }
                        }
                        break;
                    }
                    case 3: {
                        int detailResult = AwardPanel.updateBaseDetail();
                        if (detailResult == 0) {
                            AwardPanel.officeState = 1;
                        } else if (detailResult == 1) {
                            AwardPanel.officeState = 1;
                            AwardPanel.reloadOffice();
                        }
                        break;
                    }
                    case 4:
                        if (AwardPanel.updateBaseManage() == 0) {
                            AwardPanel.officeState = 1;
                            AwardPanel.reloadOffice();
                        }
                        break;
                    case 5: {
                        int action;
                        // When checkNewsReturn gives 0, the page goes back to the office (action
                        // 0).
                        if (GameDialogUi.checkNewsReturn() != 0) {
                            int pointerState = DrawHelper.getPointerState();
                            if (pointerState == 0) {
                                AwardPanel.recruitPressedButton = 0;
                                if (BaseInput.isPointerAction(1, AwardPanel.recruitBackRect[0], AwardPanel.recruitBackRect[1], AwardPanel.recruitBackRect[2], AwardPanel.recruitBackRect[3])) {
                                    short[] rect = AwardPanel.recruitBackRect;
                                    DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                    AwardPanel.recruitPressedButton = 5;
                                } else if (BaseInput.isPointerAction(1, AwardPanel.refreshButtonRect[0], AwardPanel.refreshButtonRect[1], AwardPanel.refreshButtonRect[2], AwardPanel.refreshButtonRect[3])) {
                                    short[] rect = AwardPanel.refreshButtonRect;
                                    DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                    AwardPanel.recruitPressedButton = 6;
                                } else if (BaseInput.isPointerAction(1, AwardPanel.firstCandidateRect[0], AwardPanel.firstCandidateRect[1], AwardPanel.firstCandidateRect[2], AwardPanel.firstCandidateRect[3])) {
                                    // Candidate slots only play a click and show no pressed
                                    // rectangle. Slots 1 to 3 become actions 101 to 103 on
                                    // release.
                                    // the release counts (pointer state 2) once a press began: a press with no rectangle
                                    DrawHelper.playClick();
                                    DrawHelper.clearPointer();
                                    AwardPanel.recruitPressedButton = 1;
                                } else if (BaseInput.isPointerAction(1, AwardPanel.secondCandidateRect[0], AwardPanel.secondCandidateRect[1], AwardPanel.secondCandidateRect[2], AwardPanel.secondCandidateRect[3])) {
                                    DrawHelper.playClick();
                                    DrawHelper.clearPointer();
                                    AwardPanel.recruitPressedButton = 2;
                                } else if (BaseInput.isPointerAction(1, AwardPanel.thirdCandidateRect[0], AwardPanel.thirdCandidateRect[1], AwardPanel.thirdCandidateRect[2], AwardPanel.thirdCandidateRect[3])) {
                                    DrawHelper.playClick();
                                    DrawHelper.clearPointer();
                                    AwardPanel.recruitPressedButton = 3;
                                }
                                action = -1;
                            } else if (pointerState == 2) {
                                int pressed = AwardPanel.recruitPressedButton;
                                if (pressed == 1) {
                                    action = 101;
                                } else if (pressed == 2) {
                                    action = 102;
                                } else if (pressed == 3) {
                                    action = 103;
                                } else if (pressed == 5) {
                                    action = 0;
                                } else if (pressed == 6) {
                                    action = 1;
                                } else {
                                    action = -1;
                                }
                            } else {
                                action = -1;
                            }
                        } else {
                            action = 0;
                        }
                        if (action == 0) {
                            AwardPanel.officeState = 1;
                        } else if (action == 1) {
                            AwardPanel.officeState = 2;
                            // The 350 x 160 dialog is centred on screen. An 800 x 480 screen gives
                            // x = 225 and y = 160.
                            int dialogX = (BaseUtil.getScreenW() - 350) / 2;
                            int dialogY = (BaseUtil.getScreenH() - 160) / 2;
                            String question = CityBattleScreen.localize(2938, "di_是否刷新文官列表", null);
                            short refreshCount = AwardPanel.refreshCount;
                            // With refreshes remaining, a cost confirm shows the count and both
                            // prices and sets state 2. Otherwise a two-button question is shown
                            // with state 0.
                            if (refreshCount > 0) {
                                String[] iconNames = {"12400", "12401", "2547"};
                                DrawHelper.setDialogStyle(40);
                                DrawHelper.setDialogStyle(8);
                                AwardPanel.prepareImage(399);
                                short price = AwardPanel.refreshPrice;
                                short priceAlt = AwardPanel.refreshPriceAlt;
                                DrawHelper.showCostConfirm(CityBattleScreen.localize(2940, "re_刷新文官列表玉石充足",
                                        new String[][]{new String[]{"次数", android.support.v13.app.a_2.d(refreshCount, "")},
                                        new String[]{"价格", android.support.v13.app.a_2.d(price, "")},
                                        new String[]{"价格1", android.support.v13.app.a_2.d(priceAlt, "")}}), iconNames,
                                        new short[]{12400, 12401, 2547}, new String[]{"", "", ""}, 4);
                                AwardPanel.refreshDialogState = 2;
                            } else {
                                String[] buttonNames = {"1729", "1723"};
                                // Both buttons share one width, taken from the first button's
                                // resource plus 40.
                                int buttonWidth = BaseRes.getResWidth(1729, 0) + 40;
                                AutoSettingsStore.ButtonDrawer.addButton(buttonNames[0], 0, 1729, 1729, null, buttonWidth);
                                AutoSettingsStore.ButtonDrawer.addButton(buttonNames[1], 0, 1723, 1724, null, buttonWidth);
                                DrawHelper.showQuestion(question, 0);
                                AwardPanel.refreshDialogState = 0;
                            }
                        } else if (action >= 100 && (action == 101 || action == 102 || action == 103)) {
                            int index = action - 101;
                            long[] candidateIds = AwardPanel.candidateIds;
                            int length = candidateIds == null ? 0 : candidateIds.length;
                            if (index >= 0 && index < length && AwardPanel.candidateHired[index] == 0) {
                                AwardPanel.officeState = 6;
                                AwardPanel.showCandidate(index);
                            }
                        }
                        break;
                    }
                    case 7: {
                        int viewResult = AwardPanel.updateOfficerView();
                        if (viewResult >= 0) {
                            AwardPanel.officeState = 1;
                            // Any view result of 0 or more returns to the office. Result 1 also
                            // reloads the officers.
                            if (viewResult == 1) {
                                AwardPanel.reloadOfficers();
                            }
                        }
                        break;
                    }
                    case 6: {
                        // candidateState 1 takes input on the candidate page. State 2 waits for
                        // the hire reply.
                        int candidateState = AwardPanel.candidateState;
                        int action;
                        if (candidateState == 1) {
                            // Any pointer with a non-negative x dismisses the open tip.
                            if (AwardPanel.candidateTip != null && BaseInput.getPointX() >= 0) {
                                AwardPanel.candidateTip = null;
                            }
                            candidateInput: {
                                if (GameDialogUi.checkNewsReturn() == 0) {
                                    action = 0;
                                } else {
                                    int pointerState = DrawHelper.getPointerState();
                                    touch: {
                                        if (pointerState == 0) {
                                            AwardPanel.candidatePressedButton = 0;
                                            if (BaseInput.isPointerAction(1, AwardPanel.candidateBackRect[0], AwardPanel.candidateBackRect[1], AwardPanel.candidateBackRect[2], AwardPanel.candidateBackRect[3])) {
                                                short[] rect = AwardPanel.candidateBackRect;
                                                DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                                AwardPanel.candidatePressedButton = 1;
                                            } else if (BaseInput.isPointerAction(1, AwardPanel.hireButtonRect[0], AwardPanel.hireButtonRect[1], AwardPanel.hireButtonRect[2], AwardPanel.hireButtonRect[3])) {
                                                short[] rect = AwardPanel.hireButtonRect;
                                                DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                                AwardPanel.candidatePressedButton = 2;
                                            } else {
                                                // tap on a trait, skill or specialty shows its tip
                                                short[][] traitRects = AwardPanel.traitRects;
                                                if (traitRects != null) {
                                                    int length = traitRects.length;
                                                    // The first trait rectangle hit wins. The tip is
                                                    // anchored at its centre, so the rect {100, 200, 40,
                                                    // 20} gives (120, 210).
                                                    for (int index = 0; index < length; index++) {
                                                        if (BaseInput.isPointerAction(1, AwardPanel.traitRects[index][0], AwardPanel.traitRects[index][1], AwardPanel.traitRects[index][2], AwardPanel.traitRects[index][3])) {
                                                            DrawHelper.playClick();
                                                            short[] traitIds = AwardPanel.traitIds;
                                                            // A trait rectangle beyond traitIds still clicks and
                                                            // consumes the tap, but shows no tip.
                                                            if (index < (traitIds == null ? 0 : traitIds.length)) {
                                                                short itemId = traitIds[index];
                                                                String name = AwardPanel.getItemName(itemId);
                                                                String desc = AwardPanel.getItemDesc(itemId);
                                                                int color = AwardPanel.colorForState(itemId);
                                                                AwardPanel.showTip(color, name, desc, (AwardPanel.traitRects[index][0] + (AwardPanel.traitRects[index][2] / 2)), AwardPanel.traitRects[index][1] + (AwardPanel.traitRects[index][3] / 2));
                                                            }
                                                            BaseInput.clearState();
                                                            // Clearing input and leaving the touch block stops
                                                            // later hit tests from handling the same tap.
                                                            break touch;
                                                        }
                                                    }
                                                }
                                                // skillIds is indexed without a length check, so it
                                                // must be at least as long as skillRects.
                                                short[][] skillRects = AwardPanel.skillRects;
                                                if (skillRects != null) {
                                                    int length = skillRects.length;
                                                    for (int index = 0; index < length; index++) {
                                                        if (BaseInput.isPointerAction(1, AwardPanel.skillRects[index][0], AwardPanel.skillRects[index][1], AwardPanel.skillRects[index][2], AwardPanel.skillRects[index][3])) {
                                                            DrawHelper.playClick();
                                                            short skillId = AwardPanel.skillIds[index];
                                                            String name = AwardPanel.getItemName(skillId);
                                                            String desc = AwardPanel.getItemDesc(skillId);
                                                            String text = android.support.v13.app.a_2.i(CityBattleScreen.localize(2947, "di_技能描述", null), desc);
                                                            AwardPanel.showTip(GameDialogUi.colors[2], name, text, (AwardPanel.skillRects[index][0] + (AwardPanel.skillRects[index][2] / 2)), AwardPanel.skillRects[index][1] + (AwardPanel.skillRects[index][3] / 2));
                                                            BaseInput.clearState();
                                                            break touch;
                                                        }
                                                    }
                                                }
                                                if (AwardPanel.specialtyRect != null && BaseInput.isPointerAction(1, AwardPanel.specialtyRect[0], AwardPanel.specialtyRect[1], AwardPanel.specialtyRect[2], AwardPanel.specialtyRect[3])) {
                                                    DrawHelper.playClick();
                                                    short specialtyId = AwardPanel.specialtyId;
                                                    String name = AwardPanel.getItemName(specialtyId);
                                                    String desc = AwardPanel.getItemDesc(specialtyId);
                                                    String text = android.support.v13.app.a_2.i(CityBattleScreen.localize(2948, "di_特长描述", null), desc);
                                                    AwardPanel.showTip(GameDialogUi.colors[2], name, text, (AwardPanel.specialtyRect[0] + (AwardPanel.specialtyRect[2] / 2)), AwardPanel.specialtyRect[1] + (AwardPanel.specialtyRect[3] / 2));
                                                    BaseInput.clearState();
                                                }
                                            }
                                        } else if (pointerState == 2) {
                                            int pressed = AwardPanel.candidatePressedButton;
                                            if (pressed == 1) {
                                                action = 1;
                                                break candidateInput;
                                            }
                                            if (pressed == 2) {
                                                action = 2;
                                                break candidateInput;
                                            }
                                        }
                                    }
                                    // This is reached after a press and on a release that matched
                                    // no button.
                                    action = -1;
                                }
                            }
                            // Hiring sends request type 0 with candidateId and switches to
                            // waiting. The action is reset, so the page stays open until the reply
                            // comes.
                            if (action == 2) {
                                AwardPanel.candidateState = 2;
                                DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_联网数据载入中", null));
                                DrawHelper.loadingCancelable = false;
                                DrawHelper.loadingClosable = false;
                                AwardPanel.sendOfficerRequest((short) 0, AwardPanel.candidateId, null, (byte) 0);
                                action = -1;
                            }
                        } else if (candidateState == 2) {
                            // A dialog result of 0 abandons the wait. A reply with result 0 or
                            // more counts as hired: the office reloads its officers. A negative
                            // result shows the message and returns to input.
                            if (DrawHelper.updateDialog() == 0) {
                                AwardPanel.candidateState = 1;
                                action = -1;
                            } else if (AwardPanel.requestReplyTime > 0L) {
                                if (AwardPanel.requestResult >= 0) {
                                    DrawHelper.showMessage(AwardPanel.requestMessage, 1);
                                    action = 2;
                                } else {
                                    DrawHelper.showMessage(AwardPanel.requestMessage, 1);
                                    AwardPanel.candidateState = 1;
                                    action = -1;
                                }
                            } else {
                                action = -1;
                            }
                        } else {
                            action = -1;
                        }
                        // the red Return (action 0) goes back to the recruit list too, as the card's 返回 (action 1)
                        if (action == 0) {
                            AwardPanel.officeState = 5;
                        }
                        // Action 1 goes back to the recruit list without rebuilding it.
                        if (action == 1) {
                            AwardPanel.officeState = 5;
                        } else if (action == 2) {
                            AwardPanel.officeState = 1;
                            AwardPanel.reloadOfficers();
                            // the recruit list held still shows the candidate free: dropped, so the recruit page asks
                            // the server's list again as it opens (AwardPanel.openRecruitList)
                            AwardPanel.candidateIds = null;
                        }
                        break;
                    }
                    case 10: {
                        int result;
                        // The reply is only checked while no dialog result is pending. Any dialog
                        // result of 0 or more ends the whole panel through return 0.
                        if (DrawHelper.updateDialog() < 0) {
                            if (AwardPanel.actionReplyTime <= 0L) {
                                result = -1;
                            } else if (AwardPanel.actionResult == 0) {
                                result = 1;
                            } else {
                                DrawHelper.showMessage(AwardPanel.actionMessage, 1);
                                result = 0;
                            }
                        } else {
                            result = 0;
                        }
                        if (result == 0) {
                            return 0;
                        }
                        if (result == 1) {
                            AwardPanel.officeState = 1;
                            AwardPanel.reloadOffice();
                        }
                        break;
                    }
                    case 11:
                        if (AwardPanel.updateSubPanel() == 0) {
                            AwardPanel.officeState = 1;
                        }
                        break;
                    case 8: {
                        // salaryState 1 is the list page, 3 the cost confirm and 2 the wait for
                        // the payment reply.
                        int salaryState = AwardPanel.salaryState;
                        int pageResult;
                        if (salaryState == 1) {
                            int action;
                            salaryInput: {
                                if (GameDialogUi.checkNewsReturn() != 0) {
                                    int pointerState = DrawHelper.getPointerState();
                                    int listChosen;
                                    if (pointerState == 0) {
                                        AwardPanel.salaryPressedButton = 0;
                                        if (BaseInput.isPointerAction(1, AwardPanel.salaryBackRect[0], AwardPanel.salaryBackRect[1], AwardPanel.salaryBackRect[2], AwardPanel.salaryBackRect[3])) {
                                            short[] rect = AwardPanel.salaryBackRect;
                                            DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                            AwardPanel.salaryPressedButton = 1;
                                            action = -1;
                                            break salaryInput;
                                        }
                                        if (BaseInput.isPointerAction(1, AwardPanel.payButtonRect[0], AwardPanel.payButtonRect[1], AwardPanel.payButtonRect[2], AwardPanel.payButtonRect[3])) {
                                            short[] rect = AwardPanel.payButtonRect;
                                            DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                            AwardPanel.salaryPressedButton = 2;
                                            action = -1;
                                            break salaryInput;
                                        }
                                        if (BaseInput.isPointerAction(1, AwardPanel.selectAllRect[0], AwardPanel.selectAllRect[1], AwardPanel.selectAllRect[2], AwardPanel.selectAllRect[3])) {
                                            short[] rect = AwardPanel.selectAllRect;
                                            DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                            // Select-all flips its toggle on press. The flags
                                            // themselves change only on release, through action 3.
                                            AwardPanel.selectAll = !AwardPanel.selectAll;
                                            AwardPanel.salaryPressedButton = 5;
                                            action = -1;
                                            break salaryInput;
                                        }
                                        // The list runs in mode 3 while salaryPressedButton is 3,
                                        // otherwise in mode 2.
                                        AwardPanel.salaryListResult = CityBattleScreen.handleListInput("salaryProvie_ITEMLIST", AwardPanel.salaryPressedButton == 3 ? 3 : 2);
                                        if (CityBattleScreen.getItemCount("salaryProvie_ITEMLIST") > 0) {
                                            int listResult = AwardPanel.salaryListResult;
                                            // results from 10000 up carry a chosen row
                                            if (listResult >= 10000) {
                                                AwardPanel.salaryListResult = listResult - 10000;
                                                AwardPanel.salaryPressedButton = 4;
                                                listChosen = 1;
                                            } else {
                                                if (listResult <= -100) {
                                                    AwardPanel.salaryPressedButton = 4;
                                                }
                                                listChosen = 0;
                                            }
                                        } else {
                                            listChosen = 0;
                                        }
                                        AwardPanel.salaryMenuOpen = 0;
                                        String commandResult = CityBattleScreen.handleSlotInput("salaryProvie_COMMANDLIST", 2);
                                        // An open command menu stops handling for this frame. A
                                        // result ending in "2" only clears input.
                                        if (commandResult.endsWith("1")) {
                                            AwardPanel.salaryMenuOpen = 1;
                                            action = -1;
                                            break salaryInput;
                                        }
                                        if (commandResult.endsWith("2")) {
                                            BaseInput.clearState();
                                        }
                                    } else {
                                        listChosen = 0;
                                    }
                                    // Buttons act on release, or on a frame where the list
                                    // reported a chosen row.
                                    if (pointerState == 2 || listChosen != 0) {
                                        int pressed = AwardPanel.salaryPressedButton;
                                        if (pressed == 1) {
                                            action = 0;
                                        } else if (pressed == 2) {
                                            action = 1;
                                        } else if (pressed == 3) {
                                            action = 2;
                                        } else if (pressed != 4 && pressed == 5) {
                                            action = 3;
                                        } else {
                                            if (pressed != 4 && AwardPanel.salaryMenuOpen == 1) {
                                                // toggle the chosen officer's selection
                                                byte selected = (byte) CityBattleScreen.handleItemListInput("salaryProvie_COMMANDLIST");
                                                short[] flags = AwardPanel.selectedFlags;
                                                int flagCount;
                                                if (flags == null) {
                                                    flagCount = 0;
                                                } else {
                                                    flagCount = flags.length;
                                                }
                                                for (int index = 0; index < flagCount; index++) {
                                                    short flag = AwardPanel.selectedFlags[index];
                                                }
                                                // A toggle needs the index to lie inside both
                                                // selectedFlags and salaryOfficerIds, and the
                                                // officer to have state 0. Selecting an officer
                                                // already at maxLoyalty is refused with a message.
                                                if (selected < flagCount) {
                                                    long[] officerIds = AwardPanel.salaryOfficerIds;
                                                    if (selected < (officerIds == null ? 0 : officerIds.length) && AwardPanel.getOfficerState(officerIds[selected]) == 0) {
                                                        short[] selectedFlags = AwardPanel.selectedFlags;
                                                        if (selectedFlags[selected] == 1) {
                                                            selectedFlags[selected] = 0;
                                                        } else {
                                                            int maxLoyalty = AwardPanel.maxLoyalty;
                                                            if (AwardPanel.getLoyalty(AwardPanel.salaryOfficerIds[selected]) >= maxLoyalty) {
                                                                DrawHelper.showMessage(CityBattleScreen.localize(3050, "re_文官忠诚度已满提示",
                                                                        new String[][]{new String[]{"needNum", android.support.v13.app.a_2.d(maxLoyalty, "")}}), 1);
                                                            } else {
                                                                AwardPanel.selectedFlags[selected] = 1;
                                                            }
                                                        }
                                                    }
                                                }
                                                int chosenCount = 0;
                                                for (int index = 0; index < flagCount; index++) {
                                                    if (AwardPanel.selectedFlags[index] == 1) {
                                                        chosenCount++;
                                                    }
                                                }
                                                long[] chosenIds = new long[chosenCount];
                                                long[] officerIds = AwardPanel.salaryOfficerIds;
                                                int idCount = officerIds == null ? 0 : officerIds.length;
                                                int next = 0;
                                                for (int index = 0; index < flagCount; index++) {
                                                    if (AwardPanel.selectedFlags[index] == 1 && index < idCount) {
                                                        chosenIds[next] = AwardPanel.salaryOfficerIds[index];
                                                        next++;
                                                    }
                                                }
                                            }
                                            action = -1;
                                        }
                                    } else {
                                        action = -1;
                                    }
                                } else {
                                    action = 0;
                                }
                            }
                            if (action == 0) {
                                pageResult = 0;
                            } else {
                                if (action == 1) {
                                    // Null arrays count as empty. Only flags that have a matching
                                    // id are counted as selected.
                                    short[] flags = AwardPanel.selectedFlags;
                                    int flagCount = flags == null ? 0 : flags.length;
                                    long[] officerIds = AwardPanel.salaryOfficerIds;
                                    int idCount = officerIds == null ? 0 : officerIds.length;
                                    int selectedCount = 0;
                                    int totalSalary = 0;
                                    int loyaltyAdded = 0;
                                    int totalGold = 0;
                                    String officerName = "";
                                    for (int index = 0; index < flagCount; index++) {
                                        if (AwardPanel.selectedFlags[index] == 1) {
                                            if (index < idCount) {
                                                selectedCount++;
                                            }
                                            long officerId = AwardPanel.salaryOfficerIds[index];
                                            officerName = AwardPanel.getOfficerName(officerId);
                                            int salary = AwardPanel.getOjByKey(officerId);
                                            short loyalty = AwardPanel.getLoyalty(officerId);
                                            int maxLoyalty = AwardPanel.maxLoyalty;
                                            // loyaltyAdded and officerName keep the values of the
                                            // last selected officer. The confirm text only uses
                                            // them when exactly one officer is chosen.
                                            loyaltyAdded = AwardPanel.loyaltyGain;
                                            // only the loyalty still missing is paid for
                                            if (loyalty + loyaltyAdded > maxLoyalty) {
                                                int remaining = maxLoyalty - loyalty;
                                                if (remaining > 0) {
                                                    salary = salary * remaining / loyaltyAdded;
                                                }
                                                loyaltyAdded = remaining;
                                            }
                                            totalSalary += salary;
                                            // Gold is rounded down per officer and then summed.
                                            // With two officers at 150 and salaryPerGold 100 this
                                            // gives 1 + 1 = 2, not 300 / 100 = 3. salaryPerGold
                                            // must not be zero, or the division throws.
                                            totalGold = salary / AwardPanel.salaryPerGold + totalGold;
                                        }
                                    }
                                    // The confirm appears only when at least one flagged officer
                                    // has an id. Otherwise a notice asks for a selection. Text
                                    // 3039 covers several officers and 3040 covers one.
                                    if (selectedCount > 0) {
                                        AwardPanel.salaryState = 3;
                                        DrawHelper.showCostConfirm(selectedCount > 1
                                                ? CityBattleScreen.localize(3039, "re_发放俸禄提示1",
                                                new String[][]{new String[]{"officerSalary", android.support.v13.app.a_2.d(totalSalary, "")},
                                                new String[]{"gold", android.support.v13.app.a_2.d(totalGold, "")}})
                                                : CityBattleScreen.localize(3040, "re_发放俸禄提示2",
                                                new String[][]{new String[]{"officerSalary", android.support.v13.app.a_2.d(totalSalary, "")},
                                                new String[]{"gold", "" + totalSalary / AwardPanel.salaryPerGold},
                                                new String[]{"officerName", android.support.v13.app.a_2.i(officerName, "")},
                                                new String[]{"addLoyal", android.support.v13.app.a_2.d(loyaltyAdded, "")}}),
                                                new String[]{"12426", "12401", "2547"}, new short[]{12426, 12401, 2547},
                                                new String[]{"", "", ""}, 4);
                                    } else {
                                        DrawHelper.showNotice(CityBattleScreen.localize(3041, "di_选择文官提示", null));
                                    }
                                } else if (action == 3) {
                                    // Each flag is set from selectAll, then cleared for officers
                                    // in state 1 or already at maxLoyalty. salaryOfficerIds is
                                    // indexed by flag position, so it must be at least as long as
                                    // selectedFlags.
                                    short[] flags = AwardPanel.selectedFlags;
                                    int flagCount = flags == null ? 0 : flags.length;
                                    for (int index = 0; index < flagCount; index++) {
                                        AwardPanel.selectedFlags[index] = (short) (AwardPanel.selectAll ? 1 : 0);
                                        if (AwardPanel.getOfficerState(AwardPanel.salaryOfficerIds[index]) == 1) {
                                            AwardPanel.selectedFlags[index] = 0;
                                        }
                                        int maxLoyalty = AwardPanel.maxLoyalty;
                                        if (AwardPanel.getLoyalty(AwardPanel.salaryOfficerIds[index]) >= maxLoyalty) {
                                            AwardPanel.selectedFlags[index] = 0;
                                        }
                                    }
                                }
                                pageResult = -1;
                            }
                        } else {
                            if (salaryState == 2) {
                                // A dialog result of 0 abandons the wait. A reply with result 0 or
                                // more shows the message and reopens the salary page. Any reply
                                // then returns to the list.
                                if (DrawHelper.updateDialog() == 0) {
                                    AwardPanel.salaryState = 1;
                                } else if (AwardPanel.requestReplyTime > 0L) {
                                    if (AwardPanel.requestResult >= 0) {
                                        DrawHelper.showMessage(AwardPanel.requestMessage, 1);
                                        AwardPanel.openSalaryPage();
                                    } else {
                                        DrawHelper.showMessage(AwardPanel.requestMessage, 1);
                                    }
                                    AwardPanel.salaryState = 1;
                                }
                            } else if (salaryState == 3) {
                                int dialogResult = DrawHelper.updateDialog();
                                // Confirm buttons 0 and 1 both send the payment and pass the
                                // button index as the last byte of the request. Button 2 cancels
                                // back to the list.
                                if (dialogResult != 0 && dialogResult != 1) {
                                    if (dialogResult == 2) {
                                        AwardPanel.salaryState = 1;
                                    }
                                } else {
                                    AwardPanel.salaryState = 2;
                                    DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_联网数据载入中", null));
                                    DrawHelper.loadingCancelable = false;
                                    DrawHelper.loadingClosable = false;
                                    short[] flags = AwardPanel.selectedFlags;
                                    int flagCount;
                                    if (flags == null) {
                                        flagCount = 0;
                                    } else {
                                        flagCount = flags.length;
                                    }
                                    long[] officerIds = AwardPanel.salaryOfficerIds;
                                    int idCount;
                                    if (officerIds == null) {
                                        idCount = 0;
                                    } else {
                                        idCount = officerIds.length;
                                    }
                                    int chosenCount = 0;
                                    for (int index = 0; index < flagCount; index++) {
                                        if (AwardPanel.selectedFlags[index] == 1 && index < idCount) {
                                            chosenCount++;
                                        }
                                    }
                                    // chosenIds holds only flagged entries that have an id, in
                                    // list order.
                                    long[] chosenIds = new long[chosenCount];
                                    int next = 0;
                                    for (int index = 0; index < flagCount; index++) {
                                        if (AwardPanel.selectedFlags[index] == 1) {
                                            if (index < idCount) {
                                                chosenIds[next] = AwardPanel.salaryOfficerIds[index];
                                            }
                                            next++;
                                        }
                                    }
                                    // Request type 3 pays several officers, so no single officer
                                    // id is given (-1).
                                    AwardPanel.sendOfficerRequest((short) 3, -1L, chosenIds, (byte) dialogResult);
                                }
                            }
                            pageResult = -1;
                        }
                        if (pageResult == 0) {
                            AwardPanel.officeState = 1;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 1:
                // States 1 to 5 and 7 each close the dialog when their panel reports 0.
                if (AwardPanel.updateNoticePanel() == 0) {
                    return 0;
                }
                break;
            case 2:
                if (AwardPanel.updateSelectPanel() == 0) {
                    return 0;
                }
                break;
            case 3:
                if (AwardPanel.updateDetailPanel() == 0) {
                    return 0;
                }
                break;
            case 4:
                if (AwardPanel.updateRewardPanel() == 0) {
                    return 0;
                }
                break;
            case 5:
                if (AwardPanel.updateInputPanel() == 0) {
                    return 0;
                }
                break;
            case 6:
                // Dialog state 6 closes on dialog result 0. Otherwise requestInfo runs with
                // dialogParam on every frame once infoReplyTime is positive.
                if (DrawHelper.updateDialog() == 0) {
                    return 0;
                }
                if (AwardPanel.infoReplyTime > 0L) {
                    requestInfo(dialogParam);
                }
                break;
            case 7:
                if (AwardPanel.updateSubPanel() == 0) {
                    return 0;
                }
                break;
            default:
                break;
        }
        // The animation advances only on frames that did not return early.
        AwardPanel.updateAnimation();
        return -1;
    }

    /** Skill-list rows CityBattleScreen.handleListResponse hands over (state 1), parallel by index. */
    public static long[] entryIds;
    public static short[] entryTypes;
    public static byte[] entryStates;
    public static String[] entryNames;
    public static long[] entryTimes;
    public static boolean[] entryFlags;
    public static String[] entryTitles;
    public static String[] entryTags;
    /** True while a list handed over by CityBattleScreen is still to come. */
    public static boolean pending;

    /** Marks the panel for drawing again after new list data arrived. */
    public static void refresh() {
        needsRedraw = true;
    }

    /**
     * Asks for the role status list (request 4416, as the city page flow sends it); loadData reads
     * the reply into itemLinkIds and the rows and clears the waiting flag again.
     */
    public static void loadListData() {
        DrawHelper.waiting = true;
        CityBattleScreen.registerPending((short) 4416, new byte[]{0});
    }

    /** The role icon load step the country-page illustration (use type 5, target 1) starts from. */
    public static int iconLoadIndex;
}
