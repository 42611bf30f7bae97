package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.conn.ConnUpdater;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.data.ArmyData.ButtonPanel;
import app.ui.CityBattleScreen;
import valneRen.gameHD.HdRenderer;

public class CityMap
{

    public static short[][] cityPositions;

}
