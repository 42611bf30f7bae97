package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import city.CityView;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.game.ButtonUi.CacheManager;

/**
 * The city list of the city menu: the role's cities (mode 2, to switch to another city) or the
 * rows a reply handed it (mode 1, the officers' tab), one row per city with its owner. The list
 * keeps its selection and scroll across a visit to an owner's city (saveState).
 */
public class CityListPage {

    /** Key of the list widget. */
    public static final String LIST_KEY = "citylist";

    /**
     * The rows the city menu's tab 1 draws and hit-tests: BuildPage's list, which the officers reply
     * lays out (SupportPanel.loadCityInfo) and BuildPage.drawBuildList draws.
     */
    static final String TAB_KEY = "itemlist";

    /** Height of a row. */
    static final int ROW_HEIGHT = 40;

    /** What the list shows: 1 the reply's rows, 2 the role's cities. */
    public static int mode;

    /** Page of the list (0 the first). */
    public static int page;

    /** The rows a reply handed the list; null while they are requested. */
    public static Object listData;

    /** The cities listed and, in step with them, their owners. */
    public static long[] cityIds = new long[0];

    public static long[] ownerIds = new long[0];

    /** What each row shows when a reply named its rows (the fief and its lord); null: the city's name. */
    public static String[] labels;

    /** Row picked last. */
    public static int selectedIndex;

    /** Selection and scroll kept by saveState (-1: none kept). */
    static int savedIndex = -1;

    static int savedScroll;

    /** Opens the list in {@code mode} on {@code page}; a kept selection is restored. */
    public static void open(int mode, int page) {
        CityListPage.page = page;
        setMode(mode);
        if (savedIndex >= 0 && savedIndex < cityIds.length) {
            selectedIndex = savedIndex;
            CacheManager.setSelectedIndex(LIST_KEY, savedIndex);
            int[] state = ui.UiManager.getListState(LIST_KEY);
            if (state != null) {
                state[4] = savedScroll;
            }
        }
        savedIndex = -1;
    }

    /**
     * Sets what the list shows and builds its rows in the dialog panel: mode 2 lists the role's
     * cities (CityData) with their owners; other modes start empty until their reply.
     */
    public static void setMode(int mode) {
        CityListPage.mode = mode;
        selectedIndex = 0;
        labels = null;
        if (mode == 2) {
            long[] ids = CityData.getEntries();
            cityIds = new long[ids.length];
            ownerIds = new long[ids.length];
            for (int i = 0; i < ids.length; i++) {
                cityIds[i] = ids[i];
                ownerIds[i] = CityData.getOwnerId(ids[i]);
            }
        } else {
            cityIds = new long[0];
            ownerIds = new long[0];
        }
        layOut();
    }

    /** Builds the list's rows in the dialog panel, one a city listed. */
    static void layOut() {
        CacheManager.clearList(LIST_KEY);
        short[] panel = GameDialogUi.panelRect;
        if (panel != null) {
            CacheManager.createList(LIST_KEY, new short[]{(short) (panel[0] + 5), (short) (panel[4] + 5),
                    (short) (panel[2] - 30), (short) (panel[5] - 10)});
        }
        for (int i = 0; i < cityIds.length; i++) {
            CacheManager.addListItem(LIST_KEY, ROW_HEIGHT);
        }
    }

    /**
     * Lays out the rows a reply handed the list (cityIds, ownerIds set): one row each, showing its
     * name and its lord.
     */
    public static void setRows(String[] names, String[] lords) {
        labels = new String[cityIds.length];
        for (int i = 0; i < cityIds.length; i++) {
            labels[i] = names[i] + " " + lords[i];
        }
        layOut();
    }

    /**
     * Runs the list for one frame: the back key or the return button closes it (0); a tap on a row
     * or OK picks the row (1, selectedIndex set); else -1.
     */
    public static int updateList() {
        if (BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 0;
        }
        // a tap on the return button (SupportPanel.drawListPage draws it) leaves as the back key does
        int[] back = returnRect();
        if (BaseInput.isPointerAction(1, back[0], back[1], back[2], back[3])) {
            BaseInput.clearState();
            return 0;
        }
        int r = ui.UiManager.updateList(LIST_KEY, 3);
        if (r >= 10000 && r - 10000 < cityIds.length) {
            selectedIndex = r - 10000;
            return 1;
        }
        return -1;
    }

