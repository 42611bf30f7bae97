package valneRen.game;

import app.house.AwardPanel;
import layout.LayoutUtil;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import app.dialog.DialogHelper;

/**
 * Shared static state for the attack, expedition, point and country lists. Each array family
 * (attack*, exped*) is parallel: one index refers to the same entry in all of them, and the
 * loaders replace every array of a family together.
 */
public class AttackPanel {
    public static int listTop;
    public static String[] expedTypeNames;
    public static short[] attackHeroLevels;
    public static int expedLock;
    public static boolean detailOpen;
    public static byte[] expedTypes;
    public static String[] attackHeroNames;
    public static boolean detailLocked;
    public static byte[] expedStates;
    public static byte[] attackHeroStates;
    public static long lastRequestTime;
    public static short[] expedPosX;
    public static String[] attackFromNames;
    public static String enemyCountryName;
    public static long[] expedIds;
    public static short[] expedPosY;
    public static String[] attackToNames;
    public static long[] pointIds;
    public static short[] headerRect;
    public static String[] expedFromNames;
    public static long[] attackStartTimes;
    public static String enemyCityName;
    public static String[] expedToNames;
    public static long[] attackEndTimes;
    public static int[] visibleIndexes;
    public static int[] expedTroops;
    public static long[] markedIds;
    public static int selectedIndex;
    public static int[] expedFood;
    public static boolean[] markedFlags;
    public static byte expedPage;
    public static short[] footerRect;
    public static int[] expedArriveTimes;
    public static int[] attackPower;
    public static boolean expedLoaded;
    public static int[] expedReturnTimes;
    public static int[] attackDefense;
    public static String[] expedTargetNames;
    public static byte[] attackModes;
    public static int listWidth;
    public static byte[][] expedUnitTypes;
    public static short[][] attackGrid;
    public static short[][] expedUnitCounts;
    public static long[][] attackTimes;
    public static byte[][] expedUnitLevels;
    public static int thiefMode;
    public static String[][] expedHeroNames;
    public static short[][] expedHeroSkills;
    public static long[] orderKeyIds;
    public static short[][] expedHeroLevels;
    public static byte fiefState;
    public static short[][] expedHeroIcons;
    public static String[] roleNames;
    public static String attackTitle;
    public static byte[][] expedHeroStates;
    public static byte[] rowFlags;
    public static String attackHint;
    public static int fiefPage;
    public static byte[][] expedHeroRanks;
    public static int captureLimit;
    public static byte[][] expedHeroJobs;
    public static int[][] expedHeroValues;
    public static int panelX;
    public static byte listMode;
    public static int panelY;
    public static long[] recentIds;
    public static int attackItemCount;
    public static boolean panelOpen;
    public static long areaTime;
    public static int adjustWidth;
    public static byte pointFilter;
    public static int orderSlot;
    public static int cityType;
    public static int adjustHeight;
    public static int expedIndex;
    public static byte[][] expedIcons;
    public static int tabIndex;
    public static boolean tabChanged;
    public static int tabCount;
    public static short[] tabRect;
    public static int expedCount;
    public static short[] titleRect;
    public static byte viewMode;
    public static int expedMax;
    public static byte menuIndex;
    public static byte menuState;
    public static String[] menuItems;
    public static int panelState;
    public static byte battleResult;
    public static int armyIndex;
    public static long[] armyIds;
    public static byte[] pointTypes;
    public static short[] attackHeader;
    public static int attackKind;
    public static int recallMode;
    public static long[] attackIds;
    public static long armyTargetId;
    public static byte recallType;
    public static byte[] attackTypes;
    public static byte adjustIndex;
    public static String[] attackNames;
    public static byte[] readyCounts;
    public static String targetName;
    public static short[] attackPosX;
    public static String targetTip;
    public static short[] attackPosY;
    public static short[] infoRect;
    public static byte[] attackStates;
    public static short[] listRect;
    public static int captureIndex;
    public static byte[] attackCamps;
    public static short[] buttonRect;
    public static byte[] attackLevels;
    public static int pageTotal;
    public static int armyState;
    public static int captureFocus;
    public static String statusText;
    public static int[] attackTroops;
    public static int pageIndex;
    public static byte subState;
    public static int roleIndex;
    public static int[] attackTroopsMax;
    public static byte countryMode;
    public static int[] attackMorale;
    public static String[] enemyCountries;
    public static byte orderMode;
    public static short[][] itemRects;
    public static int countryCount;
    public static int[] attackMoraleMax;
    public static short[] scrollRect;
    public static int[] attackSpeed;
    public static int[] attackRange;
    public static String[] tipLines;
    public static short[] attackHeroIcons;
    public static int scrollX;
    public static int scrollY;
    public static long targetId;
    public static int scrollMax;
    public static int visibleCount;
    public static String cityName;
    public static int targetX;
    public static int targetY;
    public static byte attackStep;
    public static String countryName;
    public static int countryId;
    public static String leaderName;
    public static int attackRounds;
    public static String noticeText;
    public static byte fiefOwnerFlag;

