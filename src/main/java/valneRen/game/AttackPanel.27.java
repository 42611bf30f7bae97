package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class AttackPanel {

    public static int counts;

    public static byte cityType;

    public static short[] buttonRects;

    public static int lastTick2;

}
