package app.house;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import valneRen.PageMain;
import valneRen.data.UnitTable;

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
    public static String iconName;
    public static long[] idList3;
    public static Object idList4;
    public static long infoReplyTime;
    public static String[] itemCategories;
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

    /** Sets the held count of an item type: its rows are replaced by one (none for 0). */
    public static void setValueByKey(long type, int count) {
        long end = 0L;
        int kept = 0;
        int length = (confirmRect2 == null) ? 0 : confirmRect2.length;
        for (int i = 0; i < length; i++) {
            if (confirmRect2[i] == type) {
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
     * One garrison row of the game-login reply: B n, n x (L id, S type, I count). The row
     * replaces UnitTable row t; columns the reply does not carry start empty (level 0,
     * multiplier 0, no name, no owner key).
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
        for (int i = 0; i < n; i++) {
            ids[i] = BaseIO.readLong(key);
            types[i] = BaseIO.readShort(key);
            counts[i] = (short) BaseIO.readInt(key);
            stats[i] = new byte[2];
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
            UnitTable.slotKeys = new long[n];
        }
    }

    // ---- the step table (CityBattleScreen.loadTable): recordIds and its parallel rows

    /** Row of a building/skill type id in the step table, -1 when absent. */
    public static int indexOfStep(int id) {
        if (recordIds != null) {
            for (int i = 0; i < recordIds.length; i++) {
                if (recordIds[i] == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ---- the training queues: keyList = building id, one row of entries per building

    /** Row of a building in the training queues, -1 when it has none. */
    public static int indexOfLogId(long buildingId) {
        if (keyList != null) {
            for (int i = 0; i < keyList.length; i++) {
                if (keyList[i] == buildingId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A recruit result: B n, n x (L building id, B k, k x (L entry id, B state, S soldier type,
     * I count left, I count ordered, I ms left for all, B flag, I ms per soldier)), the layout
     * the guide writes for its local recruit (80 soldiers, 3169760 ms, 39622 ms each). Each
     * building's queue is replaced; k = 0 empties it.
     */
    public static void readGeneralData(String key) {
        // a table whose columns were cleared (logout) starts again empty
        if (keyList == null || byteGrid4 == null || byteGrid4.length != keyList.length) {
            keyList = new long[0];
        }
        byte n = BaseIO.readByte(key);
        for (int i = 0; i < n; i++) {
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
    }

    /**
     * One general of the game-login reply (sent p times): B table, L id, U name, U type name,
     * B state, S level, B quality, U quality name, S portrait, S rank icon, S type icon, S halo,
     * B type, L fief, I power, L army key, S soldier type (-1 none), I soldiers,
     * I soldier cap, I stamina, I stamina cap, S force, S wit, S leadership, S speed, S morale,
     * I stat A, I stat B, I growth, I grid value 1, 2, 3, I value 4, 5, 6, I growth cost,
     * L hp, L hp cap, L ms busy left, S guarantee used, S guarantee limit, S bonus id (-1 none),
     * L ms bonus left. A general already in the table is replaced, a new one is added.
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
        General g = new General();
        long now = PageMain.getCurTime();
        g.id = BaseIO.readLong(key);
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
    static void syncColumns() {
        bitTable = new long[2][];
        groupIds2 = new long[2][];
        byteTableE = new byte[2][];
        cellValues = new int[2][];
        houseShortsO5 = new short[2][];
        for (int t = 0; t < 2; t++) {
            int n = generals[t].length;
            bitTable[t] = new long[n];
            groupIds2[t] = new long[n];
            byteTableE[t] = new byte[n];
            cellValues[t] = new int[n];
            houseShortsO5[t] = new short[n];
            for (int i = 0; i < n; i++) {
                General g = generals[t][i];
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

    /** The key the soldiers of row i are kept under: the general's own id, -1 without soldiers. */
    public static long getTimeAt(int t, int i) {
        General g = generals[t][i];
        return g.soldierType < 0 ? -1L : g.id;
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

    /** The equipment worn by a general: the placed garrison entries whose owner key is its id. */
    public static long[] getEntryIds(long id) {
        if (UnitTable.slotIds == null || UnitTable.slotIds[1] == null || UnitTable.slotKeys == null) {
            return new long[0];
        }
        int count = 0;
        for (int i = 0; i < UnitTable.slotKeys.length; i++) {
            if (UnitTable.slotKeys[i] == id && UnitTable.slotIds[1][i] >= 0L) {
                count++;
            }
        }
        long[] ids = new long[count];
        int j = 0;
        for (int i = 0; i < UnitTable.slotKeys.length; i++) {
            if (UnitTable.slotKeys[i] == id && UnitTable.slotIds[1][i] >= 0L) {
                ids[j++] = UnitTable.slotIds[1][i];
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
     * The order reply: B n, n x L key (keyIds), then B m, m x (B k, k x L entry), the entries
     * of each order slot (slotEntries).
     */
    public static void loadAwardTable(String key) {
        byte n = BaseIO.readByte(key);
        keyIds = new long[n];
        for (int i = 0; i < n; i++) {
            keyIds[i] = BaseIO.readLong(key);
        }
        byte m = BaseIO.readByte(key);
        slotEntries = new long[m][];
        for (int i = 0; i < m; i++) {
            byte k = BaseIO.readByte(key);
            slotEntries[i] = new long[k];
            for (int j = 0; j < k; j++) {
                slotEntries[i][j] = BaseIO.readLong(key);
            }
        }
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
}
