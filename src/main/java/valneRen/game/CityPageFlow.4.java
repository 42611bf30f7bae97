/*
 * Runs the role page as a per-frame state machine built only from static fields, so every value
 * survives between frames and is shared with the sub-pages it opens. A pending DrawHelper redraw
 * takes priority and blocks all other work unless dialogKind is 8. Otherwise bagSlots picks the
 * mode: 0 runs a five-tab page selected by activeCount, and the even values 2 to 12 hand the frame
 * to a sub-page, popup or step sequence until it reports 0. update() returns 0 only when the tab
 * page is closed and -1 otherwise, except in state 12, which passes StatePage's result straight
 * through.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

/**
 * All state is static, so only one role page can run at a time, and any sub-page that writes these
 * fields changes what the next update() call does.
 */
public class CityPageFlow {
    /**
     * Four values passed in order to BaseInput.isPointerAction and DrawHelper.setRegion; on tab 3
     * a tap here sets treasureFocus to 3.
     */
    public static short[] cityRect;

    public static short[] contentRect;

    /**
     * Tap target whose hit sets activeMode to 1 and highlights it, without closing in the same
     * frame.
     */
    public static short[] footerRect;

    /**
     * Tap target for treasureFocus 1 on tab 3.
     */
    public static short[] rectC;

}
