package valneRen.game;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

public class LoginScreen {

	/**
	 * This is computed once when the class loads, from the default size. showHelp recomputes it
	 * from the resource size.
	 */
	public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
	public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;

	public static int totalPages = 1;

	public static boolean debugMode = false;

	public static short bannerIds[] = {7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};

}
