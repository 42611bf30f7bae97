package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import layout.LayoutUtil;

public class ArmyListPage {
	public static int maxPages;

	public static short bufferSize;

	public static final int dialogX;
	public static int menuTop;
	public static int lineGap;
	public static final short[][] layoutTable;
	public static byte sortMode;
	public static int pageIndex2;
	public static int hoverIndex;

	public static String catalogTag;
	public static short pageCommand;

}
