package drawing;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;

/**
 * Drawing steps of the HD pages: an image beside a row, the clipped last line of a box, a framed
 * cell and the height of a wrapped text.
 */
public class ShopTextDrawer {

    /** Draws image {@code res} at x and {@code a + b}; returns {@code value + step}. */
    public static int calcRightX(int a, int b, int res, int x, int transform, int value, int step) {
        BaseRes.drawPng(res, x, a + b, transform);
        return value + step;
    }

    /** Clips drawing to the last line of a box (above a gap); returns its top. */
    public static int computeOffset(int y, int height, int lineHeight, int gap, int x, int width, int clipHeight) {
        int top = y + height - lineHeight - gap;
        BasePaint.setClip(x, top, width, clipHeight);
        return top;
    }

    /** Draws the frame of a cell; returns the x that places {@code text} in {@code area} from {@code start} by the divisor. */
    public static int drawCell(int style, int x, int y, int width, int height, String text, int area, int divisor, int start) {
        DrawHelper.drawRect(style, x, y, width, height);
        return (area - BasePaint.getStringWidth(text)) / divisor + start;
    }

    /** Height of {@code text} wrapped to {@code width}, each line {@code lineGap} apart, plus {@code extra}. */
    public static int measureTextHeight(String text, int x, int y, int width, int lineGap, int extra, boolean clip) {
        return DrawHelper.wrapText(text, width).length * (BasePaint.getFontHeight() + lineGap) + extra;
    }
}
