package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

/**
 * Shared state of the startup screens, all static, so there is only one set of it. drawScreen
 * first picks a page by state. Within some states a second field then picks the sub-page:
 * loginMode for 1, bodyState for 2, loadState2 for 3, fallbackMode for 5 and closeFlag for 11.
 */
public class LoginScreen {

    public static byte loginMode;

    /**
     * This depends on field order, because static initializers run top to bottom. panelWidth2 and
     * panelHeight2 are declared above, so they already hold 360 and 240 here. For example, an
     * 800x480 screen gives panelX = 220 and panelY = 120. Both values are worked out again while
     * loginMode 6 is drawn.
     */
    public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
    public static String loginListKey = "comlistbeginnewlogin";

    public static boolean[] toggleFlags = {true, false};
    public static boolean visible2 = false;

}
