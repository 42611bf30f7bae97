package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.PageMain;
import valneRen.data.UnitTable;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GeneralPanel;
import valneRen.game.SoldierData;

/**
 * The general manager page's page controls: named spinners (left arrow, "page/count", right
 * arrow, drawn as GameDialogUi's count spinner) that keep their page and page count, the
 * name tests of its command lists, the colour and description of a piece of equipment, and the
 * levels of the generals it has seen (for the level-up effect). On screens that are not small it
 * is the general manager page itself (see "the large-screen page" below).
 */
public class GeneralManagerPanel {

    /** Page controls by name: x, y, width, page (from 0), page count. */
    static final java.util.Hashtable<String, int[]> labels = new java.util.Hashtable<String, int[]>();
    static final int X = 0, Y = 1, W = 2, PAGE = 3, COUNT = 4;
    /** Image of the spinner's arrows (GameDialogUi.drawCountSpinner). */
    static final int ARROW_RES = 10288;

    /**
     * Adds page control {@code name} of width {@code width} at (x, y), on page 0 of 1. The
     * spinner's digits are images, so {@code color} does not show.
     */
    public static void addLabel(String name, int color, int x, int y, int width) {
        labels.put(name, new int[] {x, y, width, 0, 1});
    }

    /** Width a page control takes for a spinner {@code width} wide: never less than the spinner. */
    public static int getLabelWidth(int width) {
        return Math.max(width, GameDialogUi.getSpinnerWidth());
    }

    /** Sets the page (from 0) and the page count of control {@code name}. */
    public static void setPageInfo(String name, int page, int count) {
        int[] l = labels.get(name);
        if (l != null) {
            l[COUNT] = Math.max(1, count);
            l[PAGE] = Math.max(0, Math.min(page, l[COUNT] - 1));
        }
    }

    /** Value {@code which} of control {@code name}: 0 the page (from 0), 1 the page count; 0 when unknown. */
    public static int getLabelValue(String name, int which) {
        int[] l = labels.get(name);
        if (l == null) {
            return 0;
        }
        return which == 0 ? l[PAGE] : l[COUNT];
    }

    /**
     * The page step asked for on control {@code name} this frame: -1 for a tap on its left arrow
     * when there is a page before, 1 for a tap on its right arrow when there is one after, else 0.
     */
    public static int handlePageNav(String name) {
        int[] l = labels.get(name);
        if (l == null) {
            return 0;
        }
        int aw = BaseRes.getResWidth(ARROW_RES, 0);
        int ah = BaseRes.getResHeight(ARROW_RES, 0);
        int cx = l[X] + l[W] / 2;
        int half = GameDialogUi.getSpinnerWidth() / 2;
        if (l[PAGE] > 0 && BaseInput.isPointerAction(1, cx - half, l[Y], aw, ah)) {
            BaseInput.clearState();
            return -1;
        }
        if (l[PAGE] < l[COUNT] - 1 && BaseInput.isPointerAction(1, cx + half - aw, l[Y], aw, ah)) {
            BaseInput.clearState();
            return 1;
        }
        return 0;
    }

    /** Draws control {@code name}: page and count from 1, centred in its width. */
    public static void drawLabel(String name) {
        int[] l = labels.get(name);
        if (l != null) {
            GameDialogUi.drawCountSpinner(l[X] + l[W] / 2, l[Y], l[PAGE] + 1, l[COUNT]);
        }
    }

    public static void removeLabel(String name) {
        labels.remove(name);
    }

    /** Whether {@code name} is set and equal to {@code text}. */
    public static boolean matches(String name, String text) {
        return name != null && name.equals(text);
    }

    /** Text colours of the equipment qualities (UnitTable.qualityNames), as the depot list draws them. */
    static final int[] QUALITY_COLORS = {14013395, 2342629, 2420745, 16776960};

    /** The quality of piece {@code equip}: its level, kept within UnitTable.qualityNames. */
    static int qualityOf(long equip) {
        int quality = UnitTable.getLevel(equip);
        if (quality < 0) {
            quality = 0;
        }
        if (quality >= UnitTable.qualityNames.length) {
            quality = UnitTable.qualityNames.length - 1;
        }
        return quality;
    }

    /** The text colour of piece {@code equip}: the colour of its quality. */
    public static int getQualityColor(long equip) {
        return QUALITY_COLORS[qualityOf(equip) % QUALITY_COLORS.length];
    }

