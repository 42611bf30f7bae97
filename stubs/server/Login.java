/*
 * STAND-IN: the login, role-creation and world-map requests of the game-server stand-in
 * (GameServer): 4096/4097 account login, 4099 login base info, 4100 game login, 4101 activation code,
 * 4102/4103 create role, 4106 country info, 4107 choose country, 4118 select role, 4132 real-name
 * check, 4371 message style, 5158 country list.
 *
 * Layouts written for readers that are not in the tree yet (their writers read the same):
 *   GameData.loadGameData         B n, n x (S key, I value)
 *   AwardPanel.loadSlotTables(t)  B n, n x (L id, S type, I count), table 1's rows with L wearer (Equipment)
 *   AwardPanel.loadEquipTypes     the equipment types (Equipment.writeTypes)
 *   AwardPanel.loadPages          (called p times, one general each: the layout in its comment)
 *   AwardPanel.loadEntryTable     B n, n x (S soldier type, I room one soldier takes)
 *   AwardPanel.loadKeyedData      B n, n x (S key, I value)
 *   CityData.loadCities           S n, n x (L id, S x, S y, U name, B kind (1 capital, 0 other), S level, L countryId)
 *   GameUtil.readExtraData        B n, n x (S key, U value)
 *   GameUtil.loadClock            L elapsed, Z flag, B state
 *   CountryPage.loadPointData(1)  B n, n x (L countryId, U label, U name, U note, B worldFlag, S iconId)
 *   map blocks (4104 reply, BaseRes.recieveBufferMapData) B n, n x (S bx, S by, 100 x B terrain), blocks of 10 x 10 tiles,
 *     S columns, S rows: the whole map's size in blocks,
 *     followed by a pushed 4105 frame (ConnUpdater.FLUSH_CITYS): S n, n x flushCitys city record
 *   4104 named place (first byte 2 or 12): B type (1 = not found), I x, I y (CityMap.readCoorData)
 *
 * 4096/4097 answer in the layout of the client's login path: the HD path (status 71, the default;
 * a passport list with pageSize or a 4099 marks it) gets 0 (role) or 2 (no role: it asks 5158 for
 * the countries), the old path gets 0 or 1 with the country table.
 *
 * Activation (settings read at each login): server.activation / KING_SERVER_ACTIVATION names a server of
 * the passport's list (Passport: s1, or s1 and s2) whose accounts enter only once activated with a code;
 * server.activationCodes / KING_SERVER_ACTIVATION_CODES lists the valid codes (comma-separated), each taken
 * once. Until his account is activated, a player entering that server is asked for a code: the HD path's
 * 4099 answers op 6 (LocaleFlags.handleLoginReply: the activation panel), the old path's 4096/4097 answers
 * 8 (LoginFlow.handleAccountMessage, codeEight: page 61). The 4101 reply (LoginFlow.handleActivation) is
 * B 2 for a code refused (the "cannot activate" tip, the code asked again); a code taken answers page 61 (its
 * isActive true) with 1 (the server rows: he picks the server again) and the HD panel with 0 (it logs in
 * again: the role page or the map follows).
 * The game endpoint serves every server at once: the server an account enters is taken as his role's
 * (Passport.serverOf), s1 (where new roles are made) for an account without one. Unset: no server asks.
 */
package server;

public class Login {

    /** accountLogin result codes (LoginFlow.6 / LocaleFlags.4) */
    static final byte RESULT_OK = 0;
    static final byte RESULT_NO_ROLE = 1;
    /** HD path (LocaleFlags.resultCountryData): no role yet, the client asks for the country list (5158) */
    static final byte RESULT_COUNTRY_DATA = 2;
    static final byte RESULT_MESSAGE = 5;
    /** old path (LoginFlow.codeEight): the account must be activated first (page 61) */
    static final byte RESULT_ACTIVATE = 8;
    /** HD path (4099 reply op 6): the activation panel */
    static final byte OP_ACTIVATE = 6;

    static final int MAP_SIZE = 2240;
    /** the head resource ids of the creation page's eight heads, by index (CityMap.showForceSprite) */
    static final short[] HEAD_IDS = {128, 129, 130, 131, 132, 717, 718, 719};
    /**
     * the head resource ids by the head code 4103 sends (LoginScreen.saveLocalData: buttonFlags[i] for a
     * man's head i, buttonIds[i] for a woman's), the client's table Constants.ids679; its first eight are
     * HEAD_IDS (a man's four, then a woman's four)
     */
    static final short[] HEADS_BY_CODE = {128, 129, 130, 131, 132, 717, 718, 719, 12505, 12518, 12506, 12564, 12525,
            12504, 12608, 12507};

    private final Game game;
    private final World world;
    /** The activation codes taken, and the accounts activated (by name; kept in memory only). */
    private final java.util.Set<String> usedCodes = new java.util.HashSet<>();
    private final java.util.Set<String> activated = new java.util.HashSet<>();

    Login(Game game) {
        this.game = game;
        this.world = game.world;
    }

    boolean handles(int code) {
        switch (code) {
            case 4096: case 4097: case 4099: case 4100: case 4101: case 4102: case 4103: case 4106:
            case 4107: case 4118: case 4132: case 4371: case 5158:
                return true;
            default:
                return false;
        }
    }

