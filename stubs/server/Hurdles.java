/*
 * STAND-IN: the hurdles (闯关) of the game-server stand-in (GameServer), as the battle info page
 * (BattleInfoPage) asks for them: the hurdle table with each hurdle's guards (6402), the role's
 * state (6404), the hurdle chosen with its reward (6406), choosing a hurdle (6408), the fight
 * against the chosen hurdle's next guard (6410) and the challenge page's reward state (6400)
 * (the grab-city page's 6416, 6420 and 6424 are handed to GrabCity). Each fight is kept among the
 * world's battles (keep).
 * Ten hurdles, five guards each, every guard stronger than the one before; a role fights with the
 * generals it has at home (Jobs.strength). Beating a guard pays the hurdle's reward (the copper the
 * guard list's hint, 6406, and the challenge page, 6400, list beside the guard to fight); beating
 * the fifth clears the hurdle and chooses the next one. The hurdles cleared, the one chosen and the last report are
 * the role's (World.Role); the guards beaten in the chosen hurdle are
 * kept here, by role, while the server runs. Each reply body is the layout of the client's reader for that reply (ConnUpdater
 * maps the code; BattleInfoPage reads it). Game.handle asks this class before Jobs.
 */
package server;

import java.util.HashMap;
import java.util.Map;

final class Hurdles {

    /** the hurdles, and the guards of each (the page draws ten hurdles of five guards) */
    static final int HURDLES = 10;
    static final int GUARDS = 5;

    /** guards beaten in the hurdle chosen, by role id */
    static final Map<Long, Integer> BEATEN = new HashMap<>();

    private Hurdles() {
    }

    /** The id of guard g (1..GUARDS) of hurdle n: one id for each guard of the table. */
    static short guardId(int n, int g) {
        return (short) (n * 10 + g);
    }

    /** The strength of guard g of hurdle n: each guard of the table 60 stronger than the one before. */
    static int defence(int n, int g) {
        return 60 * ((n - 1) * GUARDS + g);
    }

    /** The copper a hurdle pays for each of its guards beaten. */
    static int reward(int n) {
        return 2000 * n;
    }

    static int beaten(World.Role r) {
        return BEATEN.getOrDefault(r.id, 0);
    }

    static boolean handle(World world, World.Role r, int code, Game.In in, Out o) {
        switch (code) {
            case 6400:
                reward(world, r, o);
                return true;
            case 6402:
                table(r, o);
                return true;
            case 6404:
                state(r, o);
                return true;
            case 6406:
                chosen(r, o);
                return true;
            case 6408:
                choose(r, in.i(), o);
                return true;
            case 6410:
                fight(world, r, o);
                return true;
            default:
                // the grab-city page's city pages (6416), a city's info (6418), records (6420) and help (6424)
                return GrabCity.handle(world, r, code, in, o);
        }
    }

    /**
     * 6400 parseRewardState: B 0, B the state (as 6404's: 0 no hurdle chosen, 1 one chosen), L the
     * time of the role's last hurdle fight (0 none), U the hurdle chosen and the guard it stands at,
     * U its reward, U its guards (each on a line of its own with its strength, the beaten ones marked).
     */
    static void reward(World world, World.Role r, Out o) {
        int n = r.hurdleChosen;
        long last = 0;
        for (World.Battle b : world.battles) {
            if (b.attacker == r.id && b.defender < 0) {
                last = b.time;
            }
        }
        if (n == 0) {
            o.b(0).b(0).l(last).u(r.hurdlesCleared + " hurdles cleared, none left").u("").u("");
            return;
        }
        StringBuilder guards = new StringBuilder();
        for (int g = 1; g <= GUARDS; g++) {
            guards.append("\n").append("Guard ").append(defence(n, g)).append(g <= beaten(r) ? " (beaten)" : "");
        }
        o.b(0).b(1).l(last).u("Hurdle " + n + ", guard " + Math.min(GUARDS, beaten(r) + 1) + " of " + GUARDS)
                .u("copper x" + reward(n)).u(guards.toString());
    }

    /** 6402 parseHurdleTable: I n, n x (L id, B cleared, U name, I guards, guards x (S id, U name)). */
    static void table(World.Role r, Out o) {
        o.i(HURDLES);
        for (int n = 1; n <= HURDLES; n++) {
            o.l(n).b(n <= r.hurdlesCleared ? 1 : 0).u("Hurdle " + n).i(GUARDS);
            for (int g = 1; g <= GUARDS; g++) {
                o.s(guardId(n, g)).u("Guard " + defence(n, g));
            }
        }
    }

