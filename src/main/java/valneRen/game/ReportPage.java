package valneRen.game;

import scriptAPI.baseAPI.BaseInput;

/**
 * The battle report page BattleInfoPage opens over its own pages: init is called as the report
 * of CombatCourse.requestedId is asked for (request 6422), and run is polled each frame until it
 * returns 0, when the page goes back to the one it was opened from.
 */
public class ReportPage {

    /** How the page was opened (1: from a challenge or a record). */
    public static int mode;

    /** Set until the page is closed. */
    public static boolean open;

    public static void init(int openMode) {
        mode = openMode;
        open = true;
        BaseInput.clearState();
        DrawHelper.needRepaint = true;
    }

    /**
     * Returns 0 once the return button or the right soft key (262144) closes the page, else -1.
     */
    public static int run() {
        if (!open) {
            return 0;
        }
        if (GameDialogUi.checkNewsReturnState(false) == 0 || BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            open = false;
            return 0;
        }
        return -1;
    }
}
