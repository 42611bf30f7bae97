package valneRen.game;

import valneRen.PageMain;

/**
 * The empire map opened over another page (the city panel's force-map button, page 29): CityMap
 * in its map mode, drawn and run as a panel of the page that opened it.
 */
public class ExtraPanel {

    /** Draws the map CityMap.open set up, by CityMap's game mode. */
    public static void draw() {
        CityMap.render();
    }

    /**
     * Runs one frame of the map; 0 once it has been left (the page status is no longer the map's
     * status 6), -1 while it stays open.
     */
    public static int update() {
        CityMap.update();
        return PageMain.getStatus() == 6 ? -1 : 0;
    }
}
