package valneRen.game;

/**
 * Places the buttons of a command group along a bar of a panel.
 */
public class ButtonLayout {

    /** As TextUtil2.placeLast: button {@code name} of {@code group} at the right end of the span (start, size), at y. */
    public static void addRightButton(int start, int size, int width, String group, String name, int y) {
        TextUtil2.placeLast(start, size, width, group, name, y);
    }
}
