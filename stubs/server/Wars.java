/*
 * STAND-IN: more in-game requests of the game-server stand-in (GameServer), answered from the plain
 * state in World:
 *   the capture list of AttackPanel: 5456 enemy countries, 5458 a country's cities, 5472 enemy
 *     roles, 4880 a role's fiefs (4864, a city's fiefs, is Play's);
 *   armies: those stationed in a city (4868), their expulsion (4882; 4655 from a fief), the
 *     speed-up of a march (5412), the army lists of the military page (5632), the cities of the
 *     role's fiefs (5490);
 *   cities: the cards of a city's roles (4918) (a grab-city page's roles, 6416, are GrabCity's), the totem of a city (4917) (a city's roles page by page, 4877, are CityPlayers'; the
 *     city-lord campaign, 4928-4934, is Campaign's);
 *   (the mercenary market of a fief, 25168 and 25170, is Mercenaries');
 *   the help texts (4120) of the pages this server has rules for, built from those rules.
 * Each reply body is the layout of the client's reader for that reply (ConnUpdater maps the code).
 *
 * An army stationed in a city is a general of a role with a fief in that city; a fief's armies are
 * the generals of its own role and those of other roles of its country that a garrison march brought
 * there (Garrisons.guests), which its owner may expel (4655).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Wars {

    static final int PAGE_SIZE = 10;

    /**
     * The totems (the client's data file scriptTotem.sc: types 1 to 3; by city scale, copper to
     * activate and totem fragments (item TOTEM_FRAGMENT) to extend by a minute; a switch only while
     * more than lock + buffer ms are left). An activated totem lasts TOTEM_HOURS.
     */
    static final int TOTEMS = 3;
    static final long[] TOTEM_ACTIVATE = {1000, 2000, 3000, 4000, 5000};
    static final long[] TOTEM_EXTEND = {100, 200, 300, 400, 500};
    static final long TOTEM_SWITCH_LOCK = 3600000L + 600000L;
    static final int TOTEM_HOURS = 24;
    /**
     * The totem fragments (图腾碎片) an extension costs: the totem page allows as many minutes
     * (延长分钟) as the held count over the fee (SupportPanel.updateTotemMenu: sumWeightByKey(389)).
     */
    static final long TOTEM_FRAGMENT = 389;

    /**
     * The client's country names in the order of its country index (CityMap.countryNames, the
     * index GameData.getCityId and GameData.cityCodes take).
     */
    static final String[] CLIENT_COUNTRY_NAMES = {"\u56fd\u80e1", "\u56fd\u9648", "\u56fd\u6c49", "\u56fd\u5434",
            "\u56fd\u664b", "\u56fd\u9c81", "\u56fd\u695a", "\u56fd\u86ee", "\u56fd\u7f8c", "\u56fd\u8700", "\u56fd\u9b4f",
            "\u56fd\u79e6", "\u56fd\u71d5", "\u56fd\u8d75"};

    private final Game game;
    private final World world;

    Wars(Game game) {
        this.game = game;
        this.world = game.world;
    }

    boolean handle(GameServer.Session s, World.Role r, int code, Game.In in, Out o) {
        switch (code) {
            case 5456:
                enemyCountries(r, in, o);
                return true;
            case 5458:
                countryCities(in, o);
                return true;
            case 5472:
                enemyRoles(r, o);
                return true;
            case 4880:
                roleFiefs(in, o);
                return true;
            case 4868:
                cityGarrison(r, in, o);
                return true;
            case 4882:
                expelArmy(r, in, o);
                return true;
            case 4655:
                expelFromFief(r, in, o);
                return true;
            case 5412:
                speedUp(r, in, o);
                return true;
            case 5632:
                armyLists(r, in, o);
                return true;
            case 5490:
                fiefCities(r, o);
                return true;
            case 4918:
                cityPlayers(in, o);
                return true;
            case 4120:
                help(r, in.b(), o);
                return true;
            case 4917:
                totem(s, r, in, o);
                return true;
            case 5494:
                giveUpSite(r, in, o);
                return true;
            default:
                return false;
        }
    }

    /** The client's index of a country (its flag and name), 0 when the client does not know it. */
    static int clientIndex(World.Country c) {
        for (int k = 0; c != null && k < CLIENT_COUNTRY_NAMES.length; k++) {
            if (CLIENT_COUNTRY_NAMES[k].equals(c.name)) {
                return k;
            }
        }
        return 0;
    }

    /** The state a role shows to others: 1 truce, 2 new-hand protection, 0 normal. */
    static int guard(World.Role x) {
        for (World.Status st : x.statuses()) {
            if (st.id == Jobs.STATUS_TRUCE) {
                return 1;
            }
        }
        return Jobs.newbie(x) ? 2 : 0;
    }

    int fiefsIn(World.MapCity m) {
        int n = 0;
        for (World.Role x : world.roles.values()) {
            for (World.Fief f : x.fiefs) {
                n += f.cityId == m.id ? 1 : 0;
            }
        }
        return n;
    }

    /** {from, to, pages, page} of a page of a list of the given size. */
    static int[] page(int page, int size) {
        int pages = Math.max(1, (size + PAGE_SIZE - 1) / PAGE_SIZE);
        page = Math.max(1, Math.min(page, pages));
        int from = Math.min(size, (page - 1) * PAGE_SIZE);
        return new int[] {from, Math.min(size, from + PAGE_SIZE), pages, page};
    }

    /**
     * 5456 B page: the countries other than the role's. AttackPanel.readAttackList: B pages,
     * B page, B n, n x (U code, U name, S cities).
     */
    void enemyCountries(World.Role r, Game.In in, Out o) {
        List<World.Country> list = new ArrayList<>();
        for (World.Country c : world.countries) {
            if (c.id != r.countryId) {
                list.add(c);
            }
        }
        int[] p = page(in.b(), list.size());
        o.b(p[2]).b(p[3]).b(p[1] - p[0]);
        for (int k = p[0]; k < p[1]; k++) {
            World.Country c = list.get(k);
            int cities = 0;
            for (World.MapCity m : world.cities) {
                cities += m.countryId == c.id ? 1 : 0;
            }
            o.u(c.code).u(c.name).s(cities);
        }
    }

    /**
     * 5458 B 1, U country name, B page: the cities of that country. AttackPanel.readExpeditionData:
     * B 0 (1 no such country), U country name, U note appended to each row (none kept), I pages,
     * I page, B n, n x (U city, B country index, S x, S y (tiles, as the fief panel shows them), S fiefs).
     */
    void countryCities(Game.In in, Out o) {
        in.b();
        String name = in.u();
        World.Country c = null;
        for (World.Country x : world.countries) {
            if (x.name.equals(name)) {
                c = x;
            }
        }
        if (c == null) {
            o.b(1);
            return;
        }
        List<World.MapCity> list = new ArrayList<>();
        for (World.MapCity m : world.cities) {
            if (m.countryId == c.id) {
                list.add(m);
            }
        }
        int[] p = page(in.b(), list.size());
        o.b(0).u(c.name).u("").i(p[2]).i(p[3]).b(p[1] - p[0]);
        for (int k = p[0]; k < p[1]; k++) {
            World.MapCity m = list.get(k);
            o.u(m.name).b(clientIndex(c)).s(Play.tile(m.x)).s(Play.tile(m.y)).s(fiefsIn(m));
        }
    }

    /**
     * 5472: the roles of the other countries, strongest first (at most 100). AttackPanel.readArmyData:
     * B n, n x (U name, B gender (1 male, 0 female: World.Role.gender, kept from the create request 4103),
     * B grade, U country code, U country name, B state (0 normal, 1 truce, 2 new-hand
     * protection), S head).
     */
    void enemyRoles(World.Role r, Out o) {
        List<World.Role> list = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            if (x.countryId != r.countryId) {
                list.add(x);
            }
        }
        list.sort(Comparator.comparingInt(World.Role::power).reversed());
        int n = Math.min(100, list.size());
        o.b(n);
        for (int k = 0; k < n; k++) {
            World.Role x = list.get(k);
            World.Country c = world.country(x.countryId);
            o.u(x.name).b(x.gender).b(x.grade).u(c == null ? "" : c.code).u(c == null ? "" : c.name).b(guard(x)).s(x.head);
        }
    }

    /**
     * 4880 B 1, then B 1 U role name or B 0 L role id: the fiefs of that role (the capture list's
     * role fiefs, and the role's own). AttackPanel.readMailData: B 0 (1 no such role), U role name,
     * U country name, B n, n x (L fief, U name, B level, U city, B country index, S x, S y (tiles, the
     * fief panel's location as 4864 and 5474 give it)).
     */
    void roleFiefs(Game.In in, Out o) {
        in.b();
        World.Role x;
        if (in.b() == 1) {
            x = world.roleByName(in.u());
        } else {
            x = world.roles.get(in.l());
        }
        if (x == null) {
            o.b(1);
            return;
        }
        World.Country c = world.country(x.countryId);
        int n = Math.min(127, x.fiefs.size());
        o.b(0).u(x.name).u(c == null ? "" : c.name).b(n);
        for (int k = 0; k < n; k++) {
            World.Fief f = x.fiefs.get(k);
            World.MapCity m = world.city(f.cityId);
            World.Country mc = m == null ? null : world.country(m.countryId);
            o.l(f.id).u(f.name).b(f.level).u(m == null ? "" : m.name).b(clientIndex(mc))
                    .s(m == null ? 0 : Play.tile(m.x)).s(m == null ? 0 : Play.tile(m.y));
        }
    }

    // ---- armies stationed in a city ----

    /** {general, its role} of the generals stationed in a city's fiefs. */
    List<Object[]> stationed(World.MapCity m) {
        List<Object[]> list = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            for (World.General g : x.generals) {
                for (World.Fief f : x.fiefs) {
                    if (f.id == g.fiefId && f.cityId == m.id) {
                        list.add(new Object[] {g, x});
                    }
                }
            }
        }
        return list;
    }

    /**
     * One army row of BuildPage.readGarrison and SupportPanel.readFiefPages: L general, I portrait,
     * U name, S halo (none), B level, B soldier type, I soldiers, L the lord's role (completeTimes: the
     * row's check opens his info, BuildPage.startAction; -1 none), U lord, B 0 (not a mercenary), U -.
     */
    static void writeArmy(Out o, World.Role owner, World.General g) {
        o.l(g.id).i(g.portrait).u(g.name).s(0).b(g.level).b(g.soldierType).i(g.soldiers).l(owner.id)
                .u(owner.name).b(0).u("");
    }

    /**
     * SupportPanel.readFiefPages: L city, S armies, S army places (one a fief place of the city),
     * I soldiers, S pages, S page, S n, n x army row.
     */
    void writeCityArmies(Out o, World.MapCity m, int page, int size) {
        List<Object[]> list = stationed(m);
        int soldiers = 0;
        for (Object[] e : list) {
            soldiers += ((World.General) e[0]).soldiers;
        }
        size = size <= 0 ? PAGE_SIZE : size;
        int pages = Math.max(1, (list.size() + size - 1) / size);
        page = Math.max(1, Math.min(page, pages));
        int from = Math.min(list.size(), (page - 1) * size);
        int to = Math.min(list.size(), from + size);
        o.l(m.id).s(list.size()).s(Manage.fiefCap(m)).i(soldiers).s(pages).s(page).s(to - from);
        for (int k = from; k < to; k++) {
            writeArmy(o, (World.Role) list.get(k)[1], (World.General) list.get(k)[0]);
        }
    }

    /**
     * 4868 B 0, L city, B page, B page size, L -: SupportPanel.handleGarrisonResponse B 0 (1 no such
     * city), readFiefPages, B n, n x (L general, B away (1)) for the role's own generals there.
     */
    void cityGarrison(World.Role r, Game.In in, Out o) {
        in.b();
        World.MapCity m = world.city(in.l());
        int page = in.b();
        int size = in.b();
        if (m == null) {
            o.b(1).l(0).s(0).s(0).i(0).s(1).s(1).s(0);
            return;
        }
        o.b(0);
        writeCityArmies(o, m, page, size);
        List<World.General> mine = new ArrayList<>();
        for (Object[] e : stationed(m)) {
            if (e[1] == r) {
                mine.add((World.General) e[0]);
            }
        }
        int n = Math.min(127, mine.size());
        o.b(n);
        for (int k = 0; k < n; k++) {
            Long back = r.away.get(mine.get(k).id);
            o.l(mine.get(k).id).b(back != null && back > Game.now() ? 1 : 0);
        }
    }

    /**
     * 4882 B 0, L city, L general: a governor of the city (Play.governs) sends a general of another
     * country's role away, with its fief, to that country's capital (as the fief expulsion 4896).
     * SupportPanel.showDispatchResult: B result (0 done, -1 no such army, -2 no right), readFiefPages.
     */
    void expelArmy(World.Role r, Game.In in, Out o) {
        in.b();
        World.MapCity m = world.city(in.l());
        long id = in.l();
        if (m == null) {
            o.b(-1).l(0).s(0).s(0).i(0).s(1).s(1).s(0);
            return;
        }
        Object[] found = null;
        for (Object[] e : stationed(m)) {
            if (((World.General) e[0]).id == id) {
                found = e;
            }
        }
        World.Role owner = found == null ? null : (World.Role) found[1];
        if (found == null) {
            o.b(-1);
        } else if (!game.play.governs(r, m) || owner.countryId == r.countryId) {
            o.b(-2);
        } else {
            World.General g = (World.General) found[0];
            World.Fief f = game.play.fief(owner, g.fiefId);
            World.Country home = world.country(owner.countryId);
            if (f != null && home != null) {
                f.cityId = home.capital;
            }
            game.play.mail(owner, "Army expelled", g.name + " and the fief " + (f == null ? "" : f.name)
                    + " were expelled from " + m.name + ".");
            o.b(0);
        }
        writeCityArmies(o, m, 1, PAGE_SIZE);
    }

    /**
     * 4655 L fief, L army: the owner of a fief sends a general of another role garrisoning it
     * (Garrisons.guests) home to that role's first fief, and the role is told by mail. Refused when
     * the fief is not the role's or no such army of another role stands in it.
     * BuildPage.readBuildState: B -, L fief, B status (0 done: B n, n x (L general, B state) of the
     * role's generals (none changes), then readGarrison (Garrisons.rows); else loadSkillConfig, the
     * role's fiefs).
     */
    void expelFromFief(World.Role r, Game.In in, Out o) {
        long fief = in.l();
        long id = in.l();
        World.Fief f = game.play.fief(r, fief);
        Object[] found = null;
        for (Object[] e : f == null ? new ArrayList<Object[]>() : Garrisons.guests(game, r, f)) {
            if (((World.General) e[0]).id == id) {
                found = e;
            }
        }
        if (found == null) {
            o.b(0).l(fief).b(1);
            game.login.writeFiefs(o, r);
            return;
        }
        World.General g = (World.General) found[0];
        World.Role owner = (World.Role) found[1];
        World.Fief home = owner.fiefs.isEmpty() ? null : owner.fiefs.get(0);
        g.fiefId = home == null ? 0 : home.id;
        game.play.mail(owner, "Army expelled", g.name + " was expelled from the fief " + f.name + " of " + r.name
                + (home == null ? "." : " and is home in " + home.name + "."));
        o.b(0).l(fief).b(0).b(0);
        Garrisons.rows(game, r, f, o);
    }

    // ---- marches ----

    /**
     * 5412 L march, S prop: a march order (Jobs.ITEM_MARCH_ORDER) halves the time a march has left,
     * to its target and back. AttackPanel.onRecallPacket: B 0 (1 refused), L march, BattleData.readData
     * (the role's garrison call-backs of the day), BagConfig.loadData: GarrisonRecall.done.
     */
    void speedUp(World.Role r, Game.In in, Out o) {
        long id = in.l();
        short prop = in.s();
        World.March m = null;
        for (World.March x : r.marches()) {
            if (x.id == id) {
                m = x;
            }
        }
        long now = Game.now();
        int held = r.items.getOrDefault((long) prop, 0);
        if (m == null || m.back <= now || prop != Jobs.ITEM_MARCH_ORDER || held <= 0) {
            o.b(1);
            return;
        }
        if (held == 1) {
            r.items.remove((long) prop);
        } else {
            r.items.put((long) prop, held - 1);
        }
        if (m.arrive > now) {
            m.arrive = now + (m.arrive - now) / 2;
        }
        m.back = now + (m.back - now) / 2;
        for (long g : m.generals) {
            if (r.away.containsKey(g)) {
                r.away.put(g, m.back);
            }
        }
        GarrisonRecall.done(r, m.id, o);
    }

    /**
     * 5632 B 7, L list key, S page, S rows: BattleData.clearRecord S n, n x (S group 1 (the role's
     * marches), S row in the march list of BattleData.loadBattle); B m, m x L army key of the
     * marches; ArmyData.readGarrisons S k, k x (L fief, U fief name, B g, g x L general, L ms since
     * it began (not kept: 0), B state (ArmyListPage: 0 its generals home, 1 in battle (状态战斗, the battle
     * info), else away: the popup's call back; this server fights no lasting battles: 2 while one of its
     * generals is away), S tile x, S tile y, B dispatch state (1 while one is away)), the fiefs holding generals.
     */
    void armyLists(World.Role r, Game.In in, Out o) {
        game.jobs.prune(r);
        List<World.March> marches = r.marches();
        int n = Math.min(127, marches.size());
        o.s(n);
        for (int k = 0; k < n; k++) {
            o.s(1).s(k);
        }
        o.b(n);
        for (int k = 0; k < n; k++) {
            o.l(marches.get(k).id);
        }
        List<World.Fief> held = new ArrayList<>();
        for (World.Fief f : r.fiefs) {
            for (World.General g : r.generals) {
                if (g.fiefId == f.id && !held.contains(f)) {
                    held.add(f);
                }
            }
        }
        long now = Game.now();
        o.s(held.size());
        for (World.Fief f : held) {
            List<World.General> there = new ArrayList<>();
            boolean away = false;
            for (World.General g : r.generals) {
                if (g.fiefId == f.id) {
                    there.add(g);
                    Long back = r.away.get(g.id);
                    away |= back != null && back > now;
                }
            }
            o.l(f.id).u(f.name).b(Math.min(127, there.size()));
            for (int k = 0; k < Math.min(127, there.size()); k++) {
                o.l(there.get(k).id);
            }
            o.l(0).b(away ? 2 : 0);
            // the fief's tile (its city's, a tenth of the map's coordinates) and whether its
            // generals may be sent on (not while one is away)
            World.MapCity m = world.city(f.cityId);
            o.s(m == null ? 0 : m.x / 10).s(m == null ? 0 : m.y / 10).b(away ? 1 : 0);
        }
    }

    /**
     * 5490: the cities the role holds fiefs in (the garrison page's city tab).
     * AttackPanel.readSkillTable: B n, n x the city panel's record of Play.writeCityPanel.
     */
    void fiefCities(World.Role r, Out o) {
        List<World.MapCity> list = new ArrayList<>();
        for (World.Fief f : r.fiefs) {
            World.MapCity m = world.city(f.cityId);
            if (m != null && !list.contains(m)) {
                list.add(m);
            }
        }
        o.b(Math.min(127, list.size()));
        for (int k = 0; k < Math.min(127, list.size()); k++) {
            game.play.writeCityPanel(o, list.get(k), r);
        }
    }

    /**
     * 4918 L city: the players of a city (its roles with fiefs there, strongest first, at most 100),
     * each with the card SupportPanel.navigatePages hands to SocialPage.openKingInfo.
     * SupportPanel.loadTotemData: B 0 (1 no such city), I pages, I page, B n, n x (B -, L role,
     * U name, S head, B gender (1 male, 0 female: World.Role.gender), B grade, U name to mail, U city, L friends
     * (none kept), I power, U office (its title, Login.officeTitle), U corps (the country), B -, L honour,
     * L ms left (none), S fiefs in the city, B fiefs, B -, B camp (side), S -, S -).
     */
    void cityPlayers(Game.In in, Out o) {
        World.MapCity m = world.city(in.l());
        if (m == null) {
            o.b(1);
            return;
        }
        List<World.Role> list = rolesIn(world, m);
        int n = Math.min(100, list.size());
        o.b(0).i(1).i(1).b(n);
        for (int k = 0; k < n; k++) {
            writePlayer(game, list.get(k), m, o);
        }
    }

    /** The roles holding fiefs in a city, strongest first. */
    static List<World.Role> rolesIn(World world, World.MapCity m) {
        List<World.Role> list = new ArrayList<>();
        for (World.Role x : world.roles.values()) {
            for (World.Fief f : x.fiefs) {
                if (f.cityId == m.id && !list.contains(x)) {
                    list.add(x);
                }
            }
        }
        list.sort(Comparator.comparingInt(World.Role::power).reversed());
        return list;
    }

    /** One row of loadTotemData's player list (the layout above) for a role in city m. */
    static void writePlayer(Game game, World.Role x, World.MapCity m, Out o) {
        World world = game.world;
        World.Country c = world.country(x.countryId);
        int here = 0;
        for (World.Fief f : x.fiefs) {
            here += f.cityId == m.id ? 1 : 0;
        }
        o.b(0).l(x.id).u(x.name).s(x.head).b(x.gender).b(x.grade).u(x.name).u(m.name).l(0).i(x.power()).u(Login.officeTitle(game.login.office(x)))
                .u(c == null ? "" : c.name).b(0).l(x.honour).l(0).s(here).b(Math.min(127, x.fiefs.size())).b(0)
                .b(x.side).s(0).s(0);
    }

    /**
     * 4120 B topic: GameDialogUi.MakeDialog B 0, U text (1: no text, the client shows its failure
     * toast). The topics with a text here: 4 the attack page, 5 the offices (官职说明), 30 the thief camps
     * (主帅说明), 37 fiefs, 34 gold, 10 the campaign dungeon, 11 its teams.
     */
    void help(World.Role r, int topic, Out o) {
        String text;
        if (topic == 4) {
            text = "An attack on a city sends generals with their soldiers: the attack is ten times each general's "
                    + "attack plus its soldiers; the defence is 500 a city level, the soldiers of the fiefs in "
                    + "the city and ten times the defence of their generals. The larger side wins; a won city goes to "
                    + "the attacker's country and both sides lose soldiers in proportion.";
        } else if (topic == 5) {
            World.Office of = game.office.office(r);
            text = "Your office is at level " + of.level + " of " + Office.MAX_LEVEL + ". Salary money comes in every hour: "
                    + Office.MONEY_PER_LEVEL_HOUR + " a level of the office and " + Office.REVENUE_PER_LEVEL_HOUR
                    + " a level of the ministry of revenue. A level more costs " + Office.RAISE_GOLD + " gold a level. "
                    + "Officers are paid once a day (" + Office.LOYALTY_GAIN + " loyalty, up to " + Office.LOYALTY_CAP
                    + "), from salary money or in gold (" + Office.SALARY_PER_GOLD + " salary a gold). " + Office.CANDIDATES
                    + " candidates are drawn each day at " + Office.REFRESH_HOUR + ":00 (UTC); up to " + Office.REFRESHES_A_DAY
                    + " more draws a day cost " + Office.REFRESH_GOLD + " gold.";
        } else if (topic == 30) {
            // the thief page's commander notes (AttackPanel "zhushuaiguize": HelpPage.open(30, 0))
            World.Thief first = new World.Thief();
            first.level = 1;
            text = "Two thief camps stand beside each city, a camp's level the city's level or one more. A camp's "
                    + "strength is its units' troops and ten a unit's level; the generals sent attack with ten times "
                    + "their attack plus their soldiers. The larger side wins; a beaten camp gives " + Play.thiefReward(first)
                    + " copper and food a level, and its thieves gather again at once.";
        } else if (topic == 37) {
            // the fiefdom page of a city's panel (SupportPanel "cityFiefdom": HelpPage.open(37, 0))
            text = "A city holds ten fiefs a level of the city. A lord holds one fief more than his grade, at most "
                    + Manage.MAX_FIEFS + "; a new fief in a city of his country costs " + Manage.FIEF_COSTS[0]
                    + " gold with one fief, up to " + Manage.FIEF_COSTS[Manage.FIEF_COSTS.length - 1]
                    + ". Buildings rise to level " + Manage.MAX_BUILDING_LEVEL + " in the main fief and "
                    + Manage.SIDE_BUILDING_LEVEL + " in the others.";
        } else if (topic == 34) {
            text = "You hold " + r.gold + " gold. The market gives " + Play.COPPER_PER_GOLD + " copper or "
                    + Play.FOOD_PER_GOLD + " food a gold, up to " + Play.DAILY_GOLD_QUOTA + " gold a day. "
                    + "This server takes no payment: a recharge is never paid.";
        } else if (topic == 10) {
            // the campaign dungeon's chapter list (BattlePage mode 0, its Info: request 4120 B 10)
            text = "The campaign holds " + Dungeon.CHAPTERS.length + " chapters of " + Dungeon.STAGES + " stages; a stage "
                    + "opens once the one before it is won, a chapter once the chapter before it is. A team fights a "
                    + "stage with the generals its members sent: their attack and soldiers against " + Dungeon.STAGE_POWER
                    + " a stage of the chapter. A won fight opens a chest of " + Dungeon.CHEST_COPPER[0] + " to "
                    + Dungeon.CHEST_COPPER[Dungeon.CHEST_COPPER.length - 1] + " copper a stage.";
        } else if (topic == 11) {
            // the dungeon's create-team page (BattlePage mode 1, its Info: request 4120 B 11)
            text = "The stages of chapter " + Dungeon.TEAM_CHAPTER + " are fought by teams: a leader opens a team of "
                    + "a stage he has reached, which uses up one War manual, and others join it up to the copy's "
                    + "most members. Every member sends generals; the leader starts the fight, their attack and "
                    + "soldiers against " + Dungeon.STAGE_POWER + " a stage of the chapter.";
        } else {
            o.b(1);
            return;
        }
        o.b(0).u(text);
    }

    /** The totem a city shows (CityData.readCityInfo, restoreRecord): its type, -1 when none runs. */
    static short totemOf(World.MapCity m) {
        return m.totem > 0 && m.totemEnd > Game.now() ? m.totem : -1;
    }

    /**
     * 4917 L city, I op (1 activate, 2 extend by I minutes, 3 switch), S totem: a governor of the city
     * (Play.governs) pays the copper (an extension: the fragments) of the city's scale.
     * SupportPanel.handleBuildResult: B 0, B outcome
     * (0 done: restoreRecord L city, B totem (-1 none), I fiefs, I fief places, I level, I ms left,
     * B capital, I 0; -1 a totem runs already, -2 none runs (or too little time is left to switch),
     * -3 refused or too few fragments, -4 not enough copper).
     */
    void totem(GameServer.Session s, World.Role r, Game.In in, Out o) {
        World.MapCity m = world.city(in.l());
        int op = in.i();
        short type = in.s();
        int minutes = op == 2 ? in.i() : 0;
        long now = Game.now();
        o.b(0);
        if (m == null || !game.play.governs(r, m) || type < 1 || type > TOTEMS) {
            o.b(-3);
            return;
        }
        int scale = Math.max(0, Math.min(TOTEM_ACTIVATE.length - 1, m.level - 1));
        boolean running = totemOf(m) > 0;
        if (op == 1) {
            if (running) {
                o.b(-1);
                return;
            }
            if (r.copper < TOTEM_ACTIVATE[scale]) {
                o.b(-4);
                return;
            }
            r.copper -= TOTEM_ACTIVATE[scale];
            // the reply carries no copper: the role's state follows with it (Login.roleInfo, as
            // after a task's silver award), so the HUD shows the copper paid
            s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
            m.totem = type;
            m.totemEnd = now + TOTEM_HOURS * 3600000L;
        } else if (op == 2) {
            long cost = TOTEM_EXTEND[scale] * minutes;
            int held = r.items.getOrDefault(TOTEM_FRAGMENT, 0);
            if (!running) {
                o.b(-2);
                return;
            }
            if (minutes <= 0 || held < cost) {
                o.b(-3);
                return;
            }
            if (held == cost) {
                r.items.remove(TOTEM_FRAGMENT);
            } else {
                r.items.put(TOTEM_FRAGMENT, (int) (held - cost));
            }
            m.totemEnd += minutes * 60000L;
            // the fragments held now follow in the bag, the fragment type named when none is left
            // (Depot.size)
            s.pushed.add(new GameServer.Frame(4448, Depot.size(r, TOTEM_FRAGMENT)));
        } else if (op == 3) {
            if (!running || m.totemEnd - now <= TOTEM_SWITCH_LOCK) {
                o.b(-2);
                return;
            }
            m.totem = type;
        } else {
            o.b(-3);
            return;
        }
        World.Country c = world.country(m.countryId);
        o.b(0).l(m.id).b(totemOf(m)).i(game.manage.fiefsIn(m).size()).i(Manage.fiefCap(m)).i(m.level)
                .i((int) Math.min(Integer.MAX_VALUE, m.totemEnd - now)).b(c != null && c.capital == m.id ? 1 : 0).i(0);
    }

    // ---- resource sites (copper and food sites by the cities; BagConfig.readCityUpdate) ----

    /**
     * 5494 L site: gives up a resource site the role holds. AttackPanel.handleCityReply B result
     * (0 given up, 1 not the role's), then the role's sites (BagConfig.readCityUpdate).
     */
    void giveUpSite(World.Role r, Game.In in, Out o) {
        World.Site site = world.site(in.l());
        boolean mine = site != null && site.ownerId == r.id;
        if (mine) {
            site.ownerId = 0;
            site.garrison.clear();
        }
        o.b(mine ? 0 : 1);
        writeSites(r, o);
    }

    /**
     * BagConfig.readCityUpdate: S n, n x (L site id, B type (0 copper, 1 food), B level, U name,
     * I yield an hour, I in store, S garrison limit, L owner id, U owner name, S fort type,
     * S fort level, I troops, I troop cap, B k, k x (L army id, L general id) of the role's
     * garrisons, B 0 other garrisons, B 0 occupants: a site keeps only its holder's generals, and
     * the site page's second tab draws one other garrison's row for each occupant).
     */
    void writeSites(World.Role r, Out o) {
        List<World.Site> mine = new ArrayList<>();
        for (World.Site x : world.sites()) {
            if (x.ownerId == r.id) {
                mine.add(x);
            }
        }
        long now = Game.now();
        o.s(mine.size());
        for (World.Site x : mine) {
            int troops = 0;
            List<World.General> held = new ArrayList<>();
            for (Long gid : x.garrison) {
                for (World.General g : r.generals) {
                    if (g.id == gid) {
                        held.add(g);
                        troops += g.soldiers;
                    }
                }
            }
            o.l(x.id).b(x.type).b(x.level).u(x.name).i(x.perHour()).i(x.stored(now))
                    .s(World.Site.GARRISONS).l(r.id).u(r.name).s(0).s(x.level)
                    .i(troops).i(World.Site.TROOPS_PER_LEVEL * x.level);
            o.b(held.size());
            for (World.General g : held) {
                o.l(g.id).l(g.id);
            }
            o.b(0).b(0);
        }
    }
}
