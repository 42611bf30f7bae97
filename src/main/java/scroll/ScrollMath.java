package scroll;

/**
 * Steps of an animated scroll.
 */
public class ScrollMath {

    /**
     * Per-unit step for scrolling from {@code current} to {@code target} in a run that moves
     * {@code units} times the step: the distance divided by the units, plus {@code extra} so that
     * the run does not stop short.
     */
    public static int stepDelta(int target, short current, int units, int extra) {
        return (target - current) / units + extra;
    }
}
