/*
 * STAND-IN: the depot's requests of the game-server stand-in (GameServer): the bag's expansion
 * (4448, CityPageFlow.runTreasureStep's step 5, sent from the depot's expansion button) and the
 * discard of a prop or a piece of equipment (4355, CityPageFlow.sendUseItem from the depot's drop
 * confirm, its type 0 a prop, 1 a piece of equipment: Equipment.discard). The bag and its size also follow the game login
 * (Game.handle pushes size(r) after 4100). Each reply body is the layout of the client's handler
 * for that reply (ConnUpdater maps the code to it):
 *   4448  CityPageFlow.onTaskRead U text, BagConfig.loadData (S n, n x (L item, I count held now)),
 *         then BagConfig.readBagSize S slots in use, S capacity, S the most it can be raised to
 *   4355  CityPageFlow.onUseResult B result (0 done, 1 refused), U text, BagConfig.loadData; for
 *         a piece of equipment (type 1) then the two equipment tables (Equipment.writeTables)
 *   4937  a piece's strengthening, sent from its card (the depot's Boost): Equipment.boost
 * The bag's capacity is kept on the role (World.Role.bagCapacity); the gold an expansion costs
 * is the client's own tiers (runTreasureStep: 10 below 300 slots, 15 from 300, 25 from 400; from
 * 300 on only a role of VIP level 7 or more).
 */
package server;

import java.util.Map;

final class Depot {

    /** The slots a new role's bag holds, the slots one expansion adds, the most a bag can hold. */
    static final int BAG_START = 100;
    static final int BAG_STEP = 10;
    static final int BAG_MAX = 500;
    /** The VIP level an expansion from 300 slots on needs (the client's notice 2552). */
    static final int BAG_VIP = 7;

    private Depot() {
    }

    static boolean handle(World.Role r, int code, Game.In in, Out o) {
        switch (code) {
            case 4448:
                in.b();
                expand(r, o);
                return true;
            case 4355:
                discard(r, in.b(), in.l(), in.i(), o);
                return true;
            case 4937:
                // a piece's strengthening (the Boost of its card)
                Equipment.boost(r, in.l(), o);
                return true;
            case 6659:
                // the treasure list's refresh (BagConfig.requestTreasureList): the bag, BagConfig.loadData
                Play.writeBag(r, o);
                return true;
            default:
                return false;
        }
    }

    static int capacity(World.Role r) {
        return r.bagCapacity == 0 ? BAG_START : r.bagCapacity;
    }

    /** The gold one expansion of a bag of this capacity costs. */
    static int expansionGold(int capacity) {
        return capacity >= 400 ? 25 : capacity >= 300 ? 15 : 10;
    }

    /** The bag and its size in the 4448 reply's layout, with text first (the login's push: none). */
    static void writeBagAndSize(World.Role r, Out o, String text) {
        o.u(text);
        Play.writeBag(r, o);
        o.s(r.items.size()).s(capacity(r)).s(BAG_MAX);
    }

    /** The push after the game login: the bag and its size, no text. */
    static byte[] size(World.Role r) {
        Out o = new Out();
        writeBagAndSize(r, o, "");
        return o.bytes();
    }

    /**
     * The push after a prop is taken outside the depot (a fief's rename, Play; the totem's
     * fragments, Wars): the bag and its size, no text, the type named when none is left (Jobs.writeBag).
     */
    static byte[] size(World.Role r, long type) {
        Out o = new Out().u("");
        Jobs.writeBag(r, o, type);
        o.s(r.items.size()).s(capacity(r)).s(BAG_MAX);
        return o.bytes();
    }

    /** 4448 B 0: one expansion of BAG_STEP slots, paid in gold. */
    static void expand(World.Role r, Out o) {
        int capacity = capacity(r);
        int gold = expansionGold(capacity);
        String text;
        if (capacity >= BAG_MAX) {
            text = "the bag holds the most it can";
        } else if (capacity >= 300 && r.vip < BAG_VIP) {
            text = "a bag of 300 slots or more is expanded from VIP level " + BAG_VIP;
        } else if (r.gold < gold) {
            text = "not enough gold: an expansion costs " + gold;
        } else {
            r.gold -= gold;
            r.bagCapacity = Math.min(BAG_MAX, capacity + BAG_STEP);
            text = "the bag now holds " + r.bagCapacity + " (" + gold + " gold)";
        }
        writeBagAndSize(r, o, text);
    }

    /** 4355 B type, L item, I count, L - : drops count of a prop (type 0) or a free piece of equipment (type 1, Equipment). */
    static void discard(World.Role r, int type, long item, int count, Out o) {
        if (type == 1) {
            String refused = Equipment.discard(r, item);
            o.b(refused == null ? 0 : 1).u(refused == null ? "the piece is dropped" : refused);
            Play.writeBag(r, o);
            Equipment.writeTables(r, o);
            return;
        }
        Map<Long, Integer> items = r.items;
        int held = type == 0 ? items.getOrDefault(item, 0) : 0;
        if (held <= 0 || count <= 0) {
            o.b(1).u(type == 0 ? "you hold no such item" : "no such equipment");
            Play.writeBag(r, o);
            return;
        }
        int dropped = Math.min(held, count);
        if (dropped == held) {
            items.remove(item);
        } else {
            items.put(item, held - dropped);
        }
        o.b(0).u(dropped + " dropped");
        // the bag with the dropped type named as well when none is left (loadData sets only the types it names)
        Jobs.writeBag(r, o, item);
    }
}
