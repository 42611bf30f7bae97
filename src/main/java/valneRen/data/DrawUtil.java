package valneRen.data;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;

/** Drawing and text steps of the list pages. */
public class DrawUtil {

    /** Appends localized text {@code id}/{@code key} and a suffix. */
    public static void appendText(int id, String key, String[][] args, StringBuilder sb, String suffix) {
        sb.append(CityBattleScreen.localize(id, key, args)).append(suffix);
    }

    /** The builder's text with {@code prefix} and localized text {@code id}/{@code key} after it. */
    public static String appendTextFormat(StringBuilder sb, String prefix, int id, String key, String[][] args) {
        return sb.append(prefix).append(CityBattleScreen.localize(id, key, args)).toString();
    }

    /** The builder's text with a time after it (see DrawHelper.formatTime). */
    public static String appendTime(long time, StringBuilder sb) {
        return sb.append(DrawHelper.formatTime(time)).toString();
    }

    /** Appends the name of a city talent type and a separator (its callers' 天赋 rows, as LayoutHelper.appendDataString). */
    public static void appendValue(byte value, StringBuilder sb, String separator) {
        sb.append(CityData.talentName(value)).append(separator);
    }

    /** {@code base} moved down by the part {@code size / parts}. */
    public static int centerIn(int size, int parts, int base) {
        return base + size / parts;
    }

    /** Width of {@code cells} of the {@code total} equal cells of frame {@code frame} of image {@code res}. */
    public static int digitStripWidth(int res, int frame, int cells, int total) {
        return BaseRes.getResWidth(res, frame) * cells / total;
    }

    /** Draws {@code text} right after {@code before} drawn at x. */
    public static void drawAfter(String before, int x, int color, String text, int y, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x + BasePaint.getStringWidth(before), y, anchor);
    }

    public static void drawCenteredPng(int rowHeight, int height, int parts, int rowY, short res, int x, int anchor) {
        BaseRes.drawPng(res, x, rowY + (rowHeight - height) / parts, anchor);
    }

    /** Draws image {@code res} centred in a row at x and returns the y it was drawn at. */
    public static int drawIcon(int rowHeight, int height, int parts, int rowY, short res, int x, int anchor) {
        int y = rowY + (rowHeight - height) / parts;
        BaseRes.drawPng(res, x, y, anchor);
        return y;
    }

    public static int drawIconCentered(int rowHeight, int height, int parts, int rowY, short res, int x, int anchor) {
        return drawIcon(rowHeight, height, parts, rowY, res, x, anchor);
    }

    /** Draws image {@code res} centred in a row by the height of frame {@code frame} of {@code measured}. */
    public static void drawIconMiddle(short measured, int frame, int rowHeight, int parts, int top, short res, int x,
            int anchor) {
        BaseRes.drawPng(res, x, top + (rowHeight - BaseRes.getResHeight(measured, frame)) / parts, anchor);
    }

    /** Draws {@code text} at (left + dx, y) and returns that x. */
    public static int drawLabelAt(int left, int dx, int color, String text, int y, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, left + dx, y, anchor);
        return left + dx;
    }

    /** Draws {@code text} and returns a builder for the text under it. */
    public static StringBuilder drawName(int color, String text, int x, int y, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, anchor);
        return new StringBuilder();
    }

    /** Draws {@code text} on row {@code row} of height {@code rowHeight} below y. */
    public static void drawRowText(int rowHeight, int row, int y, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y + rowHeight * row, anchor);
    }

    public static void drawTextAt(int top, int dy, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, top + dy, anchor);
    }

    /** Draws {@code text} at (x, top + dy) and returns that y. */
    public static int drawTextLine(int top, int dy, int color, String text, int x, int anchor) {
        drawTextAt(top, dy, color, text, x, anchor);
        return top + dy;
    }

    /** Height of {@code lines} lines of text and {@code pad}. */
    public static int minRowH(int lines, int pad) {
        return BasePaint.getFontHeight() * lines + pad;
    }

    /** x after a cell part {@code w / parts}, {@code x} and {@code iconWidth}. */
    public static int offsetX(int w, int parts, int x, int iconWidth) {
        return x + iconWidth + w / parts;
    }

    /** Rank of row {@code row} on page {@code page}: (page + offset) * perPage + row + base. */
    public static int rankNumber(int page, int offset, int perPage, int row, int base) {
        return (page + offset) * perPage + row + base;
    }

    /** Restores the clip (x, y, w, h) and returns the x after a strip {@code w2} wide and a gap at x2. */
    public static int restoreClip(int x, int y, int w, int h, int w2, int gap, int x2) {
        BasePaint.setClip(x, y, w, h);
        return x2 + w2 + gap;
    }

    /** x after {@code text} drawn at x, plus a gap. */
    public static int textEndX(String text, int x, int gap) {
        return x + BasePaint.getStringWidth(text) + gap;
    }
}
