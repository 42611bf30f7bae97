package widgets;

/**
 * The adjust panel of the attack page: its list in CityBattleScreen's item lists, its buttons in
 * CityBattleScreen's command group of the same name.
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

    /**
     * Index of the button of a group that has the focus, or -1: the adjust panel's buttons stand in
     * CityBattleScreen's command group (showAdjustPanel: addCommand, AlertDialog.showButton), as
     * pollAdjustInput reads them.
     */
    public static int stateOf(String key) {
        return app.ui.CityBattleScreen.getByteAttr(key);
    }

    /** One frame of the group's buttons, as pollAdjustInput reads them (CityBattleScreen.handleSlotInput). */
    public static String buttonResult(String key, int mode) {
        return app.ui.CityBattleScreen.handleSlotInput(key, mode);
    }

    /** Drops the group's buttons, as showAdjustPanel does before it adds them again (initList). */
    public static void close(String key, boolean deep) {
        app.ui.CityBattleScreen.removeEntry(key, deep);
    }
}
