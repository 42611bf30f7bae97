package valneRen.gameHD;

/**
 * State of the HD city screen's HUD that the login reply and the pages set: the challenge and
 * shift alerts, the war-simulation and icon choices, the side bar shown or hidden by the guide,
 * and the notice list's request timing. The notice list itself is LoginScreen's bulletin list.
 */
public class CityHudScreen {

    /** From the game-login reply: a challenge is open, and whether to alert the player to it. */
    public static boolean hasChallenge;
    public static boolean challengeAlert;
    /** When the alert state was last read. */
    public static long lastAlertTime;
    /** From the game-login reply: a shift is on. */
    public static boolean hasShift;
    /** From the game-login reply: the war simulation has been shown; the other icon set is used. */
    public static boolean warSimShown;
    public static boolean useAltIcon;
    /** The troop and shift alerts, cleared on login. */
    public static boolean showTroopAlert;
    public static boolean showShiftAlert;
    /** The side bar hidden while the guide covers it. */
    public static boolean hideSide;
    /** When the next notice page was last asked for, and whether all pages have arrived. */
    public static long lastRequestTime;
    public static boolean requestReady;
    /**
     * The HUD's open sub-panel. LoginScreen's bulletin reply asks for the next notice page on 17 and
     * opens the list on 12; its list shows a notice's detail on 13. Nothing in the tree sets it.
     */
    public static int panelSub;
    /**
     * Where the small-screen HUD puts its side bar, soldier button and attack button (x, y, w, h);
     * the guide points at them. The HUD layout that places them is not in the tree.
     */
    public static int sideX;
    public static int sideY;
    public static short[] soldierRect;
    public static short[] attackRect;
}
