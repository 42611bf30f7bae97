package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;

/**
 * Each city occupies one index across all the parallel city arrays. A null entry in cityPositions
 * marks that slot as free.
 */
public class CityMap {

	public static int[][] cityCoords;

	public static short[] selectedCity;        // 当前选中城市数据

	public static short[][] cityPositions;  // 格点坐标 [gridX, gridY]

	public static byte[] cityTypes;
	public static byte[] cityFlags;
	public static byte[] cityMarks;

}
