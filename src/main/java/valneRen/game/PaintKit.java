package valneRen.game;

import scriptAPI.baseAPI.BasePaint;

/** Drawing helpers of the city pages; shapes and text as {@link DrawHelper} draws them. */
public class PaintKit {

    /** The page panel (see DrawHelper). */
    public static int panelX = DrawHelper.panelX;
    public static int panelY = DrawHelper.panelY;
    public static int panelWidth = DrawHelper.panelWidth;
    /** Up while DrawHelper's tip is up. */
    public static boolean showTip;

    public static void drawButton(int x, int y, int style, int w, int labelRes, boolean selected) {
        DrawHelper.bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawFrame(int style, int x, int y, int w, int h) {
        DrawHelper.box(style, x, y, w, h);
    }

    public static void drawText(String text, int x, int y, int color, int outline, int anchor) {
        DrawHelper.text(text, x, y, color, outline, anchor);
    }

    public static void drawTip(int color) {
        DrawHelper.drawBox(color);
    }

    public static short resId(int id, int variant) {
        return DrawHelper.res(id, variant);
    }

    public static void setFont(int size) {
        BasePaint.setFont(-1, size);
    }
}
