package valneRen.game;

/**
 * The lord info dialog the rankings open over their list (TopListPage mode 2): SocialPage's lord
 * info page, opened with SocialPage.openKingInfo.
 */
public class InfoDialog {

    /** 1 while the dialog is open, 0 while none is, -1 on the frame after it closed. */
    public static byte state;

    /** Runs the open dialog: 0 once it is closed, otherwise what the lord info page returned. */
    public static int update() {
        int result = SocialPage.updateKingInfo();
        if (result == 0) {
            state = -1;
        }
        return result;
    }
}
