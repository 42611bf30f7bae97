/*
 * Stand-in for the UnionPay SDK bridge (scriptAPI.extAPI.UnionPayApi): no UnionPay service runs here, so a
 * payment stays unpaid.
 */
package scriptAPI.extAPI;

public class UnionPayApi {

    public static void pay(String orderId, String amount) {
        SdkLog.unpaid("UnionPayApi", "pay(" + orderId + ", " + amount + ")");
    }
}
