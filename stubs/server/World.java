/*
 * STAND-IN: the plain state kept by the game-server stand-in (GameServer): accounts of the passport
 * service, roles with their fiefs, buildings, soldiers, generals, items, tasks, mail and office, the
 * countries, the cities and the thief camps of the world map. Saved with Java serialization when a
 * state file is set.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class World implements Serializable {
    private static final long serialVersionUID = 1L;

    static class Account implements Serializable {
        private static final long serialVersionUID = 1L;
        String name;
        String password;
        long userId;
        /** passport session handed out by the last login or registration */
        String session;
        String boundPhone = "";
        String realName = "";
        String idCard = "";
        long roleId = -1;
    }

    static class Country implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String code;
        String name;
        byte side;
        short capital;
        /** the country's funds, filled by its governors' levies */
        long fundsCopper;
        long fundsFood;
    }

    static class MapCity implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        short x;
        short y;
        String name;
        short level;
        long countryId;
        String notice = "";
        /** the city's totem (0 none, else a type of the client's totem table) and when it ends */
        short totem;
        long totemEnd;
        int tax = 10;
        /** when its governor last collected the yield, and the country's levy */
        long yieldedAt;
        long leviedAt;
        /** the day (days since epoch) of the last levy and the levies of that day */
        long levyDay;
        int levies;
        /** wall points the city's wall has lost to attacks and not had repaired (Walls) */
        int wallLost;
        /** road and tower points repairs have added to what the city's fiefs give (Walls) */
        int roadRepaired;
        int towerRepaired;
    }

    static class Building implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        byte slot;
        byte type;
        byte level;
        /** finish time of the running upgrade, 0 when idle */
        long endTime;
    }

    static class Fief implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String name;
        short cityId;
        int level = 1;
        /** 2: a fiefdom (封邑, applied for with 4875's flag 2), else 0 (CityBattleScreen.loadEntry's type) */
        byte type;
        final List<Building> buildings = new ArrayList<>();
        /** soldier type -> count */
        final Map<Short, Integer> soldiers = new LinkedHashMap<>();
        /** wounded soldier type -> count */
        final Map<Short, Integer> wounded = new LinkedHashMap<>();
        /** tech id -> level */
        final Map<Short, Integer> techs = new LinkedHashMap<>();
        /** the tech studied here now (0 none) and when its study ends (Tech) */
        short studyTech;
        long studyEnd;
        /** the recruit queues of the fief's barracks, in order (Train; null in a fief saved before them) */
        List<Train.Entry> recruits = new ArrayList<>();
        /** until when a corvée order (4614, Manage.corvee) gives the fief one more build queue (0 none) */
        long corveeEnd;
        /** the copper and grain boosts running (4610, 4612, Manage.boost): percent, until when (0 none) */
        int copperBoost, grainBoost;
        long copperBoostEnd, grainBoostEnd;
    }

    static class General implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String name;
        int level = 1;
        int attack;
        int defense;
        short soldierType;
        int soldiers;
        long fiefId;
        /** the role a prisoner was taken from (0 for a role's own general) */
        long capturedFrom;
        /** the fields below came later (0 in a state file saved before them) */
        short portrait = Generals.PORTRAIT;
        int leadership;
        /** attribute points given out (Generals.freePoints: three a level above the first) */
        int pointsSpent;
        /** growth (GeneralManagerPage evolves a general while it is below 100) */
        int growth;
        /** persuade or rescue tried last (GameServer time), for the pause between tries */
        long triedAt;
        /** stamina spent by marches (Play.march), 0 full (Generals.stamina) */
        int staminaSpent;
    }

    /** One officer of a role's office, or a candidate of its recruit list. */
    static class Officer implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String name;
        short level;
        short portrait;
        /** jobs: trait ids (Office.TRAIT_NAMES), one per ministry the officer serves */
        short[] jobs;
        short specialty;
        short[] skills;
        short loyalty;
        int salary;
        /** a candidate already hired */
        boolean hired;
        /** the day (days since epoch) the salary was last paid */
        long paidDay = -1;
    }

    /** A role's office: its level, salary money, officers and the recruit list of candidates. */
    static class Office implements Serializable {
        private static final long serialVersionUID = 1L;
        short level = 1;
        long money;
        /** time up to which salary money has been added */
        long moneyAt;
        final List<Officer> officers = new ArrayList<>();
        final List<Officer> candidates = new ArrayList<>();
        /** the day the candidates were drawn, and the paid refreshes of that day */
        long candidatesDay = -1;
        int refreshDay = -1;
        int refreshes;
    }

    /** A thief camp on the world map (AttackPanel's thief list). */
    static class Thief implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String name;
        short icon;
        short x;
        short y;
        int level;
        final List<ThiefUnit> units = new ArrayList<>();
        String desc;
    }

    static class ThiefUnit implements Serializable {
        private static final long serialVersionUID = 1L;
        String name;
        short icon;
        byte level;
        byte soldierType;
        byte position;
        int troops;
    }

    static class Mail implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String from;
        String title;
        String text;
        boolean read;
        long time;
    }

    static class Battle implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        long attacker;
        long defender;
        String attackerName;
        String defenderName;
        int attackPower;
        int defensePower;
        boolean attackerWon;
        int attackerLoss;
        int defenderLoss;
        long time;
        /** The attacker's troops as they set off (Play.fight): each sent general's soldier type and soldiers (null: none kept). */
        short[] troopTypes;
        int[] troopSoldiers;
    }

    /** An army on the march: an attack (type 1) or a scouting party (type 7). */
    static class March implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        byte type;
        long targetId;
        String targetName;
        short x;
        short y;
        long start;
        long arrive;
        long back;
        int soldiers;
        /** a scouting party's report has been sent */
        boolean reported;
        /** the strategy chosen on the march (AttackPanel.sendAdjustStrategy: 0, 1, 2 or 4) */
        byte strategy;
        final List<Long> generals = new ArrayList<>();
        /** an attack's battle is still to be fought: Arrivals fights it on arrival (Play.fightOf, from this march) */
        volatile boolean due;
    }

    /** A timed role status (truce and the like): id, name, end time. */
    static class Status implements Serializable {
        private static final long serialVersionUID = 1L;
        short id;
        String name;
        long end;
    }

    static class Role implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String account;
        String name;
        /** resource id of the role's head (Login.HEAD_IDS, HEADS_BY_CODE), shown by CityMap.showForceSprite */
        short head;
        /** the gender chosen at creation (4103, LoginScreen.saveLocalData; 4102's side byte): 0 woman, 1 man */
        byte gender;
        byte side;
        long countryId;
        byte grade = 1;
        /** how often the role extended his generals' cap (Generals.extend) */
        int generalExtends;
        long gold;
        long copper = 5000;
        long food = 5000;
        long silver;
        /** day (days since epoch) and gold spent of the market's daily quota */
        long quotaDay;
        int quotaUsed;
        /** time up to which copper production has been added */
        long producedUntil;
        /** time up to which food production has been added (0 in a state saved before it: both start again) */
        long foodUntil;
        int exp;
        int honour;
        byte vip;
        byte msgStyle;
        short status;
        int guideStage;
        long createTime;
        /** time of the role's last game login (4100), 0 before its first */
        long lastLogin;
        /** key of the server the role is on (Passport.servers), null the first; a move (Passport.moveData) sets it */
        String server;
        /** the title (achievement id) the role shows, 0 none */
        long activeTitle;
        final List<Fief> fiefs = new ArrayList<>();
        final List<General> generals = new ArrayList<>();
        /** item id -> count */
        final Map<Long, Integer> items = new LinkedHashMap<>();
        /** task id -> state (0 open, 1 done, 2 award taken) */
        final Map<Long, Byte> tasks = new LinkedHashMap<>();
        final List<Mail> mail = new ArrayList<>();
        final List<Long> favorites = new ArrayList<>();
        /** check-in days of the current month */
        final List<Byte> signDays = new ArrayList<>();
        /** cumulative check-in awards taken this month (days needed) */
        final List<Byte> signAwards = new ArrayList<>();
        int signMonth;
        /** date (yyyymmdd) whose check-in award the role took (Play.dayAward), 0 none yet */
        int signAwardDate;
        /** date (yyyymmdd) whose activity award (Play.ACTIVE_AWARD points, 25095) the role took, 0 none yet */
        int activeAwardDate;
        /** day (days since epoch) the country subsidy was last taken */
        long salaryDay;
        /** generals away on an expedition: general id -> return time */
        final Map<Long, Long> away = new LinkedHashMap<>();
        // the fields below are created on first use (a state file saved before they existed has none)
        List<March> marches;
        /** favourite places: {type (1 city, 2 fief, 3 resource point), id} */
        List<long[]> favouritePlaces;
        /** achievement id -> 3 once its award is taken */
        Map<Long, Byte> achievements;
        /** fief id (or general id, called back alone) -> when its garrison (he) was last called back (GarrisonRecall: free once a day, else a recall order) */
        Map<Long, Long> callBacks;
        List<Status> statuses;
        /** hurdles cleared, the hurdle chosen (0 none), the report of the last fight */
        int hurdlesCleared;
        int hurdleChosen;
        String hurdleReport;
        /** GGZJ run: stage reached, strength of the foe rolled (0 none), score of each stage won */
        int ggzjStage;
        int ggzjFoe;
        List<Integer> ggzjScores;
        /** GGZJ: when the run's first stage was won, and the ms the fastest cleared run took (0 none yet) */
        long ggzjStart;
        long ggzjBest;
        /** commander mansion: general of each seat (-1 empty), its tactic and state (1 on) (25605) */
        long[] mansionSeats;
        short[] mansionTactics;
        byte[] mansionStates;
        /** commander mansion: the seats unlocked past the first Jobs.MANSION_SEATS (25606) */
        int seatsUnlocked;
        /** commander mansion: strategy value bought with gold or salary money (25607) */
        int mansionSp;
        /** what 25608 raised the strategy value's capacity by */
        int mansionSpRaised;
        /** the day (days since epoch) of spExchanged, the strategy value bought with salary money on it */
        long spExchangeDay;
        int spExchanged;
        /** day (days since epoch) the daily treasure was last taken */
        long treasureDay;
        /** the bag's capacity (Depot: 0 for a new bag, which holds Depot.BAG_START) */
        int bagCapacity;
        /** relation type (the social page's tabs: 0 friends, 2 enemies, 3 master and pupil, 4 sworn, 6 watched) -> role ids */
        Map<Integer, List<Long>> relations;
        /** the targets whose incoming armies the role watches (the army list's 关注来犯, Social) */
        List<String> watched;
        /** generals of other roles held prisoner in this role's fiefs */
        List<General> prisoners;
        /** city talents: city id -> {talent level (0 none), end time of the running upgrade (0 none)} */
        Map<Long, long[]> talents;
        /** the office (AwardPanel's office pages) */
        Office office;
        /** generals offered for recruiting (GeneralPanel's recruit list) and the day they were drawn */
        List<General> recruits;
        long recruitDay = -1;
        /** tactic experience bought with gold or salary money (passport kind 16) */
        long tacticExp;
        /** treasure hunt: stamp of the hunt joined (0 none), drum hits (-1 not yet), award taken */
        long huntStamp;
        int huntHits = -1;
        boolean huntGained;

        /** the role's achievements are hidden from others (12678 toggles it) */
        boolean achievementsHidden;
        /** VIP item switches: switch id -> 1 on / 0 off, and the record lines of each (25122, 25123) */
        Map<Short, Byte> vipSwitches;
        Map<Short, List<String>> vipRecords;
        /** the settings saved with each VIP function's switch (Vip: 25122 keeps them, 25121 shows them) */
        Map<Short, int[]> vipOptions;

        Map<Short, int[]> vipOptions() {
            if (vipOptions == null) {
                vipOptions = new LinkedHashMap<>();
            }
            return vipOptions;
        }

        Map<Short, Byte> vipSwitches() {
            if (vipSwitches == null) {
                vipSwitches = new LinkedHashMap<>();
            }
            return vipSwitches;
        }

        Map<Short, List<String>> vipRecords() {
            if (vipRecords == null) {
                vipRecords = new LinkedHashMap<>();
            }
            return vipRecords;
        }

        Office office() {
            if (office == null) {
                office = new Office();
                office.moneyAt = System.currentTimeMillis();
            }
            return office;
        }

        List<General> recruits() {
            if (recruits == null) {
                recruits = new ArrayList<>();
            }
            return recruits;
        }

        List<March> marches() {
            if (marches == null) {
                marches = new ArrayList<>();
            }
            return marches;
        }

        List<String> watched() {
            if (watched == null) {
                watched = new ArrayList<>();
            }
            return watched;
        }

        List<long[]> favouritePlaces() {
            if (favouritePlaces == null) {
                favouritePlaces = new ArrayList<>();
            }
            return favouritePlaces;
        }

        Map<Long, Long> callBacks() {
            if (callBacks == null) {
                callBacks = new LinkedHashMap<>();
            }
            return callBacks;
        }

        Map<Long, Byte> achievements() {
            if (achievements == null) {
                achievements = new LinkedHashMap<>();
            }
            return achievements;
        }

        List<Status> statuses() {
            if (statuses == null) {
                statuses = new ArrayList<>();
            }
            long now = Game.now();
            statuses.removeIf(x -> x.end <= now);
            return statuses;
        }

        List<Integer> ggzjScores() {
            if (ggzjScores == null) {
                ggzjScores = new ArrayList<>();
            }
            return ggzjScores;
        }

        Map<Long, long[]> talents() {
            if (talents == null) {
                talents = new LinkedHashMap<>();
            }
            return talents;
        }

        List<General> prisoners() {
            if (prisoners == null) {
                prisoners = new ArrayList<>();
            }
            return prisoners;
        }

        int power() {
            int p = 0;
            for (Fief f : fiefs) {
                for (int c : f.soldiers.values()) {
                    p += c;
                }
                for (Building b : f.buildings) {
                    p += b.level * 10;
                }
            }
            for (General g : generals) {
                p += g.attack + g.defense + g.soldiers;
            }
            return p;
        }
    }

    /** A resource site by a city: a copper mine (type 0) or farmland (type 1), as scriptSite.sc types them. */
    static class Site implements Serializable {
        private static final long serialVersionUID = 1L;
        static final short GARRISONS = 3;
        static final int TROOPS_PER_LEVEL = 1000;
        static final int YIELD_PER_LEVEL = 200;
        /** what a site stores at most: this many hours of its yield */
        static final int STORE_HOURS = 8;
        long id;
        byte type;
        byte level;
        String name;
        long cityId;
        /** the role holding it (0 none) and since when */
        long ownerId;
        long heldSince;
        /** the generals (armies) the owner keeps there */
        final List<Long> garrison = new ArrayList<>();

        int perHour() {
            return YIELD_PER_LEVEL * level;
        }

        /** What it has yielded since it was taken, up to its store. */
        int stored(long now) {
            long hours = ownerId == 0 ? 0 : Math.max(0, now - heldSince) / 3600000L;
            return (int) Math.min(STORE_HOURS, hours) * perHour();
        }
    }

    static class Notice implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String title;
        String text;
        long time;
    }

    /** small town, county, commandery, province and capital city, levels 1 to 5 */
    static final String[] TIER_WORDS = {"\u5c0f\u57ce", "\u53bf\u57ce", "\u90e1\u57ce", "\u5dde\u57ce", "\u90fd\u57ce"};

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<Long, Role> roles = new LinkedHashMap<>();
    final List<Country> countries = new ArrayList<>();
    final List<MapCity> cities = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Battle> battles = new ArrayList<>();
    long nextId = 1000;
    final Random random = new Random();
    /** famous general id -> times visited (created on first use: older state files have none) */
    Map<Long, Integer> visits;
    /** thief camps on the world map (created on first use, Generals.thieves) */
    List<Thief> thieves;

    /** resource sites, two by each city (created on first use: older state files have none) */
    List<Site> sites;

    List<Site> sites() {
        if (sites == null) {
            sites = new ArrayList<>();
            for (MapCity m : cities) {
                for (byte type = 0; type < 2; type++) {
                    Site x = new Site();
                    x.id = newId();
                    x.type = type;
                    x.level = (byte) m.level;
                    x.cityId = m.id;
                    x.name = m.name + (type == 0 ? " copper mine" : " farmland");
                    sites.add(x);
                }
            }
        }
        return sites;
    }

    Site site(long id) {
        for (Site x : sites()) {
            if (x.id == id) {
                return x;
            }
        }
        return null;
    }

    Map<Long, Integer> visits() {
        if (visits == null) {
            visits = new LinkedHashMap<>();
        }
        return visits;
    }

    World() {
        for (int i = 0; i < COUNTRY_NAMES.length; i++) {
            Country c = new Country();
            c.id = i + 1;
            c.side = (byte) (i % 2);
            countries.add(c);
        }
        nameCountries();
        // a 4 x 4 grid of cities on the 2240 x 2240 world map, split between the countries
        for (int i = 0; i < 16; i++) {
            MapCity m = new MapCity();
            m.id = i + 1;
            m.x = (short) (280 + (i % 4) * 560);
            m.y = (short) (280 + (i / 4) * 560);
            m.level = (short) (1 + i % 5);
            // the client tells a city's tier by the tier word in its name
            m.name = (i + 1) + TIER_WORDS[m.level - 1];
            m.countryId = countries.get(i % countries.size()).id;
            cities.add(m);
        }
        for (Country c : countries) {
            for (MapCity m : cities) {
                if (m.countryId == c.id) {
                    c.capital = (short) m.id;
                    break;
                }
            }
        }
        Notice n = new Notice();
        n.id = 1;
        n.title = "Stand-in server";
        n.text = "This server is a local stand-in. Accounts and roles are kept on this machine.";
        n.time = System.currentTimeMillis();
        notices.add(n);
    }

    /**
     * Code and name of each country: the names are the client's locale texts of its known countries
     * (LoginScreen.knownCountryNames: ids 1964, 1963, 1959), which it matches the received names against.
     */
    static final String[][] COUNTRY_NAMES = {{"\u9b4f", "\u56fd\u9b4f"}, {"\u8700", "\u56fd\u8700"}, {"\u5434", "\u56fd\u5434"}};

    /** Gives the countries their codes and names (also those of a state file saved with older names). */
    void nameCountries() {
        for (int i = 0; i < countries.size() && i < COUNTRY_NAMES.length; i++) {
            countries.get(i).code = COUNTRY_NAMES[i][0];
            countries.get(i).name = COUNTRY_NAMES[i][1];
        }
    }

    long newId() {
        return nextId++;
    }

    Country country(long id) {
        for (Country c : countries) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    MapCity city(long id) {
        for (MapCity c : cities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    MapCity cityByName(String name) {
        for (MapCity c : cities) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    Role roleByName(String name) {
        for (Role r : roles.values()) {
            if (r.name.equals(name)) {
                return r;
            }
        }
        return null;
    }

    Account accountBySession(String session) {
        if (session == null || session.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (session.equals(a.session)) {
                return a;
            }
        }
        return null;
    }

    static World load(File f) {
        if (f != null && f.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                World w = (World) in.readObject();
                w.nameCountries();
                return w;
            } catch (Exception e) {
                System.err.println("state file unreadable, starting empty: " + e);
            }
        }
        return new World();
    }

    void save(File f) {
        File tmp = new File(f.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(this);
        } catch (Exception e) {
            System.err.println("state not saved: " + e);
            return;
        }
        if (!tmp.renameTo(f)) {
            f.delete();
            tmp.renameTo(f);
        }
    }
}
