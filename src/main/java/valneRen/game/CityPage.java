package valneRen.game;

/**
 * The info page of a city picked in another page's list (BattleInfoPage's grab-city list opens a
 * city in state 3 on it): the city info request, whose reply opens the page.
 */
public class CityPage {

    /** The return of the page that opened the city page, for after the city page's return (MIN_VALUE: none). */
    public static int outerTempStatus = Integer.MIN_VALUE;

    /** As SupportPanel.requestCityInfo: asks for city {@code cityId}'s info with action type {@code actionType}. */
    public static void open(long cityId, int actionType) {
        SupportPanel.requestCityInfo(actionType, cityId, null);
        // its reply opens the city page on it (4888's branch 0, as CityMap.openNetPool asks for a city)
        SupportPanel.pendingAction = 0;
        // its return leaves to the page that opened it (the grab-city page, status 60), as the city page's other
        // openers set it (CityMap.openNetPool); that page's own return is kept for after it (SupportPanel's 返回)
        outerTempStatus = valneRen.PageMain.getTempStatus();
        valneRen.PageMain.setTempStatus(valneRen.PageMain.getStatus());
    }
}
