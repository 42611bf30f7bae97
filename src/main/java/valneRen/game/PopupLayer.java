package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;

/**
 * The popup layer of the city menu: the manage form that is up (the tax rate input, or the list
 * of a list form), else the page's open dialog box, drawn over the page.
 */
public class PopupLayer {

    /** Draws the manage form that is up, or the open dialog box (its text in the dialog colour). */
    public static void draw() {
        if (FormPage.active && FormPage.formType == 50) {
            CountryPage.drawInputPanel();
        } else if (FormPage.active && FormPage.formType != 40) {
            CacheManager.drawList(FormPage.LIST_KEY);
            DrawHelper.drawDialog(8321219);
        } else {
            DrawHelper.drawDialog(8321219);
        }
    }
}
