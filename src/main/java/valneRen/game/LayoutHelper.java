package valneRen.game;

import scriptAPI.baseAPI.BasePaint;

public final class LayoutHelper {
    /**
     * Height of the given number of text lines plus two offsets; with a 12 px font, 3 lines,
     * offset 4 and extra 2, this gives 42.
     */
    public static int fontHeightOffset(int lines, int offset, int extra) {
        return BasePaint.getFontHeight() * lines + offset + extra;
    }

    /**
     * The entry's y is a row position: index 4 at step 20 from base 10 lands at 90.
     */
    public static void drawScaledText(int index, int step, int base, String key, String text, int x) {
        app.ui.CityBattleScreen.setSlotPosition(key, text, x, index * step + base);
    }

    /**
     * The shift is subtracted, unlike drawSummedText, where every term is added.
     */
    public static void drawOffsetText(int start, int offset, int shift, String key, String text, int x) {
        app.ui.CityBattleScreen.setSlotPosition(key, text, x, start + offset - shift);
    }

    /**
     * Uses the same y formula as dividedOffset, so text drawn here lines up with positions
     * computed there.
     */
    public static void drawDividedText(int total, int divisor, int base, String key, String text, int x) {
        app.ui.CityBattleScreen.setSlotPosition(key, text, x, (total - GameDialogUi.getArrowHeight()) / divisor + base);
    }

    /**
     * Integer division truncates: total 101, arrow height 20, divisor 2 and base 5 give 45. The
     * result goes negative when the arrow is taller than total.
     */
    public static int dividedOffset(int total, int divisor, int base) {
        return (total - GameDialogUi.getArrowHeight()) / divisor + base;
    }

    /**
     * Multiplies before dividing so the fraction is not lost: 7 * 3 / 2 + 10 = 20, whereas 3 / 2
     * first would give 17. Large values can overflow int.
     */
    public static int scaledOffset(int value, int numerator, int denominator, int base) {
        return value * numerator / denominator + base;
    }

    /**
     * The rectangle is drawn before the return value is computed; the return value does not depend
     * on the rectangle.
     */
    public static int drawAndOffset(int y, int offset, int style, int x, int width, int height, int start, int shift, int extra) {
        DrawHelper.drawRect(style, x, y - offset, width, height);
        return start - shift + extra;
    }

