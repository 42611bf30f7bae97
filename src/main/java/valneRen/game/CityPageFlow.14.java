/*
 * Drives the treasure (item bag) page one frame at a time and draws its framed panel.
 * runTreasureStep dispatches on the static step field: step 0 runs the tabbed item list and its
 * button row, step 1 a popup menu, step 2 an item info panel with up to three buttons, and the
 * remaining steps handle tips, drop confirmation, bag expansion, recharge, the mall and a rename
 * check. All state lives in static fields shared with other pages, such as treasureIds, the
 * "treasureList" and "treasure" list widgets and ActionHost.BagConfig. A return of -1 keeps the
 * page open, and any other value goes back to the caller. Some steps only take effect when a later
 * frame reads the flags set here.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseInput;

import valneRen.PageMain;

public class CityPageFlow
{

    public static int pageState;

    /**
     * Tab seen on the previous frame; a mismatch with the current tab index is how a tab switch is
     * detected.
     */
    public static byte tabIndex;

    /**
     * Item ids indexed by the selected index of "treasureList"; id 31 routes to step 11 instead of
     * being used.
     */
    public static short[] treasureIds;

    /**
     * Hit area of button 1, checked only when dirty and useAllowed both hold.
     */
    public static int[] alternateRect;

}
