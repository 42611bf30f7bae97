package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;

/**
 * Holder of small UI helpers of the support, charge and market pages: text built from the
 * locale table ({@link UiHelper}) and the text input ({@link TextInput}).
 */
public class UiKit {

    /** Set when a list the support page shows has to be loaded again. */
    public static boolean refreshFlag;

    /** Draws the support page's backdrop image with its top left at (x, y). */
    public static void drawBackdrop(int x, int y) {
        BaseRes.drawPng(3030, x, y, 0);
    }

    /** Text and layout helpers. */
    public static class UiHelper {

        /** A builder holding {@code a}, {@code b} and {@code c}. */
        public static StringBuilder newBuilder(String a, String b, String c) {
            return new StringBuilder(a).append(b).append(c);
        }

        /** The locale text {@code id} with {@code suffix} after it, appended to {@code sb}. */
        public static String textWithSuffix(int id, String key, String[][] params, StringBuilder sb, String suffix) {
            return sb.append(CityBattleScreen.localize(id, key, params)).append(suffix).toString();
        }

        /** {@code sb} with the locale text {@code id} at its end. */
        public static String finishText(int id, String key, String[][] params, StringBuilder sb) {
            return sb.append(CityBattleScreen.localize(id, key, params)).toString();
        }

        /** Appends {@code before}, the locale text {@code id} and {@code after} to {@code sb}. */
        public static void appendTextLine(StringBuilder sb, String before, int id, String key, String[][] params, String after) {
            sb.append(before).append(CityBattleScreen.localize(id, key, params)).append(after);
        }

        public static void appendText(StringBuilder sb, String before, int id, String key, String[][] params, String after) {
            appendTextLine(sb, before, id, key, params, after);
        }

        /** {@code sb} with {@code a}, {@code b} and {@code c} appended. */
        public static String appendJoin(StringBuilder sb, Object a, String b, String c) {
            return sb.append(a).append(b).append(c).toString();
        }

        /** Height of each of {@code rows} rows sharing {@code total}. */
        public static int getItemHeight(String list, int total, int rows) {
            return total / Math.max(1, rows);
        }

        /** Top of what follows {@code rows} rows {@code rowHeight} high stacked from {@code top}, plus {@code gap}. */
        public static int stackOffset(int rowHeight, int rows, short top, int gap) {
            return top + rowHeight * rows + gap;
        }

        /** Height of a box that stacks an image, a gap and a text, with {@code pad} below. */
        public static int maxHeight(int image, int gap, int text, int pad) {
            return image + gap + text + pad;
        }

        /** Start that places {@code w} in {@code total} from {@code base}: centred for {@code div} 2. */
        public static int centerOffset(int total, int w, int div, int base) {
            return base + (total - w) / Math.max(1, div);
        }

        /**
         * Draws image {@code res} at x, centred in a row {@code h} high at {@code y} (by the height of
         * {@code measured} frame {@code frame}, {@code div} 2 centring).
         */
        public static void drawPngCentered(int measured, int frame, int h, int div, int y, int res, int x, int transform) {
            BaseRes.drawPng(res, x, y + (h - BaseRes.getResHeight(measured, frame)) / Math.max(1, div), transform);
        }
    }

    /** The text typed into the input field. */
    public static class TextInput {

        /** Sets the typed text; the pages only clear it (""), which empties every input field. */
        public static void setText(String text) {
            if (text == null || text.length() == 0) {
                BaseInput.clearText();
            }
        }
    }
}
