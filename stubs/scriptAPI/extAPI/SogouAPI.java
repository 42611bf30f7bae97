/*
 * Stand-in for the SogouAPI channel SDK bridge (scriptAPI.extAPI.SogouAPI): no such service runs here, so a
 * login stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

public class SogouAPI {

    public static void login() {
        SdkLog.absent("SogouAPI", "login");
    }

    public static void changeAccount() {
        SdkLog.absent("SogouAPI", "changeAccount");
    }
}
