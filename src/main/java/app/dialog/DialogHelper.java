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
}
