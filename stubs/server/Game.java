/*
 * STAND-IN: the game endpoint of the game-server stand-in (GameServer). Reads each request frame
 * (short code, body) and answers with a frame of the same code whose body is the layout the
 * client's handler for that reply reads, built from the plain state in World. Codes without a
 * reply reader get no frame.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class Game {

    /** Request body reader that yields 0 / "" past the end instead of failing. */
    static class In {
        private final DataInputStream in;

        In(byte[] body) {
            in = new DataInputStream(new ByteArrayInputStream(body));
        }

        byte b() {
            try {
                return in.readByte();
            } catch (IOException e) {
                return 0;
            }
        }

        boolean z() {
            return b() != 0;
        }

        short s() {
            try {
                return in.readShort();
            } catch (IOException e) {
                return 0;
            }
        }

        int i() {
            try {
                return in.readInt();
            } catch (IOException e) {
                return 0;
            }
        }

        long l() {
            try {
                return in.readLong();
            } catch (IOException e) {
                return 0;
            }
        }

        String u() {
            try {
                return in.readUTF();
            } catch (IOException e) {
                return "";
            }
        }

        /** Skips to the end of the body and returns its last byte (0 for an empty rest). */
        byte last() {
            byte v = 0;
            try {
                while (in.available() > 0) {
                    v = in.readByte();
                }
            } catch (IOException e) {
                return v;
            }
            return v;
        }
    }

    final GameServer server;
    final World world;
    final Login login;
    final Play play;
    final Jobs jobs;
    final Manage manage;
    final Generals generals;
    final Office office;
    final Wars wars;
    final Sites sites;

    Game(GameServer server) {
        this.server = server;
        this.world = server.world;
        this.login = new Login(this);
        this.play = new Play(this);
        this.jobs = new Jobs(this);
        this.manage = new Manage(this);
        this.generals = new Generals(this);
        this.office = new Office(this);
        this.wars = new Wars(this);
        this.sites = new Sites(this);
    }

    /**
     * How far the server's clock runs ahead of the machine's (the setting server.clockShiftMs; 0). It
     * only grows: the tests' harness moves it ahead with the client's clock, as time it did not wait for.
     */
    static volatile long clockShiftMs = Long.getLong("server.clockShiftMs", 0L);

    static long now() {
        return System.currentTimeMillis() + clockShiftMs;
    }

    /** The role's recruit queues run on (Train.finish), at every request of its session, a poll too. */
    static void tick(Game game, GameServer.Session s) {
        World.Role r = game.role(s);
        if (r != null) {
            long room = Play.population(r);
            long cap = Play.populationCap(r);
            int power = r.power();
            int mark = s.pushed.size();
            Train.finish(r);
            // the marches arrive and come home in time (Arrivals)
            Arrivals.settle(game, s, r);
            game.roomPushed(s, r, room, cap, power, mark);
        }
    }

    /**
     * The role's state (Login.roleInfo) when the room his soldiers take (Play.population, RoleData.capA:
     * the fief HUD's soldiers, the recruit box's 人口可招) is no longer room: no other answer carries it.
     * It goes before the frames pushed since mark, the fiefs' troops among them, on which the recruit
     * box is laid out again (BuildPage.onRecoverResult). A recruit, hasty or average, a recruit queue
     * run on, a heal, a dismiss, a fight's losses change it (soldiers given to a general stay in it).
     * So when the room for them (Play.populationCap, RoleData.capB) is no longer cap: a people building's
     * level risen, sped up or torn down. So when his power (World.Role.power, RoleData.power: the role
     * page's 名) is no longer power: any building's level risen or torn down, a general come, gone or grown.
     */
    void roomPushed(GameServer.Session s, World.Role r, long room, long cap, int power, int mark) {
        if (Play.population(r) != room || Play.populationCap(r) != cap || r.power() != power) {
            s.pushed.add(mark, new GameServer.Frame(4426, Login.roleInfo(world, r)));
        }
    }

    /**
     * The role's state (Login.roleInfo) when his copper is no longer copper, for an answer that carries
     * none (a city's yield, 4909; a talent's raise, 4900), so that the HUD shows the copper paid or taken.
     */
    void copperPushed(GameServer.Session s, World.Role r, long copper) {
        if (r.copper != copper) {
            s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
        }
    }

    World.Role role(GameServer.Session s) {
        return s.roleId < 0 ? null : world.roles.get(s.roleId);
    }

    void handle(GameServer.Session s, short code, byte[] body, List<GameServer.Frame> out) {
        In in = new In(body);
        Out o = new Out();
        boolean answered;
        int c = code & 0xFFFF;
        if (login.handles(c)) {
            answered = login.handle(s, c, in, o);
            if (c == 4100 && role(s) != null) {
                // the technologies and the role's research follow the game login (Tech.info)
                s.pushed.add(new GameServer.Frame(4677, Tech.info(role(s))));
                // the bag and its size follow it too, in the bag expansion's reply (Depot.size)
                s.pushed.add(new GameServer.Frame(4448, Depot.size(role(s))));
                // and the role's mail (the fief page's mail badge)
                s.pushed.add(new GameServer.Frame(Mail.LIST, Mail.list(role(s))));
            }
        } else {
            World.Role r = role(s);
            if (r == null) {
                // not logged in: nothing of the game can be answered
                return;
            }
            long room = Play.population(r);
            long cap = Play.populationCap(r);
            int power = r.power();
            int mark = s.pushed.size();
            byte tasksDone = play.taskUpdate(r)[0];
            play.produce(r);
            // a grab-city battle whose time is over is fought first (the city records show its result)
            GrabCity.settle(world);
            if (Manage.finishBuildings(r)) {
                // a mine or farm level ended: the role's rates an hour follow (Login.roleInfo)
                s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
            }
            Train.finish(r);
            // the depot's discard and expansion (4355, 4448) before Jobs' use of an item
            answered = Depot.handle(r, c, in, o);
            if (c == 4448) {
                // the role's gold after an expansion follows, as after a purchase (Jobs: the gold
                // query's answer, 4423)
                s.pushed.add(new GameServer.Frame(4423, new Out().l(0).l(r.gold).bytes()));
            }
            // the dungeon's expeditions (kind 14) before Play's expeditions on the map
            answered = answered || DungeonMarch.takes(c, body) && DungeonMarch.handle(this, r, c, in, o);
            // the grab-city battle's join (kind 12) before Play's expeditions on the map
            answered = answered || GrabCity.takes(c, body) && GrabCity.join(this, world, r, c, in, o);
            // the VIP sweep's page (25121 for function 8) before Vip's other function pages
            // (and auto pass stages' page, 25121 for function 10; the sweep's filter, 25221/25222; and
            // switching either, 25122 for 8 or 10, whose settings Sweep keeps before Vip switches it)
            answered = answered || Sweep.asks(c, body) && Sweep.handle(r, c, body, in, o);
            // a recall of generals kept at one of the role's resource sites (the site page) before
            // Play's recall of marches
            answered = answered || SiteRecall.takes(world, r, c, body) && SiteRecall.handle(world, r, in, o);
            // a recall of a garrison's whole army (the army page's garrison tab), or of a general alone (the fief
            // page's garrison row, the single recalls), before Play's recall of marches
            answered = answered || GarrisonRecall.takes(r, c, body) && GarrisonRecall.handle(r, in, o);
            // generals sent from a garrison to another of the role's fiefs (the army page's garrison tab, the
            // fief page's dispatch and its tip; the dispatch also to a fief of his country's roles) before Play's
            // expeditions
            answered = answered || Garrisons.sends(world, r, c, body) && Garrisons.send(this, r, c, in, o);
            // the hurdles (6400-6410: ten hurdles of five guards, the fight against the next; the grab-city
            // page's 6416, 6420 and 6424, GrabCity) before Jobs' older hurdles of one garrison each
            answered = answered || Hurdles.handle(world, r, c, in, o);
            answered = answered || play.handle(s, r, c, in, o, out) || jobs.handle(s, r, c, in, o)
                    || Tech.handle(r, c, in, o, out) || Train.handle(r, this, c, in, o, out)
                    || manage.handle(s, r, c, in, o) || generals.handle(s, r, c, in, o)
                    || Campaign.handle(this, r, c, in, o)
                    || CityPlayers.handle(this, c, in, o)
                    || Repair.handle(this, r, c, in, o)
                    || Mercenaries.handle(this, r, c, in, o)
                    || office.handle(s, r, c, in, o) || wars.handle(s, r, c, in, o)
                    || Dungeon.handle(r, c, in, o, out) || Vip.handle(r, c, in, o);
            answered = answered || sites.handle(r, c, in, o);
            answered = answered || Targets.handle(world, r, c, in, o);
            answered = answered || AchieveList.handle(this, r, c, in, o);
            answered = answered || Garrisons.handle(this, r, c, in, o);
            answered = answered || Residence.handle(this, r, c, in, o);
            answered = answered || CityAttack.handle(this, r, c, in, o);
            answered = answered || Teams.handle(r, c, in, o);
            answered = answered || Mail.handle(r, c, in, o);
            answered = answered || Xunbao.handle(this, r, c, in, o);
            // the course of a combat (6422) for the battle page
            answered = answered || Battles.handle(this, c, in, o);
            // a chat line (6144) for the roles its channel reaches (Chat)
            answered = answered || Chat.handle(this, r, c, in, o);
            // the social page's requests: a role looked up, a relation list, a relation set or cancelled (Social)
            answered = answered || Social.handle(this, r, c, in, o);
            // a daily task met by what a request set running (a building upgrade, a recruit queue) stays done
            // for the day (Play.DAILY), though no request comes while it runs
            for (Play.Task t : play.DAILY) {
                t.state(r);
            }
            // the army page's "all" warn list follows every army list answer (Alerts)
            Alerts.follow(this, s, r, c);
            // the role's resource points held and allowed follow a march (one on a site takes it on arrival:
            // Arrivals pushes them then) and a site given up (Login.roleInfo); its copper follows a won dungeon
            // stage's chest (Dungeon, 6462) and a won hurdle fight (Hurdles, 6410), which their replies do not carry
            if (answered && (c == 5410 || c == 5494 || c == 6462 || c == 6410)) {
                s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
            }
            // a treasure hunt pays copper and an item (Xunbao): the role's copper and the bag follow
            if (answered && c == 25214) {
                s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
                s.pushed.add(new GameServer.Frame(4448, Depot.size(r)));
            }
            // the one-click loyalty pays copper or gold (Vip.oneAdd): the role's copper and gold follow
            if (answered && c == Vip.ONE_ADD) {
                s.pushed.add(new GameServer.Frame(4426, Login.roleInfo(world, r)));
                s.pushed.add(new GameServer.Frame(4423, new Out().l(0).l(r.gold).bytes()));
            }
            // the office's raise and its salary paid in gold (Office, 25347) and a refresh of its recruit list
            // for gold (25348): the role's gold follows
            if (answered && (c == 25347 || c == 25348)) {
                s.pushed.add(new GameServer.Frame(4423, new Out().l(0).l(r.gold).bytes()));
            }
            roomPushed(s, r, room, cap, power, mark);
            // a task the request turned done (a building's level ended, a queue set running): the tasks'
            // update follows (TaskPage.readTaskUpdate: the fief page's tasks badge, the list asked again)
            byte[] tasks = play.taskUpdate(r);
            if (tasks[0] > tasksDone) {
                s.pushed.add(new GameServer.Frame(4406, tasks));
            }
        }
        if (answered) {
            out.add(new GameServer.Frame(code, o.bytes()));
        }
    }
}