    private World.Account account(GameServer.Session s) {
        return s.account == null ? null : world.accounts.get(s.account);
    }

    private static String setting(String property, String env) {
        String v = System.getProperty(property);
        return v != null && !v.isEmpty() ? v : System.getenv().getOrDefault(env, "");
    }

    /** The key of the server that asks for activation (setting server.activation), "" none. */
    static String activationServer() {
        return setting("server.activation", "KING_SERVER_ACTIVATION").trim();
    }

    /** The valid activation codes (setting server.activationCodes). */
    static java.util.List<String> activationCodes() {
        java.util.List<String> codes = new java.util.ArrayList<>();
        for (String c : setting("server.activationCodes", "KING_SERVER_ACTIVATION_CODES").split(",")) {
            if (!c.trim().isEmpty()) {
                codes.add(c.trim());
            }
        }
        return codes;
    }

    /** Whether an account must be activated before it enters its server (the header's Activation). */
    boolean needsActivation(World.Account a) {
        World.Role r = world.roles.get(a.roleId);
        String server = r == null ? "s1" : Passport.serverOf(r);
        return !activationServer().isEmpty() && activationServer().equals(server) && !activated.contains(a.name);
    }

    boolean handle(GameServer.Session s, int code, Game.In in, Out o) {
        switch (code) {
            case 4096:
            case 4097: {
                // encodeRecord(account, password) / encodeRecord(account, passport session)
                String name = Passport.plainName(in.u());
                String secret = in.u();
                World.Account a = world.accounts.get(name);
                boolean ok = a != null && (code == 4096 ? a.password.equals(secret) : secret.equals(a.session));
                if (!ok) {
                    o.b(RESULT_MESSAGE).l(Game.now()).u(a == null ? "account does not exist" : "login refused");
                    return true;
                }
                s.account = a.name;
                // the session plays no role of an account logged in before on it (his own is set below)
                s.roleId = -1;
                if (!s.hd && needsActivation(a)) {
                    o.b(RESULT_ACTIVATE).l(Game.now());
                    return true;
                }
                if (a.roleId >= 0 && world.roles.containsKey(a.roleId)) {
                    s.roleId = a.roleId;
                    o.b(RESULT_OK).l(Game.now());
                } else if (s.hd) {
                    // LocaleFlags.parseLoginResponse: code 1 there is a role list, not the country table
                    o.b(RESULT_COUNTRY_DATA).l(a.userId);
                } else {
                    o.b(RESULT_NO_ROLE).l(Game.now());
                    writeCountryTable(o);
                }
                return true;
            }
            case 4099: {
                // U userId, U userName (passport session), U clientVersion; or U account, U password, U server
                s.hd = true;
                String first = in.u();
                String second = in.u();
                World.Account a = world.accountBySession(second);
                if (a == null) {
                    World.Account byName = world.accounts.get(Passport.plainName(first));
                    if (byName != null && byName.password.equals(second)) {
                        a = byName;
                    }
                }
                if (a == null) {
                    for (World.Account k : world.accounts.values()) {
                        if (String.valueOf(k.userId).equals(first) && second.equals(k.session)) {
                            a = k;
                        }
                    }
                }
                if (a == null) {
                    a = account(s);
                }
                if (a == null) {
                    o.b(10).u("please log in again").l(Game.now());
                    writeClock(o);
                    return true;
                }
                s.account = a.name;
                // as in 4096: no role of an account logged in before on the session (his own is set below)
                s.roleId = -1;
                World.Role r = world.roles.get(a.roleId);
                if (needsActivation(a)) {
                    o.b(OP_ACTIVATE).u("").l(Game.now());
                } else if (r != null) {
                    s.roleId = r.id;
                    World.Country c = world.country(r.countryId);
                    o.b(0).u("").l(Game.now());
                    // L the role's last game login (the account page's role card shows it as its last
                    // login: LocaleFlags.handleLoginReply, setNotice), I the role shown, I roles
                    o.l(r.lastLogin).i(0).i(1);
                    o.l(r.id).s(r.head).u(r.name).b(r.grade).u(c == null ? "" : c.name).u("");
                } else {
                    // no role yet: L, U the country offered to the role form (LocaleFlags -> startLoad: its
                    // countryId and countryLabel), which its 4103 and the 4107 after it carry when the
                    // player does not choose one; no side is chosen yet, so the least-filled of all
                    World.Country offered = fewestRoles(-1);
                    o.b(100).u("").l(Game.now());
                    o.l(offered.id).u(offered.name);
                }
                writeClock(o);
                return true;
            }
            case 4100: {
                in.l();
                World.Role r = game.role(s);
                if (r == null) {
                    o.b(1).b(1);
                    return true;
                }
                game.play.produce(r);
                // builds and recruits that ended while the player was away are settled before the
                // reply carries the fief's buildings (as every other request settles them first)
                Manage.finishBuildings(r);
                Train.finish(r);
                writeGameLogin(o, r);
                // the office groups follow it (CountryData.readGroups: the "office too low" checks)
                s.pushed.add(new GameServer.Frame(4427, officeGroups()));
                // and the tasks' update (TaskPage.readTaskUpdate: the fief page's tasks badge, the online
                // bag counting from this login)
                r.lastLogin = Game.now();
                s.pushed.add(new GameServer.Frame(4406, game.play.taskUpdate(r)));
                return true;
            }
            case 4101: {
                // U account, U password, U channel, U code, Z isActive (true from the old path's page 61):
                // a valid code not taken yet activates the account (the session's, else the one named)
                String name = Passport.plainName(in.u());
                String password = in.u();
                in.u();
                String given = in.u().trim();
                World.Account a = account(s);
                if (a == null && world.accounts.containsKey(name) && world.accounts.get(name).password.equals(password)) {
                    a = world.accounts.get(name);
                }
                boolean isActive = in.z();
                boolean ok = a != null && activationCodes().contains(given) && usedCodes.add(given);
                if (ok) {
                    activated.add(a.name);
                }
                // taken: 1 to page 61 (isActive), 0 to the HD panel (which then logs in again); refused: 2
                o.b(!ok ? 2 : isActive ? 1 : 0);
                return true;
            }
            case 4102: {
                // U name, B side, B head index (0-7). The side is the row of the head picked
                // (LoginFlow: 1 the first four, 0 the last four), which are a man's and a woman's heads
                // (HEADS_BY_CODE): the gender, as 4103 sends it (1 man, 0 woman)
                String name = in.u().trim();
                byte side = in.b();
                int index = in.b();
                short head = index >= 0 && index < HEAD_IDS.length ? HEAD_IDS[index] : HEAD_IDS[0];
                byte type = createRole(s, name, side, head, -1);
                if (type == 0) {
                    game.role(s).gender = side;
                }
                o.b(type).u(createMessage(type));
                return true;
            }
            case 4103: {
                // U name, B gender (LoginScreen.saveLocalData: 0 woman, 1 man), B the head's code
                // (HEADS_BY_CODE), L countryId; the gender stands for the side (as in 4102) when the
                // country is not found
                String name = in.u().trim();
                byte gender = in.b();
                byte headCode = in.b();
                long countryId = in.l();
                short head = headCode >= 0 && headCode < HEADS_BY_CODE.length ? HEADS_BY_CODE[headCode] : HEAD_IDS[0];
                byte type = createRole(s, name, gender, head, countryId);
                if (type == 0) {
                    game.role(s).gender = gender;
                }
                o.b(type).u(createMessage(type));
                return true;
            }
            case 4106: {
                // B kind, L id, B channel: kind 0 a country; kind 1 a corps (CountryPage.requestCountryCorpInfo),
                // and the corps ranking (4470) lists the countries, so its id is a country id too
                in.b();
                long id = in.l();
                World.Country c = world.country(id);
                // id -1: the country by its name, which follows (the city panel's country button)
                if (id == -1) {
                    String name = in.u();
                    for (World.Country x : world.countries) {
                        if (x.name.equals(name)) {
                            c = x;
                        }
                    }
                }
                if (c == null) {
                    c = world.countries.get(0);
                }
                java.util.List<World.Role> members = new java.util.ArrayList<>();
                for (World.Role r : world.roles.values()) {
                    if (r.countryId == c.id) {
                        members.add(r);
                    }
                }
                int owned = 0;
                for (World.MapCity m : world.cities) {
                    if (m.countryId == c.id) {
                        owned++;
                    }
                }
                // the world rank by the members' strength, as the own country's (Play.writeCountry)
                int worldRank = game.play.worldRank(c);
                // scale: the fiefs its roles hold; tech: the highest tech level in them; merit: the
                // battles its roles won
                int fiefs = 0;
                int tech = 0;
                long merit = 0;
                for (World.Role x : members) {
                    fiefs += x.fiefs.size();
                    for (World.Fief f : x.fiefs) {
                        for (int level : f.techs.values()) {
                            tech = Math.max(tech, level);
                        }
                    }
                    merit += game.play.wins(x);
                }
                World.Role king = king(c);
                // U name, U eName (matched against the client's country names, and its flag's key),
                // U king, U scale, U notice, I efficiency (its share of the world's cities, %), I rank,
                // S tech level, S cities, I members, L merit, L -, I member limit, L -
                o.u(c.name).u(c.name).u(king == null ? "" : king.name).u(String.valueOf(fiefs)).u("");
                o.i(owned * 100 / Math.max(1, world.cities.size())).i(worldRank).s(tech).s(owned).i(members.size())
                        .l(merit).l(0).i(Play.COUNTRY_LIMIT).l(0);
                return true;
            }
            case 4107: {
                long countryId = in.l();
                World.Role r = game.role(s);
                World.Country c = world.country(countryId);
                if (r == null) {
                    o.b(1).u("no role");
                } else if (c == null) {
                    // the join ends a role's creation (4103 then 4107): a role that has not entered the
                    // game yet is not kept when it is refused, so the role form can make him again
                    if (r.lastLogin == 0) {
                        world.roles.remove(r.id);
                        world.accounts.get(r.account).roleId = -1;
                        s.roleId = -1;
                    }
                    o.b(2).u("no such country");
                } else {
                    r.countryId = c.id;
                    r.side = c.side;
                    homeCity(r);
                    o.b(0).u(c.name);
                }
                return true;
            }
            case 4118: {
                long roleId = in.l();
                World.Account a = account(s);
                World.Role r = world.roles.get(roleId);
                if (a == null || r == null || !r.account.equals(a.name)) {
                    o.b(1).u("no such role");
                } else {
                    s.roleId = r.id;
                    o.b(0).u(r.name);
                }
                return true;
            }
            case 4132: {
                // LoginFlow.sendFcmVerify (no caller yet): U its s5, U the referrer code
                // (CityBattleScreen.referrerCode), U s1, U s2, B 1; s1 and s2 are taken as the real name
                // and the id number (inferred: no caller names them)
                in.u();
                in.u();
                String realName = in.u();
                String idCard = in.u();
                World.Account a = account(s);
                boolean ok = a != null && !realName.isEmpty() && idCard.length() >= 15;
                if (ok) {
                    a.realName = realName;
                    a.idCard = idCard;
                }
                o.b(ok ? 0 : 1);
                return true;
            }
            case 4371: {
                World.Role r = game.role(s);
                if (r != null) {
                    r.msgStyle = in.b();
                }
                return false;
            }
            case 5158: {
                // S countryId, B delay: the country list of the role-creation page
                // (LoginScreen.loadCountryList: B, then loadPointData(1) with the name matched
                // against the client's country names)
                o.b(0);
                o.b(world.countries.size());
                for (World.Country c : world.countries) {
                    int members = 0;
                    for (World.Role r : world.roles.values()) {
                        if (r.countryId == c.id) {
                            members++;
                        }
                    }
                    o.l(c.id).u(c.name).u(c.name).u(String.valueOf(members)).b(c.side).s(c.capital);
                }
                return true;
            }
            default:
                return false;
        }
    }

