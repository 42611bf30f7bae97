package valneRen.game;

/**
 * The focus the screen of one page status gives after a layout change: the status and the item
 * index (-1 for none). dirty marks a layout that still has to be redone.
 */
public class Screen {

    public static int focusStatus = -1;

    public static int focusIndex = -1;

    public static boolean dirty;

    public static void setFocus(int status, int index) {
        focusStatus = status;
        focusIndex = index;
        DrawHelper.needRepaint = true;
    }
}
