/*
 * STAND-IN: the end of a march in the game-server stand-in (GameServer), on the plain state in
 * World. What a march does in time runs here, at every request of a role's session, a poll too
 * (Game.tick):
 *   - an attack arrives at its target (World.March.arrive), fights its battle there (World.March.due:
 *     Play.fightOf, Play.fight, both sides' soldiers, losses, a winner, kept in World.battles; a march recalled before
 *     fights none) and turns home: the marches' table has
 *     it in state 1 (arrived, fighting), no time left, until it is home (Jobs.writeMarches);
 *   - a scouting party arrives: its report is mailed (Jobs.prune);
 *   - a march is home again (World.March.back): it leaves the role's marches and its generals are
 *     no longer away (Jobs.prune, and the away entries of this march go); generals sent to another
 *     of the role's fiefs (Garrisons.send, one way) stand in that fief from then on.
 *   - a march's times change (a speed-up, Wars.speedUp, whose answer 5412 carries no marches' table).
 * When one of these changes a march the client was told of, the role's marches go to the client
 * in a pushed 5419 frame (AttackPanel.handleDetectResult: B status 0, which shows nothing,
 * BattleData.loadBattle, AwardPanel.loadData B 0): the client's one routed reader that takes the
 * marches' table without a message (inferred; AttackPanel.loadBattleData, the first commit's own
 * reader of the table alone, has no reply code in the tree); the role's generals follow in a pushed
 * 4649 frame (Generals.records): their soldiers after the battle, free at home. The generals of a march that took a
 * resource site keep their away entries: they hold the site (Sites, SiteRecall).
 * A general called back from the garrison of a site the role holds (SiteRecall, 5414) is home too:
 * the role's sites follow in a pushed 5494 frame (AttackPanel.handleCityReply: B 1, no site given
 * up, then Wars.writeSites), the reader of the sites that rebuilds the site's page (the page's own
 * refresh, requestCountryInfo's 5492, reopens it only after a recall answered in onRecallPacket,
 * which the site page's recalls are not: ConnUpdater gives them to readRecallResult).
 */
package server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class Arrivals {

    /** Per session: the marches the client was told of, by id, and whether it knows them arrived. */
    private static final Map<GameServer.Session, Map<Long, Boolean>> TOLD = new WeakHashMap<>();
    /** Per session: the times (arrival, return) of the marches the client was told of, by id. */
    private static final Map<GameServer.Session, Map<Long, List<Long>>> TIMES = new WeakHashMap<>();
    /** Per session: the generals each site the role holds kept, by site id, at its last request. */
    private static final Map<GameServer.Session, Map<Long, Integer>> KEPT = new WeakHashMap<>();

    private Arrivals() {
    }

    /** Runs the role's marches on to now and tells the session's client what changed (see above). */
    static void settle(Game game, GameServer.Session s, World.Role r) {
        long now = Game.now();
        // the attacks that have arrived fight their battles, every role's (a defender may ask first)
        for (World.Role x : game.world.roles.values()) {
            for (World.March m : new java.util.ArrayList<>(x.marches())) {
                if (m.due && m.arrive <= now) {
                    game.play.fightOf(x, m);
                    // cleared once its results are in: a reader who waits for the flag finds them
                    m.due = false;
                }
            }
        }
        // the generals of a march home again are no longer away (prune then drops the march)
        for (World.March m : r.marches()) {
            // generals sent to another of the role's fiefs, or of his country's roles (Garrisons.send), stand in
            // it on arrival
            if (m.type == Garrisons.GARRISON && m.back <= now && Garrisons.target(game.world, r, m.targetId) != null) {
                for (World.General g : r.generals) {
                    if (m.generals.contains(g.id)) {
                        g.fiefId = m.targetId;
                    }
                }
            }
            if (m.back <= now && game.world.site(m.targetId) == null) {
                for (long g : m.generals) {
                    Long back = r.away.get(g);
                    if (back != null && back == m.back) {
                        r.away.remove(g);
                    }
                }
            }
        }
        game.jobs.prune(r);
        Map<Long, Boolean> arrivedNow = new HashMap<>();
        for (World.March m : r.marches()) {
            arrivedNow.put(m.id, m.arrive <= now);
        }
        Map<Long, Boolean> told;
        synchronized (TOLD) {
            told = TOLD.put(s, arrivedNow);
        }
        // a march told of that arrived or is gone since (a new one came with its own reply)
        boolean changed = false;
        if (told != null) {
            for (Map.Entry<Long, Boolean> e : told.entrySet()) {
                Boolean arrived = arrivedNow.get(e.getKey());
                changed |= arrived == null || arrived && !e.getValue();
            }
        }
        // a march told of whose times changed since (a speed-up, Wars.speedUp: its answer, 5412,
        // carries no marches' table) or whose generals did (one called back alone, GarrisonRecall.callGenerals:
        // its answer carries the call-backs only) is told again too
        Map<Long, List<Long>> timesNow = new HashMap<>();
        for (World.March m : r.marches()) {
            timesNow.put(m.id, List.of(m.arrive, m.back, (long) m.generals.size()));
        }
        Map<Long, List<Long>> timesTold;
        synchronized (TIMES) {
            timesTold = TIMES.put(s, timesNow);
        }
        if (timesTold != null) {
            for (Map.Entry<Long, List<Long>> e : timesNow.entrySet()) {
                List<Long> was = timesTold.get(e.getKey());
                changed |= was != null && !was.equals(e.getValue());
            }
        }
        if (changed) {
            Out o = new Out().b(0);
            game.jobs.writeMarches(r, o);
            o.b(0);
            s.pushed.add(new GameServer.Frame(5419, o.bytes()));
            // the soldiers its generals have after the battle, and their return: the generals page,
            // the HUD and the expedition read the client's records; the battle's wounded: the fiefs' troops
            s.pushed.add(Generals.records(r));
            Manage.troopsPushed(s, r);
            // the role's state: the resource points held (RoleData.tier), a site's march takes it on arrival
            s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(game.world, r)));
        }
        sites(game, s, r);
    }

    /** Pushes the role's sites when a site it still holds keeps fewer generals than at the last request. */
    static void sites(Game game, GameServer.Session s, World.Role r) {
        Map<Long, Integer> kept = new HashMap<>();
        for (World.Site x : game.world.sites()) {
            if (x.ownerId == r.id) {
                kept.put(x.id, x.garrison.size());
            }
        }
        Map<Long, Integer> before;
        synchronized (KEPT) {
            before = KEPT.put(s, kept);
        }
        boolean fewer = false;
        for (Map.Entry<Long, Integer> e : kept.entrySet()) {
            Integer was = before == null ? null : before.get(e.getKey());
            fewer |= was != null && e.getValue() < was;
        }
        if (fewer) {
            Out o = new Out().b(1);
            game.wars.writeSites(r, o);
            s.pushed.add(new GameServer.Frame(5494, o.bytes()));
        }
    }
}
