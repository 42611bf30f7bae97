package valneRen.game;

import valneRen.game.GameData.GameUtil;
import codec.CryptoUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.TextLayout;
import valneRen.game.ButtonUi.CacheManager;

public class LoginFlow {

   public static int scrollOffset;

   public static short[] frameIds;

}
