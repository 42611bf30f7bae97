/*
 * Builds the city screen's panels, lists and popups, and handles the network requests and replies
 * behind them. Layout methods compute rectangles as {x, y, width, height} from shared static
 * fields and register rows and buttons with GameData.GameUtil under string keys such as "info",
 * "treasure" and "treasureList". initInfoPanel must run before layoutRewardList or
 * initTreasurePanel, because those two read colorTable, cancelFrame and contentRect, which
 * initInfoPanel sets. Send methods write fields in a fixed order to a keyed BaseIO stream and post
 * the bytes under a request code. Read handlers consume reply fields in the same fixed order and
 * then rebuild the affected panel, using state such as useItemType that was saved when the request
 * was sent.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.data.UnitTable;
import valneRen.gameHD.DepotManagePage;

public class CityPageFlow {

	public static short[] cityRect;

	public static short[] treasureIds;

	public static short[] contentRect;

}
