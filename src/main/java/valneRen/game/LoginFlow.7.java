package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.HuaweiAPI;

import valneRen.PageMain;
import engine.GameCore;

public class LoginFlow {

	public static String[][] serverNames;

	public static byte[][] serverFlags;
	public static int[][] serverIds;

	public static int lineHeight;

	public static final int gapSmall = DrawHelper.scale(1);
	public static final int gapLarge = DrawHelper.scale(2);

	public static final int contentWidth;

	public static byte menuState;

}
