/*
 * STAND-IN: calling a garrison's whole army back, for the game-server stand-in (GameServer), on the
 * plain state in World (World.Fief, World.General.fiefId, World.Role.marches and away):
 *   5414 B effect, B n, n x L id, Z flag (AttackPanel.sendForceRecall) whose ids name a fief of the
 *     role: the army page's garrison tab (ArmyListPage: the row's popup, "call back", confirmed:
 *     sendForceRecall(1, garrison key)); a garrison's key is its fief's id (Wars.armyLists, the
 *     garrisons of 5632: the fiefs holding generals). Every march that carries a general of the
 *     fief is over and its generals are home (no longer away). The reply is the recall's
 *     (AttackPanel.readRecallResult: B result (0 called back, 1 none), I how many, L server time,
 *     L the role's copper), as Play.recall answers the recall of a march.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class GarrisonRecall {

    private GarrisonRecall() {
    }

    /** A 5414 that names one of the role's fiefs (else the site and march recalls take it). */
    static boolean takes(World.Role r, int code, byte[] body) {
        if (code != 5414) {
            return false;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(body))) {
            in.readByte();
            int n = in.readByte();
            for (int k = 0; k < n; k++) {
                if (fief(r, in.readLong()) != null) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    static boolean handle(World.Role r, Game.In in, Out o) {
        in.b();
        int n = in.b();
        int back = 0;
        for (int k = 0; k < n; k++) {
            World.Fief f = fief(r, in.l());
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
            for (World.March m : over) {
                for (long g : m.generals) {
                    r.away.remove(g);
                }
                r.marches().remove(m);
                back++;
            }
        }
        o.b(back > 0 ? 0 : 1).i(back).l(Game.now()).l(r.copper);
        return true;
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
