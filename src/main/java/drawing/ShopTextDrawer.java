package drawing;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;

/**
 * Drawing steps of the HD pages: the clipped last line of a box and a framed cell.
 */
public class ShopTextDrawer {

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
}
