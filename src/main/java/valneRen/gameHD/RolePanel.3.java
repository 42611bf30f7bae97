package valneRen.gameHD;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.GameDialogUi;
import valneRen.game.DrawHelper;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;

/**
 * This is the per-frame input and state driver for the role dialog. dialogState 0 runs the office
 * view's state machine, keyed by AwardPanel.officeState. States 1 to 7 delegate to AwardPanel
 * panels.
 */
public class RolePanel {

    public static String currentTitle;

}
