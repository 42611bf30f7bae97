package valneRen.game;
import app.house.AwardPanel;
import valneRen.game.GameData.GameUtil;
import valneRen.game.ButtonUi.CacheManager;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.AppCore.TextMetrics;

/**
 * Screen state for the building, level-up and buy panels. Every field is static, so all callers
 * share one copy and each layout method overwrites the previous values.
 */
public class BuildPage {
    public static int columnCount;

    public static int[] panelRect;

    public static short[] buildingIds;

    public static int actionCode;

    public static int employMode;

    public static boolean inPanelDrag;

    public static byte armyLevel;
    public static byte cancelIndex;
    public static byte tabIndex;
    public static int[] costValues;
    public static short[] cellCodes;
    public static int selectedProp;

    public static int cachedIndex;

    public static int margin = DrawHelper.scaleHeight(8);
    public static long selectedId = ((long)-1);

    public static int pageIndex = 0;
    public static int phase = 0;

    public static int selectedIndex = -1;

}
