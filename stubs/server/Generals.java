/*
 * STAND-IN: the general requests of the game-server stand-in (GameServer), answered from the plain
 * state in World: the recruit list (4635), the commands on one general (4653), and persuading a
 * prisoner (4660) or rescuing an own general held prisoner (4661), whose price 4659 asks
 * (Jobs.prisoner); an experience prop used on a general (4630, no reply). Each reply body is the
 * layout of the client's handler for that reply (ConnUpdater maps the code to it).
 *
 * GeneralPanel.readCommandResult: B result (0 done), U message, B 1 + the general
 * (AwardPanel.readGeneral: Login.writeGeneralBody) or B 0, then L the role's copper (recruiting,
 * evolving and refilling cost copper, which the client shows: RoleData.accumA). The actions of 4653 (B action,
 * L general, L argument, U text) this server carries out (0, 2, 4, 6 and 8 inferred from what the
 * generals page's attribute tab draws beside their buttons): 0 refill the general's ranks (his troop
 * strength, the hp bar of the generals page's attribute tab) up to his cap from his fief's soldiers
 * of his type, for the copper the row shows beside its arrow (the record's growCost: REFILL_COPPER a
 * level); 2 refill his stamina (the row below, current/cap: each march takes STAMINA_MARCH, Play.march) for the
 * copper of the row above;
 * 4 raise his skill (the attribute tab's skill-level-up button; this server gives generals no
 * skill of their own: a general's skill is the tactic (战法) of his commander mansion seat, skill()); 7 tell it
 * (the button drawn Skill); 6 the leadership bonus (统兵加成, the button beside the bonus row with its time left,
 * 统兵加成剩余时间; the records carry none, bonus()); 8 dismiss (the button whose place the dismissal list (house type 9)
 * gives to its action 15, as 15 here); 1 evolve (growth +10 while below 100),
 * 9 give attribute points (argument power * 10000 + wit * 100 + leadership; three free points a
 * level above the first), 11 give soldiers of the fief to the general, 12 send soldiers back to the
 * fief (argument: how many), 14 give soldiers of the type the text names (the soldier card tapped), 15 dismiss, 16 rename (text), 17/18 put on / take off equipment,
 * 19 the worn list (Equipment), 20 recruit (the general of the recruit list).
 * Any other action is refused with a message.
 *
 * A role's own general held prisoner by another role is in his game login's table 0 in state 3
 * (writeCaptured): the generals page's captive button opens his page, which asks 4659 and sends 4661.
 * When he is taken (Play's city attack) his role's sessions get that record at once (taken, 4649).
 *
 * The prisoner replies carry AwardPanel.loadSlotTables rows, the role's equipment tables
 * (Equipment.writeTable), as the game-login reply does.
 */
package server;

import java.util.List;

public class Generals {

    /**
     * A general's portrait: image 19, the small head a general's rows are laid out for (the generals
     * page, GeneralManagerPage.drawPage: a row two lines tall, its highlight 30 px in; the garrison
     * and army rows), the lord's general's. Not 0: the commander mansion's seat draws a portrait
     * above 0 alone, with the general's name (CityBattleScreen's seat row). The role's heads
     * (Login.HEAD_IDS, 80 px) are the role-creation page's and the role page's.
     */
    static final short PORTRAIT = 19;

    static final int ACT_REFILL = 0;
    static final int ACT_EVOLVE = 1;
    static final int ACT_STAMINA = 2;
    /** a general's stamina (the generals page's stamina row) and what one march takes of it */
    static final int STAMINA_MAX = 100, STAMINA_MARCH = 20;

    static int stamina(World.General g) {
        return STAMINA_MAX - g.staminaSpent;
    }
    static final int ACT_SKILL = 4;
    static final int ACT_BONUS = 6;
    static final int ACT_SKILL_SHOW = 7;
    static final int ACT_DISMISS_SELF = 8;
    static final int ACT_ADD_POINTS = 9;
    static final int ACT_ADD_SOLDIERS = 11;
    static final int ACT_SEND_BACK = 12;
    static final int ACT_CHOOSE_SOLDIERS = 14;
    static final int ACT_DISMISS = 15;
    static final int ACT_RENAME = 16;
    static final int ACT_EQUIP = 17;
    static final int ACT_UNLOAD = 18;
    static final int ACT_EQUIP_LIST = 19;
    static final int ACT_RECRUIT = 20;

