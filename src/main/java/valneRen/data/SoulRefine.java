package valneRen.data;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.game.ButtonUi;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.GeneralManagerPanel;

/**
 * The soul-refine view of one piece of equipment, opened from the depot's equipment menu and the
 * generals page's equipment tab (GameData.showEquip): it shows the piece, the general wearing it and
 * what it gives until the return button closes it.
 */
public class SoulRefine {

    /** The piece shown and the general wearing it (-1 when it lies in the depot). */
    public static long equipId;
    public static long ownerKey = -1L;
    /** 1 while the view is open, 0 once it is closed. */
    public static int state;

    public static void openEquipDetail(long equip, long owner) {
        equipId = equip;
        ownerKey = owner;
        state = 1;
    }

    /** Draws the view inside the page's panel: the name, the wearer, then the description. */
    public static void showDetail() {
        short[] rect = GameDialogUi.panelRect;
        GameDialogUi.drawClippedFrame(rect[0], rect[4], rect[2], rect[5]);
        // the Return at the frame's top right, inside it (the dialog's corner, iconRect, lies on the depot's 背包上限),
        // its press layer with it (drawReturnIcon places it where it draws)
        int[] dialogIcon = GameDialogUi.iconRect;
        GameDialogUi.iconRect = new int[] {rect[0] + rect[2] - BaseRes.getResWidth(10541, 0) - 2, rect[4] + 2, dialogIcon[2], dialogIcon[3]};
        GameDialogUi.drawReturnIcon();
        GameDialogUi.iconRect = dialogIcon;
        int x = rect[0] + 10;
        int y = rect[4] + 10;
        BasePaint.setColor(GeneralManagerPanel.getQualityColor(equipId));
        BasePaint.drawString(UnitTable.getSlotName(equipId), x, y, 0);
        y += BasePaint.getFontHeight() + 5;
        BasePaint.setColor(14208958);
        if (ownerKey != -1L) {
            BasePaint.drawString(CityBattleScreen.localize(1814, "di_标题装备将领", null)
                    + AwardPanel.getStringAt(0, AwardPanel.findBitIndex(0, ownerKey)), x, y, 0);
            y += BasePaint.getFontHeight() + 5;
        }
        BasePaint.drawStringRect(GeneralManagerPanel.buildEquipDescription(equipId), x, y, x, y,
                rect[2] - 20, rect[4] + rect[5] - 10 - y);
    }

    /** Closes the view on the return button or the back key; returns 0 once closed, 1 while open. */
    public static int getEquipState() {
        if (state != 0 && (GameDialogUi.checkNewsReturnState(false) == 0 || BaseInput.isSingleKeyPressed(262144))) {
            BaseInput.clearState();
            state = 0;
            // the press layer, moved to where showDetail draws the Return, goes back to the dialog's corner, where the
            // pages under the view (the depot, the generals page) keep their return
            ButtonUi.CacheManager.attach("NEWSUIRETURN", "NEWSUIRETURNCMD", GameDialogUi.iconRect[0], GameDialogUi.iconRect[1]);
        }
        return state;
    }
}
