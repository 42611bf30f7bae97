/*
 * STAND-IN: the office requests of the game-server stand-in (GameServer), answered from the plain
 * state in World (Role.office): the office (25345), its officers (25346), hiring, dismissing, paying
 * them and raising the office (25347), the recruit list of candidates (25348), the trait names
 * (25349), the six ministries (25350), what the ministry of rites hands out (25352), the ministry
 * of war (25424, its row of 25350), the treasure
 * hunt (25620), and the exchange of gold or salary money for tactic experience (passport kind 16,
 * asset/exchange/tactic.action). Each reply body is the layout of the AwardPanel reader that
 * ConnUpdater maps the code to (layouts in AwardPanel's comments).
 *
 * Rules of this server: salary money comes in by the hour (100 a level of the office, 50 a level of
 * the ministry of revenue); the office holds its level + 2 officers and is raised for 5 gold a
 * level (up to 10), 5000 copper at Play.COPPER_PER_GOLD; a salary paid once a day adds 10 loyalty
 * (up to 100), from salary money or in gold (100 salary a gold); the candidates are drawn anew each
 * day at 0:00 (UTC), or on a paid refresh. The ministries: personnel's level is the office's; each
 * other ministry opens at a personnel level (revenue 2 ... justice 6) and its level is the number
 * of officers serving in it (the officer's jobs are ministry ids).
 */
package server;

import java.util.List;

public class Office {

    /** The traits, which are also the ministries: personnel, revenue, rites, war, works, justice. */
    static final short[] TRAITS = {1, 2, 3, 4, 5, 6};
    static final String[] TRAIT_NAMES = {"Staff", "Tax", "Rites", "War", "Works", "Law"};
    static final String[] TRAIT_DESCS = {
        "serves in the ministry of personnel", "serves in the ministry of revenue",
        "serves in the ministry of rites", "serves in the ministry of war",
        "serves in the ministry of works", "serves in the ministry of justice"};
    static final int[] TRAIT_COLORS = {0xFFFFFF, 0xFFD700, 0x66CCFF, 0xFF6666, 0x99CC66, 0xCC99FF};

    static final int MAX_LEVEL = 10;
    static final int RAISE_GOLD = 5;
    static final int MONEY_PER_LEVEL_HOUR = 100;
    static final int REVENUE_PER_LEVEL_HOUR = 50;
    static final short LOYALTY_CAP = 100;
    static final short LOYALTY_GAIN = 10;
    static final int SALARY_PER_GOLD = 100;
    /** the candidates are drawn at this hour (UTC), when the day changes */
    static final int REFRESH_HOUR = 0;
    static final int CANDIDATES = 4;
    static final int REFRESHES_A_DAY = 10;
    /** the jade price the recruit list names (the price box's first option); this server keeps no jade */
    static final short REFRESH_JADE = 1000;
    static final short REFRESH_GOLD = 10;
    /** tactic experience one gold buys (CityBattleScreen's exchange page: ten a gold) */
    static final int TACTIC_PER_GOLD = 10;

    static final short HIRE = 0;
    static final short DISMISS = 1;
    static final short RAISE = 2;
    static final short PAY = 3;

    private final Game game;
    private final World world;

    Office(Game game) {
        this.game = game;
        this.world = game.world;
    }

    boolean handle(GameServer.Session s, World.Role r, int code, Game.In in, Out o) {
        switch (code) {
            case 25345:
                officeInfo(r, o);
                return true;
            case 25346:
                writeOfficers(office(r), o);
                return true;
            case 25347:
                officerAction(r, in, o);
                return true;
            case 25348:
                recruitList(r, in, o);
                return true;
            case 25349:
                traits(o);
                return true;
            case 25350:
                ministries(r, o);
                return true;
            case 25352:
                drops(r, o);
                return true;
            case 25424:
                war(r, o);
                return true;
            case 6661:
                // the ministry of works' row (GameData.requestRankInfo), as the war ministry's
                ministry(r, office(r), 4, o);
                return true;
            case 25620:
                treasureHunt(r, in, o);
                return true;
            default:
                return false;
        }
    }

    static long today() {
        return Game.now() / Play.DAY;
    }

    /** The role's office with the salary money of the hours passed added. */
    World.Office office(World.Role r) {
        World.Office of = r.office();
        long now = Game.now();
        long hours = (now - of.moneyAt) / 3600000L;
        if (hours > 0) {
            of.money += hours * (MONEY_PER_LEVEL_HOUR * of.level + REVENUE_PER_LEVEL_HOUR * ministryLevel(of, 1));
            of.moneyAt += hours * 3600000L;
        }
        return of;
    }

    static int officerCap(World.Office of) {
        return of.level + 2;
    }

