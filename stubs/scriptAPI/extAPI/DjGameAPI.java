/*
 * Stand-in for the DjGameAPI channel SDK bridge (scriptAPI.extAPI.DjGameAPI): no such service runs here, so a
 * login stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

public class DjGameAPI {

    public static void login() {
        SdkLog.absent("DjGameAPI", "login");
    }

    public static void changeAccount() {
        SdkLog.absent("DjGameAPI", "changeAccount");
    }
}
