package valneRen.data;

import scriptAPI.baseAPI.BaseInput;
import valneRen.game.GameDialogUi;

/**
 * The mission page that row 3 of the map menu opens (AttackPanel.updateMapPage, menu mode 17).
 * Nothing else in the tree names it: no request, reply or drawing. Inferred from its two callers,
 * it is opened and then polled each frame until the player leaves it (the return key 0x40000, the
 * key the map menu itself leaves on, or the shared return button); the map menu then comes back.
 */
public class MissionPage {

    /**
     * Opens the page; {@code mode} is 0 from the map menu, its only caller, and selects nothing the
     * tree shows. The press that opened the page is cleared so that it does not leave it at once.
     */
    public static void open(int mode) {
        BaseInput.clearState();
    }

    /** Per-frame update: 0 once the player leaves the page, -1 while it stays. */
    public static int update() {
        if (BaseInput.isSingleKeyPressed(0x40000) || GameDialogUi.checkNewsReturnState(false) == 0) {
            BaseInput.clearState();
            return 0;
        }
        return -1;
    }
}
