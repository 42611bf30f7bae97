package widget;

import valneRen.game.ButtonUi.CacheManager;

/**
 * Buttons and scrolling text areas of the login and support pages, in the shared widget store ({@link CacheManager}).
 */
public class WidgetUtil {

    public static void createButton(String key, int style, int res, int resPressed, String text, int width) {
        CacheManager.createButton(key, style, res, resPressed, text, width);
    }

    public static short[] getScrollInfo(String key) {
        return CacheManager.getScrollState(key);
    }

    public static int handleScroll(String key, int mode) {
        return CacheManager.handleScroll(key, mode);
    }

    public static void setWidgetRect(String key, short[] r) {
        CacheManager.setRect(key, r);
    }

    public static void setContentSize(String key, int w, int h) {
        CacheManager.setContentSize(key, w, h);
    }

    public static void removeWidget(String key) {
        CacheManager.remove(key);
    }

    /** A text area {@code w} by {@code h} that scrolls its text. */
    public static void initTextArea(String key, int w, int h) {
        CacheManager.createArea(key, w, h);
        CacheManager.setViewSize(key, w, h);
    }
}
