package valneRen.game;

import app.house.AwardPanel;
import valneRen.game.RowLayout;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.BattleData;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import app.dialog.DialogHelper;

public class SupportPanel {
    public static int[] cannonRange;
    public static short[] boundsAlt;
    public static short[] buttonRect;
    public static short[] buttonBounds;
    public static short[] rowFlags;
    public static byte buildType;
    public static int contentLeft;
    public static byte bonusType;
    public static int contentTop;
    public static int[] boundsRect;
    public static int[] bounds3;
    public static int rowHeight;
    public static byte actionState;
    public static int selectedRow;
    public static long cityId2;
    public static int detailCount;
    public static long cityValue;
    public static String announceText;
    public static byte actionType2;
    public static byte announceState2;
    public static byte announceFlag;
    public static byte byteFlag;
    public static int[] cityIds2;
    public static byte commandType;
    public static int[] cityLevels;
    public static int[] backBounds;
    public static int bannerY;
    public static String bannerText;
    public static int[] bindings;
    public static int centerX;
    public static String cacheKey;
    public static boolean announceVisible;
    public static int[] headerRects;
    public static int[] bodyRects;
    public static int[] actionRectA;
    public static int focusState;
    public static int gridColumns;
    public static int emblemColorB;
    public static int cityCount;
    public static int actionPhase;
    public static long[] cityList;
    public static String announceKey;
    public static String cityLabel;
    public static int[] buttonLayouts;
    public static byte[] iconData;
    public static short[] buttonLayout;
    public static byte cityType3;
    public static String[] itemNames;
    public static short cityLevel3;
    public static byte[] kindBytes;
    public static short cityLevelL;
    public static byte[] dataBytes;
    public static String account;
    public static String[] listNames;
    public static String ballBoxName;
    public static String[] descNames;
    public static long cityKey2;
    public static long[] cityIds5;
    public static String cityTitle2;
    public static int[] panelData;
    public static short[][] regionBounds;
    public static String cityLabelText;
    public static String[] panelNames;
    public static int actionStatus;
    public static long[] rates;
    public static byte cityState;
    public static int[] accessSupport2;
    public static long[] timeStamps;
    public static byte cityFlagA;
    public static short[] rowSizes;
    public static long startTime2;
    public static byte cityFlagB;
    public static byte[] totemGroups;
    public static byte activeTab2;
    public static byte[] totemColors;
    public static byte cityRank;
    public static short[] buttonBounds3;
    public static byte[] selectFlags;
    public static long baseReward;
    public static int comfiefWidth;
    public static String[] commandTexts;
    public static short[] baseLayout;
    public static int[] cityXsCopy;
    public static long cityTimer2;
    public static String statusText;
    public static byte[] rowBytes;
    public static int[] cityYsCopy;
    public static boolean autoAdvance;
    public static int accessSupport;
    public static short[] playerPortraitIds;
    public static int menuCount;
    public static boolean finished;
    public static int listHeight;
    public static int busyFlag;
    public static int contentWidth;
    public static int selectedIndex;
    public static int panelOffset;
    public static final short[] comfiefSizes;
    public static byte actionCode2;
    public static boolean actionPending;
    public static byte activeCount;
    public static boolean dirtyFlag;

