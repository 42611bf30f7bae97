package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;

/**
 * Army list page with four tabs, whose entry counts are allCount, armyCount, warnCount and
 * defendCount for tabs 0 to 3. State 0 is the list itself. States 2 to 7 pass input to a
 * sub-screen and come back to 0 when it finishes. All state is static, so there is one page state
 * per process.
 */
public class ArmyListPage {

   public static int armyIndex;

   public static byte selectedIndex;

}
