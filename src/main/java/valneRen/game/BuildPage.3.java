package valneRen.game;
import valneRen.game.SoldierData.BagConfig;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.AppCore.TextMetrics;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class BuildPage {

	public static int[] panelRect;

	public static int[] btn4Rect;

	public static int[] btn5Rect;

	public static long[] buildIds;

	public static short[] propIds;

	public static int cellCodes;

	public static byte armyLevel;
	public static int selectedProp;

    public static int margin = PopupHelper.scale(8);

	public static final short[][] iconPairs = new short[][]{
			{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282}, {2253, 2252}
	};

	public static byte adjustMode = 0;

}
