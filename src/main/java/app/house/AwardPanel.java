package app.house;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.UnitTable;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * The game's static tables (names, steps, ids) and the award and officer panels. The tables are
 * filled by the loaders of the replies that carry them (the game-login reply among them); the
 * lookups below search them by id and read one column of the row found.
 */
public class AwardPanel {

    // used by RolePanel
    public static String actionMessage;
    public static long actionReplyTime;
    public static int actionResult;
    public static int awardCount2;
    public static short[] candidateBackRect;
    public static int[] candidateHired;
    public static long candidateId;
    public static long[] candidateIds;
    public static int candidatePressedButton;
    public static int candidateState;
    public static Object candidateTip;
    public static short[] cellRect;
    public static short[] checkFlags;
    public static short[] closeButtonRect;
    public static int commandMenuOpen;
    public static String dataTitle;
    public static int dataType;
    public static int defaultSize;
    public static int detailMode;
    public static boolean dirty2;
    public static int displayMode;
    public static int[] enabledFlags;
    public static int[] firstCandidateRect;
    public static String footerPrefix;
    public static short[] foundFlags;
    public static short gridY;
    public static short[] hireButtonRect;
    public static short iconName;
    public static long[] idList3;
    public static Object idList4;
    public static long infoReplyTime;
    public static short[] itemCategories;
    public static short[][] itemEffects;
    public static short[] itemLevels2;
    public static short[][] itemRequirementsList;
    public static short[] itemSpeeds;
    public static String label;
    public static short[] layoutRectA;
    public static short[] layoutRectB;
    public static short[] layoutRectC;
    public static short[] layoutRectD;
    public static short[] layoutRectE;
    public static short[] layoutRectF;
    public static int limitF;
    public static int limitG;
    public static int lineHeight;
    public static int loyaltyGain;
    public static int maxLoyalty;
    public static int mode;
    public static int mode2;
    public static String[] names;
    public static int nextRefreshTime;
    public static long officeBaseId;
    public static int officePressedButton;
    public static int officeState;
    public static long[] officerIds;
    public static Object officerList;
    public static int officerMenuOpen;
    public static short[] ownedIcons;
    public static short[][] ownedRects;
    public static int panelState;
    public static short[] payButtonRect;
    public static String prefix;
    public static int rank;
    public static short[] recruitBackRect;
    public static short[] recruitButtonRect;
    public static int recruitPressedButton;
    public static short[] rectA;
    public static short[] rectB2;
    public static short[] rectC;
    public static short[] rectD;
    public static short[] refreshButtonRect;
    public static short refreshCount;
    public static int refreshDialogState;
    public static String refreshMessage;
    public static int refreshMode;
    public static short refreshPrice;
    public static short refreshPriceAlt;
    public static long refreshReplyTime;
    public static int refreshResult;
    public static String requestMessage;
    public static long requestReplyTime;
    public static int requestResult;
    public static short[] salaryBackRect;
    public static short[] salaryButtonRect;
    public static int salaryListResult;
    public static int salaryMenuOpen;
    public static int salaryMode;
    public static long[] salaryOfficerIds;
    public static int salaryPerGold;
    public static int salaryPressedButton;
    public static int salaryState;
    public static String salaryUnit;
    public static int[] secondCandidateRect;
    public static boolean selectAll;
    public static short[] selectAllRect;
    public static short[] selectedFlags;
    public static int selectedMode;
    public static short[] skillIcons;
    public static short[] skillIds;
    public static short[][] skillRects;
    public static short specialName;
    public static short specialtyId;
    public static int[] specialtyRect;
    public static int stage3;
    public static short[] subPanelButtonRect;
    public static int[] thirdCandidateRect;
    public static long timeC;
    public static int tipAnchorX;
    public static int tipHeight;
    public static int tipLeft;
    public static String tipText;
    public static String tipTitle;
    public static int tipTop;
    public static int tipWidth;
    public static short[] traitIds;
    public static short[][] traitRects;
    public static short typeFive;
    public static short typeFour;
    public static short typeOne;
    public static short typeSix;
    public static short typeThree;
    public static short typeTwo;
    public static int valueCount;
    public static short[] wordStates;

    // used by RoleData
    public static Object barTexts;
    public static Object bitFlags2;
    public static long[][] bitTable;
    public static Object bonusTimes;
    public static Object boundsGrid;
    public static Object boxRects;
    public static Object buttonRects2;
    public static Object byteArrayW;
    public static Object byteArrayY;
    public static Object byteArrayY2;
    public static Object byteArrayZ;
    public static Object byteListO;
    public static Object byteListQ;
    public static Object byteMatrix;
    public static Object byteTableA;
    public static Object byteTableB;
    public static byte[][] byteTableE;
    public static Object byteTableN;
    public static Object byteTableR;
    public static Object byteTableS;
    public static Object byteTableW;
    public static Object bytesR;
    public static Object cacheC;
    public static Object cacheD;
    public static Object cacheE;
    public static Object cacheF;
    public static Object cacheG;
    public static Object cacheH;
    public static Object cacheI;
    public static Object cacheJ;
    public static Object cacheK;
    public static Object cardRects;
    public static Object cellGrid;
    public static Object cellLevels;
    public static Object cellRects2;
    public static Object cellTable;
    public static int[][] cellValues;
    public static Object cityDescs;
    public static Object cityNames;
    public static Object cityValues;
    public static Object codeTable;
    public static Object colorIndices;
    public static Object cooldownEnds;
    public static int[] countWeights = new int[0];
    public static Object countsS;
    public static Object creditPosX;
    public static Object creditPosY;
    public static Object creditWidths;
    public static short[] currentValuesA = new short[0];
    public static short[] currentValuesB = new short[0];
    public static short[] currentValuesC = new short[0];
    public static boolean[][] defaultFlagSets = new boolean[0][];
    public static short[] defaultValuesA = new short[0];
    public static short[] defaultValuesB = new short[0];
    public static short[] defaultValuesC = new short[0];
    public static Object dispatchTimes;
    public static Object doneFlags;
    public static boolean[][] entryFlags;
    public static long[][] entryIds;
    public static int[] entryTable;
    public static Object expireTimes2;
    public static Object extraCountsA;
    public static Object extraCountsB;
    public static Object factionIds;
    public static Object goldChargeStates;
    public static Object grid;
    public static Object gridH;
    public static Object gridI;
    public static Object gridValues;
    public static byte[][] groupEntries = new byte[0][];
    public static short[] groupIds = new short[0];
    public static byte[] groupStates;
    public static Object houseIntsF;
    public static Object houseIntsT;
    public static Object houseLongsA;
    public static Object houseLongsJ;
    public static Object houseLongsR;
    public static Object houseLongsU;
    public static Object houseLongsX;
    public static Object houseNamesT;
    public static Object houseNamesV;
    public static Object houseNamesW;
    public static Object houseNamesY;
    public static Object houseShortsD;
    public static Object houseShortsH;
    public static Object houseShortsO;
    public static Object houseShortsP;
    public static Object houseShortsU;
    public static Object houseShortsY;
    public static Object houseShortsZ;
    public static Object houseTableC;
    public static Object idTable;
    public static Object ids;
    public static Object infoV;
    public static Object intArrayA;
    public static Object intListR;
    public static long[] keyIds;
    public static Object keyIds2;
    public static short[] loadedIds;
    public static Object longArrayT;
    public static Object longArrayU;
    public static long[] longIds = new long[0];
    public static Object rarityIds;
    public static Object recordCodes;
    public static Object recordEffectIds;
    public static Object recordEffectLevels;
    public static Object recordEffects;
    public static Object recordSpecial;
    public static Object recordTypes;
    public static Object slotRects;
    public static Object slotRects2;
    public static Object timeTable;

    // used by CityBattleScreen
    public static byte[] ancillaryBytes;
    public static int[][] benefitFlags;
    public static byte[][] bitFlags;
    public static byte[][] byteGrid;
    public static byte[][] byteGrid2;
    public static byte[][] byteGrid3;
    public static byte[][] byteGrid4;
    public static byte[][] byteRows;
    public static Object bytesR3;
    public static int[][] cellOffsets;
    public static int[][] cellSizes;
    public static short[] cityCosts;
    public static long[][] costTable2;
    public static int[][] countGrid;
    public static int[][] counterTable;
    public static int[][] cropBonus;
    public static Object dueTimes;
    public static String[][] effectFormats;
    public static long elapsedTime;
    public static int[][] entryCounts;
    public static long[][] entryStartTimes;
    public static short[][] entryValues2;
    public static int[][] fieldGrid;
    public static byte[][] flagBytes2;
    public static byte[][] frameData;
    public static int[][] gridCells;
    public static int[][] gridFlags;
    public static int[][] gridInts;
    public static int[][] gridTable;
    public static int[][] houseInts;
    public static Object idList;
    public static Object idList2;
    public static int[][] intTable;
    public static int[][] itemCounts2;
    public static String[] itemTitles;
    public static long[] keyList = new long[0];
    public static long lastLoadTime;
    public static int lastRequestTime;
    public static int lastSyncTime;
    public static int[][] layout;
    public static int[][] mapTable;
    public static String message;
    public static short[][] plotGridShorts;
    public static short[] recordIds;
    public static String resultMessage;
    public static int[][] scoreTable;
    public static short[] shortValues;
    public static int startTime2;
    public static String[] stringListG;
    public static int waitCount;

    // used by UnitTable
    public static int[] bytesF4;
    public static short[] cancelRect3;
    public static String[] creditPosList;
    public static int[] creditStatesB;
    public static short[][][] cubeTables;
    public static int[] gridRectsG;
    public static short[] labelLayoutC;
    public static short[] offsetBounds;
    public static short[][][] rightSpans;
    public static int[] shortsI4;

    // used by AttackPanel
    public static long[][] records = new long[5][5];
    public static long[][] slotEntries;
    public static long[][] teamExtraTroops;
    public static long[][] teamGeneralIds;

    // used by GeneralManagerPage
    public static long[][] groupIds2;
    public static int[] houseShortsD5;
    public static short[][] houseShortsO5;

    // used by NewHandGuide
    public static long[][] armyGenerals;
    public static long[][] armyKeys;

    // used by DepotManagePage
    public static int[] confirmRect2 = new int[0];
    public static short cursorX;

    // used by BuildPage
    public static int[] containsKeys;
    public static byte[] itemLevelA;

    // used by ShopScreen
    public static long freeGold;
    public static long paidGold;


    // ---- the props store: confirmRect2 = item type, countWeights = count, longIds = cooldown end

    /**
     * Props of the buildings of a fief (one list after each building of the game-login reply):
     * B n, n x (S item type, I count). The rows are added to the props store, so a type held in
     * several buildings has several rows; sumWeightByKey adds them up.
     */
    public static void loadKeyedData(String key) {
        byte n = BaseIO.readByte(key);
        for (int i = 0; i < n; i++) {
            short type = BaseIO.readShort(key);
            int count = BaseIO.readInt(key);
            addProp(type, count, 0L);
        }
    }

    /**
     * The award part of a reply: B n, n x (S item type, I count held now). Each type named gets
     * the new count as its one row; a count of 0 removes it.
     */
    public static void loadData(String key) {
        byte n = BaseIO.readByte(key);
        for (int i = 0; i < n; i++) {
            short type = BaseIO.readShort(key);
            int count = BaseIO.readInt(key);
            setValueByKey(type, count);
        }
    }

    /**
     * Sets the held count of an item type: its rows are replaced by one (none for 0), which stays
     * where its first row stood (the depot's cells and selection keep their item); a new type comes last.
     */
    public static void setValueByKey(long type, int count) {
        long end = 0L;
        int kept = 0;
        int at = -1;
        int length = (confirmRect2 == null) ? 0 : confirmRect2.length;
        for (int i = 0; i < length; i++) {
            if (confirmRect2[i] == type) {
                at = at < 0 ? kept : at;
                if (longIds[i] > end) {
                    end = longIds[i];
                }
            } else {
                kept++;
            }
        }
        int[] types = new int[kept];
        int[] counts = new int[kept];
        long[] ends = new long[kept];
        int j = 0;
        for (int i = 0; i < length; i++) {
            if (confirmRect2[i] != type) {
                types[j] = confirmRect2[i];
                counts[j] = countWeights[i];
                ends[j] = longIds[i];
                j++;
            }
        }
        confirmRect2 = types;
        countWeights = counts;
        longIds = ends;
        if (count > 0) {
            addProp((int) type, count, end);
            // moved from the end back to its row's place
            for (int i = confirmRect2.length - 1; at >= 0 && i > at; i--) {
                confirmRect2[i] = confirmRect2[i - 1];
                countWeights[i] = countWeights[i - 1];
                longIds[i] = longIds[i - 1];
            }
            if (at >= 0) {
                confirmRect2[at] = (int) type;
                countWeights[at] = count;
                longIds[at] = end;
            }
        }
    }

