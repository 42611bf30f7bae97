package valneRen.game;

/**
 * The refresh clock of the attack page's dialogs (the dialogs themselves are DrawHelper's): the
 * map page sets it back to 0 when the keys move the focus to its lower panel, so the next refresh
 * is due at once.
 */
public class DialogManager {

    /** Time of the last refresh; 0 makes the next one due at once. */
    public static long refreshTime;
}
