package valneRen.game;

import app.ui.CityBattleScreen;

/**
 * The recruiting of generals from the city page: it asks for the recruit list for a fief; the
 * reply opens the general panel's recruit list, which BuildPage runs as its page 4.
 */
public class RecruitPage {

    /** The fief the generals are recruited for. */
    public static long baseId;

    /** Asks for the recruit list of the given kind for the fief baseId. */
    public static void open(int kind) {
        GeneralPanel.reset();
        GeneralPanel.timeStamp = baseId;
        GeneralPanel.sendGeneralAddPoint(kind);
        GeneralPanel.addPointPending = 1;
        DrawHelper.showLoading(CityBattleScreen.localize(51, "di_提示招募将领", null));
        BuildPage.pendingAction = 4;
    }
}
