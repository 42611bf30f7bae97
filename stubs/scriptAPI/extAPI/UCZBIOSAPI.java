/*
 * Stand-in for the UC iOS channel SDK bridge (scriptAPI.extAPI.UCZBIOSAPI): no UC service runs here, so the
 * login state stays 0 (not logged in; 1 would be logged in) and a payment stays unpaid.
 */
package scriptAPI.extAPI;

public class UCZBIOSAPI {

    private static int loginState;

    public static int getLoginState() {
        return loginState;
    }

    public static void startPay(String order) {
        SdkLog.unpaid("UCZBIOSAPI", "startPay(" + order + ")");
    }
}
