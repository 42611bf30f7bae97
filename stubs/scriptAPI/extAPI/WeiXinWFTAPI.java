/*
 * Stand-in for the WeChat payment SDK bridge (scriptAPI.extAPI.WeiXinWFTAPI): keeps the host context it is
 * started with; no WeChat service runs here, so nothing is ever paid through it.
 */
package scriptAPI.extAPI;

public class WeiXinWFTAPI {

    private static Object context;

    public static void init(Object hostContext) {
        context = hostContext;
        SdkLog.absent("WeiXinWFTAPI", "init(" + (context == null ? "no window" : "window") + ")");
    }
}
