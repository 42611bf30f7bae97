package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

/**
 * Text helpers of the pages: localized parts joined into labels, numbered entries, h:mm:ss times,
 * rows of text and images placed by a divisor (2 centres), frames of empty panels and the
 * positions of command-group buttons at the bottom of a panel.
 */
public class TextUtil2 {

    /** x right of image {@code res} from x. */
    public static int alignX(int res, int x) {
        return x + BaseRes.getResWidth(res, 0);
    }

    /** Start of something {@code size} long whose {@code 1/divisor} mark is on {@code center}. */
    public static short alignX(int size, int divisor, int center) {
        return (short) (center - size / divisor);
    }

    /** The 1-based (index + base) number and {@code tail} appended to {@code sb}, e.g. "3. "; returns the whole text. */
    public static String appendIndex(int index, int base, StringBuilder sb, String tail) {
        return sb.append(index + base).append(tail).toString();
    }

    /** y below image {@code res} from y, plus a gap. */
    public static short calcBottom(int res, int y, int gap) {
        return (short) (y + BaseRes.getResHeight(res, 0) + gap);
    }

    /** x of {@code text} whose {@code 1/divisor} mark is on {@code center}. */
    public static int centerStringX(String text, int divisor, int center) {
        return center - BasePaint.getStringWidth(text) / divisor;
    }

    /** {@code head}, the localized text of {@code id} and {@code tail}, appended to {@code sb}; returns the whole text. */
    public static String closeWithLevel(StringBuilder sb, Object head, int id, String key, String[][] args, String tail) {
        return sb.append(head).append(CityBattleScreen.localize(id, key, args)).append(tail).toString();
    }

    /** Draws {@code text} in {@code color}, placed in a row {@code height} high from {@code top} by the divisor. */
    public static void drawCellText(int height, int textHeight, int divisor, int top, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, (height - textHeight) / divisor + top, anchor);
    }

    /** Draws a frame of the given style, its height the panel height less {@code used}, moved by {@code adjust}. */
    public static void drawFrame(int height, int used, int adjust, int style, int x, int y, int width) {
        DrawHelper.fillBox(style, x, y, width, height - used + adjust);
        DrawHelper.drawRect(style, x, y, width, height - used + adjust);
    }

    /** Draws image {@code res} with its {@code 1/divisor} height mark on y. */
    public static void drawPngAt(int height, int divisor, int y, int res, int x, int transform) {
        BaseRes.drawPng(res, x, y - height / divisor, transform);
    }

    /** Draws {@code text} in {@code color} at x, y. */
    public static void drawTimeText(int y, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, anchor);
    }

    /** Draws image {@code drawRes} with the height of {@code res} placed in a row {@code height} high from {@code top} by the divisor, moved down by {@code dy}. */
    public static void drawTitle(int res, int frame, int height, int divisor, int top, int dy, int drawRes, int x, int transform) {
        BaseRes.drawPng(drawRes, x, (height - BaseRes.getResHeight(res, frame)) / divisor + top + dy, transform);
    }

    /** {@code time} in units of {@code unit} (1000 for milliseconds) appended as h:mm:ss. */
    public static String formatTime(long time, long unit, StringBuilder sb) {
        return sb.append(DrawHelper.formatDuration(time / unit)).toString();
    }

    /** Draws {@code text} in {@code color} at x, y; returns the x just after {@code next} drawn at {@code nextX}. */
    public static int joinText(int color, String text, int x, int y, int anchor, String next, int nextX) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, y, anchor);
        return nextX + BasePaint.getStringWidth(next);
    }

    /** The sum of five offsets. */
    public static int labelX(int a, int b, int c, int d, int e) {
        return a + b + c + d + e;
    }

    /** Draws the frame of an empty panel and returns its localized text (id), to be drawn in it. */
    public static String layoutText(int height, int adjust, int style, int x, int y, int width, int id, String key, String[][] args) {
        DrawHelper.drawRect(style, x, y, width, height + adjust);
        return CityBattleScreen.localize(id, key, args);
    }

    /** A height less the height of image {@code res}, moved by {@code gap}. */
    public static short limitHeight(int res, int height, int gap) {
        return (short) (height - BaseRes.getResHeight(res, 0) + gap);
    }

    /** Top of {@code lines} lines of the current font placed in {@code height} from {@code top} by the divisor. */
    public static int lineYOf(int lines, int height, int divisor, int top) {
        return (height - BasePaint.getFontHeight() * lines) / divisor + top;
    }

    /** Draws a frame of the given style; returns a new builder for the text drawn in it. */
    public static StringBuilder newBox(int style, int x, int y, int width, int height) {
        DrawHelper.drawRect(style, x, y, width, height);
        return new StringBuilder();
    }

    /** The sum of three offsets. */
    public static int nextRow(int a, int b, int c) {
        return a + b + c;
    }

    /** A height less {@code lines} lines of the current font, moved by {@code gap}. */
    public static int offsetHeight(int lines, int height, int gap) {
        return height - BasePaint.getFontHeight() * lines + gap;
    }

    /**
     * Places button {@code name} in command group {@code group} at (x, y): a group of
     * CityBattleScreen's command groups there, else a group the page made with ButtonDrawer
     * (ButtonUi.CacheManager: Role_Base_Cmd, achirecivereturn, Team_SwitchReturn_Cmd, the mall's
     * buttons...), which polls and draws its buttons where they are placed there.
     */
    static void place(String group, String name, int x, int y) {
        if (CityBattleScreen.findKeyIndex(group) < 0 && ButtonUi.CacheManager.find(group) != null) {
            ButtonUi.CacheManager.placeButton(group, name, x, y);
        } else {
            CityBattleScreen.setSlotPosition(group, name, x, y);
        }
    }

    /** Places button {@code name} of command group {@code group} at x, one button of the style above {@code bottom}. */
    public static void placeCommand(int style, int bottom, String group, String name, int x) {
        place(group, name, x, bottom - DrawHelper.getButtonHeight(style));
    }

    /** Places button {@code name} of command group {@code group} at the far end of a span less its width, at y. */
    public static void placeLast(int start, int size, int width, String group, String name, int y) {
        place(group, name, start + size - width, y);
    }

    /** Places button {@code name} of command group {@code group} at step {@code count} of buttons {@code width} apart by {@code gap}, at y. */
    public static void placeNth(int gap, int width, int count, int start, String group, String name, int y) {
        place(group, name, (gap + width) * count + start, y);
    }

    /** Places button {@code name} of command group {@code group} after a span and a gap, at y. */
    public static void placeSecond(int start, int size, int gap, String group, String name, int y) {
        place(group, name, start + size + gap, y);
    }

    /** The far end of a span and three offsets after it (the academy's list top: BuildPage.drawStudyPanel's listY). */
    public static short sumOffsets(int start, int size, int a, int b, int c) {
        return (short) (start + size + a + b + c);
    }
}
