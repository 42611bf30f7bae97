/*
 * Stand-in for the Harmony payment SDK bridge (scriptAPI.extAPI.HarmonyAPI): no Harmony service runs here, so
 * a payment stays unpaid.
 */
package scriptAPI.extAPI;

public class HarmonyAPI {

    public static void startPay(String orderInfo, String payInfo) {
        SdkLog.unpaid("HarmonyAPI", "startPay(" + orderInfo + ")");
    }
}
