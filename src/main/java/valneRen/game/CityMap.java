/*
 * Runs the world city map screen as one class of static state and static methods. The static
 * blocks size the buffered tile map and fill the menu labels and dialog tables. refreshMap and
 * onMapData feed server map blocks into the buffer named by mapName, while loadCityData and
 * readCityRecords parse city records into parallel per-city arrays that share one slot index. Each
 * frame the host calls runCityFrame, which serves an open loading dialog (dialogIndex) or else
 * dispatches on gameMode to update, the coordinates box, the force map, the menu tree or a sub
 * panel polled by pollSubState; render then draws the same mode. update scrolls the map from keys
 * and drags, moves the selection between visible cities and asks for missing blocks, while
 * clickCity and handleMenuInput lead off to the city panel and other pages. Many fields are
 * aliases of one another, so an array replaced under one name must be replaced under its alias
 * too, as loadCityData does when it grows its arrays.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import ui.UiManager;
import valneRen.conn.ConnUpdater;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.FrameAnimation;
import valneRen.data.GameConfig;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.SoldierData.BagConfig;
import valneRen.gameHD.CityHudScreen;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import valneRen.gameHD.RolePanel;
import valneRen.gameHD.ShopScreen;

import valneRen.PageMain;
import valneRen.game.GameData.GameUtil;
import valneRen.data.DrawMath;
import valneRen.data.NetSender;

public class CityMap {



    /*
     * 城池地图：城池绘制、子状态轮询与待执行动作分发。
     */

    /*
     * 地图界面：条目分组、城市列表与坐标输入的绘制
     */

    public static String[] cityNameList;
    public static int cityListIndex;
    public static short[] cityIconIds;
    /**
     * Each city's map cell as {column, row}, indexed by the slot loadCityData gives it; a null
     * entry marks a free slot that loadCityData may reuse. A city covers two tiles by one, so its
     * screen box is column*64 - offsetX, row*64 - offsetY, 128 wide and 64 tall. update,
     * drawCities and runCityFrame's nearby-city report all test that box.
     */
    public static short[][] cityPositions;
    public static int cityListTop;
    /**
     * Per-slot level read with each city record; clickCity passes it with cityTimes to
     * SupportPanel.setCityState, and loadCityData copies it over when it grows the slot arrays.
     */
    public static short[] cityLevels;
    public static short[][] cityRects;
    public static int cityListCount;
    public static int collectListTop;
    public static int[][] tileOffsets;
    public static int collectListCount;
    public static int[][] tileSizes;
    public static byte mapVersion;
    public static boolean[] cityVisible;
    public static long lastUpdateTime;
    public static int collectSelIndex;
    public static String[] ownCityNames;
    public static int collectScroll;
    public static long[] cityIdList;
    public static long lastRequestTime;
    public static byte ownCityState;
    public static int[][] cityCoordTable;
    public static int ownCityIndex;
    /**
     * True while the menu tree hands its frames to a sub panel. processPendingAction sets it for
     * the game settings entry, and handleMenuInput then polls pollSubState and clears it when that
     * returns 1. refreshMap restores the saved page while it is true and the current page name
     * does not start with map.
     */
    public static boolean mapReady;
    public static int mapState;
    public static int ownCityCount;
    public static short[] cityStatus;
    public static int ownListTop;
    public static int mapMode;
    public static String[] coordTexts;
    public static long lastClickTime;
    public static int clickCount;
    public static int countryIndex;
    public static long[] countryCityIds;
    public static String[] countryCityNames;
    public static short[] countryCityLevels;
    public static long[] countryCityOwners;
    public static int mapTop;
    public static short[][][] countryCityPoints;
    public static int headerMode;
    public static byte[][] mapLayers;
    public static byte[] mapFlags;
    public static byte[][] tileData;
    public static int tileCount;
    public static byte[] tileTypes;
    public static boolean mapResetPending;
    public static short[][] tileCorners;
    public static long refreshTime;
    public static byte[][] blockData;
    public static byte[] tilePoints;
    public static boolean showGrid;
    public static byte[] cachedMapData;
    public static byte[] mapHeader;
    public static long lastMoveTime;
    public static boolean compactHeader;
    public static int boxLeft;
    public static long lastScrollTime;
    public static int scrollOffset;
    public static int boxTop;
    public static int boxWidth;
    public static int boxHeight;
    public static int dragStartX;
    public static int dragStartY;
    public static int dragX;
    public static int dragY;
    public static int targetX;
    //地图xy偏移
    public static int offsetX;
    public static short[] targetIcons;
    /**
     * Vertical map offset in pixels, the top edge of the view. update copies it back from BaseRes
     * after runMap and clamps it so offsetY + screenHeight does not pass the map height;
     * setPendingSize sets it for the next buffer reset.
     */
    public static int offsetY;
    public static int targetY;
    public static long[] collectCityIds;
    public static int moveStep;
    public static int[] collectCityCoords;
    /**
     * Left x of the link sprite box, set by layoutSprite to the screen width less the sprite width
     * and 15 pixels; menuY is the matching top.
     */
    public static int menuX;
    public static long[] ownCityIds;
    public static int menuY;
    public static short[][] ownCityRects;
    public static int ownCitySel;
    public static byte[][] ownCityFlags;
    public static int ownCityScroll;
    public static String[] ownCityCoords;
    public static int ownCityPage;
    public static short[] spriteFrames;
    public static byte[] cityOwnerTypes;
    public static int cityPageCount;
    public static byte[] cityCamps;
    public static byte[] cityStates;
    public static int colCount;
    public static byte[] cityKinds;
    public static String[] cityOwnerNames;
    public static int[][] cityCoords;
    public static byte[] cityCountries;
    public static long[] cityOwnerIds;
    public static String[] cityLegionNames;
    public static int cityListScroll;
    public static byte[] collectFlags;
    /**
     * Map icon per city icon type, indexed by cityIconTypes in drawCities when GameData.layoutMode
     * is not 1; the type byte must stay within these five entries.
     */
    public final static short[] keyCodes = {
            4178, 4177, 4181, 4180, 4179};
    /**
     * Icon table drawCities uses instead of keyCodes when layoutMode is 1; it holds the same five
     * ids.
     */
    public final static short[] alliedIcons = {
            4178, 4177, 4181, 4180, 4179};
    /**
     * Series of the citySelect2 sprite per city icon type: update plays
     * pageLevels[byteArrayT[selectedIndex]] whenever the sprite shows another series, so the frame
     * round the selected city follows that city's type.
     */
    public final static short[] pageLevels = {
            1, 2, 3, 4, 4};
    /**
     * Screen size read when the class loads; the static block picks the buffer block counts from
     * it, and refreshMap reads both sizes again.
     */
    public static int currentScreenWidth = BaseUtil.getScreenW();
    public static int currentScreenHeight = BaseUtil.getScreenH();
    /**
     * Font height captured once at class load. Later BasePaint.setFont calls do not change it, so
     * code drawing in the small font measures with getFontHeight at that moment instead.
     */
    public static final int fontHeight = BasePaint.getFontHeight();
    /**
     * Buffer map block counts and cache size; the static block settles them before it calls
     * BaseRes.setBufferMapBaseInfo.
     */
    public static int bufferRows;
    public static int bufferCols;
    public static int bufferCacheSize;
    //坐标选项名
    public static String coorMapName;
    //地图单个切图宽度
    public static int tileWidth;
    //地图单个切图高度
    public static int tileHeight;
    public static int mapSize;
    public static long refreshInterval;
    public static long timeoutInterval;
    public static long startTime;
    public static short[] mapButtonIcons;
    public static int listStep;
    /**
     * Extra height layoutSprite adds below the header when it places the link sprite; layoutSprite
     * sets it to 50 itself before using it.
     */
    public static int cropBtnIndex;
    public static int touchX;
    public static int touchY;
    public static int touchState;
    public static int pressIndex;
    public static int releaseIndex;
    /**
     * Pressed city cell {column, row}; element 0 at -1 means no tap is pending. The static block
     * aliases it as pressedCity, the name update works with.
     */
    public static short[] pressCoord;
    public static int hoverCityIndex;
    public static boolean needRedraw;
    public static boolean needRelayout;
    public static boolean needRefresh;
    public static String[] countryNames;
    /**
     * Icon id per country, index-aligned with the fourteen names findCountryId builds; a name
     * missing from that list yields 1429 instead.
     */
    public static final short[] countryIds;
    public static int[] anchorFlags;
    public static int mapScale;
    public static int edgePadding;
    /**
     * Per-slot fighting flag rebuilt by readCityRecords from the positions it lists. drawCities
     * plays the fighting sprite over a flagged city, a flagged selection plays a sound and hides
     * citySelect1, and clickCity passes the flag to the city panel.
     */
    public static boolean[] cityFlags;
    /**
     * Nine on/off flags read through isFlagSet and written through setCityDisabled; drawButtonRow
     * shows a flicker sprite over toolbar button i while flag i + 3 is set.
     */
    public static boolean[] flickerFlags;
    /**
     * Toolbar icons drawButtonRow draws, one per button; menuIconsPressed and menuFlagBits run
     * index-aligned with them.
     */
    public static short[] menuIcons;
    public static short[] menuIconsPressed;
    public static final short[] menuFlagBits;
    /**
     * Slot of the city under the last press: update sets it when a press or release lands on a
     * city and, when the press ends as a tap, selects that slot again and calls clickCity.
     */
    public static int hoverIndex;
    /**
     * update uses it as the x where the current press began (pointIndexB0 holds the y), to tell a
     * tap from a drag that moved more than 50 pixels.
     */
    public static int pageIndex;
    /**
     * Gap above the title bar: 18 when the header is compact and the screen narrower than 480,
     * otherwise 1. layoutSprite recomputes it on every call and drawTaskPanel adds it to the bar's
     * top.
     */
    public static int headerGap;
    /**
     * Name text colour per country code from resolveCityCode, which returns 4 for a missing key;
     * drawCities and drawCountryItem index it, so the code must stay below five.
     */
    public static final int[] colorTable;
    /**
     * Flag image per country code, indexed like colorTable; drawCities draws it at the left of
     * each city's name plate.
     */
    public static final short[] iconTable;
    /**
     * Action menu icons; the static block aliases them as menuItems, whose length clickCity uses
     * for the height of the menu it keeps on screen.
     */
    public static short[] menuIconIds;
    //城池操作按钮列表名
    public static String cityActListName;
    public static int cityActIndex;
    public static String[] itemKeys;
    public static String[][] itemLabels;
    public static int menuSelIndex;
    /**
     * Height of one row in the menu tree; initCityPanel multiplies it by a menu's label count for
     * the menu's height, and in serverMode 1 sets it to the font height + 4 with a floor of 30.
     */
    public static short rowHeight;
    /**
     * Menu width; the widened submenus use a title's width + 6 instead whenever this is smaller.
     */
    public static short itemWidth;
    public static String pointSetLabelName;
    public static String ownCityListName;
    /**
     * Row height of the favourites list; the own-city list uses the same value through
     * coorPointSpacing.
     */
    public static int collectItemHeight;
    public static String coorSetName;
    //坐标选择输入框
    public static String coorName;
    /**
     * The typed x and y of the coordinates box as strings. runCityFrame stores only all-digit
     * text, cut to nine characters, and parses both when the x/y OK slot is used.
     */
    public static String[] coorValues;
    public static String cityNameKey;
    public static String inputCityName;
    /**
     * List name shared by updateMenuBuffer, drawCoordinateCommand and the delete confirm of
     * gameMode 9, which takes the favourite to delete from this list's selected row.
     */
    public static String collectCityListName;
    public static short countrySelIndex;
    /**
     * Country id the force map opens on: resetMapState stores its argument here, loadCityGrid
     * replaces it with the group holding the filter tile, and initForceMap selects the entry of
     * cityIds equal to it.
     */
    public static long lastTime;
    public static int countryPage;
    public static short selectedCountryX;
    public static short selectedCountryY;
    public static String selectedCountryName;
    public static boolean bufferMapReady;
    public static boolean countryLoaded;
    /**
     * Text of each loading dialog, indexed by dialogIndex; render draws
     * loadingMessages[dialogIndex], so every dialog index used must be below eight.
     */
    public static final String[] loadingMessages;
    /**
     * Mode per dialog index passed to drawDialogBox, aliased as dialogModes. Only entry 1 is 1;
     * showDialogPopup then passes 30000 as the box's timing value, while dialog 0 passes 1000 and
     * the others 0.
     */
    public static final byte[] messageTypes;
    /**
     * Button images per dialog, aliased as forceDialogIds: null for dialog 1, which gets no
     * buttons, and two buttons for dialogs 5 and 6, whose first button answers yes in
     * runCityFrame. messageButtonsAlt holds the pressed images in the same shape.
     */
    public static final short[][] messageButtons;
    public static final short[][] messageButtonsAlt;
    public static int colIndex;
    /**
     * Name of the link sprite layoutSprite clears and creates again on every call.
     */
    public static String spriteName;
    /**
     * Image ids of the online bag and its label; their heights stack below the header in
     * layoutSprite and make up mapRect's height in computeMapRect.
     */
    public static short onlineBagSpriteId;
    public static short onlineBagLabelSpriteId;
    public static boolean bagShown;
    public static short bagIndex;
    public static short bagX;
    public static short bagY;
    public static byte bagState;

    static {
        // Defaults before the screen checks: ten rows and columns of map blocks with room for 200
        // cached blocks.
        bufferRows = 10;
        bufferCols = 10;
        bufferCacheSize = 200;
        coorMapName = "cacheMap";
        // the city map is drawn, scrolled and fed under the same name
        mapName = coorMapName;
        tileWidth = 64;
        tileHeight = 64;
        mapSize = 1200;
        // 按屏幕宽高设置缓冲地图的块数
        int screenW = currentScreenWidth;
        // Widths from 480 to 900 match no branch and keep 10 columns; for example a 720-wide
        // screen keeps 10, 1024 gets 5, 1280 gets 7 and 320 gets 3.
        if (screenW < 480) {
            bufferCols = 3;
        } else if (screenW > 900 && screenW < 1280) {
            bufferCols = 5;
        } else if (screenW >= 1280) {
            bufferCols = 7;
        }
        int screenH = currentScreenHeight;
        // Heights from 480 to 700 match no branch and keep 10 rows; 750 gets 5, 800 or more gets 7
        // and under 480 gets 3.
        if (screenH < 480) {
            bufferRows = 3;
        } else if (screenH > 700 && screenH < 800) {
            bufferRows = 5;
        } else if (screenH >= 800) {
            bufferRows = 7;
        }
        // Platform 3 overrides both counts with 5 rows and 7 columns.
        if (BaseExt.getCurPatForm() == 3) {
            bufferRows = 5;
            bufferCols = 7;
        }
        if (BaseExt.getCurPatForm() == 3) {
            bufferRows = 5;
            bufferCols = 7;
        }
        // Both counts end at 10 here whatever the checks chose, and the buffer map is configured
        // with 10 by 10 blocks and bufferCacheSize.
        bufferRows = 10;
        bufferCols = 10;
        BaseRes.setBufferMapBaseInfo(10, 10, bufferCacheSize);
        BaseRes.setBufferMapWapBaseInfo(new short[]{15, 14, 16, 17, 0, 13});
        refreshInterval = 1000L;
        timeoutInterval = 6000L;
        // Page clock time at class load.
        startTime = PageMain.getCurTime();
        // For one version id the map gets a fourth button icon.
        if ("0000070000".equals(valneRen.data.GameData.getVersionId())) {
            mapButtonIcons = new short[]{1901, 1900, 1902, 3317};
        } else {
            mapButtonIcons = new short[]{1901, 1900, 1902};
        }
        listStep = 100;
        cropBtnIndex = 50;
        // Six ints filled by layoutViewRect: the bottom-left button box in 0 to 3, the x of the
        // same box at the right edge in 4, and its centred x in 5.
        cancelRect = new int[6];
        touchX = -1;
        touchY = -1;
        touchState = 0;
        pressIndex = -1;
        releaseIndex = -1;
        pressCoord = new short[]{-1, -1};
        // update() keeps the pressed city under this name
        pressedCity = pressCoord;
        hoverCityIndex = -1;
        needRedraw = true;
        needRelayout = true;
        needRefresh = true;
        forceSpriteName = "head_spirite";
        // Left null so findCountryId or drawCountryItem builds the localized list on first use;
        // updateForceSelect nulls it again when the force map closes, and the next use rebuilds
        // it.
        countryNames = null;
        countryIds = new short[]{43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 42};
        anchorFlags = new int[]{16, 128, 1024};
        mapScale = 1;
        // No edge padding on screens under 320 pixels tall, otherwise 3.
        edgePadding = currentScreenHeight < 320 ? 0 : 3;
        int widthAtInit = currentScreenWidth;
        flickerFlags = new boolean[]{false, false, false, false, false, false, false, false, false};
        menuIcons = new short[]{1904, 1908, 1906, 1907, 1909};
        menuIconsPressed = new short[]{1910, 1914, 1912, 1913, 1915};
        menuFlagBits = new short[]{32, 64, 256, 512, 2048};
        hoverIndex = -1;
        pageIndex = 0;
        headerGap = widthAtInit < 480 ? 18 : 1;
        colorTable = new int[]{65526, 1869550, 16719647, 16776960, 9539985};
        iconTable = new short[]{2078, 2077, 2076, 2075, 2078};
        menuIconIds = new short[]{2048, 2055, 2046, 2054, 2052, 2053, 2547, 2049, 2050};
        // clickCity sizes the city's action menu by these icons, and its cells by the map's tiles
        menuItems = menuIconIds;
        cellWidth = tileWidth;
        cellHeight = tileHeight;
        cityActListName = "cityActList";
        cityActIndex = -1;
        // No exit dialog is pending until processPendingAction or an exit choice sets one.
        exitMode = -1;
        // Index-aligned with itemLabels, 14 rows each. The fiefMenu and cityMenuListName rows have
        // null titles.
        itemKeys = new String[]{"mainMenu", "shopMenu", "roleMenu", "militaryMenu", "affairsMenu", "fiefMenu",
                "cityMenuListName", "marketMenu", "battleMenu", "fubenMenu", "countryMenu", "socialMenu", "taskMenu",
                "systemMenu"};
        // Row i holds the entries of menu itemKeys[i]. handleMenuInput fills rows 5 and 6 with the
        // player's fiefs and cities just before it opens them, and replaces row 13 on platform 3.
        itemLabels = new String[][]{{app.ui.CityBattleScreen.localize(1968, "di_\u6807\u9898\u5546\u57ce", null),
                app.ui.CityBattleScreen.localize(1969, "di_\u6807\u9898\u541b\u4e3b", null),
                app.ui.CityBattleScreen.localize(1970, "di_\u6807\u9898\u519b\u4e8b", null),
                app.ui.CityBattleScreen.localize(1971, "di_\u6807\u9898\u5185\u653f", null),
                app.ui.CityBattleScreen.localize(1972, "di_\u6807\u9898\u5e02\u573a", null),
                app.ui.CityBattleScreen.localize(1973, "di_\u6807\u9898\u6218\u573a", null), app.ui.CityBattleScreen.localize(2093, "di_\u56fd\u5bb6", null),
                app.ui.CityBattleScreen.localize(1974, "di_\u6807\u9898\u793e\u4ea4", null),
                app.ui.CityBattleScreen.localize(1809, "di_\u6807\u9898\u4efb\u52a1", null), app.ui.CityBattleScreen.localize(150, "di_\u7cfb\u7edf", null)},
                {app.ui.CityBattleScreen.localize(1975, "di_\u6807\u9898\u70ed\u5356", null),
                app.ui.CityBattleScreen.localize(1976, "di_\u6807\u9898\u7279\u4ef7", null), app.ui.CityBattleScreen.localize(661, "di_\u88c5\u5907", null),
                app.ui.CityBattleScreen.localize(1649, "di_\u751f\u4ea7", null), app.ui.CityBattleScreen.localize(1650, "di_\u52a0\u901f", null),
                app.ui.CityBattleScreen.localize(1651, "di_\u5b9d\u7269", null), app.ui.CityBattleScreen.localize(660, "di_\u5b9d\u7bb1", null)},
                {app.ui.CityBattleScreen.localize(1977, "di_\u6807\u9898\u4fe1\u606f", null),
                app.ui.CityBattleScreen.localize(1978, "di_\u6807\u9898\u72b6\u6001", null), app.ui.CityBattleScreen.localize(661, "di_\u88c5\u5907", null),
                app.ui.CityBattleScreen.localize(1979, "di_\u6807\u9898\u5b9d\u5e93", null),
                app.ui.CityBattleScreen.localize(1980, "di_\u6807\u9898\u90ae\u4ef6", null)},
                {app.ui.CityBattleScreen.localize(710, "di_\u5c06\u9886", null), app.ui.CityBattleScreen.localize(1981, "di_\u6807\u9898\u5175\u529b", null),
                app.ui.CityBattleScreen.localize(945, "di_\u4f24\u5175", null), app.ui.CityBattleScreen.localize(1982, "di_\u6807\u9898\u4fd8\u864f", null),
                app.ui.CityBattleScreen.localize(2121, "di_\u519b\u60c5", null), app.ui.CityBattleScreen.localize(1983, "di_\u6807\u9898\u6218\u62a5", null)},
                {app.ui.CityBattleScreen.localize(148, "di_\u57ce\u6c60", null), app.ui.CityBattleScreen.localize(1984, "di_\u6807\u9898\u5c01\u5730", null),
                app.ui.CityBattleScreen.localize(1892, "di_\u6807\u9898\u79d1\u6280", null),
                app.ui.CityBattleScreen.localize(1784, "di_\u6807\u9898\u8d44\u6e90\u70b9", null)}, null, null,
                {app.ui.CityBattleScreen.localize(1644, "di_\u8d2d\u4e70\u8d44\u6e90", null),
                app.ui.CityBattleScreen.localize(1985, "di_\u6807\u9898\u8f6c\u6362\u8d44\u6e90", null),
                app.ui.CityBattleScreen.localize(1986, "di_\u6807\u9898\u81ea\u7531\u96c6\u5e02", null)},
                {app.ui.CityBattleScreen.localize(75, "di_\u6218\u5f79\u526f\u672c", null),
                app.ui.CityBattleScreen.localize(1987, "di_\u6807\u9898\u65e0\u635f\u95ef\u5173", null),
                app.ui.CityBattleScreen.localize(70, "di_\u62a2\u57ce\u593a\u5b9d", null), app.ui.CityBattleScreen.localize(76, "di_\u4e2a\u4eba\u7ade\u6280", null)},
                {app.ui.CityBattleScreen.localize(1988, "di_\u6807\u9898\u4e3b\u7ebf\u526f\u672c", null),
                app.ui.CityBattleScreen.localize(1989, "di_\u6807\u9898\u540d\u5c06\u4f20\u5947", null),
                app.ui.CityBattleScreen.localize(1990, "di_\u6807\u9898\u541b\u4e3b\u6545\u4e8b", null),
                app.ui.CityBattleScreen.localize(1991, "di_\u6807\u9898\u7740\u540d\u6218\u5f79", null)},
                {app.ui.CityBattleScreen.localize(1992, "di_\u6807\u9898\u6982\u51b5", null),
                app.ui.CityBattleScreen.localize(1993, "di_\u6807\u9898\u52a8\u6001", null), app.ui.CityBattleScreen.localize(146, "di_\u519b\u56e2", null),
                app.ui.CityBattleScreen.localize(2123, "di_\u8054\u76df", null)},
                {app.ui.CityBattleScreen.localize(1041, "di_\u597d\u53cb", null), app.ui.CityBattleScreen.localize(1043, "di_\u4ec7\u4eba", null),
                app.ui.CityBattleScreen.localize(1994, "di_\u6807\u9898\u5e08\u5f92", null), app.ui.CityBattleScreen.localize(149, "di_\u7ed3\u62dc", null),
                app.ui.CityBattleScreen.localize(157, "di_\u6807\u9898\u804a\u5929", null)},
                {app.ui.CityBattleScreen.localize(1995, "di_\u6807\u9898\u6210\u957f", null),
                app.ui.CityBattleScreen.localize(1996, "di_\u6807\u9898\u6d3b\u52a8", null), app.ui.CityBattleScreen.localize(2093, "di_\u56fd\u5bb6", null),
                app.ui.CityBattleScreen.localize(1815, "di_\u6807\u9898\u7279\u6b8a", null)},
                {app.ui.CityBattleScreen.localize(1948, "di_\u6807\u9898\u4e16\u754c\u5730\u56fe", null),
                app.ui.CityBattleScreen.localize(1954, "di_\u6807\u9898\u6e38\u620f\u6392\u884c", null),
                app.ui.CityBattleScreen.localize(1947, "di_\u6807\u9898\u6e38\u620f\u8bbe\u7f6e", null),
                app.ui.CityBattleScreen.localize(1950, "di_\u6807\u9898\u5ba2\u6237\u670d\u52a1", null),
                app.ui.CityBattleScreen.localize(1951, "di_\u6807\u9898MM\u5e2e\u52a9", null),
                app.ui.CityBattleScreen.localize(1952, "di_\u6807\u9898\u89d2\u8272\u7ba1\u7406", null),
                app.ui.CityBattleScreen.localize(2023, "di_\u6807\u9898\u7248\u672c\u66f4\u65b0", null),
                app.ui.CityBattleScreen.localize(2000, "di_\u6807\u9898\u9000\u51fa\u6e38\u620f", null)}};
        // the generals menu's last entry: the famous generals' visit page (status 79, FamousVisitPage.showTip)
        itemLabels[3] = java.util.Arrays.copyOf(itemLabels[3], 7);
        // copyOf pads the row with one null at index 6, and this fills it; loadCityEntries calls
        // length() on every label, so the slot must not stay null.
        itemLabels[3][6] = "\u540d\u5c06\u62dc\u8bbf";
        menuSelIndex = -1;
        // Menu row height, 17 scaled for the screen.
        rowHeight = (short) DrawHelper.scaleValue(17);
        // Measured from the first main-menu title, so itemLabels must be filled first. 40 pixels
        // are added to the text width.
        itemWidth = (short) (BasePaint.getStringWidth(itemLabels[0][0]) + 40);
        pointSetLabelName = "pointSetLable";
        ownCityListName = "ownCityList";
        collectItemHeight = 28;
        coorSetName = "coorSet";
        // showCoorDialog, its input and drawCoordinateCommand read the coordinate command, the
        // own-city list and that list's row height under these names (inferred: the three set
        // above that nothing reads)
        commandName = coorSetName;
        coorBoxName = ownCityListName;
        coorPointSpacing = collectItemHeight;
        coorName = "coor";
        // Both coordinates start as "0", so the x/y OK slot parses digits even before anything is
        // typed.
        coorValues = new String[]{"0", "0"};
        cityNameKey = "cityName";
        inputCityName = "";
        // the coordinates box's name field reads the typed city name as coordPrefix: it starts as
        // the empty name set above (nothing reads inputCityName)
        coordPrefix = inputCityName;
        collectCityListName = "collectCityList";
        countrySelIndex = 0;
        lastTime = -1L;
        countryPage = -1;
        selectedCountryX = -1;
        selectedCountryY = -1;
        selectedCountryName = "";
        bufferMapReady = false;
        countryLoaded = false;
        // Dialogs 0 and 1 share one text. Dialog 1 is the variant without buttons; runCityFrame
        // replaces it with dialog 2 when pollPopup returns 200.
        loadingMessages = new String[]{app.ui.CityBattleScreen.localize(2013, "di_\u63d0\u793a\u52a0\u8f7d\u5730\u56fe", null),
                app.ui.CityBattleScreen.localize(2013, "di_\u63d0\u793a\u52a0\u8f7d\u5730\u56fe", null),
                app.ui.CityBattleScreen.localize(2014, "di_\u63d0\u793a\u52a0\u56fe\u5931\u8d25", null),
                app.ui.CityBattleScreen.localize(2015, "di_\u63d0\u793a\u8f93\u6807\u9519\u8bef", null),
                app.ui.CityBattleScreen.localize(2016, "di_\u63d0\u793a\u8bf7\u57ce\u4e0d\u5728", null),
                app.ui.CityBattleScreen.localize(1755, "di_\u63d0\u793a\u8fd4\u56de\u91cd\u767b\u5f55", null),
                app.ui.CityBattleScreen.localize(1953, "di_\u63d0\u793a\u9000\u51fa\u6e38\u620f", null),
                app.ui.CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null)};
        messageTypes = new byte[]{0, 1, 0, 0, 0, 0, 0, 0};
        messageButtons = new short[][]{{2572}, null, {2572}, {2572}, {2572}, {2572, 1723}, {2572, 1723}, {2572}};
        messageButtonsAlt = new short[][]{{2572}, null, {2572}, {2572}, {2572}, {2572, 1723}, {2572, 1723}, {2572}};
        // showDialogPopup reads the message tables under these names
        dialogModes = messageTypes;
        forceDialogIds = messageButtons;
        forceDialogColors = messageButtonsAlt;
        colIndex = -1;
        spriteName = "spritebanyouicon";
        onlineBagSpriteId = 2126;
        onlineBagLabelSpriteId = 6797;
        bagShown = false;
        bagIndex = -1;
        bagX = -1;
        bagY = -1;
        bagState = 0;
    }

    /**
     * Returns false for any index outside flickerFlags, negative or at least its length of 9, instead
     * of throwing, so callers may pass unchecked indices.
     */
    public static boolean isFlagSet(int x) {
        if (x >= 0) {
            boolean[] flags = flickerFlags;
            if (x < flags.length) {
                return flags[x];
            }
        }
        return false;
    }

    // 按国家名查找对应图标，找不到时返回默认图标
    public static short findCountryId(String key) {
        // key must not be null, since it is the receiver of equals. The fourteen names are built
        // once and reused until updateForceSelect clears countryNames; drawCountryItem builds the
        // same list, so either method may build it first.
        String[] names = countryNames;
        int i = 0;
        if (names == null) {
            countryNames = new String[]{
                    app.ui.CityBattleScreen.localize(1956, "di_\u56fd\u80e1", null),
                    app.ui.CityBattleScreen.localize(1957, "di_\u56fd\u9648", null),
                    app.ui.CityBattleScreen.localize(1958, "di_\u56fd\u6c49", null),
                    app.ui.CityBattleScreen.localize(1959, "di_\u56fd\u5434", null),
                    app.ui.CityBattleScreen.localize(1960, "di_\u56fd\u664b", null),
                    app.ui.CityBattleScreen.localize(1949, "di_\u56fd\u9c81", null),
                    app.ui.CityBattleScreen.localize(2074, "di_\u56fd\u695a", null),
                    app.ui.CityBattleScreen.localize(1961, "di_\u56fd\u86ee", null),
                    app.ui.CityBattleScreen.localize(1962, "di_\u56fd\u7f8c", null),
                    app.ui.CityBattleScreen.localize(1963, "di_\u56fd\u8700", null),
                    app.ui.CityBattleScreen.localize(1964, "di_\u56fd\u9b4f", null),
                    app.ui.CityBattleScreen.localize(1965, "di_\u56fd\u79e6", null),
                    app.ui.CityBattleScreen.localize(1966, "di_\u56fd\u71d5", null),
                    app.ui.CityBattleScreen.localize(1967, "di_\u56fd\u8d75", null)};
        }
        while (true) {
            String[] list = countryNames;
            if (i >= list.length) {
                // 1429 is the icon returned for a name not in the list.
                return 1429;
            }
            if (key.equals(list[i])) {
                return countryIds[i];
            }
            i++;
        }
    }

    /**
     * Rebuilds the map page after the map or the screen changed: applies a pending buffer block,
     * restores the saved page, puts the map back to browsing, lays out the HUD and records status
     * 6 as the temp status. processPendingAction, onMapData and the login path all call it.
     */
    public static void refreshMap() {
        // The screen may have turned or resized since class load, so both sizes are read again
        // before any layout below uses them.
        currentScreenWidth = BaseUtil.getScreenW();
        currentScreenHeight = BaseUtil.getScreenH();
        GameTimer.activeIndex = -1;
        // 应用待处理的缓冲地图数据
        if (bufferMapReady) {
            // tilePoints holds one pending block; it is applied here once and then dropped.
            byte[] data = tilePoints;
            if (data != null) {
                // A pending reset from setPendingSize rebuilds the whole buffer at offsetX,
                // offsetY; otherwise the block is merged into the buffer already held.
                if (mapResetPending) {
                    colIndex = -1;
                    DrawHelper.mapDrawn = false;
                    // On platform 3 with saved data in cachedMapData the reset is skipped here,
                    // because update() rebuilds the buffer from that saved data on its first
                    // frame.
                    if (cachedMapData == null || BaseExt.getCurPatForm() != 3) {
                        BaseRes.resetBufferMap(coorMapName, offsetX, offsetY, tilePoints);
                        BaseRes.resetBufferImage(coorMapName);
                    }
                } else {
                    BaseRes.recieveBufferMapData(coorMapName, data);
                }
                tilePoints = null;
            }
        }

        String pageName = valneRen.data.GameData.curPageName;
        // The page stack is restored only when the current page is not a map page and the menus
        // left a sub panel open (mapReady).
        if ((pageName == null || pageName != null && !pageName.startsWith("map")) && mapReady) {
            valneRen.data.GameData.restorePage();
        }

        // initCitySelect puts gameMode back to 0 and marks the labels active, so any box or menu
        // open on the map closes with a refresh.
        initCitySelect();
        BaseRes.resetBufferImage(coorMapName);
        ChatPanel.reloadLayout();
        // HUD sprites and rectangles are built only off platform 3.
        if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
            layoutSprite();
            computeMapRect();
            initOnlineBag();
            showForceSprite();
        }

        // createTransparentImage receives the flag as it was before this call. The flag is then set true,
        // so every later refresh passes true.
        GameDialogUi.createTransparentImage(GameDialogUi.bakBufferFlag);
        GameDialogUi.bakBufferFlag = true;
        GameDialogUi.setSmallScreenFlag(true);
        // The temp status becomes 6, so a page opened from the map returns to it.
        PageMain.setTempStatus(6);
    }

    /**
     * Sets the view origin the next buffer reset uses: width and height are the new left and top
     * offsets in pixels, not a size. readCoorData and scrollMap call it after asking the server
     * for the blocks at that spot.
     */
    public static void setPendingSize(int width, int height) {
        offsetX = width;
        offsetY = height;
        // refreshMap reads this flag to reset rather than merge its pending block.
        mapResetPending = true;
        // onMapData and the city list read the pending reset under this name
        needReload = true;
    }

    /**
     * Places the link sprite at the right edge above the bottom bar. The header height,
     * cropBtnIndex, a gap and the online bag heights give a top, remainingSpace fits the sprite
     * against the bottom limit, and the sprite is centred in the box whose corner is (menuX + 5,
     * menuY).
     */
    public static void layoutSprite() {
        BaseRes.getResHeight(1919, 0);
        BaseRes.getResHeight(2099, 0);
        // headerGap depends on compactHeader and the current width at every call, not only at
        // class load.
        headerGap = compactHeader && currentScreenWidth < 480 ? 18 : 1;
        int linkH = BaseRes.getResHeight(3820, 0);
        int baseW = BaseRes.getResWidth(3820, 0);
        BaseRes.getResHeight(579, 0);
        int titleH = BaseRes.getResHeight(1919, 0);
        int bottom = GameDialogUi.screenHeight - DrawHelper.scaleValue(22);
        int gap = DrawHelper.scaleGap(5);
        // Header height used while headerMode is 0; otherwise it is the title image twice plus
        // headerGap and 3.
        int headerH = 50;
        cropBtnIndex = 50;
        // For channel id 109 the online bag heights are left out and 6 is taken off instead.
        if (valneRen.data.GameData.getChannelId().equals("109")) {
            menuY = DrawActions.sumFour(headerMode != 0 ? DrawActions.sumFour(headerGap, titleH, titleH, 3) : headerH,
                    cropBtnIndex, gap, -6);
        } else {
            int top = (headerMode != 0 ? DrawActions.sumFour(headerGap, titleH, titleH, 3) : headerH) + cropBtnIndex + gap;
            int bagTop = BaseRes.getResHeight(onlineBagSpriteId, 0) + top;
            menuY = BaseRes.getResHeight(onlineBagLabelSpriteId, 0) + bagTop;
        }

        int contentH = menuY;
        // The bottom limit is the dialog screen height less a scaled 22; a fifth of the link
        // image's height is then taken off the result.
        menuY = LayoutMath.remainingSpace(bottom, contentH, 5, contentH) - linkH / 5;
        // Right edge less the sprite width and 15 pixels.
        menuX = currentScreenWidth - baseW - 15;
        BaseRes.clearSprite(spriteName, false);
        // The sprite is centred: half its width and height are added to the box's corner.
        BaseRes.newSprite(spriteName, 3820, baseW / 2 + (menuX + 5), linkH / 2 + menuY);
        BaseRes.playSprite(spriteName, 0, 0);
    }

    /**
     * Rebuilds the favourites list widget from cityLabels2 while keeping the selected row: the
     * list is removed, added again with the box geometry from showCoorDialog, and filled with one
     * row of collectItemHeight per favourite. runCityFrame calls it every frame while tab 2 holds
     * favourites, and loadCityTerrain when they arrive.
     */
    public static void updateMenuBuffer() {
        colCount = 2;
        // A missing list gives a negative index, which becomes row 0.
        int selIndex = app.ui.CityBattleScreen.getDataIndex(collectCityListName);
        if (selIndex < 0) {
            selIndex = 0;
        }

        app.ui.CityBattleScreen.removeEntry(collectCityListName);
        // The list stands 5 pixels inside the box, 30 narrower and 10 shorter, the same rectangle
        // showCoorDialog gives the own-city list.
        app.ui.CityBattleScreen.addList(collectCityListName, new short[]{(short) (boxLeft + 5), (short) (boxTop + 5), (short) (boxWidth - 30), (short) (boxHeight - 10)});
        // the box's key code counts these rows with getItemCount, as the own cities' list
        app.ui.CityBattleScreen.countRows(collectCityListName);

        // One row is added per cityLabels2 entry, so cityLabels2 must be non-null. An empty array
        // leaves the list empty.
        for (int i = 0; i < cityLabels2.length; i++) {
            GameUtil.addListItem(collectCityListName, collectItemHeight);
        }

        // The old selection is restored after the rows exist, so a refreshed list keeps its place.
        GameUtil.setListSelIndex(collectCityListName, selIndex);
    }

    /**
     * Takes the favourites AttackPanel has read (names in cityLabels2, positions in candidateX and
     * candidateY, ids in collectIds, types in candidateTypes) into the favourites list, and ends
     * the request wait of list kind 2.
     */
    public static void loadCityTerrain() {
        // drawCoordinateCommand reads the favourite names as candidateNames and their ids as
        // entryLevels, so both aliases are taken before the list is rebuilt.
        candidateNames = cityLabels2;
        entryLevels = collectIds;
        updateMenuBuffer();
        commandFieldIndex = 2;
    }

    /**
     * Opens the force map from another page. The current status is kept for the return, the
     * country data is requested again, and the map stays in mode 6 until updateForceSelect
     * leaves it.
     */
    public static void open(long countryId) {
        // The status in force before the switch to 6 is kept as the temp status, which
        // PageMain.invokeReturn uses when updateForceSelect leaves.
        PageMain.setTempStatus(PageMain.getStatus());
        PageMain.setStatus(6);
        resetMapState(countryId);
        gameMode = 6;
    }

    // 清空国家数据并重新请求
    public static void resetMapState(long timeStamp) {
        // The country city tables are dropped so nothing stale shows while the new country data is
        // requested.
        countryCityIds = null;
        countryCityNames = null;
        countryCityLevels = null;
        countryCityOwners = null;
        countryCityPoints = null;
        // Message 4496 goes out with an empty body, and a tip stays up while the reply is awaited.
        GameUtil.sendRequest((short) 4496, new byte[0]);
        DrawHelper.showTip(app.ui.CityBattleScreen.localize(2007, "di_\u63d0\u793a\u56fd\u6570\u636e", null));
        mapVersion = 1;
        // initForceMap rebuilds the map image and its four buttons at once, so the frame of the
        // force map shows before any data arrives.
        initForceMap();
        // The argument, a country id from every caller shown, becomes the id that initForceMap
        // preselects on its next call, unless loadCityGrid finds the filter tile's group first.
        lastTime = timeStamp;
        selectedCountryX = -1;
        selectedCountryY = -1;
        selectedCountryName = "";
        countrySelIndex = -1;
        countryPage = -1;
    }

    public static String[] cityKeys;

    public static short[] candidateX;

    public static int[][] cityPower;

    public static short[] candidateY;

    public static short[][] cityGrid;

    public static int[][] cityOffsets;

    public static long[] cityTimes;

    public static int[][] cityStats;

    public static boolean mapLoaded;

    //游戏地图的当前模式
    public static int gameMode;


    /**
     * Slot of the selected city in the per-slot arrays. drawCities, clickCity and update index
     * those arrays with it, so it must name a filled slot whenever selectedCity2 is non-null.
     */
    public static int selectedIndex;

    //城池id和名称
    public static long[] cityIds;

    public static int cityCursor;

    /**
     * Force map groups as loaded by loadCityGrid: mapTiles[g] lists group g's tiles as {x, y},
     * with group g's country id and relation in groupIds[g] and groupTypes[g] under several
     * aliases.
     */
    public static short[][][] mapTiles;

    public static int layoutMode;

    /**
     * One flag per force map tile, shaped like mapTiles: 1 when the tile is a kind-1 city of a
     * relation-0 group, else 0.
     */
    public static byte[][] tileFlags;


    /**
     * Selected row per menu of the menu tree, indexed like itemKeys; handleMenuInput writes it
     * from the list widget and acts on it when a row is confirmed. initCityPanel allocates it
     * once, so selections survive between openings.
     */
    public static byte[] actionQueue;

    /**
     * Screen box {x, y, width, height} per menu; a submenu's box is set when it opens, to the
     * right of its parent.
     */
    public static short[][] itemRects;


    /**
     * False while the map is dragged or scrolled; name plates, the task bar and the selection tip
     * are drawn only while it is true.
     */
    public static boolean active;

    /**
     * Focus inside the coordinates box on the list tabs: 0 the list, 1 the force button, 2 the
     * return button. drawCoordinateCommand shows the button it names as focused.
     */
    public static int commandKind;

    public static int onlineBagWidth;

    public static int contentHeight;

    /**
     * Online bag box {x, y, width, height} set by initOnlineBag, which centres the onlinebag
     * sprite in it.
     */
    public static short[] onlineBagRect;

    /**
     * Own cities listed on tab 0 of the coordinates box, taken from CityData.getEntries when the
     * box opens; row i of that list is cityCaches[i].
     */
    public static long[] cityCaches;

    /**
     * The coordinates box's inner rectangle {x, y, width, height}, 5 pixels inside the box; the
     * command slots are placed from it.
     */
    public static int[] commandRect;

	// --- 主数据源：服务器传来的城市地图节点 ---
    public static long[] cityIds2;

    /**
     * Per-slot small values unpacked from each city record: a header byte gives their count, 1 to
     * 4, and each value keeps only its low six bits.
     */
    public static byte[][] cityBlobs;

    public static String[] cityNames2;

    public static short[] mapRect;




    /**
     * State of the favourites request for tab 2: 0 none sent, 1 sent and waiting, 2 loaded (set by
     * loadCityTerrain). showCoorDialog resets it to 0, so each opening of the box asks again.
     */
    public static int commandFieldIndex;


    /**
     * Per-slot lord name, empty for a city without one. drawCities compares it with RoleData.name
     * for an extra badge, the tip shows it with the lord's level, and the nearby-city report sends
     * it.
     */
    public static String[] cityLabels;

    /**
     * Favourite city names delivered through AttackPanel; null until the reply comes, which is how
     * runCityFrame knows whether to refresh the list.
     */
    public static String[] cityLabels2;


    public static String[] cityDescs;

    //当前显示分辨率宽
    /** 屏幕宽度 */
    public static int screenWidth = BaseUtil.getScreenW();

    //当前显示分辨率高
    /** 屏幕高度 */
    public static int screenHeight = BaseUtil.getScreenH();

    /**
     * Byte saveCacheData writes into a block request and saveCache passes to NetSender; cacheMode
     * is the byte saveCacheData passes to NetSender.
     */
    public static int cacheLevel2;

    public static int cacheMode;

    public static long lastTime2;

    public static long syncTime;

    public static long cacheTime;

    public static short[] selectedCities;

    public static int cacheOffsetX;

    public static int cacheOffsetY;

    public static int[] cancelRect;

    public static String forceSpriteName;

    public static int viewState;

    public static int layoutGap;

    /**
     * Menu of the tree that has focus, or -1 when none; handleMenuInput closes the whole tree when
     * it finds -1.
     */
    public static int currentIndex;





    /**
     * Own-city list's name, an alias of ownCityListName set by the static block.
     */
    public static String coorBoxName;

    public static int coorPointSpacing;

    public static String commandName;

    /**
     * Index into cityIds of the country the force map marks; updateForceSelect copies
     * selectedCountry into it each frame, and -1 marks none.
     */
    public static short selectedCity;

    public static int tileState;

    /**
     * Tile coordinates the force map marks with a square and the selectedName label, when both are
     * at least 0.
     */
    public static short filterX;

    public static short filterY;

    public static byte[] dialogModes;

    public static short[][] forceDialogIds;

    public static short[][] forceDialogColors;

    /**
     * Loading dialog shown over the map, as an index into loadingMessages and the button tables,
     * or -1 for none; while it is not -1 runCityFrame polls only the dialog.
     */
    public static int dialogIndex;

    /**
     * Builds the force map view: the map from image 3601 scrolled to its bottom-right corner, the
     * four buttons of the forceMap group along the bottom, and the country and tile state
     * drawForceMap marks. resetMapState calls it before the data comes and loadCityGrid again
     * after.
     */
    public static void initForceMap() {
        BaseRes.clearMap("forcemap", false);
        BaseRes.newMap("forcemap", 3601, 0, 0);
        int mapW = BaseRes.getMapW("forcemap");
        int mapH = BaseRes.getMapH("forcemap");
        // Offsets of map size less screen size put the map's bottom-right corner on the screen's.
        BaseRes.setMapOffX("forcemap", mapW - screenWidth);
        BaseRes.setMapOffY("forcemap", mapH - screenHeight);
        app.ui.CityBattleScreen.removeEntry("forceMap", true);
        ButtonUi.CacheManager.addSizedEntry("forceMapswitch", DrawHelper.scaleX(8) + 20, DrawHelper.scaleY(8) + 20);
        ButtonUi.CacheManager.addTextWidget("forceMaplist", 48, 3617, 3617, "", DrawHelper.scaleX(8) + 10);
        ButtonUi.CacheManager.addTextWidget("forceMapselfcity", 48, 2920, 2920, "", DrawHelper.scaleX(8) + 10);
        ButtonUi.CacheManager.addTextWidget("forceMapreturn", 8, 2547, 2547, "", DrawHelper.scaleX(8) + 10);
        // Shadows the class field; this one adds 5 pixels of spacing to the font height.
        int fontHeight = BasePaint.getFontHeight() + 5;
        // Slots are placed only when addCommand reports 0 for the group.
        if (app.ui.CityBattleScreen.addCommand("forceMap") == 0) {
            int iconW = DrawHelper.scaleX(8);
            int iconH = DrawHelper.scaleY(8);
            int listW = DrawHelper.scaleX(48);
            int listH = DrawHelper.scaleY(48);
            int centerX = (screenWidth - listW) / 2;
            int doubleW = iconW * 2;
            // All four sit above a bottom strip of a font line + 7: the list and own-city buttons
            // are 48 scaled units tall, the switch and return buttons 8. The switch stands 60
            // pixels plus two icon widths left of the centred list, the return as far right of it.
            app.ui.CityBattleScreen.setSlotPosition("forceMap", "forceMapswitch", centerX - 60 - doubleW, screenHeight - fontHeight - 7 - iconH);
            app.ui.CityBattleScreen.setSlotPosition("forceMap", "forceMaplist", centerX - iconW, screenHeight - fontHeight - 7 - listH);
            app.ui.CityBattleScreen.setSlotPosition("forceMap", "forceMapselfcity", centerX + 70, screenHeight - fontHeight - 7 - listH);
            app.ui.CityBattleScreen.setSlotPosition("forceMap", "forceMapreturn", centerX + doubleW + 60, screenHeight - fontHeight - 7 - iconH);
        }
        // Selects the country whose id equals lastTime; with no match selectedCity keeps its old
        // value.
        if (cityIds != null) {
            int idx = 0;
            while (true) {
                long[] ids = cityIds;
                if (idx >= ids.length) {
                    break;
                }
                if (ids[idx] == lastTime) {
                    selectedCity = (short) idx;
                    // updateForceSelect moves the same country under this name
                    selectedCountry = selectedCity;
                    break;
                }
                idx++;
            }
        }
        // For each group, tiles are scanned up to the first one at (filterX, filterY); tileState
        // takes that tile's flag, so it ends holding the flag from the last group that contains
        // the filter tile.
        if (mapTiles != null) {
            int tileRow = 0;
            while (tileRow < mapTiles.length) {
                int tileCol = 0;
                while (true) {
                    short[][][] tiles = mapTiles;
                    if (tileCol < tiles[tileRow].length) {
                        if (tiles[tileRow][tileCol][0] != filterX || tiles[tileRow][tileCol][1] != filterY) {
                            tileCol++;
                            continue;
                        }
                        if ((tileState = tileFlags[tileRow][tileCol]) == 1) {
                            // A flag of 1 is replaced by the length of the returned tile bytes,
                            // narrowed to a byte.
                            // The tree has no tile-byte table (5, 1) to take that length from, so the flag stays 1.
                        }
                    }
                    tileRow++;
                    break;
                }
            }
        }
    }

    /**
     * Sets mapRect to the online bag's box at the right edge: x is the screen width less the bag
     * width, y sits below the header plus cacheOffsetY and 3, and the height adds the bag and
     * label images. With layoutMode 0 and cacheOffsetY 0 the top is 50 + 0 + 3 = 53. GameData then
     * refreshes its layout from it.
     */
    public static void computeMapRect() {
        int resHeight = BaseRes.getResHeight(1919, 0);
        int resHeight1 = BaseRes.getResHeight(1919, 0);
        int top = (layoutMode == 0 ? 50 : DrawActions.sumFour(resHeight, layoutGap, resHeight1, 10)) + cacheOffsetY + 3;
        int resWidth = BaseRes.getResWidth(onlineBagSpriteId, 0);
        int left = GameDialogUi.screenWidth - resWidth;
        int resHeight2 = BaseRes.getResHeight(onlineBagSpriteId, 0);
        int height = BaseRes.getResHeight(onlineBagLabelSpriteId, 0) + resHeight2;
        // For region 109 the box is moved left of the screen, five bag widths out, with y at -1.
        if (valneRen.data.GameData.getRegionCode().equals("109")) {
            left = -1 - resWidth * 5;
            top = -1;
        }
        mapRect = new short[]{(short) (left), (short) (top), (short) (resWidth), (short) (height)};
        valneRen.data.GameData.refreshLayoutData();
    }

    /**
     * Creates the force head sprite and shows the frame for the role's flag: frame 0 first, then
     * the frame whose index matches RoleData.flagBits among the eight values listed, when one
     * does.
     */
    public static void showForceSprite() {
        BaseRes.newSprite(forceSpriteName, 7017, 52, 81, true);
        short flag = valneRen.data.RoleData.flagBits;
        short[] frameIds = new short[]{128, 129, 130, 131, 132, 717, 718, 719};
        BaseRes.playSprite(forceSpriteName, 0, -1);
        BaseRes.moveSprite(forceSpriteName, 39, 80);
        BaseRes.showFrame(forceSpriteName, 0, 0, true);
        for (int idx = 0; idx < 8; idx++) {
            if (frameIds[idx] == flag) {
                BaseRes.showFrame(forceSpriteName, 0, idx, true);
            }
        }
    }

    /** Drops the touch, press, release and hover state, as at init, when a map page is entered. */
    public static void reset() {
        touchX = -1;
        touchY = -1;
        touchState = 0;
        pressIndex = -1;
        releaseIndex = -1;
        hoverCityIndex = -1;
    }

    /**
     * Fills cancelRect with a square of scaleX(14) by scaleY(14) in the bottom-left corner, plus
     * in 4 the x of the same square at the right edge and in 5 its centred x. With a 480-wide
     * screen and a 40-pixel square, 4 is 440 and 5 is 220.
     */
    public static void layoutViewRect() {
        cancelRect[2] = DrawHelper.scaleX(14);
        cancelRect[3] = DrawHelper.scaleY(14);
        int[] rect = cancelRect;
        rect[1] = screenHeight - rect[3];
        rect[0] = 0;
        int screenW = screenWidth;
        rect[4] = screenW - rect[2];
        rect[5] = (screenW - rect[2]) / 2;
    }

    /**
     * Opens the menu tree on its top menu: the top menu (index 0) stands at the left edge above
     * the bottom bar, its rows get widgets, and its path and row flags are set. The per-menu
     * arrays are allocated on the first call only.
     */
    public static void initCityPanel() {
        if (valneRen.data.GameData.serverMode == 1) {
            int fontHeight = GameDialogUi.fontHeight;
            // In serverMode 1 the row height follows the font (height + 4) with a floor of 30, and
            // the width follows the row image.
            rowHeight = (short) (fontHeight + 4 > 30 ? fontHeight + 4 : 30);
            itemWidth = (short) (BaseRes.getResWidth(5706, 0) + 6);
        }
        if (actionQueue == null) {
            String[] keys = itemKeys;
            menuFlags = new byte[keys.length][];
            actionQueue = new byte[keys.length];
            itemRects = new short[keys.length][];
            menuPaths = new byte[keys.length][];
        }
        currentIndex = 0;
        actionQueue[0] = 0;
        // The top menu is as tall as its ten rows: for rowHeight 17 that is 170, and on a 480-tall
        // screen with a scaled bar of 17 + 5 the menu starts at 480 - 22 - 170 = 288.
        int totalH = rowHeight * itemLabels[0].length;
        short[][] rects = itemRects;
        short[] rect = new short[4];
        rect[0] = 0;
        int screenH = screenHeight;
        // Screens under 320 tall keep no room for the bottom bar.
        rect[1] = (short) (screenH - (screenH < 320 ? 0 : DrawHelper.scaleY(17) + 5) - totalH);
        rect[2] = itemWidth;
        rect[3] = (short) (totalH);
        rects[0] = rect;
        loadCityEntries(0);
        String[][] labels = itemLabels;
        int idx = currentIndex;
        int length = labels[idx].length;
        // Row flags start at 0 for every top-menu row; drawEntries puts the toggle image on rows
        // whose flag is 0, marking rows that open a submenu.
        menuFlags[idx] = new byte[length];
        // The path lists the open menus from the root; handleMenuInput steps back by taking the
        // second-last entry.
        menuPaths[0] = new byte[]{0};
        // drawEntries reads the open menus' paths and row flags under these names.
        pageGroups = menuPaths;
        itemToggleFlags = menuFlags;
        BaseInput.clearState();
    }

    /**
     * Returns the map to plain browsing: mode 0, the bottom button boxes, the two selection
     * sprites (not in serverMode 1) and plates shown.
     */
    public static void initCitySelect() {
        gameMode = 0;
        layoutViewRect();
        if (valneRen.data.GameData.serverMode != 1) {
            BaseRes.newSprite("citySelect1", 155, 0, 0);
            BaseRes.newSprite("citySelect2", 155, 1, 0);
            BaseRes.playSprite("citySelect1", 0, -1);
            BaseRes.playSprite("citySelect2", 1, -1);
        }
        active = true;
    }

    /** The menus close: their command groups (loadCityEntries) go, as a page's when it closes. */
    public static void dropMenus() {
        for (String key : itemKeys) {
            app.ui.CityBattleScreen.removeEntry(key, true);
        }
    }

    /**
     * Rebuilds the widgets of menu index in the bounds itemRects[index]: the old group is removed,
     * and each label gets a text widget named by the full label plus an entry in the group. Labels
     * longer than four characters show their first three and "...". itemRects[index] must be set
     * and no label may be null.
     */
    public static void loadCityEntries(int index) {
        app.ui.CityBattleScreen.removeEntry(itemKeys[index], true);
        String key = itemKeys[index];
        short[][] rects = itemRects;
        GameData.GameUtil.setBounds(key, rects[index][0], rects[index][1], rects[index][2], rects[index][3]);
        for (int j = 0; j < itemLabels[index].length; j++) {
            String text = itemLabels[index][j];
            if (text.length() > 4) {
                text = text.substring(0, 3) + "...";
            }
            ButtonUi.CacheManager.addTextWidget(itemLabels[index][j], 17, -1, -1, text, itemRects[index][2]);
            GameData.GameUtil.addEntry(itemKeys[index], itemLabels[index][j]);
        }
    }

    /**
     * Computes onlineBagRect from the title and bag image sizes and centres the onlinebag sprite
     * in it, on every layout pass.
     */
    public static void initOnlineBag() {
        BaseRes.getResHeight(1919, 0);
        BaseRes.getResHeight(2099, 0);
        int resWidth = BaseRes.getResWidth(1926, 0);
        int resHeight2 = BaseRes.getResHeight(1926, 0);
        int resHeight3 = BaseRes.getResHeight(3772, 0);
        int resWidth1 = BaseRes.getResWidth(3772, 0);
        onlineBagWidth = resWidth1;
        contentHeight = resHeight3;
        int centerY = DrawActions.sumFour(resHeight2, 27, resHeight3, 20);
        onlineBagRect = new short[]{
                (short) (resWidth + 56 + 12 - 22 - resWidth1 / 2),
                (short) (centerY - resHeight3 / 2),
                (short) (resWidth1 - 12 + 6),
                (short) (resHeight3 - 6)
        };
        BaseRes.clearSprite("onlinebag", false);
        short[] rect = onlineBagRect;
        short x = rect[0];
        int cx = x + onlineBagWidth / 2;
        short y = rect[1];
        BaseRes.newSprite("onlinebag", 3772, cx, y + contentHeight / 2);
        // The sprite runs series 1 when TaskPage.countdown is 0, series 0 otherwise.
        if (TaskPage.countdown == 0L) {
            BaseRes.playSprite("onlinebag", 1, -1);
        } else {
            BaseRes.playSprite("onlinebag", 0, -1);
        }
    }

    /**
     * Opens the coordinates box (gameMode 3) on the shared dialog panel: three tabs for own
     * cities, typed coordinates and favourites, the own-city list filled from CityData, and
     * command slots for the name field, the x and y fields, their OK buttons and the force and
     * return buttons. It ends by clearing the favourites state so tab 2 asks the server again.
     */
    public static void showCoorDialog() {
        gameMode = 3;
        // the box is laid out on the shared dialog geometry (panelRect), built here when no page has yet
        GameDialogUi.computeLayout();
        short[] panel = GameDialogUi.panelRect;
        // The box fills the panel's body below its title, 5 pixels in on each side.
        boxWidth = panel[2] - 10;
        boxHeight = panel[5] - GameDialogUi.gapSize - 10;
        short[] panel2 = GameDialogUi.panelRect;
        boxLeft = panel2[0] + 5;
        boxTop = panel2[4] + GameDialogUi.gapSize + 5;
        GameData.GameUtil.prepareCoorPanel(coorMapName);
        String mapName = coorMapName;
        short[] rect = new short[4];
        short[] panel3 = GameDialogUi.panelRect;
        rect[0] = panel3[0];
        rect[1] = panel3[4];
        rect[2] = panel3[2];
        rect[3] = panel3[5];
        // Tabs are added only when ensurePanel reports true for the box.
        if (GameData.GameUtil.ensurePanel(mapName, rect)) {
            app.ui.CityBattleScreen.addPageEntryEx(coorMapName, new short[]{2261, 2260}, app.ui.CityBattleScreen.localize(2002, "di_\u6807\u9898\u81ea\u6709\u57ce\u6c60", null), false, (byte) 44);
            app.ui.CityBattleScreen.addPageEntryEx(coorMapName, new short[]{2249, 2248}, app.ui.CityBattleScreen.localize(2003, "di_\u6807\u9898\u9009\u62e9\u5750\u6807", null), false, (byte) 44);
            app.ui.CityBattleScreen.addPageEntryEx(coorMapName, new short[]{2189, 2188}, app.ui.CityBattleScreen.localize(2168, "di_\u6536\u85cf\u57ce\u6c60", null), false, (byte) 44);
        }
        GameData.GameUtil.setSelected(coorMapName, 0);
        // The own-city selection survives a reopening; a missing list gives -1, taken as row 0.
        int selIndex = GameData.GameUtil.getIndexByName(coorBoxName);
        if (selIndex < 0) {
            selIndex = 0;
        }
        app.ui.CityBattleScreen.removeEntry(coorBoxName);
        valneRen.game.ButtonUi.CacheManager.setRect(coorBoxName, new short[]{(short) (boxLeft + 5), (short) (boxTop + 5), (short) (boxWidth - 30), (short) (boxHeight - 10)});
        app.ui.CityBattleScreen.addList(coorBoxName, new short[]{(short) (boxLeft + 5), (short) (boxTop + 5), (short) (boxWidth - 30), (short) (boxHeight - 10)});
        // the box's key code (runCityFrame's run of the list) counts these rows with getItemCount
        app.ui.CityBattleScreen.countRows(coorBoxName);
        cityCaches = valneRen.data.CityData.getEntries();
        for (int i = 0; i < cityCaches.length; i++) {
            GameData.GameUtil.addItem(coorBoxName, coorPointSpacing);
        }
        GameData.GameUtil.selectItem(coorBoxName, selIndex);
        int iconH = DrawHelper.scaleY(8);
        int iconW = DrawHelper.scaleX(8);
        int[] cmd = new int[4];
        commandRect = cmd;
        cmd[0] = boxLeft + 5;
        cmd[1] = boxTop + 5;
        cmd[2] = boxWidth - 10;
        cmd[3] = boxHeight - 10;
        // Splits the inner height so the two rows of fields are spaced evenly.
        int spacing = valneRen.data.DrawMath.spacing(iconH, 2, cmd[3], 3);
        int rowY = cmd[1] + spacing;
        app.ui.CityBattleScreen.removeEntry(commandName, true);
        app.ui.CityBattleScreen.addCommand(commandName);
        int[] fieldRect = commandRect;
        int fieldW = fieldRect[2] - 30 - iconW;
        int startX = fieldRect[0] + 10;
        // The name field spans the inner width less 30 pixels and one button width; its OK button
        // ends 10 pixels from the inner right edge.
        ButtonUi.CacheManager.addSizedEntry("name_coorCmdname", fieldW, iconH);
        app.ui.CityBattleScreen.setSlotPosition(commandName, "name_coorCmdname", startX, rowY);
        ButtonUi.CacheManager.addTextWidget("name_coorCmdnamesure", 8, 2570, 2570, app.ui.CityBattleScreen.localize(2004, "di_\u6309\u94ae\u786e\u5b9a", null), iconW);
        String panelName = commandName;
        int[] sureRect = commandRect;
        app.ui.CityBattleScreen.setSlotPosition(panelName, "name_coorCmdnamesure", sureRect[0] + sureRect[2] - 10 - iconW, rowY);
        int nextY = spacing + iconH + rowY;
        int stringWidth = BasePaint.getStringWidth("X:");
        // each field stands after its label as the draw writes it (横坐标 : / 纵坐标 :), which "X:" is narrower than
        stringWidth = BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(3109, "di_\u6a2a\u5750\u6807", null) + " :");
        int spaceW = (fieldW - stringWidth * 2 - 10 - iconW) / 4;
        // The x and y fields are wide enough for twelve digits.
        int stringWidth1 = BasePaint.getStringWidth("888888888888");
        ButtonUi.CacheManager.addSizedEntry("name_coorCmdx", stringWidth1, iconH);
        app.ui.CityBattleScreen.setSlotPosition(commandName, "name_coorCmdx", startX + stringWidth + 5, nextY);
        ButtonUi.CacheManager.addSizedEntry("name_coorCmdy", stringWidth1, iconH);
        String panelNameY = commandName;
        int[] yRect = commandRect;
        int baseX = yRect[0];
        // The y field starts at the middle of the row, after its caption and 5 pixels.
        app.ui.CityBattleScreen.setSlotPosition(panelNameY, "name_coorCmdy", baseX + (yRect[2] - iconW - 5) / 2 + 5 + stringWidth + 5, nextY);
        ButtonUi.CacheManager.addTextWidget("name_coorCmdxySure", 8, 2570, 2570, app.ui.CityBattleScreen.localize(2004, "di_\u6309\u94ae\u786e\u5b9a", null), iconW);
        String panelNameXy = commandName;
        int[] xySureRect = commandRect;
        app.ui.CityBattleScreen.setSlotPosition(panelNameXy, "name_coorCmdxySure", xySureRect[0] + xySureRect[2] - iconW - 10, nextY);
        short panelX = GameDialogUi.panelRect[0];
        int bottomRow = GameDialogUi.bottomY;
        // The force and return buttons sit on the panel's bottom row at its left and right ends.
        ButtonUi.CacheManager.addTextWidget("name_coorCmdforce", 41, 3616, 3616, "", DrawHelper.scaleX(41));
        app.ui.CityBattleScreen.setSlotPosition(commandName, "name_coorCmdforce", panelX, bottomRow);
        short[] panel4 = GameDialogUi.panelRect;
        int returnX = panel4[0] + panel4[2] - DrawHelper.scaleX(40);
        ButtonUi.CacheManager.addTextWidget("name_coorCmdreturn", 40, 2547, 2547, app.ui.CityBattleScreen.localize(167, "di_\u6309\u94ae\u8fd4\u56de", null), DrawHelper.scaleX(40));
        app.ui.CityBattleScreen.setSlotPosition(commandName, "name_coorCmdreturn", returnX, bottomRow);
        commandFieldIndex = 0;
        cityLabels2 = null;
        candidateX = null;
        candidateY = null;
        commandKind = 0;
    }

    /**
     * Shows loading dialog index over the map: records dialogIndex, makes one text widget per
     * button image of that dialog (named by the image id as text, 40 plus the first image's width
     * wide) and opens a 135-tall box centred on the screen. runCityFrame and render then poll and
     * draw it until dialogIndex returns to -1.
     */
    public static void showDialogPopup(int index) {
        dialogIndex = index;
        int popupW = BaseRes.getResWidth(8126, 0) + 30;
        short popupX = (short) valneRen.data.LayoutMath.screenCentered(popupW, 2);
        int popupY = (short) (GameDialogUi.screenHeight - 135) / 2;
        short[][] ids = forceDialogIds;
        String[] texts;
        // A dialog with no image list gets no buttons, and drawDialogBox receives null.
        if (ids[index] == null || ids[index].length <= 0) {
            texts = null;
        } else {
            int labelX = BaseRes.getResWidth(ids[index][0], 0) + 40;
            texts = new String[ids[index].length];
            for (int k = 0; k < forceDialogIds[index].length; k++) {
                texts[k] = forceDialogIds[index][k] + "";
                ButtonUi.CacheManager.addTextWidget(texts[k], 40, forceDialogIds[index][k], forceDialogColors[index][k], null, labelX);
            }
        }
        DrawHelper.drawDialogBox(popupX, popupY, popupW, 135, texts,
                index == 0 ? 1000 : (dialogModes[dialogIndex] == 1 ? 30000 : 0),
                dialogModes[dialogIndex]);
    }

    /**
     * Reads the server's answer to a city name search: type 1 shows dialog 4; otherwise the view
     * is centred on pixel point (x, y) and the blocks there are requested. For x 2000 on an
     * 800-wide screen the left offset is 2000 - 336 = 1664; a negative result is held at 0.
     */
    public static void readCoorData(String path) {
        byte type = BaseIO.readByte(path);
        int x = BaseIO.readInt(path);
        int y = BaseIO.readInt(path);
        if (type == 1) {
            // Any dialog open is dropped before dialog 4 replaces it.
            dialogIndex = -1;
            showDialogPopup(4);
        } else {
            int left = x - (BaseUtil.getScreenW() - 128) / 2;
            int top = y - (BaseUtil.getScreenH() - 64) / 2;
            setPendingSize(left < 0 ? 0 : left, top < 0 ? 0 : top);
            // the map blocks of the place (as scrollMap asks for typed coordinates): their reply
            // (CityMap.onMapData) lays the map out on the offset above and closes the loading box
            saveCacheData(x, y);
        }
    }

    /**
     * Reads a city update message in two parts. First a list of {column, row} positions marks
     * fighting cities in cityFlags; then full city records overwrite the slot with the same id, in
     * the layout loadCityData reads. A record without a slot is read and dropped, so this adds no
     * cities. cityIds2 must be non-null when either list is non-empty.
     */
    public static void readCityRecords(String path) {
        short count = BaseIO.readShort(path);
        long[] ids = cityIds2;
        if (ids != null && ids.length > 0) {
            // cityFlags is made new for each message, so cities not listed lose their fighting
            // mark.
            cityFlags = new boolean[ids.length];
        } else {
            cityFlags = new boolean[0];
        }
        for (int k = 0; k < count; k++) {
            short a = BaseIO.readShort(path);
            short b = BaseIO.readShort(path);
            // Only the first slot at the position is marked.
            for (int j = 0; j < cityIds2.length; j++) {
                short[][] positions = cityPositions;
                if (positions[j] != null && positions[j][0] == a && positions[j][1] == b) {
                    cityFlags[j] = true;
                    break;
                }
            }
        }
        short entryCount = BaseIO.readShort(path);
        int n = 0;
        while (n < entryCount) {
            short[] pos = new short[2];
            long id = BaseIO.readLong(path);
            pos[0] = BaseIO.readShort(path);
            pos[1] = BaseIO.readShort(path);
            byte flags0 = BaseIO.readByte(path);
            // the top two bits hold the number of entries, 0 standing for 4
            int bsLen = flags0 >>> 6 & 3;
            if (bsLen == 0) {
                bsLen = 4;
            }
            byte[] bs = new byte[bsLen];
            // The header's low six bits are the first value: header 0x85 gives a count of 2 and a
            // first value of 5.
            bs[0] = (byte) (flags0 & 0x3F);
            for (int m = 1; m < bsLen; m++) {
                bs[m] = (byte) (BaseIO.readByte(path) & 0x3F);
            }
            String tag = BaseIO.readUTF(path);
            byte byteA = BaseIO.readByte(path);
            byte byteB = BaseIO.readByte(path);
            byte byteC = BaseIO.readByte(path);
            byte byteD = BaseIO.readByte(path);
            String label = BaseIO.readUTF(path);
            // The label style byte is present only after a non-empty label.
            byte labelFlag = !label.equals("") ? BaseIO.readByte(path) : (byte) 0;
            String descA = BaseIO.readUTF(path);
            String descB = BaseIO.readUTF(path);
            int[] ints = new int[]{
                    BaseIO.readInt(path),
                    BaseIO.readInt(path),
                    BaseIO.readInt(path)
            };
            short[] shorts = new short[]{
                    BaseIO.readShort(path),
                    BaseIO.readShort(path)
            };
            int[] ints1 = new int[]{BaseIO.readInt(path), BaseIO.readInt(path)};
            int[] ints2 = new int[]{BaseIO.readInt(path), BaseIO.readInt(path)};
            // The two ints loadCityData keeps as cityCoords2 are skipped here.
            BaseIO.readInt(path);
            BaseIO.readInt(path);
            short level = BaseIO.readShort(path);
            long time = BaseIO.readLong(path);
            for (int x = 0; x < cityPositions.length; x++) {
                long[] idList = cityIds2;
                if (idList[x] == id) {
                    idList[x] = id;
                    cityPositions[x] = pos;
                    cityBlobs[x] = bs;
                    cityNames2[x] = tag;
                    byteArrayT[x] = byteA;
                    byteArrayU[x] = byteB;
                    byteArrayV[x] = byteC;
                    byteArrayW[x] = byteD;
                    cityLabels[x] = label;
                    byteArrayY[x] = labelFlag;
                    cityDescs[x] = descA;
                    cityKeys[x] = descB;
                    cityPower[x] = ints;
                    cityGrid[x] = shorts;
                    int[][] coords = cityCoords;
                    coords[x] = ints1;
                    cityOffsets[x] = ints2;
                    coords[x] = ints1;
                    cityLevels[x] = level;
                    cityTimes[x] = time;
                    // A city CityData also holds has its first power value and first grid value
                    // mirrored into CityData.
                    if (valneRen.data.CityData.indexOf(id) >= 0) {
                        int firstValue = ints[0];
                        int idxN = valneRen.data.CityData.indexOf(id);
                        if (idxN >= 0) {
                            valneRen.data.CityData.cityCounts[idxN] = firstValue;
                        }
                        short firstShort = shorts[0];
                        int idxQ = valneRen.data.CityData.indexOf(id);
                        if (idxQ >= 0) {
                            valneRen.data.CityData.cityLevelsShort[idxQ] = firstShort;
                        }
                    }
                    break;
                }
            }
            n++;
        }
    }

    /**
     * Asks for the map blocks around pixel point (x, y) with message 4104: a first byte of 1 (11
     * in serverMode 1), x and y as shorts, then cacheLevel2. The short casts keep only the low 16
     * bits, so points must stay within -32768 to 32767.
     */
    public static void saveCacheData(int x, int y) {
        BaseIO.openDos("cacheData");
        BaseIO.writeByte("cacheData", (byte) ((valneRen.data.GameData.serverMode == 1 ? 10 : 0) + 1));
        BaseIO.writeShort("cacheData", (short) x);
        BaseIO.writeShort("cacheData", (short) y);
        BaseIO.writeByte("cacheData", (byte) cacheLevel2);
        valneRen.data.NetSender.send("cacheData", (byte) cacheMode, "cacheData", "cacheData", (short) 4104);
    }

    /**
     * Writes new third power values into the map's per-slot rows and into CityData for each id;
     * values must be at least as long as ids. Nothing changes when no city records are loaded.
     */
    public static void updateCityCoords(long[] ids, int[] values) {
        if (cityIds2 != null) {
            for (int i = 0; i < ids.length; i++) {
                long id = ids[i];
                int value = values[i];
                int contains = BaseMath.isContains(id, cityIds2);
                // The map row is written only when isContains returns a positive value, which is
                // then used as the slot.
                if (contains > 0) {
                    int[] row = cityPower[contains];
                    if (row != null) {
                        row[2] = value;
                    }
                }
                int cityIndex = valneRen.data.CityData.indexOf(id);
                if (cityIndex >= 0) {
                    valneRen.data.CityData.cityValues[cityIndex] = value;
                }
            }
        }
        BaseUtil.getCurTime();
    }

    //城池地图名
    public static String mapName;

    public static short[] cacheRect;

    public static int cursorX, cursorY, cursorZ;

    /**
     * City name typed in the coordinates box; saveCache sends it when the name's OK slot is used
     * and it is not empty.
     */
    public static String coordPrefix;

    /**
     * listKind=0 城市列表
     * . listKind=2 联网请求中或列表
     * . 其他值 坐标输入
     */
    public static int listKind;

    public static short[] cityLevels2;

    public static String[] cityNames;

    /**
     * cityPower2 and dataVersion hold the cell column and row of the favourite chosen on tab 2;
     * the statepop's check entry scrolls there.
     */
    public static int cityPower2, dataVersion;

    public static long lastRefreshTime2;

    /**
     * Favourite ids index-aligned with cityLabels2; gameMode 9 deletes the id at the favourites
     * list's selected row.
     */
    public static long[] collectIds;

    public static int rowCount;

    /**
     * Owner country id per force map group, -1 for an unowned group; aliased as tileOwnerIds and
     * regionCountryIds.
     */
    public static long[] groupIds;

    /**
     * Relation per group, 0 for the player's own country; aliased as tileRelations and
     * byteArrayV1. drawForceMap colours relations 0 to 3 and gives any other value the colour of
     * relation 2.
     */
    public static byte[] groupTypes;

    public static long lastPoolId;

    public static byte[] stateBytes;

    public static byte[] stateBytes2;

    public static int columnCount;

    //城池信息加载状态
    public static byte loadState;

    /**
     * Slot with focus on the typed-coordinates tab, as runCityFrame acts on it: 0 name, 1 name OK,
     * 2 x, 3 y, 4 x/y OK, 5 force, 6 return.
     */
    public static int editField;

    /**
     * Reads the force map groups from file: a count, then per group its country id, relation and
     * tiles. Tiles of relation-0 groups on a kind-1 city get flag 1, and the group holding the
     * filter tile becomes lastTime. It then switches the force map to browsing (step 1) and
     * rebuilds it.
     */
    public static void loadCityGrid(String file)
    {
        // The pending dialog flag is dropped since the data has arrived.
        DrawHelper.dialogPending = false;
        short limit = BaseIO.readShort(file);
        groupIds = new long[limit];
        mapTiles = new short[limit][][];
        groupTypes = new byte[limit];
        tileFlags = new byte[limit][];
        // drawForceMap reads each group's id and type, in step with mapTiles, under these names
        tileOwnerIds = groupIds;
        tileRelations = groupTypes;
        // updateForceSelect reads each group's country id and relation (0 own) under these names
        regionCountryIds = groupIds;
        byteArrayV1 = groupTypes;
        for (int i = 0; i < limit; ++i)
        {
            groupIds[i] = BaseIO.readLong(file);
            groupTypes[i] = BaseIO.readByte(file);
            short tileCount = BaseIO.readShort(file);
            mapTiles[i] = new short[tileCount][2];
            tileFlags[i] = new byte[tileCount];
            for (int j = 0; j < tileCount; ++j)
            {
                mapTiles[i][j][0] = BaseIO.readShort(file);
                mapTiles[i][j][1] = BaseIO.readShort(file);
                if (groupTypes[i] == 0)
                {
                    short tileX = mapTiles[i][j][0];
                    short tileY = mapTiles[i][j][1];
                    tileFlags[i][j] = 0;
                    int cityTotal = CityData.cities.length;
                    int cityIndex = -1;
                    // The scan runs from the last city down, so with two cities on one tile the
                    // higher index wins.
                    for (int z = cityTotal - 1; z >= 0; --z)
                    {
                        if (CityData.cityX[z] == tileX && CityData.cityY[z] == tileY)
                        {
                            cityIndex = z;
                            break;
                        }
                    }
                    if (cityIndex >= 0)
                    {
                        byte cityKind = -1;
                        if (cityIndex >= 0)
                        {
                            cityKind = CityData.cityKinds[cityIndex];
                        }
                        if (cityKind == 1)
                        {
                            tileFlags[i][j] = 1;
                        }
                    }
                }
                // The group containing the filter tile becomes the country to preselect; a later
                // group containing it overrides an earlier one.
                if (filterX >= 0 && filterX == mapTiles[i][j][0] && filterY == mapTiles[i][j][1])
                {
                    lastTime = groupIds[i];
                }
            }
        }
        loadState = 1;
        // updateForceSelect browses the map that came in under this name (its step 1)
        forceSelectStep = loadState;
        initForceMap();
    }

    /**
     * Reads the map's pixel size and the country list, then asks for the map's cities with message
     * 4498 carrying the screen size. Columns and rows are size / 64 + 1: a 1200-pixel width gives
     * 18 + 1 = 19 columns.
     */
    public static void loadMapSettings(String file)
    {
        columnCount = BaseIO.readShort(file) / tileWidth + 1;
        rowCount = BaseIO.readShort(file) / tileHeight + 1;
        // drawForceMap scales a tile's x by the map's columns under this name
        bufferY = columnCount;
        // updateForceSelect picks the touched tile on the same scale under these names
        forceMapWidth = columnCount;
        forceMapHeight = rowCount;
        short count = BaseIO.readShort(file);
        cityIds = new long[count];
        cityNames = new String[count];
        cityLevels2 = new short[count];
        // updateForceSelect walks the country list (ids, city counts) under these names
        forceCountryIds = cityIds;
        countryCounts = cityLevels2;
        // Each country: id, localized name and city count.
        for (int i = 0; i < cityIds.length; ++i)
        {
            cityIds[i] = BaseIO.readLong(file);
            cityNames[i] = BaseIO.readUTF(file);
            cityLevels2[i] = BaseIO.readShort(file);
        }

        BaseIO.openDos("reqForceMapCity");
        BaseIO.writeShort("reqForceMapCity", (short) screenWidth);
        BaseIO.writeShort("reqForceMapCity", (short) screenHeight);
        byte[] data = BaseIO.dos2DataArray("reqForceMapCity");
        BaseIO.closeDos("reqForceMapCity");
        CityBattleScreen.registerPending((short) 4498, data);
        DrawHelper.showTip(CityBattleScreen.localize(2012, "di_\u63d0\u793a\u521d\u59cb\u57ce\u6c60", (String[][]) null));
    }

    /**
     * Per-frame update of the map status: refreshes cached widgets and the settings flags, serves
     * an open loading dialog, or else runs the current gameMode between the map layer's reset and
     * run, reports nearby cities every 20 seconds and pumps the connection.
     */
    public static void runCityFrame()
    {
        CacheManager.refresh();
        updateFlags();
        if (dialogIndex != -1)
        {
            // pollPopup gives a negative value when a button closed the dialog; adding 100 yields
            // the button index, so -100 is the first button and -99 the second.
            int result = DrawHelper.pollPopup();
            if (result < 0)
            {
                result += 100;
                // Dialog 5's first button clears images, resources and the role and returns to
                // status 4; dialog 6's first exits the program. Any other button, or any other
                // dialog, just closes it.
                if (dialogIndex == 5)
                {
                    if (result == 0)
                    {
                        BaseRes.clearAllImg();
                        BaseRes.clearRes();
                        dialogIndex = -1;
                        RoleData.reset();
                        PageMain.setStatus(4);
                        LoginFlow.refreshLayout();
                    }
                    else
                    {
                        dialogIndex = -1;
                    }
                }
                else if (dialogIndex == 6)
                {
                    if (result == 0)
                    {
                        BaseUtil.exit();
                    }
                    else
                    {
                        dialogIndex = -1;
                    }
                }
                else
                {
                    dialogIndex = -1;
                }
                BaseInput.clearState();
            }
            else if (result == 200)
            {
                // A result of 200 closes dialog 0 and turns dialog 1 into dialog 2.
                if (dialogIndex == 0)
                {
                    dialogIndex = -1;
                }
                else if (dialogIndex == 1)
                {
                    showDialogPopup(2);
                }
            }
        }
        else
        {
            // The action layer is reset before the mode's update and run after it, whatever the
            // mode.
            BaseRes.resetLayer(mapName);
            // gameMode values handled here: 0 browse, 1 city action list, 2 menu tree, 3
            // coordinates box, 4 sub panel, 6 force map, 7 task detail, 8 favourites popup, 9
            // favourite delete confirm, 10 game settings, 11 exit confirm, and 20, 22 and 23 for
            // other panels.
            if (gameMode == 0)
            {
                update();
            }
            else if (gameMode == 1)
            {
                String state = CityBattleScreen.handleSlotInput(cityActListName, 3);
                CityBattleScreen.getByteAttr(cityActListName);
                if (state.endsWith("2"))
                {
                    throw null;
                }
                BaseInput.clearState();
                update();
            }
            else if (gameMode == 2)
            {
                // The menu tree reports -1 when it closes, and the map goes back to browsing.
                if (handleMenuInput() == -1)
                {
                    gameMode = 0;
                }
            }
            else if (gameMode == 3)
            {
                if (GameDialogUi.checkNewsReturn() == 0)
                {
                    PageMain.invokeReturn();
                    // 0 tells the box over the map to close (as its 返回 does): the status stays the map's
                    gameMode = 0;
                }
                // Both coordinate inputs are read every frame; empty text keeps the stored value.
                String textX = BaseInput.getText(coorName + "0");
                String textY = BaseInput.getText(coorName + "1");
                // Only all-digit text is kept, cut to nine characters: 1234567890 is stored as
                // 123456789, while 12a leaves the previous value.
                if (!textX.equals(""))
                {
                    if (BaseUtil.isDigital(textX))
                    {
                        if (textX.length() > 9)
                        {
                            textX = textX.substring(0, 9);
                        }
                        coorValues[0] = textX;
                    }
                }
                if (!textY.equals(""))
                {
                    if (BaseUtil.isDigital(textY))
                    {
                        if (textY.length() > 9)
                        {
                            textY = textY.substring(0, 9);
                        }

                        coorValues[1] = textY;
                    }
                }
                String cityNameText = BaseInput.getText(cityNameKey);
                if (!cityNameText.equals(""))
                {
                    coordPrefix = cityNameText;
                }
                // On platform 3 the stored values serve as the inputs' defaults, and while the
                // typed-coordinates tab shows, the edit box for the focused field is shown again
                // each frame.
                if (BaseExt.getCurPatForm() == 3)
                {
                    coorValues[0] = BaseInput.getText(TextUtil.concat(new StringBuilder(), coorName, 0), coorValues[0]);
                    coorValues[1] = BaseInput.getText(TextUtil.concat(new StringBuilder(), coorName, 1), coorValues[1]);
                    coordPrefix = BaseInput.getText(cityNameKey, coordPrefix);
                    if (listKind == 1)
                    {
                        if (editField == 0)
                        {
                            BaseInput.showText(1, cityNameKey, CityBattleScreen.localize(2005, "di_\u6807\u9898\u8f93\u57ce\u540d", (String[][]) null), coordPrefix, 0, 1, 10, 0, false);
                        }
                        else if (editField == 2)
                        {
                            BaseInput.showText(1, TextUtil.concat(new StringBuilder(), coorName, 0), CityBattleScreen.localize(2006, "re_\u6807\u9898\u8f93\u57ce\u6807", new String[][]
                            {
                            {"x/y", "X"}}), android.support.v13.app.a_2.o(new StringBuilder(), coorValues[0], ""), 0, 0, 4, 1, false);
                        }
                        else if (editField == 3)
                        {
                            BaseInput.showText(1, TextUtil.concat(new StringBuilder(), coorName, 1), CityBattleScreen.localize(2006, "re_\u6807\u9898\u8f93\u57ce\u6807", new String[][]
                            {
                            {"x/y", "Y"}}), android.support.v13.app.a_2.o(new StringBuilder(), coorValues[1], ""), 0, 0, 4, 1, false);
                        }
                    }
                }
                // A tab switch is handled on its own; input on the new tab starts with the next
                // frame.
                int previousKind = listKind;
                CityBattleScreen.updateTabs(coorMapName, 3);
                listKind = CityBattleScreen.getByteValue(coorMapName);
                // Key 262144 closes the box from any tab.
                if (BaseInput.isSingleKeyPressed(262144))
                {
                    gameMode = 0;
                    BaseInput.clearState();
                }
                else if (previousKind == listKind)
                {
                    // listKind 1 is the typed-coordinates tab; 0 and 2 are the two lists.
                    if (listKind != 0 && listKind != 2)
                    {
                        if (listKind == 1)
                        {
                            // Key 131072 opens the force map on the player's country.
                            if (BaseInput.isSingleKeyPressed(131072))
                            {
                                resetMapState(CountryData.countryId);
                                gameMode = 6;
                                BaseInput.clearState();
                            }
                            // A state ending in 2 means a slot was used; editField is the slot
                            // with focus.
                            String state = CityBattleScreen.handleSlotInput(commandName, 3);
                            editField = CityBattleScreen.getByteAttr(commandName);
                            if (state.endsWith("2"))
                            {
                                if (editField == 0)
                                {
                                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, cityNameKey, CityBattleScreen.localize(2005, "di_\u6807\u9898\u8f93\u57ce\u540d", (String[][]) null), coordPrefix, 0, 1, 10, 0, false);
                                }
                                else if (editField == 1)
                                {
                                    if (!coordPrefix.equals(""))
                                    {
                                        saveCache(coordPrefix);
                                    }
                                }
                                else if (editField == 2)
                                {
                                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, TextUtil.concat(new StringBuilder(), coorName, 0), CityBattleScreen.localize(2006, "re_\u6807\u9898\u8f93\u57ce\u6807", new String[][]
                                    {
                                    {"x/y", "X"}}), android.support.v13.app.a_2.o(new StringBuilder(), coorValues[0], ""), 0, 0, 4, 1, false);
                                }
                                else if (editField == 3)
                                {
                                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, TextUtil.concat(new StringBuilder(), coorName, 1), CityBattleScreen.localize(2006, "re_\u6807\u9898\u8f93\u57ce\u6807", new String[][]
                                    {
                                    {"x/y", "Y"}}), android.support.v13.app.a_2.o(new StringBuilder(), coorValues[1], ""), 0, 0, 4, 1, false);
                                }
                                else if (editField == 4)
                                {
                                    // Both values must be digits and inside the map in tiles: on a
                                    // 1200 by 1200 map, x and y up to 18 are taken. A valid point
                                    // closes the box and scrolls there; anything else shows dialog
                                    // 3.
                                    if (BaseUtil.isDigital(coorValues[0]) && BaseUtil.isDigital(coorValues[1]))
                                    {
                                        int coordX = BaseUtil.intValue(coorValues[0]);
                                        int coordY = BaseUtil.intValue(coorValues[1]);
                                        if (BaseRes.getMapH(mapName) / tileHeight >= coordY && BaseRes.getMapW(mapName) / tileWidth >= coordX)
                                        {
                                            gameMode = 0;
                                            showDialogPopup(1);
                                            scrollMap(coordX * tileWidth, coordY * tileHeight);
                                        }
                                        else
                                        {
                                            showDialogPopup(3);
                                        }
                                    }
                                    else
                                    {
                                        showDialogPopup(3);
                                    }
                                }
                                else if (editField == 5)
                                {
                                    resetMapState(CountryData.countryId);
                                    gameMode = 6;
                                }
                                else if (editField == 6)
                                {
                                    gameMode = 0;
                                    BaseInput.clearState();
                                }
                            }
                        }
                    }
                    else
                    {
                        // Both list tabs share the handling below; only the list name differs.
                        String listName;
                        if (listKind == 0)
                        {
                            listName = coorBoxName;
                        }
                        else
                        {
                            listName = collectCityListName;
                        }
                        int selected;
                        // Taps on the return and force buttons work whatever has focus.
                        if (BaseInput.isPointerAction(1, CityBattleScreen.lookupValue(commandName, "name_coorCmdreturn"), CityBattleScreen.findIdByPair(commandName, "name_coorCmdreturn"), CacheManager.getButtonWidth("name_coorCmdreturn"), CacheManager.getButtonHeight("name_coorCmdreturn")))
                        {
                            selected = -1;
                            gameMode = 0;
                            BaseInput.clearState();
                        }
                        else if (BaseInput.isPointerAction(1, CityBattleScreen.lookupValue(commandName, "name_coorCmdforce"), CityBattleScreen.findIdByPair(commandName, "name_coorCmdforce"), CacheManager.getButtonWidth("name_coorCmdforce"), CacheManager.getButtonHeight("name_coorCmdforce")))
                        {
                            selected = -1;
                            resetMapState(CountryData.countryId);
                            gameMode = 6;
                        }
                        else if (BaseInput.isSingleKeyPressed(131072))
                        {
                            selected = -1;
                            resetMapState(CountryData.countryId);
                            gameMode = 6;
                            BaseInput.clearState();
                        }
                        else if (listKind == 2 && commandFieldIndex != 2)
                        {
                            // Until the favourites are loaded: the first frame sends the request
                            // and marks it pending, updateMenuBuffer refreshes the list each frame
                            // once names arrive, and key 65536 leaves through the focused button.
                            if (commandFieldIndex == 0)
                            {
                                commandFieldIndex = 1;
                                AttackPanel.expedHideFlag = 4;
                                AttackPanel.sendRequest();
                            }
                            if (cityLabels2 != null)
                            {
                                updateMenuBuffer();
                            }
                            if (BaseInput.isSingleKeyPressed(65536))
                            {
                                if (commandKind == 1)
                                {
                                    resetMapState(CountryData.countryId);
                                    gameMode = 6;
                                }
                                else
                                {
                                    gameMode = 0;
                                    BaseInput.clearState();
                                }
                            }

                            selected = -1;
                        }
                        else if (commandKind == 0)
                        {
                            // A list result below 100 but not below the row count moves focus from
                            // the list to the buttons.
                            selected = CityBattleScreen.handleListInput(listName, 3);
                            if (selected < 100 && selected >= CityBattleScreen.getItemCount(listName))
                            {
                                commandKind = 1;
                            }
                        }
                        else if (BaseInput.isSingleKeyPressed(2))
                        {
                            // With a button focused, key 2 moves focus to the return button, and
                            // key 1 moves it back one step, to the force button and then to the
                            // list.
                            commandKind = 2;
                            selected = -1;
                        }
                        else if (BaseInput.isSingleKeyPressed(1))
                        {
                            if (commandKind == 2)
                            {
                                commandKind = 1;
                            }
                            else
                            {
                                commandKind = 0;
                            }
                            selected = -1;
                        }
                        else if (!BaseInput.isSingleKeyPressed(65536))
                        {
                            // Any other input goes to the list in mode 2.
                            selected = CityBattleScreen.handleListInput(listName, 2);
                        }
                        else
                        {
                            selected = -1;
                            if (commandKind == 1)
                            {
                                resetMapState(CountryData.countryId);
                                gameMode = 6;
                            }
                            else
                            {
                                gameMode = 0;
                                BaseInput.clearState();
                            }
                        }
                        // Results from 10000 pick a row: 10003 is row 3. An own city scrolls the
                        // map to its cell; a favourite keeps its cell and opens the three-entry
                        // statepop (gameMode 8).
                        if (selected >= 10000)
                        {
                            selected -= 10000;
                            int cityX;
                            int cityY;
                            if (listKind == 0)
                            {
                                cityX = CityData.getX(cityCaches[selected]);
                                cityY = CityData.getY(cityCaches[selected]);
                            }
                            else if (candidateX != null)
                            {
                                cityX = candidateX[selected];
                                cityY = candidateY[selected];
                            }
                            else
                            {
                                cityX = 0;
                                cityY = 0;
                            }
                            if (listKind == 2)
                            {
                                cityPower2 = cityX;
                                dataVersion = cityY;
                                gameMode = 8;
                                String[] entryNames = new String[]
                                {
                                    "checkCollect", "deleteCollect", "returnCollect"};
                                short[] entryTexts = new short[]
                                {
                                    2933, 3278, 2938};
                                // Three rows, each a line height + 10.
                                int popupHeight = 3 * (10 + DrawHelper.getLineHeight(7));
                                int entryWidth = DrawHelper.getLineWidth(7);
                                CityBattleScreen.removeEntry("statepop", true);
                                int k;
                                for (k = 0; k < 3; ++k)
                                {
                                    CacheManager.removeButton(entryNames[k]);
                                }
                                for (k = 0; k < 3; ++k)
                                {
                                    CacheManager.createButton(entryNames[k], 7, entryTexts[k], entryTexts[k], "", entryWidth);
                                }
                                int popupX = (screenWidth - entryWidth) / 2;
                                int popupY = (screenHeight - popupHeight) / 2;
                                int popupWidth = entryWidth + 10;
                                if (CityBattleScreen.addMenuCommand("statepop", popupX, popupY, popupWidth, popupHeight) == 0)
                                {
                                    for (k = 0; k < 3; ++k)
                                    {
                                        CityBattleScreen.addEntry("statepop", entryNames[k]);
                                    }
                                }
                            }
                            else
                            {
                                // Cells are 64 pixels; scrollMap clamps the point into the map and
                                // closes the box.
                                scrollMap(cityX * 64, cityY * 64);
                            }
                        }
                        else if (selected <= -100)
                        {
                            // Results of -100 or less return focus to the list.
                            commandKind = 0;
                        }
                    }
                }
                else if (listKind == 2)
                {
                    // Entering tab 2 starts the favourites request unless they are loaded; focus
                    // goes to the force button in both cases.
                    if (commandFieldIndex != 2)
                    {
                        commandKind = 1;
                        if (commandFieldIndex == 0)
                        {
                            commandFieldIndex = 1;
                            AttackPanel.expedHideFlag = 4;
                            AttackPanel.sendRequest();
                        }
                    }
                    commandKind = 1;
                }
                else
                {
                    // Entering tab 0 or 1 puts focus on the list.
                    commandKind = 0;
                }
            }
            else if (gameMode == 6)
            {
                updateForceSelect();
            }
            else if (gameMode == 4)
            {
                // An open confirm closes when its result is 0; the sub panel then runs, and a
                // result of 1 returns to the calling page while 2 only returns to browsing.
                if (DrawHelper.dialogPending && DrawHelper.pollConfirm() == 0)
                {
                    DrawHelper.dialogPending = false;
                }
                int subState = pollSubState();
                if (subState == 1)
                {
                    gameMode = 0;
                    PageMain.invokeReturn();
                    HdRenderer.reset();
                }
                else if (subState == 2)
                {
                    gameMode = 0;
                }
            }
            else if (gameMode == 7)
            {
                TaskPage.handleInput();
            }
            else if (gameMode == 8)
            {
                int choice = -1;
                // The state string names the entry used; its part after the separator is matched
                // against the three entry names.
                String state = CityBattleScreen.handleSlotInput("statepop", 3);
                if (BaseInput.isSingleKeyPressed(262144))
                {
                    LayoutMath.onRightKey("statepop", 1, "statepop");
                }
                if (state.endsWith("2"))
                {
                    String[] entryNames = new String[]
                    {
                        "checkCollect", "deleteCollect", "returnCollect"};
                    String entry = android.support.v13.app.a_2.f(state, 1, 0);
                    if (entry.startsWith(entryNames[0]))
                    {
                        choice = 1;
                    }
                    else if (entry.startsWith(entryNames[1]))
                    {
                        choice = 2;
                    }
                    else if (entry.startsWith(entryNames[2]))
                    {
                        choice = 0;
                        BaseInput.clearState();
                    }
                    else
                    {
                        choice = -1;
                    }
                }
                // 0 returns to the coordinates box, 1 scrolls to the saved favourite cell, 2 asks
                // for delete confirmation (gameMode 9).
                if (choice == 0)
                {
                    gameMode = 3;
                }
                else if (choice == 1)
                {
                    scrollMap(cityPower2 * 64, dataVersion * 64);
                }
                else if (choice == 2)
                {
                    gameMode = 9;
                    DrawHelper.showConfirm(CityBattleScreen.localize(1946, "di_\u63d0\u793a\u5220\u6536\u85cf", (String[][]) null), 0);
                }
            }
            else if (gameMode == 9)
            {
                int choice = DrawHelper.pollConfirm();
                if (choice == 0)
                {
                    // The favourite deleted is the favourites list's selected row; the box opens
                    // again on a tip.
                    int index = CityBattleScreen.getDataIndex(collectCityListName);
                    AttackPanel.sendAddFavoriteSpace(1, collectIds[index], 1);
                    DrawHelper.showTip(CityBattleScreen.localize(1955, "di_\u63d0\u793a\u6b63\u5220\u6536\u85cf", (String[][]) null));
                    gameMode = 3;
                }
                else if (choice == 1)
                {
                    gameMode = 3;
                }
            }
            else if (gameMode == 20)
            {
                if (CacheManager.updatePanel() == -1)
                {
                    gameMode = 0;
                }
            }
            else if (gameMode == 10)
            {
                if (updateGameSet() == 4)
                {
                    gameMode = 0;
                }
            }
            else if (gameMode == 22)
            {
                if (DrawHelper.isConfirmShowing())
                {
                    DrawHelper.pollConfirm();
                }
            }
            else if (gameMode == 23)
            {
                // Two channel and platform pairs use the store panel; the rest use the default
                // panel. Either returns to browsing when its panel reports -1.
                if ((valneRen.data.GameData.getChannel().startsWith("appstore") && valneRen.data.GameData.getPlatform().startsWith("gamebox")) || (valneRen.data.GameData.getChannel().startsWith("gamebox") && valneRen.data.GameData.getPlatform().startsWith("inhouse")))
                {
                    if (CacheManager.updateStorePanel() == -1)
                    {
                        gameMode = 0;
                    }
                }
                else if (CacheManager.updateDefaultPanel() == -1)
                {
                    gameMode = 0;
                }
            }
            else if (gameMode == 11)
            {
                // Exit confirm: 0 leaves the program, 1 returns to browsing.
                int choice = DrawHelper.pollConfirm();
                if (choice == 0)
                {
                    BaseUtil.exit();
                }
                else if (choice == 1)
                {
                    gameMode = 0;
                }
            }
            BaseRes.runActLayer(mapName);
            long now = PageMain.getCurTime();
            //每20秒上报屏幕附近的城池，请求其交战信息
            if (now - lastRefreshTime2 >= 20000L)
            {
                lastRefreshTime2 = now;
                // A city counts as nearby when its 128 by 64 box, tested against the screen
                // widened by 100 pixels on each side, gives any inField result but 1.
                boolean[] nearby = new boolean[cityPositions != null ? cityPositions.length : 0];
                int nearbyCount = 0;
                if (cityPositions != null)
                {
                    for (int k = 0; k < cityPositions.length; ++k)
                    {
                        if (cityPositions[k] != null)
                        {
                            short[] position = cityPositions[k];
                            if (BaseUtil.inField(position[0] * 64 - offsetX, position[1] * 64 - offsetY, 128, 64, -100, -100, BaseUtil.getScreenW() + 200, BaseUtil.getScreenH() + 200) != 1)
                            {
                                nearby[k] = true;
                                ++nearbyCount;
                            }
                        }
                    }
                }
                // The report holds the count as a byte, then per nearby city its id, lord name,
                // first power value and first grid value; it goes out as message 4114 even with a
                // count of 0.
                String dosName = "reqFightingCity";
                BaseIO.openDos(dosName);
                BaseIO.writeByte(dosName, (byte) nearbyCount);
                if (nearbyCount > 0)
                {
                    for (int k = 0; k < cityPositions.length; ++k)
                    {
                        if (nearby[k])
                        {
                            BaseIO.writeLong(dosName, cityIds2[k]);
                            BaseIO.writeUTF(dosName, cityLabels[k]);
                            BaseIO.writeInt(dosName, cityPower[k][0]);
                            BaseIO.writeShort(dosName, cityGrid[k][0]);
                        }
                    }
                }

                RequestSender.send(dosName, dosName, (short) 4114);
            }
            // The connection is pumped on every frame without an open dialog.
            ConnUpdater.update();
        }
    }

    /**
     * Opens the city chosen in the cities submenu: its row in actionQueue indexes CityData.cities.
     * A loaded city opens the city panel (status 10) at once; an unloaded one is requested from
     * the server with a tip. The menu focus is dropped and the map returns to browsing first.
     */
    public static void openNetPool()
    {
        // the city list's menu, which handleMenuInput keeps focused as currentIndex
        cityCursor = currentIndex;
        byte poolIndex = actionQueue[cityCursor];
        cityCursor = -1;
        gameMode = 0;
        PageMain.setTempStatus(PageMain.getStatus());
        int loadResult = CityData.getLoadState(CityData.cities[poolIndex]);
        if (loadResult == 0)
        {
            SupportPanel.resetLayout();
            SupportPanel.selectCity(CityData.cities[poolIndex]);
            PageMain.setStatus(10);
        }
        else if (loadResult == 1)
        {
            SupportPanel.pendingAction = 0;
            SupportPanel.requestCityInfo(0, CityData.cities[poolIndex], null);
            DrawHelper.showTip(CityBattleScreen.localize(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", (String[][]) null));
        }
    }

    public static int menuTop;

    public static int bufferOffset;

    public static short[][] cityValueTable;

    /** 上次选中城市X位置 */
    public static int lastSelX;

    public static short[] selectedCity2;

    /** 上次选中城市Y位置 */
    public static int lastSelY;

    public static String[] logLines;

    /** 当前子面板状态码 */
    public static int subState;

    /**
     * When 2, the action layer is not drawn and only the selected city's name plate shows.
     */
    public static int gridF0;

    public static byte[][] cityByteTable;

    public static byte[] cityIconTypes;

    public static byte[] cityRateSigns;

    public static byte[] cityRates;

    public static byte[] cityTaxRates;

    public static byte[] cityOwnerLevels;

    public static int offsetZ0;

    public static int cacheLevel;

    public static int cacheDepth;

    public static long cacheTime1;

    public static long cacheTime2;

    /**
     * Page clock time of the last selection change, set by update; the tip shows between
     * cacheTime1 and cacheTime2 after it.
     */
    public static long cacheTime3;

    /*
     * The selected city's tip (drawCities) shows from cacheTime1 to cacheTime2 ms after the selection
     * changed (cacheTime3): once it has rested as long as the arrow keys wait before they move it on,
     * for as long as a tip stays up (inferred: nothing sets the two).
     */
    static {
        cacheTime1 = 300L;
        cacheTime2 = cacheTime1 + DrawHelper.TIP_MILLIS;
    }

    public static int page;


    public static short[] buttonIcons;

    public static int selectedSlot;

    public static int selectedSub;

    /**
     * Pending exit dialog of the menu tree: -1 none, 0 a message that only closes, 1 back to
     * login, 2 restart at status 0. handleMenuInput polls it, and drawEntries only sets the dialog
     * colour while it is set.
     */
    public static int exitMode;

    /**
     * Set when a panel is opened over the map; render then rebuilds the saved background once
     * before drawing.
     */
    public static boolean bakBufferPending;

    /**
     * 将日志字符串放入 logLines 的第一个空位（最多10条）。
     */
    public static void addLog(String message) {
        // Messages are kept only while the army list's alert is on. Empty text is ignored, and
        // once ten lines are held further messages are dropped.
        if (!ArmyListPage.alertOn) return;
        if (message.equals("")) return;
        if (logLines == null) {
            logLines = new String[10];
        }
        for (int i = 0; i < 10; i++) {
            if (logLines[i] == null) {
                logLines[i] = message;
                return;
            }
        }
    }

    /**
     * 城市子状态轮询：根据 {@link #subState} 推进对应子面板。
     * <p>返回非0表示子状态已结束。
     */
    public static int pollSubState() {
        // Return values: 1 when the sub panel is done, 2 when case 21 has switched to the generals
        // page, 0 to keep running. Cases 4, 5 and 22 end by setting gameMode 0 themselves and
        // still return 0.
        switch (subState) {
            case 1:
            case 2:
                // clickCity starts case 1, the city panel.
                if (SupportPanel.updateCityAction() == 0) {
                    return 1;
                }
                break;
            case 3:
                if (DrawHelper.popupShown
                        && DrawHelper.updatePopup() == 0) {
                    DrawHelper.popupShown = false;
                    return 1;
                }
                break;
            case 4:
            case 5:
                if (AttackPanel.updateState() == 0) {
                    gameMode = 0;
                }
                break;
            case 8:
                if (DrawHelper.popupShown) {
                    if (DrawHelper.updatePopup() == 0) {
                        DrawHelper.popupShown = false;
                        return 1;
                    }
                } else if (SupportPanel.runListState() == 0 && !DrawHelper.popupShown) {
                    return 1;
                }
                break;
            case 21:
                int mapResult = AttackPanel.updateMapPage();
                if (mapResult == 0) {
                    return 1;
                }
                if (mapResult == 1) {
                    BuildPage.refreshBuildPanel();
                    BuildPage.refreshRewards(AttackPanel.selectedIndex);
                    GeneralManagerPage.initLayout(true);
                    return 2;
                }
                break;
            case 22:
                int subPage = BuildPage.handleListInput();
                if (subPage == 0) {
                    gameMode = 0;
                } else if (subPage == 1) {
                    gameMode = 0;
                    int entry = BuildPage.listIndex;
                    long firstId = GameData.GameUtil.getCityId(0);
                    // The build list's row picks the city when it lies within the active times;
                    // otherwise the first city is used.
                    enterMode(-1, entry < CityBattleScreen.getActiveTimes().length ? GameData.GameUtil.getCityId(entry) : firstId);
                }
                break;
            case 23:
                int castleResult = LoginFlow.handleGameSetInput();
                if (castleResult == 0) {
                    return 1;
                }
                if (castleResult == 1) {
                    gameMode = 0;
                    valneRen.data.GameData.applyCastleChange();
                    return 1;
                }
                break;
            case 24:
                if (GeneralPanel.runState() == 0) {
                    return 1;
                }
                break;
            case 25:
                if (CountryPage.runDutyState() == 0) {
                    return 1;
                }
                break;
            case 26:
                if (RoleData.findCityIndex() >= 4) {
                    if (GameDialogUi.pollIlluChoice() == 0) {
                        return 1;
                    }
                } else if (CountryPage.runAbdicateFlow() == 0) {
                    return 1;
                }
                break;
            case 27:
                TaskPage.handleInput();
                break;
            case 28:
                if (BattleInfoPage.runStateStep() == 0) {
                    return 1;
                }
                break;
            case 29:
                int tabIndex = BuildPage.getCurrentPageIndex();
                if (tabIndex == 0 || tabIndex == 1) {
                    return 1;
                }
                break;
            case 30:
                // Returns 0 only while BattleInfoPage.update reports non-zero and its phase is not
                // 1; every other outcome ends the panel.
                if (BattleInfoPage.update() != 0) {
                    byte phase = BattleInfoPage.phase;
                    byte phaseCopy = BattleInfoPage.phase;
                    if (phase != 1) {
                        return 0;
                    }
                }
                return 1;
            case 31:
                int statResult = DrawHelper.pollStatus();
                if (statResult >= 0) {
                    // Choice 0 sends the role status change before closing.
                    if (statResult == 0) {
                        CityBattleScreen.sendRoleStatus((int) valneRen.data.GameData.statusCityId, valneRen.data.GameData.statusValue, 1, 1);
                    }
                    return 1;
                }
                break;
            case 32:
                if (RechargePage.update() == 0) {
                    return 1;
                }
                break;
            case 33:
                int listResult = LoginScreen.pollActivityButtons();
                if (listResult == 4) {
                    return 1;
                }
                // Result 0 opens the bulletin at name (page - 1) * 5 + index: page 2, row 3 gives
                // name 8. An uncached bulletin is requested and the box opens at once with a fixed
                // text; sub state 34 shows it until chosen, then returns to the list (33).
                if (listResult == 0) {
                    int idx = LoginFlow.indexOf(LoginScreen.roleNames, LoginScreen.roleNames[(LoginScreen.bulletinListPage - 1) * 5 + LoginScreen.currentListIndex]);
                    if (LoginScreen.itemDetails[idx] == null) {
                        LoginScreen.openBulletin(LoginScreen.roleNames[(LoginScreen.bulletinListPage - 1) * 5 + LoginScreen.currentListIndex]);
                        subState = 34;
                        GameDialogUi.showIllu(CityBattleScreen.localize(53, "di_联网数据请求", null), (short) 8289, null, 0);
                    } else {
                        GameDialogUi.showIllu(LoginScreen.itemDetails[idx], (short) 8289, null, 0);
                        subState = 34;
                    }
                }
                break;
            case 34:
                if (GameDialogUi.pollIlluChoice() == 0) {
                    subState = 33;
                }
                break;
        }
        return 0;
    }

    /**
     * 主渲染入口：按 gameMode 绘制地图与各子界面，最后绘制加载提示框。
     */
    public static void render() {
        // gameMode 3 and 6 draw over the saved background image rather than the map.
        if (gameMode == 3) {
            GameDialogUi.drawTransparentImage();
            if (GameDialogUi.drawMode == 0
                    && valneRen.data.GameData.layoutMode == 1) {
                int[][] areas = GameDialogUi.areas;
                int areaX = areas[2][0];
                int areaY = areas[2][1];
                int areaW = GameDialogUi.screenWidth;
                int areaH = GameDialogUi.screenHeight;
                int areaWCopy = GameDialogUi.screenWidth;
            }
            drawCoordinateCommand();
        } else if (gameMode == 6) {
            drawCountryPanel();
        } else {
            // A pending rebuild makes the saved background again before the map draws.
            if (bakBufferPending) {
                bakBufferPending = false;
                GameDialogUi.bakBufferFlag = true;
                GameDialogUi.createTransparentImage(true);
                GameDialogUi.bakBufferFlag = true;
                GameDialogUi.setSmallScreenFlag(true);
            }
            // While the map is loaded and plates show, drawing goes into the saved background;
            // restoreCurGraphics at the end switches back.
            if (cityPositions != null
                    && active && ChatPanel.getChatVisibleState() != 1) {
                // the map below is drawn into the saved background while it is fresh (the end's call draws it)
                GameDialogUi.useBakBuffer();
            }
            // Picks up a new screen height before the map draws.
            if (screenHeight != BaseUtil.getScreenH()) {
                screenHeight = BaseUtil.getScreenH();
            }
            if (gameMode == 4 || gameMode == 6) {
                BaseRes.drawMap(mapName);
                if (gridF0 != 2) {
                    BaseRes.drawActLayer(mapName, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }
                drawCities();
            } else {
                BaseRes.drawMap(mapName);
                if (gridF0 != 2) {
                    BaseRes.drawActLayer(mapName, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }
                drawCities();
            }
            // Browsing draws the task bar and chat over the map.
            if (gameMode == 0) {
                updateState();
                // the HUD's buttons only where its input runs (update: not in the web form, whose host page has the steps)
                if (BaseExt.getCurPatForm() != 3) {
                    valneRen.gameHD.CityHudScreen.draw();
                }
            } else if (gameMode == 1) {
                updateState();
                BaseRes.getResWidth(2060, 0);
                BaseRes.getResHeight(2060, 0);
                throw null;
            } else if (gameMode == 2) {
                updateState();
                drawEntries();
            } else if (gameMode == 4) {
                // In the HD layout the screen is dimmed before the sub panel draws.
                if (GameDialogUi.drawMode == 0
                        && valneRen.data.GameData.layoutMode == 1) {
                    GameDialogUi.drawTransparentImage();
                    int[][] areas = GameDialogUi.areas;
                    BasePaint.fillAlphaRect(areas[2][0], areas[2][1], 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
                }
                // The sub panel drawn is the one pollSubState runs.
                dispatchState();
                if (DrawHelper.popupShown) {
                    DrawHelper.drawPopup(8321219);
                }
            } else if (gameMode == 7) {
                TaskPage.drawTaskDetail();
            } else if (gameMode == 8) {
                // The statepop frame extends 10 pixels past its widget on each side.
                drawCoordinateCommand();
                int statepopX = CityBattleScreen.getTagPositions("statepop")[0] - 10;
                int statepopY = CityBattleScreen.getTagPositions("statepop")[1] - 10;
                int statepopW = CityBattleScreen.getTagPositions("statepop")[2] + 20;
                ResLayout.drawAndSubmit(CityBattleScreen.getTagPositions("statepop")[3], 20, 4, statepopX, statepopY, statepopW, "statepop", true, false);
            } else if (gameMode == 9) {
                drawCoordinateCommand();
                DrawHelper.drawPopup(8321219);
            } else if (gameMode == 20) {
                CacheManager.drawPage();
            } else if (gameMode == 22) {
                if (DrawHelper.isPopupActive()) {
                    DrawHelper.drawPopup(8321219);
                }
            } else if (gameMode == 10) {
                updateState();
                drawGameSetDialog();
            } else if (gameMode == 23) {
                if (valneRen.data.GameData.getChannel().startsWith("appstore") && valneRen.data.GameData.getSubChannel().startsWith("gamebox") || valneRen.data.GameData.getChannel().startsWith("gamebox") && valneRen.data.GameData.getSubChannel().startsWith("inhouse")) {
                    CacheManager.drawAppStorePage();
                } else {
                    CacheManager.drawStandardPage();
                }
            } else if (gameMode == 11) {
                DrawHelper.drawPopup(8321219);
            }
            if (cityPositions != null
                    && active && ChatPanel.getChatVisibleState() != 1) {
                GameDialogUi.restoreCurGraphics();
            }
        }
        // The loading dialog draws last, over every mode, with the screen dimmed.
        if (dialogIndex != -1) {
            BasePaint.fillAlphaRect(GameDialogUi.colors[2], 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            String msg = loadingMessages[dialogIndex];
            int boxW = BaseRes.getResWidth(8126, 0) + 30;
            short boxX = (short) LayoutMath.screenCentered(boxW, 2);
            int boxY = (short) (GameDialogUi.screenHeight - 135) / 2;
            DrawHelper.prepareText(msg, GameDialogUi.colors[0], 0, 0);
            // Dialog 1 has no frame or text, only the dim.
            if (dialogIndex == 0 || dialogIndex > 1) {
                DrawHelper.drawFrame(26, boxX + 10, boxY + 8, boxW - 20, 83);
                int sx = boxX + 25;
                int sw = boxW - 50;
                int strWidth = BasePaint.getStringWidth(msg);
                int textX = sx + ((sw - strWidth) / 2) + 5;
                int sy = boxY + 25;
                BasePaint.drawStringRect(msg, textX, sy, sx, sy, sw, 75);
            }
            // the box's buttons, where DrawHelper.pollPopup takes the taps on them
            for (int k = 0; dialogIndex != 1 && forceDialogIds[dialogIndex] != null && k < forceDialogIds[dialogIndex].length; k++) {
                int[] r = DrawHelper.popupButtonRect(k);
                BaseRes.drawPng(forceDialogIds[dialogIndex][k], r[0] + (r[2] - BaseRes.getResWidth(forceDialogIds[dialogIndex][k], 0)) / 2, r[1], 0);
            }
        }
    }

    /**
     * 处理待执行动作：读取 actionQueue[currentIndex] 分发到对应处理。
     * <ul>
     *   <li>0 — 清理资源并切回状态6，刷新地图</li>
     *   <li>1 — 打开状态34页面</li>
     *   <li>2 — 打开 LoginFlow 面板（子状态23）</li>
     *   <li>3 — 打开客服页面</li>
     *   <li>4 — 打开帮助页</li>
     *   <li>5 — 切换到状态-3</li>
     *   <li>6 — 显示版本信息</li>
     *   <li>7 — 标记退出并显示确认弹窗</li>
     * </ul>
     *
     * @return 固定返回 -2
     */
    public static int processPendingAction() {
        // actionQueue[currentIndex] is the row chosen in the system menu (menu 13).
        byte action = actionQueue[currentIndex];
        if (action == 0) {
            currentIndex = -1;
            gameMode = 0;
            // Row 0 reloads the map only when the map is not already the status.
            if (PageMain.getStatus() != 6) {
                BaseRes.clearAllImg();
                BaseRes.clearRes();
                PageMain.setStatus(6);
                refreshMap();
            }
        } else if (action == 1) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(34);
            TopListPage.initLayout();
            currentIndex = -1;
            gameMode = 0;
        } else if (action == 2) {
            mapReady = true;
            LoginFlow.showGameSettings();
            subState = 23;
            currentIndex = -1;
            BaseInput.clearState();
        } else if (action == 3) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(24);
            MailPage.reset();
            MailPage.selectMenuItem(2);
            MailPage.setPendingSelection(2);
            MailPage.lastMessage = CityBattleScreen.localize(1664, "di_客服", null);
        } else if (action == 4) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(62);
            HelpScreen.open();
            currentIndex = -1;
            gameMode = 0;
        } else if (action == 5) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(-3);
            valneRen.data.GameData.openExternalPage();
        } else if (action == 6) {
            ResLayout.switchStatus(62);
            // the help page's menu under the notice (as action 4 opens it), so OK leaves a page with a way back
            HelpScreen.open();
            int helpTab = HelpScreen.currentTab;
            // When the server's latest version is newer, a choice dialog offers the update;
            // otherwise a message shows the current version.
            if (GameUtil.latestVersion > CityBattleScreen.getVersionNum()) {
                String[] strArr2 = new String[]{"update", DrawHelper.backKey};
                short[] sArr2 = new short[]{3295, 2547};
                String[] strArr3 = new String[]{"版本更新", "返回"};
                DrawHelper.showChoiceDialog(CityBattleScreen.localize(1515, "re_提示更最新版", new String[][]{new String[]{"当前版本", CityBattleScreen.getVersionFullNum()}, new String[]{"最新版本", android.support.v13.app.a_2.m(new StringBuilder(), GameUtil.latestVersion, "")}}), strArr2, sArr2, strArr3, 0);
            } else {
                DrawHelper.showMessage(CityBattleScreen.localize(2046, "re_提示当前版本不更新", new String[][]{new String[]{"当前版本", CityBattleScreen.getVersionFullNum()}}), 1);
            }
            HelpScreen.backState = 5;
            currentIndex = -1;
            gameMode = 0;
        } else if (action == 7) {
            // Exit mode 2 makes handleMenuInput restart at status 0 when the message's first
            // button is used.
            exitMode = 2;
            DrawHelper.showMessage(CityBattleScreen.localize(1953, "di_提示退出游戏", null), 0);
            DrawHelper.popupShown = false;
        }
        return -2;
    }

    /**
     * Draws a menu row's toggle image: one pair of images chosen by on, another pair when
     * layoutMode is 1.
     */
    public static void drawToggleIcon(int x, int y, boolean on) {
        int img;
        img = on ? 1882 : 1883;
        if (valneRen.data.GameData.layoutMode == 1) {
            img = 5707;
            if (on) {
                img = 5708;
            }
        }
        BaseRes.drawPng(img, x, y, 0);
    }

    /**
     * 禁用/启用指定索引的按钮（flickerFlags 标记），越界时忽略。
     *
     * @param mResIdx int — 按钮索引
     * @param color   boolean — true=禁用，false=启用
     */
    public static void setCityDisabled(int mResIdx, boolean color) {
        // Indices outside the array are ignored.
        if (mResIdx >= 0 && mResIdx < flickerFlags.length) {
            flickerFlags[mResIdx] = color;
        }
    }

    /**
     * 绘制底部按钮行：两个功能按钮（索引小于0时不画），以及可选的图标按钮条。
     * 图标 1762 替换为 5837。
     */
    public static void drawButtonRow(int mSelIdx, int leftBtnIcon, boolean rightBtnIcon) {
        if (leftBtnIcon == 1762) {
            leftBtnIcon = 5837;
        }
        // Both buttons stand at the right box's x; the selection button sits two box heights above
        // the other and is highlighted while a menu has focus.
        if (mSelIdx >= 0) {
            DrawHelper.drawButton(cancelRect[4],
                    ResLayout.resHeightOffset(21, 0, cancelRect[1], 5) - (cancelRect[3] * 2), 14, cancelRect[2],
                    mSelIdx, currentIndex != -1);
        }
        if (leftBtnIcon >= 0) {
            DrawHelper.drawButton(cancelRect[4],
                    ResLayout.resHeightOffset(21, 0, cancelRect[1], 5) - 0, 14, cancelRect[2], leftBtnIcon, false);
        }
        if (rightBtnIcon) {
            // The icon bar is the toolbar FiefMapPage.update lays out each frame under its own
            // names: its icons, gap, icon width, left x, top y and pressed icon.
            buttonIcons = menuIcons;
            selectedSub = toolbarGap;
            bufferOffset = toolbarIconW;
            offsetZ0 = toolbarX;
            menuTop = toolbarY;
            selectedSlot = pressIndex;
            // Key number hinted over each toolbar button on the j2me platform.
            int[] arr = {1, 2, 4, 5, 7};
            for (int i = 0; i < buttonIcons.length; i++) {
                int btnX = DrawMath.stride(selectedSub, bufferOffset, i, offsetZ0);
                int btnY = menuTop - (selectedSlot == i ? 6 : 0);
                short icon = buttonIcons[i];
                BaseRes.drawPng(icon, (bufferOffset - BaseRes.getResWidth(icon, 0)) / 2 + btnX, btnY, 0);
                // j2me 平台在按钮上方绘制数字键提示
                if (BaseExt.getCurPatForm() == 0 && arr[i] >= 0
                        && valneRen.data.GameData.layoutMode == 0
                        && valneRen.data.GameData.getPlatform().equals("j2me")) {
                    DrawHelper.drawKeyHint(arr[i], 9, btnX, cityCursor + btnY - DrawHelper.getHintHeight(9) - 6);
                }
                // Flags 3 to 7 flicker toolbar buttons 0 to 4.
                if (isFlagSet(i + 3)) {
                    drawSpriteAt(android.support.v13.app.a_2.e("flickerShow", i + 3), bufferOffset / 2 + btnX, cityCursor / 2 + btnY - 1);
                }
            }
        }
    }

    /**
     * 绘制城池图标、名称标签、选中框以及选中城的属性提示框。
     */
    public static void drawCities() {
        // City names use the small font; it is reset before every return.
        BasePaint.setFont(-1, GameDialogUi.marginSmall);
        int logoW = BaseRes.getResWidth(2077, 0);
        int logoH = BaseRes.getResHeight(2077, 0);
        int plateH = BaseRes.getResHeight(9240, 0);
        int badgeOffsetY = DrawHelper.scaleValue(16);
        int labelRight;
        int labelTop;
        if (cityPositions != null) {
            int length = cityPositions.length;
            byte layoutMode = valneRen.data.GameData.layoutMode;
            short[] icons = layoutMode == 1 ? alliedIcons : keyCodes;
            int iconOffsetX;
            // Icons are shifted 8 pixels right except in layoutMode 1.
            if (layoutMode == 1) {
                iconOffsetX = 0;
            } else {
                iconOffsetX = 8;
            }
            labelRight = 0;
            labelTop = 0;
            for (int i = 0; i < length; i++) {
                if (cityPositions[i] != null) {
                    short[] pos = cityPositions[i];
                    // Cell to screen: cell (20, 10) with offsets (1000, 400) lands at (280, 240).
                    int cityX = pos[0] * 64 - offsetX;
                    int cityY = pos[1] * 64 - offsetY;
                    if (BaseUtil.inField(cityX, cityY, 128, 64, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()) != 1) {
                        short icon = icons[cityIconTypes[i]];
                        int iconW = BaseRes.getResWidth(icon, 0);
                        int iconH = BaseRes.getResHeight(icon, 0);
                        // The icon is centred in the 128 by 64 cell.
                        int iconX = valneRen.data.LayoutMath.shiftedOffset(128, iconW, 2, cityX, iconOffsetX);
                        int iconY = AppCore.TextMetrics.alignX(64, iconH, 2, cityY);
                        if (BaseRes.isResExist(icon)) {
                            BaseRes.drawPng(icon, iconX, iconY, 0);
                        }
                        // Plates are hidden while chat covers the map, while scrolling or
                        // dragging, and for all but the selected city when gridF0 is 2.
                        if (ChatPanel.getChatVisibleState() != 1 && active && (gridF0 != 2 || i == selectedIndex)) {
                            String cityName = cityNames2[i];
                            long cityId = cityIds2[i];
                            int nameW = BasePaint.getStringWidth(cityName);
                            // The plate holds the flag, the name and 20 pixels of margin, centred
                            // over the two-tile cell and shifted 10 pixels left.
                            int labelW = nameW + logoW + 20;
                            int labelX = (tileWidth * 2 - labelW) / 2 - 10 + cityX;
                            int labelY = cityY - (BasePaint.getFontHeight() + 17);
                            BaseRes.drawPng(9240, labelX + 5, labelY, 0);
                            int country = resolveCityCode(cityKeys[i]);
                            short countryIcon = iconTable[country];
                            int flagX = labelX + 3;
                            DrawMath.drawCentered(plateH, logoH, 2, labelY, countryIcon, flagX, 0);
                            drawCountryItem(cityKeys[i], flagX, labelY - 3, logoW, plateH);
                            int textAreaW = labelW - 2 - logoW;
                            DrawHelper.drawText(cityName, AppCore.TextMetrics.alignX(textAreaW, nameW, 2, labelX + 2 + logoW),
                                    LayoutMath.centerTextY(plateH, 2, labelY), colorTable[country], 0, 0);
                            // The selected city's plate corner anchors the tip below.
                            if (selectedIndex == i) {
                                labelRight = labelX + labelW;
                                labelTop = labelY;
                            }
                            // Cities with related entries get one badge; a city whose lord is the
                            // player gets the next, placed after it.
                            long[] related = CityBattleScreen.uniqueLongsForKey(cityId);
                            int badgeW = BaseRes.getResWidth(2080, 0);
                            int gap = DrawMath.spacing(badgeW, 2, textAreaW, 3);
                            int badgeX = gap + logoW + labelX;
                            int badgeY = badgeOffsetY + 2 + labelY;
                            if (related.length > 0) {
                                BaseRes.drawPng(2080, badgeX, badgeY, 0);
                                badgeX += gap + badgeW;
                            }
                            if (cityLabels[i].equals(RoleData.name)) {
                                BaseRes.drawPng(2079, badgeX, badgeY, 0);
                            }
                            if (cityFlags != null && cityFlags[i]) {
                                String fighting = android.support.v13.app.a_2.h("fighting", cityId);
                                // Each fighting city has its own sprite named after its id; it is
                                // run and drawn only when newSprite does not return 1.
                                if (BaseRes.newSprite(fighting, 906, iconX, iconY, false) != 1) {
                                    BaseRes.playSprite(fighting, 0, -1);
                                    BaseRes.moveSprite(fighting, iconW / 2 + iconX, iconH / 2 + iconY - 10);
                                    BaseRes.runSprite(fighting);
                                    BaseRes.drawSprite(fighting, 0);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            labelRight = 0;
            labelTop = 0;
        }
        // 当前选中城绘制精灵
        if (selectedCity2 == null) {
            // the labels' small font goes back as at the end (the next page's layout measures in the default one)
            BasePaint.resetDefaultFont();
            return;
        }
        // Centre of the selection frame: 56 pixels in from the cell's left and 32 down.
        int selScreenX = selectedCity2[0] * 64 - offsetX + 64 - 8;
        int selScreenY = selectedCity2[1] * 64 - offsetY + 32;
        // A sound plays when the selection moves onto a fighting city.
        if (lastSelX != selectedCity2[0]
                || lastSelY != selectedCity2[1]) {
            if (cityFlags != null && cityFlags[selectedIndex]) {
                valneRen.data.GameData.playSound(1, 1, "choose.mp3", 1);
            }
        }
        lastSelX = selectedCity2[0];
        lastSelY = selectedCity2[1];
        // The selection frames are drawn only off layoutMode 1 and when the cell is not off
        // screen; citySelect1 is left off fighting cities.
        if (valneRen.data.GameData.layoutMode != 1
                && BaseUtil.inField(selScreenX, selScreenY, 128, 64, 0, 0,
                        BaseUtil.getScreenW(), BaseUtil.getScreenH()) != 1) {
            BaseRes.moveSprite("citySelect2", selScreenX, selScreenY);
            BaseRes.drawSprite("citySelect2", 0);
            if (cityFlags == null
                    || !cityFlags[selectedIndex]) {
                BaseRes.moveSprite("citySelect1", selScreenX, selScreenY);
                BaseRes.drawSprite("citySelect1", 0);
            }
        }
        // 选中城属性提示框
        if (ChatPanel.getChatVisibleState() != 1 && active
                && gameMode == 0
                && PageMain.getCurTime() - cacheTime3 >= cacheTime1
                && PageMain.getCurTime() - cacheTime3 <= cacheTime2) {
            // Four tip lines, from the slot's rate sign and rate, its tax rate, its first two
            // power values, and the lord's name with level, or a fixed text when the name is
            // empty.
            String[] observers = new String[4];
            StringBuilder observers0 = new StringBuilder();
            LayoutHelper.appendDataString(cityRateSigns[selectedIndex], observers0, "+");
            observers[0] = android.support.v13.app.a_2.m(observers0, cityRates[selectedIndex], "%");
            observers[1] = android.support.v13.app.a_2.m(new StringBuilder().append(
                    CityBattleScreen.localize(194, "di_税率", null)), cityTaxRates[selectedIndex], "%");
            observers[2] = CityBattleScreen.localize(388, "di_封地数", null)
                    + cityPower[selectedIndex][0] + "/"
                    + cityPower[selectedIndex][1];
            StringBuilder observers1 = new StringBuilder().append(
                    CityBattleScreen.localize(192, "di_城主", null));
            String owner;
            if (cityLabels[selectedIndex].equals("")) {
                owner = CityBattleScreen.localize(2043, "di_标题无", null);
            } else {
                StringBuilder observers2 = new StringBuilder();
                observers2.append(cityLabels[selectedIndex]);
                observers2.append("(");
                owner = TextFormat.appendLocalized(observers2, cityOwnerLevels[selectedIndex], 1586, "di_级", null, ")");
            }
            observers[3] = observers1.append(owner).toString();
            int maxWidth = 0;
            for (int i = 0; i < 4; i++) {
                int nameLen = BasePaint.getStringWidth(observers[i]);
                if (maxWidth < nameLen) {
                    maxWidth = nameLen;
                }
            }
            // The tip is the longest line + 16 wide and four font lines tall.
            int w = maxWidth + 16;
            int h = (BasePaint.getFontHeight() + 0) * 4;
            // It is drawn at the plate's right and top when that box is not off screen and the
            // selection cell, shifted 32 pixels right, gives inField result 2.
            if (BaseUtil.inField(labelRight, labelTop, w, h, 0, 0, screenWidth, screenHeight) != 1) {
                selScreenX += 32;
                if (BaseUtil.inField(selScreenX, selScreenY, 64, 64, 0, 0,
                        screenWidth, screenHeight) == 2) {
                    DrawHelper.drawFrame(10, labelRight, labelTop, w, h);
                    BasePaint.setColor(7265480);
                    labelRight += 8;
                    int lineY = labelTop + 0;
                    BasePaint.setColor(9881800);
                    for (int i2 = 0; i2 < 4; i2++) {
                        BasePaint.drawString(observers[i2], labelRight, lineY, 0);
                        lineY += BasePaint.getFontHeight() + 0;
                    }
                }
            }
        }
        BasePaint.resetDefaultFont();
    }

	/**
	 * 0 while the force map shows the country list, 1 while it shows the map; updateForceSelect
	 * moves between them and copies it to loadState for drawCountryPanel.
	 */
	public static byte forceSelectStep;

	public static int forceMapWidth;

	public static int forceMapHeight;

	/**
	 * Focus on the country list page: 0 the list, 1 its return button.
	 */
	public static byte countryFocus;

	public static int[][] cityCoords2;

	public static short[] cursorCell;

	/**
	 * Set to 2 when the country chosen from the list has no cities.
	 */
	public static int forceState;

	public static short[] countryCounts;

	public static long[] regionCountryIds;

	public static long[] forceCountryIds;

	public static byte[] byteArrayV1;

	public static long recordId;

	public static boolean settingsOpened;

	public static byte[] pendingData;

	public static int listIndex;

	public static int mapOffsetX;

	public static int mapOffsetY;

	public static byte[] byteArrayT;

	public static byte[] byteArrayU;

	public static byte[] byteArrayV;

	public static byte[] byteArrayW;

	public static byte[] byteArrayY;


	public static final short[] menuIconsAlt = {4178, 4177, 4181, 4180, 4179};

	public static int cellWidth;

	public static int cellHeight;

	public static int pageOffset;

	public static int focusIndex;

	public static short[] menuItems;

	public static int optionIndex;

	public static String tipText;

	/**
	 * Index into forceCountryIds of the country browsed; it wraps to 0 past the last.
	 */
	public static short selectedCountry;

	public static long ownCountryId;

	/**
	 * Flag of the tile picked on the force map, or the frame count of animation (5, 1) for a
	 * flagged tile; -1 after a country is chosen from the list.
	 */
	public static int tileMarker;

	/**
	 * Step of the game settings box: 0 the four-button menu, 1 the settings page itself.
	 */
	public static byte settingsStep;

	/**
	 * Runs the force map for gameMode 6. Step 0 picks a country from the list; step 1 browses the
	 * map, cycling or tapping countries, jumping to the own country, or leaving for the page that
	 * opened it. An open dialog takes the frame instead. It always returns -1, and leaving shows
	 * in gameMode.
	 */
	public static int updateForceSelect() {
		boolean dialogShown = DrawHelper.hasDialog();
		int confirmed = 0;
		if (dialogShown) {
			// A result of 0 or more closes the dialog.
			if (DrawHelper.updateDialog() >= 0) {
				DrawHelper.dialogVisible = false;
			}
		} else {
			byte step = forceSelectStep;
			int listMode = 3;
			if (step == 0) {
				// choose a country from the list
				if (GameDialogUi.getForceCount() == 0) {
					// With no countries the list is skipped.
					forceSelectStep = 1;
				} else {
					int panelState = DrawHelper.getPanelState();
					// Input is read only while the list panel is idle (state 0).
					if (panelState == 0) {
						if (BaseInput.isSingleKeyPressed(262144)) {
							countryFocus = 1;
							BaseInput.clearState();
							confirmed = 1;
						} else {
							confirmed = 0;
						}
						if (countryFocus == 1 && BaseInput.isSingleKeyPressed(1)) {
							countryFocus = 0;
							BaseInput.clearState();
							return -1;
						}
						// Events ending in 1 move focus to the buttons; events ending in 2
						// confirm.
						String event = UiManager.panel.pollEvent("forceCountry", countryFocus == 1 ? 3 : 2);
						if (event.endsWith("1")) {
							countryFocus = 1;
							return -1;
						}
						if (event.endsWith("2")) {
							BaseInput.clearState();
							confirmed = 1;
						}
						// A result equal to the row count moves focus past the last row to the
						// buttons, -100 or less returns it, and 10000 or more confirms the row.
						int listResult = UiManager.panel.handleList("forceCountry", countryFocus != 0 ? 2 : listMode);
						if (UiManager.panel.getItemCount("forceCountry") <= 0 && countryFocus == 0) {
							countryFocus = 1;
						} else if (listResult == UiManager.panel.getItemCount("forceCountry") && countryFocus == 0) {
							countryFocus = 1;
						} else if (listResult <= -100) {
							countryFocus = 0;
						} else if (listResult >= 10000) {
							countryFocus = 0;
							confirmed = 1;
						}
					}
					// Confirming on the list makes its row the country; confirming on the button
					// only leaves for the map.
					if (panelState == 2 || confirmed != 0) {
						byte focus = countryFocus;
						if (focus == 0) {
							if (countryCounts[UiManager.panel.getSelectedIndex("forceCountry")] == 0) {
								forceState = 2;
							}
							selectedCountry = (short) UiManager.panel.getSelectedIndex("forceCountry");
							tileMarker = -1;
							forceSelectStep = 1;
						} else if (focus == 1) {
							forceSelectStep = 1;
						}
					}
				}
			} else if (step == 1) {
				// browse the force map
				int result;
				done: {
					// Key 131072 steps to the next country with wrapping: with 13 countries, index
					// 12 goes to 0.
					if (BaseInput.isSingleKeyPressed(131072)) {
						if (++selectedCountry >= forceCountryIds.length) {
							selectedCountry = 0;
						}
					} else if (BaseInput.isSingleKeyPressed(262144)) {
						// Key 262144 leaves at once: the map group is refreshed and the country
						// and tile data dropped, so the next visit loads them again.
						UiManager.panel.refresh("forceMap", true);
						forceCountryIds = null;
						countryNames = null;
						countryCounts = null;
						regionCountryIds = null;
						mapTiles = null;
						BaseInput.clearState();
						result = 0;
						break done;
					}
					skipPointer: {
						if (UiManager.panel.pollEvent("forceMap", 3).endsWith("2")) {
							// Button 0 steps to the next country, 1 returns to the list, 2 jumps
							// to the player's country, 3 leaves.
							byte button = UiManager.panel.getPressedButton("forceMap");
							if (button == 0) {
								if (++selectedCountry >= forceCountryIds.length) {
									selectedCountry = 0;
								}
							} else if (button == 1) {
								// back to the country list
								UiManager.panel.clear("forceCountry");
								// The list takes the panel body, 5 pixels in, 30 narrower and 10
								// shorter, with rows 30 tall and the current country selected.
								short[] listRect = new short[4];
								short[] panelRect = GameDialogUi.panelRect;
								listRect[0] = (short) (panelRect[0] + 5);
								listRect[1] = (short) (panelRect[4] + 5);
								listRect[2] = (short) (panelRect[2] - 30);
								listRect[3] = (short) (panelRect[5] - 10);
								if (UiManager.panel.createList("forceCountry", listRect) == 0 && forceCountryIds != null) {
									for (int i = 0; i < forceCountryIds.length; i++) {
										UiManager.panel.addItem("forceCountry", 30);
									}
								}
								UiManager.panel.setSelectedIndex("forceCountry", selectedCountry);
								UiManager.panel.refresh("forceCountry", true);
								if (TextUtil.addGroupButton(40, "forceCountryreturn", 40, 2547, 2547,
										CityBattleScreen.localize(167, "di_按钮返回", null), "forceCountry") == 0) {
									short[] rect = GameDialogUi.panelRect;
									UiManager.panel.addButton("forceCountry", "forceCountryreturn",
											rect[0] + rect[2] - DrawHelper.getButtonWidth(40), GameDialogUi.panelBottom);
								}
								countryFocus = 0;
								forceSelectStep = 0;
							} else if (button == 2) {
								// jump to the own country
								if (byteArrayV1 != null) {
									// The last relation-0 group gives the player's country; its
									// index in forceCountryIds becomes the selection.
									int i = 0;
									while (true) {
										byte[] flags = byteArrayV1;
										if (i >= flags.length) {
											break;
										}
										if (flags[i] == 0) {
											ownCountryId = regionCountryIds[i];
											if (forceCountryIds != null) {
												int k = 0;
												while (true) {
													long[] ids = forceCountryIds;
													if (k >= ids.length) {
														break;
													}
													if (ids[k] == ownCountryId) {
														selectedCountry = (short) k;
														break;
													}
													k++;
												}
											}
										}
										i++;
									}
								}
								// The first flagged tile sets tileMarker and skips the tap pick
								// for this frame.
								if (mapTiles != null) {
									for (int i = 0; i < mapTiles.length; i++) {
										for (int k = 0; k < mapTiles[i].length; k++) {
											if ((tileMarker = tileFlags[i][k]) == 1) {
												tileMarker = FrameAnimation.getFrames(5, 1).length;
												break skipPointer;
											}
										}
									}
								}
							} else if (button == 3) {
								UiManager.panel.refresh("forceMap", true);
								forceCountryIds = null;
								countryNames = null;
								countryCounts = null;
								regionCountryIds = null;
								mapTiles = null;
								result = 0;
								break done;
							}
						}
						// pick the tile nearest to the touched point
						int pointX = BaseInput.getPointX();
						// A tap above the bottom bar picks the nearest tile by the sum of x and y
						// distances. An unowned tile must beat the best by (screenWidth - 10) * 5
						// / forceMapWidth, 207 pixels on an 800-wide screen with 19 columns,
						// though the first tile is always taken; an unowned winner leaves the
						// selection as it was.
						int pointY = BaseInput.getPointY();
						int bottomHeight = CacheManager.getButtonHeight("forceMapreturn") + fontHeight + 15;
						int mapBottom = screenHeight - bottomHeight;
						if (mapTiles != null && pointX >= 0 && pointY >= 0 && pointY < mapBottom) {
							long nearestId = -1L;
							int nearestDist = -1;
							for (int i = 0; i < mapTiles.length; i++) {
								for (int k = 0; k < mapTiles[i].length; k++) {
									int notchLength = BaseExt.notchLength();
									short[][][] tiles = mapTiles;
									short tileX = tiles[i][k][0];
									// Tile x uses the scale drawForceMap draws with: (screenWidth
									// - 10) * tileX / columns plus the notch.
									int x = (screenWidth - 10) * tileX / forceMapWidth + notchLength;
									short tileY = tiles[i][k][1];
									int y = (screenHeight - 15 - BottomBar.height - fontHeight) * tileY / forceMapHeight;
									int dx = BaseMath.abs(x - pointX);
									int dist = BaseMath.abs(pointY - y) + dx;
									long[] ids = regionCountryIds;
									if (ids[i] == -1L && (screenWidth - 10) * 5 / forceMapWidth + dist < nearestDist
											|| ids[i] >= 0L && dist < nearestDist || nearestDist == -1) {
										nearestId = ids[i];
										if ((tileMarker = tileFlags[i][k]) == 1) {
											tileMarker = FrameAnimation.getFrames(5, 1).length;
										}
										nearestDist = dist;
									}
								}
							}
							if (nearestId >= 0L) {
								int i = 0;
								while (true) {
									long[] ids = forceCountryIds;
									if (i >= ids.length) {
										break;
									}
									if (nearestId == ids[i]) {
										selectedCountry = (short) i;
										break;
									}
									i++;
								}
							}
						}
					}
					result = -1;
				}
				// Leaving returns to the calling page, drops the saved background, requests a data
				// update and goes back to browsing, or to the city panel when SupportPanel is on
				// its page 29.
				if (result == 0) {
					BaseInput.clearState();
					HdRenderer.reset();
					PageMain.invokeReturn();
					GameDialogUi.clearTransparentImage();
					ChatPanel.pageStep = 0;
					valneRen.data.GameData.requestUpdate();
					// back to browsing: the return lands on status 6 itself when the map was open under it
					gameMode = 0;
					// opened from the city panel (its page 29, which the panel keeps while the map runs): back
					// on the panel, as its other pages come back (page 0, laid out again)
					if (SupportPanel.pageIndex == 29) {
						gameMode = 4;
						bakBufferPending = true;
						SupportPanel.backToCityInfo();
					}
				}
			}
		}
		// drawForceMap marks and names the chosen country under this name
		selectedCity = selectedCountry;
		// drawCountryPanel shows the country list (step 0) or the map (step 1) under this name
		loadState = forceSelectStep;
		return -1;
	}

	/**
	 * Opens the city panel for selectedIndex: the map scrolls so the cell and an action menu of
	 * menuItems rows stay on screen, the panel is filled from the per-slot arrays, and the full
	 * city record is requested. The map then shows the panel through gameMode 4 and sub state 1.
	 */
	public static void clickCity() {
		// the scroll below starts from the map's offset, which update() keeps under these names
		mapOffsetX = offsetX;
		mapOffsetY = offsetY;
		// scroll the map so the cursor cell and its menu stay on screen
		short[] cursor = selectedCity2;
		short cursorCol = cursor[0];
		int cellW = cellWidth;
		int cellLeft = cursorCol * cellW - mapOffsetX;
		// Cell and menu need 1.5 cells plus 134 pixels from the cell's left. For cell 20, 64-pixel
		// cells, offset 1000 and a 480-wide screen the right end is 280 + 96 + 134 = 510, so the
		// offset becomes 96 + 1280 + 134 - 480 = 1030.
		int cellRight = cellW * 3 / 2 + cellLeft + 104 + 30;
		int screenW = screenWidth;
		if (cellRight > screenW) {
			int cellX = cursor[0] * cellW;
			mapOffsetX = cellW * 3 / 2 + cellX + 134 - screenW;
		}
		int rowHeight = DrawHelper.getRowHeight(8);
		short cursorRow = selectedCity2[1];
		int cellH = cellHeight;
		int offsetY = mapOffsetY;
		int itemHeight = rowHeight + 4;
		short[] items = menuItems;
		// The menu is centred on the cell vertically; a menu above the screen scrolls 50 pixels
		// further up, one below it scrolls so it ends 50 pixels above the bottom.
		int menuTop = (cellH - (items.length * itemHeight - 4)) / 2 + (cursorRow * cellH - offsetY);
		if (menuTop < 0) {
			menuTop -= 50;
			mapOffsetY = menuTop + offsetY;
		} else {
			int menuBottom = items.length * itemHeight - 4 + menuTop;
			int screenH = screenHeight;
			if (menuBottom > screenH) {
				mapOffsetY = itemHeight * items.length - 4 + menuTop - screenH + offsetY + 50;
			}
		}
		// The vertical offset is held within the map.
		if (mapOffsetY + screenHeight > BaseRes.getMapH(mapName)) {
			mapOffsetY = BaseRes.getMapH(mapName) - screenHeight;
		} else if (mapOffsetY < 0) {
			mapOffsetY = 0;
		}
		BaseRes.setMapOffX(mapName, mapOffsetX);
		BaseRes.setMapOffY(mapName, mapOffsetY);
		// Status 6 is the temp status, so the panel returns to the map.
		PageMain.setTempStatus(6);

		int city = selectedIndex;
		// Every per-city array must hold an entry at selectedIndex.
		SupportPanel.applyConfig(cityNames2[city], cityLabels[city], byteArrayY[city], cityDescs[city], cityKeys[city],
				cityIds2[city], cityCoords[city][0], cityCoords[city][1], cityOffsets[city][0], cityOffsets[city][1],
				cityPositions[city][0], cityPositions[city][1], cityPower[city][0], cityPower[city][1],
				byteArrayT[city], byteArrayW[city], byteArrayU[city], byteArrayV[city], cityGrid[city][0],
				cityGrid[city][1], cityFlags[city], "", (byte) -1, null, null, cityPower[city][2]);
		// The panel's state takes the level, time and second coordinate pair of the record.
		int infoCity = selectedIndex;
		SupportPanel.setCityState(cityLevels[infoCity], cityTimes[infoCity], cityCoords2[infoCity][0], cityCoords2[infoCity][1]);
		SupportPanel.backToCityInfo();
		// the map record brings no garrison, fiefdoms or totem: the panel's own city info record (type 1,
		// read under pendingAction 1) fills them, and the panel is laid out again on it
		SupportPanel.requestCityInfo(1, cityIds2[city], null);
		// pendingAction 1 with sub state 1 lets pollSubState run the panel while the record loads.
		SupportPanel.pendingAction = 1;
		subState = 1;
		gameMode = 4;
		bakBufferPending = true;
	}

	/**
	 * Runs the game settings box of gameMode 10: returns 4 when the settings page ends, the index
	 * 0 to 3 of a button used on the first step, or -1. Button 0 opens the settings page, 1
	 * customer service mail, 2 help, 3 an outside page; runCityFrame closes the box only on 4.
	 */
	public static int updateGameSet() {
		byte step = settingsStep;
		if (step == 0) {
			if (UiManager.panel.pollEvent("ForeUI_GAMESET", 3).endsWith("2")) {
				byte button = UiManager.panel.getPressedButton("ForeUI_GAMESET");
				if (button == 0) {
					settingsOpened = true;
					LoginFlow.showGameSettings();
					settingsStep = 1;
				} else if (button == 1) {
					PageMain.setTempStatus(PageMain.getStatus());
					PageMain.setStatus(24);
					MailPage.reset();
					MailPage.selectMenuItem(2);
					MailPage.setPendingSelection(2);
					MailPage.lastMessage = CityBattleScreen.localize(1659, "di_\u5ba2\u670d", null);
				} else if (button == 2) {
					PageMain.setTempStatus(PageMain.getStatus());
					PageMain.setStatus(62);
					HelpScreen.open();
					optionIndex = -1;
				} else if (button == 3) {
					PageMain.setTempStatus(PageMain.getStatus());
					PageMain.setStatus(-3);
					valneRen.data.GameData.enterPage();
				}
				return button;
			}
		} else if (step == 1 && LoginFlow.handleGameSetInput() >= 0) {
			return 4;
		}
		return -1;
	}

	public static void setPendingData(byte[] data) {
		pendingData = data;
	}

    public static String[] candidateNames;

    public static byte[] valueBytes;

    public static long[] entryLevels;

    /**
     * Type of each favourite, an index into CityData.typeNames; negative values are drawn as type
     * 0.
     */
    public static byte[] candidateTypes;

    /**
     * Column count of the force map, set by loadMapSettings; drawForceMap divides tile x by it.
     */
    public static int bufferY;

    public static byte[][] itemToggleFlags;

    public static byte[][] pageGroups;

    /**
     * 绘制当前页各分组的条目；mapReady 时按 subState 分派绘制
     */
    public static void drawEntries() {
        // With a sub panel open, only the panel is drawn, over a dimmed screen in the HD style.
        if (mapReady) {
            if (GameDialogUi.drawMode == 0 && GameConfig.msImInGame == 1) {
                BasePaint.fillAlphaRect(GameDialogUi.colorStops[2][0], GameDialogUi.colorStops[2][1], 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
            }
            dispatchState();
        } else if (exitMode != -1) {
            DrawHelper.setColor(8321219);
        } else  if(currentIndex >= 0){
            // The open menus are drawn in path order, root first, so a submenu covers its parent.
            byte[] elementPos = pageGroups[currentIndex];
            // HD layout: clipped frames, row separators and a marker on the focused row; the other
            // layout uses frame 9 and a focus frame.
            if (GameConfig.msImInGame == 1) {
                BaseRes.getResWidth(5708, 0);
                int iconHeight = BaseRes.getResHeight(5708, 0);

                for (int group = 0; group < elementPos.length; ++group) {
                    short[] rect = itemRects[elementPos[group]];
                    String[] labels = itemLabels[elementPos[group]];
                    short rowTop = rect[1];
                    int[] prevClip = BasePaint.getClip();
                    BasePaint.setClip(rect[0] - 2, rect[1] - 3, rect[2] + 4, rect[3] + 6);
                    DrawHelper.drawFrame(20, rect[0], rect[1], rect[2], rect[3]);
                    int rowY = rowTop;

                    for (int row = 0; row < labels.length; ++row) {
                        String cur = labels[row];
                        // Labels wider than the menu less 10 pixels, and longer than four
                        // characters, show three characters and "...".
                        if (BasePaint.getStringWidth(cur) > rect[2] - 10 && cur.length() > 4) {
                            cur = cur.substring(0, 3) + "...";
                        }

                        int textWidth = BasePaint.getStringWidth(cur);
                        boolean selected = actionQueue[elementPos[group]] == row;
                        // Rows whose flag is 0 open a submenu and get the toggle image;
                        // handleMenuInput sets every submenu row to 1 except the first two rows of
                        // menu 4.
                        if (itemToggleFlags[elementPos[group]][row] == 0) {
                            textWidth = ResLayout.resWidthSum(5707, 0, -10, textWidth);
                            drawToggleIcon((rect[2] + textWidth) / 2 + rect[0] + 3, AppCore.TextMetrics.alignX(rowHeight, iconHeight, 2, rowY), actionQueue[elementPos[group]] == row);
                        }

                        DrawHelper.drawLabel(cur, AppCore.TextMetrics.alignX(rect[2],
                                        textWidth, 2, rect[0]),
                                AppCore.TextMetrics.alignX(rowHeight, fontHeight, 2, rowY),
                                selected ? 16776960 : GameDialogUi.colors[0], 0, 0);
                        // A separator under every row but the last.
                        if (row != labels.length - 1) {
                            BaseRes.drawPng(6298, DrawMath.alignRes(6298, 0, rect[2], 2, rect[0]), rowHeight + rowY - 1, 0);
                        }

                        if (currentIndex == elementPos[group]
                                && actionQueue[elementPos[group]] == row) {
                            BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(1948, "di_标题世界地图", null));
                            AppCore.TextMetrics.drawCentered(5706, 0, rowHeight, 2, rowY, 5706, rect[0] + 3, 0);
                        }

                        rowY += rowHeight;
                    }

                    BasePaint.setClip(prevClip[0], prevClip[1], prevClip[2], prevClip[3]);
                }

                return;
            }

            int iconWidth = BaseRes.getResWidth(1883, 0);
            int iconHeight = BaseRes.getResHeight(1883, 0);

            for (int group = 0; group < elementPos.length; ++group) {
                short[] rect = itemRects[elementPos[group]];
                String[] strArr = itemLabels[elementPos[group]];
                int rowY = rect[1];
                DrawHelper.drawFrame(9, rect[0], rect[1], rect[2], rect[3]);

                for (int row = 0; row < strArr.length; ++row) {
                    String string = strArr[row];
                    if (BasePaint.getStringWidth(string) > rect[2] - 10 && string.length() > 4) {
                        string = string.substring(0, 3) + "...";
                    }

                    int textWidth = BasePaint.getStringWidth(string);
                    int textX = AppCore.TextMetrics.alignX(rect[2], textWidth, 2, rect[0]);
                    TextUtil.drawTextLine(rowHeight, fontHeight, 2, rowY, string, textX, 15785089, 3348224, 0);
                    // Only menus without focus show their selected row through the toggle image.
                    if (itemToggleFlags[elementPos[group]][row] == 0) {
                        drawToggleIcon(LayoutMath.alignCenter(rect[0], rect[2], iconWidth, 2), AppCore.TextMetrics.alignX(rowHeight, iconHeight, 2, rowY), currentIndex != elementPos[group] && actionQueue[elementPos[group]] == row);
                    }

                    if (currentIndex == elementPos[group]) {
                        if (actionQueue[currentIndex] == row) {
                            DrawHelper.drawFrame(3, rect[0] - 1, rowY - 3, rect[2] + 2, rowHeight + 6);
                        }
                    }
                    rowY += rowHeight;
                }
            }

        }

    }

    /**
     * 绘制坐标输入界面或城市列表界面
     */
    public static void drawCoordinateCommand() {

        // The panel frame and title bar are drawn for every tab, then the tabs.
        TextUtil2.drawFrame(GameDialogUi.panelRect[3], GameDialogUi.innerHeight, 5, 24, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5, GameDialogUi.panelRect[2] + 40);
        DrawHelper.drawPanel(GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1], GameDialogUi.rowHeight, GameDialogUi.panelRect[2] + 40, -1, false);

        GameDialogUi.drawReturnIcon();
        app.ui.CityBattleScreen.drawTabs(coorMapName);

        int coorY;
        int coorHeight;
        int coorX;
        int coorWidth;

        // Typed-coordinates tab: the name row, then the x and y row, each field with its caption
        // above it and the cursor text on the focused one.
        if (listKind != 0 && listKind != 2) {
            DrawHelper.drawFrame(5, commandRect[0], commandRect[1], commandRect[2], commandRect[3]);
            coorX = app.ui.CityBattleScreen.handleLocalKey(commandName, "name_coorCmdname");
            coorY = GameUtil.getCellY(commandName, "name_coorCmdname");
            int eH = DrawHelper.getLineSpan(8);
            coorHeight = DrawHelper.getLineSpan(11);
            // Fields are centred vertically in their 8-unit row.
            coorY = (eH - coorHeight) / 2 + coorY;
            coorWidth = CacheManager.getCachedWidth("name_coorCmdname");
            CacheManager.prepareCache("name_coorCmdname");
            coorHeight = DrawHelper.getLineSpan(11);
            BasePaint.setColor(7265480);
            String title = app.ui.CityBattleScreen.localize(2005, "di_标题输城名", null);
            BasePaint.drawString(title, commandRect[0] + 10, coorY - 2 - fontHeight, 0);
            String hudText = HdRenderer.cursorText();
            BasePaint.setFont(0, GameDialogUi.marginSmall);
            DrawHelper.drawEditField(coorX, coorY, 11, coorWidth, coordPrefix + (editField == 0 ? hudText : ""), false);
            BasePaint.resetDefaultFont();
            // The focus frame is drawn only when getCurPatForm() is 0.
            // each focus frame surrounds its field as drawInput draws it (a line of the small font + 8)
            coorHeight = editFieldHeight();
            if (editField == 0 && BaseExt.getCurPatForm() == 0) {
                DrawHelper.drawFrame(3, coorX - 3, coorY - 3, coorWidth + 6, coorHeight + 6);
            }
            coorX = app.ui.CityBattleScreen.handleLocalKey(commandName, "name_coorCmdx");
            coorY = GameUtil.getCellY(commandName, "name_coorCmdx");
            eH = DrawHelper.getLineSpan(8);
            coorHeight = DrawHelper.getLineSpan(11);
            coorY = (eH - coorHeight) / 2 + coorY;
            coorWidth = CacheManager.getCachedWidth("name_coorCmdx");
            CacheManager.prepareCache("name_coorCmdx");
            coorHeight = DrawHelper.getLineSpan(11);
            String mapTitle = app.ui.CityBattleScreen.localize(3109, "di_横坐标", null);
            BasePaint.setColor(7265480);
            BasePaint.drawString(app.ui.CityBattleScreen.localize(2006, "re_标题输城标", new String[][]{{"x/y", ""}}), commandRect[0] + 10, coorY - 2 - fontHeight, 0);
            title = mapTitle + " :";
            android.support.v13.app.a_2.b(coorHeight, fontHeight, 2, coorY, title, commandRect[0] + 10, 0);
            BasePaint.setFont(0, GameDialogUi.marginSmall);
            // The x field is 5 pixels in and 20 narrower than its slot.
            DrawHelper.drawEditField(coorX + 5, coorY, 11, coorWidth - 20, coorValues[0]  + (editField == 2 ? hudText : ""), false);
            BasePaint.resetDefaultFont();
            // the x field stands 5 px in and 20 px narrower; the y row reuses the row's height and width
            int rowHeight = coorHeight;
            coorX += 5;
            coorWidth -= 20;
            coorHeight = editFieldHeight();
            if (editField == 2 && BaseExt.getCurPatForm() == 0) {
                DrawHelper.drawFrame(3, coorX - 3, coorY - 3, coorWidth + 6, coorHeight + 6);
            }
            coorWidth += 20;
            coorHeight = rowHeight;
            coorX = app.ui.CityBattleScreen.handleLocalKey(commandName, "name_coorCmdy");
            BasePaint.setColor(7265480);
            mapTitle = app.ui.CityBattleScreen.localize(3110, "di_纵坐标", null) + " :";
            android.support.v13.app.a_2.b(coorHeight, fontHeight, 2, coorY, mapTitle, CacheManager.getCachedWidth("name_coorCmdname") / 2 + commandRect[0] + 10, 0);
            BasePaint.setFont(0, GameDialogUi.marginSmall);
            DrawHelper.drawEditField(coorX, coorY, 11, coorWidth - 20, coorValues[1]  + (editField == 3 ? hudText : ""), false);
            BasePaint.resetDefaultFont();
            coorWidth -= 20;
            coorHeight = editFieldHeight();
            if (editField == 3 && BaseExt.getCurPatForm() == 0) {
                DrawHelper.drawFrame(3, coorX - 3, coorY - 3, coorWidth + 6, coorHeight + 6);
            }

            GameUtil.refreshCommand(commandName, true, true);
        } else {
            // Tab 2 shows a waiting text until the favourites arrive.
            if (listKind == 2 && commandFieldIndex != 2) {
                DrawHelper.drawFrame(5, boxLeft, boxTop, boxWidth, boxHeight);
                BasePaint.setColor(7265480);
                BasePaint.drawString(app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null), boxLeft + 10, boxTop + 10, 0);
            } else {
                String listName = listKind == 0 ? coorBoxName : collectCityListName;
                int[] boxLayout = app.ui.CityBattleScreen.getTabIndexArray(listName);
                int[] oldClip = BasePaint.getClip();
                int itemCount = GameUtil.countItems(listName);
                // With no rows the box shows the empty-list text.
                if (cityCaches == null || itemCount == 0) {
                    DrawHelper.drawFrame(5, boxLeft, boxTop, boxWidth, boxHeight);
                    BasePaint.setColor(7265480);
                    BasePaint.drawString(app.ui.CityBattleScreen.localize(5, "di_列表为空", null), boxLeft + 10, boxTop + 10, 0);
                } else {
                    // 放不下时为滚动条让出 20 像素
                    int rowWidth = boxLayout[2] + (app.ui.CityBattleScreen.drawItemRect(listName, boxLayout[0] + boxLayout[2] + 5, boxLayout[1], boxLayout[3]) ? 0 : 20);
                    BasePaint.setClip(boxLayout[0], boxLayout[1], rowWidth, boxLayout[3]);
                    int badgeHeight = BaseRes.getResHeight(8185, 0);

                    for (int index = 0; index < itemCount; ++index) {
                        // A row's top is its offset in the list plus the list's top, less the
                        // scroll in boxLayout[4]; only rows meeting the visible area are drawn.
                        int itemY = app.ui.CityBattleScreen.getSlotOffset(listName, index) + boxLayout[1] - boxLayout[4];
                        if (itemY < boxLayout[1] + boxLayout[3] && itemY + coorPointSpacing > boxLayout[1]) {
                            DrawHelper.drawFrame(5, boxLayout[0], itemY, rowWidth, coorPointSpacing);
                            BasePaint.setColor(454092);
                            // Row text is the name followed by its cell as (x,y).
                            String colStr = listKind == 0 ? CityData.getName(cityCaches[index]) + "  (" + CityData.getX(cityCaches[index]) + "," + CityData.getY(cityCaches[index]) + ")" : candidateNames[index] + "  (" + candidateX[index] + "," + candidateY[index] + ")";

                            android.support.v13.app.a_2.b(coorPointSpacing, fontHeight, 2, itemY, colStr, boxLayout[0] + 6, 0);

                            int cityTypeIndex;
                            if (listKind == 0) {
                                cityTypeIndex = CityData.getType(cityCaches[index]);
                            } else {
                                long entryLevel = entryLevels[index];
                                cityTypeIndex = candidateTypes[index];
                            }
                            if (cityTypeIndex < 0)
                                cityTypeIndex = 0;
                            String cityType = CityData.typeNames[cityTypeIndex];

                            // The type name is drawn 55 pixels from the row's right.
                            int typeX = boxLayout[0] + boxLayout[2] - 55;

                            BasePaint.setColor(GameDialogUi.colors[1]);
                            android.support.v13.app.a_2.b(coorPointSpacing, fontHeight, 2, itemY, cityType, typeX, 0);

                            // Own cities with sub items get a badge 35 pixels left of the type.
                            if (listKind == 0 && GameUtil.getSubItems(cityCaches[index]).length > 0) {
                                DrawMath.drawCentered(coorPointSpacing, badgeHeight, 2, itemY, 8185, typeX - 35, 0);
                            }

                            // The selected row is framed only while the list has focus.
                            if (commandKind == 0 && (app.ui.CityBattleScreen.getDataIndex(listName) == index)) {

                                DrawHelper.drawFrame(3, boxLayout[0] - 3, itemY - 3, rowWidth + 6, coorPointSpacing + 6);
                            }
                        }

                    }

                    BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
                }
            }
            // The force and return buttons show as focused according to commandKind.
            GameUtil.setCommandEnabled(commandName, "name_coorCmdforce", (commandKind == 1 && DrawHelper.focused), true);
            GameUtil.setCommandEnabled(commandName, "name_coorCmdreturn", (commandKind == 2 && DrawHelper.focused), true);
        }
    }

    /** The height DrawHelper.drawInput gives a coordinates field, in the small font the page draws its fields in. */
    public static int editFieldHeight() {
        BasePaint.setFont(0, GameDialogUi.marginSmall);
        int h = BasePaint.getFontHeight() + 8;
        BasePaint.resetDefaultFont();
        return h;
    }

    /**
     * 按 subState 绘制对应的子界面
     */
    public static void dispatchState() {
        // Every case mirrors pollSubState: the value that runs a panel there draws it here.
        switch (subState) {
            case 1:
            case 2:
                SupportPanel.render();
                break;
            case 3:
                DrawHelper.setColor(8321219);
                break;
            case 4:
            case 5:
                AttackPanel.draw();
                break;
            case 8:
                // Case 8 draws the cursor while it is visible, otherwise the fief panel.
                if(DrawHelper.cursorVisible){
                    DrawHelper.drawCursor(DrawHelper.cursorPos, GameDialogUi.colors[0], 4, 0);
                }else{
                    SupportPanel.drawFiefPanel();
                }
                break;
            case 21:
                AttackPanel.drawPage();
                break;
            case 22:
                BuildPage.drawBuildList();
                break;
            case 23:
                LoginFlow.drawGameSettings();
                break;
            case 24:
                GeneralPanel.drawDetailPanel();
                break;
            case 25:
                CountryPage.special_duty();
                break;
            case 26:
                if (RoleData.findCityIndex() >= 4) {
                    GameDialogUi.drawIllu();
                } else {
                    CountryPage.openFallbackPage();
                }
                break;
            case 27:
                TaskPage.drawTaskDetail();
                break;
            case 28:
                BattleInfoPage.drawSiegeView();
                break;
            case 29:
                BuildPage.drawPanelByMode();
                break;
            case 30:
                BattleInfoPage.drawRewardPanel();
                break;
            case 31:
                DrawHelper.drawDialog(0xFFFFFF);
                break;
            case 32:
                RechargePage.render();
                break;
            case 33:
                GameDialogUi.drawTransparentImage();
                LoginScreen.drawAnnounceList();
                break;
            case 34:
                GameDialogUi.drawIllu();
                break;
        }
    }

    /**
     * 根据模式进入城内或启动计时
     * @param mode， 模式，-1 时自动判断
     * @param cityId， 城市的ID
     * @return 实际使用的模式
     */
    public static int enterMode(int mode, long cityId) {
        // App type 3 always enters the city.
        if (GameConfig.msAppType() == 3) {
            mode = 1;
        }
        if (mode == -1) {
            // Mode -1 enters the city when timer 0 runs or banner flag 11 is set, and otherwise
            // starts the timer.
            if (GameTimer.isActive(0) || GameConfig.bannerFlags[11] != 0) {
                mode = 1;
            } else {
                mode = 0;
            }
        }
        if (mode == 1) {
            //进入城内
            PageMain.setTempStatus(PageMain.getStatus());
            BuildPage.refreshBuildPanel();
            BuildPage.refreshRewards(cityId);
            PageMain.setStatus(12);
            BuildPage.selectTab(1);
        } else {
            // The timer keeps the city id until it fires.
            GameTimer.pendingId = cityId;
            GameTimer.start(0);
        }
        return mode;
    }

    /**
     * 写入 cacheData 缓存
     * @param cacheName， 保存的缓存数据的名称
     */
    public static void saveCache(String cacheName) {
        // Sends the typed city name with message 4104 while dialog 1 shows: a first byte of 2 (12
        // when msImInGame is 1), the name and cacheLevel, with cacheLevel2 passed as NetSender's
        // byte.
        byte version = 0;
        gameMode = 0;
        showDialogPopup(1);
        BaseIO.openDos("cacheData");
        if (GameConfig.msImInGame == 1) {
            version = 10;
        }
        BaseIO.writeByte("cacheData", (byte) (version + 2));
        BaseIO.writeUTF("cacheData", cacheName);
        BaseIO.writeByte("cacheData", (byte) cacheLevel);
        NetSender.send("cacheData", (byte) cacheLevel2, "cacheData", "cacheData", (short) 4104);
    }

    /**
     * 通过传入x,y的地图坐标数据刷新地图
     * @param newX
     * @param newY
     */
    public static void scrollMap(int newX, int newY) {
        // Clamps the point into the map first: on a 1200-wide map with a 480-wide screen, x 1000
        // becomes 720.
        boolean rightOverflow = false;
        if (newX < 0) {
            newX = 0;
        }
        if (screenWidth + newX > BaseRes.getMapW(mapName)) {
            newX = BaseRes.getMapW(mapName) - screenWidth;
            rightOverflow = true;
        }
        if (newY < 0) {
            newY = 0;
        }
        if (screenHeight + newY > BaseRes.getMapH(mapName)) {
            newY = BaseRes.getMapH(mapName) - screenHeight;
        }
        // Blocks are requested at the clamped point, before centring.
        saveCacheData(newX, newY);
        // Unless clamped at the right, the point is centred: x 400 on a 480-wide screen gives 400
        // - 176 = 224.
        if (!rightOverflow) {
            newX -= (BaseUtil.getScreenW() - 128) / 2;
        }
        // Rows are centred only when the view does not already end at the map's bottom.
        if (screenHeight + newY < BaseRes.getMapH(mapName)) {
            newY -= (BaseUtil.getScreenH() - 64) / 2;
        }
        setPendingSize(newX < 0 ? 0 : newX, newY < 0 ? 0 : newY);
        gameMode = 0;
        // Dialog 1 stays up until onMapData closes it when the reset data arrives.
        showDialogPopup(1);
    }

    /**
     * Focus flag of the country list drawing: 0 highlights the selected row, 1 draws the list's
     * buttons as focused.
     */
    public static byte countryFlag;

    /**
     * Relation of the selected country's last drawn tile, or 2 for a relation outside 0 to 3; the
     * info line under the force map reads it.
     */
    public static int pendingTarget;

    public static long[] tileOwnerIds;

    public static int panelLeft;

    public static byte[] tileRelations;

    public static int viewMode;

    public static int viewIndex;

    /**
     * Width of one flag in the flag strip, the strip's width divided by the fourteen countries;
     * computed on first use together with itemHeight2.
     */
    public static int itemWidth2;

    public static int itemHeight2;

    public static long[] idValues;

    public static String[] textValues;

    public static int stateIndex;

    public static String stateText;

    public static int stateCode;

    public static int panelWidth;


    public static int modeFlag;

    /**
     * Text of the label drawn beside the filter tile on the force map.
     */
    public static String selectedName;

    /**
     * When true the task bar opens a box of up to four tasks under it.
     */
    public static boolean taskPanelExpanded;

    /** HUD layout kept for the fief map page, which computes and reads it. */
    public static int panelY;
    public static int panelH;
    public static int sideTop;
    public static int sideGap;
    public static int sideIconW;
    public static int sideIconH;
    public static int toolbarX;
    public static int toolbarY;
    public static int toolbarGap;
    public static int toolbarIconW;
    public static int toolbarIconH;
    public static long toolbarPressTime;
    public static int titleScroll;

    public static short savedPanelLeft;

    public static short savedPanelTop;

    public static short savedPanelWidth;


    /**
     * Draws a horizontally tiled bar
     */
    public static void drawTopBar(int x, int y, int width) {
        // Left cap at x - 5, middle pieces after it, right cap flush with the screen's right edge
        // whatever width is. The piece count rounds down and adds one: caps of 10 and pieces of 20
        // with width 200 give 180 / 20 + 1 = 10.
        int w_png1 = BaseRes.getResWidth(0x77F, 0);
        int w_png2 = BaseRes.getResWidth(0x780, 0);
        int w_png3 = BaseRes.getResWidth(0x781, 0);
        BaseRes.drawPng(0x77F, x - 5, y, 0);
        int n_count = (width - w_png1 - w_png3) / w_png2 + 1;
        for (int i = 0; i < n_count; i++) {
            BaseRes.drawPng(0x780, w_png2 * i + (x - 5 + w_png1), y, 0);
        }
        BaseRes.drawPng(0x781, screenWidth - w_png3, y, 0);
    }

    /**
     * Draws image res centred in the box (x, y, width, height), such as the role's head in the
     * avatar frame of the title bar.
     * An image larger than the box is cut to the box, so that it covers nothing around the slot.
     */
    public static void drawIcon(int res, int x, int y, int width, int height) {
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(x, y, width, height);
        BaseRes.drawPng(res, (width - BaseRes.getResWidth(res, 0)) / 2 + x, (height - BaseRes.getResHeight(res, 0)) / 2 + y, 0);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * Draws a country's flag cut from the strip when text is one of the fourteen names, otherwise
     * the text itself in its country colour from resolveCityCode; both are centred in the box.
     */
    public static void drawCountryItem(String text, int x, int y, int width, int height) {
        if (countryNames == null) {
            countryNames = ((new String[]{
                CityBattleScreen.localize(0x7a4, "di_国胡", null), CityBattleScreen.localize(0x7a5, "di_国陈", null), CityBattleScreen.localize(0x7a6, "di_国汉", null),
                CityBattleScreen.localize(0x7a7, "di_国吴", null), CityBattleScreen.localize(0x7a8, "di_国晋", null), CityBattleScreen.localize(0x79d, "di_国鲁", null), CityBattleScreen.localize(0x81a, "di_国楚", null),
                CityBattleScreen.localize(0x7a9, "di_国蛮", null), CityBattleScreen.localize(0x7aa, "di_国羌", null), CityBattleScreen.localize(0x7ab, "di_国蜀", null),
                CityBattleScreen.localize(0x7ac, "di_国魏", null), CityBattleScreen.localize(0x7ad, "di_国秦", null), CityBattleScreen.localize(0x7ae, "di_国燕", null), CityBattleScreen.localize(0x7af, "di_国赵", null)
            }));
        }
        if (itemWidth2 == 0) {
            itemWidth2 = BaseRes.getResWidth(0x785, 0) / countryNames.length;
            itemHeight2 = BaseRes.getResHeight(0x785, 0);
        }

        boolean isOK2 = false;
        int curId = 0;
        for (int i = 0; i < countryNames.length; i++) {
            if (text.equals(countryNames[i])) {
                isOK2 = true;
                curId = i;

                break;
            }
        }
        if (isOK2) // known country: draw its flag from the strip
        {
            // The strip is cut at column curId, itemWidth2 wide.
            BaseRes.drawPng(0x785, AppCore.TextMetrics.alignX(width, itemWidth2, 2, x), AppCore.TextMetrics.alignX(height, itemHeight2, 2, y), itemWidth2 * curId, 0, itemWidth2, itemHeight2, 0, true);
        } else { // otherwise draw the name as text
            int colorId = resolveCityCode(text);
            DrawHelper.drawStringAt(text, AppCore.TextMetrics.alignX(text, width, 2, x), AppCore.TextMetrics.alignX(height, fontHeight, 2, y), colorTable[colorId], 0, 0);
        }
    }

    /**
     * A newSprite result of 1 skips the draw; otherwise the sprite is played, run and drawn at (x,
     * y).
     */
    public static void drawSpriteAt(String name, int x, int y) {
        if (name == null) {
            return;
        }

        if (BaseRes.newSprite(name, 0x5b5, 0, 0, false) == 1) {
            return;
        }
        BaseRes.playSprite(name, 0, -1);
        BaseRes.runSprite(name);
        BaseRes.moveSprite(name, x, y);
        BaseRes.drawSprite(name, 0);
    }

    public static void drawCountryPanel() {
        // Step 0 draws the country list over the map; step 1 the map alone.
        if (loadState == 0) {
            drawForceMap();

            GameDialogUi.drawMessageFrameIcon((short) 0x22cc);

            {
                if (GameData.GameUtil.countItems("forceCountry") <= 0) {
                    DrawHelper.fillBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);

                    String str = "";
                    // One text while no country list has come (cityIds null), another when it came
                    // and is empty.
                    if (cityIds == null) {
                        str = CityBattleScreen.localize(0x7d8, "di_提示下国数据", null);
                    } else {
                        str = CityBattleScreen.localize(0x7d9, "di_提示没国势数据", null);
                    }

                    DrawHelper.drawStringAt(str, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.colors[0], 0, 0);
                } else {
                    int[] indexInfo = CityBattleScreen.getTabIndexArray("forceCountry");
                    int l_x1 = indexInfo[0];
                    int l_y1 = indexInfo[1];
                    int l_width = indexInfo[2];
                    int l_height = indexInfo[3];

                    CityBattleScreen.drawItemRect("forceCountry", l_x1 + l_width, l_y1 + 2, l_height - 4);

                    {

                        // Rows are drawn clipped to the list as index, name and city count; only
                        // rows meeting the visible area are drawn, and the selected one is framed
                        // while countryFlag is 0.
                        int itemHeight = AppCore.TextMetrics.getRowHeight("forceCountry", indexInfo[5], 3);
                        int scrollY = indexInfo[4];
                        int[] tempClip = BasePaint.getClip();

                        BasePaint.setClip(l_x1, l_y1, l_width, l_height);

                        for (int q = 0; q < GameData.GameUtil.countItems("forceCountry"); q++) {
                            int tempPEY = CityBattleScreen.getSlotOffset("forceCountry", q);
                            // only rows inside the visible area are drawn
                            if (tempPEY + itemHeight - scrollY > 0 && tempPEY - scrollY <= l_height) {
                                // the highlights
                                boolean bSel = CityBattleScreen.getDataIndex("forceCountry") == q && countryFlag == 0; // True, the current selected then alter colours

                                int itemY1 = l_y1 + tempPEY;
                                int tempPX = LayoutHelper.drawAndOffset(itemY1, scrollY, 5, l_x1, l_width, itemHeight, l_y1, scrollY, tempPEY);
                                int showy1 = AppCore.TextMetrics.alignX(itemHeight, fontHeight, 2, tempPX);

                                StringBuilder buf = new StringBuilder();
                                TextUtil2.appendIndex(q, 1, buf, ".");
                                buf.append(cityNames[q]);
                                TextUtil2.closeWithLevel(buf, "    ", 0x94, "di_城池", null, ":");
                                buf.append(cityLevels2[q]);
                                String strStr = buf.toString();
                                BasePaint.setColor(bSel ? GameDialogUi.colors[0] : 0x8E43);
                                BasePaint.drawString(strStr, l_x1 + 5, showy1, 0);

                                if (bSel) {
                                    DrawHelper.fillBox(3, l_x1 - 3, itemY1 - 3 - scrollY, l_width + 6, itemHeight + 6);
                                }

                            }
                        }

                        BasePaint.setClip(tempClip[0], tempClip[1], tempClip[2], tempClip[3]);

                    }
                    // the field closes this panel's list frame (drawMessageFrameIcon's), not the standard dialog box
                    int[] box = DrawHelper.setBox(new int[] {GameDialogUi.panelRect[0], GameDialogUi.panelRect[4], GameDialogUi.panelRect[2], GameDialogUi.panelRect[5]});
                    GameDialogUi.drawEmptyField();
                    DrawHelper.setBox(box);
                }
            }

            CityBattleScreen.drawMenu("forceCountry", countryFlag == 1, true);
        } else if (loadState == 1) {
            drawForceMap();
        }

        // A pending message shows over the panel.
        if (DrawHelper.hasPending()) {
            DrawHelper.pendingVisible = false;
            DrawHelper.setBgColor(0x7ef8c3);
        }

    }

    /**
     * Show the empire map
     */
    public static void drawForceMap() {
        BaseRes.drawMap("forcemap");
        int[] db_color = new int[]{0x00FF00, 0xB252, 0xFF0000, 0xFFFFFF, 0xFFFF00};

        int ii = screenWidth * 3 / 240;
        int i2 = screenWidth * 2 / 240;

        if (mapTiles != null) {
            int so_sx = -1;
            int so_sy = -1;
            for (int k = 0; k < mapTiles.length; k++) {
                int maxL = mapTiles[k].length;
                for (int n = 0; n < maxL; n++) {
                    int tempLeft = BaseExt.notchLength();
                    int drawx = (screenWidth - 10 - BaseExt.notchLength()) * mapTiles[k][n][0] / bufferY + tempLeft;
                    int drawy = (screenHeight - 15 - AchieveConfig.barHeight - fontHeight) * mapTiles[k][n][1] / columnCount;

                    if (selectedCity >= 0 && tileOwnerIds[k] == cityIds[selectedCity]) {
                        int ii0 = ii;
                        if (tileRelations != null) {
                            if (tileRelations[k] == 0) {
                                if (ownCityCount > 0 && tileFlags[k][n] == 0) {
                                    ii0 = i2;
                                }
                            }
                        }

                        if (ii0 != i2) {
                            int s0 = drawx;
                            int s1 = drawy;
                            int s2 = ii0 + 2;

                            BasePaint.setColor(0x00FFFFFF & 0xFFFFFFFF);
                            BasePaint.fillRect(s0 - 1, s1 - 1, s2, s2);
                        }

                        if (tileRelations != null && tileRelations[k] >= 0 && tileRelations[k] <= 3) {
                            BasePaint.setColor(db_color[tileRelations[k]]);
                            pendingTarget = tileRelations[k];
                            if (tileFlags[k][n] == 1) {
                                BasePaint.setColor(db_color[4]);
                            }
                        } else {
                            {
                                pendingTarget = 2;
                                BasePaint.setColor(0xFF0000);
                            }
                        }
                        BasePaint.fillRect(drawx, drawy, ii0, ii0);

                    } else if (tileOwnerIds[k] != -1) {
                        if (tileRelations != null && tileRelations[k] >= 0 && tileRelations[k] <= 3) {
                            BasePaint.setColor(db_color[tileRelations[k]]);
                            if (tileFlags[k][n] == 1) {
                                BasePaint.setColor(db_color[4]);
                            }
                            BasePaint.fillRect(drawx, drawy, i2, i2);
                        } else {
                            BasePaint.setColor(db_color[2]);
                            BasePaint.fillRect(drawx, drawy, i2, i2);
                        }
                    }

                    // mark the tile at the filter coordinates
                    if (filterX >= 0 && filterY >= 0) {
                        if (filterX == mapTiles[k][n][0] && filterY == mapTiles[k][n][1]) {
                            if (tileOwnerIds[k] == -1) {
                                BasePaint.setColor(0x00414141);
                                int s0 = drawx - 1;
                                int s1 = drawy - 1;
                                int s2 = i2 + 2;

                                BasePaint.fillRect(s0, s1, s2, s2);

                                BasePaint.setColor(0x00FFFFFF & 0xFFFFFFFF);
                                BasePaint.drawRect(s0, s1, s2, s2);
                            }

                            so_sy = drawy;
                            so_sx = drawx;
                        }
                    }
                }

            }
            // Draw a label next to the marked tile, flipped to stay on screen
            if (so_sx >= 0) {
                String str = selectedName;
                int w_png = BaseRes.getResWidth(0x314e, 0);
                int h_png = BaseRes.getResHeight(0x314e, 0);
                int drawX = so_sx - w_png;
                int drawY = so_sy - h_png;
                int addgx = -15;
                int anchor;
                int addgy;
                if (drawX < 0 && drawY < 0) {
                    anchor = 3;
                    addgy = -10;
                } else if (drawX >= 0) {
                    if (drawY < 0) {
                        anchor = 1;
                    } else {
                        addgx = 15;
                        anchor = 0;
                    }
                    addgy = 10;
                } else {
                    addgx = 15;
                    anchor = 2;
                    addgy = -10;
                }
                if (drawX < 0) {
                    drawX = so_sx + 7;
                }
                if (drawY < 0) {
                    drawY = so_sy + 7;
                }

                BaseRes.drawPng(0x314e, drawX, drawY, anchor);
                LayoutHelper.drawLineText(h_png - addgx, 2, drawY, 0xFFFFFF, str, AppCore.TextMetrics.alignX(str, w_png - addgy, 2, drawX), 0);
            }
        }

        int lowy = ButtonUi.CacheManager.measureButtonHeight("forceMapreturn");

        int highy = (fontHeight + lowy + 15);
        int barTop = screenHeight - highy - 2;

        DrawHelper.fillBox(8, 0, barTop, screenWidth, highy);

        // info line for the selected city
        {
            String tempStr = "(";
            String strD = "";
            int tempI = 0;
            String[] strName = new String[]{
                "",
                CityBattleScreen.localize(0x7da, "di_附加盟国", null),
                CityBattleScreen.localize(0x7db, "di_附加敌国", null)
            };
            if (cityNames != null && selectedCity >= 0 && cityNames.length > selectedCity) {
                if (tileRelations != null && pendingTarget > 0 && pendingTarget <= 2) {
                    StringBuilder buf = android.support.v13.app.a_2.p(tempStr);
                    buf.append(cityNames[selectedCity]);
                    TextUtil2.closeWithLevel(buf, ")    ", 0x94, "di_城池", null, ": ");
                    buf.append(cityLevels2[selectedCity]);
                    buf.append(strName[pendingTarget]);
                    strD = buf.toString();
                    tempI = db_color[pendingTarget];
                } else if (pendingTarget == 0 && ownCityCount > 0) {
                    StringBuilder buf = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(0x7d2, "di_标题自有城池", null, buf, ": ");
                    strD = buf.append(ownCityCount).toString();
                    tempI = db_color[4];
                } else {
                    StringBuilder buf = android.support.v13.app.a_2.p(tempStr);
                    buf.append(cityNames[selectedCity]);
                    TextUtil2.closeWithLevel(buf, ")    ", 0x94, "di_城池", null, ": ");
                    buf.append(cityLevels2[selectedCity]);
                    strD = buf.toString();
                    tempI = db_color[0];
                }

                int l_x = AppCore.TextMetrics.centerText(strD, screenWidth, 2);
                int l_y1 = (highy - (lowy + 5) - fontHeight) / 2 + (lowy + 2 + barTop);
                BasePaint.setColor(tempI);
                BasePaint.drawString(strD, l_x, l_y1, 0);
            }
        }
        CityBattleScreen.drawMenu("forceMap", true, true);

        int ic_x1 = CityBattleScreen.lookupValue("forceMap", "forceMapswitch");
        int ic_y1 = CityBattleScreen.findIdByPair("forceMap", "forceMapswitch");
        int anim_FRAME = 0;
        int obj_cls = CityBattleScreen.getByteAttr("forceMap");
        if (obj_cls == 0) {
            //show the button over effects
            int pointX = BaseInput.getPointX();
            int current_ic_x1 = CityBattleScreen.lookupValue("forceMap", "forceMapswitch");
            if ((pointX <= DrawHelper.widthOf(8) + current_ic_x1 + 20)
                && (BaseInput.getPointX() >= CityBattleScreen.lookupValue("forceMap", "forceMapswitch"))) {
                anim_FRAME = 2;
            }
        }
        DrawHelper.drawTabIcon(8, ic_x1, ic_y1, 0x9f4, anim_FRAME);
    }

    /**
     * Draws the game settings dialog
     */
    public static void drawGameSetDialog() {
        if (settingsStep == 0) {

            {
                int w = 110;
                int h = 20 + 12 + DrawHelper.unitSize(39) * 5;
                int x = (GameDialogUi.screenWidth - w) / 2;
                int y = (GameDialogUi.screenHeight - h) / 2;
                DrawHelper.fillBox(22, x, y, w, h);
            }
            CityBattleScreen.drawMenu("ForeUI_GAMESET", true, true);
        } else if (settingsStep == 1) {
            LoginFlow.drawGameSettings();
        }
    }

    /**
     * Show tasks
     */
    public static void drawTaskPanel() {
        if (valneRen.data.GameSession.loginState != 1) {
            return;
        }

        // the init parameters
        savedPanelWidth = (short) panelWidth;
        savedPanelLeft = (short) panelLeft;
        savedPanelTop = (short) (layoutMode + headerGap + 3);
        drawTopBar(savedPanelLeft, savedPanelTop, savedPanelWidth);
        if (DialogText.currentIndex == 0) {
            BaseRes.drawPng(0x1E64, savedPanelLeft + 5, savedPanelTop + 3, 0);
            BaseRes.drawPng(0x1F0B, savedPanelLeft + savedPanelWidth - 20, savedPanelTop + 7, 0);
        } else {
            if (taskPanelExpanded) {
                BaseRes.drawPng(0x1E64, savedPanelLeft + 5, savedPanelTop + 3, 0);
                BaseRes.drawPng(0x1F0B, savedPanelLeft + savedPanelWidth - 20, savedPanelTop + 7, 0);

                // the frame box
                int l_x = savedPanelLeft;
                int l_y = savedPanelTop + BaseRes.getResHeight(0x77F, 0);
                int l_width = savedPanelWidth + 5;
                int l_height = 100;
                DrawHelper.fillBox(22, l_x - 5, l_y, l_width, l_height);

                // show details
                int lastY = l_y + 5;

                // display tasks, the formatting
                if (TaskPage.taskIds != null) {
                    BasePaint.setFont(-1, GameDialogUi.marginSmall);
                    int jiange = (l_height - 10) - BasePaint.getFontHeight() * 4;
                    jiange /= 3;

                    int IDindex = ((TaskPage.taskIds != null) && (TaskPage.taskIds[0].length != 0)) ? 0 : 1;

                    for (int taskIndex = 0; TaskPage.taskIds[IDindex] != null && taskIndex < TaskPage.taskIds[IDindex].length && taskIndex < 4; taskIndex++) {
                        // task name
                        String finishVoyager = CityBattleScreen.localize(0x7e3, "di_附加未完成", null);

                        if (TaskPage.taskProgress[IDindex][taskIndex] == 1) {
                            finishVoyager = CityBattleScreen.localize(0x7e4, "di_附加完成", null);
                        }
                        String taskNameW = android.support.v13.app.a_2.o(new StringBuilder(), TaskPage.taskNames[IDindex][taskIndex], finishVoyager);
                        DrawHelper.drawStringAt(taskNameW, l_x, lastY, GameDialogUi.colors[0], 0, 0);

                        lastY = TextUtil.nextLineY(jiange, lastY);
                    }
                    BasePaint.resetDefaultFont();
                } else // Note (no data)
                {
                    String txtStr;
                    if (TaskPage.requestState == 0) {
                        txtStr = CityBattleScreen.localize(0x7e1, "di_提示任务为空", null);
                    } else {
                        txtStr = CityBattleScreen.localize(0x7e2, "di_提示任务请求", null);
                    }

                    DrawHelper.drawStringAt(txtStr, l_x, lastY, GameDialogUi.colors[0], 0, 0);

                }

            } else
            // displays a brief task prompt
            {
                BaseRes.drawPng(0x1E64, savedPanelLeft + 5, savedPanelTop + 3, 0);
                BaseRes.drawPng(0x1F0C, savedPanelLeft + savedPanelWidth - 20, savedPanelTop + 7, 0);
            }
        }
    }

    //************************************** update the module **************************************//
    /**
     * Update
     */
    public static void updateState() {
        if (active) {
            if (gameMode != 1) {
                if (ChatPanel.getChatVisibleState() != 1 && BaseExt.getCurPatForm() != 3) {
                    BaseExt.getCurPatForm();
                }

                if (DialogText.currentIndex != 0) {
                    ChatPanel.drawChat();
                }

            }

            if (ChatPanel.getChatVisibleState() != 1) {
                if ((BaseExt.getCurPatForm() == 3) || (BaseExt.getCurPatForm() == 3)) {
                    if (cityPositions != null) {
                        valneRen.data.GameSession.setSideMode(0);

                    }
                } else {
                    drawTaskPanel();
                }

            }

        }

    }

	public static boolean[] selectedCityReserve;


	public static boolean needReload;        // 是否需要重置地图缓冲区

	public static byte[] cityListData;



	public static int cityCount2;

	public static boolean enabledPrimary;

	public static boolean enabledSecondary;

	public static boolean enabledTertiary;

	public static int pageState;

	public static boolean mapDataReceived;        // 是否已收到地图数据

	public static void loadCityData() {

		byte[] data = cityListData;
		if (data == null)

			return;
		int dataLength = data.length;
		if (cityPositions == null) {

			cityIds2 = new long[cityCount2];
			cityPositions = new short[cityCount2][];
			cityBlobs = new byte[cityCount2][];
			cityNames2 = new String[cityCount2];
			byteArrayT = new byte[cityCount2];
			// inferred: drawCities picks each city's icon by the same byte that picks its selection frame (pageLevels)
			cityIconTypes = byteArrayT;
			byteArrayU = new byte[cityCount2];
			byteArrayV = new byte[cityCount2];
			byteArrayW = new byte[cityCount2];
			cityLabels = new String[cityCount2];
			byteArrayY = new byte[cityCount2];
			// inferred: the selected city's tip (drawCities) reads the record's next bytes under the names the
			// first commit declares in the record's order (icon type, then these): the talent type and bonus,
			// the tax rate, and the lord's level after his name (applyConfig's level)
			cityRateSigns = byteArrayU;
			cityRates = byteArrayV;
			cityTaxRates = byteArrayW;
			cityOwnerLevels = byteArrayY;
			cityDescs = new String[cityCount2];
			cityKeys = new String[cityCount2];
			cityPower = new int[cityCount2][];
			cityGrid = new short[cityCount2][];
			cityCoords = new int[cityCount2][];
			cityOffsets = new int[cityCount2][];
			selectedCityReserve = new boolean[cityCount2];
			cityLevels = new short[cityCount2];
			cityTimes = new long[cityCount2];
			cityCoords2 = new int[cityCount2][];
		}
		BaseIO.openDis(data, "flushCitys");
		int count = BaseIO.readShort("flushCitys");
		for (int readIdx = 0; readIdx < count; readIdx++) {

			short[] position = new short[2];
			long cityId = BaseIO.readLong("flushCitys");
			position[0] = BaseIO.readShort("flushCitys");
			position[1] = BaseIO.readShort("flushCitys");
			int head = BaseIO.readByte("flushCitys");
			// 首字节高两位为字节数，0 表示 4
			int headCount = head >>> 6 & 3;
			int blobSize = headCount == 0 ? 4 : headCount;
			byte[] blob = new byte[blobSize];
			blob[0] = (byte) (head & 63);
			for (int blobIdx = 1; blobIdx < blobSize; blobIdx++) {

				blob[blobIdx] = (byte) (BaseIO.readByte( "flushCitys") & 63);
			}
			String name = BaseIO.readUTF("flushCitys");
			byte status = BaseIO.readByte("flushCitys");
			byte type = BaseIO.readByte("flushCitys");
			byte flag = BaseIO.readByte("flushCitys");
			byte mark = BaseIO.readByte("flushCitys");
			String label = BaseIO.readUTF("flushCitys");
			byte labelStyle = 0;
			if (!label.equals("")) {

				labelStyle = BaseIO.readByte("flushCitys");
			}
			String desc = BaseIO.readUTF("flushCitys");
			String key = BaseIO.readUTF("flushCitys");
			int[] power = new int[] { BaseIO.readInt("flushCitys"), BaseIO.readInt("flushCitys"), BaseIO.readInt("flushCitys") };
			short[] grid = new short[] { BaseIO.readShort("flushCitys"), BaseIO.readShort("flushCitys") };
			int[] coords = new int[] { BaseIO.readInt("flushCitys"), BaseIO.readInt("flushCitys") };
			int[] offsets = new int[] { BaseIO.readInt("flushCitys"), BaseIO.readInt("flushCitys") };
			int[] coords2 = new int[] { BaseIO.readInt("flushCitys"), BaseIO.readInt("flushCitys") };
			short level = BaseIO.readShort("flushCitys");
			long time = BaseIO.readLong("flushCitys");
			int slot = -1;
			int idx;
			// 先按城市ID查找已有位置，其次找空位，都没有则扩容
			for (idx = 0; idx < cityIds2.length; idx++) {

				if (cityIds2[idx] == cityId) {

					slot = idx;
					break;
				}
			}
			if (slot < 0) {

				for (idx = 0; idx < cityPositions.length; idx++) {

					if (cityPositions[idx] == null) {

						slot = idx;
						break;
					}
				}
			}
			if (slot < 0) {

				slot = cityIds2.length;
				int newSize = slot+100;
				long[] newIds = new long[newSize];
				short[][] newPositions = new short[newSize][];
				byte[][] newBlobs = new byte[newSize][];
				String[] newNames = new String[newSize];
				byte[] newStatuses = new byte[newSize];
				byte[] newTypes = new byte[newSize];
				byte[] newFlags = new byte[newSize];
				byte[] newMarks = new byte[newSize];
				String[] newLabels = new String[newSize];
				byte[] newLabelStyles = new byte[newSize];
				String[] newDescs = new String[newSize];
				String[] newKeys = new String[newSize];
				int[][] newPower = new int[newSize][];
				short[][] newGrid = new short[newSize][];
				int[][] newCoords = new int[newSize][];
				int[][] newOffsets = new int[newSize][];
				boolean[] newReserve = new boolean[newSize];
				short[] newLevels = new short[newSize];
				long[] newTimes = new long[newSize];
				int[][] newCoords2 = new int[newSize][];
				for (idx = 0; idx < cityIds2.length; idx++) {

					newIds[idx] = cityIds2[idx];
					newPositions[idx] = cityPositions[idx];
					newBlobs[idx] = cityBlobs[idx];
					newNames[idx] = cityNames2[idx];
					newStatuses[idx] = byteArrayT[idx];
					newTypes[idx] = byteArrayU[idx];
					newFlags[idx] = byteArrayV[idx];
					newMarks[idx] = byteArrayW[idx];
					newLabels[idx] = cityLabels[idx];
					newLabelStyles[idx] = byteArrayY[idx];
					newDescs[idx] = cityDescs[idx];
					newKeys[idx] = cityKeys[idx];
					newPower[idx] = cityPower[idx];
					newGrid[idx] = cityGrid[idx];
					newCoords[idx] = cityCoords[idx];
					newOffsets[idx] = cityOffsets[idx];
					newReserve[idx] = selectedCityReserve[idx];
					newLevels[idx] = cityLevels[idx];
					newTimes[idx] = cityTimes[idx];
					newCoords2[idx] = cityCoords2[idx];
				}
				cityIds2 = newIds;
				cityPositions = newPositions;
				cityBlobs = newBlobs;
				cityNames2 = newNames;
				byteArrayT = newStatuses;
				cityIconTypes = byteArrayT;
				byteArrayU = newTypes;
				byteArrayV = newFlags;
				byteArrayW = newMarks;
				cityLabels = newLabels;
				byteArrayY = newLabelStyles;
				cityRateSigns = byteArrayU;
				cityRates = byteArrayV;
				cityTaxRates = byteArrayW;
				cityOwnerLevels = byteArrayY;
				cityDescs = newDescs;
				cityKeys = newKeys;
				cityPower = newPower;
				cityGrid = newGrid;
				cityCoords = newCoords;
				cityOffsets = newOffsets;
				selectedCityReserve = newReserve;
				cityLevels = newLevels;
				cityTimes = newTimes;
				cityCoords2 = newCoords2;
			}
			cityIds2[slot] = cityId;
			cityPositions[slot] = position;
			cityBlobs[slot] = blob;
			cityNames2[slot] = name;
			byteArrayT[slot] = status;
			byteArrayU[slot] = type;
			byteArrayV[slot] = flag;
			byteArrayW[slot] = mark;
			cityLabels[slot] = label;
			byteArrayY[slot] = labelStyle;
			cityDescs[slot] = desc;
			cityKeys[slot] = key;
			cityPower[slot] = power;
			cityGrid[slot] = grid;
			cityCoords[slot] = coords;
			cityOffsets[slot] = offsets;
			cityCoords2[slot] = coords2;
			cityLevels[slot] = level;
			cityTimes[slot] = time;
		}
		BaseIO.closeDis("flushCitys");
		if (needReload) {

			// 优先选中位于屏幕正中的城市
			selectedCity2 = null;
			for (int cityIdx = 0; cityIdx < cityPositions.length; cityIdx++) {

				if (cityPositions[cityIdx] != null && cityPositions[cityIdx][0] * tileWidth - offsetX == valneRen.data.LayoutMath.alignCenter(tileWidth, 2, screenWidth, 2) && cityPositions[cityIdx][1] * tileHeight - offsetY == (screenHeight - tileHeight) / 2) {

					selectedCity2 = cityPositions[cityIdx];
					selectedIndex = cityIdx;
					break;
				}
			}
			// 否则选中屏幕内的城市
			if (selectedCity2 == null) {

				for (int cityIdx = 0; cityIdx < cityPositions.length; cityIdx++) {

					if (cityPositions[cityIdx] == null) {

						continue;
					}
					int fieldState = BaseUtil.inField(cityPositions[cityIdx][0] * tileWidth - offsetX,
							cityPositions[cityIdx][1] * tileHeight - offsetY, tileWidth * 2,
							tileHeight, 0, 0, screenWidth, screenHeight);
					if (fieldState == 2 || fieldState == 4) {

						selectedCity2 = cityPositions[cityIdx];
						selectedIndex = cityIdx;
						if (fieldState == 2) {

							break;
						}
					}
				}
			}
			needReload = false;
		}
	}

	public static void updateFlags() {

		byte[] settings = valneRen.data.GameData.settings;
		byte setting6 = settings[6];
		byte setting4 = settings[4];
		stateCode = setting4;
		enabledPrimary = false;
		enabledSecondary = false;
		enabledTertiary = false;
		if (viewMode == 2 && setting4 != 0) {

			return;
		}
		if (setting6 == 0 && setting4 != 2) {

			enabledPrimary = true;
		}
		if (setting6 != 2 && setting4 != 2) {

			enabledSecondary = true;
		}
		if (setting6 == 0 && setting4 != 2) {

			enabledTertiary = true;
		}
	}

	public static void onMapData(byte[] PMapData) {

		mapDataReceived = true;
		pendingData = PMapData;
		valneRen.data.GameData.recordTime(PageMain.getCurTime());
		if (PageMain.getStatus() == 4) {

			int loginStage = LoginFlow.nextPage;
			BaseRes.clearAllImg();
			BasePaint.clearImage("loginBakImage");
			BasePaint.clearImage(ChannelState.bgImageName);
			PageMain.setStatus(6);
			refreshMap();
			LoginFlow.enterArea();
		} else if (PageMain.getStatus() == 71) {

			LoginScreen.clearResources();
			ChatPanel.replyName = "";
			initCitySelect();
			ChatPanel.reloadLayout();
			mapLoaded = true;
			if (BaseExt.getCurPatForm() == 3 || valneRen.data.GameData.loginMode == 1) {

				int playerIndex = FiefMapPage.playerId;
				long firstTime = valneRen.game.GameData.GameUtil.getCityId(0);
				if (enterMode(-1, playerIndex >= 0 && playerIndex < app.ui.CityBattleScreen.getActiveTimes().length ? valneRen.game.GameData.GameUtil.getCityId(playerIndex) : firstTime) == 1) {

					BuildPage.selectTab(1);
				}
				cachedMapData = PMapData;
			}
			LoginFlow.enterArea();
		} else if (PageMain.preMainStatus != 6) {

			PageMain.setStatus(6);
			refreshMap();
		} else if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {

			GameTimer.activeIndex = -1;
			if (mapDataReceived && pendingData != null) {

				if (needReload) {

					dialogIndex = -1;
					DrawHelper.redrawPending = false;
					// the loading box ends with its data
					DrawHelper.closeDialogBox();
				}
				pendingData = null;
			}
			String sceneName = valneRen.data.GameData.sceneName;
			if ((sceneName == null || sceneName != null && !sceneName.startsWith("map")) && mapLoaded) {

				valneRen.data.GameData.restoreScene();
			}
			active = true;
			ChatPanel.reloadLayout();
			if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {

				layoutSprite();
				computeMapRect();
				initOnlineBag();
				showForceSprite();
			}
		}
		else {

			refreshMap();
		}
		if (BagConfig.items == null) {

			BagConfig.init();
			ChatPanel.setMsgRecvStyle(valneRen.data.GameData.settings[10]);
		}
		int dataLength = PMapData.length;
		if (needReload) {

			dialogIndex = -1;
			DrawHelper.redrawPending = false;
			// the loading box ends with its data
			DrawHelper.closeDialogBox();
			if (cachedMapData == null || BaseExt.getCurPatForm() != 3) {

				BaseRes.resetBufferMap(mapName, offsetX, offsetY, PMapData);
				BaseRes.resetBufferImage(mapName);
			}
		} else {

			BaseRes.recieveBufferMapData(mapName, PMapData);
		}
	}

	public static int resolveCityCode(String PCityName) {

		return PCityName != null && !PCityName.equals("") ? valneRen.data.CountryData.indexOf(PCityName) : 4;
	}

    public static String[] messageQueue;


    public static long lastSelectTime;

    public static int pointIndexB0;

    public static short[] pressedCity;

    public static boolean flagB2;

    public static void update() {
        // restore the map buffer kept aside before the map was switched
        if (cachedMapData != null && BaseExt.getCurPatForm()==3) {
            BaseRes.resetBufferMap(mapName, offsetX, offsetY, cachedMapData);
            BaseRes.resetBufferImage(mapName);
            cachedMapData = null;
            flagB2 = true;
        }
        long nowTime = PageMain.getCurTime();
        int prevSelectedIndex = selectedIndex;
        active = true;

        if (cursorZ == 0) {
            if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm()==3) {
                if (valneRen.game.ChatPanel.processChat() != 0) {
                    return;
                }
                // run the pending step requested by other pages
                int mallIndex = valneRen.data.GameData.getStepType(0);
                if (mallIndex == 0) {
                    int cityIndex = valneRen.game.FiefMapPage.playerId;
                    long defaultCityId = valneRen.game.GameData.GameUtil.getCityId(0);
                    if (cityIndex >= 0 && cityIndex < app.ui.CityBattleScreen.getActiveTimes().length) {
                        defaultCityId = valneRen.game.GameData.GameUtil.getCityId(cityIndex);
                    }
                    long cityId = defaultCityId;
                    if (enterMode(-1, cityId) == 1) {
                        valneRen.game.BuildPage.selectTab(1);
                    }
                } else if (mallIndex == 3) {
                    resetMapState(valneRen.data.CountryData.countryKey);
                    gameMode = 6;
                } else if (mallIndex == 4) {
                    long cityId = valneRen.data.GameData.selectedRoleKey;
                    long startKey = app.ui.CityBattleScreen.keyValues[0];
                    if (cityId >= 0L) {
                        int cityIndexx = GameData.GameUtil.findKeyIndex(cityId);
                        if (cityIndexx >= 0) {
                            startKey = app.ui.CityBattleScreen.keyValues[cityIndexx];
                        }
                    }
                    scrollMap(valneRen.data.CityData.getX(startKey) * 64, valneRen.data.CityData.getY(startKey) * 64);
                } else if (mallIndex == 5) {
                    showCoorDialog();
                } else if (mallIndex == 6) {
                    String[] list = valneRen.data.GameData.pendingArgs;
                    scrollMap(BaseUtil.intValue(list[0]) * 64, BaseUtil.intValue(list[1]) * 64);
                } else if (mallIndex == 7) {
                    PageMain.setTempStatus(PageMain.getStatus());
                    valneRen.gameHD.ArenaPage.reqArenaMain();
                    valneRen.game.DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));	
                } else if (mallIndex == 8) {
                    gameMode = 4;
                    valneRen.game.LoginFlow.showGameSettings();
                    subState = 23;
                } else if (mallIndex == 9) {
                    if (valneRen.data.RoleData.findCityIndex() >= 4) {
                        valneRen.game.LayoutHelper.submitLocalized(2283, "di_\u5b98\u804c\u8bf4\u660e", null, (byte) 5);
                        valneRen.game.CountryPage.applyIndex = 3;
                    } else {
                        gameMode = 4;
                        valneRen.game.CountryPage.openMemberRank();
                        valneRen.game.CountryPage.setMemberRank(0);
                        subState = 26;
                        // the page's header: the own country's detail, asked as the role panel's office entry asks it
                        valneRen.game.CountryPage.confirmState3 = 1;
                        valneRen.game.CountryPage.requestCountry(valneRen.data.RoleData.sessionId, null, 1);
                    }
                } else if (mallIndex == 10) {
                    if (valneRen.data.RoleData.findCityIndex() >= 4) {
                        valneRen.game.LayoutHelper.submitLocalized(2283, "di_\u5b98\u804c\u8bf4\u660e", null, (byte) 5);
                        valneRen.game.CountryPage.applyIndex = 3;
                    } else {
                        gameMode = 4;
                        valneRen.game.CountryPage.openMemberRank();
                        valneRen.game.CountryPage.setMemberRank(0);
                        subState = 26;
                    }
                } else if (mallIndex == 11) {
                    int index = valneRen.data.GameData.pendingIndex;
                    if (index >= 0) {
                        gameMode = 4;
                        subState = 27;
                        valneRen.game.TaskPage.selectTask(index, 0L);
                        valneRen.game.TaskPage.sendTaskInfo(valneRen.data.GameData.pendingIndex, 0L);
                        valneRen.game.TaskPage.rewardType = 5;
                    }
                } else if (mallIndex == 12) {
                    PageMain.setTempStatus(PageMain.getStatus());
                    long cityId = valneRen.data.GameData.selectedRoleKey;
                    long startKey = app.ui.CityBattleScreen.keyValues[0];
                    if (cityId >= 0L) {
                        int cityIndexx = GameData.GameUtil.findKeyIndex(cityId);
                        if (cityIndexx >= 0) {
                            startKey = app.ui.CityBattleScreen.keyValues[cityIndexx];
                        }
                    }
                    int statusx = valneRen.data.CityData.getLoadState(startKey);
                    if (statusx == 0) {
                        valneRen.game.SupportPanel.selectCity(startKey);
                        valneRen.game.SupportPanel.resetLayout();
                        PageMain.setStatus(10);
                    } else if (statusx == 1) {
                        valneRen.game.SupportPanel.pendingAction = 0;
                        valneRen.game.SupportPanel.requestCityInfo(0, startKey, null);
                        valneRen.game.DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", null));
                    }
                } else if (mallIndex == 13) {
                    valneRen.game.BattleInfoPage.open(1, 0);
                    valneRen.game.BattleInfoPage.pendingCommand = 3;
                    valneRen.game.DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1646, "di_\u66f4\u65b0\u4e2d", null));
                } else if (mallIndex == 14) {
                    gameMode = 4;
                    subState = 28;
                    valneRen.game.BattleInfoPage.open(2, 0);
                    valneRen.game.BattleInfoPage.resetPhase();
                } else if (mallIndex == 50) {
                    gameMode = 20;
                } else if (mallIndex == 15) {
                    gameMode = 4;
                    subState = 29;
                    valneRen.game.BuildPage.requestMallGoods(valneRen.data.GameData.pendingValue);
                } else if (mallIndex == 16) {
                    gameMode = 4;
                    subState = 31;
                    DrawHelper.showMessage(app.ui.CityBattleScreen.localize(2284, "di_\u63d0\u793a\u786e\u5b9a\u53d6\u6d88\u72b6\u6001", null)+"\uff1f",0);valneRen.gameHD.HdRenderer.visible=false;
                } else if (mallIndex == 23) {
                    gameMode = 4;
                    subState = 32;
                    valneRen.game.RechargePage.checkAndStart();
                } else if (mallIndex == 24) {
                    PageMain.setStatus(81);
                    valneRen.data.GameData.setPendingTaskId(valneRen.game.TaskPage.awaitedTaskId);
                } else if (mallIndex == 25) {
                    valneRen.game.LoginScreen.requestBulletin(0);
                    gameMode = 4;
                    subState = 33;
                }
                if (mallIndex == 4 || mallIndex == 6) {
                    return;
                }
            } else if (valneRen.gameHD.CityHudScreen.handleInput(0) > 0
                    || CityMap.stateCode == 2) {
                return;
            }
        }
        // direction bits: 1 left, 2 right, 4 up, 8 down
        int direction = 0;
        int scrollSpeedX = 10;
        int scrollSpeedY = 10;
        if (valneRen.game.ChatPanel.getChatVisibleState() == 0
                && valneRen.data.GameData.mapInputState != 2) {
            if (BaseInput.isSingleKeyPressed(8) || BaseInput.isSteadyKeyPressed(8)) {
                direction = 2;//向右
            } else if (BaseInput.isSingleKeyPressed(4) || BaseInput.isSteadyKeyPressed(4)) {
                direction = 1;//向左
            } else if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
                direction = 4;//向上
            } else if (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2)) {
                direction = 8;//向下
            } else if (selectedCity2 != null && BaseInput.isSingleKeyPressed(65536)) {
                short[] ptr = selectedCity2;
                if (BaseUtil.inField(ptr[0]*64-offsetX, ptr[1]*64-offsetY, 128, 64, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())!=1) {
                    clickCity();
                }
            } else if (cursorZ == 0 && (BaseInput.isSingleKeyPressed(0x20000)
                    || BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]))) {
                        if (valneRen.data.GameData.mapState != 1) {
                            gameMode = 2;
                            initCityPanel();
                        }
            } else if (cursorZ == 0 && BaseInput.isSingleKeyPressed(262144)) {
                if (valneRen.data.GameData.mapState == 1 && !valneRen.gameHD.NewHandGuide.shouldShowGuide()) {
                    valneRen.game.DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(2166, "di_\u662f\u9000\u51fa\u6e38\u620f", null) + "?", 0);
                    gameMode = 11;
                } else {
                    PageMain.setTempStatus(PageMain.getStatus());
                    PageMain.setStatus(28);
                    valneRen.gameHD.ShopScreen.init();
                }
                BaseInput.clearState();
            } else if (cursorZ == 0 && BaseInput.isSingleKeyPressed(8192)) {
                if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                    valneRen.data.GameData.onBackKey();
                }
            } else {
                // pointer handling: a press picks a city, a drag scrolls the map
                cursorZ = 0;
                int touchX = BaseInput.getPointX();
                int touchY = BaseInput.getPointY();

                int pointer8 = 0;
                if (BaseInput.isPointerAction(8, -999, -999, 9999, 9999)) {
                    if (BaseInput.isPointerAction(8, 0, 0, screenWidth, screenHeight)) {
                        pointer8 = 1;
                    } else {
                        pressedCity[0] = -1;
                        BaseInput.clearState();
                    }
                }
                if (pointer8 != 0) {
                    cursorZ = 1;
                    if (cursorX == -1) {
                        cursorX = touchX;
                        cursorY = touchY;
                        pageIndex = touchX;
                        pointIndexB0 = touchY;
                        lastPoolId = nowTime;

                        int ix = 0;
                        while (cityPositions != null && ix < cityPositions.length) {
                            if (cityPositions[ix] != null
                                    && BaseUtil.inField(cityPositions[ix][0]*tileWidth-offsetX, cityPositions[ix][1]*tileHeight-offsetY, tileWidth*2, tileHeight, pageIndex, pointIndexB0, 1, 1) != 1) {
                                pressedCity[0] = cityPositions[ix][0];
                                pressedCity[1] = cityPositions[ix][1];
                                hoverIndex = ix;
                                selectedCity2 = cityPositions[ix];
                                selectedIndex = ix;
                                break;
                            }
                            ix++;
                        }
                    }
                    else {
                        scrollSpeedX = BaseMath.abs(cursorX - touchX);
                        scrollSpeedY = BaseMath.abs(cursorY - touchY);
                        if (cursorY < touchY) {
                            direction = 0 + 4;
                        } else if (cursorY > touchY) {
                            direction = 0 + 8;
                        }
                        if (cursorX < touchX) {
                            direction += 1;
                        } else if (cursorX > touchX) {
                            direction += 2;
                        }
                        cursorY = touchY;
                        cursorX = touchX;
                    }
                    // a long or far press is a drag, not a city tap
                    if (nowTime - lastPoolId >= 500L) {
                        pressedCity[0] = -1;
                    }
                    if (BaseMath.abs(touchX - pageIndex) > 50 || BaseMath.abs(touchY - pointIndexB0) > 50) {
                        pressedCity[0] = -1;
                    }
                    active = false;
                } else {
                    cursorX = -1;
                    cursorY = -1;
                    if (pressedCity[0] == -1 || touchX != -1) {
                        if (cityPositions != null) {
                            int ix = 0;
                            while (ix < cityPositions.length) {
                                if (cityPositions[ix] != null
                                        && BaseInput.isPointAction(1, cityPositions[ix][0]*tileWidth-offsetX, cityPositions[ix][1]*tileHeight-offsetY, tileWidth*2, tileHeight)) {
                                    pageIndex = touchX;
                                    pointIndexB0 = touchY;
                                	pressedCity[0] = cityPositions[ix][0];
                                	pressedCity[1] = cityPositions[ix][1];
                                    hoverIndex = ix;
                                    selectedCity2 = cityPositions[ix];
                                    selectedIndex = ix;
                                    break;
                                }
                                ix++;
                            }
                        }
                    } else {
                        selectedCity2 = cityPositions[hoverIndex];
                        selectedIndex = hoverIndex;
                        clickCity();
                        pressedCity[0] = -1;
                        BaseInput.clearState();
                    }
                }
            }
        }

        if (direction != 0) {
            active = false;
            // move the selection to the nearest visible city in the given direction
            if (PageMain.getCurTime() - lastSelectTime >= 300L) {
                int minDeltaX = 10;
                int minDeltaY = 10;
                int bestIndex = -1;
                if (cityPositions != null)
                for (int i2 = 0; i2 < cityPositions.length; i2++) {
                    if (cityPositions[i2] == null || cityPositions[i2].length < 2) continue;
                    if (selectedCity2 == null || selectedCity2.length < 2) continue;
                    boolean match = false;
                    if (direction == 1 && cityPositions[i2][0] < selectedCity2[0]) {
                        match = true;
                    } else if (direction == 2 && cityPositions[i2][0] > selectedCity2[0]) {
                        match = true;
                    } else if (direction == 4 && cityPositions[i2][1] < selectedCity2[1]) {
                        match = true;
                    } else if (direction == 8 && cityPositions[i2][1] > selectedCity2[1]) {
                        match = true;
                    }
                    if (!match) continue;
                    int visibility = BaseUtil.inField(
                            cityPositions[i2][0] * tileWidth - offsetX + tileWidth / 3,
                            cityPositions[i2][1] * tileHeight - offsetY,
                            tileWidth * 2 - tileWidth * 2 / 3,
                            tileHeight,
                            0, 0,
                            screenWidth, screenHeight);
                    if (visibility != 2) continue;

                    if ((direction & 1) == 1 && cityPositions[i2][0] < selectedCity2[0] && cityPositions[i2][1] == selectedCity2[1]
                            && selectedCity2[0] - cityPositions[i2][0] <= minDeltaX) {
                        minDeltaX = selectedCity2[0] - cityPositions[i2][0];
                        bestIndex = i2;
                    }
                    if ((direction & 2) == 2 && cityPositions[i2][0] > selectedCity2[0] && cityPositions[i2][1] == selectedCity2[1]
                            && cityPositions[i2][0] - selectedCity2[0] <= minDeltaX) {
                        minDeltaX = cityPositions[i2][0] - selectedCity2[0];
                        bestIndex = i2;
                    }
                    if ((direction & 4) == 4 && cityPositions[i2][1] < selectedCity2[1]) {
                        if (selectedCity2[1] - cityPositions[i2][1] < minDeltaY) {
                            minDeltaY = selectedCity2[1] - cityPositions[i2][1];
                            minDeltaX = BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]);
                            bestIndex = i2;
                        } else if (selectedCity2[1] - cityPositions[i2][1] == minDeltaY
                                && BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]) <= minDeltaX) {
                            minDeltaY = selectedCity2[1] - cityPositions[i2][1];
                            minDeltaX = BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]);
                            bestIndex = i2;
                        }
                    }
                    if ((direction & 8) == 8 && cityPositions[i2][1] > selectedCity2[1]) {
                        if (cityPositions[i2][1] - selectedCity2[1] < minDeltaY) {
                            minDeltaY = cityPositions[i2][1] - selectedCity2[1];
                            minDeltaX = BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]);
                            bestIndex = i2;
                        } else if (cityPositions[i2][1] - selectedCity2[1] == minDeltaY
                                && BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]) <= minDeltaX) {
                            minDeltaY = cityPositions[i2][1] - selectedCity2[1];
                            minDeltaX = BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]);
                            bestIndex = i2;
                        }
                    }
                }
                if (bestIndex >= 0) {
                    selectedCity2 = cityPositions[bestIndex];
                    selectedIndex = bestIndex;
                    lastSelectTime = PageMain.getCurTime();
                }
            }
        } else if (cursorZ == 0) {
            active = true;
        }

        if (valneRen.data.GameData.mapState != 1) {
            int spriteSeries = BaseRes.getSpriteSeries("citySelect2");
            if (byteArrayT != null
                    && spriteSeries != pageLevels[byteArrayT[selectedIndex]]) {
                BaseRes.playSprite("citySelect2", pageLevels[byteArrayT[selectedIndex]], -1);
            }
            BaseRes.runSprite("citySelect1");
            BaseRes.runSprite("citySelect2");
        }

        if (prevSelectedIndex != selectedIndex) {
            cacheTime3 = PageMain.getCurTime();
        }
        if (valneRen.data.GameData.mapState == 0) {
            if (scrollSpeedX > 20) {
                scrollSpeedX = 20;
            }
            if (scrollSpeedY > 20) {
                scrollSpeedY = 20;
            }
        }
        int mapWidth = BaseRes.getMapW(mapName);
        int mapHeight = BaseRes.getMapH(mapName);

        // keep the last 64 pixels of the map out of reach when scrolling right or down
        if (mapWidth % BaseRes.getBufferMapRectW(mapName) == 0) {
            if ((direction & 2) == 2) {
                if (offsetX + screenWidth >= mapWidth - 64) {
                    direction -= 2;
                } else if (scrollSpeedX > mapWidth - 64 - (offsetX + screenWidth)) {
                    scrollSpeedX = mapWidth - 64 - (offsetX + screenWidth);
                }
            }
        }

        if (mapHeight % BaseRes.getBufferMapRectH(mapName) == 0) {
            if ((direction & 8) == 8) {
                if (offsetY + screenHeight >= mapHeight - 64) {
                    direction -= 8;
                } else if (scrollSpeedY > mapHeight - 64 - (offsetY + screenHeight)) {
                    scrollSpeedY = mapHeight - 64 - (offsetY + screenHeight);
                }
            }
        }
        int moveResult = BaseRes.runMap(mapName, direction, scrollSpeedX, scrollSpeedY);
        offsetX = BaseRes.getMapOffX(mapName);
        offsetY = BaseRes.getMapOffY(mapName);

        if (offsetX + screenWidth > mapWidth) {
            BaseRes.setMapOffX(mapName, ( offsetX = mapWidth - screenWidth));
        }
        if (offsetY + screenHeight > mapHeight) {
            BaseRes.setMapOffY(mapName, ( offsetY = mapHeight - screenHeight));
        }

        // Bit 1 of the runMap result reloads city data, but only if cityListData exists. Bit 2
        // opens the popup.
        if ((moveResult & 1) == 1 && cityListData != null) {
            loadCityData();
        }
        if ((moveResult & 2) == 2) {
            showDialogPopup(0);
        }

        // request the map blocks the buffer is missing
        short[][] requestData = BaseRes.getBufferReqDatas(mapName);
        if (requestData != null) {
            BaseIO.openDos("cacheData");
            BaseIO.writeByte("cacheData", (byte) ((0) + ((valneRen.data.GameData.mapState == 1) ? 10 : 0)));
            BaseIO.writeByte("cacheData", (byte) requestData.length);
            for (int i = 0; i < requestData.length; i++) {
                BaseIO.writeShort("cacheData", requestData[i][0]);
                BaseIO.writeShort("cacheData", requestData[i][1]);
            }
            valneRen.game.RequestSender.send("cacheData", "cacheData", (short) 4104);
        }
    }

    static public void addMessage(String message) {
        if (message.equals("")) {
            return;
        }
        if (messageQueue==null) {
            messageQueue = new String[10];
        }
        for (int index = 0; index < 10; index++) {
            if (messageQueue[index] == null) {
                messageQueue[index] = message;
                break;
            }
        }
    }

   public static byte[][] menuFlags;

   public static byte[][] menuPaths;

   // Handles taps and keys on the menu tree; returns -1 when the menu closes, -2 otherwise.
   public static int handleMenuInput() {
      if (mapReady) {
         int state = pollSubState();
         if (state == 1) {
            mapReady = false;
            return -1;
         } else {
            return -2;
         }
      } else if (exitMode != -1) {
         int mode = DrawHelper.pollDialogResult();
         if (exitMode == 0) {
            if (mode == 0) {
               exitMode = -1;
            }
         } else if (exitMode == 1) {
            if (mode == 0) {
               BaseRes.clearAllImg();
               RoleData.reset();
               PageMain.setStatus(4);
               LoginFlow.refreshLayout();
               exitMode = -1;
            } else if (mode == 1) {
               exitMode = -1;
            }
         } else if (exitMode == 2) {
            if (mode == 0) {
               PageMain.setStatus(0);
               SplashScreen.initPlatform(1);
               exitMode = -1;
            } else if (mode == 1) {
               exitMode = -1;
            }
         }

         return -2;
      } else if (currentIndex == -1) {
         // an entry that opened a page left no menu focused: the menus close
         dropMenus();
         return -1;
      } else {
         // A page opened from these menus (the Generals entry: BuildPage.refreshBuildPanel) drops every
         // widget, the entries' too, and comes back to the menus still open; a tap finds an entry by its
         // widget's size (keys need none): the open menus' entries are made again, on the rows chosen.
         if (currentIndex != -1) {
            for (byte open : menuPaths[currentIndex]) {
               if (ButtonUi.CacheManager.getWidth(itemLabels[open][0]) == 0) {
                  loadCityEntries(open);
                  app.ui.CityBattleScreen.setFocus(itemKeys[open], itemLabels[open][Math.max(0, actionQueue[open])]);
               }
            }
         }
         int previousIndex = currentIndex;
         boolean isClick = false;
         if (currentIndex != -1 && BaseInput.isPointerAction(1, 0, 0, screenWidth, screenHeight)) {
            byte[] indices = menuPaths[currentIndex];
            boolean hit = false;

            for(int j = 0; j < indices.length; ++j) {
               short[] rect = app.ui.CityBattleScreen.getKeyRect(itemKeys[indices[j]]);
               if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
                  currentIndex = indices[j];
                  hit = true;
                  break;
               }
            }

            // a tap outside every open menu closes the current one
            if (!hit) {
               isClick = true;
            }
         }

         if (!BaseInput.isSingleKeyPressed(4) && !BaseInput.isSingleKeyPressed(262144)) {
            if (BaseInput.isPointerAction(1, cancelRect[4], cancelRect[1], cancelRect[2], cancelRect[3])) {
               BaseInput.clearState();
               isClick = true;
            }
         } else {
            BaseInput.clearState();
            isClick = true;
         }

         boolean isConfirm = BaseInput.isSingleKeyPressed(8) ? true : false;
         if (isClick) {
            BaseInput.clearState();
            byte[] backIndex = menuPaths[currentIndex];
            if (backIndex.length <= 1) {
               dropMenus();
               currentIndex = -1;
               return -1;
            } else {
               // the menu left closes: its command group goes (loadCityEntries makes it again)
               app.ui.CityBattleScreen.removeEntry(itemKeys[currentIndex], true);
               currentIndex = backIndex[backIndex.length - 2];
               return -2;
            }
         } else {
            String keyName = GameData.GameUtil.getStateText(itemKeys[currentIndex], 3);
            int oldAction = actionQueue[currentIndex];
            actionQueue[currentIndex] = (byte) app.ui.CityBattleScreen.getDataIndex(itemKeys[currentIndex]);
            // a tap that only moved focus to another menu does not trigger its entry
            if (previousIndex != currentIndex && oldAction == actionQueue[currentIndex]) {
               BaseInput.clearState();
               DrawHelper.lastPressTime = 0L;
               return -2;
            } else {
               byte sel;
               int i;
               int textWidth;
               if (!isConfirm && !keyName.endsWith("2")) {
                  return -2;
               } else if (currentIndex == 0) {
                  sel = actionQueue[currentIndex];
                  if (sel == 0) {
                     currentIndex = 1;
                     actionQueue[1] = 0;
                     itemRects[1] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), itemRects[0][1], itemWidth, (short)(rowHeight * itemLabels[1].length)};
                     loadCityEntries(1);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[1] = new byte[]{0, 1};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 1) {
                     currentIndex = 2;
                     actionQueue[2] = 0;
                     itemRects[2] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight), itemWidth, (short)(rowHeight * itemLabels[2].length)};
                     loadCityEntries(2);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[2] = new byte[]{0, 2};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 2) {
                     currentIndex = 3;
                     actionQueue[3] = 0;
                     itemRects[3] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 2), itemWidth, (short)(rowHeight * itemLabels[3].length)};
                     loadCityEntries(3);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[3] = new byte[]{0, 3};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 3) {
                     currentIndex = 4;
                     actionQueue[4] = 0;
                     itemRects[4] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 3), itemWidth, (short)(rowHeight * itemLabels[4].length)};
                     loadCityEntries(4);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     // only the last two entries start enabled
                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        if (i >= menuFlags[currentIndex].length - 2) {
                           menuFlags[currentIndex][i] = 1;
                        }
                     }

                     menuPaths[4] = new byte[]{0, 4};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 4) {
                     textWidth = BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(1948, "di_标题世界地图", null));
                     currentIndex = 7;
                     actionQueue[7] = 0;
                     itemRects[7] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 4), itemWidth < textWidth ? (short)(textWidth + 6) : itemWidth, (short)(rowHeight * itemLabels[7].length)};
                     loadCityEntries(7);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[7] = new byte[]{0, 7};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 5) {
                     textWidth = BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(2001, "di_标题战场菜单", null));
                     currentIndex = 8;
                     actionQueue[8] = 0;
                     itemRects[8] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 5), itemWidth < textWidth ? (short)(textWidth + 6) : itemWidth, (short)(rowHeight * itemLabels[8].length)};
                     loadCityEntries(8);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[8] = new byte[]{0, 8};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 6) {
                     currentIndex = 10;
                     actionQueue[10] = 0;
                     itemRects[10] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 6), itemWidth, (short)(rowHeight * itemLabels[10].length)};
                     loadCityEntries(10);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[10] = new byte[]{0, 10};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 7) {
                     currentIndex = 11;
                     actionQueue[11] = 0;
                     itemRects[11] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 5), itemWidth, (short)(rowHeight * itemLabels[11].length)};
                     loadCityEntries(11);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[11] = new byte[]{0, 11};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 8) {
                     currentIndex = 12;
                     actionQueue[12] = 0;
                     itemRects[12] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * 6), itemWidth, (short)(rowHeight * itemLabels[12].length)};
                     loadCityEntries(12);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[12] = new byte[]{0, 12};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 9) {
                     int rowOffset;
                     if (BaseExt.getCurPatForm() == 3) {
                        itemLabels[13] = new String[]{app.ui.CityBattleScreen.localize(1948, "di_标题世界地图", null), app.ui.CityBattleScreen.localize(1954, "di_标题游戏排行", null), app.ui.CityBattleScreen.localize(1947, "di_标题游戏设置", null), app.ui.CityBattleScreen.localize(1950, "di_标题客户服务", null), app.ui.CityBattleScreen.localize(1951, "di_标题MM帮助", null), app.ui.CityBattleScreen.localize(1952, "di_标题角色管理", null)};
                        rowOffset = 4;
                     } else {
                        rowOffset = 2;
                     }

                     textWidth = BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(1948, "di_标题世界地图", null));
                     currentIndex = 13;
                     actionQueue[13] = 0;
                     itemRects[13] = new short[]{(short)(itemRects[0][0] + itemRects[0][2] + 3), (short)(itemRects[0][1] + rowHeight * rowOffset), itemWidth < textWidth ? (short)(textWidth + 6) : itemWidth, (short)(rowHeight * itemLabels[13].length)};
                     loadCityEntries(13);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[13] = new byte[]{0, 13};
                     BaseInput.clearState();
                     return -2;
                  } else {
                     return -2;
                  }
               } else if (currentIndex == 2) {
                  sel = actionQueue[currentIndex];
                  if (sel == 0 || sel == 1 || sel == 3) {
                     if (sel == 3) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        DepotManagePage.init();
                        return -2;
                     }

                     ResLayout.switchStatus(75);
                     RolePanel.activeTab = 0;
                     RolePanel.reset();
                     if (sel != 0) {
                        int roleTab = sel != 1 ? 3 : 2;
                        RolePanel.lastIndex = -1;
                        GameData.GameUtil.setSelected("role", roleTab);
                        // The role page of status 75 reads its tab from its label panel, as the guide's step 17
                        // opens it on tab 6 (CityBattleScreen.dispatchStep).
                        app.ui.CityBattleScreen.setScrollPos("roleMainlablepanel", roleTab);
                     }
                  } else if (sel == 2) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(76);
                     DepotManagePage.init();
                     DepotManagePage.openPanel();
                  } else if (sel == 4) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(24);
                     MailPage.reset();
                     MailPage.showPage(2);
                  }

                  return -2;
               } else if (currentIndex == 3) {
                  sel = actionQueue[currentIndex];
                  if (sel != 0 && sel != 1 && sel != 2 && sel != 3) {
                     if (sel == 4) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(32);
                        ArmyListPage.init();
                        currentIndex = -1;
                     } else if (sel == 5) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(24);
                        MailPage.reset();
                        MailPage.showPage(1);
                     }
                     if (sel == 6) {
                        valneRen.gameHD.FamousVisitPage.showTip(0, "");
                        // the page is drawn over the fief page: the menu closes, as for the army list
                        currentIndex = -1;
                     }

                     return -2;
                  } else {
                     BuildPage.refreshBuildPanel();
                     BuildPage.refreshRewards(GameData.GameUtil.getCityId(0));
                     if (sel == 0) {
                        // the generals page goes back to this page, as every page opened from this menu
                        PageMain.setTempStatus(PageMain.getStatus());
                        GeneralManagerPage.initLayout(true);
                     } else {
                        ResLayout.switchStatus(12);
                        if (sel == 1) {
                           BuildPage.openTab(3);
                        } else if (sel == 2) {
                           BuildPage.openTab(4);
                        } else if (sel == 3) {
                           BuildPage.openTab(5);
                        }
                     }

                     return -2;
                  }
               } else if (currentIndex == 4) {
                  sel = actionQueue[currentIndex];
                  if (sel == 0) {
                     long[] entryIds = CityData.entryIds;
                     int count = 0;

                     for(i = 0; i < entryIds.length; ++i) {
                        if (entryIds[i] >= 0L) {
                           ++count;
                        }
                     }

                     int shown;
                     if (count <= 8) {
                        shown = count;
                     } else {
                        shown = 8;
                     }

                     itemLabels[6] = new String[shown];
                     int row = 0;

                     for(i = 0; i < shown; ++i) {
                        if (entryIds[i] >= 0L) {
                           itemLabels[6][row] = CityData.getName(entryIds[i]);
                           ++row;
                        }
                     }

                     currentIndex = 6;
                     actionQueue[6] = 0;
                     itemRects[6] = new short[]{(short)(itemRects[4][0] + itemRects[4][2] + 3), itemRects[4][1], itemWidth, (short)(itemLabels[6].length * rowHeight)};
                     // long lists open upwards
                     if (shown > 5) {
                        itemRects[6][1] -= (itemLabels[6].length - 5) * rowHeight;
                     }

                     loadCityEntries(6);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[6] = new byte[]{0, 4, 6};
                     BaseInput.clearState();
                     return -2;
                  } else if (sel == 1) {
                     long[] ids = app.ui.CityBattleScreen.itemIds;
                     String[] names = app.ui.CityBattleScreen.cityNames;
                     // the fiefs' names stand beside their ids under this name (CityBattleScreen.loadEntry)
                     names = app.ui.CityBattleScreen.itemNames;
                     int count = 0;

                     for(i = 0; i < names.length; ++i) {
                        if (ids[i] >= 0L) {
                           ++count;
                        }
                     }

                     itemLabels[5] = new String[count];
                     int row = 0;

                     for(i = 0; i < count; ++i) {
                        if (ids[i] >= 0L) {
                           itemLabels[5][row] = names[i];
                           ++row;
                        }
                     }

                     currentIndex = 5;
                     actionQueue[5] = 0;
                     short y = (short)(itemRects[4][1] + rowHeight);
                     if (count > 4) {
                        y -= (short)((itemLabels[5].length - 4) * rowHeight);
                     }

                     itemRects[5] = new short[]{(short)(itemRects[4][0] + itemRects[4][2] + 3), y, itemWidth, (short)(rowHeight * itemLabels[5].length)};
                     loadCityEntries(5);
                     menuFlags[currentIndex] = new byte[itemLabels[currentIndex].length];

                     for(i = 0; i < menuFlags[currentIndex].length; ++i) {
                        menuFlags[currentIndex][i] = 1;
                     }

                     menuPaths[5] = new byte[]{0, 4, 5};
                     BaseInput.clearState();
                     return -2;
                  } else {
                     if (sel == 2) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(40);
                        BuildPage.collectOwnedTechs();
                        BuildPage.pendingCount = 0;
                     } else if (sel == 3) {
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(36);
                        AttackPanel.resetState();
                     }

                     return -2;
                  }
               } else if (currentIndex == 7) {
                  sel = actionQueue[currentIndex];
                  if (sel == 0 || sel == 1) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(26);
                     MarketPage.init();
                     MarketPage.resetTab(sel);
                  }

                  return -2;
               } else if (currentIndex == 8) {
                  sel = actionQueue[currentIndex];
                  if (sel == 0) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(60);
                     BattleInfoPage.open(0, 0);
                  } else if (sel == 1) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(60);
                     BattleInfoPage.open(1, 0);
                  } else if (sel == 2) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(60);
                     BattleInfoPage.open(2, 0);
                  }

                  return -2;
               } else if (currentIndex == 9) {
                  return -2;
               } else if (currentIndex == 10) {
                  sel = actionQueue[currentIndex];
                  if (sel != 4) {
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(8);
                     CountryPage.refresh();
                     if (sel != 0) {
                        CountryPage.setCountryIndex(sel + 1);
                     }
                  }

                  return -2;
               } else if (currentIndex == 11) {
                  byte itemIndex = actionQueue[currentIndex];
                  if (itemIndex == 4) {
                     ChatPanel.layoutForm(0);
                     dropMenus();
                     currentIndex = -1;
                     BaseInput.clearState();
                     return -1;
                  }

                  int tab;
                  if (itemIndex == 0) {
                     tab = itemIndex + 0;
                  } else {
                     tab = itemIndex + 1;
                  }

                  PageMain.setTempStatus(PageMain.getStatus());
                  PageMain.setStatus(20);
                  SocialPage.initLayout();
                  SocialPage.openMainMenu(tab);
                  return -2;
               } else if (currentIndex == 12) {
                  byte index = actionQueue[currentIndex];
                  ResLayout.switchStatus(22);
                  TaskPage.stage = 0;
                  TaskPage.screenW = BaseUtil.getScreenW();
                  TaskPage.screenH = BaseUtil.getScreenH();
                  TaskPage.stage = 0;
                  int ft = BaseRes.getResHeight(1876, 0);
                  short[] popout = GameDialogUi.computeLayout();
                  short dw = popout[2];
                  short dh = popout[3];
                  TaskPage.contentWidth = dw;
                  TaskPage.contentHeight = dh;
                  TaskPage.detailHeight = dh;
                  int buttonHeight = DrawHelper.getButtonHeight(1);
                  int titleHeight = DrawHelper.getTitleHeight(0);
                  short dx = (short)((TaskPage.screenW - dw) / 2);
                  short dy = (short)((TaskPage.screenH - dh) / 2);
                  TaskPage.mainRect = new short[]{dx, dy, dw, dh};
                  TaskPage.subRect = new short[]{(short)(TaskPage.mainRect[0] + 25), (short)(TaskPage.mainRect[1] + titleHeight + 45), (short)(TaskPage.mainRect[2] - 50), (short)DrawMath.offsetY(TaskPage.mainRect[3], -90, titleHeight, -10)};
                  TaskPage.contentRect = new short[]{(short)(TaskPage.subRect[0] + 5), (short)(TaskPage.subRect[1] + ft + 5), (short)(TaskPage.subRect[2] - 20), (short)(TaskPage.subRect[3] - ft - 10)};
                  int buttonWidth = DrawHelper.getButtonWidth(1);
                  TaskPage.footerRect = new short[]{(short)LayoutMath.alignCenter(TaskPage.subRect[0], TaskPage.subRect[2], buttonWidth, 2), (short)AppCore.TextMetrics.alignX(45, buttonHeight, 2, TaskPage.subRect[1] + TaskPage.subRect[3]), (short)buttonWidth, (short)buttonHeight};
                  app.ui.CityBattleScreen.addCommand("menu");
                  // a tab group "menu" another page left (the army list's) would keep its place and tabs
                  app.ui.CityBattleScreen.clearSlotData("menu");
                  GameData.GameUtil.setGroupRect("menu", TaskPage.subRect);

                  for(i = 0; i < TaskPage.tabIconIds.length; ++i) {
                     app.ui.CityBattleScreen.addPageEntry("menu", TaskPage.tabIconIds[i], "");
                  }

                  TaskPage.focusMode = 1;
                  TaskPage.tabIndex = -1;
                  HdRenderer.reset();
                  TaskPage.rewardType = 0;
                  if (TaskPage.requestState == 0) {
                     TaskPage.requestTaskList();
                  }

                  TaskPage.hasTaskLoaded = true;
                  setCityDisabled(2, false);
                  GameDialogUi.setSmallScreenFlag(false);
                  TaskPage.tabIndex = -1;
                  if (index >= 0) {
                     GameData.GameUtil.setSelected("menu", index);
                  } else {
                     GameData.GameUtil.setSelected("menu", 0);
                  }
                  // the entry opens its tab (the lines above select a list row of that name)
                  GameData.GameUtil.setTabSelection("menu", Math.max(0, index));

                  return -2;
               } else if (currentIndex == 13) {
                  processPendingAction();
                  return -2;
               } else if (currentIndex == 1) {
                  byte subIndex = actionQueue[currentIndex];
                  ShopScreen.init();
                  PageMain.setTempStatus(PageMain.getStatus());
                  PageMain.setStatus(28);
                  MallPage.lastSelected = -1;
                  GameData.GameUtil.setSelected(MallPage.panelName, subIndex);
                  // the page opened is ShopScreen: the entry opens its tab there (tab n = entry n)
                  ShopScreen.selectTab(subIndex);
                  return -2;
               } else if (currentIndex == 5) {
                  enterMode(1, GameData.GameUtil.getCityId(actionQueue[currentIndex]));
                  currentIndex = -1;
                  return -2;
               } else if (currentIndex == 6) {
                  openNetPool();
                  return -2;
               } else {
                  return -2;
               }
            }
         }
      }
   }
}
