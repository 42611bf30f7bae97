/*
 * Stand-in for the ChinashouyouAPI channel SDK bridge (scriptAPI.extAPI.ChinashouyouAPI): no such service runs
 * here, so a login stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

public class ChinashouyouAPI {

    public static void login() {
        SdkLog.absent("ChinashouyouAPI", "login");
    }
}
