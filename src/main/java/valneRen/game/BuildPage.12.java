package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class BuildPage
{

    public static short[] buildingIds;

    public static int[] buttonRects;

    public static int columnCount;

    public static int cursorIndex;

    public static byte armyLevel;

    public static int maxPage;

    public static int scrollY;

    public static int gapSmall = BuildPage.screenWidth * 5 / 240;

    public static int margin = DrawHelper.scaleDp(8);

}
