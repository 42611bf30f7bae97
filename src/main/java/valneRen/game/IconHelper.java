package valneRen.game;

import valneRen.data.DrawMath;

/**
 * Centring of icons and text lines inside a row, for the build page headers.
 */
public class IconHelper {

    /** y of the first of {@code lines} lines {@code lineHeight} high centred by the divisor in a row at rowY. */
    public static int centerY(int lineHeight, int lines, int rowHeight, int divisor, int rowY) {
        return rowY + (rowHeight - lineHeight * lines) / divisor;
    }

    /** Draws image {@code res} centred in the row and returns a new builder for the text beside it. */
    public static StringBuilder drawCenteredIcon(int rowHeight, int height, int parts, int rowY, short res, int x, int anchor) {
        DrawMath.drawCentered(rowHeight, height, parts, rowY, res, x, anchor);
        return new StringBuilder();
    }
}
