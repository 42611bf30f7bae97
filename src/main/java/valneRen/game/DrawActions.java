package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

public final class DrawActions {
    public static int sumFour(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }

    /**
     * The image x counts leftward from right: index 3, step 10, divisor 2 and right 100 give 85.
     * The clip is replaced after drawing, so the image itself uses whatever clip was already
     * active.
     */
    public static int drawAndClipScaled(int index, int step, int divisor, int right, int resId, int y, int anchor, int clipIndex, int clipStep, int clipDivisor, int clipBase, int clipY, int clipWidth, int clipHeight) {
        BaseRes.drawPng(resId, right - index * step / divisor, y, anchor);
        int clipX = clipIndex * clipStep / clipDivisor + clipBase;
        BasePaint.setClip(clipX, clipY, clipWidth, clipHeight);
        return clipX;
    }

    /**
     * The first clip bounds only the image; the second clip stays in effect for the caller, and
     * its x is returned.
     */
    public static int drawAndClipNested(int x, int y, int width, int height, int total, int divisor, int base, int step, int scale, int right, int resId, int pngY, int anchor, int clipBase, int clipOffset, int clipY, int clipWidth, int clipHeight) {
        BasePaint.setClip(x, y, width, height);
        BaseRes.drawPng(resId, right - ((total / divisor + base) * step / scale), pngY, anchor);
        int clipX = clipBase + clipOffset;
        BasePaint.setClip(clipX, clipY, clipWidth, clipHeight);
        return clipX;
    }

    public static int drawTwoStrings(String label, int x, int y, int width, String line1, String line2, int lineX, int lineY, int base, int offset, int extra) {
        ButtonUi.CacheManager.setLabelRect(label, x, y, width);
        ButtonUi.CacheManager.drawTwoLines(line1, line2, lineX, lineY);
        return base + offset + extra;
    }

    /**
     * Clears input state before resetting the screen and awards.
     */
    public static void resetInputAndScreen() {
        BaseInput.clearState();
        valneRen.gameHD.HdRenderer.reset();
        valneRen.data.GameData.resetAwards();
    }

    public static void sendScaledValue(int index, int step, int base, int y, int value) {
        valneRen.gameHD.CityHudScreen.drawDigit(index * step + base, y, value);
    }

    public static void drawPngScaled(int index, int step, int base, int resId, int y, int anchor) {
        BaseRes.drawPng(resId, index * step + base, y, anchor);
    }

    public static void drawPngInverted(int index, int step, int divisor, int right, int resId, int y, int anchor) {
        BaseRes.drawPng(resId, right - index * step / divisor, y, anchor);
    }

    public static void submitShortValue(short itemId, int id, String key, String[][] args) {
        valneRen.gameHD.AutoConfigPage.requestVipItem(itemId);
        DrawHelper.showText(app.ui.CityBattleScreen.localize(id, key, args));
    }

    /**
     * The computed coordinate is passed last, after the area values.
     */
    public static boolean checkScaledFlag(int index, int step, int base, int areaX, int areaWidth, int areaHeight) {
        return valneRen.gameHD.IndexMath.inRect(areaX, areaWidth, areaHeight, index * step + base);
    }

    public static int[] queryFontRange(int offset, int x, int y, int width, int height) {
        return valneRen.gameHD.HdRenderer.computeRects(x, y, width, height, BasePaint.getFontHeight() + offset);
    }

    /**
     * Adds image button {@code name} and attaches {@code key} to command group {@code group} at
     * (x, y); returns the x of the next button in the row, {@code width} and {@code gap} after
     * {@code start}.
     */
    public static int placeButton(String name, int style, int res, int resPressed, String group, String key, int x, int y, int width, int gap, int start) {
        valneRen.gameHD.AutoSettingsStore.ButtonDrawer.addImageButton(name, style, res, resPressed);
        valneRen.gameHD.AutoSettingsStore.ButtonDrawer.attach(group, key, x, y);
        return start + width + gap;
    }

    /**
     * Draws {@code text} in {@code color} at (x, y); text wider than {@code width} is cut and ends
     * in "...".
     */
    public static void drawStringWithEllipsis(String text, int x, int y, int width, int color) {
        String shown = text;
        if (BasePaint.getStringWidth(text) > width) {
            int end = text.length();
            do {
                end--;
                shown = text.substring(0, end) + "...";
            } while (end > 0 && BasePaint.getStringWidth(shown) > width);
        }
        BasePaint.setColor(color);
        BasePaint.drawString(shown, x, y, 0);
    }

    /** Same as sumFour: the next row's y, a height, gaps and the current y added. */
    public static int advance(int first, int second, int third, int fourth) {
        return sumFour(first, second, third, fourth);
    }

    /** Same as sumFour: the x of the next column after a cell and its gaps. */
    public static int nextColumnX(int first, int second, int third, int fourth) {
        return sumFour(first, second, third, fourth);
    }

    /** Same as sumFour: the x of the next slot in a row. */
    public static int nextX(int first, int second, int third, int fourth) {
        return sumFour(first, second, third, fourth);
    }

    /** Same as sumFour: the x where a row's text starts, after the padding and the icon. */
    public static int textStartX(int first, int second, int third, int fourth) {
        return sumFour(first, second, third, fourth);
    }

    /** Same as sumFour: a y moved down by an inset, a row height and a gap. */
    public static int alignY(int first, int second, int third, int fourth) {
        return sumFour(first, second, third, fourth);
    }

    /** Key the OK button of a dialog returns. */
    public static String okButtonKey = DrawHelper.KEY_OK;

    /** The choice dialog of DrawHelper: names shown, icons, keys returned and the focused button. */
    public static void showDialog(String text, String[] names, short[] icons, String[] keys, int focus) {
        DrawHelper.showDialog(text, names, icons, keys, focus);
    }
}