    static void addProp(int type, int count, long end) {
        int length = (confirmRect2 == null) ? 0 : confirmRect2.length;
        int[] types = new int[length + 1];
        int[] counts = new int[length + 1];
        long[] ends = new long[length + 1];
        for (int i = 0; i < length; i++) {
            types[i] = confirmRect2[i];
            counts[i] = countWeights[i];
            ends[i] = longIds[i];
        }
        types[length] = type;
        counts[length] = count;
        ends[length] = end;
        confirmRect2 = types;
        countWeights = counts;
        longIds = ends;
    }

    /** How many of an item type are held, over all its rows. */
    public static int sumWeightByKey(long type) {
        int sum = 0;
        if (confirmRect2 != null) {
            for (int i = 0; i < confirmRect2.length; i++) {
                if (confirmRect2[i] == type) {
                    sum += countWeights[i];
                }
            }
        }
        return sum;
    }

    /** The item types of the props of one kind (CityBattleScreen.levelOf), in store order. */
    public static short[] filterValuesByKind(int kind) {
        int length = (confirmRect2 == null) ? 0 : confirmRect2.length;
        short[] result = new short[countOfKind(kind)];
        int j = 0;
        for (int i = 0; i < length; i++) {
            if (CityBattleScreen.levelOf(confirmRect2[i]) == kind) {
                result[j++] = (short) confirmRect2[i];
            }
        }
        return result;
    }

    /** The counts of the props of one kind, in the order of filterValuesByKind. */
    public static short[] filterRectsByKind(int kind) {
        int length = (confirmRect2 == null) ? 0 : confirmRect2.length;
        short[] result = new short[countOfKind(kind)];
        int j = 0;
        for (int i = 0; i < length; i++) {
            if (CityBattleScreen.levelOf(confirmRect2[i]) == kind) {
                result[j++] = (short) countWeights[i];
            }
        }
        return result;
    }

    static int countOfKind(int kind) {
        int count = 0;
        if (confirmRect2 != null) {
            for (int i = 0; i < confirmRect2.length; i++) {
                if (CityBattleScreen.levelOf(confirmRect2[i]) == kind) {
                    count++;
                }
            }
        }
        return count;
    }

    // ---- the garrison slot tables (UnitTable rows 0 = owned, 1 = placed)

    /**
     * One equipment table of the game-login reply: B n, n x (L id, S type, I count, B level, B
     * multiplier: the strengthening, UnitTable.slotStats), each piece of table 1 (the worn ones) with
     * L the general wearing it (UnitTable.slotKeys). The row replaces UnitTable row t; columns the
     * reply does not carry start empty (no name).
     */
    public static void loadSlotTables(int t, String key) {
        UnitTable.initTables();
        byte n = BaseIO.readByte(key);
        long[] ids = new long[n];
        short[] types = new short[n];
        byte[][] stats = new byte[n][];
        short[] extra = new short[n];
        byte[][] flags = new byte[n][];
        int[][] spans = new int[n][];
        short[] counts = new short[n];
        String[] names = new String[n];
        long[] wearers = new long[n];
        for (int i = 0; i < n; i++) {
            ids[i] = BaseIO.readLong(key);
            types[i] = BaseIO.readShort(key);
            counts[i] = (short) BaseIO.readInt(key);
            stats[i] = new byte[] {BaseIO.readByte(key), BaseIO.readByte(key)};
            if (t == 1) {
                wearers[i] = BaseIO.readLong(key);
            }
            flags[i] = new byte[2];
        }
        UnitTable.slotIds[t] = ids;
        UnitTable.slotTypeIds[t] = types;
        UnitTable.slotStats[t] = stats;
        UnitTable.slotExtraShorts[t] = extra;
        UnitTable.slotFlags[t] = flags;
        UnitTable.slotSpans[t] = spans;
        UnitTable.slotCounts[t] = counts;
        UnitTable.slotNames[t] = names;
        if (t == 1) {
            UnitTable.slotKeys = wearers;
        }
    }

    // ---- the step table (CityBattleScreen.loadTable): recordIds and its parallel rows

