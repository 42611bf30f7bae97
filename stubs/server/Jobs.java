/*
 * STAND-IN: more in-game requests of the game-server stand-in (GameServer), answered from the plain
 * state in World: mall and items, role statuses, achievements and titles, hurdles, the GGZJ run,
 * the commander mansion, favourites, scouting, marches, fiefs (abandon, move, info), prisoners,
 * the country member list and general growth. Each reply body is the layout of the client's
 * handler for that reply (ConnUpdater maps the code to it).
 *
 * Layouts written for readers that are not in the tree yet (their writers read the same):
 *   BagConfig.readBagData / readBagInfo   S n, n x (L item id, I count held now), as BagConfig.loadData
 *   GeneralData.readGeneral(t, s)         AwardPanel.loadPages without its leading table byte
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Jobs {

    /** The items of this server: type id, name, gold price, silver price (the mall sells each). */
    static final short[] ITEM_TYPES = {101, 102, 103, 104, 80, 27, 107, 6, 8, 31, 108, 286, 389, 109, 105, 352, 110};
    static final String[] ITEM_NAMES = {"Copper pouch", "Grain sack", "Truce token", "War manual", "March order",
            "Recruit order", "Rename flag", "Move order", "Move order+", "Rename card", "Speed-up order",
            "General soul", "Totem fragment", "Corvée order", "Copper boost", "Grain boost", "Gunpowder barrel"};
    static final int[] ITEM_GOLD = {10, 10, 20, 5, 5, 5, 10, 20, 30, 50, 5, 10, 10, 10, 10, 10, 10};
    static final int[] ITEM_SILVER = {100, 100, 200, 50, 50, 50, 100, 200, 300, 500, 50, 100, 100, 100, 100, 100, 100};
    /**
     * The row of the prop entry table (4422, Manage.propTable) each item is offered in: 4 the
     * experience props of a general (4630, Generals.experience); 12 the march speed-up props
     * (5412, Wars.speedUp); 6 the recruit speed-up props (4672, Train.speedUp; the guide's
     * stage 3 lists them, BuildPage.beginSelection(6, 4672)); 2 the props that open a role status
     * (4418, the truce token; the row byte of the status list, writeRoleState); 11 the flag a fief's
     * rename takes (4623, Play.renameFief; BuildPage's rename panel counts the first of row 11); 10 the
     * orders a fief's move takes (4626, moveFief; BuildPage moves to a city of choice on prop 8, to
     * any city with room on prop 6); -1 used from the bag only (the rename card: the depot's use
     * button of item 31 opens the lord's rename, 4424, Manage.rename, which takes the card); 0 the
     * speed-up order of a building's upgrade (4616) and a research (4619), Manage.speedOrCancel (the
     * building's and the academy's prop lists, BuildPage.beginSelection(0, 4616 / 4619)); -1 too the
     * general soul and the totem fragment, which a grow-up (Jobs.growUp) and a totem (Wars.totem) take;
     * 9 the corvée order, one more build queue for a while (4614, Manage.corvee: the box 使用徭役 of a full build
     * queue, BuildPage.handleBuildPop, uses the first of row 9 or lists the row to buy one); 7 and 8 the
     * copper and grain boosts of a fief (4610, 4612, Manage.boost: the fief's Info tab, its two Boost buttons,
     * BuildPage.beginSelection(7, 4610) and (8, 4612)); 1 the gunpowder barrel (火药桶) that removes a building
     * whole (4621, Manage.demolishAll: a building's Remove, 拆除类型 All, takes the first of row 1 or lists the row).
     */
    static final int[] ITEM_USE_KIND = {-1, -1, 2, 4, 12, 6, 11, 10, 10, -1, 0, -1, -1, 9, 7, 8, 1};
    /**
     * The stock a good is sent with (4352, 4353, 12640 and the buy answers): the client shows a
     * negative stock as unlimited (无限量) and caps a purchase at a positive one (BuildPage's buy
     * panel, refreshBuildLimits); this server's goods have no stock limit.
     */
    static final int UNLIMITED = -1;
    /** the prop entry table's row of the truce token, sent with the truce in the status list */
    static final int TRUCE_ROW = 2;
    /**
     * the march order: used on a march only (Wars.speedUp); its id is the march prop's that the prop list
     * names (BuildPage: no speed-up by prop 80 under 20 minutes left), as 105 is a copper boost's
     */
    static final short ITEM_MARCH_ORDER = 80;
    /**
     * the boosts (4610, 4612): copper 105, which the copper answer shows as 50% (BuildPage.readProductionBoostResult:
     * 105 and 106 50%, 353 100%, else 25%), grain 352, 100% (BuildPage.onBuildResult: 103 and 104 50%, 352 100%),
     * each for ITEM_HOURS
     */
    static final short ITEM_COPPER_BOOST = 105, ITEM_GRAIN_BOOST = 352;
    /** the gunpowder barrel: a building removed whole (4621, Manage.demolishAll) */
    static final short ITEM_BARREL = 110;
    /** the recruit order: used on a running recruit only (4672, Train.speedUp) */
    static final short ITEM_RECRUIT_ORDER = 27;
    /** the speed-up order: used on a building's upgrade or a research only (4616, 4619, Manage.speedOrCancel) */
    static final short ITEM_SPEED_ORDER = 108;
    /** the corvée order: one more build queue of a fief for ITEM_HOURS (4614, Manage.corvee) */
    static final short ITEM_CORVEE = 109;
    /**
     * The time one use of an item takes off the timer it speeds up (hours, minutes), as the
     * client's prop table has them (script/scriptProps.sc): its batch use offers as many as the
     * time left takes (BuildPage.runPropAction). The march order has none: it halves what is left. A
     * boost runs that long.
     */
    static final int[] ITEM_HOURS = {0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 1, 24, 24, 0};
    static final int[] ITEM_MINUTES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /** the rename flag (4623) and the move orders (4626: to any city with room, to a city of choice) */
    static final short ITEM_RENAME_FLAG = 107, ITEM_MOVE_ANY = 6, ITEM_MOVE_CHOSEN = 8;
    /** the rename card (Manage.RENAME_CARD): the lord's rename (4424) takes it */
    static final short ITEM_RENAME_CARD = 31;
    /** what a copper pouch / grain sack holds; how long a truce token lasts */
    static final int POUCH = 10000;
    static final long TRUCE_MS = 8L * 3600 * 1000;
    static final short STATUS_TRUCE = 1;

    /** the stages of a GGZJ run (the map's cells before its end) */
    static final int GGZJ_STAGES = 10;
    static final int MANSION_SEATS = 5;
    /** the strategy value's capacity (CityBattleScreen.battleTotalTime, strategyLimit: 300) */
    static final int MANSION_SP_MAX = 300;
    /** what one raise of that capacity adds (the client's confirm says 100) and what it costs in gold */
    static final int MANSION_SP_RAISE = 100;
    static final int MANSION_SP_RAISE_GOLD = 100;
    /**
     * strategy points a gold buys (the login's exchangeRateA is the gold a hundred cost): one, the rate at which both
     * of the client's gold adds name the gold they send for (25607 pay 1): the strategy page's gold add names the
     * missing points rounded up to whole steps of 100 / rate as its gold, the exchange page names the points over
     * that step, a part counted whole
     */
    static final int SP_PER_GOLD = 1;
    /** salary money a strategy point costs (the login's exchangeCountA) */
    static final int SP_SALARY = 100;

    /**
     * The kind of each item (ITEM_TYPES' order), as the game's prop table has it (the client's
     * script/scriptProps.sc, GameData.GameUtil.readPropTable): 0 treasures, 1 speed-ups, 2
     * production, 3 chests, 4 strengthening, 5 tasks, the depot's categories
     * (DepotManagePage: TREASURES ... TASK), whose icons the mall's tabs carry.
     */
    static final int[] ITEM_KINDS = itemKinds();

    static int[] itemKinds() {
        // the row's layout as readPropTable reads it; only id and kind kept
        Map<Short, Integer> read = new HashMap<>();
        try (DataInputStream in = new DataInputStream(Jobs.class.getResourceAsStream("/script/scriptProps.sc"))) {
            for (int n = in.readShort(); n > 0; n--) {
                short id = in.readShort();
                read.put(id, (int) in.readByte());
                in.skipBytes(2);
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.skipBytes(2);
                in.readUTF();
                in.skipBytes(1);
                for (int e = in.readByte(); e > 0; e--) {
                    in.skipBytes(2);
                    in.skipBytes(in.readByte() * 4);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int[] kinds = new int[ITEM_TYPES.length];
        for (int k = 0; k < kinds.length; k++) {
            kinds[k] = read.getOrDefault(ITEM_TYPES[k], -1);
        }
        return kinds;
    }

    /**
     * Whether the mall's type (1 to 8, the tabs of ShopScreen.tabNames, reqMallGoods 12640, and of
     * MallPage, 4353) offers item k: 1 hot, every good; 4 production, 5 speed-up, 6 treasure and 7
     * chest, the item's kind of the same name (the tab carries that category's icon, 10217,
     * 10216, 10215, 10557); 8 other, the kinds no tab names (strengthening, tasks). 2 (featured,
     * special offers), 3 (equipment) and 7 have no goods here: the prop table marks no item featured
     * or cheaper than its list price and names no chest, and no script table names equipment (its
     * types are this server's own, Equipment).
     */
    static boolean onTab(int type, int k) {
        switch (type) {
            case 1:
                return true;
            case 4:
                return ITEM_KINDS[k] == 2;
            case 5:
                return ITEM_KINDS[k] == 1;
            case 6:
                return ITEM_KINDS[k] == 0;
            case 7:
                return ITEM_KINDS[k] == 3;
            case 8:
                return ITEM_KINDS[k] >= 4;
            default:
                return false;
        }
    }

    /** ms one use of an item takes off a timer of the use kind it is offered for (ITEM_USE_KIND), 0 for any other. */
    static long speedUpMs(int type, int useKind) {
        for (int k = 0; k < ITEM_TYPES.length; k++) {
            if (ITEM_TYPES[k] == type && ITEM_USE_KIND[k] == useKind) {
                return (ITEM_HOURS[k] * 3600L + ITEM_MINUTES[k] * 60L) * 1000L;
            }
        }
        return 0;
    }

    private final Game game;
    private final World world;

    Jobs(Game game) {
        this.game = game;
        this.world = game.world;
    }

    private Play play() {
        return game.play;
    }

    boolean handle(GameServer.Session s, World.Role r, int code, Game.In in, Out o) {
        prune(r);
        switch (code) {
            case 12642:
            case 24587:
            case 4354: {
                long silver = r.silver;
                buy(r, code, in, o);
                if (r.silver != silver) {
                    // paid in silver: the role's state follows with the silver left (Login.roleInfo's
                    // type 5), as after a silver award (Play, 4404)
                    s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
                }
                // the role's gold after the purchase follows, in the gold query's reply (4423,
                // ShopScreen.readGoldInfo: paid gold, free gold), as Play answers that query
                s.pushed.add(new GameServer.Frame(4423, new Out().l(0).l(r.gold).bytes()));
                return true;
            }
            case 4353:
                mallPage(in, o);
                return true;
            case 4352:
                itemGoods(in, o);
                return true;
            case 12612:
                useItem(r, code, in, o);
                // the use's reply carries no resources: the role's copper, grain, gold and silver
                // follow in the market exchange's reply (4434, MarketPage.readExchangeResult),
                // whose result 1 is no exchange (it shows nothing and leaves the market's state)
                s.pushed.add(new GameServer.Frame(4434, new Out().b(1).l(r.copper).l(r.food).l(r.gold)
                        .l(r.silver).i(Play.DAILY_GOLD_QUOTA - (r.quotaDay == Game.now() / Play.DAY ? r.quotaUsed : 0))
                        .bytes()));
                // nor the generals a prop raised (a war manual's levels): their records follow in the
                // batch replenish's reply (4649, BuildPage.readGeneralUpdates: B n, n x the record)
                s.pushed.add(Generals.records(r));
                return true;
            case 4418:
            case 12593:
                roleStatus(r, code, in, o);
                return true;
            case 12672:
                achievementList(r, in, o);
                return true;
            case 12674:
                achievementContent(r, in, o);
                return true;
            case 12679:
                achievementAward(r, in, o);
                // an achievement's gold: the award's reply carries the grade, exp, copper, grain and items
                // (RolePanel.handleAwardClaimReply), not the gold, which follows as after a task award (Play,
                // 4404: the gold query's answer, 4423)
                s.pushed.add(new GameServer.Frame(4423, new Out().l(0).l(r.gold).bytes()));
                return true;
            case 12675:
                titleList(r, o);
                return true;
            case 4416:
                // B 0: CityPageFlow.onRefreshRead -> loadRoleData (the role's statuses and flags)
                in.b();
                writeRoleState(r, o);
                return true;
            case 4425:
                changeHead(r, in, o);
                return true;
            case 12678:
                // no body: shows or hides the role's achievements (RolePanel.handleAchievementDisplayReply
                // B result (1: the client words the message), U message, Z shown now)
                r.achievementsHidden = !r.achievementsHidden;
                o.b(1).u(r.achievementsHidden ? "achievements hidden" : "achievements shown").z(!r.achievementsHidden);
                return true;
            case 25616:
            case 25617:
            case 25618:
            case 25619:
                ggzj(r, code, in, o);
                return true;
            case 25600:
                mansion(r, o);
                return true;
            case 25605:
                // I seat, S tactic, L general, Z on; CityBattleScreen.loadRecord2 B code (negative:
                // refused, the text is shown), U text, loadLongTable
                String refused = setSeat(r, in.i(), in.s(), in.l(), in.z());
                o.b(refused == null ? 0 : -1).u(refused == null ? "" : refused);
                writeSeats(r, o);
                return true;
            case 25606:
                unlockSeat(r, in, o);
                // the role's gold after the unlock, as after a purchase (the gold query's answer)
                s.pushed.add(new GameServer.Frame(4423, new Out().l(0).l(r.gold).bytes()));
                return true;
            case 25607:
                addSeatPoints(r, in, o);
                return true;
            case 25608:
                raiseSpLimit(r, o);
                return true;
            case 12592:
                generalList(r, in, o);
                return true;
            case 5394:
                favourite(r, in, o);
                return true;
            case 5392:
                // the favourite places (CityMap's favourites list, the garrison page)
                writeFavourites(r, o);
                return true;
            case 5419:
                scout(r, in, o);
                return true;
            case 5634:
                armyFilter(r, in, o);
                return true;
            case 4627:
                abandonFief(r, in, o);
                return true;
            case 4626:
                moveFief(r, in, o);
                return true;
            case 4678:
                fiefInfo(r, in, o);
                return true;
            case 4659:
                prisoner(r, in, o);
                return true;
            case 5126:
                countryMembers(r, in, o);
                return true;
            case 6657:
                donateItems(r, o);
                return true;
            case 6658:
                donate(r, in, o);
                // the role's copper and food after the donation (the HUD)
                s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
                return true;
            case 4725:
                growUp(r, in, o);
                return true;
            case 4909: {
                long copper = r.copper;
                cityYield(r, in, o);
                // the yield's reply carries no copper: the HUD shows the copper collected
                game.copperPushed(s, r, copper);
                return true;
            }
            case 4891:
                connectedCities(in, o);
                return true;
            case 4420:
                useTreasureItem(r, in, o);
                return true;
            default:
                return false;
        }
    }

    // ---- marches: returned ones go, arrived scouting parties report ----

    /** The fief with that id, of whichever role holds it; null if none. */
    World.Fief fiefOfAnyRole(long id) {
        for (World.Role x : world.roles.values()) {
            for (World.Fief f : x.fiefs) {
                if (f.id == id) {
                    return f;
                }
            }
        }
        return null;
    }

    void prune(World.Role r) {
        long now = Game.now();
        List<World.March> done = new ArrayList<>();
        for (World.March m : r.marches()) {
            if (m.type == 7 && !m.reported && m.arrive <= now) {
                m.reported = true;
                World.MapCity c = world.city(m.targetId);
                World.Fief f = c == null ? fiefOfAnyRole(m.targetId) : null;
                if (c != null) {
                    int defence = play().defence(c, new ArrayList<>());
                    play().mail(r, "Scouting report", c.name + ": level " + c.level + ", defence " + defence
                            + ", tax " + c.tax + ".");
                } else if (f != null) {
                    int soldiers = 0;
                    for (int n : f.soldiers.values()) {
                        soldiers += n;
                    }
                    play().mail(r, "Scouting report", f.name + ": level " + f.level + ", soldiers " + soldiers + ".");
                }
            }
            boolean recalled = m.type == 1 && !m.generals.isEmpty();
            for (long g : m.generals) {
                Long back = r.away.get(g);
                recalled &= back == null || back <= now;
            }
            if (m.back <= now || recalled) {
                done.add(m);
            }
        }
        r.marches().removeAll(done);
    }

    /**
     * BattleData.loadBattle: B n, n x (L id, B type, B state, B purpose, U target, S x, S y, L ms
     * until it arrives (0 once it has: the client reads it as the arrival's time, and an arrived
     * march's details and rows show none, AttackPanel.drawArmyDetail, ArmyListPage), B k,
     * k x L general, k x B strategy (the march's), L target id, B sub state (0), B dispatch state (0),
     * S stage (0, no campaign stages here), L status code (0), L ms since it set out, B 0 armies
     * its scouting found (a scouting report goes by mail)).
     */
    void writeMarches(World.Role r, Out o) {
        long now = Game.now();
        List<World.March> list = r.marches();
        int n = Math.min(127, list.size());
        o.b(n);
        for (int k = 0; k < n; k++) {
            World.March m = list.get(k);
            boolean going = m.arrive > now;
            o.l(m.id).b(m.type).b(going ? 0 : 1).b(m.type).u(m.targetName).s(m.x).s(m.y)
                    .l(Math.max(0, m.arrive - now)).b(m.generals.size());
            for (long g : m.generals) {
                o.l(g);
            }
            for (int j = 0; j < m.generals.size(); j++) {
                o.b(m.strategy);
            }
            // the stage id: the march's kind, whose name the army list's details show (军队目的); then
            // its arrival, the time the details show under 军队到达 (DrawHelper.formatStatus: a date)
            o.l(m.targetId).b(0).b(0).s(m.type).l(m.arrive).l(Math.max(0, now - m.start)).b(0);
        }
    }

    /**
     * 5419 reqDetect: L fief, B action, L target: a city (the city panel) or a fief (the fief panel,
     * SupportPanel's comfief_detect sends its cityKey2); a scouting party for SCOUT_COPPER copper.
     */
    void scout(World.Role r, Game.In in, Out o) {
        in.l();
        in.b();
        long targetId = in.l();
        World.MapCity target = world.city(targetId);
        World.Fief fief = target == null ? fiefOfAnyRole(targetId) : null;
        if (fief != null) {
            target = world.city(fief.cityId);
        }
        byte status = 0;
        if (target == null || r.copper < Manage.SCOUT_COPPER) {
            status = -1;
        } else {
            for (World.March m : r.marches()) {
                if (m.type == 7 && m.targetId == (fief != null ? fief.id : target.id)) {
                    status = -2;
                }
            }
        }
        if (status == 0) {
            long now = Game.now();
            long t = play().travel(r, target);
            r.copper -= Manage.SCOUT_COPPER;
            World.March m = new World.March();
            m.id = world.newId();
            // kind 7, a scouting party (ArmyData.kindNames; the army list offers its report in state 1)
            m.type = 7;
            m.targetId = fief != null ? fief.id : target.id;
            m.targetName = fief != null ? fief.name : target.name;
            m.x = target.x;
            m.y = target.y;
            m.start = now;
            m.arrive = now + t / 2;
            m.back = now + t;
            r.marches().add(m);
        }
        o.b(status);
        writeMarches(r, o);
        o.b(0);
    }

    /**
     * 5634 REQ_FILTERARMY B list (the warn tab's panel asked for, 1 or 2), S page, S rows:
     * ArmyListPage.loadData (I list: the panel the rows are for), then ArmyData.readGroupDetails.
     */
    void armyFilter(World.Role r, Game.In in, Out o) {
        // each panel its own rows (Alerts.list: 1 the marches on the role, 2 his own)
        o.raw(Alerts.list(game, r, in.b()));
    }

    // ---- favourites (AttackPanel.readItemTables: cities, fiefs, resource points) ----

    void favourite(World.Role r, Game.In in, Out o) {
        byte type = in.b();
        long id = in.l();
        byte action = in.b();
        long[] found = null;
        int ofType = 0;
        for (long[] f : r.favouritePlaces()) {
            if (f[0] == type) {
                ofType++;
                if (f[1] == id) {
                    found = f;
                }
            }
        }
        byte result;
        boolean exists = type == 1 ? world.city(id) != null : type == 2 && fiefById(id) != null;
        if (action == 0) {
            if (!exists) {
                result = -4;
            } else if (found != null) {
                result = -1;
            } else if (ofType >= 10) {
                result = -2;
            } else {
                r.favouritePlaces().add(new long[]{type, id});
                result = 0;
            }
        } else if (found == null) {
            result = -3;
        } else {
            r.favouritePlaces().remove(found);
            result = 0;
        }
        o.b(result);
        if (result == 0) {
            writeFavourites(r, o);
        }
    }

    /**
     * The favourite tables AttackPanel.readItemTables reads (the 5394 reply after its result byte,
     * and the whole 5392 reply): the cities, the fiefs, then the resource points (none kept).
     */
    void writeFavourites(World.Role r, Out o) {
        List<World.MapCity> cities = new ArrayList<>();
        List<Object[]> fiefs = new ArrayList<>();
        for (long[] f : r.favouritePlaces()) {
            if (f[0] == 1 && world.city(f[1]) != null) {
                cities.add(world.city(f[1]));
            } else if (f[0] == 2 && fiefById(f[1]) != null) {
                fiefs.add(fiefById(f[1]));
            }
        }
        o.b(cities.size());
        for (World.MapCity m : cities) {
            writeCityRow(m, o);
            o.b(0).b(m.x / 100).b(m.y / 100).l(0).l(0).l(0);
        }
        o.b(fiefs.size());
        for (Object[] pair : fiefs) {
            // the enemy fiefs tab's row (the fief panel opened from either reads the same fields)
            Targets.fiefRow(world, (World.Role) pair[1], (World.Fief) pair[0], o);
        }
        o.b(0);
    }

    /**
     * The city row shared by AttackPanel.readItemTables' first table and readSkillTable (5490):
     * L id, B -, U name, S x, S y, B country, B -, B level, 9 x I (tax and level third and fourth),
     * S level, S -, U country name, B capital, U -, U -, S level, L -.
     */
    void writeCityRow(World.MapCity m, Out o) {
        World.Country c = world.country(m.countryId);
        o.l(m.id).b(0).u(m.name).s(m.x).s(m.y).b((int) (m.countryId & 0x3F)).b(0).b(m.level);
        o.i(0).i(0).i(m.tax).i(m.level).i(0).i(0).i(0).i(0).i(0);
        o.s(m.level).s(0).u(c == null ? "" : c.name).b(c != null && c.capital == m.id ? 1 : 0).u("").u("")
                .s(m.level).l(0);
    }

    /** {fief, owner} of a fief id, null when there is none. */
    Object[] fiefById(long id) {
        for (World.Role x : world.roles.values()) {
            for (World.Fief f : x.fiefs) {
                if (f.id == id) {
                    return new Object[]{f, x};
                }
            }
        }
        return null;
    }

    // ---- mall and items ----

    static int itemIndex(long type) {
        for (int k = 0; k < ITEM_TYPES.length; k++) {
            if (ITEM_TYPES[k] == type) {
                return k;
            }
        }
        return -1;
    }

    /** 12640 (ShopScreen.readGoodsList): B tab, S pages, S page, B n, n x (L good, S item, I stock (UNLIMITED), S Q-points, S silver). */
    void goodsList(Game.In in, Out o) {
        int tab = in.b();
        int page = in.s();
        // the client asks for types 1..8 (its gold tabs, selectTab index + 1) and 10..15 (its
        // silver tabs, index + 10: the tabs 3..8 again, on the tencentOpenPf platform alone)
        int type = tab >= 10 ? tab - 7 : tab;
        List<Integer> goods = new ArrayList<>();
        for (int k = 0; k < ITEM_TYPES.length; k++) {
            if (onTab(type, k)) {
                goods.add(k);
            }
        }
        // the client shows a page of 12 (its 4 x 3 grid) and asks for pages 1.. of the count it is sent
        int pages = Math.max(1, (goods.size() + 11) / 12);
        page = Math.max(1, Math.min(page, pages));
        goods = goods.subList((page - 1) * 12, Math.min(goods.size(), page * 12));
        o.b(tab).s(pages).s(page).b(goods.size());
        for (int k : goods) {
            o.l(k + 1).s(ITEM_TYPES[k]).i(UNLIMITED).s(ITEM_GOLD[k]).s(ITEM_SILVER[k]);
        }
    }

    /**
     * 4352 S item (BuildPage.showCityMessage): S item, B n, n x (L good, I stock (UNLIMITED),
     * S gold price, S silver price), the goods that sell the item.
     */
    void itemGoods(Game.In in, Out o) {
        short item = in.s();
        int k = itemIndex(item);
        o.s(item);
        if (k < 0) {
            o.b(0);
            return;
        }
        o.b(1).l(k + 1).i(UNLIMITED).s(ITEM_GOLD[k]).s(ITEM_SILVER[k]);
    }

    /** 4353 (MallPage.readData): B kind, S pages, S page, B n, n x (L good, S item, I stock (UNLIMITED), S price, S list price). */
    void mallPage(Game.In in, Out o) {
        int kind = in.b();
        in.s();
        // kinds 1..8 are the tabs of onTab, 9 the silver mall, which sells every good
        List<Integer> goods = new ArrayList<>();
        for (int k = 0; k < ITEM_TYPES.length; k++) {
            if (kind == 9 || onTab(kind, k)) {
                goods.add(k);
            }
        }
        o.b(kind).s(1).s(1).b(goods.size());
        for (int k : goods) {
            int price = kind == 9 ? ITEM_SILVER[k] : ITEM_GOLD[k];
            o.l(k + 1).s(ITEM_TYPES[k]).i(UNLIMITED).s(price).s(price);
        }
    }

    /**
     * 12642 L good, S count, B cost type (0 gold, 1 silver, 2 Q-points); 24587 L good, S count
     * (Q-points); 4354 L good, S count, B type (0 gold, else silver). Q-points are a payment: unpaid.
     */
    void buy(World.Role r, int code, Game.In in, Out o) {
        long good = in.l();
        int count = in.s();
        int costType = code == 24587 ? 2 : in.b();
        int k = (int) good - 1;
        byte result;
        String msg;
        if (k < 0 || k >= ITEM_TYPES.length || count <= 0 || count > 100) {
            result = 1;
            msg = "no such goods";
        } else if (costType == 2) {
            result = 2;
            msg = "payment is not available (unpaid)";
        } else if (!r.items.containsKey((long) ITEM_TYPES[k]) && r.items.size() >= Depot.capacity(r)) {
            // a new kind of item takes a slot of the depot (Depot: slots in use = kinds held)
            result = 4;
            msg = "the depot is full";
        } else if (costType == 0) {
            long cost = (long) ITEM_GOLD[k] * count;
            if (r.gold < cost) {
                result = 3;
                msg = "not enough gold";
            } else {
                r.gold -= cost;
                result = 0;
                msg = count + " x " + ITEM_NAMES[k] + " bought for " + cost + " gold";
            }
        } else {
            long cost = (long) ITEM_SILVER[k] * count;
            if (r.silver < cost) {
                result = 3;
                msg = "not enough silver";
            } else {
                r.silver -= cost;
                result = 0;
                msg = count + " x " + ITEM_NAMES[k] + " bought for " + cost + " silver";
            }
        }
        if (result == 0) {
            r.items.merge((long) ITEM_TYPES[k], count, Integer::sum);
        }
        int gold = k >= 0 && k < ITEM_TYPES.length ? ITEM_GOLD[k] : 0;
        int silver = k >= 0 && k < ITEM_TYPES.length ? ITEM_SILVER[k] : 0;
        o.b(result).u(msg);
        if (code == 4354) {
            Play.writeBag(r, o);
            o.l(good).i(UNLIMITED).s(costType == 0 ? gold : silver).s(costType == 0 ? gold : silver);
        } else {
            writeHeld(r, o, result == 0 ? ITEM_TYPES[k] : -1);
            o.l(good).i(UNLIMITED).s(gold).s(silver);
        }
    }

    /** AwardPanel.loadData: B n, n x (S item type, I count held now), for one type (none for -1). */
    static void writeHeld(World.Role r, Out o, int type) {
        if (type < 0) {
            o.b(0);
            return;
        }
        o.b(1).s(type).i(r.items.getOrDefault((long) type, 0));
    }

    /**
     * 12612: S item, S count (4355 is the depot's discard: Depot). CityBattleScreen.handleResponse
     * shows the text of result 6 only (the server's own message, as CityPageFlow.onItemResult reads
     * 6): a refusal is 6 with its reason, a use done 0 (its effect shows in the bag and resources).
     */
    void useItem(World.Role r, int code, Game.In in, Out o) {
        long type = in.s();
        int count = in.s();
        long extra = -1;
        count = Math.max(1, count);
        int held = r.items.getOrDefault(type, 0);
        int k = itemIndex(type);
        byte result = 0;
        String msg;
        if (k < 0 || held < count) {
            result = 6;
            msg = "not enough of that item";
        } else {
            msg = applyItem(r, k, count, extra);
            if (msg == null) {
                result = 6;
                msg = "the item cannot be used now";
            } else {
                r.items.put(type, held - count);
                if (held == count) {
                    r.items.remove(type);
                }
            }
        }
        o.b(result).u(msg);
        writeHeld(r, o, k < 0 ? -1 : (int) type);
        writeStatusTasks(r, o);
    }

    /** The effect of using count of item k; null when it has none now. */
    String applyItem(World.Role r, int k, int count, long general) {
        switch (ITEM_TYPES[k]) {
            case 101:
                r.copper += (long) POUCH * count;
                return "+" + (long) POUCH * count + " copper";
            case 102:
                r.food += (long) POUCH * count;
                return "+" + (long) POUCH * count + " food";
            case 103:
                addStatus(r, STATUS_TRUCE, "Truce", TRUCE_MS * count);
                return "truce for " + 8 * count + " hours";
            case ITEM_MARCH_ORDER:
                // used on a march (5412), not from the bag
                return null;
            case ITEM_RECRUIT_ORDER:
                // used on a recruit (4672), not from the bag
                return null;
            case ITEM_SPEED_ORDER:
                // used on a building's upgrade or a research (4616, 4619), not from the bag
                return null;
            case ITEM_CORVEE:
                // used on a fief's full build queue (4614), not from the bag
                return null;
            case ITEM_COPPER_BOOST:
            case ITEM_GRAIN_BOOST:
                // used on a fief's production (4610, 4612), not from the bag
                return null;
            case ITEM_BARREL:
                // used on a building (4621), not from the bag
                return null;
            case ITEM_RENAME_FLAG:
            case ITEM_MOVE_ANY:
            case ITEM_MOVE_CHOSEN:
                // used on a fief (4623, 4626), not from the bag
                return null;
            case ITEM_RENAME_CARD:
                // used on the lord's rename (4424), not from the bag
                return null;
            case 286:
            case 389:
                // the general soul and the totem fragment: taken by a grow-up and a totem, not used from the bag
                return null;
            default: {
                World.General g = play().general(r, general);
                if (g == null && !r.generals.isEmpty()) {
                    g = r.generals.get(0);
                }
                if (g == null) {
                    return null;
                }
                g.level += count;
                return g.name + " reaches level " + g.level;
            }
        }
    }

    void addStatus(World.Role r, short id, String name, long ms) {
        long now = Game.now();
        for (World.Status st : r.statuses()) {
            if (st.id == id) {
                st.end = Math.max(st.end, now) + ms;
                return;
            }
        }
        World.Status st = new World.Status();
        st.id = id;
        st.name = name;
        st.end = now + ms;
        r.statuses().add(st);
    }

    // ---- role statuses ----

    /**
     * 4418 L status, S prop, B action, I count (each prop, or 80 gold, gives 8 hours); 12593 L status,
     * S row, B action (0 set for 8 hours, else cancel). A truce takes a truce token (prop 103),
     * or 10 gold an hour.
     */
    void roleStatus(World.Role r, int code, Game.In in, Out o) {
        // 4418 (CityPageFlow.sendRoleStatusSet): L status id (-1 when not running: the prop
        // names it), S prop id, B action, I count of props; 12593 (CityBattleScreen.sendRoleStatus
        // from the status tab): L status id, S the status's row byte, B action
        long first = in.l();
        short second = in.s();
        short prop = code == 4418 ? second : 103;
        short status = first != -1 ? (short) first : prop == 103 ? STATUS_TRUCE : -1;
        byte action = in.b();
        int hours = code == 4418 ? 8 * Math.max(1, in.i()) : 8;
        byte result = 0;
        String msg;
        if (status != STATUS_TRUCE) {
            result = 2;
            msg = "no such status";
        } else if (code == 12593 && action != 0) {
            r.statuses().removeIf(st -> st.id == status);
            msg = "status cancelled";
        } else if (r.items.getOrDefault((long) prop, 0) >= hours / 8) {
            r.items.merge((long) prop, -(hours / 8), Integer::sum);
            if (r.items.get((long) prop) <= 0) {
                r.items.remove((long) prop);
            }
            addStatus(r, STATUS_TRUCE, "Truce", TRUCE_MS * (hours / 8));
            msg = "truce for " + hours + " hours";
        } else if (r.gold >= 10L * hours) {
            r.gold -= 10L * hours;
            addStatus(r, STATUS_TRUCE, "Truce", hours * 3600000L);
            msg = "truce for " + hours + " hours";
        } else {
            result = 1;
            msg = "not enough truce tokens or gold";
        }
        // 12593's reader (CityBattleScreen.handleResponse) shows a text for 6 only, as useItem's
        o.b(code == 12593 && result != 0 ? 6 : result).u(msg);
        if (code == 4418) {
            writeBag(r, o, prop);
            writeRoleState(r, o);
        } else {
            writeHeld(r, o, 103);
            writeStatusTasks(r, o);
        }
    }

    /**
     * The bag as Play.writeBag writes it, with item type as well when none is left (count 0):
     * BagConfig.loadData sets the count of each type it names, so a type used up must be named.
     */
    static void writeBag(World.Role r, Out o, long type) {
        boolean gone = !r.items.containsKey(type);
        o.s(r.items.size() + (gone ? 1 : 0));
        for (Map.Entry<Long, Integer> e : r.items.entrySet()) {
            o.l(e.getKey()).i(e.getValue());
        }
        if (gone) {
            o.l(type).i(0);
        }
    }

    /** CityBattleScreen.loadTasks: I n, n x (I status, B 1, U name, L ms left). */
    static void writeStatusTasks(World.Role r, Out o) {
        long now = Game.now();
        List<World.Status> list = r.statuses();
        o.i(list.size());
        for (World.Status st : list) {
            o.i(st.id).b(1).u(st.name).l(st.end - now);
        }
    }

    /** New roles are protected for three days. */
    static boolean newbie(World.Role r) {
        return Game.now() - r.createTime < 3L * 24 * 3600 * 1000;
    }

    /**
     * CityPageFlow.loadRoleData: B n, n x (S status, B the prop table's row that opens it, U name,
     * L id (-1: not running, nothing follows), L ms left), then B 3 x (Z on, U text) for new-hand
     * protection, king's army and teacher bonus. The truce is always listed, so that it can be opened.
     */
    static void writeRoleState(World.Role r, Out o) {
        long now = Game.now();
        List<World.Status> list = r.statuses();
        boolean truce = list.stream().anyMatch(st -> st.id == STATUS_TRUCE);
        o.b(list.size() + (truce ? 0 : 1));
        if (!truce) {
            o.s(STATUS_TRUCE).b(TRUCE_ROW).u("Truce").l(-1);
        }
        for (World.Status st : list) {
            o.s(st.id).b(st.id == STATUS_TRUCE ? TRUCE_ROW : 0).u(st.name).l(st.id).l(st.end - now);
        }
        o.b(3);
        o.z(newbie(r)).u(newbie(r) ? "protected until " + new java.util.Date(r.createTime + 3L * 24 * 3600 * 1000) : "");
        o.z(false).u("");
        o.z(false).u("");
    }

    /**
     * 4425 B head code (0-15; 0-3 and 12-15 are the VIP heads): RolePanel.handleAwardReply B result
     * (0 done), U message, then on 0: B head code, S the head's resource id (Login.HEADS_BY_CODE).
     */
    void changeHead(World.Role r, Game.In in, Out o) {
        int code = in.b();
        boolean vipHead = code < 4 || code >= 12;
        if (code < 0 || code > 15) {
            o.b(1).u("no such head");
        } else if (vipHead && r.vip < 1) {
            o.b(2).u("VIP level 1 needed for this head (you have " + r.vip + ")");
        } else {
            r.head = Login.HEADS_BY_CODE[code];
            o.b(0).u("head changed").b(code).s(r.head);
        }
    }

    // ---- achievements and titles ----

    interface Measure {
        long of(World.Role r);
    }

    static class Achievement {
        final long id;
        final int group;
        final String name;
        final long target;
        final int gold;
        final Measure measure;

        Achievement(long id, int group, String name, long target, int gold, Measure measure) {
            this.id = id;
            this.group = group;
            this.name = name;
            this.target = target;
            this.gold = gold;
            this.measure = measure;
        }
    }

    final Achievement[] ACHIEVEMENTS = {
        new Achievement(2001, 1, "Rising lord", 5, 5, x -> x.grade),
        new Achievement(2002, 1, "Town builder", 3, 5, Play::hallLevel),
        new Achievement(2003, 1, "Landholder", 2, 10, x -> x.fiefs.size()),
        new Achievement(2004, 1, "Standing army", 1000, 10, Play::soldiers),
        new Achievement(2101, 2, "First blood", 1, 5, x -> play().wins(x)),
        new Achievement(2102, 2, "Veteran", 10, 20, x -> play().wins(x)),
        new Achievement(2103, 2, "Pass breaker", 3, 10, x -> x.hurdlesCleared),
        new Achievement(2104, 2, "Champion", 5, 20, x -> x.ggzjStage),
        new Achievement(2005, 1, "Seasoned lord", 10, 10, x -> x.grade),
        new Achievement(2006, 1, "Great lord", 20, 20, x -> x.grade),
        new Achievement(2007, 1, "City planner", 6, 10, Play::hallLevel),
        new Achievement(2105, 2, "Warlord", 50, 30, x -> play().wins(x)),
        new Achievement(2106, 2, "Pass master", 5, 20, x -> x.hurdlesCleared),
        new Achievement(2107, 2, "Hero", 10, 30, x -> x.ggzjStage),
        new Achievement(2201, 3, "Baron", 4, 10, x -> x.fiefs.size()),
        new Achievement(2202, 3, "Count", 6, 20, x -> x.fiefs.size()),
        new Achievement(2203, 3, "Copper hoard", 100000, 10, x -> x.copper),
        new Achievement(2204, 3, "Full granary", 100000, 10, x -> x.food),
        new Achievement(2301, 4, "Great army", 10000, 20, Play::soldiers),
        new Achievement(2302, 4, "Five generals", 5, 10, x -> x.generals.size()),
        new Achievement(2303, 4, "Ten generals", 10, 20, x -> x.generals.size()),
        new Achievement(2304, 4, "Master builder", 10, 30, Play::hallLevel),
    };

    /**
     * The titles: each achievement's name is the title its award brings (12674 names it), and a
     * last one is held by a lord who holds every other (the client's title page counts its titles
     * and lights the last cell itself once all the others are lit: 23 titles in all).
     */
    static final long ALL_TITLES = 9999;
    static final String ALL_TITLES_NAME = "Lord of titles";

    /** Whether the role holds every achievement's title (the award of each taken): the last title is his. */
    boolean allTitlesHeld(World.Role r) {
        for (Achievement a : ACHIEVEMENTS) {
            if (state(r, a) != 3) {
                return false;
            }
        }
        return true;
    }

    Achievement achievement(long id) {
        for (Achievement a : ACHIEVEMENTS) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** 0 open, 2 done (award not taken: the client offers the award), 3 award taken */
    byte state(World.Role r, Achievement a) {
        if (r.achievements().containsKey(a.id)) {
            return 3;
        }
        return (byte) (a.measure.of(r) >= a.target ? 2 : 0);
    }

    /**
     * 12672 B group, B 0, L role, U "": RolePanel.handleAchievementDataReply (full list of the group): Z full
     * list, Z shown to others, S all achievements, S those reached (the page's header "成就达成: reached/all"),
     * B group, S n, n x (L id, B state, U name, L value, L target,
     * S icon (0: the client's placeholder), U award).
     */
    void achievementList(World.Role r, Game.In in, Out o) {
        int group = Math.max(1, Math.min(4, in.b()));
        int done = 0;
        List<Achievement> list = new ArrayList<>();
        for (Achievement a : ACHIEVEMENTS) {
            byte st = state(r, a);
            done += st != 0 ? 1 : 0;
            if (a.group == group) {
                list.add(a);
            }
        }
        o.z(true).z(!r.achievementsHidden).s(ACHIEVEMENTS.length).s(done).b(group).s(list.size());
        for (Achievement a : list) {
            o.l(a.id).b(state(r, a)).u(a.name).l(Math.min(a.measure.of(r), a.target)).l(a.target).s(0)
                    .u(a.gold + " gold");
        }
    }

    /**
     * 12674 B page, L id, S -: RolePanel.handleAchievementUpdateReply B 0, L id, B group, B state, L value,
     * L target, U name, U goal, L target, U the title its award brings, U award.
     */
    void achievementContent(World.Role r, Game.In in, Out o) {
        in.b();
        Achievement a = achievement(in.l());
        if (a == null) {
            o.b(1).l(0).b(1);
            return;
        }
        o.b(0).l(a.id).b(a.group).b(state(r, a)).l(Math.min(a.measure.of(r), a.target)).l(a.target)
                .u(a.name).u("reach " + a.target).l(a.target).u(a.name).u(a.gold + " gold");
    }

    /** 12679 L id, B 0: RolePanel.handleAwardClaimReply. */
    void achievementAward(World.Role r, Game.In in, Out o) {
        Achievement a = achievement(in.l());
        byte sign;
        String msg;
        if (a == null) {
            sign = 1;
            msg = "no such achievement";
        } else if (state(r, a) != 2) {
            sign = 2;
            msg = state(r, a) == 3 ? "award already taken" : "achievement not reached yet";
        } else {
            sign = 0;
            r.achievements().put(a.id, (byte) 3);
            r.gold += a.gold;
            msg = a.gold + " gold";
        }
        o.b(sign);
        play().writeTasks(r, o);
        if (sign == 0) {
            o.b(r.grade).l(r.exp).l(r.copper).l(r.food).b(0);
        }
        o.u(msg);
    }

    /**
     * 12675 B 0, L -, U "": RolePanel.loadData: Z the list, S - (read by nothing), L title worn (0 none), U its
     * name, S n, n x (L title, B colour rank 1-5, U achievement that brings it, U what it is, U what it gives,
     * Z held, S icon (0: placeholder), L end time (0: for good), B 1 (worn without activating) or 0, U how
     * to get it). Every title of the server is listed, the held ones lit.
     */
    void titleList(World.Role r, Out o) {
        Achievement worn = achievement(r.activeTitle);
        String wornName = worn != null ? worn.name : r.activeTitle == ALL_TITLES ? ALL_TITLES_NAME : "";
        o.z(true).s(0).l(r.activeTitle).u(wornName).s(ACHIEVEMENTS.length + 1);
        for (Achievement a : ACHIEVEMENTS) {
            o.l(a.id).b(a.group).u(a.name).u(a.name).u("the title of a lord who reached: " + a.name)
                    .u("shown beside the name")
                    .z(state(r, a) == 3).s(0).l(0).b(0).u("take the award of the achievement " + a.name
                    + " (reach " + a.target + ")");
        }
        o.l(ALL_TITLES).b(5).u(ALL_TITLES_NAME).u("").u("the title of a lord who holds every other title")
                .u("shown beside the name")
                .z(allTitlesHeld(r)).s(0).l(0).b(0).u("hold every other title");
    }

    // ---- the strength of a role's generals at home (GGZJ's fights here, the hurdles' in Hurdles) ----

    /** What the role's generals bring to a fight: attack ten times, and their soldiers. */
    static int strength(World.Role r) {
        long now = Game.now();
        int p = 0;
        for (World.General g : r.generals) {
            Long back = r.away.get(g.id);
            if (back == null || back <= now) {
                p += g.attack * 10 + g.soldiers;
            }
        }
        return p;
    }

    // ---- GGZJ (pass the passes): a map of stages, each against a foe rolled for it ----

    /**
     * The cell of the map the role stands on: the stage ahead once a foe is rolled for it (or at
     * the start of a run), else the last stage won.
     */
    static int ggzjCell(World.Role r) {
        return r.ggzjFoe == 0 && r.ggzjStage > 0 ? r.ggzjStage - 1 : r.ggzjStage;
    }

    /**
     * CityBattleScreen.loadRecord: I goes left in the run, L foe, I goes of a run (the map's
     * banner: dailyLimit/getDataInt), B 99 (a box: loadBoxInfo B level, S n, n x (I type, I count,
     * B flag, U name): the stage's award, none once won), U title
     * (the box's name line, cityName), U text (its wrapped lines, cityInfo), I the cell stood on.
     * The box's level 1 offers the fight (its confirm, 25618) on a stage not won yet; level 0
     * offers nothing.
     */
    static void writeRecord(World.Role r, Out o) {
        int cell = ggzjCell(r);
        boolean won = cell < r.ggzjStage;
        o.i(GGZJ_STAGES - r.ggzjStage).l(r.ggzjFoe).i(GGZJ_STAGES).b(99).u("stage " + (cell + 1))
                .u(won ? "stage " + (cell + 1) + " won" : r.ggzjFoe == 0 ? "stage " + (cell + 1) + ": no foe yet"
                        : "stage " + (cell + 1) + ": a foe of strength " + r.ggzjFoe)
                .i(cell);
        o.b(won ? 0 : 1);
        if (won) {
            o.s(0);
            return;
        }
        // the stage's award (the win gives it): each cell carries the flag and name an equipment
        // cell (types -1000 and below) carries in CityBattleScreen's award readers
        int piece = ggzjPiece(cell + 1);
        o.s(2).i(ITEM_TYPES[0]).i(1).b(0).u(ITEM_NAMES[0]);
        o.i(-1000 - piece).i(1).b(0).u(Equipment.name(piece));
    }

    /** The equipment type a stage's win gives: the four categories in turn, stage 1 attack. */
    static int ggzjPiece(int stage) {
        return (stage - 1) % Equipment.CATEGORIES + 1;
    }

    /** The foe of a stage n: a strength of 50n to 100n (a new role's general, 100, passes stage 1). */
    int rollFoe(int stage) {
        return 50 * stage + world.random.nextInt(50 * stage);
    }

    void ggzj(World.Role r, int code, Game.In in, Out o) {
        in.i();
        if (code == 25616) {
            // loadSaveData: B 1, I n, n x I kind of each cell of the map (CityBattleScreen.copyState:
            // the kind of the cell stood on is its attackMode: 0 a stage ahead (its box is shown),
            // 2 a stage won (the banner offers to go on), 99 the run's end), I total of the
            // scores, loadRecord
            List<Integer> scores = r.ggzjScores();
            int total = 0;
            o.b(1).i(GGZJ_STAGES + 1);
            for (int k = 0; k < GGZJ_STAGES; k++) {
                o.i(k < r.ggzjStage ? 2 : 0);
            }
            o.i(99);
            for (int v : scores) {
                total += v;
            }
            o.i(total);
            writeRecord(r, o);
        } else if (code == 25617) {
            // go on to the next stage, its foe rolled; loadHeader: I 0 (else refused: U why), U text,
            // loadRecord (its cell the one gone to)
            String refused = null;
            if (ggzjCell(r) == r.ggzjStage) {
                refused = "win stage " + (r.ggzjStage + 1) + " first";
            } else if (r.ggzjStage >= GGZJ_STAGES) {
                refused = "the run is at its end";
            } else {
                r.ggzjFoe = rollFoe(r.ggzjStage + 1);
            }
            o.i(refused == null ? 0 : -1).u(refused == null ? "stage " + (r.ggzjStage + 1) : refused);
            writeRecord(r, o);
        } else if (code == 25618) {
            // fight the foe of the cell stood on; loadRollerState: I 0 won (else lost), U text,
            // loadRecord, I n, [U reward, AwardPanel.loadData, the equipment tables]. The client
            // takes a flag other than 0 as nothing changed on the map (updateScene, count 2: the
            // text only, the box stays):
            // a lost fight leaves the run, the cell and its foe as they were, to be fought again.
            // The reward is the box's (writeRecord): one copper pouch a stage, held in the bag (the
            // reader's layout carries item counts, no resources), and a piece of equipment of the
            // stage's category (ggzjPiece), free in the depot: the two equipment tables follow.
            int cell = ggzjCell(r);
            String text;
            boolean won = false;
            int reward = 0;
            int piece = 0;
            if (cell < r.ggzjStage) {
                text = "stage " + (cell + 1) + " is won already";
            } else {
                if (r.ggzjFoe == 0) {
                    r.ggzjFoe = rollFoe(cell + 1);
                }
                int foe = r.ggzjFoe;
                int attack = strength(r);
                won = attack > foe;
                if (won) {
                    r.ggzjStage++;
                    if (r.ggzjStage == 1) {
                        r.ggzjStart = Game.now();
                    }
                    if (r.ggzjStage == GGZJ_STAGES) {
                        // the run cleared: its time, kept when the fastest yet (the clear-time ranking, 4472)
                        long took = Game.now() - r.ggzjStart;
                        r.ggzjBest = r.ggzjBest == 0 ? took : Math.min(r.ggzjBest, took);
                    }
                    r.ggzjScores().add(foe / 10);
                    reward = 1;
                    r.items.merge((long) ITEM_TYPES[0], reward, Integer::sum);
                    piece = ggzjPiece(r.ggzjStage);
                    Equipment.give(r, piece);
                    r.ggzjFoe = 0;
                    text = "stage " + r.ggzjStage + " won: " + attack + " against " + foe;
                } else {
                    text = "defeated at stage " + (cell + 1) + ": " + attack + " against " + foe;
                }
            }
            o.i(won ? 0 : 1).u(text);
            writeRecord(r, o);
            o.i(reward);
            if (reward > 0) {
                o.u(reward + " x " + ITEM_NAMES[0] + ", 1 x " + Equipment.name(piece));
                writeHeld(r, o, ITEM_TYPES[0]);
                Equipment.writeTables(r, o);
            }
        } else {
            // cancel: end the run; loadRollerMapState: I stages won, U text, loadRecord
            int reached = r.ggzjStage;
            r.ggzjStage = 0;
            r.ggzjFoe = 0;
            r.ggzjScores().clear();
            o.i(reached).u("run ended after " + reached + " stages");
            writeRecord(r, o);
        }
    }

    // ---- commander mansion: five seats for generals, each with a tactic; strategy value ----

    static void seats(World.Role r) {
        if (r.mansionSeats == null) {
            r.mansionSeats = new long[MANSION_SEATS];
            java.util.Arrays.fill(r.mansionSeats, -1L);
        }
        if (r.mansionTactics == null) {
            // a state file saved before the seats had tactics and states
            r.mansionTactics = new short[MANSION_SEATS];
            r.mansionStates = new byte[MANSION_SEATS];
        }
        // a seat unlocked (25606): one more row, with no commander
        int open = openSeats(r);
        if (r.mansionSeats.length < open) {
            int was = r.mansionSeats.length;
            r.mansionSeats = java.util.Arrays.copyOf(r.mansionSeats, open);
            java.util.Arrays.fill(r.mansionSeats, was, open, -1L);
            r.mansionTactics = java.util.Arrays.copyOf(r.mansionTactics, open);
            r.mansionStates = java.util.Arrays.copyOf(r.mansionStates, open);
        }
    }

    /**
     * The seats open: MANSION_SEATS and those unlocked; the game login sends all seats, those past the
     * third each with its price (LoginFlow: maxSlots, valueTable), and the client takes the rows past the open
     * seats as locked (a tap offers to unlock one, 25606).
     */
    static int openSeats(World.Role r) {
        return MANSION_SEATS + r.seatsUnlocked;
    }

    /** the gold each locked seat costs, in the order they unlock */
    static final int[] SEAT_GOLD = {100, 200, 300};

    /**
     * 25606 B pay (1 gold, 2 jade; CityBattleScreen's unlock confirms 解锁帅位提示 / 解锁帅位玉石提示): the next locked
     * seat opened for its gold (SEAT_GOLD). CityBattleScreen.loadRecord2 B code (negative: refused, the text shown),
     * U text, loadLongTable (the open seats). Refused: no seat locked, too little gold, jade (this server keeps none).
     */
    void unlockSeat(World.Role r, Game.In in, Out o) {
        byte pay = in.b();
        int next = r.seatsUnlocked;
        String refused = next >= SEAT_GOLD.length ? "no seat left to unlock"
                : pay != 1 ? "no jade held" : r.gold < SEAT_GOLD[next] ? "not enough gold (" + SEAT_GOLD[next] + " needed)" : null;
        if (refused == null) {
            r.gold -= SEAT_GOLD[next];
            r.seatsUnlocked++;
        }
        o.b(refused == null ? openSeats(r) - 1 : -1).u(refused == null ? "seat " + openSeats(r) + " unlocked" : refused);
        writeSeats(r, o);
    }

    /**
     * CityBattleScreen.loadLongTable: S n, n x (L general, S tactic (-1 none), B state (1 on)), every open
     * seat in seat order (the client lays row i out as the i-th commander).
     */
    void writeSeats(World.Role r, Out o) {
        seats(r);
        // every open seat, -1 for one with no commander: the client takes rows past the list as locked
        // seats (CityBattleScreen.initSlots collapsedFlags; a tap on one offers to unlock it)
        o.s(openSeats(r));
        for (int k = 0; k < openSeats(r); k++) {
            // no tactic on the seat: -1 (initSlots shows a seat of tactic -1 with its 配置战法)
            o.l(r.mansionSeats[k]).s(r.mansionTactics[k] > 0 ? r.mansionTactics[k] : -1).b(r.mansionStates[k]);
        }
    }

    /**
     * The tactics (the client's table script/scriptTactic.sc, by id) and the grade at which a role has
     * learned each: a role knows those of his grade and below, at level 1.
     */
    static final short[] TACTICS = {1, 2, 3, 4};
    static final byte[] TACTIC_GRADES = {1, 1, 3, 5};
    /** their names, in TACTICS' order, as that table has them (火攻, 伏兵, 铁壁, 急行) */
    static final String[] TACTIC_NAMES = {"\u706b\u653b", "\u4f0f\u5175", "\u94c1\u58c1", "\u6025\u884c"};

    static boolean knowsTactic(World.Role r, short tactic) {
        for (int k = 0; k < TACTICS.length; k++) {
            if (TACTICS[k] == tactic) {
                return r.grade >= TACTIC_GRADES[k];
            }
        }
        return false;
    }

    /**
     * 25600: CityBattleScreen.readState B 0, U -, L gold held, loadLongTable, then readTactics (S n, n x (S tactic, B 1,
     * B rank, B level)), then the strategy state (loadBattleState).
     */
    void mansion(World.Role r, Out o) {
        o.b(0).u("").l(r.gold);
        writeSeats(r, o);
        int n = 0;
        for (short t : TACTICS) {
            n += knowsTactic(r, t) ? 1 : 0;
        }
        o.s(n);
        for (short t : TACTICS) {
            if (knowsTactic(r, t)) {
                o.s(t).b(1).b(1).b(1);
            }
        }
        writeSpState(r, o);
    }

    /** 25605 I seat, S tactic, L general (-1 clears the seat), Z on; null once set, else why not. */
    String setSeat(World.Role r, int seat, short tactic, long general, boolean on) {
        seats(r);
        if (seat < 0 || seat >= openSeats(r)) {
            return "no such seat";
        }
        if (general != -1 && play().general(r, general) == null) {
            return "no such general";
        }
        if (general != -1 && tactic > 0 && !knowsTactic(r, tactic)) {
            return "tactic not learned";
        }
        for (int k = 0; k < openSeats(r); k++) {
            if (r.mansionSeats[k] == general && general != -1) {
                r.mansionSeats[k] = -1;
            }
        }
        r.mansionSeats[seat] = general;
        r.mansionTactics[seat] = general == -1 ? 0 : tactic;
        r.mansionStates[seat] = (byte) (general != -1 && on ? 1 : 0);
        return null;
    }

    /** Empties the seat a dismissed general held (Generals' dismiss): the seat stays open, with no commander. */
    static void unseat(World.Role r, long general) {
        seats(r);
        for (int k = 0; k < openSeats(r); k++) {
            if (r.mansionSeats[k] == general) {
                r.mansionSeats[k] = -1;
                r.mansionTactics[k] = 0;
                r.mansionStates[k] = 0;
            }
        }
    }

    /** the strategy value the role bought with salary money today (the login's exchangeCountB) */
    static int spExchangedToday(World.Role r) {
        return r.spExchangeDay == Office.today() ? r.spExchanged : 0;
    }

    /** the strategy value's capacity: MANSION_SP_MAX, raised by 25608 */
    static int spMax(World.Role r) {
        return MANSION_SP_MAX + r.mansionSpRaised;
    }

    /**
     * The strategy state CityBattleScreen.loadBattleState reads: L tactic experience held, L its
     * bound (the stand-in keeps none: no room shown), I strategy value, I its capacity, S the room
     * left, S the gold a raise of the capacity costs, I tactic experience that may still be bought
     * (none), I -.
     */
    void writeSpState(World.Role r, Out o) {
        o.l(r.tacticExp).l(r.tacticExp).i(r.mansionSp).i(spMax(r)).s(spMax(r) - r.mansionSp).s(MANSION_SP_RAISE_GOLD)
                .i(0).i(0);
    }

    /**
     * 25607 I amount, B pay type (1 gold, SP_PER_GOLD points a gold, a part counted whole; 2 salary
     * money, a hundred a point): adds to
     * the strategy value up to its capacity. CityBattleScreen.readSaveState: B code (1 done,
     * negative: refused, the text is shown), U text, L gold held, the strategy state.
     */
    void addSeatPoints(World.Role r, Game.In in, Out o) {
        int amount = in.i();
        int pay = in.b();
        long gold = (amount + SP_PER_GOLD - 1L) / SP_PER_GOLD;
        World.Office of = r.office();
        if (amount <= 0) {
            o.b(-1).u("nothing to add");
        } else if (r.mansionSp + amount > spMax(r)) {
            o.b(-1).u("strategy value can take " + (spMax(r) - r.mansionSp) + " more");
        } else if (pay == 1 && r.gold < gold) {
            o.b(-2).u("not enough gold (" + gold + " needed)");
        } else if (pay == 2 && of.money < (long) amount * SP_SALARY) {
            o.b(-2).u("not enough salary money (" + (long) amount * SP_SALARY + " needed)");
        } else if (pay != 1 && pay != 2) {
            o.b(-3).u("no such payment");
        } else {
            if (pay == 1) {
                r.gold -= gold;
            } else {
                of.money -= (long) amount * SP_SALARY;
                r.spExchanged = spExchangedToday(r) + amount;
                r.spExchangeDay = Office.today();
            }
            r.mansionSp += amount;
            o.b(1).u("strategy value +" + amount + " (" + r.mansionSp + "/" + spMax(r) + ")");
        }
        o.l(r.gold);
        writeSpState(r, o);
    }

    /**
     * 25608 (no body): raises the strategy value's capacity by MANSION_SP_RAISE for
     * MANSION_SP_RAISE_GOLD gold. CityBattleScreen.readSaveHeader: B code (1 done, negative:
     * refused, the text is shown), U text, L gold held, I flags (none), the strategy state.
     */
    void raiseSpLimit(World.Role r, Out o) {
        if (r.gold < MANSION_SP_RAISE_GOLD) {
            o.b(-2).u("not enough gold (" + MANSION_SP_RAISE_GOLD + " needed)");
        } else {
            r.gold -= MANSION_SP_RAISE_GOLD;
            r.mansionSpRaised += MANSION_SP_RAISE;
            o.b(1).u("strategy value capacity " + spMax(r));
        }
        o.l(r.gold).i(0);
        writeSpState(r, o);
    }

    /** 12592 B list: CityBattleScreen.parseListResponse, the role's generals. */
    void generalList(World.Role r, Game.In in, Out o) {
        long now = Game.now();
        o.b(in.b()).i(r.generals.size());
        for (World.General g : r.generals) {
            Long back = r.away.get(g.id);
            long busy = back == null ? 0 : Math.max(0, back - now);
            o.l(g.id).s(g.soldierType).b(busy > 0 ? 1 : 0).u(g.name).l(busy).z(g.soldiers > 0)
                    .u("level " + g.level).u("attack " + g.attack + ", defence " + g.defense + ", soldiers " + g.soldiers);
        }
    }

    // ---- fiefs ----

    /** 4627 L fief: BuildPage.readAbandonResult B 0, loadSkillConfig, B 0, readCityInfo; the last fief cannot be given up. */
    void abandonFief(World.Role r, Game.In in, Out o) {
        World.Fief f = play().fief(r, in.l());
        if (f == null) {
            o.b(-1);
            return;
        }
        if (r.fiefs.size() < 2) {
            o.b(-2);
            return;
        }
        r.fiefs.remove(f);
        World.Fief first = r.fiefs.get(0);
        for (World.General g : r.generals) {
            if (g.fiefId == f.id) {
                g.fiefId = first.id;
            }
        }
        o.b(0);
        game.login.writeFiefs(o, r);
        // B 0, CityData.readCityInfo (loadCityState) of the city the fief left
        World.MapCity m = world.city(f.cityId);
        if (m == null) {
            o.b(1);
        } else {
            o.b(0);
            game.manage.writeCityInfo(o, m, r);
        }
    }

    /**
     * 4626 L fief, S prop, B type (0: L target city, -1 any with room; 1: U the city's name):
     * BuildPage.readTransferResult B 0, L fief, L its new city, B 0, BagConfig.loadData, Z true,
     * readCityInfo of the new city. The move takes a move order (prop 6 to any city, 8 to a city of
     * choice). Codes: -1 no such order held, -2 the order does not move that way, -3 no room in the
     * city, -4 no city to move to, -5 the fief's own city, -7 the role's first fief (its base),
     * -8 no such city, -9 not the role's fief or city.
     */
    void moveFief(World.Role r, Game.In in, Out o) {
        World.Fief f = play().fief(r, in.l());
        short prop = (short) in.s();
        byte type = in.b();
        World.MapCity m = null;
        if (type == 0) {
            m = world.city(in.l());
        } else {
            m = world.cityByName(in.u().trim());
        }
        if (f == null) {
            o.b(-9);
            return;
        }
        if (r.fiefs.indexOf(f) == 0) {
            o.b(-7);
            return;
        }
        if (r.items.getOrDefault((long) prop, 0) <= 0 || (prop != ITEM_MOVE_ANY && prop != ITEM_MOVE_CHOSEN)) {
            o.b(-1);
            return;
        }
        if (type == 0 && m == null && prop == ITEM_MOVE_ANY) {
            // any city of the role's country with room, the fief's own aside
            for (World.MapCity c : world.cities) {
                if (m == null && c.countryId == r.countryId && c.id != f.cityId
                        && game.manage.fiefsIn(c).size() < Manage.fiefCap(c)) {
                    m = c;
                }
            }
            if (m == null) {
                o.b(-4);
                return;
            }
        } else if ((type == 0) != (prop == ITEM_MOVE_ANY)) {
            o.b(-2);
            return;
        }
        if (m == null) {
            o.b(-8);
        } else if (m.countryId != r.countryId) {
            o.b(-9);
        } else if (m.id == f.cityId) {
            o.b(-5);
        } else if (game.manage.fiefsIn(m).size() >= Manage.fiefCap(m)) {
            o.b(-3);
        } else {
            int held = r.items.get((long) prop);
            if (held == 1) {
                r.items.remove((long) prop);
            } else {
                r.items.put((long) prop, held - 1);
            }
            f.cityId = (short) m.id;
            // B 0, BagConfig.loadData (it sets the counts it reads: the order used, with what is
            // left of it, none when used up), Z true, CityData.readCityInfo of the new city
            o.b(0).l(f.id).l(m.id).b(0);
            o.s(1).l(prop).i(r.items.getOrDefault((long) prop, 0));
            o.z(true);
            game.manage.writeCityInfo(o, m, r);
        }
    }

    /** 4678 B type, L fief: BuildPage.onSyncResult B 0, L fief, loadEntry, loadAddressInfo. */
    void fiefInfo(World.Role r, Game.In in, Out o) {
        in.b();
        World.Fief f = play().fief(r, in.l());
        if (f == null) {
            o.b(1);
            return;
        }
        o.raw(fiefInfo(r, f));
    }

    /** 4678's answer of a fief, also pushed after its rates an hour changed (Manage.ratesPushed). */
    byte[] fiefInfo(World.Role r, World.Fief f) {
        Out o = new Out().b(0).l(f.id);
        game.login.writeFiefEntry(o, f, r.fiefs.indexOf(f));
        game.login.writeFiefAddress(o, f);
        return o.bytes();
    }

    // ---- prisoners: generals taken when a city falls ----

    /**
     * 4659 B ctrl (0 persuade a prisoner to join, 1 ransom one's own general held prisoner),
     * L general: the price of it, BuildPage.handleRansomResult B ctrl, B 1 when the general is not
     * held (nothing follows), else B 0, L copper it costs, L copper held. The confirm then sends
     * 4660 or 4661 (Generals.persuade, Generals.rescue), which pay it.
     */
    void prisoner(World.Role r, Game.In in, Out o) {
        byte ctrl = in.b();
        long id = in.l();
        World.General g = null;
        for (World.Role x : world.roles.values()) {
            for (World.General p : x.prisoners()) {
                if (p.id == id && (ctrl == 0 ? x == r : p.capturedFrom == r.id)) {
                    g = p;
                }
            }
        }
        if (g == null) {
            o.b(ctrl).b(1);
            return;
        }
        o.b(ctrl).b(0).l(Generals.price(g)).l(r.copper);
    }

    // ---- country members (DonateScreen) ----

    /** 5126 L role, B type, S page: B 0, B type, S page, S pages, B n, n x (U name, B grade, B vip, value by type). */
    void countryMembers(World.Role r, Game.In in, Out o) {
        // L the role whose country is listed (CountryData.roleId): with no such role or country,
        // B 1 (the client's "country not there" message)
        World.Role who = world.roles.get(in.l());
        int type = in.b();
        int page = Math.max(1, in.s());
        if (who == null || world.country(who.countryId) == null) {
            o.b(1);
            return;
        }
        int kind = type == 4 ? 0 : Math.max(0, Math.min(3, type));
        List<World.Role> members = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            if (x.countryId == who.countryId) {
                members.add(x);
            }
        }
        Comparator<World.Role> order;
        if (kind == 0) {
            order = Comparator.comparingInt(x -> -x.fiefs.size());
        } else if (kind == 1) {
            order = Comparator.comparingLong(x -> -x.copper);
        } else if (kind == 2) {
            order = Comparator.comparingInt(x -> -x.power());
        } else {
            order = Comparator.comparingInt(x -> -x.honour);
        }
        members.sort(order);
        int pages = Math.max(1, (members.size() + 9) / 10);
        page = Math.min(page, pages);
        int from = (page - 1) * 10;
        int to = Math.min(members.size(), from + 10);
        o.b(0).b(type).s(page).s(pages).b(to - from);
        for (int k = from; k < to; k++) {
            World.Role x = members.get(k);
            o.u(x.name).b(x.grade).b(x.vip);
            if (kind == 0) {
                o.s(x.fiefs.size());
            } else if (kind == 1) {
                o.l(x.copper);
            } else if (kind == 2) {
                o.l(x.power());
            } else {
                o.l(x.honour);
            }
        }
    }

    /** what a country's funds hold at the most, copper and food each (the donation's room) */
    static final long FUNDS_CAP = 100_000_000L;

    /**
     * 6657 L role: DonateScreen.readItems B 0, L copper and L food the role can give, B 1, the one item a
     * donation goes to: U the role's country, L copper and L food its funds still take; B 1, U why with no
     * country.
     */
    void donateItems(World.Role r, Out o) {
        World.Country c = world.country(r.countryId);
        if (c == null) {
            o.b(1).u("no country");
            return;
        }
        o.b(0).l(r.copper).l(r.food).b(1).u(c.name).l(FUNDS_CAP - c.fundsCopper).l(FUNDS_CAP - c.fundsFood);
    }

    /**
     * 6658 B side (0 copper, 1 food), B n, n x (U item, L amount), B m, m x U member: DonateScreen.readDonation
     * B 0, U what was given and the country's funds now; or B 1, U why (no country, an item not the role's
     * country, nothing given, more than the role holds or the funds take). The role gives; the country's
     * funds take it (the members named are not given to here: the page names none).
     */
    void donate(World.Role r, Game.In in, Out o) {
        World.Country c = world.country(r.countryId);
        byte side = in.b();
        int n = in.b();
        long total = 0;
        String no = c == null ? "no country" : null;
        for (int i = 0; i < n; i++) {
            String item = in.u();
            long amount = in.l();
            if (no == null && !item.equals(c.name)) {
                no = item + " takes no donation";
            }
            total += Math.max(0, amount);
        }
        long held = side == 0 ? r.copper : r.food;
        if (no == null && total <= 0) {
            no = "nothing given";
        } else if (no == null && total > held) {
            no = "only " + held + (side == 0 ? " copper" : " food") + " held";
        } else if (no == null && total > FUNDS_CAP - (side == 0 ? c.fundsCopper : c.fundsFood)) {
            no = "the country's funds are full";
        }
        if (no != null) {
            o.b(1).u(no);
            return;
        }
        if (side == 0) {
            r.copper -= total;
            c.fundsCopper += total;
        } else {
            r.food -= total;
            c.fundsFood += total;
        }
        o.b(0).u(total + (side == 0 ? " copper" : " food") + " given to " + c.name + ": its funds " + c.fundsCopper
                + " copper, " + c.fundsFood + " food");
    }

    // ---- generals ----

    /** the general soul: one is used up by each grow-up of a general (GeneralManagerPage counts them) */
    static final long ITEM_GENERAL_SOUL = 286;

    /**
     * 4725 L general, S times: GeneralManagerPage.respGrowUpResult B result (1 grown once, 2 grown
     * several times, -1 no such general, -2 no general soul left: the client offers the mall's,
     * -3 at the top level), on 1 or 2 L general, AwardPanel.readGeneral. Each time is a level for
     * one general soul (item 286: the page holds the times to the souls held), up to twice the
     * role's grade plus ten; the times run until the top level or the souls run out.
     */
    void growUp(World.Role r, Game.In in, Out o) {
        World.General g = play().general(r, in.l());
        int times = Math.max(1, (int) in.s());
        if (g == null) {
            o.b(-1);
            return;
        }
        int grown = 0;
        while (grown < times && g.level < 2 * r.grade + 10 && r.items.getOrDefault(ITEM_GENERAL_SOUL, 0) > 0) {
            // the last soul used leaves the bag
            r.items.merge(ITEM_GENERAL_SOUL, -1, (held, used) -> held + used > 0 ? held + used : null);
            g.level++;
            g.attack += 2;
            g.defense += 2;
            grown++;
        }
        if (grown == 0) {
            o.b(g.level >= 2 * r.grade + 10 ? -3 : -2);
            return;
        }
        o.b(times == 1 ? 1 : 2).l(g.id);
        Login.writeGeneralBody(o, r, g);
    }

    // ---- city management ----

    /**
     * 4909 city (B 1 U name | B 0 L id), a second city: SupportPanel.handleYieldResponse Z -, U tip,
     * B 1, S level, L time, I totem fragments held (the client sets item 389's count to it: the
     * totem page's extensions, Wars.totem). A governor collects the city's tax: tax x level x 10
     * copper an hour since the last collection, at most a day's worth.
     */
    void cityYield(World.Role r, Game.In in, Out o) {
        World.MapCity m = play().cityRef(in);
        long now = Game.now();
        if (!play().governs(r, m)) {
            o.z(false).u("only a governor of this city may collect its yield").b(0);
            return;
        }
        long since = m.yieldedAt == 0 ? 3600000L : Math.min(24 * 3600000L, now - m.yieldedAt);
        int copper = (int) ((long) m.tax * m.level * 10 * since / 3600000L);
        if (copper <= 0) {
            o.z(false).u("nothing to collect yet").b(0);
            return;
        }
        m.yieldedAt = now;
        r.copper += copper;
        o.z(false).u(copper + " copper collected").b(1).s(m.level).l(now).i(r.items.getOrDefault(Wars.TOTEM_FRAGMENT, 0));
    }

    /** 4891 city: SupportPanel.onCityListReceived, the cities within 600 of it (itself included). */
    void connectedCities(Game.In in, Out o) {
        World.MapCity m = play().cityRef(in);
        if (m == null) {
            o.b(1);
            return;
        }
        List<World.MapCity> near = new ArrayList<>();
        for (World.MapCity c : world.cities) {
            if (Math.hypot(c.x - m.x, c.y - m.y) <= 600) {
                near.add(c);
            }
        }
        o.b(0).b(near.size());
        int rank = 1;
        for (World.MapCity c : near) {
            World.Country k = world.country(c.countryId);
            World.Role governor = null;
            int soldiers = 0;
            for (World.Role x : world.roles.values()) {
                for (World.Fief f : x.fiefs) {
                    if (f.cityId == c.id) {
                        for (int v : f.soldiers.values()) {
                            soldiers += v;
                        }
                        if (governor == null && x.countryId == c.countryId) {
                            governor = x;
                        }
                    }
                }
            }
            // a lord the campaign or a cede named governs (as the city's records read him, Play.lordOf)
            governor = Campaign.lord(game, c) == null ? governor : Campaign.lord(game, c);
            // the row's title: the name, its scale (CityData.typeNames: level - 1) and its tile x, y
            o.l(c.id).b(c.level - 1).u(c.name).s(Play.tile(c.x)).s(Play.tile(c.y)).b(0).b(0).b(0);
            o.i(c.level * 100).i(soldiers).i(rank++).i(c.tax).i(0).i(0).i(0).i(soldiers).i(0);
            // the neighbour tab draws 属国 with the country (the leader's place), the governor in brackets
            o.s(c.level).s(c.level).u(k == null ? "" : k.name).b(0).u(k == null ? "" : k.name).u(governor == null ? "" : governor.name)
                    .s(governor == null ? 0 : governor.grade).l(governor == null ? 0 : governor.vip);
        }
    }

    // ---- treasure ----

    /** 4420 S item, S count: CityPageFlow.loadState B result, U text, bag, L copper, L food, loadRoleData. */
    void useTreasureItem(World.Role r, Game.In in, Out o) {
        long type = in.s();
        int count = Math.max(1, in.s());
        int k = itemIndex(type);
        int held = r.items.getOrDefault(type, 0);
        String msg = k < 0 || held < count ? null : applyItem(r, k, count, -1);
        if (msg == null) {
            o.b(1).u("not enough of that item");
        } else {
            if (held == count) {
                r.items.remove(type);
            } else {
                r.items.put(type, held - count);
            }
            o.b(0).u(msg);
        }
        Play.writeBag(r, o);
        o.l(r.copper).l(r.food);
        writeRoleState(r, o);
    }
}
