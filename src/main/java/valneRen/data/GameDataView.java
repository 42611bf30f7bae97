package valneRen.data;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import widget.Widgets;

/**
 * Draws the skin panel of the city page (BuildPage page 12) from GameData's skin state: the list
 * of skins (the "skin_soliderList" rows), the chosen one lit, and the close button below the panel.
 */
public class GameDataView {

    public static void refreshGameData() {
        short[] panel = GameDialogUi.panelRect;
        DrawHelper.drawBox(5, panel[0], panel[4], panel[2], panel[5]);
        short[] list = GameData.skinListRect;
        if (list != null) {
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(list[0], list[1], list[2], list[3]);
            int rows = Widgets.getCount("skin_soliderList");
            int selected = Widgets.getSelected("skin_soliderList");
            for (int row = 0; row < rows; row++) {
                int y = CacheManager.getItemY("skin_soliderList", row);
                DrawHelper.drawFrame(row == selected ? 3 : 5, list[0], y, list[2], 60);
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        short[] close = GameData.closeButton;
        if (close != null) {
            DrawHelper.drawButton(close[0], close[1], close[4], close[2], 2547, false);
        }
    }
}
