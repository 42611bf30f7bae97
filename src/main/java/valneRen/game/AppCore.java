package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

/**
 * Holder of the text metrics helper.
 */
public class AppCore {

    /**
     * Text and image measures on the current font and the images' sizes: positions that place a text, an
     * image or a span in an area by a divisor (2 centres), row heights of lists, texts joined with
     * localized parts of the locale table, and the drawing steps that place a string or an image and
     * hand back where it went.
     */
    public static class TextMetrics {

        /** y just below image {@code res} drawn at y, plus a gap. */
        public static short alignBelow(int res, int frame, int y, int gap) {
            return (short) (y + BaseRes.getResHeight(res, frame) + gap);
        }

        /** Offset of image {@code res} placed across {@code area} by the divisor (2 centres). */
        public static int alignResX(int res, int frame, int area, int divisor) {
            return (area - BaseRes.getResWidth(res, frame)) / divisor;
        }

        /** As alignResX: offset of image {@code res} placed across {@code area} by the divisor. */
        public static int centerX(int res, int frame, int area, int divisor) {
            return alignResX(res, frame, area, divisor);
        }

        /** x of {@code text} placed in {@code area} from {@code start} by the divisor (2 centres). */
        public static int alignX(String text, int area, int divisor, int start) {
            return (area - BasePaint.getStringWidth(text)) / divisor + start;
        }

        /** Start of something {@code size} long placed in {@code area} from {@code start} by the divisor (2 centres). */
        public static short alignX(int area, int size, int divisor, int start) {
            return (short) ((area - size) / divisor + start);
        }

        /** The localized text of {@code id} and then {@code tail}, appended to {@code sb}; returns the whole text. */
        public static String appendLocalized(int id, String key, String[][] args, StringBuilder sb, String tail) {
            return sb.append(CityBattleScreen.localize(id, key, args)).append(tail).toString();
        }

        /** {@code head} and then the localized text of {@code id}, appended to {@code sb}; returns the whole text. */
        public static String appendLocalized(StringBuilder sb, Object head, int id, String key, String[][] args) {
            return sb.append(head).append(CityBattleScreen.localize(id, key, args)).toString();
        }

        /** The localized text of {@code id} appended to {@code sb}; returns the whole text. */
        public static String appendText(int id, String key, String[][] args, StringBuilder sb) {
            return sb.append(CityBattleScreen.localize(id, key, args)).toString();
        }

        /** The three parts appended to {@code sb}; returns the whole text. */
        public static String appendText(StringBuilder sb, String a, String b, String c) {
            return sb.append(a).append(b).append(c).toString();
        }

        /** Offset of {@code text} placed in {@code area} by the divisor (2 centres). */
        public static int centerText(String text, int area, int divisor) {
            return (area - BasePaint.getStringWidth(text)) / divisor;
        }

        /** {@code value} split into equal parts. */
        public static int computeBoxHeight(int parts, int value) {
            return value / parts;
        }

        /** Draws image {@code drawRes} with the height of {@code res} placed in a row {@code height} high from {@code top} by the divisor. */
        public static void drawCentered(int res, int frame, int height, int divisor, int top, int drawRes, int x, int transform) {
            BaseRes.drawPng(drawRes, x, (height - BaseRes.getResHeight(res, frame)) / divisor + top, transform);
        }

        /** Draws image {@code res} at x, {@code dy} below y; returns {@code value + step}. */
        public static int drawIcon(int y, int dy, int res, int x, int transform, int value, int step) {
            BaseRes.drawPng(res, x, y + dy, transform);
            return value + step;
        }

        /** Draws {@code text} in {@code color} at x, {@code dy} below y; returns the y it was drawn at. */
        public static int drawLabel(int y, int dy, int color, String text, int x, int anchor) {
            int drawY = y + dy;
            BasePaint.setColor(color);
            BasePaint.drawString(text, x, drawY, anchor);
            return drawY;
        }

        /** Draws a frame of the given style in {@code color}. */
        public static void drawPanel(int height, int extra, int style, int x, int y, int width, int color) {
            BasePaint.setColor(color);
            DrawHelper.drawRect(style, x, y, width, height + extra);
        }

        /** Draws {@code text}, a line of the current font placed in a row {@code height} high from {@code top} by the divisor. */
        public static void drawStringCenteredY(int height, int divisor, int top, String text, int x, int anchor) {
            BasePaint.drawString(text, x, (height - BasePaint.getFontHeight()) / divisor + top, anchor);
        }

        /**
         * Height of a row of list {@code list} whose rows are {@code height} high in all, less the
         * {@code margin} left between rows. Pages ask before their row loop, also when the list is empty.
         */
        public static int getRowHeight(String list, int height, int margin) {
            return height / Math.max(1, GameData.GameUtil.countItems(list)) - margin;
        }

        /** Top of something {@code size} high placed in {@code height} from {@code top} by the divisor. */
        public static int getRowY(int height, int divisor, int top, int size) {
            return (height - size) / divisor + top;
        }

        /** Draws the frame of a list row at its scrolled position; returns the row top. */
        public static int getRowY(int rowY, int top, int scroll, int style, int x, int width, int height) {
            int y = rowY + top - scroll;
            DrawHelper.drawRect(style, x, y, width, height);
            return y;
        }

        /**
         * y {@code lines} lines of the current font below y (its callers: the VIP pages' second choice
         * four lines down, a list row's third text line two lines down, the rename box three lines down).
         */
        public static short lineY(int lines, int y) {
            return (short) (y + BasePaint.getFontHeight() * lines);
        }

        /** {@code count} steps of {@code size} from {@code start}, plus a gap. */
        public static int slotX(int size, int count, int start, int gap) {
            return size * count + start + gap;
        }
    }
}
