package valneRen.game;

/**
 * The drop-down menu of the city panel (page 30, popup mode 0): the layout key whose rectangle it
 * fills, its optional title, its items and the item marked.
 */
public class DropMenu {

    /** Key of the CityBattleScreen layout the menu is drawn in. */
    public static String layout = "dropmenu";

    /** Title drawn in a bar over the menu, or null for none. */
    public static Object title;

    /** The items, one row each. */
    public static String[] items = new String[0];

    /** Row marked. */
    public static int selectedIndex;
}
