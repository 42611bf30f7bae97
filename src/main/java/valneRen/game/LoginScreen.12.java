package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.data.LayoutMath;

/**
 * LoginScreen — 角色创建 / 服务器列表 / 实名认证 界面。
 */
public class LoginScreen {

	public static long requestTime;

	public static int[][] itemValues;

	public static byte loginMode;
	public static int[][] itemIds;

	public static long lastRequestTime;

	/** 面板 x */
	public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
	/** 面板 y */
	public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

	public static short[] iconIds = { 7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150 };

	public static boolean busy = false;

	public static boolean awaitingNotice = false;
	public static boolean agreed = false;

	public static boolean[] toggleFlags = { true, false };
	public static boolean active2 = false;

	/** 国家名 */
	public static String countryLabel = GameData.GameUtil.getText(1958, "di_\u56fd\u6c49", null);

}
