/*
 * Stand-in for the Tencent open platform payment bridge (scriptAPI.extAPI.TencentOpenAPI): no Tencent service
 * runs here, so recharges and VIP payments stay unpaid.
 */
package scriptAPI.extAPI;

public class TencentOpenAPI {

    public static void showRechargeDialog() {
        SdkLog.unpaid("TencentOpenAPI", "showRechargeDialog");
    }

    public static void vipPay(int kind) {
        SdkLog.unpaid("TencentOpenAPI", "vipPay(" + kind + ")");
    }
}
