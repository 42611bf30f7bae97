package ui;

import app.ui.CityBattleScreen;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData;

/**
 * Lists, tab menus, button groups and the popup state of several pages. The widgets are the ones
 * of the shared store ({@link CacheManager}): one key names one widget for every caller.
 */
public class UiManager {

    /** True while a request of the build page waits for its reply. */
    public static boolean inProgress;

    /** Ids of the player's friends (their cities open the owner view). */
    public static long[] friendIds = new long[0];

    /** State of the page's popup: 1 waiting for its result, 2 handing it the touch phases, 0 closed. */
    public static int popupState;

    /** True while the popup still shows its opening animation. */
    public static boolean popupBusy;

    /** Frames the popup has been open. */
    public static int popupTimer;

    /** Style and mode of each menu, by the index {@link #findMenu} returns. */
    public static byte[] menuStyles = new byte[64];

    public static byte[] menuModes = new byte[64];

    /** The city map's panel of lists and buttons. */
    public static final Panel panel = new Panel();

    // ------------------------------------------------------------ lists

    /*
     * Pages build their lists in one of three stores: ButtonUi.CacheManager's widgets, the list
     * tables of CityBattleScreen.addList (rows by GameData.GameUtil.addRow; TopListPage's corps
     * list) or the item lists of CityBattleScreen.addCacheEntry (rows by addDelay; RolePanel's
     * roleStatusList), and read them back through these members: a list is read in the store that
     * holds its key.
     */

    /** Whether key names a list of CityBattleScreen.addList. */
    static boolean tableList(String key) {
        return app.ui.CityBattleScreen.indexInList(key) >= 0;
    }

    /** Whether key names an item list of CityBattleScreen.addCacheEntry. */
    static boolean itemList(String key) {
        return app.ui.CityBattleScreen.indexOfKey(key) >= 0;
    }

    public static int getItemY(String key, int row) {
        if (tableList(key)) {
            return valneRen.game.GameData.GameUtil.getItemY(key, row);
        }
        if (itemList(key)) {
            return app.ui.CityBattleScreen.getEntryOffset(key, row);
        }
        return CacheManager.getItemY(key, row);
    }

    public static int getItemCount(String key) {
        if (tableList(key)) {
            return valneRen.game.GameData.GameUtil.countItems(key);
        }
        if (itemList(key)) {
            return app.ui.CityBattleScreen.countFilledSlots(key);
        }
        return CacheManager.getItemCount(key);
    }

    public static void clearItems(String key) {
        if (tableList(key)) {
            app.ui.CityBattleScreen.removeEntry(key);
        } else if (itemList(key)) {
            app.ui.CityBattleScreen.removeRecord(key);
        } else {
            CacheManager.clearList(key);
        }
    }

    public static void resetList(String key) {
        clearItems(key);
    }

    public static int updateList(String key, int mode) {
        if (tableList(key)) {
            return app.ui.CityBattleScreen.handleListInput(key, mode);
        }
        if (itemList(key)) {
            return app.ui.CityBattleScreen.handleItemListInput(key);
        }
        return CacheManager.handleList(key, mode);
    }

    public static void updateList(String key) {
        updateList(key, 2);
    }

    public static int getSelectedIndex(String key) {
        if (tableList(key)) {
            return app.ui.CityBattleScreen.getDataIndex(key);
        }
        if (itemList(key)) {
            return app.ui.CityBattleScreen.getIntValue(key);
        }
        return CacheManager.widget(key).selected;
    }

    public static void setListSelection(String key, int row) {
        if (tableList(key)) {
            valneRen.game.GameData.GameUtil.setSelected(key, row);
        } else if (itemList(key)) {
            app.ui.CityBattleScreen.updateScrollOffset(key, row);
        } else {
            CacheManager.setSelectedIndex(key, row);
        }
    }

    /**
     * The index after a list's rows (its row count): the city page's player and neighbour tabs give
     * the rows that follow the list there (the page box, previous and next page) and the back button.
     */
    public static int getFirstIndex(String key) {
        return getItemCount(key);
    }

    /** State of a list (0-3 its area, 4 its scroll offset, 5 the height of its rows), or null when there is none. */
    public static int[] getListState(String key) {
        if (tableList(key)) {
            return app.ui.CityBattleScreen.getTabIndexArray(key);
        }
        if (itemList(key)) {
            return app.ui.CityBattleScreen.findEntryByName(key);
        }
        return CacheManager.find(key) == null ? null : CacheManager.widget(key).list;
    }

    public static boolean drawScrollBar(String key, int x, int y, int h) {
        if (tableList(key)) {
            return app.ui.CityBattleScreen.drawItemRect(key, x, y, h);
        }
        if (itemList(key)) {
            return app.ui.CityBattleScreen.drawRowRect(key, x, y, h);
        }
        return CacheManager.drawListBar(key, x, y, h);
    }

    /** Area (x, y, w, h) of a list. */
    public static int[] getBounds(String key) {
        if (tableList(key) || itemList(key)) {
            return getListState(key);
        }
        return CacheManager.widget(key).list;
    }

    public static void drawFrame(String key) {
        // a tab bar registered with CityBattleScreen.addTab draws there
        if (app.ui.CityBattleScreen.findTab(key) >= 0) {
            app.ui.CityBattleScreen.drawTabs(key);
            return;
        }
        CacheManager.drawGroup(key);
    }

    // ------------------------------------------------------------ groups and buttons

    public static void setItemPosition(String group, String key, int x, int y) {
        CacheManager.placeButton(group, key, x, y);
    }

    public static void addButton(String group, String key, int x, int y) {
        CacheManager.placeButton(group, key, x, y);
    }

    public static int getChildX(String group, String key) {
        return CacheManager.getX(group, key);
    }

