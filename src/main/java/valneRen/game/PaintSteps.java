package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

/** Steps of the build page's list drawing. */
public class PaintSteps {

    /**
     * Draws {@code text} centred in width {@code w} (by the width of {@code measured}) from x at
     * y, and returns {@code index + step}, the next index of the loop that calls it.
     */
    public static int drawCenteredAndNext(String measured, int w, int parts, int x, String text, int y, int anchor,
            int index, int step) {
        BasePaint.drawString(text, x + (w - BasePaint.getStringWidth(measured)) / parts, y, anchor);
        return index + step;
    }

    /** Draws image {@code res} at (x, top + dy) and returns a builder for the text after it. */
    public static StringBuilder drawTitleIcon(int top, int dy, short res, int x, int anchor) {
        BaseRes.drawPng(res, x, top + dy, anchor);
        return new StringBuilder();
    }

    /** What is left of {@code total} after three parts. */
    public static int remainingHeight(int total, int a, int b, int c) {
        return total - a - b - c;
    }
}
