package valneRen.game;

import valneRen.game.GameData.GameUtil;

/** Placing things row by row in a list or along a button row. */
public class RowLayout {

    /**
     * Places check box {@code key} of list {@code group} at y + top and returns the y of row
     * {@code row} of list {@code rows}, less {@code offset}: the y of the next check, so calls
     * nest one per row.
     */
    public static int placeCheck(int y, int top, String group, String key, int flag, String rows, int row, int offset) {
        app.ui.CityBattleScreen.setSlotPosition(group, key, flag, y + top);
        return GameUtil.getInfoValue(rows, row) - offset;
    }

    /**
     * x of item {@code count} of a row of items {@code width} wide, each after a gap of
     * {@code gap}, from {@code start}: the second of two buttons starts at start + 2 gaps + 1 width.
     */
    public static int layoutRow(int gap, int count, int start, int width) {
        return start + gap * count + width * (count - 1);
    }

    /**
     * y of something {@code height} tall centred in the band {@code band} tall that starts
     * {@code margin} below {@code top}.
     */
    public static int centerY(short top, int margin, int height, int band) {
        return top + margin + (band - height) / 2;
    }

    /** As InlineDraw.drawBoxBuilder: draws the row's box and returns a builder for its text. */
    public static StringBuilder layResMax(int height, int heightOffset, int style, int x, int y, int width) {
        return InlineDraw.drawBoxBuilder(height, heightOffset, style, x, y, width);
    }

    /** As Arith.add: the sum of a start and the steps taken from it. */
    public static int next(short start, int margin, int gap, int width) {
        return Arith.add(start, margin, gap, width);
    }
}
