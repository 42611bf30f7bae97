package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public final class ResLayout {
    /**
     * Returns a y that leaves the resource's bottom edge margin pixels above bottom.
     */
    public static int resHeightOffset(int group, int index, int bottom, int margin) {
        return bottom - BaseRes.getResHeight(group, index) - margin;
    }

    /**
     * Returns an x that right-aligns the resource at right, then applies offset.
     */
    public static int resWidthOffset(int group, int index, int right, int offset) {
        return right - BaseRes.getResWidth(group, index) + offset;
    }

    public static int dividedSumOffset(int id, int offset, int divisor, int base) {
        return (DrawHelper.measureHeight(id) + offset) / divisor + base;
    }

    public static int scaledResWidth(int group, int index, int numerator, int denominator) {
        return BaseRes.getResWidth(group, index) * numerator / denominator;
    }

    /**
     * Returns the space left after the text lines, divided: total 100, a 12 px font, 3 lines and
     * divisor 2 give 32. The result is negative when the text is taller than total.
     */
    public static int computeLineIndex(int lines, int total, int divisor) {
        return (total - BasePaint.getFontHeight() * lines) / divisor;
    }

    public static int resWidthSum(int group, int index, int offset, int extra) {
        return BaseRes.getResWidth(group, index) + offset + extra;
    }

    public static int diffOffset(int total, int used, int divisor, int base, int shift) {
        return (total - used) / divisor + base - shift;
    }

    public static int clipAndSum(int x, int y, int width, int height, int base, int offset, int extra) {
        BasePaint.setClip(x, y, width, height);
        return base + offset + extra;
    }

    /**
     * The slot is positioned first, and the returned width is read afterwards from a possibly
     * different slot.
     */
    public static int layoutTextWidth(int base, int offset, String name, String text, int x, String slot, int index, int shift) {
        app.ui.CityBattleScreen.setSlotPosition(name, text, x, base + offset);
        return app.ui.CityBattleScreen.getSlotOffset(slot, index) - shift;
    }

    public static int localizedWidth(int id, String key, String[][] args, int extra) {
        return BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(id, key, args)) + extra;
    }

    /**
     * Centring is based on the width of measured, not text; the two must match for text to appear
     * centred.
     */
    public static int drawCenteredString(String measured, int total, int divisor, int base, String text, int y, int anchor, int start, int extra) {
        BasePaint.drawString(text, (total - BasePaint.getStringWidth(measured)) / divisor + base, y, anchor);
        return start + extra;
    }

    public static String buildLocalizedPair(int id, String key, String[][] args, StringBuilder builder, int secondId, String secondKey, String[][] secondArgs) {
        builder.append(app.ui.CityBattleScreen.localize(id, key, args));
        builder.append(app.ui.CityBattleScreen.localize(secondId, secondKey, secondArgs));
        return builder.toString();
    }

    public static String appendStatusText(StringBuilder builder) {
        builder.append(valneRen.gameHD.HdRenderer.cursorText());
        return builder.toString();
    }

    /**
     * Sets the paint colour as a side effect, so the caller must draw the returned text before
     * changing the colour again.
     */
    public static String appendWithColor(StringBuilder builder, int value, String suffix, int color) {
        builder.append(value);
        builder.append(suffix);
        String text = builder.toString();
        BasePaint.setColor(color);
        return text;
    }

    public static StringBuilder newBuilderWith(int value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder drawPngBuilder(int base, int offset, int resId, int x, int anchor) {
        BaseRes.drawPng(resId, x, base + offset, anchor);
        return new StringBuilder();
    }

    public static StringBuilder newBuilderAfter(int base, int offset, int style, int x, int y, int width) {
        DrawHelper.drawRect(style, x, y, width, base + offset);
        return new StringBuilder();
    }

    /**
     * The current status must be saved before the new one is set; reversing the order would store
     * the new status as the temporary one.
     */
    public static void switchStatus(int status) {
        valneRen.PageMain.setTempStatus(valneRen.PageMain.getStatus());
        valneRen.PageMain.setStatus(status);
    }

    /**
     * Scrolls to the x that centres the resource within total when divisor is 2.
     */
    public static void queueResWidth(int group, int index, int total, int divisor, int y) {
        GameData.ScrollUtil.scrollTo((total - BaseRes.getResWidth(group, index)) / divisor, y);
    }

    public static void drawAtOffset(int base, int offset, int shift, int style, int x, int width, int height) {
        DrawHelper.drawRect(style, x, base - offset + shift, width, height);
    }

    /**
     * The panel height is the leftover space divided: total 80, used 20, divisor 2 and base 4 give
     * 34.
     */
    public static void drawClippedAt(int total, int used, int divisor, int base, int style, int x, int y, int width, boolean flag) {
        DrawHelper.drawClippedPanel(style, x, y, width, (total - used) / divisor + base, flag);
    }

    public static void drawAndSubmit(int base, int offset, int style, int x, int y, int width, String name, boolean first, boolean second) {
        DrawHelper.drawRect(style, x, y, width, base + offset);
        app.ui.CityBattleScreen.drawMenu(name, first, second);
    }

    public static void drawStringAboveLine(int bottom, String text, int x, int anchor) {
        BasePaint.drawString(text, x, bottom - BasePaint.getFontHeight(), anchor);
    }

    public static void appendDataText(int id, StringBuilder builder, String suffix) {
        builder.append(GameData.GameUtil.getName(id));
        builder.append(suffix);
    }

    public static void appendFieldValue(long value, int index, StringBuilder builder, String suffix) {
        builder.append(BaseUtil.getField(value, index));
        builder.append(suffix);
    }

    /**
     * Example: (10 - 2) * 3 + 5 = 29.
     */
    public static int scaledDiff(int value, int offset, int factor, int base) {
        return (value - offset) * factor + base;
    }

    public static int scaledSum(int value, int offset, int factor, int base, int extra) {
        return (value + offset) * factor + base + extra;
    }

    /**
     * The x centres the resource within total when divisor is 2; total 200 and width 50 give 75.
     */
    public static void drawPngCentered(int group, int index, int total, int divisor, int resId, int y, int anchor) {
        BaseRes.drawPng(resId, (total - BaseRes.getResWidth(group, index)) / divisor, y, anchor);
    }

    public static int subtractThree(int value, int first, int second, int third) {
        return value - first - second - third;
    }

    public static void drawPngAtSum(int first, int second, int third, int fourth, int resId, int x, int anchor) {
        BaseRes.drawPng(resId, x, first + second + third + fourth, anchor);
    }

    /**
     * Draws {@code value} in number strip {@code style} at x, centred in a span of
     * {@code height} from {@code top} (the number being {@code numHeight} high).
     */
    public static void drawCenteredNumber(int height, int numHeight, int divisor, int top, int style, int value, int digits, int x, boolean draw) {
        DrawHelper.drawNumber(style, value, digits, x, (height - numHeight) / divisor + top, draw);
    }

    /**
     * y of a line of the current font centred (divisor 2) in a span {@code height} high from
     * {@code top}: a 40 high frame and a 20 px font give top + 10.
     */
    public static int alignHeight(int height, int divisor, int top) {
        return (height - BasePaint.getFontHeight()) / divisor + top;
    }

    /**
     * Appends {@code text} and {@code suffix} to the builder and sets {@code color} for drawing
     * it; returns the whole builder's text, as appendWithColor does for a number.
     */
    public static String joinWithColor(StringBuilder builder, String text, String suffix, int color) {
        builder.append(text);
        builder.append(suffix);
        String joined = builder.toString();
        BasePaint.setColor(color);
        return joined;
    }

    /** Same as resWidthSum: the x just past a resource drawn at x, plus a gap. */
    public static int alignAfter(int group, int index, int x, int gap) {
        return resWidthSum(group, index, x, gap);
    }

    /** Same as resWidthSum: the x just past an icon drawn at x, plus a gap. */
    public static int afterIconX(int group, int index, int x, int gap) {
        return resWidthSum(group, index, x, gap);
    }

    /** Same as resWidthSum: the x just past a resource, plus a gap and an x. */
    public static int afterRes(int group, int index, int gap, int x) {
        return resWidthSum(group, index, gap, x);
    }

    /** Same as resWidthSum: the x just past a resource drawn at x, plus a gap. */
    public static int offsetX(int group, int index, int x, int gap) {
        return resWidthSum(group, index, x, gap);
    }

    /**
     * Same as scaledDiff: the overall index of cell {@code index} on 1-based page {@code page} of
     * {@code size} cells (page 3, size 6, cell 2 gives 14).
     */
    public static int pageIndex(int page, int first, int size, int index) {
        return scaledDiff(page, first, size, index);
    }

    /** Same as pageIndex. */
    public static int cellIndex(int page, int first, int size, int index) {
        return scaledDiff(page, first, size, index);
    }

    /** Same as pageIndex. */
    public static int itemIndex(int page, int first, int size, int index) {
        return scaledDiff(page, first, size, index);
    }

    /** Same as pageIndex. */
    public static int pageOffsetIndex(int page, int first, int size, int index) {
        return scaledDiff(page, first, size, index);
    }

    /** Same as appendWithColor: the value and suffix appended, the colour set for drawing. */
    public static String buildColoredText(StringBuilder builder, int value, String suffix, int color) {
        return appendWithColor(builder, value, suffix, color);
    }

    /** Same as appendWithColor. */
    public static String appendValueText(StringBuilder builder, int value, String suffix, int color) {
        return appendWithColor(builder, value, suffix, color);
    }
}
