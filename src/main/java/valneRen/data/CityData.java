package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import valneRen.PageMain;
import valneRen.game.DrawHelper;

/**
 * The cities of the world map, one row per city. loadCities (the game-login reply) fills the
 * table; the city replies (the full city record of loadCity) fill in the rest of a row. Rows are
 * found by city id with indexOf; a getter asked about a city the table lacks answers as for an
 * empty row (0, null or an empty pair).
 */
public class CityData {

    /** The city ids, in table order. */
    public static long[] cities = new long[0];
    /** Rows in the table. */
    public static int count;

    // the row columns
    public static String[] cityNames = new String[0];
    public static short[] cityX = new short[0];
    public static short[] cityY = new short[0];
    /** 1 for a capital, 0 for any other city. */
    public static byte[] cityKinds = new byte[0];
    public static short[] cityLevels = new short[0];
    static long[] cityCountryIds = new long[0];
    public static byte[] cityCountries = new byte[0];
    public static int[] cityPopulation = new int[0];
    public static int[] cityPopulationMax = new int[0];
    public static int[] cityGold = new int[0];
    public static short[] cityArmies = new short[0];
    public static short[] cityArmyMax = new short[0];
    public static String[] cityOwners = new String[0];
    /** 1 when the role itself holds the city. */
    public static int[] cityMine = new int[0];
    public static byte[] cityOwnerFlags = new byte[0];
    public static String[] cityUnions = new String[0];
    public static int[][] cityAreas = new int[0][];
    public static int[][] cityResources = new int[0][];
    public static int[][] cityDurability = new int[0][];
    public static short[] cityBorders = new short[0];
    public static long[] cityTimes = new long[0];
    public static byte[] taxRates = new byte[0];
    public static String[] notices = new String[0];
    /** The state of a city (-1 none) and when it ends. */
    public static short[] cityStates = new short[0];
    public static long[] cityStateTimes = new long[0];
    /** Copied from the map's city records (CityMap): the first power value and grid short. */
    public static int[] cityCounts = new int[0];
    public static short[] cityLevelsShort = new short[0];
    public static int[] cityValues = new int[0];

    // the city overview (readCityInfo); a scale of -1 means the overview was not read
    static byte[] scales = new byte[0];
    static byte[] talentTypes = new byte[0];
    static int[] talentBonuses = new int[0];
    static short[] fiefCounts = new short[0];
    static short[] fiefMaxes = new short[0];
    static int[][] walls = new int[0][];
    static int[] garrisons = new int[0];
    static int[] garrisonMaxes = new int[0];
    static int[][] roads = new int[0][];
    /** The totem standing in each city (see getTotemIndex). */
    public static short[] totemTypes = new short[0];
    static int[][] towers = new int[0][];
    static byte[] fiefLevels = new byte[0];
    /** True once a full city record (loadCity) has filled the row. */
    static boolean[] cityLoaded = new boolean[0];

    // the rest of a city record SupportPanel.restoreRecord reads (by city row)
    public static int[] counts = new int[0];
    public static int[] limits = new int[0];
    public static int[] levels = new int[0];
    public static short[] ranks = new short[0];
    /**
     * {population, population cap} of a city as SupportPanel.loadSave reads it (its area and
     * durability pairs go to cityAreas and cityDurability), and its pair state (0 just read).
     */
    public static int[][] firstPairs = new int[0][];
    public static int[] pairStates = new int[0];

    // the talent (trait) page of a city, by city row (readTalent)
    static byte[] traitLevels = new byte[0];
    /** Copper the next talent upgrade of each city costs. */
    public static long[] upgradeCosts = new long[0];
    /** Milliseconds the next talent upgrade of each city takes. */
    public static long[] upgradeTimes = new long[0];
    static long[] talentEnds = new long[0];

    // the totem table (readTotems): one row per totem type
    public static short[] totemIds;
    public static String[] totemNames;
    public static short[] totemIcons;
    public static String[] totemDescriptions;
    /** Fragments it costs to extend or to activate a totem, by city scale (feeIndex). */
    public static long[] extendCosts;
    public static long[] activateCosts;
    /** A totem can be switched only while more than these two times (ms) are left. */
    public static long switchLockTime;
    public static long switchBufferTime;

