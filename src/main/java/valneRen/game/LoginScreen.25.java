package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.game.GameData.GameUtil;

public class LoginScreen {

    public static boolean appstoreLoginDone;

    public static short[] iconIds;

    /**
     * panelHeight2 is declared above, so it already holds 240 when this initializer runs and the
     * panel is centered vertically; it must stay declared before this field.
     */
    public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;

    public static String countryLabel = GameUtil.localize(1958, "di_国汉", null);

}
