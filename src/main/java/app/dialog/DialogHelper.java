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
}