    /**
     * Runs the list as the content of the city menu's tab 1. Returns where the focus goes: 1 the
     * list (a row tapped), 2 the tab bar (up from the first row), 3 the back button (down past the
     * last row), 0 no change.
     */
    public static int updateTab() {
        int n = cityIds.length;
        if (n > 0 && selectedIndex == 0 && BaseInput.isSingleKeyPressed(1)) {
            BaseInput.clearState();
            return 2;
        }
        int r = ui.UiManager.updateList(TAB_KEY, 3);
        // a row confirmed (10000 + row) or tapped (-100 - row, as BuildPage.handleListInput reads it)
        int row = r >= 10000 ? r - 10000 : r <= -100 ? -r - 100 : -1;
        if (row >= 0 && row < n) {
            selectedIndex = row;
            // the row is pressed as the other tabs' rows are: the city menu opens it (openSelected)
            // once the press counts
            int[] area = app.ui.CityBattleScreen.getTabIndexArray(TAB_KEY);
            DrawHelper.setPressedRect(area[0], area[1] + row * BuildPage.rowHeight - area[4], area[2], BuildPage.rowHeight);
            return 1;
        }
        if (n == 0 || r == n) {
            return n == 0 ? 0 : 3;
        }
        if (r >= 0 && r < n) {
            selectedIndex = r;
        }
        return 0;
    }

    /** The list page's return button, where the repair page puts its own (SupportPanel.closeRect). */
    public static int[] returnRect() {
        short[] panel = GameDialogUi.panelRect;
        int w = DrawHelper2.scaledWidth(40);
        return new int[]{panel[0] + panel[2] - w, GameDialogUi.bottomY, w, DrawHelper2.scaledHeight(40)};
    }

    /** Runs the list on its own page: a picked row is opened; 0 once the list is closed, else -1. */
    public static int update() {
        int choice = updateList();
        if (choice == 1) {
            openSelected();
        }
        return choice == 0 ? 0 : -1;
    }

    /** Runs the confirm shown over the list: 0 yes, 1 no, -1 while it is open. */
    public static int updateConfirm() {
        return DrawHelper.pollDialog();
    }

    /** Opens the owner's city of the row picked (status 12), keeping the list to come back to. */
    public static void openSelected() {
        if (selectedIndex < 0 || selectedIndex >= ownerIds.length) {
            return;
        }
        // the fief's page (status 12) holds the role's own fiefs alone (CityBattleScreen's slots): another
        // lord's fief is not opened (its page drew from no slot and threw every frame)
        if (app.ui.CityBattleScreen.indexOfSlot(cityIds[selectedIndex]) < 0) {
            return;
        }
        PageMain.setTempStatus(PageMain.getStatus());
        saveState();
        // the fief's page as the role's fief rows enter it (PageMain's academy list, RolePanel)
        BuildPage.reset();
        BuildPage.refreshRewards(cityIds[selectedIndex]);
        PageMain.setStatus(12);
        showOwner(ownerIds[selectedIndex]);
    }

    /** Keeps the selection and scroll so that the list comes back as it was. */
    public static void saveState() {
        savedIndex = selectedIndex;
        int[] state = ui.UiManager.getListState(LIST_KEY);
        savedScroll = state == null ? 0 : state[4];
    }

    /** Shows the city of {@code ownerId} listed here (the row picked when the owner has several). */
    public static void showOwner(long ownerId) {
        long city = 0L;
        for (int i = 0; i < ownerIds.length; i++) {
            if (ownerIds[i] == ownerId && (city == 0L || i == selectedIndex)) {
                city = cityIds[i];
            }
        }
        CityView.reset();
        if (city != 0L) {
            CityView.setCity(city);
        }
    }
}
