/*
 * Stand-in for the M360API channel SDK bridge (scriptAPI.extAPI.M360API): no such service runs here, so a login
 * stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

public class M360API {

    public static void login() {
        SdkLog.absent("M360API", "login");
    }
}