    static int raiseCost(World.Office of) {
        return RAISE_GOLD * of.level;
    }

    /** The personnel level a ministry (index 0 to 5) opens at. */
    static int needs(int index) {
        return index + 1;
    }

    /** Level of the ministry at index: personnel is the office's level, the others count their officers. */
    static int ministryLevel(World.Office of, int index) {
        if (index == 0) {
            return of.level;
        }
        if (of.level < needs(index)) {
            return 0;
        }
        int n = 0;
        for (World.Officer x : of.officers) {
            for (short job : x.jobs) {
                if (job == TRAITS[index]) {
                    n++;
                }
            }
        }
        return n;
    }

    // ---- the office and its officers ----

    /** readShorts: B n, n x S. */
    private static void shorts(Out o, short[] v) {
        o.b(v.length);
        for (short x : v) {
            o.s(x);
        }
    }

    /**
     * readOfficerList: S n, n x (L id, U name, S level, S portrait, B k, k x S job, S specialty,
     * B m, m x S skill, S loyalty, I salary, B paid).
     */
    void writeOfficers(World.Office of, Out o) {
        long day = today();
        o.s(of.officers.size());
        for (World.Officer x : of.officers) {
            o.l(x.id).u(x.name).s(x.level).s(x.portrait);
            shorts(o, x.jobs);
            o.s(x.specialty);
            shorts(o, x.skills);
            o.s(x.loyalty).i(x.salary).b(x.paidDay == day ? 1 : 0);
        }
    }

    /**
     * 25345 (no body): readOfficeInfo L base id (the role), S level, I cost of the next level, I salary
     * money, I next draw of the candidates (clock seconds), S loyalty cap, S loyalty a payment adds,
     * I salary per gold, B hour of the draw, then readOfficerList.
     */
    void officeInfo(World.Role r, Out o) {
        World.Office of = office(r);
        long nextDraw = (today() + 1) * Play.DAY + REFRESH_HOUR * 3600000L;
        o.l(r.id).s(of.level).i(raiseCost(of)).i((int) Math.min(Integer.MAX_VALUE, of.money))
                .i((int) (nextDraw / 1000)).s(LOYALTY_CAP).s(LOYALTY_GAIN).i(SALARY_PER_GOLD).b(REFRESH_HOUR);
        writeOfficers(of, o);
    }

    /**
     * 25347 S kind, L officer or candidate, B n, n x L officers, B choice (a payment: 0 salary money,
     * 1 gold): readOfficerAction B result (negative refused), U message.
     */
    void officerAction(World.Role r, Game.In in, Out o) {
        short kind = in.s();
        long id = in.l();
        int n = Math.max(0, (int) in.b());
        long[] ids = new long[n];
        for (int k = 0; k < n; k++) {
            ids[k] = in.l();
        }
        byte choice = in.b();
        World.Office of = office(r);
        switch (kind) {
            case HIRE: {
                World.Officer c = find(candidates(r), id);
                if (c == null) {
                    o.b(-1).u("no such candidate");
                } else if (c.hired) {
                    o.b(-2).u(c.name + " is already hired");
                } else if (of.officers.size() >= officerCap(of)) {
                    o.b(-3).u("the office holds " + officerCap(of) + " officers at its level");
                } else {
                    c.hired = true;
                    World.Officer x = copy(c);
                    x.loyalty = LOYALTY_CAP / 2;
                    of.officers.add(x);
                    o.b(0).u(x.name + " joins the office");
                }
                return;
            }
            case DISMISS: {
                World.Officer x = find(of.officers, id);
                if (x == null) {
                    o.b(-1).u("no such officer");
                } else {
                    of.officers.remove(x);
                    o.b(0).u(x.name + " leaves the office");
                }
                return;
            }
            case RAISE:
                if (of.level >= MAX_LEVEL) {
                    o.b(-1).u("the office is at its top level");
                } else if (r.gold < raiseCost(of)) {
                    o.b(-2).u("not enough gold (" + raiseCost(of) + " needed)");
                } else {
                    r.gold -= raiseCost(of);
                    of.level++;
                    o.b(0).u("the office is raised to level " + of.level);
                }
                return;
            case PAY:
                pay(r, of, ids, choice, o);
                return;
            default:
                o.b(-9).u("no such request");
        }
    }