    /**
     * The description of piece {@code equip} under its name: the level it needs, what it gives, and
     * its quality as stars (one more for each quality) with the quality's name.
     */
    public static String buildEquipDescription(long equip) {
        String stars = "";
        for (int i = 0; i <= qualityOf(equip); i++) {
            stars = stars + "\u2605";
        }
        StringBuilder builder = new StringBuilder();
        DrawHelper.appendText(223, "di_\u7b49\u7ea7", null, builder, ": ");
        return builder.append(CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                new String[][] {{"\u7b49\u7ea7", "" + UnitTable.getCostForSlot(equip)}})).append("\n")
                .append(UnitTable.getStatText(equip)).append(UnitTable.defaultText).append("\n")
                .append(CityBattleScreen.localize(1813, "di_\u6807\u9898\u54c1\u8d28", null)).append(": ")
                .append(stars).append("(").append(UnitTable.getQualityName(equip)).append(")").toString();
    }

    /** The level each general (by key) had when the page last took note of it. */
    static final java.util.Hashtable<Long, Integer> trackedLevels = new java.util.Hashtable<Long, Integer>();

    /**
     * Whether general {@code key} has gone up a level since the page took note of its level: true
     * while {@code level} is above the one noted. The first time a general is seen its level is
     * noted and the answer is false.
     */
    public static boolean checkLevelUp(long key, int level) {
        Integer noted = trackedLevels.get(new Long(key));
        if (noted == null) {
            setTrackedLevel(key, level);
            return false;
        }
        return level > noted.intValue();
    }

    /** Notes {@code level} as the level of general {@code key} (the level-up effect stops). */
    public static void setTrackedLevel(long key, int level) {
        trackedLevels.put(new Long(key), new Integer(level));
    }

    // ------------------------------------------------------------------ the large-screen page

    /*
     * On screens that are not small (DepotManagePage.isSmallScreen false) the general manager page
     * (status 78) is this one: the role's generals in a list on the left, and on the right a tab
     * panel with the selected general (tab 0) and the soldier types of its army (tab 1), each a
     * cell; a cell hands the general's soldiers to GeneralPanel's confirm screen, as the small
     * page's soldier cards do.
     */

    /** The tab panel (0 the general, 1 its soldiers) and the soldier cells, named "_INDEX_" + n. */
    static final String TABS = "GENERAL_MANAGER_M_CL_LABEL_PANEL_NAME";
    static final String SOLDIER_LIST = "GENERAL_MANAGER_M_CL_SOLDIER_CMD_LIST_NAME";
    /** Soldier types in the order the small page shows them. */
    static final int[] SOLDIER_ORDER = {15, 7, 9, 12, 11, 8, 14, 5, 10, 6, 1, 13, 3, 0, 2, 4};
    /** Images of the page frame, of a soldier cell, and the general list's frame style. */
    static final int PAGE_RES = 0x2410;
    static final int CELL_RES = 9005;
    static final int LIST_FRAME = 10;

    /** The page (x, y, w, h). */
    public static int[] pageRect;
    /**
     * The general list: its area from (listX, listY), listWidth by listHeight, whose rows start
     * listOffset below listY (under the count line).
     */
    public static int listX;
    public static int listY;
    public static int listWidth;
    public static int listHeight;
    public static int listOffset;
    /** The army list as the guide frames it; built by the guide while null, dropped on each layout. */
    public static int[] armyRect;
    /** The tab shown: 0 the general, 1 its soldiers. */
    public static int tabIndex;
    /** Height of a list row; the selected row (from 0) and the first row shown. */
    static int rowHeight;
    static int selected;
    static int firstRow;
    /**
     * 0 while the page takes input, 1 while GeneralPanel's screen for a command runs, 2 while the
     * command it sent waits for its answer.
     */
    static int state;
    /** The area right of the list under the tabs, and the tabs' own rect. */
    static int[] detailRect;
    static short[] tabRect;
    /** The cells of the soldier tab: cell 0 the soldiers the general leads, then the army's types. */
    static int[] soldierTypes = new int[0];
    static long[] soldierCounts = new long[0];

    /** Opens the page (status 78) on its first general and first tab, laid out for the screen. */
    public static void init() {
        PageMain.setTempStatus(PageMain.getStatus());
        // the page its return goes back to, which GeneralManagerPage.close puts back (the small page's savedStatus),
        // and the page under it that GeneralManagerPage.redrawUnderBox draws again once a box over it is gone
        GeneralManagerPage.savedStatus = PageMain.getTempStatus();
        GeneralManagerPage.previousStatus = PageMain.getTempStatus();
        PageMain.setStatus(78);
        selected = 0;
        firstRow = 0;
        tabIndex = 0;
        state = 0;
        layoutUi();
    }

    /** Lays the page out for the screen size now, keeping the general and the tab shown. */
    public static void layoutUi() {
        short[] r = GameDialogUi.computeLayout();
        pageRect = new int[] {r[0], r[1], r[2], r[3]};
        int fh = BasePaint.getFontHeight();
        int bottomBar = DrawHelper.getButtonHeight(17) + 25;
        listX = pageRect[0] + 15;
        listY = pageRect[1] + GameDialogUi.topOffset + 10;
        listWidth = Math.max(120, (pageRect[2] - 30) / 3);
        listHeight = pageRect[1] + pageRect[3] - bottomBar - listY;
        listOffset = fh + 8;
        rowHeight = Math.max(BaseRes.getResHeight(CELL_RES, 0), 2 * fh + 8);
        armyRect = null;
        int right = listX + listWidth + 10;
        int tabH = Math.max(DrawHelper.getButtonHeight(4), fh + 10);
        tabRect = new short[] {(short) right, (short) listY, (short) (pageRect[0] + pageRect[2] - 15 - right), (short) tabH};
        detailRect = new int[] {right, listY + tabH + 5, tabRect[2], listHeight - tabH - 5};
        if (CityBattleScreen.addTag(TABS, tabRect)) {
            CityBattleScreen.setPanelStyle(TABS, 2, 10);
            CityBattleScreen.registerPageTarget(TABS, null, CityBattleScreen.localize(710, "di_\u5c06\u9886", null));
            CityBattleScreen.registerPageTarget(TABS, null, CityBattleScreen.localize(2411, "di_\u5c06\u9886\u914d\u5175", null));
        }
        CityBattleScreen.setPanelRect(TABS, tabRect);
        CityBattleScreen.setScrollPos(TABS, tabIndex);
        loadSoldiers();
    }

    static long[] generals() {
        return AwardPanel.getValidEntries(0);
    }

    /**
     * Reads the soldier cells of the selected general (cell 0 what it leads, then each type its
     * army has soldiers of) and lays them out in rows across the soldier tab.
     */
    static void loadSoldiers() {
        AutoSettingsStore.ButtonDrawer.releaseCmdList(SOLDIER_LIST, true);
        int count = generals().length;
        if (selected >= count) {
            selected = Math.max(0, count - 1);
        }
        if (count == 0) {
            soldierTypes = new int[0];
            soldierCounts = new long[0];
            return;
        }
        int[] types = new int[SOLDIER_ORDER.length + 1];
        long[] counts = new long[SOLDIER_ORDER.length + 1];
        long key = AwardPanel.getTimeAt(0, selected);
        types[0] = key == -1L ? -1 : AwardPanel.getLevelByKey(key);
        counts[0] = key == -1L ? 0L : AwardPanel.getLongByKey(key);
        int army = CityBattleScreen.resolveArmy(AwardPanel.getLevelTime(0, selected));
        int n = 1;
        for (int k = 0; k < SOLDIER_ORDER.length; k++) {
            int amount = CityBattleScreen.getSoldierCount(army, SOLDIER_ORDER[k]);
            if (amount > 0) {
                types[n] = SOLDIER_ORDER[k];
                counts[n] = amount;
                n++;
            }
        }
        soldierTypes = new int[n];
        soldierCounts = new long[n];
        System.arraycopy(types, 0, soldierTypes, 0, n);
        System.arraycopy(counts, 0, soldierCounts, 0, n);
        int cw = Math.max(BaseRes.getResWidth(CELL_RES, 0), 60);
        int ch = Math.max(BaseRes.getResHeight(CELL_RES, 0), 2 * BasePaint.getFontHeight() + 8);
        int perRow = Math.max(1, (detailRect[2] - 10) / (cw + 5));
        for (int i = 0; i < n; i++) {
            String name = SOLDIER_LIST + "_INDEX_" + i;
            AutoSettingsStore.ButtonDrawer.addArea(name, cw, ch);
            AutoSettingsStore.ButtonDrawer.attach(SOLDIER_LIST, name, detailRect[0] + 5 + i % perRow * (cw + 5),
                    detailRect[1] + 5 + i / perRow * (ch + 5));
        }
    }

    /** Rows of the general list that fit under its count line. */
    static int visibleRows() {
        return Math.max(1, (listHeight - listOffset) / rowHeight);
    }

    /**
     * One frame of the page: the return button leaves (0), a tap on a general selects it, the tabs
     * switch, a soldier cell starts handing soldiers to the general; while GeneralPanel's screen
     * for a command runs it gets the input. -1 to stay.
     */
    public static int updateCommands() {
        if (state == 1) {
            GeneralPanel.updateGeneral();
            if (!GeneralPanel.isFlowIdle()) {
                // a command sent (its waiting sign up): the cells are read again once its answer has come
                state = DrawHelper.isWaiting() ? 2 : 0;
                loadSoldiers();
            }
            return -1;
        }
        if (state == 2 && !DrawHelper.isWaiting()) {
            state = 0;
            loadSoldiers();
        }
        // the return drawn (render) or the back key, as the small page's back key presses its return
        if (GameDialogUi.checkNewsReturnState(false) == 0 || BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            BuildPage.noIndex = -1;
            GeneralManagerPage.close();
            AutoSettingsStore.ButtonDrawer.releaseCmdList(SOLDIER_LIST, true);
            CityBattleScreen.clearPanel(TABS);
            return 0;
        }
        if (DrawHelper.isPopupShown() || DrawHelper.isTipShowing()) {
            return -1;
        }
        int count = generals().length;
        int rows = visibleRows();
        for (int i = 0; i < rows && firstRow + i < count; i++) {
            if (IndexMath.inRect(listX, listY + listOffset + i * rowHeight, listWidth, rowHeight)) {
                if (selected != firstRow + i) {
                    selected = firstRow + i;
                    loadSoldiers();
                }
                return -1;
            }
        }
        int wheel = BaseInput.getMouseWheelPos();
        if (wheel != 0 && HdRenderer.isHovered(listX, listY, listWidth, listHeight)) {
            firstRow = HdRenderer.clampIndex(firstRow + (wheel > 0 ? -1 : 1), 0, Math.max(0, count - rows));
        }
        CityBattleScreen.restoreSelection(TABS);
        tabIndex = Math.max(0, CityBattleScreen.getByteValueByName(TABS));
        if (tabIndex == 1) {
            int cell = AutoSettingsStore.Commands.getClicked(SOLDIER_LIST);
            if (cell >= 0 && cell < soldierTypes.length) {
                applySoldiers();
            }
        }
        return -1;
    }

    /**
     * Hands soldiers to the page's general: GeneralPanel's confirm screen for the soldiers command
     * (14), which asks how many and sends it, as a tap on a soldier card of the small page does.
     */
    public static void applySoldiers() {
        boolean small = DepotManagePage.isSmallScreen;
        GeneralPanel.prepareAction(14, small ? GeneralManagerPage.dataKey : selected);
        if (GeneralPanel.isPrepared()) {
            if (small) {
                GeneralManagerPage.pageState = 14;
            } else {
                state = 1;
            }
        }
    }

    /**
     * The reply to a command of the page has come (a general given up when {@code removed}): the
     * page takes input again, on its first general when the selected one is gone.
     */
    public static void resetCommandState(boolean removed) {
        state = 0;
        if (removed) {
            selected = 0;
            firstRow = 0;
        }
        if (detailRect != null) {
            loadSoldiers();
        }
    }

    /** Draws the page, or GeneralPanel's screen while a command's runs. */
    public static void render() {
        // on the small screen the generals page is GeneralManagerPage's (drawScreen), as applySoldiers acts on it
        if (DepotManagePage.isSmallScreen) {
            GeneralManagerPage.drawScreen();
            return;
        }
        if (pageRect == null) {
            layoutUi();
        }
        if (state == 1) {
            GeneralPanel.drawHeroDetail();
            return;
        }
        IndexMath.drawPanel(pageRect[0], pageRect[1], pageRect[2], pageRect[3], PAGE_RES);
        // its return, where updateCommands takes it (GameDialogUi.iconRect, laid out with the page)
        GameDialogUi.drawReturnIcon();
        DrawHelper.drawFrame(LIST_FRAME, listX, listY, listWidth, listHeight);
        long[] ids = generals();
        BasePaint.setColor(0xFFFFFF);
        BasePaint.drawString(CityBattleScreen.localize(1209, "di_\u5c06\u9886\u6570", null) + ": " + ids.length,
                listX + 5, listY + 4, 0);
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(listX, listY + listOffset, listWidth, listHeight - listOffset);
        int rows = visibleRows();
        for (int i = 0; i < rows && firstRow + i < ids.length; i++) {
            int row = firstRow + i;
            int y = listY + listOffset + i * rowHeight;
            if (row == selected) {
                BasePaint.fillAlphaRect(0xFFFFFF, 40, listX + 2, y, listWidth - 4, rowHeight - 2);
            }
            short head = AwardPanel.codeAt(0, row);
            BaseRes.drawPng(head, listX + 5, y + (rowHeight - BaseRes.getResHeight(head, 0)) / 2, 0);
            int textX = listX + 10 + BaseRes.getResWidth(head, 0);
            BasePaint.setColor(row == selected ? 0xFFFF00 : 0xFFFFFF);
            BasePaint.drawString(AwardPanel.getStringAt(0, row), textX, y + 4, 0);
            BasePaint.drawString(AwardPanel.getGeneralLevel(0, row) + CityBattleScreen.localize(1586, "di_\u7ea7", null)
                    + " " + AwardPanel.getTypeName(0, row), textX, y + 4 + BasePaint.getFontHeight(), 0);
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        CityBattleScreen.drawPanel(TABS);
        DrawHelper.drawFrame(LIST_FRAME, detailRect[0], detailRect[1], detailRect[2], detailRect[3]);
        if (ids.length == 0) {
            return;
        }
        if (tabIndex == 1) {
            drawSoldiers();
        } else {
            drawGeneral();
        }
    }

    /** Tab 0: the selected general's portrait, name, level and the soldiers it leads. */
    static void drawGeneral() {
        int x = detailRect[0] + 10;
        int y = detailRect[1] + 10;
        short head = AwardPanel.codeAt(0, selected);
        BaseRes.drawPng(head, x, y, 0);
        int textX = x + BaseRes.getResWidth(head, 0) + 10;
        int fh = BasePaint.getFontHeight() + 4;
        BasePaint.setColor(0xFFFF00);
        BasePaint.drawString(AwardPanel.getStringAt(0, selected), textX, y, 0);
        BasePaint.setColor(0xFFFFFF);
        BasePaint.drawString(AwardPanel.getGeneralLevel(0, selected) + CityBattleScreen.localize(1586, "di_\u7ea7", null)
                + " " + AwardPanel.getTypeName(0, selected), textX, y + fh, 0);
        BasePaint.drawString(soldierText(0), textX, y + 2 * fh, 0);
    }

    /** The soldiers of cell {@code i}: type name and count, or the no-soldiers text. */
    static String soldierText(int i) {
        if (i >= soldierTypes.length || soldierTypes[i] < 0) {
            return CityBattleScreen.localize(30, "di_\u672a\u914d\u5175", null);
        }
        String name = SoldierData.BagConfig.getTypeName(soldierTypes[i]);
        return (name == null ? "" : name) + " " + soldierCounts[i];
    }

    /** Tab 1: one cell per soldier type (cell 0 what the general leads), lit under the pointer. */
    static void drawSoldiers() {
        for (int i = 0; i < soldierTypes.length; i++) {
            String name = SOLDIER_LIST + "_INDEX_" + i;
            int x = AutoSettingsStore.ButtonDrawer.getButtonX(SOLDIER_LIST, name);
            int y = AutoSettingsStore.ButtonDrawer.getButtonY(SOLDIER_LIST, name);
            int w = AutoSettingsStore.ButtonDrawer.getButtonW(name);
            int h = AutoSettingsStore.ButtonDrawer.getButtonH(name);
            BaseRes.drawPng(CELL_RES, x, y, 0);
            DrawHelper.drawFrame(i == 0 ? 3 : 2, x, y, w, h);
            if (HdRenderer.hitRectOnce(x, y, w, h)) {
                BasePaint.fillAlphaRect(0xFFFFFF, 40, x, y, w, h);
            }
            BasePaint.setColor(i == 0 ? 0xFFFF00 : 0xFFFFFF);
            String text = soldierText(i);
            int cut = text.lastIndexOf(' ');
            BasePaint.drawString(cut < 0 ? text : text.substring(0, cut), x + 4, y + 4, 0);
            if (cut >= 0) {
                BasePaint.drawString(text.substring(cut + 1), x + 4, y + 4 + BasePaint.getFontHeight(), 0);
            }
        }
    }
}
