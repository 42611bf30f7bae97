package valneRen.game;

/**
 * The mall panel opened on one item a page lacks (BattlePage states 17 and 18: the item a copy
 * requires). It is BuildPage's single-item mall panel: the goods of the item are asked for, the
 * panel shows its prompt until they arrive, and BuildPage.drawPanelByMode draws it.
 */
public class ShopPage {

    /** As BuildPage.requestMallGoods: asks for the mall goods of item {@code itemId}. */
    public static void setItem(int itemId) {
        BuildPage.requestMallGoods(itemId);
    }

    /** Opens the panel in {@code mode} (BuildPage.mallState: 1 the prompt until the goods reply, 0 the item, 2 the buy editor). */
    public static void open(int mode) {
        BuildPage.mallState = (byte) mode;
    }

    /** As BuildPage.getCurrentPageIndex: -1 while the panel is open, 0 or 1 when it closes. */
    public static int update() {
        return BuildPage.getCurrentPageIndex();
    }
}