    // the city list of the game-login reply (LoginFlow): S id, S type, U name, U description, in
    // the rows of the table (cityNames and cityTypes are its columns; loadCities sets cityIds too)
    public static short[] cityIds;
    public static String[] cityDescs;
    public static int[] cityTypes = new int[0];

    // the building timers of the game-login reply (LoginFlow): S id, I start, I end
    public static short[] buildIds;
    public static long[] buildStarts;
    public static long[] buildEnds;
    public static long startTime;
    public static long endTime;

    /** Set when the city shown was attacked; the city page reads and clears it. */
    public static boolean attacked;

    // cleared with the rest of the role's state on logout (RoleData)
    public static int cityA;
    public static Object cityB, cityC, cityE, cityF2, cityG, cityH, cityI, cityJ, cityK, cityM, cityMe, cityN,
            cityNa, cityO, cityP, cityQ, cityR, cityS, cityT, cityU, cityV, cityW, cityZ, cityLA, cityLB, cityLC,
            cityLD;

    /**
     * The world's cities: S n, n x (L id, S x, S y, U name, B kind (1 capital, 0 other), S level,
     * L country id). The table is replaced; the columns other replies fill start empty.
     */
    public static void loadCities(String key) {
        int n = BaseIO.readShort(key);
        allocate(n);
        for (int i = 0; i < n; i++) {
            cities[i] = BaseIO.readLong(key);
            cityX[i] = BaseIO.readShort(key);
            cityY[i] = BaseIO.readShort(key);
            cityNames[i] = BaseIO.readUTF(key);
            cityKinds[i] = BaseIO.readByte(key);
            cityLevels[i] = BaseIO.readShort(key);
            cityCountryIds[i] = BaseIO.readLong(key);
            // the game-login list (LoginFlow) keeps the same rows by their short ids
            cityIds[i] = (short) cities[i];
        }
        // the capital of the role's country (the country of his first fief's city, CityBattleScreen.keyValues,
        // which the login reply reads before this table): the country levy and the city-lord campaign ask the
        // server for the cities next to it (SupportPanel.sendCityConnectRequest)
        int home = app.ui.CityBattleScreen.indexOfSlot(valneRen.game.GameData.GameUtil.getCityId(0));
        CountryData.homeCityName = capitalOf(home < 0 ? -1L : app.ui.CityBattleScreen.keyValues[home]);
    }

    /** The name of the capital (kind 1) of the country that holds the city with this id, "" when the table has none. */
    public static String capitalOf(long id) {
        int i = indexOf(id);
        for (int k = 0; i >= 0 && k < count; k++) {
            if (cityKinds[k] == 1 && cityCountryIds[k] == cityCountryIds[i]) {
                return cityNames[k];
            }
        }
        return "";
    }

    static void allocate(int n) {
        count = n;
        cities = new long[n];
        keys = cities;
        entryIds = cities;
        cityNames = new String[n];
        cityIds = new short[n];
        cityDescs = new String[n];
        cityX = new short[n];
        cityY = new short[n];
        cityKinds = new byte[n];
        cityLevels = new short[n];
        cityCountryIds = new long[n];
        cityCountries = new byte[n];
        cityTypes = new int[n];
        cityPopulation = new int[n];
        cityPopulationMax = new int[n];
        cityGold = new int[n];
        cityArmies = new short[n];
        cityArmyMax = new short[n];
        cityOwners = new String[n];
        cityMine = new int[n];
        cityOwnerFlags = new byte[n];
        cityUnions = new String[n];
        cityAreas = new int[n][2];
        cityResources = new int[n][2];
        cityDurability = new int[n][2];
        cityBorders = new short[n];
        cityTimes = new long[n];
        taxRates = new byte[n];
        notices = new String[n];
        cityStates = new short[n];
        cityStateTimes = new long[n];
        cityCounts = new int[n];
        cityLevelsShort = new short[n];
        cityValues = new int[n];
        cityLoaded = new boolean[n];
        scales = new byte[n];
        talentTypes = new byte[n];
        talentBonuses = new int[n];
        fiefCounts = new short[n];
        fiefMaxes = new short[n];
        walls = new int[n][2];
        garrisons = new int[n];
        garrisonMaxes = new int[n];
        roads = new int[n][2];
        totemTypes = new short[n];
        towers = new int[n][2];
        fiefLevels = new byte[n];
        counts = new int[n];
        limits = new int[n];
        levels = new int[n];
        ranks = new short[n];
        firstPairs = new int[n][2];
        pairStates = new int[n];
        traitLevels = new byte[n];
        upgradeCosts = new long[n];
        upgradeTimes = new long[n];
        talentEnds = new long[n];
        allocateStanding(n);
        for (int i = 0; i < n; i++) {
            cityStates[i] = -1;
            scales[i] = -1;
            totemTypes[i] = -1;
            fiefLevels[i] = -1;
        }
    }

