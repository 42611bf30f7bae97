package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import app.ui.CityBattleScreen;

/**
 * All state is static and shared between the loader, the update loop and the drawing code, so only
 * one garrison panel can be live at a time.
 */
public class AttackPanel {

    public static long cityId;

    public static byte menuMode;

    public static byte cityType;

}
