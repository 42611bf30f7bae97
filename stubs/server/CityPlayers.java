/*
 * STAND-IN: the players tab of the city page (城池 -> 玩家) of the game-server stand-in (GameServer):
 * one page of the players of a city (4866, and 4877: the city's role list, whose pages the tab asks for;
 * this class comes before Wars in Game.handle), the roles with fiefs in it, strongest first. The reply
 * body is the layout of the client's reader for it (ConnUpdater maps the code; SupportPanel reads
 * it), the same card a row as the city's players of the totem page (Wars, 4918).
 */
package server;

import java.util.List;

final class CityPlayers {

    /** Rows a page. */
    static final int PAGE = 10;

    private CityPlayers() {
    }

    static boolean handle(Game game, int code, Game.In in, Out o) {
        if (code != 4866 && code != 4877) {
            return false;
        }
        World.MapCity m = game.play.cityRef(in);
        // 4877, the city's role list, asks for its page by a byte (SupportPanel.sendCityRoleListRequest)
        page(game, m, code == 4877 ? in.b() : in.s(), o);
        return true;
    }

    /**
     * 4866 B 1 U city | B 0 L city, S page (from 1): SupportPanel.readPlayerPage (loadTotemData's
     * layout): B 0 (1 no such city), I pages, I page, B n, n x (B -, L role, U name, S head,
     * B gender (1 male, 0 female: World.Role.gender), B grade, U name to mail, U city, L friends (none kept),
     * I power, U office (its title, Login.officeTitle), U corps (the country), B -, L honour, L ms left (none),
     * S fiefs in the city, B fiefs, B -, B camp (side), S -, S -). A page past the last gives the last.
     */
    static void page(Game game, World.MapCity m, int page, Out o) {
        if (m == null) {
            o.b(1);
            return;
        }
        List<World.Role> list = Wars.rolesIn(game.world, m);
        int pages = Math.max(1, (list.size() + PAGE - 1) / PAGE);
        int p = Math.max(1, Math.min(page, pages));
        int from = (p - 1) * PAGE;
        int to = Math.min(list.size(), from + PAGE);
        o.b(0).i(pages).i(p).b(to - from);
        for (int k = from; k < to; k++) {
            Wars.writePlayer(game, list.get(k), m, o);
        }
    }
}
