/*
 * Stand-in for the new Alipay SDK bridge (scriptAPI.extAPI.AlipayNewAPI): no Alipay service runs here, so a
 * payment stays unpaid.
 */
package scriptAPI.extAPI;

public class AlipayNewAPI {

    public static void startPay(String order, int amount) {
        SdkLog.unpaid("AlipayNewAPI", "startPay(" + order + ", " + amount + ")");
    }
}