    private static String createMessage(byte type) {
        switch (type) {
            case 0: return "";
            case 1: return "name already taken";
            case 2: return "account already has a role";
            case 3: return "no account logged in";
            default: return "name is not allowed";
        }
    }

    private byte createRole(GameServer.Session s, String name, byte side, short head, long countryId) {
        World.Account a = account(s);
        if (a == null) {
            return 3;
        }
        if (a.roleId >= 0 && world.roles.containsKey(a.roleId)) {
            return 2;
        }
        if (name.isEmpty() || name.length() > 12) {
            return 4;
        }
        if (world.roleByName(name) != null) {
            return 1;
        }
        World.Role r = new World.Role();
        r.id = world.newId();
        r.account = a.name;
        r.name = name;
        r.head = head;
        r.side = side;
        r.createTime = Game.now();
        r.gold = 0;
        World.Country c = world.country(countryId);
        if (c == null) {
            c = fewestRoles(side);
        }
        r.countryId = c.id;
        r.side = c.side;
        homeCity(r);
        World.General g = new World.General();
        g.id = world.newId();
        g.name = name;
        g.attack = 10;
        g.defense = 10;
        // a soldier type of the table, as a recruit has one (Generals.recruits): the first, the militia
        // a new lord's barracks trains; the garrison row (BuildPage.readGarrison) names it while he leads none
        g.soldierType = Play.SOLDIER_TYPES[0];
        g.fiefId = r.fiefs.get(0).id;
        r.generals.add(g);
        world.roles.put(r.id, r);
        a.roleId = r.id;
        s.roleId = r.id;
        return 0;
    }

