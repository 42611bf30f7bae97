package widget;

import valneRen.game.ButtonUi.CacheManager;

/**
 * Makes buttons (key, style, image, pressed image, label, width) in the shared widget store ({@link CacheManager}).
 */
public class ButtonFactory {

    public static void createButton(String key, int style, int res, int resPressed, String text, int width) {
        CacheManager.createButton(key, style, res, resPressed, text, width);
    }

    public static void create(String key, int style, int res, int resPressed, String text, int width) {
        CacheManager.createButton(key, style, res, resPressed, text, width);
    }
}
