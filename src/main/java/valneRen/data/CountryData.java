package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

/**
 * The role's country (or legion) as the last reply that carried it left it: names, ranks,
 * members and funds, and the city groups RoleData.findCityIndex searches. reset() clears it on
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

    /** What can be drawn from the country's two funds. */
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
}
