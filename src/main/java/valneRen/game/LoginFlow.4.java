package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

// 登录流程 - 游戏设置、账号绑定、区服列表、激活码等界面
public class LoginFlow {

    public static String[][] serverNames;

    public static short serverIndex;

    public static String[] menuLabels;

    public static int headerHeight;

    public static int lineHeight;

    public static final int gapSmall = DrawHelper.getSpacing(1);
    public static final int gapLarge = DrawHelper.getSpacing(2);

}
