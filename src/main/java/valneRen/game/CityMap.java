package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.GameData.GameUtil;

public class CityMap {
    public static String[] cityNameList;
    public static int cityListIndex;
    public static short[] cityIconIds;
    public static int[][] cityPositions;
    public static int cityListTop;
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
    public static short[] cityTypes;
    public static String[] ownCityNames;
    public static int collectScroll;
    public static long[] cityIdList;
    public static long lastRequestTime;
    public static byte ownCityState;
    public static int[][] cityCoordTable;
    public static int ownCityIndex;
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
    public static int offsetX;
    public static short[] targetIcons;
    public static int offsetY;
    public static int targetY;
    public static long[] collectCityIds;
    public static int moveStep;
    public static int[] collectCityCoords;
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
    public static String[] cityCoords;
    public static byte[] cityCountries;
    public static long[] cityOwnerIds;
    public static String[] cityLegionNames;
    public static int cityListScroll;
    public static byte[] collectFlags;
    public final static short[] keyCodes = {
            4178, 4177, 4181, 4180, 4179};
    public final static short[] alliedIcons = {
            4178, 4177, 4181, 4180, 4179};
    public final static short[] pageLevels = {
            1, 2, 3, 4, 4};
    /**
     * Read once at class load. refreshMap reads both again.
     */
    public static int currentScreenWidth = BaseUtil.getScreenW();
    public static int currentScreenHeight = BaseUtil.getScreenH();
    /**
     * Fixed at class load and never refreshed.
     */
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int bufferRows;
    public static int bufferCols;
    public static int bufferCacheSize;
    public static String coorMapName;
    public static int tileWidth;
    public static int tileHeight;
    public static int mapSize;
    public static long refreshInterval;
    public static long timeoutInterval;
    public static long startTime;
    public static short[] mapButtonIcons;
    public static int listStep;
    public static int cropBtnIndex;
    public static int[] layoutValues;
    public static int touchX;
    public static int touchY;
    public static int touchState;
    public static int pressIndex;
    public static int releaseIndex;
    public static short[] pressCoord;
    public static int hoverCityIndex;
    public static boolean needRedraw;
    public static boolean needRelayout;
    public static boolean needRefresh;
    public static String headSpriteName;
    public static String[] countryNames;
    public static final short[] countryIds;
    public static int[] anchorFlags;
    public static int mapScale;
    public static int edgePadding;
    public static boolean[] cityFlags;
    public static short[] menuIcons;
    public static short[] menuIconsPressed;
    public static final short[] menuFlagBits;
    public static int hoverIndex;
    public static int pageIndex;
    public static int headerGap;
    public static final int[] colorTable;
    public static final short[] iconTable;
    public static short[] menuIconIds;
    public static String cityActListName;
    public static int cityActIndex;
    public static String[] menuListNames;
    public static String[][] menuTitles;
    public static int menuSelIndex;
    public static short menuItemHeight;
    public static short menuItemWidth;
    public static String pointSetLabelName;
    public static String ownCityListName;
    public static int collectItemHeight;
    public static String coorSetName;
    public static String coorName;
    public static String[] coorValues;
    public static String cityNameKey;
    public static String inputCityName;
    public static String collectCityListName;
    public static short countrySelIndex;
    public static long lastTime;
    public static int countryPage;
    public static short selectedCountryX;
    public static short selectedCountryY;
    public static String selectedCountryName;
    public static boolean bufferMapReady;
    public static boolean countryLoaded;
    public static final String[] loadingMessages;
    public static final byte[] messageTypes;
    public static final short[][] messageButtons;
    public static final short[][] messageButtonsAlt;
    public static int colIndex;
    public static String spriteName;
    public static short onlineBagSpriteId;
    public static short onlineBagLabelSpriteId;
    public static boolean bagShown;
    public static short bagIndex;
    public static short bagX;
    public static short bagY;
    public static byte bagState;

