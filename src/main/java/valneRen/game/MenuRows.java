package valneRen.game;

/** Rows of the register menu: a label placed to the right of its icon. */
public final class MenuRows {
    /**
     * Places entry name of menu key at x + iconWidth + gap and y, so the label starts gap pixels
     * right of an icon iconWidth wide drawn at x.
     */
    public static void addRow(int iconWidth, int x, int gap, String key, String name, int y) {
        app.ui.CityBattleScreen.setSlotPosition(key, name, x + iconWidth + gap, y);
    }
}
