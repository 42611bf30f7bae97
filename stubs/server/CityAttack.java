/*
 * STAND-IN: the attack info of a city of the game-server stand-in (GameServer): the city panel's
 * attack button (SupportPanel "attackenemy") asks for it (4892, reqCityAttAword) and the client
 * shows it on its attack page (AttackPanel.onExpeditionReply, page 19), answered from the plain
 * state in World: the generals of the roles holding fiefs in the city who stand by to defend it,
 * the award of taking it (the levy the city holds to the taker's country, the honour the taking
 * gives: Play) and the city's defence (Play.defence).
 */
package server;

import java.util.ArrayList;
import java.util.List;

final class CityAttack {

    private CityAttack() {
    }

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        if (code != 4892) {
            return false;
        }
        info(game, game.world.city(in.l()), o);
        return true;
    }

    /**
     * 4892 L city: AttackPanel.onExpeditionReply I 0 (else no such city), B chance in % that the
     * holders' generals come to the defence, S generals at home, S generals of the holders, L copper
     * and L food to the taker's country (the levy the city holds), L honour of the taking, I defence,
     * I defence at its height (walls, soldiers and generals: the same, no losses are kept apart),
     * I -, S -, L - (read and dropped). The three groups are inferred from the attack page's draw
     * (the co-defence chance and range, the award of copper, food and honour).
     */
    static void info(Game game, World.MapCity m, Out o) {
        if (m == null) {
            o.i(1);
            return;
        }
        List<World.Role> holders = new ArrayList<>();
        int defence = game.play.defence(m, holders);
        long now = Game.now();
        int all = 0;
        int home = 0;
        for (World.Role x : holders) {
            for (World.General g : x.generals) {
                Long away = x.away.get(g.id);
                all++;
                home += away == null || away <= now ? 1 : 0;
            }
        }
        long levy = Manage.levyHeld(m);
        o.i(0).b(all == 0 ? 0 : 100 * home / all).s(home).s(all).l(levy).l(levy).l(m.level * 10L)
                .i(defence).i(defence).i(0).s(0).l(0);
    }
}