    /**
     * The country a new role is given when he names none: the one with the fewest roles of the side
     * (any side when side is negative), else the first.
     */
    World.Country fewestRoles(int side) {
        World.Country c = null;
        int best = Integer.MAX_VALUE;
        for (World.Country k : world.countries) {
            if (side >= 0 && k.side != side) {
                continue;
            }
            int n = 0;
            for (World.Role o : world.roles.values()) {
                if (o.countryId == k.id) {
                    n++;
                }
            }
            if (n < best) {
                best = n;
                c = k;
            }
        }
        return c == null ? world.countries.get(0) : c;
    }

    /**
     * The farm (a grain building, 2) in slot 3 and the cavalry barracks (8) in slot 4 that the
     * new-hand guide builds on the first fief (NewHandGuide guideSlot/troopSlot): the guide keeps
     * these cells aside while it shows them going up (cacheSlot, resetValueSlot) and writes them
     * back when it is done or skipped (flushSlot), and stage 3 recruits in the barracks. The
     * client sends no build request for them.
     */
    static void guideBuildings(World world, World.Fief f) {
        byte[] types = {Manage.TYPE_GRAIN, 8};
        for (int k = 0; k < types.length; k++) {
            World.Building b = new World.Building();
            b.id = world.newId();
            b.slot = (byte) (3 + k);
            b.type = types[k];
            b.level = 1;
            f.buildings.add(b);
        }
    }

    /** Gives a role without a fief its first fief in its country's capital. */
    void homeCity(World.Role r) {
        World.Country c = world.country(r.countryId);
        short city = c == null ? 1 : c.capital;
        if (r.fiefs.isEmpty()) {
            World.Fief f = new World.Fief();
            f.id = world.newId();
            f.name = r.name;
            f.cityId = city;
            startBuildings(world, f);
            guideBuildings(world, f);
            r.fiefs.add(f);
        } else {
            r.fiefs.get(0).cityId = city;
        }
    }

