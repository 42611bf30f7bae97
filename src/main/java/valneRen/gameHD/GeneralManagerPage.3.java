package valneRen.gameHD;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.GameDialogUi;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;
import valneRen.data.ArmyData;

/**
 * Static state and drawing for the general manager page. It pages the command list of generals
 * through cmdItemIds and cmdValues. It also shows a soldier slot grid through itemResIds and
 * itemValues, where entry 0 is fixed in slot 0.
 */
public class GeneralManagerPage {

   public static byte subPage;

}
