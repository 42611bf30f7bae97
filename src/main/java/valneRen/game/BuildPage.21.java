package valneRen.game;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.SoldierData.BagConfig;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

// Build page screens and their server responses.
public class BuildPage {

  public static int pageIndex = 0;

    public static short[] propIds;

    public static int eventIndex = 0;

  public static int[][] gridValues;

}