    /**
     * 6404 parseStageInfo: L -, B state (0 no hurdle chosen, 1 one chosen), B hurdles cleared, B -,
     * B -, Z -, then for state 0: L -, I hurdles left; for state 1: L the hurdle, S its next guard.
     */
    static void state(World.Role r, Out o) {
        int n = r.hurdleChosen;
        o.l(0).b(n == 0 ? 0 : 1).b(r.hurdlesCleared).b(0).b(0).z(false);
        if (n == 0) {
            o.l(0).i(HURDLES - r.hurdlesCleared);
        } else {
            o.l(n).s(guardId(n, Math.min(GUARDS, beaten(r) + 1)));
        }
    }

    /** 6406 parseSelectableHurdles: B -1 none chosen | B 0, S id, U name, U title, I n, n x (U, S, I, I, U, I). */
    static void chosen(World.Role r, Out o) {
        int n = r.hurdleChosen;
        if (n == 0) {
            o.b(-1);
            return;
        }
        // its title: the guard it stands at, as the hurdle table names it
        o.b(0).s(n).u("Hurdle " + n).u("Guard " + defence(n, Math.min(GUARDS, beaten(r) + 1))).i(1);
        o.u("copper").s(-1).i(reward(n)).i(0).u("").i(0);
    }

    /** 6408 I hurdle: one already open; parseTaskResult I 1, U -, L hurdle, S its next guard | I 0, U why. */
    static void choose(World.Role r, int n, Out o) {
        if (n < 1 || n > Math.min(HURDLES, r.hurdlesCleared + 1)) {
            o.i(0).u("hurdle " + n + " is not open (" + r.hurdlesCleared + " cleared)");
            return;
        }
        if (n != r.hurdleChosen) {
            BEATEN.remove(r.id);
        }
        r.hurdleChosen = n;
        o.i(1).u("").l(n).s(guardId(n, beaten(r) + 1));
    }

    /**
     * 6410: the generals at home fight the chosen hurdle's next guard. parseHurdleOpen I result (0 the
     * hurdle cleared and the next one open, 1 a guard beaten, 2 the fight lost, 3 no hurdle chosen),
     * U the report, L the role's gold (CityBattleScreen.available, the gold the market and check-in read).
     */
    static void fight(World world, World.Role r, Out o) {
        int n = r.hurdleChosen;
        if (n == 0) {
            o.i(3).u("choose a hurdle first").l(r.gold);
            return;
        }
        int g = beaten(r) + 1;
        int attack = Jobs.strength(r);
        int defence = defence(n, g);
        int result;
        if (attack <= defence) {
            result = 2;
            r.hurdleReport = "Hurdle " + n + ", guard " + g + ": " + attack + " against " + defence + ", lost.";
        } else if (g < GUARDS) {
            result = 1;
            BEATEN.put(r.id, g);
            r.hurdleReport = "Hurdle " + n + ", guard " + g + ": " + attack + " against " + defence + ", won.";
        } else {
            result = 0;
            BEATEN.remove(r.id);
            r.hurdlesCleared = Math.max(r.hurdlesCleared, n);
            r.hurdleChosen = n < HURDLES ? n + 1 : 0;
            r.hurdleReport = "Hurdle " + n + " cleared: " + attack + " against " + defence + ", copper x" + reward(n) + ".";
        }
        if (result != 2) {
            r.copper += reward(n);
        }
        keep(world, r, n, g, attack, defence);
        o.i(result).u(r.hurdleReport).l(r.gold);
    }

    /**
     * A guard's fight kept among the world's battles, as Play.fight keeps a march's: the role's
     * battle records (6412) list it, its course can be watched (6422, Battles) and a win counts as
     * one (the tasks' and rankings' wins). The fight costs no soldiers (Jobs.strength: the generals
     * at home). The guard stands as defender under the negative of its id, which no city's id is
     * (a role's records also list the battles at its fiefs' cities).
     */
    static void keep(World world, World.Role r, int n, int g, int attack, int defence) {
        World.Battle b = new World.Battle();
        b.id = world.newId();
        b.attacker = r.id;
        b.defender = -guardId(n, g);
        b.attackerName = r.name;
        b.defenderName = "Hurdle " + n + ", guard " + g;
        b.attackPower = attack;
        b.defensePower = defence;
        b.attackerWon = attack > defence;
        b.time = Game.now();
        world.battles.add(b);
    }
}
