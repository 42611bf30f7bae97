/*
 * STAND-IN: the city repair (修城) of the game-server stand-in (GameServer), which shares its
 * request code with the city's garrison list (4868, Wars): the repair page of a city's panel asks
 * for the city's record as it opens (page 4, size 0) and sends its repair orders (page the kind:
 * 1 wall, 2 road, 3 tower; size the payment: 0 food, 1 gold; then the amount). The garrison page's
 * requests (an amount of 0 on any other page) go on to Wars. Each reply body is the layout of the
 * client's reader for it (ConnUpdater maps the code; SupportPanel reads it).
 * It keeps who repaired how much (points repaired, over all cities, by kind of the ranking: 0 the wall
 * paid with food, 1 the wall with gold, 2 and 3 the road, 4 and 5 the tower), which the repair page's
 * rank tabs ask for a page at a time (4870).
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Repair {

    /** Rows of a rank page. */
    static final int RANK_PAGE = 8;

    /** Points repaired by each role (id), in the order they first repaired, by kind of the ranking. */
    static final List<Map<Long, Long>> REPAIRED = new ArrayList<>();

    static {
        for (int k = 0; k < 6; k++) {
            REPAIRED.add(new LinkedHashMap<>());
        }
    }

    private Repair() {
    }

    /** Credits a role with points repaired by an order of kind (1 wall, 2 road, 3 tower) paid with pay (0 food, 1 gold). */
    static void credit(World.Role r, int kind, int pay, int points) {
        REPAIRED.get(2 * (kind - 1) + pay).merge(r.id, (long) points, Long::sum);
    }

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        if (code == 4870) {
            rank(game, r, in.b(), in.s(), o);
            return true;
        }
        if (code != 4868) {
            return false;
        }
        byte flag = in.b();
        long city = in.l();
        byte page = in.b();
        byte size = in.b();
        long amount = in.l();
        World.MapCity m = game.world.city(city);
        if (page == 4 && size == 0 && amount == 0) {
            record(game, m, o);
        } else if (amount > 0) {
            Walls.order(game, r, m, page, size, amount, o);
        } else {
            // the garrison page's request, as it came
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream d = new DataOutputStream(bytes)) {
                d.writeByte(flag);
                d.writeLong(city);
                d.writeByte(page);
                d.writeByte(size);
                d.writeLong(amount);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            game.wars.cityGarrison(r, new Game.In(bytes.toByteArray()), o);
        }
        return true;
    }

    /**
     * The city's record: SupportPanel.handleFixResponse B 0 (1 no such city), restoreRecord L city,
     * B totem (-1 none), I fiefs, I fief places, I level, I ms the totem has left, B capital, I 0.
     */
    static void record(Game game, World.MapCity m, Out o) {
        if (m == null) {
            o.b(1);
            return;
        }
        long now = Game.now();
        World.Country c = game.world.country(m.countryId);
        short totem = Wars.totemOf(m);
        o.b(0).l(m.id).b(totem).i(game.manage.fiefsIn(m).size()).i(Manage.fiefCap(m)).i(m.level)
                .i(totem > 0 ? (int) Math.min(Integer.MAX_VALUE, m.totemEnd - now) : 0)
                .b(c != null && c.capital == m.id ? 1 : 0).i(0);
    }

    /**
     * A page of the ranking of kind (0-5): SupportPanel.loadFiefData B kind (-1 no such kind), I the
     * role's rank (0 none), L its points, S pages, S the page (clamped to 1..pages), S n, n x (I rank,
     * L role id, U name, L points); most points first.
     */
    static void rank(Game game, World.Role r, int kind, int page, Out o) {
        if (kind < 0 || kind >= REPAIRED.size()) {
            o.b(-1);
            return;
        }
        List<Map.Entry<Long, Long>> rows = new ArrayList<>(REPAIRED.get(kind).entrySet());
        rows.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int own = 0;
        for (int i = 0; i < rows.size() && own == 0; i++) {
            own = rows.get(i).getKey() == r.id ? i + 1 : 0;
        }
        int pages = Math.max(1, (rows.size() + RANK_PAGE - 1) / RANK_PAGE);
        int p = Math.max(1, Math.min(pages, page));
        int from = (p - 1) * RANK_PAGE;
        int to = Math.min(rows.size(), from + RANK_PAGE);
        o.b(kind).i(own).l(own > 0 ? rows.get(own - 1).getValue() : 0).s(pages).s(p).s(to - from);
        for (int i = from; i < to; i++) {
            Map.Entry<Long, Long> e = rows.get(i);
            o.i(i + 1).l(e.getKey()).u(game.world.roles.get(e.getKey()).name).l(e.getValue());
        }
    }
}