    static {
        bufferRows = 10;
        bufferCols = 10;
        bufferCacheSize = 200;
        // Name under which refreshMap resets and feeds the buffer map and its image.
        coorMapName = "cacheMap";
        tileWidth = 64;
        tileHeight = 64;
        mapSize = 1200;
        // 按屏幕宽高设置缓冲地图的块数
        int screenW = currentScreenWidth;
        if (screenW < 480) {
            bufferCols = 3;
        } else if (screenW > 900 && screenW < 1280) {
            bufferCols = 5;
        } else if (screenW >= 1280) {
            bufferCols = 7;
        }
        int screenH = currentScreenHeight;
        if (screenH < 480) {
            bufferRows = 3;
        } else if (screenH > 700 && screenH < 800) {
            bufferRows = 5;
        } else if (screenH >= 800) {
            bufferRows = 7;
        }
        if (BaseExt.getCurPatForm() == 3) {
            bufferRows = 5;
            bufferCols = 7;
        }
        if (BaseExt.getCurPatForm() == 3) {
            bufferRows = 5;
            bufferCols = 7;
        }
        bufferRows = 10;
        bufferCols = 10;
        // Registers a 10 by 10 buffer map with bufferCacheSize, 200, cached entries.
        BaseRes.setBufferMapBaseInfo(10, 10, bufferCacheSize);
        BaseRes.setBufferMapWapBaseInfo(new short[]{15, 14, 16, 17, 0, 13});
        refreshInterval = 1000L;
        timeoutInterval = 6000L;
        startTime = PageMain.getCurTime();
        // A fourth map button icon is added only when the game's version id equals this value.
        if ("0000070000".equals(valneRen.data.GameData.getVersionId())) {
            mapButtonIcons = new short[]{1901, 1900, 1902, 3317};
        } else {
            mapButtonIcons = new short[]{1901, 1900, 1902};
        }
        listStep = 100;
        cropBtnIndex = 50;
        layoutValues = new int[6];
        // -1 marks that there is no touch, press, release or hover yet.
        touchX = -1;
        touchY = -1;
        touchState = 0;
        pressIndex = -1;
        releaseIndex = -1;
        pressCoord = new short[]{-1, -1};
        hoverCityIndex = -1;
        needRedraw = true;
        needRelayout = true;
        needRefresh = true;
        headSpriteName = "head_spirite";
        countryNames = null;
        countryIds = new short[]{43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 42};
        anchorFlags = new int[]{16, 128, 1024};
        mapScale = 1;
        // Screens shorter than 320 pixels get no edge padding.
        edgePadding = currentScreenHeight < 320 ? 0 : 3;
        int widthAtInit = currentScreenWidth;
        cityFlags = new boolean[]{false, false, false, false, false, false, false, false, false};
        // menuIcons, menuIconsPressed and menuFlagBits are index-aligned, with five entries each.
        menuIcons = new short[]{1904, 1908, 1906, 1907, 1909};
        menuIconsPressed = new short[]{1910, 1914, 1912, 1913, 1915};
        menuFlagBits = new short[]{32, 64, 256, 512, 2048};
        hoverIndex = -1;
        pageIndex = 0;
        // Uses the width at class load: narrower than 480 gives 18, otherwise 1. layoutSprite
        // recomputes this value.
        headerGap = widthAtInit < 480 ? 18 : 1;
        colorTable = new int[]{65526, 1869550, 16719647, 16776960, 9539985};
        iconTable = new short[]{2078, 2077, 2076, 2075, 2078};
        menuIconIds = new short[]{2048, 2055, 2046, 2054, 2052, 2053, 2547, 2049, 2050};
        cityActListName = "cityActList";
        cityActIndex = -1;
        // Index-aligned with menuTitles, 14 rows each. The fiefMenu and cityMenuListName rows have
        // null titles.
        menuListNames = new String[]{"mainMenu", "shopMenu", "roleMenu", "militaryMenu", "affairsMenu", "fiefMenu",
                "cityMenuListName", "marketMenu", "battleMenu", "fubenMenu", "countryMenu", "socialMenu", "taskMenu",
                "systemMenu"};
        menuTitles = new String[][]{{GameUtil.localize(1968, "di_\u6807\u9898\u5546\u57ce", null),
                GameUtil.localize(1969, "di_\u6807\u9898\u541b\u4e3b", null),
                GameUtil.localize(1970, "di_\u6807\u9898\u519b\u4e8b", null),
                GameUtil.localize(1971, "di_\u6807\u9898\u5185\u653f", null),
                GameUtil.localize(1972, "di_\u6807\u9898\u5e02\u573a", null),
                GameUtil.localize(1973, "di_\u6807\u9898\u6218\u573a", null), GameUtil.localize(2093, "di_\u56fd\u5bb6", null),
                GameUtil.localize(1974, "di_\u6807\u9898\u793e\u4ea4", null),
                GameUtil.localize(1809, "di_\u6807\u9898\u4efb\u52a1", null), GameUtil.localize(150, "di_\u7cfb\u7edf", null)},
                {GameUtil.localize(1975, "di_\u6807\u9898\u70ed\u5356", null),
                GameUtil.localize(1976, "di_\u6807\u9898\u7279\u4ef7", null), GameUtil.localize(661, "di_\u88c5\u5907", null),
                GameUtil.localize(1649, "di_\u751f\u4ea7", null), GameUtil.localize(1650, "di_\u52a0\u901f", null),
                GameUtil.localize(1651, "di_\u5b9d\u7269", null), GameUtil.localize(660, "di_\u5b9d\u7bb1", null)},
                {GameUtil.localize(1977, "di_\u6807\u9898\u4fe1\u606f", null),
                GameUtil.localize(1978, "di_\u6807\u9898\u72b6\u6001", null), GameUtil.localize(661, "di_\u88c5\u5907", null),
                GameUtil.localize(1979, "di_\u6807\u9898\u5b9d\u5e93", null),
                GameUtil.localize(1980, "di_\u6807\u9898\u90ae\u4ef6", null)},
                {GameUtil.localize(710, "di_\u5c06\u9886", null), GameUtil.localize(1981, "di_\u6807\u9898\u5175\u529b", null),
                GameUtil.localize(945, "di_\u4f24\u5175", null), GameUtil.localize(1982, "di_\u6807\u9898\u4fd8\u864f", null),
                GameUtil.localize(2121, "di_\u519b\u60c5", null), GameUtil.localize(1983, "di_\u6807\u9898\u6218\u62a5", null)},
                {GameUtil.localize(148, "di_\u57ce\u6c60", null), GameUtil.localize(1984, "di_\u6807\u9898\u5c01\u5730", null),
                GameUtil.localize(1892, "di_\u6807\u9898\u79d1\u6280", null),
                GameUtil.localize(1784, "di_\u6807\u9898\u8d44\u6e90\u70b9", null)}, null, null,
                {GameUtil.localize(1644, "di_\u8d2d\u4e70\u8d44\u6e90", null),
                GameUtil.localize(1985, "di_\u6807\u9898\u8f6c\u6362\u8d44\u6e90", null),
                GameUtil.localize(1986, "di_\u6807\u9898\u81ea\u7531\u96c6\u5e02", null)},
                {GameUtil.localize(75, "di_\u6218\u5f79\u526f\u672c", null),
                GameUtil.localize(1987, "di_\u6807\u9898\u65e0\u635f\u95ef\u5173", null),
                GameUtil.localize(70, "di_\u62a2\u57ce\u593a\u5b9d", null), GameUtil.localize(76, "di_\u4e2a\u4eba\u7ade\u6280", null)},
                {GameUtil.localize(1988, "di_\u6807\u9898\u4e3b\u7ebf\u526f\u672c", null),
                GameUtil.localize(1989, "di_\u6807\u9898\u540d\u5c06\u4f20\u5947", null),
                GameUtil.localize(1990, "di_\u6807\u9898\u541b\u4e3b\u6545\u4e8b", null),
                GameUtil.localize(1991, "di_\u6807\u9898\u7740\u540d\u6218\u5f79", null)},
                {GameUtil.localize(1992, "di_\u6807\u9898\u6982\u51b5", null),
                GameUtil.localize(1993, "di_\u6807\u9898\u52a8\u6001", null), GameUtil.localize(146, "di_\u519b\u56e2", null),
                GameUtil.localize(2123, "di_\u8054\u76df", null)},
                {GameUtil.localize(1041, "di_\u597d\u53cb", null), GameUtil.localize(1043, "di_\u4ec7\u4eba", null),
                GameUtil.localize(1994, "di_\u6807\u9898\u5e08\u5f92", null), GameUtil.localize(149, "di_\u7ed3\u62dc", null),
                GameUtil.localize(157, "di_\u6807\u9898\u804a\u5929", null)},
                {GameUtil.localize(1995, "di_\u6807\u9898\u6210\u957f", null),
                GameUtil.localize(1996, "di_\u6807\u9898\u6d3b\u52a8", null), GameUtil.localize(2093, "di_\u56fd\u5bb6", null),
                GameUtil.localize(1815, "di_\u6807\u9898\u7279\u6b8a", null)},
                {GameUtil.localize(1948, "di_\u6807\u9898\u4e16\u754c\u5730\u56fe", null),
                GameUtil.localize(1954, "di_\u6807\u9898\u6e38\u620f\u6392\u884c", null),
                GameUtil.localize(1947, "di_\u6807\u9898\u6e38\u620f\u8bbe\u7f6e", null),
                GameUtil.localize(1950, "di_\u6807\u9898\u5ba2\u6237\u670d\u52a1", null),
                GameUtil.localize(1951, "di_\u6807\u9898MM\u5e2e\u52a9", null),
                GameUtil.localize(1952, "di_\u6807\u9898\u89d2\u8272\u7ba1\u7406", null),
                GameUtil.localize(2023, "di_\u6807\u9898\u7248\u672c\u66f4\u65b0", null),
                GameUtil.localize(2000, "di_\u6807\u9898\u9000\u51fa\u6e38\u620f", null)}};
        menuSelIndex = -1;
        menuItemHeight = (short) DrawHelper.scaleValue(17);
        // Measured from the first main-menu title, so menuTitles must be filled first. 40 pixels
        // are added to the text width.
        menuItemWidth = (short) (BasePaint.getStringWidth(menuTitles[0][0]) + 40);
        pointSetLabelName = "pointSetLable";
        ownCityListName = "ownCityList";
        collectItemHeight = 28;
        coorSetName = "coorSet";
        coorName = "coor";
        coorValues = new String[]{"0", "0"};
        cityNameKey = "cityName";
        inputCityName = "";
        collectCityListName = "collectCityList";
        countrySelIndex = 0;
        lastTime = -1L;
        countryPage = -1;
        selectedCountryX = -1;
        selectedCountryY = -1;
        selectedCountryName = "";
        bufferMapReady = false;
        countryLoaded = false;
        // loadingMessages, messageTypes, messageButtons and messageButtonsAlt are index-aligned,
        // with eight entries each. The single entry of type 1 has no buttons.
        loadingMessages = new String[]{GameUtil.localize(2013, "di_\u63d0\u793a\u52a0\u8f7d\u5730\u56fe", null),
                GameUtil.localize(2013, "di_\u63d0\u793a\u52a0\u8f7d\u5730\u56fe", null),
                GameUtil.localize(2014, "di_\u63d0\u793a\u52a0\u56fe\u5931\u8d25", null),
                GameUtil.localize(2015, "di_\u63d0\u793a\u8f93\u6807\u9519\u8bef", null),
                GameUtil.localize(2016, "di_\u63d0\u793a\u8bf7\u57ce\u4e0d\u5728", null),
                GameUtil.localize(1755, "di_\u63d0\u793a\u8fd4\u56de\u91cd\u767b\u5f55", null),
                GameUtil.localize(1953, "di_\u63d0\u793a\u9000\u51fa\u6e38\u620f", null),
                GameUtil.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null)};
        messageTypes = new byte[]{0, 1, 0, 0, 0, 0, 0, 0};
        messageButtons = new short[][]{{2572}, null, {2572}, {2572}, {2572}, {2572, 1723}, {2572, 1723}, {2572}};
        messageButtonsAlt = new short[][]{{2572}, null, {2572}, {2572}, {2572}, {2572, 1723}, {2572, 1723}, {2572}};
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
     * Returns false for any index outside cityFlags, negative or at least its length of 9, instead
     * of throwing, so callers may pass unchecked indices.
     */
    public static boolean isFlagSet(int x) {
        if (x >= 0) {
            boolean[] flags = cityFlags;
            if (x < flags.length) {
                return flags[x];
            }
        }
        return false;
    }

