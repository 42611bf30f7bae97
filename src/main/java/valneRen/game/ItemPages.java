package valneRen.game;

/**
 * Pages the role page's item menu hands over to: the resource page (its flag 2, which
 * AttackPanel.resetState opens and AttackPanel.update runs), and the draw of the state detail
 * page (role page state 12) StatePage runs.
 */
public class ItemPages {

    /** As AttackPanel.drawPanel: draws the resource page, with its confirmation while one is open. */
    public static void drawConfirm() {
        AttackPanel.drawPanel();
    }

    /** As BuildPage.renderUseProp (inferred): draws the prop-use page StatePage runs (role page state 12). */
    public static void drawTroopItems() {
        BuildPage.renderUseProp();
    }
}
