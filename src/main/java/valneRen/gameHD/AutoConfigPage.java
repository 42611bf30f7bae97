package valneRen.gameHD;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;
import java.util.Vector;
import valneRen.game.UiKit;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.RequestSender;
import valneRen.game.AppCore;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.DrawActions;
import valneRen.game.GeneralPanel;
import valneRen.game.LayoutHelper;
import valneRen.game.RechargePage;
import valneRen.game.ResLayout;
import valneRen.game.ScreenState;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.LoginScreen;
import ui.UiManager;
import widget.ButtonFactory;
import valneRen.data.DrawMath;
import valneRen.data.NetRequest;

/**
 * Every member is static and no instance is ever made. The fields carry the VIP page and its
 * function pages from one frame and one server reply to the next, so a value set by a reader stays
 * until another reader or an input overwrites it.
 */
public class AutoConfigPage {





    /*
     * AutoConfigPage - automation settings UI.
     *
     * Draws the panels for:
     *   - the list of items excluded from upgrading
     *   - auto-add honest (copper or gold)
     *   - auto affairs (low-level or high-level buildings first)
     *   - auto cap (copper or gold, with a numeric input)
     *   - auto save (copper or gold)
     */

    public static byte pageMode;
    public static byte[] itemTypes;
    public static boolean[] itemEnabled;
    public static short[] extraPrivilegeIds;
    public static int scrollY;
    public static byte tabIndex;
    public static byte subTabIndex;
    public static short[] extraPrivilegeValues;
    public static int scrollMax;
    public static byte focusIndex;
    public static String titleText;
    public static byte[] privilegeFlags;
    public static int listX;
    public static int listY;
    public static boolean listDirty;
    public static String[] privilegeNames;
    public static int listWidth;
    public static int listHeight;
    public static int rowHeight;
    public static String[] extraPrivilegeNames;
    public static int rowGap;
    public static int columnCount;
    public static int columnWidth;
    public static long refreshTime;
    public static int selectedRow;
    public static int selectedColumn;
    public static short selectedId;
    public static int pressedRow;
    public static int pressedColumn;
    public static byte[] optionStates;
    public static long pressTime;
    public static int privilegeCount;
    public static int visibleRows;
    public static String[] optionNames;
    public static long settingsLoadTime;
    public static String[] tabNames;
    public static boolean[] optionChecked;
    public static int settingsResult;
    public static short[] tabIds;
    public static String settingsMessage;
    public static short[] tabIcons;
    public static int tabCount;
    public static short[] optionIds;
    public static byte[] settingTypes;
    public static short[] allPrivilegeIds;
    public static byte pageCount;
    public static byte optionMode;
    public static String[] settingNames;
    public static int currentPage;
    public static boolean[] settingEnabled;
    public static int touchX;
    public static boolean touchActive;
    public static byte settingsOption;
    public static short[] buildingIds;
    public static String settingsNote;
    public static short[] iconRect;
    public static short[] buildingLevels;
    /**
     * Ids of the auto research list, with entry 0 being -1 for no tech first. readAutoConfig's
     * kind 7 sets it from buildIds, and the not-raised list's confirm maps its check states back
     * onto techSelected by these ids.
     */
    public static int[] techIds;
    public static boolean settingsSwitch;
    public static short[] textRect;
    public static short[] buildingOrder;
    public static short[] techOrder;
    /**
     * Start of drawAutoCapPanel's current one-second blink cycle. It moves forward once 1000 ms or
     * more have passed since it was last set.
     */
    public static long lastTickTime;
    public static String[] privilegeTexts;
    public static String statusText;
    public static String[] extraPrivilegeTexts;
    public static boolean techDirty;
    public static String hintText;
    public static int[][] buildingGrid;
    public static String warningText;
    public static byte buildingMode;
    public static int[][] techGrid;
    public static byte techMode;
    public static int[][] cellRects;
    public static long startTime;
    public static int touchY;
    public static short[] cellBounds;
    public static long endTime;
    public static String[] heroIds;
    public static int[] heroLevels;
    public static String heroName;
    public static short[] heroStamina;
    public static short[] panelRect;
    public static boolean panelVisible;
    public static short[] staminaItemIds;
    public static short[] captiveGrowth;
    public static short[] headerRect;
    public static short[] prisonIds;
    public static short[] captiveLoyalty;
    public static short[] contentRect;
    public static short[] prisonLevels;
    public static short[] captiveLevels;
    public static short[] banditIds;
    public static short[] captiveFlags;
    public static short[] taxIds;
    public static short[] woundedIds;
    public static byte[] captiveTypes;
    public static int taxCount;
    public static short[] woundedCounts;
    public static String[] captiveNames;
    public static String[] taxNames;
    public static short[] rescueIds;
    public static long rescueTime;
    /**
     * Set to 1 by readCaptiveList and back to 0 each time openVipPage lays the page out.
     */
    public static int listState;
    public static int[] rescueCosts;
    public static boolean rescueEnabled;
    public static int listType;
    public static short[] taxValues;
    public static String[] rescueNames;
    public static int scrollIndex;
    public static byte[] rescueStates;
    /**
     * The state passed to requestVipMainInfo. openVipPage reads it to decide whether to save the
     * current status as the temporary one before taking over the screen.
     */
    public static int openMode;
    public static byte loyaltyMode;
    public static short[] loyaltyIds;
    public static int[] buyButtonRect;
    public static short[] loyaltyValues;
    public static short[] persuadeIds;
    public static int[] returnButtonRect;
    public static short[] loyaltyTimes;
    public static int persuadeCount;
    public static byte shownVipLevel;
    public static int loyaltyCount;
    public static short[] persuadeValues;
    public static boolean persuadeEnabled;
    /**
     * Text naming how much more gold reaches the next level. openVipPage leaves it empty when
     * there is no next level, that is when nextVipLevel is 0 or less.
     */
    public static String upgradeHint;
    public static int buildingCount;
    /**
     * Count of entries in the auto research list, including the leading no-tech entry.
     * updateVipMenu reads the chooser's pager only when this reaches a full page of techCols *
     * techRows.
     */
    public static int techCount;
    public static long loyaltyTime;
    public static int heroCount;
    public static int persuadeGrowth;
    public static int banditCount;
    public static byte vipType;
    public static long taxTime;
    public static int woundedCount;
    public static long vipExpireTime;
    public static byte taxMode;
    public static int[] banditRanges;
    public static long[] heroTimes;
    public static byte vipLevel;
    public static String[] banditNames;
    public static short[] dungeonIds;
    /**
     * Gold charged so far. It is never below 0 after openVipPage reads it, because a negative
     * value is replaced by 0.
     */
    public static long chargedGold;
    public static short[] settingRect;
    public static byte dungeonMode;
    public static short[] dungeonCounts;
    public static byte nextVipLevel;
    public static short[] checkRect;
    public static byte banditMode;
    public static int dungeonCount;
    public static long nextLevelGold;
    public static int checkCount;
    public static int[] dungeonCosts;
    public static byte[] dungeonStates;
    /**
     * Ids of the functions open at this VIP level, in reply order. openVipPage stores the same
     * array as autoFuncIds, levelIndexes and settingKinds, so an index found in any of them
     * addresses the matching entry of privilegeFlags and its aliases.
     */
    public static short[] privilegeIds;
    public static byte checkMode;
    public static String[] dungeonNames;
    public static String[] woundedNames;
    public static short[] privilegeValues;
    /**
     * Screen width at class load. openVipPage measures it again each time the page opens, and the
     * one-click page and the tech chooser's pager centre their buttons on it.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    /**
     * Button sizes measured once at class load: style 40 for the bottom-row buttons (height and
     * width) and style 41 for the wider choose-building button. The later static blocks copy them
     * into touchX, touchY, frameCount, iw2 and ih, the names the pages size, place and hit-test
     * buttons by.
     */
    public static int buttonHeight;
    public static int buttonWidth;
    public static int wideButtonWidth;
    public static int fontHeight;
    /**
     * Group holding the buy and return buttons at the top right and bottom right of the page.
     * openVipPage rebuilds it on each opening, and drawVipPanel draws it through currentLayout.
     */
    public static String vipButtonGroup;
    /**
     * Six colours that openVipPage hands to drawVipPanel as cellIds; the drawing reads entries 0,
     * 3 and 5 of them.
     */
    public static int[] vipColors;
    /**
     * One entry per tab of VIP_Lable_Menu. openVipPage adds each as a menu item, and the index of
     * the selected tab becomes mode: 0 for the function grid and 1 for the level texts.
     */
    public static final short[][] vipMenuItems;
    /**
     * Name of the button group of the function grid's cells. funcGridKey, curKey and gridGroup all
     * hold it, so the layout, the clicks and the drawing find the same buttons.
     */
    public static String vipPaintKey;
    /**
     * Name of the group of the grid's three pager buttons, held as pageBtnKey, infoPrefix and
     * pageGroup.
     */
    public static String vipPageButtonKey;
    public static int vipPageIndex;
    /**
     * Button images of the function pages, stored as buttonColors, btnColors and iconIds. Entry 5
     * draws a switch that is off and entry 10 one that is on; entry 4 draws the record button, 7
     * the return button, 8 a confirm button, and 3 and 2 the copper and gold buttons of the
     * one-click loyalty page.
     */
    public static short[] settingIconIds;
    /**
     * Texts looked up once at class load. Several of them are stored again in the static block
     * under the names the pages draw them by.
     */
    public static String oneClickTaxHelp;
    public static String staminaThresholdText;
    public static String autoStaminaItemText;
    public static final String buildingPriorityText;
    public static final String buildingSecondaryText;
    public static String buildingOrderText;
    public static int buildingPriorityCount;
    public static int buildingSecondaryCount;
    public static int techPriorityCount;
    public static int techSecondaryCount;
    public static final String techPriorityText;
    public static final String techSecondaryText;
    public static String techOrderText;
    public static int selectedBuilding;
    public static int selectedTech;
    public static int buildingScroll;
    public static int techScroll;
    public static long autoSaveTime;
    public static byte autoSaveState;
    public static String autoHitBanditKey;
    public static String banditText;
    public static String woundedText;
    public static String rescueText;
    public static String autoRescueWoundedText;
    public static String captiveCommandListKey;
    public static String timedLoyaltyHelp;
    public static byte captiveTab;
    public static String persuadeGrowthText;
    public static String autoPersuadeHelp;
    public static String autoRescueHelp;
    public static boolean captiveDirty;

