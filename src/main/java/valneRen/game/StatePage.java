package valneRen.game;

/**
 * The state detail page: role page state 12 (CityPageFlow.bagSlots), which
 * CityPageFlow.showStateDetailPage opens from the treasure tab while the bag has a use pending
 * (SoldierData.BagConfig.hasPendingUse), and whose result the role page returns as its own.
 * Inferred from those callers: the pending use is BuildPage's prop-use page (the prop list, the use
 * confirmation and the request of the action it was begun with, as beginSelection and
 * BuildPage.sendStateCode begin it), which this page runs to its end; ItemPages.drawTroopItems
 * draws it.
 */
public class StatePage {

    /**
     * One frame of the pending prop use: -1 while its page is open. Once it ends (runPropAction's 0
     * or 1), the role page closes (0), set back to its tabs for the next time it opens. Inferred.
     */
    public static int update() {
        if (BuildPage.runPropAction() == -1) {
            return -1;
        }
        CityPageFlow.bagSlots = 0;
        return 0;
    }
}
