package valneRen.game;

import valneRen.game.AppCore.TextMetrics;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.ButtonUi.CacheManager;

public class LoginScreen {

   public static long lastRequestTime;

   public static byte loginMode;

   public static int[] roleIds;

   /**
    * Centred once at class load using the screen size at that moment. With width 360 on an
    * 800-wide screen this gives 220.
    */
   public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
   public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;

   public static short[] buttonSpriteIds = new short[]{
   7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847,
   12996, 12997, 12998, 12999, 12992, 12993, 12994, 12995
   };
   public static short[] bgRects = new short[]{
   7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995
   };

   public static short scrollOffset;

}
