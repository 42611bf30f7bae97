package valneRen.game;

import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.GameConfig;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;

/**
 * 地图界面：条目分组、城市列表与坐标输入的绘制
 */
public class CityMap {

    public static int[][] cityCoords;

    public static short[][] cityPositions;

    

}
