package valneRen.game;
import valneRen.game.ButtonUi.CacheManager;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameData;
import valneRen.data.LayoutData;
import valneRen.gameHD.HdDraw;
import valneRen.gameHD.HdScreen;
import valneRen.game.AppCore.TextMetrics;
import widgets.WidgetManager;
import valneRen.game.GameData.GameUtil;

public class AttackPanel {

	public static byte cityType;

	public static long cityId;

	public static byte cityIndex;

	public static String battleResult;

}
