package text;

import valneRen.game.ButtonUi;

/**
 * One line of text that rolls sideways when it is wider than its space (the mall tab lists of
 * CityPageFlow draw their too-wide labels with it).
 */
public class ScrollText {

    public static class Renderer {

        /** As ButtonUi.CacheManager.drawScrollText: text of list {@code key} at (x, y) in w, rolling when {@code roll}. */
        public static void drawTruncatedText(String key, String text, int x, int y, int w, boolean roll, int color) {
            ButtonUi.CacheManager.drawScrollText(key, text, x, y, w, roll, color);
        }
    }
}
