package draw;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

/** Drawing and text steps of the attack pages. */
public class DrawCalls {

    /**
     * The y a lines of the current font below b (AttackPanel's point details: the third line,
     * addOffset(2, gap * 3 + top), under the title and the second line).
     */
    public static int addOffset(int a, int b) {
        return BasePaint.getFontHeight() * a + b;
    }

    /** The builder's text with {@code n} and localized text {@code id}/{@code key} after it. */
    public static String appendNumberText(StringBuilder sb, int n, int id, String key, String[][] args) {
        return sb.append(n).append(CityBattleScreen.localize(id, key, args)).toString();
    }

    /** Appends localized text {@code id}/{@code key} and a suffix. */
    public static void appendText(int id, String key, String[][] args, StringBuilder sb, String suffix) {
        sb.append(CityBattleScreen.localize(id, key, args)).append(suffix);
    }

    public static String buildText(int id, String key, String[][] args, StringBuilder sb, String suffix) {
        appendText(id, key, args, sb, suffix);
        return sb.toString();
    }

    /** The builder's text with a separator and localized text {@code id}/{@code key} after it. */
    public static String finishText(StringBuilder sb, String separator, int id, String key, String[][] args) {
        return sb.append(separator).append(CityBattleScreen.localize(id, key, args)).toString();
    }

    public static void drawColoredText(int top, int dy, int color, String text, int x, int anchor) {
        BasePaint.setColor(color);
        BasePaint.drawString(text, x, top + dy, anchor);
    }

    /** Draws image {@code res} at (x, top + dy) and returns {@code x2 + gap}. */
    public static int drawIconAt(int top, int dy, short res, int x, int anchor, int x2, int gap) {
        BaseRes.drawPng(res, x, top + dy, anchor);
        return x2 + gap;
    }

    /** Draws {@code text} at (x, top + dy) and returns that y. */
    public static int drawTextReturnY(int top, int dy, int color, String text, int x, int anchor) {
        drawColoredText(top, dy, color, text, x, anchor);
        return top + dy;
    }

    /** Draws {@code text} centred in a row {@code rowHeight} high at rowY, in the current colour. */
    public static void drawVCenteredText(int rowHeight, int parts, int rowY, String text, int x, int anchor) {
        BasePaint.drawString(text, x, rowY + (rowHeight - BasePaint.getFontHeight()) / parts, anchor);
    }
}
