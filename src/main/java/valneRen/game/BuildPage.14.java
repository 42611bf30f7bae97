package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.gameHD.HdRenderer;

/**
 * Static state and drawing for the fief build page. All fields are shared, so there is one page at
 * a time.
 */
public class BuildPage {

    public static byte armyLevel;

    public static short[] buildingIds;

    public static long[] cityIds2;

    public static int barFlag;

    public static int employMode;

    public static int scrollY;

    public static int panelWidth2 = BuildPage.sidePadding * 2 + 60;

    public static int cacheCounter = -1;

    public static byte cancelFlag = -2;

}
