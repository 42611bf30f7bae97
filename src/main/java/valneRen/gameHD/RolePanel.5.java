package valneRen.gameHD;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;

import city.CityView;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.game.AchieveConfig;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TextUtil2;
import valneRen.game.TopListPage;
import layout.LayoutUtil;
import ui.UiManager;
import widget.Components;

/**
 * Static state and per-frame handlers for the role panel. It covers the status list with its
 * per-row buttons, the entry grid and the achievement detail text.
 */
public class RolePanel {

    public static int awardStatus;

    public static boolean awardPending;

    public static int activeTab = 0;

    public static short[] itemRects;

    public static boolean[] defaultFlags = {true, true};
}
