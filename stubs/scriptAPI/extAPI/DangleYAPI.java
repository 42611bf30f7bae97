/*
 * Stand-in for the Dangle (downjoy) channel SDK bridge (scriptAPI.extAPI.DangleYAPI): no such service runs here,
 * so a login stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

public class DangleYAPI {

    public static void downJoyLogin() {
        SdkLog.absent("DangleYAPI", "downJoyLogin");
    }

    public static void downJoyLogout() {
        SdkLog.absent("DangleYAPI", "downJoyLogout");
    }

    /** The SDK's exit confirms and quits the game. */
    public static void downJoyExit() {
        BaseUtil.exit();
    }
}
