package valneRen.game;

/**
 * The main page's flashing hint: the new-hand guide sets where it flashes and how wide it is.
 */
public class MainPage {

    /** Left and top of the flashing hint. */
    public static short flashX;
    public static short flashY;
    /** Width of the flashing hint. */
    public static int flashWidth;
    /** Rects {x, y, w, h} the hint flashes over; null while none is set. */
    public static short[] flashRects;
}
