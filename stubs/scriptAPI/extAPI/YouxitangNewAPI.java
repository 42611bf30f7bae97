/*
 * Stand-in for the YouxitangNew channel SDK bridge (scriptAPI.extAPI.YouxitangNewAPI): no such service runs
 * here, so a login stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

public class YouxitangNewAPI {

    public static void startLogin() {
        SdkLog.absent("YouxitangNewAPI", "startLogin");
    }

    /** The SDK's exit confirms and quits the game. */
    public static void exit() {
        BaseUtil.exit();
    }
}
