package valneRen.data;

/**
 * The map the battle page draws behind itself when it was opened from the fief map (statuses 9
 * and 13, which PageMain draws with FiefMapPage.draw), as it draws CityMap when opened from the
 * city map (status 6).
 */
public class WorldData {

    /** Read by BattlePage.update (1 with the page idle); nothing in the tree fills this yet. */
    public static int netState;

    /** As GameData.drawCity: draws the fief map. */
    public static void refreshData() {
        GameData.drawCity();
    }

    /**
     * Inferred: makes the fief map ready to be drawn again, as CityMap.refreshMap does for the city
     * map before CityMap.render: FiefMapPage.initMap, which enter and exit of the fief map run.
     */
    public static void reloadData() {
        valneRen.game.FiefMapPage.initMap();
    }
}
