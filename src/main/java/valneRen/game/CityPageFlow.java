/*
 * Builds the layout and list state for a group of city dialog pages: the city list or its fallback
 * description panel, a popup frame, the build list, an equipment tab page, a button bar, the menu
 * slot, the garrison header and the item lists. Every init method derives rectangles from
 * GameDialogUi.panelRect or the PanelLayout panel metrics and stores them in public static fields,
 * which the rest of the page code reads. Each list is registered by name with GameData.GameUtil,
 * and rows are added only when addList returns 0. Then the first row is selected and the cursors
 * are reset. activeSlotIds is shared: computeTotals and initItemLists both refill it from
 * getActiveTimes before they loop over it. Screen-derived sizes are fixed once, when the class
 * loads.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.UnitTable;
import layout.Align;
import android.support.v13.app.a_2;
import app.ui.CityBattleScreen;
import city.CityView;
import general.GeneralData;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import text.ScrollText;
import valneRen.PageMain;
import valneRen.data.CountryData;
import valneRen.data.DrawUtil;
import valneRen.data.GameState;
import valneRen.data.Geometry;
import valneRen.data.HelpPage;
import valneRen.data.RoleData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;
import valneRen.gameHD.AutoSettingsStore.Layout;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.RankText;
import valneRen.data.DrawMath;
import app.data.ResourceStore;

import app.house.AwardPanel;
public class CityPageFlow {

    /*
     * All state is static, so only one role page can run at a time, and any sub-page that writes these
     * fields changes what the next update() call does.
     */

    // Drives the city page: it reads input, moves between lists and popups, and sends the
    // requests for each city action.

    /*
     * Holds no instance state; every field is static and shared by all callers, so values persist
     * between frames and screens.
     */
    public static int[] tabBounds;
    public static int[] confirmBounds;
    public static short[] popupRect;
    /**
     * Button rectangle read at indices 0, 1 and 2 and passed to drawTabButton on the detail page;
     * it needs at least three entries.
     */
    public static int[] expelBounds;
    public static int selectedRow;
    public static byte popupType;
    public static int popupValue;
    public static boolean popupVisible;
    public static short[] detailRect;
    /**
     * Makes the state 3 focus cycle skip button 3, leaving three buttons.
     */
    public static boolean isFullPage;
    /**
     * Row height used for every row of the expel list.
     */
    public static int rowHeight;
    public static boolean detailVisible;
    public static byte detailType;
    public static int detailIndex;
    public static long[] activeSlotIds;
    public static int[] detailBounds;
    public static long[] garrisonIds;
    public static int[] garrisonRectB;
    public static int[] closeBounds;
    /**
     * Selects the drawCurrentPage branch; values 2, 5 and 11, and any value not handled, draw
     * nothing.
     */
    public static byte pageState;
    public static int[] garrisonRectC;
    public static long lastUpdateTime;
    public static String pendingTitle;
    /**
     * Recomputed on every sub-state 0 frame as topOffset plus the header image height, so values
     * set from outside are overwritten.
     */
    public static int listTop;
    public static int[] garrisonRectD;
    public static short altFlag;
    public static int garrisonCursor;
    /**
     * Focused button of the info panel: 0 is the cityLevels rectangle, 1 is alternateRect, and 2
     * is bodyRect. State 4 is entered from 1 or 2 with key 1 and falls back to them once the
     * footer cache reports 2 or its bounds test holds.
     */
    /**
     * Picks the highlighted frame row in state 2: 0 is the `cityLevels` row, 1 is the alternate
     * row and 2 is the extra panel row.
     */
    /**
     * Choice in the state 29 and state 7 dialogs: 0 cancels or dismisses, 1 sends the level-up
     * request in state 29.
     */
    public static int checkState;
    public static String altText;
    public static int itemCategory;
    public static int garrisonCount;
    public static String infoText;
    public static String headerText;
    public static int goldTotal;
    public static int garrisonPage;
    public static boolean garrisonDirty;
    public static short cursorKey;
    public static int silverTotal;
    public static int[] altArea;
    public static int itemCursor;
    public static boolean itemDirty;
    public static boolean itemSelected;
    public static int[] headerFrame;
    public static boolean expelMode;
    public static int expelIndex;
    public static int[] expelCounts;
    /**
     * Focus inside pollSelection, returned when the selection is confirmed: 0 the headerFrame
     * choice (back), 1 the altArea choice (the popup's word). An earlier reading, now mended:
     * Focus inside pollSelection: 0 is the altArea choice and 1 is the headerFrame choice, and
     * that value is returned when the selection is confirmed.
     */
    public static int activeArea;
    public static boolean autoOpen;
    public static int expelPage;
    public static int taxCursor;
    public static long[] taxIds;
    public static int taxPage;
    public static long taxTime;
    public static short[] taxRect;
    public static int[] taxBounds;
    public static int[] levyBounds;
    public static int levyIndex;
    public static byte[] levyStates;
    public static int levyCount;
    public static int[] renameBounds;
    public static long renameCityId;
    public static String[] treasureNames;
    /**
     * City targeted by the residence request unless SupportPanel.commandType is 96.
     */
    /**
     * Id of the city picked in the city list; it is reused by every later state as the target of
     * requests.
     */
    public static long cityId;
    public static int renameCursor;
    /**
     * Holds x, y, width and height of the treasure list area; `render` shrinks the height before
     * using it.
     */
    public static short[] treasureRect;
    /**
     * Item ids indexed by the selected index of "treasureList"; id 31 routes to step 11 instead of
     * being used.
     */
    public static short[] treasureIds;
    public static int treasureCursor;
    public static byte treasureType;
    public static boolean[] treasureMarks;
    public static boolean treasureDirty;
    public static byte equipType;
    public static String[] equipNames;
  /**
   * Focused control on the list screen: 0 is the list itself, and 4, 1 and 3 highlight the three
   * buttons.
   */
    public static int focusIndex2;
    public static short[] equipRect;
    public static String[] equipDescriptions;
    public static int[] cityRect2;
    public static int equipCursor;
    public static String[] equipLabels;
    public static String cityName;
    public static int equipPage;
    public static int equipCount;
    public static byte lookState;
    public static int lookCursor;
    public static int lookPage;
    public static boolean lookDirty;
    /**
     * Ids of all listed cities in page order; entry pageIndex3 * pageSize + row is the city on a
     * given visible row.
     */
    /**
     * City ids shown in the output list, indexed by row; each is resolved through
     * GameData.cityIndex, and selectedIndex indexes into it for the boost screen.
     */
    public static long[] cityIds;
    public static boolean lookSelected;
    public static int lookCount;
    public static int buildCursor;
    /**
     * When true, checkRenameResult returns 0 or 1 instead of falling through to -1.
     */
    /**
     * When set, state 4 equips the chosen unit onto the depot item selected in DepotManagePage
     * instead of onto a listed entry, but only while counter is 0.
     */
    public static boolean active;
    public static byte buildState;
    public static short[] buildRect;
    public static int[] buildButtonBounds;
    public static short[] buildIconRect;
    public static int buildPage;
    public static short[] buttonRect;
    public static byte buildType;
    public static int buildIndex;
    public static short[] altIconFrame;
    public static int buildFocus;
    public static int buildCount;
    public static short[] midButtonRect;
    public static short[] cityInfoRect;
    /**
     * Zero-based current page of the city list; the page-number text field shows it one-based.
     */
    public static int pageIndex3;
    public static int cityInfoIndex;
    /**
     * Read only by the mode 8 status line, where it chooses the colour of the label.
     */
    public static int pageCount2;
    public static byte cityInfoType;
  /**
   * Number of cities the list was last built for; drawCityScreen rebuilds when CityData reports a
   * different count.
   */
    public static int cityCount;
    public static int cityInfoCount;
    public static int pageSize;
    /**
     * Secondary page state; handleDiscardDialog sets it to 0 when a non-zero dropType finishes and
     * secondaryLocked is false.
     */
    /**
     * Selects which sub-screen update handles this frame. The values 0, 1, 3, 4, 6, 7, 8, 9, 10
     * and 12 have branches; any other value reaches the final return -1 and does nothing.
     */
    public static byte kAction;
    public static boolean cityInfoDirty;
    public static int cityInfoCursor;
    public static int menuCursor;
    public static int[] cachedBounds;
    public static int equipmentMode;
    public static short[] menuRect;
    public static int secondBagTotal;
    public static int menuIndex;
    public static short[] menuIconRect;
    public static int[] menuBounds;
    public static int firstBagTotal;
    public static short[] slotRect;
    public static int slotCursor;
    public static int slotIndex;
    public static short[] slotIconRect;
    public static int slotPage;
    public static boolean slotDirty;
    /**
     * Chooses the fallback row icon for values 0 to 3; the value 4 switches the list to bag-count
     * rows.
     */
    public static byte lastCursor;
    public static int slotTotal;
    public static boolean slotSelected;
    public static int slotValue;
    /**
     * The first part of one combined index space: indices below ownedIds.length read this array,
     * and higher ones read extraIds at index minus ownedIds.length.
     */
    /**
     * Owned entries come first in the list and extra entries follow, so the list length is
     * ownedIds.length + extraIds.length.
     */
    public static long[] ownedIds;
    public static int rewardCursor;
    public static int rewardIndex;
    public static int rewardPage;
    public static short[] rewardRect;
    public static int rewardCount;
    public static int rewardValue;
    public static long[] rewardIds;
    public static int resourceCursor;
    public static int[] resourceBounds;
    public static int resourceIndex;
    /**
     * Combined index of the unit shown on the detail page when browseMode is false.
     */
    /**
     * Combined index over two arrays: values below ownedIds.length address ownedIds, and the rest
     * address extraIds. For example, with 5 owned ids a cursor of 7 selects extraIds[2].
     */
    public static int cursorIndex;
    public static byte resourceType;
    public static int[] resourceCounts;
    public static byte resourceState;
    /**
     * Focus among the footer buttons of pages 3 and 6, with values 0 to 3.
     */
    /**
     * Focused button in the dialogs. State 3 uses 0 to 3 and state 6 uses 0 and 1. Pointer taps,
     * soft keys and the arrow-style keys all write it, and confirmation acts on it.
     */
    public static int focusIndex3;
    public static int[] bannerRect;
    public static int[] resourceValues;
    public static byte armyState;
    public static int[] optionRectC;
    public static int[] headerRect;
    public static boolean armyDirty;
    public static short[] armyRect;
    /**
     * Each bounds array holds four values, passed in order to isPointerAction and pressButton for
     * one dialog button.
     */
    public static int[] noneButtonBounds;
    public static int[] backButtonBounds;
    public static int[] armyBounds;
    public static short[] armyIconRect;
    public static int[] costFrame;
    /**
     * This field initializer comes before the static block in the source, so it runs first, and
     * marginX can be derived from it below.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight;
    public static int marginX;
    public static int buttonWidth;
    public static int buttonHeight;
    public static int fontHeight;
    public static boolean layoutLocked;
    public static final short[][] tabFrames;
    public static int cursor;
    public static int focusIndex;
    public static int cursor4;
    public static int headerBaseHeight;
    public static String[] buttonLabels;
    public static short[][] buttonFrames;
    public static String cityTitle;
    public static String cityTag;
    public static String cityKeyText2;
    public static String levyText;
    public static boolean levyShown;
    public static final String[] rankTitles;
    /**
     * Key of the option list read by handleResidenceResult.
     */
    public static String residenceKey;
    public static short[] taxIconFrames;
    public static String renameKey;
    public static String[] renameInputIds;
  /**
   * Slot 0 holds the rename text last typed; it keeps its old value when the input field returns
   * an empty string.
   */
    public static String[] renameInputText;
    public static final short[] confirmFrames;
    /**
     * slotCount, slotLimit and cityTroopTotal are cleared and refilled each time tab 1 is drawn,
     * so they only hold current values after such a draw.
     */
    /**
     * Length of the slot buffer that drawItem fills while scanning the bag.
     */
    public static int slotCount;
    public static int selectedItem;
    public static int buildListCount;
    public static String bulidListName;
    public static int gState;
    public static int baseCount;
    public static int bonusCountA;
    public static int bonusCountB;
    public static int bonusCountC;
    public static int bonusCountD;
    public static int cityTypeTotal;
    public static int markedTotal;
    public static boolean showBuildings;
    public static boolean showResources;
    public static boolean canScroll;
    public static boolean canSelect;
    public static String lookPanelName;
    public static final short[][] lookTabFrames;
    public static String cityListName;
    /**
     * When true, the detail page takes its unit from UnitTable's owned and active lists, indexed
     * by the data index of cityListName.
     */
    /**
     * Switches the state 3 actions to the cityListName selection and to the arrays from
     * UnitTable.getOwnedIds and getExtraIds, instead of the cached ownedIds and extraIds with
     * cursorIndex. In this mode, focus 2 leaves the page instead of returning to the list. Opening
     * the dialog from state 0 clears it.
     */
    public static boolean browseMode;
    public static final short[][] equipmentTable;
    public static String equipmentListName;
    public static boolean equipShown;
    public static byte equipSlot;

    static {
        screenHeight = BaseUtil.getScreenH();
        // The horizontal margin scales with screen width: 240 px gives 5, and 480 px gives 10.
        // buttonWidth is then 2 × margin + 40, so it is 50 at 240 px.
        marginX = screenWidth * 5 / 240;
        int marginY = screenHeight * 5 / 320;
        buttonWidth = marginX * 2 + 40;
        buttonHeight = DrawHelper.getButtonHeight(8);
        // The role page's layout reads the same margin and button height under these names: its
        // buttons are 2 x margin + 40 wide, its value box sits one margin below the content top,
        // and the bag counter row between the box and the list is one button tall.
        unitSize = marginX;
        gap = marginX;
        rowPadding = marginX;
        bottomMargin = buttonHeight;
        fontHeight = BasePaint.getFontHeight();
        layoutLocked = false;
        tabFrames = new short[][] { { 2201, 2200 }, { 2279, 2278 }, { 3106, 3105 }, { 2264, 2263 }, { 2129, 2128 } };
        cursor = 0;
        focusIndex = 0;
        cursor4 = 0;
        headerBaseHeight = 32;
        // buttonLabels and buttonFrames are parallel ten-entry arrays. The label at index i goes
        // with the frame pair at index i, so an entry added to one needs a matching entry in the
        // other.
        buttonLabels = new String[] {
                "popup_pro", "popup_in", "popup_return",
                "resouup_Garrison", "resouup_giveup", "resouup_back",
                "city_manager", "Garrison_expel", "Garrison_send", "expel_look"
        };
        buttonFrames = new short[][] {
                { 2549, 2549 }, { 2942, 2942 }, { 2938, 2938 },
                { 2544, 2544 }, { 2544, 2544 }, { 2933, 2933 },
                { 2823, 2823 }, { 2934, 2934 }, { 3230, 3230 },
                { 2933, 2933 }
        };
        // These localized strings are resolved once, while the class loads, and are not looked up
        // again later.
        cityTitle = app.ui.CityBattleScreen.localize(1828, "di_\u8bf4\u660e\u57ce\u6c60\u8bf4\u660e", null);
        cityTag = "Infopanel_CitySay";
        cityKeyText2 = "";
        levyText = app.ui.CityBattleScreen.localize(1829, "di_\u8bf4\u660e\u57ce\u6c60\u5f81\u6536\u8bf4\u660e", null);
        levyShown = false;
        // The nine rank titles are stored in a fixed order, and their position in the array serves
        // as their index.
        rankTitles = new String[] { app.ui.CityBattleScreen.localize(434, "di_\u6e38\u6c11", null),
                app.ui.CityBattleScreen.localize(435, "di_\u56fd\u6c11", null),
                app.ui.CityBattleScreen.localize(1792, "di_\u6807\u9898\u90fd\u5c09", null),
                app.ui.CityBattleScreen.localize(1793, "di_\u6807\u9898\u4f8d\u90ce", null),
                app.ui.CityBattleScreen.localize(1794, "di_\u6807\u9898\u864e\u5a01\u5c06\u519b", null),
                app.ui.CityBattleScreen.localize(1795, "di_\u6807\u9898\u5175\u90e8\u5c1a\u4e66", null),
                app.ui.CityBattleScreen.localize(1796, "di_\u6807\u9898\u5927\u90fd\u7763", null),
                app.ui.CityBattleScreen.localize(381, "di_\u4e1e\u76f8", null),
                app.ui.CityBattleScreen.localize(330, "di_\u56fd\u738b", null) };
        residenceKey = "taxList";
        taxIconFrames = new short[] { 2723, 2721, 2729, 2725, 2713, 3280, 2716, 2724 };
        // the residence grid (state 70, residenceKey "taxList") builds its buttons from these icons
        // under the name residenceIcons: option i is rankTitles[i]
        residenceIcons = taxIconFrames;
        renameKey = "homdownlist";
        // renameInputIds and renameInputText are parallel one-element arrays holding one input id
        // and its text.
        renameInputIds = new String[] { "bInput1" };
        renameInputText = new String[] { "" };
        confirmFrames = new short[] { 2547, 2570 };
        slotCount = 0;
        selectedItem = 0;
        buildListCount = 0;
        bulidListName = "bulidlist";
        gState = 0;
        baseCount = 0;
        bonusCountA = 0;
        bonusCountB = 0;
        bonusCountC = 0;
        bonusCountD = 0;
        cityTypeTotal = 0;
        markedTotal = 0;
        showBuildings = false;
        showResources = false;
        canScroll = true;
        canSelect = true;
        lookPanelName = "infopanel_look";
        lookTabFrames = new short[][] { { 2179, 3449 }, { 2266, 2265 }, { 2160, 2159 }, { 2185, 2184 }, { 2229, 2228 },
                { 2239, 2238 } };
        cityListName = "equiment";
        browseMode = false;
        equipmentTable = new short[][] { { 2145, 2144 }, { 2143, 2142 }, { 2151, 2150 }, { 2147, 2146 },
                { 2149, 2148 } };
        equipmentListName = "equiementLabeList";
        equipShown = false;
        equipSlot = -1;
    }

    /**
     * Shows either the list of unlocked cities (pageState 6) or a description panel when none is
     * unlocked (pageState 7). Setting both SupportPanel fields to 100 here means initMenuSlot and
     * layoutHeader will not copy a city from SupportPanel until those fields are changed again.
     */
    public static void loadCities() {
        active = false;

        SupportPanel.commandType = 100;
        SupportPanel.pageIndex = 100;

        // The loops index CityData.keys with positions taken from getIds(), so the two arrays are
        // treated as parallel and keys must be at least as long.
        int count = CityData.getEntries().length;
        int unlocked = 0;
        for (int i = 0; i < count; i++) {
            if (CityData.isUnlocked(CityData.keys[i])) {
                unlocked++;
            }
        }

        if (unlocked == 0) {
            // no city available: show the description panel instead of the list
            pageState = 7;
            ButtonUi.CacheManager.hideButton(cityTag);

            int w = DrawHelper.getButtonWidth(40);
            int h = DrawHelper.getButtonHeight(40);
            // The back button sits flush with the panel's right edge: x = panelRect[0] +
            // panelRect[2] − w, on the dialog's bottom row.
            backButtonBounds = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - w, GameDialogUi.bottomY, w, h };
            // updateScreen and drawCityScreen press and draw it as cityLevels.
            cityLevels = backButtonBounds;
            checkState = 0;

            // The text box is inset 5 px from the panel's left edge and from the top value at
            // panelRect[4]. It is 30 px narrower than panelRect[2] and 10 px shorter than
            // panelRect[5].
            short[] b = new short[] { (short) (GameDialogUi.panelRect[0] + 5), (short) (GameDialogUi.panelRect[4] + 5),
                    (short) (GameDialogUi.panelRect[2] - 30), (short) (GameDialogUi.panelRect[5] - 10) };
            ButtonUi.CacheManager.setBounds(cityTag, b);

            // The text height is measured at the box width b[2], and both are stored together, so
            // the cached description wraps to the same width it was measured at.
            int wt = DrawHelper.textHeight(cityTitle, b[2]);
            ButtonUi.CacheManager.setTextWidth(cityTag, b[2], wt);
        } else {
            // Unlocked cities are counted in a first pass so the array can be given its exact
            // size, and a second pass fills it in key order.
            cityIds = new long[unlocked];
            int idx = 0;
            for (int i = 0; i < count; i++) {
                if (CityData.isUnlocked(CityData.keys[i])) {
                    cityIds[idx++] = CityData.getEntries()[i];
                }
            }
            pageState = 6;

            // The page index is reset before the list is built, so the list always opens on its
            // first page.
            pageIndex3 = 0;
            buildCityList();
        }
        // updateScreen and drawCityScreen run the page chosen here under the name cooldown.
        cooldown = pageState;
    }

    /**
     * Sets up paging for the city list, lays out the four bottom buttons and registers the
     * "citylist" view, then selects its first row. It is called from loadCities after cityIds has
     * been filled.
     */
    public static void buildCityList() {
        pageSize = 10;

        // The page count is the entry count divided by 10, rounded up. For example, 23 entries
        // give 2 full pages plus 3 left over, so 3 pages, while 20 entries give exactly 2 pages.
        if (CityData.getEntries().length % pageSize == 0) {
            pageCount2 = CityData.getEntries().length / pageSize;
        } else {
            pageCount2 = CityData.getEntries().length / pageSize + 1;
        }

        // pageSize is clamped only after the page count has been computed. With 7 entries it
        // becomes 7 and the page count is 1. With 0 entries it becomes 0, so no rows are added.
        // Clamping first would mean dividing by zero when the list is empty.
        if (pageSize > CityData.getEntries().length) {
            pageSize = CityData.getEntries().length;
        }

        cityCount = CityData.getEntries().length;

        int w = DrawHelper.getButtonWidth(40);
        int h = DrawHelper.getButtonHeight(40);

        // avail is the spacing between bottom buttons. The slots advance by w + avail: buttonRect
        // sits at the panel's left edge, midButtonRect is placed near panelRect[0] + w + avail,
        // altIconFrame sits at panelRect[0] + 2w + 2·avail, and cityRect2 is right-aligned. For
        // example, with w = 50 and avail = 10, the third slot starts 120 px in from the panel's
        // left edge.
        int avail = DrawMath.spacing(w, 4, GameDialogUi.panelRect[2], 3);
        cityRect2 = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - w, GameDialogUi.bottomY, w, h };
        buttonRect = new short[] {
                GameDialogUi.panelRect[0],
                (short) GameDialogUi.bottomY,
                (short) w,
                (short) h
        };

        altIconFrame = new short[] { (short) (GameDialogUi.panelRect[0] + w * 2 + avail * 2), (short) GameDialogUi.bottomY,
                (short) w, (short) h };
        int xOff = TextUtil2.alignX(w, 2, GameDialogUi.panelRect[0] + w + avail);
        int yOff = LayoutHelper.dividedOffset(h, 2, GameDialogUi.bottomY);
        midButtonRect = new short[] { (short) xOff, (short) yOff, (short) w, (short) h };
        // updateScreen presses and drawCityScreen draws these slots under their own names: back
        // (2547), previous page (2612), the page number box between them and next page (2617)
        backRect = cityRect2;
        prevPageRect = buttonRect;
        pagerRect = pageInputRect = midButtonRect;
        nextPageRect = altIconFrame;

        // Rows are at least 60 px tall, whatever line height is measured.
        rowHeight = LayoutHelper.measureLineHeight("citylist", 3);
        if (rowHeight < 60) {
            rowHeight = 60;
        }

        short[] bounds = new short[] { (short) (GameDialogUi.panelRect[0] + 5), (short) (GameDialogUi.panelRect[4] + 5),
                (short) (GameDialogUi.panelRect[2] - 30), (short) (GameDialogUi.panelRect[5] - 10) };

        // Rows are appended only when addList returns 0, so a call that gets any other result
        // leaves the existing row count untouched. One row is added per slot on a page, not one
        // per city.
        if (app.ui.CityBattleScreen.addList("citylist", bounds) == 0) {
            for (int i = 0; i < pageSize; i++) {
                GameData.GameUtil.addRow("citylist", rowHeight);
            }
        }

        GameData.GameUtil.selectItem("citylist", 0);
        focusIndex2 = 0;
        cursor4 = 0;
        // Clears the "compage" text input each time the list is rebuilt.
        BaseInput.clearText("compage");
    }

    /**
     * Stores a popup's title, flag and key, and places its two buttons on one row just below the
     * panel. The header button is right-aligned. The alternate area is left-aligned and uses the
     * wider button-41 width only when autoOpen is set.
     */
    public static void setPopup(String title, short alt, String subtitle, String detail, short key, boolean autoOpen) {
        int headerW = DrawHelper.getButtonWidth(40);
        int altW = DrawHelper.getButtonWidth(41);
        int h = DrawHelper.getButtonHeight(40);

        int y = LayoutMath.alignEnd(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, h);

        pendingTitle = title;
        // altText and headerText are reset to null so that text left over from an earlier popup is
        // not shown in this one.
        altText = null;
        altFlag = alt;
        cursorKey = key;
        headerText = null;
        headerFrame = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - headerW, y, headerW, h };
        altArea = new int[] { GameDialogUi.panelRect[0], y, autoOpen ? altW : headerW, h };
        activeArea = 1;
        // The field is written through the class name because the parameter of the same name hides
        // it.
        CityPageFlow.autoOpen = autoOpen;
    }

    /**
     * Resets every total, refreshes activeSlotIds, then adds to the totals picked by key: 0, 2, 4,
     * 6 or 8. Keys 10, 12 and any other value leave them at zero. Finally it builds the build list
     * and counts drops.
     */
    public static void computeTotals(int key) {

        int h3 = BaseRes.getResHeight(2470, 0);
        bonusCountB = 0;
        bonusCountA = 0;
        bonusCountD = 0;
        bonusCountC = 0;
        cityTypeTotal = 0;
        markedTotal = 0;
        secondBagTotal = 0;
        firstBagTotal = 0;

        int count = (activeSlotIds = app.ui.CityBattleScreen.getActiveTimes()).length;
        // The trend page's rows are these cities; its follow-up pages read them as itemIds.
        itemIds = activeSlotIds;

        baseCount = 0;
        gState = 0;

        for (int i = 0; i < count; i++) {
            int idx = app.ui.CityBattleScreen.indexOfSlot(activeSlotIds[i]);

            if (key == 0) {
                bonusCountB += app.ui.CityBattleScreen.countActiveLevels(idx);
                bonusCountA += app.ui.CityBattleScreen.getRemainingCount(idx);
            } else if (key == 2) {
                bonusCountD += app.ui.CityBattleScreen.countAvailableItems(idx);
                bonusCountC += GameData.GameUtil.getRecruitQueueLimit(idx);
            } else if (key == 4) {
                // cityTypes(), countMarked() and the bag lookups below take no slot index, so each
                // active slot adds the same value. The result is that value times the slot count.
                // For example, 3 slots with cityTypes() returning 2 give cityTypeTotal = 6.
                cityTypeTotal += GameData.GameUtil.cityTypes();
                markedTotal += GameData.GameUtil.countMarked();
            } else if (key == 10 || key == 12) {
                // these pages need no totals
            } else if (key == 8) {
                secondBagTotal += AwardPanel.filterValuesByKind(1).length;
            } else if (key == 6) {
                firstBagTotal += AwardPanel.filterValuesByKind(0).length;
            }

        }

        // This width uses the same formula as the static buttonWidth field: 2 × marginX + 40.
        int w = marginX * 2 + 40;
        int h = DrawHelper.getButtonHeight(8);

        buildButtonBounds = new int[] {
                DrawMath.offsetY(DrawHelper.panelX, DrawHelper.panelWidth, w, -5),
                LayoutMath.bottomAlignY(DrawHelper.panelY, DrawHelper.panelHeight, 2, h),
                w, h
        };

        rowHeight = LayoutHelper.measureLineHeight(bulidListName, 3);
        if (rowHeight < 60) {
            rowHeight = 60;
        }

        // The list starts below a header resource of height h3. Its height is contentHeight minus
        // that header, the button height h and 30 px of padding, so it ends above the button row.
        short[] bounds = new short[] { (short) (DrawHelper.panelX + 5),
                (short) Arith.add(DrawHelper.contentTop, h3, 5, 5),
                (short) (DrawHelper.panelWidth - 15), (short) (DrawHelper.contentHeight - 15 - h - h3 - 15) };

        // Drop counts are added to baseCount and gState only when addList returns 0. On any other
        // result, both stay at the zero they were given above.
        if (app.ui.CityBattleScreen.addList(bulidListName, bounds) == 0) {
            for (int i = 0; i < count; i++) {
                GameData.GameUtil.addRow(bulidListName, rowHeight);

                int idx = app.ui.CityBattleScreen.indexOfSlot(activeSlotIds[i]);
                // For each slot, its dropCounts row is summed into baseCount and its dropCountsAlt
                // row into gState. For example, dropCounts[idx] = {2, 3} adds 5 to baseCount.
                int[] levelArr = app.ui.CityBattleScreen.dropCountsAlt[idx];
                int[] normalArr = app.ui.CityBattleScreen.dropCounts[idx];

                int levelSum = 0;
                for (int kk = 0; kk < levelArr.length; kk++) {
                    levelSum += levelArr[kk];
                }

                int normalSum = 0;
                for (int kk = 0; kk < normalArr.length; kk++) {
                    normalSum += normalArr[kk];
                }

                baseCount += normalSum;
                gState += levelSum;
            }
        }

        GameData.GameUtil.selectItem(bulidListName, 0);
        cursor4 = 0;
        buildFocus = 0;
    }

    /**
     * Acts on kAction. Case 0 rebuilds the equipment tab page and its list, case 12 hands off to
     * RechargePage.checkAndStart, and every other value does nothing.
     */
    public static void drawExpelPage() {

        switch (kAction) {

        case 0:
            String listName = equipmentListName;
            String[] bName = { "up", "page", "down", "return" };

            // The list area starts below a header resource plus 10 px of padding, so the tabs are
            // not drawn over.
            int h2 = BaseRes.getResHeight(1876, 0) + 10;

            treasureRect = new short[] {
                    (short) (DrawHelper.panelX + 5),
                    (short) (DrawHelper.contentTop + h2 + 5),
                    (short) (DrawHelper.panelWidth - 15),
                    (short) (DrawHelper.contentHeight - h2 - 20)
            };

            // The named list is reset before its tab and entries are added again, so repeated
            // calls rebuild it.
            app.ui.CityBattleScreen.removeEntry(listName);

            short[] cons = new short[] {
                    (short) DrawHelper.panelX,
                    (short) (DrawHelper.contentTop + 10),
                    (short) DrawHelper.panelWidth,
                    (short) (DrawHelper.contentHeight - 45)
            };

            app.ui.CityBattleScreen.addTab(listName, cons);

            // in mode 1 the last tab is left out
            if (equipmentMode == 1) {
                for (int i = 0; i < equipmentTable.length - 1; i++) {
                    app.ui.CityBattleScreen.addPageEntry(listName, equipmentTable[i], null);
                }
            } else {
                for (int i = 0; i < equipmentTable.length; i++) {
                    app.ui.CityBattleScreen.addPageEntry(listName, equipmentTable[i], null);
                }
            }

            // The button cache is cleared before the return button is added, so the button added
            // next is not wiped out with the rest.
            ButtonUi.CacheManager.clear();
            app.ui.CityBattleScreen.removeEntry(listName, false);
            ButtonUi.CacheManager.addButton(bName[3], 1, 2547, 2547, "", GameDialogUi.row3Y);

            if (app.ui.CityBattleScreen.addCommand(listName) == 0) {
                int xStart = DrawHelper.panelX + 5;

                // The return button is placed near the bottom right of the content area: x =
                // panelX + 5 + panelWidth − row3Y − 3, and y = contentTop + contentHeight − 5 −
                // row5Y.
                int yPos = DrawHelper.contentTop + DrawHelper.contentHeight - 5 - GameDialogUi.row5Y;

                int innerWidth = DrawHelper.panelWidth - 10;
                int rowGap = GameDialogUi.row3Y;
                int columnWidth = (innerWidth - rowGap * 4) / 3;

                app.ui.CityBattleScreen.addEntryWithValues(listName, bName[3], xStart + cons[2] - rowGap - 3, yPos);

            }

            GameData.GameUtil.finishList(listName);

            // The list is shortened by 15 px plus buttonHeight, which keeps room for the return
            // button below it.
            app.ui.CityBattleScreen.addList(listName, new short[] {
                    treasureRect[0],
                    treasureRect[1],
                    treasureRect[2],
                    (short) (treasureRect[3] - 5 - 10 - buttonHeight)
            });
            // -1 matches no row index, so it leaves no row marked as the last cursor position.
            lastCursor = -1;
            break;

        case 3:
            break;

        case 12:
            RechargePage.checkAndStart();
            break;

        default:
            break;

        }

    }

    /**
     * Lays out the bottom button bar for the list page and stores the given text in infoText. When
     * the list is full, the third (expel) button is dropped and the remaining buttons are spread
     * with wider spacing.
     */
    public static void setInputText(String text) {
        int w = marginX * 2 + 40;
        int w1 = marginX * 2 + 40;
        int h = DrawHelper.getButtonHeight(8);

        // w2 is the spacing for a bar of four buttons and w3 the spacing for three. The bar uses
        // w2 when the expel button is shown and w3 when it is not.
        int w2 = DrawMath.spacing(w, 4, DrawHelper.panelWidth - 10, 3);
        int w3 = DrawMath.spacing(w, 3, DrawHelper.panelWidth - 10, 2);

        int h1start = BaseRes.getResHeight(2933, 0) + DrawHelper.panelY;
        int h2 = ResLayout.dividedSumOffset(9, DrawHelper.panelHeight / 4, 2, h1start);
        // h3 is the shared y of every button in the bar. It is derived from a quarter and then
        // three quarters of the panel height, minus the button-9 height, a resource height and 6
        // px.
        int h3 = LayoutHelper.scaledOffset(DrawHelper.panelHeight, 3, 4, h2) - DrawHelper.getButtonHeight(9)
                - BaseRes.getResHeight(2933, 0) - 3 - 3;

        optionRectC = new int[] {
                DrawMath.offsetY(DrawHelper.panelX, DrawHelper.panelWidth, w1, -5),
                h3,
                w1,
                h
        };

        // Fullness is checked differently in each mode. In browse mode, the badge count of
        // cityListName is compared with the number of owned ids. Otherwise, cursorIndex is
        // compared with ownedIds.length. The page counts as full once the value reaches that
        // length.
        if (browseMode) {
            int filledSlots = GameData.GameUtil.showBadge(cityListName);
            if (filledSlots < UnitTable.getOwnedIds().length) {
                isFullPage = false;
                noneButtonBounds = new int[] { DrawHelper.panelX + 5, h3, w1, h };
                costFrame = new int[] { Arith.add(DrawHelper.panelX, 5, w, w2), h3, w1, h };
                // The expel button takes the third slot: panelX + 5 + 2w + 2·w2. For example, with
                // panelX = 0, w = 50 and w2 = 10, it sits at x = 125.
                expelBounds = new int[] {
                        w2 * 2 + (w * 2 + (DrawHelper.panelX + 5)),
                        h3,
                        w1, h
                };
            } else {
                isFullPage = true;
                noneButtonBounds = new int[] { DrawHelper.panelX + 5, h3, w1, h };
                costFrame = new int[] { Arith.add(DrawHelper.panelX, 5, w, w3), h3, w1, h };
                // When the page is full, expelBounds becomes a zero-size rectangle rather than
                // null, so code reading it still finds four values.
                expelBounds = new int[] { 0, 0, 0, 0 };
            }
        } else {
            if (cursorIndex < ownedIds.length) {
                isFullPage = false;
                noneButtonBounds = new int[] { DrawHelper.panelX + 5, h3, w1, h };
                costFrame = new int[] { Arith.add(DrawHelper.panelX, 5, w, w2), h3, w1, h };
                expelBounds = new int[] {
                        w2 * 2 + (w * 2 + (DrawHelper.panelX + 5)),
                        h3,
                        w1, h
                };
            } else {
                isFullPage = true;
                noneButtonBounds = new int[] { DrawHelper.panelX + 5, h3, w1, h };
                costFrame = new int[] { Arith.add(DrawHelper.panelX, 5, w, w3), h3, w1, h };
                expelBounds = new int[] { 0, 0, 0, 0 };
            }
        }

        costFrameLines = costFrame;
        infoText = text;
        focusIndex3 = 0;
    }

    /**
     * Places the back button at the panel's right edge and a second button centered across the
     * panel width, both on the bottom row. It then marks the dialog page as open.
     */
    public static void initMenuSlot() {
        int headerW = DrawHelper.getButtonWidth(40);
        int h = DrawHelper.getButtonHeight(41);

        // The city is copied from SupportPanel only for commandType 93 or pageIndex 9. Otherwise
        // cityId and cityName keep the values they already had.
        if (SupportPanel.commandType == 93 || SupportPanel.pageIndex == 9) {
            cityId = SupportPanel.cityId;
            cityName = SupportPanel.titleText;
        }

        backButtonBounds = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - headerW, GameDialogUi.bottomY, headerW, h };
        short x1 = GameDialogUi.panelRect[0];
        cachedBounds = new int[] { Align.center(GameDialogUi.panelRect[2], headerW, 2, x1), GameDialogUi.bottomY, headerW, h };
        // the levy page (state 29) takes its confirm where it draws it
        confirmRect = cachedBounds;
        checkState = 0;
        GameDialogUi.pageOpen = true;
    }

    /**
     * Lays out the garrison header buttons and then builds the garrison list. For commandType 96,
     * it first takes the city id from SupportPanel.startTime.
     */
    public static void layoutHeader() {
        if (SupportPanel.commandType == 96) {
            cityId = SupportPanel.startTime;
            cityName = SupportPanel.titleText;
        }

        int headerW = DrawHelper.getButtonWidth(40);
        int altW = DrawHelper.getButtonWidth(41);
        int resH = BaseRes.getResHeight(2468, 0);
        int panelH = DrawHelper.getButtonHeight(8);

        garrisonRectB = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - headerW, GameDialogUi.bottomY, headerW, panelH };
        garrisonRectC = new int[] { GameDialogUi.panelRect[0], GameDialogUi.bottomY, altW, panelH };
        // garrisonRectD is vertically centered in a header band made of the font height, two
        // resource heights and 26 px. Its y = (fontHeight + 2·resH + 26 − panelH) / 2 +
        // panelRect[4]. For example, font 16, resH 20 and panelH 30 give 26 px below panelRect[4].
        garrisonRectD = new int[] {
                GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 10 - DrawHelper.getButtonWidth(8),
                (BasePaint.getFontHeight() + (resH * 2 + 20) + 6 - panelH) / 2 + GameDialogUi.panelRect[4],
                DrawHelper.getButtonWidth(8), panelH
        };
        // updateScreen presses them (state 60) under other names: back (garrisonIndex 3) as
        // contentRect, the expedition (2) as garrisonRect4, the residence permission (0) as
        // bottomFrame, as drawPanel draws them
        contentRect = new short[] { (short) garrisonRectB[0], (short) garrisonRectB[1], (short) garrisonRectB[2], (short) garrisonRectB[3] };
        garrisonRect4 = garrisonRectC;
        bottomFrame = garrisonRectD;

        // Runs after the three rectangles are set, so the garrison list is built with the current
        // header layout.
        initGarrisonList();
    }

    /**
     * Rebuilds the item lists for a category. It refreshes activeSlotIds, places the two bottom
     * buttons on the same y, registers "itemlists" below the header and sums the gold and silver
     * levels over the active slots.
     */
    public static void initItemLists(int category) {

        pageState = 0;
        goldTotal = 0;
        silverTotal = 0;
        itemCategory = category;

        int count = (activeSlotIds = app.ui.CityBattleScreen.getActiveTimes()).length;
        // The item lists' rows are these cities; the list code reads them as itemIds.
        itemIds = activeSlotIds;

        int w = marginX * 2 + 40;
        int h = DrawHelper.getButtonHeight(8);
        int h0 = BaseRes.getResHeight(2468, 0);

        // listTop is the fixed 32 px header base plus a resource height, and the list is offset
        // down by it.
        listTop = headerBaseHeight + h0;

        bannerRect = new int[] {
                DrawMath.offsetY(DrawHelper.panelX, DrawHelper.panelWidth, w, -5),
                LayoutMath.bottomAlignY(DrawHelper.panelY, DrawHelper.panelHeight, 2, h),
                w,
                h
        };

        headerRect = new int[] { DrawHelper.panelX + 5, LayoutMath.bottomAlignY(DrawHelper.panelY, DrawHelper.panelHeight, 2, h), w, h };

        rowHeight = LayoutHelper.measureLineHeight("itemlists", 3);
        if (rowHeight < 60) {
            rowHeight = 60;
        }

        short[] bounds = new short[] {
                (short) (DrawHelper.panelX + 5),
                (short) (DrawHelper.contentTop + listTop + 5),
                (short) (DrawHelper.panelWidth - 15),
                (short) (DrawHelper.contentHeight - 15 - h - h0 - 25 - 15)
        };

        // Gold and silver are summed only when addList returns 0. On any other result, both totals
        // stay at the zero set at the start of this method.
        if (app.ui.CityBattleScreen.addList("itemlists", bounds) == 0) {
            for (int i = 0; i < count; i++) {
                int idx = app.ui.CityBattleScreen.indexOfSlot(activeSlotIds[i]);
                goldTotal += app.ui.CityBattleScreen.itemLevels[idx];
                silverTotal += app.ui.CityBattleScreen.itemPrices[idx];
                GameData.GameUtil.addRow("itemlists", rowHeight);
            }
        }

        GameData.GameUtil.selectItem("itemlists", 0);
        cursor4 = 0;
        focusIndex = 0;
        // The page is marked open only after its lists and cursors are ready.
        GameDialogUi.pageOpen = true;
    }


    public static int[] headerBounds;

    /**
     * Hit rectangle as {x, y, w, h}; in state 40 a press on it moves focus to the upgrade choice,
     * but only while the city has no trait level.
     */
    public static int[] cityRowsAlt;

    /**
     * Index of the row in "citylist" last read in state 6, and of the row in "garrisonlist" read
     * in state 60; state 63 uses it to pick the garrison member id.
     */
    public static int selectedIndex;

    /**
     * Focus in state 40: 0 is the upgrade action and 1 is back.
     */
    public static byte tabMode;

    /**
     * Set each frame in state 40 from CityData.traitLevel; when true, keys neither move focus nor
     * confirm, so only a pointer-driven confirmation (inputState 2) can act.
     */
    public static boolean hasItems;

    public static int focusRow;

    public static boolean infoPending;

    /**
     * Set while a resource-shortage popup from state 40 is open; state 40 then only polls
     * BuildPage.buildDataTable until it returns 0.
     */
    public static byte focusMode;

    public static long[] extraIds;

    public static int[] bottomRect;

    /**
     * City ids, one per list row; drawItem and enterCity both index this array with a row number.
     */
    public static long[] itemIds;

    /**
     * List area as x, y, width and height; the height at index 3 is the limit of every row
     * visibility test in tabs 0 and 1.
     */
    /**
     * Panel origin for drawCityList: index 0 is x, 1 is the top y, and 2 is the width of the frame
     * drawn when the list is empty.
     */
    public static short[] contentRect;

    /**
     * Current page state dispatched by updateScreen; branches assign new values such as 20, 22,
     * 29, 31, 40, 53, 60 or 70 to change screens on the next call.
     */
    public static byte cooldown;
    /** The role page's own return (temp status) kept while a city opened from its own-cities list is shown. */
    public static int listTempStatus;

    /**
     * Hit rectangle {x, y, w, h} of the state-60 control that jumps straight to the expedition
     * choice (garrisonIndex 2).
     */
    public static int[] garrisonRect4;

    /**
     * Passed to the row text placement, used as the offset of the value box below the list top,
     * and subtracted when placing the item count text.
     */
    /**
     * Widens the trends check labels: labelWidth is rowPadding * 2 + 40, so a padding of 8 gives
     * 56.
     */
    public static int rowPadding;

    public static int[] bottomFrame;

    public static short nameColor;

    /**
     * Focus of the panel: 3, 2 and 0 highlight the three tab buttons, and 1 means the list has
     * focus, which enables row selection and highlighting.
     */
    public static int garrisonIndex;

    /**
     * Row count of the garrison list built in state 60; 0 means the list has not been built yet.
     */
    public static int cityRectCount;

    public static String landInfoStr;

    /**
     * Row most recently selected in "garrisonlist", read at the start of each state-60 frame.
     */
    public static int garrisonListCount;

    public static boolean detailShown;

    public static int firstRow;

    public static int buttonRecord;

    /**
     * Only its length is read here: drawRoleList takes entryTotal minus this length as the number
     * of leading caption rows.
     */
    /**
     * Parallel with `cacheFlags`, `cacheData`, `itemNames` and `cacheTimes`, all filled by
     * `loadRoleData`; an id of -1 marks an entry with no expiry time, or one that
     * `getRemainingTime` has cleared.
     */
    public static long[] cachedIds;

    /**
     * Focus in state 60: 0 opens the residence panel, 1 is the list row, 2 starts an expedition, 3
     * leaves.
     */
    public static short[] cityRect;

    public static int selectedIndex3;

    public static int updateCount;

    public static byte scrollDirection;

    /**
     * Together with useAllowed, enables the third button (checkState 1) and the use/open path of
     * the info panel.
     */
    public static boolean dirty;

    /**
     * Focus in state 6: 0 is the city list, 1 the previous-page button, 2 the page-number input, 3
     * the next-page button and 4 the back button.
     */
    public static int cityListFocus;

	/**
	 * Assigned only by openInfoPanel, and only when the selected treasure's item kind is 1.
	 */
    public static int[] backRect;

    public static int levelStep;

    public static int frameCounter;

    public static short[] prevPageRect;

    public static short[] nextPageRect;

    public static short[] pageInputRect;

    /**
     * In browse mode, the unequip path stores the holder slot found by findSlot here. State 6
     * later copies it into GeneralPanel.selectedIndex when scrollOffset is 1.
     */
    public static int pageCount;

    /**
     * Set to 8 when entering the expansion or recharge flow, and back to 0 on every frame that
     * RechargePage.update returns 0.
     */
    /**
     * Top-level state: 0 runs the tabs; 2, 4, 6, 8, 10 and 12 each delegate to one handler and,
     * except 12, fall back to 0 when that handler returns 0.
     */
    public static int bagSlots;

    public static int[] confirmRect;

    public static int listOffset;

    /**
     * Index 0 is the x of both strips and of the header text, index 2 their width, and index 1
     * plus index 3 the bottom edge the lower strip starts 3 pixels above.
     */
    public static short[] cancelFrame;

    public static int[] expelRect2;

    /**
     * Focus for the expel page: 0 means the list has focus and rows can show a frame or highlight,
     * and 1 to 3 highlight the three buttons.
     */
    public static int expelSelected;

    /**
     * Row selected in "expellist", used as the index into SupportPanel.cityDescriptions when a row
     * is confirmed.
     */
    public static int currentIndex;

    public static int scrollOffset;

    /**
     * Focus in state 30: 0 is the list row, 1 is back, 2 requests the list for
     * SupportPanel.cityHeight - 1 and 3 requests it for cityHeight + 1.
     */
    public static int expelCount;

    /**
     * Number of rows put into the expel list; 0 makes state 30 rebuild the list as soon as
     * SupportPanel.cityNames3 is present.
     */
    public static int expelLoadedCount;

    public static int roleListIndex;

    public static long[] memberIds;

    public static int bonusCount;

    public static int[] expelRectB;

    public static int roleListTotal;

    public static int itemRightX;

    public static int[] bottomTabBounds;

    /**
     * Popup step for bagSlots 6: 0 reads the "statepop" answer, 1 and 111 wait for a state result,
     * 112 waits for a confirmation, and 113 runs CountryPage.
     */
    public static byte popupState;

    /**
     * Tap target for treasureFocus 1 on tab 3.
     */
    public static short[] rectC;

    /**
     * Only x and y are read; the footer frame's width is always gap * 2 + 40.
     */
    /**
     * Tap target whose hit sets activeMode to 1 and highlights it, without closing in the same
     * frame.
     */
    public static short[] footerRect;

    public static boolean expelRequestPending;

    /**
     * Set when an expel list request goes out, so that repeated confirmations of buttons 2 or 3 do
     * not send it again while it is set.
     */
    public static short[] alternateFooterFrame;

    /**
     * Four values used as the hit area of button 0, in the same order as bodyRect.
     */
    /**
     * Used as x, y and width of the first frame row in state 2.
     */
    public static int[] cityLevels;

    /**
     * Hit rectangle {x, y, w, h} for the back choice (selectedIndex 1) in state 40.
     */
    public static int[] rectB;

    /**
     * Hit area of button 1, checked only when dirty and useAllowed both hold.
     */
    /**
     * Holds x, y and width for the frame row that state 2 draws only when both `dirty` and
     * `alternateEnabled` are true.
     */
    public static int[] alternateRect;

    public static int detailLabelLeftX;

    public static int detailInfoHeight;

    public static int detailValueLeftX;

    public static int detailInfoLeftX;

    public static final short[][] frameTable;

    static {
        // Nothing reads this table: it holds no frames.
        frameTable = new short[0][];
    }

    public static int rowStartIndex;

    public static int baseIndex;

    /**
     * Decoded result of the last ListUi.GameUtil.updateList call, shared by the city, expel and
     * garrison lists; it holds a plain row index after decoding.
     */
    public static int selectedIndex2;

    public static String levelInfoText;

    public static String levelRequestKey;

    /**
     * When set, a non-negative tax value entered in state 50 (outside command type 97) also
     * returns the page to state 20 after sending.
     */
    public static boolean returnAfterTax;

    public static short[] residenceIcons;

    public static int titleWidth;

    public static int bannerHeight;

    public static int bannerWidth;

    public static int footerHeight;

    public static boolean listReady;

    /**
     * Records the selected "roleStatusList" row, sets bagSlots to 6 and popupState to 0, then
     * picks the popup state for that row. Only the last cachedIds.length rows of roleListTotal
     * correspond to cached ids.
     */
    public static void refreshRoleStatus() {
        int row = app.ui.CityBattleScreen.getDataIndex("roleStatusList");
        roleListIndex = row;
        // A caption row's "drenation" command explains the title of that row.
        entryIndex = row;
        bagSlots = 6;
        popupState = 0;
        int total = roleListTotal;
        long[] ids = cachedIds;
        // Rows before the cached tail have no id and get popup state 3.
        if (row < total - ids.length) {
            showStatePopup(3);
        } else {
            // Maps the row onto cachedIds; for example roleListTotal 10 with 4 cached ids puts row
            // 7 at index 7 - (10 - 4) = 1.
            int index = row - (total - ids.length);
            // A positive id gives popup state 1, while zero or a negative id gives 0.
            if (ids[index] > 0L) {
                if (ids[index] == 21L) {
                    showStatePopup(1);
                } else {
                    showStatePopup(1);
                }
            } else {
                showStatePopup(0);
            }
        }
    }

    // Lists report a confirmed row as 10000 + index and a touched row as -100 - index.
    public static int updateScreen() {
        // The state is read once, so a branch that changes `cooldown` only affects the next call.
        byte state = cooldown;
        int result = 0;
        if (state == 6) {
            // Input is handled only while checkNewsReturn is non-zero; otherwise result stays 0
            // and the page reports that it is done.
            if (GameDialogUi.checkNewsReturn() != 0) {
                // Rebuilds the list when the number of known cities no longer matches the cached
                // count, so cityIds stays aligned with the list rows.
                if (cityCount != CityData.getEntries().length) {
                    buildCityList();
                }
                int row = selectedIndex3 = app.ui.CityBattleScreen.getDataIndex("citylist");
                // Converts the visible row into an absolute index: page 2 with pageSize 5 and row
                // 3 reads cityIds[13].
                long id = cityIds[pageIndex3 * pageSize + row];
                cityName = CityData.getName(id);
                CityData.getOwnerName(id);
                cityId = id;
                // Fresh input is polled only when inputState is 0; a value of 2 is treated further
                // down as confirming the current focus without polling.
                int touch = DrawHelper.inputState();
                // Each break out of this block jumps to result = -1, so a button press or shortcut
                // key only moves focus and marks the button this frame. The action runs on a later
                // frame, through a confirm key or inputState 2.
                handled: {
                    int confirmed;
                    if (touch == 0) {
                        if (BaseInput.isPointerAction(1, backRect[0], backRect[1], backRect[2], backRect[3])) {
                            cityListFocus = 4;
                            DrawHelper.markPressed(backRect[0], backRect[1], backRect[2], backRect[3]);
                            break handled;
                        }
                        if (BaseInput.isPointerAction(1, prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
                            cityListFocus = 1;
                            DrawHelper.markPressed(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3]);
                            break handled;
                        }
                        if (BaseInput.isPointerAction(1, nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                            cityListFocus = 3;
                            DrawHelper.markPressed(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3]);
                            break handled;
                        }
                        if (BaseInput.isPointerAction(1, pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                            cityListFocus = 2;
                            DrawHelper.markPressed(pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3]);
                            break handled;
                        }
                        // Key code 262144 acts as the back button and 131072 as previous page,
                        // with the same focus values as the pointer hits above.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            cityListFocus = 4;
                            DrawHelper.markKeyPressed();
                            break handled;
                        }
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            cityListFocus = 1;
                            DrawHelper.markKeyPressed();
                            break handled;
                        }
                        // Keys move focus only while it is off the list: key 1 steps it toward 0
                        // (reaching 0 hands focus back to the list), key 2 steps it up to at most
                        // 4, and key 65536 confirms.
                        if (cityListFocus != 0) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                if (cityListFocus >= 1) {
                                    cityListFocus = cityListFocus - 1;
                                }
                                confirmed = 0;
                            } else if (BaseInput.isSingleKeyPressed(65536)) {
                                confirmed = 1;
                            } else {
                                if (BaseInput.isSingleKeyPressed(2)) {
                                    if (cityListFocus < 4) {
                                        cityListFocus = cityListFocus + 1;
                                    }
                                }
                                confirmed = 0;
                            }
                            // The key event is cleared after it has been acted on, in every branch
                            // of the off-list handling.
                            BaseInput.clearKeyEvent();
                        } else {
                            confirmed = 0;
                        }
                        // The list gets mode 3 while it has focus and mode 2 otherwise.
                        selectedIndex2 = app.ui.CityBattleScreen.handleListInput("citylist", cityListFocus == 0 ? 3 : 2);
                        if (GameData.GameUtil.rowCount("citylist") != 0) {
                            if (selectedIndex2 >= 10000) {
                                selectedIndex2 = selectedIndex2 - 10000;
                                cityListFocus = 0;
                                confirmed = 1;
                            } else if (selectedIndex2 == GameData.GameUtil.rowCount("citylist")) {
                                if ((selectedIndex2 = GameData.GameUtil.rowCount("citylist") - 1) == GameData.GameUtil.rowCount("citylist") - 1) {
                                    cityListFocus = 1;
                                }
                            } else {
                                // A touched row such as -103 decodes to row 3 and gives the list
                                // focus without confirming.
                                if (selectedIndex2 <= -100) {
                                    selectedIndex2 = -selectedIndex2 - 100;
                                    cityListFocus = 0;
                                }
                            }
                        } else if (selectedIndex2 == 0) {
                            cityListFocus = 1;
                        }
                    } else {
                        confirmed = 0;
                    }
                    // A page number typed into "compage" is applied only if it is all digits,
                    // pages exist, and it differs from the current page shown one-based. For
                    // example "3" with 8 pages calls setPage(2) and clears the field; out-of-range
                    // text is left in place.
                    String text = BaseInput.getText("compage");
                    if (!text.equals("") && BaseUtil.isDigital(text) && pageCount2 != 0 && !text.equals("" + (pageIndex3 + 1))) {
                        int page = BaseUtil.intValue(text);
                        if (page >= 1 && page <= pageCount2) {
                            setPage(page - 1);
                            BaseInput.clearText("compage");
                        }
                    }
                    if (confirmed != 0 || touch == 2) {
                        int focus = cityListFocus;
                        // Back clears the input state and returns result, still 0, which ends the
                        // page.
                        if (focus == 4) {
                            BaseInput.clearState();
                            return result;
                        }
                        if (focus == 0) {
                            // City type 0 opens the city menu and moves to state 22. Type 1 asks
                            // SupportPanel for the city's data and shows a tip instead. Any other
                            // type does nothing.
                            // (the "type" is the city's load state: 0 its record is here, 1 it is fetched first)
                            int type = CityData.getLoadState(cityId);
                            // the role page's own return, which the row's tap replaces by the role page (75)
                            // until the city's page goes back to this list (SupportPanel); a second tap
                            // while a fetched city is awaited finds it replaced already
                            if (PageMain.getTempStatus() != PageMain.getStatus()) {
                                listTempStatus = PageMain.getTempStatus();
                            }
                            if (type == 0) {
                                cooldown = 22;
                                SupportPanel.selectCity(cityId);
                                SupportPanel.initCityMenu();
                                // The current page status is recorded as the temporary status
                                // before status 10 is set.
                                PageMain.setTempStatus(PageMain.getStatus());
                                PageMain.setStatus(10);
                                SupportPanel.openCityMenu(4);
                            } else if (type == 1) {
                                PageMain.setTempStatus(PageMain.getStatus());
                                SupportPanel.menuMode = 2;
                                // the reply acts by pendingAction (menuMode, its name here, is read by nothing): 2
                                // opens city menu 4 of CityPageFlow.cityId in state 22, as type 0 does at once
                                SupportPanel.pendingAction = 2;
                                SupportPanel.requestCityInfo(0, cityId, null);
                                DrawHelper.showTip(app.ui.CityBattleScreen.localize(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", null));
                            }
                        } else if (focus == 1) {
                            // Previous page stops at page 0; setPage is called even when the page
                            // did not change.
                            if (pageIndex3 + 1 > 1) {
                                pageIndex3 = pageIndex3 - 1;
                            }
                            setPage(pageIndex3);
                        } else if (focus == 2) {
                            // Opens the "compage" number input; its text is picked up by the
                            // page-number check above on later frames.
                            String title = app.ui.CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                            StringBuilder builder = new StringBuilder();
                            BaseInput.showText("compage", title, RankText.Formatter.formatNumber(pageIndex3, 1, builder, ""), 0, 1, 5, 1, false);
                        } else if (focus == 3) {
                            // Next page stops at pageCount2 - 1.
                            if (pageIndex3 < pageCount2 - 1) {
                                pageIndex3 = pageIndex3 + 1;
                            }
                            setPage(pageIndex3);
                        }
                    }
                }
                // Any frame that handled input keeps the page running.
                result = -1;
            }
            return result;
        }
        // State 7 is a dismiss-only dialog: checkState 0 is chosen by a press on cityLevels or key
        // 262144, and the tag is drawn each polled frame.
        if (state == 7) {
            if (GameDialogUi.checkNewsReturn() != 0) {
                int touch = DrawHelper.inputState();
                boolean confirmed;
                if (touch == 0) {
                    if (BaseInput.isPointerAction(1, cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3])) {
                        checkState = 0;
                        DrawHelper.markPressed(cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3]);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        checkState = 0;
                        DrawHelper.markKeyPressed();
                    }
                    confirmed = BaseInput.isSingleKeyPressed(65536);
                    ButtonUi.CacheManager.drawTag(cityTag, 3);
                } else {
                    confirmed = false;
                }
                // The dialog closes (result 0) only when it is confirmed by key 65536 or
                // inputState 2 while checkState is 0; every other frame returns -1.
                if (!confirmed && touch != 2 || checkState != 0) {
                    result = -1;
                }
            }
            return result;
        }
        if (state == 29) {
            int status;
            if (GameDialogUi.checkNewsReturn() != 0) {
                // While the level info text is still empty, the request is repeated on every frame
                // that passes the news check.
                if (levelInfoText.equals("")) {
                    SupportPanel.requestLevelInfo(cityId, cityName, (byte) 0);
                }
                int touch = DrawHelper.inputState();
                int confirmed;
                if (touch == 0) {
                    if (BaseInput.isPointerAction(1, cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3])) {
                        checkState = 0;
                        DrawHelper.markPressed(cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3]);
                        confirmed = 0;
                    } else if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                        checkState = 1;
                        DrawHelper.markPressed(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
                        confirmed = 0;
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        checkState = 0;
                        DrawHelper.markKeyPressed();
                        confirmed = 0;
                    } else {
                        // Keys 1 and 2 both toggle checkState between 0 and 1, since the dialog
                        // has only two choices.
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (checkState == 1) {
                                checkState = 0;
                            } else if (checkState == 0) {
                                checkState = 1;
                            }
                        }
                        if (BaseInput.isSingleKeyPressed(2)) {
                            if (checkState == 1) {
                                checkState = 0;
                            } else if (checkState == 0) {
                                checkState = 1;
                            }
                        }
                        if (BaseInput.isSingleKeyPressed(65536)) {
                            confirmed = 1;
                        } else {
                            confirmed = 0;
                        }
                    }
                } else {
                    confirmed = 0;
                }
                if (confirmed != 0 || touch == 2) {
                    // Cancel closes the dialog (status 0) unless SupportPanel.actionPending is
                    // set. In that case the flag and layoutIndex are reset and the dialog stays
                    // open for this frame.
                    if (checkState == 0) {
                        if (!SupportPanel.actionPending) {
                            status = 0;
                        } else {
                            SupportPanel.layoutIndex = 0;
                            SupportPanel.actionPending = false;
                            status = -1;
                        }
                    } else {
                        // Confirm moves to state 31, which waits on SupportPanel.updateInput, and
                        // sends the level-up request keyed by levelRequestKey.
                        if (checkState == 1) {
                            cooldown = 31;
                            SupportPanel.sendLevelUp(levelRequestKey);
                        }
                        status = -1;
                    }
                } else {
                    status = -1;
                }
            } else {
                status = 0;
            }
            // Status 0 returns 0 to close the page; any other status falls through to the final
            // return of -1.
            if (status == 0) {
                byte command = SupportPanel.commandType;
                return 0;
            }
        } else if (state == 30) {
            if (GameDialogUi.checkNewsReturn() != 0) {
                int touch = DrawHelper.inputState();
                int confirmed;
                if (touch == 0) {
                    if (BaseInput.isPointerAction(1, expelRect2[0], expelRect2[1], expelRect2[2], expelRect2[3])) {
                        expelSelected = 1;
                        DrawHelper.markPressed(expelRect2[0], expelRect2[1], expelRect2[2], expelRect2[3]);
                    } else if (BaseInput.isPointerAction(1, expelRectB[0], expelRectB[1], expelRectB[2], expelRectB[3])) {
                        expelSelected = 2;
                        DrawHelper.markPressed(expelRectB[0], expelRectB[1], expelRectB[2], expelRectB[3]);
                    } else if (BaseInput.isPointerAction(1, bottomTabBounds[0], bottomTabBounds[1], bottomTabBounds[2], bottomTabBounds[3])) {
                        expelSelected = 3;
                        DrawHelper.markPressed(bottomTabBounds[0], bottomTabBounds[1], bottomTabBounds[2], bottomTabBounds[3]);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        expelSelected = 1;
                        DrawHelper.markKeyPressed();
                    }
                    // Key navigation works only while focus is off the list: key 1 cycles 1 → 3 →
                    // 2 → 0 and key 2 cycles 2 → 3 → 1 → 0, with 0 handing focus to the list.
                    if (expelSelected != 0) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (expelSelected == 1) {
                                expelSelected = 3;
                            } else if (expelSelected == 3) {
                                expelSelected = 2;
                            } else if (expelSelected == 2) {
                                expelSelected = 0;
                            }
                            confirmed = 0;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            confirmed = 1;
                        } else {
                            if (BaseInput.isSingleKeyPressed(2)) {
                                if (expelSelected == 3) {
                                    expelSelected = 1;
                                } else if (expelSelected == 1) {
                                    expelSelected = 0;
                                } else if (expelSelected == 2) {
                                    expelSelected = 3;
                                }
                            }
                            confirmed = 0;
                        }
                        BaseInput.clearKeyEvent();
                    } else {
                        confirmed = 0;
                    }
                    // The selected row is read after updateList, so currentIndex reflects this
                    // frame's cursor movement.
                    selectedIndex2 = app.ui.CityBattleScreen.handleListInput("expellist", 3);
                    currentIndex = app.ui.CityBattleScreen.getDataIndex("expellist");
                    if (GameData.GameUtil.rowCount("expellist") != 0) {
                        if (selectedIndex2 >= 10000) {
                            selectedIndex2 = selectedIndex2 - 10000;
                            expelSelected = 0;
                            confirmed = 1;
                        } else if (selectedIndex2 == GameData.GameUtil.rowCount("expellist")) {
                            if ((selectedIndex2 = GameData.GameUtil.rowCount("expellist") - 1) == GameData.GameUtil.rowCount("expellist") - 1) {
                                expelSelected = 2;
                            }
                        } else {
                            // A -1 result resets the decoded index to row 0.
                            if (selectedIndex2 == -1) {
                                selectedIndex2 = 0;
                            } else if (selectedIndex2 <= -100) {
                                selectedIndex2 = -selectedIndex2 - 100;
                                expelSelected = 0;
                            }
                        }
                    }
                } else {
                    confirmed = 0;
                }
                if (confirmed != 0 || touch == 2) {
                    // Back clears input; for command type 99 it resets SupportPanel.kindIndex,
                    // otherwise it returns to state 20.
                    if (expelSelected == 1) {
                        BaseInput.clearState();
                        if (SupportPanel.commandType == 99) {
                            int previous = SupportPanel.kindIndex;
                            SupportPanel.kindIndex = 0;
                        } else {
                            cooldown = 20;
                        }
                    } else if (expelSelected == 0) {
                        // Confirming a row opens a two-button popup in state 53.
                        cooldown = 53;
                        int scale = 960 / screenHeight;
                        DrawHelper.scaledHeight(7);
                        DrawHelper.scaledWidth(7);
                        short[] a1;
                        String[] a2;
                        String[] labels;
                        // If the selected row's description equals the owner name (or statusText
                        // for command type 99), the popup pairs button 9 with button 2; otherwise
                        // it pairs button 7 with button 2.
                        if ((SupportPanel.commandType == 99 ? SupportPanel.statusText : CityData.getOwnerName(cityId)).equals(SupportPanel.cityDescriptions[currentIndex])) {
                            a1 = new short[] {buttonFrames[9][0], buttonFrames[2][0]};
                            a2 = new String[] {"", ""};
                            labels = new String[] {buttonLabels[9], buttonLabels[2]};
                        } else {
                            a1 = new short[] {buttonFrames[7][0], buttonFrames[2][0]};
                            a2 = new String[] {"", ""};
                            labels = new String[] {buttonLabels[7], buttonLabels[2]};
                        }
                        GameDialogUi.showStatePop(a1, labels, a2);
                    } else if (expelSelected == 2) {
                        SupportPanel.cityStep = 2;
                        // The list is cleared before the request so that the expelLoadedCount
                        // check below can rebuild it when new names arrive.
                        if (!expelRequestPending) {
                            SupportPanel.cityName = null;
                            // Button 2 requests the level below and goes no lower than level 1.
                            if (SupportPanel.cityHeight > 1) {
                                app.ui.CityBattleScreen.removeEntry("expellist");
                                expelRequestPending = true;
                                SupportPanel.sendCityFiefListRequest(cityId, cityName, SupportPanel.cityHeight - 1);
                            }
                        }
                    } else if (expelSelected == 3) {
                        SupportPanel.cityStep = 2;
                        if (!expelRequestPending) {
                            SupportPanel.cityName = null;
                            // Button 3 requests the level above and goes no higher than
                            // SupportPanel.cityTimer.
                            if (SupportPanel.cityHeight < SupportPanel.cityTimer) {
                                app.ui.CityBattleScreen.removeEntry("expellist");
                                expelRequestPending = true;
                                SupportPanel.sendCityFiefListRequest(cityId, cityName, SupportPanel.cityHeight + 1);
                            }
                        }
                    }
                }
                // The list is built once per load: when no rows have been loaded and
                // SupportPanel.cityNames3 has arrived, both counts take its length.
                if (expelLoadedCount == 0) {
                    String[] names = SupportPanel.cityNames3;
                    if (names != null) {
                        expelLoadedCount = expelCount = names.length;
                        initExpelList();
                    }
                }
                result = -1;
            }
            return result;
        } else if (state == 31) {
            // State 31 waits for SupportPanel.updateInput to return 0, then goes back to the level
            // dialog in state 29.
            if (SupportPanel.updateInput() == 0) {
                cooldown = 29;
            }
        } else if (state == 34) {
            // A non-zero notice result is passed straight to the caller. Once it is 0, a tip is
            // shown and page 1 of the expel list is requested.
            int waiting = DrawHelper.updateNotice();
            if (waiting != 0) {
                return waiting;
            }
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
            SupportPanel.sendCityFiefListRequest(cityId, cityName, 1);
        } else if (state == 32) {
            // A 1 from the apply page is reported as -1; other values pass through unchanged.
            int status = BuildPage.updateApplyPage();
            return status == 1 ? -1 : status;
        } else if (state == 40) {
            // While the shortage popup is open, only BuildPage.buildDataTable is polled, until it
            // is closed by either button.
            if (infoPending) {
                if (BuildPage.buildDataTable() == 0) {
                    infoPending = false;
                }
                // its cancel (the right button or the back key) answers 1 and closes it as well
                if (DrawHelper.dlgResult > 0) {
                    infoPending = false;
                }
            } else if (GameDialogUi.checkNewsReturn() == 0) {
                if (SupportPanel.commandType == 98) {
                    int previous = SupportPanel.kindIndex;
                    SupportPanel.kindIndex = 0;
                } else {
                    cooldown = 20;
                }
            } else {
                // The page draws the upgrade button (and the next level's cost) whenever no upgrade
                // runs, as drawn by talentTimeLeft: a trait that has a level may be raised again.
                if (CityData.talentTimeLeft(cityId) <= 0) {
                    hasItems = false;
                } else {
                    hasItems = true;
                }
                int touch = DrawHelper.inputState();
                int confirmed;
                if (touch == 0) {
                    if (BaseInput.isPointerAction(1, rectB[0], rectB[1], rectB[2], rectB[3])) {
                        selectedIndex = 1;
                        DrawHelper.markPressed(rectB[0], rectB[1], rectB[2], rectB[3]);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        selectedIndex = 1;
                        DrawHelper.markKeyPressed();
                    }
                    // Choosing the upgrade and key navigation are allowed only while the city has
                    // no trait level; otherwise only back can be selected.
                    if (!hasItems) {
                        if (BaseInput.isPointerAction(1, cityRowsAlt[0], cityRowsAlt[1], cityRowsAlt[2], cityRowsAlt[3])) {
                            selectedIndex = 0;
                            DrawHelper.markKeyPressed();
                        }
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (selectedIndex == 1) {
                                selectedIndex = 0;
                            } else if (selectedIndex == 0) {
                                selectedIndex = 1;
                            }
                            confirmed = 0;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            confirmed = 1;
                        } else {
                            if (BaseInput.isSingleKeyPressed(2)) {
                                if (selectedIndex == 0) {
                                    selectedIndex = 1;
                                } else if (selectedIndex == 1) {
                                    selectedIndex = 0;
                                }
                                BaseInput.clearKeyEvent();
                            }
                            confirmed = 0;
                        }
                    } else {
                        confirmed = 0;
                    }
                } else {
                    confirmed = 0;
                }
                if (confirmed != 0 || touch == 2) {
                    if (selectedIndex == 1) {
                        BaseInput.clearState();
                        if (SupportPanel.commandType == 98) {
                            int previous = SupportPanel.kindIndex;
                            SupportPanel.kindIndex = 0;
                        } else {
                            cooldown = 20;
                        }
                    } else if (selectedIndex == 0) {
                        BaseInput.clearState();
                        // For command type 98 the target city is taken from SupportPanel.startTime
                        // and titleText instead of the city picked in the list.
                        long cid = cityId;
                        String cns = cityName;
                        if (SupportPanel.commandType == 98) {
                            cid = SupportPanel.startTime;
                            cns = SupportPanel.titleText;
                        }
                        int id = CityData.indexOf(cid);
                        // The upgrade cost comes from CityData.upgradeCosts at the city's index,
                        // or -1 if the city is unknown. With gold 500 and cost 800 the shortage
                        // popup opens and infoPending is set.
                        long levyPre = id >= 0 ? CityData.upgradeCosts[id] : -1;
                        if (RoleData.accumA < levyPre) {
                            infoPending = true;
                            BuildPage.showResourceShortage(0);
                        } else {
                            BaseIO.openDos("reqCityTraitLevelUp");
                            // the city is named when a name is known, otherwise sent by id
                            if (cns != null) {
                                BaseIO.writeByte("reqCityTraitLevelUp", (byte) 1);
                                BaseIO.writeUTF("reqCityTraitLevelUp", cns);
                            } else {
                                BaseIO.writeByte("reqCityTraitLevelUp", (byte) 0);
                                BaseIO.writeLong("reqCityTraitLevelUp", cid);
                            }
                            // Sends the built request with the code 4900; the page then stays in
                            // state 40.
                            RequestSender.send("reqCityTraitLevelUp", "reqCityTraitLevelUp", (short) 4900);
                            cooldown = 40;
                            sendCityTraitRequest();
                        }
                    }
                }
            }
        } else if (state == 50) {
            // The adjust dialog returns -100 on cancel and a non-negative rate when one is entered; other
            // negative values mean it is still waiting, so the page keeps polling.
            long levy = CountryPage.inputAdjustValue();
            // Command type 97 works on SupportPanel.startTime and titleText, and resets kindIndex
            // after either cancel or send.
            if (SupportPanel.commandType == 97) {
                if (levy == -100L) {
                    int previous = SupportPanel.kindIndex;
                    SupportPanel.kindIndex = 0;
                } else if (levy >= 0L) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1858, "di_\u63d0\u793a\u7a0e\u7387\u8c03\u6574", null));
                    SupportPanel.sendResetTaxRequest(SupportPanel.startTime, SupportPanel.titleText, (int) levy);
                    int previous = SupportPanel.kindIndex;
                    SupportPanel.kindIndex = 0;
                }
            } else if (levy == -100L) {
                cooldown = 20;
            } else if (levy >= 0L) {
                long id = cityId;
                // The rate is narrowed to int before sending.
                SupportPanel.sendResetTaxRequest(id, CityData.getName(id), (int) levy);
                if (returnAfterTax) {
                    cooldown = 20;
                }
            }
        } else if (state == 60) {
            if (GameDialogUi.checkNewsReturn() == 0 && SupportPanel.commandType == 96) {
                int previous = SupportPanel.kindIndex;
                SupportPanel.kindIndex = 0;
            }
            // The garrison list is built once, when BuildPage has cached data; its size comes from
            // BuildPage.expelIds.
            if (cityRectCount == 0 && BuildPage.expelIds != null) {
                cityRectCount = BuildPage.expelIds.length;
                initGarrisonList();
            }
            garrisonListCount = app.ui.CityBattleScreen.getDataIndex("garrisonlist");
            int touch = DrawHelper.inputState();
            int confirmed;
            if (touch == 0) {
                // The expedition control (a press or key 131072) sets focus 2 and returns at once,
                // skipping the list update for this frame.
                if (BaseInput.isPointerAction(1, garrisonRect4[0], garrisonRect4[1], garrisonRect4[2], garrisonRect4[3])) {
                    garrisonIndex = 2;
                    DrawHelper.markPressed(garrisonRect4[0], garrisonRect4[1], garrisonRect4[2], garrisonRect4[3]);
                    return -1;
                }
                if (BaseInput.isSingleKeyPressed(131072)) {
                    garrisonIndex = 2;
                    DrawHelper.markKeyPressed();
                    return -1;
                }
                if (BaseInput.isPointerAction(1, contentRect[0], contentRect[1], contentRect[2], contentRect[3])) {
                    garrisonIndex = 3;
                    DrawHelper.markPressed(contentRect[0], contentRect[1], contentRect[2], contentRect[3]);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    garrisonIndex = 3;
                    DrawHelper.markKeyPressed();
                } else if (BaseInput.isPointerAction(1, bottomFrame[0], bottomFrame[1], bottomFrame[2], bottomFrame[3])) {
                    garrisonIndex = 0;
                    DrawHelper.markPressed(bottomFrame[0], bottomFrame[1], bottomFrame[2], bottomFrame[3]);
                }
                // Key navigation works only while focus is off the list row. Key 1 cycles 0 → 3 →
                // 2 → 1 and key 2 cycles 3 → 0 → 1, with 1 handing focus back to the list.
                if (garrisonIndex != 1) {
                    if (BaseInput.isSingleKeyPressed(1)) {
                        if (garrisonIndex == 1) {
                            garrisonIndex = 0;
                        } else if (garrisonIndex == 2) {
                            garrisonIndex = 1;
                        } else if (garrisonIndex == 3) {
                            garrisonIndex = 2;
                        } else if (garrisonIndex == 0) {
                            garrisonIndex = 3;
                        }
                        confirmed = 0;
                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                        confirmed = 1;
                    } else {
                        if (BaseInput.isSingleKeyPressed(2)) {
                            if (garrisonIndex == 0) {
                                garrisonIndex = 1;
                            } else if (garrisonIndex == 1) {
                                garrisonIndex = 2;
                            } else if (garrisonIndex == 2) {
                                garrisonIndex = 3;
                            } else if (garrisonIndex == 3) {
                                garrisonIndex = 0;
                            }
                        }
                        confirmed = 0;
                    }
                    BaseInput.clearKeyEvent();
                } else {
                    confirmed = 0;
                }
                // selectedIndex3 is read before updateList, so it holds the row from before this
                // frame's list movement.
                selectedIndex3 = app.ui.CityBattleScreen.getDataIndex("garrisonlist");
                selectedIndex2 = app.ui.CityBattleScreen.handleListInput("garrisonlist", 3);
                if (GameData.GameUtil.rowCount("garrisonlist") != 0) {
                    if (selectedIndex2 >= 10000) {
                        selectedIndex2 = selectedIndex2 - 10000;
                        garrisonIndex = 1;
                        confirmed = 1;
                    } else if (selectedIndex2 == GameData.GameUtil.rowCount("garrisonlist")) {
                        if ((selectedIndex2 = GameData.GameUtil.rowCount("garrisonlist") - 1) == GameData.GameUtil.rowCount("garrisonlist") - 1) {
                            garrisonIndex = 2;
                        }
                    } else {
                        // A -1 result sets the decoded index to 1 and moves focus to the residence
                        // choice.
                        if (selectedIndex2 == -1) {
                            selectedIndex2 = 1;
                            garrisonIndex = 0;
                        } else if (selectedIndex2 <= -100) {
                            selectedIndex2 = -selectedIndex2 - 100;
                            garrisonIndex = 1;
                        }
                    }
                }
            } else {
                confirmed = 0;
            }
            if (confirmed != 0 || touch == 2) {
                // Leaving acts only for command type 96, where it resets SupportPanel.kindIndex.
                if (garrisonIndex == 3) {
                    if (SupportPanel.commandType == 96) {
                        int previous = SupportPanel.kindIndex;
                        SupportPanel.kindIndex = 0;
                    }
                } else if (garrisonIndex == 2) {
                    // Starts an expedition in mode 5 for the current city and hands the frames to
                    // state 2.
                    cooldown = 2;
                    AttackPanel.setupExped(null, 5, cityId, cityName);
                } else if (garrisonIndex == 1) {
                    // The popup in state 23 opens for any member row: Send when the name is the
                    // player's own, Expel (the server checks the right to it) otherwise.
                    if (BuildPage.labels[selectedIndex3] != null) {
                        cooldown = 23;
                        int scale = 960 / screenHeight;
                        DrawHelper.scaledHeight(7);
                        DrawHelper.scaledWidth(7);
                        String[] a2;
                        String[] texts;
                        short[] a1;
                        if (!RoleData.name.equals(BuildPage.prisonerTitles[selectedIndex3])) {
                            a2 = new String[] {buttonLabels[7], buttonLabels[2]};
                            texts = new String[] {"", ""};
                            a1 = new short[] {buttonFrames[7][0], buttonFrames[2][0]};
                        } else {
                            a2 = new String[] {buttonLabels[8], buttonLabels[2]};
                            texts = new String[] {"", ""};
                            a1 = new short[] {buttonFrames[8][0], buttonFrames[2][0]};
                        }
                        GameDialogUi.showStatePop(a1, a2, texts);
                    }
                } else if (garrisonIndex == 0) {
                    // Builds the residence icon grid shown in state 70, resetting the list each
                    // time it opens.
                    cooldown = 70;
                    firstRow = DrawHelper.scaledWidth(48);
                    app.ui.CityBattleScreen.removeEntry(residenceKey, true);
                    app.ui.CityBattleScreen.removeEntry(residenceKey);
                    // the grid's command group is registered anew, so the icons below take their places
                    app.ui.CityBattleScreen.addCommand(residenceKey);
                    int length = residenceIcons.length;
                    int recw = DrawHelper.scaledWidth(48);
                    int rech = DrawHelper.scaledHeight(48);
                    short[] panel = GameDialogUi.panelRect;
                    // Horizontal and vertical gaps come from LayoutMath.gap, using the 48-unit
                    // scaled icon size and the panel dimensions panel[2] and panel[5].
                    int gapX = DrawMath.spacing(recw, 2, panel[2], 3);
                    int gapY = DrawMath.spacing(rech, 4, panel[5], 5);
                    int q = panel[0] + gapX;
                    int r = panel[4] + gapY;
                    // two items per row
                    for (int i2 = 0; i2 < length; i2++) {
                        String para1 = android.support.v13.app.a_2.e("helpCmd1", i2);
                        // Icons 7 and 6 get a fixed label string; every other icon has no label.
                        if (i2 == 7) {
                            ButtonUi.CacheManager.createButton(para1, 48, residenceIcons[i2], residenceIcons[i2], "\u4e1e\u76f8", firstRow);
                        } else if (i2 == 6) {
                            ButtonUi.CacheManager.createButton(para1, 48, residenceIcons[i2], residenceIcons[i2], "\u5927\u90fd\u7763", firstRow);
                        } else {
                            ButtonUi.CacheManager.createButton(para1, 48, residenceIcons[i2], residenceIcons[i2], null, firstRow);
                        }
                        app.ui.CityBattleScreen.addEntryWithValues(residenceKey, para1, q, r);
                        // After an odd index the row ends: x returns to the panel's left edge plus
                        // gapX and y moves down by rech + gapY. After an even index, x moves right
                        // by recw + gapX.
                        if (i2 % 2 == 1) {
                            q = GameDialogUi.panelRect[0] + gapX;
                            r = rech + gapY + r;
                        } else {
                            q = gapX + recw + q;
                        }
                    }
                    ButtonUi.CacheManager.setVisible("taxlistreturn", true);
                    // The return button is created only when the group has no children, so
                    // reopening the panel reuses it.
                    if (ButtonUi.CacheManager.count("taxlistreturn") == 0) {
                        ButtonUi.CacheManager.createImage("taxlistreturn0", 17, 2547, 2547);
                        short[] panelNow = GameDialogUi.panelRect;
                        ButtonUi.CacheManager.addChild("taxlistreturn", "taxlistreturn0", panelNow[0] + panelNow[2] - DrawHelper.scaledWidth(40), GameDialogUi.bottomY);
                    }
                }
            }
        } else if (state == 61) {
            // The announcement editor returns 0 on cancel and 1 when editing is finished.
            int i = SupportPanel.updateAnnounceState();
            if (i == 0) {
                if (SupportPanel.commandType == 95) {
                    int previous = SupportPanel.kindIndex;
                    SupportPanel.kindIndex = 0;
                } else {
                    cooldown = 20;
                }
            } else if (i == 1) {
                // The notice is sent only if the edited text differs from the one stored for
                // SupportPanel.startTime, so an unchanged text sends nothing.
                if (!SupportPanel.announceText.equals(CityData.getNotice(SupportPanel.startTime))) {
                    SupportPanel.sendModifyNotice(SupportPanel.startTime, null, SupportPanel.announceText);
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1788, "di_\u6807\u9898\u4fee\u6539\u516c\u544a", null));
                }
                if (SupportPanel.commandType == 95) {
                    int previous = SupportPanel.kindIndex;
                    SupportPanel.kindIndex = 0;
                } else {
                    cooldown = 20;
                }
            }
        } else if (state == 23) {
            handleSuffixCommand();
        } else if (state == 70) {
            handleResidenceResult();
        } else if (state == 80) {
            handleRenameInput();
        } else if (state == 53) {
            // the row's popup (state 30's showStatePop): its return (or the back key) closes it onto
            // the list, its expel asks the server to expel the row's fief (4896, readCityReply tells)
            String pop = GameDialogUi.pollStatePop();
            if (pop.endsWith("2")) {
                if (android.support.v13.app.a_2.f(pop, 1, 0).equals(buttonLabels[7])) {
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(889, "di_\u8054\u7f51\u9a71\u9010\u5c01\u5730", null));
                    SupportPanel.sendFiefExpelRequest(SupportPanel.startTime, null, new long[] {SupportPanel.cityIds4[currentIndex]});
                }
                cooldown = 30;
            }
            handleCommand();
        } else if (state == 21) {
            // Passes the city to SupportPanel and switches the main page to status 10.
            SupportPanel.selectCity(cityId);
            PageMain.setStatus(10);
        } else if (state == 24) {
            // BuildPage returns 0 to close the page and 1 to start an expedition in mode 5 for
            // this city.
            int i = BuildPage.handleListInput();
            if (i == 0) {
                return 0;
            }
            if (i == 1) {
                cooldown = 2;
                AttackPanel.setupExped(null, 5, cityId, cityName);
            }
        } else if (state == 2) {
            int i = AttackPanel.updateExpedition();
            // Both 0 and -100 from the expedition end the page.
            if (i == 0 || i == -100) {
                return 0;
            }
        } else if (state == 63) {
            int i = BuildPage.handleListInput();
            // a general who already stands in the fief chosen is refused there, before the march page, with
            // the words the send's answer gives for it (AttackPanel.showErrorTip -15); the list stays
            if (i == 1 && !app.house.AwardPanel.notContainedIn(BuildPage.itemIds[BuildPage.listIndex], BuildPage.expelIds[selectedIndex3])) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(672, "di_\u63d0\u793a\u81ea\u5df1\u5730\u70b9", null), 1);
                i = -1;
            }
            // A 1 result starts a mode-8 expedition that sends the selected garrison member toward
            // the city whose id is BuildPage.itemIds[itemIndex].
            if (i == 1) {
                cooldown = 64;
                long[] test = {BuildPage.expelIds[selectedIndex3]};
                // The city id is narrowed to int to look up its index, and that index then selects
                // the name from ListUi.GameUtil.cityNames.
                AttackPanel.pageIndex2 = app.ui.CityBattleScreen.indexOfSlot((int) BuildPage.itemIds[BuildPage.listIndex]);
                long target = BuildPage.itemIds[BuildPage.listIndex];
                int nameIndex = AttackPanel.pageIndex2;
                AttackPanel.setupExped(test, 8, target, app.ui.CityBattleScreen.itemNames[nameIndex]);
            } else {
                // Any other non-zero result is passed through, and 0 returns to the garrison list
                // in state 60.
                if (i != 0) {
                    return i;
                }
                cooldown = 60;
            }
        } else if (state == 22) {
            SupportPanel.updateCityMenu();
        } else if (state == 64) {
            int i = AttackPanel.updateExpedition();
            // -100 becomes 0; every other value, including -1, is returned as is.
            if (i == -100) {
                return 0;
            }
            return i;
        }
        // States that do not return on their own, and any state not listed, keep the page running.
        return -1;
    }

	public static int[] portraitRect;

	public static byte treasureTab;

	public static int pageIndex;

	public static short[] armyTabRect;

	public static boolean isInfoPanel;

	public static byte popupKind;

	public static long[] altIdList;

	public static int lineStart;

	public static int viewMode;

	public static int viewIndex;

	public static boolean flagL2;

	public static int itemCount;

    /**
     * Row that is focused; enterCity opens the city at this row when more than one city exists.
     */
	public static int itemIndex;

	public static boolean infoMode;

    /**
     * Four values passed in order to isPointerAction and pressRect as the hit area of button 2.
     */
	public static int[] bodyRect;

	public static int dropType;

	public static int pageIndex2;

    /**
     * dropType, dropParamA, dropCount and dropParamB are passed unchanged to requestDiscard, and
     * dropType 0 also picks the primary page for the reset.
     */
	public static long dropParamA;

	public static int[] infoRect;

	public static int dropCount;

	public static long dropParamB;

	public static int resourceCount;

    /**
     * Focus on tab 4: 0 firstOptionRect, 1 secondOptionRect, 2 the list named by listPanelName, 3
     * armyTabRect and 4 lastOptionRect.
     */
	public static byte listFocus;

	public static boolean panelOpen;

    /**
     * 0 while the list widget has input focus and 1 while its button row has it; this selects the
     * input modes passed to runList and runButtons.
     */
	public static byte claimStep;

    /**
     * panelWidth and panelHeight size the sub-state 102 frame, and panelWidth also sets the width
     * of its clip.
     */
	public static int panelWidth;

	public static int[] panelBounds;

	public static int treasureListIndex;

	public static byte infoTypeFlag;

	public static int useItemType;

    /**
     * Only ever compared with zero, together with active, to decide depot handling.
     */
	public static int counter;

	public static short[] rewardHeadRect;

	public static short[] rewardRightRect;

    /**
     * Width of the two-line value box in tab 3; boxHeight below is its height and also drives the
     * spacing between the two lines.
     */
	public static int areaW;

    /**
     * Passed to updateList as true only when it is 1; the list selection frame is drawn only when
     * it is 0.
     */
    /**
     * Selects the side tab: drawCityList lights tabs 0, 1, 3 and 4, and treats 2 as the unit list
     * itself having focus, each only while activeMode is 0.
     */
    /**
     * The applyItemEffect branch: 0 through 4 act, and any other value does nothing.
     */
    /**
     * Focus zone in state 0: 0 is the list itself and 1 is the button row. It also picks the mode
     * passed to handleListInput (3 or 2) and to pollListButtons (3 or 2).
     */
	public static byte activeTab;

	public static int boxHeight;

	public static int areaH;

	public static short[] rewardFooterRect;

    /**
     * Read as a rectangle: indices 0 to 3 are x, y, width and height of the outer frame; index 1
     * also anchors the header text at y + 10 and the top of the upper strip.
     */
	public static short[] colorTable;

    /**
     * drawRoleList sets this each frame to whether cachedIds is null; on an empty list it picks
     * the request-pending message over the empty-list one.
     */
	public static boolean hasNotified;

    /**
     * Tab seen on the previous frame; a mismatch with the current tab index is how a tab switch is
     * detected.
     */
	public static byte tabIndex;

	public static int viewCount;

	public static int[] rowHeights;

    /**
     * Tap target for treasureFocus 0 on tab 3.
     */
	public static short[] headRect;

	public static int[] rightButtonRect;

	public static short[] treasureRightRect;

	public static int unitSize;

	public static int counter2;

	public static String[] itemNames;

	public static short[][] itemIcons;

	/**
	 * Selects the data source: when true, the "treasure" panel uses
	 * ActionHost.BagConfig.treasureItemIds; when false, the "treasureList" path uses treasureIds.
	 */
	public static boolean useTreasureData;

    /**
     * Set to true once a use or open request is sent from the info panel; nothing in this code
     * clears it.
     */
	public static boolean isDropping;

	public static boolean flagL1;

    /**
     * Key into ButtonUi.CacheManager for the scrolling text shown in the info panel.
     */
	public static String footerText;

	public static short[][] iconPairs;

	public static byte nameResult;

	/**
	 * Right-aligns infoRect on the dialog's bottom edge and builds one "resourcelist" row per
	 * resource id. The list rectangle uses panelRect[4] and panelRect[5] as its top and height,
	 * shifted down by the height of resource 2474.
	 */
	public static void initResourceList() {
		cursor = RoleData.tier;
		altIdList = SoldierData.BagConfig.resourceIds;
		int i = DrawHelper.buttonWidth(40);
		int j = DrawHelper.buttonHeight(40);
		infoRect = new int[] { GameDialogUi.panelRect[0], GameDialogUi.bottomY, i, j };
		// These assignments overwrite the initial array values, so the rectangle ends flush with
		// the panel's right edge at x = panelRect[0] + panelRect[2] - i.
		infoRect[0] = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - i;
		infoRect[1] = GameDialogUi.bottomY;
		infoRect[2] = i;
		infoRect[3] = j;
		pointRect = infoRect;

        // A null id list counts as zero resources, so no rows are added and no selection is set
        // further down.
        if (altIdList == null) {
			resourceCount = 0;
        } else {
        	resourceCount = altIdList.length;
        }
        DrawHelper.buttonHeight(8);

		int i11 = BaseRes.getResHeight(2474, 0);
		app.ui.CityBattleScreen.removeEntry("resourcelist");
		// Each row is three text lines tall, with a floor of 60; for example, a font height of 16
		// gives 48, which is raised to 60, while a height of 22 gives 66.
		rowHeight = BasePaint.getFontHeight()*3;
		if (rowHeight < 60) {
			rowHeight = 60;
		}
		app.ui.CityBattleScreen.addList("resourcelist", new short[]{
				(short) (GameDialogUi.panelRect[0] + 5),
				(short) (GameDialogUi.panelRect[4] + i11 + 10),
				(short) (GameDialogUi.panelRect[2] - 30),
				(short) (GameDialogUi.panelRect[5] - i11 - 15) });
		if (altIdList != null) {
			for (int k = 0; k < resourceCount; k++) {
				GameData.GameUtil.addRow("resourcelist", rowHeight);
			}
			GameData.GameUtil.setSelected("resourcelist", 0);
		}
		pageIndex2 = 1;
		selectedIndex2 = 0;
	}

	/**
	 * Only the low byte of the argument selects the menu. Kinds 0 to 3 each choose a set of button
	 * names with matching image ids, and the last button of every set is "statereturn".
	 */
	public static void showStatePopup(int i2) {
		int i = (byte) i2;
		String[] itemTexts = null;
		short[] itemIDs = null;
		short[] itemApps = null;
		if (i == 0) {
			itemTexts = new String[] { "stateopen", "statereturn" };
			itemIDs = new short[] { 2957, 2938 };
			itemApps = new short[] { 2957, 2938 };
		} else if (i == 1) {
			itemTexts = new String[] { "statedelay", "statecancel", "statereturn" };
			itemIDs = new short[] { 2959, 2937, 2938 };
			itemApps = new short[] { 2959, 2937, 2938 };
		} else if (i == 2) {
			itemTexts = new String[] { "statedelay", "statereturn" };
			itemIDs = new short[] { 2959, 2938 };
			itemApps = new short[] { 2959, 2938 };
		} else if (i == 3) {
			itemTexts = new String[] { "drenation","statereturn" };
			itemIDs = new short[] { 3316, 2938 };
			itemApps = new short[] { 3316, 2938 };
		}

		int rowCount = itemTexts.length;
		// Height grows with the button count; for kind 1 (three buttons), if buttonHeight(7) is
		// 30, the panel is 3 * 40 = 120 high.
		int height = rowCount * (DrawHelper.buttonHeight(7) + 10);
		int l = unitSize * 2 + 50;
		app.ui.CityBattleScreen.removeEntry("statepop", true);

        // Releasing the cached buttons first means each popup gets fresh buttons, sized to the
        // current width l, rather than reusing older ones.
        for (int uce = 0; uce < itemTexts.length; uce++) {
        	ButtonUi.CacheManager.releaseButton(itemTexts[uce]);
        }

        //创建按钮缓冲
        for (int i1 = 0; i1 < itemTexts.length; i1++) {
			ButtonUi.CacheManager.createButton(itemTexts[i1], 7, itemIDs[i1], itemApps[i1], "", l);
		}

		// Centres the popup; for example, with a screen width of 800 and unitSize 40, l is 130 and
		// the left edge is (800 - 130) / 2 = 335.
		int k = (screenWidth - l) / 2;
		int k1 = (screenHeight - height) / 2;
		// Buttons are added to the panel only when setPanelBounds returns 0.
		if (app.ui.CityBattleScreen.addMenuCommand("statepop", k, k1, l, height) == 0) {
            for (int i1 = 0; i1 < itemTexts.length; i1++) {
            	app.ui.CityBattleScreen.addEntry("statepop", itemTexts[i1]);
            }
        }
	}

	/**
	 * Lays out the reward view inside contentRect. It places a header button, a right-hand button,
	 * a tab button above the dialog and a footer button below cancelFrame, then builds one list
	 * row per active plus owned unit.
	 */
	public static void layoutRewardList() {
		int resHeight = BaseRes.getResHeight(2005, 0);
		int gap = DrawHelper.buttonHeight(8);
		areaW = contentRect[2];
		boxHeight = resHeight * 2 + 12;

		areaH = ResLayout.subtractThree(contentRect[3], rowPadding, gap, boxHeight);
		// Despite its name, this is the right edge of the content area, and the header and
		// right-hand buttons are right-aligned against it.
		int startY = contentRect[0] + contentRect[2];
		int b2W = unitSize * 2 + 40;
		int treasureW = unitSize * 2 + 60;

		int bottom = rowPadding;
		int startY2 = contentRect[1] + bottom;
		rewardHeadRect = new short[] {
				(short) (startY - b2W - 5),
				(short) AppCore.TextMetrics.alignX(boxHeight, gap, 2, startY2),
				(short) b2W, (short) DrawHelper.buttonHeight(8) };
		rewardRightRect = new short[] { (short) (startY - treasureW),
				(short) (startY2 + boxHeight + 1), (short) treasureW,
				(short) DrawHelper.buttonHeight(8) };
		// armyTabRect sits 10 pixels below the top of the dialog frame (colorTable), in the same
		// column as the header button.
		armyTabRect = new short[] { rewardHeadRect[0], (short) (colorTable[1] + 10),
				(short) b2W, (short) DrawHelper.buttonHeight(8) };

		rewardFooterRect = new short[] {
				(short) (contentRect[0] - 3),
				(short) (cancelFrame[1] + cancelFrame[3] + 3), (short) b2W,
				(short) DrawHelper.buttonHeight(8) };
		// Tab 4's focus code knows these buttons and the list under these names.
		firstOptionRect = rewardHeadRect;
		secondOptionRect = rewardRightRect;
		lastOptionRect = rewardFooterRect;
		listPanelName = cityListName;
		app.ui.CityBattleScreen.removeEntry(cityListName);
		int columnW = contentRect[2] - 15;
		int totalH = areaH;
		int h9 = 0;
		// Row height is at least 60; for example, rowPadding 15 gives 45, which becomes 60, while
		// rowPadding 25 gives 75 + 4 = 79.
		if (rowPadding * 3 < 60) {
			h9 = 60;
		} else {
			h9 = rowPadding * 3 + 4;
		}
		// The list starts below the box and the right-hand button row: box height + 1, then one
		// button height (gap) + 1.
		app.ui.CityBattleScreen.addList(cityListName, new short[] {
				(short) contentRect[0],
				(short) (startY2 + boxHeight + 1 + gap + 1), (short) columnW,
				(short) totalH });
		int length = UnitTable.getActiveIds().length + UnitTable.getOwnedCount();
		for (int k5 = 0; k5 < length; k5++) {
			GameData.GameUtil.addRow(cityListName, h9);
		}
		activeTab = 2;
		// Clamps the previous page index to the new row count; for example, with 5 rows and
		// pageIndex 7, row 4 is selected. With 0 rows the index passed is -1.
		if (pageIndex > length - 1) {
			GameData.GameUtil.setSelected(cityListName, length - 1);
		} else {
			GameData.GameUtil.setSelected(cityListName, pageIndex);
		}
	}

	/**
	 * Computes the centred dialog frame and its inner rectangles, then fills the "info" list and
	 * its eight right-aligned buttons.
	 */
	public static void initInfoPanel() {
		int resHeight = BaseRes.getResHeight(1876, 0);
		short[] size = GameDialogUi.computeScreenRect();
		short dialogW = size[0];
		short dialogH = size[1];
		// Example: on an 800x480 screen with a 600x400 dialog, colorTable is {100, 40, 600, 400},
		// cancelFrame is {110, 75, 580, 330}, and with resHeight 20 contentRect is {115, 100, 570,
		// 300}.
		colorTable = new short[] { (short) ((screenWidth - dialogW) / 2), (short) ((screenHeight - dialogH) / 2),
				(short) dialogW, (short) dialogH };
		cancelFrame = new short[] { (short) (colorTable[0] + 10), (short) (colorTable[1] + 35),
				(short) (colorTable[2] - 20), (short) (colorTable[3] - 70) };
		contentRect = new short[] { (short) (cancelFrame[0] + 5), (short) (cancelFrame[1] + resHeight + 5),
				(short) (cancelFrame[2] - 10), (short) (cancelFrame[3] - resHeight - 10) };
		contentRect = new short[] { (short) (cancelFrame[0] + 5), (short) (cancelFrame[1] + resHeight + 5),
				(short) (cancelFrame[2] - 10), (short) (cancelFrame[3] - resHeight - 10) };
		cursor = RoleData.tier;
		// The return button closes the page: right-aligned on the row under the inner frame.
		footerRect = new short[] { (short) (cancelFrame[0] + cancelFrame[2] - (gap * 2 + 40)),
				(short) (cancelFrame[1] + cancelFrame[3] + 3), (short) (gap * 2 + 40),
				(short) DrawHelper.buttonHeight(8) };
		String[] btnNames = { "inforank", "infoCheckAchi", "infoCheckAchiName", "infocheck1", "infocheck2",
				"infocheck3", "infoaccess", "infomana" };
		short[][] btnIcons = { { 2891, 2891 }, { 2545, 2545 }, { 2545, 2545 }, { 2545, 2545 }, { 2545, 2545 },
				{ 2545, 2545 }, { 2545, 2545 }, { 2823, 2823 } };
		int rowH = DrawHelper.buttonHeight(8);
		int btnW = unitSize * 2 + 40;
		app.ui.CityBattleScreen.removeEntry("info");
		short[] listRect = new short[] { contentRect[0], contentRect[1], contentRect[2], contentRect[3] };
		if (app.ui.CityBattleScreen.addList("info", listRect) == 0) {
			// LayoutHelper.addRowStep returns the next row index, and the loop ends once that
			// value reaches 11.
			for (int row = 0; row < 11; row = LayoutHelper.sendTextAndOffset(rowH, 6, "info", row, 1)) {}
		}
		ButtonUi.CacheManager.clearButtons();
		for (int n = 0; n < 8; n++) {
			if (n == 0) {
				ButtonUi.CacheManager.createButton(btnNames[n], 8, btnIcons[n][0], btnIcons[n][1], "", btnW);
			} else {
				ButtonUi.CacheManager.createButton(btnNames[n], 8, btnIcons[n][0], btnIcons[n][1], "", btnW);
			}
		}
		// The buttons are placed only when preparePanel returns 0.
		if (app.ui.CityBattleScreen.addCommand("info") == 0) {
			for (int n = 0; n < 8; n++) {
				// buttons sit right-aligned next to rows 4 and below
				app.ui.CityBattleScreen.addEntryWithValues("info", btnNames[n],
						LayoutMath.alignEnd(contentRect[0], contentRect[2], -10, btnW),
						app.ui.CityBattleScreen.getSlotOffset("info", n + 4) + contentRect[1]);
			}
		}
		GameData.GameUtil.setSelected("info", 1);
	}

	/**
	 * Same frame layout as layoutRewardList, but it fills the "treasure" list with one 60-pixel
	 * row per treasure item id and stores its button rectangles in headRect, treasureRightRect and
	 * cityRect.
	 */
	public static void initTreasurePanel() {
		int resHeight = BaseRes.getResHeight(2005, 0);
		int gap = DrawHelper.buttonHeight(8);
		areaW = contentRect[2];
		boxHeight = resHeight * 2 + 12;

		areaH = ResLayout.subtractThree(contentRect[3], rowPadding, gap, boxHeight);
		int startY = contentRect[0] + contentRect[2];
		int b2W = unitSize * 2 + 40;
		int treasureW = unitSize * 2 + 60;

		int bottom = rowPadding;
		int startY2 = contentRect[1] + bottom;
		headRect = new short[] {
				(short) (startY - b2W - 5),
				(short) AppCore.TextMetrics.alignX(boxHeight, gap, 2, startY2),
				(short) b2W, (short) DrawHelper.buttonHeight(8) };
		treasureRightRect = new short[] { (short) (startY - treasureW),
				(short) (startY2 + boxHeight + 1), (short) treasureW,
				(short) DrawHelper.buttonHeight(8) };
		// The tab's focus code knows this button as rectC.
		rectC = treasureRightRect;
		cityRect = new short[] { (short) (contentRect[0] - 3),
				(short) (cancelFrame[1] + cancelFrame[3] + 3), (short) treasureW,
				(short) DrawHelper.buttonHeight(8) };
		armyTabRect = new short[] { headRect[0], (short) (colorTable[1] + 10),
				(short) b2W, (short) DrawHelper.buttonHeight(8) };

		// The selection is read before resetList so it can be restored after the rows are rebuilt.
		int savedIndex = app.ui.CityBattleScreen.getDataIndex("treasure");
		app.ui.CityBattleScreen.removeEntry("treasure");
		int totalH = areaH;
		app.ui.CityBattleScreen.addList("treasure", new short[] {
				(short) contentRect[0],
				(short) (startY2 + boxHeight + 1 + gap + 1),
				(short) (contentRect[2] - 10), (short) totalH });

		int h9 = 60; // 每项宝物高度

		int length = AwardPanel.confirmRect2.length;
		for (int k5 = 0; k5 < length; k5++) {
			GameData.GameUtil.addRow("treasure", h9);
		}
		treasureTab = 2;
		// The old selection is restored only in treasure-data mode, clamped to the last row; for
		// example, savedIndex 9 with 4 items selects row 3.
		if (useTreasureData) {
            if (savedIndex > length - 1) {
                GameData.GameUtil.setSelected("treasure", length - 1);
            } else {
                GameData.GameUtil.setSelected("treasure", savedIndex);
            }
        }
	}

	/**
	 * Sends request 4898 for the current city's traits and then lays out the two bottom buttons.
	 */
	public static void sendCityTraitRequest() {
		// With flag 43, the city id and name are taken from SupportPanel before the request is
		// built.
		if (infoTypeFlag == 43) {
			cityId = SupportPanel.startTime;
			cityName = SupportPanel.titleText;
			String statusText = SupportPanel.statusText;
		}
		long l = cityId;
		String descKv = CityData.getCityKey(l);
		int width = SupportPanel.screenWidth;
		String key = "reqCityTraitInfo";
		BaseIO.openDos(key);
		// The packet is a marker byte followed by either the city key string (marker 1), when
		// CityData has one for this id, or the raw long id (marker 0).
		if (descKv != null) {
			BaseIO.writeByte(key, (byte) 1);
			BaseIO.writeUTF(key, descKv);
		} else {
			BaseIO.writeByte(key, (byte) 0);
			BaseIO.writeLong(key, l);
		}
		byte[] data = BaseIO.dos2DataArray(key);
		BaseIO.closeDos(key);
		GameData.GameUtil.sendRequest((short) 4898, data);
		int i = DrawHelper.buttonWidth(40);
		int j = DrawHelper.buttonHeight(40);
		// portraitRect sits at the panel's left edge, and rightButtonRect is right-aligned, both
		// on the dialog's bottom line.
		portraitRect = new int[] { GameDialogUi.panelRect[0], GameDialogUi.bottomY, i, j };
        rightButtonRect = new int[] {
        		GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - i,
				GameDialogUi.bottomY, i, j };
		// updateScreen and drawCityScreen press and draw them (state 40) as the back button rectB
		// and the upgrade button cityRowsAlt / alternateRect.
		rectB = rightButtonRect;
		cityRowsAlt = alternateRect = portraitRect;
		isInfoPanel = false;
	}

	/**
	 * Keeps the drop parameters in static fields so they outlive this call, then shows a
	 * confirmation whose wording depends on type. Type 0 uses the count and the item name from
	 * paramA cast to int; any other type describes paramA through UnitTable. paramB is only
	 * stored.
	 */
	public static void showDropConfirm(int type, long paramA, int count, long paramB) {
		dropType = type;// 舍弃类型 0: 舍弃道具, 1: 舍弃装备
		dropParamA = paramA;// 道具或装备
		dropCount = count;// 舍弃数量
		dropParamB = paramB;
		String text;
		if (type == 0) {
			// 确认舍弃道具
			text = app.ui.CityBattleScreen.localize(1824, "re_\u63d0\u793a\u4e22\u5f03\u9053\u5177", new String[][] { { "\u6570\u91cf", android.support.v13.app.a_2.d(count, "") }, { "\u9053\u5177", app.ui.CityBattleScreen.getItemName((int) paramA) } });
		} else {
			// 确认舍弃装备
			text = app.ui.CityBattleScreen.localize(1825, "re_\u63d0\u793a\u4e22\u5f03\u88c5\u5907", new String[][] { { "\u88c5\u5907", UnitTable.getTypeDesc(paramA) } });
		}
		DrawHelper.showConfirm(text, 0);
	}

	/**
	 * Rebuilds the "treasureList" frame with six icon tabs, a refresh button at the bottom left
	 * and a return button placed by TextUtil2. The scroll position is kept across the rebuild.
	 */
	public static void initTreasureList() {
		String[] btnNames = { "up", "page", "down", "return", "refresh" };
		int resHeight = BaseRes.getResHeight(1876, 0);
		int listX = DrawHelper.panelX + 5;
		int listY = DrawHelper.panelY + resHeight + 5;
		int listW = DrawHelper.panelW - 15;
		int listH = DrawHelper.panelH - resHeight - 10;
		treasureRect = new short[] { (short) listX, (short) listY,
				(short) listW, (short) listH };
		app.ui.CityBattleScreen.localize(1395, "di_\u5168\u90e8", null);
		app.ui.CityBattleScreen.localize(1651, "di_\u5b9d\u7269", null);
		app.ui.CityBattleScreen.localize(1650, "di_\u52a0\u901f", null);
		app.ui.CityBattleScreen.localize(1649, "di_\u751f\u4ea7", null);
		app.ui.CityBattleScreen.localize(660, "di_\u5b9d\u7bb1", null);
		app.ui.CityBattleScreen.localize(1809, "di_\u6807\u9898\u4efb\u52a1", null);

		// The scroll index is saved before releaseList and resetList clear the list, and it is
		// restored at the end; -1 is treated as 0.
		int iFLIndex = GameData.GameUtil.getScrollIndex("treasureList");
		app.ui.CityBattleScreen.removeEntryByName("treasureList");
		app.ui.CityBattleScreen.removeEntry("treasureList");
		GameData.GameUtil.setFrameRect("treasureList", new short[] {
				(short) DrawHelper.panelX, (short) DrawHelper.panelY,
				(short) DrawHelper.panelW, (short) DrawHelper.panelH });
		// Needs at least six entries in iconPairs.
		for (int i = 0; i < 6; i++) {
			// 左上图标内容
			app.ui.CityBattleScreen.addPageEntry("treasureList", iconPairs[i], null);
		}

		ButtonUi.CacheManager.clearButtons();

		app.ui.CityBattleScreen.removeEntry("treasureList", false);
		String s9 = "\u5237\u65b0";
		int j5 = 4;
		int j6 = 8;
		ButtonUi.CacheManager.createButton(btnNames[j5], j6, 2574, 2574, s9, counter2);
		int k16 = 3;
		int k17 = 2547;
		String s10 = "";
		int i10 = counter2;
		int l16 = 8;
		ButtonUi.CacheManager.createButton(btnNames[k16], l16, k17, k17, s10, i10);
		int i17 = app.ui.CityBattleScreen.addCommand("treasureList");
		if (i17 == 0) {
			int btnX = listX;
			// The button row sits 5 pixels above the bottom of the panel.
			int btnY = DrawHelper.panelY + DrawHelper.panelH - 5 - buttonHeight;
			int btnW = DrawHelper.panelW - 10;

			int btnGap = DrawMath.spacing(counter2, 4, btnW, 3);

			app.ui.CityBattleScreen.addEntryWithValues("treasureList", btnNames[j5],
					btnX + 5, btnY);

			TextUtil2.placeNth(counter2, btnGap, 3, btnX,
					"treasureList", btnNames[k16], btnY);
		}

		// The list height is cut by 15 plus buttonHeight so the rows end above the button row.
		GameData
				.GameUtil.setListRect(
						"treasureList",
						new short[] {
								treasureRect[0],
								treasureRect[1],
								treasureRect[2],
								(short) (treasureRect[3] - 5 - 10 - buttonHeight) });
		listFocus = -1;
		// claimStep is reset only when no drop is in progress, so a running drop sequence keeps
		// its step.
		if (!isDropping) {
			claimStep = 0;
		}
		if (iFLIndex == -1) {
			iFLIndex = 0;
		}

		app.ui.CityBattleScreen.setAttrByName("treasureList", iFLIndex);
	}

	/**
	 * Lays out the text body and the bottom buttons of the item detail panel. The button row y2 is
	 * derived from contentTop and contentHeight; the text starts 10 pixels lower than that
	 * calculation's base.
	 */
	public static void openInfoPanel(String text, boolean flag) {
		infoMode = flag;
		flagL2 = false;
		int b2W = unitSize * 2 + 40;
		int treasureW = unitSize * 2 + 40;

		int contentY = DrawHelper.contentTop;
		int contentHeight = BaseRes.getResHeight(2933, 0);
		int m = contentHeight + contentY;
		int h6 = DrawHelper.contentHeight / 4;
		int k = ResLayout.dividedSumOffset(9, h6, 2, m);
		int scale = 3;
		int resH = 4;
		int scroll = LayoutHelper.scaledOffset(DrawHelper.contentHeight, scale, resH, k) - DrawHelper.buttonHeight(9);
		int w = 3;
		int y2 = ResLayout.resHeightOffset(2933, 0, scroll, w);

        m = DrawHelper.contentTop + 10;
		contentHeight = BaseRes.getResHeight(2933, 0);
		m = contentHeight + m;
		h6 = DrawHelper.contentHeight / 4;
		int textTop = ResLayout.dividedSumOffset(9, h6, 2, m);
		int buttonH = DrawHelper.buttonHeight(8);
		infoText = text;
		int btnY = y2 - 3;
		cityLevels = new int[] {
				DrawMath.offsetY(DrawHelper.panelX, DrawHelper.panelW, treasureW, -5),
				btnY,
				treasureW, buttonH };
		int panelX = DrawHelper.panelX;
		// Because b2W equals treasureW, this reduces to panelX + (panelW - treasureW) / 2, which
		// centres the button; for example, panelX 20, panelW 760 and width 120 give (120 + 40 +
		// 760 - 240) / 2 = 340.
		bodyRect = new int[] {
				(b2W + panelX + panelX + DrawHelper.panelW
						- treasureW - treasureW) / 2,
				btnY,
				treasureW,
				buttonH };

		int selIndex = app.ui.CityBattleScreen.getDataIndex("treasure");
		// With no selection (a negative index), the first item is used.
		if (selIndex < 0) {
			selIndex = 0;
		}
		int expiry = GameData
				.GameUtil
				.getItemKind(useTreasureData ? (int) AwardPanel.confirmRect2[selIndex]
						: (int) treasureIds[selIndex]);
		// Kind 1 enables a third, left-aligned button (backRect) and sets flagL2.
		if (expiry == 1) {
			flagL2 = true;
			backRect = new int[] { DrawHelper.panelX + 5, btnY,
					treasureW,
					buttonH };
		}
		// lineStart is 1 only when both flagL2 and flagL1 are set.
		if (flagL2 && flagL1) {
			lineStart = 1;
		} else {
			lineStart = 0;
		}
		ButtonUi.CacheManager.createTextBox(footerText);
		short[] box = new short[4];
		box[0] = (short) (DrawHelper.panelX + 5);
		box[1] = (short) textTop;
		int boxRight = BaseUtil.getScreenW() - 10;
		box[2] = (short) android.support.v13.app.a_2.a(DrawHelper.panelX, 2, boxRight, -10);
		// The text box ends 5 pixels above the button row.
		box[3] = (short) (y2 - DrawHelper.contentTop - 10 - buttonH - 5);
		ButtonUi.CacheManager.setTextBoxRect(footerText, box);

		int lineCount = 0;
		int textScreenWidth = BaseUtil.getScreenW();
		String text2 = "\n" + infoText;
		int textWidth = textScreenWidth - 10 - DrawHelper.panelX * 2 + 5;
		// The leading newline reserves one extra line, and 35 pixels are added to the measured
		// height for the scrollable box size.
		lineCount = DrawHelper.textHeight(text2, textWidth);
		ButtonUi.CacheManager.setTextBoxSize(footerText, box[2], lineCount + 35);
	}

	/**
	 * The task text and the bag data are read in the order they appear in the reply, before popup
	 * kind 7 is opened with the text.
	 */
	public static void onTaskRead(String name) {
		String taskText = BaseIO.readUTF(name);
		SoldierData.BagConfig.loadData(name);
		DrawHelper.waiting = false;
		popupKind = 7;
		int f = 3293;
		setPopup(taskText, (short) f, null, null, (short) 8897, true);
	}

	/**
	 * Reads the result byte and the message. Only result 0 carries a third field, the new base
	 * name, which is stored in RoleData.baseName and placed into the first dialog line. The
	 * message is shown as a tip in every case.
	 */
	public static void onCityNameRead(String name) {
		DrawHelper.waiting = false;
		byte f = nameResult = BaseIO.readByte(name);
        String rs_file = BaseIO.readUTF(name);
        if (f == 0) {
			// 重命名基地
			String keyword = "re_\u63d0\u793a\u57fa\u5730\u540d";
			String dialogText = app.ui.CityBattleScreen.localize(1817, keyword, new String[][] { { "\u57fa\u5730\u540d", RoleData.baseName = BaseIO.readUTF(name) } });
            GameData.GameUtil.dialogLines[0] = dialogText;
            // The lord's new name (reqRoleRename): the pages show the role under RoleData.name.
            RoleData.name = RoleData.baseName;
            // and the name the cut-scenes' '#' labels show
            valneRen.data.GameData.playerName = RoleData.name;
        }

		DrawHelper.showTip(rs_file);
	}

	/**
	 * Loads the role data from the reply, refreshes the status display and clears hasNotified.
	 */
	public static void onRefreshRead(String name) {
		loadRoleData(name);
		refreshRoleStatus();
		hasNotified = false;
		// The HD role page waits for this reply (RolePanel.loadListData sets waiting).
		DrawHelper.waiting = false;
	}

	/**
	 * roleId is widened to a long, while the other values are narrowed; for example, shortValue
	 * 70000 is sent as 4464.
	 */
	public static void sendRoleStatusSet(int roleId, int shortValue, int byteValue, int intValue) {
		String key = "reqRoleStatusSet";
		BaseIO.openDos(key);
		BaseIO.writeLong(key, roleId);
		BaseIO.writeShort(key, (short) shortValue);
		BaseIO.writeByte(key, (byte) byteValue);
		BaseIO.writeInt(key, intValue);
		byte[] data = BaseIO.dos2DataArray(key);
		BaseIO.closeDos(key);
		GameData.GameUtil.sendRequest((short) 4418, data);
	}

	/**
	 * All four reply parts are read before branching so the stream is consumed in full. A non-zero
	 * code replaces the server message with local text; codes without a case (other than 6) show
	 * an empty tip. Only the success path clears DrawHelper.waiting here.
	 */
	public static void onItemResult(String name) {
		byte r0 = BaseIO.readByte(name);
		String s0 = BaseIO.readUTF(name);
		SoldierData.BagConfig.loadData(name);
		loadRoleData(name);
		if (r0 != 0) {
			if (r0 == 1) {
				s0 = app.ui.CityBattleScreen.localize(905, "di_\u63d0\u793a\u9053\u5177\u4e0d\u8db3", null);
            } else if (r0 == 2) {
				s0 = app.ui.CityBattleScreen.localize(1830, "di_\u63d0\u793a\u5f00\u542f\u6761\u4ef6\u4e0d\u8db3", null);
            } else if (r0 == 4) {
				s0 = app.ui.CityBattleScreen.localize(1831, "di_\u63d0\u793a\u5f00\u542f\u5931\u8d25", null);
            } else if (r0 == 5) {
				// 联网超时
				s0 = app.ui.CityBattleScreen.localize(1129, "di_\u8054\u7f51\u8d85\u65f6", null);
			} else if (r0 == -1) {
				s0 = app.ui.CityBattleScreen.localize(1832, "di_\u63d0\u793a\u6ca1\u6709\u6307\u5b9a\u6548\u679c", null);
			} else if (r0 == -2) {
				s0 = app.ui.CityBattleScreen.localize(1859, "di_\u63d0\u793a\u62e5\u6709\u72b6\u6001", null);
			} else if (r0 != 6) {
				// code 6 shows the server's own message
				s0 = "";
            }
            DrawHelper.showTip(s0);
        } else {
        	DrawHelper.waiting = false;
        }
    }

	public static void sendUseItem(int type, long itemId, int count, long extra) {
		// Remembered so onUseResult can choose which view to rebuild when the reply arrives.
		useItemType = type;
		String key = "reqUseItem";
		BaseIO.openDos(key);
		BaseIO.writeByte(key, (byte) type);
		BaseIO.writeLong(key, itemId);
		BaseIO.writeInt(key, count);
		BaseIO.writeLong(key, extra);
		byte[] data = BaseIO.dos2DataArray(key);
		BaseIO.closeDos(key);
		GameData.GameUtil.sendRequest((short) 4355, data);
	}

	/**
	 * The status byte is read and discarded; only the message and the bag data are used.
	 */
	public static void onUseResult(String name) {
		BaseIO.readByte(name);
		String msg = BaseIO.readUTF(name);
		SoldierData.BagConfig.loadData(name);
		// a piece of equipment's drop (type 1): then the equipment tables
		if (useItemType == 1) {
			AwardPanel.loadSlotTables(0, name);
			AwardPanel.loadSlotTables(1, name);
		}
		if (active) {
			DrawHelper.waiting = false;
			DrawHelper.showMessage(msg, 1);
			// The depot page changes only when counter is 0.
			if (counter == 0) {
				DepotManagePage.changePage();
            }
        } else {
			// Type 0 rebuilds the treasure view. In list mode the selection is saved to
			// treasureListIndex before the rebuild; panel mode restores its own selection inside
			// initTreasurePanel.
			if (useItemType == 0) {
				if (!useTreasureData) {
					treasureListIndex = app.ui.CityBattleScreen.getDataIndex("treasureList");
					refreshTreasureList();
					initTreasureList();
				} else {
					initTreasurePanel();
				}
			} else {
				reloadItems();
				layoutRewardList();
                // Other types reload the items and re-lay the reward list, then set kAction to 6
                // in browse mode or 0 otherwise.
                if (browseMode) {
					kAction = 6;
                } else {
					kAction = 0;
                }
            }
            DrawHelper.waiting = false;
            DrawHelper.showMessage(msg, 1);
        }
    }

  public static int[] listRect;

  public static int renameChoice;

  public static byte stateFlag;

    /**
     * Values other than 1 and 2 draw no title, header, caption or row text, and give zero-length
     * boost arrays in sub-state 102.
     */
  public static int category;

  public static boolean renameSent;

  public static int columnWidth;

  public static short[] pagerRect;

  public static byte listKind;

  public static boolean hasResult;

    /**
     * 0 puts the highlight inside the tab content, 1 moves it to the footer frame; other values
     * light neither.
     */
    /**
     * Selection highlights and lit tabs only show while this is 0.
     */
    /**
     * 0 while focus is in the tab content and 1 when it sits on the page footer; on an activation,
     * 0 runs the tab's selection handler and 1 closes the page.
     */
  public static int activeMode;

  public static short[] iconIds;

    /**
     * Tab index 0 to 4; any other value draws no body and falls through to the name, title and
     * level header.
     */
    /**
     * Index of the tab last built, 0 to 4; compared each frame with the "role" tab state to detect
     * a tab switch.
     */
  public static int activeCount;

    /**
     * Chooses which of two localized messages fills the treasure list when it has no rows.
     */
    /**
     * Chooses the empty-list message in drawCityList: false shows the empty-list text and true
     * shows the network-request text.
     */
  public static boolean emptyTitle;

  public static int cityItemCount;

  public static byte pageMode;

    /**
     * Horizontal space added after each row's icon before its text lines.
     */
    /**
     * Enters the footer frame width gap * 2 + 40, which is also taken off the row width of tabs 0
     * and 1.
     */
    /**
     * Extra width subtracted when deciding whether the title fits, as in the freeWidth example
     * below.
     */
  public static int gap;

    /**
     * Height of the band below the value box in tab 3 and, plus 9, the height of the lower strip.
     */
  public static int bottomMargin;

  public static int rowTextPad;

  public static short[][] bodyTextColors;

  public static String cityKeyText;

  /**
   * Paints one frame of the screen chosen by cooldown; any value with no matching branch draws
   * nothing.
   */
  public static void drawCityScreen() {
    if (cooldown == 6) {
      // Rebuilding keeps the list in step with CityData, for example after a city is gained or
      // lost.
      if (cityCount != CityData.getEntries().length)
        buildCityList();
      GameDialogUi.drawMessageFrameIcon((short) 8279);
      DrawHelper.drawButton(cityRect2[0], cityRect2[1], 40, cityRect2[2], 2547, (focusIndex2 == 4));
      DrawHelper.drawButton(buttonRect[0], buttonRect[1], 40, buttonRect[2], 2612, (focusIndex2 == 1));
      DrawHelper.drawButton(altIconFrame[0], altIconFrame[1], 40, altIconFrame[2], 2617, (focusIndex2 == 3));
      // The pager shows a 1-based page number while pageIndex3 counts from 0.
      GameDialogUi.drawCountSpinnerWide(pagerRect[0] + pagerRect[2] / 2, pagerRect[1], pageIndex3 + 1, pageCount2);
      if (GameUtil.listSize("citylist") == 0) {
        String str = TextUtil2.layoutText(GameDialogUi.panelRect[5], -10, 5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, 5, "di_列表为空", null);
        DrawHelper.drawText(str, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 13421772, 0, 0);
      } else {
        int[] arrayOfInt = app.ui.CityBattleScreen.getTabIndexArray("citylist");
        int i = arrayOfInt[0];
        int j = arrayOfInt[1];
        int k = arrayOfInt[2];
        int m = rowHeight;
        // leave room for the scroll bar when it is drawn
        if (!app.ui.CityBattleScreen.drawItemRect("citylist", i + k, j, arrayOfInt[3]))
          k += 20;
        // The previous clip is saved here and restored after the rows, so later drawing outside
        // the list is not cut off.
        int[] arrayOfInt1 = BasePaint.getClip();
        BasePaint.setClip(i, j, k, arrayOfInt[3]);
        for (int n = 0; n < GameUtil.listSize("citylist"); n++) {
          int i1 = app.ui.CityBattleScreen.getSlotOffset("citylist", n);
          // Row top is the list top plus the row's offset, minus the scroll amount in
          // arrayOfInt[4] when drawn.
          int i2 = j + i1;
          DrawHelper.drawBox(5, i, i2 - arrayOfInt[4], k, m);
          if (selectedIndex2 == n && focusIndex2 == 0)
            DrawHelper.drawBox(3, i - 2, j - 3 + i1 - arrayOfInt[4], k + 4, m + 6);
          int rowX = i + 5;
          int rowY = i2 - arrayOfInt[4];
          int rowW = k - 10;
          // The global index is pageIndex3 * pageSize + n; with page 2, page size 5 and row 3 it
          // is 13, so cities are loaded when cityIds has 13 or fewer entries.
          if (cityIds.length <= pageIndex3 * pageSize + n)
            loadCities();
          long l = cityIds[pageIndex3 * pageSize + n];
          // Text colour follows selectedIndex3, while the highlight box above follows
          // selectedIndex2.
          boolean bool = focusIndex2 == 0 && selectedIndex3 == n;
          int i3 = CityData.getType(l);
          short s = DrawHelper.resolveIcon(CityData.getIconId(i3), 0);
          int i4 = BaseRes.getResHeight(s, 0);
          int i5 = BaseRes.getResWidth(s, 0);
          int iconX = rowX + 5;
          BaseRes.drawPng(s, iconX, rowY + (m - i4) / 2, 0);
          // Width left for text after the 5-pixel padding, the icon and the gap between icon and
          // text.
          int textW = rowW - 5 - i5 - gap;
          String str1 = CityData.getName(l) + "(" + CityData.typeNames[i3] + "  " + CityData.getX(l) + "," + CityData.getY(l) + ")";
          int i7 = BasePaint.getFontHeight();
          int i8 = ResLayout.computeLineIndex(3, m, 3);
          int i9 = Align.center(rowTextPad, 2, m, 2);
          // Text that fits is drawn on one line; otherwise it wraps into a box two font heights
          // tall, narrowed by the width of one digit.
          if (textW >= BasePaint.getStringWidth(str1)) {
            str1 = CityData.getName(l) + "(" + CityData.typeNames[i3] + "  " + CityData.getX(l) + ", " + CityData.getY(l) + ")";
            BasePaint.setColor(bool ? 8321219 : GameDialogUi.colors[2]);
            BasePaint.drawString(str1, iconX + i5 + gap, rowY + i8 + BasePaint.getFontHeight(), 0);
          } else if (textW < BasePaint.getStringWidth(str1)) {
            int i10 = iconX + i5 + gap;
            int i11 = rowY + i9;
            BasePaint.drawStringRect(str1, i10, i11, i10, i11, textW - BasePaint.getStringWidth("0"), i7 * 2);
          }
        }
        BasePaint.setClip(arrayOfInt1[0], arrayOfInt1[1], arrayOfInt1[2], arrayOfInt1[3]);
      }
    } else if (cooldown == 7) {
      GameDialogUi.drawMessageFrameIcon((short) 8969);
      short[] arrayOfShort2 = CacheManager.textBounds(cityTag);
      int n = arrayOfShort2[5];
      DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
      int s = arrayOfShort2[2];
      // With no scroll bar drawn, the text may use the 20 pixels the bar would have taken.
      if (!CacheManager.drawTextScroll(cityTag, arrayOfShort2[0] + s, arrayOfShort2[1] + 5, (arrayOfShort2[3] - 10)))
        s += 20;
      BasePaint.setColor(GameDialogUi.colors[0]);
      BasePaint.drawStringRect(cityTitle, arrayOfShort2[0] + 5, arrayOfShort2[1] + 5 - n, arrayOfShort2[0] + 5, arrayOfShort2[1] + 5, (s - 10), (arrayOfShort2[3] - 10));
      DrawHelper.drawButton(cityLevels[0], cityLevels[1], 40, cityLevels[2], 2547, (checkState == 0));
    } else if (cooldown == 29) {
      GameDialogUi.drawMessageFrameIcon((short) 8281);
      String str = null;
      // An empty cityKeyText means no reply has arrived yet, so a waiting message is shown in its
      // place.
      if (cityKeyText.equals("")) {
        emptyTitle = true;
      } else {
        emptyTitle = false;
      }
      if (emptyTitle) {
        str = app.ui.CityBattleScreen.localize(219, "di_请求中", null);
      } else if (hasResult) {
        StringBuilder stringBuilder = new StringBuilder();
        AppCore.TextMetrics.appendLocalized(324, "di_提示征收成功", null, stringBuilder, "\n");
        str = stringBuilder.append(cityKeyText).toString();
      } else {
        str = cityKeyText;
      }
      DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
      DrawHelper.drawWrappedText(str, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[2] - 20, GameDialogUi.panelRect[5] - 20, GameDialogUi.colors[0], 0);
      DrawHelper.drawButton(cityLevels[0], cityLevels[1], 40, cityLevels[2], 2547, (checkState == 0));
      // its confirm collects the yield (sendLevelUp): the OK button (2570), as the city's collect page (SupportPanel
      // page 10) draws its collect; 2659 is the info button (page 10's text page, the prison tab's picture)
      if (cachedBounds == confirmRect) {
        DrawHelper.drawButton(cachedBounds[0], cachedBounds[1], 40, cachedBounds[2], 2570, (checkState == 1));
      } else
      DrawHelper.drawButton(cachedBounds[0], cachedBounds[1], 40, cachedBounds[2], 2659, (checkState == 1));
    } else if (cooldown == 31) {
      SupportPanel.drawHeader();
    } else if (cooldown == 30) {
      drawExpelList();
    } else if (cooldown == 34) {
      DrawHelper.drawBusy(8321219);
    } else if (cooldown == 32) {
      BuildPage.handlePhase();
    } else if (cooldown == 40) {
      // hasItems is reused here to mean an upgrade timer is still running, that is, time left
      // above zero.
      if (CityData.talentTimeLeft(cityId) <= 0) {
        hasItems = false;
      } else {
        hasItems = true;
      }
      int j = BasePaint.getStringWidth("天");
      GameDialogUi.drawMessageFrameIcon((short) 221);
      BaseRes.getResHeight(2467, 0);
      int i1 = BaseRes.getResHeight(2002, 0);
      int k = GameDialogUi.panelRect[0] + 5;
      int i2 = GameDialogUi.panelRect[2] - 10;
      DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
      int i = GameDialogUi.panelRect[4] + 10;
      int i3 = BasePaint.getFontHeight();
      String str1 = AppCore.TextMetrics.appendLocalized(1789, "di_标题当前天赋", null, android.support.v13.app.a_2.p("【"), "】");
      int i4 = LayoutHelper.drawColoredStringAt(k, 5, 10092339, str1, i, 0);
      i += i3 + 5;
      DrawHelper.drawText(CityData.talentName(CityData.getTalentType(cityId)) + app.ui.CityBattleScreen.localize(1790, "di_标题增长", null), i4, i, 8321219, 0, 0);
      DrawHelper.drawText(CityData.getTalentBonus(cityId) + "%", BasePaint.getStringWidth(CityData.talentName(CityData.getTalentType(cityId)) + app.ui.CityBattleScreen.localize(1790, "di_标题增长", null)) + k + 5 + 5, i, 8321219, 0, 0);
      i += i3 + 5;
      if (hasItems) {
        DrawHelper.drawText(app.ui.CityBattleScreen.localize(318, "di_提示天赋升级", null), i4, i, 8321219, 0, 0);
        i += i3 + 5;
        DrawHelper.drawText(AppCore.TextMetrics.appendLocalized(1805, "di_标题剩余时间", null, new StringBuilder(), ": "), i4, i, GameDialogUi.colors[0], 0, 0);
        // The remaining time is divided by 1000 before formatting; its x is five widths of a
        // single glyph past the panel's left edge.
        DrawHelper.drawText(DrawHelper.formatTime(CityData.talentTimeLeft(cityId) / 1000), j * 5 + k, i, GameDialogUi.colors[0], 0, 0);
      } else {
        StringBuilder stringBuilder = android.support.v13.app.a_2.p("");
        // A negative talent index shows -1 as the cost instead of indexing upgradeCosts.
        int level = CityData.indexOf(cityId);
        DrawHelper.drawWrappedText(app.ui.CityBattleScreen.localize(1822, "re_提示提升铜钱", new String[][] { new String[] { "数量", stringBuilder.append((level >= 0) ? CityData.upgradeCosts[level] : -1).toString() } }), i4, i, i4, i, i2, BasePaint.getFontHeight() * 2, 8321219, 0);
        int i5 = i3 * 2 + i;
        // Vertical offset that centres the icon on a text line; a 16-pixel line and a 12-pixel
        // icon give 2.
        int i6 = (i3 - i1) / 2;
        BaseRes.drawPng(2002, i4, i5 + i6, 0);
        int i7 = i1 + k + 5;
        DrawHelper.drawText(": " + RoleData.accumA, i7, i5, GameDialogUi.colors[0], 0, 0);
        i5 += i3 + 5;
        BaseRes.drawPng(2003, i4, i6 + i5, 0);
        DrawHelper.drawText(": " + RoleData.accumB, i7, i5, GameDialogUi.colors[0], 0, 0);
        i5 += i3 + 5;
        DrawHelper.drawText(app.ui.CityBattleScreen.localize(1791, "di_标题升级时间", null), i4, i5, GameDialogUi.colors[0], 0, 0);
        int level2 = CityData.indexOf(cityId);
        DrawHelper.drawText(DrawHelper.formatTime(((level2 >= 0) ? CityData.upgradeTimes[level2] : -1) / 1000), ResLayout.localizedWidth(1791, "di_标题升级时间", null, k + 25), i5, GameDialogUi.colors[0], 0, 0);
      }
      DrawHelper.drawButton(rectB[0], rectB[1], 40, rectB[2], 2547, (selectedIndex == 1));
      // The upgrade button is drawn only when no upgrade is running.
      if (!hasItems)
        DrawHelper.drawButton(alternateRect[0], alternateRect[1], 40, alternateRect[2], 2573, (selectedIndex == 0));
      if (infoPending)
        BuildPage.drawOverlay();
    } else if (cooldown == 50) {
      CountryPage.drawInputPanel();
    } else if (cooldown == 60) {
      drawPanel();
    } else if (cooldown == 61) {
      SupportPanel.showAnnouncement(8289, null);
    } else if (cooldown == 23) {
      drawPanel();
      GameDialogUi.drawStateCompFrame();
    } else if (cooldown == 70) {
      GameDialogUi.drawMessageFrameIcon((short) 291);
      app.ui.CityBattleScreen.drawMenu(residenceKey, true, false);
      CacheManager.drawList("taxlistreturn");
    } else {
      if (cooldown == 80) {
        GameDialogUi.drawMessageFrameIcon((short) 207);
        String str1 = AppCore.TextMetrics.appendLocalized(1798, "di_标题请输入新城主名", null, ResLayout.newBuilderAfter(GameDialogUi.panelRect[5], -10, 5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10), " ：");
        DrawHelper.drawText(str1, GameDialogUi.panelRect[0] + 5 + 5, BasePaint.getFontHeight() + GameDialogUi.panelRect[4] + 5, 8321219, 0, 0);
        str1 = renameInputText[0];
        boolean bool = renameChoice == 0;
        // On pattern form 3 the input box is always drawn focused; elsewhere only when menu choice
        // 0 is selected.
        boolean focused = (BaseExt.getCurPatForm() == 3) ? true : bool;
        int y = TextMetrics.lineY(3, GameDialogUi.panelRect[4] + 5);
        int w = GameDialogUi.panelRect[2] - 30;
        BasePaint.getFontHeight();
        DrawHelper.drawInputBox(GameDialogUi.panelRect[0] + 5 + 5, y, w, str1, focused);
        app.ui.CityBattleScreen.drawMenu(renameKey, true, false);
      } else if (cooldown == 53) {
        drawExpelList();
        GameDialogUi.drawStateCompFrame();
      } else if (cooldown == 21) {
        SupportPanel.drawCityPage();
      } else if (cooldown == 24) {
        BuildPage.drawBuildList();
      } else if (cooldown == 2) {
        AttackPanel.drawPanel2();
      } else if (cooldown == 63) {
        BuildPage.drawBuildList();
      } else if (cooldown == 22) {
        SupportPanel.paint();
      } else if (cooldown == 64) {
        AttackPanel.drawPanel2();
      }
    }
  }

  /**
   * Pops one popup command and acts only when it ends in "2", taking that as a confirmed choice.
   * It strips the suffix and compares the rest with buttonLabels entries 2, 7 and 8. Entry 7 shows
   * a waiting tip and sends an expel request for the id at selectedIndex3 in BuildPage.expelIds.
   * It always returns -1.
   */
  public static int handleSuffixCommand() {
    String str;
    if ((str = GameDialogUi.pollStatePop()).endsWith("2")) {
      str = str.substring(0, str.length() - 1);
      if (str.equals(buttonLabels[2])) {
        cooldown = 60;
      } else {
        if (str.equals(buttonLabels[7])) {
          DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1854, "di_提示驱逐中", null));
          SupportPanel.sendForceExpelRequest(cityId, null, BuildPage.expelIds[selectedIndex3]);
          CityData.getName(cityId);
          cooldown = 60;
          return -1;
        }
        if (str.equals(buttonLabels[8])) {
          cooldown = 63;
          BuildPage.setMode(0, 0);
        }
      }
    }
    return -1;
  }

  /**
   * Draws a header and a wrapped pendingTitle message. The header is an icon frame when headerText
   * is null; otherwise it is a text bar with a box below filling the remaining three quarters of
   * the frame height. The second button is drawn only when exactly one of altText and altFlag is
   * set. altFlag then serves as the button image, and autoOpen selects style 41 over 40.
   */
  public static void drawTitleBar() {
    if (headerText == null) {
      GameDialogUi.drawMessageFrameIcon(cursorKey);
    } else {
      DrawHelper.drawTextFrame(DrawHelper.frameX, valneRen.data.LayoutMath.centerIn(9, (DrawHelper.frameHeight / 4), 2, DrawHelper.frameY), 9, DrawHelper.frameWidth, headerText, false);
      DrawHelper.drawBox(4, DrawHelper.frameX, valneRen.data.LayoutMath.centerIn(9, (DrawHelper.frameHeight / 4), 2, (DrawHelper.frameY + DrawHelper.barHeight(9))), DrawHelper.frameWidth, (DrawHelper.frameHeight * 3 / 4 - DrawHelper.barHeight(9)));
    }
    DrawHelper.drawWrappedText(pendingTitle, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[2] - 20, GameDialogUi.panelRect[5] - 20, 8321219, 0);
    DrawHelper.drawButton(headerFrame[0], headerFrame[1], 40, headerFrame[2], 2547, (activeArea == 0));
    if (altText == null && altFlag != 0) {
      DrawHelper.drawButton(altArea[0], altArea[1], (autoOpen ? 41 : 40), altArea[2], altFlag, (activeArea == 1));
    } else if (altText != null && altFlag == 0) {
      DrawHelper.drawTextFrame(altArea[0], altArea[1], 40, altArea[2], altText, (activeArea == 1));
    }
  }

  /**
   * Opens the new lord's name form (state 80) for SupportPanel's city: the name is emptied and
   * the form's menu (renameKey) is laid out in the order handleRenameInput reads its choices: 0
   * the name's input box, 1 back, 2 submit.
   */
  public static void initRename() {
    cityId = SupportPanel.cityId;
    // the city's name as the city page's title shows it
    cityName = CityData.getName(cityId);
    renameInputText[0] = "";
    BaseInput.clearText(renameInputIds[0]);
    renameSent = false;
    app.ui.CityBattleScreen.removeEntry(renameKey, true);
    app.ui.CityBattleScreen.removeEntry(renameKey);
    app.ui.CityBattleScreen.addCommand(renameKey);
    short[] panel = GameDialogUi.panelRect;
    // the input box where drawCityScreen draws it (cooldown 80), one line high
    ButtonUi.CacheManager.setItemSize("homdownInput", panel[2] - 30, BasePaint.getFontHeight() + 6);
    app.ui.CityBattleScreen.addEntryWithValues(renameKey, "homdownInput", panel[0] + 10, TextMetrics.lineY(3, panel[4] + 5));
    int w = DrawHelper.getButtonWidth(40);
    ButtonUi.CacheManager.setButton("homdownReturn", 40, confirmFrames[0], confirmFrames[0], null, w);
    app.ui.CityBattleScreen.addEntryWithValues(renameKey, "homdownReturn", panel[0] + panel[2] - w, GameDialogUi.bottomY);
    ButtonUi.CacheManager.setButton("homdownSure", 40, confirmFrames[1], confirmFrames[1], null, w);
    app.ui.CityBattleScreen.addEntryWithValues(renameKey, "homdownSure", panel[0], GameDialogUi.bottomY);
    app.ui.CityBattleScreen.setByteValue(renameKey, 0);
    renameChoice = 0;
  }

  /**
   * Runs each frame while the rename form is open. A poll result of 0 cancels the form. Outside
   * SupportPanel page state 94 it returns to screen 20; inside that state it clears
   * SupportPanel.screenWidth.
   */
  public static int handleRenameInput() {
    if (GameDialogUi.pollIlluChoice() == 0) {
      if (SupportPanel.pageState == 94) {
        int kind = SupportPanel.kindIndex;
        SupportPanel.screenWidth = 0;
        // the manage tab's transfer form closes as CityPageFlow's other pages do
        SupportPanel.kindIndex = 0;
      } else {
        cooldown = 20;
      }
      return -1;
    }
    String str = BaseInput.getText(renameInputIds[0]);
    // Copying only non-empty text keeps the last name when the field reports nothing.
    if (!str.equals(""))
      renameInputText[0] = str;
    // On pattern form 3 the text is read back with the stored value as default, and the input
    // field is shown again on every call.
    if (BaseExt.getCurPatForm() == 3) {
      renameInputText[0] = BaseInput.getText(renameInputIds[0], renameInputText[0]);
      BaseInput.showText(1, renameInputIds[0], app.ui.CityBattleScreen.localize(1797, "di_标题新名字", null), renameInputText[0], 0, 3, 16, 0, false);
    }
    // the back key closes the form as its cancel (choice 1) does: the manage tab's other forms
    // close on it too, and nothing else here reads it (pollIlluChoice only moves the "illu" focus)
    if (BaseInput.isSingleKeyPressed(262144)) {
      BaseInput.clearState();
      if (SupportPanel.pageState == 94) {
        SupportPanel.screenWidth = 0;
        SupportPanel.kindIndex = 0;
      } else {
        cooldown = 20;
      }
      return -1;
    }
    renameChoice = app.ui.CityBattleScreen.getByteAttr(renameKey);
    // Menu choices act only once the menu state ends in "2". Choice 0 opens the input, 2 submits
    // and 1 cancels. Input state is cleared after any of them.
    if (app.ui.CityBattleScreen.handleSlotInput(renameKey, 3).endsWith("2")) {
      if (renameChoice == 0) {
        if (BaseExt.getCurPatForm() != 3) {
          BaseInput.showText(renameInputIds[0], app.ui.CityBattleScreen.localize(1797, "di_标题新名字", null), renameInputText[0], 0, 3, 16, 0, false);
        }
      } else if (renameChoice == 2) {
        // In page state 94 a confirmation tip naming the city and the new ruler is shown and the
        // state moves to 75. Otherwise the transfer is sent at once with the text read at the top
        // of this call, or the last one typed when it reads empty.
        if (SupportPanel.pageState == 94) {
          DrawHelper.showTip(app.ui.CityBattleScreen.localize(1821, "re_提示城池让贤", new String[][] { { "城池名", cityName }, { "君主名", renameInputText[0] } }), 0);
          SupportPanel.pageState = 75;
        } else {
          SupportPanel.transferCity(cityId, cityName, 0L, renameInputText[0]);
        }
        // The second assignment wins, so after a submit the rename screen (80) stays up with
        // renameSent set.
        cooldown = 20;
        cooldown = 80;
        renameSent = true;
      } else if (renameChoice == 1) {
        if (SupportPanel.pageState == 94) {
          int kind = SupportPanel.kindIndex;
          SupportPanel.screenWidth = 0;
          SupportPanel.kindIndex = 0;
        } else {
          cooldown = 20;
        }
      }
      BaseInput.clearState();
    }
    return -1;
  }

    /**
     * Chooses the branch of `render`: values 0 to 8, 10 and 11 are handled, and any other value
     * draws nothing.
     */
    public static byte state;

    public static int outerState;

    public static boolean hasExtraPanel;

    /**
     * Per-entry values passed to getRemainingTime; a positive result gives that role-list entry a
     * countdown line, otherwise it is labelled as not open. It is indexed in step with itemNames.
     */
    public static short[] cacheFlags;

    public static byte[] cacheData;

    public static long[] cacheTimes;

    /**
     * Kind 0 lists all bag items, kind 5 lists items of kind 5, and any other value lists items of
     * kind `treasureKind - 1`.
     */
    public static byte treasureKind;

    public static boolean[] titleEnabled;

    /**
     * A value of 1 is passed as the list's visible flag, and the selection frame is drawn only
     * when the value is 0.
     */
    public static byte activeFlag;

    public static String[] names;

    public static String[] enabledTitles;

    /**
     * Copy of the current tab index; when it is 1 the use text (1847) is shown while loading,
     * otherwise the open text (1848).
     */
    public static int pickMode;

    public static String[] enabledCaptions;

    /**
     * Reset to 0 in tab 3 whenever BagConfig reports ready, just before initTreasurePanel.
     */
    /**
     * Set to 0 for a flag-driven reload and to 1 for a tab-switch reload, always just before
     * refreshTreasureList.
     */
    public static int listMode;

    public static boolean loaded;

    public static short[] frameRect;

    /**
     * Passed as the type filter to `UnitTable`; the value 4 instead takes bag items of kind 4.
     */
    public static byte panelBg;

    public static int cursorX;

    public static int cursorY;

    public static int buffCount;

    /**
     * Per-row item ids, read only when lastCursor is 4.
     */
    /**
     * Indexed by cursorIndex when selectState is 4, to look up the item name shown in the message.
     */
    public static short[] iconTable;

    public static int garrisonTotal;

    public static int[] xPositions;

    public static int[] yPositions;

    /**
     * Working row height for drawRoleList, reset to rowPadding + 6 for every row and grown by
     * another rowPadding + 6 while a countdown row is drawn.
     */
    public static int rowSpan;

    public static boolean alternateEnabled;

    public static String unitListName;

    /**
     * Consumed once on tab 2: it is cleared and triggers one refreshRoleStatus2 call per time it
     * is set.
     */
    public static boolean expiredFlag;

    /**
     * Each call repaints from the static fields only. The one exception is state 0 with an empty
     * bag config, which resets `listMode` and rebuilds the treasure list before drawing.
     */
    public static void render() {
        byte flow = step;
        if (flow == 0) {
            // Rebuilding here keeps `treasureIds` in step with the bag before the loop indexes it.
            if (SoldierData.BagConfig.isEmpty()) {
                listMode = 0;
                refreshTreasureList();
            }

            DrawHelper.drawFrameRow(DrawHelper.panelWidth, DrawHelper.panelY, 9, DrawHelper.frameWidth, 2648, false);

            app.ui.CityBattleScreen.removeEntry("treasureList");
            GameData.GameUtil.setListVisible("treasureList",
                    activeFlag == 1, false);

            short listX = treasureRect[0];
            short listY = treasureRect[1];
            short listW = treasureRect[2];
            // Leaves 5 plus 10 pixels and `bottomMargin` below the list; for example, a rect
            // height of 300 with a margin of 20 gives 265.
            short listH = (short) (treasureRect[3] - 5 - 10 - bottomMargin);

            if (GameData.GameUtil.getListSize("treasureList") > 0) {
                GameDialogUi.drawEmptyField();

                app.ui.CityBattleScreen.drawItemRect("treasureList", listX + listW, listY, listH);

                // Row height comes from list metric 5 and the scroll offset from metric 4.
                int rowH = AppCore.TextMetrics.getRowHeight("treasureList",
                        app.ui.CityBattleScreen.getTabIndexArray("treasureList")[5], 3);
                int scrollY = app.ui.CityBattleScreen.getTabIndexArray("treasureList")[4];

                // The clip is saved here and restored after the loop, so rows drawn past the list
                // area are cut off and later drawing is not affected.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(listX, listY - 3, listW, listH);

                for (int i = 0; i < GameData.GameUtil.getListSize("treasureList"); i++) {
                    // For example, with rowH 60, listH 265 and scrollY 100, a row at 30 is skipped
                    // because 30 + 60 - 100 = -10, and a row at 400 is skipped because 300 > 265.
                    int itemTop = GameData.GameUtil.getItemY("treasureList", i);
                    // skip rows scrolled outside the visible area
                    if (itemTop + rowH - scrollY <= 0 || itemTop - scrollY > listH) {
                        continue;
                    }
                    boolean selected = app.ui.CityBattleScreen.getDataIndex("treasureList") == i && activeFlag == 0;

                    // Turns the list-relative row top into a screen y.
                    int drawTop = itemTop + listY - scrollY;
                    int rowW = listW - 5;

                    DrawHelper.drawBox(5, listX, drawTop, rowW, rowH);

                    short resId = DrawHelper.resIdOf(GameData.GameUtil.getItemResId(treasureIds[i]), 0);
                    int resW = BaseRes.getResWidth(resId, 0);
                    int resH = BaseRes.getResHeight(resId, 0);
                    // A missing resource (-1) is laid out as a 48 by 48 icon.
                    if (resId == -1) {
                        resW = resH = 48;
                    }

                    int drawX = listX + 5;
                    // `layoutIcon` returns the x where the text after the icon starts.
                    drawX = TextUtil.computeRowY(rowH, resH, 2, drawTop, resId, drawX, 0);

                    String name = app.ui.CityBattleScreen.getItemName(treasureIds[i]);
                    drawX = LayoutHelper.drawStringAdvance(listX, 10, resW, 0xE7FF6A,
                            name, drawX, 0);

                    String countStr;
                    int countY;
                    // The count array is chosen with the same kind mapping as
                    // `refreshTreasureList` and indexed by row, so it must line up with
                    // `treasureIds`. The count is drawn `rowPadding` above the icon bottom.
                    if (treasureKind == 0) {
                        countStr = app.ui.CityBattleScreen.localize(1808, "di_标题个数", null)
                                + (int) SoldierData.BagConfig.itemCounts[i];
                        countY = drawTop - rowPadding + resH;
                        BasePaint.setColor(0xE7FF6A);
                        BasePaint.drawString(countStr, drawX, countY, 0);
                    } else if (treasureKind == 5) {
                        countStr = app.ui.CityBattleScreen.localize(1808, "di_标题个数", null)
                                + (int) AwardPanel.filterRectsByKind(5)[i];
                        countY = drawTop - rowPadding + resH;
                        BasePaint.setColor(0xE7FF6A);
                        BasePaint.drawString(countStr, drawX, countY, 0);
                    } else {
                        countStr = app.ui.CityBattleScreen.localize(1808, "di_标题个数", null)
                                + (int) AwardPanel.filterRectsByKind(treasureKind - 1)[i];
                        countY = drawTop - rowPadding + resH;
                        BasePaint.setColor(0xE7FF6A);
                        BasePaint.drawString(countStr, drawX, countY, 0);
                    }

                    // The selection frame is drawn after the row content, 2 pixels wider on each
                    // side and 3 pixels taller above and below.
                    if (selected) {
                        DrawHelper.drawBox(3, listX - 2, drawTop - 3,
                                rowW + 4, rowH + 6);
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            } else {
                DrawHelper.drawBox(5, listX, listY, listW, listH);

                // The text for localization id 5 appears only when neither `emptyTitle` nor
                // `loaded` is set; otherwise the text for id 53 is shown.
                String emptyMsg = !emptyTitle && !loaded
                        ? app.ui.CityBattleScreen.localize(5, "di_列表为空", null)
                        : app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null);
                DrawHelper.drawLabel(emptyMsg, listX + 5, listY + 10, 0x7EF8C3, 0, 0);
            }
        } else if (flow == 1) {
            // The popup grows the panel bounds by 10 on every side: x - 10, y - 10 and width + 20.
            int popupX = app.ui.CityBattleScreen.getTabIndexArray("treasurepop")[0] - 10;
            int popupY = app.ui.CityBattleScreen.getTabIndexArray("treasurepop")[1] - 10;
            int popupW = app.ui.CityBattleScreen.getTabIndexArray("treasurepop")[2] + 20;
            ResLayout.drawAndSubmit(app.ui.CityBattleScreen.getTabIndexArray("treasurepop")[3], 20, 4,
                    popupX, popupY, popupW, "treasurepop", true, false);
        } else if (flow == 2) {
            int midX = DrawHelper.panelWidth + 5;
            drawPanel((short) 2545);
            int boxX = DrawHelper.panelWidth + 5;

            int midY = DrawHelper.panelY + 10;

            int barY = BaseRes.getResHeight(2545, 0) + midY;
            // `barY` starts below the resource 2545 header and is then moved by `dividedSumOffset`
            // using a quarter of the panel height.
            barY = ResLayout.dividedSumOffset(9, DrawHelper.panelHeight / 4, 2, barY);

            // The box width is the screen width minus 10 minus twice `panelWidth`, giving the same
            // side margins as the panel.
            DrawHelper.drawBox(5, boxX, barY, BaseUtil.getScreenW() - 10 - DrawHelper.panelWidth * 2,
                    DrawHelper.panelHeight * 3 / 4 - DrawHelper.fontOffset(9) - bottomMargin - 5 - 4);

            // When `pickMode` is 1 the alternate row uses resource 2899, otherwise 2566.
            DrawHelper.drawFrameRow(cityLevels[0], cityLevels[1], 8, cityLevels[2], 2547, checkState == 0);
            if (hasExtraPanel) {
                DrawHelper.drawFrameRow(bodyRect[0], bodyRect[1], 8, bodyRect[2], 2865, checkState == 2);
            }
            if (dirty && alternateEnabled) {
                DrawHelper.drawFrameRow(alternateRect[0], alternateRect[1], 8, alternateRect[2],
                        pickMode == 1 ? 2899 : 2566, checkState == 1);
            }

            // Index 5 of the footer's panel sizes shifts the caption's first position up by that
            // amount.
            short measuredH = CacheManager.getPanelSizes(footerText)[5];
            int innerX = boxX + 5;
            int innerY = barY + 5;
            int textRight = BaseUtil.getScreenW() - 10;
            DrawHelper.drawCaption(infoText, innerX, innerY - measuredH,
                    innerX, innerY,
                    android.support.v13.app.a_2.a(DrawHelper.panelWidth, 2, textRight, -10),
                    BaseUtil.getScreenH() / 2 - 15, GameDialogUi.colors[0], 0);

            int centerX = BaseUtil.getScreenW() + midX - 10 - DrawHelper.panelWidth * 2 - 8 + 3;
            int centerY = barY + 3;
            CacheManager.drawText(footerText, centerX, centerY, BaseUtil.getScreenH() / 2 - 4);
        } else if (flow == 3) {
            // States 3 and 4 only fill the background, and states 5, 6 and 7 all draw the title
            // bar.
            DrawHelper.fillBackground(0x7EF8C3);
        } else if (flow == 4) {
            DrawHelper.fillBackground(0x7EF8C3);
        } else if (flow == 5) {
            drawTitleBar();
        } else if (flow == 7) {
            drawTitleBar();
        } else if (flow == 6) {
            drawTitleBar();
        } else if (flow == 8) {
            MallPage.update();
        } else if (flow == 10) {
            RechargePage.render();
        } else if (flow == 11) {
            // The background fill is drawn over the rename dialog only when `DrawHelper.ready` is
            // set.
            GeneralPanel.drawRenameDialog(1);
            if (DrawHelper.ready) {
                DrawHelper.fillBackground(0x7EF8C3);
            }
        }
    }

    /**
     * Rebuilds the list named by `unitListName` with one 60-pixel entry per item. Bag items of
     * kind 4 are used when `panelBg` is 4; otherwise `UnitTable` ids of types 1 and 2 are listed
     * in sequence. `tabIndex` is reset at the end.
     */
    public static void reloadItems() {
        app.ui.CityBattleScreen.removeEntry(unitListName);
        ownedIds = null;
        iconTable = null;
        extraIds = null;

        if (4 == panelBg) {
            iconTable = AwardPanel.filterValuesByKind(4);
            for (int i = 0; i < AwardPanel.filterValuesByKind(4).length; i++) {
                GameData.GameUtil.addListEntry(unitListName, 60);
            }
        } else {
            ownedIds = valneRen.data.UnitTable.getIdsByType(1, panelBg);
            extraIds = valneRen.data.UnitTable.getIdsByType(2, panelBg);
            // No entries are added when there are no type 1 ids, but entries then cover the owned
            // and extra ids together.
            if (ownedIds != null) {
                for (int i = 0; i < ownedIds.length + extraIds.length; i++) {
                    GameData.GameUtil.addListEntry(unitListName, 60);
                }
            }
        }

        // Clamps the selection to the last row of the combined `UnitTable` ids; for example, 3
        // owned plus 2 extra with `pageIndex` 7 selects 4. This clamp always reads `UnitTable`,
        // even when `panelBg` is 4.
        if (pageIndex > valneRen.data.UnitTable.getIdsByType(1, panelBg).length +
                valneRen.data.UnitTable.getIdsByType(2, panelBg).length - 1) {
            GameData.GameUtil.setListSelection(unitListName,
                    valneRen.data.UnitTable.getIdsByType(1, panelBg).length +
                            valneRen.data.UnitTable.getIdsByType(2, panelBg).length - 1);
        } else {
            GameData.GameUtil.setListSelection(unitListName, pageIndex);
        }

        tabIndex = 0;
    }

    /**
     * Does nothing unless `BuildPage.expelIds` is set. The row height is three font lines with a
     * minimum of 60, so a 16-pixel font gives 48, raised to 60.
     */
    public static void initGarrisonList() {
        int borderH = BaseRes.getResHeight(2468, 0);

        if (BuildPage.expelIds != null) {
            rowHeight = BasePaint.getFontHeight() * 3;
            if (rowHeight < 60) {
                rowHeight = 60;
            }

            short listX = (short) (GameDialogUi.panelRect[0] + 5);
            short listY = GameDialogUi.panelRect[4];
            short listW = (short) (GameDialogUi.panelRect[2] - 30);
            // The height takes 25, two border heights, 10 and one font line off the panel height.
            short listH = (short) (GameDialogUi.panelRect[5] - 25 - borderH * 2 - 10 - BasePaint.getFontHeight());

            listY = (short) TextUtil.nextLineY(10, listY + borderH * 2 + 20);

            app.ui.CityBattleScreen.removeEntry("garrisonlist");
            app.ui.CityBattleScreen.addList("garrisonlist",
                    new short[]{listX, listY, listW, listH});

            for (int i = 0; i < BuildPage.expelIds.length; i++) {
                GameData.GameUtil.addListEntry("garrisonlist", rowHeight);
            }

            // Selection starts on the first row, and `rowSpan` and `outerState` go back to 0.
            GameData.GameUtil.setListSelection("garrisonlist", 0);
            rowSpan = 0;
            outerState = 0;
        }
    }

    /**
     * Reads in a fixed order: a byte count, then for each entry a short flag, a byte, a UTF name
     * and a long id. A long duration follows only when the id is not -1, and it is stored as an
     * absolute time by adding the current time. A byte title count follows, then a boolean and a
     * UTF name per title.
     */
    public static void loadRoleData(String path) {
        long now = PageMain.getCurTime();
        byte len = BaseIO.readByte(path);
        cachedIds = new long[len];
        cacheFlags = new short[len];
        itemNames = new String[len];
        cacheTimes = new long[len];
        cacheData = new byte[len];

        for (int i = 0; i < len; i++) {
            cacheFlags[i] = BaseIO.readShort(path);
            cacheData[i] = BaseIO.readByte(path);
            itemNames[i] = BaseIO.readUTF(path);
            cachedIds[i] = BaseIO.readLong(path);
            if (cachedIds[i] != -1) {
                // Entries with id -1 read no duration and keep a time of 0.
                cacheTimes[i] = BaseIO.readLong(path) + now;
            }
        }

        byte tLen = BaseIO.readByte(path);
        titleEnabled = new boolean[tLen];
        names = new String[tLen];
        // Caption i pairs with title i by its position in the stream.
        String[] captions = {
                app.ui.CityBattleScreen.localize(245, "di_新手保护", null),
                app.ui.CityBattleScreen.localize(1816, "di_标题王者之师", null),
                app.ui.CityBattleScreen.localize(1807, "di_标题师徒加成", null),
        };

        for (int i = 0; i < tLen; i++) {
            titleEnabled[i] = BaseIO.readBoolean(path);
            names[i] = BaseIO.readUTF(path);
        }

        // The first pass counts enabled titles and the second packs them into arrays of exact
        // size; for example, flags [true, false, true] give names 0 and 2 with captions 0 and 2.
        int count = 0;
        for (int i = 0; i < titleEnabled.length; i++) {
            if (titleEnabled[i]) count++;
        }

        enabledTitles = new String[count];
        enabledCaptions = new String[count];
        int idx = 0;
        for (int i = 0; i < titleEnabled.length; i++) {
            if (titleEnabled[i]) {
                enabledTitles[idx] = names[i];
                enabledCaptions[idx] = captions[i];
                idx++;
            }
        }
        // The status popup reads the same list under these names: the caption rows (headerNames,
        // with their texts in entryNames), then per status its id, byte, name and the short that
        // getRemainingTime looks it up by.
        headerNames = enabledCaptions;
        entryNames = enabledTitles;
        statusIds = cachedIds;
        statusTypes = cacheData;
        statusNames = itemNames;
        statusTimes = cacheFlags;
        // So does the status tab of the HD role page (RolePanel, status 75), which asks for it
        // with the same request (RolePanel.loadListData) and redraws its list when needTopDraw is set.
        valneRen.gameHD.RolePanel.achieveIds = cacheFlags;
        valneRen.gameHD.RolePanel.flagBytes = cacheData;
        valneRen.gameHD.RolePanel.groupTitles = itemNames;
        valneRen.gameHD.RolePanel.commandTimes = cachedIds;
        valneRen.gameHD.RolePanel.labelValues = cacheTimes;
        valneRen.gameHD.RolePanel.enabledFlags = titleEnabled;
        valneRen.gameHD.RolePanel.awardNames = names;
        valneRen.gameHD.RolePanel.claimableNames = enabledTitles;
        valneRen.gameHD.RolePanel.claimableIcons = enabledCaptions;
        valneRen.gameHD.RolePanel.needTopDraw = true;
    }

    /**
     * Recreates `roleStatusList` at `contentRect`, 10 pixels narrower, and restores the earlier
     * selection when it was 0 or more. Enabled title rows come first, then one row per cached
     * entry. Nothing is added when `cachedIds` is null.
     */
    public static void refreshRoleStatus2() {
        int savedIdx = app.ui.CityBattleScreen.getDataIndex("roleStatusList");
        app.ui.CityBattleScreen.removeEntry("roleStatusList");
        app.ui.CityBattleScreen.addList("roleStatusList",
                new short[]{contentRect[0], contentRect[1],
                        (short) (contentRect[2] - 10), contentRect[3]});

        if (cachedIds != null) {
            buffCount = 0;
            int total = cachedIds.length;

            // For example, 2 enabled titles and 4 cached entries give total 6: rows 0 and 1 are
            // titles and rows 2 to 5 are cached entries 0 to 3.
            if (titleEnabled != null) {
                total = 0;
                for (int i = 0; i < titleEnabled.length; i++) {
                    if (titleEnabled[i]) total++;
                }
                total += cachedIds.length;
            } else {
                total = cachedIds.length;
            }
            garrisonTotal = total;
            for (int i = 0; i < total; i++) {
                int h = BasePaint.getFontHeight();
                // A cached row whose flag still has time left is 18 + `rowPadding` taller than the
                // font and is counted in `buffCount`; every other row is the font height plus 12.
                // `getRemainingTime` may clear expired entries while these heights are measured.
                if (i >= total - cachedIds.length) {
                    short subId = cacheFlags[i - (total - cachedIds.length)];
                    if (getRemainingTime(subId) > 0) {
                        h += 18 + rowPadding;
                        buffCount++;
                    } else {
                        h += 12;
                    }
                } else {
                    h += 12;
                }
                GameData.GameUtil.addListEntry("roleStatusList", h);
            }

            if (savedIdx >= 0) {
                GameData.GameUtil.setListSelection("roleStatusList", savedIdx);
            }
        }
    }

    /**
     * Rebuilds `treasureList` with one 60-pixel entry per item, using the same kind mapping as
     * `render`, and then clamps the selection to `treasureListIndex`.
     */
    public static void refreshTreasureList() {
        app.ui.CityBattleScreen.removeEntry("treasureList");
        treasureIds = null;

        if (treasureKind == 5) {
            treasureIds = AwardPanel.filterValuesByKind(5);
            for (int i = 0; i < AwardPanel.filterValuesByKind(5).length; i++) {
                GameData.GameUtil.addListEntry("treasureList", 60);
            }
        } else if (treasureKind == 0) {
            SoldierData.BagConfig.listAll();
            treasureIds = SoldierData.BagConfig.allItems;
            if (treasureIds != null) {
                for (int i = 0; i < treasureIds.length; i++) {
                    GameData.GameUtil.addListEntry("treasureList", 60);
                }
            }
        } else {
            treasureIds = AwardPanel.filterValuesByKind(treasureKind - 1);
            for (int i = 0; i < AwardPanel.filterValuesByKind(treasureKind - 1).length; i++) {
                GameData.GameUtil.addListEntry("treasureList", 60);
            }
        }

        // `isDropping` skips the reset to row 0 once and is cleared here; the clamp below sets the
        // selection in both cases.
        if (!isDropping) {
            GameData.GameUtil.setListSelection("treasureList", 0);
        } else {
            isDropping = false;
        }

        if (treasureKind == 0) {
            // For example, with 3 items and `treasureListIndex` 5 the last row, 2, is selected.
            if (treasureListIndex > treasureIds.length - 1) {
                GameData.GameUtil.setListSelection("treasureList", treasureIds.length - 1);
            } else {
                GameData.GameUtil.setListSelection("treasureList", treasureListIndex);
            }
        } else {
            if (treasureListIndex > AwardPanel.filterValuesByKind(treasureKind - 1).length - 1) {
                GameData.GameUtil.setListSelection("treasureList",
                        AwardPanel.filterValuesByKind(treasureKind - 1).length - 1);
            } else {
                GameData.GameUtil.setListSelection("treasureList", treasureListIndex);
            }
        }

        // Any non-zero `listMode` puts `activeFlag` back to 0 so the selection frame shows.
        if (listMode != 0) {
            if (listMode == 1) {
                activeFlag = 0;
            } else {
                activeFlag = 0;
            }
        }
    }

    /**
     * Does nothing unless `SupportPanel.cityNames3` is set. Entries are added only when
     * `setListRect` returns 0, and their number comes from `expelCount`, not from an array length.
     * The selection is always set to row 0.
     */
    public static void initExpelList() {
        if (SupportPanel.cityNames3 != null) {
            // The measured line height is raised to at least 60 pixels.
            rowHeight = LayoutHelper.measureLineHeight("expellist", 3);
            if (rowHeight < 60) {
                rowHeight = 60;
            }

            short listX = (short) (GameDialogUi.panelRect[0] + 5);
            short listY = (short) (GameDialogUi.panelRect[4] + 5);
            short listW = (short) (GameDialogUi.panelRect[2] - 30);
            short listH = (short) (GameDialogUi.panelRect[5] - 10);

            if (app.ui.CityBattleScreen.addList("expellist",
                    new short[]{listX, listY, listW, listH}) == 0) {
                for (int i = 0; i < expelCount; i++) {
                    GameData.GameUtil.addListEntry("expellist", rowHeight);
                }
            }

            GameData.GameUtil.setListSelection("expellist", 0);
        }
    }

    /**
     * Searches linearly for the first entry whose flag equals `id` and whose id is not -1, and
     * returns 0 when there is none. For example, an entry loaded at time 1000 with a duration of
     * 500 expires at 1500, so a query at 1200 returns 300.
     */
    public static long getRemainingTime(long id) {
        int idx;
        for (idx = 0; idx < cacheFlags.length; idx++) {
            if (id == cacheFlags[idx] && cachedIds[idx] != -1) {
                break;
            }
        }
        if (idx >= cacheFlags.length) {
            return 0;
        }
        long remaining = cacheTimes[idx] - PageMain.getCurTime();
        // an expired entry is cleared and flagged
        if (remaining < 0) {
            // Setting the id to -1 makes later searches skip this entry, so each expiry sets
            // `expiredFlag` only once; nothing in this class clears the flag.
            cachedIds[idx] = -1;
            cacheTimes[idx] = 0;
            expiredFlag = true;
            return 0;
        }
        return remaining;
    }

    /**
     * Focus on tab 3: 0 is headRect, 1 is rectC, 2 is the "treasure" list, 3 is cityRect and 4 is
     * armyTabRect.
     */
    public static byte treasureFocus;

    /**
     * Read only in the redraw-completion case: with bagSlots 8 and subPageFlag 0, a value of 11
     * ends or restarts the step sequence.
     */
    public static byte subPageStep;

    public static int pageLeft;

    public static int pageTop;

    public static boolean pageVisible;

    /**
     * Ids of role statuses, indexed by the "roleStatusList" data index minus headerNames.length;
     * while null, opening tab 2 registers a request with code 4416.
     */
    public static long[] statusIds;

    /**
     * Parallel to statusIds; an entry is passed to remainingTime to show the time left when
     * cancelling.
     */
    public static short[] statusTimes;

    /**
     * Parallel to statusIds; an entry is sent with code 4418 when a status is opened or delayed.
     */
    public static byte[] statusTypes;

    /**
     * Parallel to statusIds; the name is shown in the cancel confirmation.
     */
    public static String[] statusNames;

    public static boolean pageDirty;

    /**
     * Indexed by entryIndex to choose what CountryPage opens for.
     */
    public static String[] entryNames;

    /**
     * Only its length is used here, as the number of leading list rows to skip before indexing the
     * status arrays.
     */
    public static String[] headerNames;

    /**
     * Reset to 0 before showStateDetailPage runs for a pending bag use.
     */
    public static int treasurePage;

    /**
     * Opens the state detail page: role page state 12, which runs StatePage and which nothing else
     * opens (inferred from the name and from update(), whose state 12 hands the frame to
     * StatePage).
     */
    public static void showStateDetailPage() {
        bagSlots = 12;
    }

    public static boolean initialized;

    public static boolean listDirty;

    /**
     * Sub-page selector for bagSlots 4; only even values from 0 to 28 have a handler.
     */
    public static byte subPageKind;

    /**
     * Tap target for listFocus 0 on tab 4.
     */
    public static short[] firstOptionRect;

    /**
     * Tap target for listFocus 1 on tab 4.
     */
    public static short[] secondOptionRect;

    public static int frameCount;

    public static short[] tabRect;

    /**
     * Tap target for listFocus 4 on tab 4.
     */
    public static short[] lastOptionRect;

    /**
     * Copied every tab 4 frame from the data index of the listPanelName panel.
     */
    public static int activeListMode;

    public static int scrollY;

    /**
     * Last listFocus recorded on tab 4 while focus is not 4, and on every tabResult of 2.
     */
    public static byte savedListFocus;

    /**
     * Paired with savedListFocus; holds activeMode at the time of recording, or 1 after tabResult
     * 2.
     */
    public static int savedMode;

    /**
     * When 8, a pending redraw does not block the state machine.
     */
    public static byte dialogKind;

    public static int savedListIndex;

    /**
     * Area of the tab content; its first two values seed list rectangles and control x positions,
     * and panelRect[1] is added to every row y.
     */
    public static short[] panelRect;

    /**
     * Set when the status list request is registered; while true and tab 2 is shown, every frame
     * asks DrawHelper for a refresh.
     */
    public static boolean statusRequested;

    /**
     * Index into entryNames for the "drenation" popup command.
     */
    public static int entryIndex;

    /**
     * 0 or 1 on the info tab; 1 makes the panel code query use argument 2, otherwise 3.
     */
    public static int infoFocus;

    /**
     * Sent with requestStateChange; 0 after open or delay, 1 once a cancel is confirmed.
     */
    public static byte popupResult;

    public static int[] layoutValues;

    public static int contentHeight;

    public static int titleHeight;

    /**
     * Chooses between ending the treasure steps and restarting them when the redraw completes with
     * subPageStep 11.
     */
    public static boolean mapReady;

    /**
     * Name of the panel used by tab 4's list for codes, counts and the data index.
     */
    public static String listPanelName;

    /**
     * Must be 0 for the redraw-completion case to change bagSlots or subPageStep.
     */
    public static byte subPageFlag;

    /**
     * Runs one frame of the role page. Returns 0 when the page is closed, -1 while it stays open.
     */
    public static int updateStatusPanel() {
        // While a redraw is pending, the frame only polls DrawHelper and nothing else runs;
        // dialogKind 8 skips this gate so its state keeps updating.
        if (DrawHelper.pendingRedraw && dialogKind != 8) {
            // A non-negative poll result ends the wait; a negative one leaves pendingRedraw set,
            // so the next frame polls again.
            if (DrawHelper.pollState() >= 0) {
                DrawHelper.pendingRedraw = false;
                // This case belongs to the treasure step sequence: with mapReady it returns to the
                // tabs and sets subPageStep to -1, otherwise it restarts the steps at 0 and stays
                // in state 8.
                if (bagSlots == 8 && subPageStep == 11 && subPageFlag == 0) {
                    if (mapReady) {
                        bagSlots = 0;
                        subPageStep = -1;
                    } else {
                        subPageStep = 0;
                    }
                }
            }
        } else {
            // Snapshot of the top-level state; state 0 always returns from inside its own branch,
            // so the chain below only sees the other states.
            int state = bagSlots;
            if (state == 0) {
                // Fires once: with no cooldown timer, a zero cooldownLimit and isInFight set, it
                // requests achievement list 1 and the nickname list keyed -100, then clears isInFight so
                // the next frame skips it. The "| 0" leaves the value unchanged, so this is a
                // plain zero test.
                if (AchieveConfig.cooldownTimer == null && (AchieveConfig.cooldownLimit | 0) == 0 && AchieveConfig.isInFight) {
                    valneRen.gameHD.RolePanel.requestAchievementList((byte) 1, -100L, null);
                    valneRen.gameHD.RolePanel.requestNicknameList(-100L, null);
                    AchieveConfig.isInFight = false;
                }
                short clientState = AchieveConfig.clientState;
                // The same once-only pattern for refreshPending: clearing the flag before
                // requestNicknameList means the block runs once per time the flag is set.
                if (AchieveConfig.refreshTimer == null && (AchieveConfig.refreshLimit | 0) == 0 && AchieveConfig.refreshPending) {
                    AchieveConfig.refreshPending = false;
                    valneRen.gameHD.RolePanel.requestNicknameList(-100L, null);
                }
                // Only touch state 0 processes input; state 2 skips input but still reaches the
                // activation check below, and any other value does neither.
                int touch = DrawHelper.getTouchState();
                int closeRequest;
                if (touch == 0) {
                    short[] closeRect = footerRect;
                    // The footer is tested before keys, so a footer tap in the same frame
                    // overrides any key press.
                    if (!BaseInput.isPointerAction(1, closeRect[0], closeRect[1], closeRect[2], closeRect[3])) {
                        // Key 262144 takes the closing path at once: activeMode becomes 1 and
                        // closeRequest 1, so the activation check below returns 0 this frame.
                        if (!BaseInput.isSingleKeyPressed(262144)) {
                            int screenW = GameDialogUi.screenWidth;
                            // Once focus is on the footer, key 1 steps activeMode down (1 to 0
                            // returns focus to the content) and key 65536 requests activation,
                            // which closes the page while activeMode is still 1.
                            if (activeMode != 0) {
                                if (BaseInput.isSingleKeyPressed(1)) {
                                    activeMode--;
                                    BaseInput.clearState();
                                    closeRequest = 0;
                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                    BaseInput.clearState();
                                    closeRequest = 1;
                                } else {
                                    closeRequest = 0;
                                }
                            } else {
                                closeRequest = 0;
                            }
                            // The "role" tab state is set to 3 and read back every frame; a result
                            // different from activeCount means the tab changed and its page must
                            // be rebuilt before it can be driven.
                            GameData.GameUtil.setTabState("role", 3);
                            int tab = GameData.GameUtil.getTabState("role");
                            int currentTab = activeCount;
                            // On the frame of a switch only the rebuild runs; the tab's input
                            // handling starts on the next frame.
                            if (tab == currentTab) {
                                int tabResult;
                                // Each tab ends with tabResult: -1 stays, 0 sets activeMode to 0,
                                // and 2 moves focus to the footer (activeMode 1) and saves
                                // listFocus. Early exits use break tabDone.
                                tabDone: {
                                    if (currentTab == 0) {
                                        // Info tab. Panel codes follow one convention on every
                                        // tab: -100 or less resets activeMode, -1 or a value equal
                                        // to the item count means focus left the list, and 10000
                                        // or more means an item was chosen.
                                        int code = app.ui.CityBattleScreen.handleListInput("info", infoFocus == 1 ? 2 : 3);
                                        // Shifts every row up by panel value [4] minus 3; for
                                        // example a value of 13 moves each row up by 10.
                                        int offset = app.ui.CityBattleScreen.getTabIndexArray("info")[4] - 3;
                                        int checkFlag = app.ui.CityBattleScreen.handleLocalKey("info", "infocheck1");
                                        // Nested placeCheck calls place the info checks in this
                                        // order: inforank, infoCheckAchi, infoCheckAchiName,
                                        // infocheck1, infocheck2, infocheck3 and infoaccess. Each
                                        // call takes the previous return value as its start,
                                        // starting from info value 0 minus offset, and the
                                        // outermost result plus panelRect[1] becomes infomana's
                                        // value.
                                        app.ui.CityBattleScreen.setSlotPosition("info", "infomana", checkFlag,
                                                RowLayout.placeCheck(RowLayout.placeCheck(RowLayout.placeCheck(RowLayout.placeCheck(RowLayout.placeCheck(RowLayout.placeCheck(RowLayout.placeCheck(GameData.GameUtil.getInfoValue("info", 0) - offset, panelRect[1], "info",
                                                "inforank", checkFlag, "info", 1, offset), panelRect[1], "info", "infoCheckAchi", checkFlag,
                                                "info", 2, offset), panelRect[1], "info", "infoCheckAchiName", checkFlag, "info", 6, offset),
                                                panelRect[1], "info", "infocheck1", checkFlag, "info", 7, offset), panelRect[1], "info",
                                                "infocheck2", checkFlag, "info", 8, offset), panelRect[1], "info", "infocheck3", checkFlag,
                                                "info", 9, offset), panelRect[1], "info", "infoaccess", checkFlag, "info", 10, offset) + panelRect[1]);
                                        // A code equal to the item count while activeMode is 0
                                        // means focus left the end of the list; that goes to the
                                        // else branch, which returns tabResult 2 and moves focus
                                        // to the footer.
                                        if (code != GameData.GameUtil.getCountOf("info") || activeMode != 0) {
                                            // A code of -1 also moves focus to the footer through
                                            // tabResult 2; a code of 10000 or more runs the info
                                            // selection before the row rules below.
                                            if (code <= -100) {
                                                activeMode = 0;
                                                BaseInput.clearState();
                                            } else {
                                                if (code == -1) {
                                                    BaseInput.clearState();
                                                    tabResult = 2;
                                                    break tabDone;
                                                }
                                                if (code >= 10000) {
                                                    runInfoAction();
                                                }
                                            }
                                            // The row index decides the focus: rows 0 and 1 keep
                                            // their own index, rows 3 to 5 only clear infoFocus,
                                            // rows 2 and 6 have their own key handling, and any
                                            // other row maps to index minus 3, so row 7 sets index
                                            // value 4.
                                            int index = app.ui.CityBattleScreen.getDataIndex("info");
                                            GameData.GameUtil.refreshSelection("info");
                                            if (index < 2) {
                                                GameData.GameUtil.setIndexValue("info", index);
                                                infoFocus = 0;
                                            } else if (index != 3 && index != 4 && index != 5) {
                                                if (index == 2) {
                                                    GameData.GameUtil.setIndexValue("info", index);
                                                    infoFocus = 1;
                                                    // From row 2, key 2 jumps focus to row 6; because 2
                                                    // is below 3, the index value becomes -1.
                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                        app.ui.CityBattleScreen.setByteValue("info", 6);
                                                        GameData.GameUtil.setIndexValue("info", index >= 3 ? index - 3 : -1);
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                                        // From row 2, key 1 moves back to row 1 and keeps
                                                        // infoFocus at 1.
                                                        app.ui.CityBattleScreen.setByteValue("info", 1);
                                                        GameData.GameUtil.setIndexValue("info", 1);
                                                        infoFocus = 1;
                                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                        BaseInput.clearState();
                                                        runInfoAction();
                                                    }
                                                } else if (index == 6) {
                                                    // Row 6 maps to index value 3 by the same minus-3
                                                    // rule.
                                                    GameData.GameUtil.setIndexValue("info", index >= 3 ? index - 3 : -1);
                                                    infoFocus = 1;
                                                    // From row 6, key 1 returns to row 2, and key 2
                                                    // moves to row 7 with infoFocus set back to 0.
                                                    if (BaseInput.isSingleKeyPressed(1)) {
                                                        app.ui.CityBattleScreen.setByteValue("info", 2);
                                                        GameData.GameUtil.setIndexValue("info", 2);
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(2)) {
                                                        infoFocus = 0;
                                                        app.ui.CityBattleScreen.setByteValue("info", 7);
                                                        BaseInput.clearState();
                                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                        BaseInput.clearState();
                                                        runInfoAction();
                                                    }
                                                } else {
                                                    infoFocus = 0;
                                                    GameData.GameUtil.setIndexValue("info", index >= 3 ? index - 3 : -1);
                                                }
                                            } else {
                                                infoFocus = 0;
                                            }
                                            tabResult = -1;
                                        } else {
                                            BaseInput.clearState();
                                            tabResult = 2;
                                        }
                                    } else if (currentTab == 1) {
                                        // Trends tab; it uses the same code convention, but -1 and
                                        // -100 or less only reset activeMode here.
                                        int code = app.ui.CityBattleScreen.handleListInput("trends", 3);
                                        if (code != GameData.GameUtil.getCountOf("trends") || activeMode != 0) {
                                            if (code <= -100) {
                                                activeMode = 0;
                                            } else if (code >= 10000) {
                                                selectTrend();
                                            }
                                            // The seven trends checks are repositioned every frame
                                            // so they follow the list's scroll. Each y is info
                                            // value(row) - offset + panelRect[1]; for example 40 -
                                            // 10 + 100 = 130.
                                            String[] refreshCheckNames = {"trendscheck1", "trendscheck2", "trendscheck3",
                                                    "trendscheck4", "trendscheck5", "trendscheck6", "trendscheck7"};
                                            int offset = app.ui.CityBattleScreen.getTabIndexArray("trends")[4] - 3;
                                            int checkFlag = app.ui.CityBattleScreen.handleLocalKey("trends", refreshCheckNames[0]);
                                            for (int row = 0; row < 7; row++) {
                                                app.ui.CityBattleScreen.setSlotPosition("trends", refreshCheckNames[row], checkFlag, GameData.GameUtil.getInfoValue("trends", row) - offset + panelRect[1]);
                                            }
                                            GameData.GameUtil.setIndexValue("trends", app.ui.CityBattleScreen.getDataIndex("trends"));
                                            tabResult = -1;
                                        } else {
                                            // A code equal to the item count while activeMode is 0
                                            // moves focus to the footer.
                                            tabResult = 2;
                                        }
                                    } else if (currentTab != 2) {
                                        if (currentTab == 3) {
                                            // A pending bag use takes priority on the treasure
                                            // tab: it resets treasurePage and opens the state
                                            // detail page before any input is read.
                                            if (SoldierData.BagConfig.hasPendingUse()) {
                                                treasurePage = 0;
                                                showStateDetailPage();
                                            }
                                            short[] head = headRect;
                                            // Tap targets are tested in a fixed order (head,
                                            // rectC, city, army), and the first hit sets
                                            // treasureFocus and highlights that rectangle.
                                            if (BaseInput.isPointerAction(1, head[0], head[1], head[2], head[3])) {
                                                treasureFocus = 0;
                                                activeMode = 0;
                                                short[] headHit = headRect;
                                                DrawHelper.setRegion(headHit[0], headHit[1], headHit[2], headHit[3]);
                                                tabResult = -1;
                                            } else {
                                                short[] second = rectC;
                                                if (BaseInput.isPointerAction(1, second[0], second[1], second[2], second[3])) {
                                                    treasureFocus = 1;
                                                    activeMode = 0;
                                                    short[] secondHit = rectC;
                                                    DrawHelper.setRegion(secondHit[0], secondHit[1], secondHit[2], secondHit[3]);
                                                } else {
                                                    short[] city = cityRect;
                                                    if (BaseInput.isPointerAction(1, city[0], city[1], city[2], city[3])) {
                                                        treasureFocus = 3;
                                                        activeMode = 0;
                                                        short[] cityHit = cityRect;
                                                        DrawHelper.setRegion(cityHit[0], cityHit[1], cityHit[2], cityHit[3]);
                                                    } else if (BaseInput.isSingleKeyPressed(131072)) {
                                                        treasureFocus = 3;
                                                        onTreasureSelected();
                                                        BaseInput.clearState();
                                                    } else {
                                                        short[] army = armyTabRect;
                                                        if (BaseInput.isPointerAction(1, army[0], army[1], army[2], army[3])) {
                                                            treasureFocus = 4;
                                                            short[] armyHit = armyTabRect;
                                                            DrawHelper.setRegion(armyHit[0], armyHit[1], armyHit[2], armyHit[3]);
                                                            BaseInput.clearState();
                                                        } else {
                                                            // Key navigation runs only while focus is off the
                                                            // list; while focus is on the list (2), the panel
                                                            // code below moves focus.
                                                            if (treasureFocus != 2) {
                                                                // Key 2 steps forward through 4, 0, 1, 2; from 3 it
                                                                // leaves the tab with tabResult 2, and from any
                                                                // other value it moves to 0 only while activeMode is
                                                                // 1.
                                                                if (BaseInput.isSingleKeyPressed(2)) {
                                                                    if (treasureFocus == 2 && GameData.GameUtil.getCountOf("treasure") <= 0) {
                                                                        treasureFocus = 3;
                                                                    } else {
                                                                        byte focus = treasureFocus;
                                                                        if (focus == 3) {
                                                                            tabResult = 2;
                                                                            break tabDone;
                                                                        }
                                                                        if (focus == 4) {
                                                                            treasureFocus = 0;
                                                                        } else if (focus == 0) {
                                                                            treasureFocus = 1;
                                                                        } else if (focus == 1) {
                                                                            treasureFocus = 2;
                                                                        } else if (activeMode == 1) {
                                                                            treasureFocus = 0;
                                                                        }
                                                                    }
                                                                    BaseInput.clearState();
                                                                } else if (BaseInput.isSingleKeyPressed(1)) {
                                                                    byte focus = treasureFocus;
                                                                    if (focus == 1) {
                                                                        treasureFocus = 0;
                                                                    } else if (focus == 0) {
                                                                        BaseInput.clearState();
                                                                        treasureFocus = 4;
                                                                    } else if (focus == 3) {
                                                                        treasureFocus = 2;
                                                                    } else if (activeMode == 1) {
                                                                        treasureFocus = 3;
                                                                    }
                                                                    BaseInput.clearState();
                                                                } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                                    onTreasureSelected();
                                                                    BaseInput.clearState();
                                                                }
                                                            }
                                                            // The panel is queried with argument 3 while the
                                                            // list has focus and 2 otherwise.
                                                            int treasureCode = app.ui.CityBattleScreen.handleListInput("treasure", treasureFocus == 2 ? 3 : 2);
                                                            // A code of -100 or less always returns focus to the
                                                            // list, even when focus was elsewhere.
                                                            if (treasureCode <= -100) {
                                                                activeMode = 0;
                                                                treasureFocus = 2;
                                                                BaseInput.clearState();
                                                            }
                                                            // On the list: an empty list moves focus to 1, a
                                                            // chosen item runs the selection, a code equal to
                                                            // the count moves past the end to 3 (for example 5
                                                            // with five items), and -1 moves before the start to
                                                            // 1.
                                                            if (treasureFocus == 2) {
                                                                if (GameData.GameUtil.getCountOf("treasure") <= 0 && activeMode == 0 && treasureFocus == 2) {
                                                                    treasureFocus = 1;
                                                                } else if (treasureCode >= 10000) {
                                                                    onTreasureSelected();
                                                                } else if (treasureCode <= -100) {
                                                                    activeMode = 0;
                                                                    treasureFocus = 2;
                                                                    BaseInput.clearState();
                                                                } else if (treasureCode == GameData.GameUtil.getCountOf("treasure") && activeMode == 0
                                                                        && treasureFocus == 2) {
                                                                    treasureFocus = 3;
                                                                } else if (treasureCode == -1) {
                                                                    activeMode = 0;
                                                                    treasureFocus = 1;
                                                                    BaseInput.clearState();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // The treasure tab itself never closes the page;
                                                // only leaving from focus 3 returns 2.
                                                tabResult = -1;
                                            }
                                        } else {
                                            // Tab 4 mirrors the treasure tab, with its own four
                                            // rectangles and the panel named by listPanelName.
                                            if (currentTab == 4) {
                                                short[] first = firstOptionRect;
                                                if (BaseInput.isPointerAction(1, first[0], first[1], first[2], first[3])) {
                                                    listFocus = 0;
                                                    activeMode = 0;
                                                    short[] firstHit = firstOptionRect;
                                                    DrawHelper.setRegion(firstHit[0], firstHit[1], firstHit[2], firstHit[3]);
                                                } else {
                                                    short[] second = secondOptionRect;
                                                    if (BaseInput.isPointerAction(1, second[0], second[1], second[2], second[3])) {
                                                        listFocus = 1;
                                                        activeMode = 0;
                                                        short[] secondHit = secondOptionRect;
                                                        DrawHelper.setRegion(secondHit[0], secondHit[1], secondHit[2], secondHit[3]);
                                                    } else {
                                                        short[] army = armyTabRect;
                                                        if (BaseInput.isPointerAction(1, army[0], army[1], army[2], army[3])) {
                                                            listFocus = 3;
                                                            activeMode = 0;
                                                            short[] armyHit = armyTabRect;
                                                            DrawHelper.setRegion(armyHit[0], armyHit[1], armyHit[2], armyHit[3]);
                                                        } else {
                                                            short[] last = lastOptionRect;
                                                            if (BaseInput.isPointerAction(1, last[0], last[1], last[2],
                                                                    last[3])) {
                                                                listFocus = 4;
                                                                activeMode = 0;
                                                                short[] lastHit = lastOptionRect;
                                                                DrawHelper.setRegion(lastHit[0], lastHit[1], lastHit[2], lastHit[3]);
                                                            } else if (BaseInput.isSingleKeyPressed(131072)) {
                                                                listFocus = 4;
                                                                activeMode = 0;
                                                                DrawHelper.resetRegion();
                                                                BaseInput.clearState();
                                                            } else {
                                                                if (listFocus != 2) {
                                                                    // Key 2: 3 to 0, 0 to 1, 1 to 2; from 4 it sets
                                                                    // activeMode 1 and returns tabResult 2.
                                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                                        byte focus = listFocus;
                                                                        if (focus == 3) {
                                                                            listFocus = 0;
                                                                        } else if (focus == 4) {
                                                                            if (focus == 4) {
                                                                                listFocus = 4;
                                                                                activeMode = 1;
                                                                                tabResult = 2;
                                                                                break tabDone;
                                                                            }
                                                                        } else {
                                                                            listFocus = (byte) (focus + 1);
                                                                        }
                                                                        BaseInput.clearState();
                                                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                                                        // Key 1: 1 to 0, 0 to 3, 4 to 2; from 3 it leaves
                                                                        // focus unchanged.
                                                                        byte focus = listFocus;
                                                                        if (focus == 1) {
                                                                            listFocus = 0;
                                                                        } else if (focus == 0) {
                                                                            listFocus = 3;
                                                                        } else if (focus == 4) {
                                                                            listFocus = 2;
                                                                        }
                                                                        BaseInput.clearState();
                                                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                                        onListSelected();
                                                                        BaseInput.clearState();
                                                                    }
                                                                }
                                                                // The panel code and data index are read every
                                                                // frame, even when focus is not on the list.
                                                                int listCode = app.ui.CityBattleScreen.handleListInput(listPanelName, 3);
                                                                activeListMode = app.ui.CityBattleScreen.getDataIndex(listPanelName);
                                                                if (listCode <= -100) {
                                                                    activeMode = 0;
                                                                    listFocus = 2;
                                                                    BaseInput.clearState();
                                                                }
                                                                // Same rules as the treasure list, except that a
                                                                // code equal to the count moves to the last option,
                                                                // 4, and key input is cleared on every move.
                                                                if (listFocus == 2) {
                                                                    if (GameData.GameUtil.getCountOf(listPanelName) <= 0 && activeMode == 0 && listFocus == 2) {
                                                                        listFocus = 1;
                                                                        BaseInput.clearState();
                                                                    } else if (listCode >= 10000) {
                                                                        onListSelected();
                                                                    } else if (listCode <= -100) {
                                                                        activeMode = 0;
                                                                        listFocus = 2;
                                                                        BaseInput.clearState();
                                                                    } else if (listCode == GameData.GameUtil.getCountOf(listPanelName) && activeMode == 0 && listFocus == 2) {
                                                                        activeMode = 0;
                                                                        listFocus = 4;
                                                                        BaseInput.clearState();
                                                                    } else if (listCode == -1) {
                                                                        activeMode = 0;
                                                                        listFocus = 1;
                                                                        BaseInput.clearState();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Records focus and mode every frame unless focus is
                                                // on the last option.
                                                byte focus = listFocus;
                                                if (focus != 4) {
                                                    int mode = activeMode;
                                                    savedListFocus = focus;
                                                    savedMode = mode;
                                                }
                                            }
                                            tabResult = -1;
                                        }
                                    } else {
                                        // Role status tab. The flag is copied and cleared before
                                        // the refresh, so one set causes exactly one
                                        // refreshRoleStatus2 call.
                                        boolean expired = expiredFlag;
                                        if (expired) {
                                            expiredFlag = false;
                                        }
                                        if (expired) {
                                            refreshRoleStatus2();
                                        }
                                        int code = app.ui.CityBattleScreen.handleListInput("roleStatusList", 3);
                                        // An empty status list while activeMode is 0 returns 0,
                                        // which only resets activeMode; it does not close the
                                        // page.
                                        if (GameData.GameUtil.getCountOf("roleStatusList") <= 0 && activeMode == 0) {
                                            tabResult = 0;
                                        } else if (code >= 10000) {
                                            refreshRoleStatus();
                                            tabResult = -1;
                                        } else if (code <= -100) {
                                            activeMode = 0;
                                            BaseInput.clearState();
                                            tabResult = -1;
                                        } else if (code == GameData.GameUtil.getCountOf("roleStatusList") && activeMode == 0) {
                                            tabResult = 2;
                                        } else {
                                            tabResult = -1;
                                        }
                                    }
                                }
                                // Applies the tab's result. Saving listFocus and mode 1 on result
                                // 2 happens for every tab, not only tab 4.
                                if (tabResult == 0) {
                                    activeMode = 0;
                                } else if (tabResult == 2) {
                                    activeMode = 1;
                                    savedListFocus = listFocus;
                                    savedMode = 1;
                                }
                            } else {
                                // activeCount is updated before the page is built, so the next
                                // frame sees a match and builds nothing.
                                activeCount = tab;
                                if (tab == 0) {
                                    initInfoPanel();
                                } else if (tab == 1) {
                                    String[] checkNames = {"trendscheck1", "trendscheck2", "trendscheck3", "trendscheck4",
                                            "trendscheck5", "trendscheck6", "trendscheck7"};
                                    // Each trends row is the font line height plus 6 pixels.
                                    int lineHeight = DrawHelper.getLineHeight(8);
                                    int labelWidth = rowPadding * 2 + 40;
                                    // Clears cached labels and existing panels so controls from
                                    // the previous tab do not remain.
                                    ButtonUi.CacheManager.clearCache();
                                    valneRen.game.DrawHelper.clearPanel();
                                    app.ui.CityBattleScreen.addCommand("trends");
                                    GameData.GameUtil.refreshTrends("trends");
                                    // The list gets its own four-value copy, so later changes to
                                    // panelRect do not move the already created list.
                                    short[] listRect = new short[4];
                                    short[] panel = panelRect;
                                    listRect[0] = panel[0];
                                    listRect[1] = panel[1];
                                    listRect[2] = panel[2];
                                    listRect[3] = panel[3];
                                    // Checks are added only when addList returns 0.
                                    if (app.ui.CityBattleScreen.addList("trends", listRect) == 0) {
                                        for (int row = 0; row < 7; row++) {
                                            GameData.GameUtil.setRowHeight("trends", lineHeight + 6);
                                            ButtonUi.CacheManager.prepareLabel(checkNames[row], 8, 2545, 2545, "", labelWidth);
                                            String checkName = checkNames[row];
                                            short[] rowRect = panelRect;
                                            // The x comes from LayoutMath.alignX over panelRect's
                                            // first and third values with -10 and labelWidth; the
                                            // y uses the same info-value rule as the per-frame
                                            // update, without the offset.
                                            app.ui.CityBattleScreen.addEntryWithValues("trends", checkName, valneRen.data.LayoutMath.alignEnd(rowRect[0], rowRect[2], -10, labelWidth),
                                                    GameData.GameUtil.getInfoValue("trends", row) + panelRect[1]);
                                        }
                                    }
                                } else if (tab == 2) {
                                    // The request is registered only when no status ids exist yet;
                                    // refreshRoleStatus2 runs either way, so any earlier data is
                                    // shown at once.
                                    if (statusIds == null) {
                                        app.ui.CityBattleScreen.registerPending((short) 4416, new byte[]{0});
                                        statusRequested = true;
                                    }
                                    refreshRoleStatus2();
                                } else if (tab == 3) {
                                    // Tabs 3 and 4 both initialise DepotManagePage; tab 4 also
                                    // opens its panel.
                                    valneRen.gameHD.DepotManagePage.init();
                                    // The tab's own input and drawing read the rectangles and
                                    // the "treasure" list laid out here.
                                    initTreasurePanel();
                                } else if (tab == 4) {
                                    valneRen.gameHD.DepotManagePage.init();
                                    valneRen.gameHD.DepotManagePage.openPanel();
                                    layoutRewardList();
                                }
                            }
                        } else {
                            activeMode = 1;
                            BaseInput.clearState();
                            closeRequest = 1;
                        }
                    } else {
                        activeMode = 1;
                        short[] closeHit = footerRect;
                        DrawHelper.setRegion(closeHit[0], closeHit[1], closeHit[2], closeHit[3]);
                        closeRequest = 0;
                    }
                } else {
                    closeRequest = 0;
                }
                // Activation comes from touch state 2 or a close request. With activeMode 0 it
                // runs the current tab's selection handler; with activeMode 1 it clears input,
                // panels and caches and closes the page.
                if (touch == 2 || closeRequest != 0) {
                    int mode = activeMode;
                    if (mode == 0) {
                        int currentTab = activeCount;
                        if (currentTab == 0) {
                            runInfoAction();
                        } else if (currentTab == 1) {
                            selectTrend();
                        } else if (currentTab == 2) {
                            refreshRoleStatus();
                        } else if (currentTab == 3) {
                            onTreasureSelected();
                        } else if (currentTab == 4) {
                            onListSelected();
                        }
                    } else if (mode == 1) {
                        BaseInput.clearState();
                        valneRen.game.DrawHelper.clearPanel();
                        ButtonUi.CacheManager.clearCache();
                        return 0;
                    }
                }
                // statusRequested is not cleared here, so the refresh request repeats every frame
                // while tab 2 is shown.
                if (statusRequested && activeCount == 2) {
                    DrawHelper.needsRefresh = true;
                }
                return -1;
            }
            // State 2 hands the frame to the item list until it returns 0.
            if (state == 2) {
                if (updateItemList() == 0) {
                    bagSlots = 0;
                }
            } else if (state == 4) {
                // State 4 dispatches on subPageKind: even kinds 0 to 12 go to handleTrendInput
                // with that kind, and kinds 14 to 26 except 20 go to openSelected. Any other kind
                // gives -1, so the state does not end from here.
                // selectTrend and handleTrendInput choose the kind under the name trendKind.
                subPageKind = trendKind;
                byte kind = subPageKind;
                int kindResult;
                kindDone: {
                    if (kind == 0) {
                        kindResult = handleTrendInput(0);
                    } else if (kind == 2) {
                        kindResult = handleTrendInput(2);
                    } else if (kind == 4) {
                        kindResult = handleTrendInput(4);
                    } else if (kind == 6) {
                        kindResult = handleTrendInput(6);
                    } else if (kind == 8) {
                        kindResult = handleTrendInput(8);
                    } else if (kind == 10) {
                        kindResult = handleTrendInput(10);
                    } else if (kind == 12) {
                        kindResult = handleTrendInput(12);
                    } else {
                        if (kind == 14) {
                            // The openSelected kinds always give kindResult -1, so they never
                            // return to the tabs from this branch.
                            openSelected();
                        } else if (kind == 16) {
                            openSelected();
                        } else if (kind == 18) {
                            openSelected();
                        } else if (kind == 22) {
                            openSelected();
                        } else if (kind == 24) {
                            openSelected();
                        } else if (kind == 26) {
                            openSelected();
                        } else if (kind == 28) {
                            // When the build popup returns 0, subPageKind becomes 4 and, because
                            // kindResult is also 0, bagSlots returns to the tabs in the same
                            // frame.
                            kindResult = BuildPage.handleBuildPop();
                            if (kindResult == 0) {
                                subPageKind = 4;
                            }
                            break kindDone;
                        }
                        kindResult = -1;
                    }
                }
                if (kindResult == 0) {
                    bagSlots = 0;
                }
            } else if (state == 6) {
                // State 6 runs the status popup by popupState; popupDone 0 returns to the tabs.
                byte popup = popupState;
                int popupDone;
                if (popup == 0) {
                    // Only answers ending in "2" are acted on; anything else keeps the popup open.
                    String answer = app.ui.CityBattleScreen.handleSlotInput("statepop", 3);
                    // Key 262144 shows the "statepop" help without ending the popup.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        valneRen.data.LayoutMath.onRightKey("statepop", 1, "statepop");
                    }
                    if (!answer.endsWith("2")) {
                        popupDone = -1;
                    } else {
                        // The result of a_2.f on the answer is matched by prefix, so it only has
                        // to begin with a command name.
                        String command = android.support.v13.app.a_2.f(answer, 1, 0);
                        // Sends the status type with code 4418 and waits in step 111. The index
                        // skips the header rows: data index 5 with 2 headers reads statusTypes[3].
                        if (command.startsWith("stateopen")) {
                            BuildPage.sendStateCode(statusTypes[app.ui.CityBattleScreen.getDataIndex("roleStatusList") - headerNames.length], 4418);
                            popupState = 111;
                            popupResult = 0;
                            BaseInput.clearState();
                            popupDone = -1;
                        } else if (command.startsWith("statedelay")) {
                            byte statusType = statusTypes[app.ui.CityBattleScreen.getDataIndex("roleStatusList") - headerNames.length];
                            BuildPage.sendStateCode(statusTypes[app.ui.CityBattleScreen.getDataIndex("roleStatusList") - headerNames.length], 4418);
                            popupState = 111;
                            popupResult = 0;
                            BaseInput.clearState();
                            popupDone = -1;
                        } else if (command.startsWith("statecancel")) {
                            BaseInput.clearState();
                            popupState = 112;
                            DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1826, "re_\u63d0\u793a\u53d6\u6d88\u72b6\u6001",
                                    new String[][]{{"\u65f6\u95f4",
                                    DrawHelper.formatTime(getRemainingTime(statusTimes[app.ui.CityBattleScreen.getDataIndex("roleStatusList") - headerNames.length]) / 1000L)},
                                    {"\u72b6\u6001\u540d", statusNames[app.ui.CityBattleScreen.getDataIndex("roleStatusList") - headerNames.length]}}), 0);
                            popupDone = -1;
                        } else if (command.startsWith("drenation")) {
                            GameDialogUi.pageOpen = true;
                            popupState = 113;
                            CountryPage.buildIlluPage(entryNames[entryIndex]);
                            popupDone = -1;
                        } else if (command.startsWith("statereturn")) {
                            BaseInput.clearState();
                            popupDone = 0;
                        } else {
                            popupDone = -1;
                        }
                    }
                } else if (popup == 1) {
                    popupDone = BuildPage.pollStateResult();
                } else if (popup == 111) {
                    // When the result arrives, the status list request with code 4416 is
                    // registered again.
                    popupDone = BuildPage.pollStateResult();
                    if (popupDone == 0) {
                        app.ui.CityBattleScreen.registerPending((short) 4416, new byte[]{0});
                    }
                } else if (popup == 112) {
                    // Confirmation result 0 sets popupResult 1, shows a loading text and sends the
                    // cancel request; result 1 ends without a request, and any other value keeps
                    // waiting.
                    int confirm = DrawHelper.pollState();
                    if (confirm == 0) {
                        popupResult = 1;
                        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1806, "di_\u6807\u9898\u53d6\u6d88\u72b6\u6001", null));
                        // The status id is cast from long to int before sending.
                        sendRoleStatusSet((int) statusIds[app.ui.CityBattleScreen.getDataIndex("roleStatusList") - headerNames.length], statusTypes[app.ui.CityBattleScreen.getDataIndex("roleStatusList") - headerNames.length], popupResult, 0);
                        popupDone = 0;
                    } else if (confirm == 1) {
                        popupDone = 0;
                    } else {
                        popupDone = -1;
                    }
                } else if (popup == 113 && CountryPage.handleIllusion() == 0) {
                    BaseInput.clearState();
                    popupDone = 0;
                } else {
                    popupDone = -1;
                }
                if (popupDone == 0) {
                    bagSlots = 0;
                    // the popup closes: its command group goes with it
                    app.ui.CityBattleScreen.removeEntry("statepop", true);
                }
            } else if (state == 8) {
                // State 8 runs the treasure steps until runTreasureStep returns 0; the redraw case
                // above can also end it.
                if (runTreasureStep() == 0) {
                    bagSlots = 0;
                }
            } else if (state == 10) {
                // closeSubPage runs before bagSlots is reset, so the tabs resume after the
                // sub-page is torn down.
                if (update() == 0) {
                    closeSubPage();
                    bagSlots = 0;
                }
            } else if (state == 12) {
                // State 12 returns StatePage's own result, so StatePage decides when the role page
                // closes; bagSlots is not changed here.
                return StatePage.update();
            }
        }
        // Redraw frames and the delegating states other than 12 always keep the page open.
        return -1;
    }

    /**
     * Set to 0 by checkRenameResult when the rename handler returns 0 and neither active nor
     * useTreasureData is set.
     */
    public static byte renameFlag;

    public static int[] expelRect;

    /**
     * Cleared after a residence permission request is sent.
     */
    public static boolean residenceNotified;

    /**
     * Holds the residence option index plus one, which handleResidenceResult sends as the
     * permission byte.
     */
    public static int colWidth;

    public static int auxValue;

    public static int modeValue;

    public static int equipMode;

    public static short[] shortValues;

    public static int[] expelConfirmBounds;

    /**
     * Chooses the loading text rather than the empty-list text when the expel list has no items.
     */
    public static boolean expelLoading;

    public static int lineHeight;

    /**
     * Draws one frame of whichever page pageState names; it holds no state of its own beyond the
     * shared fields.
     */
    public static void drawCurrentPage() {
        byte b = pageState;
        if (b == 0) {
            // Item list: draw frame, scrollable rows with icon, name, level and quality.
            String listName = equipmentListName;
            // equipMode 1 uses a different panel frame resource; all other values use 2648.
            if (equipMode == 1) {
                GameDialogUi.drawPanelFrame((short) 3305);
            } else {
                GameDialogUi.drawPanelFrame((short) 2648);
            }
            // The tab bar and the buttons are drawn on every frame before its bounds are read, so the
            // bounds and scroll values below are current ones.
            app.ui.CityBattleScreen.drawTabs(listName);
            app.ui.CityBattleScreen.drawMenu(listName, activeTab == 1, false);
            // Bounds indices 0 to 3 are the list rectangle, index 4 is the scroll offset and index
            // 5 feeds measureLine to size a row.
            int left = app.ui.CityBattleScreen.getTabIndexArray(listName)[0]; // left
            int top = app.ui.CityBattleScreen.getTabIndexArray(listName)[1]; // top
            int width = app.ui.CityBattleScreen.getTabIndexArray(listName)[2]; // width
            int height = app.ui.CityBattleScreen.getTabIndexArray(listName)[3]; // height
            // With no items, emptyTitle chooses between localized text 53 and 5 inside a plain
            // frame.
            if (GameData.GameUtil.getItemCount(listName) <= 0) {// empty
                DrawHelper.drawFrame(5, left, top, width, height);
                DrawHelper.drawText(emptyTitle ? app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null) : app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), left + 5, top + 10, 8321219, 0, 0);
            } else {
                GameDialogUi.drawEmptyField();
                app.ui.CityBattleScreen.drawItemRect(listName, left + width, top, height);
                int rowSize = AppCore.TextMetrics.getRowHeight(listName, app.ui.CityBattleScreen.getTabIndexArray(listName)[5], 3);
                int scroll = app.ui.CityBattleScreen.getTabIndexArray(listName)[4];
                // The previous clip is saved here and restored after the loop, so rows that extend
                // past the list are cut at its edges.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(left, top - 3, width, height);
                for (int index = 0; index < GameData.GameUtil.getItemCount(listName); index++) {
                    int offset = app.ui.CityBattleScreen.getSlotOffset(listName, index);
                    // A row is drawn only when part of it lies inside the view. Example: rowSize
                    // 60 and scroll 100; offset 50 gives 50+60-100=10>0 and -50<=height, so it is
                    // drawn partly; offset 30 gives -10, so it is skipped.
                    if (offset + rowSize - scroll > 0 && offset - scroll <= height) {
                        // The outer selection frame appears only when the list is focused
                        // (activeTab 0).
                        boolean selectedOuterFrame = app.ui.CityBattleScreen.getDataIndex(listName) == index && activeTab == 0;
                        int rowTop = offset + top;
                        int rowY = rowTop - scroll;
                        DrawHelper.drawFrame(5, left, rowY, width, rowSize);
                        byte cursor = lastCursor;
                        short iconId;
                        // Fallback icon chosen by lastCursor; for 4 and other values it starts at
                        // 0.
                        if (cursor == 0) {
                            iconId = 2122;
                        } else if (cursor == 1) {
                            iconId = 2121;
                        } else if (cursor == 2) {
                            iconId = 2124;
                        } else if (cursor == 3) {
                            iconId = 2123;
                        } else {
                            iconId = 0;
                        }
                        // In bag mode, iconTable and AwardPanel.filterRectsByKind(4) are both indexed by
                        // row, so each needs at least as many entries as the list has items.
                        if (4 == cursor) {
                            short foundId = DrawHelper.findResId(GameData.GameUtil.getModeOf(iconTable[index]), 0);
                            if (BaseRes.isResExist(foundId)) {
                                iconId = foundId;
                            }
                            int iconWidth = BaseRes.getResWidth(iconId, 0);
                            int iconHeight = BaseRes.getResHeight(iconId, 0);
                            // An icon id of -1 falls back to a 48x48 footprint so the text still
                            // clears the icon space.
                            if (iconId == -1) {
                                iconWidth = 48;
                                iconHeight = 48;
                            }
                            int textY = TextUtil.computeRowY(rowSize, iconHeight, 2, rowY, iconId, left + 5, 0);
                            int textX = LayoutHelper.drawStringAdvance(left, 10, iconWidth, 15204202, app.ui.CityBattleScreen.getItemName(iconTable[index]), textY, 0);
                            String countText = app.ui.CityBattleScreen.localize(1808, "di_\u6807\u9898\u4e2a\u6570", null) + (int) AwardPanel.filterRectsByKind(4)[index];
                            // The count line sits lineHeight above the icon's bottom edge.
                            // Example: rowY 200, icon 48 and lineHeight 20 give y 228.
                            int countY = rowY - lineHeight + iconHeight;
                            BasePaint.setColor(15204202);
                            BasePaint.drawString(countText, textX, countY, 0);
                        } else {
                            // Owned units come first. With 3 owned ids, row 5 reads extraIds[2].
                            long[] owned = ownedIds;
                            if (index < owned.length) {
                                // The unit's own icon is used if that resource exists; otherwise
                                // the lastCursor icon is used.
                                short unitIcon = DrawHelper.findResId(valneRen.data.UnitTable.getMaxValue(owned[index]), 0);
                                if (!BaseRes.isResExist(unitIcon)) {
                                    unitIcon = iconId;
                                }
                                int iconWidth = BaseRes.getResWidth(unitIcon, 0);
                                int iconHeight = BaseRes.getResHeight(unitIcon, 0);
                                if (unitIcon == -1) {
                                    iconHeight = 48;
                                    iconWidth = 48;
                                }
                                long unit = ownedIds[index];
                                String unitName = valneRen.data.UnitTable.getTypeDesc(unit);
                                String stars = "\u2605";
                                // Starts from a single star and calls a_2.i once for each level
                                // the unit has.
                                for (int star = 0; star < valneRen.data.UnitTable.getLevel(unit); star++) {
                                    stars = android.support.v13.app.a_2.i(stars, "\u2605");
                                }
                                // A positive multiplier is appended after a "+" to the name.
                                if (valneRen.data.UnitTable.getMultiplier(unit) > 0) {
                                    unitName = android.support.v13.app.a_2.q(unitName, "+").append(valneRen.data.UnitTable.getMultiplier(unit)).toString();
                                }
                                // Quality is clamped to 0 through qualityNames.length-1 and then
                                // reduced with %4 to pick a colour. Example: level 7 with 5 names
                                // clamps to 4, giving colour index 0.
                                int quality = valneRen.data.UnitTable.getLevel(unit);
                                if (quality < 0) {
                                    quality = 0;
                                }
                                String[] qualityNames = valneRen.data.UnitTable.qualityNames;
                                if (quality >= qualityNames.length) {
                                    quality = qualityNames.length - 1;
                                }
                                int[] colors = {14013395, 2342629, 2420745, 16776960};
                                int textY = TextUtil.computeRowY(rowSize, iconHeight, 2, rowY, unitIcon, left + 5, 0);
                                // Title reads as the name, then the slot cost and localized text
                                // 1586 in parentheses.
                                String title = android.support.v13.app.a_2.q(unitName, "(")
                                        .append(valneRen.data.UnitTable.getCostForSlot(ownedIds[index]))
                                        .append(app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null)).append(")").toString();
                                int textX = left + 10 + iconWidth;
                                int colorIndex = quality % 4;
                                // The builder from buildColoredText gets the quality label, the
                                // stars and the quality name appended, and that line is then drawn
                                // in the same colour.
                                String line = DrawHelper.drawLine(colors[colorIndex], title, textX, textY, 0)
                                        .append(app.ui.CityBattleScreen.localize(1813, "di_\u6807\u9898\u54c1\u8d28", null)).append(":")
                                        .append(stars).append("(").append(valneRen.data.UnitTable.getQualityName(unit)).append(")")
                                        .toString();
                                int lineY = rowY - lineHeight + iconHeight;
                                BasePaint.setColor(colors[colorIndex]);
                                BasePaint.drawString(line, textX, lineY, 0);
                            } else {
                                // Extra units draw their icon directly with drawPng, centred
                                // vertically in the row, and lay out three text lines.
                                int extraIndex = index - owned.length;
                                short unitIcon = DrawHelper.findResId(valneRen.data.UnitTable.getMaxValue(extraIds[extraIndex]), 0);
                                if (!BaseRes.isResExist(unitIcon)) {
                                    unitIcon = iconId;
                                }
                                int iconWidth = BaseRes.getResWidth(unitIcon, 0);
                                int iconHeight = BaseRes.getResHeight(unitIcon, 0);
                                if (unitIcon == -1) {
                                    iconHeight = 48;
                                    iconWidth = 48;
                                }
                                long unit = extraIds[extraIndex];
                                String unitName = valneRen.data.UnitTable.getTypeDesc(unit);
                                String stars = "\u2605";
                                for (int star = 0; star < valneRen.data.UnitTable.getLevel(unit); star++) {
                                    stars = android.support.v13.app.a_2.i(stars, "\u2605");
                                }
                                if (valneRen.data.UnitTable.getMultiplier(unit) > 0) {
                                    unitName = android.support.v13.app.a_2.q(unitName, "+").append(valneRen.data.UnitTable.getMultiplier(unit)).toString();
                                }
                                int quality = valneRen.data.UnitTable.getLevel(unit);
                                if (quality < 0) {
                                    quality = 0;
                                }
                                String[] qualityNames = valneRen.data.UnitTable.qualityNames;
                                if (quality >= qualityNames.length) {
                                    quality = qualityNames.length - 1;
                                }
                                int[] colors = {14013395, 2342629, 2420745, 16776960};
                                BaseRes.drawPng(unitIcon, left + 5, (rowSize - iconHeight) / 2 + rowY, 0);
                                String title = unitName + "(" + valneRen.data.UnitTable.getCostForSlot(extraIds[extraIndex]) + app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null) + ")";
                                int textX = left + 10 + iconWidth;
                                int textY = TextUtil.centerY(lineHeight, 3, rowSize, 2, rowY);
                                int colorIndex = quality % 4;
                                String line = DrawHelper.drawLine(colors[colorIndex], title, textX, textY, 0)
                                        .append(app.ui.CityBattleScreen.localize(1813, "di_\u6807\u9898\u54c1\u8d28", null)).append(":")
                                        .append(stars).append("(").append(valneRen.data.UnitTable.getQualityName(unit)).append(")")
                                        .toString();
                                // Three lines are centred in the row. Example: rowSize 90 and
                                // lineHeight 20 give a top of rowY+15, so this second line lands
                                // at rowY+35.
                                int lineY = (rowSize - lineHeight * 3) / 2 + rowY + lineHeight;
                                BasePaint.setColor(colors[colorIndex]);
                                BasePaint.drawString(line, textX, lineY, 0);
                                // Third line: the slot index is looked up in BagConfig table 0
                                // from the unit's slot key, and that slot's label is drawn two
                                // lines below the first line's y.
                                int slotIndex = AwardPanel.findBitIndex(0, valneRen.data.UnitTable.getKeyForSlot(extraIds[extraIndex]));
                                String heroText = app.ui.CityBattleScreen.localize(1814, "di_\u6807\u9898\u88c5\u5907\u5c06\u9886", null) + AwardPanel.getStringAt(0, slotIndex);
                                int heroY = lineHeight * 2 + TextUtil.centerY(lineHeight, 3, rowSize, 2, rowY);
                                BasePaint.setColor(colors[colorIndex]);
                                BasePaint.drawString(heroText, textX, heroY, 0);
                            }
                        }
                        // The frame grows 3 px above and below and 2 px on each side of the row.
                        if (selectedOuterFrame) {
                            rowTop -= 3;
                            DrawHelper.drawFrame(3, left - 2, rowTop - scroll, width + 4, rowSize + 6);
                        }
                    }
                }
                // Restores the clip saved before the loop so that later drawing is not confined to
                // the list.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        } else if (b == 1) {
            GeneralPanel.paintPanel();
        } else if (b == 3) {
            // Unit detail: info text coloured by quality, then the footer buttons.
            drawPanel((short) 2545);
            int panelLeft = DrawHelper.panelX + 5;
            int titleBottom = DrawHelper.panelY + 10 + BaseRes.getResHeight(2545, 0);
            // Text area top, computed from the title's bottom and a quarter of the panel width.
            int textTop = ResLayout.dividedSumOffset(9, DrawHelper.panelWidth / 4, 2, titleBottom);

            long unit;
            // In browse mode, data indices past UnitTable's owned ids continue into its active
            // ids, using the same split as ownedIds and extraIds.
            if (browseMode) {
                if (app.ui.CityBattleScreen.getDataIndex(cityListName) < valneRen.data.UnitTable.getOwnedIds().length) {
                    unit = valneRen.data.UnitTable.getOwnedIds()[app.ui.CityBattleScreen.getDataIndex(cityListName)];
                } else {
                    int activeIndex = app.ui.CityBattleScreen.getDataIndex(cityListName) - valneRen.data.UnitTable.getOwnedIds().length;
                    unit = valneRen.data.UnitTable.getActiveIds()[activeIndex];
                }
            } else {
                int cursor = cursorIndex;
                long[] owned = ownedIds;
                if (cursor < owned.length) {
                    unit = owned[cursor];
                } else {
                    int extraIndex = cursor - owned.length;
                    unit = extraIds[extraIndex];
                }
            }
            // Clamped exactly as in the list rows, so the text colour of a unit matches its list
            // colour.
            int quality = valneRen.data.UnitTable.getLevel(unit);
            if (quality < 0) {
                quality = 0;
            }
            String[] qualityNames = valneRen.data.UnitTable.qualityNames;
            if (quality >= qualityNames.length) {
                quality = qualityNames.length - 1;
            }
            int boxWidth = BaseUtil.getScreenW() - 10 - DrawHelper.panelX * 2;
            TextUtil2.drawFrame(DrawHelper.panelWidth * 3 / 4 - DrawHelper.measureOffset(9), bottomMargin, -8, 5, panelLeft, textTop, boxWidth);
            int textX = panelLeft + 5;
            int textY = textTop + 5;
            int textWidth = android.support.v13.app.a_2.a(DrawHelper.panelX, 2, BaseUtil.getScreenW() - 10, -10);
            // The info text is wrapped into a box up to half the screen height, minus 15, and
            // coloured by quality%4.
            DrawHelper.drawTextBox(infoText, textX, textY, textX, textY, textWidth, BaseUtil.getScreenH() / 2 - 15, (new int[]{14013395, 2342629, 2420745, 16776960})[quality % 4], 0);
            // Buttons for focus 2 and 1 are always drawn. Owned units add buttons 3 and 0; other
            // units show only button 0, with resource 3304.
            DrawHelper.drawTabButton(optionRectC[0], optionRectC[1], 8, optionRectC[2], 2547, focusIndex3 == 2);
            DrawHelper.drawTabButton(costFrame[0], costFrame[1], 8, costFrame[2], 2655, focusIndex3 == 1);
            if (browseMode) {
                if (app.ui.CityBattleScreen.getDataIndex(cityListName) < valneRen.data.UnitTable.getOwnedIds().length) {
                    DrawHelper.drawTabButton(expelBounds[0], expelBounds[1], 8, expelBounds[2], 2865, focusIndex3 == 3);
                    DrawHelper.drawTabButton(noneButtonBounds[0], noneButtonBounds[1], 8, noneButtonBounds[2], 2918, focusIndex3 == 0);
                } else {
                    DrawHelper.drawTabButton(noneButtonBounds[0], noneButtonBounds[1], 8, noneButtonBounds[2], 3304, focusIndex3 == 0);
                }
            } else if (cursorIndex < ownedIds.length) {
                DrawHelper.drawTabButton(expelBounds[0], expelBounds[1], 8, expelBounds[2], 2865, focusIndex3 == 3);
                DrawHelper.drawTabButton(noneButtonBounds[0], noneButtonBounds[1], 8, noneButtonBounds[2], 2918, focusIndex3 == 0);
            } else {
                DrawHelper.drawTabButton(noneButtonBounds[0], noneButtonBounds[1], 8, noneButtonBounds[2], 3304, focusIndex3 == 0);
            }
        } else if (b == 4) {
            BuildPage.drawBottomPanel();
        } else if (b == 6) {
            // Text panel with two buttons.
            drawPanel((short) 237);
            int panelLeft = DrawHelper.panelX + 5;
            // Title height comes from resource 2933 although the panel is drawn with 237.
            int titleBottom = DrawHelper.panelY + 10 + BaseRes.getResHeight(2933, 0);
            int textTop = ResLayout.dividedSumOffset(9, DrawHelper.panelWidth / 4, 2, titleBottom);
            DrawHelper.drawFrame(5, panelLeft, textTop, BaseUtil.getScreenW() - 10 - DrawHelper.panelX * 2, TextUtil2.limitHeight(9, DrawHelper.panelWidth * 3 / 4, -8) - bottomMargin);
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString("", panelLeft, textTop, 0);
            int textX = panelLeft + 5;
            int textY = textTop + 5;
            // infoText is drawn unstyled in a rectangle sized like the detail page's text box.
            BasePaint.drawStringRect(infoText, textX, textY, textX, textY, android.support.v13.app.a_2.a(DrawHelper.panelX, 2, BaseUtil.getScreenW() - 10, -10), BaseUtil.getScreenH() / 2 - 15);
            // Two buttons, selected by focusIndex3 values 1 and 0.
            DrawHelper.drawTabButton(expelRect[0], expelRect[1], 8, expelRect[2], 2547, focusIndex3 == 1);
            DrawHelper.drawTabButton(expelRect2[0], expelRect2[1], 8, expelRect2[2], 2856, focusIndex3 == 0);
        } else if (b == 7) {
            GeneralPanel.drawHeroDetail();
        } else if (b == 8) {
            DrawHelper.fillBackground(8321219);
        } else if (b == 9) {
            DrawHelper.fillBackground(8321219);
        } else if (b == 10) {
            DrawHelper.fillBackground(8321219);
        } else if (b == 12) {
            RechargePage.render();
        }
    }

    /**
     * Returns 0 when the rename handler returns 0 and active or useTreasureData is set, 1 after a
     * confirmed rename while active, and -1 otherwise.
     */
    public static int checkRenameResult() {
        // Rename dialog: on confirm, send the entered name to the server.
        if (DrawHelper.pendingRefresh && DrawHelper.getPendingResult() >= 0) {
            DrawHelper.pendingRefresh = false;
        }

        // Polled on each call; the result 0 or 1 drives the branches below.
        int r = GeneralPanel.handleRename(1);

        if (r == 0) {
            if (active) return 0;

            if (useTreasureData) return 0;
            renameFlag = 0;
        } else if (r == 1) {
            DrawHelper.showToast(app.ui.CityBattleScreen.localize(1835, "di_\u63d0\u793a\u541b\u4e3b\u6539\u540d", null));// 1835
            // The new name is read from GeneralPanel.emptyText.
            String renameBuf = GeneralPanel.emptyText;
            // Open, write, read the bytes and close all use the same stream key; the payload is
            // taken before the stream is closed.
            BaseIO.openDos("reqRoleRename");
            BaseIO.writeUTF("reqRoleRename", renameBuf);
            byte[] payload = BaseIO.dos2DataArray("reqRoleRename");
            BaseIO.closeDos("reqRoleRename");
            // Registered under code 4424 whether or not active is set; only the return value
            // depends on active.
            app.ui.CityBattleScreen.registerPending((short) 4424, payload);
            if (active) return 1;
        }
        return -1;
    }

    public static void drawExpelList() {
        // Eviction list: empty text, scrollable eviction rows, plus tab buttons.
        GameDialogUi.drawMessageFrameIcon((short) 218);
        // Chooses between the loading text and the empty text when the list has no items.
        boolean loading = expelLoading;
        if (GameData.GameUtil.getItemCount("expellist") <= 0) {
            DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
            String emptyText = loading ? app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null) : app.ui.CityBattleScreen.localize(1857, "di_\u63d0\u793a\u5c01\u5730\u7a7a", null);
            DrawHelper.drawText(emptyText, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 13421772, 0, 0);
        } else {
            int[] bounds = app.ui.CityBattleScreen.getTabIndexArray("expellist");
            int left = bounds[0];
            int top = bounds[1];//top
            int width = bounds[2];//width
            int height = bounds[3];//height
            int itemHeight = rowHeight;
            // The list is widened by 20 px when drawItemRect returns false.
            width += app.ui.CityBattleScreen.drawItemRect("expellist", left + width, top + 5, height - 10) ? 0 : 20;
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(left, top, width, height);
            for (int index = 0; index < GameData.GameUtil.getItemCount("expellist"); index++) {
                int offset = app.ui.CityBattleScreen.getSlotOffset("expellist", index);
                // Row visibility. Its top relative to the scroll must be above the height, and
                // bounds[5]/count plus that relative offset minus 3 must be positive. Example:
                // 300/5=60, offset 40 and scroll 90 give 60-50-3=7, so the row is drawn. The count
                // is positive in this branch.
                if (offset - bounds[4] < bounds[3]) {
                    if (bounds[5] / GameData.GameUtil.getItemCount("expellist") + (offset - bounds[4]) - 3 > 0) {
                        ResLayout.drawAtOffset(top, bounds[4], offset, 5, left, width, itemHeight);
                        // Frame and highlight follow different indices, selectedIndex2 and
                        // currentIndex, and both need list focus.
                        if (selectedIndex2 == index && expelSelected == 0) {
                            DrawHelper.drawFrame(3, left - 3, TextUtil.innerHeight(top, bounds[4], 3, offset), width + 6, itemHeight + 6);
                        }
                        int textX = left + 5;
                        int rowY = top - bounds[4] + offset;
                        boolean highlighted = (expelSelected == 0 && currentIndex == index);
                        if (currentIndex != -1) {
                            // SupportPanel.byteData, cityNames3 and cityDescriptions are read in
                            // parallel by row index, so each needs at least as many entries as the
                            // list has items.
                            short iconId = DrawHelper.findResId(app.ui.CityBattleScreen.getSlotCost(0, SupportPanel.byteData[index]), 0);
                            int iconHeight = BaseRes.getResHeight(iconId, 0);
                            int iconWidth = BaseRes.getResWidth(iconId, 0);
                            int textY = TextUtil.computeRowY(itemHeight, iconHeight, 2, rowY, iconId, textX, 0);
                            textX += 5;
                            String title = TextUtil2.closeWithLevel(new StringBuilder().append(SupportPanel.cityNames3[index]).append("("), SupportPanel.byteData[index], 1586, "di_\u7ea7", null, ")");
                            int iconRight = textX + iconWidth;
                            // Text starts after the icon plus gap, and the text x already includes
                            // the extra 5 px added above.
                            int titleX = gap + iconRight;
                            StringBuilder builder = DrawHelper.drawLine(highlighted ? 8321219 : GameDialogUi.colors[2], title, titleX, textY, 0);
                            AppCore.TextMetrics.appendLocalized(1969, "di_\u6807\u9898\u541b\u4e3b", null, builder, "\uff1a");
                            String ownerText = builder.append(SupportPanel.cityDescriptions[index]).toString();
                            int ownerX = iconRight + gap;
                            // The owner line goes one font height below the title line.
                            int ownerY = BasePaint.getFontHeight() + textY;
                            BasePaint.setColor(highlighted ? 3381657 : GameDialogUi.colors[2]);
                            BasePaint.drawString(ownerText, ownerX, ownerY, 0);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        int[] header = headerBounds;
        // The spinner is centred horizontally on the header rectangle.
        GameDialogUi.drawCountSpinnerWide(header[2] / 2 + header[0], header[1], SupportPanel.cityHeight, SupportPanel.cityTimer);
        // expelSelected values 1, 2 and 3 highlight these three buttons in order.
        DrawHelper.drawTabButton(expelConfirmBounds[0], expelConfirmBounds[1], 40, expelConfirmBounds[2], 2547, expelSelected == 1);
        DrawHelper.drawTabButton(expelRectB[0], expelRectB[1], 40, expelRectB[2], 2612, expelSelected == 2);
        DrawHelper.drawTabButton(bottomTabBounds[0], bottomTabBounds[1], 40, bottomTabBounds[2], 2617, expelSelected == 3);
    }

    /**
     * Returns 0 and resets cooldown while either the news return or the "taxlistreturn" cache flag
     * is 0; after both are set it returns -1.
     */
    public static int handleResidenceResult() {
        // Once the list reply is in, send the residence permission change if the chosen option ends with "2".
        if (GameDialogUi.checkNewsReturn() == 0) {
            cooldown = 60;
            return 0;
        }
        if (ButtonUi.CacheManager.getCacheFlag("taxlistreturn") == 0) {
            cooldown = 60;
            return 0;
        }
        long targetId;
        // Command type 96 takes the target city from SupportPanel.startTime; any other type uses
        // cityId.
        if (SupportPanel.commandType == 96) {
            targetId = SupportPanel.startTime;
        } else {
            targetId = cityId;
        }
        // The option index is stored plus one, so the first option sends permission 1.
        colWidth = app.ui.CityBattleScreen.getDataIndex(residenceKey) + 1;
        // A request is built only when the slot input string ends with "2"; otherwise nothing is
        // sent and cooldown stays unchanged.
        if (app.ui.CityBattleScreen.handleSlotInput(residenceKey, 3).endsWith("2")) {
            DrawHelper.showToast(app.ui.CityBattleScreen.localize(1855, "di_\u63d0\u793a\u6743\u9650\u8bbe\u7f6e\u4e2d", null));
            long cityCode = valneRen.data.CityData.getCityCode(targetId);
            String cityName = valneRen.data.CityData.getName(targetId);
            int permission = colWidth;
            BaseIO.openDos("reqCityChangeShowResidePermission");//驻军权限设置
            // The name is preferred: a flag byte of 1 is followed by the name, and a 0 flag is
            // followed by the numeric city code.
            if (cityName != null) {
                BaseIO.writeByte("reqCityChangeShowResidePermission", (byte) 1);
                BaseIO.writeUTF("reqCityChangeShowResidePermission", cityName);
            } else {
                BaseIO.writeByte("reqCityChangeShowResidePermission", (byte) 0);
                BaseIO.writeLong("reqCityChangeShowResidePermission", cityCode);
            }
            // The permission byte is written and the request is sent with code 4907 through
            // LayoutMath.sendPacket.
            valneRen.data.NetSender.send("reqCityChangeShowResidePermission", (byte) permission, "reqCityChangeShowResidePermission", "reqCityChangeShowResidePermission", (short) 4907);
            if (residenceNotified) {
                residenceNotified = false;
            }
            cooldown = 60;
        }
        return -1;
    }

    public static int[] collectionList;

    /**
     * Time in whole seconds (getCurTime / 1000) of the last accepted list refresh, used for the
     * five-second throttle.
     */
    public static long lastGold;

    /**
     * Sub-state of runTreasureStep; each value from 0 to 11 except 9 has its own branch, and any
     * unmatched value falls through to return -1.
     */
    public static byte step;

    /**
     * Consumed at most once per refresh attempt; either the throttle check or other code may set
     * it.
     */
    public static boolean refreshRequested;

    public static boolean kernelLoaded;

    public static int pendingKey;

    /**
     * kernelLoaded is derived, not passed in: setPendingKey(5) sets it true and setPendingKey(-1)
     * sets it false.
     */
    public static void setPendingKey(int key)
    {
        pendingKey = key;
        kernelLoaded = key != -1;
        // The pages read the same under counter (the HD page that runs the flow: 0 the depot, 1
        // GeneralManagerPanel, 3 GeneralManagerPage) and active (an HD page runs it): the depot's
        // rename and use results come back to it only while active is set.
        counter = key;
        active = key != -1;
    }

    public static int openCount;

    public static int[] cellRects;

    /**
     * Reset to 0 before every sendUseItem call.
     */
    public static int loadMode;

    /**
     * Paired with dirty; the non-dirty confirm path sets it back to true when the panel is closed
     * with checkState 0.
     */
    public static boolean useAllowed;

    public static byte kind;

    // Runs one frame of the treasure page; -1 keeps the page open, other values are passed to the caller.
    public static int runTreasureStep()
    {
        if(step == 0)
        {
            // The dialog state is polled first; any nonzero state forces action to 0 so the list
            // and buttons ignore input, but state 2 still reaches the result mapping below.
            int dialogState = DrawHelper.pollConfirmState();

            // Tabs are run before their index is read, so a switch made this frame is seen
            // immediately.
            ui.UiControls.handleListInput("treasureList", 3);

            int tab = GameData.GameUtil.getTabIndex("treasureList");
            pickMode = tab;

            // A pending BagConfig flag reloads the list in listMode 0 before any input is handled.
            if(SoldierData.BagConfig.consumeFlag())
            {
                listMode = 0;
                refreshTreasureList();
            }

            int action;
            if(dialogState == 0)
            {
                if(tabIndex != tab)
                {
                    // On a tab switch the list is reloaded with listMode 1 unless the flag is set,
                    // and action stays 0 so the switch frame never activates anything.
                    tabIndex = (byte)tab;
                    if(!SoldierData.BagConfig.consumeFlag())
                    {
                        listMode = 1;
                        refreshTreasureList();
                    }
                    action = 0;
                }
                else
                {
                    int listResult = app.ui.CityBattleScreen.handleListInput("treasureList", claimStep == 0 ? 3 : 2);

                    // An empty list cannot hold focus, so focus moves to the button row.
                    if(GameData.GameUtil.getItemCount("treasureList") == 0 && claimStep == 0)
                    {
                        claimStep = 1;
                        BaseInput.clearState();
                        action = 0;
                    }
                    else if(listResult == GameData.GameUtil.getItemCount("treasureList") && claimStep == 0)
                    {
                        // A result equal to the item count, one past the last index, moves focus
                        // off the list onto the first button.
                        claimStep = 1;
                        BaseInput.clearState();
                        app.ui.CityBattleScreen.setByteValue("treasureList", 0);
                        action = 0;
                    }
                    else if(listResult <= -100)
                    {
                        // Results at or below -100 return focus to the list without acting.
                        claimStep = 0;
                        action = 0;
                    }
                    else if(listResult >= 10000)
                    {
                        // Results of 10000 or more activate the list while claimStep is 0, which
                        // the mapping below turns into result 1.
                        claimStep = 0;
                        action = 1;
                    }
                    else
                    {
                        action = 0;
                    }

                    // Polled again because running the list may have opened a dialog, which must
                    // block the buttons.
                    dialogState = DrawHelper.pollConfirmState();

                    if(dialogState == 0)
                    {
                        // Key 1 on the first button hands focus back to the list.
                        if((byte) app.ui.CityBattleScreen.getByteAttr("treasureList") == 0 && BaseInput.isSingleKeyPressed(1))
                        {
                            claimStep = 0;
                            BaseInput.clearState();
                        }

                        String button = app.ui.CityBattleScreen.handleSlotInput("treasureList", claimStep == 1 ? 3 : 2);
                        // A button ending in "2" or key 262144 selects button 1 and activates,
                        // giving result 0.
                        if(button.endsWith("2") || BaseInput.isSingleKeyPressed(262144))
                        {
                            claimStep = 1;
                            app.ui.CityBattleScreen.setByteValue("treasureList", 1);
                            action = 1;
                        }
                        else if(button.endsWith("2") || BaseInput.isSingleKeyPressed(131072))
                        {
                            // Because a button ending in "2" is already caught above, only key
                            // 131072 reaches here; it selects button 0 and activates, giving
                            // result 2.
                            claimStep = 1;
                            app.ui.CityBattleScreen.setByteValue("treasureList", 0);
                            action = 1;
                        }
                        else if(button.endsWith("1"))
                        {
                            // A button ending in "1" only moves focus to the row without
                            // activating.
                            claimStep = 1;
                        }
                    }
                }
            }
            else
            {
                action = 0;
            }

            int result;
            findResult:
            {
                // The mapping runs only on activation or dialog state 2. claimStep 0 gives 1 (info
                // panel); with claimStep 1, focus 0 gives 2 (refresh) and focus 1 gives 0 (panel
                // init and return 0). Every other case falls to -1.
                if(dialogState == 2 || action != 0)
                {
                    byte currentStep = claimStep;
                    if(currentStep == 0)
                    {
                        result = 1;
                        break findResult;
                    }
                    if(currentStep == 1)
                    {
                        byte focus = (byte) app.ui.CityBattleScreen.getByteAttr("treasureList");
                        if(focus == 0)
                        {
                            result = 2;
                            break findResult;
                        }
                        if(focus == 1)
                        {
                            result = 0;
                            break findResult;
                        }
                    }
                }
                // On a frame with no activation, a pending flag is turned into a redraw request.
                if(SoldierData.BagConfig.consumeFlag())
                {
                    DrawHelper.needsRefresh = true;
                }
                result = -1;
            }

            if(result == 0)
            {
                initTreasurePanel();
                return 0;
            }
            if(result == 1)
            {
                // The info panel opened from the list always reads treasureIds, so useTreasureData
                // is cleared.
                useTreasureData = false;
                step = 2;
                // The panel text is the selected item's name followed by its info.
                openInfoPanel(android.support.v13.app.a_2.p(app.ui.CityBattleScreen.getItemName(treasureIds[app.ui.CityBattleScreen.getDataIndex("treasureList")])).append(GameData.GameUtil.getItemInfo(treasureIds[app.ui.CityBattleScreen.getDataIndex("treasureList")])).toString(), true);
                InfoPage.pageOpen = true;
            }
            else if(result == 2)
            {
                // The throttle uses whole seconds. For example, with lastGold at 100, a request at
                // 103 s shows the tip; at 105 s it refreshes and lastGold becomes 105.
                if(PageMain.getCurTime() / 1000L - lastGold >= 5L)
                {
                    refreshRequested = true;
                }
                if(refreshRequested)
                {
                    refreshRequested = false;
                    loaded = true;
                    lastGold = PageMain.getCurTime() / 1000L;
                    // The list is reset before the request so stale rows are not shown while
                    // waiting.
                    app.ui.CityBattleScreen.removeEntry("treasureList");
                    SoldierData.BagConfig.requestTreasureList();
                }
                else
                {
                    // Shown when a refresh comes within five seconds of the last accepted one.
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1844, "di_\u63d0\u793a\u60a8\u5237\u65b0\u8fc7\u5feb", null));
                }
            }
            return -1;
        }
        if(step == 1)
        {
            // Step 1 is a popup menu; only button results ending in "2" act, and the derived
            // button name is matched by prefix.
            String popupButton = app.ui.CityBattleScreen.handleSlotInput("treasurepop", 3);
            if(popupButton.endsWith("2"))
            {
                String buttonName = android.support.v13.app.a_2.f(popupButton, 1, 0);
                if(buttonName.startsWith("treasureuse"))
                {
                    loadMode = 0;
                    // Use and open send the same request with count 1; only the loading text (1812
                    // or 1811) differs.
                    sendUseItem(treasureIds[app.ui.CityBattleScreen.getDataIndex("treasureList")], (short)1);
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1812, "di_\u6807\u9898\u4f7f\u7528\u9053\u5177", null));
                    step = 0;
                    BaseInput.clearState();
                }
                else if(buttonName.startsWith("treasureopen"))
                {
                    loadMode = 0;
                    sendUseItem(treasureIds[app.ui.CityBattleScreen.getDataIndex("treasureList")], (short)1);
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1811, "di_\u6807\u9898\u6253\u5f00\u793c\u5305", null));
                    step = 0;
                    BaseInput.clearState();
                }
                else if(buttonName.startsWith("treasurereturn"))
                {
                    // Return leaves the page with 0 when the popup was opened on "treasure" data,
                    // and otherwise goes back to the list.
                    if(useTreasureData)
                    {
                        return 0;
                    }
                    step = 0;
                    BaseInput.clearState();
                }
                else if(buttonName.startsWith("treasurelook"))
                {
                    step = 2;
                    // Look reopens the info panel with only the item name, taken from whichever
                    // source useTreasureData selects.
                    openInfoPanel(useTreasureData ? app.ui.CityBattleScreen.getItemName(AwardPanel.confirmRect2[app.ui.CityBattleScreen.getDataIndex("treasure")]) : app.ui.CityBattleScreen.getItemName(treasureIds[app.ui.CityBattleScreen.getDataIndex("treasureList")]), true);
                    BaseInput.clearState();
                }
            }
            return -1;
        }
        if(step == 2)
        {
            int confirmed;
            int dialogState = DrawHelper.pollConfirmState();
            if(dialogState == 0)
            {
                // Without the extra panel only the footer text is run in mode 3, and checkState is
                // not changed by it.
                if(!hasExtraPanel)
                {
                    ButtonUi.CacheManager.getCacheValue(footerText, 3);
                }
                else if(dirty && useAllowed)
                {
                    // While in state 4, the footer reporting 2 or its bounds test holding returns
                    // focus to button 1.
                    if(ButtonUi.CacheManager.getCacheValue(footerText, checkState == 4 ? 3 : 2) == 2 || (ButtonUi.CacheManager.getCacheBounds(footerText)[3] >= ButtonUi.CacheManager.getCacheBounds(footerText)[7] && checkState == 4))
                    {
                        checkState = 1;
                    }
                    if(checkState == 1)
                    {
                        // Key 1 on button 1 moves into state 4, the footer text mode that uses
                        // mode 3.
                        if(BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))
                        {
                            checkState = 4;
                            BaseInput.clearState();
                        }
                    }
                }
                else
                {
                    // Same as above, but state 4 returns to button 2 because button 1 is not
                    // available.
                    if(ButtonUi.CacheManager.getCacheValue(footerText, checkState == 4 ? 3 : 2) == 2 || (ButtonUi.CacheManager.getCacheBounds(footerText)[3] >= ButtonUi.CacheManager.getCacheBounds(footerText)[7] && checkState == 4))
                    {
                        checkState = 2;
                    }
                    if(checkState == 2)
                    {
                        if(BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))
                        {
                            checkState = 4;
                            BaseInput.clearState();
                        }
                    }
                }

                // Tapping button 0 or pressing key 262144 focuses button 0 and shows the press
                // feedback.
                if(BaseInput.isPointerAction(1, cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3]))
                {
                    checkState = 0;
                    DrawHelper.pressRect(cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3]);
                }
                else if(BaseInput.isSingleKeyPressed(262144))
                {
                    checkState = 0;
                    DrawHelper.pressSoftKey();
                }

                if(hasExtraPanel)
                {
                    // Button 2 can only be tapped when the extra panel exists.
                    if(BaseInput.isPointerAction(1, bodyRect[0], bodyRect[1], bodyRect[2], bodyRect[3]))
                    {
                        checkState = 2;
                        DrawHelper.pressRect(bodyRect[0], bodyRect[1], bodyRect[2], bodyRect[3]);
                    }
                }

                if(dirty && useAllowed)
                {
                    // Button 1 responds to a tap or key 131072 only when it is shown.
                    if(BaseInput.isPointerAction(1, alternateRect[0], alternateRect[1], alternateRect[2], alternateRect[3]))
                    {
                        checkState = 1;
                        DrawHelper.pressRect(alternateRect[0], alternateRect[1], alternateRect[2], alternateRect[3]);
                    }
                    else if(BaseInput.isSingleKeyPressed(131072))
                    {
                        checkState = 1;
                        DrawHelper.pressSoftKey();
                    }
                }

                if(BaseInput.isSingleKeyPressed(1))
                {
                    if(dirty && useAllowed)
                    {
                        // Key 1 cycles focus with three buttons as 1→0, 0→2, 2→1; states such as 4
                        // stay unchanged.
                        checkState = checkState == 1 ? 0 : (checkState == 0 ? 2 : (checkState == 2 ? 1 : checkState));
                    }
                    else
                    {
                        // With two buttons, key 1 toggles between 0 and 2.
                        checkState = checkState == 2 ? 0 : (checkState == 0 ? 2 : checkState);
                    }
                    BaseInput.clearState();
                }
                if(BaseInput.isSingleKeyPressed(2))
                {
                    if(dirty && useAllowed)
                    {
                        // Key 2 moves 1→2 and 2→0 with three buttons, or 2→0 with two; other
                        // states stay.
                        checkState = checkState == 1 ? 2 : (checkState == 2 ? 0 : checkState);
                    }
                    else
                    {
                        checkState = checkState == 2 ? 0 : checkState;
                    }
                    BaseInput.clearState();
                }

                // Key 65536 confirms the focused button; the state is cleared so the press is not
                // handled twice.
                if(BaseInput.isSingleKeyPressed(65536))
                {
                    BaseInput.clearState();
                    confirmed = 1;
                }
                else
                {
                    confirmed = 0;
                }
            }
            else
            {
                confirmed = 0;
            }

            // Dialog state 2 confirms just like key 65536.
            if(confirmed != 0 || dialogState == 2)
            {
                if(dirty && useAllowed)
                {
                    if(checkState != 0)
                    {
                        if(checkState == 1)
                        {
                            if(useTreasureData)
                            {
                                // Item id 31 is not sent as a use request; it switches to step 11
                                // after setting up the layout.
                                if(AwardPanel.confirmRect2[app.ui.CityBattleScreen.getDataIndex("treasure")] == 31)
                                {
                                    step = 11;
                                    GeneralPanel.initLayout2();
                                    return -1;
                                }
                                // The use request is sent and step stays 2, so this panel keeps
                                // running while the loading display is up.
                                loadMode = 0;
                                sendUseItem(AwardPanel.confirmRect2[app.ui.CityBattleScreen.getDataIndex("treasure")], (short)1);
                                if(pickMode == 1)
                                {
                                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1847, "di_\u63d0\u793a\u4f7f\u7528\u9053\u5177", null));
                                }
                                else
                                {
                                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1848, "di_\u63d0\u793a\u5f00\u542f\u5b9d\u7bb1", null));
                                }
                                isDropping = true;
                                return -1;
                            }
                            if(treasureIds[app.ui.CityBattleScreen.getDataIndex("treasureList")] == 31)
                            {
                                step = 11;
                                GeneralPanel.initLayout2();
                                return -1;
                            }
                            loadMode = 0;
                            sendUseItem(treasureIds[app.ui.CityBattleScreen.getDataIndex("treasureList")], (short)1);
                            if(pickMode == 1)
                            {
                                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1847, "di_\u63d0\u793a\u4f7f\u7528\u9053\u5177", null));
                            }
                            else
                            {
                                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1848, "di_\u63d0\u793a\u5f00\u542f\u5b9d\u7bb1", null));
                            }
                            isDropping = true;
                            return -1;
                        }
                        else if(checkState == 2)
                        {
                            if(hasExtraPanel)
                            {
                                // This selection read is discarded; itemId and itemCount come from
                                // the branches below.
                                app.ui.CityBattleScreen.getDataIndex("treasure");
                                int itemId;
                                int itemCount;
                                if(useTreasureData)
                                {
                                    int index = app.ui.CityBattleScreen.getDataIndex("treasure");
                                    itemId = AwardPanel.confirmRect2[index];
                                    itemCount = AwardPanel.countWeights[index];
                                }
                                else
                                {
                                    int index = app.ui.CityBattleScreen.getDataIndex("treasureList");
                                    itemId = treasureIds[index];
                                    byte currentTab = tabIndex;
                                    // For tab 0 the count comes from countWeights, and for any
                                    // other tab from filterRectsByKind(tab − 1); for example, tab
                                    // 3 reads kind 2 at the same index.
                                    itemCount = currentTab == 0 ? AwardPanel.countWeights[index] : AwardPanel.filterRectsByKind(currentTab - 1)[index];
                                }

                                step = 4;
                                // Step 4 then hands each frame to handleDropResult until it
                                // returns.
                                showDropConfirm(0, itemId, itemCount, -1L);
                                return -1;
                            }
                            // Without the extra panel, confirming button 2 only shows a tip (text
                            // 68).
                            DrawHelper.showTip(app.ui.CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                        }
                        // Confirming state 4 does nothing and keeps the panel open.
                        return -1;
                    }
                    // Button 0 on list data returns to the list; on "treasure" data it falls
                    // through to return 0.
                    if(!useTreasureData)
                    {
                        step = 0;
                        return -1;
                    }
                }
                else
                {
                    if(checkState != 0)
                    {
                        if(checkState == 2)
                        {
                            if(hasExtraPanel)
                            {
                                app.ui.CityBattleScreen.getDataIndex("treasure");
                                int itemId;
                                int itemCount;
                                if(useTreasureData)
                                {
                                    int index = app.ui.CityBattleScreen.getDataIndex("treasure");
                                    itemId = AwardPanel.confirmRect2[index];
                                    itemCount = AwardPanel.countWeights[index];
                                }
                                else
                                {
                                    int index = app.ui.CityBattleScreen.getDataIndex("treasureList");
                                    itemId = treasureIds[index];
                                    byte currentTab = tabIndex;
                                    // Unlike the branch above, tab 5 reads filterRectsByKind(5)
                                    // and not kind 4.
                                    itemCount = currentTab == 0 ? AwardPanel.countWeights[index]
                                            : currentTab == 5 ? AwardPanel.filterRectsByKind(5)[index] : AwardPanel.filterRectsByKind(currentTab - 1)[index];
                                }

                                step = 4;
                                showDropConfirm(0, itemId, itemCount, -1L);
                                return -1;
                            }
                            // Here the missing extra panel gives the drop tip (1849) instead of
                            // text 68.
                            DrawHelper.showTip(app.ui.CityBattleScreen.localize(1849, "di_\u63d0\u793a\u4e22\u5f03", null));
                        }
                        return -1;
                    }
                    else if(!useTreasureData)
                    {
                        // Closing with button 0 re-enables useAllowed on both paths, whether the
                        // page returns to the list or to the caller.
                        useAllowed = true;
                        step = 0;
                        return -1;
                    }
                    useAllowed = true;
                }
                // Reached only on a close with "treasure" data, which hands control back to the
                // caller.
                return 0;
            }
            return -1;
        }
        if(step == 3)
        {
            // Step 3 waits on a tip: 1 keeps waiting, 0 closes it, and any other value falls
            // through to -1.
            int tipResult = DrawHelper.pollTipResult();
            if(tipResult == 1)
            {
                return -1;
            }
            if(tipResult == 0)
            {
                if(useTreasureData)
                {
                    return 0;
                }
                step = 0;
            }
        }
        else if(step == 4)
        {
            // Drop confirmation is delegated, and its result goes directly to the caller.
            return handleDiscardDialog();
        }
        else if(step == 5)
        {
            // Expansion confirm: 1 means accepted, 0 leaves the page with 0, and any other value
            // is passed through.
            int selection = pollSelection();
            if(selection != 1)
            {
                if(selection == 0)
                {
                    return 0;
                }
                return selection;
            }
            short bagSize = AwardPanel.cursorX;
            long gold = app.ui.CityBattleScreen.gold;
            byte vipLevel = valneRen.data.RoleData.region;
            // The region check comes first, so at 300 slots or more a region below 7 always gets
            // the notice whatever the gold.
            if(bagSize >= 300 && vipLevel < 7)
            {
                DrawHelper.showNotice(app.ui.CityBattleScreen.localize(2552, "di_\u63d0\u793aVIP\u7b49\u7ea7\u4e0d\u8db3", null));
            }
            else if(bagSize >= 400 && gold < 25L || bagSize >= 300 && bagSize < 400 && gold < 15L || bagSize < 300 && gold < 10L)
            {
                // The gold cost depends on the tier: 10 below 300 slots, 15 from 300 to 399, 25
                // from 400. For example, 350 slots with 12 gold fails and opens the recharge
                // prompt in step 6.
                String message = app.ui.CityBattleScreen.localize(1845, "di_\u63d0\u793a\u91d1\u4e0d\u8db3\u6269\u5bb9", null);
                step = 6;
                setPopup(message, (short)2557, null, null, (short)8848, false);
            }
            else
            {
                // The request is sent and step stays 5, and the loading display covers the wait.
                GameData.GameUtil.sendRequest((short)4448, new byte[] { 0 });
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1846, "di_\u63d0\u793a\u8bf7\u6269\u5bb9\u4e2d", null));
            }
        }
        else if(step == 7)
        {
            // Any selection other than 1, including 0, is returned as is.
            int selection = pollSelection();
            if(selection != 1)
            {
                return selection;
            }
            short bagSize = AwardPanel.cursorX;
            // Expansion stops once cursorX reaches cursorY.
            if(bagSize >= SoldierData.BagConfig.bagCapacityLimit)
            {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1851, "di_\u63d0\u793a\u80cc\u5305\u5df2\u4e0a\u9650", null));
            }
            else
            {
                bagSlots = 8;
                step = 5;
                String message = app.ui.CityBattleScreen.localize(1852, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9", null);
                // The explanation text follows the same tiers as the gold cost: 1852 below 300,
                // 3063 for 300–399, 3064 from 400.
                if(bagSize >= 300 && bagSize < 400)
                {
                    message = app.ui.CityBattleScreen.localize(3063, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9_VIP1", null);
                }
                else if(bagSize >= 400)
                {
                    message = app.ui.CityBattleScreen.localize(3064, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9_VIP2", null);
                }
                setPopup(message, (short)2887, null, null, (short)8848, false);
            }
        }
        else if(step == 6)
        {
            // The gold shortfall prompt: accepting opens the recharge page in step 10, and 0
            // leaves the page.
            int selection = pollSelection();
            if(selection != 1)
            {
                if(selection == 0)
                {
                    return 0;
                }
                return selection;
            }
            bagSlots = 8;
            step = 10;
            RechargePage.checkAndStart();
        }
        else if(step == 8)
        {
            // The mall handles its own input, and this step always returns -1.
            MallPage.handleInput();
        }
        else if(step == 10)
        {
            // Nonzero recharge results end the page with that value; while it returns 0, bagSlots
            // is reset every frame.
            int rechargeResult = RechargePage.update();
            if(rechargeResult != 0)
            {
                return rechargeResult;
            }
            bagSlots = 0;
        }
        else if(step == 11)
        {
            // Step 11 is reached only after item 31 is confirmed, and returns whatever
            // checkRenameResult gives.
            return checkRenameResult();
        }
        return -1;
    }

    public static void drawPanel(short frameId)
    {
        // Style 9 is used for both the cell and the padding of the bar, so the two parts line up.
        byte panelStyle = 9;

        // The cell is drawn with the quarter-height slice of the panel passed to dividedSumOffset.
        DrawHelper.drawPanelCell(DrawHelper.panelX, ResLayout.dividedSumOffset(panelStyle, DrawHelper.panelHeight / 4, 2, DrawHelper.panelY), panelStyle, DrawHelper.panelWidth, frameId, false);

        // The bar starts one style padding lower and fills the remaining three quarters minus that
        // padding; for example, a panel height of 200 with padding 6 gives a bar height of 144.
        DrawHelper.drawBar(4, DrawHelper.panelX, ResLayout.dividedSumOffset(panelStyle, DrawHelper.panelHeight / 4, 2, DrawHelper.panelY + DrawHelper.paddingOf(panelStyle)), DrawHelper.panelWidth, DrawHelper.panelHeight * 3 / 4 - DrawHelper.paddingOf(panelStyle));
    }

    /**
     * Set to 5 before the bag expansion popup and to 2 after a treasure reply is parsed.
     */
    public static byte subPage;

    /**
     * Uses the same combined indexing as the city list: bag items come first, then equipped items.
     */
    public static int equipIndex;

    public static byte equipKind;

    public static int listSource;

    public static byte equipAction;

    public static byte flag;

    public static int[] treasureSlots;

    public static boolean treasureFlag;

    public static boolean countdownActive;

    /**
     * Fields are written in the order the request expects. Casting itemId to short keeps only its
     * low 16 bits, so 70000 is sent as 4464.
     */
    public static void sendUseItem(int itemId, short count) {
        BaseIO.openDos("reqUseItem");
        BaseIO.writeShort("reqUseItem", (short) itemId);
        // newer clients also send the second value
        if (app.ui.CityBattleScreen.getVersionNum() >= 1430000) {
            BaseIO.writeShort("reqUseItem", count);
        }
        RequestSender.send("reqUseItem", "reqUseItem", (short) 4420);
    }

    /**
     * Tabs 0, 1 and 4 differ only in equipAction and equipMode before drawExpelPage. Tab 2 builds
     * an item description and tab 3 handles bag expansion.
     */
    public static void applyItemEffect() {
        int index;
        long item;
        if (activeTab == 0) {
            bagSlots = 10;
            equipAction = 12;
            kAction = equipAction;
            equipMode = 0;
            drawExpelPage();
            GameDialogUi.pageOpen = true;
        } else if (activeTab == 1) {
            bagSlots = 10;
            equipAction = 0;
            kAction = equipAction;
            equipMode = 0;
            drawExpelPage();
            GameDialogUi.pageOpen = true;
        } else {
            int offset;
            if (activeTab == 2) {
                bagSlots = 10;
                equipAction = 3;
                kAction = equipAction;
                countdownActive = true;
                // entries past the bag list are items equipped on generals
                if (app.ui.CityBattleScreen.getDataIndex(cityListName) < UnitTable.getOwnedIds().length) {
                    index = app.ui.CityBattleScreen.getDataIndex(cityListName);
                    item = UnitTable.getOwnedIds()[index];
                } else {
                    offset = app.ui.CityBattleScreen.getDataIndex(cityListName) - UnitTable.getOwnedIds().length;
                    item = UnitTable.getActiveIds()[offset];
                }

                String stars = "★";

                // The loop runs once per star that UnitTable reports for the item, passing stars
                // and "★" to a_2.i each time.
                for(int i = 0; i < UnitTable.getLevel(item); ++i) {
                    stars = a_2.i(stars, "★");
                }

                // Each pair fills a named slot in text template 1823. The second argument to
                // getText is the fallback key.
                String[][] params = new String[][]{{"数量", "" + UnitTable.getCount(item)}, {"效果", "" + UnitTable.getStatText(item)}, {"基础", "" + UnitTable.getBaseValue(item)}, {"强化", "" + UnitTable.getBonus(item)}, {"星值", stars}, {"品质名", UnitTable.getQualityName(item)}};
                String text = app.ui.CityBattleScreen.localize(1823, "re_提示装备说明", params);
                // The general index is looked up for every item, but it is used only when the
                // selection falls in the equipped part of the list.
                index = AwardPanel.findBitIndex(0, UnitTable.getKeyForSlot(item));
                if (app.ui.CityBattleScreen.getDataIndex(cityListName) >= UnitTable.getOwnedIds().length) {
                    text = a_2.q(text, "\n").append(app.ui.CityBattleScreen.localize(1814, "di_标题装备将领", (String[][])null)).append(AwardPanel.getStringAt(0, index)).toString();
                }

                setInputText(text);
                GameDialogUi.pageOpen = true;
            } else if (activeTab == 3) {
                int capacity = BagConfig.bagCapacity;
                // At or above the limit, only a tip is shown. pageOpen is still set below.
                if (capacity >= BagConfig.bagCapacityLimit) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1851, "di_提示背包已上限", (String[][])null));
                } else {
                    bagSlots = 8;
                    subPage = 5;
                    String description = app.ui.CityBattleScreen.localize(1852, "di_说明背包扩容", (String[][])null);
                    // Capacity picks the description: below 300 the default text, 300 to 399 text
                    // 3063, 400 and up text 3064. For example, a capacity of 350 selects 3063.
                    if (capacity >= 300 && capacity < 400) {
                        description = app.ui.CityBattleScreen.localize(3063, "di_说明背包扩容_VIP1", (String[][])null);
                    } else if (capacity >= 400) {
                        description = app.ui.CityBattleScreen.localize(3064, "di_说明背包扩容_VIP2", (String[][])null);
                    }

                    setPopup(description, (short)2887, (String)null, (String)null, (short)8848, false);
                }

                GameDialogUi.pageOpen = true;
            } else if (activeTab == 4) {
                bagSlots = 10;
                equipAction = 0;
                kAction = equipAction;
                equipMode = 1;
                drawExpelPage();
                GameDialogUi.pageOpen = true;
                // Only for equipKind 2 with listSource 0, the equipment list is preselected by the
                // item's type id, not by its list position.
                if (equipKind == 2 && listSource == 0) {
                    if (equipIndex < UnitTable.getOwnedIds().length) {
                        index = equipIndex;
                        item = UnitTable.getOwnedIds()[index];
                    } else {
                        offset = equipIndex - UnitTable.getOwnedIds().length;
                        item = UnitTable.getActiveIds()[offset];
                    }

                    index = UnitTable.getRawType(item);
                    GameUtil.setSelectedIndex(equipmentListName, index);
                }
            }
        }

    }

    /**
     * Reads a status byte, a message, bag info and two longs, always in that order, before the
     * loadMode branch. DrawHelper.waiting is cleared before any read, so every outcome ends the
     * wait.
     */
    public static void loadState(String key) {
        DrawHelper.waiting = false;
        byte result = BaseIO.readByte(key);
        String message;
        if (result != 0) {
            if (result == -1) {
                DrawHelper.waiting = false;
            }
        } else {
            DrawHelper.waiting = false;
        }

        message = BaseIO.readUTF(key);
        SoldierData.BagConfig.loadData(key);
        RoleData.accumA = BaseIO.readLong(key);
        RoleData.accumB = BaseIO.readLong(key);
        if (loadMode == 0) {
            // Role data is read from the same stream after the common fields, so this must follow
            // the two readLong calls.
            loadRoleData(key);
            if (!useTreasureData) {
                // The current treasure selection is saved before the list is refreshed.
                treasureListIndex = app.ui.CityBattleScreen.getDataIndex("treasureList");
                refreshTreasureList();
            } else {
                initTreasurePanel();
            }

            subPage = 2;
            treasureFlag = false;
            openInfoPanel(message, false);
        } else if (loadMode == 1) {
            DrawHelper.showMessage(message, 1);
        } else if (loadMode == 2 || loadMode == 3) {
            DrawHelper.showMessage(message, 1);
            DepotManagePage.changePage();
        }

    }

    /**
     * Acts on the current "info" selection. Choices 3, 4, 5 and any above 10 do nothing.
     */
    public static void runInfoAction() {
        int choice = app.ui.CityBattleScreen.getDataIndex("info");
        if (choice == 0) {
            bagSlots = 2;
            flag = 1;
            TopListPage.initLayout();
            GameDialogUi.pageOpen = true;
        } else if (choice == 1) {
            // Choices 1 and 2 both move to status 66 and differ in the AchieveConfig.init
            // argument. Choice 1 resets selectedIndex before init, and choice 2 resets it after
            // init.
            PageMain.setStatus(66);
            AchieveConfig.selectedIndex = 0;
            AchieveConfig.init(0);
        } else if (choice == 2) {
            PageMain.setStatus(66);
            AchieveConfig.init(1);
            AchieveConfig.selectedIndex = 0;
            GameDialogUi.pageOpen = true;
        } else if (choice == 6) {
            bagSlots = 2;
            flag = 0;
            initItemLists(1);
            GameDialogUi.pageOpen = true;
        } else if (choice == 7) {
            bagSlots = 2;
            flag = 0;
            initItemLists(2);
            GameDialogUi.pageOpen = true;
        } else if (choice == 8) {
            bagSlots = 2;
            flag = 2;
            // Only choice 8 sets cooldown, to 2, before AttackPanel is reset.
            cooldown = 2;
            AttackPanel.resetState();
            GameDialogUi.pageOpen = true;
        } else if (choice == 9) {
            bagSlots = 2;
            flag = 4;
            BuildPage.setMode(0, 0);
            GameDialogUi.pageOpen = true;
        } else if (choice == 10) {
            bagSlots = 2;
            flag = 6;
            loadCities();
            GameDialogUi.pageOpen = true;
        }

    }

    public static short[] firstTabRect;

    public static short[] secondTabRect;

    public static short[] lastTabRect;

    public static String[] captions;

    public static int entryTotal;

    /**
     * Draws in one pass from top to bottom: header image, resource box, owned-count header, list
     * body, then the side tabs on top. All positions are recomputed each frame from contentRect,
     * areaW, boxHeight and the list geometry.
     */
    public static void drawCityList() {
        int l;
        int j1;
        int u;
        int y = contentRect[1];
        short si = contentRect[0];
        // ai and k are the size of resource 2005, and both icons in the box are laid out with
        // them, including icon 2006.
        int ai = BaseRes.getResWidth(2005, 0);
        int k = BaseRes.getResHeight(2005, 0);
        int i1 = valneRen.game.DrawHelper.rowHeightOf(5);
        BaseRes.drawPng(2479, si, y, 0);
        y += rowPadding;
        DrawHelper.drawFrame(5, si, y, areaW, boxHeight);
        // Gap used to stack two rows of height k inside the box; the second row sits at y + gap2 +
        // k + gap2.
        int gap2 = valneRen.data.DrawMath.spacing(k, 2, boxHeight, 3);
        BaseRes.drawPng(2006, si + 5, y + gap2, 0);
        u = (int) app.ui.CityBattleScreen.available;
        // Numbers go right of the icon (5 px, icon width, 5 px) and drop by (k - i1) / 2 to centre
        // a text row on the icon, e.g. k = 30 and i1 = 20 give 5 px.
        valneRen.game.DrawHelper.drawNumberAt(5, u, -1, si + 5 + ai + 5, y + gap2 + (k - i1) / 2, true);


        BaseRes.drawPng(2005, si + 5, y + gap2 + k + gap2, 0);
        j1 = (int) app.ui.CityBattleScreen.silver;
        valneRen.game.DrawHelper.drawNumberAt(6, j1, -1, si + 5 + ai + 5, y + gap2 + k + gap2 + (k - i1) / 2, true);

        // y becomes the bottom of the box, and the next line moves it half of (bottomMargin - k)
        // lower, e.g. y = 200, bottomMargin = 40, k = 30 gives 205.
        y += boxHeight;
        // center the list header between the resource box and the bottom margin
        y = (y + y + bottomMargin - k) / 2;

        BaseRes.drawPng(2480, si, y, 0);
        // List geometry: index 1 is the top y, 2 the width, 3 the visible height, 4 the scroll
        // offset, and 5 feeds the cell-height lookup. u is reused here for the height.
        l = app.ui.CityBattleScreen.getTabIndexArray(cityListName)[1];
        int j = app.ui.CityBattleScreen.getTabIndexArray(cityListName)[2];
        u = app.ui.CityBattleScreen.getTabIndexArray(cityListName)[3];
        int numGap = valneRen.game.DrawHelper.columnGap(5);
        int i2 = BaseRes.getResWidth(2478, 0);
        // Centres a font-5 digit row on the height of resource 2478, while the row itself is drawn
        // beside image 2480.
        int roleCountY = (y + y + BaseRes.getResHeight(2478, 0) - DrawHelper.rowHeightOf(5)) / 2;
        DrawHelper.drawIconAt(14, 5, si + 5 + i2, roleCountY);
        // The owned count is shown as two digits, tens then units, between icons 14 and 15 at
        // numGap spacing; 27 draws 2 and 7.
        DrawHelper.drawNumberAt(5, valneRen.data.UnitTable.getOwnedCount() / 10, -1, si + 5 + i2 + numGap, roleCountY, true);
        DrawHelper.drawNumberAt(5, valneRen.data.UnitTable.getOwnedCount() % 10, -1, si + 5 + i2 + numGap + numGap, roleCountY, true);
        DrawHelper.drawIconAt(15, 5, si + 5 + i2 + numGap + numGap + numGap, roleCountY);

        if (GameData.GameUtil.getItemCount(cityListName) <= 0) {
            DrawHelper.drawFrame(5, si, l, contentRect[2], u);
            DrawHelper.drawCenteredText(!emptyTitle ?
                    app.ui.CityBattleScreen.localize(5, "di_列表为空", null) :
                    app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null), si + 5,
                    l + 10, 8321219, 0, 0);
        } else {
            app.ui.CityBattleScreen.drawItemRect(cityListName, si + 5 + j, l, u);
            int k2 = app.ui.CityBattleScreen.getTabIndexArray(cityListName)[5];
            int j2 = AppCore.TextMetrics.getRowHeight(cityListName, k2, 3);
            int k1 = app.ui.CityBattleScreen.getTabIndexArray(cityListName)[4];

            int ai1[] = BasePaint.getClip();
            // The clip starts 3 px above the list so the selection frame, drawn 3 px above its
            // row, is not cut off; the caller's clip is restored after the loop.
            BasePaint.setClip(si, l - 3, j, u);
            for (int k3 = 0; k3 < GameData.GameUtil.getItemCount(cityListName); k3++) {
                int l3 = app.ui.CityBattleScreen.getSlotOffset(cityListName, k3);
                // l3 is the slot's offset inside the list; after subtracting scroll k1, the row is
                // skipped when it ends at or above the top or starts below the visible height u.
                if (l3 + j2 - k1 <= 0 || l3 - k1 > u) continue;

                boolean flag = false;
                if (app.ui.CityBattleScreen.getDataIndex(cityListName) == k3 &&
                        activeTab == 2 &&
                        activeMode == 0) {
                    flag = true;
                }

                // i4 is the row's unscrolled y and j4 its scrolled y; all row content is placed
                // from j4.
                int i4 = l3 + l;
                int j4 = i4 - k1;
                DrawHelper.drawFrame(5, si, i4 - k1, j, j2);
                // Row indices first cover getFreeIds in order; any index past them, minus the free
                // count, indexes getEquippedIds.
                if (k3 < valneRen.data.UnitTable.getOwnedIds().length) {
                    // Fallback icon by unit type: types 0, 1, 2 and 3 map to 2122, 2121, 2124 and
                    // 2125, and any other type maps to 0. It is used when the unit's own icon
                    // resource does not exist.
                    int l4 = (valneRen.data.UnitTable.getRawType(valneRen.data.UnitTable.getOwnedIds()[k3]) == 0 ? 2122 : valneRen.data.UnitTable.getRawType(valneRen.data.UnitTable.getOwnedIds()[k3]) == 1 ? 2121 : valneRen.data.UnitTable.getRawType(valneRen.data.UnitTable.getOwnedIds()[k3]) == 2 ? 2124 : valneRen.data.UnitTable.getRawType(valneRen.data.UnitTable.getOwnedIds()[k3]) == 3 ? 2125 : 0);
                    short s1 = DrawHelper.resolveResId(valneRen.data.UnitTable.getMaxValue(valneRen.data.UnitTable.getOwnedIds()[k3]), 0);
                    if (!BaseRes.isResExist(s1)) s1 = (short) l4;
                    int i3 = BaseRes.getResWidth(s1, 0);
                    int l2 = BaseRes.getResHeight(s1, 0);
                    // A resource id of -1 gets a 48x48 box so the text column still gets an x
                    // offset.
                    if (s1 == -1) {
                        i3 = 48;
                        l2 = 48;
                    }

                    BaseRes.drawPng(s1, si + 5, j4 + (j2 - l2) / 2, 0);
                    long l5 = valneRen.data.UnitTable.getOwnedIds()[k3];
                    // The star string starts with one star, and a_2.i is called with another star
                    // once per getStars step, so 2 stars give three characters.
                    String s = "★";
                    for (int l6 = 0; l6 < valneRen.data.UnitTable.getLevel(l5); l6++)
                        s = android.support.v13.app.a_2.i(s, "★");


                    String s2 = valneRen.data.UnitTable.getTypeDesc(l5);
                    if (valneRen.data.UnitTable.getMultiplier(l5) > 0)
                        s2 = android.support.v13.app.a_2.q(s2, "+").append(valneRen.data.UnitTable.getMultiplier(l5)).toString();
                    int i7 = valneRen.data.UnitTable.getLevel(l5);
                    // Clamping to the qualityNames range keeps i7 non-negative for the modulo; the
                    // colour then cycles through four entries, e.g. i7 = 5 picks ai2[1].
                    if (i7 < 0)
                        i7 = 0;
                    if (i7 >= valneRen.data.UnitTable.qualityNames.length)
                        i7 = valneRen.data.UnitTable.qualityNames.length - 1;
                    int ai2[] = {14013395, 2342629, 2420745, 16776960};
                    String s3 = android.support.v13.app.a_2.q(s2, "(").append(valneRen.data.UnitTable.getLevel(l5)).append(app.ui.CityBattleScreen.localize(1586, "di_级", null)).append(")").toString();
                    // colorText gets the name-and-level line on the first of two text rows. The
                    // builder it returns is extended with the quality caption, stars and quality
                    // label, and that text is drawn one rowPadding lower in the same colour.
                    StringBuilder stringbuilder1 = DrawHelper.drawLine(ai2[i7 % 4], s3, si + 10 + i3, TextUtil.centerY(rowPadding, 2, j2, 2, j4), 0);
                    stringbuilder1 = stringbuilder1.append(app.ui.CityBattleScreen.localize(1813, "di_标题品质", null)).append(":").append(s);
                    String s4 = stringbuilder1.append("(").append(valneRen.data.UnitTable.getQualityName(l5)).append(")").toString();
                    int i8 = TextUtil.centerY(rowPadding, 2, j2, 2, j4 + rowPadding);
                    BasePaint.setColor(ai2[i7 % 4]);
                    BasePaint.drawString(s4, si + 10 + i3, i8, 0);
                } else {
                    int i5 = k3 - valneRen.data.UnitTable.getOwnedIds().length;
                    // Same type-to-icon mapping as for free units, but here the unit's own icon
                    // replaces it whenever that resource exists.
                    int i6 = (valneRen.data.UnitTable.getRawType(valneRen.data.UnitTable.getActiveIds()[i5]) == 0 ? 2122 : valneRen.data.UnitTable.getRawType(valneRen.data.UnitTable.getActiveIds()[i5]) == 1 ? 2121 : valneRen.data.UnitTable.getRawType(valneRen.data.UnitTable.getActiveIds()[i5]) == 2 ? 2124 : valneRen.data.UnitTable.getRawType(valneRen.data.UnitTable.getActiveIds()[i5]) == 3 ? 2125 : 0);
                    short s1 = DrawHelper.resolveResId(valneRen.data.UnitTable.getMaxValue(valneRen.data.UnitTable.getActiveIds()[i5]), 0);
                    if (BaseRes.isResExist(s1)) i6 = s1;
                    int k5 = BaseRes.getResWidth(i6, 0);
                    int j3 = BaseRes.getResHeight(i6, 0);
                    if (i6 == -1) {
                        k5 = 48;
                        j3 = 48;
                    }
                    BaseRes.drawPng(i6, si + 5, j4 + (j2 - j3) / 2, 0);
                    long l6 = valneRen.data.UnitTable.getActiveIds()[i5];
                    String s5 = "★";
                    for (int j6 = 0; j6 < valneRen.data.UnitTable.getLevel(l6); j6++)
                        s5 = android.support.v13.app.a_2.i(s5, "★");

                    String s6 = valneRen.data.UnitTable.getTypeDesc(l6);
                    if (valneRen.data.UnitTable.getMultiplier(l6) > 0)
                        s6 = android.support.v13.app.a_2.q(s6, "+").append(valneRen.data.UnitTable.getMultiplier(l6)).toString();
                    int k7 = valneRen.data.UnitTable.getLevel(l6);
                    // Looks up the bag entry of the unit's owner so its name can go on the third
                    // text line.
                    int l7 = AwardPanel.findBitIndex(0, valneRen.data.UnitTable.getKeyForSlot(l6));
                    if (k7 < 0)
                        k7 = 0;
                    if (k7 >= valneRen.data.UnitTable.qualityNames.length)
                        k7 = valneRen.data.UnitTable.qualityNames.length - 1;
                    int ai3[] = {14013395, 2342629, 2420745, 16776960};
                    String s7 = android.support.v13.app.a_2.q(s6, "(").append(valneRen.data.UnitTable.getLevel(l6)).append(app.ui.CityBattleScreen.localize(1586, "di_级", null)).append(")").toString();
                    // Equipped rows use three text rows: name and level, then quality and stars at
                    // j4 + rowPadding, then the owner's bag name at j4 + 2 * rowPadding.
                    StringBuilder stringbuilder2 = DrawHelper.drawLine(ai3[k7 % 4], s7, si + 5 + 5 + k5, TextUtil.centerY(rowPadding, 3, j2, 2, j4), 0);
                    stringbuilder2 = stringbuilder2.append(app.ui.CityBattleScreen.localize(1813, "di_标题品质", null)).append(":").append(s5);
                    String s8 = stringbuilder2.append("(").append(valneRen.data.UnitTable.getQualityName(l6)).append(")").toString();
                    int j8 = TextUtil.centerY(rowPadding, 3, j2, 2, j4 + rowPadding);
                    StringBuilder stringbuilder3 = DrawHelper.drawLine(ai3[k7 % 4], s8, si + 10 + k5, j8, 0);
                    String s9 = stringbuilder3.append(app.ui.CityBattleScreen.localize(1814, "di_标题装备将领", null)).append(AwardPanel.getStringAt(0, l7)).toString();
                    j8 = TextUtil.centerY(rowPadding, 3, j2, 2, rowPadding + i4 + rowPadding - k1);
                    BasePaint.setColor(ai3[k7 % 4]);
                    BasePaint.drawString(s9, 5 + 5 + k5 + si, j8, 0);
                }
                // The style-3 selection frame reaches 2 px past each side and 3 px above and below
                // the row.
                if (flag) {
                    DrawHelper.drawFrame(3, si - 2, (l3 + l) - 3 - k1, j + 4, j2 + 6);
                }
            }

            BasePaint.setClip(ai1[0], ai1[1], ai1[2], ai1[3]);
        }
        // The tabs are drawn after the list clip is restored. Tab 2 has no button here, because
        // activeTab 2 shows as the list highlight instead.
        short[] firstTab = firstTabRect;
        DrawHelper.drawSideTab(firstTab[0], firstTab[1], 8, firstTab[2], 2557, activeTab == 0 && activeMode == 0);
        short[] secondTab = secondTabRect;
        DrawHelper.drawSideTab(secondTab[0], secondTab[1], 8, secondTab[2], 2648, activeTab == 1 && activeMode == 0);
        short[] armyTab = armyTabRect;
        DrawHelper.drawSideTab(armyTab[0], armyTab[1], 8, armyTab[2], 2887, activeTab == 3 && activeMode == 0);
        short[] lastTab = lastTabRect;
        DrawHelper.drawSideTab(lastTab[0], lastTab[1], 8, lastTab[2], 2655, activeTab == 4 && activeMode == 0);


    }

    /**
     * Sets the current city-list page and registers "citylist" with one entry per city on that
     * page.
     */
    public static void setPage(int i) {
        pageIndex3 = i;
        // the last page only holds the remainder of the city list
        int j = valneRen.data.CityData.getEntries().length % (pageSize != 0 ? pageSize : 1) != 0 ?
                (pageIndex3 + 1 == pageCount2 ? valneRen.data.CityData.getEntries().length % pageSize : pageSize) : pageSize;
        rowHeight = LayoutHelper.measureLineHeight("citylist", 3);
        // Rows are at least 60 px tall, whatever line height is measured.
        if (rowHeight < 60) rowHeight = 60;

        short[] ai = new short[4];
        // List rect: inset 5 px from panelRect[0] and [4], 30 px narrower than [2] and 10 px
        // shorter than [5].
        ai[0] = (short) (GameDialogUi.panelRect[0] + 5);
        ai[1] = (short) (GameDialogUi.panelRect[4] + 5);
        ai[2] = (short) (GameDialogUi.panelRect[2] - 30);

        ai[3] = (short) (GameDialogUi.panelRect[5] - 10);
        // Entries are added only when addList returns 0; on any other result the list keeps its
        // current entries, and the selection is still reset to row 0.
        if (app.ui.CityBattleScreen.addList("citylist", ai) == 0) {
            for (int k = 0; k < j; k++)
                GameData.GameUtil.addEntryValue("citylist", rowHeight);

        }
        GameData.GameUtil.selectItem("citylist", 0);
    }

    /**
     * Draws the role list with leading caption rows first, then one row per cached entry.
     */
    public static void drawRoleList() {
        if (cachedIds == null) hasNotified = true;
        else hasNotified = false;
        // Role list geometry: 0 is x, 1 the top y, 2 the width, 3 the visible height, and 4 (read
        // below) the scroll offset.
        int i = app.ui.CityBattleScreen.getTabIndexArray("roleStatusList")[0];
        int k = app.ui.CityBattleScreen.getTabIndexArray("roleStatusList")[1];
        int j = app.ui.CityBattleScreen.getTabIndexArray("roleStatusList")[2];
        int l = app.ui.CityBattleScreen.getTabIndexArray("roleStatusList")[3];
        if (GameData.GameUtil.getItemCount("roleStatusList") <= 0) {
            DrawHelper.drawFrame(5, i, k, j, l);
            DrawHelper.drawCenteredText(!hasNotified ?
                    app.ui.CityBattleScreen.localize(5, "di_列表为空", null) :
                    app.ui.CityBattleScreen.localize(219, "di_请求中", null), i + 5, k + 10, 8321219, 0, 0);
        } else {
            app.ui.CityBattleScreen.drawItemRect("roleStatusList", i + j + 5, k, l);
            rowSpan = rowPadding + 6;
            int i1 = app.ui.CityBattleScreen.getTabIndexArray("roleStatusList")[4];
            int ai[] = BasePaint.getClip();
            BasePaint.setClip(i, k - 3, j, l);
            for (int j1 = 0; j1 < GameData.GameUtil.getItemCount("roleStatusList"); j1++) {
                rowSpan = rowPadding + 6;
                int j2 = app.ui.CityBattleScreen.getSlotOffset("roleStatusList", j1);
                boolean flag = false;
                if (activeMode == 0 &&
                        app.ui.CityBattleScreen.getDataIndex("roleStatusList") == j1) {
                    flag = true;
                }
                // The visibility test counts each row as two rowSpans, enough for a countdown row;
                // a row is skipped when it lies fully above the scroll window or starts below its
                // height l.
                if ((rowSpan + rowSpan) + j2 - i1 <= 0 || j2 - i1 > l) continue;
                boolean flag1 = false;
                if (app.ui.CityBattleScreen.getDataIndex("roleStatusList") == j1 &&
                        activeMode == 0) {
                    flag1 = true;
                }
                int i3 = k + j2;
                int k3 = i3 - i1;
                int l3 = rowSpan;
                // i4 caption rows come first; with entryTotal 5 and three cached ids, rows 0-1
                // show captions and rows 2-4 show itemNames[0..2].
                int i4 = entryTotal - cachedIds.length;
                if (j1 < i4) {
                    StringBuilder stringbuilder2 = ResLayout.newBuilderAfter(l3, 6, 5, i, i3 - i1, j);
                    TextUtil2.appendIndex(j1, 1, stringbuilder2, "、");
                    StringBuilder stringbuilder3 = stringbuilder2.append(captions[j1]);
                    String s4 = stringbuilder3.toString();
                    BasePaint.setColor(flag ? 8321219 :
                            GameDialogUi.colors[2]);
                    BasePaint.drawString(s4,
                            i + 5, valneRen.data.LayoutMath.centerTextY(rowSpan + 6, 2, k3), 0);

                    // The caption highlight is rowSpan + 12 tall and starts 3 px above the row.
                    if (flag1) {
                        i3 -= 3;
                        DrawHelper.drawFrame(3, i - 2, i3 - i1,
                                j + 4, rowSpan + 6 + 6);
                    }
                } else {
                    int j3 = j1 - i4;
                    drawn: {
                        // entries with time left get a second line for the countdown
                        if (getRemainingTime(cacheFlags[j3]) > 0L) {
                            // rowSpan grows here to two lines. The text positions and frame below
                            // use the larger value for this row only, and the next iteration
                            // resets it.
                            StringBuilder stringbuilder4 = ResLayout.newBuilderAfter(rowSpan += rowPadding + 6, 12, 5, i, k3, j);
                            AppCore.TextMetrics.appendLocalized(1805, "di_标题剩余时间", null, stringbuilder4, "：");
                            // The remaining time is divided by 1000 before formatDuration formats
                            // it.
                            String s6 = stringbuilder4.append(DrawHelper.formatDuration(getRemainingTime(cacheFlags[j3]) / 1000L)).toString();
                            // The countdown is indented by the width of j3 + "、" and drawn one
                            // font height below the name line.
                            int l4 = i + 5 + BasePaint.getStringWidth(j3 + "、");
                            int i5 = TextUtil2.lineYOf(2, rowSpan + 12, 2, k3) + BasePaint.getFontHeight();
                            BasePaint.setColor(flag ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
                            BasePaint.drawString(s6, l4,
                                    i5, 0);
                            if (flag) {
                                // Numbers are 1-based over the whole list, so cached entry j3
                                // shows i4 + j3 + 1; two captions and j3 = 0 give 3.
                                int number = i4 + j3 + 1;
                                int stringWidth = BasePaint.getStringWidth(number + "、" + itemNames[j3]);
                                int maxWidth = j - 10;
                                // A selected label at least j - 10 wide goes to drawTruncatedText
                                // instead, and break drawn skips the plain drawLabel call.
                                if (stringWidth >= maxWidth) {
                                    ScrollText.Renderer.drawTruncatedText(android.support.v13.app.a_2.d(number, "、"), number + "、" + itemNames[j3],
                                            i + 5, TextUtil2.lineYOf(2, rowSpan + 12, 2, k3), maxWidth,
                                            BasePaint.getStringWidth(number + "、" + itemNames[j3] + "(未开启)") > maxWidth,
                                            flag ? 8321219 : GameDialogUi.colors[2]);
                                    break drawn;
                                }
                            }
                            DrawHelper.drawLabel(i4 + j3 + 1 + "、" + itemNames[j3], i + 5,
                                    TextUtil2.lineYOf(2, rowSpan + 12, 2, k3), j - 5, flag ?
                                            8321219 : GameDialogUi.colors[2]);
                        } else {
                            // Entries with no time left use one line: number, name, then the
                            // localized not-open suffix in parentheses.
                            StringBuilder stringbuilder5 = ResLayout.newBuilderAfter(rowSpan, 6, 5, i, k3, j);
                            int number = i4 + j3 + 1;
                            StringBuilder stringbuilder7 = stringbuilder5.append(number).append("、").append(itemNames[j3]);
                            stringbuilder7 = stringbuilder7.append("(").append(app.ui.CityBattleScreen.localize(1924, "di_标题未开启", null));
                            String s12 = stringbuilder7.append(")").toString();
                            if (flag) {
                                int stringWidth = BasePaint.getStringWidth(s12);
                                int maxWidth = j - 10;
                                if (stringWidth >= maxWidth) {
                                    ScrollText.Renderer.drawTruncatedText(android.support.v13.app.a_2.d(number, "、"), s12, i + 5,
                                            valneRen.data.LayoutMath.centerTextY(rowSpan + 6, 2, k3), maxWidth,
                                            BasePaint.getStringWidth(s12) > maxWidth, flag ? 8321219 : GameDialogUi.colors[2]);
                                    break drawn;
                                }
                            }
                            DrawHelper.drawLabel(s12, i + 5, valneRen.data.LayoutMath.centerTextY(rowSpan + 6, 2, k3), j - 5,
                                    flag ? 8321219 : GameDialogUi.colors[2]);
                        }
                    }
                    // The frame height follows the row: 2 * rowPadding + 24 for a countdown row
                    // and rowPadding + 18 otherwise, both starting 3 px above the row.
                    if (flag1) {
                        if (getRemainingTime(cacheFlags[j3]) > 0L) {
                            i3 -= 3;
                            DrawHelper.drawFrame(3, i - 2, i3 - i1,
                                    j + 4, rowPadding + 18 + rowPadding + 6);
                        } else {
                            i3 -= 3;
                            DrawHelper.drawFrame(3, i - 2, i3 - i1,
                                    j + 4, rowSpan + 6 + 6);
                        }
                    }
                }
            }
            BasePaint.setClip(ai[0], ai[1], ai[2], ai[3]);
        }
    }

    /**
     * Set to true only when the two-button dialog of state 6 confirms its first button.
     */
    public static boolean finished;

    /**
     * Set to 10 just before state 0 opens the equip popup.
     */
    public static int nextMode;

    /**
     * Bag slot of the equipment chosen in state 4, found by findSlot. State 6 reuses it with
     * selectSlot, so state 4 must run before state 6 reads it.
     */
    public static int l2Count;

    public static int[] altFooterBounds;

    public static int[] costFrameLines;

    /**
     * Tab index whose items are currently loaded. A mismatch with the list's tab triggers
     * reloadItems.
     */
    public static byte selectState;

    /**
     * Records where the target of the last GeneralPanel.open came from: 0 for owned ids, 1 for
     * extra ids.
     */
    public static int itemSource;

    /**
     * Selector read by handleMode; only the values 0 to 4 do anything, and any other value leaves
     * every field unchanged.
     */
    public static byte menuAction;

    public static int[] itemBounds;

    public static byte trendKind;

    /**
     * Focus inside handleTrendInput: 1 means the confirm button has focus, and a confirmation then
     * returns 0; 0 means the list item has focus, and a confirmation then opens the follow-up page
     * chosen by the flag.
     */
    public static int trendFocus;

    /**
     * Every dialog branch sets bagSlots to 8 and a dialogKind before opening the page. The
     * bag-expansion branch can refuse, and the mall branch builds a full page layout instead of a
     * dialog.
     */
    public static void handleMode() {
        byte action = menuAction;
        if (action == 0) {
            bagSlots = 8;
            dialogKind = 10;
            RechargePage.checkAndStart();
            GameDialogUi.pageOpen = true;
        } else if (action == 1) {
            bagSlots = 8;
            dialogKind = 0;
            GameDialogUi.pageOpen = true;
            initTreasureList();
        } else if (action == 2) {
            bagSlots = 8;
            useTreasureData = true;
            dialogKind = 2;
            // The same treasure slot lookup is done twice, once for the item name and once for the
            // skill name, and the two strings are joined for the popup.
            openInfoPanel(CityBattleScreen.getItemName(AwardPanel.confirmRect2[CityBattleScreen.getDataIndex("treasure")]) + CityBattleScreen.skillNameAt(AwardPanel.confirmRect2[CityBattleScreen.getDataIndex("treasure")]), true);
            GameDialogUi.pageOpen = true;
        } else if (action == 4) {
            short bagUsed = BagConfig.bagCapacity;

            // When the bag's capacity has reached its limit, only a toast is shown; bagSlots, dialogKind
            // and pageOpen keep their earlier values.
            if (bagUsed >= BagConfig.bagCapacityLimit) {
                DrawHelper.showToast(CityBattleScreen.localize(1851, "di_\u63d0\u793a\u80cc\u5305\u5df2\u4e0a\u9650", null));
            } else {
                bagSlots = 8;
                dialogKind = 5;

                String desc = CityBattleScreen.localize(1852, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9", null);
                // The description text depends on the bag count: below 300 the base text is used,
                // 300 to 399 uses key 3063, and 400 or more uses key 3064. For example, bagUsed
                // 350 picks key 3063.
                if (bagUsed >= 300 && bagUsed < 400) {
                    desc = CityBattleScreen.localize(3063, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9_VIP1", null);
                } else if (bagUsed >= 400) {
                    desc = CityBattleScreen.localize(3064, "di_\u8bf4\u660e\u80cc\u5305\u6269\u5bb9_VIP2", null);
                }

                setPopup(desc, (short) 2887, null, null, (short) 8848, false);
                GameDialogUi.pageOpen = true;
            }
        } else if (action == 3) {
            // Nulling the mall list arrays ensures nothing from an earlier visit remains before
            // the page state is reset to 1.
            PageMain.setStatus(28);
            MallPage.pageState = 1;
            MallPage.itemList = null;
            MallPage.priceList = null;
            MallPage.countList = null;
            MallPage.iconList = null;
            MallPage.descList = null;
            MallPage.flagList = null;
            MallPage.active = 1;
            MallPage.tickLimit = 60;
            int buttonH = DrawHelper.buttonHeight(8);
            int buttonW = MallPage.buttonGap * 2 + 40;
            int resHeight = BaseRes.getResHeight(1876, 0);
            int screenW = BaseUtil.getScreenW();
            int screenH = BaseUtil.getScreenH();
            short[] panelSize = GameDialogUi.computeScreenRect();
            short panelW = panelSize[0];
            short panelH = panelSize[1];
            // panel centred on the screen
            short[] panel = {(short) ((screenW - panelW) / 2), (short) ((screenH - panelH) / 2), (short) panelW, (short) panelH};
            MallPage.panelRect = panel;
            short[] content = new short[4];
            content[0] = (short) (panel[0] + 10);
            content[1] = (short) (panel[1] + 10);
            short[] panelRect = MallPage.panelRect;
            content[2] = (short) (panelRect[2] - 20);
            // The content height leaves room for two text lines, a 4 px margin, the button row and
            // 5 px more. For example, panel height 280, font 20 and button 30 give 280 - 40 - 4 -
            // 30 - 5 = 201.
            content[3] = (short) (panelRect[3] - BasePaint.getFontHeight() * 2 - 4 - buttonH - 5);
            MallPage.contentRect = content;
            // The goods list is inset 5 px inside the content area and starts below a resource
            // image of height resHeight, so it loses resHeight + 10 px of height.
            MallPage.listRect = new short[]{(short) (content[0] + 5), (short) (content[1] + resHeight + 5), (short) (content[2] - 10),
                    (short) (content[3] - resHeight - 10)};
            int gap = DrawMath.spacing(buttonW, 4, content[2], 3);
            // The row height is two and a half font heights in integer math, so a 16 px font gives
            // 40 and a 15 px font gives 37.
            int rowH = MallPage.rowHeight = BasePaint.getFontHeight() * 5 / 2;
            // The goods list area starts one row plus 5 px below the inner list top, leaving space
            // for the tab row.
            int listTop = MallPage.listRect[1] + rowH + 5;
            int[] buyButton = new int[4];
            short[] contentRect = MallPage.contentRect;
            buyButton[0] = DrawMath.offsetY(contentRect[0], contentRect[2], buttonW, -10);
            buyButton[1] = (IntMath.scale(4, (contentRect[1] - BasePaint.getFontHeight()) * 2) + MallPage.rowHeight - BasePaint.getFontHeight() * 2) / 2
                    + 5 + 3;
            buyButton[2] = buttonW;
            buyButton[3] = buttonH;
            MallPage.buyButton = buyButton;
            int[] closeButton = new int[4];
            short[] rect = MallPage.contentRect;
            // MallPage.buttonGap * 2 + 40 equals buttonW, so the close button is right-aligned 2
            // px inside the content's right edge and sits 3 px below the content.
            closeButton[0] = (short) (rect[0] + rect[2] - (MallPage.buttonGap * 2 + 40) - 2);
            closeButton[1] = (short) (rect[1] + rect[3] + 3);
            short w = (short) buttonW;
            closeButton[2] = w;
            short h = (short) buttonH;
            closeButton[3] = h;
            MallPage.closeButton = closeButton;
            // bottom row of buttons below the content area
            MallPage.leftButton = new int[]{(short) (rect[0] + 5), (short) (rect[1] + rect[3] + 3), w, h};
            MallPage.middleButton = new int[]{(short) Layout.offsetAfter(rect[0], 5, buttonW, gap), (short) (rect[1] + rect[3] + 3), w, h};
            // The right button starts after the 5 px inset, two button widths and two gaps, which
            // makes it the third slot in the row.
            MallPage.rightButton = new int[]{(short) (gap * 2 + (buttonW * 2 + (rect[0] + 5))), (short) (rect[1] + rect[3] + 3), w, h};
            CityBattleScreen.createList(MallPage.tabListName);
            CityBattleScreen.setListBounds(MallPage.tabListName, MallPage.contentRect);
            // Exactly eight tab labels are added, so MallPage.tabLabels must hold at least eight
            // entries or this loop throws.
            for (int i = 0; i < 8; i++) {
                CityBattleScreen.addListItem(MallPage.tabListName, MallPage.tabLabels[i], null);
            }
            CityBattleScreen.clearAll();
            short[] goodsArea = new short[4];
            short[] area = MallPage.contentRect;
            goodsArea[0] = (short) (area[0] + 5);
            goodsArea[1] = (short) listTop;
            goodsArea[2] = (short) (area[2] - 20);
            // The goods list height runs from listTop down to the content bottom, with a 7 px
            // margin passed to LayoutMath.remaining.
            goodsArea[3] = (short) DrawMath.offsetY(area[1], area[3], listTop, -7);
            CityBattleScreen.setListArea(MallPage.goodsListName, goodsArea);
            // Selection starts fresh: the first tab, no scroll and no goods selected (-1).
            MallPage.selectedTab = 0;
            MallPage.scrollOffset = 0;
            MallPage.selectedGoods = -1;
            DrawHelper.refreshPanel();
            MallPage.focusArea = 2;
            GameDialogUi.showPanel(false);
        }
    }

    /**
     * Returns 0 or 1 for the chosen side once it is confirmed by key 65536 or by input state 2,
     * and -1 while nothing is confirmed. When checkNewsReturn yields 0, the method returns 0 at
     * once without reading input.
     */
    public static int pollSelection() {
        if (GameDialogUi.checkNewsReturn() == 0)
            return 0;

        int state = DrawHelper.getInputState();
        int tabChanged = 0;
        if (state == 0) {
            // A pointer hit on altArea takes priority over all key handling in this frame and also
            // marks the hover rectangle.
            // altArea is side 1 (its word, the action, drawn lit when activeArea is 1), headerFrame
            // side 0 (back), as the soft keys below and drawTitleBar have them.
            if (BaseInput.isPointerAction(1, altArea[0], altArea[1], altArea[2], altArea[3])) {
                activeArea = 1;
                DrawHelper.setHoverRect(altArea[0], altArea[1], altArea[2], altArea[3]);
            } else if (altText == null && altFlag != 0 || altText != null && altFlag == 0) {
                // only the pointer is handled in this mode
                if (BaseInput.isPointerAction(1, headerFrame[0], headerFrame[1], headerFrame[2], headerFrame[3])) {
                    activeArea = 0;
                    DrawHelper.setHoverRect(headerFrame[0], headerFrame[1], headerFrame[2], headerFrame[3]);
                }
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                // Keys 262144 and 131072 pick side 0 or side 1 directly, and the hover is cleared
                // because focus now comes from keys.
                activeArea = 0;
                DrawHelper.clearHover();
            } else if (BaseInput.isSingleKeyPressed(131072)) {
                activeArea = 1;
                DrawHelper.clearHover();
            } else {
                // Keys 1 and 2 both swap the side between 0 and 1, and the input state is cleared
                // after each swap.
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (activeArea == 0)
                        activeArea = 1;
                    else if (activeArea == 1)
                        activeArea = 0;
                    BaseInput.clearState();
                }
                if (BaseInput.isSingleKeyPressed(2)) {
                    if (activeArea == 0)
                        activeArea = 1;
                    else if (activeArea == 1)
                        activeArea = 0;
                    BaseInput.clearState();
                }
                // Key 65536 confirms the current side; the actual return is decided below from
                // activeArea.
                if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    tabChanged = 1;
                }
            }
        }


        // A confirmation comes either from the key flag set above or from DrawHelper reporting
        // state 2; without one, -1 is returned.
        if (tabChanged != 0 || state == 2) {
            // the tapped side's focus frame (setHoverRect) goes with its press, as a command group's does
            DrawHelper.clearHover();

            if (activeArea == 0) {
                return 0;
            } else if (activeArea == 1) {
                return 1;
            }
        }

        return -1;
    }

    /**
     * The data index maps to twice its value: indices 0 to 6 give trendKind 0, 2, ... 12, and
     * computeTotals gets the same number. Any other index changes nothing and opens no page.
     */
    public static void selectTrend() {
        int selected = CityBattleScreen.getDataIndex("trends");
        if (selected == 0) {
            bagSlots = 4;
            trendKind = 0;
            computeTotals(0);
            GameDialogUi.pageOpen = true;
        } else if (selected == 1) {
            bagSlots = 4;
            trendKind = 2;
            computeTotals(2);
            GameDialogUi.pageOpen = true;
        } else if (selected == 2) {
            bagSlots = 4;
            trendKind = 4;
            computeTotals(4);
            GameDialogUi.pageOpen = true;
        } else if (selected == 3) {
            bagSlots = 4;
            trendKind = 6;
            computeTotals(6);
            GameDialogUi.pageOpen = true;
        } else if (selected == 4) {
            bagSlots = 4;
            trendKind = 8;
            computeTotals(8);
            GameDialogUi.pageOpen = true;
        } else if (selected == 5) {
            bagSlots = 4;
            trendKind = 10;
            computeTotals(10);
            GameDialogUi.pageOpen = true;
        } else if (selected == 6) {
            bagSlots = 4;
            trendKind = 12;
            computeTotals(12);
            GameDialogUi.pageOpen = true;
        }
    }

    /**
     * Returns 0 only when the confirm button is confirmed; in every other case it returns -1,
     * including when a list confirmation opens a follow-up page through trendKind and BuildPage.
     */
    public static int handleTrendInput(int flag) {

        int state = DrawHelper.getInputState();

        int confirmed = 0;
        int result = -1;
        if (state == 0) {
            // A pointer hit on the confirm bounds, or key 262144, moves focus to the confirm
            // button.
            if (BaseInput.isPointerAction(1, confirmBounds[0], confirmBounds[1], confirmBounds[2], confirmBounds[3])) {
                trendFocus = 1;
                DrawHelper.setHoverRect(confirmBounds[0], confirmBounds[1], confirmBounds[2], confirmBounds[3]);
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                trendFocus = 1;
                DrawHelper.clearHover();
            }

            // Key handling only runs while the confirm button has focus: keys 1 and 2 swap the
            // focus, and key 65536 confirms.
            if (trendFocus != 0) {
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (trendFocus == 1) {
                        trendFocus = 0;
                        BaseInput.clearState();
                    } else if (trendFocus == 0) {
                        trendFocus = 1;
                        BaseInput.clearState();
                    }
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    confirmed = 1;
                } else if (BaseInput.isSingleKeyPressed(2)) {
                    if (trendFocus == 0) {
                        trendFocus = 1;
                    } else if (trendFocus == 1) {
                        trendFocus = 0;
                    }
                    BaseInput.clearState();
                }
            }
            // The list call runs every frame, and its return value is encoded as follows. A value
            // of 10000 or more confirms the item at value - 10000, so 10003 confirms item 3. A
            // value equal to the item count moves past the end, so it is clamped to the last item
            // and focus goes to confirm. A value of -1 clamps to 0. A value of -100 or less
            // selects item -value - 100, so -102 selects item 2, and focus moves to the list.
            selectedIndex2 = CityBattleScreen.handleListInput(bulidListName, 3);
            itemIndex = CityBattleScreen.getDataIndex(bulidListName);
            if (GameData.GameUtil.countItems(bulidListName) != 0) {
                if (selectedIndex2 >= 10000) {
                    // list item confirmed directly
                    selectedIndex2 = selectedIndex2 - 10000;
                    trendFocus = 0;
                    confirmed = 1;
                } else if (selectedIndex2 == GameData.GameUtil.countItems(bulidListName)) {
                    selectedIndex2 = GameData.GameUtil.countItems(bulidListName) - 1;
                    if (selectedIndex2 == GameData.GameUtil.countItems(bulidListName) - 1) {
                        trendFocus = 1;
                    }
                } else if (selectedIndex2 == -1) {
                    selectedIndex2 = 0;
                } else if (selectedIndex2 <= -100) {
                    selectedIndex2 = -selectedIndex2 - 100;
                    trendFocus = 0;
                }
            } else if (trendFocus == 0) {
                trendFocus = 1;
            }
        }


        if (confirmed != 0 || state == 2) {
            if (trendFocus == 1) {
                BaseInput.clearState();
                return 0;
            } else if (trendFocus == 0) {
                // When the list item has focus, the flag picks the next trendKind: 0 and 2 give
                // 14, 6 gives 16, 8 gives 18, 10 gives 24 and 12 gives 26. Every flag except 0
                // also calls BuildPage.setMode(0, 0).
                if (flag == 0) {
                    trendKind = 14;
                } else if (flag == 2) {
                    trendKind = 14;
                    BuildPage.setMode(0, 0);
                } else if (flag == 6) {
                    trendKind = 16;
                    BuildPage.setMode(0, 0);
                } else if (flag == 8) {
                    trendKind = 18;
                    BuildPage.setMode(0, 0);
                } else if (flag == 10) {
                    trendKind = 24;
                    BuildPage.setMode(0, 0);
                } else if (flag == 12) {
                    trendKind = 26;
                    BuildPage.setMode(0, 0);
                } else if (flag == 4) {
                    // For flag 4, the slot of the selected item id is looked up. If it holds no
                    // value (-1), or its status is 2, the code falls back to kind 14. Otherwise it
                    // opens kind 28 with the BuildPage cursor on that id, tab 3 and banner 3.
                    if (CityBattleScreen.getValueLongByType(CityBattleScreen.indexOfSlot(itemIds[itemIndex])) == -1L) {
                        trendKind = 14;
                        BuildPage.setMode(0, 0);
                    } else {
                        if (CityBattleScreen.getStatus(CityBattleScreen.indexOfSlot(itemIds[itemIndex]), CityBattleScreen.findIdIndex(CityBattleScreen.getValueLongByType(CityBattleScreen.indexOfSlot(itemIds[itemIndex])))) == 2) {
                            trendKind = 14;
                            BuildPage.setMode(0, 0);
                        } else {
                            trendKind = 28;
                            BuildPage.refreshRewards(itemIds[itemIndex]);
                            BuildPage.buildCursor = CityBattleScreen.findIdIndex(CityBattleScreen.getValueLongByType(CityBattleScreen.indexOfSlot(itemIds[itemIndex])));
                            BuildPage.bannerY = 3;
                            BuildPage.buildTab = 3;
                            BuildPage.resetSlots();
                        }
                    }
                }
            }
        }
        // result is never reassigned, so this always returns -1.
        return result;
    }

    /**
     * Clears the screen tables and cache entries, re-reads the screen size, and nulls the cached
     * arrays. Any code that reads cachedIds, cacheFlags, cacheData, itemNames or cacheTimes
     * afterwards must rebuild them first.
     */
    public static void resetCaches() {
        CityBattleScreen.clearAll();
        CityBattleScreen.clearTables();
        CacheManager.clearEntries();
        CacheManager.releaseEntries();
        CityBattleScreen.resetTables();
        screenWidth = BaseUtil.getScreenW();
        screenHeight = BaseUtil.getScreenH();

        cachedIds = null;
        cacheFlags = null;
        cacheData = null;
        itemNames = null;
        cacheTimes = null;
    }

    /**
     * Row height of the output list, used both for each row's frame and for the test that decides
     * whether a row is visible.
     */
    public static int itemHeight;

    public static byte subState;

    public static int totalMoney;

    public static int totalFood;

    /**
     * Written once per drawn row in sub-state 102, so after a frame it holds the result for the
     * last row only.
     */
    public static boolean hasRemainingTime;

    /**
     * Turned into the comparison key by DrawHelper.formatCount whenever GameState.pageState is not 99.
     */
    public static long commandKey;

    public static int panelHeight;

    public static int extraIndex;

    public static int mode;

    /**
     * Sets the scene draw() dispatches on (mode), which nothing else sets. Inferred from the name
     * and from GeneralManagerPage, draw()'s one outside caller, setting it as it lays out its page:
     * an odd scene such as its 3 picks no sub-page of draw()'s, so draw() only polls input and
     * shows the tip.
     */
    public static void setScene(int scene) {
        mode = scene;
    }

    public static int taskIndex;

    public static int selection;

    public static int statusIndex;

    public static byte innerState;

    /**
     * Element 0 is x and element 1 is y; element 2 is passed to drawButton after the fixed value
     * 8.
     */
    public static int[] secondButtonRect;

    public static int[] firstButtonRect;

    public static int timer;

    /**
     * 0 gives focus to the list, so the cursor frame and row highlight show; 1 and 2 highlight the
     * first and second button.
     */
    public static int focus;

    public static int topOffset;

    /**
     * Entries 2, 7 and 9 are compared with the incoming command name in handleCommand.
     */
    public static String[] commands;

    /**
     * Called every frame: it dispatches on mode and then on the matching sub-state field, and
     * finally draws any pending tip over whatever the mode drew.
     */
    public static void draw() {
        DrawHelper.prepareFrame();
        // Input is not polled in mode 0 or while MenuPage.screenState is 6.
        if (mode != 0 && MenuPage.screenState != 6) {
            DrawHelper.updateInput();
        }
        if (DrawHelper.pointerActive) {
            // Mode 0 clears the pointer flag here, before drawCity runs.
            if (mode == 0) {
                DrawHelper.pointerActive = false;
            }
            int pointerX = DrawHelper.pointerPositions[DrawHelper.pointerIndex()][0];
            int pointerY = DrawHelper.pointerPositions[DrawHelper.pointerIndex()][1];
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
            int pointerState = DrawHelper.pointerState;
        }
        int currentMode = mode;
        if (currentMode == 0) {
            drawCity();
        } else if (currentMode == 2) {
            byte inner = innerState;
            if (inner == 0) {
                byte sub = subState;
                if (sub == 0) {
                    // category 1 lists money output, category 2 food output
                    int titleCategory = category;
                    if (titleCategory == 1) {
                        GameDialogUi.drawMessageFrameIcon((short) 2715);
                    } else if (titleCategory == 2) {
                        GameDialogUi.drawMessageFrameIcon((short) 2714);
                    }
                    // The header image height is always read from resource 2468, even when
                    // category 2 draws 2467. Example: topOffset 30 and height 20 give listTop 50.
                    int resHeight = BaseRes.getResHeight(2468, 0);
                    listTop = topOffset + resHeight;
                    int headerCategory = category;
                    if (headerCategory == 1) {
                        BaseRes.drawPng(2468, PaintKit.panelX + 5, PaintKit.panelY + topOffset, 0);
                    } else if (headerCategory == 2) {
                        BaseRes.drawPng(2467, PaintKit.panelX + 5, PaintKit.panelY + topOffset, 0);
                    }
                    int textX = PaintKit.panelX + 10;
                    // Subtracting the scroll offset (element 4) moves every row up as the list
                    // scrolls. Example: panelY 40, listTop 50, scroll 12 gives listY 88.
                    int listY = PaintKit.panelY + 10 + listTop - app.ui.CityBattleScreen.getTabIndexArray("itemlists")[4];
                    int rowWidth = app.ui.CityBattleScreen.getTabIndexArray("itemlists")[2] - 10;
                    int rowHeight = itemHeight;
                    PaintKit.setFont(8);
                    int captionCategory = category;
                    if (captionCategory == 1) {
                        // The caption frame is 25 high; the text baseline is set at its middle,
                        // panelY+5+12, minus half the font height.
                        PaintKit.drawFrame(5, textX - 5, PaintKit.panelY + 5, rowWidth + 15, 25);
                        StringBuilder builder = new StringBuilder();
                        AppCore.TextMetrics.appendLocalized(2198, "di_\u603b\u4ea7\u94b1", null, builder, " :");
                        PaintKit.drawText(AppCore.TextMetrics.appendLocalized(builder.append(totalMoney), "/", 1785, "di_\u6807\u9898\u65f6", null), textX,
                                PaintKit.panelY + 5 + 12 - BasePaint.getFontHeight() / 2, 8321219, 0, 0);
                    } else if (captionCategory == 2) {
                        PaintKit.drawFrame(5, textX - 5, PaintKit.panelY + 5, rowWidth + 15, 25);
                        StringBuilder builder = new StringBuilder();
                        AppCore.TextMetrics.appendLocalized(1786, "di_\u6807\u9898\u603b\u4ea7\u7cae", null, builder, " :");
                        PaintKit.drawText(AppCore.TextMetrics.appendLocalized(builder.append(totalFood), "/", 1785, "di_\u6807\u9898\u65f6", null), textX,
                                PaintKit.panelY + 5 + 12 - BasePaint.getFontHeight() / 2, 8321219, 0, 0);
                    }
                    // The scroll bar sits 10 px inside the panel's right edge and starts below the
                    // header image.
                    app.ui.CityBattleScreen.drawItemRect("itemlists", PaintKit.panelX + PaintKit.panelWidth - 10, Layout.below(PaintKit.panelY, topOffset, resHeight, 5), app.ui.CityBattleScreen.getTabIndexArray("itemlists")[3]);
                    int[] secondRect = secondButtonRect;
                    PaintKit.drawButton(secondRect[0], secondRect[1], 8, secondRect[2], 2547, focus == 2);
                    int[] firstRect = firstButtonRect;
                    PaintKit.drawButton(firstRect[0], firstRect[1], 8, firstRect[2], 2659, focus == 1);
                    // With no items a single framed placeholder replaces the rows; rowWidth grows
                    // by 15 so the frame matches the caption frame's width.
                    if (valneRen.game.GameData.GameUtil.countItems("itemlists") == 0) {
                        int emptyY = PaintKit.panelY + 5;
                        rowWidth += 15;
                        PaintKit.drawFrame(5, textX - 5, emptyY, rowWidth, app.ui.CityBattleScreen.getTabIndexArray("itemlists")[3]);
                        PaintKit.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), textX, PaintKit.panelY + 10, 13421772, 0, 0);
                    } else {
                        DrawHelper.drawListBackground();
                        // The old clip is saved here and restored after the loop, so later drawing
                        // is not limited to the list area.
                        int[] clip = BasePaint.getClip();
                        int rowX = textX - 5;
                        BasePaint.setClip(rowX, Geometry.clipY(PaintKit.panelY, listTop, 5, 3), rowWidth, app.ui.CityBattleScreen.getTabIndexArray("itemlists")[3]);
                        for (int index = 0; index < valneRen.game.GameData.GameUtil.countItems("itemlists"); index++) {
                            int itemY = valneRen.game.GameData.GameUtil.getItemY("itemlists", index);
                            // only rows that overlap the visible list area are drawn
                            if (itemY - app.ui.CityBattleScreen.getTabIndexArray("itemlists")[4] < app.ui.CityBattleScreen.getTabIndexArray("itemlists")[3]
                                    && itemY - app.ui.CityBattleScreen.getTabIndexArray("itemlists")[4] + rowHeight > 0) {
                                // Example: listY 88 and itemY 40 put the row frame at 123.
                                int rowY = listY - 5 + itemY;
                                PaintKit.drawFrame(5, rowX, rowY, rowWidth, rowHeight);
                                // The cursor frame follows cursorIndex and surrounds the row by 2
                                // px left, 3 px above, and is 4 px wider and 6 px taller.
                                if (cursorIndex == index && focus == 0) {
                                    PaintKit.drawFrame(3, textX - 7, listY - 8 + itemY, rowWidth + 4, rowHeight + 6);
                                }
                                int rowCategory = category;
                                if (rowCategory == 1) {
                                    // Text colour follows selectedIndex, not cursorIndex, so the
                                    // cursor frame and the coloured text can sit on different
                                    // rows.
                                    boolean highlighted = focus == 0 && selectedIndex == index;
                                    int cityIndex = app.ui.CityBattleScreen.indexOfSlot(cityIds[index]);
                                    // Money rows ask iconOf for kind 0 and food rows for kind 2,
                                    // each with the city's type.
                                    short icon = PaintKit.resId(GameData.iconOf(0, app.ui.CityBattleScreen.cityTypes[cityIndex]), 0);
                                    int iconHeight = BaseRes.getResHeight(icon, 0);
                                    int iconWidth = BaseRes.getResWidth(icon, 0);
                                    // drawIcon returns the y of the name line, and the output line
                                    // is drawn one font height below it, right of the icon plus 5
                                    // px.
                                    int nameY = DrawUtil.drawIcon(rowHeight, iconHeight, 2, rowY, icon, textX, 0);
                                    String cityName = app.ui.CityBattleScreen.cityNames[cityIndex];
                                    int nameX = textX + 5 + iconWidth;
                                    // drawName returns a builder; the city's money output is
                                    // appended and then joined with "/" and text 1785 to form the
                                    // second line.
                                    String outputText = AppCore.TextMetrics.appendLocalized(DrawUtil.drawName(highlighted ? 8321219 : GameDialogUi.colors[2], cityName, nameX, nameY, 0)
                                            .append(app.ui.CityBattleScreen.itemLevels[cityIndex]), "/", 1785, "di_\u6807\u9898\u65f6", null);
                                    int outputY = BasePaint.getFontHeight() + nameY;
                                    BasePaint.setColor(highlighted ? GameDialogUi.colors[0] : 8421504);
                                    BasePaint.drawString(outputText, nameX, outputY, 0);
                                } else if (rowCategory == 2) {
                                    boolean highlighted = focus == 0 && selectedIndex == index;
                                    int cityIndex = app.ui.CityBattleScreen.indexOfSlot(cityIds[index]);
                                    short icon = PaintKit.resId(GameData.iconOf(2, app.ui.CityBattleScreen.cityTypes[cityIndex]), 0);
                                    int iconHeight = BaseRes.getResHeight(icon, 0);
                                    int iconWidth = BaseRes.getResWidth(icon, 0);
                                    int nameY = DrawUtil.drawIcon(rowHeight, iconHeight, 2, rowY, icon, textX, 0);
                                    String cityName = app.ui.CityBattleScreen.cityNames[cityIndex];
                                    int nameX = textX + 5 + iconWidth;
                                    // Unlike money rows, an unhighlighted food row uses a fixed
                                    // grey for the name instead of GameDialogUi.colors[2].
                                    String outputText = AppCore.TextMetrics.appendLocalized(DrawUtil.drawName(highlighted ? 8321219 : 8421504, cityName, nameX, nameY, 0)
                                            .append(app.ui.CityBattleScreen.itemPrices[cityIndex]), "/", 1785, "di_\u6807\u9898\u65f6", null);
                                    int outputY = BasePaint.getFontHeight() + nameY;
                                    BasePaint.setColor(highlighted ? GameDialogUi.colors[0] : 8421504);
                                    BasePaint.drawString(outputText, nameX, outputY, 0);
                                }
                            }
                        }
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    }
                } else if (sub == 11) {
                    // Sub-states 11 and 103 both draw the shared popup dialog.
                    DrawHelper.drawDialog(8321219);
                } else if (sub == 102) {
                    GameDialogUi.drawMessageFrameIcon((short) 8286);
                    int textX = PaintKit.panelX + 10;
                    int textY = PaintKit.panelY + 10;
                    int lengthCategory = category;
                    int length;
                    // The boost table picked by category sets the array length; any other category
                    // gives 0, so both fill loops are skipped.
                    if (lengthCategory == 1) {
                        length = app.ui.CityBattleScreen.tempFlags.length;
                    } else if (lengthCategory == 2) {
                        length = app.ui.CityBattleScreen.subFlags.length;
                    } else {
                        length = 0;
                    }
                    long[] boostTimes = new long[length];
                    String[] boostLabels = new String[length];
                    // selectedIndex must be a valid index into cityIds here, or the array access
                    // throws.
                    int cityIndex = app.ui.CityBattleScreen.indexOfSlot(cityIds[selectedIndex]);
                    int boostCategory = category;
                    if (boostCategory == 1) {
                        for (int boost = 0; boost < app.ui.CityBattleScreen.tempFlags.length; boost++) {
                            // Each slot gets its remaining time and a label made from a text, the
                            // city's rate for that slot, and "%".
                            boostTimes[boost] = app.ui.CityBattleScreen.getRemainingSeconds(cityIndex, boost);
                            boostLabels[boost] = android.support.v13.app.a_2.m(new StringBuilder()
                                    .append(app.ui.CityBattleScreen.localize(723, "di_\u63d0\u793a\u94dc\u94b1\u589e\u4ea7", null)),
                                    app.ui.CityBattleScreen.typeFlags[cityIndex][boost], "%");
                        }
                    } else if (boostCategory == 2) {
                        for (int boost = 0; boost < app.ui.CityBattleScreen.subFlags.length; boost++) {
                            boostTimes[boost] = valneRen.game.GameData.GameUtil.getRemainingSeconds2(cityIndex, boost);
                            boostLabels[boost] = android.support.v13.app.a_2.m(new StringBuilder()
                                    .append(app.ui.CityBattleScreen.localize(722, "di_\u63d0\u793a\u7cae\u98df\u589e\u4ea7", null)),
                                    app.ui.CityBattleScreen.subTypes[cityIndex][boost], "%");
                        }
                    }
                    // drawPanel draws the frame and returns a builder; the label is built from it,
                    // and the city name is drawn right after the label's measured width.
                    String label = TextUtil2.newBox(5, PaintKit.panelX + 5, PaintKit.panelY + 5, panelWidth, panelHeight)
                            .append(app.ui.CityBattleScreen.localize(724, "di_\u63d0\u793a\u5f53\u524d\u5c01\u5730", null)).append("\uff1a")
                            .toString();
                    BasePaint.setColor(3381657);
                    BasePaint.drawString(label, textX, textY, 0);
                    String cityName = app.ui.CityBattleScreen.cityNames[cityIndex];
                    int nameX = BasePaint.getStringWidth(label) + textX;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(cityName, nameX, textY, 0);
                    int listY = app.ui.CityBattleScreen.getTabIndexArray("status")[1];
                    int listHeight = app.ui.CityBattleScreen.getTabIndexArray("status")[3];
                    int scroll = app.ui.CityBattleScreen.getTabIndexArray("status")[4];
                    int[] clip = BasePaint.getClip();
                    // The clip reaches 50 px past the list height so the extra remaining-time
                    // lines near the bottom still show.
                    BasePaint.setClip(textX, listY, panelWidth, listHeight + 50);
                    // Rows run to one less than the status list's item count and read
                    // boostLabels[row], so that count minus one must not exceed the boost table
                    // length.
                    for (int row = 0; row < valneRen.game.GameData.GameUtil.countItems("status") - 1; row++) {
                        int rowOffset = valneRen.game.GameData.GameUtil.getItemY("status", row);
                        String boostLabel = boostLabels[row];
                        int rowY = rowOffset + listY - scroll;
                        BasePaint.setColor(3381657);
                        BasePaint.drawString(boostLabel, textX, rowY, 0);
                        GameData.updateList("status", true, false);
                        // Only slots with time left get a second line showing remaining time.
                        if (boostTimes[row] > 0L) {
                            StringBuilder builder = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null, builder, "\uff1a");
                            String remaining = DrawUtil.appendTime(boostTimes[row], builder);
                            int remainingY = BasePaint.getFontHeight() + rowY;
                            BasePaint.setColor(8321219);
                            BasePaint.drawString(remaining, textX, remainingY, 0);
                            listY = BasePaint.getFontHeight() + listY;
                            scroll = BasePaint.getFontHeight() + scroll;
                            hasRemainingTime = true;
                        } else {
                            hasRemainingTime = false;
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                } else if (sub == 103) {
                    DrawHelper.drawDialog(8321219);
                } else if (sub == 104) {
                    GameDialogUi.drawIllu();
                }
            } else if (inner != 0) {
                if (inner == 4) {
                    // The city selector is drawn only when the owned-city count is not exactly
                    // one; otherwise nothing is drawn.
                    if (app.ui.CityBattleScreen.getActiveTimes().length != 1) {
                        PopupDialog.drawCitySelector();
                    }
                } else if (inner == 2) {
                    byte sub = subState;
                    if (sub == 2) {
                        ItemPages.drawConfirm();
                    } else if (sub == 3) {
                        PaintKit.drawTip(8321219);
                    } else if (sub == 5) {
                        ItemPages.drawConfirm();
                    }
                } else if (inner == 6) {
                    drawBuildItem();
                } else if (inner == 1) {
                    MenuPage.draw(true);
                }
            }
        } else if (currentMode == 4) {
            // Even states 0 to 12 are passed straight to drawItemRow as its argument.
            byte state = buildState;
            if (state == 0) {
                drawItemRow(0);
            } else if (state == 2) {
                drawItemRow(2);
            } else if (state == 4) {
                drawItemRow(4);
            } else if (state == 6) {
                drawItemRow(6);
            } else if (state == 8) {
                drawItemRow(8);
            } else if (state == 10) {
                drawItemRow(10);
            } else if (state == 12) {
                drawItemRow(12);
            } else if (state != 14) {
                if (state == 16) {
                    if (app.ui.CityBattleScreen.getActiveTimes().length != 1) {
                        PopupDialog.drawCitySelector();
                    }
                } else if (state != 22 && state == 28) {
                    PopupDialog.drawMainMenu();
                }
            }
        } else if (currentMode == 6) {
            byte popup = popupState;
            if (popup == 0) {
                // The popup is drawn 10 px larger than its stored rect on every side, so its width
                // grows by 20.
                int popupX = app.ui.CityBattleScreen.getKeyRect("statepop")[0] - 10;
                int popupY = app.ui.CityBattleScreen.getKeyRect("statepop")[1] - 10;
                int popupWidth = app.ui.CityBattleScreen.getKeyRect("statepop")[2] + 20;
                PopupList.draw(app.ui.CityBattleScreen.getKeyRect("statepop")[3], 20, 4, popupX, popupY, popupWidth, "statepop", true, false);
            } else if (popup == 1) {
                DrawHelper.drawDialog(8321219);
            } else if (popup == 111) {
                DrawHelper.drawDialog(8321219);
            } else if (popup == 112) {
                PaintKit.drawTip(8321219);
            } else if (popup == 113) {
                // The selected status name is compared with three texts to pick a help page; any
                // other name opens page 8313. statusIndex must be valid in statusNames.
                if (statusNames[statusIndex].equals(app.ui.CityBattleScreen.localize(1807, "di_\u6807\u9898\u5e08\u5f92\u52a0\u6210", null))) {
                    HelpPage.show(null, (short) 231);
                } else if (statusNames[statusIndex].equals(app.ui.CityBattleScreen.localize(245, "di_\u65b0\u624b\u4fdd\u62a4", null))) {
                    HelpPage.show(null, (short) 8911);
                } else if (statusNames[statusIndex].equals(app.ui.CityBattleScreen.localize(1816, "di_\u6807\u9898\u738b\u8005\u4e4b\u5e08", null))) {
                    HelpPage.show(null, (short) 281);
                } else {
                    HelpPage.show(null, (short) 8313);
                }
            }
        } else if (currentMode == 8) {
            render();
        } else if (currentMode == 10) {
            drawCity();
        } else if (currentMode == 12) {
            ItemPages.drawTroopItems();
        }
        // Drawn after every mode so the tip always appears on top.
        if (PaintKit.showTip) {
            PaintKit.drawTip(8321219);
        }
    }

    /**
     * Matches the current command against the entries in commands and the current key, then
     * changes subState, opens a task or sends a request; it always returns -1.
     */
    public static int handleCommand() {
        // In page state 99 the key comes from GameState.currentKey; otherwise it is built from
        // commandKey.
        String key = GameState.pageState == 99 ? GameState.currentKey : DrawHelper.formatCount(commandKey);
        String command = DrawHelper.currentCommand();
        // Commands that do not end in "2" are ignored.
        if (command.endsWith("2")) {
            String name = android.support.v13.app.a_2.f(command, 1, 0);
            // When the key matches the task key at taskIndex, commands[9] is accepted; otherwise
            // commands[7] is. commands[2] sets subState 30 in both cases.
            if (key.equals(GameState.taskKeys[taskIndex])) {
                if (name.equals(commands[2])) {
                    subState = 30;
                } else if (name.equals(commands[9])) {
                    // Open dialogs are closed before the task dialog opens, then the page status
                    // is set to 12.
                    PopupDialog.closeAll();
                    PopupDialog.openTask(GameState.taskIds[taskIndex]);
                    PageMain.setStatus(12);
                }
            } else if (name.equals(commands[2])) {
                subState = 30;
            } else if (name.equals(commands[7])) {
                // The dialog mode and page state are set before the request is sent.
                PopupDialog.dialogMode = (byte) 0;
                GameState.pageState = 73;
                PopupDialog.sendRequest(new short[]{101}, 4896);
            }
        }
        return -1;
    }

    public static byte primaryState;

    /**
     * Title strings indexed by permission level; index 0 is never read, because levels of 0 or
     * below map to 1.
     */
    public static final String[] labels;

    static {
        // The permission a city gives is its residence option plus one (handleResidenceResult),
        // and the options are the rank icons in rankTitles' order (option 6 the grand commander,
        // 7 the chancellor), so permission p is titled rankTitles[p - 1].
        labels = new String[rankTitles.length + 1];
        labels[0] = "";
        for (int i = 0; i < rankTitles.length; i++) {
            labels[i + 1] = rankTitles[i];
        }
    }

    public static boolean keepPage;

    /**
     * When set, it stops a finished discard dialog from resetting the matching page state;
     * secondaryLocked does the same for the secondary page.
     */
    public static boolean primaryLocked;

    public static boolean secondaryLocked;

    public static void drawPanel() {
        // A null expelIds means the list data has not arrived, so the empty-list branch shows the
        // pending text instead of the empty text.
        if (BuildPage.expelIds == null) {
            emptyTitle = true;
        } else {
            emptyTitle = false;
        }
        long currentCityId = cityId;
        GameDialogUi.drawMessageFrameIcon((short) 226);
        int height = BaseRes.getResHeight(2468, 0);
        short[] panelRect = GameDialogUi.panelRect;
        // Vertical layout chains from here: with panelRect[4]=40, a 20 pixel header and a 16 pixel
        // font, top is 45, titleY is 70, iconY is 101 and listY is 126.
        int top = panelRect[4] + 5;
        BaseRes.drawPng(3491, panelRect[0] + 5, top, 0);
        int[] garrisonRectB = CityPageFlow.garrisonRectB;
        DrawHelper.drawTabButton(garrisonRectB[0], garrisonRectB[1], 40, garrisonRectB[2], 2547, CityPageFlow.garrisonIndex == 3);
        int[] garrisonRectC = CityPageFlow.garrisonRectC;
        DrawHelper.drawTabButton(garrisonRectC[0], garrisonRectC[1], 41, garrisonRectC[2], 3279, CityPageFlow.garrisonIndex == 2);
        int[] garrisonRectD = CityPageFlow.garrisonRectD;
        DrawHelper.drawTabButton(garrisonRectD[0], garrisonRectD[1], 8, garrisonRectD[2], 3281, CityPageFlow.garrisonIndex == 0);
        int titleX = GameDialogUi.panelRect[0] + 5;
        int costIndex;
        // For command type 96, the permission level comes from SupportPanel.startTime instead
        // of the current city id.
        if (SupportPanel.commandType == 96) {
            costIndex = CityData.getPermissionLevel(SupportPanel.startTime);
        } else {
            costIndex = CityData.getPermissionLevel(currentCityId);
        }
        // Clamps the level so labels is never read at index 0 or below; level 0 gives labels[1]
        // and level 3 gives labels[3].
        int labelIndex = costIndex <= 0 ? 1 : costIndex;
        int rowStep = height + 5;
        int titleY = top + rowStep;
        short[] titleRect = GameDialogUi.panelRect;
        DrawHelper.drawFrame(5, titleRect[0] + 5, titleY, LayoutMath.remainingWidth(8, titleRect[2] - 10, -10), BasePaint.getFontHeight() + 10);
        // A level of exactly -1 replaces the table title with a localized message.
        String title = costIndex == -1 ? CityBattleScreen.localize(1853, "di_\u63d0\u793a\u6743\u9650\u83b7\u53d6", null) : labels[labelIndex];
        int textX = titleX + 5;
        DrawHelper.drawText(title, textX, titleY + 5, 8321219, 0, 0);
        int iconY = BasePaint.getFontHeight() + 10 + 5 + titleY;
        BaseRes.drawPng(2482, titleX, iconY, 0);
        int listY = iconY + rowStep;
        // A city index of 5 shows only a localized message that names the role's country, and no
        // list.
        if (RoleData.findCityIndex() == 5) {
            short[] listRect = GameDialogUi.panelRect;
            DrawHelper.drawFrame(5, listRect[0] + 5, listY, listRect[2] - 10, listRect[4] + listRect[5] - 5 - listY);
            DrawHelper.drawText(CityBattleScreen.localize(829, "re_\u63d0\u793a\u6e38\u6c11\u67e5\u770b", new String[][]{ { CountryData.getCountryName(RoleData.cityId) } }), textX, listY + 5, 13421772, 0, 0);
        } else if (GameUtil.getListSize("garrisonlist") != 0 && !emptyTitle) {
            // x, y, width, height and scroll offset of the list
            int[] drawRect = CityBattleScreen.getTabIndexArray("garrisonlist");
            int listX = drawRect[0];
            int listTop = drawRect[1];
            int listWidth = drawRect[2];
            int listHeight = drawRect[3];
            int rowH = CityPageFlow.rowHeight;
            // The list is widened by 20 pixels when drawItemRect returns false, and keeps its
            // width when it returns true.
            int pageWidth = listWidth + (CityBattleScreen.drawItemRect("garrisonlist", listX + listWidth, listTop + 5, listHeight - 10) ? 0 : 20);
            // The caller's clip is saved so that it can be restored after the rows are drawn;
            // without the restore, later drawing would stay clipped to the list.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listTop, pageWidth, listHeight);
            // Subtracting the scroll offset in drawRect[4] turns each item's content offset into a
            // screen y.
            int baseY = listTop - drawRect[4];
            for (int i = 0; i < GameUtil.getListSize("garrisonlist"); i++) {
                int offsetY = CityBattleScreen.getSlotOffset("garrisonlist", i);
                // Rows that start at or below the visible height are skipped, and the clip trims
                // any row that is only partly visible.
                if (offsetY - drawRect[4] < CityBattleScreen.getTabIndexArray("garrisonlist")[3] && offsetY - drawRect[4] <= CityBattleScreen.getTabIndexArray("garrisonlist")[3]) {
                    int rowY = baseY + offsetY;
                    DrawHelper.drawFrame(5, listX, rowY, pageWidth, rowH);
                    // The selection frame follows selectedIndex2, while the text colour follows
                    // garrisonListCount; both only apply when the list has focus.
                    if (CityPageFlow.selectedIndex2 == i && CityPageFlow.garrisonIndex == 1) {
                        DrawHelper.drawFrame(3, listX - 3, baseY - 3 + offsetY, pageWidth + 6, rowH + 6);
                    }
                    int baseX = listX + 5;
                    boolean highlighted = CityPageFlow.garrisonIndex == 1 && CityPageFlow.garrisonListCount == i;
                    // Each row reads offsetList, labels, prisonerTypes, expelIds, armyFlags,
                    // costArray and prisonerTitles at the same index, so each array needs at least
                    // as many entries as the list.
                    short frame = DrawHelper.getIconRes(BuildPage.offsetList[i], 0);
                    int iconH = BaseRes.getResHeight(frame, 0);
                    int iconW = BaseRes.getResWidth(frame, 0);
                    int iconRight = TextUtil.drawIcon(rowH, iconH, 2, rowY, frame, baseX, 0, baseX, 5);
                    String metaLabel = android.support.v13.app.a_2.o(new StringBuilder().append(BuildPage.labels[i]).append("(")
                            .append(BuildPage.prisonerTypes[i]).append(CityBattleScreen.localize(1586, "di_\u7ea7", null)),
                            CityBattleScreen.localize(1820, "re_\u63d0\u793a\u804c\u4e1a\u5c06",
                            new String[][]{ { "\u804c\u4e1a", GeneralData.JobText.getJobName((int) BuildPage.expelIds[i]) } }), ")");
                    int labelX = iconRight + iconW;
                    int metaLabelX = CityPageFlow.gap + labelX;
                    String metaValue = android.support.v13.app.a_2.m(DrawHelper.drawLine(highlighted ? 8321219 : GameDialogUi.colors[2], metaLabel, metaLabelX, rowY, 0)
                            .append(BagConfig.getFlagName(BuildPage.armyFlags[i])).append(":"), BuildPage.costArray[i], "");
                    int metaValueX = CityPageFlow.gap + labelX;
                    // The second text line sits one font height below the row top; the third line
                    // uses TextMetrics.alignY.
                    int metaValueY = BasePaint.getFontHeight() + rowY;
                    int[] panelColors = GameDialogUi.colors;
                    String metaText = AppCore.TextMetrics.appendLocalized(1969, "di_\u6807\u9898\u541b\u4e3b", null,
                            DrawHelper.drawLine(highlighted ? panelColors[0] : panelColors[2], metaValue, metaValueX, metaValueY, 0), ":");
                    int detailX = CityPageFlow.gap + labelX;
                    int detailY = AppCore.TextMetrics.lineY(2, rowY);
                    BasePaint.setColor(highlighted ? 3381657 : GameDialogUi.colors[2]);
                    BasePaint.drawString(metaText, detailX, detailY, 0);
                    String detailValue = BuildPage.prisonerTitles[i];
                    int nameX = labelX + CityPageFlow.gap;
                    // The title value is drawn right after the measured width of the localized
                    // prefix, on the same baseline.
                    int detailValueX = BasePaint.getStringWidth(metaText) + nameX;
                    int detailValueY = AppCore.TextMetrics.lineY(2, rowY);
                    int[] textColors = GameDialogUi.colors;
                    BasePaint.setColor(highlighted ? textColors[0] : textColors[2]);
                    BasePaint.drawString(detailValue, detailValueX, detailValueY, 0);
                }
            }
            // Restores the clip saved before the loop.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else {
            short[] listRect = GameDialogUi.panelRect;
            DrawHelper.drawFrame(5, listRect[0] + 5, listY, listRect[2] - 10, listRect[4] + listRect[5] - 5 - listY);
            // Both texts share one frame that fills the panel below listY.
            DrawHelper.drawText(CityPageFlow.emptyTitle ? CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null) : CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), textX, listY + 5, 13421772, 0, 0);
        }
    }

    public static int handleDiscardDialog() {
        // The dialog result decides the path: 0 sends the discard request, 1 only closes, and any
        // other value returns -1 with no changes.
        int result = DrawHelper.getDialogResult();
        if (result == 0) {
            // isDropping is set before the request goes out, and nothing in this class clears it.
            isDropping = true;
            requestDiscard(dropType, dropParamA, dropCount, dropParamB);
            // With keepPage set, only the tip is shown and 0 is returned, leaving the page states
            // as they are.
            if (keepPage) {
                DrawHelper.showTip(CityBattleScreen.localize(1850, "di_\u63d0\u793a\u7269\u54c1\u4e22\u5f03", null));
                return 0;
            }
            DrawHelper.showTip(CityBattleScreen.localize(1850, "di_\u63d0\u793a\u7269\u54c1\u4e22\u5f03", null));
            if (dropType == 0) {
                if (primaryLocked) {
                    return 0;
                }
                // Example: dropType 0 with primaryLocked false resets primaryState, refreshes the
                // primary page, and the method returns -1.
                primaryState = 0;
                refreshPrimaryPage();
            } else {
                if (secondaryLocked) {
                    return 0;
                }
                kAction = 0;
            }
        } else if (result == 1) {
            // With keepPage set, a result of 1 returns 1 without touching either page state.
            if (keepPage) {
                return 1;
            }
            if (dropType == 0) {
                if (primaryLocked) {
                    return 0;
                }
                primaryState = 0;
            } else {
                if (secondaryLocked) {
                    return 0;
                }
                kAction = 0;
            }
        }
        // -1 is returned after a page reset and for any unhandled result; 0 means a lock or
        // keepPage kept the page.
        return -1;
    }

    public static boolean panelFlag;

    /**
     * Sum of item values over group 0, recomputed on each draw of tab 1 and added to
     * cityTroopTotal for the troop row.
     */
    public static int extraCount;

    public static int panelValue;

    /**
     * Numerator of the tab 2 header, shown over lordStatusMax.
     */
    public static int activeCount2;

    public static int lordStatusMax;

    public static int slotLimit;

    public static int cityTroopTotal;

    /**
     * Every rectangle array read here must be set before the call; indexing a null array throws
     * NullPointerException.
     */
    public static void drawStatusPanel() {
        GameDialogUi.drawBackground();
        DrawHelper.drawRect(1, colorTable[0], colorTable[1], colorTable[2], colorTable[3]);
        // The upper strip's height is contentRect[1] - colorTable[1] - 10, so it ends just above
        // the list area whatever the outer frame's size.
        DrawHelper.drawRect(6, cancelFrame[0], colorTable[1] + 8, cancelFrame[2], contentRect[1] - colorTable[1] - 10);
        DrawHelper.drawRect(6, cancelFrame[0], cancelFrame[1] + cancelFrame[3] - 3, cancelFrame[2], bottomMargin + 9);
        int screenWidth = GameDialogUi.screenWidth;
        GameData.GameUtil.calculateDrawPosition("role");
        String roleName = valneRen.data.RoleData.name;
        StringBuilder builder = new StringBuilder();
        byte grade = valneRen.data.RoleData.grade;
        String emptyText = "";
        // Computed once here but used only in the level text of the default header at the end.
        String gradeText = android.support.v13.app.a_2.m(builder, grade, "");
        int tab = activeCount;
        if (tab == 0) {
            // overview list of the lord's resources
            app.ui.CityBattleScreen.drawItemRect("info", contentRect[0] + contentRect[2] - 5, contentRect[1], contentRect[3]);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(contentRect[0], contentRect[1] - 3, contentRect[2], contentRect[3]);
            short left = contentRect[0];
            short top = contentRect[1];
            // Row width leaves 10 pixels plus the footer frame width off the content width; e.g.
            // width 300 with gap 10 gives 300 - 10 - 60 = 230.
            int rowWidth = contentRect[2] - 10 - (gap * 2 + 40);
            // Layout entry 5 feeds the row height and entry 4, read next, is the current scroll
            // offset.
            int rowHeight = AppCore.TextMetrics.getRowHeight("info", app.ui.CityBattleScreen.getTabIndexArray("info")[5], 3);
            int scroll = app.ui.CityBattleScreen.getTabIndexArray("info")[4];
            int selectedIdx = app.ui.CityBattleScreen.getDataIndex("info");
            // Shows "0/0" when no achievement list is loaded, otherwise done over total.
            String achievementText = AchieveConfig.achievementList == null ? "0/0"
                    : android.support.v13.app.a_2.p("").append(AchieveConfig.achievementDone).append("/")
                    .append(AchieveConfig.achievementTotal).toString();
            String titleText = AchieveConfig.titleData != null
                    ? android.support.v13.app.a_2.p("").append(AchieveConfig.titleList.length).append("/")
                    .append(AchieveConfig.titleTotal).toString()
                    : "0/0";
            // propKey and subKey are parallel: row i draws propKey[i] and then subKey[i] directly
            // after it, so the "info" row count must not exceed 11 or the lookup throws
            // ArrayIndexOutOfBoundsException.
            String[] propKey = new String[11];
            propKey[0] = AppCore.TextMetrics.appendLocalized(1920, "di_\u6807\u9898\u58f0\u671b", null, new StringBuilder(), ":");
            propKey[1] = AppCore.TextMetrics.appendLocalized(1779, "di_\u6807\u9898\u6210\u5c31", null, new StringBuilder(), ":");
            propKey[2] = AppCore.TextMetrics.appendLocalized(1780, "di_\u6807\u9898\u79f0\u53f7", null, new StringBuilder(), ":");
            propKey[3] = AppCore.TextMetrics.appendLocalized(1919, "di_\u6807\u9898\u94dc\u94b1", null, new StringBuilder(), ":");
            propKey[4] = AppCore.TextMetrics.appendLocalized(1918, "di_\u6807\u9898\u7cae\u98df", null, new StringBuilder(), ":");
            propKey[5] = AppCore.TextMetrics.appendLocalized(1781, "di_\u6807\u9898\u4eba\u53e3", null, new StringBuilder(), ":");
            propKey[6] = AppCore.TextMetrics.appendLocalized(1782, "di_\u6807\u9898\u4ea7\u94b1", null, new StringBuilder(), ":");
            propKey[7] = AppCore.TextMetrics.appendLocalized(1783, "di_\u6807\u9898\u4ea7\u7cae", null, new StringBuilder(), ":");
            propKey[8] = AppCore.TextMetrics.appendLocalized(1784, "di_\u6807\u9898\u8d44\u6e90\u70b9", null, new StringBuilder(), ":");
            propKey[9] = AppCore.TextMetrics.appendLocalized(1984, "di_\u6807\u9898\u5c01\u5730", null, new StringBuilder(), "");
            propKey[10] = AppCore.TextMetrics.appendLocalized(148, "di_\u57ce\u6c60", null, new StringBuilder(), ":");
            String[] subKey = new String[11];
            subKey[0] = android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.expireTime).toString();
            subKey[1] = achievementText;
            subKey[2] = titleText;
            subKey[3] = android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.accumA).toString();
            subKey[4] = android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.accumB).toString();
            subKey[5] = android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.capA).append("/")
                    .append(valneRen.data.RoleData.capB).toString();
            subKey[6] = AppCore.TextMetrics.appendLocalized(android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.rateA), "/", 1785,
                    "di_\u6807\u9898\u65f6", null);
            subKey[7] = AppCore.TextMetrics.appendLocalized(android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.rateB), "/", 1785,
                    "di_\u6807\u9898\u65f6", null);
            subKey[8] = android.support.v13.app.a_2.p("").append(valneRen.data.RoleData.tier).append("/")
                    .append(valneRen.data.RoleData.rank).toString();
            subKey[9] = android.support.v13.app.a_2.p("").append(GameData.GameUtil.getItemIds().length).append("/")
                    .append(valneRen.data.RoleData.stage).toString();
            subKey[10] = android.support.v13.app.a_2.p("").append(valneRen.data.CityData.getEntries().length).toString();
            for (int row = 0; row < GameData.GameUtil.getRowCount("info"); row++) {
                int rowY = GameData.GameUtil.getRowId("info", row);
                // Offset is the row's position relative to the scrolled top; e.g. rowY 120 with
                // scroll 100 gives 20 and is drawn, while rowY 40 with rowHeight 30 gives -60, and
                // -60 + 30 is not above 0, so it is skipped.
                int offset = rowY - scroll;
                // only rows that are at least partly visible are drawn
                if (offset <= contentRect[3] && offset + rowHeight > 0) {
                    int rowTop = AppCore.TextMetrics.getRowY(rowY, top, scroll, 5, left, rowWidth, rowHeight);
                    boolean highlighted = activeMode == 0 && selectedIdx == row;
                    String label = propKey[row];
                    int labelX = left + 5;
                    int labelY = AppCore.TextMetrics.alignX(rowHeight, rowPadding, 2, rowTop);
                    // Label and value share one color, switched only for the selected row while
                    // activeMode is 0.
                    BasePaint.setColor(highlighted ? 16383799 : 8321219);
                    BasePaint.drawString(label, labelX, labelY, 0);
                    String value = subKey[row];
                    // The value starts right at the end of the label's width, so any gap comes
                    // from the label's own suffix.
                    int valueX = BasePaint.getStringWidth(propKey[row]) + labelX;
                    int valueY = AppCore.TextMetrics.alignX(rowHeight, rowPadding, 2, rowTop);
                    BasePaint.setColor(highlighted ? 16383799 : 8321219);
                    BasePaint.drawString(value, valueX, valueY, 0);
                }
            }
            // The flag is true only for selected rows 0 to 2 or 6 and up while activeMode is 0;
            // rows 3 to 5 pass false.
            app.ui.CityBattleScreen.drawMenu("info", (selectedIdx >= 6 || selectedIdx <= 2) && activeMode == 0, false);
            // Restores the caller's clip so the header and footer drawn later are not cut to the
            // list area.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else if (tab == 1) {
            // queues, generals and troops summed over all cities
            app.ui.CityBattleScreen.drawItemRect("trends", contentRect[0] + contentRect[2] - 5, contentRect[1], contentRect[3]);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(contentRect[0], contentRect[1], contentRect[2], contentRect[3]);
            short left = contentRect[0];
            short top = contentRect[1];
            int rowWidth = contentRect[2] - 10 - (gap * 2 + 40);
            int rowHeight = AppCore.TextMetrics.getRowHeight("trends", app.ui.CityBattleScreen.getTabIndexArray("trends")[5], 3);
            int scroll = app.ui.CityBattleScreen.getTabIndexArray("trends")[4];
            int selectedIdx = app.ui.CityBattleScreen.getDataIndex("trends");
            int cityIdx = 0;
            // These statics accumulate inside the loop below, so they must start at zero on every
            // draw or totals would grow each frame.
            slotCount = 0;
            slotLimit = 0;
            cityTroopTotal = 0;
            long[] cityIds = app.ui.CityBattleScreen.getValidTimes();
            cityTroopTotal = 0;
            int buildUsed = 0;
            int buildLimit = 0;
            int conscriptUsed = 0;
            int conscriptLimit = 0;
            int woundedTotal = 0;
            for (; cityIdx < cityIds.length; cityIdx++) {
                // Negative entries are skipped; only non-negative ids are looked up as slots.
                if (cityIds[cityIdx] >= 0L) {
                    int slot = app.ui.CityBattleScreen.indexOfSlot(cityIds[cityIdx]);
                    buildUsed = app.ui.CityBattleScreen.countValidSlots(slot) + buildUsed;
                    buildLimit = app.ui.CityBattleScreen.getRemainingCount(slot) + buildLimit;
                    conscriptUsed = app.ui.CityBattleScreen.countAvailableItems(slot) + conscriptUsed;
                    conscriptLimit += GameData.GameUtil.getRecruitQueueLimit(slot);
                    // Overwritten, not summed, on each valid city, so these hold the results of
                    // the last call; with no valid city they stay 0.
                    slotCount = GameData.GameUtil.getSlotCount();
                    slotLimit = GameData.GameUtil.getMarkedCount();
                    // Wounded and troop totals add every element of the slot's two count arrays
                    // across all valid cities.
                    int[] wounded = app.ui.CityBattleScreen.dropCountsAlt[slot];
                    for (int i = 0; i < wounded.length; i++) {
                        woundedTotal += wounded[i];
                    }
                    int[] troops = app.ui.CityBattleScreen.dropCounts[slot];
                    for (int i = 0; i < troops.length; i++) {
                        cityTroopTotal += troops[i];
                    }
                }
            }
            int generalTroops = 0;
            // Group 0's id list is fetched again on each pass and its item values summed into the
            // generals' troop figure.
            for (int i = 0; i < AwardPanel.getValidEntries(0).length; i++) {
                generalTroops += AwardPanel.getValueByKey(AwardPanel.getValidEntries(0)[i]);
            }
            extraCount = generalTroops;
            String[] key = new String[7];
            key[0] = AppCore.TextMetrics.appendLocalized(712, "di_\u5efa\u7b51\u961f\u5217", null, new StringBuilder(), "\uff1a");
            key[1] = AppCore.TextMetrics.appendLocalized(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null, new StringBuilder(), "\uff1a");
            key[2] = AppCore.TextMetrics.appendLocalized(1799, "di_\u6807\u9898\u7814\u7a76\u961f\u5217", null, new StringBuilder(), "\uff1a");
            key[3] = AppCore.TextMetrics.appendLocalized(710, "di_\u5c06\u9886", null, new StringBuilder(), "\uff1a");
            key[4] = AppCore.TextMetrics.appendLocalized(1982, "di_\u6807\u9898\u4fd8\u864f", null, new StringBuilder(), "\uff1a");
            key[5] = AppCore.TextMetrics.appendLocalized(1981, "di_\u6807\u9898\u5175\u529b", null, new StringBuilder(), "\uff1a");
            key[6] = AppCore.TextMetrics.appendLocalized(945, "di_\u4f24\u5175", null, new StringBuilder(), "\uff1a");
            // Seven values aligned with key; e.g. city troops 500 + 300 and generals 200 give a
            // troop row of 1000. Rows 3 and 4 both use RoleData.mode as the denominator, and more
            // than seven "trends" rows would overrun both arrays.
            String[] content4 = {TextUtil.join(buildUsed, "/", buildLimit), TextUtil.join(conscriptUsed, "/", conscriptLimit),
                    slotCount + "/" + slotLimit,
                    AwardPanel.getValidEntries(0).length + "/" + valneRen.data.RoleData.mode,
                    android.support.v13.app.a_2.p("").append(AwardPanel.getValidEntries(1).length).append("/")
                    .append(valneRen.data.RoleData.mode).toString(),
                    android.support.v13.app.a_2.p("").append(cityTroopTotal + extraCount).toString(),
                    android.support.v13.app.a_2.e("", woundedTotal)};
            for (int row = 0; row < GameData.GameUtil.getRowCount("trends"); row++) {
                int rowY = GameData.GameUtil.getRowId("trends", row);
                int offset = rowY - scroll;
                if (offset <= contentRect[3] && offset + rowHeight > 0) {
                    int rowTop = AppCore.TextMetrics.getRowY(rowY, top, scroll, 5, left, rowWidth, rowHeight);
                    boolean highlighted = activeMode == 0 && selectedIdx == row;
                    String label = key[row];
                    int labelX = left + 5;
                    int labelY = AppCore.TextMetrics.alignX(rowHeight, rowPadding, 2, rowTop);
                    BasePaint.setColor(highlighted ? 16383799 : 8321219);
                    BasePaint.drawString(label, labelX, labelY, 0);
                    String value = content4[row];
                    int valueX = BasePaint.getStringWidth(key[row]) + labelX;
                    int valueY = AppCore.TextMetrics.alignX(rowHeight, rowPadding, 2, rowTop);
                    BasePaint.setColor(highlighted ? 16383799 : 8321219);
                    BasePaint.drawString(value, valueX, valueY, 0);
                }
            }
            app.ui.CityBattleScreen.drawMenu("trends", activeMode == 0, false);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else if (tab == 2) {
            drawRoleList();
        } else if (tab == 3) {
            // treasure list with the two value lines and the bag counter above it
            if (SoldierData.BagConfig.consumeFlag()) {
                listMode = 0;
                initTreasurePanel();
            }
            short top = contentRect[1];
            short left = contentRect[0];
            int iconWidth = BaseRes.getResWidth(2005, 0);
            int iconHeight = BaseRes.getResHeight(2005, 0);
            int digitHeight = DrawHelper.getIconHeight(5);
            BaseRes.drawPng(2479, left, top, 0);
            // The value box starts rowPadding below the content top.
            int boxTop = top + rowPadding;
            DrawHelper.drawRect(5, left, boxTop, areaW, boxHeight);
            // Spacing is derived from the icon height and the box height for two lines; the first
            // line sits one spacing below the box top and the second one spacing plus one icon
            // height below the first.
            int spacing = valneRen.data.DrawMath.spacing(iconHeight, 2, boxHeight, 3);
            int firstLineY = boxTop + spacing;
            int iconX = left + 5;
            BaseRes.drawPng(2006, iconX, firstLineY, 0);
            int availableValue = (int) app.ui.CityBattleScreen.available;
            // Centres the digits on the icon; e.g. icon 30 and digits 20 give an offset of 5.
            int digitOffset = (iconHeight - digitHeight) / 2;
            int numberX = iconWidth + left + 10;
            DrawHelper.drawNumber(5, availableValue, -1, numberX, firstLineY + digitOffset, true);
            int secondLineY = spacing + iconHeight + firstLineY;
            BaseRes.drawPng(2005, iconX, secondLineY, 0);
            DrawHelper.drawNumber(6, (int) app.ui.CityBattleScreen.silver, -1, numberX, secondLineY + digitOffset, true);
            int boxBottom = boxTop + boxHeight;
            short contentTop = contentRect[1];
            // Centres the bag icon in the band from boxBottom to boxBottom + bottomMargin; e.g.
            // 200, margin 40 and icon 24 give (400 + 40 - 24) / 2 = 208.
            int bagRowY = (boxBottom + boxBottom + bottomMargin - iconHeight) / 2;
            BaseRes.drawPng(2478, left, bagRowY, 0);
            int digitWidth = DrawHelper.getCharWidth(5);
            int bagX = BaseRes.getResWidth(2478, 0) + iconX;
            int listTop = app.ui.CityBattleScreen.getTabIndexArray("treasure")[1];
            int listWidth = app.ui.CityBattleScreen.getTabIndexArray("treasure")[2];
            int listHeight = app.ui.CityBattleScreen.getTabIndexArray("treasure")[3];
            // Same centring for the digit glyphs against the bag icon's height.
            int digitY = (bagRowY + bagRowY + BaseRes.getResHeight(2478, 0) - DrawHelper.getIconHeight(5)) / 2;
            DrawHelper.drawIcon(14, 5, bagX, digitY);
            // The bag count is drawn as tens then units between icons 14 and 15; e.g. 37 slots
            // draw 3 then 7, each one digit width apart.
            DrawHelper.drawNumber(5, AwardPanel.confirmRect2.length / 10, -1, bagX + digitWidth, digitY, true);
            DrawHelper.drawNumber(5, AwardPanel.confirmRect2.length % 10, -1, digitWidth * 2 + bagX, digitY, true);
            DrawHelper.drawIcon(15, 5, digitWidth * 3 + bagX, digitY);
            // With no rows, a plain box shows the message 10 pixels below the list top instead of
            // the list.
            if (GameData.GameUtil.getRowCount("treasure") <= 0) {
                DrawHelper.drawRect(5, left, listTop, contentRect[2], listHeight);
                String message = emptyTitle ? app.ui.CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null)
                        : app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                listTop += 10;
                DrawHelper.drawString(message, iconX, listTop, 8321219, 0, 0);
            } else {
                // layoutList runs only when rows exist; its entry 5 gives the row height used for
                // the visibility test and row boxes.
                int rowHeight = AppCore.TextMetrics.getRowHeight("treasure",
                        LayoutHelper.layoutList(left, listWidth, "treasure", listTop, listHeight, "treasure")[5], 3);
                int scroll = app.ui.CityBattleScreen.getTabIndexArray("treasure")[4];
                int[] clip = BasePaint.getClip();
                int clipWidth = listWidth - 5;
                // The clip is 5 pixels narrower than the list and starts 3 pixels above it, so the
                // selection outline drawn 3 pixels higher stays visible.
                BasePaint.setClip(left, listTop - 3, clipWidth, listHeight);
                for (int row = 0; row < GameData.GameUtil.getRowCount("treasure"); row++) {
                    int rowY = GameData.GameUtil.getRowId("treasure", row);
                    if (rowY + rowHeight - scroll > 0 && rowY - scroll <= listHeight) {
                        // A row counts as selected only when it matches the list selection, focus
                        // is on the list (2) and activeMode is 0.
                        boolean selected = app.ui.CityBattleScreen.getDataIndex("treasure") == row && treasureFocus == 2 && activeMode == 0;
                        int rowTop = rowY + listTop;
                        int drawTop = rowTop - scroll;
                        DrawHelper.drawRect(5, left, drawTop, clipWidth, rowHeight);
                        short itemIcon = DrawHelper.getIconId(GameData.GameUtil.getPageMode(AwardPanel.confirmRect2[row]), 0);
                        int itemWidth = BaseRes.getResWidth(itemIcon, 0);
                        int itemHeight = BaseRes.getResHeight(itemIcon, 0);
                        // A missing icon (-1) is laid out as a 48 by 48 box so the name and count
                        // still line up.
                        if (itemIcon == -1) {
                            itemWidth = 48;
                            itemHeight = 48;
                        }
                        // The returned y places the item name, and drawItemName returns the x
                        // where the count text starts.
                        int iconY = TextUtil.computeRowY(rowHeight, itemHeight, 2, drawTop, itemIcon, iconX, 0);
                        int textX = LayoutHelper.drawStringAdvance(left, 10, itemWidth, 15204202,
                                app.ui.CityBattleScreen.getItemName(AwardPanel.confirmRect2[row]), iconY, 0);
                        String countText = app.ui.CityBattleScreen.localize(1808, "di_\u6807\u9898\u4e2a\u6570", null) + (int) SoldierData.BagConfig.itemCounts[row];
                        // Puts the count text at drawTop + itemHeight - rowPadding, near the
                        // bottom of the icon.
                        int countY = drawTop - rowPadding + itemHeight;
                        BasePaint.setColor(15204202);
                        BasePaint.drawString(countText, textX, countY, 0);
                        if (selected) {
                            // The outline grows the row box by 2 pixels left, 3 up, 4 wider and 6
                            // taller around the selected row.
                            rowTop -= 3;
                            DrawHelper.drawRect(3, left - 2, rowTop - scroll, clipWidth + 4, rowHeight + 6);
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            // Each frame is lit only when treasureFocus equals its own value and activeMode is 0.
            DrawHelper.drawFrame(headRect[0], headRect[1], 8, headRect[2], 2557, treasureFocus == 0 && activeMode == 0);
            DrawHelper.drawFrame(rectC[0], rectC[1], 8, rectC[2], 2648, treasureFocus == 1 && activeMode == 0);
            DrawHelper.drawFrame(cityRect[0], cityRect[1], 8, cityRect[2], 2839, treasureFocus == 3 && activeMode == 0);
            DrawHelper.drawFrame(armyTabRect[0], armyTabRect[1], 8, armyTabRect[2], 2887, treasureFocus == 4 && activeMode == 0);
        } else if (tab == 4) {
            drawBagList();
        }
        int currentTab = activeCount;
        // Tabs 3 and 4 draw the same header: owned units plus bag slots over bagLimit.
        if (currentTab == 3) {
            StringBuilder stringBuilder = new StringBuilder();
            AppCore.TextMetrics.appendLocalized(1777, "di_\u6807\u9898\u80cc\u5305\u4e0a\u9650", null, stringBuilder, ": ");
            int length = AwardPanel.confirmRect2.length;
            DrawHelper.drawString(stringBuilder.append(valneRen.data.UnitTable.getOwnedCount() + length).append("/")
                    .append(SoldierData.BagConfig.bagCapacity).toString(), cancelFrame[0] + 2, colorTable[1] + 10, 8321219, 0, 0);
        } else if (currentTab == 4) {
            StringBuilder stringBuilder = new StringBuilder();
            AppCore.TextMetrics.appendLocalized(1777, "di_\u6807\u9898\u80cc\u5305\u4e0a\u9650", null, stringBuilder, ": ");
            int length = AwardPanel.confirmRect2.length;
            DrawHelper.drawString(stringBuilder.append(valneRen.data.UnitTable.getOwnedCount() + length).append("/")
                    .append(SoldierData.BagConfig.bagCapacity).toString(), cancelFrame[0] + 2, colorTable[1] + 10, 8321219, 0, 0);
        } else if (currentTab == 2) {
            StringBuilder stringBuilder = new StringBuilder();
            // Tab 2 header shows activeCount2 over lordStatusMax.
            AppCore.TextMetrics.appendLocalized(1778, "di_\u6807\u9898\u541b\u4e3b\u72b6\u6001", null, stringBuilder, ": ");
            DrawHelper.drawString(stringBuilder.append(activeCount2).append("/").append(lordStatusMax).toString(),
                    cancelFrame[0] + 2, colorTable[1] + 10, 8321219, 0, 0);
        } else {
            // role name, title tag in the title's color, then the level
            int titleLevel;
            // Without a title list the level falls back to 0.
            if (AchieveConfig.titleList != null) {
                titleLevel = (int) AchieveConfig.getLevelIndex(AchieveConfig.currentTitleId);
            } else {
                titleLevel = 0;
            }
            int nameX = cancelFrame[0] + 2;
            int nameY = colorTable[1] + 10;
            BasePaint.setColor(8321219);
            BasePaint.drawString(roleName, nameX, nameY, 0);
            String noneText = app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
            // The tag is drawn only when title data exists and the current title is neither empty
            // nor the text localized for id 2043; otherwise an empty string is drawn.
            String titleTag = AchieveConfig.titleData != null && !AchieveConfig.currentTitleName.equals(noneText)
                    && !AchieveConfig.currentTitleName.equals("")
                    ? android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("<"), AchieveConfig.currentTitleName, ">") : "";
            int tagLeft = cancelFrame[0] + 2;
            int tagX = BasePaint.getStringWidth(roleName) + tagLeft;
            int tagY = colorTable[1] + 10;
            // Color index is titleLevel - 1 clamped at 0: levels 0 and 1 both use entry 0, level 3
            // uses entry 2.
            BasePaint.setColor(AchieveConfig.titleColors[titleLevel <= 0 ? 0 : titleLevel - 1]);
            BasePaint.drawString(titleTag, tagX, tagY, 0);
            String levelText = AppCore.TextMetrics.appendLocalized(1586, "di_\u7ea7", null,
                    new StringBuilder().append("(").append(gradeText), ")");
            int levelLeft = cancelFrame[0] + 2;
            // The level text starts after the width of the name plus the same tag, so it follows
            // the tag when one is shown and the name alone otherwise.
            int levelX = BasePaint.getStringWidth(android.support.v13.app.a_2.p(roleName)
                    .append(AchieveConfig.titleData != null && !AchieveConfig.currentTitleName.equals(noneText)
                    && !AchieveConfig.currentTitleName.equals("")
                    ? android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("<"), AchieveConfig.currentTitleName, ">")
                    : emptyText).toString())
                    + levelLeft;
            AppCore.TextMetrics.drawLabel(colorTable[1], 10, 8321219, levelText, levelX, 0);
        }
        // The footer frame is lit only when activeMode is 1, which takes the highlight away from
        // every tab's content.
        DrawHelper.drawFrame(footerRect[0], footerRect[1], 8, gap * 2 + 40, 2547, activeMode == 1);
    }

    /**
     * When this equals 16, enterCity also shows the HD city panel.
     */
    public static byte sourceKind;

    /** 绘制城市信息条目 */
    public static void drawItem(int index, int x, int y, int width, int top, int mode) {
        // selected becomes 1 only for the focused row while focus is on the list; every colour
        // choice below tests it.
        int selected;
        if (focusMode == 0 && itemIndex == index) {
            selected = 1;
        } else {
            selected = 0;
        }
        // The slot index links the city id to the parallel GameUtil arrays (cityNames, iconIds,
        // drops, altDrops) used in the rest of this method.
        int slotIdx = app.ui.CityBattleScreen.indexOfSlot(itemIds[index]);
        short iconRes = DrawHelper.getIconRes(app.ui.CityBattleScreen.getSlotCost(0, app.ui.CityBattleScreen.slotLevels[slotIdx]), 0);
        int iconH = BaseRes.getResHeight(iconRes, 0);
        int iconW = BaseRes.getResWidth(iconRes, 0);
        // Baseline for the title; all branches except mode 10 place their status line one font
        // height below it.
        int textY = TextUtil.computeRowY(top, iconH, 2, y, iconRes, x, 0);
        int[] altDropRow = app.ui.CityBattleScreen.dropCountsAlt[slotIdx];
        int[] dropRow = app.ui.CityBattleScreen.dropCounts[slotIdx];
        int queueSize = slotCount;
        // The buffer holds exactly slotCount entries, so the scan below depends on no more than
        // slotCount bag bytes reading as 0.
        int[] ownedSlots = new int[queueSize];
        int i = 0;
        int owned0 = 0;
        // 收集空闲的队列槽位
        while (true) {
            byte[] bagBytes = valneRen.data.BagData.bagBytes;
            if (i >= bagBytes.length) {
                break;
            }
            // Records the indexes of the bag bytes whose data value is 0, packed from the front of
            // ownedSlots.
            if (GameData.GameUtil.getDataInt(bagBytes[i]) == 0) {
                ownedSlots[owned0] = i;
                owned0++;
            }
            i++;
        }
        int j = 0;
        // techSlot keeps the bag byte that matched this city; mode 4 reads it only when
        // researching is 1.
        byte techSlot = 0;
        int researching;
        // 查找本城正在研究的科技
        while (true) {
            if (j >= queueSize) {
                researching = 0;
                break;
            }
            techSlot = valneRen.data.BagData.bagBytes[ownedSlots[j]];
            // The search stops at the first slot whose value equals this city's id, so later
            // matches are ignored.
            if (GameData.GameUtil.dailyLimit(techSlot) == itemIds[index]) {
                researching = 1;
                break;
            }
            j++;
        }
        int usedCount;
        int maxCount;
        int woundedTotal;
        // Only modes 0, 2 and 4 fill usedCount and maxCount, and only mode 12 fills woundedTotal;
        // every other mode leaves them at 0.
        if (mode == 0) {
            usedCount = app.ui.CityBattleScreen.countActiveLevels(slotIdx);
            maxCount = app.ui.CityBattleScreen.getRemainingCount(slotIdx);
            woundedTotal = 0;
        } else if (mode == 2) {
            usedCount = app.ui.CityBattleScreen.countAvailableItems(slotIdx);
            maxCount = GameData.GameUtil.getRecruitQueueLimit(slotIdx);
            woundedTotal = 0;
        } else if (mode == 4) {
            usedCount = GameData.GameUtil.getCityTypes();
            maxCount = GameData.GameUtil.getMarkedCount();
            woundedTotal = 0;
        } else if (mode == 10) {
            for (int k = 0; k < dropRow.length; k++) {
                int drop = dropRow[k];
            }
            usedCount = 0;
            maxCount = 0;
            woundedTotal = 0;
        } else if (mode == 12) {
            woundedTotal = 0;
            // Sums the whole altDrops row for the slot, for example {3, 0, 5} gives a wounded
            // total of 8.
            for (int k = 0; k < altDropRow.length; k++) {
                woundedTotal += altDropRow[k];
            }
            usedCount = 0;
            maxCount = 0;
        } else {
            usedCount = 0;
            maxCount = 0;
            woundedTotal = 0;
        }
        // Called ahead of the general lookups in the loop below.
        AwardPanel.syncColumns();
        int troopTotal = 0;
        // Adds up the troop count of every general that getGenerals returns for this city with
        // kind 0; mode 10 shows the result.
        for (int g = 0; g < AwardPanel.findValuesById(itemIds[index], 0).length; g++) {
            troopTotal = (int) (AwardPanel.getLongByKey(GeneralData.GeneralUtil.getGeneralInfo(AwardPanel.findValuesById(itemIds[index], 0)[g])) + troopTotal);
        }
        int textX = x + 5;
        // This simplifies to width - 5 - iconW - gap; for example a width of 200, an icon width of
        // 40 and a gap of 10 leave 145 pixels for the title.
        int freeWidth = textX - 5 + width - textX - iconW - gap;
        String levelText = app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null);
        // The measured title has the form name(level plus level text), the same text the branches
        // below draw.
        int titleWidth = BasePaint.getStringWidth(app.ui.CityBattleScreen.cityNames[slotIdx] + "(" + (int) app.ui.CityBattleScreen.slotLevels[slotIdx] + levelText + ")");
        int academyIndex = GameData.GameUtil.getBuildingIndex(GameData.GameUtil.getAcademyId(app.ui.CityBattleScreen.indexOfSlot(itemIds[index])));
        int highlightColor = 16383799;
        int fontHeight;
        // Both fitting and non-fitting titles are drawn on one line; only mode 10 moves the title
        // to the aligned y when it fits.
        if (freeWidth >= titleWidth) {
            if (mode == 10) {
                String name = app.ui.CityBattleScreen.cityNames[slotIdx];
                int nameX = textX + iconW;
                int alignedY = LayoutMath.centerIn(3, top, 2, y);
                // The builder that comes back is given the level and closing bracket. That
                // remainder is drawn in its own colour after the width of the name.
                String title = DrawHelper.drawTextThen(selected != 0 ? 8321219 : GameDialogUi.colors[2], name, nameX, alignedY, 0, "(").append(app.ui.CityBattleScreen.slotLevels[slotIdx]).append(levelText)
                        .append(")").toString();
                int levelX = BasePaint.getStringWidth(app.ui.CityBattleScreen.cityNames[slotIdx]) + nameX;
                int rowY = LayoutMath.centerIn(3, top, 2, y);
                BasePaint.setColor(selected == 0 ? GameDialogUi.colors[2] : highlightColor);
                BasePaint.drawString(title, levelX, rowY, 0);
            } else {
                String name = app.ui.CityBattleScreen.cityNames[slotIdx];
                int nameX = textX + iconW;
                String title = DrawHelper.drawTextThen(selected != 0 ? 8321219 : GameDialogUi.colors[2], name, nameX, textY, 0, "(").append(app.ui.CityBattleScreen.slotLevels[slotIdx]).append(levelText)
                        .append(")").toString();
                int levelX = BasePaint.getStringWidth(app.ui.CityBattleScreen.cityNames[slotIdx]) + nameX;
                BasePaint.setColor(selected == 0 ? GameDialogUi.colors[2] : highlightColor);
                BasePaint.drawString(title, levelX, textY, 0);
            }
            // The font height saved here spaces the status lines under the title.
            fontHeight = BasePaint.getFontHeight();
        } else if (freeWidth < titleWidth) {
            String name = app.ui.CityBattleScreen.cityNames[slotIdx];
            int nameX = textX + iconW;
            String title = DrawHelper.drawTextThen(selected != 0 ? 8321219 : GameDialogUi.colors[2], name, nameX, textY, 0, "(").append(app.ui.CityBattleScreen.slotLevels[slotIdx]).append(levelText)
                    .append(")").toString();
            int levelX = BasePaint.getStringWidth(app.ui.CityBattleScreen.cityNames[slotIdx]) + nameX;
            BasePaint.setColor(selected == 0 ? GameDialogUi.colors[2] : highlightColor);
            BasePaint.drawString(title, levelX, textY, 0);
            fontHeight = BasePaint.getFontHeight();
        } else {
            fontHeight = 0;
            textY = 0;
        }
        int labelColor = 3381657;
        // Mode 10 draws two lines: troops led by generals, then reserve troops, each one a font
        // height lower.
        if (mode == 10) {
            int alignedY = LayoutMath.centerIn(3, top, 2, y);
            String label = AppCore.TextMetrics.appendLocalized(1300, "di_\u5c06\u9886\u5e26\u5175", null, new StringBuilder(), ":");
            int labelX = textX + iconW;
            int lineY = alignedY + fontHeight;
            BasePaint.setColor(selected != 0 ? 3381657 : GameDialogUi.colors[2]);
            BasePaint.drawString(label, labelX, lineY, 0);
            String troopText = "" + troopTotal;
            int valueX = BasePaint.getStringWidth(label) + labelX;
            // The builder returned by drawAndBegin for the troop count is the base for the reserve
            // label.
            String reserveLabel = AppCore.TextMetrics.appendLocalized(1800, "di_\u6807\u9898\u9884\u5907\u5175", null,
                    DrawHelper.drawLine(selected != 0 ? GameDialogUi.colors[0] : GameDialogUi.colors[2], troopText, valueX, lineY, 0), ": ");
            int nextLineY = BasePaint.getFontHeight() + lineY;
            // The reserve troop figure is appended to the builder from drawAndAppend and drawn to
            // the right of the reserve label.
            String reserveText = DrawHelper.drawTextThen(selected != 0 ? 3381657 : GameDialogUi.colors[2], reserveLabel, labelX, nextLineY, 0, "").append(GameData.GameUtil.getReserveTroops(slotIdx)).toString();
            int reserveX = BasePaint.getStringWidth(reserveLabel) + labelX;
            int reserveY = BasePaint.getFontHeight() + lineY;
            BasePaint.setColor(selected != 0 ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
            BasePaint.drawString(reserveText, reserveX, reserveY, 0);
        } else if (mode == 12) {
            String label = AppCore.TextMetrics.appendLocalized(945, "di_\u4f24\u5175", null, new StringBuilder(), ":");
            int labelX = textX + iconW;
            int lineY = textY + fontHeight;
            BasePaint.setColor(selected == 0 ? GameDialogUi.colors[2] : labelColor);
            BasePaint.drawString(label, labelX, lineY, 0);
            String woundedText = "" + woundedTotal;
            int valueX = BasePaint.getStringWidth(label) + labelX;
            BasePaint.setColor(selected != 0 ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
            BasePaint.drawString(woundedText, valueX, lineY, 0);
        } else if (mode == 4) {
            // The checks run in a fixed order: a missing academy id (-1) comes before an active
            // study, which comes before an academy in building state 2. Only the first match is
            // shown.
            if (GameData.GameUtil.getAcademyId(app.ui.CityBattleScreen.indexOfSlot(itemIds[index])) == -1L) {
                String text = app.ui.CityBattleScreen.localize(1801, "di_\u6807\u9898\u65e0\u4e66\u9662", null);
                int labelX = textX + iconW;
                int lineY = textY + fontHeight;
                BasePaint.setColor(selected == 0 ? GameDialogUi.colors[2] : labelColor);
                BasePaint.drawString(text, labelX, lineY, 0);
            } else if (researching != 0) {
                // The text is filled with the tech name and formatted remaining time, both taken
                // from the techSlot found by the search.
                String text = app.ui.CityBattleScreen.localize(1827, "re_\u63d0\u793a\u7814\u7a76\u79d1\u6280",
                        new String[][]{{"\u79d1\u6280", GameData.GameUtil.getTechName(techSlot)}, {"\u65f6\u95f4", DrawHelper.formatTime(GameData.GameUtil.getTechRemainTime(techSlot))}});
                int labelX = textX + iconW;
                int lineY = textY + fontHeight;
                BasePaint.setColor(selected != 0 ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
                BasePaint.drawString(text, labelX, lineY, 0);
            } else if (GameData.GameUtil.getBuildingState(app.ui.CityBattleScreen.indexOfSlot(itemIds[index]), academyIndex) == 2) {
                String text = app.ui.CityBattleScreen.localize(1802, "di_\u6807\u9898\u4e66\u9662\u6b63\u5728\u5347\u7ea7\u4e2d", null);
                int labelX = textX + iconW;
                int lineY = textY + fontHeight;
                BasePaint.setColor(selected != 0 ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
                BasePaint.drawString(text, labelX, lineY, 0);
            } else {
                String text = app.ui.CityBattleScreen.localize(1803, "di_\u6807\u9898\u65e0\u7814\u7a76\u961f\u5217", null);
                int labelX = textX + iconW;
                int lineY = textY + fontHeight;
                int[] colors = GameDialogUi.colors;
                BasePaint.setColor(selected != 0 ? colors[0] : colors[2]);
                BasePaint.drawString(text, labelX, lineY, 0);
            }
        } else if (mode == 6) {
            String label = AppCore.TextMetrics.appendLocalized(710, "di_\u5c06\u9886", null, new StringBuilder(), ": ");
            int labelX = textX + iconW;
            int lineY = textY + fontHeight;
            // The general count for kind 0 is passed with the builder from drawAndBegin, and the
            // returned string is drawn after the label.
            String countText = android.support.v13.app.a_2.m(DrawHelper.drawLine(selected == 0 ? GameDialogUi.colors[2] : labelColor, label, labelX, lineY, 0),
                    AwardPanel.findValuesById(itemIds[index], 0).length, "");
            int valueX = BasePaint.getStringWidth(label) + labelX;
            int[] colors = GameDialogUi.colors;
            BasePaint.setColor(selected != 0 ? colors[0] : colors[2]);
            BasePaint.drawString(countText, valueX, lineY, 0);
        } else if (mode == 8) {
            String label = AppCore.TextMetrics.appendLocalized(1982, "di_\u6807\u9898\u4fd8\u864f", null, new StringBuilder(), ":");
            int labelX = textX + iconW;
            int lineY = textY + fontHeight;
            // Same layout as mode 6, but it counts generals of kind 1.
            String countText = android.support.v13.app.a_2.m(DrawHelper.drawLine(pageCount2 != 0 ? GameDialogUi.colors[2] : labelColor, label, labelX, lineY, 0),
                    AwardPanel.findValuesById(itemIds[index], 1).length, "");
            int valueX = BasePaint.getStringWidth(label) + labelX;
            BasePaint.setColor(selected != 0 ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
            BasePaint.drawString(countText, valueX, lineY, 0);
        } else if (mode == 0) {
            String label = AppCore.TextMetrics.appendLocalized(712, "di_\u5efa\u7b51\u961f\u5217", null, new StringBuilder(), ":");
            int labelX = textX + iconW;
            int lineY = textY + fontHeight;
            BasePaint.setColor(selected == 0 ? GameDialogUi.colors[2] : labelColor);
            BasePaint.drawString(label, labelX, lineY, 0);
            // Shown as used over maximum, for example 1 and 3 give "1/3".
            String queueText = usedCount + "/" + maxCount;
            int valueX = BasePaint.getStringWidth(label) + labelX;
            BasePaint.setColor(selected != 0 ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
            BasePaint.drawString(queueText, valueX, lineY, 0);
        } else {
            // Mode 2 and any mode not handled above end here, showing usedCount over maxCount; for
            // unhandled modes both values are 0.
            String label = AppCore.TextMetrics.appendLocalized(1804, "di_\u6807\u9898\u5f81\u5175\u961f\u5217", null, new StringBuilder(), ":");
            int labelX = textX + iconW;
            int lineY = textY + fontHeight;
            BasePaint.setColor(selected == 0 ? GameDialogUi.colors[2] : labelColor);
            BasePaint.drawString(label, labelX, lineY, 0);
            String queueText = usedCount + "/" + maxCount;
            int valueX = BasePaint.getStringWidth(label) + labelX;
            BasePaint.setColor(selected != 0 ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
            BasePaint.drawString(queueText, valueX, lineY, 0);
        }
    }

    /** 进入所选城市 */
    public static void enterCity() {
        // With exactly one city, row 0 is opened whatever itemIndex holds.
        if (app.ui.CityBattleScreen.getActiveTimes().length == 1) {
            CityView.reset();
            CityView.setCity(itemIds[0]);
            PageMain.setStatus(12);
            if (sourceKind == 16) {
                valneRen.gameHD.HdCityPanel.setShown(true);
            }
        } else {
            // In both branches the view is reset before a city is set on it.
            CityView.reset();
            PageMain.setStatus(12);
            CityView.setCity(itemIds[itemIndex]);
            // The HD city panel is shown only when the list was opened with sourceKind 16.
            if (sourceKind == 16) {
                valneRen.gameHD.HdCityPanel.setShown(true);
            }
        }
    }

    /**
     * Runs one frame of input for a unit and equipment page, as a state machine keyed on kAction.
     * State 0 drives a list with a row of buttons below it. Confirming there opens a message (state
     * 9), an equip popup (state 1), or a four-button info dialog (state 3), whose buttons lead to a
     * unit picker (state 4), an unequip request, or a drop confirmation (state 10). All state lives in
     * static fields shared with the other pages. update returns -1 to stay on the page, 0 when the
     * page is done, and passes other results from delegated screens through unchanged.
     */
    // 按 kAction 状态处理一帧输入
    public static int update() {

        // State 0 is the list page. A dialog poll result of 0 means no dialog consumed this frame,
        // so list input may be read.
        if (kAction == 0) {
            String listName = equipmentListName;
            int sel = DrawHelper.pollDialogInput();
            // Refreshed before the tab and selection are read, so both reflect this frame's list.
            GameData.GameUtil.refreshList(listName, 3);
            int tab = GameData.GameUtil.getTabIndex(listName);
            cursorIndex = app.ui.CityBattleScreen.getDataIndex(listName);
            int confirm;
            if (sel == 0) {
                if (selectState == tab) {
                    // The result of handleListInput encodes movement. A value equal to the item
                    // count means the cursor left the last row, so focus moves to the buttons. A
                    // value of -100 or less returns focus to the list, 10000 or more confirms, and
                    // other negatives move focus to the buttons. With 4 items, a result of 4 moves
                    // focus to the buttons and clears input so the key is not handled twice.
                    int dx = app.ui.CityBattleScreen.handleListInput(listName, activeTab == 0 ? 3 : 2);
                    // An empty list leaves nothing to select, so focus is forced onto the buttons.
                    if (GameData.GameUtil.getItemCount(listName) == 0 && activeTab == 0) {
                        activeTab = 1;
                        confirm = 0;
                    } else if (dx == GameData.GameUtil.getItemCount(listName) && activeTab == 0) {
                        activeTab = 1;
                        BaseInput.clearState();
                        confirm = 0;
                    } else if (dx <= -100) {
                        activeTab = 0;
                        confirm = 0;
                    } else if (dx >= 10000) {
                        activeTab = 0;
                        confirm = 1;
                    } else {
                        if (dx <= -1) {
                            activeTab = 1;
                        }
                        confirm = 0;
                    }
                    // The dialog is polled again because list handling may have opened one this
                    // frame.
                    sel = DrawHelper.pollDialogInput();
                    if (sel == 0) {
                        // Key code 1 while the list's top index is 0 returns focus to the list.
                        if (BaseInput.isSingleKeyPressed(1) && GameData.GameUtil.getTopIndex(listName) == 0) {
                            activeTab = 0;
                            BaseInput.clearState();
                        }
                        // The result ends in "2", or key code 262144 is pressed, to confirm with
                        // the buttons focused. A suffix of "1" only moves focus to the buttons.
                        String dropNum = app.ui.CityBattleScreen.handleSlotInput(listName, activeTab == 1 ? 3 : 2);
                        if (!dropNum.endsWith("2") && !BaseInput.isSingleKeyPressed(262144)) {
                            if (dropNum.endsWith("1")) {
                                activeTab = 1;
                            }
                        } else {
                            activeTab = 1;
                            confirm = 1;
                        }
                    }
                } else {
                    // 标签页切换后重新载入列表
                    selectState = (byte) tab;
                    reloadItems();
                    confirm = 0;
                }
            } else {
                confirm = 0;
            }
            // The page acts either on a dialog result of 2 or on a confirm raised above. What
            // happens depends on the focus zone.
            if (sel == 2 || confirm != 0) {
                if (activeTab == 0) {
                    // For tab 4, the page shows the item's name and waits in state 9 until the
                    // message closes.
                    if (4 == selectState) {
                        kAction = 9;
                        DrawHelper.showMessage(app.ui.CityBattleScreen.getItemName(iconTable[cursorIndex]), 1);
                    } else if (equipMode == 1) {
                        nextMode = 10;
                        kAction = 1;
                        if (cursorIndex < ownedIds.length) {
                            GeneralPanel.open(ownedIds[cursorIndex], -1, -1L, 2);
                            itemSource = 0;
                        } else {
                            final int extraIdx = (cursorIndex - ownedIds.length);
                            GeneralPanel.open(extraIds[extraIdx], -1, UnitTable.getKeyForSlot(extraIds[extraIdx]), 2);
                            itemSource = 1;
                        }
                        int panelWidth = GeneralPanel.screenWidth;
                    } else {
                        // Otherwise the page builds a detail text and opens the four-button dialog
                        // of state 3.
                        kAction = 3;
                        browseMode = false;
                        // Localized quality names, compared with UnitTable.getQualityName. A match
                        // at index i gives i+1 stars, so the third name gives three stars; no
                        // match gives an empty star string.
                        final String[] starstr = new String[]{app.ui.CityBattleScreen.localize(1214, "di_普通", null), app.ui.CityBattleScreen.localize(1215, "di_良好", null), app.ui.CityBattleScreen.localize(1216, "di_优秀", null), app.ui.CityBattleScreen.localize(1217, "di_卓越", null)};
                        String starlevel = "\u2605\u2605";
                        String info;
                        if (cursorIndex < ownedIds.length) {
                            if (UnitTable.getQualityName(ownedIds[cursorIndex]).equals((starstr[0]))) {
                                starlevel = "\u2605";
                            } else if (UnitTable.getQualityName(ownedIds[cursorIndex]).equals((starstr[1]))) {
                                starlevel = "\u2605\u2605";
                            } else if (UnitTable.getQualityName(ownedIds[cursorIndex]).equals((starstr[2]))) {
                                starlevel = "\u2605\u2605\u2605";
                            } else if (UnitTable.getQualityName(ownedIds[cursorIndex]).equals((starstr[3]))) {
                                starlevel = "\u2605\u2605\u2605\u2605";
                            } else {
                                starlevel = "";
                            }
                            // The text contains the level label and localized level line, then the
                            // stat text followed by defaultText, then the quality label with stars
                            // and the quality name in parentheses.
                            StringBuilder builder = new StringBuilder();
                            DrawHelper.appendText(223, "di_等级", null, builder, ": ");
                            info = builder.append(app.ui.CityBattleScreen.localize(32, "res_将领等级",
                                    new String[][]{{"等级", "" + UnitTable.getCostForSlot(ownedIds[cursorIndex])}})).append("\n")
                                    .append(UnitTable.getStatText(ownedIds[cursorIndex])).append(UnitTable.defaultText).append("\n")
                                    .append(app.ui.CityBattleScreen.localize(1813, "di_标题品质", null)).append(": ")
                                    .append(starlevel).append("(").append(UnitTable.getQualityName(ownedIds[cursorIndex])).append(")")
                                    .toString();
                        } else {
                            final int extraIdx = (cursorIndex - ownedIds.length);
                            final String starlevelx;
                            if (UnitTable.getQualityName(extraIds[extraIdx]).equals((starstr[0]))) {
                                starlevelx = "\u2605";
                            } else if (UnitTable.getQualityName(extraIds[extraIdx]).equals((starstr[1]))) {
                                starlevelx = "\u2605\u2605";
                            } else if (UnitTable.getQualityName(extraIds[extraIdx]).equals((starstr[2]))) {
                                starlevelx = "\u2605\u2605\u2605";
                            } else if (UnitTable.getQualityName(extraIds[extraIdx]).equals((starstr[3]))) {
                                starlevelx = "\u2605\u2605\u2605\u2605";
                            } else {
                                starlevelx = "";
                            }
                            StringBuilder builder = new StringBuilder();
                            DrawHelper.appendText(223, "di_等级", null, builder, ": ");
                            String baseInfo = builder.append(app.ui.CityBattleScreen.localize(32, "res_将领等级",
                                    new String[][]{{"等级", "" + UnitTable.getCostForSlot(extraIds[extraIdx])}})).append("\n")
                                    .append(UnitTable.getStatText(extraIds[extraIdx])).append(UnitTable.defaultText).append("\n")
                                    .append(app.ui.CityBattleScreen.localize(1813, "di_标题品质", null)).append(": ")
                                    .append(starlevelx).append("(").append(UnitTable.getQualityName(extraIds[extraIdx])).append(")")
                                    .toString();
                            // Extra entries add a line naming the holder, whose slot is found from
                            // the entry's key.
                            int holder = AwardPanel.findBitIndex(0, UnitTable.getKeyForSlot(extraIds[extraIdx]));
                            info = android.support.v13.app.a_2.q(baseInfo, "\n")
                                    .append(app.ui.CityBattleScreen.localize(1814, "di_标题装备将领", null))
                                    .append(AwardPanel.getStringAt(0, holder)).toString();
                        }
                        setInputText(info);
                        equipShown = true;
                    }
                } else if (activeTab == 1) {
                    return 0;
                }
            }
            return -1;
        }
        // State 1 forwards only popup results 0 and -1. Any other result reaches the final return
        // -1.
        if (kAction == 1) {
            final int sel = GeneralPanel.runEquipPopup();
            if (sel == 0) {
                return 0;
            } else if (sel == -1) {
                return -1;
            }
        } else if (kAction == 3) {
            // State 3 info dialog. Taps and soft keys set focusIndex3 and show press feedback; the
            // action runs only on confirm further down.
            final int sel = DrawHelper.pollDialogInput();
            boolean dx;
            if (sel == 0) {
                if (BaseInput.isPointerAction(1, noneButtonBounds[0], noneButtonBounds[1], noneButtonBounds[2], noneButtonBounds[3])) {
                    focusIndex3 = 0;
                    DrawHelper.pressButton(noneButtonBounds[0], noneButtonBounds[1], noneButtonBounds[2], noneButtonBounds[3]);
                } else if (BaseInput.isSingleKeyPressed(131072)) {
                    focusIndex3 = 0;
                    DrawHelper.pressSoftKey();
                }
                if (BaseInput.isPointerAction(1, costFrameLines[0], costFrameLines[1], costFrameLines[2], costFrameLines[3])) {
                    focusIndex3 = 1;
                    DrawHelper.pressButton(costFrameLines[0], costFrameLines[1], costFrameLines[2], costFrameLines[3]);
                }
                if (BaseInput.isPointerAction(1, optionRectC[0], optionRectC[1], optionRectC[2], optionRectC[3])) {
                    focusIndex3 = 2;
                    DrawHelper.pressButton(optionRectC[0], optionRectC[1], optionRectC[2], optionRectC[3]);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    focusIndex3 = 2;
                    DrawHelper.pressSoftKey();
                }
                if (BaseInput.isPointerAction(1, expelBounds[0], expelBounds[1], expelBounds[2], expelBounds[3])) {
                    focusIndex3 = 3;
                    DrawHelper.pressSoftKey();
                }

                // Key code 65536 confirms the focused button, the same as a dialog result of 2.
                if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    dx = true;
                } else {
                    dx = false;
                }
                // Key codes 1 and 2 step focus one place backward and forward. Each is an else-if
                // chain, so one step happens per press. Key 2 cycles 0, 1, 2 on a full page and 0,
                // 1, 3, 2 otherwise; key 1 walks the same cycle in reverse. On a full page a focus
                // of 3 does not move.
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (isFullPage) {
                        if (focusIndex3 == 0) {
                            focusIndex3 = 2;
                        } else if (focusIndex3 == 1) {
                            focusIndex3 = 0;
                        } else if (focusIndex3 == 2) {
                            focusIndex3 = 1;
                        }
                    } else {
                        if (focusIndex3 == 0) {
                            focusIndex3 = 2;
                        } else if (focusIndex3 == 1) {
                            focusIndex3 = 0;
                        } else if (focusIndex3 == 2) {
                            focusIndex3 = 3;
                        } else if (focusIndex3 == 3) {
                            focusIndex3 = 1;
                        }
                    }
                    BaseInput.clearState();
                }
                if (BaseInput.isSingleKeyPressed(2)) {
                    if (isFullPage) {
                        if (focusIndex3 == 0) {
                            focusIndex3 = 1;
                        } else if (focusIndex3 == 1) {
                            focusIndex3 = 2;
                        } else if (focusIndex3 == 2) {
                            focusIndex3 = 0;
                        }
                    } else {
                        if (focusIndex3 == 0) {
                            focusIndex3 = 1;
                        } else if (focusIndex3 == 1) {
                            focusIndex3 = 3;
                        } else if (focusIndex3 == 3) {
                            focusIndex3 = 2;
                        } else if (focusIndex3 == 2) {
                            focusIndex3 = 0;
                        }
                    }
                    BaseInput.clearState();
                }
            } else {
                dx = false;
            }
            if (dx || (sel == 2)) {
                // Button 2 ends the page in browse mode; otherwise it returns to the list in state
                // 0.
                if (focusIndex3 == 2) {
                    if (browseMode) {
                        return 0;
                    }
                    kAction = 0;
                } else if (focusIndex3 == 1) {
                    kAction = 1;

                    if (browseMode) {
                        if (app.ui.CityBattleScreen.getDataIndex(cityListName) < UnitTable.getOwnedIds().length) {
                            itemSource = 0;
                            GeneralPanel.open(UnitTable.getOwnedIds()[app.ui.CityBattleScreen.getDataIndex(cityListName)], -1, -1L, 2);
                        } else {
                            final int slotIndex = (app.ui.CityBattleScreen.getDataIndex(cityListName) - UnitTable.getOwnedIds().length);
                            itemSource = 1;
                            GeneralPanel.open(UnitTable.getActiveIds()[slotIndex], -1, UnitTable.getKeyForSlot(UnitTable.getActiveIds()[slotIndex]), 2);
                        }
                    } else {
                        if (cursorIndex < ownedIds.length) {
                            itemSource = 0;
                            GeneralPanel.open(ownedIds[cursorIndex], -1, -1L, 2);
                        } else {
                            int dx1 = (cursorIndex - ownedIds.length);
                            UnitTable.getKeyForSlot(extraIds[dx1]);
                            itemSource = 1;
                            GeneralPanel.open(extraIds[dx1], -1, UnitTable.getKeyForSlot(extraIds[dx1]), 2);
                        }
                    }
                    int panelWidth = GeneralPanel.screenWidth;
                } else if (focusIndex3 == 0) {
                    if (browseMode) {
                        if (app.ui.CityBattleScreen.getDataIndex(cityListName) < UnitTable.getOwnedIds().length) {
                            kAction = 4;
                            BuildPage.setMode(1, 0);
                        } else {
                            int id = (app.ui.CityBattleScreen.getDataIndex(cityListName) - UnitTable.getOwnedIds().length);
                            pageCount = AwardPanel.findBitIndex(0, UnitTable.getKeyForSlot(UnitTable.getActiveIds()[id]));
                            GeneralPanel.confirmStage = 1;
                            GeneralPanel.sendEquipCtrl(UnitTable.getKeyForSlot(UnitTable.getActiveIds()[id]), UnitTable.getActiveIds()[id], 1);
                            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1352, "di_联网卸载装备", null));
                        }
                    } else {
                        if (cursorIndex < ownedIds.length) {
                            kAction = 4;
                            BuildPage.setMode(1, 0);
                        } else {
                            int id = (cursorIndex - ownedIds.length);
                            GeneralPanel.confirmStage = 1;
                            GeneralPanel.sendEquipCtrl(UnitTable.getKeyForSlot(extraIds[id]), extraIds[id], 1);
                            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1352, "di_联网卸载装备", null));
                        }
                    }
                } else if (focusIndex3 == 3) {
                    long id;
                    if (browseMode) {
                        int slot;
                        if (app.ui.CityBattleScreen.getDataIndex(cityListName) < UnitTable.getOwnedIds().length) {
                            slot = app.ui.CityBattleScreen.getDataIndex(cityListName);
                            id = UnitTable.getOwnedIds()[slot];
                        } else {
                            int extraIdx = (app.ui.CityBattleScreen.getDataIndex(cityListName) - UnitTable.getOwnedIds().length);
                            id = UnitTable.getActiveIds()[extraIdx];
                            slot = 0;
                        }
                        pageIndex = slot;
                    } else {
                        if (cursorIndex < ownedIds.length) {
                            id = ownedIds[cursorIndex];
                        } else {
                            int extraIdx = (cursorIndex - ownedIds.length);
                            id = extraIds[extraIdx];
                        }
                        pageIndex = app.ui.CityBattleScreen.getDataIndex(equipmentListName);
                    }
                    kAction = 10;
                    showDropConfirm(1, id, 1, -1L);
                }
            }
            return -1;
        } else if (kAction == 4) {
            int sel = BuildPage.handleListInput();
            if (sel != 1) {
                if (active && sel == 0 && counter == 0) {
                    DepotManagePage.subState = 0;
                }
                return sel;
            }
            // The picked unit's slot and status are read. Status 0 allows equipping: the page
            // sends a request with last argument 0 to the depot item, browse entry or cursor
            // entry, then returns 0.
            int unitIdx = BuildPage.listIndex;
            long eqid = BuildPage.itemTimers[unitIdx];
            l2Count = AwardPanel.findBitIndex(0, eqid);
            int status = AwardPanel.getHouseType(0, l2Count);
            if (status == 0) {
                GeneralPanel.confirmStage = 1;
                if (active) {
                    if (counter == 0) {
                        // Flattens the depot grid position. For example, page 2 with 4 columns and
                        // 3 rows and selected cell 5 gives 2*4*3+5 = 29.
                        int depotIdx = DepotManagePage.pageIndex * DepotManagePage.gridCols * DepotManagePage.gridRows + DepotManagePage.selectedIndex;
                        long depotItem = DepotManagePage.depotItems[depotIdx];
                        GeneralPanel.confirmStage = 1;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1836, "di_提示装备中", null));
                        GeneralPanel.sendEquipCtrl(eqid, depotItem, 0);
                        // the depot is back under the put-on's wait and its message, as after a refused pick
                        DepotManagePage.subState = 0;
                    }
                } else if (browseMode) {
                    if (app.ui.CityBattleScreen.getDataIndex(cityListName) < UnitTable.getOwnedIds().length) {
                        GeneralPanel.confirmStage = 1;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1836, "di_提示装备中", null));
                        GeneralPanel.sendEquipCtrl(eqid, UnitTable.getOwnedIds()[app.ui.CityBattleScreen.getDataIndex(cityListName)], 0);
                    } else {
                        int id = (app.ui.CityBattleScreen.getDataIndex(cityListName) - UnitTable.getOwnedIds().length);
                        GeneralPanel.confirmStage = 1;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1836, "di_提示装备中", null));
                        GeneralPanel.sendEquipCtrl(eqid, UnitTable.getActiveIds()[id], 0);
                    }
                } else {
                    if (cursorIndex < ownedIds.length) {
                        GeneralPanel.confirmStage = 1;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1836, "di_提示装备中", null));
                        GeneralPanel.sendEquipCtrl(eqid, ownedIds[cursorIndex], 0);
                    } else {
                        final int extraIdx = (cursorIndex - ownedIds.length);
                        GeneralPanel.confirmStage = 1;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1836, "di_提示装备中", null));
                        GeneralPanel.sendEquipCtrl(eqid, extraIds[extraIdx], 0);
                    }
                }
                return 0;
            }
            // Each other status shows its own tip, with a general busy tip for unknown values. The
            // page then stays on the picker and returns -1.
            if (status == 3) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1837, "di_提示俘将装备", null), 1);
            } else if (status == 6) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1838, "di_提示作战不装备", null), 1);
            } else if (status == 5) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1839, "di_提示修炼不装备", null), 1);
            } else if (status == 1) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1840, "di_提示出征不装备", null), 1);
            } else if (status == 2) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1841, "di_提示防守中不装备", null), 1);
            } else {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1842, "di_提示在忙不装备", null), 1);
            }
            if (active && counter == 0) {
                DepotManagePage.subState = 0;
            }
        } else if (kAction == 6) {
            // State 6 is a two-button confirmation. Key codes 1 and 2 both toggle focus between
            // buttons 0 and 1.
            final int sel = DrawHelper.pollDialogInput();
            boolean dx;
            if (sel == 0) {
                if (BaseInput.isPointerAction(1, altFooterBounds[0], altFooterBounds[1], altFooterBounds[2], altFooterBounds[3])) {
                    focusIndex3 = 0;
                    DrawHelper.pressButton(altFooterBounds[0], altFooterBounds[1], altFooterBounds[2], altFooterBounds[3]);
                } else if (BaseInput.isSingleKeyPressed(131072)) {
                    focusIndex3 = 0;
                    DrawHelper.pressSoftKey();
                }
                if (BaseInput.isPointerAction(1, expelRect[0], expelRect[1], expelRect[2], expelRect[3])) {
                    focusIndex3 = 1;
                    DrawHelper.pressButton(expelRect[0], expelRect[1], expelRect[2], expelRect[3]);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    focusIndex3 = 1;
                    DrawHelper.pressSoftKey();
                }
                if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    dx = true;
                } else {
                    dx = false;
                }
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (focusIndex3 == 0) {
                        focusIndex3 = 1;
                    } else if (focusIndex3 == 1) {
                        focusIndex3 = 0;
                    }
                    BaseInput.clearState();
                }
                if (BaseInput.isSingleKeyPressed(2)) {
                    if (focusIndex3 == 0) {
                        focusIndex3 = 1;
                    } else if (focusIndex3 == 1) {
                        focusIndex3 = 0;
                    }
                    BaseInput.clearState();
                }
            } else {
                dx = false;
            }
            if (dx || (sel == 2)) {
                // Button 1 ends the page. Button 0 selects the remembered bag slot, sets up
                // GeneralPanel in mode 2, and moves to state 7.
                if (focusIndex3 == 1) {
                    BaseInput.clearState();
                    return 0;
                } else if (focusIndex3 == 0) {
                    SoldierData.BagConfig.selectSlot(0, l2Count);
                    kAction = 7;
                    GeneralPanel.mode = 2;
                    GeneralPanel.pendingKind = 1;
                    // The layout is built before scrollOffset is read, because the selected index
                    // depends on it.
                    GeneralPanel.initLayout();
                    int offset = GeneralPanel.scrollOffset;
                    // A scroll offset of 1 restores the slot kept in pageCount. Any other value
                    // uses the picker's countH2.
                    if (offset == 1) {
                        GeneralPanel.selectedIndex = pageCount;
                    } else if (offset == 0) {
                        GeneralPanel.selectedIndex = BuildPage.countH2;
                    } else {
                        GeneralPanel.selectedIndex = BuildPage.countH2;
                    }
                    finished = true;
                    BaseInput.clearState();
                }
            }
            return -1;
        } else if (kAction == 7) {
            // States 7 and 8 return the delegated screen's result unchanged.
            int sel = GeneralPanel.updateGeneral();
            if (sel == 0) {
                return 0;
            }
            return sel;
        } else if (kAction == 8) {
            int sel = DrawHelper.updateMessage();
            if (sel == 0) {
                return 0;
            }
            return sel;
        } else if (kAction == 9) {
            // State 9 returns to the list once the message closes, and returns -1 either way.
            if (DrawHelper.updateMessage() == 0) {
                kAction = 0;
            }
        } else if (kAction == 10) {
            // State 10 is handled by handleDropResult and state 12 by RechargePage.update, and
            // their results are returned as is.
            return handleDiscardDialog();
        } else if (kAction == 12) {
            return RechargePage.update();
        }
        return -1;
    }

   /**
    * Reassigned from getDataIndex("itemlists") on every state-0 frame before it is used.
    */
   public static int listId;

   /**
    * Read as x, y, width for the button drawn under the list.
    */
   public static int[] buttonBounds;

   /**
    * 1 highlights the button; 0 lets the selected list row draw its highlight frame.
    */
   public static int buttonFocus;

   public static int rowGap;

   public static String listName;

   /**
    * Shown alone in header mode 12.
    */
   public static int bonusCountE;

   /**
    * Shown in header mode 10 as bonusCountF + baseCount.
    */
   public static int bonusCountF;

   /**
    * First counter in header mode 0.
    */
   public static int currentCountA;

   /*
    * Draws and drives an item-list screen. drawItemRow paints a panel whose header shows a banner
    * image and one or two counters, chosen by a mode number. It then draws the scrolling list named
    * by listName, clipping the rows to the visible area and handing each row to drawItem.
    * updateItemList runs once per frame as a state machine, keyed first by flag and then by cooldown.
    * In flag 0 it moves focus between the list, header and banner, opens a dialog or requests data,
    * and builds and refreshes a "status" button list that feeds BuildPage. Other flags hand off to
    * BuildPage, TopListPage, updateScreen or AttackPanel, or send a resource give-up request; all
    * state lives in static fields shared between calls.
    */
   // Header icon with a bracketed counter, then the scrolling list below it.
   public static void drawItemRow(int defaultX) {
      // Width of one digit in font 5. Each header reserves five of these after the banner, so the
      // row width is fixed and not fitted to the numbers.
      int listLeft = DrawHelper.digitWidth(5);
      int fontH = DrawHelper.digitHeight(5);
      int bannerW = BaseRes.getResWidth(2726, 0);
      int bannerH = BaseRes.getResHeight(2726, 0);
      int imgYOff = DrawHelper.barHeight(9);
      if(defaultX == 0) {
         GameDialogUi.drawMessageFrame("");
         BaseRes.drawPng(2470, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         // Example: bannerW 40 and digit width 6 give rowW 40+10+30 = 80; with panelWidth 200,
         // labRight = (200-80)/2 = 60.
         int rowW = bannerW + 10 + listLeft * 5;
         int labX = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, bannerH, 2, DrawHelper.contentY, 2726, labX, 0);
         int labRight = (DrawHelper.panelWidth - rowW) / 2;
         // Centres the digits in the bar: imgYOff 30 and fontH 10 give labY 10.
         int labY = (imgYOff - fontH) / 2;
         // Symbol 14 sits one digit width left of where the first number starts, at panel x +
         // labRight + bannerW + 15.
         DrawHelper.drawSymbol(14, 5, labRight + DrawHelper.panelX + bannerW + 10 - listLeft + 5, DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, currentCountA, -1, labRight + DrawHelper.panelX + bannerW + 10 + 5, DrawHelper.contentY + labY, true);
         // The separator and the second number sit at slots 2 and 3, as computed by
         // TextLayout.TextMetrics.slotX from the digit width.
         DrawHelper.drawSymbol(11, 5, AppCore.TextMetrics.slotX(listLeft, 2, labRight + DrawHelper.panelX + bannerW + 10, 5), DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, bonusCountA, -1, AppCore.TextMetrics.slotX(listLeft, 3, labRight + DrawHelper.panelX + bannerW + 10, 5), DrawHelper.contentY + labY, true);
         // The closing symbol always sits five digit widths past the number start, whatever length
         // the numbers have.
         DrawHelper.drawSymbol(15, 5, labRight + DrawHelper.panelX + bannerW + 10 + listLeft * 5 + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 2) {
         GameDialogUi.drawMessageFrame("");
         BaseRes.drawPng(2473, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = bannerW + 10 + listLeft * 5;
         int labX = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, bannerH, 2, DrawHelper.contentY, 2590, labX, 0);
         int labRight = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, labRight + DrawHelper.panelX + bannerW + 10 - listLeft + 5, DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, bonusCountB, -1, labRight + DrawHelper.panelX + bannerW + 10 + 5, DrawHelper.contentY + labY, true);
         // Example: bonusCountB 150 gives 150/100 = 1, so shiftB = listLeft, and the separator,
         // second number and closing symbol all shift one digit right.
         int shiftB = bonusCountB / 100 != 0?listLeft:0;
         DrawHelper.drawSymbol(11, 5, AppCore.TextMetrics.slotX(listLeft, 2, labRight + DrawHelper.panelX + shiftB + bannerW + 10, 5), DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, bonusCountC, -1, AppCore.TextMetrics.slotX(listLeft, 3, labRight + DrawHelper.panelX + shiftB + bannerW + 10, 5), DrawHelper.contentY + labY, true);
         // Same test for bonusCountC; only the closing symbol moves.
         int shiftC = bonusCountC / 100 == 0?0:listLeft;
         DrawHelper.drawSymbol(15, 5, labRight + DrawHelper.panelX + shiftB + shiftC + bannerW + 10 + listLeft * 5 + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 4) {
         GameDialogUi.drawMessageFrame("");
         BaseRes.drawPng(2472, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = bannerW + 10 + listLeft * 5;
         int labX = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, bannerH, 2, DrawHelper.contentY, 2733, labX, 0);
         int labRight = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, labRight + DrawHelper.panelX + bannerW + 10 - listLeft + 5, DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, bonusCountD, -1, labRight + DrawHelper.panelX + bannerW + 10 + 5, DrawHelper.contentY + labY, true);
         // Example: bonusCountD 7 leaves the closing symbol one digit width after the start; 25
         // puts it two digit widths after.
         int shiftD = bonusCountD / 10 > 0?listLeft:0;
         DrawHelper.drawSymbol(15, 5, labRight + DrawHelper.panelX + shiftD + bannerW + 10 + listLeft + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 10) {
         GameDialogUi.drawMessageFrame("");
         // Mode 10 measures its banner from resource 2737 and not from 2726 as modes 0, 2 and 4
         // do.
         int iconW = BaseRes.getResWidth(2737, 0);
         int iconH = BaseRes.getResHeight(2737, 0);
         BaseRes.drawPng(2466, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = listLeft * 5 + (iconW + 10);
         int labX = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, iconH, 2, DrawHelper.contentY, 2737, labX, 0);
         int labRight = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, labRight + DrawHelper.panelX + iconW + 10 - listLeft + 5, DrawHelper.contentY + labY);
         int total = bonusCountF + baseCount;
         // The return value of drawNumber is used as the drawn width, so the closing symbol
         // follows the number exactly and does not use a fixed slot.
         int numberW = DrawHelper.drawNumber(5, total, -1, labRight + DrawHelper.panelX + iconW + 10 + 5, DrawHelper.contentY + labY, true);
         DrawHelper.drawSymbol(15, 5, labRight + DrawHelper.panelX + iconW + 10 + numberW + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 6) {
         int iconW = BaseRes.getResWidth(2838, 0);
         int iconH = BaseRes.getResHeight(2838, 0);
         GameDialogUi.drawMessageFrame("");
         BaseRes.drawPng(2476, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = iconW + 10 + listLeft * 5;
         int labX = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, iconH, 2, DrawHelper.contentY, 2838, labX, 0);
         int labRight = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, labRight + DrawHelper.panelX + iconW + 10 - listLeft + 5, DrawHelper.contentY + labY);
         // Counts the valid entries in group 0 and shows RoleData.mode after the separator.
         int size = ResourceStore.getValidEntries(0).length;
         DrawHelper.drawNumber(5, size, -1, labRight + DrawHelper.panelX + iconW + 10 + 5, DrawHelper.contentY + labY, true);
         DrawHelper.drawSymbol(11, 5, AppCore.TextMetrics.slotX(listLeft, 2, labRight + DrawHelper.panelX + iconW + 10, 5), DrawHelper.contentY + labY);
         DrawHelper.drawNumber(5, RoleData.mode, -1, AppCore.TextMetrics.slotX(listLeft, 3, labRight + DrawHelper.panelX + iconW + 10, 5), DrawHelper.contentY + labY, true);
         DrawHelper.drawSymbol(15, 5, labRight + DrawHelper.panelX + iconW + 10 + listLeft * 5 + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 8) {
         int iconW = BaseRes.getResWidth(2838, 0);
         int iconH = BaseRes.getResHeight(2838, 0);
         GameDialogUi.drawMessageFrame("");
         BaseRes.drawPng(2475, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = iconW + 10 + listLeft * 5;
         int labX = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, iconH, 2, DrawHelper.contentY, 2834, labX, 0);
         int labRight = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, labRight + DrawHelper.panelX + listLeft + iconW + 10 - listLeft + 5, DrawHelper.contentY + labY);
         // Counts the valid entries in group 1 and shows that count alone, placing the closing
         // symbol by the returned width.
         int size = ResourceStore.getValidEntries(1).length;
         int numberW = DrawHelper.drawNumber(5, size, -1, labRight + DrawHelper.panelX + listLeft + iconW + 10 + 5, DrawHelper.contentY + labY, true);
         DrawHelper.drawSymbol(15, 5, labRight + DrawHelper.panelX + listLeft + iconW + 10 + numberW + 5, DrawHelper.contentY + labY);
      } else if(defaultX == 12) {
         int iconW = BaseRes.getResWidth(2838, 0);
         int iconH = BaseRes.getResHeight(2838, 0);
         GameDialogUi.drawMessageFrame("");
         BaseRes.drawPng(2471, DrawHelper.panelX + 5, DrawHelper.panelY + 5, 0);
         int rowW = iconW + 10 + listLeft * 5;
         int labX = LayoutMath.shiftedOffset(DrawHelper.panelWidth, rowW, 2, DrawHelper.panelX, 5);
         DrawMath.drawCentered(imgYOff, iconH, 2, DrawHelper.contentY, 2728, labX, 0);
         int labRight = (DrawHelper.panelWidth - rowW) / 2;
         int labY = (imgYOff - fontH) / 2;
         DrawHelper.drawSymbol(14, 5, labRight + DrawHelper.panelX + iconW + 10 - listLeft + 5, DrawHelper.contentY + labY);
         // Mode 12 shows bonusCountE alone, with the closing symbol placed by the returned width.
         int count = bonusCountE;
         int numberW = DrawHelper.drawNumber(5, count, -1, labRight + DrawHelper.panelX + iconW + 10 + 5, DrawHelper.contentY + labY, true);
         DrawHelper.drawSymbol(15, 5, labRight + DrawHelper.panelX + iconW + 10 + numberW + 5, DrawHelper.contentY + labY);
      }

      // Every mode uses the height of image 2470 as the title height, so the list starts at panelY
      // + titleH + 10.
      int titleH = BaseRes.getResHeight(2470, 0);
      // The scroll bar sits 10 px in from the panel's right edge, and index 3 of the list bounds
      // gives its height.
      app.ui.CityBattleScreen.drawItemRect(listName, DrawHelper.panelX + DrawHelper.panelWidth - 10, DrawActions.sumFour(DrawHelper.panelY, titleH, 5, 5), app.ui.CityBattleScreen.getTabIndexArray(listName)[3]);
      int[] bounds = buttonBounds;
      DrawHelper.drawButton(bounds[0], bounds[1], 8, bounds[2], 2547, buttonFocus == 1);
      int rowX = DrawHelper.panelX + 10;
      // List top minus the index-4 bounds value (the scroll offset here); adding an item's y gives
      // the on-screen row position.
      int rowTop = DrawActions.sumFour(DrawHelper.panelY, 5, titleH, 5) - app.ui.CityBattleScreen.getTabIndexArray(listName)[4];
      int frameW = app.ui.CityBattleScreen.getTabIndexArray(listName)[2] - 10;
      int rowH = rowHeight;
      // An empty list draws one frame 15 px wider than the rows would be, with a text from getText
      // above it, and skips clipping.
      if(GameData.GameUtil.getItemCount(listName) == 0) {
         int emptyY = DrawActions.sumFour(DrawHelper.panelY, titleH, 5, 5);
         frameW += 15;
         DrawHelper.drawFrame(5, rowX - 5, emptyY, frameW, app.ui.CityBattleScreen.getTabIndexArray(listName)[3]);
         DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), rowX, DrawHelper.panelY + titleH + 5 + 10, 13421772, 0, 0);
      } else {
         GameDialogUi.prepareList();
         // Saves the current clip so it can be restored afterwards; without this, later drawing
         // would stay clipped to the list area.
         int[] savedClip = BasePaint.getClip();
         int frameX = rowX - 5;
         BasePaint.setClip(frameX, DrawMath.offsetY(DrawHelper.panelY, titleH, 5, 3), frameW, app.ui.CityBattleScreen.getTabIndexArray(listName)[3]);

         for(int itemIndex = 0; itemIndex < GameData.GameUtil.getItemCount(listName); ++itemIndex) {
            int itemY = GameData.GameUtil.getItemY(listName, itemIndex);
            // Skips rows whose top, after scrolling, falls at or below the visible height.
            if(itemY - app.ui.CityBattleScreen.getTabIndexArray(listName)[4] < app.ui.CityBattleScreen.getTabIndexArray(listName)[3]) {
               int visibleY = itemY - app.ui.CityBattleScreen.getTabIndexArray(listName)[4];
               // Index 5 divided by the item count gives one row's pitch. Example: pitch 30 and
               // visibleY -25 give 2 > 0, so the row is drawn; visibleY -28 gives -1, so it is
               // skipped.
               if(app.ui.CityBattleScreen.getTabIndexArray(listName)[5] / GameData.GameUtil.getItemCount(listName) + visibleY - 3 > 0) {
                  int rowY = rowTop - 5 + itemY;
                  DrawHelper.drawFrame(5, frameX, rowY, frameW, rowH);
                  // The highlight frame reaches 2 px left, 3 px above, 4 px wider and 6 px taller
                  // than the row frame.
                  if(selectedIndex2 == itemIndex && buttonFocus == 0) {
                     DrawHelper.drawFrame(3, rowX - 7, rowTop - 8 + itemY, frameW + 4, rowH + 6);
                  }

                  // drawItem receives the row index, left x, top y, width, height and the same
                  // mode number.
                  drawItem(itemIndex, rowX, rowY, frameW, rowH, defaultX);
               }
            }
         }

         BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
      }

   }

   /**
    * Returns -1 on most frames. It returns 0 when a state-0 banner action, a state-11 result, a
    * status-list exit, an entry choice of 0 or a sent give-up request ends the frame; delegated
    * calls pass their own result through.
    */
   public static int updateItemList() {
      byte currentFlag = flag;
      int result = -1;
      if(currentFlag == 0) {
         byte state = cooldown;
         if(state == 0) {
            // Refreshed on every frame, so itemIds[listId] follows the current "itemlists" data.
            listId = app.ui.CityBattleScreen.getDataIndex("itemlists");
            // A nonzero value skips all pointer and key handling. Only the value 2 still reaches
            // the action code below.
            int moveDir = DrawHelper.pollSoftKey();
            int stepFlag;
            if(moveDir == 0) {
               // A tap on the banner, or key 262144, moves focus to 2 and shows press feedback.
               if(BaseInput.isPointerAction(1, bannerRect[0], bannerRect[1], bannerRect[2], bannerRect[3])) {
                  focusIndex = 2;
                  DrawHelper.showPressAt(bannerRect[0], bannerRect[1], bannerRect[2], bannerRect[3]);
               } else if(BaseInput.isSingleKeyPressed(262144)) {
                  focusIndex = 2;
                  DrawHelper.showPress();
               }

               if(BaseInput.isPointerAction(1, headerRect[0], headerRect[1], headerRect[2], headerRect[3]) || BaseInput.isSingleKeyPressed(131072)) {
                  focusIndex = 1;
                  DrawHelper.showPress();
               }

               // While the header or banner has focus, key 1 moves focus down one (toward the
               // list), key 2 moves it up to at most 2, and key 65536 triggers the action.
               // Example: focus 1 with key 1 gives 0.
               if(focusIndex != 0) {
                  if(BaseInput.isSingleKeyPressed(1)) {
                     if(focusIndex != 0) {
                        --focusIndex;
                     }

                     stepFlag = 0;
                  } else if(BaseInput.isSingleKeyPressed(65536)) {
                     stepFlag = 1;
                  } else {
                     if(BaseInput.isSingleKeyPressed(2)) {
                        if(focusIndex != 2) {
                           ++focusIndex;
                        }
                     }

                     stepFlag = 0;
                  }

                  // Consumes the key so it is not handled again in the same frame.
                  BaseInput.clearKeyEvent();
               } else {
                  stepFlag = 0;
               }

               // Decodes the poll code. 10000 or more means an activated row (10003 gives row 3,
               // focus on the list, act). A value equal to the count clamps to the last row and
               // moves focus to the header. -1 becomes 0. -100 or less gives -(v+100), so -103
               // gives 3.
               selectedIndex2 = app.ui.CityBattleScreen.handleListInput("itemlists", 3);
               if(GameData.GameUtil.getItemCount("itemlists") != 0) {
                  if(selectedIndex2 >= 10000) {
                     selectedIndex2 -= 10000;
                     focusIndex = 0;
                     stepFlag = 1;
                  } else if(selectedIndex2 == GameData.GameUtil.getItemCount("itemlists")) {
                     if((selectedIndex2 = GameData.GameUtil.getItemCount("itemlists") - 1) == GameData.GameUtil.getItemCount("itemlists") - 1) {
                        focusIndex = 1;
                     }
                  } else if(selectedIndex2 == -1) {
                     selectedIndex2 = 0;
                  } else if(selectedIndex2 <= -100) {
                     selectedIndex2 = -selectedIndex2 - 100;
                     focusIndex = 0;
                  }
               } else if(focusIndex == 0) {
                  focusIndex = 1;
               }
            } else {
               stepFlag = 0;
            }

            // Goes on only when an action was triggered or the poll returned 2.
            if(stepFlag == 0 && moveDir != 2) {
               return result;
            }

            // Focus 2 skips both branches, clears input and ends with 0.
            if(focusIndex != 2) {
               if(focusIndex == 1) {
                  // If text for the category is cached, it is shown in a dialog and state 104
                  // waits for the user's choice. Otherwise a toast is shown and data is requested,
                  // with the state unchanged so the next action checks again.
                  String[] texts = GameDialogUi.responseTextList;
                  if(texts != null) {
                     int cat = category;
                     if(texts[cat] != null) {
                        GameDialogUi.showIllu(texts[cat], cat == 1?(short)3674:(short)3675, null, 0);
                        cooldown = 104;
                        return result;
                     }
                  }

                  DrawHelper.showToast(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                  GameDialogUi.sendUseItemRequest((byte)category);
                  return result;
               }

               if(focusIndex == 0) {
                  // Focus 0 builds the status list: one button for each firstItemSet entry plus a
                  // final "return", then switches to state 102.
                  BaseInput.clearState();
                  cooldown = 102;
                  areaW = DrawHelper.panelWidth - 10;
                  areaH = DrawHelper.panelHeight - 15 - bottomMargin;
                  int length = app.ui.CityBattleScreen.tempFlags.length;
                  int buttonCount = length + 1;
                  String[] names = new String[buttonCount];

                  // The last name is always "return"; the others come from a_2.e with "open" and
                  // the index.
                  for(int i = 0; i < buttonCount; ++i) {
                     if(i == buttonCount - 1) {
                        names[i] = "return";
                     } else {
                        names[i] = android.support.v13.app.a_2.e("open", i);
                     }
                  }

                  app.ui.CityBattleScreen.removeEntry("status");
                  // Rectangle x, y, w, h placed one font line below panelY + 10. The values are
                  // cast to short, so anything outside the short range wraps.
                  short[] listBounds = new short[4];
                  listBounds[0] = (short)(DrawHelper.panelX + 5);
                  int top = DrawHelper.panelY + 10;
                  listBounds[1] = (short)(BasePaint.getFontHeight() + top);
                  listBounds[2] = (short)areaW;
                  listBounds[3] = (short)(areaH - 10 - BasePaint.getFontHeight());
                  // Rows are added only when initList returns 0, and only `length` of them; the
                  // return button is placed apart from the rows.
                  if(app.ui.CityBattleScreen.addList("status", listBounds) == 0) {
                     for(int i = 0; i < length; ++i) {
                        GameData.GameUtil.addRow("status", GameDialogUi.rowHeight);
                     }
                  }

                  // Binds the list first so the addButton calls below attach to "status".
                  ButtonUi.CacheManager.bindList("status");
                  GameData.GameUtil.resetList("status", true);
                  int index = 0;
                  int last;
                  // Every button except the last uses icon 2566; the last one, "return", uses
                  // 2547.
                  while(true) {
                     last = buttonCount - 1;
                     if(index >= last) {
                        break;
                     }

                     ButtonUi.CacheManager.addButton(names[index], 8, 2566, 2566, "", gap);
                     ++index;
                  }

                  ButtonUi.CacheManager.addButton(names[last], 8, 2547, 2547, "", gap);
                  // Positions are set only when the layout flag is 0. Open buttons align at the
                  // right edge minus gap, and the return button is pinned to the content bottom
                  // minus 5 and bottomMargin.
                  if(GameData.GameUtil.getLayoutFlag("status") == 0) {
                     int buttonX = DrawHelper.panelX + areaW - gap;
                     int textY = app.ui.CityBattleScreen.getTabIndexArray("status")[1];
                     int listScroll = app.ui.CityBattleScreen.getTabIndexArray("status")[4];

                     for(int i = 0; i < last; ++i) {
                        LayoutHelper.drawOffsetText(GameData.GameUtil.getItemY("status", i), textY, listScroll, "status", names[i], buttonX);
                        if(countdownActive) {
                           textY = BasePaint.getFontHeight() + textY;
                        }
                     }

                     app.ui.CityBattleScreen.setSlotPosition("status", names[last], buttonX, DrawHelper.contentY + DrawHelper.contentHeight - 5 - bottomMargin);
                  }

                  return result;
               }

               return result;
            }

            BaseInput.clearState();
         } else if(state == 11) {
            // State 11 waits until BuildPage reports 0, then falls through to return 0.
            if(BuildPage.pollResult() != 0) {
               return result;
            }
         } else {
            if(state != 102) {
               if(state == 103) {
                  // A result of 0 or 1 returns to the status list (102); any other value keeps
                  // waiting.
                  int pageResult = BuildPage.pollResult();
                  if(pageResult != 1 && pageResult != 0) {
                     return result;
                  }

                  cooldown = 102;
                  return result;
               }

               // A dialog choice of 0 returns to state 0; any other value stays in 104.
               if(state == 104 && GameDialogUi.pollIlluChoice() == 0) {
                  cooldown = 0;
               }

               return result;
            }

            // State 102 runs every frame: it refreshes icons and row heights, handles activation
            // and keeps the buttons aligned with the scrolled rows.
            int top = DrawHelper.panelY + 10;
            int rowTop = BasePaint.getFontHeight() + top;
            int buttonX = DrawHelper.panelX + areaW - gap;
            int cat = category;
            int length;
            // Categories other than 1 and 2 give length 0, so only index 0 is processed below.
            if(cat == 1) {
               length = app.ui.CityBattleScreen.tempFlags.length;
            } else if(cat == 2) {
               length = app.ui.CityBattleScreen.tempFlags.length;
            } else {
               length = 0;
            }

            // Holds length + 1 slots so the return index has a value. When length is 0 that slot
            // keeps the getEntryValue read.
            long[] values = new long[length + 1];
            int entry = GameData.GameUtil.findIndex(itemIds[listId]);
            values[0] = GameData.GameUtil.getEntryValue(entry, 0);
            int cat2 = category;
            if(cat2 == 2) {
               for(int j = 0; j < app.ui.CityBattleScreen.tempFlags.length; ++j) {
                  values[j] = GameData.GameUtil.getSecondaryValue(entry, j);
               }
            } else if(cat2 == 1) {
               for(int j = 0; j < app.ui.CityBattleScreen.tempFlags.length; ++j) {
                  values[j] = GameData.GameUtil.getPrimaryValue(entry, j);
               }
            }

            // A positive value switches the button icon to 2579 and makes the row 2*fontHeight - 6
            // tall (font 16 gives 26); otherwise the icon is 2566 and the row uses
            // GameDialogUi.rowHeight.
            for(int j = 0; j <= length; ++j) {
               if(values[j] > 0L) {
                  ButtonUi.CacheManager.setButtonIcon("open" + j, 2579, 2579);
                  app.ui.CityBattleScreen.setSlotValue("status", j, BasePaint.getFontHeight() * 2 - 6);
               } else {
                  ButtonUi.CacheManager.setButtonIcon("open" + j, 2566, 2566);
                  app.ui.CityBattleScreen.setSlotValue("status", j, GameDialogUi.rowHeight);
               }
            }

            String event = app.ui.CityBattleScreen.handleSlotInput("status", 3);
            byte selected = (byte) app.ui.CityBattleScreen.getDataIndex("status");
            // An event ending in "2" counts as activation. Selecting index `length` (return)
            // resets the list and returns 0.
            if(event.endsWith("2")) {
               if(selected == length) {
                  BaseInput.clearState();
                  GameData.GameUtil.resetList("status", true);
                  return 0;
               }

               // Any other activation moves to state 103, targets itemIds[listId] and adds one
               // option from the category's item set (code 4610 or 4612). Indexes above 2 add no
               // option.
               cooldown = 103;
               BuildPage.reset();
               BuildPage.setTarget(itemIds[listId]);
               int cat3 = category;
               if(cat3 == 1) {
                  if(selected == 0) {
                     BuildPage.addOption(GameData.GameUtil.getPropList(app.ui.CityBattleScreen.tempFlags[0]), 4610);
                  } else if(selected == 1) {
                     BuildPage.addOption(GameData.GameUtil.getPropList(app.ui.CityBattleScreen.tempFlags[1]), 4610);
                  } else if(selected == 2) {
                     BuildPage.addOption(GameData.GameUtil.getPropList(app.ui.CityBattleScreen.tempFlags[2]), 4610);
                  }
               } else if(cat3 == 2) {
                  if(selected == 0) {
                     BuildPage.addOption(GameData.GameUtil.getPropList(app.ui.CityBattleScreen.subFlags[0]), 4612);
                  } else if(selected == 1) {
                     BuildPage.addOption(GameData.GameUtil.getPropList(app.ui.CityBattleScreen.subFlags[1]), 4612);
                  } else if(selected == 2) {
                     BuildPage.addOption(GameData.GameUtil.getPropList(app.ui.CityBattleScreen.subFlags[2]), 4612);
                  }
               }

               BaseInput.clearState();
            }

            // Keeps the stored selection inside the button range.
            if(selected <= length) {
               GameData.GameUtil.setSelected("status", selected);
            }

            // The mode-2 poll result is ignored. Each button is then moved to its row's current y
            // plus rowTop, so it follows the scrolling.
            app.ui.CityBattleScreen.handleListInput("status", 2);
            for(int j = 0; j <= length; ++j) {
               app.ui.CityBattleScreen.setSlotPosition("status", android.support.v13.app.a_2.e("open", j), buttonX, GameData.GameUtil.getItemY("status", j) + rowTop);
            }

            // Key 262144 leaves the status list: input is cleared, the list is reset and the frame
            // ends with 0.
            if(!BaseInput.isSingleKeyPressed(262144)) {
               return result;
            }

            BaseInput.clearState();
            GameData.GameUtil.resetList("status", true);
         }
      } else {
         if(currentFlag == 0) {
            return result;
         }

         if(currentFlag == 4) {
            // With exactly one owned entry, no choice is offered: that first entry becomes the
            // target and page status is set to 12.
            if(app.ui.CityBattleScreen.getActiveTimes().length == 1) {
               BuildPage.prepare();
               BuildPage.setTarget(BuildPage.itemIds[0]);
               PageMain.setStatus(12);
               return result;
            }

            // A choice of 0 falls through to return 0, 1 targets BuildPage.selectedEntry, and any
            // other value returns -1.
            int choice = BuildPage.pollEntryChoice();
            if(choice != 0) {
               if(choice == 1) {
                  BuildPage.prepare();
                  BuildPage.setTarget(BuildPage.itemIds[BuildPage.listIndex]);
                  PageMain.setStatus(12);
               }

               return result;
            }
         } else {
            if(currentFlag != 2) {
               // Flag 6 and flag 1 delegate; any other unknown flag returns -1.
               if(currentFlag == 6) {
                  return updateScreen();
               }

               if(currentFlag == 1) {
                  result = TopListPage.enterDefaultPage();
               }

               return result;
            }

            byte state = cooldown;
            // States 2 and 5 pass control to AttackPanel. State 3 waits for confirmation, and any
            // other state returns -1.
            if(state == 2) {
               return AttackPanel.update();
            }

            if(state != 3) {
               if(state == 5) {
                  result = AttackPanel.update();
               }

               return result;
            }

            // A poll result of 0 sends the request below, 1 switches to state 2, and any other
            // value keeps waiting.
            int confirm = DrawHelper.pollConfirm();
            if(confirm != 0) {
               if(confirm == 1) {
                  cooldown = 2;
               }

               return result;
            }

            // The chosen resource id is written as a long into the stream named
            // "reqGiveUpResource", turned into bytes and closed before being sent with request
            // code 5494.
            long resourceId = SoldierData.BagConfig.resourceIds[selectedIndex3];
            int attackValue = AttackPanel.screenWidth2;
            BaseIO.openDos("reqGiveUpResource");
            BaseIO.writeLong("reqGiveUpResource", resourceId);
            byte[] data = BaseIO.dos2DataArray("reqGiveUpResource");
            BaseIO.closeDos("reqGiveUpResource");
            GameData.GameUtil.sendRequest((short)5494, data);
            DrawHelper.showToast(app.ui.CityBattleScreen.localize(651, "di_\u63d0\u793a\u653e\u5f03\u8d44\u6e90", null));
            // The count drops as soon as the request is sent, without waiting for any reply.
            resourceCount--;
         }
      }

      return 0;
   }

    /**
     * Hit area of the resource list's button (the give-up button); initResourceList points it at
     * infoRect, and runAttackStep moves the focus to it (pageIndex2 1) when it is pressed.
     */
    public static int[] pointRect;

    /**
     * True while the resource list has no data yet (altIdList is null): the list draws the
     * "requesting" text and the frame stays dirty.
     */
    public static boolean dirty2;

    /**
     * Read by drawResourceList; nothing sets it.
     */
    public static boolean pageFlag;

    /**
     * Gap between a resource row's icon and its name, production and stock texts.
     */
    public static int textGapX = 5;

    /**
     * Set to 104 by the use-item reply (use types 1 and 2), after which the general list is to be
     * loaded again.
     */
    public static int isrefreshwjlist;

    /**
     * Set when SupportPanel opens the levy page (state 29) for a city.
     */
    public static boolean levyMode;

    /**
     * While true, SupportPanel's city page input ends at once with 0.
     */
    public static boolean locked;

    public static long targetCityId;

    public static String targetCityName;

    public static int selectedCityIndex;

    public static int[] closeButtonBounds;

    public static int[] topTabBounds;

    public static boolean dataChanged;

    public static long selectedCityKey;

    public static byte selectedCityState;

    /**
     * How the page was entered: 4 when the depot opens it.
     */
    public static int entryMode;

    public static int equipOpenMode;

    public static int equipOpenSource;

    /**
     * Opens the sub-page entryMode names, as the menu action of the same number does (4: the bag
     * expansion prompt), and lets the treasure steps go on from the dialog it opened.
     */
    public static void start() {
        menuAction = (byte) entryMode;
        handleMode();
        step = dialogKind;
    }

    /**
     * Runs one frame of the sub-page start() opened. Returns 0 once it has ended (bagSlots back to
     * 0), otherwise what the page returned.
     */
    public static int tick() {
        if (bagSlots == 0) {
            return 0;
        }
        int result = updateStatusPanel();
        return bagSlots == 0 ? 0 : result;
    }

    /**
     * Draws the role page: the treasure steps while they run (bagSlots 8), the equipment page tab
     * 4 opened (bagSlots 10), the trend page, the build popup or the city list of a trend row
     * (bagSlots 4), the tab panel otherwise.
     */
    public static void drawPage() {
        if (bagSlots == 8) {
            render();
        } else if (bagSlots == 10) {
            drawCity();
        } else if (bagSlots == 4 && subPageKind <= 12) {
            // the trend page of the kind selectTrend chose
            drawItemRow(subPageKind);
        } else if (bagSlots == 4 && subPageKind == 28) {
            BuildPage.drawBuildPage();
        } else if (bagSlots == 4 && subPageKind >= 14 && app.ui.CityBattleScreen.getActiveTimes().length != 1) {
            // the city list of a confirmed trend row
            PopupDialog.drawCitySelector();
        } else if (bagSlots == 12) {
            // the state detail page StatePage runs, as draw() draws its mode 12
            ItemPages.drawTroopItems();
        } else {
            drawStatusPanel();
        }
    }

    /**
     * Runs the treasure tab's focused button: treasureFocus is the menu action it stands for (0
     * recharge, 1 the treasure list, 2 use the selected treasure, 3 the mall, 4 bag expansion).
     */
    public static void onTreasureSelected() {
        menuAction = treasureFocus;
        handleMode();
    }

    /**
     * Runs tab 4's focused control: listFocus is the item action it stands for (0 recharge, 1 the
     * equipment page, 2 the selected item's description, 3 bag expansion, 4 the equipment page of
     * the generals).
     */
    public static void onListSelected() {
        activeTab = listFocus;
        applyItemEffect();
    }

    /**
     * Tears down the equipment page tab 4 opened (bagSlots 10) and lays tab 4's list out again, so
     * the tabs resume.
     */
    public static void closeSubPage() {
        app.ui.CityBattleScreen.removeEntry(equipmentListName);
        layoutRewardList();
    }

    /**
     * Draws tab 4: the equipment list (the pieces in the bag first, then those the generals wear)
     * with each piece's name, stars and quality, and the tab's four buttons (recharge, equipment,
     * bag expansion, the generals' equipment).
     */
    public static void drawBagList() {
        short left = contentRect[0];
        short top = contentRect[1];
        BaseRes.drawPng(2479, left, top, 0);
        DrawHelper.drawRect(5, left, top + rowPadding, areaW, boxHeight);
        int[] list = app.ui.CityBattleScreen.getTabIndexArray(cityListName);
        int listTop = list[1];
        int listWidth = list[2];
        int listHeight = list[3];
        long[] owned = UnitTable.getOwnedIds();
        long[] worn = UnitTable.getActiveIds();
        int rows = GameData.GameUtil.getRowCount(cityListName);
        if (rows <= 0) {
            DrawHelper.drawRect(5, left, listTop, contentRect[2], listHeight);
            DrawHelper.drawString(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), left + 5,
                    listTop + 10, 8321219, 0, 0);
        } else {
            int rowHeight = AppCore.TextMetrics.getRowHeight(cityListName, list[5], 3);
            int scroll = list[4];
            int[] clip = BasePaint.getClip();
            int clipWidth = listWidth - 5;
            BasePaint.setClip(left, listTop - 3, clipWidth, listHeight);
            for (int row = 0; row < rows && row < owned.length + worn.length; row++) {
                int rowY = GameData.GameUtil.getRowId(cityListName, row);
                if (rowY + rowHeight - scroll <= 0 || rowY - scroll > listHeight) {
                    continue;
                }
                long item = row < owned.length ? owned[row] : worn[row - owned.length];
                int drawTop = rowY + listTop - scroll;
                DrawHelper.drawRect(5, left, drawTop, clipWidth, rowHeight);
                String stars = "";
                for (int i = 0; i < UnitTable.getLevel(item); i++) {
                    stars += "\u2605";
                }
                BasePaint.setColor(15204202);
                BasePaint.drawString(UnitTable.getTypeDesc(item), left + 10, drawTop + 5, 0);
                BasePaint.drawString(stars + "(" + UnitTable.getQualityName(item) + ")", left + 10,
                        drawTop + 5 + BasePaint.getFontHeight(), 0);
                if (app.ui.CityBattleScreen.getDataIndex(cityListName) == row && listFocus == 2 && activeMode == 0) {
                    DrawHelper.drawRect(3, left - 2, drawTop - 3, clipWidth + 4, rowHeight + 6);
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        DrawHelper.drawFrame(firstOptionRect[0], firstOptionRect[1], 8, firstOptionRect[2], 2557, listFocus == 0 && activeMode == 0);
        DrawHelper.drawFrame(secondOptionRect[0], secondOptionRect[1], 8, secondOptionRect[2], 2648, listFocus == 1 && activeMode == 0);
        DrawHelper.drawFrame(armyTabRect[0], armyTabRect[1], 8, armyTabRect[2], 2887, listFocus == 3 && activeMode == 0);
        DrawHelper.drawFrame(lastOptionRect[0], lastOptionRect[1], 8, lastOptionRect[2], 3305, listFocus == 4 && activeMode == 0);
    }

    /**
     * Shows the treasure page again at its step primaryState (0, its list) after an item was
     * dropped, with the list rebuilt from the bag and the selection kept.
     */
    public static void refreshPrimaryPage() {
        step = primaryState;
        if (useTreasureData) {
            initTreasurePanel();
        } else {
            treasureListIndex = app.ui.CityBattleScreen.getDataIndex("treasureList");
            refreshTreasureList();
            initTreasureList();
        }
    }

    /**
     * Draws the equipment page update() runs: drawCurrentPage draws the page of its state
     * (kAction) under the name pageState.
     */
    public static void drawCity() {
        pageState = kAction;
        drawCurrentPage();
    }

    /**
     * Runs the city list a confirmed trend row opened (trend kinds 14 to 26, BuildPage's list of
     * the player's cities): closing it goes back to the tabs, picking a city opens that city (the
     * only city at once); from kind 16 the HD city panel shows too.
     */
    public static void openSelected() {
        int choice = app.ui.CityBattleScreen.getActiveTimes().length == 1 ? 1 : BuildPage.handleListInput();
        if (choice == 0) {
            bagSlots = 0;
        } else if (choice == 1) {
            // BuildPage lists the same cities in the same order as itemIds.
            itemIndex = BuildPage.listIndex;
            sourceKind = subPageKind;
            bagSlots = 0;
            enterCity();
        }
    }

    /**
     * As updateScreen: one frame of the levy dialog (cooldown 29) the city panel's page 9 opens;
     * 0 once it closes.
     */
    public static int updateLevy() {
        return updateScreen();
    }

    /**
     * As pollSelection: the city panel's cancel-collect confirmation (page 20); 1 confirms, 0
     * returns, -1 while it waits.
     */
    public static int updateCancelCollect() {
        return pollSelection();
    }

    /** As drawTitleBar: draws the cancel-collect confirmation of the city panel's page 20. */
    public static void drawSummary() {
        drawTitleBar();
    }

    /**
     * As sendUseItem: the discard request (4355) of showDropConfirm's item or equipment, type 0
     * an item and 1 an equipment, with its count (the depot page sends its drops the same way).
     */
    public static void requestDiscard(int type, long id, int count, long extra) {
        sendUseItem(type, id, count, extra);
    }

    /**
     * As drawCityScreen: draws the screen updateScreen runs (the role page's flag 6, the city
     * list loadCities opened and its dialogs, by cooldown).
     */
    public static void drawBuildItem() {
        drawCityScreen();
    }
}
