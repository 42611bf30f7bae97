/*
 * STAND-IN: the task page's achievement list (TaskPage.sendAchieveList, request 4480: B group,
 * S page) of the game-server stand-in. It lists the role's achievements as the role page's list
 * keeps them (Jobs.ACHIEVEMENTS, reached by their measure, the award taken in the role's
 * achievements), by the page's tab: 0 all, 1 not reached, 2 reached. One page holds them all.
 * The reply is the layout TaskPage.onAchieveListReply reads.
 */
package server;

final class AchieveList {

    private AchieveList() {
    }

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        if (code != 4480) {
            return false;
        }
        byte group = in.b();
        in.s();
        int reached = 0;
        int n = 0;
        for (Jobs.Achievement a : game.jobs.ACHIEVEMENTS) {
            byte st = state(game, r, a);
            reached += st >= 2 ? 1 : 0;
            n += shown(group, st) ? 1 : 0;
        }
        o.b(group).s(reached).s(game.jobs.ACHIEVEMENTS.length).s(n);
        for (Jobs.Achievement a : game.jobs.ACHIEVEMENTS) {
            byte st = state(game, r, a);
            if (shown(group, st)) {
                o.l(a.id).u(a.name).b(st);
            }
        }
        return true;
    }

    /** 1 not reached, 2 reached (its award not taken), 3 its award taken: Jobs' 0, 2, 3. */
    static byte state(Game game, World.Role r, Jobs.Achievement a) {
        byte st = game.jobs.state(r, a);
        return (byte) (st == 0 ? 1 : st);
    }

    static boolean shown(byte group, byte state) {
        return group == 0 || group == 1 && state < 2 || group == 2 && state >= 2;
    }
}
