/*
 * Stand-in for the Alipay SDK bridge (scriptAPI.extAPI.AlipayAPI): prices are worked out for real; no Alipay
 * service runs here, so a payment stays unpaid.
 */
package scriptAPI.extAPI;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AlipayAPI {

    /** The price of amount units at rate yuan each, as Alipay takes it ("12.50"). */
    public static String totalPrice(int amount, double rate) {
        return BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(rate)).setScale(2, RoundingMode.HALF_UP)
                .toPlainString();
    }

    public static void pay(String orderId, String price) {
        SdkLog.unpaid("AlipayAPI", "pay(" + orderId + ", " + price + ")");
    }
}
