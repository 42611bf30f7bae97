package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;

/**
 * Shared static state and drawing for the attack and expedition panel. Every field is global, so
 * each screen that uses it must set the fields it reads before drawing.
 */
public class AttackPanel {
    public static int attackType;
    public static int armyCount;

    public static byte cityIndex;

    public static int[] slotStates;

    public static int menuIndex;

    public static long[] armyLevels2;
    public static short focusIndex;

}
