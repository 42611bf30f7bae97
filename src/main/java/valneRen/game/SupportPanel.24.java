package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import layout.AlignUtil;

/**
 * All list state is static, so the two lists "OtherCompList" and "SupportList" share fields such
 * as selectedRow and currentCityIndex.
 */
public class SupportPanel{
	

	/** 城池等级 */
	public static short cityLevel;

	/** 城池类型 */
	public static short cityType;
	public static int[] layoutTable;

	/** 焦点：0 列表，1 返回按钮 */
	public static int actionCode;

	public static int[] listBounds;

	public static short[][] layoutRects;
	public static int cityXsCopy;
	public static int cityYsCopy;

	

	

}
