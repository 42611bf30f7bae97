/*
 * STAND-IN: the page of the VIP sweep (function 8, sweep the Yellow Turbans) on the game-server
 * stand-in (GameServer): 25121 for that function answers the layout AutoConfigPage.readAutoConfig
 * reads for kind 8 (which opens AttackPanel's sweep page, expedition type 100). Switching the sweep
 * on or off (25122) and its record (25123) are Vip's, as for every VIP function: the record lines
 * kept there give the count of this page. Game.handle asks this class before Vip.
 * Auto pass stages (function 10) answers 25121 the same way (AttackPanel's page of type 101): the
 * level the player may choose there is the highest hurdle open to the role (Hurdles).
 * The sweep's filter settings (its settings button, AutoConfigPage.updateAutoHitbandit): 25221
 * asks for them, 25222 saves the kinds checked; the rows are the kinds of thief camp on the map
 * (Play.THIEF_NAMES) and one row for the sweep's battle reports. What is checked is kept in the
 * role's settings of the sweep (World.Role.vipOptions under function 8). The sweep's VIP level is
 * needed for both (for VIP 0 this answers as Jobs did).
 * Switching the sweep or auto pass stages (25122 S 8 / S 10) carries the fief, the level and the
 * generals chosen before the flag (AttackPanel.writeState): they are kept here, by role and
 * function, while the server runs, and the page (25121) names the kept fief, level and generals
 * (so a player who logs in again sees what the sweep runs with); the switch and its record stay
 * Vip's.
 */
