/*
 * STAND-IN: the online dungeon (FB) of the game-server stand-in (GameServer): its chapters and
 * stages (6448) and leaving a team (6456); teams, start and results (6450-6462) are not answered
 * yet. Each reply body is the layout of the client's handler for that reply
 * (ConnUpdater maps the code to it; BattlePage reads it).
 */
package server;

import java.util.List;

final class Dungeon {

    /** The chapters: id, name; each holds STAGES stages, ids chapter * 100 + 1.. */
    static final short[] CHAPTERS = {1, 2};
    static final String[] CHAPTER_NAMES = {"Yellow Turbans", "Hulao Pass"};
    static final int STAGES = 10;

    private Dungeon() {
    }

    static boolean handle(World.Role r, int code, Game.In in, Out o, List<GameServer.Frame> out) {
        switch (code) {
            case 6456:
                // leave any team: no reply reader of its own; the round state (6461,
                // BattlePage.handleStateChange) B 0: no team, the client asks for the dungeon (6448)
                out.add(new GameServer.Frame(6461, new Out().b(0).bytes()));
                return false;
            case 6448:
                // BattlePage.handleTeamList: B 0, B chapters, each S id, S -, S icon, S badge, U name,
                // Z open, then B stages, each S stage id, Z reached, B stars. The client opens the
                // chapter on the stage before the first one not reached (handleTeamList), so the flag
                // marks the stages a role may play: the first, as no dungeon fight is run here yet
                o.b(0).b(CHAPTERS.length);
                for (int c = 0; c < CHAPTERS.length; c++) {
                    o.s(CHAPTERS[c]).s(0).s(0).s(0).u(CHAPTER_NAMES[c]).z(c == 0);
                    if (c == 0) {
                        o.b(STAGES);
                        for (int n = 1; n <= STAGES; n++) {
                            o.s(CHAPTERS[c] * 100 + n).z(n == 1).b(0);
                        }
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
