package valneRen.game;

/**
 * Places the buttons of a grid by rows: a row's y is the grid top plus the gaps and button rows
 * above it.
 */
public class GridHelper {

    /** Places {@code key} of {@code group} at x, {@code top} + {@code gaps} + {@code rowsAbove} down. */
    public static void placeRow(short top, int gaps, int rowsAbove, String group, String key, int x) {
        ui.UiManager.setItemPosition(group, key, x, top + gaps + rowsAbove);
    }

    /**
     * Places the last row's {@code key} of {@code group} at x, below {@code rows} button rows
     * {@code buttonHeight} high that start at {@code y} (y already holds the gaps above it).
     */
    public static void placeLastRow(int buttonHeight, int rows, int y, String group, String key, int x) {
        ui.UiManager.setItemPosition(group, key, x, y + buttonHeight * rows);
    }
}
