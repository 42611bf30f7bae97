/*
 * STAND-IN: the city repair (修城) of the game-server stand-in (GameServer), which shares its
 * request code with the city's garrison list (4868, Wars): the repair page of a city's panel asks
 * for the city's record as it opens (page 4, size 0) and sends its repair orders (page the kind:
 * 1 wall, 2 road, 3 tower; size the payment: 0 food, 1 gold; then the amount). The garrison page's
 * requests (an amount of 0 on any other page) go on to Wars. Each reply body is the layout of the
 * client's reader for it (ConnUpdater maps the code; SupportPanel reads it).
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class Repair {

    private Repair() {
    }

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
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
}
