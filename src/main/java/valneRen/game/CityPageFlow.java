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
import panels.PanelLayout;

public class CityPageFlow {
    public static int[] tabBounds;
    public static int[] confirmBounds;
    public static short[] popupRect;
    public static int[] expelBounds;
    public static int selectedRow;
    public static byte popupType;
    public static int popupValue;
    public static boolean popupVisible;
    public static short[] detailRect;
    public static boolean isFullPage;
    public static int rowHeight;
    public static boolean detailVisible;
    public static byte detailType;
    public static int detailIndex;
    public static long[] activeSlotIds;
    public static int[] detailBounds;
    public static long[] garrisonIds;
    public static int[] garrisonRectB;
    public static int[] closeBounds;
    public static byte pageState;
    public static int[] garrisonRectC;
    public static long lastUpdateTime;
    public static String pendingTitle;
    public static int listTop;
    public static int[] garrisonRectD;
    public static short altFlag;
    public static int garrisonCursor;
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
    public static long cityId;
    public static int renameCursor;
    public static short[] treasureRect;
    public static long[] treasureIds;
    public static int treasureCursor;
    public static byte treasureType;
    public static boolean[] treasureMarks;
    public static boolean treasureDirty;
    public static byte equipType;
    public static String[] equipNames;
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
    public static long[] cityIds;
    public static boolean lookSelected;
    public static int lookCount;
    public static int buildCursor;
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
    public static int pageIndex3;
    public static int cityInfoIndex;
    public static int pageCount2;
    public static byte cityInfoType;
    public static int cityCount;
    public static int cityInfoCount;
    public static int pageSize;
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
    public static byte lastCursor;
    public static int slotTotal;
    public static boolean slotSelected;
    public static int slotValue;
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
    public static int cursorIndex;
    public static byte resourceType;
    public static int[] resourceCounts;
    public static byte resourceState;
    public static int focusIndex3;
    public static int[] bannerRect;
    public static int[] resourceValues;
    public static byte armyState;
    public static int[] optionRectC;
    public static int[] headerRect;
    public static boolean armyDirty;
    public static short[] armyRect;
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
    public static String residenceKey;
    public static short[] taxIconFrames;
    public static String renameKey;
    public static String[] renameInputIds;
    public static String[] renameInputText;
    public static final short[] confirmFrames;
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
        buttonHeight = PanelLayout.buttonHeight(8);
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
        cityTitle = GameData.GameUtil.localize(1828, "di_\u8bf4\u660e\u57ce\u6c60\u8bf4\u660e", null);
        cityTag = "Infopanel_CitySay";
        cityKeyText2 = "";
        levyText = GameData.GameUtil.localize(1829, "di_\u8bf4\u660e\u57ce\u6c60\u5f81\u6536\u8bf4\u660e", null);
        levyShown = false;
        // The nine rank titles are stored in a fixed order, and their position in the array serves
        // as their index.
        rankTitles = new String[] { GameData.GameUtil.localize(434, "di_\u6e38\u6c11", null),
                GameData.GameUtil.localize(435, "di_\u56fd\u6c11", null),
                GameData.GameUtil.localize(1792, "di_\u6807\u9898\u90fd\u5c09", null),
                GameData.GameUtil.localize(1793, "di_\u6807\u9898\u4f8d\u90ce", null),
                GameData.GameUtil.localize(1794, "di_\u6807\u9898\u864e\u5a01\u5c06\u519b", null),
                GameData.GameUtil.localize(1795, "di_\u6807\u9898\u5175\u90e8\u5c1a\u4e66", null),
                GameData.GameUtil.localize(1796, "di_\u6807\u9898\u5927\u90fd\u7763", null),
                GameData.GameUtil.localize(381, "di_\u4e1e\u76f8", null),
                GameData.GameUtil.localize(330, "di_\u56fd\u738b", null) };
        residenceKey = "taxList";
        taxIconFrames = new short[] { 2723, 2721, 2729, 2725, 2713, 3280, 2716, 2724 };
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
        int count = CityData.getIds().length;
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

