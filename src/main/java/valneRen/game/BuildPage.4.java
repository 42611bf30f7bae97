package valneRen.game;
import valneRen.game.SoldierData.BagConfig;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;

public class BuildPage {

    public static long[] cityIds2;

    public static int[] buttonRects;

    public static byte armyLevel;

    public static int maxPage;

    /**
     * Scales a 5-pixel gap from a 240-wide screen, e.g. 480 wide gives 10.
     */
    public static int gapSmall = BuildPage.screenWidth * 5 / 240;

    public static int margin = DrawHelper.scaleHeight(8);

    public static int selectedIndex = 0;

}