    /** copper a refill of a general's ranks costs a level of his (the record's growCost) */
    static final int REFILL_COPPER = 100;

    /** the quality of a general by his growth (a quarter of 100 a step), as the client's four quality names */
    static final String[] QUALITY_NAMES = {"Common", "Good", "Fine", "Excellent"};

    static int quality(World.General g) {
        return Math.max(0, Math.min(QUALITY_NAMES.length - 1, g.growth / 25));
    }

    static String qualityName(World.General g) {
        return QUALITY_NAMES[quality(g)];
    }

    /** generals the recruit list offers each day */
    static final int RECRUITS = 5;
    /** the pause between two persuade or rescue tries on one general */
    static final long TRY_PAUSE_MS = 60000L;

    /**
     * A general's name is a surname and a given name, two characters (Zhang, Wang, Li, Zhao, Liu, Chen, Sun, Ma; Wen,
     * Wu, De, Yong, Zhi, Ren, Yi, Zhong): the client's cells hold a few Chinese characters (the generals list cuts a name
     * longer than five to four and ".."), as the country names (World.COUNTRY_NAMES).
     */
    static final String[] SURNAMES = {"\u5f20", "\u738b", "\u674e", "\u8d75", "\u5218", "\u9648", "\u5b59", "\u9a6c"};
    static final String[] GIVEN = {"\u6587", "\u6b66", "\u5fb7", "\u52c7", "\u667a", "\u4ec1", "\u4e49", "\u5fe0"};

    /** A new general's name (the recruit list, the office candidates). */
    static String randomName(java.util.Random random) {
        return SURNAMES[random.nextInt(SURNAMES.length)] + GIVEN[random.nextInt(GIVEN.length)];
    }

    private final Game game;
    private final World world;

    Generals(Game game) {
        this.game = game;
        this.world = game.world;
    }

    private Play play() {
        return game.play;
    }

    boolean handle(GameServer.Session s, World.Role r, int code, Game.In in, Out o) {
        switch (code) {
            case 4635:
                recruitList(r, in, o);
                return true;
            case 4653:
                command(r, in, o);
                Manage.troopsPushed(s, r);
                return true;
            case 4649:
                batchRefill(r, in, o);
                Manage.troopsPushed(s, r);
                return true;
            case 4660:
                persuade(r, in, o);
                return true;
            case 4661:
                rescue(r, in, o);
                return true;
            case 6660:
                extend(r, in.b(), in.i(), o);
                // the gold after an extend paid in gold (the mall's header), as after a purchase
                s.pushed.add(new GameServer.Frame(4423, new Out().l(0).l(r.gold).bytes()));
                // and the recruit orders held (Depot.size): the depot and the page count what it took
                s.pushed.add(new GameServer.Frame(4448, Depot.size(r, EXTEND_ITEM)));
                return true;
            case 4630:
                // the client reads no reply (it asks for the general again)
                experience(r, in);
                return false;
            default:
                return false;
        }
    }

    /** The generals a role may keep: one more for each extend. */
    static int limit(World.Role r) {
        return Math.min(Byte.MAX_VALUE, 5 + r.grade + r.generalExtends);
    }

    /** The extends a role may make, the grade they need, and what one costs: a recruit order (Jobs.ITEM_TYPES) or gold. */
    static final int EXTENDS = 5;
    static final int EXTEND_GRADE = 1;
    static final int EXTEND_ITEM = 27;
    static final int EXTEND_GOLD = 20;

