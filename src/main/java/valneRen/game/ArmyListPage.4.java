package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import valneRen.data.LinkPage;

/**
 * Static state for the army list pages. The update methods run once per frame; each returns 0 when
 * its page should close and -1 to keep it open.
 */
public class ArmyListPage {

    public static int pageIndex2;

    public static int lineGap;

    public static int hoverIndex;

    public static short alertState;

    public static byte sortMode;

    public static short armyIndex;

    public static String catalogTag;
    public static String adjustKey;

    public static String adjustIlluKey;
    public static String labelNormal;
    public static String hintText;
    public static String labelRecall;
    public static String labelMove;
    public static String labelCancel;
    public static String adjustKey3;
    public static String adjustKey2;
    public static int stateDetach;
    public static int stateWatch;
    public static String armyIdDetach;
    public static boolean forceFlag;

}