            int w = PanelLayout.buttonWidth(40);
            int h = PanelLayout.buttonHeight(40);
            // The back button sits flush with the panel's right edge: x = panelRect[0] +
            // panelRect[2] − w, on the dialog's bottom row.
            backButtonBounds = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - w, GameDialogUi.bottomY, w, h };
            checkState = 0;

            // The text box is inset 5 px from the panel's left edge and from the top value at
            // panelRect[4]. It is 30 px narrower than panelRect[2] and 10 px shorter than
            // panelRect[5].
            short[] b = new short[] { (short) (GameDialogUi.panelRect[0] + 5), (short) (GameDialogUi.panelRect[4] + 5),
                    (short) (GameDialogUi.panelRect[2] - 30), (short) (GameDialogUi.panelRect[5] - 10) };
            ButtonUi.CacheManager.setBounds(cityTag, b);

            // The text height is measured at the box width b[2], and both are stored together, so
            // the cached description wraps to the same width it was measured at.
            int wt = PanelLayout.textHeight(cityTitle, b[2]);
            ButtonUi.CacheManager.setTextWidth(cityTag, b[2], wt);
        } else {
            // Unlocked cities are counted in a first pass so the array can be given its exact
            // size, and a second pass fills it in key order.
            cityIds = new long[unlocked];
            int idx = 0;
            for (int i = 0; i < count; i++) {
                if (CityData.isUnlocked(CityData.keys[i])) {
                    cityIds[idx++] = CityData.getIds()[i];
                }
            }
            pageState = 6;

            // The page index is reset before the list is built, so the list always opens on its
            // first page.
            pageIndex3 = 0;
            buildCityList();
        }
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

        int w = PanelLayout.buttonWidth(40);
        int h = PanelLayout.buttonHeight(40);

        // avail is the spacing between bottom buttons. The slots advance by w + avail: buttonRect
        // sits at the panel's left edge, midButtonRect is placed near panelRect[0] + w + avail,
        // altIconFrame sits at panelRect[0] + 2w + 2·avail, and cityRect2 is right-aligned. For
        // example, with w = 50 and avail = 10, the third slot starts 120 px in from the panel's
        // left edge.
        int avail = LayoutMath.spanWidth(w, 4, GameDialogUi.panelRect[2], 3);
        cityRect2 = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - w, GameDialogUi.bottomY, w, h };
        buttonRect = new short[] {
                GameDialogUi.panelRect[0],
                (short) GameDialogUi.bottomY,
                (short) w,
                (short) h
        };

        altIconFrame = new short[] { (short) (GameDialogUi.panelRect[0] + w * 2 + avail * 2), (short) GameDialogUi.bottomY,
                (short) w, (short) h };
        int xOff = TextUtil2.centerOffset(w, 2, GameDialogUi.panelRect[0] + w + avail);
        int yOff = LayoutHelper.dividedOffset(h, 2, GameDialogUi.bottomY);
        midButtonRect = new short[] { (short) xOff, (short) yOff, (short) w, (short) h };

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
        if (GameData.GameUtil.addList("citylist", bounds) == 0) {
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
        int headerW = PanelLayout.buttonWidth(40);
        int altW = PanelLayout.buttonWidth(41);
        int h = PanelLayout.buttonHeight(40);

        int y = LayoutMath.spanBelow(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, h);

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

        int count = (activeSlotIds = GameData.GameUtil.getActiveTimes()).length;

        baseCount = 0;
        gState = 0;

        for (int i = 0; i < count; i++) {
            int idx = GameData.GameUtil.indexOfSlot(activeSlotIds[i]);

            if (key == 0) {
                bonusCountB += GameData.GameUtil.countActiveLevels(idx);
                bonusCountA += GameData.GameUtil.getRemainingCount(idx);
            } else if (key == 2) {
                bonusCountD += GameData.GameUtil.countAvailableItems(idx);
                bonusCountC += GameData.GameUtil.slotWeights[idx];
            } else if (key == 4) {
                // cityTypes(), countMarked() and the bag lookups below take no slot index, so each
                // active slot adds the same value. The result is that value times the slot count.
                // For example, 3 slots with cityTypes() returning 2 give cityTypeTotal = 6.
                cityTypeTotal += GameData.GameUtil.cityTypes();
                markedTotal += GameData.GameUtil.countMarked();
            } else if (key == 10 || key == 12) {
                // these pages need no totals
            } else if (key == 8) {
                secondBagTotal += SoldierData.BagConfig.getBagItems(1).length;
            } else if (key == 6) {
                firstBagTotal += SoldierData.BagConfig.getBagItems(0).length;
            }

        }

        // This width uses the same formula as the static buttonWidth field: 2 × marginX + 40.
        int w = marginX * 2 + 40;
        int h = PanelLayout.buttonHeight(8);

        buildButtonBounds = new int[] {
                LayoutMath.rightAlignX(PanelLayout.panelX, PanelLayout.panelWidth, w, -5),
                LayoutMath.bottomAlignY(PanelLayout.panelY, PanelLayout.panelHeight, 2, h),
                w, h
        };

        rowHeight = LayoutHelper.measureLineHeight(bulidListName, 3);
        if (rowHeight < 60) {
            rowHeight = 60;
        }

        // The list starts below a header resource of height h3. Its height is contentHeight minus
        // that header, the button height h and 30 px of padding, so it ends above the button row.
        short[] bounds = new short[] { (short) (PanelLayout.panelX + 5),
                (short) ResLayout.sumFour(PanelLayout.contentTop, h3, 5, 5),
                (short) (PanelLayout.panelWidth - 15), (short) (PanelLayout.contentHeight - 15 - h - h3 - 15) };

        // Drop counts are added to baseCount and gState only when addList returns 0. On any other
        // result, both stay at the zero they were given above.
        if (GameData.GameUtil.addList(bulidListName, bounds) == 0) {
            for (int i = 0; i < count; i++) {
                GameData.GameUtil.addRow(bulidListName, rowHeight);

                int idx = GameData.GameUtil.indexOfSlot(activeSlotIds[i]);
                // For each slot, its dropCounts row is summed into baseCount and its dropCountsAlt
                // row into gState. For example, dropCounts[idx] = {2, 3} adds 5 to baseCount.
                int[] levelArr = GameData.GameUtil.dropCountsAlt[idx];
                int[] normalArr = GameData.GameUtil.dropCounts[idx];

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
                    (short) (PanelLayout.panelX + 5),
                    (short) (PanelLayout.contentTop + h2 + 5),
                    (short) (PanelLayout.panelWidth - 15),
                    (short) (PanelLayout.contentHeight - h2 - 20)
            };

            // The named list is reset before its tab and entries are added again, so repeated
            // calls rebuild it.
            GameData.GameUtil.resetList(listName);

            short[] cons = new short[] {
                    (short) PanelLayout.panelX,
                    (short) (PanelLayout.contentTop + 10),
                    (short) PanelLayout.panelWidth,
                    (short) (PanelLayout.contentHeight - 45)
            };

            GameData.GameUtil.addTab(listName, cons);

            // in mode 1 the last tab is left out
            if (equipmentMode == 1) {
                for (int i = 0; i < equipmentTable.length - 1; i++) {
                    GameData.GameUtil.addPageEntry(listName, equipmentTable[i], null);
                }
            } else {
                for (int i = 0; i < equipmentTable.length; i++) {
                    GameData.GameUtil.addPageEntry(listName, equipmentTable[i], null);
                }
            }

            // The button cache is cleared before the return button is added, so the button added
            // next is not wiped out with the rest.
            ButtonUi.CacheManager.clear();
            GameData.GameUtil.removeEntry(listName, false);
            ButtonUi.CacheManager.addButton(bName[3], 1, 2547, 2547, "", GameDialogUi.row3Y);

            if (GameData.GameUtil.addCommand(listName) == 0) {
                int xStart = PanelLayout.panelX + 5;

                // The return button is placed near the bottom right of the content area: x =
                // panelX + 5 + panelWidth − row3Y − 3, and y = contentTop + contentHeight − 5 −
                // row5Y.
                int yPos = PanelLayout.contentTop + PanelLayout.contentHeight - 5 - GameDialogUi.row5Y;

                int innerWidth = PanelLayout.panelWidth - 10;
                int rowGap = GameDialogUi.row3Y;
                int columnWidth = (innerWidth - rowGap * 4) / 3;

                GameData.GameUtil.addEntryWithValues(listName, bName[3], xStart + cons[2] - rowGap - 3, yPos);

            }

            GameData.GameUtil.finishList(listName);

            // The list is shortened by 15 px plus buttonHeight, which keeps room for the return
            // button below it.
            GameData.GameUtil.addList(listName, new short[] {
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
        int h = PanelLayout.buttonHeight(8);

        // w2 is the spacing for a bar of four buttons and w3 the spacing for three. The bar uses
        // w2 when the expel button is shown and w3 when it is not.
        int w2 = LayoutMath.spanWidth(w, 4, PanelLayout.panelWidth - 10, 3);
        int w3 = LayoutMath.spanWidth(w, 3, PanelLayout.panelWidth - 10, 2);

        int h1start = BaseRes.getResHeight(2933, 0) + PanelLayout.panelY;
        int h2 = ColumnLayout.dividedSumOffset(9, PanelLayout.panelHeight / 4, 2, h1start);
        // h3 is the shared y of every button in the bar. It is derived from a quarter and then
        // three quarters of the panel height, minus the button-9 height, a resource height and 6
        // px.
        int h3 = LayoutHelper.scaledOffset(PanelLayout.panelHeight, 3, 4, h2) - PanelLayout.buttonHeight(9)
                - BaseRes.getResHeight(2933, 0) - 3 - 3;

        optionRectC = new int[] {
                LayoutMath.rightAlignX(PanelLayout.panelX, PanelLayout.panelWidth, w1, -5),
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
                noneButtonBounds = new int[] { PanelLayout.panelX + 5, h3, w1, h };
                costFrame = new int[] { ResLayout.sumFour(PanelLayout.panelX, 5, w, w2), h3, w1, h };
                // The expel button takes the third slot: panelX + 5 + 2w + 2·w2. For example, with
                // panelX = 0, w = 50 and w2 = 10, it sits at x = 125.
                expelBounds = new int[] {
                        w2 * 2 + (w * 2 + (PanelLayout.panelX + 5)),
                        h3,
                        w1, h
                };
            } else {
                isFullPage = true;
                noneButtonBounds = new int[] { PanelLayout.panelX + 5, h3, w1, h };
                costFrame = new int[] { ResLayout.sumFour(PanelLayout.panelX, 5, w, w3), h3, w1, h };
                // When the page is full, expelBounds becomes a zero-size rectangle rather than
                // null, so code reading it still finds four values.
                expelBounds = new int[] { 0, 0, 0, 0 };
            }
        } else {
            if (cursorIndex < ownedIds.length) {
                isFullPage = false;
                noneButtonBounds = new int[] { PanelLayout.panelX + 5, h3, w1, h };
                costFrame = new int[] { ResLayout.sumFour(PanelLayout.panelX, 5, w, w2), h3, w1, h };
                expelBounds = new int[] {
                        w2 * 2 + (w * 2 + (PanelLayout.panelX + 5)),
                        h3,
                        w1, h
                };
            } else {
                isFullPage = true;
                noneButtonBounds = new int[] { PanelLayout.panelX + 5, h3, w1, h };
                costFrame = new int[] { ResLayout.sumFour(PanelLayout.panelX, 5, w, w3), h3, w1, h };
                expelBounds = new int[] { 0, 0, 0, 0 };
            }
        }

        infoText = text;
        focusIndex3 = 0;
    }

    /**
     * Places the back button at the panel's right edge and a second button centered across the
     * panel width, both on the bottom row. It then marks the dialog page as open.
     */
    public static void initMenuSlot() {
        int headerW = PanelLayout.buttonWidth(40);
        int h = PanelLayout.buttonHeight(41);

        // The city is copied from SupportPanel only for commandType 93 or pageIndex 9. Otherwise
        // cityId and cityName keep the values they already had.
        if (SupportPanel.commandType == 93 || SupportPanel.pageIndex == 9) {
            cityId = SupportPanel.cityId;
            cityName = SupportPanel.titleText;
        }

        backButtonBounds = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - headerW, GameDialogUi.bottomY, headerW, h };
        short x1 = GameDialogUi.panelRect[0];
        cachedBounds = new int[] { Align.centerStart(GameDialogUi.panelRect[2], headerW, 2, x1), GameDialogUi.bottomY, headerW, h };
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

        int headerW = PanelLayout.buttonWidth(40);
        int altW = PanelLayout.buttonWidth(41);
        int resH = BaseRes.getResHeight(2468, 0);
        int panelH = PanelLayout.buttonHeight(8);

        garrisonRectB = new int[] { GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - headerW, GameDialogUi.bottomY, headerW, panelH };
        garrisonRectC = new int[] { GameDialogUi.panelRect[0], GameDialogUi.bottomY, altW, panelH };
        // garrisonRectD is vertically centered in a header band made of the font height, two
        // resource heights and 26 px. Its y = (fontHeight + 2·resH + 26 − panelH) / 2 +
        // panelRect[4]. For example, font 16, resH 20 and panelH 30 give 26 px below panelRect[4].
        garrisonRectD = new int[] {
                GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 10 - PanelLayout.buttonWidth(8),
                (BasePaint.getFontHeight() + (resH * 2 + 20) + 6 - panelH) / 2 + GameDialogUi.panelRect[4],
                PanelLayout.buttonWidth(8), panelH
        };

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

        int count = (activeSlotIds = GameData.GameUtil.getActiveTimes()).length;

        int w = marginX * 2 + 40;
        int h = PanelLayout.buttonHeight(8);
        int h0 = BaseRes.getResHeight(2468, 0);

        // listTop is the fixed 32 px header base plus a resource height, and the list is offset
        // down by it.
        listTop = headerBaseHeight + h0;

        bannerRect = new int[] {
                LayoutMath.rightAlignX(PanelLayout.panelX, PanelLayout.panelWidth, w, -5),
                LayoutMath.bottomAlignY(PanelLayout.panelY, PanelLayout.panelHeight, 2, h),
                w,
                h
        };

        headerRect = new int[] { PanelLayout.panelX + 5, LayoutMath.bottomAlignY(PanelLayout.panelY, PanelLayout.panelHeight, 2, h), w, h };

        rowHeight = LayoutHelper.measureLineHeight("itemlists", 3);
        if (rowHeight < 60) {
            rowHeight = 60;
        }

        short[] bounds = new short[] {
                (short) (PanelLayout.panelX + 5),
                (short) (PanelLayout.contentTop + listTop + 5),
                (short) (PanelLayout.panelWidth - 15),
                (short) (PanelLayout.contentHeight - 15 - h - h0 - 25 - 15)
        };

        // Gold and silver are summed only when addList returns 0. On any other result, both totals
        // stay at the zero set at the start of this method.
        if (GameData.GameUtil.addList("itemlists", bounds) == 0) {
            for (int i = 0; i < count; i++) {
                int idx = GameData.GameUtil.indexOfSlot(activeSlotIds[i]);
                goldTotal += GameData.GameUtil.levelGold[idx];
                silverTotal += GameData.GameUtil.levelSilver[idx];
                GameData.GameUtil.addRow("itemlists", rowHeight);
            }
        }

        GameData.GameUtil.selectItem("itemlists", 0);
        cursor4 = 0;
        focusIndex = 0;
        // The page is marked open only after its lists and cursors are ready.
        GameDialogUi.pageOpen = true;
    }

}
