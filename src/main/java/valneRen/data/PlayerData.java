package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

/**
 * The player's readers that replies call beside the garrison slot tables (UnitTable, filled in
 * full by AwardPanel.loadSlotTables). The player's name, level, copper, food and population live
 * in RoleData.
 */
public class PlayerData {

    /**
     * One garrison record of slot row t, in a row of loadSlotTables' layout: L id, S type,
     * I count. The column holding the id gets the new type and count; an id the row lacks is
     * added as a new column (level 0, multiplier 0, no name, no owner key).
     */
    public static void loadRecord(int t, String key) {
        long id = BaseIO.readLong(key);
        short type = BaseIO.readShort(key);
        short count = (short) BaseIO.readInt(key);
        UnitTable.initTables();
        long[] ids = UnitTable.slotIds[t] == null ? new long[0] : UnitTable.slotIds[t];
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                UnitTable.slotTypeIds[t][i] = type;
                UnitTable.slotCounts[t][i] = count;
                return;
            }
        }
        int n = ids.length;
        long[] newIds = new long[n + 1];
        short[] types = new short[n + 1];
        byte[][] stats = new byte[n + 1][];
        short[] extra = new short[n + 1];
        byte[][] flags = new byte[n + 1][];
        int[][] spans = new int[n + 1][];
        short[] counts = new short[n + 1];
        String[] names = new String[n + 1];
        for (int i = 0; i < n; i++) {
            newIds[i] = ids[i];
            types[i] = UnitTable.slotTypeIds[t][i];
            stats[i] = UnitTable.slotStats[t][i];
            extra[i] = UnitTable.slotExtraShorts[t][i];
            flags[i] = UnitTable.slotFlags[t][i];
            spans[i] = UnitTable.slotSpans[t][i];
            counts[i] = UnitTable.slotCounts[t][i];
            names[i] = UnitTable.slotNames[t][i];
        }
        newIds[n] = id;
        types[n] = type;
        stats[n] = new byte[2];
        flags[n] = new byte[2];
        counts[n] = count;
        UnitTable.slotIds[t] = newIds;
        UnitTable.slotTypeIds[t] = types;
        UnitTable.slotStats[t] = stats;
        UnitTable.slotExtraShorts[t] = extra;
        UnitTable.slotFlags[t] = flags;
        UnitTable.slotSpans[t] = spans;
        UnitTable.slotCounts[t] = counts;
        UnitTable.slotNames[t] = names;
        if (t == 1) {
            long[] keys = new long[n + 1];
            for (int i = 0; i < n && UnitTable.slotKeys != null && i < UnitTable.slotKeys.length; i++) {
                keys[i] = UnitTable.slotKeys[i];
            }
            UnitTable.slotKeys = keys;
        }
    }

    // ---- the role's points, drawn in the fief map's header (the experience is RoleData's)

    public static int points;
}
