package valneRen.game;

/**
 * The in-game help page (status 62): the help menu of GameMenuPage, opened on its main list.
 * currentTab is the help entry shown; backState the step the page returns to (the map sets 5
 * after the version notice).
 */
public class HelpScreen {

    public static int currentTab;
    public static int backState;

    public static void open() {
        currentTab = 0;
        backState = 0;
        GameMenuPage.state = 0;
        GameMenuPage.showMainMenu();
    }
}
