package valneRen.game;

/**
 * The social page (PageMain status 20) and the king (lord) info it shows for a player picked on
 * another page. The values below are the ones the other pages set and read; the page's own
 * requests and replies have no code in the game's protocol tables.
 */
public class SocialPage {

    /** Which page asked for the role lookup; the campaign pages set 0 before their request. */
    public static int callbackKind;

    /** Result of the last role lookup: 0 none yet, 1 arrived, -1 failed. */
    public static byte pendingState;

    /** Column of the page the item-use reply opens (GameDialogUi item types 6, 7, 8 and 29). */
    public static int layoutCol;

    /** Last relation request sent (ArmyListPage sets 0 before watching an army). */
    public static int lastReqType;

    /** Time of the last list reply; 0 while the list is still being requested. */
    public static int lastRequestTime;

    /** Online state of the looked-up role; above 0 when online. */
    public static int onlineState;

    // King info of the player row picked in SupportPanel's player list (navigatePages).
    public static String lordName;

    public static long lastTick;

    public static byte cityListMode;

    public static byte lastMode;

    public static String mailTarget;

    public static String cityName;

    public static long friendCount;

    public static int playerPower;

    public static String kingNote;

    public static long contribution;

    public static short cityPoolSize;

    public static byte fiefCount;

    public static long expireTick;

    /** 0 normal, 1 truce, 2 newcomer protection (BuildPage list mode 3). */
    public static byte playerCamp;

    public static String armyGroupName;

    public static byte armyGroupType;

    public static short gridGap;

    public static short menuGap;

    // Rows of the player's cities (BuildPage list mode 3), one entry per city.
    public static byte[] cityFlags;

    public static String[] cityNames;

    public static String[] locationCityNames;

    public static int[] locationXs;

    public static int[] locationYs;

    // Per-city values the save reader (SupportPanel.loadSave) updates by player id.
    public static long[] cityPlayerIds;

    public static int[] cityPops;

    public static int[] cityGold;

    public static int[] rowHeights;

    public static int[] rowOffsets;

    public static int[] cityHeights;

    public static int[] cityRanks;

    /** Drops every cached list, so nothing of the last role is shown after a new login. */
    public static void clearCaches() {
        cityFlags = null;
        cityNames = null;
        locationCityNames = null;
        locationXs = null;
        locationYs = null;
        cityPlayerIds = null;
        cityPops = null;
        cityGold = null;
        rowHeights = null;
        rowOffsets = null;
        cityHeights = null;
        cityRanks = null;
        pendingState = 0;
        lastRequestTime = 0;
    }
}
