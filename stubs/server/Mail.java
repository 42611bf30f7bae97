/*
 * STAND-IN: the role's mail of the game-server stand-in (GameServer): the reports and letters the
 * stand-in writes (Play.mail: battle and scouting reports, expulsions) read back by the client's mail
 * page, and a mail marked read. The reply body is the layout of MailPage.readMailList (ConnUpdater
 * maps both codes to it). The mail is kept with the role in the saved world.
 */
package server;

final class Mail {

    /** The role's mail (no body). */
    static final int LIST = 5888;
    /** L id: the mail is read. */
    static final int READ = 5889;

    private Mail() {
    }

    static boolean handle(World.Role r, int code, Game.In in, Out o) {
        if (code == READ) {
            long id = in.l();
            for (World.Mail m : r.mail) {
                m.read |= m.id == id;
            }
        } else if (code != LIST) {
            return false;
        }
        o.raw(list(r));
        return true;
    }

    /**
     * S n, n x (L id, B tab (1 a report the game writes, 2 a letter), U sender, U title, L date, B read (1),
     * U text), the newest first.
     */
    static byte[] list(World.Role r) {
        Out o = new Out();
        int n = Math.min(Short.MAX_VALUE, r.mail.size());
        o.s(n);
        for (int k = r.mail.size() - 1; k >= r.mail.size() - n; k--) {
            World.Mail m = r.mail.get(k);
            o.l(m.id).b(m.title.endsWith(" report") ? 1 : 2).u(m.from).u(m.title).l(m.time).z(m.read).u(m.text);
        }
        return o.bytes();
    }
}
