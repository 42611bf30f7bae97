package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

/**
 * The social page (PageMain status 20) and the king (lord) info it shows for a player picked on
 * another page. The values below are the ones the other pages set and read. The first commit names
 * no code for the page's requests: they are this issue's, 6146 a role looked up, 6147 a relation
 * list, 6148 a relation set or cancelled.
 */
public class SocialPage {

    /** Which page asked for the role lookup; the campaign pages set 0 before their request. */
    public static int callbackKind;

    /** Result of the last role lookup: 0 none, 2 asked (its answer on its way), 1 arrived, -1 failed. */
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

    // ------------------------------------------------------------------ the lord (king) info page

    /** Id (-1 when looked up by name) and name of the role last looked up. */
    public static long lookupId = -1L;

    public static String lookupName;

    /** Mode the lord info page was opened in (0: view from a list). */
    public static int kingMode;

    /** True while the lord info page is open. */
    public static boolean kingOpen;

    /** The page's return button: x, y, width, height. */
    static int[] returnRect;

    /** Return button image. */
    static final int RETURN_RES = 2547;

    /** Background and text colours of the page. */
    static final int BACK_COLOR = 8321219;

    static final int TEXT_COLOR = 0;

    public static final short CODE_ROLE = 6146, CODE_LIST = 6147, CODE_RELATION = 6148;

    /**
     * Looks a role up by id, or by name when the id is -1 (6146: L id, U name); its answer
     * (readRoleInfo) fills the page's fields as a city player row does (SupportPanel.navigatePages).
     * While it is on its way (pendingState 2) the page shows no lord; a failed one (-1) sends the
     * rankings and the dungeon's member list back to their lists, the city page's lord row to its
     * tabs, the fief's garrison check (BuildPage.countFormations) to the garrison.
     */
    public static void requestRoleInfo(long id, String name) {
        lookupId = id;
        lookupName = name;
        lordName = null;
        pendingState = 2;
        BaseIO.openDos("reqRoleInfo");
        BaseIO.writeLong("reqRoleInfo", id);
        BaseIO.writeUTF("reqRoleInfo", name == null ? "" : name);
        RequestSender.send("reqRoleInfo", "reqRoleInfo", CODE_ROLE);
    }

    /**
     * The look-up's answer (6146): B 0 and the role in the layout of a city player row
     * (SupportPanel.loadTotemData's, read into the fields navigatePages sets), or B 1 (no such
     * role). Taken only while a look-up waits for it; the loading box its asker showed comes down.
     */
    public static void readRoleInfo(String s) {
        if (pendingState != 2) {
            return;
        }
        DrawHelper.waiting = false;
        if (BaseIO.readByte(s) != 0) {
            pendingState = -1;
            return;
        }
        cityListMode = BaseIO.readByte(s);
        lastTick = BaseIO.readLong(s);
        lordName = BaseIO.readUTF(s);
        BaseIO.readShort(s);
        BaseIO.readByte(s);
        lastMode = BaseIO.readByte(s);
        mailTarget = BaseIO.readUTF(s);
        cityName = BaseIO.readUTF(s);
        friendCount = BaseIO.readLong(s);
        playerPower = BaseIO.readInt(s);
        kingNote = BaseIO.readUTF(s);
        armyGroupName = BaseIO.readUTF(s);
        armyGroupType = BaseIO.readByte(s);
        contribution = BaseIO.readLong(s);
        expireTick = BaseIO.readLong(s);
        cityPoolSize = BaseIO.readShort(s);
        fiefCount = BaseIO.readByte(s);
        BaseIO.readByte(s);
        playerCamp = BaseIO.readByte(s);
        gridGap = BaseIO.readShort(s);
        menuGap = BaseIO.readShort(s);
        pendingState = 1;
    }

    /** Looks up the owner of a city (by id, or by name with -1) and opens the lord info page on it. */
    public static void requestKingInfo(long id, String name) {
        requestRoleInfo(id, name);
        openKingInfo(kingMode);
    }

    /**
     * Opens the lord info page on the fields set before (a player row, or a look-up that arrived),
     * in {@code mode}; the return button sits at the bottom right of the screen.
     */
    public static void openKingInfo(int mode) {
        kingMode = mode;
        kingOpen = true;
        int w = BaseRes.getResWidth(RETURN_RES, 0);
        int h = BaseRes.getResHeight(RETURN_RES, 0);
        returnRect = new int[]{BaseUtil.getScreenW() - w - 10, BaseUtil.getScreenH() - h - 10, w, h};
    }

    /** Sets the mode of the lord info page. */
    public static void setMode(int mode) {
        kingMode = mode;
    }

