package kit;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;

/** Drawing and text steps of the login pages. */
public class PaintOps {

    /** Appends localized text {@code id}/{@code key} and a suffix. */
    public static void appendLocalized(int id, String key, String[][] args, StringBuilder sb, String suffix) {
        sb.append(CityBattleScreen.localize(id, key, args)).append(suffix);
    }

    /** Appends a separator, localized text {@code id}/{@code key} and a suffix. */
    public static void appendSeparated(StringBuilder sb, String separator, int id, String key, String[][] args,
            String suffix) {
        sb.append(separator);
        appendLocalized(id, key, args, sb, suffix);
    }

    /** x that centres frame {@code frame} of image {@code res} in {@code size}. */
    public static int centerX(int res, int frame, int size, int parts) {
        return (size - BaseRes.getResWidth(res, frame)) / parts;
    }

    /** Draws image {@code res} centred in a row by the height of frame {@code frame} of {@code measured}. */
    public static void drawIconBeside(int measured, int frame, int rowHeight, int parts, int top, int res, int x,
            int anchor) {
        BaseRes.drawPng(res, x, top + (rowHeight - BaseRes.getResHeight(measured, frame)) / parts, anchor);
    }

    /**
     * Height of one row of list {@code key}, whose rows are {@code height} high together (slot 5 of its
     * tab index array), as BattleInfoPage divides it by the list's item count; {@code mode} (3 at every
     * caller) does not change it.
     */
    public static int rowHeight(String key, int height, int mode) {
        return height / valneRen.game.GameData.GameUtil.getItemCount(key);
    }
}
