/*
 * STAND-IN: the recruit queues of the game-server stand-in (GameServer): a recruit from the
 * barracks' count box (4680) is queued in the barracks that trains the soldier type and takes
 * SOLDIER_MS a soldier; the soldiers join the fief as the queue runs (finish, which Game runs on
 * every request of the role); a hasty recruit (twice the copper and food) trains them at once. 4674 cancels a queue entry, keeping the
 * soldiers trained so far and giving back the copper and food of the rest; 4672 speeds the running one up with recruit orders.
 *
 * Layouts (the client's readers):
 *   a queue row (SoldierData.BagConfig.loadSlotKeys, a row of AwardPanel.readGeneralData, which the
 *   new-hand guide writes for its own recruit): L building id, B k, k x (L entry id, B state (0
 *   running, 1 waiting), S soldier type, I soldiers left, I soldiers ordered, I ms left for them
 *   all, B 0, I ms a soldier)
 *   4680 reply (BuildPage.onCommandResult): I code (0 done), U message; a queued recruit then
 *   sends the barracks' queue as a recruit result (4669, BuildPage.readRecruitResult: B 0, L fief,
 *   I 1, the queue row, L copper, L food), a hasty one the same and the fiefs' troops (4658) as Manage did
 *   4674 reply (BuildPage.readItemResult): B 0, the soldier table (loadSlotData, Play.writeTrainTable),
 *   L copper, L food, the barracks' queue row; or B 1 (no such entry) and the queue row
 */
