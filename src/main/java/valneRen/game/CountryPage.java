package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CountryData;
import valneRen.game.GameData.GameUtil;

/**
 * The country page (PageMain status 8): the player's country with its leader, members, ranks,
 * notice and declaration, and the donate sub-page run by DonateScreen below it. Also holds the
 * country tables that loadPointData reads for the country choice at login. All state is static.
 */
public class CountryPage {

    /** Id of the country the page shows; set when the own country opens. */
    public static int countryId;

    /** Which request a pending country reply answers: 2 from the rankings, 3 from a city panel. */
    public static int confirmState3;
    // 1: the own country page (refresh), which takes the reply as its header

    /**
     * Tab of the country page chosen from the main menu's Country entries (CityMap: entry + 1 past
     * the overview): 0 the overview (refresh opens the page on it), 2 the news (drawNews), 3 the
     * corps, its member ranking (openMemberRank), 4 the alliance, for which the code has no reader
     * or request: it shows the overview.
     */
    public static int pageIndex;

    /** Set by the city menu's office entries: 3 marks the office help as shown. */
    public static int applyIndex;

    // Country tables, one row per table number t of loadPointData: id, label, name, note, world
    // flag and icon of each country, index for index.
    public static long[][] countryTimeRows;
    public static String[][] allyNames2;
    public static String[][] allyIcons;
    public static String[][] allyLevels2;
    public static byte[][] countryWorldFlags;
    public static short[][] countryIcons;
    /** Per table: x, y, width and height of the list the table is shown in. */
    public static short[][] allyRects;

    /**
     * Reads one country table into row t: B n, then n times (L id, U label, U name, U note,
     * B world flag, S icon id).
     */
    public static void loadPointData(int t, String dis) {
        if (countryTimeRows == null) {
            countryTimeRows = new long[2][];
            allyNames2 = new String[2][];
            allyIcons = new String[2][];
            allyLevels2 = new String[2][];
            countryWorldFlags = new byte[2][];
            countryIcons = new short[2][];
            allyRects = new short[2][];
        }
        int n = BaseIO.readByte(dis);
        countryTimeRows[t] = new long[n];
        allyNames2[t] = new String[n];
        allyIcons[t] = new String[n];
        allyLevels2[t] = new String[n];
        countryWorldFlags[t] = new byte[n];
        countryIcons[t] = new short[n];
        for (int i = 0; i < n; i++) {
            countryTimeRows[t][i] = BaseIO.readLong(dis);
            allyNames2[t][i] = BaseIO.readUTF(dis);
            allyIcons[t][i] = BaseIO.readUTF(dis);
            allyLevels2[t][i] = BaseIO.readUTF(dis);
            countryWorldFlags[t][i] = BaseIO.readByte(dis);
            countryIcons[t][i] = BaseIO.readShort(dis);
        }
        short[] panel = GameDialogUi.panelRect;
        if (panel != null) {
            allyRects[t] = new short[] { (short) (panel[0] + 5), panel[4], (short) (panel[2] - 10), panel[5] };
        }
    }

    /** Forgets the country tables and the page state (called when the role data is reset). */
    public static void resetCountryData() {
        countryTimeRows = null;
        allyNames2 = null;
        allyIcons = null;
        allyLevels2 = null;
        countryWorldFlags = null;
        countryIcons = null;
        allyRects = null;
        countryId = 0;
        confirmState3 = 0;
        pageIndex = 0;
        applyIndex = 0;
    }

    /** Opens the player's own country, whose data CountryData already holds. */
    public static void openOwnCountry() {
        countryId = (int) CountryData.countryId;
        refresh();
    }

