package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import engine.GameCore;
import valneRen.data.IconLayout;

/**
 * Holds the shared static state and drawing for the building dialogs. Every field is static, so
 * all callers see and change the same values.
 */
public class BuildPage {

	public static int actionCode;

	public static short[] buildingIds;

	public static int activeCityMode;

	public static int buildCursor;

	public static byte[] unitTypes;

	public static short[] resourceValues;
	public static short[] layoutRect;

	public static int margin = PaintUtil.scale(8);

	public static int cellIndex = 0;

	public static byte actionType = -1;

	public static byte cancelCode = -2;

}
