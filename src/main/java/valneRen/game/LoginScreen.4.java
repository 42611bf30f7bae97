package valneRen.game;

import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.HuaweiAPI;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

public class LoginScreen {

    public static int accountInputRect;
    public static int backRect;

    public static int selectedIndex;

    public static byte flowStep;

    public static byte loginMode;

    public static int[] closeButtonRect;

    public static long lastTime2;

    /**
     * Computed once from the default 360x240 size; both draw methods recompute it from the image
     * size.
     */
    public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

    public static String noticeText = "";

    public static String countryLabel = GameUtil.localize(1958, "di_\u56fd\u6c49", null);

    public static byte loginFocus = 0;

    public static String serverName;

}
