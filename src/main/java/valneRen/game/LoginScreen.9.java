package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.TencentAPI;

import valneRen.PageMain;
import valneRen.data.GameData;

public class LoginScreen {

    public static String infoText;

    public static byte loginFlag;
    public static long lastTime;

    public static short[] iconIds;

    public static boolean visible;

    public static byte loginMode;

    public static short[] frameIds;
    public static short[] buttonIds;

    public static String titleText;

    // panel position (centered)
    public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;

    // list keys used by this login ui
    public static String loginListKey = "comlistbeginnewlogin";

    public static String extraText;

}
