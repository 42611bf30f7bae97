package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.game.GameData.GameUtil;
import valneRen.data.MathUtil;
import valneRen.game.UiKit.UiHelper;

public class LoginFlow
{

	public static int fixedWidth;
	public static short[] boxRect;
	public static String[] btnLabels;

	public static short[] buttonCodes;

}
