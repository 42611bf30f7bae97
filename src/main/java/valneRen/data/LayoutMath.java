package valneRen.data;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.DrawHelper;

/**
 * Screen and panel geometry shared by the pages: edges and insets of a rectangle given as its
 * start and size, centring in an area (by a divisor, 2 centres), text rows measured with the
 * current font, the screen-centred origin of a fixed-size window, and the command-group and
 * sprite steps that the key handlers repeat. Spacing, strides and image-centred positions that
 * other helpers already hold (DrawMath, layout.Align) are called there.
 */
public class LayoutMath {

    // ------------------------------------------------------------------ edges of a span

    /**
     * Position at the far end of a span: start plus size, moved by {@code inset} (negative moves
     * back inside), less the size of what is placed there. A 40 px button at the bottom of a
     * panel at y 100, 300 high, 15 px in: alignEnd(100, 300, -15, 40) = 345.
     */
    public static int alignEnd(int start, int size, int inset, int span) {
        return start + size + inset - span;
    }

    /** Room left in a span from start to start + size once {@code used} and {@code from} are taken. */
    public static int remainingSpace(int start, int size, int used, int from) {
        return start + size - used - from;
    }

    /** Start of something {@code size} wide centred in an area of {@code area} from {@code start}. */
    public static int alignCenter(int start, int area, int size, int divisor) {
        return start + (area - size) / divisor;
    }

    /** y of the top of something {@code height} high placed in a span by the divisor. */
    public static int bottomAlignY(int start, int area, int divisor, int height) {
        return start + (area - height) / divisor;
    }

    /** A centred position moved by two offsets, e.g. a box centred in its row plus a margin. */
    public static int shiftedOffset(int area, int size, int divisor, int start, int shift) {
        return (area - size) / divisor + start + shift;
    }

    /** Height left after a title {@code top} and a margin {@code bottom}, e.g. fitHeight(40, 25, h). */
    public static int fitHeight(int top, int bottom, int height) {
        return height - top - bottom;
    }

    /** Gap between {@code count} items {@code size} wide in {@code room} less {@code inset}, in {@code gaps} gaps. */
    public static int rowSpacing(int size, int count, int room, int inset, int gaps) {
        return (room + inset - size * count) / gaps;
    }

    /** y that centres image {@code style} (its height) in a span of {@code area} from {@code start}. */
    public static int centerIn(int style, int area, int divisor, int start) {
        return start + (area - BaseRes.getResHeight(style, 0)) / divisor;
    }

    /** x that puts image {@code res} with the given point at its {@code 1/divisor} mark (2: its middle). */
    public static int anchorResX(int res, int frame, int divisor, int x) {
        return x - BaseRes.getResWidth(res, frame) / divisor;
    }

    /** Width from an edge to {@code end}, less image {@code style}'s width, moved by {@code inset}. */
    public static int remainingWidth(int style, int end, int inset) {
        return end - BaseRes.getResWidth(style, 0) + inset;
    }

    /** x of a window {@code width} wide placed on the screen by the divisor (2 centres). */
    public static int screenCentered(int width, int divisor) {
        return (BaseUtil.getScreenW() - width) / divisor;
    }

    /** y of a window {@code height} high placed on the screen by the divisor (2 centres). */
    public static int alignY(int height, int divisor) {
        return (BaseUtil.getScreenH() - height) / divisor;
    }

    // ------------------------------------------------------------------ text measured with the current font

    /** y of a line of text centred in a row {@code height} high at y (divisor 2). */
    public static int centerTextY(int height, int divisor, int y) {
        return y + (height - BasePaint.getFontHeight()) / divisor;
    }

    /** Height of {@code lines} lines of the current font plus {@code extra}. */
    public static int rowsHeight(int lines, int extra) {
        return BasePaint.getFontHeight() * lines + extra;
    }

    /** Width of a box holding {@code text} beside {@code width} more pixels and a margin. */
    public static int textBoxWidth(String text, int width, int margin) {
        return BasePaint.getStringWidth(text) + width + margin;
    }

    /** x just after {@code text} drawn at x, plus a gap. */
    public static int afterText(String text, int gap, int x) {
        return x + BasePaint.getStringWidth(text) + gap;
    }

    /** Sets the colour and returns the x that places {@code text} in {@code width} from x by the divisor. */
    public static int colorAlignX(int color, String text, int width, int divisor, int x) {
        BasePaint.setColor(color);
        return x + (width - BasePaint.getStringWidth(text)) / divisor;
    }

    /** Draws {@code text} placed in {@code width} from x by the divisor ({@code measured} gives its width). */
    public static void drawStringCentered(String measured, int width, int divisor, int x, String text, int y,
            int anchor) {
        BasePaint.drawString(text, x + (width - BasePaint.getStringWidth(measured)) / divisor, y, anchor);
    }

    /** Draws a status text with its shadow, {@code offset / divisor} below y. */
    public static void drawStatus(int offset, int divisor, int y, String text, int x, int color, int shadow,
            int anchor) {
        DrawHelper.drawShadowText(text, x, y + offset / divisor, color, shadow, anchor);
    }

    /** Name of an indexed entry: the prefix, the separator and the index, e.g. "army_name3". */
    public static String joinKey(String prefix, String separator, int index) {
        return prefix + separator + index;
    }

    // ------------------------------------------------------------------ command groups and sprites

    /**
     * The right soft key on command group {@code group}: its selection goes to the entry {@code step}
     * from the end of {@code current} (the same group at the call sites), so step 1 selects the last
     * entry, where the callers place their return or cancel (game settings, the state popups, the
     * main menu, the heal and recharge forms, the building check), as GameDialogUi.pollStatePop moves
     * the right soft key to its popup's last entry. A negative step (AttackPanel's left key) moves the selection back by
     * that many instead; a selection outside the group's entries is left where it is.
     */
    public static void onRightKey(String group, int step, String current) {
        int slot = CityBattleScreen.findKeyIndex(group);
        if (slot < 0 || CityBattleScreen.commandItems == null || CityBattleScreen.commandItems[slot] == null) {
            return;
        }
        int next = step > 0 ? CityBattleScreen.getItemCount(current) - step : CityBattleScreen.getByteAttr(current) + step;
        if (next >= 0 && next < CityBattleScreen.commandItems[slot].length
                && CityBattleScreen.commandItems[slot][next] != null) {
            CityBattleScreen.selectedIndices[slot] = (byte) next;
        }
    }

    /** Moves sprite {@code name} to x, y, runs its animation one step and draws it. */
    public static void drawSprite(String name, int x, String nameY, int y, String nameRun, String nameDraw,
            int transform) {
        BaseRes.setSpriteX(name, x);
        BaseRes.setSpriteY(nameY, y);
        BaseRes.runSprite(nameRun);
        BaseRes.drawSprite(nameDraw, transform);
    }
}