    /**
     * 6660 B kind (0 the page, 1 extend), I the way's item (EXTEND_ITEM the recruit order, 0 gold):
     * GameData.readGeneralExtend B result (1 done or the page, 0 refused), U text, I cap, I the most it
     * reaches, B grade needed, I extends used, I allowed, I cost item, I its count, I gold, B 2 ways
     * (I item, B way, U title, S icon, U desc, I cost, B level, Z flag, L time), U the help text.
     */
    void extend(World.Role r, byte kind, int item, Out o) {
        String text = "";
        int result = 1;
        if (kind == 1) {
            int held = r.items.getOrDefault((long) EXTEND_ITEM, 0);
            if (r.grade < EXTEND_GRADE || r.generalExtends >= EXTENDS) {
                text = "the cap cannot be extended";
            } else if (item == EXTEND_ITEM && held < 1) {
                text = "no recruit order held";
            } else if (item != EXTEND_ITEM && r.gold < EXTEND_GOLD) {
                text = EXTEND_GOLD + " gold needed";
            } else {
                if (item == EXTEND_ITEM) {
                    r.items.put((long) EXTEND_ITEM, held - 1);
                    r.items.remove((long) EXTEND_ITEM, 0);
                } else {
                    r.gold -= EXTEND_GOLD;
                }
                r.generalExtends++;
                text = "the generals' cap is " + limit(r) + " now";
            }
            result = text.endsWith(" now") ? 1 : 0;
        }
        o.b(result).u(text).i(limit(r)).i(limit(r) - r.generalExtends + EXTENDS).b(EXTEND_GRADE).i(r.generalExtends)
                .i(EXTENDS).i(EXTEND_ITEM).i(1).i(EXTEND_GOLD).b(2);
        o.i(EXTEND_ITEM).b(0).u("Recruit order").s(0).u("one recruit order a general more").i(1).b(0).z(false).l(0);
        o.i(0).b(1).u("Gold").s(0).u(EXTEND_GOLD + " gold a general more").i(EXTEND_GOLD).b(0).z(false).l(0);
        // the page's help (its ? button): the rule of the cap and of an extend
        o.u("The generals you may keep: 5 and your grade (" + r.grade + "), one more for each extend. From grade "
                + EXTEND_GRADE + " the cap can be extended " + EXTENDS + " times (" + r.generalExtends
                + " made), each for one recruit order (the mall) or " + EXTEND_GOLD + " gold.");
    }

    /** Attribute points not yet given out: three for each level above the first. */
    static int freePoints(World.General g) {
        return Math.max(0, 3 * (g.level - 1) - g.pointsSpent);
    }

    /** The chance in 100 that a persuading wins a prisoner: less the higher his level, 10 at least. */
    static int persuadeChance(World.General g) {
        return Math.max(10, 70 - 3 * g.level);
    }

    /**
     * A general's loyalty: his own role's general serves it wholly (100); a prisoner keeps to the role he was
     * taken from what a persuading does not win (100 less persuadeChance).
     */
    static short loyalty(World.General g) {
        return (short) (g.capturedFrom == 0 ? 100 : 100 - persuadeChance(g));
    }

    /** What recruiting a general of this level, persuading or ransoming one costs in copper. */
    static long price(World.General g) {
        return 1000L * Math.max(1, g.level);
    }

    // ---- the recruit list ----

    /** The role's recruit list, drawn again each day. */
    List<World.General> recruits(World.Role r) {
        long day = Game.now() / Play.DAY;
        List<World.General> list = r.recruits();
        if (r.recruitDay != day) {
            r.recruitDay = day;
            list.clear();
            for (int k = 0; k < RECRUITS; k++) {
                World.General g = new World.General();
                g.id = world.newId();
                g.name = randomName(world.random);
                g.level = 1 + world.random.nextInt(r.grade + 2);
                g.attack = 5 + world.random.nextInt(11) + 2 * g.level;
                g.defense = 5 + world.random.nextInt(11) + 2 * g.level;
                g.soldierType = Play.SOLDIER_TYPES[world.random.nextInt(Play.SOLDIER_TYPES.length)];
                g.portrait = PORTRAIT;
                list.add(g);
            }
        }
        return list;
    }

    /**
     * 4635 B kind: GeneralPanel.readRecruitList B kind, B t, t x U title name (title 0: none), B n,
     * n x (L id, U name, B type (its soldier type), B level, S portrait, S power, S wit, S leadership,
     * S speed, S morale).
     */
    void recruitList(World.Role r, Game.In in, Out o) {
        byte kind = in.b();
        List<World.General> list = recruits(r);
        o.b(kind).b(1).u("");
        o.b(list.size());
        for (World.General g : list) {
            o.l(g.id).u(g.name).b(g.soldierType).b(g.level).s(g.portrait)
                    .s(g.attack).s(g.defense).s(g.level + g.leadership).s(10).s(100);
        }
    }

