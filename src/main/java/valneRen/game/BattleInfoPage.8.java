package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.LayoutHelper;
import valneRen.data.RoleData;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;

/**
 * State and drawing for the city list, its info stage and its detail pages. Everything is kept in
 * static fields: runStateStep handles input each frame and drawCityPanel draws the list.
 */
public class BattleInfoPage {

    public static long[] itemIds;

}
