package valneRen.game;

/** Sums of positions and sizes used by the page layouts. */
public final class Arith {
    /**
     * a + b + c + d: for example a row top, its margin, a title height and a 1 px gap, or a button
     * y, the button height, the row gap and a 4 px margin for the next stacked button.
     */
    public static int add(int a, int b, int c, int d) {
        return a + b + c + d;
    }
}
