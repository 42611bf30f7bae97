package valneRen.gameHD;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CountryData;
import valneRen.data.GameData;
import valneRen.data.PosMath;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.LayoutCalc;
import valneRen.game.Platform;
import valneRen.game.TextUtil2;
import app.ui.CityBattleScreen;
import layout.LayoutUtil;
import valneRen.data.ArmyData;

/**
 * Static state for the role panel. The page layouts read panelRect2, so initPanel must set it
 * before calling them.
 */
public class RolePanel
{

    public static byte currentPage;

    public static byte maxCount = 1;
    public static int selectedIndex;
    public static String[] ministryNames;
    public static boolean netLoading;
    public static short dragX;
    public static String currentTitle;

}
