/*
 * Paints a city garrison panel and handles the answer to a discard-item dialog, sharing one set of
 * static fields between them. drawPanel stacks a header image, three tab buttons, a permission
 * title and either a message or a scrollable garrison list, all placed relative to
 * GameDialogUi.panelRect. The list rows read BuildPage arrays that share one index.
 * handleDiscardDialog reads the dialog result, may send a discard request from the drop fields,
 * and then resets the primary or secondary page state unless the keep or lock flags prevent it.
 */
package valneRen.game;

import valneRen.game.SoldierData.BagConfig;
import valneRen.game.AppCore.TextMetrics;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

public class CityPageFlow {

    public static final short[][] bodyTextColors;

}
