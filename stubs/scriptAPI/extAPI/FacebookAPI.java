/*
 * Stand-in for the Facebook login bridge (scriptAPI.extAPI.FacebookAPI): no Facebook service runs here, so the
 * status stays -1 (not logged in; 0 would be logged in).
 */
package scriptAPI.extAPI;

public class FacebookAPI {

    private static int loginStatus = -1;

    public static int getLoginStatus() {
        return loginStatus;
    }
}
