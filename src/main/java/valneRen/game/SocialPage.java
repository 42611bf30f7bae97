package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

/**
 * The social page (PageMain status 20) and the king (lord) info it shows for a player picked on
 * another page. The values below are the ones the other pages set and read. The first commit names
 * no code for the page's requests: they are 6146 a role looked up, 6147 a relation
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

    /** The words the other pages give the lord info page's values: the role form's 君主名, the fief's 所在城, the role page's 兵力, the player rows' 官职, the role page's 声望, the city panel's 国家. */
    static final int[] LORD_TEXTS = {1604, 2171, 1981, 224, 1920, 2093};
    static final String[] LORD_KEYS = {"di_\u541b\u4e3b\u540d", "di_\u6240\u5728\u57ce", "di_\u6807\u9898\u5175\u529b", "di_\u5b98\u804c",
            "di_\u6807\u9898\u58f0\u671b", "di_\u56fd\u5bb6"};

    /**
     * The page's title (君主) and the lord's name, city, power, office, honour (the row's contribution) and country,
     * one line each after its word (none while a look-up is on its way), and the return button.
     */
    static void drawLordInfo() {
        BasePaint.setColor(BACK_COLOR);
        BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        int line = BasePaint.getFontHeight() + 6;
        String[] rows = {lordName, cityName, String.valueOf(playerPower), kingNote, String.valueOf(contribution), armyGroupName};
        BasePaint.setColor(TEXT_COLOR);
        BasePaint.drawString(app.ui.CityBattleScreen.localize(1969, "di_\u6807\u9898\u541b\u4e3b", null), BaseUtil.getScreenW() / 2, 10, 1);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null && lordName != null) {
                BasePaint.drawString(app.ui.CityBattleScreen.localize(LORD_TEXTS[i], LORD_KEYS[i], null) + ": " + rows[i], 20, 20 + (i + 1) * line, 0);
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

    /**
     * The relations a tab lists (its index is the relation's type, as sendRoleRelation's: 0 friends, 2 enemies,
     * 3 master and pupil, 4 sworn brothers, 6 watched): the four the social menu opens and their names.
     */
    static final int[] TABS = {0, 2, 3, 4};
    static final int[] TAB_TEXTS = {1041, 1043, 1994, 149};
    static final String[] TAB_KEYS = {"di_\u597d\u53cb", "di_\u4ec7\u4eba", "di_\u6807\u9898\u5e08\u5f92", "di_\u7ed3\u62dc"};

    /** The shown tab's list (6147): ids, names, grades and countries of the roles; null while asked for. */
    public static long[] listIds;
    public static String[] listNames;
    public static byte[] listGrades;
    public static String[] listCountries;

    /** The list's row picked, -1 none. */
    public static int selectedRow = -1;

    /** The text field of the page's add button: the name of the role to add to the tab's list. */
    public static final String ADD_KEY = "socialAdd";

    /** The page's buttons under the list (add, remove, view) and its return: x, y, width, height each. */
    public static int[][] buttonRects;

    /** Opens the social page on {@code tab} and asks for its list (6147: B tab). */
    public static void openMainMenu(int tab) {
        mainTab = tab;
        ui.UiManager.selectTab(TAB_KEY, tab);
        ui.UiManager.updateList(LIST_KEY);
        selectedRow = -1;
        listIds = null;
        requestList(tab);
    }

    static void requestList(int kind) {
        BaseIO.openDos("reqSocialList");
        BaseIO.writeByte("reqSocialList", (byte) kind);
        RequestSender.send("reqSocialList", "reqSocialList", CODE_LIST);
    }

    /**
     * A relation list (6147): B kind, B n, n x (L id, U name, B grade, U country). The shown tab's fills
     * the page; the friends' ids are UiManager.friendIds, whose cities open as a friend's.
     */
    public static void readList(String s) {
        byte kind = BaseIO.readByte(s);
        int n = BaseIO.readByte(s);
        long[] ids = new long[n];
        String[] names = new String[n];
        byte[] grades = new byte[n];
        String[] countries = new String[n];
        for (int i = 0; i < n; i++) {
            ids[i] = BaseIO.readLong(s);
            names[i] = BaseIO.readUTF(s);
            grades[i] = BaseIO.readByte(s);
            countries[i] = BaseIO.readUTF(s);
        }
        if (kind == 0) {
            ui.UiManager.friendIds = ids;
        }
        if (kind == socialKind) {
            socialKind = -1;
            AttackPanel.onGarrisonCheck(names);
        }
        if (kind == mainTab) {
            listIds = ids;
            listNames = names;
            listGrades = grades;
            listCountries = countries;
        }
    }

    /** Lays out the tabs' row (tab i at index i), the list's rows, the buttons and the return. */
    static int tabHeight() {
        return BasePaint.getFontHeight() + 20;
    }

    static int rowHeight() {
        return BasePaint.getFontHeight() + 14;
    }

    static int[][] layoutButtons() {
        int h = BaseUtil.getScreenH();
        int rw = BaseRes.getResWidth(RETURN_RES, 0);
        int rh = BaseRes.getResHeight(RETURN_RES, 0);
        return new int[][] {{10, h - 50, 100, 40}, {120, h - 50, 100, 40}, {230, h - 50, 100, 40},
                {BaseUtil.getScreenW() - rw - 10, h - rh - 10, rw, rh}};
    }

    /**
     * Runs the social page (status 20): the lord info page while it is open; otherwise a tab shows its
     * list, a row is picked, add asks for a name and adds him to the tab's relation, remove takes the
     * picked one off, view opens his lord info page; the right soft key, the return or the shared return
     * button leaves it (0).
     */
    public static int update() {
        if (kingOpen) {
            updateKingInfo();
            return -1;
        }
        String name = BaseInput.getText(ADD_KEY);
        if (name.length() > 0) {
            BaseInput.clearText(ADD_KEY);
            sendRoleRelation(-1L, name, 0, mainTab);
        }
        buttonRects = layoutButtons();
        int[][] b = buttonRects;
        for (int i = 0; i < TABS.length; i++) {
            if (BaseInput.isPointerAction(1, 10 + i * 110, 10, 100, tabHeight())) {
                BaseInput.clearState();
                openMainMenu(TABS[i]);
                return -1;
            }
        }
        int top = tabHeight() + 20;
        for (int i = 0; listIds != null && i < listIds.length; i++) {
            if (BaseInput.isPointerAction(1, 10, top + i * rowHeight(), BaseUtil.getScreenW() - 20, rowHeight())) {
                BaseInput.clearState();
                selectedRow = i;
                return -1;
            }
        }
        boolean picked = listIds != null && selectedRow >= 0 && selectedRow < listIds.length;
        if (BaseInput.isPointerAction(1, b[0][0], b[0][1], b[0][2], b[0][3])) {
            BaseInput.clearState();
            BaseInput.showText(ADD_KEY, tabName(mainTab), "", 0, 1, 20, 0, false);
        } else if (picked && BaseInput.isPointerAction(1, b[1][0], b[1][1], b[1][2], b[1][3])) {
            BaseInput.clearState();
            sendRoleRelation(listIds[selectedRow], listNames[selectedRow], 1, mainTab);
        } else if (picked && BaseInput.isPointerAction(1, b[2][0], b[2][1], b[2][2], b[2][3])) {
            BaseInput.clearState();
            requestKingInfo(listIds[selectedRow], listNames[selectedRow]);
        } else if (BaseInput.isSingleKeyPressed(262144) || BaseInput.isPointerAction(1, b[3][0], b[3][1], b[3][2], b[3][3])) {
            BaseInput.clearState();
            return 0;
        }
        return GameDialogUi.checkNewsReturnState(false);
    }

    static String tabName(int tab) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == tab) {
                return app.ui.CityBattleScreen.localize(TAB_TEXTS[i], TAB_KEYS[i], null);
            }
        }
        return "";
    }

    /**
     * Draws the social page: the background, the tab row (the shown one lit), its list (a row a role: name,
     * grade, country; the picked one framed), the add, remove and view buttons, the return, and the lord info
     * page when open.
     */
    public static void drawPage2() {
        BasePaint.setColor(BACK_COLOR);
        BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        ButtonUi.CacheManager.draw(TAB_KEY);
        ButtonUi.CacheManager.drawList(LIST_KEY);
        int font = BasePaint.getFontHeight();
        for (int i = 0; i < TABS.length; i++) {
            BasePaint.setColor(TABS[i] == mainTab ? 0xFFFF00 : 0x406040);
            BasePaint.fillRect(10 + i * 110, 10, 100, tabHeight());
            BasePaint.setColor(TABS[i] == mainTab ? TEXT_COLOR : 0xFFFFFF);
            BasePaint.drawString(tabName(TABS[i]), 60 + i * 110, 20, 1);
        }
        int top = tabHeight() + 20;
        if (listIds == null) {
            BasePaint.drawString(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null), 20, top, 0);
        }
        for (int i = 0; listIds != null && i < listIds.length; i++) {
            int y = top + i * rowHeight();
            BasePaint.setColor(TEXT_COLOR);
            if (i == selectedRow) {
                BasePaint.drawRect(10, y, BaseUtil.getScreenW() - 21, rowHeight() - 1);
            }
            BasePaint.drawString(listNames[i], 20, y + 7, 0);
            BasePaint.drawString("Lv." + listGrades[i], 260, y + 7, 0);
            BasePaint.drawString(listCountries[i], 360, y + 7, 0);
        }
        int[][] b = buttonRects == null ? layoutButtons() : buttonRects;
        String[] labels = {"\u6dfb\u52a0", "\u5220\u9664", "\u67e5\u770b"};
        for (int i = 0; i < labels.length; i++) {
            BasePaint.setColor(0x406040);
            BasePaint.fillRect(b[i][0], b[i][1], b[i][2], b[i][3]);
            BasePaint.setColor(0xFFFFFF);
            BasePaint.drawString(labels[i], b[i][0] + b[i][2] / 2, b[i][1] + (b[i][3] - font) / 2, 1);
        }
        BaseRes.drawPng(RETURN_RES, b[3][0], b[3][1], 0);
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
     * A relation to a role, by id or by name with -1 (6148: L id, U name, B op, B type; op 0 set, 1 cancel;
     * type as the tabs', 6 watching the lord of an army that attacks).
     */
    public static void sendRoleRelation(long id, String name, int op, int type) {
        lookupId = id;
        lookupName = name;
        lastReqType = op;
        onlineState = 0;
        BaseIO.openDos("reqRelation");
        BaseIO.writeLong("reqRelation", id);
        BaseIO.writeUTF("reqRelation", name == null ? "" : name);
        BaseIO.writeByte("reqRelation", (byte) op);
        BaseIO.writeByte("reqRelation", (byte) type);
        RequestSender.send("reqRelation", "reqRelation", CODE_RELATION);
    }

    /**
     * The relation's answer (6148): B 0 done (onlineState 1, which the army list's watch waits for) or B 1,
     * then U its text, shown as a tip; the loading box comes down, and the social page shows its list again.
     */
    public static void readRelation(String s) {
        onlineState = BaseIO.readByte(s) == 0 ? 1 : 0;
        DrawHelper.waiting = false;
        DrawHelper.showTip(BaseIO.readUTF(s), 1);
        if (valneRen.PageMain.getStatus() == 20) {
            openMainMenu(mainTab);
        }
    }

    /** Kind of social info asked for and not yet answered, -1 none. */
    public static int socialKind = -1;

    /**
     * Social info of {@code kind}: the role's relation list of that type, as its tab asks for it (6147). Kind
     * 2, the enemies, is asked by the garrison into another lord's fief (AttackPanel.updateGarrison2), which
     * its answer lets go on (AttackPanel.onGarrisonCheck).
     */
    public static void requestSocialInfo(int kind) {
        socialKind = kind;
        requestList(kind);
    }
}
