/*
 * STAND-IN: the course of a combat (6422, BattleInfoPage.reqCheckCourseOfCombat: L key, S kind) in
 * the game-server stand-in (GameServer), from the battles kept in World (Play.fight keeps each
 * battle an attack fights when it arrives, Hurdles.keep each hurdle guard's fight). The key is
 * read by its kind, as the client's openers give it (ArmyListPage.openTimerPage): 0 a march (the
 * battle its role fought against the march's target on arriving, kept under the march's arrival; the march of another role too:
 * the warn tab's incoming attack), 2 a match: a dungeon team's (Dungeon's team of that match) or a
 * side's in a city-lord campaign's battle (Campaign.battle: its generals joined against the city's
 * defence, won once the side is done), 3 a city or camp (the last battle fought against it), any
 * other kind a battle's own id (1: the battle info page's records). The answer
 * (BattleInfoPage.readCourseOfCombat): B 0 and the battle in the battle file's layout
 * (BattleScreen.loadBattleFile: S map width, S map height, S left margin, S right margin, I ground
 * colour, B troops, per troop B side, S soldier type, I soldiers, S x, S y), or B 1, U why. The
 * stand-in keeps no course of a fight, only both sides' strengths and the attacker's troops as they
 * set off (Play.fight): the course it gives is the attacker's troops, a troop of each general sent
 * with his soldier type and soldiers, each facing across the field a defending troop of its type
 * as many times as strong as the defence was against the attack, so the battle page plays the
 * fight to the winner the battle had. A battle kept with no troops (a hurdle's, a dungeon match)
 * is one troop a side, of militia, as strong as that side was (its attack or defence as the
 * battle weighed it).
 */
package server;

final class Battles {

    /** The field: its size, the two troops' places and its ground colour. */
    static final int WIDTH = 800;
    static final int HEIGHT = 480;
    static final int ATTACKER_X = 300;
    static final int DEFENDER_X = 500;
    static final int GROUND = 0x4A6B2A;
    /** Height of a troop's row when an attack has several (its icon and its soldiers under it). */
    static final int ROW = 70;
    /** Soldier type of both troops of a battle kept with no troops: militia, the stand-in's first type (a new role's general's). */
    static final short MILITIA = Play.SOLDIER_TYPES[0];

    private Battles() {
    }

    static boolean handle(Game game, int code, Game.In in, Out o) {
        if (code != 6422) {
            return false;
        }
        long key = in.l();
        short kind = in.s();
        if (kind == 2 || kind == 4) {
            // a dungeon team's fight (BattlePage's replay of the match; kind 4 from a stage's records):
            // the members' attack against the stage's defenders (Dungeon.start)
            for (Dungeon.Team t : Dungeon.TEAMS.values()) {
                if (t.matchId == key) {
                    course(t.attack, Dungeon.STAGE_POWER * (t.copy % 100), o);
                    return true;
                }
            }
        }
        // kind 2 names a match, also a side of a city-lord campaign's battle (its battle page's row)
        World.Battle b = kind == 2 ? Campaign.battle(game, key) : find(game.world, key, kind);
        if (b == null) {
            o.b(1).u("No such battle");
            return true;
        }
        if (b.troopTypes == null) {
            course(b.attackPower, b.defensePower, o);
            return true;
        }
        int n = b.troopTypes.length;
        double ratio = b.attackPower > 0 ? b.defensePower / (double) b.attackPower : 1;
        o.b(0).s(WIDTH).s(HEIGHT).s(0).s(0).i(GROUND).b(2 * n);
        for (int k = 0; k < n; k++) {
            int soldiers = Math.max(1, b.troopSoldiers[k]);
            // the defending troop: more soldiers than its attacker's when the defence held (a tie goes to the attacker)
            int defenders = Math.max(1, (int) Math.round(soldiers * ratio));
            defenders = b.attackerWon ? defenders : Math.max(defenders, soldiers + 1);
            short y = (short) (HEIGHT / 2 + (2 * k - n + 1) * ROW / 2);
            o.b(0).s(b.troopTypes[k]).i(soldiers).s(ATTACKER_X).s(y);
            o.b(1).s(b.troopTypes[k]).i(defenders).s(DEFENDER_X).s(y);
        }
        return true;
    }

    /** B 0 and the course: the field, the attacker's troop on the left, the defender's on the right. */
    static void course(int attack, int defence, Out o) {
        o.b(0).s(WIDTH).s(HEIGHT).s(0).s(0).i(GROUND).b(2);
        o.b(0).s(MILITIA).i(Math.max(1, attack)).s(ATTACKER_X).s(HEIGHT / 2);
        o.b(1).s(MILITIA).i(Math.max(1, defence)).s(DEFENDER_X).s(HEIGHT / 2);
    }

    /** The battle the key names for its kind (see above), null when there is none. */
    static World.Battle find(World world, long key, int kind) {
        if (kind == 0) {
            for (World.Role r : world.roles.values()) {
                for (World.March m : r.marches()) {
                    if (m.id == key) {
                        // the attack's battle: fought by its role against its target on arriving (its time the march's
                        // arrival)
                        for (World.Battle b : world.battles) {
                            if (b.attacker == r.id && b.defender == m.targetId && b.time == m.arrive) {
                                return b;
                            }
                        }
                    }
                }
            }
            return null;
        }
        World.Battle last = null;
        for (World.Battle b : world.battles) {
            if (kind == 3 ? b.defender == key : b.id == key) {
                last = b;
            }
        }
        return last;
    }
}
