package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

/**
 * The city menu's message page: the text shown in the dialog panel until it is dismissed.
 */
public class MessagePage {

    /**
     * Runs the page for one frame: the back key, the OK key or a tap dismisses it (0); else -1.
     */
    public static int update() {
        if (BaseInput.isSingleKeyPressed(262144) || BaseInput.isSingleKeyPressed(65536)
                || BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
            BaseInput.clearState();
            return 0;
        }
        return -1;
    }
}
