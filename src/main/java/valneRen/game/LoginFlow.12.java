package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import core.Engine;

public class LoginFlow {

    public static int headerHeight;

    public static String[][] serverNames;

    public static byte registerFocus;

    public static byte menuState;

    public static short[] serverFlags;

    public static byte challengeState;

}
