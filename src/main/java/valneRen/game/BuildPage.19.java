package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

public class BuildPage {

    public static long[] buildIds;

    public static int[] costValues;

    public static byte armyLevel;

    public static short[] propIds;

    public static int scrollY;
    public static int scrollX;

    public static int gapSmall = DrawHelper.getButtonHeight(8);

    public static int pageCount = 1;

}
