package valneRen.game;

/**
 * The troop page of a city (status 15's page, run from the fief map's toolbar): AttackPanel's
 * city page, entered on the city's id.
 */
public class TroopPage {

    /** The general the page was last opened with (BattlePage sets the first selected general before a copy starts). */
    public static long selectedGeneral = -1L;

    /** As AttackPanel.enterPage: opens the page on city {@code cityId}. */
    public static void enterPage(long cityId) {
        AttackPanel.enterPage(cityId);
    }

    /** As AttackPanel.updateMapPage: -1 while open, 0 when left, 1 when it hands over to the build page. */
    public static int update() {
        return AttackPanel.updateMapPage();
    }
}
