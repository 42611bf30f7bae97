/*
 * Stand-in for the XUCZBACC channel SDK bridge (scriptAPI.extAPI.XUCZBACCAPI): no such service runs here, so a
 * login stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

public class XUCZBACCAPI {

    /** The SDK's exit confirms and quits the game. */
    public static void exit() {
        BaseUtil.exit();
    }
}
