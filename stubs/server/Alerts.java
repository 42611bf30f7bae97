/*
 * STAND-IN: the army page's warn lists (0 "all", and the panels 1 and 2 asked for) of the game-server stand-in (GameServer), on
 * the plain state in World (World.Role.marches of every role).
 *   The warn tab's panel 0 ("all", ArmyListPage.showWarnPanel) and the watched list's group-2 rows
 *   (ArmyListPage.openSelectedEntry: ArmyData field list 0) read what ArmyListPage.loadData keeps
 *   of a 5634 frame for list 0; the client asks only for lists 1 and 2 (sendArmyFilter), so the
 *   list comes with every army list answer (5632, Wars.armyLists) as a pushed 5634 frame (inferred:
 *   the page reads list 0 where it reads the army list, and no request of the tree names list 0).
 *   The list: the marches of other roles on one of the role's fiefs, the cities they stand in or
 *   his held sites, then the role's own marches. The panels the client asks for (Jobs.armyFilter,
 *   5634 list 1 or 2) come from the same rows: 1 ("opponents") the marches of other roles on him,
 *   2 ("followed") his own (the
 *   watch, SocialPage.sendRoleRelation type 6, keeps a target's name, World.Role.watched, which
 *   this panel does not read).
 *   Layout: I list, S n, n x (U title, S 1 slot, L time, S 0, S 0, S 1, S row);
 *   n > 0: S n, n x (L army, U purpose, U lord, U target, L ms left, L target, B kind): the rows' and
 *   the warn details' title, number and name (ArmyListPage.drawIncomingInfo: lord, purpose, target).
 */
package server;

import java.util.ArrayList;
import java.util.List;

final class Alerts {

    /** The purposes by march kind, in the client's words (ArmyData.kindNames). */
    static final String[] PURPOSES = {"\u884c\u519b", "\u653b\u51fb", "\u9a7b\u5b88", "\u63a0\u593a", "", "", "",
        "\u4fa6\u67e5\u4e2d"};

    private Alerts() {
    }

    /** After an army list answer (5632): the "all" warn list follows as a pushed 5634 frame. */
    static void follow(Game game, GameServer.Session s, World.Role r, int code) {
        if (code == 5632) {
            s.pushed.add(new GameServer.Frame(5634, all(game, r)));
        }
    }

    /** The marches of other roles on the role's fiefs, then its own, as list 0 of 5634. */
    static byte[] all(Game game, World.Role r) {
        return list(game, r, 0);
    }

    /**
     * List {@code asked} of 5634: 0 all, 1 the marches of other roles on one of the role's fiefs,
     * their cities or the sites he holds, 2 his own marches.
     */
    static byte[] list(Game game, World.Role r, int asked) {
        List<World.March> list = new ArrayList<>();
        List<World.Role> owners = new ArrayList<>();
        List<Long> targets = new ArrayList<>();
        for (World.Fief f : r.fiefs) {
            targets.add(f.id);
            // an attack on a city aims at the city (Play.expedition): city ids (1..16) never meet
            // the ids World.newId gives fiefs and sites (from 1000)
            targets.add((long) f.cityId);
        }
        for (World.Site site : game.world.sites()) {
            if (site.ownerId == r.id) {
                targets.add(site.id);
            }
        }
        for (World.Role x : game.world.roles.values()) {
            if (x == r || asked == 2) {
                continue;
            }
            for (World.March m : x.marches()) {
                if (targets.contains(m.targetId)) {
                    list.add(m);
                    owners.add(x);
                }
            }
        }
        if (asked != 1) {
            for (World.March m : r.marches()) {
                list.add(m);
                owners.add(r);
            }
        }
        int n = Math.min(Short.MAX_VALUE, list.size());
        long now = Game.now();
        Out o = new Out();
        o.i(asked).s(n);
        // one slot a row: the row's id is its army's row in the details below
        for (int k = 0; k < n; k++) {
            World.March m = list.get(k);
            o.u(m.targetName).s(1).l(m.arrive).s(0).s(0).s(1).s(k);
        }
        if (n > 0) {
            o.s(n);
            for (int k = 0; k < n; k++) {
                World.March m = list.get(k);
                World.Role owner = owners.get(k);
                // what the warn details show (ArmyListPage.drawIncomingInfo): the march's purpose,
                // the lord who sends it, its target
                o.l(m.id).u(m.type >= 0 && m.type < PURPOSES.length ? PURPOSES[m.type] : "").u(owner.name)
                        .u(m.targetName)
                        .l(Math.max(0, (m.arrive > now ? m.arrive : m.back) - now)).l(m.targetId).b(m.type);
            }
        }
        return o.bytes();
    }
}