    // 按国家名查找对应图标，找不到时返回默认图标
    public static short findCountryId(String key) {
        String[] names = countryNames;
        int i = 0;
        // countryNames is built on the first lookup. Its order must match countryIds entry for
        // entry, since a match at index i returns countryIds[i]. Both hold 14 entries.
        if (names == null) {
            countryNames = new String[]{
                    GameUtil.localize(1956, "di_\u56fd\u80e1", null),
                    GameUtil.localize(1957, "di_\u56fd\u9648", null),
                    GameUtil.localize(1958, "di_\u56fd\u6c49", null),
                    GameUtil.localize(1959, "di_\u56fd\u5434", null),
                    GameUtil.localize(1960, "di_\u56fd\u664b", null),
                    GameUtil.localize(1949, "di_\u56fd\u9c81", null),
                    GameUtil.localize(2074, "di_\u56fd\u695a", null),
                    GameUtil.localize(1961, "di_\u56fd\u86ee", null),
                    GameUtil.localize(1962, "di_\u56fd\u7f8c", null),
                    GameUtil.localize(1963, "di_\u56fd\u8700", null),
                    GameUtil.localize(1964, "di_\u56fd\u9b4f", null),
                    GameUtil.localize(1965, "di_\u56fd\u79e6", null),
                    GameUtil.localize(1966, "di_\u56fd\u71d5", null),
                    GameUtil.localize(1967, "di_\u56fd\u8d75", null)};
        }
        while (true) {
            String[] list = countryNames;
            if (i >= list.length) {
                // When no name matches, the lookup falls back to 1429.
                return 1429;
            }
            // key must not be null because equals is called on it. It is compared against
            // localized names, so the key has to come from the same localize texts.
            if (key.equals(list[i])) {
                return countryIds[i];
            }
            i++;
        }
    }

