package valneRen.game;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.SoldierData.BagConfig;
import valneRen.data.DrawUtil;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.game.GameData.GameUtil;

public class BuildPage {

	public static long[] cityIds2;

	public static int[] headerRect;

	public static int[] buttonRects;

	public static byte[] buildingLevelGrid;

	public static byte tabCount;

	public static int maxPage;

	public static boolean dirty;

	public static short[] iconFrames;

	public static int scrollY;

	/**
	 * Twice cellW1 plus 60, so cellW1 10 gives 80.
	 */
	public static int cellW = BuildPage.cellW1 * 2 + 60;

	public static int selectedRow = 0;

}
