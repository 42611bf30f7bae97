/*
 * STAND-IN: a role's equipment on the game-server stand-in (GameServer): the pieces he holds, which
 * general wears which, putting one on (4653 action 17) and taking it off (action 18), the worn
 * list (action 19) and the depot's discard of a piece (4355 type 1, Depot.discard).
 *
 * What the client reads (the layouts this class writes):
 *   the equipment types (AwardPanel.loadEquipTypes, read by the game login after the two tables
 *   below): S n, n x (S type id, U name, B category, I base value, I highest level, I cost), then
 *   B m, m x (S category, B k, k x (S step, S stat kind, S stat value, S bonus kind, S bonus
 *   percent)); then the effect sprites (UnitTable.readStatTable: S n, n x (S -, S type id, S sprite
 *   id), findMappedValue). The category is the stat a piece raises (UnitTable.typeKeys: 0 attack, 1 life,
 *   2 defence, 3 command) and the generals page's slot it goes in (AwardPanel.getEntryIds: four
 *   slots, GeneralPanel.prepareEquip offers the free pieces of the slot's category).
 *   the two equipment tables (AwardPanel.loadSlotTables, UnitTable rows 0 = owned and free, 1 =
 *   worn): B n, n x (L piece id, S type id, I count, B level, B strengthening: UnitTable.slotStats),
 *   row 1 each with L the wearing general's id
 *   (UnitTable.slotKeys: AwardPanel.getEntryIds finds a general's pieces by it, unloadEquip sends
 *   it). The game login sends both (RoleData.loadAll); so does the reply of actions 17-19, and
 *   the prisoner replies (4660 both or table 1, 4661 table 0: Generals.persuade, rescue).
 *   4653 actions 17-19 (GeneralPanel.readCommandResult): B result (0 done), U message, B 1 + the
 *   general (Login.writeGeneralBody) or B 0, L copper, then the two tables. Action 17: L general,
 *   L the free piece to put on (the choice list of prepareEquip); 18: L the wearer
 *   (UnitTable.getKeyForSlot), L the piece; with piece -1 (the page's change-all and take-off-all
 *   buttons, AutoSettingsStore.Commands.sendEquipChange) all the general's slots.
 *   4355 type 1 (CityPageFlow.onUseResult): B result, U text, the bag (BagConfig.loadData), the
 *   two tables.
 *   4937 L piece, a piece's strengthening (the Boost of its card, GeneralPanel.sendBoost; the first
 *   commit names no request for it, the code is taken here): U text, L copper, the two tables
 *   (GeneralPanel.readBoostResult).
 * Slot rules (as the generals page implies): a piece goes in the slot of its category, a general
 * wears one piece a slot (putting on another sends the worn one back to the depot), a worn piece
 * is taken off by its wearer only and is not discarded while worn.
 *
 * The client carries no equipment data of its own (no script table names a type), so this server
 * has the plainest set: one type per category, ids 1-4, with no name, base value BASE_VALUE, and
 * per category the value one strengthening adds at each level (STEPS). A piece's level (its quality)
 * stays 0: nothing here raises it. A strengthening (+1, UnitTable's multiplier: the stat gains the
 * step of the piece's level) costs BOOST_COPPER times the strengthening it reaches, up to
 * TOP_LEVEL. A piece adds nothing to the general's numbers here. A role gets a piece
 * by winning a stage of the pass-the-stages map (GGZJ, 25618: Jobs.ggzj, the box's award cells
 * carry the flag and name of an equipment cell; its reply then sends the two tables); the mall's
 * goods and the other awards carry props only. give() hands one out. Pieces are kept in memory, not in the saved
 * world (World is not this class's file).
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Equipment {

    /** The categories (slots) of the generals page: attack, life, defence, command. */
    static final int CATEGORIES = 4;
    /** The base value each type sends (the client shows it as the stat's "+n"). */
    static final int BASE_VALUE = 10;
    /** The highest level each type sends (UnitTable.qualityNames has four): the top of a strengthening. */
    static final int TOP_LEVEL = 3;
    /** The value one strengthening adds at each level (AwardPanel.getTypeShorts, UnitTable.getBonus). */
    static final int[] STEPS = {2, 3, 4, 5};
    /** The copper a strengthening to +n costs, n times this (the client's price, GeneralPanel.BOOST_COPPER). */
    static final int BOOST_COPPER = 1000;

    /** One piece: its id, its type (1-4, category type - 1), its wearer (-1 none). */
    static final class Piece {
        final long id;
        final short type;
        long wearer = -1;
        /** its strengthening, the +n (Boost: boost) */
        byte plus;

        Piece(long id, short type) {
            this.id = id;
            this.type = type;
        }
    }

    private static final Map<Long, List<Piece>> PIECES = new ConcurrentHashMap<>();
    private static long lastId = 0;

    private Equipment() {
    }

    static List<Piece> pieces(World.Role r) {
        return PIECES.computeIfAbsent(r.id, k -> new ArrayList<>());
    }

    /** The categories' words for a piece (the award texts: Jobs.ggzj). */
    static final String[] CATEGORY_NAMES = {"attack", "life", "defence", "command"};

    /** A piece of the type (1-4) as the award texts name it. */
    static String name(int type) {
        return CATEGORY_NAMES[type - 1] + " equipment";
    }

    /** Gives the role a new free piece of the type (1-4); null for no such type. */
    static synchronized Piece give(World.Role r, int type) {
        if (type < 1 || type > CATEGORIES) {
            return null;
        }
        Piece p = new Piece(++lastId, (short) type);
        pieces(r).add(p);
        return p;
    }

    static Piece piece(World.Role r, long id) {
        for (Piece p : pieces(r)) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** The slot (category) of a piece. */
    static int slot(Piece p) {
        return p.type - 1;
    }

    /** The types table in AwardPanel.loadEquipTypes's layout, then UnitTable.readStatTable's. */
    static void writeTypes(Out o) {
        o.s(CATEGORIES);
        for (int k = 0; k < CATEGORIES; k++) {
            o.s(k + 1).u("").b(k).i(BASE_VALUE).i(TOP_LEVEL).i(0);
        }
        // per category its steps (S step, S stat kind, S stat value, S bonus kind, S bonus percent: no stat or bonus)
        o.b(CATEGORIES);
        for (int k = 0; k < CATEGORIES; k++) {
            o.s(k).b(STEPS.length);
            for (int step : STEPS) {
                o.s(step).s(0).s(0).s(0).s(0);
            }
        }
        // UnitTable.readStatTable: S 0, no type has an effect sprite
        o.s(0);
    }

    /** The two tables in AwardPanel.loadSlotTables's layout: the free pieces, then the worn ones. */
    static void writeTables(World.Role r, Out o) {
        writeTable(r, o, false);
        writeTable(r, o, true);
    }

    /** One table: the free pieces (table 0) or the worn ones with their wearers (table 1). */
    static void writeTable(World.Role r, Out o, boolean worn) {
        List<Piece> list = new ArrayList<>();
        for (Piece p : pieces(r)) {
            if ((p.wearer >= 0) == worn) {
                list.add(p);
            }
        }
        o.b(list.size());
        for (Piece p : list) {
            o.l(p.id).s(p.type).i(1).b(0).b(p.plus);
            if (worn) {
                o.l(p.wearer);
            }
        }
    }

    /**
     * 4653 actions 17 (put on), 18 (take off), 19 (the worn list): g is the general the request
     * names (null: none of the role's), piece the argument.
     */
    static void command(World.Role r, World.General g, int act, long piece, boolean away, Out o) {
        Piece p = piece(r, piece);
        String refused = null;
        if (g == null) {
            refused = "no such general";
        } else if (act == Generals.ACT_EQUIP_LIST) {
            refused = null;
        } else if (away) {
            refused = g.name + " is away";
        } else if (piece == -1) {
            all(r, g, act == Generals.ACT_EQUIP, o);
            return;
        } else if (p == null) {
            refused = "no such equipment";
        } else if (act == Generals.ACT_EQUIP && p.wearer >= 0) {
            refused = "that piece is worn already";
        } else if (act == Generals.ACT_UNLOAD && p.wearer != g.id) {
            refused = g.name + " does not wear that piece";
        }
        String message = "";
        if (refused == null && act == Generals.ACT_EQUIP) {
            for (Piece q : pieces(r)) {
                if (q.wearer == g.id && slot(q) == slot(p)) {
                    q.wearer = -1;
                }
            }
            p.wearer = g.id;
            message = g.name + " puts the piece on";
        } else if (refused == null && act == Generals.ACT_UNLOAD) {
            p.wearer = -1;
            message = g.name + " takes the piece off";
        }
        reply(r, refused == null ? g : null, refused == null ? message : refused, o);
    }

    /** The reply: done with the general's record (g not null) or refused, the message, then the tables. */
    private static void reply(World.Role r, World.General g, String message, Out o) {
        o.b(g != null ? 0 : -2).u(message);
        if (g != null) {
            o.b(1);
            Login.writeGeneralBody(o, r, g);
        } else {
            o.b(0);
        }
        o.l(r.copper);
        writeTables(r, o);
    }

    /**
     * The generals page's two buttons under the slots (AutoSettingsStore.Commands.sendEquipChange,
     * piece -1): put on (17) a free piece in each slot that has one, what he wore there going back
     * to the depot; take off (18) all he wears.
     */
    private static void all(World.Role r, World.General g, boolean on, Out o) {
        int changed = 0;
        for (int slot = 0; slot < CATEGORIES; slot++) {
            Piece free = null;
            for (Piece q : pieces(r)) {
                if (free == null && q.wearer < 0 && slot(q) == slot) {
                    free = q;
                }
            }
            for (Piece q : pieces(r)) {
                if (q.wearer == g.id && slot(q) == slot && (!on || free != null)) {
                    q.wearer = -1;
                    changed += on ? 0 : 1;
                }
            }
            if (on && free != null) {
                free.wearer = g.id;
                changed++;
            }
        }
        reply(r, changed > 0 ? g : null, changed > 0 ? g.name + (on ? " puts on " : " takes off ") + changed + " pieces"
                : on ? "no free piece to put on" : g.name + " wears nothing", o);
    }

    /** A general dismissed: what he wore goes back to the depot. */
    static void release(World.Role r, long general) {
        for (Piece p : pieces(r)) {
            if (p.wearer == general) {
                p.wearer = -1;
            }
        }
    }

    /**
     * 4937: strengthens a piece (+1) for BOOST_COPPER times the strengthening it reaches; refused for too
     * little copper or at TOP_LEVEL. The reply: the text, the copper, the two tables.
     */
    static void boost(World.Role r, long id, Out o) {
        Piece p = piece(r, id);
        long cost = p == null ? 0 : (long) BOOST_COPPER * (p.plus + 1);
        String text;
        if (p == null) {
            text = "no such equipment";
        } else if (p.plus >= TOP_LEVEL) {
            text = "the piece is at its top strengthening (+" + TOP_LEVEL + ")";
        } else if (r.copper < cost) {
            text = "not enough copper (" + cost + " needed)";
        } else {
            r.copper -= cost;
            p.plus++;
            text = "strengthened to +" + p.plus + " for " + cost + " copper";
        }
        o.u(text).l(r.copper);
        writeTables(r, o);
    }

    /** 4355 type 1: drops a free piece; the text, or null when dropped. */
    static String discard(World.Role r, long id) {
        Piece p = piece(r, id);
        if (p == null) {
            return "no such equipment";
        }
        if (p.wearer >= 0) {
            return "take the piece off first";
        }
        pieces(r).remove(p);
        return null;
    }
}