    /**
     * Screen size is read again on every call, so the layout below uses the current dimensions
     * rather than the ones from class load.
     */
    public static void refreshMap() {
        currentScreenWidth = BaseUtil.getScreenW();
        currentScreenHeight = BaseUtil.getScreenH();
        GameTimer.activeIndex = -1;
        // 应用待处理的缓冲地图数据
        if (bufferMapReady) {
            byte[] data = tilePoints;
            if (data != null) {
                // With a reset pending, the map is rebuilt from the offsetX and offsetY stored by
                // setPendingSize. Otherwise the data is fed into the existing buffer map.
                if (mapResetPending) {
                    colIndex = -1;
                    DrawHelper.mapDrawn = false;
                    // The rebuild is skipped only when cachedMapData exists and the platform form
                    // is 3.
                    if (cachedMapData == null || BaseExt.getCurPatForm() != 3) {
                        BaseRes.resetBufferMap(coorMapName, offsetX, offsetY, tilePoints);
                        BaseRes.resetBufferImage(coorMapName);
                    }
                } else {
                    BaseRes.recieveBufferMapData(coorMapName, data);
                }
                // Pending tile data is applied once and then dropped, so the next refresh does not
                // apply it again.
                tilePoints = null;
            }
        }

        String pageName = valneRen.data.GameData.curPageName;
        // A non-map page is left only once the map is ready. A missing page name counts as
        // non-map.
        if ((pageName == null || pageName != null && !pageName.startsWith("map")) && mapReady) {
            valneRen.data.GameData.restorePage();
        }

        initCitySelect();
        BaseRes.resetBufferImage(coorMapName);
        ChatPanel.reloadLayout();
        // Sprite layout, the map rect, the online bag and the force sprite are set up only when
        // the platform form is not 3.
        if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
            layoutSprite();
            computeMapRect();
            initOnlineBag();
            showForceSprite();
        }

