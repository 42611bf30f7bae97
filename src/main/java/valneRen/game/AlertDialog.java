package valneRen.game;

import app.ui.CityBattleScreen;

/**
 * Places the buttons of a command group along the bottom of a panel.
 */
public class AlertDialog {

    /**
     * Places button {@code key} of command group {@code group} at {@code x}, standing on
     * {@code bottom}: its top is {@code bottom} less the height of a button of {@code style}.
     */
    public static void showButton(int style, int bottom, String group, String key, int x) {
        CityBattleScreen.addEntryWithValues(group, key, x, bottom - DrawHelper2.scaledHeight(style));
    }

    /** {@code base} moved down by {@code count} steps of {@code step}. */
    public static int offsetValue(int count, int step, int base) {
        return base + count * step;
    }
}
