/*
 * Stand-in for the UC channel SDK bridge (scriptAPI.extAPI.XUCZBAPI): no UC service runs here, so it never
 * finishes starting (isInit stays false).
 */
package scriptAPI.extAPI;

public class XUCZBAPI {

    public static boolean isInit;
}
