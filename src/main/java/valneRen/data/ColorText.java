package valneRen.data;

import scriptAPI.baseAPI.BasePaint;

/**
 * Text drawn in one colour: the colour is set on the painter when the text is started or
 * finished, and the builder collects the text that the caller then draws.
 */
public class ColorText {

    public static StringBuilder colorTag(int color) {
        BasePaint.setColor(color);
        return new StringBuilder();
    }

    public static String finish(StringBuilder text, int value, String suffix, int color) {
        BasePaint.setColor(color);
        return text.append(value).append(suffix).toString();
    }
}
