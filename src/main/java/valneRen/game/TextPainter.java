package valneRen.game;

import scriptAPI.baseAPI.BasePaint;

/**
 * Draws text lines in rows.
 */
public class TextPainter {

    /** Draws {@code text} in {@code color} as line {@code line} (from 0) of lines {@code lineHeight} apart from top. */
    public static void drawLine(int lineHeight, int line, int top, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, top + lineHeight * line, anchor);
    }

    /** Draws {@code text} in {@code color}, centred by the divisor in a row {@code rowHeight} high from top. */
    public static void drawCenteredString(int rowHeight, int divisor, int top, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, top + (rowHeight - BasePaint.getFontHeight()) / divisor, anchor);
    }
}