    private void pay(World.Role r, World.Office of, long[] ids, byte choice, Out o) {
        long day = today();
        long total = 0;
        int count = 0;
        for (long id : ids) {
            World.Officer x = find(of.officers, id);
            if (x != null && x.paidDay != day) {
                total += x.salary;
                count++;
            }
        }
        long gold = (total + SALARY_PER_GOLD - 1) / SALARY_PER_GOLD;
        if (count == 0) {
            o.b(-1).u("no officer is due a salary");
            return;
        }
        if (choice == 1) {
            if (r.gold < gold) {
                o.b(-3).u("not enough gold (" + gold + " needed)");
                return;
            }
            r.gold -= gold;
        } else if (of.money < total) {
            o.b(-2).u("not enough salary money (" + total + " needed)");
            return;
        } else {
            of.money -= total;
        }
        for (long id : ids) {
            World.Officer x = find(of.officers, id);
            if (x != null && x.paidDay != day) {
                x.paidDay = day;
                x.loyalty = (short) Math.min(LOYALTY_CAP, x.loyalty + LOYALTY_GAIN);
            }
        }
        o.b(0).u(count + " officers paid");
    }

    private static World.Officer find(List<World.Officer> list, long id) {
        for (World.Officer x : list) {
            if (x.id == id) {
                return x;
            }
        }
        return null;
    }

    private static World.Officer copy(World.Officer c) {
        World.Officer x = new World.Officer();
        x.id = c.id;
        x.name = c.name;
        x.level = c.level;
        x.portrait = c.portrait;
        x.jobs = c.jobs.clone();
        x.specialty = c.specialty;
        x.skills = c.skills.clone();
        x.salary = c.salary;
        return x;
    }

    // ---- candidates ----

    private short trait() {
        return TRAITS[world.random.nextInt(TRAITS.length)];
    }

    private short[] traits(int n) {
        short[] v = new short[n];
        for (int k = 0; k < n; k++) {
            v[k] = trait();
        }
        return v;
    }

    private void draw(World.Role r, World.Office of) {
        of.candidates.clear();
        for (int k = 0; k < CANDIDATES; k++) {
            World.Officer c = new World.Officer();
            c.id = world.newId();
            c.name = Generals.randomName(world.random);
            c.level = (short) (1 + world.random.nextInt(of.level + 1));
            c.portrait = Login.HEAD_IDS[world.random.nextInt(Login.HEAD_IDS.length)];
            c.jobs = traits(1 + world.random.nextInt(2));
            c.specialty = trait();
            c.skills = traits(world.random.nextInt(3));
            c.salary = 100 * c.level;
            of.candidates.add(c);
        }
    }

    /** The candidates of the day (drawn anew when the day has changed). */
    List<World.Officer> candidates(World.Role r) {
        World.Office of = office(r);
        if (of.candidatesDay != today()) {
            of.candidatesDay = today();
            draw(r, of);
        }
        return of.candidates;
    }

    /**
     * 25348 B mode (-1 the list as it stands, 0 a new list for jade, refused as no jade is held, 1 for gold):
     * readRecruitList B result, U message, S refreshes left today, S jade price, S gold price, B n, n x (L id,
     * U name, S level, S portrait, B k, k x S job, S specialty, B m, m x S skill, I salary, B hired).
     */
    void recruitList(World.Role r, Game.In in, Out o) {
        byte mode = in.b();
        World.Office of = office(r);
        List<World.Officer> list = candidates(r);
        int day = (int) today();
        if (of.refreshDay != day) {
            of.refreshDay = day;
            of.refreshes = 0;
        }
        int result = 0;
        String message = "";
        if (mode == 0 || mode == 1) {
            if (of.refreshes >= REFRESHES_A_DAY) {
                result = -1;
                message = "no refresh left today";
            } else if (mode == 0) {
                result = -2;
                message = "no jade held";
            } else if (mode == 1 && r.gold < REFRESH_GOLD) {
                result = -3;
                message = "not enough gold (" + REFRESH_GOLD + " needed)";
            } else {
                r.gold -= REFRESH_GOLD;
                of.refreshes++;
                draw(r, of);
                message = "new candidates";
            }
        }
        o.b(result).u(message).s(REFRESHES_A_DAY - of.refreshes).s(REFRESH_JADE).s(REFRESH_GOLD);
        o.b(list.size());
        for (World.Officer c : list) {
            o.l(c.id).u(c.name).s(c.level).s(c.portrait);
            shorts(o, c.jobs);
            o.s(c.specialty);
            shorts(o, c.skills);
            o.i(c.salary).b(c.hired ? 1 : 0);
        }
    }

    // ---- traits and ministries ----

    /** 25349 (no body): readInternalScript S n, n x (S id, U name, U description, I colour). */
    void traits(Out o) {
        o.s(TRAITS.length);
        for (int k = 0; k < TRAITS.length; k++) {
            o.s(TRAITS[k]).u(TRAIT_NAMES[k]).u(TRAIT_DESCS[k]).i(TRAIT_COLORS[k]);
        }
    }