        // createBakBuffer receives the flag as it was before this call. The flag is then set true,
        // so every later refresh passes true.
        GameDialogUi.createBakBuffer(GameDialogUi.bakBufferFlag);
        GameDialogUi.bakBufferFlag = true;
        GameDialogUi.setSmallScreenFlag(true);
        PageMain.setTempStatus(6);
    }

    /**
     * Stores the offsets that refreshMap hands to resetBufferMap and marks the reset. Nothing
     * happens until refreshMap runs with bufferMapReady and tilePoints set.
     */
    public static void setPendingSize(int width, int height) {
        offsetX = width;
        offsetY = height;
        mapResetPending = true;
    }

    public static void layoutSprite() {
        BaseRes.getResHeight(1919, 0);
        BaseRes.getResHeight(2099, 0);
        // Unlike the static initializer, the 18-pixel gap here also requires compactHeader.
        headerGap = compactHeader && currentScreenWidth < 480 ? 18 : 1;
        int linkH = BaseRes.getResHeight(3820, 0);
        int baseW = BaseRes.getResWidth(3820, 0);
        BaseRes.getResHeight(579, 0);
        int titleH = BaseRes.getResHeight(1919, 0);
        int bottom = GameDialogUi.screenHeight - DrawHelper.scaleValue(22);
        int gap = DrawHelper.scaleGap(5);
        int headerH = 50;
        // cropBtnIndex is reset to 50 on every call, so earlier changes do not carry into this
        // layout.
        cropBtnIndex = 50;
        if (valneRen.data.GameData.getChannelId().equals("109")) {
            menuY = DrawActions.sumFour(headerMode != 0 ? DrawActions.sumFour(headerGap, titleH, titleH, 3) : headerH,
                    cropBtnIndex, gap, -6);
        } else {
            // With headerMode 0 and a gap of 5, top = 50 + 50 + 5 = 105. The online bag sprite
            // height and its label height are then added to give the content height.
            int top = (headerMode != 0 ? DrawActions.sumFour(headerGap, titleH, titleH, 3) : headerH) + cropBtnIndex + gap;
            int bagTop = BaseRes.getResHeight(onlineBagSpriteId, 0) + top;
            menuY = BaseRes.getResHeight(onlineBagLabelSpriteId, 0) + bagTop;
        }

        int contentH = menuY;
        menuY = LayoutCalc.fit(bottom, contentH, 5, contentH) - linkH / 5;
        // Right-aligned with a 15-pixel margin. On a 480-wide screen with a 60-wide icon, menuX =
        // 480 - 60 - 15 = 405.
        menuX = currentScreenWidth - baseW - 15;
        // The old sprite of this name is cleared first because refreshMap runs this layout on
        // every refresh.
        BaseRes.clearSprite(spriteName, false);
        // Centers the sprite on the icon's box, which starts 5 pixels right of menuX.
        BaseRes.newSprite(spriteName, 3820, baseW / 2 + (menuX + 5), linkH / 2 + menuY);
        BaseRes.playSprite(spriteName, 0, 0);
    }

    public static void updateMenuBuffer() {
        colCount = 2;
        // Keeps the current selection across the rebuild. With no selection, a negative index, it
        // starts at the first row.
        int selIndex = GameUtil.getListSelIndex(collectCityListName);
        if (selIndex < 0) {
            selIndex = 0;
        }

        GameUtil.clearList(collectCityListName);
        // The list area is inset 5 pixels from the box. A box at (10, 20) sized 200 by 300 gives
        // (15, 25, 170, 290). Each value is cast to short.
        GameUtil.setListRect(collectCityListName, new short[]{(short) (boxLeft + 5), (short) (boxTop + 5), (short) (boxWidth - 30), (short) (boxHeight - 10)});

        // One row is added per cityCoords entry, so cityCoords must be non-null. An empty array
        // leaves the list empty.
        for (int i = 0; i < cityCoords.length; i++) {
            GameUtil.addListItem(collectCityListName, collectItemHeight);
        }

        GameUtil.setListSelIndex(collectCityListName, selIndex);
    }

    // 清空国家数据并重新请求
    public static void resetMapState(long timeStamp) {
        // The old country arrays are dropped before the new request goes out.
        countryCityIds = null;
        countryCityNames = null;
        countryCityLevels = null;
        countryCityOwners = null;
        countryCityPoints = null;
        // The request carries an empty body.
        GameUtil.sendRequest((short) 4496, new byte[0]);
        DrawHelper.showTip(GameUtil.localize(2007, "di_\u63d0\u793a\u56fd\u6570\u636e", null));
        mapVersion = 1;
        initForceMap();
        lastTime = timeStamp;
        selectedCountryX = -1;
        selectedCountryY = -1;
        selectedCountryName = "";
        // Here -1 means no selection, unlike the 0 that the static initializer sets.
        countrySelIndex = -1;
        countryPage = -1;
    }
}
