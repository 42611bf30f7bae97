package valneRen.game;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseIO;

/**
 * The soldier types (the data file /script/scriptSoldier.sc, read by readSoldiers) and, in
 * BagConfig, the lookups the pages make on them together with the readers of the bag and the
 * fiefs' soldiers.
 */
public class SoldierData {

    /**
     * The soldier type table: S n, n x (S type id, U name, S icon, U description, I attack,
     * I defense, I hp, I attack speed, I move speed, I population one soldier takes, I range,
     * I carry, I food cost, I copper cost, I ms to recruit one, B barracks level needed). The
     * table is replaced.
     */
    public static void readSoldiers(String key) {
        int n = BaseIO.readShort(key);
        short[] ids = new short[n];
        BagConfig.names = new String[n];
        BagConfig.icons = new short[n];
        BagConfig.typeNames = new String[n];
        BagConfig.attacks = new int[n];
        BagConfig.defenses = new int[n];
        BagConfig.hps = new int[n];
        BagConfig.attackSpeeds = new int[n];
        BagConfig.moveSpeeds = new int[n];
        BagConfig.populations = new int[n];
        BagConfig.ranges = new int[n];
        BagConfig.carries = new int[n];
        BagConfig.foodCosts = new int[n];
        BagConfig.copperCosts = new int[n];
        BagConfig.timeCosts = new int[n];
        BagConfig.barracksLevels = new byte[n];
        for (int i = 0; i < n; i++) {
            ids[i] = BaseIO.readShort(key);
            BagConfig.names[i] = BaseIO.readUTF(key);
            BagConfig.icons[i] = BaseIO.readShort(key);
            BagConfig.typeNames[i] = BaseIO.readUTF(key);
            BagConfig.attacks[i] = BaseIO.readInt(key);
            BagConfig.defenses[i] = BaseIO.readInt(key);
            BagConfig.hps[i] = BaseIO.readInt(key);
            BagConfig.attackSpeeds[i] = BaseIO.readInt(key);
            BagConfig.moveSpeeds[i] = BaseIO.readInt(key);
            BagConfig.populations[i] = BaseIO.readInt(key);
            BagConfig.ranges[i] = BaseIO.readInt(key);
            BagConfig.carries[i] = BaseIO.readInt(key);
            BagConfig.foodCosts[i] = BaseIO.readInt(key);
            BagConfig.copperCosts[i] = BaseIO.readInt(key);
            BagConfig.timeCosts[i] = BaseIO.readInt(key);
            BagConfig.barracksLevels[i] = BaseIO.readByte(key);
        }
        BagConfig.items = ids;
    }

    public static class BagConfig {

        // ---- the soldier types (readSoldiers): items = type id, the rest by the same row

        /** The soldier type ids; null until init (or the battle player) has read the table. */
        public static short[] items;
        static String[] names;
        static short[] icons;
        /** The description of each soldier type. */
        public static String[] typeNames;
        static int[] attacks;
        static int[] defenses;
        static int[] hps;
        static int[] attackSpeeds;
        static int[] moveSpeeds;
        static int[] populations;
        static int[] ranges;
        static int[] carries;
        static int[] foodCosts;
        static int[] copperCosts;
        /** Milliseconds to recruit one soldier of each type. */
        public static int[] timeCosts;
        static byte[] barracksLevels;

        /** Reads the soldier type table and the totem table from their data files (once per login). */
        public static void init() {
            BaseIO.openDis("/script/scriptSoldier.sc", "soldierConfig");
            SoldierData.readSoldiers("soldierConfig");
            BaseIO.closeDis("soldierConfig");
            valneRen.data.CityData.loadTotems();
        }

        /** Row of a soldier type, -1 when the table lacks it. */
        public static int getTypeIndex(int type) {
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i] == type) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /** The name of a soldier type, null for a type the table lacks. */
        public static String getTypeName(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? null : names[i];
        }

        /** The icon of a soldier type, -1 for a type the table lacks. */
        public static short getItemIcon(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? -1 : icons[i];
        }

        public static int getAttack(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : attacks[i];
        }

        public static int getDefense(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : defenses[i];
        }

        public static int getHp(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : hps[i];
        }

        public static int getAttackSpeed(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : attackSpeeds[i];
        }

        public static int getMoveSpeed(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : moveSpeeds[i];
        }

        /** The population one soldier of the type takes. */
        public static int getPopulation(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : populations[i];
        }

        public static int getRange(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : ranges[i];
        }

        /** What one soldier of the type carries home from a raid. */
        public static int getCarry(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : carries[i];
        }

        /** Food one soldier of the type costs to recruit. */
        public static int getFoodCost(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : foodCosts[i];
        }

        /** Copper one soldier of the type costs to recruit. */
        public static int getCopperCost(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : copperCosts[i];
        }

        /** The barracks level a soldier type needs. */
        public static int getCurrentGarrison(int type) {
            int i = getTypeIndex(type);
            return i < 0 ? 0 : barracksLevels[i];
        }

        // ---- the bag: the props store of AwardPanel (item type -> count held)

        /** The bag part of a reply: S n, n x (L item id, I count held now); 0 removes the item. */
        public static void loadData(String key) {
            int n = BaseIO.readShort(key);
            for (int i = 0; i < n; i++) {
                long id = BaseIO.readLong(key);
                int count = BaseIO.readInt(key);
                AwardPanel.setValueByKey(id, count);
            }
        }

        // ---- the soldiers of the role's fiefs: one row per (fief, soldier type)

        public static long[] fiefIds = new long[0];
        public static short[] fiefSoldierTypes = new short[0];
        public static int[] fiefSoldierCounts = new int[0];

        /** The soldiers of one type in one fief: L fief id, S soldier type, I count now. */
        public static void loadSlotKeys(String key) {
            long fiefId = BaseIO.readLong(key);
            short type = BaseIO.readShort(key);
            int count = BaseIO.readInt(key);
            int length = fiefIds.length;
            for (int i = 0; i < length; i++) {
                if (fiefIds[i] == fiefId && fiefSoldierTypes[i] == type) {
                    fiefSoldierCounts[i] = count;
                    return;
                }
            }
            long[] ids = new long[length + 1];
            short[] types = new short[length + 1];
            int[] counts = new int[length + 1];
            System.arraycopy(fiefIds, 0, ids, 0, length);
            System.arraycopy(fiefSoldierTypes, 0, types, 0, length);
            System.arraycopy(fiefSoldierCounts, 0, counts, 0, length);
            ids[length] = fiefId;
            types[length] = type;
            counts[length] = count;
            fiefIds = ids;
            fiefSoldierTypes = types;
            fiefSoldierCounts = counts;
        }

        // ---- the name fragments the role-name dice draws from (LocaleFlags.randomizeRoleName)

        public static String[] itemNameList = new String[0];
        /** Which part of a name each fragment can be (1 to 4, as randomizeRoleName picks them). */
        public static byte[] itemTypeFlags = new byte[0];
        public static String[] typeOneNames;
        public static String[] typeTwoNames;
        public static String[] typeThreeNames;
        public static String[] typeFourNames;

        /** How many name fragments are of the given part. */
        public static int countByte(byte flag) {
            int count = 0;
            for (int i = 0; i < itemTypeFlags.length; i++) {
                if (itemTypeFlags[i] == flag) {
                    count++;
                }
            }
            return count;
        }
    }
}
