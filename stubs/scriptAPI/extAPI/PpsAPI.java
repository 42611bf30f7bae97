/*
 * Stand-in for the PpsAPI channel SDK bridge (scriptAPI.extAPI.PpsAPI): no such service runs here, so a login
 * stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

public class PpsAPI {

    public static void login() {
        SdkLog.absent("PpsAPI", "login");
    }

    public static void changeAccount() {
        SdkLog.absent("PpsAPI", "changeAccount");
    }
}
