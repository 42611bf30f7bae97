package valneRen.game;

import common.AppstoreTxState;
import valneRen.game.GameData.GameUtil;
import common.Rx360Helper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ChinashouyouAPI;
import scriptAPI.extAPI.DangleYAPI;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.FacebookAPI;
import scriptAPI.extAPI.LenovoAPI;
import scriptAPI.extAPI.M360API;
import scriptAPI.extAPI.PPZhuShouIOSAPI;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.SogouAPI;
import scriptAPI.extAPI.UCZBIOSAPI;
import scriptAPI.extAPI.WeiXinWFTAPI;
import scriptAPI.extAPI.XiaomiAPI;
import scriptAPI.extAPI.YouxitangNewAPI;
import scriptAPI.extAPI.ZhangQuIOSAPI;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.ButtonUi;

// Login screen: background animation, important notice panel and the login flow states.
public class LoginScreen
{

	public static byte inputMode;
	public static int panelX;

	public static long lastTime;

	public static byte flowStep;

	public static short[] buttonIds;

	public static String serverName;
	public static int panelWidth;
	public static int panelHeight;

	public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

	public static String countryLabel = GameUtil.localize(1958, "di_\u56fd\u6c49", null);

	public static short scrollOffset;

}