    /**
     * Action 0's rule: refills g's ranks up to his cap from his fief's soldiers of his kind for
     * REFILL_COPPER a level, answered as readCommandResult (done or refused).
     */
    void refill(World.Role r, World.General g, boolean away, Out o) {
        World.Fief f = play().fief(r, g.fiefId);
        int want = Play.soldierCap(g) - g.soldiers;
        int held = f == null || g.soldiers <= 0 ? 0 : f.soldiers.getOrDefault(g.soldierType, 0);
        long cost = (long) REFILL_COPPER * g.level;
        if (away) {
            refuse(r, -3, g.name + " is away", o);
        } else if (want <= 0) {
            refuse(r, -2, g.name + "'s ranks are full", o);
        } else if (held <= 0) {
            refuse(r, -5, "no soldiers of " + g.name + "'s kind in his fief", o);
        } else if (r.copper < cost) {
            refuse(r, -4, "not enough copper (" + cost + " needed)", o);
        } else {
            int n = Math.min(want, held);
            r.copper -= cost;
            f.soldiers.put(g.soldierType, held - n);
            g.soldiers += n;
            done(r, g, g.name + " leads " + g.soldiers, o);
        }
    }

    /**
     * 4649 B n, n x L general (AttackPanel.sendAddArmyRequest: the expedition page's batch replenish,
     * the sweep page's): action 0's refill for each, then BuildPage.readGeneralUpdates B m, m x the
     * record of each general refilled (Login.writeGeneralBody, whose id leads it); those refused
     * (away, full, no soldiers of their kind, copper short) are left out.
     */
    void batchRefill(World.Role r, Game.In in, Out o) {
        int n = in.b();
        List<World.General> done = new java.util.ArrayList<>();
        for (int k = 0; k < n; k++) {
            World.General g = play().general(r, in.l());
            if (g == null || done.contains(g)) {
                continue;
            }
            Long back = r.away.get(g.id);
            int before = g.soldiers;
            refill(r, g, back != null && back > Game.now(), new Out());
            if (g.soldiers > before) {
                done.add(g);
            }
        }
        o.b(done.size());
        for (World.General g : done) {
            Login.writeGeneralBody(o, r, g);
        }
    }

    // ---- commands on one general ----

    private void done(World.Role r, World.General g, String message, Out o) {
        o.b(0).u(message).b(1);
        Login.writeGeneralBody(o, r, g);
        o.l(r.copper);
    }

    private static void refuse(World.Role r, int result, String message, Out o) {
        o.b(result).u(message).b(0).l(r.copper);
    }

