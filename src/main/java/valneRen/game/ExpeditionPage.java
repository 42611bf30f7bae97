package valneRen.game;

/**
 * The state of an expedition started from another page (BattlePage's copy start): whether the
 * generals page runs over it (waiting, until GeneralManagerPage.update reports 0), whether the HD
 * expedition page takes the input (selecting), and which selected general leads.
 */
public class ExpeditionPage {

    public static boolean waiting;

    public static boolean selecting;

    /** The leader's index among the selected generals (AttackPanel.getActiveIds), -1 for none. */
    public static int leaderIndex = -1;

    public static long leaderId = -1L;

    /** Makes generalId the leader; its index stays -1 when it is not among the selected generals. */
    public static void setLeader(long generalId) {
        leaderId = generalId;
        leaderIndex = -1;
        long[] ids = AttackPanel.getActiveIds();
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (ids[i] == generalId) {
                leaderIndex = i;
                break;
            }
        }
    }
}
