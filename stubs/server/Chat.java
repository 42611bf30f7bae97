/*
 * STAND-IN: the chat of the game-server stand-in (GameServer). A line sent on a channel (6144, ChatPanel.send)
 * goes to the roles that channel reaches, each as a pushed line (6145, ChatPanel.readLine) on its next request,
 * the sender's own among them (master and pupil, sworn: his relations of those types, Social); a role's receive style (4371, World.Role.msgStyle) keeps channels from him.
 */
package server;

final class Chat {

    /** The channels (ChatPanel's order): world, country, corps, private, city, master and pupil, sworn brothers. */
    static final int WORLD = 0, COUNTRY = 1, CORPS = 2, PRIVATE = 3, CITY = 4, MASTER = 5, SWORN = 6;

    private Chat() {
    }

    /**
     * 6144 B channel, U private target, U text: B 0 (the line goes out), or B 1, U why (a private line
     * whose target is no other role).
     */
    static boolean handle(Game game, World.Role r, int code, Game.In in, Out o) {
        if (code != 6144) {
            return false;
        }
        int channel = in.b();
        String target = in.u();
        String text = in.u();
        java.util.List<World.Role> to = new java.util.ArrayList<>();
        for (World.Role x : game.world.roles.values()) {
            if (x == r || reaches(r, x, channel, target) && receives(x, channel)) {
                to.add(x);
            }
        }
        if (channel == PRIVATE && to.size() < 2) {
            o.b(1).u(target.isEmpty() ? "No one to talk to: tap a line of his first" : "No role named " + target);
            return true;
        }
        byte[] line = new Out().b(channel).u(r.name).u(text).bytes();
        for (World.Role x : to) {
            game.server.pushToRole(x.id, new GameServer.Frame(6145, line));
        }
        o.b(0);
        return true;
    }

    /** Whether a line of r on the channel reaches x: the corps is the country here (as on the city's player rows). */
    static boolean reaches(World.Role r, World.Role x, int channel, String target) {
        switch (channel) {
            case WORLD:
                return true;
            case COUNTRY:
            case CORPS:
                return x.countryId == r.countryId;
            case PRIVATE:
                return x.name.equals(target);
            case CITY:
                // the roles with a fief in a city where r has one
                for (World.Fief f : r.fiefs) {
                    for (World.Fief g : x.fiefs) {
                        if (f.cityId == g.cityId) {
                            return true;
                        }
                    }
                }
                return false;
            case MASTER:
                return Social.list(r, 3).contains(x.id);
            case SWORN:
                return Social.list(r, 4).contains(x.id);
            default:
                return false;
        }
    }

    /** The receive style (settings' 聊天设置): 0 all, 1 none, 2 no world, 3 no country, 4 no public channel. */
    static boolean receives(World.Role x, int channel) {
        switch (x.msgStyle) {
            case 1:
                return false;
            case 2:
                return channel != WORLD;
            case 3:
                return channel != COUNTRY;
            case 4:
                return channel != WORLD && channel != COUNTRY && channel != CORPS && channel != CITY;
            default:
                return true;
        }
    }
}
