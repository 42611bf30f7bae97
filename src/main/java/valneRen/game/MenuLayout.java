package valneRen.game;

/**
 * Placement of the button row under a menu's text rows.
 */
public final class MenuLayout {
    /**
     * y of the button row: {@code numerator / denominator} of a line {@code lineHeight} high, then
     * {@code gap}, below {@code top}. A 18 px font at 2/3 with gap 6 below 100 gives 118.
     */
    public static int buttonRowY(int lineHeight, int numerator, int denominator, int gap, int top) {
        return lineHeight * numerator / denominator + gap + top;
    }
}
