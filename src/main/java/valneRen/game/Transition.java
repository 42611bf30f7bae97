package valneRen.game;

/**
 * Whether a page change is under way that the page being left must not draw over (set by
 * BattlePage while a copy's scene loads).
 */
public class Transition {

    public static boolean active;

    public static void setActive(boolean on) {
        active = on;
    }
}
