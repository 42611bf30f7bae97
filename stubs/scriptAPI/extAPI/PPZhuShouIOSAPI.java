/*
 * Stand-in for the PP assistant iOS channel SDK bridge (scriptAPI.extAPI.PPZhuShouIOSAPI): no PP service runs
 * here, so the login state stays 0 (not logged in; 1 would be logged in).
 */
package scriptAPI.extAPI;

public class PPZhuShouIOSAPI {

    private static int loginState;

    public static int getLoginState() {
        return loginState;
    }
}
