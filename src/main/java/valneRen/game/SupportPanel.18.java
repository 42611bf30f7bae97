package valneRen.game;

import valneRen.game.GameData.GameUtil;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;

/**
 * Static state for one dialog panel. supportState holds the focused control: 0 the detail frame, 1
 * the timeList button, 2 the member list, 3 the header city button, 4 the hint button.
 */
public class SupportPanel {

   public static int[] scrollBounds;

   public static short[][] baseLayout;

   public static short[] cityActionGrid;
   public static byte[] columnBytes;

}
