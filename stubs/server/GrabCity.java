/*
 * STAND-IN: the grab-city page (抢城夺宝, BattleInfoPage.runStateStep) of the game-server stand-in
 * (GameServer): a city's pages (6416), a city's info (6418), its records (6420) and its help text
 * (6424). Its cities are the world map's, in the order of its city list (6414, Play.cityList); a
 * grab is an attack on one of them (Play.fight keeps each battle among the world's battles).
 * Hurdles.handle hands these codes here (Game.handle asks Hurdles before the others). Each reply body is the layout of the
 * client's reader for that reply (ConnUpdater maps the code; BattleInfoPage reads it).
 */
package server;

import java.util.List;

final class GrabCity {

    private GrabCity() {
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
     * city list's: 1 open), L ms until it changes (as the list's), S page, S pages, I n, n x (U role,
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
        o.i(0).l(m.id).b(1).l(Campaign.remaining()).s(page).s(pages).i(shown.size());
        for (World.Role x : shown) {
            o.u(x.name).s(x.grade).i(x.head).i(x.grade).u("").l(x.power());
        }
    }

    /**
     * 6418 onGrabCityDetail, a city's info: I 0 (-1 no such city), L city, B state and L ms until it
     * changes (as the city list's), L owner (its country, as the list's), L leader (the strongest role
     * holding fiefs in it, first on its pages; 0 none), I city level, U owner, U leader, Z whether the
     * asking role holds a fief in it.
     */
    static void info(World world, World.Role r, World.MapCity m, Out o) {
        if (m == null) {
            o.i(-1);
            return;
        }
        World.Country owner = world.country(m.countryId);
        List<World.Role> list = Wars.rolesIn(world, m);
        World.Role leader = list.isEmpty() ? null : list.get(0);
        o.i(0).l(m.id).b(1).l(Campaign.remaining()).l(m.countryId).l(leader == null ? 0 : leader.id).i(m.level)
                .u(owner == null ? "" : owner.name).u(leader == null ? "" : leader.name).z(list.contains(r));
    }

    /**
     * 6420 parseHurdleList: I 0, I n (the cities of the list), n x U the role's last battle at that
     * city ("" none: the client says the city has no report).
     */
    static void records(World world, World.Role r, Out o) {
        o.i(0).i(world.cities.size());
        for (World.MapCity m : world.cities) {
            World.Battle last = null;
            for (World.Battle b : world.battles) {
                if (b.attacker == r.id && b.defender == m.id) {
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
                + " attack beats its defence. Records lists your last battle at each city.");
    }
}