    /** 4653 B action, L general, L argument, U text: GeneralPanel.readCommandResult. */
    void command(World.Role r, Game.In in, Out o) {
        int act = in.b();
        long id = in.l();
        long arg = in.l();
        String text = in.u().trim();
        if (act == ACT_RECRUIT) {
            recruit(r, id, o);
            return;
        }
        if (act == ACT_EQUIP || act == ACT_UNLOAD || act == ACT_EQUIP_LIST) {
            // their replies carry the equipment tables, a refusal's too (Equipment)
            World.General wearer = play().general(r, id);
            Long until = wearer == null ? null : r.away.get(wearer.id);
            Equipment.command(r, wearer, act, arg, until != null && until > Game.now(), o);
            return;
        }
        World.General g = play().general(r, id);
        if (g == null) {
            refuse(r, -1, "no such general", o);
            return;
        }
        Long back = r.away.get(g.id);
        boolean away = back != null && back > Game.now();
        switch (act) {
            case ACT_EVOLVE: {
                long cost = price(g);
                if (g.growth >= 100) {
                    refuse(r, -2, g.name + " has grown fully", o);
                } else if (r.copper < cost) {
                    refuse(r, -3, "not enough copper (" + cost + " needed)", o);
                } else {
                    r.copper -= cost;
                    g.growth = Math.min(100, g.growth + 10);
                    g.attack++;
                    g.defense++;
                    done(r, g, g.name + " grows to " + g.growth, o);
                }
                return;
            }
            case ACT_ADD_POINTS: {
                int power = (int) (arg / 10000);
                int wit = (int) (arg / 100 % 100);
                int lead = (int) (arg % 100);
                int total = power + wit + lead;
                if (arg < 0 || total == 0) {
                    refuse(r, -2, "no points given", o);
                } else if (total > freePoints(g)) {
                    refuse(r, -3, "only " + freePoints(g) + " free points", o);
                } else {
                    g.attack += power;
                    g.defense += wit;
                    g.leadership += lead;
                    g.pointsSpent += total;
                    done(r, g, total + " points given", o);
                }
                return;
            }
            case ACT_ADD_SOLDIERS:
            case ACT_SEND_BACK:
                soldiers(r, g, act == ACT_ADD_SOLDIERS, arg, away, o);
                return;
            case ACT_CHOOSE_SOLDIERS: {
                // the soldier card tapped on the generals page's soldier tab: its type comes as the text
                short type = text.matches("-?\\d+") ? Short.parseShort(text) : -1;
                if (Play.soldierIndex(type) < 0) {
                    refuse(r, -7, "no such soldier type", o);
                } else if (g.soldiers > 0 && g.soldierType != type) {
                    refuse(r, -8, g.name + " leads other soldiers: send them back first", o);
                } else {
                    soldiers(r, g, true, arg, away, o, type);
                }
                return;
            }
            case ACT_DISMISS:
            case ACT_DISMISS_SELF:
                if (r.generals.get(0) == g) {
                    refuse(r, -2, "the lord's own general cannot be dismissed", o);
                } else if (away) {
                    refuse(r, -3, g.name + " is away", o);
                } else {
                    World.Fief f = play().fief(r, g.fiefId);
                    if (f != null && g.soldiers > 0) {
                        f.soldiers.merge(g.soldierType, g.soldiers, Integer::sum);
                    }
                    r.generals.remove(g);
                    r.away.remove(g.id);
                    Equipment.release(r, g.id);
                    Teams.drop(r, g.id);
                    Jobs.unseat(r, g.id);
                    Dungeon.drop(r, g.id);
                    o.b(0).u(g.name + " is dismissed").b(0).l(r.copper);
                }
                return;
            case ACT_REFILL:
                refill(r, g, away, o);
                return;
            case ACT_STAMINA: {
                // the attribute tab shows no price of its own for the stamina row: it costs what the row above shows
                long cost = (long) REFILL_COPPER * g.level;
                if (g.staminaSpent <= 0) {
                    refuse(r, -2, g.name + "'s stamina is full", o);
                } else if (r.copper < cost) {
                    refuse(r, -4, "not enough copper (" + cost + " needed)", o);
                } else {
                    r.copper -= cost;
                    g.staminaSpent = 0;
                    done(r, g, g.name + "'s stamina is full again", o);
                }
                return;
            }
            case ACT_SKILL:
                skill(r, g, true, o);
                return;
            case ACT_BONUS:
                bonus(r, g, o);
                return;
            case ACT_RENAME: {
                boolean taken = false;
                for (World.General x : r.generals) {
                    taken |= x != g && x.name.equals(text);
                }
                if (text.isEmpty() || text.length() > 12) {
                    refuse(r, -2, "a name has 1 to 12 characters", o);
                } else if (taken) {
                    refuse(r, -3, "another general has that name", o);
                } else {
                    g.name = text;
                    done(r, g, "renamed " + text, o);
                }
                return;
            }
            case ACT_SKILL_SHOW:
                skill(r, g, false, o);
                return;
            default:
                refuse(r, -9, "command " + act + " is not offered by this server", o);
        }
    }

