/*
 * STAND-IN: calling a garrison's whole army back, for the game-server stand-in (GameServer), on the
 * plain state in World (World.Fief, World.General.fiefId, World.Role.marches and away):
 *   5414 B effect, B n, n x L id, Z flag (AttackPanel.sendForceRecall) whose ids name a fief of the
 *     role: the army page's garrison tab (ArmyListPage: the row's popup, "call back", confirmed:
 *     sendForceRecall(1, garrison key)); a garrison's key is its fief's id (Wars.armyLists, the
 *     garrisons of 5632: the fiefs holding generals). Every march that carries a general of the
 *     fief is over and its generals are home (no longer away). A garrison is called back free once
 *     a day: within the day of its last call-back the recall is refused with 0xe3 (AttackPanel.
 *     onRecallPacket: the recall order's offer, the army list's mode 6), and a recall sent with the
 *     flag set uses a recall order (ITEM_RECALL_ORDER, AttackPanel.checkExpedResult), refused (-1)
 *     when the role holds none or the hour the client waits since the last call-back is not over.
 *     The answer is onRecallPacket's (done), as Play.recall answers the recall of a march.
 *   5414 with effect 0 whose ids name generals of the role (not at a site: SiteRecall takes those):
 *     a general called back alone (the fief page's garrison row "call", BuildPage.countFormations,
 *     AttackPanel.dataVersion 6; the march menu's and army list's single recalls): a general away
 *     is home, under the same once-a-day rule and order, his call-backs kept under his id (rows
 *     flagged 1: BattleData.findStoredItemIndex, where onRecallPacket looks single recalls up).
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GarrisonRecall {

    private GarrisonRecall() {
    }

    /** A 5414 that names one of the role's fiefs (else the site and march recalls take it). */
    static boolean takes(World.Role r, int code, byte[] body) {
        if (code != 5414) {
            return false;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(body))) {
            int effect = in.readByte();
            int n = in.readByte();
            for (int k = 0; k < n; k++) {
                long id = in.readLong();
                if (fief(r, id) != null || effect == 0 && general(r, id) != null) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /** The recall order (召回令): the prop the client counts and offers (AttackPanel.checkExpedResult). */
    static final long ITEM_RECALL_ORDER = 714;
    static final long DAY_MS = 24L * 3600 * 1000;
    /** How long after a call-back the client offers the order (AttackPanel.onRecallPacket's 0xe3). */
    static final long ORDER_WAIT_MS = 3600 * 1000;

    static boolean handle(World.Role r, Game.In in, Out o) {
        int effect = in.b();
        int n = in.b();
        long[] ids = new long[n];
        for (int k = 0; k < n; k++) {
            ids[k] = in.l();
        }
        boolean order = in.z();
        if (effect == 0 && n > 0 && fief(r, ids[0]) == null) {
            return callGenerals(r, ids, order, o);
        }
        // the marches that carry a general of each fief named
        Map<World.Fief, List<World.March>> away = new LinkedHashMap<>();
        for (long id : ids) {
            World.Fief f = fief(r, id);
            if (f == null) {
                continue;
            }
            List<World.March> over = new ArrayList<>();
            for (World.March m : r.marches()) {
                for (long g : m.generals) {
                    World.General x = general(r, g);
                    if (x != null && x.fiefId == f.id && !over.contains(m)) {
                        over.add(m);
                    }
                }
            }
            if (!over.isEmpty()) {
                away.put(f, over);
            }
        }
        long now = Game.now();
        if (away.isEmpty()) {
            o.b(1);
            return true;
        }
        List<Long> keys = new ArrayList<>();
        for (World.Fief f : away.keySet()) {
            keys.add(f.id);
        }
        if (refused(r, keys, order, o)) {
            return true;
        }
        for (Map.Entry<World.Fief, List<World.March>> e : away.entrySet()) {
            for (World.March m : e.getValue()) {
                for (long g : m.generals) {
                    r.away.remove(g);
                }
                r.marches().remove(m);
            }
            r.callBacks().put(e.getKey().id, now);
        }
        if (order) {
            useOrder(r);
        }
        done(r, away.keySet().iterator().next().id, o);
        return true;
    }

    /**
     * A general called back alone (effect 0: the fief page's garrison row's "call back",
     * BuildPage.countFormations; the march menu's and the army list's single recalls): a general
     * away is home, free once a day as a garrison is, his call-backs kept under his id.
     */
    static boolean callGenerals(World.Role r, long[] ids, boolean order, Out o) {
        List<Long> back = new ArrayList<>();
        for (long id : ids) {
            if (r.away.containsKey(id)) {
                back.add(id);
            }
        }
        if (back.isEmpty()) {
            o.b(1);
            return true;
        }
        if (refused(r, back, order, o)) {
            return true;
        }
        long now = Game.now();
        for (long g : back) {
            r.away.remove(g);
            r.callBacks().put(g, now);
            // he leaves his march (the march menu lists its generals); the last one ends it
            for (World.March m : new ArrayList<>(r.marches())) {
                if (m.generals.remove(Long.valueOf(g)) && m.generals.isEmpty()) {
                    r.marches().remove(m);
                }
            }
        }
        if (order) {
            useOrder(r);
        }
        done(r, back.get(0), o);
        return true;
    }

    /**
     * Refuses a call-back of these keys: 0xe3 within the day of a key's last call-back, -1 with
     * the order when the role holds none or the hour is not over.
     */
    static boolean refused(World.Role r, List<Long> keys, boolean order, Out o) {
        long now = Game.now();
        for (long key : keys) {
            Long last = r.callBacks().get(key);
            if (!order && last != null && now - last < DAY_MS) {
                o.b(0xe3);
                return true;
            }
            if (order && (r.items.getOrDefault(ITEM_RECALL_ORDER, 0) <= 0 || last != null && now - last <= ORDER_WAIT_MS)) {
                o.b(-1);
                return true;
            }
        }
        return false;
    }

    static void useOrder(World.Role r) {
        int held = r.items.get(ITEM_RECALL_ORDER);
        if (held == 1) {
            r.items.remove(ITEM_RECALL_ORDER);
        } else {
            r.items.put(ITEM_RECALL_ORDER, held - 1);
        }
    }

    /**
     * AttackPanel.onRecallPacket's answer of a recall done: B 0, L the id called back, BattleData.
     * readData S n, n x (L fief or general, B 1 a general, L ms since it was called back) the role's call-backs
     * of the day (the 0xe3 refusal looks its garrison up there: all rows, version 3), the bag
     * (BagConfig.loadData, as Play.writeBag: a recall order used).
     */
    static void done(World.Role r, long id, Out o) {
        long now = Game.now();
        r.callBacks().values().removeIf(t -> now - t >= DAY_MS);
        o.b(0).l(id).s(r.callBacks().size());
        for (Map.Entry<Long, Long> e : r.callBacks().entrySet()) {
            // 1 a general's own call-back (the single recalls' rows, BattleData.findStoredItemIndex)
            o.l(e.getKey()).b(general(r, e.getKey()) != null ? 1 : 0).l(now - e.getValue());
        }
        Play.writeBag(r, o);
    }

    static World.Fief fief(World.Role r, long id) {
        for (World.Fief f : r.fiefs) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    static World.General general(World.Role r, long id) {
        for (World.General g : r.generals) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }
}
