/*
 * Stand-in for the LenovoAPI channel SDK bridge (scriptAPI.extAPI.LenovoAPI): no such service runs here, so a
 * login stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

public class LenovoAPI {

    public static void login() {
        SdkLog.absent("LenovoAPI", "login");
    }

    /** The SDK's exit confirms and quits the game. */
    public static void exit() {
        BaseUtil.exit();
    }
}
