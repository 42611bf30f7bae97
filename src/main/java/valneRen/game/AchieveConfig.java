package valneRen.game;

/**
 * The achievements and titles of the role (the page of status 66): the lists, their counts and
 * the title currently worn.
 */
public class AchieveConfig {

    // used by RoleData
    public static Object achieveBytes;
    public static Object achieveCodes;
    public static Object achieveCosts;
    public static int achieveCount;
    public static Object achieveCounts;
    public static Object achieveDeadlines;
    public static Object achieveDescs;
    public static Object achieveExtras;
    public static Object achieveFlags;
    public static Object achieveGoals;
    public static Object achieveGroups;
    public static Object achieveIcons;
    public static Object achieveIdsU;
    public static Object achieveIdsV;
    public static int achieveIndex;
    public static Object achieveKeys;
    public static Object achieveLevels;
    public static Object achieveLimits;
    public static Object achieveMap;
    public static Object achieveMarks;
    public static Object achieveNames;
    public static Object achieveOrders;
    public static Object achieveRewards;
    public static Object achieveSlots;
    public static Object achieveStages;
    public static int achieveStamp;
    public static Object achieveState;
    public static Object achieveTable;
    public static Object achieveTargets;
    public static Object achieveTexts;
    public static int achieveTime;
    public static Object achieveTitles;
    public static Object achieveTypes;
    public static Object achieveValues;

    // used by CityPageFlow
    public static int achievementDone;
    public static long[] achievementList;
    public static int achievementTotal;
    public static short clientState;
    public static int cooldownLimit;
    public static Object cooldownTimer;
    public static long currentTitleId;
    public static String currentTitleName = "";
    public static boolean isInFight;
    public static int refreshLimit;
    public static boolean refreshPending;
    public static Object refreshTimer;
    public static int selectedIndex;
    public static int[] titleColors;
    public static String[] titleData;
    public static long[] titleList;
    public static int titleTotal;

    // used by RolePanel
    public static int configCount;
    public static boolean[] configEnabled;
    public static long[] configIds;
    public static int entryCount;
    public static boolean[] entryFlags;
    public static String[] entryKeys;
    public static String[] entryNames;
    public static boolean[] newFlags;
    public static long[] targetIds;
    public static int taskCount;
    public static boolean[] taskDone;
    public static String[] taskNames;
    public static long[] titleIds;
    public static boolean[] viewed;

    // used by SupportPanel
    public static String title = "";
    public static String titleInfo;

    // used by CityMap
    public static int barHeight;

    // used by TaskPage
    public static boolean ready;

    /**
     * The rank of a title (1 to 5, the row of titleColors it is drawn in) as the role's title
     * list (RolePanel.loadData: comValues = id, byteBuffer = rank) gives it; 0 for an id the list
     * lacks.
     */
    public static int getLevelIndex(long titleId) {
        int i = DrawHelper.indexOf(titleId, valneRen.gameHD.RolePanel.comValues);
        return i < 0 ? 0 : valneRen.gameHD.RolePanel.byteBuffer[i];
    }

    /** The tab the achievements page (status 66) shows: 0 = achievements, 1 = titles. */
    public static int page;

    /**
     * Opens the achievements page on tab 0 (achievements) or 1 (titles) and asks the server for
     * that tab's list: the first achievement group (12672) or the role's titles (12675), the
     * requests RolePanel sends for the same lists.
     */
    public static void init(int tab) {
        page = tab;
        if (tab == 0) {
            valneRen.gameHD.RolePanel.requestAchievementList((byte) 1, -100L, null);
        } else {
            valneRen.gameHD.RolePanel.requestNicknameList(-100L, null);
        }
    }
}
