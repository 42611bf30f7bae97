package valneRen.gameHD;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.LoginScreen;
import ui.UiManager;
import widget.ButtonFactory;

/**
 * Static state shared by the auto-config and VIP pages. The read methods parse server replies
 * through BaseIO in a fixed field order, so each read must match the sender's layout. One skipped
 * or extra read shifts every later field.
 */
public class AutoConfigPage {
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
    public static int pageCount;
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
    public static short[] techIds;
    public static boolean settingsSwitch;
    public static short[] textRect;
    public static short[] buildingOrder;
    public static short[] techOrder;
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
    public static int[][] cellBounds;
    public static long endTime;
    public static short[] heroIds;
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
    public static int listState;
    public static int[] rescueCosts;
    public static boolean rescueEnabled;
    public static int listType;
    public static short[] taxValues;
    public static String[] rescueNames;
    public static int scrollIndex;
    public static byte[] rescueStates;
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
    public static String upgradeHint;
    public static int buildingCount;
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
    public static short[] privilegeIds;
    public static byte checkMode;
    public static String[] dungeonNames;
    public static String[] woundedNames;
    public static short[] privilegeValues;
    /**
     * Set once at class load. openVipPage reads the screen width again each time it opens.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int buttonHeight;
    public static int buttonWidth;
    public static int wideButtonWidth;
    public static int fontHeight;
    public static String vipButtonGroup;
    public static int[] vipColors;
    public static final short[][] vipMenuItems;
    public static String vipPaintKey;
    public static String vipPageButtonKey;
    public static int vipPageIndex;
    public static short[] settingIconIds;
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
        buttonHeight = DrawHelper.scaleHeight(40);
        buttonWidth = DrawHelper.scaleWidth(40);
        wideButtonWidth = DrawHelper.scaleWidth(41);
        fontHeight = BasePaint.getFontHeight();
        vipButtonGroup = "buyVipCom";
        AutoConfigPage.vipColors = new int[]{16763904, 16745472, 15256943, 10987431, 16745472, 15256943};
        // Each row becomes one item of the VIP label menu, in this order.
        vipMenuItems = new short[][]{{1001, 1001}, {1002, 1002}};
        vipPaintKey = "CM_PAINT_VIP";
        vipPageButtonKey = "VIP_PAGE_BTN";
        vipPageIndex = 0;
        settingIconIds = new short[]{1020, 1021, 1022, 1024, 1023, 2566, 8846, 2547, 2570, 2572, 1053};
        oneClickTaxHelp = UiManager.getText(2558, "di_\u4e00\u952e\u5f81\u6536\u8bf4\u660e", null);
        staminaThresholdText = UiManager.getText(2615, "di_\u5f53\u5c06\u9886\u7684\u4f53\u529b\u503c\u5c11\u4e8e", null);
        autoStaminaItemText = UiManager.getText(2616, "di_\u70b9\u65f6\u81ea\u52a8\u4f7f\u7528\u56de\u4f53\u9053\u5177", null);
        buildingPriorityText = UiManager.getText(2540, "di_\u4f18\u5148\u5347\u7ea7\u5efa\u7b51", null);
        buildingSecondaryText = UiManager.getText(2541, "di_\u6b21\u8981\u5347\u7ea7\u987a\u5e8f", null);
        buildingOrderText = "";
        buildingPriorityCount = 3;
        buildingSecondaryCount = 3;
        techPriorityCount = 3;
        techSecondaryCount = 4;
        techPriorityText = UiManager.getText(2544, "di_\u4f18\u5148\u5347\u7ea7\u79d1\u6280", null);
        techSecondaryText = UiManager.getText(2541, "di_\u6b21\u8981\u5347\u7ea7\u987a\u5e8f", null);
        techOrderText = "";
        selectedBuilding = -1;
        selectedTech = -1;
        buildingScroll = 0;
        techScroll = 0;
        AutoConfigPage.autoSaveTime = 0L;
        autoSaveState = 0;
        autoHitBanditKey = "autoHitbanditSet";
        banditText = "";
        woundedText = "";
        rescueText = "";
        autoRescueWoundedText = UiManager.getText(2535, "di_\u81ea\u52a8\u6551\u52a9\u4f24\u5175", null);
        UiManager.getText(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        UiManager.getText(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        captiveCommandListKey = "captiveCommandlist";
        timedLoyaltyHelp = UiManager.getText(2623, "di_\u5b9a\u65f6\u52a0\u5fe0\u63d0\u793a\u8bf4\u660e", null);
        UiManager.getText(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        UiManager.getText(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        captiveTab = 1;
        persuadeGrowthText = UiManager.getText(2559, "di_\u529d\u964d\u8bbe\u5b9a\u6210\u957f\u503c", null);
        autoPersuadeHelp = UiManager.getText(2560, "di_\u81ea\u52a8\u529d\u964d\u8bf4\u660e", null);
        autoRescueHelp = UiManager.getText(2561, "di_\u81ea\u52a8\u8425\u6551\u8bf4\u660e", null);
        captiveDirty = false;
    }

    /**
     * Parses the settings reply. On a negative result only the time, result and message are
     * updated. The earlier settings arrays stay as they were.
     */
    public static void readSettings(String stream) {
        // Stamped before the result is checked, so a failed reply also updates the load time.
        settingsLoadTime = BaseUtil.getCurTime();
        settingsResult = BaseIO.readByte(stream);
        settingsMessage = BaseIO.readUTF(stream);
        if (settingsResult >= 0) {
            // The count is a signed byte, so at most 127 entries. A negative value would make the
            // array allocation throw.
            byte count = BaseIO.readByte(stream);
            settingTypes = new byte[count];
            settingEnabled = new boolean[count];
            settingNames = new String[count];
            boolean disabled = false;
            int index = 0;
            while (true) {
                boolean enabled = true;
                if (index >= count) {
                    break;
                }
                // Each entry is read as a type byte, a name, then an enabled byte, in that order.
                settingTypes[index] = BaseIO.readByte(stream);
                settingNames[index] = BaseIO.readUTF(stream);
                boolean[] enabledFlags = settingEnabled;
                // Only the value 1 counts as enabled. Zero or any other byte leaves the entry
                // disabled.
                if (BaseIO.readByte(stream) != 1) {
                    enabled = false;
                }
                enabledFlags[index] = enabled;
                index++;
            }
            settingsOption = BaseIO.readByte(stream);
            settingsNote = BaseIO.readUTF(stream);
            // disabled is never changed from false, so the switch is true only when the byte is 1.
            settingsSwitch = BaseIO.readByte(stream) == 1 ? true : disabled;
            return;
        }
    }

