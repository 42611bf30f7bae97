package valneRen.gameHD;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import app.house.AwardPanel;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.RowLayout;
import valneRen.game.TextUtil2;
import app.ui.CityBattleScreen;

/**
 * Static state and drawing for the role panel. Which tab's content is drawn follows activeTab, and
 * the sub-mode fields (achieveMode, callMode) choose the overlays inside a tab.
 */
public class RolePanel {

 public static byte viewMode;

 public static int selectedIndex;
 public static String[] ministryNames;
 public static boolean netLoading;

}
