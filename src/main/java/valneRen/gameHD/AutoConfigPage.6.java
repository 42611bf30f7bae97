package valneRen.gameHD;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil2;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

/**
 * All panel state is static and shared, so the draw methods read whatever the last setup left in
 * these fields.
 */
public class AutoConfigPage  {

	public static short[] cellBounds;

	public static int[] panelRect;

	public static short[] cellRects;

}
