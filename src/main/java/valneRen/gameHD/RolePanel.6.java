package valneRen.gameHD;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import drawing.ShopTextDrawer;

/**
 * 按当前页面状态绘制界面。
 */
public class RolePanel {

	/** 当前页面标识 */
	public static byte pageIndex2;

	public static String[][] tabLabels;

}
