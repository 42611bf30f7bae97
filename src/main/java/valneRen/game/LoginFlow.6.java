package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import layout.Align;

public class LoginFlow {

   public static int lineHeight;

   public static final int gapSmall = DrawHelper.dp(1);
   public static final int gapLarge = DrawHelper.dp(2);

   public static short[] frameIds;

}