    /**
     * A full city record (the layout of SupportPanel's city-info reply, format 0): L id, B kind,
     * U name, S x, S y, B country, B type, S level, I population, I population cap, I gold,
     * S armies, S army cap, U owner, B owner flag, U union, 2 x I area, 2 x I resources,
     * 2 x I durability, S border, L time. A city the table lacks is read and dropped.
     */
    public static void loadCity(String key) {
        long id = BaseIO.readLong(key);
        int i = indexOf(id);
        byte kind = BaseIO.readByte(key);
        String name = BaseIO.readUTF(key);
        short x = BaseIO.readShort(key);
        short y = BaseIO.readShort(key);
        byte country = BaseIO.readByte(key);
        byte type = BaseIO.readByte(key);
        short level = BaseIO.readShort(key);
        int population = BaseIO.readInt(key);
        int populationMax = BaseIO.readInt(key);
        int gold = BaseIO.readInt(key);
        short armies = BaseIO.readShort(key);
        short armyMax = BaseIO.readShort(key);
        String owner = BaseIO.readUTF(key);
        byte ownerFlag = BaseIO.readByte(key);
        String union = BaseIO.readUTF(key);
        int[] area = {BaseIO.readInt(key), BaseIO.readInt(key)};
        int[] resources = {BaseIO.readInt(key), BaseIO.readInt(key)};
        int[] durability = {BaseIO.readInt(key), BaseIO.readInt(key)};
        short border = BaseIO.readShort(key);
        long time = BaseIO.readLong(key);
        if (i < 0) {
            return;
        }
        cityKinds[i] = kind;
        cityNames[i] = name;
        cityX[i] = x;
        cityY[i] = y;
        cityCountries[i] = country;
        cityTypes[i] = type;
        cityLevels[i] = level;
        cityPopulation[i] = population;
        cityPopulationMax[i] = populationMax;
        cityGold[i] = gold;
        cityArmies[i] = armies;
        cityArmyMax[i] = armyMax;
        cityOwners[i] = owner;
        cityMine[i] = owner.equals(RoleData.name) ? 1 : 0;
        cityOwnerFlags[i] = ownerFlag;
        cityUnions[i] = union;
        cityAreas[i] = area;
        cityResources[i] = resources;
        cityDurability[i] = durability;
        cityBorders[i] = border;
        cityTimes[i] = time;
        cityLoaded[i] = true;
    }

    /**
     * The overview of a city (its lord's page): L id, B scale, B talent type, I talent bonus (%),
     * B tax rate (%), S fiefs, S fief cap, I wall, I wall cap, I garrison, I garrison cap, I road,
     * I road cap, S totem type (-1 none), I tower, I tower cap, B fief level (-1 none), U notice,
     * B residence permission (the rank set on its garrison page, 4907; 0 none).
     * A city the table lacks is read and dropped.
     */
    public static void readCityInfo(String key) {
        long id = BaseIO.readLong(key);
        byte scale = BaseIO.readByte(key);
        byte talentType = BaseIO.readByte(key);
        int talentBonus = BaseIO.readInt(key);
        byte taxRate = BaseIO.readByte(key);
        short fiefCount = BaseIO.readShort(key);
        short fiefMax = BaseIO.readShort(key);
        int[] wall = {BaseIO.readInt(key), BaseIO.readInt(key)};
        int garrison = BaseIO.readInt(key);
        int garrisonMax = BaseIO.readInt(key);
        int[] road = {BaseIO.readInt(key), BaseIO.readInt(key)};
        short totemType = BaseIO.readShort(key);
        int[] tower = {BaseIO.readInt(key), BaseIO.readInt(key)};
        byte fiefLevel = BaseIO.readByte(key);
        String notice = BaseIO.readUTF(key);
        byte permission = BaseIO.readByte(key);
        int i = indexOf(id);
        if (i < 0) {
            return;
        }
        if (i < permissionLevels.length) {
            permissionLevels[i] = permission;
        }
        scales[i] = scale;
        talentTypes[i] = talentType;
        talentBonuses[i] = talentBonus;
        taxRates[i] = taxRate;
        fiefCounts[i] = fiefCount;
        fiefMaxes[i] = fiefMax;
        walls[i] = wall;
        garrisons[i] = garrison;
        garrisonMaxes[i] = garrisonMax;
        roads[i] = road;
        totemTypes[i] = totemType;
        towers[i] = tower;
        fiefLevels[i] = fiefLevel;
        // the role's fiefs in the city take its level (the fief lists, the generals page)
        for (int k = 0; app.ui.CityBattleScreen.keyValues != null && k < app.ui.CityBattleScreen.keyValues.length; k++) {
            if (app.ui.CityBattleScreen.keyValues[k] == id && app.ui.CityBattleScreen.itemIds[k] != -1) {
                app.ui.CityBattleScreen.setFiefLevel(k, fiefLevel);
            }
        }
        notices[i] = notice;
    }

