package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

/**
 * The role's country (or legion) as the last reply that carried it left it: names, ranks,
 * members and funds, and the groups of offices RoleData.findCityIndex searches. reset() clears it on
 * logout.
 */
public class CountryData {

    public static long countryId;
    public static long countryKey;
    public static String countryName = "";
    public static String ownCountryName = "";
    public static String countryLabel = "";
    public static boolean[] countryFlags;
    /** The city ids of each country group. */
    public static short[][] countryGroups;

    /** The lord and union of the city shown last. */
    public static String ownerName = "";
    public static String guildName = "";
    public static String groupName = "";
    public static String homeCityName = "";

    public static String leaderName = "";
    public static int memberCount;
    public static int memberLimit;
    public static int worldRank;
    public static int countryRank;
    public static String notice = "";
    public static String declaration = "";

    /**
     * What the country page's donation can draw on, copper and food: the role's own (DonateScreen.readItems);
     * the subsidy's reply (readCountry) leaves the country's funds there.
     */
    public static long primaryFunds;
    public static long secondaryFunds;
    public static long levyValueA;
    public static long levyValueB;
    /** The role the donation list is asked for. */
    public static long roleId;
    /** Milliseconds until the country action can be used again (counted down by BattleInfoPage). */
    public static long cooldownTime;

    /**
     * The role's country: L country id, U name, U leader name, I members, I member limit,
     * I world rank, I country rank, U notice, U declaration, L primary funds, L secondary funds.
     */
    public static void readCountry(String key) {
        countryId = BaseIO.readLong(key);
        countryName = BaseIO.readUTF(key);
        leaderName = BaseIO.readUTF(key);
        memberCount = BaseIO.readInt(key);
        memberLimit = BaseIO.readInt(key);
        worldRank = BaseIO.readInt(key);
        countryRank = BaseIO.readInt(key);
        notice = BaseIO.readUTF(key);
        declaration = BaseIO.readUTF(key);
        primaryFunds = BaseIO.readLong(key);
        secondaryFunds = BaseIO.readLong(key);
        ownCountryName = countryName;
    }

    public static long getCountryId() {
        return countryId;
    }

    /** Forgets the country of the role that logged out. */
    public static void reset() {
        countryId = 0L;
        countryKey = 0L;
        countryName = "";
        ownCountryName = "";
        countryLabel = "";
        countryFlags = null;
        countryGroups = null;
        groupNames = new String[0];
        groupTypes = new byte[0];
        ownerName = "";
        guildName = "";
        groupName = "";
        homeCityName = "";
        leaderName = "";
        memberCount = 0;
        memberLimit = 0;
        worldRank = 0;
        countryRank = 0;
        notice = "";
        declaration = "";
        primaryFunds = 0L;
        secondaryFunds = 0L;
        levyValueA = 0L;
        levyValueB = 0L;
        roleId = 0L;
        cooldownTime = 0L;
    }

    // ---- the country groups (readGroups): the name and type of each group and its city ids

    /** The name of each group (RoleData.findCityIndex gives the one of the role's office; group 5 the nomads). */
    public static String[] groupNames = new String[0];
    /** The type of each country group (1 and 3 as the city menu tells them apart). */
    public static byte[] groupTypes = new byte[0];

    /**
     * The country groups: B n, n x (U name, B type, B k, k x S city id). The groups are
     * replaced.
     */
    public static void readGroups(String key) {
        int n = Math.max(0, BaseIO.readByte(key));
        String[] names = new String[n];
        byte[] types = new byte[n];
        short[][] groups = new short[n][];
        for (int i = 0; i < n; i++) {
            names[i] = BaseIO.readUTF(key);
            types[i] = BaseIO.readByte(key);
            groups[i] = new short[Math.max(0, BaseIO.readByte(key))];
            for (int j = 0; j < groups[i].length; j++) {
                groups[i][j] = BaseIO.readShort(key);
            }
        }
        groupNames = names;
        groupTypes = types;
        countryGroups = groups;
    }

    /**
     * The name of an office (官职) by its id: the title of that rank (getOfficialTitle, 0 the nomad ...
     * 8 the king). RoleData.cityId is the role's office: the role page's third row, the "官职" of the
     * pages' texts, and what they compare with the nomads' 游民; the applicants' and members' rows
     * name theirs so ("官职" + LayoutHelper.buildDataString).
     */
    public static String getCountryName(int city) {
        return getOfficialTitle(city);
    }

    /** The type of the country group with this name, 0 when none has it. */
    public static int countryType(String name) {
        int i = indexOf(name);
        return i < 0 ? 0 : groupTypes[i];
    }

    /** The country group with this name, -1 when none has it. */
    public static int indexOf(String name) {
        for (int i = 0; i < groupNames.length; i++) {
            if (groupNames[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The official title of a rank (0 nomad ... 8 king), "" past the table. */
    public static String getOfficialTitle(int rank) {
        String[] titles = valneRen.game.CityPageFlow.rankTitles;
        return rank < 0 || rank >= titles.length ? "" : titles[rank];
    }

    // ---- the names the pages call getCountryName by (each with the role's office: the pages
    // compare it with the nomads' name, or show it as the title of a role in group 5, the nomads)

    /** As getCountryName. */
    public static String nameOf(int city) {
        return getCountryName(city);
    }

    /** As getCountryName. */
    public static String getName(int city) {
        return getCountryName(city);
    }

    /** As getCountryName. */
    public static String getCountryByCity(int city) {
        return getCountryName(city);
    }

    /** As getCountryName. */
    public static String g(int city) {
        return getCountryName(city);
    }

    /** Inferred: as getCountryName (asked only for a nomad, whose group name is the title). */
    public static String getTitleName(int city) {
        return getCountryName(city);
    }

    /** Inferred: as getCountryName (asked only for a nomad, whose group name is the position). */
    public static String getPositionName(int city) {
        return getCountryName(city);
    }

    /** As getCountryName. */
    public static String lookupCity(int city) {
        return getCountryName(city);
    }
}
