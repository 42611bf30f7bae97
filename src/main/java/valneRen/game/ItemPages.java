package valneRen.game;

/**
 * Pages the role page's item menu hands over to: the resource page (its flag 2, which
 * AttackPanel.resetState opens and AttackPanel.update runs).
 */
public class ItemPages {

    /** As AttackPanel.drawPanel: draws the resource page, with its confirmation while one is open. */
    public static void drawConfirm() {
        AttackPanel.drawPanel();
    }
}
