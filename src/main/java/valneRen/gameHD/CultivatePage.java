package valneRen.gameHD;

/**
 * State the general cultivate (growth) page shares with the general manager page, which answers the
 * growth replies (GeneralManagerPage.respGrowUpResult).
 */
public class CultivatePage {

    /**
     * True while the manager page itself runs the growth flow; respGrowUpResult then also logs the
     * general each reply names.
     */
    public static boolean handledByManager;
}
