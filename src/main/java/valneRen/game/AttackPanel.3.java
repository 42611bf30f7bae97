package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.ServerState;

public class AttackPanel {

   public static int[] armyPowers;

   public static byte cityType;

   public static short cityX;

   public static byte expedType;

   public static final short[][] cityGrid;

}
