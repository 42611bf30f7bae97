package valneRen.game;

/**
 * Centring sums of the dialog's button row.
 */
public class FormatUtil {

    /**
     * Y that centres the page arrow (GameDialogUi.getArrowHeight) in a row {@code size} high at
     * {@code start}; {@code parts} 2 centres it.
     */
    public static short centerIn(int size, int parts, int start) {
        return (short) (start + (size - GameDialogUi.getArrowHeight()) / Math.max(1, parts));
    }
}
