package valneRen.game;

import scriptAPI.baseAPI.BaseRes;

/**
 * Draws a bar image below a block of the page.
 */
public class TileDrawer {

    /** Draws image {@code res} at x, {@code gap} below a block {@code height} high starting at top. */
    public static void drawTiled(int top, int height, int gap, int res, int x, int anchor) {
        BaseRes.drawPng(res, x, top + height + gap, anchor);
    }
}
