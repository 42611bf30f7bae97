package app.dialog;

/**
 * State shared by the request dialogs of the city pages.
 */
public class DialogHelper {

    /**
     * Set when the request a dialog was waiting for succeeded (SupportPanel's build reply sets it
     * on outcome 0, next to the success message).
     */
    public static boolean confirmed;

    /**
     * The reply a request dialog was waiting for has arrived and been read (AttackPanel.loadOrderData
     * calls this for order modes 1 and 2 once the order table is loaded): the dialog's request is
     * marked as succeeded. Inferred from its name, its caller and {@link #confirmed}.
     */
    public static void processDialog() {
        confirmed = true;
    }

    /**
     * Opens a popup of the city pages with the arguments of CityPageFlow.setPopup, which lays it out
     * (the text, the second button's image beside Back, the title's icon); the favourite reply opens
     * the cancel-favourite pages' popup with it.
     */
    public static void showDialog(String title, short alt, String subtitle, String detail, short key, boolean autoOpen) {
        valneRen.game.CityPageFlow.setPopup(title, alt, subtitle, detail, key, autoOpen);
    }
}
