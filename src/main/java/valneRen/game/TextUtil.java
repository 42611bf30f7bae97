package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;

/**
 * Text helpers of the pages: a text drawn in a colour that hands back a builder for what follows
 * it, images and text placed in a row by a divisor (2 centres), heights of wrapped texts, h:mm:ss
 * times, numbered keys and the clips of half-width bars.
 */
public class TextUtil {

    /**
     * Makes button {@code key} as wide as a button of {@code widthStyle}; returns how many widgets
     * group {@code group} holds, so 0 tells the page to place its buttons in it.
     */
    public static int addGroupButton(int widthStyle, String key, int style, int res, int resPressed, String text, String group) {
        ButtonUi.CacheManager.createButton(key, style, res, resPressed, text, DrawHelper.getButtonWidth(widthStyle));
        return ButtonUi.CacheManager.getButtonCount(group);
    }

    /** y below {@code text} wrapped to {@code width + inset} from y. */
    public static int addTextHeight(int width, int inset, String text, int y) {
        return y + DrawHelper.wrapText(text, width + inset).length * BasePaint.getFontHeight();
    }

    /** x of {@code text} ending at {@code end}, moved by {@code gap}. */
    public static short alignRight(String text, int end, int gap) {
        return (short) (end - BasePaint.getStringWidth(text) + gap);
    }

    /** Draws image {@code res} placed in a row {@code height} high from {@code top} by the divisor; returns a new builder for the text beside it. */
    public static StringBuilder buildItemLine(int height, int imageHeight, int divisor, int top, int res, int x, int transform) {
        BaseRes.drawPng(res, x, (height - imageHeight) / divisor + top, transform);
        return new StringBuilder();
    }

    /** x of button image {@code res} placed in {@code area} from {@code start} by the divisor. */
    public static short centerButtonX(int res, int area, int divisor, int start) {
        return (short) ((area - BaseRes.getResWidth(res, 0)) / divisor + start);
    }

    /** Start of two parts placed side by side in {@code area} from {@code start} by the divisor. */
    public static int centerPairX(int area, int first, int second, int divisor, int start) {
        return (area - first - second) / divisor + start;
    }

    /** Top of a line of the current font placed in {@code height} by the divisor. */
    public static int centerY(int height, int divisor) {
        return (height - BasePaint.getFontHeight()) / divisor;
    }

    /** Top of {@code lines} lines {@code lineHeight} high placed in {@code height} from {@code top} by the divisor. */
    public static int centerY(int lineHeight, int lines, int height, int divisor, int top) {
        return (height - lineHeight * lines) / divisor + top;
    }

    /** Clips drawing to the left part ({@code (width + gap) / divisor} wide) of a bar at x, y. */
    public static void clipSpan(int width, int gap, int divisor, int x, int y, int height) {
        BasePaint.setClip(x, y, (width + gap) / divisor, height);
    }

    /** {@code size / divisor} from {@code start}, plus a gap. */
    public static short columnX(int size, int divisor, int start, int gap) {
        return (short) (size / divisor + start + gap);
    }

    /** Gap between {@code count} items {@code size} long in {@code room} (moved by {@code inset}) split into {@code gaps}. */
    public static int computeGap(int size, int count, int room, int gaps, int inset) {
        return (room + inset - size * count) / gaps;
    }

    /** Draws image {@code res} placed in a row {@code height} high from {@code top} by the divisor; returns its y. */
    public static int computeRowY(int height, int imageHeight, int divisor, int top, int res, int x, int transform) {
        int y = (height - imageHeight) / divisor + top;
        BaseRes.drawPng(res, x, y, transform);
        return y;
    }

    /** {@code text} followed by {@code value}, appended to {@code sb}, e.g. a numbered key "list2". */
    public static String concat(StringBuilder sb, String text, int value) {
        return sb.append(text).append(value).toString();
    }

    /** Draws image {@code res} placed in a row {@code height} high from {@code top} by the divisor; returns {@code value + step}. */
    public static int drawIcon(int height, int imageHeight, int divisor, int top, int res, int x, int transform, int value, int step) {
        BaseRes.drawPng(res, x, (height - imageHeight) / divisor + top, transform);
        return value + step;
    }

