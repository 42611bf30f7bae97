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

    /**
     * The armies: B n, n x (L id, B kind, B state, B purpose, U target name, S target x,
     * S target y, L ms until arrival, B k, k x L general id). The table is replaced.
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
        arrivalTimes = new long[n];
        generalIds = new long[n][];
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
}