    /**
     * The buildings a new fief starts with, in the client's building ids (scriptBuilding.sc):
     * the population hall (1) in slot 0, a copper building (0) and a grain building (2), level 1.
     */
    static void startBuildings(World world, World.Fief f) {
        byte[] types = {Manage.TYPE_HALL, Manage.TYPE_COPPER, Manage.TYPE_GRAIN};
        for (int k = 0; k < types.length; k++) {
            World.Building b = new World.Building();
            b.id = world.newId();
            b.slot = (byte) k;
            b.type = types[k];
            b.level = 1;
            f.buildings.add(b);
        }
    }

    /** readCountryTable: 2 x (B n, n x (L id, U code, U name, U king, B king's level, S cityCount)), one group per side. */
    void writeCountryTable(Out o) {
        for (int side = 0; side < 2; side++) {
            int n = 0;
            for (World.Country c : world.countries) {
                if (c.side == side) {
                    n++;
                }
            }
            o.b(n);
            for (World.Country c : world.countries) {
                if (c.side != side) {
                    continue;
                }
                int count = 0;
                for (World.MapCity m : world.cities) {
                    if (m.countryId == c.id) {
                        count++;
                    }
                }
                // the king's name and level, which the chooser draws as "king: name (level)"
                World.Role king = king(c);
                o.l(c.id).u(c.code).u(c.name).u(king == null ? "" : king.name).b(king == null ? 0 : king.grade).s(count);
            }
        }
    }

    /**
     * The office (官职) of a role, by the client's titles (CityPageFlow.rankTitles: 0 the nomad, 1 the citizen
     * ... 8 the king): his country's king (its strongest member) is 8, any other member 1, a role of no country 0.
     */
    short office(World.Role r) {
        World.Country c = world.country(r.countryId);
        return (short) (c == null ? 0 : king(c) == r ? 8 : 1);
    }

    /**
     * The title of an office as the client names it (CityPageFlow.rankTitles' locale texts), for the
     * replies that carry it as a text (a city's players, 4866/4877/4918): 0 游民, 1 国民, 8 国王.
     */
    static String officeTitle(short office) {
        return office == 8 ? "\u56fd\u738b" : office == 1 ? "\u56fd\u6c11" : "\u6e38\u6c11";
    }

    /**
     * The offices (office(r)) grouped from the highest: the groups RoleData.findCityIndex finds an office in,
     * 0 the king's ... 5 the nomads' (the pages' rank of a group is 5 - its index: BuildPage's "office too
     * low" checks).
     */
    static final String[] GROUP_NAMES = {"\u56fd\u4e3b", "\u4e1e\u76f8", "\u5927\u81e3", "\u5b98\u5458", "\u56fd\u6c11", "\u6e38\u6c11"};
    static final short[][] GROUP_OFFICES = {{8}, {7}, {5, 6}, {2, 3, 4}, {1}, {0}};

    /** 4427, CountryData.readGroups: B n, n x (U name, B type (0), B k, k x S office). */
    static byte[] officeGroups() {
        Out o = new Out();
        o.b(GROUP_NAMES.length);
        for (int i = 0; i < GROUP_NAMES.length; i++) {
            o.u(GROUP_NAMES[i]).b(0).b(GROUP_OFFICES[i].length);
            for (short office : GROUP_OFFICES[i]) {
                o.s(office);
            }
        }
        return o.bytes();
    }

    /** A country's king: its strongest member, as the own country's leader (Play.writeCountry); null when it has none. */
    World.Role king(World.Country c) {
        World.Role king = null;
        for (World.Role x : world.roles.values()) {
            if (x.countryId == c.id && (king == null || x.power() > king.power())) {
                king = x;
            }
        }
        return king;
    }

    /** The resource sites a role holds (RoleData.tier). */
    static int sitesHeld(World world, World.Role r) {
        int n = 0;
        for (World.Site x : world.sites()) {
            if (x.ownerId == r.id) {
                n++;
            }
        }
        return n;
    }

    /** The resource sites a role may hold (RoleData.rank): one for each fief he may hold. */
    static int siteLimit(World.Role r) {
        return Manage.fiefLimit(r);
    }

    /**
     * 4426, the role's state (CityBattleScreen.readInfo): B 0, U message (shown in no page the stand-in
     * drives), RoleData.loadState (L copper, L food, I their rates an hour, I 0, I 0, L 0, B country,
     * B 10 tagged fields: 13 the sites held, 14 the sites he may hold, 5 his silver, 6 and 7 the room his
     * soldiers take and the room for them (RoleData.capA, capB: the HUD's soldiers, the recruit box's
     * 人口可招), 2 and 12 the exp his next grade and this one start at (the exp bar's bounds: 2 first, as
     * 12 sets RoleData.lastTime after it), 8 and 9 the fiefs and generals his grade lets him hold, 15 his
     * power (RoleData.power: the role page's 名, as the game login gives it)), L 0, L 0
     * (no event), B 0 effects. Pushed after a march or a site given up, which change the sites held (Game),
     * a silver award or a grade reached (Play, 4404) or a purchase paid in silver (Jobs), and as the
     * fiefs' soldiers or his power change (Game.roomPushed).
     */
    static byte[] roleInfo(World world, World.Role r) {
        Out o = new Out();
        o.b(0).u("").l(r.copper).l(r.food).i(rate(r, Manage.TYPE_COPPER)).i(rate(r, Manage.TYPE_GRAIN))
                .i(0).i(0).l(0).b((int) r.countryId)
                .b(10).b(13).b(sitesHeld(world, r)).b(14).b(siteLimit(r)).b(5).l(r.silver)
                .b(6).l(Play.population(r)).b(7).l(Play.populationCap(r))
                .b(2).l(levelExp(r.grade + 1)).b(12).l(levelExp(r.grade))
                .b(8).b(Manage.fiefLimit(r)).b(9).b(Generals.limit(r)).b(15).i(r.power())
                .l(0).l(0).b(0);
        return o.bytes();
    }

