package valneRen.game;

/**
 * The panel of another player opened from a city or a ranking: the role looked up and the cities
 * the panel lists for it, with their states and the times they end (SupportPanel.updateCityState
 * keeps them current). The panel itself is SocialPage's lord info page.
 */
public class PlayerPanel {

    /** The role shown: id (-1 when looked up by name) and name. */
    public static long roleId = -1L;

    public static String roleName;

    /** The player's cities listed, null until they are known. */
    public static long[] cityIds;

    public static short[] cityStates;

    public static long[] cityTimes;

    /** Opens the panel on a role: its cities are forgotten and the role is looked up. */
    public static void show(long id, String name) {
        roleId = id;
        roleName = name;
        cityIds = null;
        cityStates = null;
        cityTimes = null;
        SocialPage.requestRoleInfo(id, name);
        SocialPage.openKingInfo(0);
    }

    /**
     * Runs the panel for one frame: 1 when the look-up failed (the panel goes back at once, and the
     * loading box its opener showed for the look-up comes down), 0 when it is closed, -1 while it
     * stays open.
     */
    public static int handleInput() {
        if (SocialPage.pendingState == -1) {
            SocialPage.pendingState = 0;
            SocialPage.kingOpen = false;
            DrawHelper.waiting = false;
            return 1;
        }
        return SocialPage.advanceDiplomacy();
    }

    /** Runs the panel for one frame where its caller decides when to leave. */
    public static void update() {
        handleInput();
    }
}
