package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.MissionPage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;

public class AttackPanel {

    public static int armyCategory;

    public static byte cityType;

    public static int actionResult;

    public static int attackType;

    public static boolean checkedFlags;

    public static int cityLevel;

}
