package valneRen.game;

import scriptAPI.baseAPI.BaseRes;

/**
 * Sizes of the side-by-side panels of a page: the width left beside an info panel, the top of a
 * text block below a number of rows and an icon drawn at the start of a row.
 */
public class PanelMath {

    /** Width left of {@code width} once the info panel and a gap are taken, moved by {@code inset}. */
    public static int remainingWidth(int width, int infoWidth, int gap, int inset) {
        return width - infoWidth - gap + inset;
    }

    /** y of a text block below {@code rows} rows {@code rowHeight} high from {@code top}, plus {@code step} x {@code steps}. */
    public static int textTop(int rowHeight, int step, int rows, int top, int steps) {
        return top + rowHeight * rows + step * steps;
    }

    /**
     * Draws image {@code res} at x, centred in a row {@code rowHeight} high at y (divisor 2), and
     * returns the x after the icon column ({@code iconX} plus {@code iconWidth}).
     */
    public static int drawIconNext(int rowHeight, int height, int divisor, int y, int res, int x, int anchor,
            int iconX, int iconWidth) {
        BaseRes.drawPng(res, x, y + (rowHeight - height) / divisor, anchor);
        return iconX + iconWidth;
    }
}
