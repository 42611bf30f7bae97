package valneRen.game;

/**
 * The popup menus of the pages (state pops): a frame sized by the menu's rows, with the menu drawn
 * in it.
 */
public class PopupList {

    /** As ResLayout.drawAndSubmit: the frame (base + offset high, in style) at (x, y) in width, then menu {@code name}. */
    public static void draw(int base, int offset, int style, int x, int y, int width, String name, boolean first, boolean second) {
        ResLayout.drawAndSubmit(base, offset, style, x, y, width, name, first, second);
    }
}
