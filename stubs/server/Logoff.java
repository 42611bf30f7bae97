/*
 * STAND-IN: the account log-off (close the account) of the passport service of the game-server
 * stand-in (Passport). An account holder asks the passport to close the account (the passport's
 * own page, not the client: "system/user/logoff.action" with the account's name and password);
 * the account then stays in its log-off grace period (注销犹豫期) for GRACE_DAYS. While it lasts,
 * the HD login's server list (kinds 50/61) carries the grace notice in the header field the
 * client reads as the login notice (LoginScreen.handleLoginResult: header[3]); the client offers
 * to cancel the log-off ("system/user/cancellogoff.action?session=", kind 40), which ends the
 * grace period: "1", or "-1" when there is no log-off to cancel. Log-offs live while the server
 * runs (not in the saved world).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class Logoff {

    /** Days an account asked to be closed stays in its grace period. */
    static final int GRACE_DAYS = 15;

    /** When each account (by name) in its grace period asked to be closed. */
    static final Map<String, Long> ASKED = new HashMap<>();

    private Logoff() {
    }

    /** The passport's log-off request: the account's name and password; "1", or "-1`why". */
    static String ask(World world, Map<String, String> q) {
        World.Account a = world.accounts.get(Passport.plainName(q.get("username")));
        if (a == null || !a.password.equals(q.getOrDefault("password", ""))) {
            return "-1`" + "wrong account or password";
        }
        ASKED.put(a.name, System.currentTimeMillis());
        return "1";
    }

    /** Kind 40: the account of the session cancels its log-off; "1", or "-1" with none to cancel. */
    static String cancel(World world, Map<String, String> q) {
        World.Account a = world.accountBySession(q.get("session"));
        if (a == null || ASKED.remove(a.name) == null) {
            return "-1";
        }
        return "1";
    }

    /**
     * The login notice of an account in its grace period (it names the grace period as the
     * client's text 3148 does, which is what the client looks for), or "" for any other account.
     */
    static String notice(World.Account a) {
        Long asked = ASKED.get(a.name);
        if (asked == null) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return "\u6ce8\u9500\u72b9\u8c6b\u671f: account " + a.name + " asked to be closed on "
                + df.format(new Date(asked)) + "; it is closed on "
                + df.format(new Date(asked + GRACE_DAYS * 86400000L)) + " unless the log-off is cancelled.";
    }
}