    /**
     * Parses a totem list reply. A leading status byte of 0 means a list follows; any other value
     * clears the list and shows the prompt banner instead.
     */
    public static void loadTotemData(String byte0) {
        if (BaseIO.readByte(byte0) == 0) {
            emblemColorB = BaseIO.readInt(byte0);
            cityCount = BaseIO.readInt(byte0);
            int i;
            byte byte_count;
            // The entry count is a signed byte, so one reply holds at most 127 entries. Every
            // per-entry array below is sized from it, so all of them share the same index.
            byte_count = BaseIO.readByte(byte0);
            cityList = new long[byte_count];
            iconData = new byte[byte_count];
            itemNames = new String[byte_count];

            kindBytes = new byte[byte_count];
            dataBytes = new byte[byte_count];
            listNames = new String[byte_count];
            descNames = new String[byte_count];
            cityIds5 = new long[byte_count];

            panelData = new int[byte_count];
            panelNames = new String[byte_count];
            rates = new long[byte_count];
            timeStamps = new long[byte_count];
            rowSizes = new short[byte_count];
            totemGroups = new byte[byte_count];
            totemColors = new byte[byte_count];
            selectFlags = new byte[byte_count];

            commandTexts = new String[byte_count];
            rowBytes = new byte[byte_count];
            playerPortraitIds = new short[byte_count];
            boundsAlt = new short[byte_count];
            rowFlags = new short[byte_count];

            // The fields are read in the exact order the reply lays them out. Reordering, adding
            // or removing a read here shifts every later field and every later entry.
            for (i = 0; i < byte_count; i++) {
                iconData[i] = BaseIO.readByte(byte0);
                cityList[i] = BaseIO.readLong(byte0);
                itemNames[i] = BaseIO.readUTF(byte0);
                playerPortraitIds[i] = BaseIO.readShort(byte0);
                kindBytes[i] = BaseIO.readByte(byte0);
                dataBytes[i] = BaseIO.readByte(byte0);
                listNames[i] = BaseIO.readUTF(byte0);
                descNames[i] = BaseIO.readUTF(byte0);
                cityIds5[i] = BaseIO.readLong(byte0);
                panelData[i] = BaseIO.readInt(byte0);
                panelNames[i] = BaseIO.readUTF(byte0);
                commandTexts[i] = BaseIO.readUTF(byte0);
                rowBytes[i] = BaseIO.readByte(byte0);
                rates[i] = BaseIO.readLong(byte0);
                timeStamps[i] = BaseIO.readLong(byte0);
                rowSizes[i] = BaseIO.readShort(byte0);
                totemGroups[i] = BaseIO.readByte(byte0);
                totemColors[i] = BaseIO.readByte(byte0);
                selectFlags[i] = BaseIO.readByte(byte0);
                boundsAlt[i] = BaseIO.readShort(byte0);
                rowFlags[i] = BaseIO.readShort(byte0);
            }
            // An empty list shows the same banner text as a failed reply.
            if (cityList.length == 0) {
                bannerText = CityBattleScreen.localize(299, "di_\u63d0\u793a\u540c\u57ce\u73a9\u5bb6", null);
            }
        } else {
            // Only these arrays are cleared. iconData, kindBytes, timeStamps, selectFlags and the
            // other per-entry arrays keep whatever the last successful load left in them.
            cityList = null;
            itemNames = null;
            dataBytes = null;
            listNames = null;
            descNames = null;
            cityIds5 = null;
            panelData = null;
            panelNames = null;
            rates = null;
            rowSizes = null;
            totemGroups = null;
            totemColors = null;
            bannerText = CityBattleScreen.localize(299, "di_\u63d0\u793a\u540c\u57ce\u73a9\u5bb6", null);
        }
        // Runs on both success and failure, so the panel layout is rebuilt and the finished flag
        // is reset either way.
        initPanelLayout();
        finished = false;
    }

    public static void initDetailList() {
        int i = DrawHelper2.scaledWidth(40);
        int j = BaseRes.getResHeight(2468, 0);
        int k = DrawHelper2.scaledHeight(40);
        // A row is three font lines tall but never under 60. For example, a font height of 16
        // gives 48, which is raised to 60.
        rowHeight = BasePaint.getFontHeight() * 3;
        headerRects = new int[] {ScreenLayout.screenRect[0], ScreenLayout.screenTop, i, k};
        bodyRects = new int[] {
            ScreenLayout.screenRect[0] + ScreenLayout.screenRect[2] - i, ScreenLayout.screenTop, i, k
        };
        backBounds = new int[] {
            ScreenLayout.screenRect[0] + 5, ScreenLayout.screenRect[4] + 10 + j,
            ScreenLayout.screenRect[2] - 10, 56
        };
        if (rowHeight < 60) {
            rowHeight = 60;
        }
        buttonRect4 = new short[] {
            (short) (ScreenLayout.screenRect[0] + 5),
            (short) TextUtil2.scaleValue(8, DrawActions.sumFour(ScreenLayout.screenRect[4], 10, j, 10), 56),
            (short) (ScreenLayout.screenRect[2] - 30),
            (short) (ScreenLayout.screenRect[5] - 25 - j - DrawHelper2.scaledHeight(8) - 56)
        };
        bindings = new int[] {
            LayoutMath.alignOffset(8, ScreenLayout.screenRect[0] + ScreenLayout.screenRect[2], -10),
            DrawActions.sumFour(ScreenLayout.screenRect[4], 15, 56, j), i, k
        };
        CityBattleScreen.clearList("ComperDeatilList");
        CityBattleScreen.addList("ComperDeatilList", buttonRect4);
        // at most five rows are added to the detail list
        int l = detailCount > 5 ? 5 : detailCount;
        for (int i1 = 0; i1 < l; i1++) {
            CityBattleScreen.addItem("ComperDeatilList", rowHeight);
        }
        CityBattleScreen.selectItem("ComperDeatilList", 0);
        selectedRow = 0;
        focusState = 0;
    }

