package valneRen.game;

/**
 * Centring sums of the chat input row.
 */
public class FormatHelper {

    /**
     * X that centres the frame's icon (MainFrame.iconWidth) in a slot {@code size} wide at
     * {@code start}; {@code parts} 2 centres it.
     */
    public static int centerX(int size, int parts, int start) {
        return start + (size - MainFrame.iconWidth()) / Math.max(1, parts);
    }
}
