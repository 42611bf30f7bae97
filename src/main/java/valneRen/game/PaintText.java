package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

/** Text steps of the build page's list drawing. */
public class PaintText {

    /** Sets colour {@code color} and returns the builder's text with {@code value} and {@code suffix}. */
    public static String appendColored(StringBuilder sb, int value, String suffix, int color) {
        BasePaint.setColor(color);
        return sb.append(value).append(suffix).toString();
    }

    /** Draws image {@code res} at (x, top + dy) and returns a builder for the text after it. */
    public static StringBuilder drawPngBuilder(int top, int dy, int res, int x, int anchor) {
        BaseRes.drawPng(res, x, top + dy, anchor);
        return new StringBuilder();
    }
}