    /** The city's scale, -1 while its overview has not been read. */
    public static int getScaleIndex(long id) {
        int i = indexOf(id);
        return i < 0 ? -1 : scales[i];
    }

    public static byte getTalentType(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : talentTypes[i];
    }

    /** The talent's bonus in percent. */
    public static int getTalentBonus(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : talentBonuses[i];
    }

    public static int getFiefCount(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : fiefCounts[i];
    }

    public static int getFiefMax(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : fiefMaxes[i];
    }

    /** {wall, wall cap}. */
    public static int[] getWall(long id) {
        int i = indexOf(id);
        return i < 0 ? new int[2] : walls[i];
    }

    public static int getGarrison(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : garrisons[i];
    }

    public static int getGarrisonMax(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : garrisonMaxes[i];
    }

    /** {road, road cap}. */
    public static int[] getRoad(long id) {
        int i = indexOf(id);
        return i < 0 ? new int[2] : roads[i];
    }

    /** {tower, tower cap}. */
    public static int[] getTower(long id) {
        int i = indexOf(id);
        return i < 0 ? new int[2] : towers[i];
    }

    /** The row whose totemTypes entry is the city's totem, -1 when it has none. */
    public static int getTotemIndex(long id) {
        int i = indexOf(id);
        return i < 0 || totemTypes[i] < 0 ? -1 : i;
    }

    /** The level of the role's fief in the city, -1 when it has none. */
    public static int getFiefLevel(long id) {
        int i = indexOf(id);
        return i < 0 ? -1 : fiefLevels[i];
    }

    /** 0 when the city's full record is here, 1 when it has to be fetched first. */
    public static int getLoadState(long id) {
        int i = indexOf(id);
        return i >= 0 && cityLoaded[i] ? 0 : 1;
    }

    /** The error part of a city reply: U message, shown as a message box. */
    public static void showError(String key) {
        DrawHelper.showMessage(BaseIO.readUTF(key));
    }

