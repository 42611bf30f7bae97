package layout;

import scriptAPI.baseAPI.BasePaint;

/**
 * Placement of text and spans, in the same terms as Align: an area's size, a divisor (2 centres)
 * and the area's start.
 */
public class AlignUtil {

    /** x of a string placed in an area of the given width, measured with the current font. */
    public static int alignString(String text, int width, int divisor, int x) {
        return x + (width - BasePaint.getStringWidth(text)) / divisor;
    }

    /** The point that divides a span starting at start: the divisor 2 gives its middle. */
    public static int centerStart(int size, int divisor, int start) {
        return start + size / divisor;
    }
}