    /**
     * Writes a long, an int and a short, then adds k only when i is 2. For any other i, k is
     * ignored and the message is shorter.
     */
    public static void sendCityTotemCtrl(long l, int i, short j, int k) {
        BaseIO.openDos("REQ_CITY_TOTEM_CTRL");
        BaseIO.writeLong("REQ_CITY_TOTEM_CTRL", l);
        BaseIO.writeInt("REQ_CITY_TOTEM_CTRL", i);
        BaseIO.writeShort("REQ_CITY_TOTEM_CTRL", j);
        if (i == 2) {
            BaseIO.writeInt("REQ_CITY_TOTEM_CTRL", k);
        }
        TextUtil2.sendRequest("REQ_CITY_TOTEM_CTRL", "REQ_CITY_TOTEM_CTRL", (short) 4917);
    }

    /**
     * Stores the city fields before laying out the panel, because layoutComfiefPanel reads
     * cityLabel, ballBoxName and cityKey2.
     */
    public static void setCityInfo(String s,
                            byte byte0,
                            short word0,
                            short word1,
                            String s2,
                            String s3,
                            String s4,
                            String s5,
                            int i,
                            int j,
                            long l,
                            byte byte1,
                            byte byte2) {
        actionPhase = 0;
        cityLabel = s;
        cityType3 = byte0;
        cityLevel3 = word0;
        cityLevelL = word1;
        account = s2;
        ballBoxName = s3;
        cityKey2 = l;
        cityTitle2 = s4;
        cityLabelText = s5;
        actionStatus = i;
        cityFlagA = byte1;
        cityFlagB = byte2;
        // The int is narrowed to a byte, so values outside -128..127 wrap. For example, 200
        // becomes -56.
        cityState = (byte) j;
        layoutComfiefPanel();
    }

    /**
     * The refresh flag and the tip are read before the status byte, so the tip can be shown in
     * both branches.
     */
    public static void handleYieldResponse(String writer) {
        boolean refreshGrid = BaseIO.readBoolean(writer);
        String tip = BaseIO.readUTF(writer);
        // A status of 1 means the new level, update time and yield amount follow.
        if (BaseIO.readByte(writer) == 1) {
            short levelMostNew = BaseIO.readShort(writer);
            long updateTime = BaseIO.readLong(writer);
            int yielded = BaseIO.readInt(writer);
            AwardPanel.setValueByKey(389L, yielded);
            int cityIdx = CityData.indexOfCity(cityId2);
            // The cached city is updated only when it is present locally. The timer state is
            // updated either way.
            if (cityIdx >= 0) {
                CityData.setCityLevel(cityId2, levelMostNew);
                CityData.setCityTime(cityId2, updateTime);
            }
            updateTimerState(cityId2, levelMostNew, updateTime);
            DrawHelper2.pending = false;
            initItemListLayout();
            // On success the tip is shown only when no grid refresh was requested. On failure it
            // is always shown.
            if (!refreshGrid)
                DrawHelper2.pushText(tip);
        } else {
            DrawHelper2.pushText(tip);
        }
    }

