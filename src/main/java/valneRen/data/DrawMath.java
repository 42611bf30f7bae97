package valneRen.data;

import scriptAPI.baseAPI.BaseRes;

/** Positions of the fief map's icons and panels. */
public class DrawMath {

    /** x of something {@code w} wide centred in {@code size} at x, then moved by {@code pad}. */
    public static int alignAfter(int pad, int w, int parts, int size, int x) {
        return x + (size - w) / parts + pad;
    }

    /** x that centres frame {@code frame} of image {@code res} in {@code size} at x. */
    public static int alignRes(int res, int frame, int size, int parts, int x) {
        return x + (size - BaseRes.getResWidth(res, frame)) / parts;
    }

    /** Draws image {@code res} centred in a row {@code rowHeight} high at rowY. */
    public static void drawCentered(int rowHeight, int height, int parts, int rowY, int res, int x, int anchor) {
        BaseRes.drawPng(res, x, rowY + (rowHeight - height) / parts, anchor);
    }

    /** y below a sprite: {@code y} moved by the sprite's height over the icon's, plus {@code dy}. */
    public static int offsetY(int y, int spriteHeight, int iconHeight, int dy) {
        return y + spriteHeight - iconHeight + dy;
    }

    /** Even space around {@code count} things {@code size} each in {@code room}, in {@code gaps} gaps. */
    public static int spacing(int size, int count, int room, int gaps) {
        return (room - size * count) / gaps;
    }

    /** Position of item {@code index} of items {@code size} apart plus {@code gap}, from {@code start}. */
    public static int stride(int size, int gap, int index, int start) {
        return start + index * (size + gap);
    }
}
