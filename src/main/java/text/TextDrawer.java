package text;

import scriptAPI.baseAPI.BasePaint;

/**
 * Menu labels: their size in the current font and their drawing, highlighted when selected.
 */
public class TextDrawer {

    /** Draws a menu label, highlighted when selected. */
    public static void drawLabel(int x, int y, String text, boolean selected) {
        BasePaint.setColor(selected ? 16776960 : 16777215);
        BasePaint.drawString(text, x, y, 0);
    }

    /** Height of {@code text} in lines of the current font. */
    public static int textHeight(String text) {
        int lines = 1;
        for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', i + 1)) {
            lines++;
        }
        return lines * BasePaint.getFontHeight();
    }

    /** Width of {@code text} in the current font. */
    public static short textWidth(String text) {
        return (short) (BasePaint.getStringWidth(text));
    }
}
