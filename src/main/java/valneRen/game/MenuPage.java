package valneRen.game;

/**
 * Pages drawn over a menu of another page: the count input of the prop menu (BuildPage's view 5,
 * the amount state its runPropAction reads through CountryPage.inputAdjustValue) and the rankings
 * the role page's info menu opens (its flag 1, run by TopListPage.update).
 */
public class MenuPage {

    /**
     * The menu page's screen; CityPageFlow.draw polls no input while it is 6. Nothing in the tree
     * fills this yet.
     */
    public static int screenState;

    /** As CountryPage.drawInputPanel: draws the count input CountryPage.showAdjust opened. */
    public static void draw() {
        CountryPage.drawInputPanel();
    }

    /** As TopListPage.render: draws the rankings; refresh repaints the back buffer first. */
    public static void draw(boolean refresh) {
        TopListPage.render(refresh);
    }
}