    /**
     * 25350 (no body): readInternalInfo B 6, 6 x (S id, S level, S personnel level it needs, B 1 when
     * it can be raised now: personnel while the office can be raised, another once open while the
     * office has room for an officer to serve in it).
     */
    void ministries(World.Role r, Out o) {
        World.Office of = office(r);
        o.b(TRAITS.length);
        for (int k = 0; k < TRAITS.length; k++) {
            ministry(r, of, k, o);
        }
    }

    /** One ministry's row of 25350: S id, S level, S personnel level it needs, B 1 when it can be raised now. */
    private void ministry(World.Role r, World.Office of, int k, Out o) {
        boolean raise = k == 0 ? of.level < MAX_LEVEL && r.gold >= raiseCost(of)
                : of.level >= needs(k) && of.officers.size() < officerCap(of);
        o.s(TRAITS[k]).s(ministryLevel(of, k)).s(k == 0 ? 0 : needs(k)).b(raise ? 1 : 0);
    }

    /** 25424 (REQ_BINGBU_INFO, no body): AwardPanel.readBingbuInfo, the ministry of war's row as 25350 gives it. */
    void war(World.Role r, Out o) {
        ministry(r, office(r), 3, o);
    }

    /**
     * 25352 (no body): readDropInfo B n, n x (S item type, I count, U name): each item of the mall,
     * as many as the rites level.
     */
    void drops(World.Role r, Out o) {
        int rites = ministryLevel(office(r), 2);
        if (rites <= 0) {
            o.b(0);
            return;
        }
        o.b(Jobs.ITEM_TYPES.length);
        for (int k = 0; k < Jobs.ITEM_TYPES.length; k++) {
            o.s(Jobs.ITEM_TYPES[k]).i(rites).u(Jobs.ITEM_NAMES[k]);
        }
    }

    // ---- the treasure hunt ----

    /**
     * 25620 L stamp of the hunt, U "join", the drum hits, or "gain": readChallengeAward B result
     * (0 done), U message. A role joins a hunt once, then beats the drum once; the award is one
     * copper pouch (Jobs.ITEM_TYPES[0]) a tier: 1 under 50 hits, 2 up to 80, 3 above.
     */
    void treasureHunt(World.Role r, Game.In in, Out o) {
        long stamp = in.l();
        String action = in.u().trim();
        if (action.equals("join")) {
            if (r.huntStamp == stamp && stamp != 0) {
                o.b(-1).u("already in this treasure hunt");
            } else {
                r.huntStamp = stamp;
                r.huntHits = -1;
                r.huntGained = false;
                o.b(0).u("joined the treasure hunt");
            }
            return;
        }
        if (r.huntStamp != stamp || stamp == 0) {
            o.b(-2).u("not in this treasure hunt");
            return;
        }
        if (action.equals("gain")) {
            if (r.huntHits < 0) {
                o.b(-3).u("the drum has not been beaten");
            } else if (r.huntGained) {
                o.b(-4).u("the award is already taken");
            } else {
                int tier = r.huntHits < 50 ? 1 : r.huntHits <= 80 ? 2 : 3;
                r.huntGained = true;
                r.items.merge((long) Jobs.ITEM_TYPES[0], tier, Integer::sum);
                o.b(0).u(tier + " x " + Jobs.ITEM_NAMES[0]);
            }
            return;
        }
        int hits;
        try {
            hits = Integer.parseInt(action);
        } catch (NumberFormatException e) {
            o.b(-9).u("no such request");
            return;
        }
        if (r.huntHits >= 0) {
            o.b(-5).u("the drum has been beaten already");
        } else if (hits < 0) {
            o.b(-9).u("no such request");
        } else {
            r.huntHits = hits;
            o.b(0).u(hits + " drum hits");
        }
    }

    // ---- tactic experience (passport kind 16) ----

    /**
     * asset/exchange/tactic.action?session=&amount=&type=: amount of tactic experience for gold
     * (type 1, ten a gold, at least one gold) or for salary money (type 2, one a point). The reply
     * AutoSettingsStore.ButtonDrawer.handleReply reads: "0`message" done, "-N`message" refused.
     */
    String exchangeTactic(World.Role r, int amount, int type) {
        if (r == null) {
            return "-3`" + "no role logged in";
        }
        if (amount <= 0) {
            return "-1`" + "nothing to exchange";
        }
        if (type == 1) {
            long gold = Math.max(1, amount / TACTIC_PER_GOLD);
            if (r.gold < gold) {
                return "-2`" + "not enough gold (" + gold + " needed)";
            }
            r.gold -= gold;
        } else if (type == 2) {
            World.Office of = office(r);
            if (of.money < amount) {
                return "-2`" + "not enough salary money (" + amount + " needed)";
            }
            of.money -= amount;
        } else {
            return "-1`" + "no such payment";
        }
        r.tacticExp += amount;
        return "0`" + "tactic experience +" + amount;
    }
}
