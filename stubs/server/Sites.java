/*
 * STAND-IN: the resource sites of the game-server stand-in (GameServer) as the attack page sees
 * them, answered from the plain state in World (World.Site, two by each city):
 *   5442 S x, S y: the sites around that map point (AttackPanel.loadExpedData);
 *   5408 / 5410 type 2 on a site (Play.expedition hands them here): the tip before sending, and the
 *     march that fights the site's defenders and, beating them, takes the site for the role;
 *   5492 (no body; AttackPanel.requestCountryInfo, when the resource points page or the garrison
 *     lists' sites tab opens): the role's sites (AttackPanel.loadOrderData, AwardPanel.loadAwardTable:
 *     Wars.writeSites' layout).
 * A free site is kept by guards by its level; a held site by its holder's garrison (the generals
 * that took it). 5494 (giving a site up) and the site list's layout are Wars'.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Sites {

    /** the list holds the sites within this distance of the point asked for, nearest first */
    static final int RANGE = 600;
    static final int ROWS = 20;
    /** guards of a free site: one a level, this many soldiers each a level */
    static final int GUARD_TROOPS = 40;
    static final String[] GUARD_NAMES = {"Mine guard", "Field guard"};

    private final Game game;
    private final World world;

    Sites(Game game) {
        this.game = game;
        this.world = game.world;
    }

    /** The chance in percent that generals sent against a defence of that strength win (the 5408 tip). */
    static int winChance(List<World.General> sent, int defence) {
        int attack = 0;
        for (World.General g : sent) {
            attack += g.attack * 10 + g.soldiers;
        }
        return attack + defence <= 0 ? 0 : attack * 100 / (attack + defence);
    }

    boolean handle(World.Role r, int code, Game.In in, Out o) {
        if (code == 5442) {
            list(r, in, o);
            return true;
        }
        if (code == 5492) {
            game.wars.writeSites(r, o);
            return true;
        }
        return false;
    }

    /** Where a site lies: by its city, a copper mine left above it, farmland right above. */
    short[] position(World.Site x) {
        World.MapCity m = world.city(x.cityId);
        int cx = m == null ? Login.MAP_SIZE / 2 : m.x;
        int cy = m == null ? Login.MAP_SIZE / 2 : m.y;
        return new short[] {(short) Math.max(0, Math.min(Login.MAP_SIZE - 1, cx + (x.type == 0 ? -100 : 100))),
                (short) Math.max(0, cy - 100)};
    }

    World.Role holder(World.Site x) {
        return x.ownerId == 0 ? null : world.roles.get(x.ownerId);
    }

    /** The generals keeping a held site (those of its garrison its holder still has). */
    List<World.General> garrison(World.Site x) {
        List<World.General> list = new ArrayList<>();
        World.Role h = holder(x);
        for (Long id : x.garrison) {
            for (World.General g : h == null ? new ArrayList<World.General>() : h.generals) {
                if (g.id == id) {
                    list.add(g);
                }
            }
        }
        return list;
    }

    /** Strength of a site's defenders: its guards while free, its garrison while held. */
    int defence(World.Site x) {
        if (holder(x) == null) {
            return x.level * (GUARD_TROOPS + 10);
        }
        int d = 0;
        for (World.General g : garrison(x)) {
            d += g.defense * 10 + g.soldiers;
        }
        return d;
    }

    int troops(World.Site x) {
        if (holder(x) == null) {
            return x.level * GUARD_TROOPS;
        }
        int t = 0;
        for (World.General g : garrison(x)) {
            t += g.soldiers;
        }
        return t;
    }

    /**
     * 5442 S x, S y (tiles): the sites within RANGE of that point, nearest first. AttackPanel.loadExpedData:
     * S map height, S map width (the bounds of the point typed in), B n, n x (L site, B type, B level,
     * S x, S y (tiles), B 0 U holder U holder's country | B 1 (free), I troops, I yield an hour, U name,
     * I in store, I store cap, B k, k x (B soldier type, S soldiers, B level) of its troops, B m,
     * m x (U name, S icon, S level, B level, B soldier type (read as type and as rank), B soldier type,
     * I soldiers) of its defenders).
     */
    void list(World.Role r, Game.In in, Out o) {
        // the client's positions are map tiles, a tenth of the server's (Play.tile)
        int px = in.s() * 10;
        int py = in.s() * 10;
        List<World.Site> near = new ArrayList<>();
        for (World.Site x : world.sites()) {
            short[] p = position(x);
            if (Math.hypot(p[0] - px, p[1] - py) <= RANGE) {
                near.add(x);
            }
        }
        near.sort(Comparator.comparingDouble(x -> Math.hypot(position(x)[0] - px, position(x)[1] - py)));
        int n = Math.min(ROWS, near.size());
        long now = Game.now();
        o.s(Play.tile(Login.MAP_SIZE)).s(Play.tile(Login.MAP_SIZE)).b(n);
        for (int k = 0; k < n; k++) {
            World.Site x = near.get(k);
            short[] p = position(x);
            o.l(x.id).b(x.type).b(x.level).s(Play.tile(p[0])).s(Play.tile(p[1]));
            World.Role h = holder(x);
            if (h == null) {
                o.b(1);
            } else {
                World.Country c = world.country(h.countryId);
                o.b(0).u(h.name).u(c == null ? "" : c.name);
            }
            o.i(troops(x)).i(x.perHour()).u(x.name).i(x.stored(now)).i(World.Site.STORE_HOURS * x.perHour());
            if (h == null) {
                byte guardType = (byte) Play.SOLDIER_TYPES[x.level % Play.SOLDIER_TYPES.length];
                o.b(1).b(guardType).s(troops(x)).b(x.level);
                o.b(x.level);
                for (int g = 0; g < x.level; g++) {
                    o.u(GUARD_NAMES[x.type]).s(Login.HEAD_IDS[g % Login.HEAD_IDS.length]).s(x.level).b(x.level)
                            .b(guardType).b(guardType).i(GUARD_TROOPS);
                }
            } else {
                List<World.General> gs = garrison(x);
                o.b(0).b(gs.size());
                for (World.General g : gs) {
                    o.u(g.name).s(g.portrait).s(g.level).b(g.level).b(g.soldierType).b(g.soldierType).i(g.soldiers);
                }
            }
        }
    }

    /**
     * 5408 / 5410 type 2 on a site, with the generals sent (Play.expedition): the same replies as on
     * a city (5408: I march seconds, L arrival time, L server time, B chance to win, S x, S y; 5410:
     * Play.sentReply, -6 for a site the role holds already). The march fights the site's defenders
     * on its arrival (battle).
     */
    void expedition(World.Role r, int code, List<World.General> sent, World.Site x, Out o) {
        long now = Game.now();
        short[] p = position(x);
        World.MapCity home = game.play.homeCity(r);
        long travel = home == null ? 10000L : 10000L + (long) (Math.hypot(home.x - p[0], home.y - p[1]) * 100);
        if (code == 5408) {
            if (sent.isEmpty()) {
                o.i(1).l(0).l(now).b(0).s(0).s(0);
            } else {
                o.i((int) (travel / 1000)).l(now + travel).l(now).b(winChance(sent, defence(x)))
                        .s(Play.tile(p[0])).s(Play.tile(p[1]));
            }
            return;
        }
        if (sent.isEmpty()) {
            game.play.sentReply(r, -1, null, o);
            return;
        }
        if (x.ownerId == r.id) {
            game.play.sentReply(r, -6, null, o);
            return;
        }
        World.March march = game.play.march(r, sent, x.id, x.name, p[0], p[1], now, travel);
        // fought on the march's arrival (Arrivals, Play.fightOf), as a city's and a camp's: a recall spares it
        march.due = true;
        game.play.sentReply(r, 0, march, o);
    }

    /**
     * The battle of the generals sent against site x, on their march's arrival (the battle's time):
     * beating its defenders, the role holds the site from then on with them as its garrison.
     */
    void battle(World.Role r, List<World.General> sent, World.Site x, long now) {
        int defence = defence(x);
        World.Role before = holder(x);
        World.Battle b = game.play.fight(r, sent, x.id, x.name, defence, now);
        int attack = b.attackPower;
        double total = attack + defence;
        for (World.General g : garrison(x)) {
            int l = (int) Math.round(g.soldiers * (attack / total));
            g.soldiers -= Math.min(g.soldiers, l);
            b.defenderLoss += l;
        }
        if (before == null) {
            // its guards lose as a camp's thieves do (Play.thiefBattle)
            b.defenderLoss = (int) Math.round(defence * (attack / total));
        }
        if (b.attackerWon) {
            x.ownerId = r.id;
            x.heldSince = now;
            x.garrison.clear();
            for (World.General g : sent) {
                x.garrison.add(g.id);
            }
        }
        String report = r.name + " attacked " + x.name + ": " + attack + " against " + defence + ", "
                + (b.attackerWon ? "taken" : "repelled") + ". Losses " + b.attackerLoss + " / " + b.defenderLoss + ".";
        game.play.mail(r, "Battle report", report, now);
        if (before != null) {
            game.play.mail(before, "Battle report", report, now);
        }
    }
}