    static void writeClock(Out o) {
        o.l(0).z(false).b(0);
    }

    /**
     * Production per hour of copper (building type 0) or grain (type 2): 360 for each level of
     * each fief's buildings of that type (scriptBuilding.sc outputs), with each fief's boost.
     */
    static int rate(World.Role r, int type) {
        int levels = 0;
        int boosted = 0;
        for (World.Fief f : r.fiefs) {
            levels += levels(f, type);
            boosted += rate(f, type) - 360 * levels(f, type);
        }
        return 360 * Math.max(1, levels) + boosted;
    }

    /**
     * Production per hour of copper or grain of one fief: 360 for each level of its buildings of that type,
     * more by the percent of a boost running there (4610, 4612, Manage.boost).
     */
    static int rate(World.Fief f, int type) {
        return 360 * levels(f, type) * (100 + boost(f, type)) / 100;
    }

    static int levels(World.Fief f, int type) {
        int levels = 0;
        for (World.Building b : f.buildings) {
            if (b.type == type) {
                levels += b.level;
            }
        }
        return levels;
    }

    /** The percent of the copper (type 0) or grain boost running in a fief, 0 none. */
    static int boost(World.Fief f, int type) {
        boolean copper = type == Manage.TYPE_COPPER;
        return (copper ? f.copperBoostEnd : f.grainBoostEnd) > Game.now() ? (copper ? f.copperBoost : f.grainBoost) : 0;
    }

    /** The experience grade starts at: each grade takes 30 (Play raises the grade as 1 + exp / 30). */
    static long levelExp(int grade) {
        return 30L * (grade - 1);
    }

    static long capacity(World.Role r) {
        return 50000L * Math.max(1, r.fiefs.size());
    }