    static {
        BaseUtil.getScreenH();
        BasePaint.getFontHeight();
        // Scaled height and width of button style 40. The function pages size, place and hit-test
        // their bottom-row buttons with these values.
        buttonHeight = DrawHelper.scaleHeight(40);
        buttonWidth = DrawHelper.scaleWidth(40);
        // Scaled width of button style 41, used for the choose-building button of the auto affairs
        // page.
        wideButtonWidth = DrawHelper.scaleWidth(41);
        fontHeight = BasePaint.getFontHeight();
        vipButtonGroup = "buyVipCom";
        AutoConfigPage.vipColors = new int[]{16763904, 16745472, 15256943, 10987431, 16745472, 15256943};
        vipMenuItems = new short[][]{{1001, 1001}, {1002, 1002}};
        vipPaintKey = "CM_PAINT_VIP";
        vipPageButtonKey = "VIP_PAGE_BTN";
        vipPageIndex = 0;
        settingIconIds = new short[]{1020, 1021, 1022, 1024, 1023, 2566, 8846, 2547, 2570, 2572, 1053};
        oneClickTaxHelp = CityBattleScreen.localize(2558, "di_\u4e00\u952e\u5f81\u6536\u8bf4\u660e", null);
        staminaThresholdText = CityBattleScreen.localize(2615, "di_\u5f53\u5c06\u9886\u7684\u4f53\u529b\u503c\u5c11\u4e8e", null);
        autoStaminaItemText = CityBattleScreen.localize(2616, "di_\u70b9\u65f6\u81ea\u52a8\u4f7f\u7528\u56de\u4f53\u9053\u5177", null);
        buildingPriorityText = CityBattleScreen.localize(2540, "di_\u4f18\u5148\u5347\u7ea7\u5efa\u7b51", null);
        buildingSecondaryText = CityBattleScreen.localize(2541, "di_\u6b21\u8981\u5347\u7ea7\u987a\u5e8f", null);
        buildingOrderText = "";
        buildingPriorityCount = 3;
        buildingSecondaryCount = 3;
        techPriorityCount = 3;
        techSecondaryCount = 4;
        techPriorityText = CityBattleScreen.localize(2544, "di_\u4f18\u5148\u5347\u7ea7\u79d1\u6280", null);
        techSecondaryText = CityBattleScreen.localize(2541, "di_\u6b21\u8981\u5347\u7ea7\u987a\u5e8f", null);
        techOrderText = "";
        selectedBuilding = -1;
        selectedTech = -1;
        buildingScroll = 0;
        techScroll = 0;
        AutoConfigPage.autoSaveTime = 0L;
        autoSaveState = 0;
        autoHitBanditKey = "autoHitbanditSet";
        // the bandit filter page (updateAutoHitbandit) keeps its list of filters under this key as listId
        listId = autoHitBanditKey;
        banditText = "";
        woundedText = "";
        rescueText = "";
        autoRescueWoundedText = CityBattleScreen.localize(2535, "di_\u81ea\u52a8\u6551\u52a9\u4f24\u5175", null);
        CityBattleScreen.localize(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        CityBattleScreen.localize(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        captiveCommandListKey = "captiveCommandlist";
        timedLoyaltyHelp = CityBattleScreen.localize(2623, "di_\u5b9a\u65f6\u52a0\u5fe0\u63d0\u793a\u8bf4\u660e", null);
        CityBattleScreen.localize(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        CityBattleScreen.localize(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        captiveTab = 1;
        persuadeGrowthText = CityBattleScreen.localize(2559, "di_\u529d\u964d\u8bbe\u5b9a\u6210\u957f\u503c", null);
        autoPersuadeHelp = CityBattleScreen.localize(2560, "di_\u81ea\u52a8\u529d\u964d\u8bf4\u660e", null);
        autoRescueHelp = CityBattleScreen.localize(2561, "di_\u81ea\u52a8\u8425\u6551\u8bf4\u660e", null);
        // the auto persuade page (drawAutoCapPanel; its input box sits after the label, kind 13) reads
        // its label and help as capPrompt, capLabel and bodyText, the auto rescue page (drawAutoSavePanel)
        // its help as hintText2, the timed loyalty page (drawAutoAddHonestPanel) its help as descriptionText
        capPrompt = persuadeGrowthText;
        capLabel = persuadeGrowthText;
        bodyText = autoPersuadeHelp;
        hintText2 = autoRescueHelp;
        descriptionText = timedLoyaltyHelp;
        // the auto stamina page (kind 5) lays its input box out after its label, read as powerLabel
        powerLabel = staminaThresholdText;
        // the auto affairs page (drawAutoAffairsPanel; its choose-building button sits after the label,
        // kind 6) reads its label as affairDefault and chooseBuildLabel, the heading of its options as hintLine1
        affairDefault = chooseBuildLabel = buildingPriorityText;
        hintLine1 = buildingSecondaryText;
        captiveDirty = false;
    }

    /**
     * Reads the reply holding the bandit filter settings. It starts with a result byte and a
     * message; on a non-negative result there follow a count of filters, each a kind byte, a name
     * and an enabled byte, and then the report filter's kind byte, name and enabled byte. On a
     * negative result only the time, the result and the message change, and the filter arrays keep
     * what an earlier reply put there.
     */
    public static void readSettings(String stream) {
        // The stamp is taken before anything else, so a waiter sees the reply arrive even when its
        // result is negative. updateAutoHitbandit zeroes waitStartTime before asking, so only this
        // assignment can end its wait.
        settingsLoadTime = BaseUtil.getCurTime();
        settingsResult = BaseIO.readByte(stream);
        settingsMessage = BaseIO.readUTF(stream);
        // the bandit filter page of auto hit-bandits (updateAutoHitbandit) waits for this reply
        // (25221) under these names: its time, result and message
        waitStartTime = settingsLoadTime;
        pendingStatus = settingsResult;
        pendingMessage = settingsMessage;
        // A non-negative result carries the filter list. A negative one carries only the message,
        // which updateAutoHitbandit shows as a toast before leaving the filter page.
        if (settingsResult >= 0) {
            // The count is read as a signed byte, so a list holds at most 127 filters.
            byte count = BaseIO.readByte(stream);
            settingTypes = new byte[count];
            settingEnabled = new boolean[count];
            settingNames = new String[count];
            boolean disabled = false;
            int index = 0;
            while (true) {
                // The flag starts true on each pass and is cleared unless the byte read is exactly
                // 1. A byte of 0, 2 or any other value therefore counts as disabled.
                boolean enabled = true;
                if (index >= count) {
                    break;
                }
                settingTypes[index] = BaseIO.readByte(stream);
                settingNames[index] = BaseIO.readUTF(stream);
                boolean[] enabledFlags = settingEnabled;
                if (BaseIO.readByte(stream) != 1) {
                    enabled = false;
                }
                enabledFlags[index] = enabled;
                index++;
            }
            // After the list come the report filter's kind, name and enabled byte. As with the
            // list, only a byte of 1 turns the report filter on.
            settingsOption = BaseIO.readByte(stream);
            settingsNote = BaseIO.readUTF(stream);
            settingsSwitch = BaseIO.readByte(stream) == 1 ? true : disabled;
            // the filters (bandit kinds, their names, checked) and the report filter, as that page reads them
            receivedFilterIds = settingTypes;
            receivedFilterDescs = settingNames;
            receivedFilterChecks = settingEnabled;
            receivedReportFilterId = settingsOption;
            receivedReportFilterDesc = settingsNote;
            receivedReportFilterChecked = settingsSwitch;
            return;
        }
    }

    /**
     * Reads the captive list reply: a result byte and a message, then on success a count and, for
     * each entry, a type byte, a name, a level, a loyalty, a growth value and a flag. It then lays
     * the captive page out with initVipLayout. On failure the message is shown as a tip and
     * nothing else changes.
     */
    public static void readCaptiveList(String stream) {
        byte result = BaseIO.readByte(stream);
        String message = BaseIO.readUTF(stream);
        int index = 0;
        // The busy flag is cleared before the result is checked, so both a list and a failure end
        // the wait.
        DrawHelper.busy = false;
        if (result >= 0) {
            byte count = BaseIO.readByte(stream);
            byte[] types = new byte[count];
            String[] names = new String[count];
            short[] growths = new short[count];
            short[] levels = new short[count];
            short[] loyalties = new short[count];
            short[] flags = new short[count];
            for (; index < count; index++) {
                types[index] = BaseIO.readByte(stream);
                names[index] = BaseIO.readUTF(stream);
                levels[index] = BaseIO.readShort(stream);
                loyalties[index] = BaseIO.readShort(stream);
                growths[index] = BaseIO.readShort(stream);
                // The boolean is stored as 1 or 0 so it can be kept in a short array alongside the
                // other values.
                flags[index] = (short) (BaseIO.readBoolean(stream) ? 1 : 0);
            }
            AutoConfigPage.listState = 1;
            listType = 12;
            // The arrays go to initVipLayout in a different order from the one they were read in.
            // Growth lands in its levels parameter and so in counts, level lands in minCounts and
            // loyalty in maxCounts, while the flags become filterFlags, the rows' check marks.
            initVipLayout(types, names, growths, levels, loyalties, flags);
        } else {
            DrawHelper.showTip(message);
        }
    }

    /**
     * Reads the VIP page reply and opens the page. The reply holds the member's VIP type, expiry,
     * level and charged gold, the next level and the gold it needs, the open functions with their
     * values and states, the locked functions with the level each needs, and the text lines for
     * this level and the next. The method then switches the screen to status 83, computes the
     * frame, header and content boxes, builds the buy and return buttons and the two-tab menu, and
     * lays the function grid out.
     */
    public static void openVipPage(String stream) {
        // Only a first byte of -1 is a failure. Its message is shown as an alert, and the page
        // stays closed.
        if (BaseIO.readByte(stream) == -1) {
            DrawHelper.showAlert(BaseIO.readUTF(stream), 1);
            return;
        }
        vipType = BaseIO.readByte(stream);
        vipExpireTime = BaseIO.readLong(stream);
        vipLevel = BaseIO.readByte(stream);
        // A negative charged amount is replaced by 0, so the upgrade hint's remaining gold is
        // nextLevelGold less an amount that is never negative.
        if ((chargedGold = BaseIO.readLong(stream)) < 0L) {
            chargedGold = 0L;
        }
        nextVipLevel = BaseIO.readByte(stream);
        nextLevelGold = BaseIO.readLong(stream);
        // Each count is a signed short and sizes its arrays directly, so every array below has
        // exactly as many entries as the reply announced.
        short count = BaseIO.readShort(stream);
        privilegeIds = new short[count];
        privilegeValues = new short[count];
        privilegeFlags = new byte[count];
        for (int i = 0; i < count; i++) {
            privilegeIds[i] = BaseIO.readShort(stream);
            privilegeValues[i] = BaseIO.readShort(stream);
            privilegeFlags[i] = BaseIO.readByte(stream);
        }
        short extraCount = BaseIO.readShort(stream);
        extraPrivilegeIds = new short[extraCount];
        extraPrivilegeValues = new short[extraCount];
        for (int i = 0; i < extraCount; i++) {
            extraPrivilegeIds[i] = BaseIO.readShort(stream);
            extraPrivilegeValues[i] = BaseIO.readShort(stream);
        }
        short nameCount = BaseIO.readShort(stream);
        // Both arrays get the same strings. privilegeTexts later becomes curLevelLines, the lines
        // describing what the current level gives.
        privilegeTexts = new String[nameCount];
        privilegeNames = new String[nameCount];
        for (int i = 0; i < nameCount; i++) {
            privilegeNames[i] = BaseIO.readUTF(stream);
            privilegeTexts[i] = privilegeNames[i];
        }
        short extraNameCount = BaseIO.readShort(stream);
        extraPrivilegeTexts = new String[extraNameCount];
        extraPrivilegeNames = new String[extraNameCount];
        for (int i = 0; i < extraNameCount; i++) {
            extraPrivilegeNames[i] = BaseIO.readUTF(stream);
            extraPrivilegeTexts[i] = extraPrivilegeNames[i];
        }
        // Regular privileges first, then the extra ones
        allPrivilegeIds = new short[privilegeCount = count + extraCount];
        for (int i = 0; i < count; i++) {
            allPrivilegeIds[i] = privilegeIds[i];
        }
        for (int i = 0; i < extraCount; i++) {
            allPrivilegeIds[count + i] = extraPrivilegeIds[i];
        }
        // The level shown in the header starts as the member's own level.
        shownVipLevel = vipLevel;
        // A next level of 0 or less leaves the hint empty. Otherwise the hint names the remaining
        // gold, nextLevelGold - chargedGold (1000 - 300 gives 700), together with the next level.
        if (nextVipLevel <= 0) {
            upgradeHint = "";
        } else {
            upgradeHint = CityBattleScreen.localize(2624, "re_\u518d\u5145\u503c\u5347\u7ea7VIP",
                    new String[][]{{"\u9ec4\u91d1", android.support.v13.app.a_2.p("").append(nextLevelGold - chargedGold).toString()},
                    {"\u7b49\u7ea7", android.support.v13.app.a_2.p("").append(nextVipLevel).toString()}});
        }
        // Any open mode other than 2 saves the status the page is opened from, so that closing the
        // page can return to it.
        if (openMode != 2) {
            PageMain.setTempStatus(PageMain.getStatus());
        }
        // the page the VIP page opens over, drawn again around it when a function page closes
        if (PageMain.getStatus() != 83) {
            openedOver = PageMain.getStatus();
        }
        // 83 is the VIP page's status. It is set only after openedOver has taken the status that
        // was showing before.
        PageMain.setStatus(83);
        AutoConfigPage.listState = 0;
        scrollIndex = 0;
        // The width is measured again because the buy button and the pager layouts are centred on
        // it.
        screenWidth = BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        // computeLayout gives the dialog frame as x, y, width and height, and every later box is
        // derived from it.
        short[] frame = GameDialogUi.computeLayout();
        AutoConfigPage.panelRect = frame;
        short[] header = new short[4];
        // The header box sits 25 inside the frame on each side, 15 below the dialog's top offset,
        // and is 80 high. A frame at x 100 with width 600 gives a header at x 125 with width 550.
        header[0] = (short) (frame[0] + 25);
        header[1] = (short) (frame[1] + GameDialogUi.topOffset + 15);
        short[] panel = AutoConfigPage.panelRect;
        header[2] = (short) (panel[2] - 50);
        header[3] = 80;
        AutoConfigPage.headerRect = header;
        short[] content = new short[4];
        // The content box starts 15 below the header and keeps the header's width.
        content[0] = (short) (panel[0] + 25);
        content[1] = (short) (header[1] + header[3] + 15);
        content[2] = header[2];
        // Its bottom edge comes from LayoutMath.fitHeight applied to the frame's bottom edge. Its
        // height is that bottom less the header's bottom and the 15 gap.
        int bottom = LayoutMath.fitHeight(40, 25, panel[1] + panel[3]);
        short[] headerBox = AutoConfigPage.headerRect;
        content[3] = (short) (bottom - (headerBox[1] + headerBox[3] + 15));
        AutoConfigPage.contentRect = content;
        VipPanel.init();
        // What the reply gave, under the names the grid's layout, its input and its draw read: the
        // functions in grid order (those the level opens, then the locked ones), the open ones with
        // their switch states, the locked ones with the VIP level each needs (drawn as "VIP.n"),
        // and the lines of what this level gives and the next adds.
        funcIds = cellTypes = allPrivilegeIds;
        // All three counters hold the grid's function count. counterI decides whether drawVipPanel
        // draws the pager, funcCount whether updateVipMenu reads it, and itemTotal how many table
        // entries layoutItemGrid builds.
        funcCount = counterI = itemTotal = privilegeCount;
        autoFuncIds = levelIndexes = privilegeIds;
        autoFuncStates = toggleStates = featureStates = privilegeFlags;
        settingKinds = privilegeIds;
        settingStates = privilegeFlags;
        vipLockedFuncs = levelThresholds = extraPrivilegeIds;
        vipLevelLabels = extraPrivilegeValues;
        curLevelLines = curLevelDescLines = privilegeTexts;
        nextLevelLines = nextLevelDescLines = extraPrivilegeTexts;
        VipCurLv = vipLevel;
        VipNextLv = nextVipLevel;
        // the grid fills the content box below the tab bar, its cells and pager in these groups
        anchorPos = contentRect;
        // One group name serves the grid's layout (gridGroup), its clicks (funcGridKey) and its
        // drawing (curKey), so all three address the same cell buttons.
        funcGridKey = curKey = gridGroup = vipPaintKey;
        pageBtnKey = infoPrefix = pageGroup = vipPageButtonKey;
        currentLayout = vipButtonGroup;
        cellIds = vipColors;
        // The page always opens on the grid tab.
        mode = 0;
        // the function pages' button images (open, record, return, ...), as the static table holds them
        buttonColors = btnColors = iconIds = settingIconIds;
        int[] buyRect = new int[4];
        short[] buyPanel = AutoConfigPage.panelRect;
        // The buy button sits at the frame's right edge, less 25 and less the button's width, and
        // 5 above the header's top.
        buyRect[0] = buyPanel[0] + buyPanel[2] - 25 - DrawHelper.scaleWidth(40);
        buyRect[1] = AutoConfigPage.headerRect[1] - 5;
        buyRect[2] = DrawHelper.scaleWidth(40);
        buyRect[3] = DrawHelper.scaleHeight(40);
        AutoConfigPage.buyButtonRect = buyRect;
        int[] returnRect = new int[4];
        short[] returnPanelX = AutoConfigPage.panelRect;
        // The return button sits in the frame's bottom right corner, 25 in from the right edge and
        // 15 up from the bottom edge.
        returnRect[0] = returnPanelX[0] + returnPanelX[2] - 25 - DrawHelper.scaleWidth(40);
        short[] returnPanelY = AutoConfigPage.panelRect;
        returnRect[1] = returnPanelY[1] + returnPanelY[3] - 15 - DrawHelper.scaleHeight(40);
        returnRect[2] = DrawHelper.scaleWidth(40);
        returnRect[3] = DrawHelper.scaleHeight(40);
        AutoConfigPage.returnButtonRect = returnRect;
        // The group is created and then emptied, so buttons left from an earlier opening do not
        // stay in it.
        UiManager.createButtonGroup(AutoConfigPage.vipButtonGroup, true);
        UiManager.clearButtonGroup(AutoConfigPage.vipButtonGroup);
        ButtonFactory.createButton("vipbuy", 40, 2557, 2557, CityBattleScreen.localize(2232, "di_\u8d2d\u4e70", null), DrawHelper.scaleWidth(8));
        String buyGroup = AutoConfigPage.vipButtonGroup;
        int[] buyPos = AutoConfigPage.buyButtonRect;
        UiManager.addButton(buyGroup, "vipbuy", buyPos[0], buyPos[1]);
        ButtonFactory.createButton("vipreturn", 40, 2547, 2547, "\u8fd4\u56de", DrawHelper.scaleWidth(40));
        String returnGroup = AutoConfigPage.vipButtonGroup;
        int[] returnPos = AutoConfigPage.returnButtonRect;
        UiManager.addButton(returnGroup, "vipreturn", returnPos[0], returnPos[1]);
        UiManager.createMenu("VIP_Lable_Menu");
        short[] menuRect = new short[4];
        short[] contentBox = AutoConfigPage.contentRect;
        menuRect[0] = contentBox[0];
        // The tab menu starts 5 above the content box and, being 5 taller, ends at the same bottom
        // edge as the content box.
        menuRect[1] = (short) (contentBox[1] - 5);
        menuRect[2] = contentBox[2];
        menuRect[3] = (short) (contentBox[3] + 5);
        UiManager.setMenuRect("VIP_Lable_Menu", menuRect);
        // drawVipPanel draws the tab bar from CityBattleScreen's tab bars: the menu is registered there
        CityBattleScreen.clearSlotData("VIP_Lable_Menu");
        CityBattleScreen.addTab("VIP_Lable_Menu", menuRect);
        // The menu's style and mode are set only when the menu is found.
        int menuIndex = UiManager.findMenu("VIP_Lable_Menu");
        if (menuIndex >= 0) {
            UiManager.menuStyles[menuIndex] = (byte) 34;
            UiManager.menuModes[menuIndex] = (byte) 1;
        }
        int itemIndex = 0;
        while (true) {
            short[][] items = AutoConfigPage.vipMenuItems;
            if (itemIndex >= items.length) {
                break;
            }
            // On channels that LoginScreen.isSpecialChannel reports, the tabs use style byte 52
            // instead of 44.
            if (LoginScreen.isSpecialChannel()) {
                UiManager.addMenuItem("VIP_Lable_Menu", items[itemIndex], "", false, (byte) 52);
            } else {
                UiManager.addMenuItem("VIP_Lable_Menu", items[itemIndex], "", false, (byte) 44);
            }
            itemIndex++;
        }
        // layoutItemGrid reads anchorPos, itemTotal, gridGroup, pageGroup and featureStates, so it
        // has to run after the assignments above. It also resets curPage to 1.
        layoutItemGrid();
        // the grid as layoutItemGrid laid it out, under the names the input, the pager and the draw read
        gridCols = columns;
        gridRows = rows;
        // count becomes the cells on a full page (4 columns by 2 rows give 8). currentTotal and
        // itemCount become the cells on the first page, altCount those on the last page, and
        // levelLimit the number of pages, which layoutTechButtons compares its page number
        // against.
        count = (short) (columns * rows);
        currentTotal = itemCount = pageCellCount;
        altCount = lastPageCellCount;
        levelLimit = pageCount;
        // The grid's top-left cell position; layoutTechButtons starts each page's layout from it.
        actionBounds = gridOrigin;
        cellTextWidth = cellW;
        // hitIndex keeps the font height that drawVipPanel uses when placing cell names.
        hitIndex = BasePaint.getFontHeight();
        // The page is ready, so the busy wait shown while the page was requested ends here.
        DrawHelper.busy = false;
    }

    /**
     * Page of the function grid, counted from 1. layoutItemGrid resets it to 1, and the pager
     * keeps it between 1 and pageCount.
     */
    public static byte curPage;

    /**
     * One mark per auto research list entry, 1 for a tech kept from being raised. It is the same
     * array as buildMarks and entryFlags, so the not-raised list's confirm, writing it entry by
     * entry, changes what saveVipItemSetting sends for function 7.
     */
    public static byte[] techSelected;

    /**
     * Ids of the functions locked at this level (the extra privilege ids). A grid tap on one of
     * them only shows a tip.
     */
    public static short[] vipLockedFuncs;

    /**
     * Index in the auto research list of the tech to raise first. It is copied to selectedIndex,
     * which saveVipItemSetting uses to pick the id it sends.
     */
    public static byte chosenTechIndex;

    public static byte vipFlag;

    /**
     * Switch state per open function, 1 for on and 0 for off. It is the same array as
     * privilegeFlags, toggleStates, featureStates and settingStates.
     */
    public static byte[] autoFuncStates;

    /**
     * Columns and rows of the function grid as layoutItemGrid computed them. The choosers of the
     * auto affairs and auto research pages reuse gridCols for their own column count.
     */
    public static int gridCols;

    public static int gridRows;

    public static int gridX;

    /**
     * The tech chooser's current page, its page count, the cells on its last page and the cells on
     * the page shown, all set by handleConfigInput when the chooser opens.
     */
    public static int techCurPage;

    public static int selectedFunc;

    public static int gridY;

    public static int techPageCount;

    public static int gridGap;

    public static int techLastPageCount;

    public static int funcCount;

    public static int techPageItemCount;

    public static String[] funcNames;

    public static boolean[] funcEnabled;

    public static short[] funcIcons;

    public static short[] funcLevels;

    /**
     * Function id of each grid cell in grid order, open functions before locked ones. It is the
     * same array as cellTypes.
     */
    public static short[] funcIds;

    public static short[] techLevels;

    /**
     * Boxes of the level tab's two text panels, side by side in the content box. They are computed
     * each time that tab is selected.
     */
    public static short[] curLevelRect;

    public static short[] nextLevelRect;

    /**
     * Text lines of what the current level gives and of what the next level adds. They are
     * measured for the scroll panels and drawn by drawVipPanel.
     */
    public static String[] curLevelLines;

    public static String[] nextLevelLines;

    public static String curLevelTitle;

    public static String nextLevelTitle;

    /**
     * Copper and gold prices of the one-click loyalty, from the kind 1 reply. The page refuses a
     * button whose price is more than the role holds.
     */
    public static long loyaltyCopperCost;

    public static int chosenTechCount;

    public static long loyaltyGoldCost;

    public static short[] titleRect;

    /**
     * True while the panel opened for too little copper is shown. While it is, updateVipMenu feeds
     * input only to GeneralPanel.
     */
    public static boolean subPanelOpen;

    public static short[] tabRect;

    public static short[] listRect;


    /**
     * Box of the auto stamina page's value, placed after powerLabel on the first row. A tap in it
     * opens the text input.
     */
    public static short[] powerInputRect;

    /**
     * Stamina threshold of the auto stamina page. It is kept between 20 and 100 when typed in or
     * switched on, and saveVipItemSetting sends it through autoDuration.
     */
    public static int autoPowerValue;

    /**
     * 0 while the grid or level tab takes input, 1 while a function page does, and 2 while the
     * recharge page does.
     */
    public static int menuState;

    /**
     * Ids and check states of the not-raised list, built when that list opens; they are the same
     * arrays as itemIds and filterValues.
     */
    public static int[] chosenTechIds;

    public static boolean dataReady;

    /**
     * Which function page is open under menuState 1. readAutoConfig picks it by the reply's kind:
     * kind 1 gives 0, 5 gives 2, 6 gives 3, 7 gives 4, 8 gives 5, 9 gives 6, 12 gives 7, 10 gives
     * 8, 13 gives 9, 14 gives 10, 18 gives 11 and 20 gives 12. The grid sets 1 itself for function
     * 2.
     */
    public static int subPage;

    /**
     * Mode inside the function page: 0 for the page itself, 2 for its record list, 3 for the
     * affairs page's building picker, 4 for the research page's tech chooser and 5 for its
     * not-raised list.
     */
    public static int subState;

    public static byte[] chosenTechStates;

    /**
     * Auto affairs option, 0 or 1. It is copied to affairKind, which the page draws and the switch
     * sends.
     */
    public static byte buildPriority;

    public static short[] funcVipLevels;

    public static int[] funcParams;

    public static byte vipMode;

    /**
     * Cell size of the building picker. A cell is at least as wide as a fixed sample text, and as
     * high as the first building's icon plus one line of text.
     */
    public static int cmdCellWidth;

    public static String title;

    public static int cmdCellHeight;

    public static int cmdStartX;

    public static int cmdStartY;

    public static int cmdGapX;

    public static byte buyState;

    public static long lastTime;

    public static int cmdGapY;

    /**
     * Tab of VIP_Lable_Menu that was selected in the previous frame. A change rebuilds the layout
     * of the new tab.
     */
    public static byte vipTab;

    /**
     * Building ids of the affairs list (the same array as affairBuildingIds). Entry 0 is -1, which
     * drawBuildCmdPanel draws without an icon.
     */
    public static int[] cmdIconInfo;

    /**
     * Current and next VIP level shown on the level tab. A next level of -1 gives the full-level
     * title.
     */
    public static byte VipCurLv;

    /**
     * Names of the affairs list shown in the picker, entry 0 being the no-priority entry.
     */
    public static String[] buildCmdNames;

    public static long requestTime;

    public static short[] btnRect;

    public static byte buildCmdCount;

    public static byte VipNextLv;

    /**
     * Index of the chosen building in the affairs list. It is copied to affairChoice, which
     * saveVipItemSetting uses to pick the id it sends.
     */
    public static byte chosenBuildCmd;

    public static int marginX;

    public static byte[] funcStates;

    /**
     * Same array as privilegeIds: the slot of a function's state in autoFuncStates is the
     * function's index here.
     */
    public static short[] autoFuncIds;

    public static String[] techNames;

    public static short[] autoFuncLevels;

    public static int panelWidth;

    public static int closeBtnOffset;

    public static int panelHeight;

    public static String menuKey;

    public static int[] vipCosts;

    public static final short[][] rectTable;

    public static String funcGridKey;

    public static String pageBtnKey;

    /**
     * Slot of the open page's function in the state arrays. It is found again each frame before
     * the page reads its switch.
     */
    public static int curAutoFuncIndex;

    public static short[] btnColors;

    public static String tipText;

    public static String descText;

    public static String chosenBuildCmdName;

    /**
     * Rows and columns of the building picker. Columns match the function grid, and rows are
     * enough for every entry: 7 entries in 4 columns need 2 rows.
     */
    public static int buildCmdRows;

    public static int buildCmdCols;

    public static int techCols;

    public static int techRows;

    public static String chosenTechName;

    public static int lineHeight;

    public static int updateVipMenu()
    {
        // GameDialogUi.active is set by loadVipItemState and by the gold confirm. While it is set,
        // only the box's answer is read, so the tap that closes the box does not also reach the
        // page under it.
        if (GameDialogUi.active)
        {
            // A result of 0 runs the box's action and 1 only closes the box; any other value keeps
            // the box waiting.
            int result = DrawHelper.pollResult();
            if (result == 0)
            {
                int state = menuState;
                // The gold confirm of the loyalty page (menuState 1, subPage 0) leads to the
                // recharge page. Any other box just closes.
                if (state == 1 && subPage == 0)
                {
                    GameDialogUi.active = false;
                    menuState = 2;
                    RechargePage.checkAndStart();
                    BaseInput.clearState();
                }
                else if (state == 1 && subPage == 2)
                {
                    GameDialogUi.active = false;
                }
                else
                {
                    GameDialogUi.active = false;
                }
            }
            else if (result == 1)
            {
                GameDialogUi.active = false;
            }
        }
        else
        {
            int state = menuState;
            if (state == 0)
            {
                // A GameDialogUi.checkNewsReturnState(false) result of 0 closes the VIP page.
                if (GameDialogUi.checkNewsReturnState(false) == 0)
                {
                    return 0;
                }
                // the back key leaves as the return ("vipreturn") does; an open box (the level notice) takes it first
                if (!DrawHelper.hasPendingDialog() && BaseInput.isSingleKeyPressed(262144))
                {
                    BaseInput.clearState();
                    return 0;
                }
                String menuClick = valneRen.game.ButtonUi.CacheManager.buttonEvent(menuKey, 3);
                int menuResult;
                // a clicked key carries the suffix "2"
                if (menuClick.endsWith("2"))
                {
                    // Dropping the last character gives the button's name.
                    String key = menuClick.substring(0, menuClick.length() - 1);
                    if (key.equals("vipbuy"))
                    {
                        menuState = 2;
                        RechargePage.checkAndStart();
                        BaseInput.clearState();
                        menuResult = -1;
                    }
                    else if (key.equals("vipreturn"))
                    {
                        menuResult = 0;
                    }
                    else
                    {
                        menuResult = -1;
                    }
                }
                else
                {
                    menuResult = -1;
                }
                int ret;
                // Only the return button makes menuResult 0, which closes the page. The buy button
                // opens the recharge page and keeps the VIP page open under it.
                if (menuResult == 0)
                {
                    ret = 0;
                }
                else
                {
                    // The previous tab is kept so that a change of tab can be detected below.
                    byte oldTab = vipTab;
                    UiManager.updateTabs("VIP_Lable_Menu", 3);
                    byte tab = (byte) UiManager.getSelectedTab("VIP_Lable_Menu");
                    vipTab = tab;
                    // drawVipPanel draws the grid (0) or the level descriptions (1) by mode
                    mode = tab;
                    tabHandled:
                    {
                        // A tab change rebuilds that tab's layout once; without a change, the
                        // frame's clicks go to the tab that is showing.
                        if (oldTab != tab)
                        {
                            // the grid's pager stands below the frame, over the page under it: that page is
                            // drawn again, so the levels tab does not keep the grid's pager
                            pageOverFrame = true;
                            if (tab == 0)
                            {
                                layoutItemGrid();
                                // back on page 1, as openVipPage after the same call: a full page of
                                // cells drawn, not the count of the page the grid was left on
                                currentTotal = itemCount = pageCellCount;
                            }
                            else if (tab == 1)
                            {
                                // The level tab lays out two panels side by side. The first starts
                                // one margin in, one unit plus 5 below the content top, is as wide
                                // as LayoutHelper's splitWidth gives, and is the content height
                                // less the unit and 15 high.
                                int unit = DrawHelper.unitSize(1);
                                short[] curRect = new short[4];
                                short[] content = contentRect;
                                short left = content[0];
                                int margin = marginX;
                                curRect[0] = (short) (left + margin);
                                curRect[1] = (short) (content[1] + unit + 5);
                                short width = content[2];
                                int margins = margin * 2;
                                curRect[2] = (short) LayoutHelper.helper.splitWidth(width, margins, 2, -10);
                                curRect[3] = (short) (content[3] - unit - 15);
                                curLevelRect = curRect;
                                // The second panel follows the first after a gap of 10 and takes
                                // the width that is left: content width 600, margin 10 and a first
                                // panel 285 wide give 600 - 20 - 10 - 285 = 285.
                                nextLevelRect = new short[]{(short) (content[0] + margin + 10 + curRect[2]), (short) (content[1] + unit + 5),
                                        (short) (content[2] - margins - 10 - curRect[2]), (short) (content[3] - unit - 15)};
                                // drawVipPanel draws the two panels under these names
                                curLevelBounds = curLevelRect;
                                nextLevelBounds = nextLevelRect;
                                AutoSettingsStore.ButtonDrawer.init("infoPanel_vip_curLevelDes");
                                // The scroll areas are 20 narrower than their panels, leaving room
                                // for the scroll bar that drawVipPanel draws 22 in from the right
                                // edge.
                                short[] curDesRect = new short[4];
                                short[] curSource = curLevelRect;
                                curDesRect[0] = curSource[0];
                                curDesRect[1] = curSource[1];
                                curDesRect[2] = (short) (curSource[2] - 20);
                                curDesRect[3] = curSource[3];
                                AutoSettingsStore.ButtonDrawer.setRect("infoPanel_vip_curLevelDes", curDesRect);
                                AutoSettingsStore.ButtonDrawer.init("infoPanel_vip_nextLevelDes");
                                short[] nextDesRect = new short[4];
                                short[] nextSource = nextLevelRect;
                                nextDesRect[0] = nextSource[0];
                                nextDesRect[1] = nextSource[1];
                                nextDesRect[2] = (short) (nextSource[2] - 20);
                                nextDesRect[3] = nextSource[3];
                                AutoSettingsStore.ButtonDrawer.setRect("infoPanel_vip_nextLevelDes", nextDesRect);
                                int fontHeight = BasePaint.getFontHeight();
                                // A level of 0 or below gets the plain member title; otherwise the
                                // title names the current VIP level.
                                if (VipCurLv <= 0)
                                {
                                    curLevelTitle = CityBattleScreen.localize(2553, "di_\u666e\u901a\u4f1a\u5458", null);
                                }
                                else
                                {
                                    curLevelTitle = LayoutHelper.helper.appendLocalized(new StringBuilder()
                                            .append(CityBattleScreen.localize(2554, "di_\u5f53\u524dVIP\u7b49\u7ea7", null))
                                            .append(VipCurLv), " ", 1586, "di_\u7ea7", null);
                                }
                                String curTitle = curLevelTitle;
                                curLevelText = curTitle;
                                // The content height accumulates: first the title's wrapped
                                // height, then each line's wrapped height plus 2.
                                int curHeight = TextUtil.addTextHeight(curLevelRect[2], -30, curTitle, fontHeight);
                                int lineIndex = 0;
                                while (true)
                                {
                                    String[] lines = curLevelLines;
                                    if (lineIndex >= lines.length)
                                    {
                                        break;
                                    }
                                    curHeight += DrawHelper.getTextHeight(lines[lineIndex], curLevelRect[2] - 30) + 2;
                                    lineIndex++;
                                }
                                // One extra font height lets the last line scroll fully into view.
                                int curContentHeight = BasePaint.getFontHeight() + curHeight;
                                // Entries 5 and 6 of the panel's parameters are reset.
                                // drawVipPanel reads entry 5 as the hidden height, so the panel
                                // starts scrolled to the top.
                                AutoSettingsStore.ButtonDrawer.getParams("infoPanel_vip_curLevelDes")[5] = 0;
                                AutoSettingsStore.ButtonDrawer.getParams("infoPanel_vip_curLevelDes")[6] = 0;
                                AutoSettingsStore.ButtonDrawer.setContentSize("infoPanel_vip_curLevelDes", curLevelRect[2], curContentHeight);
                                int nextFontHeight = BasePaint.getFontHeight();
                                // A next level of -1 gets the full-level title; otherwise the
                                // title names the next level.
                                if (VipNextLv == -1)
                                {
                                    nextLevelTitle = CityBattleScreen.localize(2556, "di_VIP\u7b49\u7ea7\u5df2\u6ee1", null);
                                }
                                else
                                {
                                    nextLevelTitle = LayoutHelper.helper.appendLocalized(new StringBuilder()
                                            .append(CityBattleScreen.localize(2555, "di_\u4e0b\u4e00VIP\u7b49\u7ea7", null)).append(VipNextLv),
                                            " ", 1586, "di_\u7ea7", null);
                                }
                                String nextTitle = nextLevelTitle;
                                // lastMessage holds the title that drawVipPanel draws at the top
                                // of the second panel.
                                lastMessage = nextTitle;
                                int nextHeight = TextUtil.addTextHeight(curLevelRect[2], -30, nextTitle, nextFontHeight);
                                int nextIndex = 0;
                                while (true)
                                {
                                    String[] lines = nextLevelLines;
                                    if (nextIndex >= lines.length)
                                    {
                                        break;
                                    }
                                    String line = lines[nextIndex];
                                    // Each line's wrapped height is added to the running height
                                    // nextHeight.
                                    nextHeight = TextUtil.addTextHeight(nextLevelRect[2], -30, line, nextHeight);
                                    nextIndex++;
                                }
                                int nextContentHeight = BasePaint.getFontHeight() + nextHeight;
                                AutoSettingsStore.ButtonDrawer.getParams("infoPanel_vip_nextLevelDes")[5] = 0;
                                AutoSettingsStore.ButtonDrawer.getParams("infoPanel_vip_nextLevelDes")[6] = 0;
                                AutoSettingsStore.ButtonDrawer.setContentSize("infoPanel_vip_nextLevelDes", nextLevelRect[2], nextContentHeight);
                            }
                        }
                        else if (tab == 0)
                        {
                            // getClicked returns the tapped cell's index on the shown page, or a
                            // negative value when no cell was tapped.
                            int cell = AutoSettingsStore.ButtonDrawer.getClicked(funcGridKey);
                            if (cell >= 0)
                            {
                                // The function index counts whole pages before the shown page: a 4
                                // by 2 grid on page 2 with cell 3 tapped gives 8 + 3 = 11.
                                int pageIndex = curPage - 1;
                                int funcIndex = gridCols * gridRows * pageIndex + cell;
                                if (indexOf(funcIds[funcIndex], vipLockedFuncs) >= 0)
                                {
                                    DrawHelper.showTip(CityBattleScreen.localize(2552, "di_\u63d0\u793aVIP\u7b49\u7ea7\u4e0d\u8db3", null), 1);
                                    break tabHandled;
                                }
                                short[] ids = funcIds;
                                // Most functions send their id with submitShortValue, and the
                                // reply then lays their page out. Function 2 opens its confirm
                                // page at once with no request, function 12 waits for its own
                                // request, and function 4 switches directly.
                                if (ids[funcIndex] == 1)
                                {
                                    DrawActions.submitShortValue((short) 1, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 2)
                                {
                                    menuState = 1;
                                    subPage = 1;
                                    // The levy confirm page's two buttons stand at the bottom left
                                    // and the bottom right of the dialog.
                                    String[] collectBtns = {"oneaddcollect_sure", "oneaddcollect_cancle"};
                                    AutoSettingsStore.ButtonDrawer.createGroup("oneaddcollect", true);
                                    AutoSettingsStore.ButtonDrawer.clearChildren("oneaddcollect");
                                    String sureBtn = collectBtns[0];
                                    short[] sureColors = btnColors;
                                    AutoSettingsStore.ButtonDrawer.setStyle(sureBtn, 17, sureColors[8], sureColors[8]);
                                    AutoSettingsStore.ButtonDrawer.addChild("oneaddcollect", collectBtns[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
                                    String cancelBtn = collectBtns[1];
                                    short[] cancelColors = btnColors;
                                    AutoSettingsStore.ButtonDrawer.setStyle(cancelBtn, 17, cancelColors[7], cancelColors[7]);
                                    String cancelKey = collectBtns[1];
                                    short[] panel = GameDialogUi.panelRect;
                                    AutoSettingsStore.ButtonDrawer.addChild("oneaddcollect", cancelKey, panel[0] + panel[2] - closeBtnOffset, GameDialogUi.bottomY);
                                    subState = 0;
                                }
                                else if (ids[funcIndex] == 5)
                                {
                                    DrawActions.submitShortValue((short) 5, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 6)
                                {
                                    DrawActions.submitShortValue((short) 6, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 7)
                                {
                                    DrawActions.submitShortValue((short) 7, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 8)
                                {
                                    DrawActions.submitShortValue((short) 8, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 9)
                                {
                                    DrawActions.submitShortValue((short) 9, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 12)
                                {
                                    // For function 12 the page is marked open before the request
                                    // is sent; clearRequestState keeps it busy until the reply has
                                    // been laid out.
                                    menuState = 1;
                                    subPage = 7;
                                    clearRequestState();
                                    requestVipItem((short) 12);
                                    DrawHelper.showWaiting(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                                }
                                else if (ids[funcIndex] == 10)
                                {
                                    DrawActions.submitShortValue((short) 10, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 13)
                                {
                                    DrawActions.submitShortValue((short) 13, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 14)
                                {
                                    DrawActions.submitShortValue((short) 14, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 4)
                                {
                                    // Function 4 has no page: its switch is sent straight away,
                                    // flipping it from 1 to 0 or from 0 to 1.
                                    short autoIndex = indexOf((short) 4, autoFuncIds);
                                    byte[] states = autoFuncStates;
                                    if (states[autoIndex] == 1)
                                    {
                                        saveVipItemSetting((short) 4, 0);
                                    }
                                    else if (states[autoIndex] == 0)
                                    {
                                        saveVipItemSetting((short) 4, 1);
                                    }
                                }
                                else if (ids[funcIndex] == 18)
                                {
                                    DrawActions.submitShortValue((short) 18, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                                else if (ids[funcIndex] == 20)
                                {
                                    DrawActions.submitShortValue((short) 20, 2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null);
                                }
                            }
                            // page buttons only exist when the functions do not fit on one page
                            if (funcCount > gridCols * gridRows)
                            {
                                int pageBtn = AutoSettingsStore.ButtonDrawer.getClicked(pageBtnKey);
                                if (pageBtn == 0)
                                {
                                    // Going back from page 1 gives 0, which is set back to 1
                                    // without laying anything out again.
                                    byte page = (byte) (curPage - 1);
                                    curPage = page;
                                    if (page >= 1)
                                    {
                                        layoutTechButtons(page, funcGridKey);
                                    }
                                    else
                                    {
                                        curPage = 1;
                                    }
                                }
                                else if (pageBtn != 1 && pageBtn == 2)
                                {
                                    byte page = (byte) (curPage + 1);
                                    curPage = page;
                                    byte lastPage = pageCount;
                                    // Going past the last page is set back to the last page.
                                    if (page <= lastPage)
                                    {
                                        layoutTechButtons(page, funcGridKey);
                                    }
                                    else
                                    {
                                        curPage = lastPage;
                                    }
                                }
                            }
                        }
                        else if (tab == 1)
                        {
                            // Only the two text panels' scrolling takes input on the level tab.
                            AutoSettingsStore.ButtonDrawer.updateScroll("infoPanel_vip_curLevelDes");
                            AutoSettingsStore.ButtonDrawer.updateScroll("infoPanel_vip_nextLevelDes");
                        }
                    }
                    // The grid and level tabs keep the page open.
                    ret = -1;
                }
                return ret;
            }
            if (state == 2)
            {
                // The recharge page's 0 returns input to the grid.
                if (RechargePage.update() == 0)
                {
                    menuState = 0;
                }
            }
            else if (state == 1)
            {
                // A GameDialogUi.checkNewsReturnState(false) result of 0 first leaves a sub-state
                // such as the record list, and only from the page's own view returns to the grid.
                if (GameDialogUi.checkNewsReturnState(false) == 0)
                {
                    if (subState != 0)
                    {
                        subState = 0;
                        BaseInput.clearState();
                    }
                    else
                    {
                        BaseInput.clearState();
                        menuState = 0;
                    }
                    return -1;
                }
                int page = subPage;
                if (page == 0)
                {
                    int result;
                    if (!subPanelOpen)
                    {
                        // Buttons of the loyalty page: 0 is copper, 1 is gold and 2 is return.
                        int clicked = AutoSettingsStore.ButtonDrawer.getClicked("oneaddhonest");
                        if (clicked == 0)
                        {
                            // The copper price is compared with valneRen.data.RoleData.accumA:
                            // holding 300 against a price of 500 opens GeneralPanel instead of
                            // buying.
                            if (valneRen.data.RoleData.accumA < loyaltyCopperCost)
                            {
                                subPanelOpen = true;
                                GeneralPanel.open(0);
                                result = -1;
                            }
                            else
                            {
                                // The last argument is 0 for the copper button and 1 for the gold
                                // button.
                                RechargePage.sendRequest(0L, 2, 0, 0);
                                DrawHelper.showWaiting(CityBattleScreen.localize(1200, "di_\u8054\u7f51\u589e\u52a0\u5fe0\u8bda", null));
                                result = 0;
                            }
                        }
                        else if (clicked == 1)
                        {
                            // With too little gold a confirm box opens, and its answer is read at
                            // the top of this method.
                            if (CityBattleScreen.gold < loyaltyGoldCost)
                            {
                                GameDialogUi.active = true;
                                DrawHelper.showConfirm(CityBattleScreen.localize(2557, "di_\u9ec4\u91d1\u4e0d\u8db3\u524d\u5f80\u5145\u503c", null), 0);
                                result = -1;
                            }
                            else
                            {
                                RechargePage.sendRequest(0L, 2, 0, 1);
                                DrawHelper.showWaiting(CityBattleScreen.localize(1200, "di_\u8054\u7f51\u589e\u52a0\u5fe0\u8bda", null));
                                result = 0;
                            }
                        }
                        else if (clicked != 2)
                        {
                            result = -1;
                        }
                        else
                        {
                            result = 0;
                        }
                    }
                    else
                    {
                        // While the copper panel is open it takes all input, and closing it
                        // returns to the page.
                        if (GeneralPanel.update() == 0)
                        {
                            subPanelOpen = false;
                        }
                        result = -1;
                    }
                    // A buy or the return button sends input back to the grid.
                    if (result == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 1)
                {
                    int clicked = AutoSettingsStore.ButtonDrawer.getClicked("oneaddcollect");
                    int result;
                    if (clicked == 0)
                    {
                        DrawHelper.showWaiting(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                        // The levy confirm sends its request and returns to the grid; cancel only
                        // returns.
                        valneRen.game.SupportPanel.sendCollectRequest(0L, "", (byte) 1);
                        result = 0;
                    }
                    else if (clicked != 1)
                    {
                        result = -1;
                    }
                    else
                    {
                        result = 0;
                    }
                    if (result == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 2)
                {
                    if (subState == 2)
                    {
                        // While the record list is open, only its scroll and its return button are
                        // read.
                        if (autoAddPowerStatus() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else
                    {
                        int clicked = AutoSettingsStore.ButtonDrawer.getClicked("autoaddpower");
                        // Slot of function 5 in the state arrays; the value box is locked while
                        // that slot is on.
                        short autoIndex = indexOf((short) 5, autoFuncIds);
                        curAutoFuncIndex = autoIndex;
                        int result;
                        powerHandled:
                        {
                            // Button 0 is the switch (handled in the else branch), 1 the record
                            // button and 2 return.
                            if (clicked != 0)
                            {
                                if (clicked == 1)
                                {
                                    // The record button asks for the list, and loadVipItemNames
                                    // opens it as subState 2.
                                    saveVipItemRecord((short) 5);
                                    DrawHelper.showWaiting(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                                }
                                else if (clicked == 2)
                                {
                                    result = 0;
                                    break powerHandled;
                                }
                                inputHandled:
                                {
                                    // On platform form 3 an inline field shows and supplies the
                                    // value each frame while the function is off. On other forms a
                                    // finished text input is read once and then cleared.
                                    if (BaseExt.getCurPatForm() == 3)
                                    {
                                        if (autoFuncStates[curAutoFuncIndex] == 0)
                                        {
                                            // On form 3 the field's text becomes the value each
                                            // frame without limits; the limits are applied when
                                            // the switch is turned on.
                                            autoPowerValue = BaseUtil.intValue(BaseInput.getText("autoaddpower_inputtext",
                                                    android.support.v13.app.a_2.p("").append(autoPowerValue).toString()));
                                            BaseInput.showText(1, "autoaddpower_inputtext", "",
                                                    android.support.v13.app.a_2.p("").append(autoPowerValue).toString(), 0, 0,
                                                    3, 1, false);
                                        }
                                    }
                                    else
                                    {
                                        String text = BaseInput.getText("autoaddpower_inputtext");
                                        // Only non-empty text made of digits and different from
                                        // the current value is taken: 150 becomes 100, 5 becomes
                                        // 20, and 60 stays 60.
                                        if (!text.equals("") && BaseUtil.isDigital(text))
                                        {
                                            int value = BaseUtil.intValue(text);
                                            if (autoPowerValue != value)
                                            {
                                                // the value is kept between 20 and 100
                                                if (value < 20)
                                                {
                                                    autoPowerValue = 20;
                                                }
                                                else if (value > 100)
                                                {
                                                    autoPowerValue = 100;
                                                }
                                                else
                                                {
                                                    autoPowerValue = value;
                                                }
                                                // The text is cleared so that the same input is not
                                                // read again next frame.
                                                BaseInput.clearText("autoaddpower_inputtext");
                                                BaseInput.clearState();
                                                break inputHandled;
                                            }
                                        }
                                    }
                                    // A tap on the value box shows a tip while the function is on;
                                    // otherwise, off form 3, it opens the text input.
                                    short[] inputRect = powerInputRect;
                                    if (BaseInput.isPointAction(1, inputRect[0], inputRect[1], inputRect[2], inputRect[3]))
                                    {
                                        if (autoFuncStates[curAutoFuncIndex] == 1)
                                        {
                                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null),
                                                    1);
                                        }
                                        else if (BaseExt.getCurPatForm() != 3)
                                        {
                                            // Off form 3, a text input dialog opens holding the
                                            // current value.
                                            BaseInput.showText("autoaddpower_inputtext",
                                                    CityBattleScreen.localize(2524, "di_\u81ea\u52a8\u52a0\u4f53", null),
                                                    android.support.v13.app.a_2.m(new StringBuilder(), autoPowerValue, ""), 0,
                                                    1, 3, 1, false);
                                            BaseInput.clearState();
                                        }
                                    }
                                }
                                result = -1;
                            }
                            else
                            {
                                // The switch turns an active function off, or turns an idle one on
                                // after clamping the form 3 value, and then returns to the grid.
                                // The reply changes the state through loadVipItemState.
                                byte[] states = autoFuncStates;
                                if (states[autoIndex] == 1)
                                {
                                    saveVipItemSetting((short) 5, 0);
                                }
                                else if (states[autoIndex] == 0)
                                {
                                    if (BaseExt.getCurPatForm() == 3)
                                    {
                                        int value = autoPowerValue;
                                        if (value < 20)
                                        {
                                            autoPowerValue = 20;
                                        }
                                        else if (value > 100)
                                        {
                                            autoPowerValue = 100;
                                        }
                                    }
                                    saveVipItemSetting((short) 5, 1);
                                }
                                result = 0;
                            }
                        }
                        if (result == 0)
                        {
                            menuState = 0;
                        }
                    }
                }
                else if (page == 3)
                {
                    int sub = subState;
                    if (sub == 2)
                    {
                        if (autoAddPowerStatus() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (sub == 3)
                    {
                        // Picker input: each cell's name ends in its entry number counted from 1,
                        // and the return button gives 0.
                        String cmdClick = valneRen.game.ButtonUi.CacheManager.buttonEvent("build_cmdNm", 3);
                        int choice;
                        if (cmdClick.endsWith("2"))
                        {
                            String key = cmdClick.substring(0, cmdClick.length() - 1);
                            // the number follows the prefix "build_cmdNmname"
                            choice = BaseUtil.intValue(key.substring(15, key.length()));
                        }
                        else if (AutoSettingsStore.ButtonDrawer.getClicked("build_cmdNmreturn") == 0)
                        {
                            choice = 0;
                        }
                        else
                        {
                            choice = -1;
                        }
                        if (choice == 0)
                        {
                            // The picker's groups are removed and the page's own buttons are put
                            // back before returning to the page.
                            closeBuildCmdPanel();
                            refreshAutoAffairs();
                            subState = 0;
                        }
                        else if (choice > 0)
                        {
                            // Choice n selects list entry n - 1, because the cells were numbered
                            // from 1.
                            chosenBuildCmd = (byte) (choice - 1);
                            closeBuildCmdPanel();
                            refreshAutoAffairs();
                            chosenBuildCmdName = buildCmdNames[chosenBuildCmd];
                            // the page draws and the switch sends the choice as affairSelected and affairIds[affairChoice]
                            affairChoice = chosenBuildCmd;
                            affairSelected = chosenBuildCmdName;
                            subState = 0;
                        }
                    }
                    else
                    {
                        // Page buttons: 0 is the switch, 1 record, 2 choose building and 3 return.
                        int clicked = AutoSettingsStore.ButtonDrawer.getClicked("autoaffairs");
                        short autoIndex = indexOf((short) 6, autoFuncIds);
                        curAutoFuncIndex = autoIndex;
                        int result;
                        affairsHandled:
                        {
                            if (clicked != 0)
                            {
                                if (clicked == 1)
                                {
                                    saveVipItemRecord((short) 6);
                                    DrawHelper.showWaiting(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                                }
                                else if (clicked == 2)
                                {
                                    // Choosing a building is refused while the function is on.
                                    if (autoFuncStates[autoIndex] == 1)
                                    {
                                        DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                        result = -1;
                                        break affairsHandled;
                                    }
                                    subState = 3;
                                    short iconRes = GameDialogUi.getResId(CityBattleScreen.formatRes(cmdIconInfo[1], 10), 0);
                                    // Each cell is as wide as the wider of the first building's
                                    // icon and a fixed sample text, and as high as the icon plus
                                    // one line of text.
                                    cmdCellWidth = (cmdCellWidth = BaseRes.getResWidth(iconRes, 0))
                                            > BasePaint.getStringWidth("\u4e0d\u987b\u4f18\u5148") ? cmdCellWidth
                                            : BasePaint.getStringWidth("\u4e0d\u987b\u4f18\u5148");
                                    int iconHeight = BaseRes.getResHeight(iconRes, 0);
                                    cmdCellHeight = BasePaint.getFontHeight() + iconHeight;
                                    short[] panel = GameDialogUi.panelRect;
                                    int innerWidth = panel[2] - 10;
                                    int cols = buildCmdCols;
                                    int cellsWidth = cmdCellWidth * cols;
                                    // The leftover width is split into equal gaps, one more than
                                    // the columns: panel width 610, 4 columns and cells 120 wide
                                    // give (600 - 480) / 5 = 24.
                                    int gapX = cmdGapX = (innerWidth - cellsWidth) / (cols + 1);
                                    int innerHeight = panel[5] - 35;
                                    int rows = buildCmdRows;
                                    // The leftover height is split the same way, after 35 is taken
                                    // for margins.
                                    int gapY = cmdGapY = (innerHeight - cmdCellHeight * rows) / (rows + 1);
                                    int left = panel[0] + 5;
                                    // The row is centred: cells 120 wide in 4 columns with gaps of
                                    // 24 span 552, leaving (600 - 552) / 2 = 24 to the right of
                                    // the panel's x + 5.
                                    cmdStartX = (panel[2] - 10 - cellsWidth - (cols - 1) * gapX) / 2 + left;
                                    cmdStartY = panel[4] + 5 + gapY;
                                    ButtonDrawer.createGroup("build_cmdNm", true);
                                    ButtonDrawer.clearChildren("build_cmdNm");
                                    int cellY = cmdStartY;
                                    for (int row = 0; row < rows; row++)
                                    {
                                        int cellX = cmdStartX;
                                        int col = 0;
                                        while (true)
                                        {
                                            int colCount = buildCmdCols;
                                            // The last row stops at the entry count: 7 entries in
                                            // 4 columns leave 3 cells in the second row.
                                            if (col >= colCount || colCount * row + col >= buildCmdCount)
                                            {
                                                break;
                                            }
                                            AutoSettingsStore.ButtonDrawer.setSize(android.support.v13.app.a_2.q("build_cmdNm", "name")
                                                    .append(buildCmdCols * row + col + 1).toString(), cmdCellWidth, cmdCellHeight);
                                            ButtonDrawer.addChild("build_cmdNm", "build_cmdNmname" + (buildCmdCols * row + col + 1), cellX, cellY);
                                            cellX += cmdCellWidth + cmdGapX;
                                            col++;
                                        }
                                        cellY += cmdCellHeight + cmdGapY;
                                    }
                                    AutoSettingsStore.ButtonDrawer.createGroup("build_cmdNmreturn", true);
                                    AutoSettingsStore.ButtonDrawer.clearChildren("build_cmdNmreturn");
                                    short[] colors = btnColors;
                                    // The return button sits alone in its own group at the
                                    // dialog's bottom right.
                                    AutoSettingsStore.ButtonDrawer.setStyle("build_cmdNm0", 17, colors[7], colors[7]);
                                    short[] returnPanel = GameDialogUi.panelRect;
                                    AutoSettingsStore.ButtonDrawer.addChild("build_cmdNmreturn", "build_cmdNm0", returnPanel[0] + returnPanel[2] - closeBtnOffset, GameDialogUi.bottomY);
                                }
                                else if (clicked == 3)
                                {
                                    result = 0;
                                    break affairsHandled;
                                }
                                short[] panel = GameDialogUi.panelRect;
                                // A tap on the first option's row sets option 0, and one on the
                                // second row sets option 1; both are refused while the function is
                                // on.
                                if (BaseInput.isPointAction(1, panel[0] + 30, LayoutHelper.helper.rowY(2, panel[4] + 40),
                                        ResLayout.localizedWidth(2542, "di_\u4f18\u5148\u4f4e\u7b49\u7ea7\u5efa\u7b51",
                                        null, BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                                {
                                    if (autoFuncStates[curAutoFuncIndex] == 1)
                                    {
                                        DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                        result = -1;
                                        break affairsHandled;
                                    }
                                    buildPriority = 0;
                                    // the page draws and the switch sends the option as affairKind
                                    affairKind = buildPriority;
                                }
                                short[] highPanel = GameDialogUi.panelRect;
                                if (BaseInput.isPointAction(1, highPanel[0] + 30, LayoutHelper.helper.rowY(5, highPanel[4] + 40),
                                        ResLayout.localizedWidth(2543, "di_\u4f18\u5148\u9ad8\u7b49\u7ea7\u5efa\u7b51",
                                        null, BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                                {
                                    if (autoFuncStates[curAutoFuncIndex] == 1)
                                    {
                                        DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                    }
                                    else
                                    {
                                        buildPriority = 1;
                                        affairKind = buildPriority;
                                    }
                                }
                                result = -1;
                            }
                            else
                            {
                                // The switch sends the opposite of the function's state and
                                // returns to the grid.
                                byte[] states = autoFuncStates;
                                if (states[autoIndex] == 1)
                                {
                                    saveVipItemSetting((short) 6, 0);
                                }
                                else if (states[autoIndex] == 0)
                                {
                                    saveVipItemSetting((short) 6, 1);
                                }
                                result = 0;
                            }
                        }
                        if (result == 0)
                        {
                            menuState = 0;
                        }
                    }
                }
                else if (page == 4)
                {
                    int sub = subState;
                    if (sub == 2)
                    {
                        if (autoAddPowerStatus() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (sub == 4)
                    {
                        int choice;
                        if (AutoSettingsStore.ButtonDrawer.getClicked("choosetechcmdreturn") == 0)
                        {
                            choice = 0;
                        }
                        else
                        {
                            // The chooser's cell tap is turned into an entry number by
                            // LayoutHelper's pickIndex; like the return button's 0, a positive
                            // choice n selects entry n - 1.
                            int clicked = AutoSettingsStore.ButtonDrawer.getClicked("choosetechcmd");
                            if (clicked >= 0)
                            {
                                choice = LayoutHelper.helper.pickIndex((techCurPage - 1) * techCols, techRows, clicked, 1);
                            }
                            else
                            {
                                // The pager is read only when the techs fill at least a full page.
                                if (techCount >= techCols * techRows)
                                {
                                    int pageBtn = AutoSettingsStore.ButtonDrawer.getClicked("choose_tech_page");
                                    if (pageBtn == 0)
                                    {
                                        int techPage = techCurPage;
                                        if (techPage != 1)
                                        {
                                            // Going back always shows a full page of cells.
                                            techCurPage = techPage - 1;
                                            techPageItemCount = techCols * techRows;
                                            initTechCmdButtons();
                                        }
                                    }
                                    else if (pageBtn != 1 && pageBtn == 2)
                                    {
                                        int techPage = techCurPage;
                                        int lastTechPage = techPageCount;
                                        if (techPage != lastTechPage)
                                        {
                                            // Going forward to the last page shows only
                                            // techLastPageCount cells.
                                            if ((techCurPage = techPage + 1) == lastTechPage)
                                            {
                                                techPageItemCount = techLastPageCount;
                                            }
                                            else
                                            {
                                                techPageItemCount = techCols * techRows;
                                            }
                                            initTechCmdButtons();
                                        }
                                    }
                                }
                                choice = -1;
                            }
                        }
                        // the function grid counts its cells a page as count again (the chooser's
                        // layout, handleConfigInput's button 3, counted its page under that name)
                        if (choice >= 0)
                        {
                            count = gridCols * gridRows;
                        }
                        if (choice == 0)
                        {
                            subState = 0;
                        }
                        else if (choice > 0)
                        {
                            subState = 0;
                            byte techIndex = chosenTechIndex = (byte) (choice - 1);
                            chosenTechName = techNames[techIndex];
                            // the switch sends the choice as filterIdsB[selectedIndex]
                            selectedIndex = chosenTechIndex;
                        }
                    }
                    else if (sub == 5)
                    {
                        // handleUnupgradePanel returns 1 for confirm, 0 for return and -1
                        // otherwise.
                        int choice = handleUnupgradePanel();
                        if (choice == 0)
                        {
                            subState = 0;
                        }
                        else if (choice == 1)
                        {
                            subState = 0;
                            // The list's check states are copied back onto the whole tech list by
                            // id, and the marked techs are counted. With techIds {-1, 101, 102},
                            // chosen ids {101, 102} and states {1, 0}, techSelected becomes {0, 1,
                            // 0} and the count 1.
                            if (chosenTechIds != null && techIds != null)
                            {
                                chosenTechCount = 0;
                                int techIndex = 0;
                                while (true)
                                {
                                    int[] ids = techIds;
                                    if (techIndex >= ids.length)
                                    {
                                        // The loop leaves the method directly once every tech has
                                        // been visited.
                                        return -1;
                                    }
                                    int found = BaseMath.isContains(ids[techIndex], chosenTechIds);
                                    byte flag;
                                    if (found >= 0)
                                    {
                                        flag = chosenTechStates[found];
                                    }
                                    else
                                    {
                                        flag = 0;
                                    }
                                    techSelected[techIndex] = flag;
                                    if (flag == 1)
                                    {
                                        chosenTechCount++;
                                    }
                                    techIndex++;
                                }
                            }
                        }
                    }
                    else if (handleConfigInput() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 5)
                {
                    if (subState == 2)
                    {
                        if (autoAddPowerStatus() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (updateAutoHitbandit() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 6)
                {
                    if (subState == 2)
                    {
                        if (autoAddPowerStatus() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (runAutoHelpArmy() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 7)
                {
                    if (subState == 2)
                    {
                        if (autoAddPowerStatus() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (runAutoAddHonest() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 8)
                {
                    if (subState == 2)
                    {
                        if (autoAddPowerStatus() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else
                    {
                        // The slot of function 10 is refreshed every frame before
                        // the page's update (AttackPanel.updateExpedition) runs.
                        curAutoFuncIndex = indexOf((short) 10, autoFuncIds);
                        // the page (AttackPanel.handleSweepInput) reads the slot as selectedIndex2, as
                        // updateAutoHitbandit sets it for function 8 (autoFuncIds is levelIndexes)
                        selectedIndex2 = curAutoFuncIndex;
                        if (AttackPanel.updateExpedition() == 0)
                        {
                            menuState = 0;
                        }
                    }
                }
                else if (page == 9)
                {
                    if (subState == 2)
                    {
                        if (autoAddPowerStatus() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (runAutoCap() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 10)
                {
                    if (subState == 2)
                    {
                        if (autoAddPowerStatus() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else if (updateAutoSave() == 0)
                    {
                        menuState = 0;
                    }
                }
                else if (page == 11)
                {
                    // The donate page handles its record list itself, so there is no subState 2
                    // branch here.
                    if (updateDonate() == 0)
                    {
                        subState = 0;
                        menuState = 0;
                    }
                }
                else if (page == 12)
                {
                    if (subState == 2)
                    {
                        if (autoAddPowerStatus() == 0)
                        {
                            subState = 0;
                        }
                    }
                    else
                    {
                        // the captive setting's slot (function 20), which the switch below and handleAdjustButtons read
                        curAutoFuncIndex = selectedIndex2 = indexOf((short) 20, autoFuncIds);
                        // handleAdjustButtons returns 1 for the open button and 0 for return.
                        int choice = handleAdjustButtons();
                        if (choice == 0)
                        {
                            subState = 0;
                            menuState = 0;
                        }
                        else if (choice == 1)
                        {
                            short[] flags = filterFlags;
                            // Null marks count as none, so the tip below is shown.
                            int flagCount = flags == null ? 0 : flags.length;
                            int checkedCount = 0;
                            for (int flagIndex = 0; flagIndex < flagCount; flagIndex++)
                            {
                                if (filterFlags[flagIndex] == 1)
                                {
                                    checkedCount++;
                                }
                            }
                            // At least one row must be checked before the switch is sent.
                            if (checkedCount > 0)
                            {
                                byte[] states = autoFuncStates;
                                int autoIndex = curAutoFuncIndex;
                                if (states[autoIndex] == 1)
                                {
                                    saveVipItemSetting((short) 20, 0);
                                }
                                else if (states[autoIndex] == 0)
                                {
                                    saveVipItemSetting((short) 20, 1);
                                }
                                // Once the switch is sent, the dialog flags are cleared and input
                                // returns to the grid while the reply is awaited.
                                DrawHelper.showWaiting(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                                GameDialogUi.active = false;
                                GameDialogUi.blocking = false;
                                subState = 0;
                                menuState = 0;
                            }
                            else
                            {
                                DrawHelper.showTip(CityBattleScreen.localize(3098,
                                        "di_\u8bf7\u9009\u62e9\u8981\u8bbe\u7f6e\u8fc7\u6ee4\u7684\u5c06\u9886", null),
                                        1);
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    public static boolean[] enabledFlags;

    /**
     * Cells on a full page of the function grid, or all of them when they fit on one page.
     */
    public static int pageCellCount;

    /**
     * Which tab drawVipPanel draws: 0 for the grid and 1 for the level texts.
     */
    public static byte mode;

    public static int visibleCellCount;

    public static byte[] featureStates;

    /**
     * Columns and rows that fit in gridRect, each at least 1.
     */
    public static int columns;

    /**
     * Cell width of the tech chooser: the width of a tech's icon, but no narrower than a fixed
     * sample text.
     */
    public static int cellWidth;

    public static int rows;

    /**
     * Cell height of the tech chooser, the icon height plus one line of text; initTechCmdButtons
     * sizes cells and steps rows by it.
     */
    public static int cellGap;

    /**
     * Cells on the last grid page; this is a full page when the functions divide evenly, as with
     * 16 functions in pages of 8.
     */
    public static int lastPageCellCount;

    public static int selection;

    public static int scrollPos;

    /**
     * Size of a grid cell's background image, the unit that layoutItemGrid and layoutTechButtons
     * divide the grid box by.
     */
    public static int cellW;

    public static int cellH;

    /**
     * Number of functions in the grid, open and locked together.
     */
    public static int itemTotal;

    /**
     * Cells laid out on a full grid page. initTechCmdButtons borrows the name for the chooser's
     * page and puts the grid's value back before returning.
     */
    public static int itemCount;

    /**
     * Name of each function by table index, matched to a function id through cellCosts.
     * loadVipItemState renames the entry of function 4.
     */
    public static String[] itemNames;

    /**
     * Function id of each table entry. drawVipPanel finds a cell's function here and takes the
     * icon and name stored at the same index.
     */
    public static short[] cellCosts;

    /**
     * Horizontal gap between the tech chooser's cells, and vertical gap between its rows.
     */
    public static int cellPadding;

    public static int gapY;

    /**
     * Left edge and top of the tech chooser's first cell; each new row starts again at colCount2.
     */
    public static int colCount2;

    public static int rowY;

    public static int[][] vipHeroRect;

    public static int[][] vipProgRects;

    public static int[][] vipStarRect;

    public static int[][] vipSubIconRect;

    /**
     * Header band of the captive page, 50 below the dialog frame's top and 50 high. The first row
     * starts 20 below it.
     */
    public static int[] vipPaneRect;

    public static String message;

    public static boolean visible;

    public static short[] vipLevels;

    public static short[] rect;

    public static short[] vipCaps;

    /**
     * Box the function grid and its pager are laid out in: the content box below the tabs.
     * updateAutoHitbandit borrows it briefly and then sets it back.
     */
    public static short[] anchorPos;

    public static short[] area;

    public static short[] vipBonuses;

    public static short[] vipValues;

    public static byte[] vipSlots;

    /**
     * Lines of the record list, from loadVipItemNames. drawRecordList shows a placeholder when it
     * is empty.
     */
    public static String[] labels;

    public static int index;

    public static int total;

    public static int loadState;

    public static int vipIndex;

    public static int[] values;

    public static int[] numbers;

    public static byte status;

    public static byte tab;

    public static byte subTab;

    /**
     * The grid's inner box: anchorPos narrowed by 10 on each side and lowered by
     * DrawHelper.gapOf(1).
     */
    public static short[] gridRect;

    /**
     * Top-left of the first cell, with the cells and gaps centred in gridRect.
     */
    public static short[] gridOrigin;

    /**
     * Horizontal inset of gridRect, fixed at 10 by layoutItemGrid.
     */
    public static int height;

    public static byte[] data;

    /**
     * Function ids matching toggleStates index by index; the pages look a function's switch up
     * here.
     */
    public static short[] levelIndexes;

    public static short[] ids;

    public static int offset;

    public static String tip;

    public static int[] bounds;

    public static final short[][] tables;

    public static String gridGroup;

    public static String pageGroup;

    /**
     * Slot of function 20 in the state arrays, found when the captive page is laid out.
     */
    public static int captiveIndex;

    /**
     * Button images by role: 5 for a switch that is off, 10 for one that is on, 4 for record and 7
     * for return.
     */
    public static short[] buttonColors;

    public static String label;

    public static String caption;

    public static String hint;

    /**
     * Cells per row of the tech chooser; after every techColumns cells, the next cell starts a new
     * row.
     */
    public static int techColumns;

    /**
     * Button group of the captive page, holding its switch and its return button.
     */
    public static String captiveGroup;

    /**
     * Draws the record list that a function page shows as subState 2: the frame, a scroll bar at
     * its right edge, the lines of labels stacked from the scrolled top (or a placeholder line
     * when there are none), and the list's return button. The text box matches the scroll box that
     * initRecordList set.
     */
    public static void drawRecordList() {
        GameDialogUi.drawMessageFrameIcon((short) 1006);
        BasePaint.setColor(0xffff);

        // Text starts 10 inside the frame's inner area, and each line is wrapped to the inner
        // width less 30.
        int x0 = GameDialogUi.panelRect[0] + 10;
        int y0 = GameDialogUi.panelRect[4] + 10;
        ButtonDrawer.drawScrollBar("autoaddpower_record", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 20,
                GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[5] - 20);

        // start above the frame by the current scroll offset
        int textY = y0 - ButtonDrawer.getScrollState("autoaddpower_record")[5];

        // Each call returns the y below what it drew, so the lines stack whatever their wrapped
        // height.
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            textY = BasePaint.drawStringRect(label, x0 + 5, textY, x0 + 5, y0,
                    GameDialogUi.panelRect[2] - 30, GameDialogUi.panelRect[5] - 20);
        }
        // With no lines, the placeholder is drawn at the scrolled start.
        if (labels.length == 0) {
            BasePaint.setColor(0xffff);
            String s = CityBattleScreen.localize(2539, "di_暂时没有记录", null);
            BasePaint.drawStringRect(s, x0 + 5, textY, x0 + 5, y0, GameDialogUi.panelRect[2] - 30,
                    GameDialogUi.panelRect[5] - 20);
        }
        // finishScroll closes the list's scroll drawing before its return button is drawn on top.
        ButtonDrawer.finishScroll("autoaddpower_record");
        ButtonDrawer.drawGroup("autoaddpower_record");
    }

    /**
     * Linear search for the first position of keyword in S, or -1 when it is absent: indexOf(6,
     * {4, 6, 6}) gives 1. Callers that index an array with the result directly need the id to be
     * present, since -1 is not a valid index.
     */
    public static short indexOf(short keyword, short[] S) {
        for (short m = 0; m < S.length; m++) {
            if (keyword == S[m]) {return m;}
        }
        return (short) -1;
    }

    /**
     * Asks for the VIP page. It remembers how the page was opened, shows a wait message and
     * registers request 25120 with an empty body, since the buffer is opened and closed with
     * nothing written.
     */
    public static void requestVipMainInfo(int state) {
        vipIndex = state;
        // openVipPage reads it as openMode: 2 (the mall's VIP button) keeps the mall's saved return
        openMode = state;
        DrawHelper.showWaitMessage(CityBattleScreen.localize(2538, "di_联网请求数据中", null));
        BaseIO.openDos("vipmaininfo");
        byte[] dataBuff = BaseIO.dos2DataArray("vipmaininfo");
        BaseIO.closeDos("vipmaininfo");
        CityBattleScreen.registerPending((short) 25120, dataBuff);
    }

    /**
     * Lays out the captive page. It stores the rows' names, counts, lower and upper bounds and
     * check marks under the names drawProtectPanel and handleAdjustButtons read; computes for each
     * row a check box, a decrease icon, a count box and an increase arrow; and builds the open and
     * return buttons. Rows are stacked one check-box height plus 20 apart.
     */
    public static void initVipLayout(byte[] slots, String[] heroNames, short[] levels, short[] bonuses, short[] caps,
                                     short[] extras) {
        itemSlots = slots;
        protectNames = heroNames;
        counts = levels;
        maxCounts = caps;
        minCounts = bonuses;
        filterFlags = extras;

        // The header band spans the dialog frame's width, 50 below its top.
        short panelW = GameDialogUi.panelRect[2];
        vipPaneRect = new int[] { GameDialogUi.panelRect[0], GameDialogUi.panelRect[1] + 50, panelW,
                50 };

        // The check box image sets the row height; a second row starts dh + 20 below the first.
        int dw = BaseRes.getResWidth(8551, 0);
        int dh = BaseRes.getResHeight(8551, 0);
        int heroCardTX = GameDialogUi.panelRect[0] + 10;
        int heroCardTY = vipPaneRect[1] + vipPaneRect[3] + 20;

        // Null slots give no rows, so the rect arrays are empty and the page draws only its header
        // and buttons.
        int vipNum = itemSlots == null ? 0 : itemSlots.length;
        clickRects = new int[vipNum][];
        protectIconRectsA = new int[vipNum][];
        protectTextRects = new int[vipNum][];
        downRects = new int[vipNum][];

        int iw = BaseRes.getResWidth(10251, 0);
        int ih = BaseRes.getResHeight(10251, 0);

        for (int i = 0; i < vipNum; i++) {
            clickRects[i] = new int[] { heroCardTX, heroCardTY, dw, dh };

            // Each row's decrease icon stands at TextUtil.columnX of the frame width, the count
            // box 60 wide follows right after it, and the increase arrow stands at
            // DrawMath.offsetY of the row's left edge.
            int vipIconX = TextUtil.columnX(panelW, 2, heroCardTX, 40);
            int starX = DrawMath.offsetY(heroCardTX, panelW, iw, -20);
            protectIconRectsA[i] = new int[] { vipIconX, heroCardTY, iw, ih };

            int vipBarX = vipIconX + iw;
            int vipBarW = 60;
            int vipBarH = ih;
            protectTextRects[i] = new int[] { vipBarX, heroCardTY, vipBarW, vipBarH };

            downRects[i] = new int[] { starX, heroCardTY, iw, ih };

            // The next row is one box height plus 20 lower.
            heroCardTY = heroCardTY + dh + 20;
        }

        String[] I = { "captiveSetting_open", "captiveSetting_return1" };
        // the page's two buttons stand in one group of their own: laid out here, drawn by drawProtectPanel
        // (protectTitle) and read by handleAdjustButtons
        captiveGroup = protectTitle = "captiveSetting";
        ButtonDrawer.initGroup(captiveGroup, true);
        ButtonDrawer.resetButtons(captiveGroup);

        // 20 is the captive setting entry
        short k1 = (short) (captiveIndex = indexOf((short) 20, levelIndexes));
        // The open button's image follows the function's state: image 5 while it is off, and image
        // 10 while it is on.
        if (featureStates[k1] == 0) {
            ButtonDrawer.newImageButton(I[0], 0, buttonColors[5],
                    buttonColors[5]);
        } else {
            ButtonDrawer.newImageButton(I[0], 0, buttonColors[10],
                    buttonColors[10]);
        }
        ButtonDrawer.placeButton(captiveGroup, I[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
        ButtonDrawer.newImageButton(I[1], 0, buttonColors[7],
                buttonColors[7]);
        // The return button is right-aligned by its width, touchX.
        ButtonDrawer.placeButton(captiveGroup, I[1], GameDialogUi.panelRect[0]
                + GameDialogUi.panelRect[2] - touchX, GameDialogUi.bottomY);
    }

    /**
     * Lays out the first page of the function grid in anchorPos. It builds the table that maps
     * each function id to its icon and name, fits as many cells as the box holds, works out the
     * pages and the cells on the first and last page, and places the first page's cell buttons.
     * When the functions do not fit on one page it also places the pager's three buttons, and it
     * always starts on page 1.
     */
    public static void layoutItemGrid() {
        height = 10;
        // The grid's top inset; the bottom inset is that gap plus 5.
        int gap = DrawHelper.gapOf(1);

        gridRect = new short[] {
                (short) (anchorPos[0] + height),
                (short) (anchorPos[1] + gap),
                (short) (anchorPos[2] - height * 2),
                (short) (anchorPos[3] - gap - 5) };

        // Cell size comes from the cell background image that drawVipPanel draws.
        cellW = BaseRes.getResWidth(8087, 0);
        cellH = BaseRes.getResHeight(8087, 0);
        curPage = 1;
        cellBounds = new short[itemTotal];
        itemNames = new String[itemTotal];
        cellCosts = new short[itemTotal];

        // There is one table entry per function index. The order here is not the grid order;
        // drawVipPanel goes from a cell's function id to an entry through cellCosts.
        for (int i = 0; i < cellBounds.length; i++) {
            if (i == 0) {
                cellBounds[i] = (short) 0x3262;
                // Entry 0 is function 4. Its name depends on the tab, the sub-tab and
                // featureStates[0], and is one of the same pair of names that loadVipItemState
                // swaps when function 4's switch changes.
                if (tab <= 0 && subTab <= 0) {
                    itemNames[i] = CityBattleScreen.localize(2550, "di_显示VIP", null);
                } else if (featureStates[i] == 0) {
                    itemNames[i] = CityBattleScreen.localize(2550, "di_显示VIP", null);
                } else if (featureStates[i] == 1) {
                    itemNames[i] = CityBattleScreen.localize(2551, "di_隐藏VIP", null);
                }
                cellCosts[i] = 4;
            } else if (i == 1) {
                cellBounds[i] = (short) 0x40a;
                itemNames[i] = CityBattleScreen.localize(2522, "di_一键加忠", null);
                cellCosts[i] = 1;
            } else if (i == 2) {
                cellBounds[i] = 0x40b;
                itemNames[i] = CityBattleScreen.localize(2523, "di_一键征收", null);
                cellCosts[i] = 2;
            } else if (i == 3) {
                cellBounds[i] = 0x40d;
                itemNames[i] = CityBattleScreen.localize(2524, "di_自动加体", null);
                cellCosts[i] = 5;
            } else if (i == 4) {
                cellBounds[i] = 0x410;
                itemNames[i] = CityBattleScreen.localize(2525, "di_自动内政", null);
                cellCosts[i] = 6;
            } else if (i == 5) {
                cellBounds[i] = 0x40f;
                itemNames[i] = CityBattleScreen.localize(2526, "di_自动科技", null);
                cellCosts[i] = 7;
            } else if (i == 6) {
                cellBounds[i] = 0x409;
                itemNames[i] = CityBattleScreen.localize(2527, "di_扫荡黄巾", null);
                cellCosts[i] = 8;
            } else if (i == 7) {
                cellBounds[i] = 0x40e;
                itemNames[i] = CityBattleScreen.localize(2528, "di_自动救兵", null);
                cellCosts[i] = 9;
            } else if (i == 8) {
                cellBounds[i] = 0x40c;
                itemNames[i] = CityBattleScreen.localize(2529, "di_自动闯关", null);
                cellCosts[i] = 10;
            } else if (i == 9) {
                cellBounds[i] = 0x407;
                itemNames[i] = CityBattleScreen.localize(2530, "di_定时加忠", null);
                cellCosts[i] = 12;
            } else if (i == 10) {
                cellBounds[i] = 0x411;
                itemNames[i] = CityBattleScreen.localize(2531, "di_自动劝降", null);
                cellCosts[i] = 13;
            } else if (i == 11) {
                cellBounds[i] = 0x412;
                itemNames[i] = CityBattleScreen.localize(2532, "di_自动营救", null);
                cellCosts[i] = 14;
            } else if (i == 12) {
                cellBounds[i] = 0x3261;
                itemNames[i] = CityBattleScreen.localize(2804, "di_自动捐献", null);
                cellCosts[i] = 18;
            } else if (i == 13) {
                cellBounds[i] = 12574;
                itemNames[i] = CityBattleScreen.localize(3088, "di_俘虏设置", null);
                cellCosts[i] = 20;
            } else if (i == 14) {
                cellBounds[i] = (short) 12574;
                // Entries 14 to 16 have literal names and share one icon.
                itemNames[i] = "一键采摘";
                cellCosts[i] = (byte) 22;
            } else if (i == 15) {
                cellBounds[i] = (short) 12574;
                itemNames[i] = "批量种植";
                cellCosts[i] = (byte) 23;
            } else if (i == 16) {
                cellBounds[i] = (short) 12574;
                itemNames[i] = "快捷开封";
                cellCosts[i] = (byte) 24;
            } else {
                cellBounds[i] = 0x279;
                itemNames[i] = android.support.v13.app.a_2.e("other ", i);
                cellCosts[i] = -1;
            }
        }

        // Columns fit cells 10 apart in the box width less 20: width 600 and cells 100 wide give
        // 580 / 110 = 5. At least one column and one row are kept even when a cell is wider or
        // taller than the box.
        int kc = (gridRect[2] - 20) / (cellW + 10);
        columns = kc;
        columns = kc < 1 ? 1 : kc;
        kc = (gridRect[3] - 20) / (cellH + 10);
        rows = kc;
        rows = kc < 1 ? 1 : kc;
        // The leftover width and height are split into equal gaps, one more than the cells: (600 -
        // 5 * 100) / 6 = 16.
        int x = (gridRect[2] - cellW * columns) / (columns + 1);
        int y = (gridRect[3] - cellH * rows) / (rows + 1);

        int perPage = columns * rows;
        // The first page holds every function when they all fit, and otherwise a full page.
        int pageCells = (itemTotal < perPage) ? itemTotal : perPage;
        pageCellCount = pageCells;
        visibleCellCount = pageCells;
        // Pages round up: 13 functions in pages of 10 give 2 pages with 3 on the last, 20
        // functions give 2 full pages, and 0 functions give 0 pages, raised to 1 with an empty
        // last page.
        int rest = itemTotal % perPage;
        if (rest == 0) {pageCount = (byte) (itemTotal / perPage);} else {pageCount = (byte) (itemTotal / perPage + 1);}
        if (pageCount == 0) {pageCount = 1;}
        lastPageCellCount = rest;
        if (rest == 0) {lastPageCellCount = pageCells;}

        // The used span is the cells plus the gaps between them, and alignX with 2 centres that
        // span in gridRect.
        int usedW = ResLayout.scaledDiff(columns, 1, x, cellW * columns);
        int usedH = ResLayout.scaledDiff(rows, 1, y, cellH * rows);
        gridOrigin = new short[] {
                (short) AppCore.TextMetrics.alignX(gridRect[2], usedW, 2, gridRect[0]),
                (short) AppCore.TextMetrics.alignX(gridRect[3], usedH, 2, gridRect[1]) };
        int cellX = gridOrigin[0];
        int cellY = gridOrigin[1];
        ButtonDrawer.initGroup(gridGroup, true);
        ButtonDrawer.resetButtons(gridGroup);
        // Cell buttons are named group + "name" + index, the names drawVipPanel looks their
        // positions up by.
        String[] positionGrid = new String[pageCellCount];
        for (int k = 0; k < pageCellCount; k++) {
            positionGrid[k] = gridGroup + "name" + k;
            ButtonDrawer.newButton(positionGrid[k], cellW, cellH);
            if (k < rows * columns) {
                // Every columns-th cell starts a new row back at the origin's x, one cell height
                // plus the vertical gap lower: with 5 columns, cell 5 opens the second row.
                if (k != 0 && k % columns == 0) {
                    // start a new row
                    short rowStart = gridOrigin[0];
                    cellY = cellH + y + cellY;
                    ButtonDrawer.placeButton(gridGroup, positionGrid[k], rowStart, cellY);
                    cellX = cellW + x + rowStart;
                } else {
                    ButtonDrawer.placeButton(gridGroup, positionGrid[k], cellX, cellY);
                    cellX = cellW + x + cellX;
                }
            }
        }

        // The pager (previous arrow, page number, next arrow) is built only when the functions
        // need more than one page. It is centred across the box with 10 between its parts, at the
        // box's bottom less 5 and the arrow's height, then 40 lower.
        if (itemTotal > columns * rows) {
            ButtonDrawer.initGroup(pageGroup, true);
            ButtonDrawer.resetButtons(pageGroup);
            int j2 = BaseRes.getResHeight(246, 0);
            int j3 = BaseRes.getResWidth(246, 0);
            int j4 = BaseRes.getResWidth(7997, 0);
            int j7 = BaseRes.getResHeight(7997, 0);
            short j5 = (short) ((anchorPos[2] - j3 * 2 - 20 - j4) / 2);
            short j6 = (short) (anchorPos[3] - 5 - j2);

            int _x = anchorPos[0] + j5;
            int _y = anchorPos[1] + j6 + 40;
            String h = pageGroup + "name0";
            ButtonDrawer.newButton(h, j3, j2);
            ButtonDrawer.placeButton(pageGroup, h, _x, _y);
            h = pageGroup + "name1";
            ButtonDrawer.newButton(h, j4, j7);
            ButtonDrawer.placeButton(pageGroup, h, _x + 10 + j3, _y);
            h = pageGroup + "name2";
            ButtonDrawer.newButton(h, j4, j2);
            ButtonDrawer.placeButton(pageGroup, h, _x + 20 + j3 + j4, _y);
        }
    }

    /**
     * Builds the timed loyalty page's bottom row, all touchX by touchY: the switch at the frame's
     * left edge, the record button centred and the return button at the right edge.
     * runAutoAddHonest reads them as buttons 0, 1 and 2.
     */
    public static void initAutoHonestButtons() {
        String[] h = { "autohonest_open", "autohonest_record",
                "autohonest_return" };
        ButtonDrawer.initGroup("autoaddhonest", true);
        ButtonDrawer.resetButtons("autoaddhonest");
        ButtonDrawer.newButton(h[0], touchX, touchY);
        ButtonDrawer.placeButton("autoaddhonest", h[0], GameDialogUi.panelRect[0],
                GameDialogUi.bottomY);
        ButtonDrawer.newButton(h[1], touchX, touchY);
        ButtonDrawer.placeButton("autoaddhonest", h[1],
                AppCore.TextMetrics.alignX(GameDialogUi.panelRect[2], touchX, 2, GameDialogUi.panelRect[0]),
                GameDialogUi.bottomY);

        ButtonDrawer.newButton(h[2], touchX, touchY);
        ButtonDrawer.placeButton("autoaddhonest", h[2],
                GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - touchX, GameDialogUi.bottomY);

        // The page opens on its own view, not on the record list.
        subState = 0;
    }

    /**
     * Places one button per tech on the chooser's shown page, starting at colCount2 and rowY and
     * wrapping after techColumns cells, then places the return button at the frame's bottom right.
     * handleConfigInput and the pager call it after putting the page's cell count in
     * techPageItemCount.
     */
    public static void initTechCmdButtons() {
        ButtonDrawer.initGroup("choosetechcmd", true);
        ButtonDrawer.resetButtons("choosetechcmd");
        int x = colCount2;
        int y = rowY;
        // the loop lays out the chooser's page (techPageItemCount cells); itemCount is the function
        // grid's count a page under the same name, kept for the grid
        int gridItems = itemCount;
        itemCount = techPageItemCount;

        for (int i = 0; i < itemCount; i++) {
            ButtonDrawer.newButton(LayoutMath.joinKey("choosetechcmd", "name", i), cellWidth,
                    cellGap);
            ButtonDrawer.placeButton("choosetechcmd", "choosetechcmdname" + i, x, y);
            // With 4 columns, after cell 3 the x returns to colCount2 and the y moves down by the
            // row gap plus the cell height.
            if ((i + 1) % techColumns == 0) {
                x = colCount2;
                y = y + gapY + cellGap;
            } else {
                x = x + cellWidth + cellPadding;
            }
        }
        ButtonDrawer.initGroup("choosetechcmdreturn", true);
        ButtonDrawer.resetButtons("choosetechcmdreturn");
        ButtonDrawer.newImageButton("choosetechcmdreturn0", 17,
                buttonColors[7], buttonColors[7]);
        ButtonDrawer.placeButton("choosetechcmdreturn", "choosetechcmdreturn0",
                GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - touchX, GameDialogUi.bottomY);
        itemCount = gridItems;
    }

    /**
     * Sets up the record list shown as subState 2. It sums the wrapped height of every line, plus
     * one font height of margin, as the scroll content; gives the list the same box that
     * drawRecordList writes in; and adds the return button when resetButtons reports 0.
     */
    public static void initRecordList() {
        int l1 = 0;
        for (int i = 0; i < labels.length; i++) {
            String s = labels[i];
            // addTextHeight adds each line's wrapped height to the running total, l1.
            l1 = TextUtil.addTextHeight(GameDialogUi.panelRect[2], -20, s, l1);
        }
        // One extra line of height lets the last line scroll fully into view.
        l1 += BasePaint.getFontHeight();
        ButtonDrawer.cachedNames = null;
        ButtonDrawer.cachedTimes = null;

        short[] k2 = new short[4];
        k2[0] = (short) (GameDialogUi.panelRect[0] + 10);
        k2[1] = (short) (GameDialogUi.panelRect[4] + 10);
        k2[2] = (short) (GameDialogUi.panelRect[2] - 30);
        k2[3] = (short) (GameDialogUi.panelRect[5] - 20);

        ButtonDrawer.setScrollRect("autoaddpower_record", k2);
        ButtonDrawer.setScrollContentSize("autoaddpower_record", GameDialogUi.panelRect[2], l1);

        ButtonDrawer.initGroup("autoaddpower_record", true);

        if (ButtonDrawer.resetButtons("autoaddpower_record") == 0) {
            ButtonDrawer.newImageButton("autoaddpower_record0", 17,
                    2547, 2547);
            ButtonDrawer.placeButton("autoaddpower_record", "autoaddpower_record0",
                    GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - touchX, GameDialogUi.bottomY);
        }
    }

    /**
     * Reads the reply to the bandit filter save: a byte that is not kept and a message, stamped
     * with the time the reply arrived.
     */
    public static void readMessage(String name) {
        BaseIO.readByte(name);
        message = BaseIO.readUTF(name);
        // the bandit filter page waits for this reply to its save (25222) by loadTime, then shows text3
        loadTime = BaseUtil.getCurTime();
        text3 = message;
    }

    /**
     * Sends request 25121 carrying the function id. The buffer name includes the id, so requests
     * for different functions do not share a buffer.
     */
    public static void requestVipItem(short itemId) {
        String sendBuffName = "reqvipItem" + (int) itemId;
        BaseIO.openDos(sendBuffName);
        BaseIO.writeShort(sendBuffName, itemId);
        valneRen.game.RequestSender.send(sendBuffName, sendBuffName, (short) 25121);
        DrawHelper.reqPending = false;
        DrawHelper.reqCount = DrawHelper.reqItems.length;
    }

    /**
     * Mark per auto research list entry that saveVipItemSetting sends (the same array as
     * buildMarks).
     */
    public static byte[] entryFlags;

    public static boolean[] optionFlags;

    public static byte subMode;

    /**
     * Cells drawn on the shown grid page.
     */
    public static int currentTotal;

    /**
     * Number of auto research list entries, which handleConfigInput splits into the chooser's
     * pages.
     */
    public static byte autoBuildFlag;

    /**
     * Switch state per open function, read by most pages for their switch button's image and for
     * the lock on their options.
     */
    public static byte[] toggleStates;

    public static int startX;

    public static int startY;

    public static int extraCount;

    /**
     * Cells on the grid's last page.
     */
    public static int altCount;

    /**
     * Pages of the tech chooser, computed when it opens, with the cells on its last page below.
     */
    public static int barHeight;

    public static int lastPageItems;

    /**
     * Cells on a page: set for the grid by openVipPage, and set again while the tech chooser opens
     * and when its choice is made.
     */
    public static int count;

    public static short[] menuRect;

    /**
     * Left edge of the tech chooser's centred row.
     */
    public static int cellStartX;

    public static boolean[] flagsEnabled;

    /**
     * Positions of the chooser pager's previous arrow; the page number's position is nameRect1,
     * and the next arrow's is cancelButtonPos.
     */
    public static short[] okButtonPos;

    public static short[] cancelButtonPos;

    public static short[] nameRect1;

    /**
     * The auto research page's two options, each 0 or 1.
     */
    public static byte extraFlagA;

    public static byte extraFlagB;

    /**
     * Hit rects of the auto research page, in the order handleConfigInput tests them.
     */
    public static short[] buttonRect0;

    public static short[] buttonRect1;

    public static boolean active;

    public static short[] buttonRect2;

    public static short[] scrollRect;

    public static short[] buttonRect3;

    public static short[] buttonRect4;

    public static short[] buttonRect5;

    public static short[] buttonRect6;

    public static short[] buttonRect7;

    public static short[] buttonRect8;

    public static int cursor;

    /**
     * Ids, names and marks of the not-raised list: the entries of the research list that have a
     * non-negative id.
     */
    public static int[] itemIds;

    public static boolean dirty;

    public static int rowIndex;

    public static String[] itemNames2;

    /**
     * Sub-state that handleConfigInput sets before opening the chooser (4) or the not-raised list
     * (5).
     */
    public static int state1;

    public static byte[] filterValues;

    /**
     * Frame of the not-raised list; its entry 4 is the inner top that the list's header band
     * starts from.
     */
    public static short[] checkRects;

    /**
     * Scroll panel box of the not-raised list.
     */
    public static short[] unuPgradeInfoPanelBounds;

    public static short[] technologyPosInfoBounds;

    public static short[] lastTechBounds;

    public static String pageName;

    public static int queueCount;

    public static byte sortMode;

    public static byte typeFlag;

    /**
     * Grid origin, where layoutTechButtons starts each page.
     */
    public static short[] actionBounds;

    /**
     * Ids of the auto research list (the same array as buildIds). saveVipItemSetting sends them
     * all, and the first tech at selectedIndex.
     */
    public static int[] filterIdsB;

    /**
     * Number of grid pages, the last page layoutTechButtons lays out.
     */
    public static byte levelLimit;

    /**
     * Names of the auto research list.
     */
    public static String[] levelKeys;

    /**
     * Confirm and return rects of the not-raised list.
     */
    public static short[] detailBounds;

    public static int spacing;

    /**
     * Group name drawVipPanel reads the grid cells' positions from.
     */
    public static String curKey;

    public static int[] filterIds;

    public static final short[][] gridLayouts;

    /**
     * Title of the next level's panel.
     */
    public static String lastMessage;

    /**
     * Slot of the open page's function in toggleStates, set by each page's input before it reads
     * the switch.
     */
    public static int selectedIndex2;

    public static short[] detailRect;

    public static String affairTitle;

    /**
     * Rect of the auto research page recorded at touch state 0, or -1 for none.
     */
    public static int panelIndex;

    public static int selectedIndex0;

    public static long blinkTime;

    /**
     * Input of the auto research page (subPage 4). At touch state 0 it records in panelIndex which
     * of the nine rects the pointer is on; at state 2 it acts on the recorded rect. The switch (0)
     * saves and closes, the record button (1) asks for the record list, return (2) closes, the two
     * arrows open the tech chooser (3) or the not-raised list (4), and the four option cells set
     * extraFlagA or extraFlagB. It returns 0 to close the page and -1 otherwise.
     */
    public static int handleConfigInput() {
        // Slot of function 7 in toggleStates, read by every branch below.
        selectedIndex2 = indexOf((short) 7, levelIndexes);
        switch (DrawHelper.getTouchState()) {
            default: {
                break;
            }
            case 0: {
                // panelIndex is cleared first, so a press outside all nine rects leaves nothing to
                // act on at state 2.
                panelIndex = -1;
                short[] arrshort = buttonRect0;
                if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                    DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                    panelIndex = 0;
                    break;
                } else {
                    arrshort = buttonRect1;
                    if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                        DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                        panelIndex = 1;
                        break;
                    } else {
                        arrshort = buttonRect2;
                        if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                            DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                            panelIndex = 2;
                            break;
                        } else {
                            arrshort = buttonRect3;
                            if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                                DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                panelIndex = 3;
                                break;
                            } else {
                                arrshort = buttonRect4;
                                if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                                    DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                    panelIndex = 4;
                                    break;
                                } else {
                                    arrshort = buttonRect5;
                                    if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                                        DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                        panelIndex = 5;
                                        break;
                                    } else {
                                        arrshort = buttonRect6;
                                        if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                                            DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                            panelIndex = 6;
                                            break;
                                        } else {
                                            arrshort = buttonRect7;
                                            if (BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) {
                                                DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                                panelIndex = 7;
                                                break;
                                            }
                                            arrshort = buttonRect8;
                                            if (!BaseInput.isPointerAction(1, arrshort[0], arrshort[1], arrshort[2], arrshort[3])) break;
                                            DrawHelper.markPressed(arrshort[0], arrshort[1], arrshort[2], arrshort[3]);
                                            panelIndex = 8;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                switch (panelIndex) {
                    default: {
                        break;
                    }
                    case 0: {
                        // The switch flips the function: on sends 0, off sends 1, and then the
                        // page closes.
                        if (toggleStates[selectedIndex2] == 1) {
                            saveVipItemSetting((short) 7, 0);
                        } else if (toggleStates[selectedIndex2] == 0) {
                            saveVipItemSetting((short) 7, 1);
                        }
                        BaseInput.clearState();
                        return 0;
                    }
                    case 1: {
                        saveVipItemRecord((short) 7);
                        DrawHelper.showLoading(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                        break;
                    }
                    case 2: {
                        BaseInput.clearState();
                        return 0;
                    }
                    case 3: {
                        // Changing the tech raised first is refused while the function is on.
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        state1 = 4;
                        // The chooser's cells take the size of the icon of the list's entry 5,
                        // made at least as wide as a fixed sample text; their height adds one line
                        // for the name.
                        short icon = DrawHelper.loadIcon(CityBattleScreen.idOf(filterIdsB[5]), 0);
                        cellWidth = BaseRes.getResWidth(icon, 0);
                        int n2 = BaseRes.getResHeight(icon, 0);
                        cellGap = BasePaint.getFontHeight() + n2;
                        cellWidth = cellWidth > BasePaint.getStringWidth("\u4e94\u4f4d\u6570\u5b57") ? cellWidth : BasePaint.getStringWidth("\u4e94\u4f4d\u6570\u5b57");
                        int n3 = BaseRes.getResHeight(245, 0);
                        short[] arrshort = GameDialogUi.panelRect;
                        // Gaps split the leftover width and height evenly around the gridCols by
                        // gridRows cells; the height also leaves room for the pager's arrow and 20
                        // of margin.
                        cellPadding = (arrshort[2] - 10 - cellWidth * gridCols) / (gridCols + 1);
                        gapY = (arrshort[5] - 20 - n3 - cellGap * gridRows) / (gridRows + 1);
                        // the row's span: gridCols cells and the gridCols - 1 gaps between them
                        n3 = ResLayout.scaledDiff(gridCols, 1, cellPadding, cellWidth * gridCols);
                        // The row is centred in the inner width: panel width 610, cells 120 wide
                        // in 4 columns and padding 24 give a span of 552, starting (600 - 552) / 2
                        // = 24 right of the panel's x + 5.
                        cellStartX = arrshort[0] + 5 + (arrshort[2] - 10 - n3) / 2;
                        rowY = arrshort[4] + 10 + gapY;
                        // Split the techs into pages of gridRows * gridCols cells.
                        int perPage = gridRows * gridCols;
                        int fullPages = autoBuildFlag / perPage;
                        barHeight = fullPages;
                        lastPageItems = autoBuildFlag % perPage;
                        if (lastPageItems == 0) {
                            lastPageItems = perPage;
                        }
                        // 13 entries in pages of 8 give 1 full page and 5 left over, so 2 pages;
                        // 16 entries give 2 pages ending full; 5 give a single page of 5.
                        if (fullPages == 0) {
                            barHeight = 1;
                        } else if (lastPageItems < perPage) {
                            barHeight = fullPages + 1;
                        }
                        currentPage = 1;
                        // The first page shows a full page when there are several pages, and every
                        // entry otherwise.
                        count = barHeight > 1 ? perPage : autoBuildFlag;
                        int n4 = BaseRes.getResHeight(246, 0);
                        int n5 = BaseRes.getResWidth(246, 0);
                        int n6 = BaseRes.getResWidth(7997, 0);
                        int n7 = BaseRes.getResHeight(7997, 0);
                        short[] arrshort2 = new short[2];
                        // The pager is centred on the screen: the previous arrow 5 left of the
                        // page number, and the next arrow 5 right of it.
                        arrshort2[0] = (short) ((screenWidth - n6) / 2 - 5 - n5);
                        arrshort2[1] = (short) LayoutMath.remainingSpace(arrshort[4], arrshort[5], 5, n4);
                        okButtonPos = arrshort2;
                        short[] arrshort3 = new short[2];
                        arrshort3[0] = (short) ((screenWidth - n6) / 2);
                        arrshort3[1] = (short) UiKit.UiHelper.centerOffset(n4, n7, 2, arrshort2[1]);
                        nameRect1 = arrshort3;
                        cancelButtonPos = new short[]{(short) android.support.v13.app.a_2.A(screenWidth, n6, 2, 5), arrshort2[1]};
                        ButtonDrawer.createGroup("choose_tech_page", true);
                        ButtonDrawer.clearList("choose_tech_page");
                        ButtonDrawer.newButton("choose_tech_pagename0", n5, n4);
                        ButtonDrawer.placeButton("choose_tech_page", "choose_tech_pagename0", okButtonPos[0], okButtonPos[1]);
                        ButtonDrawer.newButton("choose_tech_pagename1", n6, n7);
                        ButtonDrawer.placeButton("choose_tech_page", "choose_tech_pagename1", nameRect1[0], nameRect1[1]);
                        ButtonDrawer.newButton("choose_tech_pagename2", n5, n4);
                        ButtonDrawer.placeButton("choose_tech_page", "choose_tech_pagename2", cancelButtonPos[0], cancelButtonPos[1]);
                        // the chooser's cells (initTechCmdButtons) and its pager (updateVipMenu's page 4
                        // sub-state 4) read the layout and the pages under these names
                        colCount2 = cellStartX;
                        techColumns = techCols = gridCols;
                        techRows = gridRows;
                        techCurPage = currentPage;
                        techPageCount = barHeight;
                        techLastPageCount = lastPageItems;
                        techPageItemCount = count;
                        initTechCmdButtons();
                        // the page's sub-state: updateVipMenu runs and drawVipPanel draws the chooser
                        subState = state1;
                        break;
                    }
                    case 4: {
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        // The not-raised list leaves out entries with a negative id, such as the
                        // leading no-tech entry -1: ids {-1, 101, 102} give a list of 2.
                        state1 = 5;
                        // Keep only the entries with a valid id.
                        int validCount = 0;
                        for (int n8 = 0; n8 < filterIdsB.length; ++n8) {
                            if (filterIdsB[n8] >= 0) {
                                ++validCount;
                            }
                        }
                        itemIds = new int[validCount];
                        itemNames2 = new String[validCount];
                        filterValues = new byte[validCount];
                        int n9 = 0;
                        for (int n10 = 0; n10 < filterIdsB.length; ++n10) {
                            if (filterIdsB[n10] >= 0) {
                                itemIds[n9] = filterIdsB[n10];
                                itemNames2[n9] = levelKeys[n10];
                                filterValues[n9] = entryFlags[n10];
                                ++n9;
                            }
                        }
                        short[] arrshort5 = GameDialogUi.panelRect;
                        checkRects = arrshort5;
                        short[] listArea = {(short) (arrshort5[0] + 5), (short) (arrshort5[1] + 30), (short) (arrshort5[2] - 10),
                                (short) (arrshort5[3] - GameDialogUi.bottomHeight - 35)};
                        int panelX = arrshort5[0] + 5;
                        int panelY = arrshort5[4] + 36;
                        int panelW = arrshort5[2] - 10;
                        int panelH = arrshort5[5] - 36;
                        unuPgradeInfoPanelBounds = new short[]{(short) panelX, (short) panelY, (short) panelW, (short) panelH};
                        // The scroll panel is removed and made again so that its content size fits
                        // the new list.
                        ButtonDrawer.removePanel("UNUPGRADE_SET_INFOPANEL");
                        ButtonDrawer.createPanel("UNUPGRADE_SET_INFOPANEL", panelX, panelY, panelW, panelH);
                        // Four entries per row, each row 80 high with 8 between rows.
                        int n12 = validCount / 4 + (validCount % 4 == 0 ? 0 : 1);
                        // Six entries take 2 rows, 2 * 80 + 3 * 8 = 184 high.
                        ButtonDrawer.setContentSize("UNUPGRADE_SET_INFOPANEL", panelW, (n12 + 1) * 8 + n12 * 80);
                        int buttonW = DrawHelper.getButtonWidth(40);
                        int buttonH = DrawHelper.getButtonHeight(40);
                        short[] arrshort6 = new short[5];
                        // The confirm button stands 10 in from the list area's left, 8 below it,
                        // and the return button mirrors it 10 in from the right. The fifth value,
                        // 40, is the button style that drawItemPanel passes on.
                        arrshort6[0] = (short) (listArea[0] + 10);
                        arrshort6[1] = (short) (listArea[1] + listArea[3] + 8);
                        arrshort6[2] = (short) buttonW;
                        arrshort6[3] = (short) buttonH;
                        arrshort6[4] = 40;
                        technologyPosInfoBounds = arrshort6;
                        lastTechBounds = new short[]{(short) DrawMath.offsetY(listArea[0], listArea[2], buttonW, -10),
                                (short) (listArea[1] + listArea[3] + 8), arrshort6[2], arrshort6[3], arrshort6[4]};
                        // No cell of the list is selected yet.
                        selectedIndex0 = -1;
                        // the list's confirm (updateVipMenu's page 4 sub-state 5) reads the choices as these
                        chosenTechIds = itemIds;
                        chosenTechStates = filterValues;
                        // and its draw (drawItemPanel) and input (handleUnupgradePanel) take the list's
                        // area, its confirm and its return button under these names
                        layoutRect2 = unuPgradeInfoPanelBounds;
                        detailRect = technologyPosInfoBounds;
                        detailBounds = lastTechBounds;
                        subState = state1;
                        break;
                    }
                    case 5: {
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        // Cells 5 and 6 set the first option to 0 or 1, and cells 7 and 8 the
                        // second option; each is refused while the function is on.
                        extraFlagA = 0;
                        break;
                    }
                    case 6: {
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        extraFlagA = 1;
                        break;
                    }
                    case 7: {
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        extraFlagB = 0;
                        break;
                    }
                    case 8: {
                        if (toggleStates[selectedIndex2] == 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            break;
                        }
                        extraFlagB = 1;
                        break;
                    }
                }
                // After any action, the recorded rect and the input are cleared so a held pointer
                // does not act twice.
                panelIndex = -1;
                BaseInput.clearState();
                break;
            }
        }
        return -1;
    }

    /**
     * Input of a record list (subState 2). It scrolls the list and returns 0 once the list's
     * return button is clicked, and -1 otherwise. Every page that shows a record list uses it.
     */
    public static int autoAddPowerStatus() {
        ButtonDrawer.updateScroll("autoaddpower_record");
        return ButtonDrawer.getClicked("autoaddpower_record") == 0 ? 0 : -1;
    }

    /**
     * Lays out the cell buttons of grid page n in group string, starting from actionBounds, the
     * grid origin. Pages 1 to levelLimit - 1 get itemCount cells and the last page, levelLimit,
     * gets altCount; any other n leaves the group emptied. currentTotal is set to the number of
     * cells laid out, which is what drawVipPanel draws.
     */
    public static void layoutTechButtons(int n, String string) {
        short[] origin = actionBounds;
        int n2 = origin[0];
        int n4 = origin[1];
        ButtonDrawer.createGroup(string, true);
        ButtonDrawer.clearList(string);
        short[] ss = anchorPos;
        // Columns, rows and gaps are worked out again from anchorPos, as layoutItemGrid does from
        // gridRect, with each count at least 1.
        int n5 = (ss[2] - 20) / (cellW + 10);
        if (n5 < 1) {
            n5 = 1;
        }
        int n6 = (ss[3] - 20) / (cellH + 10);
        if (n6 < 1) {
            n6 = 1;
        }
        int gapX = (ss[2] - cellW * n5) / (n5 + 1);
        int n7 = (ss[3] - cellH * n6) / (n6 + 1);
        // With 3 pages, n of 1 or 2 lays out a full page and n of 3 the last page.
        if (n > 0 && n < levelLimit) {
            currentTotal = itemCount;
            for (int index = 0; index < itemCount; ++index) {
                String[] arrstring = new String[itemCount];
                arrstring[index] = LayoutMath.joinKey(string, "name", index);
                ButtonDrawer.newButton(arrstring[index], cellW, cellH);
                if (index < itemCount) {
                    // Every n5-th cell starts a new row back at the origin's x.
                    if (index != 0 && index % n5 == 0) {
                        short rowStart = actionBounds[0];
                        n4 = cellH + n7 + n4;
                        ButtonDrawer.placeButton(string, arrstring[index], rowStart, n4);
                        n2 = cellW + gapX + rowStart;
                    } else {
                        ButtonDrawer.placeButton(string, arrstring[index], n2, n4);
                        n2 = cellW + gapX + n2;
                    }
                }
            }
            return;
        }
        if (n != levelLimit) {
            return;
        }
        currentTotal = altCount;
        for (int index = 0; index < altCount; ++index) {
            String[] arrstring = new String[altCount];
            arrstring[index] = LayoutMath.joinKey(string, "name", index);
            ButtonDrawer.newButton(arrstring[index], cellW, cellH);
            if (index < currentTotal) {
                if (index != 0 && index % n5 == 0) {
                    short rowStart = actionBounds[0];
                    n4 = cellH + n7 + n4;
                    ButtonDrawer.placeButton(string, arrstring[index], rowStart, n4);
                    n2 = cellW + gapX + rowStart;
                } else {
                    ButtonDrawer.placeButton(string, arrstring[index], n2, n4);
                    n2 = cellW + gapX + n2;
                }
            }
        }
    }

    public static byte displayMode;

    /**
     * Mark per research list entry from the kind 7 reply, 1 for a tech not to be raised.
     */
    public static byte[] buildMarks;

    public static boolean[] rowChecks;

    public static byte buildIndex;

    public static byte buildCount;

    /**
     * Same array as toggleStates: readAutoConfig writes each reply's switch state here.
     */
    public static byte[] settingStates;

    public static int contentX;

    public static int contentY;

    public static boolean autoHelpOn;

    public static byte autoBuildOptionA;

    public static byte autoBuildOptionB;

    /**
     * Price in copper of the one-click loyalty from the kind 1 reply; the gold price and the
     * page's text sit beside it.
     */
    public static long oneAddCoin;

    /**
     * Number of techs marked in the kind 7 list, shown as the count of techs not raised.
     */
    public static int markedBuildCount;

    public static long oneAddGold;

    /**
     * Bottom-row rects of the auto research page (switch, record, return) and its two choosing
     * arrows, each holding x, y, width, height and the button style.
     */
    public static short[] buildLeftRect;

    public static String oneAddText;

    public static short[] buildMiddleRect;

    public static boolean confirming;

    public static short[] buildRightRect;

    public static short[] buildUpperRect;

    public static short[] buildLowerRect;

    public static short[] optionRectTopLeft;

    public static short[] optionRectTopRight;

    public static short[] optionRectBottomLeft;

    public static short[] optionRectBottomRight;

    /**
     * 1 once readAutoConfig has laid a page out; clearRequestState sets it to 0 before a request.
     */
    public static int pageState;

    public static boolean autoClaimOn;

    /**
     * Where the choose-building button stands, kept so refreshAutoAffairs can put the button back.
     */
    public static short[] chooseBuildPos;

    public static byte affairOption;

    public static short[] levelList;

    public static short[] capInputRect;

    public static int[] valueList;

    public static int autoCapValue;

    public static boolean autoCapOn;

    /**
     * Focus of the auto donate page, reset when the page opens.
     */
    public static int donateFocus;

    public static byte pageType;

    public static int[] affairBuildingIds;

    /**
     * Records of the sweep pages, a time and two values each, kept from the last reply that had
     * any.
     */
    public static long[] recordTimes;

    public static String[] affairBuildingNames;

    public static short[] recordFirstValues;

    public static short[] columnWidths;

    public static byte affairBuildingCount;

    public static short[] recordSecondValues;

    public static byte affairBuildingIndex;

    public static int recordScroll;

    public static int[] buildIds;

    public static byte[] typeFlags;

    /**
     * Same array as levelIndexes: the index of a function id here is the slot of its state in
     * settingStates.
     */
    public static short[] settingKinds;

    public static String[] buildNames;

    public static short[] settingOrder;

    public static int recordSettingIndex;

    public static short[] iconIds;

    /**
     * Label of the auto stamina page's first row; the value box follows the end of its text.
     */
    public static String powerLabel;

    public static String chooseBuildLabel;

    public static String affairBuildingName;

    public static String buildName;

    public static int pressedOption;

    /**
     * Counts, time and mode from the sweep and auto pass replies, passed on to
     * AttackPanel.initAttack.
     */
    public static int recordTotal;

    public static int recordLimit;

    public static long recordStamp;

    public static byte recordMode;

    public static byte extraRecordFlag;

    /**
     * Highest count the auto-pass page (the attack panel's type 101) accepts: the trailing byte of the
     * kind 10 reply, which only that page carries.
     */
    public static int helpMode;

    /**
     * Label before the auto persuade value box; the box starts 5 after the end of its text.
     */
    public static String capLabel;

    /**
     * Currency choice of the auto rescue page, true for the first option; sent as 0 when true.
     */
    public static boolean autoSaveOn;

    // Reads the server reply for one auto-setting page and lays out that page.
    public static void readAutoConfig(String stream) {
        // A first byte of -1 is a failure: the message is shown, the wait ends and no page opens.
        if (BaseIO.readByte(stream) == -1) {
            DrawHelper.showMessage(BaseIO.readUTF(stream), 1);
            DrawHelper.busy = false;
            return;
        }
        // kind selects the rest of the payload layout. Any kind not handled below reads nothing
        // more and leaves DrawHelper.busy unchanged.
        short kind = BaseIO.readShort(stream);
        // Kind 1, one-click loyalty (subPage 0): a text, the copper and gold prices, then two
        // longs that are read past and not kept.
        if (kind == 1) {
            oneAddText = BaseIO.readUTF(stream);
            oneAddCoin = BaseIO.readLong(stream);
            oneAddGold = BaseIO.readLong(stream);
            // The copper and gold prices are what the page's two buttons check the role's money against.
            loyaltyCopperCost = oneAddCoin;
            loyaltyGoldCost = oneAddGold;
            BaseIO.readLong(stream);
            BaseIO.readLong(stream);
            // pageState 1 marks a page that has been laid out, which the end of the method turns
            // into menuState 1.
            AutoConfigPage.pageState = 1;
            subPage = 0;
            // Three buttons on the bottom row: copper at the left edge, gold centred on the screen
            // by the wide button's width, and return at the right edge.
            String[] names = {"oneadd_coin", "oneadd_gold", "oneadd_return"};
            ButtonDrawer.createGroup("oneaddhonest", true);
            ButtonDrawer.clearList("oneaddhonest");
            String coinName = names[0];
            short[] coinIcons = iconIds;
            ButtonDrawer.addImageButton(coinName, 18, coinIcons[3], coinIcons[3]);
            ButtonDrawer.placeButton("oneaddhonest", names[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            String goldName = names[1];
            short[] goldIcons = iconIds;
            ButtonDrawer.addImageButton(goldName, 18, goldIcons[2], goldIcons[2]);
            ButtonDrawer.placeButton("oneaddhonest", names[1], (screenWidth - wideButtonWidth) / 2, GameDialogUi.bottomY);
            String returnName = names[2];
            short[] returnIcons = iconIds;
            ButtonDrawer.addImageButton(returnName, 17, returnIcons[7], returnIcons[7]);
            String returnButton = names[2];
            short[] bounds = GameDialogUi.panelRect;
            ButtonDrawer.placeButton("oneaddhonest", returnButton, bounds[0] + bounds[2] - buttonWidth, GameDialogUi.bottomY);
            focusIndex = 0;
            confirming = false;
            DrawHelper.busy = false;
        } else if (kind == 12) {
            // Kind 12, timed loyalty (subPage 7): the switch state and the currency option, 0
            // meaning the first choice. saveVipItemSetting writes it back the same way, true as 0.
            byte state = BaseIO.readByte(stream);
            byte option = BaseIO.readByte(stream);
            short settingIndex = indexOf((short) 12, settingKinds);
            // settingStates is the same array as toggleStates and autoFuncStates, so this write
            // also changes the switch's image on the page and the effect on the grid.
            settingStates[settingIndex] = state;
            AutoConfigPage.autoClaimOn = option == 0;
            // the page and its save read it as autoAddHonestOn
            autoAddHonestOn = autoClaimOn;
            AutoConfigPage.pageState = 1;
            subPage = 7;
            initAutoHonestButtons();
            DrawHelper.busy = false;
        } else if (kind == 5) {
            // Kind 5, auto stamina (subPage 2): the switch state and the stamina value.
            byte state = BaseIO.readByte(stream);
            short power = BaseIO.readShort(stream);
            short settingIndex = indexOf((short) 5, settingKinds);
            settingStates[settingIndex] = state;
            autoPowerValue = power;
            AutoConfigPage.pageState = 1;
            subPage = 2;
            String[] names = {"auto_open", "auto_record", "auto_return"};
            ButtonDrawer.createGroup("autoaddpower", true);
            ButtonDrawer.clearList("autoaddpower");
            ButtonDrawer.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonDrawer.placeButton("autoaddpower", names[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = GameDialogUi.panelRect;
            short left = bounds[0];
            ButtonDrawer.placeButton("autoaddpower", recordName, layout.Align.center(bounds[2], buttonWidth, 2, left), GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[2], buttonWidth, buttonHeight);
            String returnName = names[2];
            short[] frame = GameDialogUi.panelRect;
            short frameLeft = frame[0];
            ButtonDrawer.placeButton("autoaddpower", returnName, frame[2] - buttonWidth + frameLeft, GameDialogUi.bottomY);
            // The value box is as wide as a two-character sample plus 10, starts where
            // powerLabel's text ends, and is centred on the first row's text: font height 24 and
            // box height 30 put it 3 above the row.
            int inputWidth = BasePaint.getStringWidth("\u70b9\u70b9") + 10;
            short[] inputRect = new short[4];
            int labelX = GameDialogUi.panelRect[0] + 10;
            inputRect[0] = (short) (BasePaint.getStringWidth(AutoConfigPage.powerLabel) + labelX);
            int rowY = GameDialogUi.panelRect[4] + 20;
            inputRect[1] = (short) ((BasePaint.getFontHeight() - DrawHelper.imageHeight(11)) / 2 + rowY);
            inputRect[2] = (short) inputWidth;
            inputRect[3] = (short) DrawHelper.imageHeight(11);
            powerInputRect = inputRect;
            focusIndex = 0;
            // Old text is cleared so the previous value is not read as new input.
            BaseInput.clearText("autoaddpower_inputtext");
            BaseInput.clearState();
            DrawHelper.busy = false;
        } else if (kind == 6) {
            // Kind 6, auto affairs (subPage 3): the chosen building id, the option, the switch
            // state, then the building list.
            byte selectedId = BaseIO.readByte(stream);
            byte option = BaseIO.readByte(stream);
            byte state = BaseIO.readByte(stream);
            affairBuildingIndex = 0;
            // The list has one more entry than the reply announces: entry 0 is the no-priority
            // choice with id -1, so a reply count of 3 gives 4 entries.
            byte count = (byte) (BaseIO.readByte(stream) + 1);
            affairBuildingCount = count;
            int[] ids = affairBuildingIds = new int[count];
            String[] labels = affairBuildingNames = new String[count];
            ids[0] = -1;
            labels[0] = CityBattleScreen.localize(2573, "di_\u4e0d\u9700\u4f18\u5148", null);
            for (int index = 1; index < affairBuildingCount; index++) {
                affairBuildingIds[index] = BaseIO.readInt(stream);
                affairBuildingNames[index] = BaseIO.readUTF(stream);
                // When no id matches the chosen one, the choice stays at entry 0.
                if (affairBuildingIds[index] == selectedId) {
                    affairBuildingIndex = (byte) index;
                }
            }
            short settingIndex = indexOf((short) 6, settingKinds);
            settingStates[settingIndex] = state;
            affairOption = option;
            affairBuildingName = affairBuildingNames[affairBuildingIndex];
            // drawAutoAffairsPanel shows the chosen building, the option and the choose button by these names.
            affairSelected = affairBuildingName;
            affairKind = option;
            // the switch (saveVipItemSetting) sends the chosen building as affairIds[affairChoice]
            affairIds = affairBuildingIds;
            affairChoice = affairBuildingIndex;
            // the choose-building picker (updateVipMenu's page 3, subState 3) lays the same list out
            // under these names, in the function grid's columns, and sizes its cells by the first
            // building's icon
            buildCmdNames = affairBuildingNames;
            buildCmdCount = affairBuildingCount;
            cmdIconInfo = affairBuildingIds;
            chosenBuildCmd = affairBuildingIndex;
            buildCmdCols = gridCols;
            // Rows round up: 7 entries in 4 columns need 2 rows.
            buildCmdRows = (buildCmdCount + buildCmdCols - 1) / buildCmdCols;
            AutoConfigPage.pageState = 1;
            subPage = 3;
            String[] names = {"autoaffair_open", "autoaffair_record", "autoaffair_choosebuild", "autoaffair_return"};
            ButtonDrawer.createGroup("autoaffairs", true);
            ButtonDrawer.clearList("autoaffairs");
            ButtonDrawer.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonDrawer.placeButton("autoaffairs", names[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = GameDialogUi.panelRect;
            short left = bounds[0];
            ButtonDrawer.placeButton("autoaffairs", recordName, layout.Align.center(bounds[2], buttonWidth, 2, left), GameDialogUi.bottomY);
            int labelX = GameDialogUi.panelRect[0] + 10;
            // The choose button follows the end of the label's text, 10 below the inner top; on a
            // compact screen it moves to 120 left of the frame's right edge instead.
            int chooseX = valneRen.data.DrawUtil.textEndX(chooseBuildLabel, labelX, 10);
            int chooseY = GameDialogUi.panelRect[4] + 10;
            if (ScreenState.isCompact()) {
                short[] frame = GameDialogUi.panelRect;
                chooseX = frame[0] + frame[2] - 120;
            }
            AutoConfigPage.chooseBuildPos = new short[]{(short) chooseX, (short) chooseY};
            affairButtonPos = AutoConfigPage.chooseBuildPos;
            ButtonDrawer.setButtonSize(names[2], wideButtonWidth, buttonHeight);
            String chooseName = names[2];
            short[] position = AutoConfigPage.chooseBuildPos;
            ButtonDrawer.placeButton("autoaffairs", chooseName, position[0], position[1]);
            ButtonDrawer.setButtonSize(names[3], buttonWidth, buttonHeight);
            String returnName = names[3];
            short[] frame = GameDialogUi.panelRect;
            ButtonDrawer.placeButton("autoaffairs", returnName, frame[0] + frame[2] - buttonWidth, GameDialogUi.bottomY);
            focusIndex = 0;
            DrawHelper.busy = false;
        } else if (kind == 7) {
            // Kind 7, auto research (subPage 4): the tech raised first, the two options, the
            // switch state, then the list with a mark per tech.
            byte selectedId = BaseIO.readByte(stream);
            byte optionA = BaseIO.readByte(stream);
            byte optionB = BaseIO.readByte(stream);
            byte state = BaseIO.readByte(stream);
            // Entry 0 is again the no-tech choice with id -1 and no mark, so a reply count of 5
            // gives 6 entries.
            byte count = (byte) (BaseIO.readByte(stream) + 1);
            buildCount = count;
            buildIndex = 0;
            int[] ids = buildIds = new int[count];
            String[] labels = buildNames = new String[count];
            buildMarks = new byte[count];
            ids[0] = -1;
            labels[0] = CityBattleScreen.localize(2573, "di_\u4e0d\u9700\u4f18\u5148", null);
            markedBuildCount = 0;
            for (int index = 1; index < buildCount; index++) {
                buildIds[index] = BaseIO.readInt(stream);
                buildNames[index] = BaseIO.readUTF(stream);
                if (buildIds[index] == selectedId) {
                    buildIndex = (byte) index;
                }
                byte mark = BaseIO.readByte(stream);
                buildMarks[index] = mark;
                if (mark == 1) {
                    markedBuildCount++;
                }
            }
            short settingIndex = indexOf((short) 7, settingKinds);
            settingStates[settingIndex] = state;
            autoBuildOptionA = optionA;
            autoBuildOptionB = optionB;
            buildName = buildNames[buildIndex];
            AutoConfigPage.pageState = 1;
            subPage = 4;
            short[] bounds = GameDialogUi.panelRect;
            short left = bounds[0];
            short top = bounds[4];
            short width = bounds[2];
            short height = bounds[5];
            // The arrow buttons take the size of image 40, and rows advance by the height of image
            // 41.
            int arrowWidth = DrawHelper.imageWidth(40);
            int arrowHeight = DrawHelper.imageHeight(40);
            DrawHelper.imageWidth(41);
            int rowHeight = DrawHelper.imageHeight(41);
            short[] leftRect = new short[5];
            leftRect[0] = (short) left;
            // The bottom row stands 10 below the inner area: the switch at the left, record
            // centred and return at the right.
            short rectY = (short) (height + top + 10);
            leftRect[1] = rectY;
            short rectWidth = (short) arrowWidth;
            leftRect[2] = rectWidth;
            short rectHeight = (short) arrowHeight;
            leftRect[3] = rectHeight;
            short imageId = (short) 40;
            leftRect[4] = imageId;
            buildLeftRect = leftRect;
            buildMiddleRect = new short[]{(short) layout.Align.center(width, arrowWidth, 2, left), rectY, rectWidth, rectHeight, imageId};
            short[] rightRect = new short[5];
            int rightX = left + width - arrowWidth;
            rightRect[0] = (short) rightX;
            rightRect[1] = rectY;
            rightRect[2] = rectWidth;
            rightRect[3] = rectHeight;
            rightRect[4] = imageId;
            buildRightRect = rightRect;
            // The two choosing arrows line up 10 left of the return button's x, the first 20 below
            // the inner top and the second one row plus 20 lower.
            int upperY = top + 20;
            short[] upperRect = new short[5];
            short upperX = upperRect[0] = (short) (rightX - 10);
            upperRect[1] = (short) upperY;
            upperRect[2] = rectWidth;
            upperRect[3] = rectHeight;
            upperRect[4] = imageId;
            buildUpperRect = upperRect;
            int lowerY = upperY + rowHeight + 20;
            buildLowerRect = new short[]{upperX, (short) lowerY, rectWidth, rectHeight, imageId};
            int cellX = left + 10;
            int resHeight = BaseRes.getResHeight(8551, 0);
            // The option cells form two rows of two, each half the frame's width and one check box
            // high, the first row starting 50 below the second arrow's row.
            int cellY = lowerY + rowHeight + 20 + 30;
            short[] topLeft = new short[4];
            short cellLeft = topLeft[0] = (short) cellX;
            short cellTop = topLeft[1] = (short) cellY;
            short cellWidth = (short) (width / 2);
            topLeft[2] = cellWidth;
            short cellHeight = (short) resHeight;
            topLeft[3] = cellHeight;
            optionRectTopLeft = topLeft;
            int rightCellX = android.support.v13.app.a_2.A(width, -20, 2, cellX);
            short[] topRight = new short[4];
            short cellRight = topRight[0] = (short) rightCellX;
            topRight[1] = cellTop;
            topRight[2] = cellWidth;
            topRight[3] = cellHeight;
            optionRectTopRight = topRight;
            int secondRowY = DrawMath.offsetY(cellY, resHeight, 20, 30);
            short[] bottomLeft = new short[4];
            bottomLeft[0] = cellLeft;
            short cellBottom = bottomLeft[1] = (short) secondRowY;
            bottomLeft[2] = cellWidth;
            bottomLeft[3] = cellHeight;
            AutoConfigPage.optionRectBottomLeft = bottomLeft;
            optionRectBottomRight = new short[]{cellRight, cellBottom, cellWidth, cellHeight};
            // the page's input (handleConfigInput) hit-tests these rects as buttonRect0-8: the switch,
            // record and return buttons of the bottom row, the two arrows (the first tech, the techs
            // not raised), then the option cells (extraFlagA 0/1, extraFlagB 0/1) (inferred)
            buttonRect0 = buildLeftRect;
            buttonRect1 = buildMiddleRect;
            buttonRect2 = buildRightRect;
            buttonRect3 = buildUpperRect;
            buttonRect4 = buildLowerRect;
            buttonRect5 = optionRectTopLeft;
            buttonRect6 = optionRectTopRight;
            buttonRect7 = optionRectBottomLeft;
            buttonRect8 = optionRectBottomRight;
            // and the switch (saveVipItemSetting) sends the list, its marks and options under these names
            filterIdsB = buildIds;
            levelKeys = buildNames;
            entryFlags = buildMarks;
            selectedIndex = buildIndex;
            extraFlagA = optionA;
            extraFlagB = optionB;
            // the tech chooser (handleConfigInput's button 3, updateVipMenu's page 4 sub-state 4) and
            // the list of techs not raised (button 4, sub-state 5) read the list under these names
            autoBuildFlag = buildCount;
            techCount = buildCount;
            techNames = buildNames;
            techIds = buildIds;
            techSelected = buildMarks;
            chosenTechIndex = buildIndex;
            chosenTechName = buildName;
            chosenTechCount = markedBuildCount;
            pressedOption = -1;
            focusIndex = 0;
            DrawHelper.busy = false;
        } else if (kind == 9) {
            // Kind 9, auto help army (subPage 6): the switch state and the currency option, 0
            // meaning the first choice.
            byte state = BaseIO.readByte(stream);
            autoHelpOn = BaseIO.readByte(stream) == 0;
            // the page (runAutoHelpArmy) and its save read it as autoSkipEnabled
            autoSkipEnabled = autoHelpOn;
            short settingIndex = indexOf((short) 9, settingKinds);
            settingStates[settingIndex] = state;
            AutoConfigPage.pageState = 1;
            subPage = 6;
            String[] names = {"autohelp_open", "autohelp_record", "autohelp_return"};
            ButtonDrawer.createGroup("autohelparmy", true);
            ButtonDrawer.clearList("autohelparmy");
            ButtonDrawer.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonDrawer.placeButton("autohelparmy", names[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = GameDialogUi.panelRect;
            short left = bounds[0];
            ButtonDrawer.placeButton("autohelparmy", recordName, layout.Align.center(bounds[2], buttonWidth, 2, left), GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[2], buttonWidth, buttonHeight);
            String returnName = names[2];
            short[] frame = GameDialogUi.panelRect;
            ButtonDrawer.placeButton("autohelparmy", returnName, frame[0] + frame[2] - buttonWidth, GameDialogUi.bottomY);
            focusIndex = 0;
            DrawHelper.busy = false;
        } else if (kind == 8) {
            // Kind 8, the sweep (subPage 5): the switch state, two counts, a time, a mode byte and
            // the records, each a time and two shorts. AttackPanel.initAttack opens its page as
            // type 100.
            byte state = BaseIO.readByte(stream);
            recordTotal = BaseIO.readInt(stream);
            recordLimit = BaseIO.readInt(stream);
            AutoConfigPage.recordStamp = BaseIO.readLong(stream);
            recordMode = BaseIO.readByte(stream);
            byte recordCount = BaseIO.readByte(stream);
            short settingIndex = indexOf((short) 8, settingKinds);
            settingStates[settingIndex] = state;
            // With a count of 0 or less, no record arrays are replaced. Whatever recordTimes held
            // before is what gets passed to AttackPanel.initAttack below.
            if (recordCount > 0) {
                recordTimes = new long[recordCount];
                recordFirstValues = new short[recordCount];
                recordSecondValues = new short[recordCount];
                for (int index = 0; index < recordCount; index++) {
                    recordTimes[index] = BaseIO.readLong(stream);
                    recordFirstValues[index] = BaseIO.readShort(stream);
                    recordSecondValues[index] = BaseIO.readShort(stream);
                }
            }
            recordSettingIndex = indexOf((short) 8, settingKinds);
            AttackPanel.initAttack(recordTimes, 100, recordTotal, recordLimit, AutoConfigPage.recordStamp, recordMode);
            AutoConfigPage.pageState = 1;
            subPage = 5;
            recordScroll = 0;
            DrawHelper.busy = false;
        } else if (kind == 10) {
            // Kind 10, auto pass (subPage 8): read as for kind 8 but with one trailing byte, and
            // opened as type 101.
            byte state = BaseIO.readByte(stream);
            recordTotal = BaseIO.readInt(stream);
            recordLimit = BaseIO.readInt(stream);
            AutoConfigPage.recordStamp = BaseIO.readLong(stream);
            recordMode = BaseIO.readByte(stream);
            byte recordCount = BaseIO.readByte(stream);
            short settingIndex = indexOf((short) 10, settingKinds);
            settingStates[settingIndex] = state;
            if (recordCount > 0) {
                recordTimes = new long[recordCount];
                recordFirstValues = new short[recordCount];
                recordSecondValues = new short[recordCount];
                for (int index = 0; index < recordCount; index++) {
                    recordTimes[index] = BaseIO.readLong(stream);
                    recordFirstValues[index] = BaseIO.readShort(stream);
                    recordSecondValues[index] = BaseIO.readShort(stream);
                }
            }
            extraRecordFlag = BaseIO.readByte(stream);
            helpMode = extraRecordFlag;
            recordSettingIndex = indexOf((short) 10, settingKinds);
            AttackPanel.initAttack(recordTimes, 101, recordTotal, recordLimit, AutoConfigPage.recordStamp, recordMode);
            AutoConfigPage.pageState = 1;
            subPage = 8;
            DrawHelper.busy = false;
        } else if (kind == 13) {
            // Kind 13, auto persuade (subPage 9): the switch state, the value and the currency
            // option.
            byte state = BaseIO.readByte(stream);
            short capValue = BaseIO.readShort(stream);
            byte option = BaseIO.readByte(stream);
            short settingIndex = indexOf((short) 13, settingKinds);
            settingStates[settingIndex] = state;
            autoCapValue = capValue;
            autoCapOn = option == 0;
            // the page (runAutoCap, drawAutoCapPanel) and its save read them as capDuration and altFlag
            capDuration = autoCapValue;
            altFlag = autoCapOn;
            AutoConfigPage.pageState = 1;
            subPage = 9;
            String[] names = {"autocap_open", "autocap_record", "autocap_return"};
            ButtonDrawer.createGroup("autocap", true);
            ButtonDrawer.clearList("autocap");
            ButtonDrawer.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonDrawer.placeButton("autocap", names[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = GameDialogUi.panelRect;
            short left = bounds[0];
            ButtonDrawer.placeButton("autocap", recordName, layout.Align.center(bounds[2], buttonWidth, 2, left), GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[2], buttonWidth, buttonHeight);
            String returnName = names[2];
            short[] frame = GameDialogUi.panelRect;
            ButtonDrawer.placeButton("autocap", returnName, frame[0] + frame[2] - buttonWidth, GameDialogUi.bottomY);
            int labelX = GameDialogUi.panelRect[0] + 10;
            int inputX = valneRen.data.DrawUtil.textEndX(capLabel, labelX, 5);
            int rowY = GameDialogUi.panelRect[4] + 10;
            // The value box starts 5 after capLabel's text, is as wide as four digits plus 20, and
            // is centred on the first row.
            capInputRect = new short[]{(short) inputX, (short) ((BasePaint.getFontHeight() - DrawHelper.imageHeight(11)) / 2 + rowY),
                    (short) (BasePaint.getStringWidth("8888") + 20), (short) DrawHelper.imageHeight(11)};
            // runAutoCap and drawAutoCapPanel take the input box as applyRect
            applyRect = capInputRect;
            focusIndex = 0;
            BaseInput.clearText("autocap_inputtext");
            BaseInput.clearState();
            DrawHelper.busy = false;
        } else if (kind == 14) {
            // Kind 14, auto rescue (subPage 10): the switch state and the currency option.
            byte state = BaseIO.readByte(stream);
            byte option = BaseIO.readByte(stream);
            short settingIndex = indexOf((short) 14, settingKinds);
            settingStates[settingIndex] = state;
            autoSaveOn = option == 0;
            // the page's option taps (updateAutoSave) choose it as autoSaveMoneyUseSilver
            autoSaveMoneyUseSilver = autoSaveOn;
            AutoConfigPage.pageState = 1;
            subPage = 10;
            String[] names = {"autosave_open", "autosave_record", "autosave_return"};
            ButtonDrawer.createGroup("autosave", true);
            ButtonDrawer.clearList("autosave");
            ButtonDrawer.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonDrawer.placeButton("autosave", names[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = GameDialogUi.panelRect;
            short left = bounds[0];
            ButtonDrawer.placeButton("autosave", recordName, layout.Align.center(bounds[2], buttonWidth, 2, left), GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[2], buttonWidth, buttonHeight);
            String returnName = names[2];
            short[] frame = GameDialogUi.panelRect;
            ButtonDrawer.placeButton("autosave", returnName, frame[0] + frame[2] - buttonWidth, GameDialogUi.bottomY);
            focusIndex = 0;
            DrawHelper.busy = false;
        } else if (kind == 18) {
            // Kind 18, auto donate (subPage 11): only the switch state.
            byte state = BaseIO.readByte(stream);
            short settingIndex = indexOf((short) 18, settingKinds);
            settingStates[settingIndex] = state;
            AutoConfigPage.pageState = 1;
            subPage = 11;
            DrawHelper.busy = false;
            String[] names = {"autoDonate_open", "autoDonate_record", "autoDonate_return"};
            ButtonDrawer.createGroup("autoDonate", true);
            ButtonDrawer.clearList("autoDonate");
            ButtonDrawer.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonDrawer.placeButton("autoDonate", names[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = GameDialogUi.panelRect;
            short left = bounds[0];
            ButtonDrawer.placeButton("autoDonate", recordName, layout.Align.center(bounds[2], buttonWidth, 2, left), GameDialogUi.bottomY);
            ButtonDrawer.setButtonSize(names[2], buttonWidth, buttonHeight);
            String returnName = names[2];
            short[] frame = GameDialogUi.panelRect;
            ButtonDrawer.placeButton("autoDonate", returnName, frame[0] + frame[2] - buttonWidth, GameDialogUi.bottomY);
            donateFocus = 0;
        } else if (kind == 20) {
            // Kind 20, captives (subPage 12): the switch state, then for each entry a title, a
            // lower bound, an upper bound, a switch and the current value.
            byte state = BaseIO.readByte(stream);
            short settingIndex = indexOf((short) 20, settingKinds);
            settingStates[settingIndex] = state;
            byte entryCount = BaseIO.readByte(stream);
            byte[] flags = new byte[entryCount];
            String[] titles = new String[entryCount];
            short[] currentValues = new short[entryCount];
            short[] minValues = new short[entryCount];
            short[] maxValues = new short[entryCount];
            short[] switches = new short[entryCount];
            for (int index = 0; index < entryCount; index++) {
                flags[index] = 0;
                titles[index] = BaseIO.readUTF(stream);
                minValues[index] = BaseIO.readShort(stream);
                maxValues[index] = BaseIO.readShort(stream);
                int switchedOn = BaseIO.readBoolean(stream) ? 1 : 0;
                currentValues[index] = BaseIO.readShort(stream);
                switches[index] = (short) switchedOn;
            }
            AutoConfigPage.pageState = 1;
            subPage = 12;
            // Here each entry's switch becomes its check mark (filterFlags) and its current value
            // its count, while the all-zero flags only set how many rows there are.
            initVipLayout(flags, titles, currentValues, minValues, maxValues, switches);
            DrawHelper.busy = false;
        }
        // The kinds laid out above are the function pages, which the menu runs and draws as
        // menuState 1 (subPage chosen above): the page opens once its reply is in.
        if (pageState == 1) {
            menuState = 1;
        }
    }

	/**
	 * Ids of the locked functions (the extra privilege ids); a grid cell whose id is here is drawn
	 * darkened with its level label.
	 */
	public static short[] levelThresholds;

	/**
	 * Level each locked function needs, index-matched to levelThresholds.
	 */
	public static short[] vipLevelLabels;

	public static int vipKindCount;

	/**
	 * Width that cell names and level labels are aligned in.
	 */
	public static int cellTextWidth;

	public static int counterI;

	/**
	 * Function id of each grid cell, in grid order.
	 */
	public static short[] cellTypes;

	public static short[] curLevelBounds;

	public static short[] nextLevelBounds;

	public static String[] curLevelDescLines;

	public static String[] nextLevelDescLines;

	public static String curLevelText;

	/**
	 * Check box rect of each captive row; a tap toggles the row's mark.
	 */
	public static int[][] clickRects;

	/**
	 * Decrease icon rect of each captive row.
	 */
	public static int[][] protectIconRectsA;

	/**
	 * Increase arrow rect of each captive row.
	 */
	public static int[][] downRects;

	/**
	 * Count box rect of each captive row; the count is centred in its width.
	 */
	public static int[][] protectTextRects;

	/**
	 * Count of each captive row, kept between minCounts and maxCounts by the icons.
	 */
	public static short[] counts;

	/**
	 * Header box of the VIP page, where the badge and progress bar are drawn.
	 */
	public static short[] buttonRects;

	public static short[] actionPos;

	/**
	 * Check mark per captive row, 1 for checked; the switch needs at least one.
	 */
	public static short[] filterFlags;

	/**
	 * Title of each captive row, drawn right of its check box.
	 */
	public static String[] protectNames;

	/**
	 * Currency choice of the timed loyalty page, true for the first option.
	 */
	public static boolean autoAddHonestOn;

	/**
	 * Index of the tech raised first, whose id saveVipItemSetting sends for function 7.
	 */
	public static int selectedIndex;

	public static int[] protectIds;

	public static String pageTitle;

	/**
	 * State of updateDonate's request, one of the REQUEST_ values.
	 */
	public static int donateCount;

	public static int scrollOffset;

	public static byte dirtyFlags;

	public static long timeStamp; // 上次更新时间

	public static int colGap;

	public static long remainingTime; //  带更新倒计时

	public static int[] extraItemIds;

	public static long progressMax; // 进度

	/**
	 * Upper bound of each captive row's count.
	 */
	public static short[] maxCounts;

	public static int hitIndex;

	/**
	 * Button group drawVipPanel draws as the page's menu: the buy and return buttons.
	 */
	public static String currentLayout;

	/**
	 * Colours of the VIP page; entries 0, 3 and 5 are read.
	 */
	public static int[] cellIds;

	public static String infoPrefix;

	public static String protectName;

	public static long tickInterval;

	/**
	 * Group of the captive page's buttons, drawn by drawProtectPanel.
	 */
	public static String protectTitle;

	public static String helpText;

	/**
	 * Draws the auto donate page (subPage 11): the frame, the switch (image 5 off, 10 on, for
	 * function 18), the record and return buttons at the positions laid out for autoDonate, and
	 * the page's text. Then, by updateDonate's state, it draws an overlay while a reply is awaited
	 * (states 1 and 2) or the record list (state 3).
	 */
	public static void drawDonatePanel() {
		GameDialogUi.drawMessageFrameIcon((short) 12130);
		short[] panel = GameDialogUi.panelRect;
		DrawHelper.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
		short toggleIndex = indexOf((short) 18, levelIndexes);
		// The switch image follows function 18's state.
		if (toggleStates[toggleIndex] == 0) {
			DrawHelper.drawButton(40, AutoSettingsStore.Layout.getRects("autoDonate")[0][0], AutoSettingsStore.Layout.getRects("autoDonate")[0][1], buttonColors[5],
					BaseInput.isPointAction(1, AutoSettingsStore.Layout.getRects("autoDonate")[0][0], AutoSettingsStore.Layout.getRects("autoDonate")[0][1], touchX, touchY) ? 2 : 0);
		} else {
			DrawHelper.drawButton(40, AutoSettingsStore.Layout.getRects("autoDonate")[0][0], AutoSettingsStore.Layout.getRects("autoDonate")[0][1], buttonColors[10],
					BaseInput.isPointAction(1, AutoSettingsStore.Layout.getRects("autoDonate")[0][0], AutoSettingsStore.Layout.getRects("autoDonate")[0][1], touchX, touchY) ? 2 : 0);
		}
		DrawHelper.drawButton(40, AutoSettingsStore.Layout.getRects("autoDonate")[1][0], AutoSettingsStore.Layout.getRects("autoDonate")[1][1], buttonColors[4],
				BaseInput.isPointAction(1, AutoSettingsStore.Layout.getRects("autoDonate")[1][0], AutoSettingsStore.Layout.getRects("autoDonate")[1][1], touchX, touchY) ? 2 : 0);
		DrawHelper.drawButton(40, AutoSettingsStore.Layout.getRects("autoDonate")[2][0], AutoSettingsStore.Layout.getRects("autoDonate")[2][1], buttonColors[7],
				BaseInput.isPointAction(1, AutoSettingsStore.Layout.getRects("autoDonate")[2][0], AutoSettingsStore.Layout.getRects("autoDonate")[2][1], touchX, touchY) ? 2 : 0);

		String a;
		a = CityBattleScreen.localize(2805, "di_自动捐献说明", null);
		BasePaint.setColor(65535);
		BasePaint.drawString(a, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 0);
		if (donateCount == 1) {
			DrawHelper.drawOverlay(8321219);
		} else {
			if (donateCount == 2) {
				DrawHelper.drawOverlay(8321219);
			} else {
				if (donateCount == 3) {
					drawRecordList();
				}
			}
		}
	}

	/**
	 * Draws the captive page (subPage 12) in the VIP page's frame (panelRect): the title centred
	 * on it, then for each row the check box and its mark, the name 5 right of the box, the
	 * decrease icon, the count and the increase arrow, all at the rects that initVipLayout
	 * computed.
	 */
	public static void drawProtectPanel() {
		GameDialogUi.drawMessageFrameIcon((short) 12598);
		AutoSettingsStore.Layout.drawLayout(protectTitle);
		int i = panelRect[0];
		int i2 = panelRect[1];
		int i3 = panelRect[2];
		int i4 = panelRect[3];
		DrawHelper.drawFrame(5, i, i2, i3, i4);
		// the frame fills the page's whole rect: its two buttons drawn again over it
		AutoSettingsStore.Layout.drawLayout(protectTitle);
		BasePaint.setColor(GameDialogUi.colors[0]);
		String text = CityBattleScreen.localize(3089, "di_俘虏设置品质", null);
		AppCore.TextMetrics.drawStringCenteredY(i4, 2, i2, text, AppCore.TextMetrics.alignX(text, i3, 2, i), 0);
		BasePaint.setColor(GameDialogUi.colors[1]);
		// Rows are drawn only as far as clickRects goes, so a page without rows draws none.
		int n = clickRects == null ? 0 : clickRects.length;
		for (int i5 = 0; i5 < n; i5++) {
			int[] clickRect = clickRects[i5];
			int clickRectX = clickRect[0];
			int clickRectY = clickRect[1];
			int clickRectW = clickRect[2];
			int clickRectH = clickRect[3];
			BaseRes.drawPng(8551, clickRectX, clickRectY, 0);
			if (filterFlags[i5] == 1) {
				BaseRes.drawPng(8552, clickRectX, clickRectY, 0);
			}
			int recX = clickRectX + clickRectW + 5;
			// The name is centred on the box's height.
			int recY = LayoutMath.centerTextY(clickRectH, 2, clickRectY);
			BasePaint.drawString(protectNames[i5], recX, recY, 0);

			int iconX = protectIconRectsA[i5][0];
			int iconY = protectIconRectsA[i5][1];
			int arrowX = downRects[i5][0];
			int arrowY = downRects[i5][1];

			BaseRes.drawPng(10251, iconX, iconY, 2);
			BaseRes.drawPng(10251, arrowX, arrowY, 0);

			String itemCountText = android.support.v13.app.a_2.m(TextUtil2.newBox(5, protectTextRects[i5][0], protectTextRects[i5][1],
					protectTextRects[i5][2], protectTextRects[i5][3]), counts[i5], "");
			int tx = protectTextRects[i5][0];
			int ty = protectTextRects[i5][2];
			// The count is centred in the count box's width.
			BasePaint.drawString(itemCountText, AppCore.TextMetrics.alignX(itemCountText, ty, 2, tx), protectTextRects[i5][1], 0);
		}
	}

	/** The status the VIP page was opened over (the mall's), and whether a function page covered more than its frame. */
	static int openedOver;

	static boolean pageOverFrame;

	/**
	 * The function pages (menuState 1) and the recharge page (2) draw past the VIP page's frame, and
	 * the VIP page draws only its frame: once they close, the page it was opened over is drawn again
	 * under the mask its opening's wait box left, as on the first opening.
	 */
	static void redrawOpenedOver() {
		// While any page is over the frame, the flag is set so that closing it triggers a redraw.
		if (menuState != 0) {
			pageOverFrame = true;
			return;
		}
		// The page under is redrawn once per closing, and only when one was recorded.
		if (!pageOverFrame || openedOver == 0) {
			return;
		}
		pageOverFrame = false;
		PageMain.drawUnder(openedOver, 83);
		GameDialogUi.dimBackground();
	}

	/**
	 * Draws the VIP page each frame. It draws the page under it when a function page has just
	 * closed, the header box with the badge, the countdown and the progress bar, the tab bar, and
	 * then the grid or the level texts by mode. Finally it draws the open function page (menuState
	 * 1) or the recharge page (menuState 2) over everything.
	 */
	public static void drawVipPanel() {
		redrawOpenedOver();
		int[] clip = BasePaint.getClip();
		BasePaint.setClip(buttonRects[0], buttonRects[1], buttonRects[2], buttonRects[3]);
		BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
		// the header box (badge, upgrade hint, progress bar) is drawn as the grid's box, down to it, so
		// the page it was opened from (the mall's tab row and goods) does not show through
		DrawHelper.drawFrame(7, buttonRects[0], buttonRects[1], buttonRects[2], contentRect[1] - buttonRects[1]);

		// The buy and return buttons of vipButtonGroup.
		CityBattleScreen.drawMenu(currentLayout, true, true);

		BasePaint.setColor(cellIds[0]);

		int picVipWidth = BaseRes.getResWidth(1032, 0);

		// When tab is 0 or less, a plain badge is drawn with pageTitle; otherwise badge 1029 is
		// drawn with tab's digits cut from image 1030, a strip of ten equal cells.
		if (tab <= 0) {
			// 显示VIP
			BaseRes.drawPng(1032, buttonRects[0] + 10, buttonRects[1], 0);
			DrawHelper.drawOutlineString(pageTitle, buttonRects[0] + picVipWidth + 30, buttonRects[1] + 7, 1125928, 10452794, 0);
		} else {
			int vipTabW = BaseRes.getResWidth(1029, 0);
			int vipTabH = BaseRes.getResHeight(1029, 0);
			int tabCellW = BaseRes.getResWidth(1030, 0) / 10;
			int tabCellH = BaseRes.getResHeight(1030, 0);
			int tabY = buttonRects[1];
			int tabX = DrawMath.alignRes(1029, 0, BaseRes.getResWidth(
					1032, 0), 2, buttonRects[0] + 10);
			BaseRes.drawPng(1029, tabX - 15, tabY + 5, 0);
			// For two digits, such as 12, the tens cell 1 and the ones cell 2 are copied from the
			// strip side by side.
			if (tab > 9) {
				tabX = tabX + 15;
				BaseRes.drawPng(1030, tabX + vipTabW - tabCellW * 2,
						tabY + vipTabH - tabCellH, tab / 10 * tabCellW, 0, tabCellW, tabCellH, 0,
						true);
				BaseRes.drawPng(1030, tabX + vipTabW - tabCellW,
						tabY + vipTabH - tabCellH, tab % 10 * tabCellW, 0, tabCellW, tabCellH, 0, true);
			} else {
				BaseRes.drawPng(1030, tabX + vipTabW - tabCellW,
						tabY + vipTabH - tabCellH, tabCellW * tab, 0, tabCellW, tabCellH, 0, true);
			}

			DrawHelper.drawOutlineString(pageTitle, buttonRects[0] + picVipWidth + 30, buttonRects[1] + 7, 1125928, 10452794, 0);
		}

		// 体验VIP及其倒计时
		if (dirtyFlags > 0 || dirtyFlags > tab) {
			String textVip = android.support.v13.app.a_2.m(
					android.support.v13.app.a_2.p(CityBattleScreen.localize(3112, "di_VIP", null)),
					dirtyFlags, "体验:");
			DrawHelper.drawOutlineString(textVip, actionPos[0] + 480, actionPos[1], 1125928, 10452794, 0);
			long curTime = PageMain.getCurTime();
			if (curTime - timeStamp > 1000L) {
				timeStamp = PageMain.getCurTime();
				remainingTime = remainingTime - 1000L;// 计时完再刷新页面
			}
			if (remainingTime <= 0L) {
				NetRequest.sendRequest("vipmaininfo", "vipmaininfo", "vipmaininfo", (short) 25120);
			} else {
				long timeText = remainingTime / 1000L;          // 转秒
				int timeX = actionPos[0] + 490;
				DrawHelper.drawCountdown(timeText, 6,
						BasePaint.getStringWidth(android.support.v13.app.a_2.p("VIP").append(dirtyFlags)
								.append("体验:").toString()) + timeX, actionPos[1] + 5);
			}
		}

		/**
		 * 进度条
		 */
		int y2 = buttonRects[1] + buttonRects[3] - 15;
		// The bar fills by lastTime over progressMax: a bar 300 wide at 50 of 200 fills 75.
		// Without a positive maximum, or once lastTime reaches it, the bar is drawn full with the
		// marker at its end.
		if (lastTime < progressMax && progressMax > 0L) {
			android.support.v13.app.a_2.s(1054, 0, 2, y2, 1054, AppCore.TextMetrics.alignResX(1054, 0, screenWidth, 2), 0);
			BaseRes.drawPng(1055, AppCore.TextMetrics.alignResX(1055, 0, screenWidth, 2), y2 - BaseRes.getResHeight(1055, 0) / 2, 0, 0, (int) (BaseRes.getResWidth(1055, 0) * lastTime / progressMax), BaseRes.getResHeight(1055, 0), 0, true);

			android.support.v13.app.a_2.s(1056, 0, 2, y2, 1056, DrawMath.alignRes(1054, 0, screenWidth, 2, -5), 0);

			android.support.v13.app.a_2.s(1056, 0, 2, y2, 1056, ResLayout.resWidthOffset(1056, 0, (BaseRes.getResWidth(1054, 0) + screenWidth) / 2, 5), 2);

			long barX = AppCore.TextMetrics.alignResX(1055, 0, screenWidth, 2);
			android.support.v13.app.a_2.s(1057, 0, 2, y2, 1057, (int) (BaseRes.getResWidth(1055, 0) * lastTime / progressMax + barX - BaseRes.getResWidth(1057, 0) / 2), 0);
		} else {
			android.support.v13.app.a_2.s(1054, 0, 2, y2, 1054, AppCore.TextMetrics.alignResX(1054, 0, screenWidth, 2), 0);
			BaseRes.drawPng(1055, AppCore.TextMetrics.alignResX(1055, 0, screenWidth, 2), y2 - BaseRes.getResHeight(1055, 0) / 2, 0, 0, BaseRes.getResWidth(1055, 0), BaseRes.getResHeight(1055, 0), 0, true);

			android.support.v13.app.a_2.s(1056, 0, 2, y2, 1056, DrawMath.alignRes(1054, 0, screenWidth, 2, -5), 0);

			android.support.v13.app.a_2.s(1056, 0, 2, y2, 1056, ResLayout.resWidthOffset(1056, 0, (BaseRes.getResWidth(1054, 0) + screenWidth) / 2, 5), 2);

			int barX = AppCore.TextMetrics.alignResX(1055, 0, screenWidth, 2);
			android.support.v13.app.a_2.s(1057, 0, 2, y2, 1057, LayoutMath.anchorResX(1057, 0, 2, BaseRes.getResWidth(1055, 0) + barX), 0);
		}
		// 进度数字：当前值 / 上限
		int drawnA = DrawHelper.drawNumber(11, (int) lastTime, -1, screenWidth, y2 - BaseRes.getResHeight(1054, 0) / 2, false);
		DrawHelper.drawNumber(11, (int) lastTime, -1, screenWidth / 2 - drawnA, y2 - BaseRes.getResHeight(1054, 0) / 2, true);
		int drawnB = DrawHelper.drawSymbol(11, 11, screenWidth / 2, y2 - BaseRes.getResHeight(1054, 0) / 2);
		if (progressMax == 0L) {
			DrawHelper.drawNumber(11, (int) lastTime, -1, screenWidth / 2 + drawnB, y2 - BaseRes.getResHeight(1054, 0) / 2, true);
		} else {
			DrawHelper.drawNumber(11, (int) progressMax, -1, screenWidth / 2 + drawnB, y2 - BaseRes.getResHeight(1054, 0) / 2, true);
		}

		CityBattleScreen.drawTabs("VIP_Lable_Menu");

		switch (mode) {
			case 0:
				DrawHelper.drawFrame(7, anchorPos[0], anchorPos[1], anchorPos[2], anchorPos[3]);
				// the tab row stands 5 above the grid's frame and the frame covered it: the tabs
				// again over the frame, under the grid's cells (which start below the tab row)
				CityBattleScreen.drawTabs("VIP_Lable_Menu");
				// The pager is drawn only when the functions fill more than one page.
				if (counterI > gridCols * gridRows) {
					BaseRes.drawPng(246,
							AutoSettingsStore.Layout.getX(infoPrefix, infoPrefix + "name0"),
							AutoSettingsStore.Layout.getY(infoPrefix, infoPrefix + "name0"), 0);

					BaseRes.drawPng(7997,
							AutoSettingsStore.Layout.getX(infoPrefix, infoPrefix + "name1"),
							AutoSettingsStore.Layout.getY(infoPrefix, infoPrefix + "name1"), 1);

					BaseRes.drawPng(245,
							AutoSettingsStore.Layout.getX(infoPrefix, infoPrefix + "name2"),
							AutoSettingsStore.Layout.getY(infoPrefix, infoPrefix + "name2"), 2);

					BasePaint.setColor(16777215);
					DrawHelper.drawPageNumber(
							AutoSettingsStore.Layout.getX(infoPrefix, infoPrefix + "name1"),
							AutoSettingsStore.Layout.getY(infoPrefix, infoPrefix + "name1"), 14, curPage, levelLimit);
				}
				String[] keys = new String[currentTotal];
				int cellW = BaseRes.getResWidth(8087, 0);
				int stringH = hitIndex;

				// Only the cells of the shown page are drawn, and each cell looks its function up
				// in the table by id.
				for (int i = 0; i < currentTotal; i++) {
					keys[i] = curKey + "name" + i;
					BaseRes.drawPng(8087,
							AutoSettingsStore.Layout.getX(curKey, keys[i]),
							AutoSettingsStore.Layout.getY(curKey, keys[i]), 0);

					int cellIndex = i + (curPage - 1) * count;
					// a page is the grid's cells as layoutItemGrid laid them out and the input maps
					// them (gridCols * gridRows): the static count is also written by other layouts
					cellIndex = i + (curPage - 1) * gridCols * gridRows;
					short itemIndex = indexOf(cellTypes[cellIndex], cellCosts);
					if (itemIndex != -1) {
						// A positive id draws the function's icon centred 5 below the cell's top;
						// any other id draws image 8195.
						if (cellTypes[cellIndex] > 0) {
							int addNum = BaseRes.getResWidth(cellBounds[itemIndex], 0);
							int itemW = AutoSettingsStore.Layout.getWidth(keys[i]);
							BaseRes.drawPng(cellBounds[itemIndex],
									AppCore.TextMetrics.alignX(itemW, addNum, 2,
											AutoSettingsStore.Layout.getX(curKey, keys[i])),
									AutoSettingsStore.Layout.getY(curKey, keys[i]) + 5, 0);
						} else {
							BaseRes.drawPng(8195,
									AutoSettingsStore.Layout.getX(curKey, keys[i]) + 5,
									AutoSettingsStore.Layout.getY(curKey, keys[i]) + 5, 0);
						}

						int itemY = cellH - BaseRes.getResHeight(8195, 0) - 5;

						short levelIndex = indexOf(cellTypes[cellIndex], levelThresholds);
						if (levelIndex >= 0) {
							// Names as wide as the cell or wider scroll in a marquee keyed by the
							// cell index; shorter names are centred.
							if (BasePaint.getStringWidth(itemNames[itemIndex]) >= cellW) {
								String vipName = android.support.v13.app.a_2.e("VIPNAME", i);
								AutoSettingsStore.Layout.drawMarquee(vipName, itemNames[itemIndex],
										AutoSettingsStore.Layout.getX(curKey, keys[i]),
										AutoSettingsStore.Layout.getY(curKey, keys[i]) + cellH
												- (stringH + itemY) / 2, cellW,
										true, 14408667);
							} else {
								BasePaint.setColor(14408667);
								BasePaint.drawString(itemNames[itemIndex],
										AppCore.TextMetrics.alignX(itemNames[itemIndex], cellTextWidth, 2, AutoSettingsStore.Layout.getX(curKey, keys[i])),
										AutoSettingsStore.Layout.getY(curKey, keys[i]) + cellH - (stringH + itemY) / 2, 0);
							}

							// Locked cells are darkened with an alpha of 60 and labelled at the
							// bottom right with the level they need.
							BasePaint.fillAlphaRect(0, 60, AutoSettingsStore.Layout.getX(curKey, keys[i]),
									AutoSettingsStore.Layout.getY(curKey, keys[i]),
									BaseRes.getResWidth(8087, 0), BaseRes.getResHeight(8087, 0));
							BasePaint.setColor(16777215);// 白色
							String btnText = android.support.v13.app.a_2.q(CityBattleScreen.localize(3112, "di_VIP", null), ".").append(vipLevelLabels[levelIndex]).toString();
							int btnX = cellTextWidth - BasePaint.getStringWidth(btnText) - 6 + AutoSettingsStore.Layout.getX(curKey, keys[i]);
							int btnY = AutoSettingsStore.Layout.getY(curKey, keys[i]) + cellH - itemY - stringH;
							BasePaint.drawString(btnText, btnX, btnY, 0);
						} else {
							if (BasePaint.getStringWidth(itemNames[itemIndex]) >= cellW) {
								String vipName = android.support.v13.app.a_2.e("VIPNAME", i);
								AutoSettingsStore.Layout.drawMarquee(vipName, itemNames[itemIndex],
										AutoSettingsStore.Layout.getX(curKey, keys[i]),
										AutoSettingsStore.Layout.getY(curKey, keys[i]) + cellH
												- (itemY + stringH) / 2, cellW,
										true, 16777215);
							} else {
								BasePaint.setColor(16777215);
								BasePaint.drawString(itemNames[itemIndex],
										AppCore.TextMetrics.alignX(itemNames[itemIndex],
												cellTextWidth, 2, AutoSettingsStore.Layout.getX(curKey, keys[i])),
										AutoSettingsStore.Layout.getY(curKey, keys[i]) + cellH
												- (itemY + stringH) / 2, 0);
							}
						}

						short effectIndex = indexOf(cellTypes[cellIndex], levelIndexes);
						// Open functions whose switch is on play an animation on their cell.
						if (effectIndex >= 0 && toggleStates[effectIndex] == 1) {
							String sprName = android.support.v13.app.a_2.e("vipItemOpen_showEffect", i);
							BaseRes.newSprite(sprName, 8710,
									AutoSettingsStore.Layout.getX(curKey, keys[i]) + 34,
									AutoSettingsStore.Layout.getY(curKey, keys[i]) + 33);
							BaseRes.playSprite(sprName, 0, -1);
							BaseRes.runSprite(sprName);
							BaseRes.drawSprite(sprName, 0);
						}
					}
				}
				break;
			case 1:
				// the levels' panels stand in the grid's box: drawn as on the grid tab, the tabs over it,
				// so the page under (drawn again on a tab change) does not show between them
				DrawHelper.drawFrame(7, anchorPos[0], anchorPos[1], anchorPos[2], anchorPos[3]);
				CityBattleScreen.drawTabs("VIP_Lable_Menu");
				int curX = curLevelBounds[0];
				int curY = curLevelBounds[1] + 2;
				int[] curClip = BasePaint.getClip();
				BasePaint.setClip(curLevelBounds[0], curLevelBounds[1], curLevelBounds[2], curLevelBounds[3] + 2);// 裁剪区域
				GameDialogUi.drawClippedFrame(curLevelBounds[0], curLevelBounds[1], curLevelBounds[2], curLevelBounds[3]); // 画框

				AutoSettingsStore.Layout.drawScrollBar("infoPanel_vip_curLevelDes", curLevelBounds[0] + curLevelBounds[2] - 22, curLevelBounds[1] + 5, curLevelBounds[3] - 10);
				// The text starts above the panel by the scrolled height (the scroll offset less
				// 10), so scrolling moves it up under the clip.
				int hideH = AutoSettingsStore.Layout.getScrollInfo("infoPanel_vip_curLevelDes")[5] - 10;
				int curTextY = curY - hideH; // 此时框顶坐标 - 隐藏的高度 就是正常的文字位置
				BasePaint.setColor(cellIds[5]);
				BasePaint.setColor(65535);
				int drawnY = BasePaint.drawStringRect(curLevelText, curX + 5, curTextY, curX + 5, curY, curLevelBounds[2] - 30, curLevelBounds[3] - BasePaint.getFontHeight());

				for (int i = 0; i < curLevelDescLines.length; i++) {
					drawnY = BasePaint.drawStringRect(curLevelDescLines[i], curX + 5, drawnY, curX + 5, curY,
							curLevelBounds[2] - 30, curLevelBounds[3] - BasePaint.getFontHeight());
				}

				BasePaint.setClip(nextLevelBounds[0], nextLevelBounds[1], nextLevelBounds[2], nextLevelBounds[3] + 2);// 裁剪区域
				GameDialogUi.drawClippedFrame(nextLevelBounds[0], nextLevelBounds[1], nextLevelBounds[2], nextLevelBounds[3]); // 画框

				BasePaint.setColor(cellIds[3]);
				int nextX = nextLevelBounds[0];// 下一级增加
				int nextY = nextLevelBounds[1] + 2;
				AutoSettingsStore.Layout.drawScrollBar("infoPanel_vip_nextLevelDes", nextLevelBounds[0] + nextLevelBounds[2] - 22, nextLevelBounds[1] + 5, nextLevelBounds[3] - 10);
				hideH = AutoSettingsStore.Layout.getScrollInfo("infoPanel_vip_nextLevelDes")[5] - 10;
				int nextTextY = nextY - hideH;
				BasePaint.setColor(65535);
				drawnY = BasePaint.drawStringRect(lastMessage, nextX + 5, nextTextY, nextX + 5, nextY,
						curLevelBounds[2] - 30, curLevelBounds[3] - BasePaint.getFontHeight());
				for (int i = 0; i < nextLevelDescLines.length; i++) {
					drawnY = BasePaint.drawStringRect(nextLevelDescLines[i], nextX + 5, drawnY, nextX + 5, nextY,
							nextLevelBounds[2] - 30, nextLevelBounds[3] - BasePaint.getFontHeight());
				}
				// The clip taken before the panels is restored.
				BasePaint.setClip(curClip[0], curClip[1], curClip[2], curClip[3]);
				break;
		}
		// An auto-function page opened from the menu (menuState 1) is drawn over the VIP page; subPage
		// is the page readAutoConfig chose for the function kind, and subState 2 is its record list.
		if (menuState == 1) {
			if (subState == 2) {
				drawRecordList();
			} else if (subPage == 5 && saveCounter == 1 && phase == 1) {
				// the sweep's bandit filter page, once its settings (25221) have come
				drawHitbanditSet();
			} else if (subPage == 5) {
				// the sweep (kind 8): AttackPanel's expedition page, which updateAutoHitbandit runs
				AttackPanel.drawPanel2();
			} else if (subPage == 8) {
				// auto pass stages (kind 10): AttackPanel's expedition page of type 101, which page 8 runs
				AttackPanel.drawPanel2();
			} else if (subPage == 3 && subState == 3) {
				// the auto affairs' choose-building picker
				drawBuildCmdPanel();
			} else if (subPage == 3) {
				drawAutoAffairsPanel();
			} else if (subPage == 4 && subState == 5) {
				drawItemPanel();
			} else if (subPage == 4 && subState == 4) {
				// the auto research's tech chooser
				drawTechCmdPanel();
			} else if (subPage == 4) {
				drawAutoResearchPanel();
			} else if (subPage == 1) {
				drawOneAddPanel(CityBattleScreen.localize(2523, "di_\u4e00\u952e\u5f81\u6536", null), oneClickTaxHelp,
						"oneaddcollect");
			} else if (subPage == 0) {
				drawOneAddPanel(CityBattleScreen.localize(2522, "di_\u4e00\u952e\u52a0\u5fe0", null), oneAddText,
						"oneaddhonest");
			} else if (subPage == 2) {
				drawAutoPowerPanel();
			} else if (subPage == 6) {
				drawAutoHelpArmyPanel();
			} else if (subPage == 7) {
				drawAutoAddHonestPanel();
			} else if (subPage == 9) {
				drawAutoCapPanel();
			} else if (subPage == 10) {
				drawAutoSavePanel();
			} else if (subPage == 11) {
				drawDonatePanel();
			} else if (subPage == 12) {
				drawProtectPanel();
			}
		}
		// The recharge page that "vipbuy" or too little gold opened (menuState 2) is drawn over it.
		if (menuState == 2) {
			RechargePage.render();
		}
	}

    /**
     * readFlag's results for the bottom row: 0 for the switch, 1 for the record button and 2 for
     * return. The value 0 is also the touch and dialog status that the input methods compare
     * against.
     */
    private static final int BTN_GO = 0;

    private static final int BTN_STOP = 1;

    private static final int BTN_EDIT = 2;

    private static final int TAB_AUTO_HELP = 9;

    /**
     * States of updateDonate's request: idle, waiting for the switch reply, waiting for the record
     * list, and showing the list.
     */
    private static final int REQUEST_NONE = 0;

    private static final int REQUEST_WAIT_SEND = 1;

    private static final int REQUEST_WAIT_RESULT = 2;

    private static final int REQUEST_POLL_RESULT = 3;

    /**
     * Name of the scroll panel of the not-raised tech list.
     */
    private static final String UNUPGRADE_INFO = "UNUPGRADE_SET_INFOPANEL";

    /**
     * Currency choice of the auto persuade page, true for the first option; sent as 0 when true.
     */
    public static boolean altFlag;

    /**
     * Value of the auto persuade page, kept between 40 and 120 when typed in or switched on.
     */
    public static int capDuration;

    /**
     * Currency choice of the auto help army page, true for the first option; sent as 0 when true.
     */
    public static boolean autoSkipEnabled;

    /**
     * Value box of the auto persuade page.
     */
    public static short[] applyRect;

    public static short[] layoutRect;

	public static int counterF0;

	/**
	 * Time the last switch reply arrived. saveVipItemSetting sets it to 0, so a positive value
	 * means the reply to the latest switch is in.
	 */
	public static long vipItemSaveTime;

	public static long retryDeadline;

	/**
	 * Time of the last accepted count step on the captive page; steps closer together than 100 ms
	 * are ignored.
	 */
	public static long lastClickTime;

	/**
	 * Item the pointer last pressed in the not-raised list: 1 for confirm, 2 for return, 10 + n
	 * for cell n, and -1 for none.
	 */
	public static int selectedItem;

	public static byte stateFlag;

    public static int cellStartY;

    public static int[] itemIds2;

    /**
     * Lower bound of each captive row's count; the decrease icon stops at it.
     */
    public static short[] minCounts;

    /**
     * 自动捐献：切换开关后等待联网请求结果
     */
    public static int updateDonate()
    {
        switch(donateCount)
        {
        case REQUEST_NONE:
        {
            // The switch toggles function 18 and waits for its reply, the record button asks for
            // the record list and waits for it, and return closes the page.
            int buttonState = AutoSettingsStore.ButtonDrawer.readFlag("autoDonate");
            int toggleIndex = indexOf((short) 18, levelIndexes);
            if (buttonState == BTN_GO)
            {
                if (toggleStates[toggleIndex] == 1)
                    saveVipItemSetting((short) 18, 0);
                else if (toggleStates[toggleIndex] == 0)
                {
                    saveVipItemSetting((short) 18, 1);
                }
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                DrawHelper.busy = false;
                DrawHelper.waiting = false;
                donateCount = REQUEST_WAIT_SEND;
            }
            else if (buttonState == BTN_STOP)
            {
                saveVipItemRecord((short) 18);
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                DrawHelper.waiting = false;
                DrawHelper.busy = false;
                donateCount = REQUEST_WAIT_RESULT;
            }
            else if (buttonState == BTN_EDIT)
            {
                BaseInput.clearState();
                return 0;
            }
            break;
        }
        case REQUEST_WAIT_SEND:
        {
            // A dialog answer, or a switch reply stamped after the request (vipItemSaveTime,
            // zeroed by saveVipItemSetting), ends the wait.
            if (DrawHelper.pollResult() >= 0)
                donateCount = REQUEST_NONE;
            else if (vipItemSaveTime > 0)
                donateCount = REQUEST_NONE;
            break;
        }
        case REQUEST_WAIT_RESULT:
        {
            if (DrawHelper.pollResult() >= 0)
                donateCount = REQUEST_NONE;
            else if (loadNamesTime > 0)
            {
                resetTimer();
                donateCount = REQUEST_POLL_RESULT;
            }
            break;
        }
        case REQUEST_POLL_RESULT:
        {
            // Leaving the record list returns to idle.
            if (autoAddPowerStatus() == 0)
            {
                donateCount = REQUEST_NONE;
                subState = 0;
            }
            break;
        }
        }
        return -1;
    }

    /**
     * 处理勾选及数量增减按钮
     */
    public static int handleAdjustButtons()
    {
        // Only touch state 0 is handled. Each row's check box toggles its mark, its decrease icon
        // lowers the count to no less than minCounts, and its increase arrow raises it to no more
        // than maxCounts; all three only show a tip while function 20 is on. The first hit ends
        // the frame.
        if (DrawHelper.getStatus() == BTN_GO)
        {
            int count = clickRects == null ? 0 : clickRects.length;
            for (int idx = 0; idx < count; idx++)
            {
                if (BaseInput.isPointAction(1, clickRects[idx][0], clickRects[idx][1], clickRects[idx][2], clickRects[idx][3]))
                {
                    if (toggleStates[selectedIndex2] == 1)
                        DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                    else
                        filterFlags[idx] = (short) (filterFlags[idx] == 0 ? 1 : 0);
                    BaseInput.clearState();
                    return -1;
                }
                if (BaseInput.isPointAction(1, protectIconRectsA[idx][0], protectIconRectsA[idx][1], protectIconRectsA[idx][2], protectIconRectsA[idx][3]))
                {
                    long currentMs = BaseUtil.getCurTime();
                    // Steps are at least 100 ms apart: taps at 1000 and 1050 count once, and one
                    // at 1120 counts again.
                    if (currentMs - lastClickTime > 100)
                    {
                        lastClickTime = currentMs;
                        if (toggleStates[selectedIndex2] == 1)
                            DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        else if (counts[idx] > minCounts[idx])
                            counts[idx]--;
                    }
                    return -1;
                }
                if (BaseInput.isPointAction(1, downRects[idx][0], downRects[idx][1], downRects[idx][2], downRects[idx][3]))
                {
                    long currentMs = BaseUtil.getCurTime();
                    if (currentMs - lastClickTime > 100)
                    {
                        lastClickTime = currentMs;
                        if (toggleStates[selectedIndex2] == 1)
                            DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        else if (counts[idx] < maxCounts[idx])
                            counts[idx]++;
                    }
                    return -1;
                }
            }
            int buttonState = AutoSettingsStore.ButtonDrawer.readFlag(curKey);
            // (curKey is the grid's group; the captive page's buttons are captiveGroup's)
            buttonState = AutoSettingsStore.ButtonDrawer.readFlag(captiveGroup);
            // Button 0 of the captive group (open) returns 1, and the return button returns 0.
            switch(buttonState)
            {
                default:
                    break;
                case 0:
                    return 1;
                case 1:
                    return 0;
            }
        }
        return -1;
    }

    /**
     * 取消升级设置面板的点击处理
     */
    public static int handleUnupgradePanel()
    {
        // A checkNewsReturn result of 0 leaves the list, as its return button does.
        if (GameDialogUi.checkNewsReturn() == BTN_GO)
            return BTN_GO;
        // While a box is pending, its answer is polled and nothing else is read.
        if (DrawHelper.isReady())
        {
            DrawHelper.pollResult();
            return -1;
        }
        AutoSettingsStore.ButtonDrawer.showInfo(UNUPGRADE_INFO);
        int status = DrawHelper.getStatus();
        if (status == 0)
        {
            selectedItem = -1;
            if (BaseInput.isPointerAction(1, detailRect[0], detailRect[1], detailRect[2], detailRect[3]))
            {
                DrawHelper.markRect(detailRect[0], detailRect[1], detailRect[2], detailRect[3]);
                selectedItem = 1;
            }
            else if (BaseInput.isPointerAction(1, detailBounds[0], detailBounds[1], detailBounds[2], detailBounds[3]))
            {
                DrawHelper.markRect(detailBounds[0], detailBounds[1], detailBounds[2], detailBounds[3]);
                selectedItem = 2;
            }
            else
            {
                // The panel's info holds its box in entries 0 to 3 and its scroll offset in entry
                // 5.
                short[] infoRect = AutoSettingsStore.ButtonDrawer.readInfo(UNUPGRADE_INFO);
                short panelLeft = infoRect[0];
                short panelTop = infoRect[1];
                short panelWidth = infoRect[2];
                short panelHeight = infoRect[3];
                short listTop = infoRect[4];
                short listBottom = infoRect[5];
                short listLeft = infoRect[6];
                short listRight = infoRect[7];
                int itemCount = itemIds.length;
                int rows = itemCount / 4 + (itemCount % 4 == 0 ? 0 : 1);
                // 每行4格，格子80x80，行距88
                int gap = (panelWidth - 320) / 5;
                for (int row = 0; row < rows; row++)
                {
                    for (int col = 0; col < 4; col++)
                    {
                        int idx = row * 4 + col;
                        if (idx >= itemCount)
                            break;
                        // Cells sit on the same grid that drawItemPanel draws: a panel 400 wide
                        // gives a gap of (400 - 320) / 5 = 16, and row r starts r * 88 + 8 below
                        // the top, less the scroll.
                        int x = ResLayout.scaledSum(gap, 80, col, panelLeft, gap);
                        int y = row * 88 + panelTop + 8 - listBottom;
                        // Only a cell at least partly inside the panel can be pressed.
                        if (y + 80 > panelTop && y < panelTop + panelHeight && BaseInput.isPointerAction(1, x, y, 80, 80))
                        {
                            DrawHelper.markRect(x, y, 80, 80);
                            // Cells are recorded as 10 + index to keep them apart from the two
                            // buttons.
                            selectedItem = 10 + idx;
                            break;
                        }
                    }
                }
            }
        }
        else if (status == 2)
        {
            int selected = selectedItem;
            if (selected == 1)
                return 1;
            if (selected == 2)
                return 0;
            if (selected >= 10)
            {
                int itemIndex = selected - 10;
                if (itemIndex >= 0)
                    filterValues[itemIndex] = (byte) (1 - filterValues[itemIndex]);
            }
        }
        return -1;
    }

    /**
     * 自动补充诚信：开关及铜钱/黄金选择
     */
    public static int runAutoAddHonest()
    {
        // Bottom row: the switch flips function 12 and closes, the record button asks for the
        // record list, and return closes.
        int buttonState = AutoSettingsStore.ButtonDrawer.readFlag("autoaddhonest");
        selectedIndex2 = indexOf((short) 12, levelIndexes);
        switch(buttonState)
        {
            default:
                break;
            case BTN_GO:
                if (toggleStates[selectedIndex2] == 1)
                {
                    saveVipItemSetting((short) 12, 0);
                    return 0;
                }
                if (toggleStates[selectedIndex2] == 0)
                {
                    saveVipItemSetting((short) 12, 1);
                }
                    return 0;
            case BTN_STOP:
                saveVipItemRecord((short) 12);
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                break;
            case BTN_EDIT:
                return 0;
        }
        // The first option's box sits 50 plus one line below the inner top, where
        // drawAutoAddHonestPanel draws it. A tap there picks it, or shows a tip while the function
        // is on.
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, GameDialogUi.panelRect[4] + 50 + BasePaint.getFontHeight(), 2 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u94dc\u94b1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                autoAddHonestOn = true;
        // A tap on the second option's row picks it, under the same lock.
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, AppCore.TextMetrics.lineY(4, GameDialogUi.panelRect[4] + 50), 2 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u9ec4\u91d1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                autoAddHonestOn = false;
        return -1;
    }

    /**
     * 自动劝降：开关、数值输入(40~120)及铜钱/黄金选择
     */
    public static int runAutoCap()
    {
        int buttonState = AutoSettingsStore.ButtonDrawer.readFlag("autocap");
        selectedIndex2 = indexOf((short) 13, levelIndexes);
        switch(buttonState)
        {
            default:
                break;
            case BTN_GO:
                if (toggleStates[selectedIndex2] == 1)
                {
                    saveVipItemSetting((short) 13, 0);
                    return 0;
                }
                if (toggleStates[selectedIndex2] == 0)
                {
                    // On platform form 3 the value comes from the inline field without limits, so
                    // it is clamped here before switching on: 30 becomes 40 and 200 becomes 120.
                    if (BaseExt.getCurPatForm() == 3)
                    {
                        if (capDuration < 40)
                        {
                            capDuration = 40;
                        }
                        else if (capDuration > 120)
                        {
                            capDuration = 120;
                        }
                    }
                    saveVipItemSetting((short) 13, 1);
                }
                    return 0;
            case BTN_STOP:
                saveVipItemRecord((short) 13);
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                break;
            case BTN_EDIT:
                return 0;
        }
        // On form 3 the inline field shows and supplies the value each frame while the function is
        // off; on other forms a finished text input is read once and clamped.
        if (BaseExt.getCurPatForm() == 3)
        {
            if (toggleStates[selectedIndex2] == 0)
            {
                capDuration = BaseUtil.intValue(BaseInput.getText("autocap_inputtext", capDuration + ""));
                BaseInput.showText(1, "autocap_inputtext", "", capDuration + "", 0, 0, 3, 1, false);
            }
        }
        else
        {
            String inputText = BaseInput.getText("autocap_inputtext");
            if (!inputText.equals(""))
            {
                if (BaseUtil.isDigital(inputText))
                {
                    int num = BaseUtil.intValue(inputText);
                    if (capDuration != num)
                    {
                        // Clamped to 40 to 120: 35 gives 40, 150 gives 120, and 80 stays 80.
                        if (num < 40)
                        {
                            capDuration = 40;
                        }
                        else if (num > 120)
                        {
                            capDuration = 120;
                        }
                        else
                            capDuration = num;
                        BaseInput.clearText("autocap_inputtext");
                        BaseInput.clearState();
                        return -1;
                    }
                }
            }
        }
        // Option rows sit 60 plus one line below the inner top, as drawAutoCapPanel draws them.
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, GameDialogUi.panelRect[4] + 60 + BasePaint.getFontHeight(), 2 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u94dc\u94b1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                altFlag = true;
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, AppCore.TextMetrics.lineY(4, GameDialogUi.panelRect[4] + 60), 2 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u9ec4\u91d1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                altFlag = false;
        // A tap on the value box opens the text input off form 3; while the function is on it only
        // shows a tip.
        if (BaseInput.isPointAction(1, applyRect[0], applyRect[1], applyRect[2], applyRect[3]))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else if (BaseExt.getCurPatForm() != 3)
            {
                BaseInput.showText("autocap_inputtext", CityBattleScreen.localize(2531, "di_\u81ea\u52a8\u529d\u964d", null), capDuration + "", 0, 1, 3, 1, false);
                BaseInput.clearState();
            }
        return -1;
    }

    /**
     * 自动帮助军队：开关及铜钱/黄金选择
     */
    public static int runAutoHelpArmy()
    {
        int buttonState = AutoSettingsStore.ButtonDrawer.readFlag("autohelparmy");
        // Same flow as the timed loyalty page, for function 9, with option rows 40 plus one line
        // below the inner top and 4 more pixels of width.
        selectedIndex2 = indexOf((short) TAB_AUTO_HELP, levelIndexes);
        switch(buttonState)
        {
            default:
                break;
            case BTN_GO:
                if (toggleStates[selectedIndex2] == 1)
                {
                    saveVipItemSetting((short) TAB_AUTO_HELP, 0);
                    return 0;
                }
                if (toggleStates[selectedIndex2] == 0)
                {
                    saveVipItemSetting((short) TAB_AUTO_HELP, 1);
                }
                    return 0;
            case BTN_STOP:
                saveVipItemRecord((short) TAB_AUTO_HELP);
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                break;
            case BTN_EDIT:
                return 0;
        }
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, GameDialogUi.panelRect[4] + 40 + BasePaint.getFontHeight(), 4 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u94dc\u94b1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                autoSkipEnabled = true;
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, AppCore.TextMetrics.lineY(4, GameDialogUi.panelRect[4] + 40), 4 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u9ec4\u91d1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                autoSkipEnabled = false;
        return -1;
    }

    public static boolean[] loadedFilterChecks;

    public static byte loadedReportFilterId;

    public static String loadedReportFilterDesc;

    public static boolean loadedReportFilterChecked;

    /**
     * Stage of the bandit filter page: 0 while waiting for its settings, 1 while editing them.
     */
    public static int phase;

    /**
     * 0 while the filter list takes input, and 1 while its save (25222) is awaited.
     */
    public static int hitFlag;

    public static int listOffset;

    /**
     * Filter kinds sent for the checked rows, index-matched to itemDescs and checkedFlags.
     */
    public static byte[] savedValues;

    public static String[] itemDescs;

    /**
     * Arrival time of the filter settings reply. It is zeroed before asking, so a positive value
     * means the reply has come.
     */
    public static long waitStartTime;

    public static boolean[] checkedFlags;

    public static int pendingStatus;

    public static short[] panelBounds;

    public static String pendingMessage;

    public static short[] titleBounds;

    public static short[] subtitlePos;

    public static byte[] receivedFilterIds;

    /**
     * Kind of the report filter, sent after the checked list when checkFlag is set.
     */
    public static byte savedSingleValue;

    public static String[] receivedFilterDescs;

    public static boolean[] receivedFilterChecks;

    public static boolean checkFlag;

    public static byte receivedReportFilterId;

    public static String receivedReportFilterDesc;

    public static boolean receivedReportFilterChecked;

    /**
     * Report row's box as x, y, width and height; its width also sizes the wrapped text.
     */
    public static short[] buttonLayout;

    /**
     * Arrival time of the save reply, zeroed before sending.
     */
    public static long loadTime;

    public static String text3;

    public static int[][] itemGrid;

    public static long lastRequestTime;

    public static boolean needsRefresh;

    public static int[] itemValues;

    public static boolean editing;

    public static int resultCode;

    public static byte autoMode;

    public static short[] tabBounds;

    /**
     * 0 while the sweep's expedition page runs, and 1 while the bandit filter page does.
     */
    public static int saveCounter;

    public static byte[] loadedFilterIds;

    public static String[] loadedFilterDescs;

    public static short[] levelIds;

    public static int ih;

    public static int iw2;

    public static int[] itemCounts;

    public static final short[][] levelTable;

    /*
     * rectTable, tables, gridLayouts and levelTable are the VIP label menu table of the merged
     * pieces under their names (each piece declared it, only the static block above sets it);
     * nothing reads them apart, so they hold the same table as vipMenuItems.
     */
    static {
        rectTable = vipMenuItems;
        tables = vipMenuItems;
        gridLayouts = vipMenuItems;
        levelTable = vipMenuItems;
    }

    /*
     * The auto-function pages size, place and hit-test their bottom buttons (style 40) with
     * touchX x touchY, and the choose-building button (style 41) with frameCount x touchY: the sizes
     * the static block above measured for those styles.
     */
    static {
        touchX = buttonWidth;
        touchY = buttonHeight;
        frameCount = wideButtonWidth;
    }

    /*
     * The bandit filter page (updateAutoHitbandit) sizes its confirm and return buttons iw2 x ih:
     * the bottom buttons of the other auto-function pages (style 40).
     */
    static {
        iw2 = buttonWidth;
        ih = buttonHeight;
    }

    public static String confirmText;

    public static String cancelText;

    public static long saveTime;

    /**
     * Name of the scroll list of the bandit filters.
     */
    public static String listId;

    public static String bannerText;

    /**
     * Name of the report filter, drawn beside its check box.
     */
    public static String text2;

    public static String reportTitle;

    public static boolean autoSaveMoneyUseSilver;

    /** Where the bandit filter page draws its report title (updateAutoHitbandit places it). */
    public static short[] reportTitlePos;

    /**
     * Draws the sweep's bandit filter page as updateAutoHitbandit lays it out: the explanation at
     * subtitlePos, the filters (itemDescs) in the list listId, each with its check box marked by
     * checkedFlags, the report title at reportTitlePos, the report row (text2, marked by checkFlag)
     * at buttonLayout, and the confirm, return and report buttons of autoHitbanditSet.
     */
    public static void drawHitbanditSet() {
        GameDialogUi.drawMessageFrameIcon((short) 1006);
        short[] panel = GameDialogUi.panelRect;
        DrawHelper.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
        BasePaint.setColor(0xffff);
        BasePaint.drawString(bannerText, subtitlePos[0], subtitlePos[1], 0);
        int boxW = BaseRes.getResWidth(8551, 0);
        // The list's rect holds its scroll offset in entry 4, and each row is placed by its slot
        // offset less that scroll.
        int[] rect = CityBattleScreen.getTabIndexArray(listId);
        // Before the settings arrive there is no list, and nothing is drawn in it.
        if (rect != null && itemDescs != null) {
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(rect[0], rect[1], rect[2], rect[3]);
            for (int i = 0; i < itemDescs.length; i++) {
                int rowY = rect[1] + CityBattleScreen.getSlotOffset(listId, i) - rect[4];
                BaseRes.drawPng(8551, rect[0], rowY, 0);
                if (checkedFlags[i]) {
                    BaseRes.drawPng(8552, rect[0], rowY, 0);
                }
                BasePaint.setColor(0xffff);
                HdRenderer.drawWrappedText(itemDescs[i], rect[0] + boxW + 5, rowY, rect[2] - 30, 1, 0xffff, true);
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        BasePaint.setColor(0xffff);
        BasePaint.drawString(reportTitle, reportTitlePos[0], reportTitlePos[1], 0);
        BaseRes.drawPng(8551, buttonLayout[0], buttonLayout[1], 0);
        if (checkFlag) {
            BaseRes.drawPng(8552, buttonLayout[0], buttonLayout[1], 0);
        }
        HdRenderer.drawWrappedText(text2, buttonLayout[0] + boxW + 5, buttonLayout[1], buttonLayout[2] - boxW - 5, 1, 0xffff, true);
        ButtonDrawer.drawGroup("autoHitbanditSet");
    }

    /**
     * Runs the sweep page (function 8) and its bandit filter page. With saveCounter 0 the
     * expedition page runs; its result 100 asks for the filter settings (25221) and switches to
     * the filter page, and any other result is returned unchanged. With saveCounter 1 the method
     * waits for the settings, lays the page out, edits and saves them, and on leaving returns to
     * the expedition page, returning -1 the whole time.
     */
    public static int updateAutoHitbandit() {
        selectedIndex2 = indexOf((short) 8, levelIndexes);
        if (saveCounter == 0) {
            int npcResult = AttackPanel.updateExpedition();
            if (npcResult == 100) {
                saveCounter = 1;
                BaseUtil.getCurTime();
                // Zeroed so that only readSettings's stamp ends the wait.
                waitStartTime = 0L;
                CityBattleScreen.registerPending((short) 25221, new byte[]{0});
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_联网请求数据中", null));
                DrawHelper.loading = false;
                DrawHelper.waiting = false;
                phase = 0;
                return -1;
            }
            return npcResult;
        }
        if (saveCounter == 1) {
            // 0 leaves the page, anything else keeps it open
            int pageResult;
            if (phase == 0) {
                // -1 still waiting, 0 failed or done, 1 settings received
                int loadResult;
                // A non-negative poll ends the wait as a failure. Otherwise the stamp and the
                // result decide: no stamp keeps waiting, a non-negative result loads the lists,
                // and a negative one shows the message and leaves.
                if (DrawHelper.pollStatus() < 0) {
                    if (waitStartTime <= 0L) {
                        loadResult = -1;
                    } else if (pendingStatus >= 0) {
                        loadedFilterIds = receivedFilterIds;
                        loadedFilterDescs = receivedFilterDescs;
                        loadedFilterChecks = receivedFilterChecks;
                        loadedReportFilterId = receivedReportFilterId;
                        loadedReportFilterDesc = receivedReportFilterDesc;
                        loadedReportFilterChecked = receivedReportFilterChecked;
                        loadResult = 1;
                    } else {
                        DrawHelper.showToast(pendingMessage, 1);
                        loadResult = 0;
                    }
                } else {
                    loadResult = 0;
                }
                if (loadResult != 0) {
                    if (loadResult == 1) {

                        savedValues = loadedFilterIds;
                        itemDescs = loadedFilterDescs;
                        checkedFlags = loadedFilterChecks;
                        savedSingleValue = loadedReportFilterId;
                        text2 = loadedReportFilterDesc;
                        checkFlag = loadedReportFilterChecked;
                        short[] panelRect = GameDialogUi.panelRect;

                        // The explanation is centred 65 below the frame's top. The list starts 30
                        // in and 90 down, is as wide as the frame less 70, and ends 100 above the
                        // inner area's bottom.
                        int W = BasePaint.getStringWidth(bannerText = CityBattleScreen.localize(2871, "di_自动山贼过滤设置_说明", null));
                        subtitlePos = new short[]{(short) (AutoSettingsStore.Layout.alignX(panelRect[2], W, 2, panelRect[0])), (short) (panelRect[1] + 65)};

                        int listX = panelRect[0] + 30;
                        int listY = (panelRect[1] + 90);
                        int listW = panelRect[2] - 30 * 2 - 10;
                        int listH = panelRect[5] - (listY - panelRect[4]) - 100;
                        short[] RECT = new short[]{(short) listX, (short) listY, (short) listW, (short) listH};

                        CityBattleScreen.removeList(listId);
                        CityBattleScreen.addList(listId, RECT);
                        int fourDp = 30;
                        int iw = RECT[2] - fourDp;
                        // Each row is its wrapped text's height plus 15, the drawWrappedText
                        // call's return being taken as that height.
                        for (int i = 0; i < itemDescs.length; i++) {
                            int lineH = HdRenderer.drawWrappedText(itemDescs[i], 0, 0, iw, 1, 0, false);
                            valneRen.game.GameData.GameUtil.addRow(listId, lineH + 15);
                        }

                        // The report title is centred 10 below the list, and the report row stands
                        // 35 below it.
                        int th = RECT[1] + RECT[3];
                        W = BasePaint.getStringWidth(reportTitle = CityBattleScreen.localize(2883, "di_自动消灭山贼过滤战报标题", null));
                        anchorPos = new short[]{(short) (AutoSettingsStore.Layout.alignX(panelRect[2], W, 2, panelRect[0])), (short) (th + 10)};
                        int dy = th + 35;
                        int iw3 = panelRect[2] - 2 * 30 - 10;
                        int rowH = HdRenderer.drawWrappedText(text2, 0, 0, iw, 1, 0, false) + 15;
                        buttonLayout = new short[]{(short) (listX), (short) (dy), (short) (iw3), (short) (rowH)};
                        // the report title's place; anchorPos stays the VIP page's content box,
                        // where drawVipPanel draws its frame (4 values) under this page
                        reportTitlePos = anchorPos;
                        anchorPos = contentRect;
                        // Confirm sits at the bottom left and return at the bottom right, each iw2
                        // by ih; the report row is itself button 2.
                        String[] ids = {"autoHitbanditSet_sure", "autoHitbanditSet_return", "autoHitbanditSet_mailSet"};
                        AutoSettingsStore.Entries.openPanel("autoHitbanditSet", true);
                        AutoSettingsStore.Entries.clearPanel("autoHitbanditSet");

                        AutoSettingsStore.Entries.addButton(ids[0], iw2, ih);
                        AutoSettingsStore.Entries.addText("autoHitbanditSet", ids[0], panelRect[0], GameDialogUi.bottomY);
                        AutoSettingsStore.Entries.addButton(ids[1], iw2, ih);
                        AutoSettingsStore.Entries.addText("autoHitbanditSet", ids[1], panelRect[0] + panelRect[2] - iw2, GameDialogUi.bottomY);
                        AutoSettingsStore.Entries.addButton(ids[2], iw3, rowH);
                        AutoSettingsStore.Entries.addText("autoHitbanditSet", ids[2], listX, dy);

                        hitFlag = 0;
                        phase = 1;
                    }
                    pageResult = -1;
                } else {
                    pageResult = 0;
                }

            } else if (phase != 1) {
                pageResult = -1;
            } else {
                if (hitFlag == 0) {
                    if (valneRen.game.GameData.GameUtil.countItems(listId) > 0) {
                        int ret = CityBattleScreen.handleListInput(listId, 2);
                        // A tapped row comes back as -(100 + row): -103 toggles row 3.
                        if (ret <= -100) {
                            int i = -ret - 100;
                            checkedFlags[i] = !checkedFlags[i];
                        }
                    }
                    int aPanelRes = AutoSettingsStore.Entries.pollResult("autoHitbanditSet");
                    if (aPanelRes == 0) {
                        // The checked filters are counted and sent, then the report filter if it
                        // is checked. Kinds {5, 6, 7} with rows 0 and 2 checked and report kind 9
                        // checked send a count byte of 3 followed by 5, 7 and 9.
                        int count = 0;
                        for (int i = 0; i < checkedFlags.length; i++) {
                            if (checkedFlags[i]) {
                                count++;
                            }
                        }
                        if (checkFlag) {
                            count++;
                        }
                        byte[] data = new byte[count];
                        int index = 0;
                        for (int i = 0; i < checkedFlags.length; i++) {
                            if (checkedFlags[i]) {
                                data[index++] = savedValues[i];
                            }
                        }
                        if (checkFlag) {
                            data[index] = savedSingleValue;
                        }
                        BaseUtil.getCurTime();
                        // The reply's stamp is zeroed so that only readMessage ends the wait.
                        loadTime = 0L;
                        BaseIO.openDos("reqAutoHitbanditSet");
                        BaseIO.writeByte("reqAutoHitbanditSet", (byte) count);
                        for (int i = 0; i < count; i++) {
                            BaseIO.writeByte("reqAutoHitbanditSet", data[i]);
                        }
                        byte[] vs = BaseIO.dos2DataArray("reqAutoHitbanditSet");
                        BaseIO.closeDos("reqAutoHitbanditSet");
                        CityBattleScreen.registerPending((short) 25222, vs);
                        DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_联网请求数据中", null));
                        DrawHelper.loading = false;
                        DrawHelper.waiting = false;
                        hitFlag = 1;
                        pageResult = -1;

                    } else if (aPanelRes == 1) {
                        BaseInput.clearState();
                        pageResult = 0;
                    } else {
                        if (aPanelRes == 2) {
                            checkFlag = !checkFlag;
                        }
                        pageResult = -1;
                    }
                } else {
                    if (hitFlag == 1) {
                        // A box answer or the save reply's stamp ends the wait, and the reply's
                        // message is shown.
                        if (DrawHelper.pollStatus() >= 0) {
                            hitFlag = 0;
                        } else if (loadTime > 0L) {
                            DrawHelper.showToast(text3, 1);
                            hitFlag = 0;
                        }
                    }
                    pageResult = -1;
                }

            }
            // Leaving the filter page returns to the expedition page, not to the grid.
            if (pageResult == 0) {
                saveCounter = 0;
            }
        }
        return -1;
    }

    /**
     * Input of the auto rescue page (function 14): the switch, record and return buttons work as
     * on the other pages. The two currency options sit at rows 30 plus one line and
     * AutoSettingsStore.Layout.lineY(4, ...) below the inner top, and the choice is locked while
     * the function is on.
     */
    public static int updateAutoSave() {
        int actionId = AutoSettingsStore.Entries.pollResult("autosave");
        short id = (short) 14;
        int i = indexOf(id, levelIndexes);
        selectedIndex2 = i;
        if (actionId == 0) {
            if (toggleStates[i] == 1) {
                saveVipItemSetting(id, 0);
            } else if (toggleStates[i] == 0) {
                saveVipItemSetting(id, 1);
            }
            return 0;
        }
        if (actionId == 1) {
            saveVipItemRecord(id);
            DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_联网请求数据中", null));
        } else if (actionId == 2) {
            return 0;
        }
        short[] panelRect = GameDialogUi.panelRect;
        int textX = panelRect[0] + 30;
        int lineH = BasePaint.getFontHeight() + (panelRect[4] + 30);
        int txtX2 = BaseRes.getResWidth(8551, 0) + 2;
        int btnW = BasePaint.getStringWidth("使用铜钱");
        int btnH = BaseRes.getResHeight(8551, 0);
        if (BaseInput.isPointAction(1, textX, lineH, btnW + txtX2, btnH)) {
            if (toggleStates[selectedIndex2] == 1) {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_请先中止再修改", null), 1);
                return -1;
            }
            autoSaveMoneyUseSilver = true;
        }
        panelRect = GameDialogUi.panelRect;
        textX = panelRect[0] + 30;
        lineH = AutoSettingsStore.Layout.lineY(4, panelRect[4] + 30);
        txtX2 = BaseRes.getResWidth(8551, 0) + 2;
        btnW = BasePaint.getStringWidth("使用黄金");
        btnH = BaseRes.getResHeight(8551, 0);
        if (BaseInput.isPointAction(1, textX, lineH, btnW + txtX2, btnH)) {
            if (toggleStates[selectedIndex2] == 1) {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_请先中止再修改", null), 1);
                return -1;
            }
            autoSaveMoneyUseSilver = false;
        }
        // the page (drawAutoSavePanel) and its switch (saveVipItemSetting) read the choice as autoSaveOn
        autoSaveOn = autoSaveMoneyUseSilver;
        return -1;
    }

    /**
     * Position of the auto affairs page's choose button (the same array as chooseBuildPos).
     */
    public static short[] affairButtonPos;

    /**
     * Auto affairs option: 0 for the first row and 1 for the second. It is drawn as the marked row
     * and sent by saveVipItemSetting.
     */
    public static byte affairKind;

    /**
     * Scroll box of the not-raised list; drawItemPanel draws its header band down to it.
     */
    public static short[] layoutRect2;

    public static short[] optionRects;

    public static short[] frameRects;

    /**
     * Width of the choose-building button, the style 41 width.
     */
    public static int frameCount;

    public static int resPackHeight;

    public static String affairDefault;

    public static String hintLine1;

    /**
     * Name of the chosen building, shown on the choose button.
     */
    public static String affairSelected;

    public static long lastActionTime;

    public static String descriptionText;

    public static String capPrompt;

    public static String bodyText;

    public static String hintText2;

    /**
     * Draws the not-raised tech list: a header with the count of checked techs, then the tech grid
     * inside the scroll panel (four 80 by 80 cells per row, rows 88 apart, only those in view),
     * each cell with its icon, name and check mark, and the confirm and return buttons highlighted
     * while pressed.
     */
    public static void drawItemPanel() {

        int fontHT = GameDialogUi.fontHeight;
        short[] auto1 = checkRects;
        short[] panel2 = layoutRect2;
        GameDialogUi.drawMessageFrameIcon((short) 1632);
        int selectedCount = 0;
        // The header counts the marks currently set, so it changes as cells are toggled.
        for (int i = 0; i < filterValues.length; i++) {
            if (filterValues[i] == 1)
                selectedCount++;
        }
        String text = CityBattleScreen.localize(2992,
                "di_\u9009\u62e9\u4e0d\u5347\u7ea7\u79d1\u6280\u63cf\u8ff0", null) + selectedCount;
        DrawHelper.drawRect(5, auto1[0], auto1[4], auto1[2], panel2[1] - auto1[4]);
        DrawHelper.drawString(text, auto1[0] + 20, auto1[4] + (panel2[1] - auto1[4] - fontHT) / 2,
                             13421772, 0, 0);

        short[] infoPanel = AutoSettingsStore.Layouts.loadRects("UNUPGRADE_SET_INFOPANEL");
        short panelX = infoPanel[0];
        short panelY = infoPanel[1];
        short panelW = infoPanel[2];
        short panelH = infoPanel[3];
        short spacingX = infoPanel[4];
        short scrollY = infoPanel[5];
        short posX = infoPanel[6];
        short posY = infoPanel[7];

        int elementCount = itemIds.length;
        int cols = 4;
        int rows = elementCount / cols + (elementCount % cols == 0 ? 0 : 1);
        // horizontal gap between four 80-pixel cells
        int gap = (panelW - 320) / 5;
        int[] oldClip = BasePaint.getClip();
        BasePaint.setClip(panelX, panelY, panelW, panelH); // 裁剪

        for (int row = 0; row < rows; ++row) {
            for (int c = 0; c < cols; ++c) {
                int idx = row * cols + c;
                if (idx < elementCount) {
                    short cellW = 80;
                    short cellH = 80;
                    int cellX = ResLayout.scaledSum(gap, cellW, c, panelX, gap);
                    int cellY = panelY + row * 88 + 8 - scrollY;
                    // only cells inside the visible area are drawn
                    if (cellY + cellH > panelY && cellY < panelY + panelH) {
                        DrawHelper.drawRect(5, cellX, cellY, cellW, cellH);
                        // The pressed cell gets its frame drawn a second time.
                        if (selectedItem == idx + 10) {
                            DrawHelper.drawRect(5, cellX, cellY, cellW, cellH);
                        }
                        short resCode = DrawHelper.loadResId(CityBattleScreen.idOf(itemIds[idx]), 0);
                        int resW = BaseRes.getResWidth(resCode, 0);
                        int resH = BaseRes.getResHeight(resCode, 0);
                        int resX = AppCore.TextMetrics.alignX(cellW, resW, 2, cellX);
                        BaseRes.drawPng(resCode, resX, cellY + 5, 0);
                        String name = itemNames2[idx];
                        int nameW = AppCore.TextMetrics.alignX(name, cellW, 2, cellX);
                        int nameH = fontHT;
                        int nameX = cellW - resH - 5;
                        int nameY = cellY + 5 + resH;
                        android.support.v13.app.a_2.b(nameX, nameH, 2, nameY, name, nameW, 0);
                        if (filterValues[idx] == 1) {
                            // Checked cells carry a mark at their top right.
                            BaseRes.drawPng(8552, cellX + 60, cellY - 5, 0);
                        }
                    }
                } else
                    break;
            }
        }
        BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        short[] auto2 = detailRect;
        // Confirm and return are framed as selected while selectedItem is 1 or 2.
        DrawHelper.drawSelectFrame(auto2[0], auto2[1], auto2[4], auto2[2], 2570, selectedItem == 1);
        short[] auto4 = detailBounds;
        DrawHelper.drawSelectFrame(auto4[0], auto4[1], auto4[4], auto4[2], 2547, selectedItem == 2);
    }

    /**
     * Draws the timed loyalty page (subPage 7): the switch (image 5 off, 10 on), the record and
     * return buttons, the page's text, and the two currency rows, the first 50 plus one line below
     * the inner top and the second three lines lower, with the check on the first while
     * autoAddHonestOn is true.
     */
    public static void drawAutoAddHonestPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 1005);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, f[4] + 5, f[2] - 10, (f[5] - 10));
        // selectedIndex2 is the slot runAutoAddHonest set for function 12.
        if (toggleStates[selectedIndex2] == 0) {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][0], AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][1],
                    buttonColors[5], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        } else {
            DrawHelper.drawButton(40, AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][0], AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][1],
                    buttonColors[10], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        }
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[1][0],
                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[1][1],
                buttonColors[4],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[1][0],
                                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[1][1], touchX, touchY)
                        ? 2
                        : 0);
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[2][0],
                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[2][1],
                buttonColors[7],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[2][0],
                                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[2][1], touchX, touchY)
                        ? 2
                        : 0);
        // 描述文字

        BasePaint.setColor(65535);
        String desc = descriptionText;
        BasePaint.drawStringRect(desc, f[0] + 10, f[4] + 10, f[0] + 10, f[4] + 10, f[2] - 20, 50);
        int cb0Y = f[4] + 50;
        int cb0YH = cb0Y + BasePaint.getFontHeight();
        int resHeight = BaseRes.getResHeight(8551, 0);
        int resY = LayoutMath.centerTextY(resHeight, 2, cb0YH);

        BaseRes.drawPng(8551, f[0] + 30, cb0YH, 0);

        // < 使用铜钱
        String coinText = CityBattleScreen.localize(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        int coinTextX = f[0] + 30 + 2;
        BasePaint.drawString(coinText, coinTextX + BaseRes.getResWidth(8551, 0), resY, 0);

        BaseRes.drawPng(8551, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);

        // < 使用黄金
        String goldText = CityBattleScreen.localize(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        LayoutHelper.drawLineAt(3, resY, goldText, f[0] + 30 + 2 + BaseRes.getResWidth(8551, 0), 0);
        // check mark on the chosen option
        if (autoAddHonestOn) {
            BaseRes.drawPng(8552, f[0] + 30, cb0YH, 0);
        } else {
            BaseRes.drawPng(8552, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        }
    }

    /**
     * Draws a one-click page: the frame titled with its grid cell's name, its text inside, and the
     * buttons laid out on the bottom row (group): the levy's confirm (subPage 1: oneClickTaxHelp, its
     * "sure" and "cancel", "oneaddcollect") and the loyalty's page (subPage 0: the server's oneAddText,
     * the copper, gold and return buttons readAutoConfig laid out, "oneaddhonest").
     */
    public static void drawOneAddPanel(String title, String text, String group) {
        GameDialogUi.drawMessageFrame(title);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, f[4] + 5, f[2] - 10, f[5] - 10);
        BasePaint.setColor(65535);
        BasePaint.drawStringRect(text, f[0] + 10, f[4] + 10, f[0] + 10, f[4] + 10, f[2] - 20, f[5] - 20);
        AutoSettingsStore.ButtonDrawer.drawGroup(group);
    }

    /**
     * Draws the auto stamina page (subPage 2): its sentence on the row readAutoConfig laid out for
     * kind 5 (powerLabel, the stamina value in its input box powerInputRect, then the rest), and the
     * switch, record and return buttons, the switch's colour by the function's state.
     */
    public static void drawAutoPowerPanel() {
        // the page's title: its grid icon (0x40d) less 24, as auto affairs and auto persuade (inferred)
        GameDialogUi.drawMessageFrameIcon((short) 1013);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, f[4] + 5, f[2] - 10, f[5] - 10);
        short[][] buttons = AutoSettingsStore.Layouts.getButtonPos("autoaddpower");
        // Colours in button order: the switch by function 5's state, then record and return.
        int[] colors = {autoFuncStates[indexOf((short) 5, autoFuncIds)] == 0 ? buttonColors[5] : buttonColors[10],
                buttonColors[4], buttonColors[7]};
        for (int i = 0; i < buttons.length; i++) {
            DrawHelper.drawButton(40, buttons[i][0], buttons[i][1], colors[i],
                    BaseInput.isPointAction(1, buttons[i][0], buttons[i][1], buttonWidth, buttonHeight) ? 2 : 0);
        }
        short[] box = powerInputRect;
        int rowY = f[4] + 20;
        BasePaint.setColor(65535);
        BasePaint.drawString(powerLabel, f[0] + 10, rowY, 0);
        // The value is drawn inside its box.
        DrawHelper.drawLabel(box[0], box[1], box[2], String.valueOf(autoPowerValue), false);
        BasePaint.setColor(65535);
        BasePaint.drawString(autoStaminaItemText, box[0] + box[2] + 5, rowY, 0);
    }

    /**
     * Draws the auto help army page (subPage 6) as the timed loyalty page is drawn: the switch,
     * record and return buttons, the page's text, and its two choices, copper (autoSkipEnabled) and
     * gold, the chosen one marked, 40 under the frame's top as runAutoHelpArmy hit-tests them.
     */
    public static void drawAutoHelpArmyPanel() {
        // the page's title: its grid icon (0x40e) less 24, as auto affairs and auto persuade (inferred)
        GameDialogUi.drawMessageFrameIcon((short) 1014);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, f[4] + 5, f[2] - 10, f[5] - 10);
        short[][] buttons = AutoSettingsStore.Layouts.getButtonPos("autohelparmy");
        int[] colors = {toggleStates[indexOf((short) TAB_AUTO_HELP, levelIndexes)] == 0 ? buttonColors[5] : buttonColors[10],
                buttonColors[4], buttonColors[7]};
        for (int i = 0; i < buttons.length; i++) {
            DrawHelper.drawButton(40, buttons[i][0], buttons[i][1], colors[i],
                    BaseInput.isPointAction(1, buttons[i][0], buttons[i][1], buttonWidth, buttonHeight) ? 2 : 0);
        }
        BasePaint.setColor(65535);
        // its text: "auto rescue wounded soldiers", the VIP page's one text no page drew (inferred)
        BasePaint.drawStringRect(autoRescueWoundedText, f[0] + 10, f[4] + 10, f[0] + 10, f[4] + 10, f[2] - 20, 50);
        int optionY = f[4] + 40 + BasePaint.getFontHeight();
        int textY = LayoutMath.centerTextY(BaseRes.getResHeight(8551, 0), 2, optionY);
        int textX = f[0] + 30 + 4 + BaseRes.getResWidth(8551, 0);
        BaseRes.drawPng(8551, f[0] + 30, optionY, 0);
        BasePaint.drawString(CityBattleScreen.localize(2536, "di_\u4f7f\u7528\u94dc\u94b1", null), textX, textY, 0);
        BaseRes.drawPng(8551, f[0] + 30, optionY + BasePaint.getFontHeight() * 3, 0);
        LayoutHelper.drawLineAt(3, textY, CityBattleScreen.localize(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null), textX, 0);
        // The check sits on the first row while autoSkipEnabled is true, and on the second row
        // otherwise.
        BaseRes.drawPng(8552, f[0] + 30, autoSkipEnabled ? optionY : optionY + BasePaint.getFontHeight() * 3, 0);
    }

    /**
     * Draws the auto affairs' choose-building picker (subState 3) over the page's frame: each entry
     * of the list in its cell, the building's icon over its name (the first entry, no building
     * first, has no icon), the chosen one marked, and the return button.
     */
    public static void drawBuildCmdPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 1016);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, f[4] + 5, f[2] - 10, f[5] - 10);
        // the cells were added in list order, so cell i shows entry i
        short[][] cells = AutoSettingsStore.Layouts.getButtonPos("build_cmdNm");
        for (int i = 0; i < cells.length; i++) {
            int x = cells[i][0];
            int y = cells[i][1];
            DrawHelper.drawRect(5, x - 2, y - 2, cmdCellWidth + 4, cmdCellHeight + 4);
            // A pressed cell has its frame drawn twice.
            if (BaseInput.isPointAction(1, x, y, cmdCellWidth, cmdCellHeight)) {
                DrawHelper.drawRect(5, x - 2, y - 2, cmdCellWidth + 4, cmdCellHeight + 4);
            }
            // Entries with a negative id, such as entry 0, show only the name.
            if (cmdIconInfo[i] >= 0) {
                short icon = GameDialogUi.getResId(CityBattleScreen.formatRes(cmdIconInfo[i], 10), 0);
                BaseRes.drawPng(icon, AppCore.TextMetrics.alignX(cmdCellWidth, BaseRes.getResWidth(icon, 0), 2, x), y, 0);
            }
            BasePaint.setColor(65535);
            String name = buildCmdNames[i];
            BasePaint.drawString(name, AppCore.TextMetrics.alignX(name, cmdCellWidth, 2, x),
                    y + cmdCellHeight - BasePaint.getFontHeight(), 0);
            if (i == chosenBuildCmd) {
                BaseRes.drawPng(8552, x + cmdCellWidth - BaseRes.getResWidth(8552, 0), y, 0);
            }
        }
        short[][] back = AutoSettingsStore.Layouts.getButtonPos("build_cmdNmreturn");
        DrawHelper.drawButton(40, back[0][0], back[0][1], buttonColors[7],
                BaseInput.isPointAction(1, back[0][0], back[0][1], touchX, touchY) ? 2 : 0);
    }

    /**
     * Draws the auto research page (subPage 4) in the auto affairs page's way: the switch, record
     * and return buttons of the bottom row, the tech raised first on the button choosing it, the
     * count of the techs not raised on the button listing them, and the page's two options
     * (extraFlagA on the first row of cells, extraFlagB on the second), the chosen cell of each
     * marked. The rects are those readAutoConfig laid out for kind 7 and handleConfigInput hit-tests.
     */
    public static void drawAutoResearchPanel() {
        // the page's title: its grid icon (0x40f) less 24, as auto affairs (0x410, 1016) and auto persuade (0x411, 1017) (inferred)
        GameDialogUi.drawMessageFrameIcon((short) 1015);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, f[4] + 5, f[2] - 10, f[5] - 10);
        // The bottom row in order: switch, record and return, each drawn in the style its rect
        // keeps at index 4.
        short[][] buttons = {buildLeftRect, buildMiddleRect, buildRightRect};
        int[] colors = {toggleStates[selectedIndex2] == 0 ? buttonColors[5] : buttonColors[10], buttonColors[4], buttonColors[7]};
        for (int i = 0; i < buttons.length; i++) {
            short[] r = buttons[i];
            DrawHelper.drawButton(r[4], r[0], r[1], colors[i], BaseInput.isPointAction(1, r[0], r[1], r[2], r[3]) ? 2 : 0);
        }
        BasePaint.setColor(65535);
        short[][] choosers = {buildUpperRect, buildLowerRect};
        String[] labels = {techPriorityText, CityBattleScreen.localize(2992, "di_\u9009\u62e9\u4e0d\u5347\u7ea7\u79d1\u6280\u63cf\u8ff0", null)};
        String[] values = {chosenTechName, String.valueOf(chosenTechCount)};
        for (int i = 0; i < choosers.length; i++) {
            short[] r = choosers[i];
            int textY = r[1] + (r[3] - BasePaint.getFontHeight()) / 2;
            BasePaint.drawString(labels[i], f[0] + 10, textY, 0);
            DrawHelper.drawButton(r[4], r[0], r[1], -1, BaseInput.isPointAction(1, r[0], r[1], r[2], r[3]) ? 2 : 0);
            BasePaint.drawString(values[i], AppCore.TextMetrics.alignX(values[i], r[2], 2, r[0]), textY, 0);
        }
        BasePaint.drawString(techSecondaryText, f[0] + 10, optionRectTopLeft[1] - 10 - BasePaint.getFontHeight(), 0);
        short[][] options = {optionRectTopLeft, optionRectTopRight, optionRectBottomLeft, optionRectBottomRight};
        for (int i = 0; i < options.length; i++) {
            BaseRes.drawPng(8551, options[i][0], options[i][1], 0);
            // Cells 0 and 1 mark the first option's values 0 and 1, and cells 2 and 3 the second
            // option's: extraFlagB 1 marks cell 3.
            if ((i < 2 ? extraFlagA : extraFlagB) == i % 2) {
                BaseRes.drawPng(8552, options[i][0], options[i][1], 0);
            }
        }
    }

    /**
     * Draws the auto research's tech chooser (sub-state 4): the techs of the page shown (the first
     * entry, no tech first, has no icon), each its icon over its name in the cells
     * initTechCmdButtons laid out, the chosen one marked, the pager when there is more than one page,
     * and the return button.
     */
    public static void drawTechCmdPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 1015);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, f[4] + 5, f[2] - 10, f[5] - 10);
        short[][] cells = AutoSettingsStore.Layouts.getButtonPos("choosetechcmd");
        for (int i = 0; i < cells.length; i++) {
            // Cell i of page p shows entry (p - 1) * columns * rows + i: page 2 of a 4 by 2
            // chooser starts at entry 8.
            int k = (techCurPage - 1) * techCols * techRows + i;
            int x = cells[i][0];
            int y = cells[i][1];
            DrawHelper.drawRect(5, x - 2, y - 2, cellWidth + 4, cellGap + 4);
            if (BaseInput.isPointAction(1, x, y, cellWidth, cellGap)) {
                DrawHelper.drawRect(5, x - 2, y - 2, cellWidth + 4, cellGap + 4);
            }
            if (techIds[k] >= 0) {
                short icon = DrawHelper.loadIcon(CityBattleScreen.idOf(techIds[k]), 0);
                BaseRes.drawPng(icon, AppCore.TextMetrics.alignX(cellWidth, BaseRes.getResWidth(icon, 0), 2, x), y, 0);
            }
            BasePaint.setColor(65535);
            BasePaint.drawString(techNames[k], AppCore.TextMetrics.alignX(techNames[k], cellWidth, 2, x),
                    y + cellGap - BasePaint.getFontHeight(), 0);
            if (k == chosenTechIndex) {
                BaseRes.drawPng(8552, x + cellWidth - BaseRes.getResWidth(8552, 0), y, 0);
            }
        }
        // The pager appears only when there is more than one page.
        if (techPageCount > 1) {
            BaseRes.drawPng(246, okButtonPos[0], okButtonPos[1], 0);
            BaseRes.drawPng(7997, nameRect1[0], nameRect1[1], 0);
            BaseRes.drawPng(245, cancelButtonPos[0], cancelButtonPos[1], 0);
            BasePaint.setColor(16777215);
            DrawHelper.drawPageNumber(nameRect1[0], nameRect1[1], 14, techCurPage, techPageCount);
        }
        short[][] back = AutoSettingsStore.Layouts.getButtonPos("choosetechcmdreturn");
        DrawHelper.drawButton(40, back[0][0], back[0][1], buttonColors[7],
                BaseInput.isPointAction(1, back[0][0], back[0][1], touchX, touchY) ? 2 : 0);
    }

    /**
     * Draws the auto affairs page (subPage 3): the switch (image 5 off, 10 on, for function 6),
     * the record and return buttons, the choose button with the chosen building's name, the label
     * and the options heading, and the two option rows marked by affairKind.
     */
    public static void drawAutoAffairsPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 1016);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, f[4] + 5, f[2] - 10, f[5] - 10);

        if (toggleStates[indexOf((short) 6, levelIndexes)] == 0) {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][0], AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][1],
                    buttonColors[5], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        } else {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][0], AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][1],
                    buttonColors[10], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        }
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[1][0],
                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[1][1],
                buttonColors[4],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[1][0],
                                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[1][1], touchX, touchY)
                        ? 2
                        : 0);
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[3][0],
                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[3][1],
                buttonColors[7],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[3][0],
                                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[3][1], touchX, touchY)
                        ? 2
                        : 0);
        DrawHelper.drawButton(41, affairButtonPos[0], affairButtonPos[1], -1,
                              BaseInput.isPointAction(1, affairButtonPos[0], affairButtonPos[1],
                                                            frameCount, touchY) ? 2 : 0);
        BasePaint.setColor(65535);
        String buttonLabel = affairSelected;
        BasePaint.drawString(buttonLabel,
                AppCore.TextMetrics.alignX(buttonLabel, frameCount, 2,
                        affairButtonPos[0]),
                affairButtonPos[1] + (touchY - BasePaint.getFontHeight()) / 2, 0);

        // On channels that isSpecialChannel reports, the heading is drawn with
        // LayoutHelper.drawLineAt and the label wraps within the frame width less 140; elsewhere
        // both are single lines.
        if (LoginScreen.isSpecialChannel()) {
            String hintText1 = hintLine1;
            LayoutHelper.drawLineAt(2, f[4] + 20, hintText1, f[0] + 10, 0);
            String defaultHint = affairDefault;
            BasePaint.drawStrRect(defaultHint, f[0] + 10, (f[4] + 10), f[0] + 10, (f[4] + 10), (f[2] - 140),
                    AppCore.TextMetrics.lineY(4, 8), 0);
        } else {
            String hintText1 = hintLine1;
            BasePaint.drawString(hintText1, f[0] + 10, (f[4] + 20 + BasePaint.getFontHeight()), 0);
            String defaultHint = affairDefault;
            BasePaint.drawString(defaultHint, f[0] + 10, (f[4] + 10), 0);
        }
        int cb0Y = AppCore.TextMetrics.lineY(2, (f[4] + 40));
        int cb0YH = cb0Y;
        int resHeight = BaseRes.getResHeight(8551, 0);
        int resY = LayoutMath.centerTextY(resHeight, 2, cb0YH);

        // < 优先低等级建筑
        BaseRes.drawPng(8551, f[0] + 30, cb0YH, 0);
        String affairText1 = CityBattleScreen.localize(2542,
                "di_\u4f18\u5148\u4f4e\u7b49\u7ea7\u5efa\u7b51", null);
        BasePaint.drawString(affairText1, f[0] + 30 + 4 + BaseRes.getResWidth(8551, 0), resY, 0);

        // < 优先高等级建筑
        BaseRes.drawPng(8551, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        String affairText2 = CityBattleScreen.localize(2543,
                "di_\u4f18\u5148\u9ad8\u7b49\u7ea7\u5efa\u7b51", null);
        LayoutHelper.drawLineAt(3, resY, affairText2, f[0] + 30 + 4 + BaseRes.getResWidth(8551, 0), 0);

        // The first row is marked for option 0, and the second row for any other option.
        if (affairKind == 0) {
            BaseRes.drawPng(8552, f[0] + 30, cb0YH, 0);
        } else {
            BaseRes.drawPng(8552, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        }
    }

    /**
     * Draws the auto persuade page (subPage 9): the value box, the label and help text, the
     * switch, record and return buttons, and the two currency rows marked by altFlag.
     */
    public static void drawAutoCapPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 1017);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, (f[4] + 5), f[2] - 10, f[5] - 10);

        // On form 3 the value blinks a cursor: in each 1000 ms cycle the first 500 ms show a bar
        // after it while the function is off. With a cycle started at 2000, 2300 shows the bar,
        // 2700 a space, and 3000 starts the next cycle.
        int state = BaseExt.getCurPatForm();
        if (state == 3) {
            long currentTime = BaseUtil.getCurTime();
            long interval = currentTime - lastTickTime;
            if (interval >= 1000L) {
                lastTickTime = currentTime;
            }
            // blinking cursor after the value
            String counterStr = (interval <= 500L && toggleStates[selectedIndex2] == 0)
                    ? android.support.v13.app.a_2.m(new StringBuilder(), capDuration, "|")
                    : android.support.v13.app.a_2.m(new StringBuilder(), capDuration, " ");
            DrawHelper.drawLabel(applyRect[0], applyRect[1], applyRect[2], counterStr, false);
        } else {
            DrawHelper.drawLabel(applyRect[0], applyRect[1], applyRect[2],
                    android.support.v13.app.a_2.m(new StringBuilder(), capDuration, ""), false);
        }

        BasePaint.setColor(65535);
        String capLabel = capPrompt;
        BasePaint.drawString(capLabel, f[0] + 10, (f[4] + 10), 0);
        String capDesc = bodyText;
        BasePaint.drawStringRect(capDesc, f[0] + 10, (f[4] + 10) + DrawHelper.getLineHeight(11), f[0] + 10,
                (f[4] + 10) + DrawHelper.getLineHeight(11), GameDialogUi.panelRect[2] - 20, 50);
        if (toggleStates[selectedIndex2] == 0) {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][0], AutoSettingsStore.Layouts.getButtonPos("autocap")[0][1],
                    buttonColors[5], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        } else {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][0], AutoSettingsStore.Layouts.getButtonPos("autocap")[0][1],
                    buttonColors[10], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        }
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autocap")[1][0],
                AutoSettingsStore.Layouts.getButtonPos("autocap")[1][1],
                buttonColors[4],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autocap")[1][0],
                                AutoSettingsStore.Layouts.getButtonPos("autocap")[1][1], touchX, touchY)
                        ? 2 : 0);
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autocap")[2][0],
                AutoSettingsStore.Layouts.getButtonPos("autocap")[2][1],
                buttonColors[7],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autocap")[2][0],
                                AutoSettingsStore.Layouts.getButtonPos("autocap")[2][1], touchX, touchY)
                        ? 2 : 0);
        // Option rows sit 60 plus one line below the inner top, where runAutoCap hit-tests them.
        int cb0Y = f[4] + 60;
        int cb0YH = cb0Y + BasePaint.getFontHeight();
        int resHeight = BaseRes.getResHeight(8551, 0);
        int resY = LayoutMath.centerTextY(resHeight, 2, cb0YH);
        BaseRes.drawPng(8551, f[0] + 30, cb0YH, 0);
        String coinLabel = CityBattleScreen.localize(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        int coinX = f[0] + 30 + 2;
        BasePaint.drawString(coinLabel, coinX + BaseRes.getResWidth(8551, 0), resY, 0);

        BaseRes.drawPng(8551, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        String goldLabel = CityBattleScreen.localize(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        LayoutHelper.drawLineAt(3, resY, goldLabel,
                f[0] + 30 + 2 + BaseRes.getResWidth(8551, 0), 0);
        if (altFlag) {
            BaseRes.drawPng(8552, f[0] + 30, cb0YH, 0);
        } else {
            BaseRes.drawPng(8552, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        }
    }

    /**
     * Draws the auto rescue page (subPage 10): the switch (image 5 off, 10 on), the record and
     * return buttons, its help line, and the two currency rows placed by TextUtil.offset below the
     * help, the first checked while autoSaveOn is true.
     */
    public static void drawAutoSavePanel() {
        GameDialogUi.drawMessageFrameIcon((short) 1003);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, (f[0] + 5), (f[4] + 5), f[2] - 10, f[5] - 10);

        if (toggleStates[selectedIndex2] == 0) {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][0],
                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][1],
                    buttonColors[5],
                    BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        } else {
            DrawHelper.drawButton(
                    40,
                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][0],
                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][1],
                    buttonColors[10],
                    BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        }
        DrawHelper.drawButton(40, AutoSettingsStore.Layouts.getButtonPos("autosave")[1][0],
                              AutoSettingsStore.Layouts.getButtonPos("autosave")[1][1], buttonColors[4],
                              BaseInput.isPointAction(1,
                                      AutoSettingsStore.Layouts.getButtonPos("autosave")[1][0],
                                      AutoSettingsStore.Layouts.getButtonPos("autosave")[1][1], touchX, touchY) ? 2 : 0);

        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autosave")[2][0],
                AutoSettingsStore.Layouts.getButtonPos("autosave")[2][1],
                buttonColors[7],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autosave")[2][0],
                                AutoSettingsStore.Layouts.getButtonPos("autosave")[2][1], touchX, touchY)
                        ? 2
                        : 0);
        BasePaint.setColor(65535);
        String autoSaveText = hintText2;
        BasePaint.drawString(autoSaveText, f[0] + 10, (f[4] + 10), 0);
        int cb0Y = TextUtil.offset((f[4] + 10), 20);
        int cb0YH = cb0Y;
        int cb0YW = cb0Y;
        int resHeight = BaseRes.getResHeight(8551, 0);
        int resY = LayoutMath.centerTextY(resHeight, 2, cb0YW);
        String coinText = CityBattleScreen.localize(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        BaseRes.drawPng(8551, f[0] + 30, cb0YH, 0);
        int coinTextX = f[0] + 30 + 2;
        BasePaint.drawString(coinText, coinTextX + BaseRes.getResWidth(8551, 0), resY, 0);

        String goldText = CityBattleScreen.localize(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        BaseRes.drawPng(8551, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        int goldTextX = f[0] + 30 + 2;
        LayoutHelper.drawLineAt(3, resY, goldText,
                goldTextX + BaseRes.getResWidth(8551, 0), 0);
        if (autoSaveOn) {
            BaseRes.drawPng(8552, f[0] + 30, cb0YH, 0);
        } else {
            BaseRes.drawPng(8552, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        }
    }

    public static String pendingText;

    /**
     * Function id of the last switch sent; loadVipItemState checks it for function 4's rename.
     */
    public static short vipItemType;

    /**
     * Arrival time of the record list, zeroed by saveVipItemRecord and by resetTimer.
     */
    public static long loadNamesTime;

    public static long dataLoadTime;

    public static String dataText;

    /**
     * Captive rows as laid out; their count sizes the list saveVipItemSetting sends for function
     * 20.
     */
    public static byte[] itemSlots;

    /**
     * Stamina value sent for function 5.
     */
    public static int autoDuration;

    /**
     * Building ids of the affairs list, entry 0 being -1 for no priority.
     */
    public static int[] affairIds;

    public static short[] closeRect;

    public static byte affairChoice;

    /**
     * Sends request 25122 to switch function vipSWTICHID on (flag 1) or off (flag 0): the id, then
     * the function's settings, then the flag. Function 1 and any id not listed send only the id; 4
     * and 18 send just the flag; 5 the stamina value; 6 the building id and option; 7 the first
     * tech, every tech's id and mark, and both options; 9, 12 and 14 their currency (0 for the
     * first choice); 13 the value and currency; 8 and 10 AttackPanel's state; and 20 every row's
     * check and count.
     */
    public static void saveVipItemSetting(short vipSWTICHID, int flag) {
        // the auto stamina page (subPage 2) keeps its value as autoPowerValue; the switch sends it as autoDuration
        autoDuration = autoPowerValue;
        BaseUtil.getCurTime();
        // Zeroed before sending so that the next positive stamp belongs to this request's reply.
        vipItemSaveTime = 0L;
        vipItemType = vipSWTICHID;
        // The buffer is named after the function, one buffer per id.
        String vipFileName = "vipitemIdSwitch" + (int) vipSWTICHID;
        BaseIO.openDos(vipFileName);
        BaseIO.writeShort(vipFileName, vipSWTICHID);
        if(vipSWTICHID != 1) {
            if(vipSWTICHID == 12) {
                BaseIO.writeByte(vipFileName, (byte)(autoAddHonestOn ? 0 : 1));
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 5) {
                BaseIO.writeInt(vipFileName, autoDuration);
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 6) {
                BaseIO.writeInt(vipFileName, affairIds[affairChoice]);
                BaseIO.writeByte(vipFileName, affairKind);
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 7) {
                // The list sent is as long as entryFlags, with each id taken from the same index
                // of filterIdsB.
                BaseIO.writeInt(vipFileName, filterIdsB[selectedIndex]);
                int len = entryFlags.length;
                BaseIO.writeShort(vipFileName, (short)len);
                for(int i = 0; i < len; i++) {
                    BaseIO.writeInt(vipFileName, filterIdsB[i]);
                    BaseIO.writeByte(vipFileName, entryFlags[i]);
                }
                BaseIO.writeByte(vipFileName, extraFlagA);
                BaseIO.writeByte(vipFileName, extraFlagB);
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 9) {
                BaseIO.writeByte(vipFileName, (byte)(autoSkipEnabled ? 0 : 1));
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 8) {
                // 8 and 10 (AttackPanel's sweep pages) carry the fief, the level and the generals
                // chosen before the flag (AttackPanel.writeState, the pieces' VipStateWriter)
                AttackPanel.writeState(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 10) {
                AttackPanel.writeState(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 13) {
                BaseIO.writeInt(vipFileName, capDuration);
                BaseIO.writeByte(vipFileName, (byte)(altFlag ? 0 : 1));
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 4) {
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 14) {
                if(autoSaveOn) {
                    BaseIO.writeByte(vipFileName, (byte)0);
                } else {
                    BaseIO.writeByte(vipFileName, (byte)1);
                }
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 18) {
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 20) {
                // Null rows send a count of 0 and no entries.
                int len = itemSlots == null ? 0 : itemSlots.length;
                BaseIO.writeByte(vipFileName, (byte)len);
                for(int i = 0; i < len; i++) {
                    BaseIO.writeBoolean(vipFileName, filterFlags[i] == 1);
                    BaseIO.writeShort(vipFileName, counts[i]);
                }
                BaseIO.writeByte(vipFileName, (byte)flag);
            }
        }
        // request code 25122: VIP item switch
        RequestSender.send(vipFileName, vipFileName, (short)25122);
    }

    /**
     * Reads a switch reply: the function id, the resulting flag and a message. It shows the
     * message, or "result=" followed by the flag when the message is empty. A flag of 0 switches
     * the function off, 1 or more switches it on, and a negative flag leaves it unchanged;
     * function 4's cell name follows its new state.
     */
    public static void loadVipItemState(String fileName) {
        vipItemSaveTime = BaseUtil.getCurTime();
        short vip = BaseIO.readShort(fileName);
        byte flag = BaseIO.readByte(fileName);
        String tip = BaseIO.readUTF(fileName);
        if(tip.equals("")) tip = android.support.v13.app.a_2.e("result=", flag);
        DrawHelper.showMessage(tip, 1);
        // the VIP page reads only the box's answer while it is open (updateVipMenu's dialog branch,
        // as for its own confirm), so the tap that closes it does not reach the grid under it too
        GameDialogUi.active = true;
        // A missing id gives -1 here, so the reply's id must be one of the page's open functions.
        short index = indexOf(vip, levelIndexes);
        if(flag == 0) {
            toggleStates[index] = 0;
        } else if(flag >= 1) {
            toggleStates[index] = 1;
        }
        // The rename keys on the last id sent, not on the id in the reply.
        if(vipItemType == 4) {
            short nameIndex = indexOf((short) 4, cellCosts);
            if(toggleStates[index] == 0) {
                itemNames[nameIndex] = CityBattleScreen.localize(2550, "di_显示VIP", null);
            } else if(toggleStates[index] == 1) {
                itemNames[nameIndex] = CityBattleScreen.localize(2551, "di_隐藏VIP", null);
            }
        }
    }

    /**
     * Asks for the record list of a function (25123), zeroing loadNamesTime so that only the new
     * reply's stamp counts.
     */
    public static void saveVipItemRecord(short vipSWTICHID) {
        BaseUtil.getCurTime();
        loadNamesTime = 0L;
        String vipFileName = "vipitemIdRecord" + (int) vipSWTICHID;
        BaseIO.openDos(vipFileName);
        BaseIO.writeShort(vipFileName, vipSWTICHID);
        // request code 25123: VIP item record
        RequestSender.send(vipFileName, vipFileName, (short)25123);
    }

    /**
     * Reads the record list reply: a result byte (-1 means failure), a line count and the lines,
     * then shows them as the record list (subState 2). The stamp is taken first, so a waiter sees
     * a failed reply arrive too; a failure or a negative count leaves labels unchanged.
     */
    public static void loadVipItemNames(String fileName) {
        loadNamesTime = BaseUtil.getCurTime();
        if(BaseIO.readByte(fileName) == -1) {
            return;
        }
        int len = BaseIO.readInt(fileName);
        if(len < 0) {
            return;
        }
        Vector readLabels = new Vector();
        for(int i = 0; i < len; i++) {
            readLabels.addElement(BaseIO.readUTF(fileName));
        }
        labels = new String[readLabels.size()];
        readLabels.copyInto(labels);
        DrawHelper.loading = false;
        subState = 2;
        initRecordList();
    }

    /**
     * Stores the arrival time and text of a reply whose first byte is not kept.
     */
    public static void loadVipItemData(String fileName) {
        dataLoadTime = BaseUtil.getCurTime();
        BaseIO.readByte(fileName);
        dataText = BaseIO.readUTF(fileName);
    }

    /** Clears the stamp of the record reply, so the next wait lasts until a new record list arrives. */
    public static void resetTimer() {
        loadNamesTime = 0L;
    }

    /** Removes the build-command picker's cells and its return button (opened as subState 3). */
    public static void closeBuildCmdPanel() {
        ButtonDrawer.removeGroup("build_cmdNm");
        ButtonDrawer.removeGroup("build_cmdNmreturn");
    }

    /** The auto-kill page's mode the attack panel's commands 4 and 5 choose (0 or 1). */
    public static int itemCount2;

    /**
     * Marks a VIP item request as outstanding before it is sent: no page reply has been laid out yet
     * (readAutoConfig sets pageState to 1) and the page is busy until the reply clears the flag.
     */
    public static void clearRequestState() {
        pageState = 0;
        DrawHelper.busy = true;
    }

    /**
     * Lays the auto-affairs page (subPage 3) out again once the build-command picker is closed: its
     * open, record, choose-building and return buttons at the places the kind 6 reply gives them,
     * with the focus back on the first.
     */
    public static void refreshAutoAffairs() {
        String[] names = {"autoaffair_open", "autoaffair_record", "autoaffair_choosebuild", "autoaffair_return"};
        ButtonDrawer.createGroup("autoaffairs", true);
        ButtonDrawer.clearList("autoaffairs");
        short[] bounds = GameDialogUi.panelRect;
        ButtonDrawer.setButtonSize(names[0], buttonWidth, buttonHeight);
        ButtonDrawer.placeButton("autoaffairs", names[0], bounds[0], GameDialogUi.bottomY);
        ButtonDrawer.setButtonSize(names[1], buttonWidth, buttonHeight);
        ButtonDrawer.placeButton("autoaffairs", names[1], layout.Align.center(bounds[2], buttonWidth, 2, bounds[0]), GameDialogUi.bottomY);
        // chooseBuildPos was measured when the page was opened and still holds.
        short[] position = chooseBuildPos;
        ButtonDrawer.setButtonSize(names[2], wideButtonWidth, buttonHeight);
        ButtonDrawer.placeButton("autoaffairs", names[2], position[0], position[1]);
        ButtonDrawer.setButtonSize(names[3], buttonWidth, buttonHeight);
        ButtonDrawer.placeButton("autoaffairs", names[3], bounds[0] + bounds[2] - buttonWidth, GameDialogUi.bottomY);
        focusIndex = 0;
    }
}
