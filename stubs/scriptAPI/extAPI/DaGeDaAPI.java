/*
 * Stand-in for the DaGeDa channel SDK bridge (scriptAPI.extAPI.DaGeDaAPI): no DaGeDa service runs here, so the
 * player is not logged in to it and its in-app product lists stay unloaded.
 */
package scriptAPI.extAPI;

public class DaGeDaAPI {

    public static boolean isDagedaLogin;
    public static String[] iapContentID;
    public static String[] iapContentName;
    public static String[] iapContentDesc;

    /** Asks the SDK for its login; without the service isDagedaLogin stays false. */
    public static void getLoginData() {
        SdkLog.absent("DaGeDaAPI", "getLoginData");
        isDagedaLogin = false;
    }
}
