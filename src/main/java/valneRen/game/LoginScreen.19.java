package valneRen.game;

import engine.ScriptEngine;
import platform.PlatformBridge;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;

/**
 * A login screen state machine kept entirely in static fields, so only one login screen exists at
 * a time.
 */
public class LoginScreen {

    public static int panelX;
    public static int panelY;
    public static int panelWidth;

    public static int panelHeight;

    public static String serverName;

    public static long lastTime;

    public static short[] iconIds;

    public static int selectedIndex;

    public static byte focusIndex;

    public static byte inputMode;

    public static String loginListKey = "comlistbeginnewlogin";

    public static boolean[] toggleFlags = {true, false};
    public static long userId = 1L;

    public static byte loginMode;
    public static boolean noticeShown;

}