package server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class Train {

    /**
     * ms to train one soldier, by Play.SOLDIER_TYPES row, at the build step of a minute
     * (Manage.BUILD_STEP_MS: the setting server.buildMs shortens both); the setting
     * server.recruitMs sets one time for all.
     */
    static final int[] SOLDIER_MS = {3000, 4000, 4000, 6000, 6000, 9000};
    static final Long RECRUIT_MS = Long.getLong("server.recruitMs");

    /** One order in a barracks' queue. */
    static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        long building;
        short type;
        int ordered;
        int left;
        int msEach;
        /** when the entry's current soldier began, 0 while it waits */
        long start;
    }

    private Train() {
    }

    static boolean handle(World.Role r, Game game, int code, Game.In in, Out o, List<GameServer.Frame> out) {
        switch (code) {
            case 4680:
                recruit(game, r, in, o, out);
                return true;
            case 4674:
                cancel(game, r, in, o);
                return true;
            case 4672:
                speedUp(game, r, in, o);
                return true;
            default:
                return false;
        }
    }

    /** The fief's queues (a fief saved before queues has none yet). */
    static List<Entry> queue(World.Fief f) {
        if (f.recruits == null) {
            f.recruits = new ArrayList<>();
        }
        return f.recruits;
    }

    static int msEach(int k) {
        return (int) Math.max(1, RECRUIT_MS != null ? RECRUIT_MS : SOLDIER_MS[k] * Manage.BUILD_STEP_MS / 60000L);
    }

    /** Soldiers that the running orders have trained by now join the fief; a barracks' next order starts as one ends. */
    static void finish(World.Role r) {
        long now = Game.now();
        for (World.Fief f : r.fiefs) {
            boolean more = true;
            while (more) {
                more = false;
                for (Iterator<Entry> it = queue(f).iterator(); it.hasNext();) {
                    Entry e = it.next();
                    if (e.start == 0) {
                        continue;
                    }
                    int done = (int) Math.min(e.left, (now - e.start) / e.msEach);
                    if (done > 0) {
                        f.soldiers.merge(e.type, done, Integer::sum);
                        e.left -= done;
                        e.start += (long) done * e.msEach;
                    }
                    if (e.left == 0) {
                        it.remove();
                        Entry next = head(f, e.building);
                        if (next != null) {
                            next.start = e.start;
                            more = true;
                        }
                        break;
                    }
                }
            }
        }
    }

    /** The first order of a barracks, null when its queue is empty. */
    static Entry head(World.Fief f, long building) {
        for (Entry e : queue(f)) {
            if (e.building == building) {
                return e;
            }
        }
        return null;
    }

    /** Soldiers of the fief and soldiers in its queues. */
    static int soldiersAndQueued(World.Fief f) {
        int n = 0;
        for (int c : f.soldiers.values()) {
            n += c;
        }
        for (Entry e : queue(f)) {
            n += e.left;
        }
        return n;
    }

    /** A queue row (layout above). */
    static void writeQueue(Out o, World.Fief f, long building) {
        long now = Game.now();
        List<Entry> rows = new ArrayList<>();
        for (Entry e : queue(f)) {
            if (e.building == building) {
                rows.add(e);
            }
        }
        o.l(building).b(rows.size());
        for (Entry e : rows) {
            long msLeft = (long) e.left * e.msEach - (e.start == 0 ? 0 : now - e.start);
            o.l(e.id).b(e.start == 0 ? 1 : 0).s(e.type).i(e.left).i(e.ordered).i((int) Math.max(0, msLeft)).b(0)
                    .i(e.msEach);
        }
    }

    /**
     * 4680 L fief, I building place, I soldier type, I count, I mode (0 recruit, 1 hasty): a
     * recruit costs copper and food (Play.SOLDIER_COPPER/FOOD), a hasty one twice as much of each
     * (the client's count box for it, BuildPage.showRecruitInfo session 2, bounds the count by the
     * copper and food at twice the price; no gold). Both need the type's barracks level, and the fief's barracks room
     * (Play.fiefRoom) bounds its soldiers with those in its queues.
     */
    static void recruit(Game game, World.Role r, Game.In in, Out o, List<GameServer.Frame> out) {
        World.Fief f = game.play.fief(r, in.l());
        int place = in.i();
        int type = in.i();
        int count = in.i();
        boolean hasty = in.i() == 1;
        int k = Play.soldierIndex(type);
        World.Building b = null;
        if (f != null && k >= 0) {
            for (World.Building x : f.buildings) {
                if (x.type == Play.SOLDIER_BUILDING[k] && (b == null || x.slot == place)) {
                    b = x;
                }
            }
        }
        long copper = k < 0 ? 0 : (long) count * Play.SOLDIER_COPPER[k];
        long food = k < 0 ? 0 : (long) count * Play.SOLDIER_FOOD[k];
        String message;
        int code = 1;
        if (b == null || count <= 0) {
            message = "nothing to recruit";
        } else if (b.level < Play.SOLDIER_BARRACKS[k]) {
            message = "this soldier needs barracks level " + Play.SOLDIER_BARRACKS[k];
        } else if (soldiersAndQueued(f) + count > Play.fiefRoom(f)) {
            message = "the barracks hold " + (Play.fiefRoom(f) - soldiersAndQueued(f)) + " more";
        } else if (hasty && (r.copper < 2 * copper || r.food < 2 * food)) {
            message = "a hasty recruit takes " + 2 * copper + " copper and " + 2 * food + " food";
        } else if (!hasty && (r.copper < copper || r.food < food)) {
            message = "it takes " + copper + " copper and " + food + " food";
        } else if (hasty) {
            r.copper -= 2 * copper;
            r.food -= 2 * food;
            f.soldiers.merge((short) type, count, Integer::sum);
            // the role's copper and food after it, as a queued recruit's answer carries them
            Out q = new Out();
            q.b(0).l(f.id).i(1);
            writeQueue(q, f, b.id);
            q.l(r.copper).l(r.food);
            out.add(new GameServer.Frame(4669, q.bytes()));
            for (World.Fief x : r.fiefs) {
                Out t = new Out();
                t.b(0);
                Play.writeTroops(x, t);
                out.add(new GameServer.Frame(4658, t.bytes()));
            }
            code = 0;
            message = count + " soldiers recruited";
        } else {
            r.copper -= copper;
            r.food -= food;
            Entry e = new Entry();
            e.id = game.world.newId();
            e.building = b.id;
            e.type = (short) type;
            e.ordered = count;
            e.left = count;
            e.msEach = msEach(k);
            e.start = head(f, b.id) == null ? Game.now() : 0;
            queue(f).add(e);
            Out q = new Out();
            q.b(0).l(f.id).i(1);
            writeQueue(q, f, b.id);
            q.l(r.copper).l(r.food);
            out.add(new GameServer.Frame(4669, q.bytes()));
            code = 0;
            message = count + " soldiers in training";
        }
        o.i(code).u(message);
    }

    /**
     * 4672 L fief, S item, L barracks, S count (BuildPage.sendBuildItemUse): count recruit
     * speed-up props (the prop entry table's row 6) each take their time (Jobs.speedUpMs, the prop
     * table's hours and minutes) off the barracks' running order, at most what it has left, as
     * if that time had passed. Reply (BuildPage.readSpeedResult): B 0, the barracks' queue row,
     * the soldier table (Play.writeTrainTable), the fief's idle soldiers (B n, n x (B type, I count):
     * those the speed-up finished among them), no bag (the client takes the props off); or B -1, the fiefs and
     * the standing of the fief's city, as Manage refuses the other speed-ups.
     */
    static void speedUp(Game game, World.Role r, Game.In in, Out o) {
        World.Fief f = game.play.fief(r, in.l());
        short item = in.s();
        long building = in.l();
        int count = in.s();
        Entry e = f == null ? null : head(f, building);
        long ms = count * Jobs.speedUpMs(item, 6);
        if (e == null || e.start == 0 || ms <= 0 || r.items.getOrDefault((long) item, 0) < count) {
            o.b(-1);
            game.login.writeFiefs(o, r);
            game.manage.writeCityStanding(o, f == null ? null : game.world.city(f.cityId), r);
            return;
        }
        r.items.merge((long) item, -count, Integer::sum);
        r.items.remove((long) item, 0);
        long msLeft = (long) e.left * e.msEach - (Game.now() - e.start);
        e.start -= Math.min(ms, msLeft);
        finish(r);
        Manage.writeSpeedDone(o, f, building);
    }

    /** 4674 L fief, L building, L entry (BuildPage.sendRecruitCancel). */
    static void cancel(Game game, World.Role r, Game.In in, Out o) {
        World.Fief f = game.play.fief(r, in.l());
        long building = in.l();
        long id = in.l();
        Entry found = null;
        if (f != null) {
            for (Entry e : queue(f)) {
                if (e.id == id && e.building == building) {
                    found = e;
                }
            }
        }
        if (found == null) {
            o.b(1);
        } else {
            int k = Play.soldierIndex(found.type);
            queue(f).remove(found);
            r.copper += (long) found.left * Play.SOLDIER_COPPER[k];
            r.food += (long) found.left * Play.SOLDIER_FOOD[k];
            Entry next = head(f, building);
            if (found.start != 0 && next != null) {
                next.start = Game.now();
            }
            o.b(0);
            Play.writeTrainTable(o);
            o.l(r.copper).l(r.food);
        }
        if (f == null) {
            o.l(building).b(0);
        } else {
            writeQueue(o, f, building);
        }
    }
}
