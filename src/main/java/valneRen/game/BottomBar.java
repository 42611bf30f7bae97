package valneRen.game;

/**
 * The bar of buttons along the bottom of the city screen. The world map keeps its labels above it
 * (height); the city page asks for its buttons to be laid out again (refreshNeeded) and hides it
 * while a panel covers the screen.
 */
public class BottomBar {

    /** Height of the bar: one row of style-40 buttons with 5 pixels above and below. */
    public static int height = DrawHelper.scaleH(40) + 10;

    /** Set when the city page changed what the bar's buttons do; the bar lays them out again. */
    public static boolean refreshNeeded;

    /** Whether the bar is drawn. */
    public static boolean visible = true;

    /** Shows or hides the bar; showing it again lays its buttons out anew. */
    public static void setVisible(boolean shown) {
        if (shown && !visible) {
            refreshNeeded = true;
        }
        visible = shown;
    }
}
