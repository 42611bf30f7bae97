/*
 * STAND-IN: the garrison lists' fourth tab of the game-server stand-in (GameServer), answered from
 * the plain state in World:
 *   5488 (no body): the places where the role's generals stand in garrison, as three sections
 *     (AttackPanel.loadFavoriteTable): cities, fiefs, then resource sites. Only a site keeps a
 *     garrison in World (World.Site.garrison, the generals that took it: Sites), so the city and
 *     fief sections are empty. Which places this tab lists is inferred from the panel (the
 *     garrison lists) and the rows it draws (a garrison count on each).
 */
package server;

import java.util.ArrayList;
import java.util.List;

public class Garrisons {

    private Garrisons() {
    }

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        if (code == 5488) {
            list(game, r, o);
            return true;
        }
        return false;
    }

    /**
     * AttackPanel.loadFavoriteTable: B n cities (none), B m fiefs (none), B k, k x the site row of
     * 5442 (Sites.list: L site, B type, B level, S x, S y (tiles), B 0 U holder U holder's country,
     * I troops, I yield an hour, U name, I in store, I store cap, B 1, (B soldier type, S soldiers,
     * B level) of its troops, B g, g x (U name, S icon, S level, B level, B soldier type, B soldier
     * type, I soldiers) of its garrison) for each site one of the role's generals keeps.
     */
    static void list(Game game, World.Role r, Out o) {
        World world = game.world;
        List<World.Site> kept = new ArrayList<>();
        for (World.Site x : world.sites()) {
            for (World.General g : game.sites.garrison(x)) {
                if (r.generals.contains(g) && !kept.contains(x)) {
                    kept.add(x);
                }
            }
        }
        o.b(0).b(0).b(kept.size());
        long now = Game.now();
        for (World.Site x : kept) {
            short[] p = game.sites.position(x);
            World.Role h = game.sites.holder(x);
            World.Country c = world.country(h.countryId);
            List<World.General> gs = game.sites.garrison(x);
            o.l(x.id).b(x.type).b(x.level).s(Play.tile(p[0])).s(Play.tile(p[1]));
            o.b(0).u(h.name).u(c == null ? "" : c.name);
            o.i(game.sites.troops(x)).i(x.perHour()).u(x.name).i(x.stored(now))
                    .i(World.Site.STORE_HOURS * x.perHour());
            byte type = (byte) (gs.isEmpty() ? 0 : gs.get(0).soldierType);
            o.b(1).b(type).s(game.sites.troops(x)).b(x.level);
            o.b(gs.size());
            for (World.General g : gs) {
                o.u(g.name).s(g.portrait).s(g.level).b(g.level).b(g.soldierType).b(g.soldierType).i(g.soldiers);
            }
        }
    }
}
