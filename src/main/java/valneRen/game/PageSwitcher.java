package valneRen.game;

/**
 * Moves a page to another of its sub-pages through DrawHelper's page change. busy is set by the
 * switch and stays set until the caller has finished setting the new page up and clears it; input
 * is not read meanwhile.
 */
public class PageSwitcher {

    public static boolean busy;

    /** The item focused on the new page; -1 for none. */
    public static int focus = -1;

    public static void switchTo(int page, int focusIndex) {
        busy = true;
        focus = focusIndex;
        DrawHelper.nextPage = page;
        DrawHelper.changePage();
    }
}
