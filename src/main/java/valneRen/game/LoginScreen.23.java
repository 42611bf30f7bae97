package valneRen.game;

import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import app.ui.CityBattleScreen;

public class LoginScreen {

   public static long lastRequestTime;

   public static int loginStep;
   public static byte loginMode;

   public static int[] buttonRects;

   /**
    * Computed once at class load from the default size. loadDialogSize recomputes it.
    */
   public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
   public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
   public static String loginListKey = "comlistbeginnewlogin";

   public static String loginType = "";

   public static String chooseHint = CityBattleScreen.localize(1580, "di_\u8bf7\u9009\u62e9", null);

}
