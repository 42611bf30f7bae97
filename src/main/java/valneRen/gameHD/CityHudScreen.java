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
     * the guide points at them. {@link #layout} places them.
     */
    public static int sideX;
    public static int sideY;
    public static short[] soldierRect;
    public static short[] attackRect;

    /** Image of the side task panel's tab (the guide's target), and the HUD's button style. */
    static final int SIDE_RES = 10155;
    static final int BUTTON_STYLE = 17;
    /** The number strip the HUD's figures are drawn in (as the fief map's top bar). */
    static final int DIGIT_STYLE = 5;

    static {
        layout();
    }

    /**
     * Places the side task panel at the left edge below the top bar, and the attack and soldier
     * buttons side by side in the bottom right corner, for the screen size now.
     */
    public static void layout() {
        int sw = scriptAPI.baseAPI.BaseUtil.getScreenW();
        int sh = scriptAPI.baseAPI.BaseUtil.getScreenH();
        int bw = Math.max(valneRen.game.DrawHelper.getButtonWidth(BUTTON_STYLE), 60);
        int bh = Math.max(valneRen.game.DrawHelper.getButtonHeight(BUTTON_STYLE), 30);
        sideX = 0;
        sideY = Math.max(scriptAPI.baseAPI.BaseRes.getResHeight(SIDE_RES, 0), bh) + 5;
        attackRect = new short[] {(short) (sw - bw - 5), (short) (sh - bh - 5), (short) bw, (short) bh};
        soldierRect = new short[] {(short) (sw - 2 * bw - 10), (short) (sh - bh - 5), (short) bw, (short) bh};
    }

    /** Draws the attack and soldier buttons where {@link #handleInput} takes their taps (the world map's plain mode). */
    public static void draw() {
        valneRen.game.DrawHelper.drawTextButton(attackRect[0], attackRect[1], BUTTON_STYLE, attackRect[2], "出征", false);
        valneRen.game.DrawHelper.drawTextButton(soldierRect[0], soldierRect[1], BUTTON_STYLE, soldierRect[2],
                app.ui.CityBattleScreen.localize(710, "di_将领", null), false);
    }

    /** Draws figure {@code value} of the HUD at (x, y) in its number strip. */
    public static void drawDigit(int x, int y, int value) {
        valneRen.game.DrawHelper.drawNumber(DIGIT_STYLE, value, -1, x, y, true);
    }

    static boolean tapped(int action, short[] r) {
        return r != null && scriptAPI.baseAPI.BaseInput.isPointerAction(action, r[0], r[1], r[2], r[3]);
    }

    /**
     * One frame of the HUD's input on the city map: a tap on the attack button opens the
     * expedition page on the current city (as the guide does), a tap on the soldier button opens
     * the general manager; a press held on either or on the side panel's tab is the HUD's too.
     * Returns 1 when the HUD took the input (the map does not scroll under it), else 0.
     * {@code mode} 0 is the plain city map; other modes take no input on the HUD.
     */
    public static int handleInput(int mode) {
        if (mode != 0) {
            return 0;
        }
        if (tapped(1, attackRect)) {
            scriptAPI.baseAPI.BaseInput.clearState();
            long cityKey = valneRen.data.GameData.cityId;
            if (cityKey == -1L) {
                cityKey = valneRen.game.GameData.GameUtil.getCityId(0);
            }
            valneRen.PageMain.setTempStatus(valneRen.PageMain.getStatus());
            valneRen.PageMain.setStatus(15);
            valneRen.game.AttackPanel.enterPage(cityKey);
            return 1;
        }
        if (tapped(1, soldierRect)) {
            scriptAPI.baseAPI.BaseInput.clearState();
            // as the guide opens it: the small page, or the large one that sets its own status
            if (DepotManagePage.isSmallScreen) {
                GeneralManagerPage.initLayout(true);
            } else {
                GeneralManagerPanel.init();
            }
            return 1;
        }
        boolean onSide = !hideSide && scriptAPI.baseAPI.BaseInput.isPointerAction(8, sideX, sideY,
                scriptAPI.baseAPI.BaseRes.getResWidth(SIDE_RES, 0), scriptAPI.baseAPI.BaseRes.getResHeight(SIDE_RES, 0));
        return onSide || tapped(8, attackRect) || tapped(8, soldierRect) ? 1 : 0;
    }
}
