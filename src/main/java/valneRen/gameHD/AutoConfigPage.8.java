package valneRen.gameHD;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import drawing.ShopTextDrawer;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class AutoConfigPage {

    public static short[] cellBounds;

    public static String[] heroIds;

    public static byte pageCount;

}
