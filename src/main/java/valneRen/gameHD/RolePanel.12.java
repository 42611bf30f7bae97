package valneRen.gameHD;
import app.ui.CityBattleScreen;
import app.house.AwardPanel;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.DataTable;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TextUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class RolePanel {

    public static String currentTitle;

}
