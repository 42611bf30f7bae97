/*
 * Stand-in for the RXDW web platform bridge (scriptAPI.extAPI.RexuediwangAPI): the platform hands the game its
 * session and account in the page parameters "session" and "account" of the web form's query string.
 */
package scriptAPI.extAPI;

public class RexuediwangAPI {

    private static String param(String key) {
        for (String pair : ExtAPI.split(FlashNormalAPI.getQuerySring(), "Y,Y", true)) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return "";
    }

    public static String getSession() {
        return param("session");
    }

    public static String getAccount() {
        return param("account");
    }
}
