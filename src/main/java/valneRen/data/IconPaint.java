package valneRen.data;

import scriptAPI.baseAPI.BaseRes;

/** Icons drawn inside a row of a form. */
public final class IconPaint {
    /**
     * Draws image res at x, placed in a row rowHeight high starting at top by the height of its
     * frame frame: parts 2 centres it, for example a 20 px icon in a 30 px row at top 100 lands
     * at 105.
     */
    public static void drawCentered(int frame, int rowHeight, int parts, int top, int res, int x, int anchor) {
        BaseRes.drawPng(res, x, top + (rowHeight - BaseRes.getResHeight(res, frame)) / parts, anchor);
    }
}