    /** The reply of 4100, "gameLogin" (LoginFlow.7.onGameLoginReply and RoleData.loadAll). */
    void writeGameLogin(Out o, World.Role r) {
        long now = Game.now();
        o.b(0).b(0).l(now);
        // RoleData.loadFull (its sixth field, RoleData.sessionId, is the role's country: the rankings'
        // own-country row, the country detail's join button and the fief move's request read it so)
        o.l(r.id).u(r.name).b(r.grade).l(r.copper).l(r.food).l(r.countryId).b(r.vip).s(r.head).b((int) r.countryId)
                .l(r.exp).l(levelExp(r.grade)).l(levelExp(r.grade + 1)).l(0).b(r.fiefs.size())
                .i(rate(r, Manage.TYPE_COPPER)).i(rate(r, Manage.TYPE_GRAIN)).l(r.gold)
                // RoleData.bonusB: the role's silver, after his gold as in the market's reply (Play 4434)
                .l(r.silver)
                // RoleData.capA/capB: the room the soldiers take and the room the fiefs give them
                .l(Play.population(r)).l(Play.populationCap(r))
                // B the fiefs the role may hold (RoleData.stage: SupportPanel's fief apply), B the generals he may
                // keep (RoleData.mode: the pages' "generals n/mode"), the resource points he holds and may hold
                // (RoleData.tier/rank: the resource points page's "(tier/rank)", the role status row), ..., S his
                // office (RoleData.cityId)
                .b(Manage.fiefLimit(r)).b(Generals.limit(r)).b(sitesHeld(world, r)).b(siteLimit(r)).b(0)
                .s(office(r)).i(r.power()).i(0).i(0).i(0).i(0)
                .l(0).l(0).i(0)
                .b(0).b(0);
        // GameData.loadGameData
        o.b(0);
        // CityBattleScreen.loadSkillConfig: the fiefs
        writeFiefs(o, r);
        // AwardPanel.loadedIds
        o.b(0);
        // AwardPanel.loadSlotTables(0), (1): the role's equipment, free and worn; then the equipment types
        Equipment.writeTables(r, o);
        Equipment.writeTypes(o);
        // AwardPanel.loadPages, one general each: the role's own (table 0), then the generals it
        // holds prisoner (table 1: BuildPage's prison list of a fief lists those whose fief is it)
        int generals = Math.min(127, r.generals.size());
        // then the role's own generals held prisoner elsewhere (table 0, state 3: Generals.writeCaptured)
        java.util.List<World.General> taken = game.generals.captured(r);
        int captured = Math.min(127 - generals, taken.size());
        int prisoners = Math.min(127 - generals - captured, r.prisoners().size());
        o.b(generals + captured + prisoners);
        for (int k = 0; k < generals; k++) {
            writeGeneral(o, r, r.generals.get(k));
        }
        for (int k = 0; k < captured; k++) {
            Generals.writeCaptured(o, r, taken.get(k));
        }
        for (int k = 0; k < prisoners; k++) {
            o.b(1);
            writeGeneralBody(o, r, r.prisoners().get(k));
        }
        // AwardPanel.loadEntryTable: the soldier types and the room one soldier takes
        o.b(Play.SOLDIER_TYPES.length);
        for (int k = 0; k < Play.SOLDIER_TYPES.length; k++) {
            o.s(Play.SOLDIER_TYPES[k]).i(Play.SOLDIER_WEIGHTS[k]);
        }
        // CityData.loadCities
        writeCities(o);
        o.z(false).z(false);
        // SoldierData.BagConfig.loadSlotData: the soldier types each barracks kind trains
        Play.writeTrainTable(o);
        // cities: S id, S type (the scale, CityData.typeNames' index: level - 1), U name, U desc
        o.i(world.cities.size());
        for (World.MapCity m : world.cities) {
            World.Country c = world.country(m.countryId);
            o.s((int) m.id).s(m.level - 1).u(m.name).u(c == null ? "" : c.name);
        }
        // building timers: S id, I start, I end
        int running = 0;
        for (World.Fief f : r.fiefs) {
            for (World.Building b : f.buildings) {
                if (b.endTime > now) {
                    running++;
                }
            }
        }
        o.i(running);
        for (World.Fief f : r.fiefs) {
            for (World.Building b : f.buildings) {
                if (b.endTime > now) {
                    o.s(b.type).i(0).i((int) ((b.endTime - now) / 1000));
                }
            }
        }
        o.l(0).l(r.createTime).l(r.createTime + 30L * 24 * 3600 * 1000).l(0);
        o.u("").b(0).z(false).b(0);
        // the commander mansion's seats (CityBattleScreen.maxSlots: S base, B n extra, n x I their price):
        // the client reads the next seat's price three places back (CityBattleScreen.tailValue: the
        // prices start at the 4th seat), so 3, then the 4th seat on, 0 for those open from the start
        // (Jobs.MANSION_SEATS), then the gold each locked one costs (Jobs.unlockSeat)
        o.s(3).b(Jobs.MANSION_SEATS - 3 + Jobs.SEAT_GOLD.length);
        for (int k = 3; k < Jobs.MANSION_SEATS; k++) {
            o.i(0);
        }
        for (int gold : Jobs.SEAT_GOLD) {
            o.i(gold);
        }
        // market: -, gold limit, then the gold a hundred strategy points and a hundred points of
        // tactic experience cost (CityBattleScreen.exchangeRateA/B: the mansion's exchange page, its
        // only reader, buys 100 / rate points a gold), the gold a hundred more of the strategy
        // value's capacity cost (exchangeRateC: the limit raise, 25608), -, bonus, the salary money
        // a strategy point costs (exchangeCountA), -, the strategy value bought with salary money
        // today (exchangeCountB), the salary money held (GameData.salary: the exchange page's 剩余俸禄)
        o.i(0).i(100000).i(100 / Jobs.SP_PER_GOLD).i(100 / Office.TACTIC_PER_GOLD).i(Jobs.MANSION_SP_RAISE_GOLD).s(0).i(0)
                .s(Jobs.SP_SALARY).s(0).s(Jobs.spExchangedToday(r)).i((int) r.office().money);
        o.b(0);
        o.b(0);
        o.b(0);
        o.i(1).s(0).s(0).s(0).s(0);
        // GameUtil.readExtraData
        o.b(0);
        o.b(0).z(false).z(true);
        // GeneralManagerPage.readTeams: the teams saved with 4736 (Teams.SAVED), in the save's layout
        long[][] teams = Teams.SAVED.getOrDefault(r.id, new long[Teams.TEAMS][Teams.SLOTS]);
        o.b(teams.length);
        for (int t = 0; t < teams.length; t++) {
            o.b(t).b(teams[t].length);
            for (long id : teams[t]) {
                o.l(id);
            }
        }
        // NewHandGuide.savedStage: the guide stage to resume at, the one after the last 12585 saved
        o.b(Math.min(127, r.guideStage + 1));
    }

    /** AwardPanel.loadPages: one general of table 0 (the role's own). */
    static void writeGeneral(Out o, World.Role r, World.General g) {
        o.b(0);
        writeGeneralBody(o, r, g);
    }

    /** AwardPanel.loadPages after its table byte (GeneralData.readGeneral reads the same). */
    static void writeGeneralBody(Out o, World.Role r, World.General g) {
        long now = Game.now();
        Long back = r.away.get(g.id);
        long busy = back == null ? 0 : Math.max(0, back - now);
        int cap = Play.soldierCap(g);
        // leadership: the level plus the points given to it (Generals.addPoints)
        // quality and its name (the general's card title "name (quality)": AwardPanel.getPlantName)
        o.l(g.id).u(g.name).u("").b(busy > 0 ? 1 : 0).s(g.level).b(Generals.quality(g)).u(Generals.qualityName(g)).s(g.portrait).s(0).s(0).s(0)
                // group, power, then the fief he stands in (armyKey: the generals page's soldier tab counts its soldiers)
                .b(0).l(g.fiefId).i(g.attack + g.defense + g.soldiers).l(g.fiefId)
                .s(g.soldiers > 0 ? g.soldierType : -1).i(g.soldiers).i(cap).i(Generals.stamina(g)).i(Generals.STAMINA_MAX)
                .s(g.attack).s(g.defense).s(g.level + g.leadership).s(10).s(100)
                // grid values 1-3, values 4-5, value 6 (AwardPanel.getQ4: the soldiers he can lead, the soldier tab's
                // "soldiers/cap" and the attribute tab's row 8984), growth cost
                .i(g.attack).i(g.defense).i(g.growth).i(0).i(0).i(0).i(0).i(0).i(cap).i(100 * g.level)
                .l(g.soldiers * 10L).l(cap * 10L).l(busy).s(0).s(0).s(-1).l(0)
                // his loyalty (the card's 忠诚, the prison list's)
                .s(Generals.loyalty(g));
    }

