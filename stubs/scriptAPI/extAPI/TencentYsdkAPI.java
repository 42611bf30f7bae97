/*
 * Stand-in for the Tencent YSDK bridge (scriptAPI.extAPI.TencentYsdkAPI): keeps the payment gateway address it
 * is given; no Tencent service runs here, so there is no login to end and nothing is paid.
 */
package scriptAPI.extAPI;

public class TencentYsdkAPI {

    private static String rubyUrl;

    public static void setRubyUrl(String url) {
        rubyUrl = url;
        System.out.println("TencentYsdkAPI: gateway " + rubyUrl);
    }

    public static void logout() {
        SdkLog.absent("TencentYsdkAPI", "logout");
    }
}
