/*
 * STAND-IN: the social requests of the game-server stand-in (GameServer): a role looked up by id or
 * by name (6146, SocialPage.requestRoleInfo), answered in the layout of a city player row (Wars.writePlayer);
 * a relation list (6147, SocialPage.openMainMenu) and a relation set or cancelled (6148,
 * SocialPage.sendRoleRelation), kept on each role (World.Role.relations): friends, master and pupil and
 * sworn brothers both ways, enemies and the watched one way; the army list's watch (type 6 by name: an
 * incoming army's target) keeps the target's name (World.Role.watched).
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class Social {

    private Social() {
    }

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        if (code == 6146) {
            long id = in.l();
            World.Role x = find(game.world, id, in.u());
            World.MapCity m = x == null ? null : home(game.world, x);
            if (m == null) {
                o.b(1);
            } else {
                o.b(0);
                Wars.writePlayer(game, x, m, o);
            }
            return true;
        }
        if (code == 6147) {
            int kind = in.b();
            List<Long> ids = list(r, kind);
            o.b(kind).b(ids.size());
            for (long id : ids) {
                World.Role x = game.world.roles.get(id);
                World.Country c = game.world.country(x.countryId);
                o.l(x.id).u(x.name).b(x.grade).u(c == null ? "" : c.name);
            }
            return true;
        }
        if (code == 6148) {
            long id = in.l();
            String name = in.u();
            World.Role x = find(game.world, id, name);
            int op = in.b();
            int type = in.b();
            if (type == 6 && id < 0) {
                // the army list's watch (关注来犯): its name is an incoming army's target (the warn
                // rows' name, Alerts), kept on the role by name
                r.watched().remove(name);
                if (op == 0) {
                    r.watched().add(name);
                }
                o.b(0).u((op == 0 ? "Watched: " : "Not watched: ") + name);
                return true;
            }
            if (x == null || x == r) {
                o.b(1).u(x == null ? "No such role" : "Not yourself");
                return true;
            }
            boolean both = type == 0 || type == 3 || type == 4;
            if (op == 0) {
                if (!list(r, type).contains(x.id)) {
                    list(r, type).add(x.id);
                }
                if (both && !list(x, type).contains(r.id)) {
                    list(x, type).add(r.id);
                }
            } else {
                list(r, type).remove(x.id);
                if (both) {
                    list(x, type).remove(r.id);
                }
            }
            o.b(0).u((op == 0 ? "Added: " : "Removed: ") + x.name);
            return true;
        }
        return false;
    }

    /** The role's list of a relation type (made on first use). */
    static List<Long> list(World.Role r, int type) {
        if (r.relations == null) {
            r.relations = new HashMap<>();
        }
        return r.relations.computeIfAbsent(type, t -> new ArrayList<>());
    }

    /** The role of the id, or of the name when the id is -1; null when none. */
    static World.Role find(World world, long id, String name) {
        for (World.Role x : world.roles.values()) {
            if (id >= 0 ? x.id == id : x.name.equals(name)) {
                return x;
            }
        }
        return null;
    }

    /** The city a role's row is written for: his first fief's, else his country's capital. */
    static World.MapCity home(World world, World.Role x) {
        if (!x.fiefs.isEmpty()) {
            return world.city(x.fiefs.get(0).cityId);
        }
        World.Country c = world.country(x.countryId);
        return c == null ? null : world.city(c.capital);
    }
}
