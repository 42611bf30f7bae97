package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.AchieveConfig;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.CityPageFlow;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TopListPage;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.UiKit;

/**
 * Static state and per-frame logic for the role screen. The label panel "roleMainlablepanel" picks
 * the tab (0 to 6), and each tab has its own sub-mode field: displayMode, achieveMode, callMode or
 * commandsDirty.
 */
public class RolePanel {

    public static int panelWidth;

    public static int panelHeight;

    public static int defaultPage = GameDialogUi.defaultPage;
    public static int selectedIndex;
    public static boolean netLoading;

    public static String currentTitle;

    public static long lastReplyTime;

}
