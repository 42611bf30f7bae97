package valneRen.game;

import scriptAPI.baseAPI.BaseRes;

/**
 * Small position and text steps of the build and city pages.
 */
public class ArmyCalc {

    /** Appends {@code seconds} as h:mm:ss to {@code sb} and returns the whole text. */
    public static String appendTime(long seconds, StringBuilder sb) {
        return sb.append(DrawHelper.formatDuration(seconds)).toString();
    }

    /** x of slot {@code index} of buttons {@code stride} apart from {@code start}, plus {@code margin}. */
    public static int calcSlot(int margin, int stride, int index, short start) {
        return margin + stride * index + start;
    }

    /**
     * Draws image {@code res} at x, centred by {@code div} in a row {@code rowHeight} high at
     * {@code rowY}, and returns {@code index + step}.
     */
    public static int drawRowButton(int rowHeight, int resHeight, int div, int rowY, int res, int x, int anchor,
            int index, int step) {
        BaseRes.drawPng(res, x, (rowHeight - resHeight) / div + rowY, anchor);
        return index + step;
    }
}
