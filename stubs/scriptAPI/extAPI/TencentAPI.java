/*
 * Stand-in for the Tencent login bridge (scriptAPI.extAPI.TencentAPI): no Tencent service runs here, so there
 * is no user id or session ("" for both).
 */
package scriptAPI.extAPI;

public class TencentAPI {

    private static String uid = "";
    private static String sid = "";

    public static String getUID() {
        return uid;
    }

    public static String getSID() {
        return sid;
    }
}