package server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Sweep {

    /** the VIP function of the sweep */
    static final short SWEEP = 8;
    /** the VIP function of auto pass stages */
    static final short STAGES = 10;

    private Sweep() {
    }

    /** Whether the request is the sweep's page (25121 S 8) or auto pass stages' (25121 S 10). */
    static boolean takes(int code, byte[] body) {
        if (code != 25121 || body.length < 2) {
            return false;
        }
        short function = (short) ((body[0] << 8) | (body[1] & 0xff));
        return function == SWEEP || function == STAGES;
    }

    /**
     * The settings the sweep (8) and auto pass stages (10) were last switched with, by role id and
     * function ("id/function"): the fief, the level, the byte after it (AttackPanel.cachedHeight),
     * then the generals chosen.
     */
    static final Map<String, long[]> KEPT = new HashMap<>();

    /** Whether this class answers the request: a page (takes), the filter, or switching 8 or 10 (25122). */
    static boolean asks(int code, byte[] body) {
        if (takes(code, body) || takesFilter(code)) {
            return true;
        }
        if (code != 25122 || body.length < 2) {
            return false;
        }
        short function = (short) ((body[0] << 8) | (body[1] & 0xff));
        return function == SWEEP || function == STAGES;
    }

    /** The settings kept for the role's function (see KEPT), or null. */
    static long[] kept(World.Role r, short function) {
        return KEPT.get(r.id + "/" + function);
    }

    /**
     * 25122 S function, L fief, B level, B -, n x L general (n from the body's length), B flag: keeps
     * the settings, then switches as Vip does (its answer, loadVipItemState).
     */
    static void switched(World.Role r, byte[] body, Game.In in, Out o) {
        short function = in.s();
        if (Vip.refusal(r, function) == null && body.length >= 13) {
            long[] kept = new long[3 + (body.length - 13) / 8];
            kept[0] = in.l();
            kept[1] = in.b();
            kept[2] = in.b();
            for (int i = 3; i < kept.length; i++) {
                kept[i] = in.l();
            }
            KEPT.put(r.id + "/" + function, kept);
        }
        Vip.change(r, new Game.In(body), o);
    }

    /** Whether the request is the sweep's filter settings: asked (25221) or saved (25222). */
    static boolean takesFilter(int code) {
        return code == 25221 || code == 25222;
    }

    /** The filter's requests (25221, 25222), switching 8 or 10 (25122), then the pages (25121). */
    static boolean handle(World.Role r, int code, byte[] body, Game.In in, Out o) {
        if (code == 25122) {
            switched(r, body, in, o);
            return true;
        }
        return handle(r, code, in, o);
    }

    static boolean handle(World.Role r, int code, Game.In in, Out o) {
        if (code == 25221) {
            filter(r, o);
            return true;
        }
        if (code == 25222) {
            saveFilter(r, in, o);
            return true;
        }
        return handle(r, in, o);
    }

    static boolean handle(World.Role r, Game.In in, Out o) {
        if (in.s() == STAGES) {
            stages(r, o);
        } else {
            page(r, o);
        }
        return true;
    }

    /**
     * 25121 S 8: B -1, U why (Vip.refusal); or B 0, S 8, B switch state, I times switched on today,
     * I times a day (one a VIP level), L the fief the sweep's generals march from (the one kept with
     * its settings, else the role's first fief, where its generals are), then the level and the
     * generals kept (settings).
     */
    static void page(World.Role r, Out o) {
        String no = Vip.refusal(r, SWEEP);
        if (no != null) {
            o.b(-1).u(no);
            return;
        }
        o.b(0).s(SWEEP).b(r.vipSwitches().getOrDefault(SWEEP, (byte) 0));
        o.i(onToday(r)).i(r.vip);
        o.l(fief(r, SWEEP));
        settings(r, SWEEP, o);
    }

    /**
     * 25121 S 10: as the sweep's page (B -1, U why; or B 0, S 10, B switch state, I times switched
     * on today, I times a day, L the fief, the level and generals kept), then B the highest level
     * the player may choose (AutoConfigPage.helpMode): the last hurdle the role has cleared and the
     * next one, within the hurdles there are.
     */
    static void stages(World.Role r, Out o) {
        String no = Vip.refusal(r, STAGES);
        if (no != null) {
            o.b(-1).u(no);
            return;
        }
        o.b(0).s(STAGES).b(r.vipSwitches().getOrDefault(STAGES, (byte) 0));
        o.i(onToday(r, STAGES)).i(r.vip);
        o.l(fief(r, STAGES));
        settings(r, STAGES, o);
        o.b(Math.min(Hurdles.HURDLES, r.hurdlesCleared + 1));
    }

    /**
     * The settings kept for the function (KEPT), as AutoConfigPage.readAutoConfig reads them after
     * the fief: B the level (AttackPanel.initAttack's rounds, which the page shows and sends as its
     * level; 0 before any switch, which the page takes as 1), B n, n x (L general, S, S): the
     * generals chosen (initAttack's ids, which the page marks chosen again while the function is
     * on), each of them still the role's; the two S (what the reader keeps as recordFirstValues /
     * recordSecondValues, read by nothing further) are taken as the general's level and soldiers
     * (inferred).
     */
    static void settings(World.Role r, short function, Out o) {
        long[] kept = kept(r, function);
        List<World.General> chosen = new java.util.ArrayList<>();
        for (int i = 3; kept != null && i < kept.length; i++) {
            for (World.General g : r.generals) {
                if (g.id == kept[i]) {
                    chosen.add(g);
                }
            }
        }
        o.b(kept == null ? 0 : (int) kept[1]).b(chosen.size());
        for (World.General g : chosen) {
            o.l(g.id).s(Math.min(g.level, Short.MAX_VALUE)).s(Math.min(g.soldiers, Short.MAX_VALUE));
        }
    }

    /** The fief the function's generals march from: the one kept with its settings, else the role's first. */
    static long fief(World.Role r, short function) {
        long[] kept = kept(r, function);
        if (kept != null && kept[0] > 0) {
            return kept[0];
        }
        return r.fiefs.isEmpty() ? 0L : r.fiefs.get(0).id;
    }

    /** How often the sweep's record says it was switched on today. */
    static int onToday(World.Role r) {
        return onToday(r, SWEEP);
    }

    /** How often the function's record says it was switched on today. */
    static int onToday(World.Role r, short function) {
        String today = new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(Game.now()));
        int n = 0;
        for (String line : r.vipRecords().getOrDefault(function, List.of())) {
            if (line.startsWith(today) && line.endsWith(" on")) {
                n++;
            }
        }
        return n;
    }

    /** the id of the battle reports' row of the filter (after the thief camp kinds 0, 1, 2) */
    static final int REPORTS = Play.THIEF_NAMES.length;

    /** Why the role may not set the sweep's filter, or null. */
    static String filterRefusal(World.Role r) {
        return r.vip == 0 ? "VIP level 1 needed for auto-play" : Vip.refusal(r, SWEEP);
    }

    /** The ids checked in the sweep's filter (none before any save). */
    static int[] checked(World.Role r) {
        int[] ids = r.vipOptions().get(SWEEP);
        return ids != null ? ids : new int[0];
    }

    static boolean isChecked(World.Role r, int id) {
        for (int k : checked(r)) {
            if (k == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 25221 (B 0): AutoConfigPage.readSettings B result (-1 refused), U message; then B n, n x (B id,
     * U name, B 1 checked), B the reports' row id, U its text, B 1 checked.
     */
    static void filter(World.Role r, Out o) {
        String no = filterRefusal(r);
        if (no != null) {
            o.b(-1).u(no);
            return;
        }
        o.b(0).u("").b(Play.THIEF_NAMES.length);
        for (int id = 0; id < Play.THIEF_NAMES.length; id++) {
            o.b(id).u(Play.THIEF_NAMES[id]).b(isChecked(r, id) ? 1 : 0);
        }
        o.b(REPORTS).u("Battle reports of the sweep's fights").b(isChecked(r, REPORTS) ? 1 : 0);
    }

    /**
     * 25222 B n, n x B id: the ids checked, kept for the sweep (ids no row has are refused).
     * AutoConfigPage.readMessage B -, U text.
     */
    static void saveFilter(World.Role r, Game.In in, Out o) {
        String no = filterRefusal(r);
        int n = in.b();
        int[] ids = new int[Math.max(n, 0)];
        for (int i = 0; i < ids.length && no == null; i++) {
            ids[i] = in.b();
            if (ids[i] < 0 || ids[i] > REPORTS) {
                no = "no filter row " + ids[i];
            }
        }
        if (no != null) {
            o.b(-1).u(no);
            return;
        }
        r.vipOptions().put(SWEEP, ids);
        o.b(0).u("filter saved: " + ids.length + " checked");
    }
}
