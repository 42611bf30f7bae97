package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;

/**
 * The city menu's list page (the fief list of a city, mode 1, or the troops in it, mode 2): the
 * page of the list shown and its rows.
 */
public class ListPage {

    /** Key of the list. */
    public static final String LIST_KEY = "citylistpage";

    /** Page of the list shown (0 the first) and what it lists. */
    public static int page;

    public static int mode;

    /** Starts the list on {@code page} for {@code mode}: its rows are dropped until the reply fills them. */
    public static void init(int page, int mode) {
        ListPage.page = page;
        ListPage.mode = mode;
        CacheManager.clearList(LIST_KEY);
    }
}
