package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import calc.MathHelper;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.XGNEWAPI;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

public class LoginScreen {

   public static byte dialogMode;

   public static byte screenMode;

   public static boolean visible;

   public static int selectedIndex;

   public static long lastRequestTime;
   public static short[] iconIds;

   public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
   public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

}
