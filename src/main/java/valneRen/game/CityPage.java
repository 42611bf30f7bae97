package valneRen.game;

/**
 * The info page of a city picked in another page's list (BattleInfoPage's grab-city list opens a
 * city in state 3 on it): the city info request, whose reply opens the page.
 */
public class CityPage {

    /** As SupportPanel.requestCityInfo: asks for city {@code cityId}'s info with action type {@code actionType}. */
    public static void open(long cityId, int actionType) {
        SupportPanel.requestCityInfo(actionType, cityId, null);
    }
}
