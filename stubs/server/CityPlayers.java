/*
 * STAND-IN: the players tab of the city page (城池 -> 玩家) of the game-server stand-in (GameServer):
 * one page of the players of a city (4866), the roles with fiefs in it, strongest first. The reply
 * body is the layout of the client's reader for it (ConnUpdater maps the code; SupportPanel reads
 * it), the same card a row as the city's players of the totem page (Wars, 4918).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CityPlayers {

    /** Rows a page. */
    static final int PAGE = 10;

    private CityPlayers() {
    }

    static boolean handle(Game game, int code, Game.In in, Out o) {
        if (code != 4866) {
            return false;
        }
        World.MapCity m = game.play.cityRef(in);
        page(game.world, m, in.s(), o);
        return true;
    }

    /**
     * 4866 B 1 U city | B 0 L city, S page (from 1): SupportPanel.readPlayerPage (loadTotemData's
     * layout): B 0 (1 no such city), I pages, I page, B n, n x (B -, L role, U name, S head,
     * B gender (1 male: none is kept), B grade, U name to mail, U city, L friends (none kept),
     * I power, U office (none kept), U corps (the country), B -, L honour, L ms left (none),
     * S fiefs in the city, B fiefs, B -, B camp (side), S -, S -). A page past the last gives the last.
     */
    static void page(World world, World.MapCity m, int page, Out o) {
        if (m == null) {
            o.b(1);
            return;
        }
        List<World.Role> list = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            for (World.Fief f : x.fiefs) {
                if (f.cityId == m.id && !list.contains(x)) {
                    list.add(x);
                }
            }
        }
        list.sort(Comparator.comparingInt(World.Role::power).reversed());
        int pages = Math.max(1, (list.size() + PAGE - 1) / PAGE);
        int p = Math.max(1, Math.min(page, pages));
        int from = (p - 1) * PAGE;
        int to = Math.min(list.size(), from + PAGE);
        o.b(0).i(pages).i(p).b(to - from);
        for (int k = from; k < to; k++) {
            World.Role x = list.get(k);
            World.Country c = world.country(x.countryId);
            int here = 0;
            for (World.Fief f : x.fiefs) {
                here += f.cityId == m.id ? 1 : 0;
            }
            o.b(0).l(x.id).u(x.name).s(x.head).b(1).b(x.grade).u(x.name).u(m.name).l(0).i(x.power()).u("")
                    .u(c == null ? "" : c.name).b(0).l(x.honour).l(0).s(here).b(Math.min(127, x.fiefs.size())).b(0)
                    .b(x.side).s(0).s(0);
        }
    }
}
