/*
 * STAND-IN: the generals' teams (formations) of the game-server stand-in (GameServer): saving the
 * teams the generals page's team editor sends (4736, GeneralManagerPage.saveChangeTeam). The reply
 * body is the layout of GeneralManagerPage.respChangeTeam (ConnUpdater maps the code to it). Teams
 * live while the server runs (not in the saved world), as the dungeon's teams do.
 */
package server;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class Teams {

    /** The kind byte of a save (the editor sends no other). */
    static final int SAVE = 2;
    /** Teams a role has, and generals a team holds (the editor's 5 x 5 grid). */
    static final int TEAMS = 5;
    static final int SLOTS = 5;

    /** The saved teams of each role (by role id): team index, then the general ids of its slots (0 or less: empty). */
    static final Map<Long, long[][]> SAVED = new LinkedHashMap<>();

    private Teams() {
    }

    static boolean handle(World.Role r, int code, Game.In in, Out o) {
        if (code != 4736) {
            return false;
        }
        save(r, in, o);
        return true;
    }

    /**
     * 4736 B kind (2), B n, n x (B team, B k, k x L general; 0 or less an empty slot):
     * respChangeTeam B result (0 saved, -1 refused), U why. Each general must be the role's own and
     * stand in one team at most; a refused save keeps the teams saved before.
     */
    static void save(World.Role r, Game.In in, Out o) {
        if (in.b() != SAVE) {
            o.b(-1).u("Unknown team request");
            return;
        }
        Set<Long> own = new HashSet<>();
        for (World.General g : r.generals) {
            own.add(g.id);
        }
        long[][] teams = new long[TEAMS][SLOTS];
        Set<Long> placed = new HashSet<>();
        int n = in.b();
        for (int t = 0; t < n; t++) {
            int team = in.b();
            int k = in.b();
            for (int j = 0; j < k; j++) {
                long id = in.l();
                if (id <= 0) {
                    continue;
                }
                if (team < 0 || team >= TEAMS || j >= SLOTS) {
                    o.b(-1).u("No such team place");
                    return;
                }
                if (!own.contains(id)) {
                    o.b(-1).u("Not your general");
                    return;
                }
                if (!placed.add(id)) {
                    o.b(-1).u("A general stands in one team only");
                    return;
                }
                teams[team][j] = id;
            }
        }
        SAVED.put(r.id, teams);
        o.b(0).u("");
    }

    /** Takes a dismissed general out of the role's saved teams (his place is empty). */
    static void drop(World.Role r, long general) {
        for (long[] team : SAVED.getOrDefault(r.id, new long[0][])) {
            for (int j = 0; j < team.length; j++) {
                if (team[j] == general) {
                    team[j] = 0;
                }
            }
        }
    }
}
