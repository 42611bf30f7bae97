package valneRen.game;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.UnitTable;
import widget.Widgets;

/**
 * The general panel: the screens the city, ranking, depot and general manager pages open on one
 * general or on a list of generals. There is only one panel at a time, so its state is static.
 * <ul>
 * <li>the name list of a fief's generals (initNameLayout, update, paintPanel);</li>
 * <li>the detail of one general with its commands, and the confirm of a persuade or rescue
 * (openGeneral, updateDetail, drawState);</li>
 * <li>the confirm of a command prepared by another page (prepareAction, prepareEquip,
 * updateGeneral, drawHeroDetail);</li>
 * <li>the rename dialog (initLayout2, handleRename, drawRenameDialog);</li>
 * <li>the recruit list and the card of one general (openRecruitList, drawRecruit, setState,
 * openPanel, getCommand, drawInfoPanel);</li>
 * <li>the card of one piece of equipment (open, openEquipInfo, runEquipPopup);</li>
 * <li>the request senders of these screens and their reply readers.</li>
 * </ul>
 * The generals themselves are the rows of AwardPanel: table 0 the role's own, table 1 the captives.
 */
public class GeneralPanel {

    // ---- request codes

    /** The recruit list of generals: B kind (reply readRecruitList). */
    public static final short CODE_RECRUIT_LIST = 4635;

    /** A state item used on a general: L general, S item, S count. */
    public static final short CODE_STATE_ITEM = 4650;

    /**
     * A command on one general: B action, L general, L argument, U text (reply
     * readCommandResult). No request of the tree names the code of these commands, so they all go
     * under this one.
     */
    public static final short CODE_GENERAL_COMMAND = 4653;

    /** Persuading a captive, sent by BuildPage.sendPrisonerLure (reply BuildPage.onRenameResult). */
    public static final short CODE_PERSUADE = 4660;

    /** Rescuing a captured general, sent by BuildPage.sendPrisonerLure (reply BuildPage.onHealResult). */
    public static final short CODE_RESCUE = 4661;

    /**
     * A piece's strengthening, the Boost of its card: L piece (reply readBoostResult). No request of the
     * tree names it; the code is taken here, after the city's 4936.
     */
    public static final short CODE_EQUIP_BOOST = 4937;

    /** The copper a strengthening to +n costs: n times this (the server's price). */
    static final int BOOST_COPPER = 1000;

    // ---- the actions of CODE_GENERAL_COMMAND, as GeneralManagerPage numbers them in prepareAction

    /** Actions whose confirm also asks for a count (the soldier commands). */
    static final int ACT_SOLDIERS_FIRST = 11;
    static final int ACT_SOLDIERS_LAST = 14;
    /**
     * Action 9 spends every free point, and addPoints one point: the argument carries the points
     * given to power, wit and leadership as power * 10000 + wit * 100 + leadership.
     */
    static final int ACT_ADD_POINTS = 9;
    /**
     * The generals page's one button for a general of its own held captive (busyState 3, the
     * CAPTIVED list): his page (openGeneral, table 0), whose button asks the rescue's price.
     */
    static final int ACT_CAPTIVE = 10;
    static final int ACT_RENAME = 16;
    static final int ACT_EQUIP = 17;
    static final int ACT_UNLOAD = 18;
    static final int ACT_EQUIP_LIST = 19;
    static final int ACT_RECRUIT = 20;

    // ---- screens

    static final int SCREEN_NONE = 0;
    static final int SCREEN_LIST = 1;
    static final int SCREEN_DETAIL = 2;
    static final int SCREEN_CONFIRM = 3;
    static final int SCREEN_RECRUIT = 4;
    static final int SCREEN_CARD = 5;
    static final int SCREEN_EQUIP = 6;
    static final int SCREEN_TIP = 7;
    static final int SCREEN_EQUIP_CHOICE = 8;

    /** Mode of the rename dialog while it is open. */
    static final int MODE_RENAME = 7;

    static final String RENAME_KEY = "generalRename";
    static final String COUNT_KEY = "generalCount";
    static final String RECRUIT_LIST = "itemlist_recruit";
    static final String EQUIP_LIST = "generalEquip";

    /** The screen that update, updateDetail and updateGeneral run. */
    static int screen;

    // ---- context other pages set

    /** The fief (or city) the panel works for: its generals are the ones listed. */
    public static long timeStamp;

    /** The slot index of that fief (CityBattleScreen.indexOfSlot). */
    public static int generalCount;

    /** 0 idle, 1 a name list is shown, 2 a general is picked for equipment, 7 the rename dialog. */
    public static int mode;

    /** The screen handleRename opens on its next call (7: the rename dialog). */
    public static int entryState;

    /** Row of the general in AwardPanel table 0 the manager page works on. */
    public static int managerIndex;

    /** Set when a request changed the generals, so the page that opened the panel closes it. */
    public static boolean dirty;

    /** The action of the command out (sendCommand): its reply tells a dismissal's general is gone. */
    static int lastAct;

    /** Set once a recruit list request is out (GeneralManagerPage). */
    public static int addPointPending;

    /** The kind of general list BuildPage asks for with the 4635 action. */
    public static int cmdState2;

    /** 1 while an equipment change is out; the reply closes the waiting tip. */
    public static int confirmStage;

    /** 1 while an unequip from the depot is out. */
    public static int dismissStep;

    /** 1 when the request out is an unload (GeneralManagerPage). */
    public static int equipMode;

    /** 1 when the general list is picked for a piece of equipment. */
    public static int pendingKind;

    // ---- the name list

    /** The list widget of the names. */
    public static String currentKey = "generalnames";

    /** 0: the own generals of the fief, 1: the captives kept in it. */
    public static byte heroClass;

    /** The row picked in the list shown. */
    public static int selectedIndex;

    /** The ids the list shows (own generals, captives or recruits). */
    public static long[] generalIds;

    /** The ids each class listed last (clearSlot forgets one). */
    static long[][] classIds = new long[2][];

    /** 1 when selectedIndex counts rows of the whole table 0 (CityPageFlow browse mode). */
    public static int scrollOffset;

    // ---- one general

    /** The general the detail shows. */
    public static long stallId;

    /** The AwardPanel table of stallId. */
    static int heroTable;

    /** Name of the general shown. */
    public static String currentName = "";