    /**
     * Lays the page out again and asks for the member list of the country (DonateScreen's
     * group 0), which DonateScreen.readData puts into the "member" list.
     */
    public static void refresh() {
        pageIndex = 0;
        layoutPage();
        DonateScreen.groupType = 0;
        // the member list is asked for in the role's name (CountryData.roleId is RoleData.roleId)
        CountryData.roleId = valneRen.data.RoleData.roleId;
        DonateScreen.sendRequest(0, 1);
        DonateScreen.requestItems();
        // inferred: the header (name, leader, members, ranks) is the own country's detail, the
        // reply (4106) the rankings' detail popup shows under CountryData's names for the own
        // country (TopListPage armyLoaded); asked for by the role's country id (RoleData.sessionId);
        // confirmState3 1 marks the own page as the one that waits (readCountryInfo)
        confirmState3 = 1;
        LoginScreen.sendCountryInfoRequest(valneRen.data.RoleData.sessionId, null, 1);
    }

    /** Selects the page's tab from the city menu. */
    public static void setCountryIndex(int index) {
        pageIndex = index;
        // the corps: the country's member ranking, its first group asked for (as the office entries open it)
        if (index == 3) {
            openMemberRank();
            setMemberRank(0);
        }
    }

    /** Opens the member ranking of the country (DonateScreen's groups 1 to 3): the corps tab. */
    public static void openMemberRank() {
        layoutPage();
        pageIndex = 3;
        DonateScreen.groupType = 1;
    }

    /** Shows rank group 1 + rank of the member ranking and asks for it. */
    public static void setMemberRank(int rank) {
        DonateScreen.memberGroup = (byte) (rank + 1);
        CountryData.roleId = valneRen.data.RoleData.roleId;
        DonateScreen.sendRequest(rank + 1, 1);
    }

    /**
     * Places the two side buttons of the donate sub-page in the button row at the bottom of the
     * panel, and the member-rank list under the page's info lines.
     */
    static void layoutPage() {
        GameDialogUi.computeLayout();
        short[] panel = GameDialogUi.panelRect;
        int w = (panel[2] - 15) / 2;
        int h = DrawHelper.scaleH(40);
        DonateScreen.firstRect = new int[] { panel[0] + 5, GameDialogUi.bottomY, w, h };
        DonateScreen.secondRect = new int[] { panel[0] + 10 + w, GameDialogUi.bottomY, w, h };
        // the items a side's funds are shared out to: nothing in the tree fills them yet (no
        // request for them), so a side button takes its side with none listed
        if (DonateScreen.itemNames == null) {
            DonateScreen.itemNames = new String[0];
        }
        int lineH = BasePaint.getFontHeight() + 4;
        int listTop = panel[4] + lineH * 4 + 5;
        DonateScreen.rowPositions = new short[] { (short) (panel[0] + 5), (short) listTop, (short) (panel[2] - 30),
                (short) (panel[4] + panel[5] - listTop) };
    }

    /**
     * Runs one frame of the country page: the donate sub-page's input. Returns 0 when the page
     * closes (the menu's last entry is the return entry), -1 while it stays open.
     */
    public static int update() {
        // the city panel's detail of another country (page 17): its return button closes it
        if (confirmState3 == 3) {
            if (TopListPage.handleStatusInput() != 0) {
                return -1;
            }
            confirmState3 = 0;
            return 0;
        }
        // Entered without refresh (the map's toolbar only sets the status): lay out and ask first.
        if (DonateScreen.firstRect == null) {
            refresh();
        }
        // the back key leaves as the return icon does (DonateScreen.handleInput: the menu's last entry);
        // an open box (a notice the page does not wait for) takes it first
        if (!DrawHelper.hasPendingDialog() && BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 0;
        }
        // the news tab has only the return icon
        if (pageIndex == 2) {
            return GameDialogUi.checkNewsReturn() == 0 ? 0 : -1;
        }
        // the member ranking opened alone (the map's office step) lays out no commands: its return icon closes it
        if (pageIndex == 3 && app.ui.CityBattleScreen.getItemCount("sui_donate") == 0) {
            return GameDialogUi.checkNewsReturn() == 0 ? 0 : -1;
        }
        int cmd = DonateScreen.handleInput();
        if (cmd < 0) {
            return -1;
        }
        if (cmd == 0 && app.ui.CityBattleScreen.getItemCount("sui_donate") > 1) {
            DonateScreen.sendDonation();
        }
        return cmd == app.ui.CityBattleScreen.getItemCount("sui_donate") - 1 ? 0 : -1;
    }

