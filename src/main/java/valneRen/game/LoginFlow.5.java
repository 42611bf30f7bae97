package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

public class LoginFlow {

	public static byte[][] countryFlags;

	public static String[][] serverNames;

	public static int lineHeight;

	public static String[] menuLabels;

}
