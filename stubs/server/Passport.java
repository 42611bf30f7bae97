/*
 * STAND-IN: the passport (account) text service of the game-server stand-in (GameServer). Answers
 * the GET paths the client queues (login/server list, register, password, bind, notices, ...) in
 * the text layouts that the client's pollPassportResponses() reads: fields split by '`', lines by
 * '\n', an error as "-N`message". Payment paths answer unpaid: the charge-type list (mcgApi) is
 * answered, every order is refused.
 */
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Passport {

    private final GameServer server;
    private final World world;

    Passport(GameServer server) {
        this.server = server;
        this.world = server.world;
    }

    /**
     * Setting (system property server.merged, else env KING_SERVER_MERGED; read at each request): the
     * key of a server closed and merged into another. Unset: the list has the one server s1. Set: it
     * has s1 and s2, and the server named is in status 0 (its roles move to the other before they
     * play again).
     */
    private static String merged() {
        String m = System.getProperty("server.merged");
        return m != null && !m.isEmpty() ? m : System.getenv().getOrDefault("KING_SERVER_MERGED", "");
    }

    /** The keys of the servers in the list, all on this machine (gameAddress). */
    private String[] servers() {
        return merged().isEmpty() ? new String[]{"s1"} : new String[]{"s1", "s2"};
    }

    /**
     * Setting (system property server.minClient, else env KING_SERVER_MIN_CLIENT; read at each list):
     * the lowest client version (the client's version.num) the servers take, 0 any. A client below it
     * is sent to the update (LoginFlow.requestUpdate, resource/client.action).
     */
    static int minClient() {
        String m = System.getProperty("server.minClient");
        return parseInt(m != null && !m.isEmpty() ? m : System.getenv().getOrDefault("KING_SERVER_MIN_CLIENT", "0"), 0);
    }

    /** The key of the server a role is on. */
    static String serverOf(World.Role r) {
        return r.server == null ? "s1" : r.server;
    }

    /** The name the list shows for a server. */
    private static String serverName(String key) {
        return key.equals("s1") ? "Local server" : "Local server " + key.substring(1);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // a value with a stray '%' is kept as sent
            }
            q.put(k, v);
        }
        return q;
    }

    /** The account name without the "@domain" the HD login appends. */
    static String plainName(String name) {
        if (name == null) {
            return "";
        }
        int at = name.indexOf('@');
        return at >= 0 ? name.substring(0, at) : name;
    }

    /** The agreements' texts by identity (UserAgreement.protocolPaths); "${游戏名}" is the game's name. */
    private static final Map<String, String> AGREEMENTS = Map.of(
            "com.game.user.protocol", "欢迎来到${游戏名}。\n注册或登录即表示您同意本协议。\n"
                    + "一、账号由您本人使用并妥善保管密码。\n二、请文明游戏，不得利用漏洞或外挂。\n"
                    + "三、游戏内充值仅用于本游戏。",
            "com.game.user.privacyProtocol", "我们只保存游戏所需的账号、实名和角色资料，不向他人提供。",
            "com.game.user.deleteProtocol", "注销后账号及其角色资料将被删除，且无法恢复。");
    private static final int AGREEMENT_VERSION = 1;

    /** The titles' rules (Jobs.titleList: each achievement's award brings its title). */
    private static final String TITLE_RULES = "Titles: each achievement's award brings the title named after it."
            + " A lord wears one title at a time, chosen on the titles tab; a lord who holds every other title"
            + " also holds the last, " + Jobs.ALL_TITLES_NAME + ".";

    /** Returns the reply text, or null for a path the service does not have. */
    String handle(GameServer.Session s, String path, String rawQuery) {
        // the client joins a base ending in "/" with paths that may start with "/"
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        Map<String, String> q = query(rawQuery);
        switch (p) {
            case "common/area/list.action":
                return areaList(s, q);
            case "system/user/register.action":
                return register(s, q);
            case "system/user/password.action":
                return password(q);
            case "system/user/bind.action":
                return bind(s, q);
            case "system/user/reset-password.action":
                return resetPassword(s, q);
            case "system/user/validate.action":
                return validate(q);
            case "system/user/indulge-in-validate.action":
                return indulge(s, q);
            case "system/user/cancellogoff.action":
                return Logoff.cancel(world, q);
            case "system/user/logoff.action":
                // the passport's own page (not the client) asks to close an account
                return Logoff.ask(world, q);
            case "common/area/type.action":
                return areaTypes(q);
            case "common/area/enter.action":
                return world.accountBySession(q.get("session")) != null ? "1" : "0";
            case "common/bulletin/list.action":
                return bulletinList(q);
            case "common/bulletin/read.action":
                return bulletinRead(q);
            case "common/realname/switch.action":
                return realNameSwitch(s, q);
            case "resource/list.action":
                // no resource files to update on this machine: an empty list
                return "";
            case "resource/client.action":
                // kind 92 (LoginFlow.handleUpdateUrl, asked when a server row's lowest client version,
                // minClient, is above the client's): the newer client's download address, which the
                // client opens before it quits; this machine keeps no client build to hand out: "-1",
                // the lookup failed (the client tells so and stays)
                return "-1";
            case "operation/activity/save.action":
                return "{\"code\":10000}";
            case "system/gateway/access-url.action":
                if (AGREEMENTS.containsKey(q.getOrDefault("identity", ""))) {
                    // the agreement pages (UserAgreement.parseRecord): "identity`download`channel`file=version",
                    // the download channel with no address of its own: the file is the whole address
                    return q.get("identity") + "`agreement``" + server.gameAddress() + "/agreement/"
                            + q.get("identity") + "=" + AGREEMENT_VERSION;
                }
                return server.gameAddress() + "/";
            case "common/rule/text.action":
                // kind 31 (the role page's title rules, GameData.requestRole): the rules of the titles here
                return TITLE_RULES;
            case "getCharacterInfo":
                return characterInfo(q);
            case "moveData":
                return moveData(q);
            case "instruction":
                return instruction();
            default:
                break;
        }
        if (p.startsWith("agreement/") && AGREEMENTS.containsKey(p.substring(10))) {
            // an agreement's text, "version=N&&text" (UserAgreement.update keeps it with its version)
            return "version=" + AGREEMENT_VERSION + "&&" + AGREEMENTS.get(p.substring(10));
        }
        if (p.startsWith("data/game/")) {
            // statistics reports (arrival, role, loading, activate, enter)
            return p.startsWith("data/game/arrival") ? "{\"result\":1}" : "1";
        }
        if (p.equals("asset/exchange/tactic.action")) {
            // kind 16: gold or salary money for tactic experience (Office.exchangeTactic)
            World.Account a = world.accountBySession(q.get("session"));
            World.Role r = a == null ? null : world.roles.get(a.roleId);
            int amount;
            int type;
            try {
                amount = Integer.parseInt(q.getOrDefault("amount", "0").trim());
                type = Integer.parseInt(q.getOrDefault("type", "0").trim());
            } catch (NumberFormatException e) {
                return "-1`" + "no such exchange";
            }
            return server.game.office.exchangeTactic(r, amount, type);
        }
        if (p.equals("asset/charge/mcgApi.action") && "0".equals(q.get("chargeType"))) {
            // kind 20, chargeType 0: the charge types offered (name`amount`gold a line); an order
            // (chargeType 1) falls through to the unpaid refusal below
            if (world.accountBySession(q.get("session")) == null) {
                return "-3`" + "session expired, please log in";
            }
            return chargeTypes();
        }
        if (p.startsWith("asset/")) {
            // payment: nothing is ever paid here
            return "-1`" + "payment is not available (unpaid)";
        }
        return null;
    }

    private World.Account login(GameServer.Session s, Map<String, String> q, StringBuilder error) {
        World.Account a = null;
        String name = plainName(q.get("username"));
        if (!name.isEmpty()) {
            a = world.accounts.get(name);
            if (a == null) {
                error.append("-1`").append("account does not exist");
                return null;
            }
            if (!a.password.equals(q.getOrDefault("password", ""))) {
                error.append("-2`").append("wrong password");
                return null;
            }
        } else {
            a = world.accountBySession(q.get("session"));
            if (a == null) {
                error.append("-3`").append("session expired, please log in");
                return null;
            }
        }
        if (a.session == null) {
            a.session = Long.toHexString(world.random.nextLong() & Long.MAX_VALUE) + Long.toHexString(a.userId);
        }
        s.account = a.name;
        return a;
    }

    /**
     * State of a server in the list: 3, open; 0, the merged server (the setting) whose roles move
     * first (1 would be maintenance, 2 full). An account without a role logs in the same way and is
     * then asked to create one.
     */
    private String serverStatus(String key) {
        return key.equals(merged()) ? "0" : "3";
    }

    private String areaList(GameServer.Session s, Map<String, String> q) {
        StringBuilder err = new StringBuilder();
        World.Account a = login(s, q, err);
        if (a == null) {
            return err.toString();
        }
        String bound = a.boundPhone.isEmpty() ? "00000000000" : a.boundPhone;
        String addr = server.gameAddress();
        String res = addr + "/";
        boolean hasRole = a.roleId >= 0;
        World.Role role = world.roles.get(a.roleId);
        String own = role == null ? "s1" : serverOf(role);
        String[] keys = servers();
        StringBuilder sb = new StringBuilder();
        // the HD login pages its list (kinds 50/61); the old login (kind 0) does not
        s.hd = q.containsKey("pageSize");
        if (q.containsKey("pageSize")) {
            // HD list: header, paging line, per-category range rows, server rows, total
            int pageSize = parseInt(q.get("pageSize"), 6);
            int page = parseInt(q.get("currentPage"), 1);
            int target = parseInt(q.get("pageTarget"), -1);
            int cat = target == -1 ? 1 : target - 30;
            // field 3: the login notice (an account in its log-off grace period: Logoff)
            sb.append(a.session).append('`').append(a.userId).append('`').append(bound).append('`')
                    .append(Logoff.notice(a)).append("`0``")
                    .append("`").append(System.currentTimeMillis()).append('\n');
            sb.append(cat).append('`').append(page).append('`').append(pageSize).append('\n');
            // category 1 the server of the account's role, 2 and 3 all servers
            for (int c = 1; c <= 3; c++) {
                int n = c == 1 ? (hasRole ? 1 : 0) : keys.length;
                sb.append(c).append('`').append(page).append('`').append(pageSize).append('`').append(1).append('`')
                        .append(n).append('\n');
            }
            int rows = appendServerRows(sb, keys, hasRole, own, addr, res, true);
            sb.append(rows);
        } else {
            // old list: header (its last field the notice count, the server page's notice button:
            // LoginFlow.pageNumber), extra areas (none), server rows, total
            sb.append(a.session).append('`').append(a.userId).append('`').append(bound).append("`0``")
                    .append(world.notices.size()).append('\n');
            sb.append('\n');
            int rows = appendServerRows(sb, keys, hasRole, own, addr, res, false);
            sb.append(rows);
        }
        return sb.toString();
    }

    /**
     * The server rows of both lists (category 1 the server of the account's role, 2 and 3 all
     * servers), their count returned: field 5 the newest client version (at least the lowest), field 6
     * the lowest, field 8 the update service's address (LoginScreen.checkVersionAndLogin, LoginFlow's
     * server pick: CityBattleScreen.altUrlA); the HD rows carry 0 in fields 7 and 11, the old rows 3
     * and the category.
     */
    private int appendServerRows(StringBuilder sb, String[] keys, boolean hasRole, String own, String addr, String res,
            boolean hd) {
        int rows = 0;
        for (int c = 1; c <= 3; c++) {
            for (String k : keys) {
                if (c == 1 && (!hasRole || !k.equals(own))) {
                    continue;
                }
                sb.append(c).append('`').append(serverName(k)).append('`').append(k).append('`').append(addr)
                        .append('`').append(res).append('`').append(Math.max(1, minClient())).append('`').append(minClient())
                        .append('`').append(hd ? 0 : 3).append('`').append(res).append('`')
                        .append(serverStatus(k)).append('`').append(hd ? 0 : c).append('`').append(k).append('\n');
                rows++;
            }
        }
        return rows;
    }

    private String register(GameServer.Session s, Map<String, String> q) {
        String name = plainName(q.getOrDefault("username", "")).trim();
        String pw = q.getOrDefault("password", "");
        String repeat = q.getOrDefault("repeatPassword", pw);
        if ("1".equals(q.get("quick"))) {
            // quick (guest) registration: the service picks the name and password (the clients send the
            // placeholder vistor4/123456 with every quick request)
            do {
                name = "guest" + (10000 + world.random.nextInt(90000));
            } while (world.accounts.containsKey(name));
            pw = Integer.toString(100000 + world.random.nextInt(900000));
            repeat = pw;
        }
        if (name.isEmpty() || pw.isEmpty()) {
            return "-9`" + "account name and password are needed";
        }
        if (!pw.equals(repeat)) {
            return "-9`" + "the passwords differ";
        }
        if (world.accounts.containsKey(name)) {
            return "-1";
        }
        World.Account a = new World.Account();
        a.name = name;
        a.password = pw;
        a.userId = world.newId();
        a.realName = q.getOrDefault("realName", "");
        a.idCard = q.getOrDefault("IdCard", "");
        a.session = Long.toHexString(world.random.nextLong() & Long.MAX_VALUE) + Long.toHexString(a.userId);
        world.accounts.put(name, a);
        s.account = name;
        return a.session + "`" + a.name + "`" + a.password;
    }

    private String password(Map<String, String> q) {
        World.Account a = world.accounts.get(plainName(q.get("username")));
        String np = q.getOrDefault("newPassword", "");
        if (a == null || !a.password.equals(q.getOrDefault("oldPassword", "")) || np.isEmpty()
                || !np.equals(q.getOrDefault("repeatPassword", np))) {
            return "0";
        }
        a.password = np;
        return "1";
    }

    private String bind(GameServer.Session s, Map<String, String> q) {
        World.Account a = s.account == null ? null : world.accounts.get(s.account);
        if (a == null) {
            return "-1";
        }
        String phone = q.get("phone");
        if (phone != null && !phone.isEmpty()) {
            a.boundPhone = phone;
        }
        return "Account " + a.name + (a.boundPhone.isEmpty() ? ": no phone number is bound."
                : ": bound to " + a.boundPhone + ".");
    }

    /**
     * The find-password page (kind 6): the text the client shows on its password page (and keeps
     * for the next time it is opened), or "-1" when the page cannot be had. This passport keeps no
     * e-mail and sends no messages: a forgotten password is reset by the server's operator for the
     * account's bound phone; the page names the phone bound to the account this client last logged
     * in with, if any.
     */
    private String resetPassword(GameServer.Session s, Map<String, String> q) {
        if (q.getOrDefault("channelId", "").isEmpty()) {
            return "-1";
        }
        StringBuilder sb = new StringBuilder("Forgot your password? This server resets a password for the phone number"
                + " bound to its account (account menu, bind phone): ask the server's operator, giving the account"
                + " name and that number.");
        World.Account a = s.account == null ? null : world.accounts.get(s.account);
        if (a != null) {
            String phone = a.boundPhone;
            sb.append("\nAccount ").append(a.name).append(phone.length() < 4 ? ": no phone number is bound yet."
                    : ": bound to a number ending in " + phone.substring(phone.length() - 4) + ".");
        }
        return sb.toString();
    }

    private String validate(Map<String, String> q) {
        World.Account a = world.accountBySession(q.get("session"));
        if (a == null) {
            return "-1";
        }
        // the referrer code of an account is its user id
        return "1`" + a.userId;
    }

    private String indulge(GameServer.Session s, Map<String, String> q) {
        World.Account a = s.account == null ? null : world.accounts.get(s.account);
        String realName = q.getOrDefault("realName", "");
        // the client sends the id number as "IdCard", as with the registration
        String idCard = q.getOrDefault("IdCard", q.getOrDefault("idCard", ""));
        if (a == null || realName.isEmpty() || idCard.isEmpty()) {
            return "-1`" + "name and id number are needed";
        }
        a.realName = realName;
        a.idCard = idCard;
        return "1`" + a.realName;
    }

    private String areaTypes(Map<String, String> q) {
        // only the three fixed areas exist: no extra area rows
        return world.accountBySession(q.get("session")) != null ? "" : "-1`" + "session expired";
    }

    private String bulletinList(Map<String, String> q) {
        int page = Math.max(1, parseInt(q.get("currentPage"), 1));
        int pages = Math.max(1, (world.notices.size() + 9) / 10);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();
        for (int i = (page - 1) * 10; i < Math.min(world.notices.size(), page * 10); i++) {
            World.Notice n = world.notices.get(i);
            String d = df.format(new Date(n.time));
            // id (the client asks read.action for it), kind (999 a notice the client pops up before the login;
            // these are plain ones: 0), start and end dates, title, flag
            sb.append(n.id).append("`0`").append(d).append('`').append(d).append('`')
                    .append(n.title).append("`0\n");
        }
        // paging line: total, pages, page, page
        sb.append(world.notices.size()).append('`').append(pages).append('`').append(page).append('`').append(page);
        return sb.toString();
    }

    private String bulletinRead(Map<String, String> q) {
        long id = parseInt(q.get("bulletinId"), -1);
        for (World.Notice n : world.notices) {
            if (n.id == id) {
                // the id first: the client finds the list's row by it
                return n.id + "`" + n.text;
            }
        }
        return "-1`" + "no such notice";
    }

    private String realNameSwitch(GameServer.Session s, Map<String, String> q) {
        World.Account a = s.account == null ? null : world.accounts.get(s.account);
        // the check after the passport login (LoginScreen.loadOnlineData) names the account logged in by
        // its user id (clientType); the register form's ask names none (the client code): it is about the
        // account to be made, not the one logged in on the session before
        if (a != null && !String.valueOf(a.userId).equals(q.get("clientType"))) {
            a = null;
        }
        // one code per target (1,2,3), "-1" for a switch that is off: target 1 asks for the real
        // name (registration, and the check after the passport login) while the account has none
        // yet; target 2 (the update check the login page reads) is off here, no update service runs
        String code = a != null && !a.realName.isEmpty() ? "-1" : "1";
        return code + "`-1``0";
    }

    /**
     * Kind 101 (LocaleFlags.parseRoleListPacket, LoginFlow.parseTransferData): the account's roles on
     * the server asked, which move out of it: 1`n`(id`name`grade`head) x n`m`(key of a server they
     * may move to) x m`text.
     */
    private String characterInfo(Map<String, String> q) {
        World.Account a = world.accountBySession(q.get("session"));
        if (a == null) {
            return "-3`" + "session expired, please log in";
        }
        String from = q.getOrDefault("serverKey", "");
        World.Role r = world.roles.get(a.roleId);
        if (r == null || !serverOf(r).equals(from)) {
            return "-1`" + "no role of this account on server " + from;
        }
        StringBuilder to = new StringBuilder();
        int m = 0;
        for (String k : servers()) {
            if (!k.equals(from) && serverStatus(k).equals("3")) {
                to.append('`').append(k);
                m++;
            }
        }
        return "1`1`" + r.id + "`" + r.name + "`" + r.grade + "`" + r.head + "`" + m + to + "`" + instruction();
    }

    /** Kind 102 (LoginFlow.requestMoveCharacter): moves the role out of a merged server to an open one. */
    private String moveData(Map<String, String> q) {
        World.Account a = world.accountBySession(q.get("session"));
        if (a == null) {
            return "-3`" + "session expired, please log in";
        }
        World.Role r = world.roles.get(a.roleId);
        String from = q.getOrDefault("serverKey", "");
        String to = q.getOrDefault("destServerKey", "");
        if (r == null || !String.valueOf(r.id).equals(q.get("characterID")) || !serverOf(r).equals(from)) {
            return "-1`" + "no such role on server " + from;
        }
        if (!serverStatus(from).equals("0")) {
            return "-1`" + "roles move only out of a merged server";
        }
        if (to.equals(from) || !java.util.Arrays.asList(servers()).contains(to) || !serverStatus(to).equals("3")) {
            return "-1`" + "server " + to + " does not take roles";
        }
        r.server = to;
        return "1`" + r.name + " is now on " + serverName(to) + ".";
    }

    /** Kind 103: the text the move pages show. */
    private String instruction() {
        return merged().isEmpty() ? "No server is merged: roles stay where they are."
                : serverName(merged()) + " is merged: move your role to another server, then log in there.";
    }

    /** Amounts a player may charge; each buys ten gold a unit (none is ever paid on this server). */
    private static final int[] CHARGE_AMOUNTS = {10, 50, 100};

    /** The charge-type list: one line per amount, name`amount`gold. */
    private static String chargeTypes() {
        StringBuilder sb = new StringBuilder();
        for (int amount : CHARGE_AMOUNTS) {
            sb.append(amount).append(" yuan`").append(amount).append('`').append(amount * 10).append('\n');
        }
        return sb.toString();
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
