package valneRen.game;

import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.GameData;
import layout.LayoutUtil;

public class LoginScreen {
    public static boolean actionPending;

    public static int[][] itemValues;

    public static int selectedIndex;

    public static short[] iconIds;

    public static byte loginMode;

    public static short[] frameIds;

    public static int currentPage;

    public static boolean dirty = false;

    public static boolean debugMode = false;

}