    /** 0 the detail, 2 the rescue confirm, 4 the persuade confirm. */
    public static int drawStage;

    /** The text of the rescue or persuade confirm (showResumeType). */
    static String resumeText;

    /**
     * The name of each general state (AwardPanel.getHouseType), drawn after a busy general's name in
     * the lists that draw a free one's level instead: 1 away on a march, 3 captured, 6 fighting.
     */
    public static String[] labelNames = {"", CityBattleScreen.localize(634, "di_\u884c\u519b", null), "",
            CityBattleScreen.localize(1982, "di_\u6807\u9898\u4fd8\u864f", null), "", "",
            CityBattleScreen.localize(11, "di_\u72b6\u6001\u6218\u6597", null), "", "", ""};

    /** Button label images of each action's confirm: {confirm, return}. */
    public static int[][] bookGrid = new int[ACT_RECRUIT + 1][];

    static {
        for (int i = 0; i < bookGrid.length; i++) {
            bookGrid[i] = new int[] {2570, 2547};
        }
        // the attribute tab's commands (GeneralManagerPage, its own list) confirm under their button's word
        bookGrid[6][0] = 2577;
        bookGrid[7][0] = 2578;
        bookGrid[8][0] = 2649;
    }

    // ---- a prepared command

    static int action = -1;
    static long actionGeneral;
    static long actionArg;
    static boolean prepared;
    static long[] equipChoices;

    // ---- recruits and cards

    public static String[] generalNames;
    public static byte[] generalTypes;
    public static byte[] generalLevels;
    public static short[] generalIcons;
    /** {power, wit, leader, speed, morale} of each recruit. */
    public static short[][] generalStats;

    static String cardName;
    static byte cardType;
    static byte cardLevel;
    static boolean cardFlag;
    static short[] cardStats;
    static short cardIcon;
    /** 1: the card has a recruit button; 2: only the return button. */
    static int cardKind;
    /** The recruit the card shows. */
    static int cardRow = -1;

    /** The command getCommand reports this frame. */
    static String command = "";

    // ---- equipment card

    static long equipId;
    static long equipHolder;
    public static int currentUnitId;

    // ---- famous generals (cleared at logout)

    public static String[] famousNames;
    public static byte[] famousFlags;
    public static long[] famousIds;
    public static byte[] famousKinds;
    public static long[] cooldownEnds;

    /** A copper/gold shortage tip (open(int)): 0 copper, else gold. */
    static int tipKind;

    /** The new name the rename dialog took. */
    public static String emptyText = "";

    /** True while a request of the panel waits for its reply. */
    static boolean waiting;

    // ---- layout

    public static int screenWidth = BaseUtil.getScreenW();
    static int screenHeight = BaseUtil.getScreenH();
    public static int listX;
    public static int listY;
    public static short listHeight;
    static int rowHeight = 60;
    static int[] panelRect = new int[4];
    static int[] okRect = new int[4];
    static int[] backRect = new int[4];
    static int[] fieldRect = new int[4];
    public static int[] infoRect;
    public static int[] firstItemRect;
    public static int[] recruitButtonRect;
    static int[] cardButtonRect;

    /** Lays out the panel over the screen: a margin of 10, buttons along the bottom. */
    public static void initLayout() {
        screenWidth = BaseUtil.getScreenW();
        screenHeight = BaseUtil.getScreenH();
        int buttonH = Math.max(DrawHelper.scaleH(40), BasePaint.getFontHeight() + 10);
        int buttonW = Math.max(60, screenWidth / 4);
        panelRect = new int[] {10, 10, screenWidth - 20, screenHeight - 20};
        int buttonY = panelRect[1] + panelRect[3] - buttonH - 5;
        okRect = new int[] {panelRect[0] + 5, buttonY, buttonW, buttonH};
        backRect = new int[] {panelRect[0] + panelRect[2] - 5 - buttonW, buttonY, buttonW, buttonH};
        fieldRect = new int[] {panelRect[0] + 10, panelRect[1] + 40, panelRect[2] - 20, BasePaint.getFontHeight() + 10};
        listX = 10;
        listY = 40;
        listHeight = (short) Math.max(rowHeight, buttonY - 10 - (panelRect[1] + listY + 10));
        infoRect = new int[] {panelRect[0] + 10, panelRect[1] + 40, panelRect[2] - 20, buttonY - panelRect[1] - 50};
        recruitButtonRect = okRect;
        cardButtonRect = okRect;
        scrollOffset = CityPageFlow.browseMode ? 1 : 0;
    }

    /** Lays out the rename dialog and opens it with an empty name. */
    public static void initLayout2() {
        initLayout();
        emptyText = "";
        BaseInput.clearText(RENAME_KEY);
        mode = MODE_RENAME;
    }

    /** Closes every screen of the panel. */
    public static void reset() {
        screen = SCREEN_NONE;
        mode = 0;
        entryState = 0;
        drawStage = 0;
        prepared = false;
        action = -1;
        command = "";
        cardRow = -1;
        waiting = false;
    }

    public static void setMode(byte m) {
        mode = m;
    }

    // ---------------------------------------------------------------- input helpers

