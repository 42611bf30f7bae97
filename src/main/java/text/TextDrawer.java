package text;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi;

/**
 * Menu labels: their size in the current font and their drawing, highlighted when selected.
 */
public class TextDrawer {

    /**
     * Draws a menu label, highlighted when selected. A command group's item is the key of the
     * button the page made for it (ButtonUi.CacheManager: image, text, count field): that button is
     * drawn there, framed when selected.
     */
    public static void drawLabel(int x, int y, String text, boolean selected) {
        ButtonUi.CacheManager.Widget button = ButtonUi.CacheManager.find(text);
        if (button != null) {
            ButtonUi.CacheManager.drawLabel(text, x, y);
            if (selected) {
                BasePaint.setColor(16776960);
                BasePaint.drawRect(x - 1, y - 1, button.rect[2] + 1, button.rect[3] + 1);
            }
            return;
        }
        BasePaint.setColor(selected ? 16776960 : 16777215);
        BasePaint.drawString(text, x, y, 0);
    }

    /** Height of {@code text} in lines of the current font; a button's height when it names one (as drawLabel). */
    public static int textHeight(String text) {
        ButtonUi.CacheManager.Widget button = ButtonUi.CacheManager.find(text);
        if (button != null) {
            return button.rect[3];
        }
        int lines = 1;
        for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', i + 1)) {
            lines++;
        }
        return lines * BasePaint.getFontHeight();
    }

    /** Width of {@code text} in the current font; a button's width when it names one (as drawLabel). */
    public static short textWidth(String text) {
        ButtonUi.CacheManager.Widget button = ButtonUi.CacheManager.find(text);
        if (button != null) {
            return button.rect[2];
        }
        return (short) (BasePaint.getStringWidth(text));
    }
}