    /**
     * Parses the captive list reply and shows it, or shows the message as a tip on failure.
     */
    public static void readCaptiveList(String stream) {
        byte result = BaseIO.readByte(stream);
        String message = BaseIO.readUTF(stream);
        int index = 0;
        // Cleared before the result is checked, so the busy flag is released on both success and
        // failure.
        DrawHelper.busy = false;
        if (result >= 0) {
            byte count = BaseIO.readByte(stream);
            byte[] types = new byte[count];
            String[] names = new String[count];
            short[] growths = new short[count];
            short[] levels = new short[count];
            short[] loyalties = new short[count];
            short[] flags = new short[count];
            // The wire order per captive is type, name, level, loyalty, growth, flag. This differs
            // from the argument order passed to showCaptiveList, so the two must not be aligned by
            // position.
            for (; index < count; index++) {
                types[index] = BaseIO.readByte(stream);
                names[index] = BaseIO.readUTF(stream);
                levels[index] = BaseIO.readShort(stream);
                loyalties[index] = BaseIO.readShort(stream);
                growths[index] = BaseIO.readShort(stream);
                // The boolean is stored as 1 or 0 so it fits the short array the list expects.
                flags[index] = (short) (BaseIO.readBoolean(stream) ? 1 : 0);
            }
            // The list state and type are set before the list is shown.
            AutoConfigPage.listState = 1;
            listType = 12;
            showCaptiveList(types, names, growths, levels, loyalties, flags);
        } else {
            DrawHelper.showTip(message);
        }
    }

