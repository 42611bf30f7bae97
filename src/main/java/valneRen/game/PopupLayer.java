package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;

/**
 * The popup layer of the city menu: the manage form that is up (the tax rate input, the city's
 * trait, garrison, levy or transfer page, or the list of a list form), else the page's open
 * dialog box, drawn over the page.
 */
public class PopupLayer {

    /** Draws the manage form that is up, or the open dialog box (its text in the dialog colour). */
    public static void draw() {
        if (FormPage.active && (FormPage.formType == 40 || FormPage.formType == 60)) {
            // the city's trait page and its garrison page: CityPageFlow's states 40 and 60 (70)
            CityPageFlow.drawCityScreen();
            DrawHelper.drawDialog(8321219);
        } else if (FormPage.active && (FormPage.formType == 29 || FormPage.formType == 80)) {
            // the city's levy and the transfer's name form: CityPageFlow's states 29 (31) and 80
            CityPageFlow.drawCityScreen();
            DrawHelper.drawDialog(8321219);
        } else if (FormPage.active && FormPage.formType == 30) {
            // the city's fiefs: CityPageFlow's state 30 (its row's popup, 53)
            CityPageFlow.drawCityScreen();
            DrawHelper.drawDialog(8321219);
        } else if (FormPage.active && FormPage.formType == 50) {
            CountryPage.drawInputPanel();
        } else if (FormPage.active && FormPage.formType != 40) {
            CacheManager.drawList(FormPage.LIST_KEY);
            DrawHelper.drawDialog(8321219);
        } else {
            DrawHelper.drawDialog(8321219);
        }
    }
}
