package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import app.ui.CityBattleScreen;

public class BuildPage {

    public static short[] buildingIds;

    public static int activeFlag;

    public static int pageSize;
    public static int dialogState;

    public static byte armyLevel;

    public static byte cityCode;

    public static int scrollOffset2 = 0;

    public static int housePage = 1;
    public static byte gapSmall = -7;

    public static int confirmIndex = -1;

}
