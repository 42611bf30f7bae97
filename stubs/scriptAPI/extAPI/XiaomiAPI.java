/*
 * Stand-in for the XiaomiAPI channel SDK bridge (scriptAPI.extAPI.XiaomiAPI): no such service runs here, so a
 * login stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

public class XiaomiAPI {

    public static void login() {
        SdkLog.absent("XiaomiAPI", "login");
    }

    /** The SDK's exit confirms and quits the game. */
    public static void exit() {
        BaseUtil.exit();
    }
}
