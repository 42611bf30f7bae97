package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.RexuediwangAPI;

import valneRen.PageMain;
import valneRen.data.PageMath;

public class LoginScreen {

  public static String detailText;

  public static String[] countryNames;

  public static byte loginMode;

  public static int panelWidth;

  public static int panelHeight;

  public static int gameSetStage;

  /**
   * This is computed once at class load from the screen size at that moment, and does not follow
   * later size changes.
   */
  public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;

  public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

  public static short[] bannerIds = new short[] { 7143, 7144, 7145, 7146, 7147,
      7148, 7149, 7150 };

  public static String noticeText = "";

  public static String countryLabel = GameData.GameUtil.localize(1958, "di_国汉",
      null);

  public static String[] realNameValues = new String[] { "", "" };

}