    public static int getChildY(String group, String key) {
        return CacheManager.getY(group, key);
    }

    public static int getChildCount(String key) {
        return CacheManager.getChildCount(key);
    }

    public static void createGrid(String key, boolean renew) {
        CacheManager.createGroup(key, renew);
    }

    public static void createButtonGroup(String key, boolean renew) {
        CacheManager.createGroup(key, renew);
    }

    public static void clearButtonGroup(String key) {
        CacheManager.clearList(key);
    }

    public static void clearAll() {
        CacheManager.clear();
    }

    // ------------------------------------------------------------ menus of tabs

    public static void createMenu(String key) {
        CacheManager.createGroup(key, true);
    }

    public static void setMenuRect(String key, short[] r) {
        CacheManager.setRect(key, r);
    }

    public static int getSelectedTab(String key) {
        if (app.ui.CityBattleScreen.findTab(key) >= 0) {
            // a tab bar of CityBattleScreen.addTab (drawn by its drawTabs): its selection is kept there
            return Math.max(0, app.ui.CityBattleScreen.getByteValue(key));
        }
        return Math.max(0, CacheManager.widget(key).selected);
    }

    // ------------------------------------------------------------ the popup

    /** Closes the popup's state: not busy, timer at 0. */
    public static void resetPopup() {
        popupBusy = false;
        popupTimer = 0;
    }

    /** Index of a menu (for {@link #menuStyles} and {@link #menuModes}), or -1. */
    public static int findMenu(String key) {
        int i = CacheManager.indexOf(key);
        if (i >= menuStyles.length) {
            byte[] styles = new byte[i * 2];
            System.arraycopy(menuStyles, 0, styles, 0, menuStyles.length);
            menuStyles = styles;
            byte[] modes = new byte[i * 2];
            System.arraycopy(menuModes, 0, modes, 0, menuModes.length);
            menuModes = modes;
        }
        return i;
    }

    /** Adds a tab in {@code r} to a menu: its label, whether it starts selected, its style. */
    public static void addMenuItem(String menu, short[] r, String label, boolean selected, byte style) {
        if (app.ui.CityBattleScreen.findTab(menu) >= 0) {
            // a tab bar of CityBattleScreen.addTab: r are the item's images, as addPageEntryEx takes them
            app.ui.CityBattleScreen.addPageEntryEx(menu, r, label, selected, style);
            return;
        }
        CacheManager.createGroup(menu, false);
        CacheManager.Widget tab = CacheManager.widget(menu + "_" + CacheManager.getCount(menu));
        tab.text = label == null ? "" : label;
        tab.style = style;
        tab.rect[2] = r[2];
        tab.rect[3] = r[3];
        CacheManager.placeButton(menu, tab.key, r[0], r[1]);
        if (selected) {
            selectTab(menu, CacheManager.getCount(menu) - 1);
        }
    }

    /** Polls the tabs of a menu; a tab released on becomes the selected one. */
    public static void updateTabs(String key, int mode) {
        if (app.ui.CityBattleScreen.findTab(key) >= 0) {
            app.ui.CityBattleScreen.updateTabs(key, mode);
            return;
        }
        int acted = CacheManager.getPressed(key);
        if (acted >= 0) {
            selectTab(key, acted);
        }
    }

    /** Selects a tab of a menu (drawn lit). */
    public static void selectTab(String key, int tab) {
        CacheManager.setSelectedIndex(key, tab);
    }

    /** Hands the popup one touch phase (0 pressed, 2 released); a release closes it. */
    public static void handlePopupInput(int phase) {
        popupTimer++;
        if (phase == 2) {
            popupState = 0;
            resetPopup();
        }
    }

    /**
     * A panel of lists and buttons as the force map (CityMap.updateForceSelect) runs them, on the
     * lists and command groups of CityBattleScreen that its draw (drawCountryPanel) reads: events of
     * a button group as strings (the button's key with "2" when released on it, "1" while held),
     * lists as {@link CityBattleScreen#handleListInput}.
     */
    public static class Panel {

        public String pollEvent(String group, int mode) {
            return CityBattleScreen.handleSlotInput(group, mode);
        }

        /** Index of the button of {@code group} acted on last. */
        public byte getPressedButton(String group) {
            return CityBattleScreen.getByteAttr(group);
        }

        public int handleList(String key, int mode) {
            return CityBattleScreen.handleListInput(key, mode);
        }

        public int getItemCount(String key) {
            return GameData.GameUtil.countItems(key);
        }

        public int getSelectedIndex(String key) {
            return CityBattleScreen.getDataIndex(key);
        }

        public void setSelectedIndex(String key, int row) {
            GameData.GameUtil.setSelected(key, row);
        }

        /** Registers a list in its area: 0 when it is new. */
        public int createList(String key, short[] r) {
            return CityBattleScreen.addList(key, r);
        }

        public void addItem(String key, int h) {
            GameData.GameUtil.addRow(key, h);
        }

        /** Places button {@code key} (made in the ButtonUi store) in command group {@code group}. */
        public void addButton(String group, String key, int x, int y) {
            CityBattleScreen.addCommand(group);
            CityBattleScreen.setSlotPosition(group, key, x, y);
        }

        /** A list scrolls back to its top; a command group's focus goes back to its first button. */
        public void refresh(String key, boolean renew) {
            int[] list = CityBattleScreen.getTabIndexArray(key);
            if (list != null) {
                list[4] = 0;
            }
            int group = CityBattleScreen.findKeyIndex(key);
            if (renew && group >= 0) {
                CityBattleScreen.selectedIndices[group] = 0;
            }
        }

        public void clear(String key) {
            CityBattleScreen.removeList(key);
        }
    }
}