    /**
     * Actions 7 and 4 (raise): a general's skill is the tactic (战法) of the commander mansion's seat he holds, set
     * there by 挂帅 and 配置战法 from the tactics his lord has learned (Jobs.setSeat, Jobs.knowsTactic: by grade). 7
     * names it; 4 answers its level's rule, 战法经验用于升级: a tactic stays at the level it is learned at (1,
     * Jobs.mansion) and tactic experience (战法经验) is what raises one.
     */
    void skill(World.Role r, World.General g, boolean raise, Out o) {
        Jobs.seats(r);
        int seat = -1;
        for (int k = 0; k < r.mansionSeats.length; k++) {
            seat = r.mansionSeats[k] == g.id ? k : seat;
        }
        int t = seat < 0 ? -1 : java.util.Arrays.binarySearch(Jobs.TACTICS, r.mansionTactics[seat]);
        if (t < 0) {
            StringBuilder learned = new StringBuilder();
            for (int k = 0; k < Jobs.TACTICS.length; k++) {
                learned.append(k > 0 ? ", " : "").append(Jobs.TACTIC_NAMES[k]).append(" at grade ").append(Jobs.TACTIC_GRADES[k]);
            }
            refuse(r, -2, g.name + (raise ? " has no skill to raise: " : " has no skill: ") + (seat < 0
                    ? "未上阵帅; a general's skill is the 战法 of his mansion seat (Menu, 君主, 信息, the house tab): 挂帅 him, then 配置战法"
                    : "战法未配置 on his mansion seat " + (seat + 1) + ": 配置战法 there") + " ("
                    + (Jobs.knowsTactic(r, Jobs.TACTICS[0]) ? "" : "暂未习得战法; ") + "a lord learns " + learned + ")", o);
        } else if (raise) {
            refuse(r, -3, g.name + "'s skill " + Jobs.TACTIC_NAMES[t] + " is at level 1, the level it is learned at: 战法经验用于升级 (战法经验 "
                    + r.tacticExp + " held)", o);
        } else {
            done(r, g, g.name + "'s skill: " + Jobs.TACTIC_NAMES[t] + ", level 1 (战法已配置, mansion seat " + (seat + 1) + ")", o);
        }
    }

    /**
     * Action 6, the leadership bonus (统兵加成): a general's record carries the bonus running on him and its time
     * left (Login.writeGeneralBody: none, id -1, on each general here), which the page shows as 统兵加成剩余时间;
     * the answer is that and what he leads without one (Play.soldierCap).
     */
    void bonus(World.Role r, World.General g, Out o) {
        refuse(r, -2, "no 统兵加成 runs on " + g.name + " (统兵加成剩余时间 none): he leads " + g.soldiers + " of at most "
                + Play.soldierCap(g) + " soldiers, 100 a level of his (" + g.level + ")", o);
    }

    /**
     * Gives count soldiers of the general's fief to the general (of his soldier type, or of the type
     * the fief holds most of when he leads none), at most his cap; or sends count back to the fief.
     */
    private void soldiers(World.Role r, World.General g, boolean add, long count, boolean away, Out o) {
        soldiers(r, g, add, count, away, o, (short) -1);
    }

    /** As above; chosen (not -1) is the type to give him. */
    private void soldiers(World.Role r, World.General g, boolean add, long count, boolean away, Out o, short chosen) {
        World.Fief f = play().fief(r, g.fiefId);
        if (f == null && !r.fiefs.isEmpty()) {
            f = r.fiefs.get(0);
        }
        if (away) {
            refuse(r, -3, g.name + " is away", o);
            return;
        }
        if (f == null || count <= 0) {
            refuse(r, -2, "no soldiers to move", o);
            return;
        }
        if (!add) {
            if (count > g.soldiers) {
                refuse(r, -4, g.name + " leads only " + g.soldiers, o);
                return;
            }
            g.soldiers -= (int) count;
            f.soldiers.merge(g.soldierType, (int) count, Integer::sum);
            done(r, g, count + " soldiers back in " + f.name, o);
            return;
        }
        short type = chosen >= 0 ? chosen : g.soldierType;
        if (g.soldiers <= 0 && chosen < 0) {
            int most = 0;
            for (java.util.Map.Entry<Short, Integer> e : f.soldiers.entrySet()) {
                if (e.getValue() > most) {
                    most = e.getValue();
                    type = e.getKey();
                }
            }
        }
        int held = f.soldiers.getOrDefault(type, 0);
        if (count > held) {
            refuse(r, -5, f.name + " holds only " + held, o);
        } else if (g.soldiers + count > Play.soldierCap(g)) {
            refuse(r, -6, g.name + " leads at most " + Play.soldierCap(g), o);
        } else {
            f.soldiers.put(type, held - (int) count);
            g.soldierType = type;
            g.soldiers += (int) count;
            done(r, g, g.name + " leads " + g.soldiers, o);
        }
    }

