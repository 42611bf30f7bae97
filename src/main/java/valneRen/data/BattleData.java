package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import valneRen.PageMain;

/**
 * The role's armies on the move, one row per army: loadBattle replaces the table with the one a
 * reply carries, and the pages find an army's row by its id with indexOf.
 */
public class BattleData {

    static long[] ids = new long[0];
    /** The kind of each army (7 = the challenge army the box page waits for). */
    public static byte[] types = new byte[0];
    /** 0 = marching, 1 = fighting, further values as the army page names them. */
    public static byte[] ownArmyStates = new byte[0];
    /** What each army was sent to do. */
    public static byte[] purposes = new byte[0];
    public static String[] targetNames = new String[0];
    /** The target tile {x, y} of each army. */
    public static short[][] marchTargets = new short[0][];
    /** When each army arrives (ms, the clock of PageMain.getCurTime). */
    public static long[] arrivalTimes = new long[0];
    /** The generals of each army. */
    public static long[][] generalIds = new long[0][];

    /** Sent by the game-login reply: whether armies may be sent at all. */
    public static boolean enabled;
    public static boolean proModeEnabled;
    public static boolean moveEnabled;

    // cleared with the rest of the role's state on logout (RoleData)
    public static Object battleLabels, battleNames, battleStatus, battleIcons, battleTimes, battleFlags,
            battleOwners, battleIds, battleSlots, battleRects, battleLevels, battleCodes, battlePositions,
            battleTexts, battleKeys, battleValues, battleCounts, battleDelays, battleMarks, battleNotes,
            battleBytes, battleSetA, battleSetB, battleSetC, battleSetD, battleSetE, battleSetF, battleSetG,
            battleSetH, battleSetI, battleSetJ, battleSetK;

    /** The strategy (0 to 4) of each general of each army, in the order of generalIds. */
    public static byte[][] strategies = new byte[0][];
    /** The id of what each army marches on (a city, a fief). */
    public static long[] targetIds = new long[0];
    /** 0 while an army of kind 4 may not act yet. */
    public static byte[] ownArmySubStates = new byte[0];
    /** 0 while an army may be sent on; any other value refuses it. */
    static byte[] dispatchStates = new byte[0];
    /** The stage each army is at, and the status code its page shows. */
    public static short[] stageIds = new short[0];
    public static long[] statusCodes = new long[0];
    /** When each army set out (ms, the clock of PageMain.getCurTime); read by nothing yet. */
    public static long[] marchStartTimes = new long[0];
    /**
     * When each garrison row began (ms, the clock of PageMain.getCurTime; the same array as
     * ArmyData.garrisonStartTimes, ArmyData.readGarrisons): the garrison page shows how long.
     */
    public static long[] startTimes = new long[0];
    /** The armies an army's scouting found (their ids); read by nothing yet. */
    public static long[][] scoutedIds = new long[0][];
    /**
     * The generals of each garrison row (ArmyData.readGarrisons, the same arrays as
     * ArmyData.garrisonOwnerIds): the garrison page (ArmyListPage.layoutDetectList) lists them.
     */
    public static long[][] detectMembers = new long[0][];
    /** 0 while the generals of garrison row i may be sent on (ArmyData.readGarrisons). */
    static byte[] garrisonDispatchStates = new byte[0];

