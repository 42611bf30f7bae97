package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.SoldierData.BagConfig;

public class BattlePage {

    public static short panelHeight;

    public static String[] memberNames;

    public static String[][] itemNames;

    public static String[] titleText;

    public static String[] rewardNames;

}
