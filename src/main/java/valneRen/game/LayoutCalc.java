package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;

/**
 * Positions along a row of labels and buttons: the x after a locale label, the sum of a row of
 * widths and the right-hand button of a command bar.
 */
public class LayoutCalc {

    /** x just after the locale text drawn at {@code x}. */
    public static int advanceByLocalized(int id, String key, String[][] args, int x) {
        return x + BasePaint.getStringWidth(CityBattleScreen.localize(id, key, args));
    }

    /** x after a label, an input and their two gaps, all from {@code x}. */
    public static int sumOf(int x, int labelWidth, int inputWidth, int gap, int margin) {
        return x + labelWidth + inputWidth + gap + margin;
    }

    /**
     * Places {@code button} of command group {@code group} at the right end of the row from
     * {@code left}, {@code width} long, 10 px in, on row y {@code y}.
     */
    public static void placeRightButton(int width, int left, int buttonWidth, String group, String button, int y) {
        CityBattleScreen.setSlotPosition(group, button, left + width - buttonWidth - 10, y);
    }

    /** y moved down from {@code y} by the {@code 1/divisor} part of a style-{@code style} button's height. */
    public static int offsetY(int style, int y, int divisor) {
        return y + DrawHelper.getButtonHeight(style) / divisor;
    }
}