    /**
     * The armies: B n, n x (L id, B kind, B state, B purpose, U target name, S target x,
     * S target y, L ms until arrival, B k, k x L general id, k x B strategy of the general,
     * L target id, B sub state, B dispatch state (0 may be sent), S stage id, L status code (the date of the
     * arrival), L ms since it set out, B m, m x L id of an army its scouting found). The table is replaced.
     */
    public static void loadBattle(String key) {
        int n = BaseIO.readByte(key);
        if (n < 0) {
            n = 0;
        }
        long now = PageMain.getCurTime();
        ids = new long[n];
        types = new byte[n];
        ownArmyStates = new byte[n];
        purposes = new byte[n];
        targetNames = new String[n];
        marchTargets = new short[n][];
        // the fief page's army-list icon counts the armies out (its badge reads Notices.records)
        Notices.records = marchTargets;
        arrivalTimes = new long[n];
        generalIds = new long[n][];
        strategies = new byte[n][];
        targetIds = new long[n];
        ownArmySubStates = new byte[n];
        dispatchStates = new byte[n];
        stageIds = new short[n];
        statusCodes = new long[n];
        marchStartTimes = new long[n];
        scoutedIds = new long[n][];
        for (int i = 0; i < n; i++) {
            ids[i] = BaseIO.readLong(key);
            types[i] = BaseIO.readByte(key);
            ownArmyStates[i] = BaseIO.readByte(key);
            purposes[i] = BaseIO.readByte(key);
            targetNames[i] = BaseIO.readUTF(key);
            marchTargets[i] = new short[] {BaseIO.readShort(key), BaseIO.readShort(key)};
            arrivalTimes[i] = now + BaseIO.readLong(key);
            int k = BaseIO.readByte(key);
            if (k < 0) {
                k = 0;
            }
            generalIds[i] = new long[k];
            for (int j = 0; j < k; j++) {
                generalIds[i][j] = BaseIO.readLong(key);
            }
            strategies[i] = new byte[k];
            for (int j = 0; j < k; j++) {
                strategies[i][j] = BaseIO.readByte(key);
            }
            targetIds[i] = BaseIO.readLong(key);
            ownArmySubStates[i] = BaseIO.readByte(key);
            dispatchStates[i] = BaseIO.readByte(key);
            stageIds[i] = BaseIO.readShort(key);
            statusCodes[i] = BaseIO.readLong(key);
            // the arrival is the date the table gives (the army list's details show it under 军队到达): the clock's now
            // plus the time left fell short of it by the clock's lag behind the server's (the login reply's way), so a
            // march set to arrive at 5:12:00 read 05:11:59 in the expedition's details
            arrivalTimes[i] = statusCodes[i];
            marchStartTimes[i] = now - BaseIO.readLong(key);
            int m = Math.max(0, BaseIO.readByte(key));
            scoutedIds[i] = new long[m];
            for (int j = 0; j < m; j++) {
                scoutedIds[i][j] = BaseIO.readLong(key);
            }
        }
    }

    /** The ids of the armies, in table order. */
    public static long[] getOwnArmyIds() {
        return ids;
    }

