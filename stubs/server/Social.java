/*
 * STAND-IN: the social requests of the game-server stand-in (GameServer): a role looked up by id or
 * by name (6146, SocialPage.requestRoleInfo), answered in the layout of a city player row (Wars.writePlayer).
 */
package server;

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
        return false;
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
