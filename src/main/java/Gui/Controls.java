package Gui;

import valneRen.game.ButtonUi.CacheManager;

/**
 * Button groups and lists of the battle page, in the shared widget store ({@link CacheManager}).
 */
public class Controls {

    public static void beginGroup(String key, boolean renew) {
        CacheManager.createGroup(key, renew);
    }

    public static int checkState(String key) {
        return CacheManager.getCount(key);
    }

    public static void setItemPos(String group, String key, int x, int y) {
        CacheManager.placeButton(group, key, x, y);
    }

    public static int createList(String key, short[] r) {
        return CacheManager.createList(key, r);
    }

    public static void addListItem(String key, int h) {
        CacheManager.addListItem(key, h);
    }

    public static void clearList(String key) {
        CacheManager.clearList(key);
    }

    public static int getItemY(String key, int row) {
        return CacheManager.getItemY(key, row);
    }

    public static void setTopIndex(String key, int row) {
        CacheManager.setTopIndex(key, row);
    }

    public static void setSelectedIndex(String key, int row) {
        CacheManager.setSelectedIndex(key, row);
    }

    /** Draws the scroll bar of a list when its rows do not fit; false when they do. */
    public static boolean needsScrollBar(String key, int x, int y, int h) {
        return CacheManager.drawListBar(key, x, y, h);
    }
}
