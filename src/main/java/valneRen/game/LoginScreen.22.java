package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

// One part of the class LoginScreen; its other members are declared in the other parts.
// Used here, declared in other parts:
//   public static void drawChallengeList()
//   public static void loadDialogSize()
//   public static void layoutRealNamePage()
//   public static void drawLogo()
//   public static int getTouchedButton()
//   public static void sendCountryInfoRequest(long id, String key, int index)
public class LoginScreen
{

	public static String promptText;

	public static String extraText;

	public static String inputText;

	public static long requestTime;

	public static boolean needRefresh;

	public static byte dataType;

	public static int tabIndex;

	public static String statusText;

	public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
	public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

	public static short[] iconIds = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};

	public static String noticeText = "";

	

	

		

	

}
