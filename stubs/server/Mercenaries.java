/*
 * STAND-IN: the mercenary market of a fief (雇佣 / 解雇, the employ page that BuildPage opens from
 * a fief's garrison tab) of the game-server stand-in (GameServer): 25168 asks for a fief's market,
 * 25170 refreshes one tier's offer (paid in silver), hires an offered band (paid in silver; the
 * lord's grade opens the tiers) or dismisses a hired one. Each day (0:00 UTC) every tier draws a
 * new offer; a fief keeps at most HIRED_MAX bands, each for HIRE_MS. Markets live while the server
 * runs (not in the saved world). Each reply body is the layout of BuildPage.loadEmployData
 * (ConnUpdater maps both codes to it).
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Mercenaries {

    /** the tiers of a market: the lord's grade each needs, its bands' level, hire and refresh prices in silver */
    static final byte[] TIER_GRADE = {1, 5, 10};
    static final int[] TIER_LEVEL = {1, 5, 10};
    static final int[] HIRE_SILVER = {10, 40, 100};
    static final int[] REFRESH_SILVER = {5, 20, 50};
    static final String[] TIER_NAMES = {"Militia", "Spears", "Horse"};
    /** the attributes a band shows (rows of the client's "attr" name table): attack, defence, soldiers */
    static final byte[] ATTRS = {0, 1, 2};
    /** bands a fief may keep at once (the page says how many more it may hire out of three) */
    static final int HIRED_MAX = 3;
    static final long HIRE_MS = Play.DAY;

    /** 25170's schemes (BuildPage: 0 refresh, confirmCode hire, dismissAction dismiss) */
    static final byte REFRESH = 0, HIRE = 1, DISMISS = 2;

    /** A band of mercenaries: offered in a tier, or hired (until set). */
    static final class Band {
        long id;
        int tier;
        String name;
        short icon;
        short[] values;
        long until;
    }

    /** A fief's market: the day its offers were drawn, each tier's offer, the bands it hired. */
    static final class Market {
        long day = -1;
        final List<List<Band>> offers = new ArrayList<>();
        final int[] refreshes = new int[TIER_GRADE.length];
        final List<Band> hired = new ArrayList<>();
    }

    static final Map<Long, Market> MARKETS = new HashMap<>();
    static long nextBand = 1;

    private Mercenaries() {
    }

    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        if (code == 25168) {
            write(game, r, in.l(), (byte) -1, o);
        } else if (code == 25170) {
            control(game, r, in, o);
        } else {
            return false;
        }
        return true;
    }

    /** The fief's market, its offers drawn anew on a new day, its hired bands whose time is up let go. */
    static Market market(World.Fief f, long now) {
        Market m = MARKETS.computeIfAbsent(f.id, k -> new Market());
        long day = now / Play.DAY;
        if (m.day != day) {
            m.day = day;
            m.offers.clear();
            for (int t = 0; t < TIER_GRADE.length; t++) {
                m.refreshes[t] = 0;
                m.offers.add(draw(f, day, t, 0));
            }
        }
        m.hired.removeIf(b -> b.until <= now);
        return m;
    }

    /** The offer of tier t: three to five bands, their strength from the tier's level, drawn from the fief, the day and the refresh. */
    static List<Band> draw(World.Fief f, long day, int t, int refresh) {
        Random rnd = new Random(f.id * 1000003L + day * 31 + t * 7 + refresh);
        List<Band> offer = new ArrayList<>();
        int n = 3 + rnd.nextInt(3);
        int level = TIER_LEVEL[t];
        for (int k = 0; k < n; k++) {
            Band b = new Band();
            b.id = nextBand++;
            b.tier = t;
            b.name = TIER_NAMES[t] + " " + (char) ('A' + k);
            b.icon = Login.HEAD_IDS[rnd.nextInt(Login.HEAD_IDS.length)];
            b.values = new short[] {(short) (10 * level + rnd.nextInt(10 * level)),
                    (short) (10 * level + rnd.nextInt(10 * level)), (short) (100 * level + rnd.nextInt(50 * level))};
            offer.add(b);
        }
        return offer;
    }

    /**
     * BuildPage.loadEmployData: B 0 (-4 no such fief), B operation (-1 none, else the scheme done),
     * L ms since the offers were drawn, L ms until the next draw, B tiers, each (B tier code, I band
     * level, B lord grade needed, I hire silver, I refresh silver, L ms until the next draw, B bands,
     * each (L band, band)), L -, B hired, each (L band, L ms left, B 0 idle, band). A band: B rows,
     * each (I icon, I level, U name, S tier, B attribute, S its value).
     */
    static void write(Game game, World.Role r, long fiefId, byte operate, Out o) {
        World.Fief f = game.play.fief(r, fiefId);
        if (f == null) {
            o.b(-4);
            return;
        }
        long now = Game.now();
        Market m = market(f, now);
        long drawn = m.day * Play.DAY;
        long next = drawn + Play.DAY - now;
        o.b(0).b(operate).l(now - drawn).l(next).b(TIER_GRADE.length);
        for (int t = 0; t < TIER_GRADE.length; t++) {
            o.b(t + 1).i(TIER_LEVEL[t]).b(TIER_GRADE[t]).i(HIRE_SILVER[t]).i(REFRESH_SILVER[t]).l(next)
                    .b(m.offers.get(t).size());
            for (Band b : m.offers.get(t)) {
                o.l(b.id);
                writeBand(b, o);
            }
        }
        o.l(0).b(m.hired.size());
        for (Band b : m.hired) {
            o.l(b.id).l(b.until - now).b(0);
            writeBand(b, o);
        }
    }

    static void writeBand(Band b, Out o) {
        o.b(ATTRS.length);
        for (int a = 0; a < ATTRS.length; a++) {
            o.i(b.icon).i(TIER_LEVEL[b.tier]).u(b.name).s(b.tier + 1).b(ATTRS[a]).s(b.values[a]);
        }
    }

    /**
     * 25170 B scheme, B tier code (-1 on a dismissal), L fief, L band (0 on a refresh): the market
     * as 25168 answers it, its operation byte the scheme done; or B -2 silver short, -4 no such fief,
     * -5 no room for another band, -6 no such band, -7 the lord's grade too low for the tier.
     */
    static void control(Game game, World.Role r, Game.In in, Out o) {
        byte scheme = in.b();
        int t = in.b() - 1;
        long fiefId = in.l();
        long bandId = in.l();
        World.Fief f = game.play.fief(r, fiefId);
        if (f == null) {
            o.b(-4);
            return;
        }
        Market m = market(f, Game.now());
        if (scheme == DISMISS) {
            if (!m.hired.removeIf(b -> b.id == bandId)) {
                o.b(-6);
                return;
            }
        } else if (t < 0 || t >= TIER_GRADE.length || (scheme != REFRESH && scheme != HIRE)) {
            o.b(-1);
            return;
        } else if (r.grade < TIER_GRADE[t]) {
            o.b(-7);
            return;
        } else if (scheme == REFRESH) {
            if (r.silver < REFRESH_SILVER[t]) {
                o.b(-2);
                return;
            }
            r.silver -= REFRESH_SILVER[t];
            m.refreshes[t]++;
            m.offers.set(t, draw(f, m.day, t, m.refreshes[t]));
        } else {
            Band band = null;
            for (Band b : m.offers.get(t)) {
                if (b.id == bandId) {
                    band = b;
                }
            }
            if (band == null) {
                o.b(-6);
                return;
            }
            if (m.hired.size() >= HIRED_MAX) {
                o.b(-5);
                return;
            }
            if (r.silver < HIRE_SILVER[t]) {
                o.b(-2);
                return;
            }
            r.silver -= HIRE_SILVER[t];
            m.offers.get(t).remove(band);
            band.until = Game.now() + HIRE_MS;
            m.hired.add(band);
        }
        write(game, r, fiefId, scheme, o);
    }
}
