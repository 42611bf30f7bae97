/*
 * STAND-IN: the in-game requests of the game-server stand-in (GameServer), answered from the
 * plain state in World: world map, thief camps, city info, rankings of all roles, market, gold,
 * tasks, check-in, role status, buildings, soldiers, generals, expeditions and battles. Each reply body is the
 * layout of the client's handler for that reply.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

public class Play {

    static final int COPPER_PER_GOLD = 1000;
    static final int FOOD_PER_GOLD = 1000;
    /**
     * grain for 10 copper, copper for 10 grain: the rates MarketPage's cost rounding is written for
     * (its remainder terms divide by 25 and by 3), so the grain or copper a player asks for arrives
     */
    static final int COPPER_RATE = 25;
    static final int GRAIN_RATE = 3;
    static final int DAILY_GOLD_QUOTA = 500;
    static final long DAY = 24L * 3600 * 1000;

    private final Game game;
    private final World world;

    Play(Game game) {
        this.game = game;
        this.world = game.world;
    }

    /**
     * Adds the copper and food produced since the last request, up to the capacity, each on its own (as the client's
     * RoleData.updateAccumulators): its time moves on by what its whole units took, so a part of a unit counts on.
     */
    void produce(World.Role r) {
        long now = Game.now();
        if (r.producedUntil == 0 || r.foodUntil == 0) {
            r.producedUntil = r.foodUntil = now;
            return;
        }
        long cap = Login.capacity(r);
        int copperRate = Login.rate(r, Manage.TYPE_COPPER);
        int foodRate = Login.rate(r, Manage.TYPE_GRAIN);
        long copper = copperRate * (now - r.producedUntil) / 3600000L;
        long food = foodRate * (now - r.foodUntil) / 3600000L;
        r.producedUntil += copper * 3600000L / copperRate;
        r.foodUntil += food * 3600000L / foodRate;
        r.copper = Math.max(r.copper, Math.min(cap, r.copper + copper));
        r.food = Math.max(r.food, Math.min(cap, r.food + food));
    }

    boolean handle(GameServer.Session s, World.Role r, int code, Game.In in, Out o, List<GameServer.Frame> out) {
        switch (code) {
            case 4104:
                mapBlocks(s, r, in, o);
                return true;
            case 8195:
                thiefList(r, in, o);
                return true;
            case 4496:
                // map size in pixels and the countries on it: id, name, city count (the force map's
                // country list, CityMap.drawCountryPanel; 4498's groups carry the same ids)
                o.s(pixels(Login.MAP_SIZE)).s(pixels(Login.MAP_SIZE)).s(world.countries.size());
                for (World.Country c : world.countries) {
                    int n = 0;
                    for (World.MapCity m : world.cities) {
                        if (m.countryId == c.id) {
                            n++;
                        }
                    }
                    o.l(c.id).u(c.name).s(n);
                }
                return true;
            case 4498:
                forceMap(r, in, o);
                return true;
            case 4114:
                fightingCities(in, o);
                return true;
            case 4888:
                cityInfo(r, in, o);
                return true;
            case 6414:
                cityList(o);
                return true;
            case 4464:
            case 4466:
            case 4468:
            case 4470:
            case 4471:
            case 4472:
                ranking(r, code, in, o);
                return true;
            case 4432:
                marketInfo(r, o);
                return true;
            case 4434:
                exchange(r, in, o);
                return true;
            case 4423:
                // paid gold, free gold: nothing is ever paid on this server
                o.l(0).l(r.gold);
                return true;
            case 4400:
                o.b(0);
                writeTasks(r, o);
                return true;
            case 4402:
                taskInfo(r, in, o);
                return true;
            case 4404: {
                long silver = r.silver;
                byte grade = r.grade;
                taskAward(r, in, o);
                if (r.silver != silver || r.grade != grade) {
                    // a silver award: the reply carries none, the role's state follows with it
                    // (Login.roleInfo's type 5, RoleData.loadState: CityBattleScreen.silver); a grade reached
                    // the same: the reply carries the grade and exp, the state the bar's bounds and limits
                    s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
                }
                // a task's or the check-in's gold: the award's reply carries none, the role's gold
                // follows as after a purchase (Jobs: the gold query's answer, 4423)
                s.pushed.add(new GameServer.Frame(4423, new Out().l(0).l(r.gold).bytes()));
                return true;
            }
            case 4406:
                o.raw(taskUpdate(r));
                return true;
            case 25088:
                checkInData(r, o);
                return true;
            case 25090:
            case 25092:
            case 25094:
            case 25095:
                checkIn(r, code, in, o);
                return true;
            case 5408:
            case 5410:
                expedition(r, code, in, o);
                return true;
            case 5414:
                recall(r, in, o);
                return true;
            case 5376:
            case 5378:
                attackList(r, o);
                return true;
            case 4623:
                renameFief(r, in, o);
                // the flags held now follow in the bag (Depot.size): the depot counts what the
                // rename took
                s.pushed.add(new GameServer.Frame(4448, Depot.size(r, Jobs.ITEM_RENAME_FLAG)));
                return true;
            case 4902:
                resetTax(r, in, o);
                return true;
            case 4872:
                cityNotice(r, in, o);
                return true;
            case 4669:
                recruit(r, in, o);
                Manage.troopsPushed(s, r);
                return true;
            case 4651:
                disband(r, in, o);
                return true;
            case 4657:
                healInfo(r, in, o);
                return true;
            case 4656:
                // the wounded page's heal (BuildPage.sendGeneralWithSoldier, its only sender)
                heal(r, in, o);
                return true;
            case 4658:
                // the wounded page's dismiss (BuildPage.sendGeneralSoldierRequest, its only sender)
                dismissWounded(r, in, o);
                return true;
            case 4652:
                garrison(r, in, o);
                return true;
            case 4864:
                fiefList(r, in, o);
                return true;
            case 6676:
                // the city page's troop list (SupportPanel.requestTroopList)
                troopList(in, o);
                return true;
            case 4896:
                expelFiefs(r, in, o);
                return true;
            case 12619:
                subsidy(r, in, o);
                return true;
            case 6412:
                battleRecords(r, o);
                return true;
            case 12640:
                // B tab, S page, S size: the goods of this server (Jobs)
                game.jobs.goodsList(in, o);
                return true;
            case 12585:
                // new-hand guide progress: kept, no reply reader. The guide's tasks of stages 2 and 3
                // (the cavalry camp, the recruit by prop: NewHandGuide.setCityStep/setMilitaryStep
                // 1002) award copper 2000 / 4000 (-4), food 2000 / 4000 (-3), prestige 200 / 300 (-5),
                // stage 3 120 light cavalry (-8, soldier type 3) and item 27, one, which the guide's
                // stage 3 uses on its recruit (the recruit order, 4672): the stage that follows the
                // one saved pays them (a skip, to 6, none).
                // Stage 3 also ends the guide's recruit, which the client plays alone (setMilitaryStep 10
                // and 15): 80 cavalry (its count box) recruited at once with the recruit order of stage
                // 2, which is used; so 200 (the soldier card of stage 5) stand in the fief. Stage 5 ends
                // its soldiers' step (the card tapped, updateRecruitStep 8): the general it recruited
                // leads the cavalry, as many as he may; his record (4649), the role's state and the
                // fief's troops follow.
                int stage = in.i();
                if (stage == 3 && stage == r.guideStage + 1) {
                    r.items.computeIfPresent((long) Jobs.ITEM_RECRUIT_ORDER, (k, held) -> held > 1 ? held - 1 : null);
                    if (!r.fiefs.isEmpty()) {
                        r.fiefs.get(0).soldiers.merge((short) 3, 80, Integer::sum);
                    }
                }
                if (stage == 5 && stage == r.guideStage + 1 && !r.generals.isEmpty() && !r.fiefs.isEmpty()) {
                    World.General g = r.generals.get(0);
                    World.Fief f = r.fiefs.get(0);
                    int n = g.soldiers > 0 ? 0 : Math.min(soldierCap(g), f.soldiers.getOrDefault((short) 3, 0));
                    if (n > 0) {
                        f.soldiers.merge((short) 3, -n, Integer::sum);
                        g.soldierType = 3;
                        g.soldiers = n;
                        Out led = new Out().b(1);
                        Login.writeGeneralBody(led, r, g);
                        s.pushed.add(new GameServer.Frame(4649, led.bytes()));
                        s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
                        Out t = new Out();
                        t.b(0);
                        writeTroops(f, t);
                        s.pushed.add(new GameServer.Frame(4658, t.bytes()));
                    }
                }
                if ((stage == 2 || stage == 3) && stage == r.guideStage + 1) {
                    r.items.merge((long) Jobs.ITEM_RECRUIT_ORDER, 1, Integer::sum);
                    r.copper += stage == 2 ? 2000 : 4000;
                    r.food += stage == 2 ? 2000 : 4000;
                    r.honour += stage == 2 ? 200 : 300;
                    World.Fief f = stage == 3 && !r.fiefs.isEmpty() ? r.fiefs.get(0) : null;
                    if (f != null) {
                        // before the role's state is written: its soldiers (the HUD's) count them
                        f.soldiers.merge((short) 3, 120, Integer::sum);
                    }
                    // the bag follows (as after a fief's rename): the guide's prop list counts the order
                    s.pushed.add(new GameServer.Frame(4448, Depot.size(r)));
                    // the role's copper and food follow (as after a task's silver award)
                    s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
                    if (f != null) {
                        // the fief's troops follow (as after a hasty recruit)
                        Out t = new Out();
                        t.b(0);
                        writeTroops(f, t);
                        s.pushed.add(new GameServer.Frame(4658, t.bytes()));
                    }
                }
                if (stage == 6) {
                    // the guide's end (a skip too) reads an empty task list (NewHandGuide.saveGuideProgress),
                    // which drops the online bag's countdown: the tasks' update follows, as after the game login
                    s.pushed.add(new GameServer.Frame(4406, taskUpdate(r)));
                }
                r.guideStage = stage;
                return false;
            default:
                return false;
        }
    }

    // ---- world map ----

    /** Terrain byte of a map tile: a fixed pattern of the tile position, cities' tiles marked 4. */
    int terrain(int x, int y) {
        for (World.MapCity m : world.cities) {
            if (Math.abs(m.x / 10 - x) <= 1 && Math.abs(m.y / 10 - y) <= 1) {
                return 4;
            }
        }
        int h = x * 73856093 ^ y * 19349663;
        return (h >>> 8) % 4;
    }

    void writeBlock(Out o, int bx, int by) {
        o.s(bx).s(by);
        for (int j = 0; j < 10; j++) {
            for (int i = 0; i < 10; i++) {
                o.b(terrain(bx * 10 + i, by * 10 + j));
            }
        }
    }

    /**
     * 4104: B 0|10, B n, n x (S bx, S by) missing blocks, or B 1|11, S x, S y, ... a position:
     * the map blocks and the map's size in blocks (S columns, S rows), then a pushed 4105 frame with the city
     * list ("flushCitys", S n, n x record);
     * B 2|12, U name, ...: a named place, answered B type (1 = not found), I x, I y (CityMap.readCoorData).
     */
    void mapBlocks(GameServer.Session s, World.Role r, Game.In in, Out o) {
        int variant = in.b() % 10;
        int blocks = Login.MAP_SIZE / 100;
        List<int[]> want = new ArrayList<>();
        if (variant == 2) {
            String name = in.u().trim();
            World.MapCity m = world.cityByName(name);
            World.Role other = world.roleByName(name);
            if (m == null && other != null && !other.fiefs.isEmpty()) {
                m = world.city(other.fiefs.get(0).cityId);
            }
            if (m == null) {
                o.b(1).i(0).i(0);
            } else {
                o.b(0).i(pixels(m.x)).i(pixels(m.y));
            }
            return;
        }
        if (variant == 0) {
            int n = in.b();
            for (int k = 0; k < n; k++) {
                want.add(new int[]{in.s(), in.s()});
            }
        } else {
            // a position in pixels (CityMap.saveCacheData): the block of 10 x 10 tiles it falls in
            int x = in.s();
            int y = in.s();
            int cx = x / (10 * TILE_PIXELS);
            int cy = y / (10 * TILE_PIXELS);
            for (int by = cy - 1; by <= cy + 1; by++) {
                for (int bx = cx - 1; bx <= cx + 1; bx++) {
                    want.add(new int[]{bx, by});
                }
            }
        }
        List<int[]> valid = new ArrayList<>();
        for (int[] b : want) {
            if (b[0] >= 0 && b[1] >= 0 && b[0] < blocks && b[1] < blocks) {
                valid.add(b);
            }
        }
        o.b(valid.size());
        for (int[] b : valid) {
            writeBlock(o, b[0], b[1]);
        }
        // the whole map's size in blocks (the engine's buffer map is that wide and high)
        o.s(blocks).s(blocks);
        Out cities = new Out();
        cities.s(world.cities.size());
        for (World.MapCity m : world.cities) {
            writeCityRecord(cities, m);
        }
        // pushed frames follow the replies of the same POST
        s.pushed.add(new GameServer.Frame(FLUSH_CITYS, cities.bytes()));
    }

    /**
     * The client places cities on its map by tile (CityMap, CityData: tile x 64 pixels); the server's
     * positions are tenths of a tile (terrain: the city stands on tile x / 10).
     */
    static final int TILE_PIXELS = 64;

    static short tile(int pos) {
        return (short) (pos / 10);
    }

    static int pixels(int pos) {
        return pos / 10 * TILE_PIXELS;
    }

    /** The code the city list is pushed under (the client's ConnUpdater.FLUSH_CITYS). */
    static final int FLUSH_CITYS = 4105;

    void forceMap(World.Role r, Game.In in, Out o) {
        // S screenW, S screenH: the countries' areas, one group per country with its cities' tiles and its relation
        // to role r's country (CityMap.drawForceMap: 0 own, 1 ally, 2 enemy; no country here is an ally)
        in.s();
        in.s();
        o.s(world.countries.size());
        for (World.Country c : world.countries) {
            int n = 0;
            for (World.MapCity m : world.cities) {
                if (m.countryId == c.id) {
                    n++;
                }
            }
            o.l(c.id).b(c.id == r.countryId ? 0 : 2).s(n);
            for (World.MapCity m : world.cities) {
                if (m.countryId == c.id) {
                    o.s(tile(m.x)).s(tile(m.y));
                }
            }
        }
    }

    /** City record of the "flushCitys" layout (CityMap.10.loadCityData, CityMap.2.readCityRecords). */
    void writeCityRecord(Out o, World.MapCity m) {
        World.Country c = world.country(m.countryId);
        int fiefs = 0;
        int roles = 0;
        for (World.Role r : world.roles.values()) {
            boolean holds = false;
            for (World.Fief f : r.fiefs) {
                if (f.cityId == m.id) {
                    fiefs++;
                    holds = true;
                }
            }
            roles += holds ? 1 : 0;
        }
        World.Role lord = lordOf(m);
        // the lord's talent in the city, as the city's overview (Manage.writeCityInfo) gives a role's
        int talent = lord == null ? 0 : Manage.talentLevel(lord, m);
        o.l(m.id).s(tile(m.x)).s(tile(m.y));
        // one-entry head: length bits 01, the country index in the low six bits
        o.b(0x40 | (int) (m.countryId & 0x3F));
        // B city type (the map's icon, level - 1 of 5), B talent type, B talent bonus (%), B tax rate (%): the
        // selected city's tip (CityMap.drawCities: cityIconTypes, cityRateSigns, cityRates, cityTaxRates)
        o.u(m.name).b(m.level - 1).b(talent > 0 ? Manage.talentType(m) : 0).b(Manage.talentBonus(talent)).b(m.tax);
        // U lord (the panel's lord, SupportPanel.applyConfig), then B his level when there is one
        if (lord == null) {
            o.u("");
        } else {
            o.u(lord.name).b(lord.grade);
        }
        // the key is looked up among the country groups (CountryData.indexOf), which no reply routes to
        // the client yet: an empty key is the client's "no country" (CityMap.resolveCityCode)
        o.u(c == null ? "" : c.name).u("");
        // I fiefs, I fief cap (the tip's 封地数), I roles holding them (applyConfig's playerCount)
        o.i(fiefs).i(Manage.fiefCap(m)).i(roles);
        o.s(m.x / 10).s(m.y / 10);
        // the road, wall and tower, each with its cap (applyConfig's zone, energy/cooldown, setCityState)
        Walls.writeRecordPairs(game, o, m);
        o.s(m.level).l(0);
    }

    void fightingCities(Game.In in, Out o) {
        int n = in.b();
        List<World.MapCity> asked = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            World.MapCity m = world.city(in.l());
            in.u();
            in.i();
            in.s();
            if (m != null) {
                asked.add(m);
            }
        }
        // cities fought over in the last ten minutes
        long since = Game.now() - 600000L;
        List<World.MapCity> fighting = new ArrayList<>();
        for (World.Battle b : world.battles) {
            World.MapCity m = world.city(b.defender);
            if (b.time >= since && m != null && !fighting.contains(m)) {
                fighting.add(m);
            }
        }
        o.s(fighting.size());
        for (World.MapCity m : fighting) {
            o.s(tile(m.x)).s(tile(m.y));
        }
        o.s(asked.size());
        for (World.MapCity m : asked) {
            writeCityRecord(o, m);
        }
    }

    /** A city named in a request: B 1, U name or B 0, L id. */
    World.MapCity cityRef(Game.In in) {
        if (in.b() == 1) {
            return world.cityByName(in.u());
        }
        return world.city(in.l());
    }

    void cityInfo(World.Role r, Game.In in, Out o) {
        // B 1, U cityName | B 0, L cityId, then B type
        World.MapCity m = cityRef(in);
        if (m == null) {
            o.b(1);
            return;
        }
        // type 1: the world map's city panel asks for its own record (handleCityInfoReply's second byte
        // not 0, read under pendingAction 1)
        if (in.b() == 1) {
            o.b(0).b(1);
            writeCityPanel(o, m, r);
            // then the city's overview, as for type 0: the panel's notice (公告) is the overview's
            game.manage.writeCityInfo(o, m, r);
            return;
        }
        o.b(0).b(0);
        writeCityFull(o, m);
        // then the city's overview (CityData.readCityInfo), which the city page (status 10) that
        // this reply opens draws its info tab from
        game.manage.writeCityInfo(o, m, r);
    }

    /**
     * CityData.loadCity: L id, B kind (1 capital), U name, S x, S y (map tiles, as the login's city
     * table: CityData keeps one of each), B country, B 0, S level,
     * I population, I population cap, I fiefdoms (封邑) in it (SupportPanel.pendingCount: the panel's
     * fiefdom badge and page; the tax is the overview's, Manage.writeCityInfo), S the generals of the
     * roles holding fiefs in it, S their cap (驻防, the garrison: SupportPanel.armyCount/armyMax, the
     * garrison view's 驻防将领, Engine.getCityTroops), U owner, B 0, U country, I x, I y, I fiefs in it,
     * I fief cap (封地: CityData.getHp/getMaxHp, SupportPanel.cityHpA/cityHpB, which the panel's fief
     * buttons and the expel's count read; Manage.writeCityInfo's fief pair), I durability, I durability
     * cap, S totem (-1 none), L its end
     * (server ms, 0 none): the city panel's totem (SupportPanel.borderShort, cityTime: its totem row and
     * the totem page's running totem).
     */
    void writeCityFull(Out o, World.MapCity m) {
        World.Country c = world.country(m.countryId);
        int fiefs = 0;
        int generals = 0;
        int fiefdoms = 0;
        String owner = "";
        for (World.Role x : world.roles.values()) {
            boolean holds = false;
            for (World.Fief f : x.fiefs) {
                if (f.cityId == m.id) {
                    holds = true;
                    fiefs++;
                    fiefdoms += f.type == 2 ? 1 : 0;
                }
            }
            generals += holds ? x.generals.size() : 0;
        }
        World.Role lord = lordOf(m);
        owner = lord == null ? owner : lord.name;
        int durability = 1000 * m.level;
        o.l(m.id).b(c != null && c.capital == m.id ? 1 : 0).u(m.name).s(tile(m.x)).s(tile(m.y)).b((int) m.countryId).b(0)
                .s(m.level).i(fiefs * 100).i(m.level * 1000).i(fiefdoms).s(Math.min(generals, Short.MAX_VALUE))
                .s(10 * m.level).u(owner).b(0).u(c == null ? "" : c.name)
                .i(m.x).i(m.y).i(fiefs).i(Manage.fiefCap(m)).i(durability).i(durability)
                .s(Wars.totemOf(m)).l(Wars.totemOf(m) > 0 ? m.totemEnd : 0);
    }

    /**
     * A city's lord, as its records name him (the map's, writeCityRecord; 4888's, writeCityFull and
     * writeCityPanel): the lord a campaign made, while he holds a fief in it (Campaign.lord), else the
     * first role with a fief in it.
     */
    World.Role lordOf(World.MapCity m) {
        World.Role lord = null;
        for (World.Role x : world.roles.values()) {
            for (World.Fief f : x.fiefs) {
                lord = lord == null && f.cityId == m.id ? x : lord;
            }
        }
        World.Role elected = Campaign.lord(game, m);
        return elected == null ? lord : elected;
    }

    /**
     * The city panel's record (SupportPanel.handleCityInfoReply, pendingAction 1, then the panel laid out
     * again): L id, B scale (the map record's type), U name, S x, S y (map tiles), B kind (1 capital),
     * B talent type, B talent bonus (%), I road, I its cap, I wall, I its cap, I tower, I its cap (the map
     * record's pairs), I fiefs, I fief cap (封地), I fiefdoms (封邑, as writeCityFull), S garrison, S its cap
     * (驻防: the city page's, Manage.garrison), U lord, B his grade, U
     * country, U guild (none), S totem (-1 none), L its end. Talent and garrison as role r's city page has them.
     */
    void writeCityPanel(Out o, World.MapCity m, World.Role r) {
        World.Country c = world.country(m.countryId);
        List<World.Fief> fiefs = game.manage.fiefsIn(m);
        int fiefdoms = 0;
        for (World.Fief f : fiefs) {
            fiefdoms += f.type == 2 ? 1 : 0;
        }
        World.Role lord = lordOf(m);
        int talent = Manage.talentLevel(r, m);
        int[] garrison = game.manage.garrison(m);
        o.l(m.id).b(m.level - 1).u(m.name).s(tile(m.x)).s(tile(m.y)).b(c != null && c.capital == m.id ? 1 : 0)
                .b(talent > 0 ? Manage.talentType(m) : 0).b(Manage.talentBonus(talent));
        Walls.writeRecordPairs(game, o, m);
        o.i(fiefs.size()).i(Manage.fiefCap(m)).i(fiefdoms)
                .s(Math.min(garrison[0], Short.MAX_VALUE)).s(garrison[1])
                .u(lord == null ? "" : lord.name).b(lord == null ? 0 : lord.grade).u(c == null ? "" : c.name).u("")
                .s(Wars.totemOf(m)).l(Wars.totemOf(m) > 0 ? m.totemEnd : 0);
    }

    /**
     * 6414, the grab-city page's cities (BattleInfoPage.onCityList; runStateStep and drawSiegeView read
     * the same list): I 0, I n, n x (L id, S level, U name, B and B the role grades it admits (its
     * "entry level", ten a city level), L country, B state (GrabCity.state: 1 open, 2 its battle's
     * dispatch time, 3 its battle), L ms until it changes (the client then asks again).
     */
    void cityList(Out o) {
        o.i(0).i(world.cities.size());
        for (World.MapCity m : world.cities) {
            o.l(m.id).s(m.level).u(m.name).b((m.level - 1) * 10 + 1).b(m.level * 10).l(m.countryId)
                    .b(GrabCity.state()).l(GrabCity.remaining());
        }
    }

    // ---- rankings, from all roles ----

    private List<World.Role> ranked(ToLongFunction<World.Role> key) {
        List<World.Role> list = new ArrayList<>(world.roles.values());
        list.sort(Comparator.comparingLong(key).reversed());
        return list;
    }

    /**
     * The value of the role ranking's tab index (TopListPage's tabs): 0 prestige (the experience the
     * role page shows as prestige), 1 development (the levels of the fiefs' buildings), 2 military
     * (power), 3 cities (those the role holds fiefs in, as the role page counts them).
     */
    private static ToLongFunction<World.Role> roleKey(int index) {
        switch (index) {
            case 1:
                return x -> {
                    long levels = 0;
                    for (World.Fief f : x.fiefs) {
                        for (World.Building b : f.buildings) {
                            levels += b.level;
                        }
                    }
                    return levels;
                };
            case 2:
                return World.Role::power;
            case 3:
                return x -> x.fiefs.stream().mapToLong(f -> f.cityId).distinct().count();
            default:
                return x -> x.exp;
        }
    }

    static final int PAGE_SIZE = 10;

    /** Writes S page, S pages, B n of a list of the given size; returns {from, to}. */
    private static int[] page(Out o, int page, int size) {
        int pages = Math.max(1, (size + PAGE_SIZE - 1) / PAGE_SIZE);
        page = Math.min(page, pages);
        int from = Math.min(size, (page - 1) * PAGE_SIZE);
        int to = Math.min(size, from + PAGE_SIZE);
        // TopListPage keeps the pair as {pages, page}: index 0 bounds the page box, index 1 is the page shown
        o.s(pages).s(page).b(to - from);
        return new int[] {from, to};
    }

    /** The roles of a country. */
    private List<World.Role> members(World.Country c) {
        List<World.Role> list = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            if (x.countryId == c.id) {
                list.add(x);
            }
        }
        return list;
    }

    /** Battles fought by a role, and won. */
    private long[] record(World.Role r) {
        long fought = 0;
        for (World.Battle b : world.battles) {
            if (b.attacker == r.id || b.defender == r.id) {
                fought++;
            }
        }
        return new long[] {fought, wins(r)};
    }

    private static int rate(long[] record) {
        return record[0] == 0 ? 0 : (int) (record[1] * 100 / record[0]);
    }

    /**
     * A country's value by the country list's index, as TopListPage labels its sub-tabs: 0 cities, 1 tech (科技:
     * the levels its members reached in each technology, Tech.level), 2 members (成员), 3 battles won.
     */
    private long countryValue(World.Country c, int index) {
        long v = 0;
        if (index == 0) {
            for (World.MapCity m : world.cities) {
                v += m.countryId == c.id ? 1 : 0;
            }
        } else if (index == 1) {
            for (World.Role x : members(c)) {
                for (byte tech : Tech.IDS) {
                    v += Tech.level(x, tech);
                }
            }
        } else if (index == 2) {
            v = members(c).size();
        } else {
            for (World.Role x : members(c)) {
                v += wins(x);
            }
        }
        return v;
    }

    /**
     * The rankings (B list index, S page), each with the layout of the TopListPage handler
     * ConnUpdater routes it to: 4464 roles, 4466 generals, 4468 countries, 4470 country corps,
     * 4471 internal affairs (the offices), 4472 the GGZJ run. Each reply starts with B index, S pages,
     * S page, B n.
     */
    void ranking(World.Role r, int code, Game.In in, Out o) {
        int index = in.b();
        int page = Math.max(1, in.s());
        o.b(index);
        if (code == 4464) {
            // hndCountryLeaderTop: L total, I my rank, n x (U name, L value); by roleKey
            List<World.Role> list = ranked(roleKey(index));
            int[] p = page(o, page, list.size());
            o.l(list.size()).i(list.indexOf(r) + 1);
            for (int k = p[0]; k < p[1]; k++) {
                o.u(list.get(k).name).l(roleKey(index).applyAsLong(list.get(k)));
            }
        } else if (code == 4466) {
            // hndArmyTopList: the generals of all roles, by strength (0) or by their lord's battles won (1)
            List<Object[]> rows = new ArrayList<>();
            for (World.Role x : world.roles.values()) {
                for (World.General g : x.generals) {
                    rows.add(new Object[] {x, g});
                }
            }
            ToLongFunction<Object[]> key = index == 1 ? row -> wins((World.Role) row[0])
                    : row -> Manage.strength((World.General) row[1]);
            rows.sort(Comparator.comparingLong(key).reversed());
            int[] p = page(o, page, rows.size());
            for (int k = p[0]; k < p[1]; k++) {
                World.Role x = (World.Role) rows.get(k)[0];
                World.General g = (World.General) rows.get(k)[1];
                // L id, U name, S halo (none), B level, S portrait, B job (soldier type), Z own
                o.l(g.id).u(g.name).s(0).b(g.level).s(g.portrait).b(g.soldierType).z(x == r);
                if (index != 0) {
                    long[] rec = record(x);
                    o.s((int) rec[1]).b(rate(rec));
                }
                // S power, S wit, S leadership, S group (the lord's country), S rank
                o.s(g.attack).s(g.defense).s(g.level + g.leadership).s((int) x.countryId).s(k + 1);
            }
        } else if (code == 4468 || code == 4470) {
            List<World.Country> list = new ArrayList<>(world.countries);
            // 4470: the corps' merit (战功, the name of both side tabs' value and of the detail's line): battles won
            final int by = code == 4468 ? index : 3;
            list.sort(Comparator.comparingLong((World.Country c) -> countryValue(c, by)).reversed());
            World.Country mine = world.country(r.countryId);
            if (code == 4470) {
                // hndTerritoryTopList: n x (L id, U name, L value), the value the merit
                int[] p = page(o, page, list.size());
                for (int k = p[0]; k < p[1]; k++) {
                    World.Country c = list.get(k);
                    o.l(c.id).u(c.name).l(countryValue(c, by));
                }
                return;
            }
            // hndCountryLeaderTopList: I my country's rank, n x (L id, U leader (its strongest
            // role), U country name, by index: 0 B country index, S cities; 1 S tech; 2 I members;
            // 3 I battles won, B win rate)
            int[] p = page(o, page, list.size());
            o.i(list.indexOf(mine) + 1);
            for (int k = p[0]; k < p[1]; k++) {
                World.Country c = list.get(k);
                World.Role leader = null;
                for (World.Role x : members(c)) {
                    if (leader == null || x.power() > leader.power()) {
                        leader = x;
                    }
                }
                o.l(c.id).u(leader == null ? c.name : leader.name).u(c.name);
                if (index == 0) {
                    // the country index is the row of the client's country table (scriptCity.sc, 0 none): the id
                    o.b((int) c.id).s((int) countryValue(c, 0));
                } else if (index == 1) {
                    o.s((int) countryValue(c, 1));
                } else if (index == 2) {
                    o.i((int) Math.min(Integer.MAX_VALUE, countryValue(c, 2)));
                } else if (index == 3) {
                    long fought = 0;
                    for (World.Role x : members(c)) {
                        fought += record(x)[0];
                    }
                    long won = countryValue(c, 3);
                    o.i((int) won).b(fought == 0 ? 0 : (int) (won * 100 / fought));
                }
            }
        } else {
            // 4471 hndGeneralTopList (the offices: level, then officers) and 4472 hndBattleTopList
            // (the GGZJ clear time, ms: the roles that cleared a run, fastest first; my rank 0 when
            // none): rows only for index 0: L total, L my rank, n x (U name, L value)
            ToLongFunction<World.Role> key = code == 4471
                    ? x -> x.office == null ? 0 : x.office.level * 100L + x.office.officers.size()
                    : x -> x.ggzjBest;
            List<World.Role> list = ranked(key);
            if (code == 4472) {
                list.removeIf(x -> x.ggzjBest == 0);
                list.sort(Comparator.comparingLong(key));
            }
            if (index != 0) {
                page(o, page, 0);
                return;
            }
            int[] p = page(o, page, list.size());
            o.l(list.size()).l(list.indexOf(r) + 1);
            for (int k = p[0]; k < p[1]; k++) {
                o.u(list.get(k).name).l(key.applyAsLong(list.get(k)));
            }
        }
    }

    long wins(World.Role r) {
        long n = 0;
        for (World.Battle b : world.battles) {
            if ((b.attacker == r.id && b.attackerWon) || (b.defender == r.id && !b.attackerWon)) {
                n++;
            }
        }
        return n;
    }

    // ---- market ----

    private int quotaLeft(World.Role r) {
        long day = Game.now() / DAY;
        if (r.quotaDay != day) {
            r.quotaDay = day;
            r.quotaUsed = 0;
        }
        return DAILY_GOLD_QUOTA - r.quotaUsed;
    }

    void marketInfo(World.Role r, Out o) {
        o.i(quotaLeft(r)).l(COPPER_RATE).l(GRAIN_RATE).i(r.grade).l(COPPER_PER_GOLD).l(FOOD_PER_GOLD).s(0);
    }

    void exchange(World.Role r, Game.In in, Out o) {
        int type = in.b();
        long count = in.l();
        int result = 0;
        int quota = quotaLeft(r);
        long cap = Login.capacity(r);
        if (count <= 0) {
            result = -1;
        } else if (type == 0) {
            // copper to grain
            if (count > r.copper) {
                result = -2;
            } else {
                r.copper -= count;
                r.food = Math.min(cap, r.food + count * COPPER_RATE / 10);
            }
        } else if (type == 1) {
            // grain to copper
            if (count > r.food) {
                result = -3;
            } else {
                r.food -= count;
                r.copper = Math.min(cap, r.copper + count * GRAIN_RATE / 10);
            }
        } else if (type == 2 || type == 4) {
            // gold to copper / grain
            if (count > r.gold) {
                result = -4;
            } else if (count > quota) {
                result = -5;
            } else {
                r.gold -= count;
                r.quotaUsed += (int) count;
                if (type == 2) {
                    r.copper += count * COPPER_PER_GOLD;
                } else {
                    r.food += count * FOOD_PER_GOLD;
                }
            }
        } else if (type == 3 || type == 5) {
            // silver (ten for a gold) to copper / grain
            long gold = count / 10;
            if (count > r.silver) {
                result = -4;
            } else if (gold > quota) {
                result = -5;
            } else {
                r.silver -= count;
                r.quotaUsed += (int) gold;
                if (type == 3) {
                    r.copper += gold * COPPER_PER_GOLD;
                } else {
                    r.food += gold * FOOD_PER_GOLD;
                }
            }
        } else {
            result = -1;
        }
        o.b(result).l(r.copper).l(r.food).l(r.gold).l(r.silver).i(quotaLeft(r));
    }

    // ---- tasks: the server's own task list, each done when the role's state meets it ----

    interface Cond {
        boolean met(World.Role r);
    }

    static class Task {
        final long id;
        final String name;
        final String desc;
        /**
         * reward: -1 silver, -2 gold, -3 grain, -4 copper, as the task page's detail names the id
         * (TaskPage: preType[-id - 1]); the award gives what the page shows
         */
        final int rewardType;
        final int reward;
        final Cond cond;

        Task(long id, String name, String desc, int rewardType, int reward, Cond cond) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.rewardType = rewardType;
            this.reward = reward;
            this.cond = cond;
        }

        /** a task of the activity tab (TaskPage tab 1): done again each day (days since epoch, UTC) */
        boolean daily;

        Task daily() {
            daily = true;
            return this;
        }

        /** the task's goal in short, the detail's sub-task line (TaskPage.subTaskTexts, under 任务目标) */
        String goal;

        Task goal(String text) {
            goal = text;
            return this;
        }

        /** the award as a text: its amount and kind (the ids of rewardType) */
        String award() {
            return reward + " " + new String[] {"silver", "gold", "grain", "copper"}[-rewardType - 1];
        }

        /**
         * The key of the task in Role.tasks: its id, or for a daily task its id with today's day
         * (id * DAILY_KEY + day), so that each day starts it open again.
         */
        long key() {
            return daily ? id * DAILY_KEY + Game.now() / DAY : id;
        }

        /** 0 open, 1 done (award not taken), 2 award taken; a daily task stays done for the day once met */
        byte state(World.Role r) {
            Byte st = r.tasks.get(key());
            if (st != null && (st == 2 || daily)) {
                return st;
            }
            if (daily && cond.met(r)) {
                r.tasks.entrySet().removeIf(e -> e.getKey() / DAILY_KEY == id);
                r.tasks.put(key(), (byte) 1);
            }
            return (byte) (cond.met(r) ? 1 : 0);
        }
    }

    /** Role.tasks key of a daily task: id * DAILY_KEY + the day */
    static final long DAILY_KEY = 1000000L;

    /** true when the role has a building upgrade running */
    static boolean building(World.Role r) {
        for (World.Fief f : r.fiefs) {
            for (World.Building b : f.buildings) {
                if (b.endTime > Game.now()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** true when a barracks of the role has soldiers in its recruit queue */
    static boolean training(World.Role r) {
        for (World.Fief f : r.fiefs) {
            if (f.recruits != null && !f.recruits.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** true when the role has checked in today */
    static boolean checkedInToday(World.Role r) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(Game.now());
        return r.signMonth == c.get(java.util.Calendar.YEAR) * 12 + c.get(java.util.Calendar.MONTH)
                && r.signDays.contains((byte) c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    static int soldiers(World.Role r) {
        int n = 0;
        for (World.Fief f : r.fiefs) {
            for (int c : f.soldiers.values()) {
                n += c;
            }
        }
        for (World.General g : r.generals) {
            n += g.soldiers;
        }
        return n;
    }

    static int hallLevel(World.Role r) {
        int level = 0;
        for (World.Fief f : r.fiefs) {
            for (World.Building b : f.buildings) {
                if (b.type == Manage.TYPE_HALL) {
                    level = Math.max(level, b.level);
                }
            }
        }
        return level;
    }

    final Task[] TASKS = {
        new Task(1001, "Town hall", "Raise a town hall to level 2.", -1, 2000, x -> hallLevel(x) >= 2).goal("Town hall level 2"),
        new Task(1002, "Recruits", "Have 100 soldiers.", -3, 2000, x -> soldiers(x) >= 100).goal("100 soldiers"),
        new Task(1003, "Second fief", "Hold two fiefs.", -1, 5000, x -> x.fiefs.size() >= 2).goal("2 fiefs"),
        new Task(1004, "First victory", "Win a battle.", -2, 10, x -> wins(x) > 0).goal("1 battle won"),
        new Task(1005, "Check in", "Check in on one day.", -3, 1000, x -> !x.signDays.isEmpty()).goal("1 check-in"),
        new Task(ONLINE_TASK, "Online gift", "Stay online for 5 minutes.", -4, 1000, x -> onlineLeft(x) == 0).goal("5 minutes online"),
    };

    /**
     * The online bag's task (FiefMapPage draws the bag while 4406 names it with its countdown): done
     * once the role has been online ONLINE_MS since its game login, its award taken once.
     */
    static final long ONLINE_TASK = 1006;
    static final long ONLINE_MS = 5L * 60 * 1000;

    /** the online time the role still needs for the online bag, 0 once it has it */
    static long onlineLeft(World.Role r) {
        return Math.max(0L, ONLINE_MS - (Game.now() - r.lastLogin));
    }

    /**
     * The activity tab's tasks (TaskPage tab 1, "Activity"): the plain doings of a day that the
     * server counts (its check-in, the country subsidy, a building upgrade, a recruit queue), each
     * done once a day and its award taken once a day.
     */
    final Task[] DAILY = {
        new Task(2001, "Daily check-in", "Check in today.", -4, 200, Play::checkedInToday).daily().goal("1 check-in"),
        new Task(2002, "Daily subsidy", "Take the country subsidy today.", -4, 200, x -> x.salaryDay == Game.now() / DAY).daily().goal("1 subsidy"),
        new Task(2003, "Daily building", "Raise a building today.", -3, 300, Play::building).daily().goal("1 building upgrade started"),
        new Task(2004, "Daily recruits", "Recruit soldiers today.", -3, 300, Play::training).daily().goal("1 recruit order"),
    };

    Task task(long id) {
        for (Task t : TASKS) {
            if (t.id == id) {
                return t;
            }
        }
        for (Task t : DAILY) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** TaskPage.readTaskData: 4 tabs of (B open, B other, rows of L id, U name, Z done), then S. */
    void writeTasks(World.Role r, Out o) {
        // TaskPage.readTaskData: the first block holds the finished tasks (progress 1, the done
        // mark and the award), the second the open ones; a claimed task (state 2) is not listed
        int done = 0, open = 0;
        for (Task t : TASKS) {
            if (t.state(r) == 1) {
                done++;
            } else if (t.state(r) == 0) {
                open++;
            }
        }
        o.b(done).b(open);
        for (int state = 1; state >= 0; state--) {
            for (Task t : TASKS) {
                if (t.state(r) == state) {
                    o.l(t.id).u(t.name).z(state == 1);
                }
            }
        }
        // tab 1: the day's activity tasks, done ones first
        int dailyDone = 0, dailyOpen = 0;
        for (Task t : DAILY) {
            if (t.state(r) == 1) {
                dailyDone++;
            } else if (t.state(r) == 0) {
                dailyOpen++;
            }
        }
        o.b(dailyDone).b(dailyOpen);
        for (int state = 1; state >= 0; state--) {
            for (Task t : DAILY) {
                if (t.state(r) == state) {
                    o.l(t.id).u(t.name).z(state == 1);
                }
            }
        }
        for (int tab = 2; tab < 4; tab++) {
            o.b(0).b(0);
        }
        o.s(done + open);
    }

    void taskInfo(World.Role r, Game.In in, Out o) {
        byte group = in.b();
        Task t = task(in.l());
        if (t == null || group != (t.daily ? 1 : 0)) {
            o.b(1);
            return;
        }
        o.b(0).b(group).l(t.id).u(t.desc).b(1).u(t.goal).u(guide());
        if (t.daily) {
            // TaskPage.onTaskInfoReply, group 1: the award as a text, then one more text it skips
            o.u(t.award()).u("");
            return;
        }
        o.b(1).s(t.rewardType).i(t.reward);
    }

    /**
     * The guide under a task's detail (TaskPage.layoutDetail): "/icon[path]" puts the image of that
     * path of the client's files into the text, and a tap on it sends the guide link (4406, answered
     * in handle), which goes back to the list and reloads it when a task is done (TaskPage.readTaskUpdate).
     * The image is the task list's first tab icon (TaskPage.tabIconIds[0]).
     */
    static String guide() {
        return "Done? Tap /icon[res/2270] to check the tasks again.";
    }

    /** BagConfig.loadData: S n, n x (L itemId, I count). */
    static void writeBag(World.Role r, Out o) {
        o.s(r.items.size());
        for (java.util.Map.Entry<Long, Integer> e : r.items.entrySet()) {
            o.l(e.getKey()).i(e.getValue());
        }
    }

    void taskAward(World.Role r, Game.In in, Out o) {
        long id = in.l();
        if (task(id) == null && dayAward(r, id, o)) {
            return;
        }
        Task t = task(id);
        byte code;
        String msg;
        if (t == null) {
            code = 1;
            msg = "no such task";
        } else if (t.state(r) != 1) {
            code = 2;
            msg = t.state(r) == 2 ? "award already taken" : "task not done yet";
        } else {
            code = 0;
            r.tasks.put(t.key(), (byte) 2);
            if (t.rewardType == -1) {
                r.silver += t.reward;
            } else if (t.rewardType == -2) {
                r.gold += t.reward;
            } else if (t.rewardType == -3) {
                r.food += t.reward;
            } else {
                r.copper += t.reward;
            }
            r.exp += 10;
            r.grade = (byte) Math.min(100, 1 + r.exp / 30);
            msg = t.award();
        }
        o.b(code);
        writeTasks(r, o);
        if (code == 0) {
            o.b(r.grade).l(r.exp).l(r.copper).l(r.food).l(0);
            writeBag(r, o);
        }
        o.u(msg);
    }

    // ---- daily check-in ----

    static final byte[] SIGN_AWARD_DAYS = {5, 10, 20};
    static final int[] SIGN_AWARD_GOLD = {5, 10, 20};

    private java.util.Calendar today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(Game.now());
        return c;
    }

    private void signMonth(World.Role r) {
        java.util.Calendar c = today();
        int month = c.get(java.util.Calendar.YEAR) * 12 + c.get(java.util.Calendar.MONTH);
        if (r.signMonth != month) {
            r.signMonth = month;
            r.signDays.clear();
            r.signAwards.clear();
        }
    }

    /** the activity points of the day's one activity award (checking in gives 10), paid 100 copper a point */
    static final short ACTIVE_AWARD = 10;

    /** the day's check-in award, the check-in data's "1000 copper" (CheckInPage.dailyAwardName) */
    static final int SIGN_DAY_COPPER = 1000;

    static int date(java.util.Calendar c) {
        return c.get(java.util.Calendar.YEAR) * 10000 + (c.get(java.util.Calendar.MONTH) + 1) * 100
                + c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Cumulative (25094) and activity (25095) awards granted but not paid yet: role -> {gold,
     * copper}. The client claims them through 4404 as it does the day's award (dayAward).
     */
    private final java.util.Map<World.Role, long[]> signClaims = new java.util.HashMap<>();

    /**
     * 4404 whose id is no task but a time of today: CheckInPage.receiveData3 claims the day's
     * award so after a check-in (25090), with the time the check-in data (25088) carried, and so
     * the cumulative or activity award granted by 25094/25095 (paid first, when one waits).
     * Answered as a task award (TaskPage.onAwardReply): the day's award once a day, to a role
     * checked in that day. False when the id is neither a time of today nor one of the last 24 hours
     * (a page left open past midnight claims with its check-in data's time): then it is an unknown task.
     */
    boolean dayAward(World.Role r, long time, Out o) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        int date = date(today());
        if (time <= 0 || date(c) != date && (time > Game.now() || Game.now() - time >= DAY)) {
            return false;
        }
        signMonth(r);
        byte code;
        String msg;
        long[] claim = signClaims.remove(r);
        if (claim != null) {
            code = 0;
            r.gold += claim[0];
            r.copper += claim[1];
            msg = claim[0] > 0 ? claim[0] + " gold" : claim[1] + " copper";
        } else if (!r.signDays.contains((byte) today().get(java.util.Calendar.DAY_OF_MONTH))) {
            code = 2;
            msg = "check in first";
        } else if (r.signAwardDate == date) {
            code = 2;
            msg = "award already taken";
        } else {
            code = 0;
            r.signAwardDate = date;
            r.copper += SIGN_DAY_COPPER;
            msg = SIGN_DAY_COPPER + " copper";
        }
        o.b(code);
        writeTasks(r, o);
        if (code == 0) {
            o.b(r.grade).l(r.exp).l(r.copper).l(r.food).l(0);
            writeBag(r, o);
        }
        o.u(msg);
        return true;
    }

    /**
     * 4406, TaskPage.readTaskUpdate: B the tasks done and not yet claimed, of every tab as readTaskData
     * counts them (the fief page's tasks badge),
     * Z whether the list changed, then the task the online bag awaits and its countdown, -1 for none
     * (FiefMapPage draws the bag unless -1): the online task with the online time it still needs (ms),
     * none once its award is taken. Also pushed after the
     * game login and after a request that turned a task done (Game.handle).
     */
    byte[] taskUpdate(World.Role r) {
        int done = 0;
        for (Task[] tab : new Task[][] {TASKS, DAILY}) {
            for (Task t : tab) {
                if (t.state(r) == 1) {
                    done++;
                }
            }
        }
        boolean bag = task(ONLINE_TASK).state(r) != 2;
        return new Out().b(done).z(done > 0).l(bag ? ONLINE_TASK : -1).l(bag ? onlineLeft(r) : -1).bytes();
    }

    void checkInData(World.Role r, Out o) {
        signMonth(r);
        java.util.Calendar c = today();
        int day = c.get(java.util.Calendar.DAY_OF_MONTH);
        java.util.Calendar first = (java.util.Calendar) c.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        o.b(0).l(Game.now()).s(c.get(java.util.Calendar.YEAR)).b(c.get(java.util.Calendar.MONTH) + 1).b(day)
                .b(first.get(java.util.Calendar.DAY_OF_WEEK) - 1).b(c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        o.b(r.signDays.size());
        for (byte d : r.signDays) {
            o.b(d);
        }
        List<Byte> missed = new ArrayList<>();
        for (int d = 1; d < day; d++) {
            if (!r.signDays.contains((byte) d)) {
                missed.add((byte) d);
            }
        }
        o.b(missed.size());
        for (byte d : missed) {
            o.b(d);
        }
        o.b(SIGN_AWARD_DAYS.length);
        for (int k = 0; k < SIGN_AWARD_DAYS.length; k++) {
            o.b(SIGN_AWARD_DAYS[k]).u(SIGN_AWARD_GOLD[k] + " gold").b(r.signAwards.contains(SIGN_AWARD_DAYS[k]) ? 1 : 0);
        }
        o.u(SIGN_DAY_COPPER + " copper");
        // activity: 10 points for checking in today
        int active = r.signDays.contains((byte) day) ? 10 : 0;
        o.l(Game.now()).s(active);
        o.s(1).u("Check in").u("10").u(active > 0 ? "1/1" : "0/1");
        o.s(0);
        // the day's activity award (25095): taken once a day
        o.b(1).s(ACTIVE_AWARD).u(ACTIVE_AWARD * 100 + " copper").s(r.activeAwardDate == date(c) ? 1 : 0);
        o.s(active).s(70).z(false).u("");
        o.s(active).s(300).z(false).u("");
    }

    void checkIn(World.Role r, int code, Game.In in, Out o) {
        signMonth(r);
        byte day = (byte) today().get(java.util.Calendar.DAY_OF_MONTH);
        if (code == 25090) {
            if (r.signDays.contains(day)) {
                o.b(1).u("already checked in today");
                return;
            }
            // the day's award is the client's to claim next: 4404 with the time of its check-in
            // data (dayAward)
            r.signDays.add(day);
            o.b(0);
        } else if (code == 25092) {
            // make-up check-in of a missed day this month: 10 gold
            in.s();
            in.b();
            byte d = in.b();
            if (d <= 0 || d >= day || r.signDays.contains(d)) {
                o.b(1).u("that day cannot be made up");
            } else if (r.gold < 10) {
                o.b(2).u("not enough gold");
            } else {
                r.gold -= 10;
                r.signDays.add(d);
                o.b(0);
            }
        } else if (code == 25094) {
            byte days = in.b();
            int k = java.util.Arrays.binarySearch(SIGN_AWARD_DAYS, days);
            if (k < 0 || r.signDays.size() < days || r.signAwards.contains(days)) {
                o.b(1).u("award not available");
            } else {
                // taken now, paid by the client's 4404 (dayAward)
                r.signAwards.add(days);
                signClaims.put(r, new long[] {SIGN_AWARD_GOLD[k], 0});
                o.b(0);
            }
        } else {
            short score = in.s();
            int active = r.signDays.contains(day) ? 10 : 0;
            if (active < score || score <= 0) {
                o.b(1).u("not enough activity");
            } else if (score == ACTIVE_AWARD && r.activeAwardDate == date(today())) {
                o.b(1).u("award already taken");
            } else {
                if (score == ACTIVE_AWARD) {
                    r.activeAwardDate = date(today());
                }
                // paid by the client's 4404 (dayAward)
                signClaims.put(r, new long[] {0, score * 100L});
                o.b(0);
            }
        }
    }

    // ---- expeditions and battles, results computed from both sides' numbers ----

    World.MapCity homeCity(World.Role r) {
        return r.fiefs.isEmpty() ? null : world.city(r.fiefs.get(0).cityId);
    }

    long travel(World.Role r, World.MapCity to) {
        World.MapCity from = homeCity(r);
        if (from == null || to == null) {
            return 0;
        }
        double d = Math.hypot(from.x - to.x, from.y - to.y);
        return 10000L + (long) (d * 100);
    }

    /** Defence of a city: its walls by level plus the soldiers and generals of the roles holding fiefs in it. */
    int defence(World.MapCity m, List<World.Role> holders) {
        int d = 500 * m.level;
        for (World.Role x : world.roles.values()) {
            boolean holds = false;
            for (World.Fief f : x.fiefs) {
                if (f.cityId == m.id) {
                    holds = true;
                    for (int c : f.soldiers.values()) {
                        d += c;
                    }
                }
            }
            if (holds) {
                holders.add(x);
                for (World.General g : x.generals) {
                    d += g.defense * 10;
                }
            }
        }
        return d;
    }

    /** The generals an expedition sends (B n, n x L general): those of the role's that are home. */
    static List<World.General> readSent(World.Role r, Game.In in) {
        int n = in.b();
        List<World.General> sent = new ArrayList<>();
        long now = Game.now();
        for (int k = 0; k < n; k++) {
            long id = in.l();
            for (World.General g : r.generals) {
                Long back = r.away.get(g.id);
                if (g.id == id && (back == null || back <= now)) {
                    sent.add(g);
                }
            }
        }
        return sent;
    }

    void expedition(World.Role r, int code, Game.In in, Out o) {
        // type 3: a thief camp of the thief list (AttackPanel.setupExped)
        byte type = in.b();
        long now = Game.now();
        List<World.General> sent = readSent(r, in);
        long targetId = in.l();
        if (type == Campaign.KIND) {
            // the city-lord campaign's join button (its muster's and battle's pages)
            Campaign.join(game, r, code, sent, world.city(targetId), o);
            return;
        }
        World.Thief thief = type == 3 ? thief(targetId) : null;
        if (thief != null) {
            thiefExpedition(r, code, sent, thief, o);
            return;
        }
        // type 2: a resource site of the resource list (AttackPanel.setupExped)
        World.Site site = type == 2 ? world.site(targetId) : null;
        if (site != null) {
            game.sites.expedition(r, code, sent, site, o);
            return;
        }
        World.MapCity m = world.city(targetId);
        int countryIndex = m == null ? 0 : (int) m.countryId;
        if (code == 5408) {
            // the tip before sending (AttackPanel.applyServerState): I march seconds, L arrival time,
            // L server time, B chance to win (%), S x, S y (tiles)
            if (m == null || sent.isEmpty()) {
                o.i(1).l(0).l(now).b(0).s(0).s(0);
            } else {
                long t = travel(r, m);
                o.i((int) (t / 1000)).l(now + t).l(now).b(Sites.winChance(sent, defence(m, new ArrayList<>())))
                        .s(tile(m.x)).s(tile(m.y));
            }
            return;
        }
        if (m == null) {
            sentReply(r, -2, null, o);
            return;
        }
        if (sent.isEmpty()) {
            sentReply(r, -1, null, o);
            return;
        }
        if (m.countryId == r.countryId) {
            sentReply(r, -6, null, o);
            return;
        }
        // the info's timed send (军队到达, AttackPanel's time page): L the day, 0 today or 1 tomorrow (-1:
        // none), B hour, minute, second of the server's day: the march sets off so as to arrive then
        long travel = travel(r, m);
        long day = in.l();
        long at = now / DAY * DAY + day * DAY + in.b() * 3600000L + in.b() * 60000L + in.b() * 1000L;
        if (day >= 0 && at < now + travel) {
            sentReply(r, -2, null, o);
            return;
        }
        World.March march = march(r, sent, m.id, m.name, m.x, m.y, day >= 0 ? at - travel : now, travel);
        // the battle is fought when the march arrives (Arrivals, fightOf), as the client shows it: a recall spares it
        march.due = true;
        sentReply(r, 0, march, o);
    }

    /** The battle of the generals sent against city m, on their march's arrival (the battle's time). */
    void cityBattle(World.Role r, List<World.General> sent, World.MapCity m, long now) {
        List<World.Role> holders = new ArrayList<>();
        int defence = defence(m, holders);
        World.Battle b = fight(r, sent, m.id, m.name, defence, now);
        int attack = b.attackPower;
        Walls.wear(m, attack, defence);
        double total = attack + defence;
        int defLoss = 0;
        for (World.Role x : holders) {
            for (World.Fief f : x.fiefs) {
                if (f.cityId != m.id) {
                    continue;
                }
                for (java.util.Map.Entry<Short, Integer> e : f.soldiers.entrySet()) {
                    int l = (int) Math.round(e.getValue() * (attack / total));
                    e.setValue(e.getValue() - l);
                    defLoss += l;
                }
            }
        }
        b.defenderLoss = defLoss;
        if (b.attackerWon) {
            m.countryId = r.countryId;
            r.honour += m.level * 10;
            // one general of a holder of the city, one who is not its last, is taken prisoner
            for (World.Role x : holders) {
                World.General taken = null;
                for (World.General g : x.generals) {
                    Long away = x.away.get(g.id);
                    World.Fief f = fief(x, g.fiefId);
                    if (taken == null && x.generals.size() > 1 && f != null && f.cityId == m.id
                            && (away == null || away <= Game.now())) {
                        taken = g;
                    }
                }
                if (taken != null) {
                    x.generals.remove(taken);
                    taken.capturedFrom = x.id;
                    // held in the fief the attack came from (the client lists a fief's prisoners by it)
                    taken.fiefId = sent.get(0).fiefId;
                    r.prisoners().add(taken);
                    // his own role's generals page lists him captured at once (4649)
                    game.generals.taken(x, taken);
                    break;
                }
            }
        }
        String report = r.name + " attacked " + m.name + ": " + attack + " against " + defence + ", "
                + (b.attackerWon ? "taken" : "repelled") + ". Losses " + b.attackerLoss + " / " + b.defenderLoss + ".";
        mail(r, "Battle report", report, now);
        for (World.Role x : holders) {
            mail(x, "Battle report", report, now);
        }
    }

    /**
     * The battle of the generals sent against a defence, kept in the world: each side loses soldiers
     * in proportion to the other side's share of the strength; the attacker's losses are taken from
     * the generals in turn (half of them come home wounded), the defender's are the caller's.
     */
    World.Battle fight(World.Role r, List<World.General> sent, long defenderId, String defenderName, int defence, long now) {
        int attack = 0;
        int soldiers = 0;
        for (World.General g : sent) {
            attack += g.attack * 10 + g.soldiers;
            soldiers += g.soldiers;
        }
        World.Battle b = new World.Battle();
        b.id = world.newId();
        b.attacker = r.id;
        b.defender = defenderId;
        b.attackerName = r.name;
        b.defenderName = defenderName;
        b.attackPower = attack;
        b.defensePower = defence;
        b.attackerWon = attack > defence;
        b.time = now;
        // the attacker's troops as they set off, for the course of the combat (Battles.course)
        b.troopTypes = new short[sent.size()];
        b.troopSoldiers = new int[sent.size()];
        for (int k = 0; k < sent.size(); k++) {
            b.troopTypes[k] = sent.get(k).soldierType;
            b.troopSoldiers[k] = sent.get(k).soldiers;
        }
        b.attackerLoss = (int) Math.round(soldiers * (defence / (double) (attack + defence)));
        int lossLeft = b.attackerLoss;
        for (World.General g : sent) {
            int l = Math.min(g.soldiers, lossLeft);
            g.soldiers -= l;
            lossLeft -= l;
            woundHalf(r, g, l);
        }
        world.battles.add(b);
        return b;
    }

    /** The march of the generals sent to a target, kept with the role: they are away until it is back. */
    World.March march(World.Role r, List<World.General> sent, long targetId, String targetName, short x, short y,
            long now, long travel) {
        World.March march = new World.March();
        march.id = world.newId();
        march.type = 1;
        march.targetId = targetId;
        march.targetName = targetName;
        march.x = x;
        march.y = y;
        march.start = now;
        march.arrive = now + travel;
        march.back = now + 2 * travel;
        for (World.General g : sent) {
            r.away.put(g.id, march.back);
            march.generals.add(g.id);
            march.soldiers += g.soldiers;
            // a march takes stamina: the client sends no general without it (提示体力不足出征, AwardPanel.isRankReached)
            g.staminaSpent = Math.min(Generals.STAMINA_MAX, g.staminaSpent + Generals.STAMINA_MARCH);
        }
        r.marches().add(march);
        return march;
    }

    /**
     * 5410: AttackPanel.onRecallReply (its success tip is "expedition sent"; it answers the dungeon
     * page's expedition too): B status (0 sent; -1 no general free, -2 no such target, -6 a city of
     * the role's own country), U message, on 0 L the march, BattleData.loadBattle (the role's
     * marches, the new one with them: the army list's rows point into this table).
     */
    void sentReply(World.Role r, int status, World.March march, Out o) {
        o.b(status).u("");
        if (status == 0) {
            o.l(march.id);
            game.jobs.writeMarches(r, o);
            // the answer carries no general: the generals sent, away from now on, follow in their records (4649)
            game.server.pushToRole(r.id, Generals.records(r));
        }
    }

    // ---- thief camps ----

    static final String[] THIEF_NAMES = {"Bandit camp", "Brigand den", "Outlaw fort"};
    static final String[] THIEF_UNIT_NAMES = {"Bandit", "Brigand", "Outlaw chief"};
    /** the list holds the camps within this distance of the point asked for, nearest first */
    static final int THIEF_RANGE = 600;
    static final int THIEF_ROWS = 20;

    /** The thief camps: two beside each city, stronger by the city's level (made on first use). */
    List<World.Thief> thieves() {
        if (world.thieves == null) {
            world.thieves = new ArrayList<>();
            for (World.MapCity m : world.cities) {
                for (int k = 0; k < 2; k++) {
                    World.Thief t = new World.Thief();
                    t.id = world.newId();
                    t.level = m.level + k;
                    t.name = THIEF_NAMES[(int) ((m.id + k) % THIEF_NAMES.length)];
                    t.icon = Login.HEAD_IDS[t.level % Login.HEAD_IDS.length];
                    t.x = (short) Math.max(0, Math.min(Login.MAP_SIZE - 1, m.x + (k == 0 ? -120 : 120)));
                    t.y = (short) Math.max(0, Math.min(Login.MAP_SIZE - 1, m.y + 80));
                    for (int u = 0; u <= k + 1; u++) {
                        World.ThiefUnit unit = new World.ThiefUnit();
                        unit.name = THIEF_UNIT_NAMES[u];
                        unit.icon = Login.HEAD_IDS[u];
                        unit.level = (byte) t.level;
                        unit.soldierType = (byte) SOLDIER_TYPES[(t.level + u) % SOLDIER_TYPES.length];
                        unit.position = (byte) u;
                        unit.troops = 100 * t.level * (u + 1);
                        t.units.add(unit);
                    }
                    // the reward text: the client tells resources (locale 659) in it
                    t.desc = "\u8d44\u6e90: " + thiefReward(t) + " copper, " + thiefReward(t) + " food";
                    world.thieves.add(t);
                }
            }
        }
        return world.thieves;
    }

    World.Thief thief(long id) {
        for (World.Thief t : thieves()) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    static int thiefReward(World.Thief t) {
        return 1000 * t.level;
    }

    static int thiefStrength(World.Thief t) {
        int p = 0;
        for (World.ThiefUnit u : t.units) {
            p += u.troops + 10 * u.level;
        }
        return p;
    }

    /**
     * 8195 B 1, S x, S y (tiles: the camps near that point) or B 0 (those near the role's home city):
     * AttackPanel.loadThiefList (loadTargetList) B n, n x (L id, U name, S icon, B level, S x, S y (tiles),
     * I strength, I reward, B k (0: no troop rows), B m, m x (U name, S icon, B level, B soldier
     * type, B position, I troops), U description).
     */
    void thiefList(World.Role r, Game.In in, Out o) {
        int x;
        int y;
        if (in.b() == 1) {
            // the client's positions are map tiles, a tenth of the server's (tile)
            x = in.s() * 10;
            y = in.s() * 10;
        } else {
            World.MapCity home = homeCity(r);
            x = home == null ? Login.MAP_SIZE / 2 : home.x;
            y = home == null ? Login.MAP_SIZE / 2 : home.y;
        }
        List<World.Thief> list = new ArrayList<>();
        for (World.Thief t : thieves()) {
            if (Math.hypot(t.x - x, t.y - y) <= THIEF_RANGE) {
                list.add(t);
            }
        }
        final int cx = x;
        final int cy = y;
        list.sort(Comparator.comparingDouble(t -> Math.hypot(t.x - cx, t.y - cy)));
        int n = Math.min(THIEF_ROWS, list.size());
        o.b(n);
        for (int k = 0; k < n; k++) {
            World.Thief t = list.get(k);
            o.l(t.id).u(t.name).s(t.icon).b(t.level).s(tile(t.x)).s(tile(t.y)).i(thiefStrength(t)).i(thiefReward(t));
            o.b(0);
            o.b(t.units.size());
            for (World.ThiefUnit u : t.units) {
                o.u(u.name).s(u.icon).b(u.level).b(u.soldierType).b(u.position).i(u.troops);
            }
            o.u(t.desc);
        }
    }

    /**
     * 5408 / 5410 type 3 on a thief camp: the same replies as on a city. A camp beaten gives its
     * reward in copper and food; the thieves gather again at once, so a camp stays where it is.
     */
    void thiefExpedition(World.Role r, int code, List<World.General> sent, World.Thief t, Out o) {
        long now = Game.now();
        World.MapCity home = homeCity(r);
        long travel = home == null ? 10000L : 10000L + (long) (Math.hypot(home.x - t.x, home.y - t.y) * 100);
        if (code == 5408) {
            if (sent.isEmpty()) {
                o.i(1).l(0).l(now).b(0).s(0).s(0);
            } else {
                o.i((int) (travel / 1000)).l(now + travel).l(now).b(Sites.winChance(sent, thiefStrength(t)))
                        .s(tile(t.x)).s(tile(t.y));
            }
            return;
        }
        if (sent.isEmpty()) {
            sentReply(r, -1, null, o);
            return;
        }
        World.March march = march(r, sent, t.id, t.name, t.x, t.y, now, travel);
        // fought on the march's arrival (Arrivals, fightOf), as a city's
        march.due = true;
        sentReply(r, 0, march, o);
    }

    /** Fights the battle of march m of role r (for Arrivals, on its arrival): its generals sent against its city, camp or site, at its arrival. */
    void fightOf(World.Role r, World.March m) {
        List<World.General> sent = new ArrayList<>();
        for (World.General g : r.generals) {
            if (m.generals.contains(g.id)) {
                sent.add(g);
            }
        }
        World.MapCity c = world.city(m.targetId);
        World.Thief t = thief(m.targetId);
        World.Site x = world.site(m.targetId);
        if (c != null) {
            cityBattle(r, sent, c, m.arrive);
        } else if (t != null) {
            thiefBattle(r, sent, t, m.arrive);
        } else if (x != null && x.ownerId != r.id) {
            game.sites.battle(r, sent, x, m.arrive);
        }
    }

    /** The battle of the generals sent against camp t, on their march's arrival (the battle's time). */
    void thiefBattle(World.Role r, List<World.General> sent, World.Thief t, long now) {
        int defence = thiefStrength(t);
        World.Battle b = fight(r, sent, t.id, t.name, defence, now);
        int attack = b.attackPower;
        b.defenderLoss = (int) Math.round(defence * (attack / (double) (attack + defence)));
        if (b.attackerWon) {
            r.copper += thiefReward(t);
            r.food += thiefReward(t);
        }
        mail(r, "Battle report", r.name + " attacked " + t.name + ": " + attack + " against " + defence + ", "
                + (b.attackerWon ? "beaten, " + thiefReward(t) + " copper and food taken" : "repelled")
                + ". Losses " + b.attackerLoss + " / " + b.defenderLoss + ".", now);
    }

    void mail(World.Role to, String title, String text) {
        mail(to, title, text, Game.now());
    }

    /** A mail stamped at time (a battle's report: when it was fought, as the battle records list it). */
    void mail(World.Role to, String title, String text, long time) {
        World.Mail mail = new World.Mail();
        mail.id = world.newId();
        mail.from = "";
        mail.title = title;
        mail.text = text;
        mail.time = time;
        to.mail.add(mail);
        // the role's clients learn of it at once (the fief page's mail badge)
        game.server.pushToRole(to.id, new GameServer.Frame(Mail.LIST, Mail.list(to)));
    }

    void recall(World.Role r, Game.In in, Out o) {
        in.b();
        int n = in.b();
        int back = 0;
        long first = 0;
        for (int k = 0; k < n; k++) {
            long id = in.l();
            first = k == 0 ? id : first;
            if (r.away.remove(id) != null) {
                back++;
            }
            // the army list recalls by the march's id (BattleData.getOwnArmyIds): its generals come home
            World.March march = null;
            for (World.March m : r.marches()) {
                if (m.id == id) {
                    march = m;
                }
            }
            if (march != null) {
                for (long g : march.generals) {
                    r.away.remove(g);
                }
                r.marches().remove(march);
                back++;
            }
        }
        if (back == 0) {
            o.b(1);
        } else {
            // AttackPanel.onRecallPacket's answer, as the garrison's call back gives it
            GarrisonRecall.done(r, first, o);
        }
    }

    /** Attack targets: the cities of other countries, nearest first. */
    void attackList(World.Role r, Out o) {
        List<World.MapCity> list = new ArrayList<>();
        for (World.MapCity m : world.cities) {
            if (m.countryId != r.countryId) {
                list.add(m);
            }
        }
        World.MapCity home = homeCity(r);
        if (home != null) {
            list.sort(Comparator.comparingDouble(m -> Math.hypot(m.x - home.x, m.y - home.y)));
        }
        int n = Math.min(list.size(), 10);
        o.b(r.fiefs.size()).b(10).b(n);
        for (int k = 0; k < n; k++) {
            World.MapCity m = list.get(k);
            World.Country c = world.country(m.countryId);
            o.u(c == null ? "" : c.name).u(m.name).s(m.level);
        }
    }

    // ---- fiefs and city management ----

    void renameFief(World.Role r, Game.In in, Out o) {
        long id = in.l();
        String name = in.u().trim();
        for (World.Fief f : r.fiefs) {
            if (f.id == id) {
                if (name.isEmpty() || name.length() > 12) {
                    o.b(1);
                    return;
                }
                // a rename takes a rename flag (BuildPage.readRenameResult 2: props short)
                int flags = r.items.getOrDefault((long) Jobs.ITEM_RENAME_FLAG, 0);
                if (flags <= 0) {
                    o.b(2);
                    return;
                }
                if (flags == 1) {
                    r.items.remove((long) Jobs.ITEM_RENAME_FLAG);
                } else {
                    r.items.put((long) Jobs.ITEM_RENAME_FLAG, flags - 1);
                }
                f.name = name;
                o.b(0).l(id).u(name);
                return;
            }
        }
        o.b(2);
    }

    /** Whether the role may govern a city: its country holds it and the role has a fief there. */
    boolean governs(World.Role r, World.MapCity m) {
        if (m == null || m.countryId != r.countryId) {
            return false;
        }
        for (World.Fief f : r.fiefs) {
            if (f.cityId == m.id) {
                return true;
            }
        }
        return false;
    }

    void resetTax(World.Role r, Game.In in, Out o) {
        World.MapCity m = cityRef(in);
        int tax = in.i();
        if (!governs(r, m)) {
            o.b(1);
        } else if (tax < 0 || tax > 100) {
            o.b(2);
        } else {
            m.tax = tax;
            o.b(0).l(m.id).i(tax);
        }
    }

    void cityNotice(World.Role r, Game.In in, Out o) {
        in.b();
        World.MapCity m = world.city(in.l());
        String text = in.u();
        if (!governs(r, m)) {
            o.b(1);
        } else {
            m.notice = text;
            o.b(0).l(m.id).u(text);
        }
    }

    // ---- soldiers and generals ----

    /** Half the soldiers a general loses in a battle (rounded down) come home wounded to his fief (4657 heals them, 4651 disbands them). */
    void woundHalf(World.Role r, World.General g, int lost) {
        World.Fief f = fief(r, g.fiefId);
        if (f != null && lost / 2 > 0) {
            f.wounded.merge(g.soldierType, lost / 2, Integer::sum);
        }
    }

    World.Fief fief(World.Role r, long id) {
        for (World.Fief f : r.fiefs) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    /**
     * The soldier types and, per type, the room one soldier takes (AwardPanel.loadEntryTable), its
     * food and copper cost and the barracks level it needs: the client's scriptSoldier.sc.
     */
    static final short[] SOLDIER_TYPES = {0, 1, 2, 3, 4, 5};
    static final int[] SOLDIER_WEIGHTS = {1, 1, 1, 2, 2, 3};
    static final int[] SOLDIER_FOOD = {10, 12, 14, 20, 22, 30};
    static final int[] SOLDIER_COPPER = {10, 12, 14, 24, 26, 40};
    static final int[] SOLDIER_BARRACKS = {1, 1, 2, 3, 4, 5};

    static int soldierIndex(int type) {
        for (int k = 0; k < SOLDIER_TYPES.length; k++) {
            if (SOLDIER_TYPES[k] == type) {
                return k;
            }
        }
        return -1;
    }

    /**
     * The barracks kind (the client's building type, scriptBuilding.sc) that trains each soldier
     * type, by SOLDIER_TYPES row: militia and spearmen in the barracks (4), archers and crossbowmen
     * in the archers' barracks (5), cavalry in the cavalry barracks (8), chariots in the chariot
     * barracks (6).
     */
    static final byte[] SOLDIER_BUILDING = {4, 5, 4, 8, 5, 6};

    /** The highest level of the fief's barracks of the kind that trains soldier row k (0 when it has none). */
    static int barracksLevel(World.Fief f, int k) {
        int level = 0;
        for (World.Building b : f.buildings) {
            if (b.type == SOLDIER_BUILDING[k]) {
                level = Math.max(level, b.level);
            }
        }
        return level;
    }

    /**
     * SoldierData.BagConfig.loadSlotData (the login reply): B n, n x (B barracks kind, S rank
     * within the kind, B soldier type): the soldier types each barracks kind lists.
     */
    static void writeTrainTable(Out o) {
        o.b(SOLDIER_TYPES.length);
        for (int k = 0; k < SOLDIER_TYPES.length; k++) {
            int rank = 0;
            for (int j = 0; j < k; j++) {
                if (SOLDIER_BUILDING[j] == SOLDIER_BUILDING[k]) {
                    rank++;
                }
            }
            o.b(SOLDIER_BUILDING[k]).s(rank).b(SOLDIER_TYPES[k]);
        }
    }

    /**
     * RoleData.capA: the room the role's soldiers take (SOLDIER_WEIGHTS each, as the client's populations),
     * his fiefs' idle soldiers and those his generals lead alike (the client changes it by no assignment).
     */
    static long population(World.Role r) {
        long n = 0;
        for (World.Fief f : r.fiefs) {
            for (java.util.Map.Entry<Short, Integer> e : f.soldiers.entrySet()) {
                int k = soldierIndex(e.getKey());
                n += (long) e.getValue() * (k < 0 ? 1 : SOLDIER_WEIGHTS[k]);
            }
        }
        for (World.General g : r.generals) {
            int k = soldierIndex(g.soldierType);
            n += (long) Math.max(0, g.soldiers) * (k < 0 ? 1 : SOLDIER_WEIGHTS[k]);
        }
        return n;
    }

    /** RoleData.capB: the room the role's fiefs give soldiers (fiefRoom each). */
    static long populationCap(World.Role r) {
        long n = 0;
        for (World.Fief f : r.fiefs) {
            n += fiefRoom(f);
        }
        return n;
    }

    /**
     * The room a fief gives soldiers: BARRACKS_PER_LEVEL a fief level, and what its people buildings
     * (人口建筑, Manage.TYPE_HALL) add: 人口上限 PEOPLE_PER_LEVEL a level (scriptBuilding.sc's column that
     * their page shows, CityBattleScreen.getSlotValue).
     */
    static long fiefRoom(World.Fief f) {
        long n = (long) BARRACKS_PER_LEVEL * Math.max(1, f.level);
        for (World.Building b : f.buildings) {
            n += b.type == Manage.TYPE_HALL ? (long) PEOPLE_PER_LEVEL * b.level : 0;
        }
        return n;
    }

    static final int PEOPLE_PER_LEVEL = 100;

    /** Soldiers a general can lead: 100 a level. */
    static int soldierCap(World.General g) {
        return 100 * Math.max(1, g.level);
    }

    static final int BARRACKS_PER_LEVEL = 1000;

    /**
     * 4669 (BuildPage.sendSoldierRecruit, the average recruits) L fief, B soldier type, S count,
     * I mode (1 all-average, 0 idle-average), B flag (0 recruit, 1 otherwise): the fields in the
     * order its callers fill them, as 4680's (menuPhase the type, pointerY the count; inferred).
     * Reply: B status, L fief, I n, n x BagConfig.loadSlotKeys (a barracks' recruit queue, Train.writeQueue:
     * none, as these soldiers join at once), L copper, L food.
     */
    void recruit(World.Role r, Game.In in, Out o) {
        World.Fief f = fief(r, in.l());
        short type = in.b();
        int count = in.s();
        in.i();
        int status = 0;
        int k = soldierIndex(type);
        if (f == null || count <= 0 || k < 0 || barracksLevel(f, k) < SOLDIER_BARRACKS[k]) {
            status = 5;
        } else if ((long) count * SOLDIER_COPPER[k] > r.copper || (long) count * SOLDIER_FOOD[k] > r.food) {
            status = 1;
        } else {
            int have = 0;
            for (int c : f.soldiers.values()) {
                have += c;
            }
            if (have + count > fiefRoom(f)) {
                status = 3;
            }
        }
        if (status == 0) {
            r.copper -= (long) count * SOLDIER_COPPER[k];
            r.food -= (long) count * SOLDIER_FOOD[k];
            f.soldiers.merge(type, count, Integer::sum);
        }
        o.b(status).l(f == null ? 0 : f.id).i(0);
        o.l(r.copper).l(r.food);
    }

    /**
     * 4651 L fief, S soldier type, I count: the idle soldiers' dismiss (BuildPage.countWounded, the
     * soldier's page opened from the fief's idle soldier list). Reply BuildPage.onDisbandResponse: B result
     * (0 done, -1 refused: not that many idle), L fief, then the fief's idle soldiers, every type (as the
     * game login lists them: they replace the fief's first soldier list, CityBattleScreen.dropItems).
     */
    void disband(World.Role r, Game.In in, Out o) {
        long id = in.l();
        World.Fief f = fief(r, id);
        short type = in.s();
        int count = in.i();
        int have = f == null ? 0 : f.soldiers.getOrDefault(type, 0);
        boolean done = count > 0 && count <= have;
        if (done) {
            f.soldiers.put(type, have - count);
        }
        o.b(done ? 0 : -1).l(id).b(f == null ? 0 : SOLDIER_TYPES.length);
        for (int k = 0; f != null && k < SOLDIER_TYPES.length; k++) {
            o.b(SOLDIER_TYPES[k]).i(f.soldiers.getOrDefault(SOLDIER_TYPES[k], 0));
        }
    }

    /** Copper that healing one wounded soldier costs; or a gold for every HEAL_GOLD_SOLDIERS of them (rounded up). */
    static final int HEAL_COPPER = 2;
    static final int HEAL_GOLD_SOLDIERS = 10;

    /**
     * 4657, BuildPage.onHealInfo: L fief, S type, L gold, L copper the heal costs (the wounded
     * page's cost box: copper heal needs the copper, gold heal the gold). The request: L fief,
     * S soldier type (negative: all the wounded), I how many (0 or less: all of that type).
     */
    void healInfo(World.Role r, Game.In in, Out o) {
        long id = in.l();
        short type = in.s();
        int n = healCount(fief(r, id), type, in.i());
        o.l(id).s(type).l(healGold(n)).l((long) n * HEAL_COPPER);
    }

    /** The wounded a heal of this type and count takes in a fief (count 0 or less: all of them). */
    static int healCount(World.Fief f, short type, int count) {
        int wounded = 0;
        for (java.util.Map.Entry<Short, Integer> e : f == null ? java.util.List.<java.util.Map.Entry<Short, Integer>>of()
                : f.wounded.entrySet()) {
            if (type < 0 || e.getKey() == type) {
                wounded += e.getValue();
            }
        }
        return count > 0 && type >= 0 ? Math.min(count, wounded) : wounded;
    }

    static long healGold(int n) {
        return (n + HEAL_GOLD_SOLDIERS - 1) / HEAL_GOLD_SOLDIERS;
    }

    /**
     * 4656, the heal (BuildPage.sendGeneralWithSoldier): L fief, B kind (2 all the wounded, 0 one
     * type), S soldier type, I count (-1: all), B pay (0 copper, 1 gold). The healed wounded join
     * the fief's soldiers at once. Reply BuildPage.onTreatResult: B result (0 healed, -1 copper
     * short, -2 nothing to heal, -3 gold short), L fief, L healed, B 0 and the fief's troops
     * (readCityTroops), or B 1 for no such fief.
     */
    void heal(World.Role r, Game.In in, Out o) {
        long id = in.l();
        byte kind = in.b();
        short type = in.s();
        int count = in.i();
        boolean gold = in.b() == 1;
        World.Fief f = fief(r, id);
        short healType = kind == 2 ? -1 : type;
        int n = healCount(f, healType, count);
        int result = 0;
        if (n <= 0) {
            result = -2;
        } else if (gold ? r.gold < healGold(n) : r.copper < (long) n * HEAL_COPPER) {
            result = gold ? -3 : -1;
        } else {
            if (gold) {
                r.gold -= healGold(n);
            } else {
                r.copper -= (long) n * HEAL_COPPER;
            }
            int left = n;
            for (java.util.Map.Entry<Short, Integer> e : new ArrayList<>(f.wounded.entrySet())) {
                if (left > 0 && (healType < 0 || e.getKey() == healType)) {
                    int k = Math.min(left, e.getValue());
                    left -= k;
                    f.soldiers.merge(e.getKey(), k, Integer::sum);
                    if (e.getValue() == k) {
                        f.wounded.remove(e.getKey());
                    } else {
                        f.wounded.put(e.getKey(), e.getValue() - k);
                    }
                }
            }
        }
        o.b(result).l(id).l(result == 0 ? n : 0);
        if (f != null) {
            o.b(0);
            writeTroops(f, o);
        } else {
            o.b(1);
        }
    }

    World.General general(World.Role r, long id) {
        for (World.General g : r.generals) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** readCityTroops: L fiefId, B n, n x (B type, I soldiers), B n, n x (B type, I wounded). */
    static void writeTroops(World.Fief f, Out o) {
        o.l(f.id).b(f.soldiers.size());
        for (java.util.Map.Entry<Short, Integer> e : f.soldiers.entrySet()) {
            o.b(e.getKey()).i(e.getValue());
        }
        o.b(f.wounded.size());
        for (java.util.Map.Entry<Short, Integer> e : f.wounded.entrySet()) {
            o.b(e.getKey()).i(e.getValue());
        }
    }

    /**
     * 4658, the wounded page's dismiss (its step 9): L fief, B mode (1 all the wounded, 0 one type),
     * S soldier type (-1 with mode 1). The wounded go. Reply BuildPage.onRecoverResult: B result (0
     * dismissed, -2 none to dismiss), then on 0 the fief's troops (readCityTroops).
     */
    void dismissWounded(World.Role r, Game.In in, Out o) {
        World.Fief f = fief(r, in.l());
        byte mode = in.b();
        short type = in.s();
        int n = healCount(f, mode == 1 ? -1 : type, 0);
        o.b(n > 0 ? 0 : -2);
        if (n > 0) {
            f.wounded.keySet().removeIf(t -> mode == 1 || t == type);
            writeTroops(f, o);
        }
    }

    /** onGarrisonInfo with readGarrison: the generals stationed in a fief, his own and his allies' (Garrisons.rows). */
    void garrison(World.Role r, Game.In in, Out o) {
        long id = in.l();
        in.b();
        o.l(id).b(0);
        Garrisons.rows(game, r, fief(r, id), o);
    }

    /** The fiefs in a city (SupportPanel.24.loadCityInfo), 10 a page. */
    void fiefList(World.Role r, Game.In in, Out o) {
        in.b();
        World.MapCity m = cityRef(in);
        int page = Math.max(1, in.i());
        if (m == null) {
            o.b(1);
            return;
        }
        List<Object[]> rows = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            for (World.Fief f : x.fiefs) {
                if (f.cityId == m.id) {
                    rows.add(new Object[]{f, x});
                }
            }
        }
        int pages = Math.max(1, (rows.size() + 9) / 10);
        int from = Math.min(rows.size(), (page - 1) * 10);
        int to = Math.min(rows.size(), from + 10);
        World.Country c = world.country(m.countryId);
        // the city's x, y in map tiles (the fief panel's and the fief rows' location, SupportPanel.setCityInfo,
        // BuildPage.drawEntry), then the page count before the page: loadCityInfo's cityTimer (BuildPage.maxPage,
        // the expel list's last page) then cityHeight (the page shown), as AttackPanel.onFiefListReply reads them too
        o.b(0).u(m.name).s(tile(m.x)).s(tile(m.y)).u(c == null ? "" : c.name)
                .i(pages).i(page).b(to - from);
        for (int k = from; k < to; k++) {
            World.Fief f = (World.Fief) rows.get(k)[0];
            World.Role x = (World.Role) rows.get(k)[1];
            // the fief's level, its lord and his grade, the lord's guard as the fief panel and the rows show it
            // (setCityInfo's cityFlagA, actionStatus, cityFlagB: 1 truce, 2 new-hand protection); the last byte
            // is the fief's state as the fief panel and the lists read it (AttackPanel.fiefFlags,
            // SupportPanel.cityTypes -> cityState): 1 refuses detection (the lord's truce, Wars.guard 1), 2 tags
            // the row a fiefdom (封邑, a fief of type 2), 0 normal
            o.l(f.id).u(f.name).b(f.level).u(x.name).b(x.grade).b(Wars.guard(x)).b(f.type == 2 ? 2 : Wars.guard(x) == 1 ? 1 : 0);
        }
    }

    /**
     * The armies stationed in a city (6676, L city id), the army count of writeCityFull by their lord:
     * B n, n x (L the lord's first fief in it, U its name, L lord id, U lord, S his generals), the lords
     * holding a fief in it with generals.
     */
    void troopList(Game.In in, Out o) {
        World.MapCity m = world.city(in.l());
        List<Object[]> rows = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            for (World.Fief f : x.fiefs) {
                if (m != null && f.cityId == m.id && !x.generals.isEmpty() && (rows.isEmpty() || rows.get(rows.size() - 1)[1] != x)) {
                    rows.add(new Object[]{f, x});
                }
            }
        }
        o.b(Math.min(rows.size(), 127));
        for (Object[] row : rows.subList(0, Math.min(rows.size(), 127))) {
            World.Fief f = (World.Fief) row[0];
            World.Role x = (World.Role) row[1];
            o.l(f.id).u(f.name).l(x.id).u(x.name).s(Math.min(x.generals.size(), Short.MAX_VALUE));
        }
    }

    /** Expels fiefs of roles of other countries from a city the role governs. */
    void expelFiefs(World.Role r, Game.In in, Out o) {
        World.MapCity m = cityRef(in);
        int n = in.i();
        if (!governs(r, m)) {
            o.b(1).u("only a governor of this city may expel");
            return;
        }
        int expelled = 0;
        for (int k = 0; k < n; k++) {
            long id = in.l();
            for (World.Role x : world.roles.values()) {
                if (x.countryId == r.countryId) {
                    continue;
                }
                for (World.Fief f : x.fiefs) {
                    if (f.id == id && f.cityId == m.id) {
                        World.Country home = world.country(x.countryId);
                        f.cityId = home == null ? f.cityId : home.capital;
                        mail(x, "Fief moved", "Your fief " + f.name + " was expelled from " + m.name + ".");
                        expelled++;
                    }
                }
            }
        }
        // the list shows every fief of the city, the governor's own country's too: those stay
        o.b(expelled > 0 ? 0 : 2).u(expelled > 0 ? expelled + " expelled" : "only fiefs of other countries can be expelled");
    }

    /**
     * The daily country subsidy: 100 copper and 100 food a grade, once a day.
     * 12619 B mode: RolePanel.handleActivationReply. Mode 0 asks whether the country subsidy is
     * taken: Z taken today, B 0, L copper and L food it gives (the role page shows them beside its
     * icons 8238/8237, the copper and food pair as 8183/8182 in its grid). Any other mode takes it:
     * B result (0 taken, 1 already taken today), B 0, U message, L copper, L food, then the role's
     * country (CountryData.readCountry).
     */
    void subsidy(World.Role r, Game.In in, Out o) {
        byte mode = in.b();
        long day = Game.now() / DAY;
        int value = 100 * r.grade;
        if (mode == 0) {
            o.z(r.salaryDay == day).b(0).l(value).l(value);
            return;
        }
        String message;
        byte result = 0;
        if (r.salaryDay == day) {
            result = 1;
            message = "subsidy already taken today";
        } else {
            r.salaryDay = day;
            r.copper += value;
            r.food += value;
            message = value + " copper, " + value + " food";
        }
        o.b(result).b(0).u(message).l(r.copper).l(r.food);
        writeCountry(r, o);
    }

    /** A country's world rank: 1 + the countries whose members are stronger together. */
    int worldRank(World.Country c) {
        int strength = 0;
        for (World.Role x : world.roles.values()) {
            strength += x.countryId == c.id ? x.power() : 0;
        }
        int worldRank = 1;
        for (World.Country other : world.countries) {
            int p = 0;
            for (World.Role x : world.roles.values()) {
                p += x.countryId == other.id ? x.power() : 0;
            }
            worldRank += p > strength ? 1 : 0;
        }
        return worldRank;
    }

    /**
     * CountryData.readCountry: L country id, U name, U leader (its strongest member), I members,
     * I member limit, I world rank (by the members' strength), I country rank (the same rank: a
     * country ranks among the countries only, as the detail's reply 4106 gives it), U notice,
     * U declaration, L copper funds, L food funds.
     */
    void writeCountry(World.Role r, Out o) {
        World.Country c = world.country(r.countryId);
        if (c == null) {
            o.l(0).u("").u("").i(0).i(0).i(0).i(0).u("").u("").l(0).l(0);
            return;
        }
        List<World.Role> members = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            if (x.countryId == c.id) {
                members.add(x);
            }
        }
        members.sort((a, b) -> b.power() - a.power());
        o.l(c.id).u(c.name).u(members.isEmpty() ? "" : members.get(0).name).i(members.size()).i(COUNTRY_LIMIT)
                .i(worldRank(c)).i(worldRank(c)).u("").u("").l(c.fundsCopper).l(c.fundsFood);
    }

    /** the members a country takes */
    static final int COUNTRY_LIMIT = 1000;

    /** The role's battles, newest first (BattleInfoPage.2.parseBattleRecords), one group. */
    void battleRecords(World.Role r, Out o) {
        List<World.Battle> mine = new ArrayList<>();
        for (World.Battle b : world.battles) {
            boolean defended = false;
            for (World.Fief f : r.fiefs) {
                defended |= f.cityId == b.defender;
            }
            if (b.attacker == r.id || defended) {
                mine.add(0, b);
            }
        }
        int n = Math.min(mine.size(), 20);
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("MM-dd HH:mm");
        o.i(0).i(1).i(n);
        for (int k = 0; k < n; k++) {
            World.Battle b = mine.get(k);
            o.l(b.id).u(b.attackerName + " - " + b.defenderName).u(b.attackerName).u(b.defenderName)
                    .u(b.attackerWon ? "won" : "lost").u(df.format(new java.util.Date(b.time)));
            o.i(2).u("Strength " + b.attackPower + " : " + b.defensePower)
                    .u("Losses " + b.attackerLoss + " : " + b.defenderLoss);
        }
    }
}
