package valneRen.game;

import valneRen.game.GameData.GameUtil;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.ChannelInfo;
import valneRen.game.ButtonUi.CacheManager;

// Login screen layout values and the code that builds the row of password-related buttons.
public class LoginScreen {

    /**
     * Computed once when the class loads, from the initial 360x240 panel size.
     */
    public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;

    public static long lastTime;
    public static int state;

    public static boolean visible;

}
