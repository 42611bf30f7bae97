package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;
import valneRen.game.ButtonUi.CacheManager;

public class LoginScreen {
	public static String infoText;

	public static int tabIndex;

	public static short[] frameIds;

	public static short[] buttonIds;

	public static int currentPage;

	public static String accountName;

	public static int selectedServer;

	public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
	public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
	public static String loginListKey = "comlistbeginnewlogin";

}
