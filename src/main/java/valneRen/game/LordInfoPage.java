package valneRen.game;

/**
 * What the lord info page shows of one lord: TopListPage.resetLordInfo fills the texts with the
 * loading text and the numbers with 0 until the lord's data arrives.
 */
public class LordInfoPage {

    public static String nameText;

    public static String countryText;

    public static int levelValue;

    public static String armyText;

    public static long roleId;

    public static long armyId;

    public static int rankValue;

    public static long powerValue;

    public static String titleText;
}
