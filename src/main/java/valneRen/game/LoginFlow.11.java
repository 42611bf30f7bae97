package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

public class LoginFlow {

    public static short[][] buttonMap;

    public static final int gapSmall = DrawHelper.getStyleHeight(1);

    public static final int gapLarge = DrawHelper.getStyleHeight(2);

}