    /** Action 20: the general of the recruit list joins the role for his price in copper. */
    private void recruit(World.Role r, long id, Out o) {
        World.General g = null;
        List<World.General> list = recruits(r);
        for (World.General x : list) {
            if (x.id == id) {
                g = x;
            }
        }
        if (g == null) {
            refuse(r, -1, "that general is no longer in the recruit list", o);
        } else if (r.generals.size() >= limit(r)) {
            refuse(r, -2, "no room for more generals (" + limit(r) + ")", o);
        } else if (r.copper < price(g)) {
            refuse(r, -3, "not enough copper (" + price(g) + " needed)", o);
        } else if (r.fiefs.isEmpty()) {
            refuse(r, -4, "no fief to keep the general", o);
        } else {
            r.copper -= price(g);
            list.remove(g);
            g.fiefId = r.fiefs.get(0).id;
            r.generals.add(g);
            done(r, g, g.name + " joins you", o);
        }
    }

    /**
     * 4630 L general, S item, I count (GeneralPanel.sendItemUse): an experience prop of the prop
     * entry table's row 4 (Jobs.ITEM_USE_KIND) used on a general, as the bag's use of it does.
     */
    void experience(World.Role r, Game.In in) {
        long id = in.l();
        long type = in.s();
        int count = in.i();
        int k = -1;
        for (int i = 0; i < Jobs.ITEM_TYPES.length; i++) {
            if (Jobs.ITEM_TYPES[i] == type && Jobs.ITEM_USE_KIND[i] == 4) {
                k = i;
            }
        }
        int held = r.items.getOrDefault(type, 0);
        if (k < 0 || count <= 0 || held < count || play().general(r, id) == null) {
            return;
        }
        if (game.jobs.applyItem(r, k, count, id) != null) {
            if (held == count) {
                r.items.remove(type);
            } else {
                r.items.put(type, held - count);
            }
        }
    }

    // ---- prisoners ----

    /** The fief of the role with this id, else its first one. */
    private World.Fief keepIn(World.Role r, long fiefId) {
        World.Fief f = play().fief(r, fiefId);
        return f != null || r.fiefs.isEmpty() ? f : r.fiefs.get(0);
    }

    /**
     * 4660 L prisoner, L fief, B -: BuildPage.onRenameResult B code, U message; on 0 or 1
     * loadSlotTables(0) and (1), else loadSlotTables(1). The price (Jobs.prisoner) is paid on each
     * try; the chance falls with the prisoner's level. A failed try keeps him (-7) or lets him
     * escape home (-8). Codes: -1 not held here, -2 no room, -3 tried too soon, -5 copper short.
     */
    void persuade(World.Role r, Game.In in, Out o) {
        long id = in.l();
        long fiefId = in.l();
        in.b();
        World.General g = null;
        for (World.General p : r.prisoners()) {
            if (p.id == id) {
                g = p;
            }
        }
        int code;
        String message = "";
        long now = Game.now();
        if (g == null) {
            code = -1;
        } else if (r.generals.size() >= limit(r)) {
            code = -2;
        } else if (now - g.triedAt < TRY_PAUSE_MS) {
            code = -3;
        } else if (r.copper < price(g) || r.fiefs.isEmpty()) {
            code = -5;
        } else {
            r.copper -= price(g);
            g.triedAt = now;
            if (world.random.nextInt(100) < persuadeChance(g)) {
                r.prisoners().remove(g);
                g.capturedFrom = 0;
                g.soldiers = 0;
                g.fiefId = keepIn(r, fiefId).id;
                r.generals.add(g);
                code = 0;
                message = g.name + " joins you";
            } else if (world.random.nextBoolean()) {
                code = -7;
            } else {
                r.prisoners().remove(g);
                World.Role home = world.roles.get(g.capturedFrom);
                if (home != null && !home.fiefs.isEmpty()) {
                    g.capturedFrom = 0;
                    g.fiefId = home.fiefs.get(0).id;
                    home.generals.add(g);
                }
                code = -8;
            }
        }
        o.b(code).u(message);
        if (code == 0 || code == 1) {
            Equipment.writeTable(r, o, false);
        }
        Equipment.writeTable(r, o, true);
    }

