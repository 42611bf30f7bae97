package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.AppCore.TextMetrics;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.CityHudScreen;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import app.ui.CityBattleScreen;

/**
 * 城池地图：城池绘制、子状态轮询与待执行动作分发。
 */
public class CityMap {

    public static short[][] cityPositions;

}
