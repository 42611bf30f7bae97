package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

/**
 * All state is static, so only one such panel exists at a time, and every draw call reads these
 * shared fields.
 */
public class AttackPanel {

   public static int tabIndex;

   public static byte pageState;

   public static short[] armyLevels;

   public static byte cityLevel;

   public static int[] cityLevels;

   public static long[] resourceIds;

}
