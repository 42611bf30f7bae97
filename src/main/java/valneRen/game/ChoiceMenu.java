package valneRen.game;

/**
 * The choice list SupportPanel.updateChoice runs before its input step: the list's name and the
 * row picked last.
 */
public class ChoiceMenu {

    /** Name of the choice list registered with CityBattleScreen. */
    public static String listName = "choicemenu";

    /** Row of the list picked last (-1 none). */
    public static int selected = -1;
}