    /**
     * Parses the VIP info reply, then builds the VIP page layout, its buttons and its label menu.
     */
    public static void openVipPage(String stream) {
        // Only a result of -1 is handled as failure. In that case the next field is the alert text
        // and nothing else is read.
        if (BaseIO.readByte(stream) == -1) {
            DrawHelper.showAlert(BaseIO.readUTF(stream), 1);
            return;
        }
        vipType = BaseIO.readByte(stream);
        vipExpireTime = BaseIO.readLong(stream);
        vipLevel = BaseIO.readByte(stream);
        // A negative charged amount is clamped to 0. For example, with -20 clamped and 500 needed
        // for the next level, the hint shows 500.
        if ((chargedGold = BaseIO.readLong(stream)) < 0L) {
            chargedGold = 0L;
        }
        nextVipLevel = BaseIO.readByte(stream);
        nextLevelGold = BaseIO.readLong(stream);
        // The counts are signed shorts. A negative count would make the array allocation throw.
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
        privilegeTexts = new String[nameCount];
        privilegeNames = new String[nameCount];
        for (int i = 0; i < nameCount; i++) {
            privilegeNames[i] = BaseIO.readUTF(stream);
            // The text and name arrays hold the same String references.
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
        shownVipLevel = vipLevel;
        // A next level of 0 or less leaves the hint empty.
        if (nextVipLevel <= 0) {
            upgradeHint = "";
        } else {
            // The gold placeholder gets the remaining amount. For example, 1000 needed with 300
            // charged gives 700.
            upgradeHint = UiManager.getText(2624, "re_\u518d\u5145\u503c\u5347\u7ea7VIP",
                    new String[][]{{"\u9ec4\u91d1", android.support.v13.app.a_2.p("").append(nextLevelGold - chargedGold).toString()},
                    {"\u7b49\u7ea7", android.support.v13.app.a_2.p("").append(nextVipLevel).toString()}});
        }
        // Except when openMode is 2, the current status is saved as the temp status before
        // switching to 83. With mode 2, the temp status saved earlier is kept.
        if (openMode != 2) {
            PageMain.setTempStatus(PageMain.getStatus());
        }
        PageMain.setStatus(83);
        AutoConfigPage.listState = 0;
        scrollIndex = 0;
        screenWidth = BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        short[] frame = GameDialogUi.getFrameRect();
        AutoConfigPage.panelRect = frame;
        // The header is inset 25 on each side, so its width is the panel width minus 50. It starts
        // 15 below the title bar and is 80 high.
        short[] header = new short[4];
        header[0] = (short) (frame[0] + 25);
        header[1] = (short) (frame[1] + GameDialogUi.titleHeight + 15);
        short[] panel = AutoConfigPage.panelRect;
        header[2] = (short) (panel[2] - 50);
        header[3] = 80;
        AutoConfigPage.headerRect = header;
        short[] content = new short[4];
        content[0] = (short) (panel[0] + 25);
        // Content starts 15 below the header. For example, a header at y 100 puts content at y
        // 195.
        content[1] = (short) (header[1] + header[3] + 15);
        content[2] = header[2];
        // The content bottom comes from bottomLimit over the panel's bottom edge. With a bottom of
        // 600 and content at 195, the height is 405.
        int bottom = LayoutMath.bottomLimit(40, 25, panel[1] + panel[3]);
        // This reads the headerRect just assigned, so the subtracted value equals content[1].
        short[] headerBox = AutoConfigPage.headerRect;
        content[3] = (short) (bottom - (headerBox[1] + headerBox[3] + 15));
        AutoConfigPage.contentRect = content;
        // Runs only after panelRect, headerRect and contentRect are all set for this open.
        VipPanel.init();
        int[] buyRect = new int[4];
        short[] buyPanel = AutoConfigPage.panelRect;
        // The buy button is right-aligned 25 inside the panel and raised 5 above the header top.
        buyRect[0] = buyPanel[0] + buyPanel[2] - 25 - DrawHelper.scaleWidth(40);
        buyRect[1] = AutoConfigPage.headerRect[1] - 5;
        buyRect[2] = DrawHelper.scaleWidth(40);
        buyRect[3] = DrawHelper.scaleHeight(40);
        AutoConfigPage.buyButtonRect = buyRect;
        int[] returnRect = new int[4];
        short[] returnPanelX = AutoConfigPage.panelRect;
        // The return button sits in the bottom-right corner, 25 from the right edge and 15 above
        // the panel bottom.
        returnRect[0] = returnPanelX[0] + returnPanelX[2] - 25 - DrawHelper.scaleWidth(40);
        short[] returnPanelY = AutoConfigPage.panelRect;
        returnRect[1] = returnPanelY[1] + returnPanelY[3] - 15 - DrawHelper.scaleHeight(40);
        returnRect[2] = DrawHelper.scaleWidth(40);
        returnRect[3] = DrawHelper.scaleHeight(40);
        AutoConfigPage.returnButtonRect = returnRect;
        UiManager.createButtonGroup(AutoConfigPage.vipButtonGroup, true);
        // The group is cleared right after creation, so each open starts empty before the buy and
        // return buttons are added.
        UiManager.clearButtonGroup(AutoConfigPage.vipButtonGroup);
        ButtonFactory.createButton("vipbuy", 40, 2557, 2557, UiManager.getText(2232, "di_\u8d2d\u4e70", null), DrawHelper.scaleWidth(8));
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
        // The menu starts 5 above the content and is 5 taller, so its bottom edge matches the
        // content bottom. For example, y 195 with height 405 becomes y 190 with height 410, ending
        // at 600 both ways.
        menuRect[1] = (short) (contentBox[1] - 5);
        menuRect[2] = contentBox[2];
        menuRect[3] = (short) (contentBox[3] + 5);
        UiManager.setMenuRect("VIP_Lable_Menu", menuRect);
        int menuIndex = UiManager.findMenu("VIP_Lable_Menu");
        // The style and mode are set only when the menu is found.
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
            // The item style is 52 under the alternate login style and 44 otherwise.
            if (LoginScreen.useAltStyle()) {
                UiManager.addMenuItem("VIP_Lable_Menu", items[itemIndex], "", false, (byte) 52);
            } else {
                UiManager.addMenuItem("VIP_Lable_Menu", items[itemIndex], "", false, (byte) 44);
            }
            itemIndex++;
        }
        refreshVipMenu();
        // The busy flag is released only after the menu has been refreshed.
        DrawHelper.busy = false;
    }
}
