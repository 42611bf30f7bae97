/*
 * Stand-in for the YeePay SDK bridge (scriptAPI.extAPI.YeePayAPI): no YeePay service runs here, so a payment
 * stays unpaid.
 */
package scriptAPI.extAPI;

public class YeePayAPI {

    public static void pay() {
        SdkLog.unpaid("YeePayAPI", "pay");
    }
}