    /** Set while a box (a message, the loading box) is up over the page and its dimmed screen. */
    static boolean boxOver;

    /**
     * Once a box over the page has closed, draws the page it was opened over (its return, the temp
     * status) again, once: the page draws its panel alone, so the box's dimmed screen would stay
     * around it (as AutoConfigPage.redrawOpenedOver does for the VIP page).
     */
    static void redrawUnder() {
        if (DrawHelper.hasDialog()) {
            boxOver = true;
            return;
        }
        int under = valneRen.PageMain.getTempStatus();
        if (!boxOver || under == 8) {
            return;
        }
        boxOver = false;
        valneRen.PageMain.drawUnder(under, 8);
    }

    /** Draws the country page: the info lines of the country, the member list and the side buttons. */
    public static void drawMainPanel() {
        short[] panel = GameDialogUi.panelRect;
        if (panel == null || DonateScreen.firstRect == null) {
            return;
        }
        redrawUnder();
        if (pageIndex == 2) {
            drawNews();
            return;
        }
        DrawHelper.drawPanel(5, panel[0], panel[1], panel[2], panel[3]);
        int x = panel[0] + 10;
        int y = panel[4];
        int lineH = BasePaint.getFontHeight() + 4;
        StringBuilder sb = new StringBuilder();
        AppCore.TextMetrics.appendLocalized(1893, "di_标题团主", null, sb, ": ");
        AppCore.TextMetrics.drawLabel(y, 0, 16383799,
                new StringBuilder().append(CountryData.countryName).append("  ").append(sb).append(CountryData.leaderName).toString(), x, 0);
        AppCore.TextMetrics.drawLabel(y, lineH, 13421772,
                AppCore.TextMetrics.appendLocalized(1895, "di_标题成员", null, new StringBuilder(), ":")
                        + CountryData.memberCount + "/" + CountryData.memberLimit, x, 0);
        AppCore.TextMetrics.drawLabel(y, lineH * 2, 13421772,
                AppCore.TextMetrics.appendLocalized(1897, "di_标题世界排行", null, new StringBuilder(), ":") + CountryData.worldRank
                        + "  " + AppCore.TextMetrics.appendLocalized(1898, "di_标题国家排行", null, new StringBuilder(), ":")
                        + CountryData.countryRank, x, 0);
        AppCore.TextMetrics.drawLabel(y, lineH * 3, 13421772,
                AppCore.TextMetrics.appendLocalized(1899, "di_标题公告", null, new StringBuilder(), ":") + CountryData.notice, x, 0);
        String[][] names = DonateScreen.groupNames;
        int group = DonateScreen.groupType == 0 ? 0 : DonateScreen.memberGroup;
        short[] rows = DonateScreen.rowPositions;
        if (names != null && group < names.length && names[group] != null && rows != null) {
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(rows[0], rows[1], rows[2], rows[3]);
            BasePaint.setColor(13421772);
            for (int i = 0; i < names[group].length; i++) {
                int rowY = rows[1] + i * lineH - DonateScreen.scrollOffset;
                if (rowY + lineH < rows[1] || rowY > rows[1] + rows[3]) {
                    continue;
                }
                // the member ranking's rows (the corps tab) with the value they are ranked by
                long[] values = group == 1 ? DonateScreen.longValues1 : group == 2 ? DonateScreen.longValues2
                        : DonateScreen.longValues3;
                BasePaint.drawString((i + 1) + ". " + names[group][i]
                        + (group > 0 && values != null && i < values.length ? "  " + values[i] : ""), rows[0] + 5, rowY, 0);
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        if (pageIndex == 0) {
            DonateScreen.drawItems();
        }
        int[] a = DonateScreen.firstRect;
        int[] b = DonateScreen.secondRect;
        // the two funds a donation is drawn from: copper and food (the server's order), each with its name
        DrawHelper.drawButton(a[0], a[1], 2, a[2], AppCore.TextMetrics.appendLocalized(1919, "di_标题铜钱", null,
                new StringBuilder(), ":") + CountryData.primaryFunds, DonateScreen.sideIndex == 0);
        DrawHelper.drawButton(b[0], b[1], 2, b[2], AppCore.TextMetrics.appendLocalized(1918, "di_标题粮食", null,
                new StringBuilder(), ":") + CountryData.secondaryFunds, DonateScreen.sideIndex == 1);
        // the shared return icon update polls (DonateScreen.handleInput: checkNewsReturn), drawn as
        // the other dialog pages draw it with their frame
        GameDialogUi.drawReturnIcon();
    }

    /**
     * Draws the news tab: the country's notice and declaration whole, each wrapped in half the page
     * (the notice as the subsidy's reply gives it, the declaration as the country's detail, 4106).
     */
    static void drawNews() {
        short[] panel = GameDialogUi.panelRect;
        DrawHelper.drawPanel(5, panel[0], panel[1], panel[2], panel[3]);
        int x = panel[0] + 10;
        int w = panel[2] - 20;
        int h = panel[5] / 2;
        BasePaint.setColor(16383799);
        BasePaint.drawStringRect(AppCore.TextMetrics.appendLocalized(1899, "di_标题公告", null, new StringBuilder(), ":")
                + CountryData.notice, x, panel[4], x, panel[4], w, h);
        BasePaint.setColor(13421772);
        BasePaint.drawStringRect(AppCore.TextMetrics.appendLocalized(1900, "di_标题宣言", null, new StringBuilder(), ":")
                + CountryData.declaration, x, panel[4] + h, x, panel[4] + h, w, h);
        GameDialogUi.drawReturnIcon();
    }

    // Detail of another country or corps, shown by the rankings in their "countrydetail" popup
    // (TopListPage state 5): member count and limit, merit, world rank, country rank, declaration.
    public static String cityOwnerName = "";
    public static int cityLevel;
    public static int cellHeight;
    public static long cityTimeValue;
    public static int barWidth;
    public static int cityPopulation;
    public static String armyDeclaration = "";

    /**
     * Lays out the rankings' detail popup ("countrydetail") in the dialog panel: the return
     * button at the right end of the button row.
     */
    public static void initCountryLayout() {
        GameDialogUi.computeLayout();
        app.ui.CityBattleScreen.removeEntry("countrydetail", true);
        // the button group the return button's position and TopListPage.handleStatusInput go to
        app.ui.CityBattleScreen.addCommand("countrydetail");
        int w = DrawHelper.getButtonWidth(40);
        ButtonUi.CacheManager.createButton("countrydetail_return", 40, 2547, 2547, "", w);
        TextUtil2.placeLast(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], w, "countrydetail",
                "countrydetail_return", GameDialogUi.bottomY);
        ButtonUi.CacheManager.refresh("countrydetail");
    }

    /**
     * Sizes the popup's title box (name and owner, two lines) and the scrolling area of the detail
     * lines below it; the declaration may wrap, so the content is given eight lines.
     */
    public static void layoutSituation() {
        short[] panel = GameDialogUi.panelRect;
        int fontH = BasePaint.getFontHeight();
        TopListPage.ggzjTopMark = (short) (panel[2] - 10);
        // the box holds the name, the owner and the separator the draw puts two lines below the name
        // (TopListPage.drawTopList's state 5: image 10, a bar 12 high), clear of the detail lines below
        TopListPage.topMarkHeight = (short) (fontH * 2 + 10 + scriptAPI.baseAPI.BaseRes.getResHeight(10, 0));
        int top = panel[4] + 5 + TopListPage.topMarkHeight + 5;
        short[] rect = new short[] { (short) (panel[0] + 5), (short) top, (short) (panel[2] - 30),
                (short) (panel[4] + panel[5] - top) };
        ButtonUi.CacheManager.setViewRect("countrydetail", rect);
        ButtonUi.CacheManager.setContentSize("countrydetail", rect[2], fontH * 8);
    }

    // Number input dialog: the player picks a value between adjustMin and adjustMax with the
    // arrows of a count spinner, then confirms (the value) or cancels (-100).
    /** The value the dialog shows; after a confirm, the value chosen. */
    public static long adjustValue;
    static long adjustMin;
    static long adjustMax;
    static String adjustText = "";
    static String adjustTitle = "";
    static boolean adjustOpen;
    /** Left arrow, right arrow, confirm button and cancel button, each x, y, width, height. */
    static int[][] adjustRects;

    /**
     * Opens the dialog on min (at least 1), for values from min to max; text is the explanation in the panel
     * body and title the panel's title.
     */
    public static void showAdjust(long min, int max, String text, String title) {
        // the spinner shows no count below 1 (GameDialogUi.drawCountSpinnerWide draws 0 as 1): the least
        // count is 1, so the count confirmed is the one shown (the totem's extension and the repair ask from 0)
        adjustMin = min < 1 ? 1 : min;
        adjustMax = max < adjustMin ? adjustMin : max;
        adjustValue = adjustMin;
        adjustText = text == null ? "" : text;
        adjustTitle = title == null ? "" : title;
        adjustOpen = true;
        GameDialogUi.computeLayout();
        short[] panel = GameDialogUi.panelRect;
        int arrowW = scriptAPI.baseAPI.BaseRes.getResWidth(10288, 0);
        int arrowH = scriptAPI.baseAPI.BaseRes.getResHeight(10288, 0);
        int barW = scriptAPI.baseAPI.BaseRes.getResWidth(10289, 0);
        int cx = panel[0] + panel[2] / 2;
        int spinnerY = panel[4] + panel[5] - arrowH - 10;
        int w = DrawHelper.getButtonWidth(40);
        int h = DrawHelper.scaleH(40);
        // the wide spinner (three bars): a count up to the market's five-digit maxima fits between its arrows
        adjustRects = new int[][] { { cx - barW * 3 / 2 - arrowW, spinnerY, arrowW, arrowH },
                { cx + barW * 3 / 2, spinnerY, arrowW, arrowH },
                { panel[0] + 5, GameDialogUi.bottomY, w, h },
                { panel[0] + panel[2] - 5 - w, GameDialogUi.bottomY, w, h } };
        // the new-hand guide points at the count and the confirm as the "adjust" group's inputadjust and adjustsure
        app.ui.CityBattleScreen.removeEntry("adjust", true);
        ButtonUi.CacheManager.addButtonEntry("inputadjust", 40, 10289, 10289, "", barW * 3);
        ButtonUi.CacheManager.addButtonEntry("adjustsure", 40, 2570, 2570, "", w);
        if (app.ui.CityBattleScreen.addCommand("adjust") == 0) {
            app.ui.CityBattleScreen.setSlotPosition("adjust", "inputadjust", cx - barW * 3 / 2, spinnerY);
            app.ui.CityBattleScreen.setSlotPosition("adjust", "adjustsure", adjustRects[2][0], adjustRects[2][1]);
        }
    }

    /** Sets the value shown, kept between the dialog's minimum and maximum. */
    public static void setAdjustValue(long value) {
        adjustValue = value < adjustMin ? adjustMin : value > adjustMax ? adjustMax : value;
    }

    /**
     * Runs one frame of the dialog: the arrows (keys or taps) step the value by 1, up and down by
     * 10. Returns the value on confirm, -100 on cancel, -1 while the dialog stays open.
     */
    public static long inputAdjustValue() {
        if (!adjustOpen) {
            return -1L;
        }
        // the title's Return (drawInputPanel: drawMessageFrame's return icon) cancels, as the cancel
        // button and the right soft key do; the expedition's count list takes it so (AttackPanel.pollAdjust)
        if (GameDialogUi.checkNewsReturnState(false) == 0) {
            adjustOpen = false;
            return -100L;
        }
        int[][] r = adjustRects;
        if (BaseInput.isSingleKeyPressed(4) || BaseInput.isPointerAction(1, r[0][0], r[0][1], r[0][2], r[0][3])) {
            setAdjustValue(adjustValue - 1);
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(8) || BaseInput.isPointerAction(1, r[1][0], r[1][1], r[1][2], r[1][3])) {
            setAdjustValue(adjustValue + 1);
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(2)) {
            setAdjustValue(adjustValue - 10);
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(1)) {
            setAdjustValue(adjustValue + 10);
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(65536) || BaseInput.isSingleKeyPressed(131072)
                || BaseInput.isPointerAction(1, r[2][0], r[2][1], r[2][2], r[2][3])) {
            BaseInput.clearState();
            adjustOpen = false;
            return adjustValue;
        } else if (BaseInput.isSingleKeyPressed(262144) || BaseInput.isPointerAction(1, r[3][0], r[3][1], r[3][2], r[3][3])) {
            BaseInput.clearState();
            adjustOpen = false;
            return -100L;
        }
        return -1L;
    }

    /** Draws the dialog: title, explanation, the count spinner and the confirm and cancel buttons. */
    public static void drawInputPanel() {
        if (adjustRects == null) {
            return;
        }
        short[] panel = GameDialogUi.panelRect;
        GameDialogUi.drawMessageFrame(adjustTitle);
        BasePaint.setColor(13421772);
        BasePaint.drawStringRect(adjustText, panel[0] + 5, panel[4] + 5, panel[0] + 5, panel[4] + 5, panel[2] - 10,
                adjustRects[0][1] - panel[4] - 10);
        int cx = panel[0] + panel[2] / 2;
        GameDialogUi.drawCountSpinnerWide(cx, adjustRects[0][1], (int) adjustValue, (int) adjustMax);
        DrawHelper.drawButton(adjustRects[2][0], adjustRects[2][1], 40, adjustRects[2][2], 2570, false);
        DrawHelper.drawButton(adjustRects[3][0], adjustRects[3][1], 40, adjustRects[3][2], 2547, false);
    }

    // Country detail page (LoginFlow's country card), as readCountryInfo fills it: name, the name
    // its flag is looked up by, king, scale text, efficiency in percent, rank, tech level, city
    // count, members and war merit, and the notice (motto) text.
    public static String countryName = "";
    public static String countryLeader = "";
    public static String countryNotice = "";
    public static String countryBadge = "";
    public static int countryLevel;
    public static int countryScore;
    public static int countryRank;
    public static int countryRegion;
    public static int aCount;
    public static long bTime;
    public static String countryMotto = "";

    /**
     * Opens the shared "illu" text page (GameDialogUi.showIllu) with only the return button. The
     * title is given when it is drawn (draw / drawIllustration).
     */
    public static void buildIlluPage(String text) {
        GameDialogUi.showIllu(text, GameDialogUi.responseIndex, null, 0);
    }

    /** Polls the "illu" page: 0 once it is closed, -1 while it is open. */
    public static int handleIllusion() {
        return GameDialogUi.pollIlluChoice();
    }

    /** Same as handleIllusion. */
    public static int updateIlluPage() {
        return handleIllusion();
    }

    /** Draws the "illu" page under the given title text, or under the title icon when it is null. */
    public static void draw(String title, short iconId) {
        GameDialogUi.pendingMessage = title;
        GameDialogUi.responseIndex = iconId;
        GameDialogUi.drawIllu();
    }

    public static void drawIllustration(String title, short iconId) {
        draw(title, iconId);
    }

    // Which screen waits on the country "illu" text (GameDialogUi use type 5 reads targetId;
    // editingId, pendingItem and viewId are the page and item ids it hands on).
    public static byte targetId;
    public static int editingId;
    public static int pendingItem;
    public static int viewId;

    /**
     * Reads the country-info reply (4106) for the pages of CountryPage's names (the HD login's
     * country page reads it as LoginScreen.onCountryInfo): U name, U eName (the name the flag is
     * looked up by), U king, U scale, U notice, I efficiency (%), I rank, S tech level, S cities,
     * I members, L merit, then L, I member limit (inferred), L. confirmState3 tells which page
     * waits on it: 0 the old login's country chooser (its detail page, which ConnUpdater opens),
     * 2 the rankings, whose detail popup (TopListPage state 5, "countrydetail") it opens, 3 the
     * city panel of the world map, whose country page (SupportPanel page 17) it opens.
     */
    public static void readCountryInfo(String s) {
        countryName = BaseIO.readUTF(s);
        countryLeader = BaseIO.readUTF(s);
        countryNotice = BaseIO.readUTF(s);
        countryBadge = BaseIO.readUTF(s);
        countryMotto = BaseIO.readUTF(s);
        countryLevel = BaseIO.readInt(s);
        countryScore = BaseIO.readInt(s);
        countryRank = BaseIO.readShort(s);
        countryRegion = BaseIO.readShort(s);
        aCount = BaseIO.readInt(s);
        bTime = BaseIO.readLong(s);
        BaseIO.readLong(s);
        int memberLimit = BaseIO.readInt(s);
        BaseIO.readLong(s);
        // the rankings' popup: its owner is the king, its declaration the notice; a country ranks
        // among the countries only, so its world and country rank are the one rank
        cityOwnerName = countryNotice;
        cityLevel = aCount;
        cellHeight = memberLimit;
        cityTimeValue = bTime;
        barWidth = countryScore;
        cityPopulation = countryScore;
        armyDeclaration = countryMotto;
        // the own country's page (refresh): the detail is its header, the same fields the
        // subsidy's reply (CountryData.readCountry) gives, the funds and the role's rank aside
        if (confirmState3 == 1) {
            CountryData.countryId = valneRen.data.RoleData.sessionId;
            CountryData.countryName = countryName;
            CountryData.ownCountryName = countryName;
            CountryData.leaderName = countryNotice;
            CountryData.memberCount = aCount;
            CountryData.memberLimit = memberLimit;
            CountryData.worldRank = countryScore;
            CountryData.countryRank = countryScore;
            CountryData.declaration = countryMotto;
            countryId = (int) CountryData.countryId;
        }
        // the in-game pages wait under a loading box
        if (confirmState3 != 0) {
            DrawHelper.disableLoadingFlag();
        }
        // the city panel's: its country page (SupportPanel page 17) shows the detail, laid out
        // as the rankings' popup, with its return button
        if (confirmState3 == 3) {
            initCountryLayout();
            layoutSituation();
            SupportPanel.pageIndex = 17;
        }
        if (confirmState3 == 2) {
            TopListPage.state = 5;
        }
    }

    /** As LoginScreen.sendCountryInfoRequest: asks for the detail of a country by id or name. */
    public static void requestCountry(long id, String name, int channel) {
        LoginScreen.sendCountryInfoRequest(id, name, channel);
    }

    /**
     * Asks for the detail of a corps of the rankings, shown in the same "countrydetail" popup as a
     * country's: the country-info request (4106) with kind 1 (a corps) in place of kind 0 (a
     * country), then the corps id.
     */
    public static void requestCountryCorpInfo(long corpsId) {
        // the reply opens the rankings' detail popup, as a country's does
        confirmState3 = 2;
        BaseIO.openDos("reqCountryInfo");
        BaseIO.writeByte("reqCountryInfo", (byte) 1);
        BaseIO.writeLong("reqCountryInfo", corpsId);
        valneRen.data.NetSender.send("reqCountryInfo", (byte) 1, "reqCountryInfo", "reqCountryInfo", (short) 4106);
    }

    /**
     * Draws the country page's state over the rankings list: the number input while it is open,
     * else the country page.
     */
    public static void handleState() {
        if (adjustOpen) {
            drawInputPanel();
        } else {
            drawMainPanel();
        }
    }

    /**
     * As drawMainPanel: the country page drawn as a page of the city panel; another country's
     * detail (confirmState3 3) as drawDetail.
     */
    public static void drawPage() {
        if (confirmState3 == 3) {
            drawDetail();
            return;
        }
        drawMainPanel();
    }

    /**
     * Draws the detail of another country that the city panel asked for, in the rankings' popup
     * layout ("countrydetail"): its name and king, then members, merit, world rank, rank and
     * declaration, as readCountryInfo gives them.
     */
    static void drawDetail() {
        short[] panel = GameDialogUi.panelRect;
        GameDialogUi.drawMessageFrameIcon((short) 8304);
        app.ui.CityBattleScreen.drawMenu("countrydetail", TopListPage.confirmState == 1, false);
        int x = panel[0] + 10;
        int y = panel[4] + 10;
        int lineH = BasePaint.getFontHeight();
        BasePaint.setColor(16383799);
        BasePaint.drawString(AppCore.TextMetrics.appendLocalized(486, "di_标题军团名称", null, new StringBuilder(), ":")
                + countryName, x, y, 0);
        BasePaint.setColor(13421772);
        BasePaint.drawString(AppCore.TextMetrics.appendLocalized(1893, "di_标题团主", null, new StringBuilder(), ": ")
                + cityOwnerName, x, y + lineH, 0);
        String[] lines = {
                AppCore.TextMetrics.appendLocalized(1895, "di_标题成员", null, new StringBuilder(), ":") + cityLevel + "/" + cellHeight,
                AppCore.TextMetrics.appendLocalized(1896, "di_标题战功", null, new StringBuilder(), ":") + cityTimeValue,
                AppCore.TextMetrics.appendLocalized(1897, "di_标题世界排行", null, new StringBuilder(), ":") + barWidth,
                AppCore.TextMetrics.appendLocalized(1898, "di_标题国家排行", null, new StringBuilder(), ":") + cityPopulation };
        short[] rect = ButtonUi.CacheManager.getRect("countrydetail");
        int rowY = rect[1];
        BasePaint.setColor(8321219);
        for (String line : lines) {
            BasePaint.drawString(line, rect[0] + 5, rowY, 0);
            rowY += lineH;
        }
        String declaration = AppCore.TextMetrics.appendLocalized(1900, "di_标题宣言", null, new StringBuilder(), ":")
                + armyDeclaration;
        BasePaint.drawStringRect(declaration, rect[0] + 5, rowY, rect[0] + 5, rect[1], rect[2] - 10, rect[3]);
    }

    /**
     * Which screen opened the office help ("illu" text of GameDialogUi use type 5): the role panel
     * sets 1. GameDialogUi reads targetId for it, so the role panel should set targetId.
     */
    public static int entryMode;

    /** As openMemberRank: lays the page out for the member ranking (the role panel's office entry). */
    public static void initLayout() {
        openMemberRank();
    }

    /** As setMemberRank: shows rank group tab + 1 of the member ranking and asks for it. */
    public static void selectTab(int tab) {
        setMemberRank(tab);
    }

    /**
     * As update: one frame of the member ranking that the office entry opens (city map sub-state
     * 26, role panel mode 3); 0 once it closes, -1 while it stays open.
     */
    public static int runAbdicateFlow() {
        return update();
    }

    /** As drawMainPanel: draws the member ranking the office entry opened (role panel mode 3). */
    public static void openPage() {
        drawMainPanel();
    }

    /** As drawMainPanel: draws the member ranking the office entry opened (city map sub-state 26). */
    public static void openFallbackPage() {
        drawMainPanel();
    }

    /**
     * As update: one frame of the country page run as the city map's duty page (sub-state 25,
     * which nothing sets yet); 0 once it closes.
     */
    public static int runDutyState() {
        return update();
    }

    /** As drawMainPanel: draws the city map's duty page (sub-state 25). */
    public static void special_duty() {
        drawMainPanel();
    }
}
