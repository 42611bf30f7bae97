/*
 * Stand-in for the host engine's extended HTTP connection (scriptAPI.ExtHttpConn): sends the request through
 * BaseIO's HTTP under the name "extHttp" + kind (GET when body is null, else POST), so its reply is handed over
 * by BaseIO.checkRespData / pollRespData of that name; the waiting text is shown on the console.
 */
package scriptAPI;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

public class ExtHttpConn {

    public static void extHttpRequest(String url, byte[] body, byte kind, String host, String waiting) {
        BaseUtil.println(waiting);
        BaseIO.openHttp("extHttp" + kind, url, body, host.isEmpty() ? null : host);
    }
}
