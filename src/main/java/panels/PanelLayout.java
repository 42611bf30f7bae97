package panels;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;

/**
 * Places the buttons of a panel's bottom row. The panel's own geometry is GameDialogUi's and
 * DrawHelper's.
 */
public class PanelLayout {

    /**
     * Places {@code button} of command group {@code group} at x, with a button of style
     * {@code style} centred (by the divisor) in a row as high as a style-{@code rowStyle} button
     * whose top is {@code y}.
     */
    public static void placeButton(int style, int rowStyle, int divisor, int y, String group, String button, int x) {
        CityBattleScreen.setSlotPosition(group, button, x,
                y + (DrawHelper.getButtonHeight(rowStyle) - DrawHelper.getButtonHeight(style)) / divisor);
    }
}
