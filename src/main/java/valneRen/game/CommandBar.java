package valneRen.game;

/**
 * Places command buttons on a bar.
 */
public class CommandBar {

    /** Places button {@code key} of {@code group} at x with its bottom on {@code bottom}; {@code style} gives its height. */
    public static void addAt(int style, int bottom, String group, String key, int x) {
        ButtonUi.CacheManager.placeButton(group, key, x, bottom - DrawHelper.getButtonHeight(style));
    }
}
