/*
 * STAND-IN: the wall, road and tower of the cities of the game-server stand-in (GameServer): what
 * the map's city record (Play.writeCityRecord), the city's overview (Manage.writeCityInfo) and the
 * repair orders of a city's repair page (Repair, 4868) give and take.
 *
 * Rules of this server: a city's wall holds 1000 points a level; an attack on the city (a march,
 * Play.expedition, or a grab-city battle, GrabCity.settle) wears it by the attacker's share of the
 * strength on both sides (as the defenders' soldiers), a lost defence the most
 * (World.MapCity.wallLost). A role of the city's country repairs it with food (60 food a
 * point) or gold (1000 points a gold), paying only for the points missing. The road (10 a fief
 * place) and the tower (100 a building level of the city's fiefs) follow the city's fiefs and do not
 * wear; their points missing up to the cap are repaired as the client's repair page offers them
 * (the road 300 food a point or 500 points a gold, the tower 60 food a point or 1000 points a gold)
 * and kept above what the fiefs give (World.MapCity.roadRepaired, towerRepaired).
 */
package server;

import java.util.List;

final class Walls {

    /** Wall points a level of the city. */
    static final int WALL_PER_LEVEL = 1000;
    /** Food a wall point, and wall points a gold. */
    static final int FOOD_A_POINT = 60;
    static final int POINTS_A_GOLD = 1000;

    private Walls() {
    }

    static int wallCap(World.MapCity m) {
        return WALL_PER_LEVEL * m.level;
    }

    /** The wall points the city stands with. */
    static int wall(World.MapCity m) {
        return Math.max(0, wallCap(m) - m.wallLost);
    }

    /** An attack of strength attack against the city's defence: the wall loses the attacker's share. */
    static void wear(World.MapCity m, int attack, int defence) {
        if (attack <= 0) {
            return;
        }
        int lost = (int) Math.round(wall(m) * (attack / (double) (attack + defence)));
        m.wallLost = Math.min(wallCap(m), m.wallLost + lost);
    }

    /**
     * The city's three pairs in the order of the map record (CityMap's coords, offsets, coords2):
     * road and its cap, wall and its cap, tower and its cap.
     */
    static void writeRecordPairs(Game game, Out o, World.MapCity m) {
        int[] p = pairs(game, m);
        o.i(p[2]).i(p[3]).i(p[0]).i(p[1]).i(p[4]).i(p[5]);
    }

    /** Wall, wall cap, road, road cap, tower, tower cap of the city (the overview's figures). */
    static int[] pairs(Game game, World.MapCity m) {
        List<World.Fief> fiefs = game.manage.fiefsIn(m);
        int levels = 0;
        for (World.Fief f : fiefs) {
            levels += f.level;
        }
        int roadCap = 10 * Manage.fiefCap(m);
        int towerCap = 100 * Manage.fiefCap(m) * Manage.MAX_BUILDING_LEVEL;
        return new int[]{wall(m), wallCap(m), Math.min(roadCap, 10 * fiefs.size() + m.roadRepaired), roadCap,
            Math.min(towerCap, 100 * levels + m.towerRepaired), towerCap};
    }

    /**
     * A repair order (Repair, 4868): kind 1 wall, 2 road, 3 tower; pay 0 food, 1 gold; amount the food
     * or gold offered. SupportPanel.loadSave: B result (0 done, else refused: the message is shown),
     * U message, B 0, I 0, I 0, L server time, L food, L gold, L city (-1 none), then the city's
     * wall, road and tower, each with its cap (I x 6).
     */
    static void order(Game game, World.Role r, World.MapCity m, int kind, int pay, long amount, Out o) {
        String refused = null;
        int points = 0;
        long cost = 0;
        // the part's points missing, its food a point and points a gold (kind 1 wall, 2 road, 3 tower)
        int[] p = m == null ? null : pairs(game, m);
        int missing = p == null || kind < 1 || kind > 3 ? 0 : p[2 * kind - 1] - p[2 * kind - 2];
        int foodAPoint = kind == 2 ? 300 : FOOD_A_POINT;
        int pointsAGold = kind == 2 ? 500 : POINTS_A_GOLD;
        String part = kind == 2 ? "road" : kind == 3 ? "tower" : "wall";
        if (m == null) {
            refused = "no such city";
        } else if (m.countryId != r.countryId) {
            refused = "only a city of your country can be repaired";
        } else if (missing <= 0) {
            refused = "there is nothing to repair";
        } else if (pay == 0) {
            points = (int) Math.min(missing, amount / foodAPoint);
            cost = (long) points * foodAPoint;
            refused = points <= 0 ? "too little food for a " + part + " point" : cost > r.food ? "not enough food" : null;
        } else {
            points = (int) Math.min(missing, amount * pointsAGold);
            cost = (points + pointsAGold - 1) / pointsAGold;
            refused = points <= 0 ? "no gold offered" : cost > r.gold ? "not enough gold" : null;
        }
        String message;
        if (refused == null) {
            if (pay == 0) {
                r.food -= cost;
            } else {
                r.gold -= cost;
            }
            if (kind == 2) {
                m.roadRepaired += points;
            } else if (kind == 3) {
                m.towerRepaired += points;
            } else {
                m.wallLost -= points;
            }
            Repair.credit(r, kind, pay, points);
            message = m.name + ": " + points + " " + part + " points repaired";
        } else {
            message = refused;
        }
        o.b(refused == null ? 0 : 1).u(message).b(0).i(0).i(0).l(Game.now()).l(r.food).l(r.gold);
        if (m == null) {
            o.l(-1);
            return;
        }
        o.l(m.id);
        for (int v : pairs(game, m)) {
            o.i(v);
        }
    }
}
