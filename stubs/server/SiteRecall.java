/*
 * STAND-IN: calling generals back from the garrison of a resource site, for the game-server
 * stand-in (GameServer), on the plain state in World (World.Site.garrison, the generals that took
 * the site: Sites):
 *   5414 B effect, B n, n x L id, Z flag (AttackPanel.sendForceRecall) whose ids name generals kept
 *     at a site the role holds: the site page's recall buttons (AttackPanel.runAttackStep states 5,
 *     the whole garrison, and 6, the general of the row tapped; BagConfig.readCityUpdate gives a
 *     garrison's ids as the generals' ids, Wars.writeSites). The generals leave the garrison and
 *     are home (no longer away); the site stays the role's. The reply is the recall's
 *     (AttackPanel.readRecallResult: B result (0 called back, 1 none), I how many, L server time,
 *     L the role's copper): the client takes the site page's recalls (AttackPanel.dataVersion 4
 *     and 5) there (ConnUpdater), the other recalls in onRecallPacket (GarrisonRecall.done).
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

final class SiteRecall {

    private SiteRecall() {
    }

    /** A 5414 that names a general kept at one of the role's sites (else Play recalls marches). */
    static boolean takes(World world, World.Role r, int code, byte[] body) {
        if (code != 5414) {
            return false;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(body))) {
            in.readByte();
            int n = in.readByte();
            for (int k = 0; k < n; k++) {
                if (siteOf(world, r, in.readLong()) != null) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    static boolean handle(World world, World.Role r, Game.In in, Out o) {
        in.b();
        int n = in.b();
        int back = 0;
        for (int k = 0; k < n; k++) {
            long id = in.l();
            World.Site x = siteOf(world, r, id);
            if (x != null) {
                x.garrison.remove(id);
                r.away.remove(id);
                back++;
            }
        }
        o.b(back > 0 ? 0 : 1).i(back).l(Game.now()).l(r.copper);
        return true;
    }

    /** The site the role holds whose garrison keeps this general, or null. */
    static World.Site siteOf(World world, World.Role r, long general) {
        for (World.Site x : world.sites()) {
            if (x.ownerId == r.id && x.garrison.contains(general)) {
                return x;
            }
        }
        return null;
    }
}