    public static void loadTable(String s) {
        // A leading 1 means the payload is skill configuration, not an attack table. In list mode
        // 0 the visible count drops to 0 while the old attack arrays stay.
        if (BaseIO.readByte(s) == 1) {
            CityBattleScreen.loadSkillConfig(s);
            if (listMode == 0) {
                attackItemCount = 0;
            }
        } else {
            attackHeader = new short[]{BaseIO.readShort(s), BaseIO.readShort(s)};
            // The entry count is a signed byte, so one table carries at most 127 entries. Every
            // attack array below is sized from it and shares its index.
            byte count = BaseIO.readByte(s);
            attackIds = new long[count];
            attackTypes = new byte[count];
            attackNames = new String[count];
            attackPosX = new short[count];
            attackPosY = new short[count];
            attackStates = new byte[count];
            attackCamps = new byte[count];
            attackLevels = new byte[count];
            attackTroops = new int[count];
            attackTroopsMax = new int[count];
            attackMorale = new int[count];
            attackMoraleMax = new int[count];
            attackRange = new int[count];
            attackSpeed = new int[count];
            attackHeroLevels = new short[count];
            attackHeroIcons = new short[count];
            attackHeroNames = new String[count];
            attackHeroStates = new byte[count];
            attackFromNames = new String[count];
            attackToNames = new String[count];
            attackStartTimes = new long[count];
            attackEndTimes = new long[count];
            attackModes = new byte[count];
            attackGrid = new short[count][];
            attackTimes = new long[count][];
            attackPower = new int[count];
            attackDefense = new int[count];
            // The reads below must follow the exact field order of the incoming stream, including
            // the values read and discarded; dropping any read shifts every later field of every
            // entry.
            for (int i = 0; i < count; i++) {
                attackIds[i] = BaseIO.readLong(s);
                attackTypes[i] = BaseIO.readByte(s);
                attackNames[i] = BaseIO.readUTF(s);
                attackPosX[i] = BaseIO.readShort(s);
                attackPosY[i] = BaseIO.readShort(s);
                attackStates[i] = BaseIO.readByte(s);
                attackCamps[i] = BaseIO.readByte(s);
                attackLevels[i] = BaseIO.readByte(s);
                attackTroops[i] = BaseIO.readInt(s);
                attackTroopsMax[i] = BaseIO.readInt(s);
                attackMorale[i] = BaseIO.readInt(s);
                attackMoraleMax[i] = BaseIO.readInt(s);
                attackPower[i] = BaseIO.readInt(s);
                attackDefense[i] = BaseIO.readInt(s);
                attackRange[i] = BaseIO.readInt(s);
                attackSpeed[i] = BaseIO.readInt(s);
                // skipped value
                BaseIO.readInt(s);
                attackHeroLevels[i] = BaseIO.readShort(s);
                attackHeroIcons[i] = BaseIO.readShort(s);
                attackHeroNames[i] = BaseIO.readUTF(s);
                attackHeroStates[i] = BaseIO.readByte(s);
                attackFromNames[i] = BaseIO.readUTF(s);
                attackToNames[i] = BaseIO.readUTF(s);
                // skipped values
                BaseIO.readShort(s);
                BaseIO.readLong(s);
                attackModes[i] = BaseIO.readByte(s);
                attackGrid[i] = new short[]{(short) BaseIO.readByte(s), (short) BaseIO.readByte(s)};
                attackTimes[i] = new long[]{BaseIO.readLong(s), BaseIO.readLong(s), BaseIO.readLong(s)};
                attackStartTimes[i] = BaseIO.readLong(s);
                attackEndTimes[i] = BaseIO.readLong(s);
            }
            long markedCount = BaseIO.readLong(s);
            markedIds = new long[(int) markedCount];
            markedFlags = new boolean[count];
            for (int i = 0; i < count; i++) {
                markedFlags[i] = false;
            }
            for (int i = 0; i < markedCount; i++) {
                markedIds[i] = BaseIO.readLong(s);
            }
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < markedCount; j++) {
                    int index = DrawHelper2.indexOfLong(markedIds[j], attackIds);
                    if (index != -1) {
                        markedFlags[index] = true;
                        break;
                    }
                }
            }
            // Only list mode 0 publishes the new count and rebuilds the scroll list; other modes
            // keep the arrays without laying them out again.
            if (listMode == 0) {
                attackItemCount = attackIds.length;
                layoutAttackList();
            }
        }
    }

    public static void layoutAttackList() {
        short[] listArea = new short[4];
        short[] rect = listRect;
        listArea[0] = rect[0];
        listArea[1] = (short) (rect[1] + 5);
        // The width is listWidth minus 25: with listWidth 300 the area is 275 wide, inset 5 from
        // the top and 8 shorter than listRect.
        listArea[2] = (short) (listWidth + 5 - 30);
        listArea[3] = (short) (rect[3] - 8);
        CityBattleScreen.clearEntry("attack");
        // Rows 60 high, one per attack item, are added only when addCacheEntry returns 0.
        if (CityBattleScreen.addCacheEntry("attack", listArea) == 0) {
            for (int i = 0; i < attackItemCount; i++) {
                CityBattleScreen.addDelay("attack", 60);
            }
        }
        // A new table starts scrolled to the top with the detail view closed and unlocked.
        CityBattleScreen.updateScrollOffset("attack", 0);
        detailOpen = false;
        detailLocked = false;
        ButtonDrawer.resetCommand("AttackInfoPanelCmd");
        short[] infoArea = new short[4];
        short[] info = infoRect;
        // This right-aligns the info panel inside infoRect: with x 0, width 480 and listWidth 300
        // it starts at 180.
        infoArea[0] = (short) (info[0] + info[2] - listWidth);
        int top = DrawHelper.alignValue(1, info[1], 20);
        infoArea[1] = (short) AlertDialog.offsetValue(3, 10, BaseRes.getResHeight(9005, 0) + top);
        infoArea[2] = (short) listWidth;
        short bottom = infoRect[3];
        // Three font lines plus 10 are kept free below the panel; with a 20-pixel font that is 70.
        infoArea[3] = (short) (LayoutMath.scaleRange(1, BaseRes.getResHeight(9005, 0) + 20, bottom)
                - (BasePaint.getFontHeight() * 3 + 10));
        ButtonDrawer.setRects("AttackInfoPanelCmd", infoArea);
        int height = LayoutUtil.spanOf(3, BasePaint.getFontHeight() * 4);
        ButtonDrawer.setButtonWidth("AttackInfoPanelCmd", infoArea[2], height);
    }

    public static void sendAttackListRequest() {
        CityBattleScreen.registerPending((short) 5492, new byte[0]);
    }

    public static void showPointPanel() {
        int length = pointIds.length;
        byte filter = pointFilter;
        // Filter 0 shows every point; any other value keeps only points whose type equals it.
        // pointTypes must be at least as long as pointIds.
        if (filter == 0) {
            visibleCount = length;
            visibleIndexes = new int[length];
            for (int i = 0; i < length; i++) {
                visibleIndexes[i] = i;
            }
        } else {
            // The first pass counts matches to size visibleIndexes and the second fills it, so
            // visibleIndexes maps each visible row to an index in pointIds.
            int matches = 0;
            for (int i = 0; i < length; i++) {
                if (pointTypes[i] == pointFilter) {
                    matches++;
                }
            }
            visibleCount = matches;
            visibleIndexes = new int[matches];
            int next = 0;
            for (int i = 0; i < length; i++) {
                if (pointTypes[i] == pointFilter) {
                    visibleIndexes[next] = i;
                    next++;
                }
            }
        }
        // The selection resets to the first row even when nothing matches and visibleCount is 0.
        selectedIndex = 0;
        CityBattleScreen.clearEntry("point");
        short[] area = {listRect[0], (short) LayoutUtil.valueFor(10454, 0, infoRect[1], 5), (short) (listWidth - 30),
                (short) (infoRect[3] - 10 - BaseRes.getResHeight(10454, 0))};
        // The top moves down 50 and the height shrinks by 90, so the bottom edge rises by 40.
        area[1] += 50;
        area[3] -= 90;
        if (CityBattleScreen.addCacheEntry("point", area) == 0) {
            for (int i = 0; i < visibleCount; i++) {
                CityBattleScreen.addDelay("point", 60);
            }
        }
    }

    public static void sendCountryRequest(int type, int requestFlag) {
        byte mode = (byte) type;
        countryMode = mode;
        // -1 marks the list as not yet received; showCapturePanel then adds no rows because its
        // loop bound is negative.
        countryCount = -1;
        // Modes outside 0 to 6 only reset countryMode and countryCount and send nothing.
        if (mode == 0) {
            enemyCountries = null;
            BaseIO.openDos("reqEnemyCountryList");
            LayoutMath.dispatchRequest("reqEnemyCountryList", (byte) requestFlag, "reqEnemyCountryList",
                    "reqEnemyCountryList", (short) 5456);
        } else if (mode == 1) {
            String name = enemyCountryName;
            BaseIO.openDos("reqEnemyCountryCityList");
            BaseIO.writeByte("reqEnemyCountryCityList", (byte) 1);
            BaseIO.writeUTF("reqEnemyCountryCityList", name);
            LayoutMath.dispatchRequest("reqEnemyCountryCityList", (byte) requestFlag, "reqEnemyCountryCityList",
                    "reqEnemyCountryCityList", (short) 5458);
        } else if (mode == 2) {
            fiefPage = 0;
            reqCityFief(enemyCityName, requestFlag);
            fiefState = 1;
        } else if (mode == 3) {
            // Page numbering here starts at 1, while fiefPage in mode 2 starts at 0.
            pageIndex = 1;
            pageTotal = 1;
            CityBattleScreen.registerPending((short) 5472, new byte[0]);
        } else if (mode == 4) {
            pageIndex = 1;
            pageTotal = 1;
            String roleName = roleNames[roleIndex];
            BaseIO.openDos("reqRoleFiefList");
            BaseIO.writeByte("reqRoleFiefList", (byte) 1);
            // With no role name, the flag 0 is followed by a zero long, so the request carries a
            // value after the flag either way.
            if (roleName != null) {
                BaseIO.writeByte("reqRoleFiefList", (byte) 1);
                BaseIO.writeUTF("reqRoleFiefList", roleName);
            } else {
                BaseIO.writeByte("reqRoleFiefList", (byte) 0);
                BaseIO.writeLong("reqRoleFiefList", 0L);
            }
            DrawHelper.sendRequest("reqRoleFiefList", "reqRoleFiefList", (short) 4880);
        } else if (mode == 5) {
            pageIndex = 1;
            pageTotal = 1;
            CityBattleScreen.registerPending((short) 5474, new byte[0]);
        } else if (mode == 6) {
            pageIndex = 1;
            pageTotal = 1;
            sendOwnFiefRequest();
            fiefOwnerFlag = (byte) 0;
        }
    }

    public static void loadOrderData(String s) {
        AwardPanel.loadAwardTable(s);
        // This shares AwardPanel's array rather than copying it: element changes are seen here,
        // but a later reassignment of AwardPanel.keyIds is not.
        orderKeyIds = AwardPanel.keyIds;
        byte mode = orderMode;
        // Mode values other than 0 to 3 load the table and do nothing else.
        if (mode == 0) {
            layoutGarrison();
        } else if (mode == 1) {
            DialogHelper.processDialog();
        } else if (mode == 2) {
            DialogHelper.processDialog();
        } else if (mode == 3) {
            captureLimit = 1;
            initExpedition(areaTime, orderSlot);
            // One effect plays per entry in slot orderSlot, so that slot's entry array must be
            // non-null after loadAwardTable.
            for (int i = 0; i < AwardPanel.slotEntries[orderSlot].length; i++) {
                CityBattleScreen.playEffect("osge", cityType);
            }
        }
    }

    /**
     * Keeps at most five distinct recent ids, and a slot holding 0 or less counts as empty. When
     * all five are taken the new id is dropped, and recentIds needs at least five slots.
     */
    public static void addRecentId(long id) {
        if (indexOfId(id) >= 0) {
            return;
        }
        for (int i = 0; i < 5; i++) {
            if (recentIds[i] <= 0L) {
                recentIds[i] = id;
                return;
            }
        }
    }

    public static void showCapturePanel() {
        short[] area = new short[4];
        short[] rect = listRect;
        area[0] = rect[0];
        area[1] = (short) (rect[1] + 5);
        area[2] = (short) (rect[2] - 20);
        area[3] = (short) (rect[3] - 8);
        // Rows are 60 high in country mode 2 and 55 otherwise.
        int rowHeight = countryMode == 2 ? 60 : 55;
        CityBattleScreen.clearEntry("capturecountry");
        if (CityBattleScreen.addCacheEntry("capturecountry", area) == 0) {
            for (int i = 0; i < countryCount; i++) {
                CityBattleScreen.addDelay("capturecountry", rowHeight);
            }
        }
        CityBattleScreen.updateScrollOffset("capturecountry", 0);
        // The capture selection returns to the first row only when captureFocus is 0; otherwise
        // the previous index is kept.
        if (captureFocus == 0) {
            captureIndex = 0;
        }
    }

    public static void requestResourceList(int type, int page) {
        BaseIO.openDos("reqResourceList");
        // type and page are narrowed to short, so values above 32767 wrap.
        BaseIO.writeShort("reqResourceList", (short) type);
        LayoutUtil.sendResourceRequest("reqResourceList", (short) page, "reqResourceList", "reqResourceList",
                (short) 5442);
    }

    public static void sendForceRecall(int type, long id, int requestFlag) {
        BaseIO.openDos("forceRecall");
        // type is narrowed to a byte, so only its low eight bits are sent.
        BaseIO.writeByte("forceRecall", (byte) type);
        BaseIO.writeLong("forceRecall", id);
        LayoutMath.dispatchRequest("forceRecall", (byte) requestFlag, "forceRecall", "forceRecall", (short) 5416);
    }

    public static void showAdjustPanel(int type) {
        CityBattleScreen.localize(596, "di_提示注部分", null);
        short[] layout = ScreenLayout.layoutRect;
        // Both adjust sizes keep a 10-pixel margin, and the height comes from layoutRect[5], not
        // [3].
        adjustWidth = layout[2] - 10;
        adjustHeight = layout[5] - 10;
        int buttonWidth = DrawHelper2.widthFor(40);
        CityBattleScreen.initList("adjust", true);
        ButtonDrawer.drawButtonRow("return", 40, 2547, 2547, "", buttonWidth);
        if (CityBattleScreen.addCommand("adjust") == 0) {
            short[] rect = ScreenLayout.layoutRect;
            // The return button is right-aligned: with layout x 0, width 480 and a button width of
            // 100 it starts at 380, with its y 15 above the layout bottom.
            int buttonX = rect[0] + rect[2] - buttonWidth;
            AlertDialog.showButton(40, rect[1] + rect[3] - 15, "adjust", "return", buttonX);
        }
        CityBattleScreen.clearEntry("adjust");
        short[] area = new short[4];
        short[] bounds = ScreenLayout.layoutRect;
        area[0] = (short) (bounds[0] + 5);
        area[1] = (short) (bounds[4] + 5);
        area[2] = (short) (bounds[2] - 30);
        area[3] = (short) adjustHeight;
        CityBattleScreen.addCacheEntry("adjust", area);
        for (int i = 0; i < CityBattleScreen.getActiveTimes().length; i++) {
            CityBattleScreen.addDelay("adjust", 55);
        }
        readyCounts = new byte[CityBattleScreen.getActiveTimes().length];
        for (int i = 0; i < CityBattleScreen.getActiveTimes().length; i++) {
            // Counts are narrowed to byte, so more than 127 ready items wraps. readyCounts has one
            // slot per active time, matching the rows added above.
            readyCounts[i] = (byte) countReadyItems(CityBattleScreen.getActiveTimes()[i], type);
        }
        adjustIndex = 0;
    }

    public static void loadExpedData(String s) {
        // While expedLock is non-zero the stream is not read at all, and the previous expedition
        // arrays stay in place.
        if (expedLock != 0) {
            return;
        }
        expedCount = BaseIO.readShort(s);
        expedMax = BaseIO.readShort(s);
        // The count is a signed byte, so there are at most 127 expeditions; the unit and hero
        // counts of each expedition are signed bytes as well.
        byte count = BaseIO.readByte(s);
        expedIds = new long[count];
        expedTypeNames = new String[count];
        expedTypes = new byte[count];
        expedStates = new byte[count];
        expedPosX = new short[count];
        expedPosY = new short[count];
        expedFromNames = new String[count];
        expedToNames = new String[count];
        expedTroops = new int[count];
        expedFood = new int[count];
        expedArriveTimes = new int[count];
        expedReturnTimes = new int[count];
        expedTargetNames = new String[count];
        expedUnitTypes = new byte[count][];
        expedUnitCounts = new short[count][];
        expedUnitLevels = new byte[count][];
        expedHeroNames = new String[count][];
        expedHeroLevels = new short[count][];
        expedHeroIcons = new short[count][];
        expedHeroStates = new byte[count][];
        expedHeroRanks = new byte[count][];
        expedHeroJobs = new byte[count][];
        expedHeroValues = new int[count][];
        for (int i = 0; i < count; i++) {
            expedIds[i] = BaseIO.readLong(s);
            expedTypes[i] = BaseIO.readByte(s);
            expedTypeNames[i] = AwardPanel.typeName(expedTypes[i]);
            expedStates[i] = BaseIO.readByte(s);
            expedPosX[i] = BaseIO.readShort(s);
            expedPosY[i] = BaseIO.readShort(s);
            // The from and to names are present only when this flag byte is 0; otherwise nothing
            // is read for them and both stay null for this entry.
            if (BaseIO.readByte(s) == 0) {
                expedFromNames[i] = BaseIO.readUTF(s);
                expedToNames[i] = BaseIO.readUTF(s);
            }
            expedTroops[i] = BaseIO.readInt(s);
            expedFood[i] = BaseIO.readInt(s);
            expedTargetNames[i] = BaseIO.readUTF(s);
            expedArriveTimes[i] = BaseIO.readInt(s);
            expedReturnTimes[i] = BaseIO.readInt(s);
            byte unitCount = BaseIO.readByte(s);
            expedUnitTypes[i] = new byte[unitCount];
            expedUnitCounts[i] = new short[unitCount];
            expedUnitLevels[i] = new byte[unitCount];
            for (int j = 0; j < unitCount; j++) {
                expedUnitTypes[i][j] = BaseIO.readByte(s);
                expedUnitCounts[i][j] = BaseIO.readShort(s);
                expedUnitLevels[i][j] = BaseIO.readByte(s);
            }
            byte heroCount = BaseIO.readByte(s);
            expedHeroNames[i] = new String[heroCount];
            expedHeroLevels[i] = new short[heroCount];
            expedHeroIcons[i] = new short[heroCount];
            expedHeroStates[i] = new byte[heroCount];
            expedHeroRanks[i] = new byte[heroCount];
            expedHeroJobs[i] = new byte[heroCount];
            expedHeroValues[i] = new int[heroCount];
            // In the stream each hero's icon comes before its level, and the reads follow that
            // order rather than the order of the arrays above.
            for (int j = 0; j < heroCount; j++) {
                expedHeroNames[i][j] = BaseIO.readUTF(s);
                expedHeroIcons[i][j] = BaseIO.readShort(s);
                expedHeroLevels[i][j] = BaseIO.readShort(s);
                expedHeroStates[i][j] = BaseIO.readByte(s);
                expedHeroRanks[i][j] = BaseIO.readByte(s);
                expedHeroJobs[i][j] = BaseIO.readByte(s);
                expedHeroValues[i][j] = BaseIO.readInt(s);
            }
        }
        // The expedition list is unfiltered, so visible row i is entry i.
        visibleCount = count;
        visibleIndexes = new int[count];
        for (int i = 0; i < count; i++) {
            visibleIndexes[i] = i;
        }
        resetPanelData();
        expedPage = 0;
        expedLoaded = false;
    }

    public static void loadBattleData(String s) {
        // The leading byte is read only to step past it before the battle payload.
        BaseIO.readByte(s);
        BattleData.loadBattle(s);
        DrawHelper2.drawing = false;
    }

    public static void initAttack(long[] ids, int kind, int x, int y, long id, byte rounds) {
        attackKind = kind;
        attackTitle = "";
        attackHint = "";
        armyIds = ids;
        armyTargetId = 0L;
        targetName = "";
        targetTip = null;
        armyIndex = 0;
        targetX = x;
        targetY = y;
        // without a target the player's own id is used
        if (id <= 0L) {
            targetId = RoleInfo.roleId;
        } else {
            targetId = id;
        }
        // Round counts of 0 or less become 1, and a count of 3 stays 3.
        attackRounds = rounds <= 0 ? 1 : (int) rounds;
        attackStep = 0;
        setResourceId(targetId);
        // With no entries for the target, the adjust menu opens in state 10; otherwise the army
        // layout opens in state 8.
        if (AwardPanel.entriesFor(targetId, 0).length <= 0) {
            armyState = 0;
            showAdjustMenu();
            panelState = 10;
        } else {
            armyState = 1;
            panelState = 8;
            initLayout();
        }
    }

    public static void loadThiefList(String s) {
        // load with the point filter cleared, then restore it
        byte filter = pointFilter;
        pointFilter = 0;
        loadTargetList(s);
        pointFilter = filter;
        CityBattleScreen.setLabelState("thiefLable", 1);
        thiefMode = 1;
        drawButtons(2);
    }

    public static void confirmRecall() {
        byte result = battleResult;
        // Only results 0, 1 and 3 can proceed; any other result shows the battle-finished message
        // and changes no state.
        if (result != 1 && result != 0 && result != 3) {
            DrawHelper2.showMessage(CityBattleScreen.localize(61, "di_提示战斗结束", null)
                    + CityBattleScreen.localize(2192, "di_正放", null), 1);
        } else {
            int mode = recallMode;
            // Mode 0 picks button layout 1 for result 1 and layout 0 for results 0 and 3, and both
            // go to state 12.
            if (mode == 0) {
                if (result == 1) {
                    setButtonLayout(1);
                    panelState = 12;
                } else if (result == 0 || result == 3) {
                    setButtonLayout(0);
                    panelState = 12;
                }
            } else if (mode == 1) {
                // Row 0 of the adjust list shows a confirmation and moves to state 5, and row 1
                // opens button layout 3. Other rows and other recall modes do nothing.
                byte selected = CityBattleScreen.getSelectedIndex("adjust");
                if (selected == 0) {
                    panelState = 5;
                    DrawHelper2.showConfirm(CityBattleScreen.localize(33, "di_提示全军召回", null), 0);
                } else if (selected == 1) {
                    setButtonLayout(3);
                    panelState = 12;
                }
            }
        }
    }
}
