package widgets;

import valneRen.game.ButtonUi.CacheManager;

/**
 * The adjust panel of the attack page: its list and buttons in the shared widget store ({@link CacheManager}).
 */
public class WidgetManager {

    /** Rows of a list (the end of its slider). */
    public static int sliderMax(String key) {
        return CacheManager.getCount(key);
    }

    /** Selected row of a list. */
    public static int sliderValue(String key) {
        return CacheManager.widget(key).selected;
    }

    public static int selectedIndex(String key) {
        return CacheManager.widget(key).selected;
    }

    /** Index of the widget of a group that has the focus, or -1. */
    public static int stateOf(String key) {
        return CacheManager.widget(key).focus;
    }

    public static String buttonResult(String key, int mode) {
        return CacheManager.buttonEvent(key, mode);
    }

    public static void close(String key, boolean deep) {
        CacheManager.remove(key, deep);
    }
}
