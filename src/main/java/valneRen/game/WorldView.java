package valneRen.game;

/**
 * The world view of the city menu: the empire map with the cities on it.
 */
public class WorldView {

    /** Draws the empire map, then the city icons, names and the selected city's box over it. */
    public static void draw() {
        CityMap.drawForceMap();
        CityMap.drawCities();
    }
}
