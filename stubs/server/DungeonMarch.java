/*
 * STAND-IN: the dungeon expedition of the game-server stand-in (GameServer): the expedition
 * requests 5408 (the tip before sending) and 5410 (send) of kind 14, the generals a player sends
 * into an online dungeon copy (AttackPanel.setupExped(ids, 14, key, ..) from the dungeon's stage
 * panel and team page). The target is BattlePage.packTimeKey(copy, level, option, team): the
 * copy's stage id, the team's restriction level and auto-start option, and the team (-1: a new
 * team of the copy, led by the sender). The generals go to the team (Dungeon.Team.sent), which
 * fights with them when its leader starts it (Dungeon.start); no march goes out on the map.
 */
package server;

import java.util.List;

final class DungeonMarch {

    /** The expedition kind of the dungeon (AttackPanel's expedType). */
    static final int KIND = 14;

    private DungeonMarch() {
    }

    /** Whether the request is an expedition of the dungeon's kind: its body starts with the kind. */
    static boolean takes(int code, byte[] body) {
        return (code == 5408 || code == 5410) && body.length > 0 && body[0] == KIND;
    }

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        in.b();
        long now = Game.now();
        List<World.General> sent = Play.readSent(r, in);
        long key = in.l();
        short copy = (short) key;
        int teamId = (int) (key >> 32);
        Dungeon.Team team = teamId == -1 ? null : Dungeon.TEAMS.get(teamId);
        if (code == 5408) {
            // AttackPanel.applyServerState: I march seconds, L arrival, L server time, B chance to
            // win (%), S x, S y; the generals reach the copy at once
            if (sent.isEmpty()) {
                o.i(1).l(0).l(now).b(0).s(0).s(0);
            } else {
                o.i(0).l(now).l(now).b(Sites.winChance(sent, Dungeon.STAGE_POWER * (copy % 100))).s(0).s(0);
            }
            return true;
        }
        // AttackPanel.onRecallReply: B status, U message (shown for -32), on 0 L the march (none:
        // 0) and the role's marches
        String why = null;
        if (sent.isEmpty()) {
            o.b(-1).u("");
            return true;
        }
        Dungeon.Team mine = Dungeon.teamOf(r);
        if (teamId == -1) {
            if (mine != null) {
                why = "Already in a team";
            } else if ((why = Dungeon.pay(r, copy)) == null) {
                // the team copy's cost (the War manual) paid
                team = Dungeon.open(r, copy);
                if (copy / 100 == Dungeon.TEAM_CHAPTER) {
                    // the manuals held now follow in the bag (Depot.size), as after a fief's
                    // rename: the create page counts what the team took
                    game.server.pushToRole(r.id, new GameServer.Frame(4448, Depot.size(r, Dungeon.MANUAL)));
                }
            }
        } else if (team == null || team.copy != copy) {
            why = "The team is gone";
        } else if (mine != team) {
            why = Dungeon.join(r, copy, teamId);
        }
        if (why != null) {
            o.b(-32).u(why);
            return true;
        }
        team.sent.put(r.id, sent);
        o.b(0).u("").l(0);
        game.jobs.writeMarches(r, o);
        return true;
    }
}
