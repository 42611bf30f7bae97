/*
 * STAND-IN: fief and building requests of the game-server stand-in (GameServer), answered from the
 * plain state in World: applying for a new fief (4875), raising, tearing down and cancelling
 * buildings (4608), an army's strategy (5416), the famous-generals visit list (12915), the cost of
 * scouting (5421), the country levy of a city (4914, 4916) and the city levy for the role (4912), title activation (12676), renaming the
 * role (4424) and the cities a fief may move to (4624), the talent of a city (4898, raised by 4900)
 * and the props offered per use kind (4422); recruiting from the barracks command (4680) and
 * cancelling a recruit (4674) are Train's. Each reply body is the layout of the client's handler for that reply
 * (ConnUpdater maps the code to it).
 *
 * Layouts written for readers that are not in the tree yet (their writers read the same):
 *   CityData.readCityInfo   L id, B scale, B talent type, I talent bonus, B tax, S fiefs, S fief cap,
 *                           I wall, I wall cap, I garrison, I garrison cap, I road, I road cap,
 *                           S totem (-1 none), I tower, I tower cap, B fief level (-1 none), U notice
 *   4875 reply (GameUtil.readFiefData)   L fief id, loadEntry, loadAddressInfo
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Manage {

    /**
     * The highest building level (scriptBuilding.sc: 10 in the main fief, 5 in the others), the
     * upgrades one fief runs at once, the most fiefs a role holds.
     */
    static final int MAX_BUILDING_LEVEL = 10;
    static final int SIDE_BUILDING_LEVEL = 5;
    static final int BUILD_QUEUES = 2;
    static final int MAX_FIEFS = 10;
    /** building slots of a fief (CityBattleScreen.slotsPerGroup reads at most this many) */
    static final int SLOTS = 20;
    /** the client's building ids (scriptBuilding.sc): 0 copper, 1 population (the hall), 2 grain, 3 academy, 4 barracks,
     *  5 archers' barracks, 6 chariot barracks, 8 cavalry barracks (there is no 7) */
    static final byte TYPE_COPPER = 0;
    static final byte TYPE_HALL = 1;
    static final byte TYPE_GRAIN = 2;
    static final int BUILDING_TYPES = 9;
    /** contribution one visit to a famous general of 1, 2 or 3 stars takes (FamousVisitPage's table) */
    static final int[] VISIT_COST = {100, 500, 5000};

    private final Game game;
    private final World world;

    Manage(Game game) {
        this.game = game;
        this.world = game.world;
    }

    private Play play() {
        return game.play;
    }

    boolean handle(GameServer.Session s, World.Role r, int code, Game.In in, Out o) {
        switch (code) {
            case 4875:
                applyFief(r, in, o);
                // the role's gold after the fee follows, as after a purchase (Jobs: the gold query's
                // answer, 4423)
                s.pushed.add(new GameServer.Frame(4423, new Out().l(0).l(r.gold).bytes()));
                return true;
            case 4608:
                // B type (0 raise, 1 tear down, 2 cancel the upgrade), L fief, S position, S building type
                return build(s, r, in, o);
            case 5416:
                strategy(r, in, o);
                return true;
            case 12915:
                famousVisit(r, in, o);
                return true;
            case 5421:
                scoutCost(r, in, o);
                return true;
            case 4916:
                levy(r, in, o);
                return true;
            case 4914:
                levyInfo(r, in, o);
                return true;
            case 4912:
                cityLevy(r, in, o);
                return true;
            case 4610:
            case 4612:
                boost(s, r, code, in, o);
                return true;
            case 4621:
                demolishAll(s, r, in, o);
                return true;
            case 4614:
                corvee(s, r, in, o);
                return true;
            case 4616:
            case 4619:
                speedOrCancel(s, r, code, in, o);
                return true;
            case 12676:
                activateTitle(r, in, o);
                return true;
            case 4424:
                rename(r, in, o);
                return true;
            case 4624:
                movableCities(r, in, o);
                return true;
            case 4898:
                talent(r, in, o);
                return true;
            case 4900:
                // the client reads no reply: it asks for the talent again (4898) right after
                long copper = r.copper;
                raiseTalent(r, in);
                // the copper paid: the HUD shows it, as after a totem's activation
                game.copperPushed(s, r, copper);
                return false;
            case 4422:
                propTable(o);
                return true;
            default:
                return false;
        }
    }

    /** Raises the level of each building whose upgrade time has passed; whether a copper mine or farm rose (its rate an hour). */
    static boolean finishBuildings(World.Role r) {
        long now = Game.now();
        boolean yields = false;
        for (World.Fief f : r.fiefs) {
            for (World.Building b : f.buildings) {
                if (b.endTime > 0 && b.endTime <= now) {
                    b.level++;
                    b.endTime = 0;
                    yields |= b.type == TYPE_COPPER || b.type == TYPE_GRAIN;
                }
            }
        }
        return yields;
    }

    // ---- cities and fiefs ----

    /** The fiefs of all roles in a city. */
    List<World.Fief> fiefsIn(World.MapCity m) {
        List<World.Fief> list = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            for (World.Fief f : x.fiefs) {
                if (f.cityId == m.id) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    static int fiefCap(World.MapCity m) {
        return 10 * m.level;
    }

    /** The fiefs a role may hold: one more for each grade, at most ten. */
    static int fiefLimit(World.Role r) {
        return Math.min(MAX_FIEFS, 1 + r.grade);
    }

    /**
     * The gold a new fief costs, by the fiefs the role holds: the fee the client shows on its
     * apply page and checks against the role's gold (SupportPanel.initApplyLayout: 1000 with one
     * fief, 2000 with two, ... 1500000; updateFiefApply).
     */
    static final long[] FIEF_COSTS = {1000, 2000, 5000, 10000, 20000, 80000, 200000, 500000, 1500000};

    static long fiefCost(World.Role r) {
        return FIEF_COSTS[Math.max(0, Math.min(FIEF_COSTS.length - 1, r.fiefs.size() - 1))];
    }

    /**
     * The garrison (驻防) of a city: the soldiers in its fiefs, and its cap, 6000 a level (the city panel's
     * record carries both in shorts: a 都城's cap, 30000, fits).
     */
    int[] garrison(World.MapCity m) {
        int garrison = 0;
        for (World.Fief f : fiefsIn(m)) {
            for (int c : f.soldiers.values()) {
                garrison += c;
            }
        }
        return new int[] {garrison, 6000 * m.level};
    }

    /** CityData.readCityInfo of a city, seen by role r. */
    void writeCityInfo(Out o, World.MapCity m, World.Role r) {
        List<World.Fief> fiefs = fiefsIn(m);
        int fiefLevel = -1;
        for (World.Fief f : r.fiefs) {
            if (f.cityId == m.id) {
                fiefLevel = Math.max(fiefLevel, f.level);
            }
        }
        int wall = 1000 * m.level;
        int talent = talentLevel(r, m);
        int[] garrison = garrison(m);
        int[] parts = Walls.pairs(game, m);
        o.l(m.id).b(m.level - 1).b(talent > 0 ? talentType(m) : 0).i(talentBonus(talent)).b(m.tax).s(fiefs.size()).s(fiefCap(m))
                .i(Walls.wall(m)).i(wall).i(garrison[0]).i(garrison[1])
                .i(parts[2]).i(parts[3])
                .s(Wars.totemOf(m)).i(parts[4]).i(parts[5])
                .b(fiefLevel).u(m.notice).b(Residence.PERMISSIONS.getOrDefault(m.id, (byte) 0));
    }

    /**
     * 4875 B -, B -, L city, B direction, B flag (2: a fiefdom, 封邑, the apply page's toggle; the
     * fief keeps it as its type, which the places list tags): SupportPanel.handleApplyFiefResult B
     * result (-1 city full, -2 fief limit, -4 gold short (金钱不足), else refused); on 0 GameUtil.readFiefData,
     * Z false, CityData.readCityInfo of the city.
     */
    void applyFief(World.Role r, Game.In in, Out o) {
        in.b();
        in.b();
        World.MapCity m = world.city(in.l());
        in.b();
        byte flag = in.b();
        if (m == null || m.countryId != r.countryId) {
            o.b(-7);
            return;
        }
        if (fiefsIn(m).size() >= fiefCap(m)) {
            o.b(-1);
            return;
        }
        if (r.fiefs.size() >= fiefLimit(r)) {
            o.b(-2);
            return;
        }
        long cost = fiefCost(r);
        if (r.gold < cost) {
            o.b(-4);
            return;
        }
        r.gold -= cost;
        World.Fief f = new World.Fief();
        f.id = world.newId();
        f.name = r.name + " " + (r.fiefs.size() + 1);
        f.cityId = (short) m.id;
        f.type = flag == 2 ? flag : 0;
        Login.startBuildings(world, f);
        r.fiefs.add(f);
        o.b(0).l(f.id);
        game.login.writeFiefEntry(o, f, r.fiefs.size() - 1);
        game.login.writeFiefAddress(o, f);
        o.z(false);
        writeCityInfo(o, m, r);
    }

    // ---- city talents ----

    /** the talent types a city may have; a city's type follows from its id */
    static final int TALENT_TYPES = 3;

    static int talentType(World.MapCity m) {
        return 1 + (int) ((m.id - 1) % TALENT_TYPES);
    }

    /** bonus in percent of a talent level */
    static int talentBonus(int level) {
        return 5 * level;
    }

    /** Copper and ms that raising a city talent to level n takes. */
    static long talentCopper(int n) {
        return 10000L * n;
    }

    static long talentMs(int n) {
        return 1800000L * n;
    }

    /** The role's talent entry of a city ({level, end of the running upgrade}), its upgrade finished when due. */
    static long[] talentOf(World.Role r, World.MapCity m) {
        long[] t = r.talents().get(m.id);
        if (t == null) {
            t = new long[2];
            r.talents().put(m.id, t);
        }
        if (t[1] > 0 && t[1] <= Game.now()) {
            t[0]++;
            t[1] = 0;
        }
        return t;
    }

    static int talentLevel(World.Role r, World.MapCity m) {
        return (int) talentOf(r, m)[0];
    }

    /**
     * 4898 B 1, U city or B 0, L city: CityData.readTalent L city, B talent type, I bonus (%),
     * B level (0 none), L copper of the next upgrade, L ms it takes, L ms left of the running one.
     * A city not found is answered with id -1, which the client reads and drops.
     */
    void talent(World.Role r, Game.In in, Out o) {
        World.MapCity m = play().cityRef(in);
        if (m == null) {
            o.l(-1).b(0).i(0).b(0).l(0).l(0).l(0);
            return;
        }
        long[] t = talentOf(r, m);
        int level = (int) t[0];
        o.l(m.id).b(level > 0 ? talentType(m) : 0).i(talentBonus(level)).b(level)
                .l(talentCopper(level + 1)).l(talentMs(level + 1)).l(t[1] > 0 ? t[1] - Game.now() : 0);
    }

    /**
     * 4900 B 1, U city or B 0, L city: starts raising the talent of a city the role holds a fief
     * in, when no upgrade runs and the copper suffices.
     */
    void raiseTalent(World.Role r, Game.In in) {
        World.MapCity m = play().cityRef(in);
        if (!play().governs(r, m)) {
            return;
        }
        long[] t = talentOf(r, m);
        long cost = talentCopper((int) t[0] + 1);
        if (t[1] > 0 || r.copper < cost) {
            return;
        }
        r.copper -= cost;
        t[1] = Game.now() + talentMs((int) t[0] + 1);
    }

    // ---- buildings ----

    /** Copper, food and ms that raising a building to level n takes (scriptBuilding.sc). */
    static long buildCopper(int n) {
        return 100L * n;
    }

    static long buildFood(int n) {
        return 100L * n;
    }

    /**
     * One step of building time: level n takes n * n steps. A minute, unless the setting
     * server.buildMs says otherwise (the job tests shorten it to watch a level rise).
     */
    static final long BUILD_STEP_MS = Long.getLong("server.buildMs", 60000L);

    static long buildMs(int n) {
        return BUILD_STEP_MS * n * n;
    }

    static int hallLevel(World.Fief f) {
        World.Building hall = hall(f);
        return hall == null ? 0 : hall.level;
    }

    /**
     * The town hall: the fief's first people building (人口建筑, the one Login.startBuildings puts in slot 0), which
     * stays (demolish, demolishAll); the others the chooser builds are removed as any building.
     */
    static World.Building hall(World.Fief f) {
        for (World.Building b : f.buildings) {
            if (b.type == TYPE_HALL) {
                return b;
            }
        }
        return null;
    }

    /**
     * 4608 type 0: BuildPage.refreshLevelGrid B result, B -, L fief, loadAddressInfo. Results:
     * 0 started, 1 no such fief, 2 no such building, 3 wrong place, 4 already upgrading, -1 town
     * hall too low, -6 copper short, -7 food short, -10 top level, 5 every queue busy. Tearing down
     * (type 1) is demolish; cancelling a running upgrade (type 2) is cancelBuild.
     * On an empty slot BuildPage sends a type of its build list (cancelCosts: 1, 2, 3, 4, 5, 6, 8);
     * 1 to 4 are building ids of scriptBuilding.sc and are built, 5, 6 and 8 have no row there
     * (no name, icon or cost on the client) and answer 2.
     */
    boolean build(GameServer.Session s, World.Role r, Game.In in, Out o) {
        byte type = in.b();
        long fiefId = in.l();
        int pos = in.s();
        int buildType = in.s();
        if (type == 1) {
            demolish(s, r, fiefId, pos, o);
            return true;
        }
        if (type == 2) {
            cancelBuild(r, fiefId, pos, o);
            return true;
        }
        if (type != 0) {
            return false;
        }
        World.Fief f = play().fief(r, fiefId);
        int result = 0;
        World.Building b = null;
        if (f == null) {
            result = 1;
        } else if (pos < 0 || pos >= SLOTS) {
            result = 3;
        } else {
            for (World.Building x : f.buildings) {
                if (x.slot == pos) {
                    b = x;
                }
            }
            long now = Game.now();
            int running = 0;
            for (World.Building x : f.buildings) {
                if (x.endTime > now) {
                    running++;
                }
            }
            int next = b == null ? 1 : b.level + 1;
            if (b == null && (buildType < 0 || buildType >= BUILDING_TYPES || buildType == 7)) {
                result = 2;
            } else if (b != null && buildType >= 0 && b.type != buildType) {
                result = 3;
            } else if (b != null && b.endTime > now) {
                result = 4;
            } else if (next > (f == r.fiefs.get(0) ? MAX_BUILDING_LEVEL : SIDE_BUILDING_LEVEL)) {
                result = -10;
            } else if ((b == null ? buildType : b.type) != TYPE_HALL && next > hallLevel(f) + 1) {
                result = -1;
            } else if (running >= queues(f)) {
                result = 5;
            } else if (r.copper < buildCopper(next)) {
                result = -6;
            } else if (r.food < buildFood(next)) {
                result = -7;
            } else {
                r.copper -= buildCopper(next);
                r.food -= buildFood(next);
                if (b == null) {
                    // a new building stands at level 0 until its first level is done
                    b = new World.Building();
                    b.id = world.newId();
                    b.slot = (byte) pos;
                    b.type = (byte) buildType;
                    b.level = 0;
                    f.buildings.add(b);
                }
                b.endTime = now + buildMs(next);
            }
        }
        o.b(result).b(0).l(fiefId);
        if (f != null) {
            game.login.writeFiefAddress(o, f);
        }
        return true;
    }

    static World.Building buildingAt(World.Fief f, int pos) {
        for (World.Building x : f.buildings) {
            if (x.slot == pos) {
                return x;
            }
        }
        return null;
    }

    /**
     * 4608 type 2 (B 2, L fief, S position, S -): BuildPage.refreshLevelGrid as type 0. The running
     * upgrade of the building stops and its copper and grain come back; a building still at level
     * 0 (its first level was being built) is taken away. Results: 0 cancelled, 1 no such fief,
     * 2 no such building, 4 nothing is being built there.
     */
    void cancelBuild(World.Role r, long fiefId, int pos, Out o) {
        World.Fief f = play().fief(r, fiefId);
        World.Building b = f == null ? null : buildingAt(f, pos);
        int result;
        if (f == null) {
            result = 1;
        } else if (b == null) {
            result = 2;
        } else if (b.endTime <= Game.now()) {
            result = 4;
        } else {
            int next = b.level + 1;
            r.copper += buildCopper(next);
            r.food += buildFood(next);
            b.endTime = 0;
            if (b.level == 0) {
                f.buildings.remove(b);
            }
            result = 0;
        }
        o.b(result).b(0).l(fiefId);
        if (f != null) {
            game.login.writeFiefAddress(o, f);
        }
    }

    /**
     * 4608 type 1 (B 1, L fief, S position, S -): BuildPage.onDemolishResult B result; on 0 L fief,
     * loadAddressInfo, AwardPanel.loadData (the items it gave: none); on -2 L fief, loadAddressInfo.
     * The building loses one level and is gone at 0; the rates follow (ratesPushed). Results: 0 done,
     * -2 refused (no building there, an upgrade running, or the town hall, which stays), -3 no such fief.
     */
    void demolish(GameServer.Session s, World.Role r, long fiefId, int pos, Out o) {
        World.Fief f = play().fief(r, fiefId);
        if (f == null) {
            o.b(-3);
            return;
        }
        World.Building b = buildingAt(f, pos);
        if (b == null || b.endTime > Game.now() || b == hall(f)) {
            o.b(-2).l(fiefId);
            game.login.writeFiefAddress(o, f);
            return;
        }
        b.level--;
        if (b.level <= 0) {
            f.buildings.remove(b);
        }
        o.b(0).l(fiefId);
        game.login.writeFiefAddress(o, f);
        o.b(0);
        ratesPushed(s, r, f);
    }

    /**
     * After a fief's rates an hour changed (a boost, a level or a building removed), which no answer of those
     * carries: the fief's entry (4678 as Jobs.fiefInfo answers it, BuildPage.onSyncResult: loadEntry's copper and
     * grain an hour, the Info tab's 产钱 and 产粮; the client asks for it itself only when an upgrade's time ends,
     * CityBattleScreen.updateTimers) and the role's (4426, Login.roleInfo: the building pages' 总产钱, 总产粮).
     */
    void ratesPushed(GameServer.Session s, World.Role r, World.Fief f) {
        s.pushed.add(new GameServer.Frame(4678, game.jobs.fiefInfo(r, f)));
        s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
    }

    /** Rows of the prop entry table: BuildPage's use kinds (0 to 12, as beginSelection takes them). */
    static final int PROP_KINDS = 13;

    /**
     * 4422 B -: CityBattleScreen.readEntryTable B count, count x (B flag (1 when the row offers
     * props), B n, n x S prop): row k holds the items whose use kind is k (Jobs.ITEM_USE_KIND).
     */
    void propTable(Out o) {
        o.b(PROP_KINDS);
        for (int kind = 0; kind < PROP_KINDS; kind++) {
            int n = 0;
            for (int use : Jobs.ITEM_USE_KIND) {
                n += use == kind ? 1 : 0;
            }
            o.b(n > 0 ? 1 : 0).b(n);
            for (int k = 0; k < Jobs.ITEM_TYPES.length; k++) {
                if (Jobs.ITEM_USE_KIND[k] == kind) {
                    o.s(Jobs.ITEM_TYPES[k]);
                }
            }
        }
    }

    // ---- armies ----

    /**
     * 5416 B scope (0 one general, 1 the whole army), L general or army, B strategy (0, 1, 2, 4):
     * AttackPanel.onRecallReply B status, U message, on 0 L army, BattleData.loadBattle.
     */
    void strategy(World.Role r, Game.In in, Out o) {
        byte scope = in.b();
        long id = in.l();
        byte strategy = in.b();
        World.March found = null;
        long now = Game.now();
        for (World.March m : r.marches()) {
            if (scope == 1 ? m.id == id : m.generals.contains(id)) {
                found = m;
            }
        }
        if (found == null) {
            o.b(-1).u("no such army on the march");
        } else if (found.arrive <= now) {
            o.b(-2).u("the army has already reached " + found.targetName);
        } else if (strategy != 0 && strategy != 1 && strategy != 2 && strategy != 4) {
            o.b(-3).u("no such strategy");
        } else {
            found.strategy = strategy;
            o.b(0).u("").l(found.id);
            game.jobs.writeMarches(r, o);
        }
    }

    // ---- famous generals: the strongest generals of all roles ----

    static int stars(World.General g) {
        return g.level >= 20 ? 3 : g.level >= 10 ? 2 : 1;
    }

    static int strength(World.General g) {
        return g.attack + g.defense + g.soldiers + 10 * g.level;
    }

    /**
     * 12915 L general (0 only lists), S page, S rows a page: FamousVisitPage.readVisitList B result,
     * U message, S page count, S page, B n, n x (L id, U name, B level, B rank, S stars, S portrait,
     * U title (its lord), I times visited, 6 x I scores). A visit takes the role's honour as
     * contribution, by the general's stars.
     */
    void famousVisit(World.Role r, Game.In in, Out o) {
        long visit = in.l();
        int page = Math.max(1, in.s());
        int size = Math.max(1, Math.min(Byte.MAX_VALUE, in.s()));
        List<Object[]> rows = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            if (x.id == r.id) {
                continue;
            }
            for (World.General g : x.generals) {
                rows.add(new Object[]{g, x});
            }
        }
        rows.sort(Comparator.comparingInt((Object[] a) -> strength((World.General) a[0])).reversed());
        String message = "";
        if (visit != 0) {
            World.General target = null;
            for (Object[] a : rows) {
                if (((World.General) a[0]).id == visit) {
                    target = (World.General) a[0];
                }
            }
            if (target == null) {
                o.b(1).u("that general is not among the famous");
                return;
            }
            int cost = VISIT_COST[stars(target) - 1];
            if (r.honour < cost) {
                o.b(2).u("a visit takes " + cost + " contribution, you have " + r.honour);
                return;
            }
            r.honour -= cost;
            world.visits().merge(target.id, 1, Integer::sum);
            message = "you visited " + target.name;
        }
        // no famous general at all: 0 pages (FamousVisitPage shows its empty-list text while the count is 0)
        int pages = (rows.size() + size - 1) / size;
        page = Math.max(1, Math.min(page, pages));
        int from = Math.min(rows.size(), (page - 1) * size);
        int to = Math.min(rows.size(), from + size);
        o.b(0).u(message).s(pages).s(page).b(to - from);
        for (int k = from; k < to; k++) {
            World.General g = (World.General) rows.get(k)[0];
            World.Role x = (World.Role) rows.get(k)[1];
            o.l(g.id).u(g.name).b(Math.min(g.level, Byte.MAX_VALUE)).b(Math.min(k + 1, Byte.MAX_VALUE))
                    .s(stars(g)).s(0).u(x.name).i(world.visits().getOrDefault(g.id, 0))
                    .i(g.attack).i(g.defense).i(g.level).i(g.soldiers).i(Play.soldierCap(g)).i(strength(g));
        }
    }

    // ---- scouting, levy, titles, renaming ----

    /** What a scouting party costs (Jobs.scout takes the same). */
    static final int SCOUT_COPPER = 100;

    /**
     * 5421 L fief, B action, then L target (action 1) or B 0, L target or B 1, U target name:
     * AttackPanel.readTargetStats I copper, I seconds a scouting party takes to get there. The
     * target of action 1 is a city, or a fief (the fief panel's scout, SupportPanel's cityKey2, as
     * Jobs.scout takes it): the party goes to the fief's city.
     */
    void scoutCost(World.Role r, Game.In in, Out o) {
        in.l();
        byte action = in.b();
        long id = action == 1 ? in.l() : 0;
        World.Fief fief = action == 1 && world.city(id) == null ? game.jobs.fiefOfAnyRole(id) : null;
        World.MapCity target = action == 1 ? world.city(fief != null ? fief.cityId : id) : play().cityRef(in);
        long ms = target == null ? 0 : play().travel(r, target) / 2;
        o.i(SCOUT_COPPER).i((int) (ms / 1000));
    }

    /**
     * 4916 B 1, U city or B 0, L city: SupportPanel.loadState2 Z done, U message, B 0, L copper,
     * L food, L country copper, L country food. The governor gathers the city's levy (its tax on
     * each level, by the hour since the last levy, at most a day) into the country's funds.
     */
    void levy(World.Role r, Game.In in, Out o) {
        World.MapCity m = play().cityRef(in);
        World.Country c = world.country(r.countryId);
        String message = c == null ? GOVERNOR_ONLY : levyRefusal(r, m);
        boolean done = message == null;
        if (done) {
            long amount = takeLevy(m);
            c.fundsCopper += amount;
            c.fundsFood += amount;
            message = amount + " copper and " + amount + " food to the country";
        }
        o.z(done).u(message).b(0).l(r.copper).l(r.food)
                .l(c == null ? 0 : c.fundsCopper).l(c == null ? 0 : c.fundsFood);
    }

    /**
     * 4912 B 1, U city or B 0, L city, B command (0 levy, 1 levy all: levyAll): SupportPanel.loadState Z done, U message,
     * B 0 (1 would only pop the message up), B 0, L copper, L food (the role's totals). The governor
     * gathers the city's levy (as 4916, the same levies a day) for the role itself: the copper and
     * the food each gain the amount.
     */
    void cityLevy(World.Role r, Game.In in, Out o) {
        World.MapCity m = play().cityRef(in);
        if (in.b() == 1) {
            levyAll(r, o);
            return;
        }
        String message = levyRefusal(r, m);
        boolean done = message == null;
        if (done) {
            long amount = takeLevy(m);
            r.copper += amount;
            r.food += amount;
            message = amount + " copper and " + amount + " food";
        }
        o.z(done).u(message).b(0).b(0).l(r.copper).l(r.food);
    }

    /**
     * 4912 with command 1 and no city (the VIP page's one-click levy, AutoConfigPage page 1, VIP
     * function 2): the levy of every city the role governs (its fiefs' cities), each as command 0
     * would levy it. The answer pops its message up (B 1: SupportPanel.loadState shows it as a tip,
     * which takes the VIP page's wait box down): what was levied, else why nothing was.
     */
    void levyAll(World.Role r, Out o) {
        String message = Vip.refusal(r, (short) 2);
        long amount = 0;
        int levied = 0;
        if (message == null) {
            List<World.MapCity> done = new ArrayList<>();
            for (World.Fief f : r.fiefs) {
                World.MapCity m = world.city(f.cityId);
                if (m == null || done.contains(m)) {
                    continue;
                }
                done.add(m);
                String no = levyRefusal(r, m);
                if (no != null) {
                    message = message == null ? no : message;
                    continue;
                }
                amount += takeLevy(m);
                levied++;
            }
            if (levied == 0 && message == null) {
                message = GOVERNOR_ONLY;
            }
        }
        if (levied > 0) {
            r.copper += amount;
            r.food += amount;
            message = amount + " copper and " + amount + " food from " + levied + (levied == 1 ? " city" : " cities");
        }
        o.z(levied > 0).u(message).b(1).b(0).l(r.copper).l(r.food);
    }

    static final String GOVERNOR_ONLY = "only a governor of this city may levy it";

    /** Why role r may not levy city m now (4912, 4916); null when it may. */
    String levyRefusal(World.Role r, World.MapCity m) {
        if (!play().governs(r, m)) {
            return GOVERNOR_ONLY;
        }
        if (leviesToday(m) >= LEVIES_A_DAY) {
            return "the city has been levied " + LEVIES_A_DAY + " times today";
        }
        return levyHeld(m) <= 0 ? "nothing to levy yet" : null;
    }

    /** Takes the levy city m holds, counted among today's levies: the amount taken. */
    static long takeLevy(World.MapCity m) {
        long amount = levyHeld(m);
        long now = Game.now();
        m.leviedAt = now;
        m.levies = leviesToday(m) + 1;
        m.levyDay = now / Play.DAY;
        return amount;
    }

    static final int LEVIES_A_DAY = 3;

    static int leviesToday(World.MapCity m) {
        return m.levyDay == Game.now() / Play.DAY ? m.levies : 0;
    }

    /** The levy a city holds: its tax on each level by the hour since the last levy, at most a day. */
    static long levyHeld(World.MapCity m) {
        long since = m.leviedAt == 0 ? 3600000L : Math.min(24 * 3600000L, Game.now() - m.leviedAt);
        return (long) m.tax * m.level * 10 * since / 3600000L;
    }

    /**
     * 4914 B 1, U city or B 0, L city: SupportPanel.onCityInfoReceived B 0, B mode (0 may levy,
     * 1 nothing to levy / not the governor, 2 the day's levies done), B levies today, B levies a
     * day, L copper held, L copper cap, L food held, L food cap (the same levy goes to each).
     */
    void levyInfo(World.Role r, Game.In in, Out o) {
        World.MapCity m = play().cityRef(in);
        if (m == null) {
            o.b(0).b(1).b(r.grade).b(0).l(0).l(1).l(0).l(1);
            return;
        }
        if (!play().governs(r, m)) {
            // status 1: not the role's to levy; the city's record comes instead (CityData.loadLayout)
            o.b(1);
            play().writeCityFull(o, m);
            return;
        }
        long held = levyHeld(m);
        long cap = Math.max(1, (long) m.tax * m.level * 10 * 24);
        int mode = leviesToday(m) >= LEVIES_A_DAY ? 2 : held > 0 && play().governs(r, m) ? 0 : 1;
        // the levy page (page 10) shows the two bytes as today's levies done/allowed, and the second when all are done
        o.b(0).b(mode).b(leviesToday(m)).b(LEVIES_A_DAY).l(held).l(cap).l(held).l(cap);
    }

    /**
     * The item-driven speed-ups: 4616 (a building's upgrade), 4619 (a research) L fief, S item,
     * L building (the one upgraded; the academy), S count, answered by BuildPage.readSpeedResult.
     * Each speed-up prop (the prop entry table's row 0, Jobs.ITEM_USE_KIND) takes its time
     * (Jobs.speedUpMs) off the running upgrade or the fief's study. Done: B 0 and the recruit
     * speed-up's layout (Train.speedUp: the building's queue, empty here, the train table, the
     * fief's soldiers); the new timer follows in a push the client reads as it is: a building's in
     * the fief's buildings with the prop's count (4614, BuildPage.onCityAction's B 0), a study's in
     * the research (4677). Refused (no such upgrade or study, no speed-up prop, too few held): B -1
     * with the fiefs (CityBattleScreen.loadSkillConfig) and the standing of the fief's city
     * (CityData.loadCityData). The research cancel (4676) is Tech's.
     */
    void speedOrCancel(GameServer.Session s, World.Role r, int code, Game.In in, Out o) {
        World.Fief f = play().fief(r, in.l());
        short item = in.s();
        long building = in.l();
        int count = in.s();
        long ms = count * Jobs.speedUpMs(item, 0);
        Tech.finish(r);
        finishBuildings(r);
        long now = Game.now();
        World.Building b = f == null ? null : buildingWithId(f, building);
        boolean running = code == 4619 ? f != null && f.studyTech != 0 : b != null && b.endTime > now;
        if (!running || ms <= 0 || r.items.getOrDefault((long) item, 0) < count) {
            f = f == null && !r.fiefs.isEmpty() ? r.fiefs.get(0) : f;
            o.b(-1);
            game.login.writeFiefs(o, r);
            writeCityStanding(o, f == null ? null : world.city(f.cityId), r);
            return;
        }
        r.items.merge((long) item, -count, Integer::sum);
        r.items.remove((long) item, 0);
        if (code == 4619) {
            f.studyEnd -= Math.min(ms, f.studyEnd - now);
            s.pushed.add(new GameServer.Frame(4677, Tech.info(r)));
        } else {
            b.endTime -= Math.min(ms, b.endTime - now);
            finishBuildings(r);
            Out t = new Out().b(0).l(f.id);
            game.login.writeFiefAddress(t, f);
            Jobs.writeHeld(r, t, item);
            s.pushed.add(new GameServer.Frame(4614, t.bytes()));
        }
        writeSpeedDone(o, f, building);
    }

    /**
     * BuildPage.readSpeedResult's B 0 (the recruit speed-up's layout, Train.speedUp, as the
     * building's and the research's): the building's queue, the train table, the fief's soldiers.
     */
    static void writeSpeedDone(Out o, World.Fief f, long building) {
        o.b(0);
        Train.writeQueue(o, f, building);
        Play.writeTrainTable(o);
        o.b(f.soldiers.size());
        for (java.util.Map.Entry<Short, Integer> e : f.soldiers.entrySet()) {
            o.b(e.getKey()).i(e.getValue());
        }
    }

    static World.Building buildingWithId(World.Fief f, long id) {
        for (World.Building x : f.buildings) {
            if (x.id == id) {
                return x;
            }
        }
        return null;
    }

    /** The build queues of a fief: BUILD_QUEUES, one more while a corvée order runs there. */
    static int queues(World.Fief f) {
        return BUILD_QUEUES + (f.corveeEnd > Game.now() ? 1 : 0);
    }

    /**
     * 4614 L fief, S item: a corvée order used on the fief (the box 使用徭役 of a full build queue,
     * BuildPage.handleBuildPop), one more build queue for the order's time (Jobs.speedUpMs of use
     * kind 9). Done: B 0, L fief, its buildings (loadAddressInfo), the order's count
     * (BuildPage.onCityAction); the fief's queues follow as the add-queue answer shows them (4621,
     * BuildPage.onAddQueueResult: B 0, the count, L fief, B -, Login.writeEvents: 增加建筑列队成功 with
     * the queues and the time left). Refused (not his fief, no such order held, one running): B -1,
     * the fiefs and the cities (提示使用失败).
     */
    void corvee(GameServer.Session s, World.Role r, Game.In in, Out o) {
        World.Fief f = play().fief(r, in.l());
        short item = in.s();
        long ms = Jobs.speedUpMs(item, 9);
        if (f == null || ms <= 0 || r.items.getOrDefault((long) item, 0) <= 0 || f.corveeEnd > Game.now()) {
            o.b(-1);
            game.login.writeFiefs(o, r);
            game.login.writeCities(o);
            return;
        }
        r.items.computeIfPresent((long) item, (k, held) -> held > 1 ? held - 1 : null);
        f.corveeEnd = Game.now() + ms;
        o.b(0).l(f.id);
        game.login.writeFiefAddress(o, f);
        Jobs.writeHeld(r, o, item);
        Out q = new Out().b(0);
        Jobs.writeHeld(r, q, item);
        q.l(f.id).b(0);
        Login.writeEvents(q, f);
        s.pushed.add(new GameServer.Frame(4621, q.bytes()));
    }

    /**
     * 4610 (copper) / 4612 (grain) L fief, S item, S amount: a production boost with a prop of row 7 / 8
     * (Jobs.ITEM_COPPER_BOOST, ITEM_GRAIN_BOOST): the fief's rate of that kind is up by the prop's percent for
     * its time (Login.rate, Login.boost), again as long with the same prop while one runs. Done: B 0, the
     * prop's count (4610 BuildPage.readProductionBoostResult: BagConfig.loadData; 4612 BuildPage.onBuildResult:
     * AwardPanel.loadData), L fief, S its level, Login.writeEvents (the boost's slot and its time left), and the
     * fief's and the role's rates follow (ratesPushed). Refused (not his fief, no such prop held): 4610 B -1,
     * the fiefs, U reason; 4612 B -1, the fiefs and the cities (提示增产失败).
     */
    void boost(GameServer.Session s, World.Role r, int code, Game.In in, Out o) {
        World.Fief f = play().fief(r, in.l());
        short item = in.s();
        boolean copper = code == 4610;
        long ms = Jobs.speedUpMs(item, copper ? 7 : 8);
        if (f == null || ms <= 0 || r.items.getOrDefault((long) item, 0) <= 0) {
            o.b(-1);
            game.login.writeFiefs(o, r);
            if (copper) {
                o.u(f == null ? "not your fief" : "you hold no such prop");
            } else {
                game.login.writeCities(o);
            }
            return;
        }
        r.items.computeIfPresent((long) item, (k, held) -> held > 1 ? held - 1 : null);
        int rate = item == Jobs.ITEM_GRAIN_BOOST ? 100 : 50;
        long now = Game.now();
        if (copper) {
            f.copperBoostEnd = (f.copperBoost == rate ? Math.max(now, f.copperBoostEnd) : now) + ms;
            f.copperBoost = rate;
        } else {
            f.grainBoostEnd = (f.grainBoost == rate ? Math.max(now, f.grainBoostEnd) : now) + ms;
            f.grainBoost = rate;
        }
        o.b(0);
        if (copper) {
            o.s(1).l(item).i(r.items.getOrDefault((long) item, 0));
        } else {
            Jobs.writeHeld(r, o, item);
        }
        o.l(f.id).s(f.level);
        Login.writeEvents(o, f);
        ratesPushed(s, r, f);
    }

    /**
     * 4621 L fief, L building: a building removed whole with a gunpowder barrel (拆除全部, 联网拆除全部: a building's
     * Remove, 拆除类型 All, BuildPage's removesure, which sends the first prop of row 1 held or lists the row:
     * Jobs.ITEM_BARREL), as demolish refuses: not the town hall nor one being upgraded. Done: the answer
     * BuildPage.onAddQueueResult reads for 4621: B 0, the barrel's count, L fief, B -, Login.writeEvents; and
     * the fief's buildings follow (4614's layout, BuildPage.onCityAction: B 0, L fief, the buildings, the
     * count), then the rates (ratesPushed). Refused (not his fief or building, none held): B -1, the fiefs and the
     * cities (提示增加失败).
     */
    void demolishAll(GameServer.Session s, World.Role r, Game.In in, Out o) {
        World.Fief f = play().fief(r, in.l());
        long id = in.l();
        World.Building b = null;
        for (World.Building x : f == null ? new ArrayList<World.Building>() : f.buildings) {
            b = x.id == id ? x : b;
        }
        if (b == null || b.endTime > Game.now() || b == hall(f) || r.items.getOrDefault((long) Jobs.ITEM_BARREL, 0) <= 0) {
            o.b(-1);
            game.login.writeFiefs(o, r);
            game.login.writeCities(o);
            return;
        }
        r.items.computeIfPresent((long) Jobs.ITEM_BARREL, (k, held) -> held > 1 ? held - 1 : null);
        f.buildings.remove(b);
        o.b(0);
        Jobs.writeHeld(r, o, Jobs.ITEM_BARREL);
        o.l(f.id).b(0);
        Login.writeEvents(o, f);
        Out t = new Out().b(0).l(f.id);
        game.login.writeFiefAddress(t, f);
        Jobs.writeHeld(r, t, Jobs.ITEM_BARREL);
        s.pushed.add(new GameServer.Frame(4614, t.bytes()));
        ratesPushed(s, r, f);
    }

    /**
     * CityData.loadCityData: L id, S defence level, I defence, S alliance (-1 none), S region (the
     * map quarter), L owner (the first role holding a fief there, 0 none), B camp (the country's
     * side), S owner grade, B rank (the city level), B residence permission (Residence, 0 none),
     * U the role's fief name there ("" none).
     */
    void writeCityStanding(Out o, World.MapCity m, World.Role r) {
        if (m == null) {
            o.l(-1).s(0).i(0).s(-1).s(0).l(0).b(0).s(0).b(0).b(0).u("");
            return;
        }
        World.Role owner = null;
        for (World.Fief f : fiefsIn(m)) {
            for (World.Role x : world.roles.values()) {
                if (owner == null && x.fiefs.contains(f)) {
                    owner = x;
                }
            }
        }
        String fiefName = "";
        for (World.Fief f : r.fiefs) {
            if (f.cityId == m.id && fiefName.isEmpty()) {
                fiefName = f.name;
            }
        }
        World.Country c = world.country(m.countryId);
        o.l(m.id).s(m.level).i(play().defence(m, new ArrayList<>())).s(-1).s((m.y / 1120) * 2 + m.x / 1120)
                .l(owner == null ? 0 : owner.id).b(c == null ? 0 : c.side).s(owner == null ? 0 : owner.grade)
                .b(m.level).b(Residence.PERMISSIONS.getOrDefault(m.id, (byte) 0)).u(fiefName);
    }

    /**
     * 12676 L title (an achievement whose award is taken, or Jobs.ALL_TITLES once all are):
     * RolePanel.handleTitleActivationReply B 0 or 1, U message.
     */
    void activateTitle(World.Role r, Game.In in, Out o) {
        long id = in.l();
        if (id == Jobs.ALL_TITLES && game.jobs.allTitlesHeld(r)) {
            r.activeTitle = id;
            o.b(0).u("");
            return;
        }
        for (Jobs.Achievement a : game.jobs.ACHIEVEMENTS) {
            if (a.id == id && game.jobs.state(r, a) == 3) {
                r.activeTitle = id;
                o.b(0).u("");
                return;
            }
        }
        o.b(1).u("that title is not earned");
    }

    /** The rename card: the depot's item 31 opens the lord's rename (DepotManagePage, checkRenameResult). */
    static final long RENAME_CARD = 31;

    /**
     * 4424 U name: CityPageFlow.onCityNameRead B result, U message, [0: U the new name]. A rename
     * takes one rename card.
     */
    void rename(World.Role r, Game.In in, Out o) {
        String name = in.u().trim();
        int cards = r.items.getOrDefault(RENAME_CARD, 0);
        if (cards <= 0) {
            o.b(3).u("you hold no rename card");
        } else if (name.isEmpty() || name.length() > 12) {
            o.b(1).u("a name takes 1 to 12 characters");
        } else if (world.roleByName(name) != null) {
            o.b(2).u("the name " + name + " is taken");
        } else {
            r.name = name;
            if (cards == 1) {
                r.items.remove(RENAME_CARD);
            } else {
                r.items.put(RENAME_CARD, cards - 1);
            }
            o.b(0).u("renamed to " + name).u(name);
        }
    }

    /** the names of the city scales (CityData's scale, level - 1) as BuildPage's move list tells them apart */
    static final String[] SCALE_NAMES = {"\u90fd\u57ce", "\u5dde\u57ce", "\u90e1\u57ce", "\u53bf\u57ce", "\u5c0f\u57ce"};

    /**
     * 4624 L session, S page, L fief: BuildPage.readItemList B 1, S pages, S page, B n, n x (L city,
     * U name, B tax, U scale name, I x, I y, I fiefs, I fief places, I talents, each (B talent type,
     * I its bonus)): the cities of the role's country with room, the fief's own city left out (the
     * move list draws "fiefs: n/places" and the city's talent).
     */
    void movableCities(World.Role r, Game.In in, Out o) {
        in.l();
        int page = Math.max(1, in.s());
        World.Fief f = play().fief(r, in.l());
        List<World.MapCity> list = new ArrayList<>();
        for (World.MapCity m : world.cities) {
            if (m.countryId == r.countryId && (f == null || m.id != f.cityId) && fiefsIn(m).size() < fiefCap(m)) {
                list.add(m);
            }
        }
        int pages = Math.max(1, (list.size() + 9) / 10);
        page = Math.min(page, pages);
        int from = (page - 1) * 10;
        int to = Math.min(list.size(), from + 10);
        o.b(1).s(pages).s(page).b(to - from);
        for (int k = from; k < to; k++) {
            World.MapCity m = list.get(k);
            int fiefs = fiefsIn(m).size();
            o.l(m.id).u(m.name).b(m.tax).u(SCALE_NAMES[Math.max(0, Math.min(SCALE_NAMES.length - 1, m.level - 1))])
                    .i(m.x).i(m.y).i(fiefs).i(fiefCap(m)).i(1).b(talentType(m)).i(talentBonus(talentLevel(r, m)));
        }
    }

    /**
     * After 4669 (whose reply carries no soldiers) the fief's soldiers as they now stand, so the
     * client's fief lists them (the barracks, the generals page's soldier tab): a pushed 4658 frame,
     * BuildPage.onRecoverResult B 0 + readCityTroops, for each fief of the role. Generals sends the same
     * after a command on a general (soldiers given or sent back).
     */
    static void troopsPushed(GameServer.Session s, World.Role r) {
        for (World.Fief f : r.fiefs) {
            Out t = new Out();
            t.b(0);
            Play.writeTroops(f, t);
            s.pushed.add(new GameServer.Frame(4658, t.bytes()));
        }
    }
}
