package valneRen.game;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.AppCore.TextMetrics;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.GameData.GameUtil;
import panels.PanelLayout;

public class LoginScreen {

    public static String[] countryNames;

    public static int[] roleIds;

    public static short[] buttonRect;
    public static int[] serverStates;

    public static String accountName;

    public static int tabIndex;

    public static byte defaultMode = (byte) 1;

}
