/*
 * STAND-IN: the VIP page and its auto-play functions on the game-server stand-in (GameServer): the
 * role's VIP state and the functions its level opens (25120), a function's page (25121), switching
 * a function on or off with its settings (25122) and the record of its switches (25123). The
 * switches, their settings and records are kept in the World's role (World.Role.vipSwitches,
 * vipOptions, vipRecords), so the page shows them again when it is opened anew. Nothing is ever
 * charged on this server: a role's VIP level is what its World record holds. Each reply body is the
 * layout of the client's reader (ConnUpdater: 25120 AutoConfigPage.openVipPage, 25121
 * readAutoConfig, 25122 loadVipItemState, 25123 loadVipItemNames).
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Vip {

    /**
     * The VIP functions, in the order of the page's grid (AutoConfigPage.layoutItemGrid): show VIP
     * (a switch), one-click loyalty, one-click levy, auto stamina, auto affairs, auto research,
     * sweep the Yellow Turbans, auto rescue army, auto pass stages, timed loyalty, auto persuade,
     * auto rescue, auto donate, captives, pick all, plant all, quick unseal.
     */
    static final short[] FUNCTIONS = {4, 1, 2, 5, 6, 7, 8, 9, 10, 12, 13, 14, 18, 20, 22, 23, 24};
    static final String[] NAMES = {"Show VIP", "One-click loyalty", "One-click levy", "Auto stamina", "Auto affairs",
        "Auto research", "Sweep the Yellow Turbans", "Auto rescue army", "Auto pass stages", "Timed loyalty",
        "Auto persuade", "Auto rescue", "Auto donate", "Captives", "Pick all", "Plant all", "Quick unseal"};
    /** the VIP level each function of FUNCTIONS needs */
    static final byte[] LEVELS = {1, 1, 1, 2, 2, 3, 3, 2, 4, 1, 2, 2, 1, 3, 4, 4, 5};
    /** the highest VIP level */
    static final int TOP = 8;

    private Vip() {
    }

    /**
     * The functions whose page this server answers (25121), with the settings each switch carries
     * (25122) and their values before any is saved: 5 auto stamina (I stamina level, answered as S),
     * 9 auto rescue army (B 0 on / 1 off), 12 timed loyalty (B), 13 auto persuade (I growth, B),
     * 14 auto rescue (B), 18 auto donate (none); 6 auto affairs (I the building type raised first,
     * -1 none; B 0 low levels first / 1 high), 7 auto research (I the tech studied first, -1 none;
     * S n, n x (I tech, B 1 not to be raised); B, B the page's two options), kept as {first, B, B,
     * then tech, mark pairs} (affairs and research carry lists, read by affairs and research); 20
     * captives (俘虏设置品质: one entry a general quality, Generals.QUALITY_NAMES: B checked, S count from
     * 0 to CAPTIVES), kept as {checked, count} pairs (read by captives).
     */
    static final short[] PAGES = {5, 9, 12, 13, 14, 18, 6, 7, 20};
    static final int[][] DEFAULTS = {{50}, {0}, {0}, {60, 0}, {0}, {}, {-1, 0}, {-1, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}};
    /** the highest count of a captives entry (the page's arrows step between min and max) */
    static final int CAPTIVES = 10;
    /** the client's building ids (Manage: scriptBuilding.sc) by name, for the auto affairs' list (none 7) */
    static final String[] BUILDING_NAMES = {"Copper mine", "Hall", "Granary", "Academy", "Barracks",
        "Archers' barracks", "Chariot barracks", null, "Cavalry barracks"};

    static boolean handle(World.Role r, int code, Game.In in, Out o) {
        switch (code) {
            case 25120:
                info(r, o);
                return true;
            case 25121:
                page(r, in.s(), o);
                return true;
            case 25122:
                change(r, in, o);
                return true;
            case 25123:
                record(r, in.s(), o);
                return true;
            case ONE_ADD:
                oneAdd(r, in, o);
                return true;
            default:
                return false;
        }
    }

    /** The VIP level a function needs, or -1 for one this server does not have. */
    static int levelOf(short function) {
        for (int i = 0; i < FUNCTIONS.length; i++) {
            if (FUNCTIONS[i] == function) {
                return LEVELS[i];
            }
        }
        return -1;
    }

    static int pageOf(short function) {
        for (int i = 0; i < PAGES.length; i++) {
            if (PAGES[i] == function) {
                return i;
            }
        }
        return -1;
    }

    /** Why the role may not use the function, or null. */
    static String refusal(World.Role r, short function) {
        int level = levelOf(function);
        if (level < 0) {
            return "no such VIP function";
        }
        if (r.vip < level) {
            return "VIP level " + level + " needed (you have " + r.vip + ")";
        }
        return null;
    }

    /** The settings the role saved for a function, else the function's first settings. */
    static int[] options(World.Role r, short function) {
        int[] saved = r.vipOptions().get(function);
        return saved != null ? saved : DEFAULTS[pageOf(function)].clone();
    }

    /**
     * 25121 S function: AutoConfigPage.readAutoConfig B -1, U why; or B 0, S function, B switch
     * state, then the function's settings as its page reads them (5: S stamina; 9, 12, 14: B;
     * 13: S growth, B; 18: none); 1, 6, 7 and 20 as loyalty, affairs, research and captives write them.
     */
    static void page(World.Role r, short function, Out o) {
        String no = refusal(r, function);
        if (no == null && function == 1) {
            loyalty(r, o);
            return;
        }
        if (no == null && pageOf(function) < 0) {
            no = "this server keeps no settings for VIP function " + function;
        }
        if (no != null) {
            o.b(-1).u(no);
            return;
        }
        int[] v = options(r, function);
        o.b(0).s(function);
        if (function == 6) {
            affairs(r, v, o);
            return;
        }
        if (function == 7) {
            research(r, v, o);
            return;
        }
        o.b(r.vipSwitches().getOrDefault(function, (byte) 0));
        if (function == 20) {
            captives(v, o);
            return;
        }
        if (function == 5) {
            o.s(v[0]);
        } else if (function == 13) {
            o.s(v[0]).b(v[1]);
        } else if (function != 18) {
            o.b(v[0]);
        }
    }

    /**
     * 25122 S function, its settings (those of PAGES as AutoConfigPage.saveVipItemSetting writes
     * them; another function's are skipped), B 1 on / 0 off (function 1 carries none and toggles):
     * AutoConfigPage.loadVipItemState S function, B state (-1 refused), U tip. Each change is kept
     * in the function's record (25123).
     */
    static void change(World.Role r, Game.In in, Out o) {
        short function = in.s();
        String no = refusal(r, function);
        if (no != null) {
            in.last();
            o.s(function).b(-1).u(no);
            return;
        }
        int p = pageOf(function);
        byte flag;
        if (function == 6) {
            r.vipOptions().put(function, new int[] {in.i(), in.b()});
            flag = in.b();
        } else if (function == 7) {
            List<Integer> v = new ArrayList<>();
            v.add(in.i());
            int n = in.s();
            List<Integer> marks = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                marks.add(in.i());
                marks.add((int) in.b());
            }
            v.add((int) in.b());
            v.add((int) in.b());
            v.addAll(marks);
            r.vipOptions().put(function, v.stream().mapToInt(Integer::intValue).toArray());
            flag = in.b();
        } else if (function == 20) {
            int n = in.b();
            int[] v = new int[2 * n];
            for (int i = 0; i < n; i++) {
                v[2 * i] = in.b();
                v[2 * i + 1] = in.s();
            }
            r.vipOptions().put(function, v);
            flag = in.b();
        } else if (p >= 0) {
            int[] v = new int[DEFAULTS[p].length];
            for (int i = 0; i < v.length; i++) {
                v[i] = function == 5 || function == 13 && i == 0 ? in.i() : in.b();
            }
            r.vipOptions().put(function, v);
            flag = in.b();
        } else {
            flag = in.last();
        }
        Map<Short, Byte> states = r.vipSwitches();
        if (function == 1) {
            flag = (byte) (states.getOrDefault(function, (byte) 0) == 0 ? 1 : 0);
        }
        flag = (byte) (flag != 0 ? 1 : 0);
        states.put(function, flag);
        List<String> record = r.vipRecords().computeIfAbsent(function, k -> new ArrayList<>());
        record.add(new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(Game.now()))
                + (flag != 0 ? " on" : " off"));
        while (record.size() > 20) {
            record.remove(0);
        }
        o.s(function).b(flag).u(flag != 0 ? "switched on" : "switched off");
    }

    /**
     * The captives' page after 25121's B 0, S 20, B switch state (readAutoConfig kind 20): B n, n x (U title,
     * S min, S max, B checked, S count), one entry a general quality.
     */
    static void captives(int[] v, Out o) {
        o.b(Generals.QUALITY_NAMES.length);
        for (int q = 0; q < Generals.QUALITY_NAMES.length; q++) {
            boolean kept = 2 * q + 1 < v.length;
            o.u(Generals.QUALITY_NAMES[q]).s(0).s(CAPTIVES).b(kept ? v[2 * q] : 0).s(kept ? v[2 * q + 1] : 0);
        }
    }

    /**
     * The auto affairs' page after 25121's B 0, S 6 (readAutoConfig kind 6): B building type raised
     * first (-1 none), B 0 low levels first / 1 high, B switch state, B n, n x (I building type, U
     * name) of the types the role's fiefs hold.
     */
    static void affairs(World.Role r, int[] v, Out o) {
        java.util.TreeSet<Byte> types = new java.util.TreeSet<>();
        for (World.Fief f : r.fiefs) {
            for (World.Building b : f.buildings) {
                if (b.type >= 0 && b.type < BUILDING_NAMES.length && BUILDING_NAMES[b.type] != null) {
                    types.add(b.type);
                }
            }
        }
        o.b(v[0]).b(v[1]).b(r.vipSwitches().getOrDefault((short) 6, (byte) 0)).b(types.size());
        for (byte t : types) {
            o.i(t).u(BUILDING_NAMES[t]);
        }
    }

    /**
     * The auto research's page after 25121's B 0, S 7 (readAutoConfig kind 7): B tech studied first
     * (-1 none), B, B the page's two options, B switch state, B n, n x (I tech, U name, B 1 not to
     * be raised) of the technologies (Tech).
     */
    static void research(World.Role r, int[] v, Out o) {
        o.b(v[0]).b(v[1]).b(v[2]).b(r.vipSwitches().getOrDefault((short) 7, (byte) 0)).b(Tech.IDS.length);
        for (int i = 0; i < Tech.IDS.length; i++) {
            int mark = 0;
            for (int k = 3; k + 1 < v.length; k += 2) {
                if (v[k] == Tech.IDS[i]) {
                    mark = v[k + 1];
                }
            }
            o.i(Tech.IDS[i]).u(Tech.NAMES[i]).b(mark);
        }
    }

    /** copper, and gold, that one-click loyalty asks a point of loyalty it adds (Office.LOYALTY_CAP at most) */
    static final int LOYALTY_COPPER = 50;
    static final int LOYALTY_POINTS_PER_GOLD = 10;

    /**
     * The one-click loyalty's page after 25121's B 0 (readAutoConfig kind 1): S 1, U what it does,
     * L copper and L gold it costs to raise every officer of the role's office to the loyalty cap,
     * L officers below the cap, L loyalty points they lack (read and dropped by the client).
     */
    static void loyalty(World.Role r, Out o) {
        long officers = 0;
        long points = 0;
        for (World.Officer x : r.office().officers) {
            if (x.loyalty < Office.LOYALTY_CAP) {
                officers++;
                points += Office.LOYALTY_CAP - x.loyalty;
            }
        }
        long gold = (points + LOYALTY_POINTS_PER_GOLD - 1) / LOYALTY_POINTS_PER_GOLD;
        o.b(0).s(1).u("Raise the loyalty of all " + officers + " officers below " + Office.LOYALTY_CAP + " to "
                + Office.LOYALTY_CAP + " (" + points + " points): " + points * LOYALTY_COPPER + " copper or "
                + gold + " gold.").l(points * LOYALTY_COPPER).l(gold).l(officers).l(points);
    }

    /** the one-click loyalty's buttons (RechargePage.sendRequest) */
    static final int ONE_ADD = 6656;

    /**
     * 6656 L id, B type (2 one-click loyalty), I value, B pay (0 copper, 1 gold): RechargePage.readRequestResult
     * B 0, U what was done; or B -1, U why. The officers below Office.LOYALTY_CAP are raised to it for the
     * copper or gold the page (loyalty) showed.
     */
    static void oneAdd(World.Role r, Game.In in, Out o) {
        in.l();
        byte type = in.b();
        in.i();
        byte pay = in.b();
        String no = type != 2 ? "no such request" : refusal(r, (short) 1);
        long points = 0;
        for (World.Officer x : r.office().officers) {
            points += Math.max(0, Office.LOYALTY_CAP - x.loyalty);
        }
        long cost = pay == 0 ? points * LOYALTY_COPPER : (points + LOYALTY_POINTS_PER_GOLD - 1) / LOYALTY_POINTS_PER_GOLD;
        if (no == null && points == 0) {
            no = "every officer's loyalty is at " + Office.LOYALTY_CAP;
        } else if (no == null && (pay == 0 ? r.copper : r.gold) < cost) {
            no = "not enough " + (pay == 0 ? "copper" : "gold") + ": " + cost + " needed";
        }
        if (no != null) {
            o.b(-1).u(no);
            return;
        }
        if (pay == 0) {
            r.copper -= cost;
        } else {
            r.gold -= cost;
        }
        for (World.Officer x : r.office().officers) {
            x.loyalty = (short) Math.max(x.loyalty, Office.LOYALTY_CAP);
        }
        o.b(0).u("Loyalty raised by " + points + " points to " + Office.LOYALTY_CAP + " for " + cost
                + (pay == 0 ? " copper" : " gold"));
    }

    /** 25123 S function: AutoConfigPage.loadVipItemNames B status (-1 refused), I n, n x U record line. */
    static void record(World.Role r, short function, Out o) {
        if (refusal(r, function) != null) {
            o.b(-1);
            return;
        }
        List<String> record = r.vipRecords().getOrDefault(function, new ArrayList<>());
        o.b(0).i(record.size());
        for (String line : record) {
            o.u(line);
        }
    }

    /** Gold a role must have charged in all to reach VIP level (100 a level). */
    static long goldFor(int level) {
        return 100L * level;
    }

    /**
     * 25120, no body: B 0, B trial VIP level (none here), L trial time left, B VIP level, L gold
     * charged, B next level (-1 at the top), L gold the next level needs; S n, n x (S function,
     * S level it needs, B switch state) of the functions the level opens; S m, m x (S function, S
     * level it needs) of those still locked; S, U lines saying what the role's level gives; S, U
     * lines of what the next level adds.
     */
    static void info(World.Role r, Out o) {
        int level = r.vip;
        int next = level >= TOP ? -1 : level + 1;
        o.b(0).b(0).l(0).b(level).l(0).b(next).l(next < 0 ? 0 : goldFor(next));
        List<Integer> open = new ArrayList<>();
        List<Integer> locked = new ArrayList<>();
        for (int i = 0; i < FUNCTIONS.length; i++) {
            (LEVELS[i] <= level ? open : locked).add(i);
        }
        o.s(open.size());
        for (int i : open) {
            o.s(FUNCTIONS[i]).s(LEVELS[i]).b(r.vipSwitches().getOrDefault(FUNCTIONS[i], (byte) 0));
        }
        o.s(locked.size());
        for (int i : locked) {
            o.s(FUNCTIONS[i]).s(LEVELS[i]);
        }
        List<String> now = lines(level);
        o.s(now.size());
        for (String line : now) {
            o.u(line);
        }
        List<String> more = new ArrayList<>();
        if (next > 0) {
            for (int i = 0; i < FUNCTIONS.length; i++) {
                if (LEVELS[i] == next) {
                    more.add(NAMES[i] + " opens");
                }
            }
        }
        o.s(more.size());
        for (String line : more) {
            o.u(line);
        }
    }

    /** What a VIP level gives: the name of each function it opens. */
    static List<String> lines(int level) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < FUNCTIONS.length; i++) {
            if (LEVELS[i] <= level) {
                lines.add(NAMES[i]);
            }
        }
        return lines;
    }
}
