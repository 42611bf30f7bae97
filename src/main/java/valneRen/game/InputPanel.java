package valneRen.game;

import scriptAPI.baseAPI.BaseInput;

/**
 * The input step after a choice (SupportPanel.updateChoice): the choice made, its list, the text
 * field and the title shown over it.
 */
public class InputPanel {

    /** The 1-based choice made on the choice list (0 none). */
    public static int choice;

    /** Name of the list the choice is shown on. */
    public static String choiceList = "inputchoice";

    /** Key of the text field. */
    public static String inputId = "inputtext";

    /** Title of the panel and of its text field. */
    public static String title = "";

    /** Mode the text field was opened in (the input type its entry takes), 0 while none is open. */
    public static int mode;

    /** Opens the text field in {@code mode} (for example 21: a text of up to 21 characters). */
    public static void open(int mode) {
        InputPanel.mode = mode;
        BaseInput.clearText(inputId);
        BaseInput.showText(inputId, title, "", 0, 0, mode, 0, false);
    }

    /** Closes the text field and forgets what was typed; the choice stays. */
    public static void reset() {
        mode = 0;
        BaseInput.clearText(inputId);
    }

    /**
     * Runs the step for one frame: the back key cancels (0); the OK key or a text entered in the
     * field confirms, giving the choice; else -1.
     */
    public static int update() {
        if (BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            reset();
            return 0;
        }
        if (BaseInput.isSingleKeyPressed(65536) || mode != 0 && BaseInput.getText(inputId).length() > 0) {
            BaseInput.clearState();
            return choice;
        }
        return -1;
    }
}
