package app.ui;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;

import valneRen.PageMain;
import valneRen.data.GameData;

public class CityBattleScreen {

    public static long[][]   dataLongs;
    public static String[][] dataNames;
    public static short[][]  dataShorts;
    public static byte[][]   byteTableA;
    public static byte[][]   byteTableB;
    public static String[][] dataTextA;
    public static String[][] dataTextB;

    public static byte[][]   byteTableC;
    public static int[]      dataInts;

    public static byte[]  flags;
    public static long[]  startTimes;
    public static long[]  endTimes;
    public static boolean bcFlags[];
    public static String  cityInfo;

    public static String  accountId    = "";
    public static String  accountToken = "";
    public static String  accountExtra = "";
    public static boolean autoSave     = true;

    public static int[][] attrTable;
    public static boolean toggles[];
    public static short shortList[];
    public static int auxValue;

    public static int index=-1, count, colCount, pageCount, lastIndex2;
    public static int rowLevels[];
    public static String[][] itemNames3;
    public static short itemIds2[];
    public static short itemCounts2[][];
    public static String currentText2;
    public static int activeIndex=-1;
    public static int levelThresholds[] = {1,2,4,7,10};

    // number of thresholds that i reaches
    public static int levelFor(int i) {
        // Scans from the highest threshold down, so the table must be ascending; i=5 gives 3, i=0
        // gives 0, i=12 gives 5.
        for(int n = levelThresholds.length-1; n>=0; n--)
            if(i >= levelThresholds[n]) return n+1;
        return 0;
    }

    public static void clearTables() {
        dataShorts = null;
        byteTableA = byteTableB = null;
        dataTextA = dataTextB = null;
        byteTableC = null;
        dataInts = null;
        bcFlags = null;
        dataLongs = null;
        dataNames = null;
        // Restores index to its initial -1; account fields and attrTable are kept.
        index = -1;
        flags = null;
        startTimes = endTimes = null;
    }

    public static String lookupText(short k, int i) {
        String s="";
        int n, m;
        // The result stays "" when the key is absent, its row is null or no count matches; the
        // first matching column wins.
        if(itemIds2!=null&&(n=BaseMath.isContains(k, itemIds2))>=0){
            String[] row = itemNames3[n];
            m = row==null?0:row.length;
            for(int j=0; j<m; j++) {
                if(i==itemCounts2[n][j]) {
                    s = row[j];
                    break;
                }
            }
        }
        return s;
    }

    public static int lookupValue(int a, int level) {
        int r = -1, ii, i2;
        if((ii=GameData.indexOf(a)) >= 0 && (i2 = GameData.entryIndexOf(ii,level)) >= 0)
            r = GameData.values[ii][i2];
        return r;
    }

    // reads a count, then per entry a marker byte; 0 means flag and two times follow
    public static void loadFlags(String k) {
        int n = BaseIO.readShort(k);
        flags = new byte[n];
        startTimes = new long[n];
        endTimes = new long[n];
        for(int i = 0; i < n; i++) {
            // Reads must match the writer's order; a nonzero marker carries no payload, so that
            // entry stays zeroed. A count of 0 leaves empty arrays.
            if(BaseIO.readByte(k) == 0 ) {
                flags[i] = BaseIO.readByte(k);
                startTimes[i] = BaseIO.readLong(k);
                endTimes[i] = BaseIO.readLong(k);
            } else {
                flags[i] = (byte)0;
                startTimes[i] = 0;
                endTimes[i] = 0;
            }
        }
    }

    public static void saveAccount(String id, String intToken, String extra, boolean save) {
        byte[] tmp;

        // Fields are written in this order while the static copies are updated; a reader must use
        // the same order.
        BaseIO.openDos("king_account136");
        BaseIO.writeUTF("king_account136", accountId = id);
        BaseIO.writeUTF("king_account136", accountToken = intToken);
        BaseIO.writeUTF("king_account136", accountExtra = extra);
        BaseIO.writeBoolean("king_account136",  autoSave = save);
        // The bytes are taken before the stream closes, then stored as record 1.
        tmp = BaseIO.dos2DataArray("king_account136");
        BaseIO.closeDos("king_account136");
        BaseIO.openRms( "king_account136");
        BaseIO.setRecord("king_account136", 1, tmp);
        BaseIO.closeRms("king_account136");
    }

    // once the interval has passed, steps the entry's counter and wraps it to 0;
    // returns -1 if k is unknown, 2 if the range is empty, 3 on reaching the end
    public static int tickCooldown(String k, long intervalMs, long sinceMs) {
        // With sinceMs 0 the elapsed time is 0, so the entry counts as expired only when
        // intervalMs is 0 or less.
        boolean expired =
            PageMain.getCurTime()
                - (sinceMs == 0L ? PageMain.getCurTime() : sinceMs) >= intervalMs;
        int a = indexInList(k);
        if(a < 0) return -1;
        int range = attrTable[a][5] - attrTable[a][3];
        if(expired) {
            if(range <= 0) return 2;
            // An offset already equal to the range resets the counter to 0 and reports 3; e.g.
            // columns 3 and 5 at 2 and 5 with counter 5 give 3.
            if(attrTable[a][4] - attrTable[a][3] == range) {
                attrTable[a][4] = 0;
                return 3;
            }
            attrTable[a][4]++;
            // Any offset beyond the range after stepping also wraps to 0.
            if(attrTable[a][4] - attrTable[a][3] > range)
                attrTable[a][4] = 0;
        }
        return 0;
    }
}
