/*
 * Stand-in for the 91 platform SDK bridge (scriptAPI.extAPI.Nine1API): no such service runs here, so a login
 * stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

public class Nine1API {

    /** Opens the platform's own page. */
    public static void OnPlatForm() {
        SdkLog.absent("Nine1API", "OnPlatForm");
    }

    /** Opens the platform's home page. */
    public static void pageIndex() {
        SdkLog.absent("Nine1API", "pageIndex");
    }
}