    /**
     * Draws {@code text} one row below the line at top: a gap {@code height} and a line
     * {@code textHeight} further down (RolePanel.drawTrends' rows, rowStep apart); returns its y.
     */
    public static int drawLine(int top, int height, int textHeight, String text, int x, int anchor) {
        int y = top + height + textHeight;
        BasePaint.drawString(text, x, y, anchor);
        return y;
    }

    /** Draws image {@code res} at x and the sum of three offsets. */
    public static void drawRes(int a, int b, int c, int res, int x, int transform) {
        BaseRes.drawPng(res, x, a + b + c, transform);
    }

    /** Draws {@code text} in {@code color} on row {@code row} of rows {@code rowHeight} high from {@code top}. */
    public static void drawRowLabel(int row, int rowHeight, int top, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, row * rowHeight + top, anchor);
    }

    /** Draws image {@code res} placed in a row {@code height} high from {@code top} by the divisor. */
    public static void drawSideIcon(int top, int height, int divisor, int res, int x, int transform) {
        BaseRes.drawPng(res, x, top + (height - BaseRes.getResHeight(res, 0)) / divisor, transform);
    }

    /** Draws {@code text} in {@code color} at x, y; returns {@code value + step} (the loop counter or the next position). */
    public static int drawTextAndNext(int color, String text, int x, int y, int anchor, int value, int step) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, anchor);
        return value + step;
    }

    /** Draws {@code text} with its shadow at {@code top + offset + gap}. */
    public static void drawTextAt(int top, int offset, int gap, String text, int x, int color, int shadow, int anchor) {
        DrawHelper.drawShadowText(text, x, top + offset + gap, color, shadow, anchor);
    }

    /** Draws {@code text} with its shadow, placed in a row {@code height} high from {@code top} by the divisor. */
    public static void drawTextLine(int height, int textHeight, int divisor, int top, String text, int x, int color, int shadow, int anchor) {
        DrawHelper.drawShadowText(text, x, (height - textHeight) / divisor + top, color, shadow, anchor);
    }

    /** Draws {@code text} placed in a row {@code height} high by the divisor; returns {@code value + step} (the loop counter or the next position). */
    public static int drawTextStep(int height, int textHeight, int divisor, int top, String text, int x, int anchor, int value, int step) {
        BasePaint.drawString(text, x, (height - textHeight) / divisor + top, anchor);
        return value + step;
    }

    /** Whether {@code value} followed by {@code tail} reads the same as {@code text}. */
    public static boolean equalsText(StringBuilder sb, int value, String tail, String text) {
        return sb.append(value).append(tail).toString().equals(text);
    }

    /** {@code seconds} appended to {@code sb} as h:mm:ss. */
    public static String formatTime(long seconds, StringBuilder sb) {
        return sb.append(DrawHelper.formatDuration(seconds)).toString();
    }

    /** A position less two sizes, moved by {@code shift}. */
    public static short innerHeight(int start, int a, int b, int shift) {
        return (short) (start - a - b + shift);
    }

    /** Two numbers joined by a separator, e.g. "3/10". */
    public static String join(int a, String separator, int b) {
        return new StringBuilder().append(a).append(separator).append(b).toString();
    }

    /** y of the next line of the current font, plus a gap. */
    public static short nextLineY(int gap, int y) {
        return (short) (y + BasePaint.getFontHeight() + gap);
    }

    /** y of the next line of the current font, plus a gap. */
    public static short offset(int y, int gap) {
        return (short) (y + BasePaint.getFontHeight() + gap);
    }

    /** Places button {@code name} of command group {@code group} at x, {@code buttonHeight} above the inset bottom of a span. */
    public static void placeButton(int top, int height, int inset, int buttonHeight, String group, String name, int x) {
        // in the group's own store, as TextUtil2.placeCommand places (a ButtonUi group, such as
        // BattleInfoPage's InDianaCmdList, is not among CityBattleScreen's command slots)
        TextUtil2.place(group, name, x, LayoutMath.alignEnd(top, height, inset, buttonHeight));
    }

    /** Draws {@code text} in {@code color} at x, {@code dy} below y; returns a new builder for the text that follows it. */
    public static StringBuilder startLine(int y, int dy, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y + dy, anchor);
        return new StringBuilder();
    }

    /** Height of the lines in the current font, plus a gap. */
    public static int totalHeight(String[] lines, int gap) {
        return lines.length * BasePaint.getFontHeight() + gap;
    }
}
