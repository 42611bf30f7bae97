/*
 * STAND-IN: the enemy fief list of the game-server stand-in (GameServer), answered from the plain
 * state in World:
 *   5474 (no body): the fiefs of the roles of the other countries, the strongest lords first
 *     (AttackPanel.loadSpaceTable, the third tab of the attack page's target lists).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Targets {

    static final int ROWS = 100;

    private Targets() {
    }

    static boolean handle(World world, World.Role r, int code, Game.In in, Out o) {
        if (code == 5474) {
            enemyFiefs(world, r, o);
            return true;
        }
        return false;
    }

    /**
     * AttackPanel.loadSpaceTable: B n, n x (L fief, U fief name, U lord, B lord grade, U country name,
     * B fief level, B state (0 normal, 1 truce, 2 new-hand protection), U city name, S x, S y
     * (tiles) of its city; the favourite fief's page reads the country and the city so: setAttackData's
     * allianceName, its 国家, and julyName, its 所在).
     */
    static void enemyFiefs(World world, World.Role r, Out o) {
        List<World.Role> lords = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            if (x.countryId != r.countryId) {
                lords.add(x);
            }
        }
        lords.sort(Comparator.comparingInt(World.Role::power).reversed());
        List<Object[]> rows = new ArrayList<>();
        for (World.Role x : lords) {
            for (World.Fief f : x.fiefs) {
                if (rows.size() < ROWS) {
                    rows.add(new Object[] {x, f});
                }
            }
        }
        o.b(rows.size());
        for (Object[] row : rows) {
            fiefRow(world, (World.Role) row[0], (World.Fief) row[1], o);
        }
    }

    /** One fief row as above (also the favourite fiefs' rows: AttackPanel.readItemTables' second table). */
    static void fiefRow(World world, World.Role x, World.Fief f, Out o) {
        World.MapCity m = world.city(f.cityId);
        World.Country c = world.country(x.countryId);
        o.l(f.id).u(f.name).u(x.name).b(x.grade).u(c == null ? "" : c.name).b(f.level).b(Wars.guard(x))
                .u(m == null ? "" : m.name).s(m == null ? 0 : Play.tile(m.x)).s(m == null ? 0 : Play.tile(m.y));
    }
}
