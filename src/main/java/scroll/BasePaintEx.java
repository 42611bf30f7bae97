package scroll;

import valneRen.game.Marquee;

/** Scrolling text of the ranking lists. */
public class BasePaintEx {

    /** Text {@code key} at (x, y) within width {@code w}, scrolling when it does not fit. */
    public static void drawScrollText(String key, String text, int x, int y, int w, boolean scrolling, int color) {
        Marquee.Painter.draw(key, text, x, y, w, scrolling, color);
    }
}
