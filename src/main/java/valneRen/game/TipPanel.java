/*
 * Shows building tips on the city screen. showTip accepts a point only outside the side panel, the
 * close strip and the chat list. It maps the building id through tipIds to a row of localized
 * lines in tipTable, and works out the tip's box from the number of lines and the state passed in
 * text. The lines, box and flip flags stay in static fields until update or hideTip clears them on
 * the next tap. Tips are refused while DialogText.currentIndex is 0.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.game.GameData.GameUtil;
import valneRen.data.DrawMath;

public class TipPanel{
	/**
	 * Tab (0 or 1) of the tip shown; hideTip leaves it as it was.
	 */
	public static byte tipCategory = -1;
	public static int tipSourceId = -1;
	public static String[] tipTexts;
	public static String tipData;
	public static short tipValue = -1;
	public static String[] tipParts;
	/**
	 * Indexed [tab][row][line]. Row counts must match tipIds, whose positions are used as row
	 * indexes, and a row's line count sets the tip's height. Tab 1 row 0 joins two strings with a
	 * comma into one line.
	 */
	public static String[][][] tipTable = {
        {
            {
                app.ui.CityBattleScreen.localize(973, "di_大厅", null),
                app.ui.CityBattleScreen.localize(974, "di_封地内政水平标志", null),
                app.ui.CityBattleScreen.localize(975, "di_提升大厅提高铜钱", null),
                app.ui.CityBattleScreen.localize(976, "di_大厅是建筑等级前提", null)
            },
            {
                app.ui.CityBattleScreen.localize(977, "di_提升房屋", null),
                app.ui.CityBattleScreen.localize(978, "di_提高军队容量", null),
                app.ui.CityBattleScreen.localize(979, "di_提升房屋扩大兵力", null)
            },
            {
                app.ui.CityBattleScreen.localize(980, "di_农场", null),
                app.ui.CityBattleScreen.localize(981, "di_提高粮食产量", null),
                app.ui.CityBattleScreen.localize(982, "di_提升农场提高产量", null)
            },
            {
                app.ui.CityBattleScreen.localize(804, "di_书院", null),
                app.ui.CityBattleScreen.localize(983, "di_升级科技场所", null),
                app.ui.CityBattleScreen.localize(984, "di_个人科技影响战力", null),
                app.ui.CityBattleScreen.localize(985, "di_不要忽视科技重要性", null)
            },
            {
                app.ui.CityBattleScreen.localize(986, "di_步兵营", null),
                app.ui.CityBattleScreen.localize(987, "di_招募步兵产所", null),
                app.ui.CityBattleScreen.localize(988, "di_提升步兵营招募高级兵", null)
            },
            {
                app.ui.CityBattleScreen.localize(989, "di_弓兵营", null),
                app.ui.CityBattleScreen.localize(990, "di_招募弓兵场所", null),
                app.ui.CityBattleScreen.localize(991, "di_提升弓兵营招募高级兵", null)
            },
            {
                app.ui.CityBattleScreen.localize(992, "di_战车营", null),
                app.ui.CityBattleScreen.localize(993, "di_战车营1", null),
                app.ui.CityBattleScreen.localize(994, "di_战车营2", null)
            },
            {
                app.ui.CityBattleScreen.localize(995, "di_骑兵营", null),
                app.ui.CityBattleScreen.localize(996, "di_骑兵营1", null),
                app.ui.CityBattleScreen.localize(997, "di_骑兵营2", null)
            },
            {
                app.ui.CityBattleScreen.localize(727, "di_基地放弃", null),
                app.ui.CityBattleScreen.localize(998, "di_骑兵营3", null),
                app.ui.CityBattleScreen.localize(999, "di_多造农场提升粮食", null),
                app.ui.CityBattleScreen.localize(1000, "di_农场1", null),
                app.ui.CityBattleScreen.localize(1001, "di_农场2", null)
            }
        },
        {
            {
                app.ui.CityBattleScreen.localize(1002, "di_铁匠铺", null),
                app.ui.CityBattleScreen.localize(1003, "di_铁匠铺1", null) + "," + app.ui.CityBattleScreen.localize(1004, "di_铁匠铺2", null),
                app.ui.CityBattleScreen.localize(1005, "di_铁匠铺3", null)
            },
            {
                app.ui.CityBattleScreen.localize(1972, "di_标题市场", null),
                app.ui.CityBattleScreen.localize(1006, "di_市场1", null),
                app.ui.CityBattleScreen.localize(1007, "di_市场2", null)
            },
            {
                app.ui.CityBattleScreen.localize(1008, "di_酒馆", null),
                app.ui.CityBattleScreen.localize(1009, "di_酒馆1", null),
                app.ui.CityBattleScreen.localize(1010, "di_酒馆3", null),
                app.ui.CityBattleScreen.localize(1011, "di_酒馆4", null)
            },
            {
                app.ui.CityBattleScreen.localize(1012, "di_统帅营", null),
                app.ui.CityBattleScreen.localize(1013, "di_统帅营1", null),
                app.ui.CityBattleScreen.localize(1014, "di_统帅营2", null)
            },
            {
                app.ui.CityBattleScreen.localize(1015, "di_告示栏", null),
                app.ui.CityBattleScreen.localize(1016, "di_告示栏1", null),
                app.ui.CityBattleScreen.localize(1017, "di_告示栏2", null),
                app.ui.CityBattleScreen.localize(1018, "di_告示栏3", null)
            },
            {
                app.ui.CityBattleScreen.localize(1019, "di_俘虏营", null),
                app.ui.CityBattleScreen.localize(1020, "di_俘虏营1", null),
                app.ui.CityBattleScreen.localize(1021, "di_俘虏营2", null),
                app.ui.CityBattleScreen.localize(1022, "di_俘虏营3", null)
            },
            {
                app.ui.CityBattleScreen.localize(1023, "di_伤兵营", null),
                app.ui.CityBattleScreen.localize(1024, "di_伤兵营1", null),
                app.ui.CityBattleScreen.localize(1025, "di_伤兵营2", null),
                app.ui.CityBattleScreen.localize(1026, "di_伤兵营3", null)
            },
            {
                app.ui.CityBattleScreen.localize(1027, "di_校场", null),
                app.ui.CityBattleScreen.localize(1028, "di_校场1", null),
                app.ui.CityBattleScreen.localize(1029, "di_校场2", null)
            },
            {
                app.ui.CityBattleScreen.localize(1030, "di_驿站", null),
                app.ui.CityBattleScreen.localize(1031, "di_驿站1", null),
                app.ui.CityBattleScreen.localize(1032, "di_驿站2", null)
            },
            {
                app.ui.CityBattleScreen.localize(1033, "di_烽火台", null),
                app.ui.CityBattleScreen.localize(1034, "di_烽火台1", null),
                app.ui.CityBattleScreen.localize(1035, "di_烽火台2", null),
                app.ui.CityBattleScreen.localize(1036, "di_烽火台3", null)
            }
        }
    };
	/**
	 * Building ids per tab, in tipTable's row order. Tab 0 skips id 7, so id 8 takes row 7 and id
	 * -1 takes row 8.
	 */
	public static short[][] tipIds = {
	{0, 1, 2, 3, 4, 5, 6, 8, -1},
	{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}
	};
	public static short[] tipRect = null;
	/**
	 * Bit 1 when the tip opens near the right edge, bit 2 near the top.
	 */
	public static byte tipFlags = 0;
	public static long timeStamp = -1;
	public static boolean tipActive = false;
	public static short[] closeRect = null;
	public static short[] panelRect = null;
	/**
	 * Returns true only when BaseExt.getCurPatForm() is 3 and the point lies in none of three
	 * zones: the close strip at the top left, the panel at the right edge, and the chat list at
	 * the bottom left; zone edges count as inside.
	 */
	public static boolean isOutsideArea(int x, int y){
		if(BaseExt.getCurPatForm() != 3 
					&& BaseExt.getCurPatForm() != 3){
			return false;
		}
		// Both rectangles are made once on first use; only their changing parts are set again on
		// every call.
		if(closeRect == null){
			closeRect = new short[]{0,0,0, (short)BaseRes.getResHeight(7776, 0)};
		}
		if(panelRect == null){
			panelRect = new short[]{(short)(GameDialogUi.screenWidth-BaseRes.getResWidth(7774, 0)), 0, (short)BaseRes.getResWidth(7774, 0), 0};
		}
		short[] rect = CityMap.keyCodes;
		// The panel's height follows the resource heights and grows by 100 while the task panel is
		// expanded.
		panelRect[3] = (short)(BaseRes.getResHeight(7774, 0)+BaseRes.getResHeight(8067, 0)+(CityMap.taskPanelExpanded ? 100 : 0));
		closeRect[2] = (short)0;
		if((x >= closeRect[0] && x <= (closeRect[0]+closeRect[2]))
				&& (y >= closeRect[1] && y <= (closeRect[1]+closeRect[3]))){
			return false;
		}
		if(x >= panelRect[0] && x <= (panelRect[0]+panelRect[2])
			&& (y >= panelRect[1] && y <= (panelRect[1]+panelRect[3]))){
			return false;
		}
		// The chat zone runs from x 0 to the list's width and from the list's top to the screen
		// bottom.
		if(x >= 0 && x <= ChatPanel.listWidth
			&& (y >= ChatPanel.listY && y <= GameDialogUi.screenHeight)){
			return false;
		}
		return true;
	}
	/**
	 * Sets up a tip for building buildId on tab tabIndex at (x, y) and returns true. It returns
	 * false, leaving any shown tip alone, when the tab is out of range, the point is inside a
	 * screen zone, the guide is at index 0, or the id is not listed.
	 */
	public static boolean showTip(int tabIndex, int buildId, String text, int x, int y){
		if(tabIndex < 0 || tabIndex >= 2)return false;
		else if(!isOutsideArea(x, y))return false;
		else if(DialogText.currentIndex == 0)return false;
		int idx = -1;
		for(int i = 0; i < tipIds[tabIndex].length; i++){
			if(tipIds[tabIndex][i] == buildId){
				idx = i;
				break;
			}
		}
		if(idx < 0)return false;
		tipTexts = null;
		tipData = null;
		tipRect = null;
		tipActive = true;
		tipCategory = (byte)tabIndex;
		tipTexts = tipTable[tipCategory][idx];
		tipData = text;
		tipSourceId = buildId;
		int type;
		int physW;
		// The text holds backtick-separated fields; null or empty text leaves no parts and, on tab
		// 0, the default layout type 2.
		if(tipData != null && !tipData.equals(""))tipParts=ExtAPI.split(tipData, "`", true);
		else tipParts = null;
		if(tipCategory != 1){
			// On tab 0, three numeric fields t, n and lvl pick the layout. t of 0 gives type 0; t
			// of 1 with n below GameUtil.getRequiredCount(lvl, building) gives type 2; any other
			// t, or n reaching the count, gives type 1. Types 1 and 2 use physW 3, type 0 uses 2.
			if(tipParts != null && tipParts.length >= 3
					&& BaseUtil.isDigital(tipParts[0])
					&& BaseUtil.isDigital(tipParts[1])
					&& BaseUtil.isDigital(tipParts[2])){
				int t = BaseUtil.intValue(tipParts[0]);
				int n = BaseUtil.intValue(tipParts[1]);
				long lvl = BaseUtil.longValue(tipParts[2]);
				if(t == 0){
					type = 0;
					physW = 2;
				}
				else{
					if(t != 1 || n >= GameUtil.getRequiredCount(lvl, tipSourceId))type = 1;
					else type = 2;
					physW = 3;
				}
			}
			else{
				type = 2;
				physW = 3;
			}
		}
		else{
			// Tab 1 always uses layout type 0 and physW 2.
			type = 0;
			physW = 2;
		}
		int extra = DrawMath.stride(tipTexts.length, type, 14, 20);
		// The box is 255 wide at the tap point; its height, also kept in tipValue, comes from the
		// line count, the layout type and physW.
		tipRect = new short[]{(short)x, (short)y, (short)255, tipValue = (short)ResLayout.scaledDiff(physW, 1, 10, extra)};
		tipFlags = 0;
		// flip the tip towards the screen centre near the right and top edges
		if(x > (GameDialogUi.screenWidth*2)/3)tipFlags |= 1;
		if(y < GameDialogUi.screenHeight/3)tipFlags |= 2;
		return true;
	}
	/**
	 * Per frame: a shown tip closes on the next tap.
	 */
	public static void update(){
		if(tipActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)){
			hideTip();
		}
	}
	/**
	 * Clears the tip's lines, text and box; tipCategory, tipSourceId, tipParts and tipFlags keep
	 * their values.
	 */
	public static void hideTip(){
		tipActive = false;
		tipTexts = null;
		tipData = null;
		tipRect = null;
	}
}
