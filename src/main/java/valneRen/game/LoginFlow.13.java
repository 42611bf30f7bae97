package valneRen.game;

import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.game.ButtonUi.CacheManager;

public class LoginFlow {

    public static int spacing;

    public static final int gapLarge = DrawHelper.getMetric(2);

}
