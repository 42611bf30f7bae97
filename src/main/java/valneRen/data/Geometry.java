package valneRen.data;

/**
 * Spacing and clipping sums of the panels' layouts.
 */
public class Geometry {

    /**
     * Gap between {@code count} items {@code width} wide spread over {@code total} with
     * {@code gaps} gaps: three 80 px slots over 300 px with 3 gaps leave 20 px each.
     */
    public static int gap(int width, int count, int total, int gaps) {
        return (total - width * count) / Math.max(1, gaps);
    }

    /**
     * Top of the clip of a list drawn under a header: the frame's y, the header's height, the
     * frame's inset and the margin kept above the first row.
     */
    public static int clipY(int frameY, int headerHeight, int inset, int margin) {
        return frameY + headerHeight + inset + margin;
    }
}
