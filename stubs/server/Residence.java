/*
 * STAND-IN: the residence permission of a city, of the game-server stand-in (GameServer): on the
 * city's garrison page (CityPageFlow state 60/70) its governor sets the rank a role must hold to
 * station armies (reside) in the city (4907). The answer is the layout of the client's reader
 * (ConnUpdater: SupportPanel.handleCityStateResponse): the city's new state and its garrison list
 * as the garrison request (4868) writes it. The city's overview (Manage.writeCityInfo, which the
 * city page reads as it opens) and its standing give the permission set again, so the page names
 * it after a new login. Permissions live while the server runs (not in the saved world).
 */
package server;

import java.util.HashMap;
import java.util.Map;

final class Residence {

    /** The ranks the client offers (CityPageFlow.residenceIcons): permission 1 to RANKS. */
    static final int RANKS = 8;

    /** The permission set for each city (by city id); a city not set lets every rank reside. */
    static final Map<Long, Byte> PERMISSIONS = new HashMap<>();

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        if (code != 4907) {
            return false;
        }
        set(game, r, in, o);
        return true;
    }

    /**
     * 4907 B 1, U city or B 0, L city, B permission: only the city's governor sets it, to one of
     * the ranks offered. Answer B 0, L city, B permission, then the city's garrison list (page 1)
     * as 4868's readFiefPages; B 1 when refused.
     */
    static void set(Game game, World.Role r, Game.In in, Out o) {
        World.MapCity m = game.play.cityRef(in);
        int permission = in.b();
        if (!game.play.governs(r, m) || permission < 1 || permission > RANKS) {
            o.b(1);
            return;
        }
        PERMISSIONS.put(m.id, (byte) permission);
        o.b(0).l(m.id).b(permission);
        game.wars.writeCityArmies(o, m, 1, 0);
    }
}
