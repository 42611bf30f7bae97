package valneRen.game;

import app.ui.CityBattleScreen;

/**
 * A localized label and the text of an empty panel, for callers that pass the text arguments as
 * an untyped null.
 */
public class TextFormat {

    /** {@code head}, the localized text of {@code id} and {@code tail}, appended to {@code sb}; returns the whole text (the arguments are passed as an untyped null). */
    public static String appendLocalized(StringBuilder sb, Object head, int id, String key, Object args, String tail) {
        return sb.append(head).append(CityBattleScreen.localize(id, key, (String[][]) args)).append(tail).toString();
    }

    /** Draws the frame of an empty panel and returns its localized text (id), to be drawn in it. */
    public static String formatLocalized(int height, int adjust, int style, int x, int y, int width, int id, String key, Object args) {
        DrawHelper.drawRect(style, x, y, width, height + adjust);
        return CityBattleScreen.localize(id, key, (String[][]) args);
    }
}
