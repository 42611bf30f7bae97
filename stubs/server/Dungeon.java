/*
 * STAND-IN: the online dungeon (FB) of the game-server stand-in (GameServer): its chapters and
 * stages (6448; a stage opens once the one before it is won, a chapter once the chapter before it
 * is), the role's round state (6456), the teams of a copy: their list (6450), join
 * (6452: up to the copy's most members, by the client's copy table), the team's detail (6454),
 * leave or dissolve (6458), start (6459: the fight of the generals the members sent), the fight
 * (6461, its replay), its result and chests (6462), a stage's records (6460). Each reply body is
 * the layout of the client's handler for that reply (ConnUpdater maps the code to it; BattlePage
 * reads it). Teams, fights and records live while the server runs (not in the saved world).
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Dungeon {

    /** The chapters: id, name; each holds STAGES stages, ids chapter * 100 + 1.. */
    static final short[] CHAPTERS = {1, 2};
    static final String[] CHAPTER_NAMES = {"Yellow Turbans", "Hulao Pass"};
    /**
     * Each chapter's pictures (BattlePage.drawTeamList): its name, the row's first line (the row draws no
     * text), and its badge, the second line 12 px under it (and the stage view's title, Chapter n).
     */
    static final short[] CHAPTER_ICONS = {3732, 3733};
    static final short[] CHAPTER_BADGES = {3734, 3735};
    static final int STAGES = 10;
    /**
     * The copy table the client reads (RecordTable.loadDetails): a copy's least and most members
     * are its groups and rarities bytes (RecordTable.getLevelBytes), the counts the client's
     * leader may start with.
     */
    static final String COPY_FILE = "/script/scriptCopy.sc";
    /** Each copy's least and most members (by copy id), read from COPY_FILE on the first join. */
    private static Map<Short, byte[]> sizes;
    /** The chapter of the team copies, and the item opening a team of one uses up (the War manual). */
    static final int TEAM_CHAPTER = 2;
    static final long MANUAL = 104;
    /** Strength of the copy's defenders a stage: stage n of a chapter holds n times this. */
    static final int STAGE_POWER = 200;

    /** A team of one copy: its leader first among the members, the generals each member sent. */
    static final class Team {
        int id;
        short copy;
        final List<World.Role> members = new ArrayList<>();
        final Map<Long, List<World.General>> sent = new LinkedHashMap<>();
        /** set by the start: the fight's id, won or lost, the attack the generals brought */
        long matchId;
        boolean won;
        int attack;
        /** members that have not watched the fight yet (round state 1), then those that have not taken its result (3 or 4) */
        final List<World.Role> unseen = new ArrayList<>();
        final List<World.Role> untaken = new ArrayList<>();
    }

    static final Map<Integer, Team> TEAMS = new LinkedHashMap<>();
    /** The stages each role (by id) has won: the stage after each, and a chapter after the last, open. */
    static final Map<Long, Set<Short>> CLEARED = new HashMap<>();

    /** A role's last fight of a copy (its result, 6462): whether it first won the copy. */
    static final class Fight {
        boolean first;
    }

    /** Each role's (by id) last fight of each copy it fought (kept while the server runs). */
    static final Map<Long, Map<Short, Fight>> FIGHTS = new HashMap<>();

    /** A won fight of a stage, on its records (6460): the fight, the role, the team's attack, when. */
    static final class Record {
        long match;
        String name;
        int attack;
        long at;
    }

    /** Each stage's records, the first win first (kept while the server runs). */
    static final Map<Short, List<Record>> RECORDS = new HashMap<>();
    /** The copper in each of the three chests of a won stage n (BattlePage.initChests): n times these. */
    static final int[] CHEST_COPPER = {100, 200, 300};
    static int nextTeam = 1;
    static long nextMatch = 1;

    /** The team the role is in, or null. */
    static Team teamOf(World.Role r) {
        for (Team t : TEAMS.values()) {
            if (t.members.contains(r) || t.unseen.contains(r) || t.untaken.contains(r)) {
                return t;
            }
        }
        return null;
    }

    /** A new team of copy for the leader (a dungeon expedition to team -1: DungeonMarch). */
    static Team open(World.Role leader, short copy) {
        Team t = new Team();
        t.id = nextTeam++;
        t.copy = copy;
        t.members.add(leader);
        TEAMS.put(t.id, t);
        return t;
    }

    /**
     * Why the role cannot open a team of copy, or null once it paid: a team copy (the copy table's
     * second chapter) costs one War manual, which the create page names "(消耗 War manual x1)", used
     * up; the first chapter's stages cost nothing.
     */
    static String pay(World.Role r, short copy) {
        if (copy / 100 != TEAM_CHAPTER) {
            return null;
        }
        int held = r.items.getOrDefault(MANUAL, 0);
        if (held <= 0) {
            return "No War manual";
        }
        if (held > 1) {
            r.items.put(MANUAL, held - 1);
        } else {
            r.items.remove(MANUAL);
        }
        return null;
    }

    /** Why the role cannot join team teamId of copy, or null when it joined. */
    static String join(World.Role r, short copy, int teamId) {
        Team t = TEAMS.get(teamId);
        if (t == null || t.copy != copy || t.matchId != 0) {
            return "The team is gone";
        }
        if (teamOf(r) != null) {
            return "Already in a team";
        }
        if (t.members.size() >= members(copy)[1]) {
            return "The team is full";
        }
        t.members.add(r);
        return null;
    }

    /** The least and most members of copy ({0, 0} if the table lacks it), as RecordTable.getLevelBytes. */
    static synchronized byte[] members(short copy) {
        if (sizes == null) {
            // the record's layout as RecordTable.loadDetails reads it; only id, groups and rarities kept
            Map<Short, byte[]> read = new HashMap<>();
            try (DataInputStream in = new DataInputStream(Dungeon.class.getResourceAsStream(COPY_FILE))) {
                for (int n = in.readShort(); n > 0; n--) {
                    short id = in.readShort();
                    in.skipBytes(6);
                    in.readUTF();
                    in.skipBytes(2);
                    in.readUTF();
                    in.readUTF();
                    in.readUTF();
                    read.put(id, new byte[] {in.readByte(), in.readByte()});
                    in.skipBytes(in.readByte() * 2);
                    in.skipBytes(in.readByte());
                    in.skipBytes(in.readByte() * 2 + 1);
                    in.skipBytes(in.readByte() * 2 + 1);
                    in.skipBytes(in.readByte() * 2 + 6);
                    in.skipBytes(in.readByte() * 2);
                    in.readUTF();
                    in.skipBytes(5);
                    in.readUTF();
                    in.readUTF();
                    in.readUTF();
                    in.skipBytes(1);
                    in.readUTF();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            sizes = read;
        }
        return sizes.getOrDefault(copy, new byte[2]);
    }

    /** The member leaves; the leader leaving dissolves the team. */
    static void leave(World.Role r, Team t) {
        if (t.members.indexOf(r) == 0) {
            TEAMS.remove(t.id);
        } else {
            t.members.remove(r);
            t.sent.remove(r.id);
        }
    }

    /**
     * Takes a dismissed general out of the generals the role sent to its team; a role with none left
     * has sent none (it sends again before the start).
     */
    static void drop(World.Role r, long general) {
        Team t = teamOf(r);
        List<World.General> gs = t == null ? null : t.sent.get(r.id);
        if (gs != null) {
            gs.removeIf(g -> g.id == general);
            if (gs.isEmpty()) {
                t.sent.remove(r.id);
            }
        }
    }

    /**
     * The team fights its copy with the generals the members sent: their attack and soldiers
     * against the stage's defenders (STAGE_POWER a stage of its chapter). Null when it fought, else
     * why it cannot: only the leader starts, and every member must have sent a general.
     */
    static String start(World.Role r, Team t) {
        if (t.members.indexOf(r) != 0) {
            return "Only the leader starts";
        }
        int attack = 0;
        for (World.Role m : t.members) {
            List<World.General> gs = t.sent.get(m.id);
            if (gs == null || gs.isEmpty()) {
                return m.name + " has sent no general";
            }
            for (World.General g : gs) {
                attack += g.attack + g.soldiers;
            }
        }
        t.attack = attack;
        t.won = attack >= STAGE_POWER * (t.copy % 100);
        t.matchId = nextMatch++;
        for (World.Role m : t.members) {
            Fight f = new Fight();
            f.first = t.won && CLEARED.computeIfAbsent(m.id, k -> new HashSet<>()).add(t.copy);
            FIGHTS.computeIfAbsent(m.id, k -> new HashMap<>()).put(t.copy, f);
            if (t.won) {
                Record rec = new Record();
                rec.match = t.matchId;
                rec.name = m.name;
                rec.attack = attack;
                rec.at = System.currentTimeMillis();
                RECORDS.computeIfAbsent(t.copy, k -> new ArrayList<>()).add(rec);
            }
        }
        t.unseen.addAll(t.members);
        t.members.clear();
        return null;
    }

    /**
     * The round state (BattlePage.handleStateChange): 0 no team; 1 the team's fight not watched yet
     * (the client asks for it, 6461); then its result not taken yet (6462): 3 lost, 4 won (the
     * chests); in a team: 9 its leader, 10 a member that has sent no general yet, 11 one that has,
     * each with the copy and the team.
     */
    static byte[] state(World.Role r) {
        Team t = teamOf(r);
        if (t == null) {
            return new Out().b(0).bytes();
        }
        if (t.unseen.contains(r)) {
            return new Out().b(1).bytes();
        }
        if (t.untaken.contains(r)) {
            return new Out().b(t.won ? 4 : 3).bytes();
        }
        int state = t.members.indexOf(r) == 0 ? 9 : t.sent.containsKey(r.id) ? 11 : 10;
        return new Out().b(state).s(t.copy).i(t.id).bytes();
    }

    /**
     * Whether the role may play the stage: once the stage before it is won; a chapter's first
     * stage, the first chapter's always, another's once the last stage of the chapter before it is.
     */
    static boolean reached(World.Role r, int copy) {
        Set<Short> won = CLEARED.getOrDefault(r.id, Set.of());
        if (copy % 100 > 1) {
            return won.contains((short) (copy - 1));
        }
        return copy / 100 == CHAPTERS[0] || won.contains((short) (copy - 100 + STAGES - 1));
    }

    private Dungeon() {
    }

    static boolean handle(World.Role r, int code, Game.In in, Out o, List<GameServer.Frame> out) {
        switch (code) {
            case 6456:
                // the round state asked for (BattlePage.cancelFbBattle: on entering, after each join,
                // leave or start and after the fight's replay); handleStateChange reads it
                o.raw(state(r));
                return true;
            case 6461: {
                // the team's fight (round state 1; BattlePage.handleFightResult, which plays its replay):
                // B 1 a fight (0 none), L fight id, B 1 won 0 lost, S copy, I attack brought
                Team t = teamOf(r);
                if (t == null || !t.unseen.contains(r)) {
                    o.b(0);
                } else {
                    t.unseen.remove(r);
                    t.untaken.add(r);
                    o.b(1).l(t.matchId).b(t.won ? 1 : 0).s(t.copy).i(t.attack);
                }
                return true;
            }
            case 6452: {
                // join: S copy, I team; BattlePage.handleJoinReply: B result, U why
                short copy = in.s();
                String why = join(r, copy, in.i());
                o.b(why == null ? 0 : 1).u(why == null ? "" : why);
                return true;
            }
            case 6454: {
                // the team's detail: S copy, I team, Z -; BattlePage.loadPageData: B the round
                // state, B 0 found (1 not), I team (the client's dataVersion, sent back with leave
                // and start), S copy, U its name, B members, each L role id, U name, B grade (the
                // team page's "name(grade级)", BattlePage.flagBytes),
                // B generals sent, each U name, S portrait, S id, B level, B soldier type (the
                // member page draws "name(level, type)"), I attack, I leadership, B 0, I soldiers,
                // I defense. Any team not started yet: a player views it before joining (round
                // state 0: the join page)
                short copy = in.s();
                Team t = TEAMS.get(in.i());
                if (t == null || t.copy != copy || t.matchId != 0) {
                    o.b(0).b(1);
                    return true;
                }
                o.b(state(r)[0]).b(0).i(t.id).s(t.copy).u(copyName(t.copy)).b(t.members.size());
                for (World.Role m : t.members) {
                    List<World.General> gs = t.sent.getOrDefault(m.id, new ArrayList<>());
                    o.l(m.id).u(m.name).b(m.grade).b(gs.size());
                    for (World.General g : gs) {
                        o.u(g.name).s(g.portrait).s((short) g.id).b(g.level).b(g.soldierType).i(g.attack)
                                .i(g.leadership).b(0).i(g.soldiers).i(g.defense);
                    }
                }
                return true;
            }
            case 6458: {
                // leave (a member) or dissolve (the leader): S copy, I team; handleLeaveReply: B, U
                short copy = in.s();
                Team t = TEAMS.get(in.i());
                if (t == null || t.copy != copy || !t.members.contains(r)) {
                    o.b(1).u("Not in this team");
                } else {
                    leave(r, t);
                    o.b(0).u("");
                }
                return true;
            }
            case 6459: {
                // start: S copy, I team, Z -; BattlePage.handleTeamReply: B result, U why
                short copy = in.s();
                Team t = TEAMS.get(in.i());
                String why = t == null || t.copy != copy || !t.members.contains(r) ? "Not in this team" : start(r, t);
                o.b(why == null ? 0 : 1).u(why == null ? "" : why);
                return true;
            }
            case 6462: {
                // the fight's result (round state 3 or 4; BattlePage.sendResultInfoRequest: B the chest
                // chosen, 0 after a lost fight), which handleTeamInfo reads: B 0 (1: none, the client
                // refreshes the dungeon), S copy, I own losses, I the defenders' losses, L time (ms), B stars,
                // U text, Z first win [U its text], Z chests [B n, n B chosen, B n, n U each chest's award].
                // The stand-in's fights take no soldiers and no time, wear the defenders down by the attack
                // brought and keep no stars (as 6448); a won fight's chosen chest pays its copper
                int chest = in.b();
                Team t = teamOf(r);
                if (t == null || !t.untaken.contains(r) || t.won && (chest < 0 || chest >= CHEST_COPPER.length)) {
                    o.b(1);
                    return true;
                }
                t.untaken.remove(r);
                Fight f = FIGHTS.get(r.id).get(t.copy);
                o.b(0).s(t.copy).i(0).i(Math.min(t.attack, STAGE_POWER * (t.copy % 100))).l(0).b(0)
                        .u(copyName(t.copy)).z(f.first);
                if (f.first) {
                    o.u(copyName(t.copy));
                }
                o.z(t.won);
                if (t.won) {
                    int stage = t.copy % 100;
                    r.copper += (long) CHEST_COPPER[chest] * stage;
                    o.b(1).b(chest).b(CHEST_COPPER.length);
                    for (int c : CHEST_COPPER) {
                        o.u("Copper " + c * stage);
                    }
                }
                return true;
            }
            case 6460: {
                // a stage's records (the records page, BattlePage.sendRequest: S copy), which readGroupList
                // reads: S 0 (the page), B rows, each L the fight (its replay), U role, U the attack, L the
                // fight's time (ms; the stand-in's take none), L when it was won; the first 127 (a signed byte)
                List<Record> recs = RECORDS.getOrDefault(in.s(), List.of());
                recs = recs.subList(0, Math.min(recs.size(), Byte.MAX_VALUE));
                o.s(0).b(recs.size());
                for (Record rec : recs) {
                    o.l(rec.match).u(rec.name).u("Attack " + rec.attack).l(0).l(rec.at);
                }
                return true;
            }
            case 6450: {
                // the teams of a copy (BattlePage.sendFbGroups; handleCopyerInfo reads them): B
                // teams (0: none, nothing more), S copy, each I team, B members, U -, U leader
                short copy = in.s();
                List<Team> open = new ArrayList<>();
                for (Team t : TEAMS.values()) {
                    if (t.copy == copy && t.matchId == 0) {
                        open.add(t);
                    }
                }
                o.b(open.size());
                if (!open.isEmpty()) {
                    o.s(copy);
                    for (Team t : open) {
                        o.i(t.id).b(t.members.size()).u("").u(t.members.get(0).name);
                    }
                }
                return true;
            }
            case 6448:
                // BattlePage.handleTeamList: B 0, B chapters, each S id, S -, S icon, S badge, U name,
                // Z open, then B stages, each S stage id, Z reached, B stars. The client opens the
                // chapter on the stage before the first one not reached (handleTeamList), so the flag
                // marks the stages a role may play (reached); a chapter opens with its first stage.
                o.b(0).b(CHAPTERS.length);
                for (int c = 0; c < CHAPTERS.length; c++) {
                    boolean open = reached(r, CHAPTERS[c] * 100 + 1);
                    o.s(CHAPTERS[c]).s(0).s(CHAPTER_ICONS[c]).s(CHAPTER_BADGES[c]).u(CHAPTER_NAMES[c]).z(open);
                    if (open) {
                        o.b(STAGES);
                        for (int n = 1; n <= STAGES; n++) {
                            o.s(CHAPTERS[c] * 100 + n).z(reached(r, CHAPTERS[c] * 100 + n)).b(0);
                        }
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** "chapter name n" for stage n of a chapter. */
    static String copyName(short copy) {
        for (int c = 0; c < CHAPTERS.length; c++) {
            if (CHAPTERS[c] == copy / 100) {
                return CHAPTER_NAMES[c] + " " + copy % 100;
            }
        }
        return "";
    }
}