    /** loadSkillConfig: B level, B n (at most 10), n x (L id, loadEntry, loadAddressInfo). */
    void writeFiefs(Out o, World.Role r) {
        o.b(r.grade);
        int n = Math.min(10, r.fiefs.size());
        o.b(n);
        for (int k = 0; k < n; k++) {
            World.Fief f = r.fiefs.get(k);
            o.l(f.id);
            writeFiefEntry(o, f, k);
            writeFiefAddress(o, f);
        }
    }

    /** CityBattleScreen.loadEntry of one fief (k = its place among the role's fiefs). */
    void writeFiefEntry(Out o, World.Fief f, int k) {
        // loadEntry: B type (2 a fiefdom, 封邑: World.Fief.type), B kind, U name, L key, I copper and
        // I food an hour (the city page's info tab, 产钱 and 产粮; the summary's fiefCopper),
        // S rank (the fief's level: the fief lists', as the city overview's fief level), S state, B tier (the build queues, CityBattleScreen.getRemainingCount), S stock, S special, B state,
        // writeEvents, two (B, I) lists
        o.b(f.type).b(0).u(f.name).l(f.cityId).i(rate(f, Manage.TYPE_COPPER)).i(rate(f, Manage.TYPE_GRAIN)).s(f.level).s(0).b(Manage.BUILD_QUEUES)
                .s(f.buildings.size()).s(0).b(0);
        writeEvents(o, f);
        // the fief's soldiers: every type, none left out, for the client credits a finished recruit
        // only to a type it lists (CityBattleScreen's queue timer); then the wounded
        o.b(Play.SOLDIER_TYPES.length);
        for (short t : Play.SOLDIER_TYPES) {
            o.b(t).i(f.soldiers.getOrDefault(t, 0));
        }
        o.b(f.wounded.size());
        for (java.util.Map.Entry<Short, Integer> e : f.wounded.entrySet()) {
            o.b(e.getKey()).i(e.getValue());
        }
    }

    /**
     * CityBattleScreen.loadEvents of a fief: the copper boosts, then the grain boosts, each B n, n x (B percent,
     * L ms left, B the prop row that starts it): the slots 25%, 50% and 100%, in that order, as the boost answers
     * take a slot's time by the prop's rate (BuildPage.readProductionBoostResult, onBuildResult) and the Queue
     * panel lists each slot (BuildPage state 4: 提示铜钱增产 with the percent; a tap, beginSelection of the
     * row, 7 copper, 8 grain); then the queue boost the client reads as column 0: B queues while it runs, L ms
     * left of the corvée order (0 none, Manage.corvee), B -.
     */
    static void writeEvents(Out o, World.Fief f) {
        long now = Game.now();
        o.b(BOOST_RATES.length);
        for (int rate : BOOST_RATES) {
            o.b(rate).l(f.copperBoost == rate ? Math.max(0, f.copperBoostEnd - now) : 0).b(7);
        }
        o.b(BOOST_RATES.length);
        for (int rate : BOOST_RATES) {
            o.b(rate).l(f.grainBoost == rate ? Math.max(0, f.grainBoostEnd - now) : 0).b(8);
        }
        o.b(1).b(Manage.BUILD_QUEUES + 1).l(Math.max(0, f.corveeEnd - Game.now())).b(0);
    }

    /** the boost slots of a fief's events, by percent */
    static final int[] BOOST_RATES = {25, 50, 100};

    /**
     * CityBattleScreen.loadAddressInfo of one fief, its buildings: B n, n x (B order, L id, B type,
     * B level, I ms left, I -, L ms left, loadKeyedData).
     */
    void writeFiefAddress(Out o, World.Fief f) {
        long now = Game.now();
        o.b(f.buildings.size());
        for (World.Building b : f.buildings) {
            // I ms left of a running upgrade (0 idle), I -, L the same (its sign: upgrade, not tear-down)
            long left = b.endTime > now ? b.endTime - now : 0;
            o.b(b.slot).l(b.id).b(b.type).b(b.level).i((int) left).i(0).l(left);
            o.b(0);
        }
    }

    /** CityData.loadCities: S n, n x (L id, S x, S y, U name, B kind, S level, L countryId). */
    void writeCities(Out o) {
        o.s(world.cities.size());
        for (World.MapCity m : world.cities) {
            World.Country c = world.country(m.countryId);
            o.l(m.id).s(Play.tile(m.x)).s(Play.tile(m.y)).u(m.name).b(c != null && c.capital == m.id ? 1 : 0).s(m.level).l(m.countryId);
        }
    }
}
