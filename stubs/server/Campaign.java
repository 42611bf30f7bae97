/*
 * STAND-IN: the city-lord campaign (城主竞选) of the game-server stand-in (GameServer): the campaign
 * of a city (4928), its applicants (4932), the campaign control (4934: 0 sign up, 1 support a
 * candidate, 2 withdraw) and a candidate's supporters (4930).
 * Each city of a country runs a campaign a day (GameServer time, UTC): its sign-up (state 0) until
 * twenty minutes before midnight, the candidates' muster (state 1, ten minutes: the client's
 * 守方部队 and 城墙 to beat) and their battle (state 2, the last ten minutes); at midnight the
 * candidate holding a fief in the city with the most backers (the first signed up of equals) becomes
 * its lord (Play's city records name him before the first fief holder they name otherwise), and
 * the next day's campaign starts with no applicants. A role signs up in the cities of its own
 * country. The applicants are kept here, by city, while the server runs. Each reply body is the
 * layout of the client's reader for that reply (ConnUpdater maps the code; SupportPanel reads it).
 * In the muster and the battle a candidate or a backer joins the battle (the pages' join button:
 * an expedition of kind 13, join): his generals march to the city on the side of the candidate he
 * stands as or backs. Each side fights the city's defence (the defenders' troops, then its wall)
 * through the battle's ten minutes: by the battle's end its troops have struck as many blows as
 * they count, the defenders first; a side that has beaten both is done. The role list (4932) gives
 * the sides in the muster (backers, troops) and the battle (score: the blows struck, troops,
 * enemies and wall left, the side's key: the battle page's row asks its course, Battles). The lord
 * is still the candidate with the most backers.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Campaign {

    static final long DAY = 24 * 3600000L;

    /** The roles signed up, by city id, in the order they signed up. */
    static final Map<Long, List<Long>> APPLICANTS = new HashMap<>();

    /** The roles supporting each candidate, by city id, then candidate id, in the order they came. */
    static final Map<Long, Map<Long, List<Long>>> SUPPORTERS = new HashMap<>();

    /** The muster (state 1) and the battle (state 2) that end each day's campaign. */
    static final long MUSTER_MS = 600000L;
    static final long BATTLE_MS = 600000L;

    /** The lords the campaigns made, by city id; the day whose campaign APPLICANTS holds. */
    static final Map<Long, Long> LORDS = new HashMap<>();
    static long campaignDay = Game.now() / DAY;

    /** The expedition kind (5408, 5410) of the campaign's join button. */
    static final byte KIND = 13;

    /** The generals each role sent to a city's campaign battle, by city id, then role id. */
    static final Map<Long, Map<Long, List<World.General>>> JOINED = new HashMap<>();

    /**
     * The battle's sides by their key (the battle page's row key, its course asked as a match: 6422
     * kind 2, Battles): the city id and the candidate. The keys are the dungeon's match numbers, so
     * a key names one match of either.
     */
    static final Map<Long, long[]> MATCHES = new HashMap<>();

    private Campaign() {
    }

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        if (code == 4928 || code == 4930 || code == 4932 || code == 4934) {
            roll(game);
        }
        switch (code) {
            case 4928:
                info(game, r, game.play.cityRef(in), o);
                return true;
            case 4932:
                applicants(game, game.play.cityRef(in), o);
                return true;
            case 4934:
                control(game, r, in, o);
                return true;
            case 4930:
                supporters(game, in, o);
                return true;
            case 4936:
                transfer(game, r, in, o);
                return true;
            default:
                return false;
        }
    }

    /**
     * 4936 L city, U the new lord's name (城池让贤: the city page's manage tab, its fifth button, the name,
     * SupportPanel.requestTransfer; the first commit names no code for it): the city's lord hands it to
     * another role holding a fief there, who is its lord from then on (LORDS, as a campaign's winner, until
     * the next campaign's end). SupportPanel.handleLordResult B result, then the city's info
     * (CityData.readCityInfo): 1 done; -2 the role is not its lord (提示没有权限), -4 no name (没有指定君主),
     * -5 his own name (提示指定自己), -3 no such role with a fief in the city (提示其他错误).
     */
    static void transfer(Game game, World.Role r, Game.In in, Out o) {
        World.MapCity m = game.world.city(in.l());
        String name = in.u().trim();
        World.Role heir = game.world.roleByName(name);
        if (m == null) {
            m = game.world.city(r.fiefs.get(0).cityId);
            o.b(-3);
        } else if (game.play.lordOf(m) != r) {
            o.b(-2);
        } else if (name.isEmpty()) {
            o.b(-4);
        } else if (heir == r) {
            o.b(-5);
        } else if (heir == null || !game.play.governs(heir, m)) {
            o.b(-3);
        } else {
            roll(game);
            LORDS.put(m.id, heir.id);
            o.b(1);
        }
        game.manage.writeCityInfo(o, m, r);
    }

    /** The campaign's state now: 0 its sign-up, 1 the muster, 2 the battle. */
    static int state() {
        long t = Game.now() % DAY;
        return t < DAY - MUSTER_MS - BATTLE_MS ? 0 : t < DAY - BATTLE_MS ? 1 : 2;
    }

    /** Milliseconds until the state changes (the battle's end: the next midnight). */
    static int remaining() {
        long t = Game.now() % DAY;
        return (int) (state() == 0 ? DAY - MUSTER_MS - BATTLE_MS - t : state() == 1 ? DAY - BATTLE_MS - t : DAY - t);
    }

    /**
     * When a day has turned since the campaign started: each city's result (its lord, if a candidate
     * holds a fief in it), and the new campaign starts with no applicants and no backers.
     */
    static void roll(Game game) {
        long day = Game.now() / DAY;
        if (day == campaignDay) {
            return;
        }
        for (Map.Entry<Long, List<Long>> e : APPLICANTS.entrySet()) {
            World.MapCity m = game.world.city(e.getKey());
            Map<Long, List<Long>> backers = SUPPORTERS.getOrDefault(e.getKey(), new HashMap<>());
            World.Role won = null;
            int most = -1;
            for (long id : e.getValue()) {
                World.Role c = game.world.roles.get(id);
                int n = backers.getOrDefault(id, new ArrayList<>()).size();
                if (c != null && game.play.governs(c, m) && n > most) {
                    won = c;
                    most = n;
                }
            }
            if (won != null) {
                LORDS.put(m.id, won.id);
            }
        }
        APPLICANTS.clear();
        SUPPORTERS.clear();
        JOINED.clear();
        MATCHES.clear();
        campaignDay = day;
    }

    /** The city's lord by its last campaign while he holds a fief in it; null none. */
    static World.Role lord(Game game, World.MapCity m) {
        roll(game);
        World.Role r = LORDS.containsKey(m.id) ? game.world.roles.get(LORDS.get(m.id)) : null;
        return r != null && game.play.governs(r, m) ? r : null;
    }

    static List<Long> applicantsOf(World.MapCity m) {
        return APPLICANTS.computeIfAbsent(m.id, k -> new ArrayList<>());
    }

    static Map<Long, List<Long>> supportersOf(World.MapCity m) {
        return SUPPORTERS.computeIfAbsent(m.id, k -> new HashMap<>());
    }

    /** The role named by B 1 U name | B 0 L id. */
    static World.Role roleRef(Game game, Game.In in) {
        return in.b() == 1 ? game.world.roleByName(in.u()) : game.world.roles.get(in.l());
    }

    /**
     * 4930 B 1 U city | B 0 L city, B 1 U candidate | B 0 L candidate: SupportPanel.handleTaxResult
     * B 0, B 0, then the slot (readSlotData) B 2, S n, n x (U name, S head, B grade, S office
     * (Login.office), as in 4932); B 0, B 1, U error for no such city or no such candidate.
     */
    static void supporters(Game game, Game.In in, Out o) {
        World.MapCity m = game.play.cityRef(in);
        World.Role c = roleRef(game, in);
        if (m == null || c == null || !applicantsOf(m).contains(c.id)) {
            o.b(0).b(1).u(m == null ? "no such city" : "no such candidate for the lord of " + m.name);
            return;
        }
        List<Long> list = supportersOf(m).getOrDefault(c.id, new ArrayList<>());
        o.b(0).b(0).b(2).s(list.size());
        for (long id : list) {
            World.Role x = game.world.roles.get(id);
            o.u(x.name).s(x.head).b(x.grade).s(game.login.office(x));
        }
    }

    /**
     * 4928 B 1 U city | B 0 L city: SupportPanel.handleSignupInfo L city, B state: -1 no campaign (a
     * city of another country, or none); 0 the sign-up: U -, I ms left, S applicants, then the role's
     * slot (readSlotData): B 0 neither signed up nor backing | B 1 signed up: U name, S head, B grade,
     * S office (his entry's 官职, as the rows') | B 2 backing a candidate (the page's entry opens the competitor menu:
     * the candidates to back and his support): S 1, the candidate (U name, S head, B grade, S office);
     * 1 the muster: B the role's slot (0, 1 candidate, 2 backer: the page's join button), I ms until
     * the battle, I the defenders' troops (the soldiers of the generals of the roles holding fiefs in
     * the city), I the wall (its durability, as the city's record); 2 the battle: B the role's slot,
     * I ms until its end (the result).
     */
    static void info(Game game, World.Role r, World.MapCity m, Out o) {
        if (m == null || m.countryId != r.countryId) {
            o.l(m == null ? 0 : m.id).b(-1);
            return;
        }
        List<Long> list = applicantsOf(m);
        int at = list.indexOf(r.id);
        World.Role backed = null;
        for (Map.Entry<Long, List<Long>> e : supportersOf(m).entrySet()) {
            if (e.getValue().contains(r.id)) {
                backed = game.world.roles.get(e.getKey());
            }
        }
        int slot = at >= 0 ? 1 : backed != null ? 2 : 0;
        if (state() == 1) {
            o.l(m.id).b(1).b(slot).i(remaining()).i(defenders(game, m)).i(wall(m));
            return;
        }
        if (state() == 2) {
            o.l(m.id).b(2).b(slot).i(remaining());
            return;
        }
        o.l(m.id).b(0).u("").i(remaining()).s(list.size());
        if (at >= 0) {
            o.b(1).u(r.name).s(r.head).b(r.grade).s(game.login.office(r));
        } else if (backed != null) {
            o.b(2).s(1).u(backed.name).s(backed.head).b(backed.grade).s(game.login.office(backed));
        } else {
            o.b(0);
        }
    }

    /** The defenders' troops: the soldiers of the generals of the roles holding fiefs in the city. */
    static int defenders(Game game, World.MapCity m) {
        int troops = 0;
        for (World.Role x : Wars.rolesIn(game.world, m)) {
            for (World.General g : x.generals) {
                troops += g.soldiers;
            }
        }
        return troops;
    }

    /** The city's wall, as its record gives its durability. */
    static int wall(World.MapCity m) {
        return 1000 * m.level;
    }

    /** The candidate on whose side the role fights: the one he stands as, else the one he backs; null none. */
    static Long side(World.MapCity m, long role) {
        if (applicantsOf(m).contains(role)) {
            return role;
        }
        for (Map.Entry<Long, List<Long>> e : supportersOf(m).entrySet()) {
            if (e.getValue().contains(role)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The generals joined on the candidate's side (his own and his backers'). */
    static List<World.General> joined(World.MapCity m, long candidate) {
        List<World.General> sent = new ArrayList<>();
        for (Map.Entry<Long, List<World.General>> e : JOINED.getOrDefault(m.id, new HashMap<>()).entrySet()) {
            if (Long.valueOf(candidate).equals(side(m, e.getKey()))) {
                sent.addAll(e.getValue());
            }
        }
        return sent;
    }

    /** The soldiers of the generals joined on the candidate's side. */
    static int troops(World.MapCity m, long candidate) {
        int n = 0;
        for (World.General g : joined(m, candidate)) {
            n += g.soldiers;
        }
        return n;
    }

    /**
     * The blows the candidate's side has struck by now in the battle: its troops' worth by the
     * battle's end, at most the defence.
     */
    static long blows(Game game, World.MapCity m, long candidate) {
        double elapsed = state() == 2 ? (BATTLE_MS - remaining()) / (double) BATTLE_MS : 0;
        return Math.min((long) (troops(m, candidate) * elapsed), (long) defenders(game, m) + wall(m));
    }

    /** The key of the candidate's side in the city's battle (MATCHES), given when first asked. */
    static long match(World.MapCity m, long candidate) {
        for (Map.Entry<Long, long[]> e : MATCHES.entrySet()) {
            if (e.getValue()[0] == m.id && e.getValue()[1] == candidate) {
                return e.getKey();
            }
        }
        long key = Dungeon.nextMatch++;
        MATCHES.put(key, new long[] {m.id, candidate});
        return key;
    }

    /**
     * The battle of the side the key names (MATCHES) as it stands, for its course (Battles): the
     * generals joined on the side against the city's defence (its defenders and wall), won once the
     * side is done; null for no such side today.
     */
    static World.Battle battle(Game game, long key) {
        roll(game);
        long[] side = MATCHES.get(key);
        World.MapCity m = side == null ? null : game.world.city(side[0]);
        if (m == null) {
            return null;
        }
        World.Battle b = new World.Battle();
        b.id = key;
        b.attacker = side[1];
        b.defender = m.id;
        b.attackPower = troops(m, side[1]);
        b.defensePower = defenders(game, m) + wall(m);
        b.attackerWon = blows(game, m, side[1]) == b.defensePower;
        List<World.General> sent = joined(m, side[1]);
        if (!sent.isEmpty()) {
            b.troopTypes = new short[sent.size()];
            b.troopSoldiers = new int[sent.size()];
            for (int k = 0; k < sent.size(); k++) {
                b.troopTypes[k] = sent.get(k).soldierType;
                b.troopSoldiers[k] = sent.get(k).soldiers;
            }
        }
        return b;
    }

    /**
     * 4932 B 1 U city | B 0 L city: SupportPanel.handleConquestResult B 0, B campaign state (state()),
     * L ms left, U text, then the list by the state: in the sign-up B 0 (the applicants), S n, n x
     * (U name, S head, B grade, S office (官职, Login.office)); in the muster B 1 (the sides, the
     * muster page's tab 1), S n, n x (U name, S head, B grade, S backers, I troops joined); in the
     * battle B 2 (the battle page's tab 1), S n, n x (U name, S head, B grade, L score (the blows
     * struck), L the side's key (match: its course, 6422 kind 2), Z done (the defence beaten), and
     * while not done S troops, I enemies left, I wall left); B 1, U error for no such city.
     */
    static void applicants(Game game, World.MapCity m, Out o) {
        if (m == null) {
            o.b(1).u("no such city");
            return;
        }
        List<Long> list = applicantsOf(m);
        int state = state();
        o.b(0).b(state).l(remaining()).u(list.size() + " applicants for the lord of " + m.name).b(state).s(list.size());
        int defenders = defenders(game, m);
        for (long id : list) {
            World.Role x = game.world.roles.get(id);
            o.u(x.name).s(x.head).b(x.grade);
            int troops = troops(m, id);
            if (state == 0) {
                o.s(game.login.office(x));
            } else if (state == 1) {
                o.s(supportersOf(m).getOrDefault(id, new ArrayList<>()).size()).i(troops);
            } else {
                long blows = blows(game, m, id);
                boolean done = blows == (long) defenders + wall(m);
                o.l(blows).l(match(m, id)).z(done);
                if (!done) {
                    o.s(Math.min(troops, Short.MAX_VALUE)).i((int) Math.max(0, defenders - blows))
                            .i((int) Math.min(wall(m), defenders + wall(m) - blows));
                }
            }
        }
    }

    /**
     * 5408 / 5410 of kind 13 (Play.expedition), the join button of the muster's and the battle's
     * pages (SupportPanel: AttackPanel.setupExped(null, 13, city, name)): the generals chosen march
     * to the city and join its battle on the role's side (side) until the day's end. 5408, the tip
     * (AttackPanel.applyServerState): I march seconds, L arrival, L server time, B chance to beat
     * the defence (%), S x, S y (tiles). 5410 (AttackPanel.onRecallReply): as Play.sentReply; -32, U
     * why, outside the muster and the battle, or for a role neither candidate nor backer there.
     */
    static void join(Game game, World.Role r, int code, List<World.General> sent, World.MapCity m, Out o) {
        roll(game);
        long now = Game.now();
        if (code == 5408) {
            if (m == null || sent.isEmpty()) {
                o.i(1).l(0).l(now).b(0).s(0).s(0);
            } else {
                long t = game.play.travel(r, m);
                o.i((int) (t / 1000)).l(now + t).l(now).b(Sites.winChance(sent, defenders(game, m) + wall(m)))
                        .s(Play.tile(m.x)).s(Play.tile(m.y));
            }
            return;
        }
        if (m == null || sent.isEmpty()) {
            game.play.sentReply(r, m == null ? -2 : -1, null, o);
            return;
        }
        String why = state() == 0 ? "The battle for the lord of " + m.name + " is not open"
                : side(m, r.id) == null ? "Neither a candidate nor a backer for the lord of " + m.name : null;
        if (why != null) {
            o.b(-32).u(why);
            return;
        }
        List<World.General> mine = JOINED.computeIfAbsent(m.id, k -> new HashMap<>()).computeIfAbsent(r.id, k -> new ArrayList<>());
        for (World.General g : sent) {
            if (!mine.contains(g)) {
                mine.add(g);
            }
        }
        game.play.sentReply(r, 0, game.play.march(r, sent, m.id, m.name, m.x, m.y, now, game.play.travel(r, m)), o);
    }

    /**
     * 4934 B 1 U city | B 0 L city, B 1 U role | B 0 L role, B mode (0 sign up, 1 back the role
     * named, 2 withdraw: his backers go with him; a backer withdraws his backing):
     * SupportPanel.handleApplyReply B 0, Z -, U caption, I ms left, S applicants; B 1, U error.
     */
    static void control(Game game, World.Role r, Game.In in, Out o) {
        World.MapCity m = game.play.cityRef(in);
        World.Role c = roleRef(game, in);
        byte mode = in.b();
        if (m == null) {
            o.b(1).u("no such city");
            return;
        }
        List<Long> list = applicantsOf(m);
        if (mode != 2 && state() != 0) {
            o.b(1).u("the sign-up for the lord of " + m.name + " is over");
            return;
        }
        if (mode == 0) {
            if (m.countryId != r.countryId) {
                o.b(1).u("only a role of its own country may stand for the lord of " + m.name);
                return;
            }
            if (list.contains(r.id)) {
                o.b(1).u("already signed up for the lord of " + m.name);
                return;
            }
            list.add(r.id);
            o.b(0).z(false).u("signed up for the lord of " + m.name).i(remaining()).s(list.size());
        } else if (mode == 2) {
            // a backer quits the campaign (the competitor menu's "my support"): his backing goes
            for (List<Long> backers : supportersOf(m).values()) {
                if (!list.contains(r.id) && backers.remove(r.id)) {
                    o.b(0).z(false).u("no longer backing a candidate for the lord of " + m.name).i(remaining()).s(list.size());
                    return;
                }
            }
            if (!list.remove(r.id)) {
                o.b(1).u("not signed up for the lord of " + m.name);
                return;
            }
            supportersOf(m).remove(r.id);
            o.b(0).z(false).u("withdrawn from the campaign for the lord of " + m.name).i(remaining()).s(list.size());
        } else if (mode == 1) {
            // a role of the city's country backs one of its candidates, one in a city
            if (m.countryId != r.countryId) {
                o.b(1).u("only a role of its own country may back a candidate for the lord of " + m.name);
                return;
            }
            if (c == null || !list.contains(c.id)) {
                o.b(1).u("no such candidate for the lord of " + m.name);
                return;
            }
            for (List<Long> backers : supportersOf(m).values()) {
                if (backers.contains(r.id)) {
                    o.b(1).u("already backing a candidate for the lord of " + m.name);
                    return;
                }
            }
            supportersOf(m).computeIfAbsent(c.id, k -> new ArrayList<>()).add(r.id);
            o.b(0).z(false).u("backing " + c.name + " for the lord of " + m.name).i(remaining()).s(list.size());
        } else {
            o.b(1).u("no such campaign control");
        }
    }
}
