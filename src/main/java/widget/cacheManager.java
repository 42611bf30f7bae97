package widget;

import valneRen.game.ButtonUi.CacheManager;

/**
 * Rolling one-line text of the login screen (see {@link CacheManager#drawMarquee}).
 */
public class cacheManager {

    public static void drawMarquee(String key, String text, int x, int y, int w, boolean roll, int color) {
        CacheManager.drawMarquee(key, text, x, y, w, roll, color);
    }
}