    /**
     * Rebuilds the "comfief" command panel for the city set by setCityInfo. The set of buttons
     * depends on the country type and on whether the city and its slot are known.
     */
    public static void layoutComfiefPanel() {
        // The base layout is created once and then reused on every later rebuild.
        if (baseLayout == null) {
            baseLayout = ScreenLayout.createLayout();
        }
        // Insets the button area by 25 on each side. For example, a base width of 300 gives a
        // width of 250.
        buttonBounds3 = new short[]{
                (short) (baseLayout[0] + 25), (short) (baseLayout[1] + ScreenLayout.gapSize),
                (short) (baseLayout[2] - 50),
                (short) (baseLayout[3] - ScreenLayout.gapSize - 15 - 10 - DrawHelper2.scaledHeight(40))
        };
        // Two columns with a 10 gap. A base width of 300 gives (300 - 50 - 10) / 2 = 120.
        comfiefWidth = (baseLayout[2] - 50 - 10) / 2;
        DrawHelper2.scaledHeight(8);
        int j = DrawHelper2.scaledWidth(40);
        int k = DrawHelper2.scaledHeight(40);
        DrawHelper2.scaledWidth(41);
        bannerY = ScreenLayout.screenRect[2];
        centerX = ScreenLayout.screenRect[5];
        // The names and the two arrays below are matched by index, and the loop assumes six
        // entries. Keep all three the same length and in the same order.
        String[] as =
                new String[]{"comfief_detect", "comfief_capture", "comfief_collect",
                        "comfief_garrison", "comfief_return", "comfief_detecting"};
        short[] aword0 = new short[]{2051, 2611, 2054, 2544, 2547, 864};
        short word0 = buttonBounds3[0];
        int word1 = LayoutMath.stackValue(baseLayout[1], baseLayout[3], -15, k);
        short word2 = buttonBounds3[2];
        int i = DrawHelper2.scaledWidth(8);

        // Clears the old entries first so that repeated layouts do not add duplicates.
        CityBattleScreen.removeEntry("comfief", true);
        for (int j1 = 0; j1 < 6; j1++) {
            // detect, collect and garrison use the small button style
            if (as[j1].equals("comfief_detect") || as[j1].equals("comfief_collect") || as[j1].equals("comfief_garrison")) {
                ButtonDrawer.drawButton(as[j1], 8, aword0[j1],
                        aword0[j1], "", DrawHelper2.scaledWidth(8));
                continue;
            }
            // In the special locale, the "detecting" button shows localized text in place of an
            // image, so its image ids are -1.
            if (LocaleFlags.isSpecialLocale() && as[j1].equals("comfief_detecting")) {
                ButtonDrawer.drawButton(as[j1], 40, -1, -1,
                        CityBattleScreen.localize(2775, "di_\u4fa6\u67e5\u4e2d", null), j);
                continue;
            }
            ButtonDrawer.drawButton(as[j1], 40, aword0[j1],
                    aword0[j1], "", j);
        }

        CityBattleScreen.addCommand("comfief");
        // A value of 7 swaps the detect button for the detecting button in the branches below.
        activeTab2 = (byte) BattleData.battleValue(1, cityKey2);
        if (CountryData.countryType(ballBoxName) == 1) {
            int k2 = CityData.indexOfCityName(cityLabel);
            if (k2 >= 0) {
                int j2 = CityBattleScreen.indexOfSlot(cityKey2);
                // When both the city and its slot are known, only garrison and return are placed.
                // Capture and collect are left out, and the byte value is not set.
                if (j2 >= 0) {
                    AlertDialog.showTip(8, buttonBounds3[1] + buttonBounds3[3] - 10,
                            "comfief", as[3],
                            ArmyCalc.calcSlot(8, comfiefWidth + 5, 2, buttonBounds3[0]));
                    TextUtil2.drawCityRow(word0, word2, j, "comfief", as[4], word1);
                } else {
                    int i1 = LayoutMath.stackOffset(i, 2, comfiefWidth + 5, 3);
                    AlertDialog.showTip(8, buttonBounds3[1] + buttonBounds3[3] - 10, "comfief", as[3], buttonBounds3[0] + i1);
                    CityBattleScreen.addEntryWithValues("comfief", as[1], word0, word1);
                    AlertDialog.showTip(8, buttonBounds3[1] + buttonBounds3[3] - 10,
                            "comfief", as[2],
                            RowLayout.layoutRow(i1, 2, buttonBounds3[0], i));
                    // The return button is right-aligned, ending at the right edge of the button
                    // area.
                    CityBattleScreen.addEntryWithValues("comfief", as[4], (word0 + word2) - j, word1);
                    CityBattleScreen.setByteValue("comfief", 1);
                }
            } else {
                int i1 = LayoutMath.stackOffset(i, 2, comfiefWidth + 5, 3);
                AlertDialog.showTip(8, buttonBounds3[1] + buttonBounds3[3] - 10, "comfief", activeTab2 == 7 ? as[5] : as[0], buttonBounds3[0] + i1);
                CityBattleScreen.addEntryWithValues("comfief", as[1], word0, word1);
                AlertDialog.showTip(8, buttonBounds3[1] + buttonBounds3[3] - 10,
                        "comfief", as[2],
                        RowLayout.layoutRow(i1, 2, buttonBounds3[0], i));
                CityBattleScreen.addEntryWithValues("comfief", as[4], (word0 + word2) - j, word1);
                CityBattleScreen.setByteValue("comfief", 1);
            }
        } else if (CountryData.countryType(ballBoxName) == 3) {
            int i1 = LayoutMath.stackOffset(i, 2, comfiefWidth + 5, 3);
            AlertDialog.showTip(8,
                    buttonBounds3[1] + buttonBounds3[3] - 10,
                    "comfief", activeTab2 == 7 ? as[5] : as[0],
                    buttonBounds3[0] + i1);
            CityBattleScreen.addEntryWithValues("comfief", as[1], word0, word1);
            AlertDialog.showTip(8, buttonBounds3[1] + buttonBounds3[3] - 10,
                    "comfief", as[2],
                    RowLayout.layoutRow(i1, 2, buttonBounds3[0], i));
            CityBattleScreen.addEntryWithValues("comfief", as[4], (word0 + word2) - j, word1);
            CityBattleScreen.setByteValue("comfief", 1);
        } else {
            int i1 = LayoutMath.stackOffset(i, 2, comfiefWidth + 5, 3);
            AlertDialog.showTip(8, buttonBounds3[1] + buttonBounds3[3] - 10, "comfief", activeTab2 == 7 ? as[5] : as[0], buttonBounds3[0] + i1);
            CityBattleScreen.addEntryWithValues("comfief", as[1], word0, word1);
            AlertDialog.showTip(8, buttonBounds3[1] + buttonBounds3[3] - 10, "comfief", as[2], RowLayout.layoutRow(i1, 2, buttonBounds3[0], i));
            CityBattleScreen.addEntryWithValues("comfief", as[4], (word0 + word2) - j, word1);
            CityBattleScreen.setByteValue("comfief", 1);
        }
        // Runs after every branch, so the state switch happens whichever buttons were placed.
        GameState2.setState(1, -1);
        GameState2.refreshPending = false;
    }

