package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

public class BuildPage
{

  

  

  

  public static int actionCode;

  public static short[] buildingIds;
  public static final int resHeight = scriptAPI.baseAPI.BaseRes.getResHeight(1876, 0);

  public static byte armyLevel;

  public static boolean actionPending = false;
 

  

  

  

}
