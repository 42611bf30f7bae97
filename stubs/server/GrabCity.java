/*
 * STAND-IN: the grab-city page (抢城夺宝, BattleInfoPage.runStateStep) of the game-server stand-in
 * (GameServer): a city's pages (6416), a city's info (6418), its records (6420) and its help text
 * (6424). Its cities are the world map's, in the order of its city list (6414, Play.cityList); a
 * grab is an attack on one of them (Play.fight keeps each battle among the world's battles).
 * Hurdles.handle hands these codes here (Game.handle asks Hurdles before the others). Each reply body is the layout of the
 * client's reader for that reply (ConnUpdater maps the code; BattleInfoPage reads it).
 * A city's battle: each day starts with its dispatch time (state 2, DISPATCH_MS: roles send generals
 * to a city, the expedition of kind 12, 5408/5410, join; Game.handle hands them here) and its battle
 * (state 3, BATTLE_MS); the rest of the day the cities are open (state 1). The generals joined are
 * kept for the day's battle (in memory, as Dungeon's teams); the first request after the battle's
 * time (Game.handle settles first) fights each city's battle (settle) and sends the generals
 * home. A won attack takes the city for the country of its first attacker (as the help text, 6424,
 * says), and each attack wears the city's wall (Walls.wear, as an attack from the world map does,
 * Play.expedition).
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GrabCity {

    private GrabCity() {
    }

    /** The expedition kind of a grab-city battle (AttackPanel's expedType, BattleInfoPage's join). */
    static final int KIND = 12;
    /** The dispatch time and the battle that follows it, at the start of each day. */
    static final long DISPATCH_MS = 600000L;
    static final long BATTLE_MS = 600000L;
    /** The day whose battles JOINED holds, and per city the generals each role joined with. */
    static long joinedDay = -1;
    static final Map<Long, Map<Long, List<World.General>>> JOINED = new HashMap<>();
    /** The roles of each grab-city battle kept among the world's battles, by the battle's id (in memory, as JOINED). */
    static final Map<Long, List<Long>> ROLES = new HashMap<>();

    /** A city's state now (as the city list's): 2 its dispatch time, 3 its battle, 1 open. */
    static int state() {
        long t = Game.now() % Campaign.DAY;
        return t < DISPATCH_MS ? 2 : t < DISPATCH_MS + BATTLE_MS ? 3 : 1;
    }

    /** The ms until the state changes. */
    static long remaining() {
        long t = Game.now() % Campaign.DAY;
        return t < DISPATCH_MS ? DISPATCH_MS - t : t < DISPATCH_MS + BATTLE_MS ? DISPATCH_MS + BATTLE_MS - t
                : Campaign.DAY - t;
    }

    /** The generals joined in a city's battle of today, by role (in the order they joined). */
    static Map<Long, List<World.General>> joined(World.MapCity m) {
        long day = Game.now() / Campaign.DAY;
        if (day != joinedDay) {
            JOINED.clear();
            joinedDay = day;
        }
        return JOINED.computeIfAbsent(m.id, k -> new LinkedHashMap<>());
    }

    /**
     * Once the battle's time of the day JOINED holds is over: each city's battle in which generals
     * joined is fought, as Play.fight fights a march's: the attackers' power (the soldiers of the
     * generals the roles of other countries joined with) against the defenders' and the city's wall;
     * each side loses soldiers in proportion to the other side's share (half of them come home
     * wounded), the wall its share (Walls.wear) and a won attack takes the city for the first
     * attacker's country; the battle is kept among the world's battles (defender the city), its roles
     * in ROLES, and the generals are home (JOINED emptied).
     */
    static void settle(World world) {
        long end = joinedDay * Campaign.DAY + DISPATCH_MS + BATTLE_MS;
        if (JOINED.isEmpty() || Game.now() < end) {
            return;
        }
        for (World.MapCity m : world.cities) {
            Map<Long, List<World.General>> sides = JOINED.get(m.id);
            if (sides == null || sides.isEmpty()) {
                continue;
            }
            long attack = troops(world, m, sides, false);
            long defence = troops(world, m, sides, true) + Walls.wall(m);
            World.Battle b = new World.Battle();
            b.id = world.newId();
            b.defender = m.id;
            b.defenderName = m.name;
            b.attackPower = (int) attack;
            b.defensePower = (int) defence;
            b.attackerWon = attack > defence;
            b.time = end;
            // the attackers' troops as they set off, for the course of the combat (Battles)
            List<Short> types = new ArrayList<>();
            List<Integer> soldiers = new ArrayList<>();
            for (Map.Entry<Long, List<World.General>> e : sides.entrySet()) {
                World.Role x = world.roles.get(e.getKey());
                boolean attacker = x != null && x.countryId != m.countryId;
                if (attacker && b.attackerName == null) {
                    b.attacker = x.id;
                    b.attackerName = x.name;
                }
                for (World.General g : x == null ? new ArrayList<World.General>() : e.getValue()) {
                    if (attacker) {
                        types.add(g.soldierType);
                        soldiers.add(g.soldiers);
                    }
                    int l = (int) Math.round(g.soldiers * ((attacker ? defence : attack) / (double) (attack + defence)));
                    g.soldiers -= l;
                    if (attacker) {
                        b.attackerLoss += l;
                    } else {
                        b.defenderLoss += l;
                    }
                    for (World.Fief f : x.fiefs) {
                        if (f.id == g.fiefId && l / 2 > 0) {
                            f.wounded.merge(g.soldierType, l / 2, Integer::sum);
                        }
                    }
                }
            }
            // none (no attacker): one troop a side, as a hurdle's battle (Battles.course)
            if (!types.isEmpty()) {
                b.troopTypes = new short[types.size()];
                b.troopSoldiers = new int[types.size()];
                for (int k = 0; k < types.size(); k++) {
                    b.troopTypes[k] = types.get(k);
                    b.troopSoldiers[k] = soldiers.get(k);
                }
            }
            Walls.wear(m, (int) attack, (int) defence);
            if (b.attackerWon) {
                m.countryId = world.roles.get(b.attacker).countryId;
            }
            world.battles.add(b);
            ROLES.put(b.id, new ArrayList<>(sides.keySet()));
        }
        JOINED.clear();
    }

    /** Whether the request is an expedition of the grab-city kind: its body starts with the kind. */
    static boolean takes(int code, byte[] body) {
        return (code == 5408 || code == 5410) && body.length > 0 && body[0] == KIND;
    }

    /**
     * 5408/5410 of kind 12, the join button of a city's info view (AttackPanel.setupExped(null, 12,
     * city, name)): the generals chosen join the city's battle. Refused outside the dispatch time
     * and the battle, for a grade outside the city's entry levels (the city list's two bytes) and for
     * a role already in another city's battle today; a role joining again adds generals.
     */
    static boolean join(Game game, World world, World.Role r, int code, Game.In in, Out o) {
        in.b();
        long now = Game.now();
        List<World.General> sent = Play.readSent(r, in);
        World.MapCity m = world.city(in.l());
        if (code == 5408) {
            // AttackPanel.applyServerState: I march seconds, L arrival, L server time, B chance to
            // win (%), S x, S y (the city's tile, shown after its name); the generals reach the battle at once
            if (sent.isEmpty() || m == null) {
                o.i(1).l(0).l(now).b(0).s(0).s(0);
            } else {
                o.i(0).l(now).l(now).b(Sites.winChance(sent, Walls.wall(m))).s(Play.tile(m.x)).s(Play.tile(m.y));
            }
            return true;
        }
        // AttackPanel.onRecallReply: B status, U message (shown for -32), on 0 L the march (none: 0)
        // and the role's marches
        if (sent.isEmpty() || m == null) {
            o.b(-1).u("");
            return true;
        }
        String why = null;
        if (state() == 1) {
            why = "The battle of " + m.name + " is not open";
        } else if (r.grade < (m.level - 1) * 10 + 1 || r.grade > m.level * 10) {
            why = "Your grade is not admitted to " + m.name;
        } else {
            for (World.MapCity x : world.cities) {
                if (x != m && joined(x).containsKey(r.id)) {
                    why = "Already in the battle of " + x.name;
                }
            }
        }
        if (why != null) {
            o.b(-32).u(why);
            return true;
        }
        List<World.General> mine = joined(m).computeIfAbsent(r.id, k -> new ArrayList<>());
        for (World.General g : sent) {
            if (!mine.contains(g)) {
                mine.add(g);
            }
        }
        o.b(0).u("").l(0);
        game.jobs.writeMarches(r, o);
        return true;
    }

    /**
     * The soldiers of the generals joined in a city's battle (sides: by role) by the roles of its
     * country (or the others).
     */
    static long troops(World world, World.MapCity m, Map<Long, List<World.General>> sides, boolean defenders) {
        long n = 0;
        for (Map.Entry<Long, List<World.General>> e : sides.entrySet()) {
            World.Role x = world.roles.get(e.getKey());
            if (x != null && (x.countryId == m.countryId) == defenders) {
                for (World.General g : e.getValue()) {
                    n += g.soldiers;
                }
            }
        }
        return n;
    }

    static boolean handle(World world, World.Role r, int code, Game.In in, Out o) {
        switch (code) {
            case 6416:
                pages(world, world.city(in.l()), in.s(), o);
                return true;
            case 6418:
                info(world, r, world.city(in.l()), o);
                return true;
            case 6420:
                records(world, r, o);
                return true;
            case 6424:
                help(world, o);
                return true;
            default:
                return false;
        }
    }

    /** The roles on a city's page: those holding fiefs in it, strongest first. */
    static final int PAGE_SIZE = 5;

    /**
     * 6416 parseIndianaPool, a city's page (from 1): I 0 (1 no such city), L city, B state (as the
     * city list's, state()), L ms until it changes (as the list's), S page, S pages, I n, n x (U role,
     * S grade, I head (its icon), I grade (its row's level), U -, L power (its row's troops)).
     */
    static void pages(World world, World.MapCity m, int page, Out o) {
        if (m == null) {
            o.i(1);
            return;
        }
        List<World.Role> list = Wars.rolesIn(world, m);
        int pages = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page = Math.max(1, Math.min(page, pages));
        List<World.Role> shown = list.subList((page - 1) * PAGE_SIZE, Math.min(list.size(), page * PAGE_SIZE));
        o.i(0).l(m.id).b(state()).l(remaining()).s(page).s(pages).i(shown.size());
        for (World.Role x : shown) {
            o.u(x.name).s(x.grade).i(x.head).i(x.grade).u("").l(x.power());
        }
    }

    /**
     * 6418 onGrabCityDetail, a city's battle info (the info view's numbers): I 0 (-1 no such city), L
     * city, B state and L ms until it changes (as the city list's), L the attackers' troops (the
     * soldiers of the generals the roles of other countries joined with), L the defenders' (those of
     * the city's country), I the wall (its durability, as the city info's), U the country tab's text
     * (the city's country and its leader: the strongest role holding fiefs in it), U the personal
     * tab's (the generals the asking role joined with), Z whether he joined.
     */
    static void info(World world, World.Role r, World.MapCity m, Out o) {
        if (m == null) {
            o.i(-1);
            return;
        }
        World.Country owner = world.country(m.countryId);
        List<World.Role> list = Wars.rolesIn(world, m);
        List<World.General> mine = joined(m).get(r.id);
        StringBuilder personal = new StringBuilder();
        for (World.General g : mine == null ? new ArrayList<World.General>() : mine) {
            personal.append(personal.length() == 0 ? "" : ", ").append(g.name).append(" ").append(g.soldiers);
        }
        o.i(0).l(m.id).b(state()).l(remaining()).l(troops(world, m, joined(m), false))
                .l(troops(world, m, joined(m), true)).i(Walls.wall(m))
                .u((owner == null ? "" : owner.name) + (list.isEmpty() ? "" : " " + list.get(0).name))
                .u(personal.toString()).z(mine != null);
    }

    /**
     * 6420 parseHurdleList: I 0, I n (the cities of the list), n x U the role's last battle at that
     * city, his attack or a grab-city battle he joined ("" none: the client says the city has no report).
     */
    static void records(World world, World.Role r, Out o) {
        o.i(0).i(world.cities.size());
        for (World.MapCity m : world.cities) {
            World.Battle last = null;
            for (World.Battle b : world.battles) {
                List<Long> roles = ROLES.get(b.id);
                if (b.defender == m.id && (b.attacker == r.id || roles != null && roles.contains(r.id))) {
                    last = b;
                }
            }
            o.u(last == null ? "" : m.name + ": " + last.attackPower + " against " + last.defensePower + ", "
                    + (last.attackerWon ? "taken" : "repelled") + ". Losses " + last.attackerLoss + " / "
                    + last.defenderLoss + ".");
        }
    }

    /** 6424 parseNotice: U the page's help, from the cities it lists. */
    static void help(World world, Out o) {
        int low = Integer.MAX_VALUE;
        int high = 0;
        for (World.MapCity m : world.cities) {
            low = Math.min(low, m.level);
            high = Math.max(high, m.level);
        }
        o.u("Grab city: the " + world.cities.size() + " cities of the world map, levels " + low + " to " + high
                + ". Attack one from the world map with your generals at home; the city is taken when your"
                + " attack beats its defence."
                // the day's battle (state(), join): when it is open and who may join, told as the list's times are
                + " Each day's battle: from 00:00 to 00:" + DISPATCH_MS / 60000 + " (server time) a city's Join sends"
                + " generals at home to its battle, one city a day, for the grades its row names; the battle follows"
                + " until 00:" + (DISPATCH_MS + BATTLE_MS) / 60000 + ", the soldiers of other countries against its"
                + " country's and its wall, and a won battle takes the city for the first attacker's country."
                + " Records lists your last battle at each city.");
    }
}
