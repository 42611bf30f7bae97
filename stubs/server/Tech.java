/*
 * STAND-IN: the academy's research of the game-server stand-in (GameServer): the technologies and
 * the role's research (4677, BuildPage.readTechInfo; sent at the game login too), starting a study
 * (4671, BuildPage.readTechResearchResult) and cancelling it (4676, BuildPage.readCancelResult,
 * then the research again). A study runs in a fief with an academy, one at a time in a fief; the
 * levels reached are kept per fief (World.Fief.techs), a role's level of a tech is the highest of
 * its fiefs. Each reply body is the layout of the client's handler for that reply (ConnUpdater
 * maps the code to it).
 */
package server;

import java.util.List;

final class Tech {

    /** The academy (the client's building type 3, scriptBuilding.sc). */
    static final byte ACADEMY = 3;
    /** The technologies: id, name, icon (emblems no button draws: art32-gen), the stat each level raises (UnitTable.typeKeys: 0 attack, 1 life, 2 defence, 3 command). */
    static final byte[] IDS = {1, 2, 3, 4, 5};
    static final String[] NAMES = {"Weapons", "Armour", "Medicine", "Tactics", "Horsemanship"};
    static final short[] ICONS = {8908, 10503, 12277, 12278, 12428};
    static final byte[] EFFECTS = {0, 2, 1, 3, 0};
    static final int TOP_LEVEL = 5;
    /** Tactics needs Weapons at the level it studies for. */
    static final byte[] NEED_TECH = {0, 0, 0, 1, 0};

    private Tech() {
    }