    /** Row of a building/skill type id in the step table, -1 when absent. */
    /** Index of {@code v} in table {@code a}: the first match, -1 when the table is not loaded or lacks it. */
    static int indexIn(short[] a, int v) {
        if (a != null) {
            for (int i = 0; i < a.length; i++) {
                if (a[i] == v) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** As indexIn(short[], int), for a table of long ids. */
    static int indexIn(long[] a, long v) {
        if (a != null) {
            for (int i = 0; i < a.length; i++) {
                if (a[i] == v) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int indexOfStep(int id) {
        return indexIn(recordIds, id);
    }

    // ---- the training queues: keyList = building id, one row of entries per building

    /** Row of a building in the training queues, -1 when it has none. */
    public static int indexOfLogId(long buildingId) {
        return indexIn(keyList, buildingId);
    }

    /**
     * A recruit result: B n, n x (L building id, B k, k x (L entry id, B state, S soldier type,
     * I count left, I count ordered, I ms left for all, B flag, I ms per soldier)), the layout
     * the guide writes for its local recruit (80 soldiers, 3169760 ms, 39622 ms each). Each
     * building's queue is replaced; k = 0 empties it.
     */
    public static void readGeneralData(String key) {
        byte n = BaseIO.readByte(key);
        for (int i = 0; i < n; i++) {
            readQueueRow(key);
        }
    }

    /**
     * One building's queue of readGeneralData: L building id, B k, k x entry (the recruit, recruit
     * speed-up and recruit cancel replies carry it as SoldierData.BagConfig.loadSlotKeys).
     */
    public static void readQueueRow(String key) {
        // a table whose columns were cleared (logout) starts again empty
        if (keyList == null || byteGrid4 == null || byteGrid4.length != keyList.length) {
            keyList = new long[0];
        }
        long buildingId = BaseIO.readLong(key);
        byte k = BaseIO.readByte(key);
        int row = indexOfLogId(buildingId);
        if (row < 0) {
            // a row freed by clearSlot is taken before the table grows
            row = indexOfLogId(-1L);
            if (row >= 0) {
                keyList[row] = buildingId;
            } else {
                row = addQueueRow(buildingId);
            }
        }
        long now = PageMain.getCurTime();
        entryIds[row] = new long[k];
        byteGrid4[row] = new byte[k];
        entryValues2[row] = new short[k];
        entryCounts[row] = new int[k];
        countGrid[row] = new int[k];
        intTable[row] = new int[k];
        cellSizes[row] = new int[k];
        entryStartTimes[row] = new long[k];
        costTable2[row] = new long[k];
        for (int j = 0; j < k; j++) {
            entryIds[row][j] = BaseIO.readLong(key);
            byteGrid4[row][j] = BaseIO.readByte(key);
            entryValues2[row][j] = BaseIO.readShort(key);
            entryCounts[row][j] = BaseIO.readInt(key);
            countGrid[row][j] = BaseIO.readInt(key);
            cellSizes[row][j] = BaseIO.readInt(key);
            BaseIO.readByte(key);
            intTable[row][j] = BaseIO.readInt(key);
            entryStartTimes[row][j] = now;
        }
    }

    static int addQueueRow(long buildingId) {
        int length = (keyList == null) ? 0 : keyList.length;
        long[] keys = new long[length + 1];
        long[][] ids = new long[length + 1][];
        byte[][] states = new byte[length + 1][];
        short[][] types = new short[length + 1][];
        int[][] counts = new int[length + 1][];
        int[][] ordered = new int[length + 1][];
        int[][] unitTimes = new int[length + 1][];
        int[][] left = new int[length + 1][];
        long[][] starts = new long[length + 1][];
        long[][] carries = new long[length + 1][];
        for (int i = 0; i < length; i++) {
            keys[i] = keyList[i];
            ids[i] = entryIds[i];
            states[i] = byteGrid4[i];
            types[i] = entryValues2[i];
            counts[i] = entryCounts[i];
            ordered[i] = countGrid[i];
            unitTimes[i] = intTable[i];
            left[i] = cellSizes[i];
            starts[i] = entryStartTimes[i];
            carries[i] = costTable2[i];
        }
        keys[length] = buildingId;
        keyList = keys;
        entryIds = ids;
        byteGrid4 = states;
        entryValues2 = types;
        entryCounts = counts;
        countGrid = ordered;
        intTable = unitTimes;
        cellSizes = left;
        entryStartTimes = starts;
        costTable2 = carries;
        return length;
    }

    /** Drops the queue of row i once every entry in it is done; the building keeps no row. */
    public static void clearSlot(int i) {
        keyList[i] = -1L;
        byteGrid4[i] = new byte[0];
        entryIds[i] = new long[0];
        entryValues2[i] = new short[0];
        entryCounts[i] = new int[0];
        countGrid[i] = new int[0];
        intTable[i] = new int[0];
        cellSizes[i] = new int[0];
        entryStartTimes[i] = new long[0];
        costTable2[i] = new long[0];
    }

    // ---- the generals: table 0 = the role's own, table 1 = the second list (RolePanel shows both
    // counts). bitTable = id, groupIds2 = the fief or page the general stays in, byteTableE =
    // level, cellValues = power, houseShortsO5 = guarantee count used and houseShortsD5 = the
    // running bonus (table 0 only) are kept beside the rows for the pages that read them directly.

    static General[][] generals = new General[2][0];

    static {
        syncColumns();
    }

    /** One general as loadPages reads it. */
    static class General {
        long id;
        String name;
        String typeName;
        byte state;
        short level;
        byte quality;
        String qualityName;
        short portrait;
        short rankIcon;
        short typeIcon;
        short halo;
        byte type;
        long group;
        int power;
        long armyKey;
        short soldierType;
        int soldiers;
        int soldierMax;
        int stamina;
        int staminaMax;
        short force;
        short wit;
        short leader;
        short speed;
        short morale;
        int statA;
        int statB;
        int growth;
        int gridValue;
        int gridValue2;
        int gridValue3;
        int intAt;
        int levelEntry;
        int q4;
        int growCost;
        long hp;
        long hpMax;
        long busyEnd;
        short guaranteeUsed;
        short guaranteeLimit;
        short bonusId;
        long bonusEnd;
        short loyalty;
    }

    /**
     * One general of the game-login reply (sent p times): B table, L id, U name, U type name,
     * B state, S level, B quality, U quality name, S portrait, S rank icon, S type icon, S halo,
     * B type, L fief, I power, L army key, S soldier type (-1 none), I soldiers,
     * I soldier cap, I stamina, I stamina cap, S force, S wit, S leadership, S speed, S morale,
     * I stat A, I stat B, I growth, I grid value 1, 2, 3, I value 4, 5, 6, I growth cost,
     * L hp, L hp cap, L ms busy left, S guarantee used, S guarantee limit, S bonus id (-1 none),
     * L ms bonus left, S loyalty. A general already in the table is replaced, a new one is added.
     */
    public static void loadPages(String key) {
        int t = BaseIO.readByte(key);
        readGeneral(t, key);
    }

    /**
     * One general into table t, in loadPages' layout after its table byte (the replies of
     * GeneralManagerPage carry the record without it). A general already in the table is
     * replaced, a new one is added.
     */
    public static void readGeneral(int t, String key) {
        readGeneral(t, BaseIO.readLong(key), key);
    }

    /**
     * One general into table t whose id the caller has already read (BuildPage's general
     * updates): the rest of readGeneral's record, from the name on.
     */
    public static void readGeneral(int t, long id, String key) {
        General g = new General();
        long now = PageMain.getCurTime();
        g.id = id;
        g.name = BaseIO.readUTF(key);
        g.typeName = BaseIO.readUTF(key);
        g.state = BaseIO.readByte(key);
        g.level = BaseIO.readShort(key);
        g.quality = BaseIO.readByte(key);
        g.qualityName = BaseIO.readUTF(key);
        g.portrait = BaseIO.readShort(key);
        g.rankIcon = BaseIO.readShort(key);
        g.typeIcon = BaseIO.readShort(key);
        g.halo = BaseIO.readShort(key);
        g.type = BaseIO.readByte(key);
        g.group = BaseIO.readLong(key);
        g.power = BaseIO.readInt(key);
        g.armyKey = BaseIO.readLong(key);
        g.soldierType = BaseIO.readShort(key);
        g.soldiers = BaseIO.readInt(key);
        g.soldierMax = BaseIO.readInt(key);
        g.stamina = BaseIO.readInt(key);
        g.staminaMax = BaseIO.readInt(key);
        g.force = BaseIO.readShort(key);
        g.wit = BaseIO.readShort(key);
        g.leader = BaseIO.readShort(key);
        g.speed = BaseIO.readShort(key);
        g.morale = BaseIO.readShort(key);
        g.statA = BaseIO.readInt(key);
        g.statB = BaseIO.readInt(key);
        g.growth = BaseIO.readInt(key);
        g.gridValue = BaseIO.readInt(key);
        g.gridValue2 = BaseIO.readInt(key);
        g.gridValue3 = BaseIO.readInt(key);
        g.intAt = BaseIO.readInt(key);
        g.levelEntry = BaseIO.readInt(key);
        g.q4 = BaseIO.readInt(key);
        g.growCost = BaseIO.readInt(key);
        g.hp = BaseIO.readLong(key);
        g.hpMax = BaseIO.readLong(key);
        g.busyEnd = now + BaseIO.readLong(key);
        g.guaranteeUsed = BaseIO.readShort(key);
        g.guaranteeLimit = BaseIO.readShort(key);
        g.bonusId = BaseIO.readShort(key);
        g.bonusEnd = now + BaseIO.readLong(key);
        g.loyalty = BaseIO.readShort(key);
        int i = findBitIndex(t, g.id);
        if (i >= 0) {
            generals[t][i] = g;
        } else {
            General[] rows = new General[generals[t].length + 1];
            System.arraycopy(generals[t], 0, rows, 0, generals[t].length);
            rows[generals[t].length] = g;
            generals[t] = rows;
        }
        syncColumns();
    }

    /** Rebuilds the columns the pages read directly from the rows. */
    public static void syncColumns() {
        bitTable = new long[2][];
        groupIds2 = new long[2][];
        byteTableE = new byte[2][];
        cellValues = new int[2][];
        houseShortsO5 = new short[2][];
        armyKeys = new long[2][];
        for (int t = 0; t < 2; t++) {
            int n = generals[t].length;
            bitTable[t] = new long[n];
            groupIds2[t] = new long[n];
            byteTableE[t] = new byte[n];
            cellValues[t] = new int[n];
            houseShortsO5[t] = new short[n];
            armyKeys[t] = new long[n];
            // the loyalty column the prison list and the general's card read (SoldierData.BagConfig.getLoyalty)
            valneRen.game.SoldierData.BagConfig.loyalties[t] = new short[n];
            for (int i = 0; i < n; i++) {
                General g = generals[t][i];
                valneRen.game.SoldierData.BagConfig.loyalties[t][i] = g.loyalty;
                armyKeys[t][i] = g.soldierType < 0 ? -1L : g.id;
                bitTable[t][i] = g.id;
                groupIds2[t][i] = g.group;
                byteTableE[t][i] = (byte) g.level;
                cellValues[t][i] = g.power;
                houseShortsO5[t][i] = g.guaranteeUsed;
            }
        }
        houseShortsD5 = new int[generals[0].length];
        for (int i = 0; i < generals[0].length; i++) {
            houseShortsD5[i] = generals[0][i].bonusId;
        }
    }

    /** Empties both general tables (a new login fills them again). */
    public static void clearLists() {
        generals = new General[2][0];
        syncColumns();
    }

    /** Row of a general in table t, -1 when it is not there. */
    public static int findBitIndex(int t, long id) {
        for (int i = 0; i < generals[t].length; i++) {
            if (generals[t][i].id == id) {
                return i;
            }
        }
        return -1;
    }

    /** The general with this id, from table 0 or else table 1; null when neither has it. */
    static General byId(long id) {
        for (int t = 0; t < 2; t++) {
            int i = findBitIndex(t, id);
            if (i >= 0) {
                return generals[t][i];
            }
        }
        return null;
    }

    /** Takes the general out of table t and out of the saved teams (records): he was dismissed. */
    public static void dropGeneral(int t, long id) {
        int i = findBitIndex(t, id);
        if (i >= 0) {
            General[] rows = new General[generals[t].length - 1];
            System.arraycopy(generals[t], 0, rows, 0, i);
            System.arraycopy(generals[t], i + 1, rows, i, rows.length - i);
            generals[t] = rows;
            syncColumns();
        }
        for (long[] team : records) {
            for (int j = 0; j < team.length; j++) {
                if (team[j] == id) {
                    team[j] = 0L;
                }
            }
        }
    }

    /**
     * Moves general id from table from to table to, his record as it stands: a captive persuaded to
     * serve (BuildPage.onRenameResult, whose reply carries no record of him) joins the own table.
     */
    public static void moveGeneral(int from, int to, long id) {
        int i = findBitIndex(from, id);
        if (i >= 0) {
            General g = generals[from][i];
            dropGeneral(from, id);
            General[] rows = new General[generals[to].length + 1];
            System.arraycopy(generals[to], 0, rows, 0, generals[to].length);
            rows[generals[to].length] = g;
            generals[to] = rows;
            syncColumns();
        }
    }

    /** The ids of the generals of table t, in table order. */
    public static long[] getValidEntries(int t) {
        long[] ids = new long[generals[t].length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = generals[t][i].id;
        }
        return ids;
    }

    /** The ids of the generals of table t that stay in the given fief or page. */
    public static long[] findValuesById(long group, int t) {
        int count = 0;
        for (int i = 0; i < generals[t].length; i++) {
            if (generals[t][i].group == group) {
                count++;
            }
        }
        long[] ids = new long[count];
        int j = 0;
        for (int i = 0; i < generals[t].length; i++) {
            if (generals[t][i].group == group) {
                ids[j++] = generals[t][i].id;
            }
        }
        return ids;
    }

    /**
     * Positions into getValidEntries(t), ordered by level (highest first), then by power
     * (highest first) within one level.
     */
    public static int[] sortIndices(int t) {
        int n = generals[t].length;
        int[] order = new int[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        for (int i = 1; i < n; i++) {
            int cur = order[i];
            int j = i - 1;
            while (j >= 0 && before(generals[t][cur], generals[t][order[j]])) {
                order[j + 1] = order[j];
                j--;
            }
            order[j + 1] = cur;
        }
        return order;
    }

    static boolean before(General a, General b) {
        return a.level != b.level ? a.level > b.level : a.power > b.power;
    }

    /** True when the general has stamina left to march (an unknown general has none). */
    public static boolean isRankReached(long id) {
        General g = byId(id);
        return g != null && g.stamina > 0;
    }

    /** True when the general is not one of those staying in the given fief or page. */
    public static boolean notContainedIn(long group, long id) {
        General g = byId(id);
        return g == null || g.group != group;
    }

    /** Row of a general of table 0, -1 when absent (the index putByteValue/putIntValue take). */
    public static long valueForKey(long id) {
        return findBitIndex(0, id);
    }

    /** Sets the state of general row idx of table 0. */
    public static void putByteValue(long idx, byte state) {
        generals[0][(int) idx].state = state;
    }

    /** Sets the soldiers of general row idx of table 0. */
    public static void putIntValue(long idx, int soldiers) {
        generals[0][(int) idx].soldiers = soldiers;
    }

    /** The soldiers of general row idx of table 0 (the index valueForKey gives). */
    public static int getTroops(long idx) {
        return generals[0][(int) idx].soldiers;
    }

    /**
     * The key the soldiers of row i are kept under: the general's own id, -1 without soldiers
     * (armyKeys, which syncColumns fills from the rows; the guide's stage 5 clears row 0's key
     * while the player assigns soldiers and puts it back after).
     */
    public static long getTimeAt(int t, int i) {
        return armyKeys[t][i];
    }

    /** How many soldiers the general with this key leads; -1 when no general has the key. */
    public static long getLongByKey(long id) {
        General g = byId(id);
        return g == null ? -1L : g.soldiers;
    }

    /** The soldiers of a general, 0 for an unknown id. */
    public static int getValueByKey(long id) {
        General g = byId(id);
        return g == null ? 0 : g.soldiers;
    }

    /** The soldier type the general with this key leads; -1 for none or an unknown key. */
    public static int getLevelByKey(long id) {
        General g = byId(id);
        return g == null ? -1 : g.soldierType;
    }

    public static String getStringAt(int t, int i) {
        // a general the table does not hold (findBitIndex -1: the army list looks up a march's or
        // garrison's general by id, and an empty owner list by -1) has no name
        if (i < 0) {
            return "";
        }
        return generals[t][i].name;
    }

    public static String getTypeName(int t, int i) {
        return generals[t][i].typeName;
    }

    /** 0 = free; other values are what keeps the general busy (6 = fighting, 9 = dismissed). */
    public static int getHouseType(int t, int i) {
        return generals[t][i].state;
    }

    public static int getGeneralLevel(int t, int i) {
        return generals[t][i].level;
    }

    /** Quality 0 to 4, the index of the colour the name is drawn in. */
    public static byte getPlantLevel(int t, int i) {
        return generals[t][i].quality;
    }

    public static String getPlantName(int t, int i) {
        return generals[t][i].qualityName;
    }

    /** The portrait image. */
    public static short codeAt(int t, int i) {
        return generals[t][i].portrait;
    }

    /** The rank badge drawn over the portrait. */
    public static short getTimeEntry(int t, int i) {
        return generals[t][i].rankIcon;
    }

    /** The icon drawn before the general's name. */
    public static short getQualityAt(int t, int i) {
        return generals[t][i].typeIcon;
    }

    /** The halo animation around the portrait, 0 for none. */
    public static short getEffectId(int t, int i) {
        return generals[t][i].halo;
    }

    public static byte getType(int t, int i) {
        return generals[t][i].type;
    }

    /** The army the general belongs to (CityBattleScreen.indexOfSlot takes it). */
    public static long getLevelTime(int t, int i) {
        return generals[t][i].armyKey;
    }

    public static int getTroopCapacity(int t, int i) {
        return generals[t][i].soldierMax;
    }

    /** Stamina; a general without any cannot march. */
    public static int getCurrentAmount(int t, int i) {
        return generals[t][i].stamina;
    }

    public static int getMaxAmount(int t, int i) {
        return generals[t][i].staminaMax;
    }

    public static short getPower(int t, int i) {
        return generals[t][i].force;
    }

    public static short getWit(int t, int i) {
        return generals[t][i].wit;
    }

    public static short getLeader(int t, int i) {
        return generals[t][i].leader;
    }

    public static short getSpeed(int t, int i) {
        return generals[t][i].speed;
    }

    public static short getMorale(int t, int i) {
        return generals[t][i].morale;
    }

    public static int getD4Cell(int t, int i) {
        return generals[t][i].statA;
    }

    public static int getCellLevel(int t, int i) {
        return generals[t][i].statB;
    }

    /** Growth; below 100 the general can still evolve. */
    public static int getGroupFlagA(int t, int i) {
        return generals[t][i].growth;
    }

    public static int getGridValue(int t, int i) {
        return generals[t][i].gridValue;
    }

    public static int getGridValue2(int t, int i) {
        return generals[t][i].gridValue2;
    }

    public static int getGridValue3(int t, int i) {
        return generals[t][i].gridValue3;
    }

    public static int getIntAt(int t, int i) {
        return generals[t][i].intAt;
    }

    public static int getLevelEntry(int t, int i) {
        return generals[t][i].levelEntry;
    }

    public static int getQ4(int t, int i) {
        return generals[t][i].q4;
    }

    /** Copper one growth step costs. */
    public static int getSubCountA(int t, int i) {
        return generals[t][i].growCost;
    }

    public static long getCellValue(int t, int i) {
        return generals[t][i].hp;
    }

    public static long getCellValue2(int t, int i) {
        return generals[t][i].hpMax;
    }

    /** Milliseconds until the general is free again (negative once passed). */
    public static long getRemainingTime(int t, int i) {
        return generals[t][i].busyEnd - PageMain.getCurTime();
    }

    public static short getGuaranteeLimit(int t, int i) {
        return generals[t][i].guaranteeLimit;
    }

    /** Milliseconds left of the running bonus of general row i of table 0. */
    public static long remainingTimeA(int i) {
        return generals[0][i].bonusEnd - PageMain.getCurTime();
    }

    /**
     * The equipment worn by a general, by equipment slot (0-3: the part getIconId gives its type, the
     * slot GeneralPanel.prepareEquip offers it for): the placed entry whose owner key is the general's
     * id, or -1 for an empty slot. GeneralManagerPage indexes it by slot (eqs[ei], ids[equipSlot]).
     */
    public static long[] getEntryIds(long id) {
        long[] ids = {-1L, -1L, -1L, -1L};
        if (UnitTable.slotIds == null || UnitTable.slotIds[1] == null || UnitTable.slotKeys == null) {
            return ids;
        }
        for (int i = 0; i < UnitTable.slotKeys.length; i++) {
            if (UnitTable.slotKeys[i] == id && UnitTable.slotIds[1][i] >= 0L) {
                int part = getIconId((short) UnitTable.getRawType(UnitTable.slotIds[1][i]));
                if (part >= 0 && part < ids.length) {
                    ids[part] = UnitTable.slotIds[1][i];
                }
            }
        }
        return ids;
    }

    // ---- the soldier types: containsKeys = type id, entryTable = what one soldier of it weighs

    /**
     * The soldier types of the game-login reply: B n, n x (S type id, I weight of one soldier,
     * the room one soldier takes in the barracks capacity).
     */
    public static void loadEntryTable(String key) {
        byte n = BaseIO.readByte(key);
        containsKeys = new int[n];
        entryTable = new int[n];
        for (int i = 0; i < n; i++) {
            containsKeys[i] = BaseIO.readShort(key);
            entryTable[i] = BaseIO.readInt(key);
        }
    }

    /** What one soldier of the type weighs; 0 for a type the table lacks. */
    public static int getItemValue(int type) {
        if (containsKeys != null) {
            for (int i = 0; i < containsKeys.length; i++) {
                if (containsKeys[i] == type) {
                    return entryTable[i];
                }
            }
        }
        return 0;
    }

    // ---- the award panel: a list of rewards over the screen, closed by a tap

    static String awardTitle;
    static String[] awardHeaders;
    static int[][] awardAmounts;
    static int[][] awardFlags;
    static String[][] awardNames;
    static int[] awardRect;
    static boolean awardOpen;

    /**
     * The rewards to show: a title, then sections, each with a header and rows of item id,
     * amount, flag and name (the four row arrays of a section are index-aligned). The user id
     * and page only tell whose rewards they are.
     */
    public static void setChallengeData(long userId, String title, int page, String[] headers, int[][] ids,
            int[][] amounts, int[][] flags, String[][] names) {
        awardTitle = title;
        awardHeaders = headers;
        awardAmounts = amounts;
        awardFlags = flags;
        awardNames = names;
    }

    /** Opens the award panel over the given area. */
    public static void showAwardPanel(int x, int y, int w, int h, boolean modal) {
        awardRect = new int[] {x, y, w, h};
        awardOpen = true;
        BaseInput.clearState();
    }

    /** 0 once a tap on the panel has closed it, -1 while it stays open. */
    public static int updateAwardPanel() {
        if (!awardOpen) {
            return 0;
        }
        if (BaseInput.isPointerAction(1, awardRect[0], awardRect[1], awardRect[2], awardRect[3])) {
            awardOpen = false;
            BaseInput.clearState();
            return 0;
        }
        return -1;
    }

    /**
     * The title centred at the top, then per section its header and one "name x amount" row
     * per reward; flagged rewards are drawn in the highlight colour.
     */
    public static void drawAwardPanel() {
        if (!awardOpen) {
            return;
        }
        int x = awardRect[0];
        int y = awardRect[1];
        int w = awardRect[2];
        BasePaint.fillAlphaRect(0, 70, x, y, w, awardRect[3]);
        int lineH = BasePaint.getFontHeight() + 6;
        int rowY = y + lineH;
        BasePaint.setColor(0xFFCC66);
        if (awardTitle != null) {
            BasePaint.drawString(awardTitle, x + (w - BasePaint.getStringWidth(awardTitle)) / 2, rowY, 0);
        }
        rowY += lineH * 3 / 2;
        int sections = (awardNames == null) ? 0 : awardNames.length;
        for (int k = 0; k < sections; k++) {
            String header = (awardHeaders != null && k < awardHeaders.length) ? awardHeaders[k] : null;
            if (header != null && header.length() > 0) {
                BasePaint.setColor(0xFFCC66);
                BasePaint.drawString(header, x + (w - BasePaint.getStringWidth(header)) / 2, rowY, 0);
                rowY += lineH;
            }
            int rows = (awardNames[k] == null) ? 0 : awardNames[k].length;
            for (int i = 0; i < rows; i++) {
                boolean flagged = awardFlags != null && awardFlags[k] != null && i < awardFlags[k].length
                        && awardFlags[k][i] != 0;
                int amount = (awardAmounts != null && awardAmounts[k] != null && i < awardAmounts[k].length)
                        ? awardAmounts[k][i] : 0;
                String line = awardNames[k][i] + " x" + amount;
                BasePaint.setColor(flagged ? 0x32C859 : 0xFFFFFF);
                BasePaint.drawString(line, x + (w - BasePaint.getStringWidth(line)) / 2, rowY, 0);
                rowY += lineH;
            }
        }
    }

    // ---- the order table of AttackPanel.loadOrderData

    /**
     * The order reply (AttackPanel.requestCountryInfo, 5492): the role's resource sites, in the
     * layout of SoldierData.BagConfig.readCityUpdate, which keeps them; keyIds are the sites' ids
     * (the garrison lists' sites tab, AttackPanel.siteIds), slotEntries each site's garrison (the
     * rows of its page, AttackPanel.loadOrderData mode 3).
     */
    public static void loadAwardTable(String key) {
        valneRen.game.SoldierData.BagConfig.readCityUpdate(key);
        keyIds = valneRen.game.SoldierData.BagConfig.resourceIds;
        slotEntries = valneRen.game.SoldierData.BagConfig.garrisonIds;
    }

    // ---- the flag groups RoleData.loadFull fills (groupIds, groupEntries, entryFlags, groupStates)

    /** Gives the group with this key the state read at login; an unknown key is ignored. */
    public static void setSlotState(short key, byte state) {
        for (int i = 0; i < groupIds.length; i++) {
            if (groupIds[i] == key) {
                groupStates[i] = state;
                return;
            }
        }
    }

    // ---- the equipment types (UnitTable): equipTypeIds = type id, creditPosList = name,
    // shortsI4 = category (the stat it raises: 0 attack, 1 life, 2 defence, 3 command, as
    // UnitTable.typeKeys), gridRectsG = base value, creditStatesB = highest level, bytesF4 = cost.
    // Per category (tabIds): tabSteps = the value one multiplier step adds at each level,
    // rightSpans and cubeTables = {icon, value} at each level.

    public static short[] equipTypeIds;
    public static short[] tabIds;
    public static short[][] tabSteps;

    /**
     * The equipment type table: S n, n x (S type id, U name, B category, I base value, I highest
     * level, I cost); then B m, m x (S category, B k, k x (S step value, S stat kind, S stat
     * value, S bonus kind, S bonus percent)), one row per level: tabSteps, rightSpans and
     * cubeTables. The game login carries it (RoleData.loadAll, after the equipment tables).
     */
    public static void loadEquipTypes(String key) {
        short n = BaseIO.readShort(key);
        equipTypeIds = new short[n];
        creditPosList = new String[n];
        shortsI4 = new int[n];
        gridRectsG = new int[n];
        creditStatesB = new int[n];
        bytesF4 = new int[n];
        for (int i = 0; i < n; i++) {
            equipTypeIds[i] = BaseIO.readShort(key);
            creditPosList[i] = BaseIO.readUTF(key);
            shortsI4[i] = BaseIO.readByte(key);
            gridRectsG[i] = BaseIO.readInt(key);
            creditStatesB[i] = BaseIO.readInt(key);
            bytesF4[i] = BaseIO.readInt(key);
        }
        byte m = BaseIO.readByte(key);
        tabIds = new short[m];
        tabSteps = new short[m][];
        rightSpans = new short[m][][];
        cubeTables = new short[m][][];
        for (int t = 0; t < m; t++) {
            tabIds[t] = BaseIO.readShort(key);
            byte k = BaseIO.readByte(key);
            tabSteps[t] = new short[k];
            rightSpans[t] = new short[k][];
            cubeTables[t] = new short[k][];
            for (int j = 0; j < k; j++) {
                tabSteps[t][j] = BaseIO.readShort(key);
                rightSpans[t][j] = new short[] {BaseIO.readShort(key), BaseIO.readShort(key)};
                cubeTables[t][j] = new short[] {BaseIO.readShort(key), BaseIO.readShort(key)};
            }
        }
    }

    /** Row of an equipment type, -1 when the table lacks it. */
    public static int indexOfType(int typeId) {
        return indexIn(equipTypeIds, typeId);
    }

    /** The category of an equipment type (the panel tab it is listed under), -1 when unknown. */
    public static int getIconId(short typeId) {
        int i = indexOfType(typeId);
        return i < 0 ? -1 : shortsI4[i];
    }

    /** The base value of an equipment type, 0 when unknown. */
    public static int getLevelById(short typeId) {
        int i = indexOfType(typeId);
        return i < 0 ? 0 : gridRectsG[i];
    }

    /** Row of a category in the per-category tables, -1 when absent. */
    public static int indexOfTab(int category) {
        return indexIn(tabIds, category);
    }

    /**
     * The value one multiplier step adds at each level for a category; a category the table
     * lacks adds nothing (one row of 0, so the callers' clamping keeps a valid index).
     */
    public static short[] getTypeShorts(int category) {
        int i = indexOfTab(category);
        if (i < 0 || tabSteps[i] == null || tabSteps[i].length == 0) {
            return new short[1];
        }
        return tabSteps[i];
    }

    /** The stat a category raises and its value, e.g. "攻击+18". */
    public static String formatName(int category, int value) {
        String stat = (category >= 0 && category < UnitTable.typeKeys.length) ? UnitTable.typeKeys[category] : "";
        return stat + "+" + value;
    }

    // ---- the officers' traits (jobs, specialties, skills): the internal script, loaded once
    // (idList is set when it is there). traitKeys = trait id, traitNames, traitDescs,
    // traitColors = the colour its name is drawn in.

    public static short[] traitKeys;
    public static String[] traitNames;
    public static String[] traitDescs;
    public static int[] traitColors;

    static int indexOfTrait(short id) {
        return indexIn(traitKeys, id);
    }

    /** The name of a trait, "" for an id the script lacks (-1 = none). */
    public static String getItemName(short id) {
        int i = indexOfTrait(id);
        return i < 0 ? "" : traitNames[i];
    }

    public static String getItemDesc(short id) {
        int i = indexOfTrait(id);
        return i < 0 ? "" : traitDescs[i];
    }

    /** The colour a trait's name is drawn in; plain white for an unknown id. */
    public static int colorForState(short id) {
        int i = indexOfTrait(id);
        return i < 0 ? 0xFFFFFF : traitColors[i];
    }

    // ---- the six ministries: ministryIds (typeOne ... typeSix), their levels, the typeOne level
    // each needs before it opens; enabledFlags = 1 where a ministry can be raised now (a badge).

    public static short[] ministryIds;
    public static short[] ministryLevels;
    public static short[] ministryUnlockLevels;

    /** Row of a ministry, -1 when the internal info lacks it. */
    public static int indexOfId(short id) {
        return indexIn(ministryIds, id);
    }

    /** The level of a ministry, 0 while it is not built (or unknown). */
    public static short getLevel(short id) {
        int i = indexOfId(id);
        return i < 0 ? 0 : ministryLevels[i];
    }

    /** The typeOne level a ministry needs before it can be opened. */
    public static short getUnlockLevel(short id) {
        int i = indexOfId(id);
        return i < 0 ? 0 : ministryUnlockLevels[i];
    }

    // ---- the officers: officerKeys = id, with name, level, portrait, jobs (trait ids), loyalty,
    // salary and whether this period's salary is paid (1) beside it.

    public static long[] officerKeys;
    public static String[] officerNames;
    public static short[] officerLevels;
    public static short[] officerIcons;
    public static short[][] officerJobs;
    public static short[] officerLoyalty;
    public static int[] officerSalary;
    public static short[] officerPaid;

    static int indexOfOfficer(long id) {
        return indexIn(officerKeys, id);
    }

    public static String getOfficerName(long id) {
        int i = indexOfOfficer(id);
        return i < 0 ? "" : officerNames[i];
    }

    public static short getLevelById(long id) {
        int i = indexOfOfficer(id);
        return i < 0 ? 0 : officerLevels[i];
    }

    /** The officer's portrait. */
    public static short getIconId(long id) {
        int i = indexOfOfficer(id);
        return i < 0 ? 0 : officerIcons[i];
    }

    /** The officer's jobs (trait ids), empty for an unknown id. */
    public static short[] getPlayerSlots(long id) {
        int i = indexOfOfficer(id);
        return (i < 0 || officerJobs[i] == null) ? new short[0] : officerJobs[i];
    }

    public static short getLoyalty(long id) {
        int i = indexOfOfficer(id);
        return i < 0 ? 0 : officerLoyalty[i];
    }

    /** The salary one payment gives the officer. */
    public static int getOjByKey(long id) {
        int i = indexOfOfficer(id);
        return i < 0 ? 0 : officerSalary[i];
    }

    /** 1 once this period's salary is paid, 0 before. */
    public static short getOfficerState(long id) {
        int i = indexOfOfficer(id);
        return i < 0 ? 0 : officerPaid[i];
    }

    /** Loyalty drawn red below a third of maxLoyalty, yellow below two thirds, green above. */
    public static int scoreColor(short loyalty) {
        if (loyalty * 3 < maxLoyalty) {
            return 0xFF0000;
        }
        return loyalty * 3 < maxLoyalty * 2 ? 0xFFFF00 : 0x00FF7F;
    }

    // ---- the office: the officers of the ministry of personnel and the six ministries (RolePanel
    // page 7, its officeState pages). Request codes: the tree names only 25345 (ReqOfficeBaseInfo)
    // for the office; the other office requests have no code in it, so they take the free codes
    // after it (0x6302 on; 25351 is an item-use action) and the server stand-in answers each under
    // its request's code (reply readers below).

    static final short REQ_OFFICE_BASE = 25345;
    static final short REQ_OFFICER_LIST = 25346;
    static final short REQ_OFFICER_ACTION = 25347;
    static final short REQ_RECRUIT_LIST = 25348;
    static final short REQ_INTERNAL_SCRIPT = 25349;
    static final short REQ_INTERNAL_INFO = 25350;
    static final short REQ_DROP_INFO = 25352;
    /** The treasure hunt's join, claim and drum-result request (beside the 25616-25619 family). */
    static final short REQ_CHALLENGE_AWARD = 25620;

    /** Officer request kinds (sendOfficerRequest): hire a candidate, dismiss an officer, raise the office, pay salaries. */
    static final short OFFICER_HIRE = 0;
    static final short OFFICER_DISMISS = 1;
    static final short OFFICER_RAISE = 2;
    static final short OFFICER_PAY = 3;

    public static short officeLevel;
    /** The recruit candidates' levels and salaries, beside candidateIds. */
    public static short[] candidateLevels;
    public static int[] candidateSalaries;
    public static int officeRaiseCost;
    public static short[] officerSpecialties;
    public static short[][] officerSkills;
    /** The officer the officer view shows. */
    public static long shownOfficerId;
    /** The sub panel the office's sub-panel button opened (its kind). */
    public static int subPanelKind;
    /** The rewards the ministry of rites drops (requestDropInfo): item type, count, name. */
    public static short[] dropTypes;
    public static int[] dropCounts;
    public static String[] dropNames;
    /** The effect formats (CityBattleScreen.skillNameAt): effectCodes = effect id, beside benefitFlags and effectFormats. */
    public static short[] effectCodes;

    static void sendEmpty(String key, short code) {
        BaseIO.openDos(key);
        byte[] data = BaseIO.dos2DataArray(key);
        BaseIO.closeDos(key);
        CityBattleScreen.registerPending(code, data);
    }

    /** Asks for the office's base info (ReqOfficeBaseInfo, no body); readOfficeInfo takes the reply. */
    public static void requestBaseInfo(long baseId) {
        officeBaseId = baseId;
        timeC = 0L;
        // no second request while this one is out: the reply sets the next refresh time
        nextRefreshTime = 0;
        sendEmpty("ReqOfficeBaseInfo", REQ_OFFICE_BASE);
    }

    /** Fetches the office again after it changed (a detail or manage page closed, an action done). */
    public static void reloadOffice() {
        requestBaseInfo(officeBaseId);
    }

    /** Drops what the office shows and fetches it again (the office's "refresh" command). */
    public static void resetBaseInfo() {
        officerIds = null;
        salaryOfficerIds = null;
        idList3 = null;
        requestBaseInfo(officeBaseId);
    }

    /** Asks for the officers (readOfficerList takes the reply). */
    public static void sendOfficerList() {
        sendEmpty("reqOfficerList", REQ_OFFICER_LIST);
    }

    /** Fetches the officers again after a hire or dismissal. */
    public static void reloadOfficers() {
        sendOfficerList();
    }

    /**
     * An officer request: S kind (OFFICER_HIRE ...), L officer or candidate id (-1 for none),
     * B n, n x L ids (the officers a payment is for), B choice (which price the payment takes).
     * readOfficerAction takes the reply.
     */
    public static void sendOfficerRequest(short kind, long id, long[] ids, byte choice) {
        requestReplyTime = 0L;
        String key = "reqOfficerAction";
        BaseIO.openDos(key);
        BaseIO.writeShort(key, kind);
        BaseIO.writeLong(key, id);
        int n = ids == null ? 0 : ids.length;
        BaseIO.writeByte(key, (byte) n);
        for (int i = 0; i < n; i++) {
            BaseIO.writeLong(key, ids[i]);
        }
        BaseIO.writeByte(key, choice);
        byte[] data = BaseIO.dos2DataArray(key);
        BaseIO.closeDos(key);
        CityBattleScreen.registerPending(REQ_OFFICER_ACTION, data);
    }

    /**
     * The request the depot sends as it opens (DepotManagePage.init), before its props tab reads
     * the props store (confirmRect2, countWeights, longIds, cursorX) that the game-login reply
     * fills. The tree has no request code or reply layout for a props list, so
     * nothing is sent; the depot does not wait on a reply and shows the store as it stands.
     */
    public static void sendOfficerRequest() {
        // no request code for this request in the tree: nothing to send
    }

    /**
     * Inferred: readies image resource {@code resId} for the dialog about to open (RolePanel sets
     * the dialog style and then shows the refresh cost confirm). Asking the engine for an image's
     * size loads it, as the pages do with a bare BaseRes.getResWidth(id, 0) before they draw.
     */
    public static void prepareImage(int resId) {
        BaseRes.getResWidth(resId, 0);
    }

    /**
     * Asks for the recruit candidates: B mode, -1 for the list as it stands, 0 or 1 for a new
     * list paid at refreshPrice or refreshPriceAlt. readRecruitList takes the reply.
     */
    public static void requestRefreshList(int mode) {
        refreshReplyTime = 0L;
        String key = "reqRecruitList";
        BaseIO.openDos(key);
        BaseIO.writeByte(key, (byte) mode);
        byte[] data = BaseIO.dos2DataArray(key);
        BaseIO.closeDos(key);
        CityBattleScreen.registerPending(REQ_RECRUIT_LIST, data);
    }

    /**
     * Asks for the officers' trait names (the internal script; readInternalScript). The city
     * screen waits on lastSyncTime, the role panel on infoReplyTime.
     */
    public static void requestInternalScript() {
        lastSyncTime = 0;
        infoReplyTime = 0L;
        elapsedTime = BaseUtil.getCurTime();
        sendEmpty("reqInternalScript", REQ_INTERNAL_SCRIPT);
    }

    /** Asks for the six ministries' levels (the internal info; readInternalInfo). */
    public static void requestInternalInfo() {
        lastRequestTime = 0;
        lastLoadTime = BaseUtil.getCurTime();
        sendEmpty("reqInternalInfo", REQ_INTERNAL_INFO);
    }

    /** Asks for what the ministry of rites hands out (readDropInfo); its panel waits meanwhile. */
    public static void requestDropInfo() {
        dropTypes = null;
        CityBattleScreen.removeList(RITES_LIST);
        sendEmpty("reqDropInfo", REQ_DROP_INFO);
    }

    /** The ministry of revenue's tab (户部, the office tab's first): its page, with the ministries' levels fetched again. */
    public static void startLoading(int page) {
        displayMode = page;
        requestInternalInfo();
    }

    /** The ministry of rites' tab: its list is dropped and fetched again. */
    public static void resetPlantState() {
        requestDropInfo();
    }

    /** A treasure hunt request: L the hunt's stamp, U what is asked ("join", "gain" or the drum hits). */
    public static void sendChallengeAward(long stamp, String action) {
        startTime2 = 0;
        String key = "reqChallengeAward";
        BaseIO.openDos(key);
        BaseIO.writeLong(key, stamp);
        BaseIO.writeUTF(key, action);
        byte[] data = BaseIO.dos2DataArray(key);
        BaseIO.closeDos(key);
        CityBattleScreen.registerPending(REQ_CHALLENGE_AWARD, data);
    }

    // ---- reply readers of the office requests

    /** One officer: L id, U name, S level, S portrait, B k, k x S job, S specialty, B m, m x S skill, S loyalty, I salary, B paid. */
    static void readOfficer(int i, String key) {
        officerKeys[i] = BaseIO.readLong(key);
        officerNames[i] = BaseIO.readUTF(key);
        officerLevels[i] = BaseIO.readShort(key);
        officerIcons[i] = BaseIO.readShort(key);
        officerJobs[i] = readShorts(key);
        officerSpecialties[i] = BaseIO.readShort(key);
        officerSkills[i] = readShorts(key);
        officerLoyalty[i] = BaseIO.readShort(key);
        officerSalary[i] = BaseIO.readInt(key);
        officerPaid[i] = BaseIO.readByte(key);
    }

    static short[] readShorts(String key) {
        byte n = BaseIO.readByte(key);
        short[] values = new short[n];
        for (int i = 0; i < n; i++) {
            values[i] = BaseIO.readShort(key);
        }
        return values;
    }

    /** The officers (reply to sendOfficerList): S n, n x officer (readOfficer). */
    public static void readOfficerList(String key) {
        short n = BaseIO.readShort(key);
        officerKeys = new long[n];
        officerNames = new String[n];
        officerLevels = new short[n];
        officerIcons = new short[n];
        officerJobs = new short[n][];
        officerSpecialties = new short[n];
        officerSkills = new short[n][];
        officerLoyalty = new short[n];
        officerSalary = new int[n];
        officerPaid = new short[n];
        for (int i = 0; i < n; i++) {
            readOfficer(i, key);
        }
        officerList = officerKeys;
        officerIds = officerKeys;
        if (closeButtonRect != null) {
            // the office's rows follow its officers
            layoutOfficeCommands();
        }
        // the answer ends the loading box the ministry of justice's request opened (RolePanel.requestInfo(5))
        DrawHelper.waiting = false;
    }

    /**
     * The office (reply to ReqOfficeBaseInfo): L base id, S office level, I cost of the next
     * level, I salary money held, I next refresh (clock seconds), S loyalty cap, S loyalty one
     * payment adds, I salary per gold, B refresh hour of the recruit list, then the officers as
     * readOfficerList reads them.
     */
    public static void readOfficeInfo(String key) {
        officeBaseId = BaseIO.readLong(key);
        officeLevel = BaseIO.readShort(key);
        officeRaiseCost = BaseIO.readInt(key);
        awardCount2 = BaseIO.readInt(key);
        nextRefreshTime = BaseIO.readInt(key);
        maxLoyalty = BaseIO.readShort(key);
        loyaltyGain = BaseIO.readShort(key);
        salaryPerGold = Math.max(1, BaseIO.readInt(key));
        defaultSize = BaseIO.readByte(key);
        limitF = maxLoyalty;
        limitG = loyaltyGain;
        readOfficerList(key);
        timeC = BaseUtil.getCurTime();
        if (rank == 10) {
            // the office was waiting for this (RolePanel.requestInfo(0)): it opens now
            DrawHelper.waiting = false;
            layoutOffice();
            officeState = 1;
            rank = 1;
        }
    }

    /** The answer to sendOfficerRequest: B result (negative = refused), U message; the officers and the ministries' levels are fetched again after a done one. */
    public static void readOfficerAction(String key) {
        requestResult = BaseIO.readByte(key);
        requestMessage = BaseIO.readUTF(key);
        actionResult = requestResult < 0 ? requestResult : 0;
        actionMessage = requestMessage;
        requestReplyTime = BaseUtil.getCurTime();
        actionReplyTime = requestReplyTime;
        // the answer ends the loading box of the hire, dismissal, raise or payment (RolePanel.update,
        // which RolePanel.updateState runs only once no box waits)
        DrawHelper.waiting = false;
        if (requestResult >= 0) {
            // a hire, dismissal or payment changed the officers (paid flags, loyalty)
            reloadOfficers();
            // a raise changed personnel's level, a hire or dismissal a ministry's: the office tab's levels
            requestInternalInfo();
        }
    }

    /**
     * The recruit candidates (reply to requestRefreshList): B result, U message, S refreshes
     * left, S price, S second price, B n, n x (L id, U name, S level, S portrait, B k, k x S job,
     * S specialty, B m, m x S skill, I salary, B hired).
     */
    public static void readRecruitList(String key) {
        refreshResult = BaseIO.readByte(key);
        refreshMessage = BaseIO.readUTF(key);
        refreshCount = BaseIO.readShort(key);
        refreshPrice = BaseIO.readShort(key);
        refreshPriceAlt = BaseIO.readShort(key);
        byte n = BaseIO.readByte(key);
        candidateIds = new long[n];
        names = new String[n];
        itemCategories = new short[n];
        itemEffects = new short[n][];
        itemSpeeds = new short[n];
        itemRequirementsList = new short[n][];
        foundFlags = new short[n];
        candidateHired = new int[n];
        candidateLevels = new short[n];
        candidateSalaries = new int[n];
        for (int i = 0; i < n; i++) {
            candidateIds[i] = BaseIO.readLong(key);
            names[i] = BaseIO.readUTF(key);
            candidateLevels[i] = BaseIO.readShort(key);
            itemCategories[i] = BaseIO.readShort(key);
            itemEffects[i] = readShorts(key);
            itemSpeeds[i] = BaseIO.readShort(key);
            itemRequirementsList[i] = readShorts(key);
            candidateSalaries[i] = BaseIO.readInt(key);
            foundFlags[i] = BaseIO.readByte(key);
            candidateHired[i] = foundFlags[i];
        }
        refreshReplyTime = BaseUtil.getCurTime();
        // the answer ends the loading box of a paid refresh (RolePanel.update, office state 2)
        DrawHelper.waiting = false;
    }

    /** The trait names (reply to requestInternalScript): S n, n x (S id, U name, U description, I colour). */
    public static void readInternalScript(String key) {
        short n = BaseIO.readShort(key);
        traitKeys = new short[n];
        traitNames = new String[n];
        traitDescs = new String[n];
        traitColors = new int[n];
        for (int i = 0; i < n; i++) {
            traitKeys[i] = BaseIO.readShort(key);
            traitNames[i] = BaseIO.readUTF(key);
            traitDescs[i] = BaseIO.readUTF(key);
            traitColors[i] = BaseIO.readInt(key);
        }
        idList = traitKeys;
        lastSyncTime = stamp();
        infoReplyTime = BaseUtil.getCurTime();
        // the answer ends the loading box the office's request opened (RolePanel.requestInfo)
        DrawHelper.waiting = false;
    }

    /**
     * The six ministries (reply to requestInternalInfo): B n (6), n x (S id, S level, S personnel
     * level it needs, B 1 when it can be raised now), in the order personnel, revenue, rites,
     * war, works, justice (typeOne ... typeSix).
     */
    public static void readInternalInfo(String key) {
        byte n = BaseIO.readByte(key);
        ministryIds = new short[n];
        ministryLevels = new short[n];
        ministryUnlockLevels = new short[n];
        enabledFlags = new int[n];
        for (int i = 0; i < n; i++) {
            ministryIds[i] = BaseIO.readShort(key);
            ministryLevels[i] = BaseIO.readShort(key);
            ministryUnlockLevels[i] = BaseIO.readShort(key);
            enabledFlags[i] = BaseIO.readByte(key);
        }
        short[] types = new short[6];
        for (int i = 0; i < n && i < 6; i++) {
            types[i] = ministryIds[i];
        }
        typeOne = types[0];
        typeTwo = types[1];
        typeThree = types[2];
        typeFour = types[3];
        typeFive = types[4];
        typeSix = types[5];
        idList2 = ministryIds;
        lastRequestTime = stamp();
    }

    /**
     * The ministry of war (reply to REQ_BINGBU_INFO, 25424, RolePanel.requestInfo(3)). Inferred:
     * the tree has no layout for it; its page (drawPanel4) draws the ministry's level and the
     * personnel level it opens at, so the answer is its row as readInternalInfo reads each
     * ministry: S id, S level, S personnel level it needs, B 1 when it can be raised now.
     * GameData.bingbuTime stamps the answer (the request clears it).
     */
    public static void readBingbuInfo(String key) {
        short id = BaseIO.readShort(key);
        short level = BaseIO.readShort(key);
        short needs = BaseIO.readShort(key);
        byte raise = BaseIO.readByte(key);
        int i = indexOfId(id);
        if (i >= 0) {
            ministryLevels[i] = level;
            ministryUnlockLevels[i] = needs;
            enabledFlags[i] = raise;
        }
        valneRen.data.GameData.bingbuTime = BaseUtil.getCurTime();
        // the answer ends the loading box the request opened
        DrawHelper.waiting = false;
    }

    /** What the ministry of rites hands out (reply to requestDropInfo): B n, n x (S item type, I count, U name). */
    public static void readDropInfo(String key) {
        byte n = BaseIO.readByte(key);
        short[] types = new short[n];
        dropCounts = new int[n];
        dropNames = new String[n];
        for (int i = 0; i < n; i++) {
            types[i] = BaseIO.readShort(key);
            dropCounts[i] = BaseIO.readInt(key);
            dropNames[i] = BaseIO.readUTF(key);
        }
        dropTypes = types;
        // its page's rows (drawMinistry: the level, the unlock and these) as a list over the box's
        // rows, which its input scrolls, made anew from the top
        short[] p = GameDialogUi.panelRect;
        CityBattleScreen.addList(RITES_LIST, rect(p[0] + 20, p[4] + 20, p[2] - 40, p[5] - 40));
        for (int i = 0; i < 2 + n; i++) {
            valneRen.game.GameData.GameUtil.addListEntry(RITES_LIST, BasePaint.getFontHeight() + 6);
        }
    }

    /** The rites page's rows as a scroll list (readDropInfo), which drawLines and its input take. */
    static final String RITES_LIST = "RITES_ITEMLIST";

    /**
     * The treasure hunt's answer (reply to sendChallengeAward): B result (0 = done), U message.
     * The page waits for startTime2 and shows resultMessage; waitCount holds the result.
     */
    public static void readChallengeAward(String key) {
        waitCount = BaseIO.readByte(key);
        resultMessage = BaseIO.readUTF(key);
        startTime2 = stamp();
    }

    /** The clock in seconds, at least 1: the reply stamps the waiting pages test for > 0. */
    static int stamp() {
        return (int) Math.max(1L, BaseUtil.getCurTime() / 1000L);
    }

    // ---- the office pages. rank picks what RolePanel draws: 1 the office, 3 raising it, 5 the
    // recruit list, 6 one officer or candidate (valueCount 1), 7 the office's details, 8 the salary
    // list (mode 1), 11 a sub panel. The buttons the input code tests are laid out once per page.

    static final int BAR_STYLE = 41;

    static short[] rect(int x, int y, int w, int h) {
        return new short[] {(short) x, (short) y, (short) w, (short) h};
    }

    /** A button bar {x, y, w, h, style} as drawSlotFrame takes it (x, y, style, w). */
    static short[] barRect(int x, int y, int w) {
        return new short[] {(short) x, (short) y, (short) w, (short) DrawHelper.frameHeight(BAR_STYLE), (short) BAR_STYLE};
    }

    static int[] intRect(short[] r) {
        return new int[] {r[0], r[1], r[2], r[3]};
    }

    /** The page's button row: count bars across the bottom of the shared panel. */
    static short[] buttonAt(int i, int count) {
        short[] p = GameDialogUi.panelRect;
        int w = (p[2] - 20 - 10 * (count - 1)) / count;
        int y = p[4] + p[5] + 8;
        return barRect(p[0] + 10 + i * (w + 10), y, w);
    }

    /** Lays out every office page's areas inside the shared dialog panel. */
    static void layoutOffice() {
        GameDialogUi.computeLayout();
        short[] p = GameDialogUi.panelRect;
        lineHeight = 5;
        salaryButtonRect = buttonAt(0, 4);
        subPanelButtonRect = buttonAt(1, 4);
        recruitButtonRect = buttonAt(2, 4);
        closeButtonRect = buttonAt(3, 4);
        // the recruit list: three candidate rows, then the refresh time line
        int rowH = (p[5] - 40) / 3;
        layoutRectA = rect(p[0] + 10, p[4] + 5, p[2] - 20, rowH - 5);
        layoutRectB = rect(p[0] + 10, p[4] + 5 + rowH, p[2] - 20, rowH - 5);
        layoutRectC = rect(p[0] + 10, p[4] + 5 + rowH * 2, p[2] - 20, rowH - 5);
        layoutRectD = rect(p[0] + 10, p[4] + 5 + rowH * 3, p[2] - 20, 30);
        firstCandidateRect = intRect(layoutRectA);
        secondCandidateRect = intRect(layoutRectB);
        thirdCandidateRect = intRect(layoutRectC);
        layoutRectF = buttonAt(0, 2);
        layoutRectE = buttonAt(1, 2);
        recruitBackRect = layoutRectF;
        refreshButtonRect = layoutRectE;
        // one officer or candidate: back and hire (or dismiss)
        wordStates = buttonAt(0, 2);
        itemLevels2 = buttonAt(1, 2);
        candidateBackRect = wordStates;
        hireButtonRect = itemLevels2;
        // the salary list: back, pay, and the select-all box at the top right
        rectA = buttonAt(0, 2);
        rectB2 = buttonAt(1, 2);
        rectC = rect(p[0] + 10, p[4] + 5, p[2] - 20, 40);
        rectD = rect(p[0] + p[2] - 40, p[4] + 10, BaseRes.getResWidth(8551, 0), BaseRes.getResHeight(8551, 0));
        salaryBackRect = rectA;
        payButtonRect = rectB2;
        selectAllRect = rectD;
        layoutOfficeCommands();
    }

    /** The office's command menu, as RolePanel.update reads it: entry 0 the details, 1 raising the office. */
    static final String OFFICE_COMMANDS = "officeBase_CommandName";
    /** The officer rows of the office (drawOfficerPanel), one command entry a row: RolePanel.update opens the row's officer. */
    static final String OFFICER_ROWS = "OFFICER_COMMANDLIST";

    /** The height of an officer row of drawOfficerPanel. */
    static int officerRowHeight() {
        return BasePaint.getFontHeight() * 2 + 12;
    }

    /** The command menu's buttons: a bar across the bottom of the office's body. */
    static short[] officeCommandRect(int k) {
        short[] p = GameDialogUi.panelRect;
        int h = DrawHelper.frameHeight(BAR_STYLE);
        int w = (p[2] - 30) / 2;
        return barRect(p[0] + 10 + k * (w + 10), p[4] + p[5] - h - 4, w);
    }

    /**
     * Lays out the office's command menu and one entry a shown officer row (CityBattleScreen
     * command groups: handleSlotInput takes the tap, handleItemListInput the chosen entry), anew
     * as the office's officers change.
     */
    static void layoutOfficeCommands() {
        CityBattleScreen.removeEntry(OFFICE_COMMANDS, true);
        CityBattleScreen.addCommand(OFFICE_COMMANDS);
        for (int k = 0; k < 2; k++) {
            short[] r = officeCommandRect(k);
            ButtonDrawer.createButton(OFFICE_COMMANDS + k, r[2], r[3]);
            CityBattleScreen.addEntryWithValues(OFFICE_COMMANDS, OFFICE_COMMANDS + k, r[0], r[1]);
        }
        short[] p = GameDialogUi.panelRect;
        int rowH = officerRowHeight();
        int n = officerKeys == null ? 0 : officerKeys.length;
        CityBattleScreen.removeEntry(OFFICER_ROWS, true);
        CityBattleScreen.addCommand(OFFICER_ROWS);
        for (int i = 0; i < n && p[4] + 5 + (i + 1) * rowH <= officeCommandRect(0)[1]; i++) {
            ButtonDrawer.createButton(OFFICER_ROWS + i, p[2] - 20, rowH - 2);
            CityBattleScreen.addEntryWithValues(OFFICER_ROWS, OFFICER_ROWS + i, p[0] + 10, p[4] + 5 + i * rowH);
        }
        // the rows scroll: RolePanel.update runs the list OFFICER_LIST (one row an officer, over the
        // rows' area) while the group of that name holds entries (as "rechargelist" is both). The
        // list is made anew (no tap of the old one left under way) and keeps its scroll.
        int scroll = officerScroll();
        CityBattleScreen.removeEntry(OFFICER_LIST, true);
        CityBattleScreen.removeList(OFFICER_LIST);
        CityBattleScreen.addCommand(OFFICER_LIST);
        CityBattleScreen.addList(OFFICER_LIST, rect(p[0] + 10, p[4] + 5, p[2] - 20, officeCommandRect(0)[1] - p[4] - 9));
        for (int i = 0; i < n; i++) {
            valneRen.game.GameData.GameUtil.addListEntry(OFFICER_LIST, rowH - 4);
            CityBattleScreen.addEntryWithValues(OFFICER_LIST, OFFICER_ROWS + i, p[0] + 10, p[4] + 5 + i * rowH);
        }
        int[] list = CityBattleScreen.getTabIndexArray(OFFICER_LIST);
        list[4] = Math.max(0, Math.min(scroll, list[5] - list[3]));
        placeOfficerRows();
    }

    /** The officer rows' scroll list (layoutOfficeCommands), which RolePanel.update runs. */
    static final String OFFICER_LIST = "OFFICER_ITEMLIST";

    /** How far the officer rows are scrolled: the list's offset. */
    static int officerScroll() {
        int[] list = CityBattleScreen.getTabIndexArray(OFFICER_LIST);
        return list == null ? 0 : list[4];
    }

    /**
     * Puts each officer row's entry (OFFICER_ROWS, entry i the officer i) where the scrolled row
     * stands: a row drawn (drawOfficerPanel: those that end above the command bar) is tapped on its
     * part below the rows' top; a row not drawn has no tap area (parked above the screen).
     */
    public static void placeOfficerRows() {
        short[] p = GameDialogUi.panelRect;
        int rowH = officerRowHeight();
        int top = p[4] + 5;
        int bottom = officeCommandRect(0)[1];
        int n = officerKeys == null ? 0 : officerKeys.length;
        for (int i = 0; i < n; i++) {
            int rowY = top + i * rowH - officerScroll();
            int y0 = Math.max(top, rowY);
            int y1 = rowY + rowH <= bottom ? rowY + rowH - 2 : y0;
            ButtonDrawer.createButton(OFFICER_ROWS + i, p[2] - 20, Math.max(0, y1 - y0));
            CityBattleScreen.setSlotPosition(OFFICER_ROWS, OFFICER_ROWS + i, p[0] + 10, y1 > y0 ? y0 : -100);
        }
    }

    /** The rows of one officer's detail (level, jobs, specialty, skills) and their tap areas. */
    static void layoutDetail(short[] jobs, short[] skills) {
        short[] p = GameDialogUi.panelRect;
        int valueX = p[0] + 120 + 5 + 40;
        int rowY = p[4] + 40 + 35;
        ownedRects = new short[jobs == null ? 0 : jobs.length][];
        for (int k = 0; k < ownedRects.length; k++) {
            ownedRects[k] = rect(k * 80 + valueX, rowY, 75, 25);
        }
        cellRect = rect(valueX, rowY + 35, 75, 25);
        skillRects = new short[skills == null ? 0 : skills.length][];
        for (int k = 0; k < skillRects.length; k++) {
            skillRects[k] = rect(k * 80 + valueX, rowY + 70, 75, 25);
        }
        traitRects = ownedRects;
        specialtyRect = intRect(cellRect);
    }

    /** Shows one officer or candidate on the detail page (rank 6). */
    static void showDetail(short icon, String name, short level, short[] jobs, short specialty, short[] skills, int salary) {
        layoutOffice();
        iconName = icon;
        label = name;
        prefix = "" + level;
        ownedIcons = jobs == null ? new short[0] : jobs;
        specialName = specialty;
        specialtyId = specialty;
        skillIcons = skills == null ? new short[0] : skills;
        traitIds = ownedIcons;
        skillIds = skillIcons;
        footerPrefix = "" + salary;
        if (salaryUnit == null) {
            salaryUnit = "";
        }
        tipText = null;
        candidateTip = null;
        layoutDetail(ownedIcons, skillIcons);
        rank = 6;
        valueCount = 1;
    }

    /** The officer view (officeState 7): the officer's detail, with back and dismiss. */
    public static void showOfficer(long id) {
        shownOfficerId = id;
        int i = indexOfOfficer(id);
        if (i < 0) {
            showDetail((short) 0, "", (short) 0, null, (short) -1, null, 0);
        } else {
            showDetail(officerIcons[i], officerNames[i], officerLevels[i], officerJobs[i], officerSpecialties[i],
                    officerSkills[i], officerSalary[i]);
        }
        detailMode = 0;
        candidatePressedButton = 0;
        actionReplyTime = 0L;
        officerMenuOpen = 0;
    }

    /**
     * The officer view's input: -1 while it stays, 0 back to the office, 1 once the officer is
     * dismissed (the office then reloads its officers). Dismissing asks first, then waits.
     */
    public static int updateOfficerView() {
        if (officerMenuOpen == 2) {
            // waiting for the dismissal's answer
            if (DrawHelper.updateDialog() == 0) {
                officerMenuOpen = 0;
            } else if (requestReplyTime > 0L) {
                DrawHelper.showMessage(requestMessage, 1);
                officerMenuOpen = 0;
                return requestResult >= 0 ? 1 : -1;
            }
            return -1;
        }
        if (officerMenuOpen == 1) {
            int choice = DrawHelper.updateDialog();
            if (choice == 0) {
                officerMenuOpen = 2;
                DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_联网数据载入中", null));
                sendOfficerRequest(OFFICER_DISMISS, shownOfficerId, null, (byte) 0);
            } else if (choice > 0) {
                officerMenuOpen = 0;
            }
            return -1;
        }
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        int pointer = DrawHelper.getPointerState();
        if (pointer == 0) {
            detailMode = 0;
            if (BaseInput.isPointerAction(1, wordStates[0], wordStates[1], wordStates[2], wordStates[3])) {
                DrawHelper.pressRect(wordStates[0], wordStates[1], wordStates[2], wordStates[3]);
                detailMode = 1;
            } else if (BaseInput.isPointerAction(1, itemLevels2[0], itemLevels2[1], itemLevels2[2], itemLevels2[3])) {
                DrawHelper.pressRect(itemLevels2[0], itemLevels2[1], itemLevels2[2], itemLevels2[3]);
                detailMode = 2;
            }
        } else if (pointer == 2) {
            int pressed = detailMode;
            detailMode = 0;
            if (pressed == 1) {
                return 0;
            }
            if (pressed == 2) {
                officerMenuOpen = 1;
                DrawHelper.showQuestion(CityBattleScreen.localize(2635, "di_解雇佣兵部队", null) + "? " + label, 0);
            }
        }
        return -1;
    }

    /** The candidate page (officeState 6): candidate index of the recruit list, its hire waiting on candidateState. */
    public static void showCandidate(int index) {
        candidateId = candidateIds[index];
        showDetail(itemCategories[index], names[index], candidateLevels[index], itemEffects[index], itemSpeeds[index],
                itemRequirementsList[index], candidateSalaries[index]);
        candidateState = 1;
        candidatePressedButton = 0;
        requestReplyTime = 0L;
    }

    /** The recruit list page (officeState 5); the list is fetched when none is held yet. */
    public static void openRecruitList() {
        layoutOffice();
        rank = 5;
        selectedMode = 0;
        recruitPressedButton = 0;
        if (candidateIds == null) {
            requestRefreshList(-1);
        }
    }

    /**
     * The salary page (officeState 8): every officer with a check box; the drawing reads idList3
     * and checkFlags, the input salaryOfficerIds and selectedFlags, so both name the same arrays.
     */
    public static void openSalaryPage() {
        layoutOffice();
        rank = 8;
        mode = 1;
        salaryMode = 0;
        salaryPressedButton = 0;
        selectAll = false;
        long[] ids = officerKeys == null ? new long[0] : officerKeys;
        salaryOfficerIds = ids;
        idList3 = ids;
        selectedFlags = new short[ids.length];
        checkFlags = selectedFlags;
        String list = "salaryProvie_ITEMLIST";
        CityBattleScreen.removeEntry(list);
        // the list leaves 20 px at its right for its scroll bar: the rows take them while it has none
        CityBattleScreen.addList(list, rect(rectC[0], rectC[1] + rectC[3], rectC[2] - 20, GameDialogUi.panelRect[5] - rectC[3] - 10));
        for (int i = 0; i < ids.length; i++) {
            valneRen.game.GameData.GameUtil.addListEntry(list, 60);
        }
    }

    /** The office's details (officeState 3, rank 7). */
    public static void showBaseDetail(long baseId) {
        officeBaseId = baseId;
        layoutOffice();
        rank = 7;
        detailMode = 0;
    }

    /** The details page's input: 0 back (the office stays as it was), -1 while open. */
    public static int updateBaseDetail() {
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        return backPressed() ? 0 : -1;
    }

    /** Raising the office (officeState 4, rank 3): its level and the cost of the next one. */
    public static void showBaseManage(long baseId) {
        officeBaseId = baseId;
        layoutOffice();
        rank = 3;
        detailMode = 0;
        officeState = 4;
        actionReplyTime = 0L;
        panelState = 0;
    }

    /**
     * The raise page's input: -1 while open, 0 when it closes (back, or the raise answered; the
     * office reloads then). The raise asks the server and waits for its answer.
     */
    public static int updateBaseManage() {
        if (panelState == 1) {
            if (DrawHelper.updateDialog() == 0) {
                panelState = 0;
            } else if (requestReplyTime > 0L) {
                DrawHelper.showMessage(requestMessage, 1);
                panelState = 0;
                return 0;
            }
            return -1;
        }
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        int pointer = DrawHelper.getPointerState();
        if (pointer == 0) {
            detailMode = 0;
            if (BaseInput.isPointerAction(1, wordStates[0], wordStates[1], wordStates[2], wordStates[3])) {
                DrawHelper.pressRect(wordStates[0], wordStates[1], wordStates[2], wordStates[3]);
                detailMode = 1;
            } else if (BaseInput.isPointerAction(1, itemLevels2[0], itemLevels2[1], itemLevels2[2], itemLevels2[3])) {
                DrawHelper.pressRect(itemLevels2[0], itemLevels2[1], itemLevels2[2], itemLevels2[3]);
                detailMode = 2;
            }
        } else if (pointer == 2) {
            int pressed = detailMode;
            detailMode = 0;
            if (pressed == 1) {
                return 0;
            }
            if (pressed == 2) {
                panelState = 1;
                DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_联网数据载入中", null));
                sendOfficerRequest(OFFICER_RAISE, officeBaseId, null, (byte) 0);
            }
        }
        return -1;
    }

    /** True on the release of a press that began on the back bar (wordStates), or on the details' close. */
    static boolean backPressed() {
        int pointer = DrawHelper.getPointerState();
        if (pointer == 0) {
            detailMode = 0;
            if (BaseInput.isPointerAction(1, wordStates[0], wordStates[1], wordStates[2], wordStates[3])) {
                DrawHelper.pressRect(wordStates[0], wordStates[1], wordStates[2], wordStates[3]);
                detailMode = 1;
            } else if (rank == 7 && BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2],
                    closeButtonRect[3])) {
                // the details stand over the office (drawOfficePanel), its close beside their back bar: it closes them too
                DrawHelper.pressRect(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                detailMode = 2;
            }
        } else if (pointer == 2) {
            int pressed = detailMode;
            detailMode = 0;
            return pressed > 0;
        }
        return false;
    }

    /** A sub panel of the office (officeState 11, rank 11): the six ministries and their levels. */
    public static void openSubPanel(int kind) {
        subPanelKind = kind;
        layoutOffice();
        rank = 11;
        detailMode = 0;
    }

    /** The sub panel's input: 0 back, -1 while open. */
    public static int updateSubPanel() {
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        return backPressed() ? 0 : -1;
    }

    /**
     * A tip over the page: its title in the given colour, its text below, anchored at (x, y) and
     * kept inside the screen. A tap elsewhere closes it (candidateTip, onPress).
     */
    public static void showTip(int color, String title, String text, int x, int y) {
        tipAnchorX = color;
        tipTitle = title;
        tipText = text;
        candidateTip = text;
        int fontH = BasePaint.getFontHeight();
        tipWidth = 220;
        int lines = 1 + BasePaint.getStringWidth(text) / (tipWidth - 14);
        tipHeight = fontH + 10 + 8 + lines * (fontH + 4) + 4;
        tipLeft = Math.max(0, Math.min(x - tipWidth / 2, BaseUtil.getScreenW() - tipWidth));
        tipTop = y + tipHeight > BaseUtil.getScreenH() ? Math.max(0, y - tipHeight) : y;
    }

    /** A press on the ministries' page closes an open tip. */
    public static void onPress() {
        tipText = null;
        candidateTip = null;
    }

    /**
     * Runs once per frame after the office's input: what the pages draw follows what the input
     * did (the page of officeState, the pressed bars, the select-all box); a tip the input
     * dismissed (candidateTip dropped) is closed.
     */
    public static void updateAnimation() {
        int state = officeState;
        if (state == 1) {
            // the office with its officers' list, or alone while it has none
            rank = (officerKeys != null && officerKeys.length > 0) ? 4 : 1;
        } else if (state == 2 || state == 5) {
            rank = 5;
            selectedMode = recruitPressedButton;
        } else if (state == 3) {
            rank = 7;
        } else if (state == 4) {
            rank = 3;
        } else if (state == 6 || state == 7) {
            rank = 6;
            valueCount = 1;
            if (state == 6) {
                detailMode = candidatePressedButton;
            }
        } else if (state == 8) {
            rank = 8;
            mode = 1;
            salaryMode = salaryPressedButton;
            dirty2 = selectAll;
        } else if (state == 10) {
            rank = 10;
        } else if (state == 11) {
            rank = 11;
        }
        if (candidateTip == null) {
            tipText = null;
        }
    }

    // ---- drawing the office pages

    static void text(String s, int x, int y, int color) {
        BasePaint.setColor(color);
        BasePaint.drawString(s == null ? "" : s, x, y, 0);
    }

    static String ministryName(int tab) {
        String[] n = valneRen.gameHD.RolePanel.ministryNames;
        return (n != null && tab >= 0 && tab < n.length) ? n[tab] : "";
    }

    /** The office: its frame and title, level, salary money, and the four buttons. */
    public static void drawOfficePanel() {
        if (closeButtonRect == null) {
            layoutOffice();
        }
        short[] p = GameDialogUi.panelRect;
        DrawHelper.drawBox(5, p[0], p[1], p[2], p[3]);
        int fontH = BasePaint.getFontHeight();
        String title = ministryName(1);
        text(title, p[0] + (p[2] - BasePaint.getStringWidth(title)) / 2, p[1] + 6, 0xFFCC66);
        String level = CityBattleScreen.localize(223, "di_等级", null) + ": " + officeLevel
                + CityBattleScreen.localize(1586, "di_级", null);
        text(level, p[0] + 10, p[4] - fontH - 4, 0xCC9900);
        String money = CityBattleScreen.localize(2891, "di_六部俸禄", null) + ": " + awardCount2;
        text(money, p[0] + p[2] - 10 - BasePaint.getStringWidth(money), p[4] - fontH - 4, 0xCC9900);
        DrawHelper.drawSlotFrame(salaryButtonRect[0], salaryButtonRect[1], salaryButtonRect[4], salaryButtonRect[2], 12292,
                officePressedButton == 1);
        DrawHelper.drawButton(subPanelButtonRect[0], subPanelButtonRect[1], subPanelButtonRect[4], subPanelButtonRect[2],
                ministryName(0) + "...", officePressedButton == 3);
        // 2766, the generals page's Recruit (2589 is the raise's and the barracks' confirm, OK)
        DrawHelper.drawSlotFrame(recruitButtonRect[0], recruitButtonRect[1], recruitButtonRect[4], recruitButtonRect[2], 2766,
                officePressedButton == 4);
        DrawHelper.drawButton(closeButtonRect[0], closeButtonRect[1], closeButtonRect[4], closeButtonRect[2],
                CityBattleScreen.localize(2090, "di_关闭", null), officePressedButton == 2);

        if (rank == 1 || rank == 4) {
            // the command menu (layoutOfficeCommands): details, raise
            String[] commands = {CityBattleScreen.localize(3241, "di_详情", null), CityBattleScreen.localize(807, "di_升级", null)};
            for (int k = 0; k < commands.length; k++) {
                short[] r = officeCommandRect(k);
                DrawHelper.drawButton(r[0], r[1], r[4], r[2], commands[k], false);
            }
        }
    }

    /** The office's officers, one row each: name (level), jobs in their colours, loyalty and salary. */
    public static void drawOfficerPanel() {
        short[] p = GameDialogUi.panelRect;
        int fontH = BasePaint.getFontHeight();
        int rowH = fontH * 2 + 12;
        int y = p[4] + 5;
        int n = officerKeys == null ? 0 : officerKeys.length;
        // the rows scroll with the list OFFICER_LIST: drawn from its offset, clipped to their area
        y -= officerScroll();
        BasePaint.setClip(p[0], p[4] + 5, p[2], officeCommandRect(0)[1] - p[4] - 5);
        for (int i = 0; i < n && y + rowH <= officeCommandRect(0)[1]; i++) {
            DrawHelper.drawBox(16, p[0] + 10, y, p[2] - 20, rowH - 2);
            int x = p[0] + 16;
            text(officerNames[i] + "(" + officerLevels[i] + ")", x, y + 4, 0xFFFFFF);
            short[] jobs = officerJobs[i] == null ? new short[0] : officerJobs[i];
            int jobX = x;
            for (int k = 0; k < jobs.length; k++) {
                String job = (k > 0 ? "|" : "") + getItemName(jobs[k]);
                text(job, jobX, y + 8 + fontH, colorForState(jobs[k]));
                jobX += BasePaint.getStringWidth(job);
            }
            int rightX = p[0] + p[2] / 2 + 20;
            String loyalty = CityBattleScreen.localize(2965, "di_六部忠诚", null);
            text(loyalty, rightX, y + 4, 0xCC9900);
            text("" + officerLoyalty[i], rightX + BasePaint.getStringWidth(loyalty) + 3, y + 4, scoreColor(officerLoyalty[i]));
            String salary = CityBattleScreen.localize(2891, "di_六部俸禄", null) + " " + officerSalary[i]
                    + (salaryUnit == null ? "" : salaryUnit);
            text(salary, rightX, y + 8 + fontH, officerPaid[i] == 1 ? 0x00FF7F : 0xCC9900);
            y += rowH;
        }
        BasePaint.setClip(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        if (n == 0) {
            text(CityBattleScreen.localize(5, "di_列表为空", null), p[0] + 20, p[4] + 10, 0xCCCCCC);
        }
    }

    /** Lines of label: value under each other in the panel body, with the back bar below. */
    static void drawLines(String[] labels, String[] values) {
        drawLines(labels, values, null);
    }

    /**
     * The same, the lines clipped to the box's rows and scrolled by the list named (the rites
     * page's RITES_LIST, null for none), whose scroll bar is drawn at the box's right.
     */
    static void drawLines(String[] labels, String[] values, String list) {
        short[] p = GameDialogUi.panelRect;
        int fontH = BasePaint.getFontHeight();
        DrawHelper.drawBox(30, p[0] + 20, p[4] + 10, p[2] - 40, p[5] - 20);
        int[] rows = list == null ? null : CityBattleScreen.getTabIndexArray(list);
        int y = p[4] + 20 - (rows == null ? 0 : rows[4]);
        BasePaint.setClip(p[0] + 20, p[4] + 20, p[2] - 40, p[5] - 40);
        for (int i = 0; i < labels.length; i++) {
            text(labels[i], p[0] + 30, y, 0xCC9900);
            text(values[i], p[0] + 40 + BasePaint.getStringWidth(labels[i]), y, 0xFFFFFF);
            y += fontH + 10;
        }
        BasePaint.setClip(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        if (rows != null) {
            CityBattleScreen.drawItemRect(list, p[0] + p[2] - 30, p[4] + 20, p[5] - 40);
        }
        DrawHelper.drawSlotFrame(wordStates[0], wordStates[1], wordStates[4], wordStates[2], 2547, detailMode == 1);
    }

    /** The office's details over the office: level, officers, salaries due, loyalty cap, salary money. */
    public static void drawDetailPage() {
        int n = officerKeys == null ? 0 : officerKeys.length;
        int due = 0;
        for (int i = 0; i < n; i++) {
            if (officerPaid[i] != 1) {
                due += officerSalary[i];
            }
        }
        drawLines(new String[] {CityBattleScreen.localize(223, "di_等级", null), ministryName(1),
                CityBattleScreen.localize(2994, "di_需要俸禄", null), CityBattleScreen.localize(2965, "di_六部忠诚", null),
                CityBattleScreen.localize(2891, "di_六部俸禄", null)},
                new String[] {"" + officeLevel, "" + n, "" + due, "" + maxLoyalty, "" + awardCount2});
    }

    /** Raising the office: its level and what the next one costs, with back and raise. */
    public static void drawLevelUpPanel() {
        drawOfficePanel();
        drawLines(new String[] {CityBattleScreen.localize(223, "di_等级", null), CityBattleScreen.localize(2228, "di_黄金升级", null)},
                new String[] {"" + officeLevel, "" + officeRaiseCost});
        DrawHelper.drawSlotFrame(itemLevels2[0], itemLevels2[1], itemLevels2[4], itemLevels2[2], 2589, detailMode == 2);
    }

    /** The six ministries: level, or the personnel level each needs while it is not built. */
    public static void drawStagePanel() {
        if (wordStates == null) {
            layoutOffice();
        }
        short[] ids = {typeTwo, typeOne, typeThree, typeFour, typeFive, typeSix};
        String[] labels = new String[6];
        String[] values = new String[6];
        for (int i = 0; i < 6; i++) {
            labels[i] = ministryName(i);
            short level = getLevel(ids[i]);
            values[i] = (level == 0 && getUnlockLevel(ids[i]) > getLevel(typeOne))
                    ? ministryName(1) + getUnlockLevel(ids[i]) + CityBattleScreen.localize(2903, "di_级解锁", null)
                    : level + CityBattleScreen.localize(1586, "di_级", null);
        }
        drawLines(labels, values);
    }

    /** One ministry's page (tab = its place in RolePanel.ministryNames): name, level, what it hands out. */
    static void drawMinistry(int tab) {
        if (wordStates == null) {
            layoutOffice();
        }
        short[] ids = {typeTwo, typeOne, typeThree, typeFour, typeFive, typeSix};
        short id = ids[tab];
        String[] labels;
        String[] values;
        int n = (tab == 2 && dropTypes != null) ? dropTypes.length : 0;
        labels = new String[2 + n];
        values = new String[2 + n];
        labels[0] = ministryName(tab);
        values[0] = getLevel(id) + CityBattleScreen.localize(1586, "di_级", null);
        labels[1] = CityBattleScreen.localize(2903, "di_级解锁", null);
        values[1] = ministryName(1) + getUnlockLevel(id);
        for (int i = 0; i < n; i++) {
            labels[2 + i] = dropNames[i];
            values[2 + i] = "x" + dropCounts[i] + " (" + sumWeightByKey(dropTypes[i]) + ")";
        }
        drawLines(labels, values, n > 0 ? RITES_LIST : null);
        if (tab == 2 && dropTypes == null) {
            DrawHelper.drawLoading(0xCCCCCC);
        }
    }

    /** The ministry of revenue's page (户部, RolePanel's page 7, sub 1: the office tab's first ministry). */
    public static void drawPage() {
        drawMinistry(0);
    }

    /** The ministry of rites' page: what it hands out, and how many of each are held. */
    public static void drawPage4() {
        drawMinistry(2);
    }

    /** The ministry of war's page. */
    public static void drawPanel4() {
        drawMinistry(3);
    }

    /** The ministry of works' page. */
    public static void drawHousePanel() {
        drawMinistry(4);
    }

    /** The ministry of justice's page. */
    public static void drawPanel3() {
        drawMinistry(5);
    }

    /** A ministry page's input: 0 back (the return button or the back bar), -1 while open. */
    static int updateMinistry() {
        if (wordStates == null) {
            layoutOffice();
        }
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        return backPressed() ? 0 : -1;
    }

    public static int updateNoticePanel() {
        return updateMinistry();
    }

    public static int updateSelectPanel() {
        // the rites page's rows scroll (keys, a drag or the wheel)
        CityBattleScreen.handleListInput(RITES_LIST, 3);
        return updateMinistry();
    }

    public static int updateDetailPanel() {
        return updateMinistry();
    }

    public static int updateRewardPanel() {
        return updateMinistry();
    }

    public static int updateInputPanel() {
        return updateMinistry();
    }

    /** The ministry of rites' page opened from the city (CityBattleScreen, drop info asked): 0 once left. */
    public static int advanceTaskState() {
        return updateMinistry();
    }

    /**
     * The award page after the city's details were asked (RolePanel page state 8): the award
     * panel's input once the answer has opened it; before that 0 when the loading box is closed.
     */
    public static int updateAwardState() {
        if (awardOpen) {
            return updateAwardPanel();
        }
        return DrawHelper.updateDialog() == 0 ? 0 : -1;
    }

    /**
     * The wait after an exchange paid with salary (CityBattleScreen state 2): 1 once its answer
     * (CityBattleScreen.loadRecord2) is in, the panel being built again; 0 when the loading box is
     * closed first; -1 while waiting.
     */
    public static int runFarmStep() {
        if (CityBattleScreen.clickMode == 1) {
            CityBattleScreen.clickMode = 0;
            return 1;
        }
        return DrawHelper.getDialogResult() == 0 ? 0 : -1;
    }

    /** Row of an effect in the effect formats (benefitFlags, effectFormats), -1 when absent. */
    public static int indexOfCode(short code) {
        return indexIn(effectCodes, code);
    }

    /**
     * Row of a soldier type (containsKeys) whose barracks type itemLevelA holds, -1 when the
     * type is unknown or has none.
     */
    public static int indexOfKey(int type) {
        if (containsKeys != null && itemLevelA != null) {
            for (int i = 0; i < containsKeys.length && i < itemLevelA.length; i++) {
                if (containsKeys[i] == type) {
                    return i;
                }
            }
        }
        return -1;
    }
}
