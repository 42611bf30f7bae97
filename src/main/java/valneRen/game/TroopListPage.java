package valneRen.game;

/**
 * The troop list of the city page's fief list (BuildPage list mode 0, sub-mode 2): the key of the
 * troops it shows (GameUtil.filterByKey keeps the ids under it).
 */
public class TroopListPage {

    public static long filterKey = -1L;
}
