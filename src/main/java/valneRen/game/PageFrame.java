package valneRen.game;

/**
 * The frame of a dialog page: its title and the state of its button presses, and the size of the
 * page box its button row holds.
 */
public class PageFrame {

    /**
     * Press state of the frame's controls: 0 while nothing is pressed (the page reads its input),
     * 1 while a press is lit, 2 on the frame the press counts.
     */
    public static int getFrameState() {
        return DrawHelper.pollTouch();
    }

    /** Draws the frame titled by the title image titleId. */
    public static void setTitle(short titleId) {
        GameDialogUi.drawMessageFrameIcon(titleId);
    }

    /** Width of the page box (the count spinner) of the button row. */
    public static int boxWidth() {
        return GameDialogUi.getSpinnerWidth();
    }

    public static int boxHeight() {
        return GameDialogUi.getArrowHeight();
    }
}
