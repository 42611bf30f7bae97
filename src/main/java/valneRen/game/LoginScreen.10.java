package valneRen.game;

import valneRen.game.GameData.GameUtil;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.RexuediwangAPI;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class LoginScreen {

   public static short[] iconIds;

   public static long userId = -1L;

   public static int tabIndex;

   public static byte dataType;

   public static long requestTime;

   public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
   public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

   public static String countryLabel = GameUtil.localizeA(1958, "di_\u56fd\u6c49", null);

   public static String chooseHint = GameUtil.localizeA(1580, "di_\u8bf7\u9009\u62e9", null);

   public static String accountTag = "";

}
