package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.game.GameData.GameUtil;

public class LoginScreen {

    public static String loginListKey = "comlistbeginnewlogin"; // 开始界面按钮列表键。

    public static byte screenMode;

    public static int selectedIndex = 1;

}