    /** The role's own generals held prisoner by other roles (taken when a city of theirs fell). */
    List<World.General> captured(World.Role r) {
        List<World.General> list = new java.util.ArrayList<>();
        for (World.Role x : world.roles.values()) {
            for (World.General p : x.prisoners()) {
                if (p.capturedFrom == r.id) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * A general of the role held prisoner elsewhere as his role's table 0 record
     * (AwardPanel.loadPages: B 0, then Login.writeGeneralBody): state 3 (captured, the state the
     * generals page gives its rescue button, GeneralManagerPage busyState 3), listed in the role's
     * first fief (the captor's fief id is the prisoner's).
     */
    static void writeCaptured(Out o, World.Role r, World.General g) {
        o.b(0).raw(capturedBody(r, g));
    }

    /**
     * A general of role r just taken prisoner (Play's city attack): r's sessions get his record,
     * captured (writeCaptured's), in a general update (4649: BuildPage.readGeneralUpdates, B n,
     * n x (L id, the record)), so his generals page lists him captured without a new login.
     */
    void taken(World.Role r, World.General g) {
        Out o = new Out();
        o.b(1).raw(capturedBody(r, g));
        game.server.pushToRole(r.id, new GameServer.Frame(4649, o.bytes()));
    }

    /**
     * The role's generals as they stand, in a general update (4649: BuildPage.readGeneralUpdates,
     * B n, n x the record): after a prop raised them (Jobs), a march sent (Play.sentReply), its battle and its return (Arrivals).
     */
    static GameServer.Frame records(World.Role r) {
        Out o = new Out().b(r.generals.size());
        for (World.General g : r.generals) {
            Login.writeGeneralBody(o, r, g);
        }
        return new GameServer.Frame(4649, o.bytes());
    }

    /** Login.writeGeneralBody of a general held prisoner: state 3, in the role's first fief. */
    static byte[] capturedBody(World.Role r, World.General g) {
        Out body = new Out();
        Login.writeGeneralBody(body, r, g);
        byte[] b = body.bytes();
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(b));
        try {
            in.readLong();
            in.readUTF();
            in.readUTF();
            int state = b.length - in.available();
            // state, level, quality, quality name, portrait and three icons, type: then the group (fief)
            in.readByte();
            in.readShort();
            in.readByte();
            in.readUTF();
            in.skipBytes(8 + 1);
            int group = b.length - in.available();
            b[state] = 3;
            java.nio.ByteBuffer.wrap(b).putLong(group, r.fiefs.isEmpty() ? 0 : r.fiefs.get(0).id);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return b;
    }

    /**
     * 4661 L general, L fief, B -: BuildPage.onHealResult B code, Z true, loadSlotTables(0). An own
     * general held prisoner is ransomed for his price (Jobs.prisoner), with a 60% chance to break
     * out. Codes: 0 home again, -20 he was persuaded to serve his captor, -1 not held, -4 tried too
     * soon, -5 copper short, -9 the try failed.
     */
    void rescue(World.Role r, Game.In in, Out o) {
        long id = in.l();
        long fiefId = in.l();
        in.b();
        World.General g = null;
        World.Role holder = null;
        boolean persuaded = false;
        for (World.Role x : world.roles.values()) {
            for (World.General p : x.prisoners()) {
                if (p.id == id && p.capturedFrom == r.id) {
                    g = p;
                    holder = x;
                }
            }
            if (x != r && play().general(x, id) != null) {
                persuaded = true;
            }
        }
        int code;
        long now = Game.now();
        if (g == null) {
            code = persuaded ? -20 : -1;
        } else if (now - g.triedAt < TRY_PAUSE_MS) {
            code = -4;
        } else if (r.copper < price(g) || r.fiefs.isEmpty()) {
            code = -5;
        } else {
            r.copper -= price(g);
            holder.copper += price(g);
            g.triedAt = now;
            if (world.random.nextInt(100) < 60) {
                holder.prisoners().remove(g);
                g.capturedFrom = 0;
                g.soldiers = 0;
                g.fiefId = keepIn(r, fiefId).id;
                r.generals.add(g);
                code = 0;
            } else {
                code = -9;
            }
        }
        o.b(code).z(true);
        Equipment.writeTable(r, o, false);
    }
}
