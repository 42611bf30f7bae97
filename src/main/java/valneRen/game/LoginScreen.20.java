package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;

public class LoginScreen {

    /**
     * This is computed once at class load from the default 360x240 size. initPasswordPage and the
     * instruction page recompute it.
     */
    public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;

    public static byte loginMode;

    public static String loginListKey = "comlistbeginnewlogin";

    public static short[] altCodeTable = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};

    public static int panelWidth;
    public static int panelHeight;

}
