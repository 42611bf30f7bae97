package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;

/** Drawing helpers of the build and battle pages; shapes and text as {@link DrawHelper} draws them. */
public class PaintUtil {

    /** Height of the page panel and its left edge. */
    public static int frameHeight = DrawHelper.panelHeight;
    public static int offsetX = DrawHelper.panelX;
    /** Whether the page asked for its hint to be drawn again. */
    public static boolean needRedraw;

    /** Appends the name of item {@code itemId} and a separator. */
    public static void appendItemName(short itemId, StringBuilder sb, String separator) {
        sb.append(CityBattleScreen.getItemName(itemId)).append(separator);
    }

    public static void drawBar(int x, int y, int style, int w, int labelRes, boolean selected) {
        DrawHelper.bar(x, y, style, w, labelRes, null, selected);
    }

    public static void drawTextBar(int x, int y, int style, int w, String label, boolean selected) {
        DrawHelper.bar(x, y, style, w, 0, label, selected);
    }

    /** A box; the focus frame (style 3: BattlePage's option ticks and chests) an outline, as DrawHelper.drawBox draws it. */
    public static void drawBox(int style, int x, int y, int w, int h) {
        DrawHelper.drawBox(style, x, y, w, h);
    }

    public static void drawPanel(int style, int x, int y, int w, int h) {
        DrawHelper.box(style, x, y, w, h);
    }

    public static void drawCheckBox(int x, int y, boolean checked) {
        DrawHelper.drawCheckBox(x, y, checked);
    }

    /** The open box and tip, text in {@code color}. */
    public static void drawHint(int color) {
        needRedraw = false;
        DrawHelper.drawBox(color);
    }

    public static void drawMultiLineText(String text, int x, int y, int color, int outline, int anchor) {
        DrawHelper.textFlow(text, x, y, color, outline);
    }

    public static void drawShadowText(String text, int x, int y, int color, int shadow, int anchor) {
        DrawHelper.drawShadowText(text, x, y, color, shadow, anchor);
    }

    /** A box in style {@code style} from (x, y + dy) down to y + {@code h}, at least to y + {@code minH}. */
    public static void drawTitleBar(int y, int h, int dy, int style, int x, int w, int minH) {
        DrawHelper.box(style, x, y + dy, w, Math.max(h, minH) - dy);
    }

    public static String formatTime(long value) {
        return DrawHelper.formatTime(value);
    }

    public static short iconRes(int id, int variant) {
        return DrawHelper.res(id, variant);
    }

    public static int scale(int style) {
        return DrawHelper.resH(style);
    }

    /** y of the star row: frame {@code frame} of {@code res} set {@code gap} above {@code bottom}. */
    public static int starY(int res, int frame, int bottom, int gap) {
        return bottom - BaseRes.getResHeight(res, frame) - gap;
    }

    /** Height left for text below a header, a gap and one line. */
    public static int textAreaHeight(int room, int header, int gap, int lineHeight) {
        return room - header - gap - lineHeight;
    }
}
