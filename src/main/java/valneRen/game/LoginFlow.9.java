package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.game.AppCore.TextMetrics;

public class LoginFlow {

    public static String[][] serverNames;

    public static byte[][] serverFlags;

    public static int[][] serverIds;

    public static final int gapSmall = DrawHelper.scale(1);

}