    /**
     * Runs the lord info page for one frame: the back key or the return button closes it (0, and
     * the look-up is forgotten); -1 while it stays open. A page not open returns 0.
     */
    public static int advanceDiplomacy() {
        if (!kingOpen) {
            return 0;
        }
        int[] r = returnRect;
        if (BaseInput.isSingleKeyPressed(262144) || r != null && BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])) {
            BaseInput.clearState();
            kingOpen = false;
            pendingState = 0;
            return 0;
        }
        return -1;
    }

    /** Runs the lord info page opened by requestKingInfo: a look-up that failed closes it at once (0); else as advanceDiplomacy. */
    public static int updateKingInfo() {
        if (pendingState == -1) {
            pendingState = 0;
            kingOpen = false;
            return 0;
        }
        return advanceDiplomacy();
    }

    /** Draws the lord info page (the page stays until advanceDiplomacy closes it). */
    public static void closeDialog() {
        drawLordInfo();
    }

    /** Draws the page of the role looked up from the rankings (the same lord info page). */
    public static void showBrother() {
        if (!kingOpen) {
            openKingInfo(kingMode);
        }
        drawLordInfo();
    }

    /**
     * The lord's name, city, power, note, contribution and army group, one line each (none while a
     * look-up is on its way), and the return button.
     */
    static void drawLordInfo() {
        BasePaint.setColor(BACK_COLOR);
        BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        int line = BasePaint.getFontHeight() + 6;
        String[] rows = {lordName, cityName, String.valueOf(playerPower), kingNote, String.valueOf(contribution), armyGroupName};
        BasePaint.setColor(TEXT_COLOR);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null && lordName != null) {
                BasePaint.drawString(rows[i], 20, 20 + i * line, 0);
            }
        }
        if (returnRect != null) {
            BaseRes.drawPng(RETURN_RES, returnRect[0], returnRect[1], 0);
        }
    }

    // ------------------------------------------------------------------ the social page (status 20)

    /** Tab of the social page shown. */
    public static int mainTab;

    /** The action an item-use reply handed the page (its code) and how (0 button, 1 menu, 2 choice). */
    public static int pendingAction = -1;

    public static int pendingKind;

    static final String TAB_KEY = "socialtab";

    static final String LIST_KEY = "sociallist";

    /** Lays the social page out on the screen: its tab row at the top and its list under it. */
    public static void initLayout() {
        ui.UiManager.createMenu(TAB_KEY);
        int tabH = BasePaint.getFontHeight() + 20;
        int w = BaseUtil.getScreenW();
        int h = BaseUtil.getScreenH();
        ButtonUi.CacheManager.createList(LIST_KEY, new short[]{10, (short) (tabH + 10), (short) (w - 20), (short) (h - tabH - 20)});
    }

    /** Opens the social page on {@code tab}. */
    public static void openMainMenu(int tab) {
        mainTab = tab;
        ui.UiManager.selectTab(TAB_KEY, tab);
        ui.UiManager.updateList(LIST_KEY);
    }

    /**
     * Runs the social page (status 20): the lord info page while it is open; otherwise the right
     * soft key or the shared return button leaves it (0).
     */
    public static int update() {
        if (kingOpen) {
            updateKingInfo();
            return -1;
        }
        if (BaseInput.isSingleKeyPressed(262144)) {
            return 0;
        }
        return GameDialogUi.checkNewsReturnState(false);
    }

    /** Draws the social page: the background, the tab row, its list and the lord info page when open. */
    public static void drawPage2() {
        BasePaint.setColor(BACK_COLOR);
        BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        ButtonUi.CacheManager.draw(TAB_KEY);
        ButtonUi.CacheManager.drawList(LIST_KEY);
        if (kingOpen) {
            drawLordInfo();
        }
    }

    /** An item used from the social page answered with a button action on column layoutCol. */
    public static void onButtonAction(int code) {
        takeItemAction(0, code);
    }

    /** An item used from the social page answered with a menu action. */
    public static void onMenuAction(int code) {
        takeItemAction(1, code);
    }

    /** An item used from the social page answered with a menu choice. */
    public static void onMenuChoice(int code) {
        takeItemAction(2, code);
    }

    /** Keeps the action handed over and shows the page's column layoutCol, where it applies. */
    static void takeItemAction(int kind, int code) {
        pendingKind = kind;
        pendingAction = code;
        openMainMenu(layoutCol);
    }

    /**
     * A relation to a role (type 6: watching an army that attacks; op 0 set, 1 cancel). The game
     * protocol has no relation request, so it is only recorded and fails (pendingState -1).
     */
    public static void sendRoleRelation(long id, String name, int op, int type) {
        lookupId = id;
        lookupName = name;
        lastReqType = op;
        pendingState = -1;
    }

    /** Kind of social info asked for last. */
    public static int socialKind;

    /** Social info of {@code kind}; as sendRoleRelation, the protocol has no request for it. */
    public static void requestSocialInfo(int kind) {
        socialKind = kind;
        pendingState = -1;
    }
}
