package widgets;

import valneRen.game.ButtonUi.CacheManager;

/**
 * The adjust panel of the attack page: its list in CityBattleScreen's item lists, its buttons in the
 * shared widget store ({@link CacheManager}).
 */
public class WidgetManager {

    /**
     * Rows of a list (the end of its slider). The adjust panel's rows stand in CityBattleScreen's
     * item lists (AttackPanel.showAdjustPanel: addCacheEntry, addDelay), as drawGarrisonPanel counts them.
     */
    public static int sliderMax(String key) {
        return app.ui.CityBattleScreen.countFilledSlots(key);
    }

    /**
     * One frame of the list's input, as CityBattleScreen.handleItemListInput: -(row + 100) on a
     * tap's release, row + 10000 once the tap counts, else the selected row (the row count once
     * the keys move past the last row).
     */
    public static int sliderValue(String key) {
        return app.ui.CityBattleScreen.handleItemListInput(key);
    }

    /** Selected row of a list, as drawGarrisonPanel draws it (CityBattleScreen.getIntValue). */
    public static int selectedIndex(String key) {
        return app.ui.CityBattleScreen.getIntValue(key);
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
