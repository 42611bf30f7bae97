package layout;

/**
 * Places a span inside an area. The callers pass the area's size, the span's size, a divisor and
 * the area's start: the divisor 2 centres the span, so a 40 px icon in a 100 px area starting at
 * 10 is placed at 40.
 */
public class Align {

    public static int center(int area, int size, int divisor, int start) {
        return start + (area - size) / divisor;
    }
}
