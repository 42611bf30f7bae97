/*
 * STAND-IN: the page of the VIP sweep (function 8, sweep the Yellow Turbans) on the game-server
 * stand-in (GameServer): 25121 for that function answers the layout AutoConfigPage.readAutoConfig
 * reads for kind 8 (which opens AttackPanel's sweep page, expedition type 100). Switching the sweep
 * on or off (25122) and its record (25123) are Vip's, as for every VIP function: the record lines
 * kept there give the count of this page. Game.handle asks this class before Vip.
 */
package server;

import java.util.List;

final class Sweep {

    /** the VIP function of the sweep */
    static final short SWEEP = 8;

    private Sweep() {
    }

    /** Whether the request is the sweep's page (25121 S 8). */
    static boolean takes(int code, byte[] body) {
        return code == 25121 && body.length >= 2 && (short) ((body[0] << 8) | (body[1] & 0xff)) == SWEEP;
    }

    static boolean handle(World.Role r, Game.In in, Out o) {
        in.s();
        page(r, o);
        return true;
    }

    /**
     * 25121 S 8: B -1, U why (Vip.refusal); or B 0, S 8, B switch state, I times switched on today,
     * I times a day (one a VIP level), L the fief the sweep's generals march from (the role's first
     * fief, where its generals are), B rounds (1), B n, n x (L general, S, S): the generals kept
     * for the sweep. 25122 carries no generals for this function, so none are kept.
     */
    static void page(World.Role r, Out o) {
        String no = Vip.refusal(r, SWEEP);
        if (no != null) {
            o.b(-1).u(no);
            return;
        }
        o.b(0).s(SWEEP).b(r.vipSwitches().getOrDefault(SWEEP, (byte) 0));
        o.i(onToday(r)).i(r.vip);
        o.l(r.fiefs.isEmpty() ? 0L : r.fiefs.get(0).id);
        o.b(1).b(0);
    }

    /** How often the sweep's record says it was switched on today. */
    static int onToday(World.Role r) {
        String today = new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(Game.now()));
        int n = 0;
        for (String line : r.vipRecords().getOrDefault(SWEEP, List.of())) {
            if (line.startsWith(today) && line.endsWith(" on")) {
                n++;
            }
        }
        return n;
    }
}
