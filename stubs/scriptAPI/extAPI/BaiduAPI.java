/*
 * Stand-in for the Baidu channel SDK bridge (scriptAPI.extAPI.BaiduAPI): no such service runs here, so a login
 * stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

public class BaiduAPI {

    /** The SDK's exit confirms and quits the game. */
    public static void gameExit() {
        BaseUtil.exit();
    }

    public static void logout() {
        SdkLog.absent("BaiduAPI", "logout");
    }
}
