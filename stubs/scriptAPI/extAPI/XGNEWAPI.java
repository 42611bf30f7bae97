/*
 * Stand-in for the XG push SDK bridge (scriptAPI.extAPI.XGNEWAPI): no push service runs here; the account and
 * tags the game binds are kept and reported on the console.
 */
package scriptAPI.extAPI;

import java.util.LinkedHashSet;
import java.util.Set;

public class XGNEWAPI {

    private static boolean started;
    private static String account;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void init() {
        started = true;
        SdkLog.absent("XGNEWAPI", "init");
    }

    public static void bindAccount(String name) {
        account = name;
        System.out.println("XGNEWAPI: account " + account + " bound" + (started ? "" : " before init"));
    }

    public static void bindTag(String tag) {
        tags.add(tag);
        System.out.println("XGNEWAPI: tags " + tags);
    }
}
