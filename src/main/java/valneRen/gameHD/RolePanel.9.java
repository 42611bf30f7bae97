package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.AchieveConfig;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import app.ui.CityBattleScreen;
import layout.LayoutUtil;

public class RolePanel {

	public static byte tabIndex;

	public static short dragX;
	public static String currentTitle;// 当前称号
	public static long selectedId;
	

	

}
