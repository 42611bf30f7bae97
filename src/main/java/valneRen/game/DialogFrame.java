package valneRen.game;

import scriptAPI.baseAPI.BaseRes;

/**
 * Sizes of the dialog frame's parts that the panels lay their lists out under.
 */
public class DialogFrame {

    /** Height of the title strip at the top of the frame's content (a title frame, style 9). */
    public static int titleHeight = DrawHelper.frameHeight(9);

    /** Width of the page arrow (image 10288; GameDialogUi.getArrowHeight gives its height). */
    public static int getArrowWidth() {
        return BaseRes.getResWidth(10288, 0);
    }
}