    static boolean tapped(int[] r) {
        return r != null && BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3]);
    }

    static boolean confirmed() {
        return tapped(okRect) || BaseInput.isSingleKeyPressed(131072) || BaseInput.isSingleKeyPressed(65536);
    }

    static boolean backed() {
        return tapped(backRect) || BaseInput.isSingleKeyPressed(262144);
    }

    static void drawFrame(String title) {
        DrawHelper.drawPagePanel(8321219);
        DrawHelper.drawBox(5, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
        if (title != null) {
            BasePaint.setColor(0xFFFFFF);
            BasePaint.drawString(title, panelRect[0] + 10, panelRect[1] + 10, 0);
        }
    }

    static void drawButtons(int okLabel, boolean withOk) {
        if (withOk) {
            DrawHelper.drawButton(okRect[0], okRect[1], 40, okRect[2], okLabel, false);
        }
        DrawHelper.drawButton(backRect[0], backRect[1], 40, backRect[2], 2547, false);
    }

    static String text(int id, String key) {
        return CityBattleScreen.localize(id, key, null);
    }

    /**
     * The prompt of a soldier command's count field: the count (数量), drawn above the field and given to its input
     * dialog (the general's name is the box's title).
     */
    static String countPrompt() {
        return text(349, "di_\u6570\u91cf");
    }

    // ---------------------------------------------------------------- the name list

    /**
     * The ids of a list of own generals (table 0, which BuildPage's general list draws its rows from and
     * its pick reads): 0 those of the fief timeStamp, 1 all the role's (BuildPage.setMode(1, 0): the
     * generals a piece of the depot or of the equipment list is put on).
     */
    public static void loadList(byte cls) {
        generalIds = cls == 1 ? AwardPanel.getValidEntries(0) : AwardPanel.findValuesById(timeStamp, 0);
        classIds[cls == 1 ? 1 : 0] = generalIds;
    }

    /** Builds the name list of a class of generals (loadList) in the list currentKey. */
    public static void initNameLayout(byte cls) {
        initLayout();
        heroClass = cls;
        loadList(cls);
        Widgets.removeList(currentKey);
        short[] r = {(short) (panelRect[0] + 5), (short) (panelRect[1] + listY), (short) (panelRect[2] - 10),
                (short) (okRect[1] - 5 - panelRect[1] - listY)};
        if (Widgets.createList(currentKey, r) == 0) {
            for (int i = 0; i < generalIds.length; i++) {
                Widgets.addRow(currentKey, BasePaint.getFontHeight() + 10);
            }
        }
        selectedIndex = Math.min(Math.max(selectedIndex, 0), Math.max(generalIds.length - 1, 0));
        Widgets.setSelected(currentKey, selectedIndex);
        mode = 1;
        screen = SCREEN_LIST;
    }

    /** Forgets the list of a class (0 own, 1 captives). */
    public static void clearSlot(int cls) {
        classIds[cls] = null;
        if (heroClass == cls) {
            generalIds = null;
        }
    }

    /** Forgets the rows of the recruit list and of the list shown. */
    public static void clearRowArrays() {
        generalIds = null;
        generalNames = null;
        generalTypes = null;
        generalLevels = null;
        generalIcons = null;
        generalStats = null;
        selectedIndex = 0;
    }

    /**
     * Runs the screen open: the name list, the detail it opened or a tip. 0 once the panel closes,
     * else -1 (dirty tells the caller a request changed the generals).
     */
    public static int update() {
        if (screen == SCREEN_NONE) {
            // a request of the panel is out (the recruit list): wait for its reply, or give up
            if (waiting && !backed()) {
                return -1;
            }
            // then the box of its answer (readCommandResult), which its OK closes before the page
            // behind takes the taps again
            if (DrawHelper.messageShowing && DrawHelper.updateMessage() < 0) {
                return -1;
            }
            BaseInput.clearState();
            waiting = false;
            return 0;
        }
        if (screen == SCREEN_TIP) {
            // the shortage's box (open) closes with its OK
            if (DrawHelper.updateMessage() >= 0) {
                BaseInput.clearState();
                screen = SCREEN_NONE;
                return 0;
            }
            return -1;
        }
        if (screen == SCREEN_DETAIL) {
            if (updateDetail() == 0) {
                screen = SCREEN_LIST;
                initNameLayout(heroClass);
            }
            return -1;
        }
        if (screen != SCREEN_LIST) {
            return updateGeneral() == 0 ? 0 : -1;
        }
        if (backed()) {
            BaseInput.clearState();
            screen = SCREEN_NONE;
            return 0;
        }
        int r = Widgets.updateList(currentKey, 3);
        if (r >= 10000 && generalIds != null && r - 10000 < generalIds.length) {
            selectedIndex = r - 10000;
            BaseInput.clearState();
            openGeneral(generalIds[selectedIndex], 0);
        } else if (r >= 0 && r < 10000) {
            selectedIndex = r;
        }
        return -1;
    }

    /**
     * Draws CityPageFlow's page 1 (kAction 1, which runEquipPopup runs): the card of the piece open()
     * opened (the Boost of its equipment pages and of the depot); else the name list.
     */
    public static void paintPanel() {
        if (screen == SCREEN_DETAIL) {
            drawState();
            return;
        }
        if (screen == SCREEN_EQUIP) {
            drawEquip();
            return;
        }
        // an empty list says so in its title
        drawFrame(generalIds == null || generalIds.length == 0 ? text(598, "di_无将领") : null);
        if (generalIds != null) {
            int table = 0;
            int[] clip = BasePaint.getClip();
            int[] s = Widgets.getState(currentKey);
            BasePaint.setClip(s[0], s[1], s[2], s[3]);
            for (int i = 0; i < generalIds.length; i++) {
                int row = AwardPanel.findBitIndex(table, generalIds[i]);
                if (row < 0) {
                    continue;
                }
                int y = ButtonUi.CacheManager.getItemY(currentKey, i);
                BasePaint.setColor(i == selectedIndex ? 5242587 : 0xFFFFFF);
                BasePaint.drawString(AwardPanel.getStringAt(table, row) + "  "
                        + CityBattleScreen.localize(32, "res_将领等级", new String[][] {{"等级", "" + AwardPanel.getGeneralLevel(table, row)}}),
                        s[0] + 5, y + 5, 0);
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        drawButtons(2570, false);
    }

    // ---------------------------------------------------------------- one general

    /** Opens the detail of general id of AwardPanel table 0 (own) or 1 (captive). */
    public static void openGeneral(long id, int table) {
        initLayout();
        stallId = id;
        heroTable = table == 1 ? 1 : 0;
        int row = AwardPanel.findBitIndex(heroTable, id);
        currentName = row >= 0 ? AwardPanel.getStringAt(heroTable, row) : "";
        drawStage = 0;
        resumeText = null;
        screen = SCREEN_DETAIL;
    }

    /** The text of the rescue or persuade confirm; drawStage says which one it is. */
    public static void showResumeType(String s) {
        resumeText = s;
    }

    /**
     * Runs the detail: its first button asks the price of persuading a captive (table 1) or of
     * rescuing an own general held captive (table 0, state 3); the reply shows the confirm
     * (drawStage 4 or 2), whose first button sends the persuade or rescue. 0 once it closes.
     */
    public static int updateDetail() {
        int row = AwardPanel.findBitIndex(heroTable, stallId);
        if (drawStage == 2 || drawStage == 4) {
            if (confirmed()) {
                BaseInput.clearState();
                BuildPage.sendPrisonerLure(drawStage == 4 ? CODE_PERSUADE : CODE_RESCUE, stallId, timeStamp, generalCount);
                DrawHelper.showWaiting(text(102, "di_联网刷新中"));
                drawStage = 0;
                screen = SCREEN_NONE;
                return 0;
            }
            if (backed()) {
                BaseInput.clearState();
                drawStage = 0;
            }
            return -1;
        }
        if (backed() || row < 0) {
            BaseInput.clearState();
            screen = SCREEN_NONE;
            return 0;
        }
        if (hasCommand(row) && confirmed()) {
            BaseInput.clearState();
            BuildPage.sendPrisonerCtrl(heroTable == 1 ? 0 : 1, stallId);
            // a box without buttons: the price's reader (BuildPage.handleRansomResult) ends it by dialogOpen
            DrawHelper.showDialog(text(102, "di_联网刷新中"), 2);
        }
        return -1;
    }

    /** A captive can be persuaded; an own general is rescued while captured (state 3). */
    static boolean hasCommand(int row) {
        return heroTable == 1 || AwardPanel.getHouseType(0, row) == 3;
    }

    /** Draws the detail, or the confirm in its place. */
    public static void drawState() {
        int row = AwardPanel.findBitIndex(heroTable, stallId);
        drawFrame(currentName);
        boolean confirm = (drawStage == 2 || drawStage == 4) && resumeText != null;
        // the confirm's text takes the general's place
        if (row >= 0 && !confirm) {
            drawGeneral(heroTable, row, infoRect[0], infoRect[1]);
        }
        if (confirm) {
            DrawHelper.drawBox(3, infoRect[0], infoRect[1], infoRect[2], infoRect[3]);
            DrawHelper.drawRectText(resumeText, infoRect[0] + 5, infoRect[1] + 5, infoRect[0] + 5, infoRect[1] + 5,
                    infoRect[2] - 10, infoRect[3] - 10, 0xFFFFFF, 0);
            drawButtons(2570, true);
            return;
        }
        drawButtons(2570, row >= 0 && hasCommand(row));
    }

    /** The world-map flavour of the detail (CityMap game mode 24). */
    public static int runState() {
        return updateDetail();
    }

    public static void drawDetailPanel() {
        drawState();
    }

    /** Name, level, state and the five attributes of a general of an AwardPanel table. */
    static void drawGeneral(int table, int row, int x, int y) {
        int lh = BasePaint.getFontHeight() + 4;
        BaseRes.drawPng(DrawHelper.iconRes(AwardPanel.codeAt(table, row), 0), x, y, 0);
        int tx = x + 70;
        BasePaint.setColor(0xFFFFFF);
        BasePaint.drawString(AwardPanel.getStringAt(table, row) + " (" + AwardPanel.getPlantName(table, row) + ")", tx, y, 0);
        BasePaint.drawString(CityBattleScreen.localize(32, "res_将领等级",
                new String[][] {{"等级", "" + AwardPanel.getGeneralLevel(table, row)}}), tx, y + lh, 0);
        BasePaint.drawString(text(849, "di_忠诚") + " " + SoldierData.BagConfig.getLoyalty(table, row), tx, y + lh * 2, 0);
        short[] stats = {AwardPanel.getPower(table, row), AwardPanel.getWit(table, row), AwardPanel.getLeader(table, row),
                AwardPanel.getSpeed(table, row), AwardPanel.getMorale(table, row)};
        drawStats(stats, tx, y + lh * 3);
    }

    static void drawStats(short[] stats, int x, int y) {
        if (stats == null) {
            return;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < stats.length; i++) {
            b.append(i > 0 ? " / " : "").append(stats[i]);
        }
        BasePaint.setColor(0xFFFFFF);
        BasePaint.drawString(b.toString(), x, y, 0);
    }

    // ---------------------------------------------------------------- prepared commands

    /**
     * Prepares command action on the general of row dataKey of AwardPanel table 0. isPrepared
     * tells whether there is such a general; updateGeneral then runs the confirm.
     */
    public static void prepareAction(int act, int dataKey) {
        initLayout();
        prepared = false;
        long[] ids = AwardPanel.getValidEntries(0);
        if (dataKey < 0 || dataKey >= ids.length) {
            return;
        }
        action = act;
        actionGeneral = ids[dataKey];
        actionArg = 0L;
        managerIndex = dataKey;
        currentName = AwardPanel.getStringAt(0, dataKey);
        equipChoices = null;
        BaseInput.clearText(COUNT_KEY);
        int[] points = valneRen.gameHD.GeneralManagerPage.cmdIconXs;
        if (act == ACT_ADD_POINTS && points != null && points.length >= 3) {
            // the manager page has moved the free points onto the attributes: power, wit, leadership
            actionArg = points[0] * 10000L + points[1] * 100L + points[2];
        }
        prepared = true;
        screen = SCREEN_CONFIRM;
        if (act == ACT_CAPTIVE) {
            openGeneral(actionGeneral, 0);
        }
    }

    /**
     * Prepares putting on equipment of type slot: the free pieces of that type become the
     * choices; worn is the piece the general wears there now (-1 none).
     */
    public static void prepareEquip(int dataKey, long worn, byte slot) {
        prepareAction(ACT_EQUIP, dataKey);
        if (!prepared) {
            return;
        }
        equipChoices = UnitTable.getIdsByType(1, slot);
        actionArg = worn;
        if (equipChoices == null || equipChoices.length == 0) {
            prepared = false;
            screen = SCREEN_NONE;
            // the choice list of free pieces is empty: its word and the empty list's (as AwardPanel's lists say it)
            DrawHelper.showTip(text(661, "di_装备") + " " + text(5, "di_列表为空"));
            return;
        }
        Widgets.removeList(EQUIP_LIST);
        // the rows under the general's four lines (drawGeneral)
        short[] r = {(short) infoRect[0], (short) (infoRect[1] + 4 * (BasePaint.getFontHeight() + 4)), (short) infoRect[2],
                (short) (infoRect[3] - 4 * (BasePaint.getFontHeight() + 4))};
        if (Widgets.createList(EQUIP_LIST, r) == 0) {
            for (int i = 0; i < equipChoices.length; i++) {
                Widgets.addRow(EQUIP_LIST, BasePaint.getFontHeight() + 10);
            }
        }
        screen = SCREEN_EQUIP_CHOICE;
    }

    public static boolean isPrepared() {
        return prepared;
    }

    /** True while a screen of the panel waits for the player. */
    public static boolean isFlowIdle() {
        return screen != SCREEN_NONE;
    }

    /**
     * Runs the screen open for the general manager and city pages: a prepared command's confirm,
     * the equipment choice, the recruit list, a card, the general picked for equipment or a captive
     * general of the role's own (his page: the rescue). 0 once it closes, else -1.
     */
    public static int updateGeneral() {
        if (screen == SCREEN_DETAIL) {
            return updateDetail();
        }
        if (screen == SCREEN_RECRUIT) {
            return updateRecruit();
        }
        if (screen == SCREEN_CARD) {
            String c = getCommand();
            if (c.equals("comGeneral_return")) {
                screen = generalIds != null && cardKind == 1 ? SCREEN_RECRUIT : SCREEN_NONE;
                return screen == SCREEN_NONE ? 0 : -1;
            }
            if (c.equals("comGeneral_recruit") && cardRow >= 0 && generalIds != null && cardRow < generalIds.length) {
                sendCommand(ACT_RECRUIT, generalIds[cardRow], cardRow, "");
                DrawHelper.showWaiting(text(757, "di_联网正在招募"));
                screen = SCREEN_NONE;
                // the fief page runs the panel on while its request is out, then its answer's box
                addPointPending = 1;
                return -1;
            }
            return -1;
        }
        if (screen == SCREEN_EQUIP) {
            return runEquipPopup();
        }
        if (screen == SCREEN_EQUIP_CHOICE) {
            if (backed()) {
                BaseInput.clearState();
                screen = SCREEN_NONE;
                return 0;
            }
            int r = Widgets.updateList(EQUIP_LIST, 3);
            if (r >= 10000 && r - 10000 < equipChoices.length) {
                BaseInput.clearState();
                sendEquipCtrl(actionGeneral, equipChoices[r - 10000], 0);
                DrawHelper.showWaiting(text(1352, "di_联网卸载装备"));
                screen = SCREEN_NONE;
                return 0;
            }
            return -1;
        }
        if (screen == SCREEN_CONFIRM) {
            boolean counted = action >= ACT_SOLDIERS_FIRST && action <= ACT_SOLDIERS_LAST;
            if (counted && tapped(fieldRect)) {
                BaseInput.showText(COUNT_KEY, countPrompt(), BaseInput.getText(COUNT_KEY), 0, 1, 9, 1, false);
                return -1;
            }
            if (confirmed()) {
                BaseInput.clearState();
                String n = BaseInput.getText(COUNT_KEY);
                if (counted) {
                    if (n.length() == 0) {
                        BaseInput.showText(COUNT_KEY, countPrompt(), "", 0, 1, 9, 1, false);
                        return -1;
                    }
                    actionArg = Long.parseLong(n);
                }
                // action 14 is a soldier card of the manager page's soldier tab: its type (listStartY) goes as the text
                sendCommand(action, actionGeneral, actionArg,
                        action == ACT_SOLDIERS_LAST ? String.valueOf(valneRen.gameHD.GeneralManagerPage.listStartY) : "");
                DrawHelper.showWaiting(text(102, "di_联网刷新中"));
                screen = SCREEN_NONE;
                return 0;
            }
            if (backed()) {
                BaseInput.clearState();
                screen = SCREEN_NONE;
                return 0;
            }
            return -1;
        }
        if (mode == 2) {
            // the general picked for equipment: its detail, closed by return
            if (backed() || confirmed()) {
                BaseInput.clearState();
                mode = 0;
                return 0;
            }
            return -1;
        }
        return 0;
    }

    /** Draws the screen updateGeneral runs. */
    public static void drawHeroDetail() {
        if (screen == SCREEN_RECRUIT) {
            drawRecruit();
            return;
        }
        if (screen == SCREEN_CARD) {
            drawInfoPanel();
            return;
        }
        if (screen == SCREEN_EQUIP) {
            drawEquip();
            return;
        }
        if (screen == SCREEN_DETAIL) {
            drawState();
            return;
        }
        drawFrame(currentName);
        long id = screen == SCREEN_NONE && mode == 2 ? selectedId() : actionGeneral;
        int row = AwardPanel.findBitIndex(0, id);
        if (row >= 0) {
            drawGeneral(0, row, infoRect[0], infoRect[1]);
        }
        if (screen == SCREEN_EQUIP_CHOICE) {
            int[] s = Widgets.getState(EQUIP_LIST);
            for (int i = 0; i < equipChoices.length; i++) {
                BasePaint.setColor(i == Widgets.getSelected(EQUIP_LIST) ? 5242587 : 0xFFFFFF);
                // a piece as the depot tells it (the tables carry no name): its stat and quality
                BasePaint.drawString(UnitTable.getSlotName(equipChoices[i]) + " " + UnitTable.getStatText(equipChoices[i]) + " " + UnitTable.getQualityName(equipChoices[i]),
                        s[0] + 5, ButtonUi.CacheManager.getItemY(EQUIP_LIST, i) + 5, 0);
            }
            drawButtons(2570, false);
            return;
        }
        if (screen == SCREEN_CONFIRM && action >= ACT_SOLDIERS_FIRST && action <= ACT_SOLDIERS_LAST) {
            int y = infoRect[1] + infoRect[3] - fieldRect[3];
            fieldRect[1] = y;
            BasePaint.setColor(0xFFFFFF);
            BasePaint.drawRect(fieldRect[0], fieldRect[1], fieldRect[2], fieldRect[3]);
            BasePaint.drawString(BaseInput.getText(COUNT_KEY), fieldRect[0] + 5, fieldRect[1] + 5, 0);
            // the field's prompt above it, the one its input dialog is given
            BasePaint.drawString(countPrompt(), fieldRect[0], fieldRect[1] - BasePaint.getFontHeight() - 2, 0);
        }
        drawButtons(bookGrid[Math.max(0, Math.min(action, bookGrid.length - 1))][0], screen == SCREEN_CONFIRM);
    }

    /** The general selectedIndex picks: a row of table 0 in browse mode, else of the list shown. */
    static long selectedId() {
        if (scrollOffset == 1 || generalIds == null) {
            long[] all = AwardPanel.getValidEntries(0);
            return selectedIndex >= 0 && selectedIndex < all.length ? all[selectedIndex] : -1L;
        }
        return selectedIndex >= 0 && selectedIndex < generalIds.length ? generalIds[selectedIndex] : -1L;
    }

    // ---------------------------------------------------------------- rename

    /**
     * Runs the rename dialog: kind 0 renames the manager page's general (sent here), kind 1 the
     * lord (the caller sends emptyText). 1 once a name is confirmed, 0 when cancelled, else -1.
     */
    public static int handleRename(int kind) {
        if (entryState == MODE_RENAME) {
            entryState = 0;
            initLayout2();
            currentName = AwardPanel.getStringAt(0, managerIndex);
        }
        if (mode != MODE_RENAME) {
            return 0;
        }
        String name = BaseInput.getText(RENAME_KEY);
        if (tapped(fieldRect)) {
            BaseInput.showText(RENAME_KEY, text(1835, "di_提示君主改名"), name, 0, 1, 8, 0, false);
            return -1;
        }
        if (confirmed()) {
            BaseInput.clearState();
            if (name.length() == 0) {
                BaseInput.showText(RENAME_KEY, text(1835, "di_提示君主改名"), "", 0, 1, 8, 0, false);
                return -1;
            }
            emptyText = name;
            BaseInput.clearText(RENAME_KEY);
            mode = 0;
            if (kind == 0) {
                long[] ids = AwardPanel.getValidEntries(0);
                if (managerIndex >= 0 && managerIndex < ids.length) {
                    sendCommand(ACT_RENAME, ids[managerIndex], 0L, name);
                }
            }
            return 1;
        }
        if (backed()) {
            BaseInput.clearState();
            BaseInput.clearText(RENAME_KEY);
            mode = 0;
            return 0;
        }
        return -1;
    }

    public static void drawRenameDialog(int kind) {
        if (mode != MODE_RENAME) {
            return;
        }
        String title = kind == 1 ? text(1835, "di_提示君主改名") : currentName;
        drawFrame(title);
        BasePaint.setColor(0xFFFFFF);
        BasePaint.drawRect(fieldRect[0], fieldRect[1], fieldRect[2], fieldRect[3]);
        BasePaint.drawString(BaseInput.getText(RENAME_KEY), fieldRect[0] + 5, fieldRect[1] + 5, 0);
        drawButtons(2570, true);
    }

    // ---------------------------------------------------------------- recruits and cards

    /** Lays out the recruit list over the recruits of generalIds and shows it. */
    public static void openRecruitList() {
        initLayout();
        short[] r = {(short) (DrawHelper.panelLeft + listX), (short) (DrawHelper.panelTop + listY + 10),
                (short) (DrawHelper.panelRight - 20), listHeight};
        Widgets.removeList(RECRUIT_LIST);
        if (Widgets.createList(RECRUIT_LIST, r) == 0 && generalIds != null) {
            for (int k = 0; k < generalIds.length; k++) {
                Widgets.addRow(RECRUIT_LIST, rowHeight);
            }
        }
        firstItemRect = new int[] {r[0], r[1], r[2], rowHeight};
        screen = SCREEN_RECRUIT;
    }

    /** The recruit list: a row opens its card with the recruit button; return closes. */
    static int updateRecruit() {
        if (backed()) {
            BaseInput.clearState();
            screen = SCREEN_NONE;
            return 0;
        }
        int r = Widgets.updateList(RECRUIT_LIST, 3);
        if (r >= 10000 && generalIds != null && r - 10000 < generalIds.length) {
            BaseInput.clearState();
            int k = r - 10000;
            short[] st = generalStats[k];
            setState(generalNames[k], generalTypes[k], generalLevels[k], false,
                    new short[] {st[3], st[0], st[1], st[2], st[4]}, generalIcons[k]);
            cardRow = k;
            showRecruitMenu(1);
        }
        return -1;
    }

    public static void drawRecruit() {
        drawFrame(text(51, "di_提示招募将领"));
        if (generalIds != null && generalNames != null) {
            int[] s = Widgets.getState(RECRUIT_LIST);
            int sel = Widgets.getSelected(RECRUIT_LIST);
            for (int k = 0; k < generalIds.length && k < generalNames.length; k++) {
                int y = ButtonUi.CacheManager.getItemY(RECRUIT_LIST, k);
                if (y + rowHeight <= s[1] || y >= s[1] + s[3]) {
                    continue;
                }
                BaseRes.drawPng(DrawHelper.iconRes(generalIcons[k], 0), s[0] + 5, y + 5, 0);
                BasePaint.setColor(k == sel ? 5242587 : 0xFFFFFF);
                BasePaint.drawString(generalNames[k] + "  " + CityBattleScreen.localize(32, "res_将领等级",
                        new String[][] {{"等级", "" + generalLevels[k]}}), s[0] + 70, y + 5, 0);
                drawStats(generalStats[k], s[0] + 70, y + 5 + BasePaint.getFontHeight() + 4);
            }
        }
        DrawHelper.drawButton(recruitButtonRect[0], recruitButtonRect[1], 40, recruitButtonRect[2], 2570, false);
        drawButtons(2570, false);
    }

    /** The card of one general: name, type, level, a flag, five numbers and its portrait. */
    public static void setState(String name, byte type, byte level, boolean flag, short[] stats, short icon) {
        cardName = name;
        cardType = type;
        cardLevel = level;
        cardFlag = flag;
        cardStats = stats;
        cardIcon = icon;
    }

    /** Shows the card set by setState; kind 2 has only the return button. */
    public static void openPanel(int kind) {
        initLayout();
        cardKind = kind;
        command = "";
        screen = SCREEN_CARD;
    }

    /** Shows the card set by setState with the recruit button (kind 1). */
    public static void showRecruitMenu(int kind) {
        openPanel(kind);
    }

    /** The recruit button of the card; null when the card has none. */
    public static int[] getRecruitRect() {
        return screen == SCREEN_CARD && cardKind == 1 ? cardButtonRect : null;
    }

    /** The button of the card pressed this frame: "comGeneral_recruit", "comGeneral_return" or "". */
    public static String getCommand() {
        command = "";
        if (backed()) {
            command = "comGeneral_return";
        } else if (cardKind == 1 && confirmed()) {
            command = "comGeneral_recruit";
        }
        if (command.length() > 0) {
            BaseInput.clearState();
        }
        // its return closes the card (updateGeneral may go back to the recruit list): left open, the
        // fief page ran it again once the rankings, whose general card it was, had closed
        if (command.equals("comGeneral_return") && screen == SCREEN_CARD) {
            screen = SCREEN_NONE;
        }
        return command;
    }

    public static void drawInfoPanel() {
        drawFrame(cardName);
        int x = infoRect[0];
        int y = infoRect[1];
        BaseRes.drawPng(DrawHelper.iconRes(cardIcon, 0), x, y, 0);
        int lh = BasePaint.getFontHeight() + 4;
        BasePaint.setColor(cardFlag ? 16383799 : 0xFFFFFF);
        BasePaint.drawString(cardName == null ? "" : cardName, x + 70, y, 0);
        BasePaint.setColor(0xFFFFFF);
        BasePaint.drawString(CityBattleScreen.localize(32, "res_将领等级", new String[][] {{"等级", "" + cardLevel}}), x + 70, y + lh, 0);
        drawCardStats(x + 70, y + lh * 3);
        drawButtons(2570, cardKind == 1);
    }

    /**
     * The card's power, wit and leadership (setState's stats 1 to 3), each after its picture as the
     * rankings' general rows draw them: sword 2013, book 2012, flag 2014. Speed and morale (0 and 4),
     * which no page names, are not shown.
     */
    static void drawCardStats(int x, int y) {
        if (cardStats == null) {
            return;
        }
        int[] icons = {2013, 2012, 2014};
        int lh = BasePaint.getFontHeight();
        BasePaint.setColor(0xFFFFFF);
        for (int i = 0; i < icons.length; i++) {
            BaseRes.drawPng(icons[i], x, y + (lh - BaseRes.getResHeight(icons[i], 0)) / 2, 0);
            x += BaseRes.getResWidth(icons[i], 0);
            BasePaint.drawString("" + cardStats[i + 1], x, y, 0);
            x += BasePaint.getStringWidth("8888") + 5;
        }
    }

    /** Opens the general panel's copper (0) or gold shortage tip; update closes it. */
    public static void open(int kind) {
        initLayout();
        tipKind = kind;
        screen = SCREEN_TIP;
        DrawHelper.showMessage(kind == 0 ? text(201, "di_提示铜钱不足") : text(2098, "di_黄金不足"), 1);
    }

    // ---------------------------------------------------------------- equipment card

    /** Shows the card of a piece of equipment; holder is the general wearing it (-1 none). */
    public static void open(long id, int slot, long holder, int kind) {
        initLayout();
        equipId = id;
        equipHolder = holder;
        currentUnitId = UnitTable.getRawType(id);
        screen = SCREEN_EQUIP;
    }

    /** As open, with the equipment's type instead of its holder. */
    public static void openEquipInfo(long id, int slot, int type, int kind) {
        open(id, slot, UnitTable.getKeyForSlot(id), kind);
        currentUnitId = type;
    }

    /** The equipment card: 0 once return closes it, else -1; its Boost strengthens the piece (sendBoost). */
    public static int runEquipPopup() {
        if (backed()) {
            BaseInput.clearState();
            screen = SCREEN_NONE;
            return 0;
        }
        if (confirmed()) {
            BaseInput.clearState();
            sendBoost(equipId);
        }
        return -1;
    }

    static void drawEquip() {
        drawFrame(UnitTable.getSlotName(equipId));
        int x = infoRect[0];
        int y = infoRect[1];
        int lh = BasePaint.getFontHeight() + 4;
        BasePaint.setColor(0xFFFFFF);
        BasePaint.drawString(UnitTable.getQualityName(equipId) + " " + UnitTable.getTypeDesc(equipId), x, y, 0);
        BasePaint.drawString(UnitTable.getStatText(equipId), x, y + lh, 0);
        if (equipHolder != -1L) {
            int row = AwardPanel.findBitIndex(0, equipHolder);
            if (row >= 0) {
                BasePaint.drawString(text(1814, "di_标题装备将领") + " " + AwardPanel.getStringAt(0, row), x, y + lh * 2, 0);
            }
        }
        // the Boost's next strengthening (+n, UnitTable's multiplier) below the type's highest, the stat it gives and its copper
        int next = UnitTable.getMultiplier(equipId) + 1;
        short type = (short) UnitTable.getRawType(equipId);
        int level = UnitTable.getLevel(equipId);
        if (next <= UnitTable.getMaxValue(equipId)) {
            BasePaint.drawString("强化+" + next + ": " + UnitTable.getLevelText(type, level, next)
                    + UnitTable.describeValue(type, level, next).trim(), x, y + lh * 3, 0);
            BasePaint.drawString(text(2347, "di_铜钱") + " " + BOOST_COPPER * next, x, y + lh * 4, 0);
        }
        drawButtons(2655, true);
    }

    // ---------------------------------------------------------------- requests

    /** Sends a command on a general (CODE_GENERAL_COMMAND); readCommandResult takes the reply. */
    static void sendCommand(int act, long general, long arg, String text) {
        lastAct = act;
        BaseIO.openDos("generalCommand");
        BaseIO.writeByte("generalCommand", (byte) act);
        BaseIO.writeLong("generalCommand", general);
        BaseIO.writeLong("generalCommand", arg);
        BaseIO.writeUTF("generalCommand", text == null ? "" : text);
        byte[] data = BaseIO.dos2DataArray("generalCommand");
        BaseIO.closeDos("generalCommand");
        CityBattleScreen.registerPending(CODE_GENERAL_COMMAND, data);
        waiting = true;
    }

    /** Strengthens a piece (CODE_EQUIP_BOOST); readBoostResult takes the reply. */
    static void sendBoost(long equip) {
        BaseIO.openDos("equipBoost");
        BaseIO.writeLong("equipBoost", equip);
        byte[] data = BaseIO.dos2DataArray("equipBoost");
        BaseIO.closeDos("equipBoost");
        CityBattleScreen.registerPending(CODE_EQUIP_BOOST, data);
        DrawHelper.showWaiting(text(53, "di_联网数据请求"));
    }

    /** Asks for the recruit list of the given kind (action 4635). */
    public static void sendGeneralAddPoint(int kind) {
        BaseIO.openDos("reqGeneralList");
        BaseIO.writeByte("reqGeneralList", (byte) kind);
        byte[] data = BaseIO.dos2DataArray("reqGeneralList");
        BaseIO.closeDos("reqGeneralList");
        CityBattleScreen.registerPending(CODE_RECRUIT_LIST, data);
        waiting = true;
    }

    /** Uses count of item on a general; code is the item-use action (4630 experience, 4632 stamina, 4637 points). */
    public static void sendItemUse(int code, long general, short item, int count) {
        BaseIO.openDos("generalItemUse");
        BaseIO.writeLong("generalItemUse", general);
        BaseIO.writeShort("generalItemUse", item);
        BaseIO.writeInt("generalItemUse", count);
        byte[] data = BaseIO.dos2DataArray("generalItemUse");
        BaseIO.closeDos("generalItemUse");
        CityBattleScreen.registerPending((short) code, data);
        waiting = true;
    }

    /** Uses count of a state item on a general (4650). */
    public static void sendUseItem(long general, short item, short count) {
        BaseIO.openDos("generalStateItem");
        BaseIO.writeLong("generalStateItem", general);
        BaseIO.writeShort("generalStateItem", item);
        BaseIO.writeShort("generalStateItem", count);
        byte[] data = BaseIO.dos2DataArray("generalStateItem");
        BaseIO.closeDos("generalStateItem");
        CityBattleScreen.registerPending(CODE_STATE_ITEM, data);
        waiting = true;
    }

    /** Puts on (op 0) or takes off (op 1) a piece of equipment; general is the key of the wearer. */
    public static void sendEquipCtrl(long general, long equip, int op) {
        sendCommand(op == 1 ? ACT_UNLOAD : ACT_EQUIP, general, equip, "");
    }

    /** Takes off a piece of equipment of the given type. */
    public static void unloadEquip(int type, long equip, int op) {
        sendCommand(ACT_UNLOAD, UnitTable.getKeyForSlot(equip), equip, "");
    }

    /** Asks for the equipment a general wears (AwardPanel.getEntryIds holds it). */
    public static void requestEquips(long general) {
        sendCommand(ACT_EQUIP_LIST, general, 0L, "");
    }

    /** Adds one point to each attribute whose flag is 1: power, wit, leadership. */
    public static void addPoints(long general, int power, int wit, int leader) {
        sendCommand(ACT_ADD_POINTS, general, power * 10000L + wit * 100L + leader, "");
    }

    // ---------------------------------------------------------------- replies

    /**
     * The reply of CODE_GENERAL_COMMAND: B result (0 done), U message, B 1 when the general's
     * record follows in AwardPanel.readGeneral's layout, L copper; for actions 17-19 the two
     * equipment tables (AwardPanel.loadSlotTables 0, 1).
     */
    public static void readCommandResult(String s) {
        byte result = BaseIO.readByte(s);
        String message = BaseIO.readUTF(s);
        if (BaseIO.readByte(s) == 1) {
            AwardPanel.readGeneral(0, s);
        }
        // then the role's copper: a recruit, an evolve or a refill costs copper the client cannot price
        valneRen.data.RoleData.accumA = BaseIO.readLong(s);
        // then, for putting on, taking off and the worn list, the equipment tables
        if (lastAct >= ACT_EQUIP && lastAct <= ACT_EQUIP_LIST) {
            AwardPanel.loadSlotTables(0, s);
            AwardPanel.loadSlotTables(1, s);
        }
        waiting = false;
        DrawHelper.waiting = false;
        confirmStage = 0;
        dismissStep = 0;
        equipMode = 0;
        if (result == 0) {
            dirty = true;
        }
        // a dismissed general (action 8, or 15 from the dismissal list) leaves the table, the teams and the page's list
        if (result == 0 && (lastAct == 8 || lastAct == 15)) {
            AwardPanel.dropGeneral(0, actionGeneral);
            valneRen.gameHD.GeneralManagerPage.resetPage();
        }
        DrawHelper.showMessage(message, 1);
        // a put-on or take-off from the depot (CityPageFlow's counter 0): its grid and the piece's menu follow the
        // tables, as after its drop (CityPageFlow.onUseResult)
        if ((lastAct == ACT_EQUIP || lastAct == ACT_UNLOAD) && CityPageFlow.active && CityPageFlow.counter == 0) {
            valneRen.gameHD.DepotManagePage.changePage();
        }
    }

    /**
     * The reply of CODE_EQUIP_BOOST: U message, L copper, the two equipment tables (the piece's new
     * strengthening: its card and the depot's text show it).
     */
    public static void readBoostResult(String s) {
        // a tip (it ends the wait): the depot closes a message box as its next pass begins
        DrawHelper.showToast(BaseIO.readUTF(s));
        valneRen.data.RoleData.accumA = BaseIO.readLong(s);
        AwardPanel.loadSlotTables(0, s);
        AwardPanel.loadSlotTables(1, s);
        if (CityPageFlow.active && CityPageFlow.counter == 0) {
            valneRen.gameHD.DepotManagePage.changePage();
        }
    }

    /**
     * The reply of CODE_RECRUIT_LIST: B kind, B t, t x U title name (no page draws them), B n, n x (L id, U name, B type,
     * B level, S portrait, S power, S wit, S leadership, S speed, S morale). Opens the recruit list.
     */
    public static void readRecruitList(String s) {
        cmdState2 = BaseIO.readByte(s);
        int t = BaseIO.readByte(s);
        for (int i = 0; i < t; i++) {
            BaseIO.readUTF(s);
        }
        int n = BaseIO.readByte(s);
        generalIds = new long[n];
        generalNames = new String[n];
        generalTypes = new byte[n];
        generalLevels = new byte[n];
        generalIcons = new short[n];
        generalStats = new short[n][5];
        for (int i = 0; i < n; i++) {
            generalIds[i] = BaseIO.readLong(s);
            generalNames[i] = BaseIO.readUTF(s);
            generalTypes[i] = BaseIO.readByte(s);
            generalLevels[i] = BaseIO.readByte(s);
            generalIcons[i] = BaseIO.readShort(s);
            for (int j = 0; j < 5; j++) {
                generalStats[i][j] = BaseIO.readShort(s);
            }
        }
        waiting = false;
        addPointPending = 0;
        DrawHelper.waiting = false;
        openRecruitList();
    }
}