    public static void handleCityYield(String writer) {
        // Only a status of 1 carries a new level and time. The dirty flag is cleared for any
        // status.
        if (BaseIO.readByte(writer) == 1) {
            short short0 = BaseIO.readShort(writer);
            long originKey = BaseIO.readLong(writer);
            int nameIdx = CityData.indexOfCity(cityId2);
            if (nameIdx >= 0) {
                CityData.setCityLevel(cityId2, short0);
                CityData.setCityTime(cityId2, originKey);
            }
            updateTimerState(cityId2, short0, originKey);
            DrawHelper2.pending = false;
            initItemListLayout();
        }
        dirtyFlag = false;
    }

    public static void setupCity(int typeIndex, long baseValue, int[] xOff,
                          int[] yOff, int[] colorOff, int rangeOff) {
        baseReward = baseValue;
        // These fields hold the caller's arrays themselves, so later changes by the caller show
        // through here.
        cityXsCopy = xOff;
        cityYsCopy = yOff;
        cannonRange = colorOff;
        cityRank = 1;
        // The panel must be built before a city type can be selected in it. The request is sent
        // last, with mode 4.
        initFixCityPanel();
        selectFixCity(typeIndex);
        sendGarrisonRequest(baseValue, null, 4, 0, 0L);
    }

    public static void handleFixResponse(String f) {
        // On status 0 the rest of the same stream is handed to restoreRecord, which reads it from
        // where this read stopped.
        if (BaseIO.readByte(f) == 0)
            restoreRecord(f);
    }