    /** Row of a city, -1 when the table lacks it. */
    public static int indexOf(long id) {
        for (int i = 0; i < count; i++) {
            if (cities[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Row of the city with this name, -1 when none has it. */
    public static int indexOfCityName(String name) {
        for (int i = 0; i < count; i++) {
            if (name.equals(cityNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The ids of the role's own cities, in table order: those he holds (isOwnCity) and those his
     * fiefs stand in (GameUtil.getSubItems), as the coordinates box's own-cities tab and the
     * city page's list show them. keys follows, as CityPageFlow.loadCities reads the two row for row.
     */
    public static long[] getEntries() {
        long[] own = new long[count];
        int n = 0;
        for (int i = 0; i < count; i++) {
            if (isOwnRow(i)) {
                own[n++] = cities[i];
            }
        }
        keys = java.util.Arrays.copyOf(own, n);
        return keys;
    }

    /**
     * keys: the ids of getEntries row for row (each call sets them), CityPageFlow.loadCities tests
     * them with isUnlocked; entryIds: the city ids as cities (allocate keeps them the same array),
     * CityMap's city menu (whose row opens cities[row]) reads them.
     */
    public static long[] keys = cities;
    public static long[] entryIds = cities;

    /**
     * True when the city is open to the role's city list (CityPageFlow.loadCities lists these
     * and shows the city description when there are none): one of his own cities, getEntries
     * (held, or a fief of his stands in it), as that list pages and draws getEntries row for row.
     */
    public static boolean isUnlocked(long id) {
        int i = indexOf(id);
        return i >= 0 && isOwnRow(i);
    }

    /** Whether the city of row i is one of the role's own: he holds it, or a fief of his stands in it. */
    static boolean isOwnRow(int i) {
        return cityMine[i] == 1 || valneRen.game.GameData.GameUtil.getSubItems(cities[i]).length > 0;
    }

    public static String getName(long id) {
        int i = indexOf(id);
        return i < 0 ? null : cityNames[i];
    }

    public static int getX(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityX[i];
    }

    public static int getY(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityY[i];
    }

    /** The name of the city's lord, null while nobody holds it (or it is not loaded). */
    public static String getOwnerName(long id) {
        int i = indexOf(id);
        return i < 0 ? null : cityOwners[i];
    }

    public static String getOwner(long id) {
        return getOwnerName(id);
    }

    public static byte getLevel(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : (byte) cityLevels[i];
    }

    public static void setCityLevel(long id, short level) {
        int i = indexOf(id);
        if (i >= 0) {
            cityLevels[i] = level;
        }
    }

    public static byte getKind(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityKinds[i];
    }

    public static byte getStatusFlag(long id) {
        return getKind(id);
    }

    public static byte getCountry(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityCountries[i];
    }

    public static byte getType(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : (byte) cityTypes[i];
    }

    public static byte getFlag(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityOwnerFlags[i];
    }

    public static String getTitle(long id) {
        int i = indexOf(id);
        return i < 0 ? null : cityUnions[i];
    }

    /** {area, area cap}. */
    public static int[] getArea(long id) {
        int i = indexOf(id);
        return i < 0 ? new int[2] : cityAreas[i];
    }

    /** {population, population cap}. */
    public static int[] getPopulation(long id) {
        int i = indexOf(id);
        return i < 0 ? new int[2] : new int[] {cityPopulation[i], cityPopulationMax[i]};
    }

    /** {durability, durability cap}. */
    public static int[] getDurability(long id) {
        int i = indexOf(id);
        return i < 0 ? new int[2] : cityDurability[i];
    }

    public static int getHp(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityResources[i][0];
    }

    public static int getMaxHp(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityResources[i][1];
    }

    public static int getPendingCount(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityGold[i];
    }

    public static int getArmyCount(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityArmies[i];
    }

    public static int getArmyMax(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityArmyMax[i];
    }

    public static short getBorder(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : cityBorders[i];
    }

    public static long getTime(long id) {
        int i = indexOf(id);
        return i < 0 ? 0L : cityTimes[i];
    }

    public static void setCityTime(long id, long time) {
        int i = indexOf(id);
        if (i >= 0) {
            cityTimes[i] = time;
        }
    }

    public static int getTaxRate(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : taxRates[i];
    }

    public static String getNotice(long id) {
        int i = indexOf(id);
        return i < 0 ? null : notices[i];
    }

    /** True when the role itself holds the city. */
    public static boolean isOwnCity(long id) {
        int i = indexOf(id);
        return i >= 0 && cityMine[i] == 1;
    }

    public static byte getState(long id) {
        int i = indexOf(id);
        return i < 0 ? -1 : (byte) cityStates[i];
    }

    public static void setState(long id, short state) {
        int i = indexOf(id);
        if (i >= 0) {
            cityStates[i] = state;
        }
    }

    /** When the city's state ends (0 for none). */
    public static long getStateTime(long id) {
        int i = indexOf(id);
        return i < 0 ? 0L : cityStateTimes[i];
    }

    public static void setStateTime(long id, long time) {
        int i = indexOf(id);
        if (i >= 0) {
            cityStateTimes[i] = time;
        }
    }

    /**
     * Reply 4898, the talent of a city: L id, B talent type, I talent bonus (%), B talent level
     * (0 none), L copper the next upgrade costs, L ms the next upgrade takes, L ms left of the
     * upgrade running (0 none). A city the table lacks is read and dropped.
     */
    public static void readTalent(String key) {
        long id = BaseIO.readLong(key);
        byte talentType = BaseIO.readByte(key);
        int talentBonus = BaseIO.readInt(key);
        byte level = BaseIO.readByte(key);
        long cost = BaseIO.readLong(key);
        long time = BaseIO.readLong(key);
        long left = BaseIO.readLong(key);
        int i = indexOf(id);
        if (i < 0) {
            return;
        }
        talentTypes[i] = talentType;
        talentBonuses[i] = talentBonus;
        traitLevels[i] = level;
        upgradeCosts[i] = cost;
        upgradeTimes[i] = time;
        talentEnds[i] = left > 0 ? PageMain.getCurTime() + left : 0L;
    }

    /** The talent level of a city, 0 while it has none (or it is not loaded). */
    public static int traitLevel(long id) {
        int i = indexOf(id);
        return i < 0 ? 0 : traitLevels[i];
    }

    /** Milliseconds left of the city's running talent upgrade, 0 or less when none runs. */
    public static long talentTimeLeft(long id) {
        int i = indexOf(id);
        return i < 0 || talentEnds[i] == 0L ? 0L : talentEnds[i] - PageMain.getCurTime();
    }

    /**
     * The totem table (data file /script/scriptTotem.sc): S n, n x (S totem id, U name, S icon,
     * U description); B m, m x L extend cost, m x L activate cost (by city scale); L switch lock
     * ms, L switch buffer ms. The table is replaced.
     */
    public static void readTotems(String key) {
        int n = BaseIO.readShort(key);
        short[] ids = new short[n];
        totemNames = new String[n];
        totemIcons = new short[n];
        totemDescriptions = new String[n];
        for (int i = 0; i < n; i++) {
            ids[i] = BaseIO.readShort(key);
            totemNames[i] = BaseIO.readUTF(key);
            totemIcons[i] = BaseIO.readShort(key);
            totemDescriptions[i] = BaseIO.readUTF(key);
        }
        int m = BaseIO.readByte(key);
        extendCosts = new long[m];
        activateCosts = new long[m];
        for (int i = 0; i < m; i++) {
            extendCosts[i] = BaseIO.readLong(key);
        }
        for (int i = 0; i < m; i++) {
            activateCosts[i] = BaseIO.readLong(key);
        }
        switchLockTime = BaseIO.readLong(key);
        switchBufferTime = BaseIO.readLong(key);
        totemIds = ids;
    }

    /** Reads the totem table from its data file (with the soldier table, once per login). */
    public static void loadTotems() {
        BaseIO.openDis("/script/scriptTotem.sc", "totemConfig");
        readTotems("totemConfig");
        BaseIO.closeDis("totemConfig");
    }

    /** Row of a totem type, -1 when the table lacks it. */
    public static int totemIndex(short totem) {
        int n = totemIds == null ? 0 : totemIds.length;
        for (int i = 0; i < n; i++) {
            if (totemIds[i] == totem) {
                return i;
            }
        }
        return -1;
    }

    /** The name of a totem type, null for a type the table lacks. */
    public static String totemName(short totem) {
        int i = totemIndex(totem);
        return i < 0 ? null : totemNames[i];
    }

    /** The totem type on a row of the totem list. */
    public static short totemAt(int row) {
        return totemIds[row];
    }

    /** Row of the totem cost tables for a city: its scale, -1 while unknown. */
    public static int feeIndex(long id) {
        return getScaleIndex(id);
    }

    // ---- the city scales (tiers), the countries and the talents by index: names from the locale
    // table, icons and the other names from the data file /script/scriptCity.sc (loadCityTable)

    /** The tier name of each city scale: 0 small town, 1 county, 2 commandery, 3 province, 4 capital. */
    public static String[] typeNames = {
            app.ui.CityBattleScreen.localize(899, "di_\u5c0f\u57ce", null),
            app.ui.CityBattleScreen.localize(900, "di_\u53bf\u57ce", null),
            app.ui.CityBattleScreen.localize(898, "di_\u90e1\u57ce", null),
            app.ui.CityBattleScreen.localize(897, "di_\u5dde\u57ce", null),
            app.ui.CityBattleScreen.localize(251, "di_\u90fd\u57ce", null)};
    /** The icon of each city scale. */
    public static short[] scaleIcons = new short[0];
    /** The name and flag icon of each country, by the country index cities carry (0 none). */
    public static String[] countryNames = new String[0];
    public static short[] countryIcons = new short[0];
    /** The name of each city talent type. */
    public static String[] talentNames = new String[0];

    /**
     * The city table data file /script/scriptCity.sc: B n, n x S scale icon; B m, m x (U country
     * name, S flag icon), row = country index (0 none); B t, t x U talent name, row = talent type.
     * The tables are replaced.
     */
    public static void readCityTable(String key) {
        int n = BaseIO.readByte(key);
        short[] icons = new short[Math.max(0, n)];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = BaseIO.readShort(key);
        }
        int m = Math.max(0, BaseIO.readByte(key));
        String[] names = new String[m];
        short[] flags = new short[m];
        for (int i = 0; i < m; i++) {
            names[i] = BaseIO.readUTF(key);
            flags[i] = BaseIO.readShort(key);
        }
        int t = Math.max(0, BaseIO.readByte(key));
        String[] talents = new String[t];
        for (int i = 0; i < t; i++) {
            talents[i] = BaseIO.readUTF(key);
        }
        scaleIcons = icons;
        countryNames = names;
        countryIcons = flags;
        talentNames = talents;
    }

    /** Reads the city table data file (with the soldier table, once per login). */
    public static void loadCityTable() {
        BaseIO.openDis("/script/scriptCity.sc", "cityConfig");
        readCityTable("cityConfig");
        BaseIO.closeDis("cityConfig");
    }

    /** The icon of a city scale, -1 for a scale the table lacks. */
    public static short getIconId(int scale) {
        return scale < 0 || scale >= scaleIcons.length ? -1 : scaleIcons[scale];
    }

    /** The flag icon of a country index, -1 for one the table lacks. */
    public static short getCountryIcon(int country) {
        return country < 0 || country >= countryIcons.length ? -1 : countryIcons[country];
    }

    /** The name of a talent type, "" for a type the table lacks. */
    public static String talentName(int type) {
        return type < 0 || type >= talentNames.length ? "" : talentNames[type];
    }

    // ---- the city's standing that the item and speed-up replies carry (loadCityData), by city row

    static short[] defenseLevels = new short[0];
    static int[] defenses = new int[0];
    static short[] allianceIndexes = new short[0];
    static short[] regions = new short[0];
    static long[] ownerIds = new long[0];
    static byte[] camps = new byte[0];
    static short[] ownerLevels = new short[0];
    static byte[] cityRanks = new byte[0];
    static byte[] permissionLevels = new byte[0];
    static String[] fiefNames = new String[0];
    /** The city chosen last on the map or a list (select). */
    public static long selectedCityId;

    /**
     * The standing of a city: L id, S defence level, I defence (below 0 once the city has
     * fallen), S alliance index (-1 in none), S region, L owner id, B camp, S owner level, B rank,
     * B residence permission (the rank set on its garrison page), U name of the role's fief there ("" none). A city
     * the table lacks is read and dropped.
     */
    public static void loadCityData(String key) {
        long id = BaseIO.readLong(key);
        short defenseLevel = BaseIO.readShort(key);
        int defense = BaseIO.readInt(key);
        short alliance = BaseIO.readShort(key);
        short region = BaseIO.readShort(key);
        long ownerId = BaseIO.readLong(key);
        byte camp = BaseIO.readByte(key);
        short ownerLevel = BaseIO.readShort(key);
        byte rank = BaseIO.readByte(key);
        byte permission = BaseIO.readByte(key);
        String fiefName = BaseIO.readUTF(key);
        int i = indexOf(id);
        if (i < 0) {
            return;
        }
        defenseLevels[i] = defenseLevel;
        defenses[i] = defense;
        allianceIndexes[i] = alliance;
        regions[i] = region;
        ownerIds[i] = ownerId;
        camps[i] = camp;
        ownerLevels[i] = ownerLevel;
        cityRanks[i] = rank;
        permissionLevels[i] = permission;
        fiefNames[i] = fiefName;
    }

    static void allocateStanding(int n) {
        defenseLevels = new short[n];
        defenses = new int[n];
        allianceIndexes = new short[n];
        regions = new short[n];
        ownerIds = new long[n];
        camps = new byte[n];
        ownerLevels = new short[n];
        cityRanks = new byte[n];
        permissionLevels = new byte[n];
        fiefNames = new String[n];
        for (int i = 0; i < n; i++) {
            allianceIndexes[i] = -1;
            fiefNames[i] = "";
        }
    }

    /** Row of a city in the standing columns, -1 when the table lacks it or none was read. */
    static int standingIndex(long id) {
        int i = indexOf(id);
        return i < 0 || i >= defenses.length ? -1 : i;
    }

    public static int getDefenseLevel(long id) {
        int i = standingIndex(id);
        return i < 0 ? 0 : defenseLevels[i];
    }

    /** The city's defence; below 0 once it has fallen. */
    public static int getDefense(long id) {
        int i = standingIndex(id);
        return i < 0 ? 0 : defenses[i];
    }

    /** The alliance the city is in, -1 for none. */
    public static int getAllianceIndex(long id) {
        int i = standingIndex(id);
        return i < 0 ? -1 : allianceIndexes[i];
    }

    public static short getRegion(long id) {
        int i = standingIndex(id);
        return i < 0 ? 0 : regions[i];
    }

    /** The role id of the city's lord, 0 for none. */
    public static long getOwnerId(long id) {
        int i = standingIndex(id);
        return i < 0 ? 0L : ownerIds[i];
    }

    public static byte getCamp(long id) {
        int i = standingIndex(id);
        return i < 0 ? 0 : camps[i];
    }

    public static int getOwnerLevel(long id) {
        int i = standingIndex(id);
        return i < 0 ? 0 : ownerLevels[i];
    }

    /** The city's rank (BuildPage turns it into the official rank a role needs there). */
    public static int getRankOf(long id) {
        int i = standingIndex(id);
        return i < 0 ? 0 : cityRanks[i];
    }

    /** The city's residence permission: the rank set on its garrison page (0 none). */
    public static int getPermissionLevel(long id) {
        int i = standingIndex(id);
        return i < 0 ? 0 : permissionLevels[i];
    }

    /** The residence permission of the city, as its reply (4907, SupportPanel.handleCityStateResponse) sets it. */
    public static void setPermissionLevel(long id, int level) {
        int i = standingIndex(id);
        if (i >= 0) {
            permissionLevels[i] = (byte) level;
        }
    }

    /** True when the role has a fief in the city. */
    public static boolean hasFiefInfo(long id) {
        int i = standingIndex(id);
        return i >= 0 && fiefNames[i].length() > 0;
    }

    /** The name of the role's fief in the city, "" for none. */
    public static String getFiefName(long id) {
        int i = standingIndex(id);
        return i < 0 ? "" : fiefNames[i];
    }

    /**
     * The key the trait request (4898) names a city by (B 1, U key): its name, as every request
     * that names a city by text; null when the table lacks the city (the request sends its id).
     */
    public static String getCityKey(long id) {
        return getName(id);
    }

    /** The numeric code a request names the city by: its id. */
    public static long getCityCode(long id) {
        int i = indexOf(id);
        return i < 0 ? id : cities[i];
    }

    /** Makes a city the one chosen last. */
    public static void select(long id) {
        selectedCityId = id;
    }

    /** Asks the server for a city's full record when it is not here yet (getLoadState 1). */
    public static void prepare(long id) {
        if (getLoadState(id) == 1) {
            valneRen.game.SupportPanel.requestCityInfo(0, id, null);
        }
    }

    /** A reply part that carries one full city record (the layout of loadCity). */
    public static void loadLayout(String key) {
        loadCity(key);
    }

    /**
     * The status text of a city by its state (getState): 1 truce, 2 newcomer protection, any other
     * state normal (the labels the city page gives the same flag).
     */
    public static String getStatus(long id) {
        int state = getState(id);
        if (state == 1) {
            return app.ui.CityBattleScreen.localize(244, "di_\u514d\u6218", null);
        }
        if (state == 2) {
            return app.ui.CityBattleScreen.localize(245, "di_\u65b0\u624b\u4fdd\u62a4", null);
        }
        return app.ui.CityBattleScreen.localize(243, "di_\u6b63\u5e38", null);
    }
}
