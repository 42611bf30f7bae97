package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.MathUtil;

/**
* 雇佣/解雇部队，以及驱逐、召回、派遣部队等交互页面
*/
public class BuildPage {
	
	public static int actionCode;

	public static boolean buildCursor;

	public static int[] actionRects;

	//最大页码
	public static int focusIndex;

	public static int panelWidth;

	public static byte itemCount;

	public static short[] propIds;

	public static int panelHeight;

	public static int scrollY;

	public static short[] propIds2;

	public static int panelWidth2;

	public static int lastIndex = 0;
	public static int gapSmall = DrawHelper.scaledHeight(8);

	public static int eventIndex = 0;

	public static int pageOffset2 = 0;
	

	

	

}