    /**
     * Returns the x used, so the caller can place the next item relative to this string.
     */
    public static int drawStringAdvance(int base, int offset, int gap, int color, String text, int y, int anchor) {
        int x = base + offset + gap;
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, anchor);
        return x;
    }

    public static int drawColoredStringAt(int base, int offset, int color, String text, int y, int anchor) {
        int x = base + offset;
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, anchor);
        return x;
    }

    public static int sendTextAndOffset(int base, int offset, String text, int start, int extra) {
        GameData.GameUtil.addRow(text, base + offset);
        return start + extra;
    }

    public static int drawLocalizedText(int id, String key, String[][] args, int color, int x, int y, int anchor, int start, int extra) {
        String text = app.ui.CityBattleScreen.localize(id, key, args);
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, anchor);
        return start + extra;
    }

    /**
     * Measures everything in the builder, not just the part appended here, so any earlier content
     * counts toward the width.
     */
    public static int appendLocalizedWidth(int id, String key, String[][] args, StringBuilder builder, String suffix, int extra) {
        builder.append(app.ui.CityBattleScreen.localize(id, key, args));
        builder.append(suffix);
        return BasePaint.getStringWidth(builder.toString()) + extra;
    }

    /**
     * Prepares the text before the height is read; the height itself depends only on the font and
     * the line count.
     */
    public static int measureLineHeight(String text, int lines) {
        GameData.GameUtil.prepareText(text);
        return BasePaint.getFontHeight() * lines;
    }

    public static int measureTextOffset(String text, int index, int offset, int shift) {
        return app.ui.CityBattleScreen.getSlotOffset(text, index) + offset - shift;
    }

    /**
     * The product is appended, not the raw value: 5 with factor 100 appends "500" before the
     * suffix.
     */
    public static String buildScaledString(int value, int factor, StringBuilder builder, String suffix) {
        builder.append(value * factor);
        builder.append(suffix);
        return builder.toString();
    }

    public static String buildDataString(int id, StringBuilder builder) {
        builder.append(valneRen.data.CountryData.getCountryName(id));
        return builder.toString();
    }

    public static String concatLongString(long value, String suffix) {
        return value + suffix;
    }

    public static void resetAndSubmit(int base, int offset, int style, int x, int y, int height, boolean filled, String name) {
        DrawHelper.drawPanelEx(style, x, y, base + offset, height, filled);
        GameDialogUi.drawReturnIcon();
        app.ui.CityBattleScreen.drawTabs(name);
    }

    /**
     * Unlike drawDividedText, nothing is subtracted from total before dividing.
     */
    public static void drawLineText(int total, int divisor, int base, int color, String text, int x, int anchor) {
        int y = total / divisor + base;
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, anchor);
    }

    /**
     * The height of the given index is subtracted first, so a divisor of 2 centres that element
     * within total.
     */
    public static void drawCenteredText(int index, int total, int divisor, int base, String key, String text, int x) {
        app.ui.CityBattleScreen.setSlotPosition(key, text, x, (total - DrawHelper.measureHeight(index)) / divisor + base);
    }

    public static void drawPlainText(int base, int offset, int extra, String text, int x, int anchor) {
        BasePaint.drawString(text, x, base + offset + extra, anchor);
    }

    /**
     * The font height is subtracted first, so a divisor of 2 centres one text line within total.
     */
    public static void drawFramedText(int total, int divisor, int base, String text, int x, int width, int height, int anchor) {
        valneRen.gameHD.HdRenderer.drawPanelText(text, x, (total - BasePaint.getFontHeight()) / divisor + base, width, height, anchor);
    }

    public static void drawSummedText(int base, int offset, int extra, String key, String text, int x) {
        app.ui.CityBattleScreen.setSlotPosition(key, text, x, base + offset + extra);
    }

    public static void drawLineAt(int lines, int offset, String text, int x, int anchor) {
        BasePaint.drawString(text, x, BasePaint.getFontHeight() * lines + offset, anchor);
    }

    public static void drawRemainderText(int index, int total, String key, String text, int x) {
        app.ui.CityBattleScreen.setSlotPosition(key, text, x, total - DrawHelper.measureHeight(index));
    }

    public static void submitLocalized(int id, String key, String[][] args, byte item) {
        DrawHelper.showText(app.ui.CityBattleScreen.localize(id, key, args));
        GameDialogUi.sendUseItemRequest(item);
    }

    public static void drawLocalizedAt(int id, String key, String[][] args, int color, int x, int y, int anchor) {
        String text = app.ui.CityBattleScreen.localize(id, key, args);
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, anchor);
    }

    /** Appends the name of talent type {@code id} (every caller passes a city's talent type), then suffix. */
    public static void appendDataString(int id, StringBuilder builder, String suffix) {
        builder.append(valneRen.data.CityData.talentName(id));
        builder.append(suffix);
    }

    public static void submitTimedText(long roleId, String roleName, int id, String key, String[][] args) {
        SocialPage.requestRoleInfo(roleId, roleName);
        DrawHelper.showText(app.ui.CityBattleScreen.localize(id, key, args));
    }

    /**
     * Registers list {@code key} over (x, y, width, height) unless it is there already, and returns
     * the state of list {@code stateKey}: x, y, width, height, scroll offset and the height of all
     * its rows (null for an unknown list).
     */
    public static int[] layoutList(int x, int width, String key, int y, int height, String stateKey) {
        app.ui.CityBattleScreen.addList(key, new short[]{(short) x, (short) y, (short) width, (short) height});
        return app.ui.CityBattleScreen.getListRect(stateKey);
    }

    public static int[] queryIntArray(int base, int offset, String name, int width, int height, String tab) {
        GameData.GameUtil.placeSlot(name, base + offset, width, height);
        return app.ui.CityBattleScreen.getTabIndexArray(tab);
    }

    /**
     * Places button {@code name} of command group {@code group} at x, its own height above the
     * end of the span from {@code top}, {@code height} high, moved by {@code inset}.
     */
    public static void placeCommand(int top, int height, int inset, String group, String name, int x) {
        TextUtil.placeButton(top, height, inset, ButtonUi.CacheManager.getButtonHeight(name), group, name, x);
    }

    /**
     * Draws {@code text} at x in {@code color} with an {@code outline}, one line of the current
     * font centred (divisor 2) in a span {@code height} high from {@code top}.
     */
    public static void drawOutlinedText(int height, int divisor, int top, String text, int x, int color, int outline, int anchor) {
        DrawHelper.drawOutlinedText(text, x, (height - BasePaint.getFontHeight()) / divisor + top, color, outline, anchor);
    }

    /**
     * Rows needed to wrap {@code count} cells {@code cellSize} wide into {@code width}, at least
     * {@code minRows}: 9 cells of 60 in 280 (4 a row) take 3 rows. A width under one cell puts
     * every cell on one row.
     */
    public static int rowCount(int count, int cellSize, int width, int minRows) {
        int perRow = width / cellSize;
        int rows;
        if (perRow <= 0) {
            rows = count > 0 ? 1 : 0;
        } else {
            rows = (count + perRow - 1) / perRow;
        }
        return Math.max(rows, minRows);
    }

    /** Same as DrawActions.sumFour: a position moved by a size and two gaps. */
    public static int offset(int first, int second, int third, int fourth) {
        return DrawActions.sumFour(first, second, third, fourth);
    }

    /** Same as AlignUtil.centerStart: {@code start} moved by {@code size / divisor}. */
    public static int centerOffset(int size, int divisor, int start) {
        return layout.AlignUtil.centerStart(size, divisor, start);
    }

    /** Same as AlignUtil.centerStart: {@code top} moved by {@code height / divisor}. */
    public static int alignPosition(int divisor, int top, int height) {
        return layout.AlignUtil.centerStart(height, divisor, top);
    }

    /** Appends the name of official post {@code jobId} (官职: the office's title, as buildDataString) and returns the builder's text. */
    public static String appendJobName(short jobId, StringBuilder builder) {
        builder.append(valneRen.data.CountryData.getCountryName(jobId));
        return builder.toString();
    }

    /** Same as DrawUtil.appendValue: the talent type's name and then the separator. */
    public static void appendValue(byte value, StringBuilder builder, String separator) {
        valneRen.data.DrawUtil.appendValue(value, builder, separator);
    }

    /** Same as appendLocalizedWidth: the x just past a localized label drawn at {@code x}. */
    public static int offsetByLabel(int id, String key, String[][] args, StringBuilder builder, String suffix, int x) {
        return appendLocalizedWidth(id, key, args, builder, suffix, x);
    }

    /** Same as appendLocalizedWidth: the x just past a localized label drawn at {@code x}. */
    public static int textEndX(int id, String key, String[][] args, StringBuilder builder, String suffix, int x) {
        return appendLocalizedWidth(id, key, args, builder, suffix, x);
    }

    /** The shared instance the layout callers reach these helpers through. */
    public static final LayoutHelper helper = new LayoutHelper();

    /**
     * Height of one row of list {@code name} from the height of all its rows, rows being
     * {@code gap} apart: 3 rows of 55 with gaps of 4 (173) give 55.
     */
    public static int getRowHeight(String name, int contentHeight, int gap) {
        int rows = GameData.GameUtil.getListSize(name);
        if (rows <= 0) {
            return 0;
        }
        return (contentHeight - (rows - 1) * gap) / rows;
    }

    /** The y {@code gap} below a resource drawn at y. */
    public static int belowIcon(int group, int index, int gap, int y) {
        return scriptAPI.baseAPI.BaseRes.getResHeight(group, index) + gap + y;
    }

    /**
     * Draws frame {@code style} at (x, y), {@code width} wide and {@code height + offset} high,
     * then sets {@code color} for the text drawn in it.
     */
    public static void fillFrame(int height, int offset, int style, int x, int y, int width, int color) {
        DrawHelper.drawFrame(style, x, y, width, height + offset);
        BasePaint.setColor(color);
    }

    /**
     * Width of each of {@code parts} panels side by side in {@code total} less {@code used}, with
     * {@code adjust} (a negative gap) taken off: 600, margins 40, 2 panels and -10 give 275.
     */
    public static int splitWidth(int total, int used, int parts, int adjust) {
        return (total - used + adjust) / parts;
    }

    /** Appends the separator and a localized text, and returns the builder's text. */
    public static String appendLocalized(StringBuilder builder, String separator, int id, String key, String[][] args) {
        builder.append(separator);
        builder.append(app.ui.CityBattleScreen.localize(id, key, args));
        return builder.toString();
    }

    /** y of text line {@code lines} below {@code top}, one font height a line. */
    public static int rowY(int lines, int top) {
        return BasePaint.getFontHeight() * lines + top;
    }

    /**
     * 1-based index of the cell clicked on a page: the page's first cell ({@code pageStart} times
     * {@code rows}) plus the clicked cell plus {@code base}.
     */
    public static int pickIndex(int pageStart, int rows, int clicked, int base) {
        return pageStart * rows + clicked + base;
    }
}
