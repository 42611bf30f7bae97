package widget;

import valneRen.game.ButtonUi.CacheManager;

/**
 * Lists, tabs and popups of the build and battle pages, in the shared widget store ({@link CacheManager}).
 */
public class Widgets {

    /** Rows a list gets again once the page has rebuilt it (-1: none). */
    public static int[] pendingRows = new int[]{-1, -1, -1, -1};

    /**
     * Whether key is a list of CityBattleScreen's list store (CityBattleScreen.addList): the build
     * page makes and draws its lists there ("buildTabName", "idlesoldier", "woundlist", "prison"),
     * so their input, rows and selection are read there too.
     */
    static boolean screenList(String key) {
        return app.ui.CityBattleScreen.indexInList(key) >= 0;
    }

    /**
     * Whether key is a list that only CityBattleScreen's list store holds (the shared widget store has
     * no widget of that name).
     */
    private static boolean screenListOnly(String key) {
        return CacheManager.find(key) == null && screenList(key);
    }

    public static int getCount(String key) {
        if (screenList(key)) {
            return valneRen.game.GameData.GameUtil.countItems(key);
        }
        return CacheManager.getCount(key);
    }

    public static int countItems(String key) {
        if (screenListOnly(key)) {
            return valneRen.game.GameData.GameUtil.countItems(key);
        }
        return CacheManager.getCount(key);
    }

    public static int getButtonCount(String key) {
        return CacheManager.getCount(key);
    }

    public static int createList(String key, short[] r) {
        return CacheManager.createList(key, r);
    }

    public static void addRow(String key, int h) {
        CacheManager.addListItem(key, h);
    }

    /** Gives row {@code row} of a list the height {@code h}. */
    public static void resizeRow(String key, int row, int h) {
        if (screenList(key)) {
            int idx = app.ui.CityBattleScreen.indexInList(key);
            int[] rows = app.ui.CityBattleScreen.cellCoords[idx];
            if (rows != null && row >= 0 && row < rows.length && rows[row] != 0) {
                app.ui.CityBattleScreen.attrTable[idx][5] += h - rows[row];
                rows[row] = h;
            }
            return;
        }
        CacheManager.Widget w = CacheManager.widget(key);
        if (row >= 0 && row < w.rows.size()) {
            w.list[5] += h - w.rows.elementAt(row).intValue();
            w.rows.setElementAt(Integer.valueOf(h), row);
        }
    }

    public static void removeList(String key) {
        CacheManager.clearList(key);
    }

    public static int updateList(String key, int mode) {
        if (screenList(key)) {
            return app.ui.CityBattleScreen.handleListInput(key, mode);
        }
        return CacheManager.handleList(key, mode);
    }

    public static void setSelected(String key, int row) {
        if (screenList(key)) {
            valneRen.game.GameData.GameUtil.setSelected(key, row);
            return;
        }
        CacheManager.setSelectedIndex(key, row);
    }

    public static int getSelected(String key) {
        if (screenList(key)) {
            return app.ui.CityBattleScreen.getDataIndex(key);
        }
        return CacheManager.widget(key).selected;
    }

    /** Index of the button of a popup acted on this frame, or -1. */
    public static byte getFocus(String key) {
        // a menu only CityBattleScreen's store holds (GameDialogUi.showStatePop's "statecompop") keeps there
        // the item its handleSlotInput acted on
        if (CacheManager.find(key) == null && app.ui.CityBattleScreen.findKeyIndex(key) >= 0) {
            return app.ui.CityBattleScreen.getByteAttr(key);
        }
        return (byte) CacheManager.getPressed(key);
    }

    /** The state of a list (0-3 its area, 4 its scroll offset, 5 the height of its rows). */
    public static int[] getState(String key) {
        if (screenList(key)) {
            return app.ui.CityBattleScreen.attrTable[app.ui.CityBattleScreen.indexInList(key)];
        }
        return CacheManager.widget(key).list;
    }

    /** The state of list key, or null while no list of that name is laid out (its caller then places it itself). */
    public static int[] getListRect(String key) {
        if (screenListOnly(key)) {
            return app.ui.CityBattleScreen.getListRect(key);
        }
        CacheManager.Widget w = CacheManager.find(key);
        return w == null || w.list[2] <= 0 ? null : w.list;
    }

    /** Top of row {@code row} inside the list's content. */
    public static int slotOffset(String key, int row) {
        if (screenListOnly(key)) {
            return app.ui.CityBattleScreen.getSlotOffset(key, row);
        }
        return CacheManager.getItemY(key, row) - CacheManager.widget(key).list[1] + CacheManager.widget(key).list[4];
    }

    public static boolean drawItemRect(String key, int x, int y, int h) {
        return CacheManager.drawListBar(key, x, y, h);
    }

    public static String updateButtons(String key, int mode) {
        return CacheManager.buttonEvent(key, mode);
    }

    /**
     * Draws a group; {@code lit} draws its buttons lit, unless {@code unlit}: the page's focus is on
     * its other parts (BattlePage's create options: a tick of the five has the focus, the buttons do not).
     */
    public static void drawButton(String key, boolean lit, boolean unlit) {
        // a group only CityBattleScreen's store holds (addCommand: BattlePage's chest window) is drawn there
        if (CacheManager.find(key) == null && app.ui.CityBattleScreen.findKeyIndex(key) >= 0) {
            app.ui.CityBattleScreen.drawMenu(key, lit && !unlit, false);
            return;
        }
        CacheManager.drawButtons(key, true, lit && !unlit);
    }

    public static void closeDialog(String key, boolean deep) {
        CacheManager.remove(key, deep);
    }

    public static void releaseAll() {
        CacheManager.clear();
    }

    /** Polls the tabs of a group; a tab released on becomes the selected one. */
    public static void updateTabs(String key, int mode) {
        // the build page's tab bar "fTab" is one of CityBattleScreen's (prepareTabs: addTab, addPageEntryEx)
        if (app.ui.CityBattleScreen.findTab(key) >= 0) {
            app.ui.CityBattleScreen.updateTabs(key, mode);
            return;
        }
        int acted = CacheManager.getPressed(key);
        if (acted >= 0) {
            CacheManager.setSelectedIndex(key, acted);
        }
    }

    /**
     * Wounded soldiers of {@code soldierType} in the wounded list of {@code general} (the rows of
     * the "woundlist" list: their types and counts), 0 when that type has none.
     */
    public static int getWoundedCount(int general, int soldierType) {
        byte[] types = app.ui.CityBattleScreen.byteKeys[general];
        for (int row = 0; row < types.length; row++) {
            if (types[row] == soldierType) {
                return app.ui.CityBattleScreen.dropCountsAlt[general][row];
            }
        }
        return 0;
    }

    public static int getTab(String key) {
        if (app.ui.CityBattleScreen.findTab(key) >= 0) {
            return Math.max(0, app.ui.CityBattleScreen.getByteValue(key));
        }
        return Math.max(0, CacheManager.widget(key).selected);
    }
}
