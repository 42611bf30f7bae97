/*
 * Stand-in for the ZhangQu iOS account SDK bridge (scriptAPI.extAPI.ZhangQuIOSAPI): no ZhangQu account service
 * runs here, so a login ends in state 2 (failed) and a registration in state 4 (failed); random account names
 * and passwords are made for real. States: 0 none, 1 logged in, 2 login failed, 3 registered,
 * 4 registration failed, 5 name taken.
 */
package scriptAPI.extAPI;

import java.security.SecureRandom;

public class ZhangQuIOSAPI {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static int state;
    private static String uid = "";
    private static String username = "";

    public static void reqLogin(String account, String password) {
        SdkLog.absent("ZhangQuIOSAPI", "reqLogin");
        uid = "";
        username = "";
        state = 2;
    }

    public static void regesit(String account, String password) {
        SdkLog.absent("ZhangQuIOSAPI", "regesit");
        state = 4;
    }

    public static int getCurState() {
        return state;
    }

    public static void resetLoginState() {
        state = 0;
    }

    public static String getUid() {
        return uid;
    }

    public static String getUsername() {
        return username;
    }

    /** A fresh account name: "zq" and ten random digits. */
    public static String getRandAccount() {
        StringBuilder sb = new StringBuilder("zq");
        for (int i = 0; i < 10; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** A fresh password of eight random letters and digits. */
    public static String getRandPWD() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
