/*
 * Stand-in for the Gfan channel SDK bridge (scriptAPI.extAPI.GfanAPI): no such service runs here, so a login
 * stays logged out (calls are reported on the console).
 */
package scriptAPI.extAPI;

public class GfanAPI {

    /** Opens the SDK's register page. */
    public static void zhuce() {
        SdkLog.absent("GfanAPI", "zhuce");
    }

    public static void logout() {
        SdkLog.absent("GfanAPI", "logout");
    }
}
