package valneRen.gameHD;

/**
 * The HD city panel: whether it shows over the city page. CityPageFlow shows it when a city is
 * entered from the city list that trend kind 16 opened.
 */
public class HdCityPanel {

    /** Whether the panel shows. Nothing in the tree draws it yet. */
    public static boolean shown;

    public static void setShown(boolean show) {
        shown = show;
    }
}
