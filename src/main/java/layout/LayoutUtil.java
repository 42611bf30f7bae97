package layout;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

/**
 * Heights measured from images and the current font, and the short texts the panels build from
 * locale entries. Centring in an area is layout.Align's, placing a string is AlignUtil's.
 */
public class LayoutUtil {

    /** The shared instance for the callers that reach the helper through it. */
    public static final LayoutUtil instance = new LayoutUtil();

    /** Width of {@code count} parts {@code size} wide plus {@code extra} and a margin. */
    public int computeWidth(int size, int count, int extra, int margin) {
        return size * count + extra + margin;
    }

    /** Height of frame {@code frame} of image {@code res} plus two margins. */
    public static int stackHeight(int res, int frame, int first, int second) {
        return BaseRes.getResHeight(res, frame) + first + second;
    }

    /** y of row {@code index} of rows as high as image {@code res}, from {@code start}. */
    public static int nextY(int res, int frame, int index, int start) {
        return start + index * BaseRes.getResHeight(res, frame);
    }

    /** Height left for text in {@code height} once {@code lines} lines of the current font are taken. */
    public static int calcHeight(int lines, int height) {
        return height - BasePaint.getFontHeight() * lines;
    }

    /** {@code sb} with the sum of the two numbers and a suffix, e.g. formatIndex(0, 1, sb, "、") = "1、". */
    public static String formatIndex(int value, int add, StringBuilder sb, String suffix) {
        return sb.append(value + add).append(suffix).toString();
    }

    /** A builder holding the three texts, ready for more. */
    public static StringBuilder appendText(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /** {@code sb} with the three texts appended. */
    public static String joinParts(StringBuilder sb, String first, String second, String third) {
        return sb.append(first).append(second).append(third).toString();
    }

    /** {@code sb} with the locale text appended. */
    public static String localizeJoined(int id, String key, String[][] args, StringBuilder sb) {
        return sb.append(CityBattleScreen.localize(id, key, args)).toString();
    }

    /** {@code value} followed by the locale text, e.g. "5" and "级" give "5级". */
    public static String withLocalized(int id, String key, String[][] args, String value) {
        return new StringBuilder().append(value).append(CityBattleScreen.localize(id, key, args)).toString();
    }

    /** Draws {@code text} in {@code color} and returns the y {@code gap} below {@code top}. */
    public static int drawColoredString(int color, String text, int x, int y, int anchor, int top, int gap) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, anchor);
        return top + gap;
    }
}
