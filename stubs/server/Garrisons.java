/*
 * STAND-IN: the garrison lists' fourth tab of the game-server stand-in (GameServer), answered from
 * the plain state in World:
 *   5488 (no body): the places where the role's generals stand in garrison, as three sections
 *     (AttackPanel.loadFavoriteTable): cities, fiefs, then resource sites. Only a site keeps a
 *     garrison in World (World.Site.garrison, the generals that took it: Sites), so the city and
 *     fief sections are empty. Which places this tab lists is inferred from the panel (the
 *     garrison lists) and the rows it draws (a garrison count on each).
 *   5410 type 8 on one of the role's fiefs (AttackPanel.sendExpedition from the army page's garrison
 *     tab: a general's row, or the fief's row, "send", a fief of the role's list, BuildPage.setMode(0,
 *     0)): the generals named, free and not yet in that fief, march there (a march of kind 2, the
 *     army list's "garrison" (ArmyData.kindNames), that does not come back: on arrival they stand
 *     in that fief, Arrivals). The reply is the expedition's (Play.sentReply; -1 when none of them
 *     can go, -15 when they all stand in that fief already).
 *   5410 type 6 on one of the role's fiefs (the fief page's garrison page, its dispatch button:
 *     BuildPage.onConfirmAction, AttackPanel.setupExped(null, 6, the fief shown), a fief to march from
 *     and its generals): the same march; 5408 of type 6 or 8, the tip before sending
 *     (AttackPanel.applyServerState: I march seconds, L arrival, L server time, B chance (none for a
 *     garrison), S x, S y (tiles)).
 *   5410 type 6 on a fief of another role of the role's country (an ally's garrison, target): the same
 *     march; on arrival its generals stand in that fief (their fiefId is the fief's), listed in its
 *     garrison rows (rows, 4652) with their own lord, until its owner expels them (Wars, 4655).
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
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

    /** The expedition type (5410) of generals sent from a garrison to another of the role's fiefs. */
    static final byte SEND = 8;
    /** The expedition type (5408, 5410) of generals sent to garrison the fief the fief page shows. */
    static final byte DISPATCH = 6;
    /** The kind of their march in the marches' table (ArmyData.kindNames: garrison). */
    static final byte GARRISON = 2;

    /**
     * A 5408 / 5410 of type 8 or 6 whose target is one of the role's fiefs, or of type 6 a fief of
     * another role of its country (else Play's expeditions take it).
     */
    static boolean sends(World world, World.Role r, int code, byte[] body) {
        if (body.length == 0 || code != 5408 && code != 5410 || body[0] != SEND && body[0] != DISPATCH) {
            return false;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(body))) {
            in.readByte();
            in.skipBytes(8 * in.readByte());
            long id = in.readLong();
            return body[0] == SEND ? GarrisonRecall.fief(r, id) != null : target(world, r, id) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** The fief a garrison march of the role may stand in: one of its own, or one of another role of its country. */
    static World.Fief target(World world, World.Role r, long id) {
        World.Fief f = GarrisonRecall.fief(r, id);
        for (World.Role x : world.roles.values()) {
            if (f == null && x.countryId == r.countryId) {
                f = GarrisonRecall.fief(x, id);
            }
        }
        return f;
    }

    /**
     * {general, its role} of the generals of other roles standing in fief f of role r. A garrison
     * march of theirs arrived there whose role has not asked since (Arrivals settles a role's marches
     * at its own requests) is settled here first: its generals stand in f, home from the march.
     */
    static List<Object[]> guests(Game game, World.Role r, World.Fief f) {
        long now = Game.now();
        List<Object[]> list = new ArrayList<>();
        for (World.Role x : game.world.roles.values()) {
            if (x == r) {
                continue;
            }
            for (World.March m : x.marches()) {
                if (m.type == GARRISON && m.targetId == f.id && m.back <= now) {
                    for (World.General g : x.generals) {
                        if (m.generals.contains(g.id)) {
                            g.fiefId = f.id;
                            x.away.remove(g.id, m.back);
                        }
                    }
                }
            }
            game.jobs.prune(x);
            for (World.General g : x.generals) {
                if (g.fiefId == f.id) {
                    list.add(new Object[] {g, x});
                }
            }
        }
        return list;
    }

    /**
     * BuildPage.readGarrison for fief f of role r (null: none of his): S n, S -, S -, S -, I soldiers,
     * B pages, B page, B n, n x army row (Wars.writeArmy): his generals there, then the other roles'
     * generals garrisoning it (guests).
     */
    static void rows(Game game, World.Role r, World.Fief f, Out o) {
        List<Object[]> list = new ArrayList<>();
        for (World.General g : r.generals) {
            if (f != null && g.fiefId == f.id) {
                list.add(new Object[] {g, r});
            }
        }
        if (f != null) {
            list.addAll(guests(game, r, f));
        }
        int n = Math.min(list.size(), 127);
        o.s(n).s(0).s(0).s(0).i(f == null ? 0 : Play.soldiers(r)).b(1).b(1).b(n);
        for (int k = 0; k < n; k++) {
            Wars.writeArmy(o, (World.Role) list.get(k)[1], (World.General) list.get(k)[0]);
        }
    }

    /** 5410 type 8 or 6: B type, B n, n x L general, L fief, L -, B -, B -, B -; 5408 the same to the fief (see above). */
    static boolean send(Game game, World.Role r, int code, Game.In in, Out o) {
        in.b();
        List<World.General> free = Play.readSent(r, in);
        World.Fief to = target(game.world, r, in.l());
        List<World.General> sent = new ArrayList<>();
        for (World.General g : free) {
            if (g.fiefId != to.id) {
                sent.add(g);
            }
        }
        World.MapCity there = game.world.city(to.cityId);
        World.Fief from = sent.isEmpty() ? null : GarrisonRecall.fief(r, sent.get(0).fiefId);
        World.MapCity here = from == null ? null : game.world.city(from.cityId);
        long travel = there == null || here == null ? 10000L
                : 10000L + (long) (Math.hypot(here.x - there.x, here.y - there.y) * 100);
        if (code == 5408) {
            long now = Game.now();
            o.i(sent.isEmpty() ? 0 : (int) (travel / 1000)).l(sent.isEmpty() ? 0 : now + travel).l(now).b(0)
                    .s(there == null ? 0 : Play.tile(there.x)).s(there == null ? 0 : Play.tile(there.y));
            return true;
        }
        if (sent.isEmpty()) {
            // -15 (the client's 提示自己地点) when the generals stand in that fief already
            game.play.sentReply(r, free.isEmpty() ? -1 : -15, null, o);
            return true;
        }
        World.March m = game.play.march(r, sent, to.id, to.name, (short) (there == null ? 0 : there.x),
                (short) (there == null ? 0 : there.y), Game.now(), travel);
        // one way: the generals are away until they arrive
        m.type = GARRISON;
        m.back = m.arrive;
        for (World.General g : sent) {
            r.away.put(g.id, m.back);
        }
        game.play.sentReply(r, 0, m, o);
        return true;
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
