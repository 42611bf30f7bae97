package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

public class BuildPage {

   public static long[] cityIds2;
   public static short[] buildingIds;

   public static int columnCount;

   public static byte armyLevel;

   public static int maxPage;

   public static short[] propIds;

   public static int gapSmall = screenWidth * 5 / 240;

   public static final short[][] iconPairs = new short[][]{{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282}, {2253, 2252}};

   public static int eventIndex = 0;

}
