package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import app.dialog.DialogHelper;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import hero.HeroData;
import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import ui.UiManager;
import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.DrawUtil;
import valneRen.data.PlayerData;
import valneRen.data.RoleData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.AutoSettingsStore.Layout;
import valneRen.gameHD.HdRenderer;
import valneRen.gameHD.RolePanel;
import widget.Widgets;
import layout.Align;
import valneRen.data.DrawMath;
import valneRen.data.NetSender;

/**
 * Every field is static, so values persist between calls and are shared by every caller of this
 * page.
 */
public class BuildPage {

    // Study/build info panel and prop purchase panel drawing.

    /*
     * All state here is static, so every caller of these methods shares one set of values and a panel
     * must reset what it relies on before use.
     */

    /*
     * 雇佣/解雇部队，以及驱逐、召回、派遣部队等交互页面
     */

    /*
     * Static state for a page that draws list rows in several modes, handles the prompt dialog and
     * builds the state pop-up menu. Every field is shared, so all callers see the same selection and
     * mode.
     */

    /*
     * Static state for the fief panel. updateState handles one step of the current panelState and
     * returns 0 when the panel should close, or -1 to stay open.
     */

    /*
     * Draws and lays out the garrison (troop) panel and the scrollable info panel. All state is static
     * and shared, so the layout fields set in initLayout stay valid only until showInfoPanel or
     * initLayout runs again.
     */

    /*
     * Every field is static, so there is one prop page state for the whole program, and values survive
     * between calls to runPropAction.
     */

    /*
     * Static state and drawing for the fief build page. All fields are shared, so there is one page at
     * a time.
     */

    // Server reply handlers and list layouts of the BuildPage class.
    // Members used here but declared elsewhere in the class:
    //   public static int gapSmall
    //   public static void layoutSlots()
    //   public static void resetSlots()
    //   public static void clearSelection()
    //   public static void refreshRewards(long cooldown)
    //   public static void openCityAction(int kind, long id)

    /*
     * Static state and network handlers for the build page. Every field is shared, so a handler that
     * changes one also changes what the next draw reads.
     */

    // Handlers for the king intro, remove-type, wound list and prisoner dialogs.

    // Build page screens and their server responses.

    /*
     * All state is static and shared across frames. scrollOffset2 is the focus: 0 the base name, 1 the
     * current tab's list, 2 the recruit button, 3 return, 4 the page-4 button and 5 the page-2 skin
     * button. pendingAction picks which popup owns input; 0 means the page itself does.
     */

    /*
     * Holds the shared static state and drawing for the building dialogs. Every field is static, so
     * all callers see and change the same values.
     */

    /*
     * Screen state for the building, level-up and buy panels. Every field is static, so all callers
     * share one copy and each layout method overwrites the previous values.
     */

    // This file holds one section of the BuildPage class: the state and update
    // routines for the build, removal and recruitment screens. Members it uses
    // that are declared in other sections of the class:
    //   public static int gapSmall
    //   public static void layoutInfoPanel()
    //   public static void saveSoldierRecruit(long selected, int a, int b, int c, int d)
    //   public static void showResourceShortage(int kind)
    //   public static void sendRecruitRequest(long selected, int a, int b, int c, int d)
    //   public static void sendItemAction(int itemCode, int mode)
    //   public static void sendFiefMove(int op, long selected, int a, int b)
    //   public static void showRemoveConfirm(int choice)
    //   public static int readDataTableState()
    //   public static String checkBuildAffordability(int level, int target)
    //   public static void resetFlipState()
    public static int selectedItem;
    public static int itemCount;
    public static byte[] itemFlags;
    public static long[] itemIds;
    public static int popupIndex;
    public static boolean popupOpen;
    public static boolean listDirty;
    public static int[] slotValues;
    public static int slotCount;
    public static int pageCount;
    public static int pageIndex;
    public static int tabIndex;
    public static byte[] tabFlags;
    public static int tabCount;
    public static short[] tabIcons;
    public static int[] rowHeights;
    public static byte rowMode;
    public static int[] rowOffsets;
    public static int rowCount;
    public static int[] rowIds;
    public static int[] columnWidths;
    public static int[] columnOffsets;
    public static long[] heroIds;
    public static boolean heroSelected;
    public static short[] buildingIds;
    public static short[] buildingTypes;
    public static long[][] buildingTimes;
    public static long[] buildingEndTimes;
    public static int[] buildingLevels;
    public static short[] buildingIcons;
    public static int[][][] gridValues;
    public static long[] queueIds;
    public static byte[] queueStates;
    public static int[] studyIds;
    public static short[] studyIcons;
    public static int[][][] gridOffsets;
    public static boolean studyOpen;
    public static int[] studyLevels;
    public static byte[] studyStates;
    public static String[][][] gridTexts;
    public static byte studyMode;
    public static byte[] techIds;
    public static byte techMode;
    public static short[][][] gridIcons;
    public static int techIndex;
    public static int techCount;
    public static int scrollOffset;
    public static byte[][][] gridFlags;
    public static short[] propIds;
    public static short[] propIcons;
    public static int scrollMax;
    public static short[][][] gridTypes;
    public static int[] propCounts;
    public static byte propMode;
    public static long[] propPrices;
    public static int[] propTypes;
    public static long[] propEndTimes;
    public static short[] soldierIcons;
    public static long[] soldierIds;
    public static int[] soldierCounts;
    public static short[][][] layoutRects;
    public static int soldierCount;
    public static int armyIndex;
    public static int[] armyIds;
    public static short[][][] layoutIcons;
    public static int armyCount;
    public static int armyState;
    public static int[] armyLevels;
    public static byte armyMode;
    public static int[] buttonRects;
    public static boolean armySelected;
    public static int[] armyCounts;
    public static long[] armyTimes;
    public static int cityIndex;
    public static int cityCount;
    public static boolean cityLoaded;
    public static boolean cityChanged;
	//雇佣花费的白银
    public static int[] cityIds;
    public static int cityState;
    public static byte cityMode;
    public static long[] cityTimes;
    public static short[] cityIcons;
    public static int resourceIndex;
    public static int resourceCount;
    public static int resourceState;
    public static int resourceTotal;
    public static short[] resourceIcons;
    public static short[] resourceTypes;
    public static int[] resourceValues;
    public static byte resourceMode;
    public static int mailIndex;
    public static long[] mailIds;
    public static String[] mailTitles;
    public static int[] mailStates;
    public static byte[] mailFlags;
    public static int[] mailTypes;
    public static String[] mailTexts;
    public static int mailCount;
    public static int[][] mailTable;
    public static int rankIndex;
    public static int[][] rankTable;
    public static int rankCount;
    public static int[][] rankValues;
    public static String rankTitle;
    public static byte[] rankFlags;
    public static int rewardIndex;
    public static byte rewardMode;
    public static int[][] rewardTable;
    public static short rewardIcon;
    public static int[] rewardIds;
    public static int selectedIndex;
    public static int[] rewardCounts;
    public static String[][] rewardTexts;
    public static int[] taskIds;
    public static int taskIndex;
    public static int[] taskStates;
    public static byte[][] taskFlags;
    public static int taskCount;
    public static byte[][] taskTable;
    public static byte taskMode;
    public static int[] taskValues;
    public static short[][] taskIcons;
    public static int[][] taskRects;
    public static int eventIndex;
    public static short eventIcon;
    public static long[] eventIds;
    public static long[] eventTimes;
    public static int eventCount;
    public static short[] eventTypes;
    public static boolean eventOpen;
    public static int giftIndex;
    public static byte giftMode;
    public static int giftCount;
    public static long giftId;
    public static int guildIndex;
    public static long guildId;
    public static int guildCount;
    public static byte guildMode;
    public static byte guildRank;
    public static int guildState;
    public static long allyId;
    public static int allyIndex;
    public static int allyCount;
    public static byte allyMode;
    public static String allyName;
    public static int allyState;
    public static int marketIndex;
    public static long marketId;
    public static short marketIcon;
    public static int marketCount;
    public static byte marketMode;
    public static long marketTime;
    public static short marketType;
    public static int marketState;
    public static byte shopMode;
    public static byte shopTab;
    public static short[] shopIcons;
    public static long[] shopIds;
    public static int shopIndex;
    public static int[] shopPrices;
    public static int activeIndex;
    public static byte[] pendingData;
    public static String shopTitle;
    public static int[] shopCounts;
    public static String[] shopTexts;
    public static long lastUpdateTime;
    public static int fiefStatus;
    public static byte[] shopFlags;
    public static short[] shopTypes;
    public static byte[] storeFlags;
    public static boolean refreshNeeded;
    public static int autoMode;
    public static int storeIndex;
    public static String[] storeTexts;
    public static short[] storeIcons;
    public static byte storeMode;
    public static int storeCount;
    public static String[] storeTitles;
    public static byte[] storeTypes;
    public static short[] trainIcons;
    public static byte trainMode;
    public static byte trainTab;
    public static int[] trainIds;
    public static short[] trainTypes;
    public static byte[] trainFlags;
    public static byte trainState;
    public static int trainIndex;
    public static long[] trainTimes;
    public static short[] unitIcons;
    public static byte flipState;
    public static int[] unitIds;
    public static String unitName;
    public static byte unitMode;
    public static String[] unitNames;
    public static byte[] unitTypes;
    public static int actionCode;
    public static int[] unitLevels;
    public static int unitIndex;
    public static int unitCount;
    public static byte[] unitFlags;
    public static short[] wallIcons;
    public static int wallIndex;
    public static int wallLevel;
    public static String[] wallTexts;
    public static short[] wallTypes;
    public static int wallCount;
    public static int wallState;
    public static boolean wallOpen;
    public static short wallIcon;
    public static int zoneIndex;
    public static byte zoneMode;
    public static int zoneCount;
    public static int zoneState;
    public static int zoneId;
    public static short zoneIcon;
    /**
     * fontHeight and lineHeight are read from the same call once at class load, so they hold the
     * same value.
     */
    public static final int fontHeight = BasePaint.getFontHeight();
	//屏幕宽度
    public static int screenWidth = BaseUtil.getScreenW();
	//屏幕高度
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    /**
     * Margins are 5 px on a 240x320 reference screen, scaled linearly; a 480-wide screen gives
     * marginX 10. Both are fixed once at class load.
     */
    public static int marginX = BuildPage.screenWidth * 5 / 240;
    public static int marginY = BuildPage.screenHeight * 5 / 320;
    /**
     * This relies on screenWidth being initialised on an earlier line, since static fields
     * initialise in textual order. A 480-wide screen gives 480 * 5 / 240 = 10.
     */
    public static int gapSmall = BuildPage.screenWidth * 5 / 240;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static int panelX = 0;
    public static int panelY = 0;
    public static int unitGap = DrawHelper.scaleUnit(8);
    /**
     * Java runs static initializers in textual order, so marginX must stay declared above this
     * line. Moved above it, sideWidth would read marginX as 0 and come out as 60.
     */
    public static int sideWidth = BuildPage.marginX * 2 + 60;
    /**
     * -1 marks that no id is selected.
     */
    public static long selectedId = -1L;
    /**
     * There is one tab per pair, so six tabs are added in prepareTabs.
     */
    public static short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282},
            {2253, 2252}};
    public static int popupState = -1;
    public static String popupText = "";
    public static int popupCount = 0;
    public static int viewMode = 0;
    public static int viewList = 1;
    public static int viewDetail = 2;
    public static final int bannerHeight = BaseRes.getResHeight(1876, 0);
    public static int cursorIndex = 0;
    public static byte dialogMode = 0;
    public static short[] typeOrder = {1, 2, 3, 4, 5, 6, 8};
    public static final short[][] tabIconPairs = {{2281, 2280}, {2174, 2173}, {2191, 2190}, {2268, 2267}, {2289, 2288},
            {2245, 2244}, {2178, 2177}};
    public static int dialogIndex = 0;
    public static String[] chooseSounds = {"choose.mp3", "choose.mp3", "choose.mp3", "choose.mp3"};
	//最大页码
    public static int focusIndex = -1;
    public static String studyPanelName = "infoPanelBuildstudy";
    public static int stepIndex = 0;
    public static int stepCount = 1;
    public static byte stepMode = 0;
    public static int heroIndex = -1;
    public static int heroCount = 1;
    /**
     * resultFail, resultOk and resultOther are distinct codes; the error codes below are all
     * negative, so they never equal resultOk or resultOther.
     */
    public static byte resultFail = -1;
    public static byte resultOk = 1;
    public static byte resultOther = 2;
    public static boolean confirmShown = false;
    public static byte errorLevel = -1;
    public static byte errorPopulation = -2;
    public static byte errorFood = -3;
    public static byte errorCopper = -4;
    public static byte errorTime = -5;
    public static byte errorQueue = -6;
    public static byte errorBusy = -7;
    public static byte errorLimit = -8;
    public static byte errorServer = -10;
    public static int lastSelected = -1;
    public static int buyCount = 0;
    public static boolean buyConfirmed = false;
    public static int buyIndex = 0;
    public static boolean useConfirmed = false;
    public static byte[] buyData = new byte[0];
    public static String[] propPopupButtons = {"prop_popup_buy", "prop_popup_use", "prop_popup_return", "small_button_sure",
            "small_button_buy", "small_button_cancel", "big_button_surebuy", "small_button_recharge",
            "small_button_return", "prop_popup_somesue"};
    public static int modeBuy = 2;
    public static int modeUse = 3;
    public static int modeConfirm = 4;
    public static int modeRecharge = 5;
    public static long propId = -1L;
    public static int propIndex = 0;
    public static int propSlot = -1;
    public static int propCount = 0;
    public static byte propState = 0;
    public static boolean propLoaded = false;
    public static boolean nameInputOpen = false;
    public static String cityNameInputKey = "inputcityname";
    public static String cityNameText = "";
    public static int renameState = 0;
    public static long renameCityId = -1L;
    public static long renameTime = -1L;

    // Returns 1 to recruit, 2 to hurry, 3 to dismiss, 0 to close and -1 while nothing is chosen.
    public static int updateKingIntro() {
        // A result of 0 from checkNewsReturn closes the intro before any input is read.
        if (GameDialogUi.checkNewsReturn() == 0) return 0;
        // && binds tighter than ||, so the flipState == 0 test guards only the scroll comparison.
        // A button state of 2 forces flipState to 1 on its own, in either mode. clearState keeps
        // the same press from being read again by the checks below.
        if (ButtonUi.CacheManager.getButtonState("soldierdetail1", flipState == 0 ? 3 : 2) == 2 || ButtonUi.CacheManager.getRect("soldierdetail1")[3] >= ButtonUi.CacheManager.getRect("soldierdetail1")[7] && flipState == 0) {
            flipState = 1;
            BaseInput.clearState();
        }
        // Switching back to flipState 0 needs all three: intro state 0, key 1 pressed or held, and
        // flipState currently 1.
        if (GameData.GameUtil.getKingIntroState("kingIntro") == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && flipState == 1) {
            flipState = 0;
            BaseInput.clearState();
        }
        if (BaseInput.isSingleKeyPressed(131072)) {
            flipState = 1;
            CityBattleScreen.setByteValue("kingIntro", 0);
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            flipState = 1;
            LayoutMath.onRightKey("kingIntro", 1, "kingIntro");
        }
        // The second argument follows flipState, 3 when it is 1 and 2 otherwise, matching the
        // button queried above.
        String selected = app.ui.CityBattleScreen.handleSlotInput("kingIntro", flipState == 1 ? 3 : 2);
        // A trailing "2" marks an activated button. Stripping that one character gives the action
        // name, e.g. "kingIntro_recruit2" becomes "kingIntro_recruit".
        if (selected.endsWith("2")) {
            String actionName = selected.substring(0, selected.length() - 1);
            app.ui.CityBattleScreen.removeEntry("kingIntro", true);
            if (actionName.equals("kingIntro_recruit")) {
                int level = SoldierData.BagConfig.getCurrentGarrison(actionCode);
                // A garrison level above the limit shows a tip and returns 0, which closes the
                // intro instead of leaving it open with -1.
                if (level > app.ui.CityBattleScreen.flagAt(pageOffset2, buildCursor)) {
                    DrawHelper.showTip(CityBattleScreen.localize(768, "di_\u63d0\u793a\u5175\u8425\u7b49\u7ea7", null), 1);
                    return 0;
                }
                // Recruiting is offered only while the troop count is positive. Otherwise a tip is
                // shown and 0 is returned.
                if (SoldierData.BagConfig.maxAffordable(actionCode, 0) > 0) return 1;
                DrawHelper.showTip(CityBattleScreen.localize(769, "di_\u63d0\u793a\u4eba\u8d44\u4e0d\u8db3", null), 1);
                return 0;
            } else if (actionName.equals("kingIntro_hurry")) {
                int level = SoldierData.BagConfig.getCurrentGarrison(actionCode);
                if (level > app.ui.CityBattleScreen.flagAt(pageOffset2, buildCursor)) {
                    DrawHelper.showTip(CityBattleScreen.localize(768, "di_\u63d0\u793a\u5175\u8425\u7b49\u7ea7", null), 1);
                    return 0;
                }
                if (SoldierData.BagConfig.maxAffordable(actionCode, 0) > 0) return 2;
                // Unlike the recruit branch, a shortage here is reported with showMessage rather
                // than showTip.
                DrawHelper.showMessage(CityBattleScreen.localize(769, "di_\u63d0\u793a\u4eba\u8d44\u4e0d\u8db3", null));
                return 0;
            } else if (actionName.equals("kingIntro_return")) return 0;
            else if (actionName.equals("kingIntro_dismiss")) return 3;
        }
        // This -1 is also returned when the chosen name ends in "2" but matches none of the four
        // actions.
        return -1;
    }

    public static void drawSoldierDetail() {
        GameDialogUi.drawMessageFrameIcon((short)8412);
        int ox = GameDialogUi.panelRect[0] + 10;
        int oy = GameDialogUi.panelRect[4] + 10;
        short resId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(BuildPage.actionCode), 0);
        int iconHeight = BaseRes.getResHeight(resId, 0);
        int iconWidth = BaseRes.getResWidth(resId, 0);
        int count = valneRen.game.GameData.GameUtil.getIdleCount(BuildPage.pageOffset2, BuildPage.actionCode);
        String name = SoldierData.BagConfig.getTypeName(BuildPage.actionCode);
        // These six entries run parallel to labels and values below, and the loop reads all three
        // with the same index.
        short[] titleKeys = new short[]{2009, 2016, 2007, 2011, 2015, 2008};
        // The fill is inset 5 px on every side, so width and height each lose 10. panelRect[4] and
        // [5] serve as top and height here.
        DrawHelper.fillPanel(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
        BaseRes.drawPng(resId, ox, oy, 0);
        int textX = ox + iconWidth + 5;
        BasePaint.setColor(16383799);
        BasePaint.drawString(name, textX, oy, 0);
        String countText = CityBattleScreen.localize(349, "di_\u6570\u91cf", null) + count;
        // The count line sits one line above the icon bottom, so it ends level with the icon.
        int textY = oy + iconHeight - BuildPage.lineHeight;
        BasePaint.setColor(16383799);
        BasePaint.drawString(countText, textX, textY, 0);
        DrawHelper.drawFrame(ox, oy + iconHeight + 5 + -3, 10, BuildPage.panelWidth - 10, -1, false);
        short[] buttonRect = ButtonUi.CacheManager.getRect("soldierdetail1");
        int regionW = buttonRect[2];
        // When isVisible returns false, the clip region grows by 20 px, and the description wraps
        // to the wider width as well.
        if (!ButtonUi.CacheManager.isVisible("soldierdetail1", buttonRect[0] + regionW, buttonRect[1] + 5, buttonRect[3] - 10)) {
            regionW += 20;
        }
        // The caller's clip is saved here and restored at the end, before the intro buttons are
        // drawn, so those buttons are not cut to the scroll region.
        int[] oldClip = BasePaint.getClip();
        BasePaint.setClip(buttonRect[0], buttonRect[1], regionW, buttonRect[3]);
        // The clip is read back after setting it, because its top and height bound the wrapped
        // description text.
        int[] clip = BasePaint.getClip();
        // Content starts above the region top by buttonRect[5], so a larger value shifts every row
        // upward. Rows outside the clip are cut off.
        int drawY = buttonRect[1] - buttonRect[5];
        BaseRes.drawPng(2495, ox, drawY, 0);
        int imgH = BaseRes.getResHeight(2495, 0);
        drawY += imgH;
        String[] labels = new String[]{CityBattleScreen.localize(770, "di_\u653b\u51fb\u529b", null), CityBattleScreen.localize(771, "di_\u9632\u5fa1\u529b", null),
                CityBattleScreen.localize(772, "di_\u751f\u547d\u529b", null), CityBattleScreen.localize(773, "di_\u653b\u51fb\u901f\u5ea6", null),
                CityBattleScreen.localize(774, "di_\u79fb\u52a8\u901f\u5ea6", null),
                CityBattleScreen.localize(775, "di_\u5360\u7528\u4eba\u53e3", null)};
        String[] values = new String[]{"" + SoldierData.BagConfig.getAttack(BuildPage.actionCode), "" + SoldierData.BagConfig.getDefense(BuildPage.actionCode), "" + SoldierData.BagConfig.getHp(BuildPage.actionCode), "" + SoldierData.BagConfig.getAttackSpeed(BuildPage.actionCode), "" + SoldierData.BagConfig.getMoveSpeed(BuildPage.actionCode), "" + SoldierData.BagConfig.getPopulation(BuildPage.actionCode)};
        for (int i = 0; i < 6; ++i) {
            String label = labels[i];
            String value = values[i];
            int iw = BaseRes.getResWidth(titleKeys[i], 0);
            int ih = BaseRes.getResHeight(titleKeys[i], 0);
            short iid = DrawHelper.getResId(titleKeys[i], 0);
            int ly = drawY + i * BuildPage.lineHeight;
            DrawMath.drawCentered(BuildPage.lineHeight, ih, 2, ly, iid, ox, 0);
            int lx = LayoutHelper.drawColoredStringAt(iw, ox, 6280918, label, ly, 0);
            BasePaint.setColor(8321219);
            BasePaint.drawString(value, lx + BasePaint.getStringWidth(label), ly, 0);
        }
        // Skips past the six stat rows, one lineHeight each.
        drawY += BuildPage.lineHeight * 6;
        String descTitle = CityBattleScreen.localize(776, "di_\u5175\u79cd\u8bf4\u660e", null);
        BasePaint.setColor(3328089);
        BasePaint.drawString(descTitle, ox, drawY, 0);
        drawY += BuildPage.lineHeight;
        BasePaint.setColor(13421772);
        String descText = null;
        int ti = SoldierData.BagConfig.getTypeIndex(BuildPage.actionCode);
        if (ti >= 0) descText = SoldierData.BagConfig.typeNames[ti];
        int descBottom = BasePaint.drawStringRect(descText, ox, drawY, ox, clip[1], regionW - 10, clip[3]);
        int costY = LayoutHelper.drawLocalizedText(777, "di_\u5175\u79cd\u6210\u672c", null, 3328089, ox, descBottom, 0, descBottom, BuildPage.lineHeight);
        String[] costLabels = new String[]{draw.DrawCalls.buildText(739, "di_\u9700\u8981\u7cae\u98df", null, new StringBuilder(), ":"),
                draw.DrawCalls.buildText(740, "di_\u9700\u8981\u94dc\u94b1", null, new StringBuilder(), ":"),
                draw.DrawCalls.buildText(778, "di_\u9700\u8981\u65f6\u95f4", null, new StringBuilder(), ":")};
        String[] costValues = new String[3];
        costValues[0] = "" + SoldierData.BagConfig.getFoodCost(BuildPage.actionCode);
        costValues[1] = "" + SoldierData.BagConfig.getCopperCost(BuildPage.actionCode);
        int timeIndex = SoldierData.BagConfig.getTypeIndex(BuildPage.actionCode);
        // A negative type index yields a time cost of 0, so timeCosts is never indexed with -1.
        costValues[2] = DrawHelper.formatInt(timeIndex >= 0 ? SoldierData.BagConfig.timeCosts[timeIndex] : 0);
        for (int i = 0; i < 3; ++i) {
            String label = costLabels[i];
            String value = costValues[i];
            int cy = costY + i * BuildPage.lineHeight;
            BasePaint.setColor(6280918);
            BasePaint.drawString(label, ox, cy, 0);
            BasePaint.setColor(8321219);
            // Each value starts right after its label's width, so label and value read as one
            // line.
            BasePaint.drawString(value, ox + BasePaint.getStringWidth(costLabels[i]), cy, 0);
        }
        BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        app.ui.CityBattleScreen.drawMenu("kingIntro", BuildPage.flipState == 1, false);
    }

    public static void drawRecruitPanel() {
        int si = GameData.GameUtil.getFirstIndex(BuildPage.activeIndex, BuildPage.cursorIndex);
        int id = GameData.GameUtil.getSoldierType(si, 1);
        int icon = DrawHelper.getResId(id, 0);
        // the barracks' row the queue states below read (pageOffset2, buildCursor), its running entry
        // (state 0, as drawn by fiefStatus) and the soldier type's icon
        icon = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(GameData.GameUtil.getSoldierType(GameData.GameUtil.getFirstIndex(BuildPage.pageOffset2, BuildPage.buildCursor), 0)), 0);
        int ih = BaseRes.getResHeight(icon, 0);
        int lh = BaseRes.getResHeight(2500, 0);
        int rowGap = DrawHelper.scaleSize(40);
        int btnGap = DrawHelper.scaleSize(8);
        // panelWidth and panelHeight are rewritten on every draw from the current panelRect and
        // icon height.
        BuildPage.panelWidth = GameDialogUi.panelRect[2] - 10;
        BuildPage.panelHeight = ih + 15;
        // The list gets whatever height is left below two panel rows, the header, resource 1671
        // and a 10 px margin. For example, panelRect[5] = 300, ih = 40 (panelHeight 55), lh = 20
        // and a 1671 height of 30 leave 300 - 110 - 20 - 30 - 10 = 130.
        BuildPage.listHeight = GameDialogUi.panelRect[5] - BuildPage.panelHeight * 2 - lh - BaseRes.getResHeight(1671, 0) - 10;
        String[] buttonNames = new String[]{"recruiting_speed", "recruiting_cancel", "recruiting_recruit", "recruiting_return"};
        app.ui.CityBattleScreen.removeEntry("recruiting", true);
        // Buttons are registered on every call. The first two are spaced by btnGap, the last two
        // by rowGap.
        ButtonUi.CacheManager.addButton(buttonNames[0], 8, 2585, 2585, "", btnGap);
        ButtonUi.CacheManager.addButton(buttonNames[1], 8, 2569, 2569, "", btnGap);
        ButtonUi.CacheManager.addButton(buttonNames[2], 40, 2589, 2589, "", rowGap);
        ButtonUi.CacheManager.addButton(buttonNames[3], 40, 2547, 2547, "", rowGap);
        // The four buttons are drawn only while the dialog state is 0, though they are registered
        // in every case.
        if (app.ui.CityBattleScreen.addCommand("recruiting") == 0) {
            LayoutHelper.drawCenteredText(8, BuildPage.panelHeight, 2, GameDialogUi.panelRect[4] + 5 + BuildPage.panelHeight + lh, "recruiting", buttonNames[0], LayoutMath.alignEnd(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, btnGap));
            // The cancel button is placed from the panel's right edge, 20 px plus two button gaps
            // inward.
            LayoutHelper.drawCenteredText(8, BuildPage.panelHeight, 2, GameDialogUi.panelRect[4] + 5 + BuildPage.panelHeight + lh, "recruiting", buttonNames[1], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 20 - btnGap * 2);
            app.ui.CityBattleScreen.setSlotPosition("recruiting", buttonNames[2], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            app.ui.CityBattleScreen.setSlotPosition("recruiting", buttonNames[3], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - rowGap, GameDialogUi.bottomY);
        }
        // The queue is fetched again on each draw and may be null.
        // It is the barracks' queue: its fief and slot, as the page's update reads it.
        BuildPage.pendingData = app.ui.CityBattleScreen.getQueueStates(BuildPage.pageOffset2, BuildPage.buildCursor);
        // Reset before the scan, so -1 after it means no queue entry was 0 or 3, or the scan did
        // not run.
        BuildPage.fiefStatus = -1;
        GameData.GameUtil.initQueue("soldierque");
        // Each value is cast to short, so any coordinate or height above 32767 would wrap to a
        // negative number.
        short[] rect = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)AppCore.TextMetrics.alignBelow(1671, 0, AppCore.TextMetrics.getRowY(BuildPage.panelHeight, 2, GameDialogUi.panelRect[4], lh), 5), (short)(GameDialogUi.panelRect[2] - 20), (short)BuildPage.listHeight};
        // The scan runs only when checkQueue returns 0 and pendingData is non-null. Otherwise
        // fiefStatus stays -1.
        if (GameData.GameUtil.checkQueue("soldierque", rect) == 0 && BuildPage.pendingData != null) {
            for (int i = 0; i < BuildPage.pendingData.length; ++i) {
                // Every entry equal to 1 sends its own cancel request, so two such entries send
                // two requests in one draw.
                if (BuildPage.pendingData[i] == 1) {
                    GameData.GameUtil.sendCancelQueue("soldierque", 22);
                    continue;
                }
                // fiefStatus ends as the last index holding 0 or 3, because a later match
                // overwrites an earlier one.
                if (BuildPage.pendingData[i] != 0 && BuildPage.pendingData[i] != 3) continue;
                BuildPage.fiefStatus = i;
            }
        }
        // autoMode is set to 1 on every call, whether or not the scan ran.
        BuildPage.autoMode = 1;
    }

  public static int buttonTop = 0;

    /**
     * Computed once, during class initialization, from the value gapSmall has at that moment. With
     * gapSmall 5 it is 5 * 2 + 60 = 70.
     */
    /**
     * Static initializers run in textual order, so this must stay below gapSmall. Moved above it,
     * gapSmall would still read 0 here and the width would be 60. With gapSmall 10 it is 80.
     */
  public static int panelWidth2 = BuildPage.gapSmall * 2 + 60;

  public static int cellIndex;

  public static int activeTab;

  public static int activeTech = -1;

  public static int columnCount = 2;

  public static String buildStudyPanelKey = "infoPanelBuildstudy";

  public static int dialogState = 0;

  public static int employMode = -1;

  /**
   * keyNone, confirmCode and dismissAction are compared against the operate flag in
   * loadEmployData. -1 shows no tip, 1 shows a hire tip, and 2 shows a dismiss tip.
   */
  public static byte recruitMode, armyType, keyNone = -1, confirmCode = 1, dismissAction = 2;

  public static byte employState2;

  public static byte dismissIndex;

	//雇佣所需君主等级
  public static byte[] buildBytes, byteFlags, flagBytes;

  public static int extraCount, bannerY, panelAnchor, chosenAmount;

  public static short zoneFlag;

  public static long hudTime;

  public static byte barFlag;

	//雇佣开始时间
  public static long[] employStartTimes, dialogTimes, employCooldowns;

  public static int[][] employCityIds, groupSubC, groupSubD;

  public static byte[][] buildingStates;

  public static short[][] buttonRects3;

  public static String[][] unemployNames;

  public static boolean dismissPending;

  public static boolean pendingRefresh;

  public static int scrollOffset3;

  public static byte[] armyFlags;

  public static String[] itemNames;

    public static int[] hitRect;

    public static int[] costs;

	//刷新花费的白银
    public static int[] cellCodes;

    public static int[] areaBounds;

    public static short[] buttonIds;

    public static short[] buildCosts2;

    public static short[] actionRects;

    public static short[] armyIcons;

    public static short[] btn3Rect;

    public static short[] btn4Rect;

    public static short[] btn5Rect;

  public static int pageOffset2, buildTabIndex;

  public static long lastTick;

  public static String currentTip;

  public static int itemWidth, listHeight2;

  public static int pageSize2, buildCategory, pendingCount;

	//已雇佣的部队
  public static long[] deadlines, cooldownMs;

  public static long[][] hireSlots;

  public static boolean isLoaded;

  public static boolean dirty = false;

  /**
   * Negative result codes for loadEmployData, each mapped to its own tip.
   */
  public static byte errOther = -1, codeNoSilver = -2, codeRecruit = -3, cancelFlag = -4, closeFlag = -5, codeReturn = -6,
      noneCode = -7, buyCode = -8, cityCode = -10;

    /**
     * Positions matter. Popup results are matched against entries 0, 1, 2 and 9, and entries 3 and
     * 8 are drawn as the use confirmation's buttons.
     */
  public static String[] buttonNames = {
    "prop_popup_buy",
    "prop_popup_use",
    "prop_popup_return",
    "small_button_sure",
    "small_button_buy",
    "small_button_cancel",
    "big_button_surebuy",
    "small_button_recharge",
    "small_button_return",
    "prop_popup_somesue"
  };

  public static int buttonCodeB = 3, buttonCodeC = 4;

  public static int[] propIds2;

    /**
     * These codes, together with maxRows, double as buildCost states, so they must stay distinct
     * from each other and from 0, which is the list state.
     */
    public static int buttonCodeA = 2;

    public static int cachedIndex = 0;

	//雇佣的code
  public static byte[] actionCodes;

  public static int[] fiefSlots;
  public static long[] cityIds2;

  public static int[][][] buildingLevelGrid, gridCells;

  public static String[][][] textGrid;

  public static short[][][] tileLayers;

  public static long healCost = -1L;

  public static boolean confirmPending;

  public static int pendingAction;

  public static short[][][] buildDataTable;

  public static int[] buildTimes3;

  public static byte[][][] cityFlags;

  public static int bannerX;

  public static byte colorIndex;

  public static short[] borderPos;

  public static int pageSize3;

  public static int[] backRect, confirmRect, downRect;

  public static int[] bounceOffsets;

  public static short[] itemRects;

  public static int buildCursor = 0;

  public static int lastIndex = -1;

  /**
   * Parses the production boost reply. -1 reads failure info, and 0 reads a bag update followed by
   * the item's new count.
   */
  public static void readProductionBoostResult(String data) {

    byte model = BaseIO.readByte(data);

    if (model == -1) {
      // 失败信息
      GameUtil.readFailure(data);
      CityData.showError(data);
    } else if (model == 0) {
      SoldierData.BagConfig.loadData(data);
      long modelid = BaseIO.readLong(data);
      // The count and detail are read only when the item is found locally; otherwise they stay
      // unread in the stream.
      int giftcardNum = GameUtil.indexOfItem(modelid);
      if (giftcardNum >= 0) {
        short posIndex = BaseIO.readShort(data);
        GameData.cityShorts[giftcardNum] = (short) posIndex;
        GameUtil.readItemDetail(giftcardNum, data);
      }
    }
    // Any result other than 0, including -1 and unexpected values, ends in the failure tip.
    if (model == 0) {
      // The default boost text is 25% with log type 0. Props 105 and 106 raise it to 50% (type 1),
      // and prop 353 raises it to 100% (type 2). propIds must be set and eventIndex in range
      // before a success result arrives.
      int logtypeid = 0;
      String str = AppCore.TextMetrics.appendLocalized(723, "di_提示铜钱增产", null, new StringBuilder(), "25%");
      // A display refresh stood here; the tree has no display values for it, and the panel works its times out each frame.
      if (propIds[eventIndex] == 105 || propIds[eventIndex] == 106) {
        str = AppCore.TextMetrics.appendLocalized(723, "di_提示铜钱增产", null, new StringBuilder(), "50%");
        logtypeid = 1;
      } else if (propIds[eventIndex] == 353) {
        str = AppCore.TextMetrics.appendLocalized(723, "di_提示铜钱增产", null, new StringBuilder(), "100%");
        logtypeid = 2;
      }
      // The message is the rate line, a remaining-time label, then the time from remainingTime for
      // pageOffset2 and the chosen log type.
      StringBuilder builder = android.support.v13.app.a_2.q(str, "\n");
      AppCore.TextMetrics.appendLocalized(1805, "di_标题剩余时间", null, builder, ":");
      DrawHelper.showMessage(
          builder.append(DrawHelper.formatTime(GameUtil.remainingTime(pageOffset2, logtypeid))).append("\n").toString());

    } else {
      //提示增产失败
      String str = CityBattleScreen.localize(902, "di_提示增产失败", null);
      DrawHelper.showMessage(str);
    }
  }

  /**
   * Builds the upgrade panel for the building keyed by flagBytes[pageSize3]. The panel shows costs
   * for the next level and sizes its scroll content to the text.
   */
  public static void showSchoolLevelPanel() {
    panelWidth = GameDialogUi.panelRect[2] - 10;
    int buttonWidth = DrawHelper.getButtonWidth(40);
    DrawHelper.getButtonHeight(40);
    buttonTop = GameDialogUi.panelRect[5] - 10;

    String[] buttonNames = new String[3];
    buttonNames[0] = "schoollevel_level";
    buttonNames[1] = "schoollevel_gold";
    buttonNames[2] = "schoollevel_return";

    String itemnameString;

    app.ui.CityBattleScreen.removeEntry("schoollevel", true);
    // The target level is one above the current one. For example, current 3 gives level 4, so
    // costs use 4 and the current-effect line uses 3.
    int level = GameUtil.getSchoolLevel(flagBytes[pageSize3]) + 1;
    // The upgrade and gold buttons exist only below max level, and the gold button only while
    // goldUpgradeState is below 1.
    if (GameUtil.getSchoolLevel(flagBytes[pageSize3]) < GameUtil.getMaxSchoolLevel(flagBytes[pageSize3])) {
      CacheManager.createButton(buttonNames[0], 40, 2573, 2573, "", buttonWidth);
      if (GameUtil.goldUpgradeState(flagBytes[pageSize3], level) < 1) {
        CacheManager.createButton(
            buttonNames[1],
            41,
            2875,
            2875,
            CityBattleScreen.localize(2228, "di_黄金升级", null),
            DrawHelper.getButtonWidth(41));
      }
    }

    CacheManager.createButton(buttonNames[2], 40, 2547, 2547, "", buttonWidth);
    // Positions are set only when the group state is 0.
    if (app.ui.CityBattleScreen.addCommand("schoollevel") == 0) {
      if (GameUtil.getSchoolLevel(flagBytes[pageSize3]) < GameUtil.getMaxSchoolLevel(flagBytes[pageSize3])) {
        app.ui.CityBattleScreen.setSlotPosition("schoollevel", buttonNames[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
        app.ui.CityBattleScreen.setSlotPosition("schoollevel", buttonNames[1], (screenWidth - panelWidth2) / 2, GameDialogUi.bottomY);
      }

      app.ui.CityBattleScreen.setSlotPosition(
          "schoollevel", buttonNames[2], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonWidth, GameDialogUi.bottomY);
    }

    CacheManager.resetPanel(buildStudyPanelKey);

    short[] infoTipRegion = new short[4];
    infoTipRegion[0] = (short) (GameDialogUi.panelRect[0] + 5);
    infoTipRegion[1] = (short) (GameDialogUi.panelRect[4] + 5);
    infoTipRegion[2] = (short) (GameDialogUi.panelRect[2] - 10);
    infoTipRegion[3] = (short) (GameDialogUi.panelRect[5] - 10);
    buildCosts2 = infoTipRegion;
    CacheManager.createPanel(buildStudyPanelKey, buildCosts2);
    String[] strArr = new String[5];
    strArr[0] = AppCore.TextMetrics.appendLocalized(740, "di_需要铜钱", null, new StringBuilder(), ":");
    strArr[1] = AppCore.TextMetrics.appendLocalized(2442, "di_需要白银", null, new StringBuilder(), ":");
    strArr[2] = AppCore.TextMetrics.appendLocalized(741, "di_前提建筑", null, new StringBuilder(), ":");
    strArr[3] = CityBattleScreen.localize(820, "di_前提科技", null);
    strArr[4] = AppCore.TextMetrics.appendLocalized(778, "di_需要时间", null, new StringBuilder(), ":");
    String runString;
    String[] runString2 = new String[5];
    runString = GameUtil.getCopperCost(flagBytes[pageSize3], level) + "";
    runString2[0] = runString;
    runString = GameUtil.getSilverCost(flagBytes[pageSize3], level) + "";
    runString2[1] = runString;
    runString = app.ui.CityBattleScreen.getStringAt(GameUtil.getRequiredBuilding(flagBytes[pageSize3], level))
        + CityBattleScreen.localize(
            32, "res_将领等级", new String[][] {{"等级", GameUtil.getRequiredBuildingLevel(flagBytes[pageSize3], level) + ""}});
    runString2[2] = runString;
    int fa_ID = GameUtil.getRequiredTech(flagBytes[pageSize3], level);
    String facString;
    // Guards against a negative or out-of-range id and an unloaded name table.
    if (fa_ID >= 0 && valneRen.data.GameData.techNames != null && fa_ID < valneRen.data.GameData.techNames.length) {
      facString = valneRen.data.GameData.techNames[fa_ID];
    } else {
      facString = null;
    }
    runString = facString + "";
    runString += CityBattleScreen.localize(
        32, "res_将领等级", new String[][] {{"等级", GameUtil.getRequiredTechLevel(flagBytes[pageSize3], level) + ""}});
    runString2[3] = runString;
    itemnameString = DrawHelper.formatTime(GameUtil.getUpgradeTime(flagBytes[pageSize3], level));
    runString2[4] = itemnameString;

    String dataStr = "";
    // Joins the five label/value pairs, each line ending with a newline.
    for (int i = 0; i < 5; i++) {
      dataStr = android.support.v13.app.a_2.o(
          android.support.v13.app.a_2.p(dataStr).append(strArr[i]), runString2[i], "\n");
    }

    CityBattleScreen.localize(809, "di_提示如果铜钱", null);

    int currentLevel = GameUtil.getEffectKind(flagBytes[pageSize3]);
    int wordHeight = BaseRes.getResHeight(957, 0);

    // posY accumulates height from the title resource, then the current-effect text, then a second
    // resource, before the remaining rows are measured.
    int posY = 0;
    posY += wordHeight;
    int textHeight;
    // At level 1 or below there is no current effect, so the "none" text is measured instead.
    if (level <= 1) {
      textHeight = DrawHelper.getTextHeight(CityBattleScreen.localize(2043, "di_标题无", null), panelWidth - 20);
    } else {
      StringBuilder tipStr = new StringBuilder().append(GameUtil.getSchoolName(flagBytes[pageSize3]));
      String[][] replaceStrs = {{"等级", "" + (level - 1)}};
      textHeight = DrawHelper.getTextHeight(
          android.support.v13.app.a_2.p(
                  android.support.v13.app.a_2.o(tipStr, CityBattleScreen.localize(32, "res_将领等级", replaceStrs), ":"))
              .append(GameUtil.formatEffect(currentLevel, GameData.GameUtil.techColumn(techEffects, flagBytes[pageSize3], level - 1)))
              .toString(),
          panelWidth - 20);
    }
    posY += textHeight;
    posY += BaseRes.getResHeight(2488, 0);
    int buttonHeight2;
    if (GameUtil.getSchoolLevel(flagBytes[pageSize3])
        >= GameUtil.getMaxSchoolLevel(flagBytes[pageSize3])) {
      itemnameString = CityBattleScreen.localize(2447, "di_已满级", null);
      buttonHeight2 = layout.LayoutUtil.stackHeight(958, 0, 3, TextUtil.addTextHeight(
          panelWidth, -20, itemnameString, posY));
      itemnameString = CityBattleScreen.localize(2447, "di_已满级", null);
      buttonHeight2 = TextUtil.addTextHeight(
          panelWidth, -20, itemnameString, buttonHeight2);
    } else {
      itemnameString = android.support.v13.app.a_2.p(
              android.support.v13.app.a_2.o(
                  new StringBuilder().append(GameUtil.getSchoolName(flagBytes[pageSize3])),
                  CityBattleScreen.localize(32, "res_将领等级",
                      new String[][] {{"等级", android.support.v13.app.a_2.d(level, "")}}),
                  ":"))
          .append(GameUtil.formatEffect(currentLevel, GameData.GameUtil.techColumn(techEffects, flagBytes[pageSize3], level)))
          .toString();

      buttonHeight2 = layout.LayoutUtil.stackHeight(958, 0, 3, TextUtil.addTextHeight(
          panelWidth, -20, itemnameString, posY));

      // Rows are skipped when copper or silver cost is "0", no building is required, or the
      // required tech level is 0. The time row is always counted.
      for (int i = 0; i < 5; i++) {
        if (i == 0) {
          if (runString2[i].equals("0")) {
            continue;
          }
        } else if (i == 1) {
          if (runString2[i].equals("0")) {
            continue;
          }
        } else if (i == 2) {
          if (GameUtil.getRequiredBuilding(flagBytes[pageSize3], level) == 0) {
            continue;
          }
        } else if (i == 3) {
          if (GameUtil.getRequiredTechLevel(flagBytes[pageSize3], level) == 0) {
            continue;
          }
        }
        itemnameString = strArr[i] + runString2[i];
        buttonHeight2 = TextUtil.addTextHeight(
            panelWidth, -20, itemnameString, buttonHeight2);
      }
      itemnameString = CityBattleScreen.localize(809, "di_提示如果铜钱", null);
      buttonHeight2 = TextUtil.addTextHeight(
          panelWidth, -20, itemnameString, buttonHeight2);
    }
    // One extra font height is added as padding below the measured content.
    CacheManager.setPanelContentSize(buildStudyPanelKey, buildCosts2[2], buttonHeight2 + GameDialogUi.fontHeight);
    // Reopening the panel starts scrolled to the top.
    scrollOffset = 0;
  }

  /**
   * Every read below must follow the server's field order exactly, since one missed or extra read
   * shifts all later fields. Negative results are error codes shown as tips, and 0 is success. Any
   * other value shows nothing, but dirty is still cleared at the end.
   */
  public static void loadEmployData(String strModelId) {
    DrawHelper.waiting = false;
    byte result = BaseIO.readByte(strModelId);
    if (result == errOther) {
      DrawHelper.showTip(CityBattleScreen.localize(314, "di_提示其他错误", null), 1);
    } else if (result == codeNoSilver) {
      DrawHelper.showTip(CityBattleScreen.localize(876, "di_提示白银不足", null), 1);
    } else if (result == codeRecruit) {
      DrawHelper.showTip(CityBattleScreen.localize(2098, "di_黄金不足", null), 1);
    } else if (result == cancelFlag) {
      DrawHelper.showTip(CityBattleScreen.localize(2636, "di_提示封地错误", null), 1);
    } else if (result == closeFlag) {
      DrawHelper.showTip(CityBattleScreen.localize(2637, "di_提示驻防空位不足", null), 1);
    } else if (result == codeReturn) {
      DrawHelper.showTip(CityBattleScreen.localize(2638, "di_提示佣兵不存在", null), 1);
    } else if (result == noneCode) {
      DrawHelper.showTip(CityBattleScreen.localize(922, "di_提示君主不足", null), 1);
    } else if (result == buyCode) {
      DrawHelper.showTip(CityBattleScreen.localize(2639, "di_提示佣兵战斗中", null), 1);
    } else if (result == cityCode) {
      DrawHelper.showTip(CityBattleScreen.localize(68, "di_提示未开放", null), 1);
    } else if (result == 0) {
      byte operateFlag = BaseIO.readByte(strModelId);
      GameUtil.employRefreshTime = BaseIO.readLong(strModelId);
      GameUtil.employNextRefreshTime = BaseIO.readLong(strModelId);

      // Counts arrive as signed bytes, so a count above 127 reads as negative and the array
      // allocation throws NegativeArraySizeException.
      byte unheroCount = BaseIO.readByte(strModelId);
      actionCodes = new byte[unheroCount];
      fiefSlots = new int[unheroCount];
      pendingData = new byte[unheroCount];
      cityIds = new int[unheroCount];
      cellCodes = new int[unheroCount];
      hireSlots = new long[unheroCount][];
      buildingLevelGrid = new int[unheroCount][][];
      gridCells = new int[unheroCount][][];
      textGrid = new String[unheroCount][][];
      buildDataTable = new short[unheroCount][][];
      cityFlags = new byte[unheroCount][][];
      tileLayers = new short[unheroCount][][];
      cooldownMs = new long[unheroCount];
      employStartTimes = new long[unheroCount];
      for (byte i = 0; i < unheroCount; i++) {
        actionCodes[i] = BaseIO.readByte(strModelId);
        fiefSlots[i] = BaseIO.readInt(strModelId);
        pendingData[i] = BaseIO.readByte(strModelId);
        cityIds[i] = BaseIO.readInt(strModelId);
        cellCodes[i] = BaseIO.readInt(strModelId);
        cooldownMs[i] = BaseIO.readLong(strModelId);
        // The local receive time is stored beside each server-sent cooldownMs so later code has a
        // local reference point for it.
        employStartTimes[i] = BaseUtil.getCurTime();
        byte fortcount = BaseIO.readByte(strModelId);
        // A zero count leaves that entry's inner arrays null, so readers of these tables must
        // check for null at every level.
        if (fortcount != 0) {
          hireSlots[i] = new long[fortcount];
          buildingLevelGrid[i] = new int[fortcount][];
          gridCells[i] = new int[fortcount][];
          textGrid[i] = new String[fortcount][];
          buildDataTable[i] = new short[fortcount][];
          cityFlags[i] = new byte[fortcount][];
          tileLayers[i] = new short[fortcount][];
          for (byte j = 0; j < fortcount; j++) {
            hireSlots[i][j] = BaseIO.readLong(strModelId);
            byte mercarmyCount = BaseIO.readByte(strModelId);
            if (mercarmyCount != 0) {
              buildingLevelGrid[i][j] = new int[mercarmyCount];
              gridCells[i][j] = new int[mercarmyCount];
              textGrid[i][j] = new String[mercarmyCount];
              buildDataTable[i][j] = new short[mercarmyCount];
              cityFlags[i][j] = new byte[mercarmyCount];
              tileLayers[i][j] = new short[mercarmyCount];
              for (byte k = 0; k < mercarmyCount; k++) {
                buildingLevelGrid[i][j][k] = BaseIO.readInt(strModelId);
                gridCells[i][j][k] = BaseIO.readInt(strModelId);
                textGrid[i][j][k] = BaseIO.readUTF(strModelId);
                buildDataTable[i][j][k] = BaseIO.readShort(strModelId);
                cityFlags[i][j][k] = BaseIO.readByte(strModelId);
                tileLayers[i][j][k] = BaseIO.readShort(strModelId);
              }
            }
          }
        }
      }

      // the list shows each row's hire price (the hire checks it as cityIds), and the page asks
      // again once a row's cooldown (from its receipt, employStartTimes) has run out
      buildCosts = cityIds;
      employRequestTimes = cooldownMs;

      // This long is read and discarded only to keep the stream position in step with the fields
      // that follow.
      BaseIO.readLong(strModelId);
      byte employCount = BaseIO.readByte(strModelId);

      if (employCount > 0) {

        deadlines = new long[employCount];
        byteFlags = new byte[employCount];
        employCityIds = new int[employCount][];
        groupSubC = new int[employCount][];
        groupSubD = new int[employCount][];
        unemployNames = new String[employCount][];
        buildingStates = new byte[employCount][];
        buttonRects3 = new short[employCount][];
        dialogTimes = new long[employCount];
        employCooldowns = new long[employCount];
        for (byte i = 0; i < employCount; i++) {
          deadlines[i] = BaseIO.readLong(strModelId);
          dialogTimes[i] = BaseIO.readLong(strModelId);
          employCooldowns[i] = BaseUtil.getCurTime();
          byteFlags[i] = BaseIO.readByte(strModelId);
          byte mercarmyCount = BaseIO.readByte(strModelId);
          if (mercarmyCount != 0) {
            employCityIds[i] = new int[mercarmyCount];
            groupSubC[i] = new int[mercarmyCount];
            groupSubD[i] = new int[mercarmyCount];
            unemployNames[i] = new String[mercarmyCount];
            buildingStates[i] = new byte[mercarmyCount];
            buttonRects3[i] = new short[mercarmyCount];
            for (byte k = 0; k < mercarmyCount; k++) {
              employCityIds[i][k] = BaseIO.readInt(strModelId);
              groupSubC[i][k] = BaseIO.readInt(strModelId);
              unemployNames[i][k] = BaseIO.readUTF(strModelId);
              groupSubD[i][k] = BaseIO.readShort(strModelId);
              buildingStates[i][k] = BaseIO.readByte(strModelId);
              buttonRects3[i][k] = BaseIO.readShort(strModelId);
            }
          }
        }
        // the dismiss tab draws each hired band's icon (its rows' first int, as the offers' icons)
        unemployIcons = employCityIds;

      } else {
        deadlines = null;
        byteFlags = null;
        employCityIds = null;
        groupSubC = null;
        unemployNames = null;
        buildingStates = null;
        buttonRects3 = null;
        dialogTimes = null;
        employCooldowns = null;
      }

      String tipstr = "";
      // Flag 0 means refresh. Unrecognised flags leave the tip empty, so no tip is shown.
      if (operateFlag == keyNone) {
        tipstr = "";
      } else if (operateFlag == confirmCode) {
        tipstr = CityBattleScreen.localize(2640, "di_提示雇佣成功", null);
      } else if (operateFlag == dismissAction) {
        tipstr = CityBattleScreen.localize(2641, "di_提示解雇成功", null);
      } else if (operateFlag == 0) {
        tipstr = CityBattleScreen.localize(2642, "di_提示刷新成功", null);
      }

      pendingAction = 11;

      int buttonWidth = DrawHelper.getButtonWidth(40);
      int buttonHeight = DrawHelper.getButtonHeight(40);

      CacheManager.initButtonGroup("CMDEmploy", true);

      // borderPos here still holds the layout from before it is recomputed below, so it must
      // already be set before the first call.
      if (CacheManager.getGroupState("CMDEmploy") == 0) {
        CacheManager.createIconButton("CMDEmploy0", 17, 2547, 2547);

        CacheManager.placeButton("CMDEmploy", "CMDEmploy0", LayoutMath.alignEnd(borderPos[0], borderPos[2],
            -25, buttonWidth), borderPos[1] + borderPos[3] - 15 - buttonHeight);

        CacheManager.createIconButton("CMDEmploy1", 18, 10616, 10616);

        TextUtil.placeButton(
            borderPos[1], borderPos[3], -15, buttonHeight, "CMDEmploy", "CMDEmploy1", borderPos[0] + 25);
      }

      borderPos = GameDialogUi.computeLayout();

      short tabRect[] = new short[4];
      tabRect[0] = (short) (borderPos[0] + 25);
      tabRect[1] = (short) (borderPos[1] + GameDialogUi.titleY);
      tabRect[2] = (short) (borderPos[2] - 50);
      tabRect[3] = (short) LayoutMath.fitHeight(40, 25, borderPos[3] - GameDialogUi.titleY);
      armyIcons = tabRect;
      GameUtil.resetTabGroup("EmployLableName");
      app.ui.CityBattleScreen.addTab("EmployLableName", armyIcons);

      short imgIds[][] = {
        {10613, 10613},
        {10614, 10614}
      };
      app.ui.CityBattleScreen.addPageEntryEx("EmployLableName", imgIds[0], "", false, (byte) 44);
      app.ui.CityBattleScreen.addPageEntryEx("EmployLableName", imgIds[1], "", false, (byte) 44);
      // -1 means no tab chosen yet, so the first tab is selected. Unknown modes fall back to the
      // employ list.
      if (employMode == -1) {
        employMode = 0;
      }
      GameUtil.setTabSelection("EmployLableName", employMode);
      switch (employMode) {
        case 0:
          initEmployList();
          break;
        case 1:
          initUnemployList();
          break;
        default:
          initEmployList();
          break;
      }
      // Transient selection and confirm state is reset after every successful reload.
      activeTab = 0;
      pendingRefresh = false;
      confirmPending = false;
      dismissPending = false;
      dismissIndex = -1;
      employState2 = -1;
      // A dismiss result forces the second tab, overriding the selection made just above.
      if (operateFlag == dismissAction) {
        employMode = 1;
        GameUtil.setTabSelection("EmployLableName", 1);
        initUnemployList();
      }
      if (!tipstr.equals("")) {
        DrawHelper.showTip(tipstr, 1);
      }
    }
    // Cleared on every path, including errors and unknown result codes.
    dirty = false;
  }

  /**
   * Drops cached UI and button/tab state, then rereads the screen size in case it changed.
   */
  public static void clearSelection() {
    CacheManager.clearCache();
    valneRen.game.ButtonUi.CacheManager.clearButtons();
    GameUtil.clearTabs();
    screenWidth = BaseUtil.getScreenW();
    screenHeight = BaseUtil.getScreenH();
  }

  /**
   * Does nothing until btn3Rect has been laid out.
   */
  public static void updateBuildTabs() {
    if (btn3Rect == null) {
      return;
    }

    zoneIndex = LayoutMath.rowsHeight(2, 4);
    // Each visible tab row is at least 60 high.
    if (zoneIndex < 60) {
      zoneIndex = 60;
    }

    app.ui.CityBattleScreen.removeEntry("buildTabName");
    byte visibleFlags[] = app.ui.CityBattleScreen.byteTables[pageOffset2];
    // Insets the list from btn3Rect. For example, {0,0,200,100} becomes {5,5,170,90}.
    short tabRect[] = new short[4];
    tabRect[0] = (short) (btn3Rect[0] + 5);
    tabRect[1] = (short) (btn3Rect[1] + 5);
    tabRect[2] = (short) (btn3Rect[2] - 30);
    tabRect[3] = (short) (btn3Rect[3] - 10);
    // removeEntry only empties the rows and addList keeps a known list as it is (2), so the list
    // is dropped for addList to make it anew with one row per slot.
    app.ui.CityBattleScreen.removeEntryByName("buildTabName");
    // Items are added only when createList returns 0.
    if (app.ui.CityBattleScreen.addList("buildTabName", tabRect) == 0) {
      for (int i = 0; i < visibleFlags.length; i++) {
        // Rows with a negative flag get a fixed height of 30, and the rest get zoneIndex.
        if (visibleFlags[i] < 0) {
          GameUtil.addListItem("buildTabName", 0 + 30);
        } else {
          GameUtil.addListItem("buildTabName", zoneIndex);
        }
      }
    }

    // The selection is restored from buildCursor on every rebuild.
    GameUtil.setListSelection("buildTabName", buildCursor);
  }

    public static byte[] soldierFlags;

    public static long[] prisonSoldiers;

    public static int listTop;

    public static boolean nameHovered;

    public static int prisonTimer;

    public static int listBottom;

    public static int infoTab;

    public static short[] iconIds;

    public static int[] infoTabRect0;

    public static int[] infoTabRect1;

    public static int[] rowValues;

    public static boolean expanded;

    public static int[] infoTabRect2;

    public static long[][] groupIds;

    public static int[] infoTabRect3;

    public static int[][][] groupCounts;

    public static int[] infoTabRect4;

    public static int[][][] groupLevels;

    public static int[] infoTabRect5;

    public static String[][][] groupNames;

    public static int[] infoTabRect6;

    public static byte sortMode;

    public static short[][][] groupTypes;

    public static int tipTimer;

    public static long[] generalIds;

    public static short[] typeIds;

    public static int shortageType;

    public static short[][] tabRects;

    public static int listScroll;

    public static int listSize;

    public static short[] panelBounds;

    public static int[] counts;

    public static int idleIndex;

    public static int totalCount;

    public static byte refreshState;

    public static int titleWidth;

    public static byte lastKey;

    public static short iconId;

    public static short[] itemRect;

    public static boolean needsRefresh;

    public static byte subMode;

    public static byte subFocus;

    public static int frameCounter;

    public static long requestTime;

    public static short textId;

    public static int textWidth;

    public static long[] expelIds;

    public static int woundFocus;

    public static String woundCommand;

    public static long targetId = -1L;

    public static int inputState;

    public static boolean requestPending;

    public static int resultCode;

    public static int cacheCounter;

    public static byte tipMode;

    public static byte dismissType;

    public static short[] headerRect;

    public static byte actionType;

    public static String tipText;

    public static short[] baseNameRect;

    public static byte cmdByte;

    public static int[] buttonRect;

    public static int healAmount;

    public static int buttonWidth;

    public static byte[] typeFlags;

    public static short[] returnRect;

    public static int dialogId;

    public static int soldierId;

    public static int pointerY;

    public static int rowY;

    public static boolean shortagePopup;

    public static int scrollOffset2;

    public static int rowX;

    public static int scrollY = 0;

    public static int scrollX = 0;

    public static int boxWidth = BuildPage.gapSmall * 2 + 60;

    public static String authStatus = "";

    public static int maxPage = 0;

    public static int PHASE_ASK = 1;

    public static final int elapsedMs = BaseRes.getResHeight(1876, 0);

    public static int buildingIndex = 0;

    public static byte codeIdle = 0;

    public static byte codeCancel = -1;

    public static byte codePageNext = -2;

    public static byte codeConfirmStay = -3;

    public static byte codeBack = -5;

    public static byte codeNone = -7;

    public static byte codeBuy = -8;

    public static byte codeRetry = -10;

    public static int pageOffset = 0;


    public static byte tabState = 0;

    public static long emptyTime = -1L;

    /**
     * Back on the city page the fief was opened from (its officers tab, its list of cities): the page is
     * built again on its own city (opening the fief selected the fief's id, and the fief's page's widgets
     * were released) and its tab, and goes back where it went before. By the fief's page's 返回, and by
     * the red Return of a view over it (GameDialogUi.checkNewsReturnState).
     */
    public static void backToCityPage() {
        if (valneRen.data.GameState.returnToCity && PageMain.getStatus() == 10) {
            valneRen.data.GameState.returnToCity = false;
            int cityTab = SupportPanel.currentTab;
            boolean troops = SupportPanel.state == SupportPanel.cityMenuState && SupportPanel.subPage == SupportPanel.troopPage;
            SupportPanel.loadCity(valneRen.data.GameState.returnCityId);
            SupportPanel.selectCityMenu(cityTab);
            PageMain.setTempStatus(valneRen.data.GameState.returnStatus);
            // opened from the info tab's troop list: the list again, asked anew
            if (troops) {
                SupportPanel.menuAction = 10;
                SupportPanel.onCityMenuAction();
            }
        }
    }

    /**
     * Runs once per frame. Only one handler runs, chosen by pendingAction. Each popup handler sets
     * pendingAction back to 0 when its popup closes, and the page takes input again from the next
     * frame. scrollOffset2 is the focus: 0 the base name, 1 the current tab's list, 2 the recruit
     * button, 3 return, 4 the page-4 button and 5 the page-2 skin button.
     */
    public static void updateFrame() {
        // An open confirm box takes all input, except while popup 11 is active, which polls its
        // own. Any non-negative answer closes the box. Nothing else runs in that frame.
        if (DrawHelper.confirmShowing && pendingAction != 11) {
            if (DrawHelper.pollConfirm() >= 0) {
                DrawHelper.confirmShowing = false;
            }
        } else {
            BaseRes.clearPngData();
            if (pendingAction == 0) {
                // New input is read only when pollPress returns 0. A return of 2, or the confirm
                // key setting confirm, runs the focused action below.
                int pressState = DrawHelper.pollPress();
                int confirm = 0;
                if (pressState == 0) {
                    int tab = pageIndex;
                    if (tab == 4) {
                        if (BaseInput.isPointerAction(1, btn4Rect[0], btn4Rect[1], btn4Rect[2], btn4Rect[3])) {
                            scrollOffset2 = 4;
                            DrawHelper.markPressed(btn4Rect[0], btn4Rect[1], btn4Rect[2], btn4Rect[3]);
                        }
                    } else if (tab == 2) {
                        if (BaseInput.isPointerAction(1, btn5Rect[0], btn5Rect[1], btn5Rect[2], btn5Rect[3])) {
                            scrollOffset2 = 5;
                            DrawHelper.markPressed(btn5Rect[0], btn5Rect[1], btn5Rect[2], btn5Rect[3]);
                        }
                    }
                    // The hit box is sized from a fixed sample string, not the current base name,
                    // so its width does not change with the name. It spans from y 0 down to the
                    // bottom of baseNameRect.
                    if (HdRenderer.isHovered(baseNameRect[0], 0,
                            valneRen.data.LayoutMath.textBoxWidth("\u56db\u4e2a\u5b57\u540d\u7684\u57fa\u5730",
                                    baseNameRect[2], 10),
                            baseNameRect[1] + baseNameRect[3])) {
                        nameHovered = true;
                    } else {
                        nameHovered = false;
                    }
                    // Uses the same box as the hover test above. Keep the two in step.
                    if (BaseInput.isPointerAction(1, baseNameRect[0], 0,
                            valneRen.data.LayoutMath.textBoxWidth("\u56db\u4e2a\u5b57\u540d\u7684\u57fa\u5730",
                                    baseNameRect[2], 10),
                            baseNameRect[1] + baseNameRect[3])) {
                        scrollOffset2 = 0;
                        DrawHelper.markPressed(baseNameRect[0], 0,
                                valneRen.data.LayoutMath.textBoxWidth("\u56db\u4e2a\u5b57\u540d\u7684\u57fa\u5730",
                                        baseNameRect[2], 10),
                                baseNameRect[1] + baseNameRect[3]);
                    } else if (BaseInput.isPointerAction(1, returnRect[0], returnRect[1], returnRect[2], returnRect[3])) {
                        scrollOffset2 = 3;
                        DrawHelper.markPressed(returnRect[0], returnRect[1], returnRect[2], returnRect[3]);
                    } else if (!BaseInput.isSingleKeyPressed(262144) && GameDialogUi.checkNewsReturnState(false) != 0) {
                        if (!BaseInput.isSingleKeyPressed(131072)) {
                            // key navigation between the page's focus areas
                            if (scrollOffset2 != 1) {
                                if (BaseInput.isSingleKeyPressed(1)) {
                                    // Page 4 has a fifth focus. Key 1 walks 3 to 4 to 2 to 1, and
                                    // key 2 walks 0 to 1 and 2 to 4 to 3.
                                    if (pageIndex == 4) {
                                        if (scrollOffset2 == 3) {
                                            scrollOffset2 = 4;
                                        } else if (scrollOffset2 == 4) {
                                            scrollOffset2 = 2;
                                        } else if (scrollOffset2 == 2) {
                                            scrollOffset2 = 1;
                                        }
                                    } else if (pageIndex == 3 && scrollOffset2 == 3) {
                                        scrollOffset2 = 1;
                                    } else if (scrollOffset2 > 0) {
                                        scrollOffset2 -= 1;
                                    }
                                    BaseInput.clearState();
                                } else if (BaseInput.isSingleKeyPressed(2)) {
                                    if (pageIndex == 4) {
                                        if (scrollOffset2 == 2) {
                                            scrollOffset2 = 4;
                                        } else if (scrollOffset2 == 4) {
                                            scrollOffset2 = 3;
                                        } else if (scrollOffset2 == 0) {
                                            scrollOffset2 = 1;
                                        }
                                    } else if (scrollOffset2 < 3) {
                                        scrollOffset2 += 1;
                                    }
                                    BaseInput.clearState();
                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                    BaseInput.clearState();
                                    confirm = 1;
                                }
                            }
                            int currentTab = pageIndex;
                            Widgets.updateTabs("fTab", 3);
                            int newTab = Widgets.getTab("fTab");
                            // On the frame the tab changes, only the tab index is restored. The
                            // new page's list is not updated until the next frame.
                            if (currentTab == newTab) {
                                // 1: focus the list, 2: focus the name area, 3: focus the buttons
                                int tabResult = 0;
                                tabs: {
                                    int page = pageIndex;
                                    if (page == 0) {
                                        int infoPress = DrawHelper.pollPress();
                                        int infoConfirm = 0;
                                        if (infoPress == 0) {
                                            if (BaseInput.isPointerAction(1, centerTopButton[0], centerTopButton[1],
                                                    centerTopButton[2], centerTopButton[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 0;
                                                DrawHelper.markPressed(centerTopButton[0], centerTopButton[1],
                                                        centerTopButton[2], centerTopButton[3]);
                                            } else if (BaseInput.isPointerAction(1, centerMiddleButton[0], centerMiddleButton[1],
                                                    centerMiddleButton[2], centerMiddleButton[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 1;
                                                DrawHelper.markPressed(centerMiddleButton[0], centerMiddleButton[1],
                                                        centerMiddleButton[2], centerMiddleButton[3]);
                                            } else if (BaseInput.isPointerAction(1, rightMiddleButton[0], rightMiddleButton[1],
                                                    rightMiddleButton[2], rightMiddleButton[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 2;
                                                DrawHelper.markPressed(rightMiddleButton[0], rightMiddleButton[1],
                                                        rightMiddleButton[2], rightMiddleButton[3]);
                                            } else if (BaseInput.isPointerAction(1, bottomLeftButton[0], bottomLeftButton[1],
                                                    bottomLeftButton[2], bottomLeftButton[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 3;
                                                DrawHelper.markPressed(bottomLeftButton[0], bottomLeftButton[1],
                                                        bottomLeftButton[2], bottomLeftButton[3]);
                                            } else if (BaseInput.isPointerAction(1, bottomSecondButton[0], bottomSecondButton[1],
                                                    bottomSecondButton[2], bottomSecondButton[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 4;
                                                DrawHelper.markPressed(bottomSecondButton[0], bottomSecondButton[1],
                                                        bottomSecondButton[2], bottomSecondButton[3]);
                                            } else if (BaseInput.isPointerAction(1, bottomThirdButton[0], bottomThirdButton[1],
                                                    bottomThirdButton[2], bottomThirdButton[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 5;
                                                DrawHelper.markPressed(bottomThirdButton[0], bottomThirdButton[1],
                                                        bottomThirdButton[2], bottomThirdButton[3]);
                                            } else if (BaseInput.isPointerAction(1, bottomRightButton[0], bottomRightButton[1],
                                                    bottomRightButton[2], bottomRightButton[3])) {
                                                scrollOffset2 = 1;
                                                infoTab = 6;
                                                DrawHelper.markPressed(bottomRightButton[0], bottomRightButton[1],
                                                        bottomRightButton[2], bottomRightButton[3]);
                                            } else {
                                                if (BaseInput.isSingleKeyPressed(65536)) {
                                                    BaseInput.clearState();
                                                    infoConfirm = 1;
                                                }
                                                Widgets.updateList("infotab", 3);
                                                DrawHelper.pressTime = 0L;
                                            }
                                        }
                                        if (infoPress == 2) {
                                            tabResult = 1;
                                        } else if (infoConfirm != 0) {
                                            handleBaseMenuAction();
                                        }
                                    } else if (page == 1) {
                                        // The queued rows are taken and replaced with four -1
                                        // slots before resizing, so each queued row is resized to
                                        // height 30 exactly once. A -1 slot is empty.
                                        int[] pending = Widgets.pendingRows;
                                        Widgets.pendingRows = new int[]{-1, -1, -1, -1};
                                        for (int row = 0; row < pending.length; row++) {
                                            if (pending[row] >= 0) {
                                                Widgets.resizeRow("buildTabName", pending[row], 30);
                                            }
                                        }
                                        // updateList returns -1 when focus leaves the top of the
                                        // list. It returns the row count when focus leaves the
                                        // bottom. It returns row + 10000 when a row is activated,
                                        // so 10003 opens row 3. It returns -(row) - 100 when a row
                                        // is only pointed at, so -102 focuses row 2. Other values
                                        // leave focus alone. The same coding is read on pages 2, 3
                                        // and 4.
                                        int re2 = Widgets.updateList("buildTabName", 3);
                                        buildingIndex = re2;
                                        if (re2 == -1) {
                                            tabResult = 2;
                                        } else if (re2 != app.ui.CityBattleScreen.byteTables[pageOffset2].length) {
                                            if (re2 >= 10000) {
                                                buildingIndex = re2 - 10000;
                                                pendingAction = 3;
                                                // Caches and widgets are released before
                                                // loadBuilding, which opens the building panel with
                                                // pendingAction 3 already set.
                                                ButtonUi.CacheManager.clear();
                                                Widgets.releaseAll();
                                                // buildingIndex has already had the 10000 offset
                                                // removed.
                                                selectBuild(selectedId, buildingIndex);
                                                tabResult = 1;
                                            } else if (re2 <= -100) {
                                                buildingIndex = -re2 - 100;
                                                tabResult = 1;
                                            }
                                        } else {
                                            tabResult = 3;
                                        }
                                    } else if (page == 2) {
                                        refreshIdleSoldierList();
                                        // On an empty idle list the list reports nothing, so keys
                                        // 2 and 1 move focus out directly.
                                        if (Widgets.getCount("idlesoldier") <= 0 && scrollOffset2 == 1) {
                                            if (BaseInput.isSingleKeyPressed(2)) {
                                                BaseInput.clearState();
                                                tabResult = 3;
                                                break tabs;
                                            }
                                            if (BaseInput.isSingleKeyPressed(1)) {
                                                BaseInput.clearState();
                                                tabResult = 2;
                                                break tabs;
                                            }
                                        }
                                        idleIndex = Widgets.updateList("idlesoldier", 3);
                                        // List results are ignored while the idle list is empty.
                                        if (Widgets.getCount("idlesoldier") > 0) {
                                            if (idleIndex >= 10000) {
                                                idleIndex = idleIndex - 10000;
                                                openKingIntro();
                                            } else if (idleIndex == -1) {
                                                BaseInput.clearState();
                                                tabResult = 2;
                                            } else if (idleIndex != Widgets.getCount("idlesoldier")) {
                                                if (idleIndex <= -100) {
                                                    idleIndex = -idleIndex - 100;
                                                    BaseInput.clearState();
                                                    tabResult = 1;
                                                }
                                            } else {
                                                BaseInput.clearState();
                                                tabResult = 3;
                                            }
                                        }
                                    } else if (page == 3) {
                                        refreshWoundList();
                                        byte focus = Widgets.getFocus("woundlist");
                                        // woundFocus 0 is the wounded rows and 1 is the button row
                                        // beneath them. Keys cross between them here only at the
                                        // first or last button. Held keys are cleared so a repeat
                                        // does not cross twice.
                                        if (woundFocus == 1 && scrollOffset2 == 1) {
                                            if (focus == 0) {
                                                if (BaseInput.isSingleKeyPressed(1)) {
                                                    // With no wounded rows, key 1 leaves for the name
                                                    // area instead of entering an empty list.
                                                    if (Widgets.getCount("woundlist") <= 0) {
                                                        tabResult = 2;
                                                        break tabs;
                                                    }
                                                    woundFocus = 0;
                                                    BaseInput.clearState();
                                                } else if (BaseInput.isSteadyKeyPressed(1)) {
                                                    BaseInput.clearKeyEvent();
                                                }
                                            } else if (focus == Widgets.getButtonCount("woundlist") - 1) {
                                                if (BaseInput.isSingleKeyPressed(2)) {
                                                    BaseInput.clearState();
                                                    tabResult = 3;
                                                    break tabs;
                                                }
                                                if (BaseInput.isSteadyKeyPressed(2)) {
                                                    BaseInput.clearKeyEvent();
                                                }
                                            }
                                        }
                                        // The buttons take input only while they hold focus. Both
                                        // the buttons and the list get mode 3 when focused and 2
                                        // otherwise.
                                        String command = Widgets.updateButtons("woundlist",
                                                woundFocus == 1 && scrollOffset2 == 1 ? 3 : 2);
                                        // The "2" suffix opens the detail and is checked before
                                        // the "1" suffix, which only moves focus to the buttons.
                                        if (command.endsWith("2")) {
                                            woundCommand = android.support.v13.app.a_2.f(command, 1, 0);
                                            handleWoundPopAction();
                                            tabResult = 1;
                                            break tabs;
                                        }
                                        if (command.endsWith("1")) {
                                            woundFocus = 1;
                                            woundCommand = android.support.v13.app.a_2.f(command, 1, 0);
                                            tabResult = 1;
                                            break tabs;
                                        }
                                        int re2 = Widgets.updateList("woundlist",
                                                woundFocus == 0 && scrollOffset2 == 1 ? 3 : 2);
                                        // An empty list forces focus onto the buttons, so
                                        // woundFocus can never rest on missing rows.
                                        if (Widgets.getCount("woundlist") <= 0) {
                                            woundFocus = 1;
                                        } else if (re2 == -1) {
                                            tabResult = 2;
                                        } else if (re2 == Widgets.getCount("woundlist") && woundFocus == 0) {
                                            woundFocus = 1;
                                            BaseInput.clearState();
                                        } else if (re2 >= 10000) {
                                            handleWoundPopAction();
                                        } else if (re2 <= -100) {
                                            scrollOffset2 = 1;
                                            woundFocus = 0;
                                            tabResult = 1;
                                        }
                                    } else if (page == 4) {
                                        long[] captives = prisonSoldiers;
                                        // The list is reloaded only while the previous captive
                                        // array is non-empty. With no captives, keys 2 and 1 just
                                        // move focus to the buttons or the name area.
                                        if (captives != null && captives.length > 0) {
                                            // prisonSoldiers is replaced inside the condition. The
                                            // widget rows are rebuilt only when their count no
                                            // longer matches it.
                                            if ((prisonSoldiers = AwardPanel.findValuesById(selectedId, 1)).length
                                                    != Widgets.getCount("prison")) {
                                                int oldSelected = Widgets.getSelected("prison");
                                                int oldTop = Widgets.getState("prison")[4];
                                                // Row height comes from the measured line height,
                                                // with a minimum of 60.
                                                if ((prisonTimer = LayoutHelper.measureLineHeight("prison", 2)) < 60) {
                                                    prisonTimer = 60;
                                                }
                                                short[] listRect = new short[4];
                                                // The list is inset from btn3Rect. {10,20,300,200}
                                                // gives {15,25,270,190}.
                                                listRect[0] = (short) (btn3Rect[0] + 5);
                                                listRect[1] = (short) (btn3Rect[1] + 5);
                                                listRect[2] = (short) (btn3Rect[2] - 30);
                                                listRect[3] = (short) (btn3Rect[3] - 10);
                                                // Rows are added only when createList returns 0, one
                                                // row per captive.
                                                if (Widgets.createList("prison", listRect) == 0) {
                                                    for (int row = 0; row < prisonSoldiers.length; row++) {
                                                        Widgets.addRow("prison", prisonTimer);
                                                    }
                                                }
                                                // Keeps the old selection after a rebuild. A
                                                // negative selection goes to 0, one past the end is
                                                // clamped to the last row, and otherwise the old top
                                                // (state index 4) is put back so the list does not
                                                // jump.
                                                if (oldSelected < 0) {
                                                    Widgets.setSelected("prison", 0);
                                                } else if (oldSelected >= Widgets.getCount("prison")) {
                                                    Widgets.setSelected("prison", Widgets.getCount("prison") - 1);
                                                } else {
                                                    Widgets.setSelected("prison", oldSelected);
                                                    Widgets.getState("prison")[4] = oldTop;
                                                }
                                            }
                                            // the draw reads the reloaded captives and row height under its own names
                                            prisonerIds = prisonSoldiers;
                                            prisonRowHeight = prisonTimer;
                                            int re2 = Widgets.updateList("prison", 3);
                                            cellIndex = re2;
                                            if (re2 == -1) {
                                                tabResult = 2;
                                            } else if (re2 != Widgets.getCount("prison")) {
                                                if (cellIndex >= 10000) {
                                                    cellIndex = cellIndex - 10000;
                                                    pendingAction = 8;
                                                    // cellIndex has had the 10000 offset removed and
                                                    // indexes the reloaded prisonSoldiers.
                                                    GeneralPanel.openGeneral(prisonSoldiers[cellIndex], 1);
                                                } else if (cellIndex <= -100) {
                                                    cellIndex = -cellIndex - 100;
                                                    tabResult = 1;
                                                }
                                            } else {
                                                tabResult = 3;
                                            }
                                        } else if (BaseInput.isSingleKeyPressed(2)) {
                                            tabResult = 3;
                                        } else if (BaseInput.isSingleKeyPressed(1)) {
                                            tabResult = 2;
                                        }
                                    } else if (page == 5) {
                                        tabResult = countGroups();
                                    }
                                }
                                // tabResult 3 means the page buttons. That is return (3) on page
                                // 3, where focus 2 is unused, and recruit (2) on the other pages.
                                if (tabResult == 1) {
                                    scrollOffset2 = 1;
                                } else if (tabResult == 2) {
                                    scrollOffset2 = 0;
                                } else if (tabResult == 3) {
                                    if (pageIndex == 3) {
                                        scrollOffset2 = 3;
                                    } else {
                                        scrollOffset2 = 2;
                                    }
                                }
                            } else {
                                selectTab(newTab);
                            }
                        } else {
                            scrollOffset2 = 2;
                            DrawHelper.clearPressed();
                            BaseInput.clearState();
                        }
                    } else {
                        scrollOffset2 = 3;
                        DrawHelper.clearPressed();
                        // the back key presses the return button it focuses, as the city page's back key presses its back button
                        DrawHelper.pressBack();
                        BaseInput.clearState();
                    }
                }
                if (pressState == 2 || confirm != 0) {
                    if (scrollOffset2 == 0) {
                        GameDialogUi.pageOpen = true;
                        setMode(0, 0);
                        pendingAction = 1;
                        BaseInput.clearState();
                    } else if (scrollOffset2 == 1) {
                        int page = pageIndex;
                        if (page == 0) {
                            handleBaseMenuAction();
                        } else if (page == 1) {
                            pendingAction = 3;
                            ButtonUi.CacheManager.clear();
                            Widgets.releaseAll();
                            selectBuild(selectedId, buildingIndex);
                        } else if (page == 2) {
                            openKingIntro();
                        } else if (page == 3) {
                            handleWoundPopAction();
                        } else if (page == 4) {
                            pendingAction = 8;
                            // Assumes cellIndex still holds a row of prisonSoldiers from the last
                            // page-4 list update.
                            GeneralPanel.openGeneral(prisonSoldiers[cellIndex], 1);
                        } else if (page == 5) {
                            GameDialogUi.pageOpen = true;
                            onConfirmAction();
                        }
                    } else if (scrollOffset2 == 2) {
                        if (pageIndex != 3) {
                            // In login mode 3 a message is shown instead of the recruit page.
                            if (valneRen.data.GameData.getLoginMode() == 3) {
                                DrawHelper.showMessage(CityBattleScreen.localize(704,
                                        "di_\u63d0\u793a\u573a\u666f\u4f53\u9a8c", null));
                            } else {
                                RecruitPage.baseId = selectedId;
                                RecruitPage.open(0);
                            }
                        }
                    } else if (scrollOffset2 == 3) {
                        scrollOffset2 = 3;
                        BaseInput.clearState();
                        Widgets.releaseAll();
                        ButtonUi.CacheManager.clear();
                        // the wounded tab's command group (showWoundList) goes with the page
                        app.ui.CityBattleScreen.removeEntry("woundlist", true);
                        PageMain.invokeReturn();
                        backToCityPage();
                        // back on the role page whose trends list opened this page: built again, its own return kept
                        RolePanel.backFromTrendsPage();
                    } else if (scrollOffset2 == 4) {
                        if (pageIndex == 4) {
                            GameDialogUi.pageOpen = true;
                            String[] responses = GameDialogUi.responseTextList;
                            // Shows the picture only when response slot 3 exists. Otherwise a
                            // request is submitted.
                            if (responses != null && responses[3] != null) {
                                pendingAction = 10;
                                GameDialogUi.showIllu(responses[3], (short) 8856, null, 0);
                            } else {
                                LayoutHelper.submitLocalized(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null, (byte) 3);
                            }
                        }
                    } else if (scrollOffset2 == 5) {
                        pendingAction = 12;
                        short[] panel = GameDialogUi.panelRect;
                        // The close button sits right-aligned 10 inside the panel and 8 below its
                        // bottom edge. The panel keeps x in 0, width in 2, y in 4 and height in 5.
                        // Image 40 gives the size, and the id is kept as the fifth value.
                        int closeWidth = DrawHelper.imageWidth(40);
                        int closeHeight = DrawHelper.imageHeight(40);
                        valneRen.data.GameData.closeButton = new short[]{
                                (short) valneRen.data.DrawMath.offsetY(panel[0], panel[2], closeWidth, -10),
                                (short) (panel[4] + panel[5] + 8), (short) closeWidth, (short) closeHeight, (short) 40};
                        valneRen.data.GameData.skinListRect = new short[]{(short) (panel[0] + 5), (short) (panel[4] + 5),
                                (short) 100, (short) (panel[5] - 10)};
                        // The list is removed before it is created, so reopening does not stack
                        // rows. It gets one 60-high row per skin.
                        Widgets.removeList("skin_soliderList");
                        Widgets.createList("skin_soliderList", valneRen.data.GameData.skinListRect);
                        int skinCount = SoldierData.BagConfig.skins.length;
                        for (int row = 0; row < skinCount; row++) {
                            Widgets.addRow("skin_soliderList", 60);
                        }
                        // detail area to the right of the skin list
                        int infoX = panel[0] + 105 + 20;
                        int infoY = panel[4] + 50;
                        int infoWidth = valneRen.data.DrawMath.offsetY(panel[2], -105, 40, 5);
                        valneRen.data.GameData.skinInfoRect = new int[]{infoX, infoY, infoWidth, 250};
                        valneRen.data.GameData.skinRowRect = new int[]{infoX, infoY, infoWidth, 60};
                        valneRen.data.GameData.skinScroll = 0;
                        valneRen.data.GameData.initSkinInfo();
                        int applyWidth = DrawHelper.imageWidth(31);
                        int applyHeight = DrawHelper.imageHeight(31);
                        // The apply button (image 31) is centred in the detail width and placed 10
                        // above the bottom of its 250-high area.
                        valneRen.data.GameData.applyButton = new short[]{
                                (short) AppCore.TextMetrics.alignX(infoWidth, applyWidth, 2, infoX),
                                (short) valneRen.data.LayoutMath.alignEnd(infoY, 250, -10, applyHeight),
                                (short) applyWidth, (short) applyHeight, (short) 31};
                        valneRen.data.GameData.skinFocus = 0;
                        BaseInput.clearState();
                    }
                }
            } else if (pendingAction == 1) {
                int menuResult = handleListInput();
                if (menuResult == 0) {
                    pendingAction = 0;
                } else if (menuResult == 1) {
                    // The tab is read before rebuildTabs so the same tab can be restored after
                    // switching to itemIds[pageOffset].
                    int tab = Widgets.getTab("fTab");
                    prepareTabs();
                    refreshRewards(itemIds[pageOffset]);
                    selectTab(tab);
                }
            } else if (pendingAction == 2) {
                if (updateState() == 0) {
                    pendingAction = 0;
                    selectTab(pageIndex);
                }
            } else if (pendingAction == 3) {
                if (handleBuildPop() == 0) {
                    pendingAction = 0;
                    selectTab(pageIndex);
                }
            } else if (pendingAction == 4) {
                // A non-zero update keeps the panel open unless it set dirty. In that case dirty
                // is cleared and the panel closes as if it returned 0.
                if (GeneralPanel.update() != 0) {
                    if (GeneralPanel.dirty) {
                        GeneralPanel.dirty = false;
                    } else {
                        return;
                    }
                }
                pendingAction = 0;
                // After the panel closes, the list selection is restored. A selection past the row
                // count is clamped to the count.
                if (GeneralPanel.mode != 0) {
                    BaseInput.clearState();
                    int selected = Widgets.getSelected(GeneralPanel.currentKey);
                    GeneralPanel.initNameLayout(GeneralPanel.heroClass);
                    GeneralPanel.selectedIndex = selected;
                    if (Widgets.getCount(GeneralPanel.currentKey) < selected) {
                        String key = GeneralPanel.currentKey;
                        Widgets.setSelected(key, Widgets.getCount(key));
                    } else {
                        Widgets.setSelected(GeneralPanel.currentKey, selected);
                    }
                }
            } else if (pendingAction == 5) {
                // cursorIndex 6 is the troop panel and 8 is the recruit-info step it can open.
                // Result 0 from countWounded goes back to the troop panel, and 1 closes both.
                if (cursorIndex == 6) {
                    int result = updateKingIntro();
                    if (result == 0) {
                        pendingAction = 0;
                    } else if (result == 3) {
                        showRecruitInfo(1, cmdByte);
                        cursorIndex = 8;
                    }
                } else if (cursorIndex == 8) {
                    int result = countWounded();
                    if (result == 1) {
                        pendingAction = 0;
                    } else if (result == 0) {
                        cursorIndex = 6;
                        showKingIntro(cmdByte, 1);
                    }
                }
            } else if (pendingAction == 6) {
                // The garrison rows' flow (expel, call back, dispatch, check: countFormations, drawn
                // by updatePage on the same hudState).
                // After the expel panel closes, the expel ids and list are reset and the generals
                // are requested again.
                if (countFormations() == 0) {
                    pendingAction = 0;
                    expelIds = null;
                    resetExpelList(0);
                    requestGarrisonList(selectedId, 1);
                }
            } else if (pendingAction == 7) {
                refreshWoundList();
                boolean close = false;
                // closes the popup once the selected soldier type is no longer queued
                if (scrollOffset3 != 8 && scrollOffset3 != 9 && (scrollOffset3 != 1 || actionType != 2)
                        && (scrollOffset3 != 9 || dismissType != 1)) {
                    // Closes the popup once no entry of queueStates equals soldierId. close is set
                    // only when the loop reaches the last index without a match. A match stops the
                    // loop early. An empty queueStates never closes the popup from here.
                    for (int k = 0; k < queueStates.length && soldierId != queueStates[k]; k++) {
                        if (k == queueStates.length - 1) {
                            close = true;
                            break;
                        }
                    }
                }
                if (!close) {
                    int step = scrollOffset3;
                    if (step == 2) {
                        int inputResult = countWounded();
                        if (inputResult == 0) {
                            close = true;
                        } else if (inputResult == 1) {
                            // The chosen amount is capped at dialogId, so an input of 120 with
                            // dialogId 80 heals 80. The request is sent before the cost dialog
                            // (step 8) is shown.
                            healAmount = pointerY;
                            if (healAmount > dialogId) {
                                healAmount = dialogId;
                            }
                            requestHurtSoldierCureInfo(selectedId, soldierId, healAmount);
                            scrollOffset3 = 8;
                            // The message joins texts 836 and 837, each followed by
                            // RoleData.accumA and app.ui.CityBattleScreen.gold, and then text 838 on its own line.
                            StringBuilder builder = new StringBuilder();
                            builder.append(CityBattleScreen.localize(836, "di_\u73b0\u6709\u94dc\u94b1", null));
                            builder.append(valneRen.data.RoleData.accumA);
                            draw.DrawCalls.finishText(builder, "\n", 837, "di_\u73b0\u6709\u9ec4\u91d1", null);
                            healSoldiers(0, builder.append(app.ui.CityBattleScreen.gold).append("\n")
                                    .append(CityBattleScreen.localize(838, "di_\u6cbb\u7597\u8bf7\u6c42", null)).toString());
                        }
                    } else if (step == 4) {
                        if (handleInput2() == 0) {
                            close = true;
                        }
                    } else if (step == 6) {
                        if (GameDialogUi.pollStatePop().endsWith("2")) {
                            byte choice = Widgets.getFocus("statecompop");
                            if (choice == 0) {
                                scrollOffset3 = 8;
                                // Choice 0 heals every wounded soldier of this type without asking
                                // for an amount.
                                healAmount = Widgets.getWoundedCount(pageOffset2, soldierId);
                                requestHurtSoldierCureInfo(selectedId, soldierId, healAmount);
                                StringBuilder builder = new StringBuilder();
                                builder.append(CityBattleScreen.localize(836, "di_\u73b0\u6709\u94dc\u94b1", null));
                                builder.append(valneRen.data.RoleData.accumA);
                                draw.DrawCalls.finishText(builder, "\n", 837, "di_\u73b0\u6709\u9ec4\u91d1", null);
                                healSoldiers(0, builder.append(app.ui.CityBattleScreen.gold).append("\n")
                                        .append(CityBattleScreen.localize(838, "di_\u6cbb\u7597\u8bf7\u6c42", null)).toString());
                                Widgets.closeDialog("woundpop", true);
                            } else if (choice == 1) {
                                // Choice 1 opens the amount input (step 2). Choice 2 asks to
                                // dismiss this queue entry (step 9 with dismissType 0). Choice 4
                                // shows the wounded tip (step 4).
                                showRecruitInfo(3, queueStates[cacheCounter]);
                                scrollOffset3 = 2;
                            } else if (choice == 2) {
                                dismissType = 0;
                                DrawHelper.showConfirm(CityBattleScreen.localize(846, "re_\u9063\u6563\u5175\u79cd",
                                        new String[][]{{"\u5175\u79cd\u540d",
                                                "" + SoldierData.BagConfig.getTypeName(queueStates[cacheCounter])}}), 0);
                                scrollOffset3 = 9;
                                Widgets.closeDialog("woundpop", true);
                            } else if (choice == 3) {
                                Widgets.closeDialog("woundpop", true);
                                close = true;
                            } else if (choice == 4) {
                                scrollOffset3 = 4;
                                showInfoPanel(1, CityBattleScreen.localize(840, "di_\u8bf4\u660e\u4f24\u5175", null), (short) 219);
                            }
                        }
                    } else if (step == 8) {
                        // While the shortage popup is up, it takes the input until pollBusyState
                        // returns 0.
                        if (shortagePopup) {
                            // (pollMessage answers 0 or, for its cancel: the right button or the back key, 1)
                            if (DrawHelper.pollMessage() >= 0) {
                                shortagePopup = false;
                            }
                        } else if (GameDialogUi.checkNewsReturn() == 0) {
                            close = true;
                        } else {
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                CityBattleScreen.setByteValue("healSoldier", 0);
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                valneRen.data.LayoutMath.onRightKey("healSoldier", 1, "healSoldier");
                            }
                            if (app.ui.CityBattleScreen.handleSlotInput("healSoldier", 3).endsWith("2")) {
                                byte choice = app.ui.CityBattleScreen.getByteAttr("healSoldier");
                                if (choice == 0) {
                                    // Paying with accumA needs at least healCost. Otherwise the
                                    // shortage popup opens and the dialog stays in step 8.
                                    if (valneRen.data.RoleData.accumA >= healCost) {
                                        app.ui.CityBattleScreen.removeEntry("healSoldier", true);
                                        sendGeneralWithSoldier(selectedId, actionType, soldierId, healAmount, 0);
                                        sentHealCopper = healCost;
                                        DrawHelper.showWaiting(CityBattleScreen.localize(844,
                                                "di_\u8054\u7f51\u6cbb\u6108\u4f24\u5175", null));
                                        close = true;
                                    } else {
                                        shortagePopup = true;
                                        showResourceShortage(0);
                                    }
                                } else if (choice == 1) {
                                    // The gold option needs gold of at least emptyTime. It asks
                                    // once more in step 1, and a shortfall opens the recharge page
                                    // instead.
                                    if (app.ui.CityBattleScreen.gold >= emptyTime) {
                                        scrollOffset3 = 1;
                                        DrawHelper.showConfirm(CityBattleScreen.localize(847,
                                                "di_\u63d0\u793a\u9ec4\u91d1\u6cbb\u6108", null), 0);
                                    } else {
                                        MailPage2.openRecharge(PageMain.getStatus(),
                                                CityBattleScreen.localize(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null));
                                    }
                                } else if (choice == 2) {
                                    app.ui.CityBattleScreen.removeEntry("healSoldier", true);
                                    close = true;
                                }
                            }
                        }
                    } else if (step == 1) {
                        // In step 1, yes sends the heal with a final argument of 1, where the
                        // accumA path sends 0. No returns to the cost dialog.
                        int answer = DrawHelper.pollConfirm();
                        if (answer == 0) {
                            app.ui.CityBattleScreen.removeEntry("healSoldier", true);
                            sendGeneralWithSoldier(selectedId, actionType, soldierId, healAmount, 1);
                            sentHealGold = emptyTime;
                            DrawHelper.showWaiting(CityBattleScreen.localize(844,
                                    "di_\u8054\u7f51\u6cbb\u6108\u4f24\u5175", null));
                            close = true;
                        } else if (answer == 1) {
                            scrollOffset3 = 8;
                        }
                    } else if (step == 9) {
                        int answer = DrawHelper.pollConfirm();
                        if (answer == 0) {
                            // dismissType 1 sends -1 with mode 1 instead of a specific queue
                            // entry.
                            if (dismissType == 1) {
                                sendGeneralSoldierRequest(selectedId, 1, -1);
                            } else if (dismissType == 0) {
                                sendGeneralSoldierRequest(selectedId, 0, queueStates[cacheCounter]);
                            }
                            DrawHelper.showWaiting(CityBattleScreen.localize(845,
                                    "di_\u8054\u7f51\u9063\u6563\u4f24\u5175", null));
                            close = true;
                        } else if (answer == 1) {
                            close = true;
                        }
                    }
                }
                // The wound list is rebuilt on every close. The old selection is restored only if
                // it is above 0 and still within the rows.
                if (close) {
                    pendingAction = 0;
                    int selected = Widgets.getSelected("woundlist");
                    showWoundList();
                    if (selected > 0 && selected < Widgets.getCount("woundlist")) {
                        Widgets.setSelected("woundlist", selected);
                    }
                }
            } else if (pendingAction == 8) {
                if (GeneralPanel.updateDetail() == 0) {
                    pendingAction = 0;
                }
            } else if (pendingAction == 9) {
                if (AttackPanel.updateMapPage() >= 0) {
                    pendingAction = 0;
                    GeneralPanel.initNameLayout(GeneralPanel.heroClass);
                }
            } else if (pendingAction != 9) {
                if (pendingAction == 10) {
                    if (GameDialogUi.pollIlluChoice() == 0) {
                        pendingAction = 0;
                    }
                } else if (pendingAction == 11) {
                    if (handleEmployInput() == 0) {
                        pendingAction = 0;
                    }
                } else if (pendingAction == 12 && valneRen.data.GameData.updateSkinPanel() == 0) {
                    pendingAction = 0;
                }
            }
        }
    }

    public static int selectedTab;

    public static int auxState;

    public static byte[] auxBytes;

    public static long[] prisonerIds;

    public static boolean layoutFlag;

    public static int prisonRowHeight;

    public static int auxCount;

    public static int[] centerTopButton;

    public static byte auxFlag;

    public static int[] centerMiddleButton;

    public static int[] rightMiddleButton;

    public static int[] bottomLeftButton;

    public static int[] bottomSecondButton;

    public static int[][][] valueGrid;

    public static int[] bottomThirdButton;

    public static int[] bottomRightButton;

    public static short[][][] iconGrid;

    public static short[][][] rectGrid;

    public static long[] idList;

    public static short[] shortList;

    public static long[] timeList;

    public static short[][][] recruitButton;

    public static int listOffset;

    public static int listCount;

    public static short[][][] fireButton;

    public static int scrollCount;

    public static byte pendingType;

    public static short[][] tabLabels;

    public static int hasRes;

    public static int state;

    public static byte statusByte;

    public static int[] intList;

    public static byte[] byteList;

    public static int scrollPosition;

    public static int viewState;

    public static byte modeByte;

    public static long lastTime;

    public static byte flagByte;

    public static byte typeByte;

    public static int extraValue;

    public static byte resultState;

    public static int focusArea;

    public static int generalIndex;

    public static byte[] slotData;

    public static String titleText;

    public static byte[] woundedTypes;

    public static boolean visible;

    public static int rowStart;

    public static int rowEnd;

    public static String[] propNames;

    public static byte[] rawBytes;

    public static short[] borderRect;

    public static byte levelByte;

    public static short[] btn2Rect;

    public static byte kindByte;

    public static int[] valueList;

    public static String messageText;

    public static short[] titleIconRect;

    public static int tabWidth;

    public static short[] btn6Rect;

    public static int startY;

    public static int listFocus;

    public static int selectedRow;

  /**
   * This gives 5 units per 320 pixels of screen height, so a 640-pixel screen gives 10.
   */
    /**
     * The scale is fixed when the class loads. For example, a screen height of 640 gives 10.
     */
    /**
     * Scales with screen height against a 320-pixel base, e.g. a 640-pixel screen gives 10. It is
     * computed once at class load, so a later change to screenHeight does not update it.
     */
    /**
     * Scales with screen height at 5 per 320 px, using integer division. For example, a height of
     * 480 gives 7.
     */
	/**
	 * Scales with screen height. For example, a 640 px screen gives 10.
	 */
	/**
	 * For example, a screen height of 640 gives 10.
	 */
    /**
     * Scales 5 per 320 pixels of height: a 640-pixel screen gives 10.
     */
    public static int panelScale = BuildPage.screenHeight * 5 / 320;

    public static long generalId = -1L;

    public static int screenLayout = 0;

    public static int pageSize = 2;

    public static final int hintFont = BaseRes.getResHeight(1876, 0);

    public static int buildIndex = 0;

    /**
     * Four entries, indexed 0..3 by loadSlotData.
     */
    public static String[] musicFiles = {"choose.mp3", "choose.mp3", "choose.mp3", "choose.mp3"};

    public static String INFO_PANEL = "infoPanelBuildstudy";

    public static int stateMain = 0;

    public static int stateExternal = 1;

    public static int firstPage = 1;

    public static byte NONE_TAG = -1;

    public static byte TAP_TAG = -5;

    public static byte PRESS_TAG = -7;

    public static byte RELEASE_TAG = -8;

    public static byte PRESSED_TAG = -10;

    public static int MSG_BUILD_INFO = 2;

    public static int MSG_OPEN_BUILD = 3;

    public static int MSG_VIEW_INFO = 4;

    public static int MSG_DISMANTLE = 5;

    public static int selectedProp = 0;

    public static void initPanelLayout() {
        Class c = short.class;
        int buttonHeight = DrawHelper.scaleX(40);
        int buttonWidth = DrawHelper.scaleWidth(40);
        short[] panel = GameDialogUi.panelRect;
        // The inner size is the panel inset by 10. Height is taken from panel[5].
        panelWidth = panel[2] - 10;
        BuildPage.panelHeight = panel[5] - 10;
        // hasRes must be set before it selects the label for tabLabels[1][0].
        // Until the prop table (4422) has come, no flag is counted and the table is asked for, as
        // beginSelection asks for it.
        if (GameData.GameUtil.getRowValues(11) == null || GameData.GameUtil.getRowValues(11).length == 0) {
            if (GameData.GameUtil.getRowValues(11) == null) {
                GameData.GameUtil.sendRequest((short) 4422, new byte[1]);
            }
            hasRes = 0;
        } else
        hasRes = SoldierData.BagConfig.getBaseLevel(GameData.GameUtil.getRowValues(11)[0]);
        recruitButton = (short[][][]) Array.newInstance(c, 3, 1, 2);
        fireButton = (short[][][]) Array.newInstance(c, 3, 1, 2);
        tabLabels = (short[][]) Array.newInstance(c, 3, 1);
        int stringWidth = BasePaint.getStringWidth(CityBattleScreen.localize(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null));
        short[] firstButton = recruitButton[0][0];
        short[] panel1 = GameDialogUi.panelRect;
        firstButton[0] = (short) Layout.offsetAfter(panel1[0], 10, 10, stringWidth);
        recruitButton[0][0][1] = (short) TextUtil.offset(panel1[4] + 10, 10);
        // For example, panel width 300 and text width 100 give (300 - 100) * 3 / 4 = 150.
        fireButton[0][0][0] = (short) ((GameDialogUi.panelRect[2] - stringWidth) * 3 / 4);
        fireButton[0][0][1] = (short) DrawHelper.scaleX(11);
        recruitButton[1][0][0] = GameDialogUi.panelRect[0];
        recruitButton[1][0][1] = (short) GameDialogUi.bottomY;
        tabLabels[1][0] = hasRes <= 0 ? (short) 2560 : (short) 2570;
        short[][] [] fire = fireButton;
        // Each chained assignment stores the size in fire[1] and keeps it for reuse in fire[2].
        short sizeWidth = fire[1][0][0] = (short) buttonWidth;
        short sizeHeight = fire[1][0][1] = (short) buttonHeight;
        short[] rightButton = recruitButton[2][0];
        short[] panel2 = GameDialogUi.panelRect;
        // The right button is flush with the panel's right edge. Panel x 20, width 300 and button
        // width 40 give x 280.
        rightButton[0] = (short) (panel2[0] + panel2[2] - buttonWidth);
        recruitButton[2][0][1] = (short) GameDialogUi.bottomY;
        tabLabels[2][0] = 2547;
        short[][][] fire1 = fireButton;
        fire1[2][0][0] = sizeWidth;
        fire1[2][0][1] = sizeHeight;
        // the rename panel (updateState, clearLists) reads the buttons' places, sizes and labels,
        // and the flags held, under its own names
        buttonRects2 = recruitButton;
        cityTiles = fireButton;
        buttonLabels = tabLabels;
        ownedCount = nameCount = hasRes;
        // Set last, after every button array is filled.
        screenLayout = 1;
    }

    /**
     * Stores the selected fief and its slot index (selectedId and pageOffset2, which the page
     * reads), also in the general panel.
     */
    public static void refreshRewards(long id) {
        generalId = selectedId = id;
        generalIndex = pageOffset2 = app.ui.CityBattleScreen.indexOfSlot(generalId);

        GeneralPanel.timeStamp = generalId;

        GeneralPanel.generalCount = generalIndex;
        valneRen.data.CityInfo.load(id);
    }

    public static void tick() {
        // Only states 0 and stateExternal draw anything; any other value leaves the frame
        // untouched.
        int current = state;
        if (current == 0) {
            DrawHelper.fillScreen(8321219);
        } else if (current == stateExternal) {
            MarketPage.paint();
        }
    }

    // Lays out the center column, the right button and the bottom row of buttons inside the content area.
    public static void initTabs() {
        int buttonHeight = DrawHelper.scaleX(8);
        int buttonWidth = DrawHelper.scaleWidth(8);
        // btn3Rect must already hold the content area; prepareTabs assigns it before calling this.
        short[] content = BuildPage.btn3Rect;
        int columnWidth = LayoutMath.rowSpacing(buttonWidth, 4, content[2], -30, 3);
        int gap = TextUtil.computeGap(buttonHeight, 5, content[3] - buttonHeight, 6, -5);
        int[] top = new int[4];
        short left = content[0];
        // The button's right edge sits 15 left of the content centre. Content x 10, width 200 and
        // button width 30 give 100 + 10 - 30 - 15 = 65.
        top[0] = content[2] / 2 + left - buttonWidth - 15;
        top[1] = content[1] + gap;
        top[2] = buttonWidth;
        top[3] = buttonHeight;
        centerTopButton = top;
        int[] middle = new int[4];
        short left1 = content[0];
        middle[0] = content[2] / 2 + left1 - buttonWidth - 15;
        int middleBase = content[1] + gap;
        // Four rows of gap plus button height. Gap 5 and height 20 put the middle buttons 100
        // below the top one.
        int rowStep = (gap + buttonHeight) * 4;
        middle[1] = middleBase + rowStep;
        middle[2] = buttonWidth;
        middle[3] = buttonHeight;
        centerMiddleButton = middle;
        rightMiddleButton = new int[]{DrawMath.offsetY(content[0], content[2], buttonWidth, -15),
                content[1] + gap + rowStep, buttonWidth, buttonHeight};
        // The remaining bottom buttons reuse this y, so the row stays level.
        int[] bottomLeft = {content[0] + 15, DrawMath.offsetY(content[1], content[3], buttonHeight, -5), buttonWidth,
                buttonHeight};
        bottomLeftButton = bottomLeft;
        bottomSecondButton = new int[]{Layout.offsetAfter(content[0], 15, columnWidth, buttonWidth), bottomLeft[1],
                buttonWidth, buttonHeight};
        bottomThirdButton = new int[]{Align.center(columnWidth, buttonWidth, 2, content[0] + 15), bottomLeft[1],
                buttonWidth, buttonHeight};
        // the third button of the row is one column after the second (Align.center put it over the first)
        bottomThirdButton[0] = bottomSecondButton[0] + columnWidth + buttonWidth;
        bottomRightButton = new int[]{DrawMath.offsetY(content[0], content[2], buttonWidth, -15), bottomLeft[1],
                buttonWidth, buttonHeight};
    }

    public static void setPendingType(int type) {
        // Values outside -128..127 wrap when cast to byte.
        pendingType = (byte) type;
    }

    public static void drawPrisonList() {
        short[] content = BuildPage.btn3Rect;
        int top = content[1] + 5;
        int left = content[0] + 5;
        if (GameData.GameUtil.getListSize("prison") <= 0) {
            short[] content1 = BuildPage.btn3Rect;
            int width = content1[2] - 10;
            DrawHelper.drawTextBlock(PanelText.frameAndLocalize(content1[3], -10, 5, left, top, width, 848,
                    "di_\u63d0\u793a\u5c01\u65e0\u4fd8\u864f", null), left + 5, top + 5, 8321219, 0, 0);
        } else {
            int[] listRect = app.ui.CityBattleScreen.getTabIndexArray("prison");
            // When drawScrollBar returns false, rows are widened by 20 to take the space a bar
            // would use.
            int extra = app.ui.CityBattleScreen.drawItemRect("prison", listRect[0] + listRect[2], listRect[1] + 5,
                    listRect[3] - 10) ? 0 : 20;
            int listWidth = listRect[2] + extra;
            int listX = listRect[0];
            int listY = listRect[1];
            int listH = listRect[3];
            // The current clip is saved and restored at the end, so rows scrolled past the list
            // bounds are cut off without affecting later drawing.
            int[] clip = BasePaint.getClip();
            int scroll = listRect[4];
            BasePaint.setClip(listX, listY, listWidth, listH);
            // Rows follow prisonerIds.length, so it must match the row count of the "prison" list.
            for (int row = 0; row < prisonerIds.length; row++) {
                int rowY = GameData.GameUtil.getRowY("prison", row);
                // A row is drawn only when part of it is inside the viewport. With listH 200,
                // scroll 50 and rowHeight 40: rowY 240 is drawn (190 < 200), rowY 260 is skipped
                // (210), and rowY 5 is skipped (-45 + 40 is not above 0).
                if (rowY - listRect[4] < listRect[3]) {
                    int visibleY = rowY - listRect[4];
                    int rowHeight = prisonRowHeight;
                    if (visibleY + rowHeight > 0) {
                        int selected;
                        // The highlight needs both list focus 1 and a matching selectedRow.
                        if (listFocus == 1 && selectedRow == row) {
                            selected = 1;
                        } else {
                            selected = 0;
                        }
                        int rowTop = listY + rowY;
                        DrawHelper.drawFrame(5, listX, rowTop - scroll, listWidth, rowHeight);
                        int general = AwardPanel.findBitIndex(1, prisonerIds[row]);
                        short icon = DrawHelper.getIconRes(AwardPanel.codeAt(1, general), 0);
                        int resWidth = BaseRes.getResWidth(icon, 0);
                        int resHeight = BaseRes.getResHeight(icon, 0);
                        int iconX = listX + 10;
                        int iconY = rowTop + 6 - scroll;
                        BaseRes.drawPng(icon, iconX, iconY, 0);
                        short halo = AwardPanel.getEffectId(1, general);
                        if (halo > 0) {
                            int sprite = GameDialogUi.getSpriteId(halo);
                            if (sprite > 0) {
                                int centerX = iconX + resWidth / 2;
                                int centerY = resHeight / 2 + iconY;
                                // The key includes the prisoner id, so each row keeps its own halo
                                // sprite.
                                String spriteKey = android.support.v13.app.a_2.p("fuluGeneralGuanhuan_")
                                        .append(prisonerIds[row]).toString();
                                BaseRes.newSprite(spriteKey, sprite, centerX, centerY);
                                if (1 == BaseRes.isPlaying(spriteKey)) {
                                    BaseRes.playSprite(spriteKey, 0, -1);
                                }
                                LayoutMath.drawSprite(spriteKey, centerX, spriteKey, centerY, spriteKey, spriteKey, 0);
                            }
                        }
                        String name = AwardPanel.getStringAt(1, general);
                        int textLeft = resWidth + listX;
                        int nameX = gapSmall + textLeft + 5;
                        int textY = LayoutMath.alignEnd(listY, 5, rowY, scroll);
                        String levelText = DrawHelper.drawTextThen(selected != 0 ? 3381657 : GameDialogUi.colors[2],
                                name, nameX, textY, 0, "(")
                                .append(CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                new String[][]{{"\u7b49\u7ea7", "" + AwardPanel.getGeneralLevel(1, general)}}))
                                .append(AwardPanel.getPlantName(1, general))
                                .append(")").toString();
                        int levelBase = valneRen.data.DrawUtil.offsetX(gapSmall, 2, textLeft, 5);
                        int levelX = BasePaint.getStringWidth(AwardPanel.getStringAt(1, general)) + levelBase;
                        String growthText = DrawHelper.drawLine(selected != 0 ? 16383799 : GameDialogUi.colors[2],
                                levelText, levelX, textY, 0)
                                .append(CityBattleScreen.localize(1995, "di_\u6807\u9898\u6210\u957f", null)).append(":")
                                .append(AwardPanel.getGroupFlagA(1, general)).toString();
                        int growthX = gapSmall + textLeft + 5;
                        int secondLineY = prisonRowHeight / 2 + rowTop - scroll;
                        String loyaltyText = DrawHelper.drawLine(selected != 0 ? 6280918 : GameDialogUi.colors[2],
                                growthText, growthX, secondLineY, 0)
                                .append(CityBattleScreen.localize(849, "di_\u5fe0\u8bda", null))
                                .append(SoldierData.BagConfig.getLoyalty(1, general)).toString();
                        int loyaltyBase = valneRen.data.DrawUtil.offsetX(gapSmall, 2, textLeft, 5);
                        int loyaltyX = BasePaint.getStringWidth(CityBattleScreen.localize(1995,
                                "di_\u6807\u9898\u6210\u957f", null) + ":" + AwardPanel.getGroupFlagA(1, general))
                                + loyaltyBase;
                        int loyaltyY = prisonRowHeight / 2 + rowTop - scroll;
                        BasePaint.setColor(selected != 0 ? 16383799 : GameDialogUi.colors[2]);
                        BasePaint.drawString(loyaltyText, loyaltyX, loyaltyY, 0);
                        if (selected != 0) {
                            DrawHelper.drawFrame(3, listX - 3, LayoutMath.alignEnd(listY, -3, rowY, scroll),
                                    listWidth + 6, prisonRowHeight + 6);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    public static void prepareTabs() {
        scrollPosition = 0;
        short[] frame = GameDialogUi.computeLayout();
        // borderRect is stored first because the tab, title and button rectangles below read it
        // back.
        BuildPage.borderRect = frame;
        // draw() frames the page and places the fief name by borderPos.
        borderPos = frame;
        short[] tabArea = new short[4];
        tabArea[0] = (short) (frame[0] + 25);
        short frameTop = frame[1];
        int tabOffset = GameDialogUi.tabOffsetY;
        tabArea[1] = (short) (frameTop + tabOffset);
        short[] border = BuildPage.borderRect;
        tabArea[2] = (short) (border[2] - 50);
        tabArea[3] = (short) LayoutMath.fitHeight(40, 25, border[3] - tabOffset);
        BuildPage.btn2Rect = tabArea;
        short[] content = new short[4];
        content[0] = (short) (tabArea[0] + 5);
        short tabTop = tabArea[1];
        int barHeight = GameDialogUi.tabBarHeight;
        content[1] = (short) (tabTop + barHeight + 5);
        short[] tabs = BuildPage.btn2Rect;
        // The content area is inset 5 on each side of the tab area and also sits below the tab
        // bar.
        content[2] = (short) (tabs[2] - 10);
        content[3] = (short) (tabs[3] - barHeight - 10);
        btn3Rect = content;
        // the idle soldier list's bounds, as selectTab lays it out (refreshIdleSoldierList rebuilds it there)
        idleListRect = btn3Rect;
        int buttonHeight = DrawHelper.scaleX(40);
        int buttonWidth = DrawHelper.scaleWidth(40);
        short[] titleIcon = new short[4];
        short[] border1 = BuildPage.borderRect;
        titleIcon[0] = (short) (border1[0] + 25);
        // This centres the icon on the text line by shifting it up half the height difference. A
        // 30-high icon with a 20-high font moves up 5.
        titleIcon[1] = (short) (border1[1] + GameDialogUi.titleOffsetY + 10
                - (BaseRes.getResHeight(873, 0) - BasePaint.getFontHeight()) / 2);
        titleIcon[2] = (short) BaseRes.getResWidth(873, 0);
        titleIcon[3] = (short) BaseRes.getResHeight(873, 0);
        titleIconRect = titleIcon;
        // draw() puts the title icon at btn4Rect and the fief name 10 px after it; updateFrame's
        // name area (baseNameRect) is that icon and name.
        btn4Rect = titleIcon;
        baseNameRect = titleIcon;
        layoutFlag = false;
        short[] tabs1 = BuildPage.btn2Rect;
        short tabLeft = tabs1[0];
        short tabTop1 = tabs1[1];
        short tabHeight = tabs1[3];
        int buttonInset = (45 - buttonHeight) / 2;
        short width = (short) buttonWidth;
        short height = (short) buttonHeight;
        short[] first = new short[4];
        short[] border2 = BuildPage.borderRect;
        first[0] = (short) LayoutMath.alignEnd(border2[0], border2[2], -25, buttonWidth);
        first[1] = (short) LayoutMath.alignEnd(border2[1], border2[3], -15, buttonHeight);
        first[2] = width;
        first[3] = height;
        btn5Rect = first;
        // the return button: draw() lights btn5Rect on focus 3, updateFrame's returnRect sets focus 3
        returnRect = first;
        short[] second = new short[4];
        short borderLeft = border2[0];
        second[0] = (short) layout.Align.center(border2[2], buttonWidth, 2, borderLeft);
        second[1] = (short) LayoutMath.alignEnd(border2[1], border2[3], -15, buttonHeight);
        second[2] = width;
        second[3] = height;
        btn6Rect = second;
        // draw() places the prison tab's one button (2659) at the bottom's centre as actionRects
        actionRects = second;
        GameData.GameUtil.resetTab("fTab");
        // A fresh copy is passed, so the tab widget and btn2Rect never share one array.
        short[] tabRect = new short[4];
        short[] tabs2 = BuildPage.btn2Rect;
        tabRect[0] = tabs2[0];
        tabRect[1] = tabs2[1];
        tabRect[2] = tabs2[2];
        tabRect[3] = tabs2[3];
        GameData.GameUtil.setTabRect("fTab", tabRect);
        int tab = 0;
        while (true) {
            short[][] icons = BuildPage.iconPairs;
            if (tab >= icons.length) {
                break;
            }
            app.ui.CityBattleScreen.addPageEntryEx("fTab", icons[tab], "", false, (byte) 43);
            tab++;
        }
        // This is read only after all entries are added. initTabs follows because it needs
        // btn3Rect from above.
        selectedTab = GameData.GameUtil.getSelectedTab("fTab");
        initTabs();
        listFocus = 1;
        DrawHelper.refreshPanel();
    }

    /**
     * The payload is the id followed by four ints, in this order. The same stream name must be
     * used for open, every write, the data copy and close.
     */
    public static void requestSoldierAverageRecruit(long id, int first, int second, int third, int fourth) {
        BaseIO.openDos("soldierAverageRecuit");
        BaseIO.writeLong("soldierAverageRecuit", id);
        BaseIO.writeInt("soldierAverageRecuit", first);
        BaseIO.writeInt("soldierAverageRecuit", second);
        BaseIO.writeInt("soldierAverageRecuit", third);
        BaseIO.writeInt("soldierAverageRecuit", fourth);
        // The bytes are taken out before closeDos, because they are read from the open stream.
        byte[] bs = BaseIO.dos2DataArray("soldierAverageRecuit");
        BaseIO.closeDos("soldierAverageRecuit");
        GameData.GameUtil.sendRequest((short) 4680, bs);
    }

    public static void renderUseProp() {
        int view = BuildPage.buildCost;
        if (view == 0) {
            clearFame();
        } else if (view == MSG_BUILD_INFO) {
            // confirmation dialog for using the selected prop
            GameDialogUi.drawMessageFrameIcon((short) 233);
            short[] panel = GameDialogUi.panelRect;
            int x = panel[0] + 10;
            int y = panel[4] + 10;
            DrawHelper.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
            BaseRes.drawPng(2488, x, y, 0);
            int lineY = BaseRes.getResHeight(2488, 0) + 5 + y;
            short[] panel1 = GameDialogUi.panelRect;
            DrawHelper.drawTitleLine(panel1[0] + 10, lineY, 10, panel1[2] - 20, "", false);
            int textY = DrawHelper.scaleX(10) + lineY;
            BasePaint.setColor(5242587);
            // selectedProp must be a valid index into both propIds and propNames.
            BasePaint.drawStringRect(GameData.GameUtil.getPropDescription(propIds[selectedProp]), x, textY, x, textY,
                    panelWidth - gapSmall * 2, BuildPage.panelHeight);
            // With no description, the prompt takes the description's place at textY. Otherwise it
            // goes three font heights above the panel bottom, so panel y 100, height 200 and font
            // 20 put it at 240.
            if (GameData.GameUtil.getPropDescription(propIds[selectedProp]).equals("")) {
                BasePaint.drawString(CityBattleScreen.localize(890, "re_\u786e\u5b9a\u4f7f\u7528",
                        new String[][]{{"\u9053\u5177\u540d\u79f0",
                        android.support.v13.app.a_2.o(new StringBuilder(), propNames[selectedProp], "")}}), x, textY, 0);
            } else {
                String prompt = CityBattleScreen.localize(890, "re_\u786e\u5b9a\u4f7f\u7528",
                        new String[][]{{"\u9053\u5177\u540d\u79f0",
                        android.support.v13.app.a_2.o(new StringBuilder(), propNames[selectedProp], "")}});
                short[] panel2 = GameDialogUi.panelRect;
                BasePaint.drawString(prompt, x, panel2[4] + panel2[5] - BasePaint.getFontHeight() * 3, 0);
            }
            app.ui.CityBattleScreen.drawMenu("propuse", true, true);
        } else if (view == buttonCodeC && buildIds != null) {
            // the mall purchase page the buy entry opened (requestMallGoods; runPropAction runs it
            // in this state through getCurrentPageIndex)
            drawPanelByMode();
        } else if (view == MSG_VIEW_INFO) {
            drawIlluPanel();
        } else if (view == MSG_OPEN_BUILD) {
            clearFame();
            // the chosen prop's popup (buttonCodeB: checkPropUse's showStatePop, runPropAction
            // takes its taps) over the list
            GameDialogUi.drawStateCompFrame();
        } else if (view == MSG_DISMANTLE) {
            MenuPage.draw();
        }
    }

    static void showResourceShortage(int goldType) {
        // Only types 0 and 1 show a message, but state is reset to 0 for any type.
        if (goldType == 0) {
            DrawHelper.showMessage(CityBattleScreen.localize(3375, "re_\u5efa\u9020\u8d44\u6e90\u4e0d\u8db3\u63d0\u793a",
                    new String[][]{{"ziyuan", CityBattleScreen.localize(2347, "di_\u94dc\u94b1", null)}}), 0);
        } else if (goldType == 1) {
            DrawHelper.showMessage(CityBattleScreen.localize(3375, "re_\u5efa\u9020\u8d44\u6e90\u4e0d\u8db3\u63d0\u793a",
                    new String[][]{{"ziyuan", CityBattleScreen.localize(2434, "di_\u7cae\u98df", null)}}), 0);
        }
        state = 0;
    }

    public static void onCommandResult(String key) {
        // The code int must be read before the message string to match the stream. Code 0 closes
        // the dialog and sets resultState to 9; any other code keeps the dialog open and shows the
        // message with style 1.
        int code = BaseIO.readInt(key);
        String message = BaseIO.readUTF(key);
        if (code == 0) {
            DrawHelper.dialogOpen = false;
            DrawHelper.showMessage(message, 0);
            resultState = 9;
        } else {
            DrawHelper.dialogOpen = true;
            DrawHelper.showMessage(message, 1);
        }
    }

    public static void drawWoundList() {
        int[] listRect = app.ui.CityBattleScreen.getTabIndexArray("woundlist");
        int listX = listRect[0];
        int listY = listRect[1];
        int listW = listRect[2];
        int listH = listRect[3];
        if (GameData.GameUtil.getListSize("woundlist") <= 0) {
            short[] content = BuildPage.btn3Rect;
            int left = content[0] + 5;
            int top = content[1] + 5;
            int width = content[2] - 10;
            String text = PanelText.frameAndLocalize(content[3], -10, 5, left, top, width, 841,
                    "di_\u5c01\u65e0\u4f24\u5175", null);
            short[] content1 = BuildPage.btn3Rect;
            DrawHelper.drawTextBlock(text, content1[0] + 10, content1[1] + 10, 8321219, 0, 0);
        } else {
            int width = listW + (app.ui.CityBattleScreen.drawItemRect("woundlist", listX + listW, listY, listH) ? 0 : 20);
            int rowHeight = kit.PaintOps.rowHeight("woundlist", listRect[5], 3);
            int scroll = listRect[4];
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, width, listH);
            // Every row index up to the list size is also used in queueStates and in
            // woundedCounts[generalIndex], so both must be at least that long.
            for (int row = 0; row < GameData.GameUtil.getListSize("woundlist"); row++) {
                int rowY = GameData.GameUtil.getRowY("woundlist", row);
                // Rows are drawn when their bottom is below the list top and their top is at most
                // listH, so a row starting exactly at the bottom edge still counts.
                if (rowY + rowHeight - scroll > 0 && rowY - scroll <= listH) {
                    int selected;
                    // Row highlight requires focusArea 0, while the widget update below is enabled
                    // only for focusArea 1.
                    if (app.ui.CityBattleScreen.getDataIndex("woundlist") == row && BuildPage.listFocus == 1
                            && focusArea == 0) {
                        selected = 1;
                    } else {
                        selected = 0;
                    }
                    int rowTop = rowY + listY;
                    int drawY = rowTop - scroll;
                    DrawHelper.drawFrame(5, listX, drawY, width, rowHeight);
                    short icon = DrawHelper.getIconRes(SoldierData.BagConfig.getItemIcon(queueStates[row]), 0);
                    int resWidth = BaseRes.getResWidth(icon, 0);
                    int resHeight = BaseRes.getResHeight(icon, 0);
                    int iconX = listX + 5;
                    String typeText = TextUtil.buildItemLine(rowHeight, resHeight, 2, drawY, icon, iconX, 0)
                            .append(CityBattleScreen.localize(843, "di_\u5175\u79cd", null))
                            .append(SoldierData.BagConfig.getTypeName(queueStates[row])).toString();
                    int textX = panelScale + iconX + resWidth;
                    StringBuilder builder = DrawHelper.drawLine(selected != 0 ? 6280918 : GameDialogUi.colors[2],
                            typeText, textX, drawY, 0)
                            .append(CityBattleScreen.localize(842, "di_\u4f24\u5175\u4eba\u6570", null));
                    int general = BuildPage.generalIndex;
                    String countText = builder.append(app.ui.CityBattleScreen.dropCountsAlt[general][row]).toString();
                    int countX = iconX + panelScale + resWidth;
                    int countY = rowTop + 27 - scroll;
                    BasePaint.setColor(selected != 0 ? 16383799 : GameDialogUi.colors[2]);
                    BasePaint.drawString(countText, countX, countY, 0);
                    if (selected != 0) {
                        // The selection frame starts 3 above the row and is 6 taller, so it
                        // surrounds the row.
                        rowTop -= 3;
                        DrawHelper.drawFrame(3, listX - 2, rowTop - scroll, width + 4, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        app.ui.CityBattleScreen.drawMenu("woundlist", focusArea == 1 && BuildPage.listFocus == 1, false);
        ButtonUi.CacheManager.drawGroup("woundlist");
    }

    public static void loadSlotData() {
        byte[] data = GameData.GameUtil.getSlotData(generalIndex, buildIndex);
        slotData = data;
        // A null result and an empty array both reset the slot and leave resultState at 0. Only a
        // non-empty array is marked loaded and moves resultState to 5.
        if (data == null) {
            resetSlotData();
            resultState = 0;
        } else if (data.length > 0) {
            GameData.GameUtil.markSlotLoaded(generalIndex, buildIndex);
            applySlotData();
            int lastOffset = 5;
            resultState = 5;
            int action = BuildPage.actionType;
            // actions 4..7 use the first sounds, action 8 the last one
            if (action <= 8 && action >= 4) {
                // Worked indices: action 4 gives 4 - 4 = 0 and action 7 gives 3, while action 8
                // gives 8 - 5 = 3. Action 8 therefore shares the last entry with action 7, and the
                // index never leaves the four-entry musicFiles array.
                valneRen.data.SoundPlayer.play(1, 1, musicFiles[action - (action != 8 ? 4 : lastOffset)], 1);
            }
        } else {
            resetSlotData();
            resultState = 0;
        }
    }

    public static void onDisbandResponse(String key) {
        // Fields are read in stream order: result byte, general id, pair count, then count (type
        // byte, int value) pairs. Reordering these reads desynchronises everything after them.
        byte result = BaseIO.readByte(key);
        int slot = app.ui.CityBattleScreen.indexOfSlot(BaseIO.readLong(key));
        byte count = BaseIO.readByte(key);
        byte[] types = new byte[count];
        int[] values = new int[count];
        for (int index = 0; index < count; index++) {
            types[index] = BaseIO.readByte(key);
            values[index] = BaseIO.readInt(key);
        }
        // The slot's types and values are replaced before the result is checked, so a negative
        // result still overwrites them.
        app.ui.CityBattleScreen.dropItems[slot] = types;
        app.ui.CityBattleScreen.dropCounts[slot] = values;
        if (result >= 0) {
            DrawHelper.dialogOpen = false;
        } else {
            DrawHelper.showAlert(CityBattleScreen.localize(944, "di_\u63d0\u793a\u89e3\u6563\u5931\u8d25", null));
        }
        // This runs on both success and failure.
        refreshIdleSoldierList();
    }

	public static int[] buildTimes;

	public static byte dataFlag;

	public static int[] itemCostOffsets;

	public static int[] jBounds;

	public static int[] slotOffsets;

	public static int[] slotHeights;

	public static long[] employRequestTimes;

	//当前页码
	public static int buildProgress;

	public static boolean confirmPending2;

	public static int slotWidth;

	public static short[] specialItemIds;

	public static int[] cityIndexes;

	public static byte tmpMode2;

	public static int employPageState;

	public static long gridTime;

	public static int hudState;

	public static long cityGold;

	public static String targetName;

	public static long checkPlayerId;

	public static byte actionCode3;

	public static byte armyLevel;

	public static String[] propKeys;

	public static byte[] stateBytes;

	public static short[] pointerRect;

	public static byte actionCode2;

	public static byte actionTypeU;

	public static long[] completeTimes;

	public static int[] costTable;

	public static String pendingText;

	public static short[] frameIds;

	public static int[] amountArray;

	public static short[] labelIds;

	public static short[] tipIds;

	public static int panelHeight2;

	public static byte tabFlag;

	public static int margin2;

	public static int offsetX = 0;

	public static int offsetY = 0;

	public static int margin = DrawHelper.scaleHeight(8);

	public static int activeCityMode = 0;

	public static final int resHeight = BaseRes.getResHeight(1876, 0);

	public static int modChooseModIndex = -1;

	//模式 0=雇佣 1=解雇
	public static int tmpMode = -1;

	public static int illuState = 1;

	/**
	 * These are the first argument to sendEmployCtrl: refresh sends 0, hire sends confirmCode (1)
	 * and dismiss sends dismissAction (2).
	 */
	public static byte cancelCode = -1;

    /**
     * Index into hireSlots for drawSlots. The -1 start means no row is chosen yet.
     */
	/**
	 * Starts at -1, which matches no row in the mode 0 list. It must be set to a real row before
	 * that mode draws, because several arrays are indexed by it directly.
	 */
	public static int unitSlotMask = -1;

	public static int countH2 = 0;

	public static int activePanelTab = 0;

    /**
     * 0 while the prop list has focus, 1 while the bottom-right button has it.
     */
	public static int lastIndex2 = 0;

	public static void initEmployList() {
	    int btnW = BasePaint.getStringWidth("选择雇佣部队的XXX") + 10;

	    costTable = new int[]{ armyIcons[0] + 10, armyIcons[1] + GameDialogUi.innerHeight + 5, btnW,
	        armyIcons[3] - GameDialogUi.innerHeight - 10 };
	    amountArray = new int[]{
	        DrawActions.sumFour(armyIcons[0], 10, btnW, 5), costTable[1],
	        armyIcons[2] - btnW - 20 - 5,
	        costTable[3]
	    };
	    GameData.GameUtil.registerList("E_Left_ListCmd");
	    // registerList only empties the rows: the list is dropped for addList to make it anew
	    app.ui.CityBattleScreen.removeEntryByName("E_Left_ListCmd");
	    short[] rect = {
	        (short)(costTable[0] + 5),
	        (short)(TextUtil.offset(costTable[1] + 5, 5)),
	        (short)(costTable[2] - 10),
	        (short)(costTable[3] - 15 - BasePaint.getFontHeight() * 2 - 5)
	    };
	    if (app.ui.CityBattleScreen.addList("E_Left_ListCmd", rect) == 0) {
	    	int itemHeight = BasePaint.getFontHeight() + 30;
	        for (int i = 0; i < actionCodes.length; i++) GameData.GameUtil.addListItem("E_Left_ListCmd", itemHeight);
	    }
	    GameData.GameUtil.setListEnabled("E_Left_ListCmd", true);
	    // With no earlier selection, the first row is selected.
	    if (unitSlotMask == -1) {
	        unitSlotMask = 0;
	    }
	    
	    GameData.GameUtil.setListSelection("E_Left_ListCmd", unitSlotMask);
		   
	    drawSlots(1);

	    int refreshH = DrawHelper.getButtonHeight(2);
	    // the paging buttons and the page box are centred under the offered bands (inferred)
	    pointerRect = new short[]{(short) amountArray[0], (short) amountArray[1], (short) amountArray[2], (short) amountArray[3]};
	    int btnW1 = BaseRes.getResWidth(10250, 0);
	    int btnH1 = BaseRes.getResHeight(10250, 0);
	    ButtonUi.CacheManager.setGroupVisible("E_Right_Refresh_CMD", true);
	    // Buttons are created only while the group is empty, so their positions are computed once
	    // and kept on later calls.
	    if (ButtonUi.CacheManager.getButtonCount("E_Right_Refresh_CMD") == 0) {
	        // 刷新按钮
	        ButtonUi.CacheManager.createButton("E_Right_Refresh_CMD0", 2, 2574, 2574);
	        int infoX = amountArray[0] + amountArray[2] - 10 - DrawHelper.getButtonWidth(2);
	        TextUtil.placeButton(amountArray[1], amountArray[3], -5, refreshH, "E_Right_Refresh_CMD",
	            "E_Right_Refresh_CMD0", infoX);
	        int refreshYBase = valneRen.data.LayoutMath.alignEnd(amountArray[1], amountArray[3], -5, refreshH);
	        // Centres the page buttons on the refresh button row. For example, refreshH 40 and
	        // btnH1 30 give refreshYBase + 5.
	        int refreshY = (refreshH - btnH1) / 2 + refreshYBase;

	        // 上一页按钮
	        ButtonUi.CacheManager.createArea("E_Right_Refresh_CMD1", btnW1, btnH1);
	        // The page box is centred in pointerRect, with the previous button 5 to its left and
	        // the next button 5 to its right. With pointerRect x 100, width 200 and box width 60,
	        // the box sits at 170, previous ends at 165 and next starts at 235.
	        ButtonUi.CacheManager.placeButton("E_Right_Refresh_CMD", "E_Right_Refresh_CMD1",
	            (pointerRect[2] - GameDialogUi.pageBoxWidth()) / 2 + pointerRect[0] - 5 - btnW1, refreshY);
	        // 页码框
	        ButtonUi.CacheManager.createArea("E_Right_Refresh_CMD2", GameDialogUi.pageBoxWidth(), btnH1);
	        ButtonUi.CacheManager.placeButton("E_Right_Refresh_CMD", "E_Right_Refresh_CMD2",
	            (pointerRect[2] - GameDialogUi.pageBoxWidth()) / 2 + pointerRect[0], refreshY);
	        // 下一页按钮
	        ButtonUi.CacheManager.createArea("E_Right_Refresh_CMD3", btnW1, btnH1);
	        ButtonUi.CacheManager.placeButton("E_Right_Refresh_CMD", "E_Right_Refresh_CMD3",
	            (GameDialogUi.pageBoxWidth() + pointerRect[2]) / 2 + pointerRect[0] + 5, refreshY);
	    }
	    // Clears the hire slot choice so a stale one cannot be sent.
	    employState2 = -1; 

	}

	/**
     * 处理雇佣/解雇页面所有输入（左侧列表，右侧刷新、翻页、雇佣按钮，解雇部队）
     */
	public static int handleEmployInput() {
	    // Returns 0 to close the page and -1 to stay on it. employPageState 0 is the normal page
	    // and illuState is used while the illustration is shown.
	    if (employPageState == 0) {
	        // ---- 刷新花费确认 ----
	        if (pendingRefresh) {
	            int r = DrawHelper.pollDialogResult();
	            if (r == 0) {
	                // Silver is checked again at confirm time against the refresh cost of the
	                // selected row.
	                if (app.ui.CityBattleScreen.silver >= cellCodes[unitSlotMask]) {
	                    DrawHelper.dialogShowing = false;
	                    sendEmployCtrl((byte) 0, actionCodes[unitSlotMask], selectedId, 0L);
	                    pendingRefresh = false;
	                } else {
	                    DrawHelper.dialogShowing = false;
	                    DrawHelper.showConfirm(CityBattleScreen.localize(876, "di_提示白银不足", null), 1);
	                    pendingRefresh = false;
	                }
	            } else if (r == 1) {
	                pendingRefresh = false;
	                DrawHelper.dialogShowing = false;
	            }
	            return -1;
	        }
	        // ---- 雇佣花费确认 ----
	        if (confirmPending2) {
	            int r = DrawHelper.pollDialogResult();
	            if (r == 0) {
	                DrawHelper.dialogShowing = false;
	                if (employState2 >= 0) {
	                    // employState2 is the button index on the current page. It is combined
	                    // with buildProgress into an index into the row's hire slots. The bound
	                    // check keeps a slot past the end of the row from being sent.
	                    int slot = valneRen.data.DrawMath.stride(buildProgress, -1, 3, employState2);
	                    if (slot < hireSlots[unitSlotMask].length) {
	                        sendEmployCtrl(confirmCode, actionCodes[unitSlotMask], selectedId,
	                            hireSlots[unitSlotMask][ResLayout.scaledDiff(buildProgress, 1, 3, employState2)]);
	                    }
	                }
	                confirmPending2 = false;
	            } else if (r == 1) {
	                confirmPending2 = false;
	                DrawHelper.dialogShowing = false;
	            }
	            return -1;
	        }
	        // ---- 解雇部队确认 ----
	        if (dismissPending) {
	            int r = DrawHelper.pollDialogResult();
	            if (r == 0) {
	                DrawHelper.dialogShowing = false;
	                // The index is checked against the current deadlines length before it is used.
	                if (dismissIndex >= 0 && dismissIndex < deadlines.length) {
	                    sendEmployCtrl(dismissAction, (byte) -1, selectedId, deadlines[dismissIndex]);
	                }
	                dismissPending = false;
	            } else if (r == 1) {
	                dismissPending = false;
	                DrawHelper.dialogShowing = false;
	            }
	            return -1;
	        }
	        // ---- 其他提示框 ----
	        if (DrawHelper.dialogShowing) {
	            if (DrawHelper.pollDialogResult() >= 0) DrawHelper.dialogShowing = false;
	            return -1;
	        }
	        if (GameDialogUi.checkNewsReturn() == 0) return 0;
	        int rightAction = ButtonUi.CacheManager.pollButton("CMDEmploy");
	        if (rightAction == 0) return 0;
	        else if (rightAction == 1) {
	        	String[] texts = GameDialogUi.responseTextList;
	            // Text slot 15 is shown as the illustration if it is present. Otherwise it is
	            // requested and a loading prompt is shown.
	            if (texts != null && texts[15] != null) {
	                employPageState = illuState;
	                GameDialogUi.showIllu(texts[15], (short) 10623, null, 0);
	            } else {
	                GameDialogUi.sendUseItemRequest((byte) 15);
	                DrawHelper.showLoading(CityBattleScreen.localize(1459, "di_联网信息加载", null));
	            }
	        }
	        ui.UiControls.handleListInput("EmployLableName", 3);
		   
	        int sel = GameData.GameUtil.getTabIndex("EmployLableName");
	        // A tab switch rebuilds only the newly selected list. Interaction runs only on calls
	        // with no switch.
	        if (sel >= 0 && sel != tmpMode) {
	            tmpMode = sel;
	            if (sel == 0) initEmployList();
	            else if (sel == 1) initUnemployList();
	        } else {
	            if (tmpMode == 0) {
	                // 雇佣模式交互
	                unitSlotMask = GameData.GameUtil.pollListAction("E_Left_ListCmd");
	                // pollListAction packs its result. A value of 10000 or more means a new row
	                // was picked (10002 is row 2), and the slots reload from page 1. A value of
	                // -100 or less decodes as -(value) - 100, so -102 is also row 2.
	                if (unitSlotMask >= 10000) {
	                    unitSlotMask -= 10000;
	                    drawSlots(1);
	                } else if (unitSlotMask <= -100) {
	                    unitSlotMask = -unitSlotMask - 100;
	                }

	                int middleAction = ButtonUi.CacheManager.pollButton("E_Right_Refresh_CMD");
	                if (middleAction < 0) { }
	                else if (middleAction == 0) {
	                    // 刷新
	                    pendingRefresh = true;
	                    DrawHelper.showConfirm(CityBattleScreen.localize(2643, "re_提示花费白银刷新",
	                        new String[][]{{"白银",
	                        android.support.v13.app.a_2.p("").append(cellCodes[unitSlotMask]).toString()}}), 0);
	                } else if (middleAction == 1) {
	                    // 上一页按钮
	                    if (buildProgress <= 1) buildProgress = 1;
	                    else { buildProgress--; drawSlots(buildProgress); }
	                } else if (middleAction == 2) {
	                } else if (middleAction == 3) {
	                    // 下一页按钮
	                    if (buildProgress >= focusIndex) buildProgress = focusIndex;
	                    else { buildProgress++; drawSlots(buildProgress); }
	                }

	                int confirmAction = ButtonUi.CacheManager.pollButton("E_Right_CMD");
	                if (confirmAction < 0) { }
	                else if (app.ui.CityBattleScreen.silver < cityIds[unitSlotMask]) {
	                    DrawHelper.showTip(CityBattleScreen.localize(876, "di_提示白银不足", null), 1);
	                    return -1;
	                } else if (valneRen.data.RoleData.grade < pendingData[unitSlotMask]) {
	                    DrawHelper.showTip(CityBattleScreen.localize(922, "di_提示君主不足", null), 1);
	                    return -1;
	                } else {
	                    confirmPending2 = true;
	                    // The pressed button index is kept for the confirm step.
	                    employState2 = (byte) confirmAction;
	                    DrawHelper.showConfirm(CityBattleScreen.localize(2644, "re_提示雇佣部队花费",
	                        new String[][]{
	                            {"部队", textGrid[unitSlotMask][ResLayout.scaledDiff(buildProgress, 1, 3, confirmAction)][0]},
	                            {"白银", android.support.v13.app.a_2.p("").append(cityIds[unitSlotMask]).toString()}
	                        }), 0);
	                }
	                long curTime = BaseUtil.getCurTime();
	                // 超过1秒未更新则重新请求雇佣信息
	                if (curTime - employRequestTimes[unitSlotMask] - employStartTimes[unitSlotMask] > 1000L && !dirty) {
	                    requestEmployInfo(selectedId);
	                }

	            } else if (tmpMode == 1) {
	                // 解雇模式交互
	                int confirmAction = ButtonUi.CacheManager.pollButton("EM_UNEMPLOY");
	                if (confirmAction < 0) { }
	                else {
	                    dismissPending = true;
	                    DrawHelper.showConfirm(CityBattleScreen.localize(2650, "re_提示解雇部队",
	                        new String[][]{{"部队", unemployNames[confirmAction][0]}}), 0);
	                    dismissIndex = (byte) confirmAction;
	                }
	                if (deadlines != null && deadlines.length > 0) {
	                    // Scans from the last entry. The first entry whose cooldown has passed
	                    // sends a single refresh and ends the call. dialogTimes and
	                    // employCooldowns must be at least as long as deadlines.
	                    for (int i2 = deadlines.length - 1; i2 >= 0; i2--) {
	                        long now = BaseUtil.getCurTime();
	                        if (now - dialogTimes[i2] - employCooldowns[i2] >= 1000L && !dirty) {
	                            requestEmployInfo(selectedId);
	                            return -1;
	                        }
	                    }
	                    // When units are listed, the call always ends here with -1.
	                    return -1;
	                }
	            }
	        }
	    } else if (employPageState == illuState && GameDialogUi.pollIlluChoice() == 0) {
	        // 图鉴关闭后回到雇佣页
	        employPageState = 0;
	    }
	    return -1;
	
	}

	// 道具列表绘制
	public static void clearFame() {
	    GameDialogUi.drawMessageFrameIcon((short) 8872);
	    if (GameData.GameUtil.getListSize("chooseprop") <= 0) {
	        short[] rect = GameDialogUi.panelRect;
	        String text = TextUtil2.layoutText(rect[5], -10, 5, rect[0] + 5, rect[4] + 5, rect[2] - 10, 5,
	            "di_列表为空", null);
	        DrawHelper.drawText(text, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 8321219, 0, 0);
	    } else {
	        int[] arr = app.ui.CityBattleScreen.getTabIndexArray("chooseprop");
	        boolean hasScroll2 = app.ui.CityBattleScreen.drawItemRect("chooseprop", 
	            arr[0] + arr[2], arr[1], arr[3]);
	        // Without a scrollbar, the rows widen by 20 into its space.
	        int scrollW = hasScroll2 ? 0 : 20;
	        // The clip is saved and restored so drawing outside this list is unaffected.
	        int[] oldClip2 = BasePaint.getClip();
	        int prevScrollY = arr[4];
		   
	        int rowH = kit.PaintOps.rowHeight("chooseprop", arr[5], 3); 
	        BasePaint.setClip(arr[0], arr[1], arr[2] + scrollW, arr[3]);
	        // propIcons, propKeys, propCounts and itemNames are read at each index of propIds, so
	        // they must be at least as long.
	        for (int idx = 0; idx < propIds.length; idx++) {
	            int ry = app.ui.CityBattleScreen.getSlotOffset("chooseprop", idx);
	            int screenY = ry - prevScrollY;
	            // Rows fully outside the view are skipped. With height 300 and rowH 60, a row at
	            // -60 is skipped and one at -59 is drawn clipped.
	            if (screenY >= arr[3] || screenY + rowH <= 0) continue;
	            int rx = arr[0], y = arr[1] + ry - prevScrollY, w = arr[2] + scrollW;
	            boolean selected2 = (eventIndex == idx);
	            DrawHelper.drawFrame(5, rx, y, w, rowH);
	            // The focus frame is drawn only while lastIndex2 is 0. When it is 1, the button
	            // below is highlighted instead.
	            if (selected2 && lastIndex2 == 0) DrawHelper.drawFrame(3, rx - 4, y - 4, w + 8, rowH + 8);
	            short iconId = DrawHelper.resolveIcon(propIcons[idx], 0);
	            
	            int iconH = BaseRes.getResHeight(iconId, 0);
	            int iconW = BaseRes.getResWidth(iconId, 0);
	            rx += 10;
	            valneRen.data.DrawMath.drawCentered(rowH, iconH, 2, y, iconId, rx, 0);
	            BasePaint.setColor(selected2 ? 14211978 : GameDialogUi.colors[2]);
	            int textX = rx + 10 + iconW;
	            BasePaint.drawString(propKeys[idx], textX, (rowH - GameDialogUi.fontHeight * 2) / 2 + y, 0);
	            String unit = CityBattleScreen.localize(858, "di_个", null);
	            rx += 20;
	            int countX = rx + iconW;
	            // The unit is placed after the width of the key plus "(count)", so it follows the
	            // count drawn next.
	            BasePaint.drawString(unit, BasePaint.getStringWidth(propKeys[idx] + "(" + propCounts[idx] + ")") + countX,
	                (rowH - GameDialogUi.fontHeight * 2) / 2 + y, 0);
	            BasePaint.drawString(android.support.v13.app.a_2.m(ListKit.Rows.startText(selected2 ? 16749879 : GameDialogUi.colors[2], "("),
	                propCounts[idx], ")"), BasePaint.getStringWidth(propKeys[idx]) + countX,
	                (rowH - GameDialogUi.fontHeight * 2) / 2 + y, 0);
	            int descY = TextUtil.centerY(GameDialogUi.fontHeight, 2, rowH, 2, y) + BasePaint.getFontHeight();
	            int usableWidth = valneRen.data.DrawMath.offsetY(w, -15, iconW, -20);
	            String desc = itemNames[idx];
	            // Only the selected row scrolls its description, keyed per row. Other rows wrap.
	            if (selected2) {
	                ButtonUi.CacheManager.drawScrollText(android.support.v13.app.a_2.e("propItem", idx), itemNames[idx],
	                    textX, descY, usableWidth, true, 3381657);
	            } else {
	                DrawHelper.drawWrapped(desc, textX, descY, usableWidth, GameDialogUi.colors[2]);
	            }
	        }
	        BasePaint.setClip(oldClip2[0], oldClip2[1], oldClip2[2], oldClip2[3]);
	    }
	    short[] rect = GameDialogUi.panelRect;
	    int buttonX = rect[0] + rect[2] - DrawHelper.scaledWidth(40);
	    DrawHelper.drawButton(buttonX, rect[1] + rect[3] - 15 - DrawHelper.scaledHeight(40), 40,
	        DrawHelper.scaledWidth(40), 2547, lastIndex2 == 1);
	}

	public static void initUnemployList() {
	    cityIndexes = new int[]{ armyIcons[0] + 10, armyIcons[1] + GameDialogUi.innerHeight + 5,
	        armyIcons[2] - 20, armyIcons[3] - GameDialogUi.innerHeight - 10 };
	    // Three columns with two 10-pixel gaps. For example, width 320 gives slots of 100.
	    slotWidth = (cityIndexes[2] - 20) / 3;
	    // With no deadlines, no dismiss buttons are made.
	    int count = deadlines == null ? 0 : deadlines.length;
	    ButtonUi.CacheManager.setGroupVisible("EM_UNEMPLOY", true);
	    // Buttons are built only while the group is empty, so the button count is fixed by
	    // deadlines at the first build.
	    if (ButtonUi.CacheManager.getButtonCount("EM_UNEMPLOY") == 0) {
	        int h = DrawHelper.getButtonHeight(2);
	        int w = DrawHelper.getButtonWidth(2);
	        int y = valneRen.data.LayoutMath.alignEnd(cityIndexes[1], cityIndexes[3], -10, h);
		   
	        int x = cityIndexes[0];
	        for (int i = 0; i < count; i++) {
	            ButtonUi.CacheManager.createButton("EM_UNEMPLOY" + i, 2, 10618, 10618);
	            // Each button is right-aligned in its slot, and x steps by the slot width plus the
	            // gap.
	            ButtonUi.CacheManager.placeButton("EM_UNEMPLOY", "EM_UNEMPLOY" + i,
	                slotWidth + x - w, y);
	            x += slotWidth + 10;
	        }
	    }
	    dismissIndex = -1;
	
	}

	/**
	* 部队驱逐、召回、派遣及查看玩家的流程处理
	*/
	public static int countFormations() {
	    // State machine over hudState. It returns 0 when the flow ends and -1 to keep polling.
	    // State 8 passes on the diplomacy step's result.
	    int r;
	    if (hudState == 0) {
	        r = AttackPanel.updateExpedition();
	        // Both 0 and -100 end the tip.
	        if (r == 0 || r == -100) {
	        	if (PageMain.getStatus() == 10) {
	        		GameDialogUi.pageOpen = true;
	            	onConfirmAction();
	            } else {
	        	    // the world map in its plain mode, as the main menu opens it (CityMap.processPendingAction),
	        	    // not on the city panel or the answer it was left on when the player went into his fief
	        	    CityMap.gameMode = 0;
	        	    PageMain.setStatus(6);
	        	    CityMap.refreshMap();
	            }
	            return 0;
	        }
	    } else if (hudState == 4) {
	    	r = handleListInput();
	        if (r == 1) {
	        	// -1 marks an entry with no action. The selection is ignored and the list stays
	        	// open.
	        	if (BuildPage.completeTimes[countH2] == -1L) {
	        		return -1;
	        	}
	            hudState = 10;
	            // the expel's confirm (showActionPrompt 0) names the fief, as from the fief's own list (actionCode2 2)
	            targetName = app.ui.CityBattleScreen.itemNames[app.ui.CityBattleScreen.indexOfSlot(selectedId)];
	            startAction(BuildPage.expelIds[countH2], BuildPage.completeTimes[countH2], 1);
	        } else if (r == 0) {
	        	return 0;
	        }

	    } else if (hudState == 6) {
	        r = DrawHelper.pollDialogResult();
	        if (r == 0) {
	            DrawHelper.showLoading(CityBattleScreen.localize(armyType == 0 ? 2149 : 2214,
	                armyType == 0 ? "di_驱逐" : "di_派遣", null));
	            if (armyType == 0) {
	            	if (AttackPanel.cityKind == 0) {
	            		long mid = BuildPage.selectedId;
	        			long id = BuildPage.lastTime;
	        			// The stream carries selectedId and then lastTime, and the order must stay
	        			// as written.
	        			BaseIO.openDos("fiefForceExpel");
	        	   		BaseIO.writeLong("fiefForceExpel", mid);
	        	   		BaseIO.writeLong("fiefForceExpel", id);
	        	   		byte[] data = BaseIO.dos2DataArray("fiefForceExpel");
	        	   		BaseIO.closeDos("fiefForceExpel");
	        	   		GameData.GameUtil.sendRequest((short) 4655, data);
	            	} else if (AttackPanel.cityKind == 1) {
	            		SupportPanel.sendForceExpelRequest(SupportPanel.startTime, null, BuildPage.lastTime);		
	            	}
	            } else if (armyType == 1) {
	                AttackPanel.sendExpedition(8, new long[]{BuildPage.lastTime}, BuildPage.cityGold, (byte) 0, (byte) 0, (byte) 0, -1L);
	            } else {
	            	AttackPanel.sendForceRecall(0, new long[]{BuildPage.lastTime}, false);
	            	AttackPanel.dataVersion = 6;
	            }
	        } else if (r != 1) return -1;
	        return 0;
	    } else if (hudState == 8) {
	    	if (SocialPage.pendingState == -1) {
	    		// the check's look-up failed (SocialPage.requestRoleInfo: no request fetches another
	    		// role): the lord info page it opened closes and the flow goes back as the popup's
	    		// return does (left open, the page stayed empty until its own return)
	    		SocialPage.pendingState = 0;
	    		SocialPage.kingOpen = false;
	    		if (actionCode3 == 0) return 0;
	    		hudState = 4;
	    		return -1;
	    	}
	    	r = SocialPage.advanceDiplomacy();
	        return r;
	    } else if (hudState == 10) {
	    	
	    	String tmp = GameDialogUi.pollStatePop();
	    	// Only pops whose result ends in "2" are handled. Anything else keeps waiting.
	    	if (tmp.endsWith("2")) {
	    		tmp = android.support.v13.app.a_2.f(tmp, 1, 0);
	    		if (tmp.equals("expel")) {
	    			hudState = 6;
	    			showActionPrompt(0);
	    		} else if (tmp.equals("call")) {
	    			hudState = 6;
	    			showActionPrompt(2);
	    		} else if (tmp.equals("send")) {
	    			setMode(0, 0);
	    			activePanelTab = 0;
	    			hudState = 12;
	    		} else if (tmp.equals("check")) {
	    			// Checking yourself opens the role page. A -1 id means there is no player, and
	    			// a tip is shown.
	    			if (valneRen.data.RoleData.roleId == checkPlayerId) {
	    				PageMain.setStatus(75);
	    				valneRen.gameHD.RolePanel.activeTab = 0;
	    				valneRen.gameHD.RolePanel.reset();
	    			} else if (checkPlayerId == -1L) {
	    				DrawHelper.showTip("不存在玩家", 1);
	    				return -1;
	    			} else {
	    				LayoutHelper.submitTimedText(checkPlayerId, null, 158, "di_提示玩家信息", null);
	    				hudState = 8;
	    				SocialPage.openKingInfo(0);
	    			}
	    		} else if (tmp.equals("expel_return")) {
	    			// actionCode3 0 ends the flow. Any other value returns to the list.
	    			if (BuildPage.actionCode3 == 0) {
	    				return 0;
	    			} else {
	    				hudState = 4;
	    			}
	    			 
	    		} else if (tmp.equals(GeneralPanel.currentName)) {
	    		}
	    	}
	    	return -1;
	   
	    } else if (hudState == 12) {
	    	
	    	r = handleListInput();
	    	
	    	if (r == 0) return 0;
	    	if (r == 1) {
	    		// The chosen item id is kept in cityGold and later sent as the dispatch target.
	    		// Its name fills the prompt.
	    		int nameIndex = GameData.GameUtil.findNameIndex(cityGold = itemIds[countH2]);
	    		targetName = app.ui.CityBattleScreen.itemNames[nameIndex];
	    		showActionPrompt(1);
	    		hudState = 6;
	    	}
	    } else if (hudState == 13 && AttackPanel.checkExpedResult() == 0) {
	    	return 0;
	    }
	    return -1;
	}

    public static boolean refreshPending;

    public static int[] columnX;

    public static int[] columnY;

    public static long[] selectableIds;

    public static int[] columnW;

    public static long[][] groupedIds;

    public static int panelState;

    public static short[] buildIcons;

    public static short[][][] iconFrames;

    public static byte listStateL3;

    public static long[] pendingIds;

    public static long[] ownedTechIds;

    public static short[] titleRect;

    public static short[][][] slotRects;

	/**
	 * This is computed once when the class initializes, so later changes to gapSmall do not affect
	 * it.
	 */
    public static int rowHeight;

    public static short[] infoRect;

    public static int cursorX;

    public static int[][] cellX;

    public static int[][] cellValues;

    public static int cursorY;

    public static int[][] cellY;

    public static byte menuIndex;

	/**
	 * Twice cellW1 plus 60, so cellW1 10 gives 80.
	 */
    public static int[][] cellW;

    public static int[] itemCounts;

    public static int itemTotal;

    public static int[] itemPrices;

    public static byte confirmType;

    public static short buildIconId;

    public static int jumpOffset;

    public static int keyCode;

    public static int buttonHeight;

    public static int listCursor;

    public static int[] offsetList;

    public static String[] labels;

    public static byte[] prisonerTypes;

    public static boolean loaded;

    public static short[] prisonerRanks;

    public static byte sortType;

    public static int[] costArray;

    public static short[] detailRect;

    public static byte actionTypeU2;

    public static String[] prisonerTitles;

    public static short[] footerRect;

    public static byte[] menuRectD;

    public static String[] prisonerDescs;

    public static boolean busyFlagY2;

    public static short prisonerAttack;

    public static int visibleCount;

    public static short prisonerSpeed;

    public static int hoverIndex = -1;

    public static int dragOffset = 0;

    public static int columns = 2;

    public static final int titleBarHeight = BaseRes.getResHeight(1876, 0);

    public static int animFrame = 0;

    public static byte chosenType = -1;

    public static byte previousState = -2;

    public static byte stateBase = -7;

    public static byte stateAlt = -8;

    /**
     * Starts empty rather than null, so the selection counts return 0 before any selection is
     * made.
     */
    public static byte[] selectionFlags = new byte[0];

    public static void readTransferResult(String key) {
        byte action = BaseIO.readByte(key);
        if (action == 0) {
            selectedId = BaseIO.readLong(key);
            lastTick = BaseIO.readLong(key);
            // The tick is narrowed to short before it is stored, so only its low 16 bits reach
            // keyValues.
            app.ui.CityBattleScreen.keyValues[app.ui.CityBattleScreen.indexOfSlot(selectedId)] = (short) lastTick;
            if (BaseIO.readByte(key) == 0) {
                BagConfig.loadData(key);
                if (BaseIO.readBoolean(key)) {
                    valneRen.data.CityData.readCityInfo(key);
                }
            }
        }
        // The waiting flag is cleared for every code before any message is shown.
        valneRen.game.DrawHelper.waitingResponse = false;
        if (action == -1) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(906, "di_提示没有指定", null));
        } else if (action == -2) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(907, "di_提示迁封无效", null));
        } else if (action == -3) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(908, "di_提示没有空封", null));
        } else if (action == -4) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(909, "di_提示无可迁城", null));
        } else if (action == -5) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(910, "di_提示原封地城池", null));
        } else if (action == -6) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(314, "di_提示其他错误", null));
        } else if (action == -7) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(705, "di_提示基地迁封", null));
        } else if (action == -8) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(137, "di_提示没有城池", null));
        } else if (action == -9) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(911, "di_提示不属于您", null));
        } else if (action == 0) {
            valneRen.game.SocialPage.requestRoleInfo(-1, valneRen.data.RoleData.name);
            requestFiefInfo(0, selectedId);
        } else {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(912, "di_提示迁封失败", null));
        }
        // Only success resets the pending action and lays out the slots again. A failure while
        // cachedIndex is 1 switches the panel to state 8.
        if (action == 0) {
            pendingAction = 0;
            refreshBuildPanel();
        } else if (cachedIndex == 1) {
            panelState = 8;
        }
    }

    /**
     * The first pass counts the cells equal to 3; the second copies the matching idTable ids in
     * the same row-major order. Null rows are skipped in both passes, so the count and the fill
     * agree.
     */
    public static void collectOwnedTechs() {
        int total = 0;
        for (int r = 0; r < app.ui.CityBattleScreen.byteTables.length; r++) {
            if (app.ui.CityBattleScreen.byteTables[r] != null) {
                for (int c = 0; c < app.ui.CityBattleScreen.byteTables[r].length; c++) {
                    if (app.ui.CityBattleScreen.byteTables[r][c] == 3) total++;
                }
            }
        }
        long[] ids = new long[total];
        int idx = 0;
        for (int r = 0; r < app.ui.CityBattleScreen.byteTables.length; r++) {
            if (app.ui.CityBattleScreen.byteTables[r] != null) {
                for (int c = 0; c < app.ui.CityBattleScreen.byteTables[r].length; c++) {
                    if (app.ui.CityBattleScreen.byteTables[r][c] == 3) {
                        ids[idx] = app.ui.CityBattleScreen.idTable[r][c];
                        idx++;
                    }
                }
            }
        }
        ownedTechIds = ids;
        panelHeight = valneRen.game.DrawHelper.areaBottom - 15 - margin;
        panelWidth = valneRen.game.DrawHelper.areaW - 10;
        short[] listRect = {(short) (valneRen.game.DrawHelper.areaX + 5),
            (short) (valneRen.game.DrawHelper.areaY + 5), (short) panelWidth, (short) panelHeight};
        app.ui.CityBattleScreen.removeEntry("owntech");
        // removeEntry only empties the rows: the list is dropped for addList to make it anew
        app.ui.CityBattleScreen.removeEntryByName("owntech");
        if (app.ui.CityBattleScreen.addList("owntech", listRect) == 0 && ownedTechIds != null) {
            for (int i = 0; i < ownedTechIds.length; i++) {
                GameUtil.addItemEntry("owntech", 60);
            }
        }
        // The button sits in the bottom-right corner of the area. With areaX 0, areaW 240 and
        // panelWidth2 70, btnX is 240 - 5 - 70 = 165.
        int btnX = valneRen.game.DrawHelper.areaX + valneRen.game.DrawHelper.areaW - 5 - panelWidth2;
        int btnY = valneRen.game.DrawHelper.areaTop + valneRen.game.DrawHelper.areaH - 3 - margin;
        buildIcons = new short[]{(short) btnX, (short) btnY, (short) panelWidth2, (short) margin};
        listStateL3 = 0;
    }

    public static void readCancelResult(String key) {
        byte action = BaseIO.readByte(key);
        if (action == -3) {
            app.ui.CityBattleScreen.loadSkillConfig(key);
            valneRen.data.CityData.readCityInfo(key);
        } else if (action == -4) {
            app.ui.CityBattleScreen.loadAddressInfo(BaseIO.readLong(key), key);
        } else if (action == 0) {
            BagConfig.loadData(key);
            valneRen.data.RoleData.accumA = BaseIO.readLong(key);
            valneRen.data.RoleData.accumB = BaseIO.readLong(key);
        }
        // Every code except -5 is followed by a game-data block, so -5 is the only reply that ends
        // after its code.
        if (action != -5) {
            valneRen.data.GameData.loadGameData(key);
        }
        // Only success clears the waiting flag; both paths reset the slots.
        if (action == 0) {
            valneRen.game.DrawHelper.waitingResponse = false;
            resetSelection();
        } else {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(1346, "di_提示取消失败", null));
            resetSelection();
        }
    }

    public static void readRenameResult(String key) {
        byte action = BaseIO.readByte(key);
        if (action == 0) {
            // The id and name are read before the slot lookup, so the stream stays in step even
            // when the slot is missing.
            long id = BaseIO.readLong(key);
            String name = BaseIO.readUTF(key);
            int idx = app.ui.CityBattleScreen.indexOfSlot(id);
            // the fief's name where loadEntry keeps it and the page draws it (itemNames)
            if (idx >= 0) app.ui.CityBattleScreen.itemNames[idx] = name;
        }
        // Codes other than 0, 1 and 2 show no message. The pending action is reset and the slots
        // are laid out again for every code.
        if (action == 0) {
            valneRen.game.DrawHelper.waitingResponse = false;
        } else if (action == 1) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(904, "di_提示名称不符", null));
        } else if (action == 2) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(905, "di_提示道具不足", null));
        }
        pendingAction = 0;
        refreshBuildPanel();
    }

    public static void healSoldiers(int maxCount, String reps) {
        // Narrowed to byte, so values above 127 wrap.
        actionTypeU2 = (byte) maxCount;
        // the heal's type as the heal request and the gold confirm read it (2 all the wounded, 0 one type)
        actionType = (byte) maxCount;
        pendingText = reps;
        int cmdH = valneRen.game.DrawHelper.scaledSize(40);
        // the two heal buttons carry their words (铜钱治疗, 黄金治疗, as long): each is as wide as its word and a margin, or the
        // image's size where that is wider (the words stood out of the buttons)
        int btnW = Math.max(valneRen.game.DrawHelper.scaledSize(41),
                BasePaint.getStringWidth(CityBattleScreen.localize(2230, "di_铜钱治疗", null)) + 16);
        String[] regIds = {"healSoldier_heal", "healSoldier_gold", "healSoldier_return"};
        // Old entries are removed first, so repeated calls do not stack duplicate buttons.
        app.ui.CityBattleScreen.removeEntry("healSoldier", true);
        CacheManager.addButton(regIds[0], 41, 2901, 2901, CityBattleScreen.localize(2230, "di_铜钱治疗", null), btnW);
        CacheManager.addButton(regIds[1], 41, 2876, 2876, CityBattleScreen.localize(2231, "di_黄金治疗", null), btnW);
        CacheManager.addButton(regIds[2], 40, 2547, 2547, "", cmdH);
        if (app.ui.CityBattleScreen.addCommand("healSoldier") == 0) {
            int baseY = valneRen.game.GameDialogUi.bottomY;
            app.ui.CityBattleScreen.addEntryWithValues("healSoldier", regIds[0], valneRen.game.GameDialogUi.panelRect[0], baseY);
            // The gold button is centred; with screenWidth 240 and btnW 60 it sits at x 90.
            app.ui.CityBattleScreen.addEntryWithValues("healSoldier", regIds[1], (screenWidth - btnW) / 2, baseY);
            LayoutCalc.placeRightButton(valneRen.game.GameDialogUi.panelRect[0],
                    valneRen.game.GameDialogUi.panelRect[2], cmdH, "healSoldier", regIds[2], baseY);
        }
        busyFlagY2 = false;
    }

    public static void readUseResult(String key) {
        byte action = BaseIO.readByte(key);
        // The message and the game data are sent with every code; the text is shown only when the
        // code is not 0.
        String msg = BaseIO.readUTF(key);
        valneRen.data.GameData.loadGameData(key);
        if (action == 0) {
            valneRen.game.DrawHelper.waitingResponse = false;
        } else {
            valneRen.game.DrawHelper.showTimedMessage(msg, 1);
        }
    }

    public static void readAbandonResult(String key) {
        byte action = BaseIO.readByte(key);
        // Codes 0 and -6 carry the same payload and both take the success path below.
        if (action == 0 || action == -6) {
            app.ui.CityBattleScreen.loadSkillConfig(key);
            if (BaseIO.readByte(key) == 0) {
                valneRen.data.CityData.readCityInfo(key);
            }
            long[] valid = AwardPanel.getValidEntries(0);
            long[] times = app.ui.CityBattleScreen.getActiveTimes();
            if (times.length > 0) {
                long first = times[0];
                int len = valid.length;
                for (int i = 0; i < len; i++) {
                    long t = AwardPanel.getLevelTime(0, i);
                    // A valid entry whose level time is not among the active times is reassigned
                    // to the first active time. With no active times, the group ids are left as
                    // they are.
                    if (BaseMath.isContains(t, times) < 0) {
                        AwardPanel.groupIds2[0][i] = first;
                    }
                }
            }
        }
        valneRen.game.DrawHelper.waitingResponse = false;
        if (action != 0 && action != -6) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(913, "di_提示弃封失败", null));
            pendingAction = 0;
            refreshBuildPanel();
        } else {
            // Images are always cleared here; other resources are kept only on the j2me platform.
            BaseRes.clearAllImg();
            if (!valneRen.data.GameData.getPlatformName().equals("j2me")) {
                BaseRes.clearRes();
            }
            GameTimer.start(2);
            clearSelection();
            valneRen.game.GameDialogUi.flagP = true;
            BaseInput.clearState();
            long sid = valneRen.game.GameData.GameUtil.getCityId(0);
            valneRen.data.GameData.selectedMapId = sid;
            FiefMapPage.mapId = sid;
            FiefMapPage.playerId = app.ui.CityBattleScreen.indexOfSlot(sid);
            refreshRewards(valneRen.game.GameData.GameUtil.getCityId(0));
            int status = CitySelection.status;
            // The first active slot becomes the selected city. A negative id means none, which
            // gives index -1.
            if ((CitySelection.cityId = valneRen.game.GameData.GameUtil.getCityId(0)) >= 0L) CitySelection.cityIndex = 0;
            else CitySelection.cityIndex = -1;
        }
    }

    public static void showWoundList() {
        app.ui.CityBattleScreen.removeEntry("woundlist");
        // removeEntry only empties the rows: the list is dropped for addList to make it anew
        app.ui.CityBattleScreen.removeEntryByName("woundlist");
        short[] listRect = new short[4];
        // The list is inset from btn3Rect: {10, 20, 200, 100} gives {15, 25, 170, 90}.
        listRect[0] = (short) (btn3Rect[0] + 5);
        listRect[1] = (short) (btn3Rect[1] + 5);
        listRect[2] = (short) (btn3Rect[2] - 30);
        listRect[3] = (short) (btn3Rect[3] - 10);
        int idx = app.ui.CityBattleScreen.indexOfSlot(selectedId);
        queueStates = app.ui.CityBattleScreen.byteKeys[idx];
        if (app.ui.CityBattleScreen.addList("woundlist", listRect) == 0 && queueStates != null) {
            for (int i = 0; i < queueStates.length; i++) {
                GameUtil.addItemEntry("woundlist", 55);
            }
        }
        String[] regIds = {"woundlist_healall", "woundlist_dismissall", "woundlist_illu"};
        int btnW = valneRen.game.DrawHelper.scaledSize(41);
        app.ui.CityBattleScreen.removeEntry("woundlist", true);
        CacheManager.addButton(regIds[0], 41, 2598, 2598, "", btnW);
        CacheManager.addButton(regIds[1], 41, 2597, 2597, "", btnW);
        if (app.ui.CityBattleScreen.addCommand("woundlist") == 0) {
            CommandBar.addAt(40, borderPos[1] + borderPos[3] - 15, "woundlist", regIds[0], borderPos[0] + 25);
            CommandBar.addAt(40, borderPos[1] + borderPos[3] - 15, "woundlist", regIds[1],
                    AppCore.TextMetrics.alignX(borderPos[2], btnW, 2, borderPos[0]));
        }
        // The cursor starts at the first row each time the list is rebuilt.
        woundFocus = 0;
    }

    public static void readItemUse(String key) {
        byte action = BaseIO.readByte(key);
        if (action == -1) {
            app.ui.CityBattleScreen.loadSkillConfig(key);
            valneRen.data.CityData.readCityInfo(key);
        } else if (action == 0) {
            valneRen.data.GameData.loadMapState(key);
            if (BaseIO.readByte(key) == 0) {
                byte slotType = BaseIO.readByte(key);
                // A nested code of 0 means a slot-type payload follows; any other value goes
                // straight to the bag data.
                if (slotType == 3) {
                    valneRen.data.RoleData.rateB = BaseIO.readInt(key);
                    byte count = BaseIO.readByte(key);
                    for (int i = 0; i < count; i++) {
                        // Each record is read in full whether or not its id matches a slot. This
                        // keeps the stream aligned for the next record and for the bag data that
                        // follows.
                        long id = BaseIO.readLong(key);
                        int v = BaseIO.readInt(key);
                        int idx = app.ui.CityBattleScreen.indexOfSlot(id);
                        if (idx >= 0) app.ui.CityBattleScreen.itemPrices[idx] = v;
                    }
                } else if (slotType == 4) {
                    valneRen.data.RoleData.rateA = BaseIO.readInt(key);
                    byte count = BaseIO.readByte(key);
                    for (int i = 0; i < count; i++) {
                        long id = BaseIO.readLong(key);
                        int v = BaseIO.readInt(key);
                        int idx = app.ui.CityBattleScreen.indexOfSlot(id);
                        if (idx >= 0) app.ui.CityBattleScreen.itemLevels[idx] = v;
                    }
                } else if (slotType == 9) {
                    valneRen.data.RoleData.capB = BaseIO.readLong(key);
                } else if (slotType == 14) {
                    byte count = BaseIO.readByte(key);
                    for (int i = 0; i < count; i++) {
                        long id = BaseIO.readLong(key);
                        short g = BaseIO.readShort(key);
                        int t = BaseIO.readInt(key);
                        // Types 14 and 15 look entries up by id in bag group 0, not in the player
                        // slots.
                        int idx = AwardPanel.findBitIndex(0, id);
                        if (idx >= 0) {
                            BagConfig.grid[0][idx] = g;
                            BagConfig.creditWidths[0][idx] = t;
                        }
                    }
                } else if (slotType == 15) {
                    byte count = BaseIO.readByte(key);
                    for (int i = 0; i < count; i++) {
                        long id = BaseIO.readLong(key);
                        int h = BaseIO.readInt(key);
                        int idx = AwardPanel.findBitIndex(0, id);
                        if (idx >= 0) {
                            BagConfig.houseIntsT[0][idx] = h;
                        }
                    }
                }
            }
            // Bag data follows every successful reply, whatever the nested code or slot type.
            // Unknown slot types read nothing before it.
            BagConfig.loadData(key);
        } else if (action == -2) {
            app.ui.CityBattleScreen.loadAddressInfo(BaseIO.readLong(key), key);
        }
        if (action == 0) {
            valneRen.game.DrawHelper.waitingResponse = false;
        } else {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(914, "di_提示使用失败", null));
        }
    }

    /**
     * The first pass sizes the array exactly and the second fills it in index order. An index
     * counts only if it lies within both arrays and its flag is exactly 1. Null or empty inputs
     * give an empty array.
     */
    public static long[] getSelectedIds() {
        int total = selectionFlags == null ? 0 : selectionFlags.length;
        int cnt = 0;
        for (int i = 0; i < total; i++) {
            if (selectableIds != null && i < selectableIds.length && selectionFlags[i] == 1) cnt++;
        }
        long[] result = new long[cnt];
        int idx = 0;
        for (int i = 0; i < total; i++) {
            if (selectableIds != null && i < selectableIds.length && selectionFlags[i] == 1) {
                result[idx++] = selectableIds[i];
            }
        }
        return result;
    }

    public static void readCityTroops(String key) {
        long cityId = BaseIO.readLong(key);
        int idx = app.ui.CityBattleScreen.indexOfSlot(cityId);
        if (idx >= 0) {
            // If the city is not in the slot table, nothing after the id is read, so both troop
            // lists stay in the stream.
            byte tc = BaseIO.readByte(key);
            byte[] sj = new byte[tc];
            int[] js = new int[tc];
            for (int i = 0; i < tc; i++) {
                sj[i] = BaseIO.readByte(key);
                js[i] = BaseIO.readInt(key);
            }
            app.ui.CityBattleScreen.dropItems[idx] = sj;
            app.ui.CityBattleScreen.dropCounts[idx] = js;

            byte tc2 = BaseIO.readByte(key);
            byte[] lx = new byte[tc2];
            int[] ls = new int[tc2];
            for (int i = 0; i < tc2; i++) {
                lx[i] = BaseIO.readByte(key);
                ls[i] = BaseIO.readInt(key);
            }
            // These per-slot bytes are what showWoundList later takes as queueStates, one list row
            // per byte.
            app.ui.CityBattleScreen.byteKeys[idx] = lx;
            app.ui.CityBattleScreen.dropCountsAlt[idx] = ls;
        }
    }

    public static void sendPrisonerLure(int op, long prisonerId, long cityId, int zoneIdx) {
        // Fields are written as prisonerId, then cityId, then zoneIdx narrowed to one byte. The
        // bytes are copied out before the stream is closed and queued under op.
        BaseIO.openDos("prisonerLure");
        BaseIO.writeLong("prisonerLure", prisonerId);
        BaseIO.writeLong("prisonerLure", cityId);
        BaseIO.writeByte("prisonerLure", (byte) zoneIdx);
        byte[] data = BaseIO.dos2DataArray("prisonerLure");
        BaseIO.closeDos("prisonerLure");
        app.ui.CityBattleScreen.registerPending((short) op, data);
    }

    /**
     * Counts flags alone, so the result can exceed the length of getSelectedIds when
     * selectionFlags is longer than selectableIds.
     */
    public static int countSelected() {
        int total = selectionFlags == null ? 0 : selectionFlags.length;
        int cnt = 0;
        for (int i = 0; i < total; i++) {
            if (selectionFlags[i] == 1) cnt++;
        }
        return cnt;
    }

    public static void readGarrison(String key) {
        armyCount = BaseIO.readShort(key);
        jumpOffset = BaseIO.readShort(key);
        // the fief's garrison, which its info tab (draw: 驻防) reads by fief index, is the one its list gives
        int fief = app.ui.CityBattleScreen.indexOfSlot(selectedId);
        if (fief >= 0 && fief < GameUtil.garrisonCounts.length) {
            GameUtil.garrisonCounts[fief] = armyCount;
            GameUtil.garrisonLimits[fief] = jumpOffset;
        }
        prisonerAttack = BaseIO.readShort(key);
        prisonerSpeed = BaseIO.readShort(key);
        keyCode = BaseIO.readInt(key);
        maxPage = BaseIO.readByte(key);
        buttonHeight = BaseIO.readByte(key);
        byte count = BaseIO.readByte(key);
        expelIds = new long[count];
        offsetList = new int[count];
        labels = new String[count];
        prisonerRanks = new short[count];
        prisonerTypes = new byte[count];
        armyFlags = new byte[count];
        costArray = new int[count];
        completeTimes = new long[count];
        prisonerTitles = new String[count];
        menuRectD = new byte[count];
        prisonerDescs = new String[count];
        // Each record is eleven fields read in exactly this order. The arrays are replaced on
        // every call, so a count of 0 leaves them all empty.
        for (int i = 0; i < count; i++) {
            expelIds[i] = BaseIO.readLong(key);
            offsetList[i] = BaseIO.readInt(key);
            labels[i] = BaseIO.readUTF(key);
            prisonerRanks[i] = BaseIO.readShort(key);
            prisonerTypes[i] = BaseIO.readByte(key);
            armyFlags[i] = BaseIO.readByte(key);
            costArray[i] = BaseIO.readInt(key);
            completeTimes[i] = BaseIO.readLong(key);
            prisonerTitles[i] = BaseIO.readUTF(key);
            menuRectD[i] = BaseIO.readByte(key);
            prisonerDescs[i] = BaseIO.readUTF(key);
        }
        // With no pending action, only the garrison list is rebuilt. Otherwise the waiting flag is
        // cleared and the item list is built as well.
        if (pendingAction == 0) {
            app.ui.CityBattleScreen.removeEntry("garrison");
            // removeEntry only empties the rows: the list is dropped for addList to make it anew
            app.ui.CityBattleScreen.removeEntryByName("garrison");
            short[] listRect = new short[4];
            listRect[0] = (short) (btn3Rect[0] + 5);
            // The garrison list starts below the header image, a 15-pixel gap, the panel and a
            // scaled 48-pixel band. With btn3Rect[1] 20, image height 30, panelHeight 100 and
            // scaled(48) 48, it starts at 20 + 5 + 30 + 15 + 100 + 48 = 218.
            listRect[1] = (short) (btn3Rect[1] + 5 + BaseRes.getResHeight(2482, 0) + 5 + 10
                    + panelHeight + valneRen.game.DrawHelper.scaled(48));
            listRect[2] = (short) (btn3Rect[2] - 30);
            listRect[3] = (short) listHeight;
            if (app.ui.CityBattleScreen.addList("garrison", listRect) == 0) {
                // For city index 5, when selectedId is not contained, the list is created but gets
                // no rows.
                if (valneRen.data.RoleData.findCityIndex() == 5 && !app.ui.CityBattleScreen.containsId(selectedId)) {
                    return;
                }
                for (int i = 0; i < expelIds.length; i++) {
                    GameUtil.addItemEntry("garrison", buildIconId);
                }
            }
        } else {
            valneRen.game.DrawHelper.waitingResponse = false;
            countH2 = 0;
            app.ui.CityBattleScreen.removeEntry("itemlist");
            // removeEntry only empties the rows: the list is dropped for addList to make it anew
            app.ui.CityBattleScreen.removeEntryByName("itemlist");
            short[] listRect = new short[4];
            listRect[0] = (short) (valneRen.game.DrawHelper.areaX + 5);
            listRect[1] = (short) (valneRen.game.DrawHelper.areaY + 5);
            listRect[2] = (short) (valneRen.game.DrawHelper.areaW - 30);
            listRect[3] = (short) (valneRen.game.DrawHelper.areaBottom - 15 - margin);
            if (app.ui.CityBattleScreen.addList("itemlist", listRect) == 0) {
                for (int i = 0; i < expelIds.length; i++) {
                    GameUtil.addItemEntry("itemlist", rowHeight);
                }
            }
            app.ui.CityBattleScreen.removeEntry("garrison");
            // removeEntry only empties the rows: the list is dropped for addList to make it anew
            app.ui.CityBattleScreen.removeEntryByName("garrison");
            short[] garrisonRect = new short[4];
            garrisonRect[0] = (short) (btn3Rect[0] + 5);
            garrisonRect[1] = (short) (btn3Rect[1] + 5 + BaseRes.getResHeight(2482, 0) + 5 + 10
                    + panelHeight + valneRen.game.DrawHelper.scaled(48));
            garrisonRect[2] = (short) (btn3Rect[2] - 30);
            garrisonRect[3] = (short) listHeight;
            if (app.ui.CityBattleScreen.addList("garrison", garrisonRect) == 0) {
                if (valneRen.data.RoleData.findCityIndex() == 5 && !app.ui.CityBattleScreen.containsId(selectedId)) return;
                for (int i = 0; i < expelIds.length; i++) {
                    GameUtil.addItemEntry("garrison", buildIconId);
                }
            }
        }
    }

    public static void readGiveUpResult(String key) {
        byte action = BaseIO.readByte(key);
        if (action == 0) {
            // Slot tables for group 0 are reloaded only on success.
            AwardPanel.loadSlotTables(0, key);
        }
        valneRen.game.DrawHelper.waitingResponse = false;
        if (action != 0) {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(702, "di_提示放弃失败", null));
        } else {
            valneRen.game.DrawHelper.showMessage(CityBattleScreen.localize(938, "di_提示放弃成功", null));
        }
        pendingAction = 0;
        GeneralPanel.initNameLayout((byte) 0);
        // When the city page flow is active, the panel for phase 1 or 3 is told whether the
        // give-up succeeded.
        if (CityPageFlow.active) {
            int phase = CityPageFlow.counter;
            if (phase == 1) {
                valneRen.gameHD.GeneralManagerPanel.resetCommandState(action == 0);
            } else if (phase == 3) {
                valneRen.gameHD.GeneralManagerPage.resetView(action == 0);
            }
        }
    }

    public static int menuPhase;

    public static boolean adjustFlag;

    public static int[] buildLevels;

    public static byte[] buildTypes;

    public static byte queueMode;

    public static int[] queueTimes;

    public static int[] queueTotals;

    public static long[] queueEndTimes;

    public static long[] buildIds;

    public static byte[] buildStates;

    public static int queueCount;

    public static int queueCursor;

    public static short[][][] soldierTable;

    public static short[][][] buildTable;

    public static boolean queueDirty;

    public static boolean prisonerLoaded;

    public static long[] prisonerTimes;

    public static int buildCount;

    public static short[] menuRect;

    public static int[] woundCounts;

    public static int soldierInfoIndex;

    public static byte heroMode;

    public static short[][] heroTable;

    public static boolean heroLoaded;

    public static long captiveCount;

    public static long captiveCountAlt;

    public static byte captiveMode;

    public static byte captiveStatus;

    public static int captiveIndex;

    public static String actionKey;

    public static long lastRequestTime;

    public static int requestCount;

    public static int requestType;

    public static byte dismissAllFlag;

    public static byte healPayType;

    public static short[] idleListRect;

    public static short[] woundListRect;

    public static byte curFief;

    public static int fiefCount;

    public static int fiefIndex;

    /**
     * These phase values are not final. PHASE_IDLE is reassigned in state 6 and serves as the
     * current phase.
     */
    public static int PHASE_IDLE = 0;

    public static int PHASE_DONE = 2;

    public static byte prisonerAction = -1;

    public static boolean detailShown = false;

    public static byte backCode = -3;

    public static byte closeCode = -5;

    public static byte errorCode = -6;

    public static int maxColumns = 3;

    public static int columnIndex = 0;

    public static long cityId = -1L;

    /**
     * Acts on actionCode2: 0 sets up an expedition, 1 opens the expel list, 2 starts the action on
     * the active expel entry, and 3 sends employ info. A player at city index 5 is stopped first
     * by the same tip when the city kind is 1, or when selectedId is not in GameUtil's id set.
     */
    public static void onConfirmAction() {
        byte cityKind = AttackPanel.cityKind;
        int requiredRank = 2;
        if (cityKind == 1
                && valneRen.data.RoleData.findCityIndex() == 5) {
            DrawHelper.showMessage(CityBattleScreen.localize(827, "re_提示游民操作",
                    new String[][] { { "官职", CountryData.getCountryName(RoleData.cityId) } }));
        } else if (AttackPanel.cityKind != 1
                && valneRen.data.RoleData.findCityIndex() == 5
                && !app.ui.CityBattleScreen.containsId(selectedId)) {
            DrawHelper.showMessage(CityBattleScreen.localize(827, "re_提示游民操作",
                    new String[][] { { "官职", CountryData.getCountryName(RoleData.cityId) } }));
        } else if (actionCode2 == 0) {
            if (AttackPanel.cityKind == 0) {
                pendingAction = 6;
                AttackPanel.setResourceId(selectedId);
                long resourceId = selectedId;
                int cityIndex = app.ui.CityBattleScreen.indexOfSlot(resourceId);
                AttackPanel.setupExped(null, 6, resourceId, app.ui.CityBattleScreen.itemNames[cityIndex]);
            } else {
                SupportPanel.kindIndex = SupportPanel.menuCount;
                if (!AttackPanel.containsId(AttackPanel.lastTick)) {
                    AttackPanel.reset();
                }
                long startTime = SupportPanel.startTime;
                AttackPanel.setupExped(null, 5, startTime, CityData.getName(startTime));
            }
            hudState = 0;
        } else if (actionCode2 == 1) {
            // Turns the city's rank into the rank the player needs: 2 or 3 need 2, 4 or 5 need 3,
            // 6 or 7 need 4, and 8 needs 5. Any other value is used as it is. For example, rank 6
            // needs 4, so a player at index 2 (rank 3) is refused unless they own the city.
            int sResult = CityData.getRankOf(SupportPanel.startTime);
            if (sResult != 2 && sResult != 3) {
                if (sResult != 4 && sResult != 5) {
                    if (sResult != 6 && sResult != 7) {
                        if (sResult == 8) {
                            requiredRank = 5;
                        } else {
                            requiredRank = sResult;
                        }
                    } else {
                        requiredRank = 4;
                    }
                } else {
                    requiredRank = 3;
                }
            }
            valneRen.data.RoleData.findCityIndex();
            // Maps findCityIndex() to a rank by position: index 0 gives 5 and index 5 gives 0.
            // findCityIndex() must return 0 to 5 or this lookup throws.
            int cData[] = new int[] { 5, 4, 3, 2, 1, 0 };
            if (AttackPanel.cityKind != 1 || valneRen.data.RoleData.findCityIndex() != 5) {
                if (!valneRen.data.RoleData.name.equals(CityData
                        .getOwnerName(SupportPanel.startTime))
                        && cData[valneRen.data.RoleData.findCityIndex()] < requiredRank
                        && AttackPanel.cityKind == 1
                        && valneRen.data.RoleData.findCityIndex() != 5) {
                    // 官职太低
                    DrawHelper
                            .showMessage(CityBattleScreen.localize(828, "di_提示官职太低", null));
                } else if (expelIds != null) {
                    // Only reached when the rank check passes and expelIds is loaded. Otherwise
                    // the tap does nothing.
                    if (AttackPanel.cityKind == 0) {
                        pendingAction = 6;
                    } else {
                        SupportPanel.kindIndex = SupportPanel.menuCount;
                    }
                    hudState = 4;
                    setMode(3, 0);
                }
            }
        } else if (actionCode2 == 2) {
            // A time of -1 for the active entry means there is nothing to act on, and the dialog
            // stays as it is.
            if (completeTimes[activeIndex] == -1L) {
                return;
            }
            // Same rank mapping as the expel branch. The test below is the exact negation of the
            // "rank too low" check, so an unqualified player gets no message here and nothing
            // happens.
            int sResult = CityData.getRankOf(SupportPanel.startTime);
            if (sResult != 2 && sResult != 3) {
                if (sResult != 4 && sResult != 5) {
                    if (sResult != 6 && sResult != 7) {
                        if (sResult == 8) {
                            requiredRank = 5;
                        } else {
                            requiredRank = sResult;
                        }
                    } else {
                        requiredRank = 4;
                    }
                } else {
                    requiredRank = 3;
                }
            }
            valneRen.data.RoleData.findCityIndex();
            int cData[] = new int[] { 5, 4, 3, 2, 1, 0 };
            if ((AttackPanel.cityKind != 1 || valneRen.data.RoleData.findCityIndex() != 5)
                    && (valneRen.data.RoleData.name.equals(CityData
                            .getOwnerName(SupportPanel.startTime))
                            || cData[valneRen.data.RoleData.findCityIndex()] >= requiredRank
                            || AttackPanel.cityKind != 1
                            || valneRen.data.RoleData.findCityIndex() == 5)) {
                if (AttackPanel.cityKind == 0) {
                    pendingAction = 6;
                } else {
                    SupportPanel.kindIndex = SupportPanel.menuCount;
                }
                hudState = 10;
                int cityIndex = app.ui.CityBattleScreen.indexOfSlot(selectedId);
                targetName = app.ui.CityBattleScreen.itemNames[cityIndex];
                startAction(expelIds[activeIndex], completeTimes[activeIndex], 0);
            }
        } else if (actionCode2 == 3) {
            // Employ info is sent only while the page status is 12.
            if (PageMain.getStatus() == 12) {
                employMode = 0;
                requestEmployInfo(selectedId);
            }
        }
    }

    public static void showRemoveConfirm(int type) {
        // Records which removal the confirm is for, so the "sure" handler can act on it.
        actionCode = type;
        app.ui.CityBattleScreen.removeEntry("removesure", true);
        int maxW = DrawHelper.scaleSize(40);
        ButtonUi.CacheManager.addButtonEntry("removesure_sure", 40, 2570, 2570, "", maxW);
        ButtonUi.CacheManager.addButtonEntry("removesure_return", 40, 2547, 2547, "", maxW);
        // Placement runs only while the panel reports state 0. The return button is right-aligned
        // by subtracting its width.
        if (app.ui.CityBattleScreen.addCommand("removesure") == 0) {
            app.ui.CityBattleScreen.setSlotPosition("removesure", "removesure_sure", GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            app.ui.CityBattleScreen.setSlotPosition("removesure", "removesure_return", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - maxW, GameDialogUi.bottomY);
        }
    }

    /**
     * 控制信息
     */
    public static void sendPrisonerCtrl(int ctrl, long captive) {
        // The packet body is one byte of ctrl (low 8 bits only) followed by the captive id as a
        // long. The write order is the wire order for opcode 4659.
        BaseIO.openDos("reqPrisonerCtrlInfo");
        BaseIO.writeByte("reqPrisonerCtrlInfo", (byte) ctrl);
        BaseIO.writeLong("reqPrisonerCtrlInfo", captive);
        byte[] package_data = BaseIO.dos2DataArray("reqPrisonerCtrlInfo");
        BaseIO.closeDos("reqPrisonerCtrlInfo");
        GameData.GameUtil.sendRequest((short) 4659, package_data);
    }

    public static void openKingIntro() {
        pendingAction = 5;
        // Buttons and tables are cleared before showKingIntro registers its own. Scene 1 gives the
        // dismiss layout.
        ButtonUi.CacheManager.clearButtons();
        app.ui.CityBattleScreen.clearTables();
        pendingAction = 5;
        cursorIndex = 6;
        showKingIntro(app.ui.CityBattleScreen.dropItems[pageOffset2][idleIndex], 1);
        GameDialogUi.pageOpen = true;
    }

    public static void showRemoveTypeMenu() {

        panelWidth = GameDialogUi.panelRect[2] - 10;
        final int gridW = DrawHelper.scaleSize(48);

        app.ui.CityBattleScreen.removeEntry("removetype", true);
        // the command group the buttons are placed into (removeEntry above dropped it)
        app.ui.CityBattleScreen.addCommand("removetype");
        ButtonUi.CacheManager.addButtonEntry("removetype_one", 48, 2553, 2553, "", gridW);
        ButtonUi.CacheManager.addButtonEntry("removetype_all", 48, 2556, 2556, "", gridW);

        // 返回
        if (TextUtil.addGroupButton(40, "removetype_return", 40, 2547, 2547, "", "removetype") == 0) {
            // Both type buttons share one row, two scaled button heights plus 5 px above the
            // panel's bottom edge.
            final int eastY = GameDialogUi.panelRect[4] + GameDialogUi.panelRect[5] - 5 - DrawHelper.scaleValue(48) * 2;
            // The free width is split into three equal gaps: left, between and right. For example,
            // a width of 200 with 48 px buttons gives gaps of 34, placing the buttons at x+34 and
            // x+116. Truncation moves the 2 px remainder into the right gap.
            final int buttonGap = (GameDialogUi.panelRect[2] - DrawHelper.scaleSize(48) * 2) / 3;
            app.ui.CityBattleScreen.setSlotPosition("removetype", "removetype_one", GameDialogUi.panelRect[0] + buttonGap, eastY);
            app.ui.CityBattleScreen.setSlotPosition("removetype", "removetype_all", buttonGap * 2 + GameDialogUi.panelRect[0]
                    + gridW, eastY);
            app.ui.CityBattleScreen.setSlotPosition("removetype", "removetype_return", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaleSize(40), GameDialogUi.bottomY);
        }
    }

    public static void handleRansomResult(String action) {
        // The read order must match the reply layout: result byte, absent flag, then two longs
        // only when the captive is present. Results other than 0 and 1 close the dialog and leave
        // the longs unread.
        byte ok = BaseIO.readByte(action);
        boolean subSuc = BaseIO.readByte(action) == 1 ? true : false;
        if (subSuc) {
            // 俘虏不在
            DrawHelper.showTip(
                    CityBattleScreen.localize(930, "di_提示俘虏不在", null),
                    1);
            // a captive no longer held here (ransomed, or fled) leaves the prison list; his page then closes
            if (ok == 0) {
                AwardPanel.dropGeneral(1, GeneralPanel.stallId);
                selectTab(pageIndex);
            }
        } else {
            DrawHelper.dialogOpen = false;
            if (ok == 0) {// 劝降
                captiveCount = BaseIO.readLong(action);
                captiveCountAlt = BaseIO.readLong(action);
                // Persuade takes the name from BagConfig row 1 and moves to stage 4. Rescue below
                // uses row 0 and stage 2.
                String name = AwardPanel.getStringAt(1, AwardPanel.findBitIndex(1, GeneralPanel.stallId));// 俘虏名字
                String s = CityBattleScreen.localize(931, "re_提示劝降俘虏", new String[][]{{"将领名", name},{"数量", captiveCount + ""}, {"数量1", captiveCountAlt + ""}});
                GeneralPanel.showResumeType(s);
                GeneralPanel.drawStage = 4;
            } else if (ok == 1) {// 营救
                captiveCount = BaseIO.readLong(action);
                captiveCountAlt = BaseIO.readLong(action);
                String name = AwardPanel.getStringAt(0, AwardPanel.findBitIndex(0, GeneralPanel.stallId));
                String s = CityBattleScreen.localize(932, "re_提示营救被俘", new String[][]{{"将领名", name},{"数量", captiveCount + ""}, {"数量1", captiveCountAlt + ""}});
                GeneralPanel.showResumeType(s);
                GeneralPanel.drawStage = 2;
            }
        }
    }

    public static void handleBaseMenuAction() {
        GameDialogUi.pageOpen = true;
        final int buildIndex = infoTab;
        if (buildIndex == 0) {// 转移
            long cityId = app.ui.CityBattleScreen.keyValues[pageOffset2];
            int cType = CityData.getLoadState(cityId);
            // a fief opened from the city page (its officers tab, its troop list): the city page gone to goes back
            // where that page went, as the fief's return does (updateFrame), on its tabs (the list's widgets are gone)
            if (valneRen.data.GameState.returnToCity && PageMain.getTempStatus() == 10) {
                valneRen.data.GameState.returnToCity = false;
                PageMain.setTempStatus(valneRen.data.GameState.returnStatus);
                SupportPanel.state = 0;
            }
            // Only city status 0 (local) and 1 (networked) are handled. Any other status does
            // nothing.
            if (cType == 0) {
                // 转移到非联网城
                PageMain.setStatus(10);
                SupportPanel.resetLayout();
                SupportPanel.selectCity(cityId);
            } else if (cType == 1) {
                // 转移到联网城
                SupportPanel.requestCityInfo(0, cityId, null);
                SupportPanel.pendingAction = 1;
                DrawHelper
                        .showPanelMessage(CityBattleScreen.localize(
                                188, "di_联网城池数据", null));
            }
        } else if (buildIndex == 1) {
        	pendingAction = 2;
            panelState = 2;
            beginSelection(7, 4610);
        } else if (buildIndex == 2) {
        	pendingAction = 2;
            panelState = 2;
            beginSelection(8, 4612);
        } else if (buildIndex == 3) {
            pendingAction = 2;
            setPanelState(4);
        } else if (buildIndex == 4) {// 迁封
            // Page 0 is the base. Moving, renaming and abandoning are refused there with a tip.
            if (pageOffset2 == 0) {
                DrawHelper.showTip(
                        CityBattleScreen.localize(705, "di_提示基地迁封", null),
                        1);
            } else {
                beginSelection(10, 4626);
                panelState = 2;
                
                pendingAction = 2;
            }
        } else if (buildIndex == 5) {// 改名
            if (pageOffset2 == 0) {
                DrawHelper.showTip(
                        CityBattleScreen.localize(706, "di_提示基地改名", null),
                        1);
            } else {
                pendingAction = 2;
                setPanelState(0);
            }
        } else if (buildIndex == 6) {// 放弃
            if (pageOffset2 == 0) {
                DrawHelper.showTip(
                        CityBattleScreen.localize(707, "di_提示基地放弃", null),
                        1);
            } else {
                pendingAction = 2;
                panelState = 6;
                DrawHelper.showConfirm(CityBattleScreen.localize(
                        725, "di_提示确定弃封", null), 0);
                // PHASE_IDLE is a plain field. After this line it holds the ask value while the
                // abandon confirm is open.
                PHASE_IDLE = PHASE_ASK;
            }
        }
	}

    /**
     * 显示招募、解散、治疗的数量调整框
     */
    public static void showRecruitInfo(int session, int bagType) {
        menuPhase = bagType;
        adjustFlag = false;

        if (session == 0) {
            dialogId = SoldierData.BagConfig.maxAffordable(bagType, 0);
            String typeName = SoldierData.BagConfig.getTypeName(bagType);
            int idleCount = GameData.GameUtil.getIdleCount(pageOffset2, bagType);
            // 资源可招，人口可招
            int canRecruitA = (int) (RoleData.accumA / SoldierData.BagConfig
                    .getCopperCost(bagType));
            int canRecruitP = (int) (RoleData.accumB / SoldierData.BagConfig
                    .getFoodCost(bagType));
            int canRecruit = canRecruitA < canRecruitP ? canRecruitA
                    : canRecruitP;
            // The room one soldier of the type takes divides the free room. Integer division truncates, so
            // any remainder is dropped.
            int canPeople = (int) ((RoleData.capB - RoleData.capA) / SoldierData.BagConfig
                    .getPopulation(bagType));

            CountryPage.showAdjust(1L, dialogId,
                    CityBattleScreen.localize(779, "di_招募数量", null)
                            + CityBattleScreen.localize(780, "di_当前空闲", null)
                            + typeName + " " + idleCount + "\n"
                            + CityBattleScreen.localize(781, "di_资源可招", null) + " "
                            + canRecruit
                            + "\n" + CityBattleScreen.localize(782, "di_人口可招", null)
                            + " " + canPeople, CityBattleScreen.localize(783, "di_招募数", null));
        } else if (session == 2) {
            dialogId = SoldierData.BagConfig.maxAffordable(bagType, 1);
            String typeName = SoldierData.BagConfig.getTypeName(bagType);
            int idleCount = GameData.GameUtil.getIdleCount(pageOffset2, bagType);
            // 资源可招，人口可招
            int canRecruitA = (int) (RoleData.accumA / (SoldierData.BagConfig
                    .getCopperCost(bagType) * 2));
            int canRecruitP = (int) (RoleData.accumB / (SoldierData.BagConfig
                    .getFoodCost(bagType) * 2));
            int canRecruit = canRecruitA < canRecruitP ? canRecruitA
                    : canRecruitP;
            int canPeople = (int) ((RoleData.capB - RoleData.capA) / SoldierData.BagConfig
                    .getPopulation(bagType));

            // a recruit box, as session 0's: its first line names the recruit count (784 is the dismiss box's)
            CountryPage.showAdjust(1L, dialogId,
                    CityBattleScreen.localize(779, "di_招募数量", null) + "\n"
                            + CityBattleScreen.localize(780, "di_当前空闲", null)
                            + typeName + " " + idleCount + "\n"
                            + CityBattleScreen.localize(781, "di_资源可招", null) + " "
                            + canRecruit
                            + "\n" + CityBattleScreen.localize(782, "di_人口可招", null)
                            + " " + canPeople, CityBattleScreen.localize(783, "di_招募数", null));
        } else if (session == 1) {
            // Dismissing is capped by the idle count. Healing below is capped by the wounded count
            // of the row chosen in the wound popup (cacheCounter).
            dialogId = GameData.GameUtil.getIdleCount(pageOffset2, bagType);
            int idleCount = GameData.GameUtil.getIdleCount(pageOffset2, bagType);
            String typeName = SoldierData.BagConfig.getTypeName(bagType);
            CountryPage.showAdjust(1L, dialogId,
                    CityBattleScreen.localize(784, "di_解散数量", null) + "\n"
                            + CityBattleScreen.localize(785, "di_空闲数", null)
                            + typeName + " " + idleCount, CityBattleScreen.localize(786, "di_解散数", null));
        } else if (session == 3) {
            dialogId = app.ui.CityBattleScreen.dropCountsAlt[pageOffset2][cacheCounter];
            String typeName = SoldierData.BagConfig.getTypeName(bagType);

            CountryPage.showAdjust(1L, dialogId,
                    CityBattleScreen.localize(787, "di_治愈数量", null) + "\n"
                            + CityBattleScreen.localize(788, "di_当前伤兵", null) + ":"
                            + typeName + " " + dialogId, CityBattleScreen.localize(789, "di_治疗数", null));
        }
        // Stores the session so the adjust-box handlers know which action the amount belongs to.
        // It is set even when the session is outside 0 to 3, in which case no box is shown and
        // dialogId keeps its old value.
        curFief = (byte) session;
        // a new box starts on its count (countWounded): the last box's confirmed count would be
        // sent again at once, with no box shown
        actionPending = false;
    }

    /**
     * The recruit count box (militaryState 6, recruit or rush recruit) laid out again on what its
     * text counts, the copper and food (readRecruitResult) and the idle soldiers (onRecoverResult):
     * countWounded goes back to it once an average recruit is sent, and it read the counts of its
     * opening (资源可招 as before the recruit). The count chosen stays.
     */
    static void refreshRecruitInfo() {
        if (militaryState == 6 && CountryPage.adjustOpen && (curFief == 0 || curFief == 2)) {
            long count = CountryPage.adjustValue;
            showRecruitInfo(curFief, menuPhase);
            CountryPage.setAdjustValue(count);
        }
    }

    public static void refreshIdleSoldierList() {
        int rowCount = GameData.GameUtil.getRowCount("idlesoldier");
        // The list is rebuilt only when its row count differs from the number of soldier types,
        // which keeps the selection and scroll stable between frames.
        if (rowCount == app.ui.CityBattleScreen.dropItems[pageOffset2].length) {
            return;
        }
        // Selection and scroll (state slot 4) are saved before resetList wipes them and put back
        // afterwards.
        int selected = app.ui.CityBattleScreen.getDataIndex("idlesoldier");
        int scroll = app.ui.CityBattleScreen.getTabIndexArray("idlesoldier")[4];
        app.ui.CityBattleScreen.removeEntry("idlesoldier");
        // removeEntry only empties the rows: the list is dropped for addList to make it anew
        app.ui.CityBattleScreen.removeEntryByName("idlesoldier");
        short[] rect = new short[4];
        // The list sits 5 px inside idleListRect on the left and top. It is 30 px narrower,
        // leaving room for the scroll bar side, and 10 px shorter.
        rect[0] = (short) (idleListRect[0] + 5);
        rect[1] = (short) (idleListRect[1] + 5);
        rect[2] = (short) (idleListRect[2] - 30);
        rect[3] = (short) (idleListRect[3] - 10);
        // Rows are added only when setupList returns 0.
        if (app.ui.CityBattleScreen.addList("idlesoldier", rect) == 0) {
            for (int i = 0; i < app.ui.CityBattleScreen.dropItems[pageOffset2].length; i++) {
                GameData.GameUtil.addRow("idlesoldier", 60);
            }
        }
        // 恢复选中项，超出范围时选最后一项
        if (selected < 0) {
            GameData.GameUtil.setSelectedIndex("idlesoldier", selected);
        } else if (selected >= GameData.GameUtil.getRowCount("idlesoldier")) {
            GameData.GameUtil.setSelectedIndex("idlesoldier", GameData.GameUtil.getRowCount("idlesoldier") - 1);
        } else {
            GameData.GameUtil.setSelectedIndex("idlesoldier", selected);
        }
        app.ui.CityBattleScreen.getTabIndexArray("idlesoldier")[4] = scroll;
    }

    public static void handleWoundPopAction() {
        if (woundFocus == 0) { 
            GameDialogUi.pageOpen = true;

            scrollOffset3 = 6;
            // 创建弹出按钮
            GameDialogUi.showStatePop(new short[]{2598, 2599, 2596, 2547, 2776},
            new String[]{"woundpop_healall",
                    "woundpop_heal", 
                    "woundpop_dismiss", 
                    "woundpop_return",
                    "woundpop_illu",},
            new String[]{"","","","",""});

            // 选中的是第几项
            cacheCounter = app.ui.CityBattleScreen.getDataIndex("woundlist");
            soldierId = queueStates[cacheCounter];
        } else if (woundFocus == 1) {
            // 治疗请求
            if (woundCommand.equals("woundlist_healall")) {
                healPayType = 2;
                scrollOffset3 = 8;
                // Heal-all passes -1 for the amount and for both counts to applyHealState.
                healAmount = -1;
                requestHurtSoldierCureInfo(selectedId, -1, -1);
                // 现有
                StringBuilder builder = new StringBuilder();
                builder.append(CityBattleScreen.localize(836, "di_现有铜钱", null));
                builder.append(RoleData.accumA);
                draw.DrawCalls.finishText(builder, "\n", 837, "di_现有黄金", null);
                healSoldiers(healPayType, builder.append(app.ui.CityBattleScreen.available)
                        .append("\n").append(CityBattleScreen.localize(838, "di_治疗请求", null)).toString());
            } else if (woundCommand.equals("woundlist_dismissall")) {// 全部遣散
                dismissType = 1;
                DrawHelper.showConfirm(
                        CityBattleScreen.localize(839, "di_提示遣散全部",
                                null), 0);
                scrollOffset3 = 9;
            } else if (woundCommand.equals("woundlist_illu")) {// 伤兵说明
                scrollOffset3 = 4;
                showInfoPanel(1,
                        CityBattleScreen.localize(840, "di_说明伤兵", null),
                        (short) 219);
            }
        }
        // Set for both cursor states, including when no action key matches.
        pendingAction = 7;
    }

    public static void showKingIntro(byte actionId, int pageEntryScene) {
        cmdByte = actionId;
        // updateKingIntro and drawSoldierDetail read the soldier type as actionCode
        actionCode = actionId;
        final int bottomH = BaseRes.getResHeight(DrawHelper.resIdOf(SoldierData.BagConfig.getItemIcon(actionId), 0), 0);

        // panelHeight is the panel height less 10. The list takes what is left after the bottom
        // image and a 20 px gap. For example, a panel height of 300 and a bottom height of 60 give
        // 290 and 210.
        listHeight = (panelHeight = GameDialogUi.panelRect[5] - 10) - bottomH - 20;
        panelWidth = GameDialogUi.panelRect[2] - 10;
        short leftX = GameDialogUi.panelRect[0];
        final int gridW = DrawHelper.scaleSize(40);

        app.ui.CityBattleScreen.removeEntry("kingIntro", true);
        ButtonUi.CacheManager.addButtonEntry("kingIntro_recruit", 40, 2589,
                2589, "", gridW);
        ButtonUi.CacheManager.addButtonEntry("kingIntro_hurry", 40, 2584,
                2584, "", gridW);
        ButtonUi.CacheManager.addButtonEntry("kingIntro_return", 40, 2547,
                2547, "", gridW);
        ButtonUi.CacheManager.addButtonEntry("kingIntro_dismiss", 40, 2586,
                2586, "", gridW);

        // Buttons are placed only while the panel reports state 0. Scene 0 shows recruit on the
        // left and hurry centred on the screen. Any other scene shows dismiss on the left. Return
        // is always right-aligned.
        if (app.ui.CityBattleScreen.addCommand("kingIntro") == 0) {
            if (pageEntryScene == 0) {// 招募、加速
                app.ui.CityBattleScreen.setSlotPosition("kingIntro", "kingIntro_recruit",
                        GameDialogUi.panelRect[0], GameDialogUi.bottomY);
                app.ui.CityBattleScreen.setSlotPosition("kingIntro", "kingIntro_hurry",
                        (screenWidth - gridW)/2, GameDialogUi.bottomY);
            } else {
                // 解散
                app.ui.CityBattleScreen.setSlotPosition("kingIntro", "kingIntro_dismiss",
                        GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            }
            
            app.ui.CityBattleScreen.setSlotPosition(
                    "kingIntro",
                    "kingIntro_return",
                    GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - gridW, GameDialogUi.bottomY);
        }

        ButtonUi.CacheManager.addScrollArea("soldierdetail1");
        short[] buttonRectC3 = new short[4];
        buttonRectC3[0] = (short) (GameDialogUi.panelRect[0] + 5);
        // The scroll area starts below the bottom image: panel top + 5 + bottomH + 10.
        buttonRectC3[1] = (short) DrawActions.sumFour(GameDialogUi.panelRect[4], 5,
                bottomH, 10);
        buttonRectC3[2] = (short) (GameDialogUi.panelRect[2] - 30);
        buttonRectC3[3] = (short) (listHeight);
        ButtonUi.CacheManager.setButtonRect("soldierdetail1", buttonRectC3);
        // The scroll content is the description text height plus 13 lines reserved for the intro
        // block. A negative description index measures null text.
        final int introHeight = fontHeight * 13;
        int descIndex = SoldierData.BagConfig.getTypeIndex(cmdByte);
        int contentHeight = DrawHelper.getTextHeight(descIndex >= 0 ? SoldierData.BagConfig.typeNames[descIndex] : null,
                buttonRectC3[2]) + introHeight;
        ButtonUi.CacheManager.setButtonPosition("soldierdetail1",
                buttonRectC3[2], contentHeight);
        
        flipState = 1;
    }

    public static void refreshWoundList() {
        // The assignment inside the test runs on every call, so queueStates always holds the
        // current wounded types for pageOffset2, even when the early return skips the rebuild.
        if ((queueStates = app.ui.CityBattleScreen.byteKeys[pageOffset2]).length == GameData.GameUtil.getRowCount("woundlist")) {
            return;
        }
        // the list is made when the wounded tab opens (showWoundList): a troops reply before that has none to refresh
        if (app.ui.CityBattleScreen.getTabIndexArray("woundlist") == null) {
            return;
        }
        int selected = app.ui.CityBattleScreen.getDataIndex("woundlist");
        int scroll = app.ui.CityBattleScreen.getTabIndexArray("woundlist")[4];
        app.ui.CityBattleScreen.removeEntry("woundlist");
        for (int i = 0; i < queueStates.length; i++) {
            GameData.GameUtil.addRow("woundlist", 55);
        }
        // 恢复选中项，超出范围时选最后一项
        if (selected < 0) {
            GameData.GameUtil.setSelectedIndex("woundlist", selected);
        } else if (selected >= GameData.GameUtil.getRowCount("woundlist")) {
            GameData.GameUtil.setSelectedIndex("woundlist", GameData.GameUtil.getRowCount("woundlist") - 1);
        } else {
            GameData.GameUtil.setSelectedIndex("woundlist", selected);
            // Scroll is restored only when the old selection still fits; when the selection is
            // clamped to the last row, the list keeps the scroll it got from clearList.
            app.ui.CityBattleScreen.getTabIndexArray("woundlist")[4] = scroll;
        }
    }

	public static int pageState;

	public static boolean needRefresh;

	public static int listMode;

	public static int[] tabRect;

	public static int drawMode;

	public static int[] prevRect;

	public static int[] nextRect;

	public static int[] closeRect;

	public static int[][][] slotGrid;

	public static long[] itemTimers;

	public static String[][][] tipTexts;

	public static short[][][] tipIcons;

	public static int[] availableUnits;

	public static short[][][] tipColors;

	public static int[] cancelRect;

	public static int[] arrowUpRect;

	public static boolean hasItemList;

	public static long[] costValues;

	public static int stateRowH;

	public static int stateCount;

	public static int rowH;

	public static int[] tabStates;

	public static String[] cityNames;

	public static byte[] slotFlags;

	public static String[] cityTypes;

	public static int[][] buildGrid;

	public static int[] currentPop;

	public static int[] slotLevels;

	public static int[] buildingSlots;

	public static int[] buildNeeds;

	public static byte[][] buildingFlags;

	public static int[] buildingCounts;

	public static short hintId;

	public static byte filterMode;

	public static int requestState;

	public static int colCount;

	public static String[] tabNames;

	public static int selectedCity;

	public static short[] btnIcons;

	public static final int fontH = BasePaint.getFontHeight();

	public static int screenH = BaseUtil.getScreenH();

	public static final int gapSm = BasePaint.getFontHeight();

	/**
	 * Integer 5/240 of screen width, so 480 gives 10.
	 */
	public static int cellW1 = BuildPage.screenWidth * 5 / 240;

	/**
	 * Integer 5/320 of screen height, so 640 gives 10.
	 */
	public static int cellH1 = BuildPage.screenH * 5 / 320;

	public static int cellW0 = 0;

	public static int rowH0 = 0;

	public static int colCount1 = 0;

	public static int topX = DrawHelper.scaleY(8);

	public static long fiefId = -1L;

	public static int busyControl = 0;

	public static int stepControl = 1;

	public static byte noControl = -1;

	public static byte freeControl = 1;

	public static byte seirizeControl = 2;

	public static boolean freeStatus = false;

	public static byte itemControl = -7;

	public static boolean loading = false;

	public static boolean allSelected = false;

	public static byte[] emptyBytes = new byte[0];

	public static int waitTicks = 0;

	public static long pendingFiefId = -1L;

	public static void drawBuildList() {
		// the city page's officers tab draws this list without laying it out: its role rows (mode 0, 1) are laid out here
		if (availableUnits == null) {
			setMode(0, 1);
		}
		// The frame icon follows listMode, and in mode 0 it also depends on whether drawMode is 5.
		if (listMode == 0) {
			if (drawMode == 5) {
				GameDialogUi.drawMessageFrameIcon((short) 8319);
			} else {
				GameDialogUi.drawMessageFrameIcon((short) 8284);
			}
		} else if (listMode == 1) {
			GameDialogUi.drawMessageFrameIcon((short) 223);
		} else if (listMode == 2) {
			GameDialogUi.drawMessageFrameIcon((short) 8853);
		} else if (listMode == 3) {
			GameDialogUi.drawMessageFrameIcon((short) 8325);
		} else if (listMode == 4) {
			GameDialogUi.drawMessageFrameIcon((short) 8284);
		}
		DrawHelper.drawButton(availableUnits[0], availableUnits[1], 40, availableUnits[2], 2547, activePanelTab == 4);
		if (listMode == 4) {
			BaseRes.drawPng(1656, downRect[0], downRect[1], 0);
			DrawHelper.drawFrame(5, downRect[0] - 5, downRect[1] - 5, GameDialogUi.panelRect[2] - 10, 30);
			BasePaint.setColor(GameDialogUi.colors[1]);
			BasePaint.drawString("全选", downRect[0] + 30, downRect[1], 0);
			BasePaint.drawString("全选", downRect[0] + 30, downRect[1], 0);
			if (allSelected) {
				BaseRes.drawPng(1657, downRect[0], downRect[1], 0);
			}
			// emptyBytes may be null. Entries equal to 1 count as selected and are shown against a
			// fixed 10.
			int flagCount = emptyBytes == null ? 0 : emptyBytes.length;
			int selected = 0;
			for (int i = 0; i < flagCount; i++) {
				if (emptyBytes[i] == 1) {
					selected++;
				}
			}
			String selStr = android.support.v13.app.a_2.g("已选择封地", selected, "/10");
			LayoutMath.drawStringCentered(selStr, GameDialogUi.panelRect[2], 2, downRect[0], selStr, downRect[1], 0);
			DrawHelper.drawButton(confirmRect[0], confirmRect[1], 40, confirmRect[2], 2934, BaseInput.isPointerAction(1, confirmRect[0],
					confirmRect[1], confirmRect[2], confirmRect[3]));
		}
		if (hasItemList) {
			DrawHelper.drawButton(arrowUpRect[0], arrowUpRect[1], 40, arrowUpRect[2], 2612, BaseInput.isPointerAction(1, arrowUpRect[0],
					arrowUpRect[1], arrowUpRect[2], arrowUpRect[3]));
			DrawHelper.drawButton(cancelRect[0], cancelRect[1], 40, cancelRect[2], 2617, BaseInput.isPointerAction(1, cancelRect[0],
					cancelRect[1], cancelRect[2], cancelRect[3]));
			GameDialogUi.drawCountSpinner(buttonRects[2] / 2 + buttonRects[0], buttonRects[1], buttonHeight, maxPage);
		}
		if (listMode == 1 && drawMode == 3) {
			DrawHelper.drawButton(backRect[0], backRect[1], 40, backRect[2], 2546, activePanelTab == 1);
		}
		// The loading message takes priority over the empty-list message.
		if (GameUtil.listSize("itemlist") == 0 || loading == true) {
			DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10,
					GameDialogUi.panelRect[5] - 10);
			String text = loading == true ? CityBattleScreen.localize(53, "di_联网数据请求", null) : CityBattleScreen.localize(5, "di_列表为空", null);
			DrawHelper.drawText(text, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 13421772, 0, 0);
		} else {
			int[] delCmd = app.ui.CityBattleScreen.getTabIndexArray("itemlist");
			int x = delCmd[0];
			int y = delCmd[1];
			int w = delCmd[2];
			int h = delCmd[3];
			int scrollH = delCmd[4];
			// 没有滚动条时列表加宽
			int addW = app.ui.CityBattleScreen.drawItemRect("itemlist", x + w, y, h) ? 0 : 20;
			// The clip saved here is restored after the loop. Rows scrolled past the list rect are
			// cut off, and later drawing gets the old clip back.
			int[] hclip = BasePaint.getClip();
			BasePaint.setClip(x, y, w + addW, h);
			for (int i = 0; i < GameUtil.listSize("itemlist"); i++) {
				// Screen top of row i is its list offset minus the scroll, plus the list top. For
				// example, offset 120, scroll 80 and top 50 give 90.
				int itemTop = GameUtil.itemY("itemlist", i) - scrollH + y;
				DrawHelper.drawFrame(5, x, itemTop, w + addW, rowH);
				if (selectedRow == i && activePanelTab == 0) {
					// The selection frame is 3 pixels larger on each side, so width and height
					// grow by 6. It shows only while activePanelTab is 0.
					DrawHelper.drawFrame(3, x - 3, itemTop - 3, w + addW + 2 * 3, rowH + 2 * 3);
				}
				if (listMode == 0) {
					drawEntry(i, x + 5, itemTop, w + addW, rowH);
				} else if (listMode == 1) {
					int cellX = x + 5;
					int h2 = rowH;
					// Icon, grade, title and troop data use itemIndex, looked up from
					// itemTimers[i]. Name and level use the row index i.
					int itemIndex = AwardPanel.findBitIndex(0, itemTimers[i]);
					short drawRightId = DrawHelper.iconRes(AwardPanel.codeAt(0, itemIndex), 0);
					int ageright = BaseRes.getResHeight(drawRightId, 0);
					int wageright = BaseRes.getResWidth(drawRightId, 0);
					int cellinWang = cellX + 5;
					int cellInT1 = TextUtil.computeRowY(h2, ageright, 2, itemTop, drawRightId, cellinWang, 0);
					// 贯环
					short grade = AwardPanel.getPlantLevel(0, itemIndex);
					if (grade > 0) {
						int resId = GameDialogUi.resIdFor(grade);
						if (resId > 0) {
							int w3 = wageright / 2 + cellinWang;
							int h3 = ageright / 2 + cellInT1;
							// The sprite name includes the item name, so each row keeps its own
							// ring animation.
							String actionName = AwardPanel.getStringAt(0, i) + "_guanhuan";
							BaseRes.newSprite(actionName, resId, 0, 0);
							if (1 == BaseRes.isPlaying(actionName)) {
								BaseRes.playSprite(actionName, 0, -1);
							}
							LayoutMath.drawSprite(actionName, w3, actionName, h3, actionName, actionName, 0);
						}
					}
					// In drawMode 3, a negative costValues[i] means no marker icon.
					if (drawMode == 3 && costValues[i] >= 0) {
						BaseRes.drawPng(1640, cellinWang, itemTop + 5, 0);
					}
					int cellIn8X = cellX + wageright + 20;
					boolean selectedItem = (selectedRow == i && activePanelTab == 0);
					BasePaint.setColor(selectedItem ? 5242587 : GameDialogUi.colors[2]);
					BasePaint.drawString(AwardPanel.getStringAt(0, i), cellIn8X, itemTop, 0);
					BasePaint.setColor(selectedItem ? 16383799 : GameDialogUi.colors[2]);
					if (AwardPanel.getType(0, itemIndex) == 0) {
						BasePaint.drawString(android.support.v13.app.a_2.p("(")
								.append(CityBattleScreen.localize(32, "res_将领等级",
										new String[][] { { "等级", "" + AwardPanel.getGeneralLevel(0, i) } }))
								.append(AwardPanel.getPlantName(0, itemIndex)).append(")").toString(),
								BasePaint.getStringWidth(AwardPanel.getStringAt(0, i)) + cellIn8X + cellW1, itemTop, 0);
					} else {
						BasePaint.drawString(android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
								GeneralPanel.labelNames[AwardPanel.getType(0, itemIndex)], ")"),
								BasePaint.getStringWidth(AwardPanel.getStringAt(0, i)) + cellIn8X + cellW1, itemTop, 0);
					}
					// Lines are drawn at itemTop, +20 and +40.
					itemTop += 20;
					BasePaint.setColor(selectedItem ? 5242587 : GameDialogUi.colors[2]);
					BaseRes.drawPng(2004, cellIn8X, itemTop + 4, 0);
					long countReform = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, itemIndex));
					int quality = AwardPanel.getLevelByKey(itemTimers[i]);
					// Troop text needs both count and type non-negative. Otherwise the no-troops
					// text is shown.
					BasePaint.drawString(countReform >= 0 && quality >= 0 ? (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, itemIndex)) + "/"
							+ AwardPanel.getTroopCapacity(0, itemIndex) + "(" + SoldierData.BagConfig.getTypeName(quality) + ")")
							: CityBattleScreen.localize(30, "di_未配兵", null), BaseRes.getResWidth(2013, 0) + cellIn8X + 5,
							itemTop, 0);
					itemTop += 20;
					BasePaint.drawString(
							PaintText.drawPngBuilder(itemTop, 3, 2007, cellIn8X, 0)
									.append(AwardPanel.getCurrentAmount(0, itemIndex)).append("/")
									.append(AwardPanel.getMaxAmount(0, itemIndex)).toString(),
							BaseRes.getResWidth(2013, 0) + cellIn8X + cellW1, itemTop, 0);
				} else if (listMode == 2) {
					int cellX = x + 5;
					int h2 = rowH;
					// When cityIds2 is null, or for rows past its end, only the frame is drawn.
					if (cityIds2 != null && i < cityIds2.length) {
						short drawRightId = DrawHelper.iconRes(CityData.getIconId(CityData.getScaleIndex(cityIds2[i])), 0);
						int wageright = BaseRes.getResWidth(drawRightId, 0);
						DrawUtil.drawIconMiddle(drawRightId, 0, h2, 2, itemTop, drawRightId, cellX, 0);
						int cellIn8X = cellX + (wageright + cellW1);
						// Modes 0 and 1 read name, scale and coordinates from CityData. Other
						// modes read the row-indexed arrays cityNames, cityTypes, buildGrid,
						// taxRates, buildingFlags, currentPop and buildingSlots, which
						// must be at least as long as the list.
						if (drawMode != 0 && drawMode != 1) {
							// Only the first character of the city type is shown, and an empty
							// cityTypes[i] throws here.
							String str1 = cityTypes[i].substring(0, 1);
							StringBuilder builder = new StringBuilder();
							android.support.v13.app.a_2.y(builder, cityNames[i], "(", str1, " ");
							BasePaint.drawString(PaintText.appendColored(builder.append(buildGrid[i][0]), buildGrid[i][1], ")",
									16383799), cellIn8X, itemTop, 0);
							int cellInT1 = DrawUtil.drawTextLine(itemTop, 18, 6280918,
									android.support.v13.app.a_2.m(new StringBuilder()
											.append(CityBattleScreen.localize(194, "di_税率", null)), taxRates[i], "%"),
									cellIn8X, 0);
							String str2 = CityBattleScreen.localize(193, "di_天赋", null) + CityData.talentName(buildingFlags[i][0]);
							// The talent x is the width of the same tax string plus cellW1, so the
							// talent sits after the tax on one line. Both strings must be built
							// the same way.
							int str2X = BasePaint.getStringWidth(CityBattleScreen.localize(194, "di_税率", null) + taxRates[i]
									+ "%") + cellIn8X + cellW1;
							BasePaint.setColor(15204202);
							BasePaint.drawString(str2, str2X, cellInT1, 0);
							DrawUtil.drawTextAt(itemTop, 36, 13421772,
									CityBattleScreen.localize(1984, "di_标题封地", null) + currentPop[i] + "/" + buildingSlots[i],
									cellIn8X, 0);
						} else {
							// prepare runs before any CityData lookup for this id.
							CityData.prepare(cityIds2[i]);
							String str1 = CityData.getName(cityIds2[i]);
							BasePaint.setColor(16383799);
							BasePaint.drawString(str1, cellIn8X, itemTop, 0);
							String str2 = CityBattleScreen.localize(190, "di_规模", null);
							int scale = CityData.getScaleIndex(cityIds2[i]);
							StringBuilder builder = TextUtil.startLine(itemTop, 18, 6280918,
									str2 + CityData.typeNames[scale], cellIn8X, 0);
							draw.DrawCalls.buildText(852, "di_坐标", null, builder, "(");
							DrawUtil.drawTextAt(itemTop, 36, 13421772,
									builder.append(CityData.getX(cityIds2[i])).append(",")
											.append(CityData.getY(cityIds2[i])).append(")").toString(),
									cellIn8X, 0);
						}
					}
				} else if (listMode == 3) {
					int cellX = x + 5;
					boolean selectedItem = (i == selectedRow && activePanelTab == 0);
					short drawRightId = DrawHelper.iconRes(offsetList[i], 0);
					int wageright = BaseRes.getResWidth(drawRightId, 0);
					int ageright = BaseRes.getResHeight(drawRightId, 0);
					int cellinWang = cellX + 5;
					int iconY = itemTop + 5;
					BaseRes.drawPng(drawRightId, cellinWang, iconY, 0);
					// 贯环
					short grade = prisonerRanks[i];
					if (grade > 0) {
						int resId = GameDialogUi.resIdFor(grade);
						if (resId > 0) {
							int w2 = wageright / 2 + cellinWang;
							int h2 = ageright / 2 + iconY;
							// The sprite name includes expelIds[i], so each garrison row keeps its
							// own animation.
							String actionName = android.support.v13.app.a_2.p("fiefGarrison_guanhuan").append(expelIds[i])
									.toString();
							BaseRes.newSprite(actionName, resId, 0, 0);
							if (1 == BaseRes.isPlaying(actionName)) {
								BaseRes.playSprite(actionName, 0, -1);
							}
							LayoutMath.drawSprite(actionName, w2, actionName, h2, actionName, actionName, 0);
						}
					}
					// name
					String label = labels[i];
					int nameX = cellW1 + cellinWang + wageright;
					String levelText = android.support.v13.app.a_2.o(
							DrawHelper.drawTextThen(selectedItem ? 8321219 : GameDialogUi.colors[2], label, nameX, itemTop, 0, "("),
							CityBattleScreen.localize(32, "res_将领等级",
									new String[][] { { "等级",
											android.support.v13.app.a_2.m(new StringBuilder(), prisonerTypes[i], "") } }),
							")");
					int offX = DrawUtil.offsetX(cellW1, 2, cellinWang, wageright);
					int levelX = BasePaint.getStringWidth(labels[i]) + offX;
					// the level follows the name where it ends: offX stood half of cellW1 left of nameX, under the name's end
					levelX = BasePaint.getStringWidth(labels[i]) + nameX;
					String troopText = DrawHelper.drawLine(selectedItem ? 16383799 : GameDialogUi.colors[2], levelText,
							levelX, itemTop, 0)
							.append(CityBattleScreen.localize(31, "di_带兵", null)).append(SoldierData.BagConfig.getTypeName(armyFlags[i]))
							.append(costArray[i]).toString();
					int troopX = cellW1 + cellinWang + wageright;
					int troopY = itemTop + 20;
					BasePaint.setColor(selectedItem ? 6280918 : GameDialogUi.colors[2]);
					BasePaint.drawString(troopText, troopX, troopY, 0);
					String ownerText;
					// menuRectD[i] of 1 shows the mercenary line with prisonerDescs[i]. Otherwise
					// the monarch title shows prisonerTitles[i].
					if (menuRectD[i] == 1) {
						ownerText = DrawUtil.appendTextFormat(new StringBuilder(), prisonerDescs[i], 2769, "di_的佣兵部队", null);
					} else {
						StringBuilder builder = new StringBuilder();
						draw.DrawCalls.buildText(1969, "di_标题君主", null, builder, "：");
						ownerText = builder.append(prisonerTitles[i]).toString();
					}
					int ownerX = cellinWang + cellW1 + wageright;
					// The owner line is 40 below the name line, with the troop line at +20.
					itemTop += 40;
					BasePaint.setColor(selectedItem ? 16383799 : GameDialogUi.colors[2]);
					BasePaint.drawString(ownerText, ownerX, itemTop, 0);
				} else if (listMode == 4) {
					drawEntry(i, x + 5, itemTop, w + addW, rowH);
				}
			}
			BasePaint.setClip(hclip[0], hclip[1], hclip[2], hclip[3]);
		}
	}

	/**
	 * The city page's officers tab (SupportPanel.drawCityPage, tab 1): the fief rows of drawBuildList
	 * alone, inside the tab's content rect {@code area}, below the city page's tab bar and above its
	 * back button (the dialog's frame, close button and page buttons are not the tab's). The reply laid
	 * the list out in the dialog panel: it is laid out again in the tab, as the players tab's list is,
	 * so that a tap hits a row where it is drawn.
	 */
	public static void drawBuildRows(short[] area) {
		if (availableUnits == null) {
			setMode(0, 1);
		}
		short[] rect = { (short) (area[0] + 5), (short) (area[1] + 5), (short) (area[2] - 30), (short) (area[3] - 10) };
		int[] list = app.ui.CityBattleScreen.getTabIndexArray("itemlist");
		if (list == null || list[0] != rect[0] || list[1] != rect[1] || list[2] != rect[2] || list[3] != rect[3]) {
			int rows = GameUtil.listSize("itemlist");
			app.ui.CityBattleScreen.removeEntry("itemlist");
			app.ui.CityBattleScreen.removeEntryByName("itemlist");
			if (app.ui.CityBattleScreen.addList("itemlist", rect) == 0) {
				for (int n = 0; n < rows; ++n) {
					GameUtil.addRow("itemlist", rowHeight);
				}
			}
			GameUtil.selectItem("itemlist", 0);
		}
		if (GameUtil.listSize("itemlist") == 0 || loading == true) {
			String text = loading == true ? CityBattleScreen.localize(53, "di_联网数据请求", null) : CityBattleScreen.localize(5, "di_列表为空", null);
			DrawHelper.drawText(text, rect[0] + 5, rect[1] + 5, 13421772, 0, 0);
			return;
		}
		int[] view = app.ui.CityBattleScreen.getTabIndexArray("itemlist");
		int x = view[0];
		int y = view[1];
		int w = view[2];
		int h = view[3];
		// 没有滚动条时列表加宽
		int addW = app.ui.CityBattleScreen.drawItemRect("itemlist", x + w, y, h) ? 0 : 20;
		int[] hclip = BasePaint.getClip();
		BasePaint.setClip(x, y, w + addW, h);
		for (int i = 0; i < GameUtil.listSize("itemlist"); i++) {
			int itemTop = GameUtil.itemY("itemlist", i) - view[4] + y;
			DrawHelper.drawFrame(5, x, itemTop, w + addW, rowHeight);
			if (selectedRow == i && activePanelTab == 0) {
				DrawHelper.drawFrame(3, x - 3, itemTop - 3, w + addW + 2 * 3, rowHeight + 2 * 3);
			}
			drawEntry(i, x + 5, itemTop, w + addW, rowHeight);
		}
		BasePaint.setClip(hclip[0], hclip[1], hclip[2], hclip[3]);
	}

	public static void initBuildLayout() {
		cellW0 = GameDialogUi.panelRect[2] - 10;
		rowH0 = GameDialogUi.panelRect[5] - 10;
		// id1 counts fief and extra slots. datas has id1 + 2 entries, but its last entry stays
		// null and every loop below stops before it, so id1 + 1 buttons are made. For example, 3 +
		// 2 slots give 7 entries and 6 buttons.
		int id1 = app.ui.CityBattleScreen.subFlags.length + app.ui.CityBattleScreen.tempFlags.length;
		String[] datas = new String[id1 + 2];
		int h2 = DrawHelper.scaleX(8);
		for (int i = 0; i < datas.length; i++) {
			if (i != datas.length - 1) {
				datas[i] = android.support.v13.app.a_2.e("increaseopen", i);
			}
		}
		stateRowH = DrawHelper.scaleY(8) + 10;
		// Rows are never shorter than minRowH(2, 4).
		if (stateRowH < DrawUtil.minRowH(2, 4)) {
			stateRowH = DrawUtil.minRowH(2, 4);
		}
		String key = "fiefstate";
		app.ui.CityBattleScreen.removeEntry(key);
		// and the list itself, so that the addList below lays its rows out again when the panel opens a second time
		app.ui.CityBattleScreen.removeList(key);
		// The list starts below one font line of header. Top is panel top + 5 + gapSm + 5, and
		// height is panel height - gapSm - 15. Values are cast to short, so they must stay within
		// -32768..32767.
		short[] gridRect = new short[] { (short) (GameDialogUi.panelRect[0] + 5),
				(short) (GameDialogUi.panelRect[4] + 5 + gapSm + 5),
				(short) (GameDialogUi.panelRect[2] - 10),
				(short) (GameDialogUi.panelRect[5] - gapSm - 15), };
		if (app.ui.CityBattleScreen.addList(key, gridRect) == 0) {
			// i <= id1 adds id1 + 1 rows, one per button, so placeItem can read itemY for every
			// button index.
			for (int i = 0; i <= id1; i++) {
				GameUtil.addRow(key, stateRowH);
			}
		}
		// Cleared before the buttons are added, so each call registers the full set again.
		CacheManager.clear();
		// 初始化
		app.ui.CityBattleScreen.setFlag(key, true);
		int width1 = 2566;
		int height1 = 2566;
		for (int i = 0; i < datas.length - 1; i++) {
			CacheManager.addButton(datas[i], 8, width1, height1, "", h2);
		}
		if (app.ui.CityBattleScreen.addCommand(key) == 0) {
			int listY = GameDialogUi.panelRect[4] + 10 + gapSm;
			int listX = Align.center(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, h2);
			for (int i = 0; i < datas.length - 1; i++) {
				// All buttons share one centered x. Each y is its row's y plus listY plus 5.
				app.ui.CityBattleScreen.setSlotPosition(key, datas[i], listX, GameUtil.itemY(key, i) + listY + 5);
			}
		}
		// The pointer area is a scaled 40 by 40 square at the panel's right edge, at bottomY.
		int trailx = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaleX(40);
		int traily = GameDialogUi.bottomY;
		int trailw1 = DrawHelper.scaleX(40);
		int trailh1 = DrawHelper.scaleY(40);
		pointerRect = new short[] { (short) trailx, (short) traily, (short) trailw1, (short) trailh1 };
	}

	// 选择侧标签
	public static int countGroups() {
		// Returns 0 when nothing leaves the page, or 1, 2 or 3 as set below. Tab touches count
		// only when the title bar result is 0.
		int result = DrawHelper.titleBarAction();
		boolean confirm = false;
		if (result == 0) {
			// On a tab touch, status 10 sets SupportPanel.busyFlag and any other status sets
			// scrollOffset2 to 1. actionCode2 then records the tab (0, 1 or 3).
			if (BaseInput.isPointerAction(1, slotLevels[0], slotLevels[1], slotLevels[2], slotLevels[3])) {
				if (PageMain.getStatus() == 10) {
					SupportPanel.busyFlag = 1;
				} else {
					scrollOffset2 = 1;
				}
				actionCode2 = 0;
				DrawHelper.markPressed(slotLevels[0], slotLevels[1], slotLevels[2], slotLevels[3]);
			} else if (BaseInput.isPointerAction(1, buildingCounts[0], buildingCounts[1], buildingCounts[2],
					buildingCounts[3])) {
				if (PageMain.getStatus() == 10) {
					SupportPanel.busyFlag = 1;
				} else {
					scrollOffset2 = 1;
				}
				actionCode2 = 1;
				DrawHelper.markPressed(buildingCounts[0], buildingCounts[1], buildingCounts[2], buildingCounts[3]);
			} else if (BaseInput.isPointerAction(1, buildNeeds[0], buildNeeds[1], buildNeeds[2], buildNeeds[3])) {
				if (PageMain.getStatus() == 12) {
					if (PageMain.getStatus() == 10) {
						SupportPanel.busyFlag = 1;
					} else {
						scrollOffset2 = 1;
					}
					actionCode2 = 3;
					DrawHelper.markPressed(buildNeeds[0], buildNeeds[1], buildNeeds[2], buildNeeds[3]);
				}
			} else if (actionCode2 != 2) {
				if (BaseInput.isSingleKeyPressed(2)) {
					BaseInput.clearState();
					// Stepping from 1 to 2 while the garrison list is empty is undone and 3 is
					// returned, so focus never rests on an empty list.
					if (++actionCode2 == 2 && GameUtil.listSize("garrison") == 0) {
						actionCode2--;
						return 3;
					}
				} else if (BaseInput.isSingleKeyPressed(1)) {
					BaseInput.clearState();
					if (actionCode2 > 0) {
						actionCode2--;
					} else if (actionCode2 == 0) {
						return 2;
					}
				} else if (BaseInput.isSingleKeyPressed(65536)) {
					BaseInput.clearState();
					confirm = true;
				}
			}
		}
		if (GameUtil.listSize("garrison") > 0) {
			activeIndex = app.ui.CityBattleScreen.handleListInput("garrison", 3);
			// -1 puts focus back on tab 1.
			if (activeIndex == -1) {
				actionCode2 = 1;
			} else {
				// A code equal to the row count, one past the last row, returns 3.
				if (activeIndex == GameUtil.listSize("garrison")) {
					return 3;
				}
				// Codes from pollSelection of 10000 and up carry a row index plus 10000, so 10003
				// means row 3. Focus moves to the list (actionCode2 2) and the row is confirmed at
				// once.
				if (activeIndex >= 10000) {
					activeIndex -= 10000;
					actionCode2 = 2;
					onConfirmAction();
				} else if (activeIndex <= -100) {
					activeIndex = -activeIndex - 100;
					actionCode2 = 2;
					return 1;
				}
			}
		}
		// A title bar result of 2 returns 1, but only after the garrison list was polled this
		// frame.
		if (result == 2) {
			return 1;
		}
		// The confirm key is handled after the garrison poll, so activeIndex already holds this
		// frame's selection. pageOpen is set before onConfirmAction runs.
		if (confirm) {
			GameDialogUi.pageOpen = true;
			onConfirmAction();
		}
		return 0;
	}

    public static int listState;

    public static byte modeFlag;

    public static int[] columnValues;

    public static int[] extraValues;

    public static byte stepFlag;

    public static int offsetValue;

    public static int pendingCount2;

    public static byte employState;

    public static int[] remainTimes;

    public static short[] goldPrices;

    public static int timerValue;

    public static short[] alternatePrices;

    public static short[] rectValues;

    public static byte buyRequestState;

    public static int[] currentCityId;

    public static int baseY;

    public static byte viewFlag;

    public static int[] countValues;

    public static int startIndex;

    public static int[] levelValues;

    public static int buildCost;

    public static byte colorFlag;

    public static int buildLevel;

    public static short selectedIcon;

    public static int upgradeMode;

    public static byte itemFlag;

    public static int actionId;

    public static int buildTab;

    public static byte buildSubTab;

    public static int slotIndex;

    public static byte typeFlag;

    public static byte levelFlag;

    public static byte mallState;

    public static short[] boxRect;

    public static byte waitFlag;

    public static short[] listRect;

    public static byte sortFlag;

    public static int areaWidth = 0;

    public static int areaHeight = 0;

    public static int panelW = BuildPage.gapSmall * 2 + 60;

    public static int levelLow = 0;

    public static int levelMid = 1;

    public static int levelHigh = 2;

    public static byte houseMode = 0;

    public static final short[][] iconPairsAlt = {{2281, 2280}, {2174, 2173}, {2191, 2190}, {2268, 2267}, {2289, 2288},
            {2245, 2244}, {2178, 2177}};

    public static int houseIndex = 0;

    public static byte buyFlag = 0;

    public static byte codeInvalid = -1;

    public static byte codeFirst = 1;

    public static byte codeSecond = 2;

    public static boolean showFlag = false;

    public static byte resultCancel = -2;

    public static byte resultTimeout = -5;

    public static byte resultError = -7;

    /**
     * Row passed to GameUtil.getShortRow to fill propIds; batch use is also routed by it (0, 6 and
     * 100).
     */
    public static int noIndex = -1;

    public static int detailIndex = 0;

    /**
     * Applies a server list of general updates. A count of zero, or a negative byte, reads nothing
     * past the count.
     */
    public static void readGeneralUpdates(String data) {
        // the reply of the batch replenish (4649), whose sweep page sender waits for it (showWaiting)
        DrawHelper.waiting = false;
        byte size = BaseIO.readByte(data);
        if (size == 0) {
            return;
        }

        for (int ii = 0; ii < size; ii++) {
            long bid = BaseIO.readLong(data);
            // Only generals already present in local data get their info read from the stream.
            if (GameData.GameUtil.findGeneralIndex(bid) >= 0) {
                GameData.GameUtil.readGeneralInfo(bid, data);
            }
        }
    }

    /**
     * Types below 3 load stage data and start on sub-tab 0, type 3 lays out slots, and types above
     * 3 open the special view.
     */
    public static void openBuildingByType() {
        buildTab = app.ui.CityBattleScreen.getByte(pageOffset2, buildCursor);
        // the building's panel (drawBuildPage) draws its icon, name and description from cellIndex
        cellIndex = buildCursor;
        if (buildTab < 3) {
            layoutCheckHouse();
            buildSubTab = 0;
        } else if (buildTab > 3) {
            layoutMilitiaPanel();
        } else if (buildTab == 3) {
            resetSelectionState();
        }
    }

    /**
     * The leading long is read only to advance the stream. A zero count takes the garrison path,
     * and any other count is parsed as army info.
     */
    public static void onGarrisonInfo(String data) {
        BaseIO.readLong(data);
        byte size = BaseIO.readByte(data);
        if (size == 0) {
            readGarrison(data);
            return;
        }
        GameData.GameUtil.readArmyInfo(data);
    }

    /**
     * The reads must follow the server's field order: result, message, bag data, item id, count,
     * price and second price.
     */
    public static void onBuyResult(String data) {
        DrawHelper.waiting = false;
        byte result = BaseIO.readByte(data);
        String msg = BaseIO.readUTF(data);
        SoldierData.BagConfig.loadData(data);
        long id = BaseIO.readLong(data);
        int count = BaseIO.readInt(data);
        short price = BaseIO.readShort(data);
        short oprice = BaseIO.readShort(data);
        // Every mall entry whose id matches is updated, so duplicate ids across categories all get
        // the new count and prices. Null category rows are skipped.
        if (MallPage.categoryIds != null) {
            for (int j = 0; j < MallPage.categoryIds.length; j++) {
                if (MallPage.categoryIds[j] == null) {
                    continue;
                }
                for (int i = 0; i < MallPage.categoryIds[j].length; i++) {
                    if (MallPage.categoryIds[j][i] == id) {
                        MallPage.categoryValues[j][i] = count;
                        MallPage.prices[j][i] = price;
                        MallPage.categoryExtras[j][i] = oprice;
                    }
                }
            }
        }
        //恢复
        if (armyLevel == 0) {
            beginSelection(noIndex, actionId);
        } else {
            // The prop-list refresh may change noIndex, so a value of 100 held before it is put
            // back afterwards.
            int j = noIndex;
            beginListSelection(propIds, actionId);
            if (j == 100) {
                noIndex = j;
            }
        }
        // A popup appears only when buyRequestState is 1, on success or failure. A failure in any
        // other state shows a notice and a tip, and a success in any other state shows nothing.
        if (result == 0) {
            DrawHelper.waiting = false;
            if (buyRequestState == 1) {
                CityPageFlow.setPopup(msg,
                        (short) 3117, null,
                        null, (short) 317, true);
            }
        } else {
            if (buyRequestState == 1) {
                DrawHelper.waiting = false;
                CityPageFlow.setPopup(msg,
                        (short) 3117, null,
                        null, (short) 317, true);
            } else {
                DrawHelper.showNotice(msg, 1);
                DrawHelper.showTip(msg, 1);
            }
        }
    }

    public static void openHouseChooser() {
        houseIndex = 0;
        houseMode = 1;
        short[] panel = GameDialogUi.panelRect;
        short bottom = panel[5];
        int width = panel[2];
        int buttonW = DrawHelper.getButtonWidth(40);
        DrawHelper.getButtonHeight(40);
        // The selection is read before the list is removed so that the rebuilt list can restore
        // it.
        int selected = app.ui.CityBattleScreen.getDataIndex("choosehouse");
        app.ui.CityBattleScreen.removeEntryByName("choosehouse");
        short[] listBounds = new short[4];
        short[] panel1 = GameDialogUi.panelRect;
        listBounds[0] = panel1[0];
        listBounds[1] = panel1[4];
        listBounds[2] = panel1[2];
        listBounds[3] = panel1[5];
        if (app.ui.CityBattleScreen.addList("choosehouse", listBounds) == 0) {
            // Each icon pair in iconPairsAlt becomes one list row, so seven rows in all.
            for (int k = 0; k < iconPairsAlt.length; k++) {
                app.ui.CityBattleScreen.addPageEntryEx("choosehouse", iconPairsAlt[k], "", false, (byte) 43);
                // addPageEntryEx fills tab bars only; the row of the list is the icon's height
                GameData.GameUtil.addRow("choosehouse", BaseRes.getResHeight(iconPairsAlt[k][0], 0));
            }
            if (selected >= 0) {
                GameData.GameUtil.setSelectedIndex("choosehouse", selected);
            }
        }
        // The list area is the panel's bottom value less the dialog gap and a 10 px margin.
        areaHeight = bottom - GameDialogUi.gapSize - 10;
        width -= 10;
        areaWidth = width;
        // the chooser's drawing (drawBuildPage, case 4) sizes its frame, list and scroll bar by these
        panelHeight = areaHeight;
        panelWidth = areaWidth;
        app.ui.CityBattleScreen.removeEntry("buildHouse", true);
        ButtonUi.CacheManager.createButton("buildHouse_create", 40, 2563, 2563, "", buttonW);
        ButtonUi.CacheManager.createButton("buildHouse_return", 40, 2547, 2547, "", buttonW);
        // Buttons are placed only when the group is empty, so reopening the chooser does not place
        // them twice.
        // The buttons are placed into the command group "buildHouse", which must exist for that (as
        // showRemoveConfirm makes "removesure"); removeEntry above dropped it.
        app.ui.CityBattleScreen.addCommand("buildHouse");
        if (app.ui.CityBattleScreen.getItemCount("buildHouse") == 0) {
            app.ui.CityBattleScreen.setSlotPosition("buildHouse", "buildHouse_create", GameDialogUi.panelRect[0],
                    GameDialogUi.bottomY);
            short[] panel2 = GameDialogUi.panelRect;
            app.ui.CityBattleScreen.setSlotPosition("buildHouse", "buildHouse_return", panel2[0] + panel2[2] - buttonW,
                    GameDialogUi.bottomY);
        }
        ButtonUi.CacheManager.resetComponent("choosehouse");
        short[] bounds = new short[4];
        short[] panel3 = GameDialogUi.panelRect;
        bounds[0] = (short) (panel3[0] + 5);
        bounds[1] = (short) (panel3[4] + GameDialogUi.gapSize + 5);
        bounds[2] = (short) (GameDialogUi.panelRect[2] - 10);
        bounds[3] = (short) areaHeight;
        ButtonUi.CacheManager.setBounds("choosehouse", bounds);
        ButtonUi.CacheManager.getFlags("choosehouse")[5] = 0;
    }

    /**
     * Fields are written as long, short, int in that order, and walltype is cut to a short. The
     * stream is closed only after its bytes are copied out for sending.
     */
    public static void requestHurtSoldierCureInfo(long general, int walltype, int walllevel) {
        BaseIO.openDos("reqHurtSoldierCurePreInfo");
        BaseIO.writeLong("reqHurtSoldierCurePreInfo", general);
        BaseIO.writeShort("reqHurtSoldierCurePreInfo", (short) walltype);
        BaseIO.writeInt("reqHurtSoldierCurePreInfo", walllevel);
        byte[] data = BaseIO.dos2DataArray("reqHurtSoldierCurePreInfo");
        BaseIO.closeDos("reqHurtSoldierCurePreInfo");
        GameData.GameUtil.sendRequest((short) 4657, data);
    }

    /**
     * Returns "yes" when building may go ahead, otherwise a message. Food is checked before
     * copper, so a player short of both sees only the food message. upgradeMode 0 pairs the
     * shortage text with the build-failure text, and any other mode pairs it with the
     * upgrade-failure text.
     */
    public static String checkBuildCondition(int type, int level) {
        long foodCost = app.ui.CityBattleScreen.getPropValue(type, level);
        long copperCost = app.ui.CityBattleScreen.getBonusValue(type, level);
        long food = RoleData.accumB;
        long copper = RoleData.accumA;
        if (foodCost > food) {
            if (upgradeMode == 0) {
                return TextJoiner.join(302, "di_\u63d0\u793a\u7cae\u98df\u4e0d\u591f", null, new StringBuilder(), 813,
                        "di_\u63d0\u793a\u5efa\u9020\u5931\u8d25", null);
            }
            return TextJoiner.join(302, "di_\u63d0\u793a\u7cae\u98df\u4e0d\u591f", null, new StringBuilder(), 814,
                    "di_\u63d0\u793a\u5347\u7ea7\u5931\u8d25", null);
        }
        if (copperCost > copper) {
            if (upgradeMode == 0) {
                return TextJoiner.join(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null, new StringBuilder(), 813,
                        "di_\u63d0\u793a\u5efa\u9020\u5931\u8d25", null);
            }
            return TextJoiner.join(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null, new StringBuilder(), 814,
                    "di_\u63d0\u793a\u5347\u7ea7\u5931\u8d25", null);
        }
        int index = AwardPanel.indexOfStep(type);
        byte required;
        if (index >= 0) {
            // Prerequisites are indexed by level - 1, so level must be at least 1 for a type found
            // in the bag config.
            required = AwardPanel.byteRows[index][level - 1];
        } else {
            // -1 means no prerequisite applies, and it is also used when the type is not in the
            // bag config.
            required = -1;
        }
        if (required != -1) {
            int k = 0;
            while (true) {
                byte[][] types = app.ui.CityBattleScreen.byteTables;
                int city = pageOffset2;
                if (k >= types[city].length || types[city][k] == required
                        && app.ui.CityBattleScreen.flagAt(city, k) > app.ui.CityBattleScreen.getPlantTableValue(type, level)) {
                    return "yes";
                }
                if (k == app.ui.CityBattleScreen.byteTables[pageOffset2].length) {
                    return CityBattleScreen.localize(815, "di_\u8bf7\u5148\u5347\u7ea7", null)
                            + app.ui.CityBattleScreen.getStringAt(required);
                }
                k++;
            }
        }
        return "yes";
    }

    public static void openLevelPanel() {
        dialogState = 0;
        int resHeight = BaseRes.getResHeight(2487, 0);
        int buttonH = DrawHelper.getButtonHeight(40);
        int buttonW = DrawHelper.getButtonWidth(40);
        // Room for two button rows plus 15 px. A 40 px button height gives 95.
        areaHeight = buttonH * 2 + 15;
        // drawLevelPanel sizes its cost frame by panelHeight
        panelHeight = areaHeight;
        short[] panel = GameDialogUi.panelRect;
        listHeight = android.support.v13.app.a_2.a(resHeight, 2, panel[5] - 10 - areaHeight, -15);
        areaWidth = panel[2] - 10;
        // 操作按钮
        app.ui.CityBattleScreen.removeEntry("buildlevel", true);
        ButtonUi.CacheManager.createButton("buildlevel_level", 40,
                2573,
                2573,
                "", buttonW);
        ButtonUi.CacheManager.createButton("buildlevel_return", 40,
                2547,
                2547,
                "", buttonW);

        // the command group the buttons are placed into (removeEntry above dropped it)
        app.ui.CityBattleScreen.addCommand("buildlevel");
        if (app.ui.CityBattleScreen.getItemCount("buildlevel") == 0) {
            app.ui.CityBattleScreen.setSlotPosition("buildlevel",
                    "buildlevel_level",
                    GameDialogUi.panelRect[0],
                    GameDialogUi.bottomY);
            short[] panel1 = GameDialogUi.panelRect;
            app.ui.CityBattleScreen.setSlotPosition("buildlevel",
                    "buildlevel_return",
                    panel1[0] + panel1[2] - buttonW,
                    GameDialogUi.bottomY);
        }
        ButtonUi.CacheManager.resetComponent("levelbuild");
        ButtonUi.CacheManager.resetComponent("levelbuild1");

        // 建筑选项卡
        short[] listBounds = new short[4];
        short[] panel2 = GameDialogUi.panelRect;
        listBounds[0] = (short) (panel2[0] + 5);
        // The building list starts below the level-info block: panel top + 5 + resource height +
        // areaHeight + 5.
        listBounds[1] = (short) (panel2[4] + 5 + resHeight + areaHeight + 5);
        listBounds[2] = (short) (panel2[2] - 10);
        listBounds[3] = (short) listHeight;
        ButtonUi.CacheManager.setBounds("levelbuild", listBounds);

        ButtonUi.CacheManager.getFlags("levelbuild")[5] = 0;
        buildTab = app.ui.CityBattleScreen.getByte(pageOffset2, buildCursor);

        // 建筑等级，提升、取消提升
        short[] infoBounds = new short[4];
        short[] panel3 = GameDialogUi.panelRect;
        infoBounds[0] = (short) (panel3[0] + 5);
        // The info block sits just under the resource image: panel top + 5 + resource height + 15.
        infoBounds[1] = (short) DrawActions.sumFour(panel3[4], 5, resHeight, 15);
        infoBounds[2] = (short) (panel3[2] - 10);
        infoBounds[3] = (short) areaHeight;
        ButtonUi.CacheManager.setBounds("levelbuild1", infoBounds);

        ButtonUi.CacheManager.getFlags("levelbuild")[5] = 0;

        // pendingCount2 is always set to 2 once the panel is built.
        pendingCount2 = 2;
    }

    public static void onHealInfo(String data) {
        // 解析数据
        BaseIO.readLong(data);
        // A negative soldier type selects the heal-all text, and any other value selects the text
        // for that single soldier type.
        short soldierType = BaseIO.readShort(data);
        emptyTime = BaseIO.readLong(data);
        long cost = BaseIO.readLong(data);
        // The cost and the time read here are kept in statics for later use, as well as being
        // shown in the text.
        healCost = cost;
        String text;
        if (soldierType < 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(CityBattleScreen.localize(836, "di_\u73b0\u6709\u94dc\u94b1", null));
            builder.append(RoleData.accumA);
            draw.DrawCalls.finishText(builder, "\n", 837, "di_\u73b0\u6709\u9ec4\u91d1", null);
            text = builder.append(app.ui.CityBattleScreen.gold).append("\n")
                    .append(CityBattleScreen.localize(927, "re_\u63d0\u793a\u6cbb\u7597\u5168\u90e8",
                    new String[][]{{"\u6570\u91cf", LayoutHelper.concatLongString(cost, "")},
                    {"\u6570\u91cf1", android.support.v13.app.a_2.n(new StringBuilder(), emptyTime, "")}})).toString();
        } else {
            String name = SoldierData.BagConfig.getTypeName(soldierType);
            StringBuilder builder = new StringBuilder();
            builder.append(CityBattleScreen.localize(836, "di_\u73b0\u6709\u94dc\u94b1", null));
            builder.append(RoleData.accumA);
            draw.DrawCalls.finishText(builder, "\n", 837, "di_\u73b0\u6709\u9ec4\u91d1", null);
            text = builder.append(app.ui.CityBattleScreen.gold).append("\n")
                    .append(CityBattleScreen.localize(928, "re_\u63d0\u793a\u6cbb\u7597\u5355\u5175",
                    new String[][]{{"\u6570\u91cf", android.support.v13.app.a_2.m(new StringBuilder(), healAmount, "")},
                    {"\u5175\u79cd\u540d\u79f0", android.support.v13.app.a_2.i(name, "")},
                    {"\u6570\u91cf1", LayoutHelper.concatLongString(cost, "")},
                    {"\u6570\u91cf2", android.support.v13.app.a_2.n(new StringBuilder(), emptyTime, "")}})).toString();
        }
        pendingText = text;
    }

    /**
     * Indexes outside 0..5 are ignored and leave the current tab unchanged.
     */
    public static void selectTab(int index) {
        if (index < 0
                || index >= 6) {
            return;
        }
        pageIndex = index;

        // The tab strip scrolls back to its start before the new tab is selected.
        GameData.GameUtil.setFirstVisible("fTab", 0);
        GameData.GameUtil.setSelectedIndex("fTab", index);
        // the tab bar keeps its selected tab where its input reads it (Widgets.getTab): a tab chosen from the menu stays
        app.ui.CityBattleScreen.scrollToTab("fTab", index);

        if (pageIndex == 0) {
            initTabs();
            // its 驻防 (GameUtil.garrisonCounts/Limits) comes with the fief's garrison list (readGarrison)
            requestGarrisonList(selectedId, 1);
        } else if (pageIndex == 1) {
            updateBuildTabs();
        } else if (pageIndex == 2) {
            app.ui.CityBattleScreen.removeEntry("idlesoldier");
            // removeEntry only empties the rows: the list is dropped for addList to make it anew
            app.ui.CityBattleScreen.removeEntryByName("idlesoldier");
            short[] bounds = new short[]{
                    (short) (btn3Rect[0] + 5),
                    (short) (btn3Rect[1] + 5),
                    (short) (btn3Rect[2] - 30),
                    (short) (btn3Rect[3] - 10),
            };
            // Rows are added only when the scroll list reports 0. Each soldier entry of the
            // current city gets one row of height 60.
            if (app.ui.CityBattleScreen.addList("idlesoldier", bounds) == 0) {
                for (int i = 0; i < app.ui.CityBattleScreen.dropItems[pageOffset2].length; i++) {
                    GameData.GameUtil.addScrollRow("idlesoldier",
                            60);
                }
            }

            int halfW = DrawHelper.getButtonWidth(41);
            int btnH = DrawHelper.getButtonHeight(41);
            // The button rect is 25 px in from the border's left edge, aligned vertically inside
            // the border.
            currentCityId = new int[]{
                    borderPos[0] + 25,
                    LayoutMath.alignEnd(borderPos[1], borderPos[3], -15, btnH),
                    halfW, btnH
            };
        } else if (pageIndex == 3) {
            showWoundList();
        } else if (pageIndex == 4) {
            initPrisonList();
        } else if (pageIndex == 5) {
            // Expel ids are cleared and paging is reset before page 1 of the garrison list is
            // requested.
            expelIds = null;
            // the page's buttons are placed (its list still empty) before the reply's list comes,
            // as the reply places them (onGarrisonInfo): the page draws them meanwhile
            initLayout(AttackPanel.cityKind);
            setGarrisonPage(0);
            requestGarrisonList(selectedId, 1);
        }
    }

    public static void openBuildPopup() {
        // State maps to popup mode: 0 gives 1 (create), 1 gives 0 (level up) below max level and
        // 11 (check only) at max, 2 gives 2, and 3 gives 10. Any other state leaves buildLevel as
        // it was.
        int state = GameData.GameUtil.getBuildingState(pageOffset2, buildCursor);
        if (state == 0) {
            buildLevel = 1;
        } else if (state == 1) {
            if (app.ui.CityBattleScreen.flagAt(pageOffset2, buildCursor) < app.ui.CityBattleScreen.getCountById(
                    selectedId, app.ui.CityBattleScreen.getByte(pageOffset2, buildCursor))) {
                buildLevel = 0;
            } else {
                buildLevel = 11;
            }
        } else if (state == 2) {
            buildLevel = 2;
        } else if (state == 3) {
            buildLevel = 10;
        }
        int buttonW = DrawHelper.getButtonWidth(8);
        int popupW = buttonW + 20;
        // The height fits four 7-style buttons plus 40 px of padding. Modes with only two buttons
        // take one button height off this.
        int popupH = DrawHelper.getButtonHeight(7) * 4 + 40;
        String[] names = {"buildPop_level", "buildPop_check", "buildPop_create", "buildPop_speed", "buildPop_cancel",
                "buildPop_return", "buildPop_speedremove", "buildPop_PiliangUse"};
        short[] normalIcons = {2573, 2545, 2946, 2945, 2937, 2938, 2945, 3315};
        short[] pressedIcons = {2573, 2545, 2946, 2945, 2937, 2938, 2945, 3315};
        // Centres the popup. A 480-wide screen with a 200-wide popup puts it at x 140.
        int top = (screenHeight - popupH) / 2;
        int left = (screenWidth - popupW) / 2;
        app.ui.CityBattleScreen.removeEntry("buildPop", true);
        // All eight buttons are created every time, but each mode adds only its own subset to the
        // popup.
        for (int k = 0; k < 8; k++) {
            ButtonUi.CacheManager.createButton(names[k], 7, normalIcons[k], pressedIcons[k], "", buttonW);
        }
        int mode = buildLevel;
        if (mode == 0) {
            if (app.ui.CityBattleScreen.addMenuCommand("buildPop", left, top, popupW, popupH) == 0) {
                app.ui.CityBattleScreen.addEntry("buildPop", names[0]);
                app.ui.CityBattleScreen.addEntry("buildPop", names[1]);
                app.ui.CityBattleScreen.addEntry("buildPop", names[5]);
            }
        } else if (mode == 1) {
            if (app.ui.CityBattleScreen.addMenuCommand("buildPop", left, top, popupW,
                    popupH - DrawHelper.getButtonHeight(7)) == 0) {
                app.ui.CityBattleScreen.addEntry("buildPop", names[2]);
                app.ui.CityBattleScreen.addEntry("buildPop", names[5]);
            }
        } else if (mode == 2) {
            if (app.ui.CityBattleScreen.addMenuCommand("buildPop", left, top, popupW, popupH) == 0) {
                app.ui.CityBattleScreen.addEntry("buildPop", names[3]);
                app.ui.CityBattleScreen.addEntry("buildPop", names[4]);
                app.ui.CityBattleScreen.addEntry("buildPop", names[5]);
            }
        } else if (mode == 10) {
            if (app.ui.CityBattleScreen.addMenuCommand("buildPop", left, top, popupW, popupH) == 0) {
                app.ui.CityBattleScreen.addEntry("buildPop", names[3]);
                app.ui.CityBattleScreen.addEntry("buildPop", names[4]);
                app.ui.CityBattleScreen.addEntry("buildPop", names[5]);
            }
        } else if (mode == 11 && app.ui.CityBattleScreen.addMenuCommand("buildPop", left, top, popupW,
                popupH - DrawHelper.getButtonHeight(7)) == 0) {
            app.ui.CityBattleScreen.addEntry("buildPop", names[1]);
            app.ui.CityBattleScreen.addEntry("buildPop", names[5]);
        }
    }

    public static void showCityMessage(String data) {
        // The leading short is read only to advance the stream. The byte count sizes all four
        // parallel arrays, which stay index-aligned.
        BaseIO.readShort(data);
        byte count = BaseIO.readByte(data);
        buildIds = new long[count];
        remainTimes = new int[count];
        goldPrices = new short[count];
        alternatePrices = new short[count];
        for (int i = 0; i < count; i++) {
            buildIds[i] = BaseIO.readLong(data);
            remainTimes[i] = BaseIO.readInt(data);
            goldPrices[i] = BaseIO.readShort(data);
            alternatePrices[i] = BaseIO.readShort(data);
        }
        // A non-zero first price keeps the order. Otherwise the first entry with a positive price
        // is swapped into slot 0, moving all four fields together. Nothing is swapped when no
        // price is positive or the list is empty.
        if (goldPrices.length > 0 && goldPrices[0] != 0) {
        } else {
            // 第一个不可购买时，把第一个可购买的换到最前
            for (int i = 0; i < goldPrices.length; i++) {
                if (goldPrices[i] <= 0) {
                    continue;
                }
                // 找到了
                long did = buildIds[i];
                int remain = remainTimes[i];
                short price = goldPrices[i];
                short altPrice = alternatePrices[i];
                buildIds[i] = buildIds[0];
                remainTimes[i] = remainTimes[0];
                goldPrices[i] = goldPrices[0];
                alternatePrices[i] = alternatePrices[0];
                buildIds[0] = did;
                remainTimes[0] = remain;
                goldPrices[0] = price;
                alternatePrices[0] = altPrice;
                break;
            }
        }
        DrawHelper.waiting = false;
        if (buildIds.length > 0) { // 还有
            if (employState == 0) {
                // In employ state 0 the build cost becomes buttonCodeC, which is 4 unless changed
                // elsewhere.
                buildCost = buttonCodeC;
            } else if (employState == 1) {
                ChatPanel.openPage(26);
            }
            mallState = 2;
            layoutBuyPanel();
            refreshBuildLimits();
        } else {
            DrawHelper.showTip(CityBattleScreen.localize(901, "di_\u63d0\u793a\u5546\u54c1\u552e\u5b8c", null), 1);
            // 没有
            if (employState == 0) {
                app.ui.CityBattleScreen.removeEntry("propdec", false);
                ButtonUi.CacheManager.createButton(buttonNames[5], 40, 2547,
                        2547, "", DrawHelper.getButtonWidth(40));
                // The return and buy buttons are placed only when the group button reports 0, with
                // buy on the left and return on the right.
                if (TextUtil.addGroupButton(40, buttonNames[4], 40,
                        2560,
                        2560, "", "propdec") == 0) {
                    String returnName = buttonNames[5];
                    short[] panel = GameDialogUi.panelRect;
                    app.ui.CityBattleScreen.setSlotPosition("propdec",
                            returnName,
                            panel[0] + panel[2] - DrawHelper.getButtonWidth(40),
                            GameDialogUi.bottomY);
                    app.ui.CityBattleScreen.setSlotPosition("propdec",
                            buttonNames[4],
                            GameDialogUi.panelRect[0],
                            GameDialogUi.bottomY);
                }

                mallState = 0;
            } else if (employState == 1) {
                ChatPanel.pageStep = 0;
            }
        }
    }

   public static int mode;

   public static int mainTab;

   public static int[] actions;

   public static int[] units;

   public static int[] indices;

   public static short[] archerRect;

   public static byte buyType;

   public static int pendingLevel;

   public static int[] pops;

   public static long[] techCosts;

   public static byte[] keyFlags;

   public static byte[] taxRates;

   public static int[] fiefIds;

   public static int[][] cityGrid;

   public static int amountValue;

   public static short[] healCode;

   public static int actionValue;

   public static int keyEvent;

   public static int cachedIndex2 = 0;

   public static int confirmIndex = 1;

   public static int showTabs = 1;

   public static byte cancelIndex = 0;

   public static long lastTechTime = -1L;

   public static long lastEventTime = -1L;

   public static void readBuildState(String str) {
      BaseIO.readByte(str);
      BaseIO.readLong(str);
      byte status = BaseIO.readByte(str);
      if (status == 0) {
         byte slotCount = BaseIO.readByte(str);

         for(int i = 0; i < slotCount; ++i) {
            long slotId = BaseIO.readLong(str);
            byte slotValue = BaseIO.readByte(str);
            int slotIndex = AwardPanel.findBitIndex(0, slotId);
            if (slotIndex >= 0) {
               AwardPanel.putByteValue(slotIndex, slotValue);
            }
         }

         expelIds = null;
         initLayout(AttackPanel.cityKind);
         readGarrison(str);
      } else {
         app.ui.CityBattleScreen.loadSkillConfig(str);
      }

      DrawHelper.pendingFlag = false;
   }

   public static void layoutMilitiaPanel() {
      byte armyType = app.ui.CityBattleScreen.getByte(pageOffset2, buildCursor);
      short iconId = DrawHelper.scaleShort(valneRen.game.GameData.GameUtil.getBuildingIcon(armyType, app.ui.CityBattleScreen.flagAt(pageOffset2, buildCursor)), 0);
      int iconHeight = iconId < 0 ? BaseRes.getResHeight(DrawHelper.scaleShort(valneRen.game.GameData.GameUtil.getBuildingIcon(armyType, 0), 0), 0) : BaseRes.getResHeight(iconId, 0);
      int buttonWidth = DrawHelper.scaleWidth(8);
      int buttonHigh = DrawHelper.scaleHeight(8);
      panelWidth = GameDialogUi.panelRect[2] - 10;
      panelHeight = buttonHigh * 2 + 10 + 5;
      panelHeight = iconHeight + 10;
      listHeight = ResLayout.resHeightOffset(2477, 0, GameDialogUi.panelRect[5] - panelHeight - 10, 2);
      short[] rect = new short[4];
      rect[0] = (short) LayoutMath.alignEnd(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, buttonWidth);
      rect[1] = (short) AppCore.TextMetrics.alignX(panelHeight, buttonHigh, 2, GameDialogUi.panelRect[4] + 5);
      rect[2] = (short)buttonWidth;
      rect[3] = (short)buttonHigh;
      buildingIds = rect;
      archerRect = new short[]{(short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 20 - buttonWidth * 2), (short)AppCore.TextMetrics.alignX(panelHeight, buttonHigh, 2, GameDialogUi.panelRect[4] + 5), (short)buttonWidth, (short)buttonHigh};
      buttonIds = new short[]{(short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaleWidth(40)), (short)GameDialogUi.bottomY, (short)DrawHelper.scaleWidth(40), (short)DrawHelper.scaleHeight(40)};
      // drawBuildPage draws the same three buttons by their use: level-up (buildingIds, focus 0),
      // removal (archerRect, focus 1) and return (buttonIds, focus 3).
      leftButtonRect = buildingIds;
      middleButtonRect = archerRect;
      wideButtonRect = buttonIds;
      byte slotType = app.ui.CityBattleScreen.getByte(pageOffset2, buildCursor);
      int matchCount = 0;

      for(int i = 0; i < SoldierData.BagConfig.slotTypes.length; ++i) {
         if (slotType == SoldierData.BagConfig.slotTypes[i]) {
            ++matchCount;
         }
      }

      byte[] sortedValues = new byte[matchCount];
      boolean[] taken = new boolean[SoldierData.BagConfig.slotTypes.length];

      // picks the matching slots one by one in ascending rank order
      for(int i = 0; i < sortedValues.length; ++i) {
         int best = -1;

         for(int j = 0; j < SoldierData.BagConfig.slotTypes.length; ++j) {
            if (slotType == SoldierData.BagConfig.slotTypes[j] && !taken[j]) {
               if (best >= 0) {
                  if (SoldierData.BagConfig.slotRanks[best] > SoldierData.BagConfig.slotRanks[j]) {
                     best = j;
                  }
               } else {
                  best = j;
               }
            }
         }

         sortedValues[i] = SoldierData.BagConfig.slotValues[best];
         taken[best] = true;
      }

      buildBytes = sortedValues;
      // the soldier type of each row of "militay", as drawBuildPage reads it
      unitTypes = sortedValues;
      GameData.GameUtil.openTable("militay");
      rect = new short[4];
      rect[0] = (short)(GameDialogUi.panelRect[0] + 5);
      rect[1] = (short)(BaseRes.getResHeight(2477, 0) + GameDialogUi.panelRect[4] + 5 + panelHeight + 5 + 2);
      rect[2] = (short)(GameDialogUi.panelRect[2] - 30);
      rect[3] = (short)listHeight;
      if (app.ui.CityBattleScreen.addList("militay", rect) == 0) {
         for(int i = 0; i < buildBytes.length; ++i) {
            GameData.GameUtil.addEntry("militay", 55);
         }
      }

      barFlag = 0;
   }

   public static void sendSoldierRecruit(long fiefId, int kind, int soldierType, int count, int sendFlag) {
      BaseIO.openDos("soldierRecruit");
      BaseIO.writeLong("soldierRecruit", fiefId);
      BaseIO.writeByte("soldierRecruit", (byte)kind);
      BaseIO.writeShort("soldierRecruit", (short)soldierType);
      BaseIO.writeInt("soldierRecruit", count);
      NetSender.send("soldierRecruit", (byte)sendFlag, "soldierRecruit", "soldierRecruit", (short)4669);
   }

   public static void readBuildResult(String str) {
      byte status = BaseIO.readByte(str);
      BaseIO.readLong(str);
      BaseIO.readByte(str);
      if (status == 0) {
         if (BaseIO.readByte(str) == 0) {
            readGarrison(str);
         } else {
            app.ui.CityBattleScreen.loadSkillConfig(str);
         }

         byte slotCount = BaseIO.readByte(str);

         for(int i = 0; i < slotCount; ++i) {
            long slotId = BaseIO.readLong(str);
            int slotIndex = AwardPanel.findBitIndex(0, slotId);
            if (slotIndex >= 0) {
               byte slotValue = BaseIO.readByte(str);
               AwardPanel.putByteValue(slotIndex, slotValue);
            }
         }
      }

      DrawHelper.pendingFlag = false;
      initLayout(AttackPanel.cityKind);
   }

   public static void initPrisonList() {
      prisonTimer = LayoutHelper.measureLineHeight("prison", 2);
      if (prisonTimer < 60) {
         prisonTimer = 60;
      }

      prisonSoldiers = AwardPanel.findValuesById(selectedId, 1);
      short[] rect = new short[4];
      rect[0] = (short)(btn3Rect[0] + 5);
      rect[1] = (short)(btn3Rect[1] + 5);
      rect[2] = (short)(btn3Rect[2] - 30);
      rect[3] = (short)(btn3Rect[3] - 10);
      if (app.ui.CityBattleScreen.addList("prison", rect) == 0) {
         for(int i = 0; i < prisonSoldiers.length; ++i) {
            GameData.GameUtil.addEntry("prison", prisonTimer);
         }
      }
      // the list's draw (drawPrisonList) reads the captives and the row height under these names
      prisonerIds = prisonSoldiers;
      prisonRowHeight = prisonTimer;

   }

   public static void sendRecruitCancel(long first, long second, long third) {
      BaseIO.openDos("soldierRecruitCancle");
      BaseIO.writeLong("soldierRecruitCancle", first);
      BaseIO.writeLong("soldierRecruitCancle", second);
      BaseIO.writeLong("soldierRecruitCancle", third);
      byte[] data = BaseIO.dos2DataArray("soldierRecruitCancle");
      BaseIO.closeDos("soldierRecruitCancle");
      GameData.GameUtil.sendRequest((short)4674, data);
   }

   public static void sendFiefItemUse(int command, long fiefId, int itemId, int extra) {
      BaseIO.openDos("fiefItemUse");
      BaseIO.writeLong("fiefItemUse", fiefId);
      BaseIO.writeShort("fiefItemUse", (short)itemId);
      if (app.ui.CityBattleScreen.getVersionRes() >= 1430000 && (command == 4610 || command == 4612)) {
         BaseIO.writeShort("fiefItemUse", (short)extra);
      }

      byte[] data = BaseIO.dos2DataArray("fiefItemUse");
      BaseIO.closeDos("fiefItemUse");
      GameData.GameUtil.sendRequest((short)command, data);
   }

   public static void beginSelection(int noIndex, int actionId) {
      lastTechTime = -1L;
      armyLevel = 0;
      BuildPage.noIndex = noIndex;
      BuildPage.actionId = actionId;
      propIds = null;
      buildCost = 0;
      boolean listMissing = app.ui.CityBattleScreen.entryShorts == null;
      if (listMissing) {
         GameData.GameUtil.sendRequest((short)4422, new byte[1]);
      } else {
         propIds = GameData.GameUtil.getPropList(noIndex);
      }

      initPropList();
   }

   public static void readItemResult(String str) {
      byte status = BaseIO.readByte(str);
      if (status == -3) {
         app.ui.CityBattleScreen.loadSkillConfig(str);
         CityData.loadCityData(str);
      } else if (status == -4) {
         app.ui.CityBattleScreen.loadAddressInfo(BaseIO.readLong(str), str);
      } else if (status == 0) {
         SoldierData.BagConfig.loadSlotData(str);
         RoleData.accumA = BaseIO.readLong(str);
         RoleData.accumB = BaseIO.readLong(str);
      }

      SoldierData.BagConfig.loadSlotKeys(str);
      if (status == 0) {
         DrawHelper.pendingFlag = false;
      } else {
         DrawHelper.showMessage(CityBattleScreen.localize(1346, "di_\u63d0\u793a\u53d6\u6d88\u5931\u8d25", null));
      }

      bannerY = 3;
      openBuildingByType();
   }

   public static void sendMoveRequest(long fiefId, int cityId, int moveType, long targetId, String targetName) {
      BaseIO.openDos("fiefMove");
      BaseIO.writeLong("fiefMove", fiefId);
      BaseIO.writeShort("fiefMove", (short)cityId);
      BaseIO.writeByte("fiefMove", (byte)moveType);
      cachedIndex = moveType;
      if (moveType == 0) {
         BaseIO.writeLong("fiefMove", targetId);
      } else {
         BaseIO.writeUTF("fiefMove", targetName);
      }

      RequestSender.send("fiefMove", "fiefMove", (short)4626);
   }

   public static void beginListSelection(short[] propIds, int actionId) {
      lastTechTime = -1L;
      armyLevel = 1;
      BuildPage.actionId = actionId;
      noIndex = -1;
      BuildPage.propIds = propIds;
      buildCost = 0;
      initPropList();
   }

   public static void readRecruitResult(String str) {
      byte status = BaseIO.readByte(str);
      BaseIO.readLong(str);
      int count = BaseIO.readInt(str);

      for(int i = 0; i < count; ++i) {
         SoldierData.BagConfig.loadSlotKeys(str);
      }

      RoleData.accumA = BaseIO.readLong(str);
      RoleData.accumB = BaseIO.readLong(str);
      // the recruit panel, laid out as the recruit was sent, laid out again by the queue this
      // reply brings (its running soldier type's icon sizes the rows)
      if (militaryState == 5) {
         drawRecruitPanel();
      }
      refreshRecruitInfo();
      if (status == 0) {
         DrawHelper.pendingFlag = false;
      } else {
         String message;
         if (status == 1) {
            message = CityBattleScreen.localize(939, "di_\u63d0\u793a\u8d44\u6e90\u4e0d\u8db3", null);
         } else if (status == 2) {
            message = CityBattleScreen.localize(940, "di_\u63d0\u793a\u961f\u5217\u5df2\u6ee11", null);
         } else if (status == 3) {
            message = CityBattleScreen.localize(941, "di_\u63d0\u793a\u5175\u8425\u5df2\u6ee1", null);
         } else if (status == 4) {
            message = CityBattleScreen.localize(942, "di_\u63d0\u793a\u8d85\u65f6", null);
         } else {
            message = CityBattleScreen.localize(943, "di_\u63d0\u793a\u62db\u52df\u5931\u8d25", null);
         }

         DrawHelper.showMessage(message);
      }
   }

   public static void sendMoveableCities(int cityId) {
      BaseIO.openDos("fiefMoveAbleCitys");
      BaseIO.writeLong("fiefMoveAbleCitys", RoleData.sessionId);
      BaseIO.writeShort("fiefMoveAbleCitys", (short)cityId);
      BaseIO.writeLong("fiefMoveAbleCitys", app.ui.CityBattleScreen.itemIds[pageOffset2]);
      byte[] data = BaseIO.dos2DataArray("fiefMoveAbleCitys");
      BaseIO.closeDos("fiefMoveAbleCitys");
      GameData.GameUtil.sendRequest((short)4624, data);
   }

   public static int checkPropUse() {
      gapSmall = screenWidth * 5 / 240;
      panelScale = screenHeight * 5 / 320;
      DrawHelper.scaleWidth(7);
      DrawHelper.scaleHeight(7);
      int scaledGap = screenHeight * 5 / 320;
      short[] icons;
      String[] texts;
      String[] names;
      if (propIds[eventIndex] != 101) {
         if (noIndex == 4 || noIndex == 0 && propIds[eventIndex] != 26 || noIndex == 6 || noIndex == 100 || propIds[eventIndex] == 115) {
            if (propCounts[eventIndex] > 0) {
               icons = new short[]{2943, 3315, 2940, 2938};
               texts = new String[]{"", "", "", ""};
               names = new String[]{buttonNames[1], buttonNames[9], buttonNames[0], buttonNames[2]};
               GameDialogUi.showStatePop(icons, names, texts);
               return -1;
            }

            icons = new short[]{2940, 2938};
            texts = new String[]{"", ""};
            names = new String[]{buttonNames[0], buttonNames[2]};
            GameDialogUi.showStatePop(icons, names, texts);
            return -1;
         }
      }

      if (GameData.GameUtil.getKindOf(propIds[eventIndex]) == 2) {
         if (propIds[eventIndex] != 0 && propIds[eventIndex] != 358 && app.ui.CityBattleScreen.getVersionRes() >= 1430000) {
            if (propCounts[eventIndex] > 0) {
               icons = new short[]{2943, 3315, 2940, 2938};
               texts = new String[]{"", "", "", ""};
               names = new String[]{buttonNames[1], buttonNames[9], buttonNames[0], buttonNames[2]};
               GameDialogUi.showStatePop(icons, names, texts);
               return -1;
            }

            icons = new short[]{2940, 2938};
            texts = new String[]{"", ""};
            names = new String[]{buttonNames[0], buttonNames[2]};
            GameDialogUi.showStatePop(icons, names, texts);
            return -1;
         }
      }

      if (actionId == 25351) {
         if (propCounts[eventIndex] <= 0) {
            DrawHelper.showToast(CityBattleScreen.localize(905, "di_\u63d0\u793a\u9053\u5177\u4e0d\u8db3", null), 1);
            return 1;
         }

         icons = new short[]{2943, 2938};
         texts = new String[]{"", ""};
         names = new String[]{buttonNames[1], buttonNames[2]};
      } else if (propCounts[eventIndex] > 0) {
         short propId = propIds[eventIndex];
         short[] known = GameData.GameUtil.knownIds;
         int length = known.length;
         int i = 0;

         // propId becomes -1 when it is not among the known ids
         while(true) {
            if (i >= length) {
               propId = -1;
               break;
            }

            if (known[i] == propId) {
               break;
            }

            ++i;
         }

         if (propId > 0) {
            icons = new short[]{2943, 3315, 2940, 2938};
            texts = new String[]{"", "", "", ""};
            names = new String[]{buttonNames[1], buttonNames[9], buttonNames[0], buttonNames[2]};
         } else {
            icons = new short[]{2943, 2940, 2938};
            texts = new String[]{"", "", ""};
            names = new String[]{buttonNames[1], buttonNames[0], buttonNames[2]};
         }
      } else {
         icons = new short[]{2940, 2938};
         texts = new String[]{"", ""};
         names = new String[]{buttonNames[0], buttonNames[2]};
      }

      GameDialogUi.showStatePop(icons, names, texts);
      return -1;
   }

   public static void readSpeedResult(String str) {
      byte status = BaseIO.readByte(str);
      if (status == -1) {
         app.ui.CityBattleScreen.loadSkillConfig(str);
         CityData.loadCityData(str);
      } else if (status == -2) {
         app.ui.CityBattleScreen.loadAddressInfo(BaseIO.readLong(str), str);
      } else if (status == 0) {
         SoldierData.BagConfig.loadSlotKeys(str);
         SoldierData.BagConfig.loadSlotData(str);
         byte count = (byte)Math.max(0, BaseIO.readByte(str));
         byte[] dropBytes = new byte[count];
         int[] dropValues = new int[count];

         for(int i = 0; i < count; ++i) {
            dropBytes[i] = BaseIO.readByte(str);
            dropValues[i] = BaseIO.readInt(str);
         }

         app.ui.CityBattleScreen.dropItems[pageOffset2] = dropBytes;
         app.ui.CityBattleScreen.dropCounts[pageOffset2] = dropValues;
      }
      // the reply carries no bag: the props the use took (sendBuildItemUse) are held no more, and
      // the prop list the page stands on counts them so
      if (status == 0 && usedCount > 0) {
         AwardPanel.setValueByKey(usedProp, AwardPanel.sumWeightByKey(usedProp) - usedCount);
         for (int i = 0; propIds != null && i < propIds.length; i++) {
            if (propIds[i] == usedProp) {
               propCounts[i] = AwardPanel.sumWeightByKey(usedProp);
            }
         }
      }
      usedCount = 0;

      if (status == 0) {
         DrawHelper.pendingFlag = false;
      } else {
         DrawHelper.showMessage(CityBattleScreen.localize(699, "di_\u63d0\u793a\u52a0\u901f\u5931\u8d25", null));
      }

      bannerY = 3;
      openBuildingByType();
   }

   public static void readItemList(String str) {
      byte status = BaseIO.readByte(str);
      if (status != 0) {
         maxPage = BaseIO.readShort(str);
         buttonHeight = BaseIO.readShort(str);
         byte count = (byte)Math.max(0, BaseIO.readByte(str));
         cityIds2 = new long[count];
         cityNames = new String[count];
         cityTypes = new String[count];
         buildGrid = new int[count][2];
         taxRates = new byte[count];
         currentPop = new int[count];
         buildingSlots = new int[count];
         buildingFlags = new byte[count][];
         cityGrid = new int[count][];

         for(int i = 0; i < count; ++i) {
            cityIds2[i] = BaseIO.readLong(str);
            cityNames[i] = BaseIO.readUTF(str);
            taxRates[i] = BaseIO.readByte(str);
            cityTypes[i] = BaseIO.readUTF(str);
            buildGrid[i][0] = BaseIO.readInt(str);
            buildGrid[i][1] = BaseIO.readInt(str);
            currentPop[i] = BaseIO.readInt(str);
            buildingSlots[i] = BaseIO.readInt(str);
            int size = Math.max(0, BaseIO.readInt(str));
            buildingFlags[i] = new byte[size];
            cityGrid[i] = new int[size];

            for(int j = 0; j < size; ++j) {
               buildingFlags[i][j] = BaseIO.readByte(str);
               cityGrid[i][j] = BaseIO.readInt(str);
            }
         }

         for(int i = 0; i < count; ++i) {
         }
      }

      DrawHelper.pendingFlag = false;
      app.ui.CityBattleScreen.removeEntry("itemlist");

      for(int i = 0; i < cityIds2.length; ++i) {
         GameData.GameUtil.addEntry("itemlist", rowHeight);
      }

      GameData.GameUtil.chooseItem("itemlist", 0);
   }

   public static void resetSelectionState() {
      resetSelection();
      dataFlag = 0;
   }

   public static void sendTechResearch(long fiefId, int building, int techId, int level, int option, int sendFlag) {
      BaseIO.openDos("techResearch");
      BaseIO.writeLong("techResearch", fiefId);
      BaseIO.writeByte("techResearch", (byte)building);
      BaseIO.writeShort("techResearch", (short)techId);
      BaseIO.writeByte("techResearch", (byte)level);
      BaseIO.writeByte("techResearch", (byte)option);
      NetSender.send("techResearch", (byte)sendFlag, "techResearch", "techResearch", (short)4671);
   }

   /**
    * The reply of sendTechResearch (4671): B status; 0: L copper, L silver left after paying, then
    * the research (readTechInfo); else U the server's reason. Inferred: the tree has no reader of
    * this reply.
    */
   public static void readTechResearchResult(String key) {
      byte status = BaseIO.readByte(key);
      if (status == 0) {
         RoleData.accumA = BaseIO.readLong(key);
         CityBattleScreen.silver = BaseIO.readLong(key);
         readTechInfo(key);
         DrawHelper.pendingFlag = false;
      } else {
         DrawHelper.showMessage(BaseIO.readUTF(key));
      }
   }

   /** Per tech table row, per level (column level - 1): the effect value of the technology (readTechInfo). */
   public static int[][] techEffects = new int[0][];

   /**
    * The technologies and the role's research: the reply of reqTechResearchInfo (4677, which
    * CityBattleScreen.updateTimers sends as a study ends; the server sends it at the game login
    * too). Inferred, as the tree reads it nowhere: the tech table (GameUtil.readTechTable), per
    * row U name and top level x I effect value, then B n, n x (B tech, B state 0 studied now / 2
    * done, B level reached, L fief, L building, L ms left): the research timers the academy's
    * study panel (countLayers) and updateTimers run on.
    */
   public static void readTechInfo(String key) {
      GameUtil.readTechTable(key);
      byte[] ids = GameUtil.techTableIds;
      int top = 0;
      for (int i = 0; i < ids.length; i++) {
         top = Math.max(top, ids[i] + 1);
      }
      // the names are read by tech id (getTechName); the per-level effects by the tech table's row,
      // as its other per-level columns (techEffects, GameUtil.techColumn)
      String[] names = new String[top];
      int[][] effects = new int[ids.length][];
      for (int i = 0; i < ids.length; i++) {
         names[ids[i]] = BaseIO.readUTF(key);
         effects[i] = new int[GameUtil.techMaxLevels[i]];
         for (int k = 0; k < effects[i].length; k++) {
            effects[i][k] = BaseIO.readInt(key);
         }
      }
      valneRen.data.GameData.techNames = names;
      valneRen.data.GameData.techIds = ids;
      techEffects = effects;
      int n = Math.max(0, BaseIO.readByte(key));
      byte[] techs = new byte[n];
      int[] states = new int[n];
      int[] counts = new int[n];
      int[] fiefs = new int[n];
      int[] buildings = new int[n];
      long[] times = new long[n];
      for (int i = 0; i < n; i++) {
         techs[i] = BaseIO.readByte(key);
         states[i] = BaseIO.readByte(key);
         counts[i] = BaseIO.readByte(key);
         fiefs[i] = (int)BaseIO.readLong(key);
         buildings[i] = (int)BaseIO.readLong(key);
         times[i] = PageMain.getCurTime() + BaseIO.readLong(key);
      }
      valneRen.data.GameData.keys = fiefs;
      valneRen.data.GameData.keys2 = buildings;
      valneRen.data.GameData.states = states;
      valneRen.data.GameData.times = times;
      valneRen.data.GameData.dirtyFlags = new boolean[n];
      valneRen.data.GameData.counts = counts;
      valneRen.data.GameData.pendingBytes = techs;
      // the city page's research queue scan reads the timers' techs as bagBytes: the same table
      valneRen.data.BagData.bagBytes = techs;
   }

	public static int buyAmount;

	public static boolean busy;

	public static boolean actionPending;

	public static int maxRecruitCap;

	public static int averageMode; // 平均招募方式：-1 全部平均；-2 空闲平均

	public static int buildCosts[];

	public static int icons[];

	public static short goldPrices2[];

	public static short[]buildCosts2B;

	public static int selectOp;

	public static boolean lockedState;

	public static int promptTime;

	public static int buildAllowed;

	public static byte pending2;

	public static byte selectedType;

	public static byte checkState;

	public static int rowOffset;

	public static byte buildState;

	public static int[]buildTimes2;

	public static short []buildCosts2A;

	public static short[] altCosts;

	public static int historyIndex;

	public static int cacheValue;

	public static int buildCap;

	public static int scrollStep=0;

	public static int buildChoice=0;

	public static int activeFlag=1;

	public static int modeCount=3;

	public static byte adjustMode = (byte)0;

	public static boolean inBuyFlow = false;

	// 按现有资源计算可购买数量上限，最多100
	public static void refreshBuildLimits(){
		// Either currency alone can pay, so the cap is the larger count. For example, 250 primary
		// at price 10 gives 25 and 30 secondary at price 5 gives 6, so the cap is 25. A positive
		// remainTimes[0] of 12 would lower it to 12.
		long v10=goldPrices[0]!=0?(app.ui.CityBattleScreen.gold/goldPrices[0]):0;
		long v11=0;
		if(alternatePrices[0]>0){
			v11=app.ui.CityBattleScreen.silver/alternatePrices[0];
		}
		buildCap=(int)(v10>v11?v10:v11);
		if(remainTimes[0]>0&&remainTimes[0]<buildCap){
			buildCap=remainTimes[0];
		}
		adjustMode=(byte)1;
		if(buildCap>=1){
			if(buildCap>=100){
				buildCap=100;
			}
			if(maxRecruitCap>0){
				buyAmount=maxRecruitCap;
			}else{
				buyAmount=1;
			}
		}else{
			buyAmount=0;
		}
		// the slider's end (drawPanelByMode reads the cap under this name): its drag and keys stop at buildCap
		maxBuyAmount=buildCap;
	}

	// 建筑升级确认
	public static int updateBuildLevel() {
		if(dialogState==0){
			int v7;
			if(GameDialogUi.checkNewsReturn()!=0){
				byte existingBuild=app.ui.CityBattleScreen.getByte(pageOffset2, buildCursor);
				if(app.ui.CityBattleScreen.getCountById(selectedId,existingBuild)!=app.ui.CityBattleScreen.flagAt(pageOffset2,buildCursor)){
					int menuLevelHeight=ButtonUi.CacheManager.getProps("levelbuild1")[7]-ButtonUi.CacheManager.getProps("levelbuild1")[3];
					int v402=ButtonUi.CacheManager.getProps("levelbuild")[7]-ButtonUi.CacheManager.getProps("levelbuild")[3];
					int upState=ButtonUi.CacheManager.updateButton("levelbuild1",(pendingCount2==0)?3:2);
					int downState=ButtonUi.CacheManager.updateButton("levelbuild",(pendingCount2==1)?3:2);
					{
						// pendingCount2 tracks focus: 0 is the levelbuild1 area, 1 is the
						// levelbuild area and 2 is the dialog buttons. An area takes focus only
						// when its props[7] exceeds props[3]. Otherwise focus skips past it.
						if(pendingCount2==0&&upState==2){
							if(v402>0){
								pendingCount2=1;
							}else{
								pendingCount2=2;
								// Input is cleared as focus lands on the dialog, so the same press
								// is not also read by its buttons.
								BaseInput.clearState();
							}
						}else if(pendingCount2==1){
							if(downState==2){
								pendingCount2=2;
								BaseInput.clearState();
							}else if(downState==1){
								if(menuLevelHeight>0){
									pendingCount2=0;
								}
							}
						}else if(pendingCount2==2){
							if(app.ui.CityBattleScreen.getDataIndex("buildlevel")==0){
								if(BaseInput.isSingleKeyPressed(1)){
									if(v402>0){
										pendingCount2=1;
									}else{
										if(menuLevelHeight>0){
											pendingCount2=0;
										}
									}
								}
							}
						}
					}
					if ((BaseInput.isSingleKeyPressed(131072))) {
						CityBattleScreen.setByteValue("buildlevel",0);
					}
					else
					if ((BaseInput.isSingleKeyPressed(262144))) {
						LayoutMath.onRightKey("buildlevel",1,"buildlevel");
					}
					String v3811 = app.ui.CityBattleScreen.handleSlotInput("buildlevel", pendingCount2==2?3:2);

					if ((v3811.endsWith("2")) ) {
						byte v4=(byte) app.ui.CityBattleScreen.getDataIndex("buildlevel");
						if(v4==((int)0)){
							buildAllowed=1;
							// The target level is one above the current level, clamped to the
							// maximum. At level 4 with a maximum of 5 the target is 5.
							int levelBuild4=app.ui.CityBattleScreen.flagAt(pageOffset2,buildCursor)+1;
							int currentLevel=app.ui.CityBattleScreen.getCountById(selectedId,existingBuild);
							if(levelBuild4>currentLevel){
								levelBuild4=currentLevel;
							}
							// an upgrade's shortage is paired with the upgrade-failure text compared below
							upgradeMode = 1;
							String v323=checkBuildCondition(app.ui.CityBattleScreen.getByte(pageOffset2,buildCursor),levelBuild4);
							upgradeMode = 0;
							if(!(v323.equals("yes"))){
								String v1878_1= ResLayout.buildLocalizedPair(302,"di_提示粮食不够",null,new StringBuilder(),814,"di_提示升级失败",null);
								String v1876=CityBattleScreen.localize(201,"di_提示铜钱不足",null);
								String v1877=CityBattleScreen.localize(814,"di_提示升级失败",null);
								String v1878=v1876+v1877;
								// A failed check returns a message rather than "yes". The two
								// resource shortages are told apart by matching the same localized
								// text pairs: copper gives 2 and grain gives 3. Both open the
								// shortage view instead of returning, and any other message is
								// shown as a tip and closes with 0.
								if(v323.equals(v1878)){
									v7=2;
								}else if(v323.equals(v1878_1)){
									v7=3;
								}else{
									ButtonUi.CacheManager.reset("levelbuild");
									ButtonUi.CacheManager.reset("levelbuild1");
									DrawHelper.showTip(v323);
									v7=0;
								}
							}else if (app.ui.CityBattleScreen.countActiveLevels(pageOffset2)<app.ui.CityBattleScreen.getRemainingCount(pageOffset2)) {
								app.ui.CityBattleScreen.removeEntry("buildlevel",true);
								String v444=CityBattleScreen.localize(807,"di_升级",null);
								DrawHelper.showWaiting(v444);
								sendFiefMove(0,selectedId,app.ui.CityBattleScreen.getBlobValue(pageOffset2,buildCursor),
										app.ui.CityBattleScreen.getByte(pageOffset2,buildCursor));
								keepBuildCost(app.ui.CityBattleScreen.getByte(pageOffset2,buildCursor),levelBuild4,1);
								v7=1;
							}else{
								if (app.ui.CityBattleScreen.getCooldownSeconds(pageOffset2,
										0) > 0L) {
									DrawHelper.showTip(CityBattleScreen.localize(738,"di_提示5个队列",null));
								}
								else
								{
									colorIndex=(byte)1;
									String v4432=CityBattleScreen.localize(2101,"di_使用徭役",null);
									promptTime = 20;
									// the box's answer is read by handleBuildPop's state 20 (bannerY), as refreshLevelGrid's
									bannerY = 20;
									DrawHelper.showConfirm(v4432,0);
								}
								v7 = -1;
							}
						}else if(v4==((int)1)){
							app.ui.CityBattleScreen.removeEntry("buildlevel",true);
							ButtonUi.CacheManager.reset("levelbuild");
							ButtonUi.CacheManager.reset("levelbuild1");
							v7=0;
						}else{
							v7=-1;
						}
					}else{
						if ((v3811.endsWith("1"))) {
							pendingCount2=2;
						}
						v7=-1;
					}
				}else{
					DrawHelper.showMessage(CityBattleScreen.localize(812,"di_提示建筑满级",null),1);
					v7=0;
				}
			}else{
				v7=0;
			}
			// Codes 2 and 3 switch to dialogState 1 and return -1. Every other code is returned
			// directly: 0 closed, 1 upgrade sent, -1 still open.
			if(v7==2){
				dialogState=1;
				showResourceShortage(0);
			}else
			{
				if(v7!=3){
					return v7;
				}
				dialogState=1;
				showResourceShortage(1);
			}
		}else if(dialogState==1){
			// The shortage view holds the screen until DrawHelper.pollMessage() answers (0, or 1 for its cancel). After that
			// the level dialog takes input again.
			if(DrawHelper.pollMessage()>=0){
				dialogState=0;
			}
		}
		return -1;
	}

	public static void drawRemoveConfirm() {
		if(actionCode==0){
			GameDialogUi.drawMessageFrameIcon((short)8850);
		}else{
			GameDialogUi.drawMessageFrameIcon(((short) (8854)));
		}
		String []texts={CityBattleScreen.localize(824,"di_说明拆除",null),
				CityBattleScreen.localize(2072,"di_确认彻底",null),
				CityBattleScreen.localize(2152,"di_缺少火药桶",null)};
		DrawHelper.drawFrame(5,GameDialogUi.panelRect[0]+5,GameDialogUi.panelRect[4]+5,GameDialogUi.panelRect[2]-10,GameDialogUi.panelRect[5]-10);
		BasePaint.setColor(5242587);
		{
			// actionCode indexes texts, so it must stay within 0 to 2.
			BasePaint.drawStringRect(texts[actionCode],GameDialogUi.panelRect[0]+10,GameDialogUi.panelRect[4]+10,
					GameDialogUi.panelRect[0]+10,GameDialogUi.panelRect[4]+10,
					GameDialogUi.panelRect[2]-20,GameDialogUi.panelRect[5]-20
			);
		}
		app.ui.CityBattleScreen.drawMenu("removesure",true,true);
	}

	/**
	 * Each array holds exactly one entry for the single item being bought.
	 */
	public static void setupFief(int type,long id,int count,short perCost4,short perCost5){
		selectedProp = type;
		buildIds = new long[]{id};
		remainTimes = new int[]{count};
		goldPrices = new short[]{perCost4};
		alternatePrices = new short[]{perCost5};
		inBuyFlow=false;
		mallState=(byte)2;
		layoutBuyPanel();
		// This reads index 0 of the arrays set above, so it must come after them.
		refreshBuildLimits();
	}

	/**
	 * Returns -1 while open, 0 on cancel, 1 when handed to the item flow and 2 when a removal
	 * request was sent.
	 */
	public static int updateRemoveConfirm(){
		int v7=0;
		if(GameDialogUi.checkNewsReturn()==0){
			return v7;
		}
		{
			if ((BaseInput.isSingleKeyPressed(131072))) {
				CityBattleScreen.setByteValue("removesure",0);
			}
			else
			if ((BaseInput.isSingleKeyPressed(262144))) {
				LayoutMath.onRightKey("removesure",1,"removesure");
			}
		}
		String sel = app.ui.CityBattleScreen.handleSlotInput("removesure",3);
		if ((sel.endsWith("2")) ) {
			byte v4=(byte) app.ui.CityBattleScreen.getDataIndex("removesure");
			if(v4==0){ // 确定
				if(actionCode==0){
					app.ui.CityBattleScreen.removeEntry("removesure",true);
					sendFiefMove(1,selectedId,app.ui.CityBattleScreen.getBlobValue(pageOffset2,buildCursor),
							app.ui.CityBattleScreen.getByte(pageOffset2,buildCursor));
					DrawHelper.showWaiting(CityBattleScreen.localize(822,"di_联网尝试拆除",null));
					return 2;
				}else{
					if(actionCode==1){
						// 联网拆除全部
						short[]firecannoN=GameData.GameUtil.getItemIds(1);

						// With no item ids, the item flow is started and 1 is returned without
						// closing the dialog.
						if(firecannoN==null){
							beginSelection(1,4621);
							return 1;
						}
						int has=AwardPanel.sumWeightByKey(firecannoN[0]);
						if(has>0){
							app.ui.CityBattleScreen.removeEntry("removesure",true);
							long bigId = selectedId;
							long id=app.ui.CityBattleScreen.getSlotItemId(pageOffset2,buildCursor);
							BaseIO.openDos("buildQueueAdd");
							// The two longs are written in this order, first selectedId and then
							// the building id. The 4621 packet carries these two values.
							BaseIO.writeLong("buildQueueAdd",bigId);
							BaseIO.writeLong("buildQueueAdd",id);
							byte data[] = BaseIO.dos2DataArray("buildQueueAdd");
							BaseIO.closeDos("buildQueueAdd");
							GameData.GameUtil.sendRequest((short)4621,data);
							DrawHelper.showWaiting(CityBattleScreen.localize(823,"di_联网拆除全部",null));
							return 2;
						}else{
							// 缺少火药桶
							actionCode=2;
						}
					}else{
						if(actionCode==2){
							app.ui.CityBattleScreen.removeEntry("removesure",true);
							beginSelection(1,4621);
							return 1;
						}
					}
				}
			}else if(v4==1){ // 取消
				app.ui.CityBattleScreen.removeEntry("removesure",true);
				return 0;
			}
		}
		return -1;
	}

	public static void drawRemoveType(){
		GameDialogUi.drawMessageFrameIcon((short)8850);
		{
			DrawHelper.drawFrame(5,GameDialogUi.panelRect[0]+5,GameDialogUi.panelRect[4]+5,GameDialogUi.panelRect[2]-10,
					GameDialogUi.panelRect[5]-15-DrawHelper.getButtonHeight(8)*3);
		}
		app.ui.CityBattleScreen.drawMenu("removetype",true,true);
		BasePaint.setColor(16383799);
		String txt=CityBattleScreen.localize(821,"di_拆除类型",null);

		int ww = BasePaint.getStringWidth(txt);

		int wxInterval=(screenWidth-ww)/2;
		{
			// The caption is centered across the full screen width. Vertically it sits in the
			// middle of the frame, which leaves room for three button heights below it.
			BasePaint.drawString(txt,wxInterval,GameDialogUi.panelRect[4]+(GameDialogUi.panelRect[5]-15-DrawHelper.getButtonHeight(8)*3)/2,0);
		}
	}

	public static void resetSelection(){
		flagBytes = valneRen.data.GameData.techIds;
		// drawStudyPanel lists the same techs as techIds
		techIds = flagBytes;
		// drawStudyPanel draws the building at (buildingSlot, buildingIndex): the fief's index, as pageOffset2
		buildingSlot = pageOffset2;
		// and its place, as openBuildingByType opened it (the fief page's cell, the city page's row)
		buildingIndex = buildCursor;
		activeTech = -1;
		layoutInfoPanel();
	}

	/**
	 * 拆除方式
	 */
	public static int updateRemoveType() {
		if (GameDialogUi.checkNewsReturn() == 0) {
			return 0;
		}
		{
			if ((BaseInput.isSingleKeyPressed(262144))) {
				LayoutMath.onRightKey("removetype", 1, "removetype");
			}
		}
		String sel = app.ui.CityBattleScreen.handleSlotInput("removetype", ((int) (3)));
		if ((sel.endsWith("2"))) {
			byte v4 = (byte) app.ui.CityBattleScreen.getDataIndex("removetype");
			if (v4 == ((int) (0))) {
				showRemoveConfirm(0);
				return 1;
			} else {
				if (v4 == ((int) (1))) {
					showRemoveConfirm(1);
					return 1;
				} else {
					if (v4 == ((int) (2))) {
						return 0;
					}
				}
			}
		}
		return -1;
	}

	public static void drawRecruit() {
		CountryPage.drawInputPanel();
		// The popup is drawn over the input panel only while a confirmation is pending.
		if (actionPending) {
			{
				DrawHelper.drawPopup(8321219);
			}
		}
	}

	public static void layoutCheckHouse() {
		checkState = 1;
		panelWidth = GameDialogUi.panelRect[2] - 10;
		panelHeight = GameDialogUi.panelRect[5] - 10;
		DrawHelper.getButtonHeight(40);
		int v41 = DrawHelper.getButtonWidth(40);
		int v42 = DrawHelper.getButtonWidth(41);
		int v46 = app.ui.CityBattleScreen.flagAt(pageOffset2, buildCursor);
		int v48 = app.ui.CityBattleScreen.getCountById(selectedId,
				app.ui.CityBattleScreen.getByte(pageOffset2, buildCursor));
		int v50 = DrawHelper
				.getImageRes(valneRen.game.GameData.GameUtil.getBuildingIcon(buildTab, 1), 0);
		int v501 = BaseRes.getResHeight(v50, 0);
		listHeight = panelHeight - v501 - 10;
		app.ui.CityBattleScreen.removeEntry("checkhouse", true);
		{

			ButtonUi.CacheManager.createButton("checkhouse_intoFiefinfo", 41, 2871, 2871, "管理封地", v42);
			ButtonUi.CacheManager.createButton("checkhouse_level", 40, 2573, 2573, "", v41);
			ButtonUi.CacheManager.createButton("checkhouse_remove", 40, 2552, 2552, "", v41);
			ButtonUi.CacheManager.createButton("checkhouse_return", 40, 2547, 2547, "", v41);
		}
		// the command group the buttons are added to (removeEntry above dropped it)
		app.ui.CityBattleScreen.addCommand("checkhouse");
		// Buttons are added only while the dialog has none, so a repeated layout does not
		// duplicate them. The level button appears only below the maximum level.
		if (app.ui.CityBattleScreen.getItemCount("checkhouse") == 0) {
			if (v46 < v48) {
				GameData
						.GameUtil
						.addButton("checkhouse", "checkhouse_level", GameDialogUi.panelRect[0], GameDialogUi.bottomY);
			}
			// Tab 0 offers fief management in the middle slot. Every other tab offers removal
			// there.
			if (buildTab == 0) {
				GameData
						.GameUtil
						.addButton("checkhouse", "checkhouse_intoFiefinfo", (screenWidth - v42) / 2, GameDialogUi.bottomY);
			} else {

					GameData
							.GameUtil
							.addButton("checkhouse", "checkhouse_remove", (screenWidth - v41) / 2, GameDialogUi.bottomY);
			}
			GameData
					.GameUtil
					.addButton("checkhouse", "checkhouse_return", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - v41, GameDialogUi.bottomY);
		}

		ButtonUi.CacheManager.reset("buildcheck");
		short button_1[] = new short[4];
		button_1[0] = ((short) (GameDialogUi.panelRect[0] + 5));
		button_1[1] = ((short) (GameDialogUi.panelRect[4] + 15 + v501));
		button_1[2] = ((short) (GameDialogUi.panelRect[2] - 10));
		button_1[3] = ((short) (listHeight));
		ButtonUi.CacheManager.setRect("buildcheck", button_1);
		int v55 = DrawHelper.getTextHeight(
				app.ui.CityBattleScreen.getSkillName(buildTab), GameDialogUi.panelRect[2] - 10);
		// The scroll content is six text lines plus the wrapped description height.
		ButtonUi.CacheManager.setContentSize("buildcheck",
				GameDialogUi.panelRect[2] - 10, (6 * lineHeight) + v55);
		ButtonUi.CacheManager.getProps("buildcheck")[5] = ((int) (0));
	}

	/**
	 * 招募、急招与解散士兵的数量输入及确认
	 */
	public static int countWounded() {
		if (actionPending) {
			String v11 = DrawHelper.getTopDialog();
			String v1251 = DrawHelper.getDialogResult(v11);
			if (v1251.equals(DrawHelper.KEY_OK)) { // 确定
				if (curFief == 0) {
					requestSoldierAverageRecruit(
							selectedId, app.ui.CityBattleScreen.getBlobValue(pageOffset2, buildCursor),
							menuPhase, pointerY, 0);
					DrawHelper.showWaiting(CityBattleScreen.localize(757, "di_联网正在招募", null));
					return 1;
				} else if (curFief == 1) {
					long id = selectedId;
					// This local armyType hides the static field of the same name.
					int armyType = menuPhase;
					int count = pointerY;
					// The disband packet 4651 is a long id, a short unit type and an int count,
					// written in that order.
					BaseIO.openDos("generalWithSoldier");
					BaseIO.writeLong("generalWithSoldier",id);
					BaseIO.writeShort("generalWithSoldier",(short)armyType);
					BaseIO.writeInt("generalWithSoldier",count);

					byte data[] = BaseIO.dos2DataArray("generalWithSoldier");
					BaseIO.closeDos("generalWithSoldier");

					GameData.GameUtil.sendRequest((short)4651,data);
					DrawHelper.showWaiting(CityBattleScreen.localize(790, "di_联网正在解散", null));
					return 1;
				} else if (curFief == 2) { // 急招
					requestSoldierAverageRecruit(
							selectedId, app.ui.CityBattleScreen.getBlobValue(pageOffset2, buildCursor),
							menuPhase, pointerY, 1);
					DrawHelper.showWaiting(CityBattleScreen.localize(757, "di_联网正在招募", null));
					return 1;
				} else if (curFief == 3) {
					return 1;
				}
			} else if (v1251.equals(DrawHelper.KEY_CANCEL)) { // 取消
				// Cancel returns to amount input without leaving the screen.
				actionPending = false;
			} else if (v1251.equals("allaverage")) {
				averageMode = -1;
				// The fourth argument is 1 for the all-average mode and 0 for the idle-average
				// mode. The last one is 0 for recruiting and 1 otherwise.
				sendSoldierRecruit(
						selectedId, menuPhase, pointerY, 1, (byte) (curFief == 0 ? 0 : 1));
				actionPending = false;
				DrawHelper.showWaiting(CityBattleScreen.localize(791, "di_联网平均招募", null));
			} else if (v1251.equals("idleaverge")) {
				averageMode = -2;
				sendSoldierRecruit(
						selectedId, menuPhase, pointerY, 0, (byte) (curFief == 0 ? 0 : 1));
				actionPending = false;
				DrawHelper.showWaiting(CityBattleScreen.localize(791, "di_联网平均招募", null));
			}
			// back on the count box (Cancel, or an average sent): it takes taps and keys again
			if (!actionPending) {
				CountryPage.adjustOpen = true;
			}
		} else {
			long v3 = CountryPage.inputAdjustValue();
			// A result of -100 leaves the screen with 0. Other negative results keep waiting with
			// -1.
			if (v3 == -100) {
				return 0;
			} else if (v3 >= 0) {
				actionPending = true;
				pointerY = (int) v3;

				if (curFief == 0) {
					DrawHelper
							.showChoice(CityBattleScreen.localize(792, "re_提示招募兵种", new String[][]{
											{"数量", pointerY + ""}, {"兵种名", SoldierData.BagConfig.getTypeName(menuPhase)}
									}),
							new String[]{DrawHelper.KEY_OK, "allaverage", "idleaverge", DrawHelper.KEY_CANCEL},
							new short[]{3265, 3270, 3263, DrawHelper.buttonIcons[0]},
							new String[]{CityBattleScreen.localize(793, "di_提示普通招募", null),
									CityBattleScreen.localize(794, "di_提示全部平均", null),
									CityBattleScreen.localize(795, "di_提示空闲平均", null),
									CityBattleScreen.localize(167, "di_按钮返回", null), },
							0);
				} else if (curFief == 1) {
					// A disband amount is clamped to dialogId.
					if (pointerY > dialogId) {
						pointerY = dialogId;
					}
					String v18 = (CityBattleScreen.localize(796, "re_提示确定解散",
							new String[][]{{"数量", pointerY + ""},
								{"兵种名", SoldierData.BagConfig.getTypeName(menuPhase)}}));
					DrawHelper.showConfirm(v18, 0);
					GameData.GameUtil.setButtonState(DrawHelper.currentDialog,1);
				} else if (curFief == 2) {
					String v18 = CityBattleScreen.localize(797, "re_提示确定急招",
							new String[][]{
									{"数量", pointerY + ""}, {"兵种名", "" + SoldierData.BagConfig.getTypeName(menuPhase)}}
					);
					DrawHelper.showChoice(v18, new String[]{DrawHelper.KEY_OK, "allaverage", "idleaverge", DrawHelper.KEY_CANCEL},
							new short[]{3265, 3270, 3263, DrawHelper.buttonIcons[0]},
							new String[]{CityBattleScreen.localize(798, "di_普通急招", null),
									CityBattleScreen.localize(794, "di_提示全部平均", null),
									CityBattleScreen.localize(795, "di_提示空闲平均", null),
									CityBattleScreen.localize(167, "di_按钮返回", null), }, 0);
				} else {
					if (curFief == 3) {
						return 1;
					}
				}
			}
		}
		return -1;
	}

	public static boolean initialized;

	public static int[] layoutRect;

	public static int buildTotal;

	public static int[][] unemployIcons;

	public static short[] actionRects2;

	public static int mallGoodsId;

	public static long lastRefreshTime = -1L;

	public static String currentKey = "";

	public static byte keyTab = 2;

	public static byte keyEnter = -7;

	public static byte keyBackspace = -8;

	/** Whether a page over the shared frame (drawIllu, wider than page 0's panel) or a box was drawn since page 0 was. */
	static boolean illuLaid;

	public static void drawCurrentPage() {
		// back on page 0 from a page over the shared frame, the fief page under the panel is drawn
		// again once: the wider frame leaves nothing beside the panel
		// (and once a message or question box has closed: its shade covers the whole screen; a wait draws none here)
		if (pendingAction != 0 && pendingAction != 9 || DrawHelper.isConfirmShowing()) {
			illuLaid = true;
		} else if (pendingAction == 0 && illuLaid && PageMain.getTempStatus() == 9) {
			illuLaid = false;
			valneRen.data.GameData.drawCity();
		}
		// back from a 黄金不足 box over a page of its own (MailPage2.openRecharge, status 56), or drawn under its
		// recharge page once the unpaid answer has closed (AppConfig.redrawOpener): the box's shade covered the strips too;
		// so too once a message or question box over a page's panel has closed (the heal's 提示黄金治愈 取消: its cost box)
		if (DrawHelper.isConfirmShowing()) {
			valneRen.gameHD.AppConfig.boxOver = true;
		} else if (valneRen.gameHD.AppConfig.boxOver && PageMain.getTempStatus() == 9) {
			valneRen.gameHD.AppConfig.boxOver = false;
			valneRen.data.GameData.drawCity();
		}
		GameDialogUi.dispatchPageDraw();
		int page = pendingAction;
		// Pages 0 and 9 draw without the shared overlay.
		if (page != 0 && page != 9) {
			GameDialogUi.drawIllu();
		}
		if (GameDialogUi.pageOpen) {
			// Returning to page 0 closes the open page state.
			if (pendingAction == 0) {
				GameDialogUi.pageOpen = false;
			}
			int offsetX = GameDialogUi.stateOffsets[GameDialogUi.getDrawState()][0];
			int offsetY = GameDialogUi.stateOffsets[GameDialogUi.getDrawState()][1];
			BaseUtil.getScreenW();
			BaseUtil.getScreenH();
			int frameMode = GameDialogUi.counter;
		}
		int current = pendingAction;
		if (current == 0) {
			draw();
		} else if (current == 1) {
			drawBuildList();
		} else if (current == 2) {
			clearLists();
		} else if (current == 3) {
			drawBuildPage();
		} else if (current == 4) {
			GeneralPanel.drawHeroDetail();
		} else if (current == 5) {
			// Page 5 draws only for cursor values 6 and 8. Any other cursor leaves the page body
			// blank.
			int cursor = cursorIndex;
			if (cursor == 6) {
				drawSoldierDetail();
			} else if (cursor == 8) {
				drawRecruit();
			}
		} else if (current == 6) {
			updatePage();
		} else if (current == 7) {
			// Sub-states not listed below draw nothing on page 7.
			int subState = BuildPage.scrollOffset3;
			if (subState == 2) {
				drawRecruit();
			} else if (subState == 4) {
				drawIlluPanel();
			} else if (subState == 6) {
				GameDialogUi.drawStateCompFrame();
			} else if (subState == 8) {
				GameDialogUi.drawMessageFrameIcon((short) 225);
				short[] panel = GameDialogUi.panelRect;
				DrawHelper.drawBox(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
				short[] textPanel = GameDialogUi.panelRect;
				int textX = textPanel[0] + 10;
				int textY = textPanel[4] + 10;
				BasePaint.setColor(13421772);
				String text = BuildPage.pendingText;
				short[] boxPanel = GameDialogUi.panelRect;
				DrawHelper.drawRectText(text, textX, textY, textX, textY, boxPanel[2] - 20, boxPanel[5] - 20, 13421772, 0);
				GameData.GameUtil.playEffect("healSoldier", true, false);
				// Menu state is handled only while busy is set, after the message box has been
				// drawn.
				if (busy) {
					handleMenuState();
				}
			} else if (subState == 1) {
				DrawHelper.fillBackground(8321219);
			} else if (subState == 9) {
				// dismiss-all (dismissType 1, the page's button) opens no popup: its confirm stands
				// over the wounded page itself, not over the shared frame drawIllu laid empty
				if (dismissType == 1) {
					draw();
				}
				DrawHelper.fillBackground(8321219);
			}
		} else if (current == 8) {
			GeneralPanel.drawState();
		} else if (current == 9) {
			AttackPanel.drawPage();
		} else if (current == 10) {
			GameDialogUi.drawIllu();
		} else if (current == 11) {
			// 雇佣佣兵界面
			short[] border = BuildPage.borderPos;
			valneRen.gameHD.IndexMath.drawPanel(border[0], border[1], border[2], border[3], 10612);
			ButtonUi.CacheManager.removeCacheEntry("CMDEmploy");
			GameData.GameUtil.markLabel("EmployLableName");
			StringBuilder builder = new StringBuilder();
			draw.DrawCalls.buildText(724, "di_\u63d0\u793a\u5f53\u524d\u5c01\u5730", null, builder, "\uff1a");
			int fief = BuildPage.pageOffset2;
			// pageOffset2 must be a valid index into buildNames.
			String fiefText = builder.append(app.ui.CityBattleScreen.itemNames[fief]).toString();
			short[] icons = BuildPage.armyIcons;
			// The fief text is right-aligned to the right edge of the armyIcons rectangle.
			int fiefX = icons[0] + icons[2] - BasePaint.getStringWidth(fiefText);
			short fiefY = BuildPage.armyIcons[1];
			valneRen.data.LayoutMath.drawStatus(GameDialogUi.topOffset, 2, fiefY, fiefText, fiefX, 1125928, 10452794, 0);
			// Remaining hire count is 3 minus the number of current deadlines, and 3 when the
			// array is null. For example, one deadline entry shows 2.
			String limitText = deadlines == null
					? CityBattleScreen.localize(2632, "re_\u96c7\u4f63\u4f63\u5175\u4e0a\u9650", new String[][] { { "\u6570\u91cf", "3" } })
					: CityBattleScreen.localize(2632, "re_\u96c7\u4f63\u4f63\u5175\u4e0a\u9650",
							new String[][] { { "\u6570\u91cf", android.support.v13.app.a_2.p("").append(3 - deadlines.length).toString() } });
			int limitLeft = BuildPage.borderPos[0] + 25;
			// The limit text starts after an HD icon and a 5 px gap, measured from 25 px inside
			// the border.
			int limitX = DrawHelper.getButtonWidth(18) + limitLeft + 5;
			short[] frame = BuildPage.borderPos;
			int limitBottom = frame[1] + frame[3] - 15;
			int limitIconHeight = DrawHelper.getButtonHeight(18);
			DrawHelper.drawStringColored(limitText, limitX, limitBottom - (BasePaint.getFontHeight() + limitIconHeight) / 2, 1125928,
					10452794, 0);
			int mode = BuildPage.employMode;
			if (mode == 0) {
				BasePaint.setColor(16777215);
				int[] cost = BuildPage.costTable;
				DrawHelper.drawBox(5, cost[0], cost[1], cost[2], cost[3]);
				int[] amount = BuildPage.amountArray;
				DrawHelper.drawBox(5, amount[0], amount[1], amount[2], amount[3]);
				int titleY = BuildPage.costTable[1] + 5;
				int textHeight = BasePaint.getFontHeight();
				String title = CityBattleScreen.localize(2645, "di_\u9009\u62e9\u96c7\u4f63\u90e8\u961f", null);
				int titleX = BuildPage.costTable[0] + 10;
				BasePaint.setColor(16236620);
				BasePaint.drawString(title, titleX, titleY, 0);
				int[] region = app.ui.CityBattleScreen.getTabIndexArray("E_Left_ListCmd");
				// The caller's clip is saved so it can be restored once the list rows, which are
				// clipped to the list region, are drawn.
				int[] clipRect = BasePaint.getClip();
				BasePaint.setClip(region[0], region[1], region[2], region[3]);
				int itemCount = GameData.GameUtil.countItems("E_Left_ListCmd");
				int itemH;
				// With no items a fixed row height is used. Otherwise the region height is shared
				// equally minus 3 px spacing. For example, 300 split over 3 items gives 97.
				if (itemCount <= 0) {
					itemH = BasePaint.getFontHeight() + 30;
				} else {
					itemH = region[5] / itemCount - 3;
				}
				int listY = region[1] - region[4];
				byte userGrade = valneRen.data.RoleData.grade;
				int iconW = BaseRes.getResWidth(2005, 0);
				int iconH = BaseRes.getResHeight(2005, 0);
				int levelTextW = BasePaint.getStringWidth(":999");
				BasePaint.setColor(6280918);
				for (int i = 0; i < itemCount; i++) {
					int offset = app.ui.CityBattleScreen.getSlotOffset("E_Left_ListCmd", i);
					int rowX = region[0];
					int rowY = listY + offset;
					DrawHelper.drawBox(5, rowX, rowY, region[2], itemH);
					// Rows above the player's grade show a locked prompt with the required level
					// instead of the cost. pendingData, fiefSlots and buildCosts must each be at
					// least itemCount long.
					if (pendingData[i] > userGrade) {
						String text = CityBattleScreen.localize(2646, "re_\u63d0\u793a\u541b\u4e3b\u5f00\u653e\u7b49\u7ea7",
								new String[][] { { "\u7b49\u7ea7",
										android.support.v13.app.a_2.p("").append(pendingData[i]).toString() } });
						ButtonUi.CacheManager.drawButtonText(android.support.v13.app.a_2.e("EMPLOY_", i), text, region[0],
								AppCore.TextMetrics.alignX(itemH, textHeight, 2, rowY), region[2],
								BasePaint.getStringWidth(text) > region[2], 6280918);
					} else if (LoginScreen.isSpecialChannel()) {
						String[][] replacements = new String[1][];
						String[] replacement = new String[2];
						replacement[0] = "\u7b49\u7ea7";
						replacement[1] = android.support.v13.app.a_2.p("").append(fiefSlots[i]).toString();
						replacements[0] = replacement;
						String text1 = CityBattleScreen.localize(2647, "re_\u4f63\u5175\u7b49\u7ea7", replacements);
						int textX = region[0] + 5;
						int drawY = AppCore.TextMetrics.alignX(itemH, textHeight, 2, rowY);
						BasePaint.drawString(text1, textX, drawY - 10, 0);
						BaseRes.drawPng(2005, region[0] + 5, (itemH - iconH) / 2 + rowY + 10, 0);
						String costText = android.support.v13.app.a_2.m(new StringBuilder(), buildCosts[i], "");
						int costX = region[0] + 5;
						BasePaint.drawString(costText, BaseRes.getResWidth(2005, 0) + costX, drawY + 10, 0);
					} else {
						int drawY = android.support.v13.app.a_2.b(itemH, textHeight, 2, rowY,
								CityBattleScreen.localize(2647, "re_\u4f63\u5175\u7b49\u7ea7",
										new String[][] { { "\u7b49\u7ea7",
												android.support.v13.app.a_2.p("").append(fiefSlots[i]).toString() } }),
								region[0] + 5, 0);
						BasePaint.drawString(android.support.v13.app.a_2.m(TextUtil.buildItemLine(itemH, iconH, 2, rowY, 2005,
								region[0] + region[2] - 5 - levelTextW - iconW, 0), buildCosts[i], ""),
								region[0] + region[2] - 5 - (BasePaint.getStringWidth("" + buildCosts[i]) + levelTextW) / 2, drawY, 0);
					}
					// The selected row gets a frame that extends 3 px beyond the row on every
					// side.
					if (BuildPage.unitSlotMask == i) {
						int frameX = region[0] - 3;
						rowY -= 3;
						DrawHelper.drawBox(3, frameX, rowY, region[2] + 6, itemH + 6);
					}
				}
				// The saved clip must be restored before the gold area is drawn, or that area
				// would be clipped to the list region.
				BasePaint.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
				long gold = app.ui.CityBattleScreen.gold;
				int goldIconW = BaseRes.getResWidth(10374, 0);
				int goldW = BasePaint.getStringWidth("  " + gold) + goldIconW;
				int[] goldIconRect = BuildPage.costTable;
				int goldIconLeft = goldIconRect[0];
				BaseRes.drawPng(10374, AppCore.TextMetrics.alignX(goldIconRect[2], goldW, 2, goldIconLeft),
						goldIconRect[1] + goldIconRect[3] - 5 - (BaseRes.getResHeight(10374, 0) + textHeight) / 2, 0);
				int[] goldBarRect = BuildPage.costTable;
				int goldBarLeft = goldBarRect[0];
				DrawHelper.drawPanel(4,
						valneRen.data.LayoutMath.shiftedOffset(goldBarRect[2], goldW, 2, goldBarLeft, goldIconW),
						goldBarRect[1] + goldBarRect[3] - 5 - textHeight - 5, BasePaint.getStringWidth("    " + gold), textHeight + 10);
				String goldText = "" + gold;
				int[] goldTextRect = BuildPage.costTable;
				int goldTextLeft = goldTextRect[0];
				int goldX = valneRen.data.LayoutMath.shiftedOffset(goldTextRect[2], goldW, 2, goldTextLeft, goldIconW);
				int textX = BasePaint.getStringWidth("  ") + goldX;
				int[] goldRowRect = BuildPage.costTable;
				int bg1Y = valneRen.data.LayoutMath.remainingSpace(goldRowRect[1], goldRowRect[3], 5, textHeight);
				// Gold is drawn white when it covers the selected unit's cost and red otherwise.
				// unitSlotMask indexes buildCosts here with no bounds check, so it must hold a
				// valid row whenever mode 0 draws.
				BasePaint.setColor(gold >= buildCosts[BuildPage.unitSlotMask] ? 16777215 : 16711680);
				BasePaint.drawString(goldText, textX, bg1Y, 0);
				DrawHelper.getButtonWidth(2);
				int amountH = DrawHelper.getButtonHeight(2);
				int[] unitArea = BuildPage.amountArray;
				int drawX = unitArea[0] + 10;
				int drawY = unitArea[1] + 10;
				int unitIconW = BaseRes.getResWidth(9005, 0);
				int unitIconH = BaseRes.getResHeight(9005, 0);
				int rowH = BasePaint.getFontHeight() + 6;
				// The height left after the title row, icon and bar is spread over 6 gaps around
				// the 5 text rows.
				int yDelta = (PaintSteps.remainingHeight(listHeight2, rowH, unitIconH, amountH) - textHeight * 5 - 5) / 6;
				int unitsPerSlot = ButtonUi.CacheManager.getCacheCount("E_Right_CMD");
				if (unitsPerSlot <= 0) {
					String emptyText = CityBattleScreen.localize(2648, "di_\u4f63\u5175\u5168\u90e8\u96c7\u4f63\u7b49\u5f85\u5237\u65b0", null);
					int[] emptyArea = BuildPage.amountArray;
					int emptyX = emptyArea[0] + 5;
					AppCore.TextMetrics.drawLabel(emptyArea[1], 5, 16777215, emptyText, emptyX, 0);
				} else {
					for (int i = 0; i < 3; i++) {
						int slotIdx = valneRen.data.DrawMath.stride(buildProgress, -1, 3, i);
						// Slots past the cached count draw nothing and do not advance drawX, so
						// the filled slots stay packed to the left.
						if (i < unitsPerSlot) {
							DrawHelper.drawBox(5, drawX, drawY, BuildPage.buildTabIndex, listHeight2);
							int[][][] levelGrid = buildingLevelGrid;
							int slotStep;
							// The grid, its selected row and the slot cell may each be missing. In
							// that case only the empty box is drawn, but the column still
							// advances.
							if (levelGrid != null) {
								int selected = BuildPage.unitSlotMask;
								if (levelGrid[selected] != null && slotIdx < levelGrid[selected].length
										&& levelGrid[selected][slotIdx] != null) {
									DrawHelper.drawBox(1, drawX, drawY, BuildPage.buildTabIndex, rowH);
									String unitTitle = CityBattleScreen.localize(2649, "re_\u4f63\u5175\u90e8\u961f",
											new String[][] { { "\u90e8\u961f", textGrid[BuildPage.unitSlotMask][slotIdx][0] } });
									int titleX2 = AppCore.TextMetrics.alignX(unitTitle, BuildPage.buildTabIndex, 2, drawX);
									BasePaint.setColor(16236620);
									BasePaint.drawString(unitTitle, titleX2, drawY + 3, 0);
									BasePaint.setColor(11382189);
									int iconY = rowH + yDelta + drawY;
									BaseRes.drawPng(9005, (BuildPage.buildTabIndex - unitIconW) / 2 + drawX, iconY, 0);
									BaseRes.drawPng(buildingLevelGrid[BuildPage.unitSlotMask][slotIdx][0],
											valneRen.data.LayoutMath.shiftedOffset(BuildPage.buildTabIndex, unitIconW, 2, drawX, 5),
											iconY + 5, 0);
									int levelValue = gridCells[BuildPage.unitSlotMask][slotIdx][0];
									CityBattleScreen.localize(1586, "di_\u7ea7", null);
									int attrTop = unitIconH + yDelta + iconY;
									int stringWidth = BasePaint.getStringWidth(" : ");
									int labelY;
									String valueText;
									int valueX;
									// The increment draws the value centred in a "2222"-wide field
									// and returns the next attr. valueText and valueX must
									// therefore be assigned in the body before it runs.
									for (int attr = 0; attr < textGrid[BuildPage.unitSlotMask][slotIdx].length; attr = PaintSteps
											.drawCenteredAndNext(valueText, BasePaint.getStringWidth("2222"), 2, valueX, valueText,
													labelY, 0, attr, 1)) {
										int colonX = AppCore.TextMetrics.alignX(BuildPage.buildTabIndex, stringWidth, 2, drawX);
										// Each attribute row steps down by one text height plus
										// yDelta.
										labelY = (textHeight + yDelta) * attr + attrTop;
										BasePaint.drawString(" : ", colonX, labelY, 0);
										String attrName = SoldierData.BagConfig.getItemTypeName(cityFlags[BuildPage.unitSlotMask][slotIdx][attr]);
										BasePaint.drawString(attrName,
												AppCore.TextMetrics.alignX(BuildPage.buildTabIndex, stringWidth, 2, drawX)
														- BasePaint.getStringWidth(attrName),
												labelY, 0);
										valueText = "" + (int) tileLayers[BuildPage.unitSlotMask][slotIdx][attr];
										valueX = android.support.v13.app.a_2.A(BuildPage.buildTabIndex, stringWidth, 2, drawX);
									}
									slotStep = BuildPage.buildTabIndex;
								} else {
									slotStep = BuildPage.buildTabIndex;
								}
							} else {
								slotStep = BuildPage.buildTabIndex;
							}
							// Each slot advances by its width plus a 10 px gap.
							slotStep += 10;
							drawX = slotStep + drawX;
						}
					}
				}
				ButtonUi.CacheManager.removeCacheEntry("E_Right_CMD");
				ButtonUi.CacheManager.removeCacheEntry("E_Right_Refresh_CMD");
				int pressed = -1;
				String pendingButton = ButtonUi.CacheManager.pendingButton;
				// A pressed index is read only while the pending button is the refresh group.
				// Index 1 is the left arrow and index 3 the right one.
				if (pendingButton != null && pendingButton.equals("E_Right_Refresh_CMD")) {
					pressed = ButtonUi.CacheManager.pressedIndex;
				}
				int prevX = ButtonUi.CacheManager.cacheX("E_Right_Refresh_CMD", "E_Right_Refresh_CMD1");
				int prevY = ButtonUi.CacheManager.cacheY("E_Right_Refresh_CMD", "E_Right_Refresh_CMD1");
				BaseRes.drawPng(pressed == 1 ? 10251 : 10250, prevX, prevY, 2);
				BaseRes.drawPng(pressed == 3 ? 10251 : 10250, ButtonUi.CacheManager.cacheX("E_Right_Refresh_CMD", "E_Right_Refresh_CMD3"),
						prevY, 0);
				GameDialogUi.drawPageIndicator(
						ButtonUi.CacheManager.cacheX("E_Right_Refresh_CMD", "E_Right_Refresh_CMD2") + GameDialogUi.pageBoxWidth() / 2, prevY,
						buildProgress, buildTotal);
				long[] cooldowns = cooldownMs;
				// Skipped when no cooldowns are loaded or the selected row has no entry.
				if (cooldowns != null && BuildPage.unitSlotMask < cooldowns.length) {
					int[] timerArea = BuildPage.amountArray;
					int timerX = TextUtil.alignRight("99:99:99",
							timerArea[0] + timerArea[2] - 10 - DrawHelper.getButtonWidth(2), -10);
					int[] timerRow = BuildPage.amountArray;
					int bottomBarX = timerRow[1] + timerRow[3] - 5;
					int bottomBarH = DrawHelper.getButtonHeight(2);
					// The text is vertically centred against the bar height, measured up from 5 px
					// above the area's bottom.
					int timerY = bottomBarX - (BasePaint.getFontHeight() + bottomBarH) / 2;
					// Remaining cooldown in seconds is the cooldown minus the time elapsed since
					// hiring started. For example, a 600000 ms cooldown started 120000 ms ago
					// shows 480 s.
					BasePaint.drawString(DrawHelper.formatTime(
							(cooldownMs[BuildPage.unitSlotMask] - (BaseUtil.getCurTime() - employStartTimes[BuildPage.unitSlotMask]))
									/ 1000L),
							timerX, timerY, 0);
				}
			} else if (mode == 1) {
				int col = cityIndexes[0];
				int unitIconH = BaseRes.getResHeight(9005, 0);
				int barH = DrawHelper.getButtonHeight(2);
				int barW = DrawHelper.getButtonWidth(2);
				int slotCount = ButtonUi.CacheManager.getCacheCount("EM_UNEMPLOY");
				for (int slot = 0; slot < 3; slot++) {
					int[] area = cityIndexes;
					int slotY = area[1] + 10;
					DrawHelper.drawBox(5, col, slotY, slotWidth, area[3] - 20);
					// Unlike mode 0, an empty slot still gets its box and still advances the
					// column, so all three positions stay fixed.
					if (slot >= slotCount) {
						col = slotWidth + 10 + col;
					} else {
						long[] hired = deadlines;
						int slotStep;
						if (hired != null && slot < hired.length) {
							BasePaint.setColor(16777215);
							DrawHelper.drawBox(1, col, slotY, slotWidth, BasePaint.getFontHeight() + 10);
							String unitName = CityBattleScreen.localize(2649, "re_\u4f63\u5175\u90e8\u961f",
									new String[][] { { "\u90e8\u961f", unemployNames[slot][0] } });
							int nameX = AppCore.TextMetrics.alignX(unitName, slotWidth, 2, col);
							BasePaint.setColor(16236620);
							BasePaint.drawString(unitName, nameX, slotY + 5, 0);
							BasePaint.setColor(16777215);
							int headerBottom = BasePaint.getFontHeight() + 10 + slotY;
							// The leftover slot height is split into 7 equal gaps between the
							// header, the icon and the attribute rows.
							int rowGap = (AppCore.TextMetrics.computeBoxHeight(5,
									cityIndexes[3] - 20 - unitIconH - DrawHelper.getButtonHeight(2))
									- BasePaint.getFontHeight() - 10) / 7;
							int iconY = headerBottom + rowGap;
							BaseRes.drawPng(9005, (slotWidth - BaseRes.getResWidth(9005, 0)) / 2 + col, iconY, 0);
							int[][] icons2 = unemployIcons;
							int iconId = icons2[slot][0];
							int iconAreaW = slotWidth;
							BaseRes.drawPng(iconId, valneRen.data.DrawMath.alignRes(icons2[slot][0], 0, iconAreaW, 2, col),
									iconY + 5, 0);
							int labelY = rowGap + unitIconH + iconY;
							BasePaint.setColor(11382189);
							int stringWidth = BasePaint.getStringWidth(" : ");
							for (int attr = 0; attr < buildingStates[slot].length; attr++) {
								BasePaint.drawString(" : ", (slotWidth - stringWidth) / 2 + col, labelY, 0);
								String attrName = SoldierData.BagConfig.getItemTypeName(buildingStates[slot][attr]);
								BasePaint.drawString(attrName,
										AppCore.TextMetrics.alignX(slotWidth, stringWidth, 2, col) - BasePaint.getStringWidth(attrName),
										labelY, 0);
								String valueText = "" + (int) buttonRects3[slot][attr];
								int valueX = android.support.v13.app.a_2.A(slotWidth, stringWidth, 2, col);
								BasePaint.drawString(valueText,
										(BasePaint.getStringWidth("2222") - BasePaint.getStringWidth(valueText)) / 2 + valueX,
										labelY, 0);
								labelY += BasePaint.getFontHeight() + rowGap;
							}
							int[] barArea = cityIndexes;
							DrawHelper.drawBox(5, col, valneRen.data.LayoutMath.alignEnd(barArea[1], barArea[3], -10, barH),
									slotWidth - barW, barH);
							// Remaining time in seconds is the dialog time plus the cooldown minus
							// now. It is negative once the deadline has passed.
							String timeText = DrawHelper.formatTime((dialogTimes[slot] + employCooldowns[slot] - BaseUtil.getCurTime()) / 1000L);
							int timeX = AppCore.TextMetrics.alignX(timeText, slotWidth - barW, 2, col);
							int[] timeArea = cityIndexes;
							BasePaint.drawString(timeText, timeX,
									timeArea[1] + timeArea[3] - 10 - (BasePaint.getFontHeight() + barH) / 2, 0);
							byte[] flags = byteFlags;
							// Only flag values 0 and 1 draw a corner badge. Any other value draws
							// none.
							if (flags[slot] == 0) {
								BaseRes.drawPng(10652, slotWidth + col - BaseRes.getResWidth(10652, 0), cityIndexes[1] + 10, 0);
							} else if (flags[slot] == 1) {
								BaseRes.drawPng(10651, slotWidth + col - BaseRes.getResWidth(10651, 0), cityIndexes[1] + 10, 0);
							}
							slotStep = slotWidth;
						} else {
							slotStep = slotWidth;
						}
						slotStep += 10;
						col = slotStep + col;
					}
				}
				ButtonUi.CacheManager.removeCacheEntry("EM_UNEMPLOY");
			}
			// The illustration is drawn on top when the active tab equals activeFlag, which is 1
			// unless changed.
			if (BuildPage.activeTab == activeFlag) {
				GameDialogUi.drawIllu();
			}
			// The background is dimmed while any refresh, dismiss or confirm step is pending.
			if (pendingRefresh || dismissPending || confirmPending2) {
				DrawHelper.fillBackground(8321219);
			}
		} else if (current == 12) {
			valneRen.data.GameDataView.refreshGameData();
		}
		// On page 9 the attack panel's mode dispatch runs before the dim fill.
		if (DrawHelper.pendingRedraw) {
			if (pendingAction == 9) {
				AttackPanel.dispatchMode();
			}
			DrawHelper.fillBackground(8321219);
		}
	}

	/**
	 * Sends the goods request for one mall item and clears the cached goods ids until a reply
	 * arrives.
	 */
	public static void requestMallGoods(int goodsId) {
		// The recruit cap is reset to -1 before the request goes out.
		maxRecruitCap = -1;
		BuildPage.mallGoodsId = goodsId;
		// the purchase page (layoutBuyPanel, drawPanelByMode) names the item by selectedProp
		selectedProp = goodsId;
		BaseIO.openDos("reqItemMallGoods");
		// goodsId is narrowed to a short, so ids above 32767 wrap when written.
		BaseIO.writeShort("reqItemMallGoods", (short) goodsId);
		// Bytes are taken from the stream before it is closed.
		byte[] data = BaseIO.dos2DataArray("reqItemMallGoods");
		BaseIO.closeDos("reqItemMallGoods");
		GameData.GameUtil.sendRequest((short) 4352, data);
		DrawHelper.showToast(CityBattleScreen.localize(861, "di_\u8054\u7f51\u5546\u54c1\u5217\u8868", null));
		buildIds = null;
		mallState = 1;
	}

    public static int studyCount;

    public static boolean listReady;

    public static int studyIndex;

    public static short[] buyButtonRect;

    public static int[] tipIconPos;

    public static int[] studyTimes;

    public static int[] studyCosts;

    public static short[] bottomY;

    public static short[] propRect;

    public static int[] gailvPanelRect;

    public static short[] bagRect;

    public static int selectedIndex2;

    public static int itemHeight;

    public static int[] queueLevels;

    public static int[] propLimits;

    public static int propTotal;

    public static String propTip;

    public static short propType;

    public static int[] pageIds;

    public static byte pageMode;

    public static long[] endTimes;

    public static byte subTab;

    public static long refreshTime;

    public static byte[] propFlags;

    public static short[] resIds;

    public static int maxBuyAmount;

    public static boolean inPanelDrag = false;

    /**
     * Draws the upgrade panel for the building chosen by flagBytes[selectedIndex2]. It shows the
     * current level's effect, then either the next level's effect with its costs and requirements,
     * or the max-level text twice.
     */
    public static void drawBuildInfo() {
        GameDialogUi.drawMessageFrameIcon((short) 875);
        DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
        app.ui.CityBattleScreen.drawMenu("schoollevel", scrollOffset == 1, false);
        // Index 5 of the cached panel rect is the scroll offset. Content starts that far above the
        // top edge, so scrolled rows slide out under the clip.
        short yOff = ButtonUi.CacheManager.getPanelRect(buildStudyPanelKey)[5];
        int x0 = GameDialogUi.panelRect[0] + 10;
        ButtonUi.CacheManager.drawScrollbar(buildStudyPanelKey, (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2]) - 10, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[5] - 10);
        int y0 = (GameDialogUi.panelRect[4] + 10) - yOff;
        int top = GameDialogUi.panelRect[4] + 10;
        // The caller's clip is saved here and restored on both exits: before the max-level return
        // and at the end of the method.
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
        // Level 0 gives nextLevel 1. The first block then shows the untitled text instead of a
        // current-level effect.
        int nextLevel = GameData.GameUtil.getBuildLevel(flagBytes[selectedIndex2]) + 1;
        int effectKind = GameData.GameUtil.getEffectKind(flagBytes[selectedIndex2]);
        BaseRes.drawPng(957, x0, y0, 0);
        y0 += BaseRes.getResHeight(957, 0);
        BasePaint.setColor(6280918);
        int u;
        if (nextLevel <= 1) {
            // drawStringRect's result plus a 3 px gap becomes the y of the next element.
            u = BasePaint.drawStringRect(CityBattleScreen.localize(2043, "di_标题无", (String[][]) null), x0, y0, x0, top, panelWidth - 20, buttonTop) + 3;
        } else {
            StringBuilder builder = new StringBuilder().append(GameData.GameUtil.getBuildName(flagBytes[selectedIndex2]));
            int level = nextLevel - 1;
            u = BasePaint.drawStringRect(android.support.v13.app.a_2.p(android.support.v13.app.a_2.o(builder,
                    CityBattleScreen.localize(32, "res_将领等级", new String[][]{new String[]{"等级", "" + level}}), ":"))
                    .append(GameData.GameUtil.formatEffect(effectKind, GameData.GameUtil.techColumn(techEffects, flagBytes[selectedIndex2], level))).toString(), x0, y0, x0, top, panelWidth - 20, buttonTop) + 3;
        }
        BaseRes.drawPng(2487, x0, u, 0);
        int s2 = u + BaseRes.getResHeight(2488, 0);
        if (GameData.GameUtil.getBuildLevel(flagBytes[selectedIndex2]) < GameData.GameUtil.getMaxBuildLevel(flagBytes[selectedIndex2])) {
            s2 = BasePaint.drawStringRect(android.support.v13.app.a_2.p(android.support.v13.app.a_2.o(new StringBuilder()
                    .append(GameData.GameUtil.getBuildName(flagBytes[selectedIndex2])),
                    CityBattleScreen.localize(32, "res_将领等级",
                    new String[][]{new String[]{"等级", android.support.v13.app.a_2.d(nextLevel, "")}}), ":"))
                    .append(GameData.GameUtil.formatEffect(effectKind, GameData.GameUtil.techColumn(techEffects, flagBytes[selectedIndex2], nextLevel))).toString(), x0, s2, x0, top, panelWidth - 20, buttonTop) + 3;
            BaseRes.drawPng(958, x0, s2, 0);
            int y02 = s2 + BaseRes.getResHeight(958, 0);
            String[] labels = {AppCore.TextMetrics.appendLocalized(740, "di_需要铜钱", (String[][]) null, new StringBuilder(), ":"),
                    AppCore.TextMetrics.appendLocalized(2442, "di_需要白银", (String[][]) null, new StringBuilder(), ":"),
                    AppCore.TextMetrics.appendLocalized(2800, "di_需要玉石", (String[][]) null, new StringBuilder(), ":"),
                    AppCore.TextMetrics.appendLocalized(741, "di_前提建筑", (String[][]) null, new StringBuilder(), ":"),
                    CityBattleScreen.localize(820, "di_前提科技", (String[][]) null),
                    AppCore.TextMetrics.appendLocalized(778, "di_需要时间", (String[][]) null, new StringBuilder(), ":")};
            // Indices match labels: 0 copper, 1 silver, 2 jade, 3 required building, 4 required
            // tech, 5 build time.
            String[] strArr2 = new String[6];
            strArr2[0] = "" + GameData.GameUtil.getCopperCost(flagBytes[selectedIndex2], nextLevel);
            strArr2[1] = "" + GameData.GameUtil.getSilverCost(flagBytes[selectedIndex2], nextLevel);
            strArr2[2] = "" + GameData.GameUtil.getJadeCost(flagBytes[selectedIndex2], nextLevel);
            strArr2[3] = app.ui.CityBattleScreen.getStringAt(GameData.GameUtil.getRequiredBuilding(flagBytes[selectedIndex2], nextLevel)) + CityBattleScreen.localize(32, "res_将领等级",
                    new String[][]{new String[]{"等级", "" + GameData.GameUtil.getRequiredBuildingLevel(flagBytes[selectedIndex2], nextLevel)}});
            StringBuilder builder = new StringBuilder();
            int techId = GameData.GameUtil.getRequiredTech(flagBytes[selectedIndex2], nextLevel);
            String[] techNames;
            String techName;
            // A negative id, a null tech table or an id past its end leaves techName null. Row 4
            // is drawn only when the required tech level is non-zero.
            if (techId >= 0 && (techNames = valneRen.data.GameData.techNames) != null && techId < techNames.length) {
                techName = techNames[techId];
            } else {
                techName = null;
            }
            strArr2[4] = builder.append(techName).append("")
                    .append(CityBattleScreen.localize(32, "res_将领等级",
                    new String[][]{new String[]{"等级", "" + GameData.GameUtil.getRequiredTechLevel(flagBytes[selectedIndex2], nextLevel)}})).toString();
            strArr2[5] = DrawHelper.formatTime(valneRen.game.GameData.GameUtil.getStudyTime(flagBytes[selectedIndex2], nextLevel));
            for (int row = 0; row < 6; row++) {
                // Costs of zero and missing requirements are skipped; the build time is always shown
                if (row == 0 && !strArr2[row].equals("0") || row == 1 && !strArr2[row].equals("0")
                        || row == 2 && !strArr2[row].equals("0") || row == 3 && GameData.GameUtil.getRequiredBuilding(flagBytes[selectedIndex2], nextLevel) != 0
                        || row == 4 && GameData.GameUtil.getRequiredTechLevel(flagBytes[selectedIndex2], nextLevel) != 0 || row == 5) {
                    BasePaint.drawStringRect(labels[row], x0, y02, x0, top, panelWidth - 20, buttonTop);
                    // The value starts right after its label on the same line. Only the value's
                    // returned y advances the row position.
                    y02 = BasePaint.drawStringRect(strArr2[row], BasePaint.getStringWidth(labels[row]) + x0, y02,
                            BasePaint.getStringWidth(labels[row]) + x0, top, panelWidth - 20, buttonTop);
                }
            }
            // The clip is restored before the hint, so the hint is not limited to the scrolled
            // area.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            BasePaint.setColor(15204202);
            // The copper hint appears only when the next level needs no jade.
            if (GameData.GameUtil.getJadeCost(flagBytes[selectedIndex2], nextLevel) < 1) {
                BasePaint.drawStringRect(CityBattleScreen.localize(809, "di_提示如果铜钱", (String[][]) null), x0, y02, x0, top, panelWidth - 20, buttonTop - 10);
            }
            return;
        }
        // The building is already at its maximum level.
        String z22 = CityBattleScreen.localize(2447, "di_已满级", (String[][]) null);
        int y03 = BasePaint.drawStringRect(z22, x0, s2, x0, top, panelWidth - 20, buttonTop) + 3;
        BaseRes.drawPng(958, x0, y03, 0);
        int s22 = y03 + BaseRes.getResHeight(958, 0);
        BasePaint.drawStringRect(CityBattleScreen.localize(2447, "di_已满级", (String[][]) null), x0, s22, x0, top, panelWidth - 20, buttonTop);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * Lays out the info header, the two header buttons, the bottom button and the scrolling study
     * list inside GameDialogUi.panelRect.
     */
    public static void layoutInfoPanel() {
        int resHeight = BaseRes.getResHeight(DrawHelper.getIconRes(GameData.GameUtil.getEntryIcon(GameData.GameUtil.getListEntry(pageOffset2, buildCursor), 1), 0), 0);
        int xIndent = DrawHelper.scaleWidth(40);
        int yIndent = DrawHelper.scaleHeight(40);
        int a3 = DrawHelper.scaleWidth(8);
        int a4 = DrawHelper.scaleHeight(8);
        int footerHeight = BaseRes.getResHeight(2538, 0);
        panelWidth = GameDialogUi.panelRect[2] - 10;
        // The header height is the entry icon's height plus 6.
        panelHeight = resHeight + 6;
        // The list takes the rest of the dialog. With height 300, an icon of 54 (header 60) and a
        // footer of 30, listHeight = 300 - 60 - 10 - 30 - 10 = 190.
        listHeight = GameDialogUi.panelRect[5] - panelHeight - 10 - footerHeight - 10;
        itemHeight = BasePaint.getFontHeight() * 2;
        // Rows are twice the font height but never under 60: a 20 px font gives 40, which is
        // raised to 60.
        if (itemHeight < 60) {
            itemHeight = 60;
        }
        // drawStudyPanel reads the header and row heights as barHeight and rowHeight
        barHeight = panelHeight;
        rowHeight = itemHeight;
        propRect = new short[]{(short) DrawMath.offsetY(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], a3, -10), (short) AppCore.TextMetrics.alignX(panelHeight, a4, 2, GameDialogUi.panelRect[4] + 5), (short) a3, (short) a4};
        bagRect = new short[]{(short) android.support.v13.app.a_2.a(a3, 2, GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2], -20), (short) AppCore.TextMetrics.alignX(panelHeight, a4, 2, GameDialogUi.panelRect[4] + 5), (short) a3, (short) a4};
        bottomY = new short[]{(short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - xIndent), (short) GameDialogUi.bottomY, (short) xIndent, (short) yIndent};
        // drawStudyPanel draws these three buttons as firstButton, secondButton and backButton, and
        // countLayers takes their taps as buildingIds (focus 0), archerRect (1) and buttonIds (3).
        firstButton = buildingIds = propRect;
        secondButton = archerRect = bagRect;
        backButton = buttonIds = bottomY;
        // The old list is released first so a new layout can create it again with the new rect.
        app.ui.CityBattleScreen.removeEntryByName("itemlist_study");
        short[] sArr = {(short) (GameDialogUi.panelRect[0] + 5), (short) TextUtil2.sumOffsets(GameDialogUi.panelRect[4], panelHeight, 5, footerHeight, 10), (short) (GameDialogUi.panelRect[2] - 30), (short) listHeight};
        // Rows are added only when createList returns 0, one row per flagBytes entry.
        if (app.ui.CityBattleScreen.addList("itemlist_study", sArr) == 0) {
            for (int i2 = 0; i2 < flagBytes.length; i2++) {
                GameData.GameUtil.addListItem("itemlist_study", itemHeight);
            }
        }
        lastKey = (byte) 0;
    }

    public static int getCurrentPageIndex() {
        return updatePropPanel(true);
    }

    /**
     * Dispatches on mallState. 1 draws only the prompt, 0 the item description, 2 the buy-amount
     * editor, 4 the recharge page. Any other value draws nothing.
     */
    public static void drawPanelByMode() {
        byte mode = mallState;
        if (mode == 1) {
            DrawHelper.drawPrompt(8321219);
        } else if (mode == 0) {
            GameDialogUi.drawMessageFrameIcon((short) 2751);
            DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
            int x02 = GameDialogUi.panelRect[0] + 10;
            int y02 = GameDialogUi.panelRect[4] + 10;
            BasePaint.setColor(5242587);
            BasePaint.setColor(16383799);
            BasePaint.drawString(app.ui.CityBattleScreen.getItemName(selectedProp), x02, lineHeight + y02, 0);
            BasePaint.setColor(3328089);
            // The bracketed name label sits on the first line and the item name one lineHeight
            // below it.
            BasePaint.drawString("【" + CityBattleScreen.localize(2134, "di_名称", (String[][]) null) + "】", x02, y02, 0);
            BasePaint.drawString(CityBattleScreen.localize(862, "di_道具说明", (String[][]) null), x02, BasePaint.getFontHeight() * 2 + y02, 0);
            int fontHeight4 = (BasePaint.getFontHeight() * 3) + y02;
            BasePaint.drawStringRect(GameData.GameUtil.getItemDesc(selectedProp) + GameData.GameUtil.getItemDescExtra(selectedProp), x02, fontHeight4, x02, fontHeight4, GameDialogUi.panelRect[2] - 20, GameDialogUi.panelRect[5] - 10);
            app.ui.CityBattleScreen.drawMenu("propdec", true, true);
        } else if (mode == 2) {
            GameDialogUi.drawMessageFrameIcon((short) 8297);
            // A zero or negative maximum would divide by zero, so the slider shows full. For
            // example, buying 3 of a maximum 12 gives 25.
            int max = maxBuyAmount;
            int xx;
            // Slider position as a percentage of the maximum, capped at 100
            if (max <= 0 || (xx = buyAmount * 100 / max) > 100) {
                xx = 100;
            }
            int resHeight = BaseRes.getResHeight(8176, 0);
            int resWidth = BaseRes.getResWidth(8176, 0);
            int x0 = GameDialogUi.panelRect[0] + 5;
            int y0 = GameDialogUi.panelRect[4] + 5;
            DrawHelper.drawFrame(5, x0, y0, panelWidth, panelHeight);
            int custom = panelHeight - listHeight - 5;
            short[] adjustRect = ButtonUi.CacheManager.getPanelRect("buyadjust");
            short s2 = adjustRect[0];
            short s3 = adjustRect[1];
            short s52 = adjustRect[2];
            short s62 = adjustRect[3];
            short s7 = adjustRect[5];
            // When drawScrollbar returns false, the clip width is 20 larger.
            int i2 = s52 + (ButtonUi.CacheManager.drawScrollbar("buyadjust", s2 + s52, s3 + 5, s62 - 10) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(s2, s3, i2, s62);
            int x1 = s2 + 5;
            // Index 5 of the panel rect is the scroll offset, so scrolled content moves up out of
            // the clip.
            int y2 = s3 - s7 + 5;
            short icon = DrawHelper.getIconRes(GameData.GameUtil.getPropIcon(selectedProp), 0);
            int iconHeight = BaseRes.getResHeight(icon, 0);
            int iconWidth = BaseRes.getResWidth(icon, 0);
            BaseRes.drawPng(icon, x1, y2, 0);
            int q2 = LayoutHelper.drawStringAdvance(iconWidth, x1, 5, 8321219, app.ui.CityBattleScreen.getItemName(selectedProp), y2, 0);
            String str = android.support.v13.app.a_2.m(new StringBuilder(), remainTimes[0], "");
            // A negative stock count is shown as the unlimited text instead of a number.
            String str2 = remainTimes[0] < 0 ? CityBattleScreen.localize(866, "di_无限量", (String[][]) null) : str;
            String j2 = AppCore.TextMetrics.appendLocalized(867, "di_库存", (String[][]) null, new StringBuilder(), str2);
            int lh = lineHeight;
            BasePaint.setColor(8321219);
            BasePaint.drawString(j2, q2, y2 + lh, 0);
            int fontHeight;
            // The price row starts below whichever is taller, the icon or two text lines, plus 5
            // px.
            if (iconHeight > lh * 2) {
                fontHeight = y2 + iconHeight;
            } else {
                fontHeight = y2 + lh * 2;
            }
            fontHeight += 5;
            String priceLabel = AppCore.TextMetrics.appendLocalized(868, "di_售价", (String[][]) null, new StringBuilder(), " ");
            short[][] frameRects = DrawHelper.frameRects;
            int a5 = LayoutHelper.textEndX(868, "di_售价", (String[][]) null, DrawHelper.drawLine(6280918, priceLabel, x1, fontHeight, 0), " ", x1);
            // Each price is drawn only when it is above zero. Gold uses icon 2006 and the
            // alternate price icon 2005.
            if (goldPrices[0] > 0) {
                BasePaint.drawString(android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(fontHeight, 5, 2006, a5, 0), goldPrices[0], ""), BaseRes.getResWidth(2006, 0) + a5 + 2, fontHeight, 0);
            }
            if (alternatePrices[0] > 0) {
                // When both prices exist, the alternate one follows the gold price after the "or"
                // text.
                if (goldPrices[0] > 0) {
                    StringBuilder j3 = new StringBuilder();
                    draw.DrawCalls.buildText(868, "di_售价", (String[][]) null, j3, " ");
                    // orX is measured from the label plus gold price text, then past the gold icon
                    // with an 8 px gap.
                    int orX = ResLayout.afterIconX(2006, 0, BasePaint.getStringWidth(j3.append(goldPrices[0]).toString()) + x1, 8);
                    BasePaint.drawString(CityBattleScreen.localize(869, "di_或", (String[][]) null), orX, fontHeight, 0);
                    int silverIconX = LayoutHelper.textEndX(869, "di_或", (String[][]) null, new StringBuilder(), "  ", orX);
                    BaseRes.drawPng(2005, silverIconX, fontHeight + 5, 0);
                    BasePaint.drawString(android.support.v13.app.a_2.m(new StringBuilder(), alternatePrices[0], ""), BaseRes.getResWidth(2005, 0) + 2 + silverIconX, fontHeight, 0);
                } else {
                    BasePaint.drawString(android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(fontHeight, 5, 2005, a5, 0), alternatePrices[0], ""), BaseRes.getResWidth(2006, 0) + a5, fontHeight, 0);
                }
            }
            int fontHeight2 = fontHeight + lh;
            int goldX = LayoutHelper.textEndX(837, "di_现有黄金", (String[][]) null, new StringBuilder(), " ", x1);
            String z2 = CityBattleScreen.localize(837, "di_现有黄金", (String[][]) null);
            BasePaint.setColor(6280918);
            BasePaint.drawString(z2, x1, fontHeight2, 0);
            BaseRes.drawPng(2006, goldX, fontHeight2 + 5, 0);
            BasePaint.setColor(8321219);
            BasePaint.drawString(android.support.v13.app.a_2.n(new StringBuilder(), app.ui.CityBattleScreen.gold, ""), BaseRes.getResWidth(2006, 0) + goldX + 2, fontHeight2, 0);
            int fontHeight3 = fontHeight2 + lh;
            int silverX = LayoutHelper.textEndX(870, "di_现有白银", (String[][]) null, new StringBuilder(), ": ", x1);
            String z22 = CityBattleScreen.localize(870, "di_现有白银", (String[][]) null) + ":";
            BasePaint.setColor(6280918);
            BasePaint.drawString(z22, x1, fontHeight3, 0);
            BaseRes.drawPng(2005, silverX, fontHeight3 + 5, 0);
            BasePaint.setColor(8321219);
            BasePaint.drawString(android.support.v13.app.a_2.n(new StringBuilder(), app.ui.CityBattleScreen.silver, ""), BaseRes.getResWidth(2006, 0) + silverX + 2, fontHeight3, 0);
            BasePaint.setColor(3328089);
            StringBuilder descBuilder = new StringBuilder();
            draw.DrawCalls.buildText(862, "di_道具说明", (String[][]) null, descBuilder, "\n");
            BasePaint.drawStringRect(descBuilder.append(GameData.GameUtil.getItemDesc(selectedProp)).append(GameData.GameUtil.getItemDescExtra(selectedProp)).toString(), x1, fontHeight3 + lh, x1, y0, panelWidth - 20, custom);
            // The clip is restored here because the divider, amount label, slider and buttons lie
            // below the scrolled description area.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            // q3 is the top of the amount row: the content top plus 5, moved down by panelHeight -
            // listHeight.
            int q3 = DrawHelper.contentTop + 5 + panelHeight - listHeight;
            // the row layoutBuyPanel lays the count field in (panelRect[4], not the page panel's
            // contentTop: that put the divider over the description)
            q3 = GameDialogUi.panelRect[4] + 5 + panelHeight - listHeight;
            DrawHelper.drawDivider(x1, q3 - 5, 10, panelWidth - 10, -1, false);
            int z1 = app.ui.CityBattleScreen.handleLocalKey("buyadjust", "buyadjust_inputadjust");
            AppCore.TextMetrics.drawLabel(q3 + 5, 8, 3381657, AppCore.TextMetrics.appendLocalized(863, "di_购买数", (String[][]) null, new StringBuilder(), ":"), z1 - BasePaint.getStringWidth(CityBattleScreen.localize(863, "di_购买数", (String[][]) null) + ":"), 0);
            short[] slider = buyButtonRect;
            // The slider line sits one third of the way down the slider rect.
            int lineY = slider[3] / 3 + slider[1];
            DrawHelper.drawSlider(slider[0], lineY, slider[2], xx, lineY);
            // The knob is centred on the xx percent position by subtracting half its width.
            // Vertically it is centred in the rect, plus 1.
            int knobX = LayoutHelper.scaledOffset(slider[2], xx, 100, slider[0]) - resWidth / 2;
            BaseRes.drawPng(8176, knobX, (slider[3] - resHeight) / 2 + slider[1] + 1, 0);
            // The input box text is set from buyAmount on every draw, so it always shows the
            // current amount.
            ButtonUi.CacheManager.setText("buyadjust_inputadjust", "" + buyAmount);
            app.ui.CityBattleScreen.drawMenu("buyadjust", adjustMode == 1, true);
            String l2 = GameData.GameUtil.getProbabilityInfo(selectedProp);
            // The probability icon appears only when the item has non-empty probability text.
            if (l2 != null && !l2.equals("")) {
                BaseRes.drawPng(12607, tipIconPos[0], tipIconPos[1], 0);
            }
            // Overlays are drawn after the panel so they cover it. The confirm prompt replaces the
            // state frame while confirmPending is set.
            if (inBuyFlow) {
                if (confirmPending) {
                    DrawHelper.drawPrompt(8321219);
                } else {
                    GameDialogUi.drawStateCompFrame();
                }
            }
            // The probability panel is drawn over everything above it. Its text uses l2 from the
            // icon check.
            if (inPanelDrag) {
                int i3 = gailvPanelRect[0];
                int i4 = gailvPanelRect[1];
                int i5 = gailvPanelRect[2];
                int i6 = gailvPanelRect[3];
                DrawHelper.drawFrame(5, i3, i4, i5, i6);
                DrawHelper.drawFrame(22, i3, i4, i5, i6);
                short[] D02 = ButtonUi.CacheManager.getPanelRect("gailvInfoPanel");
                // As with the buy panel, a false return from drawScrollbar widens the text area by
                // 20.
                int i7 = D02[2] + (ButtonUi.CacheManager.drawScrollbar("gailvInfoPanel", (D02[0] + D02[2]) - 12, D02[1] + 5, D02[3] - 10) ? 0 : 20);
                BasePaint.setColor(16777215);
                BasePaint.drawStringRect(l2, D02[0], D02[1] - D02[5], D02[0], D02[1], i7, D02[3]);
            }
            // This prompt is drawn last, so it stays on top of the buy overlays and the
            // probability panel.
            if (DrawHelper.promptVisible) {
                DrawHelper.drawPrompt(8321219);
            }
        } else if (mode == 4) {
            RechargePage.render();
        }
    }

    public static byte registerFlag;

    public static byte[] prisonerFlags;

    public static byte spawnCount;

    public static int indexR;

    public static int rectFlag;

    public static int indexS;

    /**
     * Draws the troop panel in the rectangles computed by initLayout, so initLayout must run
     * first. The header frame is followed by the icon row and then the scrolling "garrison" list.
     * When cityKind is 0, buttons are only highlighted while scrollY is 1. Otherwise they need
     * SupportPanel.busyFlag to be 1.
     */
    public static void drawTroopPanel() {
        int pSX = btn3Rect[0] + 5;
        int pSY = btn3Rect[1] + 5;
        // When this is false, neither the buttons nor any list row is drawn as focused, whatever
        // actionCode2 holds.
        boolean actionEnable = AttackPanel.cityKind == 0 ? scrollY == 1 : SupportPanel.busyFlag == 1;
        int iconHeight = DrawHelper.getImageHeight(48);
        int reHeight = BaseRes.getResHeight(2481, 0);
        BaseRes.drawPng(2481, pSX, pSY, 0);
        pSY += reHeight + 5;
        int m = 5;
        DrawHelper.drawFrame(m, pSX, pSY, panelWidth, panelHeight);
        // City index 5 shows tip 829 with the title name in place of the counts. For cityKind 1
        // this always happens. For other kinds it happens only when selectedId is not in the list.
        // The same test is repeated below for the list area.
        if (AttackPanel.cityKind == 1 && RoleData.findCityIndex() == 5) {
            int align = 2;
            String tip = CityBattleScreen.localize(829, "re_\u63d0\u793a\u6e38\u6c11\u67e5\u770b", new String[][]{new String[]{"\u5b98\u804c", CountryData.getCountryName(RoleData.cityId)}});
            LayoutHelper.drawLineText(panelHeight, align, pSY, 6280918, tip, pSX + 5, 0);
        } else if (RoleData.findCityIndex() == 5 && (AttackPanel.cityKind != 1 && !app.ui.CityBattleScreen.containsId(selectedId))) {
            int align = 2;
            String tip = CityBattleScreen.localize(829, "re_\u63d0\u793a\u6e38\u6c11\u67e5\u770b", new String[][]{new String[]{"\u5b98\u804c", CountryData.getCountryName(RoleData.cityId)}});
            LayoutHelper.drawLineText(panelHeight, align, pSY, 6280918, tip, pSX + 5, 0);
        } else {
            int align = 2;
            int offsetY;
            StringBuilder sb = new StringBuilder();
            draw.DrawCalls.buildText(2195, "di_\u9a7b\u9632\u90e8\u961f", null, sb, "\uff1a");
            String strGarrison = sb.append(armyCount).append("/").append(jumpOffset).toString();
            // Centres the text vertically in the header row. initLayout sets pageOffset to
            // fontHeight + 10, so with a 16 px font the text sits (26 - 16) / 2 = 5 px below pSY.
            offsetY = (pageOffset - BasePaint.getFontHeight()) / 2 + pSY;
            int offsetX = pSX + 5;
            BasePaint.setColor(6280918);
            BasePaint.drawString(strGarrison, offsetX, offsetY, 0);
            // Status 12 adds a centred count and a third button. That button is focus code 3.
            if (PageMain.getStatus() == 12) {
                String strTroops = CityBattleScreen.localize(2767, "\u4f63\u5175\u6570\u91cf", null) + (int) prisonerAttack + "/" + (int) prisonerSpeed;
                int troopsX = btn3Rect[0] + btn3Rect[2] / 2 - 20;
                LayoutHelper.drawLineText(pageOffset - BasePaint.getFontHeight(), align, pSY, 6280918, strTroops, troopsX, 0);
            }
            String strSoldier = CityBattleScreen.localize(830, "di_\u58eb\u5175\u4eba\u6570", null) + keyCode;
            int soldierX = btn3Rect[0] + btn3Rect[2] - 20;
            soldierX -= BasePaint.getStringWidth(strSoldier);
            LayoutHelper.drawLineText(pageOffset - BasePaint.getFontHeight(), align, pSY, 6280918, strSoldier, soldierX, 0);
        }
        // actionCode2 picks the focused control: 0 and 1 are these buttons, 2 is the list, and 3
        // is the status-12 button.
        DrawHelper.drawButton(slotLevels[0], slotLevels[1], 40, slotLevels[2], 2544, actionCode2 == 0 && actionEnable);
        DrawHelper.drawButton(buildingCounts[0], buildingCounts[1], 48, buildingCounts[2], 2581, actionCode2 == 1 && actionEnable);
        if (PageMain.getStatus() == 12) {
            DrawHelper.drawButton(buildNeeds[0], buildNeeds[1], 41, buildNeeds[2], 10624, actionCode2 == 3 && actionEnable);
        }
        // pageOffset equals panelHeight, so this y matches buildingCounts[1] from initLayout. The
        // icon and the button stay on one row only while those two agree.
        pSY += pageOffset + 5;
        BaseRes.drawPng(2482, pSX, pSY + (iconHeight - reHeight) / 2, 0);
        pSY += iconHeight + 5;
        // Maps city levels onto the 0..5 scale of cityCaisheng. 2-3 becomes 2, 4-5 becomes 3, 6-7
        // becomes 4, and 8 becomes 5. Any other value passes through unchanged.
        int secondLevel = CityData.getLevel(SupportPanel.startTime);
        if (secondLevel != 2 && secondLevel != 3) {
            if (secondLevel != 4 && secondLevel != 5) {
                if (secondLevel != 6 && secondLevel != 7) {
                    if (secondLevel == 8) {
                        secondLevel = 5;
                    }
                } else {
                    secondLevel = 4;
                }
            } else {
                secondLevel = 3;
            }
        } else {
            secondLevel = 2;
        }
        RoleData.findCityIndex();
        // Indexed by findCityIndex(), which must therefore be 0..5. Index 0 allows up to level 5,
        // and index 5 allows only level 0.
        int[] cityCaisheng = new int[]{5, 4, 3, 2, 1, 0};
        if (AttackPanel.cityKind == 1 && RoleData.findCityIndex() == 5) {
            DrawHelper.drawFrame(m, pSX, pSY, panelWidth, listHeight);
            String tip = CityBattleScreen.localize(829, "re_\u63d0\u793a\u6e38\u6c11\u67e5\u770b", new String[][]{new String[]{"\u5b98\u804c", CountryData.getCountryName(RoleData.cityId)}});
            AppCore.TextMetrics.drawLabel(pSY, 3, 6280918, tip, pSX + 5, 0);
        } else if (RoleData.findCityIndex() == 5 && (AttackPanel.cityKind != 1 && !app.ui.CityBattleScreen.containsId(selectedId))) {
            DrawHelper.drawFrame(m, pSX, pSY, panelWidth, listHeight);
            String tip = CityBattleScreen.localize(829, "re_\u63d0\u793a\u6e38\u6c11\u67e5\u770b", new String[][]{new String[]{"\u5b98\u804c", CountryData.getCountryName(RoleData.cityId)}});
            AppCore.TextMetrics.drawLabel(pSY, 3, 6280918, tip, pSX + 5, 0);
        } else if (RoleData.name.equals(CityData.getOwnerName(SupportPanel.startTime)) || cityCaisheng[RoleData.findCityIndex()] >= secondLevel || AttackPanel.cityKind != 1 || RoleData.findCityIndex() == 5) {
            int[] garrisonRect = app.ui.CityBattleScreen.getTabIndexArray("garrison");
            int listX = garrisonRect[0];
            int listW = garrisonRect[2];
            int listH = garrisonRect[3];
            int itemY = pSY + 5;
            // When drawItemRect returns false, the list takes the extra 20 px of width.
            if (app.ui.CityBattleScreen.drawItemRect("garrison", listX + listW, itemY, listH - 10)) {
                listW += 0;
            } else {
                listW += 20;
            }
            // The clip is narrowed to the list box and must be restored afterwards (see the end of
            // this branch). Otherwise later drawing would be cut to the list.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, pSY, listW, listH);
            short rowHeight = buildIconId;
            // A null expelIds means the data has not arrived yet, so the waiting tip 53 is shown.
            // An empty array shows tip 831 instead.
            if (expelIds == null) {
                DrawHelper.drawFrame(m, listX, pSY, listW, listH);
                String waitingTip = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                int textY = itemY;
                LayoutHelper.drawColoredStringAt(listX, 5, 8321219, waitingTip, textY, 0);
            } else if (expelIds.length == 0) {
                DrawHelper.drawFrame(m, listX, pSY, listW, listH);
                String noSoldierText = CityBattleScreen.localize(831, "di_\u65e0\u9a7b\u9632\u5c06", null);
                int textY = itemY;
                LayoutHelper.drawColoredStringAt(listX, 5, 8321219, noSoldierText, textY, 0);
            } else {
                DrawHelper.drawFrame(m, listX, pSY, listW, listH);
                // Draws min(offsetList.length, item count) rows. labels, prisonerRanks,
                // prisonerTypes, armyFlags, costArray, prisonerTitles, menuRectD, prisonerDescs
                // and expelIds must each hold at least that many entries.
                for (int i = 0; i < (offsetList.length >= GameData.GameUtil.getItemCount("garrison") ? GameData.GameUtil.getItemCount("garrison") : offsetList.length); ++i) {
                    int rowTop = GameData.GameUtil.getItemY("garrison", i);
                    int scrollTop = garrisonRect[4];
                    // rows outside the visible list area are skipped
                    if (rowTop - garrisonRect[4] >= listHeight + 3 || rowTop - garrisonRect[4] + rowHeight <= 0) {
                        continue;
                    }
                    // Item y is relative to the list, and scrollTop (garrisonRect[4]) is
                    // subtracted to scroll it.
                    int rowY = rowTop + pSY;
                    int frameY = rowY - scrollTop;
                    DrawHelper.drawFrame(m, listX, frameY, listW, rowHeight);
                    // A row is only highlighted when the list itself has focus (code 2).
                    boolean selected = i == activeIndex && actionCode2 == 2 && actionEnable;
                    short iconRes = DrawHelper.getIconRes(offsetList[i], 0);
                    int iconW = BaseRes.getResWidth(iconRes, 0);
                    int iconH = BaseRes.getResHeight(iconRes, 0);
                    int x = listX + 5;
                    int iconY = rowY + 5 - scrollTop;
                    BaseRes.drawPng(iconRes, x, iconY, 0);
                    short rank = prisonerRanks[i];
                    // Only ranks above 0 get an animated sprite, and only when resIdFor gives a
                    // positive resource.
                    if (rank > 0) {
                        int spriteRes = GameDialogUi.resIdFor(rank);
                        if (spriteRes > 0) {
                            int ax = iconW / 2 + x;
                            int ay = iconH / 2 + iconY;
                            // The sprite name ends with the row's id, so every listed entry keeps
                            // its own sprite instance.
                            String feijiang_name = android.support.v13.app.a_2.p("fiefGarrison_guanhuan").append(BuildPage.expelIds[i])
                                    .toString();
                            BaseRes.newSprite(feijiang_name, spriteRes, 0, 0);
                            if (1 == BaseRes.isPlaying(feijiang_name)) {
                                BaseRes.playSprite(feijiang_name, 0, -1);
                            }
                            LayoutMath.drawSprite(feijiang_name, ax, feijiang_name, ay, feijiang_name, feijiang_name, 0);
                        }
                    }
                    String name = labels[i];
                    int nameX = gapSmall + x + iconW;
                    int halfRow = rowHeight / 2;
                    int nameY = LayoutMath.centerTextY(halfRow, 2, frameY);
                    StringBuilder strbuild = DrawHelper.drawTextThen(selected ? 8321219 : GameDialogUi.colors[2], name, nameX, nameY, 0, "(");
                    String[][] levelArgs = new String[1][];
                    String[] levelPair = new String[2];
                    levelPair[0] = "\u7b49\u7ea7";
                    levelPair[1] = android.support.v13.app.a_2.m(new StringBuilder(), prisonerTypes[i], "");
                    levelArgs[0] = levelPair;
                    String text_lv = android.support.v13.app.a_2.o(strbuild,
                            CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7", levelArgs), ")");
                    int levelX = TextUtil.columnX(gapSmall, 2, x, iconW);
                    int lvX = BasePaint.getStringWidth(labels[i]) + levelX;
                    // the level follows the name where it ends: levelX stood half of gapSmall left of nameX, under the name's end
                    lvX = BasePaint.getStringWidth(labels[i]) + nameX;
                    int lvY = LayoutMath.centerTextY(halfRow, 2, frameY);
                    int highlightColor = 16383799;
                    String strTitle = DrawHelper.drawLine(selected ? 16383799 : GameDialogUi.colors[2], text_lv, lvX, lvY, 0)
                            .append(CityBattleScreen.localize(31, "di_\u5e26\u5175", null)).append(SoldierData.BagConfig.getTypeName(armyFlags[i]))
                            .append(costArray[i]).toString();
                    int textX = x + gapSmall + iconW;
                    int titleY = LayoutMath.centerTextY(rowHeight * 3 / 2, 2, frameY);
                    BasePaint.setColor(selected ? 6280918 : GameDialogUi.colors[2]);
                    BasePaint.drawString(strTitle, textX, titleY, 0);
                    String info;
                    // Status 12 shows the prisonerDescs text with 2769 when menuRectD[i] is 1.
                    // Every other row shows the owner title.
                    if (PageMain.getStatus() != 12) {
                        StringBuilder ownerBuilder = new StringBuilder();
                        draw.DrawCalls.buildText(1969, "di_\u6807\u9898\u541b\u4e3b", null, ownerBuilder, "\uff1a");
                        info = ownerBuilder.append(prisonerTitles[i]).toString();
                    } else if (menuRectD[i] == 1) {
                        info = AppCore.TextMetrics.appendLocalized(new StringBuilder(), prisonerDescs[i], 2769, "di_\u7684\u4f63\u5175\u90e8\u961f", null);
                    } else {
                        StringBuilder ownerBuilder = new StringBuilder();
                        draw.DrawCalls.buildText(1969, "di_\u6807\u9898\u541b\u4e3b", null, ownerBuilder, "\uff1a");
                        info = ownerBuilder.append(prisonerTitles[i]).toString();
                    }
                    int textX2 = btn3Rect[2] / 2 + listX;
                    int textY2 = LayoutMath.centerTextY(halfRow, 2, frameY);
                    if (!selected) {
                        highlightColor = GameDialogUi.colors[2];
                    }
                    BasePaint.setColor(highlightColor);
                    BasePaint.drawString(info, textX2, textY2, 0);
                    // The selection frame is grown by 3 px on every side. rowY is not used after
                    // this.
                    if (selected) {
                        rowY -= 3;
                        DrawHelper.drawFrame(3, listX - 3, rowY - scrollTop, listW + 6, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else {
            DrawHelper.drawFrame(m, pSX, pSY, panelWidth, listHeight);
            String tip = CityBattleScreen.localize(828, "di_\u63d0\u793a\u5b98\u804c\u592a\u4f4e", null);
            AppCore.TextMetrics.drawLabel(pSY, 3, 6280918, tip, pSX + 5, 0);
        }
    }

    /**
     * Computes every rectangle used by drawTroopPanel and rebuilds the "garrison" list. It also
     * resets focus to the first button.
     */
    public static void initLayout(int cityKind) {
        AttackPanel.cityKind = (byte) cityKind;
        short[] borderRect = GameDialogUi.computeLayout();
        borderPos = borderRect;
        short[] btn2 = new short[4];
        // btn2 is inset 25 px on each side, and btn3 another 5 px. A 400 px wide border therefore
        // gives btn2 350, btn3 340 and panelWidth 330.
        btn2[0] = (short) (borderRect[0] + 25);
        btn2[1] = (short) (borderRect[1] + GameDialogUi.buttonY);
        btn2[2] = (short) (borderRect[2] - 50);
        btn2[3] = (short) LayoutMath.fitHeight(40, 25, borderRect[3] - GameDialogUi.buttonY);
        btn2Rect = btn2;
        short[] btn3 = new short[4];
        btn3[0] = (short) (btn2[0] + 5);
        btn3[1] = (short) (btn2[1] + GameDialogUi.gapSize + 5);
        btn3[2] = (short) (btn2[2] - 10);
        btn3[3] = (short) (btn2[3] - GameDialogUi.gapSize - 10);
        btn3Rect = btn3;
        // the idle soldier list's bounds, as selectTab lays it out (refreshIdleSoldierList rebuilds it there)
        idleListRect = btn3Rect;
        panelWidth = btn3[2] - 10;
        panelHeight = BasePaint.getFontHeight() + 10;
        // drawTroopPanel uses pageOffset as the header height, so it must equal panelHeight.
        pageOffset = panelHeight;
        int iconSize = DrawHelper.getImageHeight(48);
        int reHeight = AppCore.TextMetrics.alignBelow(2481, 0, btn3Rect[1] + 5, 5);
        int cur_y = DrawActions.sumFour(reHeight, panelHeight, iconSize, 10);
        listHeight = LayoutMath.remainingSpace(btn3Rect[1], btn3Rect[3], 5, cur_y);
        // The list is cleared before it is re-added, so calling this again does not duplicate
        // items.
        app.ui.CityBattleScreen.removeEntry("garrison");
        // removeEntry only empties the rows: the list is dropped for addList to make it anew
        app.ui.CityBattleScreen.removeEntryByName("garrison");
        short[] listBoxRect = new short[4];
        listBoxRect[0] = (short) (btn3Rect[0] + 5);
        listBoxRect[1] = (short) cur_y;
        listBoxRect[2] = (short) (btn3Rect[2] - 30);
        listBoxRect[3] = (short) (listHeight);
        // buildIconId is the row height, 60 px, and drawTroopPanel reads it back as rowHeight.
        buildIconId = 60;
        int addList = app.ui.CityBattleScreen.addList("garrison", listBoxRect);
        // Items are only added when addList returns 0 and the data exists. The city-index-5 test
        // mirrors drawTroopPanel, so hidden lists stay empty.
        if (addList == 0 && expelIds != null && (RoleData.findCityIndex() != 5 || app.ui.CityBattleScreen.containsId(selectedId))) {
            for (int i = 0; i < expelIds.length; ++i) {
                GameData.GameUtil.addItem("garrison", buildIconId);
            }
        }

        int slotSize = DrawHelper.getImageHeight(40);
        slotLevels = new int[4];
        slotLevels[0] = borderRect[0] + 25;
        slotLevels[1] = LayoutMath.alignEnd(borderRect[1], borderRect[3], -15, slotSize);
        slotLevels[2] = DrawHelper.getImageWidth(40);
        slotLevels[3] = slotSize;
        buildingCounts = new int[4];
        buildingCounts[0] = borderRect[0] + borderRect[2] - DrawHelper.getImageWidth(48) - 25 - 10;
        // Repeats the y arithmetic of drawTroopPanel up to the icon row, so this button lines up
        // with image 2482.
        buildingCounts[1] = btn3Rect[1] + 5 + panelHeight + BaseRes.getResHeight(2481, 0) + 5 + 5;
        buildingCounts[2] = DrawHelper.getImageWidth(48);
        buildingCounts[3] = DrawHelper.getImageHeight(48);
        buildNeeds = new int[4];
        buildNeeds[0] = TextUtil.centerButtonX(41, borderRect[2], 2, borderRect[0]);
        buildNeeds[1] = LayoutMath.alignEnd(borderRect[1], borderRect[3], -15, slotSize);
        buildNeeds[2] = DrawHelper.getImageWidth(41);
        buildNeeds[3] = slotSize;
        actionCode2 = 0;
    }

    /**
     * A two-step state machine. Step 0 polls until state 0 opens the market and moves to
     * confirmIndex, or until state 1 ends it. The next step forwards input to MarketPage until it
     * returns 0. The method returns 0 when done and -1 while still running. Nothing here sets
     * scrollOffset2 back to 0.
     */
    public static int handleStateStep() {
        if (scrollOffset2 == 0) {
            int state = DrawHelper.pollState();
            if (state == 0) {
                MarketPage.init();
                MarketPage.resetTab(0);
                scrollOffset2 = confirmIndex;
            } else if (state == 1) {
                return 0;
            }
        } else if (scrollOffset2 == confirmIndex &&
                MarketPage.activateIcon() == 0) {
            return 0;
        }
        return -1;
    }

    /**
     * Draws the info panel set up by showInfoPanel, so hitRect and the "illu" scroll state must
     * already exist. zoneFlag -1 gives an untitled panel.
     */
    public static void drawIlluPanel() {
        if (zoneFlag != -1) {
            GameDialogUi.drawTitlePanelIcon(zoneFlag);
        } else {
            GameDialogUi.drawTitlePanel(null);
        }
        DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
        DrawHelper.drawButton(hitRect[0], hitRect[1], 40, hitRect[2], GeneralPanel.bookGrid[13][0], true);
        ButtonUi.CacheManager.drawScrollBar("illu", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[5] - 20);
        int[] clip = BasePaint.getClip();
        // panelAnchor 1 or 2 shows the scrolled currentTip, and 0 shows the fixed attribute help.
        // Any other value draws only the frame, button and scroll bar.
        if (panelAnchor != 0) {
            if (panelAnchor == 1 ||
                    panelAnchor == 2) {
                int textColor = GameDialogUi.colors[2];
                BasePaint.setColor(textColor);
                short scrollProgress = ButtonUi.CacheManager.getScrollState("illu")[5];
                int textX = 10 + GameDialogUi.panelRect[0];
                // Subtracting the scroll progress moves the text up as the bar is scrolled.
                int textY = 10 + GameDialogUi.panelRect[4] - scrollProgress;
                int textWidth = GameDialogUi.panelRect[2] - 20;
                int textHeight = GameDialogUi.panelRect[5] - 20;
                BasePaint.drawStringRect(currentTip, textX, textY, 10 + GameDialogUi.panelRect[0], 10 + GameDialogUi.panelRect[4], textWidth, textHeight);
            }
        } else {
            BasePaint.setClip(GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
            int[] textClip = BasePaint.getClip();
            int scrollHeight = ButtonUi.CacheManager.getScrollState("illu")[5];
            int textY = GameDialogUi.panelRect[4] + 10 - scrollHeight;
            int iconX = GameDialogUi.panelRect[2] + 10;
            BaseRes.drawPng(2490, iconX, textY, 0);
            textY += BaseRes.getResHeight(2490, 0);
            // drawStringRect returns the y below the drawn text, so each following icon is stacked
            // under the previous paragraph.
            textY = BasePaint.drawStringRect(CityBattleScreen.localize(853, "di_1\u70b9\u6b66\u529b", null), iconX, textY, textClip[0], textClip[1], textClip[2], textClip[3]);
            BaseRes.drawPng(2491, iconX, textY, 0);
            textY += BaseRes.getResHeight(2491, 0);
            textY = BasePaint.drawStringRect(CityBattleScreen.localize(854, "di_1\u70b9\u667a\u529b", null), iconX, textY, textClip[0], textClip[1], textClip[2], textClip[3]);
            BaseRes.drawPng(2489, iconX, textY, 0);
            textY += BaseRes.getResHeight(2489, 0);
            textY = BasePaint.drawStringRect(CityBattleScreen.localize(855, "di_1\u70b9\u7edf\u5e05", null), iconX, textY, textClip[0], textClip[1], textClip[2], textClip[3]);
            BaseRes.drawPng(2493, iconX, textY, 0);
            textY += BaseRes.getResHeight(2493, 0);
            BasePaint.drawStringRect(CityBattleScreen.localize(856, "di_\u8bf4\u660e\u6210\u957f\u503c", null), iconX, textY, textClip[0], textClip[1], textClip[2], textClip[3]);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * Sets up the info panel for drawIlluPanel. This overwrites panelWidth, which the troop panel
     * also uses, until initLayout runs again.
     */
    public static void showInfoPanel(int state, String tip, short style) {
        int tipWidth = DrawHelper.getImageWidth(40);
        int tipHeight = DrawHelper.getImageHeight(40);
        hitRect = new int[4];
        // The button sits at the right edge of the panel, at the dialog's bottom y.
        hitRect[0] = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - tipWidth;
        hitRect[1] = GameDialogUi.bottomY;
        hitRect[2] = tipWidth;
        hitRect[3] = tipHeight;
        panelWidth = DrawHelper.contentWidth - 10;
        ButtonUi.CacheManager.resetScroll("illu");
        short[] scrollRect = new short[]{(short) (5 + GameDialogUi.panelRect[0]), (short) (10 + GameDialogUi.panelRect[4]), (short) (GameDialogUi.panelRect[2] - 10), (short) (GameDialogUi.panelRect[5] - 20)};
        ButtonUi.CacheManager.setScrollRect("illu", scrollRect);
        // A null tip is treated as empty so that measuring and drawing do not fail.
        tip = tip == null ? "" : tip;
        // Measured at the same width (panelWidth - 10) that is given to the scroll content. The
        // scroll range then matches the wrapped text height.
        int height = DrawHelper.measureTextHeight(tip, panelWidth - 10);
        ButtonUi.CacheManager.setContentSize("illu", panelWidth - 10, height);
        panelAnchor = state;
        currentTip = tip;
        zoneFlag = style;
        DrawHelper.infoPanel = true;
    }

    public static int[] cellBounds;

    public static short[][][] levelTable;

    public static int[] slotStates;

    public static int[] slotCounts;

    public static int[] slotKinds;

    public static byte bagIndex;

    public static byte[] woundFlags;

    public static int[] panelRect;

    public static int woundCount;

    /**
     * Indexed by fiefIndex in handleHouseInput. Only seven entries exist, so the panel flag for
     * "choosehouse" must stay within 0..6.
     */
    public static short[] cancelCosts = {1, 2, 3, 4, 5, 6, 8};

    public static int woundCapacity = 1;

    public static byte noAction = -1;

    public static byte leftSoftKey = -6;

    public static byte rightSoftKey = -7;

    // Lays out the slot buttons of the given page, three slots per page.
    public static void drawSlots(int pageNum) {
        long[][] allSlots = hireSlots;
        int mask = unitSlotMask;
        int n = 0;
        if (allSlots != null && mask < allSlots.length && allSlots[mask] != null) {
            n = allSlots[mask].length;
        }
        // Page count at three slots per page, rounded up and never below 1. For example, 7 slots
        // give 3 pages, 6 give 2 and 0 give 1.
        focusIndex = n == 0 ? 1 : n / 3 + (n % 3 == 0 ? 0 : 1);
        if (pageNum < 1) {
            pageNum = 1;
        }
        // buildProgress keeps the current page within 1..focusIndex.
        buildProgress = pageNum > focusIndex ? focusIndex : pageNum;
        // the page indicator shows the page of the pages
        buildTotal = focusIndex;
        int btnW = DrawHelper.getButtonWidth(2);
        int btnH = DrawHelper.getButtonHeight(2);
        // Three equal columns after 40 pixels of spacing: a 10-pixel left margin, two 10-pixel
        // gaps and a 10-pixel right margin. For example, a width of 340 gives columns of 100.
        buildTabIndex = (amountArray[2] - 40) / 3;
        listHeight2 = amountArray[3] - 10 - 5 - 5 - btnH;
        ButtonDrawer.setVisible("E_Right_CMD", true);
        if (ButtonDrawer.getFlag("E_Right_CMD") == 0) {
            int x = amountArray[0] + 10;
            int y = valneRen.data.LayoutMath.remainingSpace(amountArray[1], listHeight2, 5, btnH);
            // Slots left from the start of this page, capped at 3 and floored at 0. For example, 7
            // slots on page 3 give 1 button.
            int count = n - (buildProgress - 1) * 3;
            int maxSlots = 3;
            if (count <= 3) {
                maxSlots = count < 0 ? 0 : count;
            }
            for (int i = 0; i < maxSlots; ++i) {
                String btnId = "E_Right_CMD" + i;
                ButtonDrawer.setFrame(btnId, 2, 10617, 10617);
                // Centres each button inside its column. The x step below then skips one column
                // and one gap.
                ButtonDrawer.setPosition("E_Right_CMD", btnId, (buildTabIndex - btnW) / 2 + x, y);
                x += buildTabIndex + 10;
            }
        }
    }

    public static void onBuildResult(String response) {
        byte type = BaseIO.readByte(response);
        // -1 reloads the skill and city config, and only 0 counts as success. A -1 still ends in
        // the failure message below.
        if (type == -1) {
            app.ui.CityBattleScreen.loadSkillConfig(response);
            valneRen.data.CityData.loadCities(response);
        } else if (type == 0) {
            AwardPanel.loadData(response);
            long slotId = BaseIO.readLong(response);
            int idx = app.ui.CityBattleScreen.indexOfSlot(slotId);
            // The build type and events are read only for a known slot. For an unknown slot the
            // rest of the response is left unread.
            if (idx >= 0) {
                short buildType = BaseIO.readShort(response);
                GameData.cityShorts[idx] = (short) buildType;
                app.ui.CityBattleScreen.loadEvents(idx, response);
            }
        }
        if (type == 0) {
            String msg = draw.DrawCalls.buildText(722, "di_提示粮食增产", null, new StringBuilder(), "25%");
            int buffVal = 0;
            // The boost shown depends on the selected prop: 25% by default, 50% for 103 or 104,
            // 100% for 352. buffVal (0, 1 or 2) picks the matching remaining-time calculation.
            if (propIds[eventIndex] == 103 || propIds[eventIndex] == 104) {
                buffVal = 1;
                msg = draw.DrawCalls.buildText(722, "di_提示粮食增产", null, new StringBuilder(), "50%");
            } else if (propIds[eventIndex] == 352) {
                buffVal = 2;
                msg = draw.DrawCalls.buildText(722, "di_提示粮食增产", null, new StringBuilder(), "100%");
            }
            StringBuilder builder = android.support.v13.app.a_2.q(msg, "\n");
            draw.DrawCalls.buildText(1805, "di_标题剩余时间", null, builder, ":");
            DrawHelper.showError(builder.append(DrawHelper.formatTime(valneRen.game.GameData.GameUtil.getRemainingSeconds2(pageOffset2, buffVal))).append("\n").toString());
        } else {
            DrawHelper.showError(CityBattleScreen.localize(902, "di_提示增产失败", null));
        }
    }

    public static void onRenameResult(String response) {
        byte errorCode = BaseIO.readByte(response);
        String msg = BaseIO.readUTF(response);
        // Codes 0 and 1 reload both slot tables and show the guide message. Any other code reloads
        // only table 1.
        if (errorCode == 0 || errorCode == 1) {
            AwardPanel.loadSlotTables(0, response);
            AwardPanel.loadSlotTables(1, response);
            int guideState = GuideEvents.state;
            GuideEvents.showMessage("获得名将");
        } else {
            AwardPanel.loadSlotTables(1, response);
        }
        // the captive his page tried (GeneralPanel.stallId) is no longer held: he joined (0, now one of
        // the role's own generals), fled home (-8) or was not there (-1); the prison list drops him
        if (errorCode == 0) {
            AwardPanel.moveGeneral(1, 0, GeneralPanel.stallId);
        } else if (errorCode == -8 || errorCode == -1) {
            AwardPanel.dropGeneral(1, GeneralPanel.stallId);
        }
        // A non-empty message from the server is shown as is. Only an empty one is replaced by the
        // text for the error code, and unknown codes get the generic failure text.
        if (msg.equals("")) {
            if (errorCode == -1) {
                msg = CityBattleScreen.localize(930, "di_提示俘虏不在", null);
            } else if (errorCode == -2) {
                msg = CityBattleScreen.localize(1349, "di_提示武将上限", null);
            } else if (errorCode == -3) {
                msg = CityBattleScreen.localize(2275, "di_提示劝降频率过快", null);
            } else if (errorCode == -4) {
                msg = CityBattleScreen.localize(2276, "di_提示营救频率过快", null);
            } else if (errorCode == -5) {
                msg = CityBattleScreen.localize(201, "di_提示铜钱不足", null);
            } else if (errorCode == -6) {
                msg = CityBattleScreen.localize(2098, "di_黄金不足", null);
            } else if (errorCode == -7) {
                msg = CityBattleScreen.localize(2277, "di_提示劝降失败将领没逃", null);
            } else if (errorCode == -8) {
                msg = CityBattleScreen.localize(2278, "di_提示劝降失败将领逃跑", null);
            } else if (errorCode == -9) {
                msg = CityBattleScreen.localize(2279, "di_提示营救失败没有突围", null);
            } else if (errorCode == -10) {
                msg = CityBattleScreen.localize(2280, "di_提示营救失败突围失败", null);
            } else if (errorCode == -11) {
                msg = CityBattleScreen.localize(2281, "di_提示劝降超时", null);
            } else if (errorCode == -20) {
                msg = CityBattleScreen.localize(935, "di_提示已被劝降", null);
            } else {
                msg = CityBattleScreen.localize(2282, "di_提示劝降失败", null);
            }
        }
        // Code 1 succeeds without a dialog.
        if (errorCode != 1) {
            DrawHelper.showDialog(msg, 1);
        }
        UiManager.inProgress = false;
        pendingAction = 0;
        selectTab(pageIndex);
    }

    public static void onDemolishResult(String response) {
        byte result = BaseIO.readByte(response);
        if (result == -1) {
            app.ui.CityBattleScreen.loadSkillConfig(response);
            valneRen.data.CityData.loadCities(response);
        } else if (result == 0 || result == -2) {
            app.ui.CityBattleScreen.loadAddressInfo(BaseIO.readLong(response), response);
            if (result == 0) {
                AwardPanel.loadData(response);
            }
        }
        if (result == 0) {
            UiManager.inProgress = false;
            // the removal's wait (联网尝试拆除) ends with its answer, as the upgrade's does
            DrawHelper.waiting = false;
            updateBuildTabs();
        } else {
            DrawHelper.showError(CityBattleScreen.localize(915, "di_提示拆除失败", null));
        }
    }

    public static int getSelectedIndex() {
        return app.ui.CityBattleScreen.indexOfSlot(selectedId);
    }

    public static void onEmployCancelled(String response) {
        byte errorCode = BaseIO.readByte(response);
        if (errorCode == 0) {
            AwardPanel.loadSlotTables(1, response);
        }
        UiManager.inProgress = false;
        if (errorCode != 0) {
            DrawHelper.showDialog(CityBattleScreen.localize(933, "di_提示释放失败", null), 1);
        } else {
            DrawHelper.showDialog(CityBattleScreen.localize(934, "di_提示释放成功", null), 1);
        }
        UiManager.inProgress = false;
        pendingAction = 0;
        selectTab(pageIndex);
    }

    /**
     * Field order is slot id, item id, target id, extra. itemId is cut to a short on the wire.
     */
    public static void sendBuildItemUse(int command, long slotId, int itemId, long targetId, short extra) {
        BaseIO.openDos("buildItemUse");
        BaseIO.writeLong("buildItemUse", slotId);
        BaseIO.writeShort("buildItemUse", (short) itemId);
        BaseIO.writeLong("buildItemUse", targetId);
        BaseIO.writeShort("buildItemUse", extra);
        byte[] data = BaseIO.dos2DataArray("buildItemUse");
        BaseIO.closeDos("buildItemUse");
        app.ui.CityBattleScreen.registerPending((short) command, data);
        // the props this use takes from the bag, once its reply (readSpeedResult) says done
        usedProp = itemId;
        usedCount = extra;
    }

    static int usedProp, usedCount;

    /**
     * Field order is long id, byte type, short soldier id, int amount. The request goes out under
     * command 4656 with flag as a byte.
     */
    public static void sendGeneralWithSoldier(long generalId, int type, int soldierId, int amount, int flag) {
        BaseIO.openDos("generalWithSoldier");
        BaseIO.writeLong("generalWithSoldier", generalId);
        BaseIO.writeByte("generalWithSoldier", (byte) type);
        BaseIO.writeShort("generalWithSoldier", (short) soldierId);
        BaseIO.writeInt("generalWithSoldier", amount);
        valneRen.data.NetSender.send("generalWithSoldier", (byte) flag, "generalWithSoldier", "generalWithSoldier",
                (short) 4656);
    }

    public static void onHealResult(String data) {
        byte healed = BaseIO.readByte(data);
        boolean troopsUpdated = BaseIO.readBoolean(data);
        // The boolean decides whether the response holds full slot tables or a single record, so
        // it must be read before either.
        if (troopsUpdated) {
            AwardPanel.loadSlotTables(0, data);
        } else {
            PlayerData.loadRecord(0, data);
        }
        UiManager.inProgress = false;
        boolean troopRestored = false;
        // Code 1 shows no dialog, -20 means already persuaded, 0 is a successful rescue, and any
        // other code is a failure.
        if (healed != 1) {
            if (healed == -20) {
                DrawHelper.showDialog(CityBattleScreen.localize(935, "di_提示已被劝降", null), 1);
                // he serves his captor now: he leaves the role's generals (his page sent the rescue)
                AwardPanel.dropGeneral(0, GeneralPanel.stallId);
            } else if (healed == 0) {
                DrawHelper.showDialog(CityBattleScreen.localize(936, "di_提示营救成功", null), 1);
                troopRestored = true;
                // he is home again: free (state 0, as the next login lists him) in the generals list, which
                // showed him captured (state 3); the reply carries no record of him. His page sent the rescue.
                int row = AwardPanel.findBitIndex(0, GeneralPanel.stallId);
                if (row >= 0) {
                    AwardPanel.putByteValue(row, (byte) 0);
                }
            } else {
                DrawHelper.showDialog(CityBattleScreen.localize(937, "di_提示营救失败", null), 1);
            }
        }
        pendingAction = 0;
        MenuFlow.resetFlow((byte) 0);
        if (CityPageFlow.active) {
            if (CityPageFlow.counter == 1) {
                valneRen.gameHD.GeneralManagerPanel.resetCommandState(false);
            } else if (CityPageFlow.counter == 3) {
                valneRen.gameHD.GeneralManagerPage.resetView(false);
            }
        }
        // The guide message is shown only after the menu flow and dialog state are reset, and only
        // on success.
        if (troopRestored) {
            int guideState = GuideEvents.state;
            GuideEvents.showMessage("营救成功");
        }
    }

    public static void onAddQueueResult(String response) {
        byte result = BaseIO.readByte(response);
        if (result == -1) {
            app.ui.CityBattleScreen.loadSkillConfig(response);
            valneRen.data.CityData.loadCities(response);
        } else if (result == 0) {
            AwardPanel.loadData(response);
            long slotId = BaseIO.readLong(response);
            int idx = app.ui.CityBattleScreen.indexOfSlot(slotId);
            if (idx >= 0) {
                // Skips one byte in front of the event data.
                BaseIO.readByte(response);
                app.ui.CityBattleScreen.loadEvents(idx, response);
            }
        }
        if (result == 0) {
            DrawHelper.showMessage(CityBattleScreen.localize(2609, "di_增加建筑列队成功", null) + app.ui.CityBattleScreen.getRemainingCount(pageOffset2) + "\n" + CityBattleScreen.localize(1805, "di_标题剩余时间", null) + ":" + DrawHelper.formatTime(app.ui.CityBattleScreen.getCooldownSeconds(pageOffset2, 0)), 1);
        } else {
            DrawHelper.showError(CityBattleScreen.localize(1339, "di_提示增加失败", null));
        }
    }

    /** The copper or the gold (emptyTime) of the heal sent last, as the cost box showed it: onTreatResult takes it off the HUD. */
    public static long sentHealCopper, sentHealGold;

    public static void onTreatResult(String response) {
        byte result = BaseIO.readByte(response);
        // Two longs are read and discarded to reach the flag byte that tells whether troop data
        // follows.
        BaseIO.readLong(response);
        BaseIO.readLong(response);
        if (BaseIO.readByte(response) == 0) {
            readCityTroops(response);
        }
        // The wound list is refreshed whether or not the treatment succeeded.
        refreshWoundList();
        if (result == 0) {
            UiManager.inProgress = false;
            // the heal's wait (联网治愈伤兵) ends with its answer
            DrawHelper.waiting = false;
            // the heal's reply carries no resources: the price the cost box showed comes off the HUD
            RoleData.accumA -= sentHealCopper;
            app.ui.CityBattleScreen.gold -= sentHealGold;
            app.ui.CityBattleScreen.available = app.ui.CityBattleScreen.gold;
        } else {
            // -1 adds the copper shortage text and -3 the gold shortage text to the failure
            // message. Unknown codes show an empty string.
            DrawHelper.showError(result == -1
                    ? TextJoiner.join(201, "di_提示铜钱不足", null, new StringBuilder(), 929,
                    "di_提示治疗失败", null)
                    : result == -2 ? CityBattleScreen.localize(929, "di_提示治疗失败", null)
                    : result == -3
                    ? TextJoiner.join(2098, "di_黄金不足", null, new StringBuilder(), 929,
                    "di_提示治疗失败", null) : "");
        }
        sentHealCopper = sentHealGold = 0;
    }

    public static void sendEmployCtrl(byte scheme, byte level, long category, long count) {
        // dirty is set before the request is sent.
        dirty = true;
        BaseIO.openDos("reqEmplyCtrl");
        BaseIO.writeByte("reqEmplyCtrl", scheme);
        BaseIO.writeByte("reqEmplyCtrl", level);
        BaseIO.writeLong("reqEmplyCtrl", category);
        BaseIO.writeLong("reqEmplyCtrl", count);
        byte[] data = BaseIO.dos2DataArray("reqEmplyCtrl");
        BaseIO.closeDos("reqEmplyCtrl");
        app.ui.CityBattleScreen.registerPending((short) 25170, data);
        // 0 refreshes, confirmCode hires and dismissAction dismisses. These are mutable statics,
        // so the toast follows their current values. Any other scheme sends with no toast.
        if (scheme == 0) {
            DrawHelper.showToast(CityBattleScreen.localize(2633, "di_刷新佣兵部队", null));
        } else if (scheme == confirmCode) {
            DrawHelper.showToast(CityBattleScreen.localize(2634, "di_雇佣佣兵部队", null));
        } else if (scheme == dismissAction) {
            DrawHelper.showToast(CityBattleScreen.localize(2635, "di_解雇佣兵部队", null));
        }
    }

    public static void onCityAction(String response) {
        byte errorCode = BaseIO.readByte(response);
        if (errorCode == -1) {
            app.ui.CityBattleScreen.loadSkillConfig(response);
            valneRen.data.CityData.loadCities(response);
        } else if (errorCode == 0 || errorCode == -2) {
            app.ui.CityBattleScreen.loadAddressInfo(BaseIO.readLong(response), response);
            if (errorCode == 0) {
                AwardPanel.loadData(response);
            }
        }
        if (errorCode == 0) {
            UiManager.inProgress = false;
        } else {
            DrawHelper.showError(CityBattleScreen.localize(914, "di_提示使用失败", null));
        }
    }

    public static void sendGeneralSoldierRequest(long generalId, int type, int value) {
        BaseIO.openDos("generalWithSoldier");
        BaseIO.writeLong("generalWithSoldier", generalId);
        BaseIO.writeByte("generalWithSoldier", (byte) type);
        // value travels as a short under command 4658.
        RequestSender.sendRequest("generalWithSoldier", (short) value, "generalWithSoldier", "generalWithSoldier", (short) 4658);
    }

    public static void requestEmployInfo(long id) {
        dirty = true;
        BaseIO.openDos("reqEmplyInfo");
        BaseIO.writeLong("reqEmplyInfo", id);
        byte[] data = BaseIO.dos2DataArray("reqEmplyInfo");
        BaseIO.closeDos("reqEmplyInfo");
        app.ui.CityBattleScreen.registerPending((short) 25168, data);
        DrawHelper.showToast(CityBattleScreen.localize(53, "di_联网数据请求", null));
    }

    public static void selectBuild(long slotId, int slotIdx) {
        // Rewards are refreshed before the status is looked up for this slot.
        refreshRewards(slotId);
        buildCursor = slotIdx;
        int idx = app.ui.CityBattleScreen.indexOfSlot(slotId);
        int status = app.ui.CityBattleScreen.getStatus(idx, slotIdx);
        // Status 0 to 3 each set their own buildLevel and bannerY pair. Any other status leaves
        // both unchanged.
        if (status == 0) {
            buildLevel = 1;
            bannerY = 4;
            openHouseChooser();
            BottomBar.refreshNeeded = true;
        } else if (status == 1) {
            // Status 1 gets buildLevel 0 while the flag is below the allowed count for this slot's
            // byte, and 11 once it reaches that count.
            if (app.ui.CityBattleScreen.flagAt(idx, slotIdx) < app.ui.CityBattleScreen.getCountById(slotId, app.ui.CityBattleScreen.getByte(idx, slotIdx))) {
                buildLevel = 0;
            } else {
                buildLevel = 11;
            }
            BottomBar.refreshNeeded = true;
            openBuildingByType();
            bannerY = 3;
        } else if (status == 2) {
            buildLevel = 2;
            bannerY = 1;
            openBuildPopup();
        } else if (status == 3) {
            buildLevel = 10;
            openBuildPopup();
            bannerY = 1;
        }
    }

    public static void onRecoverResult(String data) {
        if (BaseIO.readByte(data) == 0) {
            readCityTroops(data);
        }
        refreshRecruitInfo();
        UiManager.inProgress = false;
        // the dismissal's wait (联网遣散伤兵) ends with its answer
        DrawHelper.waiting = false;
        refreshWoundList();
    }

    public static void requestFiefInfo(int type, long id) {
        BaseIO.openDos("reqFiefInfo");
        BaseIO.writeByte("reqFiefInfo", (byte) type);
        BaseIO.writeLong("reqFiefInfo", id);
        byte[] data = BaseIO.dos2DataArray("reqFiefInfo");
        BaseIO.closeDos("reqFiefInfo");
        app.ui.CityBattleScreen.registerPending((short) 4678, data);
    }

    public static void sendFiefMove(int type, long id, int position, int value) {
        BaseIO.openDos("fiefMove");
        BaseIO.writeByte("fiefMove", (byte) type);
        BaseIO.writeLong("fiefMove", id);
        BaseIO.writeShort("fiefMove", (short) position);
        RequestSender.sendRequest("fiefMove", (short) value, "fiefMove", "fiefMove", (short) 4608);
    }

    public static void refreshBuildPanel() {
        clearSelection();
        // the popups' buttons went with clearSelection: the page is entered with none open (a page
        // left by the shared return icon from a building's panel kept pendingAction 3, and was dead)
        pendingAction = 0;
        // prepareTabs below sets the tab bar on its first tab: the page is entered on it (a page left on the
        // buildings tab kept pageIndex 1, and drew a list another page had cleared)
        pageIndex = 0;
        // and with the focus of its first opening: the return button's focus, which the back key and the return
        // leave, made the next OK leave the page again
        scrollOffset2 = 0;
        // -1 in pageOffset2 means no current slot, so the first one is used.
        if (pageOffset2 == -1) {
            refreshRewards(GameData.getFirstId(0));
        }
        prepareTabs();
        BottomBar.setVisible(false);
        // the info tab's 驻防 comes with the fief's garrison list (readGarrison)
        requestGarrisonList(selectedId, 1);
    }

    public static void onSyncResult(String response) {
        byte result = BaseIO.readByte(response);
        if (result == 0) {
            long slotId = BaseIO.readLong(response);
            // A negative slot id carries no entry data and is skipped.
            if (slotId >= 0) {
                app.ui.CityBattleScreen.loadEntry(slotId, response);
                app.ui.CityBattleScreen.loadAddressInfo(slotId, response);
            }
        }
    }

    public static void refreshLevelGrid(String response) {
        byte slotType = BaseIO.readByte(response);
        // Second byte is read and ignored.
        BaseIO.readByte(response);
        long slotId = BaseIO.readLong(response);
        // Address info is loaded for a known slot even when the result is an error.
        if (app.ui.CityBattleScreen.indexOfSlot(slotId) >= 0) {
            app.ui.CityBattleScreen.loadAddressInfo(slotId, response);
        }
        // 0 and 6 are both success. Unknown codes leave an empty message.
        if (slotType != 0 && slotType != 6) {
            String msg;
            msg = slotType == 1 ? CityBattleScreen.localize(916, "di_提示封地不在", null) : (slotType == 2 ? CityBattleScreen.localize(917, "di_提示建筑不在", null) : (slotType == 3 ? CityBattleScreen.localize(918, "di_提示位置错误", null) : (slotType == 4 ? CityBattleScreen.localize(919, "di_提示条件不足", null) : (slotType == -1 ? CityBattleScreen.localize(920, "di_提示前提不足", null) : (slotType == -2 ? CityBattleScreen.localize(921, "di_提示前提不足1", null) : (slotType == -3 ? CityBattleScreen.localize(922, "di_提示君主不足", null) : (slotType == -4 ? CityBattleScreen.localize(923, "di_提示人口数量", null) : (slotType == -5 ? CityBattleScreen.localize(924, "di_提示前提不足2", null) : (slotType == -6 ? CityBattleScreen.localize(201, "di_提示铜钱不足", null) : (slotType == -7 ? CityBattleScreen.localize(302, "di_提示粮食不够", null) : (slotType == -8 ? CityBattleScreen.localize(925, "di_提示正在训练", null) : (slotType == -9 ? CityBattleScreen.localize(926, "di_提示书院一个", null) : (slotType == -10 ? CityBattleScreen.localize(2448, "di_建造已满级", null) : (slotType == 5 ? CityBattleScreen.localize(940, "di_提示队列已满1", null) : (slotType == 7 ? CityBattleScreen.localize(738, "di_提示5个队列", null) : "")))))))))))))));
            // A full queue (5) offers an item instead of an error. It shows an info box with award
            // key 1 and count 8, and clears the in-progress flag so the page stays usable.
            if (slotType == 5) {
                colorIndex = 2;
                msg = CityBattleScreen.localize(2101, "di_使用徭役", null);
                valneRen.data.Award.awardKey = 1;
                valneRen.data.Award.awardCount = 8;
                bannerY = 20;
                DrawHelper.showMessage(msg, 0);
                UiManager.inProgress = false;
            } else {
                DrawHelper.showError(msg);
            }
        } else {
            UiManager.inProgress = false;
            // the upgrade's wait (升级) ends with its answer, as the other replies' readers end theirs
            DrawHelper.waiting = false;
            // the build reply carries no resources: the cost the build was sent with comes off the HUD
            RoleData.accumA -= sentBuildCopper;
            RoleData.accumB -= sentBuildFood;
            updateBuildTabs();
        }
        sentBuildCopper = sentBuildFood = 0;
    }

    /**
     * Copper and grain of the build sent last (a cancel's, given back, negative), as the level panel
     * shows them (getBonusValue, getPropValue, which checkBuildCondition checks): refreshLevelGrid takes
     * them off the HUD when the server's reply says it is done.
     */
    public static long sentBuildCopper, sentBuildFood;

    static void keepBuildCost(int type, int level, int sign) {
        sentBuildCopper = sign * Math.max(0L, app.ui.CityBattleScreen.getBonusValue(type, level));
        sentBuildFood = sign * Math.max(0L, app.ui.CityBattleScreen.getPropValue(type, level));
    }

    public static void showCancelBuildButtons(int index) {
        // The index is stored as a byte, so values above 127 wrap.
        cancelIndex = (byte) index;
        app.ui.CityBattleScreen.removeEntry("cancelbuild", true);
        int btnW = DrawHelper.scaledSize(40);
        ButtonDrawer.createTextButton("cancelbuild_sure", 40, 2570, 2570, "", btnW);
        ButtonDrawer.createTextButton("cancelbuild_return", 40, 2547, 2547, "", btnW);
        // Buttons are placed only while the group flag is 0. The confirm button sits at the bar's
        // left edge.
        if (app.ui.CityBattleScreen.addCommand("cancelbuild") == 0) {
            app.ui.CityBattleScreen.setSlotPosition("cancelbuild", "cancelbuild_sure", GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            short[] rect = GameDialogUi.panelRect;
            // The return button is right-aligned in the bar.
            app.ui.CityBattleScreen.setSlotPosition("cancelbuild", "cancelbuild_return", rect[0] + rect[2] - btnW, GameDialogUi.bottomY);
        }
    }

    public static void requestGarrisonList(long id, int type) {
        BaseIO.openDos("reqGarrisonList");
        BaseIO.writeLong("reqGarrisonList", id);
        // type is sent as the byte flag under command 4652.
        valneRen.data.NetSender.send("reqGarrisonList", (byte) type, "reqGarrisonList", "reqGarrisonList", (short) 4652);
    }

    public static int[] bottomLeftBounds;

    public static int[] iBounds;

    public static short[][][] buttonRects2;

    public static boolean allSelectedAtStart;

    public static int maxRows = 5;

    public static byte menuFlag;

    public static int menuState = 0;

    public static byte keyEsc = -4;

    public static int visibleRows = 5;

    /**
     * Draws the frame, the tabs and the content for pageIndex. Page 0 is a city summary, 1 the
     * building list, 2 idle soldiers, and 3 to 5 the other panels. Shared buttons follow.
     */
    public static void draw() {
        short[] frame = borderPos;
        valneRen.gameHD.IndexMath.drawPanel(frame[0], frame[1], frame[2], frame[3], 9231);
        app.ui.CityBattleScreen.drawTabs("fTab");
        int page = pageIndex;
        if (page == 0) {
            int fontH = BasePaint.getFontHeight();
            int boxHeight = DrawHelper.getBoxHeight(8);
            // The spare height after six box heights is split into six gaps, then 5 is taken off
            // each. For example, a height of 300 with a box of 40 gives (300 - 40 - 200) / 6 - 5 =
            // 5.
            int gap = (btn3Rect[3] - boxHeight - boxHeight * 5) / 6 - 5;
            int indent = btn3Rect[0] + 10;
            short top = btn3Rect[1];
            String[] titles = {
                    draw.DrawCalls.buildText(708, "di_提示所在城池", null, new StringBuilder(), ": "),
                    draw.DrawCalls.buildText(709, "di_建筑", null, new StringBuilder(), ": "),
                    draw.DrawCalls.buildText(712, "di_建筑队列", null, new StringBuilder(), ": "),
                    draw.DrawCalls.buildText(711, "di_闲兵", null, new StringBuilder(), ": "),
                    draw.DrawCalls.buildText(1804, "di_标题征兵队列", null, new StringBuilder(), ": "),
                    draw.DrawCalls.buildText(710, "di_将领", null, new StringBuilder(), ": "),
                    draw.DrawCalls.buildText(195, "di_驻防", null, new StringBuilder(), ": "),
                    draw.DrawCalls.buildText(1782, "di_标题产钱", null, new StringBuilder(), ": "),
                    draw.DrawCalls.buildText(1783, "di_标题产粮", null, new StringBuilder(), ": ")
            };
            String[] values = new String[9];
            values[0] = CityData.getName(app.ui.CityBattleScreen.keyValues[pageOffset2]);

            // 统计已建成的建筑数
            int built = 0;
            byte[] buildInfo = app.ui.CityBattleScreen.byteTables[pageOffset2];
            for (int i = 0; i < buildInfo.length; i++) {
                // A value of -1 marks an empty building slot, so only the other slots count as
                // built.
                if (buildInfo[i] != -1) {
                    built++;
                }
            }
            values[1] = new StringBuilder().append(built).append("/").append(app.ui.CityBattleScreen.slotsPerGroup).toString();
            values[2] = app.ui.CityBattleScreen.countActiveLevels(pageOffset2) + "/" + app.ui.CityBattleScreen.getRemainingCount(pageOffset2);
            values[3] = "" + valneRen.game.GameData.GameUtil.getIdleSoldierCount(pageOffset2);
            values[4] = valneRen.game.GameData.GameUtil.getRecruitQueueCount(pageOffset2) + "/"
                    + valneRen.game.GameData.GameUtil.getRecruitQueueLimit(pageOffset2);
            // The general count uses selectedId, while every other value uses pageOffset2. Both
            // must refer to the same fief.
            values[5] = AwardPanel.findValuesById(selectedId, 0).length + "/" + RoleData.mode;
            values[6] = (int) valneRen.game.GameData.GameUtil.garrisonCounts[pageOffset2] + "/"
                    + (int) valneRen.game.GameData.GameUtil.garrisonLimits[pageOffset2];
            values[7] = AppCore.TextMetrics.appendLocalized(new StringBuilder().append(app.ui.CityBattleScreen.itemLevels[pageOffset2]),
                    "/", 614, "di_小时", null);
            values[8] = AppCore.TextMetrics.appendLocalized(new StringBuilder().append(app.ui.CityBattleScreen.itemPrices[pageOffset2]),
                    "/", 614, "di_小时", null);
            int textOffset = AppCore.TextMetrics.alignX(boxHeight, fontH, 2, top + gap);
            // Item 0 takes the first row alone. Each odd item starts a new row in the left column,
            // and each later even item goes into the right column. That gives five rows, [0],
            // [1,2], [3,4], [5,6], [7,8], which matches the boxHeight * 5 used for the gap.
            for (int i2 = 0; i2 < 9; i2++) {
                if (i2 % 2 == 1) {
                    indent = btn3Rect[0] + 10;
                    textOffset += boxHeight + gap;
                } else if (i2 != 0) {
                    indent = TextUtil.columnX(btn3Rect[2], 2, btn3Rect[0], 10);
                }
                BasePaint.setColor(GameDialogUi.colors[2]);
                BasePaint.drawString(titles[i2], indent, textOffset, 0);
                BasePaint.drawString(values[i2], BasePaint.getStringWidth(titles[i2]) + indent, textOffset, 0);
            }
            DrawHelper.drawButton(btn3Rect[0] + 15, bottomLeftButton[1] - 20, 10, btn3Rect[2] - 30, -1, false);
            // Buttons 0 to 6 follow infoTab in order. A button is highlighted only while
            // scrollOffset2 is 1.
            DrawHelper.drawButton(centerTopButton[0], centerTopButton[1], 8, centerTopButton[2], 2047, infoTab == 0 && scrollOffset2 == 1);
            DrawHelper.drawButton(centerMiddleButton[0], centerMiddleButton[1], 8, centerMiddleButton[2], 2549, infoTab == 1 && scrollOffset2 == 1);
            DrawHelper.drawButton(rightMiddleButton[0], rightMiddleButton[1], 8, rightMiddleButton[2], 2549, infoTab == 2 && scrollOffset2 == 1);
            DrawHelper.drawButton(bottomLeftButton[0], bottomLeftButton[1], 8, bottomLeftButton[2], 3308,
                    infoTab == 3 && scrollOffset2 == 1);
            DrawHelper.drawButton(bottomSecondButton[0], bottomSecondButton[1], 8, bottomSecondButton[2], 2763, infoTab == 4 && scrollOffset2 == 1);
            DrawHelper.drawButton(bottomThirdButton[0], bottomThirdButton[1], 8, bottomThirdButton[2], 2582, infoTab == 5 && scrollOffset2 == 1);
            DrawHelper.drawButton(bottomRightButton[0], bottomRightButton[1], 8, bottomRightButton[2], 2651, infoTab == 6 && scrollOffset2 == 1);
        } else {
            int scrollBarWidth = 20;
            if (page == 1) {
                // 建筑
                int[] clipArea = BasePaint.getClip();
                int[] titleArea = app.ui.CityBattleScreen.getTabIndexArray("buildTabName");
                int x = titleArea[0];
                int y = titleArea[1];
                int w2 = titleArea[2];
                int h = titleArea[3];
                // When drawScrollBar returns false, the rows take the 20 pixels the scroll bar
                // would otherwise occupy.
                int rowWidth = w2 + (app.ui.CityBattleScreen.drawItemRect("buildTabName", x + w2, y + 5, h - 10) ? 0 : scrollBarWidth);

                // This centres the resource image vertically inside a box of height
                // getBoxHeight(40), aligned with btn5Rect.
                int resY = btn5Rect[1] + (DrawHelper.getBoxHeight(40) - BaseRes.getResHeight(1671, 0)) / 2;
                int resX = (screenWidth - 30) / 2;

                // 画队列数量
                int activeQueue = app.ui.CityBattleScreen.countActiveLevels(pageOffset2);
                // Each draw call's return value is added to advance x, so the active count, the
                // slash and the limit run on from one another starting at resX.
                int slashX = DrawHelper.drawNumber(1, activeQueue, -1, resX, resY, true) + resX;
                int slashWidth = DrawHelper.drawSymbol(11, 1, slashX, resY);
                DrawHelper.drawNumber(1, app.ui.CityBattleScreen.getRemainingCount(pageOffset2), -1, slashWidth + slashX, resY, true);

                // 设置裁剪区域
                BasePaint.setClip(x, y, rowWidth, h);
                int scroll = titleArea[4];
                for (int buildingIndex = 0; buildingIndex < app.ui.CityBattleScreen.byteTables[pageOffset2].length; buildingIndex++) {
                    int rowY = LayoutHelper.measureTextOffset("buildTabName", buildingIndex, y, scroll);
                    int rowTop = rowY - y;
                    // Rows that start below the clip area, or end above it, are skipped without
                    // drawing. Only rows that overlap the visible window of height h are painted.
                    if (rowTop > h) {
                        continue;
                    }
                    byte building = app.ui.CityBattleScreen.byteTables[pageOffset2][buildingIndex];
                    // This height rule (30 for an empty slot, zoneIndex for a built one) is
                    // repeated for rowHeight and for the selection frame. All three must stay the
                    // same, or the culling, drawing and highlight will disagree.
                    if (rowTop + (building == -1 ? 30 : zoneIndex) <= 0) {
                        continue;
                    }
                    int rowHeight = building == -1 ? 30 : zoneIndex;
                    int type = valneRen.game.GameData.GameUtil.getBuildingState(pageOffset2, buildingIndex);
                    byte level = app.ui.CityBattleScreen.flagAt(pageOffset2, buildingIndex);
                    int boxX = x + 2;
                    DrawHelper.drawBox(5, boxX, rowY, rowWidth, rowHeight);
                    int contentLeft = boxX + 4;
                    if (type != 0) {
                        short iconId = DrawHelper.getIconRes(valneRen.game.GameData.GameUtil.getBuildingIcon(building, level), 0);
                        int iconWidth = BaseRes.getResWidth(iconId, 0);
                        int iconHeight = BaseRes.getResHeight(iconId, 0);
                        int halfRow = rowHeight / 2;
                        BaseRes.drawPng(iconId, contentLeft, (rowHeight - iconHeight) / 2 + rowY, 0);
                        int nameX = iconWidth + 2 + contentLeft;
                        // The text baseline moves down 3 pixels only after the icon has been
                        // centred on the unshifted row, so the second text line (rowY + halfRow)
                        // and the progress bar (rowY + rowHeight - 13) both sit on the shifted
                        // baseline. For example, a row at 100 with height 60 puts the name at 103,
                        // the second line at 133 and the bar at 150.
                        rowY += 3;

                        // 画建筑名称
                        BasePaint.setColor(scrollOffset2 == 1 && buildCursor == buildingIndex ? 8321219 : GameDialogUi.colors[2]);
                        BasePaint.drawString(app.ui.CityBattleScreen.getStringAt(building), nameX, rowY, 0);
                        String[] bonusTitles = {CityBattleScreen.localize(728, "di_铜钱加成", null),
                                CityBattleScreen.localize(729, "di_人口加成", null),
                                CityBattleScreen.localize(730, "di_粮食加成", null)};
                        if (type == 1) {
                            // 画建筑等级
                            BasePaint.setColor(scrollOffset2 == 1 && buildCursor == buildingIndex ? 15204202 : GameDialogUi.colors[2]);
                            BasePaint.drawString(draw.DrawCalls.buildText(1586, "di_级", null,
                                    new StringBuilder().append("(").append(level), ")"),
                                    BasePaint.getStringWidth(app.ui.CityBattleScreen.getStringAt(building)) + nameX + 1, rowY, 0);
                            BasePaint.setColor(scrollOffset2 == 1 && buildCursor == buildingIndex ? 15121270 : GameDialogUi.colors[2]);
                            if (building == 3) {
                                // 查找本封地正在研究的科技
                                String info = "";
                                byte[] tech = valneRen.data.GameData.techIds;
                                // Only the first tech in this fief with state 0 is shown, because
                                // the loop breaks on it. If there is no match, info stays empty
                                // and the building reads as idle.
                                for (int i = 0; i < tech.length; i++) {
                                    byte techId = tech[i];
                                    if (valneRen.game.GameData.GameUtil.getTechState(techId) == 0
                                            && valneRen.game.GameData.GameUtil.getTechFiefId(techId) == selectedId) {
                                        info = CityBattleScreen.localize(731, "di_正在研究", null) + valneRen.game.GameData.GameUtil.getTechName(techId);
                                        break;
                                    }
                                }

                                if (!info.equals("")) {
                                    DrawHelper.drawScrollText(info, nameX, rowY + halfRow, rowWidth - iconWidth - 10,
                                            scrollOffset2 == 1 && buildCursor == buildingIndex ? 15121270 : GameDialogUi.colors[2]);
                                } else {
                                    BasePaint.drawString(CityBattleScreen.localize(732, "di_空闲中", null), nameX, rowY + halfRow, 0);
                                }
                            } else if (building > 3) {
                                if (valneRen.game.GameData.GameUtil.getRecruitInfo(pageOffset2, buildingIndex) != null) {
                                    BasePaint.drawString(CityBattleScreen.localize(733, "re_招募兵中", new String[][]{
                                            {"兵种名", android.support.v13.app.a_2.i(SoldierData.BagConfig.getTypeName(
                                                    valneRen.game.GameData.GameUtil.getRecruitInfo(pageOffset2, buildingIndex)[0]), "")}
                                    }), nameX, rowY + halfRow, 0);
                                } else {
                                    BasePaint.drawString(CityBattleScreen.localize(732, "di_空闲中", null), nameX, rowY + halfRow, 0);
                                }
                            } else if (building == 0) {
                                // bonusTitles is indexed directly by the building id, so ids 0, 1
                                // and 2 must stay in the order money, population, food.
                                BasePaint.drawString(bonusTitles[building] + valneRen.game.GameData.GameUtil.getCopperOutput(building, level),
                                        nameX, rowY + halfRow, 0);
                            } else if (building == 1) {
                                BasePaint.drawString(bonusTitles[building] + app.ui.CityBattleScreen.getSlotValue(building, level),
                                        nameX, rowY + halfRow, 0);
                            } else if (building == 2) {
                                BasePaint.drawString(bonusTitles[building] + app.ui.CityBattleScreen.getDialogLevel(building, level),
                                        nameX, rowY + halfRow, 0);
                            }
                        } else if (type == 2) {
                            // 升级
                            BasePaint.setColor(scrollOffset2 == 1 && buildCursor == buildingIndex ? 15204202 : GameDialogUi.colors[2]);
                            BasePaint.drawString(CityBattleScreen.localize(734, "di_升级中", null),
                                    BasePaint.getStringWidth(app.ui.CityBattleScreen.getStringAt(building)) + nameX, rowY, 0);
                            // An upgrade is timed against the next level (level + 1). The
                            // remaining time is divided by 1000 so it is in the same seconds as
                            // totalTime. For example, a total of 600 with 150 remaining gives a
                            // bar at 75.
                            int totalTime = valneRen.game.GameData.GameUtil.getBuildTime(building,
                                    app.ui.CityBattleScreen.flagAt(pageOffset2, buildingIndex) + 1);
                            int remaining = valneRen.game.GameData.GameUtil.getRemainingTime(pageOffset2, buildingIndex) / 1000;
                            String timeText = DrawHelper.formatTime(remaining);
                            int timeY = BasePaint.getFontHeight() + rowY;
                            BasePaint.setColor(scrollOffset2 == 1 && buildCursor == buildingIndex ? 15121270 : GameDialogUi.colors[2]);
                            BasePaint.drawString(timeText, nameX, timeY, 0);
                            // 进度条
                            DrawHelper.drawProgressBar(nameX, rowY + rowHeight - 3 - 10, rowWidth - iconWidth - 15,
                                    (totalTime - remaining) * 100 / totalTime, 1);
                        } else if (type == 3) {
                            // 拆除，耗时为建造时间的一半
                            BasePaint.setColor(scrollOffset2 == 1 && buildCursor == buildingIndex ? 15204202 : GameDialogUi.colors[2]);
                            BasePaint.drawString(CityBattleScreen.localize(735, "di_拆除中", null),
                                    BasePaint.getStringWidth(app.ui.CityBattleScreen.getStringAt(building)) + nameX, rowY, 0);
                            // Demolition takes half the build time of the current level, not the
                            // next one. For example, a build time of 600 gives a total of 300.
                            int totalTime = valneRen.game.GameData.GameUtil.getBuildTime(building,
                                    app.ui.CityBattleScreen.flagAt(pageOffset2, buildingIndex)) / 2;
                            int remaining = valneRen.game.GameData.GameUtil.getRemainingTime(pageOffset2, buildingIndex) / 1000;
                            String timeText = DrawHelper.formatTime(remaining);
                            int timeY = BasePaint.getFontHeight() + rowY;
                            BasePaint.setColor(scrollOffset2 == 1 && buildCursor == buildingIndex ? 15121270 : GameDialogUi.colors[2]);
                            BasePaint.drawString(timeText, nameX, timeY, 0);
                            // 进度条
                            DrawHelper.drawProgressBar(nameX, rowY + rowHeight - 3 - 10, rowWidth - iconWidth - 15,
                                    100 - (totalTime - remaining) * 100 / totalTime, 1);
                        }
                    } else {
                        BasePaint.setColor(GameDialogUi.colors[2]);
                        AppCore.TextMetrics.drawStringCenteredY(rowHeight, 2, rowY,
                                CityBattleScreen.localize(727, "di_基地放弃", null), contentLeft, 0);
                    }
                }
                // The selection frame is drawn after the rows and inside the same clip. It extends
                // 3 pixels beyond the row on every side.
                if (scrollOffset2 == 1) {
                    int cursor = buildCursor;
                    if (cursor >= 0 && cursor < app.ui.CityBattleScreen.byteTables[pageOffset2].length) {
                        // 画选择框
                        x -= 3;
                        int frameY = valneRen.game.GameData.GameUtil.getRowY("buildTabName", cursor) + y - scroll - 3;
                        rowWidth += 6;
                        int frameHeight;
                        if (app.ui.CityBattleScreen.byteTables[pageOffset2][buildCursor] == -1) {
                            frameHeight = 30;
                        } else {
                            frameHeight = zoneIndex;
                        }
                        frameHeight += 6;
                        DrawHelper.drawBox(3, x, frameY, rowWidth, frameHeight);
                    }
                }
                // 重置裁剪区域
                BasePaint.setClip(clipArea[0], clipArea[1], clipArea[2], clipArea[3]);
            } else if (page == 2) {
                // 闲兵
                int unitCount = valneRen.game.GameData.GameUtil.getRowCount("idlesoldier");
                // When there are no idle soldiers, only a tip is shown, and the clip is never
                // changed on this path.
                if (unitCount <= 0) {
                    int tipX = btn3Rect[0] + 5;
                    int tipY = btn3Rect[1] + 5;
                    int tipWidth = btn3Rect[2] - 10;
                    String tip = TextUtil2.layoutText(btn3Rect[3], -10, 5, tipX, tipY, tipWidth, 2087, "di_封地没兵", null);
                    DrawHelper.drawText(tip, btn3Rect[0] + 10, btn3Rect[1] + 10, 8321219, 0, 0);
                } else {
                    int[] titleArea = app.ui.CityBattleScreen.getTabIndexArray("idlesoldier");
                    int x = titleArea[0];
                    int y = titleArea[1];
                    int w2 = titleArea[2];
                    int h = titleArea[3];
                    int extraWidth = app.ui.CityBattleScreen.drawItemRect("idlesoldier", x + w2, y + 5, h - 10) ? 0 : scrollBarWidth;
                    // The total content height is shared evenly among the units, with 3 pixels
                    // left between rows. For example, 300 / 5 - 3 = 57.
                    int rowHeight = titleArea[5] / unitCount - 3;
                    int rowWidth = w2 + extraWidth;
                    int scroll = titleArea[4];
                    int[] clipArea = BasePaint.getClip();
                    // 设置裁剪区域
                    BasePaint.setClip(x, y, rowWidth, h);
                    // Row positions come from the list offset minus the scroll amount. A row is
                    // drawn only when part of it lies between 0 and h.
                    int baseY = y - scroll;
                    for (int unitIndex = 0; unitIndex < unitCount; unitIndex++) {
                        int offset = valneRen.game.GameData.GameUtil.getRowY("idlesoldier", unitIndex);
                        int rowTop = offset - scroll;
                        if (rowTop < h && rowTop + rowHeight > 0) {
                            int rowY = baseY + offset;
                            DrawHelper.drawBox(5, x, rowY, rowWidth, rowHeight);
                            // In this list, visibleCount holds the index of the highlighted
                            // soldier row.
                            if (unitIndex == visibleCount && scrollOffset2 == 1) {
                                // 选中框
                                DrawHelper.drawBox(3, x - 2, baseY - 3 + offset, rowWidth + 4, rowHeight + 6);
                            }

                            byte unit = app.ui.CityBattleScreen.dropItems[pageOffset2][unitIndex];
                            short icon = DrawHelper.getIconRes(SoldierData.BagConfig.getItemIcon(unit), 0);
                            int iconH = BaseRes.getResHeight(icon, 0);
                            int iconW = BaseRes.getResWidth(icon, 0);
                            BaseRes.drawPng(icon, x + 5, (rowHeight - iconH) / 2 + baseY + offset, 0);

                            // 画兵种名称和数量
                            String fullName = SoldierData.BagConfig.getTypeName(unit) + "("
                                    + CityBattleScreen.localize(349, "di_数量", null)
                                    + valneRen.game.GameData.GameUtil.getStageCount(pageOffset2, unit) + ")";
                            BasePaint.setColor(13421772);
                            BasePaint.drawString(fullName, x + iconW + 10, rowY, 0);

                            // 两行各三项属性
                            int attack = SoldierData.BagConfig.getAttack(unit);
                            int defense = SoldierData.BagConfig.getDefense(unit);
                            int range = SoldierData.BagConfig.getRange(unit);
                            int health = SoldierData.BagConfig.getHp(unit);
                            int speed = SoldierData.BagConfig.getMoveSpeed(unit);
                            int carry = SoldierData.BagConfig.getCarry(unit);
                            int startX = x + 10 + iconW;
                            int startY = baseY + 20 + offset;
                            int statIconWidth = BaseRes.getResWidth(2007, 0);
                            int statIconHeight = BaseRes.getResHeight(2007, 0);
                            // Each stat column is an icon followed by space for a value as wide as
                            // "100". Values of up to three digits therefore keep the columns from
                            // overlapping.
                            int numWidth = BasePaint.getStringWidth("100");
                            int iconOffset = (lineHeight - statIconHeight) / 2;
                            int iconY = startY + iconOffset;
                            BaseRes.drawPng(2009, startX, iconY, 0);
                            int firstValueX = LayoutHelper.drawColoredStringAt(startX, statIconWidth, 3328089, "" + attack, startY, 0);
                            int secondIconX = firstValueX + numWidth;
                            BaseRes.drawPng(2016, secondIconX, iconY, 0);
                            // The second and third columns are placed at whole multiples of
                            // (statIconWidth + numWidth) from startX. For example, with an icon of
                            // 16 and a number width of 20, the icons are at 0, 36 and 72 and the
                            // values at 52 and 88.
                            int secondValueX = statIconWidth * 2 + startX + numWidth;
                            BasePaint.setColor(3328089);
                            BasePaint.drawString("" + defense, secondValueX, startY, 0);
                            int thirdIconX = (statIconWidth + numWidth) * 2 + startX;
                            BaseRes.drawPng(2007, thirdIconX, iconY, 0);
                            String rangeText = android.support.v13.app.a_2.d(range, "");
                            int thirdValueX = numWidth * 2 + (statIconWidth * 3 + startX);
                            BasePaint.setColor(3328089);
                            BasePaint.drawString(rangeText, thirdValueX, startY, 0);
                            // The second stat row uses a fixed 16-pixel step rather than the font
                            // height. It reuses the first row's x positions so the columns line
                            // up.
                            int secondRowY = startY + 16;
                            int secondIconY = iconOffset + secondRowY;
                            BaseRes.drawPng(2011, startX, secondIconY, 0);
                            BasePaint.setColor(3328089);
                            BasePaint.drawString("" + health, firstValueX, secondRowY, 0);
                            BaseRes.drawPng(2015, secondIconX, secondIconY, 0);
                            BasePaint.setColor(3328089);
                            BasePaint.drawString("" + speed, secondValueX, secondRowY, 0);
                            BaseRes.drawPng(2008, thirdIconX, secondIconY, 0);
                            BasePaint.setColor(3328089);
                            BasePaint.drawString("" + carry, thirdValueX, secondRowY, 0);
                        }
                    }
                    // 重置裁剪区域
                    BasePaint.setClip(clipArea[0], clipArea[1], clipArea[2], clipArea[3]);
                }
                // This button is drawn whether or not the list is empty.
                DrawHelper.drawButton(currentCityId[0], currentCityId[1], 41, currentCityId[2], 13022, scrollOffset2 == 5);
            } else if (page == 3) {
                drawWoundList();
            } else if (page == 4) {
                drawPrisonList();
            } else if (page == 5) {
                drawTroopPanel();
            }
        }
        String fiefName = app.ui.CityBattleScreen.itemNames[pageOffset2];
        // The fief title is skipped when there is no name for this fief.
        if (fiefName != null) {
            int textX = btn4Rect[0] + btn4Rect[2] + 10;
            TextUtil.drawTextAt(borderPos[1], GameDialogUi.topOffset, 10, fiefName, textX, 1125928, 10452794, 0);
        }
        // Image 874 is shown while busy, and 873 otherwise.
        int leftIcon = busy ? 874 : 873;
        BaseRes.drawPng(leftIcon, btn4Rect[0], btn4Rect[1], 0);
        int currentPage = pageIndex;
        // The action button is drawn only when pageIndex is 4.
        if (currentPage != 3 && currentPage == 4) {
            DrawHelper.drawButton(actionRects[0], actionRects[1], 40, actionRects[2], 2659, scrollOffset2 == 4);
        }
        // The first time through, before the tab rectangles exist, this calls initTabs instead of
        // drawing the button.
        if (btn5Rect == null) {
            initTabs();
        } else {
            DrawHelper.drawButton(btn5Rect[0], btn5Rect[1], 40, btn5Rect[2], 2547, scrollOffset2 == 3);
        }
    }

    public static int[][][] tableValues;

    public static String[][][] tableTexts;

    public static byte[][][] tableFlags;

    public static short[][][] cityTiles;

    public static int ownedCount;

    public static int fiefValue;

    public static int[] unitSlots;

    public static byte keyNone2;

    public static int ownedCount2;

    public static byte dialogFlag;

    public static short[] panelIds;

    public static int[] unitValues;

    public static short[] posX;

    public static short[] posY;

    public static int actionId2;

    static {
        margin = DrawHelper.scaleHeight(8);
        // -1 means no fief is selected yet.
        selectedId = -1L;

        iconPairs = new short[][]{
                {2200, 2201},
                {2162, 2161},
                {2197, 2196},
                {2183, 2182},
                {2283, 2282},
                {2253, 2252}
        };

        lastIndex = -1;
        currentKey = "";
        activeCityMode = 0;
    }

    public static int buildCursor2 = 0;

    public static boolean closing = false;

    public static String inputCityNameKey = "inputcityname";

    public static String cityInput = "";

    public static long lastCityId = -1L;

    /**
     * Handles one step of the current panelState and returns 0 when the panel should close, or -1
     * to stay open.
     */
    public static int updateState() {
        if (panelState == 0) {
            // rename the fief
            if (GameDialogUi.checkNewsReturn() == 0) {
                return 0;
            }
            if (ownedCount <= 0 && activeCityMode == 1) {
                BaseInput.isSingleKeyPressed(1);
            }
            // Key 131072 focuses confirm (mode 1) and 262144 focuses cancel (mode 2). Input state
            // is cleared so the same press is not read again.
            if (BaseInput.isSingleKeyPressed(131072)) {
                DrawHelper.playClick();
                activeCityMode = 1;
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                DrawHelper.playClick();
                activeCityMode = 2;
                BaseInput.clearState();
            }
            activeCityMode = DrawHelper.processSpin(activeCityMode, buttonRects2, cityTiles, 0, 0, 3);
            currentKey = BaseInput.getText("changename");
            // On platform form 3 the text box is shown inline on every call and currentKey is
            // re-read from it. Elsewhere the box opens only when the name field is activated.
            if (BaseExt.getCurPatForm() == 3) {
                currentKey = BaseInput.getText("changename", currentKey);
                BaseInput.showText(1,
                        "changename",
                        CityBattleScreen.localize(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null),
                        currentKey,
                        0,
                        3,
                        10,
                        0,
                        false);
            }
            // processSpin reports an activated control as its index plus 100, so 101 is the
            // confirm control and 102 the cancel control.
            if (activeCityMode >= 100) {
                activeCityMode = activeCityMode - 100;
                // The name field (mode 0) opens only when ownedCount is positive.
                if (activeCityMode == 0 && ownedCount > 0) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0,
                            "changename",
                            CityBattleScreen.localize(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null),
                            currentKey,
                            0,
                            3,
                            10,
                            0,
                            false);
                } else if (activeCityMode == 1) {
                    // With no owned count, confirm requests action 11 under 4623 and waits in
                    // state 2. A successful result comes back to this panel through
                    // initPanelLayout.
                    if (ownedCount > 0) {
                        if (currentKey != null && !currentKey.equals("")) {
                            // Names of 3 to 10 characters are sent. Shorter or longer names only
                            // show a tip, and a null or empty name gets its own tip.
                            if (currentKey.length() < 3) {
                                DrawHelper.showTip(CityBattleScreen.localize(716, "di_\u63d0\u793a\u540d\u5b57\u6700\u5c0f", null), 1);
                            } else if (currentKey.length() > 10) {
                                DrawHelper.showTip(CityBattleScreen.localize(717, "di_\u63d0\u793a\u540d\u5b57\u6700\u5927", null), 1);
                            } else {
                                long postId = selectedId;
                                String newName = currentKey;
                                BaseIO.openDos("fiefReName");
                                // The packet holds the fief id as a long, then the name as UTF.
                                // Whatever reads action 4623 must use the same order.
                                BaseIO.writeLong("fiefReName", postId);
                                BaseIO.writeUTF("fiefReName", newName);
                                byte[] data = BaseIO.dos2DataArray("fiefReName");
                                BaseIO.closeDos("fiefReName");
                                app.ui.CityBattleScreen.registerPending((short) 4623, data);
                                DrawHelper.showNotice(CityBattleScreen.localize(718, "di_\u63d0\u793a\u5c01\u5730\u6539\u540d", null));
                            }
                        } else {
                            DrawHelper.showTip(CityBattleScreen.localize(715, "di_\u63d0\u793a\u540d\u5b57\u4e0d\u4e3a\u7a7a", null), 1);
                        }
                    } else {
                        beginSelection(11, 4623);
                        panelState = 2;
                    }
                } else if (activeCityMode == 2) {
                    return 0;
                }
            } else if (activeCityMode <= 0 - 100) {
                // Values of -100 or below encode -(index + 100), so -101 becomes mode 1.
                activeCityMode = 0 - activeCityMode - 100;
            }
            return -1;
        } else if (panelState == 2) {
            // Only results 1 and 0 are handled below. Any other result leaves panelState at 2 and
            // returns -1, so the panel keeps waiting.
            int runPropAction = runPropAction();
            if (runPropAction == 1) {
                if (actionId == 4626) {
                    if (propIds[eventIndex] == 8) {
                        // build the list of cities the fief can move to
                        panelState = 8;
                        // hasItemList is false while sendMoveableCities(1) runs and true afterwards, so
                        // the paging rects below are always built.
                        hasItemList = false;
                        DrawHelper.showNotice(CityBattleScreen.localize(850, "di_\u8054\u7f51\u57ce\u6c60\u5217\u8868", null));
                        sendMoveableCities(1);
                        hasItemList = true;
                        int buttonW = DrawHelper.scaleWidth(40);
                        // This is read after sendMoveableCities(1), and a null cityIds2 gives an empty
                        // list.
                        int itemCnt = cityIds2 != null ? cityIds2.length : 0;
                        int buttonH = DrawHelper.scaleHeight(40);
                        short[] panelRect = GameDialogUi.panelRect;
                        int calcOffsetX = DrawMath.spacing(buttonW, 4, panelRect[2], 3);
                        // The bottom row along bottomY has close at the right edge (tab 4) and
                        // previous page at the left (tab 1). Next page (tab 2) and page input (tab
                        // 3) sit between them.
                        availableUnits = new int[]{panelRect[0] + panelRect[2] - buttonW, GameDialogUi.bottomY, buttonW, buttonH};
                        if (hasItemList) {
                            arrowUpRect = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, buttonW, buttonH};
                            cancelRect = new int[]{DrawMath.stride(buttonW, calcOffsetX, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY, buttonW, buttonH};
                            int x1 = GameDialogUi.panelRect[0] + buttonW + calcOffsetX;
                            buttonRects = new int[]{TextUtil2.alignX(buttonW, 2, x1), LayoutHelper.dividedOffset(buttonH, 2, GameDialogUi.bottomY), GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight()};  // \u8F93\u5165\u6846
                        }

                        // \u5220\u9664\u539F\u6709\u7684list
                        app.ui.CityBattleScreen.removeEntry("itemlist");
                        rowHeight = 60;
                        int[] entryImages = new int[]{-1, 2570};
                        String[] entryNames = new String[]{"selectimput", "selectsure"};
                        app.ui.CityBattleScreen.removeEntry("itemlist", true);
                        app.ui.CityBattleScreen.addCommand("itemlist");
                        ButtonUi.CacheManager.addButtonText(entryNames[0], GameDialogUi.panelRect[2] * 3 / 5, fontHeight);
                        ButtonUi.CacheManager.addButtonImage(entryNames[1], 8, entryImages[1], entryImages[1], "", DrawHelper.scaleWidth(8));
                        app.ui.CityBattleScreen.addEntryWithValues("itemlist",
                                entryNames[0],
                                GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 5 + rowHeight - DrawHelper.scaleHeight(11) - 2);
                        int sureX = LayoutMath.alignEnd(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, buttonW);
                        int sureY = GameDialogUi.panelRect[4] + 5;
                        LayoutHelper.drawCenteredText(8, rowHeight, 2, sureY, "itemlist", entryNames[1], sureX);
                        // The list area starts below the header row and is shortened by the same
                        // rowHeight.
                        short[] listBounds = new short[]{
                                (short) (GameDialogUi.panelRect[0] + 5),
                                (short) (GameDialogUi.panelRect[4] + 10 + rowHeight),
                                (short) (GameDialogUi.panelRect[2] - 30),
                                (short) (GameDialogUi.panelRect[5] - 15 - rowHeight)
                        };
                        // Rows are added only when addList returns 0, one row per city id.
                        if (app.ui.CityBattleScreen.addList("itemlist", listBounds) == 0) {
                            for (int i = 0; i < itemCnt; ++i) {
                                GameUtil.addSlotItem("itemlist", rowHeight);
                            }
                        }

                        // The list starts with the first row selected and focus in the list (tab
                        // 0).
                        GameUtil.selectItem("itemlist", 0);
                        selectedCity = 0;
                        activePanelTab = 0;
                    } else if (propIds[eventIndex] == 6) {
                        DrawHelper.showNotice(CityBattleScreen.localize(713, "di_\u8054\u7f51\u5c01\u5730\u8FC1\u5C01", null));
                        // Prop 6 moves without a list: mode 0, no target id (-1) and no name.
                        sendMoveRequest(selectedId, propIds[eventIndex], 0, -1L, null);
                    }
                } else if (actionId == 4623) {
                    panelState = 0;
                    initPanelLayout();
                } else if (actionId == 4614) {
                    panelState = 4;
                    initBuildLayout();
                } else {
                    // Results for other actions return to the fief state list only when the
                    // request started there (lastIndex 4). lastIndex is reset here so it applies
                    // to one request only.
                    if (lastIndex != 4) {
                        return 0;
                    }
                    lastIndex = -1;
                    panelState = 4;
                    initBuildLayout();
                }
            } else if (runPropAction == 0) {
                if (lastIndex != 4) {
                    return 0;
                }
                lastIndex = -1;
                panelState = 4;
                initBuildLayout();
            }
        } else if (panelState == 4) {
            // fief state list with one entry per build queue
            if (GameDialogUi.checkNewsReturn() == 0) {
                return 0;
            }
            int inputMode = DrawHelper.getInputMode();
            int idx = GameDialogUi.panelRect[4] + 10 + lineHeight;
            int banL = DrawHelper.scaleWidth(8);
            int banY = LayoutMath.alignEnd(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, banL);
            // remainTime has lastSlot + 1 rows. Row 0 is the cooldown, rows 1..subFlags.length
            // come from getRemainingSeconds2, and the rows after them from getRemainingSeconds.
            // This is the same row order the selection below maps to flags.
            int lastSlot = app.ui.CityBattleScreen.subFlags.length + app.ui.CityBattleScreen.tempFlags.length;
            long[] remainTime = new long[lastSlot + 1];
            remainTime[0] = app.ui.CityBattleScreen.getCooldownSeconds(pageOffset2, 0);
            for (int i = 0; i < app.ui.CityBattleScreen.subFlags.length; ++i) {
                remainTime[i + 1] = GameUtil.getRemainingSeconds2(pageOffset2, i);
            }
            for (int i = 0; i < app.ui.CityBattleScreen.tempFlags.length; ++i) {
                remainTime[app.ui.CityBattleScreen.subFlags.length + 1 + i] = app.ui.CityBattleScreen.getRemainingSeconds(pageOffset2, i);
            }

            // A row with time left gets icon 2579 and an idle row gets 2566. Both paths write
            // fiefValue to the slot.
            for (int selIdx = 0; selIdx <= lastSlot; ++selIdx) {
                if (remainTime[selIdx] > 0L) {
                    ButtonUi.CacheManager.setIconPair("increaseopen" + selIdx, 2579, 2579);
                    app.ui.CityBattleScreen.setSlotValue("fiefstate", selIdx, fiefValue);
                } else {
                    ButtonUi.CacheManager.setIconPair("increaseopen" + selIdx, 2566, 2566);
                    app.ui.CityBattleScreen.setSlotValue("fiefstate", selIdx, fiefValue);
                }
            }
            if (inputMode == 0) {
                if (app.ui.CityBattleScreen.getByteAttr("fiefstate") == 1 && BaseInput.isSingleKeyPressed(1)) {
                    GameUtil.selectItem("fiefstate", 0);
                }

                // The back key and a tap on pointerRect only move focus to close. The panel closes
                // on a later activation while columnCount is 1.
                // That activation is the tap's own press (lit, then counted) or Enter on the focused close.
                if (BaseInput.isSingleKeyPressed(262144)) {
                    DrawHelper.playClick();
                    columnCount = 1;
                    BaseInput.clearState();
                    return -1;
                }

                if (BaseInput.isPointerAction(1, pointerRect[0], pointerRect[1], pointerRect[2], pointerRect[3])) {
                    columnCount = 1;
                    DrawHelper.selectRect(pointerRect[0], pointerRect[1], pointerRect[2], pointerRect[3]);
                    DrawHelper.playClick();
                    BaseInput.clearState();
                    return -1;
                }

                byte selIdx = (byte) app.ui.CityBattleScreen.getByteAttr("fiefstate");
                // columnCount 0 means focus is in the list, and 1 means focus is on the close
                // control. Key 2 on the last row moves focus to close, and key 1 on close moves it
                // back.
                if (columnCount == 0) {
                    if (selIdx == app.ui.CityBattleScreen.getItemCount("fiefstate") - 1 && BaseInput.isSingleKeyPressed(2)) {
                        columnCount = 1;
                        BaseInput.clearState();
                    }
                } else if (columnCount == 1 && BaseInput.isSingleKeyPressed(1)) {
                    columnCount = 0;
                    BaseInput.clearState();
                } else if (columnCount == 1 && BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    return 0;
                }

                // Slot input mode is 3 for the focused column and 2 otherwise. A result ending in
                // "2" is an activation, and one ending in "1" refocuses the list.
                String selected = app.ui.CityBattleScreen.handleSlotInput("fiefstate", columnCount == 0 ? 3 : 2);
                if (selected.endsWith("2")) {
                    inputMode = 2;
                } else if (selected.endsWith("1")) {
                    columnCount = 0;
                    return -1;
                }

                // A result of -100 or below sets isLoaded, which makes the inputMode 2 block
                // ignore the next activation. The flag is cleared only inside that block.
                if (app.ui.CityBattleScreen.handleListInput("fiefstate", 3) <= 0 - 100) {
                    isLoaded = true;
                }

                // keep each slot's icon beside its scrolled row
                for (int i = 0; i <= lastSlot; ++i) {
                    // Each icon's y is the slot offset plus the list top, minus the scroll amount
                    // from getTabIndexArray()[4], plus 5 pixels. This keeps the icons moving with
                    // the list.
                    int x1 = app.ui.CityBattleScreen.getSlotOffset("fiefstate", i) + idx - app.ui.CityBattleScreen.getTabIndexArray("fiefstate")[4];
                    app.ui.CityBattleScreen.setSlotPosition("fiefstate", android.support.v13.app.a_2.e("increaseopen", i), banY, x1 + 5);
                }
            }

            if (inputMode == 2) {
                if (columnCount == 0 && !isLoaded) {
                    byte type = (byte) app.ui.CityBattleScreen.getByteAttr("fiefstate");

                    pendingAction = 2;
                    // lastIndex 4 tells state 2 to come back to this list once the action settles.
                    // Without it, state 2 returns 0 and the panel closes.
                    lastIndex = 4;
                    panelState = 2;
                    if (type == 0) {
                        beginSelection(9, 4614);
                    } else {
                        // A row k above 0 maps to flag k - 1. Rows 1..subFlags.length use subFlags
                        // with action 4612, and later rows index tempFlags after subtracting
                        // subFlags.length. With three subFlags, row 5 gives flagIndex 4 and so
                        // tempFlags[1].
                        int flagIndex = type - 1;
                        if (flagIndex < app.ui.CityBattleScreen.subFlags.length) {
                            beginSelection(app.ui.CityBattleScreen.subFlags[flagIndex], 4612);
                        } else {
                            beginSelection(app.ui.CityBattleScreen.tempFlags[flagIndex - app.ui.CityBattleScreen.subFlags.length], 4610);
                        }
                    }
                } else if (columnCount == 1 && !isLoaded) {
                    BaseInput.clearState();
                    return 0;
                }
                if (isLoaded) {
                    isLoaded = false;
                }
            }
            return -1;
        } else if (panelState == 5) {
            int tmpDelim = handleListInput();
            if (tmpDelim == 0) {
                return 0;
            }
            if (tmpDelim == 1) {
                DrawHelper.showConfirm(CityBattleScreen.localize(714, "re_\u63D0\u793A\u786E\u5B9A\u8FC1\u5C01", new String[][]{{"\u57CE\u6C60\u540D", android.support.v13.app.a_2.o(new StringBuilder(), cityNames[selectedCity], "")}}), 0);
                panelState = 7;
            }
        } else if (panelState == 6) {
            // abandon the fief
            if (PHASE_IDLE == PHASE_ASK) {
                int tmpDelim = DrawHelper.getDialogChoice();
                if (tmpDelim == 0) {
                    // Before removing, the heroes tied to this fief are scanned. Any hero with a
                    // value of 90 or more triggers an extra warning instead of the request. The
                    // "90" passed to the message must match this threshold.
                    long[] prisoners = AwardPanel.findValuesById(selectedId, 1);
                    int prisonerCount = prisoners.length;
                    int inputMode = 0;
                    for (int i = 0; i < prisonerCount; ++i) {
                        int slot = AwardPanel.findBitIndex(1, prisoners[i]);
                        if (slot >= 0 && HeroData.getEntryValue(1, slot) >= 90) {
                            inputMode = 1;
                            break;
                        }
                    }
                    if (inputMode != 0) {
                        DrawHelper.showConfirm(CityBattleScreen.localize(3291, "re_\u653E\u5F03\u5C01\u5730\u6709\u4FD8\u864F", new String[][]{{"chengzhangzhi", "90"}}), 0);
                        PHASE_IDLE = PHASE_DONE;
                    } else {
                        // The removal packet holds only the fief id as a long, queued under action
                        // 4627.
                        long postId = selectedId;
                        BaseIO.openDos("fiefRemove");
                        BaseIO.writeLong("fiefRemove", postId);
                        byte[] data = BaseIO.dos2DataArray("fiefRemove");
                        BaseIO.closeDos("fiefRemove");
                        app.ui.CityBattleScreen.registerPending((short) 4627, data);
                        DrawHelper.showNotice(CityBattleScreen.localize(726, "di_\u8054\u7F51\u653E\u5F03\u5C01\u5730", null));
                        pendingAction = 0;
                    }
                    return -1;
                } else if (tmpDelim == 1) {
                    pendingAction = 0;
                }
            } else if (PHASE_IDLE == PHASE_DONE) {
                int tmpDelim = DrawHelper.getDialogChoice();
                if (tmpDelim == 0) {
                    long postId = selectedId;
                    BaseIO.openDos("fiefRemove");
                    BaseIO.writeLong("fiefRemove", postId);
                    byte[] data = BaseIO.dos2DataArray("fiefRemove");
                    BaseIO.closeDos("fiefRemove");
                    app.ui.CityBattleScreen.registerPending((short) 4627, data);
                    DrawHelper.showNotice(CityBattleScreen.localize(726, "di_\u8054\u7F51\u653E\u5F03\u5C01\u5730", null));
                    pendingAction = 0;
                } else if (tmpDelim == 1) {
                    pendingAction = 0;
                }
            }
        } else if (panelState == 7) {
            // confirm moving the fief to the chosen or typed city
            int tmpDelim = DrawHelper.getDialogChoice();
            if (tmpDelim == 0) {
                DrawHelper.showNotice(CityBattleScreen.localize(713, "di_\u8054\u7F51\u5C01\u5730\u8FC1\u5C01", null));
                // Tab 0 sends the selected list city by id and name, and tab 5 sends the typed
                // name with id -1. Any other tab sends nothing.
                int inputMode = activePanelTab;
                if (inputMode == 0) {
                    sendMoveRequest(selectedId, propIds[eventIndex], 1, cityIds2[selectedCity], cityNames[selectedCity]);
                } else if (inputMode == 5) {
                    sendMoveRequest(selectedId, propIds[eventIndex], 1, -1L, cityInput);
                }
            } else if (tmpDelim == 1) {
                // Cancel returns to the city list.
                panelState = 8;
            }
        } else if (panelState == 8) {
            // city list: tab 0 list, 1 previous page, 2 next page, 3 page input, 4 close, 5 name input
            if (GameDialogUi.checkNewsReturn() == 0) {
                return 0;
            }
            int inputMode = DrawHelper.getInputMode();
            pageBlock:
            {
                int isPointerAction;
                if (inputMode == 0) {
                    // A tap or key here only sets the tab and ends the block through break
                    // pageBlock. This skips list and page-text handling for this call.
                    if (BaseInput.isPointerAction(1, availableUnits[0], availableUnits[1], availableUnits[2], availableUnits[3])) {
                        activePanelTab = 4;
                        DrawHelper.selectRect(availableUnits[0], availableUnits[1], availableUnits[2], availableUnits[3]);
                        break pageBlock;
                    }
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        activePanelTab = 4;
                        DrawHelper.playClick();
                        BaseInput.clearState();
                        break pageBlock;
                    }
                    if (hasItemList) {
                        if (BaseInput.isPointerAction(1, arrowUpRect[0], arrowUpRect[1], arrowUpRect[2], arrowUpRect[3])) {
                            activePanelTab = 1;
                            DrawHelper.playClick();
                            BaseInput.clearState();
                            break pageBlock;
                        }
                        if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                            activePanelTab = 2;
                            DrawHelper.playClick();
                            BaseInput.clearState();
                            break pageBlock;
                        }
                        if (BaseInput.isPointerAction(1, buttonRects[0], buttonRects[1], buttonRects[2], buttonRects[3])) {
                            activePanelTab = 3;
                            DrawHelper.playClick();
                            BaseInput.clearState();
                            break pageBlock;
                        }
                    }
                    // Keys move between the bottom controls only when focus is off the list and
                    // off the name field. Key 1 steps back (to the list when there are no paging
                    // controls), key 2 steps forward up to 4, and 65536 activates.
                    if (activePanelTab != 0 && activePanelTab != 5) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (hasItemList) activePanelTab--;
                            else activePanelTab = 0;
                            isPointerAction = 0;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            isPointerAction = 1;
                        } else {
                            if (BaseInput.isSingleKeyPressed(2) && hasItemList) {
                                if (activePanelTab < 4) {
                                    activePanelTab++;
                                }
                            }
                            isPointerAction = 0;
                        }
                        BaseInput.clearKeyEvent();
                    } else {
                        isPointerAction = 0;
                    }
                    // Codes from handleListInput: 10000 or more is an activated row (row + 10000).
                    // A value equal to the row count means focus left the bottom, and -1 means
                    // focus left the top for the name field. -100 or below is -(row + 100), so
                    // -103 selects row 3.
                    selectedCity = app.ui.CityBattleScreen.handleListInput("itemlist", activePanelTab == 0 ? 3 : 2);
                    if (GameUtil.countListItems("itemlist") != 0) {
                        if (selectedCity >= 10000) {
                            selectedCity -= 10000;
                            activePanelTab = 0;
                            isPointerAction = 1;
                        } else if (selectedCity == GameUtil.countListItems("itemlist")) {
                            selectedCity = GameUtil.countListItems("itemlist") - 1;
                            if (hasItemList) activePanelTab = 1;
                            else activePanelTab = 4;
                        } else if (selectedCity == -1) {
                            activePanelTab = 5;
                            app.ui.CityBattleScreen.setByteValue("itemlist", 1);
                            BaseInput.clearState();
                        } else if (selectedCity <= 0 - 100) {
                            selectedCity = 0 - selectedCity - 100;
                            activePanelTab = 0;
                            break pageBlock;
                        }
                    } else if (activePanelTab == 0) {
                        activePanelTab = 4;
                    }
                    // Only a non-empty read overwrites cityInput, so the last typed name is kept
                    // when nothing new arrives.
                    String typedName = BaseInput.getText(inputCityNameKey);
                    if (!typedName.equals("")) cityInput = typedName;
                    // On platform form 3 the name box is shown inline and forces tab 5 on every
                    // call.
                    if (BaseExt.getCurPatForm() == 3) {
                        activePanelTab = 5;
                        cityInput = BaseInput.getText(inputCityNameKey, cityInput);
                        BaseInput.showText(1, inputCityNameKey, CityBattleScreen.localize(892, "di_\u6807\u9898\u8F93\u5165\u57CE\u6C60", null), cityInput, 0, 1, 10, 0, true);
                    }
                    // In the header, byte attribute 0 is the name field and 1 the confirm button.
                    // Key 1 on the field is swallowed, and key 2 on the button returns to the
                    // list.
                    if (activePanelTab == 5 && app.ui.CityBattleScreen.getByteAttr("itemlist") == 0 && BaseInput.isSingleKeyPressed(1)) {
                        BaseInput.clearState();
                    } else if (activePanelTab == 5 && app.ui.CityBattleScreen.getByteAttr("itemlist") == 1 && BaseInput.isSingleKeyPressed(2)) {
                        activePanelTab = 0;
                        BaseInput.clearState();
                    }
                    String selected = app.ui.CityBattleScreen.handleSlotInput("itemlist", activePanelTab == 5 ? 3 : 2);
                    if (selected.endsWith("2")) {
                        activePanelTab = 5;
                        isPointerAction = 1;
                    } else if (selected.endsWith("1")) {
                        activePanelTab = 5;
                    }
                } else {
                    isPointerAction = 0;
                }
                // page number typed into the page input
                String pageText = BaseInput.getText("compage");
                int page;
                int reload;
                // A typed page is used only if it is all digits and passes the containsValue
                // check. It reloads only within 1..maxPage, and the text is cleared either way.
                // With no typed text, page defaults to 1 and nothing reloads.
                if (!pageText.equals("") && BaseUtil.isDigital(pageText) && !TextUtil.equalsText(new StringBuilder(), buttonHeight, "", pageText)) {
                    page = BaseUtil.intValue(pageText);
                    BaseInput.clearText("compage");
                    if (page >= 1 && page <= maxPage) {
                        reload = 1;
                    } else {
                        reload = 0;
                    }
                } else {
                    page = 1;
                    reload = 0;
                }
                if (isPointerAction != 0 || inputMode == 2) {
                    if (activePanelTab == 4) {
                        BaseInput.clearState();
                        return 0;
                    }

                    if (activePanelTab == 5) {
                        if (app.ui.CityBattleScreen.getByteAttr("itemlist") == 0) {
                            if (BaseExt.getCurPatForm() != 3) {
                                BaseInput.showText(inputCityNameKey, CityBattleScreen.localize(892, "di_\u6807\u9898\u8F93\u5165\u57CE\u6C60", null), cityInput, 0, 1, 10, 0, true);
                            }
                        } else if (app.ui.CityBattleScreen.getByteAttr("itemlist") == 1) {
                            // A typed city name must be 1 to 10 characters before the confirmation
                            // opens.
                            if (cityInput.length() == 0) {
                                DrawHelper.showError(CityBattleScreen.localize(894, "di_\u63D0\u793A\u57CE\u6C60\u540D\u79F0", null));
                            } else if (cityInput.length() > 10) {
                                DrawHelper.showError(CityBattleScreen.localize(895, "di_\u63D0\u793A\u975E\u6CD5\u8F93\u5165", null));
                            } else {
                                DrawHelper.showConfirm(CityBattleScreen.localize(714, "re_\u63D0\u793A\u786E\u5B9A\u8FC1\u5C01", new String[][]{{"\u57CE\u6C60\u540D", cityInput}}), 0);
                                panelState = 7;
                            }
                        }
                    }
                    if (closing) {
                        break pageBlock;
                    }
                    // Tab 0 asks to confirm the selected row's city and switches to state 7.
                    if (activePanelTab == 0) {
                        BaseInput.clearState();
                        DrawHelper.showConfirm(CityBattleScreen.localize(714, "re_\u63D0\u793A\u786E\u5B9A\u8FC1\u5C01", new String[][]{{"\u57CE\u6C60\u540D", android.support.v13.app.a_2.o(new StringBuilder(), cityNames[selectedCity], "")}}), 0);
                        panelState = 7;
                        return -1;
                    }

                    // buttonHeight holds the current page. Previous stops at 1 and next stops at
                    // maxPage, and each reloads the new page.
                    if (hasItemList) {
                        if (activePanelTab == 1) {
                            if (buttonHeight <= 1) {
                                break pageBlock;
                            }
                            page = buttonHeight - 1;
                            buttonHeight = page;
                            reload = 1;
                        } else if (activePanelTab == 2) {
                            if (buttonHeight >= maxPage) {
                                break pageBlock;
                            }
                            page = buttonHeight + 1;
                            buttonHeight = page;
                            reload = 1;
                        } else if (activePanelTab == 3) {
                            // The page input is prefilled with the current page. The typed number
                            // is read from "compage" on a later call.
                            BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8F93\u5165\u9875\u7801", null), android.support.v13.app.a_2.m(new StringBuilder(), buttonHeight, ""), 0, 1, 5, 1, false);
                            break pageBlock;
                        }
                    }

                    BaseInput.clearState();
                }
                // A reload shows a notice and then fetches that page through setMenuState.
                if (reload != 0) {
                    DrawHelper.showNotice(CityBattleScreen.localize(851, "di_\u8054\u7F51\u8FC1\u5C01\u57CE\u6C60", null));
                    sendMoveableCities(page);
                }
            }
            return -1;
        }
        return -1;
    }

    public static int listType;

    public static int listSubType;

    public static int[] extraRect;

    public static short[] backButton;

    public static short[] firstButton;

    public static int[][][] gridData;

    public static int[] hitArea;

    public static short[] secondButton;

    public static String[][][] textTable;

    public static int selectedTech;

    public static short[][][] layoutTable;

    public static int[] nextPageRect;

    public static int[] prevPageRect;

    public static int[] pageInputRect;

    public static int[] expelRect;

    public static int[] selectAllRect;

    public static boolean paged;

    public static byte stateFlag;

    public static long[] selectedIds;

    public static int total;

    public static int[] values;

    public static int[][] cellRects;

    public static int[] rowColors;

    public static byte[][] flagTable;

    public static byte phase;

    public static byte subPhase;

    public static int tick;

    public static String title;

    public static int currentPage;

    public static int buildingSlot;

    public static long timestamp;

    public static byte[] statusFlags;

    public static byte direction;

    public static short[] widths;

    public static short[] offsetsX;

    public static int anchorX;

    public static int anchorY;

    public static int contentWidth = 0;

    public static int barHeight = 0;

    public static int viewMain = 0;

    public static int listIndex = 0;

    public static boolean waiting = false;

    public static int focus = 0;

    public static byte[] selectedFlags = new byte[0];

    // Focus codes: 0 list, 1 previous page, 2 next page, 3 page input, 4 back, 5 batch action, 6 select all.
    public static int handleListInput() {
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        // Pointer and key input is read only while this is 0. A value of 2 still runs the focused
        // action further down, as if it had been confirmed.
        int confirmState = DrawHelper.getConfirmState();
        // the state read here is the pressed button's (0 idle, 1 lit, 2 counted: DrawHelper.pressPoll), not the dialog's
        confirmState = DrawHelper.pressPoll();
        int confirmed;
        if (confirmState == 0) {
            // Only list type 4 has the select-all and batch-action buttons.
            if (listMode == 4) {
                int[] rect = selectAllRect;
                if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
                    focus = 6;
                    int[] pressed = selectAllRect;
                    DrawHelper.pressButton(pressed[0], pressed[1], pressed[2], pressed[3]);
                } else {
                    int[] actionArea = expelRect;
                    if (BaseInput.isPointerAction(1, actionArea[0], actionArea[1], actionArea[2], actionArea[3])) {
                        focus = 5;
                        int[] pressed = expelRect;
                        DrawHelper.pressButton(pressed[0], pressed[1], pressed[2], pressed[3]);
                    }
                }
            }
            int[] rect = backRect;
            if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
                focus = 4;
                int[] pressed = backRect;
                DrawHelper.pressButton(pressed[0], pressed[1], pressed[2], pressed[3]);
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                focus = 4;
                DrawHelper.playSelect();
                BaseInput.clearState();
            } else if (hasItemList) {
                int[] prevArea = prevPageRect;
                if (BaseInput.isPointerAction(1, prevArea[0], prevArea[1], prevArea[2], prevArea[3])) {
                    // While a member request is outstanding, the page arrows cannot take focus.
                    if (!waiting) {
                        focus = 1;
                        DrawHelper.playSelect();
                        // a tap is the arrow's press, counted as its confirm (pressPoll's 2), as Back's
                        DrawHelper.pressButton(prevArea[0], prevArea[1], prevArea[2], prevArea[3]);
                    }
                } else {
                    int[] nextArea = nextPageRect;
                    if (BaseInput.isPointerAction(1, nextArea[0], nextArea[1], nextArea[2], nextArea[3])) {
                        if (!waiting) {
                            focus = 2;
                            DrawHelper.playSelect();
                            DrawHelper.pressButton(nextArea[0], nextArea[1], nextArea[2], nextArea[3]);
                        }
                    } else {
                        int[] inputArea = pageInputRect;
                        if (BaseInput.isPointerAction(1, inputArea[0], inputArea[1], inputArea[2], inputArea[3])) {
                            focus = 3;
                            DrawHelper.playSelect();
                        }
                    }
                }
            } else if (listMode == 1 && drawMode == 3) {
                int[] confirmArea = confirmRect;
                if (BaseInput.isPointerAction(1, confirmArea[0], confirmArea[1], confirmArea[2], confirmArea[3])) {
                    focus = 1;
                    DrawHelper.playSelect();
                }
            }
            // Keys move focus between buttons only when focus is off the list. While focus is on
            // the list, the list widget handles keys itself.
            if (focus != 0) {
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (hasItemList) {
                        // In paged mode, stepping up from focus 1 lands on 0 and returns control
                        // to the list.
                        focus--;
                    } else if (listMode == 1 && drawMode == 3) {
                        int current = focus;
                        // Focus 3 steps straight to 1 and skips 2. Other values step down by one.
                        if (current == 3) {
                            focus = 1;
                        } else {
                            focus = current - 1;
                        }
                    } else {
                        focus = 0;
                    }
                    BaseInput.clearKeyEvent();
                    confirmed = 0;
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearKeyEvent();
                    confirmed = 1;
                } else {
                    if (BaseInput.isSingleKeyPressed(2)) {
                        if (hasItemList) {
                            int current = focus;
                            // Stepping down stops at 4 (back).
                            if (current < 4) {
                                focus = current + 1;
                            }
                        } else if (listMode == 1 && drawMode == 3 && focus == 1) {
                            focus = 4;
                        }
                        BaseInput.clearKeyEvent();
                    }
                    confirmed = 0;
                }
            } else {
                confirmed = 0;
            }
            // The widget gets mode 3 while it holds focus and mode 2 otherwise. Its return value
            // encodes events as well as the row.
            listIndex = app.ui.CityBattleScreen.handleListInput("itemlist", focus == 0 ? 3 : 2);
            if (GameData.GameUtil.getListSize("itemlist") != 0) {
                int index = listIndex;
                if (index >= 10000) {
                    // Values from 10000 up mark a confirmed item.
                    listIndex = index - 10000;
                    focus = 0;
                    BaseInput.clearState();
                    confirmed = 1;
                } else if (index == GameData.GameUtil.getListSize("itemlist")) {
                    listIndex = GameData.GameUtil.getListSize("itemlist") - 1;
                    if (hasItemList) {
                        focus = 1;
                    } else if (listMode == 1 && drawMode == 3) {
                        focus = 1;
                    } else {
                        focus = 4;
                    }
                } else {
                    int current = listIndex;
                    if (current == -1) {
                        listIndex = 0;
                    } else if (current <= -100) {
                        listIndex = -current - 100;
                        focus = 0;
                    }
                }
            } else if (focus == 0) {
                focus = 4;
            }
        } else {
            confirmed = 0;
        }
        String text = BaseInput.getText("compage");
        int page;
        int pageChanged;
        // Typed input acts only if it is all digits and differs from the current page.
        // Out-of-range input is cleared and dropped, e.g. with maxPage 7, "9" sends no request.
        // A valid page is requested but buttonHeight is not set here.
        if (!text.equals("") && BaseUtil.isDigital(text)
                && !NumberText.equalsJoined(new StringBuilder(), BuildPage.buttonHeight, "", text)) {
            page = BaseUtil.intValue(text);
            BaseInput.clearText("compage");
            if (page >= 1 && page <= maxPage) {
                pageChanged = 1;
            } else {
                pageChanged = 0;
            }
        } else {
            page = 1;
            pageChanged = 0;
        }
        // Every branch below that does not return ends by clearing input state.
        if (confirmed != 0 || confirmState == 2) {
            int current = focus;
            if (current == 4) {
                BaseInput.clearState();
                return 0;
            }
            if (current == 5) {
                BaseInput.clearState();
                return 5;
            }
            if (current == 6) {
                // Turning select-all on needs vipLevel 3 or more. Turning it off is allowed at any
                // level.
                if (!allSelected && RoleData.vipLevel < 3) {
                    DrawHelper.showTip(CityBattleScreen.localize(3097,
                            "di_\u73a9\u5bb6\u53ef\u591a\u9009\u6279\u91cf\u9a71\u9010\u5c01\u5730", null), 1);
                } else {
                    byte[] flags = selectedFlags;
                    int count = flags == null ? 0 : flags.length;
                    allSelected ^= true;
                    for (int k = 0; k < count; k++) {
                        selectedFlags[k] = (byte) (allSelected ? 1 : 0);
                    }
                }
            }
            // Select-all is handled before this check, so it still works while a request is
            // outstanding. Every other action waits.
            if (waiting) {
                return -1;
            }
            int action = focus;
            if (action == 0) {
                int type = listMode;
                if (type == 1 && drawMode == 3) {
                    long[] picked = selectedIds;
                    int index = listIndex;
                    // Only an unpicked entry whose bag status is 0 and whose time left is not
                    // negative can be picked. Any other tap resets the entry to -1, which is the
                    // unpicked mark.
                    if (picked[index] < 0L
                            && AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, itemIds[index])) == 0
                            && AwardPanel.getRemainingTime(0,
                                    AwardPanel.findBitIndex(0, itemIds[listIndex])) >= 0L) {
                        int n = 0;
                        int pickedCount = 0;
                        long[] ids;
                        while (true) {
                            ids = selectedIds;
                            if (n >= ids.length) {
                                break;
                            }
                            if (ids[n] >= 0L) {
                                pickedCount++;
                            }
                            n++;
                        }
                        // At most 5 ids may be picked at once. A sixth attempt shows a message and
                        // changes nothing.
                        if (pickedCount < 5) {
                            int at = listIndex;
                            ids[at] = itemIds[at];
                        } else {
                            DrawHelper.showMessage(CityBattleScreen.localize(630, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null));
                        }
                    } else {
                        selectedIds[listIndex] = -1L;
                    }
                } else {
                    // Every list except 1/3 and 4 returns 1 on confirm, and listIndex is the
                    // chosen row.
                    if (type != 4) {
                        BaseInput.clearState();
                        // the pickers that read the chosen row as countH2 (the garrison rows' expel
                        // list and send list, countFormations; AttackPanel, CityPageFlow)
                        countH2 = listIndex;
                        return 1;
                    }
                    // The list may hold more rows than selectedFlags, and rows past its end cannot
                    // be marked.
                    if (listIndex < selectedFlags.length) {
                        if (RoleData.vipLevel < 3) {
                            // Below level 3 only one entry may be marked at a time.
                            byte[] flags = selectedFlags;
                            int index = listIndex;
                            if (flags[index] == 0) {
                                int count = flags == null ? 0 : flags.length;
                                int markedCount = 0;
                                for (int k = 0; k < count; k++) {
                                    if (selectedFlags[k] == 1) {
                                        markedCount++;
                                    }
                                }
                                if (markedCount == 0) {
                                    selectedFlags[listIndex] = 1;
                                } else {
                                    DrawHelper.showTip(CityBattleScreen.localize(3097,
                                            "di_\u73a9\u5bb6\u53ef\u591a\u9009\u6279\u91cf\u9a71\u9010\u5c01\u5730",
                                            null), 1);
                                }
                            } else if (flags[index] == 1) {
                                flags[index] = 0;
                            }
                        } else {
                            // From vipLevel 3 up, any number of rows may be marked.
                            byte[] flags = selectedFlags;
                            int index = listIndex;
                            if (flags[index] == 0) {
                                flags[index] = 1;
                            } else if (flags[index] == 1) {
                                flags[index] = 0;
                            }
                        }
                    }
                    BaseInput.clearState();
                }
            } else if (hasItemList) {
                if (action == 1) {
                    int previous = BuildPage.buttonHeight;
                    // Going back from page 1 sends no request.
                    if (previous <= 1) {
                        return -1;
                    }
                    page = previous - 1;
                    BuildPage.buttonHeight = page;
                    BaseInput.clearText("compage");
                    pageChanged = 1;
                } else if (action != 2) {
                    if (action == 3) {
                        // Opens numeric page entry. The entered text is read at the top of a later
                        // call.
                        BaseInput.showText("compage", CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                                android.support.v13.app.a_2.m(new StringBuilder(), BuildPage.buttonHeight, ""), 0, 1, 5, 1, false);
                        return -1;
                    }
                } else {
                    int previous = BuildPage.buttonHeight;
                    // Going forward from the last page sends no request.
                    if (previous >= maxPage) {
                        return -1;
                    }
                    page = previous + 1;
                    BuildPage.buttonHeight = page;
                    BaseInput.clearText("compage");
                    pageChanged = 1;
                }
            } else if (listMode == 1 && drawMode == 3 && action == 1) {
                BaseInput.clearState();
                return 1;
            }
            BaseInput.clearState();
        }
        // The request depends on listMode and drawMode. The member requests set waiting instead
        // of showing a waiting tip, and nothing in this method clears it again.
        if (pageChanged != 0) {
            int type = listMode;
            if (type == 3) {
                if (AttackPanel.cityKind == 0) {
                    requestGarrisonList(selectedId, page);
                } else {
                    SupportPanel.sendCityFiefListRequest(SupportPanel.menuCityId, null, page);
                }
                DrawHelper.showWaiting(CityBattleScreen.localize(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
            } else if (type == 0) {
                int subType = drawMode;
                if (subType == 1) {
                    SupportPanel.fiefListMode = 1;
                    SupportPanel.sendCityFiefListRequest(SupportPanel.menuCityId, SupportPanel.cityName, page);
                    DrawHelper.showWaiting(CityBattleScreen.localize(386, "di_\u8054\u7f51\u7ffb\u9875\u4e2d", null));
                } else if (subType == 4) {
                    AttackPanel.dirtyFlag = 0;
                    AttackPanel.reqCityFief(AttackPanel.enemyCityName, page);
                    AttackPanel.attackMode2 = 0;
                    waiting = true;
                }
            } else if (type == 2) {
                // Within type 2, only subtype 3 is hasItemList.
                if (drawMode == 3) {
                    DrawHelper.showWaiting(CityBattleScreen.localize(851, "di_\u8054\u7f51\u8fc1\u5c01\u57ce\u6c60", null));
                    sendMoveableCities(page);
                }
            } else if (type == 4) {
                SupportPanel.fiefListMode = 4;
                long roleId = SupportPanel.menuCityId;
                String roleName = SupportPanel.cityName;
                if (drawMode == 4) {
                    long targetId = SupportPanel.menuCityId;
                    String targetName = AttackPanel.enemyCityName;
                    AttackPanel.dirtyFlag = 0;
                    AttackPanel.reqCityFief(AttackPanel.enemyCityName, page);
                    AttackPanel.attackMode2 = 4;
                    waiting = true;
                } else {
                    SupportPanel.sendCityFiefListRequest(roleId, roleName, page);
                    DrawHelper.showWaiting(CityBattleScreen.localize(386, "di_\u8054\u7f51\u7ffb\u9875\u4e2d", null));
                }
            }
        }
        return -1;
    }

    /**
     * Draws the study panel for the building at (buildingSlot, buildingIndex): a title bar, an
     * optional progress section for activeTech, the buttons, then the scrolled technology list.
     */
    public static void drawStudyPanel() {
        // the focus countLayers keeps as lastKey: 0, 1 the two buttons, 2 the list, 3 back
        focusArea = lastKey;
        GameDialogUi.drawMessageFrameIcon((short) 8868);
        short[] frame = GameDialogUi.panelRect;
        int left = frame[0] + 5;
        int top = frame[4] + 5;
        DrawHelper.drawPanel(5, left, top, frame[2] - 10, BuildPage.barHeight);
        byte buildingType = app.ui.CityBattleScreen.getByte(buildingSlot, buildingIndex);
        byte buildingLevel = app.ui.CityBattleScreen.flagAt(buildingSlot, buildingIndex);
        short buildingIcon = DrawHelper.getIcon(GameData.GameUtil.getBuildingIcon(buildingType, buildingLevel), 0);
        BaseRes.getResHeight(buildingIcon, 0);
        int iconWidth = BaseRes.getResWidth(buildingIcon, 0);
        int iconX = left + 5;
        StringBuilder builder = PaintSteps.drawTitleIcon(top, 3, buildingIcon, iconX, 0);
        draw.DrawCalls.buildText(804, "di_\u4e66\u9662", null, builder, "(");
        String heading = android.support.v13.app.a_2.o(builder,
                CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.d(buildingLevel, "")}}), ")");
        int textX;
        // Heading and subtitle share one x, just right of the building icon.
        int subtitleX = textX = iconWidth + left + 10;
        DrawHelper.drawText(heading, textX, top, 16383799, 0, 0);
        String subtitle = CityBattleScreen.localize(805, "di_\u7814\u7a76\u79d1\u6280", null);
        int subtitleY = lineHeight + top;
        BasePaint.setColor(13421772);
        BasePaint.drawString(subtitle, subtitleX, subtitleY, 0);
        int sectionHeight = BaseRes.getResHeight(2538, 0);
        int sectionY = top + BuildPage.barHeight;
        int listY;
        if (activeTech >= 0) {
            // A technology is being studied: show its progress above the list.
            BaseRes.drawPng(2538, left, sectionY, 0);
            int studyY = sectionY + sectionHeight;
            short techIcon = DrawHelper.getIcon(GameData.GameUtil.getTechIcon(activeTech), 0);
            BaseRes.getResHeight(techIcon, 0);
            int techIconWidth = BaseRes.getResWidth(techIcon, 0);
            int techLevel = GameData.GameUtil.getTechLevel(activeTech);
            int tech = activeTech;
            int nextLevel = techLevel + 1;
            int studyTime = GameData.GameUtil.getStudyTime(tech, nextLevel);
            int remaining = GameData.GameUtil.getStudyRemaining(activeTech);
            DrawHelper.drawPanel(5, left, studyY, GameDialogUi.panelRect[2] - 10, BuildPage.barHeight);
            BaseRes.drawPng(techIcon, iconX, studyY + 3, 0);
            int nameX = techIconWidth + 5 + iconX;
            String techName = GameData.GameUtil.getTechName(activeTech);
            BasePaint.setColor(16383799);
            BasePaint.drawString(techName, nameX, studyY, 0);
            int levelX = BasePaint.getStringWidth(GameData.GameUtil.getTechName(activeTech)) + 5 + nameX;
            String levelText = "(" + techLevel + ">" + nextLevel + ")";
            BasePaint.setColor(GameDialogUi.colors[2]);
            BasePaint.drawString(levelText, levelX, studyY, 0);
            int timeX = BasePaint.getStringWidth("(" + techLevel + ">" + nextLevel + ")") + 20 + levelX;
            String timeText = DrawHelper.formatTime(remaining);
            BasePaint.setColor(GameDialogUi.colors[2]);
            BasePaint.drawString(timeText, timeX, studyY, 0);
            // The progress bar sits at the vertical middle of the study bar.
            int barY = BuildPage.barHeight / 2 + studyY;
            // Percent done, e.g. studyTime 600 and remaining 150 give (600-150)*100/600 = 75.
            DrawHelper.drawProgress(techIconWidth + left + 10, barY, BaseRes.getResWidth(8174, 0),
                    (studyTime - remaining) * 100 / studyTime, barY);
            int nextY = studyY + BuildPage.barHeight;
            BaseRes.drawPng(2534, left, nextY, 0);
            // The list starts below the second section image, which follows the progress bar.
            listY = nextY + sectionHeight;
            short[] first = firstButton;
            // Button images depend on whether a study is running. Back is the same in both cases.
            DrawHelper.drawButton(first[0], first[1], 8, first[2], 2585, focusArea == 0);
            short[] second = secondButton;
            DrawHelper.drawButton(second[0], second[1], 8, second[2], 2569, focusArea == 1);
            short[] back = backButton;
            DrawHelper.drawButton(back[0], back[1], 40, back[2], 2547, focusArea == 3);
        } else {
            BaseRes.drawPng(2534, left, sectionY + 5, 0);
            // With no study running, the image is drawn 5 lower and the gap totals 10 more than
            // the image height.
            sectionHeight += 10;
            listY = sectionY + sectionHeight;
            short[] first = firstButton;
            DrawHelper.drawButton(first[0], first[1], 8, first[2], 2573, focusArea == 0);
            short[] second = secondButton;
            DrawHelper.drawButton(second[0], second[1], 8, second[2], 2552, focusArea == 1);
            short[] back = backButton;
            DrawHelper.drawButton(back[0], back[1], 40, back[2], 2547, focusArea == 3);
        }
        short[] listFrame = GameDialogUi.panelRect;
        int scrollSpace;
        // A true result leaves rows at their base width. Otherwise rows are drawn 20 wider into
        // the space the scrollbar would take.
        if (app.ui.CityBattleScreen.drawItemRect("itemlist_study", listFrame[0] + listFrame[2] - 25, listY, listHeight)) {
            scrollSpace = 0;
        } else {
            scrollSpace = 20;
        }
        // The clip is saved here and restored after the loop, so drawing outside this panel is not
        // cut.
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(left, listY, GameDialogUi.panelRect[2] - 30 + scrollSpace, listHeight);
        // Slot 4 of the list state is the scroll offset. Rows are placed at listY minus this
        // offset.
        int scrollTop = app.ui.CityBattleScreen.getTabIndexArray("itemlist_study")[4];
        int baseY = listY - scrollTop;
        for (int index = 0; index < techIds.length; index++) {
            int itemY = GameData.GameUtil.getItemY("itemlist_study", index);
            int relY = itemY - scrollTop;
            // Only rows inside the visible list area are drawn.
            if (relY < listHeight && relY + rowHeight > 0) {
                int rowY = baseY + itemY;
                DrawHelper.drawPanel(5, left, rowY, GameDialogUi.panelRect[2] - 30 + scrollSpace, rowHeight);
                int selected;
                if (index == selectedTech && focusArea == 2) {
                    selected = 1;
                } else {
                    selected = 0;
                }
                if (selected != 0) {
                    // The highlight frame is 3 larger on each side than the row panel.
                    DrawHelper.drawPanel(3, left - 3, rowY - 3, Arith.add(GameDialogUi.panelRect[2], -30, scrollSpace, 6), rowHeight + 6);
                }
                short techIcon = DrawHelper.getIcon(GameData.GameUtil.getTechIcon(techIds[index]), 0);
                int iconHeight = BaseRes.getResHeight(techIcon, 0);
                // The icon is centred in the row, e.g. rowHeight 60 and icon height 40 give an
                // offset of 10.
                BaseRes.drawPng(techIcon, iconX, (rowHeight - iconHeight) / 2 + baseY + itemY, 0);
                String name = GameData.GameUtil.getTechName(techIds[index]);
                // The name is placed at the icon height, not the icon width, past the left edge.
                int nameX = left + 10 + iconHeight;
                BasePaint.setColor(selected != 0 ? 3381657 : GameDialogUi.colors[2]);
                BasePaint.drawString(name, nameX, rowY, 0);
                int level = GameData.GameUtil.getTechLevel(techIds[index]);
                // A technology in state 0 that maps to a fief shows that fief's upgrade text. Any
                // other case shows the level in brackets.
                if (GameData.GameUtil.getTechState(techIds[index]) == 0) {
                    int fiefIndex = GameData.GameUtil.findFiefIndex(GameData.GameUtil.getTechFiefId(techIds[index]));
                    if (fiefIndex < 0) {
                        String levelText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
                                CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.d(level, "")}}), ")");
                        int levelX = BasePaint.getStringWidth(GameData.GameUtil.getTechName(techIds[index])) + nameX;
                        BasePaint.setColor(selected != 0 ? 16383799 : GameDialogUi.colors[2]);
                        BasePaint.drawString(levelText, levelX, rowY, 0);
                    } else {
                        // The technology is being upgraded in a fief: show that fief's name.
                        String fiefName = app.ui.CityBattleScreen.itemNames[fiefIndex];
                        int available = contentWidth - 10;
                        int nameOffset = iconHeight + 10;
                        // Room left after the name. The marquee flag is set when the upgrade text
                        // is wider than this.
                        int space = available - (BasePaint.getStringWidth(GameData.GameUtil.getTechName(techIds[index])) + nameOffset);
                        int stringWidth = BasePaint.getStringWidth(CityBattleScreen.localize(806, "re_\u5728\u5c01\u5347\u7ea7",
                                new String[][]{{"\u5c01\u5730\u540d", fiefName}}));
                        Marquee.Painter.draw(fiefName,
                                CityBattleScreen.localize(806, "re_\u5728\u5c01\u5347\u7ea7",
                                new String[][]{{"\u5c01\u5730\u540d", fiefName}}),
                                BasePaint.getStringWidth(GameData.GameUtil.getTechName(techIds[index])) + nameX, rowY,
                                GameDialogUi.panelRect[2] - 35 - (BasePaint.getStringWidth(GameData.GameUtil.getTechName(techIds[index])) + nameOffset),
                                space < stringWidth,
                                selected != 0 ? 16383799 : GameDialogUi.colors[2]);
                    }
                } else {
                    String levelText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
                            CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.d(level, "")}}), ")");
                    int levelX = BasePaint.getStringWidth(GameData.GameUtil.getTechName(techIds[index])) + nameX;
                    BasePaint.setColor(selected != 0 ? 16383799 : GameDialogUi.colors[2]);
                    BasePaint.drawString(levelText, levelX, rowY, 0);
                }
                int effectType = GameData.GameUtil.getEffectType(techIds[index]);
                int maxed;
                // Below max level the row shows the next level's effect under the upgrade label.
                // At max level it shows the current effect under the maxed label.
                if (level >= GameData.GameUtil.getMaxTechLevel(techIds[index])) {
                    maxed = 1;
                } else {
                    maxed = 0;
                }
                byte techId = techIds[index];
                if (maxed == 0) {
                    level++;
                }
                String effect = GameData.GameUtil.formatEffect(effectType, GameData.GameUtil.techColumn(techEffects, techId, level));
                int third = GameDialogUi.panelRect[2] / 3;
                int maxChars = BasePaint.getStringWidth(CityBattleScreen.localize(808, "di_\u662f", null)) * third;
                if (maxChars < effect.length()) {
                    effect = effect.substring(0, maxChars) + "...";
                }
                StringBuilder effectBuilder;
                int textId;
                String textKey;
                if (maxed != 0) {
                    effectBuilder = new StringBuilder();
                    textId = 802;
                    textKey = "di_\u63d0\u793a\u5df2\u6ee1\u7ea7";
                } else {
                    effectBuilder = new StringBuilder();
                    textId = 807;
                    textKey = "di_\u5347\u7ea7";
                }
                DrawHelper.drawWrapped(effectBuilder.append(CityBattleScreen.localize(textId, textKey, null)).append(":").append(effect).toString(), nameX,
                        Layout.rowY(rowHeight, 2, baseY, itemY), Layout.rowWidth(GameDialogUi.panelRect[2], 20, iconHeight, -15),
                        selected != 0 ? 8321219 : GameDialogUi.colors[2]);
            }
        }
        // Restores the clip saved before the list, even when no row was visible.
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

	public static short[] wideButtonRect;

	public static short[] leftButtonRect;

	public static short[] middleButtonRect;

	public static int[] unitCounts;

	public static byte tipFlag;

	public static byte militaryState;

	public static long lastFrameTime;

	public static byte militaryFocus;

	public static byte actionMode;

	public static short[] upgradeCosts;

	public static short[] resourceIds;

	public static int buildTab2;

	/**
	 * Integer math multiplies before dividing. A 640-pixel-high screen gives 640*5/320 = 10.
	 */
	public static int screenGap = screenHeight * 5 / 320;

	public static byte clickState = 0;

	public static int housePage = 0;

	//绘制建筑界面
	public static void drawBuildPage() {
		// The mask is drawn first so every panel appears above it. It is skipped only when
		// maskMode is non-zero and the page status is 9.
		if(GameDialogUi.maskEnabled){
		 if(GameDialogUi.maskMode==0||PageMain.getStatus()!=9){
			 BasePaint.fillAlphaRect(GameDialogUi.colorStops[GameDialogUi.getDrawState()][0],
					 GameDialogUi.colorStops[GameDialogUi.getDrawState()][1] , 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
		 }
		}
		
		// bannerY picks the dialog. Values other than 1, 3, 4, 5, 6 and 20 draw nothing after the
		// mask.
		switch (bannerY) {
		case (byte) 1: {
			// The panel is 10 pixels wider than the buildPop rect on each side.
			PaintUtil.drawPanel(4, app.ui.CityBattleScreen.getKeyRect("buildPop")[0]-10,app.ui.CityBattleScreen.getKeyRect("buildPop")[1], app.ui.CityBattleScreen.getKeyRect("buildPop")[2]+20, app.ui.CityBattleScreen.getKeyRect("buildPop")[3]);
			GameData.GameUtil.drawButton("buildPop",true,true);
			
			break; 
		}
		case (byte) 3: {
		// buildTab 0..2 indexes three-element arrays (frame ids, arrayA). 3 has its own states,
		// and 4..8 go to the military branch.
		if (buildTab < 3) {
		switch(buildSubTab){
		case (byte) 0: {
			String A;
			GameDialogUi.drawMessageFrameIcon(new short[] { 8283, 8857, 8862 }[buildTab]);
			
			PaintUtil.drawPanel(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
			GameData.GameUtil.drawButton("checkhouse",checkState==1,true);
			
			String str;
			byte lvl;
			int y2,x2;
			// Index 5 of the scroll state is the scroll distance. It is subtracted from the text y
			// so the description moves up as the list scrolls.
			short height = ButtonUi.CacheManager.getScrollState("buildcheck")[5]; 

			y2=GameDialogUi.panelRect[4] + 5+10;
			x2=5 + GameDialogUi.panelRect[0];	
			lvl= app.ui.CityBattleScreen.flagAt(pageOffset2,cellIndex);
			String[] arrayA={CityBattleScreen.localize(750, "di_\u589e\u94dc\u91cf", null),
					CityBattleScreen.localize(751, "di_\u589e\u4eba\u9650", null),
					CityBattleScreen.localize(752, "di_\u589e\u7cae\u91cf", null)};
			byte buildIndex=app.ui.CityBattleScreen.getByte(pageOffset2,cellIndex);
			short icon = PaintUtil.iconRes(GameData.GameUtil.getBuildingIcon(buildIndex,lvl), 0);
			int width=BaseRes.getResWidth(icon, 0);
			int iconHeight=BaseRes.getResHeight(icon, 0);
			BaseRes.drawPng(icon, x2, y2, 0);
			int x3=DrawHelper.drawIconLabel(width, x2, 5, 0xF9FF37, 
					app.ui.CityBattleScreen.getStringAt(buildIndex)+	lvl	
					+CityBattleScreen.localize(1586, "di_\u7ea7", null)
					,y2, 0);
			str=arrayA[buildTab];
			y2=y2+iconHeight;
			BasePaint.setColor(0xcccccc);
			BasePaint.drawString(str, x3, y2-lineHeight, 0);

			y2=y2+5;
			PaintUtil.drawBar(GameDialogUi.panelRect[0]+5, y2-3, 10, GameDialogUi.panelRect[2] - 10, -1,false);
			ButtonUi.CacheManager.drawScrollBar("buildcheck",GameDialogUi.panelRect[0]+GameDialogUi.panelRect[2]-10, y2, listHeight);
			
			//这一级别的建筑说明
			int[] clip = BasePaint.getClip();
			BasePaint.setClip(x2, y2, GameDialogUi.panelRect[2] - 10, listHeight);
			BasePaint.setColor(0x32C859);
			String reward= app.ui.CityBattleScreen.getSkillName(buildIndex);
			// The result is used as the y where the effect lines start, so they follow the
			// description however long it wraps.
			int drawStringRect = BasePaint.drawStringRect(reward, x2, y2-height, x2, y2, GameDialogUi.panelRect[2] - 10, panelHeight-20-iconHeight);
			// Tabs 0, 1 and 2 show copper, population and grain, in the same order as arrayA.
			if(buildTab==0){
				y2=DrawHelper.drawTitleLine(753, "di_\u5efa\u7b51\u6548\u679c", null, 0x32C859, x2, drawStringRect, 0, drawStringRect, lineHeight);
				StringBuilder builder = new StringBuilder();
				draw.DrawCalls.buildText(1919, "di_标题铜钱", null, builder, "+");
				// This builds "+" plus the hourly output, a slash and the hour text, for example
				// "+120/" followed by text 614.
				A = builder
	            .append(GameData.GameUtil.getCopperOutput(buildTab,lvl)).append("/")
	            .append(CityBattleScreen.localize(614, "di_\u5c0f\u65f6", null)).toString();
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A, x2,y2, 0);
				y2+=lineHeight;

				y2=DrawHelper.drawTitleLine(754, "di_\u5c01\u5730\u4ea7\u94b1", null, 0x32C859, x2, y2, 0, y2, lineHeight);
				// fiefCopper is indexed by pageOffset2, the same index used to read the building
				// level above.
				A = (new StringBuilder()).append("").append(app.ui.CityBattleScreen.itemLevels[pageOffset2])
				.append("/").append(CityBattleScreen.localize(614, "di_\u5c0f\u65f6", null)).toString(); 
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A, x2,y2, 0);
				y2+=lineHeight;
				
				y2=DrawHelper.drawTitleLine(2198, "di_\u603b\u4ea7\u94b1", null, 0x32C859, x2, y2, 0, y2, lineHeight);
				A = (new StringBuilder()).append("").append(RoleData.rateA).append("/").append(CityBattleScreen.localize(614, "di_\u5c0f\u65f6", null)).toString(); 
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A, x2,y2, 0);
				
			}
			else if(buildTab==1){
				
				y2= DrawHelper.drawTitleLine(753,"di_\u5efa\u7b51\u6548\u679c", null , 0x32C859,x2, drawStringRect, 0, drawStringRect, lineHeight);
				StringBuilder builder = new StringBuilder();
				draw.DrawCalls.buildText(2158,"di_人口上限", null ,builder,"+");
				A=builder.append(app.ui.CityBattleScreen.getSlotValue(buildTab,lvl)).toString();
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
				y2+=lineHeight;
				
				y2=DrawHelper.drawTitleLine(755,"di_\u4eba\u53e3\u5360\u7528",null,0x32C859,x2,y2,0,y2,lineHeight);
				A=(valneRen.data.CityInfo.usedPopulation)+"/"+valneRen.data.CityInfo.populationLimit;
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
			}
			else if(buildTab==2){
				y2=DrawHelper.drawTitleLine(753,"di_\u5efa\u7b51\u6548\u679c", null , 0x32C859,x2, drawStringRect, 0, drawStringRect, lineHeight);
				A=CityBattleScreen.localize(613,"di_\u4ea7\u91cf",null)+ app.ui.CityBattleScreen.getDialogLevel(buildTab,lvl)+"/"+CityBattleScreen.localize(614,"di_\u5c0f\u65f6",null);
						
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
				y2+=lineHeight;
				
				y2=DrawHelper.drawTitleLine(756,"di_\u5c01\u5730\u4ea7\u7cae",null,0x32C859,x2,y2,0,y2,lineHeight);
				A=(new StringBuilder()).append("").append(app.ui.CityBattleScreen.itemPrices[pageOffset2]).append("/").append(CityBattleScreen.localize(614,"di_\u5c0f\u65f6",null)).toString();
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
				y2+=lineHeight;
				A=("【")+CityBattleScreen.localize(1786,"di_\u6807\u9898\u603b\u4ea7\u7cae", null)+("】");		
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
				y2+=lineHeight;
				
				A=(new StringBuilder()).append("").append(RoleData.rateB).append("/").append(CityBattleScreen.localize(614,"di_\u5c0f\u65f6",null)).toString();
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
				
			}
			
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

			break; 
		}

		case (byte) 1: {
			 drawLevelPanel();
			break; 
		}
		case (byte) 2: {
			drawRemoveType();
			break; 
		}
		case (byte) 3: {
			drawRemoveConfirm();
			break; 
		}
		case (byte) 4: {
			 renderUseProp();
			break; 
		}
		}
		} else if (buildTab == 3) {
			// States 6, 7 and 8 reuse the overview or queue panel and draw the hint on top. State
			// 9 draws the move panel over the queue. The hint and overlays must come after the
			// panel or the panel would cover them.
			byte byteMatrix5 = dataFlag;
			if (byteMatrix5 == 0) {
				drawStudyPanel();
			}  else if (byteMatrix5 == 1) {
				drawLevelPanel();
			} else if (byteMatrix5 == 2) {
				drawRemoveType();
			} else if (byteMatrix5 == 3) {
				drawRemoveConfirm();
			} else if (byteMatrix5 == 4) {
				renderUseProp();
			} else if (byteMatrix5 == 5) {
				drawBuildInfo();
			}else if (byteMatrix5 == 6) {
				drawStudyPanel();
				PaintUtil.drawHint(0x7EF8C3);
			}else if (byteMatrix5 == 7) {
				drawBuildInfo();
				PaintUtil.drawHint(0x7EF8C3);
			}else if (byteMatrix5 == 8) {
				drawBuildInfo();
				PaintUtil.drawHint(0x7EF8C3);
			}else if (byteMatrix5 == 9) {
				drawBuildInfo();
				drawMovePanel();
			}
		} else {
			byte state = militaryState;
			if (state == 0) {
				// buildTab - 4 must be 0..4. The last two tabs share frame 8863.
				GameDialogUi.drawMessageFrameIcon(new short[] { 8849, 8858, 8875, 8863, 8863 }[buildTab - 4]);
				int x = GameDialogUi.panelRect[0] + 5;
				int y = GameDialogUi.panelRect[4] + 5;
				PaintUtil.drawPanel(5, GameDialogUi.panelRect[0] + 5, y, GameDialogUi.panelRect[2] - 10, panelHeight);
				byte lvl = app.ui.CityBattleScreen.flagAt(pageOffset2, cellIndex);
				short icon = PaintUtil.iconRes(GameData.GameUtil.getBuildingIcon(app.ui.CityBattleScreen.getByte(pageOffset2, cellIndex), lvl), 0);
				int iconHeight = BaseRes.getResHeight(icon, 0);
				int iconWidth = BaseRes.getResWidth(icon, 0);
				String title = IconHelper.drawCenteredIcon(panelHeight, iconHeight, 2, y, icon, x + 5, 0)
						.append(app.ui.CityBattleScreen.getStringAt(buildTab)).append("(")
						.append(CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
								new String[][] { { "\u7b49\u7ea7", lvl + "" } }))
						.append(")").toString();
				int textX = iconWidth + x + 10;
				PaintUtil.drawShadowText(title, textX, (panelHeight - GameDialogUi.fontHeight * 2) / 2 + y, 0xF9FF37, 0, 0);
				String subtitle = CityBattleScreen.localize(766, "di_\u9020\u5175\u5de5\u5382", null);
				PaintUtil.drawShadowText(subtitle, textX, IconHelper.centerY(GameDialogUi.fontHeight, 2, panelHeight, 2, y) + lineHeight, 0x5FD6D6, 0, 0);
				BaseRes.drawPng(2477, x, panelHeight + 2 + y, 0);
				BaseRes.getResHeight(2477, 0);
				// the focus the military state's input keeps as barFlegg
				militaryFocus = barFlegg;
				// Bars 0, 1 and 3 light up when militaryFocus matches their value.
				PaintUtil.drawBar(leftButtonRect[0], leftButtonRect[1], 8, leftButtonRect[2], 2573, militaryFocus == 0);
				PaintUtil.drawBar(middleButtonRect[0], middleButtonRect[1], 8, middleButtonRect[2], 2552, militaryFocus == 1);
				PaintUtil.drawBar(wideButtonRect[0], wideButtonRect[1], 40, wideButtonRect[2], 2547, militaryFocus == 3);
				
				//兵种列表
				int listX = app.ui.CityBattleScreen.getTabIndexArray("militay")[0];
				int listY = app.ui.CityBattleScreen.getTabIndexArray("militay")[1];
				int listW = app.ui.CityBattleScreen.getTabIndexArray("militay")[2];
				int listH = app.ui.CityBattleScreen.getTabIndexArray("militay")[3];
				// The view gets 20 extra pixels of width whenever isScrollable returns false.
				int viewW = listW + (GameData.GameUtil.isScrollable("militay", listX + listW, listY, listH) ? 0 : 20);
				int rowH = LayoutHelper.helper.getRowHeight("militay", app.ui.CityBattleScreen.getTabIndexArray("militay")[5], 3);
				int scroll = app.ui.CityBattleScreen.getTabIndexArray("militay")[4];
				// The clip is saved here and restored after the loop so rows outside the list
				// window are cut off.
				int[] clip = BasePaint.getClip();
				BasePaint.setClip(listX, listY, viewW, listH);
				for (int k = 0; k < GameData.GameUtil.getListSize("militay"); k++) {
					int itemY = GameData.GameUtil.getItemY("militay", k);
					//只绘制可见的行
					if (itemY + rowH - scroll > 0 && itemY - scroll <= listH) {
						// The row highlight shows only when militaryFocus is 2. Values 0, 1 and 3
						// highlight the three bars above the list instead.
						boolean selected = app.ui.CityBattleScreen.getDataIndex("militay") == k && militaryFocus == 2;
						int top = itemY + listY;
						int rowY = top - scroll;
						PaintUtil.drawPanel(5, listX, rowY, viewW, rowH);
						if (selected) {
							// The highlight frame grows 2 pixels left and right and 3 above and
							// below (top-3, rowH+6). Only top changes; rowY was taken before, so
							// the row contents keep their place.
							top -= 3;
							PaintUtil.drawPanel(3, listX - 2, top - scroll, viewW + 4, rowH + 6);
						}
						// unitTypes is indexed by list position k, so it needs at least
						// getListSize("militay") entries.
						short unitIcon = PaintUtil.iconRes(SoldierData.BagConfig.getItemIcon(unitTypes[k]), 0);
						int unitIconHeight = BaseRes.getResHeight(unitIcon, 0);
						int unitIconWidth = BaseRes.getResWidth(unitIcon, 0);
						int count = valneRen.game.GameData.GameUtil.getStageCount(pageOffset2, unitTypes[k]);
						int attack = SoldierData.BagConfig.getAttack(unitTypes[k]);
						int defense = SoldierData.BagConfig.getDefense(unitTypes[k]);
						int health = SoldierData.BagConfig.getHp(unitTypes[k]);
						int speed = SoldierData.BagConfig.getMoveSpeed(unitTypes[k]);
						int range = SoldierData.BagConfig.getRange(unitTypes[k]);
						int load = SoldierData.BagConfig.getCarry(unitTypes[k]);
						int needLevel = SoldierData.BagConfig.getCurrentGarrison(unitTypes[k]);
						String name = SoldierData.BagConfig.getTypeName(unitTypes[k]);
						valneRen.data.DrawUtil.drawCenteredPng(rowH, unitIconHeight, 2, rowY, unitIcon, listX + 5, 0);
						// A unit whose required level is above the building's current level shows
						// its name plus a requirement in red. An unlocked unit shows its count
						// instead.
						if (needLevel > app.ui.CityBattleScreen.flagAt(pageOffset2, cellIndex)) {
							int nameX = listX + 10 + unitIconWidth;
							BasePaint.setColor(GameDialogUi.colors[2]);
							BasePaint.drawString(name, nameX, rowY, 0);
							valneRen.data.DrawUtil.drawAfter(name, nameX, 0xFF0000,
									CityBattleScreen.localize(767, "re_\u9700\u8981\u5175\u8425",
											new String[][] { { "\u7b49\u7ea7", needLevel + "" } }), rowY, 0);
						} else {
							String label = (new StringBuilder()).append(name).append("(")
									.append(CityBattleScreen.localize(349, "di_\u6570\u91cf", null)).append(count).append(")")
									.toString();
							BasePaint.setColor(0xCCCCCC);
							BasePaint.drawString(label, listX + 10 + unitIconWidth, rowY, 0);
						}
						// The stats form a 3-by-2 grid. Rows are 16 pixels apart, and columns step
						// by one stat icon width plus the width of "1000". Values up to four
						// digits therefore fit before the next icon.
						int statX = listX + 10 + unitIconWidth;
						int statY = rowY + 16;
						int statIconWidth = BaseRes.getResWidth(2007, 0);
						int statIconHeight = BaseRes.getResHeight(2007, 0);
						int numberWidth = BasePaint.getStringWidth("1000");
						// Stat icons are centred on a text line. With lineHeight 20 and an icon 12
						// high, the offset is 4.
						int iconOffset = (lineHeight - statIconHeight) / 2;
						int iconY = statY + iconOffset;
						BaseRes.drawPng(2009, statX, iconY, 0);
						int valueX = DrawHelper.drawValue(statX, statIconWidth, 0x32C859, "" + attack, statY, 0);
						int icon2X = valueX + numberWidth;
						BaseRes.drawPng(2016, icon2X, iconY, 0);
						String text = "" + defense;
						int value2X = statIconWidth * 2 + statX + numberWidth;
						BasePaint.setColor(0x32C859);
						BasePaint.drawString(text, value2X, statY, 0);
						int icon3X = (statIconWidth + numberWidth) * 2 + statX;
						BaseRes.drawPng(2007, icon3X, iconY, 0);
						text = health + "";
						int value3X = numberWidth * 2 + (statIconWidth * 3 + statX);
						BasePaint.setColor(0x32C859);
						BasePaint.drawString(text, value3X, statY, 0);
						int statY2 = statY + 16;
						int iconY2 = iconOffset + statY2;
						BaseRes.drawPng(2011, statX, iconY2, 0);
						text = "" + speed;
						BasePaint.setColor(0x32C859);
						BasePaint.drawString(text, valueX, statY2, 0);
						BaseRes.drawPng(2015, icon2X, iconY2, 0);
						text = "" + range;
						BasePaint.setColor(0x32C859);
						BasePaint.drawString(text, value2X, statY2, 0);
						BaseRes.drawPng(2008, icon3X, iconY2, 0);
						text = "" + load;
						BasePaint.setColor(0x32C859);
						BasePaint.drawString(text, value3X, statY2, 0);
					}
				}
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			} else if (state == 5) {
				clearTroops();
			} else if (state == 1) {
				drawLevelPanel();
			} else if (state == 2) {
				drawRemoveType();
			} else if (state == 3) {
				drawRemoveConfirm();
			} else if (state == 4) {
				renderUseProp();
				// the box a use opens (showMessage: "in use") over the prop list it returns to
				DrawHelper.fillBackground(8321219);
			} else if (state == 6) {
				drawRecruit();
			} else if (state == 7) {
				drawSoldierDetail();
			} else if (state == 8) {
				clearTroops();
				PaintUtil.drawHint(0x7EF8C3);
			} else if (state == 9) {
				PaintUtil.drawHint(0x7EF8C3);
			}
		}
		break;
		
		}
		case (byte) 4: {
	
			// housePage 0 shows the level 1 info for the chosen building; 1 shows the move panel.
			if (housePage == 0) {
				
				// The title bar reaches 20 pixels past the frame on both sides (x-20, width+40).
				int a=GameDialogUi.panelRect[0]-20;
				int b=GameDialogUi.panelRect[1]+GameDialogUi.innerHeight-5;
				int w=GameDialogUi.panelRect[2]+40;
				TextUtil2.drawFrame(GameDialogUi.panelRect[3],GameDialogUi.innerHeight,5,24,a,b,w);

				a=GameDialogUi.panelRect[0]-20;
				short top= GameDialogUi.panelRect[1];
				int barHeight= GameDialogUi.tabHeight;
				DrawHelper.drawTabBar(GameDialogUi.panelRect[2], 40, a, top, barHeight, 0x2907, false, "choosehouse");
				drawHouseTabs();
			
				// Content starts below the tab bar, so tabOffset is added to the frame's inner
				// top.
				int height = GameDialogUi.panelRect[4] + 5
						+ GameDialogUi.tabOffset;
				
				PaintUtil.drawPanel(5, GameDialogUi.panelRect[0] + 5, height, GameDialogUi.panelRect[2] - 10, panelHeight);

				ButtonUi.CacheManager.drawScrollBar("choosehouse", PaintUtil.offsetX
						+panelWidth- 5, height+5, panelHeight-10);
				
				GameData.GameUtil.drawButton("buildHouse",clickState==1,true);
				
				short scroll = ButtonUi.CacheManager.getScrollState("choosehouse")[5];
				int initX = GameDialogUi.panelRect[0] + 10;
				
				int[] clip = BasePaint.getClip();
				BasePaint.setClip(GameDialogUi.panelRect[0] + 5, height
						, GameDialogUi.panelRect[2] - 10,
						panelHeight - 10);
				
				// Content starts 10 pixels into the panel and moves up by the scroll distance.
				int y2 = 5 - scroll + 5 + height;
				// cancelCosts is read here as a building type id, indexed by fiefIndex, which must
				// stay within 0..6. This page always shows level 1 data.
				short icon = PaintUtil.iconRes(GameData.GameUtil.getBuildingIcon(cancelCosts[fiefIndex], 1), 0); 
				
				BaseRes.drawPng(icon,initX,y2,0);
				BasePaint.setColor(GameDialogUi.colors[2]);
				
				short cost = cancelCosts[fiefIndex];
				String reward= app.ui.CityBattleScreen.getSkillName(cost);
				
				BasePaint.drawStringRect(reward, ResLayout.resWidthSum(icon,0,initX,10), 
				y2,	ResLayout.resWidthSum(icon,0,initX,10),
					GameDialogUi.panelRect[4] + GameDialogUi.tabOffset + 5
						, valneRen.data.LayoutMath.remainingWidth(icon,GameDialogUi.panelRect[2] - 20, -10),BaseRes.getResHeight(icon, 0)+10 );
	
				// The separator bar sits 5 pixels below the building icon.
				int levelHeight=LayoutHelper.helper.belowIcon(icon,0,5,y2);
				
				PaintUtil.drawTextBar(GameDialogUi.panelRect[0] + 10, levelHeight, 10, GameDialogUi.panelRect[2] - 20, "", false);
				
				levelHeight=levelHeight+10;
				BaseRes.drawPng(2485, initX, levelHeight,0);
				levelHeight=levelHeight+BaseRes.getResHeight(2485, 0);

				String[] array0 = new String[] { 
						CityBattleScreen.localize(739, "di_\u9700\u8981\u7cae\u98df", null),
						CityBattleScreen.localize(740, "di_\u9700\u8981\u94dc\u94b1", null),
						CityBattleScreen.localize(741, "di_\u524d\u63d0\u5efa\u7b51", null),
						CityBattleScreen.localize(742, "di_\u5efa\u9020\u65f6\u95f4", null)
				};
				String ff = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
				// -1 means no prerequisite building, and the default text 2043 stays in place.
				if (app.ui.CityBattleScreen.getGridCost(cost, 1) != -1) {
					 ff = app.ui.CityBattleScreen.getStringAt(app.ui.CityBattleScreen.getGridCost(cost, 1));
				}
				
				String[] array1 = new String[] {
						app.ui.CityBattleScreen.getPropValue(cost,1)+"",
						app.ui.CityBattleScreen.getBonusValue(cost, 1)+"",
						app.ui.CityBattleScreen.getPlantTableValue(cost, 1)+CityBattleScreen.localize(1586, "di_\u7ea7", null)+ff,
						PaintUtil.formatTime(GameData.GameUtil.getBuildTime(cost,1))
				};
				//已绘制的产出行数
				int lineCount;
				 if(app.ui.CityBattleScreen.getDialogLevel(cost,1)>0){
					 BasePaint.setColor(0x7EF8C3);
				BasePaint.drawString(CityBattleScreen.localize(743,"di_\u7cae\u98df\u4ea7\u91cf",null),initX,levelHeight,0);
				BasePaint.setColor(0xF9FF37);
				BasePaint.drawString(app.ui.CityBattleScreen.getDialogLevel(cost,1)+"",BasePaint.getStringWidth(CityBattleScreen.localize(743,"di_\u7cae\u98df\u4ea7\u91cf",null))+initX+15,levelHeight,0);
				lineCount = 1;
				 } else {
				lineCount = 0;
				 }
				 if(GameData.GameUtil.getCopperOutput(cost,1)>0){
					 BasePaint.setColor(0x7EF8C3);
				BasePaint.drawString(CityBattleScreen.localize(744,"di_\u94dc\u94b1\u4ea7\u91cf",null),initX,BasePaint.getFontHeight()*lineCount+levelHeight,0);
				BasePaint.setColor(0xF9FF37);
				BasePaint.drawString(GameData.GameUtil.getCopperOutput(cost,1)+"",BasePaint.getStringWidth(CityBattleScreen.localize(744,"di_\u94dc\u94b1\u4ea7\u91cf",null))+initX+15,BasePaint.getFontHeight()*lineCount+levelHeight,0);
				lineCount++;
				 }
				 if(app.ui.CityBattleScreen.getSlotValue(cost,1)>0){
					 BasePaint.setColor(0x7EF8C3);
				BasePaint.drawString(CityBattleScreen.localize(729,"di_\u4eba\u53e3\u52a0\u6210",null),initX,BasePaint.getFontHeight()*lineCount+levelHeight,0);
				BasePaint.setColor(0xF9FF37);
				BasePaint.drawString(app.ui.CityBattleScreen.getSlotValue(cost,1)+"",BasePaint.getStringWidth(CityBattleScreen.localize(744,"di_\u94dc\u94b1\u4ea7\u91cf",null))+initX+15,BasePaint.getFontHeight()*lineCount+levelHeight,0);
				lineCount++;
				 }
				 BasePaint.setColor(0x7EF8C3);					 
				// Only fiefIndex values 2 to 6 add one extra line. For 0 and 1, lineCount stays at
				// the number of output lines.
				int     TechType=fiefIndex;			

				if (TechType==2){
					DrawHelper.drawLine(lineCount,levelHeight,CityBattleScreen.localize(745,"di_\u63d0\u5347\u79d1\u6280",null), initX, 0);
					lineCount++;
				}
				else if (TechType==3){
					DrawHelper.drawLine(lineCount, levelHeight,CityBattleScreen.localize(746, "di_\u53ef\u62db\u6c11\u5175", null), initX, 0);
					lineCount++;
				}
				else if (TechType==4){
					DrawHelper.drawLine(lineCount,levelHeight, CityBattleScreen.localize(747, "di_\u53ef\u62db\u5f13\u5175",null), initX,0);
					lineCount++;
				}
				else if (TechType==5){
					DrawHelper.drawLine(lineCount,levelHeight,CityBattleScreen.localize(748, "di_\u53ef\u62db\u5f29\u8f66",null), initX,0);
					lineCount++;
				}
				else if (TechType==6){
					DrawHelper.drawLine(lineCount,levelHeight,CityBattleScreen.localize(749, "di_\u53ef\u62db\u8f7b\u9a91",null), initX,0);
					lineCount++;
				}
				
			
				BasePaint.setColor(0x7EF8C3);	
				// This icon is placed 5 pixels below the last drawn output or extra line.
				BaseRes.drawPng(2484, initX,BasePaint.getFontHeight()*lineCount+levelHeight+5, 0);
				
				// The cost list starts below the output lines, so its y moves down with lineCount.
				int listY=DrawHelper.lineOffset(lineCount,BaseRes.getResHeight(2485, 0)+10,levelHeight);

				for (int i = 0; i < 4; i++) {
					BasePaint.drawString(array0[i],initX,BasePaint.getFontHeight()*i+listY,0);
				}
				BasePaint.setColor(0xF9FF37);
				for(int i=0;i<4;i++){
					// All four values share one x: the width of text 744 plus 25 pixels. They line
					// up even though the labels have different widths.
					BasePaint.drawString(array1[i],BasePaint.getStringWidth(CityBattleScreen.localize(744,"di_\u94dc\u94b1\u4ea7\u91cf", null))+initX+5+20,BasePaint.getFontHeight()*i+listY,0);
				}
				
			
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

					
			} else if (housePage == 1) {
				drawMovePanel();
			}
			break;
		}


		case (byte) 5: {
			renderUseProp();
			break;
		}
		case (byte) 6: {
			GameDialogUi.drawMessageFrameIcon((short) 321);
			String[] buildingOptions = {
					 	CityBattleScreen.localize(2229,"di_\u53d6\u6d88\u5347\u7ea7\u5efa\u7b51", null),
					 	CityBattleScreen.localize(2154,"di_\u53d6\u6d88\u62c6\u9664", null)
					 };
			int x=GameDialogUi.panelRect[0]+5;
			int y=GameDialogUi.panelRect[4]+5;
			int w=GameDialogUi.panelRect[2]-10;
			LayoutHelper.helper.fillFrame(GameDialogUi.panelRect[5],-10,5,x,y,w,0x4FFEDB);
			
			// cancelIndex must be 0 or 1 to pick one of the two texts, 2229 or 2154.
			String check =  buildingOptions[ cancelIndex];
			BasePaint.drawStringRect(check,GameDialogUi.panelRect[0]+10,GameDialogUi.panelRect[4]+10,GameDialogUi.panelRect[0]+10,GameDialogUi.panelRect[4]+10,GameDialogUi.panelRect[2]-20,GameDialogUi.panelRect[5]-20);
			GameData.GameUtil.drawButton("cancelbuild", true,  true);
			break;
		}
		
		// State 20 draws only the hint over whatever is already on screen.
		case (byte) 20: {
			PaintUtil.drawHint(0x7EF8C3);
			break;
		}
		}
		
	}

    public static boolean dragActive;

    public static short[] cellCodes2;

    public static int[] gaiLvRect;

    public static byte[] levelFlags;

    public static byte selectFlag = 0;

    public static int rowsPerPage = 3;

    public static boolean inPanelDrag2 = false;

    public static int pendingIndex = 0;

    public static void layoutBuyPanel()
    {
        String a_adjust[] = {"buyadjust_inputadjust", "buyadjust_adjustbuy", "buyadjust_adjustcharge", "buyadjust_adjustreturn"};
        // Inner size keeps a 5 px margin on each side of the dialog, so 10 px is taken off each
        // dimension.
        panelWidth = GameDialogUi.panelRect[2] - 10;
        panelHeight = GameDialogUi.panelRect[5] - 10;
        // The buy button spans 17/24 of the dialog width. For example, a 240 px dialog gives a 170
        // px button, centred at (screenWidth - 170) / 2.
        int buyWidth = GameDialogUi.panelRect[2] * 17 / 24;
        int buyHeight = BaseRes.getResHeight(1893, 0) * 3;
        StringBuilder builder = new StringBuilder();
        draw.DrawCalls.buildText(862, "di_\u9053\u5177\u8bf4\u660e", null, builder, "\n");
        int textHeight = DrawHelper.wrappedTextHeight(builder.append(GameUtil.getDescriptionA(selectedProp)).append(GameUtil.getDescriptionB(selectedProp)).toString(), panelWidth - 20) + lineHeight;
        int iconHeight = BaseRes.getResHeight(DrawHelper.iconResId(GameUtil.getIconId(selectedProp), 0), 0);
        // Content height uses the icon height when it is taller than two text lines, and two lines
        // otherwise.
        int contentHeight = AppCore.TextMetrics.slotX(lineHeight, 3, 5, iconHeight > lineHeight * 2 ? textHeight + iconHeight : textHeight + lineHeight * 2);
        // The bottom list is three resource heights plus 35 px of padding. The scroll panel above
        // it gets the rest of panelHeight.
        listHeight = buyHeight + 25 + 10;
        int listY = GameDialogUi.panelRect[4] + 5 + panelHeight - listHeight;
        int labelWidth = BasePaint.getStringWidth(CityBattleScreen.localize(863, "di_\u8d2d\u4e70\u6570", null));
        int buttonW = DrawHelper.scaleWidth(40);
        app.ui.CityBattleScreen.setFlag("buyadjust", true);
        // The field and buttons below are laid out into the command group "buyadjust", which must
        // exist for that (as showRemoveConfirm makes "removesure"); a new group reads state 0.
        app.ui.CityBattleScreen.addCommand("buyadjust");
        CacheManager.drawPanelButton(a_adjust[0], 11, -1, -1, "", panelWidth / 2);
        CacheManager.drawPanelButton(a_adjust[1], 40, 2557, 2557, CityBattleScreen.localize(2232, "di_\u8d2d\u4e70", null), buttonW);
        CacheManager.drawPanelButton(a_adjust[2], 40, 2560, 2560, "", buttonW);
        CacheManager.drawPanelButton(a_adjust[3], 40, 2547, 2547, "", buttonW);
        // The field and the three buttons are placed only when the flag state reads 0. setFlag
        // just above runs first on every call.
        if (GameUtil.getFlagState("buyadjust") == 0)
        {
            int buttonY = GameDialogUi.panelRect[1] + GameDialogUi.panelRect[3] - 15 - DrawHelper.scaleHeight(40);
            // Centres the label and the half-width field together, then starts the field after the
            // label. For example, screen 480, field 115 and label 60 give (480 - 175) / 2 + 60 =
            // 212.
            LayoutHelper.drawCenteredText(11, 25, 2, listY + 15, "buyadjust", a_adjust[0], (screenWidth - (panelWidth / 2 + labelWidth)) / 2 + labelWidth);
            app.ui.CityBattleScreen.addEntryWithValues("buyadjust", a_adjust[2], GameDialogUi.panelRect[0], buttonY);
            app.ui.CityBattleScreen.addEntryWithValues("buyadjust", a_adjust[1], (GameDialogUi.panelRect[2] - buttonW) / 2 + GameDialogUi.panelRect[0], buttonY);
            LayoutCalc.placeRightButton(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], buttonW, "buyadjust", a_adjust[3], buttonY);
        }
        GameUtil.setByteField("buyadjust", 1);
        short buyX = (short)((screenWidth - buyWidth) / 2);
        short buyY = (short)valneRen.data.DrawMath.offsetY(GameDialogUi.panelRect[4], GameDialogUi.panelRect[5], buyHeight, 5);
        // The values are stored as shorts, so a coordinate or size above 32767 would wrap.
        buyButtonRect = new short[]{buyX, buyY, (short)buyWidth, (short)buyHeight};
        CacheManager.resetPanel("buyadjust");
        short boundsX = ((short)(GameDialogUi.panelRect[0] + 5));
        short boundsY = ((short)(GameDialogUi.panelRect[4] + 5));
        short boundsW = ((short)(GameDialogUi.panelRect[2] - 30));
        short boundsH = ((short)((panelHeight - listHeight) - 10));
        CacheManager.setPanelBounds("buyadjust", new short[] {
            boundsX, boundsY, boundsW, boundsH
        });
        // Gives the panel its width and its full content height, so it can scroll when the content
        // is taller than its bounds.
        CacheManager.setPanelValue("buyadjust", boundsW, contentHeight);
        inBuyFlow = false;
        int resWidth = BaseRes.getResWidth(12607, 0);
        int resHeight = BaseRes.getResHeight(12607, 0);
        panelRect = new int[]{valneRen.data.DrawMath.offsetY(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], resWidth, -10), GameDialogUi.panelRect[4] + 10, resWidth, resHeight};
        int infoWidth = GameDialogUi.panelRect[2] / 2;
        int infoHeight = GameDialogUi.panelRect[5] - resHeight - 50;
        // The info rectangle is infoWidth wide, with its right edge at the horizontal centre of
        // resource 12607 and its top at that resource's vertical centre.
        int infoX = resWidth / 2 + panelRect[0] - infoWidth;
        int infoY = resHeight / 2 + panelRect[1];
        gaiLvRect = new int[]{infoX, infoY, infoWidth, infoHeight};
        CacheManager.resetPanel("gailvInfoPanel");
        // Bounds are inset 8 px on every side, so width and height each lose 16.
        CacheManager.setPanelBounds("gailvInfoPanel", new short[] {
            (short)(infoX + 8), (short)(infoY + 8), (short)(infoWidth - 16), (short)(infoHeight - 16)
        });
        inPanelDrag2 = false;
        dragActive = false;
    }

	/**
	 * The rectangle of the house chooser's tab k in its tab bar (drawBuildPage, case 4: the bar
	 * "choosehouse" of style 40 from panel x - 20, the panel's width wide), the seven kinds side by side.
	 */
	static int[] houseTabRect(int k) {
		int w = GameDialogUi.panelRect[2] / iconPairsAlt.length;
		return new int[] {GameDialogUi.panelRect[0] - 20 + k * w, GameDialogUi.panelRect[1], w, DrawHelper.resHeight(40)};
	}

	/**
	 * The house chooser's tabs: the list "choosehouse"'s rows, one a kind of building (iconPairsAlt,
	 * the chosen one's lit image), each with its building's name; handleHouseInput takes their taps.
	 */
	static void drawHouseTabs() {
		int chosen = app.ui.CityBattleScreen.getDataIndex("choosehouse");
		for (int k = 0; k < iconPairsAlt.length; k++) {
			int[] r = houseTabRect(k);
			short res = iconPairsAlt[k][k == chosen ? 1 : 0];
			BaseRes.drawPng(res, r[0] + 1, r[1], 0, 0, Math.min(r[2] - 2, BaseRes.getResWidth(res, 0)),
					Math.min(r[3], BaseRes.getResHeight(res, 0)), 0, false);
			String name = app.ui.CityBattleScreen.getStringAt(cancelCosts[k]);
			BasePaint.setColor(k == chosen ? 0xFFFF00 : 0xFFFFFF);
			BasePaint.drawString(name, r[0] + (r[2] - BasePaint.getStringWidth(name)) / 2,
					r[1] + (r[3] - BasePaint.getFontHeight()) / 2, 0);
		}
	}

	public static int handleHouseInput()
	{
		// a tap on a kind's tab (drawHouseTabs) chooses it, as the list's keys do
		for (int k = 0; k < iconPairsAlt.length; k++) {
			int[] r = houseTabRect(k);
			if (BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])) {
				GameData.GameUtil.setSelectedIndex("choosehouse", k);
			}
		}
		// Returns 0 at once when checkNewsReturn gives 0, and none of the input below is read.
		if (GameDialogUi.checkNewsReturn() == 0)
		{
			return 0;
		}
		GameUtil.setCounter("choosehouse", 3);
		// This must run before fiefIndex is overwritten. A changed selection resets slot 5 of the
		// panel state to 0 and forces clickState to 1.
		if (fiefIndex != app.ui.CityBattleScreen.getDataIndex("choosehouse"))
		{
			CacheManager.getPanelState("choosehouse")[5] = 0;
			clickState = 1;
		}
		fiefIndex = app.ui.CityBattleScreen.getDataIndex("choosehouse");
		// clickState chooses which status mode (3 or 2) is queried. Either trigger sets clickState
		// to 1 and clears pending input.
		if (CacheManager.getPanelStatus("choosehouse", ((clickState == 0) ? 3 : 2)) == 2 || (CacheManager.getPanelState("choosehouse")[7] < CacheManager.getPanelState("choosehouse")[3] && clickState == 0))
		{
			clickState = 1;
			BaseInput.clearState();
		}
		// A press of key 1 moves clickState back to 0, but only while the build flag is 0 and
		// clickState is 1.
		if ((byte) app.ui.CityBattleScreen.getByteAttr("buildHouse") == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && clickState == 1)
		{
			clickState = 0;
			BaseInput.clearState();
		}
		if (BaseInput.isSingleKeyPressed(131072))
		{
			clickState = 1;
			CityBattleScreen.setByteValue("buildHouse", 0);
		}
		else if (BaseInput.isSingleKeyPressed(262144))
		{
			clickState = 1;
			valneRen.data.LayoutMath.onRightKey("buildHouse", 1, "buildHouse");
		}
		// The action fires only when the slot input string ends with the character '2'. clickState
		// again picks mode 3 or 2.
		if (app.ui.CityBattleScreen.handleSlotInput("buildHouse", ((clickState == 1) ? 3 : 2)).endsWith("2"))
		{
			byte choice = app.ui.CityBattleScreen.getByteAttr("buildHouse");
			if (choice == 0)
			{
				buildAllowed = 0;
				// checkBuildCost returns the literal "yes" when the cost can be met. Any other
				// value is a message and is kept in DrawHelper.lastText.
				DrawHelper.lastText = checkBuildCondition(cancelCosts[fiefIndex], 1);
				if (DrawHelper.lastText.equals("yes"))
				{
					// A build is requested only while filled slots are below the maximum. A full
					// queue shows a message while a cooldown is running, and otherwise opens a
					// confirm dialog with employMode 20.
					if (app.ui.CityBattleScreen.countActiveLevels(pageOffset2) < app.ui.CityBattleScreen.getRemainingCount(pageOffset2))
					{
						sendFiefMove(0, selectedId, app.ui.CityBattleScreen.getBlobValue(pageOffset2, buildCursor), cancelCosts[fiefIndex]);
						keepBuildCost(cancelCosts[fiefIndex], 1, 1);
						DrawHelper.showToast(CityBattleScreen.localize(737, "di_\u5efa\u9020", null));
						app.ui.CityBattleScreen.setFlag("buildHouse", true);
						CacheManager.resetPanel("choosehouse");
						// The sound plays only when the platform name is "j2me".
						if (valneRen.data.GameData.platformName().equals("j2me"))
						{
							valneRen.data.GameData.playSound(1, 1, "choose.mp3", 1);
						}
						return 0;
					}
					if (app.ui.CityBattleScreen.getCooldownSeconds(pageOffset2, 0) > 0)
					{
						DrawHelper.showMessage(CityBattleScreen.localize(738, "di_\u63d0\u793a5\u4e2a\u961f\u5217", null), 1);
					}
					else
					{
						colorIndex = 0;
						String confirmText = CityBattleScreen.localize(2101, "di_\u4f7f\u7528\u5fad\u5f79", null);
						employMode = 20;
						// the box's answer is read by handleBuildPop's state 20 (bannerY), as refreshLevelGrid's
						bannerY = 20;
						DrawHelper.showConfirm(confirmText, 0);
					}
				}
				else
				{
					String noFoodText = TextJoiner.join(302, "di_\u63d0\u793a\u7cae\u98df\u4e0d\u591f", null, new StringBuilder(), 813, "di_\u63d0\u793a\u5efa\u9020\u5931\u8d25", null);
					String noCopperText = TextJoiner.join(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null, new StringBuilder(), 813, "di_\u63d0\u793a\u5efa\u9020\u5931\u8d25", null);
					// These checks compare the whole text, so the two strings must be joined
					// exactly as checkBuildCost builds them. A match returns 2 or 3 and shows no
					// message.
					if (DrawHelper.lastText.equals(noCopperText))
					{
						return 2;
					}
					if (DrawHelper.lastText.equals(noFoodText))
					{
						return 3;
					}
					DrawHelper.showMessage(DrawHelper.lastText, 1);
				}
			}
			else if (choice == 1)
			{
				app.ui.CityBattleScreen.setFlag("buildHouse", true);
				CacheManager.resetPanel("choosehouse");
				return 0;
			}
		}
		// -1 means no action completed this frame. 0 means the panel was closed or a build was
		// sent.
		return -1;
	}

	public static void drawLevelPanel()
	{
		int state = dialogState;
		if (state == 0)
		{
			byte buildType = app.ui.CityBattleScreen.getByte(pageOffset2, buildCursor);
			// Nothing is drawn when the owned count equals the maximum count for this slot.
			if (app.ui.CityBattleScreen.getCountById(selectedId, buildType) != app.ui.CityBattleScreen.flagAt(pageOffset2, buildCursor))
			{
				GameDialogUi.drawMessageFrameIcon((short)8902);
				int titleH = BaseRes.getResHeight(2487, 0);
				BaseRes.drawPng(2487, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, 0);
				int tileX = GameDialogUi.panelRect[0] + 5;
				TileDrawer.drawTiled(GameDialogUi.panelRect[4] + 5 + titleH, panelHeight, 10, 2486, tileX, 0);
				DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, DrawActions.sumFour(GameDialogUi.panelRect[4], 5, titleH, 5), GameDialogUi.panelRect[2] - 10, panelHeight);
				int doubleTitleH = titleH * 2;
				DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5 + doubleTitleH + panelHeight + 15, GameDialogUi.panelRect[2] - 10, listHeight);
				CacheManager.drawPanelLabel("levelbuild", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[4] + 10 + panelHeight + doubleTitleH, listHeight - 10);
				CacheManager.drawPanelLabel("levelbuild1", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[4] + 10 + titleH, panelHeight - 10);
				GameUtil.showLabel("buildlevel", pendingCount2 == 2, true);
				int level = app.ui.CityBattleScreen.flagAt(pageOffset2, buildCursor);
				int rowH = valneRen.data.DrawMath.spacing(lineHeight, 2, panelHeight, 3);
				// Slot 5 of the panel state is the scroll amount. Subtracting it moves the text up
				// as the panel scrolls.
				short infoScroll = CacheManager.getPanelState("levelbuild1")[5];
				int textX = GameDialogUi.panelRect[0] + 10;
				int textY = GameDialogUi.panelRect[4] + 5 + titleH - infoScroll + 5;
				// The current clip is saved here and restored after the info text. The list
				// section below then saves the restored clip, so both end on the original.
				int[] clip = BasePaint.getClip();
				BasePaint.setClip(GameDialogUi.panelRect[0] + 5, DrawActions.sumFour(GameDialogUi.panelRect[4], 5, titleH, 5), GameDialogUi.panelRect[2] - 10, panelHeight);
				// Types above 3 show queue size and the count of unlockable kinds. Types 0..3 use
				// the u_title table, so a negative type would throw there.
				if (buildType > 3)
				{
					int curY = TextMetrics.drawLabel(textY, rowH, 14191691, CityBattleScreen.localize(817, "di_\u5f53\u524d", null), textX, 0);
					int curX = ResLayout.localizedWidth(817, "di_\u5f53\u524d", null, textX);
					String queueText = CityBattleScreen.localize(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null) + ":" + app.ui.CityBattleScreen.getValueAt(buildType, level);
					BasePaint.setColor(8321219);
					BasePaint.drawString(queueText, curX, curY, 0);
					int kindsX = BasePaint.getStringWidth(CityBattleScreen.localize(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null) + ":" + app.ui.CityBattleScreen.getValueAt(buildType, level)) + 20 + curX;
					String kindsLabel = CityBattleScreen.localize(819, "di_\u53ef\u62db\u5175\u79cd", null) + ":";
					BasePaint.setColor(8321219);
					BasePaint.drawString(kindsLabel, kindsX, curY, 0);
					int countX = BasePaint.getStringWidth(CityBattleScreen.localize(819, "di_\u53ef\u62db\u5175\u79cd", null) + ":") + 5 + kindsX;
					BasePaint.setColor(16383799);
					String[] names = new String[AwardPanel.containsKeys.length];
					int kinds = 0;
					// A kind counts when the current level reaches its required byte and its
					// itemLevelA entry equals buildType. An unknown key maps to -1 and never
					// matches here, because buildType is above 3 in this branch.
					for (int n = 0; n < AwardPanel.containsKeys.length; n++)
					{
						if (level >= valneRen.game.SoldierData.BagConfig.getCurrentGarrison(AwardPanel.containsKeys[n]))
						{
							int keyIndex = AwardPanel.indexOfKey(AwardPanel.containsKeys[n]);
							if (buildType == (keyIndex >= 0 ? AwardPanel.itemLevelA[keyIndex] : (byte)-1))
							{
								names[n] = SoldierData.BagConfig.getTypeName(AwardPanel.containsKeys[n]);
								kinds++;
							}
							else
							{
								names[n] = null;
							}
						}
						else
						{
							names[n] = null;
						}
					}
					String countText = "" + kinds;
					BasePaint.setColor(16383799);
					BasePaint.drawString(countText, countX, curY, 0);
					String nextLabel = CityBattleScreen.localize(818, "di_\u4e0b\u7ea7", null);
					int nextTop = lineHeight + textY;
					int nextH = rowH * 2;
					int nextY = TextMetrics.drawLabel(nextTop, nextH, 14191691, nextLabel, textX, 0);
					int nextX = ResLayout.localizedWidth(818, "di_\u4e0b\u7ea7", null, textX);
					String queueLabel = CityBattleScreen.localize(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null);
					// The same count is repeated for level + 1 to fill the "next" row.
					int nextLevel = level + 1;
					String nextQueueText = queueLabel + ":" + app.ui.CityBattleScreen.getValueAt(buildType, nextLevel);
					BasePaint.setColor(8321219);
					BasePaint.drawString(nextQueueText, nextX, nextY, 0);
					int nextKindsX = BasePaint.getStringWidth(CityBattleScreen.localize(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null) + ":" + app.ui.CityBattleScreen.getValueAt(buildType, nextLevel)) + 20 + nextX;
					String nextKindsLabel = CityBattleScreen.localize(819, "di_\u53ef\u62db\u5175\u79cd", null) + ":";
					BasePaint.setColor(8321219);
					BasePaint.drawString(nextKindsLabel, nextKindsX, nextY, 0);
					int nextCountX = BasePaint.getStringWidth(CityBattleScreen.localize(819, "di_\u53ef\u62db\u5175\u79cd", null) + ":") + 5 + nextKindsX;
					BasePaint.setColor(16383799);
					String[] nextNames = new String[AwardPanel.containsKeys.length];
					int nextKinds = 0;
					for (int n = 0; n < AwardPanel.containsKeys.length; n++)
					{
						if (nextLevel >= valneRen.game.SoldierData.BagConfig.getCurrentGarrison(AwardPanel.containsKeys[n]))
						{
							int keyIndex = AwardPanel.indexOfKey(AwardPanel.containsKeys[n]);
							if (buildType == (keyIndex >= 0 ? AwardPanel.itemLevelA[keyIndex] : (byte)-1))
							{
								nextKinds++;
								nextNames[n] = SoldierData.BagConfig.getTypeName(AwardPanel.containsKeys[n]);
							}
							else
							{
								nextNames[n] = null;
							}
						}
						else
						{
							nextNames[n] = null;
						}
					}
					String nextCountText = android.support.v13.app.a_2.d(nextKinds, "");
					int nextCountY = textY + lineHeight + nextH;
					BasePaint.setColor(16383799);
					BasePaint.drawString(nextCountText, nextCountX, nextCountY, 0);
				}
				else
				{
					String[] u_title = {
							CityBattleScreen.localize(744, "di_\u94dc\u94b1\u4ea7\u91cf", null),
							CityBattleScreen.localize(2158, "di_\u4eba\u53e3\u4e0a\u9650", null),
							CityBattleScreen.localize(743, "di_\u7cae\u98df\u4ea7\u91cf", null),
							CityBattleScreen.localize(816, "di_\u79d1\u6280\u9650\u7ea7", null)
					};
					int[] values = {0, 0};
					// Each type reads its values from a different GameUtil lookup. Type 3 shows
					// the level number itself.
					if (buildType == 0)
					{
						values[0] = valneRen.game.GameData.GameUtil.getCopperOutput(buildType, level);
						values[1] = valneRen.game.GameData.GameUtil.getCopperOutput(buildType, level + 1);
					}
					else if (buildType == 1)
					{
						values[0] = app.ui.CityBattleScreen.getSlotValue(buildType, level);
						values[1] = app.ui.CityBattleScreen.getSlotValue(buildType, level + 1);
					}
					else if (buildType == 2)
					{
						values[0] = app.ui.CityBattleScreen.getDialogLevel(buildType, level);
						values[1] = app.ui.CityBattleScreen.getDialogLevel(buildType, level + 1);
					}
					else if (buildType == 3)
					{
						values[0] = level;
						values[1] = level + 1;
					}
					int curY = TextMetrics.drawLabel(textY, rowH, 14191691, CityBattleScreen.localize(817, "di_\u5f53\u524d", null), textX, 0);
					String nextLabel = CityBattleScreen.localize(818, "di_\u4e0b\u7ea7", null);
					int nextY = rowH * 2 + (textY + lineHeight);
					BasePaint.setColor(14191691);
					BasePaint.drawString(nextLabel, textX, nextY, 0);
					// The value is placed after the label plus the title, with a 15 px gap.
					String curTitle = u_title[buildType];
					int curTitleX = BasePaint.getStringWidth(CityBattleScreen.localize(817, "di_\u5f53\u524d", null)) + textX + 5;
					BasePaint.setColor(8321219);
					BasePaint.drawString(curTitle, curTitleX, curY, 0);
					String nextTitle = u_title[buildType];
					int nextTitleX = BasePaint.getStringWidth(CityBattleScreen.localize(818, "di_\u4e0b\u7ea7", null)) + textX + 5;
					BasePaint.setColor(8321219);
					BasePaint.drawString(nextTitle, nextTitleX, nextY, 0);
					String curValue = android.support.v13.app.a_2.m(new StringBuilder(), values[0], "");
					int curValueX = BasePaint.getStringWidth(CityBattleScreen.localize(817, "di_\u5f53\u524d", null) + u_title[buildType]) + textX + 15;
					BasePaint.setColor(16383799);
					BasePaint.drawString(curValue, curValueX, curY, 0);
					String nextValue = android.support.v13.app.a_2.m(new StringBuilder(), values[1], "");
					int nextValueX = BasePaint.getStringWidth(CityBattleScreen.localize(818, "di_\u4e0b\u7ea7", null) + u_title[buildType]) + textX + 15;
					BasePaint.setColor(16383799);
					BasePaint.drawString(nextValue, nextValueX, nextY, 0);
				}
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
				short listScroll = CacheManager.getPanelState("levelbuild")[5];
				int listTop = DrawActions.sumFour(GameDialogUi.panelRect[4] + 5 + doubleTitleH, panelHeight, 5, 15);
				int timeIconH = BaseRes.getResHeight(1989, 0);
				int[] listClip = BasePaint.getClip();
				String[] labels = {
						AppCore.TextMetrics.appendLocalized(739, "di_\u9700\u8981\u7cae\u98df", null, new StringBuilder(), ":"),
						AppCore.TextMetrics.appendLocalized(740, "di_\u9700\u8981\u94dc\u94b1", null, new StringBuilder(), ":"),
						AppCore.TextMetrics.appendLocalized(741, "di_\u524d\u63d0\u5efa\u7b51", null, new StringBuilder(), ":"),
						CityBattleScreen.localize(820, "di_\u524d\u63d0\u79d1\u6280", null),
						AppCore.TextMetrics.appendLocalized(742, "di_\u5efa\u9020\u65f6\u95f4", null, new StringBuilder(), ":")};
				BasePaint.setClip(GameDialogUi.panelRect[0] + 5, listTop - 5, GameDialogUi.panelRect[2] - 10, listHeight);
				BasePaint.setColor(8321219);
				// Five rows match the five labels and the five needs entries. Both arrays must
				// keep that length.
				for (int row = 0; row < 5; row++)
				{
					BasePaint.drawString(labels[row], textX, lineHeight * row + listTop - listScroll + 5, 0);
				}
				BasePaint.setColor(16383799);
				String needBuilding = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
				// From here on, level refers to the next level. The title and cost lookups use it,
				// while byteGrid2 is read at level - 1, the column for the old level. For example,
				// level 3 reads titles at 4 and grid column 3.
				level++;
				if (app.ui.CityBattleScreen.getGridCost(buildType, level) != -1)
				{
					needBuilding = app.ui.CityBattleScreen.getStringAt(app.ui.CityBattleScreen.getGridCost(buildType, level));
				}
				String needTech = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
				int stepIndex = AwardPanel.indexOfStep(buildType);
				// An unknown step index gives -1, so needTech keeps its default text. level - 1
				// must stay inside the row length of byteGrid2.
				if ((stepIndex >= 0 ? AwardPanel.byteGrid2[stepIndex][level - 1] : (byte)-1) != -1)
				{
					int techIndex = AwardPanel.indexOfStep(buildType);
					needTech = valneRen.game.GameData.GameUtil.getTechName(techIndex >= 0 ? (int)AwardPanel.byteGrid2[techIndex][level - 1] : -1);
				}
				String[] needs = {
						"" + app.ui.CityBattleScreen.getPropValue(buildType, level),
						"" + app.ui.CityBattleScreen.getBonusValue(buildType, level),
						app.ui.CityBattleScreen.getPlantTableValue(buildType, level) + CityBattleScreen.localize(1586, "di_\u7ea7", null) + needBuilding,
						needTech,
						DrawHelper.formatCount(valneRen.game.GameData.GameUtil.getBuildTime(buildType, level))};
				for (int row = 0; row < 5; row++)
				{
					// The build-time row draws the time icon 5 px after its label. The value then
					// starts 10 px after the label plus the icon width.
					if (row == 4)
					{
						// build time row carries an icon before its value
						int iconX = BasePaint.getStringWidth(labels[row]) + (textX + 5);
						int rowStep = lineHeight;
						int rowY = rowStep * row + listTop - listScroll + 5;
						valneRen.data.DrawMath.drawCentered(rowStep, timeIconH, 2, rowY, 1989, iconX, 0);
						String timeText = needs[row];
						int timeX = BasePaint.getStringWidth(labels[row]) + (textX + 10);
						BasePaint.drawString(timeText, BaseRes.getResWidth(1989, 0) + timeX, rowY, 0);
					}
					else
					{
						BasePaint.drawString(needs[row], BasePaint.getStringWidth(labels[row]) + textX, lineHeight * row + listTop - listScroll + 5, 0);
					}
				}
				BasePaint.setClip(listClip[0], listClip[1], listClip[2], listClip[3]);
			}
		}
		else if (state == 1)
		{
			handleMenuState();
		}
	}

    public static int[] itemHeights;

    public static int[] itemWidths;

    public static short[][][] slotTable;

    public static int[] countList;

    public static int unitWidth;

    public static int listLeft;

    public static long[] expireTimes;

    public static int selectMode;

    public static byte confirmMode;

    public static int highlightRow;

    public static short lastKey2;

    public static short mapStep;

    public static String[] itemTexts;

    public static byte useState;

    public static short[] dirtyFlags;

    public static byte inputMode;

    public static int unitCursor;

    public static short[] itemTypes;

    public static short[] itemLevels;

    public static int contentOffset = 0;

    public static int paddedHeight = BuildPage.gapSmall * 2 + 60;

    public static int PHASE_ACTIVE = 1;

    public static byte errorCode4 = -4;

    public static byte errorCode5 = -5;

    public static byte errorCode7 = -7;

    public static byte[] extraData = new byte[0];

    public static int displayCount = 0;

    /**
     * State machine driven by buildCost: 0 is the prop list, buttonCodeA the use confirmation,
     * buttonCodeB the popup menu, buttonCodeC a page return and maxRows the amount input. Returns
     * -1 while the page should stay open; 0 and 1 both end it, with 1 given after actions such as
     * 4621, 4610, 4612, 4614 and 25351.
     */
    public static int runPropAction() {
        // propIds is loaded once, from row noIndex, as soon as the shared entry table exists;
        // until then it stays null.
        if (propIds == null && app.ui.CityBattleScreen.entryShorts != null) {
            propIds = GameUtil.getShortRow(noIndex);
            initPropList();
        }
        if (buildCost == 0) {
            if (GameDialogUi.checkNewsReturn() == 0) {
                return 0;
            }
            boolean confirmed = false;
            int pointerState = DrawHelper.pollState();
            if (pointerState == 0) {
                short[] panelRect = GameDialogUi.panelRect;
                int x = panelRect[0] + panelRect[2] - DrawHelper.getButtonWidth(40);
                panelRect = GameDialogUi.panelRect;
                // The button sits at the panel's right edge, 15 px above its bottom. A pointer hit
                // moves focus to it and fills its rectangle.
                if (BaseInput.isPointerAction(1, x, panelRect[1] + panelRect[3] - 15 - DrawHelper.getButtonHeight(40), DrawHelper.getButtonWidth(40), DrawHelper.getButtonHeight(40))) {
                    lastIndex2 = 1;
                    panelRect = GameDialogUi.panelRect;
                    x = panelRect[0] + panelRect[2] - DrawHelper.getButtonWidth(40);
                    panelRect = GameDialogUi.panelRect;
                    DrawHelper.fillRect(x, panelRect[1] + panelRect[3] - 15 - DrawHelper.getButtonHeight(40), DrawHelper.getButtonWidth(40), DrawHelper.getButtonHeight(40));
                } else {
                    // Key 262144 also moves focus to the button. While the button has focus, 65536
                    // confirms and 1 moves focus back to the list.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        lastIndex2 = 1;
                        DrawHelper.clearSelection();
                        BaseInput.clearState();
                    }

                    if (lastIndex2 == 1) {
                        if (BaseInput.isSingleKeyPressed(65536)) {
                            confirmed = true;
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(1))
                            lastIndex2 = 0;

                        BaseInput.isSingleKeyPressed(2);
                        BaseInput.clearKeyEvent();
                    }

                    int oldEvent = eventIndex;
                    // The result is encoded. Values from 10000 up confirm item value-10000, so
                    // 10003 confirms item 3. Values of -100 and below move focus back to the list
                    // on item -value-100, so -103 gives 3. A value of -1 falls back to item 0.
                    eventIndex = app.ui.CityBattleScreen.handleListInput("chooseprop", 3);
                    // A result equal to the current choice while the list has focus hands focus to
                    // the button instead of selecting.
                    if (eventIndex == GameUtil.readSelectChoice("chooseprop") && lastIndex2 == 0) {
                        lastIndex2 = 1;
                    } else if (eventIndex >= 10000) {
                        eventIndex -= 10000;
                        confirmed = true;
                    } else if (eventIndex <= -100) {
                        eventIndex = -eventIndex -100;
                        lastIndex2 = 0;
                    } else if (eventIndex == -1) {
                        eventIndex = 0;
                    }

                    // Changing the selection records a change for the item that lost it, keyed
                    // "propItem" plus its old index.
                    if (oldEvent != eventIndex)
                        ButtonUi.CacheManager.recordItemChange("propItem" + oldEvent);
                }
            } else {
                confirmed = false;
            }
            // pointerState 2 counts as a confirm. With list focus, the popup opens only when
            // checkPropUse() returns -1. With button focus, lastTechTime is reset to -1 and the
            // page ends.
            if (pointerState == 2 || confirmed) {
                if (lastIndex2 == 0) {
                    if (checkPropUse() == -1)
                        buildCost = buttonCodeB;
                } else if (lastIndex2 == 1) {
                    lastTechTime = -1;
                    return 0;
                }
            }
            return -1;
        } else if (buildCost == buttonCodeA) {
            if (GameDialogUi.checkNewsReturn() != 0) {
                // These keys move the confirmation's focus to option 0 or option 1.
                if (BaseInput.isSingleKeyPressed(131072)) {
                    CityBattleScreen.setByteValue("propuse", 0);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    CityBattleScreen.setByteValue("propuse", 1);
                }
                String s = app.ui.CityBattleScreen.handleSlotInput("propuse", 3);
                // Only selection texts ending in "2" are acted on. State 1 returns to the list and
                // reloads it; state 0 sends the request that matches actionId.
                if (s.endsWith("2")) {
                    byte state = GameUtil.readByteState("propuse");
                    if (state == 1) {
                        buildCost = 0;
                        initPropList();
                    } else if (state == 0) {
                        if (actionId == 4616) {
                            DrawHelper.showMessage(CityBattleScreen.localize(878,"di_联网使用中", null));
                            sendBuildItemUse(4616, selectedId, propIds[eventIndex], app.ui.CityBattleScreen.getSlotItemId(pageOffset2, buildCursor), (short) 1);
                            return 0;
                        } else if (actionId == 4621) {
                            long queueId = selectedId;
                            long roleKey = app.ui.CityBattleScreen.getSlotItemId(pageOffset2, buildCursor);
                            // The stream is opened, filled, copied out and closed before sending.
                            // The packet body is the queue id followed by the role key.
                            BaseIO.openDos("buildQueueAdd");
                            BaseIO.writeLong("buildQueueAdd", queueId);
                            BaseIO.writeLong("buildQueueAdd", roleKey);
                            byte[] data = BaseIO.dos2DataArray("buildQueueAdd");
                            BaseIO.closeDos("buildQueueAdd");
                            GameUtil.sendRequest((short) 4621, data);
                            DrawHelper.showMessage(CityBattleScreen.localize(823,"di_联网拆除全部", null));
                            return 1;
                        } else if (actionId == 4635) {
                            GeneralPanel.sendGeneralAddPoint(GeneralPanel.cmdState2);
                            DrawHelper.showMessage(CityBattleScreen.localize(879,"di_联网将领列表", null));
                        } else if (actionId == 4637) {
                            // Rows 3, 5 and 4 are indexed with eventIndex, so the chosen index
                            // must fall inside those rows as well as inside propIds.
                            GeneralPanel.sendItemUse(actionId, GeneralPanel.generalIds[GeneralPanel.selectedIndex], GameUtil.getShortRow(3)[eventIndex], 1);
                            DrawHelper.showMessage(CityBattleScreen.localize(880,"di_联网将领洗点", null));
                        } else if (actionId == 4632) {
                            GeneralPanel.sendItemUse(actionId, GeneralPanel.generalIds[GeneralPanel.selectedIndex], GameUtil.getShortRow(5)[eventIndex], 1);
                            DrawHelper.showMessage(CityBattleScreen.localize(881,"di_联网将领加体", null));
                        } else if (actionId == 4630) {
                            // unitCursor is 1 only on the batch path, so only then is chosenAmount
                            // from the amount input sent. The single-use path sets it to 0 and
                            // sends 1.
                            if (unitCursor == 1) {
                                GeneralPanel.sendItemUse(actionId, GeneralPanel.generalIds[GeneralPanel.selectedIndex], GameUtil.getShortRow(4)[eventIndex], chosenAmount);
                            } else {
                                GeneralPanel.sendItemUse(actionId, GeneralPanel.generalIds[GeneralPanel.selectedIndex], GameUtil.getShortRow(4)[eventIndex], 1);
                            }
                            DrawHelper.showMessage(CityBattleScreen.localize(882,"di_联网增加经验", null));
                            return 0;

                        } else if (actionId == 4672) {
                            DrawHelper.showMessage(CityBattleScreen.localize(883,"di_联网加速招募", null));
                            sendBuildItemUse(actionId, selectedId, propIds[eventIndex], app.ui.CityBattleScreen.getSlotItemId(pageOffset2, buildCursor), (short) 1);
                            return 0;
                        } else if (actionId == 4619) {
                            DrawHelper.showMessage(CityBattleScreen.localize(884,"di_联网科技加速", null));
                            sendBuildItemUse(actionId, selectedId, propIds[eventIndex], app.ui.CityBattleScreen.getSlotItemId(pageOffset2, buildCursor), (short) 1);
                            return 0;
                        } else if (actionId == 4623 || actionId == 4626) {
                            return 1;
                        } else if (actionId == 4612) {
                            DrawHelper.showMessage(CityBattleScreen.localize(722,"di_提示粮食增产", null));
                            sendFiefItemUse(actionId, selectedId, propIds[eventIndex], 1);
                            return 1;
                        } else if (actionId == 4610) {
                            DrawHelper.showMessage(CityBattleScreen.localize(723,"di_提示铜钱增产", null));
                            sendFiefItemUse(actionId, selectedId, propIds[eventIndex], 1);
                            return 1;
                        } else if (actionId == 4614) {
                            DrawHelper.showMessage(CityBattleScreen.localize(736,"di_联网增加建筑", null));
                            sendFiefItemUse(actionId, selectedId, propIds[eventIndex], 1);
                            return 1;
                        } else if (actionId == 5412) {
                            DrawHelper.showMessage(CityBattleScreen.localize(885,"di_联网行军加速", null));
                            long selectedId2 = AttackPanel.currentId;
                            short propId = propIds[eventIndex];
                            BaseIO.openDos("expeditionSpeedUp");
                            BaseIO.writeLong("expeditionSpeedUp", selectedId2);
                            RequestSender.sendRequest("expeditionSpeedUp", propId, "expeditionSpeedUp", "expeditionSpeedUp", (short) 5412);
                            return 0;
                        } else if (actionId == 4418) {
                            DrawHelper.showMessage(CityBattleScreen.localize(886,"di_联网开启状态", null));
                            // The highlight index is shifted into commandTimes by the number of
                            // entries before it. With itemFlags 8 and five command times the
                            // offset is 3, so highlightIndex 4 reads commandTimes[1].
                            // highlightIndex must be at least itemFlags minus the array length.
                            CityPageFlow.sendRoleStatusSet((int) RolePanel.commandTimes[RolePanel.highlightIndex - (RolePanel.itemFlags - RolePanel.commandTimes.length)], propIds[eventIndex], RolePanel.pendingAction, 1);
                            return 0;
                        } else if (actionId == 4650) {
                            DrawHelper.showMessage(CityBattleScreen.localize(887,"di_联网增加状态", null));
                            GeneralPanel.sendUseItem(GeneralPanel.generalIds[GeneralPanel.selectedIndex], propIds[eventIndex], (short) 1);
                            return 0;
                        }else if (actionId == 4420) {
                            DrawHelper.showMessage(CityBattleScreen.localize(888,"di_联网材料包", null));
                            CityPageFlow.sendUseItem(propIds[eventIndex], (short) 1);
                            CityPageFlow.loadMode = 1;
                            return 0;
                        }else if (actionId == 4896) {
                            DrawHelper.showMessage(CityBattleScreen.localize(889,"di_联网驱逐封地", null));
                            SupportPanel.sendFiefExpelRequest(CityPageFlow.cityId,null,new long[]{SupportPanel.cityIds4[CityPageFlow.currentIndex]});
                            return 0;
                        }else if (actionId == 25211) {
                            return 1;
                        } else if (actionId == 25351) {
                            // Nothing is sent here; the chosen prop and a count of 1 are left in
                            // lastKey2 and mapStep.
                            lastKey2 = propIds[eventIndex];
                            mapStep = 1;
                            return 1;
                        } else {
                            return 0;
                        }
                    }

                }
                return -1;
            } else return 0;
        } else if (buildCost == buttonCodeC) {
            // Only page results 0 and 1 leave this state, both returning to a reloaded list; any
            // other result keeps waiting.
            int pageIndex = getCurrentPageIndex();
            if (pageIndex == 1) {
                buildCost = 0;
                initPropList();
            } else if (pageIndex == 0) {
                buildCost = 0;
                initPropList();
            }
            return -1;
        } else if (buildCost == buttonCodeB) {
            String s = GameDialogUi.pollStatePop();
            if (s.endsWith("2")) {
                s = android.support.v13.app.a_2.f(s, 1, 0);
                if (s.equals(buttonNames[0])) {
                    employState = 0;
                    requestMallGoods(propIds[eventIndex]);
                    buildCost = 0;
                } else if (s.equals(buttonNames[1])) {
                    if (propIds[eventIndex] == 80 && BattleData.getRemainingTime(BattleData.indexOf(AttackPanel.currentId)) < 1200000L) { //20分钟
                        DrawHelper.showWarning(CityBattleScreen.localize(16,"di_提示不能加速1", null));
                        buildCost = 0;
                    } else {
                        unitCursor = 0;
                        buildCost = buttonCodeA;
                        // the use confirm (renderUseProp) names the chosen prop by selectedProp
                        selectedProp = eventIndex;
                        int buttonWidth = DrawHelper.getButtonWidth(40);
                        int buttonHeight = DrawHelper.getButtonHeight(40);
                        app.ui.CityBattleScreen.setFlag("propuse", true);
                        ButtonUi.CacheManager.drawButton(buttonNames[3], 40, 2570, 2570, "", buttonWidth);
                        ButtonUi.CacheManager.drawButton(buttonNames[8], 40, 2547, 2547, "", buttonWidth);
                        // the command group the buttons are placed into (setFlag only marks a cached list)
                        app.ui.CityBattleScreen.addCommand("propuse");
                        // Labels are laid out only while "propuse" has no commands, so re-entering
                        // this state reuses them.
                        if (app.ui.CityBattleScreen.getItemCount("propuse") == 0) {
                            TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight,
                                    "propuse", buttonNames[3], GameDialogUi.panelRect[0]);
                            TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight,
                                    "propuse", buttonNames[8], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonWidth);
                        }
                        panelWidth = GameDialogUi.panelRect[2] - 10;
                        panelHeight = GameDialogUi.panelRect[5] - 10;
                    }
                } else if (s.equals(buttonNames[2])) {
                    buildCost = 0;
                } else if (s.equals(buttonNames[9])) {
                    unitCursor = 1;//提示批量使用道具
                    buildCost = maxRows;
                    long seconds;
                    int maxCount;
                    String cmdFrom;
                    // Chests (level 2) use a template naming the prop and its effect. Other props
                    // show the effect alone, or name plus effect when the effect text is empty.
                    if (app.ui.CityBattleScreen.levelOf(propIds[eventIndex]) == 2) {
                        String effectText = app.ui.CityBattleScreen.getItemName(propIds[eventIndex]) + GameUtil.getItemEffect(propIds[eventIndex]);
                        cmdFrom = CityBattleScreen.localize(2777,"re_宝箱批量开启", new String[][]{
                                {"道具名", GameUtil.getName(propIds[eventIndex])},
                                {"使用效果", effectText}});
                    } else {
                        String fullText = app.ui.CityBattleScreen.getItemName(propIds[eventIndex]) + GameUtil.getItemEffect(propIds[eventIndex]);
                        String effectText = "" + GameUtil.getItemEffect(propIds[eventIndex]);
                        cmdFrom = CityBattleScreen.localize(859,"re_使用效果", new String[][]{{"使用效果", effectText}});
                        if (effectText == null || effectText.equals("")) {
                            cmdFrom = fullText;
                        }
                    }
                    String cmdTo = CityBattleScreen.localize(860,"di_输入道具", null);
                    // The batch limit is the remaining time divided by one prop's duration, plus
                    // one. With 7500 s left and a pair of {1, 30} (5400 s) this gives 7500/5400 +
                    // 1 = 2. The divisor must not be zero, or the long division throws
                    // ArithmeticException.
                    if (lastTechTime == 0) {
                        seconds = GameUtil.getRemainingSeconds(activeTech);
                        int[] ints = GameUtil.getLevelPair(propIds[eventIndex]);
                        maxCount = (int) (seconds / (ints[0] * 3600 + ints[1] * 60)) + 1;
                    } else if (lastTechTime == 1) {
                        // This source and the slot times below arrive in milliseconds and are cut
                        // to seconds before dividing.
                        seconds = app.ui.CityBattleScreen.getLevelValue(pageOffset2, buildCursor);
                        seconds = seconds / 1000;
                        int[] ints = GameUtil.getLevelPair(propIds[eventIndex]);
                        maxCount = (int) (seconds / (ints[0] * 3600 + ints[1] * 60)) + 1;
                    } else if (lastTechTime == 2) {
                        seconds = app.ui.CityBattleScreen.getSlotCounts(pageOffset2, buildCursor)[fiefStatus];
                        seconds = seconds / 1000;
                        int[] ints = GameUtil.getLevelPair(propIds[eventIndex]);
                        // Only the hour half of the pair counts here; minutes do not shorten the
                        // divisor.
                        maxCount = (int) (seconds / (ints[0] * 3600)) + 1;
                    } else {
                        maxCount = 0;
                    }
                    if (actionId == 25351) {
                        int[][] levelInfo = null;
                        int propIndex = app.ui.CityBattleScreen.indexOfShort(propIds[eventIndex]);
                        if (propIndex >= 0) {
                            levelInfo = GameUtil.levelTable[propIndex];
                        }
                        int infoNum = 0;
                        if (!(levelInfo == null) && levelInfo.length > 0
                                && (levelInfo[0] != null) && levelInfo[0].length > 0) {
                            infoNum = levelInfo[0][0];
                        }
                        int city28LoyaltyTotalLeft = SoldierData.BagConfig.loyaltyLeft;
                        if (city28LoyaltyTotalLeft > 0) {
                            // Rounds up. With 250 loyalty left at 100 per prop this gives 2 + 1 =
                            // 3 props. infoNum stays 0 when the prop has no level row, and then
                            // the division throws ArithmeticException. The short cast wraps counts
                            // above 32767.
                            maxCount = (short) ((city28LoyaltyTotalLeft / infoNum) + ((city28LoyaltyTotalLeft % infoNum == 0) ? 0 : 1));
                        } else {
                            maxCount = 1;
                        }
                    }

                    // zero means no limit was computed, so the default of 100 applies
                    maxCount = BaseMath.min(maxCount != 0 ? BaseMath.min(100, maxCount) : 100, propCounts[eventIndex]);
                    // The range is capped by both 100 and the owned count. A computed limit of 250
                    // with 40 owned gives min(min(100, 250), 40) = 40.
                    CountryPage.showAdjust(1, maxCount, cmdFrom, cmdTo);
                    CountryPage.setAdjustValue(1);
                }
            }
        } else if (buildCost == maxRows) {
            // A value of -100 cancels back to the list. Other negative values mean no input yet
            // and keep this state.
            long inputValue = CountryPage.inputAdjustValue();
            if (inputValue == -100) {
                buildCost = 0;
            } else {
                if (inputValue >= 0) {
                    chosenAmount = (int) inputValue;
                    if (propIds[eventIndex] == 115) {
                        if (propCounts[eventIndex] >= chosenAmount) {
                            DrawHelper.showMessage(CityBattleScreen.localize(887,"di_联网增加状态", null));
                            GeneralPanel.sendUseItem(GeneralPanel.generalIds[GeneralPanel.selectedIndex], propIds[eventIndex], (short) chosenAmount);
                            return 0;
                        } else {
                            DrawHelper.showWarning(CityBattleScreen.localize(2799,"di_提示令牌数量", null));
                        }
                    } else {
                        // noIndex is the row that filled propIds, so it also picks where a batch
                        // amount is sent. The noIndex branches send only when the owned count
                        // covers chosenAmount.
                        if (noIndex == 0) {
                            if (propCounts[eventIndex] >= chosenAmount) {
                                DrawHelper.showMessage(CityBattleScreen.localize(878,"di_联网使用中", null));
                                sendBuildItemUse(actionId, selectedId, propIds[eventIndex], app.ui.CityBattleScreen.getSlotItemId(pageOffset2, buildCursor), (short) chosenAmount);
                                return 0;
                            } else {
                                DrawHelper.showToast("您拥有的鲁公数量不够!", 1);
                            }
                        } else if (noIndex == 6) {
                            if (propCounts[eventIndex] >= chosenAmount) {
                                DrawHelper.showMessage(CityBattleScreen.localize(878,"di_联网使用中", null));
                                sendBuildItemUse(actionId, selectedId, propIds[eventIndex], app.ui.CityBattleScreen.getSlotItemId(pageOffset2, buildCursor), (short) chosenAmount);
                                return 0;
                            } else {
                                DrawHelper.showToast("您拥有的招募令数量不够!", 1);
                            }
                        } else if (noIndex == 100) {
                            if (propCounts[eventIndex] >= chosenAmount) {
                                DrawHelper.showMessage(CityBattleScreen.localize(888,"di_联网材料包", null));
                                CityPageFlow.sendUseItem(propIds[eventIndex], (short) chosenAmount);
                                CityPageFlow.loadMode = 1;
                                return 0;
                            } else {
                                DrawHelper.showToast("您拥有的材料包数量不够!", 1);
                            }
                        } else if (app.ui.CityBattleScreen.levelOf(propIds[eventIndex]) == 2
                                && propIds[eventIndex] != 0 && propIds[eventIndex] != 358 && app.ui.CityBattleScreen.getVersionNum() >= 1430000) {
                            DrawHelper.showMessage(CityBattleScreen.localize(53,"di_联网数据请求", null));
                            sendFiefItemUse(actionId, selectedId, propIds[eventIndex], chosenAmount);
                            return 0;
                        } else if (actionId == 25351) {
                            lastKey2 = propIds[eventIndex];
                            mapStep = (short) chosenAmount;
                            return 1;
                        } else if (actionId == 4418) {
                            DrawHelper.showMessage(CityBattleScreen.localize(886,"di_联网开启状态", null));
                            CityPageFlow.sendRoleStatusSet((int) RolePanel.commandTimes[RolePanel.highlightIndex - (RolePanel.itemFlags - RolePanel.commandTimes.length)], propIds[eventIndex], RolePanel.pendingAction, chosenAmount);
                            return 0;
                        } else if (propCounts[eventIndex] >= chosenAmount) {
                            DrawHelper.showMessage(CityBattleScreen.localize(53,"di_联网数据请求", null));
                            GeneralPanel.sendItemUse(actionId, GeneralPanel.generalIds[GeneralPanel.selectedIndex], GameUtil.getShortRow(4)[eventIndex], chosenAmount);
                            return 0;
                        } else {
                            DrawHelper.showWarning(CityBattleScreen.localize(857,"di_提示兵书数量", null));
                        }
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    public static int[] extraBuildTimes;

    public static short[][] buttonLabels;

    public static int nameCount;

    public static int cityRowHeight;

    public static int listScrollOffset;

    public static byte selectedSlot;

    public static short[] extraButtonRect;

    public static int[] amounts;

    public static int secondaryIndex;

    public static int selectedCityRow = 0;

    /**
     * This draws the panel for the current panelState. State 0 shows the name fields, 2 runs
     * handlePhase, 4 shows the fief state list, 5 the detail panel, 6 and 7 prompts, and 8 the
     * city list. Any other state draws nothing.
     */
    public static void clearLists()
    {
        int state = panelState;
        if (state == 0)
        {
            GameDialogUi.drawMessageFrameIcon((short) 8892);
            short[] rect = GameDialogUi.panelRect;
            DrawHelper.drawBox(5, rect[0] + 5, rect[4] + 5, rect[2] - 10, rect[5] - 10);
            // With nameCount at 0, the name fields are not drawn. A wrapped hint fills the panel
            // instead, inset 10 pixels on each side.
            if (nameCount > 0)
            {
                int oldNameY = GameDialogUi.panelRect[4] + 10;
                String oldTitle = CityBattleScreen.localize(719, "di_\u539f\u540d\u5b57", null);
                String oldText = oldTitle + app.ui.CityBattleScreen.itemNames[pageOffset2];
                int oldNameX = GameDialogUi.panelRect[0] + 10;
                BasePaint.setColor(GameDialogUi.colors[2]);
                BasePaint.drawString(oldText, oldNameX, oldNameY, 0);
                final int newTitleY = BasePaint.getFontHeight() + 10 + oldNameY;
                final String newTitle = CityBattleScreen.localize(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null);
                BasePaint.setColor(GameDialogUi.colors[2]);
                BasePaint.drawString(newTitle, GameDialogUi.panelRect[0] + 10, newTitleY, 0);
                // The input field starts 10 pixels after the title. Its x is measured on the same
                // localized string, so the two stay aligned in every language.
                final int inputX = GameDialogUi.panelRect[0] + 10
                        + BasePaint.getStringWidth(CityBattleScreen.localize(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null)) + 10;
                short field_tile = BuildPage.cityTiles[0][0][0];
                BasePaint.getFontHeight();
                DrawHelper.drawNameField(inputX, newTitleY, field_tile, currentKey,
                        BaseExt.getCurPatForm() == 3 || activeCityMode == 0);
            }
            else
            {
                BasePaint.setColor(GameDialogUi.colors[2]);
                String hint = CityBattleScreen.localize(720, "di_\u63d0\u793a\u7f3a\u5c11\u65cc\u65d7", null);
                short[] hintRect = GameDialogUi.panelRect;
                BasePaint.drawStringRect(hint, hintRect[0] + 10, hintRect[4] + 10, hintRect[0] + 10, hintRect[4] + 10,
                        hintRect[2] - 20, hintRect[5] - 20);
            }
            DrawHelper.drawButton(buttonRects2[1][0][0], buttonRects2[1][0][1], 40, cityTiles[1][0][0], buttonLabels[1][0], activeCityMode == 1);
            DrawHelper.drawButton(buttonRects2[2][0][0], buttonRects2[2][0][1], 40, cityTiles[2][0][0], buttonLabels[2][0], activeCityMode == 2);
        }
        else if (state == 2)
        {
            renderUseProp();
        }
        else if (state == 4)
        {
            GameDialogUi.drawMessageFrameIcon((short) 8286);

            int x = GameDialogUi.panelRect[0] + 10;
            int y = GameDialogUi.panelRect[4] + 5;
            // Row 0 holds the cooldown line, then the first loop fills the rows after it and the
            // second loop fills the rows after those. For example, with two subFlags and two
            // tempFlags, lines is 5: row 0 is the cooldown, rows 1-2 come from
            // getRemainingSeconds2 and rows 3-4 from getRemainingSeconds.
            final int lines = app.ui.CityBattleScreen.subFlags.length + app.ui.CityBattleScreen.tempFlags.length + 1;
            long[] times = new long[lines];
            String[] lables = new String[lines];

            times[0] = app.ui.CityBattleScreen.getCooldownSeconds(pageOffset2, 0);
            lables[0] = CityBattleScreen.localize(721, "re_\u63d0\u793a\u540c\u65f6\u5efa\u7b51", new String[][] { { "\u6570\u91cf",
                    android.support.v13.app.a_2.m(new StringBuilder(), app.ui.CityBattleScreen.extTypes[pageOffset2][0], "") } });

            for (int j = 0; j < app.ui.CityBattleScreen.subFlags.length; j++)
            {
                times[j + 1] = GameData.GameUtil.getRemainingSeconds2(pageOffset2, j);
                lables[j + 1] = android.support.v13.app.a_2.m(new StringBuilder()
                        .append(CityBattleScreen.localize(722, "di_\u63d0\u793a\u7cae\u98df\u589e\u4ea7", null)),
                        app.ui.CityBattleScreen.subTypes[pageOffset2][j], "%");
            }
            for (int j = 0; j < app.ui.CityBattleScreen.tempFlags.length; j++)
            {
                times[app.ui.CityBattleScreen.subFlags.length + 1 + j] = app.ui.CityBattleScreen.getRemainingSeconds(pageOffset2, j);
                lables[app.ui.CityBattleScreen.subFlags.length + 1 + j] = android.support.v13.app.a_2.m(new StringBuilder()
                        .append(CityBattleScreen.localize(723, "di_\u63d0\u793a\u94dc\u94b1\u589e\u4ea7", null)),
                        app.ui.CityBattleScreen.typeFlags[pageOffset2][j], "%");
            }
            short[] rect = GameDialogUi.panelRect;
            // draws the background box and starts the caption text
            String caption = InlineDraw.drawBoxBuilder(rect[5], -10, 5, rect[0] + 5, rect[4] + 5, rect[2] - 10)
                    .append(CityBattleScreen.localize(724, "di_\u63d0\u793a\u5f53\u524d\u5c01\u5730", null)).append(":").toString();
            BasePaint.setColor(3381657);
            BasePaint.drawString(caption, x, y, 0);
            String fiefName = app.ui.CityBattleScreen.itemNames[pageOffset2];
            // The fief name is placed right after the caption. Its x is measured on the caption
            // text plus the colon.
            int x2 = BasePaint.getStringWidth(CityBattleScreen.localize(724, "di_\u63d0\u793a\u5f53\u524d\u5c01\u5730", null) + ":") + x;
            BasePaint.setColor(8321219);
            BasePaint.drawString(fiefName, x2, y, 0);

            // The tab array is read as [1] list top, [3] visible height, [4] scroll amount and [5]
            // the value passed to rowSpan for the row height.
            int listY = app.ui.CityBattleScreen.getTabIndexArray("fiefstate")[1];
            int listH = app.ui.CityBattleScreen.getTabIndexArray("fiefstate")[3];
            int linH = AppCore.TextMetrics.getRowHeight("fiefstate", app.ui.CityBattleScreen.getTabIndexArray("fiefstate")[5], 3);
            int scroll = app.ui.CityBattleScreen.getTabIndexArray("fiefstate")[4];

            // The caller's clip is saved and restored at the end, so rows scrolled past the list
            // edge are cut off and later drawing is not clipped.
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(GameDialogUi.panelRect[0] + 5, listY, GameDialogUi.panelRect[2] - 10, listH);

            app.ui.CityBattleScreen.drawMenu("fiefstate", columnCount == 0, true);

            byte select = (byte) app.ui.CityBattleScreen.getByteAttr("fiefstate");
            int g = DrawHelper.scaleSp(8);
            int rowHeight = stateRowH; // the rows' height as initBuildLayout laid them (two lines: a label, its time left)

            for (int k = 0; k < valneRen.game.GameData.GameUtil.countItems("fiefstate"); k++)
            {
                int offset = app.ui.CityBattleScreen.getSlotOffset("fiefstate", k);
                // A row is drawn only if some of it falls inside the visible window after
                // scrolling. For example, with offset 100, scroll 80, linH 30 and listH 200, 100 +
                // 30 - 80 = 50 > 0 and 20 <= 200, so the row is drawn at listY + 20.
                if (offset + linH - scroll > 0 && offset - scroll <= listH)
                {
                    int rowY = offset + listY - scroll;

                    DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, rowY, GameDialogUi.panelRect[2] - 20 - g, rowHeight);

                    // times is indexed by the list row, so countAltCodes("fiefstate") must not
                    // exceed lines. A time of zero or less shows only the label, with no
                    // remaining-time text.
                    if (times[k] > 0L)
                    {
                        StringBuilder builder = DrawHelper.drawLine(3381657, lables[k], x, rowY, 0)
                                .append(CityBattleScreen.localize(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null));

                        String remainText = TextUtil.formatTime(times[k], builder);
                        LayoutHelper.drawLineText(rowHeight, 2, rowY, 8321219, remainText, x, 0);
                    }
                    else
                    {
                        LayoutHelper.drawLineText(rowHeight, 2, rowY, 3381657, lables[k], x, 0);
                    }

                    // The selected row gets a frame that reaches 3 pixels past the row box on each
                    // side.
                    if (select == k)
                    {
                        DrawHelper.drawBox(3, GameDialogUi.panelRect[0] + 5 - 3, rowY - 3,
                                valneRen.data.DrawMath.offsetY(GameDialogUi.panelRect[2], -20, g, 6), rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            DrawHelper.drawButton(pointerRect[0], pointerRect[1], 40, pointerRect[2], 2547, columnCount == 1);
        }
        else if (state == 5)
        {
            drawBuildList();
        }
        else if (state == 6)
        {
            // The prompt colour depends on whether PHASE_IDLE equals PHASE_ASK or pageSize. If it
            // equals neither, nothing is drawn.
            if (PHASE_IDLE == PHASE_ASK)
                DrawHelper.drawPrompt(8321219);
            else if (PHASE_IDLE == pageSize)
                DrawHelper.drawPrompt(16776960);
        }
        else if (state == 7)
        {
            DrawHelper.drawPrompt(8321219);
        }
        else if (state == 8)
        {
            GameDialogUi.drawMessageFrameIcon((short) 8853);

            DrawHelper.drawButton(availableUnits[0], availableUnits[1], 40, availableUnits[2], 2547, activePanelTab == 4);

            // The arrow and cancel buttons are shown pressed while the pointer is over their
            // rectangles.
            if (hasItemList)
            {
                DrawHelper.drawButton(arrowUpRect[0], arrowUpRect[1], 40, arrowUpRect[2], 2612,
                        BaseInput.isPointerAction(1, arrowUpRect[0], arrowUpRect[1], arrowUpRect[2], arrowUpRect[3]));
                DrawHelper.drawButton(cancelRect[0], cancelRect[1], 40, cancelRect[2], 2617,
                        BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]));
                // The spinner is centred horizontally on the buttonRects area, at its x plus half
                // its width.
                GameDialogUi.drawCountSpinnerWide(buttonRects[2] / 2 + buttonRects[0], buttonRects[1], buttonHeight, maxPage);
            }

            DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, cityRowHeight);
            String title = CityBattleScreen.localize(896, "di_\u6307\u5b9a\u57ce\u6c60", null);
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString(title, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 5, 0);

            DrawHelper.drawNameField(GameDialogUi.panelRect[0] + 10,
                    GameDialogUi.panelRect[4] + 5 + cityRowHeight - DrawHelper.scaleDp(11) - 2,
                    GameDialogUi.panelRect[2] * 3 / 5, cityInput, true);
            app.ui.CityBattleScreen.drawMenu("itemlist", activePanelTab == 5, false);

            int[] listRect = app.ui.CityBattleScreen.getTabIndexArray("itemlist");
            int listX = listRect[0];
            int listY = listRect[1];
            int listW = listRect[2];
            int listH = listRect[3];
            int linH2 = cityRowHeight;
            int textY = listY + 5;

            // the list gets 20 more pixels of width when no scroll bar is drawn
            int lineWidth = listW + (app.ui.CityBattleScreen.drawItemRect("itemlist", listX + listW, textY, listH - 10) ? 0 : 20);

            // The rows are drawn only when the list has entries, is not closing and cityTypes is
            // loaded. Otherwise a single box shows one of two labels, chosen by closing.
            if (valneRen.game.GameData.GameUtil.countItems("itemlist") != 0 && !closing && cityTypes != null)
            {
                int[] oldClip = BasePaint.getClip();
                BasePaint.setClip(listX, listY, lineWidth, listH);

                int y2 = listY - listRect[4];
                for (int k = 0; k < valneRen.game.GameData.GameUtil.countItems("itemlist"); k++)
                {
                    int itemY = app.ui.CityBattleScreen.getSlotOffset("itemlist", k);
                    // This is the same visibility test as in the fief list, with listRect[4] as
                    // the scroll amount and listRect[3] as the visible height.
                    if (itemY - listRect[4] < listRect[3] && itemY - listRect[4] + linH2 > 0)
                    {
                        int drawY = y2 + itemY;
                        DrawHelper.drawBox(5, listX, drawY, lineWidth, linH2);

                        // The selection frame is drawn only while tab 0 is active. It sits 3
                        // pixels outside the row on every side.
                        if (selectedCityRow == k && activePanelTab == 0)
                            DrawHelper.drawBox(3, listX - 3, y2 - 3 + itemY, lineWidth + 6, linH2 + 6);

                        int offsetX = listX + 5;

                        String[] typeNames = new String[] {
                                CityBattleScreen.localize(251, "di_\u90fd\u57ce", null),
                                CityBattleScreen.localize(897, "di_\u5dde\u57ce", null),
                                CityBattleScreen.localize(898, "di_\u90e1\u57ce", null),
                                CityBattleScreen.localize(900, "di_\u53bf\u57ce", null),
                                CityBattleScreen.localize(899, "di_\u5c0f\u57ce", null)
                        };

                        // If the city type matches none of the five localized names, resIndex
                        // stays 0 and the first icon is used. cityTypes[k] must not be null here.
                        int resIndex = 0;
                        for (int i = 0; i < 5; i++)
                        {
                            if (cityTypes[k].equals(typeNames[i]))
                            {
                                resIndex = i;
                                break;
                            }
                        }

                        short imgX = DrawHelper.iconResId(valneRen.data.CityData.getIconId(resIndex), 0);
                        int resWidth = BaseRes.getResWidth(imgX, 0);
                        AppCore.TextMetrics.drawCentered(imgX, 0, linH2, 2, drawY, imgX, offsetX, 0);
                        // The text starts after the icon plus a small gap: offsetX + resWidth +
                        // gapSmall.
                        int textX = resWidth + gapSmall + offsetX;

                        // This takes the first character of the type name, so an empty type string
                        // throws here.
                        String typeLetter = cityTypes[k].substring(0, 1);

                        StringBuilder sb = new StringBuilder();
                        android.support.v13.app.a_2.y(sb, cityNames[k], "(", typeLetter, " ");
                        BasePaint.drawString(InlineDraw.appendColored(sb.append(buildGrid[k][0]).append(" , "), buildGrid[k][1], ")",
                                16383799), textX, drawY, 0);

                        // The second and third text lines sit 18 and 36 pixels below the row top.
                        int taxY = AppCore.TextMetrics.drawLabel(drawY, 18, 6280918,
                                android.support.v13.app.a_2.m(new StringBuilder()
                                .append(CityBattleScreen.localize(194, "di_\u7a0e\u7387", null)), taxRates[k], "%"), textX, 0);

                        String talentText = CityBattleScreen.localize(193, "di_\u5929\u8d4b", null)
                                + valneRen.data.CityData.talentName(buildingFlags[k][0]);
                        // This is measured on the same text the tax line prints, so the talent
                        // text starts just past it. If the tax string at 321 changes, this must
                        // change with it.
                        int talentX = BasePaint.getStringWidth(CityBattleScreen.localize(194, "di_\u7a0e\u7387", null) + (int) taxRates[k]
                                + "%") + textX + gapSmall;
                        BasePaint.setColor(15204202);
                        BasePaint.drawString(talentText, talentX, taxY, 0);

                        StringBuilder populationBuilder = new StringBuilder();
                        draw.DrawCalls.buildText(1984, "di_\u6807\u9898\u5c01\u5730", null, populationBuilder, ":");
                        AppCore.TextMetrics.drawLabel(drawY, 36, 13421772,
                                populationBuilder.append(currentPop[k]).append("/").append(buildingSlots[k]).toString(), textX, 0);
                    }
                }
                BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            }
            else
            {
                DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, listY, GameDialogUi.panelRect[2] - 10, linH2);
                DrawHelper.drawLabel(closing ? CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
                        : CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listX + 5, textY, 13421772, 0, 0);
            }
        }
    }

    /**
     * Only modes 0 and 4 run setup when they are entered. Every other mode just records the state
     * for clearLists to draw.
     */
    public static void setPanelState(int mode)
    {
        panelState = mode;
        if (mode == 0)
        {
            initPanelLayout();
        }
        else if (mode == 4)
        {
            initBuildLayout();
        }
    }

	public static byte flip;

	public static byte byteT2;

	public static short[] btn1Rect;

	public static String pendingText2;

	public static short[] sliderRect;

	public static void initPropList() {
		// The parallel arrays all match propIds in length. With null propIds they keep their
		// earlier contents and the list is created empty.
		if (propIds != null) {
			propCounts = new int[propIds.length];
			propIcons = new short[propIds.length];
			itemNames = new String[propIds.length];
			propKeys = new String[propIds.length];

			for (int i = 0; i < propIds.length; i++) {
				propCounts[i] = AwardPanel.sumWeightByKey(propIds[i]);
				itemNames[i] = GameUtil.getPropName(propIds[i]);
				propIcons[i] = GameUtil.getPropIcon(propIds[i]);
				propKeys[i] = GameUtil.getPropKeyHead(propIds[i]) + GameUtil.getPropKeyTail(propIds[i]);
			}
			// the use confirm (renderUseProp) reads the names as propNames
			propNames = itemNames;
		}

		lastIndex2 = 0;
		int minWidth = LayoutMath.rowsHeight(2, 4);
		// Items are at least 55 wide even when the measured text is narrower.
		if (minWidth < 55) {
			minWidth = 55;
		}

		short[] listRect = new short[]{(short) (GameDialogUi.panelRect[0] + 5), (short) (GameDialogUi.panelRect[4] + 5),
				(short) (GameDialogUi.panelRect[2] - 30), (short) (GameDialogUi.panelRect[5] - 10)};

		// The old list is removed first so reopening does not stack items.
		app.ui.CityBattleScreen.removeEntryByName("chooseprop");
		if (app.ui.CityBattleScreen.addList("chooseprop", listRect) == 0 && propIds != null) {
			for (int i = 0; i < propIds.length; i++) {
				GameUtil.addListItem("chooseprop", minWidth);
			}
		}
	}

	// Returns -1 while the page stays open, 0 when it closes and 1 once a purchase request was sent.
	public static int updatePropPanel(boolean allowInput) {
		// In state 1, any answer to the confirm closes the page.
		if (mallState == 1) {
			if (DrawHelper.pollConfirm() >= 0) {
				DrawHelper.confirmShown = false;
				return 0;
			}
		} else if (mallState == 0) {
			int chooseResult = -1;
			if (GameDialogUi.checkNewsReturnState(allowInput) != 0) {
				String note = app.ui.CityBattleScreen.handleSlotInput("propdec", 3);
				if (note.endsWith("2")) {
					byte selected = (byte) app.ui.CityBattleScreen.getDataIndex("propdec");
					// Entry 1 requests the mall goods for selectedProp and keeps the page open.
					// Entry 0 closes it.
					if (selected == 1) {
						int itemId = selectedProp;
						BaseIO.openDos("reqItemMallGoods");
						BaseIO.writeShort("reqItemMallGoods", (short) itemId);
						byte[] back = BaseIO.dos2DataArray("reqItemMallGoods");
						BaseIO.closeDos("reqItemMallGoods");
						GameUtil.sendMessage((short) 4352, back);
						DrawHelper.showWaiting(CityBattleScreen.localize(861, "di_联网商品列表", null));
						chooseResult = -1;
					} else if (selected == 0) {
						app.ui.CityBattleScreen.removeEntry("propdec", true);
						chooseResult = 0;
					}
				}
			} else {
				chooseResult = 0;
			}
			if (chooseResult == 0) {
				return 0;
			}
		} else if (mallState == 2) {
			// 0 closes the page, 2 opens the recharge page
			int quitStep = -1;
			if (!inBuyFlow) {
				if (DrawHelper.confirmShown) {
					if (DrawHelper.pollConfirm() >= 0) {
						DrawHelper.confirmShown = false;
					}
				} else if (GameDialogUi.checkNewsReturnState(allowInput) == 0) {
					quitStep = 0;
				} else {
					// a tap outside the open odds panel ends this frame's input handling
					boolean frameDone = false;
					if (inPanelDrag) {
						CacheManager.updateScroll("gailvInfoPanel", 3);
						if (DrawHelper.pollPointer() == 0) {
							if (BaseInput.isPointerAction(1, gaiLvRect[0], gaiLvRect[1], gaiLvRect[2], gaiLvRect[3])) {
								DrawHelper.setPressedRect(gaiLvRect[0], gaiLvRect[1], gaiLvRect[2], gaiLvRect[3]);
							} else if (BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(),
									BaseUtil.getScreenH())) {
								// A press elsewhere on screen closes the odds panel. Clearing
								// input keeps that press from reaching the controls beneath.
								inPanelDrag = false;
								BaseInput.clearState();
							} else {
								frameDone = true;
							}
						}
					} else {
						String propName = GameUtil.getOddsText(selectedProp);
						if (propName != null && !propName.equals("")) {
							// The odds panel needs non-empty odds text. A press must start inside
							// panelRect and be released while dragActive is still set before the
							// panel opens with its scroll reset.
							if (!dragActive
									&& !BaseInput.isPointerAction(1, panelRect[0], panelRect[1], panelRect[2], panelRect[3])) {
								dragActive = false;
							} else {
								int ptrState = DrawHelper.pollPointer();
								if (ptrState == 0) {
									DrawHelper.setPressedRect(panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
									dragActive = true;
								} else if (ptrState == 2 && dragActive) {
									inPanelDrag = true;
									CacheManager.setScrollY("gailvInfoPanel", 0);
									int eventY = TextUtil.addTextHeight(gaiLvRect[2], -16, propName, 20);
									CacheManager.setViewSize("gailvInfoPanel", gaiLvRect[2] - 16, eventY);
									BaseInput.clearState();
									dragActive = false;
								}
							}
						}
					}

					if (!frameDone) {
						String editText = BaseInput.getText("buyadjust");
						if (!editText.equals("") && !TextUtil.equalsText(new StringBuilder(), buyAmount, "", editText) &&
								BaseUtil.isDigital(editText)) {
							// Typed amounts are clamped to 1..100 whatever buildCap is; "0"
							// becomes 1 and "250" becomes 100. Only non-empty digit text is
							// applied.
							long value = BaseUtil.longValue(editText);
							if (value < 1) {
								buyAmount = 1;
							} else if (value > 100) {
								buyAmount = (int)100;
							} else {
								buyAmount = (int)value;
							}

							// The text is cleared so the same entry is not applied again next
							// frame.
							BaseInput.clearText("buyadjust");
						}

						if (BaseInput.isPointerAction(1, DrawHelper.areaX + 5, buyButtonRect[1], panelWidth, buyButtonRect[3]) ||
								BaseInput.isPointerAction(8, DrawHelper.areaX + 5, buyButtonRect[1], panelWidth, buyButtonRect[3])) {
							int pointX = BaseInput.getPointX();
							int dragX = pointX - buyButtonRect[0];
							if (dragX > 0 && dragX < buyButtonRect[2]) {
								// The slider maps the pointer's offset on the track linearly onto
								// 0..buildCap with integer division; for example buildCap 50,
								// track width 120 and dragX 30 give 50*30/120 = 12.
								buyAmount = buildCap * dragX / buyButtonRect[2];
							} else if (dragX <= 0) {
								// A press at or left of the track start sets 0, unlike the keys
								// and typed text, which keep at least 1.
								buyAmount = 0;
							} else if (dragX >= buyButtonRect[2]) {
								buyAmount = buildCap;
							}
						} else {
							if (BaseInput.isSingleKeyPressed(131072)) {
								CityBattleScreen.setByteValue("buyadjust", 1);
							} else if (BaseInput.isSingleKeyPressed(262144)) {
								valneRen.data.LayoutMath.onRightKey("buyadjust", 1, "buyadjust");
							} else {
								// Key 4 lowers the amount down to 1 and key 8 raises it up to
								// buildCap, on single or held presses; key 4 is checked first, so
								// it wins when both are down.
								if (!BaseInput.isSingleKeyPressed(4) && !BaseInput.isSteadyKeyPressed(4)) {
									if ((BaseInput.isSingleKeyPressed(8) || BaseInput.isSteadyKeyPressed(8)) && buyAmount < buildCap) {
										++buyAmount;
									}
								} else if (buyAmount > 1) {
									--buyAmount;
								}

								int scrollable = 0;
								if (CacheManager.getScrollState("buyadjust")[7] > CacheManager.getScrollState("buyadjust")[3]) {
									scrollable = 1;
								}

								// adjustMode 0 steers scrolling of the list, 1 steers its buttons;
								// a list that cannot scroll is forced into button mode.
								int wheelState = CacheManager.updateScroll("buyadjust", adjustMode == 0 ? 3 : 2);
								if (wheelState == 2 || scrollable == 0) {
									adjustMode = 1;
								}

								// Key 1 on the first entry of a scrollable list switches back to
								// scroll mode; clearing input stops that press from also acting as
								// a button press.
								if (adjustMode == 1 && (byte) app.ui.CityBattleScreen.getDataIndex("buyadjust") == 0
										&& BaseInput.isSingleKeyPressed(1) && scrollable != 0) {
									adjustMode = 0;
									BaseInput.clearState();
								} else {
									String guiKey = app.ui.CityBattleScreen.handleSlotInput("buyadjust", adjustMode == 1 ? 3 : 2);
									if (guiKey.endsWith("2")) {
										adjustMode = 1;
										byte evtType = (byte) app.ui.CityBattleScreen.getDataIndex("buyadjust");
										if (evtType == 0) {
											GameDialogUi.pageOpen = true;
											BaseInput.showText("buyadjust",
													CityBattleScreen.localize(865, "di_标题购买数量", null),
													android.support.v13.app.a_2.m(new StringBuilder(), buyAmount, ""), 0, 0,
													10, 1, false);
										} else if (evtType == 1) {
											inBuyFlow = true;
											int menuTop = GameDialogUi.row3Y;
											String[] stateGroup = new String[]{"buytype_gold", "buytype_silver", "buytype_Return"};
											String[] stateText = new String[]{"", "", ""};
											short[] resIds = new short[]{2874, 2853, 2547};

											// Only the first price of each currency is checked; a
											// price of 0 or less hides that currency, and all
											// three entries stay when both are positive.
											if (goldPrices[0] > 0 && alternatePrices[0] <= 0) {
												stateGroup = new String[]{"buytype_gold", "buytype_Return"};
												resIds = new short[]{2874, 2547};
											} else if (goldPrices[0] <= 0 && alternatePrices[0] > 0) {
												stateGroup = new String[]{"buytype_silver", "buytype_Return"};
												resIds = new short[]{2853, 2547};
											}

											GameDialogUi.showStatePop(resIds, stateGroup, stateText);
											// Reset so the next frames poll the currency popup,
											// not the confirm dialog.
											confirmPending = false;
											buyType = 0;
										} else if (evtType == 2) {
											quitStep = 2;
										} else if (evtType == 3) {
											app.ui.CityBattleScreen.removeEntry("buyadjust", true);
											quitStep = 0;
										}
									} else if (guiKey.endsWith("1")) {
										adjustMode = 1;
									}
								}
							}
						}
					}
				}
			} else {
				int buyStep;
				// Buying has two stages: the currency popup sets buyType and opens a confirm, then
				// the confirm answer sends the request. Confirm result 0 sends, 1 leaves the buy
				// flow, anything else keeps waiting.
				if (confirmPending) {
					int waitFlag = DrawHelper.pollConfirm();
					if (waitFlag == 0) {
						buyRequestState = 0;
						long mallId = buildIds[0];
						int num = buyAmount;
						byte type = buyType;
						BaseIO.openDos("buyMallGood");
						// Payload order is mall id as long, count as short, then currency as byte
						// (0 gold, 1 silver).
						BaseIO.writeLong("buyMallGood", mallId);
						BaseIO.writeShort("buyMallGood", (short) num);
						BaseIO.writeByte("buyMallGood", (byte) type);
						byte[] payload = BaseIO.dos2DataArray("buyMallGood");
						BaseIO.closeDos("buyMallGood");
						GameUtil.sendMessage((short) 4354, payload);
						DrawHelper.showWaiting(CityBattleScreen.localize(874, "di_联网购买道具", null));
						buyStep = 1;
					} else if (waitFlag != 1) {
						buyStep = -1;
					} else {
						buyStep = 0;
					}
				} else {
					String confirmNote = GameDialogUi.pollStatePop();
					int payType;
					String text;
					if (!confirmNote.endsWith("2")) {
						buyStep = -1;
					} else {
						text = android.support.v13.app.a_2.f(confirmNote, 1, 0);
						// a count of 0 (the box of a player who can pay for none, or the slider's
						// start) buys one, as the keys and typed text keep at least 1: the price
						// checks below then answer, and no purchase of 0 items goes out
						if (buyAmount < 1) {
							buyAmount = 1;
						}
						if (text.equals("buytype_gold")) {
							// Total cost is amount times unit price, e.g. 5 * 20 = 100 gold, and
							// it must not exceed the player's gold.
							payType = buyAmount * goldPrices[0];
							if (app.ui.CityBattleScreen.gold >= payType) {
								confirmPending = true;
								buyType = 0;
								String[][] payParams = new String[3][];
								payParams[0] = new String[]{"数量",
										android.support.v13.app.a_2.m(new StringBuilder(), buyAmount, "")};
								payParams[1] = new String[]{"道具名", "" + GameUtil.getPropName(selectedProp)};
								payParams[2] = new String[]{"数量1", LayoutHelper.buildScaledString(buyAmount, goldPrices[0], new StringBuilder(), "")};
								DrawHelper.showConfirm(CityBattleScreen.localize(875, "re_提示购买总价", payParams), 0);
								buyStep = -1;
							} else {
								// Not enough funds shows a tip and drops back to the amount panel.
								DrawHelper.showTip(CityBattleScreen.localize(215, "di_提示没有黄金", null), 1);
								buyStep = 0;
							}
						} else if (text.equals("buytype_silver")) {
							payType = buyAmount * alternatePrices[0];
							if (app.ui.CityBattleScreen.silver >= payType) {
								confirmPending = true;
								buyType = 1;
								String[][] payParams = new String[3][];
								payParams[0] = new String[]{"数量",
										android.support.v13.app.a_2.m(new StringBuilder(), buyAmount, "")};
								payParams[1] = new String[]{"道具名", "" + GameUtil.getPropName(selectedProp)};
								payParams[2] = new String[]{"数量1", LayoutHelper.buildScaledString(buyAmount, alternatePrices[0], new StringBuilder(), "")};
								DrawHelper.showConfirm(CityBattleScreen.localize(877, "re_购买总价1", payParams), 0);
								buyStep = -1;
							} else {
								DrawHelper.showTip(CityBattleScreen.localize(876, "di_提示白银不足", null), 1);
								buyStep = 0;
							}
						} else if (!text.equals("buytype_Return")) {
							buyStep = -1;
						} else {
							app.ui.CityBattleScreen.removeEntry("statecompop", true);
							buyStep = 0;
						}
					}
				}

				// Step 0 returns to the amount panel. Step 1 reports the sent request to the
				// caller and leaves inBuyFlow set.
				if (buyStep == 0) {
					inBuyFlow = false;
				} else if (buyStep == 1) {
					return 1;
				}
			}

			if (quitStep == 0) {
				return 0;
			}
			if (quitStep == 2) {
				// State 4 hands every frame to the recharge page until it reports 0, then state 2
				// resumes.
				mallState = 4;
				RechargePage.checkAndStart();
			}
		} else if (mallState == 4) {
			int quitSoon = RechargePage.update();
			if (quitSoon == 0) {
				mallState = 2;
				layoutBuyPanel();
				refreshBuildLimits();
			}
		}

		return -1;
	}

  public static int mainState;

  public static int buildCost2;

  public static byte armyType2;

  public static int phaseIdle = 0;

  public static int phaseAsk = 1;

  public static int listRowHeight;

  public static boolean panelShown;

  public static final short[][] iconResPairs = { { 2200, 2201 }, { 2162, 2161 }, { 2197, 2196 }, { 2183, 2182 }, { 2283, 2282 }, 
    { 2253, 2252 } };

  // Study panel of a building; returns 0 when the panel should close, -1 while it stays open.
    public static int countLayers()
  {
    // dataFlag is the sub-state of this panel: 0 list, 1 build, 2 and 3 remove type and confirm, 4
    // prop action, 5 level panel, 6 cancel confirm, 7 gold confirm, 8 resource confirm, 9 shortage
    // notice.
    switch (dataFlag)
    {
    case 0: 
      int oldTech = activeTech;
      activeTech = -1;
      // find the tech currently being researched in the selected city
      for (int i = 0; i < flagBytes.length; i++)
      {
        // Only the first tech that is researching (state 0) in the selected city counts; the
        // checks below allow one running tech at a time.
        if ((valneRen.game.GameData.GameUtil.getTechState(flagBytes[i]) == 0) && (valneRen.game.GameData.GameUtil.getTechCityId(flagBytes[i]) == selectedId))
        {
          activeTech = flagBytes[i];
          break;
        }
      }
      
      // The inner if owns the else, so the layout is rebuilt only when the active tech changes. It
      // uses the full study layout for a running tech and layoutInfoPanel when research has just
      // ended; with no change nothing is rebuilt.
      if (oldTech != activeTech)
        if (activeTech >= 0)
        {
          byte buildingId = app.ui.CityBattleScreen.getByte(pageOffset2, buildCursor);
          int techResHeight = BaseRes.getResHeight(
            DrawHelper.getResId(valneRen.game.GameData.GameUtil.getBuildingIcon(buildingId, 1), 0), 
            0);
          int iconHeight = BaseRes.getResHeight(2538, 0);
          panelWidth = GameDialogUi.panelRect[2] - 10;  
          panelHeight = techResHeight + 10;
          int areaHeight = android.support.v13.app.a_2.a(panelHeight, 2, GameDialogUi.panelRect[5], -15);
          listHeight = areaHeight - iconHeight * 2;

          int btnH = DrawHelper.scaleWidth(40);
          int btnW = DrawHelper.scaleHeight(40);
          int halfSize6 = DrawHelper.scaleWidth(8);
          int halfSize10 = DrawHelper.scaleHeight(8);

          buildingIds = new short[] { 
            (short)LayoutMath.alignEnd(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, halfSize6), 
            (short)(GameDialogUi.panelRect[4] + 5 + (panelHeight - halfSize10) / 2), 

            (short)halfSize6, 
            (short)halfSize10 };
          
          archerRect = new short[] { 
            (short)android.support.v13.app.a_2.a(halfSize6, 2, GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 10, -10), 
            (short)(GameDialogUi.panelRect[4] + 5 + (panelHeight - halfSize10) / 2), 
            (short)halfSize6, 
            (short)halfSize10 };
          buttonIds = new short[] { 
            (short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - btnH), 
            (short)GameDialogUi.bottomY, 
            (short)btnH, 
            (short)btnW };
          // the same three buttons as drawStudyPanel draws them
          firstButton = buildingIds;
          secondButton = archerRect;
          backButton = buttonIds;
          
          // flagBytes is replaced only here, so it must already hold the tech ids when the scan
          // above runs on first entry.
          flagBytes = valneRen.data.GameData.techIds;
          techIds = flagBytes;
          app.ui.CityBattleScreen.removeEntry("itemlist_study");
          // removeEntry only empties the rows: the list is dropped for addList to make it anew
          app.ui.CityBattleScreen.removeEntryByName("itemlist_study");
          short[] listBounds = { 
            (short)(GameDialogUi.panelRect[0] + 5), 
            (short)(GameDialogUi.panelRect[4] + iconHeight * 2 + panelHeight * 2), 
            (short)(GameDialogUi.panelRect[2] - 30), 
            (short)listHeight };
          listRowHeight = BasePaint.getFontHeight() * 2;
          // Rows are at least 60 pixels high even with small fonts.
          if (listRowHeight < 60) {
            listRowHeight = 60;
          }
          // drawStudyPanel reads the header and row heights as barHeight and rowHeight
          barHeight = panelHeight;
          rowHeight = listRowHeight;
          // Rows are added only when createList returns 0, one per tech id.
          if (app.ui.CityBattleScreen.addList("itemlist_study", listBounds) == 0) {
            for (int i = 0; i < flagBytes.length; i++) {
              valneRen.game.GameData.GameUtil.addListItem("itemlist_study", listRowHeight);
            }
          }
          // A rebuilt layout puts focus on the upgrade button.
          lastKey = 0; }
        else {
          layoutInfoPanel();
        }
      // a box over the panel (the server's refusal of a study) takes the taps: its OK runs after the page
      if (DrawHelper.hasDialog()) {
        return -1;
      }
      // A 0 from checkNewsReturn closes the whole panel.
      int newsResult = GameDialogUi.checkNewsReturn();
      if (newsResult == 0)
        return 0;
      boolean clicked = false; 
      int touchState = DrawHelper.getTouchState(); 
      
      if (touchState == 0)
      {
        if (BaseInput.isPointerAction(1, buttonIds[0], buttonIds[1], buttonIds[2], buttonIds[3]))
        {
          lastKey = 3; 
          DrawHelper.showPressEffect(buttonIds[0], buttonIds[1], 
            buttonIds[2], buttonIds[3]);
          clicked = false; } else {
          if (BaseInput.isPointerAction(1, buildingIds[0], buildingIds[1], buildingIds[2], buildingIds[3]))
          {
            lastKey = 0;
            
            DrawHelper.showPressEffect(buildingIds[0], buildingIds[1], buildingIds[2], 
              buildingIds[3]);
            clicked = false; } else {
            if (BaseInput.isPointerAction(1, archerRect[0], archerRect[1], archerRect[2], archerRect[3]))
            {
              lastKey = 1;
              
              DrawHelper.showPressEffect(archerRect[0], archerRect[1], archerRect[2], 
                archerRect[3]);
              clicked = false; } else {
              // Key 262144 jumps focus to close and drops the pending press and input state.
              if (!(BaseInput.isSingleKeyPressed(262144)))
              {
                // Focus values: 0 upgrade button, 1 remove or cancel button, 2 the list, 3 close.
                // Keys 2 and 1 move focus within 0..3; while the list has focus it reads the keys
                // itself, so they are not consumed here.
                if (lastKey != 2)
                {
                  if (BaseInput.isSingleKeyPressed(2)) {
                    lastKey = ((lastKey < 3) ? (byte)(lastKey + 1) : lastKey);
                  } else if (BaseInput.isSingleKeyPressed(1)) {
                    lastKey = ((lastKey > 0) ? (byte)(lastKey - 1) : lastKey);
                  }
                  else if (BaseInput.isSingleKeyPressed(65536)) {
                    clicked = true;
                  }
                  BaseInput.clearKeyEvent();
                }
                // list result: >= 10000 is a confirmed row, <= -100 a focused row
                selectedIndex2 = valneRen.game.GameData.GameUtil.updateList("itemlist_study");
                if (selectedIndex2 >= 10000) {
                  clicked = true;
                  selectedIndex2 -= 10000;
                } else if (selectedIndex2 <= -100) {
                  lastKey = 2;
                  selectedIndex2 = -selectedIndex2 - 100;
                } else if (selectedIndex2 == flagBytes.length) {
                  lastKey = 3;
                } else if (selectedIndex2 == -1)
                {
                  selectedIndex2 = 0;
                  lastKey = 1;
                }
              } else {
                lastKey = 3;
                clicked = false;
                DrawHelper.cancelPress();
                BaseInput.clearState();
              }
            }
          }
        }
      }
      // showSchoolLevelPanel and drawBuildInfo read the chosen row as pageSize3, drawStudyPanel as selectedTech
      pageSize3 = selectedTech = selectedIndex2;
      // Touch state 2 or a confirm key acts on the focused element.
      if ((touchState == 2) || (clicked)) {
        if (lastKey == 2)
        {
          if (activeTech >= 0)
          {
            String warnText = CityBattleScreen.localize(801, "di_提示同时科技", null);
            DrawHelper.showTip(warnText, 1);
          } else if (valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) >= valneRen.game.GameData.GameUtil.getTechMaxLevel(flagBytes[selectedIndex2]))
          {
            dataFlag = 5;
            showSchoolLevelPanel();
          } else
          {
            dataFlag = 5;
            showSchoolLevelPanel();
          }
        }
        else if (lastKey == 0)
        {
          // While a tech runs, the upgrade button starts prop action 4619. lastTechTime is reset
          // to 0 so state 4 starts from a fresh time.
          if (activeTech >= 0)
          {
            beginSelection(0, 4619);
            lastTechTime = 0L;
            dataFlag = 4;
          } else
          {
            byte buildingId = app.ui.CityBattleScreen.getByte(pageOffset2, buildCursor);
            int curLevel = CityBattleScreen.flagAt(pageOffset2, buildCursor);
            int maxLevel = CityBattleScreen.getCountById(selectedId, buildingId);
            // A building at its max level cannot be upgraded; only a tip is shown.
            if (curLevel == maxLevel) {
              String warnText = CityBattleScreen.localize(812, "di_提示建筑满级", null);
              DrawHelper.showTip(warnText, 1);
            }
            else {
              dataFlag = 1;
              initPanelLayout();
              // state 1 is the level panel (drawLevelPanel, updateBuildLevel), as the other
              // buildings' upgrade opens it: its info height and its upgrade and return buttons
              openLevelPanel();
            }
          }
        }
        else if (lastKey == 1) {
          // With a running tech this button cancels it after a confirm (state 6); otherwise it
          // opens the remove menu.
          if (activeTech >= 0)
          {
            String warnText = CityBattleScreen.localize(803, "di_提示取消科技", null);
            DrawHelper.showConfirm(warnText, 0);
            dataFlag = 6;
          }
          else
          {
            dataFlag = 2;
            showRemoveTypeMenu();
          }
        }
        else if (lastKey == 3)
        {
          return 0;
        }
      }
      return -1;
    case 1: 
      int result = updateBuildLevel();
      if (result == 0) {
        dataFlag = 0;
        resetSelection();
      }
      else if (result == 1) {
        return 0;
      }
      return -1;
    case 2: 
      result = updateRemoveType();
      if (result == 0) {
        dataFlag = 0;
        resetSelection();
      }
      else if (result == 1) {
        dataFlag = 3;
      }
      return -1;
    case 3: 
      result = updateRemoveConfirm();
      if (result == 0) {
        dataFlag = 2;
        showRemoveTypeMenu();
      }
      else if (result == 1) {
        dataFlag = 4;
      }
      else if (result == 2) {
        return 0;
      }
      return -1;
    case 4: 
      result = runPropAction();
      if (result == 0) {
        dataFlag = 0;
        resetSelection();
      }
      else if (result == 1) {
        return 0;
      }
      return -1;
    case 5: 
      result = -1;
      newsResult = GameDialogUi.checkNewsReturn();
      if (newsResult == 0) {
        result = 0;
      } else {
        if (BaseInput.isSingleKeyPressed(131072))
        {
          CityBattleScreen.setByteValue("schoollevel", 0); } else {
          if (BaseInput.isSingleKeyPressed(262144))
          {
            LayoutMath.onRightKey("schoollevel", 1, 
              "schoollevel"); } else {
            if ((app.ui.CityBattleScreen.getDataIndex("schoollevel") == 0) && (BaseInput.isSingleKeyPressed(1)))
            {
              scrollOffset = 0;
              LayoutMath.onRightKey("schoollevel", 1, 
                "schoollevel"); }
          }
        }
        // The panel is driven in mode 3 until it reports 2. After that scrollOffset is 1, mode 2
        // is used, and input is cleared so the same press is not handled twice.
        newsResult = ButtonUi.CacheManager.updatePanel(buildStudyPanelKey, (scrollOffset == 0 ? 3 : 2));
        if ((scrollOffset == 0) && (newsResult == 2)) {
          scrollOffset = 1;
          BaseInput.clearState();
        }

        String keyCode = app.ui.CityBattleScreen.handleSlotInput("schoollevel", (scrollOffset == 1 ? 3 : 2));
        // Only a button state ending in "2" triggers an action. Row 0 pays with resources, row 1
        // pays with gold and row 2 closes.
        if (keyCode.endsWith("2"))
        {
          int cityFlag2 = app.ui.CityBattleScreen.getDataIndex("schoollevel");
          switch (cityFlag2)
          {
          case 0: 
            // At max level, row 0 just returns to the list.
            if (valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) >= valneRen.game.GameData.GameUtil.getTechMaxLevel(flagBytes[selectedIndex2])) {
              result = 0;
            } else {
              // Costs are for the next level, one above the current tech level.
              int condCheck = valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) + 1;
              int levelValue = valneRen.game.GameData.GameUtil.getCopperCost(flagBytes[selectedIndex2], condCheck);
              int levelValue2 = valneRen.game.GameData.GameUtil.getSilverCost(flagBytes[selectedIndex2], condCheck);
              int levelValue3 = valneRen.game.GameData.GameUtil.getJadeCost(flagBytes[selectedIndex2], condCheck);
              // Copper takes precedence, and only copper is checked against the stock here.
              // Otherwise jade is shown if it is set, and silver if not, without a stock check.
              if (levelValue > 0)
              {
                if (RoleData.accumA < levelValue)
                {
                  showResourceShortage(0);
                  dataFlag = 9;
                }
                else
                {
                  String warnText = 
                    CityBattleScreen.localize(2444, "re_提示升级铜钱消耗", new String[][] { 

                    { "科技名", valneRen.game.GameData.GameUtil.getTechName(flagBytes[selectedIndex2]) }, 
                    { "数量", android.support.v13.app.a_2.d(levelValue, "") } });
                  DrawHelper.showConfirm(warnText, 0);
                  dataFlag = 8;
                }
              }
              else {
                String warnText;
                if (levelValue3 > 0)
                {
                  warnText = 
                    CityBattleScreen.localize(2801, "re_提示升级玉石消耗", new String[][] { 

                    { "科技名", valneRen.game.GameData.GameUtil.getTechName(flagBytes[selectedIndex2]) }, 
                    { "数量", android.support.v13.app.a_2.d(levelValue3, "") } });
                }
                else {
                  warnText = 
                    CityBattleScreen.localize(2443, "re_提示升级白银消耗", new String[][] { 

                    { "科技名", valneRen.game.GameData.GameUtil.getTechName(flagBytes[selectedIndex2]) }, 
                    { "数量", android.support.v13.app.a_2.d(levelValue2, "") } });
                }

                DrawHelper.showConfirm(warnText, 0);
                dataFlag = 8;
              }
              result = -1;
            }
            break;
          case 1: 
            int condCheck = valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) + 1;
            int levelValue = valneRen.game.GameData.GameUtil.getCopperCost(flagBytes[selectedIndex2], condCheck);
            int levelValue2 = valneRen.game.GameData.GameUtil.getSilverCost(flagBytes[selectedIndex2], condCheck);
            // gold price: silver / 10 rounded up, else copper / 10000 rounded up
            int levelValue3 = levelValue2 / 10 + ((levelValue2 % 10 > 0) ? 1 : 0);
            if (levelValue3 == 0) {
              levelValue3 = levelValue / 10000 + ((levelValue % 10000 > 0) ? 1 : 0);
            }
            if (app.ui.CityBattleScreen.gold >= levelValue3) {
              dataFlag = 7;
              String warnText = 
                CityBattleScreen.localize(811, "re_提示升级消耗", new String[][] { 

                { "科技名", valneRen.game.GameData.GameUtil.getTechName(flagBytes[selectedIndex2]) }, 
                { "数量", android.support.v13.app.a_2.d(levelValue3, "") } });
              DrawHelper.showConfirm(warnText, 0);
            } else {
              String noGoldMsg = 
                CityBattleScreen.localize(215, "di_提示没有黄金", null);
              MailPage2.openRecharge(PageMain.getStatus(), noGoldMsg);
            }
            result = -1;
            break;
          case 2: 
            result = 0;
          }
        }
      }

      // Result 0 returns to the list; the panel itself stays open because -1 is returned.
      if (result == 0) {
        dataFlag = 0;
      }
      return -1;
    case 6: 
      result = DrawHelper.getConfirmResult();
      if (result == 0) {
        String warnText = 
          CityBattleScreen.localize(799, "di_提示取消升级", null);
        DrawHelper.showLoading(warnText);
        long cityId = selectedId;
        long buildingId = app.ui.CityBattleScreen.getSlotItemId(pageOffset2, buildCursor);
        int techId = activeTech;
        // The cancel request carries the city id and building id; the tech id is sent as a short
        // with request code 4676.
        BaseIO.openDos("techResearch");
        BaseIO.writeLong("techResearch", cityId);
        BaseIO.writeLong("techResearch", buildingId);
        RequestSender.sendRequest("techResearch", (short)techId, 
          "techResearch", "techResearch", (short)4676);
      } else if (result == 1)
      {
        // Declining the cancel leaves dataFlag at 6.
        resetSelection();
      }
      return -1;
    case 7: 
      result = DrawHelper.getConfirmResult();
      if (result == 0) {
        // The last argument is 1 for the gold path (state 7); state 8 passes 0 for resources.
        sendTechResearch(selectedId, 
          app.ui.CityBattleScreen.getBlobValue(pageOffset2, buildCursor), 
          flagBytes[selectedIndex2], 
          valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) + 1, 0, 
          1);
        String warnText = CityBattleScreen.localize(800, "di_联网研究科技", null);
        DrawHelper.showLoading(warnText);
        dataFlag = 0;
        resetSelection();
      } else if (result == 1)
      {
        showSchoolLevelPanel();
        dataFlag = 5;
      }
      return -1;
    case 8: 
      result = DrawHelper.getConfirmResult();
      if (result == 0) {
        sendTechResearch(selectedId, 
          app.ui.CityBattleScreen.getBlobValue(pageOffset2, buildCursor), 
          flagBytes[selectedIndex2], 
          valneRen.game.GameData.GameUtil.getTechLevel(flagBytes[selectedIndex2]) + 1, 0, 
          0);
        String warnText = CityBattleScreen.localize(800, "di_联网研究科技", null);
        DrawHelper.showLoading(warnText);
        dataFlag = 0;
        resetSelection();
      } else if (result == 1)
      {
        showSchoolLevelPanel();
        dataFlag = 5;
      }
      return -1;
    case 9: 
      // The shortage notice is done once getBuildRowCount reports 0, and the level panel comes
      // back.
      if (DrawHelper.pollMessage() >= 0) {
        dataFlag = 5;
      }
    }
    return -1;
  }

    public static int buildParamIndex;

    public static byte[] activeBytes;

    public static int[] pageOffsets;

    public static byte[][][] flagLayers;

    public static short[][][] iconLayers;

    public static short[] resourceRects;

    public static short[][][] pageLayers;

    public static boolean mergeFlag2;

    public static byte confirmed2;

    public static int totalPages;

    public static int totalCount2;

    public static int[] buildTypes2;

    public static int listIndex2;

    public static long sumTimes;

    public static byte[] templateBytes;

    public static int recruitFocus;

    public static byte cancelSource;

    public static byte barFlegg;

    public static short[] recruitData2;

    public static int[] buildCounts2;

    public static String statusText;

    public static int buildMode;

    public static int optionY;

    public static int optionX;

    public static int dialogWidth2;

    public static int dialogHeight2 = BuildPage.gapSmall * 2 + 60;

    public static int firstIndex = 0;

    public static int secondIndex = 1;

    public static int thirdIndex = 2;

    public static int pageOffset3 = 0;

    public static int pageNumber = 1;

    public static byte gapLarge = -10;

    /**
     * Runs one frame of the build popup, dispatching on bannerY. Returns -1 to keep it open and 0
     * to close it. State 4 may pass another pick result through.
     */
    public static int handleBuildPop() {
        if (bannerY == 1) {
            String[] ids = {"buildPop_level", "buildPop_check", "buildPop_create", "buildPop_speed", "buildPop_cancel", "buildPop_return"};
            String id = CityBattleScreen.handleSlotInput("buildPop", 3);
            // Only ids ending in "2" are acted on. The trailing character is dropped before
            // comparing with ids.
            if (id.endsWith("2")) {
                CityBattleScreen.removeEntry("buildPop", true);
                id = id.substring(0, id.length() - 1);
                if (id.equals(ids[5])) {
                    return 0;
                } else if (id.equals(ids[0])) {
                    // the level entry triggers nothing here
                } else if (id.equals(ids[1])) {
                    GameDialogUi.pageOpen = true;
                    openBuildingByType();
                    bannerY = 3;
                } else if (id.equals(ids[2])) {
                    bannerY = 4;
                    openHouseChooser();
                    GameDialogUi.pageOpen = true;
                } else if (id.equals(ids[3])) {
                    GameDialogUi.pageOpen = true;
                    bannerY = 5;
                    // lastTechTime records which flow started the timed action: 1 here, 2 for
                    // recruiting.
                    beginSelection(0, 4616);
                    lastTechTime = 1L;
                } else if (id.equals(ids[4])) {
                    GameDialogUi.pageOpen = true;
                    bannerY = 6;
                    // Level 10 opens the cancel dialog in its second variant.
                    if (buildLevel == 10) {
                        showCancelBuildButtons(1);
                    } else {
                        showCancelBuildButtons(0);
                    }
                }
            }
            return -1;
        }
        if (bannerY == 3) {
            // Tabs below 3 use the check-house sub-states and tab 3 uses countLayers. Higher tabs
            // use the military states.
            if (buildTab < 3) {
                if (buildSubTab == 0) {
                    if (GameDialogUi.checkNewsReturn() != 0) {
                        // With focus on the menu and its first entry selected, key 1 returns focus
                        // to the list and ends the frame.
                        if (CityBattleScreen.getByteAttr("checkhouse") == 0 && checkState == 1
                                && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                            checkState = 0;
                            return -1;
                        }
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            CityBattleScreen.setByteValue("checkhouse", 0);
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            LayoutMath.onRightKey("checkhouse", 1, "checkhouse");
                        }
                        // The focused control receives mode 3 and the other receives mode 2. The
                        // same rule is used for every menu and list pair below.
                        String id2 = CityBattleScreen.handleSlotInput("checkhouse", checkState == 1 ? 3 : 2);
                        if (id2.endsWith("2")) {
                            id2 = id2.substring(0, id2.length() - 1);
                            CityBattleScreen.removeEntry("checkhouse", true);
                            if (id2.equals("checkhouse_level")) {
                                buildSubTab = 1;
                                openLevelPanel();
                            } else if (id2.equals("checkhouse_remove")) {
                                buildSubTab = 2;
                                showRemoveTypeMenu();
                            } else if (id2.equals("checkhouse_return")) {
                                return 0;
                            } else if (id2.equals("checkhouse_intoFiefinfo")) {
                                PageMain.setStatus(12);
                                refreshBuildPanel();
                                // the panel closes as it leaves (the fief page's own return, which clears
                                // the buttons, brings back its page, not a panel with none)
                                return 0;
                            }
                        }
                        // Focus moves to the menu (checkState 1) when buildcheck reports 2, or
                        // when focus is on the list and value 7 is below value 3. Otherwise the
                        // frame ends with focus unchanged.
                        if (ButtonUi.CacheManager.getCheckState("buildcheck", checkState == 0 ? 3 : 2) != 2
                                && (ButtonUi.CacheManager.getCheckValues("buildcheck")[7] >= ButtonUi.CacheManager.getCheckValues("buildcheck")[3] || checkState != 0)) {
                            return -1;
                        }
                        checkState = 1;
                        return -1;
                    }
                } else if (buildSubTab == 1) {
                    // Choice 0 goes back to the check-house menu and choice 1 closes. Any other
                    // value keeps waiting.
                    int choice = updateBuildLevel();
                    if (choice == 0) {
                        buildSubTab = 0;
                        layoutCheckHouse();
                        return -1;
                    }
                    if (choice != 1) {
                        return -1;
                    }
                } else if (buildSubTab == 2) {
                    // This step never closes. Choice 1 moves on to the confirm step.
                    int choice = updateRemoveType();
                    if (choice == 0) {
                        buildSubTab = 0;
                        layoutCheckHouse();
                    } else if (choice == 1) {
                        buildSubTab = 3;
                    }
                    return -1;
                } else if (buildSubTab == 3) {
                    // Choice 0 goes back to the type menu and 1 runs the action. Choice 2 closes.
                    int choice = updateRemoveConfirm();
                    if (choice == 0) {
                        buildSubTab = 2;
                        showRemoveTypeMenu();
                        return -1;
                    }
                    if (choice == 1) {
                        buildSubTab = 4;
                        return -1;
                    }
                    if (choice != 2) {
                        return -1;
                    }
                } else {
                    // A sub-tab outside 0..4 just waits.
                    if (buildSubTab != 4) {
                        return -1;
                    }
                    int choice = runPropAction();
                    if (choice == 0) {
                        buildSubTab = 0;
                        layoutCheckHouse();
                        return -1;
                    }
                    if (choice != 1) {
                        return -1;
                    }
                }
                // Reached only by the closing choices above.
                return 0;
            }
            if (buildTab == 3) {
                return countLayers();
            }
            if (militaryState == 0) {
                if (GameDialogUi.checkNewsReturn() != 0) {
                    int drawState = DrawHelper.pollDrawState();
                    boolean flag = false;
                    if (drawState == 0) {
                        if (BaseInput.isPointerAction(1, buttonIds[0], buttonIds[1], buttonIds[2], buttonIds[3])) {
                            barFlegg = 3;
                            DrawHelper.setPointerRange(buttonIds[0], buttonIds[1], buttonIds[2], buttonIds[3]);
                        } else if (BaseInput.isPointerAction(1, buildingIds[0], buildingIds[1], buildingIds[2], buildingIds[3])) {
                            barFlegg = 0;
                            DrawHelper.setPointerRange(buildingIds[0], buildingIds[1], buildingIds[2], buildingIds[3]);
                        } else if (BaseInput.isPointerAction(1, archerRect[0], archerRect[1], archerRect[2], archerRect[3])) {
                            barFlegg = 1;
                            DrawHelper.setPointerRange(archerRect[0], archerRect[1], archerRect[2], archerRect[3]);
                        } else {
                            boolean rightKey = BaseInput.isSingleKeyPressed(262144);
                            if (rightKey) {
                                barFlegg = 3;
                                DrawHelper.resetDrag();
                            } else {
                                // Keys 1 and 2 step barFlegg within 0..3, except while the list
                                // holds it at 2. clearState consumes the key so the list below
                                // does not act on it too.
                                if (barFlegg != 2) {
                                    if (BaseInput.isSingleKeyPressed(2)) {
                                        if (barFlegg < 3) {
                                            ++barFlegg;
                                        }
                                        BaseInput.clearState();
                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                        if (barFlegg > 0) {
                                            --barFlegg;
                                        }
                                        BaseInput.clearState();
                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                        BaseInput.clearState();
                                        flag = true;
                                    }
                                }
                                // The list takes input only while barFlegg is 2. A result of 10000
                                // or more activates it, and -100 or less gives it focus. Moving
                                // past its end selects 3, and moving before its start selects 1.
                                int resultIndex = CityBattleScreen.handleListInput("militay", barFlegg == 2 ? 3 : 2);
                                if (resultIndex >= 10000) {
                                    flag = true;
                                } else if (resultIndex <= -100) {
                                    barFlegg = (byte) 2;
                                } else if (resultIndex == CityBattleScreen.countSlots("militay")) {
                                    barFlegg = (byte) 3;
                                } else if (resultIndex == -1) {
                                    barFlegg = (byte) 1;
                                }
                            }
                        }
                    }
                    // The chosen action runs only when pollDrawState reports 2 or an activation
                    // set flag. Otherwise the screen stays open.
                    if (drawState != 2 && !flag) {
                        return -1;
                    }
                    // barFlegg 2 opens the intro for the selected list entry. 0 is level-up, 1 is
                    // removal, and 3 falls through to close.
                    if (barFlegg == 2) {
                        militaryState = (byte) 7;
                        showKingIntro(buildBytes[CityBattleScreen.getDataIndex("militay")], 0);
                        return -1;
                    }
                    if (barFlegg == 0) {
                        byte type2 = CityBattleScreen.getByte(pageOffset2, buildCursor);
                        // Level-up is refused when the current count for this building type equals
                        // the stored limit, and the screen stays in state 0.
                        if (CityBattleScreen.getCountById(selectedId, type2) == CityBattleScreen.flagAt(pageOffset2, buildCursor)) {
                            DrawHelper.showMessage(CityBattleScreen.localize(812, "di_\u63d0\u793a\u5efa\u7b51\u6ee1\u7ea7", null), 1);
                            return -1;
                        }
                        militaryState = (byte) 1;
                        openLevelPanel();
                        return -1;
                    }
                    if (barFlegg == 1) {
                        militaryState = (byte) 2;
                        showRemoveTypeMenu();
                        return -1;
                    }
                    if (barFlegg != 3) {
                        return -1;
                    }
                }
            } else if (militaryState == 5) {
                // Queue states are re-read every frame. An entry of 1 counts as busy, and 0 or 3
                // marks a usable slot. fiefValue ends as the last such index, or -1 when there is
                // none.
                if (GameDialogUi.checkNewsReturn() != 0) {
                    templateBytes = CityBattleScreen.getQueueStates(pageOffset2, buildCursor);
                    // the recruit just sent brings the barracks' queue with its reply: while its
                    // wait box shows, a queue not there yet does not close the panel
                    if (templateBytes == null && DrawHelper.pendingFlag) {
                        return -1;
                    }
                    int queueCount = CityBattleScreen.countSlots("soldierque");
                    fiefValue = -1;
                    if (templateBytes != null) {
                        // count the busy queue entries and remember a free slot
                        int busyCount = 0;
                        for (int i = 0; i < templateBytes.length; i++) {
                            if (templateBytes[i] == 1) {
                                busyCount++;
                            } else if (templateBytes[i] == 0 || templateBytes[i] == 3) {
                                fiefValue = i;
                            }
                        }
                        // The soldierque list is rebuilt only when its size differs from the busy
                        // count, so an unchanged queue keeps its current selection.
                        if (busyCount != queueCount) {
                            // its rows emptied: the list itself stays, laid out by drawRecruitPanel
                            CityBattleScreen.removeEntry("soldierque");
                            for (int i = 0; i < busyCount; i++) {
                                GameData.GameUtil.addRow("soldierque", 22);
                            }
                        }
                        queueCount = busyCount;
                    } else {
                        // With no queue states the panel closes, but the rest of this frame still
                        // runs with the old list size as queueCount.
                        layoutMilitiaPanel();
                        militaryState = 0;
                    }
                    // the panel (clearTroops) draws the running entry and the waiting ones of the
                    // queue as read now: the panel was laid out before the recruit's reply brought it
                    fiefStatus = fiefValue;
                    cachedBytes = templateBytes;
                    int drawState = DrawHelper.pollDrawState();
                    boolean flag;
                    if (drawState == 0) {
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            recruitFocus = 1;
                            LayoutMath.onRightKey("recruiting", 1, "recruiting");
                        }
                        byte menuIndex = CityBattleScreen.getByteAttr("recruiting");
                        // While the queue is non-empty and the menu has focus, key 2 at menu entry
                        // 1 or key 1 at entry 2 hands focus to the queue list.
                        if (queueCount != 0 && recruitFocus == 1) {
                            if (menuIndex == 1 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                                recruitFocus = 0;
                                BaseInput.clearState();
                            } else if (menuIndex == 2 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                                recruitFocus = 0;
                                BaseInput.clearState();
                            }
                        }
                        String id3 = CityBattleScreen.handleSlotInput("recruiting", recruitFocus == 1 ? 3 : 2);
                        if (id3.endsWith("2")) {
                            flag = true;
                        } else {
                            if (id3.endsWith("1")) {
                                recruitFocus = 1;
                                return -1;
                            }
                            flag = false;
                        }
                        int listResult = CityBattleScreen.handleListInput("soldierque", recruitFocus == 0 ? 3 : 2);
                        // An empty queue cannot keep focus, so it returns to the menu.
                        if (recruitFocus == 0 && queueCount <= 0) {
                            recruitFocus = 1;
                        } else if (listResult >= 10000) {
                            flag = true;
                        } else if (listResult <= -100) {
                            recruitFocus = 0;
                        } else if (listResult == -1) {
                            recruitFocus = 1;
                            GameData.GameUtil.setSelected("recruiting", 1);
                            BaseInput.clearState();
                        } else if (listResult == queueCount && queueCount > 0) {
                            recruitFocus = 1;
                            GameData.GameUtil.setSelected("recruiting", 2);
                            BaseInput.clearState();
                        }
                    } else {
                        flag = false;
                    }
                    if (drawState != 2 && !flag) {
                        return -1;
                    }
                    // cancelSource 1 means cancelling the selected queue entry. cancelSource 0,
                    // set from menu entry 1, uses fiefValue. State 8 waits for the answer.
                    if (recruitFocus == 0) {
                        DrawHelper.showQuestion(CityBattleScreen.localize(758, "di_\u63d0\u793a\u7b49\u5f85\u62db\u52df", null), 0);
                        cancelSource = (byte) 1;
                        militaryState = (byte) 8;
                        return -1;
                    }
                    if (recruitFocus != 1) {
                        return -1;
                    }
                    byte menuIndex = CityBattleScreen.getByteAttr("recruiting");
                    if (menuIndex == 0) {
                        byte[] states = CityBattleScreen.getQueueStates(pageOffset2, buildCursor);
                        int freeSlot = fiefValue;
                        // A usable slot in state 3 only shows a message. State 0 starts the timed
                        // recruit action, and having no usable slot shows a different message.
                        if (freeSlot >= 0 && states[freeSlot] == 3) {
                            DrawHelper.showMessage(CityBattleScreen.localize(759, "di_\u63d0\u793a\u4eba\u53e3\u5df2\u6ee1", null), 1);
                            return -1;
                        }
                        if (freeSlot >= 0) {
                            beginSelection(6, 4672);
                            militaryState = (byte) 4;
                            lastTechTime = 2L;
                            // the batch count (runPropAction) reads the time left of this entry of
                            // the barracks' queue (pageOffset2, buildCursor) as fiefStatus: the
                            // panel's scan (drawRecruitPanel) ran when the recruit was sent, before
                            // its reply brought the queue
                            fiefStatus = freeSlot;
                            return -1;
                        }
                        DrawHelper.showMessage(CityBattleScreen.localize(760, "di_\u63d0\u793a\u6b63\u62db\u5175\u79cd", null), 1);
                        return -1;
                    }
                    if (menuIndex == 1) {
                        if (fiefValue >= 0) {
                            DrawHelper.showQuestion(CityBattleScreen.localize(761, "di_\u63d0\u793a\u53d6\u6d88\u62db\u52df", null), 0);
                            cancelSource = (byte) 0;
                            militaryState = (byte) 8;
                            return -1;
                        }
                        DrawHelper.showMessage(CityBattleScreen.localize(760, "di_\u63d0\u793a\u6b63\u62db\u5175\u79cd", null), 1);
                        return -1;
                    }
                    if (menuIndex == 2) {
                        layoutMilitiaPanel();
                        militaryState = (byte) 0;
                        return -1;
                    }
                    if (menuIndex != 3) {
                        return -1;
                    }
                }
            } else if (militaryState == 1) {
                int choice = updateBuildLevel();
                if (choice == 0) {
                    militaryState = (byte) 0;
                    drawRecruitPanel();
                    // back on the barracks' page: its header as its layout has it (the panel above set panelHeight)
                    layoutMilitiaPanel();
                    return -1;
                }
                if (choice != 1) {
                    return -1;
                }
            } else if (militaryState == 2) {
                int choice = updateRemoveType();
                if (choice == 0) {
                    militaryState = (byte) 0;
                    drawRecruitPanel();
                    layoutMilitiaPanel();
                } else if (choice == 1) {
                    militaryState = (byte) 3;
                }
                return -1;
            } else if (militaryState == 3) {
                int choice = updateRemoveConfirm();
                if (choice == 0) {
                    militaryState = (byte) 2;
                    showRemoveTypeMenu();
                    return -1;
                }
                if (choice == 1) {
                    militaryState = (byte) 4;
                    return -1;
                }
                if (choice != 2) {
                    return -1;
                }
            } else if (militaryState == 4) {
                // Choice 0 reloads the stage data and stays in state 4. Choice 1 closes.
                int choice = runPropAction();
                if (choice == 0) {
                    layoutMilitiaPanel();
                    // a prop used (sent from the use confirm or the count box, buildCost): the
                    // box closes and the prop list stands again for more uses (the box's state
                    // kept it drawn: MenuPage.draw, buildCost maxRows)
                    if (buildCost != 0) {
                        buildCost = 0;
                        initPropList();
                        return -1;
                    }
                    // the list's return: back on the barracks' page, as the other pages' prop
                    // lists return (dataFlag, buildSubTab 0)
                    militaryState = (byte) 0;
                    return -1;
                }
                if (choice != 1) {
                    return -1;
                }
            } else if (militaryState == 6) {
                // Choice 0 goes to the intro for cmdByte, and choice 1 returns to the recruit
                // panel.
                int choice = countWounded();
                if (choice == 0) {
                    militaryState = (byte) 7;
                    showKingIntro(cmdByte, 0);
                } else if (choice == 1) {
                    drawRecruitPanel();
                    militaryState = (byte) 5;
                }
                return -1;
            } else if (militaryState == 7) {
                // Choices 1 and 2 open the recruit options in modes 0 and 2.
                int choice = updateKingIntro();
                if (choice == 0) {
                    militaryState = (byte) 0;
                    drawRecruitPanel();
                    layoutMilitiaPanel();
                } else if (choice == 1) {
                    militaryState = (byte) 6;
                    showRecruitInfo(0, cmdByte);
                } else if (choice == 2) {
                    militaryState = (byte) 6;
                    showRecruitInfo(2, cmdByte);
                }
                return -1;
            } else if (militaryState == 8) {
                int answer = DrawHelper.pollAnswer();
                if (answer == 0) {
                    if (cancelSource == 0) {
                        // fiefValue was non-negative when this question was raised from menu index
                        // 1. Here only its upper bound against the record slots is checked before
                        // indexing.
                        if (CityBattleScreen.findRecordSlots(pageOffset2, buildCursor) != null
                                && fiefValue <= CityBattleScreen.findRecordSlots(pageOffset2, buildCursor).length - 1) {
                            DrawHelper.showTip(CityBattleScreen.localize(764, "di_\u8054\u7f51\u53d6\u6d88\u62db\u52df", null));
                            sendRecruitCancel(selectedId, CityBattleScreen.getSlotItemId(pageOffset2, buildCursor), CityBattleScreen.findRecordSlots(pageOffset2, buildCursor)[fiefValue]);
                        }
                    } else {
                        // find the queue slot of the selected busy entry
                        int index = -1;
                        // Maps the list selection, which counts only busy entries (state 1), to
                        // its index in templateBytes. With {1,0,1,1} and selection 1, index
                        // becomes 2.
                        if (templateBytes != null) {
                            int trueCount = 0;
                            int i = 0;
                            while (i < templateBytes.length) {
                                if (templateBytes[i] == 1) {
                                    if (CityBattleScreen.getDataIndex("soldierque") == trueCount) {
                                        index = i;
                                        break;
                                    }
                                    ++trueCount;
                                }
                                ++i;
                            }
                        }
                        if (index >= 0 && CityBattleScreen.findRecordSlots(pageOffset2, buildCursor) != null) {
                            DrawHelper.showTip(CityBattleScreen.localize(764, "di_\u8054\u7f51\u53d6\u6d88\u62db\u52df", null));
                            sendRecruitCancel(selectedId, CityBattleScreen.getSlotItemId(pageOffset2, buildCursor), CityBattleScreen.findRecordSlots(pageOffset2, buildCursor)[index]);
                        } else {
                            DrawHelper.showError(CityBattleScreen.localize(765, "di_\u63d0\u793a\u6307\u5b9a\u5175\u79cd", null));
                            layoutMilitiaPanel();
                        }
                    }
                    // Answer 0 and answer 1 both return to the recruit panel. Any other answer
                    // keeps waiting.
                    militaryState = (byte) 5;
                    return -1;
                }
                if (answer == 1) {
                    militaryState = (byte) 5;
                }
                return -1;
            } else if (militaryState == 9) {
                int state = DrawHelper.pollAnswer();
                if (state == 0) {
                    // byteT2 is sent as 0 or 1 only.
                    requestSoldierAverageRecruit(selectedId, averageMode, buildParamIndex, buildMode, byteT2 == 0 ? 0 : 1);
                    DrawHelper.showTip(CityBattleScreen.localize(757, "di_\u8054\u7f51\u6b63\u5728\u62db\u52df", null));
                    drawRecruitPanel();
                    militaryState = (byte) 5;
                    return -1;
                } else if (state == 1) {
                    militaryState = (byte) 6;
                    return -1;
                }
                return -1;
            } else {
                return -1;
            }
            // Only the closing choices of the military states reach here.
            // the barracks opens again on its soldier list (layoutMilitiaPanel)
            militaryState = 0;
            // the camp's page closes: the recruit panel's command group (drawRecruitPanel) goes with it
            app.ui.CityBattleScreen.removeEntry("recruiting", true);
            return 0;
        }
        // pageOffset3 is 0 while picking and 1 after a create was confirmed. It returns to 0 once
        // checkBuildStatus reports 0.
        if (bannerY == 4) {
            if (BuildPage.pageOffset3 == 0) {
                int v2 = handleHouseInput();
                if (v2 == 2) {
                    BuildPage.pageOffset3 = 1;
                    showResourceShortage(0);
                } else if (v2 == 3) {
                    BuildPage.pageOffset3 = 1;
                    showResourceShortage(1);
                } else {
                    // Any pick result other than 2 or 3 is returned as is, so the caller sees -1
                    // or 0 from readPickResult directly.
                    if (v2 == 0) {
                        // the chooser closes: its buttons' command group goes with it
                        app.ui.CityBattleScreen.removeEntry("buildHouse", true);
                    }
                    return v2;
                }
            } else if (BuildPage.pageOffset3 == 1) {
                if (DrawHelper.pollMessage() >= 0) {
                    BuildPage.pageOffset3 = 0;
                }
            }
            return -1;
        }
        // Choice 0 closes the popup. Choice 1 reopens the create or level view by colorIndex, and
        // the popup stays open.
        if (bannerY == 5) {
            switch (runPropAction()) {
                case 0:
                    return 0;
                case 1:
                    if (colorIndex == 0) {
                        bannerY = 4;
                        openHouseChooser();
                        GameDialogUi.pageOpen = true;
                    } else {
                        bannerY = 3;
                        openLevelPanel();
                    }
                    break;
                default:
                    break;
            }
        } else if (bannerY == 6) {
            // When checkNewsReturn reports 0, the block is skipped and the popup closes with 0.
            // The same fall-through closes the check-house view and military states 0 and 5.
            if (GameDialogUi.checkNewsReturn() != 0) {
                if (BaseInput.isSingleKeyPressed(131072)) {
                    CityBattleScreen.setByteValue("cancelbuild", 0);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    LayoutMath.onRightKey("cancelbuild", 1, "cancelbuild");
                }
                if (!CityBattleScreen.handleSlotInput("cancelbuild", 3).endsWith("2")) {
                    return -1;
                }
                // The selection is read before removeEntry drops the menu. Index 0 sends the
                // cancel, index 1 just closes, and any other value keeps waiting.
                byte index = CityBattleScreen.getByteAttr("cancelbuild");
                CityBattleScreen.removeEntry("cancelbuild", true);
                if (index == 0) {
                    DrawHelper.showTip(CityBattleScreen.localize(825, "di_\u8054\u7f51\u53d6\u6d88\u64cd\u4f5c", null));
                    sendFiefMove(2, selectedId, CityBattleScreen.getBlobValue(pageOffset2, buildCursor), CityBattleScreen.getByte(pageOffset2, buildCursor));
                    // a cancel gives back the cost of the level being built
                    keepBuildCost(CityBattleScreen.getByte(pageOffset2, buildCursor), CityBattleScreen.flagAt(pageOffset2, buildCursor) + 1, -1);
                } else if (index != 1) {
                    return -1;
                }
            }
            return 0;
        } else if (bannerY == 20) {
            switch (DrawHelper.pollAnswer()) {
                case 0:
                    short[] row = GameData.GameUtil.getShortRow(9);
                    // The row is fetched again for each use. Only the first fetch is checked for
                    // null or empty.
                    if (row != null && row.length != 0) {
                        if (AwardPanel.sumWeightByKey(GameData.GameUtil.getShortRow(9)[0]) > 0) {
                            DrawHelper.showTip(CityBattleScreen.localize(736, "di_\u8054\u7f51\u589e\u52a0\u5efa\u7b51", null));
                            sendFiefItemUse(4614, selectedId, GameData.GameUtil.getShortRow(9)[0], 1);
                            // colorIndex chooses where to return: 0 to the create view, 2 closes
                            // the popup, any other value to the level panel.
                            if (colorIndex == 0) {
                                bannerY = 4;
                            } else if (colorIndex == 2) {
                                return 0;
                            } else {
                                bannerY = 3;
                                openLevelPanel();
                            }
                        } else {
                            bannerY = 5;
                            beginSelection(9, 4614);
                        }
                    } else {
                        bannerY = 5;
                        beginSelection(9, 4614);
                    }
                    break;
                case 1:
                    return 0;
            }
        }
        return -1;
    }

    public static void clearTroops() {
        // the queue drawn is the barracks' of the fief shown (pageOffset2), as the panel's scan reads it
        cityIndex = pageOffset2;
        // buildTab must be 4 to 8; this title table has exactly five entries and is indexed from
        // buildTab - 4.
        GameDialogUi.drawMessageFrameIcon(new short[] { 8849, 8858, 8875, 8863, 8863 }[buildTab - 4]);
        final short[] panelRect = GameDialogUi.panelRect;
        final int infoX = panelRect[0] + 10;
        final int infoY = panelRect[4] + 5;
        final int rectangleWidth = DrawMath.spacing(lineHeight, 2, panelHeight, 3);
        final int iconH = BaseRes.getResHeight(2500, 0);
        final int cancelW = BaseRes.getResWidth(1989, 0);
        final int cancelH = BaseRes.getResHeight(1989, 0);
        final int frameX = infoX - 5;
        DrawHelper.drawFrame(5, frameX, infoY, panelWidth, panelHeight);
        final int iconRes = CityData.getIconId(0);
        BaseRes.drawPng(DrawHelper.getIconIdAt(
                valneRen.game.GameData.GameUtil.getBuildingIcon(buildTab, app.ui.CityBattleScreen.flagAt(cityIndex, buildCursor)), 0),
                infoX, infoY + 2, 0);
        final String troopName = app.ui.CityBattleScreen.getStringAt(buildTab);
        // The name starts one small gap right of the icon. The level text starts after the name
        // plus a second gap.
        final int res = BaseRes.getResWidth(iconRes, 0) + infoX + gapSmall;
        BasePaint.setColor(16383799);
        BasePaint.drawString(troopName, res, infoY, 0);
        final String str = (int) app.ui.CityBattleScreen.flagAt(cityIndex, buildCursor) + CityBattleScreen.localize(1586,
                "di_\u7ea7", null);
        final int str2 = gapSmall * 2 + BaseRes.getResWidth(iconRes, 0) + infoX;
        final int val2 = BasePaint.getStringWidth(app.ui.CityBattleScreen.getStringAt(buildTab)) + str2;
        BasePaint.setColor(16383799);
        BasePaint.drawString(str, val2, infoY, 0);
        AppCore.TextMetrics.drawLabel(infoY, 27, 8321219,
                ResLayout.buildLocalizedPair(2227, "di_\u63cf\u8ff0", null, new StringBuilder(), 766,
                        "di_\u9020\u5175\u5de5\u5382", null),
                BaseRes.getResWidth(iconRes, 0) + infoX + gapSmall, 0);
        int y = infoY + panelHeight;
        BaseRes.drawPng(2500, infoX, y, 0);
        y += iconH;
        DrawHelper.drawFrame(5, frameX, y, panelWidth, panelHeight);
        final int n7 = 6280918;
        // A negative fiefStatus or a missing cost table skips the active-item lines entirely.
        if (fiefStatus >= 0 && app.ui.CityBattleScreen.getNodeArray(cityIndex, buildCursor) != null) {
            final short n8 = app.ui.CityBattleScreen.getNodeArray(cityIndex, buildCursor)[fiefStatus];
            GameUtil.recordUsed(cityIndex, n8);
            final int n9 = app.ui.CityBattleScreen.getItemArray(cityIndex, buildCursor)[fiefStatus];
            final int city = cityIndex;
            final int cursor = buildCursor;
            final int itemIndex = AwardPanel.indexOfLogId(app.ui.CityBattleScreen.idTable[city][cursor]);
            // The item id must exist in BagConfig; a negative index picks null here, and indexing
            // null throws.
            final int q = (itemIndex >= 0 ? AwardPanel.countGrid[itemIndex] : null)[fiefStatus];
            // Shows the remaining count out of the slot total, e.g. q = 10, n9 = 3 gives
            // "name:7/10".
            final String s = SoldierData.BagConfig.getTypeName(n8) + ":" + (q - n9) + "/" + q;
            AppCore.TextMetrics.drawLabel(y, rectangleWidth, n7, s, infoX, 0);
            String s2;
            // Cooldown state 3 shows the fixed message 762 in place of a countdown.
            if (app.ui.CityBattleScreen.getQueueStates(cityIndex, buildCursor)[fiefStatus] == 3) {
                s2 = CityBattleScreen.localize(762, "di_\u63d0\u793a\u4eba\u53e3\u8fbe\u5230", null);
            }
            else {
                final StringBuilder sb = new StringBuilder()
                        .append(CityBattleScreen.localize(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null));
                // Cost times are in milliseconds and are shown in whole seconds, e.g. 90500
                // becomes 90.
                s2 = ArmyCalc.appendTime(app.ui.CityBattleScreen.getSlotCounts(cityIndex, buildCursor)[fiefStatus] / 1000, sb);
            }
            // Places the status line two rectangle widths plus one line below the cost line.
            final int n12 = rectangleWidth * 2 + y + lineHeight;
            BasePaint.setColor(n7);
            BasePaint.drawString(s2, infoX, n12, 0);
        }
        final int queueY = y + panelHeight;
        LayoutHelper.drawLocalizedAt(763, "di_\u7b49\u5f85\u62db\u52df", null, 16383799, infoX, queueY, 0);
        final byte[] cached = cachedBytes;
        int n13;
        // The spinner shows the queue length minus one, clamped to 0 when there is no cache or it
        // is empty. For example, 4 bytes gives 3.
        if (cached == null || (n13 = cached.length - 1) < 0) {
            n13 = 0;
        }
        final int labelEnd = ResLayout.localizedWidth(763, "di_\u7b49\u5f85\u62db\u52df", null, infoX);
        final int n14 = queueY + 3;
        final int n15 = labelEnd + DrawHelper.drawSpinner(1, n13, -1, labelEnd, n14, true);
        final int width = DrawHelper.drawSymbol(11, 1, n15, n14);
        DrawHelper.drawSpinner(1, app.ui.CityBattleScreen.getValueAt(buildTab, app.ui.CityBattleScreen.flagAt(cityIndex, buildCursor)) - 1,
                -1, n15 + width, n14, true);
        final int frameY4 = BaseRes.getResHeight(1671, 0) + queueY;
        DrawHelper.drawFrame(5, frameX, frameY4, panelWidth, listHeight);
        if (cachedBytes != null) {
            // Recruitment queue rows, clipped to the list frame.
            final int[] clip = BasePaint.getClip();
            BasePaint.setClip(infoX, frameY4 - 3, panelWidth, listHeight);
            app.ui.CityBattleScreen.drawItemRect("soldierque", panelWidth + infoX - 5, frameY4, listHeight);
            final int n17 = app.ui.CityBattleScreen.getTabIndexArray("soldierque")[4];
            int dataIndex = 0;
            // i walks every cached byte, but only bytes equal to 1 make a row. Cost, item and time
            // arrays are indexed by i, so they must be at least as long as cachedBytes.
            for (int i = 0; i < cachedBytes.length; ++i) {
                if (cachedBytes[i] == 1) {
                    final int slotOffset = app.ui.CityBattleScreen.getSlotOffset("soldierque", dataIndex);
                    // Row top relative to the scroll position. The row is drawn only if it starts
                    // above the list bottom and ends below its top. For example, with scroll 40
                    // and offset 30, the top is -10, the end is 15, and the row is drawn.
                    int n18 = slotOffset - n17;
                    if (n18 < listHeight) {
                        n18 += 25;
                        if (n18 > 0) {
                            DrawHelper.drawSpinnerBar(infoX, LayoutMath.alignEnd(frameY4, 25, n17, slotOffset), 10,
                                    panelWidth - 10, -1, false);
                            if (dataIndex == app.ui.CityBattleScreen.getDataIndex("soldierque") && focusArea == 0) {
                                DrawHelper.drawFrame(3, infoX, frameY4 - n17 + slotOffset, panelWidth - 10, 30);
                            }
                            final short n21 = app.ui.CityBattleScreen.getNodeArray(cityIndex, buildCursor)[i];
                            GameUtil.recordUsed(cityIndex, n21);
                            final int n22 = app.ui.CityBattleScreen.getItemArray(cityIndex, buildCursor)[i];
                            final String s3 = SoldierData.BagConfig.getTypeName(n21) + "  " + n22;
                            final int n28 = frameY4 + 5 - n17 + slotOffset;
                            BasePaint.setColor(3328089);
                            BasePaint.drawString(s3, infoX + 8, n28, 0);
                            final String formatTime = DrawHelper.formatTime(
                                    app.ui.CityBattleScreen.getSlotCounts(cityIndex, buildCursor)[i] / 1000);
                            final int n35 = panelWidth + infoX - BasePaint.getStringWidth(formatTime) - 15;
                            BasePaint.setColor(13421772);
                            BasePaint.drawString(formatTime, n35, n28, 0);
                            // The cancel button sits left of the time text, 5 pixels further in
                            // than the time's own right margin.
                            final int cancelX = panelWidth + infoX - BasePaint.getStringWidth(formatTime) - cancelW - 20;
                            // dataIndex changes only through this return value. Rows skipped by
                            // the visibility test leave it as it is.
                            dataIndex = ArmyCalc.drawRowButton(lineHeight, cancelH, 2, n28, 1989, cancelX, 0, dataIndex, 1);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        app.ui.CityBattleScreen.drawMenu("recruiting", focusArea == 1, false);
    }

    /**
     * Rebuilds the "itemlist" rows for the given mode pair. Rows come from itemIds in modes 0 and
     * 4, itemTimers in mode 1, cityIds2 in mode 2 and expelIds in mode 3. It also lays out the
     * buttons and resets selection to the first row.
     */
    public static void setMode(final int mode, final int subMode) {
        listMode = mode;
        drawMode = subMode;
        // the expel list (mode 4) marks its rows: drawEntry draws their boxes in select mode 4
        selectMode = mode;
        int length2 = 0;
        // A fresh list has no page request outstanding. The fief list reply
        // (AttackPanel.onFiefListReply) clears closing and rebuilds the list here, which also ends
        // the wait handleListInput set.
        waiting = false;
        hasItemList = false;
        if (mode == 0 || mode == 4) {
            if (subMode == 0) {
                itemIds = app.ui.CityBattleScreen.getActiveTimes();
            }
            else if (subMode == 1) {
                hasItemList = true;
                buttonHeight = SupportPanel.cityHeight;
                maxPage = SupportPanel.cityTimer;
                itemIds = SupportPanel.cityIds4;
            }
            else if (subMode == 2) {
                hasItemList = false;
                itemIds = GameUtil.filterByKey(TroopListPage.filterKey);
            }
            else if (subMode == 3) {
                hasItemList = false;
                // Only the length is used here for the row count; every value is 0.
                itemIds = new long[RosterPanel.entries.length];
            }
            else if (subMode == 4) {
                buttonHeight = AttackPanel.buttonLimit;
                maxPage = AttackPanel.fiefCountA;
                // these rows are the fief list reply's (onFiefListReply, expedHpList): its page count is fiefCount
                maxPage = AttackPanel.fiefCount;
                final long[] hpList = AttackPanel.expedHpList;
                if (hpList == null) {
                    itemIds = new long[0];
                }
                else {
                    itemIds = hpList;
                }
                hasItemList = true;
            }
            else if (subMode == 5) {
                // All active entries except the current one.
                itemIds = new long[app.ui.CityBattleScreen.getActiveTimes().length - 1];
                int count = 0;
                for (int i = 0; i < app.ui.CityBattleScreen.getActiveTimes().length; ++i) {
                    if (app.ui.CityBattleScreen.getActiveTimes()[i] != AttackPanel.lastTick) {
                        itemIds[count++] = app.ui.CityBattleScreen.getActiveTimes()[i];
                    }
                }
            }
            length2 = itemIds.length;
        }
        else if (mode == 1) {
            if (subMode == 0) {
                GeneralPanel.loadList((byte) 1);
                itemTimers = GeneralPanel.generalIds;
            }
            else if (subMode == 1) {
                GeneralPanel.loadList((byte) 0);
                itemTimers = GeneralPanel.generalIds;
            }
            else if (subMode == 3) {
                itemTimers = AwardPanel.findValuesById(AttackPanel.lastTick, 0);
                // One cost slot per timer, each starting at -1.
                costValues = new long[itemTimers.length];
                for (int i = 0; i < costValues.length; ++i) {
                    costValues[i] = -1L;
                }
            }
            else if (subMode == 2) {
                itemTimers = AttackPanel.expedIds2;
            }
            // A subMode not handled above keeps itemTimers from the previous call, so that array
            // must already be set.
            length2 = itemTimers.length;
        }
        else if (mode == 2) {
            if (subMode == 0) {
                cityIds2 = CityData.getEntries();
            }
            else if (subMode == 1) {
                // A second city list (kind 3, flag 1) was taken here; the tree has no such list, so the previous one stays.
            }
            else if (subMode == 3) {
                DrawHelper.showTip(CityBattleScreen.localize(850, "di_\u8054\u7f51\u57ce\u6c60\u5217\u8868", null));
                sendMoveableCities(1);
                hasItemList = true;
            }
            // A null city list gives zero rows. Submodes without an assignment keep the previous
            // list.
            if (cityIds2 != null) {
                length2 = cityIds2.length;
            }
        }
        else if (mode == 3) {
            hasItemList = true;
            // expelIds must be set before mode 3 is entered.
            length2 = expelIds.length;
        }
        final int buttonW = DrawHelper.scaleWidth(40);
        final int e = DrawHelper.scaleHeight(40);
        // the fief page's toolbar opens this list before any page laid out the dialog area
        GameDialogUi.computeLayout();
        final short[] panelRect = GameDialogUi.panelRect;
        final int layoutCenter = DrawMath.spacing(buttonW, 4, panelRect[2], 3);
        final int layoutY = LayoutMath.alignEnd(panelRect[1], panelRect[3], -15, e);
        // This button is right-aligned to the panel edge.
        availableUnits = new int[] { panelRect[0] + panelRect[2] - buttonW, layoutY, buttonW, e };
        if (hasItemList) {
            cancelRect = new int[] { panelRect[0], layoutY, buttonW, e };
            arrowUpRect = new int[] { layoutCenter * 2 + (buttonW * 2 + panelRect[0]), layoutY, buttonW, e };
            buttonRects = new int[] { TextUtil2.alignX(buttonW, 2, panelRect[0] + buttonW + layoutCenter),
                    LayoutHelper.dividedOffset(e, 2, layoutY),
                    GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight() };
        }
        if (listMode == 1 && drawMode == 3) {
            backRect = new int[] { GameDialogUi.panelRect[0], layoutY, buttonW, e };
        }
        // Must come after the hasItemList block. Mode 4 overrides those rectangles with a
        // five-slot spacing.
        if (listMode == 4) {
            final int layoutCenter2 = DrawMath.spacing(buttonW, 5, GameDialogUi.panelRect[2], 4);
            final int resWidth = BaseRes.getResWidth(1656, 0);
            final int resHeight = BaseRes.getResHeight(1656, 0);
            final short[] rect = GameDialogUi.panelRect;
            downRect = new int[] { rect[0] + 10, layoutY - margin - 5, resWidth, resHeight };
            confirmRect = new int[] { rect[0], layoutY, buttonW, e };
            cancelRect = new int[] { rect[0] + buttonW + layoutCenter2, layoutY, buttonW, e };
            final int step = layoutCenter2 + buttonW;
            arrowUpRect = new int[] { step * 3 + rect[0], layoutY, buttonW, e };
            buttonRects = new int[] { TextUtil2.alignX(buttonW, 2, step * 2 + rect[0]),
                    LayoutHelper.dividedOffset(e, 2, layoutY),
                    GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight() };
        }
        app.ui.CityBattleScreen.removeEntry("itemlist");
        // removeEntry only empties the rows: the list is dropped for addList to make it anew
        app.ui.CityBattleScreen.removeEntryByName("itemlist");
        final int x391 = listMode;
        // Modes 0 to 4 use a fixed 60. Other modes use three font lines, at least 60. For example,
        // a 16-pixel font gives 48, which becomes 60.
        if (x391 == 0 || x391 == 1 || x391 == 2 || x391 == 3 || x391 == 4) {
            rowHeight = 60;
        }
        else {
            rowHeight = BasePaint.getFontHeight() * 3;
            if (rowHeight < 60) {
                rowHeight = 60;
            }
        }
        // drawBuildList draws the rows laid out here by rowH
        rowH = rowHeight;
        final short[] listRect = GameDialogUi.panelRect;
        short[] array2 = new short[] { (short) (listRect[0] + 5), (short) (listRect[4] + 5),
                (short) (listRect[2] - 30), (short) (listRect[5] - 10) };
        // Mode 4 lists end 40 pixels higher to leave room for the row of downRect above the
        // buttons.
        if (listMode == 4) {
            array2 = new short[] { (short) (listRect[0] + 5), (short) (listRect[4] + 5),
                    (short) (listRect[2] - 30), (short) (listRect[5] - 50) };
        }
        // One zero byte per row.
        emptyBytes = new byte[length2];
        // handleListInput, countSelected and getSelectedIds read the rows' marks, the rows' ids and the buttons laid out
        // above under their own names: the close button, the page arrows and page box, and on the expel list (mode 4)
        // its select-all box and expel button
        selectedFlags = emptyBytes;
        selectionFlags = emptyBytes;
        selectableIds = itemIds;
        if (listMode != 1 || drawMode != 3) {
            backRect = availableUnits;
        }
        // the previous page is arrowUpRect's, drawn as 2612 (Prev), as the page's other tap test takes it (activePanelTab
        // 1); the next page cancelRect's (2617, Next)
        prevPageRect = arrowUpRect;
        nextPageRect = cancelRect;
        pageInputRect = buttonRects;
        selectAllRect = downRect;
        expelRect = confirmRect;
        // Rows are added only when addList returns 0.
        if (app.ui.CityBattleScreen.addList("itemlist", array2) == 0) {
            for (int n = 0; n < length2; ++n) {
                GameUtil.addRow("itemlist", rowHeight);
            }
        }
        GameUtil.selectItem("itemlist", 0);
        selectedIndex = 0;
        activePanelTab = 0;
        allSelected = false;
    }

    public static byte[] cachedBytes;

    public static int[] hitRect2;

    public static int[] hitRect3;

    public static int[][][] gridCells3;

    public static String[][][] textTables;

    public static short[][][] maxItemLevels;

    public static short[][][] itemLevelTables;

    public static short[][] layerGrid;

    /**
     * Draws row index for the current drawMode. Mode 1 reads SupportPanel, 3 reads SocialPage, 4
     * reads AttackPanel, and any other mode reads the GameUtil general found through itemIds. The
     * flag icon is drawn last, at whatever x the branch leaves.
     */
    public static void drawEntry(int index, int x, int y, int size, int rowHeight) {
        short iconId = GameUtil.resId((short) 64);
        int iconHeight = BaseRes.getResHeight(iconId, 0);
        int iconWidth = BaseRes.getResWidth(iconId, 0);
        int mode = BuildPage.drawMode;
        short flagRes;
        if (mode == 1) {
            flagRes = DrawHelper.iconRes(app.ui.CityBattleScreen.getSlotCost(0, SupportPanel.byteData[index]), 0);
            String title = android.support.v13.app.a_2.o(
                    new StringBuilder().append(SupportPanel.cityNames3[index]).append("("),
                    CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][] {{"\u7b49\u7ea7",
                                    android.support.v13.app.a_2.m(new StringBuilder(), SupportPanel.byteData[index], "")}}),
                    ")");
            int textLeft = iconWidth + x;
            int titleX = BuildPage.gapSmall + textLeft;
            int lineHeight = BuildPage.fontHeight;
            // three lines spread evenly over the row
            int titleY = (rowHeight - lineHeight * 3) / 4 + y;
            BasePaint.setColor(16383799);
            BasePaint.drawString(title, titleX, titleY, 0);
            // The second line sits two slack quarters plus one line below y. With rowHeight 60 and
            // lineHeight 12, the slack is 24, titleY is y+6 and descY is y+24. A row shorter than
            // three lines makes the slack negative and pushes the text above y.
            int descY = (rowHeight - lineHeight * 3) * 2 / 4 + y + lineHeight;
            String desc = SupportPanel.cityDescriptions[index];
            LayoutHelper.drawColoredStringAt(BuildPage.gapSmall, textLeft, 16383799, desc, descY, 0);
            if (SupportPanel.cityTypes[index] == 2) {
                int tagWidth = BasePaint.getStringWidth("\u5c01\u9091");
                int tagX = valneRen.data.LayoutMath.alignEnd(x, size, -20, tagWidth);
                int tagHeight = GameDialogUi.fontHeight;
                int tagY = AppCore.TextMetrics.alignX(rowHeight, tagHeight, 2, y);
                DrawHelper.drawBox(2, tagX - 2, tagY - 2, tagWidth + 4, tagHeight + 4);
                BasePaint.setColor(65280);
                BasePaint.drawString("\u5c01\u9091", tagX, tagY, 0);
            }
            StringBuilder builder = new StringBuilder();
            draw.DrawCalls.buildText(2171, "di_\u6240\u5728\u57ce", null, builder, "\uff1a");
            String location = android.support.v13.app.a_2.m(builder.append(SupportPanel.cityName).append("(")
                    .append(SupportPanel.cityLevel).append(","), SupportPanel.cityType, ")");
            int locationX = textLeft + BuildPage.gapSmall;
            TextPainter.drawLine(lineHeight, 2, (rowHeight - lineHeight * 3) * 3 / 4 + y, 3381657, location,
                    locationX, 0);
        } else if (mode == 3) {
            flagRes = DrawHelper.iconRes(app.ui.CityBattleScreen.getSlotCost(0, SocialPage.cityFlags[index]), 0);
            String title = android.support.v13.app.a_2.o(
                    new StringBuilder().append(SocialPage.cityNames[index]).append("("),
                    CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][] {{"\u7b49\u7ea7",
                                    android.support.v13.app.a_2.m(new StringBuilder(), SocialPage.cityFlags[index], "")}}),
                    ")");
            int textLeft = iconWidth + x;
            int titleX = BuildPage.gapSmall + textLeft;
            BasePaint.setColor(16383799);
            BasePaint.drawString(title, titleX, y, 0);
            String stateText = CityBattleScreen.localize(243, "di_\u6b63\u5e38", null);
            byte camp = SocialPage.playerCamp;
            if (camp == 1) {
                stateText = CityBattleScreen.localize(244, "di_\u514d\u6218", null);
            } else if (camp == 2) {
                stateText = CityBattleScreen.localize(245, "di_\u65b0\u624b\u4fdd\u62a4", null);
            }
            String state = CityBattleScreen.localize(1978, "di_\u6807\u9898\u72b6\u6001", null) + ":" + stateText;
            int stateX = BuildPage.gapSmall + textLeft;
            // Here the title sits at y and the state and location lines sit at one third and two
            // thirds of the row.
            int stateY = rowHeight / 3 + y;
            BasePaint.setColor(15204202);
            BasePaint.drawString(state, stateX, stateY, 0);
            StringBuilder builder = new StringBuilder();
            draw.DrawCalls.buildText(2171, "di_\u6240\u5728\u57ce", null, builder, "\uff1a");
            String location = android.support.v13.app.a_2.m(builder.append(SocialPage.locationCityNames[index])
                    .append("(").append(SocialPage.locationXs[index]).append(","), SocialPage.locationYs[index], ")");
            int locationX = textLeft + BuildPage.gapSmall;
            int locationY = rowHeight * 2 / 3 + y;
            BasePaint.setColor(3381657);
            BasePaint.drawString(location, locationX, locationY, 0);
        } else if (mode == 4) {
            int textLeft;
            if (BuildPage.selectMode == 4) {
                // checkbox in front of the entry
                int boxWidth = BaseRes.getResWidth(1656, 0);
                int boxY = (rowHeight - BaseRes.getResHeight(1656, 0)) / 2 + y;
                BaseRes.drawPng(1656, x, boxY, 0, false);
                byte[] selected = BuildPage.emptyBytes;
                if (index < selected.length && selected[index] == 1) {
                    BaseRes.drawPng(1657, x, boxY, 0, false);
                }
                // Leaves a 5-pixel gap between the checkbox and the text.
                boxWidth += 5;
                textLeft = boxWidth + x;
            } else {
                textLeft = x;
            }
            flagRes = DrawHelper.iconRes(app.ui.CityBattleScreen.getSlotCost(0, AttackPanel.expedFlagList[index]), 0);
            // the lines start after the picture drawn at textLeft (below), as wide as it is
            iconWidth = Math.max(iconWidth, BaseRes.getResWidth(flagRes, 0));
            int textX = LayoutHelper.drawStringAdvance(iconWidth, textLeft, 10, 8321219,
                    AttackPanel.expedKNamesB[index], y, 0);
            StringBuilder builder = new StringBuilder();
            builder.append(AttackPanel.expedLNames[index]);
            builder.append("(");
            AppCore.TextMetrics.drawLabel(y, 16, 16383799, TextUtil2.closeWithLevel(builder, AttackPanel.expedMTypes[index],
                    1586, "di_\u7ea7", null, ")"), textX, 0);
            if (AttackPanel.fiefFlags[index] == 2) {
                int tagWidth = BasePaint.getStringWidth("\u5c01\u9091");
                int tagX = valneRen.data.LayoutMath.alignEnd(x, size, -20, tagWidth);
                int tagHeight = GameDialogUi.fontHeight;
                int tagY = AppCore.TextMetrics.alignX(rowHeight, tagHeight, 2, y);
                DrawHelper.drawBox(2, tagX - 2, tagY - 2, tagWidth + 4, tagHeight + 4);
                BasePaint.setColor(65280);
                BasePaint.drawString("\u5c01\u9091", tagX, tagY, 0);
            }
            String stateText = CityBattleScreen.localize(243, "di_\u6b63\u5e38", null);
            byte[] states = AttackPanel.expedCountList;
            // expedCountList is indexed in step with the other AttackPanel arrays, so every list
            // must hold at least index+1 entries.
            if (states[index] == 1) {
                stateText = CityBattleScreen.localize(244, "di_\u514d\u6218", null);
            } else if (states[index] == 2) {
                stateText = CityBattleScreen.localize(245, "di_\u65b0\u624b\u4fdd\u62a4", null);
            }
            AppCore.TextMetrics.drawLabel(y, 32, 15204202,
                    CityBattleScreen.localize(1978, "di_\u6807\u9898\u72b6\u6001", null) + ":" + stateText, textX, 0);
            // Moves x past the checkbox so the flag icon drawn at the end does not overlap it.
            x = textLeft;
        } else {
            // The slot indexes generalLocations, generalLevels, generalNames and generalFiefFlags
            // directly, with no range check.
            int slot = GameUtil.indexOfId(BuildPage.itemIds[index]);
            long location = app.ui.CityBattleScreen.keyValues[slot];
            int cityIndex = CityData.indexOf(location);
            flagRes = DrawHelper.iconRes(app.ui.CityBattleScreen.getSlotCost(0, app.ui.CityBattleScreen.slotLevels[slot]), 0);
            // the lines start after the picture drawn at x (below), as wide as it is
            iconWidth = Math.max(iconWidth, BaseRes.getResWidth(flagRes, 0));
            // This shift also moves the flag icon drawn after the branch.
            x += 5;
            String title = android.support.v13.app.a_2.o(
                    new StringBuilder().append(app.ui.CityBattleScreen.itemNames[slot]).append("("),
                    CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][] {{"\u7b49\u7ea7",
                                    android.support.v13.app.a_2.m(new StringBuilder(), app.ui.CityBattleScreen.slotLevels[slot], "")}}),
                    ")");
            int textX = iconWidth + x;
            AppCore.TextMetrics.drawLabel(y, 3, 13421772, title, textX, 0);
            // The city line is drawn only when the location resolves to a known city. Otherwise
            // only the title line appears.
            if (cityIndex >= 0) {
                int typeIndex = CityData.getType(location);
                // Only the first character of the type name is shown, so the name must not be
                // empty or substring throws.
                String typeName = CityData.typeNames[typeIndex].substring(0, 1);
                LayoutHelper.drawLineText(rowHeight, 2, y, 3328089,
                        CityData.getName(location) + "(" + typeName + " " + CityData.getX(location) + ","
                                + CityData.getY(location) + ")", textX, 0);
            }
            if (GameUtil.generalFiefFlags[slot] == 2) {
                int tagWidth = BasePaint.getStringWidth("\u5c01\u9091");
                int tagX = valneRen.data.LayoutMath.alignEnd(x, size, -20, tagWidth);
                int tagHeight = GameDialogUi.fontHeight;
                int tagY = AppCore.TextMetrics.alignX(rowHeight, tagHeight, 2, y);
                DrawHelper.drawBox(2, tagX - 2, tagY - 2, tagWidth + 4, tagHeight + 4);
                BasePaint.setColor(65280);
                BasePaint.drawString("\u5c01\u9091", tagX, tagY, 0);
            }
        }
        // The icon is centred vertically in the row at the x left by the mode branch.
        BaseRes.drawPng(flagRes, x, (rowHeight - iconHeight) / 2 + y, 0, false);
    }

    /**
     * Keeps the type in armyType for later handling. Type 2 and type 0 use their own prompt texts.
     * Any other type shows a confirm text followed by targetName.
     */
    public static void showActionPrompt(int actionType) {
        byte type = (byte) actionType;
        BuildPage.armyType = type;
        if (type == 2) {
            DrawHelper.showPrompt(CityBattleScreen.localize(832, "di_\u63d0\u793a\u53ec\u56de\u5c06\u9886", null), 0);
        } else if (type == 0) {
            DrawHelper.showPrompt(CityBattleScreen.localize(833, "re_\u63d0\u793a\u662f\u5426\u64cd\u4f5c",
                    new String[][] {{"\u7c7b\u578b",
                            android.support.v13.app.a_2.i(CityBattleScreen.localize(2149, "di_\u9a71\u9010", null), "")},
                            {"\u76ee\u6807\u5c01\u5730\u540d",
                                    android.support.v13.app.a_2.o(new StringBuilder(), BuildPage.targetName, "")}}),
                    0);
        } else {
            CityBattleScreen.localize(2214, "di_\u6d3e\u9063", null);
            DrawHelper.showPrompt(CityBattleScreen.localize(46, "di_\u63d0\u793a\u786e\u5b9a\u6d3e\u9063", null)
                    + BuildPage.targetName, 0);
        }
    }

    /**
     * Returns 0 when the news-return check reports 0 or the dialog ends with result 2. It returns
     * -1 while the dialog stays open.
     */
    public static int handleInput2() {
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        int dialogResult = DrawHelper.dialogResult();
        if (dialogResult == 0) {
            if (BaseInput.isPointerAction(1, hitRect[0], hitRect[1], hitRect[2], hitRect[3])) {
                DrawHelper.highlightRect(hitRect[0], hitRect[1], hitRect[2], hitRect[3]);
            }
            CacheManager.prepare("illu", 3);
            // Clearing input after dismissing keeps the same press from being handled again on
            // this frame.
            if (BaseInput.isSingleKeyPressed(262144)) {
                DrawHelper.dismiss();
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(65536)) {
                dialogResult = 2;
            }
        }
        if (dialogResult == 2) {
            // The tip is cleared only on result 2, before leaving.
            BuildPage.currentTip = "";
            return 0;
        }
        return -1;
    }

    /**
     * Draws according to hudState. States not listed draw nothing.
     */
    public static void updatePage() {
        switch (BuildPage.hudState) {
            case 0:
                AttackPanel.drawPanel2();
                break;
            case 4:
                drawBuildList();
                break;
            case 6:
                DrawHelper.drawBackground(8321219);
                break;
            case 8:
                SocialPage.closeDialog();
                break;
            case 10:
                // The panel is drawn under the state frame only while an action event is set.
                if (BuildPage.actionCode3 != 0) {
                    drawBuildList();
                }
                GameDialogUi.drawStateCompFrame();
                break;
            case 12:
                drawBuildList();
                break;
            case 13:
                if (AttackPanel.frameIndex == 2) {
                    drawPanelByMode();
                } else {
                    DrawHelper.drawBackground(8321219);
                }
                break;
        }
    }

    /**
     * Records the action and opens the state pop-up. Its menu depends on cityKind and on whether
     * startTime is one of the ids in AwardPanel.getValidEntries(0).
     */
    public static void startAction(long startTime, long cityId, int event) {
        BuildPage.lastTime = startTime;
        BuildPage.actionCode3 = (byte) event;
        BuildPage.checkPlayerId = cityId;
        // actionCode2 is always set to 3, whichever menu is built.
        BuildPage.actionCode2 = 3;
        boolean isCheckAction = false;
        // getIds(0) is called on every pass and every comparison, so it must return the same list
        // each time.
        for (int i = 0; i < AwardPanel.getValidEntries(0).length; i++) {
            if (AwardPanel.getValidEntries(0)[i] == BuildPage.lastTime) {
                isCheckAction = true;
                break;
            }
        }
        short[] extraCodes;
        String[] menuTexts;
        String[] rightTexts = {"", "", ""};
        if (AttackPanel.cityKind == 0) {
            extraCodes = new short[] {isCheckAction ? (short) 2961 : (short) 2934, (short) 2933,
                    (short) 2938};
            menuTexts = new String[] {isCheckAction ? "call" : "expel", "check", "expel_return"};
        } else if (AttackPanel.cityKind == 1 && isCheckAction) {
            extraCodes = new short[] {(short) 3230, (short) 2933, (short) 2938};
            menuTexts = new String[] {"send", "check", "expel_return"};
        } else {
            extraCodes = new short[] {(short) 2933, (short) 2938};
            menuTexts = new String[] {"check", "expel_return"};
            // extraCodes, menuTexts and rightTexts must keep equal lengths, so rightTexts shrinks
            // to two entries here.
            rightTexts = new String[] {"", ""};
        }
        GameDialogUi.showStatePop(extraCodes, menuTexts, rightTexts);
    }

    /**
     * The slot record of the selected building (slotData): B status, B mode, B flag, B type,
     * I extra value, B n, n x B, B m, m x I. applySlotData reads it into the fields below;
     * resetSlotData empties them.
     */
    public static void applySlotData() {
        BaseIO.openDis(slotData, "slotData");
        statusByte = BaseIO.readByte("slotData");
        modeByte = BaseIO.readByte("slotData");
        flagByte = BaseIO.readByte("slotData");
        typeByte = BaseIO.readByte("slotData");
        extraValue = BaseIO.readInt("slotData");
        byteList = new byte[Math.max(0, BaseIO.readByte("slotData"))];
        for (int i = 0; i < byteList.length; i++) {
            byteList[i] = BaseIO.readByte("slotData");
        }
        intList = new int[Math.max(0, BaseIO.readByte("slotData"))];
        for (int i = 0; i < intList.length; i++) {
            intList[i] = BaseIO.readInt("slotData");
        }
        BaseIO.closeDis("slotData");
    }

    public static void resetSlotData() {
        slotData = null;
        statusByte = 0;
        modeByte = 0;
        flagByte = 0;
        typeByte = 0;
        extraValue = 0;
        byteList = null;
        intList = null;
    }

    /** Dims the page under the message or menu the page has open over it. */
    public static void handleMenuState() {
        DrawHelper.fillBackground(8321219);
    }

    /** The layer over the building page while its notice (a shortage or a move) is up. */
    public static void drawMovePanel() {
        DrawHelper.fillBackground(0x7EF8C3);
    }

    /** No expel entry is checked any more, and the list's selection goes to the given row. */
    public static void resetExpelList(int row) {
        selectionFlags = new byte[0];
        selectableIds = null;
        listIndex = row;
    }

    /** The page of the garrison list shown (readGarrison sets it from the reply). */
    public static void setGarrisonPage(int page) {
        buttonHeight = page;
    }

    // The members below are the names other pages call some of this page's entries by; each
    // forwards to the entry it names.

    /** As refreshBuildPanel: callers reset the page before they pick its city with refreshRewards. */
    public static void reset() {
        refreshBuildPanel();
    }

    /** As refreshBuildPanel. */
    public static void prepare() {
        refreshBuildPanel();
    }

    /**
     * A tab of the city page as the fief page's troops list and the main menu's Military entries
     * number them, from 1 (2 build, 3 idle soldiers, 4 wounded, 5 prisoners): selectTab's, from 0.
     */
    public static void openTab(int index) {
        selectTab(index - 1);
    }

    /** As selectTab. */
    public static void setDisplayMode(int index) {
        selectTab(index);
    }

    /** As refreshRewards: the city (slot id) the page shows. */
    public static void setTarget(long id) {
        refreshRewards(id);
    }

    /** As handleBuildPop: one frame of the build popup selectBuild opened; 0 once it closes. */
    public static int update() {
        return handleBuildPop();
    }

    /** As beginSelection: the prop list of row statusType whose use sends actionId. */
    public static void sendStateCode(byte statusType, int actionId) {
        beginSelection(statusType, actionId);
    }

    /** As beginListSelection: the given props, whose use sends actionId. */
    public static void addOption(short[] propIds, int actionId) {
        beginListSelection(propIds, actionId);
    }

    /** As runPropAction: -1 while the prop page is open, 0 or 1 once it ends. */
    public static int pollStateResult() {
        return runPropAction();
    }

    /** As runPropAction. */
    public static int pollResult() {
        return runPropAction();
    }

    /** As runPropAction (the prop page handlePhase draws). */
    public static int updateApplyPage() {
        return runPropAction();
    }

    /** As renderUseProp: draws the prop page runPropAction runs. */
    public static void handlePhase() {
        renderUseProp();
    }

    /** As handleListInput: 0 closed, 1 a row (listIndex) chosen, -1 open. */
    public static int pollEntryChoice() {
        return handleListInput();
    }

    /** As drawBuildList: draws the list handleListInput runs. */
    public static void drawAction() {
        drawBuildList();
    }

    /** As drawBuildList. */
    public static void drawBottomPanel() {
        drawBuildList();
    }

    /** As getCurrentPageIndex: one frame of the mall purchase page requestMallGoods opened. */
    public static int updateEvict() {
        return getCurrentPageIndex();
    }

    /** As drawPanelByMode: draws the mall purchase page. */
    public static void drawBuildOverlay() {
        drawPanelByMode();
    }

    /** As DrawHelper.pollMessage: polls the shortage notice showResourceShortage opened. */
    public static int buildDataTable() {
        return DrawHelper.pollMessage();
    }

    /** As drawMovePanel: the layer under the shortage notice. */
    public static void drawOverlay() {
        drawMovePanel();
    }

    /** As resetSelectionState: the panel of a type-3 building (buildTab 3). */
    public static void resetSlots() {
        resetSelectionState();
    }

    /** As drawRecruitPanel: lays the recruiting panel out again. */
    public static void refreshRecruit() {
        drawRecruitPanel();
    }

    /** As checkPropUse: opens the use menu of the chosen prop (eventIndex). */
    public static int refreshVisibleCount() {
        return checkPropUse();
    }

    /**
     * Rebuilds the page a successful recall changed (AttackPanel.onRecallPacket with dataVersion
     * 6, which countFormations sets when it sends the recall). Mode 6 is the garrison list of
     * pendingAction 6: its ids are dropped and asked for again, as when that panel closes.
     */
    public static void switchMode(int mode) {
        if (mode == 6) {
            expelIds = null;
            resetExpelList(0);
            requestGarrisonList(selectedId, 1);
        }
    }
}
