package valneRen.game;

/**
 * Layout sums of the support list.
 */
public class GameHelper {

    /**
     * Top of a list placed below a title and a row that holds an icon beside a line of text:
     * {@code top} + {@code gap} + the title + the taller of icon and row.
     */
    public static int layoutBelow(short top, int gap, int titleHeight, int iconHeight, int rowHeight) {
        return top + gap + titleHeight + Math.max(iconHeight, rowHeight);
    }
}
