/*
 * STAND-IN: the treasure hunt (xunbao) in a city, of the game-server stand-in (GameServer): the
 * city panel over the world map asks it for the city tapped (25214, REQ_XUNBAO_DETAIL, L city id)
 * and shows what was found (SupportPanel page 24). The answer is the layout of the client's reader
 * (ConnUpdater: SupportPanel.readTreasureDetail).
 *
 * Rules of this server: a role hunts once a day (Role.treasureDay, days since epoch, UTC). A hunt in
 * a city finds 100 copper a level of the city, and one of the first seven items of the mall
 * (Jobs.ITEM_TYPES; which one turns with the day and the city), 1 + level / 5 of it. A city of the
 * hunter's own country gives half the copper again (the bonus), and each VIP level a tenth of it
 * (the extra). The answer names the city's lord (the first role with a fief in it, as the map's city
 * record names him) and how many hunts the city has seen that day (counted while the server runs).
 */
package server;

import java.util.HashMap;
import java.util.Map;

final class Xunbao {

    /** Copper a hunt finds for each level of the city. */
    static final int COPPER_PER_LEVEL = 100;
    /** The items a hunt may find: the first ITEMS of Jobs.ITEM_TYPES. */
    static final int ITEMS = 7;

    /** Hunts of each city (by id): {day, hunts on that day}. */
    static final Map<Long, long[]> HUNTS = new HashMap<>();

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        if (code != 25214) {
            return false;
        }
        hunt(game, r, in, o);
        return true;
    }

    /**
     * 25214 L city. Answer B 0, L time, L city id, B kind (0 a city of the hunter's country, 1 of
     * another, 2 of none), L lord id, U lord name (0, "" none), B side of the city's country (0
     * none), S level, I hunts of the city today, I copper, S item, I item count, I bonus, I extra;
     * B 1, U text for no such city, B 2, U text when the role has hunted today.
     */
    static void hunt(Game game, World.Role r, Game.In in, Out o) {
        World.MapCity m = game.world.city(in.l());
        long day = Office.today();
        if (m == null) {
            o.b(1).u("no such city");
            return;
        }
        if (r.treasureDay == day) {
            o.b(2).u("you have hunted for treasure today; hunt again tomorrow");
            return;
        }
        r.treasureDay = day;
        long[] seen = HUNTS.get(m.id);
        if (seen == null || seen[0] != day) {
            seen = new long[]{day, 0};
            HUNTS.put(m.id, seen);
        }
        seen[1]++;
        World.Role lord = null;
        for (World.Role x : game.world.roles.values()) {
            for (World.Fief f : x.fiefs) {
                if (lord == null && f.cityId == m.id) {
                    lord = x;
                }
            }
        }
        World.Country c = game.world.country(m.countryId);
        int kind = c == null ? 2 : m.countryId == r.countryId ? 0 : 1;
        int copper = m.level * COPPER_PER_LEVEL;
        int bonus = kind == 0 ? copper / 2 : 0;
        int extra = copper * r.vip / 10;
        int k = (int) ((m.id + day) % ITEMS);
        short item = Jobs.ITEM_TYPES[k];
        int count = 1 + m.level / 5;
        r.copper += copper + bonus + extra;
        r.items.merge((long) item, count, Integer::sum);
        o.b(0).l(Game.now()).l(m.id).b(kind).l(lord == null ? 0 : lord.id).u(lord == null ? "" : lord.name);
        o.b(c == null ? 0 : c.side).s(m.level).i((int) seen[1]).i(copper).s(item).i(count).i(bonus).i(extra);
    }
}