    public static void initFixCityPanel() {
        int i = DrawHelper2.scaledHeight(40);
        int j = DrawHelper2.scaledWidth(40);
        short word0 = ScreenLayout.screenRect[0];
        short word1 = ScreenLayout.screenRect[4];
        short word2 = ScreenLayout.screenRect[2];
        short word3 = ScreenLayout.screenRect[5];
        bannerY = word2 - 10;
        centerX = word3 - 10;
        // Each pair is passed as one entry. The first three entries use style 43 and the last
        // three use style 44.
        short[][] boundsPairs = new short[][]{
                {12039, 12039}, {2223, 2222}, {2221, 2220}, {12040, 12040}, {3313, 3312}, {3311, 3310}
        };
        CityBattleScreen.startPanel("fixcity");
        CityBattleScreen.addTab("fixcity",
                new short[]{ScreenLayout.screenRect[0], ScreenLayout.screenRect[4],
                        ScreenLayout.screenRect[2], ScreenLayout.screenRect[5]});
        for (int k = 0; k < 6; k++) {
            if (k < 3) {
                CityBattleScreen.addPageEntryEx("fixcity",
                        boundsPairs[k], null, false, (byte) 43);
            } else {
                CityBattleScreen.addPageEntryEx("fixcity",
                        boundsPairs[k], null, false, (byte) 44);
            }
        }
        buttonBounds = new short[]{
                (short) (ScreenLayout.screenRect[0] + ScreenLayout.screenRect[2] - j),
                (short) ScreenLayout.screenTop, (short) j, (short) i
        };
        // The build and bonus selections are reset every time the panel is rebuilt.
        buildType = -1;
        bonusType = 0;
    }

    public static void handleBuildResult(String data) {
        // Nothing is shown unless the outer status is 0. Within it, outcome 0 restores the record
        // and marks the dialog confirmed, and negative outcomes pick a localized message.
        if (BaseIO.readByte(data) == 0) {
            DrawHelper2.pending = false;
            byte outcome = BaseIO.readByte(data);
            String s;
            if (outcome == 0) {
                restoreRecord(data);
                s = CityBattleScreen.localize(317, "di_\u63d0\u793a\u8bf7\u6c42\u6210\u529f", null);
                DialogHelper.confirmed = true;
            } else if (outcome == -4) {
                s = CityBattleScreen.localize(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null);
            } else if (outcome == -5) {
                s = CityBattleScreen.localize(302, "di_\u63d0\u793a\u7cae\u98df\u4e0d\u591f", null);
            } else if (outcome == -1) {
                s = CityBattleScreen.localize(318, "di_\u63d0\u793a\u5929\u8d4b\u5347\u7ea7", null);
            } else if (outcome == -2) {
                s = CityBattleScreen.localize(319, "di_\u63d0\u793a\u5929\u8d4b\u6700\u503c", null);
            } else if (outcome == -3) {
                s = CityBattleScreen.localize(314, "di_\u63d0\u793a\u5176\u4ed6\u9519\u8bef", null);
            } else {
                // Any outcome not listed still shows a message, with empty text.
                s = "";
            }
            DrawHelper2.showMessage(s, 1);
        }
    }

    public static void showAnnounce(String text) {
        bannerY = ScreenLayout.screenRect[2] - 10;
        centerX = ScreenLayout.screenRect[5] - 10;
        showAnnouncement(0);
        ButtonDrawer.resetButtons("announce");
        // centerX is used here as the height of the announce area, so it must be set before this
        // call.
        ButtonDrawer.setButtonRects("announce",
                new short[]{
                        (short) (ScreenLayout.screenRect[0] + 5),
                        (short) (ScreenLayout.screenRect[4] + 5),
                        (short) (ScreenLayout.screenRect[2] - 30),
                        (short) centerX
                });
        announceText = text;
        // The text is measured at the same width, screenRect[2] - 30, as the area set above.
        int i = DrawHelper2.measureText(text, ScreenLayout.screenRect[2] - 30);
        ButtonDrawer.drawButtonText("announce", ScreenLayout.screenRect[2] - 30, i);
        BaseInput.clearText("announce");
        announceState2 = 0;
        announceFlag = 0;
    }

    /**
     * Each of the two targets is sent as a flag byte followed by a value. A flag of 1 is followed
     * by the string and a flag of 0 by the long. A non-null string wins, and its long is then not
     * sent.
     */
    public static void sendCityYieldRequest(
            long l, String s, long l1, String s1) {
        BaseIO.openDos("reqCityYield");
        if (s != null) {
            BaseIO.writeByte("reqCityYield", (byte) 1);
            BaseIO.writeUTF("reqCityYield", s);
        } else {
            BaseIO.writeByte("reqCityYield", (byte) 0);
            BaseIO.writeLong("reqCityYield", l);
        }
        if (s1 != null) {
            BaseIO.writeByte("reqCityYield", (byte) 1);
            BaseIO.writeUTF("reqCityYield", s1);
        } else {
            BaseIO.writeByte("reqCityYield", (byte) 0);
            BaseIO.writeLong("reqCityYield", l1);
        }
        TextUtil2.sendRequest("reqCityYield", "reqCityYield", (short) 4909);
    }

}
