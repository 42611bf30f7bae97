package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import valneRen.PageMain;

/**
 * The army groups of the military page (ArmyListPage.loadData fills the grid of each group) and
 * the armies of each group's field list (readGroupDetails), found by list and row.
 */
public class ArmyData {

    /** The name of each army group. */
    public static String[] groupNames = new String[0];
    /** Per group (index = list + 2): per army the grid slots it takes (-1 free). */
    public static short[][][] groupSlots = new short[5][][];
    public static String[][] groupTitles = new String[5][];
    /** Per list: per army the time the group reply gave. */
    public static long[][] groupTimes;

    // the field lists (0 to 2), one row per army of the list
    static long[][] fieldKeys = new long[3][0];
    static String[][] fieldTitles = new String[3][0];
    static String[][] fieldNumbers = new String[3][0];
    static String[][] fieldNames = new String[3][0];
    static long[][] fieldEnds = new long[3][0];

    /**
     * The armies of field list `list`: S n, n x (L army key, U title, U number, U name,
     * L ms until the army's action ends (0 or less: fighting now)). The list is replaced.
     */
    public static void readGroupDetails(int list, String key) {
        int n = BaseIO.readShort(key);
        if (n < 0) {
            n = 0;
        }
        long now = PageMain.getCurTime();
        fieldKeys[list] = new long[n];
        fieldTitles[list] = new String[n];
        fieldNumbers[list] = new String[n];
        fieldNames[list] = new String[n];
        fieldEnds[list] = new long[n];
        for (int i = 0; i < n; i++) {
            fieldKeys[list][i] = BaseIO.readLong(key);
            fieldTitles[list][i] = BaseIO.readUTF(key);
            fieldNumbers[list][i] = BaseIO.readUTF(key);
            fieldNames[list][i] = BaseIO.readUTF(key);
            fieldEnds[list][i] = now + BaseIO.readLong(key);
        }
    }

    public static long getFieldKey(int list, int i) {
        return fieldKeys[list][i];
    }

    public static String getFieldTitle(int list, int i) {
        return fieldTitles[list][i];
    }

    public static String getFieldNumber(int list, int i) {
        return fieldNumbers[list][i];
    }

    public static String getFieldName(int list, int i) {
        return fieldNames[list][i];
    }

    /** Milliseconds until the army's action ends (0 or less: fighting now). */
    public static long getFieldTime(int list, int i) {
        return fieldEnds[list][i] - PageMain.getCurTime();
    }
}
