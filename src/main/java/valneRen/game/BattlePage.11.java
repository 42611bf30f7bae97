package valneRen.game;

import android.support.v13.app.a_2;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;
import valneRen.gameHD.HdRenderer;
import valneRen.data.MathUtil;

/**
 * Static layout state for the battle screen. The init methods read the Dialog.frame and Panel
 * bounds and store rects, keys and list sizes here.
 */
public class BattlePage {

    public static String[][] itemNames;

    public static String[] memberNames;

    public static int pageState;

    public static short[][] stageIds;

    public static byte[][] chestTypes;

}
