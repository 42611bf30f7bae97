package valneRen.game;
import valneRen.game.SoldierData.BagConfig;
import valneRen.game.ButtonUi.CacheManager;
import label.LabelText;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import widget.ScrollBar;
import valneRen.data.ColorText;

public class AttackPanel {

	public static int battleMode;

	public static byte cityIndex;

	public static short[] buttonRects2;

	public static int mode;
	public static String battleResult;

	public static short[] iconIds;

}
