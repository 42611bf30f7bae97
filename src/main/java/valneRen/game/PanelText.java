package valneRen.game;

import app.ui.CityBattleScreen;

/**
 * Draws a panel frame and gives the locale text shown in it.
 */
public class PanelText {

    /**
     * Draws frame {@code style} at x, y, {@code width} wide and {@code height + heightOffset} high,
     * and returns the text {@code id}/{@code key}.
     */
    public static String frameAndLocalize(int height, int heightOffset, int style, int x, int y, int width, int id,
            String key, String[][] params) {
        DrawHelper.drawFrame(style, x, y, width, height + heightOffset);
        return CityBattleScreen.localize(id, key, params);
    }
}
