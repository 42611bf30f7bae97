package valneRen.game;

import valneRen.game.GameData.GameUtil;
import kit.PaintOps;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.IconPaint;
import widgets.WidgetSize;

/** 登录/账号/国家/帮助类界面：绘制、状态与选择逻辑 */
public class LoginFlow {

    public static int registerStep;

    // 帮助页
    public static short[] helpTitles;

    public static final String[] helpTexts;

}
