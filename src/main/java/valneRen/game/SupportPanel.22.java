package valneRen.game;
import android.support.v13.app.a_2;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CityInfoData;
import valneRen.data.FiefRequests;
import valneRen.data.LayoutMath;
import valneRen.data.PlayerInfo;
import valneRen.gameHD.HdRenderer;

public class SupportPanel {

  public static boolean busyFlag;

  public static byte cityLevelL;

  public static short[] buttonRect2;

  public static int actionType2;

  public static short listOffset;

 

}
