package valneRen.game;

import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

// Activity list panel: parsing of the list response, panel layout and the list request.
public class LocaleFlags
{

    public static int selectedIndex = -1;
    public static long lastTime = -1L;

    public static byte listMode;

}
