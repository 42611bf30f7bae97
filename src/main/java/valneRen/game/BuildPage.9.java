package valneRen.game;

import valneRen.game.GameData.GameUtil;
import hero.HeroData;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;

/**
 * Static state for the fief panel. updateState handles one step of the current panelState and
 * returns 0 when the panel should close, or -1 to stay open.
 */
public class BuildPage {
    public static int cursorIndex;

    public static long[] cityIds2;
    public static short[] buildingIds;

    public static int[] buttonRects;

    public static int columnCount;
    public static byte armyLevel;

    public static int armyType;

    public static int colorIndex;

    public static int actionCode;

    public static int maxPage;

    public static short[] propIds;
    public static int buildCursor;

    public static int margin;
    public static long selectedId;
    public static final short[][] iconPairs;
    public static int lastIndex;
    public static String currentKey;
    public static int activeCityMode;

    public static int selectedCity = 0;

    public static int eventIndex = 0;

    public static int listState = 0;

}