    /** Row of an army, -1 when it is not (or no longer) on the move. */
    public static int indexOf(long id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Row of the army a general marches with, -1 when the general is in none. */
    public static int indexOfKey(long generalId) {
        for (int i = 0; i < generalIds.length; i++) {
            for (int j = 0; j < generalIds[i].length; j++) {
                if (generalIds[i][j] == generalId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int getState(int i) {
        return ownArmyStates[i];
    }

    /** Milliseconds until army row i arrives (0 or less once it has). */
    public static long getRemainingTime(int i) {
        return arrivalTimes[i] - PageMain.getCurTime();
    }

    /** The kind of army row i (7 = the challenge army). */
    public static int getOwnArmyKind(int i) {
        return types[i];
    }

    /** The strategy of a general in army row i, 0 when the general is not in it. */
    public static int getStrategy(int i, long generalId) {
        for (int j = 0; i >= 0 && j < generalIds[i].length; j++) {
            if (generalIds[i][j] == generalId) {
                return strategies[i][j];
            }
        }
        return 0;
    }

    /** 0 while the generals of garrison row i may be sent on; any other value refuses them. */
    public static int getDispatchState(int i) {
        return garrisonDispatchStates[i];
    }

    /**
     * The state of garrison row i (as ArmyData.garrisonStates): 0 its generals are home and may be
     * sent, 1 in battle (battle info and call back), any other value away (call back); the army
     * page's garrison popup and page offer "send" or "call back".
     */
    public static int getArmyState(int i) {
        return ArmyData.garrisonStates[i];
    }

    /**
     * The kind of the army that marches on a target: list 1 the role's own armies, list 2 to 4
     * the field lists 0 to 2 (the army page's group numbers); -1 when none does.
     */
    public static int battleValue(int list, long target) {
        if (list == 1) {
            for (int i = 0; i < ids.length; i++) {
                if (targetIds[i] == target) {
                    return types[i];
                }
            }
            return -1;
        }
        int field = list - 2;
        if (field < 0 || field >= ArmyData.fieldTargetIds.length) {
            return -1;
        }
        for (int i = 0; i < ArmyData.fieldTargetIds[field].length; i++) {
            if (ArmyData.fieldTargetIds[field][i] == target) {
                return ArmyData.fieldTypes[field][i];
            }
        }
        return -1;
    }

    // ---- the field lists of ArmyData as the army page asks for them by list and row

    /** Row of an army in field list `list`, -1 when it is not in it. */
    public static int findAlertIndex(int list, long key) {
        long[] keys = ArmyData.fieldKeys[list];
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /** The id of what army row i of field list `list` marches on. */
    public static long getAlertTarget(int list, int i) {
        return ArmyData.fieldTargetIds[list][i];
    }

    /** The kind of army row i of field list `list` (0 to 2). */
    public static int getListArmyType(int list, int i) {
        return ArmyData.fieldTypes[list][i];
    }

    /** Row of a garrison in ArmyData's garrison list, -1 when it is not in it. */
    public static int findGarrisonIndex(long key) {
        for (int i = 0; i < ArmyData.garrisonKeys.length; i++) {
            if (ArmyData.garrisonKeys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    // ---- the items an army brought back (readData): the recall reply

    static long[] itemIds = new long[0];
    static boolean[] itemStored = new boolean[0];
    /** When each item was obtained (ms, the clock of PageMain.getCurTime). */
    public static long[] itemObtainTimes = new long[0];

    /**
     * The items the recalled armies brought back: S n, n x (L item id, B 1 when it went to the
     * store, L ms since it was obtained). The table is replaced.
     */
    public static void readData(String key) {
        int n = Math.max(0, BaseIO.readShort(key));
        long now = PageMain.getCurTime();
        long[] newIds = new long[n];
        boolean[] stored = new boolean[n];
        long[] times = new long[n];
        for (int i = 0; i < n; i++) {
            newIds[i] = BaseIO.readLong(key);
            stored[i] = BaseIO.readByte(key) == 1;
            times[i] = now - BaseIO.readLong(key);
        }
        itemIds = newIds;
        itemStored = stored;
        itemObtainTimes = times;
    }

    /** Row of a brought-back item, -1 when it is not in the table. */
    public static int findItemIndex(long id) {
        for (int i = 0; i < itemIds.length; i++) {
            if (itemIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Row of a brought-back item that went to the store, -1 when there is none. */
    public static int findStoredItemIndex(long id) {
        int i = findItemIndex(id);
        return i >= 0 && itemStored[i] ? i : -1;
    }

    // ---- the army list replies (5632, clearRecord)

    /** The keys the paging requests of each list name (row 0: the list the page shows). */
    public static long[][] listKeys = new long[1][0];
    static boolean fresh;

    /**
     * Reply 5632, the army lists: S n, n x (S group, S row) the watched list (ArmyData.entries);
     * B m, m x L key of a list page; then the garrison list (ArmyData.readGarrisons).
     */
    public static void clearRecord(String key) {
        int n = Math.max(0, BaseIO.readShort(key));
        short[][] entries = new short[n][];
        for (int i = 0; i < n; i++) {
            entries[i] = new short[] {BaseIO.readShort(key), BaseIO.readShort(key)};
        }
        int m = Math.max(0, BaseIO.readByte(key));
        long[] keys = new long[m];
        for (int i = 0; i < m; i++) {
            keys[i] = BaseIO.readLong(key);
        }
        ArmyData.entries = entries;
        listKeys[0] = keys;
        ArmyData.readGarrisons(key);
        fresh = true;
    }

    /** True once an army list reply has come in since the last call that consumed it. */
    public static boolean isReady(boolean consume) {
        boolean ready = fresh;
        if (consume) {
            fresh = false;
        }
        return ready;
    }

    // ---- the names the army, expedition, build and city pages call the members above (and
    // ArmyData's) by

    /** As getState. */
    public static int getStatus(int i) {
        return getState(i);
    }

    /** As ArmyData.stateName: the name of what an army was sent to do (purposes). */
    public static String getPurposeName(byte purpose) {
        return ArmyData.stateName(purpose);
    }

    /**
     * The place of each garrison row (the same array as ArmyData.garrisonTargets,
     * ArmyData.readGarrisons): the garrison page shows it.
     */
    public static String[] stateNames = new String[0];

    /** As battleValue. */
    public static int getLevel(int list, long target) {
        return battleValue(list, target);
    }

    /** As indexOf. */
    public static int toTimeKey(long id) {
        return indexOf(id);
    }

    /** As getRemainingTime. */
    public static long remainingMillis(int i) {
        return getRemainingTime(i);
    }

    /** As getOwnArmyIds: the army page looks an army's tactics up through its id. */
    public static long[] getTacticTable() {
        return getOwnArmyIds();
    }

    /** As indexOf. */
    public static int getTacticId(long id) {
        return indexOf(id);
    }

    /** As getStrategy: the strategy (0 to 4) of a general in army row i. */
    public static int getTacticIndex(int i, long generalId) {
        return getStrategy(i, generalId);
    }

    /**
     * Inferred: the army page shows this under "army purpose" as AttackPanel shows
     * getPurposeName, so a stage is named as ArmyData.stateName names a kind.
     */
    public static String getStageTitle(short stage) {
        return ArmyData.stateName(stage);
    }

    /** As listKeys (the same array; a reply replaces its row 0 only). */
    public static long[][] cityKeys = listKeys;

    /** As ArmyData.findSlots: the rows of army group g's row `row`, -1 where not loaded yet. */
    public static short[] getArmyList(int g, int row) {
        return ArmyData.findSlots(g, row);
    }

    /** As ArmyData.getGroupEntries. */
    public static short[][] getGrid(byte g) {
        return ArmyData.getGroupEntries(g);
    }

    /** As ArmyData.getFieldTime: ms until the action of row i of field list `list` ends. */
    public static long getRemainTime(int list, int i) {
        return ArmyData.getFieldTime(list, i);
    }

    /** As ArmyData.getFieldTime. */
    public static long getListRemainTime(int list, int i) {
        return ArmyData.getFieldTime(list, i);
    }

    /** As ArmyData.getFieldKey: the army key of row i of field list `list`. */
    public static long getListArmyId(int list, int i) {
        return ArmyData.getFieldKey(list, i);
    }

    /**
     * Inferred: as ArmyData.getFieldNumber, the lord of the army (the rows show title, number,
     * name as the own armies show purpose, general, target).
     */
    public static String getLordName(int list, int i) {
        return ArmyData.getFieldNumber(list, i);
    }

    /** Inferred: as ArmyData.getFieldTitle, the army's purpose (see getLordName). */
    public static String getPurpose(int list, int i) {
        return ArmyData.getFieldTitle(list, i);
    }

    /** As ArmyData.getFieldName: the name of what the army marches on. */
    public static String getTargetName(int list, int i) {
        return ArmyData.getFieldName(list, i);
    }

    /** As ArmyData.getFieldName: the watch an alert is kept under is named by its target. */
    public static String getAlertName(int list, int i) {
        return ArmyData.getFieldName(list, i);
    }

    /** As ArmyData.getFieldName (the name the watch list keeps, see getAlertName). */
    public static String lookupValue(int list, int i) {
        return ArmyData.getFieldName(list, i);
    }

    /**
     * Inferred: the name the expedition panel gets when it attacks the army itself (its key is
     * the target id): as ArmyData.getFieldNumber, the army's lord (see getLordName).
     */
    public static String getListTargetId(int list, int i) {
        return ArmyData.getFieldNumber(list, i);
    }

    /** As getAlertTarget: the id of what the army marches on, where the garrison goes. */
    public static long getListResideId(int list, int i) {
        return getAlertTarget(list, i);
    }

    /** As ArmyData.getFieldName: the name of what the army marches on. */
    public static String getListResideTargetId(int list, int i) {
        return ArmyData.getFieldName(list, i);
    }

    /** As ArmyData.getGarrisonKey. */
    public static long getStationedArmyId(int i) {
        return ArmyData.getGarrisonKey(i);
    }

    /** As ArmyData.getGarrisonKey. */
    public static long getGarrisonArmyId(int i) {
        return ArmyData.getGarrisonKey(i);
    }

    /**
     * The tile {x, y} of each garrison row, read by ArmyListPage.initActionPop (action type 2, its
     * "jump to"); ArmyData.readGarrisons fills it.
     */
    public static short[][] garrisonTargets = new short[0][];

    /** Read by ArmyListPage.update; nothing in the tree fills this yet. */
    public static String[] names;
}
