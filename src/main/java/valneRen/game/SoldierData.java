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

        /** Reads the soldier type, totem, city, site type and name tables from their data files (once per login). */
        public static void init() {
            BaseIO.openDis("/script/scriptSoldier.sc", "soldierConfig");
            SoldierData.readSoldiers("soldierConfig");
            BaseIO.closeDis("soldierConfig");
            valneRen.data.CityData.loadTotems();
            valneRen.data.CityData.loadCityTable();
            BaseIO.openDis("/script/scriptSite.sc", "siteConfig");
            readSiteTypes("siteConfig");
            BaseIO.closeDis("siteConfig");
            BaseIO.openDis("/script/scriptNames.sc", "nameConfig");
            readNameTables("nameConfig");
            BaseIO.closeDis("nameConfig");
            linkBuildingIcons();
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

        /**
         * How many soldiers of a type the role can afford: mode 0 recruiting (copper, food and free
         * population each limit it), mode 1 disbanding (twice the copper and food per soldier). 0
         * for a type the table lacks.
         */
        public static int maxAffordable(int type, int mode) {
            int i = getTypeIndex(type);
            if (i < 0) {
                return 0;
            }
            long factor = mode == 0 ? 1L : 2L;
            long most = Long.MAX_VALUE;
            if (copperCosts[i] > 0) {
                most = Math.min(most, valneRen.data.RoleData.accumA / (copperCosts[i] * factor));
            }
            if (foodCosts[i] > 0) {
                most = Math.min(most, valneRen.data.RoleData.accumB / (foodCosts[i] * factor));
            }
            if (mode == 0 && populations[i] > 0) {
                most = Math.min(most, (valneRen.data.RoleData.capB - valneRen.data.RoleData.capA) / populations[i]);
            }
            return (int) Math.max(0L, Math.min(most, Integer.MAX_VALUE));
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
            bagChanged = true;
        }

        /** Set when a reply has changed the bag (loadData); consumeFlag reads and clears it. */
        static boolean bagChanged;

        /** True once when the bag has changed since the last call. */
        public static boolean consumeFlag() {
            boolean changed = bagChanged;
            bagChanged = false;
            return changed;
        }

        /** True while the bag (AwardPanel's props store) holds nothing. */
        public static boolean isEmpty() {
            return AwardPanel.confirmRect2 == null || AwardPanel.confirmRect2.length == 0;
        }

        /** The bag's slots in use, its capacity and the most it can be extended to (readBagSize). */
        public static short bagCount;
        public static short bagCapacity;
        public static short bagCapacityLimit;

        /** The bag's size: S slots in use, S capacity, S the most the capacity can be raised to. */
        public static void readBagSize(String key) {
            bagCount = BaseIO.readShort(key);
            bagCapacity = BaseIO.readShort(key);
            bagCapacityLimit = BaseIO.readShort(key);
            // the depot and the expansion steps read the capacity as AwardPanel.cursorX
            AwardPanel.cursorX = bagCapacity;
        }

        // ---- the militia slots of a fief (loadSlotData)

        /** The kind, rank (order within the kind) and value of each militia slot. */
        public static byte[] slotTypes = new byte[0];
        public static short[] slotRanks = new short[0];
        public static byte[] slotValues = new byte[0];

        /** The militia slots: B n, n x (B kind, S rank, B value). The table is replaced. */
        public static void loadSlotData(String key) {
            int n = Math.max(0, BaseIO.readByte(key));
            byte[] types = new byte[n];
            short[] ranks = new short[n];
            byte[] values = new byte[n];
            for (int i = 0; i < n; i++) {
                types[i] = BaseIO.readByte(key);
                ranks[i] = BaseIO.readShort(key);
                values[i] = BaseIO.readByte(key);
            }
            slotTypes = types;
            slotRanks = ranks;
            slotValues = values;
        }

        /**
         * The recruit queue of one barracks (the recruit, recruit speed-up and recruit cancel
         * replies): a row of AwardPanel's training queues, as AwardPanel.readGeneralData reads its rows.
         */
        public static void loadSlotKeys(String key) {
            AwardPanel.readQueueRow(key);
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
            if (itemNameList.length == 0) {
                loadNameParts();
            }
            int count = 0;
            for (int i = 0; i < itemTypeFlags.length; i++) {
                if (itemTypeFlags[i] == flag) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Reads the name fragments from /script/scriptRoleNames.sc: a byte count of parts, then for
         * each its part (byte 1 to 4), a short count and that many UTF fragments.
         */
        static void loadNameParts() {
            BaseIO.openDis("/script/scriptRoleNames.sc", "roleNames");
            java.util.Vector<String> names = new java.util.Vector<String>();
            java.util.Vector<Byte> flags = new java.util.Vector<Byte>();
            int parts = Math.max(0, BaseIO.readByte("roleNames"));
            for (int p = 0; p < parts; p++) {
                byte part = BaseIO.readByte("roleNames");
                int n = Math.max(0, BaseIO.readShort("roleNames"));
                for (int i = 0; i < n; i++) {
                    names.addElement(BaseIO.readUTF("roleNames"));
                    flags.addElement(part);
                }
            }
            BaseIO.closeDis("roleNames");
            String[] list = new String[names.size()];
            byte[] types = new byte[flags.size()];
            for (int i = 0; i < list.length; i++) {
                list[i] = names.elementAt(i);
                types[i] = flags.elementAt(i);
            }
            itemTypeFlags = types;
            itemNameList = list;
        }

        // ---- the role's resource sites (readCityUpdate), one row per site

        /** The site ids, in table order. */
        public static long[] resourceIds = new long[0];
        /** The type of each site (the row of the site type table: getIconByIndex, indexOfItem). */
        public static byte[] itemIds = new byte[0];
        public static byte[] levels = new byte[0];
        static String[] siteNames = new String[0];
        /** What each site yields an hour, and what it has in store. */
        public static int[] itemCounts = new int[0];
        public static int[] itemTotals = new int[0];
        /** How many armies each site takes. */
        public static short[] garrisonLimits = new short[0];
        /** The role holding each site, and that role's name. */
        public static long[] ownerIds = new long[0];
        static String[] ownerNames = new String[0];
        /** {fort type, fort level} of each site. */
        public static short[][] positions = new short[0][];
        public static int[] troopCounts = new int[0];
        public static int[] troopLimits = new int[0];
        /** The role's own garrisons at each site: their army ids and the general of each. */
        public static long[][] garrisonIds = new long[0][];
        public static long[][] memberItemIds = new long[0][];
        /** The other roles' garrisons at each site: general, name, type, grade, soldiers, kind, attack, defence, state. */
        public static long[][] extraItemIds = new long[0][];
        public static String[][] extraNames = new String[0][];
        public static byte[][] extraTypes = new byte[0][];
        public static byte[][] extraGrades = new byte[0][];
        public static int[][] extraCounts = new int[0][];
        public static byte[][] extraIcons = new byte[0][];
        public static short[][] extraAttacks = new short[0][];
        public static short[][] extraDefenses = new short[0][];
        public static short[][] extraStates = new short[0][];
        /** The roles occupying each site. */
        public static long[][] occupantIds = new long[0][];

        /**
         * The role's resource sites: S n, n x (L site id, B type, B level, U name, I yield an hour,
         * I in store, S garrison limit, L owner id, U owner name, S fort type, S fort level,
         * I troops, I troop cap, B k, k x (L army id, L general id) of the role's garrisons,
         * B m, m x (L general id, U name, B type, B grade, I soldiers, B kind, S attack, S defence,
         * S state) of the other garrisons, B o, o x L occupant id). The table is replaced.
         */
        public static void readCityUpdate(String key) {
            int n = Math.max(0, BaseIO.readShort(key));
            resourceIds = new long[n];
            itemIds = new byte[n];
            levels = new byte[n];
            siteNames = new String[n];
            itemCounts = new int[n];
            itemTotals = new int[n];
            garrisonLimits = new short[n];
            ownerIds = new long[n];
            ownerNames = new String[n];
            positions = new short[n][];
            troopCounts = new int[n];
            troopLimits = new int[n];
            garrisonIds = new long[n][];
            memberItemIds = new long[n][];
            extraItemIds = new long[n][];
            extraNames = new String[n][];
            extraTypes = new byte[n][];
            extraGrades = new byte[n][];
            extraCounts = new int[n][];
            extraIcons = new byte[n][];
            extraAttacks = new short[n][];
            extraDefenses = new short[n][];
            extraStates = new short[n][];
            occupantIds = new long[n][];
            for (int i = 0; i < n; i++) {
                resourceIds[i] = BaseIO.readLong(key);
                itemIds[i] = BaseIO.readByte(key);
                levels[i] = BaseIO.readByte(key);
                siteNames[i] = BaseIO.readUTF(key);
                itemCounts[i] = BaseIO.readInt(key);
                itemTotals[i] = BaseIO.readInt(key);
                garrisonLimits[i] = BaseIO.readShort(key);
                ownerIds[i] = BaseIO.readLong(key);
                ownerNames[i] = BaseIO.readUTF(key);
                positions[i] = new short[] {BaseIO.readShort(key), BaseIO.readShort(key)};
                troopCounts[i] = BaseIO.readInt(key);
                troopLimits[i] = BaseIO.readInt(key);
                int k = Math.max(0, BaseIO.readByte(key));
                garrisonIds[i] = new long[k];
                memberItemIds[i] = new long[k];
                for (int j = 0; j < k; j++) {
                    garrisonIds[i][j] = BaseIO.readLong(key);
                    memberItemIds[i][j] = BaseIO.readLong(key);
                }
                int m = Math.max(0, BaseIO.readByte(key));
                extraItemIds[i] = new long[m];
                extraNames[i] = new String[m];
                extraTypes[i] = new byte[m];
                extraGrades[i] = new byte[m];
                extraCounts[i] = new int[m];
                extraIcons[i] = new byte[m];
                extraAttacks[i] = new short[m];
                extraDefenses[i] = new short[m];
                extraStates[i] = new short[m];
                for (int j = 0; j < m; j++) {
                    extraItemIds[i][j] = BaseIO.readLong(key);
                    extraNames[i][j] = BaseIO.readUTF(key);
                    extraTypes[i][j] = BaseIO.readByte(key);
                    extraGrades[i][j] = BaseIO.readByte(key);
                    extraCounts[i][j] = BaseIO.readInt(key);
                    extraIcons[i][j] = BaseIO.readByte(key);
                    extraAttacks[i][j] = BaseIO.readShort(key);
                    extraDefenses[i][j] = BaseIO.readShort(key);
                    extraStates[i][j] = BaseIO.readShort(key);
                }
                int o = Math.max(0, BaseIO.readByte(key));
                occupantIds[i] = new long[o];
                for (int j = 0; j < o; j++) {
                    occupantIds[i][j] = BaseIO.readLong(key);
                }
            }
        }

        /** Row of a resource site, -1 when the table lacks it. */
        public static int indexOf(long id) {
            for (int i = 0; i < resourceIds.length; i++) {
                if (resourceIds[i] == id) {
                    return i;
                }
            }
            return -1;
        }

        /** The name of site row i. */
        public static String itemSuffix(int i) {
            return siteNames[i];
        }

        /** What follows the level of site row i: the level word and the site's name. */
        public static String levelText(int i) {
            return app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null) + siteNames[i];
        }

        /** The name of the role holding a site, "" for a role no site names. */
        public static String getOwnerName(long ownerId) {
            for (int i = 0; i < ownerIds.length; i++) {
                if (ownerIds[i] == ownerId) {
                    return ownerNames[i];
                }
            }
            return "";
        }

        // ---- the site types (data file /script/scriptSite.sc, read by init)

        static byte[] siteTypes = new byte[0];
        static short[] siteIcons = new short[0];
        /** The description of each site type, by the row indexOfItem gives. */
        public static String[] itemLabels = new String[0];

        /** The site types: B n, n x (B type, S icon, U description). The table is replaced. */
        public static void readSiteTypes(String key) {
            int n = Math.max(0, BaseIO.readByte(key));
            byte[] types = new byte[n];
            short[] icons = new short[n];
            String[] labels = new String[n];
            for (int i = 0; i < n; i++) {
                types[i] = BaseIO.readByte(key);
                icons[i] = BaseIO.readShort(key);
                labels[i] = BaseIO.readUTF(key);
            }
            siteTypes = types;
            siteIcons = icons;
            itemLabels = labels;
        }

        /** Row of a site type, -1 when the table lacks it. */
        public static int indexOfItem(int type) {
            for (int i = 0; i < siteTypes.length; i++) {
                if (siteTypes[i] == type) {
                    return i;
                }
            }
            return -1;
        }

        /** The icon of a site type, -1 for a type the table lacks. */
        public static short getIconByIndex(int type) {
            int i = indexOfItem(type);
            return i < 0 ? -1 : siteIcons[i];
        }

        // ---- the name tables (data file /script/scriptNames.sc, read by init)

        static String[] tableKeys = new String[0];
        static String[][] tableNames = new String[0][];

        /**
         * The name tables: B n, n x (U table key, S m, m x U name), a name's row being the value it
         * names. Keys read: "rank" (general ranks), "grade" and "kind" (garrison grades and kinds),
         * "attr" (building attributes), "flag" (army flags), "job" (general jobs). The tables are
         * replaced.
         */
        public static void readNameTables(String key) {
            int n = Math.max(0, BaseIO.readByte(key));
            String[] keys = new String[n];
            String[][] names = new String[n][];
            for (int i = 0; i < n; i++) {
                keys[i] = BaseIO.readUTF(key);
                names[i] = new String[Math.max(0, BaseIO.readShort(key))];
                for (int j = 0; j < names[i].length; j++) {
                    names[i][j] = BaseIO.readUTF(key);
                }
            }
            tableKeys = keys;
            tableNames = names;
        }

        /** Name `i` of the table with this key, "" when the table or the row is missing. */
        public static String tableName(String table, int i) {
            for (int t = 0; t < tableKeys.length; t++) {
                if (tableKeys[t].equals(table)) {
                    return i < 0 || i >= tableNames[t].length ? "" : tableNames[t][i];
                }
            }
            return "";
        }

        public static String getRankName(int rank) {
            return tableName("rank", rank);
        }

        public static String gradeText(int grade) {
            return tableName("grade", grade);
        }

        public static String typeText(int kind) {
            return tableName("kind", kind);
        }

        public static String getItemTypeName(int attr) {
            return tableName("attr", attr);
        }

        public static String getFlagName(int flag) {
            return tableName("flag", flag);
        }

        // ---- what the pages read under BagConfig beside the tables above

        /**
         * The part of SupportPanel.loadSave's reply that frame -8 hands on: garrison slot row t,
         * as AwardPanel.loadSlotTables (B n, n x (L id, S type, I count)). Inferred: the reply
         * carries the role's food and a city's population pairs before it, and BagConfig's other
         * reader of a slot row and a stream is the garrison record (PlayerData.loadRecord).
         */
        public static void applySave(int t, String key) {
            AwardPanel.loadSlotTables(t, key);
        }

        /**
         * How many of a prop the role holds, as AwardPanel.sumWeightByKey (BuildPage's recruit
         * panel takes the first prop of use kind 11 and picks its label by whether any is held).
         * Inferred from that caller.
         */
        public static int getBaseLevel(short prop) {
            return AwardPanel.sumWeightByKey(prop);
        }

        /**
         * The soldier skins the skin panel of the city page lists, one row each (BuildPage page
         * 12). Nothing in the tree fills this yet.
         */
        public static short[] skins = new short[0];

        /**
         * The loyalty of each general of table t by row (AwardPanel.findBitIndex), which
         * BuildPage's prison list shows beside the growth, as the general record (AwardPanel.readGeneral)
         * carries it (AwardPanel.syncColumns).
         */
        public static short[][] loyalties = {new short[0], new short[0]};

        /** The loyalty of general row i of table t, 0 for a row loyalties lacks. */
        public static short getLoyalty(int t, int i) {
            return i < 0 || i >= loyalties[t].length ? 0 : loyalties[t][i];
        }

        /**
         * Columns of general table t by row (AwardPanel.findBitIndex) that the item-use reply
         * writes (BuildPage.readItemUse: slot type 14 a short into grid and an int into
         * creditWidths, slot type 15 an int into houseIntsT). They are AwardPanel's columns of the
         * same names (declared there as Object, never filled), whose rows are AwardPanel's
         * general records: nothing in the tree reads these yet, nor sizes them to the general
         * table.
         */
        public static short[][] grid = {new short[0], new short[0]};
        public static int[][] creditWidths = {new int[0], new int[0]};
        public static int[][] houseIntsT = {new int[0], new int[0]};

        /**
         * The loyalty still to be raised that BuildPage's prop use of action 25351 divides by the
         * loyalty one prop gives (the number of props it offers). Nothing in the tree fills this
         * yet.
         */
        public static int loyaltyLeft;

        /**
         * Row of a building type in the building table (the fief map's build-type icon look-up),
         * as AwardPanel.indexOfStep; -1 when the table lacks it.
         */
        public static int findItemIndex(int type) {
            return AwardPanel.indexOfStep(type);
        }

        /**
         * The two per-type icons of the building table (CityBattleScreen.loadTable, read once at
         * load stage 2 before any login), by the row findItemIndex gives: itemIcons the icon the
         * fief map draws in a building's cost badge, itemIconNames the sprite it builds the
         * building with. As AwardPanel.shortValues and AwardPanel.cityCosts, the two shorts that
         * follow a type's level icons in the table; set by init. Inferred: nothing else reads
         * those two.
         */
        public static short[] itemIcons;
        public static short[] itemIconNames;

        /** Points itemIcons and itemIconNames at the building table's columns (init). */
        static void linkBuildingIcons() {
            itemIcons = AwardPanel.shortValues;
            itemIconNames = AwardPanel.cityCosts;
        }

        /**
         * The item types of the role page's treasure list, tab "all" (CityPageFlow.refreshTreasureList;
         * null gives no rows): every prop of the bag (AwardPanel's props store), listAll.
         */
        public static short[] allItems;

        /**
         * Lists the bag's props in allItems and their counts in itemCounts, the name the first commit's
         * treasure rows read (CityPageFlow: tab "all", and the bag's rows by AwardPanel.confirmRect2).
         * The resource sites' table (readCityUpdate) fills itemCounts with its yields again for the site
         * pages, each page from its own request before it draws.
         */
        public static void listAll() {
            int n = AwardPanel.confirmRect2 == null ? 0 : AwardPanel.confirmRect2.length;
            allItems = new short[n];
            itemCounts = new int[n];
            for (int i = 0; i < n; i++) {
                allItems[i] = (short) AwardPanel.confirmRect2[i];
                itemCounts[i] = AwardPanel.countWeights[i];
            }
        }

        /**
         * Set while a bag use waits for its prop page (StatePage), which the treasure tab opens
         * first (CityPageFlow). Nothing in the tree sets this yet.
         */
        static boolean pendingUse;

        /** True while a bag use waits for its prop page (pendingUse). */
        public static boolean hasPendingUse() {
            return pendingUse;
        }

        /** The treasure list's refresh (the tree names no code for it): empty body, answered by the bag. */
        public static final short REQ_TREASURE_LIST = 6659;

        /** Asks for the treasure list again (the treasure tab's refresh): the bag, readTreasureList. */
        public static void requestTreasureList() {
            app.ui.CityBattleScreen.registerPending(REQ_TREASURE_LIST, new byte[0]);
        }

        /** The refresh's answer: the bag (loadData: S n, n x (L item, I count)), listed again. */
        public static void readTreasureList(String key) {
            loadData(key);
            CityPageFlow.refreshTreasureList();
        }

        /** The general table and row chosen last (selectSlot); nothing in the tree reads them back yet. */
        public static int selectedTable;
        public static int selectedSlot = -1;

        /**
         * Makes general row `row` of table t the one chosen last (CityPageFlow's equip page picks
         * the general it then opens in GeneralPanel). Inferred from the name and that caller.
         */
        public static void selectSlot(int t, int row) {
            selectedTable = t;
            selectedSlot = row;
        }
    }
}
