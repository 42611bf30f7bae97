package valneRen.game;

/**
 * Layout sums of the support list.
 */
public class GameHelper {

    /**
     * Top of a list placed below a title, a row and a strip as high as the icon (the applicants'
     * page: the own entry, then the list's strip, drawn iconHeight high under it):
     * {@code top} + {@code gap} + the title + the row + the strip.
     */
    public static int layoutBelow(short top, int gap, int titleHeight, int iconHeight, int rowHeight) {
        return top + gap + titleHeight + iconHeight + rowHeight;
    }
}
