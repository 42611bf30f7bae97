/*
 * Stand-in for the Huawei channel SDK bridge (scriptAPI.extAPI.HuaweiAPI): no Huawei service runs here, so a
 * login stays logged out and a payment stays unpaid (calls are reported on the console).
 */
package scriptAPI.extAPI;

import scriptAPI.baseAPI.BaseUtil;

public class HuaweiAPI {

    public static void startLogin() {
        SdkLog.absent("HuaweiAPI", "startLogin");
    }

    public static void loginGameRole() {
        SdkLog.absent("HuaweiAPI", "loginGameRole");
    }

    /** The SDK's end of game quits it. */
    public static void gameEnd() {
        BaseUtil.exit();
    }

    /** Asks the SDK to sign the order of amount (in fen) for payment. */
    public static void getPaySign(String order, int amount) {
        SdkLog.unpaid("HuaweiAPI", "getPaySign(" + order + ", " + amount + ")");
    }

    public static void payRun() {
        SdkLog.unpaid("HuaweiAPI", "payRun");
    }

    /** Asks for purchases not yet delivered: there are none. */
    public static void CheckQuerypurchases() {
        SdkLog.unpaid("HuaweiAPI", "CheckQuerypurchases");
    }
}