    static int row(int tech) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == tech) {
                return i;
            }
        }
        return -1;
    }

    /** Copper a level costs (no silver or jade here). */
    static long copper(int level) {
        return 300L * level;
    }

    /**
     * One step of study time: level n takes n steps. The build step (Manage.BUILD_STEP_MS), unless
     * the setting server.researchMs says otherwise.
     */
    static final long STUDY_STEP_MS = Long.getLong("server.researchMs", Manage.BUILD_STEP_MS);

    static long studyMs(int level) {
        return STUDY_STEP_MS * level;
    }

    /** The level an academy of the given level lets a tech reach. */
    static int academyNeeded(int level) {
        return level;
    }

    static boolean handle(World.Role r, int code, Game.In in, Out o, List<GameServer.Frame> out) {
        switch (code) {
            case 4671:
                finish(r);
                start(r, in, o);
                return true;
            case 4676:
                finish(r);
                cancel(r, in, o);
                // the research info goes with the reply: the study's timer is gone
                out.add(new GameServer.Frame(4677, info(r)));
                return true;
            case 4677:
                // S tech (a study the client saw end): the research info of every tech
                in.s();
                finish(r);
                write(o, r);
                return true;
            default:
                return false;
        }
    }

    /** The research info of a role as a frame body (readTechInfo), its ended studies done. */
    static byte[] info(World.Role r) {
        finish(r);
        Out o = new Out();
        write(o, r);
        return o.bytes();
    }

    /** Studies whose time has passed raise their tech's level in their fief. */
    static void finish(World.Role r) {
        long now = Game.now();
        for (World.Fief f : r.fiefs) {
            if (f.studyTech != 0 && f.studyEnd <= now) {
                f.techs.put(f.studyTech, level(r, f.studyTech) + 1);
                f.studyTech = 0;
                f.studyEnd = 0;
            }
        }
    }

    /** A role's level of a tech: the highest of its fiefs. */
    static int level(World.Role r, int tech) {
        int level = 0;
        for (World.Fief f : r.fiefs) {
            level = Math.max(level, f.techs.getOrDefault((short) tech, 0));
        }
        return level;
    }

    static World.Building academy(World.Fief f) {
        for (World.Building b : f.buildings) {
            if (b.type == ACADEMY && b.level > 0) {
                return b;
            }
        }
        return null;
    }

    /**
     * BuildPage.readTechInfo: GameUtil.readTechTable (B n, n x (B tech, S icon, B effect, B top
     * level, top x (I copper, I silver, I jade, S building, B building level, B tech, B tech level,
     * I seconds))), per tech U name and top x I effect, then B n, n x (B tech, B state 0 studied
     * now / 2 done, B level reached, L fief, L academy, L ms left).
     */
    static void write(Out o, World.Role r) {
        o.b(IDS.length);
        for (int i = 0; i < IDS.length; i++) {
            o.b(IDS[i]).s(ICONS[i]).b(EFFECTS[i]).b(TOP_LEVEL);
            for (int level = 1; level <= TOP_LEVEL; level++) {
                o.i((int) copper(level)).i(0).i(0).s(ACADEMY).b(academyNeeded(level)).b(NEED_TECH[i])
                        .b(NEED_TECH[i] == 0 ? 0 : level).i((int) Math.max(1, studyMs(level) / 1000));
            }
        }
        for (int i = 0; i < IDS.length; i++) {
            o.u(NAMES[i]);
            for (int level = 1; level <= TOP_LEVEL; level++) {
                o.i(level * 2);
            }
        }
        long now = Game.now();
        int n = 0;
        for (byte tech : IDS) {
            if (level(r, tech) > 0 || studiedIn(r, tech) != null) {
                n++;
            }
        }
        o.b(n);
        for (byte tech : IDS) {
            World.Fief f = studiedIn(r, tech);
            if (f != null) {
                World.Building b = academy(f);
                o.b(tech).b(0).b(level(r, tech)).l(f.id).l(b == null ? -1 : b.id).l(Math.max(0, f.studyEnd - now));
            } else if (level(r, tech) > 0) {
                o.b(tech).b(2).b(level(r, tech)).l(-1).l(-1).l(0);
            }
        }
    }

    /** The fief that studies a tech now, null for none. */
    static World.Fief studiedIn(World.Role r, int tech) {
        for (World.Fief f : r.fiefs) {
            if (f.studyTech == tech) {
                return f;
            }
        }
        return null;
    }

    /**
     * 4671: L fief, B the academy's place, S tech, B level, B option, B 1 to pay in gold (else
     * copper). readTechResearchResult: B 0, L copper, L silver, the research info; or B 1, U reason.
     */
    static void start(World.Role r, Game.In in, Out o) {
        long fiefId = in.l();
        byte place = in.b();
        short tech = in.s();
        int level = in.b();
        in.b();
        boolean gold = in.b() == 1;
        World.Fief f = null;
        for (World.Fief k : r.fiefs) {
            if (k.id == fiefId) {
                f = k;
            }
        }
        World.Building b = f == null ? null : academy(f);
        int row = row(tech);
        long copper = copper(level);
        // the client's gold price: copper / 10000 rounded up (no silver cost here)
        long goldPrice = (copper + 9999) / 10000;
        String refusal = null;
        if (b == null || b.slot != place) {
            refusal = "no academy there";
        } else if (row < 0 || level != level(r, tech) + 1 || level > TOP_LEVEL) {
            refusal = "no such level to study";
        } else if (f.studyTech != 0 || studiedIn(r, tech) != null) {
            refusal = "a study is under way";
        } else if (b.level < academyNeeded(level)) {
            refusal = "the academy must be of level " + academyNeeded(level);
        } else if (NEED_TECH[row] != 0 && level(r, NEED_TECH[row]) < level) {
            refusal = NAMES[row(NEED_TECH[row])] + " must be of level " + level;
        } else if (gold ? r.gold < goldPrice : r.copper < copper) {
            refusal = gold ? "not enough gold" : "not enough copper";
        }
        if (refusal != null) {
            o.b(1).u(refusal);
            return;
        }
        if (gold) {
            r.gold -= goldPrice;
        } else {
            r.copper -= copper;
        }
        f.studyTech = tech;
        f.studyEnd = Game.now() + studyMs(level);
        o.b(0).l(r.copper).l(r.silver);
        write(o, r);
    }

    /**
     * 4676: L fief, L academy, S tech. readCancelResult: B 0, S n, n x (L item, I count) the bag's
     * changed items (none), L copper, L grain, the game data (B 0); B -5 when nothing is studied.
     * The study's copper comes back.
     */
    static void cancel(World.Role r, Game.In in, Out o) {
        long fiefId = in.l();
        in.l();
        short tech = in.s();
        World.Fief f = null;
        for (World.Fief k : r.fiefs) {
            if (k.id == fiefId && k.studyTech == tech && tech != 0) {
                f = k;
            }
        }
        if (f == null) {
            o.b(-5);
            return;
        }
        r.copper += copper(level(r, tech) + 1);
        f.studyTech = 0;
        f.studyEnd = 0;
        o.b(0).s(0).l(r.copper).l(r.food).b(0);
    }
}
