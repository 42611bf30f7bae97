package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.PageMath;

/**
 * 登录界面：按 pageId 绘制各子页面（登录面板、选角列表、公告详情等），并检查资源更新。
 */
public class LoginScreen {

    public static short[] buttonRect;

    public static int[] serverStates;

    public static int[] roleIds;

    public static long lastTime;
    public static String serverName;

    public static String loginListKey = "comlistbeginnewlogin";

    public static int serverPage = 1;
    public static int serverPageCount = 1;

}
