package valneRen.gameHD;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import layouts.SettingsDrawer;
import valneRen.PageMain;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

// Role panel state and the drawing of the achievement / title info panel.
public class RolePanel {
    public static int pageState;

    public static byte pageIndex;

    public static String[] ministryNames;
    public static String currentTitle;

}
