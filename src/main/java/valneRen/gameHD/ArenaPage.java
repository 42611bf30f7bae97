package valneRen.gameHD;

/**
 * Arena page. Its step is moved on by the reply to an item use (GameDialogUi.MakeDialog: types 12,
 * 13 and 14 go to steps 3, 10 and 13).
 */
public class ArenaPage {

    /** Step of the arena page. */
    public static int subState;

    /**
     * Asks for the arena's main page (CityMap's menu, which opens the loading box after it). The
     * tree has no request code or reply layout for the arena, so nothing is sent and the player is
     * told at once that the request failed; the loading box then ends at its time-out.
     */
    public static void reqArenaMain() {
        valneRen.game.DrawHelper.showToast(app.ui.CityBattleScreen.localize(703, "di_\u63d0\u793a\u8bf7\u6c42\u5931\u8d25", null));
    }
}
