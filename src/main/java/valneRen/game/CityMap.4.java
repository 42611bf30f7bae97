package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.FrameAnimation;
import valneRen.data.GameData;
import valneRen.gameHD.HdRenderer;
import ui.UiManager;
import valneRen.data.GameSettings;

public class CityMap {

	public static int[][] cityCoords;

	public static int selectedCity;

	public static long[] countryIds;

	public static short[][] cityPositions;

	public static final short[] menuIcons = {4178, 4177, 4181, 4180, 4179};

}
