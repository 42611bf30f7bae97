package valneRen.game;

import android.support.v13.app.a_2;

import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

public class LoginScreen {

	public static int loginStep;

	public static int gameMode;

	public static String tipText;

	public static long lastTime;

	public static byte flowStep;

	public static short[] iconIds;

	public static int[] roleIds;

	public static int tabIndex;

	public static String[] itemNames;

	public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
	public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

	

}
