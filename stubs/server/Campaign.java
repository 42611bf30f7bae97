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
            default:
                return false;
        }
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
     * S applicants before it | B 2 backing a candidate (the page's entry opens the competitor menu:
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
            int troops = 0;
            for (World.Role x : Wars.rolesIn(game.world, m)) {
                for (World.General g : x.generals) {
                    troops += g.soldiers;
                }
            }
            o.l(m.id).b(1).b(slot).i(remaining()).i(troops).i(1000 * m.level);
            return;
        }
        if (state() == 2) {
            o.l(m.id).b(2).b(slot).i(remaining());
            return;
        }
        o.l(m.id).b(0).u("").i(remaining()).s(list.size());
        if (at >= 0) {
            o.b(1).u(r.name).s(r.head).b(r.grade).s(at);
        } else if (backed != null) {
            o.b(2).s(1).u(backed.name).s(backed.head).b(backed.grade).s(game.login.office(backed));
        } else {
            o.b(0);
        }
    }

    /**
     * 4932 B 1 U city | B 0 L city: SupportPanel.handleConquestResult B 0, B campaign state (state()),
     * L ms left, U text, B list type 0, S n, n x (U name, S head, B grade, S office
     * (官职, Login.office)); B 1,
     * U error for no such city.
     */
    static void applicants(Game game, World.MapCity m, Out o) {
        if (m == null) {
            o.b(1).u("no such city");
            return;
        }
        List<Long> list = applicantsOf(m);
        o.b(0).b(state()).l(remaining()).u(list.size() + " applicants for the lord of " + m.name).b(0).s(list.size());
        for (long id : list) {
            World.Role x = game.world.roles.get(id);
            o.u(x.name).s(x.head).b(x.grade).s(game.login.office(x));
        }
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
