package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;

/**
 * Static state and drawing for the army list pages: incoming-army details, the army catalog, the
 * army member list and the detect list. All fields are shared, so the open/init methods must run
 * before paint uses them.
 */
public class ArmyListPage
{

    public static int pageIndex2;

    public static byte sortMode;

    public static int dialogX;

    public static int buttonLeft;
    public static int hoverIndex;
    public static int menuTop;
    public static short[][] layoutTable;

    public static int lineGap;

    public static int stateDetach;
    public static int stateWatch;
    public static String armyIdDetach;

}
