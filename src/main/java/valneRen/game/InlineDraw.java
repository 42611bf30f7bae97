package valneRen.game;

import scriptAPI.baseAPI.BasePaint;

/**
 * Small draw steps that hand back text to go on with.
 */
public class InlineDraw {

    /** Draws frame {@code style} at x, y, {@code width} wide and {@code height + heightOffset} high; returns a new builder. */
    public static StringBuilder drawBoxBuilder(int height, int heightOffset, int style, int x, int y, int width) {
        DrawHelper.drawFrame(style, x, y, width, height + heightOffset);
        return new StringBuilder();
    }

    /** Sets {@code color} and returns the builder's text with {@code value} and {@code tail} appended. */
    public static String appendColored(StringBuilder builder, int value, String tail, int color) {
        BasePaint.setColor(color);
        return builder.append(value).append(tail).toString();
    }
}
