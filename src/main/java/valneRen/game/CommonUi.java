package valneRen.game;

/** Layout shared by the list pages. */
public class CommonUi {

    /** Rectangles (x, y, width, height) the list rows are laid out in, one per column. */
    public static short[][] layoutRects;
}
